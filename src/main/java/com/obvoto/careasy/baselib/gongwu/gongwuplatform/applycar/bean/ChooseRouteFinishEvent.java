/*
 * Carries the outcome of a route choice as a plain holder: a type number, up and down text, a list
 * of times, and lists of up, down and stopover addresses. All fields start null or 0 and are
 * filled through setters before use.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.util.List;

public class ChooseRouteFinishEvent {
    /**
     * Defaults to 0; this class defines no meaning for particular values.
     */
    private int type;
    private String upStr;
    private String downStr;
    private List<String> timeList;
    private List<RouteBean> upAddress;
    private List<RouteBean> downAddress;
    /**
     * Lists are stored and returned as the same objects, not copies, so sender and receiver share
     * them.
     */
    private List<StopoverBean> stopAddress;
    public ChooseRouteFinishEvent() {
    }

    public String getUpStr() {
        return upStr;
    }

    public void setUpStr(String upStr) {
        this.upStr = upStr;
    }

    public String getDownStr() {
        return downStr;
    }

    public void setDownStr(String downStr) {
        this.downStr = downStr;
    }

    public List<String> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<String> timeList) {
        this.timeList = timeList;
    }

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
