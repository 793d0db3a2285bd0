/*
 * Collects an origin, destination and callback, starts a route search on a fresh RoutePlanModel,
 * and later draws the found route on a BaiduMap with or without traffic colouring. The setters
 * must run before a start call; without a destination, only an error is logged and no model is
 * created. drawRoute uses the latest model together with the traffic flag stored by the last start
 * call, so it requires a prior successful start.
 */
package com.obvoto.careasy.baselib.siwuperson.travel.viewmodel;

import android.content.Context;
import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.obvoto.careasy.baselib.siwuperson.travel.model.RoutePlanModel;

public class RoutePlanViewModel {

    private Context context;

    private String placeName;

    private RoutePlanModel model;

    private LatLng origin;

    private LatLng destination;

    private RoutePlanModel.RouteCallback callback;

    private boolean trafficEnabled = false;

    public RoutePlanViewModel(Context context) {
        this.context = context;
    }


    public void setCallback(RoutePlanModel.RouteCallback callback) {
        this.callback = callback;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setOrigin(LatLng origin) {
        this.origin = origin;
    }

    public void setDestination(LatLng destination) {
        this.destination = destination;
    }

    public void startRoute(){
        // Resets the flag so a plain start after a traffic start draws without traffic.
        trafficEnabled = false;
        if (destination != null){
            // A new model per search, so drawRoute draws only the route from the latest search;
            // origin is passed as is, even if null.
            model = new RoutePlanModel(context);
            model.setCallback(callback);
            model.searchRoute(origin,destination);
        } else {
            Log.e("StationStartOffViewMode", "startGetData: mEnd can not be null,please RoutePlanViewModel.setDesLatLng()");
        }
    }

    public void startRouteWithTraffic(boolean trafficEnabled){
        this.trafficEnabled = trafficEnabled;
        if (destination != null){
            model = new RoutePlanModel(context);
            model.setCallback(callback);
            model.searchRoute(origin, destination);
        } else {
            Log.e("StationStartOffViewMode", "startGetData: mEnd can not be null,please RoutePlanViewModel.setDesLatLng()");
        }
    }

    /**
     * Throws if no start call has created a model yet.
     */
    public void drawRoute(BaiduMap mBaiduMap){
        model.drawRoute(mBaiduMap,trafficEnabled);
    }
}
