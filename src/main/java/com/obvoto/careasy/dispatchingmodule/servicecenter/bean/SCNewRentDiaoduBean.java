/*
 * A tree of plain serializable data holders: a root bean carrying scalar fields, untyped Object
 * slots and references to the nested static bean types declared inside it. No method computes
 * anything. Each getter returns its field as stored and each setter overwrites it, so state
 * changes only through setters or through the returned lists. Data goes in by setting properties
 * and comes out through the getters, with no required call order and no validation. Every
 * reference-typed field is null until set, and every int or long field is zero until set.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The root of the tree. Seven of its fields hold nested beans, three singly and four as typed
 * lists; the rest are Strings, one int, Object slots and one wildcard list. It declares no
 * constructor, so the compiler supplies a public no-argument one. It overrides neither equals nor
 * hashCode, so two instances with identical field values compare unequal and both stay in a
 * HashSet. No serialVersionUID is declared, so the runtime derives one from the class shape.
 * Adding, removing or retyping a field changes that number, and bytes written before the edit then
 * fail to deserialize.
 */
public class SCNewRentDiaoduBean implements Serializable {

    /**
     * A plain String with no check. Each nested bean keeps its own orderId as well, and nothing in
     * these classes keeps those copies equal to this one, so code that links children to this root
     * must compare them itself.
     */
    private String orderId;
    private String orderSn;
    private String fromOrganName;
    private String fromOrganId;
    private String deploySign;
    /**
     * Typed Object, while applyUserId beside it is a String, so reading it needs a cast or a
     * toString call. A cast to the wrong type fails at runtime with ClassCastException, for
     * example casting a stored String to Long.
     */
    private Object userId;
    private String applyUserId;
    private String applyUserRealName;
    private String applyUserPhone;
    private Object applyDeptId;
    private Object applyDeptName;
    private String applyOrganName;
    private String scope;
    /**
     * The only primitive field on the outer bean, so it can never be null. A fresh bean reports 0,
     * and a reader cannot tell a real 0 from a value that was never set.
     */
    private int num;
    /**
     * startTime is a String but endTime below is Object, so code that treats the two as a range
     * has to handle each type separately. The class neither parses nor compares them.
     */
    private String startTime;
    private Object endTime;
    private Object times;
    private Object note;
    private Object reason;
    private String type;
    private Object typeDesc;
    private String selectCarType;
    private String areaId;
    /**
     * dateCreated and lastUpdated are Strings here, while OrderBusinessDTOBean keeps fields of the
     * same names as long. Copying between the two needs an explicit conversion, which this class
     * does not provide.
     */
    private String dateCreated;
    private String lastUpdated;
    /**
     * orderUserDTO and orderDriverInfoList are untyped Object slots, unlike the typed
     * orderUserList further down. Whatever is stored comes back unchanged. It must itself be
     * serializable for the outer bean to serialize, or writing the graph throws
     * NotSerializableException.
     */
    private Object orderUserDTO;
    private Object orderDriverInfoList;
    /**
     * These three fields each hold one nested bean rather than a list, and they start null. A
     * chained call such as getOrderBusinessDTO().getOrderStatus() therefore throws
     * NullPointerException on a bean whose nested part was never set.
     */
    private OrderBusinessDTOBean orderBusinessDTO;
    /**
     * The up and down address beans have the same fields as OrderAddressListBean but are three
     * separate classes. One cannot be assigned where another is expected, so moving an address
     * between them means copying field by field.
     */
    private UpOrderAddressDTOBean upOrderAddressDTO;
    private DownOrderAddressDTOBean downOrderAddressDTO;
    private Object orderLogList;
    private String organId;
    private String orderType;
    private String orderEntry;
    private String originOrderEntry;
    /**
     * transferInOrganName is Object while transferFromOrganName further down is a String, so the
     * two are read differently even though they sit side by side in use.
     */
    private Object transferInOrganName;
    private Object orderEntryDesc;
    private String customerType;
    private String applyUserDuty;
    private Object fixedAddress;
    private String flightTrainNumber;
    private Object billPriceType;
    private Object userRealNameStr;
    private Object toOrganName;
    private Object orderDateCreated;
    private Object comeBack;
    private Object isComeBack;
    private Object needDriver;
    private String transferFromOrganName;
    private Object associatePeople;
    private Object associatePhone;
    private Object associateAddress;
    private Object checkUserInfo;
    /**
     * isModify and dispatchRemark accept any String, including null. Setting isModify changes no
     * other field and triggers nothing.
     */
    private String isModify;
    private String dispatchRemark;
    /**
     * The four typed lists start null, not empty, so a for-each loop over one on a fresh bean
     * throws NullPointerException and readers must check for null first. Element order and any
     * duplicates are exactly what the caller stored.
     */
    private List<OrderUserListBean> orderUserList;
    private List<OrderCarinfoListBean> orderCarinfoList;
    private List<OrderAddressListBean> orderAddressList;
    private List<OrderCarListBean> orderCarList;
    private Object orderTravel;
    private Object orderTravelSpecList;
    private String productType;
    private String majorType;
    private String rootOrderId;
    /**
     * Declared List<?>, so through this reference elements read back only as Object and nothing
     * but null can be added. Callers that need typed access must cast each element.
     */
    private List<?> viaOrderAddressDTOList;

    /**
     * Every field from here to the end of the outer bean's field list is Object and accepts any
     * value. Their accessors come first in the class rather than in field order, which changes
     * nothing at runtime.
     */
    private Object flightTrainArriveTime;
    private Object statusUrl;
    private Object bankCardNo;
    private Object bankName;
    private Object applyImgList;
    private Object statusInfo;
    private Object imgList;
    private Object checkImgList;
    private Object attachmentList;
    private Object organName;
    private Object checkUserRealName;
    private Object applyBillPrintNum;
    private Object customerServicePhone;
    private Object fromOrganCompanySealPath;
    private Object dispatchCheckStatus;

    /**
     * Every accessor in these classes has this shape: the getter returns the field as stored, and
     * the setter overwrites it with no check, copy or side effect. Setting null clears the value,
     * and setting the same value twice leaves the bean as it was.
     */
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

