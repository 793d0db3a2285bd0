/*
 * Keeps one address string, readable through its getter and passed on by Java serialization or as
 * a Parcelable. The Parcel round trip writes and reads exactly that one string.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.start;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * UpOrderAddressDTO: as the server sends it (JSON field names) and as the screens read it.
 */
public class UpOrderAddressDTO implements Serializable, Parcelable {

    private String address;

    public UpOrderAddressDTO() {
    }

    protected UpOrderAddressDTO(Parcel in) {
        address = in.readString();
    }

    public String getAddress() {
        return address;
    }

    public static final Creator<UpOrderAddressDTO> CREATOR = new Creator<UpOrderAddressDTO>() {
        @Override
        public UpOrderAddressDTO createFromParcel(Parcel in) {
            return new UpOrderAddressDTO(in);
        }

        @Override
        public UpOrderAddressDTO[] newArray(int size) {
            return new UpOrderAddressDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the address. The protected constructor reads it back, so the two methods must
     * change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
    }
}
