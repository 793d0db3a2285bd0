package com.obvoto.careasy.order.gw.bean;

import java.io.Serializable;

/**
 * Where a green-travel car stands: latitude and longitude as the server sends them (strings), and
 * the address shown for it.
 */
public class GreenTravelCarPositionBean implements Serializable {

    private String latitude;
    private String longitude;
    private String location;
    private String carNo;
    private String carId;

    public GreenTravelCarPositionBean(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getCarId() {
        return carId;
    }
}
