/*
 * Runs the screen for one rental dispatch driver task, in either its waiting-to-start or its
 * started state. onCreate rebuilds the task from JSON in the intent, sets up the title bar and
 * Baidu map, inflates the start page or end page from orderCarStatus, and then starts location
 * updates. The first location fix either geocodes the pickup address and plans a driving route to
 * it, or geocodes the pickup, via and drop-off stops one after another and draws a route for each
 * leg. Later fixes re-plan the route to the pickup while the task is still waiting. Starting the
 * task checks the meter and photo rules fetched from the server, posts the start request, switches
 * to the end page, broadcasts the new status and calls the static step callback.
 */
package com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseRentActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.callback.StepCallback;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.adapter.StopoverAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.helpers.ActivityStack;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderAddressBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverTaskAddAttrsBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.executor.BackgroundExecutor;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.MapMarkerManager;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.KeywordHighlighter;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.siwuperson.travel.model.LocationHelper;
import com.obvoto.careasy.baselib.siwuperson.travel.viewmodel.MapController;
import com.obvoto.careasy.baselib.view.DrawableTextView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.baselib.view.RouteOverlay;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.api.DriverTaskApi;
import com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.bean.DriverTaskBean;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.fee.DriverTaskUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 租车调车 - 两步点任务执行画面
 */
public class RentDiaoboTaskExecutedActivity extends BaseRentActivity implements View.OnClickListener {

    //通用地图
    private BaiduMap baiduMap;
    /**
     * onResume, onPause and onDestroy forward to this view without a null check, so initMap must
     * run on every path through onCreate.
     */
    private MapView mapView;
    /**
     * Created and started in initLocation and stopped in onDestroy; each location fix arrives
     * through its callback.
     */
    private MapController locationHelper;
    /**
     * Holds the current-position-to-pickup route drawn by showDrivingRoute, so the next fix can
     * remove it before drawing again; leg routes from drawDrivingRoute are not stored here.
     */
    private RouteOverlay routeOverlay;
    /**
     * Bound to the same MapView; it is moved to each new fix on the background executor and reset
     * there in onDestroy.
     */
    private MapMarkerManager mapHelper;
    /**
     * The pickup marker, set either by geocodeUpAddress or by addStopMarker for position 0;
     * showEndPage removes it.
     */
    private Marker startMarker;
    /**
     * True until the first location callback, which does the one-time camera move and geocoding or
     * full route planning.
     */
    private boolean firstLocate = true;
    /**
     * Null until the first fix. The start button will not open the dialog while it is null, and
     * the start request sends its coordinates.
     */
    private LatLng currentLatLng;
    //开始页面
    private TextView estimateTimeTv;
    private TextView estimateDistanceTv;
    /**
     * Copied from LocationHelper.city on the first fix and passed as the city of every geocode
     * query.
     */
    private String city;
    private Dialog taskDialog;
    /**
     * Parsed from the server's model list; it is used only to work out meterRequired.
     */
    private List<DriverTaskAddAttrsBean> addAttrsList;
    /**
     * Last meter reading sent by the server, used to prefill the meter field of the start dialog.
     */
    private String latestEndWatch;
    /**
     * Address of the UP entry, filled in by showStartPage or showEndPage; geocodeUpAddress and
     * planAllRoutes read it.
     */
    private String upAddress = null;
    /**
     * Stays null until the pickup address geocodes; later location fixes re-plan the route only
     * once it is set.
     */
    private LatLng upLatLng = null;
    private String downAddress = null;
    /**
     * showEndPage appends each VIA entry in list order, and planAllRoutes places these stops
     * between pickup and drop-off.
     */
    private List<OrderAddressBean> viaAddresses = new ArrayList<>();
    /**
     * Phone of the first apply user, read by both call icons on the start page; an empty string is
     * dialled when it is missing.
     */
    String userPhone;

    /**
     * Read from the "user_info_car" preferences, with "" as the default, and sent as driverUserId
     * with the start request.
     */
    private String driverUserId;
    private DriverTaskBean taskBean;
    private RelativeLayout startPageLayout;
    private RelativeLayout endPageLayout;
    private RelativeLayout rootLayout;
    /**
     * Static because the static launch method has to hand it to the new instance. Each launch
     * replaces it and onDestroy clears it. It is called with onFirstStep after a successful start
     * and is passed to the end-submit screen.
     */
    private static StepCallback executedCallback;
    /**
     * List position taken from the intent, with 0 as the default. It is echoed in the start
     * broadcast and passed to the end-submit screen.
     */
    private int taskPosition;

    /**
     * The toggle reads this flag before flipping it. From false, the first tap takes the else
     * branch, which hides the list and shows the zk icon, and then sets it to true; the next tap
     * shows the list again.
     */
    private boolean stopoverExpanded = false; // 途经地的折叠状态

    /**
     * Compared with "YES" exactly. Until the attrs request succeeds it stays "NO", so the dialog
     * does not require photos.
     */
    private String photoRequired = "NO";// 起步照片是否必须上传
    /**
     * Set from the attrs list by DriverTaskUtils; it stays "NO" if that request fails or has not
     * returned.
     */
    private String meterRequired = "NO";// 调车开始录入码表是否必须填写


