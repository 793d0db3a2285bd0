/*
 * Holds one order-car record as a serializable data object. It carries identifiers for the car,
 * order, organisation, driver and dispatcher, plus route addresses and points, the startWatch,
 * endWatch and ccurentwatch readings, and times and confirmation flags. It also holds itemised
 * fees, settlement, car type, service point and allocation details, a nested OrderBaseDTO and a
 * list of fee strings. Each field is filled only through its setter and read back unchanged
 * through its getter. No method computes, validates or cross-checks values, so keeping related
 * fields consistent is up to the code that fills the object.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean;

import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.order.OrderBaseDTO;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so adding, removing or retyping a field makes earlier
 * serialized copies unreadable. Serializing an instance also needs the OrderBaseDTO object and the
 * list held in orderCarFeeList to be serializable at runtime.
 */
public class RentHasPaiCarModel implements Serializable{

    /**
     * orderCarId and orderId are independent fields; setting one never changes the other.
     */
    private String orderCarId;
    private String organId;
    private String carId;
    private String carNo;
    private String driverUserId;
    private String driverUserPhone;
    private String driverUserRealName;
    private String dispatchUserId;
    private String dispatchUserRealName;
    private String startAddress;
    private String endAddress;
    /**
     * startPoint and endPoint are kept as text alongside startAddress and endAddress. Nothing
     * parses them or checks that a point matches its address.
     */
    private String startPoint;
    private String endPoint;
    private String startWatch;
    private String endWatch;
    private String ccurentwatch;
    /**
     * totalMile is stored on its own and is not derived from startWatch, endWatch or ccurentwatch.
     * A caller that changes a reading must update totalMile as well if the two should agree.
     */
    private String totalMile;
    /**
     * orderCarFee, orderCarFeeList and the itemised fee fields are separate values. The class
     * never sums the items into orderCarFee or fills the list, so the caller must set each one.
     */
    private String orderCarFee;
    /**
     * Stays null until setOrderBaseDTO is called, so callers must check it before reading through
     * it.
     */
    private OrderBaseDTO orderBaseDTO;
    /**
     * The setter keeps the list instance it is given rather than a copy, so later changes through
     * either reference show through both. The field stays null, not empty, until it is set.
     */
    private List<String> orderCarFeeList;
    private String orderCarStatus;
    /**
     * These times, like dateCreated and lastUpdated, are plain strings with no enforced format.
     * Comparing or sorting them requires the caller to parse them.
     */
    private String startTime;
    private String endTime;
    private String confirmReturnTime;

    /**
     * The is* flags here, like isRepair and isAllocateOrder, are strings rather than booleans.
     * Tests must compare text, and a null value is distinct from any value that has been set.
     */
    private String isDriverConfirm;
    private String isUserConfirm;
    private String isHandWatch;
    private String dateCreated;
    private String lastUpdated;
    private String isRepair;

    /**
     * The duration and each amount are text, so summing them means parsing each one.
     * Double.parseDouble throws NullPointerException on null and NumberFormatException on blank or
     * non-numeric text, so unset values need a default first.
     */
    private String hours;//时长
    private String runFee;//运营费用
    private String roadFee;//过路过路费
    private String stopFee;//停车费
    private String addOilFee;//加油费
    private String washCarFee;//洗车费
    private String nightFee;//夜间费
    private String otherFee;//其他费
    private String otherFeeNote;//其他费用说明
    private String note;//派车备注

    private String billingName;//结算单元名称
    private String billingId;//结算单元ID
    private String carTypeId;//"车辆类型"
    private String carTypeName;
    /**
     * These two fields start with a capital letter, unlike the rest, while their accessors imply
     * the bean properties servicePointId and servicePointName. Tools that map by field name see
     * the capitalised form; tools that map by accessor see the lowercase one.
     */
    private String ServicePointId;
    private String ServicePointName;
    private String zhekoulv;
    /**
     * The allocation fields are filled independently. Changing isAllocateOrder does not clear or
     * fill allocateOrder, allocateOrganId, allocateOrderId or allocateOrganName.
     */
    private String isAllocateOrder;
    private String allocateOrganId;
    private String allocateOrderId;
    private String allocateOrganName;
    private String allocateOrder;
    private String buyoutPrice;
    private String billPriceType;
    /**
     * defaultDriverId is separate from driverUserId; assigning one leaves the other as it was.
     */
    private String defaultDriverId;

    public String getIsAllocateOrder() {
        return isAllocateOrder;
    }

    public void setIsAllocateOrder(String isAllocateOrder) {
        this.isAllocateOrder = isAllocateOrder;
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

    public String getAllocateOrder() {
        return allocateOrder;
    }

    public void setAllocateOrder(String allocateOrder) {
        this.allocateOrder = allocateOrder;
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

    /**
     * Java resolves fields anywhere in the class body, so declaring orderId after its accessors is
     * legal. Like the other fields, it starts as null.
     */
    private String orderId;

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
    /**
     * Returns the same instance that was stored, so changes made through it alter this record's
     * nested data too.
     */
    public OrderBaseDTO getOrderBaseDTO() {
        return orderBaseDTO;
    }

    public void setOrderBaseDTO(OrderBaseDTO orderBaseDTO) {
        this.orderBaseDTO = orderBaseDTO;
    }

    public List<String> getOrderCarFeeList() {
        return orderCarFeeList;
    }

    public void setOrderCarFeeList(List<String> orderCarFeeList) {
        this.orderCarFeeList = orderCarFeeList;
    }

    public String getOrderCarStatus() {
        return orderCarStatus;
    }

    public void setOrderCarStatus(String orderCarStatus) {
        this.orderCarStatus = orderCarStatus;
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

    public String getIsUserConfirm() {
        return isUserConfirm;
    }

    public void setIsUserConfirm(String isUserConfirm) {
        this.isUserConfirm = isUserConfirm;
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

    public String getBillingName() {
        return billingName;
    }

    public void setBillingName(String billingName) {
        this.billingName = billingName;
    }

    public String getBillingId() {
        return billingId;
    }

    public void setBillingId(String billingId) {
        this.billingId = billingId;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getServicePointId() {
        return ServicePointId;
    }

    /**
     * The parameter and the field differ only in case, so this plain assignment writes the field
     * without needing this.
     */
    public void setServicePointId(String servicePointId) {
        ServicePointId = servicePointId;
    }

    public String getServicePointName() {
        return ServicePointName;
    }

    public void setServicePointName(String servicePointName) {
        ServicePointName = servicePointName;
    }

    public String getZhekoulv() {
        return zhekoulv;
    }

    public void setZhekoulv(String zhekoulv) {
        this.zhekoulv = zhekoulv;
    }

    public String getCcurentwatch() {
        return ccurentwatch;
    }

    public void setCcurentwatch(String ccurentwatch) {
        this.ccurentwatch = ccurentwatch;
    }

    public String getDefaultDriverId() {
        return defaultDriverId;
    }

    public void setDefaultDriverId(String defaultDriverId) {
        this.defaultDriverId = defaultDriverId;
    }
}
