package com.obvoto.careasy.baselib.library.http;

import android.content.Context;
import android.view.View;

import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;

/**
 * The request task ({@link HttpRequestTask2}) under the name that form-posting callers use;
 * its callbacks are HttpRequestTask2's, named as those callers name them.
 */
public class FormRequestTask extends HttpRequestTask2 {

    public FormRequestTask(Context context, View progressBar) {
        super(context, progressBar);
    }

    public interface ResultCallback extends RequestCallback {
    }

    public interface FormCallback extends RequestCallback {
    }
}
