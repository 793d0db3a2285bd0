package com.obvoto.careasy.baselib.base.messageboard;

import android.app.Activity;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads how many messages of an order's message board the user has not read yet, and hands the
 * count to onUnreadCountLoaded on the main thread (0 when the call fails).
 */
public abstract class UnreadCountLoader {

    private final Activity activity;
    private HttpRequestTask2 task;

    public UnreadCountLoader(Activity activity) {
        this.activity = activity;
    }

    public abstract void onUnreadCountLoaded(int unread);

    public void loadUnreadCount(String orderSn) {
        cancel();
        Map<String, String> params = new HashMap<>();
        params.put("orderSn", orderSn);
        task = new HttpRequestTask2(activity, null);
        task.setRequestType(2);
        task.setOnRequestCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                if (activity.isFinishing()) {
                    return;
                }
                onUnreadCountLoaded(parseCount(result));
            }
        });
        task.execute(ApiUrls.noReadLeaveMessageCountUrl, params);
    }

    /** The count in the model: a number, or an object holding it as num/count. */
    static int parseCount(Map<String, Object> result) {
        if (result == null || !"success".equals(String.valueOf(result.get("result")))) {
            return 0;
        }
        String model = String.valueOf(result.get("model"));
        try {
            return (int) Double.parseDouble(model);
        } catch (NumberFormatException notNumber) {
            Map<String, Object> map = JsonUtils.parseToMap(model);
            if (map == null) {
                return 0;
            }
            Object n = map.containsKey("num") ? map.get("num") : map.get("count");
            try {
                return n == null ? 0 : (int) Double.parseDouble(String.valueOf(n));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    public void cancel() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }
}
