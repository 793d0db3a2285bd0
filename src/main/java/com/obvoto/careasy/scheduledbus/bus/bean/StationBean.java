/*
 * Holds one bus stop's data as strings, plus collected and arrived flags, and lets it pass between
 * Android components as a Parcelable. writeToParcel flattens the fields and the Parcel constructor
 * rebuilds them. CREATOR is the entry point the platform uses to rebuild single objects and
 * arrays. Parcel reads by position, so the write order and the read order must stay identical.
 */
package com.obvoto.careasy.scheduledbus.bus.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 班车站点bean
 */

public class StationBean implements Parcelable {
    private String id; //班车站点id
    private String latitude;//班车站点纬度
    private String longitude;//班车站点经度
    /**
     * Kept as text like the other fields; nothing here parses it as a number.
     */
    private String passengerNum;
    private String image;//班车站点图片url
    private String arrivalTime;//预计到达时间
    private String sortNo;//顺序号
    /**
     * Defaults to false and travels through the parcel as one byte.
     */
    private boolean isCollected = false;//是否收藏

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPassengerNum() {
        return passengerNum;
    }

    public void setPassengerNum(String passengerNum) {
        this.passengerNum = passengerNum;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getSortNo() {
        return sortNo;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    /**
     * Declared after the accessors, but in the parcel name sits between isCollected and isArrived,
     * and both parcel methods must keep that position.
     */
    private String name; //名称
    private boolean isArrived = false;//已到达

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isArrived() {
        return isArrived;
    }

    public void setArrived(boolean arrived) {
        isArrived = arrived;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, latitude, longitude, passengerNum, image, arrivalTime, sortNo,
        // isCollected, name, isArrived must match the Parcel constructor exactly, so a new field
        // has to be appended at the same point in both.
        dest.writeString(this.id);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.passengerNum);
        dest.writeString(this.image);
        dest.writeString(this.arrivalTime);
        dest.writeString(this.sortNo);
        // A boolean is written as 1 for true and 0 for false.
        dest.writeByte(this.isCollected ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeByte(this.isArrived ? (byte) 1 : (byte) 0);
    }

    public StationBean() {
    }

    /**
     * Reads the fields back in write order, and any non-zero byte becomes true.
     */
    protected StationBean(Parcel in) {
        this.id = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.passengerNum = in.readString();
        this.image = in.readString();
        this.arrivalTime = in.readString();
        this.sortNo = in.readString();
        this.isCollected = in.readByte() != 0;
        this.name = in.readString();
        this.isArrived = in.readByte() != 0;
    }

    /**
     * Parcel and Bundle look up this static field to rebuild instances, for example from
     * getParcelableArrayList.
     */
    public static final Creator<StationBean> CREATOR = new Creator<StationBean>() {
        @Override
        public StationBean createFromParcel(Parcel source) {
            return new StationBean(source);
        }

        @Override
        public StationBean[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new StationBean[size];
        }
    };
}
