/*
 * Holds one entry of an approval history as plain mutable fields, each with its own getter and
 * setter, and no logic beyond them. Being Serializable, an instance can be put in a Bundle or an
 * Intent extra. Fields never set stay null, except the primitive pass and showDot.
 */
package com.obvoto.careasy.officialreceptions.beans;

import java.io.Serializable;

/**
 * 审批记录 (one audit opinion of a reception plan)
 */
public class AuditHistoryBeans implements Serializable {
    /**
     * A primitive int, so a record whose pass was never set reads 0, not null; callers cannot tell
     * a missing value from an explicit 0.
     */
    private int pass;
    private String applyUserName;
    private String submitContent;
    private String remark;
    /**
     * Kept as the text it was given; no date parsing or format check happens here.
     */
    private String optTime;
    private String opinionTitle;
    /**
     * A primitive boolean that starts false; it turns on only through setShowDot or field binding.
     */
    private boolean showDot;
    private String id;
    private String applyUserId;
    /**
     * Kept as text rather than a boolean, so callers compare it as a string and a missing value is
     * null.
     */
    private String isHandTerminal;
    private String suggestPicture;
    private String instanceId;
    private String roleType;
    private String roleInfo;

    public int getPass() {
        return pass;
    }

    public void setPass(int pass) {
        this.pass = pass;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public String getSubmitContent() {
        return submitContent;
    }

    public void setSubmitContent(String submitContent) {
        this.submitContent = submitContent;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOptTime() {
        return optTime;
    }

    public void setOptTime(String optTime) {
        this.optTime = optTime;
    }

    public String getOpinionTitle() {
        return opinionTitle;
    }

    public void setOpinionTitle(String opinionTitle) {
        this.opinionTitle = opinionTitle;
    }

    public boolean isShowDot() {
        return showDot;
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApplyUserId() {
        return applyUserId;
    }

    public void setApplyUserId(String applyUserId) {
        this.applyUserId = applyUserId;
    }

    public String getIsHandTerminal() {
        return isHandTerminal;
    }

    public void setIsHandTerminal(String isHandTerminal) {
        this.isHandTerminal = isHandTerminal;
    }

    public String getSuggestPicture() {
        return suggestPicture;
    }

    public void setSuggestPicture(String suggestPicture) {
        this.suggestPicture = suggestPicture;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(String roleInfo) {
        this.roleInfo = roleInfo;
    }
}
