/*
 * Carries one courtyard entry: identity, name, address, central-office flag, image and link URLs,
 * coordinates, floor and area totals, organization count and warning count. Every field is a
 * String, including the numeric ones, so turning coordinates or sums into numbers is left to
 * whoever reads them. Values are stored and returned as set, with nothing validated or derived.
 */
package com.obvoto.careasy.gongfang.beans;

public class CourtYardListBean {

    private String courtyardId;
    private String courtyardName;
    private String courtyardAddress;
    /**
     * centralOffice holds the flag text exactly as received; comparing it against a value such as
     * YES is up to the caller.
     */
    private String centralOffice;
    private String imgUrl;
    /**
     * Latitude and longitude stay strings, so a null or non-numeric value only fails when a caller
     * parses it, for example with Double.parseDouble.
     */
    private String latitude;
    private String longitude;
    private String floorNum;
    /**
     * The area sums and counts below are strings, so an unset value is null rather than 0, and
     * callers can tell a missing value from zero.
     */
    private String floorBuildAreaSum;
    private String roomBuildAreaSum;
    private String idleRoomBuildAreaSum;
    private String useOrganNum;
    private String threeUrl;
    private String viewUrl;
    private String warningNum;

    public String getCourtyardId() {
        return courtyardId;
    }

    public void setCourtyardId(String courtyardId) {
        this.courtyardId = courtyardId;
    }

    public String getCourtyardName() {
        return courtyardName;
    }

    public void setCourtyardName(String courtyardName) {
        this.courtyardName = courtyardName;
    }

    public String getCourtyardAddress() {
        return courtyardAddress;
    }

    public void setCourtyardAddress(String courtyardAddress) {
        this.courtyardAddress = courtyardAddress;
    }

    public String getCentralOffice() {
        return centralOffice;
    }

    public void setCentralOffice(String centralOffice) {
        this.centralOffice = centralOffice;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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

    public Object getFloorNum() {
        return floorNum;
    }

    public void setFloorNum(String floorNum) {
        this.floorNum = floorNum;
    }

    public String getFloorBuildAreaSum() {
        return floorBuildAreaSum;
    }

    public void setFloorBuildAreaSum(String floorBuildAreaSum) {
        this.floorBuildAreaSum = floorBuildAreaSum;
    }

    public String getRoomBuildAreaSum() {
        return roomBuildAreaSum;
    }

    public void setRoomBuildAreaSum(String roomBuildAreaSum) {
        this.roomBuildAreaSum = roomBuildAreaSum;
    }

    public Object getIdleRoomBuildAreaSum() {
        return idleRoomBuildAreaSum;
    }

    public void setIdleRoomBuildAreaSum(String idleRoomBuildAreaSum) {
        this.idleRoomBuildAreaSum = idleRoomBuildAreaSum;
    }

    public Object getUseOrganNum() {
        return useOrganNum;
    }

    public void setUseOrganNum(String useOrganNum) {
        this.useOrganNum = useOrganNum;
    }

    public String getThreeUrl() {
        return threeUrl;
    }

    public void setThreeUrl(String threeUrl) {
        this.threeUrl = threeUrl;
    }

    public Object getViewUrl() {
        return viewUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public Object getWarningNum() {
        return warningNum;
    }

    public void setWarningNum(String warningNum) {
        this.warningNum = warningNum;
    }
}
