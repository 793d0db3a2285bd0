/*
 * Lets the user pick a pickup or drop-off point, or a home or company address, from nearby or
 * searched places. The "upOrDown" extra sets the mode: in "up" and "down" a tapped place goes back
 * to the caller with result code 9, and in "home" and "company" it is posted to the server. Once
 * location permission is granted, it asks the server for recommended addresses near the passed
 * coordinate and starts a location client whose first usable fix sets the current city and
 * position. Typing runs a city POI search, while clearing the box or choosing a city starts
 * geocoding or reverse geocoding. Both kinds of result rebuild poiLocations, which outside "up"
 * mode are merged with the recommendations into displayLocations before the adapter is notified.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LocationPermissionHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkErrorView;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.locationutils.LocationUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.adapter.CreateLocationAdapter;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.CreateLocation;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.RecommendDownAddressBean;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.ExtendedListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 说明：上下车地点选择界面
 */
public class PickUpLocationActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener, HttpRequestTask2.RequestCallback {
    private ContainsEmojiEditText searchEdit;
    private ExtendedListView listView;
    /**
     * One search instance for the screen's lifetime: bindListeners sets its result listener, and
     * onDestroy releases it.
     */
    private PoiSearch poiSearch = PoiSearch.newInstance();
    /**
     * Raw POIs from the latest keyword search or reverse geocode. removeInvalidPois filters them
     * before fillPoiLocations wraps them.
     */
    private List<PoiInfo> poiInfos = new ArrayList<>();
    /**
     * In "up" mode the adapter is bound to this exact list, so it is only ever cleared and
     * refilled in place, never reassigned.
     */
    private List<CreateLocation> poiLocations = new ArrayList<>();
    /**
     * Server recommendations built in onResponse. They take up to the first 10 rows of
     * displayLocations when not searching.
     */
    private List<CreateLocation> recommendLocations = new ArrayList<>();
    /**
     * The list the adapter shows in every mode except "up". fillDisplayList rebuilds it from the
     * two lists above.
     */
    private List<CreateLocation> displayLocations = new ArrayList<>();
    /**
     * Reused for every reverse geocode; reverseGeocode overwrites its location before each
     * request.
     */
    private ReverseGeoCodeOption reverseOption = new ReverseGeoCodeOption();
    private GeoCoder geoCoder = GeoCoder.newInstance();
    /**
     * Recent fixes kept by buildLocationBundle to estimate movement and smooth jitter. It holds at
     * most six samples after each append.
     */
    private LinkedList<LocationSample> recentLocations = new LinkedList<LocationSample>();
    private TextView cityText;
    /**
     * mode comes from the "upOrDown" extra and is compared with equals() without a null check in
     * many places, so callers must supply it. cityName is the device's city, from a fix or the
     * cached preference.
     */
    private String mode, cityName, locationType;
    /**
     * Replaced in readIntentExtras by the "city" extra, then by whatever ChooseCityActivity
     * returns.
     */
    private String selectedCity = "";
    /**
     * The coordinate passed in as "addressLang". It is used for the first reverse geocode and for
     * the recommendation request.
     */
    private LatLng addressLatLng;
    private CreateLocationAdapter addressAdapter;
    private LocationClient locationClient;
    /**
     * When true, fillDisplayList shows only POI results; when false, it puts recommendations first
     * and tops up with POIs.
     */
    private boolean isSearching = false;
    private boolean isPerson;
    /**
     * Coordinates of the other trip endpoint, passed in as "lat"/"lng". When isPerson is set, they
     * are compared as text against a tapped place.
     */
    private String lastLat = "";
    private String lastLng = "";
    //布局
    private View headerView;
    private LinearLayout homeLayout,companyLayout;
    private TextView homeAddressText,companyAddressText;

    /**
     * Checked only when the adapter is first created, to decide whether the home/company header is
     * added. It is cleared after returning from the set-address screen.
     */
    private boolean showHeader = true;

    private static String logTag = "PickUpLocationActivity";

