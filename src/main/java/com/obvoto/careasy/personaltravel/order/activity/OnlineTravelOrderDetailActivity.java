/*
 * Shows one online car order: it fetches the order's details by id, fills the info panel, draws
 * the route on a Baidu map and, while the order is running, tracks the car. onCreate reads the
 * order id from the intent, binds the views, sets up the map and location, and sends the detail
 * request. The reply comes back to postFormComplete, which stores orderBean and then calls, in
 * this order, showOrderInfo (which sets upAddress and downAddress), updateMapByStatus (which reads
 * them) and initOrderButtons. Cancelling, asking for help and changing the drop-off address each
 * send their own request with an inline callback. A successful address change clears the map and
 * reloads the details, so the reply runs the same path again. Lifecycle methods forward to the
 * MapView, and onDestroy releases tracking, the route, location updates and dialogs.
 */
package com.obvoto.careasy.personaltravel.order.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.activity.PickUpLocationActivity;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.FinishApplyEvent;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineApplyOrderAddressBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderCancleSuccessEvent;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineSendCarBean;
import com.obvoto.careasy.baselib.siwuperson.travel.model.LocationHelper;
import com.obvoto.careasy.baselib.siwuperson.travel.viewmodel.MapController;
import com.obvoto.careasy.R;
import com.obvoto.careasy.personaltravel.alarm.activity.OnlineTravelForHelpActivity;
import com.obvoto.careasy.personaltravel.alarm.activity.OnlineTravelScussActivity;
import com.obvoto.careasy.personaltravel.order.detail.CarTrackingPresenter;
import com.obvoto.careasy.personaltravel.order.detail.OrderAddressMapManager;
import com.obvoto.careasy.personaltravel.order.detail.OrderDetailPanel;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own request callback so loadOrderDetail can pass this; only the detail
 * request uses it, while every other request sets an anonymous callback.
 */
public class OnlineTravelOrderDetailActivity extends BaseActivity implements HttpRequestTask2.RequestCallback {

    /**
     * Taken from the "mOrderId" extra and may be null; every request method checks it first and
     * sends nothing when it is null or empty.
     */
    private String orderId;

    /**
     * Null until the first successful detail reply, and replaced on each reload.
     */
    private OnlineOrderBean orderBean;

    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationHelper locationModel;

    /**
     * Created anew in updateMapByStatus on every detail reply; onDestroy clears whichever instance
     * is current.
     */
    private OrderAddressMapManager routeHelper;
    /**
     * Only set for running orders; initWaitingHelper releases the previous instance before
     * creating another, and onDestroy releases the last one.
     */
    private CarTrackingPresenter waitingHelper;

    /**
     * Both are taken from the OrderDetailPanel in showOrderInfo and must be set before
     * updateMapByStatus runs, because the route and tracking helpers read them.
     */
    private OnlineApplyOrderAddressBean upAddress;
    private OnlineApplyOrderAddressBean downAddress;

    private RelativeLayout cancelTravelLayout;
    private RelativeLayout cancelLayout;

    private Dialog changeAddressDialog;
    private Dialog cancelDialog;

    /**
     * Lets only the first location fix move the map; later fixes leave the camera where it is.
     */
    private boolean firstLocate = true;

