/*
 * Holds seven String values for one driver record of an order (ids, name, phone and two
 * timestamps) and moves them across Android Parcels. writeToParcel writes the seven fields in
 * declaration order, and the protected Parcel constructor reads them back in that exact order. The
 * Parcel stores no field names, so the two lists must change together. CREATOR rebuilds instances
 * from a Parcel through that constructor.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderDriverInfoListBean implements Parcelable {

    /**
     * All fields are nullable Strings, stored and returned without any checks; an unset phone or
     * id simply stays null.
     */
    private String dateCreated;
    private String driverId;
    private String driverName;
    private String driverPhone;
    private String lastUpdated;
    private String orderDriverInfoId;
    private String orderId;

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getOrderDriverInfoId() {
        return orderDriverInfoId;
    }

    public void setOrderDriverInfoId(String orderDriverInfoId) {
        this.orderDriverInfoId = orderDriverInfoId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null values are written as a marker and come back as null, so an unset driverPhone is still
     * null after a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dateCreated);
        dest.writeString(this.driverId);
        dest.writeString(this.driverName);
        dest.writeString(this.driverPhone);
        dest.writeString(this.lastUpdated);
        dest.writeString(this.orderDriverInfoId);
        dest.writeString(this.orderId);
    }

    /**
     * Declared explicitly because the Parcel constructor would otherwise remove the implicit
     * no-arg constructor.
     */
    public OrderDriverInfoListBean() {
    }

    /**
     * Reads must mirror writeToParcel one for one. Swapping the driverName and driverPhone reads
     * would put the phone into driverName and the name into driverPhone, with no error raised.
     */
    protected OrderDriverInfoListBean(Parcel in) {
        this.dateCreated = in.readString();
        this.driverId = in.readString();
        this.driverName = in.readString();
        this.driverPhone = in.readString();
        this.lastUpdated = in.readString();
        this.orderDriverInfoId = in.readString();
        this.orderId = in.readString();
    }

    /**
     * Found by Android under the name CREATOR. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls.
     */
    public static final Creator<OrderDriverInfoListBean> CREATOR = new Creator<OrderDriverInfoListBean>() {
        @Override
        public OrderDriverInfoListBean createFromParcel(Parcel source) {
            return new OrderDriverInfoListBean(source);
        }

        @Override
        public OrderDriverInfoListBean[] newArray(int size) {
            return new OrderDriverInfoListBean[size];
        }
    };
}