    /**
     * When non-empty, it is sent as customerPersonAddressId so the server can match the saved
     * address.
     */
    private String customerAddressId;
    /**
     * The device position from a fix or the cache. It is handed to
     * SetHomeOrCompanyAddressActivity.
     */
    private LatLng currentLatLng;
    private static String homeType = "HOME";
    private static String companyType = "COMPANY";
    //网络失败提示图
    private RelativeLayout loadFailLayout;
    private TextView refreshText;
    private List<RecommendDownAddressBean> recommendAddresses;
    private Map<String,Object> homeAddressMap,companyAddressMap;
    private String homeAddress,companyAddress;
    /**
     * Put under the "SCUSSES" key of the result bundle after a successful address save.
     */
    private static String successValue = "SCUSSESS";
    private NetworkErrorView permissionChecker = new NetworkErrorView();
    private LocationPermissionHelper permissionRequester = new LocationPermissionHelper();
    /**
     * These two flags are set when the permission helper sends the user to system settings.
     * onStart reads them to re-run the permission check on return.
     */
    private boolean needRestartOnStart = false;
    private boolean needRestartOnResume = false;
    /**
     * The "city" extra kept unchanged. It tells whether the currently chosen city is the one the
     * caller started with.
     */
    private String originalCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_pick_up_loction_activity);

        // Order matters: setTitleText and initViews read mode and selectedCity, so the extras must
        // be loaded first, and bindListeners needs the views initViews looks up.
        readIntentExtras();
        setTitleText();
        initViews();
        bindListeners();
        permissionChecker.bind(this);
        // Request code 100 is matched in onRequestPermissionsResult. Once permission is granted,
        // the helper's onPermissionGranted fetches recommendations and starts locating.
        permissionRequester.checkAndRequestLocation(this, permissionChecker, 100);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each flag is cleared after its recheck, so a trip to settings triggers the check once.
        // If both flags are set, the check runs twice.
        if (needRestartOnStart) {
            permissionRequester.checkAndRequestLocation(this, permissionChecker, 100);
            needRestartOnStart = false;
        }
        if (needRestartOnResume) {
            permissionRequester.checkAndRequestLocation(this, permissionChecker, 100);
            needRestartOnResume = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            // On grant, the check runs again so the helper can report success through its
            // listener. On denial, a dialog points the user to settings.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionRequester.checkAndRequestLocation(this, permissionChecker, 100);
            } else {
                permissionRequester.showPermissionSettingsDialog(this, 100);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Stops and unregisters any earlier client first, so repeated grants do not leave two clients
     * delivering fixes to the same listener.
     */
    private void startLocationClient() {
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }
        locationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        locationClient.registerLocationListener(locationListener);    //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");// bd09对应国测局gcj02逆算纠偏后的坐标，bd09ll对应百度坐标
        // A 1000 ms scan span means repeated fixes. Only fixes the listener accepts end the
        // updates, through handleLocationResult.
        option.setScanSpan(1000);// 设置1秒更新一次本地定位
        option.setIsNeedAddress(true);// 包含具体地址结果
        option.setOpenGps(true);// 使用GPS
        option.setLocationNotify(true);// 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setIsNeedLocationDescribe(true);// 可选，位置语义化，描述位置相对路名
        option.setIsNeedLocationPoiList(true);// 可选，附近签到地点，默认false
        option.setIgnoreKillProcess(false);// 可选，设置百度定位开启一个service，以在主进程被kill后也不会影响正常定位
        option.SetIgnoreCacheException(false);// 可选，默认false，设置是否收集CRASH信息
        option.setEnableSimulateGps(false);// 可选，默认false，设置是否需要过滤GPS仿真结果
        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    protected void onDestroy() {
        // Releases the location client, POI search and geocoder. None of them may be used after
        // this point.
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
            locationClient = null;
        }
        poiSearch.destroy();
        geoCoder.destroy();
        super.onDestroy();
    }

    /**
     * A stored fix paired with the wall-clock time it was recorded, used for the elapsed-time part
     * of the speed estimate.
     */
    private static class LocationSample {
        BDLocation location;
        long timestamp;
    }

    BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // 161: 网络定位结果, 61: GPS定位结果, 66: 离线定位结果
            if (bdLocation != null && (bdLocation.getLocType() == 161
                    || bdLocation.getLocType() == 61
                    || bdLocation.getLocType() == 66)) {
                // Accepted fixes may be smoothed in place by buildLocationBundle. The possibly
                // modified fix is then passed on under "loc".
                Bundle locBundle = buildLocationBundle(bdLocation);
                locBundle.putParcelable("loc", bdLocation);
                handleLocationResult(locBundle);
            } else {
                // A null or other-type result falls back to the cached coordinates. The client
                // keeps running in this case, because only handleLocationResult stops it.
                loadCachedLocation();
            }
        }
    };

    /**
     * With fewer than two stored samples, it records the fix and sets iscalculate to 0. With two
     * or more, it computes a weighted speed against each stored sample, may average the new fix
     * with the latest one, and then appends it.
     */
    private Bundle buildLocationBundle(BDLocation bdLocation) {
        Bundle locBundle = new Bundle();
        if (!recentLocations.isEmpty() && recentLocations.size() >= 2) {
            // Dropping the oldest sample when more than five are stored leaves at most five for
            // the loop. LocationUtil.weights must therefore have at least five entries.
            if (recentLocations.size() > 5) {
                recentLocations.removeFirst();
            }

            double speed = 0;

            for (int i = 0; i < recentLocations.size(); i++) {
                // Precedence makes each term ((metres / elapsed ms) / 1000) × weight[i]. For
                // example, 10 m over 2000 ms gives 0.005 / 1000 = 0.000005 before weighting. If no
                // time has elapsed, the division yields Infinity or NaN, which fails the range
                // test below.
                speed += DistanceUtil.getDistance(
                        new LatLng(recentLocations.get(i).location.getLatitude(),
                                recentLocations.get(i).location.getLongitude()),
                        new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()))
                        / (double) (System.currentTimeMillis() - recentLocations.get(i).timestamp) / 1000.0
                        * LocationUtil.weights[i];
            }

            // Inside this band, the new fix is replaced by the midpoint with the most recent
            // stored sample. For example, latitudes 30.000 and 30.002 give 30.001. The altered fix
            // is what gets stored and reported.
            if (speed > 0.00000999 && speed < 0.00005) {
                double ln = 0.0;
                double la = 0.0;

                ln += recentLocations.get(recentLocations.size() - 1).location.getLongitude()
                        * 1;

                ln += bdLocation.getLongitude() * 1;

                ln /= 2;
                bdLocation.setLongitude(ln);

                la += recentLocations.get(recentLocations.size() - 1).location.getLatitude() * 1;
                la += bdLocation.getLatitude() * 1;
                la /= 2;
                bdLocation.setLatitude(la);
                locBundle.putInt("iscalculate", 1);
            } else {
                locBundle.putInt("iscalculate", 0);
            }


            // The sample holds the same BDLocation object that was just averaged, so later
            // estimates compare against the smoothed position.
            LocationSample sample = new LocationSample();
            sample.location = bdLocation;
            sample.timestamp = System.currentTimeMillis();
            recentLocations.add(sample);
        } else {
            LocationSample sample = new LocationSample();
            sample.location = bdLocation;
            sample.timestamp = System.currentTimeMillis();
            locBundle.putInt("iscalculate", 0);
            recentLocations.add(sample);
        }
        return locBundle;
    }

    /**
     * Outside "up" mode, displayLocations is rebuilt first. The first call creates the adapter
     * over the mode's list, adds the header and sets the click handler; later calls only notify
     * the adapter.
     */
    private void refreshAdapter() {
            if (!mode.equals("up")) {
                fillDisplayList();
            }
            if (addressAdapter != null) {
                addressAdapter.notifyDataSetChanged();
            } else {
                if (mode.equals("up")) {
                    addressAdapter = new CreateLocationAdapter(PickUpLocationActivity.this, poiLocations);
                } else {
                    addressAdapter = new CreateLocationAdapter(PickUpLocationActivity.this, displayLocations);
                }

                listView.setAdapter(addressAdapter);
                // The header is added only once, when the adapter is created, and only in the trip
                // modes while showHeader is true.
                if (mode.equals("up") || mode.equals("down")) {
                    if (showHeader) {
                        listView.addHeaderView(headerView);
                    }
                }

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // In trip modes, position 0 is treated as the header row and the data
                        // index is position minus one.
                        if (mode.equals("up") || mode.equals("down")) {
                            if (position == 0) {
                                return;
                            }
                            try {
                                if (mode.equals("up")) {
                                    CreateLocation item = poiLocations.get(position - 1);
                                    // The comparison uses String.valueOf(double), so only
                                    // identical text matches; "30.5" and "30.50" would count as
                                    // different. If the "lat" extra is missing, lastLat is null,
                                    // the exception is caught below, and the tap does nothing.
                                    if (isPerson && lastLat.equals(String.valueOf(item.getPoiInfo().location.latitude))
                                            && lastLng.equals(String.valueOf(item.getPoiInfo().location.longitude))) {
                                        CommonUtils.showToast(PickUpLocationActivity.this, getString(R.string.up_address_and_down_address));
                                    } else {
                                        returnSelectedLocation(item);
                                    }
                                } else {
                                    CreateLocation item = displayLocations.get(position - 1);
                                    if (isPerson && lastLat.equals(String.valueOf(item.getPoiInfo().location.latitude))
                                            && lastLng.equals(String.valueOf(item.getPoiInfo().location.longitude))) {
                                        CommonUtils.showToast(PickUpLocationActivity.this, getString(R.string.up_address_and_down_address));
                                    } else {
                                        returnSelectedLocation(item);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (mode.equals("home")) {
                            CreateLocation item = displayLocations.get(position);
                            submitAddressChoice(item, homeType);
                        } else if (mode.equals("company")) {
                            CreateLocation item = displayLocations.get(position);
                            submitAddressChoice(item, companyType);
                        }
                    }
                });
            }
    }

    /**
     * Reads the last saved coordinates and city from the "user_info_car" preferences. An empty
     * value or the literal "null" counts as missing and shows the failure layout in place of the
     * list.
     */
    private void loadCachedLocation() {
        SharedPreferences sp = CommonUtils.getSharedPreferences(PickUpLocationActivity.this, "user_info_car");
        String lat = sp.getString("mylanStr", "");
        String lon = sp.getString("mylonStr", "");
        cityName = sp.getString("city", "");
        cityText.setText(cityName);

        if (TextUtils.isEmpty(lat) || TextUtils.equals("null", lat) || TextUtils.isEmpty(lon) || TextUtils.equals("null", lon)) {
            loadFailLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            double lat1 = Double.valueOf(lat);
            double lon1 = Double.valueOf(lon);
            currentLatLng = new LatLng(lat1, lon1);
        }
    }

    /**
     * Returns the chosen place with result code 9. A blank city is filled from the city label
     * first, and this writes into the item's PoiInfo.
     */
    private void returnSelectedLocation(CreateLocation loc) {
        Intent i = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putString("Lng", "" + loc.getPoiInfo().location.longitude);
        mBundle.putString("Lat", "" + loc.getPoiInfo().location.latitude);
        mBundle.putString("location", loc.getPoiInfo().name);
        if (JsonUtils.isBlank(loc.getPoiInfo().city)){
            loc.getPoiInfo().city = cityText.getText().toString().trim();
        }
        mBundle.putString("city", loc.getPoiInfo().city);
        mBundle.putString("lineAddress", loc.getPoiInfo().address);
        PoiInfo locItem = loc.getPoiInfo();
        mBundle.putParcelable("latng", locItem.location);
        i.putExtras(mBundle);
        setResult(9, i);
        finish();
    }

    /**
     * Does nothing when the network is unavailable. Otherwise it posts the place with type HOME or
     * COMPANY, and on a "success" result finishes with result code 9 and the SCUSSES marker.
     */
    private void submitAddressChoice(CreateLocation item, String type){
        if (NetworkUtil2.isNetworkAvailable(PickUpLocationActivity.this)){
            SharedPreferences sp = CommonUtils.getSharedPreferences(PickUpLocationActivity.this, "user_info_car");
            String authId = sp.getString("auth_id", "");
            HashMap<String, String> param = new HashMap<>();
            param.put("authId", authId);
            param.put("lng", "" + item.getPoiInfo().location.longitude);
            param.put("lat", "" + item.getPoiInfo().location.latitude);
            param.put("type", type);
            param.put("address", item.getPoiInfo().name);
            param.put("lineAddress", item.getPoiInfo().address);
            // A blank POI city is replaced by the label text, so the server always gets some city
            // name.
            if (JsonUtils.isBlank(item.getPoiInfo().city)) {
                item.getPoiInfo().city = cityText.getText().toString().trim();
            }
            param.put("cityName", item.getPoiInfo().city);
            if (!JsonUtils.isEmpty(customerAddressId)){
                param.put("customerPersonAddressId", customerAddressId);
            }
            HttpRequestTask2 task = new HttpRequestTask2(PickUpLocationActivity.this, null);
            task.setType(0);
            task.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResponse(Map<String, Object> map, Map<String, String> error) {
                    try {
                        if (map != null) {
                            String result = (String) map.get("result");
                            String message = (String) map.get("message");
                            if (!JsonUtils.isEmpty(result) && "success".equals(result)){
                                // 提交地址成功
                                CommonUtils.showToast(PickUpLocationActivity.this, message);
                                Bundle bundle = new Bundle();
                                bundle.putString("SCUSSES", successValue);
                                Intent i = new Intent();
                                i.putExtras(bundle);
                                PickUpLocationActivity.this.setResult(9, i);
                                finish();
                            } else {
                                // A failure message is shown only when it is non-empty and not the
                                // literal "null".
                                if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)){
                                  CommonUtils.showToast(PickUpLocationActivity.this,message);
                                }
                            }
                        } else {
                            CommonUtils.showToast(PickUpLocationActivity.this,getString(R.string.system_error));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast(PickUpLocationActivity.this,getString(R.string.system_error));
                    }
                }
            });
            task.execute(ApiUrls.saveCustomerAddressUrl,param);
        }
    }

    /**
     * Wires the city label and header rows to onClick, the search box to POI search or geocoding,
     * both search result listeners, and the permission and retry callbacks.
     */
    private void bindListeners() {
        cityText.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Searching needs a city. Without one, the box is cleared, which fires this
                // callback again with empty text and takes the else branch.
                if (s != null && s.length() > 0) {
                    if (TextUtils.isEmpty(selectedCity) && TextUtils.isEmpty(cityName)) {
                        showToast(R.string.locationFirst);
                        searchEdit.setText("");
                    } else {
                        isSearching = true;
                        LogUtils.logLongInfo(logTag,"下车界面搜索");
                        // The chosen city wins over the located one. Each search asks for page 0
                        // with 10 results and cityLimit(false).
                        if (!TextUtils.isEmpty(selectedCity)) {
                            poiSearch.searchInCity(new PoiCitySearchOption().city(selectedCity).keyword(s.toString()).pageNum(0).pageCapacity(10).cityLimit(false));
                        } else if (!TextUtils.isEmpty(cityName)){
                            poiSearch.searchInCity(new PoiCitySearchOption().city(cityName).keyword(s.toString()).pageNum(0).pageCapacity(10).cityLimit(false));
                        }
                    }
                } else {
                    // An empty box restores a nearby list. The passed coordinate is reverse
                    // geocoded when the city is unchanged; otherwise the city name is geocoded and
                    // onGetGeoCodeResult follows up.
                    if (mode.equals("up")) {
                        if (selectedCity.equals(cityName)){
                            if (originalCity.equals(selectedCity)){
                                // 原始定位城市
                                isSearching = false;
                                LogUtils.logLongInfo(logTag,"当前地点和上下车地点一致" + String.valueOf(addressLatLng));
                                reverseGeocode(addressLatLng);
                            } else {
                                //选择其他城市
                                isSearching = false;
                                LogUtils.logLongInfo(logTag,"当前地点和上下车地点不一致mDownCity" + selectedCity);
                                geoCoder.geocode(new GeoCodeOption().city(selectedCity).address(selectedCity));
                            }
                        } else {
                            isSearching = false;
                            LogUtils.logLongInfo(logTag,"定位不一致mDownCity" + selectedCity + "mCityName" + cityName);
                            geoCoder.geocode(new GeoCodeOption().city(selectedCity).address(selectedCity));
                            poiSearch.searchInCity(new PoiCitySearchOption().city(selectedCity).keyword("").pageNum(0).pageCapacity(10));
                        }
                    } else {
                        if (selectedCity.equals(cityName)){
                            isSearching = false;
                            LogUtils.logLongInfo(logTag,"下车定位" + String.valueOf(addressLatLng));
                            reverseGeocode(addressLatLng);
                        } else {
                            // Here isSearching is set to true, so the list built from this geocode
                            // shows POIs without recommendations.
                            isSearching = true;
                            LogUtils.logLongInfo(logTag,"下车定位不一致mDownCity" + selectedCity + "mCityName" + cityName);
                            geoCoder.geocode(new GeoCodeOption().city(selectedCity).address(selectedCity));
                            poiSearch.searchInCity(new PoiCitySearchOption().city(selectedCity).keyword("").pageNum(0).pageCapacity(10));
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // A null or not-found result re-shows the current lists unchanged. Only a
                // successful, non-empty result replaces poiInfos.
                if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    refreshAdapter();
                    return;
                }
                if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    // 获取POI检索结果
                    List<PoiInfo> results = poiResult.getAllPoi();
                    if (results != null && results.size() > 0) {
                        poiInfos.clear();
                        poiInfos.addAll(0, results);
                        removeInvalidPois();
                        fillPoiLocations(false);

                        if (mode.equals("up")) {
                            refreshAdapter();
                        } else {
                            fillDisplayList();
                            refreshAdapter();
                        }
                    } else {
                        refreshAdapter();
                    }
                } else {
                    refreshAdapter();
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            }
        });

        // Geocode and reverse-geocode replies arrive in this activity's onGetGeoCodeResult and
        // onGetReverseGeoCodeResult.
        geoCoder.setOnGetGeoCodeResultListener(this);

        // A nearby list for the passed coordinate is requested before permission or a location
        // fix, so it can appear without either.
        if (addressLatLng != null) {
            reverseGeocode(addressLatLng);
        }

        // The retry button re-requests the nearby list and re-runs the permission check, which
        // restarts recommendations and locating once permission is granted.
        permissionChecker.setRetryListener(new NetworkErrorView.OnRetryListener() {
            @Override
            public void onRetry() {
                if (addressLatLng != null) {
                    reverseGeocode(addressLatLng);
                }
                if (NetworkUtil2.isNetworkAvailable(PickUpLocationActivity.this) && addressLatLng != null) {
                    reverseGeocode(addressLatLng);
                }
                permissionRequester.checkAndRequestLocation(PickUpLocationActivity.this, permissionChecker, 100);
            }
        });
        permissionRequester.setListener(new LocationPermissionHelper.LocationCallback() {
            @Override
            public void onPermissionGranted() {
                // Recommendations depend only on addressLatLng, not on the fix, so they are
                // requested in parallel with locating.
                requestRecommendAddresses();
                startLocationClient();
            }
            @Override
            public void onPermissionSettingsOpened() {
                needRestartOnStart = true;
            }
            @Override
            public void onGpsSettingsOpened() {
                needRestartOnResume = true;
            }
        });
    }

    /**
     * Rebuilds poiLocations from poiInfos. Search and reverse-geocode results are flagged false
     * here, while recommendations are flagged true in onResponse.
     */
    private void fillPoiLocations(boolean isBack) {
        poiLocations.clear();
        if (poiInfos != null && poiInfos.size() > 0) {
            for (int i = 0; i < poiInfos.size(); i++) {
                CreateLocation item = new CreateLocation();
                item.setIsback(isBack);
                item.setPoiInfo(poiInfos.get(i));
                poiLocations.add(item);
            }
        }
    }

    private void fillDisplayList() {
        displayLocations.clear();
        // While searching, only POI results are shown. For example, 3 recommendations and 20 POIs
        // give 3 + 7 = 10 rows, and 12 recommendations give just the first 10 with no POIs.
        if (isSearching) {
            displayLocations.addAll(poiLocations);
        } else {
            // 推荐地址优先，总数最多 10 条，不足时用 POI 补齐
            if (recommendLocations.size() > 10) {
                for (int j = 0; j < 10; j++) {
                    displayLocations.add(recommendLocations.get(j));
                }
            } else {
                displayLocations.addAll(recommendLocations);
                int availableQuota = 10 - displayLocations.size();
                // The quota is capped by the number of POIs, so short result lists never index
                // past their end.
                int endIdx = availableQuota > poiLocations.size() ? poiLocations.size() : availableQuota;
                for (int j = 0; j < endIdx; j++) {
                    displayLocations.add(poiLocations.get(j));
                }
            }
        }
    }

    /**
     * Looks up the views and inflates the home/company header without a parent, so it can be added
     * to the list later. The search hint is chosen by mode.
     */
    private void initViews() {
        loadFailLayout = (RelativeLayout) findViewById(R.id.rl_load_address_fail);
        refreshText = (TextView) findViewById(R.id.tv_refresh);
        refreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh re-requests only the recommendations; the failure layout's visibility is
                // not changed here.
                requestRecommendAddresses();
            }
        });
        permissionChecker.bind(this);

        cityText = (TextView) findViewById(R.id.city);
        searchEdit = (ContainsEmojiEditText) findViewById(R.id.editView);
        listView = (ExtendedListView) findViewById(R.id.lv_address);

        // header view
        headerView = View.inflate(this,R.layout.title_address_listview_msg,null);
        homeLayout = (LinearLayout) headerView.findViewById(R.id.ll_home_address);
        companyLayout = (LinearLayout) headerView.findViewById(R.id.ll_company_address);
        homeAddressText = (TextView) headerView.findViewById(R.id.tv_home_address);
        companyAddressText = (TextView) headerView.findViewById(R.id.tv_company_address);

        if (!JsonUtils.isEmpty(selectedCity)) {
            cityText.setText(selectedCity);
        }
        if (!JsonUtils.isEmpty(mode)) {
            if (mode.equals("up")) {
                searchEdit.setHint(getResources().getString(R.string.uolocationnull));
            } else if (mode.equals("down")) {
                searchEdit.setHint(getString(R.string.downlocationnull));
            } else if (mode.equals("home")) {
                searchEdit.setHint(getString(R.string.Enter_home_address));
            } else if (mode.equals("company")){
                searchEdit.setHint(getString(R.string.Enter_company_address));
            }
        }

        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
    }

    /**
     * selectedCity and originalCity both start from the "city" extra. Only selectedCity changes
     * later.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        mode = intent.getStringExtra("upOrDown");
        locationType = intent.getStringExtra("location");
        addressLatLng = intent.getParcelableExtra("addressLang");
        customerAddressId = intent.getStringExtra("customerPersonAddressId");
        selectedCity = intent.getStringExtra("city");
        originalCity = intent.getStringExtra("city");
        isPerson = intent.getBooleanExtra("person", false);
        lastLat = intent.getStringExtra("lat");
        lastLng = intent.getStringExtra("lng");
    }

    /**
     * Skipped when no coordinate was passed. The reply arrives in this activity's onResponse.
     */
    private void requestRecommendAddresses() {
        if (addressLatLng == null){
            return;
        }
        SharedPreferences sp = CommonUtils.getSharedPreferences(PickUpLocationActivity.this, "user_info_car");
        String authId = sp.getString("auth_id", "");
        HashMap<String, String> param = new HashMap<>();
        param.put("authId", authId);
        param.put("lng", "" + addressLatLng.longitude);
        param.put("lat", "" + addressLatLng.latitude);
        HttpRequestTask2 task = new HttpRequestTask2(PickUpLocationActivity.this, null);
        task.setType(2);
        task.execute(ApiUrls.recommendDownAddressUrl, param);
        task.setCallback(this);
    }

    private void setTitleText() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        // An unrecognised or missing mode leaves the title as the empty text it was bound with.
        helper.bindTitleBar(this, "");
        TextView tittleView = helper.getTitleView();
        if (!JsonUtils.isEmpty(this.mode)) {
            switch (this.mode) {
                case "up":
                    tittleView.setText(this.getString(R.string.uplocationselect1));
                    break;
                case "down":
                    tittleView.setText(this.getString(R.string.downlocationselect1));
                    break;
                case "home":
                    tittleView.setText(this.getString(R.string.Setup_home_address));
                    break;
                case "company":
                    tittleView.setText(this.getString(R.string.Setup_company_address));
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        if (resId == R.id.city) {
            // Request code 6 is handled in onActivityResult, which reads the chosen city from the
            // "data" extra.
            startActivityForResult(new Intent(PickUpLocationActivity.this, ChooseCityActivity.class), 6);
        } else if (resId == R.id.ll_home_address){
            // With no saved address, this opens the set-address screen (request 9). Otherwise the
            // saved address from the last recommendation reply is returned at once.
            if (JsonUtils.isEmpty(homeAddress)) {
                openSetAddressActivity(homeType);
            } else {
                returnSavedAddress(homeAddressMap);
            }
        } else if (resId == R.id.ll_company_address){
            if (JsonUtils.isEmpty(companyAddress)) {
                openSetAddressActivity(companyType);
            } else {
                returnSavedAddress(companyAddressMap);
            }
        }
    }

    /**
     * Returns a saved home or company address with result code 9. Because of the "" +
     * concatenation, a missing map key arrives as the text "null".
     */
    private void returnSavedAddress(Map<String,Object> map){
        Bundle bundle = new Bundle();
        bundle.putString("Lng", "" + map.get("lng"));
        bundle.putString("Lat", "" + map.get("lat"));
        bundle.putString("location", (String)map.get("address"));
        bundle.putString("city", "" + map.get("cityName"));
        bundle.putString("lineAddress", "" + map.get("lineAddress"));
        Intent i = new Intent();
        i.putExtras(bundle);
        setResult(9, i);
        finish();
    }

    /**
     * The type travels in the "upOrDown" extra. currentLatLng is null until a fix or cached
     * position has been read.
     */
    private void openSetAddressActivity(String addressType) {
        Intent intent = new Intent(PickUpLocationActivity.this, SetHomeOrCompanyAddressActivity.class);
        intent.putExtra("upOrDown", addressType);
        intent.putExtra("addressLang", currentLatLng);
        intent.putExtra("city", cityName);
        startActivityForResult(intent, 9);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result, such as a cancelled pick, goes straight to super and changes nothing.
        if (data == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        switch (requestCode) {
            case 6:
                String city = data.getStringExtra("data");
                // When the name contains the city_n string, its last character is dropped, so both
                // names compare without the suffix.
                if (city.contains(getResources().getString(R.string.city_n))){
                    selectedCity = city.substring(0, city.length() - 1);
                } else {
                    selectedCity = city;
                }
                Log.d(logTag, "city111: " + selectedCity + "mCityName" + cityName);
                cityText.setText(selectedCity);
                // cityName is only known after a location fix or the cached fallback; before that
                // it is null and the cities count as different.
                if (TextUtils.equals(cityName, selectedCity)){
                    if (mode.equals("up")) {
                        isSearching = false;
                        String key = searchEdit.getText().toString().trim();
                        if(JsonUtils.isEmpty(key)) {
                            // With an empty search box, the nearby list comes from the passed
                            // coordinate if the city is the original one. Otherwise it comes from
                            // geocoding the chosen city.
                            if (originalCity.equals(selectedCity)){
                                LogUtils.logLongInfo(logTag,"城市一致上车搜索框没有内容");
                                reverseGeocode(addressLatLng);
                            } else {
                                LogUtils.logLongInfo(logTag,"城市不一致上车搜索框没有内容");
                                geoCoder.geocode(new GeoCodeOption().city(selectedCity).address(selectedCity));
                            }
                        } else {
                            LogUtils.logLongInfo(logTag,"城市一致上车搜索框内有内容");
                            geoCoder.geocode(new GeoCodeOption().city(selectedCity).address(selectedCity));
                            poiSearch.searchInCity(new PoiCitySearchOption().city(selectedCity).keyword(key).pageNum(0).pageCapacity(10));
                        }
                    } else {
                        isSearching = false;
                        String key = searchEdit.getText().toString().trim();
                        if (JsonUtils.isEmpty(key)) {
                            if (originalCity.equals(selectedCity)){
                                LogUtils.logLongInfo(logTag,"城市一致下车搜索框没有内容");
                                reverseGeocode(addressLatLng);
                            } else {
                                LogUtils.logLongInfo(logTag,"城市不一致下车没有搜索内容");
                                geoCoder.geocode(new GeoCodeOption().city(selectedCity).address(selectedCity));
                            }
                        } else {
                            isSearching = true;
                            LogUtils.logLongInfo(logTag,"城市一致下车有搜索内容");
                            geoCoder.geocode(new GeoCodeOption().city(selectedCity).address(selectedCity));
                            if (!TextUtils.isEmpty(selectedCity)) {
                                poiSearch.searchInCity(new PoiCitySearchOption().city(selectedCity).keyword(key).pageNum(0).pageCapacity(10));
                            } else if (!TextUtils.isEmpty(cityName)){
                                poiSearch.searchInCity(new PoiCitySearchOption().city(cityName).keyword(key).pageNum(0).pageCapacity(10));
                            }
                        }
                    }
                } else {
                    LogUtils.logLongInfo(logTag,"城市不一致");
                    geoCoder.geocode(new GeoCodeOption().city(selectedCity).address(selectedCity));
                    // For a different city, the city is geocoded. Train and flight location types
                    // also search for the matching station keyword; other types rely on the
                    // geocode callback alone.
                    if ((!TextUtils.isEmpty(locationType) && "downtrain".equals(locationType)) || (!TextUtils.isEmpty(locationType) && "uptrain".equals(locationType))) {
                        poiSearch.searchInCity(new PoiCitySearchOption().city(selectedCity).keyword(getString(R.string.trainstat)).pageNum(0).pageCapacity(10));
                    } else if ((!TextUtils.isEmpty(locationType) && "upfly".equals(locationType)) || (!TextUtils.isEmpty(locationType) && "downfly".equals(locationType))) {
                        poiSearch.searchInCity(new PoiCitySearchOption().city(selectedCity).keyword(getString(R.string.flystat)).pageNum(0).pageCapacity(10));
                    }
                }
                break;
            case 9:
                if (data == null){
                    return;
                }
                // After a home or company address is set, the header is suppressed for any newly
                // created adapter. Recommendations are reloaded, which also refreshes the
                // saved-address labels.
                showHeader = false;
                requestRecommendAddresses();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A null coordinate shows the "locate first" toast instead of querying.
     */
    private void reverseGeocode(LatLng location) {
        if (location != null) {
            reverseOption.location(location);
            geoCoder.reverseGeoCode(reverseOption);
        } else {
            showToast(R.string.locationFirst);
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // The geocoded point is the chosen city's coordinate. With an empty box, it is reverse
        // geocoded for nearby places; otherwise the typed keyword is searched in selectedCity.
        LatLng latLng = result.getLocation();
        if (latLng != null) {
            String key = searchEdit.getText().toString().trim();
            if (JsonUtils.isEmpty(key)) {
                //如果搜索框内容为空的话
                isSearching = true;
                reverseGeocode(latLng);
            } else {
                LogUtils.logLongInfo(logTag,"搜索框内数据不为空mCityName" + selectedCity + "检索内容" + key);
                isSearching = true;
                poiSearch.searchInCity(new PoiCitySearchOption().city(selectedCity).keyword(key).pageNum(0).pageCapacity(10).cityLimit(false));
            }
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result or POI list keeps the previous list. Otherwise the nearby POIs replace
        // poiInfos and go through the same filter-wrap-refresh path as a keyword search.
        if (result == null || result.getPoiList() == null) {
            return;
        }
        List<PoiInfo> poiList = result.getPoiList();
        poiInfos.clear();
        poiInfos.addAll(0, poiList);
        removeInvalidPois();
        fillPoiLocations(false);

        if (mode.equals("up")) {
            refreshAdapter();
        } else {
            fillDisplayList();
            refreshAdapter();
        }
    }

    /**
     * Takes the first usable fix, stores position and city, then stops and unregisters the client.
     * The 1-second scan span therefore only matters until the first good result arrives. Any
     * exception is swallowed.
     */
    private void handleLocationResult(Bundle locBundle) {
        try {
            // The listener always stores the fix under "loc". The else branch covers a missing one
            // by reading the cached preferences without touching any views.
            BDLocation location = locBundle.getParcelable("loc");
            if (location != null) {
                currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                String city = location.getCity();
                // Trims the city suffix the same way onActivityResult does. A null city leaves
                // cityName null.
                if (city != null && city.contains(getResources().getString(R.string.city_n))){
                    cityName = city.substring(0, city.length() - 1);
                } else {
                    cityName = city;
                }
            } else {
                SharedPreferences sp = CommonUtils.getSharedPreferences(PickUpLocationActivity.this, "user_info_car");
                String lat = sp.getString("mylanStr", "");
                String lon = sp.getString("mylonStr", "");
                cityName = sp.getString("city", "");
                if (TextUtils.isEmpty(lat) || TextUtils.equals("null", lat) || TextUtils.isEmpty(lon) || TextUtils.equals("null", lon)) {
                } else {
                    double lat1 = Double.valueOf(lat);
                    double lon1 = Double.valueOf(lon);
                    currentLatLng = new LatLng(lat1, lon1);
                }
            }
            // Stopping here makes the first accepted fix the only one used.
            if (locationClient != null) {
                locationClient.stop();//停止定位
                locationClient.unRegisterLocationListener(locationListener);
                locationClient = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResponse(Map<String, Object> map, Map<String, String> error) {
        try {
            if (map != null) {
                String result = (String) map.get("result");
                String message = (String) map.get("message");
                if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                    // The "model" value is itself a JSON string. Its "recommendDownAddressList"
                    // entry is another JSON string holding the bean list.
                    Map<String, Object> responseMap = JsonUtils.parseMap((String) map.get("model"));
                    String jsonAddress = (String) responseMap.get("recommendDownAddressList");
                    // An empty list returns early, without refreshing the list or the
                    // saved-address labels.
                    if (JsonUtils.isEmpty(jsonAddress)){
                        return;
                    }
                    recommendAddresses = JsonUtils.fromJson(jsonAddress, new TypeToken<List<RecommendDownAddressBean>>() {});
                    // recommendLocations is cleared before parsing. A coordinate that
                    // Double.valueOf cannot parse throws to the catch below, which refreshes with
                    // only the entries added so far.
                    recommendLocations.clear();
                    if (recommendAddresses != null && recommendAddresses.size() > 0){
                        for (int i = 0; i < recommendAddresses.size(); i++) {
                            CreateLocation item = new CreateLocation();
                            item.setIsback(true);
                            item.getPoiInfo().name = recommendAddresses.get(i).getAddress();
                            // The server returns coordinates as strings, and they are parsed into
                            // the LatLng the item's PoiInfo holds.
                            LatLng location = new LatLng(Double.valueOf(recommendAddresses.get(i).getLat()),Double.valueOf(recommendAddresses.get(i).getLng()));
                            item.getPoiInfo().location = location;
                            if (!JsonUtils.isEmpty(recommendAddresses.get(i).getCityName())){
                                item.getPoiInfo().city = recommendAddresses.get(i).getCityName();
                            }
                            if (!JsonUtils.isEmpty(recommendAddresses.get(i).getLineAddress())){
                                item.getPoiInfo().address = recommendAddresses.get(i).getLineAddress();
                            }
                            recommendLocations.add(item);
                        }
                    }
                    // The list is refreshed before the home and company labels are filled from the
                    // same response.
                    refreshAdapter();
                    // 请求地址成功
                    showSavedAddresses(responseMap);
                } else {
                    // Every failure path still refreshes, so POI results stay visible without
                    // recommendations.
                    refreshAdapter();
                }
            } else {
                refreshAdapter();
            }
        } catch (Exception e) {
            refreshAdapter();
            e.printStackTrace();
        }
    }

    /**
     * Drops POIs with an empty or single-space address or no location. Decrementing i after a
     * removal re-checks the element that shifted into slot i: for [bad, bad, good], both bad
     * entries go and the good one stays at index 0.
     */
    private void removeInvalidPois() {
        if (poiInfos.size() > 0) {
            for (int i = 0; i < poiInfos.size(); i++) {
                if (JsonUtils.isEmpty(poiInfos.get(i).address) || " ".equals(poiInfos.get(i).address) || "null".equals(poiInfos.get(i).location) ||
                        poiInfos.get(i).location == null) {
                    poiInfos.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Fills the header labels from the saved home and company JSON, or shows the set-up prompt.
     * When a JSON entry is absent, the matching map and address fields keep any earlier values,
     * and onClick uses those.
     */
    private void showSavedAddresses(Map<String,Object> addressMap){
        String jsonHome = (String) addressMap.get("customerHomeAddress");
        if (!JsonUtils.isEmpty(jsonHome)){
            // The parsed map is what returnSavedAddress later reads its lng, lat, address,
            // cityName and lineAddress values from.
            homeAddressMap = JsonUtils.parseMap(jsonHome);
            homeAddress = (String) homeAddressMap.get("address");
            if (!JsonUtils.isEmpty(homeAddress)){
                homeAddressText.setText(homeAddress);
            } else {
                homeAddressText.setText(getResources().getString(R.string.Setup_home_address));
            }
        } else {
            homeAddressText.setText(getResources().getString(R.string.Setup_home_address));
        }

        // 公司地址
        String jsonCompany = (String) addressMap.get("customerCompanyAddress");
        if (!JsonUtils.isEmpty(jsonCompany)){
            companyAddressMap = JsonUtils.parseMap(jsonCompany);
            companyAddress = (String) companyAddressMap.get("address");
            if (!JsonUtils.isEmpty(companyAddress)){
                companyAddressText.setText(companyAddress);
            } else {
                companyAddressText.setText(getResources().getString(R.string.Setup_company_address));
            }
        } else {
            companyAddressText.setText(getResources().getString(R.string.Setup_company_address));
        }
    }
}
