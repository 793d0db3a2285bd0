/*
 * Runs the in-progress screen of a self-driven official car order: it loads the car's details from
 * the server, shows plate, brand, range and a ten-cell battery bar, and places the car on a Baidu
 * map. A Baidu location client reports the user's position every 8 seconds. Combined with the
 * server data, this drives a walking route to the car (flag "0") or a driving route to the apply
 * address (flag "1"), and the first route's distance is shown in tvToMyMile. The server reply and
 * the first valid fix can arrive in either order, so both paths try the route request, each
 * needing data the other supplies. A bound service pushes later battery and mileage updates, and
 * ending the car posts an EventBus event that closes this screen.
 */
package com.obvoto.careasy.order.gw.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyAddressBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.ThirdPartyNavigator;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.service.SelfDriverStartUserCarSeverService;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.order.R;
import com.obvoto.careasy.order.gw.adapter.BatteryAdapter;
import com.obvoto.careasy.order.gw.bean.GreenTravelCarPositionBean;
import com.obvoto.careasy.order.gw.bean.SelfDriverEndCarFinishEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公务自驾用车开始页面
 */
public class SelfDriverStartCarActivity extends BaseActivity implements ServiceConnection, OnGetRoutePlanResultListener {

    /**
     * Views bound by ButterKnife.bind in onCreate; they stay null until that call, so no code may
     * touch them earlier.
     */
    @BindView(R.id.tv_to_my_mile)
    TextView tvToMyMile;
    @BindView(R.id.gv_start_use_car_energy_battery)
    NoScrollGridView gvStartUseCarEnergyBattery;
    @BindView(R.id.ll_start_use_car_energy_battery)
    LinearLayout llStartUseCarEnergyBattery;
    @BindView(R.id.tv_start_use_car_carno)
    TextView tvStartUseCarCarno;
    @BindView(R.id.tv_start_use_car_car_brand)
    TextView tvStartUseCarCarBrand;
    @BindView(R.id.tv_start_use_car_mile)
    TextView tvStartUseCarMile;
    @BindView(R.id.iv_start_use_car_car)
    ImageView ivStartUseCarCar;
    @BindView(R.id.end_use_car_submit)
    BigButton endUseCarSubmit;

