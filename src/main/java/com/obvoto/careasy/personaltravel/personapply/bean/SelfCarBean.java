/*
 * Keeps two layers of car data on one object. Fields filled from the server have only getters,
 * while display fields have getters and setters and start empty. Every field except the four
 * booleans is a String, so figures such as seat count, power percent and endurance mileage need
 * parsing before use. A missing figure is null rather than zero. Being Serializable, the whole
 * car, derived fields included, can be passed as an extra.
 */
package com.obvoto.careasy.personaltravel.personapply.bean;

import java.io.Serializable;

/**
 * A self-drive rental car as the car list and the order detail send it (Gson field names); the presenter copies the
 * car-prefixed fields into address/latitude/longitude/color/mCarStatus and the YES flags into the booleans.
 */
public class SelfCarBean implements Serializable {

    /**
     * These are the raw car fields. They have no setters, so they keep whatever the object was
     * built with.
     */
    private String carId;
    private String carNo;
    private String brand;
    private String carTypeName;
    private String seatNum;
    private String imgUrl;
    private String carAddress;
    private String carLatitude;
    private String carLongitude;
    private String carColor;
    private String carStatus;
    private String optional;
    private String powerType;
    /**
     * Power percent and endurance mileage are text as well, so reading them as numbers is up to
     * the caller.
     */
    private String powerPercent;
    private String enduranceMileage;
    private String rechargeStatus;
    private String haveBillStandard;
    /**
     * The display fields start null and are filled only through their setters.
     */
    private String address;
    private String latitude;
    private String longitude;
    private String color;
    /**
     * This is kept apart from carStatus, so writing this one leaves the raw carStatus unchanged.
     */
    private String mCarStatus;
    /**
     * The three flags default to false, so a car whose flags were never set reads as having none
     * of them.
     */
    private boolean mIsInstallDevice;
    private boolean mIsBatteryPowerCar;
    private boolean mIsBillAdd;
    /**
     * This selection flag is false by default and changes only through setSelect. Nothing in the
     * class clears it on other cars.
     */
    private boolean select;

    public String getCarId() {
        return carId;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getBrand() {
        return brand;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public String getSeatNum() {
        return seatNum;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCarAddress() {
        return carAddress;
    }

    public String getCarLatitude() {
        return carLatitude;
    }

    public String getCarLongitude() {
        return carLongitude;
    }

    public String getCarColor() {
        return carColor;
    }

    public String getCarStatus() {
        return carStatus;
    }

    public String getOptional() {
        return optional;
    }

    public String getPowerType() {
        return powerType;
    }

    public String getPowerPercent() {
        return powerPercent;
    }

    public String getEnduranceMileage() {
        return enduranceMileage;
    }

    public String getRechargeStatus() {
        return rechargeStatus;
    }

    public String getHaveBillStandard() {
        return haveBillStandard;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getmCarStatus() {
        return mCarStatus;
    }

    public void setmCarStatus(String mCarStatus) {
        this.mCarStatus = mCarStatus;
    }

    public boolean ismIsInstallDevice() {
        return mIsInstallDevice;
    }

    public void setmIsInstallDevice(boolean mIsInstallDevice) {
        this.mIsInstallDevice = mIsInstallDevice;
    }

    public boolean ismIsBatteryPowerCar() {
        return mIsBatteryPowerCar;
    }

    public void setmIsBatteryPowerCar(boolean mIsBatteryPowerCar) {
        this.mIsBatteryPowerCar = mIsBatteryPowerCar;
    }

    public boolean ismIsBillAdd() {
        return mIsBillAdd;
    }

    public void setmIsBillAdd(boolean mIsBillAdd) {
        this.mIsBillAdd = mIsBillAdd;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
