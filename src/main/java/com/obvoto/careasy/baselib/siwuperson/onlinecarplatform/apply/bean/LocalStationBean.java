/*
 * Carries one station: its city, name, coordinates, code and tag. It is Serializable, so it can be
 * put in an Intent or Bundle.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean;

import java.io.Serializable;

/**
 * LocalStationBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class LocalStationBean implements Serializable {

    private String city;
    /**
     * Field names follow the JSON keys, so statinName keeps that spelling; renaming it would stop
     * the value being read.
     */
    private String statinName;
    /**
     * These are primitive doubles, so a missing coordinate reads as 0, not null.
     */
    private double latitude;
    private double longitude;
    private String stationCode;
    private String tag;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStatinName() {
        return statinName;
    }

    public void setStatinName(String statinName) {
        this.statinName = statinName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
