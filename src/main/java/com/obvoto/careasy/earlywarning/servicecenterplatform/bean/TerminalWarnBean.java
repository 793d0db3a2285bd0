/*
 * Serializable record of one alarm raised by a vehicle's terminal device, holding the plate,
 * device id, alarm code and text, time, address and owning organisation. All values are plain
 * strings, and it carries the same alarmtype/alarmcontent pair as WarnDescTypeBean.
 */
package com.obvoto.careasy.earlywarning.servicecenterplatform.bean;

import java.io.Serializable;

/**
 * 终端告警
 */

public class TerminalWarnBean implements Serializable {
    private String id;
    private String carno;//车牌号
    private String terminalId;//设备id
    /**
     * Alarm type code kept as text; alarmcontent holds its human-readable description.
     */
    private String alarmtype;
    private String alarmcontent;//告警描述
    /**
     * Alarm time as an unparsed string, so ordering or filtering by time requires parsing first.
     */
    private String  daq_time;//报警时间
    private String address;//地址
    /**
     * Message status kept as an uninterpreted string; no values are checked here.
     */
    private String msg_status;
    private String carSign;//车辆Id
    private String organName;//所属机构

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getAlarmtype() {
        return alarmtype;
    }

    public void setAlarmtype(String alarmtype) {
        this.alarmtype = alarmtype;
    }



    public String getAlarmcontent() {
        return alarmcontent;
    }

    public void setAlarmcontent(String alarmcontent) {
        this.alarmcontent = alarmcontent;
    }

    public String getDaq_time() {
        return daq_time;
    }

    public void setDaq_time(String daq_time) {
        this.daq_time = daq_time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMsg_status() {
        return msg_status;
    }

    public void setMsg_status(String msg_status) {
        this.msg_status = msg_status;
    }

    public String getCarSign() {
        return carSign;
    }

    public void setCarSign(String carSign) {
        this.carSign = carSign;
    }
}
