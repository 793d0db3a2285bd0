/*
 * The three steps a redirect runs in order: before, doing, after.
 */
package com.obvoto.careasy.baselib.base.redirectbrige;

public interface RedirectBridge {
    void onBefore();
    void onDoing();
    void onAfter();
}
