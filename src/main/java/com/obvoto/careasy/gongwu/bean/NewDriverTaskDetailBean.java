/*
 * Plain data holder for one driver task or driver-status row. Both the task-detail activity and
 * the department driver-status fragment parse lists of it from server JSON using a Gson TypeToken.
 * Fields that a given reply does not contain stay null.
 */
package com.obvoto.careasy.gongwu.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * fields changes it and breaks reading back earlier serialized instances.
 */
public class NewDriverTaskDetailBean implements Serializable{
    /**
     * Every field is a String, including values that look numeric such as score and times, so
     * callers must parse them before doing arithmetic or comparing them by number.
     */
    private String authId;
    private String driverTask;
    private String collectStatus;
    private String driverUserRealName;
    private String driverUserPhone;
    private String orderCarStatus;
    private String orderSn;
    private String startTime;
    private String endTime;
    private String times;
    private String carNo;
    private String rejectOrder;
    private String driverPicUrl;
    private String score;

    /**
     * The fields from here down are declared apart from the ones above; the same bean type carries
     * both the task-list reply and the driver-status reply.
     */
    private String status;
    private String deptId;
    private String deptName;
    private String useCarInfo;
    private String userId;
    private String applyUserRealName;
    private String applyOrganName;
    private String downAddress;
    private String upAddress;
    private String reason;
    private String fromOrganName;

    /**
     * The accessors read and write their field directly, with no checks or conversion, so null
     * passes through unchanged.
     */
    public String getFromOrganName() {
        return fromOrganName;
    }

    public void setFromOrganName(String fromOrganName) {
        this.fromOrganName = fromOrganName;
    }

    public String getUpAddress() {
        return upAddress;
    }

    public void setUpAddress(String upAddress) {
        this.upAddress = upAddress;
    }

    public String getDownAddress() {
        return downAddress;
    }

    public void setDownAddress(String downAddress) {
        this.downAddress = downAddress;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getApplyUserRealName() {
        return applyUserRealName;
    }

    public void setApplyUserRealName(String applyUserRealName) {
        this.applyUserRealName = applyUserRealName;
    }

    public String getApplyOrganName() {
        return applyOrganName;
    }

    public void setApplyOrganName(String applyOrganName) {
        this.applyOrganName = applyOrganName;
    }

    public String getDriverPicUrl() {
        return driverPicUrl;
    }

    public void setDriverPicUrl(String driverPicUrl) {
        this.driverPicUrl = driverPicUrl;
    }

    public String getUseCarInfo() {
        return useCarInfo;
    }

    public void setUseCarInfo(String useCarInfo) {
        this.useCarInfo = useCarInfo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Kept as text; an empty or non-numeric value reaches callers unchanged.
     */
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getDriverTask() {
        return driverTask;
    }

    public void setDriverTask(String driverTask) {
        this.driverTask = driverTask;
    }

    public String getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(String collectStatus) {
        this.collectStatus = collectStatus;
    }

    public String getOrderCarStatus() {
        return orderCarStatus;
    }

    public void setOrderCarStatus(String orderCarStatus) {
        this.orderCarStatus = orderCarStatus;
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

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getRejectOrder() {
        return rejectOrder;
    }

    public void setRejectOrder(String rejectOrder) {
        this.rejectOrder = rejectOrder;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

}
