// Stand-in for the iFlytek Croods hybrid framework (com.iflytek.croods.cross.core.handler.JsCallState), a vendor
// type the tree names (JsDispatcher) but does not hold: the thread that is running a JS bridge call.
package com.iflytek.croods.cross.core.handler;

public class JsCallState {
    public static volatile Thread callerThread;
}
