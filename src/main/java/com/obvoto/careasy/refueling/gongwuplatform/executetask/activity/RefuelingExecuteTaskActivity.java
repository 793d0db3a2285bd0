/*
 * Runs a refueling task screen over a Baidu map. start() hands the order and an entry mode to
 * onCreate, which shows the last cached position, opens the panel that matches the order status,
 * then starts repeated location fixes. There are two flows. The driver flow goes station picker,
 * start-off route, arrival, then the finish.input entry panel. The self-drive flow goes oil-card
 * start-off, ArriveAtView, then the finishinput entry panel. Each panel's callback removes it and
 * opens the next; stationBean, filled by location fixes, is shared by all panels, and status goes
 * out as "SETOUT" and finally "DELETE" through a static listener.
 */
package com.obvoto.careasy.refueling.gongwuplatform.executetask.activity;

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
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.ResourceReleaser;
import com.obvoto.careasy.baselib.view.SlideRightButton;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.view.GasolineStationView;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.finish.input.ArriveAtStationUI;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.finish.input.FinishInputPanel;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.finish.input.StartOffStationUI;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.finishinput.ArriveAtView;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.finishinput.FinishView;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.bean.ExeTaskStationBean;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.viewmodel.LocationHelper;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingMyOrderBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.OilTypeStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.TradeTypeHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 加油申请 执行任务页面
 */
public class RefuelingExecuteTaskActivity extends BaseActivity {

    /**
     * Held statically because an Intent cannot carry it: start() sets it before launching and
     * onDestroy clears it, so each start() replaces the listener the previous screen used.
     */
    private static StatusListener statusListener;

