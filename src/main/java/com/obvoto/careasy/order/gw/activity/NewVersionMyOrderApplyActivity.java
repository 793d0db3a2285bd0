/*
 * Shows the detail page of one car-use application: the ids given to start() are requested from
 * the detail endpoint, and the response fills the text fields, draws pick-up, drop-off and via
 * markers and asks for a driving route on a Baidu map. Once the detail has loaded, the bottom
 * buttons are set from the flag extra, the order entry and the server's switches, and they lead to
 * cancel, modify or remind requests. A location client runs alongside and saves nonzero fixes to
 * the "user_info_car" preferences, which the map setup reads to centre the map on a later open.
 * Sharing swaps the live map for a snapshot image and then captures the scroll view after a short
 * delay.
 */
package com.obvoto.careasy.order.gw.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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
import com.baidu.mapapi.map.OverlayOptions;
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
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.ImageLoader2;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.ScreenshotHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.RouteOverlay;
import com.obvoto.careasy.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own click listener for the two title-bar views set up in initTitleBar, and
 * its own route-plan listener, registered in initMessageBoard; only driving searches are issued,
 * so only the driving callback does any work.
 */
public class NewVersionMyOrderApplyActivity extends BaseDetailActivity implements View.OnClickListener,
        OnGetRoutePlanResultListener {

    /**
     * The four extras are read back under the same keys in onCreate. flag must be non-null,
     * because showStatus and updateButtonsByMajor switch on it; a value outside "0" to "4" leaves
     * the bottom buttons as the layout defines them.
     */
    public static void start(Context context, String identityNo, String applyId, String flag, String orderEntry) {
        Intent intent = new Intent(context, NewVersionMyOrderApplyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("idenNo", identityNo);
        bundle.putString("applyId", applyId);
        bundle.putString("flag", flag);//判断按钮状态 0-显示删除和修改按钮，1-不显示按钮，2-显示修改
        bundle.putString("orderEntry", orderEntry);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @BindView(R.id.rl_apply_detail)
    RelativeLayout rlApplyDetail;
    @BindView(R.id.tv_start_time_year)
    TextView tv_start_time_year;
    @BindView(R.id.tv_end_time_year)
    TextView tv_end_time_year;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.tv_applyer)
    TextView tvApplyer;
    @BindView(R.id.tv_usernum)
    TextView tvUsernum;
    @BindView(R.id.tv_cartype)
    TextView tvCartype;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.btn_left)
    MiddleButton btnLeft;
    @BindView(R.id.btn_middle)
    MiddleButton btnMiddle;
    @BindView(R.id.btn_right)
    MiddleButton btnRight;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.id_no)
    TextView idNo;
    @BindView(R.id.hsv_pic)
    HorizontalScrollView hsvPic;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    private String identityNo;//存储当前订单编号；
    /**
     * Sent as the "applyId" parameter to the detail, cancel and modify-check requests, and passed
     * to every update screen opened from dispatchOrderAction.
     */
    private String applyId;
    /**
     * Picks the case in showStatus and in updateButtonsByMajor; it comes from the caller and is
     * never changed here.
     */
    private String flag;
    private Map<String, Object> applyDetail;//申请单详情
    private String statusUrl;//申请单状态显示路径

    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    /**
     * Looked up by id rather than bound. It receives onResume, onPause and onDestroy below, as the
     * Baidu MapView lifecycle requires.
     */
    private MapView mapView;

    private BaiduMap baiduMap;
    /**
     * startNode and endNode are set only by fillApplyInfo when the matching place has usable
     * coordinates; the driving search runs only when both are set.
     */
    private PlanNode startNode;
    private PlanNode endNode;


    /**
     * latitudeText and longitudeText hold the latest fix as text, and currentLatLng holds it as a
     * point; currentLatLng stays null until the first fix with nonzero coordinates.
     */
    private String latitudeText;
    private String longitudeText;
    private LatLng currentLatLng;


    /**
     * Raw JSON text from the detail response: typeEnumMap is parsed in fillApplyInfo to turn the
     * type code into a label, and the other two are handed to the order log screen.
     */
    private String typeEnumMap;
    private String applyLogTypeEnumMap;
    private String orderLogTypeEnumMap;

    /**
     * Only the exact value "YES" keeps the remind button on the right in setupBottomButtons.
     */
    private String remindSwitch;
    /**
     * Set from the detail response's "isCanOperateOrder"; when true, the bottom bar is hidden
     * after every other visibility change in showStatus.
     */
    private boolean cannotOperate;

    //图片加载监听
    RequestListener imageLoadListener = new RequestListener() {
        // Only logs. Returning false from both callbacks lets Glide carry on with its normal
        // handling.
        @Override
        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
            LogUtils.logJson("onException", e.toString() +
                    "  model:" + model + " isFirstResource: " + isFirstResource);
            return false;//return true if the listener handled the failure fully and canceled the request so that no error placeholder will be set.
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
            LogUtils.logJson("onResourceReady", "model:" + model +
                    " isFirstResource: " + isFirstResource);

            return false;//return true so that no request on the target will be allowed to set the resource
        }
    };

    /**
     * Created in initMessageBoard and destroyed in onDestroy; it is null until onCreate has run.
     */
    private RoutePlanSearch routePlanSearch = null;
    private LocationClient locationClient = null;
    private LocationReceiver locationReceiver = new LocationReceiver();
    private boolean firstLocation = true;/*是否是第一次定位*/
    private boolean pendingLocate = true;/*是否需要定位服务下发数据-true需要*/
    /**
     * Counts fixes whose coordinates are both nonzero; only the count of 1 is checked, together
     * with pendingLocate, for the second save in LocationReceiver.
     */
    private int locateCount = 0;
    /**
     * The three dialogs are kept in fields so that onDestroy can dismiss whichever ones are still
     * set; each field holds only the dialog shown last.
     */
    private Dialog tipDialog;
    private Dialog cancelDialog;
    private Dialog loadingDialog;
    @BindView(R.id.iv_map)
    ImageView iv_map;
    private ImageView moreIcon;
    private TextView titleRightText;
    /**
     * Filled once from the detail response with each entry numbered, and passed whole to the order
     * log screen by openOrderLog.
     */
    private List<NewOrderLogBean> logList = new ArrayList<>();
    /**
     * These four start as empty strings, so the status and type checks made before the detail
     * loads see empty text rather than null; fillApplyInfo overwrites each one only when the
     * server sends a value.
     */
    private String flowStatus = "";
    private String applyType = "";
    private String serviceOrganId = "";
    private String serviceOrganName = "";
    private String orderEntry;

    /**
     * Runs the delayed capture during sharing; onDestroy removes its pending callbacks so that a
     * capture cannot run after the page is gone.
     */
    private Handler handler = new Handler();

    /**
     * Views must be bound before the init methods touch them, and initMessageBoard must create
     * routePlanSearch before the detail response can call drivingSearch. initTitleBar sets
     * moreIcon, which the popup in setupActionBarMenu is anchored to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_car_easy_new_version_myorder_detail);
        ButterKnife.bind(this);
        // Registered for ModifyOrderFinishEvent handled in onReceiveEvent; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        // With no extras, all four fields stay null and the detail request is sent with a null
        // applyId.
        if (bundle != null) {
            identityNo = bundle.getString("idenNo");
            applyId = bundle.getString("applyId");
            flag = bundle.getString("flag");
            orderEntry = bundle.getString("orderEntry");
        }

        // Despite its name, this method sets up the map and the route search.
        initMessageBoard();
        initLocation();
        initTitleBar();
        loadApplyDetail();
    }

    private void initMessageBoard() {
        // Driving results come back to onGetDrivingRouteResult on this activity.
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);

        mapView = findViewById(R.id.mapView);
        GradientDrawable gd = DrawableUtil.createStrokedBackground(
                GradientDrawable.RECTANGLE,
                getResources().getColor(R.color.transparent),
                DensityUtils.dp2px(this, 6.0F),
                0,
                getResources().getColor(R.color.transparent)
        );
        mapView.setBackgroundDrawable(gd);
        mapView.showZoomControls(false);//去掉地图当中的+ -符号
        mapView.showScaleControl(false);//去掉比例尺
        baiduMap = mapView.getMap();
        // Removes any overlays before markers are added; later markers and routes are added on top
        // and are not cleared again.
        baiduMap.clear();//清除地图其他图层
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);//设置地图图层为正常地图类型
        //设置缩放级别
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14.0f).build()));
        // The map sits inside a ScrollView. While a finger moves on the map surface, the parent is
        // told not to intercept, so dragging pans the map instead of scrolling the page; UP or
        // CANCEL gives the scroll back. Returning false leaves the event for the map itself.
        mapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        mapView.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        mapView.requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
        // These keys are written by LocationReceiver, so the map opens centred on the last saved
        // fix before this page gets a new one.
        SharedPreferences sharedPreferences = CommonUtils.getUserPrefs(this, "user_info_car");
        String myLatStr = sharedPreferences.getString("mylanStr", "");
        String myLngStr = sharedPreferences.getString("mylonStr", "");
        // Stored values can be empty or the literal text "null"; both are skipped. Anything else
        // must parse as a number, because Double.valueOf throws on non-numeric text.
        if (!TextUtils.isEmpty(myLatStr) && !TextUtils.equals("null", myLatStr) && !TextUtils.isEmpty(myLngStr) && !TextUtils.equals("null", myLngStr)) {
            double latitude = Double.valueOf(myLatStr);
            double longitude = Double.valueOf(myLngStr);
            LatLng itemLatLng = new LatLng(latitude, longitude);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(itemLatLng));
        }

    }
    /**
     * Called only after a successful detail load, because it needs flowStatus, remindSwitch and
     * orderEntry. Buttons made visible here may be hidden again by updateButtonsByMajor, which
     * runs inside fillApplyInfo and again after this method. When the server marks the order as
     * not operable, the bottom bar is hidden at the end of this method.
     */
    private void showStatus() {
        idNo.setText(identityNo);
        // Case "1" shows no buttons. Cases "0" and "3" show cancel, modify and remind; cases "2"
        // and "4" show a single modify button on the right. Only case "0" also shows the action
        // list in the title bar.
        switch (flag) {
            case "0"://待审核
                llBottom.setVisibility(View.VISIBLE);
                btnLeft.setVisibility(View.VISIBLE);
                // For these five entries the modify button is hidden in the pending-review state,
                // leaving cancel and, when enabled, remind.
                if (!JsonUtils.isNullOrEmpty(orderEntry) && (orderEntry.equals("ONLINECAR") || orderEntry.equals("GREEN_LOGISTICS_CAR") || orderEntry.equals("SUBSCRIBE_USE_CAR") || orderEntry.equals("PICK_UP_SEND_AIRPORT") || orderEntry.equals("PICK_UP_SEND_STATION"))) {
                    btnMiddle.setVisibility(View.GONE);
                } else {
                    btnMiddle.setVisibility(View.VISIBLE);
                }
                // setupBottomButtons, called next, sets the right button's visibility again from
                // remindSwitch, so it stays visible only when that switch is "YES".
                btnRight.setVisibility(View.VISIBLE);
                setupBottomButtons();
                tvState.setText(getString(R.string.waitingcheck));
                tvState.setTextColor(getResources().getColor(R.color.c5));
                showTitleBarWithButtons();
                break;
            case "1"://待调度
                // The whole bottom bar is hidden, so none of the button listeners set elsewhere
                // can be reached in this state.
                llBottom.setVisibility(View.GONE);
                tvState.setText(getString(R.string.carstatusfordiaodu5));
                tvState.setTextColor(getResources().getColor(R.color.c2));
                showTitleBarWithoutButtons();
                break;
            case "2":
                llBottom.setVisibility(View.VISIBLE);
                btnLeft.setVisibility(View.GONE);
                btnMiddle.setVisibility(View.GONE);
                // This list is longer than the one in case "0": it also hides the button for
                // CHECK_IN_ORDER, APPOINTMENT_ORDER and OUT_FILL_ORDER.
                if (!JsonUtils.isNullOrEmpty(orderEntry) && (orderEntry.equals("ONLINECAR") || orderEntry.equals("GREEN_LOGISTICS_CAR") || orderEntry.equals("SUBSCRIBE_USE_CAR") || orderEntry.equals("PICK_UP_SEND_AIRPORT") || orderEntry.equals("CHECK_IN_ORDER") || orderEntry.equals("APPOINTMENT_ORDER") || orderEntry.equals("OUT_FILL_ORDER") || orderEntry.equals("PICK_UP_SEND_STATION"))) {
                    btnRight.setVisibility(View.GONE);
                } else {
                    btnRight.setVisibility(View.VISIBLE);
                }
                // Changes btnRight's label and click handler to modify, replacing the remind
                // handler.
                setupModifyButton();
                tvState.setText(getString(R.string.send_back_car));
                tvState.setTextColor(getResources().getColor(R.color.c2));
                showTitleBarWithoutButtons();
                break;
            case "3":
                llBottom.setVisibility(View.VISIBLE);
                btnLeft.setVisibility(View.VISIBLE);
                if (!JsonUtils.isNullOrEmpty(orderEntry) && (orderEntry.equals("ONLINECAR") || orderEntry.equals("GREEN_LOGISTICS_CAR") || orderEntry.equals("SUBSCRIBE_USE_CAR") || orderEntry.equals("PICK_UP_SEND_AIRPORT") || orderEntry.equals("PICK_UP_SEND_STATION"))) {
                    btnMiddle.setVisibility(View.GONE);
                } else {
                    btnMiddle.setVisibility(View.VISIBLE);
                }
                btnRight.setVisibility(View.VISIBLE);
                setupBottomButtons();
                tvState.setText(getString(R.string.waitingcheckorgan));
                tvState.setTextColor(getResources().getColor(R.color.c5));
                showTitleBarWithoutButtons();
                break;
            case "4":
                llBottom.setVisibility(View.VISIBLE);
                btnLeft.setVisibility(View.GONE);
                btnMiddle.setVisibility(View.GONE);
                if (!JsonUtils.isNullOrEmpty(orderEntry) && (orderEntry.equals("ONLINECAR") || orderEntry.equals("GREEN_LOGISTICS_CAR") || orderEntry.equals("SUBSCRIBE_USE_CAR") || orderEntry.equals("PICK_UP_SEND_AIRPORT") || orderEntry.equals("CHECK_IN_ORDER") || orderEntry.equals("APPOINTMENT_ORDER") || orderEntry.equals("OUT_FILL_ORDER") || orderEntry.equals("PICK_UP_SEND_STATION"))) {
                    btnRight.setVisibility(View.GONE);
                } else {
                    btnRight.setVisibility(View.VISIBLE);
                }
                setupModifyButton();
                tvState.setText(getString(R.string.send_back_car_out));
                tvState.setTextColor(getResources().getColor(R.color.c2));
                showTitleBarWithoutButtons();
                break;
            default:
                break;
        }
        // cannotOperate is applied after the switch so that it wins over every visibility set
        // above.
        if (cannotOperate) {
            llBottom.setVisibility(View.GONE);
        }

        // applyDetail is assigned in loadApplyDetail before this method runs, so the detail screen
        // receives the whole model map together with applyType.
        rlApplyDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewVersionApplyInfoDetailActivity.launch(NewVersionMyOrderApplyActivity.this, applyDetail, applyType);
            }
        });
    }
    /**
     * Gives the three buttons their cancel, modify and remind roles. When remind is off, the right
     * button is hidden, and the middle button is given weight 1 with 16dp margins on both sides so
     * it takes the space left by the right button.
     */
    private void setupBottomButtons() {
        btnLeft.setText(getString(R.string.cancel));
        btnMiddle.setText(getString(R.string.updatediaobo));

        btnRight.setText(getString(R.string.alertshenhe));

        if ("YES".equals(remindSwitch)) {
            btnRight.setVisibility(View.VISIBLE);
        } else {
            btnRight.setVisibility(View.GONE);
            btnMiddle.setSituation(1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            layoutParams.setMargins(DensityUtils.dp2px(this, 16.0F), 0, DensityUtils.dp2px(this, 16.0F), 0);
            btnMiddle.setLayoutParams(layoutParams);
        }
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling is offered only while flowStatus is NEWAPPLY, CHECKING or REJECT; in
                // any other state, including before the detail has loaded, a failure toast is
                // shown instead.
                if (!TextUtils.isEmpty(flowStatus) && ("NEWAPPLY".equals(flowStatus) || "CHECKING".equals(flowStatus) || "REJECT".equals(flowStatus))) {
                    showCancelDialog();
                } else {
                    CommonUtils.showToast(NewVersionMyOrderApplyActivity.this, getString(R.string.failesdelete));
                }
            }
        });
        btnMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The modify button uses the same three-state check as cancel.
                if (!TextUtils.isEmpty(flowStatus) && ("NEWAPPLY".equals(flowStatus) || "CHECKING".equals(flowStatus) || "REJECT".equals(flowStatus))) {
                    requestModifyCheck();
                } else {
                    CommonUtils.showToast(NewVersionMyOrderApplyActivity.this, getString(R.string.updatefailstr));
                }
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remind request sends the application number with its current status and
                // type; flowStatus and applyType are empty strings if fillApplyInfo never set
                // them.
                Map<String, Object> params = new HashMap<>();
                params.put("applySn", identityNo);
                params.put("applyStatusEnum", flowStatus);
                params.put("applyTypeEnum", applyType);
                HttpRequestTask2 requestTask2 = new HttpRequestTask2(NewVersionMyOrderApplyActivity.this, null);
                requestTask2.setRequestMode(0);
                requestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> response, Map<String, String> headers) {
                        try {
                            String result = (String) response.get("result");
                            String message = (String) response.get("message");
                            // On success, a dialog appears only when the model JSON holds a
                            // non-empty "reminder"; on failure, only when a message was returned.
                            // Any parsing or cast error is only printed.
                            if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                                String model = (String) response.get("model");
                                if (!JsonUtils.isNullOrEmpty(model)) {
                                    Map<String, Object> modelMap = JsonUtils.parseMap(model);
                                    String promptStr = (String) modelMap.get("reminder");
                                    if (!JsonUtils.isNullOrEmpty(promptStr)) {
                                        tipDialog = CommonUtils.showMessageDialog(NewVersionMyOrderApplyActivity.this, promptStr, true);
                                    }
                                }
                            } else if (!JsonUtils.isNullOrEmpty(message)) {
                                tipDialog = CommonUtils.showMessageDialog(NewVersionMyOrderApplyActivity.this, message, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                requestTask2.execute(ApiUrls.remindUrl, params);
            }
        });
    }
    /**
     * Builds a confirm dialog from a shared layout. "Back" just closes it, while "Sure" sends the
     * cancel request and closes the dialog at once, without waiting for the reply.
     */
    private void showCancelDialog() {
        View view = View.inflate(this, R.layout.car_easy_common_dialog, null);
        cancelDialog = CommonUtils.showCustomDialog(this, view, (float) 1.0, (float) 0.5);
        TextView tv_title = view.findViewById(R.id.tv_content);
        Button bt_cancle = view.findViewById(R.id.bt_cancle);
        Button bt_sure = view.findViewById(R.id.bt_sure);
        tv_title.setText(getString(R.string.submitcancel));
        bt_cancle.setText(getString(R.string.returnback));
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });

        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpRequestTask2 request = new HttpRequestTask2(NewVersionMyOrderApplyActivity.this, null);
                Map<String, Object> params = new HashMap<>();
                params.put("applyId", applyId);
                // Mode 2 here against mode 0 for the other requests in this class;
                // HttpRequestTask2 decides what the mode means.
                request.setRequestMode(2);
                request.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> response, Map<String, String> headers) {
                        try {
                            String result = (String) response.get("result");
                            String message = (String) response.get("message");
                            // On success, other pages are told through CancleOrderSuccessEvent and
                            // this page closes. Either way the server's message is shown as a
                            // toast.
                            if ("success".equals(result)) {
                                CommonUtils.showToast(NewVersionMyOrderApplyActivity.this, message);
                                EventBus.getDefault().post(new CancleOrderSuccessEvent());
                                finish();
                            } else {
                                CommonUtils.showToast(NewVersionMyOrderApplyActivity.this, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                request.execute(ApiUrls.cancelApplyUrl, params);
                cancelDialog.dismiss();
            }
        });
    }
    /**
     * Used in states "2" and "4", where the right button is the only action; it gets the modify
     * label and the same NEWAPPLY, CHECKING or REJECT check as the middle button.
     */
    private void setupModifyButton() {
        btnRight.setText(getString(R.string.updatediaobo));
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(flowStatus) && ("NEWAPPLY".equals(flowStatus) || "CHECKING".equals(flowStatus) || "REJECT".equals(flowStatus))) {
                    requestModifyCheck();
                } else {
                    CommonUtils.showToast(NewVersionMyOrderApplyActivity.this, getString(R.string.updatefailstr));
                }
            }
        });
    }
    /**
     * Asks the server whether the application may be changed, and on success opens the matching
     * update screen through dispatchOrderAction. One-key law-car orders use their own endpoint;
     * all others use the general update endpoint.
     */
    private void requestModifyCheck() {
        Map<String, Object> params = new HashMap<>();
        params.put("applyId", applyId);
        HttpRequestTask2 requestTask2 = new HttpRequestTask2(this, null);
        requestTask2.setRequestMode(0);
        requestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> response, Map<String, String> headers) {
                if (response == null) return;
                try {
                    String result = (String) response.get("result");
                    String message = (String) response.get("message");
                    String model = (String) response.get("model");
                    if (!JsonUtils.isNullOrEmpty(result) && "success".equals(result)) {
                        // "applyBaseDTO" arrives as JSON text nested inside the model JSON, so it
                        // is parsed in two steps. A missing key or a value of another type throws
                        // and is caught below, and no screen opens.
                        Map<String, Object> applyMapModel = JsonUtils.parseJsonObjectMap((String) JsonUtils.parseJsonObjectMap(model).get("applyBaseDTO"));
                        String type = (String) applyMapModel.get("applyType");
                        String checkModel = (String) applyMapModel.get("checkModel");
                        dispatchOrderAction(type, checkModel);
                    } else {
                        // On failure, a null message is shown as an empty toast rather than the
                        // text "null".
                        showToast(StringDisplayUtil.nullToEmpty(message));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if ("ONEKEY_LAW_CAR".equals(orderEntry)){
            requestTask2.execute(ApiUrls.oneKeyLawCarPageByCheckUrl, params);
        } else {
            requestTask2.execute(ApiUrls.updateApplyUrl, params);
        }
    }

    /**
     * 统一处理订单修改操作
     * @param type 申请类型（OWNCOMPANYCAR-本公司用车，RENTCAR-租赁车，SERVICECENTERCAR-服务中心用车，ENSURECAR-基本保障班车）
     * @param checkModel 审核模式
     */
    private void dispatchOrderAction(String type, String checkModel) {
        // isGlobalTrip is passed only to the rent and service-center update screens. An applyType
        // outside the four handled values opens nothing.
        boolean isGlobalTrip = "GLOBAL_TRIP".equals(orderEntry);
        // A stored "haveCheckOptional" of "YES" sends own-company orders to the same update screen
        // as checkModel "OPTIONAL".
        String sp = CommonUtils.getUserPrefs(this, "user_info_car").getString("haveCheckOptional", "");

        if ("OWNCOMPANYCAR".equals(type)) {
            // 本公司用车
            if ("ONEKEY_LAW_CAR".equals(orderEntry)) {
                // 一键执法
                ActivityNavigator.getInstance().openGovOneKeyEnforceLaw(this, applyId);
            } else {
                // 普通本公司用车修改
                if (JsonUtils.isEqual(checkModel, "OPTIONAL") ||
                    JsonUtils.isEqual(sp, "YES")) {
                    // For example, checkModel "OPTIONAL" opens this screen; any other checkModel
                    // with the preference not "YES" opens the province update screen below.
                    ActivityNavigator.getInstance().openLawEnforcementUpdate(this, applyId, false);
                } else {
                    ActivityNavigator.getInstance().openProvinceInnerUpdate(this, applyId, false);
                }
            }
        } else if ("RENTCAR".equals(type)) {
            // 租赁车
            ActivityNavigator.getInstance().openRentCompanyUpdate(this, applyId, serviceOrganId, serviceOrganName, false, isGlobalTrip);
        } else if ("SERVICECENTERCAR".equals(type)) {
            // 服务中心用车
            if (JsonUtils.isEqual(orderEntry, "COMPREHENSIVE_SUPPORT")) {
                // serviceOrganId and serviceOrganName come from fillApplyInfo and are empty
                // strings when the detail did not include them.
                ActivityNavigator.getInstance().openComprehensiveSupportUpdate(this, applyId, serviceOrganId, serviceOrganName, false);
            } else {
                ActivityNavigator.getInstance().openServiceCenterUpdate(this, applyId, serviceOrganId, serviceOrganName, false, isGlobalTrip);
            }
        } else if ("ENSURECAR".equals(type)) {
            // 基本保障班车
            ActivityNavigator.getInstance().openBasicGuaranteeUpdate(this, applyId, serviceOrganId, serviceOrganName, false);
        }
    }
    /**
     * The right-hand text view starts hidden but is still wired to onClick, which opens the order
     * log. The more icon is shown and opens the popup menu from setupActionBarMenu.
     */
    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.orderdetails));
        titleRightText = helper.getRightTitleView();
        titleRightText.setVisibility(View.GONE);
        titleRightText.setOnClickListener(this);
        titleRightText.setText(getString(R.string.czjlstr));
        moreIcon = helper.getRightImageView();
        moreIcon.setVisibility(View.VISIBLE);
        moreIcon.setOnClickListener(this);
        moreIcon.setImageResource(R.drawable.car_easy_nav_more_black);

        // messageBoardPresenter belongs to BaseDetailActivity and may be null, so every use in
        // this class is guarded.
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setMessageBoardVisible(CommonUtils.isMessageBoardEnabled() || CommonUtils.isMessageBoardSupported());
        }

    }

    /**
     * Requests bd09ll coordinates, the system Baidu maps use, so fixes can be placed on the map
     * without conversion. With a scan span of 8000 ms, fixes keep arriving about every 8 seconds
     * until onDestroy stops the client; requestLocation asks for one straight away.
     */
    private void initLocation() {
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setPriority(1);
        option.setProdName("CarEasyRentApp");
        option.setScanSpan(8000);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        // The listener is registered before start() so that the first fix is not missed; onDestroy
        // unregisters it.
        locationClient.registerLocationListener(locationReceiver);
        locationClient.start();
        locationClient.requestLocation();
    }

    /**
     * The three marker methods differ only in the icon; each adds one marker overlay at the given
     * point.
     */
    private void addStartMarker(LatLng point) {
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.car_easy_map_qi_normal);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        baiduMap.addOverlay(option);

    }

    private void addEndMarker(LatLng point) {
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.car_easy_map_zhong_normal);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        baiduMap.addOverlay(option);

    }

    private void addViaMarker(LatLng point) {
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.car_easy_map_jing_normal);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        baiduMap.addOverlay(option);

    }

    /**
     * The empty route callbacks exist only to satisfy OnGetRoutePlanResultListener, because this
     * page only runs driving searches.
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

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // Any result other than NO_ERROR, including a null error, shows the route failure toast
        // and stops, so only error-free results reach the drawing below.
        if (drivingRouteResult.error == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR || drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            showToast(R.string.driver_task_a_route_plan_search);
            return;
        }

        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // Only the first suggested route is drawn; RouteOverlay adds it to the same map that
            // holds the markers.
            if (drivingRouteResult.getRouteLines().get(0) != null) {
                RouteOverlay overlay = new RouteOverlay(baiduMap, false);
                overlay.setRouteLine(drivingRouteResult.getRouteLines().get(0));
                overlay.draw();
            }
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }


    /**
     * Loads the full detail once, from onCreate. Every field and button on the page depends on
     * this reply; if it fails, the page stays as laid out, with llAll as the layout sets it.
     */
    private void loadApplyDetail() {
        HttpRequestTask2 request = new HttpRequestTask2(this, null);
        Map<String, Object> params = new HashMap<>();
        params.put("applyId", applyId);
        request.setRequestMode(0);
        request.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> response, Map<String, String> headers) {
                try {
                    String result = (String) response.get("result");
                    // A missing "result", or any of the keys read with toString below (logList,
                    // orderCarDTOList, applyBaseDTO and the three enum maps), throws. The catch
                    // then skips all UI filling, so every one of them must be present.
                    if (result.equals("success")) {
                        Map<String, Object> model = JsonUtils.parseMap(response.get("model").toString());
                        String logListStr = model.get("logList").toString();
                        String isCanOperateOrder = (String) model.get("isCanOperateOrder");
                        // Only the exact value "NO" blocks operation. showStatus runs afterwards
                        // and hides the bar again after setting up the buttons.
                        cannotOperate = JsonUtils.isEqual(isCanOperateOrder, "NO");
                        if (cannotOperate) {
                            llBottom.setVisibility(View.GONE);
                        }
                        String orderSubjectListStr = model.get("orderCarDTOList").toString();
                        String applyBaseStr = model.get("applyBaseDTO").toString();
                        statusUrl = (String) model.get("statusUrl");
                        typeEnumMap = model.get("typeEnumMap").toString();
                        applyLogTypeEnumMap = model.get("applyLogTypeEnumMap").toString();
                        orderLogTypeEnumMap = model.get("orderLogTypeEnumMap").toString();
                        // The key is read exactly as the server sends it; only "YES" turns the
                        // remind button on.
                        remindSwitch = (String) model.get("remindChecKAndRemindSendCarSwitch");

                        TypeToken<List<NewOrderLogBean>> logTypeToken = new TypeToken<List<NewOrderLogBean>>() {
                        };
                        TypeToken<List<OrderCarBean>> orderCarToken = new TypeToken<List<OrderCarBean>>() {
                        };
                        List<NewOrderLogBean> applyLogList = JsonUtils.fromJson(logListStr, logTypeToken);
                        List<OrderCarBean> orderCarList = JsonUtils.fromJson(orderSubjectListStr, orderCarToken);
                        Map<String, Object> applyBaseMap = JsonUtils.parseMap(applyBaseStr);
                        applyDetail = model;
                        // Entries are numbered from "1" in server order before being added to
                        // logList; for example, three entries get "1", "2" and "3".
                        if (applyLogList != null && applyLogList.size() != 0) {
                            int num = 0;
                            for (int i = 0; i < applyLogList.size(); i++) {
                                num++;
                                applyLogList.get(i).setNum("" + num);
                                logList.add(applyLogList.get(i));
                            }
                        }
                        // The order matters. fillApplyInfo sets flowStatus and applyType, which
                        // the buttons rely on, and calls updateButtonsByMajor once. showStatus
                        // then makes buttons visible again, so updateButtonsByMajor runs a second
                        // time to re-hide the ones a major user may not use.
                        showApplyPicture();
                        fillApplyInfo(applyBaseMap, orderCarList);
                        showStatus();
                        updateButtonsByMajor(applyBaseMap);
                    } else {
                        showToast(response.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        request.execute(ApiUrls.applyDetailUrl, params);

    }
    /**
     * Shows the status image in a horizontal strip with a rounded, bordered background when
     * statusUrl is non-empty. Tapping the image opens the order log; the listener is set even when
     * the strip is hidden.
     */
    private void showApplyPicture() {
        if (!JsonUtils.isNullOrEmpty(statusUrl)) {
            hsvPic.setVisibility(View.VISIBLE);
            GradientDrawable gradientDrawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                    getResources().getColor(R.color.c1),
                    DensityUtils.dp2px(this, 6.0F),
                    DensityUtils.dp2px(this, 1.0F),
                    getResources().getColor(R.color.c1)
            );
            hsvPic.setBackgroundDrawable(gradientDrawable);
            ImageLoader2.loadScaledImage(this, statusUrl, ivPic, DensityUtils.dp2px(this, 32.0F));
        } else {
            hsvPic.setVisibility(View.GONE);
        }
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrderLog();
            }
        });
    }

    /**
     * Copies the base fields into the page and the map. Any exception, such as a non-string
     * "times" or a coordinate that does not parse, skips the remaining fields, including llAll's
     * visibility and the route search, and shows the system error toast.
     */
    private void fillApplyInfo(Map<String, Object> applyBaseMap, List<OrderCarBean> orderCarBeanList) {
        try {
            // These four fields keep their empty defaults when the server omits them; the button
            // handlers and dispatchOrderAction read them later.
            if (applyBaseMap.get("flowStatus") != null) {
                flowStatus = applyBaseMap.get("flowStatus").toString();
            }
            if (applyBaseMap.get("applyType") != null) {
                applyType = applyBaseMap.get("applyType").toString();
            }
            if (applyBaseMap.get("serviceOrganId") != null) {
                serviceOrganId = applyBaseMap.get("serviceOrganId").toString();
            }
            if (applyBaseMap.get("serviceOrganName") != null) {
                serviceOrganName = applyBaseMap.get("serviceOrganName").toString();
            }
            if (applyBaseMap.get("startTime") != null) {
                String startTime = applyBaseMap.get("startTime").toString();
                if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime)) {
                    String startTimeTemp1 = DateUtils.formatDate(startTime);
                    // The formatted text is split on "-", and the first part is the year. If the
                    // formatted text is "Y-MM-DD hh:mm", the year view shows "Y" with the year
                    // suffix and the time view shows "MM-DD hh:mm". The else branch runs only when
                    // the split yields no parts.
                    String[] startTemp1 = startTimeTemp1.split("-");
                    if (startTemp1.length > 0) {
                        tv_start_time_year.setText(startTemp1[0] + getString(R.string.year));
                        startTimeTemp1 = startTimeTemp1.replace(startTemp1[0] + "-", "");
                        tvStartTime.setText(startTimeTemp1);
                    } else {
                        tv_start_time_year.setText("");
                        tvStartTime.setText(DateUtils.formatDate(startTime));
                    }
                } else {
                    // A missing start time shows the placeholder string, while a missing end time
                    // below shows empty text.
                    tvStartTime.setText(getResources().getString(R.string.nullstr));
                    tv_start_time_year.setText("");
                }
            } else {
                tvStartTime.setText(getResources().getString(R.string.nullstr));
                tv_start_time_year.setText("");
            }
            if (applyBaseMap.get("endTime") != null) {
                String endTime = applyBaseMap.get("endTime").toString();
                if (!TextUtils.isEmpty(endTime) && !"null".equals(endTime)) {
                    String endTimeTemp1 = DateUtils.formatDate(endTime);
                    String[] endTemp1 = endTimeTemp1.split("-");
                    if (endTemp1.length > 0) {
                        tv_end_time_year.setText(endTemp1[0] + getString(R.string.year));
                        endTimeTemp1 = endTimeTemp1.replace(endTemp1[0] + "-", "");
                        tvEndTime.setText(endTimeTemp1);
                    } else {
                        tv_end_time_year.setText("");
                        tvEndTime.setText(DateUtils.formatDate(endTime));
                    }
                } else {
                    tvEndTime.setText("");
                    tv_end_time_year.setText("");
                }
            } else {
                tvEndTime.setText("");
                tv_end_time_year.setText("");
            }
            String times = "";
            if (applyBaseMap.get("times") != null) {
                // The cast requires "times" to be a string when present; nullToDash shows a dash
                // for empty values.
                times = (String) applyBaseMap.get("times");
            }
            tvTotalTime.setText(StringDisplayUtil.nullToDash(times));
            GradientDrawable gradientDrawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                    getResources().getColor(R.color.white),
                    DensityUtils.dp2px(this, 100.0F),
                    DensityUtils.dp2px(this, 1.0F),
                    getResources().getColor(R.color.c11)
            );
            tvTotalTime.setBackgroundDrawable(gradientDrawable);

            String applyNamePhone = "";
            if (applyBaseMap.get("applyUserRealName") != null) {
                applyNamePhone = StringDisplayUtil.nullToEmpty((String) applyBaseMap.get("applyUserRealName"));
            }
            String deptName = (String) applyBaseMap.get("deptName");
            if (!JsonUtils.isNullOrEmpty(deptName)) {
                // The department, when present, follows the name in brackets, for example
                // "name(dept)", using the bracket strings from resources.
                applyNamePhone += getString(R.string.leftbracket) + deptName + getString(R.string.rightbracket);
            }
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.callphone);
            CommonUtils.setTextWithDrawable(applyNamePhone, tvApplyer, drawable, false);
            final String applyUserPhone = (String) applyBaseMap.get("applyUserPhone");
            tvApplyer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The phone number is read once here; a missing number is passed on as an
                    // empty string.
                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(applyUserPhone), NewVersionMyOrderApplyActivity.this);
                }
            });
            if (applyBaseMap.get("num") != null) {
                String num = "" + applyBaseMap.get("num").toString();
                if (!TextUtils.isEmpty(num) && !"null".equals(num)) {
                    // The count is followed by the people label from resources, so 3 shows as "3"
                    // plus that label; toString means numeric JSON values work too.
                    tvUsernum.setText(num + getResources().getString(R.string.ren));
                } else {
                    tvUsernum.setText("");
                }
            } else {
                tvUsernum.setText("");
            }

            // typeEnumMap maps type codes to display labels; an unknown code or a missing map
            // leaves the car type empty.
            Map<String, Object> typeMap = JsonUtils.parseMap(typeEnumMap);
            String typeStr = "";
            if (applyBaseMap.get("type") != null) {
                String type = applyBaseMap.get("type").toString();
                if (typeMap != null && typeMap.get(type) != null) {
                    typeStr = typeMap.get(type).toString();
                }
            }
            tvCartype.setText(typeStr);

            if (applyBaseMap.get("reason") != null) {
                String reason = applyBaseMap.get("reason").toString();
                if (!TextUtils.isEmpty(reason) && !"null".equals(reason)) {
                    tvReason.setText(reason);
                } else {
                    tvReason.setText("");
                }
            } else {
                tvReason.setText("");
            }
            String upPlaceStr = "";
            if (applyBaseMap.get("upPlaceDTO") != null) {
                upPlaceStr = applyBaseMap.get("upPlaceDTO").toString();
            }
            // The pick-up place arrives as JSON text inside the base map. With usable coordinates,
            // the map centres there and the route start is set; otherwise the map centres on
            // currentLatLng, the latest location fix.
            Map<String, Object> upPlaceMap = JsonUtils.parseMap(upPlaceStr);
            if (upPlaceMap != null) {
                String myLatStr = "";
                String myLngStr = "";
                if (upPlaceMap.get("lat") != null) {
                    myLatStr = upPlaceMap.get("lat").toString();
                }
                if (upPlaceMap.get("lng") != null) {
                    myLngStr = upPlaceMap.get("lng").toString();
                }
                if (TextUtils.isEmpty(myLatStr) || TextUtils.equals("null", myLatStr) || TextUtils.isEmpty(myLngStr) || TextUtils.equals("null", myLngStr)) {
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatLng));
                } else {
                    double latitude = Double.valueOf(myLatStr);
                    double longitude = Double.valueOf(myLngStr);
                    LatLng itemLatLng = new LatLng(latitude, longitude);
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(itemLatLng));
                    addStartMarker(new LatLng(Double.valueOf(myLatStr), Double.valueOf(myLngStr)));
                    startNode = PlanNode.withLocation(new LatLng(Double.valueOf(myLatStr), Double.valueOf(myLngStr)));
                }
            } else {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatLng));
            }
            String downPlaceStr = "";
            if (applyBaseMap.get("downPlaceDTO") != null) {
                downPlaceStr = applyBaseMap.get("downPlaceDTO").toString();
            }
            Map<String, Object> downPlaceMap = JsonUtils.parseMap(downPlaceStr);
            // The drop-off place adds the end marker and the route end, but does not move the map.
            if (downPlaceMap != null) {
                String myLngStr = "";
                String myLatStr = "";
                if (downPlaceMap.get("lng") != null) {
                    myLngStr = downPlaceMap.get("lng").toString();
                }
                if (downPlaceMap.get("lat") != null) {
                    myLatStr = downPlaceMap.get("lat").toString();
                }
                if (!TextUtils.isEmpty(myLngStr) && !TextUtils.equals("null", myLngStr) && !TextUtils.isEmpty(myLatStr) && !TextUtils.equals("null", myLatStr)) {
                    addEndMarker(new LatLng(Double.valueOf(myLatStr), Double.valueOf(myLngStr)));
                    endNode = PlanNode.withLocation(new LatLng(Double.valueOf(myLatStr), Double.valueOf(myLngStr)));
                }
            }
            List<PlanNode> planNodeList = new ArrayList<>();
            if (applyBaseMap.get("viaPlaceList") != null) {
                List<ApplyAddressBean> viaList = JsonUtils.fromJson(applyBaseMap.get("viaPlaceList").toString(), new TypeToken<List<ApplyAddressBean>>() {
                });
                // Via points without usable coordinates are skipped. The remaining ones become
                // both markers and pass-by nodes, in list order.
                if (viaList != null && viaList.size() != 0) {
                    for (int i = 0; i < viaList.size(); i++) {
                        if (!TextUtils.isEmpty(viaList.get(i).getLat()) && !TextUtils.equals("null", viaList.get(i).getLat()) && !TextUtils.isEmpty(viaList.get(i).getLng()) && !TextUtils.equals("null", viaList.get(i).getLng())) {
                            planNodeList.add(PlanNode.withLocation(new LatLng(Double.valueOf(viaList.get(i).getLat()), Double.valueOf(viaList.get(i).getLng()))));
                            addViaMarker(new LatLng(Double.valueOf(viaList.get(i).getLat()), Double.valueOf(viaList.get(i).getLng())));
                        }
                    }
                }
            }
            llAll.setVisibility(View.VISIBLE);
            // Without both a start and an end no search is sent, so only the markers appear.
            if (startNode != null && endNode != null) {
                routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                        .from(startNode)
                        .to(endNode)
                        .passBy(planNodeList)
                );
            }
            updateButtonsByMajor(applyBaseMap);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    /**
     * 超级管理员不能修改其他人的一键执法订单
     */
    private void updateButtonsByMajor(Map<String, Object> applyBaseMap) {
        // A missing "ismajor" preference defaults to text that is not "YES", so such a user counts
        // as non-major.
        SharedPreferences sharedPreferences = CommonUtils.getUserPrefs(NewVersionMyOrderApplyActivity.this, "user_info_car");
        String isMajor = sharedPreferences.getString("ismajor", "ismajor");
        String userId = sharedPreferences.getString("userid", "");
        boolean major = !JsonUtils.isNullOrEmpty(isMajor) && TextUtils.equals("YES", isMajor);
        String orderUserId = (String) applyBaseMap.get("userId");
        // Changes buttons only for one-key law-car orders when both user ids are known and a major
        // user is viewing someone else's order. It hides the modify button: the middle one in
        // state "0" and the right one in state "2".
        if (!JsonUtils.isNullOrEmpty(userId) && !JsonUtils.isNullOrEmpty(orderUserId)) {
            if ("ONEKEY_LAW_CAR".equals(orderEntry)) {
                if (major && !userId.equals(orderUserId)) {
                    switch (flag) {
                        case "0"://待审核
                            btnMiddle.setVisibility(View.GONE);
                            break;
                        case "2":
                            btnRight.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * 地图定位服务
     */
    public class LocationReceiver implements BDLocationListener {

        /**
         * The lat and lng checks compare String.valueOf output, so only coordinates that are
         * exactly zero are ignored. currentLatLng is updated on every nonzero fix, about every 8
         * seconds.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) return;
            double myLatitude = location.getLatitude();
            double myLongtitude = location.getLongitude();
            latitudeText = String.valueOf(myLatitude);
            longitudeText = String.valueOf(myLongtitude);

            // The first callback with a nonzero fix saves the city and the coordinates, so that a
            // 0.0 value never replaces the stored ones. The first nonzero fix saves them again below.
            if (firstLocation && !latitudeText.equals("0.0") && !longitudeText.equals("0.0")) {
                Map<String, String> locationMap = new HashMap<>();
                String city = location.getCity();
                locationMap.put("city", city);
                locationMap.put("mylanStr", latitudeText);
                locationMap.put("mylonStr", longitudeText);
                CommonUtils.savePrefs(NewVersionMyOrderApplyActivity.this, locationMap, "user_info_car");
                firstLocation = false;
            }
            if (!latitudeText.equals("0.0") && !longitudeText.equals("0.0")) {
                locateCount++;
                currentLatLng = new LatLng(myLatitude, myLongtitude);
                if (locateCount == 1 && pendingLocate) {
                    Map<String, String> map = new HashMap<>();
                    map.put("mylanStr", latitudeText);
                    map.put("mylonStr", longitudeText);
                    CommonUtils.savePrefs(NewVersionMyOrderApplyActivity.this, map, "user_info_car");
                    pendingLocate = false;
                }
            }
        }
    }

    /**
     * 刷新订单状态时关闭列表中的订单详情页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ModifyOrderFinishEvent event) {
        // Runs on the main thread because the subscription asks for ThreadMode.MAIN.
        finish();
    }

    /**
     * Releases everything the page started: the map view and route search, pending handler work,
     * the EventBus registration, any open dialogs, and the location client with its listener,
     * which is otherwise left running on its 8-second scan.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        RoutePlanSearch routePlanSearch1 = routePlanSearch;
        if (routePlanSearch1 != null) {
            routePlanSearch1.destroy();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (locationClient != null) {
            locationClient.stop();
            if (locationReceiver != null) {
                locationClient.unRegisterLocationListener(locationReceiver);
            }
            locationClient = null;
        }
    }

    /**
     * MapView has to be told about pause and resume so it stops and restarts drawing along with
     * the activity.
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
     * The ids belong to the title bar views returned by ActionBarTitleHelper in initTitleBar.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.acitionbar_right_image) {
            setupActionBarMenu();

        } else if (i == R.id.acitionbar_right_title) {
            openOrderLog();

        }
    }

    /**
     * The message board is opened with the application number, not applyId.
     */
    @Override
    public void onMessageBoardClick() {
        super.onMessageBoardClick();
        OrderDetailMessageBoardActivity.start(this, identityNo);
    }

    @Override
    public void onActionListClick() {
        super.onActionListClick();
        openOrderLog();
    }

    /**
     * The live map view is replaced by a bitmap of itself in iv_map so that the page capture
     * includes the map. The loading dialog stays up until the delayed capture starts.
     */
    @Override
    public void onShareClick() {
        super.onShareClick();
        loadingDialog = CommonUtils.showLoadingDialog(this);
        //先用地图快照替换地图控件，延时后截取整个页面
        mapView.getMap().snapshotScope(null, new BaiduMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                iv_map.setImageBitmap(bitmap);
                mapView.setVisibility(View.GONE);
                iv_map.setVisibility(View.VISIBLE);
                // The 800 ms delay gives the swapped-in image time to be laid out and drawn before
                // scrollView is captured; afterwards the live map is shown again.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        captureScrollView();
                        mapView.setVisibility(View.VISIBLE);
                        iv_map.setVisibility(View.GONE);

                    }
                }, 800);


            }
        });
    }

    /**
     * 按钮显示状态
     */
    private void showTitleBarWithButtons() {
        // Used only for state "0": the message board entry and the action list are both shown.
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setMessageBoardVisible(true);
            messageBoardPresenter.setActionListVisible(true);
        }
    }

    /**
     * Used for every other state that shows a status: the message board stays visible and the
     * action list is hidden.
     */
    private void showTitleBarWithoutButtons() {
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setMessageBoardVisible(true);
            messageBoardPresenter.setActionListVisible(false);
        }
    }

    /**
     * 截取页面并分享
     */
    private void captureScrollView() {
        // The whole scroll view is captured to an image file, and sharing starts only when a
        // non-empty path comes back.
        WeakReference<Activity> weakReference = new WeakReference<Activity>(this);
        String imagePath = ScreenshotHelper.getInstance().captureScreenshot(weakReference.get(), scrollView);
        if (!JsonUtils.isNullOrEmpty(imagePath)) {
            ScreenshotHelper.getInstance().shareImage(weakReference.get(), imagePath);
        }
    }


    /**
     * 查看操作记录
     */
    private void openOrderLog() {
        // The same log data is passed in both cases; the last flag is true only for own-company
        // applications.
        if (!JsonUtils.isNullOrEmpty(applyType) && TextUtils.equals("OWNCOMPANYCAR", applyType)) {
            ActivityNavigator.getInstance().openOrderLog(this, logList, applyLogTypeEnumMap, orderLogTypeEnumMap, true, true);
        } else {
            ActivityNavigator.getInstance().openOrderLog(this, logList, applyLogTypeEnumMap, orderLogTypeEnumMap, true, false);
        }
    }

    /**
     * 设置右上角展示效果
     */
    private void setupActionBarMenu() {
        // The popup gets the application number before it opens under the more icon.
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setMessage(identityNo);
            messageBoardPresenter.togglePopup(moreIcon);
        }
    }
}
