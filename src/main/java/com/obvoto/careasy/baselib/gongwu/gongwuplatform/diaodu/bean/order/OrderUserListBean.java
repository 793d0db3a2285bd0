/*
 * Wraps one user's real name for passing between screens, by Java serialization or as a
 * Parcelable. writeToParcel writes the name, and CREATOR hands the Parcel to the protected
 * constructor, which reads it back.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * OrderUserListBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class OrderUserListBean implements Serializable, Parcelable {

    private String userRealName;

    public OrderUserListBean() {
    }

    /**
     * Must read what writeToParcel wrote, in the same order. With one string there is only one
     * slot, and a null name round-trips as null.
     */
    protected OrderUserListBean(Parcel in) {
        userRealName = in.readString();
    }

    public String getUserRealName() {
        return userRealName;
    }

    public static final Creator<OrderUserListBean> CREATOR = new Creator<OrderUserListBean>() {
        @Override
        public OrderUserListBean createFromParcel(Parcel in) {
            return new OrderUserListBean(in);
        }

        @Override
        public OrderUserListBean[] newArray(int size) {
            return new OrderUserListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userRealName);
    }
}
