/*
 * Holds one order address (text, type and coordinates, all as strings) and lets it travel between
 * Android components through a Parcel.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单地址
 */
public class OrderAddressListBean implements Parcelable {
    /**
     * Each field may be null; Parcel.writeString and readString carry null through unchanged.
     */
    private String address;
    private String type;
    private String lng;
    private String lat;

    public OrderAddressListBean() {
    }

    /**
     * Reads address, type, lng and lat in the same order writeToParcel writes them; changing one
     * order without the other swaps values between fields.
     */
    protected OrderAddressListBean(Parcel in) {
        address = in.readString();
        type = in.readString();
        lng = in.readString();
        lat = in.readString();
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(type);
        dest.writeString(lng);
        dest.writeString(lat);
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    /**
     * Android rebuilds instances through CREATOR, which passes the Parcel on to the protected
     * constructor.
     */
    public static final Creator<OrderAddressListBean> CREATOR = new Creator<OrderAddressListBean>() {
        @Override
        public OrderAddressListBean createFromParcel(Parcel in) {
            return new OrderAddressListBean(in);
        }

        @Override
        public OrderAddressListBean[] newArray(int size) {
            return new OrderAddressListBean[size];
        }
    };
}
