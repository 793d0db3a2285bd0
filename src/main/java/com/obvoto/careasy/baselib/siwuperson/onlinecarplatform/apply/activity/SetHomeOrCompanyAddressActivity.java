/*
 * Lets the user pick a home or company address from a list of nearby places, keyword search
 * results and server recommendations, then saves the chosen one to the server. onCreate reads the
 * type, starting coordinate and city from the intent, asks the server for recommended addresses
 * and starts Baidu location. Accepted location fixes, a cleared search box and a newly chosen city
 * lead to reverse geocoding, and typed keywords lead to a POI search in cityName. Both kinds of
 * result pass through poiList and searchLocations into displayLocations, the list the adapter
 * shows, and refreshDisplayList merges them with recommendLocations according to isSearching.
 * Tapping a row posts the address and, on success, finishes with result code 9.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
 * Description: 设置家和公司的地址
 */
public class SetHomeOrCompanyAddressActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener, HttpRequestTask2.RequestCallback {

    /**
     * HOME_TYPE and COMPANY_TYPE are compared against the upOrDown extra and are also sent as the
     * save request's type parameter.
     */
    private static String HOME_TYPE = "HOME";
    private static String COMPANY_TYPE = "COMPANY";
    /**
     * Put into the result bundle under the key "SCUSSES" by finishWithResult.
     */
    private static String SUCCESS_RESULT = "SCUSSESS";
    //上个页面传入的地址类型
    private String upOrDown;
    //上个页面取到的经纬度
    private LatLng initialLatLng;
    //获取到经纬度后的经纬度
    private LatLng lastLocation;
    /**
     * Set from the intent, then overwritten by a location fix or the city chooser; an empty value
     * makes any typed search clear itself and show a toast.
     */
    private String cityName;

    private TextView cityView;
    private ContainsEmojiEditText searchEditText;
    private ExtendedListView addressListView;
    /**
     * Replaced on each setupAdapter call, so callbacks check it for null because results can
     * arrive before the first adapter is set.
     */
    private CreateLocationAdapter addressAdapter;
    /**
     * Set to null once the first accepted fix is handled, or in onDestroy.
     */
    private LocationClient locationClient;

    /**
     * Created with the activity and destroyed in onDestroy; its listener is registered in
     * setupListeners.
     */
    private PoiSearch poiSearch = PoiSearch.newInstance();
    //根据搜索的关键字得到的地址列表
    private List<PoiInfo> poiList = new ArrayList<>();
    //地址拼成CreateLocation之后的数据集合
    private List<CreateLocation> searchLocations = new ArrayList<>();
    /**
     * Built from the server response, with each entry flagged isBack true.
     */
    private List<CreateLocation> recommendLocations = new ArrayList<>();
    /**
     * The same list instance is handed to the adapter and refilled in place, so
     * notifyDataSetChanged is enough to show new contents; row clicks index into it.
     */
    private List<CreateLocation> displayLocations = new ArrayList<>();

