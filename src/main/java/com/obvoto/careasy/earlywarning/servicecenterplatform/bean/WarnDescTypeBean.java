/*
 * Serializable pair mapping an alarm type code to its description text, using the same two field
 * names as the matching fields of TerminalWarnBean.
 */
package com.obvoto.careasy.earlywarning.servicecenterplatform.bean;

import java.io.Serializable;

/**
 * 终端告警描述实体
 */
public class WarnDescTypeBean implements Serializable {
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
