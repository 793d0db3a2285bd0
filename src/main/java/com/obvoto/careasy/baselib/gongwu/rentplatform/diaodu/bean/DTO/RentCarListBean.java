/*
 * Holds one car's data as strings, with getters and setters and no other logic, and can be
 * serialized. It also carries two lists: carList holds elements of this same type, so one instance
 * can act as a group of cars, and billingList holds BillingListBean entries. Counts such as
 * missionCount and the order totals are strings, so callers must parse them before doing any
 * arithmetic. No serialVersionUID is declared, so the serialization id is derived from the class
 * structure, and adding or removing fields changes it.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO;

import java.io.Serializable;
import java.util.List;

public class RentCarListBean implements Serializable {

    private String carId;
    private String carNo;
    private String currentWatch;
    private String status;
    /**
     * Stored as text, so "3" has to be parsed to 3 before it can be compared or summed; null and
     * empty values need their own handling.
     */
    private String missionCount;
    private String defaultDriverId;
    private String carTypeId;
    private String carTypeName;
    /**
     * Like startOrderTotal, this is a numeric-looking string that is never parsed inside this
     * class.
     */
    private String waitStartOrderTotal;
    private String startOrderTotal;
    private String imgUrl;

    /**
     * The nesting is recursive. An outer instance may hold inner instances here, and each inner
     * instance has its own carList, which may be null.
     */
    private List<RentCarListBean> carList;

    /**
     * Java serialization of this list succeeds only if every element in it is itself Serializable.
     */
    private List<BillingListBean> billingList;


    private String driverUserId;

    public String getDriverUserId() {
        return driverUserId;
    }

    public void setDriverUserId(String driverUserId) {
        this.driverUserId = driverUserId;
    }

    public List<BillingListBean> getBillingList() {
        return billingList;
    }

    public void setBillingList(List<BillingListBean> billingList) {
        this.billingList = billingList;
    }

    public List<RentCarListBean> getCarList() {
        return carList;
    }

    public void setCarList(List<RentCarListBean> carList) {
        this.carList = carList;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getWaitStartOrderTotal() {
        return waitStartOrderTotal;
    }

    public void setWaitStartOrderTotal(String waitStartOrderTotal) {
        this.waitStartOrderTotal = waitStartOrderTotal;
    }

    public String getStartOrderTotal() {
        return startOrderTotal;
    }

    public void setStartOrderTotal(String startOrderTotal) {
        this.startOrderTotal = startOrderTotal;
    }

    public String getDefaultDriverId() {
        return defaultDriverId;
    }

    public void setDefaultDriverId(String defaultDriverId) {
        this.defaultDriverId = defaultDriverId;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCurrentWatch() {
        return currentWatch;
    }

    public void setCurrentWatch(String currentWatch) {
        this.currentWatch = currentWatch;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMissionCount() {
        return missionCount;
    }

    public void setMissionCount(String missionCount) {
        this.missionCount = missionCount;
    }
}
