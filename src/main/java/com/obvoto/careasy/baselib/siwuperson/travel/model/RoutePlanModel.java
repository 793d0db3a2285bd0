/*
 * Runs a Baidu driving route search between two points and keeps the first route line of the
 * answer. searchRoute starts the search asynchronously with this object as listener.
 * onGetDrivingRouteResult stores the duration, distance and line and reports them through the
 * RouteCallback set with setCallback. drawRoute renders the stored line on a BaiduMap, so it
 * belongs after onRouteReady.
 */
package com.obvoto.careasy.baselib.siwuperson.travel.model;

import android.content.Context;
import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.view.RouteOverlay;

public class RoutePlanModel implements OnGetRoutePlanResultListener {

    public interface RouteCallback {
        void onRouteReady(int duration, int distance);
        void onRouteFailed();
    }

    /**
     * Set only by a successful driving result; it is null before that, and later successful
     * searches replace it.
     */
    private DrivingRouteLine routeLine;
    private RouteCallback callback;
    private Context context;
    /**
     * These keep their values from the last result that had route lines, so onRouteReady reports 0
     * and 0 before any such result.
     */
    private int duration,distance;

    public RoutePlanModel(Context context) {
        this.context = context;
    }

    public void setCallback(RouteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // Any error value other than NO_ERROR, null included, goes to onRouteFailed; the else
        // branch is reached only for NO_ERROR.
        if (drivingRouteResult.error == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR || drivingRouteResult.error == SearchResult.ERRORNO
        .AMBIGUOUS_ROURE_ADDR)
        {
            Log.e("RoutePlanModel", "onGetDrivingRouteResult: ",new RuntimeException(context.getString(R.string.driver_task_a_route_plan_search)));
            if (callback != null) {
                callback.onRouteFailed();
            }
        } else if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR)
        {
            // Only the first returned route line is used. A failure while reading it is logged,
            // and the callback still gets the previous duration and distance.
            if (drivingRouteResult.getRouteLines() != null && drivingRouteResult.getRouteLines().get(0)!=null) {
                try {
                    duration = drivingRouteResult.getRouteLines().get(0).getDuration();
                    distance = drivingRouteResult.getRouteLines().get(0).getDistance();
                    routeLine = drivingRouteResult.getRouteLines().get(0);
                } catch (Exception e) {
                    Log.e("RoutePlanModel", "onGetDrivingRouteResult: ",e);
                }
            }

            if (callback != null) {
                callback.onRouteReady(duration, distance);
            }
        }
    }

    // =================== 路线搜索 ===================
    public void searchRoute(LatLng start, LatLng end) {
        // A new RoutePlanSearch is made per call, so several searches can be pending. Each answer
        // reaches this same listener and overwrites the stored route.
        RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        PlanNode stNode = PlanNode.withLocation(start);
        PlanNode edNode = PlanNode.withLocation(end);
        mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(edNode));
    }

    public void drawRoute(BaiduMap baiduMap, boolean isOther) {
        RouteOverlay routeOverlay = new RouteOverlay(baiduMap, isOther);
        routeOverlay.setRouteLine(routeLine);
        routeOverlay.draw();
    }


    /**
     * Only driving searches are issued, so the other result kinds have no handling.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }


    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }


    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }


}
