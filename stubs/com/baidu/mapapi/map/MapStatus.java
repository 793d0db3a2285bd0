// Stand-in for the Baidu map SDK camera state (com.baidu.mapapi.map.MapStatus): centre and zoom.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    /** Centre of the map; null in a status built without a target (the map keeps its own). */
    public final LatLng target;
    /** Zoom level; NaN in a status built without a zoom (the map keeps its own). */
    public final float zoom;
    /** Where the centre is on the MapView (its middle); null in a status built by the app. */
    public final Point targetScreen;

    MapStatus(LatLng target, float zoom, Point targetScreen) {
        this.target = target;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
    }

    @Override
    public String toString() {
        return "MapStatus{target=" + target + ", zoom=" + zoom + "}";
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;

        public Builder() {
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, null);
        }
    }
}
