/*
 * Holds one task record of a car as nine String fields. NewCarTaskDetailActivity fills these beans
 * from the reply JSON through JsonUtils.fromJson with a Gson TypeToken, and CarDetailAdapter
 * receives them as the list it displays. Each field has a plain getter and setter with no checks,
 * so any field may be null when the JSON leaves it out.
 */
package com.example.carstatusmodule.bean;

/**
 * The field names must match the keys of the reply JSON, because the parse is driven by the
 * TypeToken for List<NewCarDetailBean> with no mapping of its own.
 */
public class NewCarDetailBean {
    /**
     * Every field, times included, is typed String, so values are kept as text and read back
     * unchanged through the getters.
     */
    private String startTime;
    private String carId;
    private String driverPhoneNo;
    private String orderCarStatus;
    private String times;
    private String carUserInfo;
    private String orderSn;
    private String driverName;
    private String orderId;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getDriverPhoneNo() {
        return driverPhoneNo;
    }

    public void setDriverPhoneNo(String driverPhoneNo) {
        this.driverPhoneNo = driverPhoneNo;
    }

    public String getOrderCarStatus() {
        return orderCarStatus;
    }

    public void setOrderCarStatus(String orderCarStatus) {
        this.orderCarStatus = orderCarStatus;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getCarUserInfo() {
        return carUserInfo;
    }

    public void setCarUserInfo(String carUserInfo) {
        this.carUserInfo = carUserInfo;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Lists all nine fields in declaration order. A null field prints as the word null inside the
     * quotes, for example carId='null'.
     */
    @Override
    public String toString() {
        return "NewCarDetailBean{" +
                "startTime='" + startTime + '\'' +
                ", carId='" + carId + '\'' +
                ", driverPhoneNo='" + driverPhoneNo + '\'' +
                ", orderCarStatus='" + orderCarStatus + '\'' +
                ", times='" + times + '\'' +
                ", carUserInfo='" + carUserInfo + '\'' +
                ", orderSn='" + orderSn + '\'' +
                ", driverName='" + driverName + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
