/*
 * Data holder for the full details of one bus line: the same line fields as a list entry plus stop
 * count, ticket-sale and up-shelf settings, the up-shelf time, and the line's shifts as
 * LineShiftBean objects, each carrying its own schedules. Every field is a plain getter and setter
 * pair that stores and returns values unchanged.
 */
package com.obvoto.careasy.scheduledbus.management.bean;

import java.util.List;

public class BusInfoDetailsModel {

    private String lineBaseId;
    private String name;
    private String shiftTypeName;
    private String temporaryType;
    private String status;
    /**
     * Kept as a String here, unlike the int lineSiteCount of LineShiftBean, so any arithmetic
     * needs parsing first.
     */
    private String siteCount;
    private String saleTicketType;
    private String upShelfType;
    /**
     * Each LineShiftBean holds the schedule list that LineShiftScheduleListAdapter renders; this
     * list is null until set.
     */
    private List<LineShiftBean> lineShiftAppList;
    /**
     * Stored as the text it was given; nothing in this class parses it as a date.
     */
    private String upShelfTime;
    /**
     * Getters return the stored lists themselves, not copies.
     */
    private List<LineCycle> lineCirculContentList;
    private String labelNameStr;

    public String getLineBaseId() {
        return lineBaseId;
    }

    public void setLineBaseId(String lineBaseId) {
        this.lineBaseId = lineBaseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShiftTypeName() {
        return shiftTypeName;
    }

    public void setShiftTypeName(String shiftTypeName) {
        this.shiftTypeName = shiftTypeName;
    }

    public String getTemporaryType() {
        return temporaryType;
    }

    public void setTemporaryType(String temporaryType) {
        this.temporaryType = temporaryType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSiteCount() {
        return siteCount;
    }

    public void setSiteCount(String siteCount) {
        this.siteCount = siteCount;
    }

    public String getSaleTicketType() {
        return saleTicketType;
    }

    public void setSaleTicketType(String saleTicketType) {
        this.saleTicketType = saleTicketType;
    }

    public String getUpShelfType() {
        return upShelfType;
    }

    public void setUpShelfType(String upShelfType) {
        this.upShelfType = upShelfType;
    }

    public List<LineShiftBean> getLineShiftAppList() {
        return lineShiftAppList;
    }

    public void setLineShiftAppList(List<LineShiftBean> lineShiftAppList) {
        this.lineShiftAppList = lineShiftAppList;
    }

    public List<LineCycle> getLineCirculContentList() {
        return lineCirculContentList;
    }

    public void setLineCirculContentList(List<LineCycle> lineCirculContentList) {
        this.lineCirculContentList = lineCirculContentList;
    }

    public String getUpShelfTime() {
        return upShelfTime;
    }

    public void setUpShelfTime(String upShelfTime) {
        this.upShelfTime = upShelfTime;
    }

    public String getLabelNameStr() {
        return labelNameStr;
    }

    public void setLabelNameStr(String labelNameStr) {
        this.labelNameStr = labelNameStr;
    }
}