    /**
     * Starts false, so the first lists mix recommendations with nearby places; typing, clearing
     * the box, choosing a city or a forward geocode result set it true, and then only search
     * results are shown.
     */
    private boolean isSearching = false;
    //反地址解析相关
    private ReverseGeoCodeOption reverseGeoOption = new ReverseGeoCodeOption();
    /**
     * Serves both forward geocoding after a city choice and reverse geocoding of coordinates; both
     * results come back to this activity's callbacks.
     */
    private GeoCoder geoCoder = GeoCoder.newInstance();
    //接口返回的推荐list
    private List<RecommendDownAddressBean> recommendList;
    //计算速度相关
    private LinkedList<LocationSample> recentLocations = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the extras must be read before the title, views and recommendation
        // request use them, and the views must be bound before the adapter and listeners are
        // attached to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_set_home_company_address_activity);
        readIntentExtras();
        initTitle();
        bindViews();
        // Shows an initial list at once; onRequestComplete calls setupAdapter again when the
        // recommendations arrive.
        setupAdapter();
        loadRecommendAddresses();
        setupListeners();
        startLocation();
    }

    private void startLocation() {
        //启动定位
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        // bd09ll coordinates match the LatLng values used by the Baidu search and geocoding APIs
        // here, and a 1000 ms scan span keeps fixes coming until handleLocationResult stops the
        // client.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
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

    private void setupListeners() {
        //城市选择监听
        cityView.setOnClickListener(this);
        //根据搜索关键字搜索结果的监听,并展示
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // A not-found or other error, or an empty list, leaves the current list as it is.
                if (null != poiResult && poiResult.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        List<PoiInfo> posList = poiResult.getAllPoi();
                        if (posList != null && posList.size() > 0) {
                            poiList.clear();
                            poiList.addAll(0, posList);
                            fillSearchLocations(false);
                            removeEmptyAddresses();
                            // For "up" only the adapter is notified, without rebuilding
                            // displayLocations from the new searchLocations.
                            if (upOrDown.equals("up")) {
                                if (addressAdapter != null) {
                                    addressAdapter.notifyDataSetChanged();
                                }
                            } else {
                                refreshDisplayList();
                                if (addressAdapter != null) {
                                    addressAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            }
        });
        //反地址解析监听
        geoCoder.setOnGetGeoCodeResultListener(this);
        // Reverse geocodes the coordinate passed in so that nearby places can show before any
        // location fix arrives.
        if (initialLatLng != null) {
            //根据上个界面的数据得到地址
            locateAt(initialLatLng);
        }
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        //搜索框变化监听
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke sends a new search for the whole current text.
                if (null != s && s.length() > 0) {
                    isSearching = true;
                    // Clearing the box calls this watcher again with empty text, which runs the
                    // else branch and reverse geocodes lastLocation; if there is no fix yet, the
                    // toast appears a second time.
                    if (TextUtils.isEmpty(cityName)) {
                        showToast(R.string.locationFirst);
                        searchEditText.setText("");
                    } else {
                        //相应的城市内搜索地址
                        poiSearch.searchInCity((new PoiCitySearchOption())
                                .city(cityName)
                                .keyword(s.toString())
                                .pageNum(0)//分包显示，分页请求
                                .pageCapacity(10));//默认每页10条
                    }
                } else {
                    // An empty box brings back places near the last fix instead of search results.
                    isSearching = true;
                    locateAt(lastLocation);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Wraps each PoiInfo in a CreateLocation carrying the isBack flag; the shown callers pass
     * false, while recommendations are built with true.
     */
    private void fillSearchLocations(boolean isBack) {
        searchLocations.clear();
        if (poiList != null && poiList.size() > 0) {
            for (int i = 0; i < poiList.size(); i++) {
                CreateLocation info = new CreateLocation();
                info.setIsback(isBack);
                info.setPoiInfo(poiList.get(i));
                searchLocations.add(info);
            }
        }
    }

    /**
     * 根据经纬度查询推荐的常用地址
     */
    private void loadRecommendAddresses() {
        // The auth id comes from the "user_info_car" preferences and falls back to an empty
        // string.
        String authId = CommonUtils.getSharedPreferences(this, "user_info_car")
                .getString("auth_id", "");
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("authId", authId);
        // Without a starting coordinate, only authId is sent.
        if (initialLatLng != null) {
            hashMap.put("lng", initialLatLng.longitude + "");
            hashMap.put("lat", initialLatLng.latitude + "");
        }

        HttpRequestTask2 recommendDownAddressRequestTask = new HttpRequestTask2(this, null);
        recommendDownAddressRequestTask.setMode(0);
        recommendDownAddressRequestTask.execute(ApiUrls.recommendDownAddressUrl, hashMap);
        recommendDownAddressRequestTask.setCallback(this);
    }

    /**
     * Only the exact HOME or COMPANY type changes the hint; any other value keeps the hint from
     * the layout.
     */
    private void bindViews() {
        cityView = findViewById(R.id.city);
        searchEditText = findViewById(R.id.editView);
        addressListView = findViewById(R.id.lv_address);
        if (!JsonUtils.isEmpty(cityName)) {
            cityView.setText(cityName);
        }
        if (!JsonUtils.isEmpty(upOrDown)) {
            if (upOrDown.equals(HOME_TYPE)) {
                searchEditText.setHint(getString(R.string.Enter_home_address));
            } else if (upOrDown.equals(COMPANY_TYPE)) {
                searchEditText.setHint(getString(R.string.Enter_company_address));
            }
        }
    }

    /**
     * Reads the extras under the keys "upOrDown", "addressLang" and "city"; any of them can be
     * null when the caller leaves it out.
     */
    private void readIntentExtras() {
        //获取从上个界面传过来的值（定位，收地址的类型，）
        upOrDown = getIntent().getStringExtra("upOrDown");
        initialLatLng = getIntent().getParcelableExtra("addressLang");
        cityName = getIntent().getStringExtra("city");
    }

    private void initTitle() {
        // The title starts empty and is only filled for the HOME or COMPANY type.
        ActionBarTitleHelper mActionBarTitleHelper = new ActionBarTitleHelper();
        mActionBarTitleHelper.bindTitleBar(this, "");
        TextView title = mActionBarTitleHelper.getTitleView();
        if (!JsonUtils.isEmpty(upOrDown)) {
            if (upOrDown.equals(HOME_TYPE)) {
                title.setText(getString(R.string.Setup_home_address));
            } else if (upOrDown.equals(COMPANY_TYPE)) {
                title.setText(getString(R.string.Setup_company_address));
            }
        }
    }

    //获取推荐常用地址需要的接口实现
    @Override
    public void onRequestComplete(Map<String, Object> content, Map<String, String> headers) {
        // The response map carries result, message and model as strings; model is JSON whose
        // recommendDownAddressList field is itself a JSON array string.
        try {
            if (content != null) {
                String result = (String) content.get("result");
                String message = (String) content.get("message");
                if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                    String model = (String) content.get("model");
                    Map<String, Object> dataMap = JsonUtils.toMap(model);
                    String recommendDownAddressList = (String) dataMap.get("recommendDownAddressList");
                    // If the server returns no recommendation list, the method returns before
                    // setupAdapter, and the adapter set in onCreate stays in place.
                    if (JsonUtils.isEmpty(recommendDownAddressList)) {
                        return;
                    }
                    // A bad cast or JSON parse error anywhere in this path reaches the catch below
                    // and shows the system error toast.
                    recommendList = JsonUtils.fromJson(recommendDownAddressList, new TypeToken<List<RecommendDownAddressBean>>() {
                    });

                    //配置数据
                    recommendLocations.clear();

                    // Each bean becomes a CreateLocation whose name is the short address and whose
                    // address is the line address when present.
                    if (recommendList != null && recommendList.size() > 0) {
                        for (int i = 0; i < recommendList.size(); i++) {
                            CreateLocation createLocation = new CreateLocation();
                            createLocation.setIsback(true);
                            createLocation.getPoiInfo().name = recommendList.get(i).getAddress();
                            // Latitude comes first in LatLng; a missing or non-numeric lat or lng
                            // string throws, which aborts the whole list and ends in the catch.
                            LatLng latLng = new LatLng(Double.valueOf(recommendList.get(i).getLat()), Double.valueOf(recommendList.get(i).getLng()));
                            createLocation.getPoiInfo().location = latLng;
                            if (!JsonUtils.isEmpty(recommendList.get(i).getCityName())) {
                                createLocation.getPoiInfo().city = recommendList.get(i).getCityName();
                            }
                            if (!JsonUtils.isEmpty(recommendList.get(i).getLineAddress())) {
                                createLocation.getPoiInfo().address = recommendList.get(i).getLineAddress();
                            }
                            recommendLocations.add(createLocation);
                        }
                    }
                    //数据配置完成，进行adapter的设置
                    setupAdapter();
                } else {
                    // A failed result with an empty or "null" message shows nothing.
                    if (TextUtils.isEmpty(message) || TextUtils.equals("null", message)) {
                    } else {
                        CommonUtils.showToast(this, message);
                    }
                }
            } else {
                // A null response, as from a failed request, shows the generic system error.
                CommonUtils.showToast(this, getResources().getString(R.string.system_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast(this, getResources().getString(R.string.system_error));
        }
    }

    private void refreshDisplayList() {

        // Example with isSearching false: 4 recommendations and 20 search results give 4 plus the
        // first 6 results; 12 recommendations give only the first 10; 3 recommendations and 2
        // results give all 5.
        displayLocations.clear();
        if (isSearching) {
            displayLocations.addAll(searchLocations);
        } else {//一个搜索框都没有输入
            // The list is capped at 10 rows when not searching.
            if (recommendLocations.size() > 10) {//推荐的列表大于10
                for (int i = 0; i < 10; i++) {
                    displayLocations.add(recommendLocations.get(i));
                }
            } else {//推荐的列表小于等于10,补充到10个
                displayLocations.addAll(recommendLocations);
                int size = 10 - displayLocations.size();
                if (size > searchLocations.size()) {
                    size = searchLocations.size();
                }
                for (int i = 0; i < size; i++) {
                    displayLocations.add(searchLocations.get(i));
                }
            }
        }
    }

    /**
     * 填充列表
     */
    private void setupAdapter() {
        refreshDisplayList();
        // The adapter is given the shared displayLocations list, so later in-place refreshes reach
        // it.
        addressAdapter = new CreateLocationAdapter(this, displayLocations);
        addressListView.setAdapter(addressAdapter);
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The tapped row is read from displayLocations at click time; a type other than HOME
            // or COMPANY makes taps do nothing.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (upOrDown.equals(HOME_TYPE)) {
                    CreateLocation info = displayLocations.get(position);
                    saveHomeOrCompany(info, HOME_TYPE);
                } else if (upOrDown.equals(COMPANY_TYPE)) {
                    CreateLocation info = displayLocations.get(position);
                    saveHomeOrCompany(info, COMPANY_TYPE);
                }
            }
        });
    }

    /**
     * 保存家或公司的地址
     */
    private void saveHomeOrCompany(CreateLocation createLocation, final String type) {
        // Without a network the tap does nothing and shows no message.
        if (!NetworkUtil2.isNetworkAvailable(SetHomeOrCompanyAddressActivity.this)) {
            return;
        }
        final String authId = CommonUtils.getSharedPreferences(this, "user_info_car")
                .getString("auth_id", "");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("authId", authId);
        // Reads the coordinate straight from the chosen item's PoiInfo.
        hashMap.put("lng", createLocation.getPoiInfo().location.longitude + "");
        hashMap.put("lat", createLocation.getPoiInfo().location.latitude + "");
        hashMap.put("type", type);
        hashMap.put("address", createLocation.getPoiInfo().name);
        hashMap.put("lineAddress", createLocation.getPoiInfo().address);
        // An item with no city takes the text shown in the city view, and that value is written
        // back into the item itself.
        if (JsonUtils.isNullOrEmpty(createLocation.getPoiInfo().city)) {
            createLocation.getPoiInfo().city = cityView.getText().toString().trim();
        }
        hashMap.put("cityName", createLocation.getPoiInfo().city);

        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        httpRequestTask.setMode(0);
        // The callback is set before execute so the response is handled here rather than by the
        // activity's own callback.
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> content, Map<String, String> headers) {
                try {
                    if (content != null) {
                        String result = (String) content.get("result");
                        String message = (String) content.get("message");
                        if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                            // On success the server's message is shown and the activity finishes
                            // with a result.
                            CommonUtils.showToast(SetHomeOrCompanyAddressActivity.this, message);
                            finishWithResult();
                        } else {
                            if (TextUtils.isEmpty(message) || TextUtils.equals("null", message)) {
                            } else {
                                CommonUtils.showToast(SetHomeOrCompanyAddressActivity.this, message);
                            }
                        }
                    } else {
                        CommonUtils.showToast(SetHomeOrCompanyAddressActivity.this, getString(R.string.system_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(SetHomeOrCompanyAddressActivity.this, getString(R.string.system_error));
                }
            }
        });
        httpRequestTask.execute(ApiUrls.saveCustomerAddressUrl, hashMap);
    }

    private void finishWithResult() {

        Bundle bundle = new Bundle();
        // Callers receive result code 9 with SUCCESS_RESULT stored under the "SCUSSES" extra.
        bundle.putString("SCUSSES", SUCCESS_RESULT);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(9, intent);
        finish();

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.city) {
            //选择city
            Intent intent = new Intent(this, ChooseCityActivity.class);
            // Request code 6 is matched in onActivityResult.
            startActivityForResult(intent, 6);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent skips the city handling; super is still called for every result.
        if (null != data) {
            switch (requestCode) {
                case 6:
                    isSearching = true;
                    String getcity = data.getStringExtra("data");
                    // When the returned name contains the city_n string, the final character is
                    // removed, so a three-character name ending in it keeps its first two
                    // characters.
                    if (getcity.contains(getResources().getString(R.string.city_n))) {
                        cityName = getcity.substring(0, getcity.length() - 1);
                    } else {
                        cityName = getcity;
                    }
                    Log.d("lyyo", "city111: " + cityName);
                    cityView.setText(cityName);
                    //根据城市地址解析相应该城市的经纬度
                    geoCoder.geocode(new GeoCodeOption().city(cityName).address(cityName));
                    break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The client may already be null if a fix was handled, so it is only stopped here while
        // still running.
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
            locationClient = null;
        }
        geoCoder.destroy();
        poiSearch.destroy();
        super.onDestroy();
    }

    /**
     * 根据坐标进行反地址解析
     *
     * @param point
     */
    private void locateAt(LatLng point) {
        // Reuses one ReverseGeoCodeOption, so each call replaces the previous location; the result
        // arrives in onGetReverseGeoCodeResult.
        if (point != null) {
            reverseGeoOption.location(point);
            geoCoder.reverseGeoCode(reverseGeoOption);
        } else {
            showToast(R.string.locationFirst);
        }

    }

    //根据地址得到经纬度
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // A null location, as when the city could not be found, leaves the list unchanged.
        LatLng location = geoCodeResult.getLocation();
        Log.d("lyyo", "latLng: " + location);
        if (null != location) {
            isSearching = true;
            String keyword = searchEditText.getText().toString().trim();
            // With an empty box, nearby places around the city's coordinate are shown; otherwise
            // the current keyword is searched again in the new city. lastLocation is not changed
            // by either path.
            if (JsonUtils.isEmpty(keyword)) {
                locateAt(location);
            } else {
                poiSearch.searchInCity((new PoiCitySearchOption())
                        .city(cityName)
                        .keyword(keyword)
                        .pageNum(0)//分包显示，分页请求 page num
                        .pageCapacity(10));//默认每页10条
            }
        }
    }


    /**
     * 定位接口回调
     */
    BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Only network, GPS (61) and offline fixes are used. Any other location type is
            // ignored, and the client keeps reporting every second until an accepted fix
            // arrives.
            if (bdLocation != null && (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation || bdLocation
                    .getLocType() == 61 || bdLocation
                    .getLocType() == BDLocation.TypeOffLineLocation)) {
                // May average the fix with the previous sample, changing bdLocation in place
                // before it is stored in the bundle.
                final Bundle extras = computeLocationBundle(bdLocation);
                extras.putParcelable("loc", bdLocation);

                // The "iscalculate" flag set in the bundle is not read by handleLocationResult.
                handleLocationResult(extras);
            }
        }
    };

    private Bundle computeLocationBundle(final BDLocation paramBDLocation) {
        final Bundle extras = new Bundle();
        // The first two samples are only stored, with the flag set to 0, because no speed is
        // computed from fewer than two earlier samples.
        if (recentLocations.isEmpty() || recentLocations.size() < 2) {
            LocationSample sample = new LocationSample();
            sample.location = paramBDLocation;
            sample.timestamp = System.currentTimeMillis();
            extras.putInt("iscalculate", 0);
            recentLocations.add(sample);
            return extras;
        }
        // 最多等保存6个定位点
        if (recentLocations.size() > 5) {
            recentLocations.removeFirst();
        }
        // 计算定位点到最新的定位点的距离速度
        int n = 0;
        double sum_velocitys = 0;
        // Each stored sample gives its distance to the new fix divided by elapsed milliseconds and
        // then by 1000, weighted by LocationUtil.WEIGHTS at that sample's index.
        while (n < recentLocations.size()) {
            // 两点之间的距离
            double dis = DistanceUtil.getDistance(
                    new LatLng(recentLocations.get(n).location.getLatitude(),
                            recentLocations.get(n).location.getLongitude()),
                    new LatLng(paramBDLocation.getLatitude(), paramBDLocation.getLongitude()));
            // 速度
            double velocity = dis / (System.currentTimeMillis() - recentLocations.get(n).timestamp) / 1000;
            // Example: 10 m over 2000 ms gives 10 / 2000 / 1000 = 0.000005 before weighting.
            sum_velocitys += velocity * LocationUtil.WEIGHTS[n];
            n++;
        }

        // When the weighted sum falls inside this band, the new coordinate is moved to the
        // midpoint with the latest sample, so latitudes 30.0000 and 30.0002 become 30.0001.
        if (sum_velocitys > 0.00000999 && sum_velocitys < 0.00005) {
            paramBDLocation.setLongitude((recentLocations.get(recentLocations.size() - 1).location.getLongitude()
                    + paramBDLocation.getLongitude()) / 2);
            paramBDLocation.setLatitude((recentLocations.get(recentLocations.size() - 1).location.getLatitude()
                    + paramBDLocation.getLatitude()) / 2);
            extras.putInt("iscalculate", 1);// 需要计算
        } else {
            extras.putInt("iscalculate", 0);// 不需要计算
        }
        // The stored sample holds the possibly averaged location and the current wall-clock time.
        LocationSample sample = new LocationSample();
        sample.location = paramBDLocation;
        sample.timestamp = System.currentTimeMillis();
        recentLocations.add(sample);
        return extras;
    }


    /**
     * 保存定位信息
     *
     * @param extras
     */
    private void handleLocationResult(final Bundle extras) {
        try {
            // The listener always puts the location under "loc", so the else branch only runs for
            // a null value there.
            BDLocation locationInfo = extras.getParcelable("loc");
            if (locationInfo != null) {
                LatLng latLng = new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude());
                // Reverse geocoding the fix fills the list with nearby places.
                locateAt(latLng);
                String getcity = locationInfo.getCity();
                // The city suffix is trimmed the same way as for the city chooser; a null city
                // keeps the previous cityName.
                if (getcity != null && getcity.contains(getResources().getString(R.string.city_n))) {
                    cityName = getcity.substring(0, getcity.length() - 1);
                } else if (getcity != null) {
                    cityName = getcity;
                }
                cityView.setText(cityName);
                // Kept so that clearing the search box can reverse geocode this point again.
                lastLocation = latLng;
            } else {
                // Falls back to the coordinate and city cached in the "user_info_car" preferences;
                // an empty or "null" string leaves lastLocation unset.
                SharedPreferences preferences = CommonUtils.getSharedPreferences(this, "user_info_car");
                String mylanStr = preferences.getString("mylanStr", "");
                String mylonStr = preferences.getString("mylonStr", "");
                cityName = preferences.getString("city", "");
                cityView.setText(cityName);
                if (!TextUtils.isEmpty(mylanStr) && !TextUtils.equals("null", mylanStr)
                        && !TextUtils.isEmpty(mylonStr) && !TextUtils.equals("null", mylonStr)) {
                    double lan = Double.valueOf(mylanStr);
                    double lon = Double.valueOf(mylonStr);
                    lastLocation = new LatLng(lan, lon);
                }
            }

            // Stopping after the first accepted fix means the list is built from a single location
            // rather than refreshed every second.
            if (locationClient != null) {
                locationClient.stop();
                locationClient.unRegisterLocationListener(locationListener);
                locationClient = null;
            }
        } catch (Exception e) {
            // A parse error from the cached coordinates or any other exception is only printed.
            e.printStackTrace();
        }
    }

    /**
     * 坐标解析成地址
     *
     * @param reverseGeoCodeResult
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A null result or POI list leaves the current list; an empty list clears the nearby
        // results.
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.getPoiList() != null) {
            List<PoiInfo> posList = reverseGeoCodeResult.getPoiList();
            poiList.clear();
            poiList.addAll(0, posList);
            // Rebuilds the displayed list through the same steps as a keyword search.
            fillSearchLocations(false);
            removeEmptyAddresses();
            refreshDisplayList();

            if (addressAdapter != null) {
                addressAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Example: for addresses A, "", "", B the loop removes index 1, steps back, removes the next
     * empty item now at index 1, and leaves A and B.
     */
    private void removeEmptyAddresses() {

        if (searchLocations.size() > 0) {
            for (int i = 0; i < searchLocations.size(); i++) {
                // An address made of a single space counts as empty as well.
                if (JsonUtils.isEmpty(searchLocations.get(i).getPoiInfo().address) || " ".equals(searchLocations.get(i).getPoiInfo().address)) {
                    searchLocations.remove(i);
                    // 删除后下一项移到当前位置，需重新检查
                    i--;
                }
            }
        }
    }

    /**
     * 定位数据类，速度计算相关
     */
    private static class LocationSample {
        /**
         * The location as stored, possibly averaged, together with the wall-clock time in
         * milliseconds when it was added, used as the start of later speed calculations.
         */
        BDLocation location;
        long timestamp;
    }

}
