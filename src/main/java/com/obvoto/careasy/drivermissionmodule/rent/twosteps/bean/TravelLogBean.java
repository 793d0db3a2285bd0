package com.obvoto.careasy.drivermissionmodule.rent.twosteps.bean;

import java.io.Serializable;

/**
 * One travel-log entry of a rent task (a day's route with its meter readings and fees), as the
 * travel-log list calls send it (JSON field names).
 */
public class TravelLogBean implements Serializable {

    private String orderRouteId;
    private String routeDate;
    private String routeName;
    private String startWatch;
    private String endWatch;
    private String totalMile;
    private String totalFee;
    private String haveAccommodationFee;

    public String getOrderRouteId() {
        return orderRouteId;
    }

    public String getRouteDate() {
        return routeDate;
    }

    public String getRouteName() {
        return routeName;
    }

    public String getStartWatch() {
        return startWatch;
    }

    public String getEndWatch() {
        return endWatch;
    }

    public String getTotalMile() {
        return totalMile;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getHaveAccommodationFee() {
        return haveAccommodationFee;
    }
}
