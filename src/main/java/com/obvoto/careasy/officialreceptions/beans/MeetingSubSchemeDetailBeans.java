/*
 * Holds one meeting sub-plan's details as seventeen String fields, each with a plain getter and
 * setter. Times, counts, flags and state are all strings, so nothing is parsed, validated or
 * cross-checked here, and a field never set stays null. Being Serializable, an instance can be
 * passed in a Bundle or an Intent extra.
 */
package com.obvoto.careasy.officialreceptions.beans;

import java.io.Serializable;

/**
 * 会议子计划详情
 */
public class MeetingSubSchemeDetailBeans implements Serializable {
    private String subPlanNo;
    private String state;
    private String name;
    private String hotelName;
    /**
     * A flag kept as text, not a boolean, so callers compare it as a string and a missing value is
     * null.
     */
    private String isSecrecy;
    /**
     * Start and end are separate strings; their format and order are not checked.
     */
    private String startTime;
    private String endTime;
    /**
     * Kept as text and not compared with attendPersons, so the two can disagree.
     */
    private String personNum;
    private String attendPersons;
    /**
     * Equipment and services each arrive as one String, however many items they name.
     */
    private String meetingEquip;
    private String meetingServices;
    private String receivePlatName;
    private String roomName;
    /**
     * The room times are stored apart from startTime and endTime; the class keeps no link between
     * the two pairs.
     */
    private String roomStartTime;
    private String roomEndTime;
    /**
     * The staff name and phone number are set independently, and the phone is not format checked.
     */
    private String serviceStaff;
    private String staffPhoneNo;

    public String getSubPlanNo() {
        return subPlanNo;
    }

    public void setSubPlanNo(String subPlanNo) {
        this.subPlanNo = subPlanNo;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getIsSecrecy() {
        return isSecrecy;
    }

    public void setIsSecrecy(String isSecrecy) {
        this.isSecrecy = isSecrecy;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPersonNum() {
        return personNum;
    }

    public void setPersonNum(String personNum) {
        this.personNum = personNum;
    }

    public String getAttendPersons() {
        return attendPersons;
    }

    public void setAttendPersons(String attendPersons) {
        this.attendPersons = attendPersons;
    }

    public String getMeetingEquip() {
        return meetingEquip;
    }

    public void setMeetingEquip(String meetingEquip) {
        this.meetingEquip = meetingEquip;
    }

    public String getMeetingServices() {
        return meetingServices;
    }

    public void setMeetingServices(String meetingServices) {
        this.meetingServices = meetingServices;
    }

    public String getReceivePlatName() {
        return receivePlatName;
    }

    public void setReceivePlatName(String receivePlatName) {
        this.receivePlatName = receivePlatName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomStartTime() {
        return roomStartTime;
    }

    public void setRoomStartTime(String roomStartTime) {
        this.roomStartTime = roomStartTime;
    }

    public String getRoomEndTime() {
        return roomEndTime;
    }

    public void setRoomEndTime(String roomEndTime) {
        this.roomEndTime = roomEndTime;
    }

    public String getServiceStaff() {
        return serviceStaff;
    }

    public void setServiceStaff(String serviceStaff) {
        this.serviceStaff = serviceStaff;
    }

    public String getStaffPhoneNo() {
        return staffPhoneNo;
    }

    public void setStaffPhoneNo(String staffPhoneNo) {
        this.staffPhoneNo = staffPhoneNo;
    }
}
