package com.obvoto.careasy.weibao.bean;

import java.io.Serializable;

/**
 * A car that a repair order can be made for.
 */
public class WeiBaoCarInfoBean implements Serializable {

    private String carId;
    private String carNo;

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
}
