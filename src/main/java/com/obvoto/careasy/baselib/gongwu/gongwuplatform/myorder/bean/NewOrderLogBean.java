/*
 * Records one log entry of an order as strings: creation date, the acting person's name, duty and
 * department, the log type, a type, a remark, a note and a number. Every field except note can be
 * both read and set, and the object moves between screens by Java serialization.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean;

import java.io.Serializable;

/**
 * NewOrderLogBean: data as the server sends it (JSON field names) and as the screens read it.
 */
public class NewOrderLogBean implements Serializable {

    private String dateCreated;
    private String duty;
    private String logType;
    private String realname;
    private String remark;
    private String type;
    /**
     * num is a String, so any arithmetic or numeric sorting needs parsing by the reader first.
     */
    private String num;
    /**
     * note has only a getter. Unlike the other fields, it cannot be changed after the object is
     * filled.
     */
    private String note;

    public String getNote() {
        return note;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Declared among the methods. Its position has no effect on Java serialization, which does not
     * follow declaration order.
     */
    private String deptName;

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
