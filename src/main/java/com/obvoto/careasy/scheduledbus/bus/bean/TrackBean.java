package com.obvoto.careasy.scheduledbus.bus.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One point of a bus line's planned track, as read from the shift detail's trackEntities.
 */
public class TrackBean implements Parcelable {
    private String latitude;
    private String longitude;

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

    public TrackBean() {
    }

    protected TrackBean(Parcel in) {
        this.latitude = in.readString();
        this.longitude = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(latitude);
        dest.writeString(longitude);
    }

    public static final Creator<TrackBean> CREATOR = new Creator<TrackBean>() {
        @Override
        public TrackBean createFromParcel(Parcel source) {
            return new TrackBean(source);
        }

        @Override
        public TrackBean[] newArray(int size) {
            return new TrackBean[size];
        }
    };
}
