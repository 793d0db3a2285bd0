/*
 * Holds one driver entry as plain mutable fields with getters and setters: a selected flag and a
 * list position alongside identity, contact and status strings. No method here derives one field
 * from another; every string starts null and the flag starts false until set.
 */
package com.obvoto.careasy.onekey.bean;

/**
 * Has no equals or hashCode, so two beans with the same driverUserId count as different objects in
 * collections.
 */
public class DriverBean {
    private int position;//该司机项在集合中的位置
    private boolean isSelected = false;//该司机是否被选中
    private String driverUserId;//司机id
    private String carId;//车辆id
    private String driverUserName;//司机name
    private String driverUserPhone;//司机电话
    /**
     * Kept separate from workStatus; both are free-form Strings with no set of allowed values
     * checked here.
     */
    private String driverStatus;

    private String workStatus; //司机工作状态
    private String dispatchUserId;
    private String driverUserRealName;

    private String oneKeyCarBusinessId;

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public String getDispatchUserId() {
        return dispatchUserId;
    }

    public void setDispatchUserId(String dispatchUserId) {
        this.dispatchUserId = dispatchUserId;
    }

    public String getDriverUserRealName() {
        return driverUserRealName;
    }

    public void setDriverUserRealName(String driverUserRealName) {
        this.driverUserRealName = driverUserRealName;
    }

    public String getOneKeyCarBusinessId() {
        return oneKeyCarBusinessId;
    }

    public void setOneKeyCarBusinessId(String oneKeyCarBusinessId) {
        this.oneKeyCarBusinessId = oneKeyCarBusinessId;
    }

    public DriverBean() {
    }

    /**
     * Sets only the name; every other string stays null, position stays 0 and the flag stays
     * false.
     */
    public DriverBean(String driverUserName) {
        this.driverUserName = driverUserName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The getter is named isSelected to match the boolean field; setSelected writes the same field
     * and nothing else here changes it.
     */
    public boolean isSelected() {
        return isSelected;
    }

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
