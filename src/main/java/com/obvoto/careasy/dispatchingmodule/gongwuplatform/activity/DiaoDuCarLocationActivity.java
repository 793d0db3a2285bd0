/*
 * Shows on a map the reported position and recent path of one car chosen from an order's car list,
 * along with the phone's own location. onCreate reads the order id and car list from the extras
 * that start2 writes, then builds the views, drawables, plate popup and map, starts the device
 * location client, and binds the tracking service when an order id is present. Each service
 * callback removes the old markers, keeps the entry for the current plate through
 * filterCarPositions, and draws it with showCarPositions. When a path is drawn, animateMarker
 * moves the marker along it on a background thread that posts every change to the main handler.
 * Picking another plate in the popup unbinds and rebinds the service. The callbacks share carNo,
 * selectedIndex, carPositions, markers, infoWindow and markerSelected.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity;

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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderCarListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderCarPositionBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderCarBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.service.GongWuMyOrderSeverService;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ShadowLinearLayout;
import com.obvoto.careasy.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**公务用车平台的调度中的车辆位置
 */

public class DiaoDuCarLocationActivity extends BaseActivity implements ServiceConnection, BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener {

    /**
     * Order whose cars are tracked. It is handed to the service binder, and tracking starts only
     * when it is non-empty and is not the text "null".
     */
    private String orderId;
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * True only when bindService reported success. unbindTrackingService checks it so that
     * unbindService is called only while bound.
     */
    public boolean serviceBound = false;
    /**
     * Main-looper handler created in initMap. The animation thread posts every marker and
     * info-window change through it, and onDestroy drops whatever is still queued.
     */
    private Handler handler;
    /**
     * Rebuilt with the size of the filtered list on each update. filterCarPositions keeps at most
     * one entry, so only index 0 is ever written.
     */
    private Marker[] markers;
    private LocationClient locationClient = null;
    /**
     * Set to null by stopLocationClient once the client is stopped.
     */
    private LocationReceiver locationListener = new LocationReceiver();
    /**
     * The first fix with non-zero coordinates saves the city and coordinates to preferences, then
     * this flag turns off.
     */
    private boolean firstLocation = true;
    private String currentLatitude;
    private String currentLongitude;
    private LatLng currentLatLng;
    /**
     * Counts fixes with non-zero coordinates. The map is recentred on the phone only when the
     * count reaches 1.
     */
    private int locationCount = 0;
    private boolean animateFirst = true;
    private InfoWindow infoWindow;
    /**
     * Set by a marker tap and cleared by a tap on the map. While it is true, each animation
     * reopens the info window at the start of the path.
     */
    private boolean markerSelected = false;
    /**
     * Cars of the order taken from the intent. The field is never reassigned, so it is never null.
     * selectedIndex indexes this list, not the popup's filtered list.
     */
    private List<OrderCarListBean> orderCarList = new ArrayList<>();
    private int selectedIndex;
    private PopupWindow popupWindow;
    /**
     * Plate currently shown. filterCarPositions matches positions against it, and onDestroy clears
     * it.
     */
    private String carNo;
    private TextView titleView;
    /**
     * Filtered list from the previous update, holding at most one entry. showCarPositions compares
     * it with new data to decide whether to animate, and the info window reads from it.
     */
    private List<NewOrderCarPositionBean> carPositions = new ArrayList<>();
    /**
     * True means the "no location" toast may still appear. It is reset to true when another car is
     * chosen, so the toast shows at most once per car.
     */
    private boolean noLocationToasted = true;
    /**
     * The camera moves to the car only for the first drawn position. Later updates leave the view
     * where it is.
     */
    private boolean firstMapCentered = true;
    private Drawable downDrawable;
    private Drawable comboDrawable;
    private RelativeLayout topLayout;
    /**
     * The previous path is removed before a new one is added, so the map holds one path at a time.
     */
    private Polyline trajectoryPolyline;
    /**
     * At most one animation runs at a time. animateMarker and onDestroy interrupt the running one.
     */
    private Thread animationThread;

