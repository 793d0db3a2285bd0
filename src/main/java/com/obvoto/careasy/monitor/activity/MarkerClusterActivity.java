/*
 * Shows the vehicles of a chosen area as clustered markers on a Baidu map. It also offers task and
 * sign filters, per-status counts, and an info window for a tapped car. Every change of area, tab
 * or sign goes through reloadData. That method recentres the map, asks CarStatusRequest for
 * counts, clears all gathered lists and markers, and rebinds GetCarLocationService. The service
 * then sends pages of locations to the listener set in onServiceConnected. That listener appends
 * them to the shared lists, adds markers, and unbinds once the page count is reached. A Handler
 * and Runnable pair reapplies the current whole-number zoom one second after each map move or
 * marker batch.
 */
package com.obvoto.careasy.monitor.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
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
import com.obvoto.careasy.baselib.base.clusterutil.bean.AreaBean;
import com.obvoto.careasy.baselib.base.clusterutil.clustering.Cluster;
import com.obvoto.careasy.baselib.base.clusterutil.clustering.ClusterItem;
import com.obvoto.careasy.baselib.base.clusterutil.clustering.ClusterManager;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ListSelectDialog;
import com.obvoto.careasy.monitor.R;
import com.obvoto.careasy.monitor.adapter.AreaAdapter;
import com.obvoto.careasy.monitor.request.CarSignRequest;
import com.obvoto.careasy.monitor.request.CarStatusRequest;
import com.obvoto.careasy.monitor.bean.CarLocationBean;
import com.obvoto.careasy.monitor.bean.CarPositionBean;
import com.obvoto.careasy.monitor.bean.CarSignListBean;
import com.obvoto.careasy.monitor.bean.CarStatusListBean;
import com.obvoto.careasy.monitor.service.GetCarLocationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for the service connection, clicks, drawer list, map load, HTTP
 * results, the sign dialog header and both request callbacks, so the fields below are shared by
 * all of these entry points.
 */
public class MarkerClusterActivity extends BaseActivity implements ServiceConnection, View.OnClickListener, AdapterView.OnItemClickListener, BaiduMap.OnMapLoadedCallback, HttpRequestTask2.RequestCallback, ListSelectDialog.OnTopClickListener, CarSignRequest.CarSignListener, CarStatusRequest.CarStatusListener {

    /**
     * Wraps one CarLocationBean as a cluster item and keeps the bean, so a marker tap can query
     * that car again by number and sign.
     */
    public class CarClusterItem implements ClusterItem {
        private final LatLng position;
        private String carNo, carStatus, direction, sn;
        private CarLocationBean carLocation;

        public CarClusterItem(CarLocationBean carLocationbean) {
            super();
            // The position is copied into a LatLng once, at construction; the marker does not
            // follow later changes to the bean's coordinates.
            position = new LatLng(carLocationbean.getLatitude(), carLocationbean.getLongitude());
            carNo = carLocationbean.getCarno();
            carStatus = carLocationbean.getCarStatus();
            carLocation = carLocationbean;
            direction = carLocationbean.getDirection();
            sn = carLocationbean.getSn();
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            // A new view is inflated and rendered to a bitmap on every call, so the marker's label
            // and colour come from the values stored in this item.
            View contentView = LayoutInflater.from(MarkerClusterActivity.this).inflate(R.layout.car_easy_carno_marker, null);
            TextView carnoView = (TextView) contentView.findViewById(R.id.tv_car_no);
            carnoView.setText(carNo);
            // Colour rule: an empty sn gives red whatever the status. With an sn, a status equal
            // to the STANDBY string gives yellow and one equal to the USE string gives green. Any
            // other status keeps the layout's own background.
            if (!JsonUtils.isEmpty(sn)) {
                if (!JsonUtils.isEmpty(carStatus) && carStatus.equals(getResources().getString(R.string.STANDBY))) {
                    carnoView.setBackgroundResource(R.drawable.bubble_yellow);
                } else if (!JsonUtils.isEmpty(carStatus ) && carStatus.equals(getResources().getString(R.string.USE))) {
                    carnoView.setBackgroundResource(R.drawable.bubble_green);
                }
            } else {
                carnoView.setBackgroundResource(R.drawable.bubble_red);
            }
            return BitmapDescriptorFactory.fromView(contentView);
        }
    }

