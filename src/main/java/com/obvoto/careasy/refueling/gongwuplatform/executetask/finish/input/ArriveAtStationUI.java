/*
 * Shows an arrival panel with the station address, way, money and type text and a slide button.
 * Completing the slide reverse-geocodes the station's coordinates, then posts an arrival check to
 * the server. Only a result of exactly "success" forwards onSlipSuccess to the caller's listener.
 * A ResourceReleaser hold covers that whole chain. Route planning is delegated to
 * RoutePlanViewModel, and a route is drawn only when drawRoute is set and a BaiduMap was supplied.
 * initView must run before setSlipFinishListener or destroy, because both use views that initView
 * assigns.
 */
package com.obvoto.careasy.refueling.gongwuplatform.executetask.finish.input;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.obvoto.careasy.baselib.base.ViewGroupHolder;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.ResourceReleaser;
import com.obvoto.careasy.baselib.view.SlideRightButton;
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.bean.ExeTaskStationBean;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.model.ReverseGeoCodeModel;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.model.RoutePlanModel;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.viewmodel.RoutePlanViewModel;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Generic over the container type, so initView can inflate into whatever ViewGroup the caller
 * passes, and destroy later removes the inflated panel from that same group.
 */
public class ArriveAtStationUI<T extends ViewGroup> extends ViewGroupHolder<T> implements SlideRightButton.SlipFinishListener, ReverseGeoCodeModel.ReverseGeoCodeCallback, RoutePlanModel.OnRoutePlanListener {
    private String stationAddress;
    private String wayText;
    private String moneyText;
    private String typeText;
    private Context context;
    private T rootView;
    private View uiView;

    /**
     * 路线是否需要绘制
     */
    private boolean drawRoute = false;

    /**
     * Turns a numeric money string into two decimals, e.g. "12.5" becomes "12.50" and "8" becomes
     * "8.00".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("0.00");

    private BaiduMap baiduMap;
    private SlideRightButton slideButton;
    private SlideRightButton.SlipFinishListener slipFinishListener;
    private RoutePlanViewModel routePlanViewModel;
    private ExeTaskStationBean station;
    private ReverseGeoCodeModel reverseGeoCodeModel;
    /**
     * Written only by initRoutePlan; while it is false, startRoutePlan does nothing.
     */
    private boolean hasLatLng = false;

    public ArriveAtStationUI(Context context, String stationAddress, String wayText, String moneyText, String typeText, ExeTaskStationBean station) {
        this.context = context;
        this.stationAddress = stationAddress;
        this.wayText = wayText;
        this.moneyText = moneyText;
        this.typeText = typeText;
        this.station = station;
        routePlanViewModel = new RoutePlanViewModel(context);
        // Registering here means onRoutePlanSuccess and onRoutePlanFail receive the results of
        // every later initRoutePlan, planRoute or startRoutePlan call.
        routePlanViewModel.setRoutePlanListener(this);
    }



    @Override
    public void onRoutePlanFail() {

    }

    @Override
    public void onSlipMove() {
        if (slipFinishListener != null) {
            slipFinishListener.onSlipMove();
        }
    }

    @Override
    public void onSlipCancel() {
        if (slipFinishListener != null) {
            slipFinishListener.onSlipCancel();
        }
    }

    @Override
    public void onSlipSuccess() {
        // Started here and stopped in the request callback, so it stays active across the geocode
        // and the network round trip; a geocode failure releases it as well.
        ResourceReleaser.getInstance(context).acquire();

        // Created on the first completed slide, with this object as its callback, so that
        // onAddressResolved or onResolveFailed continues the flow.
        if (reverseGeoCodeModel == null) {
            reverseGeoCodeModel = new ReverseGeoCodeModel(context);
            reverseGeoCodeModel.setCallback(this);
        }
        // The station's stored coordinates are geocoded, not the user's position.
        reverseGeoCodeModel.requestReverseGeoCode(new LatLng(station.getLat(), station.getLng()));
    }

    public void setSlipFinishListener(SlideRightButton.SlipFinishListener listener) {
        slipFinishListener = listener;
        // Requires initView to have run, because slideButton is only assigned there.
        slideButton.setSlipFinishListener(this);
    }

