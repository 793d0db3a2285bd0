/*
 * Fetches the car signs for one area and source and passes them to a listener. The caller builds
 * it with both values, sets a listener, then calls load, which posts them through HttpRequestTask2
 * with this object as callback. onResult decodes the answer's model and its carSignList. An
 * unsuccessful or failed answer shows a toast instead, and the listener is not called.
 */
package com.obvoto.careasy.monitor.request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.monitor.R;
import com.obvoto.careasy.monitor.bean.CarSignListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the car natures (signs) of an area that the fleet monitor can filter by, and hands them
 * to its listener.
 */
public class CarSignRequest implements HttpRequestTask2.RequestCallback {

    public interface CarSignListener {
        void onCarSignsLoaded(List<CarSignListBean> signs);
    }

    private final Context context;
    private final String areaId;
    private final String belongSource;
    /**
     * May be null; if it is still null when onResult runs, the loaded signs are dropped without
     * notice.
     */
    private CarSignListener listener;

    public CarSignRequest(Context context, String areaId, String belongSource) {
        this.context = context;
        this.areaId = areaId;
        this.belongSource = belongSource;
    }

    public void setListener(CarSignListener listener) {
        this.listener = listener;
    }

    public void load() {
        Map<String, String> params = new HashMap<>();
        params.put("areaId", areaId);
        params.put("belongSource", belongSource);
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        // The same request type CarStatusRequest sets for its count call.
        task.setRequestType(2);
        task.setCallback(this);
        task.execute(ApiUrls.carSignListUrl, params);
    }

    @Override
    public void onResult(Map<String, Object> result, Map<String, String> headers) {
        try {
            if (result != null && "success".equals(result.get("result"))) {
                // The model value is turned into text and parsed again into a map before
                // carSignList is read from it, itself as text.
                Map<String, Object> model = JsonUtils.jsonToMap(String.valueOf(result.get("model")));
                List<CarSignListBean> signs = JsonUtils.fromJson(String.valueOf(model.get("carSignList")),
                        new TypeToken<List<CarSignListBean>>() {
                        });
                if (listener != null) {
                    listener.onCarSignsLoaded(signs);
                }
            } else {
                // Without a result the generic system error text is shown; otherwise the server's
                // message, which shows as "null" when absent, since String.valueOf turns null into
                // that text.
                CommonUtils.showToast(context, result == null ? context.getString(R.string.system_error) : String.valueOf(result.get("message")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any decoding failure, including a listener that throws, ends here with the same
            // system error toast.
            CommonUtils.showToast(context, context.getString(R.string.system_error));
        }
    }
}
