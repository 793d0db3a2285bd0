package com.obvoto.careasy.baselib.library.http;

import android.content.Context;
import android.view.View;

import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;

/**
 * The request task ({@link HttpRequestTask2}) under a shorter name.
 */
public class RequestTask extends HttpRequestTask2 {

    public RequestTask(Context context, View progressBar) {
        super(context, progressBar);
    }
}
