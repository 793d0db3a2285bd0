/*
 * Holds one meeting sub-plan as plain Serializable data: an id, meetType with meetTypeName,
 * hotelId with hotelSite, a person count, the meeting name, a start time and a remark, each with a
 * getter and setter. No field is checked, parsed or derived here; startTime stays the string it
 * was given.
 */
package com.obvoto.careasy.officialreceptions.beans;

import java.io.Serializable;

/**
 * 会议子计划
 */
public class UseMeetingSchemeBeans implements Serializable {
    private String id;
    /**
     * meetType and meetTypeName are set separately; nothing here keeps the pair in step, and the
     * same holds for hotelId and hotelSite.
     */
    private String meetType;
    private String meetTypeName;
    private String hotelId;
    private String hotelSite;
    /**
     * 0 until set; no range check, so any int, negative included, is stored as given.
     */
    private int personNum;
    private String meetName;
    private String startTime;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMeetType() {
        return meetType;
    }

    public void setMeetType(String meetType) {
        this.meetType = meetType;
    }

    public String getMeetTypeName() {
        return meetTypeName;
    }

    public void setMeetTypeName(String meetTypeName) {
        this.meetTypeName = meetTypeName;
    }

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getHotelSite() {
        return hotelSite;
    }

    public void setHotelSite(String hotelSite) {
        this.hotelSite = hotelSite;
    }

    public int getPersonNum() {
        return personNum;
    }

    public void setPersonNum(int personNum) {
        this.personNum = personNum;
    }

    public String getMeetName() {
        return meetName;
    }

    public void setMeetName(String meetName) {
        this.meetName = meetName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
