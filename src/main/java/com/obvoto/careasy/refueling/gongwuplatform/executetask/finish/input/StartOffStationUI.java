/*
 * Shows a departure panel with a POI's name and address and an estimated time and distance line,
 * and submits the departure when the execute button is clicked. A ResourceReleaser hold is taken
 * in the constructor and released when a route plan succeeds; that success also replaces the "--"
 * placeholders with the planned minute and distance. The submission posts the POI's address and
 * coordinates, the current time and stored user fields. StartOffCallback is called only when the
 * server answers "success". initView must run before route results arrive, since
 * onRoutePlanSuccess writes to minMileTv.
 */
package com.obvoto.careasy.refueling.gongwuplatform.executetask.finish.input;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.obvoto.careasy.baselib.base.ViewGroupHolder;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.ResourceReleaser;
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.bean.ExeTaskStationBean;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.model.RoutePlanModel;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.viewmodel.RoutePlanViewModel;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 出发前往加油站界面
 */
public class StartOffStationUI<T extends ViewGroup> extends ViewGroupHolder<T> implements View.OnClickListener, RoutePlanModel.OnRoutePlanListener {
    private Context context;
    private T rootView;
    private View uiView;
    /**
     * Source of both the displayed name and address and the start address and coordinates sent by
     * submitStartOff.
     */
    private PoiInfo poi;

    /**
     * 路线是否需要绘制
     */
    private boolean drawRoute = false;

    private TextView stationNameTv;
    private TextView stationAddressTv;
    private TextView minMileTv;
    private BigButton exeButton;

    private String stationName;
    private BaiduMap baiduMap;
    private LatLng location;
    private ExeTaskStationBean station;
    private StartOffCallback callback;

    private RoutePlanViewModel routePlanViewModel;
    private boolean hasLocation = false;

    public StartOffStationUI(Context context, PoiInfo poi, ExeTaskStationBean station) {
        this.context = context;
        // The only release in this class is in onRoutePlanSuccess, so the hold lasts until a route
        // plan succeeds.
        ResourceReleaser.getInstance(this.context).acquire();
        this.poi = poi;
        this.station = station;

        routePlanViewModel = new RoutePlanViewModel(context);
        routePlanViewModel.setRoutePlanListener(this);
    }

    @Override
    public void onRoutePlanFail() {

    }

    public void initRoutePlan(LatLng pointLocation) {
        // A null point clears hasLocation, so startRoutePlan does nothing; otherwise the point is
        // kept and the view model is initialised with it.
        if (pointLocation != null) {
            location = pointLocation;
            hasLocation = true;
            routePlanViewModel.initRoutePlan(pointLocation);
        } else {
            hasLocation = false;
        }
    }

    public void setStartOffCallback(StartOffCallback callback) {
        this.callback = callback;
    }

    /**
     * Called only after a departure submission returns a result of exactly "success".
     */
    public interface StartOffCallback {
        void onStartOffSuccess();
    }

    @Override
    public void onRoutePlanSuccess(String minute, String distance) {
        // Ends the constructor's hold. The minute and distance fill the same template that
        // initView first filled with "--".
        ResourceReleaser.getInstance(context).release();
        minMileTv.setText(context.getString(R.string.car_easy_refueling_execute_start_off_min_mile, minute, distance));
        if (drawRoute) {
            if (baiduMap != null) {
                routePlanViewModel.drawRoute(baiduMap);
            } else {
                Log.e("StationStartOffUI", "routePlanSuccess: ", new RuntimeException("StationStartOffUI`s mBaiduMap can not be null."));
            }
        }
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
     * Forwards to the view model without checking hasLocation.
     */
    public void planRoute(String retry , LatLng lng){
        routePlanViewModel.planRoute(retry, lng);
    }


    public void initView(T vGroup) {
        rootView = vGroup;
        LayoutInflater.from(context).inflate(R.layout.refueling_start_off, rootView, true);
        uiView = rootView.findViewById(R.id.start_off_rl);
        // 防止点击穿透
        rootView.findViewById(R.id.bottom_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The top area swallows clicks in the same way as the bottom area.
        rootView.findViewById(R.id.top_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        stationNameTv = (TextView) uiView.findViewById(R.id.start_off_station_name_tv);
        stationAddressTv = (TextView) uiView.findViewById(R.id.start_off_station_address_tv);
        minMileTv = (TextView) uiView.findViewById(R.id.start_off_min_and_mile_tv);

        stationName = poi.name;
        stationNameTv.setText(poi.name);
        stationAddressTv.setText(poi.address);
        // Placeholder text until onRoutePlanSuccess supplies real values.
        minMileTv.setText(context.getString(R.string.car_easy_refueling_execute_start_off_min_mile, "--", "--"));

        exeButton = (BigButton) uiView.findViewById(R.id.start_off_exe_bt);
        exeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The execute button is the only view this listener is attached to.
        if (v.getId() == R.id.start_off_exe_bt) {
            submitStartOff();
        }
    }

    /**
     * Each click sends a new request. startTime is the device's current time in "yyyy-MM-dd
     * HH:mm:ss", coordinates become strings by concatenation with "", and isSelfDrive is always
     * "NO".
     */
    private void submitStartOff() {
        SharedPreferences prefs = CommonUtils.getSharedPreferences(context, "user_info_car");
        String addUserRealName = prefs.getString("applyUserRealName", "");
        String strUserId = prefs.getString("userid", "");

        String startTime = DateUtils.format("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());

        Map<String, Object> params = new HashMap<>();
        params.put("isNeedInterceptUrl", "YES");
        params.put("applyId", station.getOilId());
        params.put("startAddress", poi.address);
        params.put("startLatitude", "" + poi.location.latitude);
        params.put("startLongitude", ""+ poi.location.longitude);
        params.put("isSelfDrive", "NO");
        params.put("startTime", startTime);
        params.put("addUserId", strUserId);
        params.put("addRealName", addUserRealName);

        HttpRequestTask httpRequestTask = new HttpRequestTask(context, null);
        httpRequestTask.setRequestMode(0);
        httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                // state stays null if "result" is absent or toString fails; the catch then shows a
                // generic toast and no callback follows.
                String state = null;
                try {
                    state = result.get("result").toString();
                    if (!"success".equals(state)) {
                        String message = result.get("message").toString();
                        CommonUtils.showToast(context, message);
                    }
                } catch (Exception e) {
                    Log.e("StationStartOffUI", "postFormComplete: ", e);
                    CommonUtils.showToast(context, context.getString(R.string.data_exception));
                }
                if ("success".equals(state)) {
                    // Used without a null check, so setStartOffCallback must have been called
                    // before a successful response arrives.
                    callback.onStartOffSuccess();
                }
            }
        });
        httpRequestTask.execute(ApiUrls.oilCheckGoToOilUrl, params);
    }

    /**
     * 销毁view
     */
    public void destroy() {
        // Removes only the inflated panel from the container given to initView, which must have
        // run first.
        rootView.removeView(uiView);
    }

    /**
     * 已有定位时开始路径规划
     */
    public void startRoutePlan(){
        if (hasLocation){
            routePlanViewModel.startRoutePlan();
        }
    }

}
