/*
 * Holds one car row of an order being modified as fifty-one String properties and two nested DTOs,
 * one for the car and one for the order. The properties cover the allocating organization, car,
 * driver, dispatcher, start and end points, times, readings, fees and billing settings. Each
 * property has a plain getter and setter with no checks, so every value starts null and keeps
 * whatever was last set. Fees, mileage, hours and discount are all stored as text, and any
 * arithmetic on them happens outside this class after parsing. Two accessor pairs use names that
 * differ from their fields, which matters for anything that maps properties by name.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.bean;

import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentDiaoduCarBaseDTO;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentDiaoduOrderBaseDTO;

public class SCModifyOrderCarListBean {

    /**
     * allocateOrganId, allocateOrderId and allocateOrganName are independent strings, and nothing
     * here keeps them consistent with organId or orderId.
     */
    private String allocateOrganId;
    private String allocateOrderId;
    private String allocateOrganName;
    private String allocateOrder;
    private String branchId;
    /**
     * The setter stores the car object as given, so changes made through that reference show up in
     * every holder of the same instance.
     */
    private RentDiaoduCarBaseDTO carBaseDTO;
    private String carId;
    private String carNo;
    private String carTypeId;
    private String carTypeName;
    /**
     * dateCreated, lastUpdated, startTime, endTime and confirmReturnTime are plain strings with no
     * enforced format. Comparing or sorting them depends on whatever text the caller set.
     */
    private String dateCreated;
    private String dispatchUserId;
    private String dispatchUserRealName;
    private String driverUserId;
    private String driverUserPhone;
    private String driverUserRealName;
    private String endAddress;
    private String endPoint;
    private String endTime;
    private String endWatch;
    /**
     * hours and totalMile, like every fee field, hold numbers as text. A blank or null value must
     * be handled before parsing, and a parse failure surfaces in the caller, not here.
     */
    private String hours;
    /**
     * isDriverConfirm, isHandWatch, isUserConfirm and isRepair are String flags, not booleans.
     * Their getters return them unchanged, so the allowed values depend entirely on whoever sets
     * them.
     */
    private String isDriverConfirm;
    private String isHandWatch;
    private String isUserConfirm;
    private String lastUpdated;
    private String note;
    /**
     * The order object is held by reference, in the same way as carBaseDTO.
     */
    private RentDiaoduOrderBaseDTO orderBaseDTO;
    /**
     * orderCarFee sits beside the itemised fees (runFee, stopFee, washCarFee, addOilFee, nightFee,
     * roadFee and otherFee). Nothing here derives it from them, so keeping a total consistent with
     * its parts is left to the caller.
     */
    private String orderCarFee;
    private String orderCarId;
    private String orderCarStatus;
    private String orderId;
    private String organId;
    private String otherFee;
    private String otherFeeNote;
    private String printNum;
    private String runFee;
    private String startAddress;
    private String startPoint;
    private String startTime;
    private String startWatch;
    private String stopFee;
    private String totalMile;
    private String washCarFee;
    private String addOilFee;
    /**
     * This field is exposed through getBillingId and setBillingId, not through getBillStandardId.
     * A mapper that reads fields sees billStandardId, while one that reads accessors sees
     * billingId.
     */
    private String billStandardId;
    private String confirmReturnTime;//归车时间
    private String isRepair;//是否维修
    private String nightFee;
    private String roadFee;

    /**
     * billPriceType and discount are stored as text, with no check of their range or format.
     */
    private String billPriceType;
    private String discount;

    private String branchName;//用车类别
    /**
     * This field is exposed through getBillingName and setBillingName, so its bean property name
     * is billingName, not billName.
     */
    private String billName;

    public String getAllocateOrganId() {
        return allocateOrganId;
    }

    public void setAllocateOrganId(String allocateOrganId) {
        this.allocateOrganId = allocateOrganId;
    }

    public String getAllocateOrderId() {
        return allocateOrderId;
    }

    public void setAllocateOrderId(String allocateOrderId) {
        this.allocateOrderId = allocateOrderId;
    }

    public String getAllocateOrganName() {
        return allocateOrganName;
    }

    public void setAllocateOrganName(String allocateOrganName) {
        this.allocateOrganName = allocateOrganName;
    }

    public String getAllocateOrder() {
        return allocateOrder;
    }

    public void setAllocateOrder(String allocateOrder) {
        this.allocateOrder = allocateOrder;
    }

    public String getBillPriceType() {
        return billPriceType;
    }

    public void setBillPriceType(String billPriceType) {
        this.billPriceType = billPriceType;
    }

    public String getAddOilFee() {
        return addOilFee;
    }

    public void setAddOilFee(String addOilFee) {
        this.addOilFee = addOilFee;
    }

    /**
     * Returns billStandardId. Renaming this method changes the property name that any
     * accessor-based mapper derives.
     */
    public String getBillingId() {
        return billStandardId;
    }

    /**
     * Writes billStandardId, so setBillingId("B1") followed by getBillingId() returns "B1".
     */
    public void setBillingId(String billingId) {
        this.billStandardId = billingId;
    }

    /**
     * Returns the stored reference itself, not a copy, so callers that share it see each other's
     * changes.
     */
    public RentDiaoduCarBaseDTO getCarBaseDTO() {
        return carBaseDTO;
    }

    public void setCarBaseDTO(RentDiaoduCarBaseDTO carBaseDTO) {
        this.carBaseDTO = carBaseDTO;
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

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getConfirmReturnTime() {
        return confirmReturnTime;
    }

    public void setConfirmReturnTime(String confirmReturnTime) {
        this.confirmReturnTime = confirmReturnTime;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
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

    public String getDriverUserId() {
        return driverUserId;
    }

    public void setDriverUserId(String driverUserId) {
        this.driverUserId = driverUserId;
    }

    public String getDriverUserPhone() {
        return driverUserPhone;
    }

    public void setDriverUserPhone(String driverUserPhone) {
        this.driverUserPhone = driverUserPhone;
    }

    public String getDriverUserRealName() {
        return driverUserRealName;
    }

    public void setDriverUserRealName(String driverUserRealName) {
        this.driverUserRealName = driverUserRealName;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndWatch() {
        return endWatch;
    }

    public void setEndWatch(String endWatch) {
        this.endWatch = endWatch;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getIsDriverConfirm() {
        return isDriverConfirm;
    }

    public void setIsDriverConfirm(String isDriverConfirm) {
        this.isDriverConfirm = isDriverConfirm;
    }

    public String getIsHandWatch() {
        return isHandWatch;
    }

    public void setIsHandWatch(String isHandWatch) {
        this.isHandWatch = isHandWatch;
    }

    public String getIsRepair() {
        return isRepair;
    }

    public void setIsRepair(String isRepair) {
        this.isRepair = isRepair;
    }

    public String getIsUserConfirm() {
        return isUserConfirm;
    }

    public void setIsUserConfirm(String isUserConfirm) {
        this.isUserConfirm = isUserConfirm;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getNightFee() {
        return nightFee;
    }

    public void setNightFee(String nightFee) {
        this.nightFee = nightFee;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Returns the stored reference, the same way getCarBaseDTO does.
     */
    public RentDiaoduOrderBaseDTO getOrderBaseDTO() {
        return orderBaseDTO;
    }

    public void setOrderBaseDTO(RentDiaoduOrderBaseDTO orderBaseDTO) {
        this.orderBaseDTO = orderBaseDTO;
    }

    public String getOrderCarFee() {
        return orderCarFee;
    }

    public void setOrderCarFee(String orderCarFee) {
        this.orderCarFee = orderCarFee;
    }

    public String getOrderCarId() {
        return orderCarId;
    }

    public void setOrderCarId(String orderCarId) {
        this.orderCarId = orderCarId;
    }

    public String getOrderCarStatus() {
        return orderCarStatus;
    }

    /**
     * The status is kept as text, and no transitions are checked, so any value can be set at any
     * time.
     */
    public void setOrderCarStatus(String orderCarStatus) {
        this.orderCarStatus = orderCarStatus;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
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

    public String getPrintNum() {
        return printNum;
    }

    public void setPrintNum(String printNum) {
        this.printNum = printNum;
    }

    public String getRoadFee() {
        return roadFee;
    }

    public void setRoadFee(String roadFee) {
        this.roadFee = roadFee;
    }

    public String getRunFee() {
        return runFee;
    }

    public void setRunFee(String runFee) {
        this.runFee = runFee;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartWatch() {
        return startWatch;
    }

    public void setStartWatch(String startWatch) {
        this.startWatch = startWatch;
    }

    public String getStopFee() {
        return stopFee;
    }

    public void setStopFee(String stopFee) {
        this.stopFee = stopFee;
    }

    public String getTotalMile() {
        return totalMile;
    }

    public void setTotalMile(String totalMile) {
        this.totalMile = totalMile;
    }

    public String getWashCarFee() {
        return washCarFee;
    }

    public void setWashCarFee(String washCarFee) {
        this.washCarFee = washCarFee;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    /**
     * Reads billName. Because there is no getBillName, code that looks up the field's own name
     * through accessors finds nothing.
     */
    public String getBillingName() {
        return billName;
    }

    /**
     * Writes billName, with the same name mismatch as setBillingId.
     */
    public void setBillingName(String billingName) {
        this.billName = billingName;
    }

    /**
     * These carTypeId and branchId accessors work like the others: plain assignment, and null
     * until set.
     */
    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }
}
