/*
 * Carries one order record as nineteen string fields, with one getter and one setter per field and
 * no other logic, so that Gson can map it from JSON and Java serialization can write it out.
 * Amounts, mileage and times stay as text, so any arithmetic or date handling has to parse them
 * first.
 */
package com.obvoto.careasy.jiaoche.rent.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * There is no explicit serialVersionUID, so the JVM derives one from the class shape; adding,
 * removing or renaming a field changes it, and instances serialized before the change then fail to
 * deserialize.
 */
public class RentCompanyJiaoCheZiJiaBean implements Serializable {
    /**
     * Every field is a reference that defaults to null, so any getter can return null for a value
     * that was never set; check for null before parsing totalCost or totalMile as numbers.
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
     * Gson reads and writes this field under the JSON key "class", because class is a reserved
     * word in Java and cannot be a field name; without the annotation Gson would look for a key
     * named classX instead.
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
     * The accessors follow the field name classX rather than the JSON key, so code that reads this
     * value calls getClassX.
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
