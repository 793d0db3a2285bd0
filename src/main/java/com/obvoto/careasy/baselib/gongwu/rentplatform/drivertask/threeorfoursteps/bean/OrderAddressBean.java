package com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.bean;

import java.io.Serializable;

/**
 * OrderAddressBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class OrderAddressBean implements Serializable {

    private String address;
    private String lat;
    private String lng;
    private String type;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getType() {
        return type;
    }
}
