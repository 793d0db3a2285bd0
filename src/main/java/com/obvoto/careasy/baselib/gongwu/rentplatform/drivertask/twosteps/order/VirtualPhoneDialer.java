/*
 * Starts a phone call to a driver, preferring a virtual number that the server binds to the order.
 * With no order id it dials the given phone at once. Otherwise it sends the order id to the
 * bind-virtual-phone endpoint and dials from the response callback. That callback falls back to
 * the given phone when the server succeeds without a virtual number, and on failure shows a toast
 * instead of dialing.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.order;

import android.content.Context;
import android.text.TextUtils;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.HashMap;
import java.util.Map;

public class VirtualPhoneDialer {

    public static void callDriver(final String orderId,
                                  final String phone,
                                  final Context context) {

        // With no order to bind, the real number is dialled directly, with null turned into an
        // empty string.
        if (JsonUtils.isEmpty(orderId)) {
            CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(phone), context);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("orderId", orderId);
            HttpRequestTask2 task = new HttpRequestTask2(context, null);
            task.setDataType(0);
            task.execute(ApiUrls.bindVirtualPhoneUrl, params);
            task.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResponse(Map<String, Object> result, Map<String, String> headers) {

                    // Any exception below, such as an unexpected value type or a model that cannot
                    // be parsed, ends in the same system-error toast as a missing result, and
                    // nothing is dialled.
                    try {
                        if (result != null) {
                            String resultS = (String) result.get("result");
                            String msg = (String) result.get("message");

                            // Only the exact string "success" counts; the model field is itself a
                            // JSON string, parsed into a map to read virtualPhone.
                            if (!JsonUtils.isEmpty(resultS) && "success".equals(resultS)) {
                                String model = (String) result.get("model");
                                Map<String, Object> modelMap = JsonUtils.toMap(model);
                                String tempKey = (String) modelMap.get("virtualPhone");
                                if (!JsonUtils.isEmpty(tempKey)) {
                                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(tempKey), context);
                                } else {
                                    // The server succeeded but gave no virtual number, so the
                                    // given phone is dialled instead.
                                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(phone), context);
                                }
                            } else if (!TextUtils.isEmpty(msg) && !TextUtils.equals("null", msg)) {
                                CommonUtils.showToast(context, msg);
                            }
                        } else {
                            CommonUtils.showToast(context, context.getResources().getString(
                                    R.string.system_error));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast(context, context.getResources().getString(
                                R.string.system_error));
                    }
                }
            });
        }
    }
}
