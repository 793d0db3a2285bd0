/*
 * Shows on a Baidu map the recorded GPS track of one car of a rental task, chosen from a spinner
 * filled with the car numbers passed in the launch intent. onCreate reads the extras, binds views,
 * fills the spinner and sets up the map and a location client. Selecting a car calls queryTrace,
 * which requests the track from one of two endpoints, depending on whether the task was
 * reallocated. The response handler clears the map, may drop a confirm-position marker, then draws
 * start and end markers and colored polylines split by each point's service state. Marker clicks
 * identify markers by z-index to show the point's time, and the location listener saves the device
 * position to preferences and centers the map once.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.CarEasyApplication;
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

public class RentCarTraceListActivity extends BaseActivity {
    private String sn;
    /**
     * Order-car record id; it is sent as orderCarId, or as fromOrderCarId when the task was
     * reallocated.
     */
    private String recordId;
    private List<String> carNoList;
    /**
     * Together with CarEasyApplication.chatEnabled, this decides whether the confirm-position
     * marker is drawn.
     */
    private boolean isJiaoChe;

    //UI
    private MapView mapView;
    private RelativeLayout mapLayout;
    private Spinner carSpinner;
    private TextView titleView;

    /**
     * Array copy of carNoList that backs the spinner adapter; spinner position i maps to
     * carNos[i].
     */
    private String[] carNos;
    private String selectedCarNo;
    private BaiduMap baiduMap;

    /**
     * Info windows for the start and end markers, rebuilt on each click from the first or last
     * loaded trace point.
     */
    private InfoWindow startInfoWindow, endInfoWindow;
    /**
     * Overlay shown only while the map is moving in mode YES, after a trace has loaded and a
     * previous movement has finished.
     */
    private ImageView tipImage;

    private BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_qi_normal);
    private BitmapDescriptor middleIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_zhong_normal);
    private BitmapDescriptor confirmIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_sqr_normal);
    /**
     * Only the first drawn trace recenters the map on its start point; later car switches keep the
     * current view.
     */
    private boolean initialCenter = true;
    /**
     * Becomes true once the first map movement finishes; until then, movement callbacks keep
     * tipImage hidden.
     */
    private boolean mapStatusFinished = false;

    /**
     * Confirm-position coordinates kept as strings, taken from trackList in the latest response.
     */
    private String confirmLongitude;
    private String confirmLatitude;//确认位置位置
    /**
     * Set when the first non-empty trace is stored and never reset, so it stays true across car
     * switches.
     */
    private boolean traceLoaded = false;
    /**
     * Holds whichever marker was added last; its z-index is set right after each add.
     */
    private Marker marker;

    // 定位的相关变量
    private LocationClient locationClient = null;
    private LocationReceiver locationReceiver = new LocationReceiver();
    private String currentLatitude;// 用户当前位置的纬度
    private String currentLongitude;// 用户当前位置的经度
    private boolean firstLocation = true;// 是否是第一次定位
    /**
     * Counts fixes with non-zero coordinates; only the first counted fix can center the map.
     */
    private int locationCount = 0;
    private LatLng currentPosition; //当前定位位置
    private boolean centerOnFirst = true;  //只在定位开始时定位1次
    private String status;
    private String allocationFlag = "NO"; //是否被调配任务
    private String bizTravelOrderFlag = "NO"; //是否商务车事由单标志。

    /**
     * Points of the last non-empty trace, read by the marker click handler; it is refilled in
     * place, never reassigned.
     */
    private List<NewTraceBean> traceList = new ArrayList<>();

    /**
     * The extras use the keys onCreate reads back; isBizTravelOrderFlag is stored under
     * mIsBizTravelOrder. No status extra is put here, so a screen opened this way takes the NO
     * allocation path.
     */
    public static void launch(Context context, String sn, String id, ArrayList<String> carList, boolean isJiaoChe, String isBizTravelOrderFlag) {
        Intent intent = new Intent(context, RentCarTraceListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("carNoList", carList);
        bundle.putString("sn", sn);
        bundle.putString("id", id);
        bundle.putBoolean("isJiaoChe", isJiaoChe);
        bundle.putString("mIsBizTravelOrder", isBizTravelOrderFlag);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_car_listlocation);

        // Status DIAOBO marks a reallocated task; any other status, including empty or missing,
        // leaves allocationFlag as NO.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sn = bundle.getString("sn");
            recordId = bundle.getString("id");
            carNoList = bundle.getStringArrayList("carNoList");
            isJiaoChe = bundle.getBoolean("isJiaoChe",false);
            status = bundle.getString("status");
            bizTravelOrderFlag = bundle.getString("mIsBizTravelOrder");
            if (!TextUtils.isEmpty(status) && "DIAOBO".equals(status)) {
                //说明被调配了
                allocationFlag = "YES";
            } else {
                allocationFlag = "NO";
            }
        }
        // With an empty car list the spinner gets no items, so no car is selected and no trace is
        // ever requested.
        if (carNoList == null) {
            carNoList = new ArrayList<>();
        }

        // findViews must run first, because the init methods below use mapView, mapLayout,
        // carSpinner and tipImage; initTitleBar must also come before initCarSpinner, which writes
        // into titleView.
        findViews();

        initTitleBar();
        initCarSpinner();

        initMap();

        initLocation();
    }

    /**
     * 开启定位，配置定位参数
     */
    private void initLocation() {
        // bd09ll coordinates match the Baidu map, fixes are taken every 8 seconds, and address
        // lookup is on so that getCity in the receiver can supply a city.
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开GPS
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setPriority(1); // 设置定位优先级
        option.setProdName("CarEasyRentApp");
        option.setScanSpan(8 * 1000);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(locationReceiver);
        locationClient.start();
        // Asks for a fix at once, rather than waiting for the first scan interval.
        locationClient.requestLocation();
    }

    private void initMap() {
        baiduMap = mapView.getMap();
        // Zoom 14 is applied before any centering, so the later animateMapStatus calls only move
        // the center.
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(14);
        baiduMap.setMapStatus(update);
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // In mode YES the tip shows only when a movement has finished before and a trace
                // is loaded. Mode NO always hides it, and any other mode leaves it unchanged.
                if ("YES".equals(CarEasyApplication.mode)) {
                    if (mapStatusFinished && traceLoaded) {
                        tipImage.setVisibility(View.VISIBLE);
                    } else {
                        tipImage.setVisibility(View.GONE);
                    }
                } else if ("NO".equals(CarEasyApplication.mode)) {
                    tipImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Each finished movement hides the tip and arms it for the next movement.
                tipImage.setVisibility(View.GONE);
                mapStatusFinished = true;
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                if ("YES".equals(CarEasyApplication.mode)) {
                    if (mapStatusFinished && traceLoaded) {
                        tipImage.setVisibility(View.VISIBLE);
                    } else {
                        tipImage.setVisibility(View.GONE);
                    }
                } else if ("NO".equals(CarEasyApplication.mode)) {
                    tipImage.setVisibility(View.GONE);
                }
            }
        });

        // Centers on the last position saved by the location receiver; an empty value or the
        // literal string null means nothing has been saved yet.
        SharedPreferences preferences = CommonUtils.getPreferences(RentCarTraceListActivity.this,
                "user_info_car");
        String mylanStr = preferences.getString("mylanStr", "");
        String mylonStr = preferences.getString("mylonStr", "");

        if (!TextUtils.isEmpty(mylanStr) && !TextUtils.equals("null",
                mylanStr) && !TextUtils.isEmpty(mylonStr) && !TextUtils.equals("null",
                mylonStr)) {
            double myLat = Double.valueOf(mylanStr);
            double myLon = Double.valueOf(mylonStr);
            LatLng ll = new LatLng(myLat, myLon);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            baiduMap.animateMapStatus(u);// 以动画方式更新地图状态
        }

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on an empty area of the map closes any open info window.
                baiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            /**
             * 地图 Marker 覆盖物点击事件监听函数
             * @param marker 被点击的 marker
             */
            @Override
            public boolean onMarkerClick(final Marker marker) {
                // Before any trace is loaded the click is consumed and nothing is shown.
                if (traceList == null || traceList.size() == 0) {
                    return true;
                }
                // Markers are told apart by the z-index set after adding them: 0 is the start, 1
                // the end. The confirm marker (-1), or any other value, only closes the info
                // window. Returning true consumes the click.
                int index = marker.getZIndex();
                if (index == 0) {
                    // The window is placed at a vertical offset of -47 from the marker, and the
                    // map then animates to center on that marker.
                    startInfoWindow = new InfoWindow(buildInfoView(traceList.get(0)),
                            marker.getPosition(), -47);
                    baiduMap.showInfoWindow(startInfoWindow);
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(marker.getPosition());
                    baiduMap.animateMapStatus(u);// 以动画方式更新地图状态
                } else if (index == 1) {
                    endInfoWindow = new InfoWindow(buildInfoView(traceList.get(traceList.size() - 1)),
                            marker.getPosition(), -47);
                    baiduMap.showInfoWindow(endInfoWindow);
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(marker.getPosition());
                    baiduMap.animateMapStatus(u);// 以动画方式更新地图状态

                } else {
                    baiduMap.hideInfoWindow();
                }
                return true;
            }
        });
    }

    /**
     * Fills the time from the given point through StringDisplayUtil.nullToDash. The car number is
     * set only when exactly one car was passed; otherwise the layout's own text stays.
     */
    private View buildInfoView(NewTraceBean data) {
        View view = LayoutInflater.from(this).inflate(R.layout.car_easy_trace_marker_info, null);
        TextView tvCarNo = view.findViewById(R.id.tv_carno);
        TextView tvTime = view.findViewById(R.id.tv_time);
        if (data != null) {
            tvTime.setText(StringDisplayUtil.nullToDash(data.getTime()));
        }
        if (carNoList != null && carNoList.size() == 1) {
            tvCarNo.setText(carNoList.get(0));
        }
        return view;
    }

    /**
     * titleView is kept so that initCarSpinner can put the car number into the title.
     */
    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.clwzxx));
        titleView = actionBarTitleHelper.getTitleView();
    }

    private void findViews() {
        mapView = (MapView) findViewById(R.id.mymapCoverLayout);
        mapLayout = (RelativeLayout) findViewById(R.id.layout);
        carSpinner = (Spinner) findViewById(R.id.spcars);
        tipImage = (ImageView) findViewById(R.id.iv_tip);
    }

    /**
     * Loads only when both the record id and a car number are non-empty.
     */
    private void queryTrace() {
        if (!TextUtils.isEmpty(recordId) && !TextUtils.isEmpty(selectedCarNo)) {
            loadTrace(selectedCarNo, recordId);
        }
    }

    private void initCarSpinner() {
        if (carNoList != null) {

            // With a single car the title names it and mapLayout is hidden, but the spinner is
            // still filled and still drives the load.
            if (carNoList.size() == 1) {
                titleView.setText(carNoList.get(0) + getString(R.string.cartrace));
                mapLayout.setVisibility(View.GONE);
            }

            carNos = new String[carNoList.size()];
            for (int i = 0, len = carNoList.size(); i < len; i++) {
                carNos[i] = carNoList.get(i);
            }

            Log.d("zkml", "lenthg1111111111111 ");

            if (carNos != null && carNos.length != 0) {

                Log.d("zkml", "lenthg22222222222 ");

                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.car_easy_simple_spinner_dropdown, carNos);
                // The first car is preselected, so selectedCarNo is set before the listener ever
                // runs.
                selectedCarNo = carNos[0];
                adapter.setDropDownViewResource(R.layout.car_easy_simple_spinner_dropdown_item);
                carSpinner.setAdapter(adapter);

                Log.d("zkml", "lenthg222222333333 ");

                carSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Each selection loads that car's trace. The response handler clears the
                        // map first, so only one car's track is shown at a time.
                        selectedCarNo = carNos[position];
                        queryTrace();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // Sets the spinner to the first car, matching the preselected selectedCarNo.
                carSpinner.setSelection(0, true);
            }
        }
    }

    /*
     * 清空地图覆盖物
	 */
    public void clearMap() {
        // Removes all overlays, so each response draws on an empty map.
        baiduMap.clear();

    }

    //加载轨迹
    private void loadTrace(String carNo, String id) {
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        // Both flags travel with every request; the record id key, and the endpoint chosen at the
        // end, both follow allocationFlag.
        Map<String, String> map = new HashMap<>();
        map.put("carNo", carNo);
        map.put("isAllocation", allocationFlag);
        map.put("isBizTravelOrder", bizTravelOrderFlag);
        if ("YES".equals(allocationFlag)) {
            //被调配
            map.put("fromOrderCarId", id);
        } else {
            map.put("orderCarId", id);
        }
        httpRequestTask.setRequestType(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> stringObjectMap, Map<String, String> stringStringMap) {
                try {
                    // A result other than success shows the server message and leaves the map as
                    // it was. A missing result or message throws and ends in the catch below.
                    if (!((String) stringObjectMap.get("result")).equals("success")) {
                        showToast(stringObjectMap.get("message").toString());
                        return;

                    }

                    // The expected shape: model is JSON holding trackList, which in turn holds
                    // confirmLongitude, confirmLatitude and gpsList. A missing key or a bad number
                    // throws and ends in the data_exception toast.
                    String model = stringObjectMap.get("model").toString();
                    Log.d("zkml", "lenthg: " + model);
                    Map<String, Object> map = JsonUtils.toMap(model);
                    Map<String, Object> trackList = JsonUtils.toMap(map.get("trackList").toString());
                    confirmLongitude = (String) trackList.get("confirmLongitude");
                    confirmLatitude = (String) trackList.get("confirmLatitude");
                    // This runs before the empty check, so the map is cleared and the confirm
                    // marker drawn even when gpsList has no points.
                    showConfirmMarker();
                    // This local list shadows the field of the same name, which is why the field
                    // is reached through RentCarTraceListActivity.this below.
                    List<NewTraceBean> traceList = JsonUtils.fromJson(trackList.get("gpsList").toString(), new TypeToken<List<NewTraceBean>>() {
                    });
                    if (traceList == null || traceList.size() == 0) {
                        showToast(getString(R.string.no_trace));
                        return;
                    }

                    // An empty response returns before this point, so the previous points stay for
                    // the click handler even though the map was cleared.
                    RentCarTraceListActivity.this.traceList.clear();
                    RentCarTraceListActivity.this.traceList.addAll(traceList);
                    traceLoaded = true;
                    List<LatLng> positions = new ArrayList<>();
                    for (int i = 0; i < traceList.size(); i++) {
                        // Latitude and longitude arrive as strings; a single non-numeric value
                        // aborts the whole draw through the catch.
                        positions.add(new LatLng(Double.parseDouble(traceList.get(i).getLatitude()), Double.parseDouble(traceList.get(i).getLongitude())));
                    }
                    drawTrace(positions, traceList);

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        if ("YES".equals(allocationFlag)) {
            //被调配
            httpRequestTask.execute(ApiUrls.allotTaskTrackUrl, map);
        } else {
            httpRequestTask.execute(ApiUrls.historyOrderCarTrackUrl, map);
        }
    }

    /**
     * Clears the map first, then adds the confirm marker only when chat is enabled app-wide, the
     * task is a JiaoChe task, and JsonUtils.isEmpty accepts neither coordinate.
     */
    private void showConfirmMarker() {
        clearMap();

        //只有是“叫车”任务才显示确认位置
        if(CarEasyApplication.chatEnabled && isJiaoChe){

            if (!JsonUtils.isEmpty(confirmLongitude) && !JsonUtils.isEmpty(confirmLatitude)) {
                LatLng confirmPosition = new LatLng(Double.valueOf(confirmLatitude), Double.valueOf(confirmLongitude));
                MarkerOptions options = new MarkerOptions().position(confirmPosition)
                        .icon(confirmIcon)
                        .zIndex(9)
                        .draggable(true);
                // 掉下动画
                options.animateType(MarkerOptions.MarkerAnimateType.drop);
                marker = (Marker) (baiduMap.addOverlay(options));
                // The options give draw order 9; setZIndex(-1) then tags the marker so the click
                // handler treats it as neither start nor end.
                marker.setZIndex(-1);
            }
        }
    }

    /**
     * Needs at least one point, which loadTrace ensures by returning on an empty list. With one
     * point, the start and end markers share a position.
     */
    private void drawTrace(List<LatLng> points, List<NewTraceBean> traceList) {
        if (initialCenter) {
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(points.get(0));
            baiduMap.animateMapStatus(u);// 以动画方式更新地图状态
            initialCenter = false;
        }
        // Start marker at the first point, tagged z-index 0 below; it stays draggable, unlike the
        // end marker.
        MarkerOptions options = new MarkerOptions().position(points.get(0))
                .icon(startIcon)
                .zIndex(9)
                .draggable(true);
        // 掉下动画
        options.animateType(MarkerOptions.MarkerAnimateType.drop);
        CommonUtils.prepareMarkerOptions(options);
        marker = (Marker) (baiduMap.addOverlay(options));
        marker.setZIndex(0);
        // End marker at the last point, tagged z-index 1 for the click handler.
        options = new MarkerOptions().position(points.get(points.size() - 1))
                .icon(middleIcon)
                .zIndex(9)
                .draggable(true);
        // 掉下动画
        options.animateType(MarkerOptions.MarkerAnimateType.drop);
        options.draggable(false);
        CommonUtils.prepareMarkerOptions(options);

        marker = (Marker) (baiduMap.addOverlay(options));
        marker.setZIndex(1);

        drawPolylines(points, traceList);
    }

    /**
     * Groups points by gpsType: NO_SERVICE and READY_SERVICE go to red, SERVICING to purple,
     * END_SERVICE to blue. Points with another type, an empty type, or the string null join no
     * group; they are drawn only when no point has a known type.
     */
    private void drawPolylines(List<LatLng> points, List<NewTraceBean> traceList) {
        List<LatLng> redList = new ArrayList<>();
        List<LatLng> purpleList = new ArrayList<>();
        List<LatLng> blueList = new ArrayList<>();
        for (int i = 0; i < traceList.size(); i++) {
            LatLng latLng = new LatLng(Double.parseDouble(traceList.get(i).getLatitude()), Double.parseDouble(traceList.get(i).getLongitude()));
            if (!TextUtils.isEmpty(traceList.get(i).getGpsType()) && !TextUtils.equals("null", traceList.get(i).getGpsType())) {
                if (TextUtils.equals(traceList.get(i).getGpsType(), "NO_SERVICE")) {
                    redList.add(latLng);
                }
            }
            if (!TextUtils.isEmpty(traceList.get(i).getGpsType()) && !TextUtils.equals("null", traceList.get(i).getGpsType())) {
                if (TextUtils.equals(traceList.get(i).getGpsType(), "READY_SERVICE")) {
                    redList.add(latLng);
                }
            }
            if (!TextUtils.isEmpty(traceList.get(i).getGpsType()) && !TextUtils.equals("null", traceList.get(i).getGpsType())) {
                if (TextUtils.equals(traceList.get(i).getGpsType(), "SERVICING")) {
                    purpleList.add(latLng);
                }
            }
            if (!TextUtils.isEmpty(traceList.get(i).getGpsType()) && !TextUtils.equals("null", traceList.get(i).getGpsType())) {
                if (TextUtils.equals(traceList.get(i).getGpsType(), "END_SERVICE")) {
                    blueList.add(latLng);
                }
            }
        }

        // 没有分段类型时整条轨迹用紫色绘制
        if (redList.size() == 0 && purpleList.size() == 0 && blueList.size() == 0) {
            // points is the full parsed trace, in the same order as traceList.
            BitmapDescriptor bdPurple = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_rent_trace_purple);
            PolylineOptions polylineOptions = new PolylineOptions()
                    .width(10)
                    .customTexture(bdPurple)
                    .points(points)
                    .dottedLine(false);
            baiduMap.addOverlay(polylineOptions);
            return;
        }
        // Each non-empty group gets the first point of the next non-empty group appended, so the
        // colored lines join. Example: types NO_SERVICE, SERVICING, SERVICING, END_SERVICE at
        // p0..p3 give red [p0,p1], purple [p1,p2,p3] and blue [p3,p3].
        if (redList != null && redList.size() != 0) {

            if (redList.size() == 1) {
                if (purpleList != null && purpleList.size() != 0) {
                    redList.add(purpleList.get(0));
                }
                if (purpleList != null && purpleList.size() == 0 && blueList != null && blueList.size() != 0) {
                    redList.add(blueList.get(0));
                }
                // A lone red point with no other group is doubled, so the red list holds two
                // points.
                if (purpleList != null && purpleList.size() == 0 && blueList != null && blueList.size() == 0) {
                    redList.add(redList.get(0));
                }
            } else {
                // With several red points and neither purple nor blue ones, nothing is appended.
                if (purpleList != null && purpleList.size() != 0) {
                    redList.add(purpleList.get(0));
                }
                if (purpleList != null && purpleList.size() == 0 && blueList != null && blueList.size() != 0) {
                    redList.add(blueList.get(0));
                }
            }
            BitmapDescriptor bdRed = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_rent_trace_red);
            PolylineOptions polylineOptions = new PolylineOptions()
                    .width(10)
                    .customTexture(bdRed)
                    .points(redList)
                    .dottedLine(false);
            baiduMap.addOverlay(polylineOptions);
        }

        if (purpleList != null && purpleList.size() != 0) {
            // A lone purple point joins the first blue point, or is doubled when there is no blue
            // point.
            if (purpleList.size() == 1) {
                if (blueList != null && blueList.size() != 0) {
                    purpleList.add(blueList.get(0));
                } else {
                    purpleList.add(purpleList.get(0));
                }

            } else {
                if (blueList != null && blueList.size() != 0) {
                    purpleList.add(blueList.get(0));
                }
            }
            BitmapDescriptor bdPurple = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_rent_trace_purple);
            PolylineOptions polylineOptions = new PolylineOptions()
                    .width(10)
                    .customTexture(bdPurple)
                    .points(purpleList)
                    .dottedLine(false);
            baiduMap.addOverlay(polylineOptions);
        }
        if (blueList != null && blueList.size() != 0) {
            // Blue is the last group and has nothing to join, so a single point is only doubled.
            if (blueList.size() == 1) {
                blueList.add(blueList.get(0));
            }
            BitmapDescriptor bdBlue = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_rent_trace_blue);
            PolylineOptions polylineOptions = new PolylineOptions()
                    .width(10)
                    .customTexture(bdBlue)
                    .points(blueList)
                    .dottedLine(false);
            baiduMap.addOverlay(polylineOptions);
        }
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed, the three bitmap descriptors built with the fields are
        // recycled, and location updates are stopped.
        mapView.onDestroy();
        super.onDestroy();
        startIcon.recycle();
        middleIcon.recycle();
        confirmIcon.recycle();
        if (null != marker) {
            marker = null;
        }
        //停止定位
        stopLocation();
    }

    private void stopLocation() {
        // Acts only while the client is started: it unregisters the receiver before stopping, then
        // drops both references.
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

    /**
     * 接收定位信息
     */
    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored entirely.
            if (location == null) {
                return;
            }

            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            // Coordinates are compared as strings, so only an exact 0.0 counts as having no fix.
            currentLatitude = String.valueOf(latitude);
            currentLongitude = String.valueOf(longitude);

            // On the first non-zero fix, the city and position are saved once for this screen.
            if (firstLocation && !currentLatitude.equals("0.0") && !currentLongitude.equals("0.0")) {
                Map<String, String> localMap = new HashMap<>();
                localMap.put("city", location.getCity());
                localMap.put("mylanStr", currentLatitude);
                localMap.put("mylonStr", currentLongitude);
                CommonUtils.savePreferences(
                        RentCarTraceListActivity.this, localMap, "user_info_car");
                firstLocation = false;
            }
            // A fix of 0.0 means there is no usable position, so it is not counted and the map is
            // not moved. The first-call save above also skips such a fix, so it never stores 0.0.
            if (currentLatitude.equals("0.0") || currentLongitude.equals("0.0")) {
                return;
            }
            locationCount++;
            currentPosition = new LatLng(latitude, longitude);
            // centerOnFirst limits this to one recentering while locationCount keeps growing; the
            // saved position is what initMap reads the next time the screen opens.
            if (locationCount == 1 && centerOnFirst) {
                Map<String, String> map = new HashMap<>();
                map.put("mylanStr", currentLatitude);
                map.put("mylonStr", currentLongitude);
                CommonUtils.savePreferences(
                        RentCarTraceListActivity.this, map, "user_info_car");
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(currentPosition);
                baiduMap.animateMapStatus(u);// 以动画方式更新地图状态
                centerOnFirst = false;
            }
        }
    }
}
