/*
 * Plain data holder for one warning record with its appeal and handling details: every field is a
 * String with a matching getter and setter, and no method checks, parses or converts what it
 * stores.
 */
package com.obvoto.careasy.earlywarning.rentplatform.bean;

/**
 * No constructor is declared, so a new instance has every field null until a setter runs; the
 * fields have package access, so code in this package can also read or write them without the
 * accessors.
 */
public class NoTaskBean {
    /**
     * 车辆组织名称
     */
    String organName;
    /**
     * 车辆组织机构代码
     */
    String organNo;
    /**
     * 车牌号
     */
    String carNo;
    /**
     * 车辆标识
     */
    String carSign;
    /**
     * 预警类型
     */
    String warnType;
    /**
     * 计划开始时间
     */
    String beginTime;
    /**
     * 计划结束时间
     */
    String endTime;
    /**
     * 计划开始地点
     */
    String beginAddress;
    /**
     * 计划结束地点
     */
    String endAddress;
    /**
     * 次数
     */
    String times;

    /**
     * The appeal and dispose fields are free text like the rest; nothing here keeps appealStatus
     * and appealStatusName in step, so each must be set on its own.
     */
    String appealStatus;
    String appealStatusName;
    String appealRealname;
    String appealTime;
    String appealContent;
    String disposeTime;
    String disposeContent;
    String deptName;
    String carTypeName;
    String applySn;
    String orderId;

    /**
     * The id is stored as text, and setId takes null or an empty string unchanged, so a caller
     * that needs a usable id has to check it itself.
     */
    String id;


    /**
     * Each getter returns the stored reference as it is, so a field that was never set comes back
     * null rather than an empty string.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getOrganNo() {
        return organNo;
    }

    public void setOrganNo(String organNo) {
        this.organNo = organNo;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCarSign() {
        return carSign;
    }

    public void setCarSign(String carSign) {
        this.carSign = carSign;
    }

    public String getWarnType() {
        return warnType;
    }

    public void setWarnType(String warnType) {
        this.warnType = warnType;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBeginAddress() {
        return beginAddress;
    }

    public void setBeginAddress(String beginAddress) {
        this.beginAddress = beginAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    /**
     * The count is held as a String, so any sum or comparison must parse it first; a non-numeric
     * value is stored and returned without complaint.
     */
    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getAppealStatus() {
        return appealStatus;
    }

    public void setAppealStatus(String appealStatus) {
        this.appealStatus = appealStatus;
    }

    public String getAppealStatusName() {
        return appealStatusName;
    }

    public void setAppealStatusName(String appealStatusName) {
        this.appealStatusName = appealStatusName;
    }

    public String getAppealRealname() {
        return appealRealname;
    }

    public void setAppealRealname(String appealRealname) {
        this.appealRealname = appealRealname;
    }

    public String getAppealTime() {
        return appealTime;
    }

    public void setAppealTime(String appealTime) {
        this.appealTime = appealTime;
    }

    public String getAppealContent() {
        return appealContent;
    }

    public void setAppealContent(String appealContent) {
        this.appealContent = appealContent;
    }

    public String getDisposeTime() {
        return disposeTime;
    }

    public void setDisposeTime(String disposeTime) {
        this.disposeTime = disposeTime;
    }

    public String getDisposeContent() {
        return disposeContent;
    }

    public void setDisposeContent(String disposeContent) {
        this.disposeContent = disposeContent;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getApplySn() {
        return applySn;
    }

    public void setApplySn(String applySn) {
        this.applySn = applySn;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
