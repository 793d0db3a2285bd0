/*
 * Wraps a Baidu map PoiInfo with an isback flag so the pair can travel through an Android Parcel.
 * writeToParcel writes the PoiInfo and then the flag, and the Parcel constructor must read them
 * back in that same order.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.search.core.PoiInfo;

public class CreateLocation implements Parcelable {

    private PoiInfo poiInfo;
    private boolean isback = false;

    /**
     * Starts with an empty PoiInfo so getPoiInfo is non-null for a freshly built instance.
     */
    public CreateLocation(){
        poiInfo = new PoiInfo();
    }

    protected CreateLocation(Parcel in) {
        poiInfo = in.readParcelable(PoiInfo.class.getClassLoader());
        // readValue returns a boxed Boolean, matching the writeValue call in writeToParcel.
        isback = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<CreateLocation> CREATOR = new Creator<CreateLocation>() {
        @Override
        public CreateLocation createFromParcel(Parcel in) {
            return new CreateLocation(in);
        }

        @Override
        public CreateLocation[] newArray(int size) {
            return new CreateLocation[size];
        }
    };

    public PoiInfo getPoiInfo() {
        return poiInfo;
    }

    public void setPoiInfo(PoiInfo poiInfo) {
        this.poiInfo = poiInfo;
    }

    public boolean isback() {
        return isback;
    }

    public void setIsback(boolean back) {
        isback = back;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(poiInfo, flags);
        dest.writeValue(isback);
    }
}
