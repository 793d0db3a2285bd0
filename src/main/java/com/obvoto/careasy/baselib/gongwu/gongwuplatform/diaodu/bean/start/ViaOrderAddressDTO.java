/*
 * Stores one address with no setter and moves it by Java serialization or as a Parcelable. CREATOR
 * builds new instances and arrays when Android unparcels them.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.start;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * ViaOrderAddressDTO: as the server sends it (JSON field names) and as the screens read it.
 */
public class ViaOrderAddressDTO implements Serializable, Parcelable {

    private String address;

    public ViaOrderAddressDTO() {
    }

    protected ViaOrderAddressDTO(Parcel in) {
        address = in.readString();
    }

    public String getAddress() {
        return address;
    }

    public static final Creator<ViaOrderAddressDTO> CREATOR = new Creator<ViaOrderAddressDTO>() {
        @Override
        public ViaOrderAddressDTO createFromParcel(Parcel in) {
            return new ViaOrderAddressDTO(in);
        }

        @Override
        public ViaOrderAddressDTO[] newArray(int size) {
            return new ViaOrderAddressDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Paired with the protected Parcel constructor. Whatever is written here, in this order, is
     * all that constructor can read back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
    }
}
