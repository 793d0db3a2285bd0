/*
 * Holds eleven order-level values as nullable Strings and moves them across Android Parcels.
 * writeToParcel writes the fields in one fixed sequence, and the protected Parcel constructor
 * reads them back in that same sequence. That shared sequence is the only thing tying each value
 * to its field, because the Parcel stores no names. CREATOR is how Android rebuilds instances, and
 * it delegates to that constructor. Values are stored and returned exactly as given, with no
 * parsing or checks, so flags such as isPay and amounts such as orderFee stay plain text.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderBusinessDTO implements Parcelable {
    /**
     * Every field is a String, including the flags and amounts, so null simply means unset and no
     * boolean or numeric meaning is enforced in this class.
     */
    private String dateCreated;
    private String isBill;
    private String isConfirm;
    private String isOfficial;
    private String isPay;
    private String isRepair;
    private String lastUpdated;
    private String orderFee;
    private String orderId;
    private String orderStatus;
    private String orderTotalMile;

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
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

    public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public String getIsRepair() {
        return isRepair;
    }

    public void setIsRepair(String isRepair) {
        this.isRepair = isRepair;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(String orderFee) {
        this.orderFee = orderFee;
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

    public String getOrderTotalMile() {
        return orderTotalMile;
    }

    public void setOrderTotalMile(String orderTotalMile) {
        this.orderTotalMile = orderTotalMile;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in declaration order, and the Parcel constructor must read in exactly this order.
     * Swapping two writeString calls would silently exchange those two values on the other side:
     * moving orderId before orderFee would hand the fee text to orderId. Null Strings are written
     * as a marker and come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dateCreated);
        dest.writeString(this.isBill);
        dest.writeString(this.isConfirm);
        dest.writeString(this.isOfficial);
        dest.writeString(this.isPay);
        dest.writeString(this.isRepair);
        dest.writeString(this.lastUpdated);
        dest.writeString(this.orderFee);
        dest.writeString(this.orderId);
        dest.writeString(this.orderStatus);
        dest.writeString(this.orderTotalMile);
    }

    /**
     * Must be declared explicitly, because adding the Parcel constructor removes Java's implicit
     * no-arg constructor. Leaves all eleven fields null.
     */
    public OrderBusinessDTO() {
    }

    /**
     * Reads eleven Strings in the order writeToParcel wrote them. A count that differs from the
     * write count would shift every later field by one position.
     */
    protected OrderBusinessDTO(Parcel in) {
        this.dateCreated = in.readString();
        this.isBill = in.readString();
        this.isConfirm = in.readString();
        this.isOfficial = in.readString();
        this.isPay = in.readString();
        this.isRepair = in.readString();
        this.lastUpdated = in.readString();
        this.orderFee = in.readString();
        this.orderId = in.readString();
        this.orderStatus = in.readString();
        this.orderTotalMile = in.readString();
    }

    /**
     * Android looks up this public static final field by the name CREATOR to unparcel the type.
     * newArray returns an array of nulls for the caller to fill.
     */
    public static final Parcelable.Creator<OrderBusinessDTO> CREATOR = new Parcelable.Creator<OrderBusinessDTO>() {
        @Override
        public OrderBusinessDTO createFromParcel(Parcel source) {
            return new OrderBusinessDTO(source);
        }

        @Override
        public OrderBusinessDTO[] newArray(int size) {
            return new OrderBusinessDTO[size];
        }
    };
}
