/*
 * Holds a driver entry with the same first seven fields as DriverBean, through plain getters and
 * setters. It declares no constructor, so every string starts null, position starts at 0 and the
 * flag starts false.
 */
package com.obvoto.careasy.onekey.bean;

/**
 * Shares no type with DriverBean, so one can't be passed where the other is expected.
 */
public class RentDriverBean {
    private int position;//该司机项在集合中的位置
    private boolean isSelected = false;//该司机是否被选中
    private String driverUserId;//司机id
    private String carId;//车辆id
    private String driverUserName;//司机name
    private String driverUserPhone;//司机电话
    private String driverStatus;


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Writes isSelected, which isSelected() reads back.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getDriverUserId() {
        return driverUserId;
    }

    public void setDriverUserId(String driverUserId) {
        this.driverUserId = driverUserId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getDriverUserName() {
        return driverUserName;
    }

    public void setDriverUserName(String driverUserName) {
        this.driverUserName = driverUserName;
    }

    public String getDriverUserPhone() {
        return driverUserPhone;
    }

    public void setDriverUserPhone(String driverUserPhone) {
        this.driverUserPhone = driverUserPhone;
    }

    public String getDriverStatus() {
        return driverStatus;
    }

    public void setDriverStatus(String driverStatus) {
        this.driverStatus = driverStatus;
    }
}
