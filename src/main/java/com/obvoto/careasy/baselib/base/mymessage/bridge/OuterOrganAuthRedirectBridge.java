/*
 * Network bridge that reads the checkOuterOrganAuth value from the server reply in parseData. In
 * onAfter it hands that value, with the constructor's mode, to the use-car verify screen. The
 * organisation is switched with type 0 in onBefore.
 */
package com.obvoto.careasy.baselib.base.mymessage.bridge;

import android.content.Context;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.base.redirectbrige.NetRedirectBridge;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.Map;

public class OuterOrganAuthRedirectBridge extends NetRedirectBridge {

    private Context context;
    private int mode;
    /**
     * Stays null until parseData sees result "success" with a model that contains
     * checkOuterOrganAuth. onAfter passes whatever this field holds at that time.
     */
    private String organAuth;

    public OuterOrganAuthRedirectBridge(Context mContext, int mode) {
        this.context = mContext;
        this.mode = mode;
    }

    @Override
    public void onBefore() {
        SwitchOrganUtil.getInstance().applyType(context, 0);
    }

    @Override
    public void onDoing() {

    }

    @Override
    public void onAfter() {
        ActivityNavigator.getInstance().openUseCarVerify(context, mode, organAuth);
    }

    @Override
    public void parseData(Map<String, Object> model, Map<String, String> params) {
        try {
            String result = (String) model.get("result");
            String message = (String) model.get("message");

            if ("success".equals(result)) {
                // The model is read as a string holding JSON and parsed again. A non-string value
                // throws a ClassCastException, which ends in the data error toast.
                Map<String, Object> data = JsonUtils.jsonToMap((String) model.get("model"));
                organAuth = (String) data.get("checkOuterOrganAuth");

            } else {
                // For any result other than "success", the server's message is shown and organAuth
                // is left unset.
                CommonUtils.showMessage(context, message);
            }

        } catch (Exception e) {
            CommonUtils.showToast(context, R.string.data_exception);
        }
    }
}
