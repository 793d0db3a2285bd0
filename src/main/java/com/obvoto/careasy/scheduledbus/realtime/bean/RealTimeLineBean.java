/*
 * Plain data holder for one real-time shift row, with every value kept as a String, counts and
 * times included, and no parsing or checks. The list fragment fills a list of these from the
 * server's model JSON through JsonUtils with a Gson TypeToken. When a row is tapped, it reads only
 * status and driverTaskId.
 */
package com.obvoto.careasy.scheduledbus.realtime.bean;

/**
 * No constructor is declared, so the implicit no-argument one is the only one. Any field that is
 * never set keeps its default null, and its getter returns that null.
 */
public class RealTimeLineBean {

    /**
     * Gson matches JSON keys to field names by default, so renaming a field may change which key
     * fills it unless JsonUtils is configured otherwise.
     */
    private String carNo;   //车牌号
    private String driverName;  //司机
    /**
     * Held apart from passengerCount: setting one never changes the other, so code that shows a
     * rider figure must choose which field it reads.
     */
    private String passengerNum;    //乘车人数
    private String lineBaseName;    //线路名称
    private String lineShiftName;   //班次
    private String passengerCount;  //乘车人数
    /**
     * These site counts arrive as text, so arithmetic with lineSiteCount needs Integer.parseInt
     * first. For example, "3" and "2" parse to 3 and 2, while a null or non-numeric value throws
     * NumberFormatException.
     */
    private String onTimeSite;  // 站点准点数
    private String notOnTimeSite;   //站点未准点数
    private String totalPersonBalance;  //总人次运力误差
    private String lineShiftCount;  //班次数
    private String  seatNum;    //车辆容纳人数
    private String lineSiteCount;   //总站点数
    /**
     * The start, end and current times are stored exactly as received; nothing in this class
     * compares, parses or formats them.
     */
    private String startLineSiteTime;   //首站点出发时间
    private String endLineSiteTime;     //最后站点到达时间
    private String currentTime;         //当前时间
    /**
     * The fragment tests this with "WAITSTART".equals(status), so a null status, or one in
     * different casing, is treated as not waiting to start.
     */
    private String status;              //任务状态
    /**
     * Handed unchanged to ActivityNavigator.openCommuteOrderDetail when a row is tapped; a null id
     * is passed along too.
     */
    private String driverTaskId;        //任务id  -- 详情界面用
    /**
     * These ids are only stored and returned; nothing here checks that they belong to the same
     * line or shift.
     */
    private String lineBaseId;      //线路基本信息主键
    private String lineShiftId;     //班次基本信息主键
    private String lineShiftScheduleId; //班次时刻表主键
    private String lineShiftScheduleCirculId;   //班次时刻表具体时间循环主键
    private String startSiteName;   //首站点名称
    private String endSiteName;     //末站点名称
    private String lineCirculId;     //班线运行时刻表id

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getPassengerNum() {
        return passengerNum;
    }

    public void setPassengerNum(String passengerNum) {
        this.passengerNum = passengerNum;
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

    public String getPassengerCount() {
        return passengerCount;
    }

    public void setPassengerCount(String passengerCount) {
        this.passengerCount = passengerCount;
    }

    public String getOnTimeSite() {
        return onTimeSite;
    }

    public void setOnTimeSite(String onTimeSite) {
        this.onTimeSite = onTimeSite;
    }

    public String getNotOnTimeSite() {
        return notOnTimeSite;
    }

    public void setNotOnTimeSite(String notOnTimeSite) {
        this.notOnTimeSite = notOnTimeSite;
    }

    public String getTotalPersonBalance() {
        return totalPersonBalance;
    }

    public void setTotalPersonBalance(String totalPersonBalance) {
        this.totalPersonBalance = totalPersonBalance;
    }

    public String getLineShiftCount() {
        return lineShiftCount;
    }

    public void setLineShiftCount(String lineShiftCount) {
        this.lineShiftCount = lineShiftCount;
    }

    public String getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(String seatNum) {
        this.seatNum = seatNum;
    }

    public String getLineSiteCount() {
        return lineSiteCount;
    }

    public void setLineSiteCount(String lineSiteCount) {
        this.lineSiteCount = lineSiteCount;
    }

    public String getStartLineSiteTime() {
        return startLineSiteTime;
    }

    public void setStartLineSiteTime(String startLineSiteTime) {
        this.startLineSiteTime = startLineSiteTime;
    }

    public String getEndLineSiteTime() {
        return endLineSiteTime;
    }

    public void setEndLineSiteTime(String endLineSiteTime) {
        this.endLineSiteTime = endLineSiteTime;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDriverTaskId() {
        return driverTaskId;
    }

    public void setDriverTaskId(String driverTaskId) {
        this.driverTaskId = driverTaskId;
    }

    public String getLineBaseId() {
        return lineBaseId;
    }

    public void setLineBaseId(String lineBaseId) {
        this.lineBaseId = lineBaseId;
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

    public String getStartSiteName() {
        return startSiteName;
    }

    public void setStartSiteName(String startSiteName) {
        this.startSiteName = startSiteName;
    }

    public String getEndSiteName() {
        return endSiteName;
    }

    public void setEndSiteName(String endSiteName) {
        this.endSiteName = endSiteName;
    }

    public String getLineCirculId() {
        return lineCirculId;
    }

    public void setLineCirculId(String lineCirculId) {
        this.lineCirculId = lineCirculId;
    }
}
