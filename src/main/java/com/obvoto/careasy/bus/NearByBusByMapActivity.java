/*
 * Shows a map and a scrollable list of bus stations near the user. Location fixes arrive in
 * locationListener, which saves the coordinates to shared preferences and passes each fix through
 * recordLocation, which may average it with the previous fix. The fix is then posted to handler,
 * which stops location updates and starts a nearby search. onGetPoiResult redraws the map with the
 * user marker and the station markers from BusStationOverlay, then fills the list through
 * addBusStations, which keeps one entry per station name, choosing the nearest. Tapping a marker
 * shows the station name in a popup and starts a detail search, and tapping a row opens
 * NearByBusByMapPointActivity.
 */
package com.obvoto.careasy.bus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.locationutils.LocationUtil;
import com.obvoto.careasy.baselib.library.utils.locationutils.LocationUtils;
import com.obvoto.careasy.baselib.view.MapOverlayManager;
import com.obvoto.careasy.baselib.view.ShadowImageView;
import com.obvoto.careasy.bus.adapter.NearbyListAdapter;
import com.obvoto.careasy.bus.bean.NearbyBusBean;
import com.obvoto.careasy.view.scrolllayout.ScrollLayout;
import com.obvoto.careasy.view.scrolllayout.content.ContentListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 描述：地图找车界面
 */
public class NearByBusByMapActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, OnGetPoiSearchResultListener, OnGetSuggestionResultListener {
    /**
     * Shared instance taken from the application; the listener is registered on it in initMap and
     * unregistered in onDestroy.
     */
    private LocationUtils locationUtils;
    /**
     * Latest fix of any type, replaced on every callback, even by null; onClick refuses to open
     * the search screen while it is null.
     */
    private BDLocation lastLocation;
    /**
     * City name from the last accepted fix with its final character cut off, or empty; passed on
     * to the point activity.
     */
    private String city = "";
    private ShadowImageView locationButton;        // 定位按钮
    private ShadowImageView roadConditionButton;   // 路况按钮
    private RelativeLayout mapContainer;
    private ScrollLayout scrollLayout;
    private ProgressBar progressBar;               // 加载
    private TextView queryView;
    private ContentListView stationListView;

    private BaiduMap baiduMap;
    /**
     * The user marker gets z-index -1 so showStationPopup ignores clicks on it; station markers
     * get their result index as z-index.
     */
    private Marker myLocationMarker, firstBusMarker;
    private BitmapDescriptor myLocationIcon;
    private OverlayOptions markerOptions;
    /**
     * Mirrors whether the traffic layer is on, so the road-condition button can toggle it.
     */
    private boolean trafficEnabled;
    /**
     * Backing list shared with stationAdapter, so a row position in onItemClick indexes straight
     * into it.
     */
    private List<NearbyBusBean> stationList;
    private NearbyListAdapter stationAdapter;
    /**
     * Set by the handler from each usable fix; it is the search centre, the user marker position
     * and the origin for every station distance.
     */
    private LatLng currentLatLng;

    /**
     * Sliding window of recent fixes read by recordLocation's speed weighting.
     */
    private LinkedList<LocationRecord> recentLocations = new LinkedList<LocationRecord>();

