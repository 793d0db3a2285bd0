/*
 * Plans a driving route between two coordinates and reports its distance and duration as text. It
 * keeps the first route line so it can be drawn later. searchDrivingRoute starts an asynchronous
 * search. onGetDrivingRouteResult fills distanceText, durationText and routeLine, then calls the
 * listener. showRouteOnMap draws the stored line through RouteOverlay. The other route types'
 * listener methods do nothing. The context is used for the failure toast and for formatting the
 * duration.
 */
package com.obvoto.careasy.refueling.gongwuplatform.executetask.model;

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
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.view.RouteOverlay;

public class RoutePlanModel implements OnGetRoutePlanResultListener {
    private OnRoutePlanListener callback;
    /**
     * Null until a search succeeds. It is replaced by each later successful result.
     */
    private DrivingRouteLine routeLine;
    private String distanceText;
    private String durationText;

    public interface OnRoutePlanListener {
        void onRoutePlanSuccess(String durationText, String distanceText);
        void onRoutePlanFail();
    }

    public void setCallback(OnRoutePlanListener callback) {
        this.callback = callback;
    }

    private Context context;

    public RoutePlanModel(Context context) {
        this.context = context;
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
        // Only NO_ERROR passes this test. Any other code, including an ambiguous address, shows a
        // toast and reports onRoutePlanFail.
        if (!(drivingRouteResult.error != null && drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR && drivingRouteResult.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR)) {
            // The toast shows on every failed search, whether or not a callback is set.
            CommonUtils.showToast(context, R.string.driver_task_a_route_plan_search);
            if(callback != null) callback.onRoutePlanFail();
            return;
        } else {
            if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                if(drivingRouteResult.getRouteLines().get(0) != null){
                    // Integer division drops the remainder, so a distance of 15800 becomes "15".
                    distanceText = String.valueOf(drivingRouteResult.getRouteLines().get(0).getDistance()/1000);
                    Log.i("RoutePlanModel", "onGetDrivingRouteResult: " + drivingRouteResult.getRouteLines().get(0).getDuration() + "");
                    // The raw getDuration value is handed to DateUtils.formatDuration, which
                    // decides how it is shown.
                    durationText = DateUtils.formatDuration(context,drivingRouteResult.getRouteLines().get(0).getDuration());
                }else{
                    // When the first route line is null, both texts become "--" so the listener
                    // still receives printable values.
                    durationText = "--";
                    distanceText = "--";
                }

                // showRouteOnMap draws this line, so drawing should wait until onRoutePlanSuccess has
                // fired.
                routeLine = drivingRouteResult.getRouteLines().get(0);
                if(callback != null) callback.onRoutePlanSuccess(durationText,distanceText);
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
     * Built lazily by searchDrivingRoute and kept for later searches on this object.
     */
    private RoutePlanSearch mSearch;

    /**
     * The first call makes a RoutePlanSearch with this object as its listener; later calls reuse it.
     * The result reaches onGetDrivingRouteResult later.
     */
    public void searchDrivingRoute(LatLng from, LatLng to) {
        if (mSearch == null) {
            mSearch = RoutePlanSearch.newInstance();
            mSearch.setOnGetRoutePlanResultListener(this);
        }
        // Both ends are given as coordinates, so no place names are sent with the search.
        PlanNode stNode = PlanNode.withLocation(from);
        PlanNode enNode = PlanNode.withLocation(to);
        DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
        drivingRoutePlanOption.from(stNode);
        drivingRoutePlanOption.to(enNode);
        mSearch.drivingSearch(drivingRoutePlanOption);
    }

    /**
     * Builds a fresh RouteOverlay from routeLine on each call. routeLine is null until a search
     * has succeeded.
     */
    public void showRouteOnMap(BaiduMap baiduMap) {
        RouteOverlay routeOverlay = new RouteOverlay(baiduMap, false);
        routeOverlay.setRouteLine(routeLine);
        routeOverlay.draw();
    }


}
