/*
 * Parcelable type with no state: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so a round trip through CREATOR yields a fresh empty instance.
 */
package com.obvoto.careasy.baselib.siwuperson.travel.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UseCarOrderBean implements Parcelable {
    public static final Parcelable.Creator<UseCarOrderBean> CREATOR = new Creator() {
        public UseCarOrderBean createFromParcel(Parcel in) {
            return new UseCarOrderBean(in);
        }

        public UseCarOrderBean[] newArray(int size) {
            return new UseCarOrderBean[size];
        }
    };

    protected UseCarOrderBean(Parcel in) {

    }

    public UseCarOrderBean() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {

    }
}
