/*
 * Mutable row of a settlement list: plan identity, visit period, reception level and its display
 * name, sending unit id and name, two states, submitted content, applicant and two instance ids.
 * Every value is a String, stored and returned by plain accessors with no parsing or checking.
 * Dates, levels and states therefore arrive in whatever text form the caller supplies.
 */
package com.obvoto.careasy.officialreceptions.beans;

/**
 * 结算列表对象
 */
public class SettlementBean {
    /**
     * id
     */
    private String id;
    /**
     * 计划ID
     */
    private String planId;
    /**
     * 计划名称
     */
    private String planName;
    /**
     * 接待开始时间
     */
    private String visitTimeStart;
    /**
     * 接待结束时间
     */
    private String visitTimeEnd;
    /**
     * 接待级别
     */
    private String receptLevel;
    /**
     * 接待级别名称
     */
    private String receptLevelName;
    /**
     * 发起单位ID
     */
    private String sendOrganId;
    /**
     * 发起单位名称
     */
    private String sendOrganName;
    /**
     * 状态
     */
    private String state;
    /**
     * 提交内容
     */
    private String submitContent;
    /**
     * 计划状态
     */
    private String planState;

    /**
     * 申请人描述
     */
    private String applyBy;

    /**
     * instanceId and planInstanceId are two separate ids, and nothing here ties one to the other
     * or to id and planId.
     */
    private String instanceId;

    private String planInstanceId;
    /**
     * planNo is a separate string from planId, and neither is derived from the other.
     */
    private String planNo;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanName() {
        return planName;
    }

    /**
     * Start and end are stored as given and never compared, so their order is up to the caller.
     */
    public void setVisitTimeStart(String visitTimeStart) {
        this.visitTimeStart = visitTimeStart;
    }

    public String getVisitTimeStart() {
        return visitTimeStart;
    }

    public void setVisitTimeEnd(String visitTimeEnd) {
        this.visitTimeEnd = visitTimeEnd;
    }

    public String getVisitTimeEnd() {
        return visitTimeEnd;
    }

    /**
     * Setting receptLevel does not refresh receptLevelName, so callers must set both for them to
     * agree.
     */
    public void setReceptLevel(String receptLevel) {
        this.receptLevel = receptLevel;
    }

    public String getReceptLevel() {
        return receptLevel;
    }

    /**
     * state and planState are independent strings, so updating one leaves the other unchanged.
     */
    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    public void setSendOrganId(String sendOrganId) {
        this.sendOrganId = sendOrganId;
    }

    public String getSendOrganId() {
        return sendOrganId;
    }

    public void setSendOrganName(String sendOrganName) {
        this.sendOrganName = sendOrganName;
    }

    public String getSendOrganName() {
        return sendOrganName;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setReceptLevelName(String receptLevelName) {
        this.receptLevelName = receptLevelName;
    }

    public String getReceptLevelName() {
        return receptLevelName;
    }

    public void setPlanState(String planState) {
        this.planState = planState;
    }

    public String getPlanState() {
        return planState;
    }

    public void setSubmitContent(String submitContent) {
        this.submitContent = submitContent;
    }

    public String getSubmitContent() {
        return submitContent;
    }

    public void setApplyBy(String applyBy) {
        this.applyBy = applyBy;
    }

    public String getApplyBy() {
        return applyBy;
    }

    public void setPlanInstanceId(String planInstanceId) {
        this.planInstanceId = planInstanceId;
    }

    public String getPlanInstanceId() {
        return planInstanceId;
    }

    public void setPlanNo(String planNo) {
        this.planNo = planNo;
    }

    public String getPlanNo() {
        return planNo;
    }
}
