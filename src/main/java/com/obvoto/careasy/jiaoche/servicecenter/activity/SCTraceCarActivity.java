/*
 * Draws one car's GPS trace on a Baidu map. onCreate reads the car number and record id from the
 * extras, titles the screen with the car number, zooms the map to level 14 and requests the trace.
 * A successful response's gpslist is parsed into LatLng points. drawTrace clears the map, centres
 * it on the first point and drops start and end markers. It then hands the point list through a
 * background thread to messageHandler, which draws the polyline on the main thread.
 */
package com.obvoto.careasy.jiaoche.servicecenter.activity;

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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.gongwuplatform.bean.LatLngBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SCTraceCarActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag for this screen's error-level log output.
     */
    public static String TAG4 = SCTraceCarActivity.class.getName();
    private BaiduMap baiduMap;
    private MapView mapView;
    String carNo;
    String recordId;

    //行程标注
    BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_qi_normal);
    /**
     * Both icons are built when the activity is created and are recycled in onDestroy.
     */
    BitmapDescriptor endIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_zhong_normal);
    /**
     * clearMap resets only currentMarker; the start and end markers are replaced on each draw.
     */
    private Marker startMarker, endMarker, currentMarker;
    Polyline polyline ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiaoche_tracecar);

        // Extras come first because the title uses carNo, and views come before initMap because
        // the map is taken from mapView.
        readIntentExtras();

        findViews();

        showTitle();
        initMap();
        loadTrace();
    }

    private void initMap() {
        baiduMap = mapView.getMap();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(14f);
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    private void showTitle() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        // If carNo is null, the string concatenation puts the literal "null" before the title
        // text.
        titleHelper.bindTitleBar(this, carNo + getResources().getString(R.string.cartrace));
    }

    private void readIntentExtras() {
        Intent intent = getIntent() ;
        if(intent != null) {
            Bundle bundle = intent.getExtras() ;
            if (bundle != null) {
                carNo = bundle.getString("carno");
                recordId  = bundle.getString("id");
            }
        }
    }

    private void findViews() {
        mapView = (MapView) findViewById(R.id.cartracemap);
    }

    @Override
    public void onClick(View v) {
    }

    private void loadTrace(){
        requestTraceData() ;
    }

    /**
     * Removes every overlay, including markers and the polyline, so a redraw starts from an empty
     * map.
     */
    public void clearMap(){
        baiduMap.clear();
        currentMarker = null;
    }

    /**
     * 获取车辆轨迹数据
     * */
    private void requestTraceData() {
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
        Map<String, String> params2 = new HashMap<>();
        params2.put("id", recordId);
        httpRequestTask2.setLoadingMode(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> resultParams) {
                Log.e(TAG4, "resultMap:" + resultMap);

                // On failure the server message is shown and the map is left as it was.
                if (!resultMap.get("result").equals("success")) {
                    showToast(resultMap.get("message").toString());
                    return;
                }
                String str = resultMap.get("model").toString();
                String gac = "gac";
                Log.e(gac, "str:" + str);
                Map<String, Object> maps1 = JsonUtils.toMap(str);
                // The model must contain a gpslist entry; toString on a missing one throws
                // NullPointerException.
                String listStr = maps1.get("gpslist").toString();
                Log.e(gac, "liststr:" + listStr);

                List<LatLngBean> listBean = JsonUtils.fromJson(listStr, new TypeToken<List<LatLngBean>>() {});
                // An empty or missing list shows the no-trace toast and never calls drawTrace,
                // which needs at least one point.
                if (listBean == null || listBean.size() == 0) {
                    showToast(getString(R.string.noguiji));
                    return;
                } else {
                    List<LatLng> latLngList = new ArrayList<>();
                    for (int ii = 0; ii < listBean.size(); ii++) {
                        // Latitude and longitude arrive as strings; a value that does not parse
                        // throws NumberFormatException.
                        LatLng latLng = new LatLng(Double.parseDouble(listBean.get(ii).getLat()), Double.parseDouble(listBean.get(ii).getLon()));
                        latLngList.add(latLng);
                    }
                    drawTrace(latLngList);
                }
            }
        }) ;
        httpRequestTask2.execute(ApiUrls.carlineUrl, params2);
    }

    /**
     * 绘制轨迹
     * */
    private void drawTrace(List<LatLng> hehe){
        clearMap();
        for (int d = 0; d < hehe.size(); d++) {
            String gac = "gac";
            Log.e(gac, "lat:" + hehe.get(d).latitude + " log:" + hehe.get(d).longitude);
        }
        // With a single point, both markers sit on it, and the thread below never posts, because i
        // reaches 1 only when there are two or more points.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(hehe.get(0)));
        MarkerOptions start = new MarkerOptions().position(hehe.get(0)).icon(startIcon).zIndex(9).draggable(true);
        start.animateType(MarkerOptions.MarkerAnimateType.drop);
        startMarker = (Marker) baiduMap.addOverlay(start);
        MarkerOptions end = new MarkerOptions().position(hehe.get(hehe.size() - 1)).icon(endIcon).zIndex(9).draggable(true);
        end.animateType(MarkerOptions.MarkerAnimateType.drop);
        endMarker = (Marker) baiduMap.addOverlay(end);

        String gac = "gac";
        Log.e(gac, "drawTraceTask");
        // Copies the points and posts them once, at the last index: for three points, the message
        // goes out when i is 2 and carries all three.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<LatLng> aaa = new ArrayList<LatLng>();
                for (int i = 0; i < hehe.size(); i++) {
                    aaa.add(hehe.get(i));
                    if(i >=1) {
                        if (i == (hehe.size() - 1)) {
                            Message message = new Message();
                            message.obj = aaa;
                            messageHandler.sendMessage(message);
                        }
                    }
                }
            }
        }).start();


    }

    private void drawPolyline(List<LatLng> hehe){
        // A 10-pixel line whose colour is ARGB 0xAAFF0000, a partly transparent red, through every
        // point in order.
        OverlayOptions ooPolyline2 = new PolylineOptions()
                .width(10)
                .color(0xAAFF0000)
                .points(hehe);
        polyline =  (Polyline)baiduMap.addOverlay(ooPolyline2);
        //设置虚线属性
        polyline.setDottedLine(false);
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may add overlays to the map.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<LatLng> bbb = (List<LatLng>) msg.obj;
            drawPolyline(bbb);
        }
    };

    @Override
    protected void onDestroy() {
        // The map view is destroyed first, then the base activity.
        mapView.onDestroy();
        super.onDestroy();
        //回收 bitmap 资源
        startIcon.recycle();
        endIcon.recycle();
        // Drops any polyline message still queued so nothing is drawn after the activity is gone.
        if(null!=messageHandler){
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
