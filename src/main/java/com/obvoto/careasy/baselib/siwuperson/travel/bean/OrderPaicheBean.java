/*
 * Holds the dispatch result of an order as Strings: its ids and status, the assigned car and
 * driver, mileage, fee, timestamps, car type, and a payment flag and time. It parcels them for
 * Android. writeToParcel emits the fourteen fields in declaration order and the Parcel constructor
 * reads them back in the same order, so those two bodies define the parcel layout. OrderBean
 * embeds one instance through writeParcelable, which finds this class's CREATOR when reading.
 */
package com.obvoto.careasy.baselib.siwuperson.travel.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Des : 订单派单后的用车信息
 */


public class OrderPaicheBean  implements Parcelable {
    /**
     * applyOrderId : null
     * applyId : null
     * orderId : null
     * carNo : null
     * driverName : null
     * driverPhone : null
     * orderTotalMile : null
     * orderFee : null
     * dateCreated : null
     * lastUpdated : null
     * carType : null
     * isPay : no
     * payTime : null
     */

    private String applyOrderId;
    private String applyId;
    private String orderId;
    private String orderStatus;
    private String carNo;
    private String driverName;
    private String driverPhone;
    /**
     * orderTotalMile and orderFee are text, so this class does no arithmetic or formatting on
     * them; a caller that sums or compares them has to parse them and handle null first.
     */
    private String orderTotalMile;
    private String orderFee;
    private String dateCreated;
    private String lastUpdated;
    private String carType;
    /**
     * isPay is a String flag rather than a boolean, so any check on it is a string comparison, and
     * null stays distinct from every text value.
     */
    private String isPay;
    private String payTime;

    public String getApplyOrderId() {
        return applyOrderId;
    }

    public void setApplyOrderId(String applyOrderId) {
        this.applyOrderId = applyOrderId;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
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

    public String getOrderTotalMile() {
        return orderTotalMile;
    }

    public void setOrderTotalMile(String orderTotalMile) {
        this.orderTotalMile = orderTotalMile;
    }

    public String getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(String orderFee) {
        this.orderFee = orderFee;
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

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    /**
     * Leaves all fields null, which is also what a parcel round trip gives back for values that
     * were never set.
     */
    public OrderPaicheBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field uses writeString, which handles null, so a freshly constructed instance
        // parcels and unparcels back to all nulls without error.
        dest.writeString(this.applyOrderId);
        dest.writeString(this.applyId);
        dest.writeString(this.orderId);
        dest.writeString(this.orderStatus);
        dest.writeString(this.carNo);
        dest.writeString(this.driverName);
        dest.writeString(this.driverPhone);
        dest.writeString(this.orderTotalMile);
        dest.writeString(this.orderFee);
        dest.writeString(this.dateCreated);
        dest.writeString(this.lastUpdated);
        dest.writeString(this.carType);
        dest.writeString(this.isPay);
        dest.writeString(this.payTime);
    }

    /**
     * Must read in the order written above; orderStatus, for example, is fourth on both sides,
     * after orderId and before carNo.
     */
    protected OrderPaicheBean(Parcel in) {
        this.applyOrderId = in.readString();
        this.applyId = in.readString();
        this.orderId = in.readString();
        this.orderStatus = in.readString();
        this.carNo = in.readString();
        this.driverName = in.readString();
        this.driverPhone = in.readString();
        this.orderTotalMile = in.readString();
        this.orderFee = in.readString();
        this.dateCreated = in.readString();
        this.lastUpdated = in.readString();
        this.carType = in.readString();
        this.isPay = in.readString();
        this.payTime = in.readString();
    }

    /**
     * readParcelable in OrderBean and the framework find this under the name CREATOR; newArray
     * returns an array of nulls for the framework to fill.
     */
    public static final Parcelable.Creator<OrderPaicheBean> CREATOR = new Parcelable.Creator<OrderPaicheBean>() {

        @Override
        public OrderPaicheBean createFromParcel(Parcel source) {
            return new OrderPaicheBean(source);
        }

        @Override
        public OrderPaicheBean[] newArray(int size) {
            return new OrderPaicheBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero: only Strings are written, so there are no file descriptors to flag.
        return 0;
    }
}
