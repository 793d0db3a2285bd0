/*
 * Parses "iflytek:"-prefixed URIs from the page and runs each call synchronously on the calling
 * thread through the JsBridgeHandler. While the handler runs, the shared JsMessage is flagged as
 * executing, and the flag is cleared in finally so it never stays set after an error.
 */
package com.iflytek.croods.cross.core.jsbridge;

import com.iflytek.croods.cross.core.handler.JsBridgeHandler;
import com.iflytek.croods.cross.core.handler.JsCallState;
import com.iflytek.logger.Logger;

/**
 * 执行调度器
 */

public class JsDispatcher  {

    private static final String TAG = JsDispatcher.class.getSimpleName();

    private JsBridgeHandler executor;
    private JsMessage response;

    public JsDispatcher(JsBridgeHandler executor, JsMessage response) {
        this.executor = executor;
        this.response = response;
    }

    public String dispatch(JsParams jsParams) {
        if (jsParams == null) {
            return null;
        }
        // 通知启动一个新的任务
        response.setExecuting(true);
        try {
            // Records the thread making this call in a static field before the handler runs, so
            // code reached from handle can see it.
            JsCallState.callerThread = Thread.currentThread();
            executor.handle(jsParams);
        } catch (Throwable e) {
            Logger.error(TAG, "dispatch JS execute error.", e);
        } finally {
            // 任务执行完毕
            response.setExecuting(false);
        }
        // Handler failures are only logged, so any parsed call returns "", and null comes back
        // only for missing params.
        return "";
    }

    public void release() {
        response.reset();
    }

    public static JsParams parse(String uri) {
        if (uri == null) {
            return null;
        } else if (!uri.startsWith("iflytek:")) {
            return null;
        }
        // Drops the eight-character "iflytek:" prefix, e.g. "iflytek:{...}" leaves "{...}" for
        // JSON parsing.
        String strJson = uri.substring(8);
        JsParams jsParams = JsParams.parse(strJson);
        Logger.debug(TAG, (jsParams == null ? "params is null" : jsParams.toString()));
        return jsParams;
    }


}