    /**
     * Entry point for this screen. The keys "str_orderId" and "orderCarList" must match the reads
     * in onCreate. The list is cast to Serializable, so a list type that is not Serializable fails
     * here with ClassCastException.
     */
    public static void start2(Context context, String orderId, List<OrderCarListBean> orderCarList) {
        Intent intent = new Intent(context, DiaoDuCarLocationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("str_orderId", orderId);
        bundle.putSerializable("orderCarList", (Serializable) orderCarList);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        //配置为调用公务用车的平台
        ApiUrls.officialCarCode = "GONGWU";
        // Both this call and the platform code assignment come before super.onCreate, so they are
        // in place while the base class is being created.
        SwitchOrganUtil.getInstance().applyType(this, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_gongwu_car_position);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("str_orderId");
            orderCarList.addAll((List<OrderCarListBean>) bundle.getSerializable("orderCarList"));
            // Preselects the first car even if its plate is empty. The popup, by contrast, lists
            // only cars that have a plate.
            if (orderCarList != null && orderCarList.size() != 0) {
                carNo = orderCarList.get(0).getCarNo();
                selectedIndex = 0;
            }
        }

        // Views must exist before initCarPopup writes to titleView. initDrawables must also run
        // first, because initCarPopup attaches comboDrawable.
        initViews();
        //初始化两个图标
        initDrawables();
        initCarPopup();
        // Creates baiduMap and handler. It must run before the location client and tracking start,
        // because their callbacks draw on the map and post to the handler.
        initMap(savedInstanceState);
        // Requested after initMap because LocationReceiver animates baiduMap on its first fix.
        initLocationClient();
        startTrackingIfOrder();
    }

