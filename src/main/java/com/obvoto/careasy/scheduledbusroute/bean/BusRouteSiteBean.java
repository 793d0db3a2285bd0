/*
 * Holds one stop of a stored bus route: its name, address, coordinates and position on the route.
 * Coordinates are kept as text, so a caller that needs numbers must parse them. Name and
 * coordinates can be read back here, while address and sort only have setters.
 */
package com.obvoto.careasy.scheduledbusroute.bean;

/**
 * A site (stop) of a stored bus route, in its order on the route (sort, from 0).
 */
public class BusRouteSiteBean {
    private String siteName;
    private String address;
    private String latitude;
    private String longitude;
    private int sort;

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public void setSort(int sort) {
        this.sort = sort;
    }
}
