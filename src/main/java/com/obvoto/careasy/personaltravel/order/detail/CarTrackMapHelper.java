/*
 * Fetches a car's GPS track for an order's time window from the server and draws it on a Baidu
 * map. loadTrack sends the order's car number, start and end time; on a successful reply it walks
 * the returned location list one segment at a time, parses each segment's string coordinates into
 * LatLng points and hands them to drawTrack. drawTrack drops start and end markers, and for two or
 * more points it has drawPolyline lay a textured line. The activity and map live from construction
 * until release sets them to null, and a response that arrives after that returns early.
 */
package com.obvoto.careasy.personaltravel.order.detail;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.personaltravel.order.bean.SelfCarTrackListBean;
import com.obvoto.careasy.personaltravel.order.bean.SelfOrderBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarTrackMapHelper {

    /**
     * Used for the HTTP task, toasts and strings; it is set to null by release, so the response
     * callback checks it before any use.
     */
    private BaseActivity activity;
    /**
     * Target for every marker and polyline; drawTrack does nothing once release has cleared it.
     */
    private BaiduMap baiduMap;

    public CarTrackMapHelper(BaseActivity activity, BaiduMap baiduMap) {
        this.activity = activity;
        this.baiduMap = baiduMap;
    }

    /**
     * A null order sends no request. The reply is handled asynchronously, so the track appears
     * later, not when this method returns.
     */
    public void loadTrack(SelfOrderBean order) {
        if (order == null) {
            return;
        }
        HttpRequestTask2 task = new HttpRequestTask2(activity, null);
        Map<String, String> params = new HashMap<>();
        params.put("carNo", order.getCarNo());
        params.put("startTime", order.getStartTime());
        params.put("endTime", order.getEndTime());
        task.setRequestMode(0);
        task.setRequestCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> response, Map<String, String> headersList) {
                try {
                    // The reply can arrive after the screen has closed or release has run; drawing
                    // or toasting then is skipped.
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    String result = (String) response.get("result");
                    // Any result other than "success" shows the server's message and draws
                    // nothing.
                    if (!"success".equals(result)) {
                        activity.showToast(response.get("message").toString());
                        return;
                    }
                    // The track sits under model.allLocationList as a list of segments, each with
                    // its own GPS point list.
                    Map<String, Object> map = JsonUtils.toMap(response.get("model").toString());
                    List<SelfCarTrackListBean> locationList = JsonUtils.fromJson(map.get("allLocationList").toString(), new TypeToken<List<SelfCarTrackListBean>>() {
                    });

                    // An empty or unparseable list shows the "no trace" toast instead of leaving
                    // the map blank.
                    if (locationList == null || locationList.size() == 0) {
                        activity.showToast(activity.getString(R.string.no_trace));
                        return;
                    }

                    //逐段绘制轨迹
                    for (SelfCarTrackListBean bean : locationList) {
                        // Segments with no GPS points are skipped; a segment with a single point
                        // still gets both markers but no line.
                        if (bean.getGpsList() != null && bean.getGpsList().size() >= 1) {
                            int size = bean.getGpsList().size();
                            List<LatLng> points = new ArrayList<>();
                            for (int i = 0;i < size;i++){
                                // Latitude and longitude arrive as strings; a bad value throws
                                // here and lands in the catch, while segments drawn before it stay
                                // on the map.
                                points.add(new LatLng(Double.parseDouble(bean.getGpsList().get(i).getLat()),Double.parseDouble(bean.getGpsList().get(i).getLng())));
                            }
                            drawTrack(points);
                        }
                    }

                } catch (Exception e) {
                    // Any failure in parsing or drawing is logged and reported with the same "no
                    // trace" toast, if the activity is still alive.
                    e.printStackTrace();
                    if (activity != null && !activity.isFinishing()) {
                        activity.showToast(activity.getString(R.string.no_trace));
                    }
                }
            }
        });

        task.execute(ApiUrls.selfDriverSearchTrackUrl, params);
    }

    /**
     * Called once per segment, so each segment adds its own pair of markers and, if long enough,
     * its own line.
     */
    private void drawTrack(List<LatLng> latLngList) {
        if (latLngList == null || latLngList.size() < 1 || baiduMap == null) {
            return;
        }

        BitmapDescriptor bdS = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_qi_normal);
        BitmapDescriptor bdE = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_zhong_normal);
        // Moves the map centre to this segment's first point, so with several segments the camera
        // follows them in turn.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLngList.get(0)));

        // Start marker at the first point, drawn above the line with z-index 9 and dropped in with
        // an animation.
        OverlayOptions optionS = new MarkerOptions().position(latLngList.get(0)).icon(bdS).zIndex(9).draggable(true);
        ((MarkerOptions) optionS).animateType(MarkerOptions.MarkerAnimateType.drop);

        baiduMap.addOverlay(optionS);

        // End marker at the last point; for a one-point segment it lands on the same spot as the
        // start marker.
        OverlayOptions optionE = new MarkerOptions().position(latLngList.get(latLngList.size() - 1)).icon(bdE).zIndex(9).draggable(true);
        ((MarkerOptions) optionE).animateType(MarkerOptions.MarkerAnimateType.drop);

        baiduMap.addOverlay(optionE);

        // A polyline needs at least two points, so single-point segments stop after the markers.
        if (latLngList.size() >= 2) {
            drawPolyline(latLngList);
        }
    }

    /**
     * Lays one 10-pixel solid line through all points of a segment, textured with the trace image
     * instead of a plain colour.
     */
    private void drawPolyline(List<LatLng> trackPointList) {
        //设置轨迹线路样式
        BitmapDescriptor mRedTexture = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_rent_trace_blue_person);//轨迹图片
        OverlayOptions oo = new PolylineOptions()
                .width(10)
                .customTexture(mRedTexture)
                .points(trackPointList)
                .dottedLine(false);
        // addOverlay returns the created overlay, which here is a Polyline because PolylineOptions
        // were passed.
        Polyline mVirtureRoad = (Polyline) baiduMap.addOverlay(oo);
        mVirtureRoad.setDottedLine(false);
    }

    /**
     * Drops the references so pending callbacks find null and stop; call this when the hosting
     * screen is destroyed.
     */
    public void release() {
        activity = null;
        baiduMap = null;
    }
}
