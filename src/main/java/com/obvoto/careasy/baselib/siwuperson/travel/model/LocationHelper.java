/*
 * Obtains the device position with the Baidu LocationClient and publishes it both to a
 * LocationCallback and to static fields other code can read. start first replays the position
 * saved in shared preferences, then begins periodic locating, so the callback may fire with a
 * stored point before any live fix. stop writes the current city and point back to the same
 * preferences and releases the client. It needs a prior start.
 */
package com.obvoto.careasy.baselib.siwuperson.travel.model;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.siwuperson.travel.viewmodel.MapController;

import java.util.HashMap;
import java.util.Map;

public class LocationHelper implements BDLocationListener {

    private LocationClient locationClient;
    private MapController.LocationCallback callback;
    private Activity activity;

    /**
     * These fields are shared by every instance and kept after stop; -1 in both marks that no fix
     * has been received.
     */
    public static double latitude = -1;
    public static double longitude = -1;
    public static String city;

    public LocationHelper(Activity activity, MapController.LocationCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void start() {
        restoreLastLocation();
        startLocating();
    }

    /** 恢复上次保存的位置并立即回调 */
    private void restoreLastLocation() {
        SharedPreferences prefs = CommonUtils.getSharedPreferences(activity, "user_info_car");
        String latStr = prefs.getString("mylanStr", "");
        String lonStr = prefs.getString("mylonStr", "");
        // The current static city is the default, so a missing preference keeps whatever city is
        // already set.
        city = prefs.getString("city", city);
        // Values saved before any fix by an older stop are the string "-1.0", so they pass this
        // check and are skipped after parsing.
        if (!TextUtils.isEmpty(latStr) && !TextUtils.equals("null", latStr) &&
                !TextUtils.isEmpty(lonStr) && !TextUtils.equals("null", lonStr)) {
            if (callback != null && !TextUtils.isEmpty(latStr) && !TextUtils.isEmpty(lonStr)) {
                double lat = Double.valueOf(latStr);
                double lon = Double.valueOf(lonStr);
                // Only a point with both values at -1 is skipped. The replay passes an empty
                // address because none is stored.
                if (lat != -1 || lon != -1) {
                    callback.onLocated("", lat, lon);
                }
            }
        }
    }

    /** 启动百度定位 */
    private void startLocating() {
        locationClient = new LocationClient(activity);
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Coordinates come in the bd09ll system and a request repeats every 5000 ms, so
        // onReceiveLocation keeps firing until stop.
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation == null) return;

        // The listed location types return before the static fields change, so the last accepted
        // fix stays in place.
        int errorCode = bdLocation.getLocType();
        // 定位失败或异常的结果不处理
        if (errorCode == 62 ||
                errorCode == 63 ||
                errorCode == 67 ||
                errorCode == 167 ||
                errorCode == 0) {
            return;
        }

        city = bdLocation.getCity();
        latitude = bdLocation.getLatitude();
        longitude = bdLocation.getLongitude();

        if (callback != null) {
            callback.onLocated(bdLocation.getAddrStr(), latitude, longitude);
        }
    }

    public void stop() {
        // 存位置
        Map<String, String> map = new HashMap<>();
        map.put("city", city);
        // Saved as plain strings so restoreLastLocation can parse them back; the -1 markers of no
        // fix are not saved, so no screen that reads them takes them for a position.
        if (latitude != -1 || longitude != -1) {
            map.put("mylanStr", latitude + "");
            map.put("mylonStr", longitude + "");
        }
        CommonUtils.saveSharedPreferences(activity, map, "user_info_car");
        // Clearing callback first keeps later listener calls from reaching the view.
        // locationClient ends as null, so a second stop, or a stop without start, throws
        // NullPointerException.
        callback = null;
        locationClient.unRegisterLocationListener(this);
        locationClient.stop();
        locationClient = null;
    }
}
