/*
 * Carries a single driver name with no setter, passed between screens either by Java serialization
 * or as a Parcelable. CREATOR rebuilds the name from the one string that writeToParcel writes.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * OrderDriverInfoListBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class OrderDriverInfoListBean implements Serializable, Parcelable {

    private String driverName;

    public OrderDriverInfoListBean() {
    }

    /**
     * Mirrors writeToParcel by reading back its one string. A null name written out is read back
     * as null.
     */
    protected OrderDriverInfoListBean(Parcel in) {
        driverName = in.readString();
    }

    public String getDriverName() {
        return driverName;
    }

    public static final Creator<OrderDriverInfoListBean> CREATOR = new Creator<OrderDriverInfoListBean>() {
        @Override
        public OrderDriverInfoListBean createFromParcel(Parcel in) {
            return new OrderDriverInfoListBean(in);
        }

        @Override
        public OrderDriverInfoListBean[] newArray(int size) {
            return new OrderDriverInfoListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(driverName);
    }
}
