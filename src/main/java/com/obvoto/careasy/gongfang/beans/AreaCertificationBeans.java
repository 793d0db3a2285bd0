/*
 * Stores per-room-type area statistics for one organization: room count, build, use and checked
 * area totals, and a sort position, each behind a plain getter and setter with no derived values.
 */
package com.obvoto.careasy.gongfang.beans;

public class AreaCertificationBeans {

    /**
     * Numeric fields default to 0 and strings to null until set; the three area totals are
     * doubles, so fractional square-metre values are kept.
     */
    private String roomTypeId; //房间类型ID
    private String roomTypeName; //房间类型名称
    private int roomNum; //房间数量
    private double roomBuildAreaSum; //建筑总面积
    private double roomUserAreaSum; //使用总面积
    private double checkAreaSum; //核定总面积
    private String organName; //所属机关单位
    private int sortNo; //排序

    public String getRoomTypeId() {
        return roomTypeId;
    }

    public void setRoomTypeId(String roomTypeId) {
        this.roomTypeId = roomTypeId;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public double getRoomBuildAreaSum() {
        return roomBuildAreaSum;
    }

    public void setRoomBuildAreaSum(double roomBuildAreaSum) {
        this.roomBuildAreaSum = roomBuildAreaSum;
    }

    public double getRoomUserAreaSum() {
        return roomUserAreaSum;
    }

    public void setRoomUserAreaSum(double roomUserAreaSum) {
        this.roomUserAreaSum = roomUserAreaSum;
    }

    public double getCheckAreaSum() {
        return checkAreaSum;
    }

    public void setCheckAreaSum(double checkAreaSum) {
        this.checkAreaSum = checkAreaSum;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }
}