    /**
     * The "mOrderId" key must match the one onCreate reads back.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OnlineTravelOrderDetailActivity.class);
        intent.putExtra("mOrderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_personal_travel_order_online_detail);

        // Without an intent, orderId stays null and loadOrderDetail sends no request.
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("mOrderId");
        }

        // initMap must run before loadOrderDetail, because the reply handler draws on baiduMap and
        // mapView.
        initTitleBar();
        initViews();
        initMap();
        loadOrderDetail();
    }

    /**
     * Both cancel layouts open the same confirmation dialog.
     */
    private void initViews() {
        cancelTravelLayout = (RelativeLayout) findViewById(R.id.rl_cancle_travel);
        cancelLayout = (RelativeLayout) findViewById(R.id.rl_cancle);

        cancelTravelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });
    }

    /**
     * Runs after every detail reply. For "DISPACH" the help button is hidden and the cancel button
     * shown; for "RUNNING" it is the reverse; any other status leaves visibility as the layout set
     * it. The listeners are set again on each call and replace the earlier ones.
     */
    private void initOrderButtons() {
        RelativeLayout cancelOnlineOrderLayout = (RelativeLayout) findViewById(R.id.rl_rule);
        RelativeLayout requestHelpLayout = (RelativeLayout) findViewById(R.id.rl_help);
        RelativeLayout cancleOrder = (RelativeLayout) findViewById(R.id.rl_cancle_order);

        if (orderBean != null) {
            if ("DISPACH".equals(orderBean.getOrderBusinessDTO().getOrderStatus())) {
                requestHelpLayout.setVisibility(View.GONE);
                cancleOrder.setVisibility(View.VISIBLE);
            } else if ("RUNNING".equals(orderBean.getOrderBusinessDTO().getOrderStatus())){
                requestHelpLayout.setVisibility(View.VISIBLE);
                cancleOrder.setVisibility(View.GONE);
            }
        }

        requestHelpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestHelp();
            }
        });
        cancleOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });
        cancelOnlineOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing happens before the order has loaded. Airport pick-up and airport send
                // orders open the rules screen with true; every other type, or a missing type,
                // opens it with false.
                if (orderBean != null) {
                    if (!JsonUtils.isNullOrEmpty(orderBean.getType()) && (TextUtils.equals(orderBean.getType(), "AIRPORTPICKUPUSECAR") || TextUtils.equals(orderBean.getType(), "AIRPORTSENDUSECAR"))){
                        OnlineCancleRulesActivity.start(OnlineTravelOrderDetailActivity.this, true);
                    } else {
                        OnlineCancleRulesActivity.start(OnlineTravelOrderDetailActivity.this, false);
                    }
                }
            }
        });
    }

    /**
     * A fresh dialog is inflated on every call and kept in cancelDialog so onDestroy can dismiss
     * it; only the confirm button leads on to cancelOrder.
     */
    public void showCancelDialog() {
        View logout = View
                .inflate(this, R.layout.car_easy_logout, null);
        cancelDialog = CommonUtils.showDialog(this, logout);

        Button confirm = (Button) cancelDialog.findViewById(R.id.bt_confirm);
        Button cancle = (Button) cancelDialog.findViewById(R.id.bt_switch);
        cancle.setText(getResources().getString(R.string.chongzhi));
        TextView tv_tips = (TextView)cancelDialog.findViewById(R.id.tv_show);
        tv_tips.setText(getResources().getString(R.string.cancel_the_order));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
                cancelOrder();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });
    }

    /**
     * Posts authId and orderId to the cancel endpoint. On "success" it posts the cancel and
     * finish-apply events and finishes the activity; the server message is toasted in both
     * outcomes. Any exception while reading the reply, including one from a null map, is only
     * logged.
     */
    private void cancelOrder() {
        if (!JsonUtils.isNullOrEmpty(orderId)) {

            // Read from the "user_info_car" preferences; it is empty if no auth_id is stored.
            String authId = CommonUtils.getSharedPreferences(this, "user_info_car").getString("auth_id", "");

            Map<String, String> params = new HashMap<>();
            params.put("authId", authId);
            params.put("orderId", orderId);

            HttpRequestTask2 cancelOrderTask = new HttpRequestTask2(this, null);
            cancelOrderTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void postFormComplete(Map<String, Object> map, Map<String, String> errorMap) {
                    try {
                        String result = (String) map.get("result");
                        String message = (String) map.get("message");
                        if ("success".equals(result)) {
                            EventBus.getDefault().post(new OnlineOrderCancleSuccessEvent());
                            EventBus.getDefault().post(new FinishApplyEvent());
                            finish();
                        }
                        showToast(message);
                    } catch (Exception e) {
                        Log.e("PersonalTravelOrder", "postFormComplete: ", e);
                    }
                }
            });
            cancelOrderTask.setRequestType(0);
            cancelOrderTask.execute(ApiUrls.cancelOnlineCarOrderUrl, params);
        }
    }

    /**
     * Sends only orderId to the alarm endpoint. On success, the "result" field inside the "model"
     * JSON picks the next screen: "NO" opens the help screen with orderId and alarmId, "YES" opens
     * the success screen with alarmId, and any other value does nothing.
     */
    private void requestHelp() {
        if (!JsonUtils.isNullOrEmpty(orderId)) {
            HttpRequestTask2 task = new HttpRequestTask2(this, null);
            task.setRequestType(0);
            java.util.Map<String, String> params = new HashMap<>();
            params.put("orderId", orderId);
            task.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void postFormComplete(java.util.Map<String, Object> map, java.util.Map<String, String> errorMap) {
                    java.util.Map<String, Object> helpRequestResult;
                    String message;
                    try {
                        if (map != null) {
                            String resultRequesthelp = (String) map.get("result");
                            message = (String) map.get("message");
                            LogUtils.logLongInfo("PersonalTravelOrder", map.toString());
                            if (!JsonUtils.isNullOrEmpty(resultRequesthelp) && "success".equals(resultRequesthelp)) {
                                String getModel = (String) map.get("model");
                                String alarmId;
                                // Any exception from parsing or casting here ends in the catch
                                // below, which shows the system error text.
                                helpRequestResult = JsonUtils.parseToMap(getModel);
                                String result = (String) helpRequestResult.get("result");

                                alarmId = (String) helpRequestResult.get("alarmId");

                                if (!JsonUtils.isNullOrEmpty(getModel)) {
                                    if ("NO".equals(result)) {
                                        OnlineTravelForHelpActivity.start(OnlineTravelOrderDetailActivity.this, "", orderId, alarmId);
                                    } else if ("YES".equals(result)) {
                                        OnlineTravelScussActivity.start(OnlineTravelOrderDetailActivity.this, "", alarmId);
                                    }
                                }
                            } else {
                                // The literal text "null" counts as no message, so the generic
                                // system error is shown instead.
                                if (!TextUtils.isEmpty(message)&&!TextUtils.equals("null",message)) {
                                    CommonUtils.toast(OnlineTravelOrderDetailActivity.this, message);
                                }else{
                                    CommonUtils.toast(OnlineTravelOrderDetailActivity.this,OnlineTravelOrderDetailActivity.this.getString(R.string.system_error));
                                }
                            }
                        } else {
                            CommonUtils.toast(OnlineTravelOrderDetailActivity.this, OnlineTravelOrderDetailActivity.this.getString(R.string.system_error));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.toast(OnlineTravelOrderDetailActivity.this, OnlineTravelOrderDetailActivity.this.getString(R.string.system_error));
                    }
                }
            });
            task.execute(ApiUrls.onlineCarOrderAlarmUrl, params);
        }
    }

    /**
     * The reply goes to this activity's postFormComplete. This runs from onCreate and again after
     * a successful drop-off change.
     */
    private void loadOrderDetail() {
        if (!JsonUtils.isNullOrEmpty(orderId)) {
            String authId = CommonUtils.getSharedPreferences(this, "user_info_car").getString("auth_id", "");
            HttpRequestTask2 task = new HttpRequestTask2(this, null);
            task.setCallback(this);
            task.setRequestType(0);
            java.util.Map<String, String> params = new HashMap<>();
            params.put("authId", authId);
            params.put("orderId", orderId);
            task.execute(ApiUrls.onlineCarOrderByIdUrl, params);
        }
    }

    /**
     * A new panel is built for every reply, so a reload binds all the detail views again. The
     * change-drop-off listener is attached only here, so that button does nothing until the order
     * has loaded.
     */
    private void showOrderInfo(OnlineOrderBean orderBean) {
        OrderDetailPanel detailPanel = new OrderDetailPanel(this, orderBean, cancelTravelLayout);
        detailPanel.bindViews();
        detailPanel.refreshByStatus();

        upAddress = detailPanel.getUpAddress();
        downAddress = detailPanel.getDownAddress();

        final RelativeLayout changeDownAddress = (RelativeLayout) findViewById(R.id.rl_change_down_address);
        changeDownAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeAddressDialog();
            }
        });
    }

    /**
     * Confirm dismisses the dialog and opens the location picker; the dialog is kept in a field so
     * onDestroy can dismiss it.
     */
    private void showChangeAddressDialog() {
        View changeDownAddress = View.inflate(this, R.layout.car_easy_change_down_address, null);
        changeAddressDialog = CommonUtils.showSizedDialog(this, changeDownAddress, 1f, 0.5f);
        Button bt_cancle = (Button) changeDownAddress.findViewById(R.id.bt_cancle);
        Button bt_sure  = (Button) changeDownAddress.findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAddressDialog.dismiss();
                openPickUpLocation();
            }
        });
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAddressDialog.dismiss();
            }
        });
    }

    /**
     * Reads downAddress, so it needs a loaded order. Lat and lng are parsed with Double.valueOf
     * only when both are non-empty; otherwise no addressLang is passed.
     */
    private void openPickUpLocation() {

        String city = downAddress.getCity();
        String lng = downAddress.getLng();
        String lat = downAddress.getLat();

        Intent intent = new Intent(this, PickUpLocationActivity.class);
        intent.putExtra("upOrDown", "down");
        if (!JsonUtils.isNullOrEmpty(lat) && !JsonUtils.isNullOrEmpty(lng)) {
            com.baidu.mapapi.model.LatLng addressLang = new com.baidu.mapapi.model.LatLng(
                    Double.valueOf(lat),
                    Double.valueOf(lng));
            intent.putExtra("addressLang", addressLang);
        }

        if (!JsonUtils.isNullOrEmpty(city)) {
            // The last character is dropped whenever city_n occurs anywhere in the name. For
            // example, a 3-character city gives index 2, and substring(0, 2) keeps the first two
            // characters.
            if (city.contains(getResources().getString(R.string.city_n))) {
                int index = city.length() - 1;
                intent.putExtra("city", city.substring(0, index));
            } else {
                intent.putExtra("city", city);
            }
        }
        // Request code 9 is the one matched in onActivityResult.
        startActivityForResult(intent, 9);
    }


    /**
     * resultCode is not checked; the only thing that stops the update is a null data intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 9:
                updateDownAddress(data);
                break;
        }
    }

    /**
     * Sends the picked drop-off point with type "DOWN". lineAddress falls back to location when it
     * is absent. A missing Lng or Lat becomes the text "null" through string concatenation.
     */
    private void updateDownAddress(Intent data) {
        if (data == null) {
            return;
        }
        String location = data.getStringExtra("location");
        String Lng = data.getStringExtra("Lng");
        String Lat = data.getStringExtra("Lat");
        LatLng latLng = data.getParcelableExtra("latng");
        String city = data.getStringExtra("city");
        String lineAddress = data.getStringExtra("lineAddress");

        final String authId = CommonUtils.getSharedPreferences(this, "user_info_car").getString("auth_id", "");

        String line = lineAddress == null ? location : lineAddress;

        final HttpRequestTask2 task = new HttpRequestTask2(this, null);
        java.util.Map<String, String> param = new HashMap<>();
        param.put("authId", authId);
        param.put("orderId", orderId);
        param.put("address", location);
        param.put("lineAddress", line);
        param.put("lng", Lng + "");
        param.put("lat", Lat + "");
        param.put("cityName", city);
        param.put("type", "DOWN");
        task.setRequestType(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(java.util.Map<String, Object> map, java.util.Map<String, String> errorMap) {
                // A null reply is ignored here, and no toast is shown.
                if (map != null) {
                    try {
                        String result = (String) map.get("result");
                        String message = (String) map.get("message");
                        LogUtils.logLongInfo("PersonalTravelOrder", map.toString());
                        // The map is cleared before reloading, so the new reply redraws the
                        // markers and route from scratch; the cancel-success event is also posted
                        // so its listeners can react to the change.
                        if (!JsonUtils.isNullOrEmpty(result) && "success".equals(result)) {
                            CommonUtils.toast(OnlineTravelOrderDetailActivity.this, message);
                            baiduMap.clear();
                            loadOrderDetail();

                            EventBus.getDefault().post(new OnlineOrderCancleSuccessEvent());
                        } else {
                            if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                CommonUtils.toast(OnlineTravelOrderDetailActivity.this, message);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.toast(OnlineTravelOrderDetailActivity.this, OnlineTravelOrderDetailActivity.this.getString(R.string.system_error));
                    }
                }
            }
        });
        task.execute(ApiUrls.updateDownAddressUrl, param);
    }

    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.orderdetails));
    }

    /**
     * Hides the scale and zoom controls, starts at zoom 17, and begins location updates; the first
     * fix centres the map.
     */
    private void initMap() {
        mapView = (MapView) findViewById(R.id.order_detail_map_view);
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder()
                        .zoom(17.0f).build()
        ));

        locationModel = new LocationHelper(this, new MapController.LocationCallback() {
            @Override
            public void onLocated(String addr, double lng, double lat) {
                // The position comes from LocationHelper's static latitude and longitude fields.
                LatLng target = new LatLng(LocationHelper.latitude, LocationHelper.longitude);
                if (firstLocate) {
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(target));
                    firstLocate = false;
                }
            }
        });
        locationModel.start();
    }

    /**
     * The MapView needs the activity's resume and pause forwarded to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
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
     * Requires a loaded orderBean. "DISPACH", "CANCEL" and "NEWORDER" hide map POIs and draw only
     * the route; "RUNNING" draws the route and starts car tracking; any other status leaves the
     * map untouched.
     */
    private void updateMapByStatus() {
        if ("DISPACH".equals(orderBean.getOrderBusinessDTO().getOrderStatus()) || "CANCEL".equals(orderBean.getOrderBusinessDTO().getOrderStatus()) || "NEWORDER".equals(orderBean.getOrderBusinessDTO().getOrderStatus())) {
            baiduMap.showMapPoi(false);
            initRouteHelper();

        } else if ("RUNNING".equals(orderBean.getOrderBusinessDTO().getOrderStatus())) {

            initRouteHelper();
            initWaitingHelper();

        }

    }

    /**
     * Markers and the route are drawn only when all four coordinates are non-empty. A cancelled
     * order calls planRoute(true), and every other status calls planRoute(false).
     */
    private void initRouteHelper() {
        routeHelper = new OrderAddressMapManager(this, baiduMap);
        if (!JsonUtils.isNullOrEmpty(upAddress.getLat()) && !JsonUtils.isNullOrEmpty(upAddress.getLng())
                && !JsonUtils.isNullOrEmpty(downAddress.getLat()) && !JsonUtils.isNullOrEmpty(downAddress.getLng())) {
            routeHelper.setAddresses(upAddress, downAddress);
            routeHelper.addMarkers();
            routeHelper.initRoutePlanner();
            if ("CANCEL".equals(orderBean.getOrderBusinessDTO().getOrderStatus())) {
                routeHelper.planRoute(true);
            } else {
                routeHelper.planRoute(false);
            }
        }
    }

    /**
     * Tracking follows the car number of the first entry in the order's car list, cast to
     * OnlineSendCarBean. An empty or null list, or an empty car number, only logs an error and
     * starts no tracking.
     */
    private void initWaitingHelper() {
        if (waitingHelper != null) {
            waitingHelper.release();
        }
        waitingHelper = new CarTrackingPresenter(this, mapView);
        if (!JsonUtils.isNullOrEmpty(upAddress.getLat()) && !JsonUtils.isNullOrEmpty(upAddress.getLng())
                && !JsonUtils.isNullOrEmpty(downAddress.getLat()) && !JsonUtils.isNullOrEmpty(downAddress.getLng())) {
            waitingHelper.setAddresses(upAddress, downAddress);
        }

        if (orderBean.getOrderCarList() != null && orderBean.getOrderCarList().size() != 0) {
            String carNo = ((OnlineSendCarBean) orderBean.getOrderCarList().get(0)).getCarNo();
            if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(carNo))) {
                waitingHelper.startTracking(carNo);
            } else {
                Log.e("PersonalTravelOrder", "waiteStart: ", new RuntimeException("carNo is null"));
            }
        } else {
            Log.e("PersonalTravelOrder", "waiteStart: ", new RuntimeException("mOrderBean.getPersonApplyOrderDTO() is null"));
        }
    }

    /**
     * Releases tracking and the route first, then the MapView and location updates, then dismisses
     * any dialog still held, and only then calls super.onDestroy.
     */
    @Override
    protected void onDestroy() {

        if (waitingHelper != null) {
            waitingHelper.release();
        }
        if (routeHelper != null) {
            routeHelper.clear();
        }

        mapView.onDestroy();
        locationModel.stop();

        if (changeAddressDialog != null) {
            changeAddressDialog.dismiss();
            changeAddressDialog = null;
        }
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }

        super.onDestroy();
    }

    /**
     * Handles only the order detail reply. On "success" the "model" JSON becomes orderBean and the
     * screen is filled in a fixed order: showOrderInfo sets the addresses that updateMapByStatus
     * reads, and initOrderButtons reads the status. Any other result shows a fixed failure text,
     * and a null map shows the system error.
     */
    @Override
    public void postFormComplete(Map<String, Object> map, Map<String, String> errorMap) {
        if (map != null) {
            String result = (String) map.get("result");
            if (!JsonUtils.isNullOrEmpty(result) && "success".equals(result)) {
                String m = (String) map.get("model");
                orderBean = (OnlineOrderBean) JsonUtils.fromJson(m, new com.google.gson.reflect.TypeToken<OnlineOrderBean>() {
                });
                showOrderInfo(orderBean);
                updateMapByStatus();
                initOrderButtons();
            } else {
                CommonUtils.toast(this, "获取详情信息失败");
            }
        } else {
            CommonUtils.toast(this, getString(R.string.system_error));
        }
    }
}
