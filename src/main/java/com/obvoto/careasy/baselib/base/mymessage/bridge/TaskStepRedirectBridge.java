/*
 * Switches organisation by step in onBefore, where 1 applies type 1, 2 applies type 2 and other
 * steps do nothing. onAfter opens the rent use-car verify screen with the constructor's mode.
 * There is no network step.
 */
package com.obvoto.careasy.baselib.base.mymessage.bridge;

import android.content.Context;

import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.base.redirectbrige.SimpleRedirectBridge;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;

public class TaskStepRedirectBridge extends SimpleRedirectBridge {

    private Context context;
    /**
     * Passed unchanged to openRentUseCarVerify; this class does not check its range.
     */
    private int mode;
    private int step;

    public TaskStepRedirectBridge(Context context, int mode, int step) {
        this.context = context;
        this.mode = mode;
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
        ActivityNavigator.getInstance().openRentUseCarVerify(context, mode);
    }
}
