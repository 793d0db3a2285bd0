package com.obvoto.careasy.scheduledbus.busnew.bean;

/**
 * One point of a shift's line track.
 */
public class SingleShiftTrackBean {
    private String lineSiteLatitude;
    private String lineSiteLongitude;

    public String getLineSiteLatitude() {
        return lineSiteLatitude;
    }

    public String getLineSiteLongitude() {
        return lineSiteLongitude;
    }
}
