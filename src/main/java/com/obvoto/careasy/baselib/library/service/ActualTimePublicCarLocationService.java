/*
 * Bound service that polls the server every five seconds for the live position of one car and
 * hands each parsed position to a registered callback. A background thread started in onCreate
 * runs until onDestroy clears the running flag. It sends requests only once setCallback has been
 * called, and it picks the endpoint from the platform string read from the binding intent. Clients
 * bind, set the car number through LocalBinder and register a PointCallback. Replies arrive in
 * onDataReceived, which turns the nested JSON into a PointBean.
 */
package com.obvoto.careasy.baselib.library.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.obvoto.careasy.baselib.base.baseadapter.bean.PointBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;

import java.util.HashMap;
import java.util.Map;

/**
 * 实时车辆定位
 */
public class ActualTimePublicCarLocationService extends Service implements HttpRequestTask2.RequestCallback {
    /**
     * Sent as the carNo parameter on every poll; it starts empty and is set through
     * LocalBinder.setCarNo.
     */
    public String carNo="";
    /**
     * Volatile so that the polling thread sees the write in onDestroy and leaves its loop.
     */
    private volatile boolean running = false;
    private volatile PointCallback callback = null;
    private PointBean point = null;

    private HttpRequestTask2 request;
    private String platform;



    /**
     * Last parsed values, kept between replies so that a reply without a time reuses them.
     */
    private String time;
    private String longitude;
    private String latitude;
    private String direction;
    private String plateNo;
    private String status;
    private String speed;
    private String location;
    private String carSign;
    private String gpsList;

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        new Thread() {
            @Override
            public void run() {
                while (running) {
                    // The try sits inside the loop, so a failure in one round, such as an
                    // interrupted sleep, is logged and the next round still runs.
                    try {
                        if (callback != null) {
                            request = new HttpRequestTask2(ActualTimePublicCarLocationService.this, null);
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("carNo", carNo);
                            request.setCallback(ActualTimePublicCarLocationService.this);
                            request.setRequestType(2);
                            request.setSilentMode(true);
                            // Only "rent" and "user" select an endpoint. With any other platform,
                            // or none, the request object is built but not sent, and the loop
                            // still waits five seconds.
                            if (!TextUtils.isEmpty(platform)){
                                if (TextUtils.equals("rent",platform)){
                                    request.execute(ApiUrls.carPositionV2Url, params);
                                }else if (TextUtils.equals("user",platform)){
                                    request.execute(ApiUrls.carPositionUrl, params);
                                }
                            }

                            sleep(5000);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The binding intent must carry extras that hold "platform". The value is read on each
        // bind and decides which endpoint the loop calls.
        platform = intent.getExtras().getString("platform");
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {
        public void setCarNo(String carNo) {
            ActualTimePublicCarLocationService.this.carNo = carNo;
        }

        public ActualTimePublicCarLocationService getService() {
            return ActualTimePublicCarLocationService.this;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
    }



    @Override
    public void onDataReceived(Map<String, Object> response, Map<String, String> heards) {
        try {
            // Handles only replies whose result is "success" and whose model is a non-empty
            // string. The model's "position" entry is itself a JSON string, so it is parsed a
            // second time.
            if (response != null && response.get("result").equals("success")) {
                String model = (String) response.get("model");
                if (!TextUtils.isEmpty(model)) {

                    Map map = JsonUtils.parseToMap((String) JsonUtils.parseToMap(model).get("position"));
                    // When "time" is present, all position fields are replaced. Otherwise only
                    // gpslist is refreshed and the point carries the previous values.
                    if (map.get("time") != null) {
                        time = map.get("time").toString();
                        longitude = map.get("longitude").toString();
                        latitude = map.get("latitude").toString();
                        direction = map.get("direction").toString();
                        plateNo = map.get("carno").toString();
                        status = map.get("status").toString();
                        speed = map.get("speed").toString();
                        location = map.get("location").toString();
                        carSign = map.get("carsign").toString();
                    }
                    gpsList = map.get("gpslist").toString();
                    point = new PointBean();
                    point.setTime(time);
                    point.setLongitude(longitude);
                    point.setLatitude(latitude);
                    point.setDirection(direction);
                    point.setCarno(plateNo);
                    point.setStatus(status);
                    point.setSpeed(speed);
                    point.setLocation(location);

                    point.setCarsign(carSign);
                    point.setGpslist(gpsList);
                    // Any missing field above, such as a null longitude, throws and is caught
                    // below, so no point is delivered for that reply.
                    callback.onPointReceived(point);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Volatile so that the polling thread sees it; once it is non-null, requests start on the next
     * pass of the loop.
     */
    public void setCallback(PointCallback point) {
        this.callback = point;
    }

    public interface PointCallback {
        void onPointReceived(PointBean point);
    }
}
