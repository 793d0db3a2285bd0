// Stand-in for the Baidu location SDK fix (com.baidu.location.BDLocation): a point with its
// result type and, when known, city and address.
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds one fix and copies it through a Parcel, writing and reading its six fields in the same
 * order. Speed has no setter, so it stays 0 unless read from a parcel. Its Address carries only
 * the full text, unlike the Baidu SDK's Address, which also splits out city, district and street.
 */
public class BDLocation implements Parcelable {
    public static final int TypeNone = 0;
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeOffLineLocationFail = 67;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private int locType = TypeNone;
    private String city;
    private String addrStr;
    private float speed;

    public BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    void setLocType(int locType) {
        this.locType = locType;
    }

    public String getCity() {
        return city;
    }

    void setCity(String city) {
        this.city = city;
    }

    public String getAddrStr() {
        return addrStr;
    }

    void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    /** The address parts; empty when the address is not known. */
    public Address getAddress() {
        return new Address(addrStr);
    }

    /** A description of the place; the stand-in knows none beyond the address. */
    public String getLocationDescribe() {
        return addrStr;
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(locType);
        dest.writeString(city);
        dest.writeString(addrStr);
        dest.writeFloat(speed);
    }

    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(Parcel in) {
            BDLocation location = new BDLocation();
            location.latitude = in.readDouble();
            location.longitude = in.readDouble();
            location.locType = in.readInt();
            location.city = in.readString();
            location.addrStr = in.readString();
            location.speed = in.readFloat();
            return location;
        }

        @Override
        public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };

    @Override
    public String toString() {
        return "BDLocation{" + latitude + "," + longitude + ", type=" + locType + ", city=" + city + ", addr=" + addrStr + "}";
    }
}
