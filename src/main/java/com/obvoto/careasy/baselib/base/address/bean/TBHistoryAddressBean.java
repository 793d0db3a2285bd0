/*
 * Holds one remembered address as five plain string fields, each with a getter and a setter and no
 * checks on the way in. Being Serializable, it can be passed whole as a serialized extra.
 */
package com.obvoto.careasy.baselib.base.address.bean;

import java.io.Serializable;

/**
 * An address the user went to before, as the platform keeps it.
 */
public class TBHistoryAddressBean implements Serializable {
    private String address;
    private String detailAddress;
    private String city;
    /**
     * Latitude and longitude are kept as text, not numbers, so a reader must parse them and handle
     * a null or non-numeric value itself.
     */
    private String lat;
    private String lng;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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
}
