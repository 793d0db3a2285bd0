/*
 * Shows where one car from an order is on a Baidu map, lets the user switch between the order's
 * cars from a title drop-down, and also follows the phone's own location. The launch extras carry
 * the order id, the car list and a deploy sign, and the deploy sign picks the value of the shared
 * ApiUrls.officialCarCode. Tracking binds GongWuMyOrderSeverService. Its callback hands over
 * position lists, filterCarPositions narrows them to the selected plate, and drawCarPositions
 * turns the result into a marker that a background thread may replay along the GPS track.
 * carPositionList keeps the previous result, so a new one is replayed only when the car or its
 * timestamp changes. A null mapView tells queued map runnables that the screen has been destroyed.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.activity;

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
import com.baidu.mapapi.map.OverlayOptions;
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
import com.obvoto.careasy.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SCRentDiaoDuCarLocationActivity extends BaseActivity implements ServiceConnection, BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener {

    /**
     * True only while a bindService call has succeeded, so unbindTrackingService calls
     * unbindService only for a live binding.
     */
    public boolean serviceBound = false;
    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationClient locationClient = null;
    /**
     * Registered with locationClient in startLocation. stopLocationClient unregisters it and sets
     * it to null.
     */
    private LocationReceiver locationReceiver = new LocationReceiver();
    /**
     * downDrawable marks the title while the car popup is open and comboDrawable marks it while
     * closed. Both get bounds in initDrawables, because setCompoundDrawables draws only drawables
     * that have bounds.
     */
    private Drawable downDrawable, comboDrawable;
    /**
     * Cleared after the first non-zero fix has been saved to preferences together with its city.
     */
    private boolean firstLocation = true;
    /**
     * Counts non-zero fixes. Only the first one pans the map to the user.
     */
    private int locationCount = 0;
    private boolean mapCentered = true;
    /**
     * Overlay markers for the drawn positions. filterCarPositions returns at most one entry, so in
     * practice only index 0 is filled.
     */
    private Marker[] carMarkers;
    private TextView titleView;
    private RelativeLayout titleLayout;
    private PopupWindow popupWindow;
    /**
     * orderId gates tracking. carNo is the plate the service results are filtered by. deploySign
     * chooses officialCarCode in onCreate, onStart and onResume.
     */
    private String orderId, carNo, deploySign;
    /**
     * Set by a marker tap and cleared by a map tap. The animation thread reads it to decide
     * whether the info window is rebuilt or hidden.
     */
    private boolean infoWindowVisible = false;
    /**
     * Cars passed in by the caller. selectedIndex points into this list, and the popup lists only
     * the entries that have a plate.
     */
    private List<OrderCarListBean> orderCarList = new ArrayList<>();
    /**
     * The last filtered positions. It is replaced only after drawCarPositions has compared it with
     * the new list, which is how a replay of an unchanged track is skipped.
     */
    private List<NewOrderCarPositionBean> carPositionList = new ArrayList<>();
    private int selectedIndex;
    private InfoWindow infoWindow;
    /**
     * Main-looper handler. The animation thread uses it to make every marker and info window
     * change on the UI thread.
     */
    private Handler mainHandler;
    /**
     * The running track replay. It is interrupted before a new one starts and in onDestroy.
     */
    private Thread animThread;
    /**
     * The track overlay currently on the map. It is removed before a new track is added so that
     * tracks do not pile up.
     */
    private Polyline trackPolyline;
    private String latitudeStr;
    private String longitudeStr;
    private LatLng currentLatLng;
    /**
     * Makes the no-location toast appear at most once for this screen.
     */
    private boolean shouldNotifyNoLocation = true;
    /*定位到车辆位置*/
    private boolean shouldAnimateToCar = true;

    /**
     * Starts the screen without a deploy sign, so onCreate leaves ApiUrls.officialCarCode as it
     * is. The list is cast to Serializable, so the caller must pass a serializable list such as an
     * ArrayList.
     */
    public static void start4(Context context, String orderId, List<OrderCarListBean> orderCarListBean) {

        Intent carIntent = new Intent(context, SCRentDiaoDuCarLocationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("str_orderId", orderId);
        bundle.putSerializable("orderCarList", (Serializable) orderCarListBean);
        carIntent.putExtras(bundle);
        context.startActivity(carIntent);

    }

    /**
     * Same as start4 but also passes deploySign. A sign containing RENT_TOB or RENT makes this
     * screen set officialCarCode and the organ type.
     */
    public static void start3(Context context, String orderId, List<OrderCarListBean> orderCarListBean, String
            deploySign) {

        Intent carIntent = new Intent(context, SCRentDiaoDuCarLocationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("deploySign", deploySign);
        bundle.putString("str_orderId", orderId);
        bundle.putSerializable("orderCarList", (Serializable) orderCarListBean);
        carIntent.putExtras(bundle);
        context.startActivity(carIntent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before the content view is set, so this comes ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_gongwu_car_position);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deploySign = bundle.getString("deploySign");

            // RENT_TOB is tested before RENT because any sign containing RENT_TOB also contains
            // RENT. In the other order the first branch would never run. A sign with neither
            // leaves the shared code unchanged.
            if (!JsonUtils.isEmpty(deploySign) && deploySign.contains("RENT_TOB")) {
                ApiUrls.officialCarCode = "RENT";
                SwitchOrganUtil.getInstance().applyType(this, 1);
            } else if (!JsonUtils.isEmpty(deploySign) && deploySign.contains("RENT")) {
                ApiUrls.officialCarCode = "SERVICE_CENTER";
                SwitchOrganUtil.getInstance().applyType(this, 2);
            }
            orderId = bundle.getString("str_orderId");
            orderCarList.addAll((List<OrderCarListBean>) bundle.getSerializable("orderCarList"));
            if (orderCarList != null && orderCarList.size() != 0) {
                // The first car is selected at the start. Its plate becomes the filter for the
                // position results and the initial title.
                carNo = orderCarList.get(0).getCarNo();
                selectedIndex = 0;
            }
        }
        // initViews and initDrawables must run before initCarPopup, which uses titleView and
        // comboDrawable. initMap must run before tracking starts, because the service callback
        // draws on baiduMap.
        initViews();
        initDrawables();
        initCarPopup();
        initMap(savedInstanceState);
        startLocation();
        startTrackingIfOrder();
    }

    /**
     * Builds the full-screen, focusable drop-down of plates under the title. Picking a different
     * car re-targets the title, the filter and the tracking service.
     */
    private void initCarPopup() {
        List<String> strings = new ArrayList<>();
        // Index in orderCarList of each listed plate, as cars without a plate are not listed.
        final List<Integer> carIndexes = new ArrayList<>();
        if (orderCarList != null && orderCarList.size() != 0) {
            for (int i = 0; i < orderCarList.size(); i++) {
                if (!JsonUtils.isEmpty(orderCarList.get(i).getCarNo())) {
                    strings.add(orderCarList.get(i).getCarNo());
                    carIndexes.add(i);
                }
            }
        }
        // carNo holds the first car's plate, which may be null or empty when the list is empty or
        // the first car has no plate.
        titleView.setText(carNo);

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.car_easy_rent_pop_title, null);

        // The fourth argument makes the popup focusable, so it takes input while it is shown.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT, true);
        // With a single car there is nothing to switch to, so no arrow is drawn. Otherwise the
        // closed-state combo icon is shown.
        if (orderCarList != null && orderCarList.size() == 1) {
            titleView.setCompoundDrawables(null, null, null, null);
        } else {
            titleView.setCompoundDrawables(null, null, comboDrawable, null);
        }
        // A background drawable together with outside touchability lets a tap outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        // Whichever way the popup closes, the title goes back to its closed-state icon.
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

        ListView menuListView = (ListView) popupView.findViewById(R.id.lv_selector);
        final ShadowLinearLayout clickBodyLayout = (ShadowLinearLayout) popupView.findViewById(R
                .id.ll_main);
        clickBodyLayout.setPadding(0, 0, 0, 0);
        menuListView.setAdapter(new TitleAdapter(this, strings));
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The row position is mapped back to the orderCarList index. Example: for cars [A,
                // no plate, C] the rows are A and C, and carIndexes is [0, 2], so tapping row 1
                // gives index 2.
                arg2 = carIndexes.get(arg2);
                if (null != orderCarList && orderCarList.size() != 0) {
                    titleView.setText(StringDisplayUtil.nullToDash(orderCarList.get(arg2).getCarNo()));
                    carNo = StringDisplayUtil.nullToDash(orderCarList.get(arg2).getCarNo());
                    // Choosing the car that is already selected only closes the popup. A different
                    // car hides the open info window, requests a recenter on its first drawn
                    // position and restarts the service binding so the feed follows the new plate.
                    if (selectedIndex != arg2) {
                        if (infoWindow != null) {
                            baiduMap.hideInfoWindow();
                        }
                        shouldAnimateToCar = true;
                        unbindTrackingService();
                        startTrackingIfOrder();
                    }
                }
                // Updated after the comparison above. createInfoWindowView reads it for the driver
                // name and plate.
                selectedIndex = arg2;
                popupWindow.dismiss();
            }
        });

        // The popup fills the area below the title, so a tap on its body outside the list closes
        // it.
        clickBodyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewClick) {
                popupWindow.dismiss();
            }
        });
    }

    private void initDrawables() {
        downDrawable = getResources().getDrawable(R.drawable
                .car_easy_list_control_down_normal);
        downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(),
                downDrawable.getMinimumHeight());

        comboDrawable = getResources().getDrawable(R.drawable
                .car_easy_list_control_combo_normal);
        comboDrawable.setBounds(0, 0, comboDrawable.getMinimumWidth(),
                comboDrawable.getMinimumHeight());
    }

    @Override
    protected void onStart() {
        // ApiUrls.officialCarCode is a shared static field, so the value chosen from deploySign is
        // written again each time the screen starts or resumes.
        if (!JsonUtils.isEmpty(deploySign) && deploySign.contains("RENT_TOB")) {
            ApiUrls.officialCarCode = "RENT";
        } else if (!JsonUtils.isEmpty(deploySign) && deploySign.contains("RENT")) {

            ApiUrls.officialCarCode = "SERVICE_CENTER";
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        if (!JsonUtils.isEmpty(deploySign) && deploySign.contains("RENT_TOB")) {
            ApiUrls.officialCarCode = "RENT";
        } else if (!JsonUtils.isEmpty(deploySign) && deploySign.contains("RENT")) {

            ApiUrls.officialCarCode = "SERVICE_CENTER";
        }
        super.onResume();
        // The map view has to be told about the lifecycle so it can resume and pause its
        // rendering.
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
        super.onDestroy();
        // The binding is dropped first so that no more position callbacks draw on the map while it
        // is being torn down.
        unbindTrackingService();
        if (carMarkers != null) {
            for (int i = 0; i < carMarkers.length; i++) {
                if (carMarkers[i] != null) {
                    carMarkers[i].remove();
                    carMarkers[i] = null;
                }
            }
        }
        // Interrupting makes the sleeping replay thread return at its next sleep.
        if (animThread != null) {
            animThread.interrupt();
        }
        baiduMap.clear();
        mapView.onDestroy();
        // A null mapView is the signal every posted animation runnable checks before touching
        // markers, so it has to be set here.
        mapView = null;
        stopLocationClient();
        if (mainHandler != null) {
            // Drops any animation steps still queued on the main looper.
            mainHandler.removeCallbacksAndMessages(null);
        }
        // An empty carNo makes filterCarPositions return an empty list for any late result.
        carNo = "";
    }

    private void startLocation() {
        locationClient = new LocationClient(this);
        LocationClientOption locationClientOption = new LocationClientOption();
        // GPS is used, a new fix is asked for every 8000 ms, and the address is requested so that
        // LocationReceiver can store the city.
        locationClientOption.setOpenGps(true);
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setPriority(1);
        locationClientOption.setProdName("CarEasyRentApp");
        locationClientOption.setScanSpan(8 * 1000);
        locationClientOption.setIsNeedAddress(true);
        locationClient.setLocOption(locationClientOption);
        locationClient.registerLocationListener(locationReceiver);
        locationClient.start();
        // Asks for a fix right away instead of waiting for the first scan interval.
        locationClient.requestLocation();
    }

    /**
     * Picks the selected car out of the service result. Example: with carNo "A1" and entries for
     * B2, A1 and A1, only the first A1 entry is returned. A null list, an empty carNo or the text
     * "null" gives an empty list, which drawCarPositions reports with the no-location toast.
     */
    private List<NewOrderCarPositionBean> filterCarPositions(List<NewOrderCarPositionBean> positionList) {
        LogUtils.logInfo("zkml", "str_carNo: " + carNo);


        List<NewOrderCarPositionBean> result = new ArrayList<>();
        if (positionList == null || TextUtils.isEmpty(carNo) || "null".equals(carNo))
            return result;
        // only the first position of the selected car is kept
        for (NewOrderCarPositionBean bean : positionList) {
            if (carNo.equals(bean.getCarno())) {
                result.add(bean);
                break;
            }
        }
        return result;
    }

    private void initMap(Bundle savedInstanceState) {
        // Must run before getMap. The saved state passed here is what onSaveInstanceState stored.
        mapView.onCreate(this, savedInstanceState);
        baiduMap = mapView.getMap();
        // Starts at zoom level 15. The marker and map click callbacks are routed to this activity.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().
                zoom(15).build()));
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapClickListener(this);
        mainHandler = new Handler(Looper.getMainLooper());
        // The last position saved by LocationReceiver centres the map before any new fix arrives.
        // Missing values, or values stored as the text "null", leave the map where it is.
        SharedPreferences pref = CommonUtils.getPreferences(SCRentDiaoDuCarLocationActivity.this, "user_info_car");
        String mylanStr = pref.getString("mylanStr", "");
        String mylonStr = pref.getString("mylonStr", "");
        if (!TextUtils.isEmpty(mylanStr) && !TextUtils.equals("null", mylanStr) && !TextUtils.isEmpty(mylonStr) && !TextUtils.equals("null", mylonStr)) {
            double aLat = Double.valueOf(mylanStr);
            double aLon = Double.valueOf(mylonStr);
            LatLng position = new LatLng(aLat, aLon);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(position));
        }
    }

    private void initViews() {
        mapView = (MapView) findViewById(R.id.mymapCoverLayout);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_top);
        Button cancelBtn = (Button) findViewById(R.id.btn_title_back);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With exactly one car the title gets a no-op click handler, so the popup can never open.
        if (orderCarList != null && orderCarList.size() != 1) {
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null) {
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
                            // The popup is as wide as the title bar and drops down from it.
                            popupWindow.setWidth(titleLayout.getMeasuredWidth());
                            // Before Android N the MATCH_PARENT height is used as is. From N on,
                            // the height is set to the screen height minus the bottom of the title
                            // bar, so the popup fills the space below the title.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                popupWindow.showAsDropDown(titleLayout);
                            } else {
                                Rect visibleFrame = new Rect();
                                titleLayout.getGlobalVisibleRect(visibleFrame);
                                int height = titleLayout.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                                popupWindow.setHeight(height);
                                popupWindow.showAsDropDown(titleLayout);
                            }
                        }
                    }
                }
            });
        } else {
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Tracking needs a real order id. An empty id or the text "null" never binds the service.
     */
    private void startTrackingIfOrder() {
        if (!TextUtils.isEmpty(orderId) && !TextUtils.equals("null", orderId)) {
            startTracking();
        }
    }

    private void bindTrackingService() {
        Intent intent = new Intent(this, GongWuMyOrderSeverService.class);
        // BIND_AUTO_CREATE creates the service if needed. The result is kept so that unbinding
        // happens only after a successful bind.
        serviceBound = bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    /**
     * Tracking consists only of the binding. Results arrive through the callback set in
     * onServiceConnected.
     */
    private void startTracking() {
        bindTrackingService();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The marker's z-index is used as its index. The car marker is always given 0, so a tap on
        // it passes the -1 test.
        int index = marker.getZIndex();
        infoWindowVisible = true;
        if (index != -1) {
            NewOrderCarPositionBean model = carPositionList.get(0);
            if (TextUtils.isEmpty(model.getLatitude()) || TextUtils.isEmpty(model.getLongitude()))
                return true;
            if (carPositionList == null || carPositionList.size() == 0)
                return true;
            // The window is placed on the last filtered position of the selected car. The -47 y
            // offset lifts it above the marker icon.
            infoWindow = new InfoWindow(createInfoWindowView(carPositionList.get(0)),
                    new LatLng(Double.parseDouble(model.getLatitude()), Double.parseDouble(model.getLongitude())), -47);
            baiduMap.showInfoWindow(infoWindow);
        }
        // Returning true consumes the tap, so the map does not handle it any further.
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Hides the window and clears infoWindowVisible, so the next replay hides it too instead
        // of rebuilding it.
        if (infoWindow != null) baiduMap.hideInfoWindow();
        infoWindowVisible = false;
        infoWindow = null;
        System.gc();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        GongWuMyOrderSeverService.LocalBinder localBinder = (GongWuMyOrderSeverService.LocalBinder) iBinder;
        if (localBinder != null) {
            // The binder is given the order id so the service can fetch positions for this order.
            localBinder.setOrderId(orderId);
        }
        if (localBinder != null) {
            localBinder.getService().setCallback(new GongWuMyOrderSeverService.OrderCallback() {
                @Override
                public void onOrderDataReceived(List<NewOrderCarPositionBean> carPositionList2, List<OrderCarBean>
                        orderCarList2) {
                    // Old markers are removed before every redraw, so each result leaves exactly
                    // one car marker.
                    if (carMarkers != null) {
                        for (int i = 0; i < carMarkers.length; i++) {
                            if (carMarkers[i] != null)
                                carMarkers[i].remove();
                        }
                    }
                    if (carPositionList2 != null) {
                        // Drawing has to come before carPositionList is replaced, because
                        // drawCarPositions compares the new entry with the previous one to decide
                        // whether to replay the track.
                        List<NewOrderCarPositionBean> newCarPositionList = filterCarPositions(carPositionList2);
                        drawCarPositions(newCarPositionList);
                        carPositionList.clear();
                        carPositionList.addAll(newCarPositionList);
                    }
                }
            });
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    /**
     * Draws the selected car from the first entry of the filtered list. When that entry has a GPS
     * track of at least two points, the marker follows the track. Otherwise it sits on the entry's
     * latitude and longitude. An empty list shows the no-location toast, and only once per screen because of
     * shouldNotifyNoLocation.
     */
    private void drawCarPositions(List<NewOrderCarPositionBean> positionList) {
        if (positionList == null || positionList.size() == 0) {
            if (shouldNotifyNoLocation) {
                shouldNotifyNoLocation = false;
                showToast(R.string.nocarlocation);
            }
            return;
        }
        // positionList is non-empty here, so the array has at least one slot for the car marker.
        carMarkers = new Marker[positionList.size()];
        List<LatLng> latLngs = new ArrayList<>();
        List gpscollection = positionList.get(0).getGpsList();
        Gson g = new Gson();
        // Each track entry is parsed as a JSON array of longitude then latitude. For example
        // "[116.3, 39.9]" becomes the point with latitude 39.9 and longitude 116.3. A track needs
        // at least two points, because segmentAngle reads a second point.
        if (gpscollection != null && gpscollection.size() > 1) {
            for (int j = 0; j < gpscollection.size(); j++) {
                ArrayList gpsdata = g.fromJson(gpscollection.get(j).toString(), ArrayList.class);
                double aLat = Double.parseDouble(gpsdata.get(1).toString());
                double aLon = Double.parseDouble(gpsdata.get(0).toString());
                latLngs.add(new LatLng(aLat, aLon));
            }
            // The polyline holds the track points that segmentAngle and animateMarkerAlongLine
            // read back.
            OverlayOptions polylineOptions = new PolylineOptions().points(latLngs).width(0).color(0);
            if (trackPolyline != null) {
                trackPolyline.remove();
            }
            Polyline carPoints = (Polyline) baiduMap.addOverlay(polylineOptions);
            trackPolyline = carPoints;
            OverlayOptions markerOptions = new MarkerOptions()
                    .flat(true)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable
                            .car_easy_rent_car_icon_actual))
                    .position(latLngs.get(0))
                    .rotate((float) segmentAngle(0, carPoints));
            //车辆标记中心点
            if (carMarkers[0] != null)
                carMarkers[0].remove();
            carMarkers[0] = (Marker) baiduMap.addOverlay(markerOptions);
            carMarkers[0].setZIndex(0);
            // Recenters only once after launch or after a car switch, so later updates do not pull
            // the map away from where the user has panned.
            if (shouldAnimateToCar) {
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLngs.get(0));
                baiduMap.animateMapStatus(update);
                shouldAnimateToCar = false;
            }
            // The track is replayed when there is no earlier result, when either plate is missing
            // or the plates differ, or when both timestamps are present and differ. The same car
            // with the same time, or with a missing time, leaves the marker at the first track
            // point.
            if (null == carPositionList || carPositionList.size() == 0) {
                animateMarkerAlongLine(carPoints, carMarkers[0]);
            } else if (JsonUtils.isEmpty(carPositionList.get(0).getCarno()) || JsonUtils.isEmpty(positionList.get(0).getCarno
                    ()) || !TextUtils.equals(carPositionList.get(0).getCarno(), positionList.get(0).getCarno())) {
                animateMarkerAlongLine(carPoints, carMarkers[0]);
            } else {
                if (!JsonUtils.isEmpty(carPositionList.get(0).getTime()) && !JsonUtils.isEmpty(positionList.get(0)
                        .getTime()) && !carPositionList.get(0).getTime().equals(positionList.get(0).getTime())) {
                    animateMarkerAlongLine(carPoints, carMarkers[0]);
                }
            }
        } else {
            // With no usable track the marker sits on the entry's own latitude and longitude. An
            // entry without them falls through to the one-time toast.
            if (!TextUtils.isEmpty(positionList.get(0).getLatitude()) && !TextUtils.isEmpty(positionList.get(0).getLongitude())) {
                OverlayOptions markerOptions = new MarkerOptions()
                        .flat(true)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable
                                .car_easy_rent_car_icon_actual))
                        .position(new LatLng(Double.parseDouble(positionList.get(0).getLatitude()), Double.parseDouble(positionList.get(0).getLongitude())));
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble
                        (positionList.get(0).getLatitude()), Double.parseDouble(positionList.get(0)
                        .getLongitude())));
                if (shouldAnimateToCar) {
                    baiduMap.animateMapStatus(update);
                    shouldAnimateToCar = false;
                }
                if (carMarkers[0] != null)
                    carMarkers[0].remove();
                carMarkers[0] = (Marker) baiduMap.addOverlay(markerOptions);
                carMarkers[0].setZIndex(0);
                // An info window that is open is rebuilt with the new data at the new spot. On the
                // very first result carPositionList is still empty, so the method returns here
                // without showing it.
                if (infoWindow != null) {
                    infoWindow = null;
                    System.gc();
                    if (carPositionList == null || carPositionList.size() == 0)
                        return;
                    infoWindow = new InfoWindow(createInfoWindowView(positionList.get(0)),
                            new LatLng(Double.parseDouble(positionList.get(0).getLatitude()),
                                    Double.parseDouble(positionList.get(0).getLongitude())), -47);
                    baiduMap.showInfoWindow(infoWindow);
                }
            } else {
                if (shouldNotifyNoLocation) {
                    shouldNotifyNoLocation = false;
                    showToast(R.string.nocarlocation);
                }
            }
        }
    }

    /**
     * 计算角度
     */
    private double segmentAngle(int index, Polyline carPoints) {
        // drawCarPositions calls this only with index 0 on a track of at least two points, so the
        // bounds check passes there. A null polyline gives an angle of 0.
        double angle = 0;
        if (null != carPoints) {
            if (index + 1 >= carPoints.getPoints().size()) {
                throw new RuntimeException("index out of bonds");
            } else {
                LatLng p1 = carPoints.getPoints().get(index);
                LatLng p2 = carPoints.getPoints().get(index + 1);
                angle = calcAngle(p1, p2);
            }
        }
        return angle;
    }

    /**
     * Returns the marker rotation in degrees for travel from latLng1 to latLng2. Equal longitudes
     * give 0 when moving north and 180 otherwise. Example: from (0,0) to (1,1), the slope is 1 and
     * atan is 45°. The end lies east of the start, so there is no 180° correction, and the result
     * is 45 - 90 = -45.
     */
    private double calcAngle(LatLng latLng1, LatLng latLng2) {
        final double PI = Math.PI;
        double slope = calcSlope(latLng1, latLng2);
        if (slope == Double.MAX_VALUE) {
            if (latLng2.latitude > latLng1.latitude) {
                return 0;
            }
            return 180;
        }
        float deltAngle = 0;
        // atan only covers -90°..90°, so 180° is added when the end lies west of the start.
        if ((latLng2.longitude - latLng1.longitude) < 0) {
            deltAngle = 180;
        }
        double radio = Math.atan(slope);
        return 180 * (radio / PI) + deltAngle - 90;
    }

    /**
     * For the line through the point, latitude = slope × longitude + intercept. The animation
     * solves this for longitude at each stepped latitude.
     */
    private double calcIntercept(double slope, LatLng latLng) {
        return latLng.latitude - slope * latLng.longitude;
    }

    /**
     * Slope is latitude change over longitude change. Equal longitudes return Double.MAX_VALUE as
     * the mark for a due north or south segment, which calcAngle, calcOffset and the animation
     * each test for.
     */
    private double calcSlope(LatLng latLng1, LatLng latLng2) {
        if (latLng2.longitude == latLng1.longitude) {
            return Double.MAX_VALUE;
        }
        return (latLng2.latitude - latLng1.latitude) / (latLng2.longitude - latLng1.longitude);
    }

    /**
     * Returns how much latitude changes in one frame: a 0.0001 step along the segment projected
     * onto latitude, step × |slope| / √(slope² + 1). Example: slope 1 gives about 0.0000707 and
     * slope 0 gives 0. A north or south segment moves the full 0.0001.
     */
    private double calcOffset(double slope) {
        double step = 0.0001;
        double result = 0;
        if (slope == Double.MAX_VALUE) {
            return step;
        }
        result = Math.abs(step * slope / Math.sqrt(slope * slope + 1));
        return result;
    }

    /**
     * Time and speed come from the position entry. Driver and plate come from the selected car,
     * and are set only when selectedIndex is inside the list.
     */
    private View createInfoWindowView(NewOrderCarPositionBean data) {
        View infoWindowView = LayoutInflater.from(this).inflate(R.layout
                .car_easy_re_car_position_infowindow, null);
        TextView mTimeView = (TextView) infoWindowView.findViewById(R.id.tv_time);
        TextView mDriverView = (TextView) infoWindowView.findViewById(R.id.tv_driver);
        TextView carView = (TextView) infoWindowView.findViewById(R.id.tv_car);
        TextView speedView = (TextView) infoWindowView.findViewById(R.id.tv_speed);
        mTimeView.setText(StringDisplayUtil.nullToDash(data.getTime()));
        if (orderCarList != null && orderCarList.size() != 0 && selectedIndex < orderCarList.size()) {
            mDriverView.setText(StringDisplayUtil.nullToDash(orderCarList.get(selectedIndex).getDriverUserRealName()));
            carView.setText(StringDisplayUtil.nullToDash(orderCarList.get(selectedIndex).getCarNo()));
        }
        // The speed is followed by the unit string resource.
        speedView.setText(StringDisplayUtil.nullToDash(data.getSpeed()) + getString(R.string.chesudanwei));
        return infoWindowView;
    }

    /**
     * The loop runs on a background thread. Every map change is posted to the main looper, and
     * each runnable returns early once mapView is null. Each step sleeps 500 ms, so a long track
     * takes many seconds to replay. A newer call interrupts the previous thread.
     */
    public void animateMarkerAlongLine(final Polyline polyline, final Marker marker) {
        if (animThread != null) {
            animThread.interrupt();
        }
        animThread = new Thread() {
            @Override
            public void run() {
                // Before the steps begin, an open info window is rebuilt at the start of the track
                // with the latest data, and a closed one is hidden.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mapView == null) {
                            return;
                        }
                        if (infoWindowVisible) {
                            if (infoWindow != null) {
                                infoWindow = null;
                                System.gc();
                                LatLng pliyPoint = polyline.getPoints().get(0);
                                if (carPositionList == null || carPositionList.size() == 0)
                                    return;
                                infoWindow = new InfoWindow(createInfoWindowView(carPositionList.get(0)),
                                        pliyPoint, -47);
                                baiduMap.showInfoWindow(infoWindow);
                            }
                        } else {
                            if (infoWindow != null) baiduMap.hideInfoWindow();
                        }
                    }
                });
                // For each segment a posted runnable moves the marker to its start and turns it
                // toward its end. The thread then steps along the segment.
                for (int j = 0; j < polyline.getPoints().size() - 1; j++) {
                    LatLng p1 = polyline.getPoints().get(j);
                    LatLng p2 = polyline.getPoints().get(j + 1);
                    final LatLng newP1 = p1;
                    final LatLng newP2 = p2;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mapView == null) {
                                return;
                            }
                            marker.setPosition(newP1);
                            marker.setRotate((float) calcAngle(newP1, newP2));
                        }
                    });
                    double slope = calcSlope(p1, p2);
                    boolean isYDescending = p1.latitude > p2.latitude;
                    double intercept = calcIntercept(slope, p1);
                    // The sign makes the step point toward the end: a falling latitude subtracts a
                    // positive step and a rising latitude adds one.
                    double xMoveDistance = isYDescending ? calcOffset(slope) : -1 * calcOffset(slope);
                    if (xMoveDistance == 0) {
                        // Latitude does not change along this segment: the marker goes straight
                        // to its end.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mapView != null) {
                                    marker.setPosition(newP2);
                                }
                            }
                        });
                        continue;
                    }
                    // Runs while the latitude has not passed the end. Example: from (0,0) to
                    // (0.0003,0.0003) the step is about 0.0000707, giving latitudes 0, 0.0000707,
                    // 0.000141, 0.000212 and 0.000283, which is five frames or about 2.5 s.
                    for (double j1 = p1.latitude; (j1 > p2.latitude) == isYDescending; j1 -= xMoveDistance) {
                        LatLng tempPoint;
                        if (slope != Double.MAX_VALUE) {
                            // The longitude comes from the line equation. A north or south segment
                            // keeps the start longitude.
                            tempPoint = new LatLng(j1, (j1 - intercept) / slope);
                        } else {
                            tempPoint = new LatLng(j1, p1.longitude);
                        }
                        final LatLng latLng = tempPoint;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mapView == null) {
                                    return;
                                }
                                marker.setPosition(latLng);
                            }
                        });
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            // An interrupt from a newer replay or from onDestroy ends this thread.
                            // Steps that were already posted still run, but they stop once mapView
                            // is null.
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
        // Stores the map state that initMap passes back to mapView.onCreate when the activity is
        // recreated.
        mapView.onSaveInstanceState(outState);
    }

    private void unbindTrackingService() {
        if (serviceBound) {
            unbindService(this);
            serviceBound = false;
        }
        Intent intent = new Intent(this, GongWuMyOrderSeverService.class);
        // The service is also stopped, so a later startTracking gets a fresh instance with the
        // current order and carNo.
        stopService(intent);
    }

    private void stopLocationClient() {
        // Only a started client is torn down. Calling this again after that does nothing, because
        // the client is then null.
        if (null != locationClient && locationClient.isStarted()) {
            locationClient.unRegisterLocationListener(locationReceiver);
            locationReceiver = null;
            locationClient.stop();
            locationClient = null;
        }
    }

    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Every fix updates latitudeStr and longitudeStr. An exactly zero latitude or
            // longitude, which String.valueOf renders as "0.0", is then ignored for saving and
            // centring.
            if (location == null)
                return;
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            latitudeStr = String.valueOf(latitude);
            longitudeStr = String.valueOf(longitude);
            // The first usable fix stores city and coordinates; "0.0" ones are not stored.
            if (firstLocation && !latitudeStr.equals("0.0") && !longitudeStr.equals("0.0")) {
                Map<String, String> maps = new HashMap<>();
                maps.put("city", location.getCity());
                maps.put("mylanStr", latitudeStr);
                maps.put("mylonStr", longitudeStr);
                CommonUtils.savePreferences(SCRentDiaoDuCarLocationActivity.this, maps, "user_info_car");
                firstLocation = false;
            }
            if (!latitudeStr.equals("0.0") && !longitudeStr.equals("0.0")) {
                locationCount++;
                currentLatLng = new LatLng(latitude, longitude);
                // The first non-zero fix saves its coordinates and pans the map to the user once,
                // while mapCentered is still true.
                if (1 == locationCount && mapCentered) {
                    Map<String, String> maps = new HashMap<>();
                    maps.put("mylanStr", latitudeStr);
                    maps.put("mylonStr", longitudeStr);
                    CommonUtils.savePreferences(SCRentDiaoDuCarLocationActivity.this, maps, "user_info_car");
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(currentLatLng);
                    baiduMap.animateMapStatus(mapStatusUpdate);
                    mapCentered = false;
                }
            }
        }
    }
}
