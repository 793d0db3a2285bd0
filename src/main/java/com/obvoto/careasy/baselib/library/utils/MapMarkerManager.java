/*
 * Keeps one car marker on a Baidu map and moves it as positions arrive. bindMapView must run
 * first; until then moveTo returns at once and addMarker returns null. moveTo recenters the map
 * and sets zoom 15 only when no status is saved. When pointCar is set, moveTo hands the point to
 * updateMarker. updateMarker either jumps the marker or steps it along the straight line from the
 * last point, using the static slope, intercept, step-size and bearing helpers.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.os.Bundle;
import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.obvoto.careasy.baselib.R;

public class MapMarkerManager {
    public  MapView mapView = null;
    public  BaiduMap baiduMap = null;
    private BitmapDescriptor markerIcon = null;
    private LatLng lastPosition = null;
    private Overlay overlay = null;
    private MapStatus mapStatus = null;
    private Marker marker = null;

    private MapMarkerManager(){}

    public static MapMarkerManager create(){
        return new MapMarkerManager();
    }

    public void bindMapView(MapView view){
        mapView = view;
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_rent_car_icon_actual);
    }

    public void removeMarker(){
        if(marker != null){
            marker.remove();
            marker = null;
            lastPosition = null;
        }
    }

    /**
     * Unlike removeMarker, this also drops the overlay and the saved map status, so the next
     * moveTo snaps back to zoom 15.
     */
    public void reset(){
        lastPosition = null;
        if(marker != null) {
            marker.remove();
            marker = null;
        }
        if(overlay != null){
            overlay.remove();
            overlay = null;
        }
        mapStatus = null;
    }

    public void moveTo(LatLng position, boolean pointCar){
        if(baiduMap ==null || position == null){
            return;
        }
        if(mapStatus == null){
            Log.e("MapUtil", "updateStatus: 3");
            applyMapStatus(position,15);
        } else {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(position));
        }
        if(pointCar){
            updateMarker(position);
        }
    }

    /**
     * 在指定位置添加标记
     * @param position
     * @param bitmapDescriptor
     * @param bundle
     * @return
     */
    public Marker addMarker(LatLng position, BitmapDescriptor bitmapDescriptor, Bundle bundle){
        MarkerOptions option = new MarkerOptions().position(position).icon(bitmapDescriptor).zIndex(9).draggable(true);
        if(baiduMap != null) {
            Marker marker = (Marker) baiduMap.addOverlay(option);
            if (bundle != null) {
                marker.setExtraInfo(bundle);
            }
            return marker;
        } else {
            return  null;
        }
    }

    private void updateMarker(LatLng position){
        // The first call only creates the marker and returns before lastPosition is set, so the
        // next call takes the plain setPosition branch.
        if(marker == null){
            marker = addMarker(position,markerIcon,null);
            return;
        }

        //只有经纬度同时变化才动画
        if(lastPosition != null){
            // Example: a move from (30.0, 120.0) to (30.0, 120.5) keeps the latitude, so the
            // marker jumps; animateMarkerTo therefore never gets equal latitudes, and its slope is
            // never zero.
            if(lastPosition.latitude == position.latitude || lastPosition.longitude == position.longitude){
                if(marker != null){
                    marker.setPosition(position);
                }
            } else {
                animateMarkerTo(position);
            }
        } else {
            if(marker != null)
                marker.setPosition(position);
        }
        lastPosition = position;
    }

    private void animateMarkerTo(LatLng position){
        if(marker != null){
            marker.setPosition(lastPosition);
            marker.setRotate((float)getBearing(lastPosition,position));
        }

        double slope = getSlope(lastPosition, position);
        boolean isToNorth = true;
        // isToNorth is true when latitude must decrease; stepSize is then positive, and the later
        // itr_latitude -= stepSize lowers it.
        if(lastPosition.latitude > position.latitude ){
            isToNorth = true;
        } else {
            isToNorth = false;
        }

        double intercept = getIntercept(slope, lastPosition);

        double itr_latitude = 0;
        double stepSize = 0;
        if(isToNorth) {
            stepSize = getStepSize(slope);
        } else {
            stepSize = -1*getStepSize(slope);
        }
        itr_latitude = lastPosition.latitude;
        // The loop runs while itr_latitude is still on the start side of the target latitude; the
        // target itself is not drawn here. Example: going from 30.0010 to 30.0000 with slope 1
        // gives steps of about 7.07e-5 and 15 drawn points.
        while (!((itr_latitude > position.latitude) ^ isToNorth)){
            LatLng itr_position = null;
            if (slope != Double.MAX_VALUE) {
                // Longitude is solved from latitude = slope * longitude + intercept; a vertical
                // line keeps the start longitude.
                itr_position = new LatLng(itr_latitude, (itr_latitude - intercept) / slope);
            } else {
                itr_position = new LatLng(itr_latitude, lastPosition.longitude);
            }

            if (marker != null) {
                marker.setPosition(itr_position);
            }
            try {
                // Each step blocks the calling thread for 100 ms, so the 15-step example above
                // takes about 1.5 s.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            itr_latitude -= stepSize;
        }
    }

    private void applyMapStatus(LatLng position,float zoomLevel){
        mapStatus = new MapStatus.Builder().target(position).zoom(zoomLevel).build();
        if(baiduMap!= null) {
            Log.e("MapUtil", "setMapStatus: 4");
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        }
    }

    /**
     * This is the latitude change per step, chosen so that each step covers 1e-4 degrees along the
     * line: 1e-4 * |slope| / sqrt(slope² + 1). A vertical line gets the full 1e-4.
     */
    public static double getStepSize(double slope){
        if(slope == Double.MAX_VALUE){
            return 1e-4;
        }

        double alpha = 1e-4;

        alpha *= slope;
        alpha /= Math.sqrt(slope *slope +1);
        alpha = Math.abs(alpha);
        return alpha;
    }

    public static double getIntercept(double slope, LatLng position){
        double longitude = position.longitude;
        double latitude = position.latitude;
        return latitude - slope * longitude;
    }

    /**
     * Double.MAX_VALUE marks equal longitudes, identical points included; callers test for it
     * instead of dividing.
     */
    public static double getSlope(LatLng startPoint, LatLng endPoint){
        if(endPoint.longitude == startPoint.longitude){
            return Double.MAX_VALUE;
        }
        return (endPoint.latitude - startPoint.latitude)/(endPoint.longitude - startPoint.longitude);
    }

    /**
     * 从正北开始逆时针方向的旋转角
     * @param startPoint
     * @param endPoint
     * @return
     */
    public static double getBearing(LatLng startPoint, LatLng endPoint){
        // Examples: due east, slope 0, gives 0 - 90 = -90; slope 1 to the north-east gives 45 - 90
        // = -45; due west gives 180 - 90 = 90; equal longitudes give 0 going north, else 180.
        double slope = getSlope(startPoint,endPoint);

        if(slope == Double.MAX_VALUE){
            if(endPoint.latitude > startPoint.latitude){
                return 0;
            } else{
                return 180;
            }
        }
        // 终点在起点以西时角度需加 180 度
        float quadrantAngle = 0;
        if((endPoint.longitude - startPoint.longitude) < 0){
            quadrantAngle = 180;
        }
        double angle = quadrantAngle + ( Math.atan(slope) / Math.PI ) * 180;
        return angle -90;
    }
}
