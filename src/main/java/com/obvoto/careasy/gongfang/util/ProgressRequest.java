/*
 * Holds the arguments of one HTTP request together with a progress bar and hands them to
 * HttpRequestTask or HttpRequestTask2, chosen by the type of callback the caller passes. Each call
 * builds a new task, so one ProgressRequest can be executed more than once.
 */
package com.obvoto.careasy.gongfang.util;

import android.content.Context;
import android.widget.ProgressBar;

import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;

import java.util.Map;

/**
 * 封装Progress动画
 */
public class ProgressRequest {

    private Context context;
    private String path;
    private Map<String, ?> params;
    private int type;
    private ProgressBar progressBar;

    public ProgressRequest(Context context, String path, Map<String, ?> params, int type, ProgressBar progressBar) {
        this.context = context;
        this.path = path;
        this.params = params;
        this.type = type;
        this.progressBar = progressBar;
    }

    public void executeWithCallback(HttpRequestTask.RequestCallback callback) {
        HttpRequestTask task = new HttpRequestTask(context, progressBar);
        task.setType(type);
        task.setCallback(callback);
        // With null params the task runs with the path alone, so the params-taking execute form is
        // used only when there are parameters.
        if (params != null)
            task.execute(path, params);
        else
            task.execute(path);
    }

    public void executeWithCallback(HttpRequestTask2.RequestCallback callback) {
        HttpRequestTask2 task = new HttpRequestTask2(context, progressBar);
        task.setType(type);
        task.setCallback(callback);
        // This overload passes params even when they are null.
        task.execute(path, params);
    }

}