    /**
     * Serializes the task to JSON under "task_bean" because the bundle carries only strings. The
     * callback is stored in the static field before startActivity so that it is in place by the
     * time the new screen runs.
     */
    public static void launch(Context context, int position, DriverTaskBean taskBean, String isGaipai, StepCallback stepCallback) {
        Intent intent = new Intent(context, RentDiaoboTaskExecutedActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("task_bean", new Gson().toJson(taskBean));
        bundle.putString("isGaipai", isGaipai);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        executedCallback = stepCallback;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the shared ActivityStack helper.
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.drivermission_car_easy_rent_task_executed_two_steps);

        driverUserId = CommonUtils.getPreferences(RentDiaoboTaskExecutedActivity.this, "user_info_car").getString("userid", "");
        // The task is loaded first. initMap still runs before the null check so that mapView
        // exists for the lifecycle methods even when this screen is about to finish.
        loadTaskFromIntent();
        initTitleBar();
        initMap();
        // Returning here also skips initLocation, whose callback reads taskBean without a null
        // check.
        if (taskBean == null) {
            return;
        }
        // A status other than WAITSTART or START inflates neither page, but location updates still
        // start below.
        if ("WAITSTART".equals(taskBean.getOrderCarStatus())) {// 待起步
            // The attrs request is only sent in the waiting state, because it feeds the start
            // dialog's required-field checks.
            loadDriverTaskAttrs();
            showStartPage();
        } else if ("START".equals(taskBean.getOrderCarStatus())) {// 待销单
            showEndPage();
        }
        // Started last, after the page views exist, because the route result writes into the
        // estimate TextViews.
        initLocation();
    }

