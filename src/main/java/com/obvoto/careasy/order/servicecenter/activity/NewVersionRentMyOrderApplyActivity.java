/*
 * Shows the details of a submitted vehicle application that has not been dispatched yet, with a
 * Baidu map of its route and status-dependent actions. onCreate reads idenNo, applyId and flag
 * from the intent, then sets up the map and route search, starts location updates, builds the
 * title bar and picks buttons and menus from flag, and last fires the detail request. The response
 * fills logList and statusUrl, shows the status image, and hands the base DTO to bindDetail.
 * bindDetail fills the text views, places markers and, when both ends have coordinates, starts a
 * driving search whose callback draws the route. flowStatus is empty until bindDetail runs, so the
 * cancel and modify buttons only toast until the detail has loaded, and sharing swaps the live map
 * for a snapshot before capturing the scroll view.
 */
package com.obvoto.careasy.order.servicecenter.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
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
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseDetailActivity;
import com.obvoto.careasy.baselib.base.messageboard.OrderDetailMessageBoardActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.CancleOrderSuccessEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ModifyOrderFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderLogBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderCarBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.ImageLoader2;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.ScreenshotHelper;
import com.obvoto.careasy.baselib.view.RouteOverlay;
import com.obvoto.careasy.order.R;
import com.obvoto.careasy.order.gw.activity.NewVersionApplyInfoDetailActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已申请订单详情，没有派车返回时显示
 */

public class NewVersionRentMyOrderApplyActivity extends BaseDetailActivity implements View.OnClickListener ,OnGetRoutePlanResultListener {

    /**
     * The three bottom buttons are bound by ButterKnife in onCreate; updateStatusView decides
     * which are shown and what they do, and btnLeft is hidden in both branches that show the
     * bottom bar.
     */
    @BindView(R.id.btnLeft)
    MiddleButton btnLeft;

    @BindView(R.id.btnMiddle)
    MiddleButton btnMiddle;

    @BindView(R.id.btnRight)
    MiddleButton btnRight;

    /**
     * Holds the single status image loaded from statusUrl; tapping it opens the order log screen.
     */
    @BindView(R.id.iv_pic)
    ImageView ivPic;

    /**
     * Visible only when the detail response carries a non-empty statusUrl, otherwise GONE.
     */
    @BindView(R.id.hsv_pic)
    HorizontalScrollView hsvPic;

    /**
     * Text and colour are chosen by flag in updateStatusView, not by the flowStatus returned from
     * the server.
     */
    @BindView(R.id.tv_state)
    TextView tvState;

    /**
     * bindDetail splits the formatted start time on "-" and puts the leading year part here and
     * the rest in tvStartTime.
     */
    @BindView(R.id.tv_start_time_year)
    TextView tv_start_time_year;

    @BindView(R.id.tv_start_time)
    TextView tvStartTime;

    /**
     * The end time is split the same way as the start time: the year goes here, the remainder into
     * tvEndTime.
     */
    @BindView(R.id.tv_end_time_year)
    TextView tv_end_time_year;

    @BindView(R.id.tv_end_time)
    TextView tvEndTime;

    /**
     * Shows idenNo exactly as received in the launch intent.
     */
    @BindView(R.id.id_no)
    TextView idNo;

    /**
     * Receives either the duration text from DateUtils or "0" plus the hour unit when a time is
     * missing, drawn on a rounded pill background.
     */
    @BindView(R.id.tv_totaltime)
    TextView tvTotalTime;

    @BindView(R.id.tv_applyer)
    TextView tvApplyer;

    @BindView(R.id.tv_username_num)
    TextView tvUsernum;

    /**
     * Shows the label found for the application's "type" value in typeEnumMap, or an empty string
     * when there is no match.
     */
    @BindView(2131429429)
    TextView tvCartype;

    @BindView(R.id.tv_reason)
    TextView tvReason;

    /**
     * Tapping this row opens the full application detail screen with applyDetail.
     */
    @BindView(R.id.rl_apply_detail)
    RelativeLayout rlApplyDetail;

    /**
     * The view that captureScrollView turns into the shared screenshot.
     */
    @BindView(R.id.sv_content)
    ScrollView scrollView;

    /**
     * Made visible near the end of bindDetail, so it stays hidden if parsing throws before that
     * point.
     */
    @BindView(R.id.ll_all)
    LinearLayout llAll;

    /**
     * Shown for flags "0" and "2" and hidden for "1".
     */
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    /**
     * Shown in place of the live map while a share capture runs, holding the map snapshot bitmap.
     */
    @BindView(R.id.iv_map)
    ImageView iv_map;

    /**
     * Order number shown in idNo and passed to the message board screen and to the popup menu
     * presenter.
     */
    private String idenNo;

