/*
 * Holds the data for one settings entry: two text labels, two int icon values and the click
 * handler to attach. Each value is stored by reference as given, with no null checks.
 */
package com.obvoto.careasy.organaffairs.beans;

import android.view.View;

public class FgbMineSettingBean {
    private String settingName;
    private String settingName1;
    private int settingIcon;
    private int settingIcon1;
    private View.OnClickListener onClickListener;

    /**
     * Arguments come in the order name, icon, name1, icon1, listener, so the two names and the two
     * icons interleave; swapping the two Strings or the two ints still compiles and silently shows
     * the wrong pairing.
     */
    public FgbMineSettingBean(String settingName, int settingIcon, String settingName1, int settingIcon1, View.OnClickListener onClickListener) {
        this.settingName = settingName;
        this.settingName1 = settingName1;
        this.settingIcon = settingIcon;
        this.settingIcon1 = settingIcon1;
        this.onClickListener = onClickListener;
    }

    public String getSettingName() {
        return settingName;
    }

    public void setSettingName(String settingName) {
        this.settingName = settingName;
    }

    public String getSettingName1() {
        return settingName1;
    }

    public void setSettingName1(String settingName1) {
        this.settingName1 = settingName1;
    }

    public int getSettingIcon() {
        return settingIcon;
    }

    public void setSettingIcon(int settingIcon) {
        this.settingIcon = settingIcon;
    }

    public int getSettingIcon1() {
        return settingIcon1;
    }

    public void setSettingIcon1(int settingIcon1) {
        this.settingIcon1 = settingIcon1;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
