/*
 * Gson model of one overtime-parking record, with every value kept as a string and no parsing or
 * validation. The @SerializedName annotations map the snake_case JSON keys to camelCase fields,
 * while address and carAttrName use their field names as keys. Unlike the other beans here, it
 * does not implement Serializable.
 */
package com.obvoto.careasy.earlywarning.gongwuplatform.bean;

import com.google.gson.annotations.SerializedName;

public class OverTimeParkingBean {
    private String address;
    @SerializedName("car_no")
    private String carNo;
    private String carAttrName;
    /**
     * Begin time, end time, park time and the park standard stay raw strings, so any comparison or
     * arithmetic on them is left to callers.
     */
    @SerializedName("begin_time")
    private String beginTime;
    @SerializedName("park_time")
    private String parkTime;
    @SerializedName("park_standard")
    private String parkStandard;
    @SerializedName("end_time")
    private String endTime;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCarAttrName() {
        return carAttrName;
    }

    public void setCarAttrName(String carAttrName) {
        this.carAttrName = carAttrName;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getParkTime() {
        return parkTime;
    }

    public void setParkTime(String parkTime) {
        this.parkTime = parkTime;
    }

    public String getParkStandard() {
        return parkStandard;
    }

    public void setParkStandard(String parkStandard) {
        this.parkStandard = parkStandard;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
