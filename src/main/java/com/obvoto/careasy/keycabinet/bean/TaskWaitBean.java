/*
 * Holds one waiting-task record as plain data: an outer object with string fields for an order-car
 * entry, one nested OrderBaseDTOBean with the order's base fields, and a boolean used when the
 * record is shown in a list. Nothing here computes a value: each getter returns the stored field
 * as is, and each setter replaces it with no check, so null, empty and duplicate values pass
 * through unchanged. Both classes implement Serializable, so an instance can be written together
 * with its nested bean. Several names appear in both classes, and nothing keeps the two copies in
 * step.
 */
package com.obvoto.careasy.keycabinet.bean;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-argument one leaves every String field and
 * orderBaseDTO null and mIsAddTitleShow false. Default Java serialization writes every field
 * listed here, including the display boolean and the whole nested bean, because none of them is
 * marked transient.
 */
public class TaskWaitBean implements Serializable {

    /**
     * Identifiers, times and status-like values in this class are all kept as Strings and never
     * parsed. Any numeric or date comparison is left to the caller, and any of them may be null
     * until a setter fills it.
     */
    private String orderCarId;
    /**
     * This orderId is a separate field from OrderBaseDTOBean.orderId. Setting one leaves the other
     * as it was, so code that needs both to agree must set both.
     */
    private String orderId;
    private String carId;
    private String carNo;
    /**
     * Driver and dispatcher data sit in separate fields (id, real name, phone). No method ties an
     * id to its name or phone, so updating one field does not refresh the others.
     */
    private String driverUserId;
    private String driverUserRealName;
    private String dispatchUserId;
    private String dispatchUserPhone;
    private String dispatchUserRealName;
    /**
     * A time stored as text. This class enforces no format, and the same holds for dateCreated and
     * lastUpdated further down, so two beans may carry times written in different forms.
     */
    private String actualDispatchCarTime;
    /**
     * Because this is a String, a status check must compare with equals rather than ==. Two
     * strings with equal text need not be the same object, so == can fail even when the values
     * match.
     */
    private String orderCarStatus;
    /**
     * Despite the "is" prefix, this and isUserConfirm are Strings, not booleans, so their getters
     * are getIsDriverConfirm and getIsUserConfirm. Unlike the primitive mIsAddTitleShow, they can
     * be null.
     */
    private String isDriverConfirm;
    private String isUserConfirm;
    /**
     * organId also exists as a String in the nested bean. The two are independent fields, so
     * reading one says nothing about the other.
     */
    private String organId;
    private String dateCreated;
    private String lastUpdated;
    private String driverUserPhone;
    /**
     * billPriceType is declared again, with the same String type, inside OrderBaseDTOBean. The
     * outer and nested values are stored apart and can differ.
     */
    private String billPriceType;
    private String billStandardId;
    private String billName;
    /**
     * Stored as text with no parsing, like the other indicator-style fields here, so any value,
     * including null, is accepted as given.
     */
    private String fillOil;
    private String carTypeId;
    private String carTypeName;
    /**
     * This branchId is a String, but the nested bean declares its branchId as Object. Copying the
     * nested value in needs a conversion. Note that String.valueOf on a null Object yields the
     * four-letter text "null", not a null reference.
     */
    private String branchId;
    private String branchName;
    private String driverTaskMode;
    /**
     * deploySign is also present as a String in the nested bean. Neither setter touches the other
     * copy.
     */
    private String deploySign;
    /**
     * isHandModifyMile and isHandModifyFee are Strings despite their prefix, so they hold text,
     * not true or false, and can be null.
     */
    private String isHandModifyMile;
    private String isHandModifyFee;
    private String rejectOrder;
    /**
     * Null until setOrderBaseDTO is called, so a chained call such as
     * getOrderBaseDTO().getOrderSn() on an unset bean throws NullPointerException. Callers should
     * check the nested bean first.
     */
    private OrderBaseDTOBean orderBaseDTO;

