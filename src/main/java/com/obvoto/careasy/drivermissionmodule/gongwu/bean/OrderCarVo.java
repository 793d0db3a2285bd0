/*
 * Holds one order-car record as plain text fields, with a getter and setter per field. Every
 * field, including fees, times, counts, flags and ids, is a String, and nothing here parses,
 * checks or converts any value. Code that sums fees or compares times has to parse the strings
 * itself and handle null, since unset fields stay null.
 */
package com.obvoto.careasy.drivermissionmodule.gongwu.bean;

public class OrderCarVo {

    /**
     * The phone numbers and real names here are stored as given; the class does no formatting.
     */
    private String dispatchUserPhone;
    /**
     * All fee fields from here down are kept as text, so code that totals them must parse each one
     * and skip or default any that are null or not numeric.
     */
    private String labourFee;
    private String orderId;
    private String driverUserPhone;
    private String stopFee;
    /**
     * Both confirmation fields are Strings rather than booleans, so readers must compare against
     * the values the data actually uses.
     */
    private String isUserConfirm;
    private String isDriverConfirm;
    private String addOilFee;
    /**
     * The time fields are unparsed text, so ordering or differences between them need parsing by
     * the caller.
     */
    private String lastUpdated;
    private String driverUserRealName;
    private String dateCreated;
    private String carNo;
    private String orderCarFee;
    private String runFee;
    private String startTime;
    private String overTimeWorkFee;
    private String orderCarHours;
    private String driverUserId;
    private String dispatchUserId;
    /**
     * hours and minutes are separate text fields with no link enforced between them or to
     * orderCarHours.
     */
    private String hours;
    private String orderCarId;
    private String diningFee;
    private String minutes;
    private String otherFee;
    private String confirmReturnTime;
    private String nightFee;
    private String dispatchUserRealName;
    private String totalMile;
    private String carId;
    private String washCarFee;
    /**
     * Status is free text here; no set of allowed values is checked by this class.
     */
    private String orderCarStatus;
    private String roadFee;
    private String organId;
    /**
     * Stored as text like the rest, so any numeric use needs parsing first.
     */
    private String driverUserScore;
    private String endTime;
    private String accommodationFee;
    private String endWatch;

    /**
     * Each accessor below returns or replaces a single field with no copying or validation; the
     * setters accept null.
     */
    public String getDispatchUserPhone() {
        return dispatchUserPhone;
    }

    public void setDispatchUserPhone(String dispatchUserPhone) {
        this.dispatchUserPhone = dispatchUserPhone;
    }

    public String getLabourFee() {
        return labourFee;
    }

    public void setLabourFee(String labourFee) {
        this.labourFee = labourFee;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDriverUserPhone() {
        return driverUserPhone;
    }

    public void setDriverUserPhone(String driverUserPhone) {
        this.driverUserPhone = driverUserPhone;
    }

    public String getStopFee() {
        return stopFee;
    }

    public void setStopFee(String stopFee) {
        this.stopFee = stopFee;
    }

    public String getIsUserConfirm() {
        return isUserConfirm;
    }

    public void setIsUserConfirm(String isUserConfirm) {
        this.isUserConfirm = isUserConfirm;
    }

    public String getIsDriverConfirm() {
        return isDriverConfirm;
    }

    public void setIsDriverConfirm(String isDriverConfirm) {
        this.isDriverConfirm = isDriverConfirm;
    }

    public String getAddOilFee() {
        return addOilFee;
    }

    public void setAddOilFee(String addOilFee) {
        this.addOilFee = addOilFee;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getDriverUserRealName() {
        return driverUserRealName;
    }

    public void setDriverUserRealName(String driverUserRealName) {
        this.driverUserRealName = driverUserRealName;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getOrderCarFee() {
        return orderCarFee;
    }

    public void setOrderCarFee(String orderCarFee) {
        this.orderCarFee = orderCarFee;
    }

    public String getRunFee() {
        return runFee;
    }

    public void setRunFee(String runFee) {
        this.runFee = runFee;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getOrderCarHours() {
        return orderCarHours;
    }

    public void setOrderCarHours(String orderCarHours) {
        this.orderCarHours = orderCarHours;
    }

    public String getOverTimeWorkFee() {
        return overTimeWorkFee;
    }

    public void setOverTimeWorkFee(String overTimeWorkFee) {
        this.overTimeWorkFee = overTimeWorkFee;
    }

    public String getDriverUserId() {
        return driverUserId;
    }

    public void setDriverUserId(String driverUserId) {
        this.driverUserId = driverUserId;
    }

    public String getDispatchUserId() {
        return dispatchUserId;
    }

    public void setDispatchUserId(String dispatchUserId) {
        this.dispatchUserId = dispatchUserId;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getDiningFee() {
        return diningFee;
    }

    public void setDiningFee(String diningFee) {
        this.diningFee = diningFee;
    }

    public String getOrderCarId() {
        return orderCarId;
    }

    public void setOrderCarId(String orderCarId) {
        this.orderCarId = orderCarId;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public String getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(String otherFee) {
        this.otherFee = otherFee;
    }

    public String getConfirmReturnTime() {
        return confirmReturnTime;
    }

    public void setConfirmReturnTime(String confirmReturnTime) {
        this.confirmReturnTime = confirmReturnTime;
    }

    public String getDispatchUserRealName() {
        return dispatchUserRealName;
    }

    public void setDispatchUserRealName(String dispatchUserRealName) {
        this.dispatchUserRealName = dispatchUserRealName;
    }

    public String getNightFee() {
        return nightFee;
    }

    public void setNightFee(String nightFee) {
        this.nightFee = nightFee;
    }

    public String getTotalMile() {
        return totalMile;
    }

    public void setTotalMile(String totalMile) {
        this.totalMile = totalMile;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getWashCarFee() {
        return washCarFee;
    }

    public void setWashCarFee(String washCarFee) {
        this.washCarFee = washCarFee;
    }

    public String getOrderCarStatus() {
        return orderCarStatus;
    }

    public void setOrderCarStatus(String orderCarStatus) {
        this.orderCarStatus = orderCarStatus;
    }

    public String getRoadFee() {
        return roadFee;
    }

    public void setRoadFee(String roadFee) {
        this.roadFee = roadFee;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getDriverUserScore() {
        return driverUserScore;
    }

    public void setDriverUserScore(String driverUserScore) {
        this.driverUserScore = driverUserScore;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAccommodationFee() {
        return accommodationFee;
    }

    public void setAccommodationFee(String accommodationFee) {
        this.accommodationFee = accommodationFee;
    }

    public String getEndWatch() {
        return endWatch;
    }

    public void setEndWatch(String endWatch) {
        this.endWatch = endWatch;
    }
}
