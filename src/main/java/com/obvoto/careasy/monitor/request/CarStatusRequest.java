/*
 * Fetches the six car counts of the fleet monitor for a filter of user, area, plate, organ, organ
 * type, sign and type. The constructor fills the parameter map once, so every load sends the same
 * filter. onResult decodes the model and passes each count through count before calling the
 * listener. Unlike CarSignRequest, a failed or unsuccessful answer shows no toast: errors are only
 * printed, and the listener hears nothing.
 */
package com.obvoto.careasy.monitor.request;

import android.content.Context;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the fleet monitor's car counts for an area (all, without and with a task; static,
 * running and abnormal cars) and hands them to its listener; a count the answer lacks is 0.
 */
public class CarStatusRequest implements HttpRequestTask2.RequestCallback {

    public interface CarStatusListener {
        void onStatusCounts(String allCount, String noTaskCount, String haveTaskCount, String staticsCount,
                            String runningCount, String expectionCount);
    }

    private final Context context;
    /**
     * Built once in the constructor and reused by every load; a null argument stays in the map as
     * a null value.
     */
    private final Map<String, String> params = new HashMap<>();
    private CarStatusListener listener;

    public CarStatusRequest(Context context, String userId, String areaId, String carNo, String organId,
                            String organType, String carSign, String type) {
        this.context = context;
        params.put("userId", userId);
        params.put("areaId", areaId);
        params.put("carNo", carNo);
        params.put("organId", organId);
        params.put("organType", organType);
        params.put("carSign", carSign);
        params.put("type", type);
    }

    public void setListener(CarStatusListener listener) {
        this.listener = listener;
    }

    public void load() {
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setRequestType(2);
        task.setCallback(this);
        task.execute(ApiUrls.positionCarCountUrl, params);
    }

    @Override
    public void onResult(Map<String, Object> result, Map<String, String> headers) {
        try {
            // A missing listener skips decoding altogether, so no work is done for an answer
            // nobody will receive.
            if (result != null && "success".equals(result.get("result")) && listener != null) {
                Map<String, Object> model = JsonUtils.jsonToMap(String.valueOf(result.get("model")));
                // The six counts are passed in the listener's parameter order, which must match
                // these key names one for one.
                listener.onStatusCounts(count(model, "allCount"), count(model, "noTaskCount"), count(model, "haveTaskCount"),
                        count(model, "staticsCount"), count(model, "runningCount"), count(model, "expectionCount"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String count(Map<String, Object> model, String name) {
        Object value = model == null ? null : model.get(name);
        // A null model or missing key gives isEmpty a null and, when it counts that as empty, "0";
        // any value it accepts is returned as its String.valueOf text, e.g. "12" stays "12".
        return JsonUtils.isEmpty(value == null ? null : String.valueOf(value)) ? "0" : String.valueOf(value);
    }
}
