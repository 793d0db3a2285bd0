/*
 * Carries one driver entry as a plain serializable value object. Every property is a String held
 * in a private field and exposed through a getter and setter that do no validation, and no field
 * is linked to another. Nothing is initialised, so each property reads as null until its setter
 * runs. A caller that needs a number from a count such as thisMonthOutCarNum or startOrderTotal
 * must parse the text itself.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure.
 * Adding, removing or retyping a field makes previously serialized instances fail to deserialize.
 */
public class DiaoduDriverListBean implements Serializable {

    private String namePinYin;

    private String driverUserId;

    private String driverUserRealName;

    private String driverUserPhone;

    private String rejectOrder;

    private String thisMonthOutCarNum;

    private String startOrderTotal;

    private String waitStartOrderTotal;
    /**
     * driverId, driverPhone and driverName are stored separately from the driverUser fields above.
     * Setting one group leaves the other unchanged, so a reader must use whichever group was
     * filled.
     */
    private String driverId;
    private String driverPhone;

    private String driverName;
    private String workStatus;

    public String getNamePinYin() {
        return namePinYin;
    }

    public void setNamePinYin(String namePinYin) {
        this.namePinYin = namePinYin;
    }

    public String getDriverUserId() {
        return driverUserId;
    }

    public void setDriverUserId(String driverUserId) {
        this.driverUserId = driverUserId;
    }

    public String getDriverUserRealName() {
        return driverUserRealName;
    }

    public void setDriverUserRealName(String driverUserRealName) {
        this.driverUserRealName = driverUserRealName;
    }

    public String getDriverUserPhone() {
        return driverUserPhone;
    }

    public void setDriverUserPhone(String driverUserPhone) {
        this.driverUserPhone = driverUserPhone;
    }

    public String getRejectOrder() {
        return rejectOrder;
    }

    public void setRejectOrder(String rejectOrder) {
        this.rejectOrder = rejectOrder;
    }

    public String getThisMonthOutCarNum() {
        return thisMonthOutCarNum;
    }

    public void setThisMonthOutCarNum(String thisMonthOutCarNum) {
        this.thisMonthOutCarNum = thisMonthOutCarNum;
    }

    public String getStartOrderTotal() {
        return startOrderTotal;
    }

    public void setStartOrderTotal(String startOrderTotal) {
        this.startOrderTotal = startOrderTotal;
    }

    public String getWaitStartOrderTotal() {
        return waitStartOrderTotal;
    }

    public void setWaitStartOrderTotal(String waitStartOrderTotal) {
        this.waitStartOrderTotal = waitStartOrderTotal;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }
}
