/*
 * Holds an address with its longitude and latitude strings, readable and settable, and hands them
 * between Android components as a Parcelable. Unlike the start-package class of the same name, it
 * does not implement Serializable, so it can only travel as a Parcelable.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用车人下车地址
 */
public class DownOrderAddressDTO implements Parcelable {
    private String address;
    private String lng;
    private String lat;

    public DownOrderAddressDTO() {
    }

    /**
     * The order is address, lng, lat, matching writeToParcel. Since lng comes before lat, swapping
     * either side alone would silently exchange the coordinates.
     */
    protected DownOrderAddressDTO(Parcel in) {
        address = in.readString();
        lng = in.readString();
        lat = in.readString();
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    /**
     * Must keep the same three-string order the Parcel constructor reads. Nulls are written as
     * nulls and read back as nulls.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(lng);
        dest.writeString(lat);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DownOrderAddressDTO> CREATOR = new Creator<DownOrderAddressDTO>() {
        @Override
        public DownOrderAddressDTO createFromParcel(Parcel in) {
            return new DownOrderAddressDTO(in);
        }

        @Override
        public DownOrderAddressDTO[] newArray(int size) {
            return new DownOrderAddressDTO[size];
        }
    };
}
