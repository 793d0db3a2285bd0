/*
 * Aggregates one custom car-use application: applicant and user details, trip and schedule fields
 * as text, a fee, a list of addresses, a status, the request details, the dispatch details and a
 * list of assigned cars. writeToParcel writes the String fields first and then nests the child
 * objects; the Parcel constructor reads them in the same order. For the nested parts it delegates
 * to OrderAddressBean.CREATOR, OrderApplyBean, OrderPaicheBean and
 * PersonalOrderPaicheBean.CREATOR. A change to a child's parcel layout therefore changes what this
 * class reads, so each child's write and read must stay paired.
 */
package com.obvoto.careasy.baselib.siwuperson.travel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Des : 自定义用车的用车信息
 */


public class OrderBean  implements Parcelable {

    private String applyId;
    private String applySn;
    private String userId;
    private String userRealName;
    private String applyUserId;
    private String applyUserPhone;
    private String applyUserRealName;
    private String scope;
    /**
     * num, startTime and orderFee are Strings, so no numeric or date check happens here; they are
     * parcelled exactly as set.
     */
    private String num;
    private String startTime;
    private String type;
    private String flightTrainNumber;
    private String fixedAddress;
    private String billPriceType;
    private String orderFee;
    private String servicePhone;
    /**
     * The setter stores the caller's list and the getter returns that same reference, so edits
     * made through either one change this bean's state; orderCarList behaves the same way.
     */
    private List<OrderAddressBean> applyAddressList;
    private String customStatus;
    /**
     * Single nested Parcelable children written with writeParcelable; either may be null and comes
     * back as null.
     */
    private OrderApplyBean personApplyCarinfoDTO;
    private OrderPaicheBean personApplyOrderDTO;
    private List<PersonalOrderPaicheBean> orderCarList;

    public List<PersonalOrderPaicheBean> getOrderCarList() {
        return orderCarList;
    }

    public void setOrderCarList(List<PersonalOrderPaicheBean> orderCarList) {
        this.orderCarList = orderCarList;
    }



    public OrderBean() {
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getApplySn() {
        return applySn;
    }

    public void setApplySn(String applySn) {
        this.applySn = applySn;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getApplyUserId() {
        return applyUserId;
    }

    public void setApplyUserId(String applyUserId) {
        this.applyUserId = applyUserId;
    }

    public String getApplyUserPhone() {
        return applyUserPhone;
    }

    public void setApplyUserPhone(String applyUserPhone) {
        this.applyUserPhone = applyUserPhone;
    }

    public String getApplyUserRealName() {
        return applyUserRealName;
    }

    public void setApplyUserRealName(String applyUserRealName) {
        this.applyUserRealName = applyUserRealName;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFlightTrainNumber() {
        return flightTrainNumber;
    }

    public void setFlightTrainNumber(String flightTrainNumber) {
        this.flightTrainNumber = flightTrainNumber;
    }

    public String getFixedAddress() {
        return fixedAddress;
    }

    public void setFixedAddress(String fixedAddress) {
        this.fixedAddress = fixedAddress;
    }

    public String getBillPriceType() {
        return billPriceType;
    }

    public void setBillPriceType(String billPriceType) {
        this.billPriceType = billPriceType;
    }

    public String getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(String orderFee) {
        this.orderFee = orderFee;
    }

    public List<OrderAddressBean> getApplyAddressList() {
        return applyAddressList;
    }

    public void setApplyAddressList(List<OrderAddressBean> applyAddressList) {
        this.applyAddressList = applyAddressList;
    }

    public String getCustomStatus() {
        return customStatus;
    }

    public void setCustomStatus(String customStatus) {
        this.customStatus = customStatus;
    }

    public OrderApplyBean getPersonApplyCarinfoDTO() {
        return personApplyCarinfoDTO;
    }

    public void setPersonApplyCarinfoDTO(OrderApplyBean personApplyCarinfoDTO) {
        this.personApplyCarinfoDTO = personApplyCarinfoDTO;
    }

    public OrderPaicheBean getPersonApplyOrderDTO() {
        return personApplyOrderDTO;
    }

    public void setPersonApplyOrderDTO(OrderPaicheBean personApplyOrderDTO) {
        this.personApplyOrderDTO = personApplyOrderDTO;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sixteen String fields come first, in declaration order up to servicePhone;
        // customStatus is written later, between the address list and the two nested objects.
        dest.writeString(this.applyId);
        dest.writeString(this.applySn);
        dest.writeString(this.userId);
        dest.writeString(this.userRealName);
        dest.writeString(this.applyUserId);
        dest.writeString(this.applyUserPhone);
        dest.writeString(this.applyUserRealName);
        dest.writeString(this.scope);
        dest.writeString(this.num);
        dest.writeString(this.startTime);
        dest.writeString(this.type);
        dest.writeString(this.flightTrainNumber);
        dest.writeString(this.fixedAddress);
        dest.writeString(this.billPriceType);
        dest.writeString(this.orderFee);
        dest.writeString(this.servicePhone);
        // writeTypedList writes the size and then each element's own fields, with no class name. A
        // null list is written as -1 and read back as null, while an empty list reads back as an
        // empty ArrayList.
        dest.writeTypedList(this.applyAddressList);
        dest.writeString(this.customStatus);
        // writeParcelable stores the class name before the contents, so the read side needs a
        // class loader that can resolve that name.
        dest.writeParcelable(this.personApplyCarinfoDTO, flags);
        dest.writeParcelable(this.personApplyOrderDTO, flags);
        dest.writeTypedList(this.orderCarList);
    }

    protected OrderBean(Parcel in) {
        this.applyId = in.readString();
        this.applySn = in.readString();
        this.userId = in.readString();
        this.userRealName = in.readString();
        this.applyUserId = in.readString();
        this.applyUserPhone = in.readString();
        this.applyUserRealName = in.readString();
        this.scope = in.readString();
        this.num = in.readString();
        this.startTime = in.readString();
        this.type = in.readString();
        this.flightTrainNumber = in.readString();
        this.fixedAddress = in.readString();
        this.billPriceType = in.readString();
        this.orderFee = in.readString();
        this.servicePhone = in.readString();
        // For a non-null list, createTypedArrayList builds a new ArrayList, so the list read here
        // is a different instance from the one written.
        this.applyAddressList = in.createTypedArrayList(OrderAddressBean.CREATOR);
        this.customStatus = in.readString();
        // The OrderApplyBean class loader lets readParcelable resolve the class name written above
        // and find that class's CREATOR.
        this.personApplyCarinfoDTO = in.readParcelable(OrderApplyBean.class.getClassLoader());
        this.personApplyOrderDTO = in.readParcelable(OrderPaicheBean.class.getClassLoader());
        // Last read, matching the last write; a field added after orderCarList on only one side
        // would leave the two layouts misaligned.
        this.orderCarList = in.createTypedArrayList(PersonalOrderPaicheBean.CREATOR);

    }

    /**
     * The framework looks this up under the exact name CREATOR; it hands the parcel to the
     * protected constructor, whose read order decides whether the fields land correctly.
     */
    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {

        @Override
        public OrderBean createFromParcel(Parcel source) {
            return new OrderBean(source);
        }

        @Override
        public OrderBean[] newArray(int size) {
            return new OrderBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero: the nested children hold only Strings and Integers, so there are no file
        // descriptors to flag.
        return 0;
    }
}
