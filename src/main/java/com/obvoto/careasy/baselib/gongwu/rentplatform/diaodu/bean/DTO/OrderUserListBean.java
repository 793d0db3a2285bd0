/*
 * Holds ten string fields that describe one person attached to an order, each with a plain getter
 * and setter, and lets Android pass instances between components as a Parcelable. writeToParcel
 * writes the fields in one fixed order, and the Parcel constructor reads them back in that same
 * order; CREATOR calls that constructor. A Parcel stores no field names, so the two sequences must
 * stay in step. If they drift, values land in the wrong fields without any error. Null strings
 * survive the round trip, because writeString and readString both carry null.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 申请人（用车人）List
 */
public class OrderUserListBean implements Parcelable{

    private String dateCreated;

    private String lastUpdated;

    private String orderId;

    private String orderUserId;

    private String userDeptName;

    private String userDuty;

    private String userId;

    private String userPhone;

    private String userRealName;

    private String userOrganName;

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

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderUserId() {
        return orderUserId;
    }

    public void setOrderUserId(String orderUserId) {
        this.orderUserId = orderUserId;
    }

    public String getUserDeptName() {
        return userDeptName;
    }

    public void setUserDeptName(String userDeptName) {
        this.userDeptName = userDeptName;
    }

    public String getUserDuty() {
        return userDuty;
    }

    public void setUserDuty(String userDuty) {
        this.userDuty = userDuty;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getUserOrganName() {
        return userOrganName;
    }

    public void setUserOrganName(String userOrganName) {
        this.userOrganName = userOrganName;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    @Override
    public int describeContents() {
        // Returns zero because only strings are flattened, so there are no file descriptors to
        // report.
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format. A new field must be appended both here and in the
        // Parcel constructor, at the same position in each.
        dest.writeString(this.dateCreated);
        dest.writeString(this.lastUpdated);
        dest.writeString(this.orderId);
        dest.writeString(this.orderUserId);
        dest.writeString(this.userDeptName);
        dest.writeString(this.userDuty);
        dest.writeString(this.userId);
        dest.writeString(this.userPhone);
        dest.writeString(this.userRealName);
        dest.writeString(this.userOrganName);
    }

    /**
     * Leaves every field null. It has to be declared explicitly, because declaring the Parcel
     * constructor removes Java's implicit no-argument constructor.
     */
    public OrderUserListBean() {
    }

    /**
     * Reads exactly ten strings in write order, for example dateCreated first and userOrganName
     * tenth. Reordering any line shifts every value after it.
     */
    protected OrderUserListBean(Parcel in) {
        this.dateCreated = in.readString();
        this.lastUpdated = in.readString();
        this.orderId = in.readString();
        this.orderUserId = in.readString();
        this.userDeptName = in.readString();
        this.userDuty = in.readString();
        this.userId = in.readString();
        this.userPhone = in.readString();
        this.userRealName = in.readString();
        this.userOrganName = in.readString();
    }

    /**
     * Android looks up this public static final field by the name CREATOR when it rebuilds the
     * object from a Parcel, so its name and modifiers must stay as they are.
     */
    public static final Creator<OrderUserListBean> CREATOR = new Creator<OrderUserListBean>() {
        @Override
        public OrderUserListBean createFromParcel(Parcel source) {
            return new OrderUserListBean(source);
        }

        @Override
        public OrderUserListBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the framework fills it
            // when it unparcels arrays of this type.
            return new OrderUserListBean[size];
        }
    };
}
