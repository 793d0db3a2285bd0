/*
 * Shows on a Baidu map where one car of an order is and animates it along its latest track,
 * letting the user switch between the order's plates from a title-bar popup. Car data comes from a
 * bound GongWuMyOrderSeverService: onServiceConnected registers a callback, and each delivery goes
 * through filterByCarNo, then showCarMarkers, which draws a marker and starts animateMarker on a
 * worker thread that posts map updates to mainHandler. Fields such as carPositions, markers,
 * infoWindow and infoWindowShown are shared between the service callback, the map click handlers
 * and the animation runnables. onCreate must run initViews and initArrowDrawables before
 * initCarPopup, and initMap before location fixes or animations use baiduMap and mainHandler. A
 * separate Baidu LocationClient caches the phone's own first valid fix in preferences, and initMap
 * reads that cache on the next launch to center the map early.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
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
import com.google.gson.Gson;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.TitleAdapter;
import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderCarPositionBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderCarBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.OrderCarListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.service.GongWuMyOrderSeverService;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ShadowLinearLayout;
import com.obvoto.careasy.dispatchingmodule.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 调度-车辆定位界面
 */
public class RentDiaoDuCarLocationActivity extends BaseActivity implements ServiceConnection, BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener{

    /**
     * Created in initCarPopup, which runs after initViews, so the title click handler has to check
     * it for null.
     */
    private PopupWindow carPopup;   //选择车辆popup
    private TextView titleView;
    private RelativeLayout titleBarLayout;//标题栏布局
    private Drawable arrowDown;//向下箭头
    private Drawable arrowCombo;
    /**
     * Index into orderCarList, not into the popup's list, which skips empty plates;
     * buildInfoWindowView reads the driver and plate at this index.
     */
    private int selectedIndex = 0;//当前选择的carNo下标
    /**
     * Routing sign from the intent; a value containing RENT_TOB or RENT selects the value written
     * to the static ApiUrls.officialCarCode.
     */
    private String deploySign;
    /**
     订单id
     */
    private String orderId;
    /**
     标题selector item集合
     */
    private List<OrderCarListBean> orderCarList = new ArrayList<>();
    /**
     车牌号
     */
    private String carNo;
    /**
     * 地图界面
     */
    private MapView mapView;
    /**
     * Taken from mapView in initMap and used for every overlay, info window and camera move on
     * this screen.
     */
    private BaiduMap baiduMap;

    /**
     * 服务
     */
    public boolean serviceBound = false;
    /**
     * 百度定位
     */
    private LocationClient locationClient = null;
    /**
     * Set to null by stopLocationClient once the client stops, so it must not be registered again
     * afterwards.
     */
    private LocationReceiver locationReceiver = new LocationReceiver();

    /**
     * Limits the LocationReceiver's first save, which includes the city, to one valid fix.
     */
    private boolean needSaveLocation = true;//是否保存自己的位置信息
    /**
     * Counts only fixes whose latitude and longitude are both nonzero; the map is centered when it
     * reaches 1.
     */
    private int locationCount = 0;  //定位次数
    /**
     * Cleared after the first valid fix centers the map, so later fixes every 8 seconds never move
     * the camera.
     */
    private boolean firstLocate = true;//第一次定位
    /**
     * Created on the main looper in initMap; the animation thread posts all marker and info window
     * changes through it, and onDestroy drops any still pending.
     */
    private Handler mainHandler;

    /**
     * Set by a marker click and cleared by a map click; animateMarker reads it to decide whether
     * to rebuild or hide the info window.
     */
    private boolean infoWindowShown = false;    //infoWindow是否显示

    /**
     * 标记点
     */
    private Marker[] markers;
    /**
     * 当前轨迹覆盖物
     */
    private Polyline trackPolyline;
    /**
     * 当前轨迹动画线程
     */
    private Thread animThread;
    /**
     * 标记点弹框
     */
    private InfoWindow infoWindow = null;

    /**
     * Kept as strings because the receiver compares them against "0.0" to reject empty fixes
     * before saving or centering.
     */
    private String myLatStr;
    private String myLonStr;
    private LatLng myLatLng;
    /**
     * 车辆坐标集合
     */
    private List<NewOrderCarPositionBean> carPositions = new ArrayList<>();
    /**
     * 是否显示提示“无车辆定位”
     */
    private boolean noLocationTipShown = true;
    //车辆markers中是否需要化中心点
    private boolean needCenterMap = true;

