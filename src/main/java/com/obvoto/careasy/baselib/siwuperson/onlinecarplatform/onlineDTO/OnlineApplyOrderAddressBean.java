/*
 * Holds one address of an order: its coordinates as text, a map LatLng, the address lines and the
 * city, with setters for every field except type.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

/**
 * OnlineApplyOrderAddressBean: data as the server sends it (JSON field names) and as the screens read it.
 */
public class OnlineApplyOrderAddressBean implements Serializable {

    private String lat;
    private String lng;
    private String address;
    private String lineAddress;
    /**
     * Kept apart from lat and lng: setting either form leaves the other as it was, so callers that
     * need both must fill both.
     */
    private LatLng latLng;
    private String city;
    /** UP (pick-up) or DOWN (drop-off). */
    private String type;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLineAddress() {
        return lineAddress;
    }

    public void setLineAddress(String lineAddress) {
        this.lineAddress = lineAddress;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    /**
     * type has no setter here, so it keeps whatever value the bean was built with.
     */
    public String getType() {
        return type;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
