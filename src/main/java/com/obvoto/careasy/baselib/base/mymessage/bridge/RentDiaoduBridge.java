/*
 * Two-stage redirect. This bridge switches organisation by step and saves the returned form data
 * in parseData. In onAfter it starts a DriverTaskModeBridge against showGoBackButtonUrl, which
 * fetches the driver task mode, stores it in the shared CarEasyApplication fields and opens a
 * screen chosen by this bridge's type.
 */
package com.obvoto.careasy.baselib.base.mymessage.bridge;

import android.content.Context;
import android.util.Log;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.base.redirectbrige.NetRedirectBridge;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.FormDataUtils;
import com.obvoto.careasy.baselib.config.ApiUrls;

import java.util.Map;

public class RentDiaoduBridge extends NetRedirectBridge {

    private Context context;
    /**
     * Becomes the mode of the follow-up DriverTaskModeBridge, where 1 and 2 open a screen and
     * other values open nothing.
     */
    private int type;
    private String extra;
    private boolean flag;
    private int step;

    /**
     * Leaves flag at its default of false, so the follow-up DriverTaskModeBridge receives false.
     */
    public RentDiaoduBridge(Context context, int type, String extra, int step) {
        this.context = context;
        this.type = type;
        this.extra = extra;
        this.step = step;
    }

    public RentDiaoduBridge(Context context, int type, boolean flag, String extra, int step) {
        this.context = context;
        this.type = type;
        this.extra = extra;
        this.flag = flag;
        this.step = step;
    }

    @Override
    public void onBefore() {

        // Steps other than 1 and 2 skip the organisation switch.
        if(1 == step) {
            SwitchOrganUtil.getInstance().applyType(context, 1);
        } else if(2 == step) {
            SwitchOrganUtil.getInstance().applyType(context, 2);
        }
    }

    @Override
    public void onAfter() {
        new DriverTaskModeBridge(context, type, flag).start(context, true, ApiUrls.showGoBackButtonUrl);
    }

    @Override
    public void onDoing() {

    }

    @Override
    public void parseData(Map<String, Object> model, Map<String, String> params) {
        try {

            FormDataUtils.saveFormData(context, model);

        } catch (Exception e) {
            CommonUtils.showToast(context, R.string.data_exception);
            Log.e("NetBridgeDemo", "postFormComplete: ", e);
        }
    }
}
