/*
 * Opens the driver's task screen for a message, choosing between the step-based driver task screen
 * and the plain rent task list by the cached CarEasyApplication.mode. onBefore switches
 * organisation, parseData stores the returned form data, and onAfter navigates. When the mode is
 * still "NO_MODE", onAfter first queries the task mode from the server and caches it in the same
 * static fields that DriverTaskModeBridge writes. Later runs then find "YES" or "NO" and navigate
 * without the query.
 */
package com.obvoto.careasy.baselib.base.mymessage.bridge;

import android.content.Context;
import android.util.Log;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.base.redirectbrige.NetRedirectBridge;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.FormDataUtils;

import java.util.Map;

public class DriverTaskRentRedirectBridge extends NetRedirectBridge {

    private Context context;

    public DriverTaskRentRedirectBridge(Context mContext) {
        this.context = mContext;
    }

    @Override
    public void onBefore() {
        // The first branch needs both the current user id and the app version to be non-empty and
        // applies type 1. Failing that, a non-empty organisation id and push token apply type 2.
        // With neither pair, no switch is made.
        if(!JsonUtils.isEmpty(ApiUrls.currentUserId) && !JsonUtils.isEmpty(CarEasyApplication.appVersion)) {
            SwitchOrganUtil.getInstance().applyType(context, 1);
        } else if(!JsonUtils.isEmpty(ApiUrls.currentOrganId) && !JsonUtils.isEmpty(CarEasyApplication.pushToken)) {
            SwitchOrganUtil.getInstance().applyType(context, 2);
        }
    }

    @Override
    public void onDoing() {

    }

    @Override
    public void onAfter() {
        // "YES" and "NO" come from an earlier mode lookup. A null or any string other than these
        // three opens nothing.
        if("YES".equals(CarEasyApplication.mode)) {
            ActivityNavigator.getInstance().openDriverTask(context, "", false);
        } else if("NO".equals(CarEasyApplication.mode)) {
            ActivityNavigator.getInstance().openRentMyTask(context, "");
        } else if("NO_MODE".equals(CarEasyApplication.mode)) {
            requestNet();
        }
    }

    // 查询任务步骤
    private void requestNet() {
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setRequestType(2);
        // The callback does the navigation itself, because the mode is known only once the
        // response arrives. Example: a driverTaskMode of "THREE_STEP_MODE" sets mode to "YES" and
        // calls openDriverTask with an empty string and false, the same call the cached "YES"
        // branch makes.
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> model, Map<String, String> params) {
                try {
                    // A missing model or driverTaskMode key throws here; the user stays on the
                    // current screen and is shown a data error message.
                    String result = JsonUtils.jsonToMap(model.get("model").toString()).get("driverTaskMode").toString();

                    if ("FOUR_STEP_MODE".equals(result)) {
                        CarEasyApplication.appMode = "FOUR_STEP_MODE";
                        CarEasyApplication.mode = "YES";
                        ActivityNavigator.getInstance().openDriverTask(context, "", false);
                    } else if ("THREE_STEP_MODE".equals(result)) {
                        CarEasyApplication.appMode = "THREE_STEP_MODE";
                        CarEasyApplication.mode = "YES";
                        ActivityNavigator.getInstance().openDriverTask(context, "", false);
                    } else {
                        CarEasyApplication.appMode = "EASY_MODE";
                        CarEasyApplication.mode = "NO";
                        ActivityNavigator.getInstance().openRentMyTask(context, "");
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(context, R.string.data_exception);
                    Log.e("RentDriverTaskBridge", "postFormComplete: ", e);
                }
            }
        });
        // This is the same endpoint that RentDiaoduBridge gives to DriverTaskModeBridge, and both
        // read driverTaskMode from the model of its response.
        task.execute(ApiUrls.showGoBackButtonUrl);

    }

    @Override
    public void parseData(Map<String, Object> model, Map<String, String> params) {
        try {
            // Exceptions are caught here, shown as a toast and logged, so none leave parseData.
            FormDataUtils.saveFormData(context, model);
        } catch (Exception e) {
            CommonUtils.showToast(context, R.string.data_exception);
            Log.e("RentDriverTaskBridge", "postFormComplete: ", e);
        }
    }

}
