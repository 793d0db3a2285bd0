/*
 * Shows the detail screen for one green-travel order. The identity number, order id and status
 * flag come from the intent, and the flag decides the status label, which apply-detail mode opens
 * and whether sharing is offered. onCreate runs the setup in order: the map and route search,
 * periodic location, the title bar and flag-based labels, then the order-detail request. That
 * request's callback fills orderMap, orderLogs, statusUrl and the two log-type strings, which
 * click handlers read later. It then binds times, applicant and riders, and marks pickup, via and
 * destination points. When both ends exist, a driving route is requested and drawn asynchronously.
 * Sharing swaps the live map for a snapshot bitmap, then captures and shares the scroll view.
 */
package com.obvoto.careasy.order.gw.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseDetailActivity;
import com.obvoto.careasy.baselib.base.messageboard.OrderDetailMessageBoardActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderLogBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderCarBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ImageLoader2;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ScreenshotHelper;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.view.RouteOverlay;
import com.obvoto.careasy.order.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnGetRoutePlanResultListener so the RoutePlanSearch created in initMap can report
 * back. Of those callbacks, only the driving result is handled, because only drivingSearch is
 * issued.
 */
public class GreenTravelMyOrderActivity extends BaseDetailActivity implements View.OnClickListener, OnGetRoutePlanResultListener {
    /**
     * The view fields below are filled by ButterKnife.bind in onCreate. They are null until then,
     * so nothing may touch them before setContentView and bind have run.
     */
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.hsv_pic)
    HorizontalScrollView hsvPic;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.rl_apply_detail)
    RelativeLayout rlApplyDetail;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_applyer)
    TextView tvApplyer;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.iv_map)
    ImageView iv_map;
    @BindView(R.id.idNo)
    TextView idNo;
    /**
     * Shown in idNo. Also passed to the message-board screen and the share popup.
     */
    private String identityNo;
    private String orderId;
    /**
     * Status code from the launcher. initMessageBoard handles "0", "1", "2", "3" and "7".
     * bindOrderDetail treats "0" as finished and takes the times from the car records.
     */
    private String flag;
    private BaiduMap baiduMap;
    private MapView mapView;
    /**
     * Status-flow image URL from the detail response. refreshPicture hides the picture strip when
     * it is empty.
     */
    private String statusUrl;
    /**
     * Pickup and destination nodes for the driving search. Both are set only in bindOrderDetail,
     * and the search runs only when both are non-null.
     */
    private PlanNode startNode;
    private PlanNode endNode;
    private RoutePlanSearch routeSearch = null;

    private TextView rightTitle;
    private ImageView rightImage;
    private LocationClient locationClient = null;
    private LocationReceiver locationListener = new LocationReceiver();
    /**
     * Raw JSON strings from the detail response. They are handed unchanged to the order-log
     * screen.
     */
    private String applyLogTypeMap, orderLogTypeMap;
    private String latitudeStr, longitudeStr;
    /**
     * True until the first location callback, which always saves city and coordinates, even zero
     * ones.
     */
    private boolean firstLocate = true;
    /**
     * Counts only callbacks with non-zero coordinates. autoLocate then limits the second save to
     * the first such fix.
     */
    private int locateCount = 0;
    private boolean autoLocate = true;
    /**
     * Last non-zero location fix. It stays null until one arrives, and bindOrderDetail centres on
     * it when the order has no pickup coordinates.
     */
    private LatLng currentLatLng;

    //订单日志列表
    private List<NewOrderLogBean> orderLogs = new ArrayList<>();
    /**
     * Holds the whole "model" map, not just the order. It is null until loadOrderDetail succeeds,
     * and the apply-detail click passes it as it stands.
     */
    private Map<String, Object> orderMap;
    private Dialog loadingDialog;
    /**
     * Puts the three values under "idenNo", "orderId" and "flag". onCreate reads these same keys
     * back.
     */
    public static void start(Context context, String idenNo, String orderId, String flag) {
        Intent intent = new Intent(context, GreenTravelMyOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("idenNo", idenNo);
        bundle.putString("orderId", orderId);
        bundle.putString("flag", flag);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The static code is set before super.onCreate. It is set again in onStart and onResume,
        // so it is back to "GONGWU" each time this screen comes to the front.
        ApiUrls.officialCarCode = "GONGWU";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_car_easy_green_travel_myorder_detail);
        ButterKnife.bind(GreenTravelMyOrderActivity.this);
        // With no extras, identityNo, orderId and flag all stay null.
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null) {
            identityNo = bundle.getString("idenNo");
            orderId=bundle.getString("orderId");
            flag=bundle.getString("flag");
        }


        // initMap must run before loadOrderDetail, because bindOrderDetail draws on baiduMap and
        // calls routeSearch.drivingSearch.
        initMap();
        initLocation();

        initTitleBar();

        initMessageBoard();

        loadOrderDetail();
    }

    /**
     * Sets the status text and colour by flag and hides the bottom bar in every handled case. It
     * also wires the apply-detail row. Flags "0" and "3" open the apply-detail screen with true,
     * and "1", "2" and "7" with false. Flags "0" and "7" hide the share action, while the others
     * show it. Any other flag leaves the views as inflated, with no row listener.
     */
    private void initMessageBoard() {
        idNo.setText(identityNo);
        String orderType = flag;
        switch (orderType) {
            case "0":
                //正常完成
                llBottom.setVisibility(View.GONE);
                tvState.setText(getString(R.string.finishing));
                tvState.setTextColor(getResources().getColor(R.color.c3));
                rlApplyDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GreenTravelApplyInfoOrderDetailActivity.launch(GreenTravelMyOrderActivity.this, orderMap, true);
                    }
                });
                hideRightButtons();
                break;
            case "1":
                llBottom.setVisibility(View.GONE);
                tvState.setText(getString(R.string.green_travel_wait_choose_car));
                tvState.setTextColor(getResources().getColor(R.color.c5));
                rlApplyDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GreenTravelApplyInfoOrderDetailActivity.launch(GreenTravelMyOrderActivity.this, orderMap, false);
                    }
                });
                showRightButtons();
                break;
            case "2":
                llBottom.setVisibility(View.GONE);
                tvState.setText(getString(R.string.green_travel_haschoose_car));
                tvState.setTextColor(getResources().getColor(R.color.c3));
                rlApplyDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GreenTravelApplyInfoOrderDetailActivity.launch(GreenTravelMyOrderActivity.this, orderMap, false);
                    }
                });
                showRightButtons();
                break;
            case "3":
                //服务中
                llBottom.setVisibility(View.GONE);
                tvState.setText(getString(R.string.serviceing1));
                tvState.setTextColor(getResources().getColor(R.color.c3));
                rlApplyDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GreenTravelApplyInfoOrderDetailActivity.launch(GreenTravelMyOrderActivity.this, orderMap, true);
                    }
                });
                showRightButtons();
                break;
            case "7":
                llBottom.setVisibility(View.GONE);
                tvState.setText(getString(R.string.carstatusfordiaodu5));
                tvState.setTextColor(getResources().getColor(R.color.c2));
                rlApplyDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GreenTravelApplyInfoOrderDetailActivity.launch(GreenTravelMyOrderActivity.this, orderMap, false);
                    }
                });
                hideRightButtons();
                break;
        }

    }

    /**
     * Created with the activity on the main thread. It runs the delayed share step, and onDestroy
     * clears its pending callbacks.
     */
    private Handler handler = new Handler();

    /**
     * Creates the route search with this activity as listener, turns off the zoom and scale
     * controls, and sets a normal map at zoom 14. It then pre-centres on the coordinates saved by
     * an earlier location fix, if there are any.
     */
    private void initMap() {
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        baiduMap = mapView.getMap();
        baiduMap.clear();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14).build()));
        // The map sits inside a ScrollView. On ACTION_MOVE, parents are told not to intercept, so
        // dragging pans the map instead of scrolling the page. UP and CANCEL release that lock.
        // Returning false lets the map still handle every event.
        mapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mapView.requestDisallowInterceptTouchEvent(true);
                        return false;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mapView.requestDisallowInterceptTouchEvent(false);
                        return false;
                }
                return false;
            }
        });
        // Reads the keys written by LocationReceiver. The literal "null" is treated like an empty
        // value.
        SharedPreferences sp = CommonUtils.getSharedPreferences(this,"user_info_car");
        String mylanStr = sp.getString("mylanStr","");
        String mylonStr = sp.getString("mylonStr","");

        if(!TextUtils.isEmpty(mylanStr)&&!TextUtils.equals("null",mylanStr)&&!TextUtils.isEmpty(mylonStr)&&!TextUtils.equals("null",mylonStr)) {
            double mapLat = Double.valueOf(mylanStr).doubleValue();
            double mapLong = Double.valueOf(mylonStr).doubleValue();
            // This local shadows the currentLatLng field, so the field is not set here. Only
            // LocationReceiver fills it.
            LatLng currentLatLng = new LatLng(mapLat, mapLong);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatLng));
        }
    }

    /**
     * Starts the Baidu location client with this activity's receiver. onDestroy unregisters and
     * stops it.
     */
    private void initLocation() {
        //开始定位
        locationClient = new LocationClient(this);
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setOpenGps(true);
        locationOption.setCoorType("bd09ll");
        locationOption.setPriority(1);
        locationOption.setProdName("CarEasyRentApp");
        // Location is requested every 8000 ms with GPS on and bd09ll coordinates, which match the
        // Baidu map. The client is stopped in onDestroy.
        locationOption.setScanSpan(8000);
        locationOption.setIsNeedAddress(true);
        locationClient.setLocOption(locationOption);
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
        // Asks for a fix right away, in addition to the periodic updates set by the scan span.
        locationClient.requestLocation();
    }

    //绘制起始点
    private void addStartMarker(LatLng points) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_qi_normal);
        MarkerOptions option = new MarkerOptions()
                .position(points)
                .icon(bitmapDescriptor);
        baiduMap.addOverlay(option);
    }

    /**
     * Destination marker, placed at the last via address that has coordinates.
     */
    private void addEndMarker(LatLng points) {
        //向地图添加Marker点
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_zhong_normal);
        MarkerOptions option = new MarkerOptions()
                .position(points)
                .icon(bitmapDescriptor);
        baiduMap.addOverlay(option);
    }

    /**
     * Marks each via address except the last. These points are also passed to the route search as
     * pass-by nodes.
     */
    private void addWaypointMarker(LatLng points) {
        //向地图添加Marker点
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_jing_normal);
        MarkerOptions option = new MarkerOptions()
                .position(points)
                .icon(bitmapDescriptor);
        baiduMap.addOverlay(option);


    }

    /**
     * Required by the listener interface. No walking, transit, indoor or biking search is issued,
     * so these stay empty.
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
     * Goes on only when the error is non-null and equal to NO_ERROR. Any other result shows the
     * route-plan toast and returns. On success, the first route line is drawn through RouteOverlay
     * onto baiduMap, above the markers already added.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        if (drivingRouteResult.error != null && drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                showToast(R.string.driver_task_a_route_plan_search);
            }
        } else {
            showToast(R.string.driver_task_a_route_plan_search);
            return;
        }
        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR && drivingRouteResult.getRouteLines().get(0) != null) {
            //绘制路线图
            RouteOverlay overlay = new RouteOverlay(baiduMap, false);
            overlay.setRouteLine(drivingRouteResult.getRouteLines().get(0));
            overlay.draw();
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    protected void onStart() {
        ApiUrls.officialCarCode = "GONGWU";
        super.onStart();
    }

    /**
     * MapView needs its lifecycle forwarded. onResume, onPause and onDestroy each pass the call on
     * after super.
     */
    @Override
    protected void onResume() {
        ApiUrls.officialCarCode = "GONGWU";
        super.onResume();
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
     * Destroys the map view and route search, stops location updates, dismisses the loading dialog
     * and drops queued handler callbacks. That last step stops the delayed share runnable from
     * firing after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();

        if(routeSearch !=null) {
            routeSearch.destroy();
        }
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        if(loadingDialog!=null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }
    /**
     * Receives location fixes about every 8000 ms. It keeps the latest coordinates in the string
     * fields and currentLatLng, and saves them to "user_info_car" for initMap to use next time.
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location == null)
                return;
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // String forms are used both for saving and for the "0.0" test below.
            latitudeStr = String.valueOf(latitude);
            longitudeStr = String.valueOf(longitude);
             /*在此把首次定位的经纬度记录下来*/
            if(firstLocate) {
                Map<String, String> userInfo = new HashMap<String, String>();
                userInfo.put("city", location.getCity());
                userInfo.put("mylanStr", latitudeStr);
                userInfo.put("mylonStr", longitudeStr);
                CommonUtils.saveSharedPreferences(GreenTravelMyOrderActivity.this, userInfo, "user_info_car");
                firstLocate = false;
            }

            // A latitude or longitude of exactly 0.0 is treated as no fix. For example, if the
            // first callback gives 0.0, 0.0, the block above saves zeros and locateCount stays 0.
            // If the next gives 30.5, 114.3, locateCount becomes 1 and those values overwrite the
            // zeros. After that, autoLocate is false and no further saves happen.
            if(!latitudeStr.equals("0.0")&&!longitudeStr.equals("0.0")) {
                locateCount++;
                currentLatLng = new LatLng(latitude, longitude);
                if(locateCount==1&&autoLocate) {
                    Map<String, String> userInfo = new HashMap<String, String>();
                    userInfo.put("mylanStr", latitudeStr);
                    userInfo.put("mylonStr", longitudeStr);
                    CommonUtils.saveSharedPreferences(GreenTravelMyOrderActivity.this, userInfo, "user_info_car");
                    autoLocate = false;
                }
            }


        }
    }

    /**
     * Posts orderId to the order-detail URL. On success the callback parses the "model" JSON, with
     * the nested "order" string parsed separately. It stores the shared fields, numbers the logs,
     * then runs refreshPicture and bindOrderDetail. On failure it shows the server "message".
     */
    private void loadOrderDetail() {
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);

        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        httpRequestTask2.setRequestType(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> map, Map<String, String> head) {
                try {
                    // Any missing key below makes toString throw. The catch then shows the
                    // system-error toast and finishes the activity.
                    if (((String) map.get("result")).equals("success")) {
                        Map<String, Object> resultMap = JsonUtils.jsonToMap(map.get("model").toString());

                        String orderDetail = resultMap.get("order").toString();
                        statusUrl = (String) resultMap.get("statusUrl");
                        String orderLogsJson = resultMap.get("logList").toString();
                        applyLogTypeMap = resultMap.get("applyLogTypeEnumMap").toString();
                        orderLogTypeMap = resultMap.get("orderLogTypeEnumMap").toString();
                        List<NewOrderLogBean> newOrderLogBeans = JsonUtils.fromJson(orderLogsJson
                                , new TypeToken<List<NewOrderLogBean>>() {
                        });
                        Map<String, Object> orderDetailMap = JsonUtils.jsonToMap(orderDetail);
                        orderMap = resultMap;
                        // Gives each log a 1-based sequence string and appends it to orderLogs.
                        // For three logs, the numbers are "1", "2" and "3". An empty or null list
                        // leaves orderLogs unchanged.
                        if (newOrderLogBeans != null && newOrderLogBeans.size() != 0) {
                            int i = 0;
                            for (int j = 0; j < newOrderLogBeans.size(); j++) {
                                i++;
                                newOrderLogBeans.get(j).setNum(i + "");
                                orderLogs.add(newOrderLogBeans.get(j));
                            }
                        }
                        // Runs before bindOrderDetail, so the status picture is set up even if
                        // binding later fails inside its own catch.
                        refreshPicture();
                        bindOrderDetail(orderDetailMap);
                    } else {

                       showToast(map.get("message").toString());

                    }
                } catch (Exception e) {
                   LogUtils.logLongInfo("NewVersionMyOrderActivity", e.toString());
                    ToastHelper.getInstance().showToast(GreenTravelMyOrderActivity.this,getString(R.string.system_error));
                    finish();
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.orderDetailUrl, params);

    }

    /**
     * Shows the status-flow picture strip only when statusUrl is non-empty. The image is scaled
     * from the 32 dp value. The click listener is set in both cases, but it can only be tapped
     * while the strip is visible.
     */
    private void refreshPicture() {
        if (!JsonUtils.isNullOrEmpty(statusUrl)) {
            hsvPic.setVisibility(View.VISIBLE);
            ImageLoader2.loadScaledImage(GreenTravelMyOrderActivity.this,statusUrl,ivPic, DensityUtils.dp2px(GreenTravelMyOrderActivity.this,32));
        } else {
            hsvPic.setVisibility(View.GONE);
        }
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看工单流程
                showOrderLogs();
            }
        });
    }

    /**
     * Takes the parsed "order" map and fills the time, applicant and rider views. It places the
     * markers and node fields, shows the main layout and, when both route ends exist, starts the
     * driving search. Any exception is caught and shows a toast, and the screen stays open.
     */
    private void bindOrderDetail(Map<String, Object> resultMap) {
        try {
            String startTime = "";
            String endTime = "";
            String orderCarList = resultMap.get("orderCarList")!=null?resultMap.get("orderCarList").toString():"";
            List<OrderCarBean> orderCarBeans = JsonUtils.fromJson(orderCarList
                    , new TypeToken<List<OrderCarBean>>() {
            });

            // For a finished order (flag "0"), times come from the car records. The loop keeps the
            // last non-empty value of each. For example, cars {start A, end missing} then {start
            // B, end C} give start B and end C. For other flags, the order-level startTime and
            // endTime are used.
            if (!TextUtils.isEmpty(flag)&&!TextUtils.equals("null",flag)&&TextUtils.equals("0",flag)) {
                if (orderCarBeans != null && orderCarBeans.size() != 0) {
                    for (int i = 0; i < orderCarBeans.size(); i++) {
                        if(!TextUtils.isEmpty(orderCarBeans.get(i).getStartTime())&&!TextUtils.equals("null",orderCarBeans.get(i).getStartTime())) {
                            startTime = orderCarBeans.get(i).getStartTime();
                        }
                        if(!TextUtils.isEmpty(orderCarBeans.get(i).getEndTime())&&!TextUtils.equals("null",orderCarBeans.get(i).getEndTime())) {
                            endTime = orderCarBeans.get(i).getEndTime();
                        }
                    }
                }
            } else {
                if(resultMap.get("startTime")!=null) {
                    startTime = resultMap.get("startTime").toString();
                }
                if(resultMap.get("endTime")!=null) {
                    endTime = resultMap.get("endTime").toString();
                }
            }

            // A missing or "null" time shows the nullstr placeholder instead of a formatted date.
            if(!TextUtils.isEmpty(startTime)&&!"null".equals(startTime)) {
                tvStartTime.setText(DateUtils.formatDateTime(startTime));
            }else {
                tvStartTime.setText(getResources().getString(R.string.nullstr));
            }

            if(!TextUtils.isEmpty(endTime)&&!"null".equals(endTime)) {
                tvEndTime.setText(DateUtils.formatDateTime(endTime));
            }else {
                tvEndTime.setText(getResources().getString(R.string.nullstr));
            }
            String totalTime="";

            //计算出预约用车时长
            if(!TextUtils.isEmpty(startTime)&&!"null".equals(startTime)&&!TextUtils.isEmpty(endTime)&&!"null".equals(endTime)){
                totalTime= DateUtils.getDuration(this, startTime, endTime);
            }else{
                totalTime="0"+getString(R.string.xiaoshi);
            }

            tvTotalTime.setText(totalTime);
            String userRealName = "";
            // The applicant name gets the department appended in bracket strings when one is
            // present. The whole line is drawn with a phone icon.
            if(resultMap.get("applyUserRealName")!=null) {
                userRealName=StringDisplayUtil.nullToEmpty((String) resultMap.get("applyUserRealName"));

            }
            String applyUserOrg = (String) resultMap.get("applyDeptName");
            if(!JsonUtils.isNullOrEmpty(applyUserOrg)) {
                userRealName= userRealName+
                        getString(R.string.leftbracket) + applyUserOrg + getString(R.string.rightbracket);
            }
            CommonUtils.setTextWithDrawable(userRealName, tvApplyer, ContextCompat.getDrawable(this, R.drawable.callphone), false);
            // Captured as final for the click handler. A null phone becomes an empty string before
            // the call.
            final String applyUserPhone = (String)resultMap.get("applyUserPhone");
            tvApplyer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(applyUserPhone), GreenTravelMyOrderActivity.this);
                }
            });

            // Builds the rider line. Each rider is the name plus an optional bracketed
            // organisation, with the denghao separator after every rider except the last. For
            // example, A with organisation X and B with none gives "A", bracket, "X", bracket,
            // separator, "B".
            String users = "";
            List<ApplyUserBean> applyUserBeans = JsonUtils.fromJson((String) resultMap.get("orderUserList")
                    , new TypeToken<List<ApplyUserBean>>() {
                    });
             String denghao=getString(R.string.denghao);
            if (applyUserBeans != null && applyUserBeans.size() != 0) {
                for (int i = 0; i < applyUserBeans.size(); i++) {
                    String userRealName1 = applyUserBeans.get(i).getUserRealName();
                    String userOrgan1=applyUserBeans.get(i).getUserOrganName();
                    String denghao1=denghao;
                    if(i==applyUserBeans.size()-1) {
                        denghao1="";
                    }
                    if(!JsonUtils.isNullOrEmpty(userOrgan1)) {
                        users =users+ userRealName1+ getString(R.string.leftbracket)
                                + userOrgan1 +
                                getString(R.string.rightbracket)+
                                denghao1;
                    }else {
                        users =users+ userRealName1+
                                denghao1;
                    }
                }
            }
            tvUser.setText(users);

            // A missing pickup address is passed to jsonToMap as "". The null check below covers a
            // null result.
            Map<String, Object> upAddressMap = JsonUtils.jsonToMap(resultMap.get("upOrderAddressDTO")!=null?resultMap.get("upOrderAddressDTO").toString():"");
            if (upAddressMap != null) {
                String lat = "";
                String lng = "";
                if(upAddressMap.get("lat")!=null) {
                    lat = upAddressMap.get("lat").toString();
                }
                if(upAddressMap.get("lng")!=null) {
                    lng = upAddressMap.get("lng").toString();
                }
                // With valid coordinates, the map centres on the pickup point, a start marker is
                // added and startNode is set. Otherwise the map centres on the last location fix.
                if(!TextUtils.isEmpty(lat)&&!TextUtils.equals("null",lat)&&!TextUtils.isEmpty(lng)&&!TextUtils.equals("null",lng)) {
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(Double.valueOf(lat), Double.valueOf(lng))));
                    addStartMarker(new LatLng(Double.valueOf(lat), Double.valueOf(lng)));
                    startNode = PlanNode.withLocation(new LatLng(Double.valueOf(lat), Double.valueOf(lng)));
                }else{
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatLng));
                }
            }else{
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatLng));
            }

            // Via addresses without usable coordinates are skipped. The last entry becomes the
            // destination only if it has coordinates, and if it lacks them endNode stays null and
            // no route is searched. For example, three valid entries give two waypoint markers and
            // nodes plus one end marker.
            List<PlanNode> wayPoints = new ArrayList<PlanNode>();
            if (resultMap.get("viaOrderAddressDTOList") != null) {
                List<ApplyAddressBean> viaOrderAddressBeans = JsonUtils.fromJson(resultMap.get("viaOrderAddressDTOList").toString()
                        , new TypeToken<List<ApplyAddressBean>>() {
                        });
                if (viaOrderAddressBeans != null && viaOrderAddressBeans.size() != 0) {
                    for (int i = 0; i < viaOrderAddressBeans.size(); i++) {
                        if(!TextUtils.isEmpty(viaOrderAddressBeans.get(i).getLat())&&!TextUtils.equals("null",viaOrderAddressBeans.get(i).getLat())&&!TextUtils.isEmpty(viaOrderAddressBeans.get(i).getLng())&&!TextUtils.equals("null",viaOrderAddressBeans.get(i).getLng())) {
                            if (i == viaOrderAddressBeans.size() - 1) {
                                addEndMarker(new LatLng(Double.valueOf(viaOrderAddressBeans.get(i).getLat()), Double.valueOf(viaOrderAddressBeans.get(i).getLng())));
                                endNode = PlanNode.withLocation(new LatLng(Double.valueOf(viaOrderAddressBeans.get(i).getLat()), Double.valueOf(viaOrderAddressBeans.get(i).getLng())));
                            } else {
                                wayPoints.add(PlanNode.withLocation(new LatLng(Double.valueOf(viaOrderAddressBeans.get(i).getLat()), Double.valueOf(viaOrderAddressBeans.get(i).getLng()))));
                                addWaypointMarker(new LatLng(Double.valueOf(viaOrderAddressBeans.get(i).getLat()), Double.valueOf(viaOrderAddressBeans.get(i).getLng())));
                            }
                        }
                    }
                }
            }

            // The main layout is shown only after binding succeeds up to this point. An exception
            // earlier leaves it in its inflated visibility.
            llAll.setVisibility(View.VISIBLE);
            // The search runs asynchronously. Its result arrives in onGetDrivingRouteResult, which
            // draws the route.
            if (startNode != null && endNode != null) {
                routeSearch.drivingSearch((new DrivingRoutePlanOption()).from(startNode).to(endNode).passBy(wayPoints));
            }


        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));

        }
    }
    /**
     * Binds the title bar with the order-details title. The right text and image are wired to
     * onClick but start hidden. The message-board entry from the inherited presenter is shown when
     * either CommonUtils check passes.
     */
    private void initTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(GreenTravelMyOrderActivity.this, this.getString(R.string.orderdetails));
        rightTitle = titleHelper.getRightTitleView();
        rightTitle.setVisibility(View.GONE);
        rightTitle.setOnClickListener(this);
        rightTitle.setText(getString(R.string.czjlstr));

        rightImage = titleHelper.getRightImageView();
        rightImage.setVisibility(View.GONE);
        rightImage.setOnClickListener(this);
        rightImage.setImageResource(R.drawable.car_easy_nav_more_black);
        if(messageBoardPresenter != null) {
            messageBoardPresenter.setMessageBoardVisible(CommonUtils.isMessageBoardEnabled() || CommonUtils.isMessageBoardSupported());
        }
    }

    /**
     * Opens the log screen with the numbered orderLogs and the two log-type JSON strings. Before
     * the detail loads, the list is empty and the strings are null.
     */
    private void showOrderLogs() {
        ActivityNavigator.getInstance().openOrderLog(this, orderLogs, applyLogTypeMap, orderLogTypeMap, true, true);
    }


    /**
     * Routes title-bar clicks. The right image toggles the share popup, and the right text opens
     * the order logs.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.acitionbar_right_image) {
            showShareMenu();
        } else if (id == R.id.acitionbar_right_title) {
            showOrderLogs();
        }
    }

    /**
     * Opens the message board for this order's identity number.
     */
    @Override
    public void onMessageBoardClick() {
        super.onMessageBoardClick();
        OrderDetailMessageBoardActivity.start(this, identityNo);
    }

    @Override
    public void onActionListClick() {
        super.onActionListClick();
        showOrderLogs();
    }

    /**
     * The map draws on its own surface, so a view capture would not show its content. The map is
     * therefore snapshotted into a bitmap, which replaces the map in iv_map while a loading dialog
     * is shown.
     */
    @Override
    public void onShareClick() {
        super.onShareClick();

        final Dialog dialog = CommonUtils.showLoadingDialog(this);
        mapView.getMap().snapshotScope(null,new BaiduMap.SnapshotReadyCallback() {

            @Override

            public void onSnapshotReady(Bitmap bitmap) {

                iv_map.setImageBitmap(bitmap);
                mapView.setVisibility(View.GONE);
                iv_map.setVisibility(View.VISIBLE);
                // After 800 ms, so the swapped-in image has been laid out, the dialog is dismissed
                // and the scroll view is captured and shared. The live map is then restored.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(dialog!=null) {
                            dialog.dismiss();
                        }
                        shareScreenshot();
                        mapView.setVisibility(View.VISIBLE);
                        iv_map.setVisibility(View.GONE);

                    }
                }, 800);
            }

        });

    }

    /**
     * Captures the scrollView content to an image file. It shares the file only when the helper
     * returns a non-empty path.
     */
    private void shareScreenshot() {
        WeakReference<GreenTravelMyOrderActivity> activityWeakReference = new WeakReference<GreenTravelMyOrderActivity>(GreenTravelMyOrderActivity.this);
        String shareImagePath = ScreenshotHelper.getInstance().captureScreenshot(activityWeakReference.get(), scrollView);
        if(!JsonUtils.isNullOrEmpty(shareImagePath)){
            ScreenshotHelper.getInstance().shareImage(activityWeakReference.get(), shareImagePath);
        }
    }
    /**
     * Shows both the action-list and share entries of the inherited presenter. It does nothing
     * when the presenter is null.
     */
    private void showRightButtons() {
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setActionListVisible(true);
            messageBoardPresenter.setShareVisible(true);
        }
    }

    /**
     * Keeps the action list visible and hides only the share entry.
     */
    private void hideRightButtons() {
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setActionListVisible(true);
            messageBoardPresenter.setShareVisible(false);
        }
    }

    /**
     * Sets the popup message to the identity number and opens or closes the popup anchored at the
     * title bar's right image.
     */
    private void showShareMenu() {
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setMessage(identityNo);
            messageBoardPresenter.togglePopup(rightImage);
        }
    }
}
