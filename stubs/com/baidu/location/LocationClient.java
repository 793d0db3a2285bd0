// Stand-in for the Baidu location SDK client (com.baidu.location.LocationClient). There is no
// positioning service: the location comes from a setting, the system property "baidu.location" or
// else the SharedPreferences file "baidu_location", key "location", both in the form
// "lat,lng[,city[,address]]". Only when neither is set is a fixed point reported (39.915,116.404,
// in 北京市). A malformed setting is reported as TypeCriteriaException. The fix goes to the
// registered listeners on the main looper when start() or requestLocation() is called, and again
// every scan span (at least 1000 ms) while started.
package com.baidu.location;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the setting again on each delivery, so a change to the property or the preferences shows
 * at the next report. Each listener list is copied before the loop, so a listener may unregister
 * itself during its callback.
 */
public class LocationClient {
    private static final String SETTING = "baidu.location";
    private static final String PREFS_NAME = "baidu_location";
    private static final String PREFS_KEY = "location";

    private static final double DEFAULT_LATITUDE = 39.915;
    private static final double DEFAULT_LONGITUDE = 116.404;
    private static final String DEFAULT_CITY = "北京市";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final List<BDAbstractLocationListener> abstractListeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            report();
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !abstractListeners.contains(listener)) {
            abstractListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        abstractListeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    /** 0 when a fix is on its way, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    report();
                }
            }
        });
        return 0;
    }

    public void enableLocInForeground(int id, Notification notification) {
    }

    public void disableLocInForeground(boolean removeNotification) {
    }

    private void report() {
        BDLocation location = readLocation();
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
        for (BDAbstractLocationListener listener : new ArrayList<>(abstractListeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation readLocation() {
        String setting = System.getProperty(SETTING);
        if ((setting == null || setting.trim().isEmpty()) && context != null) {
            setting = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(PREFS_KEY, null);
        }
        BDLocation location = new BDLocation();
        if (setting == null || setting.trim().isEmpty()) {
            location.setLatitude(DEFAULT_LATITUDE);
            location.setLongitude(DEFAULT_LONGITUDE);
            location.setCity(DEFAULT_CITY);
            location.setLocType(BDLocation.TypeNetWorkLocation);
            return location;
        }
        String[] parts = setting.split(",", 4);
        try {
            double latitude = Double.parseDouble(parts[0].trim());
            double longitude = Double.parseDouble(parts[1].trim());
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setLocType(BDLocation.TypeNetWorkLocation);
            if (parts.length > 2) {
                location.setCity(parts[2].trim());
            }
            // The address part is kept only when the option asks for addresses, while the city is
            // kept either way.
            if (parts.length > 3 && option.needAddress) {
                location.setAddrStr(parts[3].trim());
            }
        } catch (RuntimeException e) {
            // A setting with only one part, such as "39.9", or with a part that is not a number
            // ends here, and the coordinates stay Double.MIN_VALUE.
            location.setLocType(BDLocation.TypeCriteriaException);
        }
        return location;
    }
}
