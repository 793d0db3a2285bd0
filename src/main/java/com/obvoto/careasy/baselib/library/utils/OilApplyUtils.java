/*
 * Three entry points ask the server whether the signed-in user may use the fuel flow, then open
 * the matching screen through ActivityNavigator. Each first reads organid from the user_info_car
 * preferences. If organid is empty or the text null, it shows a toast and sends no request.
 * startOilCheck sends HttpRequestTask2 to mobileOilCheckUrl with no parameters.
 * startOilCheckWithDeploy and startOilApply send HttpRequestTask to oilPermissionCheckUrl with the
 * same parameters; they differ in the screen they open and the values they forward. In every
 * callback the screen opens only when the server's isOilCheck flag or the cached isdriver value is
 * YES.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;

import java.util.HashMap;
import java.util.Map;

/**
 * 油卡申请工具类
 */

public class OilApplyUtils {

    /**
     * needAddOilTaskStr, isApplyOilCard and autoBack are not sent with the request. They are only
     * passed through to openRentRefueling on success.
     */
    public static void startOilCheck(final Context context, final String needAddOilTaskStr, final String isApplyOilCard, final int autoBack) {
        SharedPreferences user = CommonUtils.getPreferences(context, "user_info_car");
        String organId = user.getString("organid", "");
        if (TextUtils.isEmpty(organId) || "null".equals(organId)) {
            CommonUtils.showToast(context, R.string.addtocompany3);
            return;
        }
        HttpRequestTask2 http = new HttpRequestTask2(context, null);
        http.setDialogMode(0);
        http.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> map, Map<String, String> headers) {
                try {
                    // A missing result or message key throws NullPointerException. The catch below
                    // turns it into the data_exception toast, and it does the same for any failure
                    // while parsing model.
                    String result = map.get("result").toString();
                    String m = map.get("message").toString();
                    if ("success".equals(result)) {
                        Map<String, Object> model = JsonUtils.jsonToMap(map.get("model").toString());
                        // In this response each flag is a JSON object nested in model, and its
                        // value is read from its name field. For example, isOilCheck given as
                        // {"name":"YES"} yields YES. startOilCheckWithDeploy instead reads its
                        // flags as plain strings.
                        String isOilCheck  = JsonUtils.jsonToMap(model.get("isOilCheck").toString()).get("name").toString();
                        String isOpenAddOilApplyEasyMode = JsonUtils.jsonToMap(model.get("isOpenAddOilApplyEasyMode").toString()).get("name").toString();
                        // isdriver is read again inside the callback, so the check uses the value
                        // cached when the response arrives, not when the request was sent.
                        SharedPreferences user2 = CommonUtils.getPreferences(context, "user_info_car");
                        String isdriver = user2.getString("isdriver", "");
                        // Either flag alone opens the screen. With isOilCheck NO and isdriver YES
                        // the screen still opens, and NO is passed on as isOilCheck.
                        if ("YES".equals(isOilCheck) || "YES".equals(isdriver)) {
                            ActivityNavigator.getInstance().openRentRefueling(context, isOilCheck, autoBack, needAddOilTaskStr, isApplyOilCard, isOpenAddOilApplyEasyMode);
                        }else {
                            CommonUtils.showToast(context, R.string.oil_fail);
                        }
                    } else {
                        // A non-success result shows the server's own message text to the user.
                        CommonUtils.showMessage(context, m);
                    }
                }catch (Exception e){
                    CommonUtils.showToast(context,R.string.data_exception);
                }



            }
        });
        http.execute(ApiUrls.mobileOilCheckUrl);
    }

    public static void startOilCheckWithDeploy(final Context context, final String needAddOilTaskStr, final String isApplyOilCard, final int autoBack) {
        SharedPreferences user = CommonUtils.getPreferences(context, "user_info_car");
        String organId = user.getString("organid", "");
        final String belongSource = user.getString("belongSource","");
        final String userId = user.getString("userid","");

        if (TextUtils.isEmpty(organId) || "null".equals(organId)) {
            CommonUtils.showToast(context, R.string.addtocompany3);
            return;
        }
//        得到当前的调配信号
        final Map<String,String> params = new HashMap<>();
        // When a deploy mode has been set, deploySign is ApiUrls.currentOrganId or
        // ApiUrls.currentUserId, chosen by isOrganDeploy. Otherwise CommonUtils.putDeploySign
        // fills the deploySign key itself.
        if(CommonUtils.isDeployModeSet()){
            if (CommonUtils.isOrganDeploy()) {
                params.put("deploySign", ApiUrls.currentOrganId);
            }else {
                params.put("deploySign", ApiUrls.currentUserId);
            }
        }else {
            CommonUtils.putDeploySign(params,"deploySign");
        }
        HttpRequestTask http = new HttpRequestTask(context, null);
        // belongSource and userId default to empty strings when they are absent from the
        // preferences, and they are still sent.
        params.put("organId", organId);
        params.put("belongSource",belongSource);
        params.put("userId",userId);
        params.put("isNeedInterceptUrl","YES");
        http.setDialogMode(0);
        http.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> mapString) {
                try {
                    String result = mapString.get("result").toString();
                    String m = mapString.get("message").toString();
                    if ("success".equals(result)) {
                        Map<String, Object> model = JsonUtils.jsonToMap(mapString.get("model").toString());
                        //是否需要使用申请油卡模块
                        String isOilCheck  = (String)model.get("isOilCheck");
                        // 是否填写补加油申请
                        String isNotExecuteAddOilTask = (String)model.get("isNotExecuteAddOilTask");
                        // 开关-是否需要上传图片
                        String oilUploadImg = (String)model.get("oilUploadImg");
                        //是否开启里程录入
                        String isOilCheckMile = (String)model.get("isOilCheckMile");
                        // Only oilUploadImg and isUpdateOilOrder get a NO default.
                        // isNotExecuteAddOilTask and isOilCheckMile are forwarded as read and may
                        // be null when the model lacks them.
                        if(JsonUtils.isEmpty(oilUploadImg)){
                            oilUploadImg="NO";
                        }
                        // 是否开启补加油申请按钮
                        String isUpdateOilOrder = (String) model.get("isUpdateOilOrder");
                        if(JsonUtils.isEmpty(isUpdateOilOrder)){
                            isUpdateOilOrder="NO";
                        }
                        SharedPreferences user2 = CommonUtils.getPreferences(context, "user_info_car");
                        String isdriver = user2.getString("isdriver", "");
                        if ("YES".equals(isOilCheck) || "YES".equals(isdriver)) {//只有开启了油卡权限或者isdriver=YES 才能跳转到加燃油界面
                            ActivityNavigator.getInstance().openGovRefueling(context, isOilCheck, autoBack, needAddOilTaskStr, isApplyOilCard,isNotExecuteAddOilTask,oilUploadImg,isOilCheckMile,isUpdateOilOrder);
                        }else {
                            CommonUtils.showToast(context, R.string.oil_fail);
                        }
                    } else {
                        CommonUtils.showMessage(context, m);
                    }
                }catch (Exception e){
                    CommonUtils.showToast(context,R.string.data_exception);
                }
            }
        });
        http.execute(ApiUrls.oilPermissionCheckUrl,params);

    }

    /**
     * The server flag, read as isOilApply, decides whether the screen opens and is passed as the
     * first value. The caller's isOilCheck, needAddOilTask, isPaidInstall, carCategory and carType
     * are forwarded unchanged beside it.
     */
    public static void startOilApply(final Context context, final String needAddOilTaskStr, final String isApplyOilCard, final String needAddOilTask, final String isOilCheck,
                                     final String isPaidInstall, final String carCategory, final String carType) {
        SharedPreferences user = CommonUtils.getPreferences(context, "user_info_car");
        String organId = user.getString("organid", "");
        final String belongSource = user.getString("belongSource","");
        final String userId = user.getString("userid","");

        if (TextUtils.isEmpty(organId) || "null".equals(organId)) {
            CommonUtils.showToast(context, R.string.addtocompany3);
            return;
        }
//        得到当前的调配信号
        final Map<String,String> params = new HashMap<>();
        if(CommonUtils.isDeployModeSet()){
            if (CommonUtils.isOrganDeploy()) {
                params.put("deploySign", ApiUrls.currentOrganId);
            }else {
                params.put("deploySign", ApiUrls.currentUserId);
            }
        }else {
            CommonUtils.putDeploySign(params,"deploySign");
        }
        HttpRequestTask http = new HttpRequestTask(context, null);
        params.put("organId", organId);
        params.put("belongSource",belongSource);
        params.put("userId",userId);
        params.put("isNeedInterceptUrl","YES");
        http.setDialogMode(0);
        http.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> mapString) {
                try {
                    String result = mapString.get("result").toString();
                    String m = mapString.get("message").toString();
                    if ("success".equals(result)) {
                        Map<String, Object> model = JsonUtils.jsonToMap(mapString.get("model").toString());
                        //是否需要使用申请油卡模块
                        String isOilApply  = (String)model.get("isOilCheck");
                        // 是否填写补加油申请
                        String isNotExecuteAddOilTask = (String)model.get("isNotExecuteAddOilTask");
                        // 开关-是否需要上传图片
                        String oilUploadImg = (String)model.get("oilUploadImg");
                        //是否开启里程录入
                        String isOilCheckMile = (String)model.get("isOilCheckMile");
                        if(JsonUtils.isEmpty(oilUploadImg)){
                            oilUploadImg="NO";
                        }
                        // 是否开启补加油申请按钮

                        String isUpdateOilOrder = (String) model.get("isUpdateOilOrder");
                        if(JsonUtils.isEmpty(isUpdateOilOrder)){
                            isUpdateOilOrder="NO";
                        }

                        SharedPreferences user2 = CommonUtils.getPreferences(context, "user_info_car");
                        String isdriver = user2.getString("isdriver", "");


                        // The gate tests the server's isOilApply, not this method's isOilCheck
                        // parameter. A YES from the caller alone therefore does not open the
                        // screen.
                        if ("YES".equals(isOilApply) || "YES".equals(isdriver)) {//只有开启了油卡权限或者isdriver=YES 才能跳转到加燃油界面
                            ActivityNavigator.getInstance().openRefuelingOrderSupplement(context,isOilApply,isNotExecuteAddOilTask,oilUploadImg,isOilCheckMile,
                                    needAddOilTaskStr,isApplyOilCard,needAddOilTask,isOilCheck,isPaidInstall,
                                    carCategory,true,carType,isUpdateOilOrder);
                        }else {
                            CommonUtils.showToast(context, R.string.oil_fail);
                        }
                    } else {
                        CommonUtils.showMessage(context, m);
                    }
                }catch (Exception e){
                    CommonUtils.showToast(context,R.string.data_exception);
                }
            }
        });
        http.execute(ApiUrls.oilPermissionCheckUrl,params);
    }
}
