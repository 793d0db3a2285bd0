/*
 * Starts the oil application check after switching organisation by step: step 1 applies type 1 and
 * step 2 applies type 2. Any other step skips the switch but still starts the check.
 */
package com.obvoto.careasy.baselib.base.mymessage.bridge;

import android.content.Context;

import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.base.redirectbrige.SimpleRedirectBridge;
import com.obvoto.careasy.baselib.library.utils.OilApplyUtils;

public class RefuelingRedirectBridge extends SimpleRedirectBridge {

    private Context context;
    private int step;

    public RefuelingRedirectBridge(Context context, int step) {
        this.context = context;
        this.step = step;
    }

    @Override
    public void onBefore() {
        if(1 == step) {
            SwitchOrganUtil.getInstance().applyType(context, 1);
        } else if(2 == step) {
            SwitchOrganUtil.getInstance().applyType(context, 2);
        }
    }

    @Override
    public void onDoing() {

    }

    @Override
    public void onAfter() {
        // Takes the same arguments as the deploy variant in RefuelingGovRedirectBridge, but calls
        // startOilCheck instead.
        OilApplyUtils.startOilCheck(context, "0", "0", 1);
    }
}
