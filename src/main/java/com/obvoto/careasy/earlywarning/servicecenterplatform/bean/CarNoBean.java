package com.obvoto.careasy.earlywarning.servicecenterplatform.bean;

import java.io.Serializable;

/**
 * A car of the service centre's car list (carList): its car number and id, as the car number picker hands it back.
 */
public class CarNoBean implements Serializable {

    private String carNo;
    private String carId;

    public String getCarNo() {
        return carNo;
    }

    public String getCarId() {
        return carId;
    }
}
