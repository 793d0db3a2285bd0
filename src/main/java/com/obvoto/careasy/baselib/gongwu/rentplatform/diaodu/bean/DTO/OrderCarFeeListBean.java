/*
 * Another data-less Parcelable: nothing is written or read, so an instance carries no state across
 * a Parcel. Inside OrderCarListBean's typed list, only the list length and which entries were null
 * survive a round trip, and each entry comes back as a new empty bean.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderCarFeeListBean implements Parcelable {
    public OrderCarFeeListBean() {
    }

    protected OrderCarFeeListBean(Parcel in) {
    }

    /**
     * createFromParcel consumes no bytes for this type, which keeps the surrounding typed list
     * aligned only because writeToParcel also writes none.
     */
    public static final Creator<OrderCarFeeListBean> CREATOR = new Creator<OrderCarFeeListBean>() {
        @Override
        public OrderCarFeeListBean createFromParcel(Parcel in) {
            return new OrderCarFeeListBean(in);
        }

        @Override
        public OrderCarFeeListBean[] newArray(int size) {
            return new OrderCarFeeListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
