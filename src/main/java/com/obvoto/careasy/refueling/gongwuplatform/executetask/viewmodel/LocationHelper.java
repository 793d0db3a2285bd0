/*
 * Wraps a LocationClient to deliver repeated position fixes to one LocationCallback. Calls must go
 * create, configure, setCallback, then start. start throws if configure or setCallback was
 * skipped. configure asks for high accuracy with GPS, bd09ll coordinates, address and POI data, at
 * the scanSpan interval. Each fix goes to the inner listener, which routes it to onLocationError,
 * onLocationUnavailable or onLocationReceived. stop unregisters that listener and drops the
 * client.
 */
package com.obvoto.careasy.refueling.gongwuplatform.executetask.viewmodel;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {
    private LocationClient locationClient;
    private Context context;
    /**
     * Given to setScanSpan as the interval between location requests.
     */
    private int scanSpan;

    public interface LocationCallback {
        void onLocationReceived(String city, double latitude, double longitude, String address);
        void onLocationError();
        void onLocationUnavailable();
    }

    private LocationCallback callback;

    /**
     * Only stores the arguments. No client exists until configure runs.
     */
    public static LocationHelper create(Context context, int scanSpan) {

        return new LocationHelper(context, scanSpan);
    }

    private LocationHelper(Context context, int scanSpan){
        this.context = context;
        this.scanSpan = scanSpan;
    }

    public LocationHelper configure() {
        // Each call makes a new client and registers the same listener field on it.
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式

        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02


        option.setScanSpan(scanSpan);// 设置发起定位请求的间隔时间
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setOpenGps(true);// 打开gps

        option.setLocationNotify(true); // 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false

        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);

        option.setIgnoreKillProcess(false);// 可选，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认杀死

        option.SetIgnoreCacheException(false);// 可选，设置是否收集Crash信息，默认收集

        option.setEnableSimulateGps(false);// 可选，设置是否需要过滤gps仿真结果，默认需要
        locationClient.setLocOption(option);
        return this;
    }

    public void setCallback(LocationCallback callback) {
        this.callback= callback;
    }

    public void start() {
        if (null == locationClient) {
            // start checks that configure and setCallback ran before it, in that order of checks.
            throw new RuntimeException("mLocationClient can not be null,please PTLocViewModel.init()");
        }
        if (null == callback) {
            throw new RuntimeException("mLocationResultListener can not be null,please PTLocViewModel.setLocationResultListener()");
        }
        locationClient.start();
    }

    public void stop() {
        // stop does nothing unless the client has started. After it runs, locationClient is null,
        // so start throws until configure is called again.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
            locationClient = null;
            locationListener = null;
        }
    }

    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null) {
                // No null check is made here, because start refuses to run without a callback.
                callback.onLocationError();
            } else {
                int locType = bdLocation.getLocType();
                // The listed location type codes count as failures and go to
                // onLocationUnavailable. Every other code counts as a fix and passes on the city,
                // the coordinates and the address string.
                if (locType == 62
                        || locType == 63
                        || locType == 67
                        || locType == 167
                        || locType == 0) { // 定位错误码,定位失败
                    callback.onLocationUnavailable();
                } else {
                    callback.onLocationReceived(bdLocation.getCity(), bdLocation.getLatitude(), bdLocation.getLongitude(), bdLocation.getAddrStr());
                }
            }
        }
    };
}
