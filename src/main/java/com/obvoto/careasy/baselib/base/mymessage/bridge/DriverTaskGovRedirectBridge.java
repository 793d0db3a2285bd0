/*
 * Redirect bridge with no network step: onBefore switches the organisation with SwitchOrganUtil
 * type 0, and onAfter opens the driver task order list, while onDoing does nothing.
 */
package com.obvoto.careasy.baselib.base.mymessage.bridge;

import android.content.Context;

import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.base.redirectbrige.SimpleRedirectBridge;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;

public class DriverTaskGovRedirectBridge extends SimpleRedirectBridge {

    /**
     * Supplied at construction and passed to both the organisation switch and the navigator.
     */
    private Context context;

    public DriverTaskGovRedirectBridge(Context context) {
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
        ActivityNavigator.getInstance().openDriverTaskOrderList(context);
    }
}
