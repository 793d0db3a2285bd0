/*
 * Holds the address where the car's user boards, with longitude and latitude as strings, and
 * carries it between Android components through a Parcel.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用车人上车地址
 */
public class UpOrderAddressDTO implements Parcelable {
    private String address;
    private String lng;
    private String lat;

    public UpOrderAddressDTO() {
    }

    /**
     * Reads address, lng and lat in the order writeToParcel writes them. The two lists must stay
     * in step, and null strings pass through both unchanged.
     */
    protected UpOrderAddressDTO(Parcel in) {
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

    /**
     * CREATOR is how Android rebuilds the object from a Parcel; it hands the Parcel to the
     * protected constructor.
     */
    public static final Creator<UpOrderAddressDTO> CREATOR = new Creator<UpOrderAddressDTO>() {
        @Override
        public UpOrderAddressDTO createFromParcel(Parcel in) {
            return new UpOrderAddressDTO(in);
        }

        @Override
        public UpOrderAddressDTO[] newArray(int size) {
            return new UpOrderAddressDTO[size];
        }
    };
}
