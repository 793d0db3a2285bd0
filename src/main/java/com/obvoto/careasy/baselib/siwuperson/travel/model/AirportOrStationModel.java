/*
 * Fetches the flights or trains for a city from the airport-and-station endpoint and keeps the
 * parsed list for the view. requestData builds the city, type, fnum and date parameters from the
 * shared apply data for applyKey. It then starts an HttpRequestTask2 with this model as callback.
 * onFormComplete parses the reply into airports and tells the AirportCallback to refresh or to
 * report failure. The view reads the result through getAirports, so it should read only after
 * onAirportsLoaded.
 */
package com.obvoto.careasy.baselib.siwuperson.travel.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.travel.bean.AirportOrStationBean;
import com.obvoto.careasy.baselib.siwuperson.travel.bean.SingleApplyDataBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 航班/车次列表 Model 职责：请求数据、存储数据、修改数据、通知View层（回调）
 */
public class AirportOrStationModel implements HttpRequestTask2.RequestCallback {

    private AirportCallback callback; // 回调View层
    private Context context;
    /**
     * Set by each requestData call that finds a network. onFormComplete uses it to clear the
     * flight or train number when the server rejects the query, and it stays null until then.
     */
    private SingleApplyDataBean applyData;
    private String applyKey; // 当前用车类型的key
    /**
     * getAirports returns this same list instance, which is cleared and refilled on every
     * response, so anyone holding the reference sees each change.
     */
    private List<AirportOrStationBean> airports = new ArrayList<>(); // 航班列表数据

    /**
     * 初始化
     */
    public AirportOrStationModel(Context context, AirportCallback callback, String applyKey) {
        this.callback = callback;
        this.applyKey = applyKey;
        this.context = context;
    }

    // 请求航班/车次数据
    public void requestData(String cityName) {
        if (JsonUtils.isEmpty(cityName)) {
            return;
        }
        if (NetworkUtil2.isNetworkAvailable(context)) {

            Map<String, String> params = new HashMap<>();

            // Every occurrence of the R.string.city_n text is removed before the city is sent to
            // the server.
            if (cityName.contains(context.getString(R.string.city_n))) {
                cityName = cityName.replace(context.getString(R.string.city_n), "");
            }
            params.put("city", cityName);

            String type = "";
            String fnum = "";
            String date = "";
            applyData = ApplyDataHolder.getInstance().getApplyData(applyKey); //获取当前的用车类型
            if (applyData != null) {
                type = (applyData.getApplyType());
                fnum = (applyData.getFlightOrTrainNum());     // 航班号或者车次号
                // The apply time gets ":00" appended and is parsed with a day-only pattern, so
                // parsing stops after the day and only that part is formatted back. A time of the
                // form yyyy-MM-dd HH:mm is therefore sent as yyyy-MM-dd. If parsing throws, date
                // keeps the full text with the appended seconds.
                if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(applyData.getTime()))) {
                    date = applyData.getTime();
                    SimpleDateFormat simpleDateFormat;
                    date = date + ":00";
                    try {
                        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        date = simpleDateFormat.format(simpleDateFormat.parse(date));
                    } catch (Exception e) {
                        Log.e("AirportOrStationModel", "requestData: ", e);
                    }

                }
            }

            // type, fnum and date stay empty strings when no apply data exists for applyKey, but
            // they are still sent.
            params.put("type", type);

            params.put("fnum", fnum);
            params.put("date", date);

            HttpRequestTask2 task = new HttpRequestTask2(context, null);
            task.setMode(0);
            task.setCallback(this);
            task.execute(ApiUrls.airPortAndStationUrl, params);
        } else {
            CommonUtils.showToast(context, context.getString(R.string.netexception));
        }
    }

    @Override
    public void onFormComplete(Map<String, Object> map, Map<String, String> map1) {
        try {
            // The list is cleared before the result is checked, so a failed or unparsable reply
            // leaves it empty.
            airports.clear();
            // A missing result or message key makes toString throw, and the catch below turns that
            // into the data_exception toast with no callback.
            String result = map.get("result").toString();
            String message = map.get("message").toString();
            if (!"success".equals(result)) {
                if (this.applyData != null) {
                    this.applyData.setFlightOrTrainNum("");
                }
                if (callback != null) {
                    callback.onDataFailed();
                }
                CommonUtils.showToast(context, message);
                return;
            }
            String dataStr = map.get("model").toString();
            // A null or "{}" model still triggers onAirportsLoaded, so the view refreshes to an empty
            // list.
            if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(dataStr)) && !"{}".equals(dataStr)) {
                // The model JSON is read as a map, and its locationMsg entry is turned back into
                // text and parsed as a list of beans.
                List<AirportOrStationBean> beans = JsonUtils.fromJson(JsonUtils.toMap
                        (dataStr).get("locationMsg").toString(), new TypeToken<List<AirportOrStationBean>>() {
                });

                if (beans != null) {
                    airports.addAll(beans);
                }
                if (callback != null) {
                    callback.onAirportsLoaded();
                }
            } else {
                if (callback != null) {
                    callback.onAirportsLoaded();
                }
            }
        } catch (Exception e) {
            Log.e("AirportOrStationModel", "postFormComplete: ", e);
            CommonUtils.showToastRes(context, R.string.data_exception);
        }
    }

    // 刷新列表界面 回调 （刷新界面）
    public interface AirportCallback {

        void onAirportsLoaded();

        void onDataFailed();
    }



    // 航班/车次列表数据
    public List<AirportOrStationBean> getAirports() {
        return airports;
    }
}