    public Object getDispatchCheckStatus() {
        return dispatchCheckStatus;
    }

    public void setDispatchCheckStatus(Object dispatchCheckStatus) {
        this.dispatchCheckStatus = dispatchCheckStatus;
    }

    public Object getCheckUserRealName() {
        return checkUserRealName;
    }

    public void setCheckUserRealName(Object checkUserRealName) {
        this.checkUserRealName = checkUserRealName;
    }

    public Object getApplyImgList() {
        return applyImgList;
    }

    public void setApplyImgList(Object applyImgList) {
        this.applyImgList = applyImgList;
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

    public Object getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(Object attachmentList) {
        this.attachmentList = attachmentList;
    }

    public Object getOrganName() {
        return organName;
    }

    public void setOrganName(Object organName) {
        this.organName = organName;
    }

    public Object getApplyBillPrintNum() {
        return applyBillPrintNum;
    }

    public void setApplyBillPrintNum(Object applyBillPrintNum) {
        this.applyBillPrintNum = applyBillPrintNum;
    }

    public String getMajorType() {
        return majorType;
    }

    public void setMajorType(String majorType) {
        this.majorType = majorType;
    }

    /**
     * rootOrderId is a String separate from orderId, and nothing here checks whether the two are
     * equal or related.
     */
    public String getRootOrderId() {
        return rootOrderId;
    }

    public void setRootOrderId(String rootOrderId) {
        this.rootOrderId = rootOrderId;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that mutates it changes what this
     * bean holds. Because of the wildcard type, that mutation is limited to removal, clearing or
     * adding null.
     */
    public List<?> getViaOrderAddressDTOList() {
        return viaOrderAddressDTOList;
    }

    /**
     * Stores the caller's list reference directly. Later changes the caller makes to that list
     * show through this bean, and passing null makes the getter return null.
     */
    public void setViaOrderAddressDTOList(List<?> viaOrderAddressDTOList) {
        this.viaOrderAddressDTOList = viaOrderAddressDTOList;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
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

    public Object getUserId() {
        return userId;
    }

    public void setUserId(Object userId) {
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

    public Object getApplyDeptId() {
        return applyDeptId;
    }

    public void setApplyDeptId(Object applyDeptId) {
        this.applyDeptId = applyDeptId;
    }

    public Object getApplyDeptName() {
        return applyDeptName;
    }

    public void setApplyDeptName(Object applyDeptName) {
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
     * Returns 0 for a bean on which setNum was never called.
     */
    public int getNum() {
        return num;
    }

    /**
     * Accepts any int, including 0 and negatives, with no range enforced: setNum(-1) followed by
     * getNum() returns -1.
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

    /**
     * Returns whatever object was stored, so callers must check its runtime type before casting. A
     * value stored as a String comes back as that same String.
     */
    public Object getEndTime() {
        return endTime;
    }

    public void setEndTime(Object endTime) {
        this.endTime = endTime;
    }

    public Object getTimes() {
        return times;
    }

    public void setTimes(Object times) {
        this.times = times;
    }

    public Object getNote() {
        return note;
    }

    public void setNote(Object note) {
        this.note = note;
    }

    public Object getReason() {
        return reason;
    }

    public void setReason(Object reason) {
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

    public Object getOrderUserDTO() {
        return orderUserDTO;
    }

    public void setOrderUserDTO(Object orderUserDTO) {
        this.orderUserDTO = orderUserDTO;
    }

    public Object getOrderDriverInfoList() {
        return orderDriverInfoList;
    }

    public void setOrderDriverInfoList(Object orderDriverInfoList) {
        this.orderDriverInfoList = orderDriverInfoList;
    }

    /**
     * Returns null until setOrderBusinessDTO is called. The nested bean is shared by reference, so
     * edits made to the returned object are edits to this bean's state.
     */
    public OrderBusinessDTOBean getOrderBusinessDTO() {
        return orderBusinessDTO;
    }

    public void setOrderBusinessDTO(OrderBusinessDTOBean orderBusinessDTO) {
        this.orderBusinessDTO = orderBusinessDTO;
    }

    public UpOrderAddressDTOBean getUpOrderAddressDTO() {
        return upOrderAddressDTO;
    }

    /**
     * Stores the reference as given. The same UpOrderAddressDTOBean instance can be placed in
     * several outer beans, and a change to it then shows in all of them.
     */
    public void setUpOrderAddressDTO(UpOrderAddressDTOBean upOrderAddressDTO) {
        this.upOrderAddressDTO = upOrderAddressDTO;
    }

    /**
     * Returns null until set. Nothing links this bean to upOrderAddressDTO or to the entries of
     * orderAddressList, even when they describe the same order.
     */
    public DownOrderAddressDTOBean getDownOrderAddressDTO() {
        return downOrderAddressDTO;
    }

    public void setDownOrderAddressDTO(DownOrderAddressDTOBean downOrderAddressDTO) {
        this.downOrderAddressDTO = downOrderAddressDTO;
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

    public String getApplyUserDuty() {
        return applyUserDuty;
    }

    public void setApplyUserDuty(String applyUserDuty) {
        this.applyUserDuty = applyUserDuty;
    }

    public Object getFixedAddress() {
        return fixedAddress;
    }

    public void setFixedAddress(Object fixedAddress) {
        this.fixedAddress = fixedAddress;
    }

    public String getFlightTrainNumber() {
        return flightTrainNumber;
    }

    public void setFlightTrainNumber(String flightTrainNumber) {
        this.flightTrainNumber = flightTrainNumber;
    }

    public Object getBillPriceType() {
        return billPriceType;
    }

    public void setBillPriceType(Object billPriceType) {
        this.billPriceType = billPriceType;
    }

    public Object getUserRealNameStr() {
        return userRealNameStr;
    }

    public void setUserRealNameStr(Object userRealNameStr) {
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

    public Object getComeBack() {
        return comeBack;
    }

    public void setComeBack(Object comeBack) {
        this.comeBack = comeBack;
    }

    public Object getIsComeBack() {
        return isComeBack;
    }

    public void setIsComeBack(Object isComeBack) {
        this.isComeBack = isComeBack;
    }

    public Object getNeedDriver() {
        return needDriver;
    }

    public void setNeedDriver(Object needDriver) {
        this.needDriver = needDriver;
    }

    public String getTransferFromOrganName() {
        return transferFromOrganName;
    }

    public void setTransferFromOrganName(String transferFromOrganName) {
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

    public Object getCheckUserInfo() {
        return checkUserInfo;
    }

    public void setCheckUserInfo(Object checkUserInfo) {
        this.checkUserInfo = checkUserInfo;
    }

    public String getIsModify() {
        return isModify;
    }

    public void setIsModify(String isModify) {
        this.isModify = isModify;
    }

    public String getDispatchRemark() {
        return dispatchRemark;
    }

    public void setDispatchRemark(String dispatchRemark) {
        this.dispatchRemark = dispatchRemark;
    }

    /**
     * Returns the live list. Adding an OrderUserListBean to it grows this bean's list directly,
     * with no check that the new element's orderId matches the outer orderId.
     */
    public List<OrderUserListBean> getOrderUserList() {
        return orderUserList;
    }

    /**
     * No defensive copy is made, so the list passed in is the one later returned, whether it is
     * null, empty or shared with other beans.
     */
    public void setOrderUserList(List<OrderUserListBean> orderUserList) {
        this.orderUserList = orderUserList;
    }

    public List<OrderCarinfoListBean> getOrderCarinfoList() {
        return orderCarinfoList;
    }

    public void setOrderCarinfoList(List<OrderCarinfoListBean> orderCarinfoList) {
        this.orderCarinfoList = orderCarinfoList;
    }

    /**
     * Holds OrderAddressListBean elements only. The separate up and down address beans are not
     * part of this list, and nothing here keeps the list consistent with them.
     */
    public List<OrderAddressListBean> getOrderAddressList() {
        return orderAddressList;
    }

    public void setOrderAddressList(List<OrderAddressListBean> orderAddressList) {
        this.orderAddressList = orderAddressList;
    }

    /**
     * Each OrderCarListBean in this list carries its own orderId, organId and deploySign,
     * independent of the same-named fields on this outer bean.
     */
    public List<OrderCarListBean> getOrderCarList() {
        return orderCarList;
    }

    /**
     * Replaces the whole list reference. Callers holding the previous list keep it, and later
     * edits to it no longer affect this bean.
     */
    public void setOrderCarList(List<OrderCarListBean> orderCarList) {
        this.orderCarList = orderCarList;
    }

    /**
     * A static nested class, so it holds no reference to an outer instance and can be created
     * alone as new SCNewRentDiaoduBean.UpOrderAddressDTOBean(). Serializing it writes only its own
     * fields. Its ten fields match DownOrderAddressDTOBean and OrderAddressListBean exactly.
     */
    public static class UpOrderAddressDTOBean implements Serializable {

        private String orderAddressId;
        private String orderId;
        private String address;
        private String type;
        /**
         * lng and lat are kept as Strings, so no numeric range or format is enforced. Code that
         * needs numbers from them must parse them and handle bad text: Double.parseDouble throws
         * NumberFormatException for empty or non-numeric text and NullPointerException for null.
         */
        private String lng;
        private String lat;
        /**
         * actionTime and sortNo are untyped Object while the neighbouring dates are Strings.
         * Nothing in these classes orders anything by sortNo, so any ordering is done by the
         * caller after casting.
         */
        private Object actionTime;
        private String dateCreated;
        private String lastUpdated;
        private Object sortNo;

        public String getOrderAddressId() {
            return orderAddressId;
        }

        public void setOrderAddressId(String orderAddressId) {
            this.orderAddressId = orderAddressId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public Object getActionTime() {
            return actionTime;
        }

        public void setActionTime(Object actionTime) {
            this.actionTime = actionTime;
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

        public Object getSortNo() {
            return sortNo;
        }

        public void setSortNo(Object sortNo) {
            this.sortNo = sortNo;
        }
    }

    /**
     * Unlike the address beans, this one mixes primitive long and int fields with String values.
     * The primitives default to 0 and cannot hold null, so an unset value and a real zero read
     * back the same.
     */
    public static class OrderBusinessDTOBean implements Serializable{

        private String orderId;
        /**
         * dateCreated and lastUpdated are long here but String in every other bean in this file.
         * Assigning one to the other needs an explicit conversion such as String.valueOf or
         * Long.parseLong, and Long.parseLong throws NumberFormatException on non-numeric text.
         */
        private long dateCreated;
        private long lastUpdated;
        /**
         * The is-prefixed fields are Strings rather than booleans, so their accessors are getIsPay
         * and setIsPay and bean introspection names the property isPay. Any text, including null,
         * is accepted.
         */
        private String isPay;
        private String isBill;
        private String isConfirm;
        private String isOfficial;
        private String orderStatus;
        /**
         * orderFee, orderTotalMile and evaluatedOrderCarNum are int and hold whole numbers only,
         * from Integer.MIN_VALUE to Integer.MAX_VALUE. A fractional value cannot be stored unless
         * the caller rounds it first.
         */
        private int orderFee;
        private String isRepair;
        private int orderTotalMile;
        private int evaluatedOrderCarNum;
        /**
         * deploySign exists as three separate Strings: on the outer bean, here, and on each
         * OrderCarListBean. Setting one does not update the others.
         */
        private String deploySign;
        /**
         * applyUserConfirmExceptional is a String here but Object on OrderCarListBean, so a value
         * copied from there needs a cast or a conversion.
         */
        private String applyUserConfirmExceptional;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        /**
         * Returns 0L when never set, which is indistinguishable from a stored 0.
         */
        public long getDateCreated() {
            return dateCreated;
        }

        public void setDateCreated(long dateCreated) {
            this.dateCreated = dateCreated;
        }

        public long getLastUpdated() {
            return lastUpdated;
        }

        public void setLastUpdated(long lastUpdated) {
            this.lastUpdated = lastUpdated;
        }

        public String getIsPay() {
            return isPay;
        }

        public void setIsPay(String isPay) {
            this.isPay = isPay;
        }

        public String getIsBill() {
            return isBill;
        }

        public void setIsBill(String isBill) {
            this.isBill = isBill;
        }

        public String getIsConfirm() {
            return isConfirm;
        }

        public void setIsConfirm(String isConfirm) {
            this.isConfirm = isConfirm;
        }

        public String getIsOfficial() {
            return isOfficial;
        }

        public void setIsOfficial(String isOfficial) {
            this.isOfficial = isOfficial;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public int getOrderFee() {
            return orderFee;
        }

        public void setOrderFee(int orderFee) {
            this.orderFee = orderFee;
        }

        public String getIsRepair() {
            return isRepair;
        }

        public void setIsRepair(String isRepair) {
            this.isRepair = isRepair;
        }

        public int getOrderTotalMile() {
            return orderTotalMile;
        }

        public void setOrderTotalMile(int orderTotalMile) {
            this.orderTotalMile = orderTotalMile;
        }

        public int getEvaluatedOrderCarNum() {
            return evaluatedOrderCarNum;
        }

        public void setEvaluatedOrderCarNum(int evaluatedOrderCarNum) {
            this.evaluatedOrderCarNum = evaluatedOrderCarNum;
        }

        public String getDeploySign() {
            return deploySign;
        }

        public void setDeploySign(String deploySign) {
            this.deploySign = deploySign;
        }

        public String getApplyUserConfirmExceptional() {
            return applyUserConfirmExceptional;
        }

        public void setApplyUserConfirmExceptional(String applyUserConfirmExceptional) {
            this.applyUserConfirmExceptional = applyUserConfirmExceptional;
        }
    }

    /**
     * Same fields and accessors as UpOrderAddressDTOBean but a distinct type. An edit to one of
     * these classes is not reflected in the other, so keeping the three address classes aligned is
     * done by hand.
     */
    public static class DownOrderAddressDTOBean implements Serializable{

        private String orderAddressId;
        private String orderId;
        private String address;
        private String type;
        private String lng;
        private String lat;
        private Object actionTime;
        private String dateCreated;
        private String lastUpdated;
        private Object sortNo;

        public String getOrderAddressId() {
            return orderAddressId;
        }

        public void setOrderAddressId(String orderAddressId) {
            this.orderAddressId = orderAddressId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public Object getActionTime() {
            return actionTime;
        }

        public void setActionTime(Object actionTime) {
            this.actionTime = actionTime;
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

        public Object getSortNo() {
            return sortNo;
        }

        public void setSortNo(Object sortNo) {
            this.sortNo = sortNo;
        }
    }

    /**
     * Element type of the outer orderUserList. Each element carries its own orderId, and the class
     * does not check it against the outer bean's.
     */
    public static class OrderUserListBean implements Serializable{

        private String orderUserId;
        private String orderId;
        /**
         * userId, userDuty and the two dept fields are Object while userRealName and userPhone are
         * Strings, so only the latter can be read without a cast.
         */
        private Object userId;
        private String userRealName;
        private String userPhone;
        private Object userDuty;
        private Object userDeptId;
        private Object userDeptName;
        private String dateCreated;
        private String lastUpdated;

        public String getOrderUserId() {
            return orderUserId;
        }

        public void setOrderUserId(String orderUserId) {
            this.orderUserId = orderUserId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public Object getUserId() {
            return userId;
        }

        public void setUserId(Object userId) {
            this.userId = userId;
        }

        public String getUserRealName() {
            return userRealName;
        }

        public void setUserRealName(String userRealName) {
            this.userRealName = userRealName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public Object getUserDuty() {
            return userDuty;
        }

        public void setUserDuty(Object userDuty) {
            this.userDuty = userDuty;
        }

        public Object getUserDeptId() {
            return userDeptId;
        }

        public void setUserDeptId(Object userDeptId) {
            this.userDeptId = userDeptId;
        }

        public Object getUserDeptName() {
            return userDeptName;
        }

        public void setUserDeptName(Object userDeptName) {
            this.userDeptName = userDeptName;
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
    }

    /**
     * Element type of orderCarinfoList. cartypeId and cartypeName are Strings, while carId,
     * driverId, carNo and the driver name and phone are Object. cartypeNum is Object rather than
     * int, so unlike the counts in OrderBusinessDTOBean it can be null.
     */
    public static class OrderCarinfoListBean implements Serializable{

        private String orderCarinfoId;
        private String orderId;
        private String cartypeId;
        private Object carId;
        private Object driverId;
        private String cartypeName;
        private Object carNo;
        private Object driverName;
        private Object driverPhone;
        private Object cartypeNum;
        private String dateCreated;
        private String lastUpdated;
        /**
         * brandName, modelName, modelImgUrl and modelNum are Object slots that accept any value.
         * modelNum, like cartypeNum, is not numeric-typed, so any arithmetic on it needs a cast
         * first.
         */
        private Object brandName;
        private Object modelName;
        private Object modelImgUrl;
        private Object modelNum;

        public String getOrderCarinfoId() {
            return orderCarinfoId;
        }

        public void setOrderCarinfoId(String orderCarinfoId) {
            this.orderCarinfoId = orderCarinfoId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getCartypeId() {
            return cartypeId;
        }

        public void setCartypeId(String cartypeId) {
            this.cartypeId = cartypeId;
        }

        public Object getCarId() {
            return carId;
        }

        public void setCarId(Object carId) {
            this.carId = carId;
        }

        public Object getDriverId() {
            return driverId;
        }

        public void setDriverId(Object driverId) {
            this.driverId = driverId;
        }

        public String getCartypeName() {
            return cartypeName;
        }

        public void setCartypeName(String cartypeName) {
            this.cartypeName = cartypeName;
        }

        public Object getCarNo() {
            return carNo;
        }

        public void setCarNo(Object carNo) {
            this.carNo = carNo;
        }

        public Object getDriverName() {
            return driverName;
        }

        public void setDriverName(Object driverName) {
            this.driverName = driverName;
        }

        public Object getDriverPhone() {
            return driverPhone;
        }

        public void setDriverPhone(Object driverPhone) {
            this.driverPhone = driverPhone;
        }

        public Object getCartypeNum() {
            return cartypeNum;
        }

        public void setCartypeNum(Object cartypeNum) {
            this.cartypeNum = cartypeNum;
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

        public Object getBrandName() {
            return brandName;
        }

        public void setBrandName(Object brandName) {
            this.brandName = brandName;
        }

        public Object getModelName() {
            return modelName;
        }

        public void setModelName(Object modelName) {
            this.modelName = modelName;
        }

        public Object getModelImgUrl() {
            return modelImgUrl;
        }

        public void setModelImgUrl(Object modelImgUrl) {
            this.modelImgUrl = modelImgUrl;
        }

        public Object getModelNum() {
            return modelNum;
        }

        public void setModelNum(Object modelNum) {
            this.modelNum = modelNum;
        }
    }

    /**
     * Element type of orderAddressList, with the same ten fields and types as the up and down
     * address beans.
     */
    public static class OrderAddressListBean implements Serializable{

        private String orderAddressId;
        private String orderId;
        private String address;
        private String type;
        private String lng;
        private String lat;
        private Object actionTime;
        private String dateCreated;
        private String lastUpdated;
        private Object sortNo;

        public String getOrderAddressId() {
            return orderAddressId;
        }

        public void setOrderAddressId(String orderAddressId) {
            this.orderAddressId = orderAddressId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public Object getActionTime() {
            return actionTime;
        }

        public void setActionTime(Object actionTime) {
            this.actionTime = actionTime;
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

        public Object getSortNo() {
            return sortNo;
        }

        public void setSortNo(Object sortNo) {
            this.sortNo = sortNo;
        }
    }

    /**
     * The largest nested bean and the element type of orderCarList. It mixes String ids, Object
     * slots and many int fields. The same name can carry different types across classes: carId and
     * carNo are String here but Object in OrderCarinfoListBean, and isRepair is Object here but
     * String in OrderBusinessDTOBean.
     */
    public static class OrderCarListBean implements Serializable{

        private String orderCarId;
        private String orderId;
        /**
         * Strings here, so copying them from an OrderCarinfoListBean, where they are Object, needs
         * a cast or String.valueOf. String.valueOf turns a null Object into the four-letter text
         * null rather than a null reference.
         */
        private String carId;
        private String carNo;
        private Object idCard;
        private Object carBrand;
        private Object carImg;
        private Object carModel;
        private Object carColor;
        private String driverUserId;
        private Object driverUserAvatarUrl;
        private Object driverUserScore;
        private String driverUserRealName;
        private String dispatchUserId;
        private String dispatchUserPhone;
        private String dispatchUserRealName;
        private Object startAddress;
        private Object endAddress;
        private Object applyUpAddress;
        private Object applyDownAddress;
        private Object actualDispatchCarTime;
        private Object startPoint;
        private Object endPoint;
        private Object startWatch;
        private Object endWatch;
        /**
         * totalMile and orderCarFee are Object here, while orderTotalMile and orderFee in
         * OrderBusinessDTOBean are int. The per-car values can be null; the order-level ones
         * cannot.
         */
        private Object totalMile;
        private Object orderCarFee;
        private String orderCarStatus;
        private Object orderBaseDTO;
        /**
         * startTime and endTime here are both Object, while on the outer bean startTime is a
         * String. Values copied between the two levels need their types checked.
         */
        private Object startTime;
        private Object endTime;
        private Object confirmReturnTime;
        /**
         * isDriverConfirm and isUserConfirm are Strings accepting any text. Setting either changes
         * no other field, including orderCarStatus.
         */
        private String isDriverConfirm;
        private String isUserConfirm;
        private Object isHandWatch;
        private String organId;
        private String dateCreated;
        private String lastUpdated;
        private Object isRepair;
        /**
         * hours and orderCarHours are separate int fields with no link between them. Each defaults
         * to 0, and neither setter updates the other.
         */
        private int hours;
        private int orderCarHours;
        private Object useCarTimes;
        private Object feeJson;
        /**
         * The int fee fields from here through otherFee are stored independently, and the class
         * computes no total. Summing them in int arithmetic wraps silently past Integer.MAX_VALUE:
         * two values of 1500000000 add to -1294967296. Widen to long before totalling.
         */
        private int oldRunFee;
        private int runFee;
        private int roadFee;
        private int stopFee;
        private int addOilFee;
        private int washCarFee;
        private int diningFee;
        private int accommodationFee;
        private int nightFee;
        private int travelFee;
        private int overTimeWorkFee;
        private int labourFee;
        private int otherFee;
        /**
         * otherFeeNote is Object while otherFee is int, so a note can be present or null
         * regardless of whether otherFee is 0.
         */
        private Object otherFeeNote;
        private int travelDays;
        /**
         * note is a String in this bean but Object on the outer bean, so moving it between the two
         * needs a cast or a conversion.
         */
        private String note;
        private String driverUserPhone;
        private Object billPriceType;
        private Object billStandardId;
        private Object billName;
        private String carTypeId;
        private String carTypeName;
        private Object discount;
        private Object originalOrderCarFee;
        private Object branchId;
        private Object branchName;
        private Object carBaseDTO;
        private Object orderCarMileDTO;
        private Object readyServiceAddress;
        private Object readyServicePoint;
        private Object readyServiceTime;
        private Object startServiceAddress;
        private Object startServicePoint;
        private Object startServiceTime;
        private Object endServiceAddress;
        private Object endServicePoint;
        private Object endServiceTime;
        private Object orderCarServiceStatus;
        private String driverTaskMode;
        private Object returnCarTime;
        private Object returnAddress;
        private Object returnPoint;
        private Object returnTime;
        private String deploySign;
        private Object evaluateRecord;
        private Object receivePeople;
        private Object isCanRepair;
        private Object times;
        private Object modeId;
        private Object feeTypeStr;
        private Object driverHandWatch;
        private Object dispatchBillPrintNum;
        private Object settlementBillPrintNum;
        private Object feeMap;
        private Object dispatchFeeMap;
        /**
         * isHandModifyMile and isHandModifyFee are Strings accepting any text. The class attaches
         * no behaviour to them: setting them neither locks nor changes totalMile or any fee field.
         */
        private String isHandModifyMile;
        private String isHandModifyFee;
        /**
         * ridingNum is int, defaulting to 0, and enableRidingNumCharge is a String. Nothing here
         * ties them together, so setting one leaves the other unchanged.
         */
        private int ridingNum;
        private String enableRidingNumCharge;
        private Object travelOrderFee;
        private Object paidTravelOrderFee;
        private Object travelCommissionFee;
        private Object paidTravelCommissionFee;
        private Object isAllCheck;
        private Object applyUserConfirmExceptional;
        private Object applyUserConfirmNormal;
        private Object applyUserConfirmPoint;
        private Object evaluateContent;
        private Object orderCarRouteList;
        private Object driverHandSignUrl;
        private Object useCarPersonHandSignUrl;
        /**
         * The only wildcard list in this bean. As with viaOrderAddressDTOList on the outer bean,
         * elements read back as Object, and only null can be added through this type.
         */
        private List<?> orderCarFeeList;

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

        public Object getIdCard() {
            return idCard;
        }

        public void setIdCard(Object idCard) {
            this.idCard = idCard;
        }

        public Object getCarBrand() {
            return carBrand;
        }

        public void setCarBrand(Object carBrand) {
            this.carBrand = carBrand;
        }

        public Object getCarImg() {
            return carImg;
        }

        public void setCarImg(Object carImg) {
            this.carImg = carImg;
        }

        public Object getCarModel() {
            return carModel;
        }

        public void setCarModel(Object carModel) {
            this.carModel = carModel;
        }

        public Object getCarColor() {
            return carColor;
        }

        public void setCarColor(Object carColor) {
            this.carColor = carColor;
        }

        public String getDriverUserId() {
            return driverUserId;
        }

        public void setDriverUserId(String driverUserId) {
            this.driverUserId = driverUserId;
        }

        public Object getDriverUserAvatarUrl() {
            return driverUserAvatarUrl;
        }

        public void setDriverUserAvatarUrl(Object driverUserAvatarUrl) {
            this.driverUserAvatarUrl = driverUserAvatarUrl;
        }

        public Object getDriverUserScore() {
            return driverUserScore;
        }

        public void setDriverUserScore(Object driverUserScore) {
            this.driverUserScore = driverUserScore;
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

        public Object getStartAddress() {
            return startAddress;
        }

        public void setStartAddress(Object startAddress) {
            this.startAddress = startAddress;
        }

        public Object getEndAddress() {
            return endAddress;
        }

        public void setEndAddress(Object endAddress) {
            this.endAddress = endAddress;
        }

        public Object getApplyUpAddress() {
            return applyUpAddress;
        }

        public void setApplyUpAddress(Object applyUpAddress) {
            this.applyUpAddress = applyUpAddress;
        }

        public Object getApplyDownAddress() {
            return applyDownAddress;
        }

        public void setApplyDownAddress(Object applyDownAddress) {
            this.applyDownAddress = applyDownAddress;
        }

        public Object getActualDispatchCarTime() {
            return actualDispatchCarTime;
        }

        public void setActualDispatchCarTime(Object actualDispatchCarTime) {
            this.actualDispatchCarTime = actualDispatchCarTime;
        }

        public Object getStartPoint() {
            return startPoint;
        }

        public void setStartPoint(Object startPoint) {
            this.startPoint = startPoint;
        }

        public Object getEndPoint() {
            return endPoint;
        }

        public void setEndPoint(Object endPoint) {
            this.endPoint = endPoint;
        }

        public Object getStartWatch() {
            return startWatch;
        }

        public void setStartWatch(Object startWatch) {
            this.startWatch = startWatch;
        }

        public Object getEndWatch() {
            return endWatch;
        }

        public void setEndWatch(Object endWatch) {
            this.endWatch = endWatch;
        }

        public Object getTotalMile() {
            return totalMile;
        }

        public void setTotalMile(Object totalMile) {
            this.totalMile = totalMile;
        }

        public Object getOrderCarFee() {
            return orderCarFee;
        }

        public void setOrderCarFee(Object orderCarFee) {
            this.orderCarFee = orderCarFee;
        }

        public String getOrderCarStatus() {
            return orderCarStatus;
        }

        public void setOrderCarStatus(String orderCarStatus) {
            this.orderCarStatus = orderCarStatus;
        }

        public Object getOrderBaseDTO() {
            return orderBaseDTO;
        }

        public void setOrderBaseDTO(Object orderBaseDTO) {
            this.orderBaseDTO = orderBaseDTO;
        }

        public Object getStartTime() {
            return startTime;
        }

        public void setStartTime(Object startTime) {
            this.startTime = startTime;
        }

        public Object getEndTime() {
            return endTime;
        }

        public void setEndTime(Object endTime) {
            this.endTime = endTime;
        }

        public Object getConfirmReturnTime() {
            return confirmReturnTime;
        }

        public void setConfirmReturnTime(Object confirmReturnTime) {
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

        public Object getIsHandWatch() {
            return isHandWatch;
        }

        public void setIsHandWatch(Object isHandWatch) {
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

        public Object getIsRepair() {
            return isRepair;
        }

        public void setIsRepair(Object isRepair) {
            this.isRepair = isRepair;
        }

        public int getHours() {
            return hours;
        }

        public void setHours(int hours) {
            this.hours = hours;
        }

        public int getOrderCarHours() {
            return orderCarHours;
        }

        public void setOrderCarHours(int orderCarHours) {
            this.orderCarHours = orderCarHours;
        }

        public Object getUseCarTimes() {
            return useCarTimes;
        }

        public void setUseCarTimes(Object useCarTimes) {
            this.useCarTimes = useCarTimes;
        }

        public Object getFeeJson() {
            return feeJson;
        }

        public void setFeeJson(Object feeJson) {
            this.feeJson = feeJson;
        }

        /**
         * Returns 0 until set. setRunFee does not copy the previous runFee into oldRunFee, so any
         * before-and-after pair must be kept by the caller.
         */
        public int getOldRunFee() {
            return oldRunFee;
        }

        public void setOldRunFee(int oldRunFee) {
            this.oldRunFee = oldRunFee;
        }

        public int getRunFee() {
            return runFee;
        }

        public void setRunFee(int runFee) {
            this.runFee = runFee;
        }

        public int getRoadFee() {
            return roadFee;
        }

        public void setRoadFee(int roadFee) {
            this.roadFee = roadFee;
        }

        public int getStopFee() {
            return stopFee;
        }

        public void setStopFee(int stopFee) {
            this.stopFee = stopFee;
        }

        public int getAddOilFee() {
            return addOilFee;
        }

        public void setAddOilFee(int addOilFee) {
            this.addOilFee = addOilFee;
        }

        public int getWashCarFee() {
            return washCarFee;
        }

        public void setWashCarFee(int washCarFee) {
            this.washCarFee = washCarFee;
        }

        public int getDiningFee() {
            return diningFee;
        }

        public void setDiningFee(int diningFee) {
            this.diningFee = diningFee;
        }

        public int getAccommodationFee() {
            return accommodationFee;
        }

        public void setAccommodationFee(int accommodationFee) {
            this.accommodationFee = accommodationFee;
        }

        public int getNightFee() {
            return nightFee;
        }

        public void setNightFee(int nightFee) {
            this.nightFee = nightFee;
        }

        public int getTravelFee() {
            return travelFee;
        }

        public void setTravelFee(int travelFee) {
            this.travelFee = travelFee;
        }

        public int getOverTimeWorkFee() {
            return overTimeWorkFee;
        }

        public void setOverTimeWorkFee(int overTimeWorkFee) {
            this.overTimeWorkFee = overTimeWorkFee;
        }

        public int getLabourFee() {
            return labourFee;
        }

        public void setLabourFee(int labourFee) {
            this.labourFee = labourFee;
        }

        public int getOtherFee() {
            return otherFee;
        }

        public void setOtherFee(int otherFee) {
            this.otherFee = otherFee;
        }

        public Object getOtherFeeNote() {
            return otherFeeNote;
        }

        public void setOtherFeeNote(Object otherFeeNote) {
            this.otherFeeNote = otherFeeNote;
        }

        /**
         * Returns 0 for a bean whose travelDays was never set. Negative values are accepted by the
         * setter unchanged.
         */
        public int getTravelDays() {
            return travelDays;
        }

        public void setTravelDays(int travelDays) {
            this.travelDays = travelDays;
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

        public Object getBillPriceType() {
            return billPriceType;
        }

        public void setBillPriceType(Object billPriceType) {
            this.billPriceType = billPriceType;
        }

        public Object getBillStandardId() {
            return billStandardId;
        }

        public void setBillStandardId(Object billStandardId) {
            this.billStandardId = billStandardId;
        }

        public Object getBillName() {
            return billName;
        }

        public void setBillName(Object billName) {
            this.billName = billName;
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

        public Object getDiscount() {
            return discount;
        }

        public void setDiscount(Object discount) {
            this.discount = discount;
        }

        public Object getOriginalOrderCarFee() {
            return originalOrderCarFee;
        }

        public void setOriginalOrderCarFee(Object originalOrderCarFee) {
            this.originalOrderCarFee = originalOrderCarFee;
        }

        public Object getBranchId() {
            return branchId;
        }

        public void setBranchId(Object branchId) {
            this.branchId = branchId;
        }

        public Object getBranchName() {
            return branchName;
        }

        public void setBranchName(Object branchName) {
            this.branchName = branchName;
        }

        public Object getCarBaseDTO() {
            return carBaseDTO;
        }

        public void setCarBaseDTO(Object carBaseDTO) {
            this.carBaseDTO = carBaseDTO;
        }

        public Object getOrderCarMileDTO() {
            return orderCarMileDTO;
        }

        public void setOrderCarMileDTO(Object orderCarMileDTO) {
            this.orderCarMileDTO = orderCarMileDTO;
        }

        public Object getReadyServiceAddress() {
            return readyServiceAddress;
        }

        public void setReadyServiceAddress(Object readyServiceAddress) {
            this.readyServiceAddress = readyServiceAddress;
        }

        public Object getReadyServicePoint() {
            return readyServicePoint;
        }

        public void setReadyServicePoint(Object readyServicePoint) {
            this.readyServicePoint = readyServicePoint;
        }

        public Object getReadyServiceTime() {
            return readyServiceTime;
        }

        public void setReadyServiceTime(Object readyServiceTime) {
            this.readyServiceTime = readyServiceTime;
        }

        public Object getStartServiceAddress() {
            return startServiceAddress;
        }

        public void setStartServiceAddress(Object startServiceAddress) {
            this.startServiceAddress = startServiceAddress;
        }

        public Object getStartServicePoint() {
            return startServicePoint;
        }

        public void setStartServicePoint(Object startServicePoint) {
            this.startServicePoint = startServicePoint;
        }

        public Object getStartServiceTime() {
            return startServiceTime;
        }

        public void setStartServiceTime(Object startServiceTime) {
            this.startServiceTime = startServiceTime;
        }

        public Object getEndServiceAddress() {
            return endServiceAddress;
        }

        public void setEndServiceAddress(Object endServiceAddress) {
            this.endServiceAddress = endServiceAddress;
        }

        public Object getEndServicePoint() {
            return endServicePoint;
        }

        public void setEndServicePoint(Object endServicePoint) {
            this.endServicePoint = endServicePoint;
        }

        public Object getEndServiceTime() {
            return endServiceTime;
        }

        public void setEndServiceTime(Object endServiceTime) {
            this.endServiceTime = endServiceTime;
        }

        public Object getOrderCarServiceStatus() {
            return orderCarServiceStatus;
        }

        public void setOrderCarServiceStatus(Object orderCarServiceStatus) {
            this.orderCarServiceStatus = orderCarServiceStatus;
        }

        public String getDriverTaskMode() {
            return driverTaskMode;
        }

        public void setDriverTaskMode(String driverTaskMode) {
            this.driverTaskMode = driverTaskMode;
        }

        public Object getReturnCarTime() {
            return returnCarTime;
        }

        public void setReturnCarTime(Object returnCarTime) {
            this.returnCarTime = returnCarTime;
        }

        public Object getReturnAddress() {
            return returnAddress;
        }

        public void setReturnAddress(Object returnAddress) {
            this.returnAddress = returnAddress;
        }

        public Object getReturnPoint() {
            return returnPoint;
        }

        public void setReturnPoint(Object returnPoint) {
            this.returnPoint = returnPoint;
        }

        public Object getReturnTime() {
            return returnTime;
        }

        public void setReturnTime(Object returnTime) {
            this.returnTime = returnTime;
        }

        public String getDeploySign() {
            return deploySign;
        }

        public void setDeploySign(String deploySign) {
            this.deploySign = deploySign;
        }

        public Object getEvaluateRecord() {
            return evaluateRecord;
        }

        public void setEvaluateRecord(Object evaluateRecord) {
            this.evaluateRecord = evaluateRecord;
        }

        public Object getReceivePeople() {
            return receivePeople;
        }

        public void setReceivePeople(Object receivePeople) {
            this.receivePeople = receivePeople;
        }

        public Object getIsCanRepair() {
            return isCanRepair;
        }

        public void setIsCanRepair(Object isCanRepair) {
            this.isCanRepair = isCanRepair;
        }

        public Object getTimes() {
            return times;
        }

        public void setTimes(Object times) {
            this.times = times;
        }

        public Object getModeId() {
            return modeId;
        }

        public void setModeId(Object modeId) {
            this.modeId = modeId;
        }

        public Object getFeeTypeStr() {
            return feeTypeStr;
        }

        public void setFeeTypeStr(Object feeTypeStr) {
            this.feeTypeStr = feeTypeStr;
        }

        public Object getDriverHandWatch() {
            return driverHandWatch;
        }

        public void setDriverHandWatch(Object driverHandWatch) {
            this.driverHandWatch = driverHandWatch;
        }

        public Object getDispatchBillPrintNum() {
            return dispatchBillPrintNum;
        }

        public void setDispatchBillPrintNum(Object dispatchBillPrintNum) {
            this.dispatchBillPrintNum = dispatchBillPrintNum;
        }

        public Object getSettlementBillPrintNum() {
            return settlementBillPrintNum;
        }

        public void setSettlementBillPrintNum(Object settlementBillPrintNum) {
            this.settlementBillPrintNum = settlementBillPrintNum;
        }

        public Object getFeeMap() {
            return feeMap;
        }

        public void setFeeMap(Object feeMap) {
            this.feeMap = feeMap;
        }

        public Object getDispatchFeeMap() {
            return dispatchFeeMap;
        }

        public void setDispatchFeeMap(Object dispatchFeeMap) {
            this.dispatchFeeMap = dispatchFeeMap;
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
         * Returns the stored int, 0 by default. The class does not read enableRidingNumCharge when
         * returning it.
         */
        public int getRidingNum() {
            return ridingNum;
        }

        public void setRidingNum(int ridingNum) {
            this.ridingNum = ridingNum;
        }

        public String getEnableRidingNumCharge() {
            return enableRidingNumCharge;
        }

        public void setEnableRidingNumCharge(String enableRidingNumCharge) {
            this.enableRidingNumCharge = enableRidingNumCharge;
        }

        public Object getTravelOrderFee() {
            return travelOrderFee;
        }

        public void setTravelOrderFee(Object travelOrderFee) {
            this.travelOrderFee = travelOrderFee;
        }

        public Object getPaidTravelOrderFee() {
            return paidTravelOrderFee;
        }

        public void setPaidTravelOrderFee(Object paidTravelOrderFee) {
            this.paidTravelOrderFee = paidTravelOrderFee;
        }

        public Object getTravelCommissionFee() {
            return travelCommissionFee;
        }

        public void setTravelCommissionFee(Object travelCommissionFee) {
            this.travelCommissionFee = travelCommissionFee;
        }

        public Object getPaidTravelCommissionFee() {
            return paidTravelCommissionFee;
        }

        public void setPaidTravelCommissionFee(Object paidTravelCommissionFee) {
            this.paidTravelCommissionFee = paidTravelCommissionFee;
        }

        public Object getIsAllCheck() {
            return isAllCheck;
        }

        public void setIsAllCheck(Object isAllCheck) {
            this.isAllCheck = isAllCheck;
        }

        /**
         * Returns Object here, whereas OrderBusinessDTOBean returns the same-named value as a
         * String, so callers handling both must treat them differently.
         */
        public Object getApplyUserConfirmExceptional() {
            return applyUserConfirmExceptional;
        }

        public void setApplyUserConfirmExceptional(Object applyUserConfirmExceptional) {
            this.applyUserConfirmExceptional = applyUserConfirmExceptional;
        }

        public Object getApplyUserConfirmNormal() {
            return applyUserConfirmNormal;
        }

        public void setApplyUserConfirmNormal(Object applyUserConfirmNormal) {
            this.applyUserConfirmNormal = applyUserConfirmNormal;
        }

        public Object getApplyUserConfirmPoint() {
            return applyUserConfirmPoint;
        }

        public void setApplyUserConfirmPoint(Object applyUserConfirmPoint) {
            this.applyUserConfirmPoint = applyUserConfirmPoint;
        }

        public Object getEvaluateContent() {
            return evaluateContent;
        }

        public void setEvaluateContent(Object evaluateContent) {
            this.evaluateContent = evaluateContent;
        }

        public Object getOrderCarRouteList() {
            return orderCarRouteList;
        }

        public void setOrderCarRouteList(Object orderCarRouteList) {
            this.orderCarRouteList = orderCarRouteList;
        }

        public Object getDriverHandSignUrl() {
            return driverHandSignUrl;
        }

        public void setDriverHandSignUrl(Object driverHandSignUrl) {
            this.driverHandSignUrl = driverHandSignUrl;
        }

        public Object getUseCarPersonHandSignUrl() {
            return useCarPersonHandSignUrl;
        }

        public void setUseCarPersonHandSignUrl(Object useCarPersonHandSignUrl) {
            this.useCarPersonHandSignUrl = useCarPersonHandSignUrl;
        }

        /**
         * Returns the live list reference or null. Removing or clearing elements through it
         * changes this bean's state directly.
         */
        public List<?> getOrderCarFeeList() {
            return orderCarFeeList;
        }

        /**
         * Stores the given list reference without copying. Passing the same list to two
         * OrderCarListBean instances makes them share one list.
         */
        public void setOrderCarFeeList(List<?> orderCarFeeList) {
            this.orderCarFeeList = orderCarFeeList;
        }
    }
}
