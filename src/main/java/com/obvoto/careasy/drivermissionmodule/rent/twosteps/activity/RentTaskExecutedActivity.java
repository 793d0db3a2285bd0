/*
 * Shows a rental driver's current task on a Baidu map and switches between a start page and an end
 * page according to the task's orderCarStatus, "WAITSTART" or "START". onCreate reads the
 * parcelled task, builds the matching page and starts location updates. The first fix that knows
 * the city geocodes the pickup and drop-off addresses, then either marks the pickup and plans a
 * driving route to it, or geocodes and links pickup, via points and drop-off into driving legs one
 * after another. Starting the task posts to the server, either at once or after a dialog for a
 * meter reading and photos whose flags come from loadTaskAttrs. On success the status becomes
 * START, the end page replaces the start page, list screens are told, and the static StepCallback
 * gets onFirstStep.
 */
package com.obvoto.careasy.drivermissionmodule.rent.twosteps.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseRentActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.adapter.StopoverAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.ConfiemTaskEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.callback.StepCallback;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.helpers.ActivityStack;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderAddressBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.ThirdPartyNavigator;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverTaskAddAttrsBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverTaskBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.order.VirtualPhoneDialer;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.executor.BackgroundExecutor;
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
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.fee.DriverTaskUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 租车司机任务执行页面
 */
public class RentTaskExecutedActivity extends BaseRentActivity implements View.OnClickListener {

    /**
     * Index of the task in the caller's list, read from the "position" extra; 0 when the extras
     * are missing. A value of -1 makes a successful start post an EventBus event instead of the
     * list broadcast.
     */
    private int                                 taskPosition;
    /**
     * Parcelled task from the Intent. Its orderCarStatus picks the page in onCreate, what the
     * first location fix draws and how route results are drawn; startTask sets it to "START" on
     * success.
     */
    private DriverTaskBean                  taskBean;
    /**
     * Pickup and drop-off address objects, filled by whichever page is built and passed to
     * planRouteToUpPlace and planRouteToDownPlace when the end page's address texts are tapped.
     */
    private DriverTaskBean.OrderBaseDTOBean.UpOrderAddressDTOBean upOrderAddress;
    private DriverTaskBean.OrderBaseDTOBean.DownOrderAddressDTOBean downOrderAddress;
    /**
     * Last meter reading sent back by the task-config request, used to prefill the meter field of
     * the start dialog; stays null when the response has no "latestEndWatch" key.
     */
    private String                              latestEndWatch;
    /**
     * Extra-attribute list parsed from the config response; the meter flags are looked up in it by
     * the meter's display text.
     */
    private List<DriverTaskAddAttrsBean> driverTaskAddAttrs;

    /**
     * City passed to every forward geocode. It is set from LocationHelper.city on the first fix
     * that has one; while it is blank, geocodeAddress, geocodeUpAddress and geocodeViaPoint send
     * nothing.
     */
    private String                              cityName;
    /**
     * Address texts read from the order's pickup and drop-off objects; they keep null when the
     * order or its address is missing, and geocoding skips them then.
     */
    private String                              upAddressText  = null;
    private String                              downAddressText = null;

    /**
     * Start page view, removed from rootLayout when the end page is shown after a successful
     * start.
     */
    private RelativeLayout startPageRoot;

    // 任务开始页面
    private MapView                             mapView;
    /**
     * Map that markers and route lines are added to; it comes from mapView in initMap.
     */
    private BaiduMap baiduMap;
    /**
     * Via points of the order, set by showEndPage with null replaced by an empty list. The
     * adapter's rows index into it by tag, and planViaRoute copies its entries between pickup and
     * drop-off.
     */
    private List<OrderAddressBean>          viaAddresses;

    // 任务结束页面
    private RelativeLayout                      endPageRoot;

    /**
     * Read by the toggle button before it is flipped: false shows the collapsed icon and hides the
     * list, then becomes true, so the first tap hides the list.
     */
    private boolean viaListExpanded = false;            // 途经点列表是否展开

    /**
     * Start dialog holding meter and photo inputs; it is dismissed after the server answers and
     * again in onDestroy if still held.
     */
    private Dialog                              startTaskDialog;

    //--------------------------地图定位------------------------
    private MapController locationHelper;
    /**
     * Pickup or first-point marker on the map; showEndPage removes it. It stays null when overlays
     * are hidden, because the marker is then never added.
     */
    private Marker startMarker;
    /**
     * Moves the driver's own marker; calls to it run on BackgroundExecutor, both for each fix and
     * for the reset in onDestroy.
     */
    private MapMarkerManager mapMarkerManager;

    /**
     * Root layout that the start and end pages are inflated into and removed from.
     */
    private RelativeLayout rootLayout;

    /**
     * The single route line drawn before the task starts. showRouteResult replaces it on every new
     * result so lines do not stack; showEndPage removes it.
     */
    private RouteOverlay                        routeOverlay;

    /**
     * True until a location fix arrives while LocationHelper.city is non-empty; fixes before that
     * only move the marker and camera.
     */
    private boolean                             firstLocate = true;

    /**
     * "YES"/"NO" strings that set whether photos and the meter reading are required and shown in
     * the start dialog. Defaults: optional and shown. loadTaskAttrs overwrites them; with both
     * show flags "NO" the task starts with no dialog.
     */
    private String                              picRequiredFlag = "NO";
    private String                              picShowFlag = "YES";
    private String                              meterRequiredFlag = "NO";
    private String                              meterShowFlag = "YES";

    /**
     * Estimate texts on the start page: dashes first, then filled by showRouteResult from the
     * first route line.
     */
    private TextView                            distanceText;
    private TextView                            timeText;
    /**
     * Latest location fix. Starting the task needs it, and its coordinates are sent as
     * startLat/startLng and used as the origin of every route and navigation.
     */
    private LatLng                              currentLocation;
    /**
     * Pickup coordinates from geocoding. Once set, later fixes re-plan the route to it while the
     * task waits to start, and the pickup address tap can navigate.
     */
    private LatLng                              upLatLng = null;
    /**
     * Coordinates of the via point last geocoded in mode 2, used by planRouteToAddress when
     * endTask is true.
     */
    private LatLng                              endLatLng = null;
    /**
     * Drop-off coordinates from the mode-1 geocode; the drop-off address tap needs them to
     * navigate.
     */
    private LatLng                              downLatLng = null;
    /**
     * City from the location callback, passed to the third-party navigator; it is a different
     * value from cityName, which comes from LocationHelper.city.
     */
    private String                              currentCity;

    /**
     * Callback handed over by openTaskActivity; it is static because an Intent cannot carry it,
     * and it is passed on to the end-submit page.
     */
    private static StepCallback                 pendingCallback;
    /**
     * Copy of pendingCallback taken in onCreate, so onDestroy clears the static field only if no
     * later openTaskActivity call has replaced it.
     */
    private StepCallback                        ownCallback;

    /**
     * Prefs and result of the driver-passenger chat check; initChatPermission sets them before
     * either page reads showChatButton.
     */
    private SharedPreferences userInfoPrefs;
    private boolean           showChatButton;
    private OrderGroupHelper chatHelper = new OrderGroupHelper();

    /**
     * False when the "enableHideDriverRoutePlan" pref is "YES". Route objects are still built and
     * searched, but markers are not added and lines are not drawn.
     */
    private boolean showOverlay = true;

    /**
     * Phone of the first user in the order's user list, set by showStartPage and dialled from both
     * contact icons; null when the list is empty.
     */
    String driverPhone;

