/*
 * Holds one address stop for an application: the address text, coordinates, a type and an order
 * number, all as strings. It can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor move the nine fields in the same fixed order, and
 * CREATOR uses that constructor to rebuild instances. Callers must parse the coordinates and
 * sortNo themselves, because this class never converts them.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用车人多地址（途经地）
 * @ClassName ViaOrderAddressDTO
 */
public class ViaOrderAddressDTO implements Parcelable {

    private String applyAddressId;

    private String applyId;

    private String dateCreated;

    private String lastUpdated;

    private String address;

    private String type;

    /**
     * Longitude is kept as a string, as is lat. Both must be parsed to numbers before any map or
     * distance use, and a null or unparsable value has to be handled by the caller.
     */
    private String lng;

    private String lat;

    /**
     * Ordering stops by comparing this field as a string puts "10" before "2". Callers that sort
     * stops need to compare the parsed numbers instead.
     */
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

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    @Override
    public int describeContents() {
        // Returns zero because only strings are written, with no file descriptors.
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
        // These nine writes define the Parcel layout. The reads in the Parcel constructor must
        // match this sequence exactly.
        dest.writeString(this.applyAddressId);
        dest.writeString(this.applyId);
        dest.writeString(this.dateCreated);
        dest.writeString(this.lastUpdated);
        dest.writeString(this.address);
        dest.writeString(this.type);
        dest.writeString(this.lng);
        dest.writeString(this.lat);
        dest.writeString(this.sortNo);
    }

    public ViaOrderAddressDTO() {
    }

    /**
     * Reads in write order, from applyAddressId through sortNo. Swapping two lines would silently
     * swap those two values, for example lng and lat.
     */
    protected ViaOrderAddressDTO(Parcel in) {
        this.applyAddressId = in.readString();
        this.applyId = in.readString();
        this.dateCreated = in.readString();
        this.lastUpdated = in.readString();
        this.address = in.readString();
        this.type = in.readString();
        this.lng = in.readString();
        this.lat = in.readString();
        this.sortNo = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when it unparcels the object, so it must remain
     * public, static and final.
     */
    public static final Creator<ViaOrderAddressDTO> CREATOR = new Creator<ViaOrderAddressDTO>() {
        @Override
        public ViaOrderAddressDTO createFromParcel(Parcel source) {
            return new ViaOrderAddressDTO(source);
        }

        @Override
        public ViaOrderAddressDTO[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for the framework to
            // fill.
            return new ViaOrderAddressDTO[size];
        }
    };
}
