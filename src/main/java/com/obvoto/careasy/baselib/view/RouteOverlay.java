package com.obvoto.careasy.baselib.view;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a planned driving route on a map as one line: blue for the user's own trip, orange for a
 * trip booked for someone else.
 */
public class RouteOverlay {

    private final BaiduMap baiduMap;
    private final boolean isOther;
    private DrivingRouteLine routeLine;
    private Overlay overlay;

    public RouteOverlay(BaiduMap baiduMap, boolean isOther) {
        this.baiduMap = baiduMap;
        this.isOther = isOther;
    }

    public void setRouteLine(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    /** Takes the line drawn off the map. */
    public void removeFromMap() {
        if (overlay != null) {
            overlay.remove();
            overlay = null;
        }
    }

    /** Replaces the line drawn before with one through the route's points; nothing is drawn without a route. */
    public void draw() {
        if (overlay != null) {
            overlay.remove();
            overlay = null;
        }
        if (baiduMap == null || routeLine == null) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        for (DrivingRouteLine.DrivingStep step : routeLine.getAllStep()) {
            for (LatLng point : step.getWayPoints()) {
                if (points.isEmpty() || !points.get(points.size() - 1).equals(point)) {
                    points.add(point);
                }
            }
        }
        if (points.size() < 2) {
            return;
        }
        overlay = baiduMap.addOverlay(new PolylineOptions().points(points).width(10)
                .color(isOther ? Color.parseColor("#FF9800") : Color.parseColor("#1E88E5")));
    }
}
