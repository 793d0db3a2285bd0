/*
 * Holds one row of a sub-plan list as six strings: plan type, sub-plan number, receivePlatName,
 * applicant name, state and id. Every accessor stores or returns its field unchanged, so nulls
 * pass through.
 */
package com.obvoto.careasy.officialreceptions.beans;

import java.io.Serializable;

/**
 * 子计划列表项
 */
public class SubSchemeListBeans implements Serializable {
    /**
     * planType and state are text, and no set of allowed values is checked here.
     */
    private String planType;
    private String subPlanNo;
    private String receivePlatName;
    private String applyUserName;
    private String state;
    private String id;

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public String getSubPlanNo() {
        return subPlanNo;
    }

    public void setSubPlanNo(String subPlanNo) {
        this.subPlanNo = subPlanNo;
    }

    public String getReceivePlatName() {
        return receivePlatName;
    }

    public void setReceivePlatName(String receivePlatName) {
        this.receivePlatName = receivePlatName;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
