/*
 * Holds one hotel scheme record as a Serializable bean: hotel name and id, stay and leave times, a
 * remark and four room counts. Setters store values unchecked, so a count may be negative and an
 * unset one reads as 0, and no total room count is computed.
 */
package com.obvoto.careasy.officialreceptions.beans;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the runtime computes one from the class shape, so changing
 * its fields stops earlier serialized instances from being read.
 */
public class UseHotelSchemeBeans implements Serializable {

    private String hotelName;
    private String hotelId;
    private String id;
    private String leaveTime;
    private int luxSuiteNum;
    private String remark;
    private int separateNum;
    private int standardNum;
    /**
     * stayTime and leaveTime are plain strings; nothing checks their format or that leaveTime
     * comes after stayTime.
     */
    private String stayTime;
    private int suiteNum;

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    public int getLuxSuiteNum() {
        return luxSuiteNum;
    }

    public void setLuxSuiteNum(int luxSuiteNum) {
        this.luxSuiteNum = luxSuiteNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getSeparateNum() {
        return separateNum;
    }

    public void setSeparateNum(int separateNum) {
        this.separateNum = separateNum;
    }

    public int getStandardNum() {
        return standardNum;
    }

    public void setStandardNum(int standardNum) {
        this.standardNum = standardNum;
    }

    public String getStayTime() {
        return stayTime;
    }

    public void setStayTime(String stayTime) {
        this.stayTime = stayTime;
    }

    public int getSuiteNum() {
        return suiteNum;
    }

    public void setSuiteNum(int suiteNum) {
        this.suiteNum = suiteNum;
    }
}
