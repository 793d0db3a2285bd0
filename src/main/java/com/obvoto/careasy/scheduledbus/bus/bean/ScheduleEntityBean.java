/*
 * Holds one schedule entry: a nested StationBean plus twelve string fields, among them class line
 * and shift ids, a station id and name, arrival time, sort number and fav values. It crosses
 * Android Parcels with the nested station written first and the strings after it, and the Parcel
 * constructor reads them back in that same order. toString renders every field as text.
 */
package com.obvoto.careasy.scheduledbus.bus.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Apart from stationEntity every field is a String, so arrivalTime, sortNo and shiftIndex are not
 * parsed or checked here. Comparing sortNo as text, for example, orders "10" before "9".
 */
public class ScheduleEntityBean implements Parcelable {
    private StationBean stationEntity;
    private String isOver;
    private String id;
    private String idClassLine;
    private String idClassLineShift;
    private String shiftIndex;
    private String name;
    private String idClassLineStation;
    private String nameClassLineStation;
    private String arrivalTime;
    private String sortNo;
    private String fav;
    private String idStationFav;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdStationFav() {
        return idStationFav;
    }

    public void setIdStationFav(String idStationFav) {
        this.idStationFav = idStationFav;
    }

    /**
     * Leaves every field null until the setters are called.
     */
    public ScheduleEntityBean() {
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public StationBean getStationEntity() {
        return stationEntity;
    }

    public void setStationEntity(StationBean stationEntity) {
        this.stationEntity = stationEntity;
    }

    public String getIsOver() {
        return isOver;
    }

    public void setIsOver(String isOver) {
        this.isOver = isOver;
    }

    public String getIdClassLine() {
        return idClassLine;
    }

    public void setIdClassLine(String idClassLine) {
        this.idClassLine = idClassLine;
    }

    public String getIdClassLineShift() {
        return idClassLineShift;
    }

    public void setIdClassLineShift(String idClassLineShift) {
        this.idClassLineShift = idClassLineShift;
    }

    public String getShiftIndex() {
        return shiftIndex;
    }

    public void setShiftIndex(String shiftIndex) {
        this.shiftIndex = shiftIndex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdClassLineStation() {
        return idClassLineStation;
    }

    public void setIdClassLineStation(String idClassLineStation) {
        this.idClassLineStation = idClassLineStation;
    }

    public String getNameClassLineStation() {
        return nameClassLineStation;
    }

    public void setNameClassLineStation(String nameClassLineStation) {
        this.nameClassLineStation = nameClassLineStation;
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

    /**
     * 0 means the contents hold no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested station goes first, with its class name, so the constructor must read it
        // before any string.
        dest.writeParcelable(this.stationEntity, flags);
        // The twelve strings follow in this order and are read back in the same order; a mismatch
        // would shift every later value into the wrong field.
        dest.writeString(this.isOver);
        dest.writeString(this.id);
        dest.writeString(this.idClassLine);
        dest.writeString(this.idClassLineShift);
        dest.writeString(this.shiftIndex);
        dest.writeString(this.name);
        dest.writeString(this.idClassLineStation);
        dest.writeString(this.nameClassLineStation);
        dest.writeString(this.arrivalTime);
        dest.writeString(this.sortNo);
        dest.writeString(this.fav);
        dest.writeString(this.idStationFav);
    }

    protected ScheduleEntityBean(Parcel in) {
        // StationBean's class loader resolves the class name that writeParcelable stored.
        this.stationEntity = in.readParcelable(StationBean.class.getClassLoader());
        this.isOver = in.readString();
        this.id = in.readString();
        this.idClassLine = in.readString();
        this.idClassLineShift = in.readString();
        this.shiftIndex = in.readString();
        this.name = in.readString();
        this.idClassLineStation = in.readString();
        this.nameClassLineStation = in.readString();
        this.arrivalTime = in.readString();
        this.sortNo = in.readString();
        this.fav = in.readString();
        this.idStationFav = in.readString();
    }

    /**
     * Android looks up this exact field name to rebuild a ScheduleEntityBean; newArray only
     * allocates an array of nulls.
     */
    public static final Parcelable.Creator<ScheduleEntityBean> CREATOR = new Parcelable.Creator<ScheduleEntityBean>() {
        @Override
        public ScheduleEntityBean createFromParcel(Parcel source) {
            return new ScheduleEntityBean(source);
        }

        @Override
        public ScheduleEntityBean[] newArray(int size) {
            return new ScheduleEntityBean[size];
        }
    };

    @Override
    public String toString() {
        // Concatenates every field and quotes the strings. stationEntity is rendered through its
        // own toString. A null string prints as the text null inside the quotes, so a null id
        // gives id='null'.
        return "ScheduleEntityBean{" +
                "stationEntity=" + stationEntity +
                ", isOver='" + isOver + '\'' +
                ", id='" + id + '\'' +
                ", idClassLine='" + idClassLine + '\'' +
                ", idClassLineShift='" + idClassLineShift + '\'' +
                ", shiftIndex='" + shiftIndex + '\'' +
                ", name='" + name + '\'' +
                ", idClassLineStation='" + idClassLineStation + '\'' +
                ", nameClassLineStation='" + nameClassLineStation + '\'' +
                ", arrivalTime='" + arrivalTime + '\'' +
                ", sortNo='" + sortNo + '\'' +
                ", fav='" + fav + '\'' +
                ", idStationFav='" + idStationFav + '\'' +
                '}';
    }
}
