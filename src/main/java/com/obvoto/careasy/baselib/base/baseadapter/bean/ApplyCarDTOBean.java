/*
 * Bundles text properties of a car tied to an application, each with a plain getter and setter.
 * Every value is a String, including times such as buyTime and lastRepairTime and readings such as
 * mile, so callers do all parsing and formatting. Setters store exactly what they receive, null or
 * empty included, with no checks. No field has an initial value.
 */
package com.obvoto.careasy.baselib.base.baseadapter.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure; adding,
 * removing or retyping a field makes previously serialized instances unreadable.
 */
public class ApplyCarDTOBean implements Serializable {

    /**
     * applyCarId and applyId are separate values; nothing here checks one against the other.
     */
    private String applyCarId;
    private String applyId;
    private String brand;
    private String buyTime;
    private String carId;
    private String carImg;
    private String carNo;
    private String carSign;
    private String carTypeName;
    private String carframeNo;
    private String color;
    /**
     * dateCreated and lastUpdated are raw text, and comparing them as strings orders them
     * correctly only if every value uses the same fixed-width format.
     */
    private String dateCreated;
    private String gasUnit;
    /**
     * lastRepairMile and mile must be parsed before arithmetic or comparison: as text, "9500"
     * sorts after "12000" because '9' is greater than '1'.
     */
    private String lastRepairMile;
    private String lastRepairTime;
    private String lastUpdated;
    private String madaNo;
    private String mile;
    private String model;
    /**
     * useOrganId and useOrganName are stored independently, so setting one leaves the other
     * unchanged.
     */
    private String useOrganId;
    private String useOrganName;

    /**
     * Like every getter here, this returns the stored reference as is, which is null until the
     * matching setter has been called.
     */
    public String getApplyCarId() {
        return applyCarId;
    }

    public void setApplyCarId(String applyCarId) {
        this.applyCarId = applyCarId;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarImg() {
        return carImg;
    }

    public void setCarImg(String carImg) {
        this.carImg = carImg;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCarSign() {
        return carSign;
    }

    public void setCarSign(String carSign) {
        this.carSign = carSign;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getCarframeNo() {
        return carframeNo;
    }

    public void setCarframeNo(String carframeNo) {
        this.carframeNo = carframeNo;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getGasUnit() {
        return gasUnit;
    }

    public void setGasUnit(String gasUnit) {
        this.gasUnit = gasUnit;
    }

    public String getLastRepairMile() {
        return lastRepairMile;
    }

    public void setLastRepairMile(String lastRepairMile) {
        this.lastRepairMile = lastRepairMile;
    }

    public String getLastRepairTime() {
        return lastRepairTime;
    }

    public void setLastRepairTime(String lastRepairTime) {
        this.lastRepairTime = lastRepairTime;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getMadaNo() {
        return madaNo;
    }

    public void setMadaNo(String madaNo) {
        this.madaNo = madaNo;
    }

    public String getMile() {
        return mile;
    }

    public void setMile(String mile) {
        this.mile = mile;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getUseOrganId() {
        return useOrganId;
    }

    public void setUseOrganId(String useOrganId) {
        this.useOrganId = useOrganId;
    }

    public String getUseOrganName() {
        return useOrganName;
    }

    public void setUseOrganName(String useOrganName) {
        // Overwrites the previous value without checks; passing null clears it.
        this.useOrganName = useOrganName;
    }
}
