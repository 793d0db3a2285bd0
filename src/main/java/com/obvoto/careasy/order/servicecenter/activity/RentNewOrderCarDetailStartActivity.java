/*
 * Shows a dispatched or in-service order on a Baidu map. It loads the order detail over HTTP into
 * a car card and address fields, and tracks the user's own position with a LocationClient. It also
 * binds a tracking service whose callback pushes car positions and car lists; each push redraws
 * the car markers, and for a car with a GPS trail a background thread walks its marker along the
 * trail by posting every map change to a main-looper Handler. Tapping a marker selects that car by
 * its z-index, refreshes the card and opens an InfoWindow whose distance and duration come from a
 * driving route search run five seconds later. The service callback, marker clicks and animation
 * threads share positionList, orderCars, orderCarList, selectedCarNo, clickIndex, receiveFlag and
 * infoWindowShown, and onDestroy stops the service, threads, location client and queued handler
 * work.
 */
package com.obvoto.careasy.order.servicecenter.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.DriverMessageBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderCarPositionBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderCarBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.service.GongWuMyOrderSeverService;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.OrderGroupHelper;
import com.obvoto.careasy.baselib.view.ProgressWheel;
import com.obvoto.careasy.baselib.view.ShadowImageView;
import com.obvoto.careasy.order.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own ServiceConnection for the tracking service and as the map's click and
 * marker-click listener; initMap registers both map listeners.
 */
public class RentNewOrderCarDetailStartActivity extends BaseActivity implements ServiceConnection, BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener {
    /**
     * Puts only flag and orderId into the intent, while onCreate also reads a "carNo" extra, so a
     * car is preselected only when the caller builds an intent carrying carNo itself.
     */
    public static void start(Context context, String orderId, String flag) {
        Intent intent = new Intent(context, RentNewOrderCarDetailStartActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    /**
     * Looked up in findViews rather than bound by ButterKnife, and set to null in onDestroy; every
     * task the animation threads post checks this null before touching the map.
     */
    private MapView mapView;
    @BindView(R.id.iv_location)
    ShadowImageView ibLocation;//定位按钮
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    @BindView(R.id.rl_call_driver)
    RelativeLayout ivCall;
    @BindView(R.id.rl_all_car)
    RelativeLayout tvAllCar;
    @BindView(R.id.rl_detail)
    RelativeLayout rlDetail;
    @BindView(R.id.rl_chat)
    RelativeLayout rlChat;

    @BindView(R.id.driver_carcolor)
    TextView driverCarcolor;
    @BindView(R.id.driver_carno)
    TextView driverCarno;
    @BindView(R.id.driver_cartype)
    TextView driverCartype;
    @BindView(R.id.driver_start)
    TextView driverStart;
    @BindView(R.id.tv_s_no)
    TextView tvSno;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_up_place)
    TextView tvUpPlace;
    @BindView(R.id.tv_down_place)
    TextView tvDownPlace;
    @BindView(R.id.driver_name)
    TextView driverName;
    @BindView(R.id.tv_dian)
    TextView tvDian;
    @BindView(R.id.iv_head)
    ImageView ivHead;//司机头像

    private TextView detailButton;//进入详情的按钮
    public boolean serviceBound = false;//是否绑定了服务
    private String orderSn = "";//订单号
    private String orderId;
    private String carImgUrl = "";//司机车图片头像地址
    private String driverName2 = "";//司机姓名
    private String driverScore = "0.0";//司机评分
    private String carNumber = "";//车牌号
    private String carBrandModel = "";//车型
    private String carColor = "";//车辆颜色
    private String driverPhone = "";//司机电话
    private String startTime = "";//服务时间
    private String upAddress = "";//上车地点
    private String downAddress = "";//下车地点
    /**
     * Only "0" and "1" are handled: they choose the title, the type sent by the title-bar button
     * and the status sent to the detail screen. Any other value leaves the title unchanged, makes
     * the title-bar button do nothing and opens the detail screen without a status.
     */
    private String flag;//0：已派车  1：服务中
    /**
     * Filled from the order-detail response with the car named by carNo moved to the front;
     * showCarInfo, onMarkerClick and the all-cars screen read cars from it by index.
     */
    private List<OrderCarBean> orderCars = new ArrayList<>();//司机车的list
    /**
     * Holds the latest car list pushed by the service, reordered the same way; it is only read for
     * its receivePeople values, in the service callback and in onMarkerClick.
     */
    private List<OrderCarBean> orderCarList;//接车标识的list
    private Handler handler;
    /**
     * Becomes true when the selected car's receivePeople is "YES"; while it is true, InfoWindows
     * are hidden or not shown at all.
     */
    private boolean receiveFlag;//接车标识的list 的接车字段
    private LatLng currentLatLng;//当前位置
    private LatLng poiLatLng;//司机的位置
    private LocationClient locationClient = null;//百度定位
    private LocationReceiver locationReceiver = new LocationReceiver();//定位类
    private String latStr;//当前纬度
    private String lonStr;//当前经度
    private Marker locationMarker;//当前标记点坐标标记
    /**
     * Holds one slot per entry of the last drawn position list. Slot i gets z-index i, which
     * onMarkerClick uses to index positionList; the self-location marker uses -1 instead.
     */
    private Marker[] carMarkers;//多个车标记物列表
    private BitmapDescriptor markerIcon;//自己位置的图片
    private BaiduMap baiduMap;
    private InfoWindow infoWindow;//弹窗
    /**
     * Holds the previous push until drawCarMarkers has compared its time values with the new list;
     * only after that does the service callback assign the new list here.
     */
    private List<NewOrderCarPositionBean> positionList;//点的list
    private boolean firstLocation = true;//第一次定位
    /**
     * Counts only fixes with non-zero coordinates; the map is centred on the user when this
     * reaches 1.
     */
    private int locationCount = 0;
    private boolean initialCentering = true;//定位是否居中
    /**
     * Stays "--" until a route search succeeds; buildInfoView shows a spinner instead of text
     * while both this and durationText are "--".
     */
    private String distanceKm = "--";//多少公里
    private String durationText = "--";//多少分钟
    /**
     * The animation thread for marker index i reopens its InfoWindow only while this equals i;
     * onMarkerClick sets it from the tapped marker's z-index.
     */
    private int clickIndex = 0;//点击marker的序号，默认是0
    private String carNo;//传入的车牌号
    /**
     * Names the car whose receivePeople decides receiveFlag in the service callback; set by the
     * first push and by every marker click.
     */
    private String selectedCarNo = "";//当前显示的车牌号

    /**
     * Cleared by a map click and set again by a marker click; animation threads and the first push
     * only open a window while it is true.
     */
    private boolean infoWindowShown = true; // 记录 InfoWindow 是否应显示
    private boolean firstMove = true;//第一次移动，不需要平滑，其余需要平滑
    private boolean initialLoad = true; // 标记是否是第一次加载数据
    private OrderGroupHelper chatHelper = new OrderGroupHelper();//聊天室
    private SharedPreferences userPrefs;//机构信息
    private String deploySign;//签名
    /**
     * Holds zero-width transparent polylines that keep each car's trail points for rotation and
     * animation; they are removed and rebuilt on every redraw.
     */
    private List<Polyline> carPolylines = new ArrayList<>();//轨迹载体线
    /**
     * Each thread started by animateMarker is recorded here so that a redraw or onDestroy can
     * interrupt it.
     */
    private List<Thread> markerThreads = new ArrayList<>();//点移动线程

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and sets the shared officialCarCode and organ type from
        // whichever session fields are filled. A user id with an app version selects "RENT" and
        // type 1; otherwise an organ id with a push token selects "SERVICE_CENTER" and type 2;
        // with neither, nothing changes. onStart and onResume set the code again each time the
        // screen returns.
        if (!JsonUtils.isEmpty(ApiUrls.currentUserId) && !JsonUtils.isEmpty(CarEasyApplication.appVersion)) {
            ApiUrls.officialCarCode = "RENT";
            SwitchOrganUtil.getInstance().applyType(this,1);
        } else if (!JsonUtils.isEmpty(ApiUrls.currentOrganId) && !JsonUtils.isEmpty(CarEasyApplication.pushToken)) {
            ApiUrls.officialCarCode = "SERVICE_CENTER";
            SwitchOrganUtil.getInstance().applyType(this,2);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_car_easy_gongwu_car_start_detail);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        flag = intent.getStringExtra("flag");//进入本页面所携带的数据flag
        orderId = intent.getStringExtra("orderId");//订单的orderId
        carNo = intent.getStringExtra("carNo");//选中的车牌号

        // updateChatVisibility uses rlChat, so it must run after ButterKnife.bind.
        updateChatVisibility();
        // The order of these calls matters: findViews assigns mapView, which initMap needs, and
        // initMap creates baiduMap, the handler and markerIcon, which the location callback and
        // the marker animations use.
        findViews();
        initTitleBar();
        initMap(savedInstanceState);
        initLocation();

        // The detail request and the service run independently. If the first push arrives before
        // the detail response, orderCars is still empty, so that push skips the car card and
        // bindFirstCar fills it later.
        loadOrderDetail();  // 加载订单详情

        initOrderTracking();  // 初始化订单跟踪服务

    }

