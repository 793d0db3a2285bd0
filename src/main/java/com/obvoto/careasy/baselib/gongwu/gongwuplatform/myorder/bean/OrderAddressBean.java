package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean;

import java.io.Serializable;

/**
 * OrderAddressBean: data as the server sends it (JSON field names) and as the screens read it.
 */
public class OrderAddressBean implements Serializable {

    private String address;
    private String lat;
    private String lng;
    private String type;

    public String getAddress() {
        return address;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    /** UP, DOWN or VIA. */
    public String getType() {
        return type;
    }
}
