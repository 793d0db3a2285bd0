/*
 * A service that polls the real-time location URL on its own background thread about every nine
 * seconds for as long as it is alive. onCreate sets the volatile isRunning flag and starts the
 * loop, and onDestroy clears it, so polling stops at the next check after a sleep. Each response
 * is parsed into positionList and handed to positionCallback if one is set. The binder it returns
 * has no methods.
 */
package com.obvoto.careasy.baselib.library.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.DiaoduActualTimeBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewActualTimeService extends Service implements HttpRequestTask2.RequestCallback {

    private HttpRequestTask2 pollTask;

    private volatile boolean isRunning = false;

    /**
     * Keeps the last successfully parsed list; a failed parse leaves the previous list in place.
     */
    private List<DiaoduActualTimeBean> positionList = new ArrayList<DiaoduActualTimeBean>();

    public NewActualTimeService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        new Thread() {
            public void run() {
                try {
                    while (isRunning) {
                        //创建请求
                        pollTask = new HttpRequestTask2(NewActualTimeService.this,null);
                        pollTask.setCallback(NewActualTimeService.this);
                        pollTask.setRequestType(2);
                        pollTask.setLoadingType(0);
                        pollTask.setSilentMode(true);
                        pollTask.execute(ApiUrls.reqRealTimeLocationUrl);
                        // An interrupt or any exception thrown in the loop reaches the catch
                        // outside it and ends polling for the life of the service.
                        sleep(9000);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    public IBinder onBind(Intent arg0) {

        return new LocalBinder();
    }
    public class LocalBinder extends Binder{

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }

    @Override
    public void onRequestComplete(Map<String, Object> data, Map<String, String> headers) {
        try {
            // A missing "model" throws here and is caught below, so the callback still receives
            // the earlier list.
            String returnstr = data.get("model").toString();
            if (!TextUtils.isEmpty(returnstr) && !"null".equals(returnstr)) {
                // The list comes from the "positionList" field of the model JSON; an empty or
                // "null" value keeps the previous list.
                returnstr = JsonUtils.jsonToMap(returnstr).get("positionList").toString();
                if (!TextUtils.isEmpty(returnstr) && !"null".equals(returnstr)) {
                    positionList = JsonUtils.fromJson(returnstr, new TypeToken<List<DiaoduActualTimeBean>>() {
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("scheduledBusModelList", "scheduledBusModelList Exception");
        }

        // The callback runs on whatever thread HttpRequestTask2 calls onRequestComplete on.
        if (positionCallback != null)
        positionCallback.onPositionsLoaded(positionList);
    }

    public interface PositionCallback {
        void onPositionsLoaded(List<DiaoduActualTimeBean> positions);
    }

    private PositionCallback positionCallback = null;

}
