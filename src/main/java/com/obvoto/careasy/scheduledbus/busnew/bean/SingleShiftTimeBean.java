/*
 * Carries one time entry of a shift tied to a line site: ids, site name, arrival and expected
 * arrival times, coordinates, favourite state and two image URLs. Every field is a String, and no
 * parsing or checking happens here, so times, flags and coordinates stay in whatever text form the
 * JSON gives and may be null. Gson maps three fields from JSON keys that differ from their Java
 * names; the rest map by field name.
 */
package com.obvoto.careasy.scheduledbus.busnew.bean;

import com.google.gson.annotations.SerializedName;

/**
 *
 * 该类用于描述当前班次对应的时间 可以公用
 */

public class SingleShiftTimeBean {


    private String lineShiftTimeId;//	班次和站点的绑定id  站点没有则为空
    private String lineShiftId;//		班次id
    private String arrivalTime;//	    到达时间
    private String lineSiteName;//	站点名称
    private String lineSiteId;//		站点id
    /**
     * Gson binds this field to the JSON key isOverSite, so renaming the Java field keeps the wire
     * format; being a String, callers compare its text rather than test a boolean.
     */
    @SerializedName("isOverSite")
    private String isOver;//			是否为终点站
    /**
     * Gson binds this to the JSON key isCollect, again held as a String flag.
     */
    @SerializedName("isCollect")
    private String fav;//				是否收藏
    /**
     * Gson binds this to the JSON key userCollectId.
     */
    @SerializedName("userCollectId")
    private String idStationFav;//是否收藏站点id
    /**
     * Longitude and latitude arrive as Strings and must be parsed by callers before numeric use; a
     * null or malformed value is not caught here.
     */
    private String lineSiteLongitude;//站点的经纬度
    private String lineSiteLatitude;
    private String expectArrivalTime; //预计到达时间
    private String onImgUrl; //请假通过后上车二维码
    private String offImgUrl; //请假通过后下车二维码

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

    public String getIsOver() {
        return isOver;
    }

    public void setIsOver(String isOver) {
        this.isOver = isOver;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public String getIdStationFav() {
        return idStationFav;
    }

    public void setIdStationFav(String idStationFav) {
        this.idStationFav = idStationFav;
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

    public String getExpectArrivalTime() {
        return expectArrivalTime;
    }

    public void setExpectArrivalTime(String expectArrivalTime) {
        this.expectArrivalTime = expectArrivalTime;
    }

    public String getOnImgUrl() {
        return onImgUrl;
    }

    public void setOnImgUrl(String onImgUrl) {
        this.onImgUrl = onImgUrl;
    }

    public String getOffImgUrl() {
        return offImgUrl;
    }

    public void setOffImgUrl(String offImgUrl) {
        this.offImgUrl = offImgUrl;
    }
}
