/*
 * Carries a driver task record as plain fields: ids for the organisation, line, shift, schedule,
 * car and driver, plus names, times, counts and rates. Nearly every value is kept as a String, so
 * any numeric or date handling happens in callers. Only onTimeSite, totalPersonBalance and
 * notOnTimeSite are ints, and they default to 0. Instances are built with the public no-arg
 * constructor and filled by setters, or filled by Gson through TongqinTaskDetailsBean. They can
 * also be read back by the Parcel constructor, which restores only part of the fields.
 */
package com.obvoto.careasy.drivertask.tongqin.bean;

import android.os.Parcel;

public class TongQinDriverTaskBean {
    /**
     * The id fields from here through driverId are opaque strings. Nothing in this class checks
     * their format or that they are non-null.
     */
    private String driverTaskId;
    private String organId;
    private String lineBaseId;
    private String lineBaseSn;
    private String lineShiftId;
    private String lineShiftScheduleId;
    private String lineShiftScheduleCirculId;
    private String carId;
    private String carNo;
    private String idCard;
    private String driverId;
    private String driverName;
    private String driverPhone;
    private String taskDate;
    /**
     * passengerNum and passengerCount below are separate String fields with no link in this class,
     * so setting one leaves the other unchanged.
     */
    private String passengerNum;
    /**
     * status is a free String. This class enforces no set of values and does no conversion.
     */
    private String status;
    /**
     * Start and end task times are stored as received strings. No parsing or ordering check
     * happens here, so an end earlier than the start is kept as is.
     */
    private String startTaskTime;
    private String endTaskTime;
    private String imgUrl;
    private String dispatchUserName;
    private String dispatchUserPhone;
    private String lineBaseName;//线路名称
    private String lineShiftName;//班次名称
    private String lineDuration;
    private String passengerCount;
    private String brand;//车品牌
    private String model;//车型号
    private String color;
    /**
     * Starting-stop latitude and longitude are strings. A caller needing numbers must parse them
     * itself, for example Double.parseDouble on "31.2", and must guard against null or malformed
     * text.
     */
    private String startSiteTime;
    private String startSiteName;
    private String startSiteLongitude;
    private String startSiteLatitude;
    /**
     * onTimeRate, like attendanceRate, is a String. Any formatting such as a percent sign is kept
     * verbatim, and no range is enforced.
     */
    private String onTimeRate;
    private String actualTaskDuration;
    /**
     * onTimeSite, totalPersonBalance and notOnTimeSite are ints. An absent value therefore reads
     * as 0, which cannot be told apart from a real zero.
     */
    private int onTimeSite;
    private String attendanceRate;//出勤率
    private int totalPersonBalance;
    private int notOnTimeSite;
    /**
     * driverTaskSn and seatNum, like every field from brand onward, are not read by the Parcel
     * constructor. A parcel-restored instance therefore lacks them.
     */
    private String driverTaskSn;
    private String seatNum;

    /**
     * Reads exactly 25 strings from the parcel in declaration order, driverTaskId first and
     * passengerCount last. The parcel must have been written with the same strings in the same
     * order, or every later field gets the wrong value. Fields from brand to seatNum are not read,
     * so they stay null, and the three int fields stay 0. Being protected, it can be called only
     * from this package and from subclasses.
     */
    protected TongQinDriverTaskBean(Parcel in) {
        driverTaskId = in.readString();
        organId = in.readString();
        lineBaseId = in.readString();
        lineBaseSn = in.readString();
        lineShiftId = in.readString();
        lineShiftScheduleId = in.readString();
        lineShiftScheduleCirculId = in.readString();
        carId = in.readString();
        carNo = in.readString();
        idCard = in.readString();
        driverId = in.readString();
        driverName = in.readString();
        driverPhone = in.readString();
        taskDate = in.readString();
        passengerNum = in.readString();
        status = in.readString();
        startTaskTime = in.readString();
        endTaskTime = in.readString();
        imgUrl = in.readString();
        dispatchUserName = in.readString();
        dispatchUserPhone = in.readString();
        lineBaseName = in.readString();
        lineShiftName = in.readString();
        lineDuration = in.readString();
        passengerCount = in.readString();
    }


    /**
     * Declared explicitly because the Parcel constructor suppresses Java's implicit default
     * constructor. TongqinTaskDetailsBean declares no constructor, so its implicit one calls this
     * one. Gson can also use it to create instances before setting their fields.
     */
    public TongQinDriverTaskBean() {
    }

    public String getDriverTaskId() {
        return driverTaskId;
    }

