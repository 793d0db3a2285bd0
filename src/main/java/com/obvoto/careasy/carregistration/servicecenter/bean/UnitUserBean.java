/*
 * Holds a looked-up unit user's id card, real name, phone, department id and department name as
 * plain strings. The class only stores these values and checks none of them, so each one is null
 * when the server omits it.
 */
package com.obvoto.careasy.carregistration.servicecenter.bean;

import java.io.Serializable;

/**
 * The unit user the server finds for an applicant's phone (Gson names as the server sends them).
 */
public class UnitUserBean implements Serializable {

    private String idcard;
    private String realname;
    private String phone;
    /**
     * The underscore stays in dept_id and its accessors because a name-based JSON mapper matches
     * field names against response keys. Renaming the field without a serialized-name annotation
     * would leave this value unfilled.
     */
    private String dept_id;
    private String deptname;

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDept_id() {
        return dept_id;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }
}
