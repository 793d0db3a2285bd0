package com.obvoto.careasy.baselib.library.network;

import android.content.Context;
import android.view.View;

/**
 * The request task ({@link HttpRequestTask2}) under the name its callers use; it hands the
 * answer and the response headers to a lambda callback.
 */
public class DualResultHttpTask extends HttpRequestTask2 {

    public DualResultHttpTask(Context context, View progressBar) {
        super(context, progressBar);
    }
}
