/*
 * Holds a car and driver summary as nine String fields with plain getters and setters and no
 * logic. Each value is null until set, and because every field is a String, Java serialization of
 * an instance needs nothing else to be serializable.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean;

import java.io.Serializable;

public class DriverMessageBean  implements Serializable {

    private String orderCarStatus;
    private String carColor;
    private String carBrand;
    private String carModel;
    /**
     * Stored exactly as given; nothing here checks that the value forms a usable address.
     */
    private String driverUserAvatarUrl;
    /**
     * A string, not a number, so any numeric display or comparison must parse it in the caller.
     * Double.parseDouble throws NullPointerException on null and NumberFormatException on an empty
     * string.
     */
    private String driverUserScore;
    private String carNo;
    private String driverUserRealName;
    private String carId;

    public String getOrderCarStatus() {
        return orderCarStatus;
    }

    public void setOrderCarStatus(String orderCarStatus) {
        this.orderCarStatus = orderCarStatus;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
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

    public String getDriverUserAvatarUrl() {
        return driverUserAvatarUrl;
    }

    public void setDriverUserAvatarUrl(String driverUserAvatarUrl) {
        this.driverUserAvatarUrl = driverUserAvatarUrl;
    }

    public String getDriverUserScore() {
        return driverUserScore;
    }

    public void setDriverUserScore(String driverUserScore) {
        this.driverUserScore = driverUserScore;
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

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }
}
