/*
 * Drives a map screen for one order through three stages picked by the "flag" extra. Stage "1"
 * loads nearby cars as map markers and lets the user pick one; "2" shows the picked car with a
 * countdown; "3" shows the car in use with lock, unlock, find and return actions. Every stage
 * fetches data with HttpRequestTask2, parses the "model" JSON into nested maps, fills its own
 * RelativeLayout panels and hides the others. Shared fields (carPositions, markers, selectedIndex,
 * carId, carNo, vin, terminalOrderId, energyLevels) carry the chosen car from the load callbacks
 * into the later action requests, so those requests depend on a load having succeeded first. A
 * Baidu LocationClient keeps myLatLng, latitude, longitude and city current, and a bound service
 * pushes battery and mileage updates into the return-car panel.
 */
package com.obvoto.careasy.order.gw.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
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
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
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
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.ThirdPartyNavigator;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.service.GreenTravelStartUserCarSeverService;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.order.gw.adapter.BatteryAdapter;
import com.obvoto.careasy.order.gw.adapter.StateAdapter;
import com.obvoto.careasy.order.gw.bean.GreenTravelCancleUseCarEvent;
import com.obvoto.careasy.order.gw.bean.GreenTravelCarPositionBean;
import com.obvoto.careasy.order.gw.bean.GreenTravelReturnCarEvent;
import com.obvoto.careasy.order.gw.bean.GreenTravelStartUserCarEvent;
import com.obvoto.careasy.order.gw.ui.ChooseCarCountdown;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 选车activity
public class GreenTravelChooseCarActivity extends BaseActivity implements ServiceConnection, BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener, OnGetRoutePlanResultListener {

    // 顶部栏
    private TextView titleView;
    /**
     * Stays GONE after initTitleBar and is made visible only by a successful stage load; its click
     * opens the order-detail screen for whatever stage the panel reports at that moment.
     */
    private TextView rightButton;  //切换到订单详情

