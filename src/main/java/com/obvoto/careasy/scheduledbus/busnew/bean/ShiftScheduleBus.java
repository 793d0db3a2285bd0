package com.obvoto.careasy.scheduledbus.busnew.bean;

/**
 * A bus scheduled on a line shift.
 */
public class ShiftScheduleBus {
    private String lineShiftScheduleId;
    private String carNo;

    public String getLineShiftScheduleId() {
        return lineShiftScheduleId;
    }

    public String getCarNo() {
        return carNo;
    }
}
