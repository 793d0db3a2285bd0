/*
 * Runs one refueling order through its on-site steps on a Baidu map. It restores the last stored
 * position, shows the panel that matches the order's status, and keeps locating the user to move
 * the car marker, feed the station list and draw start and end markers. Each panel's completion
 * callback builds the next panel. The methods that enter a panel write the new status into the
 * order and report it to the listener handed to start. There are two chains, one for a chosen
 * station and one for self-driving, and both end in a dialog whose success reports DELETE and
 * closes the screen.
 */
package com.obvoto.careasy.refueling.rentplatform.executetask.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.ResourceReleaser;
import com.obvoto.careasy.baselib.view.SlideRightButton;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.rentplatform.executetask.ui.StationListUI;
import com.obvoto.careasy.refueling.rentplatform.executetask.finishinput.ArriveAtView;
import com.obvoto.careasy.refueling.rentplatform.executetask.finishinput.FinishView;
import com.obvoto.careasy.refueling.rentplatform.executetask.finishinput.SelfStartOffUI;
import com.obvoto.careasy.refueling.rentplatform.executetask.finishinput2.FinishInputDialog;
import com.obvoto.careasy.refueling.rentplatform.executetask.finishinput2.FinishUI;
import com.obvoto.careasy.refueling.rentplatform.executetask.finishinput2.StationArriveAtUI;
import com.obvoto.careasy.refueling.rentplatform.executetask.finishinput2.StationStartOffUI;
import com.obvoto.careasy.refueling.rentplatform.executetask.bean.ExeTaskStationBean;
import com.obvoto.careasy.refueling.rentplatform.executetask.viewmodel.LocationHelper;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineNameDescUtil;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineTradeType;
import com.obvoto.careasy.refueling.rentplatform.main.bean.RefuelingMyOrderBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the order, the map and the current panel in fields that the panel methods and the location
 * callback share. On each fix the callback checks which presenter fields are non-null to decide
 * what to update.
 */
public class RefuelingExecuteTaskActivity extends BaseActivity {
    private TextView titleView;
    private RefuelingMyOrderBean orderBean;
    /**
     * Static so that start can hand a callback to the instance it launches, since a listener
     * cannot travel in the Intent. Every instance shares it, and onDestroy clears it.
     */
    private static StatusListener statusListener;
    private RelativeLayout rootLayout;
    private MapView mapView;
    private BaiduMap baiduMap;

    /**
     * Height of the root layout, filled in by a Runnable posted after layout, so it stays 0 until
     * then. The station-list callbacks restore the map to this height once the list no longer
     * covers it.
     */
    private int mapFullHeight;
    private int mapPartialHeight; //部分遮挡时地图的高度
    private LocationHelper locationHelper;
    private String city;     //用车城市
    private LatLng userLocation; //定位后的位置
    private Marker carMarker; //车所在位置的marker
    private BitmapDescriptor carIcon; //车的图标
    private BitmapDescriptor startIcon;//起点图标
    private BitmapDescriptor endIcon;//终点图标

    /**
     * Makes the station list load only on the first fix that arrives while the list exists. Later
     * fixes only pass the new position to it.
     */
    private boolean firstLocate = true;
    private boolean stationMarked = false; //是否已在地图上标注加油站或出发地
    private boolean needCenterMap = true;  //第一次定位成功后需要将地图中心点移动至车辆所在位置
    private boolean needSaveLocation = true; //第一次定位成功后就将当前信息保存至本地，以便下次加载
    //加油站相关的类
    private ExeTaskStationBean station = new ExeTaskStationBean();

    private StationListUI<RelativeLayout> chooseCompanyPresenter;
    private StationStartOffUI<RelativeLayout> startOffPresenter;
    private StationArriveAtUI<RelativeLayout> gotoFuelPresenter;
    private FinishUI<RelativeLayout> arriveStationPresenter;
    private FinishInputDialog<RelativeLayout> finishTaskPresenter;

    //自驾加油分成以下几个UI渲染状态
    private SelfStartOffUI<RelativeLayout> fuelStartPresenter;
    private ArriveAtView<RelativeLayout> fuelGoPresenter;
    private FinishView<RelativeLayout> fuelArrivePresenter;
    private com.obvoto.careasy.refueling.rentplatform.executetask.finishinput.FinishInputDialog<RelativeLayout> fuelFinishPresenter;

