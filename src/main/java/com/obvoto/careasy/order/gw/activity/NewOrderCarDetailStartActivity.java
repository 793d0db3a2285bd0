/*
 * Shows a live map for an official-car order whose cars are dispatched or in use, with a bottom
 * panel for one car's driver and a popup of extra actions. Launch extras give the order ids. An
 * HTTP order-detail request fills the panel, and a bound tracking service pushes car positions
 * that are redrawn as one marker per car. Each marker is animated along its GPS track by a
 * background thread that posts every step to the main-thread handler, and animationGeneration lets
 * newer batches stop older threads. Baidu location supplies the user's own fix, which is stored in
 * shared preferences and used as the start of a driving-route search whose distance and time fill
 * the selected car's info window. onCreate must assign mapView before initMap, and initMap must
 * create the handler before any service callback or route estimate runs.
 */
package com.obvoto.careasy.order.gw.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.base.maintab.common.bean.CancleOrderEvent;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.DriverMessageBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderCarPositionBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderCarBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.service.GongWuMyOrderSeverService;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.OrderDispatchHelper;
import com.obvoto.careasy.baselib.library.utils.OrderGroupHelper;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.ProgressWheel;
import com.obvoto.careasy.baselib.view.ShadowImageView;
import com.obvoto.careasy.order.R;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen that receives its own service connection and map clicks, so the tracking binder, marker
 * taps and map taps all come back to this one activity instance and share its fields.
 */
public class NewOrderCarDetailStartActivity extends BaseActivity implements ServiceConnection, BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener {

