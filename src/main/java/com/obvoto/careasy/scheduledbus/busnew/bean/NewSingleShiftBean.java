/*
 * Carries one shift of a bus line: identifiers, start and end times and site names, the assigned
 * car and driver, the seat count, payment flags, and two nested lists of SingleShiftTimeBean and
 * SingleShiftTrackBean. The @SerializedName annotation makes Gson use the key lineBaseName for
 * busLineName, while other fields use their own names. WxShiftPay.payWithWx reads the line, shift,
 * schedule, driver and car fields from this bean to build its sale-order request, so whatever they
 * hold at that moment is sent. Times and counts are Strings and are never parsed here.
 */
package com.obvoto.careasy.scheduledbus.busnew.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description: 新的单个班次bean
 */

public class NewSingleShiftBean {

    private String lineShiftId;//线路班次ID
    private String lineBaseId;//线路ID
    private String name;//班次名称
    private String startLineSiteTime;//开始时间
    private String startLineSiteName;//开始站点
    private String endLineSiteTime;//结束时间
    private String endLineSiteName;//结束站点
    /**
     * lineSiteCount and spareSeatCount are numeric text; Integer.parseInt is needed before any
     * math, and it throws on null or empty values.
     */
    private String lineSiteCount;//站点数
    private String isOverTime;//是否过时
    private String lineShiftScheduleId;//班次当天车辆排班ID
    /**
     * Per-site entries; WxShiftPay takes one SingleShiftTimeBean as its own argument instead of
     * reading this list.
     */
    private List<SingleShiftTimeBean> lineShiftTimeAppList;

    private String carNo;//车牌号
    private String spareSeatCount;//余票
    private String driverName;// 司机姓名
    private List<SingleShiftTrackBean> lineTrackAppList;

    /**
     * Gson reads and writes this field under the JSON key lineBaseName. Renaming the Java field
     * keeps that mapping; editing the annotation value changes it.
     */
    @SerializedName("lineBaseName")
    private String busLineName;

    private String driverId;
    private String driverPhone;

    private String carId;

    /**
     * fares here is separate from the fares string that WxShiftPay receives in its constructor,
     * which is the value sent for payment.
     */
    private String isBuyTicket;
    private String fares;
    private String isShowUserRideQr;
    /**
     * lineShiftScheduleId and this id are both put into the sale-order request; HashMap.put
     * accepts null, so an unset id goes into the map as null.
     */
    private String lineShiftScheduleCirculId;
    /*循环周期的是否当日*/
    private String isCurrentDate;
    /**
     * direction is stored as text; nothing here interprets it.
     */
    private String direction;
    /*班次的运行状态*/
    private String operateStatus;

    /**
     * Gson skips static fields by default, so these three constants never appear in JSON. Nothing
     * in this class assigns or checks them against operateStatus, so operateStatus can hold any
     * text.
     */
    public final static String WAITSTART = "WAITSTART";
    public final static String START = "START";
    public final static String END = "END";


    public String getLineShiftId() {
        return lineShiftId;
    }

    public void setLineShiftId(String lineShiftId) {
        this.lineShiftId = lineShiftId;
    }

    public String getLineBaseId() {
        return lineBaseId;
    }

    public void setLineBaseId(String lineBaseId) {
        this.lineBaseId = lineBaseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartLineSiteTime() {
        return startLineSiteTime;
    }

    public void setStartLineSiteTime(String startLineSiteTime) {
        this.startLineSiteTime = startLineSiteTime;
    }

    public String getStartLineSiteName() {
        return startLineSiteName;
    }

    public void setStartLineSiteName(String startLineSiteName) {
        this.startLineSiteName = startLineSiteName;
    }

    public String getEndLineSiteTime() {
        return endLineSiteTime;
    }

    public void setEndLineSiteTime(String endLineSiteTime) {
        this.endLineSiteTime = endLineSiteTime;
    }

    public String getEndLineSiteName() {
        return endLineSiteName;
    }

    public void setEndLineSiteName(String endLineSiteName) {
        this.endLineSiteName = endLineSiteName;
    }

    public String getLineSiteCount() {
        return lineSiteCount;
    }

    public void setLineSiteCount(String lineSiteCount) {
        this.lineSiteCount = lineSiteCount;
    }

    public String getIsOverTime() {
        return isOverTime;
    }

    public void setIsOverTime(String isOverTime) {
        this.isOverTime = isOverTime;
    }

    public String getLineShiftScheduleId() {
        return lineShiftScheduleId;
    }

    public void setLineShiftScheduleId(String lineShiftScheduleId) {
        this.lineShiftScheduleId = lineShiftScheduleId;
    }

    public List<SingleShiftTimeBean> getLineShiftTimeAppList() {
        return lineShiftTimeAppList;
    }

    public void setLineShiftTimeAppList(List<SingleShiftTimeBean> lineShiftTimeAppList) {
        this.lineShiftTimeAppList = lineShiftTimeAppList;
    }

    public String getBusLineName() {
        return busLineName;
    }

    public void setBusLineName(String busLineName) {
        this.busLineName = busLineName;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getSpareSeatCount() {
        return spareSeatCount;
    }

    public void setSpareSeatCount(String spareSeatCount) {
        this.spareSeatCount = spareSeatCount;
    }

    public List<SingleShiftTrackBean> getLineTrackAppList() {
        return lineTrackAppList;
    }

    public void setLineTrackAppList(List<SingleShiftTrackBean> lineTrackAppList) {
        this.lineTrackAppList = lineTrackAppList;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getIsBuyTicket() {
        return isBuyTicket;
    }

    public void setIsBuyTicket(String isBuyTicket) {
        this.isBuyTicket = isBuyTicket;
    }

    public String getFares() {
        return fares;
    }

    public void setFares(String fares) {
        this.fares = fares;
    }

    public String getIsShowUserRideQr() {
        return isShowUserRideQr;
    }

    public void setIsShowUserRideQr(String isShowUserRideQr) {
        this.isShowUserRideQr = isShowUserRideQr;
    }

    public String getLineShiftScheduleCirculId() {
        return lineShiftScheduleCirculId;
    }

    public void setLineShiftScheduleCirculId(String lineShiftScheduleCirculId) {
        this.lineShiftScheduleCirculId = lineShiftScheduleCirculId;
    }

    public String getOperateStatus() {
        return operateStatus;
    }

    public void setOperateStatus(String operateStatus) {
        this.operateStatus = operateStatus;
    }

    public String getIsCurrentDate() {
        return isCurrentDate;
    }

    public void setIsCurrentDate(String isCurrentDate) {
        this.isCurrentDate = isCurrentDate;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }
}
