/*
 * Shows the detail screen of one rental order. onCreate reads the order number, id and status flag
 * from the intent. It then sets up the map, the location client, the title bar and the status
 * views, and requests the order detail. The asynchronous callback parses the model and passes the
 * order map to fillOrderDetail, which fills the texts, places pickup, drop-off and via markers,
 * and may start a driving route search that is answered in onGetDrivingRouteResult. The location
 * listener caches the device position in the user_info_car preferences, which initMap reads on a
 * later visit. Sharing swaps the live map for a snapshot bitmap before capturing the page.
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
import com.baidu.mapapi.map.MapStatusUpdate;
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
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseDetailActivity;
import com.obvoto.careasy.baselib.base.messageboard.OrderDetailMessageBoardActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderCarinfoListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderDriverInfoListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderLogBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderAddressBean;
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
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.RouteOverlay;
import com.obvoto.careasy.R;
import com.obvoto.careasy.order.gw.activity.NewVersionApplyInfoOrderDetailActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功    能：我的订单详情-租车
 */
public class NewVersionRentMyOrderActivity extends BaseDetailActivity implements View.OnClickListener ,OnGetRoutePlanResultListener{
    /**
     * orderSno, orderId and orderFlag come from the launching intent extras. orderId keys the
     * detail request, orderSno labels the screen, the message board and the more menu, and
     * orderFlag picks the status layout. statusUrl is filled from the detail response and may be
     * null or empty.
     */
    private String orderSno, orderId, orderFlag, statusUrl;
    /**
     * Holds the whole parsed model of the detail response, not only its order part. It stays null
     * until the request succeeds and is passed as it is to the applicant detail screen.
     */
    private Map<String, Object> orderDetailMap;
    /**
     * Created in onShareClick. It is dismissed either by the delayed screenshot task or in
     * onDestroy, which also clears the reference.
     */
    private Dialog loadingDialog;

    /**
     * 整个订单信息
     */
    @BindView(R.id.ll_all) LinearLayout llAll;
    /**
     * 最后确认跳转信息按钮
     */
    @BindView(R.id.ll_bottom) LinearLayout llBottom;

    /**
     * 右侧更多按钮
     */
    private ImageView  rightMoreImage;
    /**
     * 申请者相关信息
     */
    @BindView(R.id.rl_apply_detail)
    RelativeLayout rlApplyDetail;
    /**
     * 气泡操作记录上或者车行信息 因操作明细可能会隐藏
     */
    @BindView(R.id.ll_service_info)
    LinearLayout llServiceInfo;
    //申请人 电话
    @BindView(R.id.tv_applyer)
    TextView tvApplyer;
    // 用车人数
    @BindView(R.id.tv_usernum)
    TextView tvUsernum;
    // 申请 状态
    @BindView(R.id.tv_state)
    TextView tvState;
    // 用车类型
    @BindView(R.id.tv_cartype)
    TextView tvCartype;
    // 申请理由
    @BindView(R.id.tv_reason)
    TextView tvReason;
    /**
     * For flags 0 and 3 this is filled from orderCarinfoList as described by selectCarType; for
     * the other flags it is filled from the plates in orderCarList.
     */
    @BindView(R.id.tv_car)
    TextView tvCar;
    /**
     * For flags 0 and 3 this holds the joined driver names, or -- when they read empty or "null";
     * for the other flags it holds name and phone per dispatched car.
     */
    @BindView(R.id.tv_driver)
    TextView tvDriver;


