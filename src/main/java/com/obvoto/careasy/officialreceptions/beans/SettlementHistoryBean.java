/*
 * Holds a single history record as a mutable bean: the acting user's id and name, two int fields
 * pass and isHandTerminal, a remark, submitted content, an operation time, and instance and role
 * strings. Setters store values unchecked and getters return them as stored, so unset strings read
 * as null and the two ints as 0.
 */
package com.obvoto.careasy.officialreceptions.beans;

public class SettlementHistoryBean {

    private String id;
    private String applyUserId;
    private String applyUserName;
    /**
     * pass is an int rather than a boolean, so any integer is accepted; this class defines and
     * checks no values for it.
     */
    private int pass;
    private String remark;
    /**
     * Despite the is prefix this is an int read through getIsHandTerminal, so JavaBeans tools see
     * an int property named isHandTerminal, not a boolean handTerminal.
     */
    private int isHandTerminal;
    private String submitContent;
    /**
     * Kept as a string with no parsing, so its format is whatever the setter was given.
     */
    private String optTime;
    private String instanceId;
    private String roleType;
    private String roleInfo;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setApplyUserId(String applyUserId) {
        this.applyUserId = applyUserId;
    }

    public String getApplyUserId() {
        return applyUserId;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public void setPass(int pass) {
        this.pass = pass;
    }

    public int getPass() {
        return pass;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setIsHandTerminal(int isHandTerminal) {
        this.isHandTerminal = isHandTerminal;
    }

    public int getIsHandTerminal() {
        return isHandTerminal;
    }

    public void setSubmitContent(String submitContent) {
        this.submitContent = submitContent;
    }

    public String getSubmitContent() {
        return submitContent;
    }

    public void setOptTime(String optTime) {
        this.optTime = optTime;
    }

    public String getOptTime() {
        return optTime;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleInfo(String roleInfo) {
        this.roleInfo = roleInfo;
    }

    public String getRoleInfo() {
        return roleInfo;
    }
}
