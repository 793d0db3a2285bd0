/*
 * Sets up a Baidu MapView and owns a LocationHelper that reports positions through a
 * LocationCallback. setMapView hides the built-in controls, selects the normal map type and sets
 * zoom level 17. moveCamera animates the map centre to a point and does nothing until setMapView
 * has supplied the map. start and stop pass straight through to the helper.
 */
package com.obvoto.careasy.baselib.siwuperson.travel.viewmodel;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.obvoto.careasy.baselib.siwuperson.travel.model.LocationHelper;

public class MapController {

    private MapView mapView;

    private LocationHelper locator;

    private BaiduMap baiduMap;

    public MapController(Activity activity, LocationCallback locationCallback) {
        locator = new LocationHelper(activity,locationCallback);
    }

    public interface LocationCallback{
        void onLocated(String name,double lat,double lng);
    }

    public void moveCamera(LatLng latLng){

        if (baiduMap!=null && latLng!=null)
        {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        }

    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;

        // 隐藏地图自带的图标或缩放控件
        View child = mapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mapView.showScaleControl(false); // 是否显示比例尺
        mapView.showZoomControls(false); // 是否显示缩放按钮

        baiduMap = this.mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Sets the initial zoom to level 17 without moving the map centre.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17f).build()));
    }

    public void start(){
        locator.start();
    }

    public void stop(){
        if (locator!=null){
            locator.stop();
        }
    }
}
