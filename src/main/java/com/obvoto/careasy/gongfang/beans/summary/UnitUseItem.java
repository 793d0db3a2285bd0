/*
 * Holds one use-status slice as names plus numeric totals: room count and use count as int, build
 * area and use area as double. Its numbers are ready for arithmetic, and unset numeric fields read
 * as 0 or 0.0 rather than null, while the three string fields do start null.
 */
package com.obvoto.careasy.gongfang.beans.summary;

/** A use-status slice of a yard: rooms, areas and use count; useStatus picks the list it opens. */
public class UnitUseItem {
    private String name;
    private String unitName;
    private String useStatus;
    private int roomNum;
    /**
     * buildAreaSum and useArea are double, so sums of decimal areas can carry binary rounding: 0.1
     * + 0.2 reads back as 0.30000000000000004.
     */
    private double buildAreaSum;
    private int useCount;
    private double useArea;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(String useStatus) {
        this.useStatus = useStatus;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public double getBuildAreaSum() {
        return buildAreaSum;
    }

    public void setBuildAreaSum(double buildAreaSum) {
        this.buildAreaSum = buildAreaSum;
    }

    public int getUseCount() {
        return useCount;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    public double getUseArea() {
        return useArea;
    }

    public void setUseArea(double useArea) {
        this.useArea = useArea;
    }
}
