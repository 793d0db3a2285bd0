package com.obvoto.careasy.scheduledbus.bus.bean;

/**
 * The position of a bus on its shift: the commute trace point with its GPS list, plus its heading name and moving status.
 */
public class BusPositionBean extends com.obvoto.careasy.drivertask.tongqin.bean.BusPositionBean {
    private String direction;
    private String status;

    public String getDirection() {
        return direction;
    }

    public String getStatus() {
        return status;
    }
}
