/*
 * Links an id, an idClassLine and an idUser to a full BusLineBean, and carries all four across a
 * Parcel as three strings followed by the nested bean.
 */
package com.obvoto.careasy.scheduledbus.bus.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CollectedBusLineBean implements Parcelable {

    private String id;

    private String idClassLine;

    private String idUser;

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

    public String getIdUser() {
        return idUser;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

    public BusLineBean getClassLineEntity() {
        return classLineEntity;
    }

    public void setClassLineEntity(BusLineBean classLineEntity) {
        this.classLineEntity = classLineEntity;
    }

    /**
     * Declared after its accessors, but written last by writeToParcel and read last by the Parcel
     * constructor. Its whole content, lists and flags included, is nested inside this object's
     * Parcel.
     */
    private BusLineBean classLineEntity;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.idClassLine);
        dest.writeString(this.idUser);
        dest.writeParcelable(this.classLineEntity, flags);
    }

    public CollectedBusLineBean() {
    }

    protected CollectedBusLineBean(Parcel in) {
        this.id = in.readString();
        this.idClassLine = in.readString();
        this.idUser = in.readString();
        // BusLineBean's class loader resolves the class name that writeParcelable stored with the
        // nested bean.
        this.classLineEntity = in.readParcelable(BusLineBean.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild the wrapper, and the wrapper's constructor in turn rebuilds the
     * nested BusLineBean.
     */
    public static final Parcelable.Creator<CollectedBusLineBean> CREATOR = new Parcelable.Creator<CollectedBusLineBean>() {
        @Override
        public CollectedBusLineBean createFromParcel(Parcel source) {
            return new CollectedBusLineBean(source);
        }

        @Override
        public CollectedBusLineBean[] newArray(int size) {
            return new CollectedBusLineBean[size];
        }
    };
}
