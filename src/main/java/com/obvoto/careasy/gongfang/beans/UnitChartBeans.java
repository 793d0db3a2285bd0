/*
 * Holds one row of per-room-type totals: the type's id and name, a room count, three area sums,
 * and an organization name with a sort number. It implements Serializable without declaring a
 * serialVersionUID, so its stream id changes whenever its fields change; nothing here computes the
 * sums.
 */
package com.obvoto.careasy.gongfang.beans;

import java.io.Serializable;

//统计单位
public class UnitChartBeans implements Serializable {

    private String roomTypeId;
    private String roomTypeName;
    /**
     * roomNum is an int count while the sums below are doubles; the class does not check that a
     * count of zero comes with sums of zero.
     */
    private int roomNum;
    private double roomBuildAreaSum;
    private double roomUserAreaSum;
    private double checkAreaSum;
    private String organName;
    /**
     * sortNo is a plain int starting at 0; the class is not Comparable, so ordering rows by it is
     * left to the caller.
     */
    private int sortNo;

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
