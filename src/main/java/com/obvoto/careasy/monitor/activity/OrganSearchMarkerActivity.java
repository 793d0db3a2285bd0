/*
 * Shows the vehicles of one organization on a Baidu map as clustered markers and keeps summary
 * counts beside the map. In onCreate the activity reads the launch extras, sets up the map and the
 * cluster manager, and requests the staff user's profile. When that reply arrives, onRequestResult
 * stores the user id and starts reloadCarData, which is the first car load because it sends that
 * id. reloadCarData sends the current tab type and the carSign filter, then fills the shared
 * location and status lists, the counters and the markers from the reply. Tapping a single marker
 * fetches that car's latest position and shows it in an info window, and tapping a cluster zooms
 * in on it.
 */
package com.obvoto.careasy.monitor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.clusterutil.clustering.Cluster;
import com.obvoto.careasy.baselib.base.clusterutil.clustering.ClusterItem;
import com.obvoto.careasy.baselib.base.clusterutil.clustering.ClusterManager;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ListSelectDialog;
import com.obvoto.careasy.monitor.R;
import com.obvoto.careasy.monitor.adapter.AreaAdapter;
import com.obvoto.careasy.monitor.request.CarSignRequest;
import com.obvoto.careasy.baselib.base.clusterutil.bean.AreaBean;
import com.obvoto.careasy.monitor.bean.CarLocationBean;
import com.obvoto.careasy.monitor.bean.CarPositionBean;
import com.obvoto.careasy.monitor.bean.CarSignListBean;
import com.obvoto.careasy.monitor.bean.CarStatusListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements several listeners itself: view clicks, area list clicks, map load, the user-info
 * request callback, the picker dialog's top button and the car-sign loader. The car-list and
 * single-car requests use their own anonymous callbacks instead.
 */
public class OrganSearchMarkerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BaiduMap.OnMapLoadedCallback, HttpRequestTask2.RequestCallback, ListSelectDialog.OnTopClickListener, CarSignRequest.CarSignListener {
    private String organId;
    /**
     * Tab filter sent with every car load: "" for all cars, "noTask" or "task" as set by the tab
     * clicks in onClick.
     */
    private String type = "";
    private String userId;
    private String userAreaId;
    private TextView queryText;
    private TextView addressText;
    MapView mapView;
    /**
     * Starts as "" but readIntentExtras overwrites it with the launch extra, so it may be null.
     * onItemClick replaces it when an area is picked, and it is sent with the single-car and
     * car-sign requests.
     */
    private String areaId = "";
    private List<AreaBean> areaList;
    private AreaAdapter areaAdapter;
    private DrawerLayout drawerLayout;
    private ImageView ivEnlarge;
    private ImageView narrowImage;
    /**
     * Reassigned to a freshly parsed list on each successful car load rather than refilled, so
     * other code must read the field and never hold on to an old reference.
     */
    private List<CarLocationBean> locationList = new ArrayList<>();
    /**
     * After a load, holds only the status entries whose car number matched no idle or busy car.
     * Its size is shown as the exception count.
     */
    List<CarStatusListBean> carStatusList = new ArrayList<>();
    private TextView allCarText, noTaskText, haveTaskText, cursorOne, cursorTwo, cursor, allCarNumText, runningCarNumText, expectionCarNumText, staticsCarNumText;
    private TextView numAllText, numNoTaskText, numHaveTaskText;
    private TextView natureText;
    private ListView carListView;
    /**
     * Cars whose reported status equals the motionless string resource; filled by the car-load
     * callback.
     */
    private List<CarLocationBean> idleCarList = new ArrayList<>();
    /**
     * Cars whose reported status equals the holiday_travel_driver string resource; cars with any
     * other status land in neither list.
     */
    private List<CarLocationBean> busyCarList = new ArrayList<>();
    private List<CarLocationBean> otherCarList = new ArrayList<>();
    private LinearLayout searchLayout, llAllCar, llNoTask, llHaveTask, llAllCarNum, llRunningCar, llExpectionCar, llStaticsCar;
    private ListSelectDialog pickerDialog;
    private List<CarSignListBean> signList = new ArrayList<>();
    /**
     * Dialog labels built from the loaded car signs, in the same order, so a picked position maps
     * straight back to the sign at that index.
     */
    private ArrayList<String> signNames = new ArrayList<>();
    private int pageIndex = 0;
    /**
     * Vehicle-nature filter key sent as carSign; "" means no filter, and it is reset to "" by the
     * top button and by an empty picked label.
     */
    private String carSign = "";
    private String organName, sign, point, belongSource;
    private ImageView arrowCityImage;

