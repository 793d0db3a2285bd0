/*
 * Holds one car's entry within a rental dispatch order as a mutable data holder. It covers ids,
 * names and contacts for the car, driver and dispatcher; planned times and addresses; odometer
 * readings; individual fees; status and confirmation flags; and two nested DTO objects for the car
 * and the order. Every scalar value, including amounts, counts and times, is kept as a String and
 * passed through unchanged, with no parsing, validation or derived values. Two pairs of accessors
 * use names that differ from their fields, so code that looks up a property by field name must
 * allow for them.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.bean;

import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentDiaoduCarBaseDTO;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentDiaoduOrderBaseDTO;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null until a
 * setter runs.
 */
public class ModifyOrderCarListBean {
    /**
     * Amounts such as this one are text, so callers that add up fees must parse them and handle
     * null.
     */
    private String addOilFee;
    private String allocateOrder;	//标记本单是否被转单的字段
    /**
     * The allocate fields are independent values; this class never sets one from another.
     */
    private String allocateOrderId;
    private String allocateOrganId;
    private String allocateOrganName;
    /**
     * Reached only through getBillingName and setBillingName.
     */
    private String billName;			//计价名称
    private String billPriceType;
    /**
     * Reached only through getBillingId and setBillingId.
     */
    private String billStandardId;
    /**
     * The branch id and name are set separately, and this class does not keep them consistent.
     */
    private String branchId;
    private String branchName;
    private String buyoutPrice;		//买断金额
    /**
     * Stored and returned by reference, so edits made through the returned object show here too.
     */
    private RentDiaoduCarBaseDTO carBaseDTO;
    /**
     * carId and carNo are held apart from carBaseDTO, and nothing here keeps the three in step.
     */
    private String carId;
    private String carNo;
    private String carTypeId;		//车型
    private String carTypeName;		//车型
    /**
     * Times and dates here are plain strings; this class checks no format.
     */
    private String confirmReturnTime;
    private String dateCreated;
    /**
     * Kept as text, with no range enforced on the rate.
     */
    private String discount;		//折扣
    /**
     * The dispatcher's id and real name are two independent fields.
     */
    private String dispatchUserId;
    private String dispatchUserRealName;
    /**
     * The driver's id, phone and real name are three separate fields, with no link checked between
     * them.
     */
    private String driverUserId;
    private String driverUserPhone;
    private String driverUserRealName;
    private String endAddress;		//结束地点
    private String endPoint;
    private String endTime;			//预计结束时间
    private String endWatch;		//结束里程
    /**
     * Held as text and not computed from startTime and endTime.
     */
    private String hours;
    /**
     * A separate value from allocateOrder with its own accessors; setting one leaves the other
     * unchanged.
     */
    private String isAllocateOrder;
    private String isDriverConfirm;
    /**
     * Like the other is-prefixed fields, this is a String flag rather than a boolean, so callers
     * compare its text.
     */
    private String isHandWatch;

    private String isRepair;		//是否维修
    private String isUserConfirm;
    private String lastUpdated;
    private String nightFee;
    /**
     * Free text, returned exactly as set.
     */
    private String note;
    /**
     * Stored and returned by reference, like carBaseDTO.
     */
    private RentDiaoduOrderBaseDTO orderBaseDTO;
    /**
     * Kept apart from the individual fee fields; nothing here sums them into it.
     */
    private String orderCarFee;		//当前车辆实际费用
    /**
     * orderCarId and orderId are distinct ids, both stored as text.
     */
    private String orderCarId;
    private String orderCarStatus;	//该车辆在当前订单中的状态
    private String orderId;
    private String organId;
    /**
     * Set independently of otherFeeNote, so either one may be null while the other is filled.
     */
    private String otherFee;
    private String otherFeeNote;
    /**
     * A count kept as text, so it must be parsed before any arithmetic.
     */
    private String printNum;		//实际派单数
    private String roadFee;
    private String runFee;
    private String startAddress;	//始发地点
    private String startPoint;
    private String startTime;		//预计出发时间
    private String startWatch;		//出发里程
    private String stopFee;
    /**
     * Not derived from startWatch and endWatch; it holds whatever value was set.
     */
    private String totalMile;
    private String washCarFee;

    /**
     * The getter keeps the field's "is" prefix, giving getIsAllocateOrder rather than
     * isAllocateOrder.
     */
    public String getIsAllocateOrder() {
        return isAllocateOrder;
    }

    public void setIsAllocateOrder(String isAllocateOrder) {
        this.isAllocateOrder = isAllocateOrder;
    }

    public String getAllocateOrder() {
        return allocateOrder;
    }

    public void setAllocateOrder(String allocateOrder) {
        this.allocateOrder = allocateOrder;
    }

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

    public String getBuyoutPrice() {
        return buyoutPrice;
    }

    public void setBuyoutPrice(String buyoutPrice) {
        this.buyoutPrice = buyoutPrice;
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
     * Returns billStandardId, despite the accessor's name.
     */
    public String getBillingId() {
        return billStandardId;
    }

    /**
     * Writes billStandardId.
     */
    public void setBillingId(String billingId) {
        this.billStandardId = billingId;
    }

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
     * Returns billName.
     */
    public String getBillingName() {
        return billName;
    }

    /**
     * Writes billName.
     */
    public void setBillingName(String billingName) {
        this.billName = billingName;
    }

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
