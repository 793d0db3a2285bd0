/*
 * Shows a finished car order: it fetches the order details from the server, fills the driver, car
 * and fee views from one car of the order, and draws that car's recorded GPS track on a Baidu map
 * with start and end markers. onCreate reads the intent extras and sets up the chat row, map,
 * title bar and popup. It then starts the detail request and a repeating location client. The
 * detail response fills the shared fields (orderCarList, trackList, feeMap, orderEntry and the
 * confirmation flags) that showCarInfo, the click handler and onActivityResult read later, so
 * those paths depend on a successful response. Choosing another car in the all-cars screen returns
 * through onActivityResult, which shows that car's info and redraws its matching track. The
 * location listener keeps the latest coordinates, which the end-confirmation request sends.
 */
package com.obvoto.careasy.order.gw.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.DriverMessageBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderCarBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.TrackListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.OrderGroupHelper;
import com.obvoto.careasy.baselib.siwuperson.myorder.callback.EvaluateCallback;
import com.obvoto.careasy.order.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情(任务已经结束,可以看轨迹)
 */
public class NewOrderCarDetailFinishActivity extends BaseActivity {

////////////////////////////////////地图相关/////////////////////////////////////////////////////////
    /**
     * 地图
     */
    private MapView mapView;

    /**
     * 百度地图控制器
     */
    private BaiduMap baiduMap;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 订单详情
     */
    private TextView orderDetailsButton;
    /**
     * 行程开始图标
     */
    private BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_qi_normal);
    /**
     * 行程结束图标
     */
    private BitmapDescriptor endIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_zhong_normal);

    /**
     * The annotated view fields are bound by ButterKnife.bind in onCreate and stay null until that
     * call runs, so nothing may touch them earlier.
     */
    @BindView(2131427841)
    TextView driverName;
    @BindView(2131427837)
    TextView driverCarno;
    @BindView(2131427838)
    TextView driverCartype;
    @BindView(2131427844)
    TextView driverStart;
    @BindView(2131429699)
    TextView tvSno;
    /**
     * Order id from the "orderId" extra; it is the key of the detail request and is passed on to
     * the evaluation screen.
     */
    private String orderId;

    @BindView(2131429599)
    TextView tvMile;
    @BindView(2131429733)
    TextView tvTime;
    @BindView(2131429536)
    TextView tvFee;
    @BindView(2131427836)
    TextView driverCarcolor;
    @BindView(R.id.iv_head)
    ImageView ivHead;

    @BindView(R.id.evluateStarTextView)
    TextView evaluateStarTextView;

    @BindView(2131429741)
    TextView tvTotalFee;

    /**
     * Order-level values taken from the detail response; until it arrives they keep these empty
     * defaults, which is what EvaluateActivity would receive if opened that early.
     */
    private String orderSn = "";
    private String organId = "";
    /**
     * Driver and car fields of the car currently shown; showCarInfo overwrites each one, falling
     * back to "" (or "0.0" for the score) when the bean value is null.
     */
    private String driverAvatarUrl = "";
    private String driverRealName = "";
    private String driverScore = "0.0";
    private String carNo = "";
    private String driverPhone = "";

    private String carBrandModel = "";
    private String carColor = "";

    /**
     * Fee of the shown car as the raw string from the bean; tvFee displays it unformatted.
     */
    private String orderCarFee = "0";

    /**
     * Sum of the orderCarFee of all cars, added up in updateCarList and shown formatted in
     * tvTotalFee.
     */
    private Double totalFee = 0.0;
    private String totalMile = "0";
    private String duration = "";

    /**
     * Cars of the order in server order; element 0 is shown first, and the all-cars screen returns
     * an index into this same list.
     */
    private List<OrderCarBean> orderCarList = new ArrayList<>();

    /**
     * GPS tracks of the order; each entry is matched to a car by comparing its carno with the
     * car's carNo.
     */
    private List<TrackListBean> trackList = new ArrayList<>();
    /**
     * Values copied from the intent extras; flag "2" makes openOrderDetail open the self-drive
     * detail screen, and the others are forwarded to the detail screens.
     */
    private String flag, flowstatus, applyType, idenNo;
    private int role;
    private String phone;

    /**
     * Ids of the shown car. showCarInfo replaces them only when the bean's value is non-null, so a
     * null value keeps the previous car's id. orderCarId keys feeMap and is sent by both submit
     * requests.
     */
    private String orderCarId = "";
    private String driverUserId = "";

    @BindView(R.id.rl_all_car)
    RelativeLayout tvAllCar;

    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    @BindView(R.id.rl_evl)
    RelativeLayout rlEvl;

    @BindView(R.id.rl_fee_detail)
    RelativeLayout rlFeeDetail;
    @BindView(R.id.submit)
    BigButton submit;
    @BindView(R.id.rl_chat)
    RelativeLayout rlChat;
    @BindView(R.id.divide_eva)
    View divide_eva;
    /**
     * deploySign and orderEntry come from the order map of the response. orderEntry decides the
     * fee row, the fee screen and whether evaluation is offered.
     */
    private String deploySign;
    private String orderEntry;
    /**
     * Holds the same "orderId" extra as orderId; the popup, detail screens and submit requests use
     * this copy.
     */
    private String detailOrderId;
    private LatLng currentLatLng;
    /**
     * Latest location fix as text; null until the first fix arrives, and submitEndConfirm refuses
     * to send while latitudeText is empty.
     */
    private String latitudeText, longitudeText;

    private LocationClient locationClient = null;
    private LocationUpdateListener locationListener = new LocationUpdateListener();
    /**
     * First fix of any value is saved to preferences once, including the city.
     */
    private boolean firstLocationPending = true;
    /**
     * Counts fixes whose coordinates are not "0.0"; only the first such fix recenters the map.
     */
    private int locationCount = 0;
    private boolean firstCenterPending = true;
    private SharedPreferences preferences;
    private String orderType = "";
    /**
     * Confirmation switches from the response model; showCarInfo combines them with the car's
     * applyUserConfirmExceptional to decide whether the submit button is shown.
     */
    private String needUserConfirm;
    private String openApplicantConfirmEnd;
    private String applyUserConfirmExceptional;
    /**
     * True selects submitEndConfirm, false selects submitTravelEnd when the submit button is
     * pressed.
     */
    private boolean isConfirmEnd;
    /**
     * Same "deploySign" value as deploySign, passed to the non-online fee detail screen.
     */
    private String feeDeploySign = "";
    private String carId = "";
    private String billPriceType = "";

    private OrderGroupHelper chatHelper;
    /**
     * Parsed "showFeeDetailEntryMap": orderCarId mapped to a value where "YES" allows the fee row;
     * null until the response is parsed.
     */
    private Map<String, Object> feeMap;

    private ImageView moreButton;
    private PopupWindow popupWindow;
    @BindView(R.id.tv_dian)
    TextView tvDian;

    /**
     * chatHelper is built here rather than in onCreate because initPreferences uses it right after
     * the views are bound.
     */
    public NewOrderCarDetailFinishActivity() {
        this.chatHelper = new OrderGroupHelper();
    }

    /**
     * 打开订单详情(已经结束可以看轨迹的)
     *
     * @param context
     * @param orderId
     * @param flag
     */
    public static void start(Context context, String idenNo, String orderId, String flag, String flowstatus, String applyType, String phone, int role) {
        // Packs the arguments under the keys onCreate reads back, so any key renamed here must be
        // renamed there as well.
        Intent starter = new Intent(context, NewOrderCarDetailFinishActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("flag", flag);
        bundle.putInt("role", role);
        bundle.putString("phone", phone);
        bundle.putString("flowstatus", flowstatus);
        bundle.putString("applyType", applyType);
        bundle.putString("idenNo", idenNo);
        bundle.putString("orderId", orderId);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order of calls matters: bind before initPreferences, because rlChat is needed.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_car_easy_gongwu_car_location);
        // Binds the annotated fields to the views of the layout set just above.
        ButterKnife.bind(NewOrderCarDetailFinishActivity.this);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            orderId = bundle.getString("orderId");
            flag = bundle.getString("flag");
            role = bundle.getInt("role");
            phone = bundle.getString("phone");
            flowstatus = bundle.getString("flowstatus");
            applyType = bundle.getString("applyType");
            idenNo = bundle.getString("idenNo");
            // Reads the "orderId" extra a second time, into detailOrderId.
            detailOrderId = bundle.getString("orderId");
        }
        // initViews must run before initMapStatus (mapView), and initTitleBar before
        // loadOrderDetail, because the response toggles orderDetailsButton and moreButton;
        // initLocation comes last since its listener recenters baiduMap.
        initPreferences();
        initViews();
        initMapStatus();
        initTitleBar();
        loadOrderDetail();
        initLocation();
    }

    /**
     * Shows the chat row only when chatHelper reports driver-passenger chat enabled in the
     * "user_info_car" preferences; otherwise it is removed from layout with GONE.
     */
    private void initPreferences() {
        preferences = CommonUtils.getPreferences(this, "user_info_car");
        boolean chatEnabled = chatHelper.isDriverPassengerAuthEnabled(preferences);
        if (chatEnabled) {
            rlChat.setVisibility(View.VISIBLE);
        } else {
            rlChat.setVisibility(View.GONE);
        }
    }

    private void initLocation() {
        //实例化定位服务，LocationClient类必须在主线程中声明
        locationClient = new LocationClient(this);
        // Requests GPS-enabled fixes with addresses in bd09ll coordinates, the type the Baidu map
        // uses, so fixes need no conversion before drawing.
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setOpenGps(true); //打开gps
        locationOption.setCoorType("bd09ll"); //设置坐标类型
        locationOption.setPriority(1);
        locationOption.setProdName("CarEasyRentApp");
        // A scan span of 1000 * 8 = 8000 ms makes the client deliver a fix about every 8 seconds
        // until stopLocation runs.
        locationOption.setScanSpan(1000 * 8);
        locationOption.setIsNeedAddress(true);

        locationClient.setLocOption(locationOption);
        //注册定位监听接口
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
        // Asks for a fix right away instead of waiting for the first scan interval.
        locationClient.requestLocation();
    }


    private void initViews() {
        //地图相关
        mapView = (MapView) findViewById(R.id.mymapCoverLayout);
        // Default button text; showCarInfo later sets the text matching the confirmation mode and
        // decides visibility.
        submit.setText(getString(R.string.submit_travel_end));
    }

    /**
     * Sets zoom 14 (district level per the scale below) and, when the preferences hold a saved
     * position, centers there until a track or a fresh fix moves the map.
     */
    private void initMapStatus() {
        baiduMap = mapView.getMap();
        //zoom缩放级别:范围（3-19）;3：世界地图；4-6:国家地图；7-9:省；10-12:市；13-15:区；16-18:街道
        MapStatusUpdate mapstatusUpdate = MapStatusUpdateFactory.zoomTo(14);
        baiduMap.setMapStatus(mapstatusUpdate);
        SharedPreferences sharedPreferences = CommonUtils.getPreferences(this, "user_info_car");
        String lat = sharedPreferences.getString("mylanStr", "");
        String lon = sharedPreferences.getString("mylonStr", "");
        // The listener saves coordinates with String.valueOf, and a missing or literal "null"
        // value means no usable position, so the map keeps its default center.
        if (TextUtils.isEmpty(lat) || TextUtils.equals("null", lat) || TextUtils.isEmpty(lon) || TextUtils.equals("null", lon)) {
            return;
        }
        double currentLat = Double.valueOf(lat);
        double currentLon = Double.valueOf(lon);

        LatLng cenpt = new LatLng(currentLat, currentLon);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(cenpt));
    }

    /**
     * Title bar with two right-side controls; orderDetailsButton starts hidden, and the detail
     * response shows exactly one of it and moreButton.
     */
    private void initTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.person_usecar_finish));
        /**总标题*/
        titleView = titleHelper.getTitleView();
        /**订单详情*/
        orderDetailsButton = titleHelper.getRightTitleView();
        orderDetailsButton.setVisibility(View.GONE);
        orderDetailsButton.setText(getResources().getString(R.string.orderdetails));
        orderDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOrderDetail();
            }
        });

        /**更多按钮*/
        moreButton = titleHelper.getRightImageView();
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePopupWindow();
            }
        });
        moreButton.setImageResource(R.drawable.car_easy_nav_more_black);

        // The popup must exist before moreButton can be tapped, since togglePopupWindow does
        // nothing when popupWindow is null.
        initPopupWindow();
    }

    /**
     * 弹窗
     */
    private void initPopupWindow() {
        // Builds the "more" popup with a note entry and an order-detail entry; it is focusable,
        // and the ColorDrawable background together with outside-touchable lets a tap outside
        // dismiss it.
        LayoutInflater mLayoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupWindowView = mLayoutInflater.inflate(R.layout.order_car_easy_order_detail_pop, null);
        popupWindow = new PopupWindow(popupWindowView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        LinearLayout ll_note = (LinearLayout) popupWindowView.findViewById(R.id.ll_note);
        /**订单详情*/
        LinearLayout ll_order_detail = (LinearLayout) popupWindowView.findViewById(R.id.ll_order_detail);
        /**主窗口*/
        LinearLayout ll_Main = (LinearLayout) popupWindowView.findViewById(R.id.ll_main);
        // Rounded, stroked white background, with dp sizes converted to pixels for the screen
        // density.
        ll_Main.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.white),
                DensityUtils.dip2px(getApplicationContext(), 2),
                DensityUtils.dip2px(getApplicationContext(), 1),
                getResources().getColor(R.color.bg)));

        //点击popwindow除按钮以外街道
        ll_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });


        //添加记录
        ll_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the trip note screen for this order, then closes the popup so it is not
                // left open behind the new screen.
                AddTravelNoteActivity.start(NewOrderCarDetailFinishActivity.this,detailOrderId);

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        //订单详情
        ll_order_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOrderDetail();

                //关闭弹出窗
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 切换上弹窗状态
     */
    private void togglePopupWindow() {
        // Shows the popup below moreButton at a width of 120 dp, or hides it if it is already
        // showing.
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
     * 打开订单详情
     */
    private void openOrderDetail() {
        // Flag "2" opens the self-drive order detail; any other flag, null included, opens the
        // general order screen, which also gets orderEntry and so receives null until the detail
        // response has been parsed.
        if (!JsonUtils.isEmpty(flag) && TextUtils.equals(flag, "2")) {
            SelfDriverOrderDetailActivity.start(this, idenNo, detailOrderId, "2", applyType);
        } else {
            NewVersionMyOrderActivity.launch(this, idenNo, detailOrderId, "2", flowstatus, applyType, "", 1, false, orderEntry);

        }
    }

    /**
     * Fetches the order detail. On a "success" result it parses the model, stores the order
     * fields, shows the first car, draws the first track and may open evaluation; otherwise it
     * toasts the server message.
     */
    private void loadOrderDetail() {
        HttpRequestTask2 httpTask = new HttpRequestTask2(this, null);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        httpTask.setDialogMode(0);
        httpTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> headers) {
                try {
                    String result = (String) map.get("result");
                    if ("success".equals(result)) {
                        // A missing key makes toString fail on null; the catch below turns any
                        // such failure into a system error toast.
                        Map<String, Object> model = JsonUtils.jsonToMap(map.get("model").toString());
                        openApplicantConfirmEnd = (String) model.get("isOpenAppApplicantConfirmOrderCarEnd");
                        needUserConfirm = (String) model.get("isNeedApplyUserConfirmOrderCar");
                        String orderString = model.get("order").toString();
                        String trackString = model.get("trackList").toString();
                        Map<String, Object> orderMap = JsonUtils.jsonToMap(orderString);
                        String orderCarJson = orderMap.get("orderCarList").toString();
                        deploySign = (String) orderMap.get("deploySign");
                        orderEntry = (String) orderMap.get("orderEntry");
                        orderSn = orderMap.get("orderSn").toString();
                        organId = orderMap.get("organId").toString();
                        feeDeploySign = (String) orderMap.get("deploySign");
                        orderType = (String) orderMap.get("orderType");
                        tvSno.setText(orderSn);
                        //用车费用是否显示(key为orderCarId)
                        String showFeeDetailMap = (String) model.get("showFeeDetailEntryMap");
                        feeMap = JsonUtils.jsonToMap(showFeeDetailMap);
                        List<OrderCarBean> orderCars = JsonUtils.fromJson(orderCarJson, new TypeToken<List<OrderCarBean>>() {});
                        List<TrackListBean> tracks = JsonUtils.fromJson(trackString, new TypeToken<List<TrackListBean>>() {});

                        // Fields such as feeMap, orderEntry, orderType and the confirmation flags
                        // must be set before updateCarList, because showCarInfo reads them to
                        // choose the submit and fee rows.
                        trackList = tracks;
                        orderCarList.clear();
                        if (null != orderCars) {
                            orderCarList.addAll(orderCars);
                        }
                        NewOrderCarDetailFinishActivity.this.updateCarList();
                        String addTripRemarkAccess = (String) model.get("addTripRemarkAccess");
                        // With trip-note access the more button (note plus detail) replaces the
                        // plain detail button; otherwise only the detail button is shown.
                        if (JsonUtils.isEqual(addTripRemarkAccess, "YES")) {
                            orderDetailsButton.setVisibility(View.GONE);
                            moreButton.setVisibility(View.VISIBLE);
                        } else {
                            orderDetailsButton.setVisibility(View.VISIBLE);
                            moreButton.setVisibility(View.GONE);
                        }
                        // The whole detail area is only made visible after a successful response.
                        rlAll.setVisibility(View.VISIBLE);
                        if (trackList == null || trackList.size() == 0) {
                            showToast(getString(R.string.no_trace));
                        } else {
                            // The initial drawing always uses the first track, without matching it
                            // against the shown car's number.
                            TrackListBean trackListBean = trackList.get(0);
                            List<TrackListBean.GpslistBean> gpslist = trackListBean.getGpslist();
                            // An empty GPS list still opens the evaluation flow, then returns
                            // early, so the evaluation block below is not run a second time.
                            if (gpslist == null || gpslist.size() == 0) {
                                showToast(getString(R.string.no_trace));
                                if (JsonUtils.isEqual(orderEntry, "LOGISTIC_SELF_DRIVER_ORGAN") ||
                                        JsonUtils.isEqual(orderEntry, "LOGISTIC_SELF_DRIVER_PERSON")) {
                                    rlEvl.setVisibility(View.GONE);
                                } else {
                                    rlEvl.setVisibility(View.VISIBLE);
                                    // Opens the evaluation screen; the callback sets the label to
                                    // the evaluated or not-evaluated text depending on the result.
                                    EvaluateActivity.start(NewOrderCarDetailFinishActivity.this, new EvaluateCallback() {
                                        @Override
                                        public void onEvaluateResult(boolean evaluated) {
                                            if (evaluated) {
                                                evaluateStarTextView.setText(getString(R.string.evlthissever1));
                                            } else {
                                                evaluateStarTextView.setText(getString(R.string.evlthissever));
                                            }
                                        }
                                    }, orderCarId, orderSn, orderId, driverUserId, driverRealName, driverScore, driverPhone,
                                            carNo, organId,orderEntry);
                                }
                                return;
                            }

                            List<LatLng> latlngs = new ArrayList<LatLng>();
                            for (int i = 0; i < gpslist.size(); i++) {
                                // Coordinates arrive as strings; a value that does not parse as a
                                // double throws, which the outer catch reports as a system error.
                                LatLng latLng = new LatLng(Double.parseDouble(gpslist.get(i).getLatitude()), Double.parseDouble(gpslist.get(i).getLongitude()));
                                latlngs.add(latLng);
                            }
                            drawTrack(latlngs);
                        }

                        // Reached after drawing a track or when there is no track at all;
                        // self-drive logistics entries hide the evaluation row, and every other
                        // entry opens evaluation at once.
                        if (JsonUtils.isEqual(orderEntry, "LOGISTIC_SELF_DRIVER_ORGAN") ||
                                JsonUtils.isEqual(orderEntry, "LOGISTIC_SELF_DRIVER_PERSON")) {
                            rlEvl.setVisibility(View.GONE);
                        } else {
                            rlEvl.setVisibility(View.VISIBLE);
                            EvaluateActivity.start(NewOrderCarDetailFinishActivity.this, new EvaluateCallback() {
                                @Override
                                public void onEvaluateResult(boolean evaluated) {
                                    if (evaluated) {
                                        evaluateStarTextView.setText(getString(R.string.evlthissever1));
                                    } else {
                                        evaluateStarTextView.setText(getString(R.string.evlthissever));
                                    }
                                }
                            }, orderCarId, orderSn, orderId, driverUserId, driverRealName, driverScore, driverPhone,
                                    carNo, organId, orderEntry);
                        }


                    } else {
                        showToast(map.get("message").toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });

        httpTask.execute(ApiUrls.orderDetailUrl, params);
    }

    /**
     * Adds up the fees of every car, skipping null beans and null fees, e.g. "12.5" and "30" give
     * 42.5, which DecimalUtils formats for tvTotalFee. It then shows the first car.
     */
    private void updateCarList() {
        if (orderCarList == null || orderCarList.size() == 0) {
            return;
        }
        for (int i = 0; i < orderCarList.size(); i++) {
            if (orderCarList.get(i) != null && orderCarList.get(i).getOrderCarFee() != null) {
                totalFee += Double.parseDouble(orderCarList.get(i).getOrderCarFee());
            }
        }
        tvTotalFee.setText(DecimalUtils.format(totalFee));

        // The "all cars" row is only useful when the order has more than one car.
        if (orderCarList.size() == 1) {
            tvAllCar.setVisibility(View.GONE);
        } else {
            tvAllCar.setVisibility(View.VISIBLE);
        }

        OrderCarBean orderCarBean = orderCarList.get(0);

        showCarInfo(orderCarBean);
    }

    /**
     * Copies the bean's fields into the shared fields and views, substituting defaults for nulls.
     * It then decides the submit button mode and the fee row visibility. A null bean gives empty
     * text and leaves the submit and fee rows as they were.
     */
    private void showCarInfo(OrderCarBean orderCarBean) {
        if (orderCarBean != null && orderCarBean.getCarNo() != null) {
            carNo = orderCarBean.getCarNo();
        } else {
            carNo = "";
        }

        if (orderCarBean != null && orderCarBean.getDriverUserPhone() != null) {
            driverPhone = orderCarBean.getDriverUserPhone();
        } else {
            driverPhone = "";
        }

        if (orderCarBean != null && orderCarBean.getCarColor() != null) {
            carColor = orderCarBean.getCarColor();
            // The separator view is shown only when a colour is known.
            tvDian.setVisibility(View.VISIBLE);
        } else {
            carColor = "";
            tvDian.setVisibility(View.GONE);
        }

        String carBrand = "";
        if (orderCarBean != null && orderCarBean.getCarBrand() != null) {
            carBrand = orderCarBean.getCarBrand();
        } else {
            carBrand = "";
        }

        String carModel = "";
        if (orderCarBean != null && orderCarBean.getCarModel() != null) {
            carModel = orderCarBean.getCarModel();
        } else {
            carModel = "";
        }

        // Brand and model are joined directly, with no separator, for the car type label.
        carBrandModel = carBrand + carModel;


        if (orderCarBean != null && orderCarBean.getDriverUserRealName() != null) {
            driverRealName = orderCarBean.getDriverUserRealName();
        } else {
            driverRealName = "";
        }

        if (orderCarBean != null && orderCarBean.getTotalMile() != null) {
            totalMile = orderCarBean.getTotalMile();
        } else {
            totalMile = "";
        }

        // The duration needs hours, start and end all present; otherwise it shows "0" followed by
        // the localized hours unit.
        if (orderCarBean != null && orderCarBean.getHours() != null
                && orderCarBean.getStartTime() != null && orderCarBean.getEndTime() != null) {
            duration = DateUtils.getDuration(this, orderCarBean.getStartTime(), orderCarBean.getEndTime());
        } else {
            duration = "0" + getString(R.string.xiaoshi);
        }


        if (orderCarBean != null && orderCarBean.getOrderCarFee() != null) {
            orderCarFee = orderCarBean.getOrderCarFee();
        } else {
            orderCarFee = "";
        }

        if (orderCarBean != null && orderCarBean.getDriverUserAvatarUrl() != null) {
            driverAvatarUrl = orderCarBean.getDriverUserAvatarUrl();
        } else {
            driverAvatarUrl = "";
        }

        if (orderCarBean != null && orderCarBean.getDriverUserScore() != null) {
            driverScore = orderCarBean.getDriverUserScore();
            // A score that is blank or the literal "null" shows as "0.0"; any other value is
            // formatted by DecimalUtils.formatScore.
            if (TextUtils.isEmpty(driverScore) || "null".equals(driverScore)) {
                driverScore = "0.0";
            } else {
                driverScore = DecimalUtils.formatScore(driverScore);
            }
        } else {
            driverScore = "0.0";
        }
        if (orderCarBean != null && orderCarBean.getOrderCarId() != null) {
            orderCarId = orderCarBean.getOrderCarId();
        }
        if (orderCarBean != null && orderCarBean.getCarId() != null) {
            carId = orderCarBean.getCarId();
        }
        if (orderCarBean != null && orderCarBean.getDriverUserId() != null) {
            driverUserId = orderCarBean.getDriverUserId();
        }

        if (orderCarBean != null && orderCarBean.getBillPriceType() != null) {
            billPriceType = orderCarBean.getBillPriceType();
        }

        driverName.setText(driverRealName);
        driverCarno.setText(carNo);

        driverCartype.setText(carBrandModel);

        tvMile.setText(totalMile);

        tvTime.setText(duration);

        tvFee.setText(orderCarFee);


        driverStart.setText(driverScore);
        driverCarcolor.setText(carColor);
        // The default driver icon is shown while loading, on error and when there is no URL.
        if (!TextUtils.isEmpty(driverAvatarUrl) && !"null".equals(driverAvatarUrl)) {
            //头像
            Glide.with(this)
                    .load(driverAvatarUrl)
                    .placeholder(R.drawable.car_easy_order_driver_ico)
                    .error(R.drawable.car_easy_order_driver_ico)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(ivHead);
        } else {
            // No usable avatar URL, so the default driver icon is set directly without a Glide
            // request.
            ivHead.setImageResource(R.drawable.car_easy_order_driver_ico);
        }


        // Case one: applicant end-confirmation is on ("YES"); a car with no
        // applyUserConfirmExceptional value yet shows the submit button in end-confirm mode. Case
        // two: applies only when case one does not, and the order type is not OWNCOMPANYCAR with
        // user confirmation "YES"; it shows the travel-end mode. Any other case hides the button.
        // divide_eva is shown exactly when submit is hidden.
        if (orderCarBean != null) {
            applyUserConfirmExceptional = orderCarBean.getApplyUserConfirmExceptional();
            if (!JsonUtils.isEmpty(openApplicantConfirmEnd) && TextUtils.equals(openApplicantConfirmEnd, "YES")) {   //结束行程
                if (JsonUtils.isEmpty(applyUserConfirmExceptional)) {
                    isConfirmEnd = true;
                    submit.setText(getString(R.string.submit_end));
                    submit.setVisibility(View.VISIBLE);
                    divide_eva.setVisibility(View.GONE);
                } else {
                    submit.setVisibility(View.GONE);
                    divide_eva.setVisibility(View.VISIBLE);
                }
            } else if (!JsonUtils.isEmpty(orderType) && !TextUtils.equals(orderType, "OWNCOMPANYCAR") &&
                    !JsonUtils.isEmpty(needUserConfirm) && TextUtils.equals(needUserConfirm, "YES")) {
                if (JsonUtils.isEmpty(applyUserConfirmExceptional)) {
                    isConfirmEnd = false;
                    submit.setText(getString(R.string.submit_travel_end));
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
        //隐藏/显示费用
        if (JsonUtils.isEqual(orderEntry, "ONLINECAR")) {
            rlFeeDetail.setVisibility(View.VISIBLE);
        } else {
            if (orderCarBean != null && feeMap != null) {
                if(feeMap.get(orderCarId)!=null){
                    String showFeeDetailMap = (String) feeMap.get(orderCarId);
                    if (!JsonUtils.isEmpty(showFeeDetailMap) && TextUtils.equals(showFeeDetailMap, "YES")) {
                        if(JsonUtils.isEqual(billPriceType, "BUYOUT_PRICE")){//隐藏费用
                            rlFeeDetail.setVisibility(View.GONE);
                        }else{
                            rlFeeDetail.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rlFeeDetail.setVisibility(View.GONE);
                    }
                }else{
                    rlFeeDetail.setVisibility(View.GONE);
                }

            }
        }

    }


    /**
     * Removes every overlay (markers and polylines) so a new track does not draw over the previous
     * one.
     */
    public void clearMap() {
        baiduMap.clear();
    }

    /**
     * Needs a non-empty point list, since it reads the first and last elements. It centers on the
     * first point and marks it as start and the last as end; a one-point list puts both markers on
     * the same spot.
     */
    private void drawTrack(List<LatLng> latlng) {
        clearMap();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latlng.get(0)));
        MarkerOptions option = new MarkerOptions().position(latlng.get(0)).icon(startIcon).zIndex(9).draggable(true);
        //动画（可选）
        option.animateType(MarkerOptions.MarkerAnimateType.drop);
        baiduMap.addOverlay(option);

        MarkerOptions option2 = new MarkerOptions().position(latlng.get(latlng.size() - 1)).icon(endIcon).zIndex(9).draggable(true);
        //动画（可选）
        option2.animateType(MarkerOptions.MarkerAnimateType.drop);
        baiduMap.addOverlay(option2);

        drawPolyline(latlng);
    }

    /**
     * 绘制历史轨迹
     *
     * @param points
     */
    private void drawPolyline(List<LatLng> points) {
        // Draws the points as one solid 10-pixel line textured with the purple trace image, above
        // nothing else since the markers use zIndex 9.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_rent_trace_purple);
        //设置折线的属性
        PolylineOptions mOverlayOptions = new PolylineOptions()
                .width(10)
                .customTexture(bitmapDescriptor)
                .points(points)
                .dottedLine(false);

        // 创建多段线对象
        Polyline mColorfulPolyline = (Polyline) baiduMap.addOverlay(mOverlayOptions);
    }

    @Override
    protected void onDestroy() {
        // The Baidu MapView must be destroyed with the activity to release map resources; the
        // marker bitmaps and the location client are released after it.
        mapView.onDestroy();
        super.onDestroy();
        startIcon.recycle();
        endIcon.recycle();
        stopLocation();
    }

    /**
     * Unregisters the listener and stops the client only while it is running; both references are
     * then cleared.
     */
    private void stopLocation() {
        if (null != locationClient && locationClient.isStarted()) {
            locationClient.unRegisterLocationListener(locationListener);
            locationListener = null;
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

    /**
     * One handler for the bound rows and the submit button, dispatched on the clicked view id.
     */
    @OnClick({R.id.rl_all_car, R.id.rl_fee_detail, R.id.rl_evl, R.id.submit, R.id.rl_chat})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.rl_all_car) {

            // Copies each car's display fields into DriverMessageBeans in list order, so the
            // position returned by the all-cars screen indexes orderCarList directly.
            List<DriverMessageBean> list = new ArrayList<>();

            if (orderCarList != null && orderCarList.size() != 0) {
                for (int m = 0; m < orderCarList.size(); m++) {
                    DriverMessageBean bean = new DriverMessageBean();
                    bean.setCarColor(orderCarList.get(m).getCarColor());
                    bean.setCarBrand(orderCarList.get(m).getCarBrand());
                    bean.setCarModel(orderCarList.get(m).getCarModel());
                    bean.setDriverUserAvatarUrl(orderCarList.get(m).getDriverUserAvatarUrl());
                    bean.setDriverUserScore(orderCarList.get(m).getDriverUserScore());
                    bean.setCarNo(orderCarList.get(m).getCarNo());
                    bean.setDriverUserRealName(orderCarList.get(m).getDriverUserRealName());
                    bean.setCarId(orderCarList.get(m).getCarId());
                    bean.setOrderCarStatus(orderCarList.get(m).getOrderCarStatus());
                    list.add(bean);
                }
            }


            Intent intent = new Intent(NewOrderCarDetailFinishActivity.this, NewOrderAllCarActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("orderCarList", (Serializable) list);
            bundle.putBoolean("isFinished", true);
            intent.putExtras(bundle);
            // Request code 0 is the value onActivityResult checks for to switch the shown car.
            startActivityForResult(intent, 0);
        } else if (i == R.id.rl_fee_detail) {
            // Online car orders open the online fee screen by order id; others open the fee detail
            // for the shown car.
            if (JsonUtils.isEqual(orderEntry, "ONLINECAR")) {
                ActivityNavigator.getInstance().openOnlineFeeDetail(this, detailOrderId);
            } else {
                NewVersionFeeDetailActivity.start(NewOrderCarDetailFinishActivity.this, feeDeploySign, orderCarId, organId, carId, billPriceType);
            }

        } else if (i == R.id.rl_evl) {//评价
            // Same evaluation rule as after loading: self-drive logistics entries hide the row,
            // others open EvaluateActivity with the shown car's driver fields.
            if (JsonUtils.isEqual(orderEntry, "LOGISTIC_SELF_DRIVER_ORGAN") ||
                    JsonUtils.isEqual(orderEntry, "LOGISTIC_SELF_DRIVER_PERSON")) {
                rlEvl.setVisibility(View.GONE);
            } else {
                rlEvl.setVisibility(View.VISIBLE);
                EvaluateActivity.start(NewOrderCarDetailFinishActivity.this, new EvaluateCallback() {
                    @Override
                    public void onEvaluateResult(boolean evaluated) {
                        if (evaluated) {
                            evaluateStarTextView.setText(getString(R.string.evlthissever1));
                        } else {
                            evaluateStarTextView.setText(getString(R.string.evlthissever));
                        }
                    }
                }, orderCarId, orderSn, orderId, driverUserId, driverRealName, driverScore, driverPhone, carNo, organId, orderEntry);
            }

        } else if (i == R.id.submit) {
            // isConfirmEnd was set by showCarInfo for the shown car, so the button sends the
            // request matching its label.
            if (isConfirmEnd) {
                submitEndConfirm();
            } else {
                submitTravelEnd();
            }
        } else if (i == R.id.rl_chat) {
            // Asks chatHelper to open the order group chat for this order's deploy sign and
            // number.
            chatHelper.sendOrderGroupRequest(this, deploySign, orderSn);
        }
    }

    /**
     * 申请人确认结束行程
     */
    private void submitEndConfirm() {
        if (JsonUtils.isEmpty(latitudeText) && JsonUtils.isEmpty(latitudeText)) {
            showToast(R.string.location_fail_msg);
            return;
        }
        HttpRequestTask2 httpTask = new HttpRequestTask2(this, null);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", detailOrderId);
        params.put("orderCarId", orderCarId);
        params.put("longitude", longitudeText);//经度
        params.put("latitude", latitudeText);//纬度


        httpTask.setDialogMode(0);
        httpTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> headers) {
                try {
                    String result = (String) map.get("result");
                    String message = (String) map.get("message");
                    // The server message is shown whether or not the request succeeded.
                    showToast(message);
                    // Success hides the button and shows the divider; failure leaves the button
                    // visible so the user can retry.
                    if ("success".equals(result)) {
                        submit.setVisibility(View.GONE);
                        divide_eva.setVisibility(View.VISIBLE);
                    } else {
                        submit.setVisibility(View.VISIBLE);
                        divide_eva.setVisibility(View.GONE);
                    }
                    // After success the matching car is marked "YES" locally, so that showCarInfo
                    // later hides the button for it when the car is chosen again from the all-cars
                    // screen.
                    if (!"success".equals(result) || orderCarList == null || orderCarList.size() == 0) {
                        return;
                    }
                    for (int i = 0; i < orderCarList.size(); i++) {
                        if (!JsonUtils.isEmpty(orderCarList.get(i).getOrderCarId()) &&
                                TextUtils.equals(orderCarList.get(i).getOrderCarId(), orderCarId)) {
                            orderCarList.get(i).setApplyUserConfirmExceptional("YES");
                            return;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });

        httpTask.execute(ApiUrls.confirmFromApplicantAfterEndUrl, params);

    }

    /**
     * 申请人确认行程结束
     */
    private void submitTravelEnd() {
        HttpRequestTask2 httpTask = new HttpRequestTask2(this, null);
        Map<String, String> params = new HashMap<>();
        params.put("orderCarId", orderCarId);
        params.put("orderId", detailOrderId);

        httpTask.setDialogMode(0);
        httpTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> headers) {
                try {
                    String result = (String) map.get("result");
                    String message = (String) map.get("message");
                    showToast(message);
                    if ("success".equals(result)) {
                        submit.setVisibility(View.GONE);
                        divide_eva.setVisibility(View.VISIBLE);
                    } else {
                        submit.setVisibility(View.VISIBLE);
                        divide_eva.setVisibility(View.GONE);
                    }
                    // On success the matching car is flagged locally, just as in submitEndConfirm,
                    // so reselecting it keeps the button hidden.
                    if (!"success".equals(result) || orderCarList == null || orderCarList.size() == 0) {
                        return;
                    }
                    for (int i = 0; i < orderCarList.size(); i++) {
                        if (!JsonUtils.isEmpty(orderCarList.get(i).getOrderCarId()) &&
                                TextUtils.equals(orderCarList.get(i).getOrderCarId(), orderCarId)) {
                            orderCarList.get(i).setApplyUserConfirmExceptional("YES");
                            return;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });

        httpTask.execute(ApiUrls.confirmFromApplyUserUrl, params);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data != null) {
                String carId = data.getStringExtra("carId");
                int position = data.getIntExtra("position", 0);
                List<OrderCarBean> beanList = orderCarList;
                int carPo = 0;
                int gpsPo = -1;
                if (beanList == null || beanList.size() == 0) {
                    return;
                }
                // When several cars match, the last one wins; e.g. cars with ids "1" and "2" and a
                // returned carId "2" give carPo 1.
                for (int m = 0; m < orderCarList.size(); m++) {
                    if (!TextUtils.isEmpty(orderCarList.get(m).getCarId()) && TextUtils.equals(orderCarList.get(m).getCarId(), carId)) {
                        carPo = m;
                    }
                }
                if (trackList == null || trackList.size() == 0) {
                    gpsPo = -1;
                } else {
                    // Finds the track whose carno equals the chosen car's carNo; the last match
                    // wins and gpsPo stays -1 when none matches.
                    for (int p = 0; p < trackList.size(); p++) {
                        if (TextUtils.equals(orderCarList.get(carPo).getCarNo(), trackList.get(p).getCarno())) {
                            gpsPo = p;
                        }
                    }
                }

                // Refreshes the shared car fields first, because the evaluation call below passes
                // orderCarId, the driver fields and carNo of the newly chosen car.
                showCarInfo(orderCarList.get(position));

                if (JsonUtils.isEqual(orderEntry, "LOGISTIC_SELF_DRIVER_ORGAN") ||
                        JsonUtils.isEqual(orderEntry, "LOGISTIC_SELF_DRIVER_PERSON")) {
                    rlEvl.setVisibility(View.GONE);
                } else {
                    rlEvl.setVisibility(View.VISIBLE);
                    EvaluateActivity.start(NewOrderCarDetailFinishActivity.this, new EvaluateCallback() {
                        @Override
                        public void onEvaluateResult(boolean evaluated) {
                            if (evaluated) {
                                evaluateStarTextView.setText(getString(R.string.evlthissever1));
                            } else {
                                evaluateStarTextView.setText(getString(R.string.evlthissever));
                            }
                        }
                    }, orderCarId, orderSn, orderId, driverUserId, driverRealName, driverScore, driverPhone, carNo, organId, orderEntry);
                }


                // Without a track list, or with no matching or empty track, the previous car's
                // drawing is cleared so it is not shown as this car's route.
                if (trackList == null || trackList.size() == 0) {
                    clearMap();
                    showToast(getString(R.string.no_trace));
                } else {
                    if (gpsPo == -1) {
                        showToast(getString(R.string.no_trace));
                        clearMap();
                        return;
                    }
                    TrackListBean trackListBean = trackList.get(gpsPo);
                    List<TrackListBean.GpslistBean> gpslist = trackListBean.getGpslist();
                    if (gpslist == null || gpslist.size() == 0) {
                        showToast(getString(R.string.no_trace));
                        clearMap();
                        return;
                    }

                    // Converts the string coordinates to LatLng points in order; drawTrack uses
                    // the first and last as start and end.
                    List<LatLng> latlngs = new ArrayList<LatLng>();
                    for (int i = 0; i < gpslist.size(); i++) {
                        LatLng latLng = new LatLng(Double.parseDouble(gpslist.get(i).getLatitude()), Double.parseDouble(gpslist.get(i).getLongitude()));
                        latlngs.add(latLng);
                    }
                    drawTrack(latlngs);
                }

            }
        }
    }

    public void clickBottom(View v) {

    }

    /**
     * An inner class so it can write the activity's location fields and move baiduMap.
     */
    public class LocationUpdateListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null fixes are ignored; every other fix updates the coordinate text, even one of
            // 0.0.
            if (location == null) return;
            double lat = location.getLatitude();
            double lon = location.getLongitude();
            latitudeText = String.valueOf(lat);
            longitudeText = String.valueOf(lon);
            // The first fix is saved once with its city, whatever its value, so initMapStatus on a
            // later screen has a position to center on.
            if (firstLocationPending) {
                Map<String, String> myLoc = new HashMap<>();
                myLoc.put("city", location.getCity());
                myLoc.put("mylanStr", latitudeText);
                myLoc.put("mylonStr", longitudeText);
                CommonUtils.savePreferences(NewOrderCarDetailFinishActivity.this, myLoc, "user_info_car");
                firstLocationPending = false;
            }
            // A "0.0" latitude or longitude is not counted as a real fix, so it neither recenters
            // the map nor increments locationCount.
            if (latitudeText.equals("0.0") || longitudeText.equals("0.0")) {
                return;
            } else {
                locationCount++;
                currentLatLng = new LatLng(lat, lon);
                // Only the first non-zero fix saves its position and recenters the map; later
                // fixes every 8 seconds only update currentLatLng and the text, leaving the view
                // wherever the track or the user put it.
                if (locationCount == 1) {
                    if (firstCenterPending) {  //第一次将定位到的点居中
                        Map<String, String> myLoc = new HashMap<>();
                        myLoc.put("mylanStr", latitudeText);
                        myLoc.put("mylonStr", longitudeText);
                        CommonUtils.savePreferences(NewOrderCarDetailFinishActivity.this, myLoc, "user_info_car");
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatLng));
                        firstCenterPending = false;
                    }
                }
            }
        }

    }


}
