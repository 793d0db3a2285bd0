/*
 * Sends a new flight record for the stored auth id to the server, and calls an optional listener
 * when the result is success. setListener may be called after saveFlight, as long as it runs
 * before the response arrives.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class SaveFlightDataModel implements HttpRequestTask2.RequestCallback {

    private Context context;
    private String authId;
    private SuccessCallback listener;

    public interface SuccessCallback {
        void onFlightSaved();
    }

    public SaveFlightDataModel(Context context) {
        this.context = context;
        SharedPreferences sharedPrefs = CommonUtils.getSharedPrefs(context, "user_info_car");
        // The auth id is read once, at construction, and is an empty string when none is stored.
        authId = sharedPrefs.getString("auth_id", "");
    }

    /**
     * Each argument goes under the key shown, including "depCity" beside "deptCityCode". Values
     * are put as they are given, including null.
     */
    public void saveFlight(String arrCity, String arrCityCode, String date, String depCity, String deptCityCode, String fnum) {
        HttpRequestTask2 requestTask = new HttpRequestTask2(context,null);
        requestTask.setRequestMode(0);
        Map<String,String > map = new HashMap<>();
        map.put("arrCity",arrCity);
        map.put("arrCityCode",arrCityCode);
        map.put("authId",authId);
        map.put("date",date);
        map.put("depCity",depCity);
        map.put("deptCityCode",deptCityCode);
        map.put("fnum",fnum);
        requestTask.setCallback(this);
        requestTask.execute(ApiUrls.addUserFlightRecordUrl,map);
    }

    @Override
    public void onRequestResult(Map<String, Object> map, Map<String, String> map1) {
        if (map != null) {
            try {
                String result = (String) map.get("result");
                String message = (String) map.get("message");
                // A non-success result shows no toast and calls no listener. Only an exception
                // shows system_error.
                if (!JsonUtils.isEmpty(result) && "success".equals(result)) {

                    if(listener != null) {
                        //添加成功 通知刷新
                        listener.onFlightSaved();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.showToast(context, context.getString(R.string.system_error));

            }

        }

    }

    public void setListener(SuccessCallback listener) {
        this.listener = listener;
    }
}