    /**
     * Order Id
     * @param id
     */
    public static void startWithOrder(Context context, String id,List<OrderCarListBean> mOrderCarListBeans){
        // The list is cast to Serializable, so it must be a serializable List such as ArrayList or
        // the cast throws ClassCastException; onCreate reads it back under the key orderCarList.
        Intent intent = new Intent(context, RentDiaoDuCarLocationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("str_orderId", id);
        bundle.putSerializable("orderCarList",(Serializable) mOrderCarListBeans);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same as startWithOrder, plus the deploySign that onCreate, onStart and onResume map onto
     * ApiUrls.officialCarCode.
     */
    public static void startWithDeploySign(Context context, String id,List<OrderCarListBean> mOrderCarListBeans,String deploySign){
        Intent intent = new Intent(context, RentDiaoDuCarLocationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("deploySign", deploySign);
        bundle.putString("str_orderId", id);
        bundle.putSerializable("orderCarList",(Serializable) mOrderCarListBeans);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    /**
     * requestWindowFeature has to come before content is set, so it runs ahead of super.onCreate
     * and setContentView. The default plate is the first entry, and the init calls run in
     * dependency order: views, arrow drawables, popup (needs titleView and arrowCombo), map
     * (creates baiduMap and mainHandler), location client, then the service bind.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_gongwu_car_position);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deploySign = bundle.getString("deploySign");
            if (!JsonUtils.isEmpty(deploySign)) {
                // RENT_TOB is tested first because any string containing RENT_TOB also contains
                // RENT; in the other order a RENT_TOB sign would map to SERVICE_CENTER instead of
                // RENT.
                if(deploySign.contains("RENT_TOB")){
                    ApiUrls.officialCarCode = "RENT";
                    SwitchOrganUtil.getInstance().applyType(RentDiaoDuCarLocationActivity.this,1);
                } else if(deploySign.contains("RENT")){
                    ApiUrls.officialCarCode = "SERVICE_CENTER";
                    SwitchOrganUtil.getInstance().applyType(RentDiaoDuCarLocationActivity.this,2);
                }
            }
            orderId = bundle.getString("str_orderId");
            orderCarList.addAll((List<OrderCarListBean>) bundle.getSerializable("orderCarList"));
            if(orderCarList!=null&&orderCarList.size()!=0){
                carNo = orderCarList.get(0).getCarNo();//默认展示第一个,并且定位第一个
                selectedIndex = 0;
            }
        }
        initViews();
        initArrowDrawables();
        initCarPopup();
        initMap(savedInstanceState);
        initLocationClient();
        connectIfOrderId();
    }



    /**
     * 初始化标题的车牌选择popup
     */
    private void initCarPopup() {
        // The popup lists only non-empty plates, so its positions can differ from orderCarList
        // indexes; toCarListIndex converts them back.
        List<String> mList = new ArrayList<>();
        if(orderCarList!=null&&orderCarList.size()!=0){
            for(int i = 0 ; i < orderCarList.size() ; i ++){
                if(!JsonUtils.isEmpty(orderCarList.get(i).getCarNo())){
                    mList.add(orderCarList.get(i).getCarNo());//carNo
                }
            }
        }
        //默认第一个CarNo
        titleView.setText(carNo);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupParentView = inflater.inflate(R.layout.car_easy_rent_pop_title, null);
        // Full-size, focusable popup; its width and height are set again just before each show in
        // the title click handler.
        carPopup = new PopupWindow(popupParentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        if (orderCarList!=null&&orderCarList.size() == 1) {
            titleView.setCompoundDrawables(null, null, null, null);
        } else {
            titleView.setCompoundDrawables(null, null, arrowCombo, null);
        }
        // A non-null background lets setOutsideTouchable dismiss the popup on outside touches.
        carPopup.setBackgroundDrawable(new ColorDrawable());
        carPopup.setOutsideTouchable(true); //点击外围收起popup
        carPopup.setAnimationStyle(R.style.PopupWindowAnimation);

        // Restores the closed-state arrow however the popup is dismissed, whether by item, outside
        // touch or the shadow layout.
        carPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (orderCarList!=null&&orderCarList.size() == 1) {
                    titleView.setCompoundDrawables(null, null, null, null);
                } else {
                    titleView.setCompoundDrawables(null, null, arrowCombo, null);
                }
            }
        });

        ListView selectorListView = (ListView) popupParentView.findViewById(R.id.lv_selector);
        ShadowLinearLayout mainLayout = (ShadowLinearLayout) popupParentView.findViewById(R.id.ll_main);
        mainLayout.setPadding(0, 0, 0, 0);
        selectorListView.setAdapter(new TitleAdapter(RentDiaoDuCarLocationActivity.this, mList));
        selectorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                // Converted first so every lookup below uses an orderCarList index.
                position = toCarListIndex(position);
                if (orderCarList!=null&&orderCarList.size()!=0){
                    titleView.setText(StringDisplayUtil.nullToDash(orderCarList.get(position).getCarNo()));
                    carNo = StringDisplayUtil.nullToDash(orderCarList.get(position).getCarNo());
                    //判断目前是都为同一个carNo的数据
                    if(selectedIndex!=position){
                        if (infoWindow != null) {
                            baiduMap.hideInfoWindow();
                        }
                        //更新位置
                        noLocationTipShown = true;//清掉“无车辆定位”的标记，以便提示用户“无车辆定位”
                        // Unbinding and stopping the service before binding again means
                        // onServiceConnected runs anew and registers a new callback.
                        releaseOrderService();
                        connectIfOrderId();
                    }
                }
                selectedIndex = position;
                arg0.requestLayout();// 列表再次弹出时重新布局，否则不响应点击
                carPopup.dismiss();
            }
        });

