/*
 * Holds a start location and a selected destination and plans a route between them, forwarding the
 * planner's callbacks to the caller's listener. Call setLocation and setSelectedPoi before
 * startRoutePlan. drawRoute needs a plan started earlier whose result has arrived.
 */
package com.obvoto.careasy.refueling.rentplatform.executetask.viewmodel;

import android.content.Context;
import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.obvoto.careasy.refueling.rentplatform.executetask.model.RoutePlanModel;

public class RoutePlanViewModel {

    private RoutePlanModel routePlanModel;

    private LatLng location;

    private LatLng selectedPoi;

    private RoutePlanModel.RoutePlanListener listener;

    private String name;

    private Context context;

    public RoutePlanViewModel(Context context) {
        this.context = context;
    }

    public void setListener(RoutePlanModel.RoutePlanListener listener) {
        this.listener = listener;
    }


    public void setLocation(String name, LatLng location) {
        this.name = name;
        this.location = location;
    }

    public void startRoutePlan() {
        // Only the destination is checked; a start location that was never set is passed on as
        // null.
        if (selectedPoi != null) {
            // Each call creates a new model, so drawRoute always draws the latest plan's route.
            routePlanModel = new RoutePlanModel(context);
            routePlanModel.setListener(listener);
            routePlanModel.planRoute(location, selectedPoi);
        } else {
            Log.e("StationStartOffViewMode", "setLocation: mSelectPoiInfo can not be null,please RoutePlanViewModel.setSelectPoiInfo()");
        }
    }

    public void setSelectedPoi(LatLng end) {
        this.selectedPoi = end;
    }

    /**
     * Requires startRoutePlan to have created a model with a destination set.
     */
    public void drawRoute(BaiduMap map) {
        routePlanModel.drawRoute(map);
    }

}
