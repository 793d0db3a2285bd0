package com.obvoto.careasy.drivertask.tongqin.bean;

/**
 * One point of the planned track of a commute line shift.
 */
public class SingleShiftTrackBean {
    private String latitude;
    private String longitude;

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
}
