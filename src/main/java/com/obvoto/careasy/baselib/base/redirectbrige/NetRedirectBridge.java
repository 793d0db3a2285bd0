/*
 * Base for redirects that need the server after login: start or startWithParams stores the request
 * settings, runs onBefore and onDoing, then checks the saved login flag. When logged in, it sends
 * the request with itself as the callback, and onResult hands the reply to the subclass's
 * parseData before running onAfter. When not logged in, it shows a login prompt and opens the
 * login screen instead, so parseData and onAfter are never reached.
 */
package com.obvoto.careasy.baselib.base.redirectbrige;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.Map;

/**
 * 解析json数据dedirectbtidge的基类，登录后
 */
public abstract class NetRedirectBridge implements RedirectBridge, HttpRequestTask2.RequestCallback {

    private Context context;
    private boolean highPriority;
    private String url;
    private Map<String, Object> params;

    public void start(Context context, boolean highPriority, String url) {
        this.context = context;
        this.highPriority = highPriority;
        this.url = url;
        onBefore();
        onDoing();
        requestNet();
    }

    public void startWithParams(Context context, boolean highPriority, String url, Map<String, Object> params) {
        this.context = context;
        this.highPriority = highPriority;
        this.url = url;
        this.params = params;
        onBefore();
        onDoing();
        requestNet();
    }

    private void requestNet() {
        Log.i("NetRedirectBridge", "requestNet: ");
        SharedPreferences userPrefs = CommonUtils.getSharedPreferences(context, "user_info_car");
        // Only the exact string "true" under "islogin" counts as logged in; a missing key defaults
        // to "false".
        if (!"true".equals(userPrefs.getString("islogin", "false"))) {//检查用户登录状态，防止不必要请求发出，并做，请登录提示

            CommonUtils.showToast(context, context.getString(R.string.loginfirst));

            Intent intent = new Intent(context, LoginMainActivity.class);
            context.startActivity(intent);
        } else {
            HttpRequestTask2 task = new HttpRequestTask2(context, null);
            task.setCallback(this);
            // High priority selects request mode 0, otherwise mode 2.
            task.setRequestMode(highPriority ? 0 : 2);
            // Null or empty params fall back to the url-only form of execute.
            if (params != null && !params.isEmpty()) {
                task.execute(url, this.params);
            } else {
                task.execute(url);
            }
        }
    }

    @Override
    public void onResult(Map<String, Object> dataMap, Map<String, String> valueMap) {
        parseData(dataMap, valueMap);
        onAfter();
    }

    public abstract void parseData(Map<String, Object> dataMap, Map<String, String> valueMap);
}
