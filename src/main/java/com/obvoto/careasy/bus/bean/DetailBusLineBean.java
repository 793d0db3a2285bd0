/*
 * Holds one bus line: its name, forward and reverse descriptions, first and last bus times, and
 * its list of station names. It implements Parcelable so it can be passed between Android
 * components. The Parcel constructor and writeToParcel must handle the fields in the same order,
 * because a Parcel is read back strictly in the sequence it was written.
 */
package com.obvoto.careasy.bus.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 站点附近路线的bean
 */
public class DetailBusLineBean implements Parcelable {

    /**
     * 路线的名字
     */
    private String busLineName;
    /**
     * 去程的描述
     */
    private String forwardLine;
    /**
     * 返程的描述
     */
    private String reverseLine;

    /**
     * 首班车时间
     */
    private String startTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    //末班车时间
    private String endTime;

    public List<String> getStations() {
        return stations;
    }

    public void setStations(List<String> stations) {
        this.stations = stations;
    }

    private List<String> stations;

    public DetailBusLineBean() {
    }

    /**
     * Reads fields in the order writeToParcel writes them: name, forward, reverse, start time, end
     * time, then the station list. Inserting or reordering a field on only one side shifts every
     * later read.
     */
    protected DetailBusLineBean(Parcel in) {
        busLineName = in.readString();
        forwardLine = in.readString();
        reverseLine = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        stations = in.createStringArrayList();
    }

    public String getBusLineName() {
        return busLineName;
    }

    public void setBusLineName(String busLineName) {
        this.busLineName = busLineName;
    }

    public String getForwardLine() {
        return forwardLine;
    }

    public void setForwardLine(String forwardLine) {
        this.forwardLine = forwardLine;
    }

    public String getReverseLine() {
        return reverseLine;
    }

    public void setReverseLine(String reverseLine) {
        this.reverseLine = reverseLine;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(busLineName);
        dest.writeString(forwardLine);
        dest.writeString(reverseLine);
        dest.writeString(startTime);
        dest.writeString(endTime);
        // Written with writeStringList so the constructor can read it back with
        // createStringArrayList.
        dest.writeStringList(stations);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays of this type from a Parcel.
     */
    public static final Creator<DetailBusLineBean> CREATOR = new Creator<DetailBusLineBean>() {
        @Override
        public DetailBusLineBean createFromParcel(Parcel source) {
            return new DetailBusLineBean(source);
        }

        @Override
        public DetailBusLineBean[] newArray(int size) {
            return new DetailBusLineBean[size];
        }

    };
}
