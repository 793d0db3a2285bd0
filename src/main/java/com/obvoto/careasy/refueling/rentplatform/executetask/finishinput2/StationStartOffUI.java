/*
 * Shows the start-off card for a chosen POI, plans a route to it, and reports the start to the
 * server when its button is pressed. The constructor takes a ResourceReleaser hold, and
 * releaseOnce gives it back the first time a route plan succeeds or fails or the card is removed.
 * updateLocation and planRoute feed RoutePlanViewModel, and cancelRoute starts the plan.
 * onRouteSuccess writes the time and distance into the card and draws the route when routing is
 * enabled. startOff posts the POI's address and coordinates with isSelfDrive set to NO, and a
 * "success" reply reaches StartOffCallback.
 */
package com.obvoto.careasy.refueling.rentplatform.executetask.finishinput2;

import android.content.Context;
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
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.ResourceReleaser;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.rentplatform.executetask.bean.ExeTaskStationBean;
import com.obvoto.careasy.refueling.rentplatform.executetask.model.RoutePlanModel;
import com.obvoto.careasy.refueling.rentplatform.executetask.viewmodel.RoutePlanViewModel;

import java.util.HashMap;
import java.util.Map;

public class StationStartOffUI<T extends ViewGroup> extends ViewGroupHolder<T> implements View.OnClickListener, RoutePlanModel.RoutePlanListener {

    private Context context;
    private PoiInfo poi;
    private ExeTaskStationBean stationBean;
    private RoutePlanViewModel routePlanViewModel;
    private StartOffCallback callback;
    private BaiduMap baiduMap;
    private String stationName;
    private boolean routeEnabled = false;
    private boolean locationKnown = false;
    /**
     * Set by the first releaseOnce, so later route results or removeUI do not release the hold a
     * second time.
     */
    private boolean released = false;
    /**
     * Holds the last non-null point passed to updateLocation.
     */
    private LatLng location;

    private T rootView;
    private View uiView;
    private TextView nameText;
    private TextView addressText;
    private TextView minMileText;
    private BigButton startOffButton;

    public StationStartOffUI(Context context, PoiInfo poi, ExeTaskStationBean stationBean) {
        this.context = context;
        // Acquired at construction and released once, when a route plan ends or the card is removed.
        ResourceReleaser.getInstance(this.context).acquire();
        this.poi = poi;
        this.stationBean = stationBean;
        routePlanViewModel = new RoutePlanViewModel(context);
        routePlanViewModel.setListener(this);
    }

    public void updateLocation(LatLng latLng) {
        if (latLng != null) {
            this.location = latLng;
            locationKnown = true;
            // The point becomes the view model's selected point; a null keeps the old point but
            // makes cancelRoute skip planning.
            routePlanViewModel.setSelectedPoi(latLng);
        } else {
            locationKnown = false;
        }
    }

    public void setCallback(StartOffCallback callback) {
        // Has to be set before a start-off request can succeed, because the success path calls it
        // directly.
        this.callback = callback;
    }

    @Override
    public void onRouteSuccess(String time, String mile) {
        // Runs on every successful plan; the release happens only once.
        releaseOnce();
        // minMileText is assigned in showUI, so route results are expected only after the card is
        // shown; the string takes time, then distance, replacing the "--" placeholders.
        minMileText.setText(context.getString(R.string.car_easy_refueling_execute_start_off_min_mile, time, mile));
        if (routeEnabled) {
            if (baiduMap != null) {
                routePlanViewModel.drawRoute(baiduMap);
            } else {
                // A missing map is logged with a new exception for its stack trace, not thrown.
                Log.e("StationStartOffUI", "routePlanSuccess: ", new RuntimeException("StationStartOffUI`s mBaiduMap can not be null."));
            }
        }
    }

    public void setRouteEnabled(boolean routeEnabled) {
        this.routeEnabled = routeEnabled;
    }

    public void setBaiduMap(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void planRoute(String startAddress, LatLng latLng) {
        routePlanViewModel.setLocation(startAddress, latLng);
    }

    public void showUI(T rootView) {
        this.rootView = rootView;
        LayoutInflater.from(context).inflate(R.layout.refueling_start_off, this.rootView, true);
        uiView = this.rootView.findViewById(R.id.start_off_rl);

        //拦截点击，防止穿透到下层
        this.rootView.findViewById(R.id.bottom_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        this.rootView.findViewById(R.id.top_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        nameText = (TextView) uiView.findViewById(R.id.start_off_station_name_tv);
        addressText = (TextView) uiView.findViewById(R.id.start_off_station_address_tv);
        minMileText = (TextView) uiView.findViewById(R.id.start_off_min_and_mile_tv);

        // Kept so the start-off request can send the POI name as stationName.
        stationName = poi.name;
        nameText.setText(poi.name);
        addressText.setText(poi.address);
        // Time and distance read "--" until a route plan succeeds.
        minMileText.setText(context.getString(R.string.car_easy_refueling_execute_start_off_min_mile, "--", "--"));

        startOffButton = (BigButton) uiView.findViewById(R.id.start_off_exe_bt);
        startOffButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the start button sends a request, even if this listener is attached to other views.
        if (v.getId() == R.id.start_off_exe_bt) {
            startOff();
        }
    }

    private void startOff() {
        Log.i("StationStartOffUI", "startOff: mStationStartOffUI.removeUI();");
        Map<String, Object> map = new HashMap<>();
        map.put("oilId", stationBean.getOilId());
        // Without a POI location the request still goes out, but without startAddress, lat and
        // lng, and this is only logged.
        if (poi != null && poi.location != null) {
            map.put("startAddress", poi.address);
            map.put("lat", "" + poi.location.latitude);
            map.put("lng", "" + poi.location.longitude);
        } else {
            Log.e("StationStartOffUI", "startOff: ", new RuntimeException("poiInfo.location is null"));
        }
        map.put("isSelfDrive", "NO");
        map.put("stationName", stationName);
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(context, null);
        httpRequestTask2.setDialogMode(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> map, Map<String, String> extras) {
                String result = null;
                try {
                    // A missing result key throws and is caught, so result stays null and no
                    // callback runs; a failed reply shows the server's message.
                    result = map.get("result").toString();
                    if (!"success".equals(result)) {
                        String msg = map.get("message").toString();
                        CommonUtils.showToast(context, msg);
                    }
                } catch (Exception e) {
                    Log.e("StationStartOffUI", "postFormComplete: ", e);
                    CommonUtils.showToast(context, context.getString(R.string.data_exception));
                }
                if ("success".equals(result)) {
                    callback.onStartOff();
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.goToFuelV2Url, map);
    }


    public void removeUI() {
        // Releases before detaching; if a route result has already released the hold, this does
        // nothing.
        releaseOnce();
        rootView.removeView(uiView);
    }

    private void releaseOnce() {
        if (!released) {
            released = true;
            ResourceReleaser.getInstance(context).release();
        }
    }

    public void cancelRoute() {
        // Starts a plan only after updateLocation has supplied a non-null point.
        if (locationKnown) {
            routePlanViewModel.startRoutePlan();
        }
    }

    @Override
    public void onRouteFailed() {
        // A failed plan also ends the hold, so it is released even when no route arrives.
        releaseOnce();
    }

    public interface StartOffCallback {
        void onStartOff();
    }

}
