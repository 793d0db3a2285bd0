/*
 * Bound service that polls one car's terminal info every ten seconds and reports its battery as
 * ten filled or empty cells, together with the remaining mileage. The thread started in onCreate
 * runs only while a callback is set and stops once onDestroy clears the running flag. Clients
 * bind, set the car id through LocalBinder and register a CarStatusCallback. Replies arrive in
 * onDataReceived, which converts the power percentage into the cell list.
 */
package com.obvoto.careasy.baselib.library.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GreenTravelStartUserCarSeverService extends Service implements HttpRequestTask2.RequestCallback {
    /**
     * Sent as carId on each poll; it starts empty and is set through LocalBinder.setCarId.
     */
    public String carId="";
    /**
     * Volatile so that the polling thread sees the write in onDestroy.
     */
    private volatile boolean running = false;
    private volatile CarStatusCallback callback = null;


    private HttpRequestTask2 request;

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        new Thread() {
            @Override
            public void run() {
                // The try wraps the whole loop, so any exception, including an interrupted sleep,
                // ends polling for the rest of the service's life.
                try {
                    while (running) {
                        if (callback != null) {
                            // The wait comes before the request, so the first poll goes out ten
                            // seconds after a callback is set.
                            sleep(10000);
                            request = new HttpRequestTask2(GreenTravelStartUserCarSeverService.this, null);
                            Map<String ,String > params = new HashMap<>();
                            params.put("carId", carId);
                            request.setCallback(GreenTravelStartUserCarSeverService.this);
                            request.setRequestType(2);
                            request.setSilentMode(true);
                            request.execute(ApiUrls.terminalCarInfoUrl, params);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {
        public void setCarId(String carId) {
            GreenTravelStartUserCarSeverService.this.carId = carId;
        }

        public GreenTravelStartUserCarSeverService getService() {
            return GreenTravelStartUserCarSeverService.this;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
    }


    @Override
    public void onDataReceived(Map<String, Object> lastOrder, Map<String, String> heards) {
        String result ;
        String model ;
        if(lastOrder != null){
            result = (String) lastOrder.get("result");
            if(!TextUtils.isEmpty(result) && "success".equals(result)){
                model = (String) lastOrder.get("model");
                // Only a "success" result whose model is neither empty nor the literal "{}" is
                // parsed.
                if(!TextUtils.isEmpty(model) && !"{}".equals(model)){
                    try {
                        Map<String, Object> map = JsonUtils.parseToMap((String) lastOrder.get("model"));
                        // Passed unchanged to the callback as the mileage.
                        String xlcNum = (String) map.get("remainMileage");
                        String power = (String) map.get("power");
                        List<String> batteryList = new ArrayList<>();
                        batteryList.clear();
                        // Always ten cells; every entry is overwritten by the loop below.
                        for (int i = 0; i < 10; i++) {
                            batteryList.add("YES");
                        }
                        // 每 10 点电量对应一格
                        int filledCount = 0;
                        // For example, power "73" gives 7, so the first seven cells are YES and
                        // the last three are NO. "100" or more marks all ten YES, and an empty
                        // power marks all NO. A value that is not a whole number, such as "73.5",
                        // throws and is caught, so no callback is made.
                        if (!JsonUtils.isNullOrEmpty(power)) {
                            filledCount = Integer.valueOf(power) / 10;
                        } else {
                            filledCount = 0;
                        }

                        if (batteryList.size() != 0) {
                            for (int i = 0; i < batteryList.size(); i++) {
                                if (i < filledCount) {
                                    batteryList.set(i, "YES");
                                } else {
                                    batteryList.set(i, "NO");
                                }
                            }
                        }
                        callback.onStatusReceived(batteryList,xlcNum);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Volatile so that the polling thread sees it; polling starts once it is non-null.
     */
    public void setCallback(CarStatusCallback platNum) {
        this.callback = platNum;
    }

    public interface CarStatusCallback {
        void onStatusReceived(List<String>  statusList,String mileage);
    }
}