    private DrawerLayout drawerLayout;
    private AreaAdapter areaAdapter;

    private TextView numAllView, numNoTaskView, numHaveTaskView, natureView, allCarNumView, runningCarNumView, expectionCarNumView, staticsCarNumView;

    private ImageView enlargeView, narrowView;
    BaiduMap baiduMap;
    MapView mapView;
    MapStatus mapStatus;
    private List<AreaBean> areaList;
    private ListView leftListView;
    private TextView allTextView, noTaskTextView, haveTaskTextView, cursorOneView, cursorTwoView, cursorView, addressView;
    private LinearLayout allCarLayout, noTaskLayout, haveTaskLayout, allCarNumLayout, runningCarLayout, expectionCarLayout, staticsCarLayout, inputSearchLayout;
    /**
     * taskFilter is "" for all cars, "noTask" or "task" for the three tabs. areaPoint is the
     * chosen area's "longitude,latitude" text that reloadData splits.
     */
    private String taskFilter = "", areaId = "", areaPoint = "", organType, userId, intentId, belongSource;
    /**
     * Collects every page the service has delivered since the last reloadData, which clears it.
     */
    private List<CarLocationBean> locationList = new ArrayList<>();
    /**
     * Status rows sent with each page, pruned in the service listener of any car already in
     * stoppedList or travelList.
     */
    private List<CarStatusListBean> statusList = new ArrayList<>();
    /**
     * Cars whose status equals the motionless string, kept without repeats and passed to
     * CarInfoActivity.
     */
    private List<CarLocationBean> stoppedList = new ArrayList<>();
    /**
     * Cars whose status equals the holiday_travel_driver string, kept without repeats and passed
     * to CarInfoActivity.
     */
    private List<CarLocationBean> travelList = new ArrayList<>();
    private ClusterManager<CarClusterItem> clusterManager;
    private ListSelectDialog dialog;
    /**
     * True from a successful bindService until stopLocationService unbinds, so unbinding happens
     * at most once per binding.
     */
    private boolean serviceBound;
    /**
     * Page index handed to startTracking; reset to 0 on every reload.
     */
    private int currentPage = 0;
    /**
     * Lets only the first usable page after a reload recentre the map at zoom 16.
     */
    private boolean firstLoad = true;
    private ArrayList<String> signNames = new ArrayList<>();
    /**
     * Key of the chosen sign, where "" means all signs; sent with both the status request and the
     * tracking start.
     */
    private String signKey = "";