    //是否显示添加时间title
    private boolean mIsAddTitleShow = false;
    /**
     * The accessor names are built from the field name with its "m" prefix kept, which gives
     * ismIsAddTitleShow rather than isAddTitleShow. As a primitive, the value is never null and
     * reads false until the setter is called.
     */
    public boolean ismIsAddTitleShow() {
        return mIsAddTitleShow;
    }

    /**
     * The only way to change the display boolean. Nothing else in this class reads or derives it,
     * so whatever code renders the list must set it for each record.
     */
    public void setmIsAddTitleShow(boolean mIsAddTitleShow) {
        this.mIsAddTitleShow = mIsAddTitleShow;
    }

    /**
     * This getter and the simple String accessors after it return the stored reference directly,
     * and each setter overwrites it. No trimming, validation or copying takes place at any step.
     */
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

    public String getDispatchUserPhone() {
        return dispatchUserPhone;
    }

    public void setDispatchUserPhone(String dispatchUserPhone) {
        this.dispatchUserPhone = dispatchUserPhone;
    }

    public String getDispatchUserRealName() {
        return dispatchUserRealName;
    }

    public void setDispatchUserRealName(String dispatchUserRealName) {
        this.dispatchUserRealName = dispatchUserRealName;
    }

    public String getActualDispatchCarTime() {
        return actualDispatchCarTime;
    }

    public void setActualDispatchCarTime(String actualDispatchCarTime) {
        this.actualDispatchCarTime = actualDispatchCarTime;
    }

    /**
     * Returns the raw status text. Callers that branch on it must handle null, because no default
     * is assigned here.
     */
    public String getOrderCarStatus() {
        return orderCarStatus;
    }

    public void setOrderCarStatus(String orderCarStatus) {
        this.orderCarStatus = orderCarStatus;
    }

    /**
     * Returns the same nested object this bean holds, not a copy. Calling setters on the result
     * changes this bean's nested data directly.
     */
    public OrderBaseDTOBean getOrderBaseDTO() {
        return orderBaseDTO;
    }

    /**
     * Replaces the whole nested object, and passing null clears it. If one OrderBaseDTOBean is
     * given to two TaskWaitBean instances, a change made through either is seen by both.
     */
    public void setOrderBaseDTO(OrderBaseDTOBean orderBaseDTO) {
        this.orderBaseDTO = orderBaseDTO;
    }

    /**
     * Returns the text as stored. Turning it into a boolean is up to the caller, who must also
     * decide what null means.
     */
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

    public String getDriverUserPhone() {
        return driverUserPhone;
    }

    public void setDriverUserPhone(String driverUserPhone) {
        this.driverUserPhone = driverUserPhone;
    }

    public String getBillPriceType() {
        return billPriceType;
    }

