/*
 * Shows one self-drive rental order and keeps it in step with the server: it loads the order by
 * id, maps the order's status string to an internal status code, and from that code chooses the
 * panel, title, buttons and map overlays to show. The order arrives through the intent extra
 * written by start(), and every refresh goes through loadOrderDetail, whose response lands in
 * onResponse and redraws the layout, title and details in that order. A location fix and the car's
 * coordinates feed the distance label, the user and car markers, navigation and the panorama view.
 * Confirmation dialogs lead either to a cancel request or to a reload, and a pay-success event on
 * EventBus also triggers a reload.
 */
package com.obvoto.careasy.personaltravel.order.activity.selfdriver;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.ThirdPartyNavigator;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.FinishApplyEvent;
import com.obvoto.careasy.baselib.siwuperson.travel.model.LocationHelper;
import com.obvoto.careasy.baselib.siwuperson.travel.viewmodel.MapController;
import com.obvoto.careasy.R;
import com.obvoto.careasy.personaltravel.order.bean.SelfOrderBean;
import com.obvoto.careasy.personaltravel.order.detail.CarTrackMapHelper;
import com.obvoto.careasy.personaltravel.order.detail.PayDialogManager;
import com.obvoto.careasy.personaltravel.personapply.bean.SelfCarBean;
import com.obvoto.careasy.personaltravel.personapply.bean.SelfPayStatusEvent;
import com.obvoto.careasy.personaltravel.personapply.view.BatteryView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for the shared views and as the callback for the order-detail
 * request; cancelOrder registers its own anonymous callback, so only detail responses reach
 * onResponse.
 */
public class SelfDriverOrderDetailActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback {

    /**
     * Stores the bean under "selfOrderBean", the key onCreate reads back with
     * getSerializableExtra; onCreate takes the bean's orderId from it to request fresh data.
     */
    public static void start(Context context, SelfOrderBean bean) {
        Intent intent = new Intent(context, SelfDriverOrderDetailActivity.class);
        intent.putExtra("selfOrderBean", bean);
        context.startActivity(intent);
    }

