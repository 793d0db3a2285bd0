package com.obvoto.careasy.baselib.library.network;

import android.content.Context;
import android.view.View;

/**
 * The request task ({@link HttpRequestTask2}) under another name.
 */
public class NetworkRequest extends HttpRequestTask2 {

    public NetworkRequest(Context context, View progressBar) {
        super(context, progressBar);
    }

    public interface ResponseCallback extends RequestCallback {
    }
}