    public void setDriverTaskId(String driverTaskId) {
        this.driverTaskId = driverTaskId;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getLineBaseId() {
        return lineBaseId;
    }

    public void setLineBaseId(String lineBaseId) {
        this.lineBaseId = lineBaseId;
    }

    public String getLineBaseSn() {
        return lineBaseSn;
    }

    public void setLineBaseSn(String lineBaseSn) {
        this.lineBaseSn = lineBaseSn;
    }

    public String getLineShiftId() {
        return lineShiftId;
    }

    public void setLineShiftId(String lineShiftId) {
        this.lineShiftId = lineShiftId;
    }

    public String getLineShiftScheduleId() {
        return lineShiftScheduleId;
    }

    public void setLineShiftScheduleId(String lineShiftScheduleId) {
        this.lineShiftScheduleId = lineShiftScheduleId;
    }

    public String getLineShiftScheduleCirculId() {
        return lineShiftScheduleCirculId;
    }

    public void setLineShiftScheduleCirculId(String lineShiftScheduleCirculId) {
        this.lineShiftScheduleCirculId = lineShiftScheduleCirculId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getTaskDate() {
        return taskDate;
    }

    public void setTaskDate(String taskDate) {
        this.taskDate = taskDate;
    }

    public String getPassengerNum() {
        return passengerNum;
    }

    public void setPassengerNum(String passengerNum) {
        this.passengerNum = passengerNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStartTaskTime() {
        return startTaskTime;
    }

    public void setStartTaskTime(String startTaskTime) {
        this.startTaskTime = startTaskTime;
    }

    public String getEndTaskTime() {
        return endTaskTime;
    }

    public void setEndTaskTime(String endTaskTime) {
        this.endTaskTime = endTaskTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDispatchUserName() {
        return dispatchUserName;
    }

    public void setDispatchUserName(String dispatchUserName) {
        this.dispatchUserName = dispatchUserName;
    }

    public String getDispatchUserPhone() {
        return dispatchUserPhone;
    }

    public void setDispatchUserPhone(String dispatchUserPhone) {
        this.dispatchUserPhone = dispatchUserPhone;
    }

    public String getLineBaseName() {
        return lineBaseName;
    }

    public void setLineBaseName(String lineBaseName) {
        this.lineBaseName = lineBaseName;
    }

    public String getLineShiftName() {
        return lineShiftName;
    }

    public void setLineShiftName(String lineShiftName) {
        this.lineShiftName = lineShiftName;
    }

    public String getLineDuration() {
        return lineDuration;
    }

    public void setLineDuration(String lineDuration) {
        this.lineDuration = lineDuration;
    }

    public String getPassengerCount() {
        return passengerCount;
    }

    public void setPassengerCount(String passengerCount) {
        this.passengerCount = passengerCount;
    }


    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getStartSiteTime() {
        return startSiteTime;
    }

    public void setStartSiteTime(String startSiteTime) {
        this.startSiteTime = startSiteTime;
    }

    public String getStartSiteName() {
        return startSiteName;
    }

    public void setStartSiteName(String startSiteName) {
        this.startSiteName = startSiteName;
    }

    public String getStartSiteLongitude() {
        return startSiteLongitude;
    }

    public void setStartSiteLongitude(String startSiteLongitude) {
        this.startSiteLongitude = startSiteLongitude;
    }

    public String getStartSiteLatitude() {
        return startSiteLatitude;
    }

    public void setStartSiteLatitude(String startSiteLatitude) {
        this.startSiteLatitude = startSiteLatitude;
    }

    public String getOnTimeRate() {
        return onTimeRate;
    }

    public void setOnTimeRate(String onTimeRate) {
        this.onTimeRate = onTimeRate;
    }

    public String getActualTaskDuration() {
        return actualTaskDuration;
    }

    public void setActualTaskDuration(String actualTaskDuration) {
        this.actualTaskDuration = actualTaskDuration;
    }

    public int getOnTimeSite() {
        return onTimeSite;
    }

    public void setOnTimeSite(int onTimeSite) {
        this.onTimeSite = onTimeSite;
    }

    public String getAttendanceRate() {
        return attendanceRate;
    }

    public void setAttendanceRate(String attendanceRate) {
        this.attendanceRate = attendanceRate;
    }

    public int getTotalPersonBalance() {
        return totalPersonBalance;
    }

    public void setTotalPersonBalance(int totalPersonBalance) {
        this.totalPersonBalance = totalPersonBalance;
    }

    public int getNotOnTimeSite() {
        return notOnTimeSite;
    }

    public void setNotOnTimeSite(int notOnTimeSite) {
        this.notOnTimeSite = notOnTimeSite;
    }


    public String getDriverTaskSn() {
        return driverTaskSn;
    }

    public void setDriverTaskSn(String driverTaskSn) {
        this.driverTaskSn = driverTaskSn;
    }

    public String getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(String seatNum) {
        this.seatNum = seatNum;
    }
}
