package com.obvoto.careasy.baselib.library.utils.locationutils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One location fix: created, it asks the location client once. Until the fix arrives the getters
 * return null (callers poll them from a background thread); on failure they return "error".
 */
public class BDLoacationsingle implements BDLocationListener {

    private static final String ERROR = "error";

    private final LocationClient client;
    private volatile String location;
    private volatile String address;
    private volatile String cityName;

    public BDLoacationsingle(Context context) {
        client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(this);
        client.start();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        client.unRegisterLocationListener(this);
        client.stop();
        int type = bdLocation == null ? BDLocation.TypeServerError : bdLocation.getLocType();
        if (type == BDLocation.TypeServerError || type == BDLocation.TypeNetWorkException
                || type == BDLocation.TypeCriteriaException || type == BDLocation.TypeOffLineLocationFail
                || type == BDLocation.TypeNone) {
            address = ERROR;
            cityName = ERROR;
            location = ERROR;
            return;
        }
        address = bdLocation.getAddrStr() == null ? "" : bdLocation.getAddrStr();
        cityName = bdLocation.getCity() == null ? "" : bdLocation.getCity();
        location = bdLocation.getLongitude() + "|" + bdLocation.getLatitude();
    }

    /** "longitude|latitude", null before the fix, "error" when locating failed. */
    public String getLocation() {
        return location;
    }

    /** The address of the fix, null before it, "error" when locating failed. */
    public String getAddress() {
        return address;
    }

    /** The city of the fix, null before it, "error" when locating failed. */
    public String getCityName() {
        return cityName;
    }
}