    /**
     * Builds the plate picker: a popup over the map listing plates, with the title's arrow icon
     * showing whether the popup is open.
     */
    private void initCarPopup() {
        List<String> carnoList = new ArrayList<>();
        // Index in orderCarList of each listed plate, as cars without a plate are not listed.
        final List<Integer> carIndexes = new ArrayList<>();
        if (orderCarList != null && orderCarList.size() != 0) {
            for (int i = 0; i < orderCarList.size(); i++) {
                if (!JsonUtils.isEmpty(orderCarList.get(i).getCarNo())) {
                    carnoList.add(orderCarList.get(i).getCarNo());
                    carIndexes.add(i);
                }
            }
        }
        // carNo is still null when no cars were passed. The title is then empty.
        titleView.setText(carNo);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = mInflater.inflate(R.layout.car_easy_rent_pop_title, null);
        //初始化popupview
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The arrow is hidden only for exactly one car. An empty list still shows the combo arrow.
        if (orderCarList != null && orderCarList.size() == 1) {
            titleView.setCompoundDrawables(null, null, null, null);
        } else {
            titleView.setCompoundDrawables(null, null, comboDrawable, null);
        }
        // A background drawable combined with outside touchability lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);

        int animation = R.style.PopupWindowAnimation;
        popupWindow.setAnimationStyle(animation);
        //当popupwindow消失时才会触发
        //设置popupwindow的消失事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (orderCarList != null && orderCarList.size() == 1) {
                    titleView.setCompoundDrawables(null, null, null, null);
                } else {
                    titleView.setCompoundDrawables(null, null, comboDrawable, null);
                }
            }
        });
        ListView lv_selector = (ListView) popupView.findViewById(R.id.lv_selector);
        ShadowLinearLayout ll_main = (ShadowLinearLayout) popupView.findViewById(R.id.ll_main);
        ll_main.setPadding(0,0,0,0);
        TitleAdapter adapter = new TitleAdapter(this, carnoList);
        lv_selector.setAdapter(adapter);
        lv_selector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //处理点击车牌号对应的事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Turns the popup position into an index in orderCarList. For cars [A, "", C], the
                // popup lists [A, C] and carIndexes holds [0, 2], so tapping C at position 1 gives
                // index 2.
                position = carIndexes.get(position);
                if (orderCarList == null || orderCarList.size() == 0) {

                } else {
                    //设置当前车牌号为即将选中的车牌号
                    titleView.setText(StringDisplayUtil.nullToDash(orderCarList.get(position).getCarNo()));
                    carNo = StringDisplayUtil.nullToDash(orderCarList.get(position).getCarNo());
                    // Only a different car restarts tracking. The info window is hidden, the toast
                    // is re-armed, and the service is unbound and stopped and then bound again, so
                    // it starts over with the new plate in carNo.
                    if (selectedIndex != position) {
                        if (infoWindow != null) {
                            baiduMap.hideInfoWindow();
                        }
                        noLocationToasted = true;
                        unbindTrackingService();
                        startTrackingIfOrder();
                    }
                }
                // Set after tracking restarts. The new connection's onServiceConnected arrives
                // later on the main thread, so createInfoView sees the new index.
                selectedIndex = position;
                parent.requestLayout();// 列表再次弹出时重新布局，否则不响应点击
                popupWindow.dismiss();
            }
        });

        // The popup's backdrop fills the area below the bar, so tapping it closes the list.
        ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * setCompoundDrawables draws a drawable within its own bounds, so each icon gets bounds of its
     * intrinsic minimum size. Without them the arrows would have empty bounds.
     */
    private void initDrawables() {
        downDrawable = getResources().getDrawable(R.drawable.car_easy_list_control_down_normal);
        int x = downDrawable.getMinimumWidth();
        int y = downDrawable.getMinimumHeight();
        downDrawable.setBounds(0,0,x,y);
        comboDrawable = getResources().getDrawable(R.drawable.car_easy_list_control_combo_normal);
        x=comboDrawable.getMinimumWidth();
        y=comboDrawable.getMinimumHeight();
        comboDrawable.setBounds(0,0,x,y);
    }

    @Override
    protected void onStart() {
        // The code is a static value, so it is set again on every start and resume, which restores
        // it whenever this screen returns to the front.
        ApiUrls.officialCarCode = "GONGWU";
        super.onStart();
    }

    @Override
    protected void onResume() {
        ApiUrls.officialCarCode = "GONGWU";
        super.onResume();
        // MapView must receive the activity's resume and pause calls to manage its rendering.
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
     * Tracking is stopped first, then the car marker and the map overlays are removed before the
     * MapView is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindTrackingService();
        if (markers != null) {
            for (int i = 0; i < markers.length; i++) {
                if (markers[i] != null) {
                    markers[i].remove();
                    markers[i] = null;
                }
            }
        }
        // Removes any remaining path polyline and other overlays.
        baiduMap.clear();
        mapView.onDestroy();
        // Posted animation runnables check for this null and skip their work after destruction.
        mapView = null;
        stopLocationClient();
        if (animationThread != null) {
            // The sleeping animation thread catches the InterruptedException and returns, so no
            // more updates are posted.
            animationThread.interrupt();
        }
        // Drops every marker update already queued but not yet run.
        handler.removeCallbacksAndMessages(null);
        carNo = "";
    }

    /**
     * Requests the phone's location every 8000 ms with GPS preferred, in the map's bd09ll
     * coordinates, with the address included so getCity is filled. requestLocation asks for a fix
     * right away instead of waiting a full interval.
     */
    private void initLocationClient() {
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setPriority(1);// GPS优先
        option.setProdName("CarEasyRentApp");
        option.setScanSpan(8000);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
        locationClient.requestLocation();
    }


    /**
     * Returns a new list holding at most the first entry whose carno equals carNo. For carNo "X"
     * and input [Y, X, X], the result is [X], the first X. A null input, an empty carNo or the
     * text "null" gives an empty list.
     */
    private List<NewOrderCarPositionBean> filterCarPositions(List<NewOrderCarPositionBean> newOrderCarPositionBeans) {
        LogUtils.logJson("zkml", "str_carNo: " + carNo);
        List<NewOrderCarPositionBean> carList = new ArrayList<NewOrderCarPositionBean>();
        if(newOrderCarPositionBeans == null || TextUtils.isEmpty(carNo)
                || "null".equals(carNo)) {
            return carList;
        }
        for(NewOrderCarPositionBean b : newOrderCarPositionBeans) {
            if(carNo.equals(b.getCarno())) {
                carList.add(b);
                break;
            }
        }
        return carList;
    }

    /**
     * Sets zoom 15 and wires the tap listeners. If a previous session saved a phone location under
     * mylanStr and mylonStr, the map is centred there before any fix arrives. LocationReceiver
     * writes those values with String.valueOf(double), so they parse back here.
     */
    private void initMap(Bundle savedInstanceState) {
        mapView.onCreate(this, savedInstanceState);
        baiduMap = mapView.getMap();
        MapStatus mapStatus = new MapStatus.Builder().zoom(15).build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapClickListener(this);
        // Bound to the main looper so that runnables posted from the animation thread run on the
        // UI thread.
        handler = new Handler(Looper.getMainLooper());

        SharedPreferences sharedPreferences1 = CommonUtils.getSharedPreferences(this, "user_info_car");
        String myLanStr = sharedPreferences1.getString("mylanStr", "");
        String myLonStr = sharedPreferences1.getString("mylonStr", "");
        if (!TextUtils.isEmpty(myLanStr) && !TextUtils.equals("null", myLanStr) && !TextUtils.isEmpty(myLonStr) && !TextUtils.equals("null", myLonStr)) {
            double latitude = Double.valueOf(myLanStr);
            double longitude = Double.valueOf(myLonStr);
            LatLng ll = new LatLng(latitude, longitude);
            MapStatusUpdate phone_mapStatusUpdate = MapStatusUpdateFactory.newLatLng(ll);//设置地图中心点
            baiduMap.animateMapStatus(phone_mapStatusUpdate);
        }
    }

    private void initViews() {
        mapView = (MapView) findViewById(R.id.mymapCoverLayout);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);

        Button btn_title_back = (Button) findViewById(R.id.btn_title_back);
        btn_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // orderCarList is never null, so this tests size != 1. An empty list still gets a title
        // that opens an empty popup.
        if (orderCarList != null && orderCarList.size() != 1) {//超过一个车牌号的情况下才显示下拉选项
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        // A second tap closes the open popup. Otherwise the arrow turns to point
                        // down and the list opens below the top bar.
                        if (popupWindow.isShowing()) {
                            if (orderCarList != null && orderCarList.size() == 1) {
                                titleView.setCompoundDrawables(null, null, null, null);
                            } else {
                                titleView.setCompoundDrawables(null, null, comboDrawable, null);
                            }
                            popupWindow.dismiss();
                        } else {
                            if (orderCarList != null && orderCarList.size() == 1) {
                                titleView.setCompoundDrawables(null, null, null, null);
                            } else {
                                titleView.setCompoundDrawables(null, null, downDrawable, null);
                            }
                            // The bar has been measured by the time the title can be tapped, so
                            // the popup matches its width.
                            popupWindow.setWidth(topLayout.getMeasuredWidth());
                            // Limits the height to the space below the bar's visible bottom. With
                            // a screen height of 1920 px and a bar bottom of 200, the popup is
                            // 1720 px tall.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Rect rect = new Rect();
                                topLayout.getGlobalVisibleRect(rect);
                                int h = topLayout.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                                popupWindow.setHeight(h);
                                popupWindow.showAsDropDown(topLayout);
                            } else {
                                popupWindow.showAsDropDown(topLayout);
                            }

                        }
                    }

                }
            });
        } else {
            // With exactly one car, tapping the title does nothing.
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

    }

    private void startTrackingIfOrder() {
        if (!TextUtils.isEmpty(orderId) && !TextUtils.equals("null", orderId)) {
            bindOrderService();
        }
    }

    private void bindTrackingService() {
        Intent intent = new Intent(DiaoDuCarLocationActivity.this, GongWuMyOrderSeverService.class);
        // BIND_AUTO_CREATE creates the service if needed. bindService returns false when binding
        // is refused, and that result is stored in serviceBound.
        serviceBound = bindService(intent, this, BIND_AUTO_CREATE);
    }

    private void bindOrderService() {
        bindTrackingService();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning false leaves point-of-interest taps unhandled.
        return false;
    }

    /**
     * Opens an info window for the tracked car at its last reported coordinates. Markers with
     * z-index -1 are ignored, while the car marker is always given z-index 0. Returning true marks
     * the tap as handled.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        int zIndex = marker.getZIndex();
        markerSelected = true;
        if (zIndex == -1) {
        } else {
            NewOrderCarPositionBean b = carPositions.get(0);
            if (TextUtils.isEmpty(b.getLatitude()) || TextUtils.isEmpty(b.getLongitude())) {
            } else {
                if (carPositions == null || carPositions.size() == 0) {

                } else {
                    // The -47 y-offset lifts the window above the car icon. The same offset is
                    // used wherever the window is rebuilt.
                    infoWindow = new InfoWindow(createInfoView(carPositions.get(0)), new LatLng(Double.parseDouble(b.getLatitude()),
                            Double.parseDouble(b.getLongitude())), -47);
                    baiduMap.showInfoWindow(infoWindow);
                }

            }
        }
        return true;
    }

    /**
     * 地图空白区域的点击事件的监听
     *
     * @param latLng
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // 如果当前已有InfoWindow显示，点击其它位置，关闭InfoWindow
        if (infoWindow != null) {
            baiduMap.hideInfoWindow();
        }
        // Clearing the selection and infoWindow stops later updates and animations from reopening
        // the window.
        markerSelected = false;
        infoWindow = null;
        System.gc();
    }

    /**
     * The binder is cast to the service's LocalBinder. The order id is passed before the callback
     * is registered, and the service then delivers position lists through that callback.
     */
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        GongWuMyOrderSeverService.LocalBinder b = (GongWuMyOrderSeverService.LocalBinder) iBinder;
        if (b != null) {
            b.setOrderId(orderId);
        }
        if (b != null) {
            b.getService().setCallback(new GongWuMyOrderSeverService.OrderCallback() {
                @Override
                public void onOrderDataReceived(List<NewOrderCarPositionBean> newOrderCarPositionBeans, List<OrderCarBean> orderCarBeans) {
                    // clear all markers
                    if (markers != null) {
                        for (int i = 0; i < markers.length; i++) {
                            if (markers[i] != null) {
                                markers[i].remove();
                            }
                        }
                    }

                    // showCarPositions runs before carPositions is replaced, because it compares
                    // the incoming entry with the previous one to choose between animating and
                    // keeping the marker still. When the data is null, the markers stay removed
                    // and carPositions is kept.
                    if (newOrderCarPositionBeans != null) {
                        List<NewOrderCarPositionBean> carList = filterCarPositions(newOrderCarPositionBeans);
                        showCarPositions(carList);

                        // refill list
                        carPositions.clear();
                        carPositions.addAll(carList);
                    }
                }
            });
        }
    }

    /**
     * Draws one car. With fewer than two path points it places a static marker at the latest
     * latitude and longitude. Otherwise it draws the path, puts the marker at its first point and
     * may animate the marker along it. Empty input only shows the once-per-car toast.
     */
    private void showCarPositions(List<NewOrderCarPositionBean> carBeans) {
        if (carBeans == null || carBeans.size() == 0) {
            if (noLocationToasted) {
                noLocationToasted = false;
                showToast(R.string.nocarlocation);
            }
        } else {//有定位的情况
            markers = new Marker[carBeans.size()];
            final List<LatLng> latLngs = new ArrayList<>(); //车辆轨迹的位置
            List<?> gpslist = carBeans.get(0).getGpsList();
            Gson gson = new Gson();
            // A path needs at least two points for computeRotation and the animation segments, so
            // shorter lists fall back to a single point.
            if (gpslist == null || gpslist.size() < 2) {
                //没有车辆轨迹的情况，显示单个点
                if (carBeans.get(0).getLatitude() == null || carBeans.get(0).getLongitude() == null) {
                    if (noLocationToasted) {
                        noLocationToasted = false;
                        showToast(R.string.nocarlocation);
                    }
                } else {
                    MarkerOptions markerOptions = new MarkerOptions()
                            .flat(true)
                            .anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_easy_rent_car_icon_actual))
                            .position(new LatLng(Double.parseDouble(carBeans.get(0).getLatitude()), Double.parseDouble(carBeans.get(0).getLongitude())));
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(carBeans.get(0).getLatitude()), Double.parseDouble(carBeans.get(0).getLongitude())));
                    // Only the first drawn position moves the camera. Later updates leave the map
                    // where the user put it.
                    if (firstMapCentered) {
                        baiduMap.animateMapStatus(mapStatusUpdate);
                        firstMapCentered = false;
                    }
                    if (markers[0] != null) markers[0].remove();
                    markers[0] = (Marker) baiduMap.addOverlay(markerOptions);
                    markers[0].setZIndex(0);
                    // If a window was open, it is rebuilt with the new time and speed at the new
                    // spot. This happens only when a previous position exists in carPositions.
                    if (infoWindow != null) {
                        infoWindow = null;
                        System.gc();
                        if(carPositions == null || carPositions.size() == 0) {

                        } else {
                            infoWindow = new InfoWindow(createInfoView(carBeans.get(0)), new LatLng(Double.parseDouble(carBeans.get(0).getLatitude()), Double.parseDouble(carBeans.get(0).getLongitude())), -47);
                            baiduMap.showInfoWindow(infoWindow);
                        }

                    }
                }
            } else {
                // 有车辆轨迹的情况
                for (int i = 0; i < gpslist.size(); i++) {
                    // Each element's toString is parsed as a JSON array with longitude first.
                    // "[116.4, 39.9]" becomes LatLng(39.9, 116.4).
                    ArrayList gps = gson.fromJson(gpslist.get(i).toString(), ArrayList.class);
                    double latitude = Double.parseDouble(gps.get(1).toString());
                    double longitude = Double.parseDouble(gps.get(0).toString());
                    latLngs.add(new LatLng(latitude, longitude));
                }
                // The polyline stores the path points that computeRotation and animateMarker read
                // back through getPoints().
                PolylineOptions polylineOptions = (new PolylineOptions()).points(latLngs).width(0).color(0);
                if (trajectoryPolyline != null) trajectoryPolyline.remove();
                Polyline polyline = (Polyline) baiduMap.addOverlay(polylineOptions);
                trajectoryPolyline = polyline;

                MarkerOptions markerOptions = new MarkerOptions()
                        .flat(true)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_easy_rent_car_icon_actual))
                        .position(latLngs.get(0))
                        .rotate((float) computeRotation(0, polyline));

                if (markers[0] != null) markers[0].remove();
                markers[0] = (Marker) baiduMap.addOverlay(markerOptions);
                markers[0].setZIndex(0);
                if (firstMapCentered) {
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLngs.get(0));
                    baiduMap.animateMapStatus(mapStatusUpdate);
                    firstMapCentered = false;
                }
                // The marker animates when there was no previous entry or it belonged to another
                // car. For the same car, it animates only when both times are present and differ.
                // A repeated report with the same time leaves the marker still at the path's
                // start.
                if (carPositions != null && carPositions.size() != 0) {
                    if (!JsonUtils.isEmpty(carPositions.get(0).getCarno()) && !JsonUtils.isEmpty(carBeans.get(0).getCarno()) && TextUtils.equals(carPositions.get(0).getCarno(), carBeans.get(0).getCarno())) {
                        if (!JsonUtils.isEmpty(carPositions.get(0).getTime()) && !JsonUtils.isEmpty(carBeans.get(0).getTime()) && !carPositions.get(0).getTime().equals(carBeans.get(0).getTime())) {
                            animateMarker(polyline, markers[0]);
                        }
                    } else {
                        animateMarker(polyline, markers[0]);
                    }
                } else {
                    animateMarker(polyline, markers[0]);
                }
            }
        }
    }

    /**
     * Returns the bearing of the segment from point fromNum to point fromNum+1, or 0 when there is
     * no line. It throws when fromNum is the last point, because there is no next point.
     */
    private double computeRotation(int fromNum, Polyline line) {
        if (line != null) {
            int toNum = fromNum + 1;

            // toNum超出折线点数时中断程序
            if (toNum >= line.getPoints().size())
                throw (new RuntimeException("index out of bonds"));
            return computeBearing((LatLng) line.getPoints().get(fromNum), line.getPoints().get(toNum));
        } else {
            return 0.0f;
        }
    }

    private double computeBearing(LatLng from, LatLng to) {
        double slope = computeSlope(from, to);
        // Equal longitudes give 0 when the end lies north. Otherwise, including two identical
        // points, the result is 180.
        if (slope == Double.MAX_VALUE) {// 斜率无穷大
            if(to.latitude > from.latitude) return 0;
            else return 180;
        }
        double ret;
        float deltAngle = 0;
        // atan returns angles only between -90 and 90, so a segment heading west gets 180 added to
        // face the other way.
        if ((to.longitude - from.longitude) < 0) {
            deltAngle = 180;
        }
        // Converts the slope angle to degrees. It adds 180 when the end lies west of the start,
        // then subtracts 90 to suit the marker icon's rotation. For example, from
        // (0,0) to (1,1) (lat, lng): slope 1, atan = 45, delta 0, result -45. A segment straight
        // north gives 0 and straight south gives 180.
        ret = Math.atan(slope) / Math.PI * 180 + deltAngle;
        return (ret - 90);
    }

    // 计算两个坐标的斜率
    private double computeSlope(LatLng from, LatLng to) {
        double slope = Double.MAX_VALUE;
        if (to.longitude == from.longitude) {// 斜率无限大
            return slope;
        } else {
            slope = (to.latitude - from.latitude) / (to.longitude - from.longitude);
        }

        return slope;
    }

    // 计算直线的截距
    private double computeIntercept(double slope, LatLng from) {
        return (from.latitude - (slope * from.longitude));
    }

    // 计算移动的步长，当斜率无穷大时，自定移动的经纬度
    private double computeStep(double slope) {
        double stepValue = 0.0001;
        if (slope == Double.MAX_VALUE) {// 斜率无限大
            return stepValue;
        } else {
            return Math.abs(stepValue * slope / Math.sqrt(1 + slope * slope));
        }
    }

    // 沿折线逐段移动标记的动画
    public void animateMarker(Polyline polyline, Marker marker) {
        // 此处用一个线程来调用Handler事件
        if (animationThread != null) {
            // The old thread's sleep is interrupted and it returns, so two animations never move
            // the same marker.
            animationThread.interrupt();
        }
        animationThread = new Thread() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mapView == null) {
                            return;
                        }
                        // A selected marker with an open window gets its window rebuilt at the
                        // path's start with the latest data. Without a selection, any window is
                        // hidden.
                        if (markerSelected) {
                            if (infoWindow != null) {
                                infoWindow = null;
                                System.gc();
                                LatLng latLng = polyline.getPoints().get(0);
                                if(carPositions == null || carPositions.size() == 0) {

                                } else {
                                    infoWindow = new InfoWindow(createInfoView(carPositions.get(0)), latLng, -47);
                                    baiduMap.showInfoWindow(infoWindow);
                                }

                            }
                        } else {
                            if (infoWindow != null) {
                                baiduMap.hideInfoWindow();
                            }
                        }
                    }
                });
                // Walks each pair of consecutive points as one segment. The last point is only
                // ever an end point.
                for (int i = 0; i < polyline.getPoints().size() - 1; i++) {
                    // 一个移动过程的起点和终点
                    final LatLng startLatLng = polyline.getPoints().get(i);
                    final LatLng endLatLng = polyline.getPoints().get(i + 1);

                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (mapView == null) {
                                return;
                            }
                            marker.setPosition(startLatLng);
                            // 设置方向
                            marker.setRotate((float) computeBearing(startLatLng, endLatLng));
                        }
                    });

                    // 使用两点求一个方程
                    double slope = computeSlope(startLatLng, endLatLng);
                    // A flat segment has a step of 0, so the latitude loop below would never end.
                    // The marker jumps straight to the end instead.
                    if (slope == 0) {
                        // 平行于x轴时纬度不变，直接移动到终点
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (mapView == null) {
                                    return;
                                }
                                marker.setPosition(endLatLng);
                            }
                        });
                        continue;
                    }
                    double intercept = computeIntercept(slope, startLatLng);
                    // Heading south means latitude falls from start to end.
                    boolean isReverseStep = startLatLng.latitude > endLatLng.latitude;
                    // The cursor moves by cursorLatitude -= step. So step is positive when heading south
                    // (latitude falls) and negative when heading north (latitude rises).
                    double step = isReverseStep ? computeStep(slope) : -1.0 * computeStep(slope);
                    double cursorLatitude = startLatLng.latitude;
                    // The loop continues while the cursor has not passed the end latitude. For a
                    // northward vertical segment from 10.0 to 10.0002 with step -0.0001, it visits
                    // about 10.0, 10.0001 and 10.0002, then stops once the cursor exceeds the end.
                    while (!(isReverseStep ^ (cursorLatitude > endLatLng.latitude))) {
                        // 处理当一天线平行于y轴的情况
                        LatLng posLatLng;
                        if (slope != Double.MAX_VALUE) {
                            // Solves the line equation for longitude: lng = (lat - b) / slope.
                            posLatLng = new LatLng(cursorLatitude, (cursorLatitude - intercept) / slope);
                        } else {
                            // On a vertical segment the longitude stays that of the start point.
                            posLatLng = new LatLng(cursorLatitude, startLatLng.longitude);
                        }

                        final LatLng postionLatLng = posLatLng;
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (mapView == null) {
                                    return;
                                }
                                // 移动到指定位置
                                marker.setPosition(postionLatLng);
                            }
                        });
                        // Sleeps on the background thread so that each posted position stays on
                        // screen for 500 ms.
                        try {
                            // 线程睡眠，动画效果尽量流畅，需要处理好这里的移动的时间间隔。
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // An interrupt ends the whole animation, not just the current segment.
                            return;
                        }

                        cursorLatitude -= step;
                    }
                }
            }
        };
        animationThread.start();
    }

    /**
     * Time and speed come from the position entry. Driver and plate come from the selected car,
     * and are filled only when selectedIndex is inside orderCarList.
     */
    private View createInfoView(NewOrderCarPositionBean newOrderCarPositionBean) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.car_easy_re_car_position_infowindow, null);
        TextView timeTxt = (TextView) view.findViewById(R.id.tv_time);
        TextView driverTxt = (TextView) view.findViewById(R.id.tv_driver);
        TextView carNoTxt = (TextView) view.findViewById(R.id.tv_car);
        TextView locationTxt = (TextView) view.findViewById(R.id.tv_speed);

        timeTxt.setText(StringDisplayUtil.nullToDash(newOrderCarPositionBean.getTime()));
        if (orderCarList != null && orderCarList.size() != 0 && selectedIndex < orderCarList.size()) {
            driverTxt.setText(StringDisplayUtil.nullToDash(orderCarList.get(selectedIndex).getDriverUserRealName()));
            carNoTxt.setText(StringDisplayUtil.nullToDash(orderCarList.get(selectedIndex).getCarNo()));
        }

        // The speed, or a dash when it is null, is followed by the unit string.
        String locationStr = StringDisplayUtil.nullToDash(newOrderCarPositionBean.getSpeed()) + getString(R.string.chesudanwei);
        locationTxt.setText(locationStr);
        return view;
    }

    /**
     * 百度定位的监听
     */
    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null) {
                return;
            }
            double latitude = bdLocation.getLatitude();
            double longitude = bdLocation.getLongitude();
            currentLatitude = String.valueOf(latitude);
            currentLongitude = String.valueOf(longitude);
            // String.valueOf(0.0) is "0.0", so a fix with either coordinate at zero is neither
            // saved nor used.
            if (firstLocation && !currentLatitude.equals("0.0") && !currentLongitude.equals("0.0")) {
                Map<String, String> params = new HashMap<>();
                params.put("city", bdLocation.getCity());
                params.put("mylanStr", currentLatitude);
                params.put("mylonStr", currentLongitude);
                CommonUtils.saveSharedPreferences(DiaoDuCarLocationActivity.this, params, "user_info_car");
                firstLocation = false;
            }
            if (currentLatitude.equals("0.0") || currentLongitude.equals("0.0")) {
            } else {
                locationCount++;
                currentLatLng = new LatLng(latitude, longitude);
                // Only the first valid fix moves the camera. Later fixes update only
                // currentLatLng.
                if (locationCount == 1) {
                    if (animateFirst) {
                        Map<String, String> params = new HashMap<>();
                        params.put("mylanStr", currentLatitude);
                        params.put("mylonStr", currentLongitude);
                        CommonUtils.saveSharedPreferences(DiaoDuCarLocationActivity.this, params, "user_info_car");
                        MapStatusUpdate phone_mapStatusUpdate = MapStatusUpdateFactory.newLatLng(currentLatLng);
                        baiduMap.animateMapStatus(phone_mapStatusUpdate);
                        animateFirst = false;
                    }
                }
            }
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView keeps its own state in the same bundle that onCreate later passes to initMap.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Unbinds only while bound, then always calls stopService, so the service also ends if it had
     * been started.
     */
    private void unbindTrackingService() {
        if (serviceBound) {
            unbindService(this);
            serviceBound = false;
        }
        stopService(new Intent(DiaoDuCarLocationActivity.this, GongWuMyOrderSeverService.class));
    }

    /**
     * Does nothing unless the client is running. The listener is unregistered before stopping, and
     * both fields are nulled so that a second call has no effect.
     */
    private void stopLocationClient() {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.unRegisterLocationListener(locationListener);
            locationListener = null;
            locationClient.stop();
            locationClient = null;
        }
    }
}
