package com.obvoto.careasy.baselib.siwuperson.travel.bean;

import java.io.Serializable;

/**
 * A pick-up or drop-off place of a personal trip: its name and coordinates.
 */
public class AddressBean implements Serializable {

    private String address;
    private Double lat;
    private Double lng;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }
}
