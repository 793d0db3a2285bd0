/*
 * Holds a driving route with its distance and duration, in the same shape as the distance and fee
 * events. EventBus routes events by class, so a subscriber to this type receives neither of the
 * other two results.
 */
package com.obvoto.careasy.holidaytravel.bean;

import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.io.Serializable;

public class HolidayTravelTimeFinishEvent implements Serializable {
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
