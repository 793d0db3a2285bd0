package com.obvoto.careasy.baselib.base.baseadapter.bean.order;

import java.io.Serializable;

/** The car of an order car: its id, plate number and picture. */
public class CarBaseDTO implements Serializable {

    private String carId;
    private String carNo;
    private String imgUrl;

    public String getCarId() {
        return carId;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
