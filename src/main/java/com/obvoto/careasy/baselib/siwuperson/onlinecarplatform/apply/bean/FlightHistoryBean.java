/*
 * Holds one flight record: a record id, a flight number in fnum, a date string, and the departure
 * and arrival cities as both code and name. No field is validated and any may be null, and authId
 * and dateCreated are untyped Object values. toString prints the string fields in single quotes
 * and prints the two Object fields bare, through their own toString.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean;

public class FlightHistoryBean {

    private String userFlightRecordInfoId;
    /**
     * Typed as Object, so callers must check or cast the value before using it as a number or
     * string.
     */
    private Object authId;
    private String fnum;
    /**
     * Kept as raw text; nothing here parses or checks its format.
     */
    private String date;
    private String arrCityCode;
    private String deptCityCode;
    private String arrCityName;
    private String deptCityName;
    /**
     * Also untyped, so toString prints this value's own toString output rather than a formatted
     * date.
     */
    private Object dateCreated;

    public String getUserFlightRecordInfoId() {
        return userFlightRecordInfoId;
    }

    public void setUserFlightRecordInfoId(String userFlightRecordInfoId) {
        this.userFlightRecordInfoId = userFlightRecordInfoId;
    }

    public Object getAuthId() {
        return authId;
    }

    public void setAuthId(Object authId) {
        this.authId = authId;
    }

    public String getFnum() {
        return fnum;
    }

    public void setFnum(String fnum) {
        this.fnum = fnum;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getArrCityCode() {
        return arrCityCode;
    }

    public void setArrCityCode(String arrCityCode) {
        this.arrCityCode = arrCityCode;
    }

    public String getDeptCityCode() {
        return deptCityCode;
    }

    public void setDeptCityCode(String deptCityCode) {
        this.deptCityCode = deptCityCode;
    }

    public String getArrCityName() {
        return arrCityName;
    }

    public void setArrCityName(String arrCityName) {
        this.arrCityName = arrCityName;
    }

    public String getDeptCityName() {
        return deptCityName;
    }

    public void setDeptCityName(String deptCityName) {
        this.deptCityName = deptCityName;
    }

    public Object getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Object dateCreated) {
        this.dateCreated = dateCreated;
    }

    @Override
    public String toString() {
        return "FlightHistoryBean{" +
                "userFlightRecordInfoId='" + userFlightRecordInfoId + '\'' +
                ", authId=" + authId +
                ", fnum='" + fnum + '\'' +
                ", date='" + date + '\'' +
                ", arrCityCode='" + arrCityCode + '\'' +
                ", deptCityCode='" + deptCityCode + '\'' +
                ", arrCityName='" + arrCityName + '\'' +
                ", deptCityName='" + deptCityName + '\'' +
                ", dateCreated=" + dateCreated +
                '}';
    }
}
