/*
 * Shows courtyards on a Baidu map as clustered markers and opens a bottom dialog with a
 * courtyard's details when one is tapped. Each call to loadYards clears the markers, sends the
 * search keyword and filter flags to the list endpoint, and in its callback passes the courtyard
 * JSON to parseYards, which re-adds markers and moves the map to the first courtyard. The same
 * response fills warningList with three counters that the warning icon shows in a SelectDialog.
 * Tapping a cluster zooms in one level, and tapping a single courtyard requests its detail and
 * builds the dialog. The MapView lifecycle and a LocationClient are tied to the activity's
 * lifecycle.
 */
package com.obvoto.careasy.gongfang.activities;

import com.obvoto.careasy.baselib.config.ServerConfig;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.clusterutil.clustering.Cluster;
import com.obvoto.careasy.baselib.base.clusterutil.clustering.ClusterItem;
import com.obvoto.careasy.baselib.base.clusterutil.clustering.ClusterManager;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.activities.account.v2.YardDetailActivity;
import com.obvoto.careasy.gongfang.beans.CourtYardListBean;
import com.obvoto.careasy.gongfang.beans.WarningAndNumBean;
import com.obvoto.careasy.gongfang.view.SelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onMapLoaded is only registered as a map callback inside moveMapTo. onMarkerClick is installed as
 * the marker listener at the end of initMap.
 */
public class GongFangMapHouseActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMapLoadedCallback, BaiduMap.OnMarkerClickListener {

    private MapView mapView;
    /**
     * Created in initMap, so it is null until then; loadYards checks for null before clearing it.
     */
    private ClusterManager<MapHouseItem> clusterManager;
    private BaiduMap baiduMap;

    /**
     * Holds the trimmed query text that loadYards sends as courtyardName. A literal "null" is
     * turned into the empty string.
     */
    private String keyword;
    private LocationClient locationClient;
    private TextView freeWorkButton;
    private TextView freeWorkOfficeButton;
    private ImageView warnIcon;
    private AutoCompleteTextView queryEdit;
    /**
     * 是否显示闲置的院落
     */
    private boolean useStatusFilter = false;
    /**
     * 是否显示本单位的院落
     */
    private boolean centralOfficeFilter = false;
    /**
     * After each successful list response it holds only that response's courtyards, in server
     * order. Index 0 decides where the map moves.
     */
    private List<CourtYardListBean> yardList = new ArrayList<>();

    /**
     * Rebuilt as exactly three entries from each response that carries a non-empty warningList.
     * Otherwise the previous entries stay.
     */
    private List<WarningAndNumBean> warningList = new ArrayList<>();

    /**
     * When one of these is true, loadYards adds its key (hasExcessiveOrgan, hasExcessiveRoom,
     * idleWarning) with "YES". When false the key is omitted entirely, unlike centralOffice and
     * useStatus, which are always sent.
     */
    private boolean excessiveOrganFlag = false;
    private boolean excessiveRoomFlag = false;
    private boolean idleWarningFlag= false;

