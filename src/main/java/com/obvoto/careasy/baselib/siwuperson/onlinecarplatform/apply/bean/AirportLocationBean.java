/*
 * Holds one flight's data as plain strings: airline, flight number and state, a stop flag, and for
 * each end a port, terminal, scheduled time and latitude/longitude. There is no constructor of its
 * own, so every field stays null until set, and readers such as AirportLocationAdapter must
 * tolerate nulls. That adapter reads the flight number, the airline, both ports and both scheduled
 * times. toString lists all fourteen fields in declaration order.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean;

public class AirportLocationBean {

    private String airlineCom;
    /**
     * Coordinates are kept as text, so any numeric use needs parsing by the caller; nothing here
     * checks for a null or malformed value.
     */
    private String arrLatitude;
    private String arrLongitude;
    private String arrPort;
    /**
     * AirportLocationAdapter passes this through DateUtils.formatTime before display; this class
     * does not check its format.
     */
    private String arrScheduled;
    private String arrTerminal;
    private String depPort;
    private String depScheduled;
    private String depTerminal;
    /**
     * Departure coordinates use the dept prefix while the other departure fields use dep; each
     * getter and setter follows its own field's spelling.
     */
    private String deptLatitude;
    private String deptLongitude;
    private String flightNo;
    /**
     * Stored as raw text with no set of allowed values enforced here.
     */
    private String flightState;
    private String stopFlag;

    public String getAirlineCom() {
        return airlineCom;
    }

    public void setAirlineCom(String airlineCom) {
        this.airlineCom = airlineCom;
    }

    public String getArrLatitude() {
        return arrLatitude;
    }

    public void setArrLatitude(String arrLatitude) {
        this.arrLatitude = arrLatitude;
    }

    public String getArrLongitude() {
        return arrLongitude;
    }

    public void setArrLongitude(String arrLongitude) {
        this.arrLongitude = arrLongitude;
    }

    public String getArrPort() {
        return arrPort;
    }

    public void setArrPort(String arrPort) {
        this.arrPort = arrPort;
    }

    public String getArrScheduled() {
        return arrScheduled;
    }

    public void setArrScheduled(String arrScheduled) {
        this.arrScheduled = arrScheduled;
    }

    public String getArrTerminal() {
        return arrTerminal;
    }

    public void setArrTerminal(String arrTerminal) {
        this.arrTerminal = arrTerminal;
    }

    public String getDepPort() {
        return depPort;
    }

    public void setDepPort(String depPort) {
        this.depPort = depPort;
    }

    public String getDepScheduled() {
        return depScheduled;
    }

    public void setDepScheduled(String depScheduled) {
        this.depScheduled = depScheduled;
    }

    public String getDepTerminal() {
        return depTerminal;
    }

    public void setDepTerminal(String depTerminal) {
        this.depTerminal = depTerminal;
    }

    public String getDeptLatitude() {
        return deptLatitude;
    }

    public void setDeptLatitude(String deptLatitude) {
        this.deptLatitude = deptLatitude;
    }

    public String getDeptLongitude() {
        return deptLongitude;
    }

    public void setDeptLongitude(String deptLongitude) {
        this.deptLongitude = deptLongitude;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getFlightState() {
        return flightState;
    }

    public void setFlightState(String flightState) {
        this.flightState = flightState;
    }

    public String getStopFlag() {
        return stopFlag;
    }

    public void setStopFlag(String stopFlag) {
        this.stopFlag = stopFlag;
    }

    @Override
    public String toString() {
        // Every value is wrapped in single quotes, so a null field shows as 'null' and an empty
        // one as ''.
        return "AirportLocationBean{" +
                "airlineCom='" + airlineCom + '\'' +
                ", arrLatitude='" + arrLatitude + '\'' +
                ", arrLongitude='" + arrLongitude + '\'' +
                ", arrPort='" + arrPort + '\'' +
                ", arrScheduled='" + arrScheduled + '\'' +
                ", arrTerminal='" + arrTerminal + '\'' +
                ", depPort='" + depPort + '\'' +
                ", depScheduled='" + depScheduled + '\'' +
                ", depTerminal='" + depTerminal + '\'' +
                ", deptLatitude='" + deptLatitude + '\'' +
                ", deptLongitude='" + deptLongitude + '\'' +
                ", flightNo='" + flightNo + '\'' +
                ", flightState='" + flightState + '\'' +
                ", stopFlag='" + stopFlag + '\'' +
                '}';
    }
}
