/*
 * Shows a finished ride order on a map with the details of its driver and car. onCreate reads the
 * order id from the launching intent, centres the map on a cached position, requests the order
 * detail, and starts periodic location updates. The detail response fills orderCarList and
 * trackList. bindCarInfo writes the first car into the driver, fee, mileage and duration views,
 * and drawTrack draws the first track's GPS points as a polyline with start and end markers.
 * Choosing another car on the all-cars screen comes back through onActivityResult, which rebinds
 * that car and redraws the track whose car number matches. The latest fix, which LocationReceiver
 * keeps in latitude and longitude, is sent with the bound orderCarId when the passenger submits
 * the exceptional confirmation.
 */
package com.obvoto.careasy.order.servicecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.DriverMessageBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderCarBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.TrackListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.OrderGroupHelper;
import com.obvoto.careasy.order.R;
import com.obvoto.careasy.order.gw.activity.NewVersionFeeDetailActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新乘车流程结束页面
 *
 */

public class RentNewOrderCarDetailFinishActivity extends BaseActivity {

    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.driver_carcolor)
    TextView driverCarcolor;
    @BindView(R.id.driver_name)
    TextView driverName;
    @BindView(R.id.driver_carno)
    TextView driverCarno;

    @BindView(R.id.driver_cartype)
    TextView driverCartype;
    @BindView(R.id.driver_start)
    TextView driverStart;

    // 订单id
    private String orderId;

    // 来源标志位，为1或0时隐藏评价入口
    private String flag;

    /**
     * Taken from the intent and passed on unchanged to NewVersionRentMyOrderActivity by the title
     * bar's right button.
     */
    private String idenNo;

    /**
     * Stays hidden until the order detail loads successfully, so the order page can't be opened
     * before the order id has been confirmed.
     */
    private TextView rightTitleView;

    @BindView(R.id.rlAll)
    RelativeLayout rlAll;

    /**
     * Entry to the list of all cars; refreshOrderCars shows it only when the order has more than
     * one car.
     */
    @BindView(R.id.rl_all_car)
    RelativeLayout tvAllCar;

    private MapView mapView;

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_fee)
    TextView tvFee;
    @BindView(R.id.tv_dian)
    TextView tvDian;
    @BindView(R.id.tv_mile)
    TextView tvMile;
    @BindView(R.id.rl_chat)
    RelativeLayout rlChat;
    @BindView(R.id.rl_complaint)
    RelativeLayout mComplaintLayout;
    @BindView(R.id.tv_sno)
    TextView tvSno;
    //订单评价布局
    @BindView(R.id.rl_evl)
    RelativeLayout rlEvl;
    @BindView(R.id.rl_fee_detail)
    RelativeLayout rlFeeDetail;
    @BindView(R.id.rl_detail)
    RelativeLayout rlDetail;
    //明细布局
    @BindView(R.id.tv_totalFee)
    TextView tvTotalFee;
    //总费用
    @BindView(R.id.evaluate_star_textview)
    TextView evaluateStarTextView;
    @BindView(R.id.submit)
    BigButton submit;
    @BindView(R.id.divide_eva)
    View divide_eva;


    /**
     * Marker bitmaps are created once for the activity, reused by every drawTrack call, and
     * recycled in onDestroy.
     */
    private BitmapDescriptor startMarkerIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.car_easy_map_qi_normal);
    private BitmapDescriptor endMarkerIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.car_easy_map_zhong_normal);
    private BaiduMap baiduMap;
    //订单编号
    private String orderSn = "";
    private String organId = "";
    // 司机头像
    private String driverAvatarUrl = "";
    //司机姓名
    private String driverRealName = "";
    //供车单位司机分数
    private String driverScore = "0.0";
    private String carNo = "";
    //司机电话
    private String driverPhone = "";
    private String carBrandModel = "";
    //车型
    private String carColor = "";
    //车辆颜色
    private String orderCarFee = "0";
    //单车费用
    private Double totalFee = 0.0;
    //总费用
    private String totalMile = "0";
    //里程
    private String durationText = "";
    //时长
    private OrderBaseBean orderDetails;
    /**
     * Read from the detail response before the cars are bound, because bindCarInfo shows the
     * submit button only when this equals "YES".
     */
    private String enableApplyUserConfirm; //功能是否开启 YES开启

    /**
     * The bound car's exceptional-confirmation value; a non-empty value means the confirmation was
     * already made, which hides the submit button.
     */
    private String applyUserConfirmExceptional; //异常确认按钮使用

    /**
     * Cars of the order as parsed from the response; index 0 is bound first, and the same instance
     * is reused on each load because it is cleared and refilled rather than replaced.
     */
    private List<OrderCarBean> orderCarList = new ArrayList<>();
    /**
     * Per-car GPS tracks; onActivityResult pairs them with cars by car number, not by index.
     */
    private List<TrackListBean> trackList = new ArrayList<>();
    /**
     * Id of the car currently bound; it is the key into showFeeDetailEntryMap, a fee-detail
     * parameter and the id sent by submitConfirm.
     */
    private String orderCarId = "";
    /**
     * Read from the same "orderId" extra as orderId; the title bar button passes it to the order
     * page.
     */
    private String myOrderId;
    /**
     * The bound car's own order id, passed as "applyId" when the detail screen opens.
     */
    private String carOrderId = "";
    private String driverUserId = "";

    //百度定位
    private LocationClient locationClient = null;
    /**
     * One receiver is registered with the location client and unregistered again in
     * releaseLocation.
     */
    private LocationReceiver locationReceiver = new LocationReceiver();
    //第一次定位完成标志
    private boolean firstLocation = true;
    private LatLng currentLatLng;
    /**
     * Text of the last fix's latitude; it stays null until the first callback, and submitConfirm
     * refuses to send while it is empty.
     */
    private String latitude;
    //纬度
    private String longitude;
    //经度
    private int locationCount = 0;
    // 是否需要在定位时移动中心点到你现在的位置
    private boolean needCenterMap = true;
    /**
     * Deploy sign of the bound car, used for fee details, as opposed to deploySign, which is
     * order-level and used for chat.
     */
    private String orderDeploySign = "";
    private String carId = "";
    /**
     * Parsed from the response and keyed by orderCarId; a "YES" value allows the fee-detail entry
     * for that car.
     */
    private Map<String, Object> showFeeDetailEntryMap;
    private OrderGroupHelper chatHelper = new OrderGroupHelper();
    private SharedPreferences userInfoPreferences;
    private String deploySign;
    /**
     * The driver's auth and organisation ids are kept only for the complaint screen.
     */
    private String driverAuthId = "";
    private String driverOrganId = "";
    /**
     * Billing type of the bound car; "BUYOUT_PRICE" hides the fee-detail entry even when the map
     * allows it.
     */
    private String billPriceType = "";

    /**
     * Starts this screen. org is stored under "orderId" and read back as both orderId and
     * myOrderId; flag controls the evaluation entry; idenNo is passed on to the order page.
     */
    public static void start(Context context, String idenNo, String org, String flag) {

        Intent intent = new Intent(context, RentNewOrderCarDetailFinishActivity.class);

        // 订单id
        intent.putExtra("orderId", org);

        // 标志位
        intent.putExtra("flag", flag);

        intent.putExtra("idenNo", idenNo);

        intent.putExtra("orderId", org);

        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_car_easy_gongwu_car_location);
        // Binding has to follow setContentView so that the annotated views exist before
        // initChatButton and the visibility calls below touch them.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        flag = intent.getStringExtra("flag");
        idenNo = intent.getStringExtra("idenNo");
        myOrderId = intent.getStringExtra("orderId");
        initChatButton();
        // initMapView must run before initMap, which calls mapView.getMap(). initTitleBar must run
        // before loadOrderDetail, whose callback shows rightTitleView.
        initMapView();
        initMap();
        initTitleBar();
        // Only a flag of "1" or "0" hides the evaluation entry. Null, empty, the literal "null" or
        // any other value, such as "2", leaves the layout's own visibility.
        if (!TextUtils.isEmpty(flag) && !TextUtils.equals("null", flag) && TextUtils.equals("1", flag)) {
            rlEvl.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(flag) && !TextUtils.equals("null", flag) && TextUtils.equals("0", flag)) {
            rlEvl.setVisibility(View.GONE);
        }
        loadOrderDetail();
        // Location starts last; the receiver uses baiduMap, which initMap has already assigned.
        initLocation();
    }

    private void initChatButton(){

        // The preferences reference is kept in a field, and the chat entry is shown only when the
        // helper reports driver–passenger auth enabled in "user_info_car".
        userInfoPreferences = CommonUtils.getSharedPreferences(this, "user_info_car");
        if (chatHelper.isDriverPassengerAuthEnabled(userInfoPreferences)) {
            rlChat.setVisibility(View.VISIBLE);
        } else {
            rlChat.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // Configures the client to fix with GPS and to include the address, so location.getCity()
        // in the receiver has a value. The receiver is registered before start so that no callback
        // is missed, and requestLocation then asks for a fix right away.
        locationClient = new LocationClient(this);
        //通过LocationClientOption设置LocationClient相关参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setPriority(1);
        option.setProdName("CarEasyRentApp");
        // A scan span of 8000 ms makes the receiver run again about every eight seconds until
        // releaseLocation stops the client.
        option.setScanSpan(8000);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        //注册监听函数
        locationClient.registerLocationListener(locationReceiver);
        locationClient.start();
        //开始定位
        locationClient.requestLocation();
    }

    /**
     *  初始化mapView。
     */
    private void initMapView(){
        // Looked up by id rather than through ButterKnife; initMap depends on this field being set
        // first.
        mapView = (MapView) findViewById(R.id.mymapCoverLayout);
    }

    /**
     *  初始化地图。
     */
    private void initMap(){
        baiduMap = mapView.getMap();
        // Zoom 14 is set before any centring, so the later animations to the cached position or a
        // new fix keep this zoom level.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(14);
        baiduMap.setMapStatus(mapStatusUpdate);

        SharedPreferences sp =
                CommonUtils.getSharedPreferences(RentNewOrderCarDetailFinishActivity.this, "user_info_car");
        // Coordinates cached by LocationReceiver on an earlier fix. An empty value or the literal
        // "null" skips the centring and leaves the map at its default centre.
        String mylanStr = sp.getString("mylanStr", "");
        String mylonStr = sp.getString("mylonStr", "");

        if (!TextUtils.isEmpty(mylanStr) && !TextUtils.equals("null", mylanStr)
                && !TextUtils.isEmpty(mylonStr) && !TextUtils.equals("null", mylonStr)) {
            double lat = Double.valueOf(mylanStr);
            double lng = Double.valueOf(mylonStr);
            LatLng l = new LatLng(lat, lng);
            MapStatusUpdate mapStatuUpdatesCenter = MapStatusUpdateFactory.newLatLng(l);
            baiduMap.animateMapStatus(mapStatuUpdatesCenter);
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        // The right button is hidden at first and becomes visible in the detail callback; a click
        // opens the order page with idenNo, myOrderId and the mode "2".
        titleHelper.bindTitleBar(this, getString(R.string.person_usecar_finish));
        rightTitleView = titleHelper.getRightTitleView();
        rightTitleView.setVisibility(View.GONE);
        rightTitleView.setText(getResources().getString(R.string.orderdetails));
        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewVersionRentMyOrderActivity.start(RentNewOrderCarDetailFinishActivity.this, idenNo, myOrderId, "2");
            }
        });
    }

    /**
     * 订单详情
     */
    private void loadOrderDetail() {

        // Posts orderId to the detail endpoint in request mode 0. On "success" it unpacks model,
        // then order, trackList and showFeeDetailEntryMap. A missing key makes toString throw,
        // which the catch below turns into the system error toast.
        HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderId", orderId);
        requestTask.setRequestMode(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> headers) {
                try {
                    String ok = (String) result.get("result");
                    if ("success".equals(ok)) {
                        //线上请求数据
                        Map<String, Object> data = JsonUtils.parseToMap(result.get("model").toString());
                        // Saved before refreshOrderCars runs, because bindCarInfo reads it to
                        // decide whether the submit button shows.
                        enableApplyUserConfirm = (String) data.get("enableTaskEndThenApplyUserConfirmFunction");
                        String strOrder = data.get("order").toString();

                        String strTrackList = data.get("trackList").toString();
                        //解析order中的数据1、orderCarList
                        Map<String, Object> order = JsonUtils.parseToMap(strOrder);
                        // The same order JSON is read twice: as a map for single fields and as
                        // OrderBaseBean for the complaint entry and the complaint screen's
                        // arguments.
                        orderDetails = new Gson().fromJson(strOrder, OrderBaseBean.class);
                        if(orderDetails != null ){
                            // The complaint entry shows only when the global switch is on and the
                            // order type is "OWNCOMPANYCAR"; a null order type throws into the
                            // catch.
                            if(CommonUtils.isComplaintEnabled() &&  orderDetails.getOrderType().equals("OWNCOMPANYCAR")){
                                mComplaintLayout.setVisibility(View.VISIBLE);
                            }else{
                                mComplaintLayout.setVisibility(View.GONE);
                            }
                        }

                        String strOrderCarList = order.get("orderCarList").toString();
                        orderSn = order.get("orderSn").toString();

                        organId = order.get("organId").toString();

                        deploySign = (String) order.get("deploySign");

                        tvSno.setText(orderSn);
                        //判断是否显示费用明细入口  YES NO
                        String showFeeDetailEntryMapStr = (String) data.get("showFeeDetailEntryMap");
                        // This must be set before refreshOrderCars, because bindCarInfo looks up
                        // the bound car's id in this map.
                        showFeeDetailEntryMap = JsonUtils.parseToMap(showFeeDetailEntryMapStr);

                        List<OrderCarBean> orderCarBeans =
                                JsonUtils.fromJson(strOrderCarList, new TypeToken<List<OrderCarBean>>() {
                                });
                        TypeToken<List<TrackListBean>> typeToken = new TypeToken<List<TrackListBean>>() {
                        };
                        trackList = JsonUtils.fromJson(strTrackList, typeToken);
                        // Cleared and refilled in place so the list instance stays the same.
                        orderCarList.clear();
                        orderCarList.addAll(orderCarBeans);
                        refreshOrderCars();
                        rightTitleView.setVisibility(View.VISIBLE);
                        rlAll.setVisibility(View.VISIBLE);
                        // The first track is drawn whichever car is bound first. Each point's
                        // latitude and longitude strings are parsed to doubles, so "31.2" and
                        // "121.5" become LatLng(31.2, 121.5).
                        if (trackList != null && trackList.size() != 0) {
                            List<TrackListBean.GpslistBean> gpslist = trackList.get(0).getGpslist();
                            if (gpslist != null && gpslist.size() != 0) {
                                List<LatLng> mLatLngList = new ArrayList<>();
                                for (int j = 0; j < gpslist.size(); j++) {
                                    mLatLngList.add(new LatLng(Double.parseDouble(gpslist.get(j).getLatitude()), Double.parseDouble(gpslist.get(j).getLongitude())));
                                }
                                drawTrack(mLatLngList);
                            } else {
                                showToast(getString(R.string.no_trace));
                            }
                        } else {
                            showToast(getString(R.string.no_trace));
                        }

                    } else {
                        // On a non-success result the server's message is shown as the toast.
                        showToast(result.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        requestTask.execute(ApiUrls.reqOrderDetailUrl, map);
    }

    /**
     * 刷新订单详情
     */
    private void refreshOrderCars() {
        // Adds each non-null fee string to totalFee, so fees "120.5" and "80" add 200.5, which
        // DecimalUtils formats for display. A non-numeric fee throws NumberFormatException, which
        // the caller's catch handles.
        if (orderCarList != null && orderCarList.size() != 0) {
            for (int i = 0; i < orderCarList.size(); i++) {
                if (orderCarList.get(i) != null && orderCarList.get(i).getOrderCarFee() != null) {
                    totalFee += Double.parseDouble(orderCarList.get(i).getOrderCarFee());
                }
            }
            tvTotalFee.setText(DecimalUtils.formatAmount(totalFee));
            // With a single car there is nothing to switch to, so the all-cars entry is hidden.
            if (orderCarList.size() == 1) {
                tvAllCar.setVisibility(View.GONE);
            } else {
                tvAllCar.setVisibility(View.VISIBLE);
            }
            bindCarInfo(orderCarList.get(0));
        }
    }

    /**
     * Copies one car's fields into the activity's fields, falling back to "" or default values
     * when a field is null. It then writes them into the views and decides the avatar, the submit
     * button and the fee-detail entry. It is called for the first car after loading and for the
     * chosen car in onActivityResult.
     */
    private void bindCarInfo(OrderCarBean orderCarBean) {

        final String UNKNOWN = "";

        //车牌号
        if (orderCarBean != null && orderCarBean.getCarNo() != null) {
            carNo = orderCarBean.getCarNo();
        } else {
            carNo = UNKNOWN;
        }
        //司机手机号不为空
        if (orderCarBean != null && orderCarBean.getDriverUserPhone() != null) {
            driverPhone = orderCarBean.getDriverUserPhone();
        } else {
            driverPhone = UNKNOWN;
        }

        //车辆颜色
        if (orderCarBean != null && orderCarBean.getCarColor() != null) {
            carColor = orderCarBean.getCarColor();
            // The separator dot next to the colour appears only when a colour exists.
            tvDian.setVisibility(View.VISIBLE);
        } else {
            carColor = UNKNOWN;
            tvDian.setVisibility(View.GONE);
        }

        // 车辆型号
        String carBrand = orderCarBean != null && orderCarBean.getCarBrand() != null ? orderCarBean.getCarBrand() : "";
        String carModel = orderCarBean != null && orderCarBean.getCarModel() != null ? orderCarBean.getCarModel() : "";
        // Brand and model are joined with no separator, so "X" and "Y" show as "XY".
        carBrandModel = carBrand + carModel;

        //司机名字
        if (orderCarBean != null && orderCarBean.getDriverUserRealName() != null) {
            driverRealName = orderCarBean.getDriverUserRealName();
        } else {
            driverRealName = UNKNOWN;
        }

        //总里程数
        if (orderCarBean != null && orderCarBean.getTotalMile() != null) {
            totalMile = orderCarBean.getTotalMile();
        } else {
            totalMile = "";
        }

        //单车用车时长
        if (orderCarBean != null && orderCarBean.getHours() != null
                && orderCarBean.getStartTime() != null && orderCarBean.getEndTime() != null) {
            durationText = DateUtils.getDurationText(this, orderCarBean.getStartTime(), orderCarBean.getEndTime());
        } else {
            durationText = 0 + getString(R.string.xiaoshi);
        }
        //费用
        if (orderCarBean != null && orderCarBean.getOrderCarFee() != null) {
            orderCarFee = orderCarBean.getOrderCarFee();
        } else {
            orderCarFee = "";
        }


        //头像不为空
        if (orderCarBean != null && orderCarBean.getDriverUserAvatarUrl() != null) {
            driverAvatarUrl = orderCarBean.getDriverUserAvatarUrl();
        } else {
            driverAvatarUrl = "";
        }
        //供车单位司机分数
        if (orderCarBean != null && orderCarBean.getDriverUserScore() != null) {
            driverScore = orderCarBean.getDriverUserScore();
            // A score of "" or "null" becomes "0.0"; any other value is formatted by DecimalUtils.
            if (TextUtils.isEmpty(driverScore) || "null".equals(driverScore)) {
                driverScore = "0.0";
            } else {
                driverScore = DecimalUtils.formatScore(driverScore);
            }
        } else {
            driverScore = "0.0";
        }
        //单车Id

        if (orderCarBean != null && orderCarBean.getOrderCarId() != null) {
            orderCarId = orderCarBean.getOrderCarId();
        }
        //单车对应的orderId
        if (orderCarBean != null && orderCarBean.getOrderId() != null) {
            carOrderId = orderCarBean.getOrderId();
        }
        //供车单位司机Id
        if (orderCarBean != null && orderCarBean.getDriverUserId() != null) {
            driverUserId = orderCarBean.getDriverUserId();
        }
        if (orderCarBean != null && orderCarBean.getCarId() != null) {
            carId = orderCarBean.getCarId();
        }

        if (orderCarBean != null && orderCarBean.getBillPriceType() != null) {
            billPriceType = orderCarBean.getBillPriceType();
        }

        if (orderCarBean != null && orderCarBean.getDeploySign() != null) {
            orderDeploySign = orderCarBean.getDeploySign();
        }

        // The auth and organisation ids use JsonUtils.isEmpty rather than a null check, so empty
        // values also keep the previous ones.
        if (orderCarBean != null && !JsonUtils.isEmpty(orderCarBean.getDriverAuthId())) {
            driverAuthId = orderCarBean.getDriverAuthId();
        }

        if (orderCarBean != null && !JsonUtils.isEmpty(orderCarBean.getDriverOrganId())) {
            driverOrganId = orderCarBean.getDriverOrganId();
        }

        //界面显示赋值
        driverName.setText(driverRealName);
        driverCarno.setText(carNo);
        driverCartype.setText(carBrandModel);
        tvMile.setText(totalMile);
        tvTime.setText(durationText);
        tvFee.setText(orderCarFee);
        driverStart.setText(driverScore);
        driverCarcolor.setText(carColor);

        // Glide loads the avatar only for a non-empty URL that isn't "null", with the default
        // driver icon as both placeholder and error image; otherwise the icon is set directly.
        if (!TextUtils.isEmpty(driverAvatarUrl) && !"null".equals(driverAvatarUrl)) {

            Glide.with(RentNewOrderCarDetailFinishActivity.this).load(driverAvatarUrl)
                    .placeholder(R.drawable.car_easy_order_driver_ico).error(R.drawable.car_easy_order_driver_ico).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(ivHead);
        } else {
            ivHead.setImageResource(R.drawable.car_easy_order_driver_ico);
        }

        //显示提交异常按钮之后就显示按钮并反馈异常的成功与失败
        if (orderCarBean != null) {
           applyUserConfirmExceptional = orderCarBean.getApplyUserConfirmExceptional();
            // The submit button shows only when the feature is "YES" and this car has no
            // exceptional value yet. The divider appears whenever the button is hidden, so exactly
            // one of the two is visible.
            if (!JsonUtils.isEmpty(enableApplyUserConfirm) && TextUtils.equals(enableApplyUserConfirm, "YES")) {
                if (JsonUtils.isEmpty(applyUserConfirmExceptional)) {
                    submit.setVisibility(View.VISIBLE);
                    divide_eva.setVisibility(View.GONE);
                } else {
                    submit.setVisibility(View.GONE);
                    divide_eva.setVisibility(View.VISIBLE);
                }

            } else {
                submit.setVisibility(View.GONE);
                divide_eva.setVisibility(View.VISIBLE);
            }
        }
        //判断是否显示费用明细入口
        if (orderCarBean != null && showFeeDetailEntryMap != null) {
            // The lookup uses the orderCarId set above. The entry shows only for "YES" with a
            // billing type other than "BUYOUT_PRICE"; "YES" with "BUYOUT_PRICE" hides it. With no
            // map loaded the visibility stays as it was.
            if (showFeeDetailEntryMap.get(orderCarId) != null) {
                String flag = (String) showFeeDetailEntryMap.get(orderCarId);
                if (!JsonUtils.isEmpty(flag) && TextUtils.equals(flag == null ? "" : flag, "YES")) {
                    if (JsonUtils.isEqual(billPriceType, "BUYOUT_PRICE")) {

                        rlFeeDetail.setVisibility(View.GONE);
                    } else {
                        rlFeeDetail.setVisibility(View.VISIBLE);
                    }
                } else {
                    rlFeeDetail.setVisibility(View.GONE);
                }
            } else {
                rlFeeDetail.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 清除所有覆盖物方法
     */
    public void clearMap() {
        // Removes every overlay, markers and polyline alike, so each redraw or empty track starts
        // from a blank map.
        baiduMap.clear();
    }

    /**
     * 在地图上画出线并且 标志起点终点
     *
     * @param mLatLngList 坐标点集合
     */

    private void drawTrack(List<LatLng> mLatLngList) {
        // Callers pass only non-empty lists. The map animates to the first point, then adds the
        // start marker at the first point and the end marker at the last; for a single point both
        // markers share one position.
        clearMap();
        //路径数据为LatLng的集合
        LatLng mStartLatLng = mLatLngList.get(0);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(mStartLatLng);
        baiduMap.animateMapStatus(mapStatusUpdate);
        MarkerOptions markerStartOptions = new MarkerOptions()
                .position(mStartLatLng)
                .icon(startMarkerIcon)
                .zIndex(9)
                .draggable(true);
        markerStartOptions.animateType(MarkerOptions.MarkerAnimateType.drop);
        baiduMap.addOverlay(markerStartOptions);
        // 添加终点marker
        MarkerOptions markerEndOptions = new MarkerOptions()
                .position(mLatLngList.get(mLatLngList.size() - 1))
                .icon(endMarkerIcon)
                .zIndex(9)
                .draggable(true);
        markerEndOptions.animateType(MarkerOptions.MarkerAnimateType.drop);
        baiduMap.addOverlay(markerEndOptions);
        //描点划线
        drawPolyline(mLatLngList);
    }

    private void drawPolyline(List<LatLng> mLatLngList) {
        // The route is drawn 10 pixels wide with the purple trace texture over all points in
        // order, as a solid line.
        BitmapDescriptor mCustomTexture = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_rent_trace_purple);
        PolylineOptions mPolyLineOption = new PolylineOptions().width(10).customTexture(mCustomTexture).points(mLatLngList).dottedLine(false);
        Polyline mPolyLine = (Polyline) baiduMap.addOverlay(mPolyLineOption);
    }

    @Override
    protected void onDestroy() {
        //释放mapview
        mapView.onDestroy();
        super.onDestroy();
        startMarkerIcon.recycle();
        endMarkerIcon.recycle();
        //关闭定位
        releaseLocation();
    }

    /**
     * 关闭定位
     */
    private void releaseLocation() {
        // Runs only for a started client. The listener is unregistered before stop so that no
        // further callback reaches this activity.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.unRegisterLocationListener(locationReceiver);
            locationReceiver = null;
            locationClient.stop();
            locationClient = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.rl_all_car, R.id.rl_fee_detail, R.id.rl_evl, R.id.rl_detail, R.id.submit, R.id.rl_chat, R.id.rl_complaint})
    public void onViewClicked(View view) {
        // One handler dispatches on the clicked view's id for every entry listed in the
        // annotation.
        int i = view.getId();
        if (i == R.id.rl_detail) {
            // Opens the completed-order detail with the order number as "idenNo", the bound car's
            // order id as "applyId" and the status "4".
            Intent intent = new Intent(this, RentNewMyOrderCompleteActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("idenNo", orderSn);
            bundle.putString("applyId", carOrderId);
            bundle.putString("status", "4");
            intent.putExtras(bundle);
            startActivity(intent);

        } else if (i == R.id.rl_all_car) {
            // Copies each car's display fields into a serializable DriverMessageBean; request code
            // 0 is what onActivityResult matches on.
            List<DriverMessageBean> driverMessageBeans = new ArrayList<>();
            if (orderCarList != null && orderCarList.size() != 0) {
                for (int j = 0; j < orderCarList.size(); j++) {
                    DriverMessageBean driverMessageBean = new DriverMessageBean();

                    //车辆颜色
                    driverMessageBean.setCarColor(orderCarList.get(j).getCarColor());
                    //车品牌
                    driverMessageBean.setCarBrand(orderCarList.get(j).getCarBrand());
                    //车型号
                    driverMessageBean.setCarModel(orderCarList.get(j).getCarModel());
                    // 司机头像
                    driverMessageBean.setDriverUserAvatarUrl(orderCarList.get(j).getDriverUserAvatarUrl());
                    //供车单位司机分数
                    driverMessageBean.setDriverUserScore(orderCarList.get(j).getDriverUserScore());
                    //车牌号
                    driverMessageBean.setCarNo(orderCarList.get(j).getCarNo());
                    //司机姓名
                    driverMessageBean.setDriverUserRealName(orderCarList.get(j).getDriverUserRealName());
                    //车辆Id
                    driverMessageBean.setCarId(orderCarList.get(j).getCarId());
                    //订单进行的状态
                    driverMessageBean.setOrderCarStatus(orderCarList.get(j).getOrderCarStatus());
                    //添加
                    driverMessageBeans.add(driverMessageBean);
                }
            }
            Intent intent = new Intent(this, RentNewOrderAllCarActivity.class);
            Bundle bundle = new Bundle();

            //判断订单是否完成结束的
            bundle.putBoolean("isFinished", true);
            bundle.putSerializable("orderCarList", (Serializable) driverMessageBeans);
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);
        } else if (i == R.id.rl_fee_detail) {//费用详情
            // Fee details use the values of the car currently bound, not necessarily the first
            // car.
            NewVersionFeeDetailActivity.start(this, orderDeploySign, orderCarId, organId, carId, billPriceType);
        } else if (i == R.id.rl_evl) {

        } else if (i == R.id.submit) {
            submitConfirm();
        } else if (i == R.id.rl_chat) { //乘车人与司机聊天
            // Chat uses the order-level deploySign and orderSn from the detail response.
            chatHelper.sendOrderGroupRequest(this, deploySign, orderSn);
        } else if (i == R.id.rl_complaint) {//投诉
            // Does nothing until the detail has loaded; pickup and drop-off addresses are passed
            // as null when their DTOs are absent.
            if (orderDetails != null) {
                ActivityNavigator.getInstance().openComplaintSubmit(
                        driverAuthId,
                        driverOrganId,
                        driverRealName,
                        orderDetails.getApplyTime(),
                        orderDetails.getOrderId(),
                        orderDetails.getOrderSn(),
                        orderDetails.getUpOrderAddressDTO() != null ? orderDetails.getUpOrderAddressDTO().getAddress() : null,
                        orderDetails.getDownOrderAddressDTO() != null ? orderDetails.getDownOrderAddressDTO().getAddress() : null
                );
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finds the returned carId in orderCarList, using 0 when nothing matches, then finds the
        // track whose carno equals that car's number. For cars [A, B] and a returned id of B,
        // actualPosition is 1; with trackList [track of B], posSize is 0 and that track is drawn.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            String carIdGet = data.getStringExtra("carId");
            // This defaults to 0 when the result carries no position.
            int position = data.getIntExtra("position", 0);
            int actualPosition = 0;
            int posSize = -1;
            if (orderCarList != null && orderCarList.size() != 0) {
                for (int j = 0; j < orderCarList.size(); j++) {
                    // Cars with an empty carId are skipped; if several cars match, the last match
                    // wins, and the same holds for tracks below.
                    if (!TextUtils.isEmpty(orderCarList.get(j).getCarId())) {
                        if (TextUtils.equals(orderCarList.get(j).getCarId(), carIdGet)) {
                            actualPosition = j;
                        }
                    }
                }
                if (trackList != null && trackList.size() != 0) {
                    for (int i = 0; i < trackList.size(); i++) {
                        if (TextUtils.equals(orderCarList.get(actualPosition).getCarNo(), trackList.get(i).getCarno())) {
                            posSize = i;
                        }
                    }
                }
                // The chosen car is bound before the map changes, so the views update even when no
                // track can be drawn.
                bindCarInfo(orderCarList.get(actualPosition));
                // The map is cleared in every no-track case so that the previous car's route is
                // not left showing.
                if (trackList == null || trackList.size() == 0) {
                    clearMap();
                    showToast(getString(R.string.no_trace));
                } else {
                    if (posSize == -1) {
                        showToast(getString(R.string.no_trace));
                        clearMap();
                    } else {
                        List<TrackListBean.GpslistBean> gpslist = trackList.get(posSize).getGpslist();
                        if (gpslist == null || gpslist.size() == 0) {
                            showToast(getString(R.string.no_trace));
                            clearMap();
                        } else {
                            List<LatLng> mLatLngList = new ArrayList<>();
                            for (int j = 0; j < gpslist.size(); j++) {
                                mLatLngList.add(new LatLng(Double.parseDouble(gpslist.get(j).getLatitude()), Double.parseDouble(gpslist.get(j).getLongitude())));
                            }
                            drawTrack(mLatLngList);
                        }
                    }
                }
            }
        }
    }

    /**
     * 异常投诉提交确认
     */
    private void submitConfirm() {
        // Stops with the location-failure toast while no fix has set latitude.
        if (JsonUtils.isEmpty(latitude) && JsonUtils.isEmpty(latitude)) {
            showToast(R.string.location_fail_msg);
            return;
        }

        HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
        Map<String, String> map = new HashMap<String, String>();
        // Sends the bound car's id with the coordinates of the last fix.
        map.put("orderCarId", orderCarId);
        map.put("longitude", longitude);
        map.put("latitude", latitude);

        requestTask.setRequestMode(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> headers) {
                try {
                    // The server message is shown whatever the result; success hides the button
                    // and shows the divider, and failure shows the button again.
                    String ok = (String) result.get("result");
                    String message = (String) result.get("message");
                    showToast(message);
                    if ("success".equals(ok)) {
                        submit.setVisibility(View.GONE);
                        divide_eva.setVisibility(View.VISIBLE);
                    } else {
                        submit.setVisibility(View.VISIBLE);
                        divide_eva.setVisibility(View.GONE);
                    }
                    // Whatever the result, the matching car is marked "YES" in orderCarList, so
                    // rebinding it later through onActivityResult keeps the submit button hidden.
                    if (orderCarList != null && orderCarList.size() != 0) {
                        for (int j = 0; j < orderCarList.size(); j++) {
                            if (!JsonUtils.isEmpty(orderCarList.get(j).getOrderCarId())) {
                                if (TextUtils.equals(orderCarList.get(j).getOrderCarId(), orderCarId)) {
                                    orderCarList.get(j).setApplyUserConfirmExceptional("YES");
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        requestTask.execute(ApiUrls.confirmEndTaskUrl, map);
    }

    /**
     * 百度地图定位
     */
    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Runs on every fix. Coordinates are kept as text, and "0.0" in either one is treated
            // as no fix.
            if (location == null)
                return;
            double lan = location.getLatitude();
            double lon = location.getLongitude();

            latitude = String.valueOf(lan);
            longitude = String.valueOf(lon);

            // 第一次定位,需要保存城市信息
            if (firstLocation && !latitude.equals("0.0") && !longitude.equals("0.0")) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("city", location.getCity());
                map.put("mylanStr", latitude);
                map.put("mylonStr", longitude);
                CommonUtils.saveSharedPreferences(RentNewOrderCarDetailFinishActivity.this, map, "user_info_car");
                firstLocation = false;
            }
            if (!latitude.equals("0.0") && !longitude.equals("0.0")) {
                locationCount++;
                currentLatLng = new LatLng(lan, lon);
                // The map is centred only on the first counted fix; needCenterMap then stays
                // false, so later fixes every eight seconds update currentLatLng without moving
                // the map.
                if (locationCount == 1 && needCenterMap) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("mylanStr", latitude);
                    map.put("mylonStr", longitude);
                    CommonUtils.saveSharedPreferences(RentNewOrderCarDetailFinishActivity.this, map, "user_info_car");

                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatLng));

                    needCenterMap = false;
                }
            }

        }
    }

    public void clickBottom(View view) {

    }


}