    /**
     * The order matters. Views must be bound before the listeners in setListeners use them. initMap
     * must create clusterManager and baiduMap before parseYards uses them, which happens when the
     * loadYards response arrives.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_map_house_activity);
        initTitleBar();
        initViews();
        setListeners();
        startLocation();
        initMap();
        loadYards();
    }

    private void setListeners() {
        // Only afterTextChanged does anything. It reloads whenever the box becomes empty, so
        // clearing the search brings back the unfiltered list without pressing the search key.
        queryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For example, deleting the last character of "abc" leaves "", which sets keyword
                // to "" and reloads. Typing the four letters of null gives the same result.
                if(TextUtils.isEmpty(editable.toString()) || "null".equals(editable.toString())){
                    keyword = "";
                    loadYards();
                }
            }
        });

        // loadYards reads the query text itself, so nothing is passed here. Returning true
        // consumes only the search action; other editor actions fall through to default handling.
        queryEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    loadYards();
                    return true;
                }
                return false;
            }
        });

        CommonUtils.initEditText(this, queryEdit);

        warnIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWarningList();
            }
        });

        // Flips useStatusFilter, mirrors it in the button's activated state, and reloads, so each
        // tap turns the idle filter on or off.
        freeWorkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two if blocks together negate the flag and then call setActivated with the
                // new value.
                if(useStatusFilter){
                    useStatusFilter = false;
                } else {
                    useStatusFilter = true;
                }
                if(useStatusFilter){
                    freeWorkButton.setActivated(true);
                } else {
                    freeWorkButton.setActivated(false);
                }
                loadYards();
            }
        });

        // Same toggle pattern for centralOfficeFilter, which loadYards sends as centralOffice.
        freeWorkOfficeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(centralOfficeFilter){
                    centralOfficeFilter = false;
                } else {
                    centralOfficeFilter = true;
                }
                if(centralOfficeFilter){
                    freeWorkOfficeButton.setActivated(true);
                } else {
                    freeWorkOfficeButton.setActivated(false);
                }
                loadYards();
            }
        });

    }

    private void initMap() {
        baiduMap = mapView.getMap();

        // The cluster manager receives map status changes so it can regroup markers when the map
        // is zoomed or panned.
        clusterManager = new ClusterManager<MapHouseItem>(this, baiduMap);
        baiduMap.setOnMapStatusChangeListener(clusterManager);
        baiduMap.setOnMarkerClickListener(clusterManager);

        clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MapHouseItem>() {
            @Override
            public boolean onClusterClick(Cluster<MapHouseItem> cluster) {
                // The current zoom is truncated before adding one and the map recentres on the
                // cluster. For example, zoom 11.6 becomes 12.
                LatLng position = cluster.getPosition();
                int beforeZoom = (int) baiduMap.getMapStatus().zoom;
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(position).zoom((float)(beforeZoom+1)).build()));
                return false;
            }
        });
        clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MapHouseItem>() {
            @Override
            public boolean onClusterItemClick(MapHouseItem houseItem) {
                // Only the courtyard id is used; the detail dialog is built from a fresh server
                // response, not from the list bean.
                CourtYardListBean yard = houseItem.yard;
                loadYardDetail(yard.getCourtyardId());
                return false;
            }
        });

        // This replaces the cluster manager as the marker click listener set above, so from here
        // on marker taps go to onMarkerClick in this activity, which passes them to the cluster manager.
        baiduMap.setOnMarkerClickListener(this);
    }

    private void loadYardDetail(String yardId) {
        // The request carries the courtyard id plus isNeedInterceptUrl=YES. It uses request type
        // 0, the same type loadYards uses.
        Map<String, String> param = new HashMap<String, String>(2);
        param.put("courtyardId", yardId);
        param.put("isNeedInterceptUrl", "YES");
        HttpRequestTask task = new HttpRequestTask(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> response) {
                try{
                    String result = (String) response.get("result");
                    // A missing result counts as success; only a non-null value other than
                    // "success" shows the server message. If message is absent, toString throws,
                    // and the catch shows the system error toast instead.
                    if(result != null && !"success".equals(result)){
                        showToast(response.get("message").toString());
                        return;
                    }
                    // data arrives as a JSON string and is parsed into a map. If parsing yields
                    // null, no dialog is shown.
                    String dataJson = (String) response.get("data");
                    Map<String, Object> data = JsonUtils.parseToMap(dataJson);
                    if(data != null){
                        showYardDialog(data);
                    }
                } catch (Exception e){
                    // Any failure while reading the response, including a wrong cast in
                    // showYardDialog, ends here as a generic toast.
                    showToast(getString(R.string.system_error));
                }
            }
        });
        task.execute(GongFangApi.mapCourtyardDetailUrl, param);
    }

    @Override
    protected void onPause() {
        // Forwards the lifecycle to the MapView, which Baidu's MapView expects for pausing and
        // resuming map rendering.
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
        // The listener is unregistered and the client stopped before the map is destroyed, so no
        // location callbacks arrive after onDestroy.
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Builds one MapHouseItem per courtyard whose latitude and longitude are non-empty. All items
     * are added in a single addItems call after the loop. If any coordinate fails Double.valueOf,
     * the exception is caught and none of this call's items are added.
     */
    public void addYardMarkers(List<CourtYardListBean> yards) {
        try {
            List<MapHouseItem> items = new ArrayList<>();
            items.clear();
            for (int i = 0; i < yards.size(); i++) {
                // 只添加有经纬度的院落
                if(!JsonUtils.isNullOrEmpty(String.valueOf(yards.get(i).getLatitude())) && !JsonUtils.isNullOrEmpty(String.valueOf(yards.get(i).getLongitude())) &&
                        !items.contains(new MapHouseItem(yards.get(i)))){
                    items.add(new MapHouseItem(yards.get(i)));
                }
            }
            clusterManager.addItems(items);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The last status built by moveMapTo or onMapLoaded. Each of them overwrites it.
     */
    MapStatus mapStatus;

    /**
     * Does nothing unless both strings are non-empty. A non-numeric value throws
     * NumberFormatException to the caller. For example, moveMapTo("39.9","116.4",12) animates to
     * that point at zoom 12, and one second later the handler raises the zoom to 13.
     */
    private void moveMapTo(String latitude, String longitude, int zoom) {
        if(!JsonUtils.isEmpty(latitude) && !JsonUtils.isEmpty(longitude)) {
            double yLat = Double.valueOf(latitude);
            double yLng = Double.valueOf(longitude);

            mapStatus = new MapStatus.Builder()
                    .target(new LatLng(yLat, yLng))
                    .zoom(zoom)
                    .build();
            baiduMap = mapView.getMap();

            // Registering here means onMapLoaded, which resets the zoom to 12, can run after this
            // move if the map finishes loading later.
            baiduMap.setOnMapLoadedCallback(this);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
            zoomHandler.postDelayed(zoomInRunnable, 1000);
        }

    }
    /**
     * Posted by moveMapTo with a 1000 ms delay. It only sends message 1, and the handler does not
     * check the message's what.
     */
    private Runnable zoomInRunnable = new Runnable() {
        @Override
        public void run() {
            zoomHandler.sendEmptyMessage(1);
        }
    };
    /**
     * Created with the no-argument constructor during activity construction, so it runs messages
     * on the main thread's looper, where map calls are made.
     */
    Handler zoomHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try{
                // Truncates then adds one, for example 12.4 becomes 13. Exceptions, such as a null
                // map, are only printed.
                int beforeZoom = (int) baiduMap.getMapStatus().zoom;
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                        .zoom((float)(beforeZoom+1)).build()));
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Adapts one courtyard to the cluster library. It is an inner class so it can inflate the
     * marker layout through the activity.
     */
    public class MapHouseItem implements ClusterItem {

        private LatLng position;
        private String yardName;
        private CourtYardListBean yard;

        public MapHouseItem(CourtYardListBean yard){
            // Coordinates are parsed once here; the position never changes afterwards.
            position = new LatLng(Double.valueOf(yard.getLatitude()), Double.valueOf(yard.getLongitude()));
            this.yard = yard;
            yardName = yard.getCourtyardName();
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            // Inflates a new view on every call, shows the courtyard name through
            // StringDisplayUtil, and turns the view into a marker bitmap.
            View view = LayoutInflater.from(GongFangMapHouseActivity.this).inflate(R.layout.gongfang_house_site_mappop, null);
            TextView textView = (TextView) view.findViewById(R.id.house_name);
            textView.setText(StringDisplayUtil.toDisplayText(yardName));

            return BitmapDescriptorFactory.fromView(view);
        }
    }

    /**
     * Receives fixes from locationClient at the 5000 ms interval set in startLocation.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null &&
                    (bdLocation.getLocType() == 161 || bdLocation.getLocType() == 66)) {
                LatLng currentLoc = new LatLng(bdLocation.getLatitude(),
                        bdLocation.getLongitude());
            }
        }
    };

    private void startLocation() {
        // The client is kept in a field so onDestroy can unregister the listener and stop it.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll is Baidu's latitude and longitude coordinate type, the form the map's LatLng
        // values use.
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        // Sets the title to the map search string and hides the right-hand title view.
        helper.bindTitleBar(this, getResources().getString(R.string.find_house_on_map));
        helper.getRightTitleView().setVisibility(View.GONE);
    }

    private void initViews() {
        // These lookups must run before setListeners and initMap, which use these fields.
        mapView = (MapView) findViewById(R.id.mapView);
        freeWorkButton = (TextView) findViewById(R.id.rb_free_work);
        freeWorkOfficeButton = (TextView) findViewById(R.id.rb_free_work_office);
        queryEdit = (AutoCompleteTextView) findViewById(R.id.query);
        warnIcon = (ImageView) findViewById(R.id.iv_warn);
    }

    /**
     * Shows a toast instead of a dialog when no warning counts have been loaded yet. Item
     * selection does nothing and all buttons are hidden, so the dialog is read-only.
     */
    private void showWarningList() {
        if(warningList == null || warningList.size() == 0){
            CommonUtils.showToast(this, getString(R.string.no_data_available));
            return;
        }
        // Kept in warningPopup so the next loadYards can dismiss it.
        warningPopup = showWarningPopup(this, new SelectDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }
        },warningList);
        warningPopup.hideAllButton();
    }

    /**
     * Markers, yardList and the warning popup are cleared before the network check. When offline,
     * the map is left empty and no request is sent.
     */
    private void loadYards() {
        if (clusterManager != null) {
            clusterManager.clearItems();
        }
        yardList.clear();
        if(warningPopup != null){
            warningPopup.dismiss();
        }
        boolean networkAvailable = NetworkUtil2.isNetworkAvailable(this);
        // The keyword is re-read from the box on every call, so the toggle buttons also search
        // with whatever text is currently typed.
        keyword = queryEdit.getText().toString().trim();
        if ("null".equals(keyword)) {
            keyword = "";
        }
        if (networkAvailable) {
            Map<String, String> param = new HashMap<String, String>(7);
            param.put("courtyardName", keyword);
            // centralOffice and useStatus are always present, with "YES" when the filter is on and
            // "" when it is off.
            if (centralOfficeFilter) {
                param.put("centralOffice", "YES");
            } else {
                param.put("centralOffice", "");
            }
            if (useStatusFilter) {
                param.put("useStatus", "YES");
            } else {
                param.put("useStatus", "");
            }
            if(excessiveOrganFlag) {
                param.put("hasExcessiveOrgan", "YES");
            }
            if(excessiveRoomFlag) {
                param.put("hasExcessiveRoom", "YES");
            }
            if(idleWarningFlag) {
                param.put("idleWarning", "YES");
            }
            param.put("isNeedInterceptUrl", "YES");
            HttpRequestTask task = new HttpRequestTask(this, null);
            task.setRequestType(0);
            task.setCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> response) {
                    try {
                        String result = (String) response.get("result");
                        // Same result handling as loadYardDetail: a null result is treated as
                        // success.
                        if (result != null && !"success".equals(result)) {
                            showToast(response.get("message").toString());
                            return;
                        }
                        String dataJson = (String) response.get("data");
                        Map<String, Object> data = JsonUtils.parseToMap(dataJson);
                        if (data != null) {
                            // The server nests courtyardList and warningList as JSON strings
                            // inside data; each is cast to String and parsed separately.
                            String yardsJson = (String) data.get("courtyardList");
                            String warningListStr = (String) data.get("warningList");

                            final TypeToken<List<CourtYardListBean>> token = new TypeToken<List<CourtYardListBean>>() {
                            };
                            // Runs before the warning parsing, so if it throws, warningList keeps
                            // its previous entries and the system error toast appears.
                            parseYards(yardsJson, token);
                            if(!JsonUtils.isNullOrEmpty(warningListStr)){
                                // Cleared only when a warning string is present. If that string
                                // then parses to null, the list stays empty and the icon shows the
                                // no-data toast.
                                warningList.clear();
                                Map<String, Object> warningMap = JsonUtils.parseToMap(warningListStr);
                                if(warningMap != null) {
                                    String warningOrganNum = (String) warningMap.get("warningOrganNum");
                                    String warningRoomNum = (String) warningMap.get("warningRoomNum");
                                    String warningIdleRoomNum = (String) warningMap.get("warningIdleRoomNum");
                                    // Three fixed entries in order: organ overrun, office overrun
                                    // and idle warning. A missing count key gives a null value
                                    // rather than dropping the entry.
                                    WarningAndNumBean bean1 = new WarningAndNumBean();
                                    bean1.setKey("单位超标预警");
                                    bean1.setValue(warningOrganNum);
                                    WarningAndNumBean bean2 = new WarningAndNumBean();
                                    bean2.setKey("办公室超标预警");
                                    bean2.setValue(warningRoomNum);
                                    WarningAndNumBean bean3 = new WarningAndNumBean();
                                    bean3.setKey("闲置预警");
                                    bean3.setValue(warningIdleRoomNum);
                                    warningList.add(bean1);
                                    warningList.add(bean2);
                                    warningList.add(bean3);
                                }
                            }

                        }
                    } catch (Exception e) {
                        showToast(getString(R.string.system_error));
                    }
                }
            });
            task.execute(GongFangApi.MAP_COURTYARD_LIST_URL, param);
        }
    }

    /**
     * Null until the warning icon is first used.
     */
    private SelectDialog warningPopup;


    /**
     * yardList and the markers are cleared here before addAll, so afterwards they hold only this
     * response's yards. If JsonUtils.fromJson returns null, addAll throws, and the caller's catch
     * shows the system error toast.
     */
    private void parseYards(String result, TypeToken<List<CourtYardListBean>> token) {
        List<CourtYardListBean> newData = JsonUtils.fromJson(result, token);
        clusterManager.clearItems();
        yardList.clear();
        yardList.addAll(newData);
        addYardMarkers(yardList);
        if (yardList != null && yardList.size() > 0) {
            CourtYardListBean bean = yardList.get(0);
            moveMapTo(bean.getLatitude(), bean.getLongitude(), 12);
        }else {
            // 没有院落时缩小一级
            int beforeZoom = (int) baiduMap.getMapStatus().zoom;
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                    .zoom((float)(beforeZoom-1)).build()));
        }
    }

    /**
     * Every value is cast to String, so a non-string field throws ClassCastException, which
     * loadYardDetail's catch turns into the system error toast.
     */
    private void showYardDialog(Map<String, Object> data) {
        if(data == null){
            return;
        }
        // 创建对话框
        View newsView = View.inflate(this, R.layout.gongfang_map_bottom_dialog, null);

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(newsView);
        String landname = (String) data.get("courtyardName");
        TextView landnameText = (TextView) newsView.findViewById(R.id.landname_text);
        landnameText.setText(StringDisplayUtil.toDisplayText(landname));

        String imgUrl = (String) data.get("imgUrl");
        ImageView imageView = (ImageView) newsView.findViewById(R.id.iv_house);

        // The same drawable is used as placeholder and error image, so a missing or failing imgUrl
        // still shows a picture.
        Glide.with(this).load(imgUrl).error(R.drawable.gongfang_mapdetail).placeholder(R.drawable.gongfang_mapdetail).into(imageView);

        String floorNum = (String) data.get("floorNum");
        TextView buildingText = (TextView) newsView.findViewById(R.id.number_of_buildings);
        // Each label is the display text of the value followed by a unit string, for example
        // floorNum "3" followed by the buildings suffix.
        buildingText.setText(StringDisplayUtil.toDisplayText(floorNum) + getResources().getString(R.string.Building));

        String roomBuildAreaSum = (String) data.get("roomBuildAreaSum");
        TextView useText = (TextView) newsView.findViewById(R.id.total_unused_area);
        useText.setText(StringDisplayUtil.toDisplayText(roomBuildAreaSum) + getResources().getString(R.string.square_metre));

        String floorBuildAreaSum = (String) data.get("floorBuildAreaSum");
        TextView sumText = (TextView) newsView.findViewById(R.id.gross_floor_area);
        sumText.setText(StringDisplayUtil.toDisplayText(floorBuildAreaSum) + getResources().getString(R.string.square_metre));

        // Declared final so the button listeners below can capture them.
        final String threeUrl = (String) data.get("threeUrl");
        final String viewUrl = (String) data.get("viewUrl");
        final String yardId = (String) data.get("courtyardId");

        MiddleButton detailButton = (MiddleButton) newsView.findViewById(R.id.go_detail);
        detailButton.setSituation(4);
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no courtyard id the detail button does nothing.
                if(JsonUtils.isEmpty(yardId)){
                    return;
                }
                YardDetailActivity.start(GongFangMapHouseActivity.this, yardId);
            }
        });
        MiddleButton viewBtn = (MiddleButton) newsView.findViewById(R.id.go_panoramic_view);
        viewBtn.setSituation(4);
        viewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //全景
                if(JsonUtils.isEmpty(viewUrl)){
                    // When viewUrl is empty, the panorama button falls back to a fixed page under
                    // ServerConfig.resourceServerUrl.
                    AssetsContentActivity.start(GongFangMapHouseActivity.this,getString(R.string.gongfang_real_view), ServerConfig.resourceServerUrl + "/allMap/wj/index.html");
                }
                else{
                    AssetsContentActivity.start(GongFangMapHouseActivity.this,getString(R.string.gongfang_real_view),viewUrl);
                }
            }
        });
        MiddleButton threeBtn = (MiddleButton) newsView.findViewById(R.id.go_3d);
        threeBtn.setSituation(4);
        threeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //3d
                if(JsonUtils.isEmpty(threeUrl)){
                    // The 3D button uses the same fallback page and the same title string as the
                    // panorama button.
                    AssetsContentActivity.start(GongFangMapHouseActivity.this,getString(R.string.gongfang_real_view), ServerConfig.resourceServerUrl + "/allMap/wj/index.html");
                }
                else{
                    AssetsContentActivity.start(GongFangMapHouseActivity.this,getString(R.string.gongfang_real_view), threeUrl);
                }
            }
        });

        // Window attributes are set after show(): full width, wrapped height, pinned to the bottom
        // with the bottom-dialog animation.
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            //设置显示
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(layoutParams);
            //设置显示位置
            dialogWindow.setGravity(Gravity.BOTTOM);
            //设置动画
            dialogWindow.setWindowAnimations(R.style.AnimationBottomDialog);
        }
    }

    @Override
    public void onMapLoaded() {
        // Only the zoom is set, so the current target is kept and the zoom returns to 12 when the
        // map finishes loading.
        mapStatus = new MapStatus.Builder()
                .zoom(12.0F)
                .build();

        // 设置地图的状态
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));

    }

    /**
     * Shows the dialog only if the activity is not finishing, but returns it either way so the
     * caller can keep and dismiss it.
     */
    public static SelectDialog showWarningPopup(Activity mContext, SelectDialog.OnItemSelectListener onItemSelectListener, List<WarningAndNumBean> datas) {
        SelectDialog mRemaiDialog = new SelectDialog(mContext, R.style.transparentFrameWindowStyle, onItemSelectListener, datas);
        if (!mContext.isFinishing()) {
            mRemaiDialog.show();
        }
        return mRemaiDialog;
    }

    /**
     * Marker taps are passed to the cluster manager, which handles cluster and yard clicks.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return clusterManager.onMarkerClick(marker);
    }
}
