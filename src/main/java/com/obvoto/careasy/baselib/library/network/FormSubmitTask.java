package com.obvoto.careasy.baselib.library.network;

import android.content.Context;
import android.view.View;

/**
 * The request task ({@link HttpRequestTask2}) under the name that form submits use.
 */
public class FormSubmitTask extends HttpRequestTask2 {

    public FormSubmitTask(Context context, View progressBar) {
        super(context, progressBar);
    }

    public interface FormCallback extends RequestCallback {
    }
}
