/*
 * Polls a server every 10 seconds for the position of the given vehicles and passes the first
 * returned position to a registered callback. A client binds, gets the LocalBinder, registers a
 * PositionCallback and calls startTracking with the car numbers. A background thread then sends a
 * request each cycle with this service as the request callback, so each response arrives in
 * postFormComplete, which parses it and calls the callback. The running flag, set in onCreate and
 * cleared in onDestroy, and the generation counter bumped by startTracking together decide when a
 * polling loop ends.
 */
package com.obvoto.careasy.baselib.siwuperson.travel.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.siwuperson.travel.bean.PositionListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取车辆行驶位置的后台服务
 */
public class CarLocService extends Service implements HttpRequestTask2.RequestCallback {

    private String carNos;
    private volatile boolean running = false;
    /**
     * Incremented by each startTracking call; a polling loop ends once a newer call has started.
     */
    private volatile int generation = 0;

    /**
     * Not volatile; the loop sends requests only while this is non-null, so tracking keeps
     * sleeping without any network traffic until setCallback is called.
     */
    private PositionCallback callback = null;

    public interface PositionCallback{
        void onPositionReceived(PositionListBean bean);
    }

    public void setCallback(PositionCallback callback){
        this.callback = callback;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be true before startTracking, or the polling loop exits at its first check.
        running = true ;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void postFormComplete(final Map<String, Object> data, final Map<String, String> parameterValue){

        try {
            // A missing "result" key makes toString throw; the catch below logs it. The "model"
            // value is itself JSON, whose "postionList" entry is parsed again into a typed list.
            if ("success".equals(data.get("result").toString())) {
                String model = data.get("model").toString();
                Map<String, Object> tempMap = JsonUtils.jsonToMap(model);
                List<PositionListBean> positionList = JsonUtils.fromJson(tempMap.get("postionList").toString(), new TypeToken<List<PositionListBean>>() {
                });
                if (positionList != null && positionList.size() > 0 && callback!=null) {
                     callback.onPositionReceived(positionList.get(0));
                } else {
                    Log.i("CarLocService", "postFormComplete: mCarLocServiceCallBack is null");
                }
            }
        } catch (Exception e) {
            Log.e("CarLocService", "postFormComplete: ",e );
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Polling threads stop at their next loop check, which can be up to one sleep later.
        running = false ;
    }

    public class LocalBinder extends Binder{

        private HttpRequestTask2 task;

        public CarLocService getService(){
            return CarLocService.this;
        }

        /**
         * Each call starts a new thread; an earlier thread exits at its next check. Example: the
         * first call gets generation 1, a second call sets 2, and the first thread then sees 2 !=
         * 1 and ends.
         */
        public void startTracking(String carNos){

          CarLocService.this.carNos=carNos;
          final int gen = ++CarLocService.this.generation;

            new Thread(){

                @Override
                public void run() {

                    try{
                        // Built once per thread, so it holds the car numbers current when this
                        // thread started.
                        Map<String,String> map = new HashMap<>();
                        map.put("carNos", CarLocService.this.carNos);

                        // 每 10 秒轮询一次车辆位置
                        while (CarLocService.this.running && gen == CarLocService.this.generation){

                            if (callback!=null)
                            {
                                // A fresh task is created for every cycle rather than reusing the
                                // last one.
                                task = new HttpRequestTask2(CarLocService.this,null);
                                task.setRequestCallback(CarLocService.this);
                                task.setRequestMode(2);
                                task.setSilentMode(true);
                                task.execute(ApiUrls.carsPositionUrl,map);
                            }
                            // Runs whether or not a request was sent, giving one check every 10000
                            // ms.
                            sleep(10000);
                        }
                    }catch (Exception e)
                    {
                        // Any exception, including an interrupt during sleep, ends this polling
                        // loop.
                        e.printStackTrace();
                    }
                }
            }.start();


        }
    }

}