    @Override
    public void onAddressResolved(double lat, double lng, String address, String area) {
        SharedPreferences prefs = CommonUtils.getSharedPreferences(context, "user_info_car");
        String addUserRealName = prefs.getString("applyUserRealName", "");
        String strUserId = prefs.getString("userid", "");

        Map<String, Object> params = new HashMap<>();
        params.put("isNeedInterceptUrl", "YES");
        params.put("applyId", station.getOilId());
        params.put("addUserId", strUserId);
        params.put("addRealName", addUserRealName);

        HttpRequestTask httpRequestTask = new HttpRequestTask(context, null);
        httpRequestTask.setRequestMode(2);
        httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result1) {
                // Released before the response is inspected, so the hold taken in onSlipSuccess
                // ends whatever the server returns.
                ResourceReleaser.getInstance(context).release();
                if (slideButton != null) {
                    slideButton.resetIconPosition();
                }
                // state stays null if "result" is absent or toString fails; the catch shows a
                // generic toast and the later else branch resets the slider.
                String state = null;
                try {
                    state = result1.get("result").toString();
                    if (!"success".equals(state)) {
                        String message = result1.get("message").toString();
                        CommonUtils.showToast(context, message);
                    }
                } catch (Exception e) {
                    Log.e("StationArriveAtUI", "postFormComplete: ", e);
                    CommonUtils.showToast(context, context.getString(R.string.data_exception));
                    if (slideButton != null) {
                        slideButton.resetIconPosition();
                    }
                }
                // Only an exact "success" destroys the geocode model and notifies the outer
                // listener. Any other value, including null after an exception, leaves the slider
                // at its start for another attempt.
                if ("success".equals(state)) {
                    if (reverseGeoCodeModel != null) {
                        reverseGeoCodeModel.destroy();
                    }
                    if (slipFinishListener != null) {
                        slipFinishListener.onSlipSuccess();
                    }
                } else {
                    if (slideButton != null) {
                        slideButton.resetIconPosition();
                    }
                }
            }
        });
        httpRequestTask.execute(ApiUrls.oilCheckArriveOilStationUrl, params);
    }

    @Override
    public void onResolveFailed() {
        ResourceReleaser.getInstance(context).release();
        if (slideButton != null) {
            slideButton.resetIconPosition();
        }
        CommonUtils.showToast(context, context.getString(R.string.car_easy_refueling_address_geo_code_fail));
    }

    /**
     * 设置路线是否需要绘制
     */
    public void setDrawRoute(boolean isDraw) {
        drawRoute = isDraw;
    }

    /**
     * 设置需要绘制路线时必需的百度地图对象
     */
    public void setBaiduMap(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /**
     * 销毁view
     */
    public void destroy() {
        // Uses uiView and rootView, which are only set by initView.
        Log.i("StationArriveAtUI", "mUIView.hashCode(): " + uiView.hashCode());
        Log.i("StationArriveAtUI", "mRootView.hashCode(): " + rootView.hashCode());
        rootView.removeView(uiView);
    }

    /**
     * Inflates the layout attached to vGroup, then fills the text views once from the values given
     * to the constructor.
     */
    public void initView(T vGroup) {
        rootView = vGroup;
        LayoutInflater.from(context).inflate(R.layout.refueling_arrive_at, rootView, true);
        uiView = rootView.findViewById(R.id.arrive_at_rl);
        // 防止点击穿透
        rootView.findViewById(R.id.top_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        TextView addressText = (TextView) uiView.findViewById(R.id.arrive_at_station_address_tv);
        TextView wayTv = (TextView) uiView.findViewById(R.id.arrive_at_station_way_tv);
        TextView moneyTv = (TextView) uiView.findViewById(R.id.arrive_at_station_money_tv);
        TextView typeTv = (TextView) uiView.findViewById(R.id.arrive_at_station_type_tv);

        // The literal string "null" is treated like an empty address and shows "--".
        if (!TextUtils.isEmpty(stationAddress) && !"null".equals(stationAddress)) {
            addressText.setText(stationAddress);
        } else {
            addressText.setText("--");
        }
        wayTv.setText(wayText);
        if (!TextUtils.isEmpty(moneyText) && !"null".equals(moneyText)) {
            // "-1" is a special value that shows the oil_money_full string instead of an amount.
            if ("-1".equals(moneyText)) {
                moneyTv.setText(context.getString(R.string.oil_money_full));
            } else {
                try {
                    // The formatted value overwrites the field. If parsing fails, the exception is
                    // only logged and the raw text is shown, e.g. "abc" stays "abc".
                    moneyText = moneyFormat.format(Double.valueOf(moneyText));
                } catch (Exception e) {
                    Log.e("StationArriveAtUI", "showOrderCheckInfo: ", e);
                }
                moneyTv.setText(context.getString(R.string.car_easy_refueling_order_money, moneyText));
            }
        } else {
            moneyTv.setText(context.getString(R.string.car_easy_refueling_order_money, "--"));
        }
        typeTv.setText(typeText);

        // This assignment is what setSlipFinishListener and the request callback rely on; the
        // button is made slidable here.
        slideButton = (SlideRightButton) uiView.findViewById(R.id.arrive_at_station_bt);
        slideButton.setPadding(20, 20, 20, 20);
        slideButton.setText(context.getString(R.string.car_easy_refueling_execute_arrive_at_slide));
        slideButton.setSlipIcon(R.drawable.car_easy_icon_yh_normal);
        slideButton.setTextColor(R.color.white);
        slideButton.setSlipAble(true);

    }

    /**
     * 初始化路径规划
     */
    public void initRoutePlan(LatLng userLatLng){
        // A null position clears hasLatLng, so startRoutePlan becomes a no-op; otherwise the view
        // model is initialised with that position.
        if (userLatLng == null){
            hasLatLng = false;
        }else {
            hasLatLng = true;
            routePlanViewModel.initRoutePlan(userLatLng);
        }
    }


    /**
     * Passes straight through to the view model, without the hasLatLng check that startRoutePlan
     * applies.
     */
    public void planRoute(String retry, LatLng userLatLng){
        routePlanViewModel.planRoute(retry, userLatLng);
    }


    public void startRoutePlan(){
        if (hasLatLng){
            routePlanViewModel.startRoutePlan();
        }
    }


    @Override
    public void onRoutePlanSuccess(String minute, String distance) {
        // minute and distance are not shown here; drawing needs both drawRoute and a map, and a
        // missing map is only logged, not thrown.
        if (drawRoute) {
            if (baiduMap != null) {
                routePlanViewModel.drawRoute(baiduMap);
            } else {
                Log.e("StationArriveAtUI", "routePlanSuccess: ", new RuntimeException("StationStartOffUI`s mBaiduMap can not be null."));
            }
        }
    }
}