    /**
     * The extra keys written here must match the ones readIntentExtras reads, including the
     * lowercase "organid" and "belong_source".
     */
    public static void launch(Context context, String organId, String organName, String sign, String point, String areaId, String belongSource) {
        Intent intent = new Intent(context, OrganSearchMarkerActivity.class);
        intent.putExtra("organid", organId);
        intent.putExtra("organName", organName);
        intent.putExtra("sign", sign);
        intent.putExtra("point", point);
        intent.putExtra("areaId", areaId);
        intent.putExtra("belong_source", belongSource);
        context.startActivity(intent);
    }

    /**
     * Any extra the caller did not put comes back null. point is checked with JsonUtils.isEmpty
     * before it is split.
     */
    private void readIntentExtras() {
        organId = getIntent().getStringExtra("organid");
        organName = getIntent().getStringExtra("organName");
        sign = getIntent().getStringExtra("sign");
        point = getIntent().getStringExtra("point");
        areaId = getIntent().getStringExtra("areaId");
        belongSource = getIntent().getStringExtra("belong_source");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before bindViews, since every findViewById there looks inside it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monitor_activity_marker_cluster);
        setupTitle();
        readIntentExtras();
        bindViews();
        bindClickListeners();
        // The request is asynchronous. Its reply in onRequestResult sets userId and triggers the
        // first car load.
        requestUserInfo();
        if (!JsonUtils.isEmpty(point)) {
            // point is "longitude,latitude", so index 1 is the latitude. For example "120.1,30.2"
            // moves to latitude 30.2, longitude 120.1 at zoom 8.
            String strPoint[] = point.split(",");
            moveMapTo(Double.valueOf(strPoint[1]), Double.valueOf(strPoint[0]), 8);
        }
        queryText.setText(organName);
        addressText.setVisibility(View.GONE);
        arrowCityImage.setVisibility(View.GONE);
        // The cluster manager is created only after moveMapTo and the view bindings, and needs
        // this map instance for its status and marker events.
        baiduMap = mapView.getMap();
        clusterManager = new ClusterManager<>(this, baiduMap);
        // The cluster manager receives the map's status changes and marker taps itself, so it can
        // regroup markers on zoom and route taps to the two listeners below.
        baiduMap.setOnMapStatusChangeListener(clusterManager);
        baiduMap.setOnMarkerClickListener(clusterManager);
        clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<CarMarkerItem>() {
            @Override
            public boolean onClusterClick(Cluster<CarMarkerItem> cluster) {
                LatLng latLng = cluster.getPosition();
                // Truncates the zoom to a whole level before adding one. For example 11.7 becomes
                // 11, and the map centers on the cluster at 12.
                int zoom = (int) baiduMap.getMapStatus().zoom;
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(zoom + 1).build()));
                return false;
            }
        });
        clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<CarMarkerItem>() {
            @Override
            public boolean onClusterItemClick(CarMarkerItem carMarkerItem) {
                // The item carries the full bean it was built from, so its car number and sign can
                // be sent to the single-car query.
                CarLocationBean carLocationBean = carMarkerItem.carLocation;
                queryCarPosition(carLocationBean.getCarno(), carLocationBean.getSign());
                return false;
            }
        });
    }

    /**
     * This also assigns baiduMap (onCreate assigns it too, for a missing point). After the animation
     * it schedules zoomTask so the markers are redrawn about one second later.
     */
    private void moveMapTo(Double latitude, Double longitude, int zoom) {
        // Builds the target status here and keeps it in the mapStatus field, which onMapLoaded
        // later overwrites with a zoom-only status.
        mapStatus = new MapStatus.Builder().target(new LatLng(latitude, longitude)).zoom(zoom).build();
        baiduMap = mapView.getMap();
        // Registers this activity, so onMapLoaded runs when the map finishes loading and zooms to
        // level 10.
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        zoomHandler.postDelayed(zoomTask, 1000);
    }


    private void requestUserInfo() {
        // The auth id is read from the "user_info_car" preferences; if it is missing, "" is sent.
        String authId = CommonUtils.getSharedPreferences(this, "user_info_car").getString("auth_id", "");

        Map<String, Object> params = new HashMap<>();
        params.put("authId", authId);

        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        // Mode 2 is used for this call, while the car-list and single-car queries use mode 0.
        task.setRequestMode(2);
        // The reply comes back to this activity's own onRequestResult.
        task.setCallback(this);
        task.execute(ApiUrls.staffAuthUserMsgUrl, params);
    }

    private void setupTitle() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.supervision));
    }

    private void bindClickListeners() {
        llAllCar.setOnClickListener(this);
        llNoTask.setOnClickListener(this);
        llHaveTask.setOnClickListener(this);
        llAllCarNum.setOnClickListener(this);
        carListView.setOnItemClickListener(this);
        addressText.setOnClickListener(this);
        natureText.setOnClickListener(this);
        llRunningCar.setOnClickListener(this);
        llExpectionCar.setOnClickListener(this);
        llStaticsCar.setOnClickListener(this);

        // The search box gets a click listener only when the activity was opened without an
        // organization id.
        if (JsonUtils.isEmpty(organId)) {
            searchLayout.setOnClickListener(this);
        }

        ivEnlarge.setOnClickListener(this);
        narrowImage.setOnClickListener(this);

    }


    private void bindViews() {
        mapView = findViewById(R.id.bmapView);
        allCarText = findViewById(R.id.tv_all);
        noTaskText = findViewById(R.id.tv_no_task);
        haveTaskText = findViewById(R.id.tv_have_task);
        llAllCar = findViewById(R.id.ll_all_car);
        llNoTask = findViewById(R.id.ll_no_task);
        llHaveTask = findViewById(R.id.ll_have_task);
        cursorOne = findViewById(R.id.cursor_one);
        cursorTwo = findViewById(R.id.cursor_two);
        cursor = findViewById(R.id.cursor);
        addressText = findViewById(R.id.tv_address);
        llAllCarNum = findViewById(R.id.ll_all_car_num);
        llRunningCar = findViewById(R.id.ll_running_car);
        llExpectionCar = findViewById(R.id.ll_expection_car);
        llStaticsCar = findViewById(R.id.ll_statics_car);
        carListView = findViewById(R.id.lv_left);
        ivEnlarge = findViewById(R.id.iv_enlarge);
        narrowImage = findViewById(R.id.iv_narrow);
        drawerLayout = findViewById(R.id.drawerLayout);
        searchLayout = (LinearLayout) findViewById(R.id.ll_input_search);
        numAllText = (TextView) findViewById(R.id.tv_num_all);
        numNoTaskText = (TextView) findViewById(R.id.tv_num_no_task);
        numHaveTaskText = (TextView) findViewById(R.id.tv_num_have_task);
        natureText = (TextView) findViewById(R.id.tv_nature);
        allCarNumText = (TextView) findViewById(R.id.tv_all_car_num);
        runningCarNumText = (TextView) findViewById(R.id.tv_running_car_num);
        expectionCarNumText = (TextView) findViewById(R.id.tv_expection_car_num);
        staticsCarNumText = (TextView) findViewById(R.id.tv_statics_car_num);
        queryText = (TextView) findViewById(R.id.query);
        arrowCityImage = findViewById(R.id.iv_arrow_city);

    }

    @Override
    public void onClick(View v) {
        // Branches by view id. The three tab branches set the highlight colors and cursor and then
        // reload with the new type; the three count branches open CarInfoActivity.
        int id = v.getId();
        if (id == R.id.ll_all_car) {
            // type is set to "" both here and again below, so the all-cars tab always clears the
            // filter before reloading.
            type = "";
            // The selected tab's label and count use color c12; the other tabs get C9.
            allCarText.setTextColor(getResources().getColor(R.color.c12));
            numAllText.setTextColor(getResources().getColor(R.color.c12));

            numNoTaskText.setTextColor(getResources().getColor(R.color.C9));
            numHaveTaskText.setTextColor(getResources().getColor(R.color.C9));

            noTaskText.setTextColor(getResources().getColor(R.color.C9));
            haveTaskText.setTextColor(getResources().getColor(R.color.C9));
            cursorOne.setVisibility(View.VISIBLE);
            cursorTwo.setVisibility(View.INVISIBLE);
            cursor.setVisibility(View.INVISIBLE);
            type = "";
            reloadCarData();
        } else if (id == R.id.ll_no_task) {
            allCarText.setTextColor(getResources().getColor(R.color.C9));
            numAllText.setTextColor(getResources().getColor(R.color.C9));
            noTaskText.setTextColor(getResources().getColor(R.color.c12));
            numNoTaskText.setTextColor(getResources().getColor(R.color.c12));
            haveTaskText.setTextColor(getResources().getColor(R.color.C9));
            numHaveTaskText.setTextColor(getResources().getColor(R.color.C9));
            cursorOne.setVisibility(View.INVISIBLE);
            cursorTwo.setVisibility(View.VISIBLE);
            cursor.setVisibility(View.INVISIBLE);
            type = "noTask";
            reloadCarData();

        } else if (id == R.id.ll_have_task) {
            allCarText.setTextColor(getResources().getColor(R.color.C9));
            numAllText.setTextColor(getResources().getColor(R.color.C9));
            noTaskText.setTextColor(getResources().getColor(R.color.C9));
            numNoTaskText.setTextColor(getResources().getColor(R.color.C9));
            haveTaskText.setTextColor(getResources().getColor(R.color.c12));
            numHaveTaskText.setTextColor(getResources().getColor(R.color.c12));
            cursorOne.setVisibility(View.INVISIBLE);
            cursorTwo.setVisibility(View.INVISIBLE);
            cursor.setVisibility(View.VISIBLE);
            type = "task";
            reloadCarData();

        } else if (id == R.id.ll_all_car_num) {
        } else if (id == R.id.ll_running_car) {
            // Passes the busy, status and idle lists from the last load together with a mode
            // index: 0 for running, 1 for exception, 2 for static.
            CarInfoActivity.start(this, busyCarList, carStatusList, idleCarList, 0, areaId);
        } else if (id == R.id.ll_expection_car) {
            CarInfoActivity.start(this, busyCarList, carStatusList, idleCarList, 1, areaId);
        } else if (id == R.id.ll_statics_car) {
            CarInfoActivity.start(this, busyCarList, carStatusList, idleCarList, 2, areaId);
        } else if (id == R.id.iv_enlarge) {
            // Only the zoom is put in the new status. The level is truncated first, so 12.6
            // becomes 12 and then 13 here.
            int zoom = (int) baiduMap.getMapStatus().zoom;
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoom + 1).build()));
        } else if (id == R.id.iv_narrow) {
            int zoom = (int) baiduMap.getMapStatus().zoom;
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoom - 1).build()));
        } else if (id == R.id.tv_address) {
            // The drawer toggles only when there are areas to show, so an empty or null areaList
            // leaves the tap without effect.
            if (areaList != null && areaList.size() > 0) {
                toggleDrawer();
            }
        } else if (id == R.id.ll_input_search) {
        } else if (id == R.id.tv_nature) {
            // The loaded signs arrive through onCarSignsLoaded, which this activity implements.
            CarSignRequest carSignRequest = new CarSignRequest(this, areaId, belongSource);
            carSignRequest.load();
            carSignRequest.setListener(this);
        }
    }

    private void toggleDrawer() {
        // Opens the left drawer if it is closed and closes it otherwise.
        if (!drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.openDrawer(Gravity.LEFT);
        } else {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
    }


    @Override
    protected void onPause() {
        // The map view follows the activity lifecycle, so its pause and resume are forwarded here.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Any zoomTask or redraw message still pending is removed, so neither runs after the
        // activity is gone.
        mapView.onDestroy();
        if (zoomHandler != null) {
            zoomHandler.removeCallbacksAndMessages(null);
        }
        if (pickerDialog != null) {
            // The picker is dismissed and the reference cleared, so a dialog shown by
            // onCarSignsLoaded does not outlive the activity.
            pickerDialog.dismiss();
            pickerDialog = null;
        }
        super.onDestroy();

    }

    // Re-applies the current zoom level so the map redraws the markers
    Handler zoomHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any exception from the map calls is printed and swallowed, so a failed redraw leaves
            // the map as it was.
            super.handleMessage(msg);
            try {
                // The same truncated zoom level is set again. For example 14.3 becomes 14, which
                // redraws the cluster markers at a whole level.
                int zoom = (int) baiduMap.getMapStatus().zoom;
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoom).build()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    private Runnable zoomTask = new Runnable() {
        @Override
        public void run() {
            // The message number is not read by the handler; any message triggers the redraw.
            zoomHandler.sendEmptyMessage(1);
        }
    };

    MapStatus mapStatus;

    BaiduMap baiduMap;
    private ClusterManager<CarMarkerItem> clusterManager;

    /**
     * Turns each car in the current locationList into a cluster item, hands the batch to the
     * cluster manager, and schedules a redraw one second later. Any exception is printed and the
     * remaining items are not added.
     */
    public void addClusterItems() {
        try {
            List<CarMarkerItem> clusterItems = new ArrayList<>();
            clusterItems.clear();
            for (int i = 0; i < locationList.size(); i++) {
                // The coordinates pass through String.valueOf before the emptiness check.
                if (!JsonUtils.isEmpty(String.valueOf(locationList.get(i).getLatitude())) && !JsonUtils.isEmpty(String.valueOf(locationList.get(i).getLongitude()))) {
                    if (!clusterItems.contains(new CarMarkerItem(locationList.get(i)))) {
                        clusterItems.add(new CarMarkerItem(locationList.get(i)));
                    }
                }
            }
            // Adds to the items the manager already holds; reloadCarData calls clearItems first,
            // so each load starts from an empty set.
            clusterManager.addItems(clusterItems);
            zoomHandler.postDelayed(zoomTask, 1000);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * A marker entry for one car: a fixed position and a text bubble whose color depends on the
     * car's sn and status.
     */
    public class CarMarkerItem implements ClusterItem {

        /**
         * Built once from the bean's latitude and longitude; the cluster manager reads it through
         * getPosition.
         */
        private final LatLng position;
        private String carNo;
        private CarLocationBean carLocation;
        private String sn;
        private String direction;
        private String carStatus;

        public CarMarkerItem(CarLocationBean carLocationBean) {
            position = new LatLng(carLocationBean.getLatitude(), carLocationBean.getLongitude());
            carNo = carLocationBean.getCarno();
            carStatus = carLocationBean.getCarStatus();
            carLocation = carLocationBean;
            direction = carLocationBean.getDirection();
            sn = carLocationBean.getSn();
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            // A new view is inflated on every call, and the label shows the car number.
            View view = LayoutInflater.from(OrganSearchMarkerActivity.this).inflate(R.layout.car_easy_carno_marker, null);
            TextView tvCarNo = view.findViewById(R.id.tv_car_no);
            tvCarNo.setText(carNo);
            // A car with an sn gets yellow for the STANDBY status and green for USE. Any other
            // status keeps the layout's own background, and a car with an empty sn is red.
            if (!JsonUtils.isEmpty(sn)) {
                if (!JsonUtils.isEmpty(carStatus) && carStatus.equals(getResources().getString(R.string.STANDBY))) {
                    tvCarNo.setBackgroundResource(R.drawable.bubble_yellow);
                } else if (!JsonUtils.isEmpty(carStatus) && carStatus.equals(getResources().getString(R.string.USE))) {
                    tvCarNo.setBackgroundResource(R.drawable.bubble_green);
                }
            } else {
                tvCarNo.setBackgroundResource(R.drawable.bubble_red);
            }


            // The inflated view is turned into a bitmap, so later text changes on it would not
            // reach the marker.
            return BitmapDescriptorFactory.fromView(view);
        }
    }

    @Override
    public void onRequestResult(Map<String, Object> result, Map<String, String> resultHeaders) {
        // Parses the user-info reply. Each of model's "user", "organ" and "area" entries is itself
        // a JSON string decoded to a map, and any exception along the way shows the system-error
        // toast.
        try {
            if (result != null) {
                String resultStr = (String) result.get("result");
                String message = (String) result.get("message");
                String data = (String) result.get("model");
                // Anything other than the exact result "success" is a failure. The server message
                // is shown unless it is empty or the literal text "null".
                if (JsonUtils.isEmpty(resultStr) || !"success".equals(resultStr)) {
                    if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                        CommonUtils.showToast(OrganSearchMarkerActivity.this, message);
                    } else {
                        CommonUtils.showToast(OrganSearchMarkerActivity.this, getString(R.string.system_error));
                    }
                    return;
                }
                Map<String, Object> model = JsonUtils.jsonToMap(data);
                String areaListJson = (String) model.get("areaList");
                Map<String, Object> userMap = JsonUtils.jsonToMap((String) model.get("user"));
                // userId must be set before reloadCarData below, because the car load sends it as
                // a parameter.
                userId = (String) userMap.get("id");
                Map<String, Object> organMap = JsonUtils.jsonToMap((String) model.get("organ"));
                organType = (String) organMap.get("organ_type");
                Map<String, Object> areaMap = JsonUtils.jsonToMap((String) model.get("area"));
                // userAreaId holds the user's area id taken from the reply.
                userAreaId = (String) areaMap.get("id");
                reloadCarData();
            } else {
                CommonUtils.showToast(OrganSearchMarkerActivity.this, getString(R.string.system_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast(OrganSearchMarkerActivity.this, getString(R.string.system_error));
        }
    }

    private String organType;

    /**
     * Resets the counters and markers, then requests the car positions with the current filters.
     * It is called from the user-info reply, the tab clicks, area picks and sign picks.
     */
    private void reloadCarData() {
        // Recenters on the launch point at zoom 10; a successful load with named cars later moves
        // to the first car at zoom 16.
        if (!JsonUtils.isEmpty(point)) {
            String strPoint[] = point.split(",");
            moveMapTo(Double.valueOf(strPoint[1]), Double.valueOf(strPoint[0]), 10);
        }
        locationList.clear();
        carStatusList.clear();
        idleCarList.clear();
        busyCarList.clear();
        otherCarList.clear();
        // The counters show 0 until the reply arrives, so a failed request leaves zeros on screen.
        noTaskText.setText(0 + "");
        haveTaskText.setText(0 + "");
        allCarText.setText(0 + "");
        allCarNumText.setText(0 + "");
        runningCarNumText.setText(0 + "");
        staticsCarNumText.setText(0 + "");
        expectionCarNumText.setText(0 + "");
        // Both guards matter because an early call can run before the map or the cluster manager
        // is in place.
        if (baiduMap != null) {
            baiduMap.hideInfoWindow();
        }
        if (clusterManager != null) {
            clusterManager.clearItems();
        }
        Map<String, Object> params = new HashMap<>();
        // userId comes from the user-info reply and is null if that reply has not arrived yet.
        params.put("userId", userId);
        params.put("type", type);
        params.put("organId", organId);
        params.put("carSign", carSign);
        params.put("sign", sign);

        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestResult(Map<String, Object> result, Map<String, String> resultHeaders) {
                if (result != null) {
                    try {
                        String resultCar = (String) result.get("result");
                        String messageCar = (String) result.get("message");
                        String data = (String) result.get("model");
                        // A reply that is not "success" is dropped without a toast; only an
                        // exception shows the system-error message.
                        if (!JsonUtils.isEmpty(resultCar) && "success".equals(resultCar)) {
                            Map<String, Object> model = JsonUtils.jsonToMap(data);
                            baiduMap.hideInfoWindow();
                            locationList.clear();
                            idleCarList.clear();
                            busyCarList.clear();
                            otherCarList.clear();
                            String noTaskCarSize = (String) model.get("noTaskCarSize");
                            String taskCarSize = (String) model.get("taskCarSize");
                            noTaskText.setText(noTaskCarSize);
                            haveTaskText.setText(taskCarSize);
                            // The two counts are parsed as integers and added before the string
                            // concatenation. For example "3" and "5" give "8", while a non-numeric
                            // count throws and shows the error toast.
                            allCarText.setText(Integer.valueOf(noTaskCarSize) + Integer.valueOf(taskCarSize) + "");
                            String carJson = (String) model.get("carList");
                            String carMoveJson = (String) model.get("position");

                            // Everything after this, including the carList parse and the counters,
                            // runs only when the position JSON is present. Without it, the
                            // counters keep the zeros set earlier.
                            if (!JsonUtils.isEmpty(carMoveJson)) {
                                TypeToken<List<CarLocationBean>> type = new TypeToken<List<CarLocationBean>>() {
                                };
                                // This replaces the list object instead of filling the cleared
                                // one, so addClusterItems must run after this assignment to see the new
                                // positions.
                                locationList = JsonUtils.fromJson(carMoveJson, type);
                                // Called right after the reassignment, so the markers are built
                                // from the newly parsed positions.
                                addClusterItems();
                                if (locationList.size() > 0) {
                                    // Cars are sorted only when the first entry has a car number.
                                    // Otherwise the idle and busy lists stay empty and the map is
                                    // not moved to a car.
                                    if (!JsonUtils.isEmpty(locationList.get(0).getCarno())) {
                                        for (int i = 0; i < locationList.size(); i++) {
                                            // Status values are compared with localized string
                                            // resources, so they must match the server's text
                                            // exactly.
                                            if (!JsonUtils.isEmpty(locationList.get(i).getStatus()) && locationList.get(i).getStatus().equals(getResources().getString(R.string.motionless))) {
                                                idleCarList.add(locationList.get(i));
                                            } else {
                                                if (!JsonUtils.isEmpty(locationList.get(i).getStatus()) && locationList.get(i).getStatus().equals(getResources().getString(R.string.holiday_travel_driver))) {
                                                    busyCarList.add(locationList.get(i));
                                                }
                                            }

                                        }
                                        // Centers on the first car in the reply at street-level
                                        // zoom 16.
                                        moveMapTo(locationList.get(0).getLatitude(), locationList.get(0).getLongitude(), 16);
                                    }

                                }

                                if (!JsonUtils.isEmpty(carJson)) {
                                    TypeToken<List<CarStatusListBean>> statusType = new TypeToken<List<CarStatusListBean>>() {
                                    };
                                    // When the carList JSON is empty, the list cleared at the
                                    // start of the reload stays empty.
                                    carStatusList = JsonUtils.fromJson(carJson, statusType);
                                }

                                // Drop cars already counted as idle or busy from the status list
                                if (carStatusList.size() > 0 && idleCarList.size() > 0) {
                                    for (int n = 0; n < carStatusList.size(); n++) {
                                        for (int j = 0; j < idleCarList.size(); j++) {
                                            if (!JsonUtils.isEmpty(idleCarList.get(j).getCarno()) && !JsonUtils.isEmpty(carStatusList.get(n).getCarNo()) && idleCarList.get(j).getCarno().equals(carStatusList.get(n).getCarNo())) {
                                                // After a removal the next entry shifts into slot n,
                                                // so n is decremented and the outer loop reads the
                                                // same slot again. The break stops comparing a
                                                // removed entry.
                                                carStatusList.remove(n);
                                                n--;
                                                break;
                                            }
                                        }

                                    }
                                }
                                if (carStatusList.size() > 0 && busyCarList.size() > 0) {
                                    for (int n = 0; n < carStatusList.size(); n++) {
                                        for (int j = 0; j < busyCarList.size(); j++) {
                                            if (!JsonUtils.isEmpty(busyCarList.get(j).getCarno()) && !JsonUtils.isEmpty(carStatusList.get(n).getCarNo()) && busyCarList.get(j).getCarno().equals(carStatusList.get(n).getCarNo())) {
                                                carStatusList.remove(n);
                                                n--;
                                                break;
                                            }
                                        }

                                    }
                                }
                                runningCarNumText.setText(busyCarList.size() + "");
                                staticsCarNumText.setText(idleCarList.size() + "");
                                expectionCarNumText.setText(carStatusList.size() + "");
                                // For example, a status list of A, B and C with A idle and C busy
                                // leaves B. That gives 1 running, 1 static, 1 exception and 3 in
                                // total.
                                int allCarNum = busyCarList.size() + idleCarList.size() + carStatusList.size();
                                allCarNumText.setText(allCarNum + "");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast(OrganSearchMarkerActivity.this, getString(R.string.system_error));
                    }
                }
            }
        });
        task.execute(ApiUrls.allCarPositionTimerUrl, params);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's index is used directly in areaList, which fills the adapter.
        AreaBean areaBean = areaList.get(position);
        if (areaBean != null) {
            addressText.setText(StringDisplayUtil.toDisplayText(areaBean.getName()));
            areaId = areaBean.getId();
            // Clears every check mark and then sets only the tapped row, so exactly one area stays
            // checked.
            for (int i = 0; i < areaList.size(); i++) {
                areaList.get(i).setCheck(false);
                if (i == position) {
                    areaList.get(i).setCheck(true);
                }
            }
            areaAdapter.notifyDataSetChanged();
            drawerLayout.closeDrawer(Gravity.LEFT);
            // The area point has the same "longitude,latitude" format as the launch point, so
            // index 1 is the latitude.
            String strPoint[] = areaBean.getPoint().split(",");
            moveMapTo(Double.valueOf(strPoint[1]), Double.valueOf(strPoint[0]), 10);
            // reloadCarData recenters on the launch point when one was given, so that point can
            // replace the area center just set.
            reloadCarData();
        }
    }

    private void queryCarPosition(String carNo, String sign) {
        // This local belongSource comes from shared preferences and hides the field filled from
        // the launch extra.
        String belongSource = CommonUtils.getSharedPreferences(this, "user_info_car").getString("belongSource", "");

        Map<String, Object> params = new HashMap<>();
        params.put("areaId", areaId);
        params.put("belongSource", belongSource);
        params.put("sign", sign);

        params.put("carNo", carNo);

        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestResult(Map<String, Object> result, Map<String, String> resultHeaders) {
                if (result != null) {
                    try {
                        String resultCar = (String) result.get("result");
                        String messageCar = (String) result.get("message");
                        String data = (String) result.get("model");

                        if (!JsonUtils.isEmpty(resultCar) && "success".equals(resultCar)) {
                            Map<String, Object> model = JsonUtils.jsonToMap(data);
                            // The reply's "position" entry is a JSON list; only its first entry is
                            // shown.
                            String resultJsonCar = (String) model.get("position");
                            TypeToken<List<CarPositionBean>> carType = new TypeToken<List<CarPositionBean>>() {
                            };
                            List<CarPositionBean> addressList = JsonUtils.fromJson(resultJsonCar, carType);
                            // An empty list shows the "havenotaddbus" message instead of an info
                            // window.
                            if (addressList.size() > 0) {
                                CarPositionBean carPositionBean = addressList.get(0);
                                showCarInfoWindow(carPositionBean);
                            } else {
                                showToast(getResources().getString(R.string.havenotaddbus));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast(OrganSearchMarkerActivity.this, getString(R.string.system_error));
                    }
                }
            }
        });
        task.execute(ApiUrls.singleCarPositionTimerUrl, params);
    }

    private void showCarInfoWindow(final CarPositionBean info) {

        if (info != null) {
            View infoWindow = buildCarInfoView(info);
            // Latitude and longitude are parsed from strings, so a non-numeric value throws into
            // the caller's catch. The -80 y offset lifts the window above the marker.
            InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoWindow), new LatLng(Double.valueOf(info.getLatitude()), Double.valueOf(info.getLongitude())), -80, new InfoWindow.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick() {
                    // Tapping the window hides it.
                    baiduMap.hideInfoWindow();
                }
            });

            baiduMap.showInfoWindow(mInfoWindow);
        }

    }

    private View buildCarInfoView(CarPositionBean carMsg) {
        // The view is inflated without a parent, only so it can be turned into a bitmap for the
        // info window.
        View v = LayoutInflater.from(this).inflate(R.layout.car_easy_car_location_view, null);
        TextView tvCarNo = v.findViewById(R.id.tv_car_no);
        tvCarNo.setText(StringDisplayUtil.toDisplayText(carMsg.getCarno()));
        TextView tvTime = v.findViewById(R.id.tv_time);
        // The time is formatted by DateUtils and then passed through StringDisplayUtil like the
        // other fields.
        tvTime.setText(StringDisplayUtil.toDisplayText(DateUtils.formatTime(carMsg.getTime())));
        TextView tvAddress = v.findViewById(R.id.tv_address);
        tvAddress.setText(StringDisplayUtil.toDisplayText((carMsg.getLocation())));
        TextView tvSpeed = v.findViewById(R.id.tv_speed);
        // "km/h" is appended after the display conversion, so it appears even when the speed is
        // missing.
        tvSpeed.setText(StringDisplayUtil.toDisplayText((carMsg.getSpeed())) + "km/h");
        TextView tvTrajectory = v.findViewById(R.id.tv_trajectory);
        ImageView ivCar = v.findViewById(R.id.iv_car);
        // The car image in this layout is always hidden.
        ivCar.setVisibility(View.GONE);
        tvTrajectory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return v;
    }


    @Override
    public void onCarSignsLoaded(final List<CarSignListBean> signList) {
        // A null or empty list shows the "no data" toast and opens no picker.
        if (signList == null || signList.size() == 0) {
            CommonUtils.showToast(OrganSearchMarkerActivity.this, getString(R.string.no_data_available));
            return;
        }
        signNames.clear();
        // Labels are kept in the same order as the signs, so dialog positions line up with both
        // lists.
        for (int i = 0; i < signList.size(); i++) {
            signNames.add(signList.get(i).getText());
        }

        pickerDialog = CommonUtils.showSelectDialog(OrganSearchMarkerActivity.this, new ListSelectDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String text = signNames.get(position);
                // An empty label means the "all" choice: the filter is cleared and the field shows
                // the allorder text.
                if (JsonUtils.isEmpty(text)) {
                    carSign = "";
                    natureText.setText(getResources().getString(R.string.allorder));

                } else {
                    natureText.setText(text);
                    // Finds the key by comparing labels. If two signs share a label, the last
                    // match wins.
                    for (int i = 0; i < signList.size(); i++) {
                        if (signList.get(i).getText().equals(text)) {
                            carSign = signList.get(i).getKey();
                        }
                    }
                }
                // Every selection reloads the cars with the new carSign.
                reloadCarData();
            }
        }, signNames);
        // The dialog's top button calls onTopClick, which clears the filter.
        pickerDialog.setOnTopClickListener(OrganSearchMarkerActivity.this);
    }


    @Override
    public void onTopClick(View v) {
        // Clears the sign filter, shows the allorder text and reloads all cars.
        carSign = "";
        natureText.setText(getResources().getString(R.string.allorder));
        reloadCarData();
    }

    @Override
    public void onMapLoaded() {
        // This status sets only zoom 10, with no target. It runs after the map finishes loading,
        // as registered in moveMapTo.
        mapStatus = new MapStatus.Builder().zoom(10).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
    }
}
