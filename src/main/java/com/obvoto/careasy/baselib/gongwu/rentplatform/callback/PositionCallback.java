/*
 * Callback interface through which an int position is handed to a listener.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.callback;

public interface PositionCallback {

    void onPosition(int position);
}
