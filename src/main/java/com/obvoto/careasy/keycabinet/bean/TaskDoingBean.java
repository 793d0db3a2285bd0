/*
 * Carries one car-use task as flat fields, grouped by the inline comments into vehicle, time,
 * dispatch and billing details, plus one boolean display flag. Every other field, including yes/no
 * flags, times and ids, is a String. Setters store these Strings and getters return them
 * unchanged, with no parsing, defaults or checks, so callers must compare or convert the text
 * themselves. Implementing Serializable lets the task be serialized inside ContentDetailListBean,
 * which holds it both as currTaskMap and as mTaskDoingBean.
 */
package com.obvoto.careasy.keycabinet.bean;

import java.io.Serializable;

public class TaskDoingBean implements Serializable{

    //以下是用车信息

    private String orderCarId;  //订单id

    /**
     * Its getter and setter sit next to mIsAddTitleShow's accessors rather than with the rest,
     * which does not change their behaviour.
     */
    private String orderSn;  //订单编号

    /**
     * Plain text with no format check; this class does not override equals, so two TaskDoingBean
     * objects with the same carNo are still unequal unless they are the same instance.
     */
    private String carNo;   //车牌号码

    private String carId; //车辆Id
    private String carTypeId; //车辆类型id
    private String carTypeName; //车辆类型名称

    private String organId; //部门id
    private String branchId; //公司id

    private String branchName; //公司机构名称

    private String modeId;  //用车方式

    private String orderId; //订单id
    private String driverUserRealName;  //司机姓名
    /**
     * A yes/no value kept as text, with no boolean getter, so any check must compare the stored
     * String.
     */
    private String isRepair; //是否是维修中

    private String driverUserPhone; //司机电话

    //用车时间信息

    private String startServiceTime; //开始用车时间

    /**
     * Independent of endTime further down; setting one leaves the other untouched.
     */
    private String endServiceTime;  //归还时间

    /**
     * Free text, with no list of allowed values defined here; orderCarStatus further down is a
     * separate field.
     */
    private String orderCarServiceStatus;   //任务状态

    /**
     * Independent of isDriverConfirm; each flag changes only through its own setter.
     */
    private String isUserConfirm;   //是否用户确认离开



    //调度信息(回调信息)

    private String returnCarUserRealName;   //调度员(回调人)

    //调度信息（乘客）

    private String dispatchUserRealName; //调度人(用户)

    private String dispatchUserPhone; //调度员电话

    //调度信息（司机）

    private String note;       //指派（备注）

    /**
     * Has no inline comment; like the rest it is a String returned exactly as set.
     */
    private String driverTaskMode;

    private String isDriverConfirm; //是否司机确认离开


    /**
     * The only non-String field: a primitive boolean that starts false and is read through
     * ismIsAddTitleShow.
     */
    private boolean mIsAddTitleShow = false;

    public boolean ismIsAddTitleShow() {
        return mIsAddTitleShow;
    }

