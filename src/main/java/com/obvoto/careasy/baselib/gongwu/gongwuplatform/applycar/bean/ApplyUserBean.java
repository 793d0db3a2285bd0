/*
 * Serializable record of one person linked to an application: ids, real name, phone, duty, job
 * number, department name and several flag-like and ordering values, all kept as strings. The
 * accessors store and return values unchanged, and toString prints only part of the fields.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

public class ApplyUserBean implements Serializable {
    private String applyUserId;
    private String applyId;
    private String userRealName;
    private String userPhone;
    private String userDuty;
    private String userId;
    /**
     * boolContact, boolLeader and sortNo are Strings despite their names, so callers must compare
     * or parse the text themselves.
     */
    private String boolContact;
    private String boolLeader;
    private String sortNo;
    private String userJobNo;

    public String getBoolContact() {
        return boolContact;
    }

    public void setBoolContact(String boolContact) {
        this.boolContact = boolContact;
    }

    public String getBoolLeader() {
        return boolLeader;
    }

    public void setBoolLeader(String boolLeader) {
        this.boolLeader = boolLeader;
    }

    public String getSortNo() {
        return sortNo;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }

    public String getUserJobNo() {
        return userJobNo;
    }

    public void setUserJobNo(String userJobNo) {
        this.userJobNo = userJobNo;
    }

    /**
     * getUserOrganName and setUserOrganName read and write the userDeptName field declared below
     * them. There is no separate organ-name field.
     */
    public String getUserOrganName() {
        return userDeptName;
    }

    public void setUserOrganName(String userOrganName) {
        this.userDeptName = userOrganName;
    }

    /**
     * Declared after the methods that use it, which Java allows for fields.
     */
    private String userDeptName;

    public String getApplyUserId() {
        return applyUserId;
    }

    public void setApplyUserId(String applyUserId) {
        this.applyUserId = applyUserId;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserDuty() {
        return userDuty;
    }

    public void setUserDuty(String userDuty) {
        this.userDuty = userDuty;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints eight of the eleven fields, leaving out boolContact, boolLeader and sortNo. Null
        // fields print as null inside the quotes.
        return "ApplyUserBean{" +
                "applyUserId='" + applyUserId + '\'' +
                ", applyId='" + applyId + '\'' +
                ", userRealName='" + userRealName + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", userDuty='" + userDuty + '\'' +
                ", userId='" + userId + '\'' +
                ", userDeptName='" + userDeptName + '\'' +
                ", userJobNo='" + userJobNo + '\'' +
                '}';
    }
}
