/*
 * Shows a vehicle's driving track for a time range on a map, launched through start() with string
 * extras. onCreate reads the extras and an area id from the "user_info_car" preferences, then
 * finds the map view, sets up the title, map and location client, and requests the track.
 * loadTrace picks one of two endpoints from feature flags; both parse model → track → gpslist into
 * NewTraceBean points. drawMarkers clears the map, places start and end markers, and then
 * drawTrackLines draws coloured polylines grouped by each point's gpsType. The location listener
 * writes its first usable fix to the same preferences, which initMap reads to centre the map on a
 * later launch.
 */
package com.obvoto.careasy.earlywarning.gongwuplatform.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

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
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewTraceBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.earlywarning.config.WarningUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆行驶轨迹图
 */

public class BusTraceActivity extends BaseActivity{
    /**
     * The time range, plate, id card and organ number come straight from the intent extras and are
     * sent unchanged as request parameters; each is null when its extra is absent.
     */
    private String startTime;
    private String endTime;
    private String carNo;
    private String idCard;
    private String organNo;
    /**
     * Read from preferences with "" as the default; only loadGpsTrack sends it.
     */
    private String areaId;

    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * All three icons are created when the activity object is built and are recycled in onDestroy.
     */
    private BitmapDescriptor qiIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.car_easy_map_qi_normal);// 起点Icon
    private BitmapDescriptor zhongIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.car_easy_map_zhong_normal);// 终点Icon
    private BitmapDescriptor sqrIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.car_easy_map_sqr_normal);

    //location
    private String latitudeText;
    /**
     * Text of the latest fix from String.valueOf; a coordinate of exactly 0.0 becomes "0.0", which
     * the receiver treats as no usable fix.
     */
    private String longitudeText;
    private LatLng currentLocation;
    /**
     * After drawMarkers this holds the end marker, because the start marker reference is
     * overwritten.
     */
    private Marker marker;

    /**
     * Set by the map listener when any status change finishes; nothing resets it to false.
     */
    private boolean mapLoaded = false;
    private boolean tracing = false;

    // 定位相关

    private LocationClient locationClient = null;
    private LocationReceiver locationReceiver = new LocationReceiver();

    private boolean firstLocation = true; // 第一次启动定位
    /**
     * Counts only fixes whose latitude and longitude both differ from 0.0, so the one-time
     * recentre waits for the first usable fix.
     */
    private int locationCount = 0; // 定位次数计数
    private boolean centerOnFirstFix = true; // 第一次定位

    /**
     * The keys written here are the same ones onCreate reads back.
     */
    public static void start(Context context, String startTime, String endTime, String carNo, String idCard, String organNo) {
        Intent intent = new Intent(context, BusTraceActivity.class);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("carNo", carNo);
        intent.putExtra("idCard", idCard);
        intent.putExtra("organNo", organNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earlywarning_warning_bus_trace_activity);
        Intent intent = getIntent();
        if(intent!=null){
            startTime = intent.getStringExtra("startTime");
            endTime = intent.getStringExtra("endTime");
            carNo = intent.getStringExtra("carNo");
            idCard = intent.getStringExtra("idCard");
            organNo = intent.getStringExtra("organNo");
        }
        // areaId is always read from preferences, never from the intent.
        areaId = CommonUtils.getPreferences(this, "user_info_car").getString("areaId", "");

        // findViews must run before initMap, which calls mapView.getMap(); initMap must run before
        // loadTrace because the track callbacks draw on baiduMap.
        findViews();
        initTitle();
        initMap();
        initLocation();
        loadTrace();
    }

    /**
     * Fixes are requested in bd09ll, about every 8000 ms, with address data so that getCity() can
     * be saved; requestLocation asks for a fix right after start.
     */
    private void initLocation(){
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setPriority(1);
        option.setProdName("CarEasyRentApp");
        option.setScanSpan(8000);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        //地址获取
        locationClient.registerLocationListener(locationReceiver);
        locationClient.start();
        locationClient.requestLocation();
    }

    /**
     * Zooms to level 14, then animates the map to the coordinates saved by an earlier fix, if any.
     */
    private void initMap(){
        baiduMap = mapView.getMap();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .zoomTo(14.0f);
        baiduMap.setMapStatus(mapStatusUpdate);//缩放地图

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
                mapLoaded = true;
            }
        });

        SharedPreferences Preferences = CommonUtils.getPreferences(BusTraceActivity.this, "user_info_car");
        String city = Preferences.getString("mylanStr", "");
        String lanStr = Preferences.getString("mylonStr", "");
        // Both saved strings must be non-empty and must not be the text "null" before they are
        // parsed; otherwise the map keeps its default centre.
        if(!TextUtils.isEmpty(city) && !TextUtils.equals("null", city) && !TextUtils.isEmpty(lanStr) && !TextUtils.equals("null", lanStr)){
            double lat = Double.valueOf(city);
            double lon = Double.valueOf(lanStr);
            LatLng latLng = new LatLng(lat, lon);
            MapStatusUpdate mapStatsUpdate = MapStatusUpdateFactory.newLatLng(latLng);
            baiduMap.animateMapStatus(mapStatsUpdate);
        }
    }

    private void initTitle(){
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, "");
        TextView tv_content=actionBarTitleHelper.getTitleView();
        // An empty plate falls back to the clwzxx string resource for the title.
        if(JsonUtils.isEmpty(carNo)){
            tv_content.setText(getResources().getString(R.string.clwzxx));
        }else{
            tv_content.setText(carNo);
        }
    }

    private void findViews(){
        mapView =(MapView) findViewById(R.id.mymapCoverLayout);
    }

    //load trace
    private void loadTrace(){
        // The new-track flag is checked first; when neither flag is on, no track is requested and
        // the map only follows the location fixes.
        if (CommonUtils.isNewTrackEnabled()) {
            loadGpsTrack();
        }else if (CommonUtils.isCarNoTrackEnabled()){
            loadTrackByCarNo();
        }
    }

    //清空地图
    public void clearMap(){
        // Removes every overlay, so a redraw does not stack new markers and lines on old ones.
        baiduMap.clear();
    }
    //轨迹（带区域参数）
    private void loadGpsTrack(){
        // Sends six parameters, including organNo and areaId, to ApiUrls.pointParkWarningTrackUrl.
        HttpRequestTask2 request=new HttpRequestTask2(this,null);
        Map<String,String> map=new HashMap<>();
        map.put("startTime",startTime);
        map.put("endTime",endTime);
        map.put("carNo",carNo);
        map.put("idCard",idCard);
        map.put("organNo",organNo);
        map.put("areaId",areaId);

        request.setRequestType(0);
        request.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> map, Map<String, String> map1) {
                try {
                    // A missing "result" or "message" throws a NullPointerException, which the
                    // catch logs and reports as no trace.
                    if(map.get("result").equals("success")){
                        // Each level of the response is JSON text that is parsed again into a map,
                        // so a missing "model", "track" or "gpslist" throws and ends in the
                        // no-trace toast.
                        Map<String, String> map2 = JsonUtils.parseJsonToMap(map.get("model").toString());
                        Map<String, String> map3 = JsonUtils.parseJsonToMap(map2.get("track").toString());

                        List<NewTraceBean> list = JsonUtils.fromJson(map3.get("gpslist").toString(), new TypeToken<List<NewTraceBean>>() {});
                        // A null or empty point list shows the no-trace toast and leaves the map
                        // as it is.
                        if(list==null || list.size()==0){
                            showToast(getString(R.string.no_trace));
                        }else{
                            List<LatLng> dataList=new ArrayList<>();
                            for(int i=0;i<list.size();i++){
                                // A latitude or longitude that is not numeric throws here; because
                                // drawing happens only after the loop, nothing is drawn and the
                                // catch shows the no-trace toast.
                                dataList.add(new LatLng(Double.parseDouble(list.get(i).getLatitude()), Double.parseDouble(list.get(i).getLongitude())));
                            }
                            // dataList and list share indices: element i of one is built from
                            // element i of the other.
                            drawMarkers(dataList, list);
                        }
                    }else{
                        showToast(map.get("message").toString());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    showToast(getString(R.string.no_trace));
                }
            }
        });
        request.execute(ApiUrls.pointParkWarningTrackUrl, map);
    }

    //起点与终点图标
    private void drawMarkers(List<LatLng> data, List<NewTraceBean> data2){
        clearMap();
        //起点
        OverlayOptions makerOptions1 = new MarkerOptions()
                .position(data.get(0))
                .icon(qiIcon)
                .zIndex(9).draggable(true);
        //设置动画
        ((MarkerOptions) makerOptions1).animateType(MarkerOptions.MarkerAnimateType.drop);
        // addOverlay returns the generic overlay type, so the result is cast to Marker to adjust
        // its z-index.
        marker = (Marker) (baiduMap.addOverlay(makerOptions1));
        marker.setZIndex(0);
        //终点
        OverlayOptions makerOptions2 = new MarkerOptions()
                .position(data.get(data.size()-1))
                .icon(zhongIcon)
                .zIndex(9).draggable(true);
        ((MarkerOptions) makerOptions2).animateType(MarkerOptions.MarkerAnimateType.drop);
        marker = (Marker) (baiduMap.addOverlay(makerOptions2));
        // The end marker gets z-index 1, above the start marker's 0, so it is drawn on top when
        // the two overlap.
        marker.setZIndex(1);

        drawTrackLines(data, data2);
    }

    //轨迹
    private void drawTrackLines(List<LatLng> data, List<NewTraceBean> data2){

        List<LatLng> linedata1 = new ArrayList<>();  //未开始行程轨迹点
        List<LatLng> linedata2 = new ArrayList<>();  //正在行程的轨迹点
        List<LatLng> linedata3 = new ArrayList<>();  //行程结束的轨迹点
        for(int i=0;i<data2.size();i++){
            // Points are parsed again from the beans, independent of the data list.
            LatLng point = new LatLng(Double.parseDouble(data2.get(i).getLatitude()), Double.parseDouble(data2.get(i).getLongitude()));
            if(!TextUtils.isEmpty(data2.get(i).getGpsType()) && !TextUtils.equals("null", data2.get(i).getGpsType())
                    && TextUtils.equals(data2.get(i).getGpsType(), "NO_SERVICE")){
                linedata1.add(point);
            }
            if(!TextUtils.isEmpty(data2.get(i).getGpsType()) && !TextUtils.equals("null", data2.get(i).getGpsType())
                    && TextUtils.equals(data2.get(i).getGpsType(), "READY_SERVICE")){
                linedata1.add(point);
            }
            if(!TextUtils.isEmpty(data2.get(i).getGpsType()) && !TextUtils.equals("null", data2.get(i).getGpsType())
                    && TextUtils.equals(data2.get(i).getGpsType(), "SERVICING")){
                linedata2.add(point);
            }
            if(!TextUtils.isEmpty(data2.get(i).getGpsType()) && !TextUtils.equals("null", data2.get(i).getGpsType())
                    && TextUtils.equals(data2.get(i).getGpsType(), "END_SERVICE")){
                linedata3.add(point);
            }
        }
        //若颜色均无
        if(linedata1.size()==0 && linedata2.size()==0 && linedata3.size()==0){
            // When no point has a recognised gpsType, the whole track is drawn purple; a single
            // point is doubled so the line has two points. This adds to the caller's list.
            if(data.size()==1){
                data.add(data.get(0));
            }
            BitmapDescriptor customTexture = BitmapDescriptorFactory
                    .fromResource(R.drawable.car_easy_rent_trace_purple);
            OverlayOptions ooPolyline = new PolylineOptions().width(10)
                    .customTexture(customTexture).points(data).dottedLine(false);
            // 添加在地图中
            baiduMap.addOverlay(ooPolyline);
        }else{
            //未开始行程颜色为红色
            if(linedata1.size() != 0){
                // A lone red point is joined to the first purple point, or to the first blue point
                // if there are no purple points, or else doubled, so the line always has at least
                // two points.
                if(linedata1.size()==1){
                    if(linedata2.size() != 0){
                        linedata1.add(linedata2.get(0));
                    }
                    if(linedata2.size() == 0 && linedata3.size() != 0){
                        linedata1.add(linedata3.get(0));
                    }
                    if(linedata2.size() == 0 && linedata3.size() == 0){
                        linedata1.add(linedata1.get(0));
                    }
                }else{
                    // With two or more red points, the same bridging point is appended, but
                    // nothing is added when red is the only group present.
                    if(linedata2.size() != 0){
                        linedata1.add(linedata2.get(0));
                    }
                    if(linedata2.size() == 0 && linedata3.size() != 0){
                        linedata1.add(linedata3.get(0));
                    }
                }
                BitmapDescriptor customTexture = BitmapDescriptorFactory
                        .fromResource(R.drawable.car_easy_rent_trace_red);
                OverlayOptions ooPolyline = new PolylineOptions().width(10)
                        .customTexture(customTexture).points(linedata1).dottedLine(false);
                // 添加在地图中
                baiduMap.addOverlay(ooPolyline);
            }

            //正在行程颜色为紫色
            if(linedata2.size() != 0){
                // Purple is bridged to the first blue point when one exists; a lone purple point
                // with no blue points is doubled.
                if(linedata2.size()==1){
                    if(linedata3.size() != 0){
                        linedata2.add(linedata3.get(0));
                    }else{
                        linedata2.add(linedata2.get(0));
                    }
                }else{
                    if(linedata3.size() != 0){
                        linedata2.add(linedata3.get(0));
                    }
                }

                BitmapDescriptor customTexture = BitmapDescriptorFactory
                        .fromResource(R.drawable.car_easy_rent_trace_purple);
                OverlayOptions ooPolyline = new PolylineOptions().width(10)
                        .customTexture(customTexture).points(linedata2).dottedLine(false);
                // 添加在地图中
                baiduMap.addOverlay(ooPolyline);
            }
            //已结束行程颜色为蓝色
            if(linedata3.size() != 0){
                // Blue is the last group and has no later group to bridge to, so a single blue
                // point is only doubled.
                if(linedata3.size()==1){
                    linedata3.add(linedata3.get(0));
                }
                BitmapDescriptor customTexture = BitmapDescriptorFactory
                        .fromResource(R.drawable.car_easy_rent_trace_blue);
                OverlayOptions ooPolyline = new PolylineOptions().width(10)
                        .customTexture(customTexture).points(linedata3).dottedLine(false);
                // 添加在地图中
                baiduMap.addOverlay(ooPolyline);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before the superclass runs; the icons are recycled afterwards,
        // and this activity does not use them again.
        mapView.onDestroy();
        super.onDestroy();
        qiIcon.recycle();
        zhongIcon.recycle();
        sqrIcon.recycle();
        if (marker != null) {
            marker = null;
        }
        // Unregisters the receiver so that no fix arrives after the map view is destroyed.
        stopLocation();
    }

    private void stopLocation(){
        // Runs only while the client is started; both fields are nulled, so a second call does
        // nothing.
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

    //行驶轨迹接口（根据车牌号）
    private void loadTrackByCarNo(){
        // Sends only the time range, plate and id card, without organNo or areaId; the response is
        // parsed exactly as in loadGpsTrack.
        HttpRequestTask2 request=new HttpRequestTask2(this,null);
        Map<String,String> map=new HashMap<>();
        map.put("startTime",startTime);
        map.put("endTime",endTime);
        map.put("carNo",carNo);
        map.put("idCard",idCard);

        request.setRequestType(0);
        request.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> map, Map<String, String> map1) {
                try {
                    if(map.get("result").equals("success")){
                        Map<String, String> map2 = JsonUtils.parseJsonToMap(map.get("model").toString());
                        Map<String, String> map3 = JsonUtils.parseJsonToMap(map2.get("track").toString());

                        List<NewTraceBean> list = JsonUtils.fromJson(map3.get("gpslist").toString(), new TypeToken<List<NewTraceBean>>() {});
                        if(list==null || list.size()==0){
                            showToast(getString(R.string.no_trace));
                        }else{
                            List<LatLng> dataList=new ArrayList<>();
                            for(int i=0;i<list.size();i++){
                                dataList.add(new LatLng(Double.parseDouble(list.get(i).getLatitude()), Double.parseDouble(list.get(i).getLongitude())));
                            }
                            drawMarkers(dataList, list);
                        }
                    }else{
                        showToast(map.get("message").toString());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    showToast(getString(R.string.no_trace));
                }
            }
        });
        request.execute(WarningUrls.pointParkWarningTrackByCarNoUrl, map);
    }

    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Runs for each fix delivered on the scan interval; a null fix is ignored without
            // changing any state.
            if (location == null) {
                return;
            }
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            latitudeText = String.valueOf(latitude);
            longitudeText = String.valueOf(longitude);
            // The first usable fix saves the city and coordinates; a 0.0 fix is not saved.
            if (firstLocation && !latitudeText.equals("0.0") && !longitudeText.equals("0.0")) {
                // Writes the city and coordinates to "user_info_car" under the keys that initMap
                // reads on a later launch.
                Map<String,String> Map = new HashMap<>();
                Map.put("city",location.getCity());
                Map.put("mylanStr",latitudeText);
                Map.put("mylonStr",longitudeText);
                CommonUtils.savePreferences(BusTraceActivity.this,Map,"user_info_car");
                firstLocation = false;
            }

            // Every usable fix updates currentLocation, but only the first one moves the map.
            if (!latitudeText.equals("0.0") && !longitudeText.equals("0.0")) {
                locationCount++;
                currentLocation = new LatLng(latitude, longitude);
                // 第一次定位时，将地图位置移动到当前位置
                if (locationCount == 1 && centerOnFirstFix) {
                    // Saves the coordinates again, then animates the map to this fix once;
                    // centerOnFirstFix then blocks any later recentring.
                    Map<String,String> Map = new HashMap<>();
                    Map.put("mylanStr",latitudeText);
                    Map.put("mylonStr",longitudeText);
                    CommonUtils.savePreferences(BusTraceActivity.this,Map,"user_info_car");
                    MapStatusUpdate msu = MapStatusUpdateFactory
                            .newLatLng(currentLocation);
                    baiduMap.animateMapStatus(msu);
                    centerOnFirstFix = false;
                }
            }
        }
    }
}
