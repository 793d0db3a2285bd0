/*
 * Holds one terminal warning row. The nested DTOTerminalWarn wraps a list of these rows together
 * with the person who handles them, so one list answer carries both the rows and the contact. All
 * values are kept as text. Only the row's organisation name can be changed after reading.
 */
package com.obvoto.careasy.earlywarning.gongwuplatform.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A terminal (vehicle network) warning of the official-car list.
 */
public class GWTerminalExpBean implements Serializable {

    private String id;
    private String carno;
    private String organName;
    private String alarmtype;
    private String daq_time;
    private String terminalId;
    private String address;
    private String alarmcontent;
    private String carAttrName;
    /**
     * The message status stays as the text the server sent.
     */
    private String msg_status;

    public String getId() {
        return id;
    }

    public String getCarno() {
        return carno;
    }

    public String getOrganName() {
        return organName;
    }

    /**
     * The only setter on a row, so the organisation name can be replaced after the row is read.
     */
    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getAlarmtype() {
        return alarmtype;
    }

    public String getDaq_time() {
        return daq_time;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getAddress() {
        return address;
    }

    public String getAlarmcontent() {
        return alarmcontent;
    }

    public String getCarAttrName() {
        return carAttrName;
    }

    public String getMsg_status() {
        return msg_status;
    }

    /** The terminal warning list answer: the page of warnings and the user who handles them. */
    public static class DTOTerminalWarn implements Serializable {

        /**
         * These contact details belong to the whole answer, not to any single row, so they are
         * shown once for the list.
         */
        private String realName;
        private String userPhone;
        private String organName;
        /**
         * The page of rows. It can be null when the answer carries none, so callers must check
         * before looping.
         */
        private List<GWTerminalExpBean> warningInfoVoList;

        public String getRealName() {
            return realName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getOrganName() {
            return organName;
        }

        public List<GWTerminalExpBean> getWarningInfoVoList() {
            return warningInfoVoList;
        }
    }

}
