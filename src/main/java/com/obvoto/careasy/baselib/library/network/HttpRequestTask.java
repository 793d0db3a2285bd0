package com.obvoto.careasy.baselib.library.network;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * The same request task as {@link HttpRequestTask2}, under the name that older callers use; its
 * callbacks (RequestCallback with reqGetComplete, postFormComplete, ...) are HttpRequestTask2's.
 */
public class HttpRequestTask extends HttpRequestTask2 {

    public HttpRequestTask(Context context, ProgressBar progressBar) {
        super(context, progressBar);
    }

    /** The callback under this task's name; the task calls it as HttpRequestTask2's. */
    public interface RequestCallback extends HttpRequestTask2.RequestCallback {
    }
}
