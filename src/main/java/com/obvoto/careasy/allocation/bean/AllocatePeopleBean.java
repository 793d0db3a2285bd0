package com.obvoto.careasy.allocation.bean;

import java.io.Serializable;

/**
 * One car of an allocation with the driver who drives it, as the allocation lists show them.
 */
public class AllocatePeopleBean implements Serializable {
    private String carNo;
    private String driverUserRealName;
    private String driverUserPhone;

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

    public String getDriverUserPhone() {
        return driverUserPhone;
    }

    public void setDriverUserPhone(String driverUserPhone) {
        this.driverUserPhone = driverUserPhone;
    }
}
