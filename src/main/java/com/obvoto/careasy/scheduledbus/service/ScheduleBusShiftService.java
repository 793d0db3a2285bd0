/*
 * Polls a bus-position endpoint every five seconds on a one-thread scheduled executor, started in
 * onCreate and shut down in onDestroy. A bound client gets the service from LocalBinder, sets
 * shiftIndex and busLineId through the bind intent or setShiftInfo, and registers a
 * BusPositionCallback; while no callback is set, ticks send nothing. A successful response's
 * "model" is JSON whose "carPosition" holds a list of positions and whose "shiftDTO" is itself a
 * JSON string with "leftSeats" and "scheduleEntityEntities". onRequestComplete decodes both layers
 * and reports the first position, the schedule list and the seat count to the callback.
 */
package com.obvoto.careasy.scheduledbus.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.scheduledbus.bus.bean.BusPositionBean;
import com.obvoto.careasy.scheduledbus.bus.bean.ScheduleEntityBean;
import com.obvoto.careasy.scheduledbus.busnew.api.ScheduledBusUrls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ScheduleBusShiftService  extends Service implements HttpRequestTask2.RequestCallback{

    public String shiftIndex = "";
    public String busLineId = "";
    private BusPositionCallback callback = null;
    private HttpRequestTask2 requestTask;
    private String leftSeats;
    /**
     * Overwritten on each successful response just before the callback runs, so it holds only the
     * latest value.
     */
    private ScheduledExecutorService executor;
    @Override
    public void onCreate() {
        super.onCreate();
        executor = Executors.newScheduledThreadPool(1);
        TimerTask task = createPollTask();
        // The first tick runs at once, usually before a callback is set; later ticks follow every
        // five seconds, and an exception escaping run would stop them all.
        executor.scheduleAtFixedRate(task, 0, 5, TimeUnit.SECONDS);
    }
    // Requests the bus position every five seconds while a callback is set
    private TimerTask createPollTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // The callback being set is the only gate here; there is no separate pause flag.
                if (callback != null) {
                    requestTask = new HttpRequestTask2(ScheduleBusShiftService.this,null);
                    // The parameters are built on each tick, so a later shiftIndex or busLineId is sent.
                    Map<String,String> requestParams = new HashMap<>();
                    requestParams.put("shiftIndex",shiftIndex);
                    // The line id goes out under the key "id".
                    requestParams.put("id",busLineId);
                    requestTask.setCallback(ScheduleBusShiftService.this);
                    requestTask.setRequestMode(2);
                    requestTask.setSilentMode(true);
                    requestTask.execute(ScheduledBusUrls.busHtmlUrl, requestParams);
                }
            }
        };
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.shutdown();

    }

    @Override
    public IBinder onBind(Intent intent) {
        if (null != intent) {
            String shiftIndex = intent.getStringExtra("shiftIndex");
            String busLineId = intent.getStringExtra("busLineId");
            // Only non-empty extras replace the current values, so a bind without them keeps what
            // was set before.
            if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(shiftIndex))) {
                this.shiftIndex = shiftIndex;
            }
            if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(busLineId))) {
                this.busLineId = busLineId;
            }
        }

        return new LocalBinder();
    }

    @Override
    public void onRequestComplete(Map<String, Object> object, Map<String, String> params) {
        try {
            if (null != object && "success".equals(object.get("result"))) {
                String model = (String)object.get("model");
                // An empty or null model is skipped with no callback.
                if (!TextUtils.isEmpty(model)) {
                   Map<String,Object> modelMap = JsonUtils.jsonToMap(model);
                    String carPosition = (String) modelMap.get("carPosition");
                    String shiftDTO = (String) modelMap.get("shiftDTO");
                    // shiftDTO is a JSON string nested inside the model, so it needs a second
                    // decode to reach its fields.
                    Map<String,Object> shiftModelMap = JsonUtils.jsonToMap(shiftDTO);

                    leftSeats = (String) shiftModelMap.get("leftSeats");

                   List<ScheduleEntityBean> scheduleEntityEntities = JsonUtils.fromJsonType((String) shiftModelMap.get("scheduleEntityEntities"),new TypeToken<List<ScheduleEntityBean>>(){});
                    // The callback fires only when carPosition is non-empty; with an empty
                    // carPosition the parsed schedule and seats are not reported at all.
                    if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(carPosition))) {
                        List<BusPositionBean> busPositionBean = JsonUtils.fromJsonType(carPosition,new TypeToken<List<BusPositionBean>>(){});
                        if (null!=busPositionBean) {
                            // Only the first position in the list is passed on; an empty or
                            // unparsed list is reported as a null position with the same schedule
                            // and seats.
                            if (busPositionBean.size() > 0) {
                                callback.onBusPositionLoaded(busPositionBean.get(0), scheduleEntityEntities, leftSeats);
                            } else {
                                callback.onBusPositionLoaded(null, scheduleEntityEntities, leftSeats);
                            }
                        } else {
                            callback.onBusPositionLoaded(null, scheduleEntityEntities, leftSeats);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any decode or cast failure is printed and dropped, and the next tick tries again.
            e.printStackTrace();
        }
    }
    public void setCallback(BusPositionCallback callback) {
        this.callback = callback;
    }

    public interface BusPositionCallback {
        void onBusPositionLoaded(BusPositionBean busPositionBean, List<ScheduleEntityBean> scheduleEntityEntities, String leftSeats);
    }

    public class LocalBinder extends Binder {

        public ScheduleBusShiftService getService() {
            return ScheduleBusShiftService.this;
        }

        /**
         * Assigns both values without checking them, unlike onBind.
         */
        public void setShiftInfo(String shiftIndex, String busLineId) {
            ScheduleBusShiftService.this.shiftIndex = shiftIndex;
            ScheduleBusShiftService.this.busLineId = busLineId;

        }

    }

}
