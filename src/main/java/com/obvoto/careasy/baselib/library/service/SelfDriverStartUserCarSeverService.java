/*
 * A bound service that, while a PowerCallback is set, waits ten seconds and then requests the
 * self-drive car detail for the order set through LocalBinder.setOrderInfo. Clients bind, call
 * setOrderInfo and then setPowerCallback (via getService); until setOrderInfo runs, requests carry
 * empty strings. A "success" response is turned into a ten-element "YES"/"NO" battery bar list
 * plus the endurance mileage and passed to the callback. The loop runs on its own thread until
 * onDestroy clears the volatile isRunning flag.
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

public class SelfDriverStartUserCarSeverService extends Service implements HttpRequestTask2.RequestCallback{

    private HttpRequestTask2 userCarTask;
    /**
     * These three values are read by the polling thread on each request and sent as the "orderId",
     * "orderCarId" and "carNo" parameters.
     */
    public String orderId = "";
    public String orderCarId = "";
    public String carNo = "";

    private volatile boolean isRunning = false;

    public SelfDriverStartUserCarSeverService(){

    }

    public class LocalBinder extends Binder {
        /**
         * Order data can be replaced at any time; the next request picks up the new values.
         */
        public void setOrderInfo(String orderId,String orderCarId ,String carNo){
            SelfDriverStartUserCarSeverService.this.orderId = orderId;
            SelfDriverStartUserCarSeverService.this.orderCarId = orderCarId;
            SelfDriverStartUserCarSeverService.this.carNo = carNo;
        }

        /**
         * Gives the bound client the service instance so it can call setPowerCallback.
         */
        public SelfDriverStartUserCarSeverService getService(){
            return SelfDriverStartUserCarSeverService.this;
        }

    }

    @Override
    public void onCreate(){
        super.onCreate();
        isRunning = true;
        new Thread() {
            public void run() {
                try {
                    while (isRunning) {
                        // Requests are made only while a callback is registered; until then the
                        // loop rechecks the flag and callback without sleeping.
                        if(null != powerCallback){
                            // The sleep comes first, so the first request goes out about ten
                            // seconds after a callback is set.
                            sleep(10000);
                            userCarTask = new HttpRequestTask2(SelfDriverStartUserCarSeverService.this, null);
                            Map<String, String> requestMap = new HashMap<>();
                            requestMap.put("orderId", orderId);
                            requestMap.put("orderCarId", orderCarId);
                            requestMap.put("carNo", carNo);
                            userCarTask.setCallback(SelfDriverStartUserCarSeverService.this);
                            userCarTask.setRequestType(2);
                            userCarTask.setSilentMode(true);
                            userCarTask.execute(ApiUrls.selfDriverCarDetailUrl, requestMap);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        isRunning = false;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return new LocalBinder();
    }


    @Override
    public void onRequestComplete(Map<String, Object> data, Map<String, String> headers) {
        if(null != data){
            // Only a "success" result is processed; a missing, empty, "error" or other result
            // returns without calling back.
            String result = (String)data.get("result");
            if(TextUtils.isEmpty(result))
                return ;
            if("error".equals(result))
                return;
            if("success".equals(result)){
                String returnstr = (String)data.get("model");
                // An empty or "{}" model means no car data, so nothing is reported.
                if (TextUtils.isEmpty(returnstr) || "{}".equals(returnstr)) {
                    return ;
                }
                try {
                    Map<String, Object> modelList = JsonUtils.jsonToMap((String) data.get("model"));
                    // The DTO arrives as a nested JSON string, parsed separately; the String casts
                    // throw on other value types, and the catch below then skips the callback.
                    Map<String, Object> CarInfoAndPowerAndMileageMap = JsonUtils.jsonToMap((String) modelList.get("CarInfoAndPowerAndMileageDTO"));
                    if(null != CarInfoAndPowerAndMileageMap){
                        String enduranceMileage = (String) CarInfoAndPowerAndMileageMap.get("enduranceMileage");
                        String powerRemain = (String) CarInfoAndPowerAndMileageMap.get("powerRemain");
                        List<String> todayEchartsDataPowerList = new ArrayList<>();
                        todayEchartsDataPowerList.clear();
                        // The battery bar has ten segments, each one worth ten percent of
                        // powerRemain.
                        int battery = 10;
                        for (int i = 0; i < battery; i++) {
                            todayEchartsDataPowerList.add("YES");
                        }
                        int powerNum = 0;
                        if (!JsonUtils.isEmpty(powerRemain)) {
                            // Example: powerRemain "73" gives 7, so segments 0 to 6 become "YES"
                            // and 7 to 9 "NO"; "100" or more fills all ten, and non-numeric text
                            // throws and skips the callback.
                            powerNum = Integer.valueOf(powerRemain) / 10;
                        }
                        if (todayEchartsDataPowerList.size() != 0) {
                            for (int i = 0; i < todayEchartsDataPowerList.size(); i++) {
                                if (i < powerNum) {
                                    todayEchartsDataPowerList.set(i, "YES");
                                } else {
                                    todayEchartsDataPowerList.set(i, "NO");
                                }
                            }
                        }
                        // The callback runs on the thread that delivers onRequestComplete, not
                        // necessarily the UI thread.
                        powerCallback.onPowerUpdated(todayEchartsDataPowerList, enduranceMileage);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public interface PowerCallback {
        void onPowerUpdated(List<String> powerList, String enduranceMileage);
    }

    public void setPowerCallback(PowerCallback powerCallback){
        this.powerCallback = powerCallback;
    }

    /**
     * Volatile so the polling thread sees a callback set from another thread.
     */
    private volatile PowerCallback powerCallback = null;
    
}
