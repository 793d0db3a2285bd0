/*
 * Holds one nearby bus station: its name, an int distance, the names of the bus lines that stop
 * there, two ids, a direction label, and a map position as a Baidu map SDK LatLng. Besides getters
 * and setters, it implements Parcelable by writing and reading its seven fields in one fixed
 * order, so the station can travel between Android components. toString lists the fields in one
 * string.
 */
package com.obvoto.careasy.bus.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

public class NearbyBusBean implements Parcelable {
    private String stationName;
    private int distance;
    private String[] busLine;
    private String uid;
    public String getReverseUid() {
        return reverseUid;
    }

    public void setReverseUid(String reverseUid) {
        this.reverseUid = reverseUid;
    }

    private String reverseUid;
    /**
     * 去哪里的标示
     */
    private String busDrection;

    public String getBusDrection() {
        return busDrection;
    }

    public void setBusDrection(String busDrection) {
        this.busDrection = busDrection;
    }


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public NearbyBusBean() {
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Returns the stored array itself, and NearbyListAdapter reads its length to decide which line
     * slots to show.
     */
    public String[] getBusLine() {
        return busLine;
    }

    public void setBusLine(String[] busLine) {
        this.busLine = busLine;
    }

    @Override
    public String toString() {
        return "NearbyBusBean{" +
                "stationName='" + stationName + '\'' +
                ", distance=" + distance +
                ", busLine='" + busLine + '\'' +
                ", uid='" + uid + '\'' +
                ", reverseUid='" + reverseUid + '\'' +
                ", busDrection='" + busDrection + '\'' +
                ", stationLaction=" + stationLaction +
                '}';
    }

    private LatLng stationLaction;

    public LatLng getStationLaction() {
        return stationLaction;
    }

    public void setStationLaction(LatLng stationLaction) {
        this.stationLaction = stationLaction;
    }

    /**
     * Reads back in the exact order writeToParcel writes: name, distance, line array, uid,
     * reverseUid, direction, then location. The LatLng class loader is passed so the nested
     * Parcelable can be recreated.
     */
    protected NearbyBusBean(Parcel in) {
        stationName = in.readString();
        distance = in.readInt();
        busLine = in.createStringArray();
        uid = in.readString();
        reverseUid = in.readString();
        busDrection = in.readString();
        stationLaction = in.readParcelable(LatLng.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stationName);
        dest.writeInt(distance);
        // writeStringArray pairs with createStringArray in the constructor, which builds a new
        // array from the Parcel.
        dest.writeStringArray(busLine);
        dest.writeString(uid);
        dest.writeString(reverseUid);
        dest.writeString(busDrection);
        // The location is written as a nested Parcelable with the same flags.
        dest.writeParcelable(stationLaction, flags);
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays of this type from a Parcel.
     */
    public static final Creator<NearbyBusBean> CREATOR = new Creator<NearbyBusBean>() {
        @Override
        public NearbyBusBean createFromParcel(Parcel source) {
            return new NearbyBusBean(source);
        }

        @Override
        public NearbyBusBean[] newArray(int size) {
            return new NearbyBusBean[size];
        }

    };

}
