/*
 * Describes one location attached to an application: its own id, the id of the application it
 * belongs to, a type, text coordinates and a sort number. writeToParcel sends the seven fields out
 * and the Parcel constructor reads them back in the same seven-step order. OrderBean holds a list
 * of these, writes it with writeTypedList and reads it back through this CREATOR.
 */
package com.obvoto.careasy.baselib.siwuperson.travel.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Des : 预约信息 可以预约多个用车地点  如果航班 这可能是一地回一地
 */


public class OrderAddressBean  implements Parcelable {

    /**
     * applyAddressId : ff8080816347595601648004fa3d00cb
     * applyId : ff80808163488ae3016349d0f8dd0001
     * address : 郑州新郑国际机场
     * type : up
     * lng : 113.851562
     * lat : 34.524261
     * sortNo : 0
     */

    private String applyAddressId;
    private String applyId;
    private String address;
    /**
     * type and sortNo are plain Strings; nothing in this class restricts their values or sorts
     * anything by sortNo.
     */
    private String type;
    private String lng;
    private String lat;
    private String sortNo;

    public String getApplyAddressId() {
        return applyAddressId;
    }

    public void setApplyAddressId(String applyAddressId) {
        this.applyAddressId = applyAddressId;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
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

    public String getSortNo() {
        return sortNo;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in exactly this order, so reordering only one side shifts
        // every later field into the wrong slot; for example, dropping the type write alone would
        // make the constructor read lng into type and lat into lng.
        dest.writeString(this.applyAddressId);
        dest.writeString(this.applyId);
        dest.writeString(this.address);
        dest.writeString(this.type);
        dest.writeString(this.lng);
        dest.writeString(this.lat);
        dest.writeString(this.sortNo);
    }

    /**
     * Leaves all seven fields null until the setters fill them.
     */
    public OrderAddressBean() {
    }

    protected OrderAddressBean(Parcel in) {
        this.applyAddressId = in.readString();
        this.applyId = in.readString();
        this.address = in.readString();
        this.type = in.readString();
        this.lng = in.readString();
        this.lat = in.readString();
        this.sortNo = in.readString();

    }

    /**
     * OrderBean calls createTypedArrayList with this creator to rebuild each list element, and the
     * framework finds it under the required name CREATOR.
     */
    public static final Parcelable.Creator<OrderAddressBean> CREATOR = new Parcelable.Creator<OrderAddressBean>() {

        @Override
        public OrderAddressBean createFromParcel(Parcel source) {
            return new OrderAddressBean(source);
        }

        @Override
        public OrderAddressBean[] newArray(int size) {
            return new OrderAddressBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