    /**
     * Key sent with the detail request, the modify screen and the cancel request.
     */
    private String applyId;

    /**
     * Selects the status layout in updateStatusView: "0" pending, "1" approved, "2" rejected; any
     * other value leaves the layout's defaults.
     */
    private String flag;

    /**
     * Image URL from the detail response; null or empty means the image strip is hidden.
     */
    private String statusUrl;

    /**
     * Both dialogs are dismissed and cleared in onDestroy so they do not outlive the activity.
     */
    private Dialog cancelDialog;
    private Dialog loadingDialog;

    /**
     * The whole "model" map of the detail response, null until the response arrives; passed as is
     * to the application detail screen.
     */
    private Map<String,Object> applyDetail;

    private MapView mapView;

    private BaiduMap baiduMap;

    /**
     * Set only when bindDetail parses coordinates for both ends; a driving search runs only when
     * both are non-null.
     */
    private PlanNode startNode,endNode;

    /**
     * Latest fix as strings; "0.0" is treated as a missing fix by the location listener.
     */
    private String latitudeStr,longitudeStr;

    /**
     * Right-hand title text and more icon come from the title bar helper; both route clicks
     * through onClick, which tells them apart by view id.
     */
    private TextView rightTitleText;

    private ImageView moreIcon;

    /**
     * These three fields hold raw JSON strings from the detail response: typeEnumMap is parsed in
     * bindDetail to label the type, and the two log maps are passed through to the order log
     * screen.
     */
    private String typeEnumMap;
    private String applyLogTypeEnumMap;
    private String orderLogTypeEnumMap;

    /**
     * Last non-zero location fix, null until the listener gets one; bindDetail centres the map on
     * it when the start place has no coordinates.
     */
    private LatLng currentLatLng;

