/*
 * Lets the user pick a pick-up, drop-off or destination address and returns it to the calling
 * screen with result code 9. onCreate reads the intent extras, builds the title bar and views,
 * wires listeners, then asks for location permission; once granted, a Baidu location client runs
 * until a usable fix arrives, and coordinates cached in preferences stand in otherwise. A fix sets
 * cityName and currentLatLng, starts a reverse geocode for nearby POIs and requests the user's
 * common routes and history addresses from the server. Server results fill commonAddresses, POI
 * results fill searchResults, and both are merged into displayAddresses, the one list the adapter
 * shows. Typing runs a keyword POI search in the current city, clearing the text reverse-geocodes
 * the current position again, and picking a city geocodes its name before searching there.
 */
package com.obvoto.careasy.baselib.base.address.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ChooseCityActivity;
import com.obvoto.careasy.baselib.base.address.adapter.TBCommonAddressAdapter;
import com.obvoto.careasy.baselib.base.address.bean.TBCommonAddressAndRouteBean;
import com.obvoto.careasy.baselib.base.address.bean.TBHistoryAddressBean;
import com.obvoto.careasy.baselib.base.address.bean.TBRefreshDataEvent;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LocationPermissionHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkErrorView;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.locationutils.LocationUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.ExtendedListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @DESC: 选择上下车或目的地地址
 * use location from bdLocation
 */
public class TBLuoexChooseAddressActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener, HttpRequestTask2.RequestCallback {

    private TextView cityView;//城市
    private ContainsEmojiEditText searchInput;//输入框
    private ExtendedListView addressListView;//地址列表
    private RelativeLayout loadFailLayout;//加载失败布局
    private TextView refreshText;

    private LocationClient locationClient;
    /**
     * Raw POIs from the latest reverse geocode or keyword search; each callback clears and refills
     * it before it is converted into searchResults.
     */
    private List<PoiInfo> poiResults = new ArrayList<>();// poi结果
    /**
     * Rebuilt from every successful server response: species 1 for NORMAL addresses, 2 for any
     * other type (routes), 3 for platform history entries.
     */
    private List<TBCommonAddressAndRouteBean> commonAddresses = new ArrayList<>();// 偏好及历史地址列表
    /**
     * The same list instance is handed to the adapter and read by the item click listener, so it
     * is always cleared and refilled in place rather than replaced.
     */
    private List<TBCommonAddressAndRouteBean> displayAddresses = new ArrayList<>();// 显示地址列表
    /**
     * Converted POI results, all tagged species 4 by the callers of buildSearchAddresses.
     */
    private List<TBCommonAddressAndRouteBean> searchResults = new ArrayList<>();//搜索结果列表
    private TBCommonAddressAdapter addressAdapter;// 地址适配器

    /**
     * When true, mergeAddressLists shows only searchResults; it starts from the isSearch extra,
     * and every other assignment in this class sets it to true.
     */
    private boolean searchMode = false;
    private boolean showCommonAddressLink;//是否显示常用地址管理入口
    private String direction;//判断是上下车还是目的地
    private String cityName;//城市
    /**
     * Returned unchanged to the caller with the chosen address; -1 when the caller passed none.
     */
    private int stopoverSequence;
    /**
     * Set from a live fix or from the cached coordinates; reverse-geocoded again whenever the
     * search text is cleared, and still null if neither source gave a position.
     */
    private LatLng currentLatLng;

    /**
     * Results arrive in the listener installed by setListeners; released in onDestroy.
     */
    private PoiSearch poiSearch = PoiSearch.newInstance();// 用户输入用的

    /**
     * Pairs a fix with the wall-clock time it was stored, so buildLocationBundle can weigh
     * distance moved against time elapsed.
     */
    private static class LocationSample {
        BDLocation location;
        long timeMillis;
    }

    private LinkedList<LocationSample> locationHistory = new LinkedList<>();