    /**
     * not_execute picks the entry mode read in onCreate. "NO" resumes by order status; any other
     * value opens the entry panel directly, and "ASSIST" also puts that panel in assist mode. The
     * order travels as a Parcelable.
     */
    public static void start(Context context, String not_execute, RefuelingMyOrderBean refuelingMyOrderBean, StatusListener statusListener1) {
        Intent intent = new Intent(context, RefuelingExecuteTaskActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("not_execute", not_execute);
        bundle.putParcelable("refuelingMyOrderBean", refuelingMyOrderBean);
        intent.putExtras(bundle);
        statusListener = statusListener1;
        context.startActivity(intent);
    }

    /**
     * Icon of the live position marker; currentIcon and targetIcon mark the route's start and
     * destination.
     */
    private BitmapDescriptor locationIcon;
    private BitmapDescriptor currentIcon, targetIcon;
    /**
     * Live position marker, created by restoreLastLocation from the cache or by the first fix,
     * then moved on every fix.
     */
    private Marker locationMarker;

    // 根布局
    private RelativeLayout rootLayout;
    private TextView titleView;
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Measured root layout height, read after the first layout pass; it restores the map to full
     * size when the station picker closes.
     */
    private int mapHeight;
    /**
     * Map height while the station picker is shown: mapHeight minus the picker's measured height.
     */
    private int panelMapHeight;

    // 定位
    private String city;

    /**
     * Null until the first location fix arrives.
     */
    private LatLng currentLatLng;

    private RefuelingMyOrderBean orderBean;
    /**
     * Shared with every panel. It gets the order id in onCreate and the latest coordinates and
     * address on each fix.
     */
    private ExeTaskStationBean stationBean;

    // 是否无需执行
    private String notExecute;

    // 是否标记过起点终点
    private boolean markersDrawn;

    // 是否第一次地图聚焦
    private boolean firstMove;

    // 是否第一次定位
    private boolean firstLocate;

    // 保存定位
    private boolean saveLocation;

    // 定位
    private LocationHelper locationHelper;

    private GasolineStationView<RelativeLayout> stationPanel; // 加油站
    private StartOffStationUI<RelativeLayout> startPanel; // 出发
    private ArriveAtStationUI<RelativeLayout> arriveTaskPanel; //到达加油站
    private FinishInputPanel<RelativeLayout> finishTaskPanel;  //录入加油信息
    /**
     * Self-drive panels: oil-card start-off and arrival.
     */
    private FinishView<RelativeLayout> oilCardPanel;
    private ArriveAtView<RelativeLayout> arrivePanel;
    /**
     * A second FinishInputPanel type, from the finishinput package, used by the self-drive flow;
     * finishTaskPanel is the driver flow's panel.
     */
    private com.obvoto.careasy.refueling.gongwuplatform.executetask.finishinput.FinishInputPanel<RelativeLayout> completePanel;

    /**
     * Read from the order in onCreate, then overwritten by the choice made in the station picker.
     */
    private boolean selfDrive;

    /**
     * Cleared after the first location error toast, so that toast shows once per screen.
     */
    private boolean showLocError;

    /**
     * Starts with no route drawn and each one-shot step still pending: map centering, the first
     * station search, caching the location and the error toast.
     */
    public RefuelingExecuteTaskActivity() {
        markersDrawn = false;
        firstMove = true;
        firstLocate = true;
        saveLocation = true;
        stationBean = new ExeTaskStationBean();
        selfDrive = false;
        showLocError = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refueling_execute_task);

        // If no extras arrive at all, notExecute stays null, which is not "NO", so the
        // resumeFinished branch runs below.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            orderBean = bundle.getParcelable("refuelingMyOrderBean");
            notExecute = bundle.getString("not_execute", "NO");
        }
        if (null == orderBean) {
            orderBean = new RefuelingMyOrderBean();
        }
        // Only the exact string "YES" selects self-drive; null or any other value selects the
        // driver flow.
        selfDrive = "YES".equals(orderBean.getIsSelfDrive());
        locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_rent_new_zhuanche_location);
        currentIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_qi_normal);
        targetIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_zhong_normal);
        stationBean.setOilId(orderBean.getApplyOrderId());
        initTitle();
        rootLayout = (RelativeLayout) findViewById(R.id.root_rl);
        // initMap must come before restoreLastLocation, which draws on baiduMap.
        initMap(savedInstanceState);
        // 先恢复上次存储的地点
        restoreLastLocation();
        // Panels are created here, before startLocating, so the first fix finds the station picker
        // or route panel that is already open.
        if ("NO".equals(notExecute)) {
            // 检查订单状态，恢复页面
            resumeByStatus();
        } else {
            // 检查订单状态，转入确认页面
            resumeFinished();
        }
        // 开始定位
        startLocating();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        if (null != mapView) {
            mapView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (null != mapView) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the map's state; the same bundle comes back to mapView.onCreate in initMap after
        // recreation.
        if (null != mapView) {
            mapView.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Location stops before the map view is destroyed, since fix callbacks draw on baiduMap.
        if (null != locationHelper) {
            locationHelper.stop();
        }
        ResourceReleaser.getInstance(this).release();
        if (null != mapView) {
            mapView.onDestroy();
        }
        // Clearing the static listener drops the caller's object, and later panel callbacks then
        // find null and report nothing.
        if (null != statusListener) {
            statusListener = null;
        }
        super.onDestroy();
    }

    // 初始化地图
    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.baidu_map_view);
        // Passes the saved state so the map can restore itself when the activity is recreated.
        mapView.onCreate(this, savedInstanceState);
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        baiduMap = mapView.getMap(); // 百度地图
        // Marker, map and POI taps trigger nothing on this screen.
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
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL); // 普通地图
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(17.0f);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build())); // 设置地图放大倍数

        // Posted so it runs after the first layout pass, when the root has a measured height;
        // until then mapHeight is 0.
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                mapHeight = rootLayout.getMeasuredHeight();
            }
        });
    }


    // 恢复上次定位结果
    private void restoreLastLocation() {
        // Reads the keys that startLocating writes under the same preferences name, so a fix from
        // an earlier visit places the map before any new fix arrives.
        SharedPreferences preferences = CommonUtils.getPreferences(this, "user_info_car");
        String lastLatStr = preferences.getString("mylanStr", "");
        String lastLngStr = preferences.getString("mylonStr", "");
        // Empty values and the literal "null" are skipped. The map then keeps its default center
        // and locationMarker stays null, so the first fix creates the marker.
        if (!TextUtils.isEmpty(lastLatStr) && !TextUtils.equals("null", lastLatStr) &&
                !TextUtils.isEmpty(lastLngStr) && !TextUtils.equals("null", lastLngStr)) {
            double lastLat = Double.valueOf(lastLatStr);
            double lastLng = Double.valueOf(lastLngStr);
            LatLng lastLatLng = new LatLng(lastLat, lastLng);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(lastLatLng));
            MarkerOptions markerOptions = new MarkerOptions().position(lastLatLng).icon(locationIcon);
            locationMarker = (Marker) baiduMap.addOverlay(markerOptions);
        }
    }

    // 检查订单状态，恢复页面
    private void resumeByStatus() {
        // In both flows EXAMINED opens the station picker, and SETOUT and ARRIVE reopen that
        // flow's arrival or entry panel. Any other status opens no panel and leaves only the map.
        if (selfDrive) {
            // 自己开车
            switch (String.valueOf(orderBean.getStatus())) {
                case "EXAMINED":
                    showStationSelect(); // 选择加油站
                    break;
                case "SETOUT":
                    showArrive();    //到达加油站
                    break;
                case "ARRIVE":
                    showCompleteTask();  //录入加油信息
                    break;
            }
        } else {
            // 分配司机
            switch (String.valueOf(orderBean.getStatus())) {
                case "EXAMINED":
                    showStationSelect(); // 选择加油站
                    break;
                case "SETOUT":
                    showArriveTask(); //到达加油站
                    break;
                case "ARRIVE":
                    showFinishTask();  //录入加油信息
                    break;
            }
        }
    }

    // 订单完成
    private void resumeFinished() {
        // Skips the route steps and opens the entry panel of the order's flow directly; notExecute
        // then decides whether it runs in assist mode.
        if (selfDrive) {
            showCompleteTask();
        } else {
            showFinishTask();
        }
    }

    // 开始定位
    private void startLocating() {
        // Has an effect only when resumeByStatus already opened the station picker; it shows
        // loading until the first fix runs the search.
        if (null != stationPanel) {
            stationPanel.showLoading();
        }
        // 3000 is the interval handed to LocationHelper. Fixes keep arriving, so each one-shot
        // step below is guarded by a flag.
        locationHelper = LocationHelper.create(this, 3000);
        locationHelper.setCallback(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationReceived(String city1, double lat, double lng, String address) {
                city = city1;
                currentLatLng = new LatLng(lat, lng);
                stationBean.setLat(lat);
                stationBean.setLng(lng);
                stationBean.setAddress(address);
                // Runs for the first fix only. refreshStationAddress lets an already open
                // self-drive entry panel show the address just written into stationBean.
                if (saveLocation) {
                    // 存储定位结果。防止以后定位不到时使用
                    Map<String, String> map = new HashMap<>();
                    map.put("city", city);
                    map.put("mylanStr", String.valueOf(lat));
                    map.put("mylonStr", String.valueOf(lng));
                    CommonUtils.saveMap(RefuelingExecuteTaskActivity.this, map, "user_info_car");
                    saveLocation = false;
                    if (completePanel != null) {
                        completePanel.refreshStationAddress();
                    }
                }
                // Centers the map once; later fixes move only the marker, not the camera.
                if (firstMove) {
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatLng));
                    firstMove = false;
                    if (null == locationMarker) {
                        MarkerOptions markerOptions = new MarkerOptions().position(currentLatLng).icon(locationIcon);
                        locationMarker = (Marker) baiduMap.addOverlay(markerOptions);
                    }
                }
                // This also moves the marker restored from the cache.
                if (locationMarker != null) {
                    locationMarker.setPosition(currentLatLng);
                }
                if (null != stationPanel) {
                    // The nearby search runs once, on the first fix, with that fix's city and
                    // position; setLocation then gets every fix.
                    if (firstLocate) {
                        firstLocate = false;
                        stationPanel.search(city, currentLatLng, 1);
                    }
                    stationPanel.setLocation(currentLatLng);
                }
                // 绘制起点、终点
                if (!markersDrawn && null != startPanel) {
                    if (null != orderBean.getPoiInfo()) {
                        startPanel.initRoutePlan(orderBean.getPoiInfo().location);
                        MarkerOptions mo1 = new MarkerOptions().position(currentLatLng).icon(currentIcon);
                        baiduMap.addOverlay(mo1);
                        MarkerOptions mo2 = new MarkerOptions().position(orderBean.getPoiInfo().location).icon(targetIcon);
                        baiduMap.addOverlay(mo2);
                    } else if (!JsonUtils.isEmpty(orderBean.getStartLatitude()) &&
                            !JsonUtils.isEmpty(orderBean.getStartLongitude())) {
                        // The current-position marker is added before the coordinates are parsed.
                        // If parsing throws, that marker stays on the map, no destination marker
                        // is drawn and the route gets a null target.
                        try {
                            String tmpLatStr = orderBean.getStartLatitude();
                            String tmpLngStr = orderBean.getStartLongitude();
                            MarkerOptions markerOptions1 = new MarkerOptions().position(currentLatLng).icon(currentIcon);
                            baiduMap.addOverlay(markerOptions1);
                            LatLng tmpLatLng = new LatLng(Double.valueOf(tmpLatStr), Double.valueOf(tmpLngStr));
                            MarkerOptions markerOptions2 = new MarkerOptions().position(tmpLatLng).icon(targetIcon);
                            baiduMap.addOverlay(markerOptions2);
                            startPanel.initRoutePlan(tmpLatLng);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            startPanel.initRoutePlan((LatLng) null);
                        }
                    } else {
                        startPanel.initRoutePlan((LatLng) null);
                    }
                    // Route planning needs city and currentLatLng, so this drawing runs in the fix
                    // callback and not when the panel opens.
                    startPanel.planRoute(city, currentLatLng);
                    startPanel.setDrawRoute(true);
                    startPanel.startRoutePlan();
                    markersDrawn = true;
                }
                // 绘制起点、终点
                if (!markersDrawn && null != arriveTaskPanel) {
                    if (null != orderBean.getPoiInfo()) {
                        arriveTaskPanel.initRoutePlan(orderBean.getPoiInfo().location);
                        MarkerOptions mo1 = new MarkerOptions().position(currentLatLng).icon(currentIcon);
                        baiduMap.addOverlay(mo1);
                        MarkerOptions mo2 = new MarkerOptions().position(orderBean.getPoiInfo().location).icon(targetIcon);
                        baiduMap.addOverlay(mo2);
                    } else if (!JsonUtils.isEmpty(orderBean.getStartLatitude()) &&
                            !JsonUtils.isEmpty(orderBean.getStartLongitude())) {
                        try {
                            String tmpLatStr = orderBean.getStartLatitude();
                            String tmpLngStr = orderBean.getStartLongitude();
                            MarkerOptions markerOptions1 = new MarkerOptions().position(currentLatLng).icon(currentIcon);
                            baiduMap.addOverlay(markerOptions1);
                            LatLng tmpLatLng = new LatLng(Double.valueOf(tmpLatStr), Double.valueOf(tmpLngStr));
                            MarkerOptions markerOptions2 = new MarkerOptions().position(tmpLatLng).icon(targetIcon);
                            baiduMap.addOverlay(markerOptions2);
                            arriveTaskPanel.initRoutePlan(tmpLatLng);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            arriveTaskPanel.initRoutePlan((LatLng) null);
                        }
                    } else {
                        arriveTaskPanel.initRoutePlan((LatLng) null);
                    }
                    arriveTaskPanel.planRoute(city, currentLatLng);
                    arriveTaskPanel.setDrawRoute(true);
                    arriveTaskPanel.startRoutePlan();
                    markersDrawn = true;
                }
            }

            // Both failure callbacks share one toast, which shows at most once.
            @Override
            public void onLocationUnavailable() {
                // 提示
                showLocationError();
            }

            @Override
            public void onLocationError() {
                showLocationError();
            }
        });
        locationHelper.configure();
        locationHelper.start();
    }

    // 提示定位错误
    private void showLocationError() {
        if (showLocError) {
            showToast(R.string.car_easy_refueling_execute_loc_error);
            showLocError = false;
        }
    }

    // 初始化标题
    private void initTitle() {
        // Binds the action bar with an empty title; each panel method later sets its own text on
        // titleView.
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, "");
        titleView = actionBarTitleHelper.getTitleView();
    }

    // 获取加油站
    private void showStationSelect() {
        titleView.setText(getString(R.string.refueling_choose_oil_station));
        // The picker shares stationBean, which startLocating fills; its first search waits for the
        // first fix.
        stationPanel = new GasolineStationView<>(this, stationBean);
        stationPanel.attachView(rootLayout);
        stationPanel.setListener(stationListener);
        stationPanel.setHeightListener(new GasolineStationView.HeightListener() {
            @Override
            public void onHeightMeasured(int height) {
                // Shrinks the map so it ends above the panel. With a 1800 px root and a 600 px
                // panel, the map becomes 1200 px tall.
                panelMapHeight = mapHeight - height;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.height = panelMapHeight;
                if (null != mapView) {
                    mapView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    // 加油站选择回调
    private GasolineStationView.StationListener stationListener = new GasolineStationView.StationListener() {
        @Override
        public void onStationSelected(PoiInfo poi) {
            // Gives back the full map height taken by the height listener before leaving the
            // picker.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.height = mapHeight;
            mapView.setLayoutParams(layoutParams);
            orderBean.setPoiInfo(poi);
            selfDrive = false; // 选择加油站， 分配司机
            // The picker is detached before the next panel attaches to the same root layout.
            stationPanel.detachView();
            showStartOff(); // 出发
        }

        @Override
        public void goToSelf() {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.height = mapHeight;
            mapView.setLayoutParams(layoutParams);
            selfDrive = true; // 选择自助加油， 自己开车
            stationPanel.detachView();
            showOilCardPay(); // 出发
        }
    };

    // 出发
    private void showStartOff() {
        titleView.setText(getString(R.string.car_easy_refueling_execute_start_off));
        // The chosen POI becomes the route destination. The route itself is drawn on the next fix,
        // since markersDrawn is still false.
        startPanel = new StartOffStationUI<>(this, orderBean.getPoiInfo(), stationBean);
        startPanel.initView(rootLayout);
        startPanel.setBaiduMap(baiduMap);
        startPanel.setStartOffCallback(new StartOffStationUI.StartOffCallback() {
            @Override
            public void onStartOffSuccess() {
                // The start-off panel is destroyed before the arrival panel attaches.
                startPanel.destroy();
                showArriveTask();
            }
        });
    }

    // 分配司机，到达加油站
    private void showArriveTask() {
        // Marks the order as set out locally and tells the caller, both after start-off and when
        // the order resumed in SETOUT.
        orderBean.setStatus("SETOUT");
        if (null != statusListener) {
            statusListener.onStatusChanged("SETOUT");
        }
        titleView.setText(getString(R.string.exe_refueling_task_arrive));
        String payString;
        // For oil-card payments the card number follows the payment label with no separator; an
        // empty card number leaves just the label.
        if ("OILCARD".equals(orderBean.getPayType())) {
            String cardNo = "";
            if (!JsonUtils.isEmpty(orderBean.getCardNo())) {
                cardNo = orderBean.getCardNo();
            }
            payString = TradeTypeHelper.getTradeTypeText(this, orderBean.getPayType()) + cardNo;
        } else {
            payString = TradeTypeHelper.getTradeTypeText(this, orderBean.getPayType());
        }
        // With no chosen POI, as when the order resumed in SETOUT, the panel shows the order's
        // start address.
        if (null == orderBean.getPoiInfo()) {
            arriveTaskPanel = new ArriveAtStationUI<>(this, orderBean.getStartAddress(), payString, orderBean.getOilAmount(), OilTypeStore.getInstance().getOilTypeName(orderBean.getOilType()), stationBean);
        } else {
            arriveTaskPanel = new ArriveAtStationUI<>(this, orderBean.getPoiInfo().address, payString, orderBean.getOilAmount(), OilTypeStore.getInstance().getOilTypeName(orderBean.getOilType()), stationBean);
        }
        arriveTaskPanel.initView(rootLayout);
        arriveTaskPanel.setBaiduMap(baiduMap);
        arriveTaskPanel.setSlipFinishListener(new SlideRightButton.SlipFinishListener() {
            @Override
            public void onSlipSuccess() {
                arriveTaskPanel.destroy();
                showFinishTask();
            }

            @Override
            public void onSlipCancel() {
            }

            @Override
            public void onSlipMove() {
            }
        });
    }

    // 录入加油信息面板
    private void showFinishTask() {
        // Assist mode comes only from the "ASSIST" entry argument, not from the order.
        boolean assist = "ASSIST".equals(notExecute);
        if (assist) {
            titleView.setText(getString(R.string.refueling_assist_complete));
        } else {
            titleView.setText(getString(R.string.exe_refueling_task_finish));
        }
        if (null == orderBean) {
            return;
        }
        // Reports "SETOUT" here as well; "DELETE" is sent only when entry finishes.
        if (null != statusListener) {
            statusListener.onStatusChanged("SETOUT");
        }
        finishTaskPanel = new FinishInputPanel<>(this, stationBean, orderBean);
        finishTaskPanel.setFinishListener(new FinishInputPanel.FinishListener() {
            @Override
            public void onFinished() {
                // 通知删除该订单并关闭页面
                if (null != statusListener) {
                    statusListener.onStatusChanged("DELETE");
                }
                // "DELETE" tells the caller to drop this order just before the screen closes.
                finish();
            }

            @Override
            public void onFailed() {
            }
        });
        // 设置是否协助加油
        finishTaskPanel.setAssistMode(assist);
        finishTaskPanel.attach(rootLayout);
    }

    //始加油工作人员自助加油UI
    private void showOilCardPay() {
        // Reuses the start-off title; payString is built as in showArriveTask.
        titleView.setText(getString(R.string.car_easy_refueling_execute_start_off));
        String payString;
        if ("OILCARD".equals(orderBean.getPayType())) {
            String cardNo = "";
            if (!JsonUtils.isEmpty(orderBean.getCardNo())) {
                cardNo = orderBean.getCardNo();
            }
            payString = TradeTypeHelper.getTradeTypeText(this, orderBean.getPayType()) + cardNo;
        } else {
            payString = TradeTypeHelper.getTradeTypeText(this, orderBean.getPayType());
        }
        oilCardPanel = new FinishView<>(this, payString, orderBean.getOilAmount(), OilTypeStore.getInstance().getOilTypeName(orderBean.getOilType()), stationBean);
        oilCardPanel.setListener(new FinishView.StartOffListener() {

            @Override
            public void onStartOffSuccess() {
                // The oil-card panel is removed before the self-drive arrival panel attaches.
                oilCardPanel.removeFinishView();
                showArrive();
            }
        });
        oilCardPanel.showFinishView(rootLayout);
    }


    // 到达加油站
    private void showArrive() {
        // Self-drive counterpart of showArriveTask: it sends the same SETOUT report and builds the
        // same payment text, but ArriveAtView takes no address.
        orderBean.setStatus("SETOUT");
        if (null != statusListener) {
            statusListener.onStatusChanged("SETOUT");
        }
        titleView.setText(getString(R.string.exe_refueling_task_arrive));
        String payString;
        if ("OILCARD".equals(orderBean.getPayType())) {
            String cardNo = "";
            if (!JsonUtils.isEmpty(orderBean.getCardNo())) {
                cardNo = orderBean.getCardNo();
            }
            payString = TradeTypeHelper.getTradeTypeText(this, orderBean.getPayType()) + cardNo;
        } else {
            payString = TradeTypeHelper.getTradeTypeText(this, orderBean.getPayType());
        }
        arrivePanel = new ArriveAtView<>(this, payString, orderBean.getOilAmount(), OilTypeStore.getInstance().getOilTypeName(orderBean.getOilType()), stationBean);
        arrivePanel.attachView(rootLayout);
        arrivePanel.setSlideListener(new SlideRightButton.SlipFinishListener() {
            @Override
            public void onSlipSuccess() {
                // The arrival panel is detached before the entry panel binds to the root layout.
                arrivePanel.detachView();
                showCompleteTask();
            }

            @Override
            public void onSlipCancel() {

            }

            @Override
            public void onSlipMove() {

            }
        });
    }

    //	录入加油面板信息
    private void showCompleteTask() {
        // Self-drive counterpart of showFinishTask. The panel is kept in completePanel so the
        // first location fix can refresh its station address.
        boolean assist = "ASSIST".equals(notExecute);
        if (assist) {
            titleView.setText(getString(R.string.refueling_assist_complete));
        } else {
            titleView.setText(getString(R.string.exe_refueling_task_finish));
        }
        if (null == orderBean) {
            return;
        }
        if (null != statusListener) {
            statusListener.onStatusChanged("SETOUT");
        }
        completePanel = new com.obvoto.careasy.refueling.gongwuplatform.executetask.finishinput.FinishInputPanel<>(this, stationBean, orderBean);
        completePanel.setListener(new com.obvoto.careasy.refueling.gongwuplatform.executetask.finishinput.FinishInputPanel.FinishListener() {
            @Override
            public void onFinished() {
                // 通知删除该订单并关闭页面
                if (null != statusListener) {
                    statusListener.onStatusChanged("DELETE");
                }
                finish();
            }

            @Override
            public void onFailed() {
            }
        });
        // 设置是否协助加油
        completePanel.setAssist(assist);
        completePanel.bindView(rootLayout);
    }

    /**
     * The screen sends plain strings: "SETOUT" when an arrival or entry panel opens, and "DELETE"
     * when entry finishes, just before the screen closes.
     */
    public interface StatusListener {
        void onStatusChanged(String status);
    }
}
