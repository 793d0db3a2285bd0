/*
 * Holds one shift of a bus line: ids, a name and index, a car number, driver details, start and
 * end times, start and end station names, a busLineName, and a list of ScheduleEntityBean entries.
 * It passes through Android Parcels as fourteen strings followed by the list. writeList writes the
 * list element by element, and readList rebuilds it using this class's class loader. After
 * unparcelling, the list field is a fresh ArrayList filled by readList.
 */
package com.obvoto.careasy.scheduledbus.bus.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SingleShiftBean implements Parcelable {

    private String busLineName;

    private String id;
    private String idClassLine;
    private String classLineShift;
    private String shiftIndex;
    private String name;
    private String carNo;
    private String idDriver;
    private String nameDriver;
    private String phoneDriver;

    private String timeStart;
    private String timeEnd;

    private String nameStartStation;
    private String nameEndStation;

    /**
     * Declared as List, so setScheduleEntityEntities accepts any List implementation, but the
     * Parcel constructor always installs an ArrayList.
     */
    private List<ScheduleEntityBean> scheduleEntityEntities;

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getShiftIndex() {
        return shiftIndex;
    }

    public void setShiftIndex(String shiftIndex) {
        this.shiftIndex = shiftIndex;
    }

    public String getBusLineName() {
        return busLineName;
    }

    public void setBusLineName(String busLineName) {
        this.busLineName = busLineName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdClassLine() {
        return idClassLine;
    }

    public void setIdClassLine(String idClassLine) {
        this.idClassLine = idClassLine;
    }

    public String getClassLineShift() {
        return classLineShift;
    }

    public void setClassLineShift(String classLineShift) {
        this.classLineShift = classLineShift;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdDriver() {
        return idDriver;
    }

    public void setIdDriver(String idDriver) {
        this.idDriver = idDriver;
    }

    public String getNameDriver() {
        return nameDriver;
    }

    public void setNameDriver(String nameDriver) {
        this.nameDriver = nameDriver;
    }

    public String getPhoneDriver() {
        return phoneDriver;
    }

    public void setPhoneDriver(String phoneDriver) {
        this.phoneDriver = phoneDriver;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public String getNameStartStation() {
        return nameStartStation;
    }

    public void setNameStartStation(String nameStartStation) {
        this.nameStartStation = nameStartStation;
    }

    public String getNameEndStation() {
        return nameEndStation;
    }

    public void setNameEndStation(String nameEndStation) {
        this.nameEndStation = nameEndStation;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it affect this bean.
     */
    public List<ScheduleEntityBean> getScheduleEntityEntities() {
        return scheduleEntityEntities;
    }

    public void setScheduleEntityEntities(List<ScheduleEntityBean> scheduleEntityEntities) {
        this.scheduleEntityEntities = scheduleEntityEntities;
    }

    /**
     * Leaves every field null, the list included, until the setters are called.
     */
    public SingleShiftBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // busLineName is written first and must be read first. The remaining strings follow in a
        // fixed order that the Parcel constructor repeats exactly.
        dest.writeString(this.busLineName);
        dest.writeString(this.id);
        dest.writeString(this.idClassLine);
        dest.writeString(this.classLineShift);
        dest.writeString(this.shiftIndex);
        dest.writeString(this.name);
        dest.writeString(this.carNo);
        dest.writeString(this.idDriver);
        dest.writeString(this.nameDriver);
        dest.writeString(this.phoneDriver);
        dest.writeString(this.timeStart);
        dest.writeString(this.timeEnd);
        dest.writeString(this.nameStartStation);
        dest.writeString(this.nameEndStation);
        // writeList writes each element with a type tag through writeValue, so each
        // ScheduleEntityBean is stored as a Parcelable along with its class name.
        dest.writeList(this.scheduleEntityEntities);
    }

    protected SingleShiftBean(Parcel in) {
        this.busLineName = in.readString();
        this.id = in.readString();
        this.idClassLine = in.readString();
        this.classLineShift = in.readString();
        this.shiftIndex = in.readString();
        this.name = in.readString();
        this.carNo = in.readString();
        this.idDriver = in.readString();
        this.nameDriver = in.readString();
        this.phoneDriver = in.readString();
        this.timeStart = in.readString();
        this.timeEnd = in.readString();
        this.nameStartStation = in.readString();
        this.nameEndStation = in.readString();
        // A new ArrayList is created first because readList appends into an existing list instead
        // of returning one. As a result the field is never null once this constructor finishes.
        this.scheduleEntityEntities = new ArrayList<ScheduleEntityBean>();
        // SingleShiftBean's class loader is passed so each element's stored class name can be
        // resolved to ScheduleEntityBean.
        in.readList(this.scheduleEntityEntities, getClass().getClassLoader());
    }

    /**
     * Android finds this field by the exact name CREATOR to rebuild a SingleShiftBean, including
     * its schedule list.
     */
    public static final Parcelable.Creator<SingleShiftBean> CREATOR = new Parcelable.Creator<SingleShiftBean>() {
        @Override
        public SingleShiftBean createFromParcel(Parcel source) {
            return new SingleShiftBean(source);
        }

        @Override
        public SingleShiftBean[] newArray(int size) {
            return new SingleShiftBean[size];
        }
    };
}
