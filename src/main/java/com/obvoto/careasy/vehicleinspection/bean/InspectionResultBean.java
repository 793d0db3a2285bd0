/*
 * Holds the values of one vehicle check as sent to addCarCheck. Every field is a String with a
 * plain getter and setter. Mileage and fee are therefore sent exactly as typed, with no number
 * check here. The check screen fills every field. It gives checkStatus a pass or fail code and
 * checkProjectJson a JSON copy of the check items.
 */
package com.obvoto.careasy.vehicleinspection.bean;

/**
 * 车辆检查结果：检查页填写、结果对话框确认后提交（addCarCheck 的参数）
 */
public class InspectionResultBean {
    /**
     * Set from the order_sn the task picker returns. It stays null when no task was chosen.
     */
    private String orderCarSn;
    private String carNo;
    private String carId;
    private String checkerName;
    private String checkMile;
    private String checkUnit;
    private String checkAddress;
    /**
     * Kept as text, so an empty input becomes an empty string rather than zero.
     */
    private String checkFee;
    /** QUALIFIED or UNQUALIFIED */
    private String checkStatus;
    private String remark;
    /** The check items (InspectionItem) as JSON. */
    private String checkProjectJson;
    /**
     * The check screen always sets this to an empty string.
     */
    private String imgStr;

    public String getOrderCarSn() {
        return orderCarSn;
    }

    public void setOrderCarSn(String orderCarSn) {
        this.orderCarSn = orderCarSn;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCheckerName() {
        return checkerName;
    }

    public void setCheckerName(String checkerName) {
        this.checkerName = checkerName;
    }

    public String getCheckMile() {
        return checkMile;
    }

    public void setCheckMile(String checkMile) {
        this.checkMile = checkMile;
    }

    public String getCheckUnit() {
        return checkUnit;
    }

    public void setCheckUnit(String checkUnit) {
        this.checkUnit = checkUnit;
    }

    public String getCheckAddress() {
        return checkAddress;
    }

    public void setCheckAddress(String checkAddress) {
        this.checkAddress = checkAddress;
    }

    public String getCheckFee() {
        return checkFee;
    }

    public void setCheckFee(String checkFee) {
        this.checkFee = checkFee;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCheckProjectJson() {
        return checkProjectJson;
    }

    public void setCheckProjectJson(String checkProjectJson) {
        this.checkProjectJson = checkProjectJson;
    }

    public String getImgStr() {
        return imgStr;
    }

    public void setImgStr(String imgStr) {
        this.imgStr = imgStr;
    }
}
