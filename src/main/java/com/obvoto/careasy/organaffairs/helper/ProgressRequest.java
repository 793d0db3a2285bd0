/*
 * Holds the inputs for one HTTP call and, on send, hands them to a new HttpRequestTask tied to the
 * given progress bar, setting the request type and the caller's callback before execution.
 */
package com.obvoto.careasy.organaffairs.helper;

import android.content.Context;
import android.widget.ProgressBar;

import com.obvoto.careasy.baselib.library.network.HttpRequestTask;

import java.util.Map;

/**
 * 带进度条的网络请求
 */

public class ProgressRequest {
    private Context context;
    private ProgressBar progressBar;
    private String url;
    private int type;
    private Map<String, ?> params;

    public ProgressRequest(Context context, String url, Map<String, ?> params, int type, ProgressBar progressBar) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.type = type;
        this.progressBar = progressBar;
    }

    public void send(HttpRequestTask.RequestCallback callback){
        // A new task is built on every call, so repeated sends never share one task object.
        HttpRequestTask task = new HttpRequestTask(context, progressBar);
        task.setType(type);
        task.setCallback(callback);

        // With null params only the URL is passed to execute.
        if (params != null){
            task.execute(url, params);
        }else{
            task.execute(url);
        }
    }
}
