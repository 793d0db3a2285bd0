/*
 * Carries the values of one scheduled route as eighteen String fields. Each field has a plain
 * getter and setter that store or return the reference unchanged. Nothing is parsed or checked
 * here: times, day lists, counts and coordinates all stay text, and any field left unset is null.
 * Paired fields hold separate start and end locations for the startwork and gooffwork legs.
 */
package com.obvoto.careasy.baselib.base.baseadapter.bean;

/**
 * 定制班车 model
 */

public class ScheduledBusLineModel {

    /**
     * Stored exactly as given; this class enforces no day format or separator.
     */
    private String loopDays;
    private String message;
    private String station;
    private String location;
    private String time;
    /**
     * The accessor names keep the underscore, as in getStartwork_startlocation, so they match the
     * field spelling exactly.
     */
    private String startwork_startlocation;
    private String startwork_endlocation;
    private String gooffwork_startlocation;
    private String gooffwork_endlocation;
    private String worktime;
    private String locationname;
    /**
     * A count held as text. Turning it into a number, for example with Integer.parseInt, is left
     * to the caller and throws on null or non-digit text.
     */
    private String num;
    private String busname;
    private String carno;
    private String hometime;
    /**
     * Set and read independently of message; this class keeps no link between the two.
     */
    private String result;
    /**
     * Coordinates stay strings. Double.parseDouble on them throws NullPointerException when the
     * value is null and NumberFormatException when the text, such as "abc", is not a number.
     */
    private String latitude;
    private String longitude;

    public String getLoopDays() {
        return loopDays;
    }

    public void setLoopDays(String loopDays) {
        this.loopDays = loopDays;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStartwork_startlocation() {
        return startwork_startlocation;
    }

    public void setStartwork_startlocation(String startwork_startlocation) {
        this.startwork_startlocation = startwork_startlocation;
    }

    public String getStartwork_endlocation() {
        return startwork_endlocation;
    }

    public void setStartwork_endlocation(String startwork_endlocation) {
        this.startwork_endlocation = startwork_endlocation;
    }

    public String getGooffwork_startlocation() {
        return gooffwork_startlocation;
    }

    public void setGooffwork_startlocation(String gooffwork_startlocation) {
        this.gooffwork_startlocation = gooffwork_startlocation;
    }

    public String getGooffwork_endlocation() {
        return gooffwork_endlocation;
    }

    public void setGooffwork_endlocation(String gooffwork_endlocation) {
        this.gooffwork_endlocation = gooffwork_endlocation;
    }

    public String getWorktime() {
        return worktime;
    }

    public void setWorktime(String worktime) {
        this.worktime = worktime;
    }

    public String getLocationname() {
        return locationname;
    }

    public void setLocationname(String locationname) {
        this.locationname = locationname;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getBusname() {
        return busname;
    }

    public void setBusname(String busname) {
        this.busname = busname;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public String getHometime() {
        return hometime;
    }

    public void setHometime(String hometime) {
        this.hometime = hometime;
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

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
