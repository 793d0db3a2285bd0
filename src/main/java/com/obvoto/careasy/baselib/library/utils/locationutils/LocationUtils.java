/*
 * Holds one location client, built on the application context so it keeps no Activity alive, and
 * configures it once: high-accuracy mode, bd09ll coordinates, address lookup and GPS on. Screens
 * add and remove their listeners and call start and stop. The isStarted checks turn a repeated
 * start or stop into a no-op.
 */
package com.obvoto.careasy.baselib.library.utils.locationutils;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The app's one location client (created by CarEasyApplication); screens register their listener
 * and start or stop it.
 */
public class LocationUtils {

    private final LocationClient client;

    public LocationUtils(Context context) {
        client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // A scan span of 0 asks for a single fix on each start, not periodic updates.
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        client.setLocOption(option);
    }

    public void registerListener(BDLocationListener listener) {
        if (listener != null) {
            client.registerLocationListener(listener);
        }
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public void start() {
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }
}
