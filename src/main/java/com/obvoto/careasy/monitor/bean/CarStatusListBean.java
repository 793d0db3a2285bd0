package com.obvoto.careasy.monitor.bean;

import java.io.Serializable;

/**
 * One car of the fleet monitor's car list (allCarPositionTimer's carList): the cars that report no position.
 */
public class CarStatusListBean implements Serializable {
    private String carNo;
    private String img;

    public String getCarNo() {
        return carNo;
    }

    public String getImg() {
        return img;
    }
}
