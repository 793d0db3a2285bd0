/*
 * Holds one person's details flat: department id and name, duty, job number, phone, real name and
 * user id. They are plain strings with a getter and a setter each, and every field starts null and
 * stays so until its setter runs or deserialization fills it.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

/**
 * SearchApplyerFinishEvent: data as the server sends it (JSON field names) and as the screens read it.
 */
public class SearchApplyerFinishEvent implements Serializable {

    private String deptId;
    private String deptName;
    private String duty;
    /**
     * The job number is kept directly here, whereas SelectApplyerBottomBean reaches it through
     * UserExtendDTO.getJobNo.
     */
    private String jobNo;
    private String phone;
    private String realName;
    private String userId;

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

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getJobNo() {
        return jobNo;
    }

    public void setJobNo(String jobNo) {
        this.jobNo = jobNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
