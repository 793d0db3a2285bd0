/*
 * Describes one reimbursement application in an approval list. It holds the application id and
 * serial, the total fee, the application type, the flow status, the start and end times, and the
 * driver's user id and real name. All nine values are strings with matching getters and setters.
 * The class is Serializable, so a whole instance can go through Java serialization.
 */
package com.obvoto.careasy.reimbursement.bean;

import java.io.Serializable;

/**
 * 报销审核
 */
public class ReimbursementCheckBean implements Serializable {

    /**
     * applyId :
     "applySn" : "报销申请编号",
     "totalFee" : "20元",
     "endTime": "结束时间",
     "applyType" : "申请类型",
     "flowStatus" : "流程状态",
     "startTime" : "开始时间",
     "driverUserId" : "司机userid",
     "driverRealName" : "司机姓名",
     */
    private String applyId;
    private String applySn;
    /**
     * Display text: the sample value carries a unit after the number, so that suffix has to be
     * removed before the value can be parsed as a number.
     */
    private String totalFee;
    private String applyType;
    /**
     * Type and status are plain strings here, whereas RentReimbursementCheckBean models its flow
     * status as a nested object with enumType and name.
     */
    private String flowStatus;
    private String startTime;
    private String endTime;
    private String driverUserId;
    private String driverRealName;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getApplySn() {
        return applySn;
    }

    public void setApplySn(String applySn) {
        this.applySn = applySn;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getApplyType() {
        return applyType;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public String getFlowStatus() {
        return flowStatus;
    }

    public void setFlowStatus(String flowStatus) {
        this.flowStatus = flowStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDriverUserId() {
        return driverUserId;
    }

    public void setDriverUserId(String driverUserId) {
        this.driverUserId = driverUserId;
    }

    public String getDriverRealName() {
        return driverRealName;
    }

    public void setDriverRealName(String driverRealName) {
        this.driverRealName = driverRealName;
    }
}
