/*
 * Looks up airports or stations for a city and keeps the resulting list for the caller.
 * loadLocations builds the city parameter from the keyword, takes type, flight or train number and
 * date from the order found by orderId, and sends the request. onRequestResult refills results and
 * then calls onAirportsLoaded or onFailure on the callback. The caller reads the list with
 * getResults after onAirportsLoaded. The order fetched in loadLocations is reused in the response,
 * where a failed lookup clears its flight or train number.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.order.manager.OnlineOrderManager;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBean;
import com.obvoto.careasy.baselib.siwuperson.travel.bean.AirportOrStationBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AirportOrStationModel implements HttpRequestTask2.RequestCallback {

    private Context context;
    private LocationCallback callback;
    private String orderId;
    private OnlineOrderBean order;
    /**
     * The same list instance is cleared at the start of every response and refilled. A reference
     * obtained from getResults therefore sees later changes.
     */
    private List<AirportOrStationBean> results = new ArrayList<>();

    public interface LocationCallback {

        void onAirportsLoaded();
        void onFailure();
    }

    public AirportOrStationModel(Context context, LocationCallback callback,String orderId) {
        this.callback = callback;
        this.orderId = orderId;
        this.context = context;
    }

    public void loadLocations(String keyword) {
        // With no network the method shows a toast and returns, and the callback is not called.
        if (!NetworkUtil2.isNetworkAvailable(context)) {
            CommonUtils.showToast(context, context.getString(R.string.netexception));

            return;
        }
        Map<String, String> params = new HashMap<>();
        // A null keyword throws NullPointerException here. replace removes every occurrence of the
        // city_n string, so a keyword of a name followed by that string sends just the name.
        boolean contains = keyword.contains(context.getString(R.string.city_n));
        if (contains) {
            params.put("city", keyword.replace(context.getString(R.string.city_n), ""));
        } else {
            params.put("city", keyword);
        }

        // Empty defaults mean the request always carries all four keys, even when no order is
        // found.
        String type = "";
        String fnum = "";
        String date = "";
        order = OnlineOrderManager.getInstance().getOrder(orderId);
        if (order != null) {
            type = order.getType();
            fnum = order.getFlightTrainNumber();
            if(!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(order.getStartTime()))) {
                // Given "yyyy-MM-dd 08:30", this produces "yyyy-MM-dd 08:30:00". parse reads only
                // the leading yyyy-MM-dd, and format writes that back as "yyyy-MM-dd". If parsing
                // fails, the value with ":00" appended is sent.
                date = order.getStartTime() + ":00";
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    date = sdf.format(sdf.parse(date));
                } catch (Exception e) {
                    Log.e("AirportOrStationModel", "requestData: ", e);
                }
            }
        }

        params.put("type", type);
        params.put("fnum", fnum);
        params.put("date", date);
        LogUtils.logLongInfo("mzkml", "参数" + params.toString());

        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(context,null);
        httpRequestTask2.setRequestMode(0);
        httpRequestTask2.setCallback(this);
        httpRequestTask2.execute( ApiUrls.airPortAndStationUrl, params);
    }

    @Override
    public void onRequestResult(Map<String, Object> map, Map<String, String> map1) {
        try {
            results.clear();
            // A null map or a missing key throws NullPointerException here, which falls to the
            // data-exception toast and the failure callback.
            String result = map.get("result").toString();
            String message = map.get("message").toString();
            if ("success".equals(result)) {
                String model = map.get("model").toString();
                // An empty model or a model of "{}" leaves results empty, but still reports
                // onAirportsLoaded rather than onFailure.
                if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(model)) || "{}".equals(model)) {
                    if(callback != null) {
                        callback.onAirportsLoaded();
                    }
                } else {
                    Map<String, Object> modelMap = JsonUtils.parseMap(model);
                    // A missing locationMsg key throws NullPointerException, which leads to the
                    // data_exception toast and onFailure.
                    String airportMsg = modelMap.get("locationMsg").toString();
                    List<AirportOrStationBean> listBeans = JsonUtils.fromJson(airportMsg, new TypeToken<List<AirportOrStationBean>>() {});
                    if (listBeans != null) {
                        results.addAll(listBeans);
                    }

                    if(callback != null) {
                        callback.onAirportsLoaded();
                    }
                }
            } else {
                //获取失败或返回结果不是success  清空航班号
                if (order != null) {
                    // loadLocations reads fnum from this same order object, so the next request
                    // sends an empty fnum.
                    order.setFlightTrainNumber("");
                }
                if(callback != null) {
                    callback.onFailure();
                }
                CommonUtils.showToast(context, message);
            }
        } catch (Exception e) {
            Log.e("AirportOrStationModel", "postFormComplete: ", e);
            CommonUtils.showToast(context, R.string.data_exception);
            if(callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<AirportOrStationBean> getResults() {
        return results;
    }
}
