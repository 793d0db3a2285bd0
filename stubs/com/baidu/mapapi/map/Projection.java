// Stand-in for the Baidu map SDK projection (com.baidu.mapapi.map.Projection): turns a point into a
// pixel on the MapView (Web Mercator around the map's centre at its zoom).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng point) {
        if (point == null) {
            return null;
        }
        MapStatus status = map.getMapStatus();
        double world = 256 * Math.pow(2, status.zoom);
        double dx = (mercatorX(point.longitude) - mercatorX(status.target.longitude)) * world;
        double dy = (mercatorY(point.latitude) - mercatorY(status.target.latitude)) * world;
        return new Point((int) Math.round(map.width() / 2.0 + dx), (int) Math.round(map.height() / 2.0 + dy));
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude)));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2;
    }
}
