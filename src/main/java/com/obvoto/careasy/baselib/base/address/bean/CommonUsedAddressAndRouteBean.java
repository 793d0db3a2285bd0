/*
 * A serializable holder for one entry of the combined saved address and route list. The getters
 * and setters pass values through without checks, so any field the server leaves out stays null.
 */
package com.obvoto.careasy.baselib.base.address.bean;

import java.io.Serializable;

/**
 * A saved address (type NORMAL) or route of the user, as the combined list returns it.
 */
public class CommonUsedAddressAndRouteBean implements Serializable {
    private String routeId;
    /**
     * Compared as a string, so a check for NORMAL must match its case exactly.
     */
    private String type;
    private String address;
    private String detailAddress;
    private String city;
    /**
     * Coordinates are kept as strings; callers parse them and must handle null or empty values.
     */
    private String lat;
    private String lng;
    /**
     * Null unless set; a caller must not assume either field is present.
     */
    private String upAddress;
    private String downAddress;

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public String getUpAddress() {
        return upAddress;
    }

    public void setUpAddress(String upAddress) {
        this.upAddress = upAddress;
    }

    public String getDownAddress() {
        return downAddress;
    }

    public void setDownAddress(String downAddress) {
        this.downAddress = downAddress;
    }
}
