/*
 * Fetches car types and estimated fares for an online car order in two steps. First it plans a
 * route between the order's pickup and drop-off coordinates. Then it turns the route's duration
 * and distance into an estimate-fee request. The response is parsed into SelectCarTypeBean items
 * and passed to a Callback2. setCallback should come before bindOrder, because bindOrder starts
 * the chain and every later result goes to that callback.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.model;

import android.content.Context;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.PreOrderInfoBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.SelectCarTypeBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBean;
import com.obvoto.careasy.baselib.siwuperson.travel.model.RoutePlanModel;
import com.obvoto.careasy.baselib.siwuperson.travel.viewmodel.RoutePlanViewModel;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车型报价查询实现类. </br>
 */

public class CarTypeQueryPresenter implements HttpRequestTask2.RequestCallback, RoutePlanModel.RouteCallback {

    private Context context;
    private Callback2 callback;
    private List<SelectCarTypeBean> carTypeList;
    /**
     * Set by bindOrder and read again in onRouteReady to get the order's start time.
     */
    private OnlineOrderBean orderBean;
    /**
     * Assigned only when bindOrder receives a non-null contract, and sent as the "organId" request
     * parameter.
     */
    private String organId;

    public CarTypeQueryPresenter(Context context, List<SelectCarTypeBean> carTypeList) {
        this.context = context;
        this.carTypeList = carTypeList;
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    /**
     * Route planning starts only for a non-null contract; with a null contract the order is stored
     * but no request is made.
     */
    public void bindOrder(PreOrderInfoBean mOrderContract, OnlineOrderBean mOrderBean) {
        this.orderBean = mOrderBean;

        if (mOrderContract != null) {
            organId = mOrderContract.getOnlineCarOrganBaseDTO().getOrganId();
            planRoute(orderBean);
        }
    }

    /**
     * 请求报价
     * @param orderBean 预订单
     */
    public void planRoute(OnlineOrderBean orderBean) {
        // Both addresses are required; without them a toast is shown and the method returns
        // without notifying the callback.
        if (null == orderBean.getUpAddress() || null == orderBean.getDownAddress()) {
            Log.e("zlx", "routePlan: ", new RuntimeException("address is null"));
            CommonUtils.showToast(context, R.string.person_travel_address_null);
            return;
        }

        RoutePlanViewModel routePlanViewModel = new RoutePlanViewModel(context);
        routePlanViewModel.setCallback(this);
        // Latitude and longitude arrive as strings and go through Double.parseDouble, so a
        // non-numeric value throws NumberFormatException.
        LatLng onLatLng = new LatLng(Double.parseDouble(orderBean.getUpAddress().getLat()), Double.parseDouble(orderBean.getUpAddress().getLng()));
        routePlanViewModel.setOrigin(onLatLng);
        LatLng offLatLng = new LatLng(Double.parseDouble(orderBean.getDownAddress().getLat()), Double.parseDouble(orderBean.getDownAddress().getLng()));
        routePlanViewModel.setDestination(offLatLng);
        // Route results come back to this presenter through onRouteReady or onRouteFailed.
        routePlanViewModel.startRoute();
    }

    /**
     * 查询车型
     */
    private void queryCarTypes(String organId, String startDate, long mills, String estimateMile, String billStandardPriceType) {
        // When offline, no request is sent and only onNoNetwork is reported, and only if a
        // callback has been set.
        if (NetworkUtil2.isNetworkAvailable(context)) {
            HttpRequestTask2 task = new HttpRequestTask2(context, null);
            Map<String, String> map = new HashMap<>();
            map.put("organId", organId);
            map.put("startDate", startDate);
            map.put("mills", String.valueOf(mills));
            map.put("estimateMile", estimateMile);
            map.put("billStandardPriceType", billStandardPriceType);
            task.setRequestMode(0);
            // The server response is delivered to onRequestComplete.
            task.setCallback(this);
            task.execute(ApiUrls.estimateFeeUrl, map);
        } else {
            if (null != callback) {
                callback.onNoNetwork();
            }
        }
    }

    @Override
    public void onRequestComplete(Map<String, Object> infoMap, Map<String, String> pairsMap) {
        // A null info map is reported as no network, not as a failure.
        if (infoMap != null) {
            String result = (String) infoMap.get("result");

            // Only the exact result "success" counts; any other value shows the server message and
            // ends in onFailed.
            if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                String detailInfo = (String) infoMap.get("model");

                if (!JsonUtils.isEmpty(detailInfo)) {

                    Map<String, Object> map = JsonUtils.parseToMap(detailInfo);

                    // The car type list is held inside the "model" JSON as the
                    // "carCarTypeBaseDTOList" entry and is deserialized on its own.
                    String carTypeInfo = (String) map.get("carCarTypeBaseDTOList");

                    final List<SelectCarTypeBean> carModelBeans = JsonUtils.fromJson(carTypeInfo, new TypeToken<List<SelectCarTypeBean>>() {
                    });

                    callback.onCarTypesLoaded(carModelBeans);
                } else {
                    callback.onFailed();
                }
            } else {

                String message = (String) infoMap.get("message");
                CommonUtils.showToastMessage(context, message);
                callback.onFailed();

            }
        } else {
            callback.onNoNetwork();
        }
    }

    /**
     * Converts the route into request parameters; for example, a duration of 600 gives mills
     * 600000.
     */
    @Override
    public void onRouteReady(int mRouteDuration, int mRouteDistance) {
        //输出线路规划结果
        long mills = mRouteDuration * 1000;

        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足
        // Metres become kilometres with two decimals, so 5000 gives "5.00" and 12340 gives
        // "12.34".
        float km1 = (float) mRouteDistance / (float) 1000;
        String estimateMile = decimalFormat.format(km1);// format 返回的是字符串

        String startDate = orderBean.getStartTime();
        // An order with no start time is priced from the current date and time.
        if (JsonUtils.isEmpty(startDate)) {
            startDate = DateUtils.getCurrentDateTime();
        }
        // The billing price type is always "SHORTRENT" on this path.
        queryCarTypes(organId, startDate, mills, estimateMile, "SHORTRENT");
    }

    /**
     * A failed route ends the flow: no request is sent and no callback method is called.
     */
    @Override
    public void onRouteFailed() {
        // 路线规划失败时不做处理
    }

    /**
     * Receives the outcome of a fare query, either a loaded car type list, a failure, or a
     * no-network condition.
     */
    public interface Callback2 {
        void onFailed();

        void onNoNetwork();

        void onCarTypesLoaded(List<SelectCarTypeBean> carmodelsBeans);
    }
}
