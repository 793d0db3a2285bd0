/*
 * Holds one sub-plan's details as fourteen String fields, each with a plain getter and setter.
 * Times, phone numbers and the state are all strings, so no parsing, validation or formatting
 * happens here, and a field never set stays null. Being Serializable, an instance can be passed in
 * a Bundle or an Intent extra.
 */
package com.obvoto.careasy.officialreceptions.beans;

import java.io.Serializable;

/**
 * 用车子计划详情
 */
public class CarSubSchemeDetailBeans implements Serializable {
    private String subPlanNo;
    /**
     * Holds whatever state text it is given; the class checks no range or set of codes.
     */
    private String state;
    private String carRequire;
    private String linkMan;
    private String phoneNo;
    /**
     * Start and end times are separate strings; nothing here checks their format or that the end
     * follows the start.
     */
    private String useStartTime;
    private String useEndTime;
    private String useRangeTypeName;
    /**
     * A single String, so several people, if any, arrive together in one text.
     */
    private String followPersons;
    private String receivePlatName;
    /**
     * The plate and driver fields are set independently; the class does not require them to be
     * filled together.
     */
    private String license;
    private String driver;
    /**
     * Like phoneNo, a plain string with no format check.
     */
    private String driverPhoneNo;
    private String remark;

    public String getSubPlanNo() {
        return subPlanNo;
    }

    public void setSubPlanNo(String subPlanNo) {
        this.subPlanNo = subPlanNo;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCarRequire() {
        return carRequire;
    }

    public void setCarRequire(String carRequire) {
        this.carRequire = carRequire;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getUseStartTime() {
        return useStartTime;
    }

    public void setUseStartTime(String useStartTime) {
        this.useStartTime = useStartTime;
    }

    public String getUseEndTime() {
        return useEndTime;
    }

    public void setUseEndTime(String useEndTime) {
        this.useEndTime = useEndTime;
    }

    public String getUseRangeTypeName() {
        return useRangeTypeName;
    }

    public void setUseRangeTypeName(String useRangeTypeName) {
        this.useRangeTypeName = useRangeTypeName;
    }

    public String getFollowPersons() {
        return followPersons;
    }

    public void setFollowPersons(String followPersons) {
        this.followPersons = followPersons;
    }

    public String getReceivePlatName() {
        return receivePlatName;
    }

    public void setReceivePlatName(String receivePlatName) {
        this.receivePlatName = receivePlatName;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getDriverPhoneNo() {
        return driverPhoneNo;
    }

    public void setDriverPhoneNo(String driverPhoneNo) {
        this.driverPhoneNo = driverPhoneNo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