    /**
     * 打开任务开始页面（租车）
     */
    public static void openTaskActivity(Context context, int position, DriverTaskBean orderCarBean, String type, StepCallback callback) {
        Intent intent = new Intent(context, RentTaskExecutedActivity.class);
        Bundle bundle = new Bundle();

        // "task_bean" and "position" are read back by initIntent.
        bundle.putParcelable("task_bean", orderCarBean);
        bundle.putString("isGaipai", type);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        // The callback is held statically, not in the Intent, because it cannot be parcelled.
        // Opening a second task replaces it; onDestroy clears it only while it is the page's own.
        pendingCallback = callback;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this page in the shared ActivityStack helper.
        ActivityStack.getInstance().addActivity(this);
        // Taken before anything else can replace the static callback, so onDestroy can tell
        // whether it is still this page's.
        ownCallback = pendingCallback;
        setContentView(R.layout.car_easy_rent_task_executed_two_steps);

        // 初始化路线样式
        loadRoutePlanSetting();

        // Must run before the status checks below, which read taskBean; a missing task is only
        // logged.
        initIntent();
        initTitleBar();         //初始化顶部信息
        initMap();

        // Runs before the pages are built because both read showChatButton when setting the chat
        // icon.
        initChatPermission();       // 初始化聊天权限

        // 根据任务进行状态选择页面
        if ("WAITSTART".equals(taskBean.getOrderCarStatus())) {
            // Asynchronous: until its answer arrives the dialog flags keep their defaults, so a
            // start tapped early shows the dialog with photos and meter visible and optional.
            loadTaskAttrs();            // 加载任务开始时所填数据的配置
            // 任务待开始
            showStartPage();
        } else if ("START".equals(taskBean.getOrderCarStatus())) {
            // 任务进行中：显示结束页面
            showEndPage();
        }

        // Starts after the page has set the address texts, because the location callback geocodes
        // them and reads the status.
        initLocationHelper();
        // Runs right after the page setup has filled upAddressText and downAddressText. cityName
        // is still null on the first pass unless set elsewhere; then nothing is sent here, and the
        // first location fix that knows the city geocodes both addresses.
        geocodeEndpoints();      // 地址编码：获取上车点与下车点坐标
    }

    /*
     * 地址编码：获取上车点与下车点坐标
     */
    private void geocodeEndpoints() {
        // Modes 0 and 1 only store coordinates; the address taps on the end page use them to open
        // navigation.
        geocodeAddress(upAddressText, 0, null);     // 上车点编码
        geocodeAddress(downAddressText, 1, null);   // 下车点编码
    }

    /**
     * 加载路线绘制样式设置
     */
    private void loadRoutePlanSetting() {
        // Local prefs read once before anything is drawn, since every marker and line checks
        // showOverlay.
        SharedPreferences userInfoPrefs = CommonUtils.getSharedPreferences(this, "user_info_car");
        String enableHideDriverRoutePlan = userInfoPrefs.getString("enableHideDriverRoutePlan", "");          // 司机端是否隐藏路线规划

        // “隐藏”
        if (!JsonUtils.isBlank(enableHideDriverRoutePlan) && TextUtils.equals("YES", enableHideDriverRoutePlan)) {
            // Only the exact value "YES" hides routes and markers; an empty, missing or other
            // value keeps them shown.
            showOverlay = false;
        }
        // 缺省值：“正常显示”
        else {
            showOverlay = true;
        }
    }

    // 初始化聊天权限
    private void initChatPermission() {
        userInfoPrefs = CommonUtils.getSharedPreferences(this, "user_info_car");
        // The helper decides from the cached user prefs whether the chat icons are visible on both
        // pages.
        showChatButton = chatHelper.isDriverPassengerAuthEnabled(userInfoPrefs);
    }


    @Override
    protected void onResume() {
        // Forwards the activity lifecycle to the MapView so the map resumes and pauses with the
        // page.
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the map and then location updates, so no later fix can reach the destroyed map.
        mapView.onDestroy();
        if(locationHelper != null) {
            locationHelper.stop();
        }
        // The marker reset is queued on the same executor that moves the marker; if the executor
        // was never created, no reset runs.
        if(BackgroundExecutor.executor != null) {
	        BackgroundExecutor.executor.execute(new Runnable() {
		        @Override
		        public void run() {
			        if(mapMarkerManager != null) {
				        mapMarkerManager.reset();
			        }
		        }
	        });
        }
        // Clears the static callback only if it is the one this page took; a page opened later
        // with its own callback keeps it.
        if (pendingCallback != null && pendingCallback == ownCallback) {
            pendingCallback = null;
        }

        // Dismissed here so the dialog window is not left attached to the destroyed activity.
        if(startTaskDialog != null) {
            startTaskDialog.dismiss();
            startTaskDialog = null;
        }

        super.onDestroy();
    }

	/**
	 * 初始化intent
	 */
	private void initIntent() {
		// Without extras both taskBean and taskPosition keep their defaults, null and 0.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			taskBean = bundle.getParcelable("task_bean");
			taskPosition = bundle.getInt("position");
		}

