/*
 * Pairs an alarm type string with its alarm content text, with accessors only and no checks on
 * either value.
 */
package com.obvoto.careasy.earlywarning.gongwuplatform.bean;

import java.io.Serializable;

public class WarnTypeBean implements Serializable {
    private String alarmcontent;
    private String alarmtype;

    public String getAlarmcontent() {
        return alarmcontent;
    }

    public void setAlarmcontent(String alarmcontent) {
        this.alarmcontent = alarmcontent;
    }

    public String getAlarmtype() {
        return alarmtype;
    }

    public void setAlarmtype(String alarmtype) {
        this.alarmtype = alarmtype;
    }
}
