/*
 * Turns a general car-use request into form fields and posts it to one of three endpoints chosen
 * by isRent. 1 means rental, 2 means service centre and 3 means online car; any other value is
 * treated as a company car. isRent shapes the scope, type, applyType, car selection, round-trip
 * flag and order entry fields. For online cars it also adds device and location fields. The server
 * reply is shown as a toast and then routed to the submit-result screen as success or failure.
 */
package com.obvoto.careasy.tbapply.submit;

import android.content.Context;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.PackageUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.tbapply.R;
import com.obvoto.careasy.tbapply.activity.LuoexSubmitResultActivity;

import java.util.HashMap;
import java.util.Map;

public class UseCarApplySubmit {

    public static void submitUseCarApply(final Context context, boolean execuate, String deptId, String deptName, String applyUserId, String applyUserRealName, String applyUserPhone,
                                         String ycrJson, String startTime,
                                         String endTime, String times, String reason, boolean selectCarTypeMode, String carTypeJson, boolean haveAddress, String carJson,
                                         String upPlace, String viaPlaceJson, String downPlace, String applyUserJobNo, String applyUserDuty, boolean returnStartPoint,
                                         String addressJson, int isRent, String serviceCarTypeJson, String serviceOrganId, String serviceOrganName, boolean isBrandModel,
                                         String num, String lat, String lng) {



        Map<String, String> map = new HashMap<>();
        // Online-car requests (isRent 3) send an empty scope and type SHORTRENTUSECAR. Every other
        // value sends scope "INCITY" and type OTHERUSERCAR.
        if (isRent == 3) {
            map.put("scope","");
        } else {
            map.put("scope","INCITY");
        }
        map.put("deptId",deptId);
        map.put("deptName",deptName);
        map.put("applyUserId",applyUserId);
        map.put("applyUserRealName",applyUserRealName);
        map.put("applyUserPhone",applyUserPhone);
        map.put("ycrJson",ycrJson);
        map.put("num",num);
        map.put("startTime",startTime);
        map.put("endTime",endTime);
        map.put("times",times);

        if (isRent == 3) {
            map.put("type","SHORTRENTUSECAR");
        } else {
            map.put("type","OTHERUSERCAR");
        }
        map.put("reason",reason);
        // Rental and service-centre orders send the organisation and serviceCarTypeJson, and
        // isBrandModel chooses BRAND_MODEL or CARTYPE. Online cars always use CARTYPE with the
        // caller's carTypeJson.
        if (isRent == 1) {
            //租赁
            map.put("applyType","RENTCAR");
            map.put("serviceOrganName",serviceOrganName);
            map.put("serviceOrganId",serviceOrganId);
            map.put("carTypeJson",serviceCarTypeJson);
            if (isBrandModel) {
                map.put("selectCarType","BRAND_MODEL");
            } else {
                map.put("selectCarType","CARTYPE");
            }
        } else if (isRent ==2) {
            //服务中心
            map.put("applyType","SERVICECENTERCAR");
            map.put("serviceOrganName",serviceOrganName);
            map.put("serviceOrganId",serviceOrganId);
            map.put("carTypeJson",serviceCarTypeJson);
            if (isBrandModel) {
                map.put("selectCarType","BRAND_MODEL");
            } else {
                map.put("selectCarType","CARTYPE");
            }
        } else if (isRent == 3){
            //网约车
            map.put("applyType","ONLINECAR");
            map.put("selectCarType","CARTYPE");
            map.put("carTypeJson",carTypeJson);
        } else {
            //公务车
            if (selectCarTypeMode) {
                map.put("selectCarType","CARTYPE");
                map.put("carTypeJson",carTypeJson);
            } else {
                map.put("selectCarType","CARNO");
                if (haveAddress) {
                    map.put("carJson",carJson);
                } else {
                    map.put("carJson","[]");
                }
            }
        }
        map.put("note","");
        map.put("driverJson","[]");
        map.put("upPlace",upPlace);
        map.put("viaPlaceJson",viaPlaceJson);
        map.put("downPlace",downPlace);
        map.put("applyUserJobNo",applyUserJobNo);
        map.put("applyUserDuty",applyUserDuty);
        map.put("isNeedDriver","NO");

        // Online cars always send "NO". For example, returnStartPoint true with isRent 3 still
        // gives "NO", while the same flag with isRent 1 gives "YES".
        if (returnStartPoint && isRent != 3) {
            map.put("isComeBack","YES");
        } else {
            map.put("isComeBack","NO");
        }
        if (isRent == 3) {//网约车
            map.put("orderEntry","ONLINECAR");
            // Only online-car requests carry the device IP and MAC and the lat/lng strings. All
            // other requests use orderEntry SUBSCRIBE_USE_CAR.
            map.put("phoneIp", PackageUtils.getIpAddress(context));
            map.put("phoneMac", PackageUtils.getMacAddress());
            map.put("lng", lng);
            map.put("lat", lat);
        } else {
            map.put("orderEntry","SUBSCRIBE_USE_CAR");
        }
        map.put("addressJson",addressJson);

        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> stringObjectMap, Map<String, String> stringStringMap) {
                try {
                    String result = stringObjectMap.get("result").toString();
                    // The message is toasted before result is checked, so the user sees the server
                    // text in both outcomes. If either key is missing, the exception path shows
                    // the data-exception toast instead and no result screen opens.
                    String msg = stringObjectMap.get("message").toString();
                    CommonUtils.showToast(context, StringDisplayUtil.nullToEmpty(msg));
                    if ("success".equals(result)) {
                        LuoexSubmitResultActivity.start(context, true, false);
                    } else {
                        LuoexSubmitResultActivity.start(context, false, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(context, context.getString(R.string.data_exception));
                }
            }
        });
        // Nothing is sent unless execuate is true and the network is up. The endpoint follows
        // isRent: 1 or 2 go to the outside-service URL, 3 to the online-car URL, and every other
        // value to the company-car URL.
        if (execuate && NetworkUtil2.isNetworkAvailable(context)) {
            if (isRent == 1 || isRent == 2) {
                task.execute(ApiUrls.doAddOutApplyV2TobUrl, map);
            } else if (isRent == 3) {
                //网约车
                task.execute(ApiUrls.doAddOnlineCarApplyUrl, map);
            } else {
                //公务用车
                task.execute(ApiUrls.doAddApplyV2Url, map);
            }
        }
    }
}
