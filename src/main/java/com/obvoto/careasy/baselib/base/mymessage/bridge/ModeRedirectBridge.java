/*
 * Switches organisation with type 0 in onBefore, then in onAfter runs either the centralized
 * dispatch check or the JiaoCar verify screen, chosen by the constructor's mode. There is no
 * network step.
 */
package com.obvoto.careasy.baselib.base.mymessage.bridge;

import android.content.Context;

import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.base.redirectbrige.SimpleRedirectBridge;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.OrderDispatchHelper;

public class ModeRedirectBridge extends SimpleRedirectBridge {

    private Context context;

    private int mode;

    public ModeRedirectBridge(Context context, int mode) {
        this.context = context;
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
        // Only 1 and 2 are handled; any other mode leaves the user on the current screen after the
        // organisation switch.
        switch (mode) {
            case 1:
                OrderDispatchHelper.getInstance().checkCentralizedDispatch(context);
                break;
            case 2:
                ActivityNavigator.getInstance().openJiaoCarVerify();
                break;
        }
    }
}
