/*
 * Shows one self-driven official car order: it loads the order detail from the server and fills in
 * the times, the applicant, the companions and a map with start, via and end markers plus a
 * planned driving route. It also offers start or cancel actions, chosen by the status code passed
 * in at launch. onCreate reads the extras, then sets up the map and the location client before the
 * title bar and status buttons, and only then requests the detail. The detail callback fills the
 * views and stores the orderCarId and carNo that the start and cancel requests send. The location
 * listener caches coordinates in the "user_info_car" preferences, which initMap reads at creation
 * to centre the map early; two EventBus events close the screen, and sharing captures the scroll
 * view after swapping the live map for a snapshot bitmap.
 */
package com.obvoto.careasy.order.gw.activity;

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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ModifyCancleOrderFinishEvent;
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
import com.obvoto.careasy.baselib.library.utils.ScreenshotHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.RouteOverlay;
import com.obvoto.careasy.order.R;
import com.obvoto.careasy.order.gw.bean.SelfDriverCancleDispatchFinishEvent;
import com.obvoto.careasy.order.gw.bean.SelfDriverEndCarFinishEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the title bar views and its own route search
 * listener, but only the driving result is acted on.
 */
public class SelfDriverOrderDetailActivity extends BaseDetailActivity implements View.OnClickListener, OnGetRoutePlanResultListener {

    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_start_time_year)
    TextView tv_start_time_year;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time_year)
    TextView tv_end_time_year;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.ll_tip)
    LinearLayout llTip;
    /**
     * Marquee tip text inside llTip; initStatus replaces its text for status "6" when a terminal
     * is connected.
     */
    @BindView(R.id.tv_tip)
    AlwaysMarqueeTextView tv_tip;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_all)
    LinearLayout llAll;

    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.hsv_pic)
    HorizontalScrollView hsvPic;

    /**
     * True only when the preference enableSelfDriverNoTerminalModel equals "YES". Together with a
     * disconnected terminal, it makes initStatus show the right-hand start button instead of the
     * tip bar for statuses "0" and "6".
     */
    private boolean noTerminalEnabled;

    /**
     * Created in initMap and destroyed in onDestroy; its results come back through
     * onGetDrivingRouteResult.
     */
    private RoutePlanSearch routePlanSearch = null;
    /**
     * The whole "model" map of the detail response, not only the order part. It is handed to the
     * info detail screen when the applicant block is tapped, and it stays null until the detail
     * request succeeds.
     */
    private Map<String, Object> orderMap;

    private TextView rightTitleView;
    private ImageView rightIconView;

    /**
     * applyType and idenNo come from the launch extras, where idenNo carries the order number
     * passed as orderSn. orderCarId and carNo come from the first entry of orderCarList, so the
     * start and cancel requests send null for them until the detail has loaded.
     */
    private String applyType;
    private String idenNo;
    private String orderCarId;
    private String carNo;

    /**
     * JSON texts of the apply and order log type maps from the detail response; they are passed
     * unchanged to the log screen.
     */
    private String applyLogTypeMap;
    private String orderLogTypeMap;
    /**
     * Starts as an empty string and is then overwritten with the response value, which is null
     * when the key is absent.
     */
    private String estimateMile = "";
    private String orderId;
    /**
     * Status code from the "flag" extra. initStatus switches on it, and fillOrderInfo treats "2"
     * as the case whose times come from the car list.
     */
    private String flag;
    /**
     * Image address from the detail response; fillImages shows the picture strip only when this is
     * non-empty.
     */
    private String statusUrl;

    //百度相关
    private BaiduMap baiduMap;
    private MapView mapView;
    private LocationClient locationClient = null;
    private LocationReceiver locationListener = new LocationReceiver();
    /**
     * Latest location fix with both coordinates nonzero; fillOrderInfo centres on it when the
     * order has no usable start coordinates.
     */
    private LatLng currentLatLng;
    private String latitudeStr;
    private String longitudeStr;
    /**
     * firstLocate, locateCount and needCenterMap limit the listener's preference writes to its
     * first nonzero fixes. Each flag only moves one way during the screen's life.
     */
    private boolean firstLocate = true;
    private int locateCount = 0;
    private PlanNode startNode;
    private PlanNode endNode;

    private boolean needCenterMap = true;

    @BindView(R.id.tv_applyer)
    TextView tvApplyer;
    @BindView(R.id.id_no)
    TextView idNo;
    @BindView(R.id.tv_user)
    TextView tvUser;




    /**
     * Filled by loadOrderDetail with the numbered log entries and passed to the log screen.
     * Entries are appended and the list is never cleared.
     */
    private List<NewOrderLogBean> orderLogs = new ArrayList<>();

    @BindView(R.id.btn_left)
    MiddleButton btnLeft;
    @BindView(R.id.btn_right)
    MiddleButton btnRight;

    /**
     * Shared by both cancel confirmation dialogs, so the one opened last is the one onDestroy
     * dismisses.
     */
    private Dialog dialog;

    @BindView(R.id.rl_apply_detail)
    RelativeLayout rlApplyDetail;

    /**
     * Runs the delayed restore step of sharing; onDestroy removes any pending callbacks.
     */
    private Handler handler = new Handler();
    /**
     * Loading dialog shown while the map snapshot for sharing is taken and dismissed by the
     * delayed step or by onDestroy.
     */
    private Dialog loadingDialog;
    @BindView(R.id.iv_map)
    ImageView iv_map;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Packs the launch extras under keys that differ from the parameter names: orderSn travels as
     * "idenNo" and checkType as "flag". initStatus matches flag against "0" to "6", and any other
     * value leaves the status views as the layout defines them.
     */
    public static void start(Context context, String orderSn, String orderId, String checkType, String applyType) {
        Intent intent = new Intent(context, SelfDriverOrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("applyType", applyType);
        bundle.putString("idenNo", orderSn);
        bundle.putString("orderId", orderId);
        bundle.putString("flag", checkType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The static code is set before super.onCreate, so anything the base class runs during
        // creation already sees it; onStart and onResume write it again.
        ApiUrls.officialCarCode = "GONGWU";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_car_easy_self_driver_apply_detail);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // Read first because initStatus switches on flag and every request sends orderId.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            applyType = bundle.getString("applyType");
            idenNo = bundle.getString("idenNo");
            orderId = bundle.getString("orderId");
            flag = bundle.getString("flag");
        }

        // Order matters. noTerminalEnabled must be known before initStatus chooses between the tip
        // bar and the button. The map and route search must exist before loadOrderDetail's
        // callback adds markers and starts a route search.
        initNoTerminalFlag();
        initMap();
        initLocation();
        initTitleBar();
        initStatus();
        loadOrderDetail();

    }

    /**
     * Any value other than "YES", including a missing key that yields the empty default, leaves
     * the no-terminal switch false.
     */
    private void initNoTerminalFlag() {
        SharedPreferences pers = CommonUtils.getPreferences(SelfDriverOrderDetailActivity.this, "user_info_car");
        noTerminalEnabled = JsonUtils.isEqual(pers.getString("enableSelfDriverNoTerminalModel", ""), "YES");
    }

    /**
     * Sets the status label, bottom buttons, tip bar and message board mode from flag. Statuses
     * "0", "5" and "6" keep the bottom bar with action buttons and the board's action list. Status
     * "1" hides the bar but keeps the action list, and "2", "3" and "4" hide the bar and show the
     * board read-only.
     */
    private void initStatus() {
        idNo.setText(idenNo);
        switch (flag) {
            case "0":
                tvState.setText(getString(R.string.sent_car));
                tvState.setTextColor(getResources().getColor(R.color.c3));
                // setupStartButtons makes both buttons visible, so the choice for the right button
                // below must come after it to take effect.
                setupStartButtons(false);
                llBottom.setVisibility(View.VISIBLE);
                // The right button shows only when no-terminal mode is on and no terminal is
                // connected; otherwise the tip bar takes its place. With the mode off, the tip bar
                // always shows.
                if (noTerminalEnabled && !CommonUtils.isTerminalConnected(SelfDriverOrderDetailActivity.this)) {
                    llTip.setVisibility(View.GONE);
                    btnRight.setVisibility(View.VISIBLE);
                } else {
                    llTip.setVisibility(View.VISIBLE);
                    btnRight.setVisibility(View.GONE);
                }
                showMessageBoardActions();
                break;
            case "1":
                llBottom.setVisibility(View.GONE);
                llTip.setVisibility(View.GONE);
                tvState.setText(getString(R.string.waitjiaocar));
                tvState.setTextColor(getResources().getColor(R.color.c5));
                showMessageBoardActions();
                break;
            case "2":
                llBottom.setVisibility(View.GONE);
                llTip.setVisibility(View.GONE);
                tvState.setText(getString(R.string.hascomplete));
                tvState.setTextColor(getResources().getColor(R.color.c3));
                showMessageBoardReadOnly();
                break;
            case "3":
                llBottom.setVisibility(View.GONE);
                llTip.setVisibility(View.GONE);
                tvState.setText(getString(R.string.revoke_car));
                tvState.setTextColor(getResources().getColor(R.color.c2));
                showMessageBoardReadOnly();
                break;
            case "4":
                llBottom.setVisibility(View.GONE);
                llTip.setVisibility(View.GONE);
                tvState.setText(getString(R.string.feidanstr));
                tvState.setTextColor(getResources().getColor(R.color.c2));
                showMessageBoardReadOnly();
                break;
            case "5":
                // Same label as "0", but the start request goes to the order car start address and
                // opens the start screen in mode "1".
                llBottom.setVisibility(View.VISIBLE);
                llTip.setVisibility(View.GONE);
                tvState.setText(getString(R.string.sent_car));
                tvState.setTextColor(getResources().getColor(R.color.c3));
                setupStartButtons(true);
                showMessageBoardActions();
                break;
            case "6":
                llBottom.setVisibility(View.VISIBLE);
                // Same tip-or-button rule as status "0".
                if (noTerminalEnabled && !CommonUtils.isTerminalConnected(SelfDriverOrderDetailActivity.this)) {
                    llTip.setVisibility(View.GONE);
                    btnRight.setVisibility(View.VISIBLE);
                } else {
                    llTip.setVisibility(View.VISIBLE);
                    btnRight.setVisibility(View.GONE);
                }
                // Checked apart from noTerminalEnabled: a connected terminal always gets this tip
                // text, and in that case the branch above has already made the tip bar visible.
                if (CommonUtils.isTerminalConnected(this)) {
                    tv_tip.setText(getString(R.string.official_self_driving_tip_30));
                }
                tvState.setText(getString(R.string.sent_car));
                tvState.setTextColor(getResources().getColor(R.color.c3));
                // Status "6" uses the dispatch buttons. Cancel goes to the dispatch cancel address
                // and start goes to the no-cabinet rent start, unlike statuses "0" and "5".
                initDispatchButtons();
                showMessageBoardActions();
                break;
        }
        // Opens the full info screen with the raw response map. Before the detail loads, orderMap
        // is null and estimateMile is still the empty string.
        rlApplyDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelfDriverOrderInfoDetailActivity.start(SelfDriverOrderDetailActivity.this, orderMap, flag, estimateMile);
            }
        });
    }


    /**
     * Buttons for status "6". Unlike setupStartButtons, this leaves the right button's visibility
     * as initStatus set it.
     */
    private void initDispatchButtons() {
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setText(getString(R.string.cancel));
        btnRight.setText(getString(R.string.userCarNow));
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDispatchDialog();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestNoCabinetStart();
            }
        });
    }

    /**
     * Asks the server to start a no-cabinet rent for this order car. On "success" it hides the
     * bottom bar and opens the start screen in mode "0"; otherwise it toasts the server message. A
     * null result map or a non-string field throws and is shown as a data error.
     */
    private void requestNoCabinetStart() {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("orderCarId", orderCarId);
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
        httpRequestTask2.setRequestType(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> header) {
                try {
                    String resultCode = (String) result.get("result");
                    String message = (String) result.get("message");
                    if ("success".equals(resultCode)) {
                        llBottom.setVisibility(View.GONE);
                        SelfDriverStartCarActivity.launch(SelfDriverOrderDetailActivity.this, orderId, "0", idenNo, applyType, carNo, orderCarId);
                    } else {
                        showToast(message);
                    }

                } catch (Exception e) {
                    showToast(R.string.data_exception);
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.noCabinetRentOrderStartUrl, params);
    }

    /**
     * Confirmation for cancelling the dispatch of status "6". Confirming sends orderCarId and
     * orderId and closes the dialog at once, without waiting for the reply. The server message is
     * toasted on success and on failure, and on success SelfDriverCancleDispatchFinishEvent is
     * posted before this screen closes.
     */
    private void showCancelDispatchDialog() {
        View view = View.inflate(SelfDriverOrderDetailActivity.this, R.layout.car_easy_common_dialog, null);
        // Kept in the shared field so the button handlers and onDestroy can dismiss it.
        dialog = CommonUtils.createDialog(SelfDriverOrderDetailActivity.this, view, 1f, 0.5f);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancle);
        Button bt_sure = (Button) view.findViewById(R.id.bt_sure);
        tvContent.setText(R.string.submitcancel);
        bt_cancel.setText(R.string.returnback);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("orderCarId", orderCarId);
                params.put("orderId", orderId);
                HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(SelfDriverOrderDetailActivity.this, null);
                httpRequestTask2.setRequestType(0);
                httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> result, Map<String, String> header) {
                        try {
                            String resultCode = (String) result.get("result");
                            String message = (String) result.get("message");
                            showToast(message);
                            if (JsonUtils.isEqual(resultCode, "success")) {
                                EventBus.getDefault().post(new SelfDriverCancleDispatchFinishEvent());
                                finish();
                            }
                        } catch (Exception e) {
                            showToast(R.string.data_exception);
                        }
                    }
                });
                httpRequestTask2.execute(ApiUrls.selfDriverCancelDispatchUrl, params);
                dialog.dismiss();
            }
        });
    }

    /**
     * Same dialog for statuses "0" and "5", but the request sends the car to a different address
     * as orderCarIdJson, a JSON array holding one object with the orderCarId key. Success posts
     * the same finish event and closes the screen.
     */
    private void showCancelOwnCompanyDialog() {
        View view = View.inflate(SelfDriverOrderDetailActivity.this, R.layout.car_easy_common_dialog, null);
        dialog = CommonUtils.createDialog(SelfDriverOrderDetailActivity.this, view, 1f, 0.5f);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancle);
        Button bt_sure = (Button) view.findViewById(R.id.bt_sure);
        tvContent.setText(R.string.submitcancel);
        bt_cancel.setText(R.string.returnback);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("orderId", orderId);
                JSONArray jsonArrayOrderCar = new JSONArray();
                JSONObject jsonObjectOrderCar = new JSONObject();
                try {
                    jsonObjectOrderCar.put("orderCarId", orderCarId);
                    // put(0, …) fills the first slot of the empty array. If orderCarId is still
                    // null, JSONObject.put drops the key and the array holds an empty object; a
                    // JSONException is only printed, and the request still goes out.
                    jsonArrayOrderCar.put(0, jsonObjectOrderCar);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.put("orderCarIdJson", jsonArrayOrderCar.toString());
                HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(SelfDriverOrderDetailActivity.this, null);
                httpRequestTask2.setRequestType(0);
                httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> result, Map<String, String> header) {
                        try {
                            String resultCode = (String) result.get("result");
                            String message = (String) result.get("message");
                            showToast(message);
                            if (JsonUtils.isEqual(resultCode, "success")) {
                                EventBus.getDefault().post(new SelfDriverCancleDispatchFinishEvent());
                                finish();
                            }
                        } catch (Exception e) {
                            showToast(R.string.data_exception);
                        }
                    }
                });
                httpRequestTask2.execute(ApiUrls.ownCompanyCancelDispatchUrl, params);
                dialog.dismiss();
            }
        });
    }

    /**
     * Buttons for statuses "0" and "5": the left button opens the own-company cancel dialog, and
     * the right button starts the car, with sendFlag choosing the address and the start mode.
     */
    private void setupStartButtons(boolean sendFlag) {
        btnLeft.setVisibility(View.VISIBLE);
        btnRight.setVisibility(View.VISIBLE);
        btnLeft.setText(getString(R.string.cancel));
        btnRight.setText(getString(R.string.userCarNow));
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelOwnCompanyDialog();

            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendFlag) {
                    requestStartCar(true);
                } else {
                    requestStartCar(false);
                }
            }
        });
    }

    /**
     * Sends orderId, orderSn, orderCarId and a fixed newVersion of "2". With sendFlag true (status
     * "5") it posts to the order car start address and opens the start screen in mode "1". With
     * false (status "0") it posts to the no-cabinet order start address and uses mode "0";
     * failures toast the server message or a data error.
     */
    private void requestStartCar(final boolean sendFlag) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("orderSn", idenNo);
        params.put("orderCarId", orderCarId);
        params.put("newVersion", "2");
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
        httpRequestTask2.setRequestType(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> header) {
                try {
                    String resultCode = (String) result.get("result");
                    String message = (String) result.get("message");
                    if ("success".equals(resultCode)) {
                        llBottom.setVisibility(View.GONE);
                        if (sendFlag) {
                            SelfDriverStartCarActivity.launch(SelfDriverOrderDetailActivity.this, orderId, "1", idenNo, applyType, carNo, orderCarId);
                        } else {
                            SelfDriverStartCarActivity.launch(SelfDriverOrderDetailActivity.this, orderId, "0", idenNo, applyType, carNo, orderCarId);
                        }
                    } else {
                        showToast(message);
                    }

                } catch (Exception e) {
                    showToast(R.string.data_exception);
                }
            }
        });
        if (sendFlag) {
            httpRequestTask2.execute(ApiUrls.selfDriverOrderCarStartUrl, params);
        } else {
            httpRequestTask2.execute(ApiUrls.selfDriverNoCabinetOrderStartUrl, params);
        }

    }

    /**
     * Prepares the map: route search with this activity as listener, zoom and scale controls
     * hidden, zoom level 14, and a starting centre from cached coordinates when they exist.
     */
    private void initMap() {
        // 初始化路线规划
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);

        mapView = (MapView) findViewById(R.id.mapView);

        GradientDrawable gradientDrawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                getResources().getColor(R.color.transparent), DensityUtils.dp2px(SelfDriverOrderDetailActivity.this, 6f),
                0, getResources().getColor(R.color.transparent));
        mapView.setBackgroundDrawable(gradientDrawable);

        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        baiduMap = mapView.getMap();
        // Clears any overlays before this screen adds its markers and route.
        baiduMap.clear();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        MapStatus.Builder mapBuilder = new MapStatus.Builder().zoom(14f);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapBuilder.build()));
        // While a finger moves on the map's first child, the map view stops its ancestors, such as
        // an enclosing scroll view, from intercepting, so drags pan the map. Lifting or cancelling
        // gives the gesture back, and returning false lets the map still handle every event.
        mapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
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

        // Reads the coordinates that LocationReceiver saves under "mylanStr" and "mylonStr". Both
        // must be non-empty and not the text "null" before they are parsed and used as the centre.
        SharedPreferences pers = CommonUtils.getPreferences(SelfDriverOrderDetailActivity.this, "user_info_car");
        String mylanStr = pers.getString("mylanStr", "");
        String mylonStr = pers.getString("mylonStr", "");

        if (!TextUtils.isEmpty(mylanStr) && !TextUtils.equals("null", mylanStr)
                && !TextUtils.isEmpty(mylonStr) && !TextUtils.equals("null", mylonStr)) {
            double mLatitude = Double.valueOf(mylanStr);
            double mLongitude = Double.valueOf(mylonStr);
            LatLng mll = new LatLng(mLatitude, mLongitude);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(mll));
        }
    }

    /**
     * Starts continuous positioning: GPS on, Baidu bd09ll coordinates to match the map, a fix
     * every 8000 ms, and address data so the listener can read the city. The listener is
     * registered before start, and requestLocation asks for a fix right away.
     */
    private void initLocation() {
        locationClient = new LocationClient(SelfDriverOrderDetailActivity.this);
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setOpenGps(true);
        locationOption.setCoorType("bd09ll");
        locationOption.setPriority(1);
        locationOption.setProdName("CarEasyRentApp");
        locationOption.setScanSpan(8000);
        locationOption.setIsNeedAddress(true);
        locationClient.setLocOption(locationOption);
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
        locationClient.requestLocation();
    }

    /**
     * The three marker helpers differ only in their icon. Each call adds a new overlay, and
     * nothing here removes them apart from the clear in initMap.
     */
    private void addStartMarker(LatLng latLng) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_qi_normal);
        MarkerOptions overlayOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
        baiduMap.addOverlay(overlayOptions);
    }

    private void addEndMarker(LatLng latLng) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_zhong_normal);
        MarkerOptions overlayOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
        baiduMap.addOverlay(overlayOptions);
    }

    private void addViaMarker(LatLng latLng) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_jing_normal);
        MarkerOptions overlayOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
        baiduMap.addOverlay(overlayOptions);
    }

    /**
     * Receives a fix from locationClient on each scan. A coordinate whose text is "0.0" counts as
     * no fix and is skipped for counting and for currentLatLng.
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null) return;
            double latitude = bdLocation.getLatitude();
            double longitude = bdLocation.getLongitude();

            latitudeStr = String.valueOf(latitude);
            longitudeStr = String.valueOf(longitude);
            // Only the first callback of this screen with a nonzero fix stores the city along with
            // the coordinates. Later callbacks update latitudeStr and longitudeStr in memory only,
            // unless the centring branch below runs.
            if (firstLocate && !latitudeStr.equals("0.0") && !longitudeStr.equals("0.0")) {
                Map<String, String> locationMap = new HashMap<>();
                locationMap.put("city", bdLocation.getCity());
                locationMap.put("mylanStr", latitudeStr);
                locationMap.put("mylonStr", longitudeStr);
                CommonUtils.savePreferences(SelfDriverOrderDetailActivity.this, locationMap, "user_info_car");
                firstLocate = false;
            }
            // Either coordinate exactly 0.0 ends the call, leaving the count and currentLatLng
            // unchanged.
            if (latitudeStr.equals("0.0") || longitudeStr.equals("0.0")) {
                return;
            }
            // Only nonzero fixes are counted. For example, a first fix of 0.0 returns above with
            // the count at 0, and the next valid fix makes it 1 and triggers the write below,
            // which then never repeats.
            locateCount++;
            currentLatLng = new LatLng(latitude, longitude);
            // Writes the coordinates again, without the city; on the first valid fix this repeats
            // what the firstLocate block just stored.
            if (locateCount == 1 && needCenterMap) {
                Map<String, String> locationMap = new HashMap<>();
                locationMap.put("mylanStr", latitudeStr);
                locationMap.put("mylonStr", longitudeStr);
                CommonUtils.savePreferences(SelfDriverOrderDetailActivity.this, locationMap, "user_info_car");
                needCenterMap = false;
            }
        }
    }

    /**
     * Only drivingSearch is called on routePlanSearch, so this callback and the transit, mass
     * transit, indoor and biking ones have nothing to handle.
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
     * Handles the route search started at the end of fillOrderInfo. Any error code ends with a
     * toast. On success only the first route line is drawn, as an overlay above the markers
     * already placed.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        if (drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR
                || (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR)) {
            showToast(R.string.driver_task_a_route_plan_search);
            return;
        }
        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            if (drivingRouteResult.getRouteLines().get(0) != null) {
                RouteOverlay routeOverlay = new RouteOverlay(baiduMap, false);
                routeOverlay.setRouteLine(drivingRouteResult.getRouteLines().get(0));
                routeOverlay.draw();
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
     * Each return to the foreground writes the code again, so a value another screen set in the
     * meantime is replaced.
     */
    @Override
    protected void onStart() {
        ApiUrls.officialCarCode = "GONGWU";
        super.onStart();
    }

    @Override
    protected void onResume() {
        ApiUrls.officialCarCode = "GONGWU";
        super.onResume();
        // The map view follows the activity lifecycle: resumed here, paused in onPause and
        // destroyed in onDestroy.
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
     * Closes this screen when the event reports that the order was modified or cancelled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ModifyCancleOrderFinishEvent event) {
        finish();
    }

    /**
     * Closes this screen once the self-driven use of the car has ended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SelfDriverEndCarFinishEvent event) {
        finish();
    }

    /**
     * Releases everything the screen started: the map, the route search, and location updates,
     * with the listener removed before stopping. It also drops the EventBus registration from
     * onCreate, pending share steps and any open dialogs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Fetches the order detail by orderId. On "success" it parses "model", keeps statusUrl,
     * estimateMile, both log type maps and the whole map, numbers the log entries into orderLogs,
     * then fills the picture and the order views. A failed result toasts the server message; any
     * exception, such as a missing key, shows a system error and closes the screen.
     */
    private void loadOrderDetail() {
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        httpRequestTask2.setRequestType(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> header) {
                try {
                    String resultCode = (String) result.get("result");
                    if (resultCode.equals("success")) {
                        Map<String, Object> resultMap = JsonUtils.jsonToMap(result.get("model").toString());
                        String orderInfo = resultMap.get("order").toString();
                        statusUrl = (String) resultMap.get("statusUrl");
                        estimateMile = (String) resultMap.get("estimateMile");
                        String orderLogInfo = resultMap.get("logList").toString();
                        applyLogTypeMap = resultMap.get("applyLogTypeEnumMap").toString();
                        orderLogTypeMap = resultMap.get("orderLogTypeEnumMap").toString();
                        List<NewOrderLogBean> applyOrderLogBeans = JsonUtils.fromJson(orderLogInfo,
                                new TypeToken<List<NewOrderLogBean>>() {
                                });
                        Map<String, Object> orderDetailMap = JsonUtils.jsonToMap(orderInfo);
                        // The whole model map is kept, not only the order, for the info detail
                        // screen.
                        orderMap = resultMap;
                        // Log numbers are one-based strings: three entries get "1", "2" and "3".
                        int num = 0;
                        if (applyOrderLogBeans != null && applyOrderLogBeans.size() != 0) {
                            for (int i = 0; i < applyOrderLogBeans.size(); i++) {
                                num = num + 1;
                                applyOrderLogBeans.get(i).setNum("" + num);
                                orderLogs.add(applyOrderLogBeans.get(i));
                            }
                        }
                        // statusUrl is assigned above before fillImages reads it.
                        fillImages();
                        fillOrderInfo(orderDetailMap);

                    } else {
                        showToast(result.get("message").toString());
                    }
                } catch (Exception e) {
                    ToastHelper.getInstance().showToast(SelfDriverOrderDetailActivity.this, getString(R.string.system_error));
                    finish();
                }
            }
        });

        httpRequestTask2.execute(ApiUrls.orderDetailUrl, params);
    }

    /**
     * Shows the status picture strip with a bordered, rounded background when statusUrl is set,
     * and hides it otherwise. The tap handler on the picture is attached in both cases and opens
     * the order log.
     */
    private void fillImages(){
        if (!JsonUtils.isEmpty(statusUrl)) {
            hsvPic.setVisibility(View.VISIBLE);

            GradientDrawable gradientDrawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                    getResources().getColor(R.color.c1), DensityUtils.dp2px(SelfDriverOrderDetailActivity.this, 6f),
                    DensityUtils.dp2px(this, 1f), getResources().getColor(R.color.c1));
            hsvPic.setBackgroundDrawable(gradientDrawable);
            ImageLoader2.loadScaledImage(SelfDriverOrderDetailActivity.this, statusUrl, ivPic, DensityUtils.dp2px(this, 32f));
        } else {
            hsvPic.setVisibility(View.GONE);
        }
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrderLog();
            }
        });
    }
    /**
     * Fills the time block, applicant, companions and map from the order map. Everything runs
     * inside one try, so the first failure stops the rest, shows a system error, and skips making
     * llAll visible.
     */
    private void fillOrderInfo(Map<String, Object> orderDetailMap) {
        try {
            String startTime = "";
            String endTime = "";
            // A missing orderCarList is parsed from an empty string, and the code below allows the
            // parsed list to be null.
            List<OrderCarBean> orderCarBeanList = JsonUtils.fromJson(orderDetailMap.get("orderCarList") != null ? orderDetailMap.get("orderCarList").toString() : "", new TypeToken<List<OrderCarBean>>() {
            });

            //用车时间
            if (TextUtils.isEmpty(flag) || TextUtils.equals("null", flag) || !TextUtils.equals("2", flag)) {
                startTime = orderDetailMap.get("startTime") != null ? orderDetailMap.get("startTime").toString() : "";
                endTime = orderDetailMap.get("endTime") != null ? orderDetailMap.get("endTime").toString() : "";
            } else {
                // For "2" the times come from the car list. Later cars overwrite earlier ones, so
                // the last entry with a value wins, and the start and end can come from different
                // entries.
                if (orderCarBeanList != null && orderCarBeanList.size() != 0) {
                    for (int i = 0; i < orderCarBeanList.size(); i++) {
                        if (!TextUtils.isEmpty(orderCarBeanList.get(i).getStartTime()) && !TextUtils.equals("null", orderCarBeanList.get(i).getStartTime())) {
                            startTime = orderCarBeanList.get(i).getStartTime();
                        }
                        if (!TextUtils.isEmpty(orderCarBeanList.get(i).getEndTime()) && !TextUtils.equals("null", orderCarBeanList.get(i).getEndTime())) {
                            endTime = orderCarBeanList.get(i).getEndTime();
                        }
                    }
                }
            }
            // The first car supplies orderCarId and carNo for the start and cancel requests; with
            // an empty or missing list they stay null.
            if (orderCarBeanList != null && orderCarBeanList.size() != 0) {
                orderCarId = orderCarBeanList.get(0).getOrderCarId();
                carNo = orderCarBeanList.get(0).getCarNo();
            }

            // The formatted time is split into a year label and the rest. The text before the
            // first dash becomes the year, and removing every "year-" occurrence leaves the
            // remainder; split drops trailing empty strings, so the else branch only runs for a
            // text made of dashes alone.
            if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime)) {
                String allStartTimeStr = DateUtils.formatDateTime(startTime);
                String[] split_start = allStartTimeStr.split("-");
                if (split_start.length > 0) {  //年不为空
                    String year = split_start[0];
                    tv_start_time_year.setText(year + getString(R.string.year));
                    String monthAndDay = allStartTimeStr.replace(year + "-", "");
                    tvStartTime.setText(monthAndDay);
                } else {
                    tv_start_time_year.setText("");
                    tvStartTime.setText(DateUtils.formatDateTime(startTime));
                }
            } else {
                tvStartTime.setText(getResources().getString(R.string.nullstr));
                tv_start_time_year.setText("");
            }
            // Same year and remainder handling for the end time.
            if (!TextUtils.isEmpty(endTime) && !"null".equals(endTime)) {
                String allEndTimeStr = DateUtils.formatDateTime(endTime);
                String[] split_end = allEndTimeStr.split("-");
                if (split_end.length > 0) {  //年不为空
                    String year = split_end[0];
                    tv_end_time_year.setText(year + getString(R.string.year));
                    String monthAndDay = allEndTimeStr.replace(year + "-", "");
                    tvEndTime.setText(monthAndDay);
                } else {
                    tv_end_time_year.setText("");
                    tvEndTime.setText(DateUtils.formatDateTime(endTime));
                }
            } else {
                tvEndTime.setText(getResources().getString(R.string.nullstr));
                tv_end_time_year.setText("");
            }

            String useTime = "";
            // Without both times the duration reads as zero hours; otherwise DateUtils computes it
            // from the raw, unformatted values.
            if (TextUtils.isEmpty(startTime) || "null".equals(startTime) || TextUtils.isEmpty(endTime) || "null".equals(endTime)) {
                useTime = "0" + getString(R.string.xiaoshi);
            } else {
                useTime = DateUtils.getDuration(this, startTime, endTime);
            }
            tvTotalTime.setText(useTime);
            GradientDrawable gradientDrawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                    getResources().getColor(R.color.white), DensityUtils.dp2px(SelfDriverOrderDetailActivity.this, 100f),
                    DensityUtils.dp2px(this, 1f), getResources().getColor(R.color.c11));
            tvTotalTime.setBackgroundDrawable(gradientDrawable);

            //用车人
            String applyUserRealName = "";
            // When the department is present, it is appended inside the bracket strings, giving
            // name(department) next to the call icon; without it only the name shows.
            if (orderDetailMap.get("applyUserRealName") != null) {
                applyUserRealName = StringDisplayUtil.nullToEmpty((String) orderDetailMap.get("applyUserRealName"));
            }
            String applyUserOrganName = (String) orderDetailMap.get("applyDeptName");
            if (JsonUtils.isEmpty(applyUserOrganName)) {
                CommonUtils.setTextWithDrawable(applyUserRealName, tvApplyer, ContextCompat.getDrawable(this, R.drawable.callphone), false);
            } else {
                CommonUtils.setTextWithDrawable(applyUserRealName + getString(R.string.leftbracket) + applyUserOrganName + getString(R.string.rightbracket),
                        tvApplyer, ContextCompat.getDrawable(this, R.drawable.callphone), false);
            }

            // The phone number is captured now; tapping the applicant dials it, with null turned
            // into an empty number.
            String applyUserPhone = (String) orderDetailMap.get("applyUserPhone");
            tvApplyer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(applyUserPhone), SelfDriverOrderDetailActivity.this);
                }
            });

            //起点
            Map<String, Object> addressMapUp = JsonUtils.jsonToMap(orderDetailMap.get("upOrderAddressDTO") != null ? orderDetailMap.get("upOrderAddressDTO").toString() : "");
            // Start address: with both coordinates present, the map centres there, the start
            // marker is added and startNode is set. Otherwise the map centres on currentLatLng,
            // the latest nonzero fix.
            if (addressMapUp != null) {
                String latUp = "";
                String lngUp = "";
                if (addressMapUp.get("lat") != null) {
                    latUp = addressMapUp.get("lat").toString();
                }
                if (addressMapUp.get("lng") != null) {
                    lngUp = addressMapUp.get("lng").toString();
                }
                if (TextUtils.isEmpty(latUp) || TextUtils.equals("null", latUp) || TextUtils.isEmpty(lngUp) || TextUtils.equals("null", lngUp)) {
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatLng));
                } else {
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(Double.valueOf(latUp), Double.valueOf(lngUp))));
                    addStartMarker(new LatLng(Double.valueOf(latUp), Double.valueOf(lngUp)));
                    startNode = PlanNode.withLocation(new LatLng(Double.valueOf(latUp), Double.valueOf(lngUp)));
                }
            } else {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatLng));
            }

            //终点
            Map<String, Object> addressMapDown = JsonUtils.jsonToMap(orderDetailMap.get("downOrderAddressDTO") != null ? orderDetailMap.get("downOrderAddressDTO").toString() : "");
            // End address: only with both coordinates present does it add the end marker and set
            // endNode; the map is not moved for it.
            if (addressMapDown != null) {
                String latDown = "";
                String lngDown = "";
                if (addressMapDown.get("lng") != null) {
                    lngDown = addressMapDown.get("lng").toString();
                }
                if (addressMapDown.get("lat") != null) {
                    latDown = addressMapDown.get("lat").toString();
                }
                if (TextUtils.isEmpty(lngDown) || TextUtils.equals("null", lngDown) || TextUtils.isEmpty(latDown) || TextUtils.equals("null", latDown)) {

                } else {
                    addEndMarker(new LatLng(Double.valueOf(latDown), Double.valueOf(lngDown)));
                    endNode = PlanNode.withLocation(new LatLng(Double.valueOf(latDown), Double.valueOf(lngDown)));
                }
            }

            //途径
            List<PlanNode> viaNodes = new ArrayList<>();
            // Via points are taken in list order. Each one is used only when both lat and lng are
            // present, and becomes a marker and a pass-by node for the route.
            if (orderDetailMap.get("viaOrderAddressDTOList") != null) {
                List<OrderAddressBean> orderAddressBeans = JsonUtils.fromJson(orderDetailMap.get("viaOrderAddressDTOList").toString(),
                        new TypeToken<List<OrderAddressBean>>() {
                        });
                if (orderAddressBeans != null && orderAddressBeans.size() != 0) {
                    for (int i = 0; i < orderAddressBeans.size(); i++) {
                        if (!TextUtils.isEmpty(orderAddressBeans.get(i).getLat()) && !TextUtils.equals("null", orderAddressBeans.get(i).getLat()) &&
                                !TextUtils.isEmpty(orderAddressBeans.get(i).getLng()) && !TextUtils.equals("null", orderAddressBeans.get(i).getLng())) {
                            viaNodes.add(PlanNode.withLocation(new LatLng(Double.valueOf(orderAddressBeans.get(i).getLat()), Double.valueOf(orderAddressBeans.get(i).getLng()))));
                            addViaMarker(new LatLng(Double.valueOf(orderAddressBeans.get(i).getLat()), Double.valueOf(orderAddressBeans.get(i).getLng())));
                        }
                    }
                }
            }

            //同行人
            String orderUserListStr = (String) orderDetailMap.get("orderUserList");
            // The companion list is read as a JSON string and parsed into beans.
            List<ApplyUserBean> orderUserList = JsonUtils.fromJson(orderUserListStr, new TypeToken<List<ApplyUserBean>>() {
            });
            // Names are joined with the separator string between them and none after the last.
            // With two companions where only the first has an organisation, the text becomes
            // name1(org1), then the separator, then name2.
            String userStr = "";
            if (orderUserList != null && orderUserList.size() != 0) {
                for (int i = 0; i < orderUserList.size(); i++) {
                    String userName = orderUserList.get(i).getUserRealName();
                    String userOrgan = orderUserList.get(i).getUserOrganName();
                    String denghao = getString(R.string.denghao);
                    if (i == (orderUserList.size() - 1)) {
                        denghao = "";
                    }
                    if (JsonUtils.isEmpty(userOrgan)) {
                        userStr = userStr + userName + denghao;
                    } else {
                        userStr = userStr + userName + getString(R.string.leftbracket) + userOrgan + getString(R.string.rightbracket) + denghao;
                    }
                }
            }
            tvUser.setText(userStr);
            llAll.setVisibility(View.VISIBLE);
            // The route is searched only when both ends are known; via points without coordinates
            // are left out. The result arrives in onGetDrivingRouteResult.
            if (startNode != null && endNode != null) {
                routePlanSearch.drivingSearch((new DrivingRoutePlanOption()).from(startNode).to(endNode).passBy(viaNodes));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    /**
     * Shows the message board with its action list; does nothing when the base class provides no
     * presenter.
     */
    private void showMessageBoardActions() {
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setMessageBoardVisible(true);
            messageBoardPresenter.setActionListVisible(true);
        }
    }

    /**
     * Shows the board without the action list, as used for statuses "2", "3" and "4".
     */
    private void showMessageBoardReadOnly() {
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setMessageBoardVisible(true);
            messageBoardPresenter.setActionListVisible(false);
        }
    }

    /**
     * Sets up the title bar. The right text entry is hidden but still wired to onClick, and the
     * right icon, shown with the more image, opens the popup menu through onClick.
     */
    private void initTitleBar() {

        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.orderdetails));

        rightTitleView = helper.getRightTitleView();

        rightTitleView.setVisibility(View.GONE);
        rightTitleView.setOnClickListener(this);

        rightTitleView.setText(getString(R.string.czjlstr));

        rightIconView = helper.getRightImageView();
        rightIconView.setVisibility(View.VISIBLE);
        rightIconView.setOnClickListener(this);
        rightIconView.setImageResource(R.drawable.car_easy_nav_more_black);

        // Share is offered when message boards are enabled or supported.
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setShareVisible(CommonUtils.isMessageBoardEnabled() || CommonUtils.isMessageBoardSupported());
        }
    }


    /**
     * Opens the order log with the collected entries and both type maps; the last argument is true
     * only when applyType is "OWNCOMPANYCAR".
     */
    private void showOrderLog() {
        if (!JsonUtils.isEmpty(applyType) && TextUtils.equals("OWNCOMPANYCAR", applyType)) {
            ActivityNavigator.getInstance().openOrderLog(this, orderLogs, applyLogTypeMap, orderLogTypeMap, true, true);
        } else {
            ActivityNavigator.getInstance().openOrderLog(this, orderLogs, applyLogTypeMap, orderLogTypeMap, true, false);
        }
    }

    /**
     * Routes title bar taps by view id: the icon toggles the popup menu and the text opens the
     * log.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.acitionbar_right_image) {
            showMoreMenu();
        } else if (id == R.id.acitionbar_right_title) {
            showOrderLog();
        }
    }

    /**
     * Opens the message board for this order, keyed by its order number.
     */
    @Override
    public void onMessageBoardClick() {
        super.onMessageBoardClick();
        OrderDetailMessageBoardActivity.start(this, idenNo);
    }

    @Override
    public void onActionListClick() {
        super.onActionListClick();
        showOrderLog();
    }

    /**
     * Sharing: shows a loading dialog, snapshots the map and swaps the live map for the still
     * image in iv_map. After 800 ms it closes the dialog, captures and shares the scroll view, and
     * restores the live map.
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
                // The delay lets the layout show the bitmap before the capture. The step is
                // dropped if onDestroy clears the handler first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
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

    /**
     * Captures scrollView into an image and opens sharing only when a non-empty path comes back.
     */
    private void saveScreenshot() {
        WeakReference<Context> softActivity = new WeakReference<>(SelfDriverOrderDetailActivity.this);
        String screenPath = ScreenshotHelper.getInstance().captureScreenshot(softActivity.get(), scrollView);
        if (!JsonUtils.isEmpty(screenPath)) {
            ScreenshotHelper.getInstance().shareImage(softActivity.get(), screenPath);
        }
    }

    /**
     * Passes the order number to the presenter and toggles its popup, anchored on the right icon;
     * without a presenter the tap does nothing.
     */
    private void showMoreMenu() {
        if (messageBoardPresenter != null) {
            messageBoardPresenter.setMessage(idenNo);
            messageBoardPresenter.togglePopup(rightIconView);
        }
    }
}
