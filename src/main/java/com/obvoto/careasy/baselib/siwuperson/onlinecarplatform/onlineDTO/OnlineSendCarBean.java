/*
 * Holds one dispatched car with its driver for an order: car identity and appearance, driver
 * identity, contact and score, service times, mileage and fee. OnlineOrderBean keeps a list of
 * these as orderCarList. Every field is a string that stays null until set, and setters store
 * values unchecked. toString prints all nineteen fields in single quotes.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO;

import java.io.Serializable;

/**
 * 网约车派车生成的 司机和车辆信息
 */
public class OnlineSendCarBean implements Serializable {

    /** 订单id **/
    private String orderId;
    /** 车辆id **/
    private String carId;
    /** 车牌号 **/
    private String carNo;
    /** 司机name **/
    private String driverUserRealName;
    /** 司机Phone **/
    private String driverUserPhone;
    /** carTypeName **/
    private String carTypeName;
    /** carImgUrl **/
    private String carImg;
    /** 服务开始时间 **/
    private String startTime;
    /** 服务结束时间 **/
    private String endServiceTime;
    /** 总里程 **/
    private String totalMile;
    /**
     * The per-car fee is a string with no format enforced, so totals across cars need parsing by
     * the caller.
     */
    private String orderCarFee;
    /** 司机分数 **/
    private String driverUserScore;
    /** 车颜色 **/
    private String carColor;
    //汽车品牌
    private String carBrand;
    //汽车型号
    private String carModel;
    //司机头像
    private String driverImg;
    // 司机userId
    private String driverUserId;
    // 订单车辆id
    private String orderCarId;
    /**
     * endTime and endServiceTime are two independent strings; neither is derived from the other,
     * and each may be set or left null separately.
     */
    private String endTime;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getOrderCarId() {
        return orderCarId;
    }

    public void setOrderCarId(String orderCarId) {
        this.orderCarId = orderCarId;
    }

    /**
     * The driver id and the car ids are stored side by side; nothing here checks that they belong
     * together.
     */
    public String getDriverUserId() {
        return driverUserId;
    }

    public void setDriverUserId(String driverUserId) {
        this.driverUserId = driverUserId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDriverImg() {
        return driverImg;
    }

    public void setDriverImg(String driverImg) {
        this.driverImg = driverImg;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    /**
     * The score is also a string, so a caller showing it as a number must parse it and handle
     * null.
     */
    public String getDriverUserScore() {
        return driverUserScore;
    }

    public void setDriverUserScore(String driverUserScore) {
        this.driverUserScore = driverUserScore;
    }

    public String getOrderCarFee() {
        return orderCarFee;
    }

    public void setOrderCarFee(String orderCarFee) {
        this.orderCarFee = orderCarFee;
    }

    /**
     * Mileage arrives as text; a value such as "12.5" must be parsed before any arithmetic, and an
     * unset one is null.
     */
    public String getTotalMile() {
        return totalMile;
    }

    public void setTotalMile(String totalMile) {
        this.totalMile = totalMile;
    }

    public String getEndServiceTime() {
        return endServiceTime;
    }

    public void setEndServiceTime(String endServiceTime) {
        this.endServiceTime = endServiceTime;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    /**
     * startTime sits alongside endServiceTime and endTime; no ordering between them is checked
     * here.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * The car image and driver photo are kept as strings as received; nothing here loads or checks
     * them.
     */
    public String getCarImg() {
        return carImg;
    }

    public void setCarImg(String carImg) {
        this.carImg = carImg;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getDriverUserRealName() {
        return driverUserRealName;
    }

    public void setDriverUserRealName(String driverUserRealName) {
        this.driverUserRealName = driverUserRealName;
    }

    public String getDriverUserPhone() {
        return driverUserPhone;
    }

    public void setDriverUserPhone(String driverUserPhone) {
        this.driverUserPhone = driverUserPhone;
    }

    @Override
    public String toString() {
        // Null fields still print inside quotes, as 'null', so an empty string '' and an unset
        // value stay distinguishable in logs.
        return "OnlineSendCarBean{" +
                "orderId='" + orderId + '\'' +
                ", carId='" + carId + '\'' +
                ", carNo='" + carNo + '\'' +
                ", driverUserRealName='" + driverUserRealName + '\'' +
                ", driverUserPhone='" + driverUserPhone + '\'' +
                ", carTypeName='" + carTypeName + '\'' +
                ", carImg='" + carImg + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endServiceTime='" + endServiceTime + '\'' +
                ", totalMile='" + totalMile + '\'' +
                ", orderCarFee='" + orderCarFee + '\'' +
                ", driverUserScore='" + driverUserScore + '\'' +
                ", carColor='" + carColor + '\'' +
                ", carBrand='" + carBrand + '\'' +
                ", carModel='" + carModel + '\'' +
                ", driverImg='" + driverImg + '\'' +
                ", driverUserId='" + driverUserId + '\'' +
                ", orderCarId='" + orderCarId + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }
}