    //自驾的标志符  true: 自驾
    private boolean selfDrive = false;
    /**
     * True while the location error toast has not been shown yet. showLocationError clears it, so
     * the toast appears at most once per screen instance.
     */
    private boolean locErrorShown = true;

    /**
     * The order travels as a Parcelable under the key that onCreate reads back. The listener is
     * stored before the activity starts, so the new instance finds it in the static field.
     */
    public static void start(Context context, RefuelingMyOrderBean bean, StatusListener listener) {
        statusListener = listener;
        Intent intent = new Intent(context, RefuelingExecuteTaskActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("refuelingMyOrderBean", bean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            orderBean = bundle.getParcelable("refuelingMyOrderBean");
        }
        // A missing extra falls back to an empty order, so the later getters are called on an
        // object rather than on null.
        if (orderBean == null) {
            orderBean = new RefuelingMyOrderBean();
        }
        // Only the exact string YES turns on the self-drive chain; null or any other value selects
        // the station chain.
        selfDrive = "YES".equals(orderBean.getSelfDrive());
        LogUtils.logJson("zkml", "onCreate goSelf: " + selfDrive + " status: " + orderBean.getStatus());
        setContentView(R.layout.refueling_execute_task);
        // The icons are built before restoreLastLocation, which uses carIcon for the restored
        // marker.
        carIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_rent_new_zhuanche_location);
        startIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_qi_normal);
        endIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_zhong_normal);
        station.setOilId(orderBean.getOilId());
        // The call order matters. The title view must exist before dispatchTaskStatus sets titles,
        // rootLayout before initMap posts its measurement to it, the map before
        // restoreLastLocation adds overlays, and the panels before startLocating so the station
        // list can show its loading state.
        initTitleBar();
        rootLayout = (RelativeLayout) findViewById(R.id.root_rl);
        initMap(savedInstanceState);
        restoreLastLocation();
        initViews();
        dispatchTaskStatus();
        startLocating();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // MapView needs the activity lifecycle forwarded to it. Resume and pause are passed on
        // here, and create, destroy and state saving in their own callbacks.
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the updates started in startLocating before the map is destroyed. Clearing the
        // static listener stops the closed screen from keeping a reference to its caller's
        // callback.
        locationHelper.stop();
        ResourceReleaser.getInstance(this).release();
        mapView.onDestroy();
        if (statusListener != null) {
            statusListener = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Lets the MapView store its own state in the bundle that initMap later passes back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
    }

    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.baidu_map_view);
        mapView.onCreate(this, savedInstanceState);
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        baiduMap = mapView.getMap();
        // Both handlers return false and the map click body is empty, so clicks on markers, the
        // map and points of interest are not marked as consumed here.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        });
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Starts at zoom level 17. Later moves use newLatLng, which changes only the centre.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17).build()));
        //布局完成后记录地图可用的完整高度
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                // Read inside the posted Runnable because the measured height is 0 before the
                // first layout pass.
                mapFullHeight = rootLayout.getMeasuredHeight();
            }
        });
    }


    /**
     * Uses the position saved by the first fix of an earlier visit, so the map opens near the car
     * before a new fix arrives. The keys mylanStr and mylonStr hold latitude and longitude as
     * text.
     */
    private void restoreLastLocation() {
        SharedPreferences sharedPreferences = CommonUtils.getPreferences(this, "user_info_car");
        String lanStr = sharedPreferences.getString("mylanStr", "");
        String lonStr = sharedPreferences.getString("mylonStr", "");
        // Both values must be non-empty and must not be the literal text null. Otherwise nothing
        // is drawn, and carMarker stays null until the first fix adds one.
        if (!TextUtils.isEmpty(lanStr) && !TextUtils.equals("null", lanStr) && !TextUtils.isEmpty(lonStr) && !TextUtils.equals("null", lonStr)) {
            double lanDou = Double.valueOf(lanStr);
            double lonDou = Double.valueOf(lonStr);
            LatLng carPoint = new LatLng(lanDou, lonDou);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(carPoint));
            MarkerOptions markerOptions = new MarkerOptions().position(carPoint).icon(carIcon);
            // Keeping this marker lets the first fix move it instead of adding a second car
            // marker.
            carMarker = (Marker) baiduMap.addOverlay(markerOptions);
        }
    }

    private void initViews() {

    }

    /**
     * Only APPROVE, GOFUEL and ARRIVESATAION open a panel. Any other status, a null one included,
     * leaves the map with no panel. APPROVE opens the station list
     * in both flows; the user's choice there decides the flow that follows.
     */
    private void dispatchTaskStatus() {
        //根据任务当前的状态分发UI
        if(selfDrive){
            switch (String.valueOf(orderBean.getStatus())) {
                case "APPROVE":
                    showChooseCompany();
                    break;
                // When the screen reopens mid-task, the panel for the stored status is built
                // directly. The entering method then reports that status to the listener again,
                // even though the order already holds it.
                case "GOFUEL":
                    startFuelGo();
                    break;
                case "ARRIVESATAION":
                    startFuelArrive();
                    break;
            }
        }else{
            switch (String.valueOf(orderBean.getStatus())) {
                case "APPROVE":
                    showChooseCompany();
                    break;
                case "GOFUEL":
                    startGoFuel();
                    break;
                case "ARRIVESATAION":
                    startArriveStation();
                    break;
            }
        }
    }

    private void startLocating() {
        // Only the APPROVE path has created the list by now, because dispatchTaskStatus runs
        // before this method.
        if(chooseCompanyPresenter!=null){
            chooseCompanyPresenter.showLoading();
        }
        locationHelper = LocationHelper.create(this, 3000);
        locationHelper.setListener(new LocationHelper.LocationListener() {
            @Override
            public void onLocationReceived(String cityCode, double lat, double lon, String address) {
                // station is the object passed to the panel constructors, and each fix overwrites
                // its coordinates and address.
                city = cityCode;
                userLocation = new LatLng(lat, lon);
                station.setLat(lat);
                station.setLng(lon);
                station.setAddress(address);
                if (needSaveLocation) {
                    //将定位得到的城市和定位点保存起来，供下次启动地图时使用
                    Map<String, String> map = new HashMap<String, String>();
                    // The city is stored as well, though restoreLastLocation reads back only the
                    // two coordinates.
                    map.put("city", city);
                    map.put("mylanStr", String.valueOf(lat));
                    map.put("mylonStr", String.valueOf(lon));
                    CommonUtils.saveMap(RefuelingExecuteTaskActivity.this, map, "user_info_car");
                    needSaveLocation = false;
                }
                // On the first fix the map is centred on the user and a car marker is added, unless
                // restoreLastLocation already drew one; that one is moved below.
                if (needCenterMap) {
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(userLocation));
                    needCenterMap = false;//取消地图中心点同步
                    if (null == carMarker) {
                        MarkerOptions options = new MarkerOptions().position(userLocation).icon(carIcon);
                        carMarker = (Marker) baiduMap.addOverlay(options);
                    }
                }
                // Runs on every fix, the first included, so the car marker follows the user from
                // then on.
                if (carMarker != null) {
                    carMarker.setPosition(userLocation);
                }
                if (chooseCompanyPresenter != null) {
                    if (firstLocate) {
                        firstLocate = false;
                        // loadStations receives the city code and position from this first fix
                        // only. firstLocate stays false afterwards, even if the list is later
                        // removed.
                        chooseCompanyPresenter.loadStations(city, userLocation, 1);
                    }
                    chooseCompanyPresenter.setLocation(userLocation);
                }

                // Runs once, on the first fix after the start-off panel exists; stationMarked then
                // stays true until the user starts off, so later fixes only move the car marker and
                // the start and end markers are not redrawn. Because this block sets the flag, the
                // go-to-station block below is skipped on the same fix when both panels exist.
                if (!stationMarked && startOffPresenter != null) {
                    // A chosen station's own location takes priority; otherwise the order's
                    // OilOrganPoint text is used.
                    if(orderBean.getPoiInfo() != null){
                        startOffPresenter.updateLocation(orderBean.getPoiInfo().location);
                        MarkerOptions options = new MarkerOptions().position(userLocation).icon(startIcon);
                        baiduMap.addOverlay(options);
                        MarkerOptions options1 = new MarkerOptions().position(orderBean.getPoiInfo().location).icon(endIcon);
                        baiduMap.addOverlay(options1);
                    }else if(!TextUtils.isEmpty(orderBean.getOilOrganPoint()) && !"null".equals(orderBean.getOilOrganPoint())){
                        // OilOrganPoint is read as latitude, then longitude, separated by a comma.
                        // For example, 30.5,114.3 puts the end marker at latitude 30.5 and
                        // longitude 114.3.
                        String strArr[] = orderBean.getOilOrganPoint().split(",");
                        MarkerOptions options = new MarkerOptions().position(userLocation).icon(startIcon);
                        baiduMap.addOverlay(options);
                        LatLng sLatLng = new LatLng(Double.valueOf(strArr[0]),Double.valueOf(strArr[1]));
                        MarkerOptions options1 = new MarkerOptions().position(sLatLng).icon(endIcon);
                        baiduMap.addOverlay(options1);
                        startOffPresenter.updateLocation(sLatLng);
                    }else{
                        // With neither source the panel gets null and no markers are added.
                        // planRoute still runs and stationMarked is still set, so this fix is not
                        // retried.
                        startOffPresenter.updateLocation(null);
                    }
                    startOffPresenter.planRoute(city, userLocation);
                    startOffPresenter.setRouteEnabled(true);
                    startOffPresenter.cancelRoute();
                    stationMarked = true;
                }

                // Mirrors the start-off block but falls back to StartPoint instead of
                // OilOrganPoint. It is reached on the first fix after startGoFuel, because
                // onStartOff clears stationMarked. Self-drive panels are not checked anywhere in
                // this callback, so that chain gets no start or end markers.
                if (!stationMarked && gotoFuelPresenter != null) {
                    //在地图上标注终点，即加油站的位置,起点
                    if(orderBean.getPoiInfo() != null){
                        gotoFuelPresenter.updateLocation(orderBean.getPoiInfo().location);
                        MarkerOptions options = new MarkerOptions().position(userLocation).icon(startIcon);
                        baiduMap.addOverlay(options);
                        MarkerOptions options1 = new MarkerOptions().position(orderBean.getPoiInfo().location).icon(endIcon);
                        baiduMap.addOverlay(options1);
                    }else if(!TextUtils.isEmpty(orderBean.getStartPoint()) && !"null".equals(orderBean.getStartPoint())){
                        // StartPoint uses the same latitude,longitude order as OilOrganPoint.
                        String strArr[] = orderBean.getStartPoint().split(",");
                        MarkerOptions options = new MarkerOptions().position(userLocation).icon(startIcon);
                        baiduMap.addOverlay(options);
                        LatLng startPoiPoint = new LatLng(Double.valueOf(strArr[0]),Double.valueOf(strArr[1]));
                        MarkerOptions options1 = new MarkerOptions().position(startPoiPoint).icon(endIcon);
                        baiduMap.addOverlay(options1);
                        gotoFuelPresenter.updateLocation(startPoiPoint);
                    }else{
                        gotoFuelPresenter.updateLocation(null);
                    }

                    gotoFuelPresenter.planRoute(city,userLocation);
                    gotoFuelPresenter.setRouteEnabled(true);
                    gotoFuelPresenter.cancelRoute();
                    stationMarked = true;
                }
            }

            // Both failure callbacks go through showLocationError, so whichever arrives first
            // shows the single toast.
            @Override
            public void onLocationError() {
                showLocationError();
            }

            @Override
            public void onLocationInvalid() {
                showLocationError();
            }
        });
        locationHelper.configure();
        locationHelper.start();
    }

    private void showLocationError(){
        if(locErrorShown){
            showToast(R.string.car_easy_refueling_execute_loc_error);
            locErrorShown = false;
        }
    }

    /**
     * Binds the bar with an empty title; every panel method then replaces the text through
     * titleView.
     */
    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, "");
        titleView = actionBarTitleHelper.getTitleView();
    }

    /**
     * The station list reports one of two choices. Picking a station starts the station chain;
     * choosing to drive to a station oneself starts the self-drive chain. Either choice overwrites
     * the selfDrive value taken from the order.
     */
    private StationListUI.StationSelectListener poiListener = new StationListUI.StationSelectListener() {
        @Override
        public void onPoiSelected(PoiInfo poi) {
            // Restores the full height that onHeightMeasured had reduced, now that the list is
            // being removed.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.height = mapFullHeight;
            mapView.setLayoutParams(layoutParams);

            // The PoiInfo is stored on the order before showStartOffPoi reads it. The location
            // callback also prefers it over the order's coordinate text.
            orderBean.setPoiInfo(poi);
            selfDrive = false;
            chooseCompanyPresenter.removeView();
            //用户选择了某个加油站
            //1.出发
            showStartOffPoi();
            LogUtils.logJson("zkml","================");
        }

        @Override
        public void onSelfStationClick() {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.height = mapFullHeight;
            mapView.setLayoutParams(layoutParams);
            selfDrive = true;
            chooseCompanyPresenter.removeView();
            // startFuelFlow reports no status. GOFUEL is first sent when its panel's callback
            // calls startFuelGo.
            startFuelFlow();
            LogUtils.logJson("zkml","++++++++++++++");
        }
    };

    //显示“选择油站”界面
    private void showChooseCompany() {
        titleView.setText(getString(R.string.car_easy_refueling_execute_choose_company));
        // The list gets the station object that the location callback keeps updating. It is the
        // only panel whose presence makes the callback load stations.
        chooseCompanyPresenter = new StationListUI<RelativeLayout>(this, station);
        chooseCompanyPresenter.attachView(rootLayout);
        chooseCompanyPresenter.setSelectListener(poiListener);
        chooseCompanyPresenter.setHeightListener(new StationListUI.HeightListener() {
            @Override
            public void onHeightMeasured(int height) {
                // The map gets the height the panel leaves free: for example, 1800 minus a 700
                // pixel panel gives 1100. mapFullHeight is read as it stands at that moment, and
                // it is 0 until the posted measurement runs.
                mapPartialHeight = mapFullHeight - height;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.height = mapPartialHeight;
                mapView.setLayoutParams(layoutParams);
            }
        });
    }

    //显示“出发”界面
    private void showStartOffPoi() {
        titleView.setText(getString(R.string.car_easy_refueling_execute_start_off));
        // The start-off panel is created without a route. The next fix finds it non-null with
        // stationMarked false, and that fix draws the markers and plans the route.
        startOffPresenter = new StationStartOffUI<>(this, orderBean.getPoiInfo(), station);
        startOffPresenter.showUI(rootLayout);
        startOffPresenter.setBaiduMap(baiduMap);
        startOffPresenter.setCallback(new StationStartOffUI.StartOffCallback() {
            @Override
            public void onStartOff() {
                startOffPresenter.removeUI();
                // Nulling the presenter and clearing stationMarked hand the marker drawing to the
                // go-to-station block of the location callback on the next fix.
                startOffPresenter = null;
                stationMarked = false;
                startGoFuel();
            }
        });
    }

    private void startGoFuel() {
        // The status is written into the order first, so orderBean matches what the listener is
        // told.
        orderBean.setStatus("GOFUEL");
        if (statusListener != null) {
            statusListener.onStatusChanged("GOFUEL");
        }
        titleView.setText(getString(R.string.exe_refueling_task_arrive));
        String tradeType;

        // For OIL_CARD the card number is appended to the shown trade type, so card 1234 gives the
        // label followed by 1234. An empty number or the literal text null appends nothing.
        // startArriveStation, startFuelFlow, startFuelGo and startFuelArrive repeat the same rule.
        if ("OIL_CARD".equals(orderBean.getCheckTradeType())) {
            //油卡加油时在交易方式后附加卡号
            String cardNo = orderBean.getCardNo();
            if (TextUtils.isEmpty(cardNo) || "null".equals(cardNo)) {
                cardNo = "";
            }
             tradeType = GasolineTradeType.getTradeTypeShow(this, orderBean.getCheckTradeType()) + cardNo;
        } else {
             tradeType = GasolineTradeType.getTradeTypeShow(this, orderBean.getCheckTradeType());
        }
        // Without a chosen PoiInfo, the order's start address is shown instead of the station
        // address.
        if( orderBean.getPoiInfo()== null){
             gotoFuelPresenter = new StationArriveAtUI<>(this,orderBean.getStartAddress(), tradeType, orderBean.getApplyOilFee(),
                     GasolineNameDescUtil.getInstance().getDescByName(orderBean.getApplyOilType()), station);
        }else {
            gotoFuelPresenter = new StationArriveAtUI<>(this, orderBean.getPoiInfo().address, tradeType, orderBean.getApplyOilFee(),
                    GasolineNameDescUtil.getInstance().getDescByName(orderBean.getApplyOilType()), station);
        }
        gotoFuelPresenter.showUI(rootLayout);
        gotoFuelPresenter.setBaiduMap(baiduMap);
        gotoFuelPresenter.setSlideCallback(new SlideRightButton.SlipFinishListener() {
            @Override
            public void onSlipSuccess() {
                // The panel is removed first, so only the finish panel remains in rootLayout.
                gotoFuelPresenter.removeUI();
                startArriveStation();
            }

            @Override
            public void onSlipCancel() {

            }

            @Override
            public void onSlipMove() {

            }
        });
    }


    private void startArriveStation() {
        // Reached either from the go-to-station slide or directly from dispatchTaskStatus for an
        // order already at ARRIVESATAION.
        orderBean.setStatus("ARRIVESATAION");
        if (statusListener != null) {
            statusListener.onStatusChanged("ARRIVESATAION");
        }
        titleView.setText(getString(R.string.exe_refueling_task_finish));
        String tradeType;

        if ("OIL_CARD".equals(orderBean.getCheckTradeType())) {
            //油卡加油时在交易方式后附加卡号
            String cardNo = orderBean.getCardNo();
            if (TextUtils.isEmpty(cardNo) || "null".equals(cardNo)) {
                cardNo = "";
            }
            tradeType = GasolineTradeType.getTradeTypeShow(this, orderBean.getCheckTradeType()) + cardNo;
        } else {
            tradeType = GasolineTradeType.getTradeTypeShow(this, orderBean.getCheckTradeType());
        }
        if( orderBean.getPoiInfo()== null){
            arriveStationPresenter = new FinishUI<>(this, orderBean.getStartAddress(), tradeType, orderBean.getApplyOilFee(),
                    GasolineNameDescUtil.getInstance().getDescByName(orderBean.getApplyOilType()));
        }else {
            arriveStationPresenter = new FinishUI<>(this, orderBean.getPoiInfo().address, tradeType, orderBean.getApplyOilFee(),
                    GasolineNameDescUtil.getInstance().getDescByName(orderBean.getApplyOilType()));
        }
        arriveStationPresenter.showUI(rootLayout);
        arriveStationPresenter.setCallback(new FinishUI.FinishCallback() {
            @Override
            public void onFinish() {
                startFinishTask();
            }
        });
    }

    //弹出“结束加油”界面
    private void startFinishTask() {
        titleView.setText(getString(R.string.exe_refueling_task_finish));
        if (orderBean == null) {
            return;
        }
        // The dialog receives the station object that the latest fix updated, together with the
        // order.
        finishTaskPresenter = new FinishInputDialog<>(this, station, orderBean);
        finishTaskPresenter.setFinishListener(new FinishInputDialog.FinishListener() {
            @Override
            public void onSuccess() {
                //移除该任务
                if (statusListener != null) {
                    // DELETE tells the listener to drop the task before the screen closes. The
                    // failure callback does nothing, so the screen stays open.
                    statusListener.onStatusChanged("DELETE");
                }
                finish();
            }

            @Override
            public void onFailure() {
            }
        });
        finishTaskPresenter.show(null);
    }

    /**
     * First step of the self-drive chain. Unlike startGoFuel it leaves the status unchanged and
     * only shows the start-off panel, whose success moves on to startFuelGo.
     */
    private void startFuelFlow() {
        titleView.setText(getString(R.string.car_easy_refueling_execute_start_off));
        String tradeType;

        if ("OIL_CARD".equals(orderBean.getCheckTradeType())) {
            //油卡加油时在交易方式后附加卡号
            String cardNo = orderBean.getCardNo();
            if (TextUtils.isEmpty(cardNo) || "null".equals(cardNo)) {
                cardNo = "";
            }
            tradeType = GasolineTradeType.getTradeTypeShow(this, orderBean.getCheckTradeType()) + cardNo;
        } else {
            tradeType = GasolineTradeType.getTradeTypeShow(this, orderBean.getCheckTradeType());
        }

        fuelStartPresenter = new SelfStartOffUI<>(this, tradeType, orderBean.getApplyOilFee(),
                GasolineNameDescUtil.getInstance().getDescByName(orderBean.getApplyOilType()), station);
        fuelStartPresenter.setCallback(new SelfStartOffUI.SelfStartOffCallback() {
            @Override
            public void onStartOffSuccess() {
                fuelStartPresenter.removeUI();
                startFuelGo();
            }
        });
        fuelStartPresenter.showUI(rootLayout);
    }

    /**
     * Entered from the self-drive start-off panel, or from dispatchTaskStatus for a self-drive
     * order already in GOFUEL.
     */
    private void startFuelGo() {
        orderBean.setStatus("GOFUEL");
        if (statusListener != null) {
            statusListener.onStatusChanged("GOFUEL");
        }
        titleView.setText(getString(R.string.exe_refueling_task_arrive));
        String tradeType;
        if ("OIL_CARD".equals(orderBean.getCheckTradeType())) {
            //油卡加油时在交易方式后附加卡号
            String cardNo = orderBean.getCardNo();
            if (TextUtils.isEmpty(cardNo) || "null".equals(cardNo)) {
                cardNo = "";
            }
            tradeType = GasolineTradeType.getTradeTypeShow(this, orderBean.getCheckTradeType()) + cardNo;
        } else {
            tradeType = GasolineTradeType.getTradeTypeShow(this, orderBean.getCheckTradeType());
        }
        fuelGoPresenter = new ArriveAtView<>(this, tradeType, orderBean.getApplyOilFee(),
                GasolineNameDescUtil.getInstance().getDescByName(orderBean.getApplyOilType()), station);
        // Unlike gotoFuelPresenter, this panel is not given the map, and the location callback
        // does not look at it.
        fuelGoPresenter.attachView(rootLayout);
        fuelGoPresenter.setSlideListener(new SlideRightButton.SlipFinishListener() {
            @Override
            public void onSlipSuccess() {
                fuelGoPresenter.removeView();
                startFuelArrive();
            }

            @Override
            public void onSlipCancel() {

            }

            @Override
            public void onSlipMove() {

            }
        });
    }

    /**
     * Last panel of the self-drive chain. Its finish button opens the input dialog from the
     * finishinput package rather than the one from finishinput2.
     */
    private void startFuelArrive() {
        orderBean.setStatus("ARRIVESATAION");
        if (statusListener != null) {
            statusListener.onStatusChanged("ARRIVESATAION");
        }
        titleView.setText(getString(R.string.exe_refueling_task_finish));
        String tradeType;
        if ("OIL_CARD".equals(orderBean.getCheckTradeType())) {
            //油卡加油时在交易方式后附加卡号
            String cardNo = orderBean.getCardNo();
            if (TextUtils.isEmpty(cardNo) || "null".equals(cardNo)) {
                cardNo = "";
            }
            tradeType = GasolineTradeType.getTradeTypeShow(this, orderBean.getCheckTradeType()) + cardNo;
        } else {
            tradeType = GasolineTradeType.getTradeTypeShow(this, orderBean.getCheckTradeType());
        }
        fuelArrivePresenter = new FinishView<>(this, tradeType, orderBean.getApplyOilFee(),
                GasolineNameDescUtil.getInstance().getDescByName(orderBean.getApplyOilType()));
        fuelArrivePresenter.attachView(rootLayout);
        fuelArrivePresenter.setFinishListener(new FinishView.FinishListener() {
            @Override
            public void onFinishClicked() {
                startFuelFinish();
            }
        });
    }

    private void startFuelFinish() {
        titleView.setText(getString(R.string.exe_refueling_task_finish));
        if (orderBean == null) {
            return;
        }
        // Fully qualified because the station chain's FinishInputDialog from finishinput2 is the
        // one imported.
        fuelFinishPresenter = new com.obvoto.careasy.refueling.rentplatform.executetask.finishinput.FinishInputDialog<>(this, station, orderBean);
        fuelFinishPresenter.setFinishListener(new com.obvoto.careasy.refueling.rentplatform.executetask.finishinput.FinishInputDialog.FinishListener() {
            @Override
            public void onFinishSuccess() {
                //移除该任务
                if (statusListener != null) {
                    statusListener.onStatusChanged("DELETE");
                }
                // Same DELETE report and close as the station chain; a failed finish does nothing
                // here.
                finish();
            }

            @Override
            public void onFinishFailure() {

            }
        });
        fuelFinishPresenter.show(null);
    }

    /**
     * Receives GOFUEL and ARRIVESATAION when those panels are entered, and DELETE when a finish
     * dialog succeeds.
     */
    public interface StatusListener {
        void onStatusChanged(String status);
    }
}
