/*
 * Carries one position report as ten string fields. Even the numeric values (coordinates,
 * direction, speed) stay as text, so callers must parse them. Seven fields have both a getter and
 * a setter. Direction, status and carsign have setters only, so through this class they can be
 * written but not read back.
 */
package com.obvoto.careasy.baselib.base.baseadapter.bean;

import java.io.Serializable;

/**
 * A vehicle's latest position as the position services read it from the server: time, coordinates,
 * heading, plate, status, speed, address, car sign and the recent GPS track (a JSON list).
 */
public class PointBean implements Serializable {
    private String time;
    /**
     * Longitude is declared before latitude, the reverse of the usual lat/lng order, so take care
     * when pairing them.
     */
    private String longitude;
    private String latitude;
    private String direction;
    private String carno;
    private String status;
    private String speed;
    private String location;
    private String carsign;
    /**
     * The track is kept as one raw string and is never parsed here, so a reader decodes the list
     * itself.
     */
    private String gpslist;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setCarsign(String carsign) {
        this.carsign = carsign;
    }

    public String getGpslist() {
        return gpslist;
    }

    public void setGpslist(String gpslist) {
        this.gpslist = gpslist;
    }
}
