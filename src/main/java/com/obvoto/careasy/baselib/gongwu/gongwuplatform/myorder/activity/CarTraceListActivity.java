/*
 * Shows the GPS tracks of an order's vehicles on a Baidu map. The launcher passes car numbers,
 * serial number, order id, apply type and a handover flag, and each spinner selection asks the
 * server for that car's track on the order. A successful reply clears the map, may drop a
 * handover-confirmation marker, then draws start and end markers and polylines coloured by each
 * point's GPS service state. The marker click handler tells markers apart by their z-index.
 * Meanwhile a location client saves the device position in the "user_info_car" preferences and
 * centres the map on the first fix; initMap reads that saved position on the next launch.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewTraceBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单 -- 车辆轨迹
 */
public class CarTraceListActivity extends BaseActivity {
    //地图View
    private MapView mapView;
    //车牌号Sp
    private Spinner carSpinner;
    //车牌号数组
    private String[] carNos;
    /**
     * Car numbers from the intent, replaced by an empty list when absent so later code can read
     * its size. When it holds exactly one entry, that number goes into the title and into the
     * marker info window.
     */
    private List<String> carNoList;

    private InfoWindow endInfoWindow;
    private InfoWindow startInfoWindow;
    private RelativeLayout tipLayout;
    /**
     * Holds the last marker added, which after a trace draw is the end marker. onDestroy resets it
     * to null.
     */
    private Marker currentMarker;
    private ImageView tipImage;