    /**
     * Reused for every reverse geocode; each call overwrites its location before the request is
     * sent.
     */
    private ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();// 要解析的经纬度
    /**
     * Serves both forward geocoding (after a city pick) and reverse geocoding; results come back
     * to this activity's OnGetGeoCoderResultListener methods.
     */
    private GeoCoder geoCoder = GeoCoder.newInstance();

    /**
     * 定位回调
     */
    BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Only these three location type codes are treated as a usable fix; any other code, or a
            // null location, falls back to the coordinates cached in preferences.
            if (bdLocation != null && (bdLocation.getLocType() == 161 || bdLocation.getLocType() == 61 || bdLocation.getLocType() == 66)) {
                // May overwrite the fix's coordinates in place with an average against the
                // previous sample before they are used below.
                Bundle bundle = buildLocationBundle(bdLocation);

                // handleLocationBundle reads the fix back from this key; without it, it falls to
                // the cached location.
                bundle.putParcelable("loc", bdLocation);
                handleLocationBundle(bundle);
            } else {
                useCachedLocation();
            }
        }
    };
    /**
     * Only when true can a common route (species 2) be returned from onAddressChosen.
     */
    private boolean ownMode;
    /**
     * Request code 100 links these helpers to onRequestPermissionsResult and to the retries in
     * onStart.
     */
    private NetworkErrorView permissionChecker = new NetworkErrorView();
    private LocationPermissionHelper permissionRequester = new LocationPermissionHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must exist before setListeners attaches to them, and the permission check comes
        // last because granting it can start locating, which writes to cityView.
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so TBRefreshDataEvent reloads only while
        // this screen is alive.
        EventBus.getDefault().register(this);
        setContentView(R.layout.car_easy_set_home_company_address_activity);
        readIntentExtras();
        initTitleBar();
        initViews();
        setListeners();
        permissionChecker.bind(this);
        permissionRequester.checkAndRequestLocation(this,permissionChecker,100);
    }

    /**
     * Set when the permission helper sent the user to a settings screen; onStart checks again once
     * the user comes back.
     */
    private boolean needPermissionRetry = false;
    private boolean needLocationRetry = false;

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again when the user returns from a settings screen, so the pending check
        // resumes there and the flag is cleared to run it once.
        if(needPermissionRetry){
            permissionRequester.checkAndRequestLocation(this,permissionChecker,100);
            needPermissionRetry = false;
        }
        if(needLocationRetry){
            permissionRequester.checkAndRequestLocation(this,permissionChecker,100);
            needLocationRetry = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == 100){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                // Going back through the helper lets it finish its own checks and start locating
                // through onPermissionGranted, instead of calling startLocating directly.
                permissionRequester.checkAndRequestLocation(this,permissionChecker,100);
            } else {
                // Denied or empty results lead the user to the app's permission settings;
                // onPermissionSettingsOpened then marks a retry for onStart.
                permissionRequester.showPermissionSettingsDialog(this,100);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(TBRefreshDataEvent refreshDataEvent){
        // Any such event reloads the server list on the main thread, which the view updates in
        // onRequestResult need.
        if(refreshDataEvent!=null){
            loadAddressData();
        }
    }

    /**
     * 上一界面获取数据
     */
    private void readIntentExtras() {
        // Expected values are "up", "down" and "destination"; any other value leaves the title and
        // hint unset and sends no type in loadAddressData.
        direction = getIntent().getStringExtra("upOrDown");
        stopoverSequence = getIntent().getIntExtra("stopoverSequence", -1);
        showCommonAddressLink = getIntent().getBooleanExtra("isShow", false);
        ownMode = getIntent().getBooleanExtra("isOwn",false);
        searchMode = getIntent().getBooleanExtra("isSearch",false);
    }

    /**
     * 头部按钮
     */
    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, "");
        TextView titleView = helper.getTitleView();
        if ("up".equals(direction)) {
            titleView.setText(getResources().getString(R.string.useCarUpCarPlace));
        } else if ("down".equals(direction)) {
            titleView.setText(getResources().getString(R.string.downPlaces));
        } else if ("destination".equals(direction)) {
            titleView.setText(getResources().getString(R.string.destination));
        }

        TextView rightTextView = helper.getRightTitleView();
        // The management link is shown only when the caller asked for it with the isShow extra;
        // its text and click handler are set either way.
        if (showCommonAddressLink) {
            rightTextView.setVisibility(View.VISIBLE);
        } else {
            rightTextView.setVisibility(View.GONE);
        }
        rightTextView.setText(getResources().getString(R.string.common_address_management));
        rightTextView.setTextColor(getResources().getColor(R.color.c7));
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(TBCommonUsedAddressActivity.class);
            }
        });
    }

    /**
     * init 控件
     */
    private void initViews() {
        cityView = (TextView) findViewById(R.id.city);
        searchInput = (ContainsEmojiEditText) findViewById(R.id.editView);
        addressListView = (ExtendedListView) findViewById(R.id.lv_address);
        loadFailLayout = (RelativeLayout) findViewById(R.id.rl_load_address_fail);
        refreshText = (TextView) findViewById(R.id.tv_refresh);
        refreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only the server request; it does not start locating again.
                loadAddressData();
            }
        });
        if (!JsonUtils.isEmpty(direction)) {
            if (direction.equals("up")) {
                searchInput.setHint(getString(R.string.uplocationinput));
            } else if (direction.equals("down")) {
                searchInput.setHint(getString(R.string.inputxialocation));
            } else if (direction.equals("destination")) {
                searchInput.setHint(getString(R.string.input_destination));
            }
        }
    }

    /**
     * 开启定位
     */
    private void startLocating() {
        // The listener is registered before start so no callback is missed; the client is stopped
        // in handleLocationBundle or onDestroy.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 百度经纬度坐标系
        // A 1000 ms scan span makes the client report repeatedly; fixes with unusable type codes
        // go to the cached location while the client keeps running.
        option.setScanSpan(1000);//设置发起定位请求的间隔时间为1000ms
        // Address information is needed because handleLocationBundle reads the city from the fix.
        option.setIsNeedAddress(true);// 需要地址信息
        option.setOpenGps(true);// 使用gps
        option.setLocationNotify(true);// gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);// 需要位置描述
        option.setIsNeedLocationPoiList(true);// 需要周边POI信息
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);// 过滤gps仿真结果
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * 构建一个bundle
     *
     * @param bdLocation
     */
    private Bundle buildLocationBundle(BDLocation bdLocation) {
        // With fewer than two stored samples the fix is stored as is and flagged 0; from two on,
        // it may be smoothed first.
        Bundle bundle = new Bundle();
        //如果历史定位少于2个，直接添加
        if (locationHistory.isEmpty() || locationHistory.size() < 2) {
        } else {
            //如果历史定位超过5个则移除首位
            if (locationHistory.size() > 5) {
                locationHistory.removeFirst();
            }

            //计算当前点到 前5个点 的距离/时间 的权重值，并确定阈值，在阈值范围内则这个点坐标与上一个点取平均
            double weightValue = 0.0;
            for (int i = 0; i < locationHistory.size(); i++) {
                Double distance = DistanceUtil.getDistance(new LatLng(locationHistory.get(i).location.getLatitude(), locationHistory.get(i).location.getLongitude()), new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                Double timeInterval = Double.valueOf(System.currentTimeMillis() - locationHistory.get(i).timeMillis);
                // Each term is metres moved divided by elapsed milliseconds, divided by 1000,
                // times the weight for that slot; for example 10 m over 1000 ms gives 0.00001
                // before weighting.
                weightValue += (distance / timeInterval / 1000) * LocationUtil.weights[i];
            }
            // Inside this band the new point is averaged with the latest stored sample; for
            // example longitudes 116.40 and 116.42 become 116.41.
            if (weightValue > 0.00000999 && weightValue < 0.00005) {
                bdLocation.setLongitude((bdLocation.getLongitude() + locationHistory.get(locationHistory.size() - 1).location.getLongitude()) / 2);
                bdLocation.setLatitude((bdLocation.getLatitude() + locationHistory.get(locationHistory.size() - 1).location.getLatitude()) / 2);

                bundle.putInt("iscalculate", 1);
            } else {
                bundle.putInt("iscalculate", 0);
            }
            LocationSample locationSample = new LocationSample();
            locationSample.location = bdLocation;
            locationSample.timeMillis = System.currentTimeMillis();
            // The possibly averaged fix is what gets stored, so later samples are compared with
            // smoothed positions.
            locationHistory.add(locationSample);
            return bundle;
        }
        LocationSample locationSample = new LocationSample();
        locationSample.location = bdLocation;
        locationSample.timeMillis = System.currentTimeMillis();
        bundle.putInt("iscalculate", 0);
        locationHistory.add(locationSample);
        return bundle;
    }

    /**
     * 处理定位
     *
     */
    private void handleLocationBundle(Bundle bundle) {
        // Any exception while handling the fix falls back to the cached coordinates.
        try {
            BDLocation bdLocation = bundle.getParcelable("loc");
            if (bdLocation != null) {
                LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                // Asynchronous; nearby POIs arrive later in onGetReverseGeoCodeResult.
                reverseGeocode(latLng);

                cityName = bdLocation.getCity();
                cityView.setText(cityName);
                currentLatLng = latLng;
                // 同时加载偏好地址和历史地址
                loadAddressData();
            } else {
                useCachedLocation();
            }
            //获得经纬度之后停止定位
            if (locationClient != null) {
                locationClient.stop();
                locationClient.unRegisterLocationListener(locationListener); //注销定位坐标监听
                locationClient = null;
            }
        } catch (Exception e) {
            useCachedLocation();
        }
    }

    /**
     * 使用缓存的定位信息
     */
    private void useCachedLocation() {
        // Coordinates are stored as strings; an empty string or the literal "null" counts as no
        // cached position.
        SharedPreferences sp = CommonUtils.getPreferences(this, "user_info_car");
        String lanStr = sp.getString("mylanStr", "");
        String lonStr = sp.getString("mylonStr", "");
        cityName = sp.getString("city", "");
        cityView.setText(cityName);
        if (TextUtils.isEmpty(lanStr) || TextUtils.equals("null", lanStr) || TextUtils.isEmpty(lonStr) || TextUtils.equals("null", lonStr)) {
            // With no position at all, the failure layout replaces the list, and its refresh text
            // calls loadAddressData.
            loadFailLayout.setVisibility(View.VISIBLE);
            addressListView.setVisibility(View.GONE);
        } else {
            double lat = Double.valueOf(lanStr);
            double lng = Double.valueOf(lonStr);
            LatLng bLatLng = new LatLng(lat, lng);
            // This path starts no reverse geocode, so nearby POIs appear only after a search or
            // after the search text is cleared.
            currentLatLng = bLatLng;
            // 同时加载偏好地址和历史地址
            loadAddressData();
        }
    }


    /**
     * 反向地理编码
     */
    private void reverseGeocode(LatLng latLng) {
        if (latLng != null) {
            reverseGeoCodeOption.location(latLng);
            geoCoder.reverseGeoCode(reverseGeoCodeOption);
        } else {
            // Reached when currentLatLng is still null, for example when the text is cleared
            // before any position is known.
            showToast(R.string.locationFirst);
        }
    }


    /**
     * 处理偏好地址和历史地址的请求结果
     *
     * @param result,headers
     */
    @Override
    public void onRequestResult(Map<String, Object> result, Map<String, String> headers) {
        try {
            // A null result still refreshes the list, so the failure layout is hidden and whatever
            // data is already held is shown.
            if (result == null) {
                refreshAddressList();
                return;
            }
            String resultString = (String) result.get("result");
            if (!JsonUtils.isEmpty(resultString) && "success".equals(resultString)) {
                String modelStr = (String) result.get("model");
                // The model string holds two JSON-array strings: userCenterAddressAndRoute for
                // common entries and platFormHistoryAddress for history.
                if (!JsonUtils.isEmpty(modelStr) && !"{}".equals(modelStr)) {
                    Map<String, Object> model = JsonUtils.toMap(modelStr);
                    List<TBHistoryAddressBean> pladatas = JsonUtils.fromJson((String) model.get("platFormHistoryAddress"), new TypeToken<List<TBHistoryAddressBean>>() {
                    });

                    List<TBCommonAddressAndRouteBean> pladatas1 =  JsonUtils.fromJson(((String) model.get("userCenterAddressAndRoute")),new TypeToken<List<TBCommonAddressAndRouteBean>>() {});

                    // Cleared before rebuilding so that a reload from the refresh button or an
                    // event does not duplicate entries.
                    commonAddresses.clear();
                    if (pladatas1 != null && pladatas1.size() > 0) {
                        for (int i = 0; i < pladatas1.size(); i++) {
                            // Only type "NORMAL" becomes a plain address (species 1); any other
                            // type, including null, is copied as a route (species 2) with its up
                            // and down addresses and its own address list.
                            if ("NORMAL".equals(pladatas1.get(i).getType()) && !JsonUtils.isEmpty(pladatas1.get(i).getType())) {
                                TBCommonAddressAndRouteBean bean = new TBCommonAddressAndRouteBean();
                                bean.setSpecies(1);
                                bean.setAddress(StringDisplayUtil.nullToEmpty(pladatas1.get(i).getAddress()));
                                bean.setCity(StringDisplayUtil.nullToEmpty(pladatas1.get(i).getCity()));
                                bean.setDetailAddress(StringDisplayUtil.nullToEmpty(pladatas1.get(i).getDetailAddress()));
                                bean.setLat(StringDisplayUtil.nullToEmpty(pladatas1.get(i).getLat()));
                                bean.setLng(StringDisplayUtil.nullToEmpty(pladatas1.get(i).getLng()));
                                bean.setOwnAddressList(null);
                                commonAddresses.add(bean);
                            } else {
                                TBCommonAddressAndRouteBean bean = new TBCommonAddressAndRouteBean();
                                bean.setSpecies(2);
                                bean.setAddress(StringDisplayUtil.nullToEmpty(pladatas1.get(i).getAddress()));
                                bean.setCity(StringDisplayUtil.nullToEmpty(pladatas1.get(i).getCity()));
                                bean.setDetailAddress(StringDisplayUtil.nullToEmpty(pladatas1.get(i).getDetailAddress()));
                                bean.setLat(StringDisplayUtil.nullToEmpty(pladatas1.get(i).getLat()));
                                bean.setLng(StringDisplayUtil.nullToEmpty(pladatas1.get(i).getLng()));
                                bean.setUpAddress(StringDisplayUtil.nullToEmpty(pladatas1.get(i).getUpAddress()));
                                bean.setDownAddress(StringDisplayUtil.nullToEmpty(pladatas1.get(i).getDownAddress()));
                                bean.setOwnAddressList(pladatas1.get(i).getOwnAddressList());
                                commonAddresses.add(bean);
                            }
                        }
                    }

                    // History entries come after the common ones, so they are listed below them in
                    // the merged list.
                    if (pladatas != null && pladatas.size() > 0) {
                        for (int i = 0; i < pladatas.size(); i++) {
                            TBCommonAddressAndRouteBean bean = new TBCommonAddressAndRouteBean();
                            bean.setSpecies(3);
                            bean.setAddress(StringDisplayUtil.nullToEmpty(pladatas.get(i).getAddress()));
                            bean.setCity(StringDisplayUtil.nullToEmpty(pladatas.get(i).getCity()));
                            bean.setDetailAddress(StringDisplayUtil.nullToEmpty(pladatas.get(i).getDetailAddress()));
                            bean.setLat(StringDisplayUtil.nullToEmpty(pladatas.get(i).getLat()));
                            bean.setLng(StringDisplayUtil.nullToEmpty(pladatas.get(i).getLng()));
                            bean.setOwnAddressList(null);
                            commonAddresses.add(bean);
                        }
                    }
                }

                // Focus and the soft keyboard are raised only on a successful response, ready for
                // typing a search.
                searchInput.setFocusable(true);
                searchInput.setFocusableInTouchMode(true);
                searchInput.requestFocus(); // 请求获得焦点

                CommonUtils.showSoftInput(this);
                refreshAddressList();
            } else {
                refreshAddressList();
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            refreshAddressList();
        }
    }

    /**
     * 刷新地址数据
     */
    private void refreshAddressList() {
        // Hides the failure layout, prunes and merges the lists, then creates the adapter once
        // over displayAddresses or notifies it of changes.
        loadFailLayout.setVisibility(View.GONE);
        addressListView.setVisibility(View.VISIBLE);
        removeInvalidPois();
        mergeAddressLists();
        if (addressAdapter != null) {
            addressAdapter.notifyDataSetChanged();
        } else {
            addressAdapter = new TBCommonAddressAdapter(TBLuoexChooseAddressActivity.this, displayAddresses);

        }
        // Reset on every call; the click listener reads displayAddresses by position, which
        // matches the adapter because both use the same list.
        addressListView.setAdapter(addressAdapter);
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                TBCommonAddressAndRouteBean bean = displayAddresses.get(position);
                onAddressChosen(bean);
            }
        });
    }

    /**
     * 点击了条目
     */
    private void onAddressChosen(TBCommonAddressAndRouteBean bean) {
        Bundle bundle = new Bundle();
        // Routes carry no single coordinate, so the whole bean is returned, and only in ownMode.
        if (bean.getSpecies() == 2) {// 常用路线
            if(ownMode){
                bundle.putSerializable("bean",bean);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(9, intent);
                this.finish();
            }else{
                CommonUtils.showMessage(this,getResources().getString(R.string.can_not_use_usual_route));
            }
        } else {
            // Coordinates are sent as strings and, below, parsed into a LatLng under "latng"; both
            // read the bean's Lat and Lng strings.
            bundle.putString("Lng", "" + bean.getLng());
            bundle.putString("Lat", "" + bean.getLat());
            bundle.putString("location", bean.getAddress());// title
            bundle.putString("city", bean.getCity());// 城市
            bundle.putInt("stopoverSequence", stopoverSequence);// 经停点第几个
            // 详细地址，可能为空
            bundle.putString("lineAddress", bean.getDetailAddress());
            // Double.valueOf throws on a non-numeric string, so this branch expects entries with
            // filled coordinates.
            bundle.putParcelable("latng", new LatLng(Double.valueOf(bean.getLat()), Double.valueOf(bean.getLng())));

            Intent intent = new Intent();
            intent.putExtras(bundle);
            // Result code 9 is also used for the route branch; the caller tells the two apart by
            // the extras.
            setResult(9, intent);

            this.finish();
        }
    }


    /**
     * 合并偏好地址、历史地址和搜索地址
     */
    private void mergeAddressLists() {
        displayAddresses.clear();
        // The search-only view is used once the user has typed, picked a city or the caller opened
        // the screen in search mode.
        if (searchMode) {
            // 只显示搜索数据
            displayAddresses.addAll(searchResults);
            return;
        }
        // 偏好及历史地址全部显示，搜索结果最多4条
        displayAddresses.addAll(commonAddresses);
        // Caps POIs at four; for example 10 search results give all common entries plus the first
        // 4, and 3 results give all common entries plus those 3.
        if (searchResults.size() >= 4) {
            for (int i = 0; i < 4; i++) {
                TBCommonAddressAndRouteBean bean = searchResults.get(i);
                displayAddresses.add(bean);
            }
        } else {
            displayAddresses.addAll(searchResults);
        }
    }

    /**
     * 构建poi搜索地址数据
     *
     * @param species
     */
    private void buildSearchAddresses(int species) {
        searchResults.clear();
        if (poiResults != null && poiResults.size() > 0) {
            // The loop stops at the first POI without a location, so entries after it are not
            // converted even if they have one.
            for (int i = 0; i < poiResults.size(); i++) {
                if (poiResults.get(i).location != null
                        && !JsonUtils.isEmpty(poiResults.get(i).location.longitude + "")) {
                    TBCommonAddressAndRouteBean bean = new TBCommonAddressAndRouteBean();
                    bean.setSpecies(species);
                    bean.setAddress(StringDisplayUtil.nullToEmpty(poiResults.get(i).name));
                    bean.setCity(StringDisplayUtil.nullToEmpty(poiResults.get(i).city));
                    bean.setDetailAddress(StringDisplayUtil.nullToEmpty(poiResults.get(i).address));
                    bean.setLat(StringDisplayUtil.nullToEmpty("" + poiResults.get(i).location.latitude));
                    bean.setLng(StringDisplayUtil.nullToEmpty("" + poiResults.get(i).location.longitude));
                    bean.setOwnAddressList(null);
                    searchResults.add(bean);
                } else {
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.city) {
            // Request code 6 is handled in onActivityResult, which reads the chosen city from the
            // "data" extra.
            startActivityForResult(new Intent(TBLuoexChooseAddressActivity.this, ChooseCityActivity.class), 6);
        }
    }

    /**
     * poiResults移除无效信息
     */
    private void removeInvalidPois() {
        if (poiResults.size() > 0) {
            for (int i = 0; i < poiResults.size(); i++) {
                // After a removal, i is stepped back so the element that moved into slot i is
                // checked too; for example removing index 2 of 5 rechecks the new index 2.
                if (JsonUtils.isEmpty(poiResults.get(i).address) || " ".equals(poiResults.get(i).address) || "null".equals(poiResults.get(i).location) || poiResults.get(i).location == null) {
                    poiResults.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * 地理编码结果
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // Comes after a city pick: the city name is geocoded to a point, which is then used to
        // load POIs there.
        LatLng latLng = result.getLocation();
        if (latLng != null) {
            searchMode = true;
            String text = searchInput.getText().toString().trim();
            // With no search text, the city's point is reverse-geocoded to list nearby POIs;
            // otherwise the typed keyword is searched in the new city.
            if (JsonUtils.isEmpty(text)) {
                // 反向解析经纬度
                reverseGeocode(latLng);
            }
            // 关键字搜索
            else {
                // Only the first page of up to 10 results is requested.
                poiSearch.searchInCity((new PoiCitySearchOption()).city(cityName).keyword(text).pageNum(0).pageCapacity(10));
            }
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A result without a POI list leaves the current display unchanged.
        if (result != null && result.getPoiList() != null) {
            List<PoiInfo> allPoi = result.getPoiList();
            poiResults.clear();
            poiResults.addAll(0, allPoi);
            buildSearchAddresses(4);
            removeInvalidPois();
            mergeAddressLists();
            if (addressAdapter != null) {
                addressAdapter.notifyDataSetChanged();
            } else {
                // The adapter does not exist yet when this result arrives before any server
                // response, so refreshAddressList creates it.
                refreshAddressList();
            }
        }
    }

    /**
     * 加载偏好地址和历史地址
     */
    private void loadAddressData() {
        SharedPreferences sp = CommonUtils.getPreferences(TBLuoexChooseAddressActivity.this, "user_info_car");
        // 用户id
        String applyUserId = sp.getString("applyUserId", "");
        String authId = sp.getString("auth_id", "");
        // 接口参数
        Map<String, String> params = new HashMap<>();
        params.put("applyUserId", applyUserId);
        // 城市
        params.put("city", cityName);
        // 按上车、下车或目的地传类型
        if ("up".equals(direction)) {
            // The server type follows the direction: up gives UP, down gives DOWN, destination
            // gives VIA.
            params.put("type", "UP");
        } else if ("down".equals(direction)) {
            params.put("type", "DOWN");
        } else if ("destination".equals(direction)) {
            params.put("type", "VIA");
        }
        params.put("requireLatAndLng", "true");
        params.put("authId", authId);
        // Called after every other parameter is in place.
        CommonUtils.addSign(params, "deploySign");
        // The response arrives in onRequestResult, which updates the list whether the request
        // succeeded or failed.
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(2);
        task.execute(ApiUrls.ownAddressRouteListWithHistoryUrl, params);
        task.setCallback(this);
    }

    /**
     * 设置监听
     */
    private void setListeners() {
        cityView.setOnClickListener(this);
        // Poi
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // poi 为null或未找到结果
                if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    refreshAddressList();
                    return;
                }
                // Any error other than not-found or success also just refreshes the current lists.
                if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    List<PoiInfo> allPoi = poiResult.getAllPoi();
                    if (allPoi != null && allPoi.size() > 0) {
                        poiResults.clear();
                        poiResults.addAll(0, allPoi);
                        buildSearchAddresses(4);
                        removeInvalidPois();
                        mergeAddressLists();
                        if (addressAdapter != null) {
                            addressAdapter.notifyDataSetChanged();
                        } else {
                            refreshAddressList();
                        }
                    } else {
                        refreshAddressList();
                    }
                } else {
                    refreshAddressList();
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            }
        });

        // 地址编码
        geoCoder.setOnGetGeoCodeResultListener(this);

        // 输入框文本变化监听
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change starts a new search; cityLimit(false) also allows results
                // outside cityName.
                if (s != null && s.length() > 0) {
                    searchMode = true;
                    if (TextUtils.isEmpty(cityName)) {
                        showToast(R.string.locationFirst);
                        // Clearing the text fires this listener again with empty text, which
                        // reverse-geocodes currentLatLng.
                        searchInput.setText("");
                    } else {
                        poiSearch.searchInCity((new PoiCitySearchOption()).city(cityName).keyword(s.toString()).pageNum(0).pageCapacity(10).cityLimit(false));
                    }
                } else {
                    // Clearing the text restores nearby POIs for the current position; with no
                    // position yet, reverseGeocode shows a toast.
                    reverseGeocode(currentLatLng);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        permissionChecker.setRetryListener(new NetworkErrorView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry from the error view runs the full permission and location check again with
                // the same request code.
                permissionRequester.checkAndRequestLocation(TBLuoexChooseAddressActivity.this,permissionChecker,100);
            }
        });
        permissionRequester.setListener(new LocationPermissionHelper.LocationCallback() {
            @Override
            public void onPermissionGranted() {
                // Locating starts only from here, so no location client is created before
                // permission is granted.
                startLocating();
            }

            @Override
            public void onPermissionSettingsOpened() {
                needPermissionRetry = true;
            }

            @Override
            public void onGpsSettingsOpened() {
                // Handled in onStart once the user returns from the location settings screen.
                needLocationRetry = true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 6 matches the city picker started from onClick; a cancelled pick with no
        // data changes nothing.
        if (data != null && requestCode == 6) {
            searchMode = true;
            cityName = data.getStringExtra("data");
            cityView.setText(cityName);
            // The city name serves as both city and address to get a point for it; the search
            // continues in onGetGeoCodeResult.
            geoCoder.geocode(new GeoCodeOption().city(cityName).address(cityName));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops refresh events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
            locationClient = null;
        }
        // Both search objects were created with the activity and are released with it.
        geoCoder.destroy();
        poiSearch.destroy();
    }
}
