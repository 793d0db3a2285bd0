/*
 * Callback contract reporting either a result type with its session id, or that no face was found.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.face;

public interface ActionListener {
    void onResult(String type, String sessionId);

    void onNoFaceFound();
}