    public void setBillPriceType(String billPriceType) {
        this.billPriceType = billPriceType;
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

    public String getFillOil() {
        return fillOil;
    }

    public void setFillOil(String fillOil) {
        this.fillOil = fillOil;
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

    /**
     * Returns the outer String branchId, which is unrelated to OrderBaseDTOBean.getBranchId. That
     * method returns Object and may hold a different value.
     */
    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getDriverTaskMode() {
        return driverTaskMode;
    }

    public void setDriverTaskMode(String driverTaskMode) {
        this.driverTaskMode = driverTaskMode;
    }

    /**
     * Reads only the outer deploySign. The nested bean's deploySign is reached through
     * getOrderBaseDTO().getDeploySign().
     */
    public String getDeploySign() {
        return deploySign;
    }

    public void setDeploySign(String deploySign) {
        this.deploySign = deploySign;
    }

    public String getIsHandModifyMile() {
        return isHandModifyMile;
    }

    public void setIsHandModifyMile(String isHandModifyMile) {
        this.isHandModifyMile = isHandModifyMile;
    }

    public String getIsHandModifyFee() {
        return isHandModifyFee;
    }

    public void setIsHandModifyFee(String isHandModifyFee) {
        this.isHandModifyFee = isHandModifyFee;
    }

    /**
     * The last outer accessor pair. Like the others, it stores whatever String it is given, with
     * no check on allowed values.
     */
    public String getRejectOrder() {
        return rejectOrder;
    }

    public void setRejectOrder(String rejectOrder) {
        this.rejectOrder = rejectOrder;
    }

    /**
     * Declared static, so it can be created without an outer TaskWaitBean and holds no hidden
     * reference to one. Serializing it alone writes only its own fields. Many fields are typed
     * Object, so their getters hand back Object, and callers must test the type with instanceof
     * before a cast. A wrong cast throws ClassCastException.
     */
    public static class OrderBaseDTOBean implements Serializable {

        /**
         * This orderId is independent of TaskWaitBean.orderId; a setter on either side leaves the
         * other unchanged.
         */
        private String orderId;
        private String orderSn;
        /**
         * Typed Object, so this field takes any value. Under default serialization, writing the
         * bean throws NotSerializableException unless every Object field here holds null or a
         * Serializable value.
         */
        private Object applyId;
        private String fromOrganName;
        private String fromOrganId;
        private String deploySign;
        private String userId;
        private String applyUserId;
        private String applyUserRealName;
        private String applyUserPhone;
        private String applyDeptId;
        private String applyDeptName;
        private String applyOrganName;
        /**
         * scope and ensureScope are separate String fields; setting one does not set the other.
         */
        private String scope;
        /**
         * The only int field in either class. An unset value reads 0, so a stored 0 cannot be told
         * apart from a value that was never set. The setter also accepts negatives with no range
         * check.
         */
        private int num;
        /**
         * startTime, endTime and times are plain Strings. Nothing here checks that the start comes
         * before the end or that any of them is well formed.
         */
        private String startTime;
        private String endTime;
        private String times;
        /**
         * note and typeDesc are Object while reason and type are String, so reading them as text
         * needs a cast or String.valueOf. The latter turns null into "null".
         */
        private Object note;
        private String reason;
        private String type;
        private Object typeDesc;
        private String selectCarType;
        private String areaId;
        private String dateCreated;
        private String lastUpdated;
        /**
         * These names suggest lists and records, but each field is typed Object. A caller that
         * treats one as a java.util.List or a map must check and cast it first, and may get null.
         */
        private Object orderUserList;
        private Object orderUserDTO;
        private Object applyBaseDTO;
        private Object orderCarinfoList;
        private Object orderDriverInfoList;
        private Object orderBusinessDTO;
        private Object orderAddressList;
        private Object orderCarList;
        /**
         * The up, down and via address fields are three independent Objects. Nothing here keeps
         * them consistent with orderAddressList.
         */
        private Object upOrderAddressDTO;
        private Object downOrderAddressDTO;
        private Object viaOrderAddressDTOList;
        private Object orderLogList;
        /**
         * organId here is a String, the same type as the outer organId, but the two are stored and
         * set separately.
         */
        private String organId;
        private String orderType;
        private String orderEntry;
        private String originOrderEntry;
        private Object transferInOrganName;
        private Object orderEntryDesc;
        /**
         * customerType is a String, while customerOrganType further down is an Object. A caller
         * comparing the two must convert one of them.
         */
        private String customerType;
        private Object applyUserDuty;
        private Object fixedAddress;
        private Object flightTrainNumber;
        /**
         * The nested copy of billPriceType. The outer bean's value is not consulted when this one
         * is read.
         */
        private String billPriceType;
        private String userRealNameStr;
        private Object toOrganName;
        private Object orderDateCreated;
        /**
         * comeBack and isComeBack are two separate String fields. This class does not derive
         * either from the other.
         */
        private String comeBack;
        private String ensureScope;
        private String isComeBack;
        /**
         * Kept as Object, so it may hold a Boolean, a String or anything else. A caller must check
         * the type before testing it as a condition.
         */
        private Object needDriver;
        private Object transferFromOrganName;
        private Object associatePeople;
        private Object associatePhone;
        private Object associateAddress;
        private Object checkUserRealName;
        /**
         * isModify is a String; compare it with equals, since its text is never turned into a
         * boolean here.
         */
        private String isModify;
        private Object dispatchRemark;
        private Object tripRemark;
        private Object addTripRemarkUser;
        private Object checkUserInfo;
        private Object checkRemarkInfo;
        private Object statusInfo;
        /**
         * The image and attachment fields are all Object, so their element types are not fixed by
         * this class. Each getter returns exactly what was last stored.
         */
        private Object imgList;
        private Object checkImgList;
        private Object applyImgList;
        private Object signImgList;
        private Object attachmentList;
        private Object customOrderTagList;
        private Object organName;
        private Object orderTravel;
        private Object orderTravelSpecList;
        /**
         * productType and majorType are Strings stored independently; this class does not check
         * that one matches the other.
         */
        private String productType;
        private String majorType;
        private Object rootOrderId;
        private Object applyBillPrintNum;
        private Object flightTrainArriveTime;
        private Object statusUrl;
        /**
         * applyTime and modifyEndTime are text times like startTime, with no format enforced.
         */
        private String applyTime;
        private Object oldFromOrganName;
        private Object oldFromOrganId;
        /**
         * Declared Object here, unlike the outer String branchId. Assigning getBranchId() from
         * this bean to the outer one needs a conversion.
         */
        private Object branchId;
        private String isDirectionalAssign;
        private String settleTransferOutOrgan;
        private Object customerOrganType;
        private Object orderTagIdStr;
        private String modifyEndTime;
        private Object conflictOrderSnList;
        private Object bankCardNo;
        private Object bankName;
        private Object customerServicePhone;
        private Object fromOrganCompanySealPath;
        /**
         * allocateOrder is a String while dispatchCheckStatus and the fields after it are Objects.
         * Reading them needs type checks as described for the class.
         */
        private String allocateOrder;
        private Object dispatchCheckStatus;
        private Object isShowCheckOrder;
        private Object checkLevel;
        /**
         * Object here, but a String in the outer bean. The two dispatchUserId fields can hold
         * different values and different types at the same time.
         */
        private Object dispatchUserId;
        private Object checkOrderSn;
        private Object storeInfo;
        /**
         * The last field. Like the other Object fields, whatever it holds must be Serializable if
         * the bean is written with default serialization.
         */
        private Object driverReimbursementOrderCarFeeList;

        /**
         * From here to the end, each getter returns its field unchanged and each setter overwrites
         * it. No derived values, defaults or validation are applied anywhere in the nested bean.
         */
        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }

        /**
         * Returns Object; a caller expecting text or a number must check with instanceof before
         * casting.
         */
        public Object getApplyId() {
            return applyId;
        }

        public void setApplyId(Object applyId) {
            this.applyId = applyId;
        }

        public String getFromOrganName() {
            return fromOrganName;
        }

        public void setFromOrganName(String fromOrganName) {
            this.fromOrganName = fromOrganName;
        }

        public String getFromOrganId() {
            return fromOrganId;
        }

        public void setFromOrganId(String fromOrganId) {
            this.fromOrganId = fromOrganId;
        }

        public String getDeploySign() {
            return deploySign;
        }

        public void setDeploySign(String deploySign) {
            this.deploySign = deploySign;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getApplyUserId() {
            return applyUserId;
        }

        public void setApplyUserId(String applyUserId) {
            this.applyUserId = applyUserId;
        }

        public String getApplyUserRealName() {
            return applyUserRealName;
        }

        public void setApplyUserRealName(String applyUserRealName) {
            this.applyUserRealName = applyUserRealName;
        }

        public String getApplyUserPhone() {
            return applyUserPhone;
        }

        public void setApplyUserPhone(String applyUserPhone) {
            this.applyUserPhone = applyUserPhone;
        }

        public String getApplyDeptId() {
            return applyDeptId;
        }

        public void setApplyDeptId(String applyDeptId) {
            this.applyDeptId = applyDeptId;
        }

        public String getApplyDeptName() {
            return applyDeptName;
        }

        public void setApplyDeptName(String applyDeptName) {
            this.applyDeptName = applyDeptName;
        }

        public String getApplyOrganName() {
            return applyOrganName;
        }

        public void setApplyOrganName(String applyOrganName) {
            this.applyOrganName = applyOrganName;
        }

        public String getScope() {
            return scope;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        /**
         * Returns the primitive int, which is 0 when never set.
         */
        public int getNum() {
            return num;
        }

        /**
         * Any int is accepted, including 0 and negative numbers. Nothing here bounds the value.
         */
        public void setNum(int num) {
            this.num = num;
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

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public Object getNote() {
            return note;
        }

        public void setNote(Object note) {
            this.note = note;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Object getTypeDesc() {
            return typeDesc;
        }

        public void setTypeDesc(Object typeDesc) {
            this.typeDesc = typeDesc;
        }

        public String getSelectCarType() {
            return selectCarType;
        }

        public void setSelectCarType(String selectCarType) {
            this.selectCarType = selectCarType;
        }

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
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

        /**
         * Returns the stored reference itself. If it is a mutable collection, changes made through
         * the result are seen by every holder of this bean.
         */
        public Object getOrderUserList() {
            return orderUserList;
        }

        public void setOrderUserList(Object orderUserList) {
            this.orderUserList = orderUserList;
        }

        public Object getOrderUserDTO() {
            return orderUserDTO;
        }

        public void setOrderUserDTO(Object orderUserDTO) {
            this.orderUserDTO = orderUserDTO;
        }

        public Object getApplyBaseDTO() {
            return applyBaseDTO;
        }

        public void setApplyBaseDTO(Object applyBaseDTO) {
            this.applyBaseDTO = applyBaseDTO;
        }

        public Object getOrderCarinfoList() {
            return orderCarinfoList;
        }

        public void setOrderCarinfoList(Object orderCarinfoList) {
            this.orderCarinfoList = orderCarinfoList;
        }

        public Object getOrderDriverInfoList() {
            return orderDriverInfoList;
        }

        public void setOrderDriverInfoList(Object orderDriverInfoList) {
            this.orderDriverInfoList = orderDriverInfoList;
        }

        public Object getOrderBusinessDTO() {
            return orderBusinessDTO;
        }

        public void setOrderBusinessDTO(Object orderBusinessDTO) {
            this.orderBusinessDTO = orderBusinessDTO;
        }

        public Object getOrderAddressList() {
            return orderAddressList;
        }

        public void setOrderAddressList(Object orderAddressList) {
            this.orderAddressList = orderAddressList;
        }

        public Object getOrderCarList() {
            return orderCarList;
        }

        public void setOrderCarList(Object orderCarList) {
            this.orderCarList = orderCarList;
        }

        public Object getUpOrderAddressDTO() {
            return upOrderAddressDTO;
        }

        public void setUpOrderAddressDTO(Object upOrderAddressDTO) {
            this.upOrderAddressDTO = upOrderAddressDTO;
        }

        public Object getDownOrderAddressDTO() {
            return downOrderAddressDTO;
        }

        public void setDownOrderAddressDTO(Object downOrderAddressDTO) {
            this.downOrderAddressDTO = downOrderAddressDTO;
        }

        public Object getViaOrderAddressDTOList() {
            return viaOrderAddressDTOList;
        }

        public void setViaOrderAddressDTOList(Object viaOrderAddressDTOList) {
            this.viaOrderAddressDTOList = viaOrderAddressDTOList;
        }

        public Object getOrderLogList() {
            return orderLogList;
        }

        public void setOrderLogList(Object orderLogList) {
            this.orderLogList = orderLogList;
        }

        public String getOrganId() {
            return organId;
        }

        public void setOrganId(String organId) {
            this.organId = organId;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getOrderEntry() {
            return orderEntry;
        }

        public void setOrderEntry(String orderEntry) {
            this.orderEntry = orderEntry;
        }

        public String getOriginOrderEntry() {
            return originOrderEntry;
        }

        public void setOriginOrderEntry(String originOrderEntry) {
            this.originOrderEntry = originOrderEntry;
        }

        public Object getTransferInOrganName() {
            return transferInOrganName;
        }

        public void setTransferInOrganName(Object transferInOrganName) {
            this.transferInOrganName = transferInOrganName;
        }

        public Object getOrderEntryDesc() {
            return orderEntryDesc;
        }

        public void setOrderEntryDesc(Object orderEntryDesc) {
            this.orderEntryDesc = orderEntryDesc;
        }

        public String getCustomerType() {
            return customerType;
        }

        public void setCustomerType(String customerType) {
            this.customerType = customerType;
        }

        public Object getApplyUserDuty() {
            return applyUserDuty;
        }

        public void setApplyUserDuty(Object applyUserDuty) {
            this.applyUserDuty = applyUserDuty;
        }

        public Object getFixedAddress() {
            return fixedAddress;
        }

        public void setFixedAddress(Object fixedAddress) {
            this.fixedAddress = fixedAddress;
        }

        public Object getFlightTrainNumber() {
            return flightTrainNumber;
        }

        public void setFlightTrainNumber(Object flightTrainNumber) {
            this.flightTrainNumber = flightTrainNumber;
        }

        public String getBillPriceType() {
            return billPriceType;
        }

        public void setBillPriceType(String billPriceType) {
            this.billPriceType = billPriceType;
        }

        public String getUserRealNameStr() {
            return userRealNameStr;
        }

        public void setUserRealNameStr(String userRealNameStr) {
            this.userRealNameStr = userRealNameStr;
        }

        public Object getToOrganName() {
            return toOrganName;
        }

        public void setToOrganName(Object toOrganName) {
            this.toOrganName = toOrganName;
        }

        public Object getOrderDateCreated() {
            return orderDateCreated;
        }

        public void setOrderDateCreated(Object orderDateCreated) {
            this.orderDateCreated = orderDateCreated;
        }

        public String getComeBack() {
            return comeBack;
        }

        public void setComeBack(String comeBack) {
            this.comeBack = comeBack;
        }

        public String getEnsureScope() {
            return ensureScope;
        }

        public void setEnsureScope(String ensureScope) {
            this.ensureScope = ensureScope;
        }

        public String getIsComeBack() {
            return isComeBack;
        }

        public void setIsComeBack(String isComeBack) {
            this.isComeBack = isComeBack;
        }

        public Object getNeedDriver() {
            return needDriver;
        }

        public void setNeedDriver(Object needDriver) {
            this.needDriver = needDriver;
        }

        public Object getTransferFromOrganName() {
            return transferFromOrganName;
        }

        public void setTransferFromOrganName(Object transferFromOrganName) {
            this.transferFromOrganName = transferFromOrganName;
        }

        public Object getAssociatePeople() {
            return associatePeople;
        }

        public void setAssociatePeople(Object associatePeople) {
            this.associatePeople = associatePeople;
        }

        public Object getAssociatePhone() {
            return associatePhone;
        }

        public void setAssociatePhone(Object associatePhone) {
            this.associatePhone = associatePhone;
        }

        public Object getAssociateAddress() {
            return associateAddress;
        }

        public void setAssociateAddress(Object associateAddress) {
            this.associateAddress = associateAddress;
        }

        public Object getCheckUserRealName() {
            return checkUserRealName;
        }

        public void setCheckUserRealName(Object checkUserRealName) {
            this.checkUserRealName = checkUserRealName;
        }

        public String getIsModify() {
            return isModify;
        }

        public void setIsModify(String isModify) {
            this.isModify = isModify;
        }

        public Object getDispatchRemark() {
            return dispatchRemark;
        }

        public void setDispatchRemark(Object dispatchRemark) {
            this.dispatchRemark = dispatchRemark;
        }

        public Object getTripRemark() {
            return tripRemark;
        }

        public void setTripRemark(Object tripRemark) {
            this.tripRemark = tripRemark;
        }

        public Object getAddTripRemarkUser() {
            return addTripRemarkUser;
        }

        public void setAddTripRemarkUser(Object addTripRemarkUser) {
            this.addTripRemarkUser = addTripRemarkUser;
        }

        public Object getCheckUserInfo() {
            return checkUserInfo;
        }

        public void setCheckUserInfo(Object checkUserInfo) {
            this.checkUserInfo = checkUserInfo;
        }

        public Object getCheckRemarkInfo() {
            return checkRemarkInfo;
        }

        public void setCheckRemarkInfo(Object checkRemarkInfo) {
            this.checkRemarkInfo = checkRemarkInfo;
        }

        public Object getStatusInfo() {
            return statusInfo;
        }

        public void setStatusInfo(Object statusInfo) {
            this.statusInfo = statusInfo;
        }

        public Object getImgList() {
            return imgList;
        }

        public void setImgList(Object imgList) {
            this.imgList = imgList;
        }

        public Object getCheckImgList() {
            return checkImgList;
        }

        public void setCheckImgList(Object checkImgList) {
            this.checkImgList = checkImgList;
        }

        public Object getApplyImgList() {
            return applyImgList;
        }

        public void setApplyImgList(Object applyImgList) {
            this.applyImgList = applyImgList;
        }

        public Object getSignImgList() {
            return signImgList;
        }

        public void setSignImgList(Object signImgList) {
            this.signImgList = signImgList;
        }

        public Object getAttachmentList() {
            return attachmentList;
        }

        public void setAttachmentList(Object attachmentList) {
            this.attachmentList = attachmentList;
        }

        public Object getCustomOrderTagList() {
            return customOrderTagList;
        }

        public void setCustomOrderTagList(Object customOrderTagList) {
            this.customOrderTagList = customOrderTagList;
        }

        public Object getOrganName() {
            return organName;
        }

        public void setOrganName(Object organName) {
            this.organName = organName;
        }

        public Object getOrderTravel() {
            return orderTravel;
        }

        public void setOrderTravel(Object orderTravel) {
            this.orderTravel = orderTravel;
        }

        public Object getOrderTravelSpecList() {
            return orderTravelSpecList;
        }

        public void setOrderTravelSpecList(Object orderTravelSpecList) {
            this.orderTravelSpecList = orderTravelSpecList;
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public String getMajorType() {
            return majorType;
        }

        public void setMajorType(String majorType) {
            this.majorType = majorType;
        }

        public Object getRootOrderId() {
            return rootOrderId;
        }

        public void setRootOrderId(Object rootOrderId) {
            this.rootOrderId = rootOrderId;
        }

        public Object getApplyBillPrintNum() {
            return applyBillPrintNum;
        }

        public void setApplyBillPrintNum(Object applyBillPrintNum) {
            this.applyBillPrintNum = applyBillPrintNum;
        }

        public Object getFlightTrainArriveTime() {
            return flightTrainArriveTime;
        }

        public void setFlightTrainArriveTime(Object flightTrainArriveTime) {
            this.flightTrainArriveTime = flightTrainArriveTime;
        }

        public Object getStatusUrl() {
            return statusUrl;
        }

        public void setStatusUrl(Object statusUrl) {
            this.statusUrl = statusUrl;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(String applyTime) {
            this.applyTime = applyTime;
        }

        public Object getOldFromOrganName() {
            return oldFromOrganName;
        }

        public void setOldFromOrganName(Object oldFromOrganName) {
            this.oldFromOrganName = oldFromOrganName;
        }

        public Object getOldFromOrganId() {
            return oldFromOrganId;
        }

        public void setOldFromOrganId(Object oldFromOrganId) {
            this.oldFromOrganId = oldFromOrganId;
        }

        /**
         * Returns Object, while TaskWaitBean.getBranchId returns String. Callers reading both must
         * handle each type separately.
         */
        public Object getBranchId() {
            return branchId;
        }

        public void setBranchId(Object branchId) {
            this.branchId = branchId;
        }

        public String getIsDirectionalAssign() {
            return isDirectionalAssign;
        }

        public void setIsDirectionalAssign(String isDirectionalAssign) {
            this.isDirectionalAssign = isDirectionalAssign;
        }

        public String getSettleTransferOutOrgan() {
            return settleTransferOutOrgan;
        }

        public void setSettleTransferOutOrgan(String settleTransferOutOrgan) {
            this.settleTransferOutOrgan = settleTransferOutOrgan;
        }

        public Object getCustomerOrganType() {
            return customerOrganType;
        }

        public void setCustomerOrganType(Object customerOrganType) {
            this.customerOrganType = customerOrganType;
        }

        public Object getOrderTagIdStr() {
            return orderTagIdStr;
        }

        public void setOrderTagIdStr(Object orderTagIdStr) {
            this.orderTagIdStr = orderTagIdStr;
        }

        public String getModifyEndTime() {
            return modifyEndTime;
        }

        public void setModifyEndTime(String modifyEndTime) {
            this.modifyEndTime = modifyEndTime;
        }

        public Object getConflictOrderSnList() {
            return conflictOrderSnList;
        }

        public void setConflictOrderSnList(Object conflictOrderSnList) {
            this.conflictOrderSnList = conflictOrderSnList;
        }

        public Object getBankCardNo() {
            return bankCardNo;
        }

        public void setBankCardNo(Object bankCardNo) {
            this.bankCardNo = bankCardNo;
        }

        public Object getBankName() {
            return bankName;
        }

        public void setBankName(Object bankName) {
            this.bankName = bankName;
        }

        public Object getCustomerServicePhone() {
            return customerServicePhone;
        }

        public void setCustomerServicePhone(Object customerServicePhone) {
            this.customerServicePhone = customerServicePhone;
        }

        public Object getFromOrganCompanySealPath() {
            return fromOrganCompanySealPath;
        }

        public void setFromOrganCompanySealPath(Object fromOrganCompanySealPath) {
            this.fromOrganCompanySealPath = fromOrganCompanySealPath;
        }

        public String getAllocateOrder() {
            return allocateOrder;
        }

        public void setAllocateOrder(String allocateOrder) {
            this.allocateOrder = allocateOrder;
        }

        public Object getDispatchCheckStatus() {
            return dispatchCheckStatus;
        }

        public void setDispatchCheckStatus(Object dispatchCheckStatus) {
            this.dispatchCheckStatus = dispatchCheckStatus;
        }

        public Object getIsShowCheckOrder() {
            return isShowCheckOrder;
        }

        public void setIsShowCheckOrder(Object isShowCheckOrder) {
            this.isShowCheckOrder = isShowCheckOrder;
        }

        public Object getCheckLevel() {
            return checkLevel;
        }

        public void setCheckLevel(Object checkLevel) {
            this.checkLevel = checkLevel;
        }

        /**
         * Returns Object, unlike the outer getDispatchUserId, which returns String.
         */
        public Object getDispatchUserId() {
            return dispatchUserId;
        }

        public void setDispatchUserId(Object dispatchUserId) {
            this.dispatchUserId = dispatchUserId;
        }

        public Object getCheckOrderSn() {
            return checkOrderSn;
        }

        public void setCheckOrderSn(Object checkOrderSn) {
            this.checkOrderSn = checkOrderSn;
        }

        public Object getStoreInfo() {
            return storeInfo;
        }

        public void setStoreInfo(Object storeInfo) {
            this.storeInfo = storeInfo;
        }

        public Object getDriverReimbursementOrderCarFeeList() {
            return driverReimbursementOrderCarFeeList;
        }

        /**
         * The final setter. Like the others, it accepts null and any Object, and it keeps only the
         * latest value.
         */
        public void setDriverReimbursementOrderCarFeeList(Object driverReimbursementOrderCarFeeList) {
            this.driverReimbursementOrderCarFeeList = driverReimbursementOrderCarFeeList;
        }
    }
}
