/*
 * Runs one rental driving task as a step-by-step screen over a Baidu map, in a three-step or
 * four-step flow chosen by CarEasyApplication.appMode. The orderServiceStatus string is the shared
 * state: on create it picks which panels, button text and map route to show, and each tap on the
 * bottom button posts to a server URL and, when the reply's result is "success", advances the
 * status and animates to the next panel. Location fixes arrive every 5000 ms; the first one places
 * the pickup, destination and stopover markers and asks for a driving route. A separate request
 * loads the attribute configuration that the final submit form validates before it posts fees,
 * photos, signatures and remarks. Progress is reported through static callbacks that
 * startExecuteTask stores before the activity starts.
 */
package com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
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
import com.baidu.mapapi.map.OverlayOptions;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.ConfiemTaskEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.callback.StepCallback;
import com.obvoto.careasy.baselib.gongwu.rentplatform.callback.PositionCallback;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.ResultCallback;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.ThirdPartyNavigator;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.activity.MissedMealsFeeActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.anim.ButtonAnimConfig;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.anim.ButtonAnimator;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.bean.DriverTaskBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.bean.OrderAddressBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.location.LocationTracker;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverMissMeal;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverTaskAddAttrsBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.order.MealFeeCalculator;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.order.VirtualPhoneDialer;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.executor.BackgroundExecutor;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.FileUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.MapMarkerManager;
import com.obvoto.careasy.baselib.library.utils.OrderGroupHelper;
import com.obvoto.careasy.baselib.library.utils.PermissionHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.DrawableTextView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.baselib.view.RouteOverlay;
import com.obvoto.careasy.baselib.view.WritePaintView1;
import com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.adapter.NewFourThreeDriverTaskAddAttrsAdapter;
import com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.adapter.OrderAddressAdapter;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.activity.RentConfirmTaskActivity;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.fee.DriverTaskUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 执行任务activity
 */
