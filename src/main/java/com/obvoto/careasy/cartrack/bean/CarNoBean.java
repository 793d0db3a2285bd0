package com.obvoto.careasy.cartrack.bean;

/**
 * A car of the car list (obtCarList): plate, id and picture.
 */
public class CarNoBean {
    private String carNo;
    private String carId;
    private String img;

    public String getCarNo() {
        return carNo;
    }

    public String getCarId() {
        return carId;
    }

    public String getImg() {
        return img;
    }
}