    /**
     * Icon for the marker at the user's own position, drawn by updateUserMarker.
     */
    private BitmapDescriptor myLocationIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.car_easy_map_myloca);
    private boolean isComeBackView = false;//判断是否是从地图导航回来的
    /**
     * Icon for the car's position marker, drawn by updatePickupMarker.
     */
    private BitmapDescriptor pickupIcon = BitmapDescriptorFactory.fromResource(R.drawable.personal_travel_map_zj_normal);
    private Marker pickupMarker;

    /**
     * Holds one of the STATUS_SELF_* codes; it stays 0 (STATUS_SELF_NULL) until the first
     * successful response, and a blank or unrecognised status string leaves it unchanged.
     */
    private int orderStatus = 0;

    private MapView mapView;
    private BaiduMap baiduMap;

    private LinearLayout mainLayout;
    private RelativeLayout wholeLayout;
    private TextView cancelOrderBtn;
    private TextView confirmOrderBtn;
    private TextView noticeTv;

    private TextView locationTv, distanceTv;
    private BatteryView batteryView;
    private TextView carTypeTv;
    private ImageView carIconIv;
    private TextView carNumTv;

    private LinearLayout cancelLayout;
    private TextView carNoTv;
    private TextView rentNameTv;
    private TextView cancelReasonTv;
    private ImageView carImageView;

    private RelativeLayout callCustomCancelLayout;

    private LinearLayout completeLayout;
    private TextView completeCarNoTv;
    private TextView completeRentNameTv;
    private ImageView completeCarImageView;
    private RelativeLayout completeCallLayout;
    private TextView amountDetailTv;
    private TextView payAmountTv;
    private TextView billTv;
    private BigButton gotoPayBtn;

    private LocationHelper locator;
    /**
     * Null until the locator's first fix; distance, the user marker, navigation and the panorama
     * view all wait on it.
     */
    private LatLng userLatLng;
    /**
     * Replaced with LocationHelper.city on each fix and passed as the city argument when
     * navigation starts.
     */
    private String startAddress;
    /**
     * Taken only from the intent bean; if it is empty, neither the detail request nor the cancel
     * request is sent.
     */
    private String orderId;
    /**
     * Set in updateOrderView from the order's car DTO; openPanorama, startNavigation and
     * updateDistance do nothing useful until it is set.
     */
    private SelfCarBean carBean;
    /**
     * Starts as the intent bean and is replaced by each successfully parsed server response.
     */
    private SelfOrderBean orderBean;

    /**
     * Shared by all four dialog methods; each one overwrites it, so onDestroy dismisses only the
     * most recently created dialog.
     */
    private Dialog dialog;

    /**
     * Draws the trip track for waiting-to-pay and finished orders; released in onDestroy.
     */
    private CarTrackMapHelper orderOverlay;

    /**
     * The current user marker, kept so the next update can remove it before adding a new one.
     */
    private Marker userMarker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_travel_order_self_detail);
        if (getIntent() != null) {
            orderBean = (SelfOrderBean) getIntent().getSerializableExtra("selfOrderBean");
            if (orderBean != null) {
                orderId = orderBean.getOrderId();
            }
        }
        // Paired with the unregister call in onDestroy; registering here means pay events can
        // arrive while the order is still loading.
        EventBus.getDefault().register(this);
        initTitleBar();
        // findViews must run before setListeners and initMap, which use the views it looks up;
        // loadOrderDetail runs last so its response finds the views and map ready.
        findViews();
        setListeners();
        initMap();
        loadOrderDetail();
    }

    TextView titleView;

    /**
     * Shown only for waiting-to-pay and finished orders; its clicks go to this activity's onClick.
     */
    TextView titleRightView;

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.orderdetails));
        titleView = actionBarTitleHelper.getTitleView();
        titleRightView = actionBarTitleHelper.getRightTitleView();
        titleRightView.setOnClickListener(SelfDriverOrderDetailActivity.this);
        updateTitle();
    }

    /**
     * The literals 4 and 5 equal STATUS_SELF_WAITPAY and STATUS_SELF_FINISHED; for those the title
     * switches to the end-of-use text and the right-hand view appears, and for any other code the
     * plain title returns and the right view is hidden.
     */
    private void updateTitle() {
        if (orderStatus == 4 || orderStatus == 5) {
            titleRightView.setVisibility(View.VISIBLE);
            titleView.setText(getString(R.string.personal_travel_self_order_end));
        } else {
            titleView.setText(getString(R.string.orderdetails));
            titleRightView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the map to zoom 17 with scale and zoom controls hidden, centres it on a cached location
     * if one exists, then starts live location tracking.
     */
    private void initMap() {
        baiduMap = mapView.getMap();
        // The track helper is bound to this map here, so later track drawing uses the same
        // BaiduMap instance.
        orderOverlay = new CarTrackMapHelper(this, baiduMap);
        baiduMap.clear();
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().zoom(17f).build());
        baiduMap.setMapStatus(status);

        //读取sp中暂存的定位信息

        SharedPreferences preferences = CommonUtils.getSharedPreferences(this, "user_info_car");
        String latStr = preferences.getString("mylanStr", "");
        String lngStr = preferences.getString("mylonStr", "");
        // The cached coordinates are kept as text; an empty value or the literal "null" means
        // there is no cached fix, and the map keeps its default centre.
        if (!TextUtils.isEmpty(latStr) && !TextUtils.equals("null", latStr) && !TextUtils.isEmpty(lngStr) && !TextUtils.equals("null", lngStr)) {

            double lat = Double.valueOf(latStr);
            double lng = Double.valueOf(lngStr);
            LatLng latLng = new LatLng(lat, lng);
            MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newLatLng(latLng);
            baiduMap.animateMapStatus(mapUpdate);

        }

        //定位
        locator = new LocationHelper(this, new MapController.LocationCallback() {
            @Override
            public void onLocated(String message, double lat, double lon) {
                // Runs on each fix; the distance label and user marker are redrawn only when
                // carBean has also arrived, because updateDistance checks for it.
                LatLng curLatLng = new LatLng(lat, lon);
                userLatLng = curLatLng;
                startAddress = LocationHelper.city;
                updateDistance();
            }
        });
        locator.start();
    }

    /**
     * Needs the label, the car and a user fix, and does nothing if any is missing; it is tried
     * again on the next fix and on the next order load, since both call it.
     */
    private void updateDistance() {
        //计算和自己的距离
        try {
            if (distanceTv != null && carBean != null && userLatLng != null) {
                LatLng carLatLng = new LatLng(Double.valueOf(carBean.getLatitude()), Double.valueOf(carBean.getLongitude()));
                // DistanceUtil returns metres, and rounding happens before the unit is chosen, so
                // 999.6 m becomes 1000 and is still shown in metres.
                long d = Math.round(DistanceUtil.getDistance(userLatLng, carLatLng));
                // A zero distance leaves the previous label text in place.
                if (d > 0) {
                    if (d > 10000000) {
                        // Integer division by ten million: 25,000,000 m gives 2, shown with the
                        // ten-thousand-kilometre unit.
                        long disX = d / 10000000;
                        distanceTv.setText(disX + "万千米");
                    } else if (d > 1000) {
                        // Truncates rather than rounds: 2,999 m is shown as 2 km.
                        long dis = d / 1000;
                        distanceTv.setText(dis + "千米");
                    } else {
                        distanceTv.setText(d + "米");
                    }
                }
                // From this path the user marker is only redrawn when a distance could be
                // computed; any exception, such as car coordinates that don't parse, skips both
                // the label and the marker.
                updateUserMarker();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Removes the previous marker before adding a new one, so repeated fixes don't stack markers;
     * without a fix it does nothing.
     */
    private void updateUserMarker() {
        if (userLatLng == null)
            return;
        if (userMarker != null) {
            userMarker.remove();
        }
        OverlayOptions personOption = new MarkerOptions().position(userLatLng)
                .icon(myLocationIcon);
        userMarker = (Marker) baiduMap.addOverlay(personOption);
    }

    /**
     * Puts the car marker at the given position with z-index -1, so it draws beneath overlays that
     * have a higher z-index; an existing marker is removed first so only one remains.
     */
    private void updatePickupMarker(LatLng position) {
        if (pickupMarker == null) {
            OverlayOptions option = new MarkerOptions().position(position).icon(pickupIcon);
            pickupMarker = (Marker) baiduMap.addOverlay(option);
            pickupMarker.setZIndex(-1);
        } else {
            pickupMarker.remove();
            OverlayOptions option = new MarkerOptions().position(position).icon(pickupIcon);
            pickupMarker = (Marker) baiduMap.addOverlay(option);
            pickupMarker.setZIndex(-1);
        }
    }

    /**
     * Switches panels by status code: the main panel for new and in-use orders, the cancel panel
     * for cancelled ones, the completion panel with either the pay button or the bill link for
     * waiting-to-pay and finished orders, and all three hidden for STATUS_SELF_NULL. Each branch
     * sets only the views it names, so every other view keeps its previous visibility.
     */
    private void updateLayoutByStatus(int status) {
        // A new order shows both buttons: cancel, and start using the car.
        if (status == STATUS_SELF_NEWORDER) {//待用车，
            mainLayout.setVisibility(View.VISIBLE);
            wholeLayout.setVisibility(View.GONE);
            cancelOrderBtn.setText(getString(R.string.personal_travel_self_cancel_order));
            confirmOrderBtn.setText(getString(R.string.personal_travel_self_startcar));
            cancelOrderBtn.setVisibility(View.VISIBLE);
            confirmOrderBtn.setVisibility(View.VISIBLE);
            noticeTv.setText(getString(R.string.personal_travel_self_notice));
        } else if (status == STATUS_SELF_SERVICES) {//用车中
            mainLayout.setVisibility(View.VISIBLE);
            wholeLayout.setVisibility(View.VISIBLE);
            confirmOrderBtn.setText(getString(R.string.personal_travel_self_endcar));
            cancelOrderBtn.setVisibility(View.GONE);
            confirmOrderBtn.setVisibility(View.VISIBLE);
            noticeTv.setText(getString(R.string.personal_travel_self_doing_notice));
        } else if (status == STATUS_SELF_INSERVICES) { //用车中
            mainLayout.setVisibility(View.VISIBLE);
            wholeLayout.setVisibility(View.GONE);
            confirmOrderBtn.setText(getString(R.string.personal_travel_self_endcar));
            cancelOrderBtn.setVisibility(View.GONE);
            confirmOrderBtn.setVisibility(View.VISIBLE);
        } else if (status == STATUS_SELF_CANCELED) { //已取消
            mainLayout.setVisibility(View.GONE);
            cancelLayout.setVisibility(View.VISIBLE);
        } else if (status == STATUS_SELF_WAITPAY) { //待支付
            mainLayout.setVisibility(View.GONE);
            cancelLayout.setVisibility(View.GONE);
            completeLayout.setVisibility(View.VISIBLE);
            gotoPayBtn.setVisibility(View.VISIBLE);
            billTv.setVisibility(View.GONE);
        } else if (status == STATUS_SELF_FINISHED) { //已完成
            mainLayout.setVisibility(View.GONE);
            cancelLayout.setVisibility(View.GONE);
            completeLayout.setVisibility(View.VISIBLE);
            gotoPayBtn.setVisibility(View.GONE);
            billTv.setVisibility(View.VISIBLE);
        } else if (status == STATUS_SELF_NULL) {
            mainLayout.setVisibility(View.GONE);
            cancelLayout.setVisibility(View.GONE);
            completeLayout.setVisibility(View.GONE);
        }

    }


    private void findViews() {
        mapView = (MapView) findViewById(R.id.order_detail_map_view);
        mainLayout = (LinearLayout) findViewById(R.id.orderDetailMainLL);
        wholeLayout = (RelativeLayout) findViewById(R.id.rl_whole);
        cancelOrderBtn = (TextView) findViewById(R.id.mCancelOrderBtn);
        confirmOrderBtn = (TextView) findViewById(R.id.mConfirmOrderBtn);
        noticeTv = (TextView) findViewById(R.id.mNoticeTv);
        locationTv = (TextView) findViewById(R.id.tv_location);
        distanceTv = (TextView) findViewById(R.id.tv_to_my_mile);
        batteryView = (BatteryView) findViewById(R.id.mBatterView);
        carTypeTv = (TextView) findViewById(R.id.mCarTypeTv);
        carIconIv = (ImageView) findViewById(R.id.mCarIconIv);
        carNumTv = (TextView) findViewById(R.id.mCarNumTv);
        cancelLayout = (LinearLayout) findViewById(R.id.order_detail_main_ll_cancle);
        carNoTv = (TextView) findViewById(R.id.mCarNoTv);
        rentNameTv = (TextView) findViewById(R.id.mRentNameTv);
        cancelReasonTv = (TextView) findViewById(R.id.mCancelReasonTv);
        carImageView = (ImageView) findViewById(R.id.mCarIv);
        callCustomCancelLayout = (RelativeLayout) findViewById(R.id.rl_call_custom_cancle);

        completeLayout = (LinearLayout) findViewById(R.id.mOrderCompleteLL);
        completeCarNoTv = (TextView) findViewById(R.id.mCompleteCarNoTv);
        completeRentNameTv = (TextView) findViewById(R.id.mCompleteRentNameTv);
        completeCarImageView = (ImageView) findViewById(R.id.mCompleteCarIv);
        completeCallLayout = (RelativeLayout) findViewById(R.id.mCompleteCallRl);
        amountDetailTv = (TextView) findViewById(R.id.mAmountDetailTv);
        payAmountTv = (TextView) findViewById(R.id.mPayAmountTv);
        billTv = (TextView) findViewById(R.id.mBillTv);
        gotoPayBtn = (BigButton) findViewById(R.id.mGotoPayBtn);

        // Runs while orderStatus is still 0, so every panel starts hidden until the first response
        // chooses the real layout.
        updateLayoutByStatus(orderStatus);
    }

    private void setListeners() {
        findViewById(R.id.ll_navigation).setOnClickListener(this);
        findViewById(R.id.iv_whole).setOnClickListener(this);
        cancelOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });
        confirmOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These are two separate checks, and a status matches at most one of them: the
                // button opens the key-handover dialog for a new order, the end-use dialog while
                // the car is in use, and does nothing in any other state.
                if (orderStatus == STATUS_SELF_NEWORDER) {
                    showKeyHandoverDialog();
                }
                if (orderStatus == STATUS_SELF_SERVICES || orderStatus == SelfDriverOrderDetailActivity.STATUS_SELF_INSERVICES) {
                    handleEndCar();
                }
            }
        });
        // These views share the activity's onClick, which dispatches on view id.
        amountDetailTv.setOnClickListener(this);
        billTv.setOnClickListener(this);
        gotoPayBtn.setOnClickListener(this);
        callCustomCancelLayout.setOnClickListener(this);
        completeCallLayout.setOnClickListener(this);

        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //为了阻断点击事件
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //为了阻断点击事件
            }
        });
        completeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //为了阻断点击事件
            }
        });
    }

    /**
     * Only shows the end-use dialog; in the shown code, its button reloads the order and sends no
     * end request.
     */
    private void handleEndCar() {
        //结束用车
        showEndCarDialog();
    }

    /**
     * Dispatches on view id; any id not listed here falls through and does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_navigation) {
            startNavigation();
        } else if (v.getId() == R.id.iv_whole) {
            openPanorama();
        } else if (v.getId() == R.id.acitionbar_right_title) {
            // The boolean tells the info page whether the order is waiting for payment, and the
            // current bean is passed along with it.
            SelfOrderInfoDetailActivity.start(this, orderStatus == STATUS_SELF_WAITPAY, orderBean);
        } else if (v.getId() == R.id.mAmountDetailTv) {
            // Opens the fee detail only after the order and its car DTO have loaded.
            if (orderBean != null && orderBean.getOrderCarDTO() != null)
                SelfFeeDetailActivity.start(SelfDriverOrderDetailActivity.this, orderBean.getSelfDriveServiceDeploySign(), orderBean.getOrderId(), orderBean.getBillPriceType());
        } else if (v.getId() == R.id.mBillTv) {
            showToast(getString(R.string.personal_travel_self_undev));
        } else if (v.getId() == R.id.mGotoPayBtn) {
            payOrder(orderBean);
        } else if (v.getId() == R.id.mCompleteCallRl
                || v.getId() == R.id.rl_call_custom_cancle) {
            // Both call areas, in the completion panel and in the cancel panel, dial the order's
            // service phone.
            if (orderBean != null) {
                CommonUtils.callPhone(orderBean.getServerPhone(), this);
            }
        }

    }

    /**
     * Needs both a user fix and the car. If the car's coordinates are empty it returns silently; a
     * missing fix or missing car shows the address-failure toast instead.
     */
    private void openPanorama() {
        if (userLatLng != null && carBean != null) {
            if (JsonUtils.isEmpty(carBean.getLatitude()) || JsonUtils.isEmpty(carBean.getLongitude())) {
                return;
            }
            LatLng carLatLng = new LatLng(Double.valueOf(carBean.getLatitude()), Double.valueOf(carBean.getLongitude()));
            PersonalTravelPanoramaActivity.start(this, userLatLng, carLatLng, carBean.getAddress());

        } else {
            showToast(R.string.get_address_fail);
        }
    }

    /**
     * Passes the start and end points as "lat,lng" strings, for example a fix at 31.2, 121.5 gives
     * "31.2,121.5". isComeBackView is set after launching, so the next onStart asks whether the
     * car was found.
     */
    private void startNavigation() {
        if (userLatLng != null && carBean != null) {
            String startStr = String.valueOf(userLatLng.latitude) + ',' + String.valueOf(userLatLng.longitude);
            String endStr = String.valueOf(carBean.getLatitude()) + ',' + String.valueOf(carBean.getLongitude());
            launchNavigation(startAddress, startStr, endStr, 1);
            isComeBackView = true;
        } else {
            showToast(R.string.get_address_fail);
        }
    }

    private void launchNavigation(String city, String startAddr, String endAddr, int tripType) {
        ThirdPartyNavigator.create(this).openRoutePlan(city, startAddr, endAddr, tripType);
    }


    /**
     * 取消选择
     */
    public void showCancelDialog() {
        // Uses the car_easy_logout layout with its second button relabelled; confirming dismisses
        // and sends the cancel request, while the other button only dismisses.
        final View contentView = View.inflate(this, R.layout.car_easy_logout, null);
        dialog = CommonUtils.createDialog(this, contentView);

        Button btnConfirm = (Button) dialog.findViewById(R.id.bt_confirm);
        Button btnCancel = (Button) dialog.findViewById(R.id.bt_switch);
        btnCancel.setText(getResources().getString(R.string.chongzhi));

        TextView content = (TextView) dialog.findViewById(R.id.tv_show);
        content.setText(CommonUtils.getString(this, R.string.personal_travel_self_cancelorder));

        //确认按钮
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed first because a successful cancel finishes the activity.
                cancelOrder();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * A one-button notice with the cancel button and divider hidden; acknowledging it reloads the
     * order, so the screen picks up whatever status the server now reports.
     */
    private void showKeyHandoverDialog() {
        View contentView = View.inflate(this, R.layout.personal_travel_self_confirm_dialog, null);
        dialog = CommonUtils.createDialog(this, contentView);

        Button btnConfirm = (Button) dialog.findViewById(R.id.bt_confirm);
        Button btnCancel = (Button) dialog.findViewById(R.id.bt_switch);
        btnCancel.setVisibility(View.GONE);
        dialog.findViewById(R.id.mLineModdleView).setVisibility(View.GONE);

        TextView content = (TextView) dialog.findViewById(R.id.tv_show);
        content.setText(CommonUtils.getString(this, R.string.personal_travel_self_keygetout));
        btnConfirm.setText(CommonUtils.getString(this, R.string.personal_travel_self_iknow));

        // 确认按钮
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onKeyHandoverDone();
            }
        });

    }

    /**
     * The same one-button pattern as key handover but with the end-use text; acknowledging it
     * reloads the order.
     */
    private void showEndCarDialog() {
        View contentView = View.inflate(this, R.layout.personal_travel_self_endcar_dialog, null);
        dialog = CommonUtils.createDialog(this, contentView);

        Button btnConfirm = (Button) dialog.findViewById(R.id.bt_confirm);
        Button btnCancel = (Button) dialog.findViewById(R.id.bt_switch);
        btnCancel.setVisibility(View.GONE);
        dialog.findViewById(R.id.mLineModdleView).setVisibility(View.GONE);

        TextView content = (TextView) dialog.findViewById(R.id.tv_show);
        content.setText(CommonUtils.getString(this, R.string.personal_travel_self_dialog_endcar));
        btnConfirm.setText(CommonUtils.getString(this, R.string.personal_travel_self_iknow));

        // 确认按钮
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reloadOrder();//重新加载订单
            }
        });
    }

    /**
     * The common refresh path for the dialogs, the pay event and the find-car prompt; it simply
     * repeats the detail request for orderId.
     */
    private void reloadOrder() {
        loadOrderDetail();
    }

    /**
     * Delivered on the main thread, so the reload and the view updates that follow run there. The
     * event's order id is only checked for presence and is not compared with orderId, so a success
     * event carrying any id reloads this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SelfPayStatusEvent event) {
        if (event != null && event.isPaySucc() && !JsonUtils.isNullOrBlank(event.getOrderId()) && !TextUtils.isEmpty(event.getOrderId())) {
            reloadOrder();
        }
    }

    /**
     * Acts only after a return from navigation. Both buttons clear isComeBackView, so the prompt
     * appears once per navigation trip, and only confirming reloads the order.
     */
    private void showFindCarDialog() {
        if (!isComeBackView)
            return;

        View contentView = View.inflate(this, R.layout.personal_travel_self_confirm_dialog, null);
        dialog = CommonUtils.createDialog(this, contentView);

        Button btnConfirm = (Button) dialog.findViewById(R.id.bt_confirm);
        Button btnCancel = (Button) dialog.findViewById(R.id.bt_switch);
        dialog.findViewById(R.id.mLineModdleView).setVisibility(View.GONE);

        TextView content = (TextView) dialog.findViewById(R.id.tv_show);
        content.setText(CommonUtils.getString(this, R.string.personal_travel_self_findcarconfirm));
        btnConfirm.setText(CommonUtils.getString(this, R.string.personal_travel_self_confirm));
        btnCancel.setText(CommonUtils.getString(this, R.string.personal_travel_self_cancel));

        // 确认按钮
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                isComeBackView = false;
                reloadOrder();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                isComeBackView = false;
            }
        });
    }

    /**
     * Nothing is sent to the server here; the handover acknowledgement only refreshes the order.
     */
    private void onKeyHandoverDone() {
        reloadOrder();
    }

    /**
     * Posts authId from preferences and orderId to the cancel endpoint, and sends nothing when
     * orderId is empty. On result "success" it posts FinishApplyEvent, shows the server message
     * and closes the screen; any other result only shows the message. An exception while reading
     * the response, such as a null map, is logged and not rethrown.
     */
    private void cancelOrder() {
        if (!JsonUtils.isEmpty(orderId)) {
            String auth_id = CommonUtils.getSharedPreferences(this, "user_info_car").getString("auth_id", "");
            Map<String, String> params = new HashMap<>();
            params.put("authId", auth_id);
            params.put("orderId", orderId);
            HttpRequestTask2 task = new HttpRequestTask2(this, null);
            task.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResponse(Map<String, Object> stringObjectMap, Map<String, String> stringStringMap) {
                    try {
                        String result = (String) stringObjectMap.get("result");
                        String message = (String) stringObjectMap.get("message");
                        if ("success".equals(result)) {
                            //刷事件
                            EventBus.getDefault().post(new FinishApplyEvent());
                            showToast(message);
                            SelfDriverOrderDetailActivity.this.finish();
                        } else {
                            showToast(message);
                        }
                    } catch (Exception e) {
                        LogUtils.logErrorWithThrowable("SelfDriverOrderDetailActivity", "postFormComplete: ", e);
                    }
                }
            });
            task.setRequestMode(0);
            task.execute(ApiUrls.selfDriverCancelOrderUrl, params);
        }
    }

    /**
     * The response goes to this activity's onResponse. With no orderId, no request is made and the
     * screen keeps its current state.
     */
    private void loadOrderDetail() {
        if (!JsonUtils.isEmpty(orderId)) {
            String auth_id = CommonUtils.getSharedPreferences(this, "user_info_car").getString("auth_id", "");
            HttpRequestTask2 task = new HttpRequestTask2(this, null);
            task.setCallback(this);
            task.setRequestMode(0);

            Map<String, String> params = new HashMap<>();
            params.put("authId", auth_id);
            params.put("orderId", orderId);
            task.execute(ApiUrls.selfDriverOrderByIdUrl, params);
        }
    }

    /**
     * Only a result of "success" is parsed: the "model" string is read as JSON into a new
     * SelfOrderBean that replaces orderBean. The status must be mapped first because the layout,
     * title and detail filling all branch on orderStatus. A null map or any other result shows the
     * system-error toast.
     */
    @Override
    public void onResponse(Map<String, Object> stringObjectMap, Map<String, String> stringStringMap) {
        if (stringObjectMap != null) {
            String result = (String) stringObjectMap.get("result");
            if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                String model = (String) stringObjectMap.get("model");
                orderBean = JsonUtils.fromJson(model, new TypeToken<SelfOrderBean>() {
                });
                // If parsing yields null, orderBean is now null and nothing is redrawn.
                if (orderBean != null) {
                    updateStatus(orderBean.getStatus());
                    updateLayoutByStatus(orderStatus);
                    updateTitle();
                    updateOrderView();
                }
            } else {
                CommonUtils.showToast(this, getString(R.string.system_error));
            }
        } else {
            CommonUtils.showToast(this, getString(R.string.system_error));
        }
    }

    /**
     * Always two decimals: a fee of "12.5" becomes "12.50" and "3" becomes "3.00".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");

    /**
     * Fills the panel that matches orderStatus from the order and its car, then redraws the map
     * overlays. It returns early when the order or its car DTO is missing, and in that case
     * carBean keeps its old value.
     */
    private void updateOrderView() {
        if (orderBean == null)
            return;
        final SelfCarBean car = orderBean.getOrderCarDTO();
        if (car == null)
            return;
        // The car counts as electric only when its power type is exactly "PURE_ELECTRICITY"; this
        // flag decides below whether the battery view is shown.
        car.setmIsBatteryPowerCar(TextUtils.equals("PURE_ELECTRICITY", car.getPowerType()));
        // Setting carBean here makes distance, navigation and the panorama view usable.
        carBean = car;

        if (orderStatus == STATUS_SELF_CANCELED) {
            carNoTv.setText(StringDisplayUtil.toDisplayText(car.getCarNo()));
            rentNameTv.setText(StringDisplayUtil.toDisplayText(orderBean.getCarOrganName()));
            //加载取消原因
            if (orderStatus == STATUS_SELF_CANCELED) {
                // Both raw statuses map to the same code, so the original string chooses the
                // reason text; any other string leaves the previous reason in place.
                if ("CANCELED".equals(orderBean.getStatus())) {
                    cancelReasonTv.setText(getString(R.string.personal_travel_self_cancel_order_reason));
                }else if("OVERTIMECANCELED".equals(orderBean.getStatus())){
                    cancelReasonTv.setText(getString(R.string.personal_travel_self_cancel_order_timeoutreason));
                }
            }
            Glide.with(this).load(car.getImgUrl()).into(carImageView);
        } else if (orderStatus == STATUS_SELF_FINISHED || orderStatus == STATUS_SELF_WAITPAY) {
            completeCarNoTv.setText(StringDisplayUtil.toDisplayText(car.getCarNo()));
            completeRentNameTv.setText(StringDisplayUtil.toDisplayText(orderBean.getCarOrganName()));
            try {
                // The fee goes through display text, then parsing and formatting; a value that
                // won't parse leaves the amount text unchanged.
                String charge = StringDisplayUtil.toDisplayText(orderBean.getOrderFee());
                charge = priceFormat.format(Double.valueOf(charge));
                payAmountTv.setText(StringDisplayUtil.toDisplayNumber(charge));
            } catch (Exception e) {

            }
            Glide.with(this).load(car.getImgUrl()).into(completeCarImageView);
            gotoPayBtn.setText(getString(R.string.personal_travel_self_gopay));
        } else {

            // This branch covers new, in-use and unknown statuses; the distance label can only be
            // filled once carBean is set just above.
            locationTv.setText(StringDisplayUtil.toDisplayText(car.getAddress()));
            //计算和自己的距离
            updateDistance();
            if (car.ismIsBatteryPowerCar()) {
                batteryView.setmBatteryEngeryText(StringDisplayUtil.toDisplayNumber(car.getEnduranceMileage()) + "KM");
                try {
                    // The percentage is divided by 10 with integer division, so "85" gives 8; a
                    // non-numeric value skips the progress update but the view is still shown.
                    batteryView.setBatteryProgress(Integer.parseInt(car.getPowerPercent()) / 10);
                } catch (Exception e) {

                }
                batteryView.setVisibility(View.VISIBLE);
            } else {
                batteryView.setVisibility(View.GONE);
            }

            carTypeTv.setText(StringDisplayUtil.toDisplayText(car.getBrand()));
            Glide.with(this).load(car.getImgUrl()).into(carIconIv);
            String colorStr = "";
            if (!JsonUtils.isEmpty(car.getColor())) {
                colorStr = car.getColor() + " ";
            }
            // Builds plate, optional colour and seat count, for example carNo "X1" with an empty
            // colour and 5 seats gives "X1 5座"; a non-empty colour is inserted with a trailing
            // space.
            String car_brand = car.getCarNo() + " " + colorStr + car.getSeatNum() + "座";
            carNumTv.setText(StringDisplayUtil.toDisplayText(car_brand));
        }

        // Every branch clears all overlays first and then adds back those the status needs, so
        // markers and tracks from an earlier status don't linger.
        if (baiduMap != null) {
            // Cancelled and unknown orders show only the user's own marker.
            if (orderStatus == STATUS_SELF_CANCELED || orderStatus == STATUS_SELF_NULL) {
                baiduMap.clear();
                if (pickupMarker != null) {
                    pickupMarker.remove();
                }
                updateUserMarker();
            } else if (orderStatus == STATUS_SELF_FINISHED || orderStatus == STATUS_SELF_WAITPAY) {
                //绘制轨迹
                baiduMap.clear();
                // CarTrackMapHelper draws the trip from the bean; the user marker is added after
                // it.
                orderOverlay.loadTrack(orderBean);
                updateUserMarker();
            } else {
                try {
                    baiduMap.clear();
                    updateUserMarker();
                    // The car marker goes at the car's coordinates; coordinates that don't parse
                    // skip it, but the user marker has already been placed.
                    updatePickupMarker(new LatLng(Double.parseDouble(car.getLatitude()), Double.parseDouble(car.getLongitude())));
                } catch (Exception e) {

                }
            }
        }

    }

    /**
     * Maps the server's status string to a code; a blank or unrecognised string leaves orderStatus
     * as it was. CANCELED and OVERTIMECANCELED both give STATUS_SELF_CANCELED, and updateOrderView
     * tells them apart by the raw string.
     */
    private void updateStatus(String status) {
        if (JsonUtils.isNullOrBlank(status)) {
            return;
        }
        if (!JsonUtils.isEmpty(status) && TextUtils.equals("NEWORDER", status)) {
            orderStatus = STATUS_SELF_NEWORDER;
        } else if (!JsonUtils.isEmpty(status) && TextUtils.equals("SERVICE", status)) {
            orderStatus = STATUS_SELF_SERVICES;
        } else if (!JsonUtils.isEmpty(status) && TextUtils.equals("SERVICE", status)) {
            orderStatus = STATUS_SELF_INSERVICES;
        } else if (!JsonUtils.isEmpty(status) && TextUtils.equals("WAITPAY", status)) {
            //待支付
            orderStatus = STATUS_SELF_WAITPAY;
        } else if (!JsonUtils.isEmpty(status) && TextUtils.equals("FINISH", status)) {
            //已完成
            orderStatus = STATUS_SELF_FINISHED;
        } else if (!JsonUtils.isEmpty(status) && TextUtils.equals("CANCELED", status)) {
            //已取消
            orderStatus = STATUS_SELF_CANCELED;
        } else if (!JsonUtils.isEmpty(status) && TextUtils.equals("OVERTIMECANCELED", status)) {
            //已取消
            orderStatus = STATUS_SELF_CANCELED;
        }
    }


    /**
     * Hands the current bean to PayDialogManager and shows its dialog.
     */
    private void payOrder(SelfOrderBean orderBean) {
        new PayDialogManager(this, orderBean).show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The Baidu MapView needs the activity's resume and pause forwarded to it.
        mapView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs when returning from the navigation app; the prompt appears only if startNavigation
        // set the flag.
        if(isComeBackView){
            showFindCarDialog();
        }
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
        // Tears down the map, location updates, the last dialog, the event subscription and the
        // track helper. baiduMap is set to null, and updateOrderView checks it before drawing
        // overlays.
        mapView.onDestroy();
        if (locator != null)
            locator.stop();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        EventBus.getDefault().unregister(SelfDriverOrderDetailActivity.this);
        orderOverlay.release();
        baiduMap = null;
        super.onDestroy();
    }

    /**
     * Internal order status codes; 0 is the default before any response, and updateTitle uses the
     * values 4 and 5 as literals.
     */
    private static final int STATUS_SELF_NEWORDER = 1;//  私团用车，待用车
    private static final int STATUS_SELF_SERVICES = 2;//  私团用车， 用车中
    private static final int STATUS_SELF_INSERVICES = 3; // 私团用车， 用车中
    private static final int STATUS_SELF_WAITPAY = 4; // 待支付
    private static final int STATUS_SELF_FINISHED = 5; // 已完成
    private static final int STATUS_SELF_CANCELED = 6; // 已取消
    private static final int STATUS_SELF_NULL = 0; // 未知状态
}
