/*
 * Groups order request hooks that each take a parameter map and do nothing here; callers subclass
 * it anonymously, override only the hook they need, and inherit the activity and the enabled flag.
 */
package com.obvoto.careasy.shortselfdriver.b;

import android.app.Activity;

import java.util.Map;

/**
 * 订单相关请求，默认不做任何处理，由子类按需重写
 */

public class OrderRequest extends ActivityHolder {

    public OrderRequest(Activity activity) {
        super(activity);
    }

    public void fetchData(Map<String, String> params) {
    }

    public void fetchStatus(Map<String, String> params) {
    }

    public void fetchDetail(Map<String, String> params) {
    }

    public void submitOrder(Map<String, String> params) {
    }

    public void cancelOrder(Map<String, String> params) {
    }

    public void fetchPage(Map<String, String> params) {

    }

    public void submitDispatch(Map<String, String> params) {

    }
}
