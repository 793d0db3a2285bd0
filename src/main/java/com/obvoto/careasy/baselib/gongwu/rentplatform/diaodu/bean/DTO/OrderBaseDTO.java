/*
 * An empty Parcelable. writeToParcel writes nothing and the Parcel constructor reads nothing, so a
 * round trip always yields a fresh instance with no state. When nested in OrderCarListBean, only
 * its class name, or a null marker, travels.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Has no fields, so the no-arg constructor and the Parcel constructor both produce identical empty
 * objects.
 */
public class OrderBaseDTO implements Parcelable {
    public OrderBaseDTO() {
    }

    protected OrderBaseDTO(Parcel in) {
    }

    public static final Creator<OrderBaseDTO> CREATOR = new Creator<OrderBaseDTO>() {
        @Override
        public OrderBaseDTO createFromParcel(Parcel in) {
            return new OrderBaseDTO(in);
        }

        @Override
        public OrderBaseDTO[] newArray(int size) {
            return new OrderBaseDTO[size];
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
