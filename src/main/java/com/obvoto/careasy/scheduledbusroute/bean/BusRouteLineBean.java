package com.obvoto.careasy.scheduledbusroute.bean;

/**
 * A tracked point of a stored bus route's line, in the order it was recorded (sort, from 0).
 */
public class BusRouteLineBean {
    private String latitude;
    private String longitude;
    private int sort;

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

    public void setSort(int sort) {
        this.sort = sort;
    }
}
