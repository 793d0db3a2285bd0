package com.obvoto.careasy.baselib.library.http;

import android.content.Context;
import android.view.View;

import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;

/**
 * The request task ({@link HttpRequestTask2}) under the name that cancel requests use.
 */
public class CancelRequestTask extends HttpRequestTask2 {

    public CancelRequestTask(Context context, View progressBar) {
        super(context, progressBar);
    }
}