		if (taskBean == null) {
			// The missing task is only logged with an exception for the stack trace; onCreate
			// continues afterwards.
			Log.e("TaskExecutedActivity", "initIntent: ", new IllegalArgumentException("data error,mDriverTaskBean is null"));
		}
	}

	// 初始化顶部
	private void initTitleBar() {
		ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
		// The right title text opens order details; onClick matches it by the action bar's
		// right-title view id.
		actionBarTitleHelper.bindTitleBar(this, getString(com.obvoto.careasy.drivermissionmodule.R.string.currenttask));
		TextView rightTitle = actionBarTitleHelper.getRightTitleView();
		rightTitle.setText(com.obvoto.careasy.drivermissionmodule.R.string.orderdetails);
		rightTitle.setTextColor(getResources().getColor(com.obvoto.careasy.drivermissionmodule.R.color.c7));
		rightTitle.setOnClickListener(this);
	}

    // 初始化百度地图
    private void initMap() {
        mapView = findViewById(R.id.map_view);
        // The marker manager is bound to the same MapView so it can place the driver's own marker.
        mapMarkerManager = MapMarkerManager.create();
        mapMarkerManager.bindMapView(mapView);
        baiduMap = mapView.getMap();
        // Plain map type; the route and marker overlays are drawn on top of it.
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
    }

    // 初始化定位
    private void initLocationHelper() {
        // Each fix updates currentLocation and currentCity before anything else reads them.
        locationHelper = new MapController(this, new MapController.LocationCallback() {
            @Override
            public void onLocated(String city, double latitude, double longitude) {
                currentLocation = new LatLng(latitude, longitude);
                currentCity = city;

                // When the executor does not exist yet, this fix only starts it on a new thread
                // and the marker is not moved; the next fix finds it and moves the marker.
                if(BackgroundExecutor.executor == null) {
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
			                // Moves the driver's marker to the fix; the second argument is passed
			                // as true.
			                mapMarkerManager.moveTo(currentLocation, true);
		                }
	                });
                }

                // 首次定位：设置当前城市
                if(firstLocate) {
                    // 移动到定位点
                    locationHelper.moveCamera(currentLocation);

                    // Start-marker or route drawing depends on the static city being known. If it
                    // is empty at this fix, firstLocate stays set and later fixes try again.
                    if (!TextUtils.isEmpty(LocationHelper.city)) {
                        // The first-fix city becomes the geocoding city, after which both
                        // endpoints are geocoded again now that the request can carry a city.
                        cityName = LocationHelper.city;
                        geocodeEndpoints();
                        /*
                         * 根据任务状态绘制：任务尚未开始时绘制上车点，任务进行中绘制途经路线。
                         */
                        if ("WAITSTART".equals(taskBean.getOrderCarStatus())) {
                            // Waiting task: geocodes the pickup, places its marker and plans a
                            // route from the driver to it.
                            geocodeUpAddress();     // 绘制上车点Marker
                        } else if ("START".equals(taskBean.getOrderCarStatus())) {
                            // Running task: links pickup, via points and drop-off into chained
                            // driving legs.
                            planViaRoute();
                        }
                        // Cleared only after a city was known, so the first-fix work runs once.
                        firstLocate = false;
                    }
                }
                // 在有起始地址的情况下再次获取到位置后绘制路线
                else if(upLatLng != null) {
                    if ("WAITSTART".equals(taskBean.getOrderCarStatus())) {
                        // While the task waits, each later fix plans a new route from the new
                        // position to the pickup and showRouteResult replaces the old line; a
                        // running task redraws nothing here.
                        searchDrivingRoute(currentLocation, upLatLng);
                    }
                }
            }
        });
        locationHelper.setMapView(mapView);
        locationHelper.start();
    }

    /**
     * 开始页面
     */
    private void showStartPage() {
        // Start page and end page are swapped inside root_rl; the end page is removed first if
        // present.
        rootLayout = (RelativeLayout) findViewById(R.id.root_rl);
        if (endPageRoot != null) {
            rootLayout.removeView(endPageRoot);
        }

        // Inflated straight into rootLayout, so the page's views are found through it below.
        LayoutInflater.from(this).inflate(R.layout.car_easy_gov_task_executed_two_steps_start_page, rootLayout, true);

        startPageRoot = (RelativeLayout) rootLayout.findViewById(R.id.start_page_root_rl);

        DrawableTextView userInfoTextView = (DrawableTextView) startPageRoot.findViewById(R.id.user_info_dtv);
        DrawableTextView tvUser = (DrawableTextView) startPageRoot.findViewById(R.id.tv_user);
        ImageView ivChat = (ImageView) startPageRoot.findViewById(R.id.iv_chat);

        // Chat icon shown only when the driver-passenger chat check passed.
        if (showChatButton) {
            ivChat.setVisibility(View.VISIBLE);
        } else {
            ivChat.setVisibility(View.GONE);
        }
        // Online-car orders send the order's deploySign as the user id; other orders send the
        // current organ id in organ mode or the current user id otherwise. orderSn stays "" when
        // the order base is null.
        ivChat.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String orderSn = "";
                String userId = "";
                String orderType = "";
                DriverTaskBean.OrderBaseDTOBean orderBaseDTO = taskBean.getOrderBaseDTO();
                if (orderBaseDTO != null) {
                    orderSn = orderBaseDTO.getOrderSn();
                    userId = orderBaseDTO.getDeploySign();
                    orderType = orderBaseDTO.getOrderType();
                }
                if("ONLINECAR".equals(orderType)) {
                    chatHelper.sendOrderGroupRequest(RentTaskExecutedActivity.this, userId, orderSn);
                } else {
                    if (CommonUtils.isOrganMode()) {
                        userId = ApiUrls.currentOrganId;
                    } else {
                        userId = ApiUrls.currentUserId;
                    }
                    chatHelper.sendOrderGroupRequest(RentTaskExecutedActivity.this, userId, orderSn);
                }
            }
        });

        String startTime = null;
        String orderSn = null;
        String userNameStr = null;

        DriverTaskBean.OrderBaseDTOBean orderBaseDTO = taskBean.getOrderBaseDTO();
        // Address texts are replaced only when the order gives a non-null address, so they keep
        // null otherwise and geocoding skips them.
        if(orderBaseDTO != null) {
            upOrderAddress = orderBaseDTO.getUpOrderAddressDTO();
            if (upOrderAddress != null && upOrderAddress.getAddress() != null) {
                upAddressText = upOrderAddress.getAddress();
            }
            downOrderAddress = orderBaseDTO.getDownOrderAddressDTO();
            if (downOrderAddress != null && downOrderAddress.getAddress() != null) {
                downAddressText = downOrderAddress.getAddress();
            }

            orderSn = orderBaseDTO.getOrderSn();
            // Only the first passenger is shown and dialled. A null or empty list shows a dash.
            if (orderBaseDTO.getOrderUserList() != null && !orderBaseDTO.getOrderUserList().isEmpty() && orderBaseDTO.getOrderUserList().get(0) != null) {
                List<DriverTaskBean.OrderBaseDTOBean.OrderUserBean> users = orderBaseDTO.getOrderUserList();
                DriverTaskBean.OrderBaseDTOBean.OrderUserBean user = users.get(0);
                userNameStr = user.getUserRealName();
                driverPhone = user.getUserPhone();
            }
            startTime = orderBaseDTO.getStartTime();
        }


        // A null name is shown as a dash.
        userInfoTextView.setText(StringDisplayUtil.nullToDash(userNameStr));
        tvUser.setText(StringDisplayUtil.nullToDash(userNameStr));

        // Both contact icons dial the same way: product type "ONLINE_CAR_SERVICE" goes through
        // VirtualPhoneDialer with the root order id; any other or blank type dials driverPhone
        // directly, with null turned into an empty string.
        userInfoTextView.setTopDrawableClickListener(new DrawableTextView.DrawableClickListener() {
            @Override
            public void onDrawableClicked(View view) {
                // Reads the product type from the order base captured above.
                String contactPhone = orderBaseDTO.getProductType();
                if(!JsonUtils.isBlank(contactPhone)) {
                    if ("ONLINE_CAR_SERVICE".equals(contactPhone)) {
                        VirtualPhoneDialer.callDriver(orderBaseDTO.getRootOrderId(), driverPhone, RentTaskExecutedActivity.this);
                    } else {
                        CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(driverPhone), RentTaskExecutedActivity.this);
                    }
                } else {
			        CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(driverPhone), RentTaskExecutedActivity.this);
                }
            }
        });
        // Same dialling rule as the top icon, bound to the right icon of the user text.
        tvUser.setRightDrawableClickListener(new DrawableTextView.DrawableClickListener() {
            @Override
            public void onDrawableClicked(View view) {
                String contactPhone = orderBaseDTO.getProductType();
                if(!JsonUtils.isBlank(contactPhone)) {
                    if ("ONLINE_CAR_SERVICE".equals(contactPhone)) {
                        VirtualPhoneDialer.callDriver(orderBaseDTO.getRootOrderId(), driverPhone, RentTaskExecutedActivity.this);
                    } else {
                        CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(driverPhone), RentTaskExecutedActivity.this);
                    }
                } else {
			        CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(driverPhone), RentTaskExecutedActivity.this);
                }
            }
        });

        // The car picture loads with Glide when the car has a non-empty image URL; otherwise the
        // default car icon is shown.
        String pic = "";
        ImageView carNo = (ImageView) startPageRoot.findViewById(R.id.car_img_iv);
        DriverTaskBean.CarBaseDTOBean carBaseDTO = taskBean.getCarBaseDTO();
        if(carBaseDTO != null && carBaseDTO.getImgUrl() != null) {
            pic = carBaseDTO.getImgUrl();
        }

        if(!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(pic))) {
            Glide.with(this).load(pic).into(carNo);
        } else {
            carNo.setImageResource(R.drawable.car_easy_driver_caricon);
        }
        RelativeLayout carInfo = (RelativeLayout) startPageRoot.findViewById(R.id.top);
        // This page's car-info block is routed to onClick, which matches views by id.
        carInfo.setOnClickListener(this);

        TextView orderSnBtv = (TextView) startPageRoot.findViewById(R.id.order_sn_tv);
        orderSnBtv.setText(StringDisplayUtil.nullToDash(orderSn));

        TextView carNoTv = (TextView) startPageRoot.findViewById(R.id.car_no_tv);
        carNoTv.setText(StringDisplayUtil.nullToDash(taskBean.getCarNo()));

        TextView carModelTv = (TextView) startPageRoot.findViewById(R.id.car_type_tv);
        carModelTv.setText(StringDisplayUtil.nullToDash(taskBean.getCarTypeName()));

        // 路线信息
		LinearLayout middleDetailsLayout = (LinearLayout) startPageRoot.findViewById(R.id.middle_ll);
		middleDetailsLayout.setOnClickListener(this);

        // 时间提示
        TextView timeInfoTextView = (TextView) startPageRoot.findViewById(R.id.time_info_tv);
        // The start time is put into the reminder text and then highlighted in color c1, e.g. a
        // start time "09:30" is colored wherever it appears in the sentence.
        String timeInfoStr = StringDisplayUtil.nullToDash(getResources().getString(R.string.driver_task_time_reminder, startTime));
        timeInfoTextView.setText(KeywordHighlighter.highlight(timeInfoStr, startTime, getResources().getColor(R.color.c1)));

        TextView startAddress = (TextView) startPageRoot.findViewById(R.id.start_address_tv);
        // Pickup address text, or a dash when null.
        startAddress.setText(StringDisplayUtil.nullToDash(upAddressText));

        distanceText = (TextView) startPageRoot.findViewById(R.id.estimate_distance_tv);     // 预计距离
        timeText = (TextView) startPageRoot.findViewById(R.id.estimate_time_consuming_tv);  // 预计时长

        // 初始化为空白值
        distanceText.setText(getString(R.string.estimate_distance, StringDisplayUtil.nullToDash("")));
        timeText.setText(getString(R.string.estimate_time_consuming, StringDisplayUtil.nullToDash("")) + "min");

        BigButton startTaskButton = (BigButton) startPageRoot.findViewById(R.id.start_task_btn);
        // The start button goes through onClick, which starts the task only after a location fix
        // exists.
        startTaskButton.setOnClickListener(this);
    }

    /*
      * 地址编码：将地址文本转化为百度地图中的坐标信息
      * @param address 	地址文本
      * @param mode		编码模式，0上车点，1下车点，2选中途径点
      * @param bean		途径点
      */
    private void geocodeAddress(String address, final int mode, final OrderAddressBean bean) {
        // A null or empty address sends nothing and leaves the stored coordinates as they were.
        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(address))) {
            // A new GeoCoder per request; it is destroyed in its own callback once the result
            // arrives.
            final GeoCoder geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {
                    // Only a result with no error and a location is used; failures here are silent
                    // and leave the coordinates unchanged.
                    if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && result.getLocation() != null) {
                        if (mode == 0) {
                            // Mode 0 stores pickup, mode 1 drop-off, and any other mode treats the
                            // result as the tapped via point and opens navigation to it at once.
                            upLatLng = result.getLocation();
                        } else if(mode == 1) {
                            downLatLng = result.getLocation();
                        } else {
                            // 编码成功后，进行第三方路线规划
                            endLatLng = result.getLocation();
                            // endTask is true so the navigator uses endLatLng just set, not the
                            // bean's own lat/lng.
                            planRouteToAddress(bean, true);
                        }
                    }
                    geoCoder.destroy();
                }
                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) { }
            });
            // Without a city no request is sent, so the GeoCoder is destroyed here.
            if(JsonUtils.isBlank(cityName)) {
                geoCoder.destroy();
                return;
            }
            // The request carries cityName and the address text.
            geoCoder.geocode(new GeoCodeOption().city(cityName).address(address));
        }
    }

    /**
     * 结束页面
     */
    private void showEndPage() {

        // Clears the pre-start pickup marker and route line before the end page is built.
        if (startMarker != null) {
            startMarker.remove();
        }
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
        }

        rootLayout = (RelativeLayout) findViewById(R.id.root_rl);
        if (startPageRoot != null) {
            // The start page is removed if this call follows a successful start.
            rootLayout.removeView(startPageRoot);
        }
        // The end page is inflated into the same root; endPageRoot is found through it below.
        LayoutInflater.from(this).inflate(R.layout.car_easy_gov_task_executed_two_steps_end_page, rootLayout, true);
         endPageRoot = (RelativeLayout) rootLayout.findViewById(R.id.end_task_root);

         LinearLayout carInfoLayout = (LinearLayout) endPageRoot.findViewById(R.id.top_ll);
        // The car-info block is routed to onClick, which matches views by id.
        carInfoLayout.setOnClickListener(this);


        TextView topDiPlace = (TextView) endPageRoot.findViewById(R.id.top_up_place);
        final NoScrollListView stopoverListView = (NoScrollListView) endPageRoot.findViewById(R.id.stopover_list_view);
        TextView downDiPlace = (TextView) endPageRoot.findViewById(R.id.top_down_place);
        final ImageView stopoverShowHideButton = (ImageView) endPageRoot.findViewById(R.id.stopover_show_or_hide_button);
        final BigButton toFinish = (BigButton) endPageRoot.findViewById(R.id.to_finish_btn);

        // 行程日志显示入口
        ImageView logEntrance = (ImageView) endPageRoot.findViewById(R.id.iv_travel_log);
        // The travel-log icon is made visible; tapping it opens the travel log for this order car.
        logEntrance.setVisibility(View.VISIBLE);

        ImageView ivChat = (ImageView) endPageRoot.findViewById(R.id.iv_chat_end);

        if (showChatButton) {
            ivChat.setVisibility(View.VISIBLE);
        } else {
            ivChat.setVisibility(View.GONE);
        }
        // Same chat rule as the start page: deploySign for online-car orders, otherwise the organ
        // or user id.
        ivChat.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String orderSn = "";
                String userId = "";
                String orderType = "";
                DriverTaskBean.OrderBaseDTOBean orderBaseDTO = taskBean.getOrderBaseDTO();
                if(orderBaseDTO != null) {
                    orderSn = orderBaseDTO.getOrderSn();
                    userId = orderBaseDTO.getDeploySign();
                    orderType = orderBaseDTO.getOrderType();
                }
                if("ONLINECAR".equals(orderType)) {
                    chatHelper.sendOrderGroupRequest(RentTaskExecutedActivity.this, userId, orderSn);
                } else {
                    if (CommonUtils.isOrganMode()) {
                        userId = ApiUrls.currentOrganId;
                    } else {
                        userId = ApiUrls.currentUserId;
                    }
                    chatHelper.sendOrderGroupRequest(RentTaskExecutedActivity.this, userId, orderSn);
                }
            }
        });


        // Re-reads the addresses here as well, since a page opened in START status never ran
        // showStartPage.
        DriverTaskBean.OrderBaseDTOBean orderBaseDTO = taskBean.getOrderBaseDTO();
        if(orderBaseDTO != null) {
            upOrderAddress = orderBaseDTO.getUpOrderAddressDTO();
            if (upOrderAddress != null && upOrderAddress.getAddress() != null) {
                upAddressText = upOrderAddress.getAddress();
            }
            downOrderAddress = orderBaseDTO.getDownOrderAddressDTO();
            if (downOrderAddress != null && downOrderAddress.getAddress() != null) {
                downAddressText = downOrderAddress.getAddress();
            }
            // Via points come only from the order base here; planViaRoute reads them after this
            // has run.
            viaAddresses = orderBaseDTO.getViaOrderAddressDTOList();
        }

        // A null list becomes empty so size checks and addAll in planViaRoute work.
        if (viaAddresses == null) {
            viaAddresses = new ArrayList<>();
        }

        topDiPlace.setText(upAddressText);
        downDiPlace.setText(downAddressText);

        // Toggles the via-point list and its icon on each tap.
        stopoverShowHideButton.setOnClickListener(new View.OnClickListener() {
             @Override
            public void onClick(View v) {
                 if(viaListExpanded) {
                     stopoverShowHideButton.setImageResource(R.drawable.car_easy_tj_ss_normal);
                     stopoverListView.setVisibility(View.VISIBLE);
                 } else {
                     stopoverShowHideButton.setImageResource(R.drawable.car_easy_tj_zk_normal);
                     stopoverListView.setVisibility(View.GONE);
                 }
                 viaListExpanded = !viaListExpanded;
             }
        });

        // The toggle is visible only when via points exist; INVISIBLE keeps its space in the
        // layout.
        if(viaAddresses.size() > 0) {
            stopoverShowHideButton.setVisibility(View.VISIBLE);
            // Rows call viaClickListener, which reads the row index from the view's tag.
            StopoverAdapter adapter = new StopoverAdapter(this, viaAddresses, viaClickListener);
            stopoverListView.setAdapter(adapter);
        } else {
            stopoverShowHideButton.setVisibility(View.INVISIBLE);
        }

	    // Finish, travel log and the two address texts are routed to onClick.
	    toFinish.setOnClickListener(this);
        logEntrance.setOnClickListener(this);
        topDiPlace.setOnClickListener(this);
        downDiPlace.setOnClickListener(this);
    }

    /*
     * 查看途经地址路线规划：调用第三方
     * @param endTask 是否使用地址编码得到的坐标
     */
	private void planRouteToAddress(OrderAddressBean bean, boolean endTask) {
        // Navigation needs a fix, a bean, a coordinate from either the bean or the last geocode,
        // and a current city; otherwise a failure toast is shown.
        if (currentLocation == null || bean == null || (bean.getLat() == null && endLatLng == null) || TextUtils.isEmpty(currentCity)) {
            showToast(R.string.driver_task_a_route_plan_search_fail);
            return;
        }

        // True: coordinates from the mode-2 geocode; false: the bean's own lat/lng strings.
        if (endTask) {
            // Origin numbers are turned into text by concatenation, e.g. 31.23 becomes "31.23".
            ThirdPartyNavigator.create(this).navigateToLatLngText(
                "" + currentLocation.latitude,
                "" + currentLocation.longitude,
                currentCity,
                "" + endLatLng.latitude,
                "" + endLatLng.longitude,
                bean.getAddress());
        } else {
            ThirdPartyNavigator.create(this).navigateToLatLngText(
                "" + currentLocation.latitude,
                "" + currentLocation.longitude,
                currentCity,
                bean.getLat(),
                bean.getLng(),
                bean.getAddress());
        }
    }

    /*
     * 地址编码：获取起点坐标信息
     */
    private void geocodeUpAddress() {
        // An empty pickup address toasts up_place_is_null and nothing is drawn.
        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(upAddressText))) {
            final GeoCoder geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(
                new OnGetGeoCoderResultListener() {
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult result) {
                        // A result error or a missing location each toast the failure with the
                        // pickup address appended.
                        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                            if (result.getLocation() != null) {
                                // Stored for later fixes, which re-plan the route to it while the
                                // task waits.
                                upLatLng = result.getLocation();
                                // 起点绘制
                                BitmapDescriptor markIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_scd_normal);
                                MarkerOptions markerOptions = new MarkerOptions().position(upLatLng).icon(markIcon);
                                // The marker is only added when overlays are shown; otherwise
                                // startMarker stays unset.
                                if(showOverlay) {
	                                startMarker = (Marker) baiduMap.addOverlay(markerOptions);
                                }
                                // Called from the location callback, so the current fix is set as
                                // the origin.
                                searchDrivingRoute(currentLocation, upLatLng);
                            } else {
                                showToast(getString(R.string.driver_task_a_route_plan_search_fail) + "：" + upAddressText);
                            }
                        } else {
                            showToast(getString(R.string.driver_task_a_route_plan_search_fail) + "：" + upAddressText);
                        }
                        // Destroyed after any result, successful or not.
                        geoCoder.destroy();
                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) { }
                });
            // Without a city the geocode is skipped and no toast appears; the GeoCoder is
            // destroyed, as no result will come.
            if(JsonUtils.isBlank(cityName)) {
                geoCoder.destroy();
                return;
            }
            // The request carries cityName and the pickup address.
            geoCoder.geocode(new GeoCodeOption().city(cityName).address(upAddressText));
        } else {
            showToast(R.string.driver_task_up_place_is_null);
        }
    }

    // 绘制路径规划后出现的路线样式-任务未开始
    private void showRouteResult(DrivingRouteResult result) {
        // Removes the previous line so each re-plan from a new fix leaves one route on the map.
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
        }

        // 更新预估时间
        if (result.getRouteLines().get(0) != null) {
            // Distance comes in metres and is shown in kilometres, e.g. 12345 becomes "12.345".
            distanceText.setText(getString(R.string.estimate_distance, "" + result.getRouteLines().get(0).getDistance() / 1000.0));
            // The duration of the first route line is formatted by DateUtils.
            timeText.setText(
                getString(
                    R.string.estimate_time_consuming,
                    DateUtils.formatDuration(this, result.getRouteLines().get(0).getDuration())));
        } else {
            // Without a first line the estimates go back to dashes.
            distanceText.setText(getString(R.string.estimate_distance, StringDisplayUtil.nullToDash("")));
            timeText.setText(getString(R.string.estimate_time_consuming, StringDisplayUtil.nullToDash("")));
        }

        // Built even when overlays are hidden, so the field always holds the latest route for
        // removal next time.
        routeOverlay = new RouteOverlay(baiduMap, false);
        routeOverlay.setRouteLine(result.getRouteLines().get(0));
	    if(showOverlay) {
		    routeOverlay.draw();
	    }
    }

    // 绘制路径规划后出现的路线样式-任务进行中
    private void drawRouteOverlay(DrivingRouteResult result) {
        // Kept local, not in the routeOverlay field, so each leg of a running task is added to the
        // map and no later result replaces it.
        RouteOverlay routeOverlay;
        if (result.getRouteLines().get(0) != null) {
            routeOverlay = new RouteOverlay(baiduMap, false);
            routeOverlay.setRouteLine(result.getRouteLines().get(0));
	        if(showOverlay) {
		        routeOverlay.draw();
	        }
        }
    }


    /////////////////////////////////////////////////
    //           开始行程-中途路线规划             //
    /////////////////////////////////////////////////

    // 中途路线规划
    private void planViaRoute() {
        // Order of points: pickup, each via point, then drop-off. With two via points the list has
        // 4 entries, and legs run 0→1, 1→2, 2→3.
        List<OrderAddressBean> addressList = new ArrayList<>();
        // Pickup and drop-off entries are given just an address, so the chain geocodes them; via
        // points may already carry coordinates.
        OrderAddressBean qiBean = new OrderAddressBean();
        qiBean.setAddress(upAddressText);
        addressList.add(qiBean);
        // The same via-point objects are added, so coordinates the chain geocodes for them are
        // kept and later row taps can navigate without geocoding.
        addressList.addAll(viaAddresses);
        OrderAddressBean zhongBean = new OrderAddressBean();
        zhongBean.setAddress(downAddressText);
        addressList.add(zhongBean);

        // Starts the chain at the pickup; each point is handled only after the one before it.
        drawRouteChain(0, addressList.size(), addressList);
    }

    private void drawRouteChain(int position, int size, List<OrderAddressBean> addressList) {
        Log.i("TaskExecutedActivity", "taskStartGeoCoder position: " + position);
        // A point with both lat and lng is drawn at once and the chain moves on in this call;
        // otherwise geocodeViaPoint continues the chain from its geocode callback.
        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(addressList.get(position).getLat())) && !TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(addressList.get(position).getLng()))) {
            drawPointMarker(position, size, addressList);
            // Stops after the last index, size - 1.
            if(position < size - 1) {
                drawRouteChain(position + 1, size, addressList);
            }
        } else {
            // 开始任务时进行中途地址编码
            geocodeViaPoint(position, size, addressList);
        }
    }

    /*
    * 地址编码-中途点
    */
    private void geocodeViaPoint(final int position, final int size, final List<OrderAddressBean> addressList) {
        // Handles one point whose coordinates are missing.
        Log.i("TaskExecutedActivity", "viaGeoCoder position: " + position);
        // A point with an empty address, or a chain without a city, is skipped without a toast,
        // and the chain goes on with the next point.
        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(addressList.get(position).getAddress()))) {
            // A new GeoCoder per point, destroyed in its callback.
            final GeoCoder geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(
                new OnGetGeoCoderResultListener() {
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult result) {
                        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                            if (result.getLocation() != null) {
                                Log.i("TaskExecutedActivity", "onGetGeoCodeResult latitude: " + result.getLocation().latitude);
                                Log.i("TaskExecutedActivity", "onGetGeoCodeResult longitude: " + result.getLocation().longitude);
                                Log.i("TaskExecutedActivity", "onGetGeoCodeResult position: " + position);

                                // Coordinates are written back as strings onto the point, so the
                                // next leg can start from it.
                                addressList.get(position).setLat("" + result.getLocation().latitude);
                                addressList.get(position).setLng("" + result.getLocation().longitude);
                                // Draws this point's marker and the leg from the previous point.
                                drawPointMarker(position, size, addressList);
                            } else {
                                // A failed point keeps no coordinates; the leg into it and the leg
                                // out of it are both skipped.
                                showToast(getString(R.string.driver_task_a_route_plan_search_fail) + "：" + addressList.get(position).getAddress());
                            }
                        } else {
                            showToast(getString(R.string.driver_task_a_route_plan_search_fail) + "：" + addressList.get(position).getAddress());
                        }
                        // The chain continues after success or failure, so one bad address does
                        // not stop the later points.
                        if(position < size - 1) {
                            drawRouteChain(position + 1, size, addressList);
                        }
                        geoCoder.destroy();
                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                    }
                });
            // With no city, no request is sent and the chain moves on; points that already carry
            // coordinates are still drawn.
            if(JsonUtils.isBlank(cityName)) {
                geoCoder.destroy();
                if(position < size - 1) {
                    drawRouteChain(position + 1, size, addressList);
                }
                return;
            }
            geoCoder.geocode(new GeoCodeOption().city(cityName).address(addressList.get(position).getAddress()));
        } else if(position < size - 1) {
            // An empty address is skipped and the chain moves on to the next point.
            drawRouteChain(position + 1, size, addressList);
        }
    }

    // 绘制起点中途终点
    private void drawPointMarker(int position, int size, List<OrderAddressBean> addressList) {
        // Index 0 is the pickup; any later index draws its marker and then the leg from the
        // previous point.
        if(position > 0) {
            // The last index gets the end marker, middle indexes the via-point marker.
            if(position == size - 1) {
                BitmapDescriptor zhongBdesc = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_zhong_normal);
                MarkerOptions zhong = new MarkerOptions()
                    .position(new LatLng(Double.valueOf(addressList.get(position).getLat()), Double.valueOf(addressList.get(position).getLng())))
                    .icon(zhongBdesc);
                if(showOverlay) {
	                baiduMap.addOverlay(zhong);
                }
            } else {
                BitmapDescriptor jingBdesc = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_jing_normal);
                MarkerOptions jing = new MarkerOptions()
                    .position(new LatLng(Double.valueOf(addressList.get(position).getLat()), Double.valueOf(addressList.get(position).getLng())))
                    .icon(jingBdesc);
                if(showOverlay) {
	                baiduMap.addOverlay(jing);
                }
            }

            // The leg is searched only when both ends have non-empty lat and lng, e.g. at index 2
            // it runs from point 1 to point 2.
            String lat1 = StringDisplayUtil.nullToEmpty(addressList.get(position - 1).getLat());
            String lng1 = StringDisplayUtil.nullToEmpty(addressList.get(position - 1).getLng());
            String lat2 = StringDisplayUtil.nullToEmpty(addressList.get(position).getLat());
            String lng2 = StringDisplayUtil.nullToEmpty(addressList.get(position).getLng());
            if(!TextUtils.isEmpty(lat1) && !TextUtils.isEmpty(lng1) && !TextUtils.isEmpty(lat2) && !TextUtils.isEmpty(lng2)) {
                searchDrivingRoute(
                    new LatLng(Double.valueOf(addressList.get(position - 1).getLat()), Double.valueOf(addressList.get(position - 1).getLng())),
                    new LatLng(Double.valueOf(addressList.get(position).getLat()), Double.valueOf(addressList.get(position).getLng())));
            }
        } else {
            BitmapDescriptor qiBDesc = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_qi_normal);
            // The pickup marker is stored as startMarker so showEndPage could remove it.
            MarkerOptions qi = new MarkerOptions().position(new LatLng(Double.valueOf(addressList.get(position).getLat()), Double.valueOf(addressList.get(position).getLng()))).icon(qiBDesc);
	        if(showOverlay) {
		        // Added only when overlays are shown.
		        startMarker = (Marker) baiduMap.addOverlay(qi);
	        }
        }
    }

    /**
     * 规划路径
     */
    private void searchDrivingRoute(LatLng from, LatLng to) {
        // A new search per request, destroyed once its driving result arrives.
        final RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {}

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {}

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {}

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                // Only the driving callback is used; the other route types are empty.
                if (result.error != null
                    && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    // The status at the time the result arrives decides: waiting replaces the
                    // single pickup route, running adds a leg.
                    if ("WAITSTART".equals(taskBean.getOrderCarStatus())) {
                        showRouteResult(result);    // 绘制路线
                    } else if ("START".equals(taskBean.getOrderCarStatus())) {
                        drawRouteOverlay(result);
                    }
                } else {
                    // Any error shows a route-planning toast.
                    CommonUtils.showToast(RentTaskExecutedActivity.this, R.string.driver_task_a_route_plan_search);
                }
                mSearch.destroy();
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {}

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {}
        });

        // Both ends are given as coordinates.
        final PlanNode startNode = PlanNode.withLocation(from);
        final PlanNode endNode = PlanNode.withLocation(to);
        mSearch.drivingSearch(new DrivingRoutePlanOption().from(startNode).to(endNode));
    }

    //////////////////////////////////////////////////////////////////
    //                    点击事件区域分割线                        //
    //////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        // The start button needs a location fix, whose coordinates are sent with the start
        // request; otherwise a hint toast is shown.
        if (v.getId() == R.id.start_task_btn) {

            // 是否存在本地定位信息
            if (currentLocation != null) {
                // 开始任务
                startTask();
            } else {
                CommonUtils.showToast(this, R.string.task_start_hint);
            }
        } else if (v.getId() == R.id.acitionbar_right_title) {
            // The details page is told to show the call line when the product type is
            // "ONLINE_CAR_SERVICE".
            boolean isCallPermotToShowLine = taskBean != null && "ONLINE_CAR_SERVICE".equals(taskBean.getOrderBaseDTO().getProductType());
            RentOrderDetailActivity.start(this, taskBean, true, isCallPermotToShowLine, "", false, true);
        } else if(v.getId() == R.id.to_finish_btn) {
            // The finish page gets the task ids, start time and the static callback.
            RentDriverTaskEndSubmitActivity.start(this, taskPosition, taskBean.getOrderBaseDTO().getOrderId(), taskBean.getOrderBaseDTO().getOrderSn(), taskBean.getOrderCarId(), taskBean.getStartTime(), pendingCallback);
        } else if(v.getId() == R.id.iv_travel_log) {
            // Opens the travel log for this order car and order.
            RentTravelLogMainActivity.start(this, taskBean.getOrderCarId(), taskBean.getOrderId());
        } else if(v.getId() == R.id.top_up_place) {
            // Address taps navigate to the geocoded pickup or drop-off.
            planRouteToUpPlace(upOrderAddress);
        } else if(v.getId() == R.id.top_down_place) {
            planRouteToDownPlace(downOrderAddress);
        }
    }

    /**
     * 查看上车点路线规划
     */
    private void planRouteToUpPlace(DriverTaskBean.OrderBaseDTOBean.UpOrderAddressDTOBean upOrderPlaceBean) {
        // Needs the fix, the pickup object, its geocoded coordinates and a current city; otherwise
        // a failure toast is shown.
        if (currentLocation == null || upOrderPlaceBean == null || upLatLng == null || TextUtils.isEmpty(
            currentCity)) {
            showToast(R.string.driver_task_a_route_plan_search_fail);
            return;
        }

        // Numeric variant of the navigator, with the pickup address as the label.
        ThirdPartyNavigator.create(this).navigateToLatLng(
            currentLocation.latitude,
            currentLocation.longitude,
            currentCity,
            upLatLng.latitude,
            upLatLng.longitude,
            upOrderPlaceBean.getAddress());
    }

    /**
     * 查看下车点路线规划
     */
    private void planRouteToDownPlace(DriverTaskBean.OrderBaseDTOBean.DownOrderAddressDTOBean downOrderPlaceBean) {
        // Same checks as the pickup tap, with downLatLng from the mode-1 geocode.
        if (currentLocation == null || downOrderPlaceBean == null || downLatLng == null || TextUtils.isEmpty(
            currentCity)) {
            showToast(R.string.driver_task_a_route_plan_search_fail);
            return;
        }

        // Numeric variant of the navigator, with the drop-off address as the label.
        ThirdPartyNavigator.create(this).navigateToLatLng(
            currentLocation.latitude,
            currentLocation.longitude,
            currentCity,
            downLatLng.latitude,
            downLatLng.longitude,
            downOrderPlaceBean.getAddress());
    }

    /**
     * Shared with StopoverAdapter; it is a field so the end page can pass it in when it builds the
     * list.
     */
    private View.OnClickListener viaClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The adapter stores the row index in the tag; it indexes viaAddresses.
            int position = (Integer) v.getTag();
            OrderAddressBean bean = viaAddresses.get(position);
            // A point without both coordinates is geocoded in mode 2, which navigates on success;
            // otherwise navigation uses its stored lat/lng.
            if(JsonUtils.isBlank(bean.getLat()) || JsonUtils.isBlank(bean.getLng())) {
                geocodeAddress(bean.getAddress(), 2, bean);
            } else {
                planRouteToAddress(bean, false);
            }
        }
    };

    /*
     * 开始任务
     */
    private void startTask() {
	    // Only when config has set both show flags to "NO" is the start posted at once; with the
	    // defaults the dialog is shown.
	    if ("NO".equals(picShowFlag) && "NO".equals(meterShowFlag)) {
		    Map<String, Object> params = new HashMap<>();
		    // Start request: order ids, the current fix and version "2".
		    params.put("orderId", taskBean.getOrderBaseDTO().getOrderId());
		    params.put("orderSn", taskBean.getOrderBaseDTO().getOrderSn());
		    params.put("orderCarId", taskBean.getOrderCarId());
		    params.put("startLng", currentLocation.longitude + "");
		    params.put("startLat", currentLocation.latitude + "");
		    params.put("newVersion", "2");

		    HttpRequestTask2 task = new HttpRequestTask2(this, null);
		    task.setRequestType(0);

		    task.setCallback(new HttpRequestTask2.RequestCallback() {
			    @Override
			    public void onResult(Map<String, Object> data, Map<String, String> header) {
				    try {
					    // A missing "result" or "message" throws on toString and ends in the
					    // data_exception toast.
					    String result = data.get("result").toString();
					    String message = data.get("message").toString();

					    if ("success".equals(result)) {
						    // Set before the page swap so later route results are drawn as
						    // running-task legs.
						    taskBean.setOrderCarStatus("START");
						    // The end page sets viaAddresses, which planViaRoute reads next, so
						    // this order is needed.
						    showEndPage();
						    planViaRoute();

						    // 通知列表修改状态
						    if (taskPosition != -1) {
							    // The list page is updated by broadcast when the task came from a
							    // list position; a position of -1 posts ConfiemTaskEvent instead.
							    Intent intent = new Intent("com.obvoto.careasy.taskstart.action");
							    intent.putExtra("status", "START");
							    intent.putExtra("id", taskBean.getOrderBaseDTO().getOrderId());
							    intent.putExtra("position", taskPosition);
							    RentTaskExecutedActivity.this.sendBroadcast(intent);
						    } else {
							    ConfiemTaskEvent event = new ConfiemTaskEvent();
							    EventBus.getDefault().post(event);
						    }

						    // The caller is told the first step has finished.
						    if (pendingCallback != null) {
							    pendingCallback.onFirstStep();
						    }
					    } else {
						    // A non-success result shows the server's message and the page stays
						    // unchanged.
						    showToast(message);
					    }
				    } catch (Exception e) {
					    Log.e("TaskExecutedActivity", "postFormComplete: ", e);
					    showToast(R.string.data_exception);
				    }
			    }
		    });

		    task.execute( ApiUrls.mobileOrderCarStartUrl, params);
	    }
		else {
	        View view = View.inflate(this, R.layout.car_easy_driver_task_start_task_dialog, null);
			// The dialog is built from the inflated view with width and height ratios 1.0 and 0.5.
			startTaskDialog = CommonUtils.createDialog(this, view, 1.0f, 0.5f);

		    ImageView cancelIv = (ImageView) view.findViewById(R.id.cancel_iv);
		    final EditText currentStopwatchNumber = (EditText) view.findViewById(R.id.current_stopwatch_number);
			// The meter field's input is limited by EditTextLimits.decimalInputFilter with 7 and
			// 2.
			currentStopwatchNumber.setFilters(EditTextLimits.decimalInputFilter(currentStopwatchNumber, 7, 2));
		    final NoScrollGridView picgridview = (NoScrollGridView) view.findViewById(R.id.picgridview);
		    LinearLayout showmabView = (LinearLayout) view.findViewById(R.id.showmabView);
		    LinearLayout showPicView = (LinearLayout) view.findViewById(R.id.showPicView);
		    TextView picNumTv = (TextView) view.findViewById(R.id.pic_num_tv);
			TextView mbAlertView = (TextView) view.findViewById(R.id.showMbAlertView);
		    // The last meter reading from config is prefilled when present.
		    if (!JsonUtils.isNullOrBlank(latestEndWatch)) {
			    currentStopwatchNumber.setText(StringDisplayUtil.nullToEmpty(latestEndWatch));
		    }

		    // Photo and meter sections are hidden separately by their show flags; the meter alert
		    // text follows the meter flag.
		    if ("NO".equals(picShowFlag)) {
			    showPicView.setVisibility(View.GONE);
		    } else {
			    showPicView.setVisibility(View.VISIBLE);
		    }

		    if ("NO".equals(meterShowFlag)) {
			    showmabView.setVisibility(View.GONE);
				mbAlertView.setVisibility(View.GONE);
		    } else {
			    showmabView.setVisibility(View.VISIBLE);
				mbAlertView.setVisibility(View.VISIBLE);
		    }
		    BigButton sure = (BigButton) view.findViewById(R.id.mid_btn_sure);

		    picNumTv.setText(com.obvoto.careasy.drivermissionmodule.R.string.drivermission_pic_count_hint);
		    // The photo grid uploads selected images; their uploaded paths are read on confirm.
		    final ImageSelector imageSelectorPlus = ImageSelector.create(this, picgridview, 10, R.drawable.car_easy_photo_add_normal);
		    cancelIv.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
				    startTaskDialog.dismiss();
			    }
		    });
		    sure.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
				    // Confirm is blocked while any image is still uploading.
				    if(imageSelectorPlus.isUploading()) {
					    CommonUtils.showMessage(RentTaskExecutedActivity.this, getString(R.string.upload_not_finished));
					    return;
				    }
				    List<SingleImage> picList = imageSelectorPlus.getSelectedImages();
				    // Uploaded paths are joined with commas, e.g. three images give "p1,p2,p3"; no
				    // images give an empty string.
				    StringBuilder fileNamePicBuilder = new StringBuilder();
				    if (null != picList && picList.size() > 0) {
					    int picSize = picList.size();
					    for (int i = 0; i < picSize; i++) {
						    fileNamePicBuilder.append(picList.get(i).getUploadedPath());
						    if (i < picSize - 1) {
							    fileNamePicBuilder.append(",");
						    }
					    }
				    }

				    // A required meter reading must be present, parse as a number and be above
				    // zero: "12.5" passes, "0" and "-3" are rejected, "abc" shows the invalid
				    // toast.
				    if ("YES".equals(meterRequiredFlag)) {
					    String currentStopwatchNumberTxt = currentStopwatchNumber.getText().toString().trim();
					    if(TextUtils.isEmpty(currentStopwatchNumberTxt)) {
						    showToast(getString(R.string.inputplease) + getString(R.string.carmabiaoshustr));
						    return;
					    }
						try {
							double startWatch = Double.parseDouble(currentStopwatchNumberTxt);
							if(startWatch <= 0) {
								showToast(getString(R.string.carmabiaoshustr_over_zero));
								return;
							}
						} catch (NumberFormatException e) {
							showToast(getString(R.string.carmabiaoshustr_invalid));
							e.printStackTrace();
							return;
						}
				    }
				    // Required photos need at least one uploaded path.
				    if ("YES".equals(picRequiredFlag)) {
					    if (TextUtils.isEmpty(fileNamePicBuilder.toString())) {
						    showToast(getString(R.string.please_upload_image));
						    return;
					    }
				    }

				    Map<String, Object> params = new HashMap<>();
				    // Only shown fields are sent; a shown but optional meter reading may be sent
				    // empty.
				    if ("YES".equals(picShowFlag)) {
					    params.put("startWatchPicStr", fileNamePicBuilder.toString());
				    }

				    if ("YES".equals(meterShowFlag)) {
					    params.put("startWatch", currentStopwatchNumber.getText().toString().trim());
				    }
				    // The rest matches the direct start request.
				    params.put("orderId", taskBean.getOrderBaseDTO().getOrderId());
				    params.put("orderSn", taskBean.getOrderBaseDTO().getOrderSn());
				    params.put("orderCarId", taskBean.getOrderCarId());
				    params.put("startLng", currentLocation.longitude + "");
				    params.put("startLat", currentLocation.latitude + "");
				    params.put("newVersion", "2");

				    HttpRequestTask2 task = new HttpRequestTask2(RentTaskExecutedActivity.this, null);
				    task.setRequestType(0);

				    task.setCallback(new HttpRequestTask2.RequestCallback() {
					    @Override
					    public void onResult(Map<String, Object> data, Map<String, String> header) {
						    // The dialog closes after any answer, successful or not.
						    startTaskDialog.dismiss();
						    try {
							    String result = data.get("result").toString();
							    String message = data.get("message").toString();

							    if ("success".equals(result)) {
								    // Same success steps as the direct path: status, page swap,
								    // via route, list notice and callback.
								    taskBean.setOrderCarStatus("START");
								    showEndPage();
								    // 绘制途经路线
								    planViaRoute();

								    // 通知列表修改状态
								    if (taskPosition != -1) {
									    Intent intent = new Intent("com.obvoto.careasy.taskstart.action");
									    intent.putExtra("status", "START");
									    intent.putExtra("id", taskBean.getOrderBaseDTO().getOrderId());
									    intent.putExtra("position", taskPosition);
									    RentTaskExecutedActivity.this.sendBroadcast(intent);
								    } else {
									    ConfiemTaskEvent event = new ConfiemTaskEvent();
									    EventBus.getDefault().post(event);
								    }

								    if (pendingCallback != null) {
									    pendingCallback.onFirstStep();
								    }
							    } else {
								    // A non-success result shows the server's message.
								    showToast(message);
							    }
						    } catch (Exception e) {
							    Log.e("TaskExecutedActivity", "postFormComplete: ", e);
							    showToast(R.string.data_exception);
						    }
					    }
				    });

				    task.execute( ApiUrls.mobileOrderCarStartUrl, params);
			    }
		    });
	    }
    }

    /**
     * 加载任务开始时所填数据的配置
     */
    private void loadTaskAttrs() {
	    // Asks the end-task confirm URL for this order car's config with version "4".
	    Map<String, Object> params = new HashMap<>(12);
	    params.put("newVersion", "4");
	    params.put("orderCarId", taskBean.getOrderCarId());
	    HttpRequestTask2 task = new HttpRequestTask2(this, null);
	    task.setRequestType(0);

	    task.setCallback(new HttpRequestTask2.RequestCallback() {
		    @Override
		    public void onResult(Map<String, Object> data, Map<String, String> header) {
			    try {
				    // A non-success result changes nothing, and the flags keep their current
				    // values.
				    String result = data.get("result").toString();
				    String message = data.get("message").toString();

				    if ("success".equals(result)) {
					    // The "model" object holds "list", "uploadImgCnfMap" and, when present,
					    // "latestEndWatch".
					    Map<String, Object> masterObj = JsonUtils.parseMap(data.get("model").toString());
					    String endConfirmListStr = masterObj.get("list").toString();
					    TypeToken<List<DriverTaskAddAttrsBean>> typeToken = new TypeToken<List<DriverTaskAddAttrsBean>>() {};
					    // The attribute list is parsed with a Gson type token so the meter flags
					    // can be looked up below.
					    driverTaskAddAttrs = JsonUtils.fromJson(endConfirmListStr, typeToken);
					    String uploadImgCnfMap = masterObj.get("uploadImgCnfMap").toString();
					    if(masterObj.containsKey("latestEndWatch")) {
						    latestEndWatch = masterObj.get("latestEndWatch").toString();
					    }
					    Map<String, Object> pictureMap = JsonUtils.parseMap(uploadImgCnfMap);
					    if(pictureMap != null) {
						    // When "isRequire" is present both photo flags are read from the map;
						    // otherwise the photo defaults are set again.
						    if (pictureMap.get("isRequire") != null) {
							    picRequiredFlag = (String) pictureMap.get("isRequire");
							    picShowFlag = (String) pictureMap.get("isShow");
						    } else {
							    picRequiredFlag = "NO";
							    picShowFlag = "YES";
						    }
					    } else {
						    picRequiredFlag = "NO";
						    picShowFlag = "YES";
					    }
					    // 读取“码表数”相关要求
					    meterRequiredFlag = DriverTaskUtils.getRequireByDesc(driverTaskAddAttrs, getString(R.string.carmabiaoshustr));
					    meterShowFlag = DriverTaskUtils.getShowByDesc(driverTaskAddAttrs, getString(R.string.carmabiaoshustr));
				    }
			    } catch (Exception e) {
				    Log.e("TaskExecutedActivity", "postFormComplete: ", e);
				    showToast(R.string.data_exception);
			    }
		    }
	    });
		String url = ApiUrls.endTaskConfirmListUrl;
	    task.execute( url, params);
    }
}
