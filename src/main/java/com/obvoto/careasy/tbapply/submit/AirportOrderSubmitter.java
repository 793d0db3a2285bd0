/*
 * Builds the form for an airport pick-up or drop-off car request and posts it to the server. Each
 * call fills one string map from its arguments, and the provider type decides which car and
 * organisation fields go in and which of two URLs receives the form. A callback on the request
 * reads the "result" entry and opens the submit result screen with a success or failure flag.
 * Nothing is sent unless isHttpRequestEnabled is true and CommonUtils.isSubmitAllowed() returns
 * true.
 */
package com.obvoto.careasy.tbapply.submit;

import android.content.Context;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.tbapply.R;
import com.obvoto.careasy.tbapply.activity.LuoexSubmitResultActivity;

import java.util.HashMap;
import java.util.Map;

public class AirportOrderSubmitter {
    public static void submitAirportOrder(
            final Context context,
            boolean isHttpRequestEnabled,
            String deptId,
            String deptName,
            String applyUserId,
            String applyUserRealName,
            String applyUserPhone,
            String ycrJson,
            String startTime,
            String reason,
            boolean isSelectCarType,
            String carTypeJson,
            boolean hasCar,
            String cars,
            String upPlace,
            String viaPlaceJson,
            String downPlace,
            String applyUserJobNo,
            String applyUserDuty,
            String flightTrainNumber,
            boolean isPickUp,
            int serviceProviderType,
            String serviceProvideCarTypeJson,
            String serviceOrganId,
            String serviceOrganName,
            boolean isTypeSelect,
            String upAndDownAddressJson,
            String num
    ) {
        Map<String, String> map = new HashMap<>();
        map.put("scope", "INCITY");
        map.put("deptId", deptId);
        map.put("deptName", deptName);
        map.put("applyUserId", applyUserId);
        map.put("applyUserRealName", applyUserRealName);
        map.put("applyUserPhone", applyUserPhone);
        map.put("ycrJson", ycrJson);
        map.put("num", num);
        map.put("startTime", startTime);
        map.put("reason", reason);
        // Types 1 and 2 fill the same keys and differ only in applyType. Both take carTypeJson
        // from serviceProvideCarTypeJson and ignore carTypeJson, cars and hasCar. For example,
        // type 1 with isTypeSelect false yields applyType RENTCAR and selectCarType CARTYPE.
        if (serviceProviderType == 1) {//租车公司
            map.put("applyType", "RENTCAR");
            map.put("serviceOrganName", serviceOrganName);
            map.put("serviceOrganId", serviceOrganId);

            map.put("carTypeJson", serviceProvideCarTypeJson);
            if (isTypeSelect) {
                map.put("selectCarType", "BRAND_MODEL");
            } else {
                map.put("selectCarType", "CARTYPE");
            }

        } else if (serviceProviderType == 2) {//维修中心
            map.put("applyType", "SERVICECENTERCAR");
            map.put("serviceOrganName", serviceOrganName);
            map.put("serviceOrganId", serviceOrganId);

            map.put("carTypeJson", serviceProvideCarTypeJson);
            if (isTypeSelect) {
                map.put("selectCarType", "BRAND_MODEL");
            } else {
                map.put("selectCarType", "CARTYPE");
            }
        } else {
            // Any other provider type puts no applyType, serviceOrganId or serviceOrganName key.
            // The car choice is then either a car type list or specific cars.
            if (isSelectCarType) {
                map.put("selectCarType", "CARTYPE");
                map.put("carTypeJson", carTypeJson);
            } else {
                map.put("selectCarType", "CARNO");
                if (hasCar) {
                    map.put("carJson", cars);
                } else {
                    map.put("carJson", "[]");
                }

            }

        }
        // These keys are the same on every branch: an empty note, no drivers and isNeedDriver NO.
        map.put("note", "");
        map.put("driverJson", "[]");
        map.put("upPlace", upPlace);
        map.put("viaPlaceJson", viaPlaceJson);
        map.put("downPlace", downPlace);
        map.put("applyUserJobNo", applyUserJobNo);
        map.put("applyUserDuty", applyUserDuty);
        map.put("isNeedDriver", "NO");
        map.put("flightTrainNumber", flightTrainNumber);

        // isPickUp only sets type; orderEntry below is fixed for both directions.
        if (isPickUp) {
            map.put("type", "AIRPORTPICKUPUSECAR");
        } else {
            map.put("type", "AIRPORTSENDUSECAR");
        }
        map.put("orderEntry", "PICK_UP_SEND_AIRPORT");
        map.put("addressJson", upAndDownAddressJson);
        HttpRequestTask2 httpTask = new HttpRequestTask2(context, null);
        httpTask.setRequestType(0);
        httpTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> info) {
                try {
                    // A null result or a missing "result" entry throws here and lands in the
                    // catch, which shows the data_exception message instead of the result screen.
                    // Any value other than "success" opens the failure screen.
                    String success = result.get("result").toString();
                    if ("success".equals(success)) {
                        LuoexSubmitResultActivity.start(context, true, false);

                    } else {
                        LuoexSubmitResultActivity.start(context, false, false);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showMessage(context, context.getString(R.string.data_exception));
                }

            }
        });
        // Providers 1 and 2 go to addOutPickUpAirportApplyUrl and every other type goes to
        // addPickUpAirportApplyUrl. When either check fails, the callback is set but the task
        // never runs.
        if (isHttpRequestEnabled) {
            if (CommonUtils.isSubmitAllowed()) {
                if (serviceProviderType == 1 || serviceProviderType == 2) {
                    httpTask.execute(ApiUrls.addOutPickUpAirportApplyUrl, map);
                } else {
                    httpTask.execute(ApiUrls.addPickUpAirportApplyUrl, map);
                }
            }
        }
    }
}
