/*
 * Holds the first driving route from a fee-first search along with its distance and duration, and
 * HolidayTravelFeeFirstFragment posts it on the default EventBus. Its fields match the distance
 * and time events, but having its own class lets subscribers tell the fee-first result apart.
 */
package com.obvoto.careasy.holidaytravel.bean;

import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.io.Serializable;

public class HolidayTravelFeeFinishEvent implements Serializable {
    private int meter;
    private int second;
    private DrivingRouteLine mDrivingRouteLine;


    public int getMeter() {
        return meter;
    }

    public void setMeter(int meter) {
        this.meter = meter;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public DrivingRouteLine getmDrivingRouteLine() {
        return mDrivingRouteLine;
    }

    public void setmDrivingRouteLine(DrivingRouteLine mDrivingRouteLine) {
        this.mDrivingRouteLine = mDrivingRouteLine;
    }
}
