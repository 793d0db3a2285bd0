/*
 * Items given through addItems, addItem or clearItems are kept in one list, and every change, like
 * every finished map move, rebuilds all markers from scratch in cluster(). That method drops the
 * items into square grid cells sized from the current zoom and adds one marker for each cell that
 * holds any item. The shown map ties each marker to its group, so onMarkerClick can send a tap on
 * a lone item to the item listener and a tap on a larger group to the cluster listener. Zoom
 * changes and taps reach this class only once the map has it set as its listener.
 */
package com.obvoto.careasy.baselib.base.clusterutil.clustering;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows items on a map, grouping those that stand within about {@link #CELL_PX} pixels of each
 * other at the current zoom into one marker that shows their count. The grouping is made again
 * when the items change and when the map's status change ends (it is the map's status listener);
 * taps on its markers (it is the map's marker listener) go to the cluster or item listener.
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {

    /** Side of the grid cell that groups items, in screen pixels (256 pixels a tile). */
    private static final double CELL_PX = 100;

    /**
     * What this returns becomes onMarkerClick's result for a tap on a group of two or more items.
     */
    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    /**
     * Called for a tap on a marker that holds a single item; what it returns becomes
     * onMarkerClick's result.
     */
    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final Context context;
    private final BaiduMap map;
    private final List<T> items = new ArrayList<>();
    /**
     * Markers now on the map, each with the group it shows; emptied and filled again on every
     * cluster() call.
     */
    private final Map<Marker, StaticCluster<T>> shown = new LinkedHashMap<>();
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> itemClickListener;

    public ClusterManager(Context context, BaiduMap map) {
        this.context = context;
        this.map = map;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        this.clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    public void addItems(Collection<T> newItems) {
        items.addAll(newItems);
        cluster();
    }

    public void addItem(T item) {
        items.add(item);
        cluster();
    }

    public void clearItems() {
        items.clear();
        cluster();
    }

    /** Groups the items again at the map's zoom and replaces the markers shown. */
    public void cluster() {
        // Old markers come off the map first, even when map is null, so a rebuild never leaves
        // stale counts showing.
        for (Marker marker : shown.keySet()) {
            marker.remove();
        }
        shown.clear();
        if (map == null) {
            return;
        }
        MapStatus status = map.getMapStatus();
        // Degrees one cell spans at this zoom: 256 pixels cover 360 degrees at zoom 0, and the
        // scale doubles each level. At zoom 12, also used when the status is null, this is
        // 100*360/(256*4096), about 0.0343 degrees.
        double cellDegrees = CELL_PX * 360.0 / (256.0 * Math.pow(2, status == null ? 12 : status.zoom));
        // LinkedHashMap keeps the groups in the order their first item was met, and markers are
        // added in that order.
        Map<String, StaticCluster<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            LatLng position = item.getPosition();
            if (position == null) {
                continue;
            }
            // Each coordinate is divided by the cell size and floored. Lat 39.9 and lon 116.4 at
            // zoom 12 give 1162.17 and 3390.4, so the key is "1162.0:3390.0", and every item in
            // that square joins one group.
            String cell = Math.floor(position.latitude / cellDegrees) + ":" + Math.floor(position.longitude / cellDegrees);
            StaticCluster<T> cluster = cells.get(cell);
            if (cluster == null) {
                cluster = new StaticCluster<>();
                cells.put(cell, cluster);
            }
            cluster.items.add(item);
        }
        for (StaticCluster<T> cluster : cells.values()) {
            MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
            // A lone item shows its own art; a larger group shows a TextView holding its count,
            // drawn into a bitmap.
            if (cluster.getSize() == 1) {
                options.icon(cluster.items.get(0).getBitmapDescriptor());
            } else {
                TextView count = new TextView(context);
                count.setText(String.valueOf(cluster.getSize()));
                count.setTextColor(Color.WHITE);
                count.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
                count.setGravity(Gravity.CENTER);
                count.setPadding(16, 8, 16, 8);
                options.icon(BitmapDescriptorFactory.fromView(count));
            }
            // addOverlay with MarkerOptions yields a Marker, which then keys the group for the tap
            // lookup.
            shown.put((Marker) map.addOverlay(options), cluster);
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A marker this manager did not add has no entry here, so the tap returns false.
        StaticCluster<T> cluster = shown.get(marker);
        if (cluster == null) {
            return false;
        }
        if (cluster.getSize() == 1) {
            return itemClickListener != null && itemClickListener.onClusterItemClick(cluster.items.get(0));
        }
        return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
    }

    private static final class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        final List<T> items = new ArrayList<>();

        @Override
        public LatLng getPosition() {
            double latitude = 0;
            double longitude = 0;
            for (T item : items) {
                latitude += item.getPosition().latitude;
                longitude += item.getPosition().longitude;
            }
            // The centre is the plain average of the item coordinates. A group is only made when
            // an item goes into it, so the size is never zero here.
            return new LatLng(latitude / items.size(), longitude / items.size());
        }

        @Override
        public Collection<T> getItems() {
            // A read-only view of the live list.
            return Collections.unmodifiableList(items);
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
