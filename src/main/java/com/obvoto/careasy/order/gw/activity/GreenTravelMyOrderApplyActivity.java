/*
 * Shows the detail of one vehicle application: it reads an application number, an application id
 * and a state flag from the launching intent, asks the server for the detail, and fills in times,
 * applicant, passengers, a status image and a Baidu map of the planned route. onCreate sets up the
 * map and route search, starts periodic location, builds the title bar and then requests the
 * detail. The detail callback stores fields such as flowStatus, applyType and remindSwitch, which
 * the cancel and remind buttons read later. The route drawing arrives separately through
 * onGetDrivingRouteResult once both a start and an end point are known. Sharing turns the map into
 * a still image so the whole scroll view can be captured, and a ModifyOrderFinishEvent on the
 * event bus closes the screen.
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
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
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
import com.obvoto.careasy.baselib.library.utils.ImageLoader2;
import com.obvoto.careasy.baselib.library.utils.ScreenshotHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.RouteOverlay;
import com.obvoto.careasy.order.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申请详情
 */
public class GreenTravelMyOrderApplyActivity extends BaseDetailActivity implements View.OnClickListener, OnGetRoutePlanResultListener {
    /**
     * The extra keys idenNo, applyId and flag must match the ones onCreate reads. Only the flag
     * values "0", "1" and "2" change the layout in updateStatusView.
     */
    public static void start(Context context, String idNo, String applyId, String flag) {
        Intent intent = new Intent(context, GreenTravelMyOrderApplyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("idenNo", idNo);
        bundle.putString("applyId", applyId);
        bundle.putString("flag", flag);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.btn_left)
    MiddleButton btnLeft;
    @BindView(R.id.btn_middle)
    MiddleButton btnMiddle;
    @BindView(R.id.btn_right)
    MiddleButton btnRight;
    /**
     * Holds the whole parsed model from the detail response and is handed to the info detail
     * screen when the detail row is tapped. It stays null until a detail request succeeds.
     */
    private Map<String, Object> orderDetailMap;
    /**
     * Server switch taken from the detail model. Only the exact value YES keeps the remind button
     * visible in setupButtons.
     */
    private String remindSwitch;

    /**
     * Image address from the detail model. When it is empty, refreshImages hides the image strip.
     */
    private String statusUrl;

    private String identityNo;
    private String applyId;

    private TextView rightTitle;
    private ImageView rightImage;

    private Dialog reminderDialog;
    private Dialog cancelDialog;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.tv_applyer)
    TextView tvApplyer;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.id_no)
    TextView idNo;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.hsv_pic)
    HorizontalScrollView hsvPic;
    /**
     * Launch flag. "0" shows the bottom cancel and remind buttons, "1" and "2" hide the bottom bar
     * and show other state texts, and any other value leaves the layout untouched.
     */
    private String flag;


    private MapView mapView;
    private BaiduMap baiduMap;

    // 定位相关
    private RoutePlanSearch routeSearch = null;
    private LocationClient locationClient = null;

    private LocationListener locationListener = new LocationListener();
    /**
     * Stays true until the first fix with both coordinates non-zero has written city and
     * coordinates to the user_info_car preferences.
     */
    private boolean firstLocate = true;
    /**
     * Counts the fixes whose coordinates are both non-zero. Only the first of them triggers the
     * second save in the listener.
     */
    private int locateCount = 0;
    private String myLatitude;
    private String myLongitude;
    private boolean firstMapLocate = true;

    /**
     * Latest non-zero fix. It stays null until such a fix arrives, and fillOrderDetail centres the
     * map on it when the start place has no coordinates.
     */
    private LatLng myLocation;

    /**
     * The start node is set from the start place and the end node from the last via place. The
     * driving search runs only when both are set.
     */
    private PlanNode startNode;
    private PlanNode endNode;

    /**
     * Collects the log entries from the detail response, numbered from 1, and is passed to the
     * order log screen.
     */
    private List<NewOrderLogBean> logList = new ArrayList<>();
    private String applyLogTypeEnumMap;
    private String orderLogTypeEnumMap;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.rl_apply_detail)
    RelativeLayout rlApplyDetail;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Filled from applyBaseDTO. Until the detail arrives, these empty defaults make the cancel
     * check fail and make the remind request send empty values.
     */
    private String flowStatus = "";
    private String applyType = "";
    private String serviceOrganId = "";
    private String serviceOrganName = "";
    /**
     * Runs the delayed capture in onShareClick. onDestroy clears its pending callbacks.
     */
    private Handler handler = new Handler();
    private Dialog loadingDialog;

    @BindView(R.id.iv_map)
    ImageView iv_map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ButterKnife binds the annotated fields from this layout, so it must be called after
        // setContentView and before any bound view is touched.
        setContentView(R.layout.order_car_easy_green_travel_myorder_detail);
        ButterKnife.bind(this);
        // This registration pairs with the unregister call in onDestroy and lets onReceiveEvent
        // close the screen.
        EventBus.getDefault().register(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            identityNo = bundle.getString("idenNo");
            applyId = bundle.getString("applyId");
            flag = bundle.getString("flag");

        }
        // The map and the route search must exist before loadOrderDetail, because its callback
        // adds markers to baiduMap and starts routeSearch.
        initMessageBoard();
        startLocation();

        setupTitleBar();
        // The request is asynchronous. The views are filled only in its callback.
        loadOrderDetail();
    }

    /**
     * 初始化地图
     */
    private void initMessageBoard() {
        // 初始化路径搜索
        routeSearch = RoutePlanSearch.newInstance();
        // Results of drivingSearch come back to onGetDrivingRouteResult on this activity.
        routeSearch.setOnGetRoutePlanResultListener(this);


        mapView = (MapView) findViewById(R.id.mapView);
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        baiduMap = mapView.getMap();
        baiduMap.clear();
        //切换普通图
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14).build()));
        // While a finger moves on the map, the parents are asked not to intercept, so the
        // enclosing ScrollView does not take the drag away from the map. The request is released
        // on up or cancel. Returning false lets the map still handle every event.
        mapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mapView.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mapView.requestDisallowInterceptTouchEvent(false);
                    default:
                        break;
                }
                return false;
            }
        });
        // Centres the map on coordinates that LocationListener saved earlier. Empty values and the
        // text "null" are skipped, so a first run with nothing saved keeps the default centre.
        SharedPreferences preferences2 = CommonUtils.getSharedPreferences(this, "user_info_car");
        String lat = preferences2.getString("mylanStr", "");
        String lon = preferences2.getString("mylonStr", "");
        if (!TextUtils.isEmpty(lat) && !TextUtils.equals("null", lat)
                && !TextUtils.isEmpty(lon) && !TextUtils.equals("null", lon)) {
            double latD = Double.valueOf(lat).doubleValue();
            double lonD = Double.valueOf(lon).doubleValue();
            LatLng nLatLng = new LatLng(latD, lonD);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(nLatLng));
        }
    }


    private void updateStatusView() {
        idNo.setText(identityNo);
        // Maps the launch flag string to a state index. A flag outside "0" to "2" keeps -1, and
        // neither switch changes anything.
        int index = -1;
        switch (flag) {
            case "0":
                index = 0;
                break;
            case "1":
                index = 1;

                break;

            case "2":
                index = 2;
                break;
            default:
                break;
        }
        switch (index) {

            case 0:
                llBottom.setVisibility(View.VISIBLE);
                btnLeft.setVisibility(View.VISIBLE);
                btnMiddle.setVisibility(View.GONE);
                btnRight.setVisibility(View.VISIBLE);
                setupButtons();
                // Waiting state. setTopBarNormal keeps the action list shown, while the other two
                // states hide it through setTopBarCancel.
                tvState.setText(getString(R.string.waitingcheck));
                tvState.setTextColor(getResources().getColor(R.color.c5));
                setTopBarNormal();
                break;
            case 1:
                llBottom.setVisibility(View.GONE);
                tvState.setText(getString(R.string.carstatusfordiaodu5));
                tvState.setTextColor(getResources().getColor(R.color.c2));
                setTopBarCancel();
                break;
            case 2:
                llBottom.setVisibility(View.GONE);
                tvState.setText(getString(R.string.send_back_car));
                tvState.setTextColor(getResources().getColor(R.color.c2));
                setTopBarCancel();
                break;
            default:
                break;
        }
        // Opens the info detail screen with the full model stored by loadOrderDetail.
        rlApplyDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GreenTravelApplyInfoDetailActivity.launch(GreenTravelMyOrderApplyActivity.this, orderDetailMap);
            }
        });


    }

    private void setupButtons() {


        btnLeft.setText(getString(R.string.cancel));
        btnRight.setText(getString(R.string.alertshenhe));
        // The remind button shows only when the server switch is exactly YES.
        if ("YES".equals(remindSwitch)) {
            btnRight.setVisibility(View.VISIBLE);

        } else {
            btnRight.setVisibility(View.GONE);
            // With remind hidden, the cancel button gets the whole row weight and 16 dp side
            // margins, so it fills the bar on its own.
            btnLeft.setSituation(1);
            //设置左边按钮的margin
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            layoutParams.setMargins(DensityUtils.dpToPx(this, 16.0F), 0, DensityUtils.dpToPx(this, 16.0F), 0);
            btnLeft.setLayoutParams(layoutParams);

        }


        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling is offered only while flowStatus is NEWAPPLY, CHECKING or REJECT. Any
                // other status, including the empty default before the detail loads, only shows a
                // toast.
                if (!TextUtils.isEmpty(flowStatus) && ("NEWAPPLY".equals(flowStatus) || "CHECKING".equals(flowStatus) || "REJECT".equals(flowStatus))) {
                    showCancelDialog();
                } else {
                    CommonUtils.showToast(GreenTravelMyOrderApplyActivity.this, getString(R.string.failesdelete));
                }
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remind request identifies the application by its number and sends the
                // current status and type read from the detail.
                Map<String, String> params = new HashMap<>();
                params.put("applySn", identityNo);
                params.put("applyStatusEnum", flowStatus);
                params.put("applyTypeEnum", applyType);
                HttpRequestTask2 task2 = new HttpRequestTask2(GreenTravelMyOrderApplyActivity.this, null);
                task2.setRequestType(0);
                task2.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> resultMap, Map<String, String> status) {
                        String result = (String) resultMap.get("result");
                        String message = (String) resultMap.get("message");
                        // On success, the reminder text inside the model, if any, is shown in a
                        // message dialog. On failure, the server message is shown instead. The
                        // dialog is kept so onDestroy can dismiss it.
                        if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                            String model = (String) resultMap.get("model");
                            if (!JsonUtils.isEmpty(model)) {
                                Map<String, Object> map = JsonUtils.parseMap(model);
                                String reminder = (String) map.get("reminder");
                                if (!JsonUtils.isEmpty(reminder)) {
                                    reminderDialog = CommonUtils.showMessageDialog(GreenTravelMyOrderApplyActivity.this, reminder, true);
                                }
                            }


                        } else {
                            if (!JsonUtils.isEmpty(message)) {
                                reminderDialog = CommonUtils.showMessageDialog(GreenTravelMyOrderApplyActivity.this, message, false);

                            }
                        }

                    }
                });
                task2.execute(ApiUrls.remindUrl, params);
            }
        });

    }

    private void setupTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.orderdetails));

        rightTitle = helper.getRightTitleView();
        // The text entry is hidden, and the more image becomes the visible title action, which
        // toggles the share popup through onClick.
        rightTitle.setVisibility(View.GONE);
        rightTitle.setOnClickListener(this);
        rightTitle.setText(getString(R.string.czjlstr));

        rightImage = helper.getRightImageView();
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(this);
        rightImage.setImageResource(R.drawable.car_easy_nav_more_black);

        // messageBoardPresenter comes from the base class and may be null, so each use is guarded.
        // The share entry is shown when either CommonUtils check returns true.
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setActionListVisible(true);
            if (CommonUtils.isMessageBoardEnabled() || CommonUtils.isMessageBoardSupported()) {
                messageBoardPresenter.setShareVisible(true);
            } else {
                messageBoardPresenter.setShareVisible(false);
            }
        }
    }

    private void showCancelDialog() {

        //加载弹窗布局
        View mView = View.inflate(GreenTravelMyOrderApplyActivity.this, R.layout.car_easy_common_dialog, null);
        //加载dialog
        cancelDialog = CommonUtils.showCenterDialog(GreenTravelMyOrderApplyActivity.this, mView, 1f, 0.5f);
        //加载控件
        TextView tv_content = mView.findViewById(R.id.tv_content);
        Button bt_cancle = mView.findViewById(R.id.bt_cancle);
        Button bt_sure = mView.findViewById(R.id.bt_sure);
        //绑定数据
        tv_content.setText(R.string.submitcancel);
        bt_cancle.setText(R.string.returnback);
        //取消按钮
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });

        //确定按钮
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button cancels the application by its id.
                HttpRequestTask2 httpRequestTask = new HttpRequestTask2(GreenTravelMyOrderApplyActivity.this, null);
                Map<String, String> params = new HashMap<>();
                params.put("applyId", applyId);


                httpRequestTask.setRequestType(2);
                httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> resultMap, Map<String, String> stringStringMap) {
                        String result = (String) resultMap.get("result");
                        String message = (String) resultMap.get("message");
                        if ("success".equals(result)) {
                            CommonUtils.showToast(GreenTravelMyOrderApplyActivity.this, message);
                            // The event is posted before finish so that other subscribers learn of
                            // the cancellation. On failure the screen stays open and only the
                            // server message is shown.
                            EventBus.getDefault().post(new CancleOrderSuccessEvent());
                            finish();
                        } else {
                            CommonUtils.showToast(GreenTravelMyOrderApplyActivity.this, message);
                        }
                    }
                });
                httpRequestTask.execute(ApiUrls.cancelApplyUrl, params);
                // The dialog closes as soon as the request starts, without waiting for the result.
                // The result toast appears afterwards.
                cancelDialog.dismiss();
            }
        });
    }

    /**
     * 显示操作历史
     */
    private void showOrderLog() {
        // Passes the accumulated log list and the two enum map strings from the detail response.
        // Both strings are null until that response arrives.
        ActivityNavigator.getInstance().openOrderLog(this, logList, applyLogTypeEnumMap, orderLogTypeEnumMap, true, true);
    }


    /**
     * 开始定位
     */
    private void startLocation() {
        //定位初始化
        locationClient = new LocationClient(this);
        //设置LocationClientOption
        LocationClientOption option = new LocationClientOption();
        //打开gps
        option.setOpenGps(true);
        //设置坐标类型
        option.setCoorType("bd09ll");
        // A scan span of 8000 ms asks the SDK for a new fix every eight seconds. Updates continue
        // until onDestroy stops the client.
        option.setPriority(1);
        option.setProdName("CarEasyRentApp");
        option.setScanSpan(8000);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);

        locationClient.registerLocationListener(locationListener);
        locationClient.start();
        // Asks for an immediate fix on top of the periodic ones.
        locationClient.requestLocation();
    }

    /**
     * 定位
     */
    public class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {

                return;
            }
            // The coordinates are kept as strings. A missing fix is detected by comparing with
            // "0.0", which is how String.valueOf prints a zero double.
            double locType = location.getLatitude();
            double lontype = location.getLongitude();
            myLatitude = String.valueOf(locType);
            myLongitude = String.valueOf(lontype);
            // The first callback with a fix saves city and coordinates; a 0.0/0.0 fix never
            // overwrites them. The block below saves them again for the first fix that is not zero.
            if (firstLocate && !myLatitude.equals("0.0") && !myLongitude.equals("0.0")) {
                Map<String, String> infos = new HashMap<>();
                infos.put("city", location.getCity());
                infos.put("mylanStr", myLatitude);
                infos.put("mylonStr", myLongitude);
                CommonUtils.savePrefs(GreenTravelMyOrderApplyActivity.this, infos, "user_info_car");

                firstLocate = false;
            }
            // Example: a first fix of 0.0/0.0 is ignored entirely and locateCount stays 0. A
            // second fix of 30.5/114.3 is saved with its city, then locateCount becomes 1 and the
            // coordinates are saved again. Later fixes only replace myLocation.
            if (!(myLatitude.equals("0.0") || myLongitude.equals("0.0"))) {
                locateCount++;
                myLocation = new LatLng(locType, lontype);
                // locateCount equal to 1, together with firstMapLocate, limits this save to the
                // first non-zero fix.
                if (locateCount == 1 && firstMapLocate) {
                    Map<String, String> infos = new HashMap<>();
                    infos.put("mylanStr", myLatitude);
                    infos.put("mylonStr", myLongitude);
                    CommonUtils.savePrefs(GreenTravelMyOrderApplyActivity.this, infos, "user_info_car");
                    firstMapLocate = false;
                }
            }
        }
    }

    /**
     * 添加起点Marker
     *
     * @param latLng 定位信息
     */
    private void addStartMarker(LatLng latLng) {
        // Each call adds a new overlay. Markers are cleared only by the clear call during map
        // setup, so a second detail load would add markers again.
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_qi_normal);
        MarkerOptions option = new MarkerOptions().position(latLng).icon(descriptor);
        baiduMap.addOverlay(option);
    }

    /**
     * 添加途径地点Marker
     *
     * @param latLng 定位信息
     */
    private void addMidMarker(LatLng latLng) {
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_jing_normal);
        MarkerOptions option = new MarkerOptions().position(latLng).icon(descriptor);
        baiduMap.addOverlay(option);
    }

    /**
     * 添加终点Marker
     *
     * @param latLng 定位信息
     */
    private void addEndMarker(LatLng latLng) {
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_zhong_normal);
        MarkerOptions option = new MarkerOptions().position(latLng).icon(descriptor);
        baiduMap.addOverlay(option);

    }

    /**
     * 显示路线
     *
     * @param routeResult 搜索结果
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult routeResult) {
        // A route is drawn only when the error is exactly NO_ERROR. A null error or any other
        // code, including an ambiguous address, shows the route-plan toast and returns.
        if (routeResult.error == null || routeResult.error != SearchResult.ERRORNO.NO_ERROR
                || routeResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            showToast(R.string.driver_task_a_route_plan_search);
            return;
        }
        if (routeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // Only the first route line the search returns is drawn, as an overlay on baiduMap.
            if (routeResult.getRouteLines().get(0) != null) {
                RouteOverlay overlay = new RouteOverlay(baiduMap, false);
                overlay.setRouteLine(routeResult.getRouteLines().get(0));
                overlay.draw();
            }
        }
    }

    /**
     * This activity only issues drivingSearch, so the other route callbacks required by the
     * listener interface have nothing to handle.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
    }


    private void loadOrderDetail() {
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        Map<String, String> params = new HashMap<>();
        params.put("applyId", applyId);


        httpRequestTask.setRequestType(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> stringStringMap) {
                // A result other than success shows the server message and skips all parsing.
                if (!((String) resultMap.get("result")).equals("success")) {
                    showToast(resultMap.get("message").toString());
                    return;
                }

                // The model must contain logList, orderCarDTOList, applyBaseDTO and the two enum
                // maps, because each is read with toString. statusUrl and the remind switch are
                // cast directly and may be absent.
                Map<String, Object> map = JsonUtils.parseMap(resultMap.get("model").toString());
                String logListJson = map.get("logList").toString();
                String orderCarListJson = map.get("orderCarDTOList").toString();
                String applyBaseDTOJson = map.get("applyBaseDTO").toString();
                GreenTravelMyOrderApplyActivity.this.statusUrl = (String) map.get("statusUrl");
                GreenTravelMyOrderApplyActivity.this.applyLogTypeEnumMap = map.get("applyLogTypeEnumMap").toString();
                GreenTravelMyOrderApplyActivity.this.orderLogTypeEnumMap = map.get("orderLogTypeEnumMap").toString();
                remindSwitch = (String) map.get("remindChecKAndRemindSendCarSwitch");
                TypeToken<List<NewOrderLogBean>> typeToken = new TypeToken<List<NewOrderLogBean>>() {
                };
                TypeToken<List<OrderCarBean>> orderCarListTypeToken = new TypeToken<List<OrderCarBean>>() {
                };
                List<NewOrderLogBean> orderLogBeans = JsonUtils.parseList(logListJson, typeToken);
                List<OrderCarBean> orderCarBeans = JsonUtils.parseList(orderCarListJson, orderCarListTypeToken);
                Map<String, Object> stringObjectMap = JsonUtils.parseMap(applyBaseDTOJson);


                orderDetailMap = map;

                if (orderLogBeans == null || orderLogBeans.size() == 0) {
                } else {
                    // Each entry gets a one-based display number before it is appended. For
                    // example, three entries are numbered "1", "2" and "3".
                    int unModifyIndex = 0;
                    for (int i = 0; i < orderLogBeans.size(); i++) {
                        unModifyIndex++;
                        orderLogBeans.get(i).setNum("" + unModifyIndex);
                        GreenTravelMyOrderApplyActivity.this.logList.add(orderLogBeans.get(i));
                    }
                }
                // The order matters. fillOrderDetail stores flowStatus and applyType before
                // updateStatusView wires the buttons, and remindSwitch is already set when
                // setupButtons reads it.
                refreshImages();
                fillOrderDetail(stringObjectMap, orderCarBeans);
                updateStatusView();
            }
        });
        httpRequestTask.execute(ApiUrls.applyDetailUrl, params);
    }


    private void refreshImages() {
        if (!JsonUtils.isEmpty(statusUrl)) {
            hsvPic.setVisibility(View.VISIBLE);
            // Loads the status image scaled to 32 dp. Tapping it opens the order log.
            ImageLoader2.loadScaledImage(GreenTravelMyOrderApplyActivity.this, statusUrl, ivPic, DensityUtils.dpToPx(GreenTravelMyOrderApplyActivity.this, 32.0F));
        } else {
            hsvPic.setVisibility(View.GONE);
        }

        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //订单日志
                showOrderLog();
            }
        });
    }


    private void fillOrderDetail(Map<String, Object> stringObjectMap, List<OrderCarBean> orderCarBeans) {
        // Any exception while filling the detail shows the system error toast. Fields set before
        // the failure keep their values, and llAll becomes visible only when filling reaches that
        // step.
        try {

            if (stringObjectMap.get("flowStatus") != null) {
                flowStatus = stringObjectMap.get("flowStatus").toString();
            }
            if (stringObjectMap.get("applyType") != null) {
                applyType = stringObjectMap.get("applyType").toString();
            }

            if (stringObjectMap.get("serviceOrganId") != null) {
                serviceOrganId = stringObjectMap.get("serviceOrganId").toString();
            }
            if (stringObjectMap.get("serviceOrganName") != null) {
                serviceOrganName = stringObjectMap.get("serviceOrganName").toString();
            }

            //开始时间
            String startTime = "";
            // The start and end times each show the formatted date only when the value is present
            // and is neither empty nor "null". Otherwise they show the nullstr text.
            if (stringObjectMap.get("startTime") != null) {
                startTime = stringObjectMap.get("startTime").toString();
                if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime)) {
                    tvStartTime.setText(DateUtils.formatDate(startTime));
                } else {
                    tvStartTime.setText(getResources().getString(R.string.nullstr));

                }
            } else {
                tvStartTime.setText(getResources().getString(R.string.nullstr));
            }

            //结束时间
            String endTime = "";
            if (stringObjectMap.get("endTime") != null) {
                endTime = stringObjectMap.get("endTime").toString();
                if (!TextUtils.isEmpty(endTime) && !"null".equals(endTime)) {
                    tvEndTime.setText(DateUtils.formatDate(endTime));
                } else {
                    tvEndTime.setText(getResources().getString(R.string.nullstr));

                }
            } else {
                tvEndTime.setText(getResources().getString(R.string.nullstr));
            }

            //计算时长
            String totalTime = "";
            // The duration is computed only when both times are usable. For example, a missing end
            // time gives "0" followed by the hours string, and two valid times go to
            // DateUtils.calculateDuration.
            if (TextUtils.isEmpty(startTime) || "null".equals(startTime) || TextUtils.isEmpty(endTime) || "null".equals(endTime)) {
                totalTime = "0" + getString(R.string.xiaoshi);
            } else {
                totalTime = DateUtils.calculateDuration(this, startTime, endTime);
            }
            tvTotalTime.setText(totalTime);

            //申请人
            String applyerStr = "";
            if (stringObjectMap.get("applyUserRealName") != null) {
                applyerStr = StringDisplayUtil.nullToEmpty((String) stringObjectMap.get("applyUserRealName"));
            }
            // The phone may be null. nullToEmpty is applied at click time, so callPhone always
            // receives a string.
            String applyerTel = (String) stringObjectMap.get("applyUserPhone");
            String deptName = (String) stringObjectMap.get("deptName");
            if (!JsonUtils.isEmpty(deptName)) {
                // The department is appended in brackets after the applicant name. A name is shown
                // even when the department is empty.
                applyerStr = applyerStr + getString(
                        R.string.leftbracket)
                        + deptName
                        + getString(R.string.rightbracket);
            }
            CommonUtils.setTextWithDrawable(applyerStr, tvApplyer,
                    ContextCompat.getDrawable(this, R.drawable.callphone), false);
            tvApplyer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(applyerTel), GreenTravelMyOrderApplyActivity.this);
                }
            });

            // Passengers come from the applyUserList JSON string. A null or empty list clears the
            // passenger text.
            List<ApplyUserBean> applyUserBeanList =
                    JsonUtils.parseList((String) stringObjectMap.get("applyUserList"),
                            new TypeToken<List<ApplyUserBean>>() {
                            });
            if (applyUserBeanList == null || applyUserBeanList.size() == 0) {
                tvUser.setText("");
            } else {
                String passengersStr = "";
                for (int i = 0; i < applyUserBeanList.size(); i++) {
                    String name = applyUserBeanList.get(i).getUserRealName();

                    String deptname = applyUserBeanList.get(i).getUserOrganName();

                    String MAOHAO = getString(R.string.denghao);
                    // The separator goes between passengers but not after the last one. For
                    // example, user A of department X followed by user B with no department gives
                    // A, left bracket, X, right bracket, separator, B.
                    if (i == applyUserBeanList.size() - 1) {
                        MAOHAO = "";
                    }
                    if (!JsonUtils.isEmpty(deptname)) {
                        passengersStr = passengersStr + name + getString(
                                R.string.leftbracket)
                                + deptname
                                + getString(R.string.rightbracket) + MAOHAO;
                    } else {
                        passengersStr = passengersStr + name + MAOHAO;
                    }
                }
                tvUser.setText(passengersStr);
            }


            // The start place comes from upPlaceDTO. An absent value is parsed as an empty string,
            // and a null result falls back to centring on myLocation.
            Map<String, Object> stringObjectMaps = JsonUtils.parseMap((stringObjectMap.get("upPlaceDTO") != null ? stringObjectMap.get("upPlaceDTO").toString() : ""));
            if (stringObjectMaps != null) {
                String starLat = "";
                String starLng = "";
                if (stringObjectMaps.get("lat") != null) {
                    starLat = stringObjectMaps.get("lat").toString();
                }
                if (stringObjectMaps.get("lng") != null) {
                    starLng = stringObjectMaps.get("lng").toString();
                }
                if (TextUtils.isEmpty(starLat) || TextUtils.equals("null", starLat)
                        || TextUtils.isEmpty(starLng) || TextUtils.equals("null", starLng)) {
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(myLocation));
                } else {
                    // A start place with coordinates centres the map there, adds the start marker
                    // and sets the start node for the route search.
                    LatLng curr = new LatLng(Double.valueOf(starLat).doubleValue(), Double.valueOf(starLng).doubleValue());
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(curr));
                    addStartMarker(new LatLng(Double.valueOf(starLat).doubleValue(), Double.valueOf(starLng).doubleValue()));
                    startNode = PlanNode.withLocation(new LatLng(Double.valueOf(starLat), Double.valueOf(starLng)));

                }
            } else {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(myLocation));
            }
            List<PlanNode> nodeList = new ArrayList<PlanNode>();
            if (stringObjectMap.get("viaPlaceList") != null) {
                List<ApplyAddressBean> viaPlaceList = JsonUtils.parseList(stringObjectMap.get("viaPlaceList").toString(), new TypeToken<List<ApplyAddressBean>>() {
                });
                if ((viaPlaceList == null || viaPlaceList.size() == 0)) {
                } else {
                    for (int i = 0; i < viaPlaceList.size(); i++) {
                        // Via places with an empty or "null" latitude or longitude get no marker
                        // and no node.
                        if (TextUtils.isEmpty(viaPlaceList.get(i).getLat()) || TextUtils.equals("null", viaPlaceList.get(i).getLat())
                                || TextUtils.isEmpty(viaPlaceList.get(i).getLng()) || TextUtils.equals("null", viaPlaceList.get(i).getLng())) {
                        } else {
                            // The last list entry becomes the end point and the earlier entries
                            // become pass-by points, in list order. For example, three valid
                            // entries give two pass-by nodes and one end node. If the last entry
                            // lacks coordinates, no end node is set and no route is searched.
                            if (i == viaPlaceList.size() - 1) {
                                //终点
                                addEndMarker(new LatLng(Double.valueOf(viaPlaceList.get(i).getLat()), Double.valueOf(viaPlaceList.get(i).getLng())));
                                endNode = PlanNode.withLocation(new LatLng(Double.valueOf(viaPlaceList.get(i).getLat()), Double.valueOf(viaPlaceList.get(i).getLng())));

                            } else {
                                //途经地点
                                addMidMarker(new LatLng(Double.valueOf(viaPlaceList.get(i).getLat()), Double.valueOf(viaPlaceList.get(i).getLng())));
                                nodeList.add(PlanNode.withLocation(new LatLng(Double.valueOf(viaPlaceList.get(i).getLat()), Double.valueOf(viaPlaceList.get(i).getLng()))));

                            }


                        }

                    }
                }
            }
            llAll.setVisibility(View.VISIBLE);
            //必须有起点和终点才能搜索
            if (startNode != null && endNode != null) {
                // The pass-by nodes are handed over in list order, and the result arrives in
                // onGetDrivingRouteResult.
                routeSearch.drivingSearch((new DrivingRoutePlanOption())
                        .from(startNode)
                        .to(endNode).passBy(nodeList));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));

        }

    }

    /**
     * A finished modification of the order closes this detail screen. The event is delivered on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ModifyOrderFinishEvent finishEvent) {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView must be destroyed with the activity.
        mapView.onDestroy();
        if (routeSearch != null) {
            routeSearch.destroy();
        }
        if (locationClient != null) {
            // The listener is unregistered before stopping so that no late fix reaches this
            // destroyed activity.
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }

        if (handler != null) {
            // Removes the pending share capture so it does not run after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }

        EventBus.getDefault().unregister(this);
        // Dismisses any dialog still showing, so none stays attached to the finished activity.
        if (reminderDialog != null) {
            reminderDialog.dismiss();
            reminderDialog = null;
        }
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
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

    @Override
    public void onClick(View v) {
        // The more image toggles the share popup. The text entry, which setupTitleBar hides, would
        // open the order log.
        int vId = v.getId();
        if (vId == R.id.acitionbar_right_image) {
            shareOrder();
        } else if (vId == R.id.acitionbar_right_title) {
            showOrderLog();
        }
    }

    private void shareScreenshot() {

        /***图片截取**/
        String screenshotImage = ScreenshotHelper.getInstance().captureScreenshot(this, scrollView);

       /**分享**/
        if (!JsonUtils.isEmpty(screenshotImage)) {
            ScreenshotHelper.getInstance().shareImage(this, screenshotImage);
        }

    }

    @Override
    public void onMessageBoardClick() {
        super.onMessageBoardClick();
        // Opens the message board for this application number.
        OrderDetailMessageBoardActivity.start(this, identityNo);
    }

    @Override
    public void onActionListClick() {
        super.onActionListClick();
        showOrderLog();
    }

    @Override
    public void onShareClick() {
        super.onShareClick();
        // The loading dialog stays up until the delayed capture runs.
        loadingDialog = CommonUtils.showLoadingDialog(this);
        // 地图截图后替换 MapView，再截取整个页面
        mapView.getMap().snapshotScope(null, new BaiduMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                iv_map.setImageBitmap(bitmap);
                mapView.setVisibility(View.GONE);
                iv_map.setVisibility(View.VISIBLE);
                // After 800 ms the loading dialog is closed, the page is captured with the still
                // map image in place, and the live MapView is shown again.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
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
     * 分享订单
     */
    private void shareOrder() {
        // Sets the application number as the popup message and toggles the popup anchored to the
        // more image.
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setMessage(identityNo);
            messageBoardPresenter.togglePopup(rightImage);
        }
    }

    /**
     * 正常显示
     */
    private void setTopBarNormal() {
        // Normal state: the message board and the action list are both shown.
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setMessageBoardVisible(true);
            messageBoardPresenter.setActionListVisible(true);
        }
    }

    /**
     * Used for flags "1" and "2": the message board stays, but the action list is hidden.
     */
    private void setTopBarCancel() {
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setMessageBoardVisible(true);
            messageBoardPresenter.setActionListVisible(false);
        }
    }
}
