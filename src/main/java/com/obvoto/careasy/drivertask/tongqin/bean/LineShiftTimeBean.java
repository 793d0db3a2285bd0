/*
 * Holds one stop entry within a shift: the stop's identity, name and coordinates, passenger
 * counts, expected and actual arrival times, and the isCollect and isCurrentSite markers. Every
 * field is a String that starts null, and the getters and setters only store and return it.
 * Parsing numbers, times and flags is therefore left to callers. TongqinTaskDetailsBean keeps
 * these entries in its lineShiftTimeAppList.
 */
package com.obvoto.careasy.drivertask.tongqin.bean;

public class LineShiftTimeBean {
    /**
     * The three id fields are independent strings, with no format or null check.
     */
    private String lineShiftTimeId;
    private String lineShiftId;
    private String lineSiteId;
    private String lineSiteName;
    /**
     * Both coordinates are plain strings, so a caller must parse them before use and handle null
     * or malformed text.
     */
    private String lineSiteLatitude;
    private String lineSiteLongitude;
    /**
     * passengerNum, personBalance, exact and exactPassengerNum are all count-like Strings, so any
     * arithmetic on them needs parsing first, with a null or blank check.
     */
    private String passengerNum;
    private String personBalance;
    private String exact;//当前位置剩余人数
    private String exactPassengerNum;//实际乘车人数
    private String expectArrivalTime;//预计到达时间
    private String arrivalTime;//实际到达某站时间
    private String userCollectId;
    /**
     * isCollect and isCurrentSite are Strings rather than booleans. This class maps no value to
     * true or false, so callers decide which text counts as set.
     */
    private String isCollect;
    private String isCurrentSite;

    public String getLineShiftTimeId() {
        return lineShiftTimeId;
    }

    public void setLineShiftTimeId(String lineShiftTimeId) {
        this.lineShiftTimeId = lineShiftTimeId;
    }

    public String getLineShiftId() {
        return lineShiftId;
    }

    public void setLineShiftId(String lineShiftId) {
        this.lineShiftId = lineShiftId;
    }

    public String getExpectArrivalTime() {
        return expectArrivalTime;
    }

    public void setExpectArrivalTime(String expectArrivalTime) {
        this.expectArrivalTime = expectArrivalTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getLineSiteName() {
        return lineSiteName;
    }

    public void setLineSiteName(String lineSiteName) {
        this.lineSiteName = lineSiteName;
    }

    public String getLineSiteId() {
        return lineSiteId;
    }

    public void setLineSiteId(String lineSiteId) {
        this.lineSiteId = lineSiteId;
    }

    public String getLineSiteLongitude() {
        return lineSiteLongitude;
    }

    public void setLineSiteLongitude(String lineSiteLongitude) {
        this.lineSiteLongitude = lineSiteLongitude;
    }

    public String getLineSiteLatitude() {
        return lineSiteLatitude;
    }

    public void setLineSiteLatitude(String lineSiteLatitude) {
        this.lineSiteLatitude = lineSiteLatitude;
    }

    public String getPassengerNum() {
        return passengerNum;
    }

    public void setPassengerNum(String passengerNum) {
        this.passengerNum = passengerNum;
    }

    public String getExactPassengerNum() {
        return exactPassengerNum;
    }

    public void setExactPassengerNum(String exactPassengerNum) {
        this.exactPassengerNum = exactPassengerNum;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getUserCollectId() {
        return userCollectId;
    }

    public void setUserCollectId(String userCollectId) {
        this.userCollectId = userCollectId;
    }

    public String getIsCurrentSite() {
        return isCurrentSite;
    }

    public void setIsCurrentSite(String isCurrentSite) {
        this.isCurrentSite = isCurrentSite;
    }

    public String getExact() {
        return exact;
    }

    public void setExact(String exact) {
        this.exact = exact;
    }

    public String getPersonBalance() {
        return personBalance;
    }

    public void setPersonBalance(String personBalance) {
        this.personBalance = personBalance;
    }
}
