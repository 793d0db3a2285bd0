// Stand-in for the Baidu map SDK map controller (com.baidu.mapapi.map.BaiduMap). There is no map
// engine: it keeps the overlays, info window, status (centre, zoom), settings and listeners the app
// gives it. Status changes are reported to the status listener on the main looper; an info window's
// view is put into the MapView.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    static final float MIN_ZOOM = 4f;
    static final float MAX_ZOOM = 21f;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    /** The reason handed to onMapStatusChangeStart(status, reason) for a change made by the app's code. */
    private static final int REASON_CODE_CHANGE = 3;

    private final MapView mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f, null);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean showMapPoi = true;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private View infoWindowView;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        hideInfoWindow();
    }

    public MapStatus getMapStatus() {
        return new MapStatus(status.target, status.zoom, new Point(width() / 2, height() / 2));
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    /**
     * No animation here: the status jumps straight to the new value, where the real map moves the
     * camera gradually.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    /**
     * The duration is ignored and the change takes effect at once; the real BaiduMap animates over
     * durationMs.
     */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        changeStatus(update);
    }

    private void changeStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        MapStatus applied = update.applyTo(status);
        if (applied.target.equals(status.target) && applied.zoom == status.zoom) {
            return;
        }
        status = applied;
        final MapStatus newStatus = getMapStatus();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener listener = statusChangeListener;
                if (listener != null) {
                    listener.onMapStatusChangeStart(newStatus);
                    listener.onMapStatusChangeStart(newStatus, REASON_CODE_CHANGE);
                    listener.onMapStatusChange(newStatus);
                    listener.onMapStatusChangeFinish(newStatus);
                }
            }
        });
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    int width() {
        return mapView.getWidth();
    }

    int height() {
        return mapView.getHeight();
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    /**
     * Like setMapType and showMapPoi, this only stores the value; this stub draws no map tiles,
     * traffic or labels, unlike the real map.
     */
    public void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
    }

    public void showMapPoi(boolean show) {
        this.showMapPoi = show;
    }

    /**
     * Stored but never called in this stub, as the blank surface handles no taps; the real map
     * calls these listeners when the map or a marker is tapped.
     */
    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    /** The stand-in has nothing to load: the callback runs on the main looper. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    /** Puts the info window's view (or image) into the MapView above its point. */
    public void showInfoWindow(final InfoWindow infoWindow) {
        hideInfoWindow();
        if (infoWindow == null) {
            return;
        }
        View view = infoWindow.view;
        if (view == null && infoWindow.bitmap != null) {
            ImageView image = new ImageView(mapView.getContext());
            image.setImageBitmap(infoWindow.bitmap.getBitmap());
            if (infoWindow.listener != null) {
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        infoWindow.listener.onInfoWindowClick();
                    }
                });
            }
            view = image;
        }
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Point point = getProjection().toScreenLocation(infoWindow.position);
        if (point != null) {
            params.leftMargin = Math.max(0, point.x);
            params.topMargin = Math.max(0, point.y + infoWindow.yOffset);
        }
        mapView.addView(view, params);
        infoWindowView = view;
    }

    public void hideInfoWindow() {
        if (infoWindowView != null) {
            mapView.removeView(infoWindowView);
            infoWindowView = null;
        }
    }

    /** Draws the MapView into a bitmap (the given area, or all of it) for the callback, on the main looper. */
    public void snapshotScope(final Rect rect, final SnapshotReadyCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                int w = Math.max(1, mapView.getWidth());
                int h = Math.max(1, mapView.getHeight());
                Bitmap whole = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                mapView.draw(new Canvas(whole));
                Bitmap result = whole;
                if (rect != null) {
                    Rect area = new Rect(rect);
                    if (area.intersect(0, 0, w, h) && !area.isEmpty()) {
                        result = Bitmap.createBitmap(whole, area.left, area.top, area.width(), area.height());
                    }
                }
                callback.onSnapshotReady(result);
            }
        });
    }
}
