// Stand-in for the Baidu search SDK route listener (com.baidu.mapapi.search.route.OnGetRoutePlanResultListener).
package com.baidu.mapapi.search.route;

/**
 * This stub's RoutePlanSearch calls only the walking, transit and driving methods.
 */
public interface OnGetRoutePlanResultListener {
    void onGetWalkingRouteResult(WalkingRouteResult result);

    void onGetTransitRouteResult(TransitRouteResult result);

    void onGetMassTransitRouteResult(MassTransitRouteResult result);

    void onGetDrivingRouteResult(DrivingRouteResult result);

    void onGetIndoorRouteResult(IndoorRouteResult result);

    void onGetBikingRouteResult(BikingRouteResult result);
}
