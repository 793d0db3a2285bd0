/*
 * Has no fields, so both transports carry only the type: the Parcel constructor reads nothing and
 * writeToParcel writes nothing. If fields are added, they must be written and read in the same
 * order in both places.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * OrderAddressListBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class OrderAddressListBean implements Serializable, Parcelable {

    public OrderAddressListBean() {
    }

    protected OrderAddressListBean(Parcel in) {
    }

    public static final Creator<OrderAddressListBean> CREATOR = new Creator<OrderAddressListBean>() {
        @Override
        public OrderAddressListBean createFromParcel(Parcel in) {
            return new OrderAddressListBean(in);
        }

        @Override
        public OrderAddressListBean[] newArray(int size) {
            return new OrderAddressListBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Its contents hold no file descriptors, so it reports 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
