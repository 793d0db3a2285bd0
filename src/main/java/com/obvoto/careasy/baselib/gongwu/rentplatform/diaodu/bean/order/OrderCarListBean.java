/*
 * Carries one car's part of an order: the assigned car, driver and dispatcher, the route's
 * addresses and points, watch readings, times, a breakdown of fees and notes, plus a selection
 * flag. Every value except the selection flag, the fee list and the nested OrderBaseDTO is a
 * string that flows in and out unchanged through paired getters and setters. Nothing in it
 * validates, parses or derives one field from another.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.order;

import java.util.List;

public class OrderCarListBean {

    /**
     * Identifies this car entry, while orderId ties it to the order it belongs to.
     */
    private String orderCarId;

    private String orderId;

    private String carId;

    private String carNo;

    /**
     * Driver and dispatcher each come as an id plus a display name; the class never checks that
     * the two stay consistent.
     */
    private String driverUserId;

    private String driverUserRealName;

    private String dispatchUserId;

    private String dispatchUserRealName;

    /**
     * Addresses and the startPoint and endPoint strings are separate pairs; nothing here converts
     * or validates either of them.
     */
    private String startAddress;

    private String endAddress;

    private String startPoint;

    private String endPoint;

    /**
     * Start and end watch readings are separate strings; totalMile is set independently and never
     * computed from them, so the three can disagree.
     */
    private String startWatch;

    private String endWatch;

    private String totalMile;

    /**
     * orderCarFee is its own field and is never summed from the individual fees below; keeping it
     * in step is up to whoever fills the bean.
     */
    private String orderCarFee;

    private String orderCarStatus;

    /**
     * Nested order object, null until set; OrderBaseDTO has no members, so it carries no data of
     * its own.
     */
    private OrderBaseDTO orderBaseDTO;

    /**
     * Times are unparsed strings in whatever format the supplier used.
     */
    private String startTime;

    private String endTime;

    private String confirmReturnTime;

    /**
     * Confirmation and hand-watch flags are strings, not booleans, so any value including null can
     * appear.
     */
    private String  isDriverConfirm;

    private String  isUserConfirmId;

    private String  isHandWatch;

    private String organId;

    private String dateCreated;

    private String lastUpdated;

    private String isRepair;

    /**
     * Hours and every fee below are numeric text; parse before doing arithmetic, and expect a null
     * or malformed string to fail only then.
     */
    private String hours;

    private String runFee;

    private String roadFee;

    private String stopFee;

    private String addOilFee;

    private String washCarFee;

    private String nightFee;

    private String otherFee;

    /**
     * Free-text note explaining otherFee, kept apart from the general note field.
     */
    private String otherFeeNote;

    private String note;

    private String driverUserPhone;

    /**
     * Fee strings, null until set; the whole list is stored and returned by reference, never
     * copied, so later edits by a caller show up here.
     */
    private List<String> orderCarFeeList;

    /**
     * Selection state, false by default; unlike the other scalar fields it is a primitive, so it
     * can never be null.
     */
    private boolean isSelected = false;



    public String getOrderCarId() {
        return orderCarId;
    }

    public void setOrderCarId(String orderCarId) {
        this.orderCarId = orderCarId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public String getDriverUserId() {
        return driverUserId;
    }

    public void setDriverUserId(String driverUserId) {
        this.driverUserId = driverUserId;
    }

    public String getDriverUserRealName() {
        return driverUserRealName;
    }

    public void setDriverUserRealName(String driverUserRealName) {
        this.driverUserRealName = driverUserRealName;
    }

    public String getDispatchUserId() {
        return dispatchUserId;
    }

    public void setDispatchUserId(String dispatchUserId) {
        this.dispatchUserId = dispatchUserId;
    }

    public String getDispatchUserRealName() {
        return dispatchUserRealName;
    }

    public void setDispatchUserRealName(String dispatchUserRealName) {
        this.dispatchUserRealName = dispatchUserRealName;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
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

    public String getTotalMile() {
        return totalMile;
    }

    public void setTotalMile(String totalMile) {
        this.totalMile = totalMile;
    }

    public String getOrderCarFee() {
        return orderCarFee;
    }

    public void setOrderCarFee(String orderCarFee) {
        this.orderCarFee = orderCarFee;
    }

    public String getOrderCarStatus() {
        return orderCarStatus;
    }

    public void setOrderCarStatus(String orderCarStatus) {
        this.orderCarStatus = orderCarStatus;
    }

    public OrderBaseDTO getOrderBaseDTO() {
        return orderBaseDTO;
    }

    public void setOrderBaseDTO(OrderBaseDTO orderBaseDTO) {
        this.orderBaseDTO = orderBaseDTO;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getConfirmReturnTime() {
        return confirmReturnTime;
    }

    public void setConfirmReturnTime(String confirmReturnTime) {
        this.confirmReturnTime = confirmReturnTime;
    }

    public String getIsDriverConfirm() {
        return isDriverConfirm;
    }

    public void setIsDriverConfirm(String isDriverConfirm) {
        this.isDriverConfirm = isDriverConfirm;
    }

    public String getIsUserConfirmId() {
        return isUserConfirmId;
    }

    public void setIsUserConfirmId(String isUserConfirmId) {
        this.isUserConfirmId = isUserConfirmId;
    }

    public String getIsHandWatch() {
        return isHandWatch;
    }

    public void setIsHandWatch(String isHandWatch) {
        this.isHandWatch = isHandWatch;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getIsRepair() {
        return isRepair;
    }

    public void setIsRepair(String isRepair) {
        this.isRepair = isRepair;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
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

    public String getAddOilFee() {
        return addOilFee;
    }

    public void setAddOilFee(String addOilFee) {
        this.addOilFee = addOilFee;
    }

    public String getWashCarFee() {
        return washCarFee;
    }

    public void setWashCarFee(String washCarFee) {
        this.washCarFee = washCarFee;
    }

    public String getNightFee() {
        return nightFee;
    }

    public void setNightFee(String nightFee) {
        this.nightFee = nightFee;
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

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDriverUserPhone() {
        return driverUserPhone;
    }

    public void setDriverUserPhone(String driverUserPhone) {
        this.driverUserPhone = driverUserPhone;
    }

    public List<String> getOrderCarFeeList() {
        return orderCarFeeList;
    }

    /**
     * Passing null clears the list, after which getOrderCarFeeList returns null.
     */
    public void setOrderCarFeeList(List<String> orderCarFeeList) {
        this.orderCarFeeList = orderCarFeeList;
    }

    /**
     * Named isSelected rather than getIsSelected, so JavaBeans-style tools see a boolean property
     * called selected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Bare assignment to isSelected works because the parameter is named selected, so no this
     * prefix is needed.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
