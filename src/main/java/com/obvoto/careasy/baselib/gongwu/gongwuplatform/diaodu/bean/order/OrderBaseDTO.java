/*
 * Parcelable type with no fields; writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so instances are always empty.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderBaseDTO implements Parcelable {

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

    public OrderBaseDTO() {

    }

    protected OrderBaseDTO(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be written here and read at the same position in the Parcel constructor;
     * OrderCarListBean nests this type inside its own parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
