/*
 * Exposes exec to page JavaScript through the WebView; each call turns an "iflytek:" URI into
 * JsParams and returns null when that fails, else the empty string from the dispatcher.
 */
package com.iflytek.croods.cross.core.jsbridge;

import android.webkit.JavascriptInterface;

/**
 * JS 调用原生的入口，exec 方法通过注解{@link android.webkit.JavascriptInterface}暴露给 WebView
 */

public class JsBridgeInterface {

    private static final String TAG = JsBridgeInterface.class.getSimpleName();
    private final JsDispatcher dispatcher;

    public JsBridgeInterface(JsDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public String exec(String uri) {
        return dispatcher.dispatch(JsDispatcher.parse(uri));
    }
}
