/*
 * Builds the form for a self-drive logistics car request with chosen cars and posts it when
 * isHttpRequestEnabled is true. The form always uses selectCarType CARNO with the given carJson,
 * turns isComeBack into YES or NO and picks orderEntry from hideDispatch. serviceProviderType
 * decides both whether organisation and branch fields are added and which URL receives the form.
 * The callback opens the self-driver result screen and, on success, posts a
 * DownAddressFinishEvent.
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

public class UserCarOrderSubmitter {
    public static void submitUserCarOrder(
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
            String deptname,
            String carJson,
            boolean hideDispatch,
            boolean isComeBack,
            String estimateMile,
            int serviceProviderType,
            String serviceOrganId,
            String serviceOrganName,
            String branchId,
            String branchName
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
        // Cars are always given by number here, and carJson is passed through unchanged, so its
        // format is set by the caller.
        map.put("selectCarType", "CARNO");
        map.put("carJson", carJson);


        map.put("estimateMile", estimateMile);
        if (isComeBack) {
            map.put("isComeBack", "YES");
        } else {
            map.put("isComeBack", "NO");
        }

        // hideDispatch true gives LOGISTIC_SELF_DRIVER_PERSON, and false gives
        // LOGISTIC_SELF_DRIVER_ORGAN.
        if (hideDispatch) {
            map.put("orderEntry", "LOGISTIC_SELF_DRIVER_PERSON");
        } else {
            map.put("orderEntry", "LOGISTIC_SELF_DRIVER_ORGAN");
        }
        // Only types 1 and 2 carry serviceOrganId, serviceOrganName, branchId and branchName; for
        // any other type these arguments are ignored.
        if(serviceProviderType == 1 || serviceProviderType == 2){
            map.put("serviceOrganId", serviceOrganId);
            map.put("serviceOrganName", serviceOrganName);
            map.put("branchId", branchId);
            map.put("branchName", branchName);

        }

        HttpRequestTask2 httpTask = new HttpRequestTask2(context, null);
        httpTask.setRequestType(0);
        httpTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> info) {
                try {
                    // A null result ends the callback with no screen. A "result" value that is not
                    // a String throws and shows system_error.
                    if (result == null) return;
                    String success = (String) result.get("result");
                    // Empty or non-"success" results open the failure screen, passing the same two
                    // trailing true flags as the success call.
                    if (JsonUtils.isEmpty(success) || !"success".equals(success)) {
                        LuoexSubmitResultActivity.startWithSelfDriver(context, false, true, true);
                    } else {
                        LuoexSubmitResultActivity.startWithSelfDriver(context, true, true, true);
                        EventBus.getDefault().post(new DownAddressFinishEvent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showMessage(context, context.getString(R.string.system_error));
                }

            }
        });
        if (isHttpRequestEnabled) {
            // Type 1 goes to addRentApplyUrl and type 2 to addServiceCenterApplyUrl. Any other
            // value, such as 0, goes to addSelfDriverLogisticApplyUrl with no organisation fields.
            // Unlike the airport submitter, there is no isSubmitAllowed check.
            if(serviceProviderType == 1){
                httpTask.execute(ApiUrls.addRentApplyUrl, map);
            }else if(serviceProviderType == 2){
                httpTask.execute(ApiUrls.addServiceCenterApplyUrl, map);
            }else{
                httpTask.execute(ApiUrls.addSelfDriverLogisticApplyUrl, map);
            }

        }
    }
}