    @Override
    protected void onResume() {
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
        mapView.onDestroy();
        if (locationHelper != null) {
            locationHelper.stop();
        }
        // The marker reset runs on the shared executor and is skipped when that executor was never
        // created.
        if (null != BackgroundExecutor.executor) {
            BackgroundExecutor.executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mapHelper != null) {
                        mapHelper.reset();
                    }
                }
            });
        }

        // Drops the static reference so the callback is not held after this screen; the end-submit
        // screen already received its own reference.
        if (null != executedCallback) {
            executedCallback = null;
        }

        // Dismisses any open start dialog so it does not outlive the activity window.
        if (taskDialog != null) {
            taskDialog.dismiss();
            taskDialog = null;
        }
        super.onDestroy();
    }

    /**
     * 功能描述 加载传递过来的信息
     */
    private void loadTaskFromIntent() {
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            String taskJson = extra.getString("task_bean", "");
            // A missing or empty task_bean gives a null bean. The finish() below only schedules
            // closing the screen, so onCreate checks the bean itself and returns early.
            taskBean = new Gson().fromJson(taskJson, DriverTaskBean.class);
            // Falls back to 0 when "position" is absent.
            taskPosition = extra.getInt("position");
        }
        if (taskBean == null) {
            finish();
        }
    }

    /**
     * 获取调车额外的参数(起步获取照片、起步获取码表)
     */
    private void loadDriverTaskAttrs() {
        Map<String, Object> params = new HashMap<>(12);
        // The request asks the endTaskConfirmListUrl endpoint for the dispatch variant of the
        // extra attributes.
        params.put("isAllocation", "YES");
        HttpRequestTask2 task = new HttpRequestTask2(RentDiaoboTaskExecutedActivity.this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> jsonMap, Map<String, String> header) {
                // Any missing key or null value throws here, and the catch shows a data-exception
                // toast; the required flags then keep their "NO" defaults.
                try {
                    String result = jsonMap.get("result").toString();
                    String msg = jsonMap.get("message").toString();
                    if ("success".equals(result)) {
                        // The model is parsed twice: once into a map, and then its "list" entry
                        // into DriverTaskAddAttrsBean objects.
                        Map<String, Object> modelMap = JsonUtils.toMap(jsonMap.get("model").toString());
                        String listStr = modelMap.get("list").toString();
                        TypeToken<List<DriverTaskAddAttrsBean>> typeToken = new TypeToken<List<DriverTaskAddAttrsBean>>() {
                        };
                        addAttrsList = JsonUtils.fromJson(listStr, typeToken);
                        Map<String, Object> uploadMap = JsonUtils.toMap(modelMap.get("uploadImgCnfMap").toString());
                        // latestEndWatch is optional. When the key is absent the field stays null
                        // and the meter field is not prefilled.
                        if (modelMap.containsKey("latestEndWatch")) {
                            latestEndWatch = modelMap.get("latestEndWatch").toString();
                        }

                        // photoRequired takes the isRequire string from uploadImgCnfMap and falls
                        // back to "NO" when the map or the key is missing.
                        if (uploadMap != null) {
                            if (uploadMap.get("isRequire") != null) {
                                photoRequired = (String) uploadMap.get("isRequire");
                            } else {
                                photoRequired = "NO";
                            }
                        } else {
                            photoRequired = "NO";
                        }

                        // Looks up the attribute whose description matches the meter-reading label
                        // and takes its require value.
                        meterRequired = DriverTaskUtils.getRequireByDesc(addAttrsList, getString(R.string.carmabiaoshustr));
                    }
                } catch (Exception e) {
                    Log.e("TaskExecutedActivity", "postFormComplete: ", e);
                    showToast(R.string.data_exception);
                }
            }
        });
        // The reply arrives asynchronously. If the driver opens the dialog before it lands, the
        // flags and latestEndWatch still hold their defaults.
        task.execute(ApiUrls.endTaskConfirmListUrl, params);
    }

    private void initTitleBar() {
        ActionBarTitleHelper titleBarHelper = new ActionBarTitleHelper();
        // The right-hand title opens the order details; its taps reach onClick through this
        // activity as the listener.
        titleBarHelper.bindTitleBar(this, getString(R.string.currenttask));
        TextView rightTitle = titleBarHelper.getRightTitleView();
        rightTitle.setText(R.string.orderdetails);
        rightTitle.setTextColor(getResources().getColor(R.color.c7));
        rightTitle.setOnClickListener(this);
    }

    /**
     * 功能描述 初始化地图
     */
    private void initMap() {
        mapView = (MapView) findViewById(R.id.map_view);
        // The marker manager is created and bound before baiduMap is read, so location fixes can
        // move it as soon as they arrive.
        mapHelper = MapMarkerManager.create();
        mapHelper.bindMapView(mapView);
        baiduMap = mapView.getMap();
        // 设置类型为普通地图
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
    }

    /**
     * 功能描述 开启定位功能
     */
    private void initLocation() {
        // This callback runs on each location fix, and branches on firstLocate and the task
        // status.
        locationHelper = new MapController(this, new MapController.LocationCallback() {
            @Override
            public void onLocated(String cityNo, final double latitude, final double longitude) {
                currentLatLng = new LatLng(latitude, longitude);
                // When the executor does not exist yet, this fix only starts it on a new thread
                // and does not move the marker; later fixes move it.
                if (null == BackgroundExecutor.executor) {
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
                            mapHelper.moveTo(currentLatLng, true);
                        }
                    });
                }
                // The first fix centres the camera and then does the one-time step for the current
                // status, but only when LocationHelper.city is already known.
                if (firstLocate) {
                    locationHelper.moveCamera(currentLatLng);
                    if (!TextUtils.isEmpty(LocationHelper.city)) {
                        city = LocationHelper.city;
                        if ("WAITSTART".equals(taskBean.getOrderCarStatus())) { // 待起步
                            // 获取起始位置的经纬度
                            geocodeUpAddress();
                        } else if ("START".equals(taskBean.getOrderCarStatus())) { // 待销单
                            // 转圈路线规划（起点-》途经地-》终点）
                            planAllRoutes();
                        }
                    }
                    // Cleared even when the city was empty, so the one-time geocoding or route
                    // planning is not retried on later fixes.
                    firstLocate = false;
                } else if (null != upLatLng && "WAITSTART".equals(taskBean.getOrderCarStatus())) { //待起步
                    // 路线规划（当前位置-》起始位置）
                    searchRoute(currentLatLng, upLatLng);
                }
            }
        });
        locationHelper.setMapView(mapView);
        locationHelper.start();
    }

    /**
     * 调车起点还没有坐标，通过地名获取起点坐标
     */
    private void geocodeUpAddress() {
        // A blank pickup address shows a toast and leaves the screen with no pickup marker or
        // route.
        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(upAddress))) {
            // Each call makes its own GeoCoder, and the result listener destroys it after handling
            // success or failure.
            final GeoCoder geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {
                    if (null != result && result.error == SearchResult.ERRORNO.NO_ERROR) {
                        if (result.getLocation() != null) {
                            // Storing upLatLng also turns on re-planning to the pickup for later
                            // location fixes.
                            upLatLng = result.getLocation();
                            BitmapDescriptor startPointBitmap = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_scd_normal);
                            MarkerOptions startPointMarkerOptions = new MarkerOptions()
                                    .position(upLatLng)
                                    .icon(startPointBitmap);
                            // Kept so showEndPage can remove this marker when the task starts.
                            startMarker = (Marker) baiduMap.addOverlay(startPointMarkerOptions);
                            // 路线规划（当前位置-》起始位置）
                            searchRoute(currentLatLng, upLatLng);
                        } else {
                            // A successful search that still has no location gets the same failure
                            // toast, naming the address.
                            showToast(getString(R.string.driver_task_a_route_plan_search_fail) + "：" + upAddress);
                        }
                    } else {
                        showToast(getString(R.string.driver_task_a_route_plan_search_fail) + "：" + upAddress);
                    }
                    geoCoder.destroy();
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

                }
            });
            // Searches within the city captured on the first fix.
            geoCoder.geocode(new GeoCodeOption()
                    .city(city)
                    .address(upAddress));
        } else {
            showToast(R.string.driver_task_up_place_is_null);
        }
    }

    /**
     * 路径规划(起点-》终点)
     */
    private void searchRoute(LatLng startLatLng, LatLng endLatLng) {
        //声明驾车路线搜索对象
        final RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
        //路线规划结果回调监听器
        OnGetRoutePlanResultListener onGetRoutePlanResultListener = new OnGetRoutePlanResultListener() {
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
                //判断路程结果是否存在异常
                if (null != drivingRouteResult.error && drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    // The status is read when the result arrives, not when the search started, so
                    // a start that succeeds in between sends the result to drawDrivingRoute.
                    if ("WAITSTART".equals(taskBean.getOrderCarStatus())) { // 待起步
                        // 从当前位置到起点
                        showDrivingRoute(drivingRouteResult);
                    } else if ("START".equals(taskBean.getOrderCarStatus())) { // 待销单
                        // 从起点到终点画一条路线
                        drawDrivingRoute(drivingRouteResult);
                    }
                } else {
                    // Any error code, or a null one, ends in the same route-failure toast.
                    CommonUtils.showToast(RentDiaoboTaskExecutedActivity.this, R.string.driver_task_a_route_plan_search);
                }
                mSearch.destroy();
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
            }
        };
        // 给发起搜索属性设置回调监听器
        mSearch.setOnGetRoutePlanResultListener(onGetRoutePlanResultListener);

        //路线起点和终点
        PlanNode start = PlanNode.withLocation(startLatLng);
        PlanNode end = PlanNode.withLocation(endLatLng);
        //发起路线检索（驾车路线检索）
        mSearch.drivingSearch((new DrivingRoutePlanOption()).from(start).to(end));
    }

    /**
     * 显示开始页
     */
    private void showStartPage() {
        // The other page is removed before inflating, so the two pages are never stacked in the
        // root layout.
        rootLayout = (RelativeLayout) findViewById(R.id.root_rl);
        if (null != endPageLayout) {
            rootLayout.removeView(endPageLayout);
        }
        // attachToRoot is true, so the page is added straight into rootLayout and found again by
        // its root id.
        LayoutInflater.from(this).inflate(R.layout.drivermission_car_easy_gov_task_executed_two_steps_start_page,
                rootLayout, true);
        startPageLayout = (RelativeLayout) rootLayout.findViewById(R.id.start_page_root_rl);
        DrawableTextView personTop = (DrawableTextView) startPageLayout.findViewById(R.id.user_info_dtv);
        DrawableTextView personRight = (DrawableTextView) startPageLayout.findViewById(R.id.tv_user);
        List<OrderAddressBean> orderAddressBeans = taskBean.getOrderAddressList();
        OrderAddressBean upOrderAddressBean = null;
        OrderAddressBean downOrderAddressBean = null;
        if (orderAddressBeans != null) {
            // If several entries share a type, the last UP and the last DOWN entry win.
            for (OrderAddressBean orderAddressBean : taskBean.getOrderAddressList()) {
                if ("UP".equals(orderAddressBean.getType())) {
                    upOrderAddressBean = orderAddressBean;
                }
                if ("DOWN".equals(orderAddressBean.getType())) {
                    downOrderAddressBean = orderAddressBean;
                }
            }
        }

        if (null != upOrderAddressBean) {
            upAddress = upOrderAddressBean.getAddress();
        }

        if (null != downOrderAddressBean) {
            downAddress = downOrderAddressBean.getAddress();
        }

        String orderSn = taskBean.getOrderSn();
        String userName = null;
        // Only the first apply user is shown; name and phone stay null when the list is null or
        // empty.
        if (taskBean.getUsecarApplyUserList() != null && !taskBean.getUsecarApplyUserList().isEmpty()) {
            DriverTaskBean.ApplyUserBean applyUserBean = taskBean.getUsecarApplyUserList().get(0);
            if (null != applyUserBean) {
                userName = applyUserBean.getUserRealName();
                userPhone = applyUserBean.getUserPhone();
            }
        }

        String startTime = taskBean.getApplyStartTime();
        // Both name views show a dash for a missing name, and both drawable taps dial userPhone.
        personTop.setText(StringDisplayUtil.nullToDash(userName));
        personTop.setTopDrawableClickListener(new DrawableTextView.DrawableClickListener() {
            @Override
            public void onDrawableClicked(View v) {
                CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(userPhone), RentDiaoboTaskExecutedActivity.this);
            }
        });
        personRight.setText(StringDisplayUtil.nullToDash(userName));
        personRight.setRightDrawableClickListener(new DrawableTextView.DrawableClickListener() {
            @Override
            public void onDrawableClicked(View v) {
                CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(userPhone), RentDiaoboTaskExecutedActivity.this);
            }
        });

        ImageView carImg = (ImageView) startPageLayout.findViewById(R.id.car_img_iv);
        String carImgPath = "";
        if (taskBean.getCarImg() != null) {
            carImgPath = taskBean.getCarImg();
        }
        // Glide loads the car image when a path is present; otherwise the default car icon is
        // shown.
        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(carImgPath))) {
            Glide.with(this).load(carImgPath).into(carImg);
        } else {
            carImg.setImageResource(R.drawable.car_easy_driver_caricon);
        }
        // 开始页顶部层（订单编号、车牌号、车辆类型）
        RelativeLayout task = (RelativeLayout) startPageLayout.findViewById(R.id.top);
        // 开始页中部层（用车时间、开始地点、预计距离、预计耗时）
        LinearLayout taskDetailLayout = (LinearLayout) startPageLayout.findViewById(R.id.middle_ll);
        // 开始任务按钮
        BigButton startTaskBtn = (BigButton) startPageLayout.findViewById(R.id.start_task_btn);

        task.setOnClickListener(this);

        // 订单编号
        TextView orderNoTv = (TextView) startPageLayout.findViewById(R.id.order_sn_tv);
        orderNoTv.setText(StringDisplayUtil.nullToDash(orderSn));

        // 车牌号
        TextView carNoTv = (TextView) startPageLayout.findViewById(R.id.car_no_tv);
        carNoTv.setText(StringDisplayUtil.nullToDash(taskBean.getCarNo()));

        // 车辆类型
        TextView carTypeTv = (TextView) startPageLayout.findViewById(R.id.car_type_tv);
        carTypeTv.setText(StringDisplayUtil.nullToDash(taskBean.getCarTypeName()));

        // 中部层详情
        taskDetailLayout.setOnClickListener(this);

        // 用车时间
        TextView useCarTimeTv = (TextView) startPageLayout.findViewById(R.id.time_info_tv);
        // When the start time is blank the time view keeps its layout text; otherwise the time
        // inside the reminder is highlighted in colour c1.
        if (!JsonUtils.isBlank(startTime)) {
            String keyword = startTime;
            String tip = getResources().getString(R.string.driver_task_time_reminder, startTime);
            useCarTimeTv.setText(KeywordHighlighter.highlight(StringDisplayUtil.nullToDash(tip), keyword, getResources().getColor(R.color.c1)));
        }

        // 开始地点
        TextView startPlaceTv = (TextView) startPageLayout.findViewById(R.id.start_address_tv);
        startPlaceTv.setText(StringDisplayUtil.nullToDash(upAddress));

        estimateDistanceTv = (TextView) startPageLayout.findViewById(R.id.estimate_distance_tv);
        estimateTimeTv = (TextView) startPageLayout.findViewById(R.id.estimate_time_consuming_tv);

        // Placeholder dashes stay until the first driving result reaches showDrivingRoute.
        estimateDistanceTv.setText(getString(R.string.estimate_distance, StringDisplayUtil.nullToDash("")));
        // The placeholder adds "min" by hand, while showDrivingRoute later uses the text from
        // DateUtils.formatDuration.
        estimateTimeTv.setText(getString(R.string.estimate_time_consuming, StringDisplayUtil.nullToDash("")) + "min");

        startTaskBtn.setOnClickListener(this);
    }

    /**
     * 显示结束页
     */
    private void showEndPage() {
        // The pickup marker and the route to the pickup are cleared before the end page replaces
        // the start page.
        if (null != startMarker) {
            startMarker.remove();
        }
        if (null != routeOverlay) {
            routeOverlay.removeFromMap();
        }
        rootLayout = (RelativeLayout) findViewById(R.id.root_rl);
        if (null != startPageLayout) {
            rootLayout.removeView(startPageLayout);
        }
        LayoutInflater.from(this).inflate(R.layout.drivermission_car_easy_gov_task_executed_two_steps_end_page,
                rootLayout, true);
        endPageLayout = (RelativeLayout) rootLayout.findViewById(R.id.end_task_root);
        LinearLayout placeLayout = (LinearLayout) endPageLayout.findViewById(R.id.top_ll);
        placeLayout.setOnClickListener(this);
        TextView upPlace = (TextView) endPageLayout.findViewById(R.id.top_up_place);
        // Declared final because the toggle listener below changes its visibility.
        final NoScrollListView stopoverListView = (NoScrollListView) endPageLayout.findViewById(R.id.stopover_list_view);
        TextView downPlace = (TextView) endPageLayout.findViewById(R.id.top_down_place);
        final ImageView stopoverHideOrShowImg = (ImageView) endPageLayout.findViewById(R.id.stopover_show_or_hide_button);
        BigButton endTaskBth = (BigButton) endPageLayout.findViewById(R.id.to_finish_btn);
        final ImageView ivTravelLog = (ImageView) endPageLayout.findViewById(R.id.iv_travel_log);
        ivTravelLog.setVisibility(View.GONE);
        OrderAddressBean upOrderAddressBean = null;
        OrderAddressBean downOrderAddressBean = null;
        List<OrderAddressBean> orderAddressBeans = taskBean.getOrderAddressList();
        if (orderAddressBeans != null) {
            for (OrderAddressBean orderAddressBean : taskBean.getOrderAddressList()) {
                if ("UP".equals(orderAddressBean.getType())) {
                    upOrderAddressBean = orderAddressBean;
                }
                if ("DOWN".equals(orderAddressBean.getType())) {
                    downOrderAddressBean = orderAddressBean;
                }
                // Unlike showStartPage, this loop also collects VIA entries, which planAllRoutes
                // needs.
                if ("VIA".equals(orderAddressBean.getType())) {
                    viaAddresses.add(orderAddressBean);
                }
            }
        }
        if (null != upOrderAddressBean) {
            upAddress = upOrderAddressBean.getAddress();
        }

        if (null != downOrderAddressBean) {
            downAddress = downOrderAddressBean.getAddress();
        }

        // A null address leaves the view empty here rather than showing a dash.
        upPlace.setText(upAddress);
        downPlace.setText(downAddress);
        stopoverHideOrShowImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stopoverExpanded) {
                    stopoverHideOrShowImg.setImageResource(R.drawable.car_easy_tj_ss_normal);
                    stopoverListView.setVisibility(View.VISIBLE);
                } else {
                    stopoverHideOrShowImg.setImageResource(R.drawable.car_easy_tj_zk_normal);
                    stopoverListView.setVisibility(View.GONE);
                }
                stopoverExpanded = !stopoverExpanded;
            }
        });
        // With no via stops the toggle is INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        if (viaAddresses.size() > 0) {
            stopoverHideOrShowImg.setVisibility(View.VISIBLE);
            StopoverAdapter stopoverAdapter = new StopoverAdapter(RentDiaoboTaskExecutedActivity.this, viaAddresses);
            stopoverListView.setAdapter(stopoverAdapter);
        } else {
            stopoverHideOrShowImg.setVisibility(View.INVISIBLE);
        }
        endTaskBth.setOnClickListener(this);
        ivTravelLog.setOnClickListener(this);
    }

    /**
     *路线规划显示
     */
    private void showDrivingRoute(DrivingRouteResult drivingRouteResult) {
        // Removing the previous overlay keeps repeated location fixes from stacking several pickup
        // routes.
        if (null != routeOverlay) {
            routeOverlay.removeFromMap();
        }
        // get(0) throws when the route list is empty, so the null check only covers a null first
        // element. Distance is in meters and is divided by 1000.0: 12,345 m shows as 12.345.
        if (null != drivingRouteResult.getRouteLines().get(0)) {
            // Uses the first route line's distance and duration for the start-page estimates.
            estimateDistanceTv.setText(getString(R.string.estimate_distance, "" + (drivingRouteResult.getRouteLines().get(0)).getDistance() / 1000.0));
            estimateTimeTv.setText(getString(R.string.estimate_time_consuming,
                    DateUtils.formatDuration(this, (drivingRouteResult.getRouteLines().get(0)).getDuration())));
        } else {
            estimateDistanceTv.setText(getString(R.string.estimate_distance, StringDisplayUtil.nullToDash("")));
            estimateTimeTv.setText(getString(R.string.estimate_time_consuming, StringDisplayUtil.nullToDash("")));
        }

        // The new overlay is stored in routeOverlay so the next fix or showEndPage can remove it.
        routeOverlay = new RouteOverlay(baiduMap, false);
        routeOverlay.setRouteLine(drivingRouteResult.getRouteLines().get(0));
        //将路径规划添加到地图上显示
        routeOverlay.draw();
    }

    /**
     *路线规划显示
     */
    private void drawDrivingRoute(DrivingRouteResult drivingRouteResult) {
        // Each leg draws its own overlay and keeps no reference to it, so the legs stay on the map
        // together.
        if (null != drivingRouteResult.getRouteLines().get(0)) {
            RouteOverlay overlay = new RouteOverlay(baiduMap, false);
            overlay.setRouteLine(drivingRouteResult.getRouteLines().get(0));
            //将路径规划添加到地图上显示
            overlay.draw();
        }
    }

    /**
     * 开始，转圈路线规划
     */
    private void planAllRoutes() {
        // The list is [pickup, via stops..., drop-off]; with two via stops its size is 4 and the
        // chain walks positions 0 to 3.
        List<OrderAddressBean> list = new ArrayList<>();
        OrderAddressBean start = new OrderAddressBean();
        start.setAddress(upAddress);
        list.add(start);
        list.addAll(viaAddresses);
        OrderAddressBean end = new OrderAddressBean();
        end.setAddress(downAddress);
        list.add(end);
        // Starts the chain at the pickup; each step moves on to the next position itself.
        processStop(0, list.size(), list);
    }

    /**
     * 处理途经地地址，获取其地址对应的经纬度(如果它的经纬度不存在，就通过从地址获取经纬度的方式获得)
     */
    private void processStop(final int position, final int size, final List<OrderAddressBean> list) {
        // Positions are handled strictly in order, even when geocoding is asynchronous, so the
        // previous stop's coordinates are settled before a leg is routed.
        Log.i("TaskExecutedActivity", "taskStartGeoCoder position: " + position);
        // When the stop already has both coordinates, its marker and leg are added at once and the
        // chain continues synchronously.
        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(list.get(position).getLat()))
                && !TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(list.get(position).getLng()))) { // 站点经纬度存在的话
            addStopMarker(position, size, list);
            if (position < size - 1) {
                processStop(position + 1, size, list);
            }
        } else { // 站点经纬度不存在的话
            // Otherwise the chain goes on from inside the geocode callback.
            geocodeStopAddress(position, size, list);
        }
    }

    /**
     * 从地址获取经纬度
     */
    private void geocodeStopAddress(final int position, final int size, final List<OrderAddressBean> list) {
        Log.i("TaskExecutedActivity", "viaGeoCoder position: " + position);
        // A blank address is skipped: this stop gets no marker or route, and the chain moves on
        // to the next stop.
        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(list.get(position).getAddress()))) {
            // A GeoCoder is made per stop and destroyed after its result is handled.
            final GeoCoder geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {
                    if (null != result && result.error == SearchResult.ERRORNO.NO_ERROR) {
                        if (result.getLocation() != null) {
                            // Coordinates are written back onto the list entry as strings, so the
                            // next stop's addStopMarker can route from this one.
                            list.get(position).setLat("" + result.getLocation().latitude);
                            list.get(position).setLng("" + result.getLocation().longitude);
                            addStopMarker(position, size, list);
                        } else {
                            // A failed lookup leaves this stop without coordinates, so neither its
                            // marker nor the legs touching it are drawn.
                            showToast(getString(R.string.driver_task_a_route_plan_search_fail) + "：" + list.get(position).getAddress() );
                        }
                    } else {
                        showToast(getString(R.string.driver_task_a_route_plan_search_fail) + "：" + list.get(position).getAddress() );
                    }

                    // The chain goes on after success or failure, and it stops once the last
                    // position has been handled.
                    if (position < size - 1) {
                        processStop(position + 1, size, list);
                    }
                    geoCoder.destroy();
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

                }
            });
            // Searches the stop's address within the city from the first fix.
            geoCoder.geocode(new GeoCodeOption()
                    .city(city)
                    .address(list.get(position).getAddress()));
        } else if (position < size - 1) {
            processStop(position + 1, size, list);
        }
    }

    /**
     * 添加途经站Marker
     */
    private void addStopMarker(int position, int size, List<OrderAddressBean> list) {
        // Position 0 gets the start icon and no leg, the last position gets the end icon, and the
        // stops between get the via icon. For size 3: 0 start, 1 via plus leg 0→1, 2 end plus leg
        // 1→2.
        if (position > 0) {
            if (position == size - 1) {
                //添加终点Marker
                BitmapDescriptor mBadgeTest = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_zhong_normal);
                MarkerOptions endViaWayOptions = new MarkerOptions()
                        .position(new LatLng(Double.valueOf(list.get(position).getLat()), Double.valueOf(list.get(position).getLng())))
                        .icon((mBadgeTest));
                baiduMap.addOverlay(endViaWayOptions);
            } else {
                //添加途经点Marker
                BitmapDescriptor mBadgeTest = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_jing_normal);
                MarkerOptions viaWayOptions = new MarkerOptions()
                        .position(new LatLng(Double.valueOf(list.get(position).getLat()), Double.valueOf(list.get(position).getLng())))
                        .icon((mBadgeTest));
                baiduMap.addOverlay(viaWayOptions);
            }

            // The leg is routed only when both this stop and the one before it have coordinates.
            String startLat = StringDisplayUtil.nullToEmpty(list.get(position - 1).getLat());
            String startLng = StringDisplayUtil.nullToEmpty(list.get(position - 1).getLng());
            String endLat = StringDisplayUtil.nullToEmpty(list.get(position).getLat());
            String endLng = StringDisplayUtil.nullToEmpty(list.get(position).getLng());
            if (!TextUtils.isEmpty(startLat) && !TextUtils.isEmpty(startLng) &&
                    !TextUtils.isEmpty(endLat) && !TextUtils.isEmpty(endLng)) {
                //路线规划（前一个点到后一个点）
                searchRoute(new LatLng(Double.valueOf(list.get(position - 1).getLat()), Double.valueOf(list.get(position - 1).getLng())),
                        new LatLng(Double.valueOf(list.get(position).getLat()), Double.valueOf(list.get(position).getLng())));
            }
        } else {
            //添加起点Marker
            BitmapDescriptor mBadgeTest = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_qi_normal);
            MarkerOptions stopViaWayOptions = new MarkerOptions()
                    .position(new LatLng(Double.valueOf(list.get(position).getLat()), Double.valueOf(list.get(position).getLng())))
                    .icon((mBadgeTest));
            // Saved as startMarker, just like the pickup marker on the start page.
            startMarker = (Marker) baiduMap.addOverlay(stopViaWayOptions);
        }
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start_task_btn) {
            // A location fix is needed because the start request sends the current coordinates.
            if (null != currentLatLng) {
                showStartDialog();
            } else {
                CommonUtils.showToast(RentDiaoboTaskExecutedActivity.this, R.string.task_start_hint);
            }
        } else if (id == R.id.acitionbar_right_title) {
            openOrderDetail();
        } else if (id == R.id.to_finish_btn) {
            // Hands the order ids and the step callback to the end-submit screen.
            RentDiaoboDriverTaskEndSubmitActivity.start(this, taskPosition, taskBean.getOrderId(), taskBean.getOrderSn(), taskBean.getOrderCarId(), executedCallback);
        }
    }


    /**
     * 打开订单详情页面
     */
    private void openOrderDetail() {
        // Opens the order detail screen for this task as a DIAOBO order.
        RentDiaoBoOrderDetailActivity.launch(this, taskBean, true, false,
                "DIAOBO", false);
    }

    /**
     * 开始调车任务对话框
     */
    private void showStartDialog() {
        View view = View.inflate(this, R.layout.car_easy_driver_task_start_task_dialog, null);
        taskDialog = CommonUtils.createDialog(this, view, 1f, 0.5f);
        ImageView cancelIv = (ImageView) view.findViewById(R.id.cancel_iv);
        final EditText meterEdit = (EditText) view.findViewById(R.id.current_stopwatch_number);
        meterEdit.setFilters(EditTextLimits.decimalInputFilter(meterEdit, 7, 2)); // 记录码表可输入的内容
        NoScrollGridView recordNg = (NoScrollGridView) view.findViewById(R.id.picgridview);
        BigButton confirmBtn = (BigButton) view.findViewById(R.id.mid_btn_sure);
        // Prefills the meter field with the last reading from the server, when there is one.
        if (!JsonUtils.isEmpty(latestEndWatch)) {
            meterEdit.setText(StringDisplayUtil.nullToEmpty(latestEndWatch));
        }
        final ImageSelector imageSelector = ImageSelector.create(RentDiaoboTaskExecutedActivity.this,
                recordNg, 5, R.drawable.car_easy_photo_add_normal);
        // Cancel closes the dialog without sending anything.
        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskDialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting is blocked while any selected image is still uploading, because only
                // uploaded paths are sent.
                if (imageSelector.isUploading()) { // 图片上传中
                    CommonUtils.showToast(RentDiaoboTaskExecutedActivity.this, getString(R.string.upload_not_finished));
                    return;
                }
                // Uploaded paths are joined with commas and no trailing comma; two images "a" and
                // "b" give "a,b".
                ArrayList<SingleImage> recordList = imageSelector.getSelectedImages();
                StringBuilder recordStr = new StringBuilder();
                if (null != recordList && recordList.size() > 0) {
                    for (int i = 0, num = recordList.size(); i < num; i++) {
                        recordStr.append(recordList.get(i).getUploadedPath());
                        if (i < num - 1) {
                            recordStr.append(",");
                        }
                    }
                }
                // 码表是否需要数值录入
                if ("YES".equals(meterRequired)) {
                    // A blank meter value is rejected only when meterRequired is "YES"; otherwise
                    // an empty startWatch is sent.
                    if (TextUtils.isEmpty(meterEdit.getText().toString().trim())) {
                        showToast(getString(R.string.inputplease) + getString(R.string.carmabiaoshustr));
                        return;
                    }
                }
                // 码表照片是否需要拍照
                if ("YES".equals(photoRequired)) {
                    // An empty joined path string means no uploaded images, which is rejected only
                    // when photos are required.
                    if (TextUtils.isEmpty(recordStr.toString())) {
                        showToast(getString(R.string.please_upload_image));
                        return;
                    }
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("startWatchPicStr", recordStr.toString());
                params.put("startWatch", meterEdit.getText().toString().trim());
                params.put("fromOrderId", taskBean.getOrderId());
                params.put("driverUserId", driverUserId);
                params.put("fromOrderCarId", taskBean.getOrderCarId());
                // The coordinates of the most recent location fix are sent as strings.
                params.put("longitude", "" + currentLatLng.longitude);
                params.put("latitude", "" + currentLatLng.latitude);
                HttpRequestTask2 task2 = new HttpRequestTask2(RentDiaoboTaskExecutedActivity.this, null);
                task2.setRequestType(0);
                task2.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void postFormComplete(Map<String, Object> map, Map<String, String> headers) {
                        // The dialog closes as soon as a reply arrives, whether it succeeds, fails
                        // or cannot be parsed.
                        taskDialog.dismiss();
                        try {
                            String res = map.get("result").toString();
                            String msg = map.get("message").toString();
                            if ("success".equals(res)) {
                                // The status changes before the page switch, so route results now
                                // go to drawDrivingRoute and later fixes stop re-planning to the
                                // pickup.
                                taskBean.setOrderCarStatus("START");
                                showEndPage();
                                // Runs after showEndPage because it uses the addresses and via
                                // stops that showEndPage has just collected.
                                planAllRoutes();
                                // Broadcasts the new status with the order id and list position to
                                // anyone listening for this action.
                                Intent intent = new Intent("com.obvoto.careasy.diaobotaskstart.action");
                                intent.putExtra("status", "START");
                                intent.putExtra("id", taskBean.getOrderId());
                                intent.putExtra("position", taskPosition);
                                sendBroadcast(intent);
                                if (null != executedCallback) {
                                    executedCallback.onFirstStep();
                                }
                            } else {
                                // On a non-success result the server's message is shown and the
                                // screen stays on the start page.
                                showToast(msg);
                            }
                        } catch (Exception e) {
                            Log.e("TaskExecutedActivity", "postFormComplete: ", e);
                            showToast(R.string.data_exception);
                        }
                    }
                });
                // Posts the start request to the start-task endpoint; the callback above handles
                // the reply.
                task2.execute(DriverTaskApi.doStartTaskUrl, params);
            }
        });
    }

}
