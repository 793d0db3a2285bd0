/*
 * Plans a driving route between two coordinates with Baidu RoutePlanSearch and reports the first
 * route's distance and duration as strings. planRoute sends an asynchronous request, and
 * onGetDrivingRouteResult stores the first route line and notifies the listener. drawRoute draws
 * that stored line, so it depends on a result having arrived first. Walking, transit, indoor and
 * biking results are ignored.
 */
package com.obvoto.careasy.refueling.rentplatform.executetask.model;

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
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.view.RouteOverlay;

/**
 * 路线规划
 */
public class RoutePlanModel implements OnGetRoutePlanResultListener {

    private RoutePlanListener listener;

    /**
     * Used to format the duration and to show the failure message.
     */
    private Context context;

    /**
     * Last first route line received; read by drawRoute.
     */
    private DrivingRouteLine routeLine;
    private RoutePlanSearch search;
    private String distance;
    private String duration;

    public RoutePlanModel(Context context) {
        this.context = context;
    }

    public interface RoutePlanListener {
        void onRouteSuccess(String duration, String distance);

        void onRouteFailed();
    }

    public void setListener(RoutePlanListener listener) {
        this.listener = listener;
    }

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
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // The whole condition holds only when error is NO_ERROR. Any other code, including an
        // ambiguous address, shows a message and reports failure.
        if (drivingRouteResult.error != null &&
                drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR &&
                drivingRouteResult.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

            if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                if (drivingRouteResult.getRouteLines().get(0) != null) {
                    // Integer division by 1000 keeps whole thousands only; a distance of 2500
                    // becomes "2".
                    distance = String.valueOf((drivingRouteResult.getRouteLines().get(0).getDistance() / 1000));
                    Log.i("RoutePlanModel", "onGetDrivingRouteResult: " + drivingRouteResult.getRouteLines().get(0).getDuration());
                    duration = DateUtils.formatDuration(context, drivingRouteResult.getRouteLines().get(0).getDuration());
                } else {
                    // Placeholders shown when the first route line is null.
                    duration = "--";
                    distance = "--";
                }
                // Stored even when null; drawRoute then gets that null line.
                routeLine = drivingRouteResult.getRouteLines().get(0);
                if (listener != null) {
                    listener.onRouteSuccess(duration, distance);
                }
            }
        } else {
            CommonUtils.showMessageRes(context, R.string.driver_task_a_route_plan_search);
            if (listener != null) {
                listener.onRouteFailed();
            }
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * All calls share one RoutePlanSearch, created on first use. The result comes back on onGetDrivingRouteResult
     * with this object as the listener.
     */
    public void planRoute(LatLng start, LatLng end) {

        if (search == null) {
            search = RoutePlanSearch.newInstance();
            search.setOnGetRoutePlanResultListener(this);
        }

        PlanNode stNode = PlanNode.withLocation(start);
        PlanNode enNode = PlanNode.withLocation(end);
        // Each call replaces nothing by itself; routeLine and the strings change only when the
        // matching result arrives.
        search.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
    }

    /**
     * Draws the route line from the most recent successful result onto the given map.
     */
    public void drawRoute(BaiduMap map) {
        RouteOverlay overlay = new RouteOverlay(map, false);
        overlay.setRouteLine(routeLine);
        overlay.draw();
    }


}
