/*
 * Carries one order record as plain string fields, with one getter and setter each and no
 * validation or conversion. The fields cover payment status, total cost and mileage, the return
 * location and store, times for pick-up and return, the booking and pick-up store, the car, the
 * order and the using person's phone and name. The class is Serializable, so instances can go
 * through Java serialization. One Gson annotation maps a JSON key that cannot be a Java field
 * name.
 */
package com.obvoto.careasy.jiaoche.servicecenter.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and data serialized from the old shape can no longer be read
 * back.
 */
public class JiaoCheZiJiaBean implements Serializable{

    /**
     * Every value, including cost, mileage and times, is kept as unparsed text, so callers must
     * convert it themselves and handle null or malformed strings.
     */
    private String payStatus;
    private String totalCost;
    private String totalMile;
    private String actualBackLocation;
    private String actualBackStoreId;
    private String actualBackStoreName;
    private String actualBackTime;
    private String actualPickTime;
    private String backApplyTime;
    private String bookId;
    private String bookPickStoreId;
    private String bookPickStoreName;
    private String carId;
    private String carNo;
    /**
     * "class" is a reserved word in Java, so Gson maps the JSON key "class" onto this field
     * instead; without the annotation Gson would look for a "classX" key and leave the field null.
     */
    @SerializedName("class")
    private String classX;
    private String orderId;
    private String orderNo;
    private String useUserPhone;
    private String useUserRealName;


    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public String getTotalMile() {
        return totalMile;
    }

    public void setTotalMile(String totalMile) {
        this.totalMile = totalMile;
    }

    public String getActualBackLocation() {
        return actualBackLocation;
    }

    public void setActualBackLocation(String actualBackLocation) {
        this.actualBackLocation = actualBackLocation;
    }

    public String getActualBackStoreId() {
        return actualBackStoreId;
    }

    public void setActualBackStoreId(String actualBackStoreId) {
        this.actualBackStoreId = actualBackStoreId;
    }

    public String getActualBackStoreName() {
        return actualBackStoreName;
    }

    public void setActualBackStoreName(String actualBackStoreName) {
        this.actualBackStoreName = actualBackStoreName;
    }

    public String getActualBackTime() {
        return actualBackTime;
    }

    public void setActualBackTime(String actualBackTime) {
        this.actualBackTime = actualBackTime;
    }

    public String getActualPickTime() {
        return actualPickTime;
    }

    public void setActualPickTime(String actualPickTime) {
        this.actualPickTime = actualPickTime;
    }

    public String getBackApplyTime() {
        return backApplyTime;
    }

    public void setBackApplyTime(String backApplyTime) {
        this.backApplyTime = backApplyTime;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookPickStoreId() {
        return bookPickStoreId;
    }

    public void setBookPickStoreId(String bookPickStoreId) {
        this.bookPickStoreId = bookPickStoreId;
    }

    public String getBookPickStoreName() {
        return bookPickStoreName;
    }

    public void setBookPickStoreName(String bookPickStoreName) {
        this.bookPickStoreName = bookPickStoreName;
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

    /**
     * Java callers use the name classX, while the JSON side uses class.
     */
    public String getClassX() {
        return classX;
    }

    public void setClassX(String classX) {
        this.classX = classX;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getUseUserPhone() {
        return useUserPhone;
    }

    public void setUseUserPhone(String useUserPhone) {
        this.useUserPhone = useUserPhone;
    }

    public String getUseUserRealName() {
        return useUserRealName;
    }

    public void setUseUserRealName(String useUserRealName) {
        this.useUserRealName = useUserRealName;
    }
}
