/*
 * Streams device positions from a Baidu LocationClient to a registered LocationCallback while a
 * foreground notification keeps location running. startTracking creates the client (high accuracy,
 * one request every 2000 ms, bd09ll coordinates) and then enables foreground mode with a
 * notification that is built once and reused. stopTracking leaves foreground mode, stops and
 * unregisters the client and clears the callback, so each new session needs setLocationCallback
 * again. The inner listener reads the shared locationCallback field on every fix and logs each
 * position whether or not a callback is set.
 */
package com.obvoto.careasy.scheduledbusroute.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.scheduledbusroute.R;
import com.obvoto.careasy.scheduledbusroute.activity.AddRouteActivity;

/**
 * 位置后台追踪
 */

public class TrackLocationManager {

    public static final String TAG = TrackLocationManager.class.getSimpleName();

    private LocationClient locationClient;
    private TrackLocationManager.BdLocationListener bdListener;
    /**
     * Guards startTracking so a second call while already tracking does not create another client
     * or listener.
     */
    private boolean tracking = false;
    private Notification notification = null;
    private Context context;
    /**
     * Package-private and nulled by stopTracking; the listener checks it on every fix.
     */
    LocationCallback locationCallback;

    public TrackLocationManager(Context context) {
        this.context = context;
    }

    public void setLocationCallback(LocationCallback locationCallback) {
        this.locationCallback = locationCallback;
    }

    public void startTracking() {
        if (!tracking) {
            initLocationClient();
            // Must follow initLocationClient, because foreground location is enabled only when
            // locationClient is non-null.
            showForegroundNotification();
        }
        tracking = true;
    }

    public void stopTracking() {
        // With no client, stop only resets the flag and the callback; this also makes a repeated
        // stop harmless.
        if (locationClient != null) {
            disableForegroundNotification();
            locationClient.stop();
            locationClient.unRegisterLocationListener(bdListener);
            locationClient = null;
        }
        tracking = false;
        locationCallback = null;
    }

    public void showForegroundNotification() {
        // The notification is built once and reused by later start cycles; only the foreground
        // enable below runs each time.
        if (null == notification) {
            Intent intent = new Intent(context.getApplicationContext(), AddRouteActivity.class);
            Notification.Builder builder;
            // From API 26 a notification needs a channel; creating a channel with an id that
            // already exists does not create a second one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel chan = new NotificationChannel("track_location", "tracking", NotificationManager.IMPORTANCE_HIGH);
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(chan);
                builder = new Notification.Builder(context.getApplicationContext(), "track_location");
            } else {
                builder = new Notification.Builder(context.getApplicationContext());
            }
            // Tapping the notification opens AddRouteActivity, and the notification carries the
            // current time and the default sound.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, 0))
                    .setContentTitle(context.getString(R.string.bus_route_back_ground_location))
                    .setSmallIcon(R.mipmap.car_easy_caricon)
                    .setContentText(context.getString(R.string.bus_route_back_ground_location_notification))
                    .setAutoCancel(true).setWhen(System.currentTimeMillis());//系统当前时间毫秒
            notification = builder.build();//将Notification.Builder的对象构建成一个Notification对象
            notification.defaults = Notification.DEFAULT_SOUND;
        }
        if (null != locationClient) {
            // Puts the Baidu location service in foreground mode under notification id 1001 so
            // updates continue while the app is in the background.
            locationClient.enableLocInForeground(1001, notification);//设置前台定位
        }
    }

    /**
     * 关闭前台定位
     */
    public void disableForegroundNotification() {
        if (null != locationClient) {
            locationClient.disableLocInForeground(true);
        }
    }

    private void initLocationClient() {
        locationClient = new LocationClient(context.getApplicationContext());
        bdListener = new BdLocationListener();
        locationClient.registerLocationListener(bdListener); //注册监听函数

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Coordinates reach the callback in Baidu's bd09ll latitude/longitude system, not raw
        // WGS84.
        option.setCoorType("bd09ll");
        // Requests a fix every 2000 ms rather than a single one.
        option.setScanSpan(2000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        option.setIgnoreKillProcess(true);
        option.setOpenAutoNotifyMode(0, 5, 1);
        locationClient.setLocOption(option);

        // Starting last ensures the listener and options are in place before the first fix
        // arrives.
        locationClient.start();
    }

    class BdLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A fix that arrives after stopTracking has cleared the callback is only logged.
            if (null != locationCallback) {
                locationCallback.onLocation(bdLocation.getLatitude(), bdLocation.getLongitude());
            }
            LogUtils.logLongInfo(TAG, "bdLocation.getLatitude() = " + bdLocation.getLatitude() +
                    " bdLocation.getLongitude() = " + bdLocation.getLongitude());
        }
    }

    public interface LocationCallback {
        void onLocation(double latitude, double longitude);
    }
}