    /**
     * Reads the user, organ type, area id, area list and belong_source from the launching intent.
     * Loading starts only if the list holds at least one area; otherwise nothing is requested and
     * the address view never opens the drawer.
     */
    private void initData() {
        // 用户id
        userId = getIntent().getStringExtra("useId");
        // 机构类型
        organType = getIntent().getStringExtra("organ_type");
        // 当前区域id
        intentId = getIntent().getStringExtra("id");
        // 用户的区域列表
        areaList =(List<AreaBean>) getIntent().getSerializableExtra("list");
        // 用车类型
        belongSource = getIntent().getStringExtra("belong_source");
        if (areaList != null && areaList.size() > 0) {
            areaAdapter = new AreaAdapter(this, areaList);
            leftListView.setAdapter(areaAdapter);
            AreaBean areaBean = areaList.get(0);
            addressView.setText(areaBean.getName());
            // Preselects the first area, matching the single checked flag that onItemClick keeps
            // afterwards.
            areaList.get(0).setCheck(true);
            //获取搜索区域Id
            areaId = areaBean.getId();
            //设置地图中心点
            areaPoint = areaBean.getPoint();
            // This runs before onCreate builds clusterManager, which is why reloadData null-checks
            // it and moveMap fetches the map itself.
            reloadData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monitor_activity_marker_cluster);
        initTitle();
        bindViews();
        // Order matters: views must be bound before initData fills the adapter and address text,
        // and initData's first reload happens before the cluster manager exists.
        initData();
        bindListeners();

        baiduMap = mapView.getMap();
        clusterManager = new ClusterManager<>(this, baiduMap);
        // The cluster manager receives map status changes and marker taps, so it can regroup
        // markers as the zoom changes and route taps to the two listeners below.
        baiduMap.setOnMapStatusChangeListener (clusterManager);
        baiduMap.setOnMarkerClickListener(clusterManager);

        clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<CarClusterItem>() {
            @Override
            public boolean onClusterClick(Cluster<CarClusterItem> cluster) {
                // Tapping a cluster recentres on it and zooms in one whole level; for example,
                // zoom 11.6 is truncated to 11 and set to 12.
                LatLng ll = cluster.getPosition();
                int zoom = (int) baiduMap.getMapStatus().zoom;
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(zoom + 1).build()));
                return false;
            }
        });

        clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<CarClusterItem>() {
            @Override
            public boolean onClusterItemClick(CarClusterItem clusterItem) {
                // Tapping a single car fetches its live position using the bean's number and sign.
                // The info window is then anchored at the bean's own coordinates.
                CarLocationBean carLocationBean = clusterItem.carLocation;
                loadCarPosition(carLocationBean.getCarno(), carLocationBean.getSign(), carLocationBean.getLatitude(), carLocationBean.getLongitude());
                return false;
            }
        });
    }

    //移动到屏幕中心
    private void moveMap(Double latitude, Double longitude, int zoom) {
        // Builds the target status, registers this activity for onMapLoaded, animates to the
        // target, then queues the runnable so the handler reapplies the zoom one second later.
        mapStatus = new MapStatus.Builder().target(new LatLng(latitude, longitude)).zoom(zoom).build();
        // Fetches the map itself, because reloadData can reach this method before onCreate assigns
        // baiduMap.
        baiduMap = mapView.getMap();
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        handler.postDelayed(runnable, 1000);
    }

    private void initTitle() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.supervision));
    }

    /**
     * Every listed view routes to the single onClick below, which branches on the view id.
     */
    private void bindListeners() {
        allCarLayout.setOnClickListener(this);
        noTaskLayout.setOnClickListener(this);
        haveTaskLayout.setOnClickListener(this);
        allCarNumLayout.setOnClickListener(this);
        leftListView.setOnItemClickListener(this);
        addressView.setOnClickListener(this);
        natureView.setOnClickListener(this);
        runningCarLayout.setOnClickListener(this);
        expectionCarLayout.setOnClickListener(this);
        staticsCarLayout.setOnClickListener(this);
        inputSearchLayout.setOnClickListener(this);

        enlargeView.setOnClickListener(this);
        narrowView.setOnClickListener(this);

    }

    private void bindViews() {
        mapView = findViewById(R.id.bmapView);
        allTextView = findViewById(R.id.tv_all);
        noTaskTextView = findViewById(R.id.tv_no_task);
        haveTaskTextView = findViewById(R.id.tv_have_task);


        allCarLayout = findViewById(R.id.ll_all_car);
        noTaskLayout = findViewById(R.id.ll_no_task);
        haveTaskLayout = findViewById(R.id.ll_have_task);

        cursorOneView = findViewById(R.id.cursor_one);
        cursorTwoView = findViewById(R.id.cursor_two);
        cursorView = findViewById(R.id.cursor);

        addressView = findViewById(R.id.tv_address);

        allCarNumLayout = findViewById(R.id.ll_all_car_num);
        runningCarLayout = findViewById(R.id.ll_running_car);
        expectionCarLayout = findViewById(R.id.ll_expection_car);
        staticsCarLayout = findViewById(R.id.ll_statics_car);
        leftListView = findViewById(R.id.lv_left);
        enlargeView = findViewById(R.id.iv_enlarge);
        narrowView = findViewById(R.id.iv_narrow);

        drawerLayout = findViewById(R.id.drawerLayout);

        inputSearchLayout = findViewById(R.id.ll_input_search);

        numAllView = findViewById(R.id.tv_num_all);
        numNoTaskView = findViewById(R.id.tv_num_no_task);
        numHaveTaskView = findViewById(R.id.tv_num_have_task);

        natureView = findViewById(R.id.tv_nature);

        allCarNumView = findViewById(R.id.tv_all_car_num);
        runningCarNumView = findViewById(R.id.tv_running_car_num);
        expectionCarNumView = findViewById(R.id.tv_expection_car_num);
        staticsCarNumView = findViewById(R.id.tv_statics_car_num);
    }

    @Override
    public void onClick(View v) {
        // The three tabs follow one pattern: highlight the chosen label and count, show its
        // cursor, set taskFilter and reload. Resetting currentPage afterwards repeats what
        // reloadData has already done.
        int id = v.getId();
        if (id == R.id.ll_all_car) {//全部
            taskFilter = "";
            allTextView.setTextColor(getResources().getColor(R.color.c12));
            numAllView.setTextColor(getResources().getColor(R.color.c12));
            numNoTaskView.setTextColor(getResources().getColor(R.color.C9));
            numHaveTaskView.setTextColor(getResources().getColor(R.color.C9));
            noTaskTextView.setTextColor(getResources().getColor(R.color.C9));
            haveTaskTextView.setTextColor(getResources().getColor(R.color.C9));

            cursorOneView.setVisibility(View.VISIBLE);
            cursorTwoView.setVisibility(View.INVISIBLE);
            cursorView.setVisibility(View.INVISIBLE);

            taskFilter = "";
            reloadData();
            currentPage = 0;

        } else if (id == R.id.ll_no_task) {//当前区域无任务
            allTextView.setTextColor(getResources().getColor(R.color.C9));
            numAllView.setTextColor(getResources().getColor(R.color.C9));
            noTaskTextView.setTextColor(getResources().getColor(R.color.c12));
            numNoTaskView.setTextColor(getResources().getColor(R.color.c12));
            haveTaskTextView.setTextColor(getResources().getColor(R.color.C9));
            numHaveTaskView.setTextColor(getResources().getColor(R.color.C9));

            cursorOneView.setVisibility(View.INVISIBLE);
            cursorTwoView.setVisibility(View.VISIBLE);
            cursorView.setVisibility(View.INVISIBLE);

            taskFilter = "noTask";
            reloadData();
            currentPage = 0;
        } else if (id == R.id.ll_have_task) {//当前区域有任务
            allTextView.setTextColor(getResources().getColor(R.color.C9));
            numAllView.setTextColor(getResources().getColor(R.color.C9));
            noTaskTextView.setTextColor(getResources().getColor(R.color.C9));
            numNoTaskView.setTextColor(getResources().getColor(R.color.C9));
            haveTaskTextView.setTextColor(getResources().getColor(R.color.c12));
            numHaveTaskView.setTextColor(getResources().getColor(R.color.c12));

            cursorOneView.setVisibility(View.INVISIBLE);
            cursorTwoView.setVisibility(View.INVISIBLE);
            cursorView.setVisibility(View.VISIBLE);

            taskFilter = "task";
            reloadData();

            currentPage = 0;
        } else if (id == R.id.ll_all_car_num) {//当前区域所有车辆列表
        } else if (id == R.id.ll_running_car) {//当前区域运行
            // The running, exception and static blocks open CarInfoActivity with index 0, 1 or 2.
            // All three pass the same lists gathered so far for the current area.
            CarInfoActivity.start(this, travelList, statusList, stoppedList, 0,areaId);
        } else if (id == R.id.ll_expection_car) {//当前区域异常
            CarInfoActivity.start(this, travelList, statusList, stoppedList, 1,areaId);
        } else if (id == R.id.ll_statics_car) {//当前区域静止
            CarInfoActivity.start(this, travelList, statusList, stoppedList, 2,areaId);
        } else if (id == R.id.iv_enlarge) {
            // Zoom steps start from the truncated zoom, so zooming in from 14.7 gives 15, not
            // 15.7.
            int zoom = (int) baiduMap.getMapStatus().zoom;
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoom + 1).build()));
        } else if (id == R.id.iv_narrow) {
            int zoom = (int) baiduMap.getMapStatus().zoom;
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoom - 1).build()));
        } else if (id == R.id.tv_address) {
            // The drawer toggles only when there are areas to pick from.
            if (areaList != null && areaList.size() > 0) {
                toggleDrawer();//选择区域
            }
        } else if (id == R.id.ll_input_search) {
            // Passes the current filters and area centre text to the search screen.
            InputSearchActivity.start(this, organType, areaId, taskFilter, areaPoint, belongSource);
        } else if (id == R.id.tv_nature) {
            //获取性质信息
            CarSignRequest signRequest = new CarSignRequest(this, areaId, belongSource);
            // The sign list comes back through onCarSignsLoaded, which builds the picker dialog.
            signRequest.load();
            signRequest.setListener(this);
        }
    }


    /**
     * 打开关闭左边抽屉
     */
    private void toggleDrawer() {
        // Opens the left drawer when it is closed and closes it when it is open.
        if (!drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.openDrawer(Gravity.LEFT);
        } else {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
    }


    @Override
    protected void onPause() {
        // Passes the pause to the MapView before the activity's own handling.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Passes the resume to the MapView before the activity's own handling.
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Teardown stops the location service, drops pending zoom messages and dismisses the sign
        // dialog, so none of them remain tied to the finished activity.
        mapView.onDestroy();
        stopLocationService();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    /**
     * Turns one page of beans into cluster items and appends them to the manager. Items from
     * earlier pages stay until reloadData clears them. Any exception is printed and that page's
     * markers are dropped.
     */
    public void addMarkers(List<CarLocationBean> positions) {
        try {
            List<CarClusterItem> carClusterItemList = new ArrayList<>();
            carClusterItemList.clear();
            for (int i = 0; i < positions.size(); i++) {
                // Each coordinate is checked through its string form before a marker item is
                // built.
                if (!JsonUtils.isEmpty(String.valueOf(positions.get(i).getLatitude())) && !JsonUtils.isEmpty(String.valueOf(positions.get(i).getLongitude()))) {
                    // Repeats within the page are skipped by the list's contains check, run
                    // against a newly built item.
                    if(!carClusterItemList.contains(new CarClusterItem(positions.get(i)))){
                        carClusterItemList.add(new CarClusterItem(positions.get(i)));
                    }
                }
            }

            clusterManager.addItems(carClusterItemList);
            // Schedules the same one-second zoom reapply that moveMap uses.
            handler.postDelayed(runnable, 1000);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onDataLoaded(Map<String, Object> result, Map<String, String> params) {
        try {
            if (result != null) {
                String status = (String) result.get("result");
                String message = (String) result.get("message");
                String model = (String) result.get("model");
                if (!JsonUtils.isEmpty(status) && "success".equals(status)) {//成功
                    Map<String, Object> map = JsonUtils.jsonToMap(model);
                    String areaListStr = (String) map.get("areaList");
                    String userStr = (String) map.get("user");
                    Map<String, Object> userMap = JsonUtils.jsonToMap(userStr);
                    userId = (String) userMap.get("id");
                    organType = (String) JsonUtils.jsonToMap((String) map.get("organ")).get("organ_type");
                    intentId = (String) JsonUtils.jsonToMap((String) map.get("area")).get("id");
                    areaList = JsonUtils.fromJson(areaListStr, new TypeToken<List<AreaBean>>() {
                    });
                } else { //请求失败
                    if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                        CommonUtils.showToast(MarkerClusterActivity.this, message);
                    } else {
                        CommonUtils.showToast(this, getString(R.string.system_error));
                    }
                }
            } else {
                CommonUtils.showToast(this, getString(R.string.system_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast(this, getString(R.string.system_error));
        }
    }

    /**
     * 车辆的所有状态统计情况
     */
    private void requestCarStatus() {
        // Counts come back through onStatusCounts. The request carries the current user, area,
        // organ type, sign key and task filter, with two empty strings in between.
        CarStatusRequest statusRequest = new CarStatusRequest(this, userId, areaId, "", "", organType, signKey, taskFilter);
        statusRequest.load();
        statusRequest.setListener(this);
    }

    //停止开启的服务
    private void stopLocationService() {
        // Unbinding only when bound avoids the exception unbindService throws for a connection
        // that is not registered. stopService runs either way.
        if (serviceBound) {//如果有服务绑定，就解绑
            unbindService(MarkerClusterActivity.this);
            serviceBound = false;
        }
        //停止定时服务的开启
        Intent serviceIntent = new Intent(MarkerClusterActivity.this, GetCarLocationService.class);
        stopService(serviceIntent);
    }

    private void reloadData() {
        // For example, "120.1,30.2" gives points[0] = 120.1, passed as longitude, and points[1] =
        // 30.2, passed as latitude. Text without a comma throws here.
        String[] points = areaPoint.split(",");
        moveMap(Double.valueOf(points[1]), Double.valueOf(points[0]), 10);
        // The old service is stopped before the lists are cleared and a new binding starts
        // tracking with the current filters.
        stopLocationService();
        requestCarStatus();
        // Resetting firstLoad lets the first page of the new load recentre at zoom 16.
        firstLoad = true;
        currentPage = 0;
        locationList.clear();
        statusList.clear();
        if (clusterManager != null) {
            clusterManager.clearItems();
        }
        stoppedList.clear();
        travelList.clear();
        // Sets all seven count views to "0" until onStatusCounts replaces them.
        noTaskTextView.setText("0");
        haveTaskTextView.setText("0");
        allTextView.setText("0");
        allCarNumView.setText("0");
        runningCarNumView.setText("0");
        staticsCarNumView.setText("0");
        expectionCarNumView.setText("0");

        if (baiduMap != null) {
            // Hides any open info window, since it belongs to the view being replaced.
            baiduMap.hideInfoWindow();
        }
        if (clusterManager != null) {
            clusterManager.clearItems();
        }
        //开启定时服务绑定
        serviceBound = bindService(new Intent(this, GetCarLocationService.class), this, BIND_AUTO_CREATE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AreaBean areaBean = areaList.get(position);
        if (areaBean != null) {
            addressView.setText(StringDisplayUtil.nullToEmpty(areaBean.getName()));
            //获取搜索区域Id
            areaId = areaBean.getId();
            for (int i = 0; i < areaList.size(); i++) {
                areaList.get(i).setCheck(false);
                if (i == position) {
                    areaList.get(i).setCheck(true);
                }
            }
            areaAdapter.notifyDataSetChanged();
            drawerLayout.closeDrawer(Gravity.LEFT);
            //获取设置地图中心点
            areaPoint = areaBean.getPoint();
            String[] points = areaPoint.split(",");
            moveMap(Double.valueOf(points[1]), Double.valueOf(points[0]), 10);
            reloadData();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        GetCarLocationService.LocalBinder localBinder = (GetCarLocationService.LocalBinder) service;
        if (localBinder != null) {
            // startTracking receives the filter fields as they stand at connection time. A later
            // filter change only takes effect through another reloadData.
            localBinder.startTracking(userId, organType, taskFilter, areaId, currentPage, signKey);
        }
        if (localBinder != null) {
            // The listener is installed after tracking has been started on the binder.
            localBinder.getService().setListener(new GetCarLocationService.LocationsListener() {
                @Override
                public void onLocationsUpdated(List<CarLocationBean> positions, String pages, String noTask, String life, String count, List<CarStatusListBean> list) {
                    // Each callback carries one page: its positions and status rows are appended,
                    // never replacing earlier pages.
                    locationList.addAll(positions);
                    statusList.addAll(list);
                    // Only the page's first position is checked before recentring and adding
                    // markers; addMarkers then checks each one.
                    if (positions.size() > 0) {
                        if (!JsonUtils.isEmpty(""+positions.get(0).getLatitude()) && !JsonUtils.isEmpty(""+positions.get(0).getLongitude())) {
                            if (firstLoad) {
                                moveMap(positions.get(0).getLatitude(), positions.get(0).getLongitude(), 16);
                                firstLoad = false;
                            }
                            addMarkers(positions);
                        }
                    }
                    // Once pages reaches count, the service is stopped and unbound. For example,
                    // pages "3" with count "3" ends tracking. Both must be numeric strings or
                    // Integer.valueOf throws.
                    if (Integer.valueOf(pages) >= Integer.valueOf(count)) {
                        stopLocationService();
                    }

                    // Sorting runs only when the page's first bean has a car number. A car with
                    // any other status goes into neither list.
                    if (positions.size() > 0 && !JsonUtils.isEmpty(positions.get(0).getCarno())) {
                        for (int j = 0; j < positions.size(); j++) {
                            if (!JsonUtils.isEmpty(positions.get(j).getStatus()) && positions.get(j).getStatus().equals(getResources().getString(R.string.motionless))) {
                                if (!stoppedList.contains(positions.get(j))) {
                                    stoppedList.add(positions.get(j));
                                }
                            } else if (!JsonUtils.isEmpty(positions.get(j).getStatus())&& positions.get(j).getStatus().equals(getResources().getString(R.string.holiday_travel_driver))) {
                                if (!travelList.contains(positions.get(j))) {
                                    travelList.add(positions.get(j));
                                }
                            }
                        }
                    }
                    // Removes from statusList every row whose car number matches a stopped car.
                    // After a removal, k is stepped back so the row that shifted into slot k is
                    // checked too. For example, removing index 2 from [A,B,C,D] moves D to index
                    // 2, and k-- followed by k++ checks it.
                    if (statusList.size() > 0 && stoppedList.size() > 0) {
                        for (int k = 0; k < statusList.size(); k++) {
                            for (int q = 0; q < stoppedList.size(); q++) {
                                if (!JsonUtils.isEmpty(stoppedList.get(q).getCarno()) && !JsonUtils.isEmpty(statusList.get(k).getCarNo())) {
                                    if (stoppedList.get(q).getCarno().equals(statusList.get(k).getCarNo())) {
                                        statusList.remove(k);
                                        // 移除后重新检查当前位置
                                        k--;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // The same pruning for travelling cars. Afterwards statusList keeps rows whose
                    // number matches neither list, plus rows with an empty number.
                    if (statusList.size() > 0 && travelList.size() > 0) {
                        for (int k = 0; k < statusList.size(); k++) {
                            for (int q = 0; q < travelList.size(); q++) {
                                if (!JsonUtils.isEmpty(travelList.get(q).getCarno()) && !JsonUtils.isEmpty(statusList.get(k).getCarNo())) {
                                    if (travelList.get(q).getCarno().equals(statusList.get(k).getCarNo())) {
                                        statusList.remove(k);
                                        // 移除后重新检查当前位置
                                        k--;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * Reapplies the current zoom truncated to a whole level, with no target, so the centre is
     * unchanged; for example, 15.4 becomes 15. Exceptions are printed and ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                int zoom = (int) baiduMap.getMapStatus().zoom;
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoom).build()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handleMessage does not read the message code; it only serves to trigger the zoom
            // reapply.
            handler.sendEmptyMessage(1);
        }
    };

    /**
     * 根据车牌号获取车辆实时位置
     *
     * @param carNo 车牌号
     */
    private void loadCarPosition(String carNo, String sign, Double latitude, Double longitude) {
        // This belongSource comes from the "user_info_car" preferences and hides the field taken
        // from the intent.
        String belongSource = CommonUtils.getPreferences(this, "user_info_car").getString("belongSource", "");
        Map<String, String> params = new HashMap<>();
        params.put("areaId", areaId);
        params.put("belongSource", belongSource);
        params.put("sign", sign);
        params.put("carNo", carNo);

        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        // The callback is set before execute, so the response goes to this anonymous handler and
        // not to the activity's own onDataLoaded.
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onDataLoaded(Map<String, Object> result2, Map<String, String> params) {
                try {
                    if (result2 != null) {
                        String status2 = (String) result2.get("result");
                        String message2 = (String) result2.get("message");
                        String model2 = (String) result2.get("model");
                        // A null result and any status other than "success" are ignored silently.
                        // Only an exception while parsing shows the error toast.
                        if (!JsonUtils.isEmpty(status2)) {
                            if ("success".equals(status2))//成功
                            {
                                Map<String, Object> modelMap = JsonUtils.jsonToMap(model2);
                                String positionListStr = (String) modelMap.get("position");
                                List<CarPositionBean> carPositionList = JsonUtils.fromJson(positionListStr, new TypeToken<List<CarPositionBean>>() {
                                });
                                if (carPositionList != null && carPositionList.size() > 0) {
                                    // Only the first position entry is shown, and it is placed at
                                    // the coordinates the tapped marker had, not at a position
                                    // from the response.
                                    CarPositionBean carPositionBean = carPositionList.get(0);
                                    showCarInfoWindow(carPositionBean, latitude, longitude);
                                } else {
                                    showToast(getResources().getString(R.string.havenotaddbus));
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(MarkerClusterActivity.this, getString(R.string.system_error));
                }
            }
        });
        task.execute(ApiUrls.singleCarPositionTimerUrl, params);
    }

    private void showCarInfoWindow(CarPositionBean bean, Double latitude, Double longitude) {
        if (null != bean) {
            //弹窗信息界面
            View contentView = createInfoView(bean);
            //创建位置
            LatLng ll = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
            // The window is drawn from the inflated view, offset by -80 on the y axis from the
            // anchor. Tapping it hides it again.
            InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(contentView), ll, -80, new InfoWindow.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick() {
                    baiduMap.hideInfoWindow();
                }
            });
            baiduMap.showInfoWindow(infoWindow);
        }
    }

    /**
     * 创建车辆的信息弹窗
     *
     * @param mPositionBean 车辆位置信息
     * @return 创建的视图
     */
    private View createInfoView(CarPositionBean mPositionBean) {
        //获取视图信息bean
        View inflate = LayoutInflater.from(MarkerClusterActivity.this).inflate(R.layout.car_easy_car_location_view, null);
        //车牌号view
        TextView numberView = (TextView) inflate.findViewById(R.id.tv_car_no);
        // Each field goes through nullToEmpty, so missing values show blank. The speed always gets
        // a "km/h" suffix, even when blank.
        numberView.setText(StringDisplayUtil.nullToEmpty(mPositionBean.getCarno()));
        //时间
        TextView timeView = (TextView) inflate.findViewById(R.id.tv_time);
        timeView.setText(StringDisplayUtil.nullToEmpty(DateUtils.formatTime(mPositionBean.getTime())));
        //地址
        TextView addressView = (TextView) inflate.findViewById(R.id.tv_address);
        addressView.setText(StringDisplayUtil.nullToEmpty(mPositionBean.getLocation()));
        //速度
        TextView speedView = (TextView) inflate.findViewById(R.id.tv_speed);
        speedView.setText(StringDisplayUtil.nullToEmpty(mPositionBean.getSpeed()) + "km/h");

        TextView trajectoryView = (TextView) inflate.findViewById(R.id.tv_trajectory);
        ImageView mCarImageView = (ImageView) inflate.findViewById(R.id.iv_car);
        // The car image is hidden, and the trajectory text has a listener that does nothing.
        mCarImageView.setVisibility(View.GONE);
        //轨迹按钮暂无操作
        trajectoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return inflate;
    }

    @Override
    public void onCarSignsLoaded(List<CarSignListBean> signs) {
        // Builds the names in sign order, so a dialog position maps back to a text. An empty or
        // null list shows the no-data toast instead of a dialog.
        if (signs != null && signs.size() != 0) {
            signNames.clear();
            for (int i = 0; i < signs.size(); i++) {
                signNames.add(signs.get(i).getText());
            }
            dialog = CommonUtils.showSelectDialog(this, new ListSelectDialog.OnItemSelectListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String signName = signNames.get(position);
                    // An empty name means all signs. Otherwise the key is looked up by text, and
                    // if texts repeat, the last match wins because the loop does not stop.
                    if (JsonUtils.isEmpty(signName)) {
                        signKey = "";
                        natureView.setText(getResources().getString(R.string.allorder));
                    } else {
                        natureView.setText(signName);
                        for (int i = 0; i < signs.size(); i++) {
                            if (signs.get(i).getText().equals(signName)) {
                                signKey = signs.get(i).getKey();
                            }
                        }
                    }
                    // Any pick, including the all-signs case, reloads with the new key.
                    reloadData();
                }
            }, signNames);
            dialog.setOnTopClickListener(this);
        } else {
            CommonUtils.showToast(this, getString(R.string.no_data_available));
        }
    }

    @Override
    public void onStatusCounts(String allCount, String noTaskCount, String haveTaskCount, String staticsCount, String runningCount, String expectionCount) {
        noTaskTextView.setText(noTaskCount);
        haveTaskTextView.setText(haveTaskCount);
        // The all-car count is the sum of the three status counts; for example, running "4",
        // static "6" and exception "1" show 11. allTextView shows the server's allCount instead.
        // Any non-numeric count throws.
        int sum = Integer.valueOf(runningCount) + Integer.valueOf(staticsCount) + Integer.valueOf(expectionCount);
        allTextView.setText(allCount);
        allCarNumView.setText("" + sum);
        runningCarNumView.setText(runningCount);
        staticsCarNumView.setText(staticsCount);
        expectionCarNumView.setText(expectionCount);
    }

    @Override
    public void onTopClick(View view) {
        // The dialog's top entry clears the sign filter and reloads.
        signKey = "";
        natureView.setText(getResources().getString(R.string.allorder));
        reloadData();
    }

    @Override
    public void onMapLoaded() {
        // Animates to zoom 15 while keeping the current centre. Because moveMap registers this
        // callback, the zoom set there can be replaced by 15 when the map finishes loading.
        mapStatus = new MapStatus.Builder().zoom(15).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
    }
}