    /**
     * Looked up by id in bindMapView rather than bound by ButterKnife, and it must receive the
     * activity lifecycle calls that onResume, onPause, onSaveInstanceState and onDestroy forward
     * to it.
     */
    private MapView mapView;
    // 地图相关控件
    private BaiduMap baiduMap;
    // 全景
    @BindView(R.id.iv_whole)
    ImageView ivWhole;
    // 导航到车辆
    @BindView(R.id.ll_to_choose_car)
    LinearLayout llToChooseCar;
    /**
     * Shown when the nearby-car list comes back empty and hidden when it has cars; it is also
     * handed to carPanel as its container layout.
     */
    @BindView(R.id.ll_no_date)
    LinearLayout llNoDate;
    /**
     * Stage-1 button whose click runs confirmCarInUse for the car picked in selectCar.
     */
    @BindView(R.id.submit)
    BigButton submit;
    @BindView(R.id.tv_locationMsg)
    TextView tvLocationMsg;
    @BindView(R.id.tv_mile)
    TextView tvMile;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_fee)
    TextView tvFee;
    @BindView(R.id.gv_state)
    NoScrollGridView gvState;
    @BindView(R.id.tv_outFee)
    TextView tvOutFee;
    @BindView(R.id.iv_fee)
    ImageView ivFee;
    @BindView(R.id.rl_car_detail)
    RelativeLayout rlCarDetail;
    @BindView(R.id.gv_energyBattery)
    NoScrollGridView gvEnergyBattery;
    @BindView(R.id.tv_toMyMile)
    TextView tvToMyMile;
    @BindView(R.id.iv_car)
    ImageView ivCar;
    @BindView(R.id.rl_choose_car)
    RelativeLayout rlChooseCar;
    @BindView(R.id.tv_carno)
    TextView tvCarno;
    @BindView(R.id.tv_car_brand)
    TextView tvCarBrand;
    @BindView(R.id.tv_startFee)
    TextView tvStartFee;
    // 选车倒计时时间
    @BindView(R.id.tv_minute)
    TextView tvMinute;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    @BindView(R.id.cancle)
    BigButton cancle;
    /**
     * Holds whichever confirmation dialog was built last, return or cancel; both builders
     * overwrite this one field, so onDestroy can dismiss only the most recent one.
     */
    private Dialog confirmDialog;
    /**
     * Most recent success dialog from lock, unlock, find, return or cancel, kept so onDestroy can
     * dismiss it.
     */
    private Dialog resultDialog;

    // 起始点、车辆额信息属性
    private LatLng myLatLng;

    /**
     * Read from the "user_info_car" preferences in loadUserInfo, with "" when nothing was saved;
     * it is the only parameter of the nearby-car request.
     */
    private String organId;
    /**
     * String form of the latest location reading, written by LocationReceiver and null until its
     * first callback; startUseCar sends it with latitude.
     */
    private String longitude;
    private String latitude;

    /**
     * Taken from the launch intent and sent with every load and action request; it stays null when
     * the extra is missing.
     */
    private String orderId;
    private String orderSn;
    /**
     * Set in selectCar from the tapped position, or from carBaseDTO in the stage 2 and 3 loads;
     * lock, unlock, find and select requests send it.
     */
    private String carNo;
    /**
     * Set together with carNo; onServiceConnected hands it to the status service, and the stage-3
     * load binds that service only when it is neither empty nor the text "null".
     */
    private String carId;
    private String applyUserId;
    private String applyUserRealName;
    /**
     * Comes from carBusinessDTO in the stage 2 and 3 loads, or from the select response model in
     * confirmCarInUse; the lock, unlock and find requests send it.
     */
    private String vin;
    /**
     * Server-side id read from every load or select response and sent with start-use, return,
     * lock, unlock and find requests.
     */
    private String terminalOrderId;

    /**
     * Preferences file opened in loadUserInfo; initMap and LocationReceiver use the same file name
     * through CommonUtils.
     */
    private SharedPreferences userPrefs;

    /**
     * Shared icon for every car marker; initMap creates it before onCreate starts any load, so
     * markers built in the callbacks find it set.
     */
    private BitmapDescriptor carIcon;

    /**
     * Created in startLocation and released in stopLocation; null before the first and after the
     * second.
     */
    private LocationClient locationClient = null;
    /**
     * The one listener instance registered with locationClient; stopLocation unregisters it and
     * then drops the reference.
     */
    private GreenTravelChooseCarActivity.LocationReceiver locationReceiver = new GreenTravelChooseCarActivity.LocationReceiver();

    /**
     * Updated on each location callback with the last character removed; navigateToCar passes it
     * to the navigator, and it stays "" until a callback brings a city.
     */
    private String city = "";
    /**
     * Walking-route searcher created in onCreate; selectCar starts searches on it, results arrive
     * in onGetWalkingRouteResult, and onDestroy destroys it.
     */
    private RoutePlanSearch routeSearch = null;

    /**
     * True only when bindService reported success; onDestroy uses it so unbindService runs only
     * for a bind that went through.
     */
    public boolean isServiceBound = false;
    /**
     * Positions backing the markers: marker i is built from element i and gets z-index i, which is
     * how onMarkerClick maps a tap back to an index in this list.
     */
    private List<GreenTravelCarPositionBean> carPositions = new ArrayList<>();
    /**
     * Lets the receiver write the first non-zero location to preferences once, so initMap can
     * center on it when the screen is next opened.
     */
    private boolean isFirstLocation = true;
    /**
     * Counts callbacks whose coordinates are both non-zero; only the first of them moves the
     * camera.
     */
    private int locationCount = 0;
    /**
     * Cleared after the first camera move, so later location updates never pull the map away from
     * where the user panned.
     */
    private boolean shouldAnimateToLocation = true;
    /**
     * -1 until a car is chosen; the stage 2 and 3 loads and a one-car list set it to 0, otherwise
     * onMarkerClick sets it from the tapped marker's z-index.
     */
    private int selectedIndex = -1;
    /**
     * Parallel to carPositions; an entry stays null when its position had no latitude or
     * longitude, so every loop over it checks for null.
     */
    private Marker[] markers;
    /**
     * Ten "YES"/"NO" strings, one per battery bar for BatteryAdapter, rebuilt from power / 10 by
     * each load.
     */
    private List<String> energyLevels = new ArrayList<>();
    /**
     * Spec strings for StateAdapter: fuel type when carExtendDTO is present, then the seat count
     * with its unit.
     */
    private List<String> carInfoItems = new ArrayList<>();

    // 当前模式
    private boolean isListMode = true;

    // 命令面板：封装三面板切换/倒计时/adapter/点击回调
    private ChooseCarCountdown carPanel = new ChooseCarCountdown();
    /**
     * Battery grid of the waiting panel, filled by loadStartUseCarState and passed to
     * carPanel.bindListViews.
     */
    @BindView(R.id.gv_start_use_car_energy_battery)
    NoScrollGridView gvStartUseCarEnergyBattery;
    @BindView(R.id.tv_start_use_car_mile)
    TextView tvStartUseCarMile;
    @BindView(R.id.tv_start_use_car_car_brand)
    TextView tvStartUseCarCarBrand;
    @BindView(R.id.tv_start_use_car_carno)
    TextView tvStartUseCarCarno;
    /**
     * Cancel control of the waiting panel; its click goes to carPanel.showCancelDialog, not to
     * showCancelOrderDialog.
     */
    @BindView(R.id.rl_cancle_car)
    RelativeLayout rlCancleCar;
    /**
     * Find control of the waiting panel; its click runs findCar, the same request as the return
     * panel's find button.
     */
    @BindView(R.id.rl_find_car)
    RelativeLayout rlFindCar;
    /**
     * Waiting-panel button whose click runs startUseCar.
     */
    @BindView(R.id.start_use_car_submit)
    BigButton startUseCarSubmit;
    @BindView(R.id.rl_start_use_car_detail)
    RelativeLayout rlStartUseCarDetail;
    @BindView(R.id.iv_start_use_car_car)
    ImageView ivStartUseCarCar;
    /**
     * Battery grid of the return panel, filled first by loadReturnCarState and then refreshed by
     * the service callback in onServiceConnected.
     */
    @BindView(R.id.gv_renturn_car_energy_battery)
    NoScrollGridView gvRenturnCarEnergyBattery;
    @BindView(R.id.tv_renturn_car_mile)
    TextView tvRenturnCarMile;

    @BindView(R.id.iv_return_car_car)
    ImageView ivReturnCarCar;
    @BindView(R.id.tv_return_car_carno)
    TextView tvReturnCarCarno;
    @BindView(R.id.tv_return_car_brand)
    TextView tvReturnCarBrand;
    /**
     * Return-panel control that runs lockCar.
     */
    @BindView(R.id.tv_return_car_lock_car)
    TextView tvReturnCarLockCar;
    /**
     * Return-panel control that runs openCar.
     */
    @BindView(R.id.tv_return_car_open_car)
    TextView tvReturnCarOpenCar;
    /**
     * Return-panel control that runs findCar.
     */
    @BindView(R.id.tv_return_car_find_car)
    TextView tvReturnCarFindCar;
    @BindView(R.id.rl_return_car_detail)
    RelativeLayout rlReturnCarDetail;

    /**
     * Return-panel image whose click opens the return-car confirmation dialog.
     */
    @BindView(R.id.iv_return_car)
    ImageView ivReturnCar;
    /**
     * Read from the "flag" extra; the title-bar button overwrites it with carPanel.getStage()
     * before use, so it follows stage changes made after launch.
     */
    private String entryFlag;  // 1 选车  2 待开始  3 待还车

    /**
     * Builds the intent with the three extras onCreate reads; a flag other than "1", "2" or "3"
     * leaves the screen with no load and no title text.
     */
    public static void launch(Context context, String orderId, String orderSn, String flag){
        Intent intent = new Intent(context, GreenTravelChooseCarActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("orderSn", orderSn);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    /**
     * Order matters: ButterKnife fields must exist before carPanel gets them, titleView must exist
     * before initViews, and the map must exist before any load callback adds markers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and again in onResume, so the shared ApiUrls code reads GONGWU
        // whenever this screen is in front.
        ApiUrls.officialCarCode = "GONGWU";
        SwitchOrganUtil.getInstance().applyType(GreenTravelChooseCarActivity.this, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_car_easy_green_travel_choose_car_detail);
        // Must come after setContentView so the @BindView ids resolve; every panel call below
        // passes these bound fields.
        ButterKnife.bind(this);
        // Missing extras leave flag, orderId and orderSn null; a null flag matches none of the
        // stage branches below.
        if (getIntent() != null) {
            Intent intent = getIntent();
            entryFlag = intent.getStringExtra("flag");
            orderId = intent.getStringExtra("orderId");
            orderSn = intent.getStringExtra("orderSn");
        }

        // Runs before the stage load so organId is already filled when loadNearbyCars builds its
        // request.
        loadUserInfo();
        // Created before any selectCar callback can call walkingSearch, and its listener is this
        // activity.
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);
        // Must precede carPanel.initViews because it assigns titleView, which is passed in there.
        initTitleBar();

        // ★ 初始化命令面板：传入 entryFlag + 所有视图引用
        carPanel.initViews(this, entryFlag, titleView, cancle,
                gvEnergyBattery, tvMile, tvCarBrand, ivCar, tvCarno,
                gvState, tvStartFee, tvOutFee, submit,
                rlCarDetail, llToChooseCar, tvLocation,
                tvToMyMile, tvLocationMsg, ivWhole, rlChooseCar);
        // Hands the empty-list layout to the panel as well, so the panel can reach it alongside
        // the stage-1 views.
        carPanel.setContainerLayout(llNoDate);

        // ★ 绑定用車状态视图
        carPanel.bindListViews(gvStartUseCarEnergyBattery, tvStartUseCarMile,
                tvStartUseCarCarBrand, tvStartUseCarCarno,
                tvMinute, tvSecond, rlCancleCar, rlFindCar,
                startUseCarSubmit, rlStartUseCarDetail, ivStartUseCarCar);

        // ★ 绑定还车状态视图
        carPanel.bindPickViews(gvRenturnCarEnergyBattery, tvRenturnCarMile,
                ivFee, tvFee, ivReturnCarCar, tvReturnCarCarno,
                tvReturnCarBrand, ivReturnCar, tvReturnCarLockCar,
                tvReturnCarOpenCar, tvReturnCarFindCar, rlReturnCarDetail);

        // mapView has to be found before initMap dereferences it, and initMap has to set baiduMap
        // before startLocation, whose receiver animates that map.
        bindMapView();
        initMap(savedInstanceState);
        startLocation();

        // Exactly one stage load runs, and isListMode records whether marker taps may switch cars;
        // isEmpty is redundant for TextUtils.equals but keeps a null flag out of every branch.
        if (!JsonUtils.isEmpty(entryFlag) && TextUtils.equals("1", entryFlag)) {
            //选车
            isListMode = true;
            loadNearbyCars();
        } else if (!JsonUtils.isEmpty(entryFlag) && TextUtils.equals("2", entryFlag)) {
            //待开始
            isListMode = false;
            loadStartUseCarState();
        } else if (!JsonUtils.isEmpty(entryFlag) && TextUtils.equals("3", entryFlag)) {
            //待还车
            isListMode = false;
            loadReturnCarState();
        }
    }

    /**
     * Stage-3 load: fetches the in-use car for orderId, places a single marker, fills the return
     * panel's car, mileage and battery views, shows only that panel and binds the status service
     * when carId is known.
     */
    private void loadReturnCarState() {
        HttpRequestTask2 taskCar = new HttpRequestTask2(this, null);
        Map<String, String> carValues = new HashMap<>();
        carValues.put("orderId", orderId);
        taskCar.setRequestType(0);
        taskCar.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> map1) {
                try {
                    // A null "result" makes the cast-and-equals throw inside the try, which the
                    // catch turns into a log line and the system-error toast.
                    if (((String) map.get("result")).equals("success")) {
                        String modelStr = (String) map.get("model");
                        Map<String, Object> usingCarInfo = JsonUtils.toMap(modelStr);
                        // The list built below holds only this order's car, so index 0 is the
                        // selected car for panorama and navigation.
                        selectedIndex = 0;

                        String lon = (String) usingCarInfo.get("longitude");
                        String lat = (String) usingCarInfo.get("latitude");
                        List<GreenTravelCarPositionBean> beanList1 = new ArrayList<>();
                        // Latitude or longitude may be null here; the marker loop below then skips
                        // it and the array keeps a null entry.
                        beanList1.add(new GreenTravelCarPositionBean(lat, lon));

                        // 缓存所有车辆的位置信息，以便点击车辆Mark时获取位置信息
                        if(beanList1.size() != 0){
                            carPositions.clear();
                            carPositions.addAll(beanList1);
                        }
                        // 判断是否需要先把原先的覆盖物清除
                        if(markers != null){
                            for (int i = 0; i < markers.length; i++) {
                                if(markers[i] != null){
                                    markers[i].remove();
                                }
                            }
                        }
                        if (carPositions != null && carPositions.size() != 0) {
                            // Sized to the list even when some entries lack coordinates, so marker
                            // index and list index stay equal.
                            markers = new Marker[carPositions.size()];
                            for (int i = 0; i < carPositions.size(); i++) {
                                if(carPositions.get(i) != null && !JsonUtils.isEmpty(carPositions.get(i).getLatitude()) && !JsonUtils.isEmpty(carPositions.get(i).getLongitude())){
                                    LatLng carLatLng = new LatLng(Double.valueOf(carPositions.get(i).getLatitude()), Double.valueOf(carPositions.get(i).getLongitude()));
                                    MarkerOptions options = new MarkerOptions().position(carLatLng).icon(carIcon);
                                    if(markers[i] != null){
                                        markers[i].remove();
                                    }
                                    // addOverlay returns an Overlay that is a Marker for
                                    // MarkerOptions; z-index i is what onMarkerClick reads back as
                                    // the list index.
                                    markers[i] = (Marker) baiduMap.addOverlay(options);
                                    markers[i].setZIndex(i);
                                    markers[i].setAlpha(1.0f);
                                }
                            }
                        }

                        terminalOrderId = (String) usingCarInfo.get("terminalOrderId");

                        // carBaseDTO arrives as its own JSON string and is parsed again; when it
                        // is missing, carNo, carId and vin keep their earlier values, and the
                        // service bind below depends on carId.
                        Map<String, Object> carBaseMap = JsonUtils.toMap((String) usingCarInfo.get("carBaseDTO"));
                        if (carBaseMap != null) {
                            carNo = (String) carBaseMap.get("carNo");
                            carId = (String) carBaseMap.get("carId");
                            Map<String, Object> businessMap = JsonUtils.toMap((String) carBaseMap.get("carBusinessDTO"));
                            if (businessMap != null) {
                                vin = (String) businessMap.get("vin");
                            }
                            // formatText is applied to brand and model separately and the two
                            // results are joined with no separator.
                            tvReturnCarBrand.setText(StringDisplayUtil.formatText((String) carBaseMap.get("brand")) + StringDisplayUtil.formatText((String) carBaseMap.get("model")));
                            tvReturnCarCarno.setText(StringDisplayUtil.formatText((String) carBaseMap.get("carNo")));
                            String img = (String) carBaseMap.get("img");
                            if (!JsonUtils.isEmpty(img)) {
                                // The same image goes into all three panels' views so whichever
                                // panel shows later already has it; the fallback drawable covers
                                // loading and failure.
                                Glide.with(GreenTravelChooseCarActivity.this).load(img).placeholder(R.drawable.car_easy_fast_car).error(R.drawable.car_easy_fast_car).into(ivCar);
                                Glide.with(GreenTravelChooseCarActivity.this).load(img).placeholder(R.drawable.car_easy_fast_car).error(R.drawable.car_easy_fast_car).into(ivStartUseCarCar);
                                Glide.with(GreenTravelChooseCarActivity.this).load(img).placeholder(R.drawable.car_easy_fast_car).error(R.drawable.car_easy_fast_car).into(ivReturnCarCar);
                            } else {
                                ivCar.setImageResource(R.drawable.car_easy_fast_car);
                                ivStartUseCarCar.setImageResource(R.drawable.car_easy_fast_car);
                                ivReturnCarCar.setImageResource(R.drawable.car_easy_fast_car);
                            }
                        }


                        String remainMileage = (String) usingCarInfo.get("remainMileage");
                        // Raw remainMileage is formatted and the km unit appended, e.g. "120"
                        // shows as 120 followed by the km string.
                        tvRenturnCarMile.setText(StringDisplayUtil.formatValue(remainMileage) + getString(R.string.km));

                        String power = (String) usingCarInfo.get("power");
                        int restPower = 0;
                        if(!JsonUtils.isEmpty(power)){
                            // One bar per ten percent: power "73" gives 7 lit bars out of 10,
                            // "100" gives 10, a missing value gives 0, and a non-integer such as
                            // "73.5" throws into the catch.
                            restPower = Integer.valueOf(power) / 10;
                        }

                        energyLevels.clear();
                        // The list is filled to ten entries first so the loop below can overwrite
                        // each slot by index.
                        for (int i = 0; i < 10; i++) {
                            energyLevels.add("YES");
                        }
                        if (energyLevels != null && energyLevels.size() != 0) {
                            for (int i = 0; i < energyLevels.size(); i++) {
                                // Slots below restPower are lit: with restPower 7, indexes 0 to 6
                                // become "YES" and 7 to 9 become "NO".
                                if(i < restPower){
                                    energyLevels.set(i, "YES");
                                }else {
                                    energyLevels.set(i, "NO");
                                }
                            }
                        }
                        BatteryAdapter batteryAdapter = new BatteryAdapter(GreenTravelChooseCarActivity.this, energyLevels);
                        gvRenturnCarEnergyBattery.setAdapter(batteryAdapter);

                        // Only the return panel stays visible; the order-detail button becomes
                        // usable now that the order is loaded.
                        rightButton.setVisibility(View.VISIBLE);
                        rlChooseCar.setVisibility(View.GONE);
                        rlCarDetail.setVisibility(View.GONE);
                        rlStartUseCarDetail.setVisibility(View.GONE);
                        rlReturnCarDetail.setVisibility(View.VISIBLE);

                        // The literal text "null" is treated as no car; binding starts the service
                        // connection, and onServiceConnected then passes carId to the binder.
                        if (!TextUtils.isEmpty(carId) && !TextUtils.equals("null", carId)) {
                            Intent intent = new Intent(GreenTravelChooseCarActivity.this, GreenTravelStartUserCarSeverService.class);
                            isServiceBound = bindService(intent, GreenTravelChooseCarActivity.this, Context.BIND_AUTO_CREATE);
                        }
                    }else{
                        // A missing "message" makes toString throw, which the catch turns into the
                        // system-error toast.
                        GreenTravelChooseCarActivity.this.showToast(map.get("message").toString());
                    }
                } catch (Exception e) {
                    LogUtils.logLongInfo("GreenTravelChooseCarActivity", e.toString());
                    ToastHelper.getInstance().showToast(GreenTravelChooseCarActivity.this, getString(R.string.system_error));
                }
            }
        });
        // Requested with orderId only; the callback runs all the UI work above.
        taskCar.execute(ApiUrls.afterOrderCarInfoUrl, carValues);
    }

    /**
     * Stage-2 load: same marker and car handling as the stage-3 load, but it fills the waiting
     * panel, shows only that panel and starts the countdown from the server's remaining time.
     */
    private void loadStartUseCarState() {
        HttpRequestTask2 taskCar = new HttpRequestTask2(this, null);
        Map<String, String> carValues = new HashMap<>();
        carValues.put("orderId", orderId);
        taskCar.setRequestType(0);
        taskCar.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> map1) {
                try {
                    if (((String) map.get("result")).equals("success")) {
                        String modelStr = (String) map.get("model");
                        Map<String, Object> usingCarInfo = JsonUtils.toMap(modelStr);
                        // Index 0 is the order's own car in the single-entry list built below.
                        selectedIndex = 0;

                        String lon = (String) usingCarInfo.get("longitude");
                        String lat = (String) usingCarInfo.get("latitude");
                        List<GreenTravelCarPositionBean> beanList1 = new ArrayList<>();
                        beanList1.add(new GreenTravelCarPositionBean(lat, lon));

                        // 缓存所有车辆的位置信息，以便点击车辆Mark时获取位置信息
                        if(beanList1.size() != 0){
                            carPositions.clear();
                            carPositions.addAll(beanList1);
                        }
                        // 判断是否需要先把原先的覆盖物清除
                        if(markers != null){
                            for (int i = 0; i < markers.length; i++) {
                                if(markers[i] != null){
                                    markers[i].remove();
                                }
                            }
                        }
                        if (carPositions != null && carPositions.size() != 0) {
                            markers = new Marker[carPositions.size()];
                            for (int i = 0; i < carPositions.size(); i++) {
                                if(carPositions.get(i) != null && !JsonUtils.isEmpty(carPositions.get(i).getLatitude()) && !JsonUtils.isEmpty(carPositions.get(i).getLongitude())){
                                    LatLng carLatLng = new LatLng(Double.valueOf(carPositions.get(i).getLatitude()), Double.valueOf(carPositions.get(i).getLongitude()));
                                    MarkerOptions options = new MarkerOptions().position(carLatLng).icon(carIcon);
                                    if(markers[i] != null){
                                        markers[i].remove();
                                    }
                                    // z-index i ties this marker to carPositions index i for
                                    // onMarkerClick.
                                    markers[i] = (Marker) baiduMap.addOverlay(options);
                                    markers[i].setZIndex(i);
                                    markers[i].setAlpha(1.0f);
                                }
                            }
                        }

                        terminalOrderId = (String) usingCarInfo.get("terminalOrderId");

                        String remainMileage = (String) usingCarInfo.get("remainMileage");
                        tvStartUseCarMile.setText(StringDisplayUtil.formatValue(remainMileage) + getString(R.string.km));

                        // Seconds left, read as an integer: "754" gives 12:34, "-754" gives the
                        // same through Math.abs, and a missing or non-numeric value throws into
                        // the catch.
                        int remainTime = Math.abs(Integer.valueOf((String) usingCarInfo.get("remainTime"))); // 待用车剩余时间（单位：秒/s）
                        int mins_tmp = remainTime / 60;
                        // Remainder after whole minutes: 754 - 12 * 60 = 34 seconds.
                        int secs_tmp = remainTime - mins_tmp * 60;
                        // 剩余时间超过半小时时按 30:00 倒计时显示
                        if (mins_tmp >= 30){
                            mins_tmp = 30;
                            secs_tmp = 0;
                        }

                        // When carBaseDTO is missing, the car fields keep earlier values and the
                        // countdown below never starts.
                        Map<String, Object> carBaseMap = JsonUtils.toMap((String) usingCarInfo.get("carBaseDTO"));
                        if (carBaseMap != null) {
                            carNo = (String) carBaseMap.get("carNo");
                            carId = (String) carBaseMap.get("carId");
                            Map<String, Object> businessMap = JsonUtils.toMap((String) carBaseMap.get("carBusinessDTO"));
                            if (businessMap != null) {
                                vin = (String) businessMap.get("vin");
                            }
                            // Brand and model are formatted separately and joined with no
                            // separator.
                            tvStartUseCarCarBrand.setText(StringDisplayUtil.formatText((String) carBaseMap.get("brand")) + StringDisplayUtil.formatText((String) carBaseMap.get("model")));
                            tvStartUseCarCarno.setText(StringDisplayUtil.formatText((String) carBaseMap.get("carNo")));
                            String img = (String) carBaseMap.get("img");
                            // All three car images are set so the stage-3 panel already has the
                            // picture after startUseCar switches to it.
                            if (!JsonUtils.isEmpty(img)) {
                                Glide.with(GreenTravelChooseCarActivity.this).load(img).placeholder(R.drawable.car_easy_fast_car).error(R.drawable.car_easy_fast_car).into(ivCar);
                                Glide.with(GreenTravelChooseCarActivity.this).load(img).placeholder(R.drawable.car_easy_fast_car).error(R.drawable.car_easy_fast_car).into(ivStartUseCarCar);
                                Glide.with(GreenTravelChooseCarActivity.this).load(img).placeholder(R.drawable.car_easy_fast_car).error(R.drawable.car_easy_fast_car).into(ivReturnCarCar);
                            } else {
                                ivCar.setImageResource(R.drawable.car_easy_fast_car);
                                ivStartUseCarCar.setImageResource(R.drawable.car_easy_fast_car);
                                ivReturnCarCar.setImageResource(R.drawable.car_easy_fast_car);
                            }

                            // ★ 按剩余时间启动待开始倒计时
                            carPanel.setTime(mins_tmp, secs_tmp);
                            carPanel.startCountdown();
                        }

                        String power = (String) usingCarInfo.get("power");
                        int restPower = 0;
                        if(!JsonUtils.isEmpty(power)){
                            // One bar per ten percent of power, the same mapping the stage-3 load
                            // uses.
                            restPower = Integer.valueOf(power) / 10;
                        }

                        energyLevels.clear();
                        for (int i = 0; i < 10; i++) {
                            energyLevels.add("YES");
                        }
                        if (energyLevels != null && energyLevels.size() != 0) {
                            // i below restPower lights the slot: restPower 4 leaves indexes 4 to 9
                            // as "NO".
                            for (int i = 0; i < energyLevels.size(); i++) {
                                if(i < restPower){
                                    energyLevels.set(i, "YES");
                                }else {
                                    energyLevels.set(i, "NO");
                                }
                            }
                        }
                        BatteryAdapter batteryAdapter = new BatteryAdapter(GreenTravelChooseCarActivity.this, energyLevels);
                        gvStartUseCarEnergyBattery.setAdapter(batteryAdapter);

                        // Only the waiting panel stays visible after a successful stage-2 load.
                        rightButton.setVisibility(View.VISIBLE);
                        rlChooseCar.setVisibility(View.GONE);
                        rlCarDetail.setVisibility(View.GONE);
                        rlStartUseCarDetail.setVisibility(View.VISIBLE);
                        rlReturnCarDetail.setVisibility(View.GONE);
                    }else{
                        GreenTravelChooseCarActivity.this.showToast(map.get("message").toString());
                    }
                } catch (Exception e) {
                    LogUtils.logLongInfo("GreenTravelChooseCarActivity", e.toString());
                    ToastHelper.getInstance().showToast(GreenTravelChooseCarActivity.this, getString(R.string.system_error));
                }
            }
        });
        // Same orderId parameter as the stage-3 load but a different endpoint.
        taskCar.execute(ApiUrls.afterSelectedCarInfoUrl, carValues);
    }

    /**
     * Missing keys come back as "", so the user id and name sent with lock, unlock and find are
     * empty strings, never null, when nothing was stored.
     */
    private void loadUserInfo() {
        userPrefs = CommonUtils.getPrefs(this, "user_info_car");
        organId = userPrefs.getString("organid", "");
        applyUserId = userPrefs.getString("applyUserId", ""); //用于锁车时传递的userId
        applyUserRealName = userPrefs.getString("applyUserRealName", "");//用于锁车时传递的姓名
    }

    //重新加载地图上的车辆位置
    public void reloadNearbyCars() {
        loadNearbyCars();
    }

    /**
     * Stage-1 load: fetches the car list for organId, redraws one marker per car with coordinates,
     * shows the empty view when there are none, and selects the only car when the list has exactly
     * one.
     */
    private void loadNearbyCars() {
        //进行网络请求耗时操作
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        Map<String, String> args = new HashMap<>();
        args.put("organId", organId);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> map1) {
                try {
                    if (((String) map.get("result")).equals("success")) {
                        String modelStr = (String) map.get("model");
                        Map<String, Object> carListResult = JsonUtils.toMap(modelStr);
                        // selectCarLocationVOList is itself a JSON string; Gson's TypeToken gives
                        // it the generic List type, and null or bad JSON reaches the catch or the
                        // empty-list path.
                        List<GreenTravelCarPositionBean> beanList1 = JsonUtils.fromJson((String)carListResult.get("selectCarLocationVOList"),
                                new TypeToken<List<GreenTravelCarPositionBean>>() {
                                });

                        // 缓存所有车辆的位置信息，以便点击车辆Mark时获取位置信息
                        carPositions.clear();
                        if(beanList1 != null && beanList1.size() != 0){
                            carPositions.addAll(beanList1);
                        }
                        // 判断是否需要先把原先的覆盖物清除
                        if(markers != null){
                            for (int i = 0; i < markers.length; i++) {
                                if(markers[i] != null){
                                    markers[i].remove();
                                }
                            }
                        }
                        if (carPositions != null && carPositions.size() != 0) {
                            llNoDate.setVisibility(View.GONE);
                            // Sized to the full list so marker index equals list index even when
                            // some cars lack coordinates.
                            markers = new Marker[carPositions.size()];
                            for (int i = 0; i < carPositions.size(); i++) {
                                if(carPositions.get(i) != null && !JsonUtils.isEmpty(carPositions.get(i).getLatitude()) && !JsonUtils.isEmpty(carPositions.get(i).getLongitude())){
                                    LatLng carLatLng = new LatLng(Double.valueOf(carPositions.get(i).getLatitude()), Double.valueOf(carPositions.get(i).getLongitude()));
                                    MarkerOptions options = new MarkerOptions().position(carLatLng).icon(carIcon);
                                    if(markers[i] != null){
                                        markers[i].remove();
                                    }
                                    // z-index i is how onMarkerClick finds this car's index in
                                    // carPositions.
                                    markers[i] = (Marker) baiduMap.addOverlay(options);
                                    markers[i].setZIndex(i);
                                    markers[i].setAlpha(1.0f);
                                }
                            }
                            // With one car there is nothing to pick, so it is selected and its
                            // details fetched at once; with several, selectedIndex keeps its
                            // previous value until a marker tap.
                            if (carPositions.size() == 1) {
                                selectedIndex = 0;
                                if (carPositions != null && selectedIndex < carPositions.size()) {
                                    selectCar(selectedIndex);
                                }
                            }
                        } else {
                            // An empty list shows the no-data layout; the order-detail button is
                            // still shown below.
                            llNoDate.setVisibility(View.VISIBLE);
                        }

                        rightButton.setVisibility(View.VISIBLE);
                    } else {
                        GreenTravelChooseCarActivity.this.showToast(map.get("message").toString());
                    }
                } catch (Exception e) {
                    LogUtils.logLongInfo("GreenTravelChooseCarActivity", e.toString());
                    ToastHelper.getInstance().showToast(GreenTravelChooseCarActivity.this, getString(R.string.system_error));
                }
            }
        });
        // Requested with organId only; every marker on the map comes from this response.
        task.execute(ApiUrls.greenLogisticCarPositionUrl, args);
    }

    /**
     * Starts a separate client because this screen needs repeated updates: a reading every 8000 ms
     * with address, in bd09ll coordinates to match the map, plus an immediate requestLocation.
     */
    private void startLocation() {
        //地图页需要持续获取地理位置，所以单独定位
        locationClient = new LocationClient(this);

        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setOpenGps(true);
        locationClientOption.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        locationClientOption.setPriority(1);
        locationClientOption.setProdName("CarEasyRentApp");
        locationClientOption.setScanSpan(8000);//定位间隔，单位毫秒
        locationClientOption.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        locationClient.setLocOption(locationClientOption);
        locationClient.registerLocationListener(locationReceiver);
        // start must come before requestLocation; the registered receiver then gets each new
        // reading.
        locationClient.start();
        locationClient.requestLocation();
    }

    /**
     * Plain findViewById for the map container, which onCreate calls before initMap.
     */
    private void bindMapView() {
        mapView = (MapView) findViewById(R.id.mymapCoverLayout);
    }

    private void initMap(Bundle savedInstanceState) {
        // Forwards the saved state to the map view; the map object is valid only after this call.
        mapView.onCreate(this, savedInstanceState);
        baiduMap = mapView.getMap();
        // Zoom 15 on Baidu's 4 to 21 scale, set before any marker or camera move.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));// 设置缩放级别为15 (4-21)
        // This activity handles marker taps (onMarkerClick) and map taps (onMapClick,
        // onMapPoiClick).
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapClickListener(this);

        // 设置车辆的图标
        carIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_rent_car_icon_actual);

        // 获取存储的位置信息
        SharedPreferences preferences = CommonUtils.getPrefs(this, "user_info_car");
        // Keys written by LocationReceiver on an earlier visit; the map centers on the last saved
        // position before a new reading arrives, and a missing or "null" value leaves the default
        // center.
        String myLatStr = preferences.getString("mylanStr", "");
        String myLonStr = preferences.getString("mylonStr", "");
        if(!TextUtils.isEmpty(myLatStr) && !TextUtils.equals("null", myLatStr) && !TextUtils.isEmpty(myLonStr) && !TextUtils.equals("null", myLonStr)){
            double myLat = Double.valueOf(myLatStr);
            double myLon = Double.valueOf(myLonStr);
            LatLng latLng = new LatLng(myLat, myLon);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        }
    }

    /**
     * Binds the title bar, sets the title for the launch stage and wires the hidden order-detail
     * button; onCreate must call it before carPanel.initViews.
     */
    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper
                .bindTitleBar(this, "");
        // 获取主标题对象
        titleView = actionBarTitleHelper
                .getTitleView();
        // A flag outside "1" to "3" leaves the title as the empty string passed to bindTitleBar.
        if (!JsonUtils.isEmpty(entryFlag) && TextUtils.equals("1", entryFlag)) {
            //选车
            titleView.setText(getResources().getString(R.string.green_travel_choose_car));
        } else if (!JsonUtils.isEmpty(entryFlag) && TextUtils.equals("2", entryFlag)) {
            //待开始
            titleView.setText(getResources().getString(R.string.green_travel_haschoose_car));
        } else if (!JsonUtils.isEmpty(entryFlag) && TextUtils.equals("3", entryFlag)) {
            //待归还
            titleView.setText(getResources().getString(R.string.userCarNow));
        }
        // The right title view is reused as the order-detail button.
        rightButton = actionBarTitleHelper
                .getRightTitleView();
        // 切换到订单详情
        rightButton.setVisibility(View.GONE);
        rightButton.setText(getResources().getString(R.string.orderdetails));
        // Opens the order-detail screen with the current stage, so the flag passed matches the
        // stage the user is in, not the one the screen was launched with.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is asked for the stage at click time because confirmCarInUse and
                // startUseCar move the screen past its launch stage.
                entryFlag = carPanel.getStage();
                if (!JsonUtils.isEmpty(entryFlag) && TextUtils.equals("1", entryFlag)) {
                    //选车
                    GreenTravelMyOrderActivity.start(GreenTravelChooseCarActivity.this, orderSn, orderId, "1");
                } else if (!JsonUtils.isEmpty(entryFlag) && TextUtils.equals("2", entryFlag)) {
                    //待开始
                    GreenTravelMyOrderActivity.start(GreenTravelChooseCarActivity.this, orderSn, orderId, "2");
                } else if (!JsonUtils.isEmpty(entryFlag) && TextUtils.equals("3", entryFlag)) {
                    //待还车
                    GreenTravelMyOrderActivity.start(GreenTravelChooseCarActivity.this, orderSn, orderId, "3");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Reasserted on every resume, not only in onCreate, so the value is GONGWU whenever this
        // screen returns to the front.
        ApiUrls.officialCarCode = "GONGWU";
        super.onResume();
        // Baidu's MapView needs the activity's resume and pause forwarded to it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded after super.onPause, paired with the resume call above.
        mapView.onPause();
    }

    /**
     * Teardown order: unbind and stop the service, clear the panel, remove markers while the map
     * is still alive, then destroy the map, route search, location client and dialogs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (isServiceBound) {
            // A bound service is not destroyed by stopService while a client is still bound, so
            // unbinding comes first.
            unbindService(this);
            isServiceBound = false;
        }

        // Called whether or not a bind happened; stopService on a service that is not running does
        // nothing.
        stopService(new Intent(GreenTravelChooseCarActivity.this, GreenTravelStartUserCarSeverService.class));

        // ★ 清理命令面板资源
        carPanel.reset();

        // Drops the shared icon reference after markers that used it are gone.
        if (carIcon != null) {
            carIcon = null;
        }
        // Each marker is removed and its slot cleared while baiduMap still exists, before the
        // clear and onDestroy below.
        if(markers != null){
            for (int i = 0; i < markers.length; i++) {
                if(markers[i] != null){
                    markers[i].remove();
                    markers[i] = null;
                }
            }
        }

        // Removes any overlays still on the map, then the map view is destroyed; both must follow
        // marker removal.
        baiduMap.clear();
        mapView.onDestroy();
        if (routeSearch != null) {
            routeSearch.destroy();
        }
        // Stops location updates so the receiver no longer writes fields or animates a destroyed
        // map.
        stopLocation();

        // Dismissing open dialogs here avoids the window-leak error Android reports when an
        // activity is destroyed with a dialog still showing.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }

        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    /**
     * Acts only if the client was started; it unregisters the receiver before stopping, and the
     * nulls make a second call do nothing.
     */
    private void stopLocation() {
        //在销毁activity之前，需要调用client的stop()方法停止定位
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.unRegisterLocationListener(locationReceiver);
            locationReceiver = null;
            locationClient.stop();
            locationClient = null;
        }
    }

    /**
     * ButterKnife routes fourteen ids to this one method, which dispatches on the view id.
     */
    @OnClick({R.id.iv_return_car_car, R.id.iv_return_car, R.id.tv_return_car_lock_car,
            R.id.tv_return_car_open_car, R.id.tv_return_car_find_car, R.id.iv_car, R.id.cancle,
            R.id.submit, R.id.ll_to_choose_car, R.id.iv_whole, R.id.rl_cancle_car, R.id.rl_find_car,R.id.iv_start_use_car_car
            , R.id.start_use_car_submit})
    public void onClick(View view) {
        int i = view.getId();
        // Clicks on the three car images fall into empty branches and do nothing.
        if (i == R.id.iv_return_car_car) {
        } else if (i == R.id.iv_return_car) {
            showReturnCarDialog();
        } else if (i == R.id.tv_return_car_lock_car) {
            lockCar();
        } else if (i == R.id.tv_return_car_open_car) {
            openCar();
        } else if (i == R.id.tv_return_car_find_car) {
            findCar();
        } else if (i == R.id.iv_car) {
        } else if (i == R.id.cancle) {
            // Stage-1 cancel asks for confirmation through showCancelOrderDialog before any
            // request.
            showCancelOrderDialog();
        } else if (i == R.id.submit) {
            confirmCarInUse();
        } else if (i == R.id.ll_to_choose_car) {
            navigateToCar();
        } else if (i == R.id.iv_whole) {
            // Needs a location reading and at least one car; it opens the panorama between the
            // user and the selected car, returns silently if that car lacks coordinates, and shows
            // the failure toast only when location or list is missing.
            if (myLatLng != null && carPositions != null && carPositions.size() != 0) {
                if (carPositions.get(selectedIndex) != null && !JsonUtils.isEmpty(carPositions.get(selectedIndex).getLatitude()) && !JsonUtils.isEmpty(carPositions.get(selectedIndex).getLongitude())) {
                    LatLng latLng = new LatLng(Double.valueOf(carPositions.get(selectedIndex).getLatitude()), Double.valueOf(carPositions.get(selectedIndex).getLongitude()));
                    GreenTravelPanoramaActivity.start(this, myLatLng, latLng, carPositions.get(selectedIndex).getLocation());
                }
                return;
            }
            showToast(R.string.get_address_fail);
        } else if (i == R.id.rl_cancle_car) {
            // The waiting panel's cancel is handled by carPanel with the order ids, not by
            // showCancelOrderDialog.
            carPanel.showCancelDialog(this, orderId, orderSn);
        } else if (i == R.id.rl_find_car) {
            findCar();
        } else if (i == R.id.iv_start_use_car_car) {

        } else if (i == R.id.start_use_car_submit) {
            // The waiting panel's submit starts use of the car.
            startUseCar();
        }
    }

    /**
     * 开始用车
     */
    private void startUseCar() {
        // Blocks the request until LocationReceiver has stored a latitude string.
        if (JsonUtils.isEmpty(latitude) && JsonUtils.isEmpty(latitude)) {
            showToast(R.string.location_fail_msg);
            return;
        }
        Map<String, String> argsMap = new HashMap<>();
        argsMap.put("longitude", longitude);//当前定位经度
        argsMap.put("latitude", latitude);//当前定位纬度
        argsMap.put("carId", carId);
        argsMap.put("orderSn", orderSn);
        argsMap.put("orderId", orderId);
        argsMap.put("terminalOrderId", terminalOrderId);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> map1) {
                String result = (String) map.get("result");
                String message = (String) map.get("message");
                if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                    // Posted to the EventBus so other subscribers learn that use has started.
                    EventBus.getDefault().post(new GreenTravelStartUserCarEvent());
                    titleView.setText(getString(R.string.userCarNow));

                    // Only the return panel is shown; the title above already reads as car in use.
                    rlChooseCar.setVisibility(View.GONE);
                    rlCarDetail.setVisibility(View.GONE);
                    rlStartUseCarDetail.setVisibility(View.GONE);
                    rlReturnCarDetail.setVisibility(View.VISIBLE);

                    // ★ 用車确认后切换到还车状态
                    carPanel.reset();
                    carPanel.showPickItems(energyLevels);

                    // Checks orderId, not carId, before binding; onServiceConnected still sends
                    // carId to the binder.
                    if (!TextUtils.isEmpty(orderId) && !TextUtils.equals("null", orderId)) {
                        Intent intent = new Intent(GreenTravelChooseCarActivity.this, GreenTravelStartUserCarSeverService.class);
                        isServiceBound = bindService(intent, GreenTravelChooseCarActivity.this, Context.BIND_AUTO_CREATE);
                    }
                } else if (!JsonUtils.isEmpty(message)) {
                    // A failure with no message shows nothing.
                    CommonUtils.showMessage(GreenTravelChooseCarActivity.this, "" + message);
                }
            }
        });
        task.execute(ApiUrls.startUseCarUrl, argsMap);
    }

    //关闭车锁
    private void lockCar() {
        Map<String, String> argsMap = new HashMap<>();
        argsMap.put("orderId", orderId);
        argsMap.put("carNo", carNo);
        argsMap.put("userId", applyUserId);
        argsMap.put("realName", applyUserRealName);
        argsMap.put("vin", vin);
        argsMap.put("terminalOrderId", terminalOrderId);
        HttpRequestTask2 task = new HttpRequestTask2(GreenTravelChooseCarActivity.this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> map1) {
                String result = (String) map.get("result");
                String message = (String) map.get("message");
                if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                    resultDialog = CommonUtils.showSuccessMsgDialog(GreenTravelChooseCarActivity.this, true, "" + message, false);
                } else if (!JsonUtils.isEmpty(message)) {
                    CommonUtils.showMessage(GreenTravelChooseCarActivity.this, "" + message);
                }
            }
        });
        // Lock endpoint; the same six parameters are sent by openCar and findCar.
        task.execute(ApiUrls.lockCarUrl, argsMap);
    }

    //开锁车锁
    private void openCar() {
        Map<String, String> argsMap = new HashMap<>();
        argsMap.put("orderId", orderId);
        argsMap.put("carNo", carNo);
        argsMap.put("userId", applyUserId);
        argsMap.put("realName", applyUserRealName);
        argsMap.put("vin", vin);
        argsMap.put("terminalOrderId", terminalOrderId);
        HttpRequestTask2 task = new HttpRequestTask2(GreenTravelChooseCarActivity.this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> map1) {
                String result = (String) map.get("result");
                String message = (String) map.get("message");
                if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                    resultDialog = CommonUtils.showSuccessMsgDialog(GreenTravelChooseCarActivity.this, true, "" + message, false);
                } else if (!JsonUtils.isEmpty(message)) {
                    CommonUtils.showMessage(GreenTravelChooseCarActivity.this, "" + message);
                }
            }
        });
        // Unlock endpoint with the same parameters as lockCar.
        task.execute(ApiUrls.unlockCarUrl, argsMap);
    }

    //寻车
    private void findCar() {
        Map<String, String> argsMap = new HashMap<>();
        argsMap.put("orderId", orderId);
        argsMap.put("carNo", carNo);
        argsMap.put("userId", applyUserId);
        argsMap.put("realName", applyUserRealName);
        argsMap.put("vin", vin);
        argsMap.put("terminalOrderId", terminalOrderId);
        HttpRequestTask2 task = new HttpRequestTask2(GreenTravelChooseCarActivity.this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> map1) {
                String result = (String) map.get("result");
                String message = (String) map.get("message");
                if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                    resultDialog = CommonUtils.showSuccessMsgDialog(GreenTravelChooseCarActivity.this, true, "" + message, false);
                } else if (!JsonUtils.isEmpty(message)) {
                    CommonUtils.showMessage(GreenTravelChooseCarActivity.this, "" + message);
                }
            }
        });
        // Find-car endpoint with the same parameters as lockCar.
        task.execute(ApiUrls.whistlingFindCarUrl, argsMap);
    }

    /**
     * 选择车
     */
    private void confirmCarInUse() {
        Map<String, String> argsMap = new HashMap<>();
        argsMap.put("carId", carId);
        argsMap.put("carNo", carNo);
        argsMap.put("orderSn", orderSn);
        argsMap.put("orderId", orderId);
        HttpRequestTask2 task = new HttpRequestTask2(GreenTravelChooseCarActivity.this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> map1) {
                String result = (String) map.get("result");
                String message = (String) map.get("message");
                if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                    // ★ 选车成功后：获取车辆信息，更新UI界面
                    Map<String, Object> carInfoMap = JsonUtils.toMap((String) map.get("model"));
                    // With no model map, vin and terminalOrderId keep their previous values.
                    if (carInfoMap != null) {
                        vin = (String) carInfoMap.get("vin");
                        terminalOrderId = (String) carInfoMap.get("terminalOrderId");
                    }
                    // Posts the same start event as startUseCar.
                    EventBus.getDefault().post(new GreenTravelStartUserCarEvent());
                    titleView.setText(getString(R.string.userCarNow));
                    rlChooseCar.setVisibility(View.GONE);
                    rlCarDetail.setVisibility(View.GONE);
                    // Only the waiting panel is shown after a successful pick.
                    rlStartUseCarDetail.setVisibility(View.VISIBLE);
                    rlReturnCarDetail.setVisibility(View.GONE);

                    // ★ 选车成功后切换到用車状态 + 启动30分钟倒计时（待发车状态）
                    carPanel.setMarkers(markers, carPositions, selectedIndex);
                    // Starts at 30 minutes and 0 seconds, the same cap the stage-2 load applies to
                    // the server's remaining time.
                    carPanel.showWaiting(energyLevels, 30, 0);
                    carPanel.startCountdown();
                } else if (!JsonUtils.isEmpty(message)) {
                    CommonUtils.showMessage(GreenTravelChooseCarActivity.this, "" + message);
                }
            }
        });
        task.execute(ApiUrls.selectedCarUrl, argsMap);
    }

    /**
     * Builds the return confirmation in the shared dialog layout; the layout's bt_cancle is
     * relabelled as the return action and bt_sure as cancel, so the ids read opposite to what they
     * do here.
     */
    private void showReturnCarDialog() {
        // 自定义布局
        View view = View.inflate(this, R.layout.car_easy_common_title_dialog, null);
        // 生成Dialog
        confirmDialog = CommonUtils.createDialog(this, view, 1, (float) 0.5);
        Button bt_cancle = view.findViewById(R.id.bt_cancle);
        Button bt_ok = view.findViewById(R.id.bt_sure);
        bt_cancle.setText(R.string.green_travel_return_car);
        bt_cancle.setTextColor(getResources().getColor(R.color.c8));
        bt_ok.setText(R.string.cancel);
        bt_ok.setTextColor(getResources().getColor(R.color.c1));
        // bt_sure, labelled cancel here, only closes the dialog.
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request, so a failure shows only the server
                // message, if any.
                confirmDialog.dismiss();
                Map<String, String> argsMap = new HashMap<>();
                argsMap.put("orderId", orderId);
                argsMap.put("terminalOrderId", terminalOrderId);
                argsMap.put("carId", carId);
                HttpRequestTask2 task = new HttpRequestTask2(GreenTravelChooseCarActivity.this, null);
                task.setRequestType(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResponse(Map<String, Object> map, Map<String, String> map1) {
                        String result = (String) map.get("result");
                        String message = (String) map.get("message");
                        if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                            // Posts the return event before the success dialog; the last argument
                            // is true here but false for lock, unlock and find.
                            EventBus.getDefault().post(new GreenTravelReturnCarEvent());
                            resultDialog = CommonUtils.showSuccessMsgDialog(GreenTravelChooseCarActivity.this, true, "" + message, true);
                        } else if (!JsonUtils.isEmpty(message)) {
                            CommonUtils.showMessage(GreenTravelChooseCarActivity.this, "" + message);
                        }
                    }
                });
                // Return request with order, terminal order and car ids.
                task.execute(ApiUrls.returnCarUrl, argsMap);
            }
        });
    }

    /**
     * Builds the stage-1 cancel confirmation in the shared layout; here the ids keep their usual
     * roles, with bt_cancle closing the dialog and bt_sure cancelling the order.
     */
    private void showCancelOrderDialog() {
        // 自定义布局
        View view = View.inflate(this, R.layout.car_easy_common_title_dialog, null);
        // 生成Dialog
        confirmDialog = CommonUtils.createDialog(this, view, 1, (float) 0.5);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        Button bt_cancle = view.findViewById(R.id.bt_cancle);
        Button bt_ok = view.findViewById(R.id.bt_sure);
        tv_title.setText(R.string.cancle_order);
        tv_content.setText(R.string.green_travel_cancle_car_msg);
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog, then sends orderId with an empty remark.
                confirmDialog.dismiss();
                Map<String, String> argsMap = new HashMap<>();
                argsMap.put("orderId", orderId);
                argsMap.put("remark", "");
                HttpRequestTask2 task = new HttpRequestTask2(GreenTravelChooseCarActivity.this, null);
                task.setRequestType(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResponse(Map<String, Object> map, Map<String, String> map1) {
                        String result = (String) map.get("result");
                        String message = (String) map.get("message");
                        if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                            // Posts the cancel event so subscribers can react before the success
                            // dialog appears.
                            EventBus.getDefault().post(new GreenTravelCancleUseCarEvent());
                            resultDialog = CommonUtils.showSuccessMsgDialog(GreenTravelChooseCarActivity.this, true, "" + message, true);
                        } else if (!JsonUtils.isEmpty(message)) {
                            CommonUtils.showMessage(GreenTravelChooseCarActivity.this, "" + message);
                        }
                    }
                });
                // Cancel request; the only parameters are orderId and an empty remark.
                task.execute(ApiUrls.cancelUseCarUrl, argsMap);
            }
        });
    }

    /**
     * 导航至车辆所在位置
     */
    private void navigateToCar() {
        // Needs a location reading and a car list; otherwise it toasts the failure.
        if (myLatLng == null || carPositions == null || carPositions.size() == 0) {
            showToast(R.string.get_address_fail);
            return;
        }
        // Builds "lat,lng" strings, e.g. 31.2 and 121.4 become "31.2,121.4"; the car string comes
        // from the selected entry, and missing values appear as "null".
        String my_latlngStr = String.valueOf(myLatLng.latitude) + "," + String.valueOf(myLatLng.longitude);
        String car_latlngStr = carPositions.get(selectedIndex).getLatitude() + "," + carPositions.get(selectedIndex).getLongitude();
        // The city has its last character removed by the receiver and is "" until a reading brings
        // one.
        String cityStr = city;
        startNavigation(cityStr, my_latlngStr, car_latlngStr);
    }

    /**
     * Hands city, start and end to ThirdPartyNavigator's route planner with mode 1.
     */
    private void startNavigation(String city, String startSite, String endSite) {
        ThirdPartyNavigator.create(this)
                .openRoutePlan(city, startSite, endSite, 1);
    }

    /**
     * Required by OnGetRoutePlanResultListener; this screen issues only walking searches, so the
     * other result types are ignored.
     */
    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
    }

    /**
     * Receives the walking search started in selectCar and writes the first route's distance into
     * the stage-1 panel.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        if (walkingRouteResult != null) {
            Log.d("mzkml", "result" + walkingRouteResult);
        }
        // A permission check that has not finished yet returns without touching the view.
        if (walkingRouteResult.error == SearchResult.ERRORNO.PERMISSION_UNFINISHED) {
            return;
        }
        if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Log.d("mzkml", "抱歉，未找到结果");
        }
        if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // Only the first route line is used for the distance.
            if (walkingRouteResult.getRouteLines().size() >= 1) {
                int distance = walkingRouteResult.getRouteLines().get(0).getDistance();
                // Below 1000 metres shows whole metres, e.g. 850 and the metre unit; from 1000 up
                // it shows kilometres with two decimals, e.g. 1500 becomes 1.5 and is shown as
                // "1.50".
                if (distance < 1000) {
                    tvToMyMile.setText(distance + getString(R.string.midictance));
                } else {
                    DecimalFormat df = new DecimalFormat("0.00");
                    float disTrance = distance / 1000.0F;
                    tvToMyMile.setText(df.format(disTrance) + getString(R.string.gonglistr));
                }
            }else {
                Log.d("mzkml route result", "结果数<0");
            }
        }
    }


    /**
     * Passes carId to the binder and registers a callback that replaces the return panel's battery
     * grid and mileage each time the service reports status.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The service returns its own LocalBinder, so the cast holds for this bind.
        GreenTravelStartUserCarSeverService.LocalBinder binder = (GreenTravelStartUserCarSeverService.LocalBinder) service;
        if (binder != null) {
            binder.setCarId(carId);// 设置要查询的carId
        }
        if (binder != null) {
            // The callback builds a new BatteryAdapter from the reported levels rather than
            // changing the existing list.
            binder.getService().setCallback(new GreenTravelStartUserCarSeverService.CarStatusCallback() {
                @Override
                public void onStatusReceived(List<String> levels, String mileage) {
                    BatteryAdapter batteryAdapter = new BatteryAdapter(GreenTravelChooseCarActivity.this, levels);
                    gvRenturnCarEnergyBattery.setAdapter(batteryAdapter);
                    tvRenturnCarMile.setText(StringDisplayUtil.formatValue(mileage) + GreenTravelChooseCarActivity.this.getString(R.string.km));
                }
            });
        }
    }

    /**
     * Leaves isServiceBound unchanged.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    /**
     * Forwards saved state so the map view can be restored by initMap's onCreate call.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Maps the tapped marker to a list index through its z-index; returning true consumes the tap.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Car details are fetched only while the panel reports idle, so after a car is picked taps
        // no longer reload details.
        isListMode = carPanel.isIdle();

        // Tapping the already selected marker does nothing; e.g. with index 2 selected, tapping
        // marker 2 again skips the fetch.
        if (selectedIndex != marker.getZIndex()) {
            // Updated even when the panel is not idle, so navigation and panorama then target the
            // tapped car.
            selectedIndex = marker.getZIndex();

            if (isListMode && carPositions != null && selectedIndex < carPositions.size()) {
                selectCar(selectedIndex);
            }
        }
        return true;
    }

    /**
     * Hides all panels, records the tapped car's carNo and carId before any response, fetches its
     * details and fills the stage-1 panel.
     */
    private void selectCar(int selectedIndex) {
        // 先隱藏所有面板
        rlChooseCar.setVisibility(View.GONE);
        rlCarDetail.setVisibility(View.GONE);
        rlStartUseCarDetail.setVisibility(View.GONE);
        rlReturnCarDetail.setVisibility(View.GONE);
        // A null entry leaves every panel hidden and sends no request.
        if (carPositions.get(selectedIndex) != null) {
            carNo = carPositions.get(selectedIndex).getCarNo();
            carId = carPositions.get(selectedIndex).getCarId();
            HttpRequestTask2 task = new HttpRequestTask2(this, null);
            Map<String, String> values = new HashMap<>();
            values.put("carId", carId);
            task.setRequestType(0);
            task.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResponse(Map<String, Object> map, Map<String, String> map1) {
                    try {
                        if (((String) map.get("result")).equals("success")) {
                            // A null model makes toString throw, which the catch turns into the
                            // system-error toast.
                            String modelStr = map.get("model").toString();
                            Map<String, Object> carInfoMap = JsonUtils.toMap(modelStr);
                            // carBaseDTO is a nested JSON string parsed separately; when it is
                            // missing, the title, image and spec views keep their old content.
                            Map<String, Object> carBaseMap = JsonUtils.toMap((String) carInfoMap.get("carBaseDTO"));

                            // Cleared on every selection so specs of the previous car do not
                            // remain.
                            carInfoItems.clear();
                            // 顶部车辆信息调整
                            if (carBaseMap != null) {
                                tvCarno.setText(StringDisplayUtil.formatText((String) carBaseMap.get("carNo")));
                                tvCarBrand.setText(StringDisplayUtil.formatText((String) carBaseMap.get("brand")) + StringDisplayUtil.formatText((String) carBaseMap.get("model")));
                                String img = (String) carBaseMap.get("img");
                                if (!JsonUtils.isEmpty(img)) {
                                    Glide.with(GreenTravelChooseCarActivity.this).load(img).placeholder(R.drawable.car_easy_fast_car).error(R.drawable.car_easy_fast_car).into(ivCar);
                                    Glide.with(GreenTravelChooseCarActivity.this).load(img).placeholder(R.drawable.car_easy_fast_car).error(R.drawable.car_easy_fast_car).into(ivStartUseCarCar);
                                    Glide.with(GreenTravelChooseCarActivity.this).load(img).placeholder(R.drawable.car_easy_fast_car).error(R.drawable.car_easy_fast_car).into(ivReturnCarCar);
                                } else {
                                    ivCar.setImageResource(R.drawable.car_easy_fast_car);
                                    ivStartUseCarCar.setImageResource(R.drawable.car_easy_fast_car);
                                    ivReturnCarCar.setImageResource(R.drawable.car_easy_fast_car);
                                }

                                // Fuel type is added only when carExtendDTO is present, so the
                                // grid can hold one or two items.
                                Map<String, Object> carExtendMap = JsonUtils.toMap((String) carBaseMap.get("carExtendDTO"));
                                if (carExtendMap != null) {
                                    carInfoItems.add(StringDisplayUtil.formatValue((String) carExtendMap.get("oilType")));
                                }
                                // Seat count with its unit; it is always the last spec item.
                                carInfoItems.add(StringDisplayUtil.formatValue((String) carBaseMap.get("seatNum")) + getString(R.string.zuo));
                            }


                            // 計算從當前位置到選中車輛的步行距離
                            LatLng carLatLng = null;
                            // Without car coordinates the panels below stay hidden even though the
                            // request succeeded.
                            if(carPositions.get(selectedIndex) != null && !JsonUtils.isEmpty(carPositions.get(selectedIndex).getLatitude()) && !JsonUtils.isEmpty(carPositions.get(selectedIndex).getLongitude())){
                                carLatLng = new LatLng(Double.valueOf(carPositions.get(selectedIndex).getLatitude()), Double.valueOf(carPositions.get(selectedIndex).getLongitude()));
                            }
                            PlanNode startLocation = null;
                            // With no location reading yet there is no start node, so no walking
                            // search runs and the distance text keeps its old value.
                            if(myLatLng != null){
                                startLocation = PlanNode.withLocation(myLatLng);
                            }
                            if (carLatLng != null) {
                                PlanNode endLocation = PlanNode.withLocation(carLatLng);
                                if (startLocation != null) {
                                    // Asynchronous; the distance is written later by
                                    // onGetWalkingRouteResult.
                                    routeSearch.walkingSearch((new WalkingRoutePlanOption()).from(startLocation).to(endLocation));
                                }

                                // 起点终点地址
                                tvLocation.setText(StringDisplayUtil.formatText(carPositions.get(selectedIndex).getLocation()));
                                tvLocationMsg.setText("示例大道与测试街交汇处");

                                // 电量和能跑的公里数
                                String remainMileage = (String) carInfoMap.get("remainMileage");
                                // Remaining mileage with the km unit appended.
                                tvMile.setText(StringDisplayUtil.formatValue(remainMileage) + getString(R.string.km));

                                String power = (String) carInfoMap.get("power");
                                int restPower = 0;
                                if(!JsonUtils.isEmpty(power)){
                                    // Same mapping as the stage loads: power "35" gives restPower
                                    // 3, so three of ten bars are lit.
                                    restPower = Integer.valueOf(power) / 10;
                                }

                                energyLevels.clear();
                                for (int i = 0; i < 10; i++) {
                                    energyLevels.add("YES");
                                }
                                if (energyLevels != null && energyLevels.size() != 0) {
                                    // Slots below restPower become "YES", the rest "NO".
                                    for (int i = 0; i < energyLevels.size(); i++) {
                                        if(i < restPower){
                                            energyLevels.set(i, "YES");
                                        }else {
                                            energyLevels.set(i, "NO");
                                        }
                                    }
                                }
                                // A new adapter is set each time so the grid shows the list just
                                // rebuilt.
                                BatteryAdapter batteryAdapter = new BatteryAdapter(GreenTravelChooseCarActivity.this, energyLevels);
                                gvEnergyBattery.setAdapter(batteryAdapter);
                                StateAdapter stateAdapter = new StateAdapter(GreenTravelChooseCarActivity.this, carInfoItems);
                                gvState.setAdapter(stateAdapter);

                                // The choose and detail panels are shown together; the waiting and
                                // return panels are hidden.
                                rlChooseCar.setVisibility(View.VISIBLE);
                                rlCarDetail.setVisibility(View.VISIBLE);
                                rlStartUseCarDetail.setVisibility(View.GONE);
                                rlReturnCarDetail.setVisibility(View.GONE);

                                // 重置面板状态
                                carPanel.reset();
                            }
                        } else {
                            GreenTravelChooseCarActivity.this.showToast(map.get("message").toString());
                        }
                    } catch (Exception e) {
                        LogUtils.logLongInfo("GreenTravelChooseCarActivity", e.toString());
                        ToastHelper.getInstance().showToast(GreenTravelChooseCarActivity.this, getString(R.string.system_error));
                    }
                }
            });
            // Request with carId only; the callback above fills the stage-1 panel.
            task.execute(ApiUrls.greenLogisticCarInfoUrl, values);
        }
    }


    /**
     * Returning false leaves point-of-interest taps unhandled.
     */
    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    /**
     * Map taps outside markers are ignored.
     */
    @Override
    public void onMapClick(LatLng latLng) {
    }


    /**
     * Handles each location update, about every 8 seconds, storing the reading, saving it to
     * preferences once and moving the camera once.
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location leaves every field unchanged.
            if (location == null) {
                return;
            }
            // 百度返回的城市名带后缀（如“北京市”），导航时去掉最后一个字
            city = location.getCity();
            if(!JsonUtils.isEmpty(city)){
                // A one-character city becomes "".
                city = city.substring(0, city.length() - 1);
            }else {
                city = "";
            }

            // 百度地圖API返回的經緯度：
            double lat = location.getLatitude();
            double lon = location.getLongitude();
            // Written before the zero check below, so a reading reported as 0.0 also lands in
            // latitude and longitude.
            latitude = String.valueOf(lat);
            longitude = String.valueOf(lon);

            // The first callback with a fix writes its coordinates to preferences; a "0.0" fix never
            // overwrites the stored ones.
            if (isFirstLocation && !latitude.equals("0.0") && !longitude.equals("0.0")) {
                Map<String, String> paramsTmp = new HashMap<>();
                // The raw city name, not the trimmed field, is saved.
                paramsTmp.put("city", location.getCity());
                paramsTmp.put("mylanStr", latitude);
                paramsTmp.put("mylonStr", longitude);
                CommonUtils.savePrefs(GreenTravelChooseCarActivity.this, paramsTmp, "user_info_car");
                isFirstLocation = false;
            }

            // Zero readings stop here and never reach myLatLng or the camera.
            if (latitude.equals("0.0") || longitude.equals("0.0")) {
                return;
            }
            // Counts only readings with both coordinates non-zero.
            locationCount++;

            // lat以及lon其實就是我當前所在位置的定位
            myLatLng = new LatLng(lat, lon);
            // Runs at most once because shouldAnimateToLocation is cleared here; it saves the
            // position and centers the map on the user.
            if (locationCount == 1 && shouldAnimateToLocation) {
                Map<String, String> paramsTmp = new HashMap<>();
                paramsTmp.put("mylanStr", latitude);
                paramsTmp.put("mylonStr", longitude);
                CommonUtils.savePrefs(GreenTravelChooseCarActivity.this, paramsTmp, "user_info_car");
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(myLatLng));
                shouldAnimateToLocation = false;
            }
        }
    }
}