    @BindView(R.id.tv_navigation_tip)
    TextView tvNavigationTip;
    @BindView(R.id.ll_navigation)
    LinearLayout llNavigation;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.rl_whole)
    RelativeLayout rlWhole;
    @BindView(R.id.iv_whole)
    ImageView ivWhole;

    /**
     * mapView and baiduMap are set up in initMap; the car-info callback adds the car marker to
     * baiduMap, so initMap must run before that request is sent.
     */
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Created in onCreate with this activity as listener, so walking and driving results return to
     * onGetWalkingRouteResult and onGetDrivingRouteResult; destroyed in onDestroy.
     */
    private RoutePlanSearch routePlanSearch = null;
    private LocationClient locationClient = null;
    /**
     * Registered on the client in initLocation; releaseLocation unregisters it and then sets the
     * field to null.
     */
    private LocationListener locationListener = new LocationListener();

    /**
     * Mode from the launching intent: "0" shows the route to the car, "1" the route to the apply
     * address; any other value skips both route branches in loadCarInfo and in the location
     * listener.
     */
    private String flag;
    private String orderId;
    private String serialNumber;
    private String applyType;
    private String orderCarId;
    /**
     * Sent with the detail request and, together with orderId and orderCarId, required to be
     * non-empty before the power service is bound.
     */
    private String carNo;
    /**
     * Filled from the car detail reply and passed on only to SelfDriverEndCarActivity for
     * OWNCOMPANYCAR orders.
     */
    private String estimateMile;

    /**
     * String forms of the latest fix; the text "0.0" in either one marks the fix as unusable in
     * onReceiveLocation.
     */
    private String longitudeText;
    private String latitudeText;

    /**
     * true：导航到申请地址；false：导航到车辆
     */
    private boolean navigating=false;

    /**
     * City of the latest fix with its last character removed, or empty; handed to the route
     * navigator, which may receive an empty city before any fix arrives.
     */
    private String city = "";

    /**
     * Ten entries of "YES" or "NO", one per battery cell, rebuilt on every successful detail load.
     */
    private List<String> batteryStates = new ArrayList<>();


    /**
     * Icon built in initMap; carMarker is removed before a new one is added, so markers are
     * replaced rather than stacked.
     */
    private BitmapDescriptor carIcon;
    private Marker carMarker;

    /**
     * applyAddress is parsed from applyAddressDTO in both flag branches, carPosition is set only
     * for flag "0", and currentLatLng holds the latest non-zero fix and stays null until one
     * arrives.
     */
    private ApplyAddressBean applyAddress;
    private GreenTravelCarPositionBean carPosition;
    private LatLng currentLatLng;

    /**
     * 无终端模式打开
     */
    private boolean noTerminalModel;
    /**
     * 立即交车弹框
     */
    private Dialog confirmDialog;
    /**
     * 已知弹框
     */
    private Dialog knownDialog;

    /**
     * firstLocate guards a one-time save of city and raw coordinates; locateCount == 1 together
     * with needCenterMap limits the recenter and route request to the first non-zero fix.
     */
    private boolean firstLocate = true;
    /**
     * 有效定位次数
     */
    private int locateCount = 0;
    private boolean needCenterMap = true;

    /**
     * Set from bindService's return value so onDestroy unbinds only a binding that was made.
     */
    public boolean serviceBound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both calls run before super.onCreate, so the official car code and applyType are already
        // set when the base class's onCreate runs.
        ApiUrls.officialCarCode = "GONGWU";
        SwitchOrganUtil.getInstance().applyType(this, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_car_easy_self_driver_start_detail);
        // Views must be bound before the map and request code below uses them; the EventBus
        // registration lets the end-car event close this screen and is undone in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            Intent intent = getIntent();
            flag = intent.getStringExtra("flag");
            orderId = intent.getStringExtra("orderId");
            serialNumber = intent.getStringExtra("sn");
            applyType = intent.getStringExtra("applyType");
            orderCarId = intent.getStringExtra("orderCarId");
            carNo = intent.getStringExtra("carNo");
        }
        // Order matters: the route searcher, map and location client must exist before
        // loadCarInfo, because its callback uses routePlanSearch, baiduMap, carIcon and
        // currentLatLng.
        readNoTerminalModel();
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);
        initTitleBar();
        initMapView();
        initMap(savedInstanceState);
        initLocation();
        loadCarInfo();
    }

    /**
     * A missing key yields an empty string, leaving the mode off; only a stored value matching
     * "YES" turns no-terminal mode on.
     */
    private void readNoTerminalModel() {
        SharedPreferences sh = CommonUtils.getPreferences(this, "user_info_car");
        String noTerminalModelOptionsText = sh.getString("enableSelfDriverNoTerminalModel", "");
        //打开了无终端模式
        noTerminalModel = JsonUtils.isEqual(noTerminalModelOptionsText, "YES");
    }

    /**
     * Starts this screen with the values onCreate reads back under the same extra keys; flag must
     * be "0" or "1" for a route to be shown.
     */
    public static void launch(Context context, String orderId, String flag, String sn,String applyType,String carNo,String orderCarId) {
        Intent intent = new Intent(context, SelfDriverStartCarActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("orderId", orderId);
        intent.putExtra("sn", sn);
        intent.putExtra("applyType", applyType);
        intent.putExtra("carNo", carNo);
        intent.putExtra("orderCarId", orderCarId);
        context.startActivity(intent);
    }

    /**
     * Fetches car details for orderId, orderCarId and carNo and fills the screen in the callback.
     * Any exception inside the callback, such as a missing field, a non-string value or
     * non-numeric power, is caught and shown as a generic system error toast.
     */
    private void loadCarInfo() {
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        Map<String, String> parms = new HashMap<>();
        parms.put("orderId", orderId);
        parms.put("orderCarId", orderCarId);
        parms.put("carNo", carNo);
        httpRequestTask.setMode(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> responseMap, Map<String, String> errorMap) {
                try {
                    // A null result throws here and falls into the catch below, which shows the
                    // system error toast.
                    String r = (String) responseMap.get("result");
                    if (r.equals("success")) {
                        String object = (String) responseMap.get("model");
                        // The model string holds JSON whose CarInfoAndPowerAndMileageDTO value is
                        // itself a JSON string, so parsing happens twice.
                        Map<String, Object> stringObjectMap = JsonUtils.parseMap(object);
                        String carInfoObj = (String) stringObjectMap.get("CarInfoAndPowerAndMileageDTO");
                        Map<String, Object> carInfo = JsonUtils.parseMap(carInfoObj);
                        if (null != carInfo) {
                            String img = (String) carInfo.get("img");
                            // Without an image URL the default car drawable is shown; with one,
                            // the same drawable covers both the loading and the failure state.
                            if (!JsonUtils.isEmpty(img)) {
                                Glide.with(SelfDriverStartCarActivity.this)
                                        .load(img)
                                        .placeholder(R.drawable.car_easy_fast_car)
                                        .error(R.drawable.car_easy_fast_car)
                                        .into(ivStartUseCarCar);
                            } else {
                                ivStartUseCarCar.setImageResource(R.drawable.car_easy_fast_car);
                            }

                            String carNo = (String) carInfo.get("carNo");
                            String color = (String) carInfo.get("color");
                            String seatNum = (String) carInfo.get("seatNum");
                            // The seat unit is appended only when a seat count exists, so an empty
                            // count leaves no unit text after the plate and color.
                            if (!JsonUtils.isEmpty(seatNum)) {
                                tvStartUseCarCarno.setText(StringDisplayUtil.nullToEmpty(carNo) + StringDisplayUtil.nullToEmpty(color)
                                        + "  " + StringDisplayUtil.nullToEmpty(seatNum) + getString(R.string.zuo));
                            } else {
                                tvStartUseCarCarno.setText(StringDisplayUtil.nullToEmpty(carNo) + StringDisplayUtil.nullToEmpty(color)
                                        + "  " + StringDisplayUtil.nullToEmpty(seatNum));
                            }

                            String brand = (String) carInfo.get("brand");
                            String model = (String) carInfo.get("model");
                            tvStartUseCarCarBrand.setText(StringDisplayUtil.nullToEmpty(brand)+StringDisplayUtil.nullToEmpty(model));

                            int normalTextColor = getResources().getColor(R.color.c4);
                            // The brand label gets a rectangle with a 2 dp stroke, with stroke and
                            // fill both in color c4.
                            float normalStrokeWidth = DensityUtils.dpToPx(SelfDriverStartCarActivity.this, 2);
                            int backgroundColor = getResources().getColor(R.color.c4);
                            GradientDrawable backgroundDrawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, normalTextColor, normalStrokeWidth, 0, backgroundColor);
                            tvStartUseCarCarBrand.setBackgroundDrawable(backgroundDrawable);

                            // Flag "0": the user is still heading to the car, so the panel shows
                            // the car's address and a walking route.
                            if (! JsonUtils.isEmpty(flag) && TextUtils.equals("0", flag)) {
                                //去取车
                                rlWhole.setVisibility(View.VISIBLE);
                                navigating=false;
                                tvNavigationTip.setText(getString(R.string.green_travel_to_choose_car));
                                String longitude = (String) carInfo.get("longitude");
                                String latitude = (String) carInfo.get("latitude");
                                // Coordinates stay strings here; they are parsed only after both
                                // pass the emptiness check below, and the bean is never null right
                                // after construction.
                                carPosition = new GreenTravelCarPositionBean(latitude, longitude);
                                String address = (String) carInfo.get("address");
                                tvLocation.setText(StringDisplayUtil.nullToDash(address));
                                if (null != carPosition) {
                                    carPosition.setLocation(StringDisplayUtil.nullToEmpty(address));
                                }

                                // If no fix has arrived yet, startLatLng stays null and no route
                                // is requested here; the location listener requests it on its
                                // first valid fix instead.
                                PlanNode startLatLng = null;
                                if (null != carMarker) {
                                    carMarker.remove();
                                }
                                if (null != currentLatLng) {
                                    startLatLng = PlanNode.withLocation(currentLatLng);
                                }
                                if (null != carPosition && !JsonUtils.isEmpty(carPosition.getLatitude()) && !JsonUtils.isEmpty(carPosition.getLongitude())) {
                                    // Double.valueOf throws on non-numeric text, which ends the
                                    // callback in the catch block before the marker and apply
                                    // address are set.
                                    LatLng latLng = new LatLng(Double.valueOf(carPosition.getLatitude()), Double.valueOf(carPosition.getLongitude()));
                                    PlanNode endLatLng = PlanNode.withLocation(latLng);
                                    if (null != startLatLng) {
                                        routePlanSearch.walkingSearch((new WalkingRoutePlanOption()).from(startLatLng).to(endLatLng));
                                    }

                                    /** 显示车辆标识*/
                                    MarkerOptions markerOptions = new MarkerOptions()
                                            .position(latLng)
                                            .icon(carIcon);
                                    //在地图上添加Marker，并显示
                                    if (null != carMarker) {
                                        carMarker.remove();
                                    }
                                    // The marker is kept so later loads, the flag "1" branch and
                                    // the find-car confirmation can remove it.
                                    carMarker = (Marker) baiduMap.addOverlay(markerOptions);
                                    carMarker.setAlpha(1.0f);
                                }

                                String applyAddressObj = (String) carInfo.get("applyAddressDTO");
                                Gson gson = new Gson();
                                // The apply address is kept even in car mode, because confirming
                                // the find-car dialog switches to the apply address route.
                                applyAddress = gson.fromJson(applyAddressObj, ApplyAddressBean.class);
                            } else if (!JsonUtils.isEmpty(flag) && TextUtils.equals("1", flag)) {
                                //开始去公司
                                rlWhole.setVisibility(View.VISIBLE);
                                // Flag "1": the user drives to the apply address, so a driving
                                // route is planned and any car marker is removed.
                                navigating=true;
                                tvNavigationTip.setText(getString(R.string.nav));
                                String applyAddressObj = (String) carInfo.get("applyAddressDTO");
                                Gson gson = new Gson();
                                // A null applyAddressDTO gives a null bean, which leaves the
                                // location label and route untouched.
                                applyAddress = gson.fromJson(applyAddressObj, ApplyAddressBean.class);
                                PlanNode currentPointLatLng = null;
                                if (null != currentLatLng) {
                                    currentPointLatLng = PlanNode.withLocation(currentLatLng);
                                }
                                if (null != applyAddress) {
                                    tvLocation.setText(StringDisplayUtil.nullToDash(applyAddress.getAddress()));
                                    // Like the find-car dialog, the route is planned only when
                                    // both lat and lng are present.
                                    if (!JsonUtils.isEmpty(applyAddress.getLat()) && !JsonUtils.isEmpty(applyAddress.getLng())) {
                                        LatLng latLng = new LatLng(Double.valueOf(applyAddress.getLat()), Double.valueOf(applyAddress.getLng()));
                                        PlanNode endLatLng = PlanNode.withLocation(latLng);
                                        if (null != currentPointLatLng) {
                                            routePlanSearch.drivingSearch((new DrivingRoutePlanOption()).from(currentPointLatLng).to(endLatLng));
                                        }
                                    }
                                    if (null != carMarker) {
                                        carMarker.remove();
                                    }
                                }
                            }

                            // The mileage label shows a dash for a missing range; the service
                            // callback overwrites it later.
                            estimateMile = (String) carInfo.get("estimateMile");
                            String enduranceMileage = (String) carInfo.get("enduranceMileage");//续航里程
                            tvStartUseCarMile.setText(StringDisplayUtil.nullToDash(enduranceMileage)+getString(R.string.km));
                            String powerRemain = (String) carInfo.get("powerRemain");//电量
                            if (!JsonUtils.isEmpty(powerRemain)) {
                                // Power is read as a percentage, and integer division gives the
                                // number of filled cells: "47" gives 4 filled and 6 empty, "100"
                                // fills all 10, and any value under 10 leaves all empty.
                                int pr = Integer.valueOf(powerRemain);
                                int position = pr / 10;
                                llStartUseCarEnergyBattery.setVisibility(View.VISIBLE);

                                // The list is refilled with ten entries; then each index below
                                // position is set to "YES" and the rest to "NO".
                                batteryStates.clear();
                                for (int i = 0; i < 10; i++) {
                                    batteryStates.add("YES");
                                }
                                if (batteryStates != null && batteryStates.size() != 0) {
                                    for (int i = 0, j = batteryStates.size(); i < j; i++) {
                                        if (i < position) {
                                            batteryStates.set(i, "YES");
                                        } else {
                                            batteryStates.set(i, "NO");
                                        }

                                    }
                                }
                                BatteryAdapter batteryAdapter = new BatteryAdapter(SelfDriverStartCarActivity.this, batteryStates);
                                gvStartUseCarEnergyBattery.setAdapter(batteryAdapter);

                                // The power service is bound only when the car reported power and
                                // all three order values are present; its updates replace the
                                // battery grid and mileage through onServiceConnected.
                                if (! JsonUtils.isEmpty(orderId)
                                        && ! JsonUtils.isEmpty(orderCarId)
                                        && ! JsonUtils.isEmpty(carNo)){
                                    Intent dlb = new Intent(SelfDriverStartCarActivity.this, SelfDriverStartUserCarSeverService.class);
                                    serviceBound = bindService(dlb, SelfDriverStartCarActivity.this, Context.BIND_AUTO_CREATE);
                                }
                            } else {
                                // INVISIBLE keeps the battery row's space in the layout while
                                // hiding it.
                                llStartUseCarEnergyBattery.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        // On a non-success result the server message is shown as a toast; a
                        // missing message throws and ends in the system error toast.
                        showToast(responseMap.get("message").toString());
                    }
                } catch (Exception e) {
                    ToastHelper.getInstance().showToast(SelfDriverStartCarActivity.this,getString(R.string.system_error));
                }
            }
        });
        httpRequestTask.execute(ApiUrls.selfDriverCarDetailUrl, parms);
    }

    private void initMapView() {
        mapView = findViewById(R.id.mymapCoverLayout);
    }

    /**
     * The map is zoomed to 15 first; if an earlier fix was stored, it then animates there, so the
     * map starts near the user before the first live fix.
     */
    private void initMap(Bundle savedInstanceState) {
        mapView.onCreate(this, savedInstanceState);
        baiduMap = mapView.getMap();
        MapStatus mMapStatus = new MapStatus.Builder().zoom(15f).build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
        carIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_rent_car_icon_actual);
        SharedPreferences sh = CommonUtils.getPreferences(SelfDriverStartCarActivity.this, "user_info_car");
        String mylanStr = sh.getString("mylanStr", "");
        String mylonStr = sh.getString("mylonStr", "");
        // Skips the move when either value is empty or the literal text "null".
        if (! TextUtils.isEmpty(mylanStr) && ! TextUtils.equals("null", mylanStr) && ! TextUtils.isEmpty(mylonStr) && ! TextUtils.equals("null", mylonStr)) {
            // The location listener stores latitude under mylanStr, so despite the local names the
            // first LatLng argument receives the stored latitude.
            double longitude = Double.valueOf(mylanStr);
            double latitude = Double.valueOf(mylonStr);
            LatLng loc = new LatLng(longitude, latitude);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(loc);
            baiduMap.animateMapStatus(u);
        }
    }

    /**
     * Requests bd09ll coordinates with address details every 8000 ms, so city and position arrive
     * together; requestLocation asks for a fix right after start.
     */
    private void initLocation() {
        locationClient = new LocationClient(this);
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setOpenGps(true);

        //返回的定位结果是百度经纬度
        locationOption.setCoorType("bd09ll");
        //设置定位模式
        locationOption.setPriority(1);

        locationOption.setProdName("CarEasyRentApp");

        //设置发起定位请求的间隔时间为8000ms
        locationOption.setScanSpan(8000);
        //设置需要地址信息
        locationOption.setIsNeedAddress(true);

        locationClient.setLocOption(locationOption);

        locationClient.registerLocationListener(locationListener);
        locationClient.start();
        locationClient.requestLocation();
    }

    private void initTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        // The right title opens the order detail screen with serialNumber, orderId, "1" and
        // applyType.
        titleHelper.bindTitleBar(this, getString(R.string.serviceing1));
        TextView rightTitleView = titleHelper.getRightTitleView();
        rightTitleView.setText(getResources().getString(R.string.orderdetails));
        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelfDriverOrderDetailActivity.start(SelfDriverStartCarActivity.this, serialNumber, orderId, "1", applyType);
            }
        });
    }

    /**
     * Shows the first walking route's distance; a result still waiting on permission checks is
     * ignored, and null or failed results are only logged.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        //获取步行线路规划结果
        if (null != walkingRouteResult) {
            Log.d("mzkml", "result" + walkingRouteResult);
        }
        if (null != walkingRouteResult && walkingRouteResult.error == SearchResult.ERRORNO.PERMISSION_UNFINISHED) {
            //权限验证未完成时不处理
            return;
        }
        if (null == walkingRouteResult || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Log.d("mzkml", "抱歉，未找到结果");
            return;
        }
        if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            //路线规划结果>0
            long timeDriving = 0;
            // timeDriving holds getDistance() of the first route line; under 1000 the value is
            // shown as is, otherwise divided by 1000 to two decimals, e.g. 850 stays 850 and 2500
            // becomes "2.50".
            if (walkingRouteResult.getRouteLines().size() >= 1) {
                //去取车的距离
                timeDriving = walkingRouteResult.getRouteLines().get(0).getDistance();
                if (timeDriving < 1000) {
                    tvToMyMile.setText(timeDriving + getString(R.string.midictance));
                } else {
                    DecimalFormat df = new DecimalFormat("0.00");
                    tvToMyMile.setText(df.format((float) timeDriving / 1000) + getString(R.string.gonglistr));
                }
            } else {
                Log.d("mzkml route result", "结果数<0");
            }

        }
    }

    /**
     * Biking, indoor, transit and mass transit routes are never requested here, so these callbacks
     * do nothing.
     */
    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    /**
     * Same handling as the walking result, applied to the first driving route toward the apply
     * address.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        if (null != drivingRouteResult) {
            Log.d("mzkml", "result" + drivingRouteResult);
        }
        if (null != drivingRouteResult && drivingRouteResult.error == SearchResult.ERRORNO.PERMISSION_UNFINISHED) {
            //权限验证未完成时不处理
            return;
        }
        if (null == drivingRouteResult || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Log.d("mzkml", "抱歉，未找到结果");
            return;
        }
        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            //路线规划结果>0
            long timeDriving = 0;
            if (drivingRouteResult.getRouteLines().size() >= 1) {
                timeDriving = drivingRouteResult.getRouteLines().get(0).getDistance();
                if (timeDriving < 1000) {
                    tvToMyMile.setText(timeDriving + getString(R.string.midictance));
                } else {
                    DecimalFormat df = new DecimalFormat("0.00");
                    tvToMyMile.setText(df.format((float) timeDriving / 1000) + getString(R.string.gonglistr));
                }
            } else {
                Log.d("mzkml route result", "结果数<0");
            }
        }
    }

    /**
     * Handles the three bound clicks; navigating decides whether navigation and panorama target
     * the apply address or the car.
     */
    @OnClick({R.id.end_use_car_submit, R.id.ll_navigation, R.id.iv_whole})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.end_use_car_submit) {
            // OWNCOMPANYCAR orders hand off to the end-car screen with estimateMile. Other orders
            // end here: through the confirm dialog in no-terminal mode when no terminal is
            // connected, otherwise through the notice.
            if(JsonUtils.isEqual(applyType,"OWNCOMPANYCAR")) {
                SelfDriverEndCarActivity.start(this, flag, orderCarId, orderId, serialNumber, estimateMile);
            } else if (noTerminalModel && !CommonUtils.isTerminalConnected(this)) {
                //无终端模式，且终端未连接
                showEndCarConfirmDialog();
            } else {
                //终端已连接或有终端模式
                checkEndCar();
            }
        } else if (id == R.id.ll_navigation) {
            if (navigating) {
                navigateToApplyAddress();
            } else {
                navigateToCar();
            }
        } else if (id == R.id.iv_whole) {
            if (navigating) {
                // 跳转到全景图(公务车自驾 到申请的地点)
                openPanoramaForApply();
            }else{
                // 跳转到全景图(公务车自驾 到车)
                openPanoramaForCar();
            }
        }
    }

    /**
     * Only the confirm button calls endCar; cancel just closes the dialog. The dialog is stored in
     * confirmDialog so onDestroy can dismiss it.
     */
    private void showEndCarConfirmDialog() {
        View confirmView = View.inflate(this, R.layout.car_easy_common_dialog, null);
        confirmDialog = CommonUtils.showDialog(this, confirmView, 1.0f, 0.5f);
        TextView dialogTvContent = confirmView.findViewById(R.id.tv_content);
        Button dialogBtCancel = confirmView.findViewById(R.id.bt_cancle);
        Button dialogBtSure = confirmView.findViewById(R.id.bt_sure);
        dialogTvContent.setText(R.string.official_self_end_car_tip);
        dialogBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        dialogBtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                endCar();
            }
        });
    }

    /**
     * 自驾车 立即交车
     */
    private void endCar() {
        // Ends the order on the server. On success it posts SelfDriverEndCarFinishEvent, which
        // this screen's own onReceiveEvent and any other subscriber receive, then finishes. A
        // failed result shows the server message and keeps the screen open.
        Map<String, String> parms = new HashMap<>();
        parms.put("orderId", orderId);
        parms.put("orderCarId", orderCarId);
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(SelfDriverStartCarActivity.this, null);
        httpRequestTask2.setMode(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> errorMap) {
                try {
                    String result = (String) resultMap.get("result");
                    String message = (String) resultMap.get("message");
                    if (!"success".equals(result)) {
                        showToast(message);
                        return;
                    }
                    EventBus.getDefault().post(new SelfDriverEndCarFinishEvent());
                    finish();
                } catch (Exception e) {
                    showToast(R.string.data_exception);
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.logisticSelfDriverOrderCarEndUrl, parms);
    }

    /**
     * Ends through the notice dialog only; this path makes no server call.
     */
    private void checkEndCar(){
        showEndCarNotice();
    }

    /**
     * 交车提示弹框
     */
    private void showEndCarNotice() {
        // Single-button variant: cancel and divider are hidden, and acknowledging posts the finish
        // event and closes this screen.
        View confirmView = View.inflate(this, R.layout.car_easy_common_dialog, null);
        knownDialog = CommonUtils.showDialog(this, confirmView, 1.0f, 0.5f);
        TextView dialogTvContent = confirmView.findViewById(R.id.tv_content);
        Button dialogBtCancel = confirmView.findViewById(R.id.bt_cancle);
        Button dialogBtSure = confirmView.findViewById(R.id.bt_sure);
        View divide = confirmView.findViewById(R.id.divide);
        dialogBtCancel.setVisibility(View.GONE);
        divide.setVisibility(View.GONE);
        dialogTvContent.setText(R.string.official_self_driving_end_car_tip);
        dialogBtSure.setText(R.string.jiaoche_knowed);
        dialogBtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                knownDialog.dismiss();
                EventBus.getDefault().post(new SelfDriverEndCarFinishEvent());
                finish();
            }
        });
    }

    /**
     * Both points are sent as "lat,lng" strings; navigator value 0 is used for the apply address
     * and 1 for the car.
     */
    private void  navigateToApplyAddress() {
        if (null != currentLatLng && null != applyAddress) {
            String sLatlng = String.valueOf(currentLatLng.latitude) + "," + String.valueOf(currentLatLng.longitude);
            String eLatlng = applyAddress.getLat() + "," + applyAddress.getLng();
            startRouteNavigation(city, sLatlng, eLatlng, 0);
        } else {
            showToast(R.string.get_address_fail);
        }
    }

    /**
     * Set after handing off to navigation toward the car, so onResume shows the find-car dialog
     * once the user returns.
     */
    private boolean showFindCarTip=false;
    private void navigateToCar() {
        if (null != currentLatLng && carPosition != null) {
            String sLatlng = String.valueOf(currentLatLng.latitude) + "," + String.valueOf(currentLatLng.longitude);
            String eLatlng = carPosition.getLatitude() + "," + carPosition.getLongitude();
            startRouteNavigation(city, sLatlng, eLatlng, 1);
            showFindCarTip=true;
        } else {
            showToast(R.string.get_address_fail);
        }
    }

    /**
     * Passes the city and both "lat,lng" strings to ThirdPartyNavigator with the given navigator
     * value.
     */
    private void startRouteNavigation(String city, String sLatlng, String eLatlng, int navigator) {
        ThirdPartyNavigator.create(SelfDriverStartCarActivity.this)
                .openRoutePlan(city,
                        sLatlng, eLatlng,
                        navigator);
    }

    /**
     * 到申请的地址全景图
     */
    private void openPanoramaForApply() {
        // Needs both a current fix and a parsed address; missing coordinates return silently,
        // while a missing fix or address shows the failure toast.
        if (null != currentLatLng && null != applyAddress) {
            if (JsonUtils.isEmpty(applyAddress.getLat()) || JsonUtils.isEmpty(applyAddress.getLng())) {
                return;
            }
            LatLng latLng = new LatLng(Double.valueOf(applyAddress.getLat()), Double.valueOf(applyAddress.getLng()));
            GreenTravelPanoramaActivity.start(this, currentLatLng, latLng, applyAddress.getAddress());
        } else {
            showToast(R.string.get_address_fail);
        }
    }

    /**
     * 到车全景图
     */
    private void openPanoramaForCar() {
        // Same checks as the apply address panorama, using the car's coordinates and stored
        // address text.
        if (null != currentLatLng && null != carPosition) {
            if (JsonUtils.isEmpty(carPosition.getLatitude()) || JsonUtils.isEmpty(carPosition.getLongitude())) {
                return;
            }
            LatLng latLng = new LatLng(Double.valueOf(carPosition.getLatitude()), Double.valueOf(carPosition.getLongitude()));
            GreenTravelPanoramaActivity.start(this, currentLatLng, latLng,carPosition.getLocation());
        } else {
            showToast(R.string.get_address_fail);
        }
    }

    @Override
    protected void onResume() {
        // The code is set again on every resume; the find-car dialog appears at most once per
        // hand-off because the flag is cleared right after showing it.
        ApiUrls.officialCarCode = "GONGWU";
        super.onResume();
        mapView.onResume();
        if(showFindCarTip){
            showFindCarDialog();
            showFindCarTip=false;
        }
    }

    /**
     * Asks whether the user has reached the car. Confirm switches to apply address mode, removes
     * the car marker and plans a driving route from the current fix; cancel keeps navigating
     * false.
     */
    private void showFindCarDialog() {
        View confirmView = View.inflate(this, R.layout.car_easy_common_dialog, null);
        confirmDialog = CommonUtils.showDialog(this, confirmView, 1.0f, 0.5f);
        TextView dialogTvContent = confirmView.findViewById(R.id.tv_content);
        Button dialogBtCancel = confirmView.findViewById(R.id.bt_cancle);
        Button dialogBtSure = confirmView.findViewById(R.id.bt_sure);
        dialogTvContent.setText(R.string.official_self_find_car_tip);
        dialogBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                navigating=false;
            }
        });
        dialogBtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                navigating=true;
                tvNavigationTip.setText(getString(R.string.nav));
                if (null != carMarker) {
                    carMarker.remove();
                }
                PlanNode currentPointLatLng = null;
                if (null != currentLatLng) {
                    currentPointLatLng = PlanNode.withLocation(currentLatLng);
                }
                if (null != applyAddress) {
                    tvLocation.setText(StringDisplayUtil.nullToDash(applyAddress.getAddress()));
                    // Without coordinates the label is still updated, but no route is requested.
                    if (JsonUtils.isEmpty(applyAddress.getLat()) || JsonUtils.isEmpty(applyAddress.getLng())) {
                        return;
                    }
                    LatLng latLng = new LatLng(Double.valueOf(applyAddress.getLat()), Double.valueOf(applyAddress.getLng()));
                    PlanNode endLatLng = PlanNode.withLocation(latLng);
                    if (null != currentPointLatLng) {
                        routePlanSearch.drivingSearch((new DrivingRoutePlanOption()).from(currentPointLatLng).to(endLatLng));
                    }

                } else {
                    // With no apply address the label is cleared, and no route is requested.
                    tvLocation.setText("");
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
        // Gives the service the order values, then registers a callback that rebuilds the battery
        // grid from the service's state list and refreshes the mileage label.
        SelfDriverStartUserCarSeverService.LocalBinder localBinder = (SelfDriverStartUserCarSeverService.LocalBinder) iBinder;
        if (localBinder != null){
            localBinder.setOrderInfo(orderId,orderCarId,carNo);
        }
        if (localBinder != null) {
            localBinder.getService().setPowerCallback(new SelfDriverStartUserCarSeverService.PowerCallback() {
                @Override
                public void onPowerUpdated(List<String> newBatteryStates, String newMileage) {
                    BatteryAdapter batteryAdapter = new BatteryAdapter(SelfDriverStartCarActivity.this, newBatteryStates);
                    gvStartUseCarEnergyBattery.setAdapter(batteryAdapter);
                    tvStartUseCarMile.setText(StringDisplayUtil.nullToDash(newMileage)+getString(R.string.km));
                }
            });
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    /**
     * Unbinds only when bound, but stops the service in every case. It then removes the marker,
     * clears and destroys the map, destroys the route search, dismisses any stored dialogs, stops
     * location and unregisters from EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceBound){
            unbindService(this);
            serviceBound = false;
        }
        stopService(new Intent(this, SelfDriverStartUserCarSeverService.class));

        if (null != carIcon) {
            carIcon = null;
        }
        if (null != carMarker) {
            carMarker.remove();
            carMarker = null;
        }
        baiduMap.clear();
        mapView.onDestroy();
        if (null != routePlanSearch){
            routePlanSearch.destroy();
        }
        if (null != knownDialog) {
            knownDialog.dismiss();
            knownDialog = null;
        }
        if (null != confirmDialog) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        releaseLocation();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the end-car event on the main thread, whether posted here or elsewhere, and closes
     * this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SelfDriverEndCarFinishEvent event) {
        finish();
    }

    /**
     * 释放定位相关资源
     */
    private void releaseLocation() {
        // Only a started client is released; the listener and client are then set to null, so
        // later calls do nothing.
        if (null != locationClient && locationClient.isStarted()) {
            locationClient.unRegisterLocationListener(locationListener);
            locationListener = null;
            locationClient.stop();
            locationClient = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Handles each fix from the client: updates city and coordinates, stores them once, and on the
     * first non-zero fix recenters the map and requests the route for the current flag.
     */
    public class LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (null == bdLocation) {
                return;
            }
            city = bdLocation.getCity();
            if (!JsonUtils.isEmpty(city)) {
                // Drops the city's last character, e.g. a four-character city becomes its first
                // three; an empty or null city becomes "".
                city = city.substring(0, city.length() - 1);
            } else {
                city = "";
            }
            double latitude = bdLocation.getLatitude();    //获取纬度信息
            double longitude = bdLocation.getLongitude();    //获取经度信息
            latitudeText = String.valueOf(latitude);
            longitudeText = String.valueOf(longitude);
            // The first callback saves the untrimmed city and raw coordinates, even 0.0 ones,
            // because this runs before the zero check.
            if(firstLocate){
                //第一次定位
                Map<String ,String> map=new HashMap<>();
                map.put("city",bdLocation.getCity());
                map.put("mylanStr",latitudeText);
                map.put("mylonStr",longitudeText);
                CommonUtils.savePrefs(SelfDriverStartCarActivity.this,map,"user_info_car");
                firstLocate = false;
            }
            // A latitude or longitude of exactly 0.0 counts as no fix: currentLatLng keeps its old
            // value and locateCount does not grow.
            if (latitudeText.equals("0.0") || longitudeText.equals("0.0")) {
                return;
            }
            locateCount++;
            currentLatLng = new LatLng(latitude, longitude);
            // Runs on the first non-zero fix only; if car info has not arrived yet, the route is
            // skipped here and loadCarInfo requests it once the reply comes.
            if(locateCount == 1 && needCenterMap){
                //首次有效定位，移动地图到当前位置
                Map<String ,String> map=new HashMap<>();
                map.put("mylanStr",latitudeText);
                map.put("mylonStr",longitudeText);
                CommonUtils.savePrefs(SelfDriverStartCarActivity.this,map,"user_info_car");
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(currentLatLng);
                baiduMap.animateMapStatus(u);
                needCenterMap=false;

                PlanNode currentPointLatLng=null;
                if(!JsonUtils.isEmpty(flag) && TextUtils.equals("0",flag)){
                    //去取车
                    if(null!=currentLatLng) {
                        currentPointLatLng = PlanNode.withLocation(currentLatLng);
                    }
                    if(null!=carPosition && !JsonUtils.isEmpty(carPosition.getLatitude()) && !JsonUtils.isEmpty(carPosition.getLongitude())) {
                        LatLng carLatLng=new LatLng(Double.valueOf(carPosition.getLatitude()),Double.valueOf(carPosition.getLongitude()));
                        PlanNode endLatLng = PlanNode.withLocation(carLatLng);
                        if(null != currentPointLatLng) {
                            routePlanSearch.walkingSearch((new WalkingRoutePlanOption()).from(currentPointLatLng).to(endLatLng));
                        }
                    }
                }else if(!JsonUtils.isEmpty(flag) && TextUtils.equals("1",flag)){
                    //开始去公司
                    if(null!=currentLatLng) {
                        currentPointLatLng = PlanNode.withLocation(currentLatLng);
                    }
                    if(null!=applyAddress && !JsonUtils.isEmpty(applyAddress.getLat()) && !JsonUtils.isEmpty(applyAddress.getLng())) {
                        // The route is requested only when both apply address coordinates are
                        // present.
                        LatLng latLng = new LatLng(Double.valueOf(applyAddress.getLat()), Double.valueOf(applyAddress.getLng()));
                        PlanNode endLatLng = PlanNode.withLocation(latLng);
                        if(null != currentPointLatLng) {
                            routePlanSearch.drivingSearch((new DrivingRoutePlanOption()).from(currentPointLatLng).to(endLatLng));
                        }
                    }
                }
            }
        }
    }

}
