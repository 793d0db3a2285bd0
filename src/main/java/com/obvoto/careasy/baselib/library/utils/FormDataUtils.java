package com.obvoto.careasy.baselib.library.utils;

import android.content.Context;

import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;

import java.util.Map;

/**
 * Keeps the session that the organ switch detail answers ({"result":"success","model":{...}}):
 * the user's fields for the current organ go into prefs user_info_car, as after a login, and the
 * detail is kept in CarEasyApplication.settingsData for the screens that load it once.
 */
public class FormDataUtils {

    public static void saveFormData(Context context, Map<String, Object> answer) {
        if (answer == null || !"success".equals(answer.get("result"))) {
            return;
        }
        Map<String, String> session = JsonUtils.parseLoginData(answer);
        CommonUtils.savePrefs(context, session, "user_info_car");
        CarEasyApplication.settingsData = String.valueOf(answer.get("model"));
        CarEasyApplication.driverTaskSwitch = session.containsKey("driverTaskSwitch") ? session.get("driverTaskSwitch") : "";
        CarEasyApplication.transferInRevokeFlag = session.containsKey("transferInRevokeFlag") ? session.get("transferInRevokeFlag") : "";
        CarEasyApplication.reasonMaskFlag = session.containsKey("reasonMaskFlag") ? session.get("reasonMaskFlag") : "";
        CarEasyApplication.routeSwitch = session.containsKey("routeSwitch") ? session.get("routeSwitch") : "";
        CarEasyApplication.appointmentOrderModifiable = session.containsKey("appointmentOrderModifiable") ? session.get("appointmentOrderModifiable") : "";
    }
}
