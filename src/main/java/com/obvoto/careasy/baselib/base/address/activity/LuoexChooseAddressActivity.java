/*
 * Lets the user pick a pick-up, drop-off or destination point and hands it back to the calling
 * activity. Once the location permission flow succeeds, the Baidu location client delivers a fix,
 * or saved coordinates stand in for one. That position starts two asynchronous loads: a reverse
 * geocode for nearby POIs and a server request for recommended addresses. Both feed shared lists
 * that buildDisplayList merges into displayLocations, the list the adapter shows. Typing runs a
 * keyword POI search in the current city, choosing another city geocodes it first, and tapping a
 * row returns that row's POI and finishes.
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
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ChooseCityActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.RecommandAddressBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LocationPermissionHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkErrorView;
import com.obvoto.careasy.baselib.library.utils.locationutils.LocationUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.adapter.CreateLocationAdapter;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.CreateLocation;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.ExtendedListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 人的地址信息（个人地址、推荐地址）
 */
public class LuoexChooseAddressActivity extends BaseActivity implements View.OnClickListener,
        OnGetGeoCoderResultListener, HttpRequestTask2.RequestCallback {

    /**
     * Set from the "upOrDown" extra; "up", "down" and "destination" pick the title, the input hint
     * and the type sent with the recommended-address request. Any other value, or null, leaves all
     * three at their defaults.
     */
    private String addressType;// 上车、下车、目的地标记

    private TextView cityView;

    private ContainsEmojiEditText addressEditText;

    private ExtendedListView addressListView;

    private RelativeLayout loadFailLayout;

    private TextView refreshView;

    // 反编码服务器数据
    private ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();

    // 地理编码服务器数据
    private GeoCoder geoCoder = GeoCoder.newInstance();




    private CreateLocationAdapter addressAdapter;

    /**
     * City used as the scope of keyword searches and sent with the recommended-address request. If
     * it is empty, typing is refused with a toast.
     */
    private String cityName;

    /**
     * Last known position, from a usable fix or from saved preferences. Clearing the search box
     * reverse geocodes this point, and a null value only shows a toast.
     */
    private LatLng currentLatLng;

    /** 定位SDK的核心类 */
    private LocationClient locationClient;

    /**
     * Passed through unchanged into the result bundle; it is -1 when the caller gave no extra.
     */
    private int stopoverSequence;

    /**
     * Controls only whether the right-hand title menu for common-address management is visible.
     */
    private boolean showCommonAddress;

    /**
     * 实现实位回调监听
     */
    BDLocationListener locationListener = new BDLocationListener() {
        // The client is started with a 1 s scan span, so this can fire repeatedly until
        // handleLocationResult stops the client after the first usable fix.
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only location types 161, 61 and 66 are treated as a usable fix. Anything else, including
            // null, falls back to the last saved position and city.
            if (location != null && (location.getLocType() == 161 || location.getLocType() == 61 || location.getLocType() == 66)) {
                // 由于定位多次返回，此处过滤测试多次定位中多余的值
                Bundle localBundle = filterLocation(location);
                // filterLocation may have changed this object's coordinates in place, so the
                // stored location is the averaged one when smoothing applied.
                localBundle.putParcelable("loc", location);
                handleLocationResult(localBundle);
            }else {
                // An unusable fix does not stop the client, so a later usable fix can still arrive
                // and replace the saved city and position.
                fallbackToSavedCity();
            }
        }
    };

    /** 最近几次定位结果 **/
    private LinkedList<LocationSample> recentSamples = new LinkedList<>();

    /**
     * One past fix paired with the wall-clock time it was recorded; filterLocation divides
     * distance by the elapsed time since this timestamp.
     */
    private static class LocationSample {
        BDLocation location;
        long timestamp;
    }

    /**
     * Created with the activity and destroyed in onDestroy; its results arrive in the listener
     * registered in setListeners.
     */
    private PoiSearch poiSearch = PoiSearch.newInstance();

    /**
     * Raw POIs from the latest reverse geocode or keyword search. Each successful result replaces
     * the whole list, and removeInvalidPois prunes it in place.
     */
    private List<PoiInfo> poiInfos = new ArrayList<PoiInfo>();

    /** 附近结果 **/
    private List<CreateLocation> nearbyLocations = new ArrayList<CreateLocation>();

    /** 推荐结果 **/
    private List<CreateLocation> recommendLocations = new ArrayList<CreateLocation>();

    /**
     * Set when the helper has sent the user to the app's permission settings, so onStart re-runs
     * the check once the user comes back.
     */
    private boolean permissionRequestPending = false;
    /**
     * Same idea as the flag above, but for a trip to the GPS settings screen.
     */
    private boolean settingsReturnPending = false;

    /**
     * 最终显示的结果
     */
    private List<CreateLocation> displayLocations = new ArrayList<CreateLocation>();

    /** 标记用户是否在搜索框输入类 */
    private boolean searchingByText = false;

    /**
     * Shows the location error state and offers a retry, which re-runs the permission check
     * through the listener set in setListeners.
     */
    private NetworkErrorView gpsHelper = new NetworkErrorView();

    private LocationPermissionHelper permissionHelper2 = new LocationPermissionHelper();

    /**
     * Setup order matters: the intent extras must be read before initTitleBar and initViews, which
     * branch on addressType and showCommonAddress. The permission callback is registered in
     * setListeners before the first check, so a grant can reach startLocation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_set_home_company_address_activity);
        readIntentExtras();
        initTitleBar();
        initViews();
        setListeners();

        gpsHelper.bind(this);

        // Request code 100 must match the one tested in onRequestPermissionsResult.
        permissionHelper2.checkAndRequestLocation(this, gpsHelper, 100);

    }

    /**
     * Each flag triggers at most one re-check and is then cleared, so a later onStart does not ask
     * again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (permissionRequestPending) {
            permissionHelper2.checkAndRequestLocation(this, gpsHelper, 100);
            permissionRequestPending = false;
        }
        if (settingsReturnPending) {
            permissionHelper2.checkAndRequestLocation(this, gpsHelper, 100);
            settingsReturnPending = false;
        }
    }

    /**
     * Only the first grant result is inspected. A grant re-enters the helper's check, whose
     * callback then starts locating; a denial shows the dialog that leads to app settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionHelper2.checkAndRequestLocation(this, gpsHelper, 100);
            } else {
                permissionHelper2.showPermissionSettingsDialog(this, 100);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 加载数据
     */
    private void loadRecommendedAddresses() {
        // The user id comes from the "user_info_car" preferences and defaults to an empty string.
        // The reply arrives in onPostComplete because the callback is this activity.
        SharedPreferences sharedPreferences = CommonUtils.getPreferences(this, "user_info_car");
        String uid = sharedPreferences.getString("applyUserId", "");

        Map<String, String> map = new HashMap<String, String>();
        map.put("applyUserId", uid);
        map.put("city", cityName);
        // If addressType matches none of the three values, no "type" key is sent.
        if ("up".equals(addressType)) {
            map.put("type", "UP");
        } else if ("down".equals(addressType)) {
            map.put("type", "DOWN");
        } else if ("destination".equals(addressType)) {
            map.put("type", "VIA");
        }
        HttpRequestTask2 task = new HttpRequestTask2(this,null);
        task.setRequestType(2);
        task.execute(ApiUrls.addressByApplyUserCityTypeUrl,map);
        task.setCallback(this);
    }

    /**
     * Can run several times, after the server reply, after a failed search and after a first POI
     * result. Each call rebuilds displayLocations and re-attaches the adapter and its click
     * listener. The adapter wraps displayLocations itself, so clearing and refilling that list is
     * what changes the rows.
     */
    private void showAddressList() {
        loadFailLayout.setVisibility(View.GONE);
        addressListView.setVisibility(View.VISIBLE);
        removeInvalidPois();
        // 构建最终的列表
        buildDisplayList();

        if (addressAdapter != null) {
            addressAdapter.notifyDataSetChanged();
        } else {
            addressAdapter = new CreateLocationAdapter(this, displayLocations);
        }
        addressListView.setAdapter(addressAdapter);
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row index maps directly into displayLocations, the same list the adapter
                // reads.
                CreateLocation location = displayLocations.get(i);

                returnSelectedLocation(location);
            }
        });
    }

    /**
     * Uses the city and coordinates saved under "user_info_car". A coordinate counts as present
     * only if it is non-empty and not the literal text "null". Without both coordinates, the
     * failure layout replaces the list and no request is sent.
     */
    private void fallbackToSavedCity() {
        SharedPreferences sharedPreferences = CommonUtils.getPreferences(this, "user_info_car");
        String mylanStr = sharedPreferences.getString("mylanStr", "");
        String mylonStr = sharedPreferences.getString("mylonStr", "");
        cityName = sharedPreferences.getString("city", "");
        cityView.setText(cityName);
        if (!TextUtils.isEmpty(mylanStr) && !TextUtils.equals("null", mylanStr) && !TextUtils.isEmpty(mylonStr)
                && !TextUtils.equals("null", mylonStr)) {
            double latitude = Double.valueOf(mylanStr);
            double longitude = Double.valueOf(mylonStr);
            currentLatLng = new LatLng(latitude, longitude);
            loadRecommendedAddresses();
        } else {
            loadFailLayout.setVisibility(View.VISIBLE);
            addressListView.setVisibility(View.GONE);
        }
    }

    /**
     * 返回选定的地点
     *
     * @param location
     */
    private void returnSelectedLocation(CreateLocation location) {
        // Coordinates go out both as strings, built by concatenating the double with an empty
        // string, and as the LatLng parcelable "latng". Result code 9 is what the caller receives.
        Bundle bundle = new Bundle();
        bundle.putString("Lng", location.getPoiInfo().location.longitude + "");
        bundle.putString("Lat", location.getPoiInfo().location.latitude + "");
        bundle.putString("location", location.getPoiInfo().name);
        bundle.putString("city", location.getPoiInfo().city);
        bundle.putInt("stopoverSequence", stopoverSequence);
        bundle.putString("lineAddress", location.getPoiInfo().address);
        bundle.putParcelable("latng", location.getPoiInfo().location);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(9, intent);
        finish();
    }

    /**
     * Listeners
     */
    private void setListeners() {
        cityView.setOnClickListener(this);

        // Handles keyword-search results. Not-found results, other errors and empty lists fall
        // through to showAddressList, which redraws with whatever the lists already hold, so
        // earlier rows stay visible.
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                if (poiResult != null && poiResult.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        List<PoiInfo> poiInfos = poiResult.getAllPoi();
                        if (poiInfos != null && poiInfos.size() > 0) {
                            // The field is named explicitly because the local poiInfos shadows it.
                            // The result replaces the field's contents instead of adding to them.
                            LuoexChooseAddressActivity.this.poiInfos.clear();
                            LuoexChooseAddressActivity.this.poiInfos.addAll(0, poiInfos);
                            // 填充附近list中显示的内容
                            fillNearbyLocations(false);
                            removeInvalidPois();
                            // 构建最终的列表
                            buildDisplayList();
                            // If an adapter already exists, notifying it is enough. Otherwise
                            // showAddressList creates one and runs the removal and rebuild again.
                            if (addressAdapter != null) {
                                addressAdapter.notifyDataSetChanged();
                            } else {
                                showAddressList();
                            }
                        } else {
                            showAddressList();
                        }
                    } else {
                        showAddressList();
                    }
                } else {
                    showAddressList();
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
        geoCoder.setOnGetGeoCodeResultListener(this);
        addressEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Any non-empty text switches the list to search-only mode. Nothing in this class sets
            // searchingByText back to false.
            @Override
            public void onTextChanged(CharSequence s, int start, int befor, int count) {
                if (s != null && s.length() > 0) {
                    searchingByText = true;
                    // Trace with no city: a toast appears, then setText("") fires this method
                    // again with empty text, which reverse geocodes currentLatLng or shows the
                    // same toast if that is null.
                    if (TextUtils.isEmpty(cityName)) {
                        showToast(R.string.locationFirst);
                        addressEditText.setText("");
                        return;
                    }
                    // Asks for the first page of 10 results; cityLimit(false) lets the search
                    // return places outside cityName.
                    PoiCitySearchOption citySearchOption = new PoiCitySearchOption().city(cityName).keyword(s.toString()).pageNum(0).pageCapacity(10).cityLimit(false);
                    poiSearch.searchInCity(citySearchOption);
                }else {
                    // Emptying the box brings back the nearby POIs around the current position
                    // through onGetReverseGeoCodeResult.
                    reverseGeocodeAt(currentLatLng);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        gpsHelper.setRetryListener(new NetworkErrorView.OnRetryListener() {
            @Override
            public void onRetry() {
                permissionHelper2.checkAndRequestLocation(LuoexChooseAddressActivity.this, gpsHelper, 100);
            }
        });
        // Bridges the helper's outcomes to this screen. A grant starts locating, and the two
        // settings callbacks set the flags that onStart checks on return.
        permissionHelper2.setListener(new LocationPermissionHelper.LocationCallback() {
            @Override
            public void onPermissionGranted() {
                startLocation();
            }

            @Override
            public void onPermissionSettingsOpened() {
                permissionRequestPending = true;
            }

            @Override
            public void onGpsSettingsOpened() {
                settingsReturnPending = true;
            }
        });
    }

    /**
     * 生成数据
     */
    private void buildDisplayList() {
        displayLocations.clear();
        if (searchingByText) {
            displayLocations.addAll(nearbyLocations);
        } else {
            // 推荐结果最多显示10个, 不够的从附近结果补满
            int alistLen = recommendLocations.size();
            if (alistLen > 10) {
                for (int i = 0; i < 10; i++) {
                    displayLocations.add(recommendLocations.get(i));
                }
            } else {
                displayLocations.addAll(recommendLocations);
                int neededLen = 10 - displayLocations.size();
                int clistLen = nearbyLocations.size();
                // Caps the fill at the number of nearby entries so get(i) stays in range.
                neededLen = neededLen > clistLen ? clistLen : neededLen;
                for (int i = 0; i < neededLen; i++) {
                    displayLocations.add(nearbyLocations.get(i));
                }
            }

        }
    }

    /**
     * Each call builds a new client and registers the shared listener. The client is stopped and
     * released either after the first handled fix or in onDestroy.
     */
    private void startLocation() {
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
        option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1s
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setOpenGps(true);// 使用gps
        option.setLocationNotify(true);// 当gps有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);// 返回位置语义化描述信息
        option.setIsNeedLocationPoiList(true);// 返回周边poi信息
        option.setIgnoreKillProcess(false);// 定位结束后杀死sdk进程
        option.SetIgnoreCacheException(false);// 不忽略缓存异常
        option.setEnableSimulateGps(false);// false 是否需要过滤gps仿真结果，默认值false
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // Must run after setContentView, since every view is looked up by id in that layout.
        cityView = (TextView) findViewById(R.id.city);
        addressEditText = (ContainsEmojiEditText) findViewById(R.id.editView);
        addressListView = (ExtendedListView) findViewById(R.id.lv_address);
        loadFailLayout = (RelativeLayout) findViewById(R.id.rl_load_address_fail);
        refreshView = (TextView) findViewById(R.id.tv_refresh);
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry only repeats the recommended-address request, using the current cityName.
                loadRecommendedAddresses();
            }
        });

        // The hint follows addressType; for any other value the layout's own hint stays.
        if (!JsonUtils.isEmpty(addressType)) {
            if (addressType.equals("up")) {
                addressEditText.setHint(getString(R.string.uplocationinput));
            } else if (addressType.equals("down")) {
                addressEditText.setHint(getString(R.string.inputxialocation));
            } else if (addressType.equals("destination")) {
                addressEditText.setHint(getString(R.string.input_destination));
            }
        }
    }

    /**
     * 由于定位多次返回，此处过滤测试多次定位中多余的值
     *
     * @param location
     * @return
     */
    private Bundle filterLocation(final BDLocation location) {
        // The first two fixes are stored as they are with "iscalculate" 0. From the third on, the
        // fix is compared with every stored sample.
        Bundle bundle = new Bundle();
        double distance = 0.00;
        if (recentSamples.isEmpty() || recentSamples.size() < 2) {

            LocationSample localSample = new LocationSample();
            localSample.location = location;
            localSample.timestamp = System.currentTimeMillis();

            bundle.putInt("iscalculate", 0);
            recentSamples.add(localSample);

        } else {
            // Dropping the oldest entry before adding keeps at most 6 samples, so the loop reads
            // weights at indexes 0 to 5 only.
            if (recentSamples.size() > 5)
                recentSamples.removeFirst();
            for (int i = 0; i < recentSamples.size(); i++) {
                // For each sample, the distance in metres is divided by the milliseconds elapsed
                // and by 1000, then scaled by that sample's weight and summed. If elapsed time is
                // 0, the double division gives infinity or NaN, the range test below fails, and no
                // averaging happens.
                double c = DistanceUtil.getDistance(new LatLng(recentSamples.get(i).location.getLatitude(),
                        recentSamples.get(i).location.getLongitude()), new LatLng(location.getLatitude(), location.getLongitude()));
                long diff = System.currentTimeMillis() - recentSamples.get(i).timestamp;
                distance += c / diff / 1000 * LocationUtil.weights[i];
            }

            // Within the open range, the new fix is moved to the midpoint of itself and the last
            // sample. For example, longitudes 116.30 and 116.32 become 116.31, and "iscalculate"
            // becomes 1. The passed object is changed in place.
            if (distance > 0.00000999 && distance < 0.00005) {
                location.setLongitude((recentSamples.get(recentSamples.size() - 1).location.getLongitude() + location
                        .getLongitude()) / 2);

                location.setLatitude((recentSamples.get(recentSamples.size() - 1).location.getLatitude() + location
                        .getLatitude()) / 2);

                bundle.putInt("iscalculate", 1);
            } else {
                bundle.putInt("iscalculate", 0);
            }
            // The possibly averaged fix is recorded as well, so later comparisons use the smoothed
            // position.
            LocationSample localSample = new LocationSample();
            localSample.location = location;
            localSample.timestamp = System.currentTimeMillis();
            recentSamples.add(localSample);

        }

        return bundle;
    }

    /**
     * title 栏设置内容
     */
    private void initTitleBar() {
        ActionBarTitleHelper mActionBarTitleHelper = new ActionBarTitleHelper();
        mActionBarTitleHelper.bindTitleBar(this, "");
        TextView title = mActionBarTitleHelper.getTitleView();
        if ("up".equals(addressType)) {
            title.setText(getResources().getString(R.string.useCarUpCarPlace));
        } else if ("down".equals(addressType)) {
            title.setText(getResources().getString(R.string.downPlaces));
        } else if ("destination".equals(addressType)) {
            title.setText(getResources().getString(R.string.destination));
        }

        // The menu text, colour and click handler are set even when the menu is hidden, so only
        // the visibility depends on the "isShow" extra.
        TextView rightMenu = mActionBarTitleHelper.getRightTitleView();
        if (showCommonAddress) {
            rightMenu.setVisibility(View.VISIBLE);
        } else {
            rightMenu.setVisibility(View.GONE);
        }
        rightMenu.setText(getResources().getString(R.string.common_address_management));
        rightMenu.setTextColor(getResources().getColor(R.color.c7));
        rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(TBCommonUsedAddressActivity.class);
            }
        });
    }

    /**
     * Starts the reverse geocode and the recommended-address request together. Both answer
     * asynchronously and are merged by buildDisplayList in whatever order they arrive.
     */
    private void handleLocationResult(Bundle localBundle) {
        try {
            BDLocation currentlocation = localBundle.getParcelable("loc");
            if (currentlocation != null) {
                LatLng center = new LatLng(currentlocation.getLatitude(), currentlocation.getLongitude());
                reverseGeocodeAt(center);
                // The city comes from the fix itself. Recommendations and later keyword searches
                // use it.
                cityName = currentlocation.getCity();

                cityView.setText(cityName);
                currentLatLng = center;
                loadRecommendedAddresses();
            } else {
                // Mirrors fallbackToSavedCity, except that missing saved coordinates leave the
                // list views unchanged.
                SharedPreferences sharedPreferences = CommonUtils.getPreferences(this, "user_info_car");
                String mylanStr = sharedPreferences.getString("mylanStr", "");
                String mylonStr = sharedPreferences.getString("mylonStr", "");
                cityName = sharedPreferences.getString("city", "");
                cityView.setText(cityName);
                if (!TextUtils.isEmpty(mylanStr) && !TextUtils.equals("null", mylanStr) && !TextUtils.isEmpty(mylonStr)
                        && !TextUtils.equals("null", mylonStr)) {
                    double latitude = Double.valueOf(mylanStr);
                    double longitude = Double.valueOf(mylonStr);
                    currentLatLng = new LatLng(latitude, longitude);
                    loadRecommendedAddresses();
                }
            }
            // Stopping here means only the first handled fix drives the screen. Any exception
            // before this point is swallowed, and the client is then left running.
            if (locationClient != null) {
                locationClient.stop();
                locationClient.unRegisterLocationListener(locationListener);
                locationClient = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * The shared option object is updated in place for each request; results come back in
     * onGetReverseGeoCodeResult.
     */
    private void reverseGeocodeAt(LatLng center2) {
        if (center2 != null) {
            reverseGeoCodeOption.location(center2);
            geoCoder.reverseGeoCode(reverseGeoCodeOption);
        } else {
            showToast(R.string.locationFirst);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.city) {
            Intent intent = new Intent(this, ChooseCityActivity.class);
            // Request code 6 is matched in onActivityResult.
            startActivityForResult(intent, 6);
        }
    }

    /**
     * Any result code with non-null data is accepted for request 6. The chosen city name is
     * geocoded as its own address so onGetGeoCodeResult receives a centre for it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (requestCode == 6) {
                searchingByText = true;
                cityName = data.getStringExtra("data");
                cityView.setText(cityName);
                geoCoder.geocode(new GeoCodeOption().city(cityName).address(cityName));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A null centre, such as a city that could not be resolved, leaves the screen as it was.
     * Otherwise the search box decides: empty text lists POIs around the city centre, and text
     * reruns the keyword search scoped to the new city.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        LatLng center = geoCodeResult.getLocation();
        if (center != null) {
            searchingByText = true;
            String address = addressEditText.getText().toString().trim();
            if (JsonUtils.isEmpty(address)) {
                reverseGeocodeAt(center);
            } else {
                PoiCitySearchOption citySearchOption = new PoiCitySearchOption().city(cityName).keyword(address)
                        .pageNum(0).pageCapacity(10);
                poiSearch.searchInCity(citySearchOption);
            }
        }
    }

    /**
     * Fills the nearby list from the POIs around the reverse-geocoded point. A null result or a
     * null POI list changes nothing.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult != null) {
            List<PoiInfo> poiInfos = reverseGeoCodeResult.getPoiList();
            if (poiInfos != null) {
                this.poiInfos.clear();
                this.poiInfos.addAll(0, poiInfos);
                // 填充附近list中显示的内容
                fillNearbyLocations(false);
                removeInvalidPois();
                // 构建最终的列表
                buildDisplayList();
                if (addressAdapter != null) {
                    addressAdapter.notifyDataSetChanged();
                } else {
                    showAddressList();
                }
            }
        }
    }

    /**
     * 填充附近结果列表
     */
    private void fillNearbyLocations(boolean isback) {
        // Nearby entries are marked with isback false, while onPostComplete marks recommended
        // entries true. Each entry wraps the same PoiInfo object held in poiInfos.
        nearbyLocations.clear();
        if (poiInfos != null && poiInfos.size() > 0) {
            for (int i = 0; i < poiInfos.size(); i++) {
                CreateLocation createLocation = new CreateLocation();
                createLocation.setIsback(isback);
                createLocation.setPoiInfo(poiInfos.get(i));
                nearbyLocations.add(createLocation);
            }
        }
    }

    /**
     * 移除地址或坐标无效的POI
     */
    private void removeInvalidPois() {
        // Stepping i back after a removal re-checks the element that slid into index i. Without
        // it, two invalid POIs in a row would leave the second one in place.
        if (poiInfos.size() > 0) {
            for (int i = 0; i < poiInfos.size(); i++) {
                if (JsonUtils.isEmpty(poiInfos.get(i).address) || " ".equals(poiInfos.get(i).address) || "null".equals(poiInfos.get(i).location)
                        || poiInfos.get(i).location == null) {
                    poiInfos.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Expects "result", "message" and "model" keys; "model" is a JSON array of recommended
     * addresses. Every path, including a failed cast or parse, ends in showAddressList, so the
     * nearby rows still appear when the request fails.
     */
    @Override
    public void onPostComplete(Map<String, Object> result, Map<String, String> params) {
        try {
            if (result != null) {
                String resultCode = (String) result.get("result");
                String resultDesc = (String) result.get("message");
                if (!JsonUtils.isEmpty(resultCode) && "success".equals(resultCode)) {
                    String jsonStr = (String) result.get("model");
                    List<RecommandAddressBean> recommands = JsonUtils.fromJson(jsonStr, new TypeToken<List<RecommandAddressBean>>() {
                    });
                    // Cleared before parsing, so a successful but empty reply removes earlier
                    // recommendations.
                    recommendLocations.clear();
                    if (recommands != null && recommands.size() > 0) {
                        for (int i = 0; i < recommands.size(); i++) {
                            CreateLocation createLocation = new CreateLocation();
                            createLocation.setIsback(true);
                            createLocation.getPoiInfo().name = recommands.get(i).getAddress();
                            // The server's lat and lng strings are parsed with Double.valueOf. A
                            // value that is not a number throws, and the catch below still shows
                            // the list.
                            LatLng latLng = new LatLng(Double.valueOf(recommands.get(i).getLat()), Double.valueOf(recommands.get(i).getLng()));
                            createLocation.getPoiInfo().location = latLng;
                            // City and detail address are copied only when present; otherwise the
                            // fields keep what CreateLocation's PoiInfo already holds.
                            if (!JsonUtils.isEmpty(recommands.get(i).getCity())) {
                                createLocation.getPoiInfo().city = recommands.get(i).getCity();
                            }
                            if (!JsonUtils.isEmpty(recommands.get(i).getDetailAddress())) {
                                createLocation.getPoiInfo().address = recommands.get(i).getDetailAddress();
                            }
                            recommendLocations.add(createLocation);
                        }

                    }
                    // Only a successful reply focuses the search box and opens the keyboard, ready
                    // for typing.
                    addressEditText.setFocusable(true);
                    addressEditText.setFocusableInTouchMode(true);
                    addressEditText.requestFocus();
                    CommonUtils.showKeyboard(this);
                    showAddressList();
                } else {
                    showAddressList();
                }
            } else {
                showAddressList();
            }
        } catch (Exception e) {
            showAddressList();
            e.printStackTrace();
        }
    }

    /**
     * Releases the client if no fix ever stopped it, then destroys the geocoder and POI search
     * that were created with the activity's fields.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
            locationClient = null;
        }
        geoCoder.destroy();
        poiSearch.destroy();
    }

    /**
     * 读取传入参数
     */
    private void readIntentExtras() {
        // The "isSearch" extra can start the screen in search-only mode, where buildDisplayList
        // shows no recommended rows.
        Intent intent = getIntent();
        addressType = getIntent().getStringExtra("upOrDown");
        stopoverSequence = intent.getIntExtra("stopoverSequence", -1);
        showCommonAddress = getIntent().getBooleanExtra("isShow", false);
        searchingByText = getIntent().getBooleanExtra("isSearch", false);
    }

}