    // 插大头针
    BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.mipmap.car_easy_map_qi_normal);
    BitmapDescriptor endIcon = BitmapDescriptorFactory.fromResource(R.mipmap.car_easy_map_zhong_normal);
    //交车endMarker
    private BitmapDescriptor confirmIcon = BitmapDescriptorFactory.fromResource(R.mipmap.car_easy_map_sqr_normal);

    private TextView titleText;
    private String serialNo;
    private String orderId;
    //当前选中的车
    private String selectedCarNo;
    /**
     * True until the first trace is drawn. Only that draw centres the camera on the track start,
     * so switching cars later keeps the current view.
     */
    private boolean isFirstMove = true;
    //定位
    private LocationClient locationClient = null;
    private CarTraceListActivity.LocationReceiver locationListener = new CarTraceListActivity.LocationReceiver();
    //当前纬度
    private String latStr;
    //当前经度
    private String lonStr;
    // 是否需要保存位置
    private boolean needSaveLocation = true;
    //定位次数
    private int locateCount = 0;
    //当前定位经纬度
    private LatLng currentLatLng;
    // 是否需要移动到定位位置
    private boolean needMoveToLocation = true;
    /**
     * Points of the last non-empty trace. The marker click handler reads its first and last
     * entries for the start and end info windows.
     */
    private List<NewTraceBean> traceList =new ArrayList<>();
    /**
     * The confirmation marker is drawn only when this is true.
     */
    private boolean isJiaoChe;
    private String applyType;
    //交车确认结束位置
    private String endConfirmFlag,confirmLongitude,confirmLatitude;

    /**
     * Each argument travels as a bundle extra under the key onCreate reads back. A null carNoList
     * becomes an empty list in onCreate.
     */
    public static void start(Context context, String serialNo, String orderId,String applyType, ArrayList<String> carNoList, boolean isJiaoChe) {
        Intent intent = new Intent(context, CarTraceListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("carNoList", carNoList);
        bundle.putString("sn", serialNo);
        bundle.putString("id", orderId);
        bundle.putString("applyType", applyType);
        bundle.putBoolean("isJiaoChe", isJiaoChe);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_car_listlocation);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            carNoList = bundle.getStringArrayList("carNoList");
            serialNo = bundle.getString("sn");
            orderId = bundle.getString("id");
            applyType = bundle.getString("applyType");
            isJiaoChe =bundle.getBoolean("isJiaoChe",false);
        }
        if (carNoList==null){
            carNoList = new ArrayList<>();
        }
        // Order matters here. initViews and initTitleBar set tipLayout and titleText, which
        // initCarSpinner uses when there is one car. initMap sets baiduMap, which the trace
        // callback and the location listener draw on.
        initViews();
        initTitleBar();
        initCarSpinner();
        initMap();
        initLocation();

    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // Asks for GPS fixes in bd09ll coordinates with addresses, so getCity has a value, every
        // 8000 ms. start begins the periodic updates and requestLocation asks for one fix at once.
        locationClient = new LocationClient(this);
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setOpenGps(true);
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setPriority(1);
        locationClientOption.setProdName("CarEasyRentApp");
        locationClientOption.setScanSpan(8000);
        locationClientOption.setIsNeedAddress(true);
        locationClient.setLocOption(locationClientOption);
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
        locationClient.requestLocation();
    }


    private void initMap() {
        baiduMap = mapView.getMap();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        baiduMap.setMapStatus(msu);
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             *
             * @param point 点击的地理坐标
             */
            public void onMapClick(LatLng point) {
                // Tapping empty map closes any open info window.
                baiduMap.hideInfoWindow();
            }

            /**
             * 地图内 Poi 单击事件回调函数
             *
             * @param poi 点击的 poi 信息
             */
            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }
        });
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (traceList != null && traceList.size() != 0) {
                    // The z-index serves as the marker's identity: drawTrace sets 0 on the start
                    // marker and 1 on the end marker. The confirmation marker has -1, so clicking
                    // it only hides the window. The -47 y offset places the window above the pin.
                    int i = marker.getZIndex();
                    if (i == 0) {
                        startInfoWindow = new InfoWindow(createMarkerInfoView(traceList.get(0)), marker.getPosition(), -47);
                        baiduMap.showInfoWindow(startInfoWindow);
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(marker.getPosition()));
                    } else if (i == 1) {
                        endInfoWindow = new InfoWindow(createMarkerInfoView(traceList.get(traceList.size() - 1)), marker.getPosition(), -47);
                        baiduMap.showInfoWindow(endInfoWindow);
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(marker.getPosition()));
                    } else {
                        baiduMap.hideInfoWindow();
                    }
                }
                // Returning true consumes the click for every marker, including when no trace is
                // loaded.
                return true;
            }
        });
        // Centres the map on the position the location listener saved earlier, skipping empty or
        // "null" strings. Double.valueOf throws NumberFormatException if the stored text is not a
        // number.
        SharedPreferences sharedPreferences = CommonUtils.getPreferences(this, "user_info_car");
        String lanstr = sharedPreferences.getString("mylanStr", "");
        String lonstr = sharedPreferences.getString("mylonStr", "");
        if (!TextUtils.isEmpty(lanstr)
                && !TextUtils.equals("null", lanstr)
                && !TextUtils.isEmpty(lonstr)
                && !TextUtils.equals("null", lonstr)) {
            double mlat = Double.valueOf(lanstr);
            double mlon = Double.valueOf(lonstr);
            LatLng latLng = new LatLng(mlat, mlon);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        }

    }

    private View createMarkerInfoView(NewTraceBean bean) {
        View markerInfoView = LayoutInflater.from(this).inflate(R.layout.car_easy_trace_marker_info, null);
        TextView tv_carno = (TextView) markerInfoView.findViewById(R.id.tv_carno);
        TextView tv_time = (TextView) markerInfoView.findViewById(R.id.tv_time);
        // A missing time is shown as a dash by nullToDash. The car-number field is filled only
        // when exactly one car was passed; otherwise it keeps whatever the layout holds.
        if (bean != null) {
            tv_time.setText(StringDisplayUtil.nullToDash(bean.getDaqtime()));
        }
        if (carNoList != null && carNoList.size()==1){
            tv_carno.setText(carNoList.get(0));
        }
        return markerInfoView;
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.clwzxx));
        // The title view is kept so initCarSpinner can put the car number in front of the trace
        // suffix.
        titleText = actionBarTitleHelper.getTitleView();
    }

    private void initViews() {
        mapView = (MapView) findViewById(R.id.mymapCoverLayout);
        tipLayout = (RelativeLayout) findViewById(R.id.layout);
        carSpinner = (Spinner) findViewById(R.id.spcars);
        tipImage = (ImageView) findViewById(R.id.iv_tip);
    }

    private void queryTraceIfReady() {
        // Both an order id and a selected car are required. If either is empty, no request is sent
        // and the map stays as it is.
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(selectedCarNo)) {
            requestTrace(selectedCarNo, orderId);
        }
    }


    private void initCarSpinner() {
        if (carNoList != null) {
            // With a single car, the title reads that car number plus the trace suffix and the tip
            // layout is hidden.
            if (carNoList.size() == 1) {
                titleText.setText(carNoList.get(0) + getString(R.string.cartrace));
                tipLayout.setVisibility(View.GONE);
            }
            carNos = new String[carNoList.size()];
            for (int i = 0, size = carNoList.size(); i < size; i++) {
                carNos[i] = carNoList.get(i);
            }
            if (carNos.length > 0) {
                ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
                        R.layout.car_easy_simple_spinner_dropdown, carNos);
                // Preselects the first car so selectedCarNo has a value before any selection
                // callback.
                selectedCarNo = carNos[0];
                spinnerAdapter.setDropDownViewResource(R.layout.car_easy_simple_spinner_dropdown_item);
                carSpinner.setAdapter(spinnerAdapter);
                carSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Index i follows carNos, which mirrors carNoList in the same order.
                        selectedCarNo = carNos[i];
                        queryTraceIfReady();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                // The listener handles this selection of position 0 and requests the trace for the
                // first car. With an empty list no adapter or listener is set, so no trace is ever
                // requested.
                carSpinner.setSelection(0, true);
            }
        }
    }

    public void clearMap() {
        // Removes every overlay, including markers and polylines, from the map.
        baiduMap.clear();
    }


    /**
     * 请求轨迹
     */

    private void requestTrace(String carNo, final String orderId) {
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this,null);
        Map<String, String> params = new HashMap<String, String>();
        params.put("carNo", carNo);
        params.put("orderId", orderId);
        params.put("applyType", applyType);
        httpRequestTask.setLoadingMode(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> map, Map<String, String> headers) {
                // Any parse failure, such as a missing "model", "track" or "gpslist", or a bad
                // number, is caught, printed and reported to the user as no trace.
                try {
                    if (((String) map.get("result")).equals("success")) {
                        Map<String, Object> model = JsonUtils.parseToMap(map.get("model").toString());
                        // The confirmation fields are read before the track is parsed, so the
                        // confirmation marker appears even when the track turns out empty.
                        endConfirmFlag =(String)model.get("isOpenAppApplicantConfirmOrderCarEnd");
                        confirmLongitude =(String)model.get("confirmLongitude");
                        confirmLatitude =(String)model.get("confirmLatitude");
                        //交车确认
                        showConfirmMarker();
                        String trace =model.get("track").toString();
                        Map<String, Object> track = JsonUtils.parseToMap(trace);
                        String gpsList = track.get("gpslist").toString();
                        List<NewTraceBean> list = JsonUtils.fromJson(gpsList, new TypeToken<List<NewTraceBean>>() {});
                        // An empty track leaves the map cleared, apart from a possible
                        // confirmation marker, and traceList still holds the previous car's
                        // points.
                        if (list == null || list.size() == 0) {
                            showToast(getString(R.string.no_trace));
                            return;
                        }

                        // The contents are replaced rather than the list object, so the click
                        // handler keeps reading the same traceList.
                        traceList.clear();
                        traceList.addAll(list);
                        List<LatLng> latLngList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            // Coordinates arrive as strings. parseDouble throws on null or
                            // non-numeric text, and the catch below reports that as no trace.
                            LatLng latLng = new LatLng(Double.parseDouble(list.get(i).getLatitude()), Double.parseDouble(list.get(i).getLongitude()));
                            latLngList.add(latLng);
                        }
                        drawTrace(latLngList, list);
                    } else {
                        // Any result other than "success" shows the server's message instead.
                        showToast(map.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.no_trace));
                }
            }
        });
        String url = ApiUrls.trackByCarNoUrl;
        httpRequestTask.execute(url, params);
    }

    /**
     * Set once in initMap. Every draw call and the location listener use it.
     */
    private BaiduMap baiduMap;
    /**
     * 交车确认的结束位置
     */
    private void showConfirmMarker( ){
        clearMap();
        // The marker is drawn only when the server flag is exactly "YES", the screen was opened
        // with isJiaoChe true, and both confirmation coordinates are present.
        if(!JsonUtils.isNullOrEmpty(endConfirmFlag)
                && TextUtils.equals("YES",endConfirmFlag)
                && isJiaoChe
                && !JsonUtils.isNullOrEmpty(confirmLongitude)
                && !JsonUtils.isNullOrEmpty(confirmLatitude)){
            LatLng finalLatLng = new LatLng(Double.valueOf(confirmLatitude), Double.valueOf(confirmLongitude));
            OverlayOptions confirmEndMark = new MarkerOptions().position(finalLatLng).icon(confirmIcon).zIndex(9).draggable(true);
            ((MarkerOptions) confirmEndMark).animateType(MarkerOptions.MarkerAnimateType.drop);
            currentMarker = (Marker) baiduMap.addOverlay(confirmEndMark);
            // With -1, this marker falls outside the start and end branches of the click handler.
            currentMarker.setZIndex(-1);
        }
    }

    /**
     * Expects at least one point, since requestTrace returns early on an empty list. With a single
     * point, the start and end markers share that position.
     */
    private void drawTrace(List<LatLng> latLngs, List<NewTraceBean> list){
        if (isFirstMove) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLngs.get(0)));
            isFirstMove = false;
        }
        // The options carry z-index 9, but setZIndex after adding overrides it, and that final
        // value is what the click handler reads.
        OverlayOptions startMark = new MarkerOptions().position(latLngs.get(0)).icon(startIcon).zIndex(9).draggable(true);
        ((MarkerOptions) startMark).animateType(MarkerOptions.MarkerAnimateType.grow);
        CommonUtils.configureMarker((MarkerOptions) startMark);
        currentMarker = (Marker) baiduMap.addOverlay(startMark);
        currentMarker.setZIndex(0);
        OverlayOptions endMark = new MarkerOptions().position(latLngs.get(latLngs.size() - 1)).icon(endIcon).zIndex(9).draggable(true);
        ((MarkerOptions) endMark).animateType(MarkerOptions.MarkerAnimateType.grow);
        CommonUtils.configureMarker((MarkerOptions) endMark);
        currentMarker = (Marker) baiduMap.addOverlay(endMark);
        currentMarker.setZIndex(1);
        drawPolylines(latLngs,list);
    }

    /**
     * Splits points by GPS state into coloured lines. NO_SERVICE and READY_SERVICE go red,
     * SERVICING purple, END_SERVICE blue, and any other state joins no coloured line. Each list
     * gets the first point of the next colour so the lines meet, and a one-point list is padded
     * with a copy of itself. Example with states NO_SERVICE, SERVICING, SERVICING, END_SERVICE at
     * p0 to p3: red [p0] becomes [p0,p1], purple [p1,p2] becomes [p1,p2,p3], and blue [p3] becomes
     * [p3,p3].
     */
    private void drawPolylines(List<LatLng> latLngs,List<NewTraceBean> list){
        List<LatLng> redList = new ArrayList<>();
        List<LatLng> purpleList = new ArrayList<>();
        List<LatLng> blueList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            LatLng latLng = new LatLng(Double.parseDouble(list.get(i).getLatitude()), Double.parseDouble(list.get(i).getLongitude()));
            if (!TextUtils.isEmpty(list.get(i).getGpsType())
                    && !TextUtils.equals("null", list.get(i).getGpsType())
                    && TextUtils.equals(list.get(i).getGpsType(), "NO_SERVICE")) {
                redList.add(latLng);
            }
            if (!TextUtils.isEmpty(list.get(i).getGpsType())
                    && !TextUtils.equals("null", list.get(i).getGpsType())
                    && TextUtils.equals(list.get(i).getGpsType(), "READY_SERVICE")) {
                redList.add(latLng);
            }
            if (!TextUtils.isEmpty(list.get(i).getGpsType())
                    && !TextUtils.equals("null", list.get(i).getGpsType())
                    && TextUtils.equals(list.get(i).getGpsType(), "SERVICING")) {
                purpleList.add(latLng);
            }
            if (!TextUtils.isEmpty(list.get(i).getGpsType())
                    && !TextUtils.equals("null", list.get(i).getGpsType())
                    && TextUtils.equals(list.get(i).getGpsType(), "END_SERVICE")) {
                blueList.add(latLng);
            }
        }
        // When no point has a known state, the whole track is drawn as one purple line through
        // latLngs.
        if (redList.size() == 0
                && purpleList.size() == 0
                && blueList.size() == 0) {
            BitmapDescriptor mCustomTexture = BitmapDescriptorFactory.fromResource(R.mipmap.car_easy_rent_trace_purple);
            OverlayOptions polylineOption = new PolylineOptions()
                    .width(10)
                    .customTexture(mCustomTexture)
                    .points(latLngs)
                    .dottedLine(false);
            baiduMap.addOverlay(polylineOption);
        } else {

            // Red links to the first purple point if any exist, otherwise to the first blue point.
            // A lone red point with nothing after it is doubled so the line has two points.
            if (redList.size() != 0) {
                if (redList.size() == 1) {
                    if (purpleList.size() != 0) {
                        redList.add(purpleList.get(0));
                    }
                    if (purpleList.size() == 0 && blueList.size() != 0) {
                        redList.add(blueList.get(0));
                    }
                    if (purpleList.size() == 0 && blueList.size() == 0) {
                        redList.add(redList.get(0));
                    }
                } else {
                    if (purpleList.size() != 0) {
                        redList.add(purpleList.get(0));
                    }
                    if (purpleList.size() == 0 && blueList.size() != 0) {
                        redList.add(blueList.get(0));
                    }
                }
                BitmapDescriptor red = BitmapDescriptorFactory.fromResource(R.mipmap.car_easy_rent_trace_red);
                // 添加红色
                OverlayOptions redline = new PolylineOptions()
                        .width(10)
                        .customTexture(red)
                        .points(redList)
                        .dottedLine(false);
                baiduMap.addOverlay(redline);
            }

            if (purpleList.size() != 0) {
                // Purple links to the first blue point when one exists. A lone purple point with
                // no blue after it is doubled.
                if (purpleList.size() == 1) {
                    if (blueList.size() != 0) {
                        purpleList.add(blueList.get(0));
                    } else {
                        purpleList.add(purpleList.get(0));
                    }
                } else {
                    if (blueList.size() != 0) {
                        purpleList.add(blueList.get(0));
                    }
                }
                BitmapDescriptor pueple = BitmapDescriptorFactory.fromResource(R.mipmap.car_easy_rent_trace_purple);
                // 添加紫色
                OverlayOptions purpleline = new PolylineOptions()
                        .width(10)
                        .customTexture(pueple)
                        .points(purpleList)
                        .dottedLine(false);
                baiduMap.addOverlay(purpleline);
            }

            if (blueList.size() != 0) {
                if (blueList.size() == 1) {
                    // Blue is the last colour, so it links to nothing, and a single blue point is
                    // only doubled.
                    blueList.add(blueList.get(0));
                }
                BitmapDescriptor blue = BitmapDescriptorFactory.fromResource(R.mipmap.car_easy_rent_trace_blue);
                // 添加蓝色
                OverlayOptions blueline = new PolylineOptions()
                        .width(10)
                        .customTexture(blue)
                        .points(blueList)
                        .dottedLine(false);
                baiduMap.addOverlay(blueline);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The three marker bitmaps are recycled here. stopLocation then ends the periodic fixes,
        // so the listener stops saving positions and moving the map.
        mapView.onDestroy();
        super.onDestroy();
        startIcon.recycle();
        endIcon.recycle();
        confirmIcon.recycle();
        if (currentMarker != null) currentMarker = null;
        stopLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * 停止定位，销毁组件
     */
    private void stopLocation(){
        // Acts only on a started client. Unregistering the listener before stop means no further
        // fixes reach it.
        if(locationClient !=null && locationClient.isStarted()){
            locationClient.unRegisterLocationListener(locationListener);
            locationListener = null;
            locationClient.stop();
            locationClient =null;
        }
    }

    /**
     * 定位监听
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) return;
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            latStr = String.valueOf(latitude);
            lonStr = String.valueOf(longitude);
            // The first fix is saved together with the city, even when its coordinates are 0.0.
            // The flag turns off after that first save.
            if (needSaveLocation) {
                //百度地图定位
                Map<String, String> map = new HashMap<String, String>();
                map.put("city", location.getCity());
                map.put("mylanStr", latStr);
                map.put("mylonStr", lonStr);
                CommonUtils.savePreferences(CarTraceListActivity.this, map, "user_info_car");
                needSaveLocation = false;
            }
            // A fix with a 0.0 latitude or longitude is skipped and not counted.
            if (latStr.equals("0.0")
                    || lonStr.equals("0.0")) {
                return;
            }
            locateCount++;
            currentLatLng = new LatLng(latitude, longitude);
            // Only the first counted fix saves the position again and centres the map on it. Fixes
            // every 8000 ms after that only update currentLatLng.
            if (locateCount == 1) {
                if (needMoveToLocation) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("mylanStr", latStr);
                    map.put("mylonStr", lonStr);
                    CommonUtils.savePreferences(CarTraceListActivity.this, map, "user_info_car");
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatLng));
                    needMoveToLocation = false;
                }
            }
        }
    }
}
