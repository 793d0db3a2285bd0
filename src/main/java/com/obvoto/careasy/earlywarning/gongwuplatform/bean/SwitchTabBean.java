/*
 * Holds two on/off settings, for terminal alarm warnings and for speed alarms, as raw strings with
 * no conversion to boolean.
 */
package com.obvoto.careasy.earlywarning.gongwuplatform.bean;

import java.io.Serializable;

public class SwitchTabBean implements Serializable {
    private String isOpenTerminalAlarmWarning;
    private String isOpenSpeedAlarm;

    public String getIsOpenTerminalAlarmWarning() {
        return isOpenTerminalAlarmWarning;
    }

    public void setIsOpenTerminalAlarmWarning(String isOpenTerminalAlarmWarning) {
        this.isOpenTerminalAlarmWarning = isOpenTerminalAlarmWarning;
    }

    public String getIsOpenSpeedAlarm() {
        return isOpenSpeedAlarm;
    }

    public void setIsOpenSpeedAlarm(String isOpenSpeedAlarm) {
        this.isOpenSpeedAlarm = isOpenSpeedAlarm;
    }
}