    public void setmIsAddTitleShow(boolean mIsAddTitleShow) {
        this.mIsAddTitleShow = mIsAddTitleShow;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    //以下是计费信息

    private String billStandardId;  //计费规则

    private String billName;  //计费规则名称

    private String billPriceType;   //收费类型

    /**
     * Stored as text like isHandModifyMile further down; the two flags do not affect each other.
     */
    private String isHandModifyFee; //是否手动修改费用

    private String feeTypeStr;  //选中的费用显示

    private String deploySign;      //部署标识

    private String fillOil; //是否加油

    private String enableRidingNumCharge;      //是否开启乘车人数收费

    private String isOvertime; //超时标志

    /**
     * Has no inline comment; it is a String flag independent of isHandModifyFee.
     */
    private String isHandModifyMile;

    private String allocateOrder;   //指派顺序

    /**
     * Kept apart from actualDispatchCarTime and startTime; no field here is filled from another.
     */
    private String readyServiceTime;    //预计用车时间

    private String rejectOrder;    //司机拒绝接单

    /**
     * Has no inline comment; stored as a String like the other time fields, with no format
     * imposed.
     */
    private String dateCreated;

    private String actualDispatchCarTime;   //实际派车时间

    private String startTime;   //实际开始用车时间

    private String endTime;     //实际归还时间

    /**
     * Nothing in this class refreshes this value when other setters run; it changes only through
     * setLastUpdated.
     */
    private String lastUpdated; //完结时间

    /**
     * Free text, separate from endServiceAddress, with no check that either is set.
     */
    private String startServiceAddress;     //开始用车具体地点

    private String endServiceAddress;       //归还具体地点

    private String driverUserId;    //司机id

    private String dispatchUserId;  //调度人(用户id)

    /**
     * Separate from orderCarServiceStatus; setting one leaves the other unchanged.
     */
    private String orderCarStatus;  //状态

    /**
     * The accessors below do not follow field declaration order; each reads or writes only its own
     * field, so adding a field means adding its own pair.
     */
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

    public String getEndServiceTime() {
        return endServiceTime;
    }

    public void setEndServiceTime(String endServiceTime) {
        this.endServiceTime = endServiceTime;
    }

    public String getIsUserConfirm() {
        return isUserConfirm;
    }

    public void setIsUserConfirm(String isUserConfirm) {
        this.isUserConfirm = isUserConfirm;
    }

    public String getOrderCarServiceStatus() {
        return orderCarServiceStatus;
    }

    public void setOrderCarServiceStatus(String orderCarServiceStatus) {
        this.orderCarServiceStatus = orderCarServiceStatus;
    }

    public String getIsRepair() {
        return isRepair;
    }

    public void setIsRepair(String isRepair) {
        this.isRepair = isRepair;
    }

    public String getStartServiceTime() {
        return startServiceTime;
    }

    public void setStartServiceTime(String startServiceTime) {
        this.startServiceTime = startServiceTime;
    }

    public String getReturnCarUserRealName() {
        return returnCarUserRealName;
    }

    public void setReturnCarUserRealName(String returnCarUserRealName) {
        this.returnCarUserRealName = returnCarUserRealName;
    }

    public String getDispatchUserRealName() {
        return dispatchUserRealName;
    }

    public void setDispatchUserRealName(String dispatchUserRealName) {
        this.dispatchUserRealName = dispatchUserRealName;
    }

    public String getDispatchUserPhone() {
        return dispatchUserPhone;
    }

    public void setDispatchUserPhone(String dispatchUserPhone) {
        this.dispatchUserPhone = dispatchUserPhone;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDriverTaskMode() {
        return driverTaskMode;
    }

    public void setDriverTaskMode(String driverTaskMode) {
        this.driverTaskMode = driverTaskMode;
    }

    public String getIsDriverConfirm() {
        return isDriverConfirm;
    }

    public void setIsDriverConfirm(String isDriverConfirm) {
        this.isDriverConfirm = isDriverConfirm;
    }

    public String getBillStandardId() {
        return billStandardId;
    }

    public void setBillStandardId(String billStandardId) {
        this.billStandardId = billStandardId;
    }

    public String getBillName() {
        return billName;
    }

    public void setBillName(String billName) {
        this.billName = billName;
    }

    public String getBillPriceType() {
        return billPriceType;
    }

    public void setBillPriceType(String billPriceType) {
        this.billPriceType = billPriceType;
    }

    public String getIsHandModifyFee() {
        return isHandModifyFee;
    }

    public void setIsHandModifyFee(String isHandModifyFee) {
        this.isHandModifyFee = isHandModifyFee;
    }

    public String getFeeTypeStr() {
        return feeTypeStr;
    }

    public void setFeeTypeStr(String feeTypeStr) {
        this.feeTypeStr = feeTypeStr;
    }

    public String getDeploySign() {
        return deploySign;
    }

    public void setDeploySign(String deploySign) {
        this.deploySign = deploySign;
    }

    public String getFillOil() {
        return fillOil;
    }

    public void setFillOil(String fillOil) {
        this.fillOil = fillOil;
    }

    public String getEnableRidingNumCharge() {
        return enableRidingNumCharge;
    }

    public void setEnableRidingNumCharge(String enableRidingNumCharge) {
        this.enableRidingNumCharge = enableRidingNumCharge;
    }

    public String getIsOvertime() {
        return isOvertime;
    }

    public void setIsOvertime(String isOvertime) {
        this.isOvertime = isOvertime;
    }

    public String getAllocateOrder() {
        return allocateOrder;
    }

    public void setAllocateOrder(String allocateOrder) {
        this.allocateOrder = allocateOrder;
    }

    public String getReadyServiceTime() {
        return readyServiceTime;
    }

    public void setReadyServiceTime(String readyServiceTime) {
        this.readyServiceTime = readyServiceTime;
    }

    public String getRejectOrder() {
        return rejectOrder;
    }

    public void setRejectOrder(String rejectOrder) {
        this.rejectOrder = rejectOrder;
    }

    public String getActualDispatchCarTime() {
        return actualDispatchCarTime;
    }

    public void setActualDispatchCarTime(String actualDispatchCarTime) {
        this.actualDispatchCarTime = actualDispatchCarTime;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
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

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getStartServiceAddress() {
        return startServiceAddress;
    }

    public void setStartServiceAddress(String startServiceAddress) {
        this.startServiceAddress = startServiceAddress;
    }

    public String getEndServiceAddress() {
        return endServiceAddress;
    }

    public void setEndServiceAddress(String endServiceAddress) {
        this.endServiceAddress = endServiceAddress;
    }

    public String getDriverUserId() {
        return driverUserId;
    }

    public void setDriverUserId(String driverUserId) {
        this.driverUserId = driverUserId;
    }

    public String getDispatchUserId() {
        return dispatchUserId;
    }

    public void setDispatchUserId(String dispatchUserId) {
        this.dispatchUserId = dispatchUserId;
    }

    public String getOrderCarStatus() {
        return orderCarStatus;
    }

    public void setOrderCarStatus(String orderCarStatus) {
        this.orderCarStatus = orderCarStatus;
    }

    public String getIsHandModifyMile() {
        return isHandModifyMile;
    }

    public void setIsHandModifyMile(String isHandModifyMile) {
        this.isHandModifyMile = isHandModifyMile;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getModeId() {
        return modeId;
    }

    public void setModeId(String modeId) {
        this.modeId = modeId;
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

    public String getDriverUserPhone() {
        return driverUserPhone;
    }

    public void setDriverUserPhone(String driverUserPhone) {
        this.driverUserPhone = driverUserPhone;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDriverUserRealName() {
        return driverUserRealName;
    }

    public void setDriverUserRealName(String driverUserRealName) {
        this.driverUserRealName = driverUserRealName;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }
}