    /**
     * Logs Glide load failures and successes; returning false from both callbacks leaves Glide's
     * own handling of the result in place.
     */
    RequestListener glideRequestListener = new RequestListener() {
        @Override
        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
            LogUtils.logJson("onException", e.toString()+"  model:"+model+" isFirstResource: "+isFirstResource);
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemory, boolean isFirstResource) {
            LogUtils.logJson("onResourceReady", "model:"+model+" isFirstResource: "+isFirstResource);
            return false;
        }
    };

    /**
     * Created in initMessageBoard with this activity as its result listener and destroyed in
     * onDestroy.
     */
    private RoutePlanSearch routeSearch = null;

    /**
     * Puts the three strings under the keys that onCreate reads back; a missing or null flag
     * reaches updateStatusView unchanged.
     */
    public static void launch(Context context, String idenNo,String applyId, String flag) {
        Intent intent = new Intent(context, NewVersionRentMyOrderApplyActivity.class);
        Bundle b = new Bundle();
        b.putString("idenNo", idenNo);
        b.putString("applyId", applyId);
        b.putString("flag", flag);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    /**
     * The order matters: views are bound before use, the map and route search exist before
     * loadApplyDetail can call bindDetail, and initTitleBar runs before updateStatusView because
     * the menu setup methods touch rightTitleText and moreIcon. Registering with EventBus here
     * lets ModifyOrderFinishEvent close the screen; onDestroy unregisters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_car_easy_new_version_myorder_detail);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Without extras the three fields stay null.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            idenNo = b.getString("idenNo");
            applyId = b.getString("applyId");
            flag = b.getString("flag");
        }
        initMessageBoard();
        initLocation();
        initTitleBar();
        updateStatusView();
        loadApplyDetail();
    }

    /**
     * Sets up the driving route search and the embedded map: rounded transparent background, no
     * zoom or scale controls, normal map type, zoom 14, then an early centre on the cached
     * position.
     */
    private void initMessageBoard() {
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);
        mapView = (MapView) findViewById(R.id.mapView);
        // 6 dp corner radius with a zero-width stroke, so only the rounding shows.
        GradientDrawable gradientDrawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                getResources().getColor(R.color.transparent), DensityUtils.dipToPx(this, 6),
                0, getResources().getColor(R.color.transparent));
        mapView.setBackgroundDrawable(gradientDrawable);
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        baiduMap = mapView.getMap();
        baiduMap.clear();
        MapStatus ms;
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        ms = new MapStatus.Builder().zoom(14).build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
        // The map sits inside a ScrollView; on a move it asks the parent not to intercept so the
        // drag pans the map instead of scrolling, and gives control back on up or cancel.
        // Returning false lets the map still handle every event itself.
        mapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mapView.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        mapView.requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Reads the position cached under "user_info_car" by the location listener, so the map can
        // be centred before any fresh fix or detail arrives; empty or the literal "null" skips the
        // centring.
        SharedPreferences preferences = CommonUtils.getPrefs(this, "user_info_car");
        String mylatStr = preferences.getString("mylanStr", "");
        String mylonStr = preferences.getString("mylonStr", "");
        if (!TextUtils.isEmpty(mylatStr)&&!TextUtils.equals("null",mylatStr) && !TextUtils.isEmpty(mylonStr)&&!TextUtils.equals("null",mylonStr)) {
            double lat = Double.valueOf(mylatStr);
            double lon = Double.valueOf(mylonStr);
            LatLng latLng = new LatLng(lat, lon);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        }

    }

    /**
     * Configures the bottom bar, state label and menu from flag, then wires the detail row click.
     * Flag "0" shows cancel and modify buttons, "1" hides the bar, "2" shows only modify.
     */
    private void updateStatusView() {
        idNo.setText(idenNo);
        switch (flag) {
            case "0":
                //未审核
                llBottom.setVisibility(View.VISIBLE);
                btnLeft.setVisibility(View.GONE);
                btnMiddle.setVisibility(View.VISIBLE);
                btnRight.setVisibility(View.VISIBLE);

                btnMiddle.setText(getString(R.string.cancel));
                btnRight.setText(getString(R.string.updatediaobo));
                btnMiddle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel is allowed only while flowStatus is NEWAPPLY, CHECKING or REJECT;
                        // before the detail loads flowStatus is empty and the toast is shown
                        // instead.
                        if(!TextUtils.isEmpty(flowStatus) && ("NEWAPPLY".equals(flowStatus) || "CHECKING".equals(flowStatus) || "REJECT".equals(flowStatus))){
                            showCancelDialog();
                        }else{
                            CommonUtils.showToast(NewVersionRentMyOrderApplyActivity.this, NewVersionRentMyOrderApplyActivity.this.getString(R.string.failesdelete));
                        }
                    }
                });
                btnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!TextUtils.isEmpty(flowStatus) && ("NEWAPPLY".equals(flowStatus) || "CHECKING".equals(flowStatus) || "REJECT".equals(flowStatus))){
                            openModifyOrder();
                        }else{
                            CommonUtils.showToast(NewVersionRentMyOrderApplyActivity.this, NewVersionRentMyOrderApplyActivity.this.getString(R.string.failesdelete));
                        }

                    }
                });

                // The pending label uses colour c5, while the approved and rejected labels below
                // use c2.
                tvState.setText(getString(R.string.waitingcheck));
                tvState.setTextColor(getResources().getColor(R.color.c5));

                // The pending menu keeps the action list visible; setupActiveMenu, used for "1"
                // and "2", hides it.
                setupPendingMenu();

                break;

            case "1":
                //审核通过
                llBottom.setVisibility(View.GONE);

                tvState.setText(getString(R.string.carstatusfordiaodu5));
                tvState.setTextColor(getResources().getColor(R.color.c2));

                setupActiveMenu();

                break;
            case "2":
                //审核未通过
                llBottom.setVisibility(View.VISIBLE);
                btnLeft.setVisibility(View.GONE);
                btnMiddle.setVisibility(View.GONE);
                btnRight.setVisibility(View.VISIBLE);
                setupModifyButton();

                tvState.setText(getString(R.string.send_back_car));
                tvState.setTextColor(getResources().getColor(R.color.c2));

                setupActiveMenu();
                break;
        }

        rlApplyDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // applyDetail is still null if this is tapped before the detail response arrives.
                NewVersionApplyInfoDetailActivity.launch(NewVersionRentMyOrderApplyActivity.this,applyDetail,"");
            }
        });

    }

    /**
     * Gives the modify button the same flowStatus guard as in the "0" branch: only NEWAPPLY,
     * CHECKING or REJECT open the modify screen.
     */
    private void setupModifyButton() {
        btnRight.setText(getString(R.string.updatediaobo));
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(flowStatus) && ("NEWAPPLY".equals(flowStatus) || "CHECKING".equals(flowStatus) || "REJECT".equals(flowStatus))){
                    openModifyOrder();
                }else{
                    CommonUtils.showToast(NewVersionRentMyOrderApplyActivity.this, NewVersionRentMyOrderApplyActivity.this.getString(R.string.failesdelete));
                }
            }
        });
    }

    /**
     * Opens the modify screen for applyId; when a ModifyOrderFinishEvent arrives, onReceiveEvent
     * closes this screen.
     */
    private void openModifyOrder() {
        ActivityNavigator.getInstance().openProvinceInnerUpdate(this,applyId,false);
    }

    /**
     * Binds the title and wires the right-hand text and icon, both hidden here; the menu setup
     * methods later show the icon. The presenter from the base class, when present, gets the
     * message board and action list shown and sharing enabled by either CommonUtils check.
     */
    private void initTitleBar() {
        ActionBarTitleHelper bar = new ActionBarTitleHelper();
        bar.bindTitleBar(NewVersionRentMyOrderApplyActivity.this, getString(R.string.orderdetails));
        rightTitleText = bar.getRightTitleView();
        rightTitleText.setVisibility(View.GONE);
        rightTitleText.setOnClickListener(this);
        rightTitleText.setText(getString(R.string.czjlstr));
        moreIcon = bar.getRightImageView();
        moreIcon.setVisibility(View.GONE);
        moreIcon.setOnClickListener(this);
        moreIcon.setImageResource(R.drawable.car_easy_nav_more_black);

        if (messageBoardPresenter != null) {
            messageBoardPresenter.setMessageBoardVisible(true);
            messageBoardPresenter.setActionListVisible(true);
            messageBoardPresenter.setShareVisible(CommonUtils.isMessageBoardEnabled() || CommonUtils.isMessageBoardSupported());
        }
    }

    /**
     * Passes logList, which loadApplyDetail fills with numbered entries; opened before the
     * response, it shows an empty list.
     */
    private void showOrderLogs() {
        ActivityNavigator.getInstance().openRentOrderLog(this,logList,applyLogTypeEnumMap,orderLogTypeEnumMap,true);
    }

    /**
     * Requests bd09ll coordinates, the system Baidu maps use, with GPS on, addresses included and
     * an update every 8 s (8 * 1000 ms); requestLocation after start asks for a fix straight away
     * rather than waiting a full interval.
     */
    private void initLocation() {
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setPriority(1);
        option.setProdName("CarEasyRentApp");
        option.setScanSpan(8 * 1000);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(myLocationListener);
        locationClient.start();
        locationClient.requestLocation();
    }

    /**
     * The listener is registered in initLocation and unregistered before the client stops in
     * onDestroy.
     */
    private LocationClient locationClient = null;
    private NewVersionRentMyOrderApplyActivity.MyLocationListener myLocationListener = new MyLocationListener();

    /**
     * firstLocate and needSaveLocation each allow one save of the position to preferences;
     * locateCount counts non-zero fixes.
     */
    private boolean firstLocate = true;
    private int locateCount = 0;

    private boolean needSaveLocation = true;

    /**
     * Receives Baidu location callbacks, treats a "0.0" latitude or longitude string as a failed
     * fix, and caches the first good fix for the next time the map is centred.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return;
            double lat = location.getLatitude();
            double lon = location.getLongitude();
            latitudeStr = String.valueOf(lat);
            longitudeStr = String.valueOf(lon);

            // The first callback with a non-zero fix stores it, plus the city, under
            // "user_info_car", so a failed fix never overwrites the cached position with zeros.
            if (firstLocate && !latitudeStr.equals("0.0") && !longitudeStr.equals("0.0")) {
                Map<String, String> saveMaps = new HashMap<>();
                saveMaps.put("city", location.getCity());
                saveMaps.put("mylanStr", latitudeStr);
                saveMaps.put("mylonStr", longitudeStr);
                CommonUtils.savePrefs(NewVersionRentMyOrderApplyActivity.this, saveMaps, "user_info_car");
                firstLocate = false;
            }

            // Each non-zero fix bumps locateCount and replaces currentLatLng.
            if (!latitudeStr.equals("0.0") && !longitudeStr.equals("0.0")) {
                locateCount++;
                currentLatLng = new LatLng(lat, lon);

                // Only the first non-zero fix is saved here as well.
                if (locateCount == 1 && needSaveLocation) {
                    Map<String, String> saveMaps = new HashMap<>();
                    saveMaps.put("mylanStr", latitudeStr);
                    saveMaps.put("mylonStr", longitudeStr);
                    CommonUtils.savePrefs(NewVersionRentMyOrderApplyActivity.this, saveMaps, "user_info_car");
                    needSaveLocation = false;
                }
            }
        }
    }


    /**
     * Adds a start icon overlay at the point; markers are only added, and the map is cleared once
     * in initMessageBoard.
     */
    private void addStartMarker(LatLng latLng) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.car_easy_map_qi_normal);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
    }

    /**
     * Same as addStartMarker with the end icon; bindDetail calls it only when the drop-off place
     * has both coordinates.
     */
    private void addEndMarker(LatLng latLng) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.car_easy_map_zhong_normal);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
    }

    /**
     * Same as addStartMarker with the via icon, once per via place that has both coordinates.
     */
    private void addViaMarker(LatLng latLng) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.car_easy_map_jing_normal);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
    }

    /**
     * Empty because the listener interface requires it; only driving searches are issued by this
     * screen.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    /**
     * Any error other than NO_ERROR, including a null error, shows the route-failure toast; only a
     * NO_ERROR result reaches the branch that draws the first returned route line as an overlay.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        if (drivingRouteResult.error == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR || drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            showToast(R.string.driver_task_a_route_plan_search);
        } else if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR && drivingRouteResult.getRouteLines().get(0) != null) {
            //创建驾车路线规划线路覆盖物
            RouteOverlay overlay = new RouteOverlay(baiduMap, false);
            //设置路线数据
            overlay.setRouteLine(drivingRouteResult.getRouteLines().get(0));
            //添加至地图
            overlay.draw();
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * Fetches the application detail for applyId and runs on its callback: "success" parses the
     * model, anything else toasts the server message. The model must carry logList,
     * orderCarDTOList, applyBaseDTO, typeEnumMap and both log enum maps, since each is read with
     * toString; statusUrl may be absent.
     */
    private void loadApplyDetail() {
        HttpRequestTask2 task = new HttpRequestTask2(NewVersionRentMyOrderApplyActivity.this, null);
        Map<String, Object> map = new HashMap<>();
        map.put("applyId", applyId);
        task.setRequestMode(0);
        task.setOnRequestCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> returnResult, Map<String, String> options) {
                String result = (String) returnResult.get("result");
                if (result.equals("success")) {
                    Map<String, Object> model = JsonUtils.toMap(returnResult.get("model").toString());
                    String logList = model.get("logList").toString();
                    String orderCarDTOList = model.get("orderCarDTOList").toString();
                    String applyBaseDTO = model.get("applyBaseDTO").toString();
                    statusUrl = (String)model.get("statusUrl");
                    typeEnumMap = model.get("typeEnumMap").toString();
                    applyLogTypeEnumMap = model.get("applyLogTypeEnumMap").toString();
                    orderLogTypeEnumMap = model.get("orderLogTypeEnumMap").toString();

                    // Anonymous TypeToken subclasses keep the generic list element types, which
                    // Gson needs to build NewOrderLogBean and OrderCarBean lists.
                    TypeToken<List<NewOrderLogBean>> logTypeToken = new TypeToken<List<NewOrderLogBean>>() {
                    };
                    TypeToken<List<OrderCarBean>> orderCarBeanTypeToken = new TypeToken<List<OrderCarBean>>() {
                    };

                    List<NewOrderLogBean> newOrderLogList = JsonUtils.fromJson(logList, logTypeToken);
                    List<OrderCarBean> orderCarBeanList = JsonUtils.fromJson(orderCarDTOList, orderCarBeanTypeToken);

                    Map<String,Object> applyBaseDetail = JsonUtils.toMap(applyBaseDTO);
                    applyDetail = model;

                    // Numbers logs in response order as strings, so three entries get "1", "2" and
                    // "3", and appends them to the logList field; the local string named logList
                    // shadows that field, hence the explicit qualifier.
                    int num = 0;
                    if (newOrderLogList != null && newOrderLogList.size() != 0) {
                        for (int i = 0; i < newOrderLogList.size(); i++) {
                            num++;
                            newOrderLogList.get(i).setNum(num+"");
                            NewVersionRentMyOrderApplyActivity.this.logList.add(newOrderLogList.get(i));
                        }
                    }

                    // showPhotos needs statusUrl set above; bindDetail then fills the text views
                    // and the map.
                    showPhotos();
                    bindDetail(applyBaseDetail, orderCarBeanList);


                } else {
                    NewVersionRentMyOrderApplyActivity.this.showToast(returnResult.get("message").toString());
                }

            }

        });
        task.execute(ApiUrls.reqApplyDetailUrl, map);
    }

    /**
     * Loads statusUrl into ivPic with a 32 dp size argument on a rounded c1 background, or hides
     * the strip; the click listener is set either way.
     */
    private void showPhotos() {
        if(!JsonUtils.isEmpty(statusUrl)){
            hsvPic.setVisibility(View.VISIBLE);
            GradientDrawable gradientDrawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                    getResources().getColor(R.color.c1), DensityUtils.dipToPx(this, 6),
                    DensityUtils.dipToPx(this, 1), getResources().getColor(R.color.c1));
            hsvPic.setBackgroundDrawable(gradientDrawable);
            ImageLoader2.loadScaledImage(NewVersionRentMyOrderApplyActivity.this,statusUrl,ivPic,DensityUtils.dipToPx(this,32));
        }else{
            hsvPic.setVisibility(View.GONE);
        }

        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrderLogs();
            }
        });
    }

    /**
     * Server workflow state that gates cancel and modify; stays "" unless the base DTO carries
     * flowStatus.
     */
    private String flowStatus = "";

    /**
     * Fills every text view and the map from the base DTO. Everything is inside one try, so an
     * exception at any step toasts the system error and skips the rest, including showing llAll
     * and starting the route search.
     */
    private void bindDetail(Map<String,Object> applyBaseDetail,List<OrderCarBean> orderCarBeanList){
        try {

            if(applyBaseDetail.get("flowStatus") != null){
                flowStatus = applyBaseDetail.get("flowStatus").toString();
            }
            String startTime = "";
            String endTime = "";

            //开始时间
            if (applyBaseDetail.get("startTime") != null) {
                startTime = applyBaseDetail.get("startTime").toString();
                if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime)) {

                    // The formatted text is split on "-" and its first piece taken as the year:
                    // with "YYYY-MM-DD hh:mm" the year label gets "YYYY" plus the year suffix and
                    // the time view gets "MM-DD hh:mm".
                    String startTimeStr = DateUtils.formatDate(startTime);

                    String[] time = startTimeStr.split("-");
                    if (time.length > 0) {
                        String year = time[0];
                        tv_start_time_year.setText(year + getString(R.string.year));
                        // replace removes every occurrence of the year followed by "-", not only
                        // the leading one.
                        startTimeStr = startTimeStr.replace(year + "-", "");
                        tvStartTime.setText(startTimeStr);
                    } else {
                        tv_start_time_year.setText("");
                        tvStartTime.setText(DateUtils.formatDate(startTime));
                    }
                } else {
                    tvStartTime.setText(getResources().getString(R.string.nullstr));
                    tv_start_time_year.setText("");
                }
            } else {
                tvStartTime.setText(getResources().getString(R.string.nullstr));
                tv_start_time_year.setText("");
            }

            //结束时间
            if (applyBaseDetail.get("endTime") != null) {
                endTime = applyBaseDetail.get("endTime").toString();
                if (!TextUtils.isEmpty(endTime) && !"null".equals(endTime)) {
                    String endTimeStr = DateUtils.formatDate(endTime);
                    String[] time = endTimeStr.split("-");
                    if (time.length > 0) {
                        String year = time[0];
                        tv_end_time_year.setText(year + getString(R.string.year));
                        endTimeStr = endTimeStr.replace(year + "-", "");
                        tvEndTime.setText(endTimeStr);
                    } else {
                        tv_end_time_year.setText("");
                        tvEndTime.setText(DateUtils.formatDate(endTime));
                    }
                } else {
                    tvEndTime.setText(getResources().getString(R.string.nullstr));
                    tv_end_time_year.setText("");
                }
            } else {
                tvEndTime.setText(getResources().getString(R.string.nullstr));
                tv_end_time_year.setText("");
            }

            // The duration is computed only when both times are present and not the literal
            // "null"; otherwise "0" plus the hour unit is shown.
            String totalTime = "0" + getString(R.string.xiaoshi);
            if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime) && !TextUtils.isEmpty(endTime) && !"null".equals(endTime)) {
                totalTime = DateUtils.getDurationText(this, startTime, endTime);
            }
            tvTotalTime.setText(totalTime);

            // White fill, 100 dp radius and a 1 dp c11 stroke give the duration a pill shape.
            GradientDrawable gradientDrawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                    getResources().getColor(R.color.white), DensityUtils.dipToPx(this, 100),
                    DensityUtils.dipToPx(this, 1), getResources().getColor(R.color.c11));
            tvTotalTime.setBackgroundDrawable(gradientDrawable);

            // Builds "name(phone)" with the bracket strings from resources; a missing name leaves
            // only the bracketed phone, a missing phone leaves only the name.
            String applyerName = "";
            if (applyBaseDetail.get("applyUserRealName") != null) {
                applyerName = applyBaseDetail.get("applyUserRealName").toString();
            }
            if (applyBaseDetail.get("applyUserPhone") != null) {
                String applyUserPhone = applyBaseDetail.get("applyUserPhone").toString();
                applyerName = applyerName + getString(R.string.leftbracket) + applyUserPhone + getString(R.string.rightbracket);
            }
            tvApplyer.setText(applyerName);

            // A num that is missing or the string "null" clears the field; otherwise the count
            // gets the person suffix.
            String useNum = "";
            if(applyBaseDetail.get("num")!= null){
                useNum += applyBaseDetail.get("num").toString();
                if(!TextUtils.isEmpty(useNum) && !"null".equals(useNum)){
                    tvUsernum.setText(useNum + getResources().getString(R.string.ren));
                }else{
                    tvUsernum.setText("");
                }
            }else{
                tvUsernum.setText("");
            }


            // typeEnumMap maps a type value to its label, so a type of "1" shows the label under
            // key "1"; no map or no entry leaves the field empty.
            Map<String,Object> typeEnumMapMap = JsonUtils.toMap(typeEnumMap);

            String cartypeStr = "";
            if(applyBaseDetail.get("type") != null){
                String type = applyBaseDetail.get("type").toString();
                if(typeEnumMapMap!=null && typeEnumMapMap.get(type) != null){
                    cartypeStr = typeEnumMapMap.get(type).toString();
                }
            }
            tvCartype.setText(cartypeStr);

            // A missing reason or the string "null" both clear the field.
            if(applyBaseDetail.get("reason")!= null){
                String reason = applyBaseDetail.get("reason").toString();
                if(!TextUtils.isEmpty(reason) && !"null".equals(reason)){
                    tvReason.setText(reason);
                }else{
                    tvReason.setText("");
                }
            }else{
                tvReason.setText("");
            }


            //起点信息
            Map<String,Object> startPlaceBean = JsonUtils.toMap(applyBaseDetail.get("upPlaceDTO")!=null?applyBaseDetail.get("upPlaceDTO").toString():"");
            if(startPlaceBean != null){
                String lat = "";
                if(startPlaceBean.get("lat") != null){
                    lat += startPlaceBean.get("lat").toString();
                }
                String lng = "";
                if(startPlaceBean.get("lng") != null){
                    lng += startPlaceBean.get("lng").toString();
                }
                if(!TextUtils.isEmpty(lat) && !TextUtils.equals("null",lat) && !TextUtils.isEmpty(lng) && !TextUtils.equals("null",lng)){
                    LatLng latLng = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
                    addStartMarker(latLng);
                    startNode = PlanNode.withLocation(new LatLng(Double.valueOf(lat),Double.valueOf(lng)));
                }else{
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatLng));
                }
            }else{
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatLng));
            }

            //终点信息
            Map<String,Object> endPlaceBean = JsonUtils.toMap(applyBaseDetail.get("downPlaceDTO")!=null?applyBaseDetail.get("downPlaceDTO").toString():"");
            if(endPlaceBean != null){

                String lng = "";
                if(endPlaceBean.get("lng") != null){
                    lng += endPlaceBean.get("lng").toString();
                }
                String lat = "";
                if(endPlaceBean.get("lat") != null){
                    lat += endPlaceBean.get("lat").toString();
                }
                if(!TextUtils.isEmpty(lng) && !TextUtils.equals("null",lng) && !TextUtils.isEmpty(lat) && !TextUtils.equals("null",lat)){
                    LatLng latLng = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
                    addEndMarker(latLng);
                    endNode = PlanNode.withLocation(new LatLng(Double.valueOf(lat),Double.valueOf(lng)));
                }
            }

            //途经地点
            List<PlanNode> viaPlaces = new ArrayList<>();
            if(applyBaseDetail.get("viaPlaceList") != null){
                List<ApplyAddressBean> viaPlaceList = JsonUtils.fromJson(applyBaseDetail.get("viaPlaceList").toString(), new TypeToken<List<ApplyAddressBean>>() {
                });

                if(viaPlaceList!=null && viaPlaceList.size()!=0){
                    for(int i=0;i<viaPlaceList.size();i++){
                        if(!TextUtils.isEmpty(viaPlaceList.get(i).getLat()) && !TextUtils.equals("null",viaPlaceList.get(i).getLat()) && !TextUtils.isEmpty(viaPlaceList.get(i).getLng()) && !TextUtils.equals("null",viaPlaceList.get(i).getLng()) ){
                            viaPlaces.add(PlanNode.withLocation(new LatLng(Double.valueOf(viaPlaceList.get(i).getLat()),Double.valueOf(viaPlaceList.get(i).getLng()))));
                            addViaMarker(new LatLng(Double.valueOf(viaPlaceList.get(i).getLat()),Double.valueOf(viaPlaceList.get(i).getLng())));
                        }
                    }

                }
            }

            llAll.setVisibility(View.VISIBLE);

            // The route result arrives asynchronously in onGetDrivingRouteResult, which draws it.
            if(startNode!=null && endNode!=null){
                DrivingRoutePlanOption op = new DrivingRoutePlanOption().from(startNode).to(endNode).passBy(viaPlaces);
                routeSearch.drivingSearch(op);
            }


        }catch (Exception e){
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    /**
     * Delivered on the main thread, it closes this screen when ModifyOrderFinishEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ModifyOrderFinishEvent event) {
        finish();
    }

    /**
     * Releases the map, location client, route search, open dialogs and EventBus registration, and
     * drops pending handler callbacks so a delayed share capture cannot run after the screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(myLocationListener);
            locationClient.stop();
        }
        if (routeSearch != null) {
            routeSearch.destroy();
        }
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        EventBus.getDefault().unregister(this);
        if(handler!=null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * MapView needs the activity's pause and resume forwarded to it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * The action bar icon opens the popup menu and the action bar text opens the order log; the
     * ids are matched as spelled in the layout.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.acitionbar_right_image) {
            showActionMenu();
        } else if (id == R.id.acitionbar_right_title) {
            showOrderLogs();
        }
    }

    /**
     * Opens the message board for this order's idenNo.
     */
    @Override
    public void onMessageBoardClick() {
        super.onMessageBoardClick();
        OrderDetailMessageBoardActivity.start(this, idenNo);
    }

    @Override
    public void onActionListClick() {
        super.onActionListClick();
        showOrderLogs();
    }

    /**
     * Snapshots the map into iv_map and swaps it for the live MapView, so the scroll view capture
     * shows the map as an ordinary image. After 800 ms the loading dialog is closed, the scroll
     * view is captured and shared, and the live map is restored.
     */
    @Override
    public void onShareClick() {
        super.onShareClick();

        loadingDialog = CommonUtils.showLoadingDialog(this);

        mapView.getMap().snapshotScope(null, new BaiduMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                iv_map.setImageBitmap(snapshot);
                mapView.setVisibility(View.GONE);
                iv_map.setVisibility(View.VISIBLE);
                // The delay gives the swapped views time to lay out and draw before
                // captureScrollView reads them.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(loadingDialog!=null){
                            loadingDialog.dismiss();
                        }
                        captureScrollView();
                        mapView.setVisibility(View.VISIBLE);
                        iv_map.setVisibility(View.GONE);
                    }
                },800);
            }
        });
    }


    /**
     * Created while the activity is constructed on the main thread, so posted runnables run there
     * and may touch views.
     */
    private Handler handler = new Handler();

    /**
     * Filled only by loadApplyDetail, which onCreate calls once, and passed to the order log
     * screen.
     */
    private List<NewOrderLogBean> logList = new ArrayList<NewOrderLogBean>();

    /**
     * Captures scrollView to a file and opens the share flow; an empty path returns without
     * sharing.
     */
    private void captureScrollView(){
        WeakReference<Context> weakReference = new WeakReference<Context>(this);
        String filePath = ScreenshotHelper.getInstance().captureScreenshot(weakReference.get(), scrollView);
        if (JsonUtils.isEmpty(filePath)){
            return;
        }
        ScreenshotHelper.getInstance().shareImage(weakReference.get(),filePath);
    }

    /**
     * 待审核状态，显示的menu
     * */
    private void setupPendingMenu() {
        rightTitleText.setVisibility(View.GONE);
        moreIcon.setVisibility(View.VISIBLE);
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setActionListVisible(true);
        }
    }

    /**
     * 调度中和进行中状态，显示的menu
     * */
    private void setupActiveMenu() {
        rightTitleText.setVisibility(View.GONE);
        moreIcon.setVisibility(View.VISIBLE);
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setActionListVisible(false);
        }
    }

    /**
     * Does nothing without a presenter; otherwise sets the order number and toggles the popup
     * anchored on the more icon.
     */
    private void showActionMenu(){
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setMessage(idenNo);
            messageBoardPresenter.togglePopup(moreIcon);
        }
    }


    /**
     * Shows a confirm dialog; confirming sends the cancel request for applyId and closes the
     * dialog at once, without waiting for the response.
     */
    private void showCancelDialog() {
        View view = View.inflate(this, R.layout.car_easy_common_dialog, null);
        cancelDialog = CommonUtils.showCustomDialog(this, view, 1f, 0.5f);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
        Button bt_sure = (Button) view.findViewById(R.id.bt_sure);

        tv_content.setText(R.string.submitcancel);
        bt_cancle.setText(R.string.returnback);

        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpRequestTask2 task2 = new HttpRequestTask2(NewVersionRentMyOrderApplyActivity.this, null);
                Map<String, Object> params = new HashMap<>();
                params.put("applyId", applyId);
                task2.setRequestMode(2);
                task2.setOnRequestCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResponse(Map<String, Object> returnResult, Map<String, String> options) {
                        // The message is shown once, in whichever branch below runs.
                        String result = (String) returnResult.get("result");
                        String message = (String) returnResult.get("message");
                        if (result.equals("success")) {
                            CommonUtils.showToast(NewVersionRentMyOrderApplyActivity.this, message);
                            // Cancellation is announced on EventBus before this screen finishes; a
                            // failure only toasts and leaves the screen open.
                            EventBus.getDefault().post(new CancleOrderSuccessEvent());
                            finish();
                        } else {
                            CommonUtils.showToast(NewVersionRentMyOrderApplyActivity.this, message);
                        }
                    }
                });
                task2.execute(ApiUrls.mobileCancelApplyUrl, params);

                cancelDialog.dismiss();
            }
        });
    }

}
