/*
 * Reads a stored flag for driver-passenger chat and asks the server for an order's chat group,
 * opening the group through ChatHelper on success. The request sends the order parameters to a
 * configured URL. The completion listener then picks how to open the chat from the returned model,
 * or shows a toast on failure.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.chatui.ChatHelper;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;

import java.util.HashMap;
import java.util.Map;

public class OrderGroupHelper {

    public boolean isDriverPassengerAuthEnabled(SharedPreferences sp){
        String str = sp.getString("imShowDriverPassengersAuthSwitch", "");
        // Returns true only when the stored value is exactly "YES"; a missing key yields the empty
        // default and false.
        return !JsonUtils.isEmpty(str) && TextUtils.equals("YES",str);
    }


    public  void sendOrderGroupRequest(final Context context,String orderDeploySign,String orderSn){
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("orderDeploySign",orderDeploySign);
        urlParams.put("orderSn",orderSn);
        task.setRequestMode(0);
        task.setOnRequestCompleteListener(new HttpRequestTask2.OnRequestCompleteListener() {
            @Override
            public void onComplete(Map<String, Object> resultMap, Map<String, String> paramMap) {
                try {
                    String result = (String) resultMap.get("result");
                    String message = (String) resultMap.get("message");
                    // A null result throws here and lands in the catch, which shows the generic
                    // system error.
                    if (result.equals("success")) {
                        Map<String, Object> model = JsonUtils.jsonToMap(resultMap.get("model").toString());
                        String groupId = (String) model.get("groupId");
                        String groupName = (String) model.get("groupName");
                        String isExceed24Hours = (String) model.get("isExceed24Hours");
                        // Without a group id, nothing is opened and no toast is shown.
                        if (!JsonUtils.isEmpty(groupId)) {
                            // 未超过24小时的群聊与已超过的分开打开
                            if (!JsonUtils.isEmpty(isExceed24Hours) && TextUtils.equals("no", isExceed24Hours)) {
                                ChatHelper.getInstance().openGroupChat(context, groupId, 2, groupName, true, false);
                            } else {
                                ChatHelper.getInstance().openGroupChat(context, groupId, 2, groupName, true, true);
                            }
                        }
                    } else {
                        // Non-success responses show the server's message text.
                        ToastHelper.getInstance().showToast(context, message);
                    }
                } catch (Exception e) {
                    // Any parse, cast or missing-field failure ends here.
                    e.printStackTrace();
                    ToastHelper.getInstance().showToast(context, context.getString(R.string.system_error));
                }
            }
        });
        task.execute(ApiUrls.driverPassengerChatGroupUrl, urlParams);
    }

}
