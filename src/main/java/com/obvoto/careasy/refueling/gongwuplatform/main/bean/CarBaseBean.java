/*
 * Describes a car for the refuelling screens: ids, plate, brand, model, colour, image, department,
 * purchase time, frame number, gas unit, a bind flag and a collect status. All are Strings with
 * unchecked getters and setters. No field is derived from another, so keeping carDeptId and
 * carDeptName in step is up to whoever fills the object.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.bean;

import java.io.Serializable;

/** Written from its callers: the fields the refuelling screens read and set (names as the server sends them). */
public class CarBaseBean implements Serializable {
    /**
     * Car id and carNo are separate values; neither is computed from the other.
     */
    private String carId;
    private String carNo;
    private String brand;
    /**
     * Purchase time is text, and no date parsing happens here.
     */
    private String buyTime;
    private String carDeptId;
    private String carDeptName;
    /**
     * carImg is a plain String, and this class does nothing to resolve or load it.
     */
    private String carImg;
    private String carTypeName;
    private String carframeNo;
    private String color;
    /**
     * Gas unit is free text, stored as given.
     */
    private String gasUnit;
    /**
     * hasBindCar is a String, not a boolean, so it is compared as text and is null when unset.
     */
    private String hasBindCar;
    private String madaNo;
    private String model;
    /**
     * Despite the name, this holds a String, and no enum type checks its value.
     */
    private String carCollectStatusEnum;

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

    public String getCarDeptId() {
        return carDeptId;
    }

    public void setCarDeptId(String carDeptId) {
        this.carDeptId = carDeptId;
    }

    public String getCarDeptName() {
        return carDeptName;
    }

    public void setCarDeptName(String carDeptName) {
        this.carDeptName = carDeptName;
    }

    public String getCarImg() {
        return carImg;
    }

    public void setCarImg(String carImg) {
        this.carImg = carImg;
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

    public String getGasUnit() {
        return gasUnit;
    }

    public void setGasUnit(String gasUnit) {
        this.gasUnit = gasUnit;
    }

    public String getHasBindCar() {
        return hasBindCar;
    }

    public void setHasBindCar(String hasBindCar) {
        this.hasBindCar = hasBindCar;
    }

    public String getMadaNo() {
        return madaNo;
    }

    public void setMadaNo(String madaNo) {
        this.madaNo = madaNo;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCarCollectStatusEnum() {
        return carCollectStatusEnum;
    }

    public void setCarCollectStatusEnum(String carCollectStatusEnum) {
        this.carCollectStatusEnum = carCollectStatusEnum;
    }
}
