/*
 * Switches organisation with type 0 and then starts the oil application check through
 * OilApplyUtils.startOilCheckWithDeploy. Unlike RefuelingRedirectBridge, the switch type is fixed
 * and the deploy variant of the check is used.
 */
package com.obvoto.careasy.baselib.base.mymessage.bridge;

import android.content.Context;

import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.base.redirectbrige.SimpleRedirectBridge;
import com.obvoto.careasy.baselib.library.utils.OilApplyUtils;

public class RefuelingGovRedirectBridge extends SimpleRedirectBridge {

    private Context context;

    public RefuelingGovRedirectBridge(Context context) {
        this.context = context;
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
        OilApplyUtils.startOilCheckWithDeploy(context, "0", "0", 1);
    }
}
