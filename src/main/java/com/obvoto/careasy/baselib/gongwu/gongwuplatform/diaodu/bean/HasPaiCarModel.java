/*
 * Holds one scheduled car-and-driver entry as plain String fields, each with a getter and setter
 * and no checks or conversions. Implementing Serializable lets entries travel inside serialized
 * objects, such as the hasPaiCarListData list that DiaoDuSelectDriverEvent carries between
 * screens. toString gives a readable dump for logging.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean;

import java.io.Serializable;

/**
 * @Description : 调度 下单页面显示 已经排车的司机和车.
 **/
public class HasPaiCarModel implements Serializable {
    /**
     * Kept apart from carId and left out of toString, so two entries that differ only here print
     * the same.
     */
    private String orderCarId;

    public String getOrderCarId() {
        return orderCarId;
    }

    public void setOrderCarId(String orderCarId) {
        this.orderCarId = orderCarId;
    }

    private String carId;
    private String carNo;
    private String cartypeName;
    private String driverUserId;//司机ID
    private String driverUserRealName;//司机名称
    /**
     * Stored as raw text; nothing here parses or checks its format, so any time arithmetic needs
     * parsing first.
     */
    private String startWatch;
    private String note;
    private String driverUserPhone;
    private String feeName;

    public String getFeeName() {
        return feeName;
    }

    public void setFeeName(String feeName) {
        this.feeName = feeName;
    }

    public String getCartypeName() {
        return cartypeName;
    }

    public void setCartypeName(String cartypeName) {
        this.cartypeName = cartypeName;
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

    public String getDriverUserId() {
        return driverUserId;
    }

    public void setDriverUserId(String driverUserId) {
        this.driverUserId = driverUserId;
    }

    public String getDriverUserRealName() {
        return driverUserRealName;
    }

    public void setDriverUserRealName(String driverUserRealName) {
        this.driverUserRealName = driverUserRealName;
    }

    public String getStartWatch() {
        return startWatch;
    }

    public void setStartWatch(String startWatch) {
        this.startWatch = startWatch;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDriverUserPhone() {
        return driverUserPhone;
    }

    public void setDriverUserPhone(String driverUserPhone) {
        this.driverUserPhone = driverUserPhone;
    }

    /**
     * Builds the text from every field except orderCarId, each value quoted; a null field prints
     * as the word null between quotes, for example carNo='null', so it cannot be told apart from a
     * car number that really reads "null".
     */
    @Override
    public String toString() {
        return "HasPaiCarModel{" +
                "carId='" + carId + '\'' +
                ", carNo='" + carNo + '\'' +
                ", cartypeName='" + cartypeName + '\'' +
                ", driverUserId='" + driverUserId + '\'' +
                ", driverUserRealName='" + driverUserRealName + '\'' +
                ", startWatch='" + startWatch + '\'' +
                ", note='" + note + '\'' +
                ", driverUserPhone='" + driverUserPhone + '\'' +
                ", feeName='" + feeName + '\'' +
                '}';
    }
}
