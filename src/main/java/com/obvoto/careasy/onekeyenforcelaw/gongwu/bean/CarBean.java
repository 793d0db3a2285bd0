/*
 * Read-only car record: with no setters, its fields get values only from the JSON parser matching
 * them by name, and counts and odometer reading stay strings.
 */
package com.obvoto.careasy.onekeyenforcelaw.gongwu.bean;

/**
 * 执法车：可选车辆列表与申请单 applyCarinfoList 中的一辆车（JSON 字段名即属性名）
 */
public class CarBean {
    private String carId;
    private String carNo;
    /** 当前里程表读数 */
    private String currentWatch;
    /** 车辆状态，REPAIR 为维修中，USE 为出车中 */
    private String status;
    /** 待执行公务数量 */
    private String waitOrderCount;
    /** 出车公务数量 */
    private String missionCount;

    public String getCarId() {
        return carId;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getCurrentWatch() {
        return currentWatch;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Null if the field was never set; parse before comparing numerically.
     */
    public String getWaitOrderCount() {
        return waitOrderCount;
    }

    public String getMissionCount() {
        return missionCount;
    }
}
