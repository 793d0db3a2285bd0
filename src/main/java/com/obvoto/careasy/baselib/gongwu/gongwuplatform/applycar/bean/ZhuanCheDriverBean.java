/*
 * Holds one driver's user id, name and phone together with a car id, all as Strings with plain
 * accessors. The class does not implement Serializable, so Java serialization fails both for it
 * alone and for it as a non-null field of a serializable object.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

public class ZhuanCheDriverBean {

    private String driverUserId;
    private String carId;
    private String driverUserName;
    private String driverUserPhone;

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
}
