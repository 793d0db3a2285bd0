package com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位工具类，设置定位参数、回调监听、开启终止定位
 *
 */

public class LocationTracker {

    private LocationClient client;
    private BDLocationListener listener;
    /**
     * Interval in milliseconds. It reaches the client only through applyOptions, which the
     * constructor and setScanSpan call.
     */
    private int scanSpan = 1000;

    private LocationTracker(Context context) {
        client = new LocationClient(context);
        applyOptions();
    }

    public static LocationTracker create(Context context) {
        return new LocationTracker(context);
    }

    /**
     * Registers on the client at once and returns this, so calls can be chained after create.
     */
    public LocationTracker setLocationListener(BDLocationListener listener) {
        this.listener = listener;
        client.registerLocationListener(this.listener);
        return this;
    }

    /**
     * Every call builds a fresh option set, so each call replaces all client options, not just the
     * interval.
     */
    public LocationTracker setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
        applyOptions();
        return this;
    }

    private void applyOptions() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度
        option.setCoorType("bd09ll");//百度经纬度坐标系 ：bd09ll(百度经纬度坐标),bd09mc(百度墨卡托坐标),gcj02(国测局经纬度坐标),wgs84(gps经纬度)
        // For example, the default 1000 gives one update per second.
        option.setScanSpan(scanSpan);//定位刷新间隔（毫秒）
        option.setOpenGps(true);//打开gps
        option.setLocationNotify(false);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        option.setIsNeedAddress(true);
        client.setLocOption(option);
    }

    public void start() {
        client.start();
    }

    /**
     * The client is stopped first, then the listener is removed. Only the listener reference is
     * cleared, and only when a listener had been set, so the client can be started again.
     */
    public void stop() {
        client.stop();
        if (listener != null) {
            client.unRegisterLocationListener(listener);
            listener = null;
        }
    }

}
