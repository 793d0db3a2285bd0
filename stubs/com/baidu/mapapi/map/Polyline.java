// Stand-in for the Baidu map SDK polyline (com.baidu.mapapi.map.Polyline): remembers its points and
// style.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Overlay {
    private final List<LatLng> points;
    private boolean dottedLine;

    Polyline(PolylineOptions options) {
        this.points = new ArrayList<>(options.points);
        this.dottedLine = options.dottedLine;
        this.zIndex = options.zIndex;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
    }
}