    /**
     * 获取机构信息
     */
    private void updateChatVisibility() {
        // Uses the same "user_info_car" preferences in which the location callback caches
        // coordinates and from which initMap reads them back.
        userPrefs = CommonUtils.getPreferences(this, "user_info_car");
        boolean isDriverPassengerAuthEnabled = chatHelper.isDriverPassengerAuthEnabled(userPrefs);
        if (isDriverPassengerAuthEnabled) {
            rlChat.setVisibility(View.VISIBLE);
        } else {
            rlChat.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        if (!JsonUtils.isEmpty(ApiUrls.currentUserId) && !JsonUtils.isEmpty(CarEasyApplication.appVersion)) {
            ApiUrls.officialCarCode = "RENT";
        } else if (!JsonUtils.isEmpty(ApiUrls.currentOrganId) && !JsonUtils.isEmpty(CarEasyApplication.pushToken)) {
            ApiUrls.officialCarCode = "SERVICE_CENTER";
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        if (!JsonUtils.isEmpty(ApiUrls.currentUserId) && !JsonUtils.isEmpty(CarEasyApplication.appVersion)) {
            ApiUrls.officialCarCode = "RENT";
        } else if (!JsonUtils.isEmpty(ApiUrls.currentOrganId) && !JsonUtils.isEmpty(CarEasyApplication.pushToken)) {
            ApiUrls.officialCarCode = "SERVICE_CENTER";
        }
        super.onResume();
        // The MapView needs the activity's resume and pause forwarded to it; onPause does the same
        // after super.onPause.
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

    /**
     * 关闭本页面 或进入新的页面销毁资源
     */
    @Override
    protected void onDestroy() {
        // Markers are removed and the map cleared before mapView.onDestroy. mapView is then nulled
        // before the threads are interrupted, so any task they already posted returns without
        // touching the destroyed map.
        super.onDestroy();
        // 停止服务，在 onDestroy 方法中调用
        stopOrderService();
        // 清理标记点
        if (locationMarker != null) {
            // Only the reference is dropped here; baiduMap.clear below removes this marker
            // together with every other overlay.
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

        // 清理 BaiduMap
        baiduMap.clear();

        // 销毁 MapView
        mapView.onDestroy();
        mapView = null;
        // Does nothing unless the location client was started.
        releaseLocation();

        stopMarkerThreads();
        // 确保 Handler 消息被清空
        if (handler != null) {
            // This drops queued marker moves and the delayed route search. Running
            // animateMarker threads are interrupted first, and tasks they still post skip the
            // cleared mapView.
            handler.removeCallbacksAndMessages(null);
        }
        // 清理其他引用
        carNo = "";
    }

    /**
     * 获取位置
     */
    private void initLocation() {
        // 初始化LocationClient
        locationClient = new LocationClient(this);
        // 配置LocationClientOption
        LocationClientOption option = new LocationClientOption();
        // Coordinates come back in bd09ll, the coordinate type the Baidu map markers are placed
        // in.
        option.setOpenGps(true);
        option.setCoorType("bd09ll"); // 设置返回值的坐标类型
        option.setPriority(1);
        option.setProdName("CarEasyRentApp"); // 设置产品线名称
        // Asks for a new fix about every 8 seconds; each fix replaces the self-location marker.
        option.setScanSpan(8000); // 设置发起定位请求的间隔
        option.setIsNeedAddress(true); // 让定位返回值包含地址信息
        // 将配置应用到LocationClient对象
        locationClient.setLocOption(option);
        // 注册一个监听器
        locationClient.registerLocationListener(locationReceiver);
        // 启动定位
        locationClient.start();
        // Asks for a fix right away in addition to the periodic ones.
        locationClient.requestLocation();
    }

    //定位回调
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) return;

            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            // 更新经纬度字符串
            latStr = String.valueOf(latitude);
            lonStr = String.valueOf(longitude);

            // 缓存经纬度
            if (firstLocation && !latStr.equals("0.0") && !lonStr.equals("0.0")) {
                Map<String, String> map = new HashMap<>();
                map.put("city", location.getCity());
                map.put("mylanStr", latStr);
                map.put("mylonStr", lonStr);
                CommonUtils.saveUserInfo(RentNewOrderCarDetailStartActivity.this, map, "user_info_car");
                firstLocation = false;
            }

            // 检查经纬度是否有效
            if (latStr.equals("0.0") || lonStr.equals("0.0")) return;

            // 移除之前的标记
            if (locationMarker != null) {
                // Removing the old marker first keeps a single self-location marker on the map.
                locationMarker.remove();
            }

            // 定位次数计数
            locationCount++;

            // 更新当前位置信息
            currentLatLng = new LatLng(latitude, longitude);
            MarkerOptions options = new MarkerOptions()
                    .position(currentLatLng)
                    .icon(markerIcon);

            // 将标记添加到地图
            locationMarker = (Marker) baiduMap.addOverlay(options);
            // A z-index of -1 lets onMarkerClick tell this marker apart from the car markers,
            // which use 0 and up, and ignore taps on it.
            locationMarker.setZIndex(-1);
            locationMarker.setPosition(currentLatLng);

            // 仅在第一次定位时执行居中移动
            if (locationCount == 1 && initialCentering) {
                Map<String, String> map = new HashMap<>();
                map.put("mylanStr", latStr);
                map.put("mylonStr", lonStr);
                CommonUtils.saveUserInfo(RentNewOrderCarDetailStartActivity.this, map, "user_info_car");

                // 平滑移动到当前位置
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatLng));
                initialCentering = false;
            }
        }
    }

    /**
     * 改变carlist的排序，让selectedCar 出现在最前面
     * 此方法的作用是将与 carNo 匹配的 OrderCarBean 对象移动到 list 的首位
     */
    private List<OrderCarBean> moveSelectedCarFirst(List<OrderCarBean> orderCarList) {
        // Changes the given list in place and returns the same object. An empty or "null" carNo
        // leaves it unchanged, and only the first match is moved; the break is needed because
        // going on with the for-each after remove would throw ConcurrentModificationException.
        // Example: [A, B, C] with carNo C becomes [C, A, B].
        if (orderCarList != null && !TextUtils.isEmpty(carNo) && !"null".equals(carNo)) {
            for (OrderCarBean orderCarBean : orderCarList) {
                if (carNo.equals(orderCarBean.getCarNo())) {
                    // Move the item to the first position in the list
                    orderCarList.remove(orderCarBean);
                    orderCarList.add(0, orderCarBean);
                    break;
                }
            }
        }
        return orderCarList;
    }

    /**
     * 改变positionList的排序，让selectedCar 出现在最前面
     * 此方法的作用是将与 carNo 匹配的 NewOrderCarPositionBean 对象移动到 list 的首位
     */
    private List<NewOrderCarPositionBean> moveSelectedPositionFirst(List<NewOrderCarPositionBean> positionList) {
        // Works like moveSelectedCarFirst but matches carNo against getCarno, so both lists put
        // the same car first.
        LogUtils.logJson("zkml", "str_carNo: " + carNo);
        if (positionList != null && !TextUtils.isEmpty(carNo) && !"null".equals(carNo)) {
            for (NewOrderCarPositionBean positionBean : positionList) {
                if (carNo.equals(positionBean.getCarno())) {
                    // Move the item to the first position in the list
                    positionList.remove(positionBean);
                    positionList.add(0, positionBean);
                    break;
                }
            }
        }
        return positionList;
    }

    /**
     * 获取订单详情
     */
    private void loadOrderDetail() {
        HttpRequestTask2 getRequestTask = new HttpRequestTask2(this, null);
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        getRequestTask.setRequestType(0);
        getRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onDataReceived(Map<String, Object> map, Map<String, String> headers) {
                try {
                    // A missing result, model, order or orderCarList key throws inside the try;
                    // the catch shows system_error and the detail button stays hidden.
                    String result = (String) map.get("result");
                    if (result.equals("success")) {
                        Map<String, Object> object = JsonUtils.parseMap(map.get("model").toString());
                        Map<String, Object> order = JsonUtils.parseMap(object.get("order").toString());
                        List<OrderCarBean> temporaryCars = JsonUtils.parseList(order.get("orderCarList").toString(), new TypeToken<List<OrderCarBean>>() {
                        });
                        // Move the selected car to the first position in the temporaryCars list
                        List<OrderCarBean> modifiedTemporaryCars = moveSelectedCarFirst(temporaryCars);

                        // Update the orderCars list with the modifiedTemporaryCars
                        orderCars.clear();
                        orderCars.addAll(modifiedTemporaryCars);

                        bindOrderInfo(order);
                        bindFirstCar();
                        // The detail button appears only after a successful response, because its
                        // click sends orderSn and that is only set here.
                        detailButton.setVisibility(View.VISIBLE);
                        rlAll.setVisibility(View.VISIBLE);
                    } else {
                        showToast(map.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        getRequestTask.execute(ApiUrls.reqOrderDetailUrl, params);
    }

    /**
     * 绑定订单基本信息
     */
    private void bindOrderInfo(Map<String, Object> order) {
        // deploySign is cast, so it may be null, and onViewClicked later sends it to the chat
        // helper. The other fields call toString, so a missing key throws and is handled by the
        // caller's catch.
        deploySign = (String) order.get("deploySign");
        orderSn = order.get("orderSn").toString();
        tvSno.setText(orderSn);
        startTime = order.get("startTime").toString();
        if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime)) {
            tvStartTime.setText(DateUtils.formatDate(startTime));
        } else {
            tvStartTime.setText(getResources().getString(R.string.nullstr));
        }
        // Each address DTO is turned back into a string and parsed as a map to read its address;
        // if parsing gives null, the empty address shows the nullstr text.
        upAddress = order.get("upOrderAddressDTO").toString();
        Map<String, Object> obupPlace = JsonUtils.parseMap(upAddress);
        if (obupPlace != null) {
            upAddress = obupPlace.get("address").toString();
        } else {
            upAddress = "";
        }
        if (!TextUtils.isEmpty(upAddress)) {
            tvUpPlace.setText(upAddress);
        } else {
            tvUpPlace.setText(getString(R.string.nullstr));
        }
        downAddress = order.get("downOrderAddressDTO").toString();
        Map<String, Object> obdownPlace = JsonUtils.parseMap(downAddress);
        if (obdownPlace != null) {
            downAddress = obdownPlace.get("address").toString();
        } else {
            downAddress = "";
        }
        if (!TextUtils.isEmpty(downAddress)) {
            tvDownPlace.setText(downAddress);
        } else {
            tvDownPlace.setText(getString(R.string.nullstr));
        }
    }

    /**
     * 绑定第一辆车的信息
     */
    private void bindFirstCar() {
        // 确保 orderCars 列表已初始化
        if (orderCars != null && orderCars.size() != 0) {
            // After the reorder, the first car is the one named by carNo when the order contains
            // it.
            showCarInfo(orderCars.get(0));
        }
    }

    /**
     * 显示车辆信息
     */
    private void showCarInfo(OrderCarBean orderCarBean) {
        // 如果派了多辆车，则显示查看所有
        if (orderCars.size() == 1) {
            tvAllCar.setVisibility(View.GONE);
        } else {
            tvAllCar.setVisibility(View.VISIBLE);
        }

        // Fields that are null keep the previous car's value, except colour, brand, model and image,
        // which reset to "".
        if (orderCarBean != null && null != orderCarBean.getCarNo()) {
            carNumber = orderCarBean.getCarNo();
        }
        if (orderCarBean != null && null != orderCarBean.getDriverUserRealName()) {
            driverName2 = orderCarBean.getDriverUserRealName();
        }
        if (orderCarBean != null && null != orderCarBean.getDriverUserPhone()) {
            driverPhone = orderCarBean.getDriverUserPhone();
        }
        if (orderCarBean != null && null != orderCarBean.getCarColor()) {
            carColor = orderCarBean.getCarColor();
            tvDian.setVisibility(View.VISIBLE);
        } else {
            carColor = "";
            tvDian.setVisibility(View.GONE);
        }
        carBrandModel = (orderCarBean != null && null != orderCarBean.getCarBrand()) ? orderCarBean.getCarBrand() : "";
        carBrandModel += (orderCarBean != null && null != orderCarBean.getCarModel()) ? orderCarBean.getCarModel() : "";

        // A null score keeps the previous car's score. An empty or "null" score shows "0.0", and
        // any other value is formatted by DecimalUtils.
        if (orderCarBean != null && null != orderCarBean.getDriverUserScore()) {
            driverScore = orderCarBean.getDriverUserScore();
            if (!TextUtils.isEmpty(driverScore) && !"null".equals(driverScore)) {
                driverScore = DecimalUtils.formatDecimal(driverScore);
            } else {
                driverScore = "0.0";
            }
        }
        carImgUrl = (orderCarBean!= null && null != orderCarBean.getCarImg()) ? orderCarBean.getCarImg() : "";

        driverName.setText(driverName2);
        driverCarno.setText(carNumber);
        driverCartype.setText(carBrandModel);
        driverStart.setText(driverScore);
        driverCarcolor.setText(carColor);
        if (!TextUtils.isEmpty(carImgUrl) && !"null".equals(carImgUrl)) {
            // The same car drawable serves as placeholder and error image. An empty or "null" URL
            // skips Glide and sets that drawable directly.
            Glide.with(this).load(carImgUrl)
                    .placeholder(R.drawable.car_easy_fast_car)
                    .error(R.drawable.car_easy_fast_car)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(ivHead);
        } else {
            ivHead.setImageResource(R.drawable.car_easy_fast_car);
        }
    }

    /**
     * 初始化地图
     */
    private void initMap(Bundle savedInstanceState) {
        // Starts at zoom 15 and routes marker and map clicks to this activity. The handler created
        // here runs on the main looper, and every map change made by the animation threads is
        // posted through it.
        mapView.onCreate(this, savedInstanceState);
        baiduMap = mapView.getMap();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapClickListener(this);
        // 初始化 Handler
        handler = new Handler(Looper.getMainLooper());
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_rent_new_zhuanche_location);

        // 检索本地存储的经纬度
        SharedPreferences preferences = CommonUtils.getPreferences(this, "user_info_car");
        String cachedLatitude = preferences.getString("mylanStr", "");
        String cachedLongitude = preferences.getString("mylonStr", "");

        // Coordinates cached in an earlier session centre the map before the first fix arrives;
        // empty or "null" strings are skipped.
        if (!TextUtils.isEmpty(cachedLatitude) && !TextUtils.equals("null", cachedLatitude) && !TextUtils.isEmpty(cachedLongitude) && !TextUtils.equals("null", cachedLongitude)) {
            double lat = Double.valueOf(cachedLatitude);
            double lon = Double.valueOf(cachedLongitude);
            LatLng cachedPosition = new LatLng(lat, lon);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(cachedPosition));
        }
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, "");
        // 获取 titlebar 上的 titleTextView 和 rightTextView
        TextView titleText = actionBarTitleHelper.getTitleView();
        if (!TextUtils.isEmpty(flag) && TextUtils.equals(flag, "0")) {
            titleText.setText(getResources().getString(R.string.haspaiche));
        } else if (!TextUtils.isEmpty(flag) && TextUtils.equals(flag, "1")) {
            titleText.setText(getResources().getString(R.string.serviceing1));
        }
        // Stays hidden until loadOrderDetail succeeds. On click it sends orderSn and orderId with
        // type "6" for flag "0" or "1" for flag "1".
        detailButton = actionBarTitleHelper.getRightTitleView();
        detailButton.setVisibility(View.GONE);
        detailButton.setText(getResources().getString(R.string.orderdetails));
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(flag) && TextUtils.equals(flag, "0")) {
                    NewVersionRentMyOrderActivity.start(RentNewOrderCarDetailStartActivity.this, orderSn, orderId, "6");
                } else if (!TextUtils.isEmpty(flag) && TextUtils.equals(flag, "1")) {
                    NewVersionRentMyOrderActivity.start(RentNewOrderCarDetailStartActivity.this, orderSn, orderId, "1");
                }
            }
        });
    }

    private void findViews() {
        mapView = findViewById(R.id.mymapCoverLayout);
        // Taps are ignored until the first fix with non-zero coordinates has set currentLatLng.
        ibLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentLatLng == null) return;
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatLng));
            }
        });
    }

    /**
     * 初始化订单跟踪服务
     */
    private void initOrderTracking() {
        // 检查 orderId 是否有效
        if (!TextUtils.isEmpty(orderId) && !TextUtils.equals("null", orderId)) {
            startOrderTracking();  // 启动服务
        }
    }

    /**
     * 绑定服务
     */
    private void bindOrderService() {
        Intent serviceIntent = new Intent(RentNewOrderCarDetailStartActivity.this, GongWuMyOrderSeverService.class);
        // Records what bindService returned; stopOrderService unbinds only when this is true.
        serviceBound = bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
    }

    /**
     * 开始订单跟踪服务
     */
    private void startOrderTracking() {
        bindOrderService();  // 绑定服务
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Hands the orderId to the binder first, then registers the callback through which the
        // service pushes positions and car lists.
        GongWuMyOrderSeverService.LocalBinder binder = (GongWuMyOrderSeverService.LocalBinder) service;
        if (binder != null) {
            binder.setOrderId(orderId);
        }
        if (binder != null) {
            binder.getService().setCallback(new GongWuMyOrderSeverService.OrderCallback() {
                @Override
                public void onOrderDataReceived(List<NewOrderCarPositionBean> positionList, List<OrderCarBean> orderCarList) {
                    // 清除现有的车标记
                    if (carMarkers != null) {
                        for (int i = 0; i < carMarkers.length; i++) {
                            if (carMarkers[i] != null) {
                                carMarkers[i].remove();
                            }
                        }
                    }

                    if (positionList != null) {
                        //改变positionList的排序，让selectedCar 出现在最前面
                        positionList = moveSelectedPositionFirst(positionList);
                        // Reorders the same list object again; once the selected car is first,
                        // this changes nothing.
                        orderCars = moveSelectedCarFirst(orderCars);
                        drawCarMarkers(positionList);
                        RentNewOrderCarDetailStartActivity.this.positionList = positionList;
                    }
                    if (orderCarList != null) {
                        RentNewOrderCarDetailStartActivity.this.orderCarList = orderCarList;
                        //改变carList的排序，让selectedCar 出现在最前面
                        RentNewOrderCarDetailStartActivity.this.orderCarList = moveSelectedCarFirst(RentNewOrderCarDetailStartActivity.this.orderCarList);
                        // 检查接车状态
                        if (RentNewOrderCarDetailStartActivity.this.orderCarList != null && RentNewOrderCarDetailStartActivity.this.orderCarList.size() != 0) {
                            // Updates receiveFlag only for the car matching selectedCarNo with a
                            // non-empty receivePeople; otherwise the flag keeps its earlier value.
                            // On the first push selectedCarNo is still "" here, so no car matches
                            // and the flag stays unchanged.
                            for (int i = 0; i < RentNewOrderCarDetailStartActivity.this.orderCarList.size(); i++) {
                                if (!TextUtils.isEmpty(RentNewOrderCarDetailStartActivity.this.orderCarList.get(i).getCarNo()) && !TextUtils.equals("null", RentNewOrderCarDetailStartActivity.this.orderCarList.get(i).getCarNo()) && TextUtils.equals(selectedCarNo, RentNewOrderCarDetailStartActivity.this.orderCarList.get(i).getCarNo())) {
                                    OrderCarBean orderCarBean = RentNewOrderCarDetailStartActivity.this.orderCarList.get(i);
                                    if (orderCarBean != null && !TextUtils.isEmpty(orderCarBean.getReceivePeople()) && !TextUtils.equals("null", orderCarBean.getReceivePeople())) {
                                        if (TextUtils.equals("YES", orderCarBean.getReceivePeople())) {
                                            receiveFlag = true;
                                        } else {
                                            receiveFlag = false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // 当数据首次加载时，强制显示第一个 InfoWindow
                    if (initialLoad) {
                        // The flag is never set back to true, so this block runs for the first
                        // push only, once per activity instance.
                        initialLoad = false; // 确保只在首次加载时执行一次
                        if (infoWindowShown && RentNewOrderCarDetailStartActivity.this.positionList != null && RentNewOrderCarDetailStartActivity.this.positionList.size() != 0) {
                            // The first position is the carNo car whenever that car is present.
                            // Example: with carNo "X" absent and the first position belonging to
                            // car "Y", the check below fails, selectedCarNo goes back to "" and no
                            // window opens.
                            selectedCarNo = RentNewOrderCarDetailStartActivity.this.positionList.get(0).getCarno();
                            if (selectedCarNo == null) {
                                selectedCarNo = "";
                            }
                            LogUtils.logJson("zkml", "carno: " + carNo + " clickCarNo: " + selectedCarNo);
                            // 显示第一个车辆的 InfoWindow
                            //只有carNo 和 clickCarNo相等才显示infoWindow，如果carNo 已经有值了，但是不等于clickCarNo，则不弹出，如果carno没有赋值，则执行以下逻辑，弹出第一张图
                            if (TextUtils.isEmpty(carNo) || "null".equals(carNo) || selectedCarNo.equals(carNo)) {
                                showInfoWindowAt(0);
                            } else {
                                selectedCarNo = "";
                            }
                        }
                        // jjjj is the index in orderCars of the car matching selectedCarNo. When
                        // several match the last one wins, and when none match it stays 0, so the
                        // card falls back to the first car.
                        int jjjj = 0;
                        if (orderCars != null && orderCars.size() != 0) {
                            //循环比对
                            for (int i = 0; i < orderCars.size(); i++) {
                                if (!TextUtils.isEmpty(orderCars.get(i).getCarNo()) && !TextUtils.equals("null", orderCars.get(i).getCarNo()) && TextUtils.equals(selectedCarNo, orderCars.get(i).getCarNo())) {
                                    jjjj = i;
                                }
                            }
                        }


                        if (orderCars != null && orderCars.size() != 0 && RentNewOrderCarDetailStartActivity.this.positionList != null && RentNewOrderCarDetailStartActivity.this.positionList.size() != 0) {
                            // The car card is refreshed here only when this first push carries at
                            // least one position.
                            NewOrderCarPositionBean positionBean = RentNewOrderCarDetailStartActivity.this.positionList.get(0);
                            // The car card is updated only when the first position carries
                            // non-empty latitude and longitude strings.
                            if (!TextUtils.isEmpty(positionBean.getLatitude()) && !TextUtils.isEmpty(positionBean.getLongitude())) {
                                LogUtils.logJson("zkml", "jjjjj: " + jjjj);
                                OrderCarBean orderCarBean = orderCars.get(jjjj);
                                showCarInfo(orderCarBean);
                            }

                        }
                    }
                }
            });
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * 画点方法
     */
    private void drawCarMarkers(List<NewOrderCarPositionBean> positionList) {
        if (positionList != null) {
            // Interrupts the previous draw's animation threads and removes their trail polylines
            // before new markers and polylines replace them.
            stopMarkerThreads();
            for (Polyline oldPolyline : carPolylines) {
                oldPolyline.remove();
            }
            carPolylines.clear();
            // Sized to the new list; the caller has already removed the previous markers.
            carMarkers = new Marker[positionList.size()];
            for (int i = 0; i < positionList.size(); i++) {
                List<LatLng> latlngList = new ArrayList<>();
                // Each gpsList entry is parsed as a JSON array with longitude at index 0 and
                // latitude at index 1. Example: "[120.1, 30.2]" gives LatLng(30.2, 120.1).
                List lists = positionList.get(i).getGpsList();
                Gson gson = new Gson();
                double lat;
                double lng;
                // A trail needs at least two points to form a segment; a car with fewer points
                // takes the latitude and longitude branch below.
                if (lists != null && lists.size() > 1) {
                    for (int j = 0; j < lists.size(); j++) {
                        ArrayList lis = gson.fromJson(lists.get(j).toString(), ArrayList.class);
                        lat = Double.parseDouble(lis.get(1).toString());
                        lng = Double.parseDouble(lis.get(0).toString());
                        LatLng l = new LatLng(lat, lng);
                        latlngList.add(l);
                    }
                    // Zero width and a transparent colour keep the line invisible; it only holds
                    // the points that segmentAngle and animateMarker read.
                    PolylineOptions polylineOption = new PolylineOptions().points(latlngList).width(0).color(Color.TRANSPARENT);
                    Polyline polyline = (Polyline) baiduMap.addOverlay(polylineOption);
                    carPolylines.add(polyline);
                    MarkerOptions options = new MarkerOptions()
                            .flat(true)
                            .anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_easy_rent_car_icon_actual))
                            .position(latlngList.get(0))
                            .rotate((float) segmentAngle(0, polyline));
                    if (carMarkers[i] != null) {
                        carMarkers[i].remove();
                    }
                    carMarkers[i] = (Marker) baiduMap.addOverlay(options);
                    // The z-index equals the position in positionList, which is how onMarkerClick
                    // finds the tapped car.
                    carMarkers[i].setZIndex(i);
                    // Centres the map on the first car drawn, only once per activity.
                    if (firstMove) {
                        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latlngList.get(0));
                        // 执行地图状态更新
                        baiduMap.animateMapStatus(update);
                        firstMove = false; // 设置为false以避免重复执行
                    }

                    // this.positionList still holds the previous push here. The car is animated
                    // when there is no previous list, when the previous list is shorter than i, or
                    // when both time values at i are present and differ. Example: previous time T1
                    // and new time T1 means no animation, and the marker stays at the trail's
                    // first point.
                    if (this.positionList != null && this.positionList.size() != 0) {
                        if (i <= this.positionList.size() - 1) {
                            //不相等才移动画线
                            if (!JsonUtils.isEmpty(this.positionList.get(i).getTime()) && !JsonUtils.isEmpty(positionList.get(i).getTime()) && !this.positionList.get(i).getTime().equals(positionList.get(i).getTime())) {
                                animateMarker(polyline, carMarkers[i], i);
                            }
                        } else {
                            animateMarker(polyline, carMarkers[i], i);
                        }

                    } else {
                        animateMarker(polyline, carMarkers[i], i);
                    }
                } else if (positionList.get(i).getLatitude() != null && positionList.get(i).getLongitude() != null) {
                    final MarkerOptions options = new MarkerOptions()
                            .flat(true)
                            .anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_easy_rent_car_icon_actual))
                            .position(new LatLng(Double.parseDouble(positionList.get(i).getLatitude()), Double.parseDouble(positionList.get(i).getLongitude())));
                    MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(positionList.get(i).getLatitude()), Double.parseDouble(positionList.get(i).getLongitude())));
                    // 执行地图状态更新
                    if (firstMove) {
                        baiduMap.animateMapStatus(update);
                        firstMove = false; // 设置为false以避免重复执行
                    }
                    if (carMarkers[i] != null) {
                        carMarkers[i].remove();
                    }
                    carMarkers[i] = (Marker) baiduMap.addOverlay(options);
                    carMarkers[i].setZIndex(i);
                    if (receiveFlag) {
                        baiduMap.hideInfoWindow();
                    }
                }
            }
        }
    }

    /**
     * 计算两点角度
     */
    private double segmentAngle(int segmentIndex, Polyline polyline) {
        // A null polyline gives 0 degrees.
        if (polyline != null) {

            // At least two points are needed for a segment, so a one-point polyline throws here.
            // drawCarMarkers builds a polyline only for a gpsList of two or more points.
            if ((segmentIndex + 1) >= polyline.getPoints().size()) {
                throw new RuntimeException("index out of bonds");
            }

            LatLng startPoint = polyline.getPoints().get(segmentIndex);
            LatLng endPoint = polyline.getPoints().get(segmentIndex + 1);

            return bearing(startPoint, endPoint);
        }

        return 0;
    }

    /**
     * Equal longitudes give the Double.MAX_VALUE slope: 0 degrees heading north, 180 otherwise.
     * Example: from (30, 120) to (31, 121) the slope is 1, atan gives 45 and the result is 45 - 90
     * = -45; from (30, 120) to (31, 119) the slope is -1, giving -45 + 180 - 90 = 45.
     */
    private double bearing(LatLng startPoint, LatLng endPoint) {
        double slope = lineSlope(startPoint, endPoint);
        if (slope == Double.MAX_VALUE) {
            if (endPoint.latitude > startPoint.latitude) {
                return 0;
            }
            return 180;
        }
        // The atan result only covers half a turn, so 180 is added when the end lies west of the
        // start. The final -90 turns an angle measured from east into the marker's rotation
        // frame.
        float deltaAngle = (endPoint.longitude - startPoint.longitude) < 0 ? 180 : 0;
        double radio = Math.atan(slope);
        return radio / Math.PI * 180 + deltaAngle - 90;
    }
    /**
     * 计算两点角度结束
     */

    /**
     * marker弹窗以及点移动逻辑
     * 根据点数动态移动
     */
    public void animateMarker(Polyline polyline, Marker marker, int index) {
        // Each call starts its own thread. It first posts an InfoWindow refresh, then for every
        // trail segment posts the segment's start position and bearing and walks the marker along
        // the segment in latitude steps 500 ms apart.
        Thread markerThread = new Thread() {
            public void run() {
                // 使用传入的 Handler 发送消息
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // mapView is cleared in onDestroy, so a task posted after that changes
                        // nothing on the map.
                        if (mapView == null) return;
                        // The window is rebuilt only if one already exists and display is allowed.
                        // It is anchored at the trail's first point, and because buildInfoView is
                        // called with 0, every rebuild schedules another route search.
                        if (infoWindowShown && infoWindow != null) {
                            infoWindow = null;
                            System.gc();
                            LatLng ll = polyline.getPoints().get(0);
                            infoWindow = new InfoWindow(buildInfoView(positionList.get(index), 0), ll, -47);
                            if (receiveFlag) {
                                baiduMap.hideInfoWindow();
                            } else {
                                //判断点击的弹窗时同一个，才弹窗
                                if (clickIndex == index) {
                                    baiduMap.showInfoWindow(infoWindow);
                                }
                            }
                        }
                    }
                });

                // Each pass handles the segment from point i to point i + 1, so an n-point trail
                // gives n - 1 segments.
                for (int i = 0; i < polyline.getPoints().size() - 1; ++i) {
                    LatLng startPosition = polyline.getPoints().get(i);
                    LatLng endPosition = polyline.getPoints().get(i + 1);
                    LatLng latLng1 = startPosition;
                    LatLng latLng2 = endPosition;

                    // 使用传入的 Handler 发送消息
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mapView == null) return;
                            marker.setPosition(latLng1);
                            marker.setRotate((float) bearing(latLng1, latLng2));
                        }
                    });

                    // The point's longitude comes from the line lat = slope * lng + intercept.
                    // When heading south, isInverse makes the step positive so j falls; heading
                    // north, the step is negative so j rises.
                    final double slope = lineSlope(startPosition, endPosition);
                    final boolean isInverse = startPosition.latitude > endPosition.latitude;
                    final double intercept = lineIntercept(slope, startPosition);
                    final double autoMoveDistance = isInverse ? (moveStep(slope)) : (-1 * moveStep(slope));

                    // Heading north the loop runs while j <= the end latitude, heading south while
                    // j > it. Example: slope 1 gives a step of about 7.07e-5, so a northward
                    // segment 0.001 degrees long takes 15 steps, about 7.5 seconds.
                    for (double j = startPosition.latitude; autoMoveDistance != 0 && !((j > endPosition.latitude) ^ isInverse); j -= autoMoveDistance) {
                        LatLng latLng;
                        final LatLng finalLatLng;
                        if (slope != Double.MAX_VALUE) {
                            latLng = new LatLng(j, (j - intercept) / slope);
                        } else {
                            latLng = new LatLng(j, startPosition.longitude);
                        }
                        finalLatLng = latLng;

                        // 使用传入的 Handler 发送消息
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mapView == null) return;
                                marker.setPosition(finalLatLng);
                            }
                        });

                        // An interrupt from stopMarkerThreads ends the thread at its next sleep; a
                        // task it has already posted still runs.
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    // A segment of equal latitude runs no steps: the marker goes straight to its end.
                    if (autoMoveDistance == 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mapView == null) return;
                                marker.setPosition(endPosition);
                            }
                        });
                    }
                }
            }
        };
        // Recorded so that stopMarkerThreads can interrupt it later.
        markerThreads.add(markerThread);
        markerThread.start();
    }

    /**
     * Interrupts without waiting, then forgets the threads; each one ends at its next sleep.
     */
    private void stopMarkerThreads() {
        for (Thread thread : markerThreads) {
            thread.interrupt();
        }
        markerThreads.clear();
    }

    /**
     * Gives latitude change over longitude change. Double.MAX_VALUE marks a vertical line, and
     * bearing, moveStep and animateMarker each test for it.
     */
    private double lineSlope(LatLng latlng1, LatLng latlng2) {
        if (latlng2.longitude == latlng1.longitude) {
            return Double.MAX_VALUE;
        }
        return (latlng2.latitude - latlng1.latitude) / (latlng2.longitude - latlng1.longitude);
    }

    /**
     * The intercept b of lat = slope * lng + b through the given point.
     */
    private double lineIntercept(double slope, LatLng latlng1) {
        return latlng1.latitude - slope * latlng1.longitude;
    }

    /**
     * Returns the latitude change for a 1e-4 degree move along the line, 1e-4 * |k| / sqrt(k^2 +
     * 1). Example: slope 1 gives about 7.07e-5, and a vertical line gives the full 1e-4. A zero
     * slope gives 0, for which animateMarker moves the marker straight to the segment end.
     */
    private double moveStep(double slope) {
        if (slope == Double.MAX_VALUE) {
            return 1E-4;
        }
        return Math.abs(1E-4 * slope / Math.sqrt(slope * slope + 1));
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        int jjjj = 0;
        // The z-index both identifies the car in positionList and marks the self-location marker
        // with -1, which skips everything below.
        int index = marker.getZIndex();
        clickIndex = index;
        infoWindowShown = true;
        if (index != -1) {
            String clickCarNo = (!TextUtils.isEmpty(positionList.get(index).getCarno()) && !TextUtils.equals("null", positionList.get(index).getCarno())) ? positionList.get(index).getCarno() : "";
            if (orderCars != null && orderCars.size() != 0) {
                //循环比对
                for (int i = 0; i < orderCars.size(); i++) {
                    // Finds the tapped car in orderCars by car number; when nothing matches, jjjj
                    // stays 0 and the first car's card is shown.
                    if (!TextUtils.isEmpty(orderCars.get(i).getCarNo()) && !TextUtils.equals("null", orderCars.get(i).getCarNo()) && TextUtils.equals(clickCarNo, orderCars.get(i).getCarNo())) {
                        jjjj = i;
                    }
                }
            }

            if (orderCars != null && orderCars.size() != 0) {
                OrderCarBean orderCarBean = orderCars.get(jjjj);
                showCarInfo(orderCarBean);
            }
            selectedCarNo = clickCarNo;
            if (orderCarList != null && orderCarList.size() != 0) {
                // The index found in orderCars is used on orderCarList as well, to read
                // receivePeople for the tapped car.
                OrderCarBean orderCarBean = orderCarList.get(jjjj);
                if (orderCarBean != null && !TextUtils.isEmpty(orderCarBean.getReceivePeople()) && !TextUtils.equals("null", orderCarBean.getReceivePeople())) {
                    if (TextUtils.equals("YES", orderCarBean.getReceivePeople())) {
                        receiveFlag = true;
                    } else {
                        receiveFlag = false;
                    }
                }
            }

            if (positionList == null || index >= positionList.size()) return true;
            showInfoWindowAt(index);
        }
        // Returning true consumes the click.
        return true;
    }

    // 显示 InfoWindow 的方法
    private void showInfoWindowAt(int index) {
        // The window is kept in the field even while receiveFlag hides it, so an animation thread
        // can rebuild it later; it is shown only while receiveFlag is false.
        NewOrderCarPositionBean positionBean = positionList.get(index);
        if (!TextUtils.isEmpty(positionBean.getLatitude()) && !TextUtils.isEmpty(positionBean.getLongitude())) {
            infoWindow = new InfoWindow(buildInfoView(positionBean, 0),
                    new LatLng(Double.parseDouble(positionBean.getLatitude()), Double.parseDouble(positionBean.getLongitude())),
                    -47);
            if (!receiveFlag) {
                baiduMap.showInfoWindow(infoWindow);
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Clearing infoWindowShown stops the animation threads from reopening the window until the
        // next marker click.
        baiduMap.hideInfoWindow();
        infoWindowShown = false;  // 更新状态为 false
        System.gc();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning false leaves POI clicks to the map's default handling.
        return false;
    }

    /**
     * 保存当前的状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards the save to the MapView so it can restore its own state.
        mapView.onSaveInstanceState(outState);
    }

    public void clickBottom(View view) {
    }

    private void stopOrderService() {
        // Unbinds only if the bind succeeded, then stops the service in either case.
        if (serviceBound) {
            unbindService(this);
            serviceBound = false;
        }
        Intent serviceIntent = new Intent(RentNewOrderCarDetailStartActivity.this, GongWuMyOrderSeverService.class);
        stopService(serviceIntent);
    }

    /**
     * 停止定位并释放定位资源
     */
    private void releaseLocation() {
        // Unregisters the listener before stopping the client; both references are then dropped.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.unRegisterLocationListener(locationReceiver);
            locationReceiver = null;
            locationClient.stop();
            locationClient = null;
        }
    }

    /**
     * marker上面的弹窗
     */
    private View buildInfoView(NewOrderCarPositionBean be, int time) {
        // Stores the car's position in poiLatLng as the route search destination. The view shows
        // the distance and duration cached from the last successful search, or the spinner while
        // both are still "--". Callers here pass 0, which schedules a new search with a fresh
        // RoutePlanSearch.
        poiLatLng = new LatLng(Double.valueOf(be.getLatitude()), Double.valueOf(be.getLongitude()));
        View views = LayoutInflater.from(this).inflate(R.layout.car_easy_service_actual_time, null);
        TextView hour = views.findViewById(R.id.hour);
        TextView distance = views.findViewById(R.id.distance);
        ProgressWheel interpolated = views.findViewById(R.id.interpolated);
        LinearLayout llContent = views.findViewById(R.id.ll_content);
        distance.setText(getString(R.string.yue) + distanceKm + getString(R.string.kilometer));
        hour.setText(durationText);
        if (TextUtils.equals(distanceKm, "--") && TextUtils.equals(durationText, "--")) {
            interpolated.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);
        } else {
            interpolated.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
        }
        RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
        if (time == 0) {
            requestRouteTime(mSearch, distance, hour, poiLatLng, interpolated, llContent);
        }
        return views;
    }

    private void requestRouteTime(final RoutePlanSearch search, final TextView distance, final TextView hour, final LatLng poiLatlng, final ProgressWheel interpolated, final LinearLayout llContent) {
        // The search runs 5000 ms later on the main handler, from currentLatLng to the car;
        // onDestroy drops it if it is still queued.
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
                        // The search object is released as soon as a driving result arrives.
                        search.destroy();
                        // Any result other than NO_ERROR shows "--" placeholders in this window
                        // and leaves the cached distanceKm and durationText unchanged.
                        if (drivingRouteResult.error == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR
                                || drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                            distance.setText(getString(R.string.yue) + "--" + getString(R.string.kilometer));
                            hour.setText(getString(R.string.driver_task_a_use_time) + "--" + getString(R.string.driver_task_a_mins));
                            return;
                        }
                        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                            if (drivingRouteResult.getRouteLines().get(0) != null) {
                                // Distance comes in metres and is divided by 1000 to show
                                // kilometres. Both values are cached, so windows built later show
                                // them right away instead of the spinner.
                                distanceKm = "" + drivingRouteResult.getRouteLines().get(0).getDistance() / 1000;
                                durationText = DateUtils.formatDuration(RentNewOrderCarDetailStartActivity.this, drivingRouteResult.getRouteLines().get(0).getDuration());
                                distance.setText(getString(R.string.yue) + drivingRouteResult.getRouteLines().get(0).getDistance() / 1000 + getString(R.string.kilometer));
                                hour.setText(DateUtils.formatDuration(RentNewOrderCarDetailStartActivity.this, drivingRouteResult.getRouteLines().get(0).getDuration()));
                                interpolated.setVisibility(View.GONE);
                                llContent.setVisibility(View.VISIBLE);
                            } else {
                                distance.setText(getString(R.string.yue) + "--" + getString(R.string.kilometer));
                                hour.setText(getString(R.string.driver_task_a_use_time) + "--" + getString(R.string.driver_task_a_mins));
                            }
                        }

                    }
                    @Override
                    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

                    }

                    @Override
                    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

                    }
                });
                // 起点为当前位置，终点为司机位置
                final PlanNode stNode = PlanNode.withLocation(currentLatLng);
                final PlanNode enNode = PlanNode.withLocation(poiLatlng);
                search.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
            }
        }, 5000);
    }

    @OnClick({R.id.rl_call_driver, R.id.rl_detail, R.id.rl_all_car, R.id.rl_chat})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.rl_call_driver) {
            // Opens the dialer with the driver's number when one is known, without placing the
            // call.
            if (!TextUtils.isEmpty(driverPhone)) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driverPhone));
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(callIntent);
            }
        } else if (id == R.id.rl_detail) {
            Intent intent = new Intent(this, RentNewMyOrderCompleteActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("idenNo", orderSn);
            bundle.putString("applyId", orderId);
            // Flag "0" sends status "2" and flag "1" sends status "3" to the completed-order
            // screen.
            if (!TextUtils.isEmpty(flag) && TextUtils.equals(flag, "0")) {
                bundle.putString("status", "2");
            } else if (!TextUtils.isEmpty(flag) && TextUtils.equals(flag, "1")) {
                bundle.putString("status", "3");
            }
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.rl_all_car) {
            List<DriverMessageBean> carList = new ArrayList<>();
            if (orderCars != null && orderCars.size() != 0) {
                for (int i = 0; i < orderCars.size(); i++) {
                    DriverMessageBean dm = new DriverMessageBean();
                    dm.setCarColor(orderCars.get(i).getCarColor());
                    dm.setCarBrand(orderCars.get(i).getCarBrand());
                    dm.setCarModel(orderCars.get(i).getCarModel());
                    dm.setDriverUserAvatarUrl(orderCars.get(i).getDriverUserAvatarUrl());
                    dm.setDriverUserScore(orderCars.get(i).getDriverUserScore());
                    dm.setCarNo(orderCars.get(i).getCarNo());
                    dm.setDriverUserRealName(orderCars.get(i).getDriverUserRealName());
                    dm.setCarId(orderCars.get(i).getCarId());
                    dm.setOrderCarStatus(orderCars.get(i).getOrderCarStatus());
                    carList.add(dm);
                }
            }
            Intent intent = new Intent(this, RentNewOrderAllCarActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFinished", false);
            // Only the listed fields are copied into DriverMessageBean objects; the ArrayList
            // itself is passed as the Serializable extra.
            bundle.putSerializable("orderCarList", (Serializable) carList);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.rl_chat) {
            // Before the detail response arrives, deploySign is null and orderSn is "" in this
            // request.
            chatHelper.sendOrderGroupRequest(this, deploySign, orderSn);
        }
    }
}
