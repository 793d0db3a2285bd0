/*
 * Bundles the text, icon resource and click listener of one settings row. MineSettingAdapterNew
 * binds all three to an item view. It also compares settingName with the update-version string to
 * decide whether that row shows the version.
 */
package com.obvoto.careasy.organaffairs.beans;

import android.view.View;

/** A row of a settings grid: its name, icon and what a tap does. */
public class MineSettingBean {

    private String settingName;
    /**
     * A drawable resource id, which the adapter passes to setImageResource.
     */
    private int settingIcon;
    /**
     * May be null. The adapter still sets it on the row, clearing any listener a recycled view
     * had, so taps then do nothing.
     */
    private View.OnClickListener onClickListener;

    public String getSettingName() {
        return settingName;
    }

    public void setSettingName(String settingName) {
        this.settingName = settingName;
    }

    public int getSettingIcon() {
        return settingIcon;
    }

    public void setSettingIcon(int settingIcon) {
        this.settingIcon = settingIcon;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public MineSettingBean(String settingName, int settingIcon, View.OnClickListener onClickListener) {
        this.settingName = settingName;
        this.settingIcon = settingIcon;
        this.onClickListener = onClickListener;
    }
}