    /**
     * 10 * 1000 = 10000, handed to the nearby search as its radius.
     */
    private int searchRadius = 10 * 1000;
    /**
     * Created in initMap and destroyed in onDestroy; both list and detail results come back to
     * this activity's listener methods.
     */
    private PoiSearch poiSearch = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bus_nearby_car_by_map_new);
        initTitleBar();

        // initViews must run before initMap, because initMap attaches a listener to
        // roadConditionButton, which initViews looks up.
        initViews();
        initMap();
    }

    private void initViews() {
        // Screen width drives both sizes below, e.g. width 1080 gives a panel max offset of 1080 *
        // 3 / 8 = 405 and a map height of 1080 * 5 / 8 = 675.
        int width = DensityUtils.getScreenWidth(this);

        progressBar = (ProgressBar)findViewById(R.id.progress);
        locationButton = (ShadowImageView)findViewById(R.id.ib_location);
        roadConditionButton = (ShadowImageView)findViewById(R.id.ib_road_condition);
        stationListView = (ContentListView)findViewById(R.id.lv_bus_station);
        queryView = (TextView)findViewById(R.id.query);
        queryView.setOnClickListener(this);
        scrollLayout = (ScrollLayout)findViewById(R.id.scroll_layout);
        scrollLayout.setMinOffset(0);
        scrollLayout.setMaxOffset(width * 3 / 8);
        scrollLayout.setIsSupportExit(false);
        scrollLayout.setMode(0);
        // Alpha 0 makes the panel background fully transparent.
        scrollLayout.getBackground().setAlpha(0);
        mapContainer = (RelativeLayout)findViewById(R.id.rl_map);
        mapContainer.getLayoutParams().height = width * 5 / 8;

        stationList = new ArrayList<NearbyBusBean>();
        stationAdapter = new NearbyListAdapter(this, stationList);
        stationListView.setAdapter(stationAdapter);
        stationListView.setOnItemClickListener(this);

        Message message = new Message();
        message.what = ApiUrls.userTypeDriver;
        handler.sendMessageDelayed(message, 1500);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position is sent as "latitude,longitude" text, e.g. "39.9,116.4", together with the city
        // and the tapped station bean.
        Intent intent = new Intent(this, NearByBusByMapPointActivity.class);

        intent.putExtra("currentlocation", currentLatLng.latitude + "," + currentLatLng.longitude);
        intent.putExtra("city", city);
        intent.putExtra("NearbyBusBean", stationList.get(position));

        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only queryView uses this listener; until a fix has arrived, a toast is shown and the bus
        // search screen is not opened.
        if (lastLocation == null) {
            CommonUtils.showToast(this, R.string.bus_location_empty);
            return;
        }
        ActivityNavigator.getInstance().openSearchBus(this, lastLocation);
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.fujingongjiao));
    }

    private void initMap() {
        // Loaded once and reused for the user marker each time onGetPoiResult redraws the map.
        myLocationIcon = BitmapDescriptorFactory.fromResource(R.mipmap.car_easy_map_my_location);



        //定位
        locationUtils = ((CarEasyApplication) getApplication()).locationUtils;
        // The listener is registered before start so the first fix is delivered to it.
        locationUtils.registerListener(locationListener);
        Log.e("nearbybus", "initview: locservice start");
        locationUtils.start();


        // 初始化搜索模块，注册事件监听
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);

        // 缩放按钮不显示
        SupportMapFragment myMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Hides the map's built-in zoom buttons.
        myMapFragment.getMapView().showZoomControls(false);

        baiduMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getBaiduMap();
        // Starts from an empty map at zoom level 17; later searches change the view through
        // zoomToSpan and animateMapStatus.
        baiduMap.clear();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17).build()));
        roadConditionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(trafficEnabled) {
                    baiduMap.setTrafficEnabled(false);
                    trafficEnabled = false;
                } else {
                    baiduMap.setTrafficEnabled(true);
                    trafficEnabled = true;
                }
            }
        });
        // Restores the position saved by the listener on an earlier fix so the map is centred
        // before a new fix arrives.
        SharedPreferences sp = CommonUtils.getSharedPreferences(this, "user_info_car");
        String mylan = sp.getString("mylanStr", "");
        String mylon = sp.getString("mylonStr", "");
        // Empty values and the literal text "null" are skipped; any other non-numeric text would
        // make Double.valueOf throw.
        if(!(TextUtils.isEmpty(mylan) || TextUtils.equals("null", mylan)) && !(TextUtils.isEmpty(mylon) || TextUtils.equals("null", mylon))) {
            double mylatitude = Double.valueOf(mylan);
            double mylongitude = Double.valueOf(mylon);
            LatLng ll = new LatLng(mylatitude, mylongitude);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
        }

    }

    /**
     *
     *处理返回的location结果
     */
    BDLocationListener locationListener = new BDLocationListener() {
        public void onReceiveLocation(final BDLocation location) {
            // Everything past this point runs only for a non-null fix of one of the three listed
            // types.
            lastLocation = location;
            // Only GPS, network and offline fix types are handled. Fixes of any other type still
            // replace lastLocation but do nothing else.
            if (location != null
                    && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation || location
                    .getLocType() == BDLocation.TypeOffLineLocation)) {


                city = location.getCity();
                Log.e("nearbybus", "listener city: " + city);
                if(!TextUtils.isEmpty(city)) {
                    // Cuts off the last character, e.g. 上海市 becomes 上海.
                    city = city.substring(0, city.length() -1 );
                } else {
                    city = "";
                }
                double lan = location.getLatitude();
                double lon = location.getLongitude();
                final LatLng ll = new LatLng(lan, lon);
                Map<String, String> mSpMap = new HashMap<>();
                // Stored as text, which initMap parses back with Double.valueOf the next time the
                // screen opens.
                mSpMap.put("mylanStr", "" + lan);
                mSpMap.put("mylonStr", "" + lon);
                CommonUtils.saveSharedPreferences(NearByBusByMapActivity.this, mSpMap, "user_info_car");
                // A new listener is set on each accepted fix, so the button pans to the latest
                // position; before the first fix the button has no listener.
                locationButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
                    }
                });
                Message msg = handler.obtainMessage();
                msg.what = ApiUrls.userTypeManager;
                // recordLocation may overwrite the fix's coordinates with averaged values, and
                // that same object is parceled below; it always returns a new Bundle, so the null
                // check always passes.
                Bundle b = recordLocation(location);
                if (b != null) {
                    b.putParcelable("loc", location);
                    msg.setData(b);
                    handler.sendMessage(msg);
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Runs on the thread that created the activity; only messages with this what value and
            // a "loc" parcel are acted on.
            if (msg.what == ApiUrls.userTypeManager) {
                try {
                    Bundle b = msg.getData();
                    BDLocation loc = b.getParcelable("loc");
                    if (loc == null){
                        return;
                    } 
                    currentLatLng = new LatLng( loc.getLatitude(), loc.getLongitude());

                    //定位到当前位置，获取附近的公交站点信息
                    if(myLocationMarker != null) {
                        myLocationMarker.remove();
                    }

                    // A latitude or longitude of exactly 0 is treated as no fix; otherwise updates
                    // stop here, so one usable fix leads to one search.
                    if (loc != null && loc.getLatitude() != 0 && loc.getLongitude() != 0) {
                        if (currentLatLng != null) {
                            locationUtils.stop();
                            searchNearby(currentLatLng);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 搜索依据中心点,查找周边公交站点
     *
     * @param latlng 搜索中心
     */
    private void searchNearby(LatLng latlng) {
        if(latlng != null) {
            // Asks for up to 10 matches of the bus keyword within searchRadius of the point;
            // results arrive in onGetPoiResult.
            PoiNearbySearchOption o = new PoiNearbySearchOption();
            o.location(latlng);
            o.keyword(getString(R.string.gongjiaoneam));
            o.radius(searchRadius);
            o.pageCapacity(10);       // 每页10条
            poiSearch.searchNearby(o);
        }
    }

    /**
     * 记录定位点；已有至少两条记录时按加权速度判断，
     * 速度落在区间内则与上一条记录取平均值
     */
    private Bundle recordLocation(BDLocation loc) {
        // Window handling: with 0 or 1 stored fixes, the fix is only stored and the flag is 0.
        // With 6 stored, the oldest is dropped first, so the loop weighs at most 5 fixes, using
        // weights[0] to weights[4], and at most 6 stay stored after the add.
        Bundle b = new Bundle();
        if (!recentLocations.isEmpty()) {
            if (recentLocations.size() >= 2) {
                if (recentLocations.size() > 5) {
                    recentLocations.removeFirst();
                }
                double distanceDelta = 0;
                for (int i = 0; i < recentLocations.size(); i++) {
                    LatLng loc1 = new LatLng(recentLocations.get(i).location.getLatitude(), recentLocations.get(i).location.getLongitude());
                    LatLng loc2 = new LatLng(loc.getLatitude(), loc.getLongitude());
                    double distance = DistanceUtil.getDistance(loc1, loc2);
                    double timeDelta = (double) (System.currentTimeMillis() - recentLocations.get(i).timestamp);
                    // Metres divided by milliseconds and then by 1000, e.g. 10 m over 2000 ms
                    // gives 10 / 2000 / 1000 = 0.000005; a zero time gap gives NaN or infinity,
                    // which fails the range test below.
                    double speed = distance / timeDelta / 1000;
                    distanceDelta += speed * LocationUtil.weights[i];
                }
                // Only a weighted sum strictly inside this band averages the fix with the newest
                // stored one, e.g. latitudes 30.0000 and 30.0002 give 30.0001; the handler reads
                // only "loc", not the flag.
                if (distanceDelta > 9.99e-06 && distanceDelta < 0.00005) {
                    loc.setLongitude((recentLocations.get(recentLocations.size() - 1).location.getLongitude() + loc
                            .getLongitude()) / 2);
                    loc.setLatitude((recentLocations.get(recentLocations.size() - 1).location.getLatitude() + loc
                            .getLatitude()) / 2);
                    b.putInt("iscalculate", 1);
                } else {
                    b.putInt("iscalculate", 0);
                }
                LocationRecord rc = new LocationRecord();
                rc.location = loc;
                rc.timestamp = System.currentTimeMillis();
                // The stored record holds the same, possibly averaged, object that is returned to
                // the listener.
                recentLocations.add(rc);
            } else {
                LocationRecord rc = new LocationRecord();
                rc.location = loc;
                rc.timestamp = System.currentTimeMillis();
                b.putInt("iscalculate", 0);
                recentLocations.add(rc);
            }
        } else {
            LocationRecord rc = new LocationRecord();
            rc.location = loc;
            rc.timestamp = System.currentTimeMillis();
            b.putInt("iscalculate", 0);
            recentLocations.add(rc);
        }

        return b;
    }

    // 定位记录：位置与记录时间
    class LocationRecord {
        /**
         * Fix and the wall-clock time at which it was recorded, used for the time gap in
         * recordLocation.
         */
        BDLocation location;
        long timestamp;
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        // Any error code gives a toast; on success the station's location is only logged.
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            showToast("抱歉，未找到结果");
        } else {// 正常返回结果的时候，此处可以获得很多相关信息
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                LatLng loc = result.getLocation();
                Log.i("poidetail", "result location:" + loc.latitude
                        + String.valueOf(loc.longitude));
            }
        }
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult result) {

    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // The spinner is hidden whatever the result is.
        progressBar.setVisibility(View.GONE);
        // A null result or a not-found code leaves the map and list unchanged; other error codes
        // fall through and also change nothing.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            showToast("未找到结果");
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR && currentLatLng!= null) {
            // Clearing removes old markers and any open popup; the user marker is re-added with
            // z-index -1 so marker clicks can tell it apart.
            baiduMap.clear();

            markerOptions = new MarkerOptions().position(currentLatLng).icon(myLocationIcon);
            myLocationMarker = (Marker) baiduMap.addOverlay(markerOptions);
            myLocationMarker.setZIndex(-1);
            System.out.println("currentpoint: " + currentLatLng);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatLng));

            // The overlay becomes the marker click handler; its getOverlayOptions adds each
            // station marker to the map itself, with z-index equal to its result index.
            BusStationOverlay overlay = new BusStationOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(overlay);
            overlay.setPoiResult(result);
            overlay.addToMap();
            overlay.zoomToSpan();

            //加载公交站点
            addBusStations(result);
            return;
        }
    }

    /**
     * 向公交站列表添加公交站点
     *
     * @param result
     */
    private void addBusStations(PoiResult result) {
        // Each station's address is split on ';', e.g. "1路;2路" gives two elements, and an empty
        // address gives one empty element.
        List<PoiInfo> stations = result.getAllPoi();
        for (PoiInfo poiInfo : stations) {
            String[] route = poiInfo.address.split(";");
            Log.i("poidetail", poiInfo.name + "::" + poiInfo.address);
            // Each element makes a bean carrying the whole line array; from the second pass on,
            // the name is already listed, so containsStation keeps one entry per name.
            for (int j = 0; j < route.length; j++) {
                NearbyBusBean nearbyBusBean = new NearbyBusBean();
                nearbyBusBean.setBusLine(route);
                nearbyBusBean.setStationName(poiInfo.name);
                nearbyBusBean.setStationLaction(poiInfo.location);
                // Straight-line distance in metres from the user, rounded, e.g. 152.6 becomes 153.
                nearbyBusBean.setDistance((int) Math.round(DistanceUtil
                        .getDistance(poiInfo.location, currentLatLng)));
                if (!containsStation(nearbyBusBean)) {
                    stationList.add(nearbyBusBean);
                }
            }
            // The adapter is refreshed after each station rather than once at the end.
            stationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加公交线路之前，验证路线列表中是否加入
     *
     * @param nearbyBusBean
     * @return
     */
    private boolean containsStation(NearbyBusBean nearbyBusBean) {
        // Returns true as soon as any listed entry has an equal name, whether or not it was
        // replaced, so the caller never adds a second entry with that name; returns false only
        // when no name matches.
        String stationName = nearbyBusBean.getStationName();
        LatLng stationLatLng = nearbyBusBean.getStationLaction();
        // Both distances are in metres. The user-to-new-station distance is compared with the
        // user-to-listed-station distance for the listed one of the same name.
        double newDistance = DistanceUtil.getDistance(currentLatLng,
                stationLatLng);
        for (int i = 0; i < stationList.size(); i++) {
            if (stationList.get(i).getStationName().equals(stationName)) {
                /* 存在同名车站名的公交站点，例如A站，分别在A前道和A后道
                按距离比较决定是否用新站点替换已有站点*/
                double oldDistance = DistanceUtil.getDistance(currentLatLng,
                        stationList.get(i).getStationLaction());
                // When it is smaller, the listed entry takes the new station's position and lines.
                // Its distance field is updated to match.
                if (newDistance < oldDistance) {
                    stationList.get(i).setStationLaction(stationLatLng);
                    stationList.get(i).setDistance((int) Math.round(newDistance));
                    stationList.get(i).setStationName(
                            nearbyBusBean.getStationName());
                    stationList.get(i).setBusLine(nearbyBusBean.getBusLine());
                }
                return true;
            }
        }
        return false;
    }

    // 保存InstanceState
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // 恢复InstanceState
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Releases the search, detaches and stops location, then drops pending handler messages so
        // no search starts after the screen is gone.
        poiSearch.destroy();
        locationUtils.unregisterListener(locationListener);
        locationUtils.stop();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    /**
     * Draws one marker per search result and turns a marker click into a popup plus a detail
     * search.
     */
    private class BusStationOverlay extends MapOverlayManager {
        private PoiResult poiResult;
        private boolean highlighted = false;

        public BusStationOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        public void setPoiResult(PoiResult result) {
            this.poiResult = result;
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            // 弹出公交车站
            showStationPopup(marker.getZIndex(), marker);
            return true;
        }

        @Override
        public boolean onPolylineClick(Polyline polyline) {
            return false;
        }

        /**
         * 标注公交车站并显示弹出框
         *
         * @param index
         */
        public boolean showStationPopup(int index, final Marker marker) {
            // Skips the user marker, whose z-index is -1.
            if (marker.getZIndex() != -1) {
                PoiInfo poi = poiResult.getAllPoi().get(index);
                Button popupButton = new Button(NearByBusByMapActivity.this);
                popupButton.setBackgroundResource(R.drawable.car_easy_rent_pop_bg);
                popupButton.setTextColor(Color.DKGRAY);
                popupButton.setText(poi.name);
                popupButton.setTextSize(12f);
                popupButton.setTextColor(getResources().getColor(R.color.c7));
                // The popup is anchored at the marker's position with the given vertical offset;
                // showing it replaces any popup already open.
                InfoWindow popupWindow = new InfoWindow(popupButton,
                        marker.getPosition(), -47);
                baiduMap.showInfoWindow(popupWindow);
                // The detail result comes back to onGetPoiDetailResult on the activity.
                poiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(poi.uid));
                // Pans to the tapped marker without changing the zoom.
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(marker.getPosition()));
            }
            return true;
        }

        @Override
        public List<OverlayOptions> getOverlayOptions() {
            List<OverlayOptions> markerList = new ArrayList<OverlayOptions>();
            List<PoiInfo> poiList = poiResult.getAllPoi();
            BitmapDescriptor highlightedBitmapDescriptor = BitmapDescriptorFactory
                    .fromResource(R.mipmap.car_easy_map_bus_normal_new);
            BitmapDescriptor defaultBitmapDescriptor = BitmapDescriptorFactory
                    .fromResource(R.mipmap.car_easy_map_bus_normal_new);
            for (int i = 0; i < poiList.size(); i++) {
                MarkerOptions markerOptions;
                if (highlighted) {
                    markerOptions = new MarkerOptions().position(
                            poiList.get(i).location).icon(
                            highlightedBitmapDescriptor);
                } else {
                    markerOptions = new MarkerOptions().position(
                            poiList.get(i).location).icon(
                            defaultBitmapDescriptor);
                }
                markerList.add(markerOptions);
                // The marker at index 0 is also kept in firstBusMarker; every marker's z-index
                // records its position in poiList.
                if (i == 0) {
                    firstBusMarker = (Marker) baiduMap
                            .addOverlay(markerOptions);
                    firstBusMarker.setZIndex(i);
                } else {
                    baiduMap.addOverlay(markerOptions).setZIndex(i);
                }
            }
            return markerList;
        }
    }



}