    // 当前进入的是已派车还是用车仲
    private String flag;
    /**
     * Sent as "orderId" in every server request and handed to the tracking service; when it is
     * empty or the literal "null", no service is bound and no positions arrive.
     */
    private String orderId;
    /**
     * Passed on unchanged to the detail screen only when flag is "0"; read with getInt, so it is 0
     * when the extra is absent.
     */
    private int role;
    private String phone;
    private String flowStatus;
    private String applyType;
    private String serialNo;
    private TextView orderDetailText;
    private ImageView moreButton;
    private PopupWindow popupWindow;
    /**
     * Read from the "mOrderid" extra, which start() fills with the same orderId value; used for
     * the travel note and the non-travel-helper detail launch.
     */
    private String orderRecordId;
    private Dialog cancelDialog;
    /**
     * Main-looper handler created in initMap; every map change made from an animation thread and
     * the delayed route search goes through it, and onDestroy empties its queue.
     */
    private Handler handler;
    // 定位相关
    private LocationClient locationClient = null;
    private LocationReceiver locationListener = new LocationReceiver();
    private boolean isFirstLocation = true;// 是否是第一次定位
    private int locationCount = 0;// 定位次数, 大于1的时候不移动地图
    // 百度地图相关
    private boolean needMoveToLocation = true;// 是否要移动到位置, 只有第一次时移动，之后不移动
    private MapView mapView;// 地图视图
    private BaiduMap baiduMap;// 地图模型
    private BitmapDescriptor locationIcon;// 位置图标
    private Marker locationMarker;// 自己位置的标记
    private LatLng currentLatLng;// 当前位置
    /**
     * One slot per car in the latest position batch; slot i holds the marker whose z-index is i,
     * which onMarkerClick uses to find the car again in carPositionList.
     */
    private Marker[] carMarkers;
    // Raised for every new batch of markers and at destroy, so older animation threads end.
    private volatile int animationGeneration = 0;
    @BindView(R.id.ib_location)
    ShadowImageView ibLocation;
    @BindView(R.id.driver_name)
    TextView driverName;
    @BindView(R.id.driver_carno)
    TextView driverCarno;
    @BindView(R.id.driver_cartype)
    TextView driverCartype;
    @BindView(R.id.driver_start)
    TextView driverStart;
    @BindView(R.id.driver_carcolor)
    TextView driverCarcolor;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_up_place)
    TextView tvUpPlace;
    @BindView(R.id.tv_down_place)
    TextView tvDownPlace;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_sno)
    TextView tvSno;

    @BindView(R.id.tv_dian)
    TextView tvDian;
    @BindView(R.id.rl_all_car)
    RelativeLayout tvAllCar;
    /**
     * Latest position batch from the service, already reordered; it is replaced only after
     * drawCarMarkers so drawing can compare the new timestamps with the previous batch.
     */
    private List<NewOrderCarPositionBean> carPositionList;
    /**
     * Last window built for a car; the animation rebuilds it only when it is non-null, so it stays
     * null until showCarInfoWindow has run once.
     */
    private InfoWindow infoWindow;

    /**
     * Per-car list from the latest service push, reordered like the positions; its receive value
     * for the clicked car sets receiveFlag.
     */
    private List<OrderCarBean> receiveCarList;
    /**
     * True when the clicked car's entry reads "YES"; while true, info windows are built but
     * hidden.
     */
    private boolean receiveFlag;

    public boolean isServiceBound = false;
    /**
     * Lets only the first drawn car center the map; afterwards markers move without moving the
     * camera.
     */
    private boolean needCenterMap = true;
    /**
     * Index of the last clicked marker; an animation thread shows the info window only for the car
     * with this index, and a click on the own-location marker sets it to -1.
     */
    private int selectedIndex = 0;
    /**
     * Cached result of the last successful route search, "--" until one succeeds; when this and
     * durationText are both "--", a new info window shows its spinner instead of the text.
     */
    private String distanceKm = "--";
    private String durationText = "--";
    /**
     * Car number the user last selected, used to find that car's receive state in each new push;
     * an empty value matches no car.
     */
    private String clickCarNo = "";
    /**
     * Cleared by a map tap and set by a marker tap; animation threads re-show the info window only
     * while it is true.
     */
    private boolean infoWindowEnabled = true;

    /**
     * From the order-detail response; also used by the chat request and by travel-helper detail
     * launches.
     */
    private String orderSn = "";
    private String driverRealName = "";
    /**
     * Shown as-is in the panel; it keeps its previous value when the next car has no score.
     */
    private String driverScore= "0.0";
    private String carNo = "";
    private String carColor = "";
    /**
     * Dial target for the call button; while it is empty the button does nothing.
     */
    private String driverPhone = "";
    @BindView(R.id.rl_call_driver)
    RelativeLayout rl_call_driver;
    @BindView(R.id.rl_cancle_order)
    RelativeLayout rlCancleOrder;
    // 第一次加载
    private boolean isInitialLoad = true;
    /**
     * Same list object for the whole screen life: loadOrderDetail clears and refills it rather
     * than replacing it.
     */
    private List<OrderCarBean> orderCarList = new ArrayList<>();
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    //true就是从出差助手详情页面进来的
    private boolean isTravelHelper = false;
    @BindView(R.id.iv_call_for_help)
    ImageView ivCallFooHelp;
    @BindView(R.id.rl_order_msg)
    RelativeLayout rlOrderMsg;
    /**
     * Order source from the detail response; "ONLINECAR" reveals the order-message row and help
     * button, and the value is passed to the detail screen.
     */
    private String orderEntry;
    /**
     * Optional "str_carNo" extra; when it is set and not "null", the car with this number is moved
     * to the front of every car list so it becomes the default selection.
     */
    private String carNoExtra;
    /**
     * From the detail response; null until it arrives, and sent with orderSn by the chat request.
     */
    private String deploySign;
    @BindView(R.id.rl_chat)
    RelativeLayout rlChat;
    /**
     * Decides whether the chat entry is shown and sends the chat request.
     */
    private OrderGroupHelper chatHelper = new OrderGroupHelper();

    /**
     * Builds the launch bundle; orderId goes under both "str_orderId" and "mOrderid", and
     * "isTravelHelper" and "str_carNo" are not set, so those take their defaults here.
     */
    public static void start(Context context, String serialNo, String orderId, String flag, String flowStatus, String applyType, String
            phone, int role) {
        Intent intent = new Intent(context, NewOrderCarDetailStartActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("mFlag", flag);
        bundle.putString("str_orderId", orderId);
        bundle.putInt("mRole", role);
        bundle.putString("mPhone", phone);
        bundle.putString("mFlowstatus", flowStatus);
        bundle.putString("mApplytype", applyType);
        bundle.putString("mSno", serialNo);
        bundle.putString("mOrderid", orderId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * 生命周期onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the shared static code before the base class runs; onStart and onResume set it
        // again so it holds this value each time the screen comes forward.
        ApiUrls.officialCarCode = "GONGWU";
        SwitchOrganUtil.getInstance().applyType(this, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_car_easy_gongwu_car_start_detail);
        ButterKnife.bind(this);
        // Runs first because every later step reads flag and orderId from the extras.
        initData();
        updateChatVisibility();
        // Also assigns mapView, which initMap needs, so it must run before initMap.
        initLocateButton();
        initTitle();
        //初始化地图
        initMap(savedInstanceState);
        // 开始定位
        startLocation();

        // Fills the bottom panel and car list; its response may arrive before or after the first
        // service push.
        loadOrderDetail();

        // Starts hidden-or-shown logic for the cancel button in a separate request.
        loadCancelPermission();
        // 绑定服务
        initTracking();
    }

    /**
     * Registers a result listener on the shared dispatch helper and then requests the order for
     * this orderId. The cancel button becomes visible only when the response succeeds and its
     * model holds "YES" for cancelDispachedOrderPermission; a missing model or any other value
     * hides it, and a non-success result leaves it as the layout set it.
     */
    private void loadCancelPermission() {
        OrderDispatchHelper.getInstance().setListener(new OrderDispatchHelper.OnResultListener() {
            @Override
            public void onResult(Map<String, Object> responseMap) {
                String result = (String) responseMap.get("result");
                if (!JsonUtils.isEqual(result, "success")) {
                    return;
                }
                // The model arrives as a JSON string and is turned into a map; a null map means no
                // permission.
                Map<String, Object> map = JsonUtils.jsonToMap((String) responseMap.get("model"));
                // 是否有取消派车单的权限
                if (map != null) {
                    if (JsonUtils.isEqual((String) map.get("cancelDispachedOrderPermission"), "YES")) {
                        rlCancleOrder.setVisibility(View.VISIBLE);
                    } else {
                        rlCancleOrder.setVisibility(View.GONE);
                    }
                } else {
                    rlCancleOrder.setVisibility(View.GONE);
                }
            }
        }).requestOrderDetail(this, orderId);
    }

    /**
     * 读取Activity传入的数据
     */

    private void initData() {
        // 读取intent传递过来的信息
        Intent data = getIntent();
        // Guards both a null intent and null extras; missing string keys leave the fields null and
        // a missing role leaves 0.
        if (data != null) {
            Bundle mBundle = data.getExtras();
            if (mBundle != null) {
                flag = mBundle.getString("mFlag");
                orderId = mBundle.getString("str_orderId");
                role = mBundle.getInt("mRole");
                phone = mBundle.getString("mPhone");
                flowStatus = mBundle.getString("mFlowstatus");
                applyType = mBundle.getString("mApplytype");
                serialNo = mBundle.getString("mSno");
                orderRecordId = mBundle.getString("mOrderid");
                // Defaults to false, and start() never sets it, so only other launch paths can
                // mark the screen as opened from the travel helper.
                isTravelHelper = mBundle.getBoolean("isTravelHelper", false);
                carNoExtra = mBundle.getString("str_carNo");
            }

        }
    }

    /**
     * 根据权限显示或隐藏聊天入口
     */
    private void updateChatVisibility() {
        // Reads the "user_info_car" preferences; the helper's check on them alone decides whether
        // the chat entry shows.
        SharedPreferences mSharedPreferences = CommonUtils.getSharedPreferences(this, "user_info_car");
        if (chatHelper.isDriverPassengerAuthEnabled(mSharedPreferences)) {
            rlChat.setVisibility(View.VISIBLE);
        } else {
            rlChat.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化定位按钮
     */
    private void initLocateButton() {
        //初始化地图视图
        mapView = (MapView) findViewById(R.id.mymapCoverLayout);

        // Does nothing until a valid location fix has set currentLatLng; afterwards it animates
        // the camera to the last fix.
        ibLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentLatLng != null) {
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatLng));
                }
            }
        });
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, "");

        // 设置title内容
        TextView titleText = actionBarTitleHelper.getTitleView();
        // Flag "0" and "1" pick the two titles; any other value leaves the title as bound, an
        // empty string.
        if (!TextUtils.isEmpty(flag) && TextUtils.equals(flag, "0")) {
            titleText.setText(getResources().getString(R.string.haspaiche));
        } else if (!TextUtils.isEmpty(flag) && TextUtils.equals(flag, "1")) {
            titleText.setText(getResources().getString(R.string.serviceing1));
        }
        // The right-hand text starts hidden; the detail response later shows either it or the more
        // button.
        orderDetailText = actionBarTitleHelper.getRightTitleView();
        orderDetailText.setVisibility(View.GONE);
        orderDetailText.setText(getResources().getString(R.string.orderdetails));
        //右键点击监听
        orderDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOrderDetail();
            }
        });

        // Toggles the popup built by initPopupWindow, which must exist before this button is
        // tapped.
        moreButton = actionBarTitleHelper.getRightImageView();
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePopupWindow();
            }
        });

        moreButton.setImageResource(R.drawable.car_easy_nav_more_black);
        initPopupWindow();
    }

    private void initPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the popup's own size settings below decide its layout.
        View parentView = inflater.inflate(R.layout.order_car_easy_order_detail_pop, null);
        // Created focusable, so the popup takes touches while shown.
        popupWindow = new PopupWindow(parentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is set together with outside-touchable, so a tap outside the popup closes
        // it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);

        LinearLayout note = (LinearLayout) parentView.findViewById(R.id.ll_note);
        LinearLayout orderDetail = (LinearLayout) parentView.findViewById(R.id.ll_order_detail);
        LinearLayout ll_main = (LinearLayout) parentView.findViewById(R.id.ll_main);

        // Gives the popup panel a white rounded fill with a thin border, sizes converted from dp
        // to pixels.
        ll_main.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                getResources().getColor(R.color.white), DensityUtils.dip2px(getApplicationContext(), 2),
                DensityUtils.dip2px(getApplicationContext(), 1), getResources()
                        .getColor(R.color.bg)));

        // Tapping the panel background also closes the popup.
        ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

            }
        });
        note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the travel-note screen for orderRecordId and then closes the popup.
                AddTravelNoteActivity.start(NewOrderCarDetailStartActivity.this, orderRecordId);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        orderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOrderDetail();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * A second tap on the more button closes an open popup. Before each show, the width is set to
     * 120 dp in pixels; both version branches anchor the popup below the button the same way, the
     * newer one reading the button's visible rectangle first.
     */
    private void togglePopupWindow() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.setWidth(DensityUtils.dip2px(getApplicationContext(), 120));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Rect rect = new Rect();
                    moreButton.getGlobalVisibleRect(rect);

                    popupWindow.showAsDropDown(moreButton);
                } else {
                    popupWindow.showAsDropDown(moreButton);
                }

            }
        }
    }


    /**
     * 初始化地图
     *
     * @param savedInstanceState
     */
    private void initMap(Bundle savedInstanceState) {
        //添加地图视图
        mapView.onCreate(this, savedInstanceState);
        // 添加地图控制器
        baiduMap = mapView.getMap();
        // Starts at zoom 15; the center is set separately from the saved location below or by the
        // first car.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .zoom(15) // 地图缩放级别
                .build()));
        // Both listeners are this activity, so marker taps and map taps reach onMarkerClick and
        // onMapClick.
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapClickListener(this);
        // Created on the main looper so runnables posted from animation threads touch the map on
        // the UI thread.
        handler = new Handler(Looper.getMainLooper());
        // 设置标记图标和点击事件
        locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_rent_new_zhuanche_location);
        // Reads the last saved own position written by LocationReceiver, so the map can start
        // there before a fresh fix arrives.
        SharedPreferences mSharedPreferences = CommonUtils.getSharedPreferences(this, "user_info_car");
        String mylanStr = mSharedPreferences.getString("mylanStr", "");
        String mylonStr = mSharedPreferences.getString("mylonStr", "");
        if (!TextUtils.isEmpty(mylanStr) && !TextUtils.equals("null", mylanStr) && !TextUtils.isEmpty(mylonStr) && !TextUtils.equals
                ("null", mylonStr)) {
            // Both strings must parse as numbers, since Double.valueOf throws on other text.
            double lantudouble = Double.valueOf(mylanStr);
            double lontudouble = Double.valueOf(mylonStr);
            LatLng point = new LatLng(lantudouble, lontudouble);
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(point);
            baiduMap.animateMapStatus(update);
        }
    }


    @Override
    protected void onStart() {
        ApiUrls.officialCarCode = "GONGWU";
        super.onStart();
    }

    @Override
    protected void onResume() {
        ApiUrls.officialCarCode = "GONGWU";
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume (), 实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the map view so its lifecycle follows the activity.
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Tears down in order: cancel dialog, tracking service, markers, map overlays, then the
        // map view. mapView is set to null, which every queued map runnable checks, so moves
        // already posted do nothing. The generation bump makes running animation loops return at
        // their next step, and the handler queue is emptied last.
        super.onDestroy();
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }

        // 解绑服务
        unbindTrackingService();
        // Only the reference is dropped here; the overlay itself goes with baiduMap.clear() below.
        if (locationMarker != null) {
            locationMarker = null;
        }
        if (carMarkers != null) {
            for (int i = 0; i < carMarkers.length; i++) {
                if (carMarkers[i] != null) {
                    carMarkers[i].remove();
                    carMarkers[i] = null;
                }
            }
        }
        baiduMap.clear();
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        mapView = null;
        // Ends every running animation thread at its next step, because they compare this counter
        // with the value they captured.
        animationGeneration++;

        stopLocation();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Clears the preselected car number so the reordering helpers no longer match it.
        carNoExtra = "";
    }

    /**
     * 开始百度定位
     */
    private void startLocation() {
        // Creates a Baidu location client reporting bd09ll coordinates, the type the Baidu map
        // uses, with GPS on and addresses requested. The scan span of 8000 asks for repeated fixes
        // every 8000 ms, and requestLocation asks for one right away; each fix reaches
        // LocationReceiver.
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setPriority(1);
        option.setProdName("CarEasyRentApp");
        option.setScanSpan(8000);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
        locationClient.requestLocation();
    }

    /**
     * 绑定服务
     */
    private void initTracking() {
        // No service is bound without a usable order id, so no car positions are ever drawn in
        // that case.
        if (!TextUtils.isEmpty(orderId) && !TextUtils.equals("null", orderId)) {
            // 绑定服务
            startTrackingService();
        }
    }

    /**
     * 根据我们创建的Service的类名初始化Intent对象，然后让Activity和Service绑定
     */
    private void bindTrackingService() {
        // BIND_AUTO_CREATE creates the service if it is not running; the returned flag is stored
        // so unbinding happens only after a successful bind.
        Intent i = new Intent(this, GongWuMyOrderSeverService.class);
        isServiceBound = bindService(i, this, BIND_AUTO_CREATE);
    }

    /**
     * 开启服务
     */
    private void startTrackingService() {
        // Only binds; the service runs for as long as this binding keeps it alive.
        bindTrackingService();
    }

    /**
     * Uses the marker's z-index as its position in carPositionList; the own-location marker has
     * z-index -1 and is skipped after only selectedIndex and infoWindowEnabled change. The car
     * number found there picks the matching entry in orderCarList (position 0 when none matches;
     * the last match when several do) for the bottom panel. Example: cars A and B, tapping B gives
     * index 1, car number B, and orderCarList [A, B] gives num 1.
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        int index = marker.getZIndex();
        selectedIndex = index;
        infoWindowEnabled = true;
        if (index != -1) {
            String carno = "";
            if (!TextUtils.isEmpty(carPositionList.get(index).getCarno()) && !TextUtils.equals("null", carPositionList.get(index).getCarno()))
                carno = carPositionList.get(index).getCarno();

            //显示固定的信息
            int num = 0;
            if (orderCarList != null && orderCarList.size() != 0) {
                for (int k = 0; k < orderCarList.size(); k++) {
                    if (!TextUtils.isEmpty(orderCarList.get(k).getCarNo()) && !TextUtils.equals("null", orderCarList.get(k).getCarNo())) {
                        if (TextUtils.equals(carno, orderCarList.get(k).getCarNo()))
                            num = k;
                    }
                }
            }
            if (orderCarList != null && orderCarList.size() != 0)
                showCarInfo(orderCarList.get(num));


            // Remembered so each later service push can refresh receiveFlag for this car.
            clickCarNo = carno;
            // Reads receiveCarList at the same position num found in orderCarList; an entry whose
            // value is empty or "null" leaves receiveFlag unchanged.
            if (receiveCarList != null && receiveCarList.size() != 0) {
                OrderCarBean receiveBean = receiveCarList.get(num);
                if (receiveBean != null && !TextUtils.isEmpty(receiveBean.getReceivePeople()) && !TextUtils.equals("null", receiveBean
                        .getReceivePeople())) {
                    receiveFlag = TextUtils.equals("YES", receiveBean.getReceivePeople());
                }
            }

            // The window is shown only when the index still fits the current batch.
            if (carPositionList != null && index < carPositionList.size()) {
                showCarInfoWindow(index);
            }
        }

        // Returning true marks the tap as handled.
        return true;
    }


    /**
     * Builds an info window at the car's reported position and keeps it in infoWindow so
     * animations can rebuild it. It is always created, which starts a new route estimate, but
     * shown only while no one has received the car; empty coordinates skip it entirely.
     */
    private void showCarInfoWindow(int index) {
        // 创建一个信息窗口并且显示
        NewOrderCarPositionBean newOrderCarPositionBean = carPositionList.get(index);
        String longitude = newOrderCarPositionBean.getLongitude();
        String latitude = newOrderCarPositionBean.getLatitude();

        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            infoWindow = new InfoWindow(createInfoWindowView(newOrderCarPositionBean, 0), new LatLng(Double.parseDouble(latitude), Double
                    .parseDouble(longitude)), -47);
            if (!receiveFlag)
                baiduMap.showInfoWindow(infoWindow);
        }
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning false leaves map point-of-interest taps unhandled.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        baiduMap.hideInfoWindow();
        infoWindowEnabled = false;
        System.gc();
    }

    /**
     * 当Activity与Service建立连接时，会回调该方法
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // 当服务连接上的时候 给服务设置订单id
        GongWuMyOrderSeverService.LocalBinder binder = (GongWuMyOrderSeverService.LocalBinder) service;
        // 设置订单id
        if (binder != null) {
            binder.setOrderId(orderId);
        }
        // 设置回调获取数据
        if (binder != null) {
            // The callback runs on every position push. It removes the old markers, reorders the
            // new batch so the preselected car is first, draws it, and only then stores it,
            // because drawCarMarkers compares the new times against the previous carPositionList.
            // Afterwards the receive list is refreshed, and the first push also selects the
            // default car.
            binder.getService().setCallback(new GongWuMyOrderSeverService.OrderCallback() {
                @Override
                public void onOrderDataReceived(List<NewOrderCarPositionBean> serializable, List<OrderCarBean> orderCarlist) {
                    // 清除上次绘制的所有标记
                    if (carMarkers != null) {
                        for (Marker marker : carMarkers) {
                            if (marker != null) {
                                marker.remove();
                            }
                        }
                    }

                    // 重绘车辆标记
                    if (serializable != null) {
                        // Both the batch and orderCarList are reordered by the same car number, so
                        // position 0 means the same car in each.
                        serializable = moveSelectedPositionFirst(serializable);
                        orderCarList = moveSelectedCarFirst(orderCarList);
                        drawCarMarkers(serializable);

                        carPositionList = serializable;
                    }

                    // Replaces the receive list, then refreshes receiveFlag from the entry whose
                    // car number equals clickCarNo; entries with empty or "null" numbers are
                    // skipped.
                    if (orderCarlist != null) {

                        receiveCarList = orderCarlist;
                        receiveCarList = moveSelectedCarFirst(receiveCarList);

                        if (receiveCarList != null && receiveCarList.size() != 0) {
                            for (int i = 0; i < receiveCarList.size(); i++) {
                                if (!TextUtils.isEmpty(receiveCarList.get(i).getCarNo()) && !TextUtils.equals("null", receiveCarList.get(i)
                                        .getCarNo())) {
                                    if (TextUtils.equals(clickCarNo, receiveCarList.get(i).getCarNo())) {
                                        OrderCarBean receiveBean = receiveCarList.get(i);
                                        if (receiveBean != null && !TextUtils.isEmpty(receiveBean.getReceivePeople()) && !TextUtils.equals("null",
                                                receiveBean.getReceivePeople())) {
                                            receiveFlag = TextUtils.equals("YES", receiveBean.getReceivePeople());
                                        }
                                    }

                                }
                            }
                        }
                    }
                    // 第一次拿到数据时，展示第一辆车的info和底部的固定信息
                    // 默认是第一个车
                    if (isInitialLoad) {
                        isInitialLoad = false;
                        if (infoWindowEnabled) {
                            if (carPositionList != null && carPositionList.size() != 0) {
                                // 定位到第一条数据的位置，展示信息
                                if (receiveCarList != null) {
                                    // Selects the first car. When a preselected number was given
                                    // but the first car is not it, the selection is cleared and no
                                    // window opens; reordering would otherwise have put that car
                                    // first. Example: extra "X" and batch [A, B] give clickCarNo
                                    // "".
                                    clickCarNo = carPositionList.get(0).getCarno();
                                    LogUtils.logJson("zkml", "carno: " + carNoExtra + " clickCarNo: " + clickCarNo);
                                    if (TextUtils.isEmpty(carNoExtra) || "null".equals(carNoExtra)) {
                                        //默认显示第一辆车
                                        showCarInfoWindow(0);
                                    } else {
                                        if (clickCarNo.equals(carNoExtra)) {
                                            showCarInfoWindow(0);

                                        } else {
                                            clickCarNo = "";
                                        }
                                    }
                                }
                            }
                        }
                        //显示固定的信息
                        int num = 0;
                        if (orderCarList != null && orderCarList.size() != 0) {
                            for (int k = 0; k < orderCarList.size(); k++) {
                                if (!TextUtils.isEmpty(orderCarList.get(k).getCarNo()) && !TextUtils.equals("null", orderCarList.get(k)
                                        .getCarNo())) {
                                    if (TextUtils.equals(clickCarNo, orderCarList.get(k).getCarNo()))
                                        num = k;
                                }
                            }
                        }
                        // The panel is filled only when both lists are non-empty and the first
                        // position has coordinates.
                        if (orderCarList != null && orderCarList.size() != 0 && carPositionList != null && carPositionList.size() != 0) {
                            //定位底部信息到上次点击的,防止位置变化
                            NewOrderCarPositionBean newdata = carPositionList.get(0);
                            if (!TextUtils.isEmpty(newdata.getLatitude()) && !TextUtils.isEmpty(newdata.getLongitude())) {
                                LogUtils.logJson("zkml", "jjjjj: " + num);
                                OrderCarBean orderCaradd = orderCarList.get(num);
                                showCarInfo(orderCaradd);
                            }

                        }
                    }
                }
            });
        }
    }

    /**
     * 车辆标记
     */
    private void drawCarMarkers(final List<NewOrderCarPositionBean> data) {
        // 画车的标记
        animationGeneration++;
        if (data != null) {
            // A fresh array per batch, sized to the batch, so slot i always matches data index i
            // and z-index i.
            carMarkers = new Marker[data.size()];
            for (int i = 0; i < data.size(); i++) {

                //画线
                List<LatLng> points = new ArrayList<LatLng>();
                List gpsList = data.get(i).getGpsList();
                Gson gson = new Gson();
                if (gpsList != null && gpsList.size() > 1) {
                    for (int j = 0; j < gpsList.size(); j++) {
                        // Each track entry is parsed as a JSON number array ordered longitude then
                        // latitude. Example: "[116.40, 39.91]" becomes LatLng(39.91, 116.40).
                        ArrayList<Number> arrayList = gson.fromJson(gpsList.get(j).toString(), ArrayList.class);
                        double tempA = Double.parseDouble(arrayList.get(1).toString());
                        double tempB = Double.parseDouble(arrayList.get(0).toString());

                        LatLng point = new LatLng(tempA, tempB);
                        points.add(point);
                    }
                    // The polyline is drawn with width 0 and a transparent color; it only carries
                    // the points that getSegmentAngle and the animation read back.
                    PolylineOptions mOverlayOptions = new PolylineOptions().points(points).width(0).color(Color.TRANSPARENT);
                    Polyline mPolyline = (Polyline) baiduMap.addOverlay(mOverlayOptions);
                    // 添加车辆标记
                    MarkerOptions carOptions = new MarkerOptions().flat(true).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.car_easy_rent_car_icon_actual)).position(points.get(0)).rotate((float) getSegmentAngle(0, mPolyline));
                    // 先删除，然后再添加
                    if (carMarkers[i] != null) carMarkers[i].remove();
                    carMarkers[i] = (Marker) baiduMap.addOverlay(carOptions);
                    // The z-index ties the marker to its batch position for onMarkerClick.
                    carMarkers[i].setZIndex(i);

                    // 显示地图中心
                    if (needCenterMap) {
                        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(points.get(0));
                        baiduMap.animateMapStatus(update);
                        needCenterMap = false;
                    }
                    //判断点变化了，然后才平滑移动
                    if (carPositionList != null && carPositionList.size() != 0) {
                        if (i <= (carPositionList.size() - 1)) {
                            if (!JsonUtils.isEmpty(carPositionList.get(i).getTime()) && !JsonUtils.isEmpty(data.get(i).getTime())) {
                                if (!carPositionList.get(i).getTime().equals(data.get(i).getTime())) {
                                    // 平滑移动车辆标记
                                    animateMarkerAlongRoute(mPolyline, carMarkers[i], i);
                                }
                            }
                        } else {
                            // 平滑移动车辆标记
                            animateMarkerAlongRoute(mPolyline, carMarkers[i], i);
                        }
                    } else {
                        // 平滑移动车辆标记
                        animateMarkerAlongRoute(mPolyline, carMarkers[i], i);
                    }

                } else {
                    // Without a track of two or more points, the car is drawn statically at its
                    // reported position, with no rotation and no animation.
                    if (data.get(i).getLatitude() != null && data.get(i).getLongitude() != null) {
                        // Only null is checked here, so both coordinates must also parse as
                        // numbers.
                        MarkerOptions carOptions = new MarkerOptions().flat(true).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.car_easy_rent_car_icon_actual)).position(new LatLng(Double.parseDouble(data.get(i)
                                .getLatitude()), Double.parseDouble(data.get(i).getLongitude())));

                        // 地图居中定位
                        MapStatusUpdate update;
                        update = MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(data.get(i).getLatitude()), Double
                                .parseDouble(data.get(i).getLongitude())));
                        // 显示地图中心
                        if (needCenterMap) {
                            baiduMap.animateMapStatus(update);
                            needCenterMap = false;
                        }
                        // 添加车辆标记
                        // 先删除，然后再添加
                        if (carMarkers[i] != null) carMarkers[i].remove();
                        carMarkers[i] = (Marker) baiduMap.addOverlay(carOptions);
                        carMarkers[i].setZIndex(i);
                        // 判断有人领车了 就隐藏信息窗口
                        if (receiveFlag) {
                            baiduMap.hideInfoWindow();
                        }
                    }
                }
            }
        }
    }

    // 获得某个点对应的方向
    private double getSegmentAngle(int index, Polyline mPolyline) {
        double ret = 0;
        if (mPolyline != null) {
            if (index + 1 >= mPolyline.getPoints().size()) {
                throw new RuntimeException("index out of bonds");
            }
            LatLng startPoint = mPolyline.getPoints().get(index);
            LatLng endPoint = mPolyline.getPoints().get(index + 1);
            return getBearing(startPoint, endPoint);
        }
        return ret;
    }

    // 根据两点算取图标转的角度
    private double getBearing(LatLng from, LatLng to) {
        double degree = 0;
        double fromLat = from.latitude;
        double toLat = to.latitude;
        // 根据两点算取图标转的角度
        double slope = getSlope(from, to);
        // Double.MAX_VALUE is the sentinel getSlope returns for a segment with no longitude
        // change.
        if (slope == Double.MAX_VALUE) {
            if (toLat > fromLat) {
                degree = 0;
            } else {
                degree = 180;
            }
            return degree;
        }
        float deltAngle = 0;
        // atan only covers -90..90°. When the end lies west of the start, the heading lies in
        // the opposite half-plane, so 180 is added.
        if ((to.longitude - from.longitude) < 0) {
            deltAngle = 180;
        }
        double radio = Math.atan(slope);
        // Converts the arctangent from radians to degrees before the offsets are added.
        degree = radio / Math.PI * 180.0 + deltAngle - 90;
        return degree;
    }


    // 根据点和斜率算取截距
    private double getIntercept(double slope, LatLng point) {
        double interception = point.latitude - slope * point.longitude;
        return interception;
    }

    // 算取斜率
    private double getSlope(LatLng from, LatLng to) {
        if (to.longitude == from.longitude) {
            return Double.MAX_VALUE;
        }
        double slope = ((to.latitude - from.latitude) / (to.longitude - from.longitude));
        return slope;

    }

    // 算取纬度步长
    private double getStepSize(double slope) {
        double stepLat = 0;
        double stepLng = 0;
        if (slope == Double.MAX_VALUE) {
            stepLat = 0.0001;
            return stepLat;
        }
        stepLng = 0.0001 * slope / Math.sqrt(slope * slope + 1);

        return Math.abs(stepLng);
    }

    /**
     * 平滑移动车辆标记，每一步之间等待500毫秒
     *
     * @param polyline
     */
    public void animateMarkerAlongRoute(final Polyline polyline, final Marker marker, final int index) {
        final int generation = animationGeneration;
        new Thread() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null mapView means the activity was destroyed after this was posted,
                        // so nothing is touched.
                        if (mapView == null) {
                            return;
                        }
                        // Rebuilt only when a window was shown before and the user has not
                        // dismissed it by tapping the map.
                        if (infoWindowEnabled && infoWindow != null) {
                            infoWindow = null;
                            System.gc();
                            LatLng point = polyline.getPoints().get(0);
                            infoWindow = new InfoWindow(createInfoWindowView(carPositionList.get(index), 0), point, -47);
                            if (!receiveFlag) {
                                if (selectedIndex == index) {
                                    baiduMap.showInfoWindow(infoWindow);
                                }
                            } else {
                                baiduMap.hideInfoWindow();
                            }
                        }
                    }
                });
                // Walks each pair of consecutive track points; a track of n points gives n - 1
                // segments.
                for (int i = 0; i < polyline.getPoints().size() - 1; i += 1) {
                    final LatLng startPoint = polyline.getPoints().get(i);
                    final LatLng endPoint = polyline.getPoints().get(i + 1);
                    // The marker is moved to the segment start through the handler, like the
                    // later moves.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mapView == null) return;
                            marker.setPosition(startPoint);
                            marker.setRotate((float) getBearing(startPoint, endPoint));
                        }
                    });
                    double slope = getSlope(startPoint, endPoint);
                    // 纬度是否递减
                    boolean isReverse = (startPoint.latitude > endPoint.latitude);
                    double intercept = getIntercept(slope, startPoint);
                    double seatSize = isReverse ? getStepSize(slope) : -1.0 * getStepSize(slope);
                    // Continues while j stays on the start side of the end latitude. Example:
                    // vertical segment from 39.9000 to 39.9003 steps 39.9000, 39.9001, 39.9002
                    // and, floating-point permitting, 39.9003, sleeping 500 ms after each. A step
                    // size of 0 skips the loop.
                    for (double j = startPoint.latitude; seatSize != 0 && (j > endPoint.latitude) == isReverse; j = j - seatSize) {
                        // Checked before every step, so a newer batch or onDestroy stops this
                        // thread within one step.
                        if (generation != animationGeneration) return;
                        LatLng latLng = null;
                        // On a sloped segment the longitude comes from the line through the start
                        // point; on a vertical one it stays at the start longitude.
                        if (slope != Double.MAX_VALUE) {
                            latLng = new LatLng(j, (j - intercept) / slope);
                        } else {
                            // 如果直线垂直，就只让纬度增加
                            latLng = new LatLng(j, startPoint.longitude);
                        }
                        final LatLng finalLatLng = latLng;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mapView == null) return;
                                marker.setPosition(finalLatLng);
                            }
                        });
                        try {
                            // Sleeping runs on this background thread, so the UI thread keeps
                            // handling the posted moves; an interrupt is only logged and the walk
                            // continues.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // A segment of equal latitude runs no steps: the marker goes straight to its end.
                    if (seatSize == 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mapView == null) return;
                                marker.setPosition(endPoint);
                            }
                        });
                    }
                }
            }
        }.start();
    }

    /**
     * 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
     */

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Forwards saved state to the map view, which initMap restores from in onCreate.
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 解除Activity与Service之间的绑定关系
     */
    private void unbindTrackingService() {
        if (isServiceBound) {
            unbindService(NewOrderCarDetailStartActivity.this);
            isServiceBound = false;
        }

        Intent i = new Intent(NewOrderCarDetailStartActivity.this, GongWuMyOrderSeverService.class);
        stopService(i);
    }

    /**
     * 停止百度定位
     */
    private void stopLocation() {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.unRegisterLocationListener(locationListener);
            locationListener = null;
            locationClient.stop();
            locationClient = null;
        }
    }

    /**
     * @Title: clickBottom
     * @Description: 底部
     */
    public void clickBottom(View view) {
    }

    /**
     * One handler for the bottom-panel buttons, dispatched by view id.
     */
    @OnClick({R.id.rl_call_driver, R.id.rl_all_car, R.id.rl_chat, R.id.iv_call_for_help, R.id.rl_cancle_order})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.rl_call_driver) {
            // 打电话
            if (!TextUtils.isEmpty(driverPhone)) {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driverPhone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else if (i == R.id.rl_all_car) {
            // 显示所有车辆信息
            List<DriverMessageBean> messageBeanList = new ArrayList<>();
            // Copies the display fields of each car into the bean list for the all-cars screen;
            // with no cars, an empty list is sent.
            if (orderCarList != null && orderCarList.size() != 0) {
                for (int k = 0; k < orderCarList.size(); k++) {
                    DriverMessageBean driverMessageBean = new DriverMessageBean();
                    driverMessageBean.setCarColor(orderCarList.get(k).getCarColor());
                    driverMessageBean.setCarBrand(orderCarList.get(k).getCarBrand());
                    driverMessageBean.setCarModel(orderCarList.get(k).getCarModel());
                    driverMessageBean.setDriverUserAvatarUrl(orderCarList.get(k).getDriverUserAvatarUrl());
                    driverMessageBean.setDriverUserScore(orderCarList.get(k).getDriverUserScore());
                    driverMessageBean.setCarNo(orderCarList.get(k).getCarNo());
                    driverMessageBean.setDriverUserRealName(orderCarList.get(k).getDriverUserRealName());
                    driverMessageBean.setCarId(orderCarList.get(k).getCarId());
                    driverMessageBean.setOrderCarStatus(orderCarList.get(k).getOrderCarStatus());
                    messageBeanList.add(driverMessageBean);
                }
            }
            Intent intent = new Intent(this, NewOrderAllCarActivity.class);
            Bundle bundle = new Bundle();
            // The list is passed as Serializable together with isFinished false, marking the order
            // as still running.
            bundle.putSerializable("orderCarList", (Serializable) messageBeanList);
            bundle.putBoolean("isFinished", false);
            intent.putExtras(bundle);
            startActivity(intent);

        } else if (i == R.id.rl_chat) {
            // Uses deploySign and orderSn from the detail response, which are null until it has
            // arrived.
            chatHelper.sendOrderGroupRequest(this, deploySign, orderSn);
        } else if (i == R.id.iv_call_for_help) {
            // 打开紧急呼叫
            ActivityNavigator.getInstance().openOnlineAlarm(this);
        } else if (i == R.id.rl_cancle_order) {
            showCancelOrderDialog();
        }
    }

    /**
     * @Title: showCancelOrderDialog
     * @Description: 取消订单
     */

    private void showCancelOrderDialog() {
        //加载布局
        View view = View.inflate(this, R.layout.car_easy_common_input_dialog, null);

        // The dialog is created once, from the view inflated on the first call; later calls show
        // that same dialog again if it is hidden. The texts and listeners below are applied to the
        // view inflated in this call.
        if (cancelDialog == null) {
            cancelDialog = CommonUtils.createDialog(this, view, 1, 0.5f);
        } else {
            if (!cancelDialog.isShowing()) {
                cancelDialog.show();
            }
        }

        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
        Button bt_sure = (Button) view.findViewById(R.id.bt_sure);
        final ContainsEmojiEditText editComment = (ContainsEmojiEditText) view.findViewById(R.id.edit_comment);

        tv_content.setText(getString(R.string.cancle_order));
        bt_sure.setText(getString(R.string.sure));
        editComment.setHint(getString(R.string.order_please_input_cancle_order_reason));

        // Limits the cancel reason to 200 characters.
        editComment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200) {}});

        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDialog.dismiss();
            }
        });

        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reason is trimmed; an empty reason shows the hint as a toast and keeps the
                // dialog open.
                final String cancleReason = editComment.getText().toString().trim();
                if (JsonUtils.isEmpty(cancleReason)) {
                    showToast(getString(R.string.order_please_input_cancle_order_reason));
                    return;
                }
                // The dialog closes before the request is sent, so a failure is shown only as a
                // toast.
                cancelDialog.dismiss();

                // Http请求
                HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(NewOrderCarDetailStartActivity.this, null);
                Map<String, Object> params = new HashMap<>();
                // 设置参数
                params.put("orderId", orderId);
                params.put("cancelReason", cancleReason);
                httpRequestTask2.setRequestType(0);
                httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> map, Map<String, String> headers) {
                        // On success it posts a CancleOrderEvent on the default EventBus for other
                        // subscribers and closes this screen; on failure it shows the server
                        // message. Parsing errors are only logged.
                        try {
                            String result = (String) map.get("result");
                            String message = (String) map.get("message");
                            if (!JsonUtils.isEqual(result, "success")) {
                                showToast(message);
                            } else {
                                EventBus.getDefault().post(new CancleOrderEvent());
                                NewOrderCarDetailStartActivity.this.finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
                httpRequestTask2.execute(ApiUrls.cancelSendCarNoStartApplyUrl, params);
            }
        });
    }

    /**
     * 定位的接收器
     */
    public class LocationReceiver implements BDLocationListener {

        /**
         * 接收定位结果
         *
         * @param location
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored.
            if (location == null) {
                return;
            }
            double latitude = location.getLatitude();// 纬度
            double longitude = location.getLongitude();// 经度
            String strLatitude = String.valueOf(latitude);
            String strLongitude = String.valueOf(longitude);
            // The first fix that does not read 0.0 is saved. The 0.0 check below keeps such fixes
            // off the map.
            if (isFirstLocation && !strLatitude.equals("0.0") && !strLongitude.equals("0.0")) {
                Map<String, String> uMap = new HashMap<String, String>();
                uMap.put("city", location.getCity());
                uMap.put("mylanStr", strLatitude);
                uMap.put("mylonStr", strLongitude);
                CommonUtils.saveSharedPreferences(NewOrderCarDetailStartActivity.this, uMap, "user_info_car");
                isFirstLocation = false;
            }

            // A fix whose latitude or longitude reads "0.0" changes nothing on the map.
            if (strLatitude.equals("0.0") || strLongitude.equals("0.0")) {
                return;
            }
            // 如果之前已经创建了定位标记,先删除
            if (locationMarker != null) {
                locationMarker.remove();
            }
            // Counts only fixes that reach the map, so the centering below happens on the first
            // valid fix.
            locationCount = locationCount + 1;
            // 添加自己的定位标记
            currentLatLng = new LatLng(latitude, longitude);

            // The own-position marker is replaced on every valid fix rather than moved.
            locationMarker = (Marker) baiduMap.addOverlay(new MarkerOptions().position(currentLatLng).icon(locationIcon));

            // The z-index -1 lets onMarkerClick tell this marker apart from car markers, whose
            // z-indexes start at 0.
            locationMarker.setZIndex(-1);

            //移动标记到当前定位点
            locationMarker.setPosition(currentLatLng);

            // 地图居中定位,只进行一次
            if (locationCount == 1 && needMoveToLocation) {
                // Saves the position again and centers the map once; needMoveToLocation keeps it
                // from happening again.
                Map<String, String> uMap = new HashMap<String, String>();
                uMap.put("mylanStr", strLatitude);
                uMap.put("mylonStr", strLongitude);
                CommonUtils.saveSharedPreferences(NewOrderCarDetailStartActivity.this, uMap, "user_info_car");
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(currentLatLng);
                baiduMap.animateMapStatus(update);
                needMoveToLocation = false;
            }
        }
    }

    /**
     * Inflates the info-window view for one car. It shows the cached distance and time from the
     * last successful search, or a spinner while both are "--". For index 0, which every caller
     * here passes, it also schedules a new route search to this car's position, so each rebuild
     * starts a fresh search.
     */
    private View createInfoWindowView(NewOrderCarPositionBean orderCarPositionBean, final int index) {
        // Both coordinates must parse as numbers, since Double.valueOf throws on other text.
        LatLng point = new LatLng(Double.valueOf(orderCarPositionBean.getLatitude()), Double.valueOf(orderCarPositionBean.getLongitude()));
        View view = LayoutInflater.from(this).inflate(R.layout.car_easy_service_actual_time, null);
        final ProgressWheel pw_spinner = (ProgressWheel) view.findViewById(R.id.interpolated);
        final LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        final TextView hour = (TextView) view.findViewById(R.id.hour);
        final TextView distance = (TextView) view.findViewById(R.id.distance);
        distance.setText(getString(R.string.yue) + distanceKm + getString(R.string.kilometer));
        hour.setText(durationText);

        if (TextUtils.equals(distanceKm, "--") && TextUtils.equals(durationText, "--")) {
            pw_spinner.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.GONE);
        } else {
            pw_spinner.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        }

        final RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
        if (index == 0) {
            requestRouteEstimate(mSearch, distance, hour, point, pw_spinner, ll_content);
        }
        return view;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    /**
     * 估算预计到达目的地的时间以及距离
     *
     * @param search
     * @param distance 距离
     * @param hour     时间
     * @param desLatLng
     * @param pw_spinner
     * @param ll_content
     */
    private void requestRouteEstimate(final RoutePlanSearch search, final TextView distance, final TextView hour, final LatLng desLatLng, final
    ProgressWheel pw_spinner, final LinearLayout ll_content) {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                search.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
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
                        search.destroy();

                        // Any missing or non-NO_ERROR code leaves the spinner as it was and shows
                        // the "--" texts.
                        if (drivingRouteResult.error == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR || drivingRouteResult
                                .error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                            distance.setText(getString(R.string.yue) + "--" + getString(R.string.kilometer));
                            hour.setText(getString(R.string.driver_task_a_use_time) + "--" + getString(R.string.driver_task_a_mins));
                            return;
                        }

                        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                            if (drivingRouteResult.getRouteLines().get(0) == null) {
                                distance.setText(getString(R.string.yue) + "--" + getString(R.string.kilometer));
                                hour.setText(getString(R.string.driver_task_a_use_time) + "--" + getString(R.string.driver_task_a_mins));
                            } else {
                                // 存储全局
                                distanceKm = "" + drivingRouteResult.getRouteLines().get(0).getDistance() / 1000;
                                durationText = DateUtils.formatDuration(NewOrderCarDetailStartActivity.this, drivingRouteResult.getRouteLines().get(0)
                                        .getDuration());

                                distance.setText(getString(R.string.yue) + (drivingRouteResult.getRouteLines().get(0).getDistance() / 1000) +
                                        getString(R.string.kilometer));
                                hour.setText(DateUtils.formatDuration(NewOrderCarDetailStartActivity.this, drivingRouteResult.getRouteLines().get(0)
                                        .getDuration()));
                            }
                            pw_spinner.setVisibility(View.GONE);
                            ll_content.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

                    }

                    @Override
                    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

                    }
                });
                PlanNode stratPoint = PlanNode.withLocation(currentLatLng);
                PlanNode endPoint = PlanNode.withLocation(desLatLng);
                search.drivingSearch(new DrivingRoutePlanOption().from(stratPoint).to(endPoint));
            }
        }, 5000);

    }

    /**
     * 显示车辆及司机信息
     *
     * @param orderCaradd
     */
    private void showCarInfo(OrderCarBean orderCaradd) {

        if (orderCarList.size() == 1) {
            tvAllCar.setVisibility(View.GONE);
        } else {
            tvAllCar.setVisibility(View.VISIBLE);
        }

        if (orderCaradd != null && !TextUtils.isEmpty(orderCaradd.getCarNo())) {
            carNo = orderCaradd.getCarNo();
        }
        if (orderCaradd != null && !TextUtils.isEmpty(orderCaradd.getDriverUserRealName())) {
            driverRealName = orderCaradd.getDriverUserRealName();
        }
        if (orderCaradd != null && !TextUtils.isEmpty(orderCaradd.getDriverUserPhone())) {
            driverPhone = orderCaradd.getDriverUserPhone();
        }
        if (orderCaradd != null && !TextUtils.isEmpty(orderCaradd.getCarColor())) {
            carColor = orderCaradd.getCarColor();
            // The separator dot is shown only when the car has a color.
            tvDian.setVisibility(View.VISIBLE);
        } else {
            tvDian.setVisibility(View.GONE);
        }
        String carBrand = "";
        String carModel = "";
        if (orderCaradd != null && !TextUtils.isEmpty(orderCaradd.getCarBrand())) {
            carBrand = orderCaradd.getCarBrand();
        }
        if (orderCaradd != null && !TextUtils.isEmpty(orderCaradd.getCarModel())) {
            carModel = orderCaradd.getCarModel();
        }
        // Brand and model are joined directly; either may be empty.
        String carDescribe = carBrand+carModel;

        if (orderCaradd != null && !TextUtils.isEmpty(orderCaradd.getDriverUserScore())) {
            // An empty score keeps the old one; "null" becomes "0.0"; anything else goes through
            // the decimal formatter.
            driverScore = orderCaradd.getDriverUserScore();
            if (TextUtils.isEmpty(driverScore) || "null".equals(driverScore)) {
                driverScore = "0.0";
            } else {
                driverScore = DecimalUtils.formatDecimal(driverScore);
            }


        }
        String carImageUrl = "";
        if (orderCaradd != null && !TextUtils.isEmpty(orderCaradd.getCarImg())) {
            carImageUrl = orderCaradd.getCarImg();
        }

        // 填充数据
        driverName.setText(driverRealName);
        driverCarno.setText(carNo);
        driverCartype.setText(carDescribe);
        driverStart.setText(driverScore);
        driverCarcolor.setText(carColor);
        // 设置车辆图片
        if (!TextUtils.isEmpty(carImageUrl) && !"null".equals(carImageUrl)) {
            // Glide shows the default car image while loading and on failure; an empty or "null"
            // URL uses it directly.
            Glide.with(this)
                    .load(carImageUrl).placeholder(R.drawable.car_easy_fast_car)
                    .error(R.drawable.car_easy_fast_car)
                    .centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).into(ivHead);
        } else {
            ivHead.setImageResource(R.drawable.car_easy_fast_car);
        }
    }

    /**
     * 跳转到详情界面
     */
    private void openOrderDetail(){
        if (!TextUtils.isEmpty(flag) && TextUtils.equals(flag, "0")) {
            // 待领车
            if (isTravelHelper) {
                NewVersionMyOrderActivity.launch(this, orderSn, orderId, "6", flowStatus, applyType, phone, role, true, orderEntry);
            } else {
                NewVersionMyOrderActivity.launch(this, serialNo, orderRecordId, "6", flowStatus, applyType, phone, role, false, orderEntry);
            }
        } else if (!TextUtils.isEmpty(flag) && TextUtils.equals(flag, "1")) {
            // 用车中
            if (isTravelHelper) {
                NewVersionMyOrderActivity.launch(this, orderSn, orderId, "1", flowStatus, applyType,"",1,true,orderEntry);
            } else {
                NewVersionMyOrderActivity.launch(this, serialNo, orderRecordId, "1", flowStatus, applyType,"",1,false, orderEntry);
            }
        }
    }

    /**
     * Moves the first position whose car number equals carNoExtra to index 0, changing the given
     * list in place. The break right after the change ends the for-each loop before its iterator
     * is used again, which a structurally modified list such as ArrayList would reject. Example:
     * [A, B, C] with extra "C" becomes [C, A, B].
     */
    private List<NewOrderCarPositionBean> moveSelectedPositionFirst(List<NewOrderCarPositionBean> positionBeans) {
        if (positionBeans != null && !TextUtils.isEmpty(carNoExtra) && !"null".equals(carNoExtra)) {
            for (NewOrderCarPositionBean bean : positionBeans) {
                if (carNoExtra.equals(bean.getCarno())) {
                    positionBeans.remove(bean);
                    positionBeans.add(0, bean);
                    break;
                }
            }
        }
        return positionBeans;
    }

    private List<OrderCarBean> moveSelectedCarFirst(List<OrderCarBean> orderCarBeans) {
        if (orderCarBeans != null && !TextUtils.isEmpty(carNoExtra) && !"null".equals(carNoExtra)) {
            for (OrderCarBean bean : orderCarBeans) {
                if (carNoExtra.equals(bean.getCarNo())) {
                    orderCarBeans.remove(bean);
                    orderCarBeans.add(0, bean);
                    break;
                }
            }
        }
        return orderCarBeans;
    }

    /**
     * Requests the order detail and parses the nested model, order and orderCarList JSON strings.
     * It refills orderCarList in place with the preselected car first, then fills the text fields
     * and shows the first car. A missing key or null result throws inside the try and ends in the
     * system-error toast, and a non-success result shows the server message.
     */
    private void loadOrderDetail() {
        // Http请求
        final HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(NewOrderCarDetailStartActivity.this, null);
        Map<String, Object> params = new HashMap<>();
        // 设置参数
        params.put("orderId", orderId);

        httpRequestTask2.setRequestType(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {


            @Override
            public void onComplete(Map<String, Object> map, Map<String, String> headers) {
                try {
                    String result = (String) map.get("result");
                    if (!result.equals("success")) {
                        showToast(map.get("message").toString());
                        return;
                    }
                    Map<String, Object> model = JsonUtils.jsonToMap(map.get("model").toString());
                    Map<String, Object> order = JsonUtils.jsonToMap(model.get("order").toString());
                    List<OrderCarBean> locationBeans = JsonUtils.fromJson(order.get("orderCarList").toString(),
                            new TypeToken<List<OrderCarBean>>() {});

                    orderCarList.clear();
                    if (locationBeans != null) {
                        List<OrderCarBean> temp = moveSelectedCarFirst(locationBeans);
                        orderCarList.addAll(temp);
                    }

                    fillOrderInfo(order);
                    showFirstCar();
                    // "YES" shows the more button, whose popup offers the travel note and details;
                    // otherwise only the plain detail link shows.
                    if (JsonUtils.isEqual((String) model.get("addTripRemarkAccess"), "YES")) {
                        orderDetailText.setVisibility(View.GONE);
                        moreButton.setVisibility(View.VISIBLE);
                    } else {
                        orderDetailText.setVisibility(View.VISIBLE);
                        moreButton.setVisibility(View.GONE);
                    }

                    // The content area stays hidden until a successful response has filled it.
                    rlAll.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.orderDetailUrl, params);
    }

    /**
     * Reads plain fields from the order map; the pick-up and drop-off addresses arrive as nested
     * JSON strings. A missing start time or address shows the placeholder string. The "ONLINECAR"
     * rows are only ever made visible here, never hidden.
     */
    private void fillOrderInfo(Map<String, Object> map) {
        orderEntry = (String) map.get("orderEntry");
        if (JsonUtils.isEqual(orderEntry, "ONLINECAR")) {
            rlOrderMsg.setVisibility(View.VISIBLE);
            ivCallFooHelp.setVisibility(View.VISIBLE);
        }
        deploySign = (String) map.get("deploySign");
        orderSn = (String) map.get("orderSn");
        tvSno.setText(orderSn);
        String startTime = (String) map.get("startTime");
        if (TextUtils.isEmpty(startTime) || "null".equals(startTime)) {
            tvStartTime.setText(getResources().getString(R.string.nullstr));//开始时间
        } else {
            tvStartTime.setText(DateUtils.formatDate(startTime));//开始时间
        }
        Map<String, Object> upMap = JsonUtils.jsonToMap((String) map.get("upOrderAddressDTO"));
        String upAddressInfo = "";
        if (upMap != null) {
            upAddressInfo = (String) upMap.get("address");
        }
        //用车地点
        if (!TextUtils.isEmpty(upAddressInfo)) {
            tvUpPlace.setText(upAddressInfo);
        } else {
            tvUpPlace.setText(getString(R.string.nullstr));
        }

        Map<String, Object> downMap = JsonUtils.jsonToMap((String) map.get("downOrderAddressDTO"));

        String downAddressInfo = "";
        if (downMap != null) {
            downAddressInfo = (String) downMap.get("address");
        }
        //下车地点
        if (!TextUtils.isEmpty(downAddressInfo)) {
            tvDownPlace.setText(downAddressInfo);
        } else {
            tvDownPlace.setText(getString(R.string.nullstr));
        }
    }

    /**
     * 默认显示第一辆车信息
     */
    private void showFirstCar() {
        if (orderCarList != null && orderCarList.size() != 0) {
            showCarInfo(orderCarList.get(0));
        }
    }

}
