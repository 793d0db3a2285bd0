/*
 * Asks the server to delete the flight records for the auth id stored in the "user_info_car"
 * preferences. On a success result it posts a CleanFlightHistoryEvent on the default EventBus.
 * Subscribers such as the flight search fragment hide their history section when the event
 * arrives. There is no callback: a failure shows the server message or a system_error toast.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.CleanFlightHistoryEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CleanFlightDataModel implements HttpRequestTask2.RequestCallback {

    private Context context;
    private String authId;

    public CleanFlightDataModel(Context context) {
        this.context = context;
        SharedPreferences sharedPrefs = CommonUtils.getSharedPrefs(context, "user_info_car");
        // The auth id is read once, at construction, and is an empty string when none is stored.
        authId = sharedPrefs.getString("auth_id", "");
    }

    public void clearFlightHistory() {

        HttpRequestTask2 requestTask = new HttpRequestTask2(context,null);
        requestTask.setRequestMode(0);
        Map<String,String > map = new HashMap<>();
        map.put("authId",authId);
        requestTask.setCallback(this);
        requestTask.execute(ApiUrls.deleteUserFlightRecordUrl,map);

    }

    @Override
    public void onRequestResult(Map<String, Object> map, Map<String, String> map1) {
        // A null response map produces no event and no toast.
        if (map != null) {
            try {
                String result = (String) map.get("result");
                String message = (String) map.get("message");
                if (!JsonUtils.isEmpty(result) && "success".equals(result)) {

                    //成功
                    CleanFlightHistoryEvent historyEvent = new CleanFlightHistoryEvent();
                    // Every subscriber registered on the default bus for this event type receives
                    // it.
                    EventBus.getDefault().post(historyEvent);
                } else {
                    // A message that is empty or the literal "null" is not shown.
                    if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                        CommonUtils.showToast(context, message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.showToast(context, context.getString(R.string.system_error));

            }

        }
    }
}
