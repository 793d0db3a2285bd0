package com.obvoto.careasy.scheduledbus.bus.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvoto.careasy.drivertask.tongqin.bean.SingleShiftTrackBean;

/**
 * One point of a bus line's planned track, as read from the shift detail's trackEntities; it
 * travels in a BusLineBean parcel.
 */
public class TrackBean extends SingleShiftTrackBean implements Parcelable {

    public TrackBean() {
    }

    protected TrackBean(Parcel in) {
        setLatitude(in.readString());
        setLongitude(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getLatitude());
        dest.writeString(getLongitude());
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
