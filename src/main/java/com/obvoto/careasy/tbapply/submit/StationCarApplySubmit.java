package com.obvoto.careasy.tbapply.submit;

import android.content.Context;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.tbapply.R;
import com.obvoto.careasy.tbapply.activity.LuoexSubmitResultActivity;

import java.util.HashMap;
import java.util.Map;

public class StationCarApplySubmit {

    public static void submitStationCarApply(final Context context, boolean execuate, String deptId, String deptName, String applyUserId, String applyUserRealName, String applyUserPhone,
                                         String ycrJson, String startTime, String reason, boolean selectCarTypeMode, String carTypeJson, boolean haveAddress, String carJson,
                                         String upPlace, String viaPlaceJson, String downPlace, String applyUserJobNo, String applyUserDuty, String flightTrainNumber, boolean isPickup, int isRent,
                                         String serviceCarTypeJson, String serviceOrganId, String serviceOrganName, boolean isBrandModel, String addressJson, String num) {
        // Builds the form fields for a station pick-up or drop-off request. Every value is a
        // string, and "scope" is always "INCITY" here.
        Map<String, String> map = new HashMap<>();
        map.put("scope","INCITY");
        map.put("deptId",deptId);
        map.put("deptName",deptName);
        map.put("applyUserId",applyUserId);
        map.put("applyUserRealName",applyUserRealName);
        map.put("applyUserPhone",applyUserPhone);
        map.put("ycrJson",ycrJson);
        map.put("num",num);
        map.put("startTime",startTime);
        map.put("reason",reason);
        // isRent picks the order kind. 1 means rental and 2 means service centre; both send the
        // organisation and serviceCarTypeJson, with selectCarType set to BRAND_MODEL or CARTYPE.
        // Any other value means a company car and ignores the service arguments.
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
        } else {
            //公务车
            map.put("applyType","OWNCOMPANYCAR");
            // For company cars, type-based selection sends carTypeJson. Otherwise specific cars
            // are sent as carJson, which falls back to an empty JSON array "[]" when haveAddress
            // is false.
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
        map.put("flightTrainNumber","");
        // isPickup separates pick-up from drop-off, while orderEntry stays the same for both.
        if (isPickup) {
            map.put("type","STATIONPICKUPUSECAR");
        } else {
            map.put("type","STATIONSENDUSECAR");
        }
        map.put("orderEntry","PICK_UP_SEND_STATION");
        map.put("addressJson",addressJson);

        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> stringObjectMap, Map<String, String> stringStringMap) {
                try {
                    // A reply without "result" throws a NullPointerException here. The catch turns
                    // that into a data-exception toast, and no result screen opens. Any result
                    // other than "success" opens the result screen in its failed state.
                    String result = stringObjectMap.get("result").toString();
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
        // When execuate is false or no network is available, the map is built but nothing is sent
        // and the user gets no feedback.
        if (execuate && NetworkUtil2.isNetworkAvailable(context)) {
            task.execute(ApiUrls.addPickUpStationApplyUrl, map);
        }
    }
}
