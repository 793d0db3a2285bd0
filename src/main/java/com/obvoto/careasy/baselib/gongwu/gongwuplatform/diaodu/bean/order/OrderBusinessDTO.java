/*
 * Parcelable carrier of eleven String fields for one order, with plain getters and setters.
 * Android rebuilds it through CREATOR, which calls the Parcel constructor, and that constructor
 * reads the fields in exactly the order writeToParcel writes them. Fees, mileage, times, status
 * and yes/no flags are all kept as text, so no parsing, range checks or totals happen here.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderBusinessDTO implements Parcelable {

    /**
     * 订单id
     */
    private String orderId;
    /**
     * 是否付款
     */
    private String isPay;
    /**
     * 是否发票
     */
    private String isBill;
    /**
     * 是否确认
     */
    private String isConfirm;
    /**
     * 是否官车
     */
    private String isOfficial;
    /**
     * 订单状态
     */
    private String orderStatus;
    /**
     * 订单总费用
     */
    private String orderFee;
    /**
     * 订单总里程
     */
    private String orderTotalMile;
    /**
     * 创建时间
     */
    private String dateCreated;
    /**
     * 最后修改时间
     */
    private String lastUpdated;
    /**
     * 是否维修
     */
    private String isRepair;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public String getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(String orderFee) {
        this.orderFee = orderFee;
    }

    public String getOrderTotalMile() {
        return orderTotalMile;
    }

    public void setOrderTotalMile(String orderTotalMile) {
        this.orderTotalMile = orderTotalMile;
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

    /**
     * Android's Parcelable machinery looks up this static field by name to rebuild instances;
     * createFromParcel delegates to the protected Parcel constructor, and newArray only allocates
     * an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<OrderBusinessDTO> CREATOR = new Parcelable.Creator<OrderBusinessDTO>() {
        @Override
        public OrderBusinessDTO createFromParcel(Parcel in) {
            return new OrderBusinessDTO(in);
        }

        @Override
        public OrderBusinessDTO[] newArray(int size) {
            return new OrderBusinessDTO[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the eleven fields as consecutive strings. Parcel.writeString accepts null and
        // readString returns null for it, so unset fields come back as null.
        dest.writeString(this.orderId);
        dest.writeString(this.isPay);
        dest.writeString(this.isBill);
        dest.writeString(this.isConfirm);
        dest.writeString(this.isOfficial);
        dest.writeString(this.orderStatus);
        dest.writeString(this.orderFee);
        dest.writeString(this.orderTotalMile);
        dest.writeString(this.dateCreated);
        dest.writeString(this.lastUpdated);
        dest.writeString(this.isRepair);
    }

    /**
     * Leaves every field null; use this constructor outside parceling.
     */
    public OrderBusinessDTO() {
    }

    /**
     * Reads must mirror writeToParcel position by position, because the Parcel stores no field
     * names. Swapping the isPay and isBill reads here, for example, would silently give the
     * payment value to isBill and the bill value to isPay. Adding a field to only one of the two
     * methods shifts every later value by one.
     */
    protected OrderBusinessDTO(Parcel in) {
        this.orderId = in.readString();
        this.isPay = in.readString();
        this.isBill = in.readString();
        this.isConfirm = in.readString();
        this.isOfficial = in.readString();
        this.orderStatus = in.readString();
        this.orderFee = in.readString();
        this.orderTotalMile = in.readString();
        this.dateCreated = in.readString();
        this.lastUpdated = in.readString();
        this.isRepair = in.readString();
    }
}
