/*
 * A plain holder of a driver's id, real name and phone, all strings with no checks;
 * DiaoboCarBean.OrderDriverDTO extends it without adding anything, so a car's assigned driver has
 * exactly these three fields.
 */
package com.obvoto.careasy.allocation.rent.bean;

/**
 * A driver dispatched in an allocation the unit received.
 */
public class DiaoboDriverBean {
    private String driverUserId;
    private String driverUserRealName;
    private String driverUserPhone;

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

    public String getDriverUserPhone() {
        return driverUserPhone;
    }

    public void setDriverUserPhone(String driverUserPhone) {
        this.driverUserPhone = driverUserPhone;
    }
}
