/*
 * Shows a driver task's recorded GPS track on a Baidu map and follows the device's own location.
 * onCreate reads the task id, binds the map, centres it on coordinates saved in the user_info_car
 * preferences, and starts a location client that reports every 8 seconds. When an id is present,
 * the track is fetched, parsed into NewTraceBean entries and drawn as start and end markers plus
 * polylines coloured by each point's gpsType. The first valid fix is written back to those
 * preferences and recentres the map, so the next opening starts there. onDestroy frees the map,
 * the icons and the location client.
 */
package com.obvoto.careasy.drivertask.tongqin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewTraceBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.drivertask.tongqin.constant.TaskUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusTraceListActivity extends BaseActivity {

    /**
     * Puts the task id under the "id" extra, which is the key onCreate reads; a null or empty id
     * opens the map without requesting any track.
     */
    public static void start(Context context, String driverTaskId) {
        Intent intent = new Intent(context, BusTraceListActivity.class);
        intent.putExtra("id", driverTaskId);
        context.startActivity(intent);
    }

    private MapView mapView;

    private BaiduMap baiduMap;
    private String currentLatStr;
    private String currentLngStr;
    private LatLng currentLatLng;
    /**
     * These icons are built when the activity instance is created and recycled in onDestroy;
     * qiIcon marks the first trace point and zhongIcon the last.
     */
    private  BitmapDescriptor qiIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_qi_normal);
    private  BitmapDescriptor zhongIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_zhong_normal);
    private  BitmapDescriptor sqrIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_sqr_normal);
    /**
     * Keeps only the most recently added marker, which is the end marker once drawMarkers has run.
     */
    private Marker marker;
    private String taskId;//任务id
    /**
     * Set true when any map status change finishes; the listener in initMap never sets it back to
     * false.
     */
    private boolean mapStatusFinished = false;//地图状态改变完成
    /**
     * Set true once a non-empty track has arrived; nothing in this class resets it.
     */
    private boolean hasTrace = false;//有轨迹点

    private LocationClient locationClient = null;//定位
    /**
     * Registered with the client in initLocation and set to null in releaseLocation.
     */
    private LocationReceiver locationReceiver = new LocationReceiver();//定位实现
    /**
     * Set to false after the first non-zero fix, so only one location with its city is saved per screen
     * opening.
     */
    private boolean needSaveLocation = true;
    /**
     * Counts fixes whose coordinates are both non-zero; only the first counted fix recentres the
     * map.
     */
    private int locationCount = 0;
    private boolean needCenterMap = true;//需要改变中心点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drivertask_bus_trace_activity);
        Intent intent = getIntent();
        if (intent != null) {
            taskId = intent.getStringExtra("id");
        }
        // Order matters: initView binds mapView, initMap then takes baiduMap from it, and the
        // location callbacks and the track response both draw on baiduMap.
        initView();
        showTip();
        initMap();
        initLocation();
        loadTraceIfNeeded();
    }

    /**
     * Configures a GPS-first client that returns bd09ll coordinates with address data, so
     * location.getCity() is filled in, and delivers a fix to locationReceiver every 8000 ms.
     */
    private void initLocation() {
        locationClient = new LocationClient(this);

        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setOpenGps(true);//打开gps
        locationClientOption.setCoorType("bd09ll");//设置坐标类型
        locationClientOption.setPriority(LocationClientOption.GpsFirst);//设置GPS优先
        locationClientOption.setProdName("CarEasyRentApp");
        locationClientOption.setScanSpan(8000);//每8秒定位一次
        locationClientOption.setIsNeedAddress(true);

        locationClient.setLocOption(locationClientOption);
        locationClient.registerLocationListener(locationReceiver);

        // start() begins the periodic updates; requestLocation() asks for a fix right away instead
        // of waiting for the first interval.
        locationClient.start();
        locationClient.requestLocation();
    }

    private void initMap() {
        baiduMap = mapView.getMap();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14);
        //设置地图缩放到14级
        baiduMap.setMapStatus(msu);
        //监听地图状态
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Only a finished change sets the flag; the start and in-progress callbacks above
                // do nothing.
                mapStatusFinished = true;
            }
        });
        // The saved coordinates come from an earlier fix. Both an empty value and the literal text
        // "null" count as missing, so on a first run the map keeps its default centre at zoom 14.
        SharedPreferences pref = CommonUtils.getPreferences(BusTraceListActivity.this, "user_info_car");
        String mylanStr = pref.getString("mylanStr","");
        String mylonStr = pref.getString("mylonStr","");
        if(!TextUtils.isEmpty(mylanStr) && !TextUtils.equals("null",mylanStr) && !TextUtils.isEmpty(mylonStr) && !TextUtils.equals("null",mylonStr)){
            //设置最新的地图中心点
            double lanDouble = Double.valueOf(mylanStr);
            double lonDouble = Double.valueOf(mylonStr);
            LatLng centerPoint  = new LatLng(lanDouble,lonDouble);
            MapStatusUpdate transMapStatusUpdate = MapStatusUpdateFactory.newLatLng(centerPoint);
            baiduMap.animateMapStatus(transMapStatusUpdate);
        }
    }

    private void showTip() {
        //标题
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.clwzxx));
    }

    private void initView() {
        mapView = (MapView) findViewById(R.id.mymapCoverLayout);
    }

    private void loadTraceIfNeeded() {
        // Without an id no network request is made, so the map shows only the device location.
        if (!TextUtils.isEmpty(taskId)) {
            requestTrace(taskId);
        }
    }

    //刷新图层
    public void clearMap() {
        //清除地图上的覆盖物
        baiduMap.clear();
    }

    //请求轨迹数据
    private void requestTrace(String driverTaskId) {
        // Sends driverTaskId with method code 0 to driverTaskTrackUrl; the callback receives the
        // response as a map with result, message and model keys.
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        Map<String, String> params = new HashMap<String, String>();
        params.put("driverTaskId", driverTaskId);
        task.setMethod(0); //设置请求方式
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                // Any failure while reading the response, such as a missing result key, a null
                // gpsList or a non-numeric coordinate, lands in the catch and shows the
                // data_exception toast.
                try {
                    String tip = (String) result.get("result");
                    boolean success = tip.equals("success");
                    if (!success) {
                        showToast(result.get("message").toString());
                    } else {
                        String resultdata = result.get("model").toString();
                        //解析返回数据
                        Log.d("zkml", "lenthg: " + resultdata);
                        // model holds the response JSON; its gpsList entry is turned back into
                        // text with toString and parsed into NewTraceBean objects.
                        Map model = JsonUtils.parseMap(resultdata);
                        List<NewTraceBean> traceList = JsonUtils.fromJson(model.get("gpsList").toString(), new TypeToken<List<NewTraceBean>>() {
                        });
                        // An empty or missing list leaves whatever overlays are already on the map
                        // and only shows the no_trace toast.
                        if (traceList == null || traceList.size() == 0) {
                            showToast(getString(R.string.no_trace));
                        } else {
                            hasTrace = true;
                            List<LatLng> latLngList = new ArrayList<>();
                            for (int i = 0; i < traceList.size(); i++) {
                                // Points keep the server's order, so index 0 becomes the start
                                // marker and the last index becomes the end marker.
                                LatLng latLng = new LatLng(Double.parseDouble(traceList.get(i).getLatitude()), Double.parseDouble(traceList.get(i).getLongitude()));
                                latLngList.add(latLng);
                            }
                            // The parsed points place the markers, while drawTracks parses the
                            // beans again so it can group them by gpsType.
                            drawMarkers(latLngList, traceList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        task.execute(TaskUrls.driverTaskTrackUrl, params);
    }

    /**
     * Clears every overlay first so a reload does not stack tracks. resultPoints needs at least
     * one point, which requestTrace guarantees; with one point, both markers sit on the same spot.
     */
    private void drawMarkers(List<LatLng> resultPoints, List<NewTraceBean> resultMonitorVolist) {
        clearMap();
        //画起点
        MarkerOptions startOptions = new MarkerOptions()
                .position(resultPoints.get(0))
                .icon(qiIcon)
                .zIndex(9).draggable(true);
        startOptions.animateType(MarkerOptions.MarkerAnimateType.drop);
        marker = (Marker) baiduMap.addOverlay(startOptions);
        // The z-index is changed after adding: the start marker gets 0 and the end marker 1, so
        // the end marker draws on top where the two overlap.
        marker.setZIndex(0);
        //画终点
        MarkerOptions endOptions = new MarkerOptions()
                .position(resultPoints.get(resultPoints.size()-1))
                .icon(zhongIcon)
                .zIndex(9).draggable(true);
        endOptions.animateType(MarkerOptions.MarkerAnimateType.drop);
        marker = (Marker) baiduMap.addOverlay(endOptions);
        marker.setZIndex(1);
        drawTracks(resultPoints, resultMonitorVolist);
    }

    /**
     * 画轨迹
     */
    private void drawTracks(List<LatLng> points, List<NewTraceBean> resultMonitorVolist) {
        // NO_SERVICE and READY_SERVICE points both go into overCarList, SERVICING points into
        // onService and END_SERVICE points into overServiceList. A point whose gpsType is empty,
        // "null" or any other value is left out of every group.
        List<LatLng> overCarList = new ArrayList<>();// 未服务、准备服务
        List<LatLng> onService = new ArrayList<>();// 服务中
        List<LatLng> overServiceList = new ArrayList<>();// 服务结束
        for (int n = 0; n < resultMonitorVolist.size(); n++) {
            LatLng latLng = new LatLng(
                    Double.parseDouble(resultMonitorVolist.get(n).getLatitude()),
                    Double.parseDouble(resultMonitorVolist.get(n).getLongitude()));
            if (!TextUtils.isEmpty(resultMonitorVolist.get(n).getGpsType()) && !TextUtils.equals("null",resultMonitorVolist.get(n).getGpsType())) {
                if (TextUtils.equals(resultMonitorVolist.get(n).getGpsType(),"NO_SERVICE")) {
                    overCarList.add(latLng);
                }
            }
            if (!TextUtils.isEmpty(resultMonitorVolist.get(n).getGpsType()) && !TextUtils.equals("null",resultMonitorVolist.get(n).getGpsType())) {
                if (TextUtils.equals(resultMonitorVolist.get(n).getGpsType(),"READY_SERVICE")) {
                    overCarList.add(latLng);
                }
            }
            if (!TextUtils.isEmpty(resultMonitorVolist.get(n).getGpsType()) && !TextUtils.equals("null",resultMonitorVolist.get(n).getGpsType())) {

                if (TextUtils.equals(resultMonitorVolist.get(n).getGpsType(),"SERVICING")) {

                    onService.add(latLng);

                }
            }
            if (!TextUtils.isEmpty(resultMonitorVolist.get(n).getGpsType()) && !TextUtils.equals("null",resultMonitorVolist.get(n).getGpsType())) {

                if (TextUtils.equals(resultMonitorVolist.get(n).getGpsType(),"END_SERVICE")) {
                    overServiceList.add(latLng);
                }
            }
        }
        // When no point has a known gpsType, the whole trace is drawn as one purple line through
        // all points in order.
        if (overCarList.size() == 0 && onService.size() == 0 && overServiceList.size() == 0) {
            BitmapDescriptor blueTexture = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_rent_trace_purple); //设置路线图片
            // The lone point is added a second time so the polyline gets two points; this changes
            // the list the caller passed in.
            if (points.size() == 1) {//只有1个点，与自己相连
                points.add(points.get(0));
            }
            OverlayOptions mOverlayOptions3 = new PolylineOptions().width(10)
                    .customTexture(blueTexture).points(points).dottedLine(false);
            baiduMap.addOverlay(mOverlayOptions3);
        } else {
            //画红色轨迹
            if (overCarList.size() != 0) {
                // Each coloured segment is extended by the first point of the next phase so the
                // lines join. For example, overCarList [A,B], onService [C,D] and overServiceList
                // [E] draw A-B-C in red, C-D-E in purple and E-E in blue.
                if (overCarList.size() == 1) {//只有1个点
                    if (onService.size() != 0) {
                        overCarList.add(onService.get(0));
                    }
                    // When there are no SERVICING points, the red line joins straight to the first
                    // END_SERVICE point.
                    if (onService.size() == 0 && overServiceList.size() != 0) {//服务中没有值   使用服务结束
                        overCarList.add(overServiceList.get(0));
                    }
                    // With no later phase, the single point is paired with itself.
                    if (onService.size() == 0 && overServiceList.size() == 0) {//服务中、服务结束都没有值，与自己相连
                        overCarList.add(overCarList.get(0));
                    }
                } else {//有2个以上
                    if (onService.size() != 0) {
                        overCarList.add(onService.get(0));
                    }
                    if (onService.size() == 0 && overServiceList.size() != 0) {//服务中没有值   使用服务结束
                        overCarList.add(overServiceList.get(0));
                    }
                }
                //当list中的值大于1时 画出轨迹
                BitmapDescriptor blueTexture = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_rent_trace_red); //设置路线图片
                // By this point overCarList has at least two points whenever it started with
                // exactly one; a longer list is drawn with or without an added join point.
                OverlayOptions mOverlayOptions = new PolylineOptions().width(10)
                        .customTexture(blueTexture).points(overCarList).dottedLine(false);
                baiduMap.addOverlay(mOverlayOptions);
            }
            //设置紫色服务中
            if (onService.size() != 0) {
                // A lone SERVICING point joins the first END_SERVICE point or, when there is none,
                // itself.
                if (onService.size() == 1) {//只有一个点与自己相连
                    if (overServiceList.size() != 0) {//连到服务结束的第一个点
                        onService.add(overServiceList.get(0));
                    } else {//没有服务结束的点，与自己相连
                        onService.add(onService.get(0));
                    }
                } else {
                    if (overServiceList.size() != 0) {
                        onService.add(overServiceList.get(0));
                    }
                }
                //当list中的值大于1时 画出轨迹
                BitmapDescriptor blueTexture = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_rent_trace_purple); //设置路线图片
                OverlayOptions mOverlayOptions2 = new PolylineOptions().width(10)
                        .customTexture(blueTexture).points(onService).dottedLine(false);
                baiduMap.addOverlay(mOverlayOptions2);
            }
            //设置蓝色服务终点
            if (overServiceList.size() != 0) {
                // END_SERVICE is the last phase, so its list is only padded to two points and
                // joined to nothing after it.
                if (overServiceList.size() == 1) {//只有一个点与自己相连
                    overServiceList.add(overServiceList.get(0));
                }
                //当list中的值大于1时 画出轨迹
                BitmapDescriptor blueTexture = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_rent_trace_blue); //设置路线图片
                OverlayOptions mOverlayOptions4 = new PolylineOptions().width(10)
                        .customTexture(blueTexture).points(overServiceList).dottedLine(false);
                baiduMap.addOverlay(mOverlayOptions4);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed first; the shared marker icons are recycled afterwards, and
        // then the location client is released.
        mapView.onDestroy();
        super.onDestroy();
        qiIcon.recycle();
        zhongIcon.recycle();
        sqrIcon.recycle();
        if (marker != null) {
            marker = null;
        }
        releaseLocation();
    }

    private void releaseLocation() {
        // Cleanup runs only while the client is started. The receiver is unregistered before
        // stop() so it is detached before the client stops.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.unRegisterLocationListener(locationReceiver);
            locationReceiver = null;
            locationClient.stop();
            locationClient = null;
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

    //定位接收器
    public class LocationReceiver implements BDLocationListener {
        /**
         * Called for every fix, about every 8 seconds. A null location is ignored. The coordinates
         * are compared as text, and String.valueOf(0.0) gives "0.0", so only an exact zero is
         * rejected.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            double lan = location.getLatitude();//纬度
            double lon = location.getLongitude();//经度
            currentLatStr = String.valueOf(lan);
            currentLngStr = String.valueOf(lon);
            // For a first fix at latitude 31.2 and longitude 121.4, the city and the strings
            // "31.2" and "121.4" are stored together under user_info_car.
            if (needSaveLocation && !currentLatStr.equals("0.0") && !currentLngStr.equals("0.0")) {//第一次定位时保存定位数据
                Map savePre = new HashMap<String, String>();
                savePre.put("city", location.getCity());
                savePre.put("mylanStr", currentLatStr);
                savePre.put("mylonStr", currentLngStr);
                CommonUtils.saveToPreferences(BusTraceListActivity.this, savePre, "user_info_car");
                needSaveLocation = false;
            }
            // A 0.0 coordinate is treated as a failed fix and is neither counted nor used to
            // centre. It is not saved above either.
            if (currentLatStr.equals("0.0") || currentLngStr.equals("0.0")) {
                return;
            }
            // After the first non-zero fix both locationCount and needCenterMap rule out another
            // recentre, so later fixes only update currentLatLng and the coordinate strings.
            locationCount++;
            currentLatLng = new LatLng(lan, lon);
            //如果是第一次定位，中心点移动到新位置
            if (locationCount == 1 && needCenterMap) {
                // Stores the coordinates without the city, which initMap reads on the next
                // opening, then animates the map centre to this fix.
                Map savePre = new HashMap<String, String>();
                savePre.put("mylanStr", currentLatStr);
                savePre.put("mylonStr", currentLngStr);
                CommonUtils.saveToPreferences(BusTraceListActivity.this, savePre, "user_info_car");
                //定位新位置到地图中心点
                MapStatusUpdate transMapStatusUpdate = MapStatusUpdateFactory.newLatLng(currentLatLng);
                baiduMap.animateMapStatus(transMapStatusUpdate);
                needCenterMap = false;
            }
        }
    }
}