        // The outer layout fills the popup, so a tap on the shaded area below the list closes it.
        mainLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                carPopup.dismiss();
            }
        });
    }

    /**
     * Maps a popup list position to its index in orderCarList, which also holds empty plates.
     */
    private int toCarListIndex(int position) {
        // Counts down position once per non-empty plate. Example: plates A, empty, B give popup
        // items A and B; position 1 skips A (position becomes 0), skips the empty entry, and
        // returns index 2 for B. If the position exceeds the non-empty count, the leftover count
        // is returned.
        for (int i = 0; i < orderCarList.size(); i++) {
            if (!JsonUtils.isEmpty(orderCarList.get(i).getCarNo())) {
                if (position == 0) {
                    return i;
                }
                position--;
            }
        }
        return position;
    }

    private void initArrowDrawables() {
        // setCompoundDrawables uses each drawable's own bounds, so the bounds are set here to the
        // intrinsic minimum size; without them the arrows would draw with empty bounds.
        arrowDown = getResources().getDrawable(R.drawable.car_easy_list_control_down_normal);
        arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());
        arrowCombo = getResources().getDrawable(R.drawable.car_easy_list_control_combo_normal);
        arrowCombo.setBounds(0, 0, arrowCombo.getMinimumWidth(), arrowCombo.getMinimumHeight());
    }


    @Override
    protected void onStart() {
        //映射ApiUrls.officialCarCode:RENT_TOB-RENT,RENT-SERVICE_CENTER
        if (!JsonUtils.isEmpty(deploySign)) {
            if(deploySign.contains("RENT_TOB")){
                ApiUrls.officialCarCode = "RENT";
            } else if(deploySign.contains("RENT")){
                ApiUrls.officialCarCode = "SERVICE_CENTER";
            }
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        //映射ApiUrls.officialCarCode:RENT_TOB-RENT,RENT-SERVICE_CENTER
        if (!JsonUtils.isEmpty(deploySign)) {
            if(deploySign.contains("RENT_TOB")){
                ApiUrls.officialCarCode = "RENT";
            } else if(deploySign.contains("RENT")){
                ApiUrls.officialCarCode = "SERVICE_CENTER";
            }
        }
        super.onResume();
        // MapView has to receive the activity's lifecycle calls; this and the pause and destroy
        // calls forward them.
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
        // Cleanup order: unbind the service, remove markers, stop the animation thread, clear and
        // destroy the map, then null mapView, which every posted runnable checks before touching
        // the map.
        super.onDestroy();
        releaseOrderService();
        if(markers!=null){
            for(int i = 0; i < markers.length ; i++){
                if(markers[i]!=null){
                    markers[i].remove();
                    markers[i] = null;
                }

            }
        }
        if (animThread != null) {
            animThread.interrupt();
        }
        baiduMap.clear();
        mapView.onDestroy();
        mapView = null;
        stopLocationClient();
        if (mainHandler != null) {
            // Drops marker moves and info window updates the animation thread posted but that have
            // not run yet.
            mainHandler.removeCallbacksAndMessages(null);
        }
        carNo = "";
    }

    /**初始化百度LocationClient.
     *
     */
    private void initLocationClient() {
        // Fixes arrive on locationReceiver; each valid fix may be cached in the user_info_car
        // preferences that initMap reads on a later launch.
        locationClient = new LocationClient(this);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        // bd09ll gives Baidu latitude and longitude, the coordinate type used for the map's own
        // points.
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setPriority(1);
        option.setProdName("CarEasyRentApp"); //设置产品线名称
        // Requests a fix every 8000 ms; LocationReceiver ignores all but the first valid one for
        // centering.
        option.setScanSpan(8000);   //定时定位，每隔8000ms定位一次
        // Address data is requested because the receiver stores location.getCity() with the first
        // fix.
        option.setIsNeedAddress(true);  //需要地址信息
        locationClient.setLocOption(option);

        locationClient.registerLocationListener(locationReceiver);
        locationClient.start();
        // Asks for a fix right away instead of waiting for the first timed scan.
        locationClient.requestLocation();
    }

    /**
     * 根据车牌号获取车辆位置坐标
     * @return 过滤后的坐标list,只含第一个匹配的坐标
     */
    private List<NewOrderCarPositionBean> filterByCarNo(List<NewOrderCarPositionBean> newCarPositionList) {
        // Matching uses the carNo field, which the title popup updates when the user picks another
        // plate.
        LogUtils.logJson("zkml","str_carNo: " + carNo);
        List<NewOrderCarPositionBean> positionList = new ArrayList<>();
        // An empty carNo or the literal string "null" yields an empty list, which showCarMarkers
        // turns into the no-location toast.
        if (newCarPositionList != null && !TextUtils.isEmpty(carNo) && !"null".equals(carNo)) {
            for (NewOrderCarPositionBean carPosition: newCarPositionList) {
                if (carNo.equals(carPosition.getCarno())) {
                    positionList.add(carPosition);
                    // Only the first position whose plate matches is kept, so the result holds
                    // zero or one entry.
                    break;
                }
            }
        }
        return positionList;
    }

    /**
     * 初始化百度地图
     */
    private void initMap(Bundle savedInstanceState) {
        // mapView must receive onCreate before getMap; savedInstanceState lets it restore the
        // state saved in onSaveInstanceState.
        mapView.onCreate(this, savedInstanceState);
        baiduMap = mapView.getMap();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15.0f).build()));
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapClickListener(this);
        // Bound to the main looper so the animation thread can hand map changes to the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());

        //从preference中读取定位的坐标
        SharedPreferences mapsInfo = CommonUtils.getPreferences(this, "user_info_car");
        String mylanStr = mapsInfo.getString("mylanStr", "");
        String mylonStr = mapsInfo.getString("mylonStr", "");

        // Both cached coordinates must be present and not the literal "null" before the map is
        // moved to the last saved position of the phone.
        if (!TextUtils.isEmpty(mylanStr) && !TextUtils.equals("null", mylanStr) && !TextUtils.isEmpty(mylonStr) && !TextUtils.equals("null", mylonStr)) {
            //更新当前位置为地图中心
            double lat = Double.valueOf(mylanStr);
            double lon = Double.valueOf(mylonStr);
            LatLng point = new LatLng(lat, lon);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(point);
            baiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    /**
     * 初始化view.
     */
    private void initViews() {
        mapView = (MapView) findViewById(R.id.mymapCoverLayout);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_top);
        Button backBtn = (Button) findViewById(R.id.btn_title_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RentDiaoDuCarLocationActivity.this.finish();
            }
        });

        //只有一辆车时标题不可选择
        if(orderCarList!=null&&orderCarList.size()!=1){
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (carPopup != null) {
                        if (carPopup.isShowing()) {
                            if (orderCarList!=null&&orderCarList.size() == 1) {
                                titleView.setCompoundDrawables(null, null, null, null);
                            } else {
                                titleView.setCompoundDrawables(null, null, arrowCombo, null);
                            }
                            carPopup.dismiss();
                        } else {
                            if (orderCarList!=null&&orderCarList.size() == 1) {
                                titleView.setCompoundDrawables(null, null, null, null);
                            } else {
                                titleView.setCompoundDrawables(null, null, arrowDown, null);
                            }
                            // The popup is matched to the title bar's measured width each time it
                            // opens.
                            carPopup.setWidth(titleBarLayout.getMeasuredWidth());
                            // From Android N the height is limited to the screen height minus the
                            // title bar's bottom edge, so the popup covers only the area below the
                            // bar.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                Rect titleRect = new Rect();
                                titleBarLayout.getGlobalVisibleRect(titleRect);
                                int titleBarBottomY = titleRect.bottom;
                                int heightPixels = titleBarLayout.getResources().getDisplayMetrics().heightPixels;
                                carPopup.setHeight(heightPixels-titleBarBottomY);
                                carPopup.showAsDropDown(titleBarLayout);
                            }else{
                                carPopup.showAsDropDown(titleBarLayout);
                            }
                        }
                    }
                }
            });
        }else{
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {}
            });
        }
    }


    /**
     * 连接订单服务
     */
    private void connectIfOrderId() {
        // Binding is skipped when the order id is empty or the literal "null", so no car data is
        // requested.
        if (!TextUtils.isEmpty(orderId) && !TextUtils.equals("null", orderId)) {
            connectOrderService();//连接订单服务，获取轨迹回调里调用
        }
    }

    /**
     * 启动订单服务，绑定此Activity
     */
    private void bindOrderService() {
        Intent i = new Intent(this, GongWuMyOrderSeverService.class);
        //Context.BIND_AUTO_CREATE  如果服务还没开启,则自动创建服务开启之后绑定服务
        serviceBound = bindService(i, this, Context.BIND_AUTO_CREATE);
    }

    /**
     * 定位任务，定位结果在onServiceConnected中有接收
     */
    private void connectOrderService() {
        bindOrderService();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The marker's z-index is read as its index; showCarMarkers sets it to 0 on every marker
        // it adds.
        int index = marker.getZIndex();
        infoWindowShown = true;
        if (index != -1) {
            //写死
            NewOrderCarPositionBean carPosition = carPositions.get(0);
            if (TextUtils.isEmpty(carPosition.getLatitude()) || TextUtils.isEmpty(carPosition.getLongitude())){
                return true;
            }
            if(carPositions!=null&&carPositions.size()!=0){
                // The window is anchored at the stored position and offset 47 pixels upward;
                // returning true marks the click as handled.
                infoWindow = new InfoWindow(buildInfoWindowView(carPositions.get(0)), new LatLng(Double.parseDouble(carPosition.getLatitude()), Double.parseDouble(carPosition.getLongitude())), -47);
                baiduMap.showInfoWindow(infoWindow);
            }
        }

        return true;
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Clearing infoWindowShown and infoWindow here makes the next animation pass hide the
        // window instead of rebuilding it.
        if (infoWindow != null) {
            baiduMap.hideInfoWindow();
        }
        infoWindowShown = false;
        infoWindow = null;
        System.gc();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        //绑定成功回调
        GongWuMyOrderSeverService.LocalBinder localBinder = (GongWuMyOrderSeverService.LocalBinder) service;
        if (localBinder != null) {
            // The order id must be passed before car data can be requested for this order.
            localBinder.setOrderId(orderId);
        }
        if (localBinder != null) {
            localBinder.getService().setCallback(new GongWuMyOrderSeverService.OrderCallback() {

                @Override
                public void onOrderDataReceived(List<NewOrderCarPositionBean> newCarPositionList,List<OrderCarBean> orderCarGuiJi) {
                    //清除掉之前标记点
                    if(markers!=null){
                        for(int i = 0; i < markers.length ; i++){
                            if(markers[i]!=null){
                                markers[i].remove();
                            }
                        }
                    }
                    //增加第一个marker的坐标渐变动画
                    if (newCarPositionList != null) {
                        //根据车牌号过滤坐标
                        List<NewOrderCarPositionBean> filteredCarPositionList = filterByCarNo(newCarPositionList);
                        //展示小车的图标
                        showCarMarkers(filteredCarPositionList);
                        //记录carPositions,下次使用.
                        carPositions.clear();
                        carPositions.addAll(filteredCarPositionList);
                    }

                }
            });
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    /**
     * 显示车辆标记坐标
     * @param carPositionList
     */
    private void showCarMarkers(List<NewOrderCarPositionBean> carPositionList) {
        // An empty list shows the no-location toast only once until a plate change resets
        // noLocationTipShown, so repeated empty deliveries stay silent.
        if(carPositionList==null||carPositionList.size()==0){
            //如果没有这个订单对应的定位点,展示没有这个实际用车点
            if (noLocationTipShown) {
                noLocationTipShown = false;
                showToast(R.string.nocarlocation);
            }
            return;
        }

        //设定marker数组
        markers = new Marker[carPositionList.size()];
        //获取第一个marker的位置坐标(写定)
        List<LatLng> points = new ArrayList<>();
        // Only the first position's GPS track is used; each entry is a JSON array with longitude
        // first and latitude second.
        List gpsList = carPositionList.get(0).getGpsList();
        Gson gson = new Gson();
        if(gpsList==null||gpsList.size()<2){
            // A position without a track of at least two points is shown as a single static
            // marker, and only if both coordinates are present.
            if(TextUtils.isEmpty(carPositionList.get(0).getLatitude())||TextUtils.isEmpty(carPositionList.get(0).getLongitude())){
                if (noLocationTipShown) {
                    noLocationTipShown = false;
                    showToast(R.string.nocarlocation);
                }
                return;
            }
            MarkerOptions myMarkerOptions = new MarkerOptions().flat(true)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_easy_rent_car_icon_actual))
                    .position(new LatLng(Double.parseDouble(carPositionList.get(0).getLatitude()), Double.parseDouble(carPositionList.get(0).getLongitude())));
            MapStatusUpdate mapStatusUpdateNew = MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(carPositionList.get(0).getLatitude()), Double.parseDouble(carPositionList.get(0).getLongitude())));
            // needCenterMap is never set back to true here, so the camera follows the car only on
            // the first position that is drawn.
            if (needCenterMap) {
                baiduMap.animateMapStatus(mapStatusUpdateNew);
                needCenterMap = false;
            }
            if (markers[0] != null) {
                markers[0].remove();
            }
            markers[0] = (Marker) (baiduMap.addOverlay(myMarkerOptions));
            markers[0].setZIndex(0);
            // An open info window is rebuilt at the new coordinates with the new position's time
            // and speed.
            if(infoWindow!=null){
                infoWindow = null;
                System.gc();
                if(carPositions!=null&&carPositions.size()!=0){
                    infoWindow = new InfoWindow(buildInfoWindowView(carPositionList.get(0)), new LatLng(Double.parseDouble(carPositionList.get(0).getLatitude()), Double.parseDouble(carPositionList.get(0).getLongitude())), -47);
                    baiduMap.showInfoWindow(infoWindow);
                }
            }
            return;
        }
        for(int i = 0 ; i < gpsList.size() ; i ++){
            // Gson reads each entry into an ArrayList whose numbers become Double. Example: an
            // entry [116.4, 39.9] gives longitude 116.4 from index 0 and latitude 39.9 from index
            // 1.
            ArrayList<Double> gpsLatLng = gson.fromJson(gpsList.get(i).toString(), ArrayList.class);
            //前面一个为经度后面一个为维度
            double myLat = Double.parseDouble(gpsLatLng.get(1).toString());
            double myLng = Double.parseDouble(gpsLatLng.get(0).toString());
            //百度坐标系LatLng
            LatLng mylatLng = new LatLng(myLat,myLng);//手机这里的lat代表y,lon代表x
            points.add(mylatLng);
        }
        // Width 0 and color 0 leave the polyline unseen; it only holds the track points used for
        // the rotation and the animation.
        PolylineOptions ooPolyline = new PolylineOptions().points(points).width(0).color(0);
        if (trackPolyline != null) {
            trackPolyline.remove();
        }
        Polyline objPolyline = (Polyline) baiduMap.addOverlay(ooPolyline);//添加覆盖物后的轨迹图
        trackPolyline = objPolyline;
        MarkerOptions myMarkerOptions = new MarkerOptions().flat(true)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_easy_rent_car_icon_actual))
                .position(points.get(0)).rotate((float)segmentAngle(0,objPolyline));
        if (markers[0] != null) {
            markers[0].remove();
        }
        markers[0] = (Marker) (baiduMap.addOverlay(myMarkerOptions));
        markers[0].setZIndex(0);//设置marker显示层级
        if (needCenterMap) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(points.get(0));
            baiduMap.animateMapStatus(mapStatusUpdate);
            needCenterMap = false;
        }
        //判断点是不是同一个点
        //判断当前点和上一个点是否有移动,如果有移动才产生动画
        if(carPositions!=null&&carPositions.size()!=0){
            //对比车牌号,如果不一样再去新建一个markers
            if(!JsonUtils.isEmpty(carPositions.get(0).getCarno())&&!JsonUtils.isEmpty(carPositionList.get(0).getCarno())&&TextUtils.equals(carPositions.get(0).getCarno(),carPositionList.get(0).getCarno())){
                //如果要更新markers不是一个的点,那么不产生渐变动画
                if(!JsonUtils.isEmpty(carPositions.get(0).getTime())&&!JsonUtils.isEmpty(carPositionList.get(0).getTime())&&!carPositions.get(0).getTime().equals(carPositionList.get(0).getTime())){
                    animateMarker(objPolyline,markers[0]);//（1）执行渐变
                }
            }else{
                //车牌号不一样,那么产生动画
                animateMarker(objPolyline,markers[0]);//（2）执行渐变
            }
        }else{
            //第一次,产生动画
            animateMarker(objPolyline,markers[0]);//（3）执行渐变
        }
    }



    /**
     * Compute the rotation angle of the segment starting at index
     *
     * @param index 坐标list索引
     * @param delta 轨迹
     * @return segment's rotation angle
     */
    private double segmentAngle(int index, Polyline delta) {
        // Returns the angle from point index to point index + 1; a polyline with fewer than index
        // + 2 points throws, and a null polyline gives 0.
        if (delta != null) {
            index = index + 1;
            if (index >= delta.getPoints().size()) {
                throw new RuntimeException("index out of bonds");
            }
            return computeAngle(delta.getPoints().get(index - 1), delta.getPoints().get(index));
        }else {
            return 0;
        }
    }
    /**
     * Returns degrees. A vertical segment gives 0 going north and 180 going south. Otherwise
     * atan(slope) in degrees + (180 if heading west) - 90. Examples: due east, slope 0, gives -90;
     * due west gives 90; northeast with slope 1 gives 45 - 90 = -45.
     */
    private double computeAngle(LatLng fromPoint, LatLng toPoint) {
        double slope = computeSlope(fromPoint, toPoint);
        if (slope == Double.MAX_VALUE) {
            if (toPoint.latitude > fromPoint.latitude) {
                return 0;
            } else {
                return 180;
            }
        }
        float deltAngle = 0;
        // atan only returns -90 to 90 degrees. Adding 180 turns the icon the other way when the
        // end lies west of the start.
        if ((toPoint.longitude - fromPoint.longitude) < 0) {
            deltAngle = 180;
        }
        double radio = Math.atan(slope);
        return 180 * (radio / Math.PI) + deltAngle - 90;
    }
    /**
     * 根据点和斜率算出截距
     */
    private double computeIntercept(double slope, LatLng point) {
        // Intercept b in latitude = slope * longitude + b, so a latitude j maps back to longitude
        // (j - b) / slope; for a vertical slope the value is meaningless and goes unused.
        return point.latitude - slope * point.longitude;
    }

    /**
     * 算出斜率
     */
    private double computeSlope(LatLng fromPoint, LatLng toPoint) {
        // Equal longitudes, including two identical points, return Double.MAX_VALUE as the
        // vertical marker that computeAngle, computeStep and animateMarker test for.
        if (toPoint.longitude == fromPoint.longitude) {
            return Double.MAX_VALUE;
        }
        return ((toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude));
    }
    /**
     * 计算每次需要平移的距离
     */
    private double computeStep(double slope) {
        // Returns the latitude change of a 0.0001-degree move along the line: 0.0001 * |slope| /
        // sqrt(slope^2 + 1). Slope 1 gives about 0.0000707, slope 0 gives 0 (the animation then
        // jumps to the end), and vertical gives the full 0.0001.
        if (slope == Double.MAX_VALUE) {
            return 0.0001;
        } else {
            return Math.abs(0.0001 * slope / Math.sqrt(slope * slope + 1));
        }
    }

    /**
     * 构造infoWindow视图
     */
    private View buildInfoWindowView(NewOrderCarPositionBean carPosition) {
        // Time and speed come from the position; driver and plate come from orderCarList at
        // selectedIndex, and that part is skipped when the index is out of range.
        View view = LayoutInflater.from(this).inflate(R.layout.car_easy_re_car_position_infowindow, null);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        TextView tvDriver = (TextView) view.findViewById(R.id.tv_driver);
        TextView tvCar = (TextView) view.findViewById(R.id.tv_car);
        TextView tvSpeed = (TextView) view.findViewById(R.id.tv_speed);

        tvTime.setText(StringDisplayUtil.nullToDash(carPosition.getTime()));
        /*写死*/
        if(orderCarList!=null&&orderCarList.size()!=0&&selectedIndex< orderCarList.size()){
            tvDriver.setText(StringDisplayUtil.nullToDash(orderCarList.get(selectedIndex).getDriverUserRealName()));
            tvCar.setText(StringDisplayUtil.nullToDash(orderCarList.get(selectedIndex).getCarNo()));
        }
        // The speed string is followed by the speed unit string from the resources.
        tvSpeed.setText(StringDisplayUtil.nullToDash(carPosition.getSpeed()) + getString(R.string.chesudanwei));
        return view;
    }


    /**
     * 执行马克加带动画的效果
     * @param objPolyline 轨迹对象
     * @param objMarker 图标对象
     */
    public void animateMarker(final Polyline objPolyline,final Marker objMarker) {
        // Runs on a separate thread because each step sleeps 500 ms. All map and info window
        // changes are posted to mainHandler. The mapView null check stops posted work, and a
        // newer call interrupts the previous thread.
        if (animThread != null) {
            animThread.interrupt();
        }
        animThread = new Thread() {
            @Override
            public void run() {
                // Runs once per animation on the main thread: re-anchors an open info window at
                // the track's first point when infoWindowShown is set, otherwise hides it.
                Runnable objRun = new Runnable() {
                    @Override
                    public void run() {
                        if (mapView == null) {
                            return;
                        }

                        if (infoWindowShown) {
                            if (infoWindow != null) {
                                infoWindow = null;
                                System.gc();

                                LatLng positionBaidu = objPolyline.getPoints().get(0);
                                if(carPositions!=null&&carPositions.size()!=0){
                                    infoWindow = new InfoWindow(buildInfoWindowView(carPositions.get(0)), positionBaidu, -47);
                                    baiduMap.showInfoWindow(infoWindow);
                                }
                            }
                        } else {
                            if (infoWindow != null) {
                                baiduMap.hideInfoWindow();
                            }
                        }
                    }
                };
                mainHandler.post(objRun);
                // One pass per segment; with n track points the marker walks n - 1 segments.
                for (int i = 0 ; i < objPolyline.getPoints().size() - 1 ; i ++) {
                    final LatLng startPoint = objPolyline.getPoints().get(i);
                    final LatLng endPoint = objPolyline.getPoints().get(i + 1);
                    final LatLng segPointStart = startPoint;
                    final LatLng segPointEnd = endPoint;
                    Runnable objRunThisThread1 = new Runnable() {
                        @Override
                        public void run() {
                            if (mapView == null) {
                                return;
                            }
                            // Snaps the marker to each segment start.
                            objMarker.setPosition(segPointStart);
                            objMarker.setRotate((float)computeAngle(segPointStart,segPointEnd));
                        }
                    };
                    mainHandler.post(objRunThisThread1);

                    double slope = computeSlope(startPoint, endPoint);
                    boolean upDirection = true;
                    // upDirection means latitude falls from start to end; equal latitudes count as
                    // not falling.
                    if ((startPoint.latitude > endPoint.latitude)) {
                        upDirection = true;
                    }else {
                        upDirection = false;
                    }

                    double dinterception = computeIntercept(slope, startPoint);
                    //纬度递减时步长为正,递增时为负
                    double dxstep = upDirection ? computeStep(slope) : -1.0 * computeStep(slope);
                    if (dxstep == 0) {
                        // Latitude does not change along this segment: the marker goes straight
                        // to its end.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mapView != null) {
                                    objMarker.setPosition(segPointEnd);
                                }
                            }
                        });
                        continue;
                    }
                    // Runs while (j > end latitude) equals upDirection. Example: a vertical
                    // segment from 30.0000 to 30.0003 has step -0.0001, so j takes about four
                    // values, each shown for 500 ms. Identical points run once at the start
                    // position.
                    for (double j = startPoint.latitude; !((j > endPoint.latitude) ^ upDirection); j = j - dxstep) {
                        LatLng latLng = null;
                        if (slope != Double.MAX_VALUE) {
                            // Non-vertical segments get longitude from the line through
                            // startPoint; vertical ones keep the start longitude.
                            latLng = new LatLng(j, (j - dinterception) / slope);
                        } else {
                            latLng = new LatLng(j, startPoint.longitude);
                        }
                        final LatLng finalLatLng = latLng;
                        Runnable objRunThisThread2 = new Runnable() {
                            @Override
                            public void run() {
                                if (mapView == null) {
                                    return;
                                }
                                objMarker.setPosition(finalLatLng);
                            }
                        };
                        mainHandler.post(objRunThisThread2);
                        try {
                            // An interrupt from a newer animateMarker call or onDestroy ends the
                            // thread here; an interrupt that arrives between sleeps makes the next
                            // sleep throw at once.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
            }
        };
        animThread.start();

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Gives the map its saved state, which initMap passes back to mapView.onCreate after a
        // restart.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 释放服务
     */
    private void releaseOrderService() {
        if (serviceBound) {
            unbindService(this);
            serviceBound = false;
        }
        // Stops the service in addition to unbinding it, so it does not keep running if it had
        // also been started.
        stopService(new Intent(this, GongWuMyOrderSeverService.class));
    }

    /**
     * 停止定位
     */
    private void stopLocationClient() {
        // Runs only while the client is started, and nulls both objects so a second call does
        // nothing.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.unRegisterLocationListener(locationReceiver);
            locationReceiver = null;
            locationClient.stop();
            locationClient = null;
        }
    }

    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location == null) {
                return;
            }
            double lat = location.getLatitude();
            double lon = location.getLongitude();

            RentDiaoDuCarLocationActivity.this.myLatStr = String.valueOf(lat);
            RentDiaoDuCarLocationActivity.this.myLonStr = String.valueOf(lon);

            // The first nonzero fix is saved together with the city, once, under the same
            // preference name initMap reads.
            if (needSaveLocation && !myLatStr.equals("0.0") && !myLonStr.equals("0.0")) {
                Map<String, String> mapsInfo = new HashMap<>();
                mapsInfo.put("city", location.getCity());
                mapsInfo.put("mylanStr", RentDiaoDuCarLocationActivity.this.myLatStr);
                mapsInfo.put("mylonStr", RentDiaoDuCarLocationActivity.this.myLonStr);
                CommonUtils.savePreferences(RentDiaoDuCarLocationActivity.this, mapsInfo, "user_info_car");
                needSaveLocation = false;
            }

            // A 0.0 latitude or longitude is treated as no fix. It is not saved, and it is skipped
            // before counting or moving the map.
            if (myLatStr.equals("0.0") || myLonStr.equals("0.0")) {
                return;
            }
            locationCount++;

            myLatLng = new LatLng(lat, lon);

            // The first counted fix saves its coordinates again and moves the camera to the
            // phone's position; firstLocate keeps later fixes from moving it.
            if (locationCount == 1 && firstLocate) {
                Map<String, String> mapsInfo = new HashMap<>();
                mapsInfo.put("mylanStr", RentDiaoDuCarLocationActivity.this.myLatStr);
                mapsInfo.put("mylonStr", RentDiaoDuCarLocationActivity.this.myLonStr);
                CommonUtils.savePreferences(RentDiaoDuCarLocationActivity.this, mapsInfo, "user_info_car");

                //位置动画
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(myLatLng);
                baiduMap.animateMapStatus(mapStatusUpdate);
                firstLocate = false;
            }
        }
    }

}
