/*
 * Opens the organization maintenance screen for the signed-in user, or sends the user to log in.
 * The login flag and auth id come from the "user_info_car" preferences. Only one specific package
 * name fetches the user's area and organization from the server before opening the screen with
 * "YES". Any other package opens it at once with empty ids and "NO". The network result arrives in
 * an asynchronous callback, so the screen opens only after the request returns.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;

import java.util.HashMap;
import java.util.Map;

/**
 * 机关同步工具类
 */
public class OrganSyncUtils {

    /**
     * 同步当前登录用户的机构或人员
     * @param context 上下文
     */
    public static void syncOrganInfo(final Context context) {
        // 获取登录SharedPreferences
        SharedPreferences userInfo = CommonUtils.getPreferences(context, "user_info_car");
        // The flag is stored as text, so only the exact string "true" counts as logged in; a
        // missing value defaults to "false".
        String islogin = userInfo.getString("islogin", "false");
        
        if ("true".equals(islogin)) {
            // 区分版本
            String packageName = PackageUtils.getPackageName(context);
            // The package-name check decides whether the server lookup happens at all.
            if ("com.obvoto.careasy.hubeigcmanager".equals(packageName)) {
                String authId = CommonUtils.getPreferences(context, "user_info_car").getString("auth_id", "");
                HttpRequestTask2 task = new HttpRequestTask2(context, null);
                Map<String, String> params = new HashMap<String, String>();
                // The "" prefix forces a String value; an empty stored auth id is still sent as
                // "".
                params.put("authId", "" + authId);
                task.setRequestMode(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(final Map<String, Object> map, Map<String, String> stringStringMap) {
                        try {
                            // A missing "result" or "message" key throws here, and the catch below
                            // turns that into the data-exception toast.
                            String result = map.get("result").toString();
                            String message = map.get("message").toString();
                            
                            if ("success".equals(result)) {
                                // The response is nested: "model" is JSON text, and inside it
                                // "user" and "organ" are themselves JSON strings that have to be
                                // parsed again.
                                Map<String, Object> modelMap = JsonUtils.jsonToMap(map.get("model").toString());
                                String userStr = (String) modelMap.get("user");
                                Map<String, Object> user = JsonUtils.jsonToMap(userStr);
                                String areaID = (String) user.get("areaid");
                                
                                Map<String, Object> organMap = JsonUtils.jsonToMap((String) modelMap.get("organ"));
                                String organId = (String) organMap.get("id");
                                String belongSource = (String) organMap.get("belong_source");
                                String organType = (String) organMap.get("organ_type");
                                
                                // 打开机构维护界面
                                ActivityNavigator.getInstance().openEstablishment(context, areaID, organId, belongSource, organType, "YES");
                            } else {
                                // A non-success result shows the server's own message.
                                CommonUtils.showToast(context, message);
                            }
                        } catch (Exception e) {
                            // Any parsing failure ends here, including a missing key, a value that
                            // is not a String, or malformed JSON, and the screen is not opened.
                            CommonUtils.showToastRes(context, R.string.data_exception);
                        }
                    }
                });
                task.execute(ApiUrls.staffUserMsgByAuthUrl, params);
            } else {
                // 其它情况
                ActivityNavigator.getInstance().openEstablishment(context, "", "", "", "", "NO");
            }
        } else {
            // 去登录
            Intent loginIntent = new Intent(context, LoginMainActivity.class);
            // The login screen opens and the toast is shown; the sync is not retried after login.
            context.startActivity(loginIntent);
            CommonUtils.showToast(context, context.getResources().getString(R.string.loginfirst));
        }
    }
}
