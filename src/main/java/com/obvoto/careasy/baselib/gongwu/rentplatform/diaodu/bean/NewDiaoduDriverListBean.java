/*
 * Holds one driver entry as a serializable set of String properties, each a private field with a
 * plain getter and setter. Only toString adds behaviour, building a readable dump of most of the
 * fields.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the set of fields changes the serialization
 * identity that Java derives for the class.
 */
public class NewDiaoduDriverListBean implements Serializable{

    private String phone;
    private String authId;
    private String userId;
    private String startOrderTotal;
    private String realName;
    private String waitStartOrderTotal;
    private String rejectOrder;

    public String getRejectOrder() {
        return rejectOrder;
    }

    public void setRejectOrder(String rejectOrder) {
        this.rejectOrder = rejectOrder;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStartOrderTotal() {
        return startOrderTotal;
    }

    public void setStartOrderTotal(String startOrderTotal) {
        this.startOrderTotal = startOrderTotal;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getWaitStartOrderTotal() {
        return waitStartOrderTotal;
    }

    public void setWaitStartOrderTotal(String waitStartOrderTotal) {
        this.waitStartOrderTotal = waitStartOrderTotal;
    }

    /**
     * Concatenation turns a null field into the text null, and rejectOrder is not included.
     * startOrderTotal is printed without quotes, so with phone unset and startOrderTotal "3" the
     * output contains phone='null' and startOrderTotal=3.
     */
    @Override
    public String toString() {
        return "NewDiaoduDriverListBean{" +
                "phone='" + phone + '\'' +
                ", authId='" + authId + '\'' +
                ", userId='" + userId + '\'' +
                ", startOrderTotal=" + startOrderTotal +
                ", realName='" + realName + '\'' +
                ", waitStartOrderTotal='" + waitStartOrderTotal + '\'' +
                '}';
    }
}
