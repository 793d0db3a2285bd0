/*
 * Holds one lodging sub-plan's details as thirteen String fields, each with a plain getter and
 * setter. Dates, counts and state are all strings, so nothing is parsed or checked here and an
 * unset field stays null. Being Serializable, an instance can be passed in a Bundle or an Intent
 * extra.
 */
package com.obvoto.careasy.officialreceptions.beans;

import java.io.Serializable;

/**
 * 住宿子计划详情
 */
public class HotelSubSchemeDetailBeans implements Serializable {
    private String subPlanNo;
    private String state;
    /**
     * The stay start and end are separate strings; their format and order are not checked.
     */
    private String stayStartTime;
    private String stayEndTime;
    private String hotelName;
    private String roomTypeName;
    /**
     * Kept as text, so any arithmetic needs parsing first, and a non-numeric value fails only
     * there.
     */
    private String roomNum;
    /**
     * A single String, so several people, if any, arrive together in one text.
     */
    private String roomPersons;
    private String remark;
    private String receivePlatName;
    /**
     * The handle* fields sit beside the stay and room fields; the class copies nothing between
     * them, so each is set on its own.
     */
    private String handleRoomName;
    private String handleStartTime;
    private String handleEndTime;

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

    public String getStayStartTime() {
        return stayStartTime;
    }

    public void setStayStartTime(String stayStartTime) {
        this.stayStartTime = stayStartTime;
    }

    public String getStayEndTime() {
        return stayEndTime;
    }

    public void setStayEndTime(String stayEndTime) {
        this.stayEndTime = stayEndTime;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public String getRoomPersons() {
        return roomPersons;
    }

    public void setRoomPersons(String roomPersons) {
        this.roomPersons = roomPersons;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReceivePlatName() {
        return receivePlatName;
    }

    public void setReceivePlatName(String receivePlatName) {
        this.receivePlatName = receivePlatName;
    }

    public String getHandleRoomName() {
        return handleRoomName;
    }

    public void setHandleRoomName(String handleRoomName) {
        this.handleRoomName = handleRoomName;
    }

    public String getHandleStartTime() {
        return handleStartTime;
    }

    public void setHandleStartTime(String handleStartTime) {
        this.handleStartTime = handleStartTime;
    }

    public String getHandleEndTime() {
        return handleEndTime;
    }

    public void setHandleEndTime(String handleEndTime) {
        this.handleEndTime = handleEndTime;
    }
}
