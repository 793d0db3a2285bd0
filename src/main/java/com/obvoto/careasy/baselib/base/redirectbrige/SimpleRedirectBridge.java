/*
 * run calls onBefore, onDoing and onAfter back to back, with no server request.
 */
package com.obvoto.careasy.baselib.base.redirectbrige;

public abstract class SimpleRedirectBridge implements RedirectBridge{
    /**
     * 执行单元
     */
    public void run(){
        onBefore();
        onDoing();
        onAfter();
    }
}
