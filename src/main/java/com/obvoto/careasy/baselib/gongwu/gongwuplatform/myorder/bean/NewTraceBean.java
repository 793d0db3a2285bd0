/*
 * Holds one point of a trace as strings: daqtime, the GPS type, latitude, longitude and a time.
 * Each field has a getter and a setter, and the object is passed along by Java serialization.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean;

import java.io.Serializable;

/**
 * NewTraceBean: data as the server sends it (JSON field names) and as the screens read it.
 */
public class NewTraceBean implements Serializable {

    private String daqtime;
    private String gpsType;
    /**
     * Coordinates stay as text. A reader that needs numbers must parse them, and a null value
     * throws when passed to Double.parseDouble.
     */
    private String latitude;
    private String longitude;
    private String time;

    public String getDaqtime() {
        return daqtime;
    }

    public void setDaqtime(String daqtime) {
        this.daqtime = daqtime;
    }

    public String getGpsType() {
        return gpsType;
    }

    public void setGpsType(String gpsType) {
        this.gpsType = gpsType;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
