/*
 * Carries one trip's usage and cost record: driver, order and trip ids, plate number, start and
 * end readings, total mileage, and several fee amounts with a note for the other fee. Every value
 * is held as a String, so callers must parse and validate numbers themselves. A null or
 * non-numeric value is stored exactly as given. Implementing Serializable lets the whole record be
 * passed as one object.
 */
package com.obvoto.careasy.check.bean;

import java.io.Serializable;

public class UseCarDetailBean implements Serializable{
    /**
     * driverUserRealName : 司机
     * orderId : 订单ID
     * orderCarId : 行程ID
     * carNo : 车牌号
     * startWatch : 开始里程
     * endWatch : 结束里程
     * totalMile : 总里程
     * runFee : 加班费
     * roadFee : 路桥费
     * stopFee : 停车费
     * addOilFee : 加油费
     * otherFee : 其他费用
     * otherFeeNote : 填写其他费用备注
     */

    private String driverUserRealName;
    private String orderId;
    private String orderCarId;
    private String carNo;
    private String startWatch;
    private String endWatch;
    /**
     * Reached through getMiles and setMiles rather than a totalMile accessor. The bean property
     * name is therefore miles, while anything keyed on field names sees totalMile.
     */
    private String totalMile;
    private String runFee;
    private String roadFee;
    private String stopFee;
    /**
     * Reached through getOilFee and setOilFee, so the property name is oilFee while the field
     * stays addOilFee.
     */
    private String addOilFee;
    private String otherFee;
    /**
     * Only describes otherFee. Nothing here ties the two together or requires a note when otherFee
     * is set.
     */
    private String otherFeeNote;

    public String getDriverUserRealName() {
        return driverUserRealName;
    }

    public void setDriverUserRealName(String driverUserRealName) {
        this.driverUserRealName = driverUserRealName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderCarId() {
        return orderCarId;
    }

    public void setOrderCarId(String orderCarId) {
        this.orderCarId = orderCarId;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getStartWatch() {
        return startWatch;
    }

    public void setStartWatch(String startWatch) {
        this.startWatch = startWatch;
    }

    public String getEndWatch() {
        return endWatch;
    }

    public void setEndWatch(String endWatch) {
        this.endWatch = endWatch;
    }

    /**
     * Returns the stored total as is. It is never computed here from endWatch minus startWatch, so
     * the three values can disagree.
     */
    public String getMiles() {
        return totalMile;
    }

    public void setMiles(String totalMile) {
        this.totalMile = totalMile;
    }

    public String getRunFee() {
        return runFee;
    }

    public void setRunFee(String runFee) {
        this.runFee = runFee;
    }

    public String getRoadFee() {
        return roadFee;
    }

    public void setRoadFee(String roadFee) {
        this.roadFee = roadFee;
    }

    public String getStopFee() {
        return stopFee;
    }

    public void setStopFee(String stopFee) {
        this.stopFee = stopFee;
    }

    public String getOilFee() {
        return addOilFee;
    }

    public void setOilFee(String addOilFee) {
        this.addOilFee = addOilFee;
    }

    public String getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(String otherFee) {
        this.otherFee = otherFee;
    }

    public String getOtherFeeNote() {
        return otherFeeNote;
    }

    public void setOtherFeeNote(String otherFeeNote) {
        this.otherFeeNote = otherFeeNote;
    }
}
