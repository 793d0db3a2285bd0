/*
 * A JsCommand that sends script queued in a JsMessage to the HybridView by loading it as a
 * javascript: URL on the host activity's UI thread.
 */
package com.iflytek.croods.cross.core.jsbridge;

import com.iflytek.logger.Logger;
import com.iflytek.mobilex.hybrid.ActivityBridge;
import com.iflytek.mobilex.hybrid.HybridView;

public class JsScriptSender extends JsCommand {

    private static final String TAG = JsScriptSender.class.getSimpleName();
    private final HybridView webView;
    private final ActivityBridge hostProvider;

    public JsScriptSender(HybridView webView, ActivityBridge hostProvider) {
        this.webView = webView;
        this.hostProvider = hostProvider;
    }

    @Override
    public void execute(final JsMessage message) {
        // Nothing is sent while a dispatch is running, so script queued during a native call waits
        // for a later execute.
        if (message.isExecuting()) {
            return;
        }
        hostProvider.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The script is taken on the UI thread when the runnable runs, not when execute is
                // called; null means nothing to send.
                String url = message.takeScript();
                if (url != null) {
                    Logger.debug(TAG, "Send JS:" + url);
                    webView.loadUrl("javascript:" + url);
                }
            }
        });
    }
}
