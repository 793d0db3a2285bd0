/*
 * Polls a shift-detail endpoint every five seconds on a one-thread scheduled executor, which
 * starts in onCreate and is shut down in onDestroy. A client binds, gets the service from
 * LocalBinder, sets the shift id through the bind intent extras or setShiftInfo, and registers a
 * SingleShiftCallback. No request goes out until a callback is set, and none while
 * setRunning(false) is in effect. Each tick sends shiftIndex with the organ and auth ids read from
 * the "user_info_car" preferences. onRequestComplete turns a successful response's "model" JSON
 * into a SingleShiftModel and passes it to the callback.
 */
package com.obvoto.careasy.scheduledbus.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.scheduledbus.busnew.bean.SingleShiftModel;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NewScheduleBusShiftService extends Service implements HttpRequestTask2.RequestCallback{

    /**
     * Sent as lineShiftScheduleId on every tick; it starts empty, so a tick before any shift is
     * set sends an empty id.
     */
    public String shiftIndex = "";
    public String busLineId = "";
    private SingleShiftCallback callback = null;
    private HttpRequestTask2 requestTask;
    private Map<String,String> requestParams;
    private ScheduledExecutorService executor;
    /**
     * Starts true, so polling begins as soon as a callback is set; setting it false only skips
     * ticks, and the executor keeps running.
     */
    private boolean running = true;

    @Override
    public void onCreate() {
        super.onCreate();
        executor = Executors.newScheduledThreadPool(1);
        TimerTask task = createPollTask();
        // With an initial delay of 0 the first tick runs at once, usually before a client has set
        // a callback, so it does nothing. The TimerTask is used only as a Runnable here, and an
        // exception escaping run would cancel every later tick.
        executor.scheduleAtFixedRate(task, 0, 5, TimeUnit.SECONDS);
    }

    // Requests the shift data every five seconds while a callback is set and polling is enabled
    private TimerTask createPollTask() {
        return new TimerTask() {
            @Override
            public void run() {
                if (callback != null && running) {
                    requestTask = new HttpRequestTask2(NewScheduleBusShiftService.this,null);
                    // Read again on every tick, so changed login values are used on the next
                    // request; missing keys are sent as empty strings.
                    SharedPreferences sp = CommonUtils.getSharedPreferences(NewScheduleBusShiftService.this, "user_info_car");
                    String organid = sp.getString("organid", "");
                    String auth_id = sp.getString("auth_id", "");
                    requestParams = new HashMap<>();
                    requestParams.put("lineShiftScheduleId", shiftIndex);
                    requestParams.put("organId", organid);
                    requestParams.put("authId", auth_id);
                    requestTask.setCallback(NewScheduleBusShiftService.this);
                    requestTask.setRequestMode(2);
                    requestTask.setSilentMode(true);
                    requestTask.execute(ApiUrls.busShiftDetailUrl, requestParams);

                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks; a tick already running is allowed to finish.
        executor.shutdown();

    }

    @Override
    public IBinder onBind(Intent intent) {
        if (null != intent) {
            String shiftIndex = intent.getStringExtra("shiftIndex");
            String busLineId = intent.getStringExtra("busLineId");
            // Only a non-empty extra overwrites the field, so binding without the extra keeps the
            // earlier value.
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
            // A null response or any result other than "success" is ignored, and the next tick
            // asks again.
            if (null != object && "success".equals(object.get("result"))) {
                String model = (String)object.get("model");
                SingleShiftModel singleShiftModel = (SingleShiftModel) JsonUtils.fromJson(model,SingleShiftModel.class);
                if (null != singleShiftModel && this.callback != null) {
                    callback.onSingleShiftLoaded(singleShiftModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing null makes later ticks send nothing.
     */
    public void setCallback(SingleShiftCallback callback) {
        this.callback = callback;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public interface SingleShiftCallback {
        void onSingleShiftLoaded(SingleShiftModel model);
    }

    public class LocalBinder extends Binder {

        public NewScheduleBusShiftService getService() {
            return NewScheduleBusShiftService.this;
        }

        /**
         * Assigns without the emptiness check that onBind applies, so null or empty values are
         * stored as given.
         */
        public void setShiftInfo(String shiftIndex, String busLineId) {
            NewScheduleBusShiftService.this.shiftIndex = shiftIndex;
            NewScheduleBusShiftService.this.busLineId = busLineId;

        }

    }

}
