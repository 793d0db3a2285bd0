/*
 * A read-only carrier for one self-drive order. Every field is a String except the nested car, and
 * all start null. Only the status can be changed after the object is built, through setStatus. The
 * order's car is kept as a full SelfCarBean, so the order detail can reach the same car fields the
 * car list uses.
 */
package com.obvoto.careasy.personaltravel.order.bean;

import java.io.Serializable;

import com.obvoto.careasy.personaltravel.personapply.bean.SelfCarBean;

/**
 * A self-drive order as the order list and detail send it (Gson field names).
 */
public class SelfOrderBean implements Serializable {

    private String orderId;
    private String orderSn;
    /**
     * This is the only field with a setter, so a caller can replace it on an existing instance
     * while every other field keeps what the object was built with.
     */
    private String status;
    private String userRealName;
    private String userPhone;
    private String carNo;
    private String carOrganName;
    private String serverPhone;
    private String startTime;
    private String endTime;
    /**
     * Duration, mileage and fee are text, so any sum or comparison needs parsing first, and a
     * missing value is null rather than zero.
     */
    private String duration;
    private String mileage;
    private String orderFee;
    private String billPriceType;
    private String selfDriveServiceDeploySign;
    /**
     * This stays null until the object is filled, so check getOrderCarDTO before reading car
     * fields through it.
     */
    private SelfCarBean orderCarDTO;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getCarOrganName() {
        return carOrganName;
    }

    public String getServerPhone() {
        return serverPhone;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getMileage() {
        return mileage;
    }

    public String getOrderFee() {
        return orderFee;
    }

    public String getBillPriceType() {
        return billPriceType;
    }

    public String getSelfDriveServiceDeploySign() {
        return selfDriveServiceDeploySign;
    }

    public SelfCarBean getOrderCarDTO() {
        return orderCarDTO;
    }

}