    /**
     * The start time is split into a year label here and the remaining month, day and time in
     * tvStartTime; the end time uses the two views below in the same way.
     */
    @BindView(R.id.tv_start_time_year)
    TextView tv_start_time_year;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time_year)
    TextView tv_end_time_year;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    /**
     * Shows the duration computed from the start and end strings, or zero hours when either one is
     * missing.
     */
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;


    /**
     * Visible only when the detail response carries a non-empty statusUrl; otherwise
     * showOrderPhoto hides it.
     */
    @BindView(R.id.hsv_pic)
    HorizontalScrollView hsvPic;

    /**
     * 调车显示图片
     */
    @BindView(R.id.iv_pic)
    ImageView ivPic;

    /**
     * Shows orderSno exactly as it arrived in the launching intent.
     */
    @BindView(R.id.id_no)
    TextView idNo;

    /**
     * 分享图片显示
     */
    @BindView(R.id.iv_map)
    ImageView iv_map;
    /**
     * The view that saveScreenshot captures and shares.
     */
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * 底部按钮
     */
    @BindView(R.id.btn_left)
    MiddleButton btnLeft;
    @BindView(R.id.btn_middle)
    MiddleButton btnMiddle;
    @BindView(R.id.btn_right)
    MiddleButton btnRight;

    /**********************控件绑定结束***********************/

    /**********************地图相关部分开始***********************/
    private MapView mapView;
    /**
     * Map controller taken from mapView. Markers and the route overlay are added to it, and
     * fillOrderDetail moves its camera either to the pickup point or to the last device position.
     */
    private BaiduMap baiduMap;
    //我的位置
    private LatLng myLatLng;
    //开始地点
    private PlanNode fromNode;
    //结束地点
    private PlanNode toNode;
    //我的位置经纬度
    private String myLatitude, myLongitude;
    /**
     * Glide listener that only logs failed and finished loads. Both methods return false, so
     * Glide's own handling of the result stays in place.
     */
    RequestListener requestListener = new RequestListener() {
        @Override
        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
            LogUtils.debug("onException", e.toString() +"  model:" + model + " isFirstResource: " + isFirstResource);
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
            LogUtils.debug("onResourceReady", "model:" + model + " isFirstResource: " + isFirstResource);
            return false;
        }
    };
    /**
     * Created in initMap with this activity as its result listener and destroyed in onDestroy.
     * Results of drivingSearch arrive asynchronously in onGetDrivingRouteResult.
     */
    private RoutePlanSearch routePlanSearch = null;//路线规划
    /**
     * LocationClient类
     */
    private LocationClient locationClient = null;
    /**
     * A single instance is kept so that onDestroy unregisters the same object that initLocation
     * registered.
     */
    private LocationListener locationListener = new LocationListener();
    /**
     * isFirstLocation and needSaveLocation each let the preference writes in LocationListener
     * happen once per screen instance; nothing in the shown code sets them back to true.
     */
    private boolean isFirstLocation = true;//第一次定位
    /**
     * Counts only fixes with non-zero coordinates; a fix that reads zero leaves it unchanged.
     */
    private int locationCount = 0;
    private boolean needSaveLocation = true;

    /**********************地图相关部分结束***********************/
    private TextView rightTitleText;
    /**
     * The three enum maps are kept as JSON strings from the detail response. typeEnumMap is parsed
     * in fillOrderDetail to translate the order type code. The two log maps are passed unparsed to
     * the operation log screen together with logList.
     */
    private String typeEnumMap;
    /**
     * Holds the numbered log entries from the detail response. It starts empty, so opening the log
     * before the response arrives passes an empty list.
     */
    private List<NewOrderLogBean> logList = new ArrayList<>();
    private String applyLogTypeEnumMap;
    private String orderLogTypeEnumMap;
    /**
     * Main-thread handler used for the delayed screenshot task; onDestroy removes all of its
     * pending callbacks.
     */
    private Handler handler = new Handler();

    /**
     * Launch helper that stores the three values under the keys mSno, mOrderid and mFlag, the same
     * keys onCreate reads back. flag must not be null, because initMessageBoard switches on it.
     */
    public static void start(Context context, String sno, String orderid, String flag) {
        Intent intent = new Intent(context, NewVersionRentMyOrderActivity.class);
        Bundle args = new Bundle();
        args.putString("mSno", sno);
        args.putString("mOrderid",orderid);
        args.putString("mFlag",flag);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Chooses the shared ApiUrls.officialCarCode before super.onCreate runs, so the value is
        // already set during the base activity's setup. It is RENT when a user id and app version
        // are present, otherwise SERVICE_CENTER when currentOrganId and a push token are present.
        // When neither pair is complete, the previous value stays unchanged.
        if(!JsonUtils.isEmpty(ApiUrls.currentUserId)&&!JsonUtils.isEmpty(CarEasyApplication.appVersion)){
            ApiUrls.officialCarCode = "RENT";
        }else if(!JsonUtils.isEmpty(ApiUrls.currentOrganId)&&!JsonUtils.isEmpty(CarEasyApplication.pushToken)){
            ApiUrls.officialCarCode = "SERVICE_CENTER";
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_car_easy_new_version_myorder_detail);
        ButterKnife.bind(this);
        // Without extras all three fields stay null. initMessageBoard then switches on a null
        // orderFlag, which throws NullPointerException.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            orderSno = bundle.getString("mSno");
            orderId = bundle.getString("mOrderid");
            orderFlag = bundle.getString("mFlag");
        }
        // The order of these calls matters. initMap creates baiduMap and routePlanSearch, and
        // initTitleBar creates rightTitleText and rightMoreImage. initMessageBoard and the detail
        // callback both dereference these objects, so they must exist first.
        initMap();//初始化地图
        initLocation();//初始化定位
        initTitleBar();
        initMessageBoard();
        loadOrderDetail();
    }

    @Override
    protected void onStart() {
        // Repeats the choice made in onCreate each time the screen starts, so the static code is
        // set back to this screen's value whenever the screen becomes visible.
        if(!JsonUtils.isEmpty(ApiUrls.currentUserId)&&!JsonUtils.isEmpty(CarEasyApplication.appVersion)){
            ApiUrls.officialCarCode = "RENT";
        }else if(!JsonUtils.isEmpty(ApiUrls.currentOrganId)&&!JsonUtils.isEmpty(CarEasyApplication.pushToken)){
            ApiUrls.officialCarCode = "SERVICE_CENTER";
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        // The same choice is made again on resume, before super.onResume runs.
        if(!JsonUtils.isEmpty(ApiUrls.currentUserId)&&!JsonUtils.isEmpty(CarEasyApplication.appVersion)){
            ApiUrls.officialCarCode = "RENT";
        }else if(!JsonUtils.isEmpty(ApiUrls.currentOrganId)&&!JsonUtils.isEmpty(CarEasyApplication.pushToken)){
            ApiUrls.officialCarCode = "SERVICE_CENTER";
        }
        super.onResume();
        // The map view must receive the activity lifecycle calls: it is resumed here, paused in
        // onPause and destroyed in onDestroy.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();

        // Releases the route search so that no further route result is delivered to this activity.
        if (null != routePlanSearch) {
            routePlanSearch.destroy();
        }
        // The listener is unregistered before the client stops, so later fixes no longer reach
        // this destroyed activity.
        if (null != locationClient) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        if(null != loadingDialog){
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // Drops the pending screenshot task, if any, so it cannot touch views or start a share
        // after the screen is gone.
        if(null != handler){
            handler.removeCallbacksAndMessages(null);
        }
    }


    /**********************初始化动作开始***********************/
    private void initMessageBoard() {
        idNo.setText(orderSno);
        // Maps the status flag to the state text and color, the visibility of the service info
        // block, and the menu variant. The bottom bar is hidden for every listed flag. A flag
        // outside 0 to 6 changes none of these views.
        switch (orderFlag) {
            //待派车
            case "0":
                llServiceInfo.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                tvState.setText(getString(R.string.waitingsendcar));
                tvState.setTextColor(getResources().getColor(R.color.c5));
                showSentCarActions();
                break;
            // Flag 1 means a car has been dispatched but not yet handed over. Like flags 0 and 6,
            // it keeps the presenter's action list visible.
            case "1":
                llServiceInfo.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.GONE);
                tvState.setText(getString(R.string.waitjiaocar));
                tvState.setTextColor(getResources().getColor(R.color.c5));
                showSentCarActions();
                break;
            // Flag 2 means completed. Like flags 3, 4 and 5, it uses showDoneCarActions, which
            // hides the action list.
            case "2":
                llServiceInfo.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.GONE);
                //所有的按钮都隐藏 已完成
                tvState.setText(getString(R.string.hascomplete));
                tvState.setTextColor(getResources().getColor(R.color.c3));
                showDoneCarActions();
                break;
            //已拒绝
            case "3":
                //所有的按钮都隐藏
                llServiceInfo.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                tvState.setText(getString(R.string.yijujue));
                tvState.setTextColor(getResources().getColor(R.color.c2));
                showDoneCarActions();
                break;
            //已撤销
            case "4":
                llServiceInfo.setVisibility(View.VISIBLE);
                //所有的按钮都隐藏
                llBottom.setVisibility(View.GONE);
                tvState.setText(getString(R.string.revoke_car));
                tvState.setTextColor(getResources().getColor(R.color.c2));
                showDoneCarActions();
                break;
            //已废单
            case "5":
                llServiceInfo.setVisibility(View.VISIBLE);
                llServiceInfo.setVisibility(View.VISIBLE);
                //所有的按钮都隐藏
                llBottom.setVisibility(View.GONE);
                tvState.setText(getString(R.string.feidanstr));
                tvState.setTextColor(getResources().getColor(R.color.c2));
                showDoneCarActions();
                break;
            //已派车
            case "6":
                llServiceInfo.setVisibility(View.VISIBLE);
                //所有的按钮都隐藏
                llBottom.setVisibility(View.GONE);
                tvState.setText(getString(R.string.sent_car));
                tvState.setTextColor(getResources().getColor(R.color.c3));
                showSentCarActions();
                break;
        }


        // orderDetailMap is null until loadOrderDetail succeeds, so a tap before then passes null
        // to the applicant screen.
        rlApplyDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NewVersionApplyInfoOrderDetailActivity.launch(NewVersionRentMyOrderActivity.this,orderDetailMap,orderFlag,"");
            }
        });
    }


    /**
     * 初始化地图
     */
    private void initMap() {
        // The listener is registered here, before any search starts, so onGetDrivingRouteResult
        // receives the route that fillOrderDetail requests later.
        routePlanSearch = RoutePlanSearch.newInstance();//初始化routePlanSearch对象
        routePlanSearch.setOnGetRoutePlanResultListener(this);
        mapView = (MapView) findViewById(R.id.mapView);
        // The background is built by DrawableUtil from transparent colors and a 6 dp value
        // converted to pixels for the screen density.
        GradientDrawable gd = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.transparent), DensityUtils.dip2px(this, 6.0F), 0, getResources().getColor(R.color.transparent));
        mapView.setBackgroundDrawable(gd);
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        baiduMap = mapView.getMap();
        //清楚所有标注点
        baiduMap.clear();
        //普通地图
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 设置默认级别
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14).build()));
        // On a move, the map asks its parent views not to intercept touch events, so a drag pans
        // the map instead of being taken by a scrolling parent. On up or cancel, the parents get
        // interception back. Returning false lets the map still handle every event itself.
        mapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mapView.requestDisallowInterceptTouchEvent(true);//禁止父view拦截事件
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mapView.requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
        // Reads the position that LocationListener cached, possibly on an earlier visit, so the
        // map starts near the device before any new fix or order data arrives.
        SharedPreferences share = CommonUtils.getPreferences(this, "user_info_car");
        String mylanStr = share.getString("mylanStr", "");//知道用户当前的位置
        String mylonStr = share.getString("mylonStr", "");//知道用户当前位置
        // Empty values and the text "null" skip the move. Any other non-numeric text makes
        // Double.valueOf throw NumberFormatException, which is not caught here.
        if (!TextUtils.isEmpty(mylanStr) && !TextUtils.equals("null", mylanStr) && !TextUtils.isEmpty(mylonStr) && !TextUtils.equals("null", mylonStr)) {
            double mylanStrNum = Double.valueOf(mylanStr).doubleValue();
            double mylonStrNum = Double.valueOf(mylonStr).doubleValue();
            LatLng latLng = new LatLng(mylanStrNum, mylonStrNum);
            //可以移动地图到当前位置
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
            baiduMap.animateMapStatus(u);
        }
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        //1.1 定位服务客户端
        locationClient = new LocationClient(this);
        //1.2 配置定位参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 是否打开GPS,默认false
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setPriority(1);
        option.setProdName("CarEasyRentApp");
        option.setScanSpan(8000);//设置发起请求的时间间隔 单位ms
        option.setIsNeedAddress(true); //可选，设置是否需要地址信息，默认不需要
        locationClient.setLocOption(option);
        //1.3 注册位置监听器
        locationClient.registerLocationListener(locationListener);
        // start begins periodic locating at the scan span set above, and requestLocation
        // additionally asks for a fix right after starting.
        locationClient.start();//调用此方法开始定位
        locationClient.requestLocation();
    }

    /**
     * 更换标注物
     */
    private void addStartMarker(LatLng point) {
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.car_easy_map_qi_normal);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        // 在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
    }

    /**
     * 更换标注物
     */
    private void addMiddleMarker(LatLng point) {
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.car_easy_map_zhong_normal);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        // 在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
    }

    /**
     * 更换标注物
     */
    private void addEndMarker(LatLng point) {
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.car_easy_map_jing_normal);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        // 在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
    }

    /**
     * 定位监听者，接到定位发送来的类
     */
    public class LocationListener implements BDLocationListener {

        /**
         * Called by the location client for each fix.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null fix is ignored and changes no state.
            if (bdLocation == null) {
                return;
            }
            final double latitude = bdLocation.getLatitude();//这个就是所需要的经纬度,单位：度
            final double longitude = bdLocation.getLongitude();

            // Coordinates are compared as text. String.valueOf(0.0) gives "0.0", so a fix of
            // exactly zero on either axis counts as no position.
            myLatitude = String.valueOf(latitude);
            myLongitude = String.valueOf(longitude);
            // The first callback with non-zero coordinates saves the city and coordinates, so a
            // failed fix never overwrites a good cached position with zeros.
            if (isFirstLocation && !myLatitude.equals("0.0") && !myLongitude.equals("0.0")) {//第一次记录位置
                Map<String, String> locationmap = new HashMap<>();
                locationmap.put("city", bdLocation.getCity());
                locationmap.put("mylanStr", myLatitude);
                locationmap.put("mylonStr", myLongitude);
                CommonUtils.savePreferences(NewVersionRentMyOrderActivity.this, locationmap, "user_info_car");
                isFirstLocation = false;
            }
            // A zero fix does not touch myLatLng, which keeps the last good position, or stays
            // null if none has arrived yet.
            if (myLatitude.equals("0.0") || myLongitude.equals("0.0")) {
                //定位返回为0
            } else {
                // myLatLng is refreshed on each good fix. fillOrderDetail centers the map on it
                // when the order has no usable pickup point.
                locationCount++;
                myLatLng = new LatLng(latitude, longitude);
                // Only the first non-zero fix is cached here as well. Later fixes just refresh
                // myLatLng.
                if (locationCount == 1 && needSaveLocation) {//缓存当前的位置
                    Map<String, String> locationmap = new HashMap<>();
                    locationmap.put("mylanStr", myLatitude);
                    locationmap.put("mylonStr", myLongitude);
                    CommonUtils.savePreferences(NewVersionRentMyOrderActivity.this, locationmap, "user_info_car");
                    needSaveLocation = false;
                }
            }
        }
    }

    /********************* 初始化动作结束 *******************/
    /**
     * 获取订单详情
     */
    private void loadOrderDetail() {
        // The request runs asynchronously. Its callback parses the response and then drives
        // everything else the screen shows about the order.
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        Map<String, String> httpParam = new HashMap<>();
        httpParam.put("orderId", orderId);
        httpRequestTask.setRequestMode(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> header) {
                try {
                    // A result other than success shows the server message and leaves the screen
                    // as it was. A missing result key makes the cast and equals throw, and the
                    // catch below handles that.
                    if (!((String) result.get("result")).equals("success")) {
                        // 没有数据
                        showToast(result.get("message").toString());
                        return;
                    }
                    // Every key read here with toString must be present. If order, logList or any
                    // of the three enum maps is missing, the NullPointerException is caught below,
                    // a system error toast is shown and the screen finishes. Only statusUrl may be
                    // missing, because it is just cast.
                    Map<String, Object> map = JsonUtils.jsonToMap(result.get("model").toString());
                    String orderInfo = map.get("order").toString();
                    statusUrl = (String) map.get("statusUrl");
                    String logList = map.get("logList").toString();
                    typeEnumMap = map.get("typeEnumMap").toString();
                    applyLogTypeEnumMap = map.get("applyLogTypeEnumMap").toString();
                    orderLogTypeEnumMap = map.get("orderLogTypeEnumMap").toString();
                    List<NewOrderLogBean> list = JsonUtils.fromJson(logList, new TypeToken<List<NewOrderLogBean>>() {
                    });
                    Map<String, Object> orderMap = JsonUtils.jsonToMap(orderInfo);
                    orderDetailMap = map;
                    // index and num always advance together, so three entries are numbered "1",
                    // "2" and "3" before being appended to the field.
                    if (list != null && list.size() != 0) {
                        for (int index = 0, num = 0; index < list.size(); index++, num++) {
                            // 日志序号从1开始
                            list.get(index).setNum(num + 1 + "");
                            NewVersionRentMyOrderActivity.this.logList.add(list.get(index));
                        } // end for
                    } // end if
                    // showOrderPhoto runs before fillOrderDetail. Exceptions inside
                    // fillOrderDetail are caught there and never reach the catch below, so a
                    // malformed order does not close the screen.
                    showOrderPhoto();
                    fillOrderDetail(orderMap);
                } catch (Exception e) {
                    LogUtils.error("NewVersionRentMyOrderActivity",e.toString());
                    ToastHelper.getInstance().showToast(NewVersionRentMyOrderActivity.this, getString(R.string.system_error));
                    finish();
                }

            }
        });
        httpRequestTask.execute(ApiUrls.reqOrderDetailUrl, httpParam);
    }

    /**
     * 判断订单是否使用过调车 有就显示图片
     */
    private void showOrderPhoto() {
        // A null or empty statusUrl hides the strip. Otherwise the image is loaded with a 32 dp
        // value converted to pixels.
        if (!JsonUtils.isEmpty(statusUrl)){
            hsvPic.setVisibility(View.VISIBLE);
            GradientDrawable gd = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.c1), DensityUtils.dip2px(this, 6.0F), DensityUtils.dip2px(this, 1.0F), getResources().getColor(R.color.c1));
            hsvPic.setBackgroundDrawable(gd);
            ImageLoader2.loadScaledImage(this, statusUrl,ivPic,DensityUtils.dip2px(this, 32.0F));
        }else {
            hsvPic.setVisibility(View.GONE);
        }
        // The click listener is attached in both cases, so tapping the picture always opens the
        // operation log.
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOperationLog();
            }
        });
    }


    /**
     * 在画面上显示详细订单的信息
     *
     * @param detailMap 订单详情信息
     */
    private void fillOrderDetail(Map<String, Object> detailMap) {
        // Fills the screen in this order: car and driver text, then start and end times with the
        // duration, then applicant, head count, type and reason, and finally markers and the
        // route. An exception stops the remaining steps, prints the stack trace and shows a system
        // error toast; views not yet reached keep their previous content.
        try {
            List<OrderCarBean> orderCarList;
            List<OrderCarinfoListBean> orderCarinfoList;
            List<OrderDriverInfoListBean> orderDriverInfoList;
            // 获取主要的3个信息列表
            String orderCarListStr = detailMap.get("orderCarList") != null ? detailMap.get("orderCarList").toString() : "";
            // A missing list key becomes an empty string before parsing. Each of the three parsed
            // lists is null-checked before use.
            String orderCarinfoListStr = detailMap.get("orderCarinfoList") != null ? detailMap.get("orderCarinfoList").toString() : "";
            String orderDriverInfoListStr = detailMap.get("orderDriverInfoList") != null ? detailMap.get("orderDriverInfoList").toString() : "";
            // json字符串 转为对象列表
            TypeToken<List<OrderCarBean>> carListType = new TypeToken<List<OrderCarBean>>() {
            };
            TypeToken<List<OrderCarinfoListBean>> carListType2 = new TypeToken<List<OrderCarinfoListBean>>() {
            };
            TypeToken<List<OrderDriverInfoListBean>> driverListType = new TypeToken<List<OrderDriverInfoListBean>>() {
            };
            orderCarList = JsonUtils.fromJson(orderCarListStr, carListType);
            orderCarinfoList = JsonUtils.fromJson(orderCarinfoListStr, carListType2);
            orderDriverInfoList = JsonUtils.fromJson(orderDriverInfoListStr, driverListType);
            String tempInfo; // 车信息
            Map<String, String> dispatchUserIdMap = new HashMap<>();

            // 车牌号、车明细、品牌车型、车牌号   订单状态（待派车、已派车，需要根据车牌号order_car集合的status筛选）
            if (!TextUtils.isEmpty(orderFlag) && !TextUtils.equals("null", orderFlag) && (TextUtils.equals("0", orderFlag) || TextUtils.equals("3", orderFlag))) {
                //待派车 已驳回 没有车辆信息
                String selectCarType = (String) detailMap.get("selectCarType");//CARTYPE:按车型选择；BRAND_MODEL:按品牌车型；CARNO:按车号
                // selectCarType picks how the requested cars are described, and any other or
                // missing value leaves tvCar as it is. Entries are joined with R.string.denghao,
                // which goes only between entries and never after the last one.
                if (!TextUtils.isEmpty(selectCarType) && !TextUtils.equals("null", selectCarType)) {
                    if (TextUtils.equals(selectCarType, "CARNO")) {
                        if (orderCarinfoList != null && orderCarinfoList.size() != 0) {
                            tempInfo = "";
                            for (int index = 0; index < orderCarinfoList.size(); index++) {
                                String licenseNumber = orderCarinfoList.get(index).getCarNo();
                                if (TextUtils.isEmpty(licenseNumber) || "null".equals(licenseNumber)) {
                                    licenseNumber = "";
                                }
                                // For example, plates A and B give A, separator, B. A missing
                                // plate adds an empty piece but still keeps its separator.
                                if (index == orderCarinfoList.size() - 1) {
                                    tempInfo = tempInfo + licenseNumber;
                                } else {
                                    tempInfo = tempInfo + licenseNumber + getString(R.string.denghao);
                                }
                            }
                        } else {
                            tempInfo = "";
                        }
                        tvCar.setText(tempInfo);
                    } else if (TextUtils.equals(selectCarType, "CARTYPE")) {
                        //按车型选择   车型*数量
                        if (orderCarinfoList != null && orderCarinfoList.size() != 0) {
                            tempInfo = "";
                            for (int index = 0; index < orderCarinfoList.size(); index++) {
                                String modelName = orderCarinfoList.get(index).getCartypeName();
                                String modelNum = orderCarinfoList.get(index).getCartypeNum();
                                if (TextUtils.isEmpty(modelName) || "null".equals(modelName)) {
                                    modelName = "";
                                }
                                // A missing count defaults to 1. For example, entries (sedan,
                                // null) and (van, 2) give sedan*1, separator, van*2.
                                if (TextUtils.isEmpty(modelNum) || "null".equals(modelNum)) {
                                    modelNum = "1";
                                }
                                if (index == orderCarinfoList.size() - 1) {
                                    tempInfo = tempInfo + modelName + "*" + modelNum;
                                } else {
                                    tempInfo = tempInfo + modelName + "*" + modelNum + getString(R.string.denghao);
                                }
                            }
                        } else {
                            tempInfo = "";
                        }
                        tvCar.setText(tempInfo);
                    } else if (TextUtils.equals(selectCarType, "BRAND_MODEL")) {
                        //按品牌车型选择   品牌车型*数量
                        if (orderCarinfoList != null && orderCarinfoList.size() != 0) {
                            tempInfo = "";
                            for (int index = 0; index < orderCarinfoList.size(); index++) {
                                String brandName = orderCarinfoList.get(index).getBrandName();
                                String carTypeName = orderCarinfoList.get(index).getModelName();
                                String carTypeNum = orderCarinfoList.get(index).getModelNum();
                                if (TextUtils.isEmpty(brandName) || "null".equals(brandName)) {
                                    brandName = "";
                                }
                                if (TextUtils.isEmpty(carTypeName) || "null".equals(carTypeName)) {
                                    carTypeName = "";
                                }
                                // Brand and model are joined without a space. For example, brand
                                // X, model Y and count 3 give XY*3, and a missing count becomes 1.
                                if (TextUtils.isEmpty(carTypeNum) || "null".equals(carTypeNum)) {
                                    carTypeNum = "1";
                                }
                                if (index == orderCarinfoList.size() - 1) {
                                    tempInfo = tempInfo + brandName + carTypeName + "*" + carTypeNum;
                                } else {
                                    tempInfo = tempInfo + brandName + carTypeName + "*" + carTypeNum + getString(R.string.denghao);
                                }
                            }
                        } else {
                            tempInfo = "";
                        }
                        tvCar.setText(tempInfo);
                    }
                }

                // Driver names are joined the same way, but only for flags 0 and 3. A single
                // driver with a null name concatenates to the text "null", and the check below
                // turns that into --. A null or empty list leaves tvDriver unchanged.
                if (orderDriverInfoList != null && orderDriverInfoList.size() != 0) {
                    tempInfo = "";
                    for (int index = 0; index < orderDriverInfoList.size(); index++) {
                        if (index == orderDriverInfoList.size() - 1) {
                            tempInfo = tempInfo + orderDriverInfoList.get(index).getDriverName();
                        } else {
                            tempInfo = tempInfo + orderDriverInfoList.get(index).getDriverName() + getString(R.string.denghao);
                        }
                    }
                    if (!TextUtils.isEmpty(tempInfo) && !TextUtils.equals("null", tempInfo)) {
                        tvDriver.setText(tempInfo);
                    } else {
                        tvDriver.setText("--");
                    }

                }
            }
            // 0待派车；1已派车（未交车）；2已交车（已完成）；3已拒绝；4撤销；5废单；6已派车
            if (orderCarList != null && orderCarList.size() != 0) {
                // Builds plate and driver text from the dispatched cars and skips entries whose
                // status is empty or CANCEL. A non-last entry adds R.string.denghao after both its
                // plate and its driver text; the last entry adds none. Driver text takes one of
                // four forms: name with the phone in brackets, the bracketed phone alone, the name
                // alone, or nothing.
                String tempCar = "", tempDriver = "";
                for (int index = 0; index < orderCarList.size(); index++) {
                    String departName = StringDisplayUtil.nullToEmpty(orderCarList.get(index).getDispatchUserRealName());
                    // Maps each dispatcher id to a real name; a later car with the same dispatcher
                    // id overwrites the earlier name.
                    dispatchUserIdMap.put(orderCarList.get(index).getDispatchUserId(), departName);
                    if (index == orderCarList.size() - 1) {
                        if (!JsonUtils.isEmpty(orderCarList.get(index).getOrderCarStatus())) {
                            if (!TextUtils.equals("CANCEL", orderCarList.get(index).getOrderCarStatus())) {
                                tempCar = tempCar + orderCarList.get(index).getCarNo();
                                String driverPhone = orderCarList.get(index).getDriverUserPhone();
                                if (!TextUtils.isEmpty(driverPhone) && !TextUtils.equals("null", driverPhone)) {
                                    if (!TextUtils.isEmpty(orderCarList.get(index).getDriverUserRealName()) && !TextUtils.equals("null", orderCarList.get(index).getDriverUserRealName())) {
                                        tempDriver = tempDriver + orderCarList.get(index).getDriverUserRealName() + getString(R.string.leftbracket) + orderCarList.get(index).getDriverUserPhone() + getString(R.string.rightbracket);
                                    } else {
                                        tempDriver = tempDriver + getString(R.string.leftbracket) + orderCarList.get(index).getDriverUserPhone() + getString(R.string.rightbracket);
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(orderCarList.get(index).getDriverUserRealName()) && !TextUtils.equals("null", orderCarList.get(index).getDriverUserRealName())) {
                                        tempDriver = tempDriver + orderCarList.get(index).getDriverUserRealName();
                                    } else {
                                        tempDriver = tempDriver + "";
                                    }
                                }
                            } else {
                                tempCar = tempCar + "";
                                tempDriver = tempDriver + "";
                            }
                        } else {
                            tempCar = tempCar + "";
                            tempDriver = tempDriver + "";
                        }
                    } else {
                        if (!JsonUtils.isEmpty(orderCarList.get(index).getOrderCarStatus())) {
                            if (!TextUtils.equals("CANCEL", orderCarList.get(index).getOrderCarStatus())) {
                                tempCar = tempCar + orderCarList.get(index).getCarNo() + getString(R.string.denghao);
                                String driverPhone = orderCarList.get(index).getDriverUserPhone();
                                if (!TextUtils.isEmpty(driverPhone) && !TextUtils.equals("null", driverPhone)) {
                                    if (!TextUtils.isEmpty(orderCarList.get(index).getDriverUserRealName()) && !TextUtils.equals("null", orderCarList.get(index).getDriverUserRealName())) {
                                        tempDriver = tempDriver + orderCarList.get(index).getDriverUserRealName() + getString(R.string.leftbracket) + orderCarList.get(index).getDriverUserPhone() + getString(R.string.rightbracket) + getString(R.string.denghao);
                                    } else {
                                        tempDriver = tempDriver + getString(R.string.leftbracket) + orderCarList.get(index).getDriverUserPhone() + getString(R.string.rightbracket) + getString(R.string.denghao);
                                    }
                                } else {
                                    // A non-last entry with neither phone nor name still adds a
                                    // separator, which leaves an empty slot between two separators
                                    // in the driver text.
                                    if (!TextUtils.isEmpty(orderCarList.get(index).getDriverUserRealName()) && !TextUtils.equals("null", orderCarList.get(index).getDriverUserRealName())) {
                                        tempDriver = tempDriver + orderCarList.get(index).getDriverUserRealName() + getString(R.string.denghao);
                                    } else {
                                        tempDriver = tempDriver + getString(R.string.denghao);
                                    }
                                }
                            } else {
                                tempCar = tempCar + "";
                                tempDriver = tempDriver + "";
                            }
                        } else {
                            tempCar = tempCar + "";
                            tempDriver = tempDriver + "";
                        }
                    }
                }
                // The car list text is written only for flags other than 0 and 3. Trimming is
                // needed because a skipped last entry leaves the previous entry's separator at the
                // end. For example, cars A (active) and B (CANCEL) build A followed by a
                // separator, and the last character is then cut to leave A. Empty text leaves the
                // views unchanged.
                if (!TextUtils.isEmpty(orderFlag) && !TextUtils.equals("null", orderFlag) && (!TextUtils.equals("0", orderFlag) && !TextUtils.equals("3", orderFlag))) {
                    if (!TextUtils.isEmpty(tempCar)) {
                        tempCar = tempCar.endsWith(getString(R.string.denghao)) ? tempCar.substring(0, tempCar.length() - 1) : tempCar; // 去除末尾的逗号
                        tvCar.setText(tempCar);
                    }
                    if (!TextUtils.isEmpty(tempDriver)) {
                        tempDriver = tempDriver.endsWith(getString(R.string.denghao)) ? tempDriver.substring(0, tempDriver.length() - 1) : tempDriver; // 去除末尾的逗号
                        tvDriver.setText(tempDriver);
                    }
                }
            }
            String startTime ="", endTime ="";
            // For flag 2, each car that has a non-empty value overwrites the one before. The start
            // and end shown are therefore the last ones found, possibly from different cars. All
            // other flags use the order's own startTime and endTime.
            if(!TextUtils.isEmpty(orderFlag) && !TextUtils.equals("null", orderFlag) && TextUtils.equals("2", orderFlag)){
                // 已完成，显示执行车辆的执行时间
                if(null != orderCarList && orderCarList.size() != 0){
                    for(int i =0; i <orderCarList.size();i ++){
                        if(!TextUtils.isEmpty(orderCarList.get(i).getStartTime())&& !TextUtils.equals("null",orderCarList.get(i).getStartTime())){
                            startTime = orderCarList.get(i).getStartTime();
                        }
                        if(!TextUtils.isEmpty(orderCarList.get(i).getEndTime())&& !TextUtils.equals("null",orderCarList.get(i).getEndTime())){
                            endTime = orderCarList.get(i).getEndTime();
                        }
                    }
                }
            }else{
                if (detailMap.get("startTime") != null) {
                    startTime = detailMap.get("startTime").toString();
                }
                if (detailMap.get("endTime") != null) {
                    endTime = detailMap.get("endTime").toString();
                }
            }
            if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime)) {
                // The text before the first dash of the formatted time is treated as the year and
                // shown with the R.string.year suffix. Removing that year and its dash leaves
                // month, day and time for tvStartTime. This relies on DateUtils.formatDateTime
                // starting with the year followed by a dash.
                String tempStart = DateUtils.formatDateTime(startTime);
                String[] array = tempStart.split("-");//2017-01-22 16:09
                if (array.length > 0) {
                    String date = array[0];
                    tv_start_time_year.setText(date+ getString(R.string.year));
                    tempStart = tempStart.replace(date+"-", "");//01-22 16:09
                    tvStartTime.setText(tempStart);
                } else {
                    tv_start_time_year.setText("");
                    tvStartTime.setText(DateUtils.formatDateTime(startTime));
                }
            } else {
                tvStartTime.setText(getResources().getString(R.string.nullstr));
                tv_start_time_year.setText("");
            }
            if (!TextUtils.isEmpty(endTime) && !"null".equals(endTime)) {
                // The end time is split the same way into tv_end_time_year and tvEndTime; a
                // missing value shows R.string.nullstr.
                String tempStart = DateUtils.formatDateTime(endTime);
                String[] array = tempStart.split("-");//2017-01-22 16:09
                if (array.length > 0) {
                    String date = array[0];
                    tv_end_time_year.setText(date+ getString(R.string.year));
                    tempStart = tempStart.replace(date+"-", "");//01-22 16:09
                    tvEndTime.setText(tempStart);
                } else {
                    tv_end_time_year.setText("");
                    tvEndTime.setText(DateUtils.formatDateTime(endTime));
                }
            } else {
                tvEndTime.setText(getResources().getString(R.string.nullstr));
                tv_end_time_year.setText("");
            }
            String temp;
            if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime)
                    && !TextUtils.isEmpty(endTime) && !"null".equals(endTime)) {
                // The duration is computed from the raw start and end strings, not the formatted
                // ones. When either is missing, the view shows 0 followed by the hours string.
                temp = DateUtils.formatDuration(this, startTime, endTime);
            } else {
                temp = "0" + getString(R.string.xiaoshi);
            }
            tvTotalTime.setText(temp);
            GradientDrawable gd = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.white), DensityUtils.dip2px(this, 100.0F), DensityUtils.dip2px(this, 1.0F), getResources().getColor(R.color.c11));
            tvTotalTime.setBackgroundDrawable(gd);

            //申请人电话
            String applyUserRealName = "";
            // Builds the applicant line as the name followed by the phone in brackets. A missing
            // name leaves only the bracketed phone, a missing phone leaves only the name, and if
            // both are missing the text is empty.
            if (detailMap.get("applyUserRealName") != null) {
                applyUserRealName = detailMap.get("applyUserRealName").toString();
            }
            if (detailMap.get("applyUserPhone") != null) {
                applyUserRealName = applyUserRealName + getString(R.string.leftbracket) + detailMap.get("applyUserPhone").toString() + getString(R.string.rightbracket);
            }
            tvApplyer.setText(applyUserRealName);
            // The head count gets the R.string.ren suffix; a missing value or the text "null"
            // clears the view.
            if(detailMap.get("num") != null){
                String applyuserphone = "" + detailMap.get("num").toString();
                if(!TextUtils.isEmpty(applyuserphone) && !"null".equals(applyuserphone)){
                    tvUsernum.setText(applyuserphone + getResources().getString(R.string.ren));
                }else{
                    tvUsernum.setText("");
                }
            }else{
                tvUsernum.setText("");
            }

            // The type code is translated through typeEnumMap. A code not in the map, or a null
            // parsed map, shows empty text instead of the raw code.
            Map tempMap = JsonUtils.jsonToMap(typeEnumMap);
            String type = "";
            if(detailMap.get("type") != null){
                type = detailMap.get("type").toString();
                if(null != tempMap && tempMap.get(type) !=null){
                    type = tempMap.get(type).toString();
                }else{
                    type = "";
                }
            }
            tvCartype.setText(type);
            //申请理由
            if (detailMap.get("reason") != null) {
                String tempReason = detailMap.get("reason").toString();
                if (!TextUtils.isEmpty(tempReason) && !"null".equals(tempReason)) {
                    tvReason.setText(tempReason);
                }else{
                    tvReason.setText("");
                }
            }else{
                tvReason.setText("");
            }

            // If the pickup address has usable lat and lng, the camera moves there, a start marker
            // is added and fromNode is set for the route search. Otherwise the camera moves to
            // myLatLng, the last non-zero device fix. Both coordinates must parse as doubles.
            Map upOrderAddressDTOMap = JsonUtils.jsonToMap(detailMap.get("upOrderAddressDTO") != null ? detailMap.get("upOrderAddressDTO").toString() : "");
            if (upOrderAddressDTOMap != null) {
                String upLat = "";
                String upLng ="";
                if (upOrderAddressDTOMap.get("lat") != null) {
                    upLat = upOrderAddressDTOMap.get("lat").toString();
                }
                if (upOrderAddressDTOMap.get("lng") != null) {
                    upLng = upOrderAddressDTOMap.get("lng").toString();
                }
                if(!TextUtils.isEmpty(upLat)&& !TextUtils.equals("null",upLat)
                        && !TextUtils.isEmpty(upLng)&& !TextUtils.equals("null",upLng)){
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(Double.valueOf(upLat).doubleValue(), Double.valueOf(upLng).doubleValue()));
                    baiduMap.animateMapStatus(u);
                    addStartMarker(new LatLng(Double.valueOf(upLat).doubleValue(), Double.valueOf(upLng).doubleValue()));
                    fromNode = PlanNode.withLocation(new LatLng(Double.valueOf(upLat), Double.valueOf(upLng)));
                }else{
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(myLatLng);
                    baiduMap.animateMapStatus(u);
                }
            }else{
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(myLatLng);
                baiduMap.animateMapStatus(u);
            }
            // A usable drop-off point adds the middle marker and sets toNode. Without one, toNode
            // stays null and the route search below is skipped.
            Map downOrderAddressDTOMap = JsonUtils.jsonToMap(detailMap.get("downOrderAddressDTO") != null ? detailMap.get("downOrderAddressDTO").toString() : "");
            String tempLng ="";
            String tempLat ="";
            if (downOrderAddressDTOMap != null) {
                if (downOrderAddressDTOMap.get("lng") != null) {
                    tempLng = downOrderAddressDTOMap.get("lng").toString();
                }
                if (downOrderAddressDTOMap.get("lat") != null) {
                    tempLat = downOrderAddressDTOMap.get("lat").toString();
                }
                if(!TextUtils.isEmpty(tempLng)&& !TextUtils.equals("null",tempLng)
                        && !TextUtils.isEmpty(tempLat)&& !TextUtils.equals("null",tempLat)){
                    addMiddleMarker(new LatLng(Double.valueOf(tempLat).doubleValue(), Double.valueOf(tempLng).doubleValue()));
                    toNode = PlanNode.withLocation(new LatLng(Double.valueOf(tempLat), Double.valueOf(tempLng)));
                }
            }
            // Via points that have both coordinates become pass-by nodes in list order and get the
            // marker drawn by addEndMarker. Entries missing either coordinate are skipped.
            List<PlanNode> planNodeList = new ArrayList<>();
            //中间地点
            if(detailMap.get("viaOrderAddressDTOList") != null ){
                String viaOrderAddressDTOList = detailMap.get("viaOrderAddressDTOList").toString();
                List<OrderAddressBean> orderAddressBeanList = JsonUtils.fromJson(viaOrderAddressDTOList, new TypeToken<List<OrderAddressBean>>() {
                });
                if(orderAddressBeanList != null && orderAddressBeanList.size() != 0){
                    for(int i = 0; i < orderAddressBeanList.size(); i ++){
                        if(!TextUtils.isEmpty(orderAddressBeanList.get(i).getLat())&&!TextUtils.equals("null",orderAddressBeanList.get(i).getLat())
                                && !TextUtils.isEmpty(orderAddressBeanList.get(i).getLng())&&!TextUtils.equals("null",orderAddressBeanList.get(i).getLng())){
                            planNodeList.add(PlanNode.withLocation(new LatLng(Double.valueOf(orderAddressBeanList.get(i).getLat()), Double.valueOf(orderAddressBeanList.get(i).getLng()))));
                            addEndMarker(new LatLng(Double.valueOf(orderAddressBeanList.get(i).getLat()).doubleValue(), Double.valueOf(orderAddressBeanList.get(i).getLng()).doubleValue()));
                        }
                    }
                }
            }
            // The order block is shown only after all parsing above has succeeded; an earlier
            // exception leaves it at the visibility set in the layout.
            llAll.setVisibility(View.VISIBLE);
            // A route is requested only when both pickup and drop-off are known. The result
            // arrives later in onGetDrivingRouteResult.
            if(null != fromNode && null != toNode){
                routePlanSearch.drivingSearch((new DrivingRoutePlanOption()).from(fromNode).to(toNode).passBy(planNodeList));
            }
        }catch (Exception e){
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    /********************** 初始化标题栏 *******************/
    private void initTitleBar() {
        // Both right-side title views start hidden. initMessageBoard later shows rightMoreImage
        // through showSentCarActions or showDoneCarActions, which is why this method must run
        // before it.
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.orderdetails));
        rightTitleText = titleHelper.getRightTitleView();
        rightTitleText.setVisibility(View.GONE);
        rightTitleText.setOnClickListener(this);
        rightTitleText.setText(getString(R.string.czjlstr));
        rightMoreImage = titleHelper.getRightImageView();
        rightMoreImage.setVisibility(View.GONE);
        rightMoreImage.setOnClickListener(this);
        rightMoreImage.setImageResource(R.drawable.car_easy_nav_more_black);
        // messageBoardPresenter is inherited and null-checked wherever it is used here. The board
        // is shown when either CommonUtils flag is true, and the action list and share entries
        // start visible.
        if(null != messageBoardPresenter){
            messageBoardPresenter.setMessageBoardVisible(CommonUtils.isMessageBoardEnabled() || CommonUtils.isMessageBoardSupported());
            messageBoardPresenter.setActionListVisible(true);
            messageBoardPresenter.setShareVisible(true);
        }
    }

    /**
     * This activity issues only driving searches, so the other route callbacks required by
     * OnGetRoutePlanResultListener do nothing.
     */
    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // Only a result whose error is exactly NO_ERROR gets past this check. A null error or any
        // other code shows the route plan failure toast and draws nothing.
        if (drivingRouteResult.error == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR || drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            showToast(R.string.driver_task_a_route_plan_search);
            return;
        }

        // Draws the first returned route line with RouteOverlay, next to the markers already on
        // baiduMap; any other route lines in the result are not drawn.
        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR && null != drivingRouteResult.getRouteLines().get(0)) {
            RouteOverlay overlay = new RouteOverlay(baiduMap, false);
            overlay.setRouteLine(drivingRouteResult.getRouteLines().get(0));
            overlay.draw();
        }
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

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    /**
     * 进入日志界面
     */
    private void showOperationLog() {
        // Passes the numbered logList and the two log enum maps, still as JSON strings, to the log
        // screen.
        ActivityNavigator.getInstance().openRentOrderLog(NewVersionRentMyOrderActivity.this, logList, applyLogTypeEnumMap, orderLogTypeEnumMap,true);
    }

    @Override
    public void onClick(View v) {
        // Both ids belong to title bar views set up in initTitleBar: the image opens the presenter
        // popup and the text opens the operation log. Any other view id is ignored.
        int i = v.getId();
        if (i == R.id.acitionbar_right_image) {
            showMoreMenu();

        } else if (i == R.id.acitionbar_right_title) {
            showOperationLog();

        }
    }

    /********************** 点击底部消息面板 *******************/

    @Override
    public void onMessageBoardClick() {
        super.onMessageBoardClick();
        // The message board is keyed by the order number, not by the order id.
        OrderDetailMessageBoardActivity.start(this, orderSno);
    }

    /********************** 右侧刷新节点，作为日志按钮 *******************/

    @Override
    public void onActionListClick() {
        super.onActionListClick();
        // The presenter's action list entry opens the same operation log as the picture strip and
        // the title text.
        showOperationLog();
    }

    @Override
    public void onShareClick() {
        super.onShareClick();


        // Sharing happens in steps. A loading dialog is shown, and a map snapshot is placed in
        // iv_map instead of the live map. After 800 ms, scrollView is captured and shared, and the
        // live map comes back. Because of the swap, the captured page shows the map as a plain
        // bitmap.
        loadingDialog = CommonUtils.showLoadingDialog(this);
        //截图
        mapView.getMap().snapshotScope(null, new BaiduMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                iv_map.setImageBitmap(bitmap);
                mapView.setVisibility(View.GONE);
                iv_map.setVisibility(View.VISIBLE);

                // The delay gives the swapped-in bitmap time to be laid out and drawn before the
                // capture. onDestroy removes this task if the screen closes first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(null != loadingDialog){
                            loadingDialog.dismiss();
                        }
                        saveScreenshot();
                        mapView.setVisibility(View.VISIBLE);
                        iv_map.setVisibility(View.GONE);
                    }
                }, 800);
            }
        });

    }

    private void saveScreenshot() {
        // ScreenshotHelper receives this activity and the scroll view. A null or empty path means
        // no file was produced, and then nothing is shared.
        WeakReference<Context> weakReference=new WeakReference<Context>(this);
        String savedPath = ScreenshotHelper.getInstance().captureScreenshot(weakReference.get(), scrollView);
        if(!JsonUtils.isEmpty(savedPath)){
            ScreenshotHelper.getInstance().shareImage(weakReference.get(),savedPath);
        }
    }


    /***************************************************/
    /**
     * 显示驶出车辆时候的菜单
     */
    private void showSentCarActions() {
        // Used for flags 0, 1 and 6: the more menu icon is shown and the presenter's action list
        // stays available.
        rightTitleText.setVisibility(View.GONE);
        rightMoreImage.setVisibility(View.VISIBLE);
        if(null != messageBoardPresenter){
            messageBoardPresenter.setActionListVisible(true);
        }
    }

    /**
     * 显示车辆已经归还时候的菜单
     */
    private void showDoneCarActions() {
        // Used for flags 2 to 5: the more menu icon still shows, but the presenter's action list
        // is hidden.
        rightTitleText.setVisibility(View.GONE);
        rightMoreImage.setVisibility(View.VISIBLE);
        if(null != messageBoardPresenter){
            messageBoardPresenter.setActionListVisible(false);
        }
    }

    private void showMoreMenu() {
        if(null != messageBoardPresenter){
            // The presenter receives the order number before toggling, so its popup, anchored at
            // rightMoreImage, refers to this order. Without a presenter the tap does nothing.
            messageBoardPresenter.setMessage(orderSno);
            messageBoardPresenter.togglePopup(rightMoreImage);
        }
    }
}
