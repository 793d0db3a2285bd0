/*
 * Read-only car record with no setters, filled by field name from JSON. Its pending count is named
 * waitStartOrderTotal, and the class shares no type with the gongwu CarBean.
 */
package com.obvoto.careasy.onekeyenforcelaw.rent.bean;

/**
 * 执法车（租赁平台）：可选车辆列表中的一辆车（JSON 字段名即属性名）
 */
public class RentCarBean {
    private String carId;
    private String carNo;
    /** 当前里程表读数 */
    private String currentWatch;
    /** 车辆状态，REPAIR 为维修中 */
    private String status;
    /** 出车公务数量 */
    private String missionCount;
    /** 待执行公务数量 */
    private String waitStartOrderTotal;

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

    public String getMissionCount() {
        return missionCount;
    }

    public String getWaitStartOrderTotal() {
        return waitStartOrderTotal;
    }
}
