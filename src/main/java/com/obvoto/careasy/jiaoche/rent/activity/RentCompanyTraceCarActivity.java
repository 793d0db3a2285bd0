/*
 * Shows the GPS track of one car on a Baidu map. onCreate reads the car number and trace id from
 * the extras, sets the title, zooms the map to 14 and requests ApiUrls.carlineUrl with that id. On
 * success the gpslist entries are parsed into LatLng points. drawTrace clears the map, centres it
 * on the first point and drops start and end markers on the first and last points, then a
 * background thread hands the point list to the main-thread handler, which draws a red polyline.
 * onDestroy releases the map view, both marker icons and any pending messages.
 */
package com.obvoto.careasy.jiaoche.rent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.gongwuplatform.bean.LatLngBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RentCompanyTraceCarActivity extends BaseActivity implements View.OnClickListener {
    public static String TAG3 = RentCompanyTraceCarActivity.class.getName();
    private Marker marker;
    String carNo;
    String traceId;
    private BaiduMap baiduMap;
    Polyline polyline;
    /**
     * Both icons are built when the activity object is created and are recycled in onDestroy.
     */
    BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_qi_normal);
    BitmapDescriptor endIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_zhong_normal);
    private Marker startMarker;
    private Marker endMarker;
    private MapView mapView;

    /**
     * Created with the activity on the main thread, so drawPolyline runs there; msg.obj must hold
     * a List<LatLng>.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<LatLng> list = (List<LatLng>) msg.obj;
            drawPolyline(list);
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiaoche_tracecar);
        // readIntentExtras runs first so that carNo is set for the title, and findViews runs
        // before initMap so that mapView exists.
        readIntentExtras();
        findViews();
        showTraceTip();
        initMap();
        loadTrace();
    }

    /**
     * 展示地图
     */
    private void initMap() {
        baiduMap =mapView .getMap();

        // The zoom is set before any track arrives; drawTrace later moves only the centre, not the
        // zoom.
        final MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(14.0F);
        baiduMap.setMapStatus(mapStatusUpdate);

    }

    private void showTraceTip() {
        final ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, carNo + getResources().getString(R.string.cartrace));
    }

    private void readIntentExtras() {
        final Intent intent = getIntent();
        if (null != intent) {
            final Bundle extras = intent.getExtras();
            if (null != extras) {
                carNo = extras.getString("carno");
                traceId = extras.getString("id");
            }
        }
    }

    private void findViews() {
        mapView = (MapView) findViewById(R.id.cartracemap);
    }

    private void loadTrace() {
        requestTrace();
    }


    /**
     * Removes every overlay, including earlier markers and polylines, so that a redraw starts from
     * an empty map.
     */
    public void clearMap() {
        baiduMap.clear();
        marker = null;
    }

    private void requestTrace() {
        final HttpRequestTask2 task = new HttpRequestTask2(this, null);
        final HashMap<String, String> param = new HashMap<>();
        param.put("id", traceId);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> response, Map<String, String> headerMap) {
                Log.e(TAG3, "resultMap:" + response);
                // A non-success result shows the server's message and leaves the map as it is.
                if (!((String) response.get("result")).equals("success")) {
                    showToast(response.get("message").toString());
                    return;
                }

                final String str = response.get("model").toString();
                Log.e("gac", "str:" + str);

                final Map<String, Object> modelMap = JsonUtils.toMap(str);
                final String liststr = modelMap.get("gpslist").toString();
                Log.e("gac", "liststr:" + liststr);

                final List<LatLngBean> list = JsonUtils.fromJson(liststr, new TypeToken<List<LatLngBean>>() {
                });

                // An empty or missing gpslist only shows a toast; no markers or line are added.
                if (null == list || 0 == list.size()) {
                    showToast(getString(R.string.noguiji));
                } else {
                    List<LatLng> pointList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        // Latitude and longitude arrive as text and are parsed into doubles for
                        // each LatLng.
                        pointList.add(new LatLng(Double.parseDouble(list.get(i).getLat()), Double.parseDouble(list.get(i).getLon())));
                    }

                    drawTrace(pointList);
                }
            }
        });
        task.execute(ApiUrls.carlineUrl, param);
    }

    private void drawTrace(final List<LatLng> points) {
        clearMap();
        for (int i = 0; i < points.size(); i++) {
            Log.e("gac", "lat:" + points.get(i).latitude + " log:" + points.get(i).longitude);
        }
        // The list is non-empty here, so the first point exists. With one point, the start and end
        // markers share a position.
        final LatLng center = points.get(0);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(center));
        final MarkerOptions startMarkerOptions = new MarkerOptions().position(points.get(0)).icon(startIcon).zIndex(9).draggable(true);
        startMarkerOptions.animateType(MarkerOptions.MarkerAnimateType.drop);
        startMarker = (Marker) (baiduMap.addOverlay(startMarkerOptions));

        final MarkerOptions endMarkerOptions = new MarkerOptions().position(points.get(points.size() - 1)).icon(endIcon).zIndex(9).draggable(true);
        endMarkerOptions.animateType(MarkerOptions.MarkerAnimateType.drop);
        endMarker = (Marker) (baiduMap.addOverlay(endMarkerOptions));

        Log.e("gac", "drawTraceTask");
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<LatLng> list = new ArrayList<>();
                for (int i = 0; i < points.size(); i++) {
                    list.add(points.get(i));
                    // The message is sent once, at the last index, and only when that index is at
                    // least 1, so a one-point track gets markers but no line.
                    if (i >= 1 && i == points.size() - 1) {
                        Message message = new Message();
                        message.obj = list;
                        handler.sendMessage(message);
                    }
                }
            }
        }).start();


    }


    private void drawPolyline(List<LatLng> list) {
        // Width 10 and the ARGB colour 0xAAFF0000 give a partly transparent red line.
        final PolylineOptions polylineOptions = new PolylineOptions().width(10).color(0xAAFF0000).points(list);
        polyline = (Polyline) baiduMap.addOverlay(polylineOptions);
        polyline.setDottedLine(false);
    }

    @Override
    public void onClick(final View v) {
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
        startIcon.recycle();
        endIcon.recycle();
        // Dropping pending messages keeps drawPolyline from running after the map view is
        // destroyed.
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }
}
