/*
 * Holds a start point and a destination for a driving route, and hands the search to a new
 * RoutePlanModel each time startRoutePlan runs. planRoute sets the start and initRoutePlan sets
 * the destination. Both come before startRoutePlan. drawRoute needs a model from startRoutePlan
 * and a successful result, which the listener reports through onRoutePlanSuccess.
 */
package com.obvoto.careasy.refueling.gongwuplatform.executetask.viewmodel;

import android.content.Context;
import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.model.RoutePlanModel;

public class RoutePlanViewModel {
    private Context context;
    private String selectedName;
    private LatLng selectedPoi;
    private LatLng location;
    private RoutePlanModel routePlanModel;
    private RoutePlanModel.OnRoutePlanListener callback;

    public void setRoutePlanListener(RoutePlanModel.OnRoutePlanListener callback) {
        this.callback = callback;
    }

    public RoutePlanViewModel(Context context) {
        this.context = context;
    }

    public void planRoute(String selectedName, LatLng latLng) {
        this.selectedName = selectedName;
        this.location = latLng;
    }

    public void startRoutePlan() {
        // Only the destination is checked. Without it, an error is logged and no search starts.
        if (selectedPoi != null) {
            // A new model per call, so drawRoute always draws from the most recent search.
            routePlanModel = new RoutePlanModel(context);
            routePlanModel.setCallback(callback);
            routePlanModel.searchDrivingRoute(location, selectedPoi);
        } else {
            Log.e("StationStartOffViewMode", "setLocation: mSelectPoiInfo can not be null,please RoutePlanViewModel.setSelectPoiInfo()");
        }
    }

    public void initRoutePlan(LatLng selectedPoi) {
        this.selectedPoi = selectedPoi;
    }

    public void drawRoute(BaiduMap baiduMap) {
        // routePlanModel stays null until startRoutePlan has run with a destination set.
        routePlanModel.showRouteOnMap(baiduMap);
    }
}
