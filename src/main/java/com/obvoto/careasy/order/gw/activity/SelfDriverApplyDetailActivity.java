/*
 * Shows the detail of one self-drive vehicle application: it reads the application id and flags
 * from the launching intent, fetches the detail from the server and fills the time, applicant,
 * passenger, status and map views from the reply. onCreate sets up the map and route search,
 * starts periodic location updates and binds the title bar, then calls loadDetail, whose callback
 * runs showPic, fillDetail and showStatus in that order. fillDetail sets flowStatus and applyType,
 * which the cancel, remind and log actions read later, and turns the pickup, drop-off and via
 * points into markers plus a driving route search. Sharing first snapshots the map into an image
 * view so the whole scroll view can be captured. onDestroy releases the map, location client,
 * route search, pending handler work, EventBus registration and dialogs.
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
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.BaseDetailActivity;
import com.obvoto.careasy.baselib.base.messageboard.OrderDetailMessageBoardActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.CancleOrderSuccessEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ModifyOrderFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderLogBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderCarBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ImageLoader2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ScreenshotHelper;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.RouteOverlay;
import com.obvoto.careasy.order.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener for the title bar's right views and as the route search listener,
 * though only the driving result callback does any work.
 */
public class SelfDriverApplyDetailActivity extends BaseDetailActivity implements View.OnClickListener, OnGetRoutePlanResultListener {
    /**
     * Sent as "applyId" in both the detail request and the cancel request.
     */
    private String applyId;
    /**
     * Created in initMessageBoard and destroyed in onDestroy; its driving search is issued from
     * fillDetail.
     */
    private RoutePlanSearch mSearch = null;
    /**
     * Set only when the pickup place has usable coordinates; the route search runs only if this
     * and endNode are both non-null.
     */
    private PlanNode startNode;
    private PlanNode endNode;
    private BaiduMap baiduMap;
    private MapView mapView;
    private LocationClient locationClient = null;
    /**
     * The same instance is registered in startLocation and unregistered in onDestroy, so it must
     * not be replaced.
     */
    private LocationReceiver locationListener = new LocationReceiver();
    /**
     * Stays null until a fix with non-zero coordinates arrives; fillDetail pans to it when the
     * pickup place has no coordinates.
     */
    private LatLng myLocation;
    private boolean isFirstLocate = true; // 是否是第一次定位
    /**
     * Counts fixes whose coordinates are both non-zero; only the value 1 triggers the second save
     * in LocationReceiver.
     */
    private int locateCount = 0;
    private boolean isFirstSave = true; //是否第一次保存坐标
    /**
     * Holds String.valueOf of a double, which is why the listener compares it against the text
     * "0.0".
     */
    private String myLatitude;
    private String myLongitude;
    /**
     * Shown in the idNo view, sent as "applySn" in the remind request and passed to the message
     * board and share popup.
     */
    private String identityNo;

    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.btn_left)
    MiddleButton btnLeft;
    @BindView(R.id.btn_right)
    MiddleButton btnRight;

    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_start_time_year)
    TextView tv_start_time_year;
    @BindView(R.id.tv_end_time_year)
    TextView tv_end_time_year;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.iv_map)
    ImageView iv_map;
    @BindView(R.id.idNo)
    TextView idNo;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.hsv_pic)
    HorizontalScrollView hsvPic;
    @BindView(R.id.tv_applyer)
    TextView tvApplyer;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.rl_apply_detail)
    RelativeLayout rlApplyDetail;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.ll_tip)
    LinearLayout llTip;
    @BindView(R.id.tv_tip)
    AlwaysMarqueeTextView tv_tip;
    private TextView rightTitleView;
    /**
     * Compared with "LOGISTIC_SELF_DRIVER_ORGAN" in fillDetail to decide whether the self-driving
     * tip is shown.
     */
    private String orderEntry;

    /**
     * showStatus switches on this string, so it must be non-null when the detail reply arrives;
     * the value "2" is handled as well and shows the sent-back state.
     */
    private String detailFlag;//0:已提交要车申请；1:待审过已通过到调度组分配
    private Dialog messageDialog2;
    /**
     * Read by initButtons: only the exact text "YES" keeps the remind button visible.
     */
    private String remindSwitch;
    /**
     * Holds the whole "model" map of the detail reply, not just applyBaseDTO; it is what the
     * detail row hands to SelfDriverApplyInfoDetailActivity.
     */
    private Map<String, Object> applyDetailMap;
    /**
     * Image address for the status strip; an empty value hides the strip in showPic.
     */
    private String statusUrl;
    /**
     * Kept as raw JSON text and passed unchanged, with orderLogTypeMap, to the order log screen.
     */
    private String applyLogTypeMap;
    private String orderLogTypeMap;
    /**
     * Runs the delayed screen capture in onShareClick; onDestroy removes any pending callback.
     */
    private Handler handler = new Handler();
    /**
     * Filled by loadDetail with numbered entries and passed to the order log screen; each
     * successful load appends to it.
     */
    private List<NewOrderLogBean> logList = new ArrayList<>();
    /**
     * Empty until fillDetail reads it; the cancel button only proceeds for NEWAPPLY, CHECKING or
     * REJECT.
     */
    private String flowStatus = "";
    /**
     * "OWNCOMPANYCAR" hides the self-driving tip and changes the last flag passed to the order log
     * screen.
     */
    private String applyType = "";
    /**
     * Serves as the anchor of the popup toggled in showShareMenu.
     */
    private ImageView rightImageView;
    @BindView(R.id.ll_scroll)
    ScrollView scrollView;
    /**
     * Kept in a field so onDestroy can dismiss it if it is still open.
     */
    private Dialog cancelDialog;
    private Dialog loadingDialog;

    /**
     * Packs the four values under the keys that onCreate reads back; any key renamed here must be
     * renamed there too.
     */
    public static void start(Context context, String idenNo,String applyId,String flag,String orderEntry){
        Intent intent = new Intent(context,SelfDriverApplyDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("idenNo",idenNo);
        bundle.putString("applyId",applyId);
        bundle.putString("flag",flag);
        bundle.putString("orderEntry",orderEntry);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_car_easy_self_driver_apply_detail);
        ButterKnife.bind(this);
        // Needed for onReceiveEvent to get ModifyOrderFinishEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras all four fields stay null, and a null detailFlag would make the switch in
        // showStatus throw once the detail loads.
        if(bundle!=null){
            identityNo = bundle.getString("idenNo");
            applyId = bundle.getString("applyId");
            detailFlag = bundle.getString("flag");
            orderEntry = bundle.getString("orderEntry");
        }
        // Map and route search are set up first because the detail callback draws markers on
        // baiduMap and starts a search on mSearch; location starts before the request so
        // myLocation may already be known when fillDetail runs.
        initMessageBoard();
        startLocation();
        initTitleBar();
        loadDetail();
    }

    private void initMessageBoard() {
        //地图初始化
        mSearch = RoutePlanSearch.newInstance();
        // Search results arrive in this activity's onGet...RouteResult callbacks.
        mSearch.setOnGetRoutePlanResultListener(this);
        //获取地图控件引用
        mapView = (MapView) findViewById(R.id.mapView);
        // Transparent fill and stroke with 6dp corners, so only the rounded shape changes.
        GradientDrawable drawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.transparent),
                DensityUtils.dpToPx(this,6), 0, getResources().getColor(R.color.transparent));
        mapView.setBackgroundDrawable(drawable);
        // 不显示缩放按钮
        mapView.showZoomControls(false);
        // 不显示比例尺
        mapView.showScaleControl(false);
        baiduMap = mapView.getMap();
        // Removes any overlays before markers are added later by fillDetail.
        baiduMap.clear();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 改变地图状态
        MapStatusUpdate msUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14f).build());

        baiduMap.setMapStatus(msUpdate);

        // Runs on the map's first child view and always returns false, so the map still gets every
        // gesture; only the parent's interception is toggled.
        mapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        //父布局的scrollview不去拦截触摸事件
                        mapView.requestDisallowInterceptTouchEvent(true);
                        return false;
                    case MotionEvent.ACTION_UP:
                        //父布局的scrollview去拦截触摸事件
                        mapView.requestDisallowInterceptTouchEvent(false);
                        return false;
                    case MotionEvent.ACTION_CANCEL:
                        //父布局的scrollview去拦截触摸事件
                        mapView.requestDisallowInterceptTouchEvent(false);
                        return false;
                    default:
                        return false;
                }
            }
        });

        // Reads the coordinates that LocationReceiver saves in the "user_info_car" preferences, so
        // the map can start near the user before a fresh fix or the detail arrives.
        SharedPreferences userInfo = CommonUtils.getSharedPreferences(this, "user_info_car");
        String mylanStr = userInfo.getString("mylanStr", "");
        String mylonStr = userInfo.getString("mylonStr", "");
        // Skips both empty values and the literal text "null"; only then are the strings parsed as
        // doubles.
        if(!TextUtils.isEmpty(mylanStr) && !TextUtils.equals("null",mylanStr)
                && !TextUtils.isEmpty(mylonStr) && !TextUtils.equals("null",mylonStr)){
            //地图初始化百度
            double cm = Double.valueOf(mylanStr);
            double cv = Double.valueOf(mylonStr);

            LatLng point = new LatLng(cm, cv);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
            baiduMap.animateMapStatus(u);
        }
    }

    /**
     * Converts detailFlag to 0, 1 or 2; any other value leaves flag at -1, so the bottom area and
     * state text keep their layout defaults.
     */
    private void showStatus() {
        idNo.setText(identityNo);
        int flag = -1;
        switch (detailFlag) {
            case "0":
                flag = 0;
                break;
            case "1":
                flag = 1;
                break;
            case "2":
                flag = 2;
                break;
            default:
        }

        switch (flag) {
            case 0:
                // Pending-review state: both buttons, the state text in color c5 and the action
                // list entry are shown.
                llBottom.setVisibility(View.VISIBLE);
                btnLeft.setVisibility(View.VISIBLE);
                btnRight.setVisibility(View.VISIBLE);
                initButtons();
                tvState.setText(getString(R.string.waitingcheck));
                tvState.setTextColor(getResources().getColor(R.color.c5));
                showBottomBar();
                break;
            case 1:
                // Approved and sent-back states hide the buttons and the action list, while the
                // message board stays visible.
                llBottom.setVisibility(View.GONE);
                tvState.setText(getString(R.string.carstatusfordiaodu5));
                tvState.setTextColor(getResources().getColor(R.color.c2));
                hideBottomBar();
                break;
            case 2:
                llBottom.setVisibility(View.GONE);
                tvState.setText(getString(R.string.send_back_car));
                tvState.setTextColor(getResources().getColor(R.color.c2));
                hideBottomBar();
                break;
            default:

                break;
        }

        // Set after loadDetail has stored applyDetailMap, so the opened screen gets the reply's
        // data.
        rlApplyDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelfDriverApplyInfoDetailActivity.launch(SelfDriverApplyDetailActivity.this,applyDetailMap);
            }
        });
    }

    /**
     * Labels the buttons as cancel and remind review and wires their requests; runs only for the
     * pending-review state.
     */
    private void initButtons() {
        btnLeft.setText(getString(R.string.cancel));
        btnRight.setText(getString(R.string.alertshenhe));

        // Depends on remindSwitch, which loadDetail sets before calling showStatus.
        if ("YES".equals(remindSwitch)) {
            btnRight.setVisibility(View.VISIBLE);
        } else {
            // With the remind button gone, the cancel button takes the whole row via weight 1 and
            // 16dp side margins.
            btnRight.setVisibility(View.GONE);
            btnLeft.setSituation(1);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);
            linearParams.setMargins(DensityUtils.dpToPx(this,16), 0, DensityUtils.dpToPx(this,16), 0);
            btnLeft.setLayoutParams(linearParams);
        }
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling is only offered for a new, checking or rejected application; any
                // other status, including an empty one before fillDetail ran, shows a toast.
                if(!TextUtils.isEmpty(flowStatus) && ("NEWAPPLY".equals(flowStatus) || "CHECKING".equals(flowStatus)
                        || "REJECT".equals(flowStatus))){
                    showCancelDialog();
                }else{
                    CommonUtils.showToast(SelfDriverApplyDetailActivity.this,getString(R.string.failesdelete));
                }
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remind request identifies the application by its number, status and type
                // rather than by applyId.
                Map<String,String> map = new HashMap<String, String>();
                map.put("applySn",identityNo);
                map.put("applyStatusEnum",flowStatus);
                map.put("applyTypeEnum",applyType);
                HttpRequestTask2 task = new HttpRequestTask2(SelfDriverApplyDetailActivity.this,null);
                task.setRequestType(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> result, Map<String, String> respCookiesMap) {
                        // Despite its name, model holds the "result" field; only "success" leads
                        // on to parsing the "model" JSON.
                        String model = (String) result.get("result");
                        String message = (String) result.get("message");

                        if (!TextUtils.isEmpty(model) && "success".equals(model)) {
                            // The reply's model is a JSON object whose "reminder" text, when
                            // present, is shown in a dialog; an empty reminder shows nothing.
                            String reminder = (String) result.get("model");
                            if (!JsonUtils.isEmpty(reminder)) {
                                Map<String, Object> map = JsonUtils.parseMap(reminder);
                                String receiveName = (String) map.get("reminder");
                                if (!JsonUtils.isEmpty(receiveName)) {
                                    messageDialog2 = CommonUtils.showMessageDialog(SelfDriverApplyDetailActivity.this, receiveName, true);
                                }
                            }
                        } else {
                            // On failure the server message is shown in a dialog, and nothing is
                            // shown if it is empty.
                            if (!JsonUtils.isEmpty(message)) {
                                messageDialog2 = CommonUtils.showMessageDialog(SelfDriverApplyDetailActivity.this, message, false);
                            }
                        }
                    }
                });
                task.execute(ApiUrls.remindUrl,map);
            }
        });
    }

    /**
     * Builds a confirm dialog whose left button just closes it and whose right button sends the
     * cancel request.
     */
    private void showCancelDialog() {
        View view = View.inflate(this, R.layout.car_easy_common_dialog, null);
        cancelDialog = CommonUtils.showCustomDialog(this, view, 1.0f, 0.5f);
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
                HttpRequestTask2 task2 = new HttpRequestTask2(SelfDriverApplyDetailActivity.this,null);
                Map<String, String> params = new HashMap<>();
                params.put("applyId", applyId);
                task2.setRequestType(2);
                task2.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> map, Map<String, String> map2) {
                        String result = (String) map.get("result");
                        String message = (String) map.get("message");
                        if ("success".equals(result)) {
                            CommonUtils.showToast(SelfDriverApplyDetailActivity.this, message);
                            // On success the toast shows the server message, EventBus subscribers
                            // are notified and this page closes; on failure only the toast appears
                            // and the page stays.
                            EventBus.getDefault().post(new CancleOrderSuccessEvent());
                            finish();
                        } else {
                            CommonUtils.showToast(SelfDriverApplyDetailActivity.this, message);
                        }
                    }
                });
                task2.execute(ApiUrls.cancelApplyUrl, params);
                // The dialog closes right away; the reply is handled later in the callback.
                cancelDialog.dismiss();
            }
        });
    }

    /**
     * Sets the title and hides the right text view, though it stays wired to onClick; the right
     * image opens the share popup.
     */
    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.orderdetails));
        rightTitleView = actionBarTitleHelper.getRightTitleView();
        rightTitleView.setVisibility(View.GONE);
        rightTitleView.setOnClickListener(this);
        rightTitleView.setText(getString(R.string.czjlstr));
        rightImageView = actionBarTitleHelper.getRightImageView();
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setOnClickListener(this);
        rightImageView.setImageResource(R.drawable.car_easy_nav_more_black);

        // messageBoardPresenter comes from the base class; the board is shown if either
        // CommonUtils flag is true.
        if (messageBoardPresenter !=null){
            messageBoardPresenter.setMessageBoardVisible(CommonUtils.isMessageBoardEnabled()||CommonUtils.isMessageBoardSupported());
        }
    }

    /**
     * Requests bd09ll coordinates, GPS first, with an address, every 8000 ms; updates keep
     * arriving until onDestroy stops the client.
     */
    private void startLocation() {
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setPriority(LocationClientOption.GpsFirst);
        option.setProdName("CarEasyRentApp");
        option.setScanSpan(8000);// 设置定时定位的时间间隔。单位毫秒
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
        // Asks for a fix right away instead of waiting for the first interval.
        locationClient.requestLocation();
    }

    // 添加起点mark标志
    private void addStartMarker(LatLng point) {
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.car_easy_map_qi_normal);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        // 在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
    }

    // 添加终点mark标志
    private void addEndMarker(LatLng point) {
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.car_easy_map_zhong_normal);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        // 在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
    }

    // 添加经过点mark标志
    private void addViaMarker(LatLng point) {
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.car_easy_map_jing_normal);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        // 在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
    }

    // 定位接口
    public class LocationReceiver implements BDLocationListener {

        /**
         * Called on each fix; it updates the string copies of the coordinates and saves them to
         * preferences at most twice over the page's life.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location is ignored and changes no state.
            if (null == location) {
                return;
            }

            final double latitude = location.getLatitude();
            final double longitude = location.getLongitude();
            myLatitude = String.valueOf(latitude);
            myLongitude = String.valueOf(longitude);

            // The very first callback stores city and coordinates even if they are zero, so this
            // save can hold "0.0" values.
            if (isFirstLocate) {
                Map<String, String> sharedMap = new HashMap<String, String>();
                sharedMap.put("city", location.getCity());
                sharedMap.put("mylanStr", myLatitude);
                sharedMap.put("mylonStr", myLongitude);
                CommonUtils.saveUserInfo(SelfDriverApplyDetailActivity.this, sharedMap, "user_info_car");
                isFirstLocate = false;
            }

            // Zero coordinates are skipped: latitude 0.0 gives the text "0.0", so neither
            // locateCount nor myLocation change for that fix.
            if (!myLatitude.equals("0.0") && !myLongitude.equals("0.0")) {
                locateCount++;
                myLocation = new LatLng(latitude, longitude);

                // The first non-zero fix overwrites the earlier save; for example, a first
                // callback at 0.0/0.0 saves zeros, then the next real fix makes locateCount 1 and
                // saves its values, and isFirstSave stops any later save.
                if (locateCount == 1 && isFirstSave) {
                    Map<String, String> sharedMap = new HashMap<String, String>();
                    sharedMap.put("mylanStr", myLatitude);
                    sharedMap.put("mylonStr", myLongitude);
                    CommonUtils.saveUserInfo(SelfDriverApplyDetailActivity.this, sharedMap, "user_info_car");

                    isFirstSave = false;
                }
            }

        }
    }

    /**
     * Left empty because only driving searches are issued; the listener interface still requires
     * this method.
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
     * Any result whose error is not NO_ERROR, or whose error is null, shows the route-plan toast;
     * only NO_ERROR draws a route.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        if (drivingRouteResult.error != null) {
            if (drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR
                    || drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                showToast(R.string.driver_task_a_route_plan_search);
            } else {
                if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    // Only the first returned route line is drawn, with RouteOverlay on the same
                    // map as the markers.
                    if (drivingRouteResult.getRouteLines().get(0) != null) {
                        RouteOverlay overlay = new RouteOverlay(baiduMap, false);
                        overlay.setRouteLine(drivingRouteResult.getRouteLines().get(0));
                        overlay.draw();
                    }
                }
            }
        } else {
            showToast(R.string.driver_task_a_route_plan_search);
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * Fetches the detail by applyId and, on success, stores the reply's fields before calling the
     * three fill steps.
     */
    private void loadDetail() {
        final HttpRequestTask2 httpTask = new HttpRequestTask2(SelfDriverApplyDetailActivity.this, null);
        Map<String, String> parmas = new HashMap<>();
        parmas.put("applyId", applyId);
        httpTask.setRequestType(0);
        httpTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> map, Map<String, String> map2) {
                // A non-success reply shows the server message and returns, leaving the page
                // unfilled and detailFlag unused.
                if (!((String) map.get("result")).equals("success")) {
                    showToast(map.get("message").toString());
                    return;
                }
                // The reply's "model" is JSON text and its nested lists and objects come back as
                // text too, so each is parsed again with its own TypeToken.
                Map<String, Object> dataMap = JsonUtils.parseMap(map.get("model").toString());
                String logListStr = dataMap.get("logList").toString();
                String orderCarListStr = dataMap.get("orderCarDTOList").toString();
                String applyStr = dataMap.get("applyBaseDTO").toString();
                statusUrl = (String) dataMap.get("statusUrl");
                applyLogTypeMap = dataMap.get("applyLogTypeEnumMap").toString();
                orderLogTypeMap = dataMap.get("orderLogTypeEnumMap").toString();
                // Must be set before showStatus runs, since initButtons reads it to decide on the
                // remind button.
                remindSwitch = (String) dataMap.get("remindChecKAndRemindSendCarSwitch");
                TypeToken<List<NewOrderLogBean>> logListype = new TypeToken<List<NewOrderLogBean>>() {};
                TypeToken<List<OrderCarBean>> orderCarListType = new TypeToken<List<OrderCarBean>>() {};
                List<NewOrderLogBean> logList = JsonUtils.fromJson(logListStr, logListype);
                List<OrderCarBean> orderCarList = JsonUtils.fromJson(orderCarListStr, orderCarListType);
                final Map<String, Object> applyMapCommon = JsonUtils.parseMap(applyStr);
                SelfDriverApplyDetailActivity.this.applyDetailMap = dataMap;
                // Numbers entries from 1 in reply order and appends them to the field list; for
                // three entries the numbers are "1", "2" and "3".
                if (logList != null && logList.size() != 0) {
                    int i = 0;
                    for (int j = 0; j < logList.size(); j++) {
                        i++;
                        logList.get(j).setNum("" + i);
                        SelfDriverApplyDetailActivity.this.logList.add(logList.get(j));
                    }
                }

                // fillDetail sets flowStatus and applyType before showStatus wires the buttons,
                // and the button handlers read those values later.
                showPic();

                fillDetail(applyMapCommon, orderCarList);
                showStatus();
            }
        });
        httpTask.execute(ApiUrls.applyDetailUrl, parmas);
    }

    /**
     * Shows the status image strip when statusUrl is non-empty, with a rounded c1 background, and
     * hides it otherwise.
     */
    private void showPic() {
        if (!JsonUtils.isEmpty(statusUrl)) {
            hsvPic.setVisibility(View.VISIBLE);
            // 6dp corners with a 1dp stroke, both in color c1.
            GradientDrawable drawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.c1),
                    DensityUtils.dpToPx(this,6),
                    DensityUtils.dpToPx(this,1), getResources().getColor(R.color.c1));
            hsvPic.setBackgroundDrawable(drawable);
            ImageLoader2.loadScaledImage(SelfDriverApplyDetailActivity.this,statusUrl,ivPic,DensityUtils.dpToPx(this,32));
        } else {
            hsvPic.setVisibility(View.GONE);
        }

        // The tap listener is set even when the strip is hidden; tapping opens the same log screen
        // as the action list.
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFlowDialog();
            }
        });
    }

    /**
     * Everything runs inside one try block, so any exception stops filling at that point, prints
     * the trace and shows the system error toast; llAll then stays in its earlier visibility.
     */
    private void fillDetail(Map<String, Object> applyMap, List<OrderCarBean> ordercarListCommon) {
        try {
            if (applyMap.get("flowStatus") != null) {
                flowStatus = applyMap.get("flowStatus").toString();
            }

            if (applyMap.get("applyType") != null) {
                applyType = applyMap.get("applyType").toString();
            }

            // The tip appears only for a pending application, with network available, opened from
            // the organ self-driver entry, and not of type OWNCOMPANYCAR.
            if(JsonUtils.isEqual(detailFlag,"0") && NetworkUtil2.isNetworkAvailable(this)){
                if(JsonUtils.isEqual(orderEntry,"LOGISTIC_SELF_DRIVER_ORGAN") && !JsonUtils.isEqual(applyType,"OWNCOMPANYCAR")) {
                    // 机关申请公务自驾才显示此提示
                    llTip.setVisibility(View.VISIBLE);
                    tv_tip.setText(getString(R.string.official_self_driving_tip_30));
                }

            }

            // The formatted date is split on "-"; the first piece is shown with the year suffix
            // and the rest, with "year-" removed, in the time view.
            String startTime = "";
            if (applyMap.get("startTime") != null) {
                startTime = applyMap.get("startTime").toString();
                if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime)) {
                    String formatDate = DateUtils.formatDate(startTime);
                    String[] split = formatDate.split("-");
                    if (split.length > 0) {
                        String year = split[0];
                        tv_start_time_year.setText(year + getString(R.string.year));
                        String time = formatDate.replace(year + "-","");
                        tvStartTime.setText(time);
                    } else {
                        tv_start_time_year.setText("");
                        tvStartTime.setText(DateUtils.formatDate(startTime));
                    }
                } else {
                    // Empty or "null" text shows the placeholder string and clears the year view.
                    tvStartTime.setText(getResources().getString(R.string.nullstr));
                    tv_start_time_year.setText("");
                }
            } else {
                startTime = "";
                tvStartTime.setText(getResources().getString(R.string.nullstr));
                tv_start_time_year.setText("");
            }
            String endTime = "";
            if (applyMap.get("endTime") != null) {
                endTime = applyMap.get("endTime").toString();
                if (!TextUtils.isEmpty(endTime) && !"null".equals(endTime)) {
                    String formatDate = DateUtils.formatDate(endTime);
                    String[] split = formatDate.split("-");
                    if (split.length > 0) {
                        String year = split[0];
                        tv_end_time_year.setText(year + getString(R.string.year));
                        String time = formatDate.replace(year + "-","");
                        tvEndTime.setText(time);
                    } else {
                        tv_end_time_year.setText("");
                        tvEndTime.setText(DateUtils.formatDate(endTime));
                    }
                } else {
                    tvEndTime.setText(getResources().getString(R.string.nullstr));
                    tv_end_time_year.setText("");
                }
            } else {
                endTime = "";
                tvEndTime.setText(getResources().getString(R.string.nullstr));
                tv_end_time_year.setText("");
            }
            // The duration is computed only when both times are present; otherwise it shows "0"
            // followed by the hours unit.
            String total = "";
            if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime)
                    && !TextUtils.isEmpty(endTime) && !"null".equals(endTime)) {
                total = DateUtils.calculateDuration(this, startTime, endTime);
            } else {
                total = "0" + getString(R.string.xiaoshi);
            }

            tvTotalTime.setText(total);
            // White pill background with 100dp corners and a 1dp c11 stroke around the duration.
            GradientDrawable drawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.white),
                    DensityUtils.dpToPx(this,100),
                    DensityUtils.dpToPx(this,1), getResources().getColor(R.color.c11));
            tvTotalTime.setBackgroundDrawable(drawable);
            // The applicant name gets the department appended in brackets when the department is
            // non-empty.
            String name = "";
            if (applyMap.get("applyUserRealName") != null) {
                name = StringDisplayUtil.nullToEmpty((String) applyMap.get("applyUserRealName"));
            }
            String dept = (String) applyMap.get("deptName");
            if (!JsonUtils.isEmpty(dept)) {
                name = name + getString(R.string.leftbracket) + dept + getString(R.string.rightbracket);
            }
            // The phone icon marks the name as tappable; a tap calls applyUserPhone, with null
            // turned into an empty number.
            CommonUtils.setTextWithDrawable(name, tvApplyer, ContextCompat.getDrawable(this, R.drawable.callphone), false);
            final String applyUserPhone = (String) applyMap.get("applyUserPhone");
            tvApplyer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(applyUserPhone), SelfDriverApplyDetailActivity.this);
                }
            });
            // The pickup place is nested JSON text; with usable lat and lng it centers the map,
            // adds the start marker and sets startNode.
            String upPlaceStr = "";
            if (applyMap.get("upPlaceDTO") != null) {
                upPlaceStr = applyMap.get("upPlaceDTO").toString();
            }
            Map<String, Object> upPlace = JsonUtils.parseMap(upPlaceStr);
            if (upPlace != null) {
                String cm = "";
                String cv = "";
                if (upPlace.get("lat") != null) {
                    cm = upPlace.get("lat").toString();
                }
                if (upPlace.get("lng") != null) {
                    cv = upPlace.get("lng").toString();
                }
                if (!TextUtils.isEmpty(cm) && !TextUtils.equals("null", cm) && !TextUtils.isEmpty(cv) && !TextUtils.equals("null", cv)) {
                    //地图初始化百度
                    double cmD = Double.valueOf(cm);
                    double cvv = Double.valueOf(cv);
                    LatLng point = new LatLng(cmD, cvv);
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
                    baiduMap.animateMapStatus(u);
                    addStartMarker(new LatLng(Double.valueOf(cm), Double.valueOf(cv)));
                    startNode = PlanNode.withLocation(new LatLng(Double.valueOf(cm), Double.valueOf(cv)));
                } else {
                    // Without pickup coordinates the map pans to the current fix instead, which is
                    // still null if no non-zero fix has arrived.
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(myLocation);
                    baiduMap.animateMapStatus(u);
                }
            } else {
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(myLocation);
                baiduMap.animateMapStatus(u);
            }
            // Here cm holds lng and cv holds lat, the reverse of the pickup block, so LatLng is
            // built as (cv, cm) to keep latitude first.
            String downPlaceStr = "";
            if (applyMap.get("downPlaceDTO") != null) {
                downPlaceStr = applyMap.get("downPlaceDTO").toString();
            }
            Map<String, Object> downPlace = JsonUtils.parseMap(downPlaceStr);
            if (downPlace != null) {
                String cm = "";
                String cv = "";
                if (downPlace.get("lng") != null) {
                    cm = downPlace.get("lng").toString();
                }
                if (downPlace.get("lat") != null) {
                    cv = downPlace.get("lat").toString();
                }
                if (!TextUtils.isEmpty(cm) && !TextUtils.equals("null", cm) && !TextUtils.isEmpty(cv) && !TextUtils.equals("null", cv)) {
                    addEndMarker(new LatLng(Double.valueOf(cv), Double.valueOf(cm)));
                    endNode = PlanNode.withLocation(new LatLng(Double.valueOf(cv), Double.valueOf(cm)));
                }
            }

            // Via points missing either coordinate, as empty or "null" text, are skipped; the rest
            // become pass-by nodes and markers in list order.
            List<PlanNode> passList = new ArrayList<PlanNode>();
            if (applyMap.get("viaPlaceList") != null) {
                TypeToken<List<ApplyAddressBean>> addressListType = new TypeToken<List<ApplyAddressBean>>() {};
                List<ApplyAddressBean> addressList = JsonUtils.fromJson(applyMap.get("viaPlaceList").toString(), addressListType);
                if (addressList != null && addressList.size() != 0) {
                    for (int i = 0; i < addressList.size(); i++) {
                        if (TextUtils.isEmpty(addressList.get(i).getLat()) || TextUtils.equals("null", addressList.get(i).getLat())
                                || TextUtils.isEmpty(addressList.get(i).getLng()) || TextUtils.equals("null", addressList.get(i).getLng())) {
                            continue;
                        }
                        passList.add(PlanNode.withLocation(new LatLng(Double.valueOf(addressList.get(i).getLat()),
                                Double.valueOf(addressList.get(i).getLng()))));
                        addViaMarker(new LatLng(Double.valueOf(addressList.get(i).getLat()),
                                Double.valueOf(addressList.get(i).getLng())));
                    }
                }
            }
            // Passengers are joined with the denghao separator, none after the last; for users A
            // in organization X and B with none the text is "A(X)" + separator + "B".
            String peoples = "";
            TypeToken<List<ApplyUserBean>> userListype = new TypeToken<List<ApplyUserBean>>() {};
            String applyUserList = (String) applyMap.get("applyUserList");
            List<ApplyUserBean> userList = JsonUtils.fromJson(applyUserList, userListype);
            if (userList != null && userList.size() != 0) {
                for (int i = 0; i < userList.size(); i++) {
                    String userRealName = userList.get(i).getUserRealName();
                    String orgnizationName = userList.get(i).getUserOrganName();
                    String separate = getString(R.string.denghao);
                    if (i == userList.size() - 1) {
                        separate = "";
                    }
                    if (!JsonUtils.isEmpty(orgnizationName)) {
                        peoples += userRealName + getString(R.string.leftbracket) + orgnizationName + getString(R.string.rightbracket) + separate;
                    } else {
                        peoples += userRealName + separate;
                    }
                }
            } else {
                peoples = "";
            }
            tvUser.setText(peoples);
            // Only reached when every step above finished without an exception.
            llAll.setVisibility(View.VISIBLE);
            // Needs both ends; the result arrives asynchronously in onGetDrivingRouteResult and is
            // drawn over the markers.
            if (startNode != null && endNode != null) {
                mSearch.drivingSearch((new DrivingRoutePlanOption())
                        .from(startNode).to(endNode).passBy(passList));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    /**
     * Any ModifyOrderFinishEvent posted while this page is registered closes it on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ModifyOrderFinishEvent event) {
        finish();
    }

    /**
     * Stops the location client so no more callbacks reach this page, destroys the map and search,
     * drops the pending capture and dismisses any dialogs still held.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        if (messageDialog2 != null) {
            messageDialog2.dismiss();
            messageDialog2 = null;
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

    /**
     * Dispatches the title bar's right image to the share popup and the right text to the log
     * screen.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.acitionbar_right_image) {
            showShareMenu();
        } else if (id == R.id.acitionbar_right_title) {
            showFlowDialog();
        }
    }

    /**
     * Shows a loading dialog, then replaces the live map with its snapshot bitmap so the page
     * capture shows the map as an ordinary image.
     */
    @Override
    public void onShareClick() {
        super.onShareClick();
        loadingDialog = CommonUtils.showLoadingDialog(this);
        // 先把地图截成图片再截取整页
        mapView.getMap().snapshotScope(null, new BaiduMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                iv_map.setImageBitmap(bitmap);
                mapView.setVisibility(View.GONE);
                iv_map.setVisibility(View.VISIBLE);
                // The 800 ms delay gives the swapped views time to lay out before the scroll view
                // is captured; afterwards the live map is restored.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        captureScreen();
                        mapView.setVisibility(View.VISIBLE);
                        iv_map.setVisibility(View.GONE);
                    }
                },800);
            }
        });
    }

    /**
     * The action list entry opens the same order log screen as the status image.
     */
    @Override
    public void onActionListClick() {
        super.onActionListClick();
        showFlowDialog();
    }

    /**
     * Opens the message board for this application's number.
     */
    @Override
    public void onMessageBoardClick() {
        super.onMessageBoardClick();
        OrderDetailMessageBoardActivity.start(this, identityNo);
    }

    /**
     * Used for the pending-review state: message board and action list both visible.
     */
    private void showBottomBar() {
        // 底部条(留言板)
        if(messageBoardPresenter != null){
            messageBoardPresenter.setMessageBoardVisible(true);
            messageBoardPresenter.setActionListVisible(true);
        }
    }

    /**
     * Used for the approved and sent-back states: the message board stays, the action list is
     * hidden.
     */
    private void hideBottomBar() {
        // 底部条(留言板)
        if(messageBoardPresenter != null){
            messageBoardPresenter.setMessageBoardVisible(true);
            messageBoardPresenter.setActionListVisible(false);
        }
    }

    /**
     * Captures the scroll view's content to an image file and shares it only when a non-empty path
     * comes back.
     */
    private void captureScreen() {
        final WeakReference<Context> weakReference = new WeakReference<Context>(this);
        String picPath = ScreenshotHelper.getInstance()
                .captureScreenshot(weakReference.get(), scrollView);
        if (!JsonUtils.isEmpty(picPath)) {
            ScreenshotHelper.getInstance()
                    .shareImage(weakReference.get(), picPath);
        }
    }

    /**
     * Passes the accumulated logs and type maps; the last flag is true only when applyType is
     * OWNCOMPANYCAR.
     */
    private void showFlowDialog() {
        if (!JsonUtils.isEmpty(applyType) && TextUtils.equals("OWNCOMPANYCAR", applyType)) {
            ActivityNavigator.getInstance().openOrderLog(SelfDriverApplyDetailActivity.this, logList, applyLogTypeMap, orderLogTypeMap, true, true);
        } else {
            ActivityNavigator.getInstance().openOrderLog(SelfDriverApplyDetailActivity.this, logList, applyLogTypeMap, orderLogTypeMap, true, false);
        }

    }

    /**
     * Sets the application number on the presenter before toggling its popup under the right
     * image.
     */
    private void showShareMenu() {
        if (messageBoardPresenter != null){
            messageBoardPresenter.setMessage(identityNo);
            messageBoardPresenter.togglePopup(rightImageView);
        }
    }
}
