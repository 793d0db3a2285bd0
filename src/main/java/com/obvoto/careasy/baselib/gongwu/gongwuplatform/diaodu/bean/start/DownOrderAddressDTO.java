/*
 * Wraps a single address string with no setter, movable by Java serialization or as a Parcelable.
 * writeToParcel stores the address, and CREATOR restores it through the protected constructor.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.start;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * DownOrderAddressDTO: as the server sends it (JSON field names) and as the screens read it.
 */
public class DownOrderAddressDTO implements Serializable, Parcelable {

    private String address;

    public DownOrderAddressDTO() {
    }

    /**
     * Reads the one string writeToParcel wrote. Any field added later has to be read here in the
     * same position it is written.
     */
    protected DownOrderAddressDTO(Parcel in) {
        address = in.readString();
    }

    public String getAddress() {
        return address;
    }

    public static final Creator<DownOrderAddressDTO> CREATOR = new Creator<DownOrderAddressDTO>() {
        @Override
        public DownOrderAddressDTO createFromParcel(Parcel in) {
            return new DownOrderAddressDTO(in);
        }

        @Override
        public DownOrderAddressDTO[] newArray(int size) {
            return new DownOrderAddressDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
    }
}
