/*
 * Runs one HTTP call off the main thread and hands its parsed answer back on the main thread.
 * onPreExecute shows the progress view and, in MODE_DIALOG, a dialog; doInBackground adds the
 * session headers, picks the body from the arguments and mode, runs the call, records the response
 * headers and parses the body; onPostExecute hides both views and calls every RequestCallback
 * method. Set mode and the callback before execute. Failures inside the request become a failure
 * map, so the callback never gets null.
 */
package com.obvoto.careasy.baselib.library.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.httputils.HttpUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request to the app's server, run in the background. {@code execute(url[, params])} and
 * {@code executeOnExecutor(executor, url, params[, jsonBody])} send it; the answer reaches the
 * callback on the main thread as a Map of the response's top-level JSON fields, each as a String
 * (objects and arrays as their JSON text), with the response headers as the second argument.
 *
 * <p>Mode (set under any of its setter names): {@link #MODE_DIALOG} shows a progress dialog while the
 * request runs; 1, 2 and 3 run quietly (the progress view given to the constructor shows either way);
 * {@link #MODE_JSON} sends the params as a JSON body, for the gateway services. Params go as a form
 * otherwise, as a multipart form when a value is the absolute path of a file (the file is uploaded);
 * no params means GET.
 */
public class HttpRequestTask2 extends AsyncTask<Object, Void, Map<String, Object>> {

    /**
     * Default mode, and the only value for which onPreExecute opens a ProgressDialog.
     */
    public static final int MODE_DIALOG = 0;
    /**
     * Only consulted when a parameter Map is given and no explicit JSON body; the Map is then sent
     * as one JSON object instead of a form.
     */
    public static final int MODE_JSON = 100;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType FILE = MediaType.parse("application/octet-stream");

    protected final Context context;
    private final View progressBar;
    /**
     * Read in onPreExecute on the main thread and in doInBackground on the worker, so it must be
     * set before execute; every int setter below and setSilentMode write it.
     */
    private int mode = MODE_DIALOG;
    /**
     * Only one callback is kept: each setter replaces the last, and with none set the answer is
     * dropped after the progress views are hidden.
     */
    private RequestCallback callback;
    private ProgressDialog dialog;
    /**
     * Case-insensitive keys, so content-type and Content-Type find the same entry; filled on the
     * worker thread and handed to the callback as this same map.
     */
    private final Map<String, String> responseHeaders = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public HttpRequestTask2(Context context, View progressBar) {
        this.context = context;
        this.progressBar = progressBar;
    }

    /**
     * Receives the parsed answer. Callers implement the one method under the name they use; the
     * task calls them all.
     */
    public interface RequestCallback {
        /**
         * Every method defaults to doing nothing, so an implementation overrides only the names it
         * uses; onPostExecute calls all of them in this order, so two overridden names both run
         * for one answer.
         */
        default void onResult(Map<String, Object> result, Map<String, String> headers) {}
        default void onComplete(Map<String, Object> result, Map<String, String> headers) {}
        default void onResponse(Map<String, Object> result, Map<String, String> headers) {}
        /**
         * The only method without headers; it runs just before its two-argument overload.
         */
        default void reqGetComplete(Map<String, Object> result) {}
        default void reqGetComplete(Map<String, Object> result, Map<String, String> headers) {}
        default void postFormComplete(Map<String, Object> result, Map<String, String> headers) {}
        default void onRequestComplete(Map<String, Object> result, Map<String, String> headers) {}
        default void onRequestResult(Map<String, Object> result, Map<String, String> headers) {}
        default void onSubmitResult(Map<String, Object> result, Map<String, String> headers) {}
        default void onFormComplete(Map<String, Object> result, Map<String, String> headers) {}
        default void onDataLoaded(Map<String, Object> result, Map<String, String> headers) {}
        /**
         * Runs for failure maps too; check the map's result or success field.
         */
        default void onSuccess(Map<String, Object> result, Map<String, String> headers) {}
        default void onPostComplete(Map<String, Object> result, Map<String, String> headers) {}
        default void onDataReceived(Map<String, Object> result, Map<String, String> headers) {}
        default void onRequestFinished(Map<String, Object> result, Map<String, String> headers) {}
        default void onInsureResult(Map<String, Object> result, Map<String, String> headers) {}
        default void handleResult(Map<String, Object> result, Map<String, String> headers) {}
        default void onDeptListResult(Map<String, Object> result, Map<String, String> headers) {}
        default void handleResponse(Map<String, Object> result, Map<String, String> headers) {}
        default void reqPostComplete(Map<String, Object> result, Map<String, String> headers) {}
        default void putFormComplete(Map<String, Object> result, Map<String, String> headers) {}
    }

    /**
     * These add no methods: any of them is a RequestCallback and gets the same calls.
     */
    public interface Callback extends RequestCallback {}

    public interface OnResultListener extends RequestCallback {}

    public interface OnCompleteListener extends RequestCallback {}

    public interface OnGetCompleteListener extends RequestCallback {}

    public interface OnRequestCompleteListener extends RequestCallback {}

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    /** A lambda callback that takes the answer alone. */
    public interface ResultOnlyListener {
        void onResult(Map<String, Object> result);
    }

    /** A lambda callback that takes the answer and the response headers. */
    public interface ResultListener {
        void onResult(Map<String, Object> result, Map<String, String> headers);
    }

    /**
     * Wraps listener so it gets only the answer; the cast picks the ResultListener overload, which
     * routes the call through onResult.
     */
    public void setCallback(ResultOnlyListener listener) {
        setCallback((ResultListener) (result, headers) -> listener.onResult(result));
    }

    public void setCallback(ResultListener listener) {
        // Overrides onResult alone, so the listener runs once per answer while the other calls
        // stay empty.
        setCallback(new RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                listener.onResult(result, headers);
            }
        });
    }

    /**
     * This and the following set...Listener methods are other names for
     * setCallback(RequestCallback).
     */
    public void setRequestCallback(RequestCallback callback) {
        setCallback(callback);
    }

    public void setOnRequestCallback(RequestCallback callback) {
        setCallback(callback);
    }

    public void setOnResultListener(RequestCallback callback) {
        setCallback(callback);
    }

    public void setOnCompleteListener(RequestCallback callback) {
        setCallback(callback);
    }

    public void setOnGetCompleteListener(RequestCallback callback) {
        setCallback(callback);
    }

    public void setOnRequestCompleteListener(RequestCallback callback) {
        setCallback(callback);
    }

    /**
     * This and each int setter below only store their argument in mode, whatever the name says.
     */
    public void setRequestType(int mode) {
        this.mode = mode;
    }

    public void setRequestMode(int mode) {
        this.mode = mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMethod(int mode) {
        this.mode = mode;
    }

    public void setType(int mode) {
        this.mode = mode;
    }

    public void setLoadingType(int mode) {
        this.mode = mode;
    }

    public void setLoadingMode(int mode) {
        this.mode = mode;
    }

    public void setDialogMode(int mode) {
        this.mode = mode;
    }

    public void setDialogType(int mode) {
        this.mode = mode;
    }

    public void setRequestMethod(int mode) {
        this.mode = mode;
    }

    public void setProgressMode(int mode) {
        this.mode = mode;
    }

    public void setProgressType(int mode) {
        this.mode = mode;
    }

    public void setFlag(int mode) {
        this.mode = mode;
    }

    public void setTaskType(int mode) {
        this.mode = mode;
    }

    public void setRequestCode(int mode) {
        this.mode = mode;
    }

    public void setDataType(int mode) {
        this.mode = mode;
    }

    /**
     * Stores into mode too: setTimeout(30) makes mode 30, neither MODE_DIALOG nor MODE_JSON, so
     * the call runs without a dialog and sends params as a form.
     */
    public void setTimeout(int mode) {
        this.mode = mode;
    }

    public void setRequestId(int mode) {
        this.mode = mode;
    }

    /** Quiet: no progress dialog. */
    public void setSilentMode(boolean silent) {
        // setSilentMode(false) restores MODE_DIALOG, which also drops a MODE_JSON set earlier.
        this.mode = silent ? 1 : MODE_DIALOG;
    }

    @Override
    protected void onPreExecute() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // A dialog needs an Activity window, and the isFinishing check keeps it from being shown
        // over an Activity that is closing; any other context gets no dialog.
        if (mode == MODE_DIALOG && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * params[0] is the URL, params[1] an optional Map of parameters, params[2] an optional JSON body
     * that is sent as it is.
     */
    @Override
    protected Map<String, Object> doInBackground(Object... params) {
        // execute needs at least the URL argument; a null URL becomes the text null, which the URL
        // parser rejects inside the try, giving a failure map.
        String url = String.valueOf(params[0]);
        // A second argument that is not a Map is ignored, so the call becomes a GET unless a JSON
        // body follows.
        Map<?, ?> form = params.length > 1 && params[1] instanceof Map ? (Map<?, ?>) params[1] : null;
        String jsonBody = params.length > 2 && params[2] != null ? String.valueOf(params[2]) : null;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            CarEasyApplication app = CarEasyApplication.getInstance();
            if (app != null) {
                // The session's values (organ names and the like) may hold non-ASCII text.
                Headers.Builder headers = new Headers.Builder();
                for (Map.Entry<String, String> header : app.extraHeaders.entrySet()) {
                    if (header.getKey() != null && header.getValue() != null) {
                        // Headers.Builder.add would throw on non-ASCII values; entries with a null
                        // name or value are skipped.
                        headers.addUnsafeNonAscii(header.getKey(), header.getValue());
                    }
                }
                // Set before the body; headers() replaces any header the builder already had.
                builder.headers(headers.build());
            }
            // An explicit JSON body wins over the Map and over mode.
            if (jsonBody != null) {
                builder.post(RequestBody.create(JSON, jsonBody));
            } else if (form != null && mode == MODE_JSON) {
                builder.post(RequestBody.create(JSON, new JSONObject(form).toString()));
            } else if (form != null) {
                FormBody.Builder body = new FormBody.Builder();
                // Both a plain form and a multipart body are filled while the Map is read, because
                // only after the last entry is it known whether a file is among them.
                MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
                boolean hasFile = false;
                for (Map.Entry<?, ?> e : form.entrySet()) {
                    // Entries with a null key or value are left out of both bodies.
                    if (e.getKey() != null && e.getValue() != null) {
                        String name = String.valueOf(e.getKey());
                        String value = String.valueOf(e.getValue());
                        File file = new File(value);
                        // Only an existing absolute file goes as an upload: photo=/sdcard/a.jpg
                        // uploads a.jpg when that file exists, while a missing path, a relative
                        // path or a directory goes as its text.
                        if (file.isAbsolute() && file.isFile()) {
                            hasFile = true;
                            parts.addFormDataPart(name, file.getName(), RequestBody.create(FILE, file));
                        } else {
                            parts.addFormDataPart(name, value);
                        }
                        // The plain form gets every entry, file paths as text, and is sent only
                        // when no file was found.
                        body.add(name, value);
                    }
                }
                // An empty Map gives an empty form POST; the multipart body is built only when it
                // holds a file part, since OkHttp cannot build one with no parts.
                builder.post(hasFile ? parts.build() : body.build());
            }
            Response response = HttpUtils.getInstance().getClient().newCall(builder.build()).execute();
            try {
                // Headers are kept before the status check, so a failed response still hands its
                // headers to the callback; for a repeated name only the last value is kept.
                for (String name : response.headers().names()) {
                    responseHeaders.put(name, response.header(name));
                }
                // The body is read in full here; a missing body counts as empty text.
                String text = response.body() != null ? response.body().string() : "";
                if (!response.isSuccessful()) {
                    // A 404 status becomes failure("HTTP 404"), and its body is dropped.
                    return failure("HTTP " + response.code());
                }
                Map<String, Object> result = JsonUtils.parseToMap(text);
                // When parseToMap gives null the answer is a failure map, so the callback never
                // sees null.
                return result != null ? result : failure("not a JSON object");
            } finally {
                response.close();
            }
        } catch (Exception e) {
            LogUtils.logJson("HttpRequestTask2", url + " failed: " + e);
            return failure(String.valueOf(e.getMessage()));
        }
    }

    /** What a failed request hands the callback, in both answer shapes. */
    static Map<String, Object> failure(String message) {
        Map<String, Object> map = new HashMap<>();
        // failure("HTTP 500") gives result=error, message=HTTP 500, success=false and msg=HTTP
        // 500; all values are Strings, as in a parsed answer.
        map.put("result", "error");
        map.put("message", message);
        map.put("success", "false");
        map.put("msg", message);
        return map;
    }

    @Override
    protected void onPostExecute(Map<String, Object> result) {
        // Both progress views are hidden before any callback, whatever the result.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (dialog != null && dialog.isShowing()) {
            // dismiss can throw once the Activity's window is gone, and that must not keep the
            // callback from running.
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
        if (callback == null) {
            return;
        }
        // All names run on the main thread, in declaration order; an exception thrown by one stops
        // the ones after it.
        callback.onResult(result, responseHeaders);
        callback.onComplete(result, responseHeaders);
        callback.onResponse(result, responseHeaders);
        callback.reqGetComplete(result);
        callback.reqGetComplete(result, responseHeaders);
        callback.postFormComplete(result, responseHeaders);
        callback.onRequestComplete(result, responseHeaders);
        callback.onRequestResult(result, responseHeaders);
        callback.onSubmitResult(result, responseHeaders);
        callback.onFormComplete(result, responseHeaders);
        callback.onDataLoaded(result, responseHeaders);
        callback.onSuccess(result, responseHeaders);
        callback.onPostComplete(result, responseHeaders);
        callback.onDataReceived(result, responseHeaders);
        callback.onRequestFinished(result, responseHeaders);
        callback.onInsureResult(result, responseHeaders);
        callback.handleResult(result, responseHeaders);
        callback.onDeptListResult(result, responseHeaders);
        callback.handleResponse(result, responseHeaders);
        callback.reqPostComplete(result, responseHeaders);
        callback.putFormComplete(result, responseHeaders);
    }
}
