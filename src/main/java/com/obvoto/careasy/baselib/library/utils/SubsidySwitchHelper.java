/*
 * Tracks whether a subsidy switch is on and shows or hides the row that holds it. Switch listeners
 * keep subsidyOpen in step with the user's toggles. setSubsidyVisible needs a prior bind.
 * setSubsidyOpen uses the switch field, which only initWithActivity stores.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.view.SwitchButton;

/**
 * 说明：是否给到补贴 switch button 布局绑定
 */

public class SubsidySwitchHelper {

//    是否显示 布局
    private LinearLayout subsidyLayout;
//    是否是打开状态
    private boolean subsidyOpen;
//    switch button 按钮
    private SwitchButton subsidySwitch;


    /**
     * Unlike bindView, keeps the switch in a field and leaves both its state and subsidyOpen
     * unchanged.
     */
    public void initWithActivity(Activity mAct) {
        subsidyLayout = (LinearLayout) mAct.findViewById(R.id.ll_subsidy);
        subsidySwitch = (SwitchButton) mAct.findViewById(R.id.sw_subsidy);
        subsidySwitch.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void onSwitchOn() {
                subsidyOpen = true;
            }
            @Override
            public void onSwitchOff() {
                subsidyOpen = false;
            }
        });
    }


    /**
     * Updates the flag directly rather than relying on the switch listener to do it.
     */
    public void setSubsidyOpen(boolean subsidyOpen) {
        this.subsidyOpen = subsidyOpen;
        if (subsidyOpen) {
            subsidySwitch.setIsOpen(true);
        } else {
            subsidySwitch.setIsOpen(false);
        }
    }

    // 绑定布局，开关只在局部变量中使用
    public void bindView(View view) {
        subsidyLayout = (LinearLayout) view.findViewById(R.id.ll_subsidy);
        SwitchButton subsidySwitch = (SwitchButton) view.findViewById(R.id.sw_subsidy);
        // The switch starts off here, and subsidyOpen is reset to match it.
        subsidyOpen = false;
        subsidySwitch.setIsOpen(false);
        subsidySwitch.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void onSwitchOn() {
                subsidyOpen = true;
            }
            @Override
            public void onSwitchOff() {
                subsidyOpen = false;
            }
        });
    }


    public boolean isSubsidyOpen() {
        return subsidyOpen;
    }



    /**
     * Uses GONE rather than INVISIBLE, so the hidden row takes up no space in the layout.
     */
    public void setSubsidyVisible(boolean show) {
        if (show) {
            subsidyLayout.setVisibility(View.VISIBLE);
        } else {
            subsidyLayout.setVisibility(View.GONE);
        }
    }

}