public class ExecuteTaskActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMapClickListener,
        BaiduMap.OnMarkerClickListener, PositionCallback {

    /**
     * Created in initViews and used to get work back onto the main thread: location moves posted
     * from the background executor and the scroll after opening the signature area. onDestroy
     * removes all its pending callbacks so none of them touch views after the screen is gone.
     */
    private Handler handler;
    /**
     * 首页服务状态
     * <p>
     * NULL:未开始
     * <p>
     * NO_SERVICE:未出车
     * <p>
     * READY_SERVICE:行车准备
     * <p>
     * SERVICING:开始服务
     * <p>
     * END_SERVICE:结束服务
     */
    private String orderServiceStatus;
    // 头部
    private RelativeLayout topLayout;
    // 未出车的情况下，任务列表
    private LinearLayout startMissionTopLayout;
    /**
     * Car picture, filled by fillCarAndOrderInfo only on the not-started path: Glide loads the
     * image URL when one is given, otherwise the default car icon is set.
     */
    private ImageView carPicImage;
    /**
     * Order number line; fillCarAndOrderInfo shows the snno string on its own when the order
     * number is empty or the literal "null", and the string followed by the number otherwise.
     */
    private AlwaysMarqueeTextView orderSnText;
    /**
     * Text built from car colour and brand in fillCarAndOrderInfo; either part may be missing, in
     * which case only the other one is shown.
     */
    private TextView carTypeText;
    private TextView carNoText;
    /**
     * List that shows showAddressList through stopoverAdapter, so it holds either just the first
     * stopover or all of them, depending on the toggle.
     */
    private NoScrollListView stopoverListView;
    /**
     * Expand/collapse icon for the stopover list; fillPlaceData makes it INVISIBLE when the order
     * has no stopovers, which keeps its space in the layout but hides it.
     */
    private ImageView stopoverToggleImage;
    /**
     * Only created when the order has at least one stopover; stopoverShowOrHide checks it for null
     * before toggling.
     */
    private OrderAddressAdapter stopoverAdapter;
    /**
     * Full stopover list from the order, as returned by the server; showAddressList holds the part
     * of it that the list view is currently displaying, and showStopoversOnMap puts markers for it
     * on the map.
     */
    private List<OrderAddressBean> viaOrderAddressList;
    /**
     * Pickup address object, set by fillPlaceData; the map chain, the route search and the
     * navigation button all return early while it is null, so statuses that skip fillPlaceData
     * show no places on the map.
     */
    private DriverTaskBean.OrderBaseDTOBean.UpOrderAddressDTOBean upOrderAddress;
    /**
     * Destination address object, also set by fillPlaceData; showDownPlaceOnMap places it and the
     * pickup-to-destination route needs it.
     */
    private DriverTaskBean.OrderBaseDTOBean.DownOrderAddressDTOBean downOrderAddress;
    // 中部
    private RelativeLayout middleRelativeLayout;
    /**
     * Middle panel shown before the task starts, holding the start time and pickup address; it is
     * measured for the animations and fades out when the task starts.
     */
    private LinearLayout startMissionMiddleLayout;
    private TextView startArriveTimeText;
    private TextView startUseCarPlaceText;
    /**
     * Passenger name view in the not-started panel; tapping it calls callUser, and it is hidden
     * when no user name is known.
     */
    private DrawableTextView userText;
    private DrawableTextView userNameText;
    // 距离出发地
    private TextView pickUpDistanceText;
    /**
     * Shows the estimated driving time to the pickup point, formatted by DateUtils.formatDuration
     * from the route result.
     */
    private TextView pickUpTimeText;
    // 到达上车地点
    private RelativeLayout arriveUpPlaceLayout;
    private TextView arriveStartTimeText;
    private TextView arriveUpPlaceText;
    // 行驶中
    private LinearLayout withPassengerTopLayout;
    /**
     * Inner part of the with-passenger header; its measured height ends up in withPassengerHeight,
     * which the top panel animates to when the task starts.
     */
    private RelativeLayout withPassengerTopRelativeLayout;
    /**
     * Pickup address in the header, written by fillPlaceData only when the address is present and
     * not the literal "null".
     */
    private TextView topUpPlaceText;
    /**
     * Destination address in the header, written by fillPlaceData under the same empty and "null"
     * checks.
     */
    private TextView topDownPlaceText;
    /**
     * Middle panel shown while the passenger is being carried; tapping it is routed to onClick but
     * matches no handled id.
     */
    private LinearLayout withPassengerMiddleLayout;
    private TextView withPassengerNameText;
    // 到达目的地
    private LinearLayout arriveDestinationLayout;
    // 底部按钮
    private TextView bottomButton;
    // 任务完成
    private LinearLayout submitLayout;
    // 动画效果使用高度
    /**
     * 未出车
     */
    private int startMissionTopHeight;
    /**
     * 行驶中
     */
    private int withPassengerHeight;
    /**
     * 未出车
     */
    private int startMissionMiddleHeight;
    /**
     * 到达上车地点
     */
    private int arriveLayoutHeight;
    /**
     * 行驶中
     */
    private int withPassengerMiddleHeight;
    /**
     * 到达目的地
     */
    private int arriveDestinationHeight;
    /**
     * 提交任务
     */
    private int submitLayoutHeight;
    /**
     * Map controller taken from mapView in initMap; every marker, route overlay and info window is
     * added to it, and clearMapAndLocate wipes them all at once.
     */
    private BaiduMap baiduMap;
    /**
     * Location source started in initMap with a 5000 ms scan span and stopped in onDestroy; each
     * fix is delivered to locationListener.
     */
    private LocationTracker locationRequester;
    /**
     * Photo picker for the final submit panel; the start-task dialogs build their own local
     * selectors, so photos picked there are not part of this one.
     */
    private ImageSelector photoSelector;

    // 添加属性
    private RecyclerView addAttrsRecyclerView;
    /**
     * Created only by initAddAttrsList, which runs once the status reaches END_SERVICE;
     * submitTaskCompletion refuses to submit while it is still null.
     */
    private NewFourThreeDriverTaskAddAttrsAdapter addAttrsAdapter;
    /**
     * Attribute configuration from loadTaskExtras; after the task-mile and note entries are
     * removed from it, it feeds both the adapter and the show/require checks during submit.
     */
    private List<DriverTaskAddAttrsBean> addAttrsList;

    /**
     * Submit button of the final panel; its click listener is attached only by enableSubmitButton.
     */
    private BigButton submitButton;
    /**
     * 开始服务dialog
     */
    private Dialog startTaskDialog;
    /**
     * 任务里程
     */
    private LinearLayout taskMileLayout;
    private TextView taskMilesText;
    private View taskMileLineView;
    private ImageView checkImage;
    /**
     * 任务里程dialog
     */
    private Dialog taskMileDialog;
    /**
     * Preferences file "user_info_car"; the chat helper reads from it whether driver/passenger
     * chat is allowed.
     */
    private SharedPreferences userInfoPrefs;
    /**
     * Read by initPrefs, which onCreate runs before initViews because initViews uses this flag to
     * show or hide both chat icons.
     */
    private boolean chatEnabled;

    /**
     * Missed-meal settings: first taken from the server's driverMissMealCnfDTO in loadTaskExtras,
     * then replaced by the result returned from MissedMealsFeeActivity, and finally read when the
     * task is submitted.
     */
    DriverMissMeal missMeal;
    /**
     * Last end reading returned by loadTaskExtras; the start-task dialogs prefill their input with
     * it when it is not null or empty.
     */
    private String latestEndWatch;
    /**
     * Photo section of the submit panel, hidden in loadTaskExtras when photoVisibleFlag is empty.
     */
    private LinearLayout picLayout;
    /**
     * Driver note section of the submit panel, hidden in loadTaskExtras when its show flag is
     * empty.
     */
    private LinearLayout noteLayout;

    private final int codeMinusOne = -1;
    private final int codeMinusTwo = -2;
    private final int codeMinusThree = -3;
    /**
     * Value of the jiayoufeistr attribute at submit time, put in the request and in the
     * end-of-task broadcast.
     */
    private String fuelFee;
    /**
     * 按钮的出现，消失相关的方法类
     */
    ButtonAnimator buttonStyler = new ButtonAnimator();
    /**
     * Chat icon in the not-started panel; initViews shows it only when chatEnabled is set.
     */
    private ImageView chatImage;
    /**
     * Chat icon in the with-passenger header, with the same visibility rule and the same click
     * handling as chatImage.
     */
    private ImageView chatEndImage;

    /**
     * 订单基础信息
     */
    private DriverTaskBean.OrderBaseDTOBean orderBase;
    /**
     * 记录用户的真实姓名
     */
    private String userRealName;
    /**
     * 记录用户的手机号
     */
    private String userPhone;
    /**
     * 记录是否存在需要服务的用户
     */
    private boolean hasUserName = false;
    /**
     * 记录订单的类型
     */
    private String productType;

    /**
     * 记录订单的所有信息
     */
    private DriverTaskBean taskBean;
    /**
     * 待显示的经停点地址
     */
    private List<OrderAddressBean> showAddressList = new ArrayList<OrderAddressBean>();
    /*手写属性*/
    private TextView driverClearText;
    private TextView userClearText;
    /**
     * Driver signature pad; at submit its cached bitmap is saved to a file only when getFlag
     * reports that something was drawn.
     */
    private WritePaintView1 driverHandWriteView;
    private WritePaintView1 userHandWriteView;
    /**
     * Signature bitmaps taken from the pads at submit time; they are recycled after a successful
     * submit and again in onDestroy when they are not null.
     */
    private Bitmap driverHandBitmap;
    private Bitmap userHandBitmap;
    /**
     * Wrapper for the signature switch; initViews hides it in both outcomes of the city check.
     */
    private LinearLayout handWriteSwitchLayout;

    /*相关图片的拼接字符串*/
    private String driverHandImagePath;
    /**
     * File path of the saved passenger signature, or "" when the pad was left blank; sent as
     * useCarPersonHandSign.
     */
    private String userHandImagePath;

    // 是否需要上传图片
    private String photoRequiredFlag = "";
    // 是否显示上传图片
    private String photoVisibleFlag = "YES";

    // 是否需要上传表示数
    private String odometerRequired = "";
    // 是否显示表示数
    private String odometerVisibleFlag = "YES";
    // 是否上传任务里程
    private String taskMileFlag = "";

    // 司机留言是否必填
    private String driverNote = "";
    // 是否显示司机留言
    private String noteRequired = "YES";

    // 添加空布局
    private boolean hasFeeAttrs;
    /**
     * Empty-state view, shown by loadTaskExtras only when the attribute list is all hidden and the
     * photo, task-mile and note flags are all empty.
     */
    private LinearLayout showNullLayout;
    /*
    提交任务时输入的表示数
     */
    private String mileageInput;

    /**
     * City and address text of the latest location fix; the geocoding calls need the city, and the
     * navigation button needs the address.
     */
    private String locationCity;
    private String locationAddress;
    /**
     * Pickup coordinates, taken from the order's lat/lng strings or from geocoding the address;
     * searchRouteToUpPlace and both route searches depend on them.
     */
    private LatLng upLatLng;
    /**
     * Destination coordinates, set by showDownPlaceOnMap either from the order's strings or from
     * geocoding, and used as the end point of the pickup-to-destination route.
     */
    private LatLng downLatLng;

    /**
     * Static because an Intent cannot carry callback objects; startExecuteTask overwrites both
     * callbacks on each launch, so the most recent launch's callbacks are the ones used.
     */
    private static StepCallback stepCallback;
    private static ResultCallback threeOrFourCallback;

    /**
     * Entry point for callers: the task goes into the Intent as the Parcelable extra "taskBean",
     * and the callbacks are put in static fields that the success handlers and notifyResult read
     * later.
     */
    public static void startExecuteTask(Context context, DriverTaskBean taskBean,
                                        ResultCallback threeOrFourCallback, StepCallback stepCallback) {
        Intent intent = new Intent(context, ExecuteTaskActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("taskBean", taskBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ExecuteTaskActivity.threeOrFourCallback = threeOrFourCallback;
        ExecuteTaskActivity.stepCallback = stepCallback;
    }

    /**
     * The order of steps matters: the route flag is read before any marker is drawn, initActionBar
     * fills the user fields that the fill methods read, and initPrefs sets chatEnabled before
     * initViews uses it. initShowByOrderServiceStatus sets the address fields that the map chain
     * needs before initMap starts location updates, and loadTaskExtras runs as an asynchronous
     * request whose flags stay at their defaults until its reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drivermission_car_easy_driver_task_version_a_execute_task);
        readRouteVisibility();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            taskBean = bundle.getParcelable("taskBean");
        }

        // When there is no extra, an empty bean is used so the getters below do not run on null;
        // with no order data the screen falls into the not-started state.
        if (taskBean == null) {
            taskBean = new DriverTaskBean();
        }

        // An empty status or the literal "null" is turned into "NULL", which every status check
        // treats as not started.
        if ((TextUtils.isEmpty(taskBean.getOrderCarServiceStatus())) || ("null".equals(taskBean.getOrderCarServiceStatus()))) {
            taskBean.setOrderCarServiceStatus("NULL");
        }

        orderServiceStatus = taskBean.getOrderCarServiceStatus();

        initActionBar();
        initPrefs();
        initViews();
        loadTaskExtras();

        initShowByOrderServiceStatus();
        updateAnimationHeights();
        initMap();
    }

    /**
     * When false, no start, destination or stopover markers are added and route overlays are built
     * but not drawn.
     */
    private boolean routeVisible = true;

    /**
     * Reads enableHideDriverRoutePlan from "user_info_car": "YES" hides markers and routes, while
     * a blank value or any other value shows them. For example, "NO" or "" both leave routeVisible
     * true.
     */
    private void readRouteVisibility() {
        String routeVisibleStr = CommonUtils.getSharedPrefs(this, "user_info_car").getString("enableHideDriverRoutePlan", "");
        if (JsonUtils.isBlank(routeVisibleStr)) {
            routeVisible = true;
        } else {
            routeVisible = TextUtils.equals("YES", routeVisibleStr) ? false : true;
        }
    }

    /**
     * Reads the chat permission in initPrefs and sends the chat-group request from both chat
     * icons.
     */
    private OrderGroupHelper chatHelper = new OrderGroupHelper();

    private void initPrefs() {
        userInfoPrefs = CommonUtils.getSharedPrefs(this, "user_info_car");
        chatEnabled = chatHelper.isDriverPassengerAuthEnabled(userInfoPrefs);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * MapView has to be told about the activity lifecycle, so onResume, onPause and onDestroy are
     * passed on to it.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Releases everything this screen owns, in this order: the map view, the location tracker, and
     * the marker helper (reset on the background executor when one exists). It also drops pending
     * handler posts so no queued map move runs later, recycles the signature bitmaps and dismisses
     * open dialogs, which would otherwise outlive the window.
     */
    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        locationRequester.stop();
        // The executor may not exist yet, because the location listener only starts it lazily; in
        // that case the marker helper is not reset.
        if (BackgroundExecutor.executor != null) {
            BackgroundExecutor.executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mapHelper != null) {
                        mapHelper.reset();
                    }
                }
            });
        }

        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        if (driverHandBitmap != null) {
            driverHandBitmap.recycle();
        }

        if (userHandBitmap != null) {
            userHandBitmap.recycle();
        }

        if (startTaskDialog != null) {
            startTaskDialog.dismiss();
            startTaskDialog = null;
        }
        if (taskMileDialog != null) {
            taskMileDialog.dismiss();
            taskMileDialog = null;
        }
        // The result callback is cleared only when the activity is really finishing, so a destroy
        // caused by something like a configuration change keeps it for the next instance.
        if (isFinishing() && threeOrFourCallback != null) {
            threeOrFourCallback = null;
        }
        super.onDestroy();
    }

    /**
     * Action bar button showing the passenger name; it is assigned only when getActionBar returns
     * a bar, and tapping it calls callUser.
     */
    private DrawableTextView mRightTitleButton;

    /**
     * 初始化actionBar
     */
    private void initActionBar() {
        // hasUserName, userRealName, userPhone and productType are filled only inside this block,
        // so when there is no action bar they keep their defaults and the passenger name views
        // stay hidden. Only the first entry of the order's user list is read.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.car_easy_driver_task_version_a_exe_action_bar);
            ((TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title)).setText(getResources().getString(R.string.currenttask));

            mRightTitleButton = (DrawableTextView) actionBar.getCustomView().findViewById(R.id.actionbar_right_title);
            mRightTitleButton.setOnClickListener(this);

            // 该订单类型
            orderBase = taskBean.getOrderBaseDTO();
            if (orderBase == null) {
                hasUserName = false;
                mRightTitleButton.setVisibility(View.GONE);
            } else {
                if (orderBase.getOrderUserList() == null) {
                    hasUserName = false;
                    mRightTitleButton.setVisibility(View.GONE);
                } else {
                    DriverTaskBean.OrderUserBean userBean = orderBase.getOrderUserList().get(0);
                    userRealName = userBean.getUserRealName();
                    productType = orderBase.getProductType();
                    // An empty name or the literal "null" counts as no passenger: the title button
                    // is hidden and the name views are hidden later in fillCarAndOrderInfo.
                    if (TextUtils.isEmpty(userRealName) || "null".equals(userRealName)) {
                        hasUserName = false;
                        mRightTitleButton.setVisibility(View.GONE);
                    } else {
                        hasUserName = true;
                        mRightTitleButton.setText(userRealName);
                    }
                    userPhone = userBean.getUserPhone();
                }
            }

            // The back arrow calls notifyResult(true), which reports the status and then calls
            // onBackPressed; that override reports once more with false while the screen closes.
            Button backBtn = (Button) actionBar.getCustomView().findViewById(R.id.btn_title_back);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyResult(true);
                }
            });

            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }
    }

    /**
     * 加载控件
     */

    private void initViews() {
        // The handler is created before any view lookup, because location fixes and signature
        // toggles post to it.
        handler = new Handler();
        showNullLayout = (LinearLayout) findViewById(R.id.showNullView);

        mapView = (MapView) findViewById(R.id.mapView);

        // 头部
        topLayout = (RelativeLayout) findViewById(R.id.top);
        // An empty listener makes the panel clickable, so taps on it are consumed there instead of
        // passing to views behind it; the middle and submit panels use the same pattern.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        startMissionTopLayout = (LinearLayout) findViewById(R.id.start_mission_top);
        carPicImage = (ImageView) findViewById(R.id.car_pic);
        orderSnText = (AlwaysMarqueeTextView) findViewById(R.id.order_sn);
        carTypeText = (TextView) findViewById(R.id.car_type);
        carNoText = (TextView) findViewById(R.id.car_no);
        ((TextView) findViewById(R.id.detail)).setOnClickListener(this);
        topUpPlaceText = (TextView) findViewById(R.id.top_up_place);
        topDownPlaceText = (TextView) findViewById(R.id.top_down_place);

        // 经停点列表
        stopoverListView = (NoScrollListView) findViewById(R.id.stopover_list_view);
        stopoverToggleImage = (ImageView) findViewById(R.id.stopover_show_or_hide_button);
        stopoverToggleImage.setOnClickListener(this);

        // 额外属性
        addAttrsRecyclerView = (RecyclerView) findViewById(R.id.lv_addAttrs);

        middleRelativeLayout = (RelativeLayout) findViewById(R.id.middle_relative);
        middleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // 中部
        startMissionMiddleLayout = (LinearLayout) findViewById(R.id.start_mission_middle);
        startMissionMiddleLayout.setOnClickListener(this);
        startArriveTimeText = (TextView) findViewById(R.id.start_arrive_time);
        startUseCarPlaceText = (TextView) findViewById(R.id.start_use_car_place);

        userText = (DrawableTextView) findViewById(R.id.user);
        chatImage = (ImageView) findViewById(R.id.iv_chat);
        if (chatEnabled)
            chatImage.setVisibility(View.VISIBLE);
        else
            chatImage.setVisibility(View.GONE);
        // Picks the first argument of the chat-group request by order type: an ONLINECAR order
        // sends its deploySign, other orders send the current organisation id in gov mode and the
        // current user id otherwise. The order number is always the second argument, and with no
        // order base both values are empty strings.
        chatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DriverTaskBean.OrderBaseDTOBean orderBase = taskBean.getOrderBaseDTO();
                String orderSn = "";
                String orderType = "";
                String orderId = "";
                if (orderBase != null) {
                    orderType = orderBase.getOrderType();
                    orderSn = orderBase.getOrderSn();
                    orderId = orderBase.getDeploySign();
                }

                if ("ONLINECAR".equals(orderType)) {
                    chatHelper.sendOrderGroupRequest(ExecuteTaskActivity.this, orderId, orderSn);
                } else {
                    if (CommonUtils.isGovMode()) {
                        chatHelper.sendOrderGroupRequest(ExecuteTaskActivity.this, ApiUrls.currentOrganId, orderSn);
                    } else {
                        chatHelper.sendOrderGroupRequest(ExecuteTaskActivity.this, ApiUrls.currentUserId, orderSn);
                    }
                }
            }
        });
        userNameText = (DrawableTextView) findViewById(R.id.tv_user);
        pickUpDistanceText = (TextView) findViewById(R.id.pick_up_person_distance);
        pickUpTimeText = (TextView) findViewById(R.id.pick_up_person_time_consuming);
        // 到达上车地点
        arriveUpPlaceLayout = (RelativeLayout) findViewById(R.id.arrive_at_up_place);
        arriveStartTimeText = (TextView) findViewById(R.id.arrive_at_up_place_start_time);
        arriveUpPlaceText = (TextView) findViewById(R.id.arrive_at_up_place_up_place);
        // 去接人点击导航
        Button nav = (Button) findViewById(R.id.nav);
        nav.setOnClickListener(this);
        // 行程中
        withPassengerTopLayout = (LinearLayout) findViewById(R.id.with_passenger_top);
        withPassengerTopRelativeLayout = (RelativeLayout) findViewById(R.id.rl_with_passenger_top);

        chatEndImage = (ImageView) findViewById(R.id.iv_chat_end);
        if (chatEnabled)
            chatEndImage.setVisibility(View.VISIBLE);
        else
            chatEndImage.setVisibility(View.GONE);
        // Same chat-group request as the icon in the not-started panel, for the icon shown in the
        // with-passenger header.
        chatEndImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DriverTaskBean.OrderBaseDTOBean orderBase = taskBean.getOrderBaseDTO();
                String orderSn = "";
                String orderType = "";
                String orderId = "";
                if (orderBase != null) {
                    orderType = orderBase.getOrderType();
                    orderSn = orderBase.getOrderSn();
                    orderId = orderBase.getDeploySign();
                }
                if ("ONLINECAR".equals(orderType)) {
                    chatHelper.sendOrderGroupRequest(ExecuteTaskActivity.this, orderId, orderSn);
                } else {
                    if (CommonUtils.isGovMode()) {
                        chatHelper.sendOrderGroupRequest(ExecuteTaskActivity.this, ApiUrls.currentOrganId, orderSn);
                    } else {
                        chatHelper.sendOrderGroupRequest(ExecuteTaskActivity.this, ApiUrls.currentUserId, orderSn);
                    }
                }
            }
        });
        // 中部
        withPassengerMiddleLayout = (LinearLayout) findViewById(R.id.with_passenger_middle);
        withPassengerNameText = (TextView) findViewById(R.id.with_passenger_user_name);
        withPassengerMiddleLayout.setOnClickListener(this);
        // 到达目的地
        arriveDestinationLayout = (LinearLayout) findViewById(R.id.arrive_at_destination_middle);
        arriveDestinationLayout.setOnClickListener(this);
        //底部按钮
        bottomButton = (TextView) findViewById(R.id.bottom_button);
        bottomButton.setOnClickListener(this);


        // 任务完成
        submitLayout = (LinearLayout) findViewById(R.id.submit_layout);
        // 拍照上传的照片数量提示
        TextView photoHintText = (TextView) findViewById(R.id.pic_num_tv);
        // The hint is two string resources joined end to end.
        photoHintText.setText(getString(R.string.car_easy_refueling_execute_finish_upload_img1) + getString(R.string.drivermission_pic_count_hint));

        // 拍照/相册 队列
        NoScrollGridView photoView = (NoScrollGridView) findViewById(R.id.picgridview);
        // 拍照/相册 对象
        photoSelector = ImageSelector.create(this, photoView, 10, R.drawable.car_easy_photo_add_normal);
        // 备注
        remarkEditText = (ContainsEmojiEditText) findViewById(R.id.remark);
        // 确认提交
        submitButton = (BigButton) findViewById(R.id.submit);

        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        handWriteSwitchLayout = (LinearLayout) findViewById(R.id.showHandWriteBySwitch);
        driverClearText = (TextView) findViewById(R.id.driverClear);
        userClearText = (TextView) findViewById(R.id.userpersonClear);

        driverScrollView = (NestedScrollView) findViewById(R.id.driverScrollView);

        showHandWriteText = (TextView) findViewById(R.id.showhandwrite);
        handWriteLayout = (LinearLayout) findViewById(R.id.showhandwriteLayout);
        driverHandWriteView = (WritePaintView1) findViewById(R.id.driverhand_view);
        userHandWriteView = (WritePaintView1) findViewById(R.id.userpersonhand_view);
        noteLayout = (LinearLayout) findViewById(R.id.showNoteView);
        picLayout = (LinearLayout) findViewById(R.id.showPicView);

        showHandWriteText.setOnClickListener(this);
        driverClearText.setOnClickListener(this);
        userClearText.setOnClickListener(this);

        // Task-mile row, its divider and the info icon; loadTaskExtras sets their visibility, and
        // the icon opens showTaskMileAlert.
        taskMileLayout = (LinearLayout) findViewById(R.id.showTaskMileView);
        taskMilesText = (TextView) findViewById(R.id.taskmiles);
        taskMileLineView = findViewById(R.id.showTaskMileLineView);
        checkImage = (ImageView) findViewById(R.id.iv_check);
        checkImage.setOnClickListener(this);

        if ("YES".equals(CarEasyApplication.city)) {
            handWriteSwitchLayout.setVisibility(View.GONE);
        } else {
            handWriteSwitchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets zoom 17 with no zoom or scale controls and registers this activity for marker and map
     * clicks. It then binds the marker helper and starts location updates every 5000 ms, which
     * keeps locationListener feeding currentLatLng for the rest of the screen's life.
     */
    private void initMap() {
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        baiduMap = mapView.getMap();
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        MapStatus mapStatus = new MapStatus.Builder().zoom(17).build();
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(u);

        mapHelper = MapMarkerManager.create();
        mapHelper.bindMapView(mapView);

        locationRequester = LocationTracker.create(this);
        locationRequester.setLocationListener(locationListener).setScanSpan(5000).start();
    }

    /**
     * A null fix shows a toast, and fixes whose type is one of the listed failure codes are
     * dropped without notice. A good fix updates city, address and coordinates before anything
     * else, because the first-fix map drawing needs the city for geocoding. Moving the map goes
     * through the background executor, which posts back to the main handler.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                showToast(R.string.locationFirst);
                return;
            }

            int locationType = location.getLocType();

            if (locationType == BDLocation.TypeCriteriaException || locationType == BDLocation.TypeNetWorkException
                    || locationType == BDLocation.TypeOffLineLocationFail || locationType == BDLocation.TypeServerError
                    || locationType == BDLocation.TypeNone) {

                return;
            }

            locationCity = location.getCity();
            locationAddress = location.getAddrStr();
            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());

            // The markers and the route are drawn once, on the first usable fix; after that only
            // startServicing redraws them. Later fixes only move the map.
            if (firstLocation) {
                clearMapAndLocate();
                firstLocation = false;
            }

            // When the executor does not exist yet, it is started on a new thread and this fix
            // does not move the map; later fixes go through the executor.
            if (BackgroundExecutor.executor == null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BackgroundExecutor.getInstance().start();
                    }
                }).start();
            } else {
                BackgroundExecutor.executor.execute(postLocationRunnable());
            }
        }
    };

    private LatLng currentLatLng;

    /**
     * Reads currentLatLng when it runs, not when it was posted, so the map moves to the latest fix
     * that has been stored.
     */
    Runnable moveToLocationTask = new Runnable() {
        @Override
        public void run() {
            mapHelper.moveTo(currentLatLng, true);
        }
    };

    /**
     * Runs on the executor thread and only posts moveToLocationTask to the main handler, because
     * the map has to be moved on the UI thread.
     */
    private Runnable postLocationRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                handler.post(moveToLocationTask);
            }
        };
    }

    private MapMarkerManager mapHelper;
    private MapView mapView;

    /**
     * 去接人点击导航
     */
    private void searchRouteToUpPlace() {
        if (currentLatLng == null || upLatLng == null
                || upOrderAddress == null
                || TextUtils.isEmpty(locationAddress)) {
            showToast(R.string.driver_task_a_route_plan_search_fail);
            return;
        }
        ThirdPartyNavigator.create(this).navigateToLatLng(currentLatLng.latitude, currentLatLng.longitude, locationAddress,
                upLatLng.latitude, upLatLng.longitude, upOrderAddress.getAddress());
    }

    /**
     * Set to false once the first usable location fix has triggered clearMapAndLocate.
     */
    private boolean firstLocation = true;

    /**
     * 清除地图上的覆盖物，并重新显示上车点、目的地和经停点
     */
    private void clearMapAndLocate() {
        baiduMap.clear();
        mapHelper.removeMarker();

        showPlacesOnMap();
    }

    /**
     * Chooses the route by status. NULL and NO_SERVICE search from the current location to the
     * pickup and also fill the distance and time texts. READY_SERVICE, SERVICING and END_SERVICE
     * search from pickup to destination and only draw the route. Any other status, such as null
     * after a submit, searches nothing. Both addresses must already be set.
     */
    private void initRoutePlanSearch() {
        if (upOrderAddress == null) {
            Log.e("ExecuteTaskActivity", "initRoutePlanSearch: mUpOrderAddressDTO can not be null");
            return;
        }

        if (downOrderAddress == null) {
            Log.e("ExecuteTaskActivity", "initRoutePlanSearch: mDownOrderAddressDTO can not be null");
            return;
        }

        if (!"NO_SERVICE".equals(orderServiceStatus) && !"NULL".equals(orderServiceStatus)) {
            if ("READY_SERVICE".equals(orderServiceStatus) || "SERVICING".equals(orderServiceStatus) ||
                    "END_SERVICE".equals(orderServiceStatus)) {
                // The text addresses and the located city are required even though the search
                // itself uses only the stored coordinates.
                if (TextUtils.isEmpty(locationCity) ||
                        TextUtils.isEmpty(downOrderAddress.getAddress()) || "null".equals(downOrderAddress.getAddress()) ||
                        TextUtils.isEmpty(upOrderAddress.getAddress()) || "null".equals(upOrderAddress.getAddress())) {
                    Log.e("ExecuteTaskActivity", "initRoutePlanSearch: mLocationCity/mDownOrderAddressDTO.getAddress()/" +
                            "mUpOrderAddressDTO.getAddress() is null");
                    return;
                }

                // 上车点到目的地的路线
                final RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();
                routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
                    @Override
                    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

                    }

                    @Override
                    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

                    }

                    @Override
                    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

                    }

                    @Override
                    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                        routePlanSearch.destroy();
                        // Any result other than NO_ERROR, including ambiguous addresses, shows the
                        // route-failure toast and draws nothing.
                        if (drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR
                                || drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                            showToast(R.string.driver_task_a_route_plan_search);
                            return;
                        }
                        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                            // Only the first route line is used; the overlay is built either way
                            // but drawn only when routeVisible is set.
                            RouteOverlay overlay = new RouteOverlay(baiduMap, false);
                            overlay.setRouteLine(drivingRouteResult.getRouteLines().get(0));

                            if (routeVisible)
                                overlay.draw();
                        }
                    }

                    @Override
                    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

                    }

                    @Override
                    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

                    }
                });
                PlanNode fromPlan = PlanNode.withLocation(upLatLng);
                PlanNode toPlan = PlanNode.withLocation(downLatLng);
                routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(fromPlan).to(toPlan));
            }
        } else {
            // Besides the pickup coordinates, this branch requires the current city, the current
            // address text and the pickup address text, each not empty and, for the pickup, not
            // the literal "null".
            if (TextUtils.isEmpty(locationCity) || TextUtils.isEmpty(locationAddress) ||
                    TextUtils.isEmpty(upOrderAddress.getAddress()) || "null".equals(upOrderAddress.getAddress())) {
                Log.e("ExecuteTaskActivity",
                        "initRoutePlanSearch: mLocationCity/mLocationAddress/mUpOrderAddressDTO.getAddress() is null");
                return;
            }
            if (upLatLng == null) {
                Log.i("ExecuteTaskActivity", "initRoutePlanSearch: mUpLatLng is null");
                return;
            }

            // 当前位置到上车点的路线
            final RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();
            routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
                @Override
                public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

                }

                @Override
                public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

                }

                @Override
                public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

                }

                @Override
                public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                    routePlanSearch.destroy();
                    if (drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR
                            || drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                        showToast(R.string.driver_task_a_route_plan_search);
                        return;
                    }
                    if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        if (drivingRouteResult.getRouteLines().get(0) != null) {
                            Log.i("ExecuteTaskActivity", "onGetDrivingRouteResult: getDistance():" +
                                    drivingRouteResult.getRouteLines().get(0).getDistance());
                            // The first route's distance value is divided by 1000.0 and placed
                            // between the yue and kilometer strings; for example, 12345 is shown
                            // as 12.345.
                            pickUpDistanceText.setText(getString(R.string.yue) +
                                    drivingRouteResult.getRouteLines().get(0).getDistance() / 1000.0 +
                                    getString(R.string.kilometer));
                            Log.i("ExecuteTaskActivity", "onGetDrivingRouteResult: getDuration():" +
                                    drivingRouteResult.getRouteLines().get(0).getDuration());
                            pickUpTimeText.setText(getString(R.string.driver_task_a_use_time) +
                                    DateUtils.formatDuration(ExecuteTaskActivity.this, drivingRouteResult.getRouteLines().get(0).getDuration()));
                        } else {
                            // When the first route line is null, both texts show "--" placeholders
                            // in place of a distance and a time.
                            pickUpDistanceText.setText(getString(R.string.yue) + "--" + getString(R.string.kilometer));
                            pickUpTimeText.setText(getString(R.string.driver_task_a_use_time) + "--" + getString(R.string.driver_task_a_mins));
                        }

                        RouteOverlay overlay = new RouteOverlay(baiduMap, false);
                        overlay.setRouteLine(drivingRouteResult.getRouteLines().get(0));

                        if (routeVisible)
                            overlay.draw();
                    }
                }

                @Override
                public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

                }

                @Override
                public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

                }
            });
            // In the not-started states the route starts from the latest fix and ends at the
            // pickup.
            PlanNode fromPlan = PlanNode.withLocation(currentLatLng);
            PlanNode toPlan = PlanNode.withLocation(upLatLng);
            routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(fromPlan).to(toPlan));
        }
    }

    /**
     * Starting point of the chain pickup, then destination, then stopovers; each step may wait for
     * a geocoding reply before calling the next.
     */
    private void showPlacesOnMap() {
        showUpPlaceOnMap();
    }

    /**
     * When the order has usable lat/lng strings, the pickup is placed at once; otherwise its
     * address is geocoded inside the located city and the same steps run in the reply. After the
     * start marker is placed, the not-started states ask for the route to the pickup, and every
     * other state continues with the destination.
     */
    private void showUpPlaceOnMap() {
        if (upOrderAddress != null) {
            String latString = upOrderAddress.getLat();
            String lngString = upOrderAddress.getLng();
            if (!TextUtils.isEmpty(latString) && !TextUtils.isEmpty(lngString) &&
                    !"null".equals(latString) && !"null".equals(lngString)) {
                try {
                    // Double.valueOf throws for text that is not a number; the catch below only
                    // logs it, so the pickup is then neither marked nor routed.
                    LatLng upLatLng = new LatLng(Double.valueOf(latString), Double.valueOf(lngString));
                    Log.i("ExecuteTaskActivity", "showUpPlaceOnMapAnalyze: 1");

                    // Stored in the field so that the navigation button and the route search can
                    // use the pickup coordinates.
                    this.upLatLng = upLatLng;

                    addStartMarker(upLatLng);

                    if ("NO_SERVICE".equals(orderServiceStatus) || "NULL".equals(orderServiceStatus)) {
                        if (this.upLatLng != null) {
                            initRoutePlanSearch();
                        }
                    } else {
                        showDownPlaceOnMap();
                    }

                } catch (Exception e1) {
                    Log.e("ExecuteTaskActivity", "showPlaceInBaiduMap: ", e1);
                }
            } else {
                try {
                    if (TextUtils.isEmpty(locationCity) || TextUtils.isEmpty(upOrderAddress.getAddress())
                            || "null".equals(upOrderAddress.getAddress())) {
                        Log.e("ExecuteTaskActivity",
                                "showPlaceInBaiduMap: mLocationCity is null or mUpOrderAddressDTO.getAddress() is null");
                        return;
                    }

                    // Geocoding runs asynchronously; the coder is destroyed inside the callback,
                    // and only when the result is NO_ERROR. A failed geocode places nothing and
                    // stops the chain.
                    GeoCoder geoCoder = GeoCoder.newInstance();
                    geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                        @Override
                        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                            if (geoCodeResult != null
                                    && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                                upLatLng = geoCodeResult.getLocation();
                                Log.i("ExecuteTaskActivity", "showUpPlaceOnMapAnalyze: 2");

                                addStartMarker(upLatLng);

                                geoCoder.destroy();
                                if ("NULL".equals(orderServiceStatus) || "NO_SERVICE".equals(orderServiceStatus)) {
                                    if (upLatLng != null) {
                                        initRoutePlanSearch();
                                    }
                                } else {
                                    showDownPlaceOnMap();
                                }
                            }
                        }

                        @Override
                        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                            if (reverseGeoCodeResult != null
                                    && reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                            }
                        }
                    });
                    geoCoder.geocode(new GeoCodeOption().city(locationCity).address(upOrderAddress.getAddress()));
                } catch (Exception e1) {
                    Log.e("ExecuteTaskActivity", "showPlaceInBaiduMap: ", e1);
                }
            }
        }
    }

    /**
     * Works like the pickup step: it uses the stored coordinates or geocodes the destination
     * address within the located city. It then places the destination marker, starts the route
     * search (which, for a started task, draws pickup to destination) and adds the stopover
     * markers.
     */
    private void showDownPlaceOnMap() {
        if (downOrderAddress != null) {
            String latString = downOrderAddress.getLat();
            String lngString = downOrderAddress.getLng();
            if (!TextUtils.isEmpty(latString) && !TextUtils.isEmpty(lngString) &&
                    !"null".equals(latString) && !"null".equals(lngString)) {
                try {
                    downLatLng = new LatLng(Double.valueOf(latString), Double.valueOf(lngString));
                    addMiddleMarker(downLatLng);

                    if (this.downLatLng != null || this.upLatLng != null) {
                        initRoutePlanSearch();
                    }

                    showStopoversOnMap();

                } catch (Exception e1) {
                    Log.e("ExecuteTaskActivity", "showPlaceInBaiduMap: ", e1);
                }
            } else {
                try {
                    if (TextUtils.isEmpty(locationCity) || TextUtils.isEmpty(downOrderAddress.getAddress())
                            || "null".equals(downOrderAddress.getAddress())) {
                        Log.e("ExecuteTaskActivity",
                                "showPlaceInBaiduMap: mLocationCity is null or mUpOrderAddressDTO.getAddress() is null");
                        return;
                    }

                    GeoCoder geoCoder = GeoCoder.newInstance();
                    geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                        @Override
                        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                            if (geoCodeResult != null
                                    && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                                // In the geocoded path the stopovers are placed before the route
                                // search starts, the reverse of the order used when coordinates
                                // are given.
                                downLatLng = geoCodeResult.getLocation();
                                addMiddleMarker(downLatLng);
                                showStopoversOnMap();
                                geoCoder.destroy();
                                initRoutePlanSearch();
                            }
                        }

                        @Override
                        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                            if (reverseGeoCodeResult != null
                                    && reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                            }
                        }
                    });
                    geoCoder.geocode(new GeoCodeOption().city(locationCity).address(downOrderAddress.getAddress()));
                } catch (Exception e1) {
                    Log.e("ExecuteTaskActivity", "showPlaceInBaiduMap: ", e1);
                }
            }
        }
    }

    /**
     * Only stopovers with both lat and lng present and not the literal "null" get a marker; those
     * without coordinates are skipped and never geocoded. Marker z-indexes run -100, -101, -102
     * and so on in list order.
     */
    private void showStopoversOnMap() {
        if (viaOrderAddressList != null) {
            try {
                for (int i = 0, size = viaOrderAddressList.size(); i < size; ++i) {
                    OrderAddressBean orderAddressBean = viaOrderAddressList.get(i);
                    String latString = orderAddressBean.getLat();
                    String lngString = orderAddressBean.getLng();
                    if (!TextUtils.isEmpty(latString) && !TextUtils.isEmpty(lngString) &&
                            !"null".equals(latString) && !"null".equals(lngString)) {
                        // The try wraps the whole loop, so one stopover with coordinate text that
                        // does not parse stops all the stopovers after it.
                        addStopoverMarker(new LatLng(Double.valueOf(latString), Double.valueOf(lngString)),
                                -100 - i, orderAddressBean.getAddress());
                    }
                }
            } catch (Exception e1) {
                Log.e("ExecuteTaskActivity", "showPlaceInBaiduMap: ", e1);
            }
        }
    }

    /**
     * Start marker at z-index -1; like every marker here it is added only when routeVisible is
     * set.
     */
    private void addStartMarker(LatLng latLng) {

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_qi_normal);
        OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmap);
        if (routeVisible) {
            Marker marker = (Marker) baiduMap.addOverlay(option);
            marker.setZIndex(-1);
        }
    }

    /**
     * Destination marker at z-index -2, so it draws below the start marker when the two overlap.
     */
    private void addMiddleMarker(LatLng latLng) {

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_zhong_normal);
        OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmap);
        if (routeVisible) {
            Marker marker = (Marker) baiduMap.addOverlay(option);
            marker.setZIndex(-2);
        }
    }

    /**
     * The marker icon is a layout inflated off-screen, with its label set to the z-index, and then
     * rendered to a bitmap. For the first stopover the label reads "-100". The place name is also
     * shown in an info window at the same point.
     */
    private void addStopoverMarker(LatLng latLng, int zIndex, String place) {
        // 获取自定义marker的布局
        View markerView = LayoutInflater.from(this).inflate(R.layout.car_easy_driver_task_version_a_stopover_marker, null);
        TextView markerText = (TextView) markerView.findViewById(R.id.textView);
        markerText.setText("" + zIndex);

        Bitmap bitmap = captureViewBitmap(markerView);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        OverlayOptions option = new MarkerOptions().position(latLng).icon(descriptor);
        if (routeVisible) {
            Marker marker = (Marker) baiduMap.addOverlay(option);
            // The bitmap is recycled right after the marker is added, so the marker has to draw
            // from its own descriptor from then on, not from this bitmap.
            bitmap.recycle();  // 销毁

            marker.setZIndex(zIndex);  // 设置优先级
            showInfoWindow(place, latLng);
        }
    }

    /**
     * 获取自定义View的截图
     *
     * @param view
     * @return
     */
    private Bitmap captureViewBitmap(View view) {

        // 测量View大小
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // 发送位置和尺寸到View及其所有的子View
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // The view is never attached to a window, so the measure with unspecified specs and the
        // layout at the measured size above are what give it a size; without them the drawing
        // cache would have nothing to draw.
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Returns false, so the click is not reported as handled.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.getZIndex();
        return false;
    }

    /**
     * An empty place, the literal "null" or a missing position shows nothing; otherwise the window
     * is anchored at the position with the fixed -47 y offset passed to InfoWindow.
     */
    private void showInfoWindow(String place, LatLng position) {
        if (TextUtils.isEmpty(place) || "null".equals(place)) {
            return;
        }

        if (position == null) {
            return;
        }

        InfoWindow window = new InfoWindow(createInfoWindowView(place), position, -47);
        baiduMap.showInfoWindow(window);
    }

    /**
     * Inflates the info window layout and sets its text to the place name.
     */
    private View createInfoWindowView(String place) {
        View infoWindowView = LayoutInflater.from(this).inflate(R.layout.
                drivermission_car_easy_driver_task_version_a_info_window_show, null);
        TextView textView = (TextView) infoWindowView.findViewById(R.id.textView);
        textView.setText(place);

        return infoWindowView;
    }

    /**
     * 填充车辆和订单信息
     */
    private void fillCarAndOrderInfo() {

        // Depends on initActionBar having set hasUserName and userRealName; tapping either name
        // view calls callUser.
        if (hasUserName) {
            userText.setText(userRealName);
            userNameText.setText(userRealName);
            userText.setOnClickListener(this);
            userNameText.setOnClickListener(this);
        } else {
            userText.setVisibility(View.GONE);
            userNameText.setVisibility(View.GONE);
        }

        DriverTaskBean.CarBaseDTOBean carBaseDTO = taskBean.getCarBaseDTO();
        if (carBaseDTO != null) {
            String carUrl = carBaseDTO.getImgUrl();
            if (TextUtils.isEmpty(carUrl) || "null".equals(carUrl)) {
                carPicImage.setImageResource(R.drawable.car_easy_driver_caricon);
            } else {
                Glide.with(this).load(carUrl).placeholder(R.drawable.car_easy_driver_caricon).
                        error(R.drawable.car_easy_driver_caricon).into(carPicImage);
            }

            String carType;
            // Colour and brand are joined with a space, and an empty or "null" part is dropped.
            // For example, colour "White" and brand "X5" give "White X5", brand alone gives "X5",
            // and neither gives an empty text.
            if ("null".equals(carBaseDTO.getColor()) || (TextUtils.isEmpty(carBaseDTO.getColor()))) {
                if ("null".equals(carBaseDTO.getBrand()) || (TextUtils.isEmpty(carBaseDTO.getBrand()))) {
                    carType = "";
                } else {
                    carType = carBaseDTO.getBrand();
                }
            } else {
                if ("null".equals(carBaseDTO.getBrand()) || (TextUtils.isEmpty(carBaseDTO.getBrand()))) {
                    carType = carBaseDTO.getColor();
                } else {
                    carType = carBaseDTO.getColor() + " " + carBaseDTO.getBrand();
                }
            }
            carTypeText.setText(carType);
        }
        carNoText.setText(taskBean.getCarNo());

        // 订单号
        orderBase = taskBean.getOrderBaseDTO();
        if (orderBase != null) {
            productType = orderBase.getProductType();
        }
        if (orderBase != null) {
            String orderSnString = orderBase.getOrderSn();
            if (TextUtils.isEmpty(orderSnString) || "null".equals(orderSnString)) {
                orderSnText.setText(getString(R.string.snno));
            } else {
                orderSnText.setText(getString(R.string.snno) + orderBase.getOrderSn());
            }

            // 出车时间
            String startTimeString = orderBase.getStartTime();
            Log.i("ExecuteTaskActivity", "initData: startTime" + startTimeString);
            String startDate;
            if (TextUtils.isEmpty(startTimeString) || "null".equals(startTimeString)) {
                startArriveTimeText.setText("-- --");
            } else {
                // The start time is parsed by DateUtils.parseDateTime and formatted with an empty
                // pattern argument; an empty or "null" value shows "-- --".
                startDate = DateUtils.formatDate("", DateUtils.parseDateTime(startTimeString));
                startArriveTimeText.setText(startDate);
            }

            DriverTaskBean.OrderBaseDTOBean.UpOrderAddressDTOBean upOrderAddressDTO = orderBase.getUpOrderAddressDTO();
            if (upOrderAddressDTO != null) {
                String up = upOrderAddressDTO.getAddress();
                if (TextUtils.isEmpty(up) || "null".equals(up)) {
                    startUseCarPlaceText.setVisibility(View.GONE);
                } else {
                    startUseCarPlaceText.setText(upOrderAddressDTO.getAddress());
                }
            }
        }
    }

    /**
     * 填充地址数据
     */
    private void fillPlaceData() {
        DriverTaskBean.OrderBaseDTOBean orderBase = taskBean.getOrderBaseDTO();
        if (orderBase != null) {
            // 起始地点
            upOrderAddress = orderBase.getUpOrderAddressDTO();
            if (upOrderAddress != null) {
                String upString = upOrderAddress.getAddress();
                if (TextUtils.isEmpty(upString) || "null".equals(upString)) {
                    arriveUpPlaceText.setVisibility(View.GONE);
                } else {
                    topUpPlaceText.setText(upOrderAddress.getAddress());
                    arriveUpPlaceText.setText(upOrderAddress.getAddress());
                }
            }

            // 目的地
            downOrderAddress = orderBase.getDownOrderAddressDTO();
            if (downOrderAddress != null) {
                String downString = downOrderAddress.getAddress();
                if (!TextUtils.isEmpty(downString) && !"null".equals(downString)) {
                    topDownPlaceText.setText(downString);
                }
            }

            // 途径点
            viaOrderAddressList = orderBase.getViaOrderAddressDTOList();
            if (viaOrderAddressList != null && viaOrderAddressList.size() > 0) {
                // Appends to showAddressList, so each call adds the first stopover again; each
                // init path calls this method once.
                showAddressList.add(viaOrderAddressList.get(0));
                stopoverAdapter = new OrderAddressAdapter(this, showAddressList);
                stopoverListView.setAdapter(stopoverAdapter);
            } else {
                stopoverToggleImage.setVisibility(View.INVISIBLE);
            }
        } else {
            Log.e("ExecuteTaskActivity", "setPlaceData: orderBaseDTO is null");
        }
    }

    /**
     * Fills the arrive-at-pickup panel with the same start time and pickup address shown in the
     * not-started panel, using the same empty and "null" rules.
     */
    private void fillStartInfo() {
        DriverTaskBean.OrderBaseDTOBean orderBase = taskBean.getOrderBaseDTO();
        if (orderBase != null) {
            // 出车时间
            String startTimeString = orderBase.getStartTime();
            Log.i("ExecuteTaskActivity", "initData: startTime" + startTimeString);
            String startDate;
            if (TextUtils.isEmpty(startTimeString) || "null".equals(startTimeString)) {
                arriveStartTimeText.setText("-- --");
            } else {
                startDate = DateUtils.formatDate("", DateUtils.parseDateTime(startTimeString));
                arriveStartTimeText.setText(startDate);
            }

            DriverTaskBean.OrderBaseDTOBean.UpOrderAddressDTOBean upOrderAddressDTO = orderBase.getUpOrderAddressDTO();
            if (upOrderAddressDTO != null) {
                String up = upOrderAddressDTO.getAddress();
                if (TextUtils.isEmpty(up) || "null".equals(up)) {
                    arriveUpPlaceText.setVisibility(View.GONE);
                } else {
                    arriveUpPlaceText.setText(upOrderAddressDTO.getAddress());
                }
            }
        }
    }

    /**
     * 从订单信息中获取需要服务的用户姓名
     */
    private void fillPassengerName() {
        if (!TextUtils.isEmpty(userRealName) && !"null".equals(userRealName)) {
            withPassengerNameText.setText(userRealName);
        } else {
            withPassengerNameText.setText("--");
        }
    }

    /**
     * 切换经停点的显示与隐藏
     *
     */
    private void stopoverShowOrHide() {
        if (showAddressList != null && stopoverAdapter != null) {
            if (showAddressList.size() <= 1) {
                stopoverToggleImage.setImageResource(R.drawable.car_easy_tj_ss_normal);
                showAddressList.clear();
                showAddressList.addAll(viaOrderAddressList);
            } else {
                stopoverToggleImage.setImageResource(R.drawable.car_easy_tj_zk_normal);
                showAddressList.clear();
                showAddressList.add(viaOrderAddressList.get(0));
            }
            stopoverAdapter.notifyDataSetChanged();
        } else {
            Log.e("ExecuteTaskActivity", "stopoverShowOrHide: mShowOrderAddressBeanList is null or mStopoverAdapter is null");
        }
    }

    /**
     * 呼叫用户
     */
    private void callUser() {
        if (!JsonUtils.isBlank(productType)) {
            if ("ONLINE_CAR_SERVICE".equals(productType)) {
                VirtualPhoneDialer.callDriver(orderBase.getRootOrderId(), userPhone, this);
            } else {
                dialPhone();
            }
        } else {
            dialPhone();
        }
    }

    /**
     * 打电话
     */
    private void dialPhone() {
        if (!TextUtils.isEmpty(userPhone) && !"null".equals(userPhone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("" + userPhone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            showToast(R.string.phone_num_is_null);
        }
    }

    /**
     * 初始化作用于整个界面的按钮和动画以及文字变化
     */
    private void initShowByOrderServiceStatus() {
        // 获取订单服务状态，为当前界面的状态
        String stepMode = CarEasyApplication.appMode;
        Log.i("ExecuteTaskActivity", "initShowByOrderServiceStatus   CarEasyApplication.STEP_MODE: " + stepMode);
        Log.i("ExecuteTaskActivity", "initShowByOrderServiceStatus  mOrderServiceStatusStr: " + orderServiceStatus);

        // 判断是4步还是3步模式
        if ("FOUR_STEP_MODE".equals(stepMode)) {
            initFourStepStatus();
        } else if ("THREE_STEP_MODE".equals(stepMode)) {
            initThreeStepStatus();
        }
    }

    /**
     * 界面初始化相应的布局状态，四步模式
     */
    private void initFourStepStatus() {

        int status = -1;
        if ("NO_SERVICE".equals(orderServiceStatus)) {
            status = 1;
        } else if ("READY_SERVICE".equals(orderServiceStatus)) {
            status = 2;
        } else if ("SERVICING".equals(orderServiceStatus)) {
            status = 3;
        } else if ("END_SERVICE".equals(orderServiceStatus)) {
            status = 4;
        } else if ("NULL".equals(orderServiceStatus)) {
            status = 0;
        }
        switch (status) {
            case 0:
                showUnstartedState();
                fillCarAndOrderInfo();
                fillPlaceData();
                fillStartInfo();
                fillPassengerName();
                refreshStepViews();
                break;
            case 1:
                fillPlaceData();
                fillStartInfo();
                fillPassengerName();
                refreshStepViews();
                showArriveUpPlaceDirect();
                break;
            case 2:
                fillPlaceData();
                fillPassengerName();
                refreshStepViews();
                showWithPassengerDirect();
                break;
            case 3:
                fillPlaceData();
                refreshStepViews();
                showArriveDestinationDirect();
                break;
            case 4:
                // The submit step skips fillPlaceData, so the address fields stay null and the map
                // shows no places or route.
                showSubmitOnly();
                enableSubmitButton();
                break;
            default:
                showToast(getString(R.string.driver_task_a_order_service_status_error));
                break;
        }
    }

    /**
     * 界面初始化相应的布局状态，三步模式
     */
    private void initThreeStepStatus() {
        if ("READY_SERVICE".equals(orderServiceStatus)) {
            orderServiceStatus = "NO_SERVICE";
        }
        int status = -1;
        if ("NO_SERVICE".equals(orderServiceStatus)) {
            status = 1;
        } else if ("SERVICING".equals(orderServiceStatus)) {
            status = 2;
        } else if ("END_SERVICE".equals(orderServiceStatus)) {
            status = 3;
        } else if ("NULL".equals(orderServiceStatus)) {
            status = 0;
        }
        switch (status) {
            case 0:
                showUnstartedState();
                fillCarAndOrderInfo();
                fillPlaceData();
                fillStartInfo();
                fillPassengerName();
                refreshStepViews();
                break;
            case 1:
                fillPlaceData();
                fillPassengerName();
                refreshStepViews();
                showWithPassengerDirect();
                break;
            case 2:
                fillPlaceData();
                refreshStepViews();
                showArriveDestinationDirect();
                break;
            case 3:
                showSubmitOnly();
                enableSubmitButton();
                break;
            default:
                showToast(getString(R.string.driver_task_a_order_service_status_error));
                break;
        }
    }

    /**
     * 动画切换中用到的相关变量更新
     */
    private void updateAnimationHeights() {
        startMissionTopLayout.post(new Runnable() {
            @Override
            public void run() {
                startMissionTopHeight = startMissionTopLayout.getMeasuredHeight();
                withPassengerHeight = withPassengerTopLayout.getMeasuredHeight();
                withPassengerHeight = withPassengerTopRelativeLayout.getMeasuredHeight();
                startMissionMiddleHeight = startMissionMiddleLayout.getMeasuredHeight();
                arriveLayoutHeight = arriveUpPlaceLayout.getMeasuredHeight();
                withPassengerMiddleHeight = withPassengerMiddleLayout.getMeasuredHeight();
                arriveDestinationHeight = arriveDestinationLayout.getMeasuredHeight();
                submitLayoutHeight = submitLayout.getMeasuredHeight();
                // 判断是4步还是3步模式
                if ("FOUR_STEP_MODE".equals(CarEasyApplication.appMode)) {
                    showFourStepLayouts();
                } else if ("THREE_STEP_MODE".equals(CarEasyApplication.appMode)) {
                    showThreeStepLayouts();
                }
            }
        });
    }

    /**
     * 四步模式下布局结构的隐藏和显示
     */
    private void showFourStepLayouts() {

        int status = -1;
        if ("NO_SERVICE".equals(orderServiceStatus)) {
            status = 1;
        } else if ("READY_SERVICE".equals(orderServiceStatus)) {
            status = 2;
        } else if ("SERVICING".equals(orderServiceStatus)) {
            status = 3;
        } else if ("END_SERVICE".equals(orderServiceStatus)) {
            status = 4;
        } else if ("NULL".equals(orderServiceStatus)) {
            status = 0;
        }
        switch (status) {
            case 0:
                startMissionTopLayout.setVisibility(View.VISIBLE);
                withPassengerTopLayout.setVisibility(View.GONE);
                withPassengerTopRelativeLayout.setVisibility(View.GONE);
                startMissionMiddleLayout.setVisibility(View.VISIBLE);
                arriveUpPlaceLayout.setVisibility(View.GONE);
                withPassengerMiddleLayout.setVisibility(View.GONE);
                arriveDestinationLayout.setVisibility(View.GONE);
                submitLayout.setVisibility(View.GONE);
                break;
            case 1:
                startMissionTopLayout.setVisibility(View.GONE);
                withPassengerTopLayout.setVisibility(View.VISIBLE);
                withPassengerTopRelativeLayout.setVisibility(View.VISIBLE);
                startMissionMiddleLayout.setVisibility(View.GONE);
                arriveUpPlaceLayout.setVisibility(View.VISIBLE);
                withPassengerMiddleLayout.setVisibility(View.GONE);
                arriveDestinationLayout.setVisibility(View.GONE);
                submitLayout.setVisibility(View.GONE);
                break;
            case 2:
                startMissionTopLayout.setVisibility(View.GONE);
                withPassengerTopLayout.setVisibility(View.VISIBLE);
                withPassengerTopRelativeLayout.setVisibility(View.VISIBLE);
                startMissionMiddleLayout.setVisibility(View.GONE);
                arriveUpPlaceLayout.setVisibility(View.GONE);
                withPassengerMiddleLayout.setVisibility(View.VISIBLE);
                arriveDestinationLayout.setVisibility(View.GONE);
                submitLayout.setVisibility(View.GONE);
                break;
            case 3:
                startMissionTopLayout.setVisibility(View.GONE);
                withPassengerTopLayout.setVisibility(View.VISIBLE);
                withPassengerTopRelativeLayout.setVisibility(View.VISIBLE);
                startMissionMiddleLayout.setVisibility(View.GONE);
                arriveUpPlaceLayout.setVisibility(View.GONE);
                withPassengerMiddleLayout.setVisibility(View.GONE);
                arriveDestinationLayout.setVisibility(View.GONE);
                submitLayout.setVisibility(View.GONE);
                break;
            case 4:
                startMissionTopLayout.setVisibility(View.GONE);
                withPassengerTopLayout.setVisibility(View.VISIBLE);
                withPassengerTopRelativeLayout.setVisibility(View.VISIBLE);
                startMissionMiddleLayout.setVisibility(View.GONE);
                arriveUpPlaceLayout.setVisibility(View.GONE);
                withPassengerMiddleLayout.setVisibility(View.GONE);
                arriveDestinationLayout.setVisibility(View.GONE);
                submitLayout.setVisibility(View.VISIBLE);

                break;
            default:
                showToast(getString(R.string.driver_task_a_order_service_status_error));
                break;
        }
    }

    /**
     * 三步模式下布局结构的隐藏和显示
     */
    private void showThreeStepLayouts() {
        int status = -1;
        if ("NO_SERVICE".equals(orderServiceStatus)) {
            status = 1;
        } else if ("SERVICING".equals(orderServiceStatus)) {
            status = 2;
        } else if ("END_SERVICE".equals(orderServiceStatus)) {
            status = 3;
        } else if ("NULL".equals(orderServiceStatus)) {
            status = 0;
        }
        switch (status) {
            case 0:
                startMissionTopLayout.setVisibility(View.VISIBLE);
                withPassengerTopLayout.setVisibility(View.GONE);
                withPassengerTopRelativeLayout.setVisibility(View.GONE);
                startMissionMiddleLayout.setVisibility(View.VISIBLE);
                arriveUpPlaceLayout.setVisibility(View.GONE);
                withPassengerMiddleLayout.setVisibility(View.GONE);
                arriveDestinationLayout.setVisibility(View.GONE);
                submitLayout.setVisibility(View.GONE);
                break;
            case 1:
                startMissionTopLayout.setVisibility(View.GONE);
                withPassengerTopLayout.setVisibility(View.VISIBLE);
                withPassengerTopRelativeLayout.setVisibility(View.VISIBLE);
                startMissionMiddleLayout.setVisibility(View.GONE);
                arriveUpPlaceLayout.setVisibility(View.GONE);
                withPassengerMiddleLayout.setVisibility(View.VISIBLE);
                arriveDestinationLayout.setVisibility(View.GONE);
                submitLayout.setVisibility(View.GONE);
                break;
            case 2:
                startMissionTopLayout.setVisibility(View.GONE);
                withPassengerTopLayout.setVisibility(View.VISIBLE);
                withPassengerTopRelativeLayout.setVisibility(View.VISIBLE);
                startMissionMiddleLayout.setVisibility(View.GONE);
                arriveUpPlaceLayout.setVisibility(View.GONE);
                withPassengerMiddleLayout.setVisibility(View.GONE);
                arriveDestinationLayout.setVisibility(View.GONE);
                submitLayout.setVisibility(View.GONE);
                break;
            case 3:
                startMissionTopLayout.setVisibility(View.GONE);
                withPassengerTopLayout.setVisibility(View.VISIBLE);
                withPassengerTopRelativeLayout.setVisibility(View.VISIBLE);
                startMissionMiddleLayout.setVisibility(View.GONE);
                arriveUpPlaceLayout.setVisibility(View.GONE);
                withPassengerMiddleLayout.setVisibility(View.GONE);
                arriveDestinationLayout.setVisibility(View.GONE);
                submitLayout.setVisibility(View.VISIBLE);
                break;
            default:
                showToast(getString(R.string.driver_task_a_order_service_status_error));
                break;
        }
    }

    /**
     * 业务里程说明dialog
     */
    private void showTaskMileAlert() {
        View view = View.inflate(ExecuteTaskActivity.this, R.layout.car_easy_rent_jiaoche_taskmilealert_item, null);
        taskMileDialog = CommonUtils.showSizedDialog(ExecuteTaskActivity.this, view, 1.0f, 0.0f);
        final TextView layout = ((TextView) view.findViewById(R.id.title));
        layout.setText(R.string.yewulicheng);
        layout.getPaint().setFakeBoldText(true); // 加粗
        final TextView okButton = (TextView) view.findViewById(R.id.iv_clickOk);
        final TextView contentText = (TextView) view.findViewById(R.id.showcontent);
        contentText.setText(getString(R.string.yewulichengalert));
        //添加点击事件
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskMileDialog.dismiss();

            }
        });


    }

    /**
     * A single dispatcher for every view that registered this activity as its listener; the two
     * name views and the title button all lead to callUser.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.bottom_button) {
            onBottomButtonClick();
        } else if (viewId == R.id.detail) {
            openOrderDetail();
        } else if (viewId == R.id.stopover_show_or_hide_button) {
            stopoverShowOrHide();
        } else if (viewId == R.id.user) {
            callUser();
        } else if (viewId == R.id.tv_user) {
            callUser();
        } else if (viewId == R.id.actionbar_right_title) {
            callUser();
        } else if (viewId == R.id.nav) {
            searchRouteToUpPlace();
        } else if (viewId == R.id.showhandwrite) {
            toggleHandWriteArea();

        } else if (viewId == R.id.driverClear) {
            clearDriverHandWrite();
        } else if (viewId == R.id.userpersonClear) {
            clearUserHandWrite();
        } else if (viewId == R.id.iv_check) {
            showTaskMileAlert();
        }
    }

    /**
     * Request code 123 matches the one used in onPosition. The returned "missed_meals" JSON
     * replaces missMeal, and its fee is recomputed with MealFeeCalculator.totalFee before being
     * pushed to the adapter. A cancelled result leaves missMeal as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123 && resultCode == RESULT_OK) {
            missMeal = JsonUtils.fromJson(data.getStringExtra("missed_meals"), DriverMissMeal.class);
            missMeal.setMissMealFee(MealFeeCalculator.totalFee(missMeal));
            if (addAttrsAdapter != null) {
                addAttrsAdapter.setMissMeal(missMeal);
            }
        }

    }

    /**
     * Marks the order as online car when its order type is ONLINECAR.
     */
    private void openOrderDetail() {
        boolean isOnlineCar = (taskBean != null && "ONLINECAR".equals(taskBean.getOrderBaseDTO().getOrderType()));
        OrderDetailActivity.start(this, taskBean, true, isOnlineCar, false,
                null, true);

    }

    /**
     * 底部按钮点击事件，根据底部按钮当前的文字来决定调用哪个方法
     */
    private void onBottomButtonClick() {

        if (getString(R.string.driver_task_a_exe_status_one).equals(bottomButton.getText().toString().trim())) {
            if ("FOUR_STEP_MODE".equals(CarEasyApplication.appMode)) {
                startFourStepTask();
            } else if ("THREE_STEP_MODE".equals(CarEasyApplication.appMode)) {
                startThreeStepTask();
            }
        } else if (getString(R.string.driver_task_a_exe_status_four).equals(bottomButton.getText().toString().trim())) {

            confirmReadyService();
        } else if (getString(R.string.driver_task_a_exe_status_two).equals(bottomButton.getText().toString().trim())) {

            startServicing();
        } else if (getString(R.string.driver_task_a_exe_status_three).equals(bottomButton.getText().toString().trim())) {

            endService();
        }
    }

    /**
     * 开始任务，四步模式
     */
    private void startFourStepTask() {
        if (taskBean.getOrderBaseDTO() == null) {
            showToast(R.string.dataerror);
            return;
        }

        if ("".equals(photoVisibleFlag) && "".equals(odometerVisibleFlag)) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("orderId", taskBean.getOrderBaseDTO().getOrderId());
            paramsMap.put("orderSn", taskBean.getOrderBaseDTO().getOrderSn());
            paramsMap.put("", taskBean.getOrderCarId());
            paramsMap.put("newVersion", "2");

            HttpRequestTask2 mTask = new HttpRequestTask2(ExecuteTaskActivity.this, null);
            mTask.setProgressMode(0);
            mTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResponse(Map<String, Object> map, Map<String, String> headers) {
                    try {
                        // A reply that lacks result or message throws inside the try and ends with
                        // the data_exception toast; the status does not change.
                        Object errorObj = map.get("result");
                        String errorStr = errorObj.toString();
                        Object messageObj = map.get("message");
                        String messageStr = messageObj.toString();
                        if ("success".equals(errorStr)) {
                            orderServiceStatus = "NO_SERVICE";
                            animateToArriveUpPlace();
                            EventBus.getDefault().post(new ConfiemTaskEvent());
                            if (stepCallback != null) {
                                stepCallback.onFirstStep();
                            }
                        } else {
                            showToast(messageStr);
                        }
                    } catch (Exception e) {
                        Log.e("ExecuteTaskActivity", "postFormComplete: ", e);
                        showToast(R.string.data_exception);
                    }
                }
            });
            mTask.execute(ApiUrls.mobileOrderCarStartUrl, paramsMap);
        } else {
            final View view = View.inflate(ExecuteTaskActivity.this, R.layout.drivermission_car_easy_driver_task_start_task_dialog, null);
            startTaskDialog = CommonUtils.showSizedDialog(ExecuteTaskActivity.this, view, 1.0f, 0.5f);
            final ImageView square = (ImageView) view.findViewById(R.id.cancel_iv);
            final EditText editText = (EditText) view.findViewById(R.id.current_stopwatch_number);
            editText.setFilters(EditTextLimits.decimalInputFilter(editText, 7, 2));
            final LinearLayout odometerRL = (LinearLayout) view.findViewById(R.id.showmabView);
            final LinearLayout picRL = (LinearLayout) view.findViewById(R.id.showPicView);
            final TextView takeAlbumPhoto = (TextView) view.findViewById(R.id.pic_num_tv);// 拍照上传的照片数量提示
            final TextView odometerAlert = (TextView) view.findViewById(R.id.showMbAlertView);
            // The input is prefilled with the last end reading from the server when one was
            // returned.
            if (!JsonUtils.isNullOrEmpty(latestEndWatch))
                editText.setText(StringDisplayUtil.nullToEmpty(latestEndWatch));
            if ("".equals(photoVisibleFlag)) {
                picRL.setVisibility(View.GONE);
            } else {
                picRL.setVisibility(View.VISIBLE);
            }

            if ("".equals(odometerVisibleFlag)) {
                odometerRL.setVisibility(View.GONE);
                odometerAlert.setVisibility(View.GONE);
            } else {
                odometerRL.setVisibility(View.VISIBLE);
                odometerAlert.setVisibility(View.VISIBLE);
            }
            NoScrollGridView picGrid = (NoScrollGridView) view.findViewById(R.id.picgridview); // 拍照/相册 队列
            BigButton certainButton = (BigButton) view.findViewById(R.id.mid_btn_sure);
            takeAlbumPhoto.setText(R.string.drivermission_pic_count_hint);
            // A local selector for the dialog's own grid, separate from the photoSelector field
            // used by the submit panel.
            final ImageSelector photoSelector = ImageSelector.create(ExecuteTaskActivity.this, picGrid, 10, R.drawable.car_easy_photo_add_normal);
            square.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startTaskDialog.dismiss();
                }
            });

            certainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While an upload is still running, the tap only shows a toast, so the request
                    // never carries a partial path list.
                    if (photoSelector.isUploading()) {
                        CommonUtils.showToast(ExecuteTaskActivity.this, getString(R.string.upload_not_finished));
                        return;
                    } else {
                        ArrayList<SingleImage> images = photoSelector.getSelectedImages();
                        StringBuilder uploadedPath = new StringBuilder();
                        // Uploaded paths are joined with commas; for example, three images a, b
                        // and c give "a,b,c", and no images give "".
                        for (int i = 0, size = images.size(); i < size; i++) {
                            SingleImage image = images.get(i);
                            uploadedPath.append(image.getUploadedPath());
                            if (i < size - 1) {
                                uploadedPath.append(",");
                            }
                        }

                        // Checks run in order: a required reading that was left empty stops first,
                        // then required photos with no uploaded path; only when both pass is the
                        // request built.
                        if ("YES".equals(odometerRequired) && TextUtils.isEmpty(editText.getText().toString().trim())) {
                            showToast(getString(R.string.inputplease) + getString(R.string.carmabiaoshustr));
                            return;
                        } else if ("YES".equals(photoRequiredFlag) && TextUtils.isEmpty(uploadedPath.toString())) {
                            showToast(getString(R.string.please_upload_image));
                            return;
                        } else {
                            Map<String, Object> paramsMap = new HashMap<>();
                            paramsMap.put("startWatchPicStr", uploadedPath.toString());
                            paramsMap.put("startWatch", editText.getText().toString().trim());
                            paramsMap.put("orderId", taskBean.getOrderBaseDTO().getOrderId());
                            paramsMap.put("orderSn", taskBean.getOrderBaseDTO().getOrderSn());
                            paramsMap.put("", taskBean.getOrderCarId());
                            paramsMap.put("newVersion", "2");

                            HttpRequestTask2 mTask = new HttpRequestTask2(ExecuteTaskActivity.this, null);
                            mTask.setProgressMode(0);
                            mTask.setCallback(new HttpRequestTask2.RequestCallback() {
                                @Override
                                public void onResponse(Map<String, Object> map, Map<String, String> headers) {
                                    // The dialog is dismissed as soon as any reply arrives,
                                    // success or not.
                                    startTaskDialog.dismiss();
                                    try {
                                        Object errorObj = map.get("result");
                                        String errorStr = errorObj.toString();
                                        Object messageObj = map.get("message");
                                        String messageStr = messageObj.toString();
                                        if ("success".equals(errorStr)) {
                                            orderServiceStatus = "NO_SERVICE";
                                            animateToArriveUpPlace();
                                            EventBus.getDefault().post(new ConfiemTaskEvent());
                                            if (stepCallback != null) {
                                                stepCallback.onFirstStep();
                                            }
                                        } else {
                                            showToast(messageStr);
                                        }
                                    } catch (Exception e) {
                                        Log.e("ExecuteTaskActivity", "postFormComplete: ", e);
                                        showToast(R.string.data_exception);
                                    }
                                }
                            });
                            mTask.execute(ApiUrls.mobileOrderCarStartUrl, paramsMap);
                        }
                    }
                }
            });
        }
    }

    /**
     * 开始任务，三步模式
     */
    private void startThreeStepTask() {
        if (taskBean.getOrderBaseDTO() == null) {
            showToast(R.string.dataerror);
            return;
        }

        if ("".equals(photoVisibleFlag) && "".equals(odometerVisibleFlag)) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("orderId", taskBean.getOrderBaseDTO().getOrderId());
            paramsMap.put("orderSn", taskBean.getOrderBaseDTO().getOrderSn());
            paramsMap.put("", taskBean.getOrderCarId());
            paramsMap.put("newVersion", "2");

            HttpRequestTask2 mTask = new HttpRequestTask2(ExecuteTaskActivity.this, null);
            mTask.setProgressMode(0);
            mTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResponse(Map<String, Object> map, Map<String, String> headers) {
                    try {
                        Object errorObj = map.get("result");
                        String errorStr = errorObj.toString();
                        Object messageObj = map.get("message");
                        String messageStr = messageObj.toString();
                        if ("success".equals(errorStr)) {
                            orderServiceStatus = "NO_SERVICE";
                            animateToWithPassenger();
                            EventBus.getDefault().post(new ConfiemTaskEvent());
                            if (stepCallback != null) {
                                stepCallback.onFirstStep();
                            }
                        } else {
                            showToast(messageStr);
                        }
                    } catch (Exception e) {
                        Log.e("ExecuteTaskActivity", "postFormComplete: ", e);
                        showToast(R.string.data_exception);
                    }
                }
            });
            mTask.execute(ApiUrls.mobileOrderCarStartUrl, paramsMap);
        } else {
            final View view = View.inflate(ExecuteTaskActivity.this, R.layout.car_easy_driver_task_start_task_dialog, null);
            startTaskDialog = CommonUtils.showSizedDialog(ExecuteTaskActivity.this, view, 1.0f, 0.5f);
            final ImageView square = (ImageView) view.findViewById(R.id.cancel_iv);
            final EditText editText = (EditText) view.findViewById(R.id.current_stopwatch_number);
            editText.setFilters(EditTextLimits.decimalInputFilter(editText, 7, 2));
            NoScrollGridView picGrid = (NoScrollGridView) view.findViewById(R.id.picgridview); // 拍照/相册 队列
            final LinearLayout odometerRL = (LinearLayout) view.findViewById(R.id.showmabView);
            final LinearLayout picRL = (LinearLayout) view.findViewById(R.id.showPicView);
            final TextView takeAlbumPhoto = (TextView) view.findViewById(R.id.pic_num_tv);// 拍照上传的照片数量提示
            final TextView odometerAlert = (TextView) view.findViewById(R.id.showMbAlertView);
            if (!JsonUtils.isNullOrEmpty(latestEndWatch))
                editText.setText(StringDisplayUtil.nullToEmpty(latestEndWatch));
            if ("".equals(photoVisibleFlag)) {
                picRL.setVisibility(View.GONE);
            } else {
                picRL.setVisibility(View.VISIBLE);
            }

            if ("".equals(odometerVisibleFlag)) {
                odometerRL.setVisibility(View.GONE);
                odometerAlert.setVisibility(View.GONE);
            } else {
                odometerRL.setVisibility(View.VISIBLE);
                odometerAlert.setVisibility(View.GONE);
            }
            BigButton certainButton = (BigButton) view.findViewById(R.id.mid_btn_sure);
            takeAlbumPhoto.setText(R.string.drivermission_pic_count_hint);
            final ImageSelector photoSelector = ImageSelector.create(ExecuteTaskActivity.this, picGrid, 10, R.drawable.car_easy_photo_add_normal);
            square.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startTaskDialog.dismiss();
                }
            });

            certainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (photoSelector.isUploading()) {
                        CommonUtils.showToast(ExecuteTaskActivity.this, getString(R.string.upload_not_finished));
                        return;
                    } else {
                        ArrayList<SingleImage> images = photoSelector.getSelectedImages();
                        StringBuilder uploadedPath = new StringBuilder();
                        for (int i = 0, size = images.size(); i < size; i++) {
                            SingleImage image = images.get(i);
                            uploadedPath.append(image.getUploadedPath());
                            if (i < size - 1) {
                                uploadedPath.append(",");
                            }
                        }

                        if ("YES".equals(odometerRequired) && TextUtils.isEmpty(editText.getText().toString().trim())) {
                            showToast(getString(R.string.inputplease) + getString(R.string.carmabiaoshustr));
                            return;
                        } else if ("YES".equals(photoRequiredFlag) && TextUtils.isEmpty(uploadedPath.toString())) {
                            showToast(getString(R.string.please_upload_image));
                            return;
                        } else {
                            Map<String, Object> paramsMap = new HashMap<>();
                            paramsMap.put("startWatchPicStr", uploadedPath.toString());
                            paramsMap.put("startWatch", editText.getText().toString().trim());
                            paramsMap.put("orderId", taskBean.getOrderBaseDTO().getOrderId());
                            paramsMap.put("orderSn", taskBean.getOrderBaseDTO().getOrderSn());
                            paramsMap.put("", taskBean.getOrderCarId());
                            paramsMap.put("newVersion", "2");

                            HttpRequestTask2 mTask = new HttpRequestTask2(ExecuteTaskActivity.this, null);
                            mTask.setProgressMode(0);
                            mTask.setCallback(new HttpRequestTask2.RequestCallback() {
                                @Override
                                public void onResponse(Map<String, Object> map, Map<String, String> headers) {
                                    startTaskDialog.dismiss();
                                    try {
                                        Object errorObj = map.get("result");
                                        String errorStr = errorObj.toString();
                                        Object messageObj = map.get("message");
                                        String messageStr = messageObj.toString();
                                        if ("success".equals(errorStr)) {
                                            orderServiceStatus = "NO_SERVICE";
                                            animateToWithPassenger();
                                            EventBus.getDefault().post(new ConfiemTaskEvent());
                                            if (stepCallback != null) {
                                                stepCallback.onFirstStep();
                                            }
                                        } else {
                                            showToast(messageStr);
                                        }
                                    } catch (Exception e) {
                                        Log.e("ExecuteTaskActivity", "postFormComplete: ", e);
                                        showToast(R.string.data_exception);
                                    }
                                }
                            });
                            mTask.execute(ApiUrls.mobileOrderCarStartUrl, paramsMap);
                        }
                    }
                }
            });
        }
    }

    /**
     * 确认行车准备
     */
    private void confirmReadyService() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("", taskBean.getOrderCarId());

        HttpRequestTask2 mTask = new HttpRequestTask2(ExecuteTaskActivity.this, null);
        mTask.setProgressMode(0);
        mTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> headers) {
                try {
                    Object errorObj = map.get("result");
                    String errorStr = errorObj.toString();
                    Object messageObj = map.get("message");
                    String messageStr = messageObj.toString();
                    if ("success".equals(errorStr)) {
                        orderServiceStatus = "READY_SERVICE";
                        animateToReadyService();
                    } else {
                        showToast(messageStr);
                    }
                } catch (Exception e) {
                    Log.e("ExecuteTaskActivity", "postFormComplete: ", e);
                    showToast(R.string.data_exception);
                }
            }
        });
        mTask.execute(ApiUrls.reachReadyAddressUrl, paramsMap);
    }

    /**
     * 开始服务
     */
    private void startServicing() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("", taskBean.getOrderCarId());

        HttpRequestTask2 mTask = new HttpRequestTask2(ExecuteTaskActivity.this, null);
        mTask.setProgressMode(0);
        mTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> headers) {
                try {
                    Object errorObj = map.get("result");
                    String errorStr = errorObj.toString();
                    Object messageObj = map.get("message");
                    String messageStr = messageObj.toString();
                    if ("success".equals(errorStr)) {
                        orderServiceStatus = "SERVICING";
                        animateToServicing();
                        clearMapAndLocate();
                    } else {
                        showToast(messageStr);
                    }
                } catch (Exception e) {
                    Log.e("ExecuteTaskActivity", "postFormComplete: ", e);
                    showToast(R.string.data_exception);
                }
            }
        });
        mTask.execute(ApiUrls.receivePassengersUrl, paramsMap);
    }

    /**
     * 结束服务
     */
    private void endService() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("", taskBean.getOrderCarId());

        HttpRequestTask2 mTask = new HttpRequestTask2(ExecuteTaskActivity.this, null);
        mTask.setProgressMode(0);
        mTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> headers) {
                try {
                    Object errorObj = map.get("result");
                    String errorStr = errorObj.toString();
                    Object messageObj = map.get("message");
                    String messageStr = messageObj.toString();
                    if ("success".equals(errorStr)) {
                        orderServiceStatus = "END_SERVICE";
                        animateToSubmit();
                        enableSubmitButton();
                        initAddAttrsList();
                        if (addAttrsAdapter != null) {
                            addAttrsAdapter.setMissMeal(missMeal);
                        }
                    } else {
                        showToast(messageStr);
                    }
                } catch (Exception e) {
                    Log.e("ExecuteTaskActivity", "postFormComplete: ", e);
                    showToast(R.string.data_exception);
                }
            }
        });
        mTask.execute(ApiUrls.reachEndAddressUrl, paramsMap);
    }

    /**
     * 回调当前的服务状态，需要时返回上一页
     */
    private void notifyResult(boolean topress) {
        if (threeOrFourCallback != null) {
            threeOrFourCallback.onResult(orderServiceStatus, taskBean.getOrderCarId());
        }
        if (topress) {
            onBackPressed();
        }
    }

    /**
     * 开始任务界面
     */
    private void showUnstartedState() {

        startMissionTopLayout.setVisibility(View.VISIBLE);
        withPassengerTopLayout.setVisibility(View.INVISIBLE);
        withPassengerTopRelativeLayout.setVisibility(View.INVISIBLE);
        startMissionMiddleLayout.setVisibility(View.VISIBLE);
        arriveUpPlaceLayout.setVisibility(View.INVISIBLE);
        withPassengerMiddleLayout.setVisibility(View.INVISIBLE);
        arriveDestinationLayout.setVisibility(View.INVISIBLE);
        submitLayout.setVisibility(View.INVISIBLE);

        buttonStyler.initButton(bottomButton, getResources().getColor(R.color.driver_task_a_exe_status_one_nor),
                getResources().getColor(R.color.driver_task_a_exe_status_one_nor),
                (int) getResources().getDimension(R.dimen.px240),
                0, getResources().getColor(R.color.driver_task_a_exe_status_one_nor));
    }


    /**
     * 四步模式，开始任务后切换到到达上车点界面
     */
    private void animateToArriveUpPlace() {
        bottomButton.setText(getString(R.string.driver_task_a_exe_status_four));

        if (hasUserName)
            mRightTitleButton.setVisibility(View.VISIBLE);

        // 顶部布局动画
        ValueAnimator startHeight = ValueAnimator.ofInt(topLayout.getMeasuredHeight(), withPassengerHeight);
        startHeight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = topLayout.getLayoutParams();
                params.height = (int) animation.getAnimatedValue();
                topLayout.setLayoutParams(params);
            }
        });
        ObjectAnimator arriveStartMiddle2 = ObjectAnimator.ofFloat(withPassengerTopRelativeLayout, "alpha", 0f, 1f);
        ObjectAnimator arriveStartMiddle0 = ObjectAnimator.ofFloat(startMissionTopLayout, "alpha", 1f, 0f);
        // 中部布局动画
        final int paddingCount = middleRelativeLayout.getPaddingTop() + middleRelativeLayout.getPaddingBottom();
        ValueAnimator arriveStartMiddle = ValueAnimator.ofInt(middleRelativeLayout.getMeasuredHeight(), arriveLayoutHeight);
        ObjectAnimator arriveStartMiddle3 = ObjectAnimator.ofFloat(arriveUpPlaceLayout, "alpha", 0f, 1f);
        ObjectAnimator arriveStartMiddle1 = ObjectAnimator.ofFloat(startMissionMiddleLayout, "alpha", 1f, 0f);
        arriveStartMiddle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = middleRelativeLayout.getLayoutParams();
                params.height = ((int) animation.getAnimatedValue()) + paddingCount;
                middleRelativeLayout.setLayoutParams(params);
            }
        });

        AnimatorSet arriveStart = new AnimatorSet();
        arriveStart.setDuration(500);
        arriveStart.play(startHeight)
                .with(arriveStartMiddle2)
                .with(arriveStartMiddle0)
                .with(arriveStartMiddle)
                .with(arriveStartMiddle3)
                .with(arriveStartMiddle1);
        arriveStart.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startMissionTopLayout.setVisibility(View.GONE); // 未开始
                withPassengerTopLayout.setVisibility(View.VISIBLE);
                withPassengerTopRelativeLayout.setVisibility(View.VISIBLE); // 行驶中
                startMissionMiddleLayout.setVisibility(View.GONE);
                arriveUpPlaceLayout.setVisibility(View.VISIBLE); // 到达上车点
                withPassengerMiddleLayout.setVisibility(View.GONE);
                arriveDestinationLayout.setVisibility(View.GONE);

                // After the animation the top panel goes back to WRAP_CONTENT, so later content
                // changes resize it on their own; its height is not left fixed at the last
                // animated value.
                ViewGroup.LayoutParams params = topLayout.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                topLayout.setLayoutParams(params);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Both the outgoing and incoming panels must be visible while their alpha
                // animations run; the end listener then hides the outgoing ones with GONE.
                startMissionTopLayout.setVisibility(View.VISIBLE); // 未开始
                withPassengerTopLayout.setVisibility(View.VISIBLE);  // 行驶中,查看
                withPassengerTopRelativeLayout.setVisibility(View.VISIBLE);
                startMissionMiddleLayout.setVisibility(View.VISIBLE);
                arriveUpPlaceLayout.setVisibility(View.VISIBLE); // 到达上车点
                withPassengerMiddleLayout.setVisibility(View.GONE);
                arriveDestinationLayout.setVisibility(View.GONE);
            }
        });
        arriveStart.start();

        ButtonAnimConfig def = ButtonAnimConfig.create().duration(500L)
                .radius((int) getResources().getDimension(R.dimen.px18))
                .width((int) getResources().getDimension(R.dimen.px984))
                .height((int) getResources().getDimension(R.dimen.px144))
                .backgroundColor(getResources().getColor(R.color.driver_task_a_exe_status_one_nor))
                .drawable((Drawable) null)
                .text(getString(R.string.driver_task_a_exe_status_four))
                .strokeColor(getResources().getColor(R.color.driver_task_a_exe_status_one_nor));
        buttonStyler.animateTo(def);
    }

    /**
     * 三步模式，开始任务后切换到行程界面
     */
    private void animateToWithPassenger() {
        // 顶部布局动画
        ValueAnimator startHeight = ValueAnimator.ofInt(topLayout.getMeasuredHeight(), withPassengerHeight);
        startHeight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = topLayout.getLayoutParams();
                params.height = (int) animation.getAnimatedValue();
                topLayout.setLayoutParams(params);
            }
        });
        ObjectAnimator arriveStartMiddle2 = ObjectAnimator.ofFloat(withPassengerTopRelativeLayout, "alpha", 0f, 1f);
        ObjectAnimator arriveStartMiddle0 = ObjectAnimator.ofFloat(startMissionTopLayout, "alpha", 1f, 0f);
        // 中部布局动画
        final int paddingCount = middleRelativeLayout.getPaddingTop() + middleRelativeLayout.getPaddingBottom();
        ValueAnimator arriveStartMiddle = ValueAnimator.ofInt(middleRelativeLayout.getMeasuredHeight(), withPassengerMiddleHeight);
        ObjectAnimator arriveStartMiddle3 = ObjectAnimator.ofFloat(withPassengerMiddleLayout, "alpha", 0f, 1f);
        ObjectAnimator arriveStartMiddle1 = ObjectAnimator.ofFloat(startMissionMiddleLayout, "alpha", 1f, 0f);
        arriveStartMiddle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = middleRelativeLayout.getLayoutParams();
                params.height = ((int) animation.getAnimatedValue()) + paddingCount;
                middleRelativeLayout.setLayoutParams(params);
            }
        });

        AnimatorSet arriveStart = new AnimatorSet();
        arriveStart.setDuration(500);
        arriveStart.play(startHeight)
                .with(arriveStartMiddle2)
                .with(arriveStartMiddle0)
                .with(arriveStartMiddle)
                .with(arriveStartMiddle3)
                .with(arriveStartMiddle1);
        arriveStart.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startMissionTopLayout.setVisibility(View.GONE); // 未开始
                withPassengerTopLayout.setVisibility(View.VISIBLE);
                withPassengerTopRelativeLayout.setVisibility(View.VISIBLE); // 行驶中
                startMissionMiddleLayout.setVisibility(View.GONE);
                arriveUpPlaceLayout.setVisibility(View.GONE); // 到达上车点
                withPassengerMiddleLayout.setVisibility(View.VISIBLE);
                arriveDestinationLayout.setVisibility(View.GONE);

                ViewGroup.LayoutParams params = topLayout.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                topLayout.setLayoutParams(params);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                startMissionTopLayout.setVisibility(View.VISIBLE); // 未开始
                withPassengerTopLayout.setVisibility(View.VISIBLE);  // 行驶中,查看
                withPassengerTopRelativeLayout.setVisibility(View.VISIBLE);
                startMissionMiddleLayout.setVisibility(View.VISIBLE);

                arriveUpPlaceLayout.setVisibility(View.GONE); // 到达上车点
                withPassengerMiddleLayout.setVisibility(View.VISIBLE);

                arriveDestinationLayout.setVisibility(View.GONE);
            }
        });
        arriveStart.start();

        ButtonAnimConfig def = ButtonAnimConfig.create().duration(500L)
                .radius((int) getResources().getDimension(R.dimen.px18))
                .width((int) getResources().getDimension(R.dimen.px984))
                .height((int) getResources().getDimension(R.dimen.px144))
                .backgroundColor(getResources().getColor(R.color.driver_task_a_exe_status_two_nor))
                .drawable((Drawable) null)
                .text(getString(R.string.driver_task_a_exe_status_two))
                .strokeColor(getResources().getColor(R.color.driver_task_a_exe_status_two_nor));
        buttonStyler.animateTo(def);
        // This text is what onBottomButtonClick reads next, so the following tap calls
        // startServicing.
        bottomButton.setText(getString(R.string.driver_task_a_exe_status_two));
        if (hasUserName)
            mRightTitleButton.setVisibility(View.VISIBLE);
    }

    /**
     * 四步模式 到达上车点
     */
    private void showArriveUpPlaceDirect() {
        if (hasUserName)
            mRightTitleButton.setVisibility(View.VISIBLE);
        startMissionTopLayout.setVisibility(View.VISIBLE); // 未开始
        withPassengerTopLayout.setVisibility(View.INVISIBLE);
        withPassengerTopRelativeLayout.setVisibility(View.INVISIBLE); // 行驶中
        startMissionMiddleLayout.setVisibility(View.INVISIBLE);
        arriveUpPlaceLayout.setVisibility(View.VISIBLE); // 到达上车点
        withPassengerMiddleLayout.setVisibility(View.INVISIBLE);
        arriveDestinationLayout.setVisibility(View.INVISIBLE);
        submitLayout.setVisibility(View.INVISIBLE);

        buttonStyler.initButton(bottomButton, getResources().getColor(R.color.driver_task_a_exe_status_one_nor),
                getResources().getColor(R.color.driver_task_a_exe_status_one_nor),
                (int) getResources().getDimension(R.dimen.px18),
                0, getResources().getColor(R.color.driver_task_a_exe_status_one_nor));
        ViewGroup.LayoutParams params = bottomButton.getLayoutParams();
        params.width = (int) getResources().getDimension(R.dimen.px984);
        params.height = (int) getResources().getDimension(R.dimen.px144);
        bottomButton.setLayoutParams(params);
        bottomButton.setText(getString(R.string.driver_task_a_exe_status_four));
    }

    /**
     * 行车准备后，从到达上车点切换到行程界面
     */
    private void animateToReadyService() {
        // 中部动画
        final int paddingCount = middleRelativeLayout.getPaddingTop() + middleRelativeLayout.getPaddingBottom();
        ValueAnimator startHeight = ValueAnimator.ofInt(middleRelativeLayout.getMeasuredHeight(), withPassengerMiddleHeight);
        startHeight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = middleRelativeLayout.getLayoutParams();
                params.height = ((int) animation.getAnimatedValue()) + paddingCount;
                middleRelativeLayout.setLayoutParams(params);
            }
        });
        ObjectAnimator startFeeHinMile2 = ObjectAnimator.ofFloat(withPassengerMiddleLayout, "alpha", 0f, 1f);
        ObjectAnimator startFeeHinMile3 = ObjectAnimator.ofFloat(arriveUpPlaceLayout, "alpha", 1f, 0f);

        AnimatorSet startAnimatorSet = new AnimatorSet();
        startAnimatorSet.setDuration(500);
        startAnimatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                startMissionMiddleLayout.setVisibility(View.GONE);
                arriveUpPlaceLayout.setVisibility(View.VISIBLE);
                withPassengerMiddleLayout.setVisibility(View.VISIBLE); //正在行程
                arriveDestinationLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startMissionMiddleLayout.setVisibility(View.GONE);
                arriveUpPlaceLayout.setVisibility(View.GONE);
                withPassengerMiddleLayout.setVisibility(View.VISIBLE); //正在行程
                arriveDestinationLayout.setVisibility(View.GONE);
            }
        });
        startAnimatorSet.play(startHeight)
                .with(startFeeHinMile2)
                .with(startFeeHinMile3);

        startAnimatorSet.start();

        ButtonAnimConfig def = ButtonAnimConfig.create().duration(500L)
                .radius((int) getResources().getDimension(R.dimen.px18))
                .width((int) getResources().getDimension(R.dimen.px984))
                .height((int) getResources().getDimension(R.dimen.px144))
                .backgroundColor(getResources().getColor(R.color.driver_task_a_exe_status_two_nor))
                .drawable((Drawable) null)
                .text(getString(R.string.driver_task_a_exe_status_two))
                .strokeColor(getResources().getColor(R.color.driver_task_a_exe_status_two_nor));
        buttonStyler.animateTo(def);
        bottomButton.setText(getString(R.string.driver_task_a_exe_status_two));
        if (hasUserName)
            mRightTitleButton.setVisibility(View.VISIBLE);
    }

    /**
     * 开始行程界面
     */
    private void showWithPassengerDirect() {
        startMissionTopLayout.setVisibility(View.INVISIBLE);
        withPassengerTopLayout.setVisibility(View.VISIBLE);
        withPassengerTopRelativeLayout.setVisibility(View.VISIBLE);
        startMissionMiddleLayout.setVisibility(View.INVISIBLE);
        arriveUpPlaceLayout.setVisibility(View.INVISIBLE);
        withPassengerMiddleLayout.setVisibility(View.VISIBLE);
        arriveDestinationLayout.setVisibility(View.INVISIBLE);
        submitLayout.setVisibility(View.INVISIBLE);

        buttonStyler.initButton(bottomButton, getResources().getColor(R.color.driver_task_a_exe_status_two_nor),
                getResources().getColor(R.color.driver_task_a_exe_status_two_nor),
                (int) getResources().getDimension(R.dimen.px18),
                0, getResources().getColor(R.color.driver_task_a_exe_status_two_nor));
        ViewGroup.LayoutParams params = bottomButton.getLayoutParams();
        params.width = (int) getResources().getDimension(R.dimen.px984);
        params.height = (int) getResources().getDimension(R.dimen.px144);
        bottomButton.setLayoutParams(params);
        bottomButton.setText(getString(R.string.driver_task_a_exe_status_two));
    }

    /**
     * 开始服务[行驶中]
     */
    private void animateToServicing() {
        // 中部动画
        arriveDestinationHeight = 0;
        final ValueAnimator startHeight = ValueAnimator.ofInt(middleRelativeLayout.getMeasuredHeight(), arriveDestinationHeight);
        final int paddingCount2 = middleRelativeLayout.getPaddingTop() + middleRelativeLayout.getPaddingBottom();
        startHeight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = middleRelativeLayout.getLayoutParams();
                params.height = ((int) animation.getAnimatedValue()) + paddingCount2;
                middleRelativeLayout.setLayoutParams(params);
            }
        });
        ObjectAnimator startFeeHinMile4 = ObjectAnimator.ofFloat(withPassengerMiddleLayout, "alpha", 1f, 0f);

        AnimatorSet startAnimatorSet2 = new AnimatorSet();
        startAnimatorSet2.setDuration(500);
        startAnimatorSet2.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                startMissionMiddleLayout.setVisibility(View.GONE);
                arriveUpPlaceLayout.setVisibility(View.GONE);
                withPassengerMiddleLayout.setVisibility(View.VISIBLE); //正在行程
                arriveDestinationLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                middleRelativeLayout.setVisibility(View.GONE);
            }
        });
        startAnimatorSet2.play(startHeight)
                .with(startFeeHinMile4);

        startAnimatorSet2.start();

        ButtonAnimConfig def = ButtonAnimConfig.create().duration(500L)
                .radius((int) getResources().getDimension(R.dimen.px18))
                .width((int) getResources().getDimension(R.dimen.px984))
                .height((int) getResources().getDimension(R.dimen.px144))
                .backgroundColor(getResources().getColor(R.color.driver_task_a_exe_status_three_nor))
                .drawable((Drawable) null)
                .text(getString(R.string.driver_task_a_exe_status_three))
                .strokeColor(getResources().getColor(R.color.driver_task_a_exe_status_three_nor));
        buttonStyler.animateTo(def);
        // With this text the next tap calls endService.
        bottomButton.setText(getString(R.string.driver_task_a_exe_status_three));
    }

    /**
     * 到达目的地
     */
    private void showArriveDestinationDirect() {
        startMissionTopLayout.setVisibility(View.VISIBLE);
        withPassengerTopLayout.setVisibility(View.INVISIBLE);
        withPassengerTopRelativeLayout.setVisibility(View.INVISIBLE);
        startMissionMiddleLayout.setVisibility(View.INVISIBLE);
        arriveUpPlaceLayout.setVisibility(View.INVISIBLE);
        withPassengerMiddleLayout.setVisibility(View.INVISIBLE);
        arriveDestinationLayout.setVisibility(View.VISIBLE);
        submitLayout.setVisibility(View.INVISIBLE);

        buttonStyler.initButton(bottomButton, getResources().getColor(R.color.driver_task_a_exe_status_three_nor),
                getResources().getColor(R.color.driver_task_a_exe_status_three_nor),
                (int) getResources().getDimension(R.dimen.px18),
                0, getResources().getColor(R.color.driver_task_a_exe_status_three_nor));
        ViewGroup.LayoutParams params = bottomButton.getLayoutParams();
        params.width = (int) getResources().getDimension(R.dimen.px984);
        params.height = (int) getResources().getDimension(R.dimen.px144);
        bottomButton.setLayoutParams(params);
        bottomButton.setText(getString(R.string.driver_task_a_exe_status_three));
    }

    /**
     * 提交服务界面
     */
    private void showSubmitOnly() {

        topLayout.setVisibility(View.GONE);
        middleRelativeLayout.setVisibility(View.GONE);
        bottomButton.setVisibility(View.GONE);

        submitLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 提交任务的按钮状态
     */
    private void enableSubmitButton() {
        submitButton.setClickable(true);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTaskCompletion();


            }
        });
    }

    /**
     * Each call adds a new item decoration and replaces the adapter. The adapter gets the task
     * start time, and this activity is its missed-meal listener, which leads to onPosition.
     */
    private void initAddAttrsList() {
        // 填充数据
        addAttrsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each item gets a bottom gap of 0.9 dp converted to pixels.
                outRect.bottom = DensityUtils.dpToPx(ExecuteTaskActivity.this, 0.9f);
            }
        });
        addAttrsAdapter = new NewFourThreeDriverTaskAddAttrsAdapter(addAttrsList, this, taskBean.getStartTime());
        addAttrsAdapter.setMissedMealListener(this);
        addAttrsRecyclerView.setAdapter(addAttrsAdapter);

    }

    /**
     * 获取订单的额外属性配置
     */
    private void loadTaskExtras() {
        Map<String, Object> paramsMap = new HashMap<>(12);
        paramsMap.put("newVersion", "5");
        paramsMap.put("", taskBean.getOrderCarId());

        HttpRequestTask2 mTask = new HttpRequestTask2(ExecuteTaskActivity.this, null);
        mTask.setProgressMode(0);
        mTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> headers) {
                try {

                    Object errorObj = map.get("result");
                    String errorStr = errorObj.toString();
                    Object messageObj = map.get("message");
                    messageObj.toString();

                    if ("success".equals(errorStr)) {
                        Object dataObj = map.get("model");
                        String dataStr = dataObj.toString();
                        Map<String, Object> responseBodyMap = JsonUtils.toMap(dataStr);
                        // A missing list or driverMissMealCnfDTO key throws here and ends with the
                        // data_exception toast, leaving every flag below at its earlier value.
                        String addAttrsListStr = responseBodyMap.get("list").toString();
                        String missMealStr = responseBodyMap.get("driverMissMealCnfDTO").toString();
                        if (!JsonUtils.isBlank(missMealStr)) {
                            missMeal = JsonUtils.fromJson(missMealStr, DriverMissMeal.class);
                        }
                        if (responseBodyMap.containsKey("latestEndWatch")) {
                            Object endWatchObj = responseBodyMap.get("latestEndWatch");
                            latestEndWatch = endWatchObj.toString();
                        }

                        // mile is cast to String; an empty value or the literal "null" shows "0"
                        // followed by the small_kilometer unit.
                        String taskMiles = (String) responseBodyMap.get("mile");
                        if (TextUtils.isEmpty(taskMiles) || "null".equals(taskMiles)) {
                            taskMilesText.setText("0" + getString(R.string.small_kilometer));
                        } else {
                            taskMilesText.setText(taskMiles + getString(R.string.small_kilometer));
                        }
                        TypeToken<List<DriverTaskAddAttrsBean>> typeToken = new TypeToken<List<DriverTaskAddAttrsBean>>() {
                        };
                        addAttrsList = JsonUtils.fromJson(addAttrsListStr, typeToken);
                        // hasFeeAttrs takes the result of DriverTaskUtils.isAllHidden on the full
                        // list and is used only in the empty-state test below.
                        hasFeeAttrs = DriverTaskUtils.isAllHidden(addAttrsList);
                        String uploadPicString = responseBodyMap.get("uploadImgCnfMap").toString();
                        Map<String, Object> uploadPicMap = JsonUtils.toMap(uploadPicString);
                        // 获取是否需要上传图片
                        if (uploadPicMap != null) {
                            // When isRequire is present, both the require and the show flags come
                            // from the map; otherwise they fall back to "" and "YES". Across this
                            // method an empty flag means hidden or optional, and "YES" means shown
                            // or required.
                            if (uploadPicMap.get("isRequire") != null) {
                                photoRequiredFlag = (String) uploadPicMap.get("isRequire");
                                // 获取是否显示上传图片
                                photoVisibleFlag = (String) uploadPicMap.get("isShow");
                            } else {
                                photoRequiredFlag = "";
                                photoVisibleFlag = "YES";
                            }
                        } else {
                            photoRequiredFlag = "";
                            photoVisibleFlag = "YES";
                        }

                        // 获取是否需要上传表示数
                        odometerRequired = DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.carmabiaoshustr));
                        // 获取是否显示上传表示数
                        odometerVisibleFlag = DriverTaskUtils.getShowByDesc(addAttrsList, getString(R.string.carmabiaoshustr));
                        if ("".equals(photoVisibleFlag)) {
                            picLayout.setVisibility(View.GONE);
                        } else {
                            picLayout.setVisibility(View.VISIBLE);
                        }
                        // driverNote gets the require flag and noteRequired the show flag of the
                        // driver_task_a_note attribute; the note section's visibility follows the
                        // show flag.
                        driverNote = DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.driver_task_a_note));
                        // 获取是否显示司机留言
                        noteRequired = DriverTaskUtils.getShowByDesc(addAttrsList, getString(R.string.driver_task_a_note));
                        if ("".equals(noteRequired)) {
                            noteLayout.setVisibility(View.GONE);
                        } else {
                            noteLayout.setVisibility(View.VISIBLE);
                        }

                        // 获取是否需要上传任务里程
                        taskMileFlag = DriverTaskUtils.getShowByDesc(addAttrsList, getString(R.string.drivertask_taskmile));

                        if (JsonUtils.isEqual(taskMileFlag, "")) {
                            taskMileLayout.setVisibility(View.VISIBLE);
                            taskMileLineView.setVisibility(View.VISIBLE);
                        } else {
                            taskMileLayout.setVisibility(View.GONE);
                            taskMileLineView.setVisibility(View.GONE);
                        }

                        // The task-mile and note entries are removed only after their flags have
                        // been read above, so the adapter never lists them but their settings
                        // still apply.
                        addAttrsList = DriverTaskUtils.excludeAttrsByDesc(addAttrsList,
                                getString(R.string.drivertask_taskmile), getString(R.string.driver_task_a_note));

                        // 订单完成后 获取额外属性
                        if ("END_SERVICE".equals(orderServiceStatus)) {
                            initAddAttrsList();
                        }
                        if (addAttrsAdapter != null) {
                            addAttrsAdapter.setMissMeal(missMeal);
                        }
                        // The empty-state view appears only when all four conditions hold; if any
                        // section is still visible it stays hidden.
                        if (hasFeeAttrs && "".equals(photoVisibleFlag) && "".equals(taskMileFlag) && "".equals(noteRequired)) {
                            showNullLayout.setVisibility(View.VISIBLE);
                        } else {
                            showNullLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    Log.e("ExecuteTaskActivity", "postFormComplete: ", e);
                    showToast(R.string.data_exception);
                }
            }
        });

        mTask.execute(ApiUrls.endTaskConfirmListUrl, paramsMap);
    }

    /**
     * 提交任务
     */
    private void submitTaskCompletion() {
        if (addAttrsAdapter != null) {
            if (photoSelector.isUploading()) {
                CommonUtils.showToast(ExecuteTaskActivity.this, getString(R.string.upload_not_finished));
                return;
            } else {
                ArrayList<SingleImage> images = photoSelector.getSelectedImages();
                StringBuilder uploadedPath = new StringBuilder();
                for (int i = 0, size = images.size(); i < size; i++) {
                    SingleImage image = images.get(i);
                    uploadedPath.append(image.getUploadedPath());
                    if (i < size - 1) {
                        uploadedPath.append(",");
                    }
                }
                // getFlag decides whether the pad is saved: a pad reported as unsigned sends "" as
                // its path, and a signed one is written to a file whose absolute path is sent.
                if (!driverHandWriteView.getFlag()) {
                    driverHandImagePath = "";
                } else {
                    driverHandBitmap = driverHandWriteView.getCachebBitmap();
                    driverHandImagePath = FileUtils.saveBitmap(driverHandBitmap, "driverHandWriteImage").getAbsolutePath();
                }

                if (!userHandWriteView.getFlag()) {
                    userHandImagePath = "";
                } else {
                    userHandBitmap = userHandWriteView.getCachebBitmap();
                    userHandImagePath = FileUtils.saveBitmap(userHandBitmap, "userpersonHandWriteImage").getAbsolutePath();
                }
                String remarkStr = remarkEditText.getText().toString().trim();

                // Filled values by position; findAttrByDesc looks up the entry for each attribute
                // description.
                HashMap<Integer, DriverTaskAddAttrsBean> fillMap = addAttrsAdapter.getBeanMap();

                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("", taskBean.getOrderCarId());
                LogUtils.logJson("", "" + DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.snd_car_number)));
                if ("YES".equals(DriverTaskUtils.getShowByDesc(addAttrsList, getString(R.string.snd_car_number)))) {

                    if ("YES".equals(DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.snd_car_number))) &&
                            TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(this, fillMap, getString(R.string.snd_car_number))
                                    .getContent())) {
                        showToast(getString(R.string.inputplease) + getString(R.string.snd_car_number));
                        return;
                    }
                    paramsMap.put("", DriverTaskUtils.findAttrByDesc(this, fillMap, getString(R.string.snd_car_number)).getContent());

                }
                LogUtils.logJson("", "" + DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.carmabiaoshustr)));
                if ("YES".equals(DriverTaskUtils.getShowByDesc(addAttrsList, getString(R.string.carmabiaoshustr)))) {
                    // A required reading must parse as a number greater than zero: "12.5" is sent,
                    // "0" gives the over_zero toast and "abc" gives the invalid toast.
                    if ("YES".equals(DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.carmabiaoshustr)))) {
                        String editStr = DriverTaskUtils.findAttrByDesc(this, fillMap, getString(R.string.carmabiaoshustr)).getContent();
                        if (TextUtils.isEmpty(editStr)) {
                            showToast(getString(R.string.inputplease) + getString(R.string.carmabiaoshustr));
                            return;
                        }
                        try {
                            double temp = Double.parseDouble(editStr);
                            if (temp > 0) {
                                paramsMap.put("driverHandWatch", editStr);
                            } else {
                                showToast(getString(R.string.carmabiaoshustr_over_zero));
                                return;
                            }
                        } catch (NumberFormatException e) {
                            showToast(getString(R.string.carmabiaoshustr_invalid));
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        // An optional reading is sent as entered, with no number check;
                        // mileageInput, later sent as the broadcast's miles extra, is assigned
                        // only in this branch.
                        mileageInput = DriverTaskUtils.findAttrByDesc(this, fillMap, getString(R.string.carmabiaoshustr)).getContent();
                        paramsMap.put("driverHandWatch", mileageInput);
                    }
                }

                LogUtils.logJson("", "" + DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.luqiaofeistr)));
                if ("YES".equals(DriverTaskUtils.getShowByDesc(addAttrsList, getString(R.string.luqiaofeistr)))) {
                    if ("YES".equals(DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.luqiaofeistr))) &&
                            TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(this, fillMap, getString(R.string.luqiaofeistr)).getContent())) {
                        showToast(getString(R.string.inputplease) + getString(R.string.luqiaofeistr));
                        return;
                    }
                    paramsMap.put("roadFeeStr", DriverTaskUtils.findAttrByDesc(this, fillMap, getString(R.string.luqiaofeistr)).getContent());
                }

                LogUtils.logJson("", "" + DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.tingchefeistr)));
                if ("YES".equals(DriverTaskUtils.getShowByDesc(addAttrsList, getString(R.string.tingchefeistr)))) {
                    if ("YES".equals(DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.tingchefeistr))) &&
                            TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(this, fillMap, getString(R.string.tingchefeistr)).getContent())) {
                        showToast(getString(R.string.inputplease) + getString(R.string.tingchefeistr));
                        return;
                    }
                    paramsMap.put("stopFeeStr", DriverTaskUtils.findAttrByDesc(this, fillMap, getString(R.string.tingchefeistr)).getContent());
                }

                // 加油费
                LogUtils.logJson("", "" + DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.jiayoufeistr)));
                if ("YES".equals(DriverTaskUtils.getShowByDesc(addAttrsList, getString(R.string.jiayoufeistr)))) {
                    if ("YES".equals(DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.jiayoufeistr))) &&
                            TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(this, fillMap, getString(R.string.jiayoufeistr)).getContent())) {
                        showToast(getString(R.string.inputplease) + getString(R.string.jiayoufeistr));
                        return;
                    }
                    fuelFee = DriverTaskUtils.findAttrByDesc(this, fillMap, getString(R.string.jiayoufeistr)).getContent();
                    // hasFuelFee records whether any fuel value was entered and travels in the
                    // end-of-task broadcast; a hidden attribute sets it to false.
                    if (JsonUtils.isBlank(fuelFee)) {
                        hasFuelFee = false;
                    } else {
                        hasFuelFee = true;
                    }
                    paramsMap.put("", fuelFee);
                } else {
                    hasFuelFee = false;
                }
                LogUtils.logJson("", "" + DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.xichefeistr)));
                if ("YES".equals(DriverTaskUtils.getShowByDesc(addAttrsList, getString(R.string.xichefeistr)))) {
                    if ("YES".equals(DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.xichefeistr))) &&
                            TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(this, fillMap, getString(R.string.xichefeistr)).getContent())) {
                        showToast(getString(R.string.inputplease) + getString(R.string.xichefeistr));
                        return;
                    }
                    paramsMap.put("", DriverTaskUtils.findAttrByDesc(this, fillMap, getString(R.string.xichefeistr)).getContent());

                }
                LogUtils.logJson("", "" + DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.chailvfeistr)));
                if ("YES".equals(DriverTaskUtils.getShowByDesc(addAttrsList, getString(R.string.chailvfeistr)))) {
                    if ("YES".equals(DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.chailvfeistr))) &&
                            TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(this, fillMap, getString(R.string.chailvfeistr)).getContent())) {
                        showToast(getString(R.string.inputplease) + getString(R.string.chailvfeistr));
                        return;
                    }
                    paramsMap.put("travelFeeStr", DriverTaskUtils.findAttrByDesc(this, fillMap, getString(R.string.chailvfeistr)).getContent());

                }
                LogUtils.logJson("", "" + DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.laowufeistr)));
                if ("YES".equals(DriverTaskUtils.getShowByDesc(addAttrsList, getString(R.string.laowufeistr)))) {
                    if ("YES".equals(DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.laowufeistr))) &&
                            TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(this, fillMap, getString(R.string.laowufeistr)).getContent())) {
                        showToast(getString(R.string.inputplease) + getString(R.string.laowufeistr));
                        return;
                    }
                    paramsMap.put("labourFeeStr", DriverTaskUtils.findAttrByDesc(this, fillMap, getString(R.string.laowufeistr)).getContent());

                }
                LogUtils.logJson("", "" + DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.jiabanfeistr)));
                if ("YES".equals(DriverTaskUtils.getShowByDesc(addAttrsList, getString(R.string.jiabanfeistr)))) {
                    if ("YES".equals(DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.jiabanfeistr))) &&
                            TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(this, fillMap, getString(R.string.jiabanfeistr)).getContent())) {
                        showToast(getString(R.string.inputplease) + getString(R.string.jiabanfeistr));
                        return;
                    }
                    paramsMap.put("overtimeWorkFeeStr", DriverTaskUtils.findAttrByDesc(this, fillMap, getString(R.string.jiabanfeistr)).getContent());

                }
                LogUtils.logJson("", "" + DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.canyinfeistr)));
                if ("YES".equals(DriverTaskUtils.getShowByDesc(addAttrsList, getString(R.string.canyinfeistr)))) {
                    if ("YES".equals(DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.canyinfeistr))) &&
                            TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(this, fillMap, getString(R.string.canyinfeistr)).getContent())) {
                        showToast(getString(R.string.inputplease) + getString(R.string.canyinfeistr));
                        return;
                    }
                    paramsMap.put("diningFeeStr", DriverTaskUtils.findAttrByDesc(this, fillMap, getString(R.string.canyinfeistr)).getContent());

                }
                LogUtils.logJson("", "" + DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.zhusufeistr)));
                if ("YES".equals(DriverTaskUtils.getShowByDesc(addAttrsList, getString(R.string.zhusufeistr)))) {
                    if ("YES".equals(DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.zhusufeistr))) &&
                            TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(this, fillMap, getString(R.string.zhusufeistr)).getContent())) {
                        showToast(getString(R.string.inputplease) + getString(R.string.zhusufeistr));
                        return;
                    }
                    paramsMap.put("accommodationFeeStr", DriverTaskUtils.findAttrByDesc(this, fillMap, getString(R.string.zhusufeistr)).getContent());

                }
                LogUtils.logJson("", "" + DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.chuchaidaysstr)));
                if ("YES".equals(DriverTaskUtils.getShowByDesc(addAttrsList, getString(R.string.chuchaidaysstr)))) {
                    if ("YES".equals(DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.chuchaidaysstr))) &&
                            TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(this, fillMap, getString(R.string.chuchaidaysstr)).getContent())) {
                        showToast(getString(R.string.inputplease) + getString(R.string.chuchaidaysstr));
                        return;
                    }
                    paramsMap.put("travelDaysStr", DriverTaskUtils.findAttrByDesc(this, fillMap, getString(R.string.chuchaidaysstr)).getContent());

                }
                LogUtils.logJson("", "" + DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.date_travel)));
                if ("YES".equals(DriverTaskUtils.getShowByDesc(addAttrsList, getString(R.string.date_travel)))) {
                    // The adapter returns the range as start at index 0 and end at index 1. When
                    // the range is required, both blank gives the select-days toast, only a blank
                    // start the start toast, and only a blank end the end toast. Missing values
                    // are sent as "".
                    travelDates = addAttrsAdapter.getDateRange();
                    if ("YES".equals(DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.date_travel))) &&
                            JsonUtils.isBlank(travelDates[0]) && JsonUtils.isBlank(travelDates[1])) {
                        showToast(getString(R.string.please_select_actual_travel_days));
                        return;
                    }
                    if ("YES".equals(DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.date_travel))) &&
                            JsonUtils.isBlank(travelDates[0])) {
                        showToast(getString(R.string.select_start_time_business));
                        return;
                    }

                    if ("YES".equals(DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.date_travel))) &&
                            JsonUtils.isBlank(travelDates[1])) {
                        showToast(getString(R.string.select_end_time_business));
                        return;
                    }

                    paramsMap.put("travelStartTime", StringDisplayUtil.nullToEmpty(travelDates[0]));
                    paramsMap.put("travelEndTime", StringDisplayUtil.nullToEmpty(travelDates[1]));
                }
                LogUtils.logJson("", "====实际出差地点: " + DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.actual_trip)));
                if ("YES".equals(DriverTaskUtils.getShowByDesc(addAttrsList, getString(R.string.actual_trip)))) {
                    if ("YES".equals(DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.actual_trip))) &&
                            TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(this, fillMap, getString(R.string.actual_trip)).getContent())) {
                        showToast(getString(R.string.inputplease) + getString(R.string.actual_trip));
                        return;
                    }
                    paramsMap.put("actualMile", DriverTaskUtils.findAttrByDesc(this, fillMap, getString(R.string.actual_trip)).getContent());

                }

                // 误餐费
                String missMealFee;
                // When meals are settled by count, the fee comes from missMeal and the breakfast,
                // lunch and dinner counts are sent as well; otherwise the fee is whatever was
                // typed in the drivertask_missed_meals attribute. With no missed-meal settings at
                // all, "0" is used.
                if (missMeal != null) {
                    if ("YES".equals(missMeal.getSettleWithTimes())) {
                        // 按餐次结算
                        missMealFee = missMeal.getMissMealFee();

                        paramsMap.put("missBreakfastCount", "" + missMeal.getMissBreakfastNum());
                        paramsMap.put("missLunchCount", "" + missMeal.getMissLunchNum());
                        paramsMap.put("missDinnerCount", "" + missMeal.getMissDinnerNum());

                    } else {
                        missMealFee = DriverTaskUtils.findAttrByDesc(this, fillMap, getString(R.string.drivertask_missed_meals)).getContent();
                    }
                } else {
                    missMealFee = "0";
                }
                // A blank fee is sent as "0"; for example, an empty attribute field gives "0".
                paramsMap.put("missMealFee", (JsonUtils.isBlank(missMealFee)) ? "0" : missMealFee);

                LogUtils.logJson("", "" + photoRequiredFlag + "" + uploadedPath.toString());
                // The required-photo check runs last, after every attribute has passed; a stop
                // here happens after the signatures were already saved to files.
                if ("YES".equals(photoRequiredFlag) && TextUtils.isEmpty(uploadedPath.toString())) {
                    showToast(getString(R.string.please_upload_image));
                    return;
                }

                paramsMap.put("driverHandWatchPicStr", uploadedPath.toString());
                paramsMap.put("driverHandSign", driverHandImagePath);
                paramsMap.put("useCarPersonHandSign", userHandImagePath);
                paramsMap.put("newVersion", "4");
                paramsMap.put("remark", remarkStr);
                HttpRequestTask2 mTask = new HttpRequestTask2(ExecuteTaskActivity.this, null);
                mTask.setProgressMode(0);
                mTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResponse(Map<String, Object> map, Map<String, String> headers) {
                        try {
                            Object errorObj = map.get("result");
                            String errorStr = errorObj.toString();
                            Object messageObj = map.get("message");
                            String messageStr = messageObj.toString();
                            if ("success".equals(errorStr)) {
                                FileUtils.recycleBitmap(driverHandBitmap);
                                FileUtils.recycleBitmap(userHandBitmap);
                                // Announces the end of the task to any receiver of this action;
                                // show_progress is false in debug mode and true otherwise.
                                Intent stopTaskIntent = new Intent("com.obvoto.careasy.taskend.action");
                                stopTaskIntent.putExtra("", taskBean.getOrderId());
                                stopTaskIntent.putExtra("", hasFuelFee);
                                stopTaskIntent.putExtra("", fuelFee);
                                stopTaskIntent.putExtra("miles", mileageInput);
                                if (CarEasyApplication.debugMode) {
                                    stopTaskIntent.putExtra("show_progress", false);
                                } else {
                                    stopTaskIntent.putExtra("show_progress", true);
                                }
                                sendBroadcast(stopTaskIntent);
                                // The status is cleared before notifyResult, so the result
                                // callback receives null for a finished task.
                                orderServiceStatus = null;
                                showToast(messageStr);
                                // notifyResult(true) leaves the screen; in debug mode the confirm
                                // screen for the same order car id is opened right after.
                                notifyResult(true);
                                if (CarEasyApplication.debugMode) {
                                    RentConfirmTaskActivity.launch(ExecuteTaskActivity.this, taskBean.getOrderCarId());
                                }
                                if (stepCallback != null) {
                                    stepCallback.onSecondStep();
                                }
                            } else {
                                showToast(messageStr);
                            }
                        } catch (Exception e) {
                            Log.e("ExecuteTaskActivity", "postFormComplete: ", e);
                            showToast(R.string.data_exception);
                        }
                    }
                });
                mTask.execute(ApiUrls.driverSubmitFeeRemarkUrl, paramsMap);
            }
        } else {
            showToast(R.string.data_exception);
        }
    }

    /**
     * 结束服务后切换到提交界面的动画
     */
    private void animateToSubmit() {
        startMissionMiddleLayout.setVisibility(View.GONE); // 距离出发地
        arriveUpPlaceLayout.setVisibility(View.GONE);
        withPassengerMiddleLayout.setVisibility(View.GONE); //正在行程
        arriveDestinationLayout.setVisibility(View.GONE);
        submitLayout.setVisibility(View.VISIBLE);

        ValueAnimator startHeight = ValueAnimator.ofInt(topLayout.getMeasuredHeight(), 0);
        startHeight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = topLayout.getLayoutParams();
                params.height = (int) animation.getAnimatedValue();
                topLayout.setLayoutParams(params);
            }
        });

        ObjectAnimator endFeeHinMile = ObjectAnimator.ofFloat(submitLayout,
                "translationY", submitLayoutHeight, 0f);
        ObjectAnimator endFeeHinMile2 = ObjectAnimator.ofFloat(bottomButton,
                "translationY", 0f, -submitLayoutHeight);
        ObjectAnimator startFeeHinMile = ObjectAnimator.ofFloat(bottomButton, "alpha", 1f, 0f);

        AnimatorSet def = new AnimatorSet();
        def.setDuration(500);
        def.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                bottomButton.setVisibility(View.GONE);
            }
        });
        def.play(startHeight)
                .with(endFeeHinMile)
                .with(endFeeHinMile2)
                .with(startFeeHinMile);

        def.play(endFeeHinMile).with(endFeeHinMile2).with(startFeeHinMile);
        def.start();
    }


    /**
     * The superclass call runs first and then the status is reported with false, so this path does
     * not call onBackPressed a second time.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        notifyResult(false);
    }

    /*部分操作变量*/
    private boolean handWriteOpened = false;

    /**
     * 手写签字布局
     */
    private LinearLayout handWriteLayout;

    /**
     * 手写签字开关按钮
     */
    private TextView showHandWriteText;
    /**
     * Scroll container of the submit panel; it is scrolled to the bottom after the signature area
     * opens, so the newly shown pads come into view.
     */
    private NestedScrollView driverScrollView;
    /**
     * Remark input of the submit panel; its trimmed text is sent as remark.
     */
    private ContainsEmojiEditText remarkEditText;

    /**
     * 手写签字区域的显示与隐藏
     */
    private void toggleHandWriteArea() {
        final String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionHelper.requestPermissions2(ExecuteTaskActivity.this, 1, perms,
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (handWriteOpened) {
                            handWriteOpened = false;
                            handWriteLayout.setVisibility(View.VISIBLE);
                            Drawable drawable = getResources().getDrawable(R.drawable.car_easy_list_control_combo_normal);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            showHandWriteText.setCompoundDrawables(null, null, drawable, null);

                            // The scroll is posted so that it runs after the newly visible area
                            // has been laid out; scrolling at once would stop at the old bottom.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    driverScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
                                }
                            });
                        } else {
                            handWriteOpened = true;
                            handWriteLayout.setVisibility(View.GONE);
                            Drawable drawable = getResources().getDrawable(R.drawable.car_easy_list_control_down_normal);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            showHandWriteText.setCompoundDrawables(null, null, drawable, null);

                        }
                    }

                    @Override
                    public void onDenied() {

                    }
                });
    }

    /**
     * 司机手写擦除
     */
    private void clearDriverHandWrite() {
        driverHandWriteView.clear();
    }

    /**
     * 用户手写擦除
     */
    private void clearUserHandWrite() {
        userHandWriteView.clear();
    }

    /*
    选择误餐次数
     */
    @Override
    public void onPosition(int position) {
        Intent intent = new Intent(this, MissedMealsFeeActivity.class);
        intent.putExtra("missed_meals", new Gson().toJson(missMeal));
        startActivityForResult(intent, 123);
    }

    /**
     * Start and end of the travel range, read from the adapter during submit.
     */
    private String[] travelDates;
    /**
     * Sent in the end-of-task broadcast; it is true only when a fuel value was entered for a shown
     * jiayoufeistr attribute.
     */
    private boolean hasFuelFee = false; // 是否填写了加油费

    private void refreshStepViews() {
    }

    /**
     * Map taps are ignored; the listener is registered in initMap.
     */
    @Override
    public void onMapClick(LatLng latLng) {
    }

    /**
     * Taps on points of interest are not handled and return false.
     */
    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }
}
