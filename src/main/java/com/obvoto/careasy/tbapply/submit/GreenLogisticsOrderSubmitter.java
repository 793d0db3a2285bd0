/*
 * Builds the form for a green logistics car request and posts it to addGreenLogisticApplyUrl when
 * isHttpRequestEnabled is true. The type, scope and orderEntry keys are fixed, and the rest are
 * copied from the arguments. The callback opens the result screen with the outcome and, on
 * success, posts a DownAddressFinishEvent on the default EventBus.
 */
package com.obvoto.careasy.tbapply.submit;

import android.content.Context;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.DownAddressFinishEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.tbapply.R;
import com.obvoto.careasy.tbapply.activity.LuoexSubmitResultActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class GreenLogisticsOrderSubmitter {
    public static void submitGreenLogisticsOrder(
            final Context context,
            boolean isHttpRequestEnabled,
            String ycrJson,
            String applyUserId,
            String applyUserDuty,
            String deptId,
            String endTime,
            String viaPlaceJson,
            String upPlace,
            String reason,
            String applyUserRealName,
            String downPlace,
            String startTime,
            String applyUserPhone,
            String addressJson,
            String deptname
    ) {
        Map<String, String> map = new HashMap<>();
        map.put("ycrJson", ycrJson);
        map.put("applyUserId", applyUserId);
        map.put("applyUserDuty", applyUserDuty);
        map.put("deptId", deptId);
        map.put("endTime", endTime);
        map.put("type", "OTHERUSERCAR");
        map.put("viaPlaceJson", viaPlaceJson);
        map.put("scope", "INCITY");
        map.put("upPlace", upPlace);
        map.put("reason", reason);
        map.put("applyUserRealName", applyUserRealName);
        map.put("downPlace", downPlace);
        map.put("startTime", startTime);
        map.put("applyUserPhone", applyUserPhone);
        map.put("addressJson", addressJson);
        map.put("deptName", deptname);
        map.put("orderEntry", "GREEN_LOGISTICS_CAR");
        HttpRequestTask2 httpTask = new HttpRequestTask2(context, null);
        httpTask.setRequestType(0);
        httpTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> info) {
                try {
                    // A null result returns without opening any screen or message.
                    if (result == null) return;
                    // The cast throws if the value is not a String, and the catch turns that into
                    // the system_error message.
                    String success = (String) result.get("result");
                    // Null, empty or any text other than "success" counts as failure. The second
                    // flag passed to start is true here, where the airport submitter passes false.
                    if (JsonUtils.isEmpty(success) || !"success".equals(success)) {
                        LuoexSubmitResultActivity.start(context, false, true);
                    } else {
                        LuoexSubmitResultActivity.start(context, true, true);
                        // Posted only after a successful submit, once the success screen has been
                        // started.
                        EventBus.getDefault().post(new DownAddressFinishEvent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showMessage(context, context.getString(R.string.system_error));
                }

            }
        });
        // When disabled, the callback is set but no request is made.
        if (isHttpRequestEnabled) {
            httpTask.execute(ApiUrls.addGreenLogisticApplyUrl, map);
        }
    }
}
