/*
 * Carries up, down and stop address lists (RouteBean and StopoverBean), a list of time strings and
 * an int type. It does not implement Serializable, so it cannot go through Java serialization.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.util.List;

public class ToChooseRouteEvent {

    /**
     * Every list is stored by reference and stays null until its setter runs.
     */
    private List<RouteBean> upAddress;
    private List<RouteBean> downAddress;
    private List<StopoverBean> stopAddress;
    private List<String> timeList;

    public List<String> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<String> timeList) {
        this.timeList = timeList;
    }

    /**
     * Type code as an int, 0 when unset. No values for it are defined or checked in this class.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<RouteBean> getUpAddress() {
        return upAddress;
    }

    public void setUpAddress(List<RouteBean> upAddress) {
        this.upAddress = upAddress;
    }

    public List<RouteBean> getDownAddress() {
        return downAddress;
    }

    public void setDownAddress(List<RouteBean> downAddress) {
        this.downAddress = downAddress;
    }

    public List<StopoverBean> getStopAddress() {
        return stopAddress;
    }

    public void setStopAddress(List<StopoverBean> stopAddress) {
        this.stopAddress = stopAddress;
    }
}
