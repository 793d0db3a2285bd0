/*
 * Shows a driver's current task as a waiting-to-start page or a started page and switches from the
 * first to the second when the task starts. The task bean from the launching intent decides the
 * page and holds the pickup, stopover and drop-off addresses. Location fixes from the map
 * controller set the current position and city, and the first fix that has a city starts all
 * geocoding, marking and driving-route work, because no geocode request is sent without cityName.
 * Starting the task posts the position, plus photos and an odometer reading when the loaded task
 * attributes ask for them. On success the page switches, a broadcast goes out and a static step
 * callback is called.
 */
package com.obvoto.careasy.drivermissionmodule.gongwu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseGovActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.DriverTaskBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.GongwuDriverTaskAddAttrsBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.adapter.StopoverAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.callback.StepCallback;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.helpers.ActivityStack;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.helpers.DriverTaskChecker;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderAddressBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.ThirdPartyNavigator;
import com.obvoto.careasy.baselib.library.executor.BackgroundExecutor;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.KeywordHighlighter;
import com.obvoto.careasy.baselib.library.utils.MapMarkerManager;
import com.obvoto.careasy.baselib.library.utils.OrderGroupHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.travel.model.LocationHelper;
import com.obvoto.careasy.baselib.siwuperson.travel.viewmodel.MapController;
import com.obvoto.careasy.baselib.view.DrawableTextView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.baselib.view.RouteOverlay;
import com.obvoto.careasy.drivermissionmodule.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriverTaskExecutedActivity extends BaseGovActivity implements View.OnClickListener {
    /**
     * Read once in loadUserInfo to decide whether the chat icons are shown.
     */
    private SharedPreferences userInfoPrefs;
    /**
     * Pickup address taken from the apply info by whichever page is built, then geocoded into
     * upLatLng.
     */
    private String upAddress = null;
    /**
     * The odometer and photo dialog from startTask. It is dismissed by its cancel icon, by a
     * successful start and in onDestroy.
     */
    private Dialog startTaskDialog;
    /**
     * Parsed from cnfList in loadTaskAttrs and used only to derive the four YES/NO photo and
     * odometer flags.
     */
    private List<GongwuDriverTaskAddAttrsBean> taskAttrs;
    /**
     * Last odometer reading returned with the task attributes, used to prefill the dialog's input
     * when it is non-empty.
     */
    private String latestEndWatch;
    /**
     * The caller's list position. It is passed on in the start broadcast and to the end-submit
     * screen.
     */
    private int position;
    /**
     * Static so start5 can hand the callback over without the intent. It is replaced by each
     * start5 call, passed on to the end-submit screen and cleared in onDestroy.
     */
    private static StepCallback sTaskCallback;
    /**
     * Set in initIntent and then never null. Its orderCarStatus, WAITSTART or START, selects the
     * page and decides how route results are drawn, and a successful start sets it to START.
     */
    private DriverTaskBean taskBean;
    /**
     * 地图
     */
    private MapView mapView;
    /**
     * Map taken from mapView in initMapView. Markers and route overlays are added to it.
     */
    private BaiduMap baiduMap;
    /**
     * Supplies location fixes to the callback built in initLocationTracker and is stopped in
     * onDestroy.
     */
    private MapController locationTracker;
    /**
     * Pickup coordinates, set by geocodeAddress type 0 and again by geocodeUpAddress. While
     * waiting they are the route destination, and navigateToUp requires them.
     */
    private LatLng upLatLng = null;
    /**
     * Drop-off coordinates, set only by geocodeAddress type 1 and required by navigateToDown.
     */
    private LatLng downLatLng = null;
    ///////////////未出车源与地址//////////////////
    private RelativeLayout rootLayout;
    /**
     * Inflated start page, removed from rootLayout when the end page replaces it.
     */
    private RelativeLayout startPageRoot;
   //////////////已出车源与地址/////////////////////
    private RelativeLayout endPageRoot;
   ///////////////////////////////////////////
   private Marker startMarker;
   /**
    * Result of geocoding a tapped stopover that had no coordinates. It is read only when
    * planRouteToStop is called with isHasLngLat true.
    */
   private LatLng lastStopLatLng = null;
   /**
    * Recentres the map on later fixes, and is reset on the background executor in onDestroy.
    */
   private MapMarkerManager mapManager;
   /**
    * Route overlay to the pickup point. showDrivingRoute replaces it on each replan, and
    * showEndPage removes it.
    */
   private RouteOverlay routeOverlay;
   /**
    * Latest location fix, null until the first one arrives. Starting the task and every navigation
    * call need it.
    */
   private LatLng currentLatLng;
   /**
    * City from the latest fix, passed to external navigation. It is separate from cityName, which
    * geocoding uses.
    */
   private String currentCity;

   /**
    * 是否能够聊天
    */
    private boolean chatEnabled;
    /**
     * Stopover addresses from the apply info. They can be null after showStartPage. showEndPage
     * swaps null for an empty list before the adapter and drawStopoverRoute use it.
     */
    private List<OrderAddressBean> stopoverList;
    private TextView estimateDistanceView;
    /**
     * The estimate views exist only on the start page. showDrivingRoute writes into them, and it
     * runs only while the task is waiting to start.
     */
    private TextView estimateTimeView;
    /**
     * City used by every geocode request here. It stays null until the first fix that finds
     * LocationHelper.city non-empty.
     */
    private String cityName;

    private String downAddress = null;
    /**
     * 经过点展开或收缩
     */
    private boolean stopoverExpanded = false;

    /**
     * Stays true until a fix arrives while LocationHelper.city is non-empty, so the one-time map
     * setup is retried on later fixes until then.
     */
    private boolean firstLocate = true;

    /**
     * Decides from the user preferences whether chat is offered, and sends the order group request
     * when a chat icon is tapped.
     */
    private OrderGroupHelper chatHelper = new OrderGroupHelper();

    // 图片、里程表是否必传与是否显示（YES/NO）
    private String photoRequired = "NO";
    /**
     * These defaults hold until loadTaskAttrs replaces them, and it runs only for a waiting task.
     * With the defaults both fields are shown and optional, so startTask opens the dialog.
     */
    private String photoShown = "YES";
    private String meterRequired = "NO";
    private String meterShown = "YES";

    /**
     * 是否显示地点信息
     */
    private boolean showMarkers = true;
    /**
     * Click handler that StopoverAdapter attaches to each stopover row of the end page. A stopover
     * with coordinates opens navigation at once. One without coordinates is geocoded first, and
     * the callback opens navigation from lastStopLatLng.
     */
    private final View.OnClickListener stopoverClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The view tag is read as the row's index into stopoverList.
            int pointPosition = (int) view.getTag();
            OrderAddressBean address = stopoverList.get(pointPosition);
            if (!JsonUtils.isNullOrEmpty(address.getLat()) && !JsonUtils.isNullOrEmpty(address.getLng())) {
                planRouteToStop(address,false);
            } else {
                //先解析选中经过点的经纬度，再进行路线规划
                geocodeAddress(address.getAddress(), 2, address);
            }
        }
    };

    /**
     * <p>Called when the activity is first created. This is where you should do all of your normal static
     * set up to create views, bind data to lists, and so on. This method is passed a Bundle object
     * containing the activity's previous state, if that state was captured.
     * Always followed by <code>onStart()</code>.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initIntent must run before everything else, because each later step reads taskBean.
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.drivermission_car_easy_gov_task_executed_two_steps);
        initIntent();
        initTitleBar();
        initMapView();
        // loadUserInfo runs before either page is built, because both pages read chatEnabled to
        // show or hide their chat icon.
        loadUserInfo();
        // Any status other than these two leaves the root layout without a page. Task attributes
        // are loaded only for a waiting task, because they shape the start dialog.
        if ("WAITSTART".equals(taskBean.getOrderCarStatus())) {
            loadTaskAttrs();
            showStartPage();
        } else if ("START".equals(taskBean.getOrderCarStatus())) {
            showEndPage();
        }
        // The tracker starts after the page is built, so upAddress, downAddress and stopoverList
        // are already set when the first fix arrives and starts geocoding.
        initLocationTracker();
        // cityName is still empty here on first creation, because it is set only in the first
        // location callback. In that case no request is sent here, and that callback geocodes
        // both addresses once the city is known.
        geocodeAddresses();
    }

    /**
     * Loads the user_info_car preferences and asks the chat helper whether driver-passenger chat
     * is enabled for this user.
     */
    private void loadUserInfo() {
        userInfoPrefs = CommonUtils.getPreferences(
                DriverTaskExecutedActivity.this,"user_info_car");
        chatEnabled = chatHelper.isDriverPassengerAuthEnabled(userInfoPrefs);
    }

    /**
     * 在使用MapView时，在Activity或Fragment的onResume生命周期方法中调用。
     */
    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    /**
     * 在使用MapView时，在Activity或Fragment的onPause生命周期方法中调用。
     */
    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    /**
     * 地址点地理位置解析
     */
    private void geocodeAddresses() {
        // Type 0 fills upLatLng and type 1 fills downLatLng. The two requests are independent, and
        // each is skipped when its address is empty or cityName is still unknown.
        geocodeAddress(upAddress, 0, null);
        geocodeAddress(downAddress, 1, null);
    }

    /**
     * MapView is destroyed first and the tracker stopped. The map manager reset is then posted to
     * the background executor, and it is skipped when that executor was never created.
     */
    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        if (locationTracker != null) {
            locationTracker.stop();
        }
        if (BackgroundExecutor.executor != null) {
            BackgroundExecutor.executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mapManager != null) {
                        mapManager.reset();
                    }
                }
            });
        }
        // Clearing the static field drops this screen's reference to the caller's callback once
        // the screen is gone.
        if (sTaskCallback != null) {
            sTaskCallback = null;
        }
        // Dismissing the dialog before the activity is destroyed keeps the dialog's window from
        // outliving it.
        if (startTaskDialog != null) {
            startTaskDialog.dismiss();
            startTaskDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Entry point for callers. It puts the task bean, isGaipai and the position into the intent
     * extras, and stores the callback in the static field rather than the intent.
     */
    public static void start5(Context context, int position, DriverTaskBean data, String isGaipai,
                              StepCallback stepCallback) {
        Intent intent = new Intent(context, DriverTaskExecutedActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("task_bean", data);
        bundle.putString("isGaipai", isGaipai);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        sTaskCallback = stepCallback;
        context.startActivity(intent);
    }

    /**
     * 根据地址获取地理位置
     *
     * @param address
     * @param type    0代表上车地点，1代表下车地点，2代表经停点
     */
    private void geocodeAddress(String address, int type, OrderAddressBean addressBean) {
        // A null or empty address sends nothing and leaves the target coordinates as they were.
        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(address))) {
            // Each call makes its own GeoCoder. It is destroyed in the result callback, or at once
            // when no request can be sent.
            GeoCoder geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                    // Failed or empty results are dropped without a toast. The earlier coordinates
                    // stay, so for example navigateToDown keeps showing its failure toast while
                    // downLatLng is null.
                    if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR && geoCodeResult.getLocation() != null) {
                        if (type == 0) {
                            upLatLng = geoCodeResult.getLocation();
                        } else if (type == 1) {
                            downLatLng = geoCodeResult.getLocation();
                        } else {
                            lastStopLatLng = geoCodeResult.getLocation();
                            planRouteToStop(addressBean,true);
                        }
                    }
                    geoCoder.destroy();
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

                }
            });
            // Without a city no request goes out. For types 0 and 1 the first fix with a city
            // calls geocodeAddresses again.
            if (!JsonUtils.isNullOrEmpty(cityName)) {
                geoCoder.geocode(new GeoCodeOption().city(cityName).address(address));
            } else {
                geoCoder.destroy();
            }
        }
    }

    /**
     * 读取传入的数据
     */
    private void initIntent() {
        // A missing bundle or task bean is logged and replaced by an empty DriverTaskBean, so
        // later reads of taskBean need no null checks.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            taskBean = bundle.getParcelable("task_bean");
            position = bundle.getInt("position");
        }
        if (taskBean == null) {
            Log.e("TaskExecutedActivity", "initIntent: ",
                    new IllegalArgumentException("data error,mDriverTaskBean is null"));
            taskBean = new DriverTaskBean();
        }
        //hiddenDriverTaskPath 为“YES”时隐藏地点打点
        if (taskBean != null) {
            // Only the exact value YES turns showMarkers off. That flag gates each marker and
            // route overlay this class adds to the map.
            DriverTaskBean.SwitchMapBean switchMapBean = taskBean.getSwitchMap();
            if (switchMapBean != null) {
                String showMarkerCode = switchMapBean.getHiddenDriverTaskPath();
                if (!JsonUtils.isNullOrEmpty(showMarkerCode) && TextUtils.equals("YES", showMarkerCode)) {
                    showMarkers = false;
                }
            }
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // The right-hand title opens the order details. Its clicks reach onClick through the
        // acitionbar_right_title id.
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.currenttask));
        TextView rightTitleView = actionBarTitleHelper.getRightTitleView();
        rightTitleView.setText(R.string.orderdetails);
        rightTitleView.setTextColor(
                getResources().getColor(R.color.c7));
        rightTitleView.setOnClickListener(this);
    }


    /**
     * 初始化地图
     */
    private void initMapView() {
        // Must run before the page builders and initLocationTracker. The lifecycle methods also
        // call mapView without a null check.
        mapView = (MapView) findViewById(R.id.map_view);
        mapManager = MapMarkerManager.create();
        mapManager.bindMapView(mapView);
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
    }

    /**
     * 根据定位系统信息
     * 初始化地图一些东西
     */
    private void initLocationTracker() {
        // The callback runs on each location fix. It keeps currentLatLng and currentCity up to
        // date, and on the first fix with a known city it starts the one-time geocoding and route
        // drawing.
        locationTracker = new MapController(this, new MapController.LocationCallback() {
            @Override
            public void onLocated(String city, double lat, double lng) {
                currentLatLng = new LatLng(lat, lng);
                currentCity = city;
                // A fix that finds no background executor only starts one on a new thread and
                // skips the recentre through mapManager. Later fixes post the move to it.
                if (BackgroundExecutor.executor == null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BackgroundExecutor.getInstance().start();
                        }
                    }).start();
                } else {
                    BackgroundExecutor.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            mapManager.moveTo(currentLatLng, true);
                        }
                    });
                }
                // The first fix centres the map and starts the geocode and route work that needs
                // both the current position and a city. If LocationHelper.city is empty at that
                // moment, firstLocate stays set and the work is tried again on later fixes.
                if (firstLocate) {
                    // 将地图显示到当前位置
                    locationTracker.moveCamera(currentLatLng);
                    // cityName comes from LocationHelper.city, not from the city argument of this
                    // callback. The callback argument only feeds currentCity.
                    if (!TextUtils.isEmpty(LocationHelper.city)) {
                        cityName = LocationHelper.city;
                        geocodeAddresses();
                        // 获取上车经纬度，并进行路线规划显示
                        if ("WAITSTART".equals(taskBean.getOrderCarStatus())) {
                            // For a waiting task, geocodeUpAddress marks the pickup point and
                            // plans the first route from here to it.
                            geocodeUpAddress();
                        } else if ("START".equals(taskBean.getOrderCarStatus())) {
                            //若订单已出车，绘制剩余经停点路线
                            drawStopoverRoute();
                        }
                        firstLocate = false;
                    }
                } else if (upLatLng != null && "WAITSTART".equals(taskBean.getOrderCarStatus())) {
                    searchRoute(currentLatLng, upLatLng);
                }
            }
        });
        locationTracker.setMapView(mapView);
        locationTracker.start();
    }

    /**
     * 未开始 订单 显示开始 页面
     */
    private void showStartPage() {
        // Removes the end page if it is present, then inflates the start page into the same root
        // layout.
        rootLayout = (RelativeLayout) findViewById(R.id.root_rl);
        if (endPageRoot != null) {
            rootLayout.removeView(endPageRoot);
        }
        LayoutInflater.from(this).inflate(R.layout.drivermission_car_easy_gov_task_executed_two_steps_start_page,
                rootLayout, true);
        startPageRoot = (RelativeLayout) rootLayout.findViewById(R.id.start_page_root_rl);

        String startDateTime = null;

        // Without apply info the start time, addresses and stopovers keep their current values,
        // null on first creation, and the views below show dashes.
        DriverTaskBean.ApplyInfoVOBean applyInfoVOBean = taskBean.getApplyInfoVO();
        if (applyInfoVOBean != null) {
            startDateTime = applyInfoVOBean.getStartTime();
            upAddress = applyInfoVOBean.getUpAddress();
            downAddress = applyInfoVOBean.getDownAddress();
            // 经停点地址
            stopoverList = applyInfoVOBean.getViaAddress();
        }

        RelativeLayout topRl = (RelativeLayout) startPageRoot.findViewById(R.id.top);
        topRl.setOnClickListener(this);

        // 车辆图片
        ImageView carNoIv = (ImageView) startPageRoot.findViewById(R.id.car_img_iv);
        // Loads the car image with Glide when a URL is present, and otherwise shows the built-in
        // car icon.
        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(taskBean.getImg()))) {
            Glide.with(this).load(taskBean.getImg())
                    .into(carNoIv);
        } else {
            carNoIv.setImageResource(R.drawable.car_easy_driver_caricon);
        }

        // 订单编号
        TextView orderSnTv = (TextView) startPageRoot.findViewById(R.id.order_sn_tv);
        orderSnTv.setText(taskBean.getOrderSn());

        // 车牌号
        TextView carNoTv = (TextView) startPageRoot.findViewById(R.id.car_no_tv);
        carNoTv.setText(StringDisplayUtil.nullToDash(taskBean.getCarNo()));

        // 车型
        TextView carTypeTv = (TextView) startPageRoot.findViewById(R.id.car_type_tv);
        // 设置 车型隐藏
        carTypeTv.setVisibility(View.GONE);

        // 乘车人信息
        final DrawableTextView userInfoDtv = (DrawableTextView) startPageRoot.findViewById(R.id.user_info_dtv);

        // Second passenger view, filled with the same name as userInfoDtv. Its right drawable
        // dials the passenger.
        DrawableTextView tvUser = (DrawableTextView) startPageRoot.findViewById(R.id.tv_user);

        ImageView ivChat = (ImageView) startPageRoot.findViewById(R.id.iv_chat);

        if (chatEnabled) {
            ivChat.setVisibility(View.VISIBLE);
        } else {
            ivChat.setVisibility(View.GONE);
        }

        ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String orderSn = taskBean.getOrderSn();
                String deploySign = taskBean.getDeploySign();
                chatHelper.sendOrderGroupRequest(DriverTaskExecutedActivity.this, deploySign, orderSn);
            }
        });

        // Only the first passenger is shown. A null or empty list shows a dash.
        if (taskBean.getOrderUserList() != null && !taskBean.getOrderUserList().isEmpty() && taskBean.getOrderUserList().get(0) != null) {
            // Tapping the top drawable of userInfoDtv or the right drawable of tvUser dials the
            // passenger's phone. A null phone becomes an empty string.
            final DriverTaskBean.OrderUserBean orderUserBean = taskBean.getOrderUserList().get(0);
            userInfoDtv.setText(StringDisplayUtil.nullToDash(orderUserBean.getUserRealName()));
            tvUser.setText(StringDisplayUtil.nullToDash(orderUserBean.getUserRealName()));

            userInfoDtv.setTopDrawableClickListener(new DrawableTextView.DrawableClickListener() {
                @Override
                public void onDrawableClicked(View view) {
                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(orderUserBean.getUserPhone()), DriverTaskExecutedActivity.this);
                }
            });
            tvUser.setRightDrawableClickListener(new DrawableTextView.DrawableClickListener(){
                @Override
                public void onDrawableClicked(View view) {
                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(orderUserBean.getUserPhone()), DriverTaskExecutedActivity.this);
                }
            });

        } else {
            userInfoDtv.setText(StringDisplayUtil.nullToDash(""));
            tvUser.setText(StringDisplayUtil.nullToDash(""));
        }

        LinearLayout mainInfoLl = (LinearLayout) startPageRoot.findViewById(R.id.middle_ll);
        mainInfoLl.setOnClickListener(this);

        TextView timeInfoTv = (TextView) startPageRoot.findViewById(R.id.time_info_tv);
        // The reminder text is formatted with the start time, and that time is then highlighted in
        // colour c1 inside the text.
        timeInfoTv.setText(KeywordHighlighter.highlight(StringDisplayUtil.nullToDash(getResources().getString(R.string.driver_task_time_reminder,
                startDateTime)), startDateTime, getResources().getColor((R.color.c1))));

        // 上车地点
        TextView startAddressTv = (TextView) startPageRoot.findViewById(R.id.start_address_tv);
        // A null pickup address shows as a dash.
        startAddressTv.setText(StringDisplayUtil.nullToDash(upAddress));

        estimateDistanceView = (TextView) startPageRoot.findViewById(R.id.estimate_distance_tv);
        estimateTimeView = (TextView) startPageRoot.findViewById(R.id.estimate_time_consuming_tv);
        // Dashes hold the estimate slots until showDrivingRoute writes the distance and duration
        // of the first route line.
        estimateDistanceView.setText(getString(R.string.estimate_distance, StringDisplayUtil.nullToDash("")));
        estimateTimeView.setText(getString(R.string.estimate_time_consuming, StringDisplayUtil.nullToDash("")) + "min");

        // 开始任务按钮
        BigButton startTaskBtn = (BigButton) startPageRoot.findViewById(R.id.start_task_btn);
        // Tapping start goes through onClick, which checks for a location fix before calling
        // startTask.
        startTaskBtn.setOnClickListener(this);
    }

    /**
     * 已开始任务 订单 显示结束 页面
     */
    private void showEndPage() {
        // Removes the pickup marker and the pickup route from the waiting state, so only the legs
        // drawn by drawStopoverRoute stay on the map.
        if (startMarker != null) {
            startMarker.remove();
        }
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
        }
        rootLayout = (RelativeLayout) findViewById(R.id.root_rl);
        // Swaps the start page out when the task has just started. When the end page is built
        // directly from onCreate, startPageRoot is null and nothing is removed.
        if (startPageRoot != null) {
            rootLayout.removeView(startPageRoot);
        }
        LayoutInflater.from(this).inflate(R.layout.drivermission_car_easy_gov_task_executed_two_steps_end_page,
                rootLayout, true);
        endPageRoot = (RelativeLayout) rootLayout.findViewById(R.id.end_task_root);

        TextView topUpPlace = (TextView) endPageRoot.findViewById(R.id.top_up_place);

        final NoScrollListView stopoverListView = (NoScrollListView) endPageRoot.findViewById(R.id.stopover_list_view);
        TextView topEndPlace = (TextView) endPageRoot.findViewById(R.id.top_down_place);

        final ImageView button = (ImageView) this.endPageRoot.findViewById(R.id.stopover_show_or_hide_button);

        ImageView ivChatEnd = (ImageView) this.endPageRoot.findViewById(R.id.iv_chat_end);

        if (chatEnabled) {
            ivChatEnd.setVisibility(View.VISIBLE);
        } else {
            ivChatEnd.setVisibility(View.GONE);
        }
        ivChatEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String orderSn = taskBean.getOrderSn();
                String deploySign = taskBean.getDeploySign();
                chatHelper.sendOrderGroupRequest(DriverTaskExecutedActivity.this, deploySign, orderSn);
            }
        });


        BigButton toFinishBtn = (BigButton) endPageRoot.findViewById(R.id.to_finish_btn);

        // Addresses are read again here because this page can be built straight from onCreate for
        // a task that has already started.
        DriverTaskBean.ApplyInfoVOBean applyInfoVOBean = taskBean.getApplyInfoVO();
        if (applyInfoVOBean != null) {
            upAddress = applyInfoVOBean.getUpAddress();
            downAddress = applyInfoVOBean.getDownAddress();
            stopoverList = applyInfoVOBean.getViaAddress();
        }
        if (stopoverList == null) {
            stopoverList = new ArrayList<>();
        }
        // setText with a null address shows an empty line, unlike the start page, which shows a
        // dash.
        topUpPlace.setText(upAddress);
        topEndPlace.setText(downAddress);

        // stopoverExpanded starts false, so the first tap hides the list with the zk icon and the
        // second shows it again with the ss icon. The flag flips after each tap.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stopoverExpanded) {
                    button.setImageResource(R.drawable.car_easy_tj_ss_normal);
                    stopoverListView.setVisibility(View.VISIBLE);
                } else {
                    button.setImageResource(R.drawable.car_easy_tj_zk_normal);
                    stopoverListView.setVisibility(View.GONE);
                }
                stopoverExpanded = !stopoverExpanded;
            }
        });

        // With no stopovers the toggle becomes INVISIBLE, not GONE, so it keeps its space in the
        // layout.
        if (stopoverList.size() > 0) {
            button.setVisibility(View.VISIBLE);
            StopoverAdapter stopoverAdapter = new StopoverAdapter(this, stopoverList, stopoverClickListener);
            stopoverListView.setAdapter(stopoverAdapter);
        } else {
            button.setVisibility(View.INVISIBLE);
        }
        toFinishBtn.setOnClickListener(this);
        // Tapping the pickup or drop-off text opens external navigation through onClick.
        topUpPlace.setOnClickListener(this);
        topEndPlace.setOnClickListener(this);
    }

    /**
     * 规划至下个经停点路线
     * @param addressBean
     */
    private void planRouteToStop(OrderAddressBean addressBean,boolean isHasLngLat) {
        // Needs a fix, a current city and coordinates: either a latitude on the bean or a geocoded
        // lastStopLatLng. Anything missing gives the failure toast and no navigation.
        if (currentLatLng == null || addressBean == null || (addressBean.getLat() == null && lastStopLatLng == null) || TextUtils.isEmpty(currentCity)) {
            showToast(R.string.driver_task_a_route_plan_search_fail);
            return;
        }
        // true means the coordinates came from geocoding and are read from lastStopLatLng. false
        // uses the bean's own latitude and longitude strings. Coordinates go to the navigator as
        // strings.
        if(isHasLngLat){
            ThirdPartyNavigator.create(this)
                    .navigateToLatLngText(currentLatLng.latitude + "", currentLatLng.longitude + "", currentCity, lastStopLatLng.latitude + "", lastStopLatLng.longitude + "", addressBean.getAddress());
        } else {
            ThirdPartyNavigator.create(this)
                    .navigateToLatLngText(currentLatLng.latitude + "", currentLatLng.longitude + "", currentCity, addressBean.getLat(), addressBean.getLng(), addressBean.getAddress());
        }
    }

    /**
     * 请求上车地点的前端经纬度，进行路线规划
     */
    private void geocodeUpAddress() {
        // Unlike geocodeAddress type 0, this path also places the pickup marker, plans the route
        // and shows a toast naming the address on failure.
        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(upAddress))) {
            GeoCoder geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                    if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        if (geoCodeResult.getLocation() != null) {
                            Log.i("TaskExecutedActivity", "onGetGeoCodeResult: mApplyUpLocation: " + upAddress);
                            // Overwrites the upLatLng that geocodeAddresses may already have set
                            // from the same address.
                            upLatLng = geoCodeResult.getLocation();
                            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_scd_normal);
                            MarkerOptions markerOptions = new MarkerOptions().position(upLatLng).icon(bitmapDescriptor);
                            if (showMarkers) {
                                // Kept in startMarker so showEndPage can remove it when the task
                                // starts.
                                startMarker = (Marker) baiduMap.addOverlay(markerOptions);
                            }
                            // currentLatLng is set here, because this method is called only from
                            // the location callback after a fix is stored.
                            searchRoute(currentLatLng, upLatLng);
                        } else {
                            showToast(getString(R.string.driver_task_a_route_plan_search_fail) + "：" + upAddress);
                        }
                    } else {
                        showToast(getString(R.string.driver_task_a_route_plan_search_fail) + "：" + upAddress);
                    }
                    geoCoder.destroy();
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

                }
            });
            Log.i("TaskExecutedActivity", "waiteStartGeoCoder mApplyUpLocation: " + upAddress);
            // This method is called only after cityName is set in the first location callback, so
            // the request is sent in that path.
            if (!JsonUtils.isNullOrEmpty(cityName)) {
                geoCoder.geocode(new GeoCodeOption().city(cityName).address(upAddress));
            }
        } else {
            // An empty pickup address gets its own toast and no marker or route.
            showToast(R.string.driver_task_up_place_is_null);
        }
    }

    /**
     * 待出车地点规划显示路线
     *
     * @param routePlanResult
     */
    private void showDrivingRoute(DrivingRouteResult routePlanResult) {
        // Each later fix replans, so the old overlay is removed first to keep a single pickup
        // route on the map.
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
        }
        // Only the first route line is used, both for the estimates and for the overlay.
        if (routePlanResult.getRouteLines().get(0) != null) {
            // The distance is in metres and is shown in kilometres, divided by 1000.0, so 12840
            // becomes "12.84" and 850 "0.85".
            estimateDistanceView.setText(getString(R.string.estimate_distance, (((DrivingRouteLine) routePlanResult.getRouteLines().get(0)).getDistance() / 1000.0) + ""));
            // The first route line's duration is turned into display text by
            // DateUtils.formatDuration.
            estimateTimeView.setText(getString(R.string.estimate_time_consuming, DateUtils.formatDuration(this, ((DrivingRouteLine) routePlanResult.getRouteLines().get(0)).getDuration())));
        } else {
            estimateDistanceView.setText(getString(R.string.estimate_distance, StringDisplayUtil.nullToDash("")));
            estimateTimeView.setText(getString(R.string.estimate_time_consuming, StringDisplayUtil.nullToDash("")));
        }
        // The new overlay is stored in routeOverlay even when showMarkers stops it from being
        // drawn, so the next replan or showEndPage can still remove it.
        routeOverlay = new RouteOverlay(baiduMap, false);
        routeOverlay.setRouteLine(routePlanResult.getRouteLines().get(0));
        if (showMarkers) {
            routeOverlay.draw();
        }
    }

    /**
     * 已出车地点规划绘制路线
     *
     * @param routePlanResult
     */
    private void drawDrivingRoute(DrivingRouteResult routePlanResult) {
        // Each leg gets its own overlay, held in a local variable rather than the field. Legs
        // therefore add up along the chain and are not removed by showDrivingRoute or showEndPage.
        if (routePlanResult.getRouteLines().get(0) != null) {
            RouteOverlay routeOverlay = new RouteOverlay(baiduMap, false);
            routeOverlay.setRouteLine(routePlanResult.getRouteLines().get(0));
            if (showMarkers) {
                routeOverlay.draw();
            }
        }
    }

    /**
     * 上车—>经停点—>下车路线
     */
    private void drawStopoverRoute() {
        // Builds the ordered points: pickup, each stopover, then drop-off. With two stopovers the
        // size is 4, and legs 0→1, 1→2 and 2→3 are planned.
        List<OrderAddressBean> mAllPlacesList = new ArrayList<>();
        // The pickup and drop-off entries get only an address here, so their coordinates must come
        // from geocoding.
        OrderAddressBean applyUp = new OrderAddressBean();
        applyUp.setAddress(upAddress);
        mAllPlacesList.add(applyUp);
        // addAll adds the same bean objects, so coordinates that geocodeStopover writes onto
        // stopovers also show up in stopoverList and let later row taps skip geocoding.
        mAllPlacesList.addAll(stopoverList);
        OrderAddressBean applyDown = new OrderAddressBean();
        applyDown.setAddress(downAddress);
        mAllPlacesList.add(applyDown);
        geocodeStopoverChain(0, mAllPlacesList.size(), mAllPlacesList);
    }

    /**
     * 逐步经纬度解析
     * @param position
     * @param size
     * @param mAllPlacesList
     */
    private void geocodeStopoverChain(final int position, final int size, final List<OrderAddressBean> mAllPlacesList) {
        // Handles the entries one after another. An entry with both coordinates is marked at once
        // and the chain moves on right away. Any other entry is geocoded, and the chain resumes in
        // that callback, so the entry before each leg is resolved or has failed before the leg is
        // planned.
        Log.i("TaskExecutedActivity", "taskStartGeoCoder position: " + position);
        if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(mAllPlacesList.get(position).getLat())) || TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(mAllPlacesList.get(position).getLng()))) {
            geocodeStopover(position, size, mAllPlacesList);
        } else {
            addStopMarkers(position, size, mAllPlacesList);
            // Index size-1, the drop-off point, ends the chain. The list always holds at least
            // pickup and drop-off.
            if (position < size - 1) {
                geocodeStopoverChain(position + 1, size, mAllPlacesList);
            }
        }
    }

    /**
     * 经停点的地址请求前端的经纬度
     *
     * @param position
     * @param size
     * @param mAllPlacesList
     */
    private void geocodeStopover(final int position, final int size, final List<OrderAddressBean> mAllPlacesList) {
        Log.i("TaskExecutedActivity", "viaGeoCoder position: " + position);
        // An entry with an empty address is skipped unmarked. Any leg that touches it is then not
        // planned, because addStopMarkers finds empty coordinates on one side.
        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(mAllPlacesList.get(position).getAddress()))) {
            GeoCoder geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                    if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        if (geoCodeResult.getLocation() != null) {
                            Log.i("TaskExecutedActivity", "onGetGeoCodeResult latitude: " + geoCodeResult.getLocation().latitude);
                            Log.i("TaskExecutedActivity", "onGetGeoCodeResult longitude: " + geoCodeResult.getLocation().longitude);
                            Log.i("TaskExecutedActivity", "onGetGeoCodeResult position: " + position);
                            // Coordinates are written back as strings on the bean, where
                            // addStopMarkers and the next leg read them.
                            mAllPlacesList.get(position).setLat(geoCodeResult.getLocation().latitude + "");
                            mAllPlacesList.get(position).setLng(geoCodeResult.getLocation().longitude + "");
                            addStopMarkers(position, size, mAllPlacesList);
                        } else {
                            // The entry keeps no coordinates, so the legs into and out of it are
                            // skipped.
                            showToast(getString(R.string.driver_task_a_route_plan_search_fail) + "：" + mAllPlacesList.get(position).getAddress());
                        }
                    } else {
                        showToast(getString(R.string.driver_task_a_route_plan_search_fail) + "：" + mAllPlacesList.get(position).getAddress());
                    }
                    // The chain moves on after success and after failure alike, so a bad address
                    // does not stop the later points.
                    if (position < size - 1) {
                        geocodeStopoverChain(position + 1, size, mAllPlacesList);
                    }
                    geoCoder.destroy();
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

                }
            });
            // Without a city this entry is skipped and the chain moves on, leaving it unmarked.
            if (!JsonUtils.isNullOrEmpty(cityName)) {
                geoCoder.geocode(new GeoCodeOption().city(cityName).address(mAllPlacesList.get(position).getAddress()));
            } else {
                geoCoder.destroy();
                if (position < size - 1) {
                    geocodeStopoverChain(position + 1, size, mAllPlacesList);
                }
            }
        } else if (position < size - 1) {
            geocodeStopoverChain(position + 1, size, mAllPlacesList);
        }
    }

    /**
     * 绘制经纬度标记，规划路线
     *
     * @param position
     * @param size
     * @param mAllPlacesList
     */
    private void addStopMarkers(int position, int size, List<OrderAddressBean> mAllPlacesList) {
        // Index 0 gets the start icon and is kept in startMarker. The last index gets the end
        // icon, and the others get the via icon. Each index above 0 also plans a leg from the
        // previous entry.
        if (position > 0) {
            if (position == size - 1) {
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_zhong_normal);
                // The coordinate strings are parsed back into doubles. Entries reach this method
                // only with both values present.
                MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(Double.valueOf(mAllPlacesList.get(position).getLat()), Double.valueOf(mAllPlacesList.get(position).getLng()))).icon(bitmapDescriptor);
                if (showMarkers) {
                    baiduMap.addOverlay(markerOptions);
                }
            } else {
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_jing_normal);
                MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(Double.valueOf(mAllPlacesList.get(position).getLat()), Double.valueOf(mAllPlacesList.get(position).getLng()))).icon(bitmapDescriptor);
                if (showMarkers) {
                    baiduMap.addOverlay(markerOptions);
                }
            }
            String prevLat = StringDisplayUtil.nullToEmpty(mAllPlacesList.get(position - 1).getLat());
            String prevLng = StringDisplayUtil.nullToEmpty(mAllPlacesList.get(position - 1).getLng());
            String currentLat = StringDisplayUtil.nullToEmpty(mAllPlacesList.get(position).getLat());
            String currentLng = StringDisplayUtil.nullToEmpty(mAllPlacesList.get(position).getLng());
            // The previous entry may have failed geocoding. In that case only the marker is placed
            // and no leg is planned into this point.
            if (!TextUtils.isEmpty(prevLat) && !TextUtils.isEmpty(prevLng) && !TextUtils.isEmpty(currentLat) && !TextUtils.isEmpty(currentLng)) {
                // The task is START on this path, so searchRoute sends the result to
                // drawDrivingRoute as a separate leg.
                searchRoute(new LatLng(
                                Double.valueOf(mAllPlacesList.get(position - 1).getLat()),
                                Double.valueOf(mAllPlacesList.get(position - 1).getLng())),
                        new LatLng(
                                Double.valueOf(mAllPlacesList.get(position).getLat()),
                                Double.valueOf(mAllPlacesList.get(position).getLng()))
                );
            }
        } else {
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_qi_normal);
            MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(Double.valueOf(mAllPlacesList.get(position).getLat()), Double.valueOf(mAllPlacesList.get(position).getLng()))).icon(bitmapDescriptor);
            if (showMarkers) {
                startMarker = (Marker) baiduMap.addOverlay(markerOptions);
            }
        }
    }

    /**
     * 路线规划
     *
     * @param startLatLng
     * @param endLatLng
     */
    private void searchRoute(LatLng startLatLng, LatLng endLatLng) {
        // Makes one RoutePlanSearch per request and destroys it after the driving result. The
        // walking, transit, indoor and cycling callbacks are left empty.
        RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult arg0) {
            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult arg0) {

            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult arg0) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult routePlanResult) {
                // The result is sent by the task status at the moment it arrives. A waiting task
                // gets estimates and a replaced pickup route, and a started task gets one more
                // leg.
                if (routePlanResult.error != null && routePlanResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    if ("WAITSTART".equals(taskBean.getOrderCarStatus())) {
                        showDrivingRoute(routePlanResult);
                    } else if ("START".equals(taskBean.getOrderCarStatus())) {
                        drawDrivingRoute(routePlanResult);
                    }
                } else {
                    // The toast reports the failed plan and nothing is drawn.
                    CommonUtils.showToast(
                            DriverTaskExecutedActivity.this, R.string.driver_task_a_route_plan_search);
                }
                routePlanSearch.destroy();
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult arg0) {

            }
        });
        PlanNode startNode = PlanNode.withLocation(startLatLng);
        PlanNode endNode = PlanNode.withLocation(endLatLng);
        routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(startNode).to(endNode));
    }

    /**
     * <p>Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // One handler serves the title bar, the start page and the end page, and branches on the
        // clicked view's id.
        int i = v.getId();
        if (i == R.id.start_task_btn) {
            // Starting needs a location fix, because the start request sends the current
            // coordinates.
            if (currentLatLng != null) {
                startTask();
            } else {
                CommonUtils.showToast(DriverTaskExecutedActivity.this, R.string.task_start_hint);
            }

        } else if (i == R.id.acitionbar_right_title) {
            DriverTaskOrderDetailActivity.launch(this, taskBean, true,false);

        } else if (i == R.id.to_finish_btn) {
            // Hands the static step callback on to the end-submit screen with the order, order
            // number and car ids.
            DriverTaskEndSubmitActivity.start(this, position, taskBean.getOrderId(), taskBean.getOrderSn(),
                    taskBean.getOrderCarId(), sTaskCallback);

        } else if (i == R.id.top_up_place) {
            navigateToUp(upAddress);

        } else if (i == R.id.top_down_place) {
            navigateToDown(downAddress);

        }
    }

    /**
     * 路线规划到上车地点
     */
    private void navigateToUp(String upAddress) {
        // Needs a geocoded upLatLng, a fix and a city. A null address is refused, but an empty one
        // passes this check.
        if (currentLatLng == null || upAddress == null || upLatLng == null || TextUtils.isEmpty(currentCity)) {
            showToast(R.string.driver_task_a_route_plan_search_fail);
            return;
        }
        ThirdPartyNavigator.create(DriverTaskExecutedActivity.this)
                .navigateToLatLng(currentLatLng.latitude, currentLatLng.longitude, currentCity, upLatLng.latitude, upLatLng.longitude, upAddress);
    }

    /**
     * 路线规划到下车地点
     */
    private void navigateToDown(String downAddress) {
        // Same guard as navigateToUp, based on downLatLng, which only geocodeAddress type 1 sets.
        if (currentLatLng == null || downAddress == null || downLatLng == null || TextUtils.isEmpty(currentCity)) {
            showToast(R.string.driver_task_a_route_plan_search_fail);
            return;
        }
        ThirdPartyNavigator.create(DriverTaskExecutedActivity.this)
                .navigateToLatLng(currentLatLng.latitude, currentLatLng.longitude, currentCity, downLatLng.latitude, downLatLng.longitude, downAddress);
    }

    /**
     * 开始出车
     */
    private void startTask() {
        // Only when both photo and odometer are hidden is the request posted at once. Otherwise
        // the dialog collects them first, as it does with the default flags.
        if ("NO".equals(photoShown) && "NO".equals(meterShown)) {
            Map<String, String> formParams = new HashMap<>();

            // Coordinates are sent as decimal strings.
            formParams.put("startLng", currentLatLng.longitude + "");
            formParams.put("startLat", currentLatLng.latitude + "");
            // 订单id
            formParams.put("orderId", taskBean.getOrderId());
            formParams.put("orderSn", taskBean.getOrderSn());
            // 车辆id
            formParams.put("orderCarId", taskBean.getOrderCarId());
            formParams.put("newVersion", "1");

            HttpRequestTask2 httpRequestTask = new HttpRequestTask2(DriverTaskExecutedActivity.this, null);
            httpRequestTask.setRequestMode(0);
            httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void postFormComplete(Map<String, Object> retMap, Map<String, String> cookieMap) {
                    try {
                        // A missing result or message key throws inside the try block and is
                        // reported with the data-exception toast.
                        String result = retMap.get("result").toString();
                        String message = retMap.get("message").toString();
                        if ("success".equals(result)) {
                            // The status becomes START before showEndPage and drawStopoverRoute,
                            // so route results from now on are drawn as started-task legs.
                            taskBean.setOrderCarStatus("START");
                            showEndPage();
                            drawStopoverRoute();
                            // The broadcast carries the new status, the order id and the list
                            // position.
                            Intent intent = new Intent("com.obvoto.careasy.taskstart.action");
                            intent.putExtra("status", "START");
                            intent.putExtra("id", taskBean.getOrderId());
                            intent.putExtra("position", position);
                            sendBroadcast(intent);
                            if (null != sTaskCallback) {
                                sTaskCallback.onFirstStep();
                            }
                        } else {
                            showToast(message);
                        }
                    } catch (Exception e) {
                        Log.e("TaskExecutedActivity", "postFormComplete: ", e);
                        showToast(R.string.data_exception);
                    }
                }
            });
            httpRequestTask.execute(ApiUrls.orderCarStartUrl, formParams);

        } else {
            // Builds the dialog. Its sections are shown or hidden by the photo and odometer flags.
            View dialogView = View.inflate(DriverTaskExecutedActivity.this, R.layout.drivermission_car_easy_driver_task_start_task_dialog,
                    null);
            startTaskDialog = CommonUtils.showSizedDialog(DriverTaskExecutedActivity.this, dialogView, 1.0F, 0.5F);

			/*控件*/
            ImageView cancelIv = (ImageView) dialogView.findViewById(R.id.cancel_iv);
            final EditText currentStopWatchNumber = (EditText) dialogView.findViewById(R.id.current_stopwatch_number);
            InputFilter[] filter = EditTextLimits.decimalInputFilter(currentStopWatchNumber, 7, 2);
            currentStopWatchNumber.setFilters(filter);
            NoScrollGridView picGridView = (NoScrollGridView) dialogView.findViewById(R.id.picgridview);
            BigButton midBtnSure = (BigButton) dialogView.findViewById(R.id.mid_btn_sure);
            LinearLayout llshowpic = (LinearLayout) dialogView.findViewById(R.id.showmabView);
            LinearLayout showpic = (LinearLayout) dialogView.findViewById(R.id.showPicView);
            TextView showMbAlertView = (TextView) dialogView.findViewById(R.id.showMbAlertView);
            // Prefills the last odometer reading when the server returned one.
            if (!(JsonUtils.isEmpty(latestEndWatch))) {
                //设置里程表最新一次里程数默认值
                currentStopWatchNumber.setText(StringDisplayUtil.nullToEmpty(latestEndWatch));
            }
            //通过状态变量显示隐藏提示语和文字
            if ("NO".equals(photoShown)) {
                showpic.setVisibility(View.GONE);
            } else {
                showpic.setVisibility(View.VISIBLE);
            }
            if ("NO".equals(meterShown)) {
                llshowpic.setVisibility(View.GONE);
                showMbAlertView.setVisibility(View.GONE);
            } else {
                llshowpic.setVisibility(View.VISIBLE);
                showMbAlertView.setVisibility(View.VISIBLE);
            }

            // Photos are chosen and uploaded through an ImageSelector bound to the dialog's grid.
            // Their uploaded paths are read when the driver confirms.
            final ImageSelector selector = ImageSelector.create(DriverTaskExecutedActivity.this, picGridView, 10,
                    R.drawable.car_easy_photo_add_normal);

            cancelIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startTaskDialog.dismiss();
                }
            });


            midBtnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming while an upload is still running is refused, so an incomplete
                    // photo list is never sent.
                    if (selector.isUploading()) {
                        CommonUtils.showToast(
                                DriverTaskExecutedActivity.this, getString(R.string.upload_not_finished));
                        return;
                    }

                    // Uploaded paths are joined with a vertical bar: three images give a|b|c, and
                    // no images give an empty string.
                    ArrayList<SingleImage> items = selector.getImages();
                    StringBuilder sb = new StringBuilder();
                    int size = items.size();
                    for (int i = 0; i < size; i++) {
                        sb.append(items.get(i).getUploadedPath());
                        if (i < size - 1) {
                            sb.append("|");
                        }
                    }

                    //校验里程表里程数为大于0的数字
                    if ("YES".equals(meterRequired)) {
                        // The odometer is checked only when required. A blank is refused before
                        // parsing, "abc" is refused as invalid, and 0 or -3 is refused as not
                        // above zero.
                        String meterNumberStr = currentStopWatchNumber.getText().toString().trim();
                        if (TextUtils.isEmpty(meterNumberStr)) {
                            showToast(DriverTaskExecutedActivity.this.getString(R.string.inputplease) + DriverTaskExecutedActivity.this.getString(R.string.carmabiaoshustr));
                            return;
                        } else {
                            try {
                                double meterNumber = Double.parseDouble(meterNumberStr);
                                if (meterNumber <= 0) {
                                    showToast(DriverTaskExecutedActivity.this.getString(R.string.carmabiaoshustr_over_zero));
                                    return;
                                }
                            } catch (NumberFormatException e) {
                                showToast(DriverTaskExecutedActivity.this.getString(R.string.carmabiaoshustr_invalid));
                                e.printStackTrace();
                                return;
                            }
                        }
                    }
                    //图片必传但未上传时提示
                    if ("YES".equals(photoRequired) && TextUtils.isEmpty(sb.toString())) {
                        // The joined string is empty only when no image was chosen.
                        showToast(getString(R.string.please_upload_image));
                        return;
                    }


                    Map<String, String> formParams = new HashMap<>();
                    // Photo and odometer fields are sent only when shown. A shown but optional
                    // odometer can be sent as an empty string.
                    if ("YES".equals(photoShown)) {
                        formParams.put("nowWatchPic", sb.toString());
                    }
                    if ("YES".equals(meterShown)) {
                        formParams.put("nowWatch", currentStopWatchNumber.getText().toString().trim());
                    }
                    formParams.put("startLng", currentLatLng.longitude + "");
                    formParams.put("startLat", currentLatLng.latitude + "");
                    // 订单id
                    formParams.put("orderId", taskBean.getOrderId());
                    formParams.put("orderSn", taskBean.getOrderSn());
                    // 车辆id
                    formParams.put("orderCarId", taskBean.getOrderCarId());
                    formParams.put("newVersion", "1");

                    HttpRequestTask2 httpRequestTask = new HttpRequestTask2(DriverTaskExecutedActivity.this, null);
                    httpRequestTask.setRequestMode(0);
                    httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void postFormComplete(Map<String, Object> retMap, Map<String, String> cookieMap) {
                            try {
                                String result = retMap.get("result").toString();
                                String message = retMap.get("message").toString();
                                if ("success".equals(result)) {
                                    // The dialog closes only on success. On a failure message it
                                    // stays open with its input so the driver can retry.
                                    startTaskDialog.dismiss();

                                    // Same switch as the direct start path: the status changes
                                    // first, then the page swap, the route chain, the broadcast
                                    // and the callback.
                                    taskBean.setOrderCarStatus("START");
                                    showEndPage();
                                    drawStopoverRoute();
                                    Intent intent = new Intent("com.obvoto.careasy.taskstart.action");
                                    intent.putExtra("status", "START");
                                    intent.putExtra("id", taskBean.getOrderId());
                                    intent.putExtra("position", position);
                                    sendBroadcast(intent);
                                    if (null != sTaskCallback) {
                                        sTaskCallback.onFirstStep();
                                    }
                                } else {
                                    showToast(message);
                                }
                            } catch (Exception e) {
                                Log.e("TaskExecutedActivity", "postFormComplete: ", e);
                                showToast(R.string.data_exception);
                            }
                        }
                    });
                    httpRequestTask.execute(ApiUrls.orderCarStartUrl, formParams);
                }
            });
        }
    }

    /**
     * 加载任务属性
     */
    private void loadTaskAttrs() {
        // Asks the server for the BY_START attribute list of this car order. The reply sets the
        // photo and odometer flags and the last odometer reading.
        Map<String, String> formParams = new HashMap<>(12);
        formParams.put("type", "BY_START");
        formParams.put("orderCarId", taskBean.getOrderCarId());
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(DriverTaskExecutedActivity.this, null);
        httpRequestTask.setRequestMode(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> retMap, Map<String, String> cookieMap) {
                try {
                    String result = retMap.get("result").toString();
                    String message = retMap.get("message").toString();
                    // The reply arrives asynchronously. A non-success result, or a tap on start
                    // before the reply, leaves the default flags in use.
                    if ("success".equals(result)) {
                        // The model is parsed into a map. A missing cnfList throws inside the try
                        // block, and the flags keep their defaults.
                        Map<String, Object> resMap = JsonUtils.jsonToMap(retMap.get("model").toString());
                        String cnfList = resMap.get("cnfList").toString();
                        if (resMap.containsKey("latestEndWatch")) {
                            latestEndWatch = resMap.get("latestEndWatch").toString();
                        }
                        TypeToken<List<GongwuDriverTaskAddAttrsBean>> taskAttrTypeToken = new TypeToken<List<GongwuDriverTaskAddAttrsBean>>() {};
                        // The list is given to DriverTaskChecker with the localized photo and
                        // odometer labels as keys, which yields the four YES/NO flags.
                        taskAttrs = JsonUtils.fromJson(cnfList, taskAttrTypeToken);
                        // 判断 必传
                        photoRequired = DriverTaskChecker.getRequire(taskAttrs, getString(R.string.shangchuantupic));
                        // 显示隐藏 - 全局
                        photoShown = DriverTaskChecker.getShow(taskAttrs, getString(R.string.shangchuantupic));
                        // 判断 必传
                        meterRequired = DriverTaskChecker.getRequire(taskAttrs, getString(R.string.carmabiaoshustr));
                        // 显示隐藏 - 全局
                        meterShown = DriverTaskChecker.getShow(taskAttrs, getString(R.string.carmabiaoshustr));
                    }
                } catch (Exception e) {
                    Log.e("TaskExecutedActivity", "postFormComplete: ", e);
                    showToast(R.string.data_exception);
                }
            }
        });
        httpRequestTask.execute(ApiUrls.taskConfirmListUrl, formParams);
    }

}
