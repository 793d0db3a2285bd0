package com.ixlavio.careasy.servicepointmodule.bean;

/**
 * A car of a service point, from the list pageBranchCar answers; filled by Gson, field names
 * are the JSON keys.
 */
public class CarStatusBean {

    private String carNo;
    private String status;

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
