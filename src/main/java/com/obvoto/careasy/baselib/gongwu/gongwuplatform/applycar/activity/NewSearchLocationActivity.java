/*
 * Lets the user pick a place on a Baidu map that has a fixed centre pin, a nearby list and a
 * keyword search list. onCreate reads the launch extras, builds the views, map, lists and
 * listeners, then asks the permission helper for location access; once access is granted,
 * startLocation runs the location client. Each accepted location result passes through
 * processLocation, which may smooth it, and then applyLocation, which sets the city and current
 * position and moves the map. Whenever the map stops moving, its centre is reverse-geocoded and
 * onGetReverseGeoCodeResult refills the nearby list, while typed keywords fill the search list
 * through a city POI search. In normal mode, tapping a row or the confirm button returns result
 * code 9 with the place. In bus-route mode, rows only mark a selection, location keeps updating
 * every 5 s, and the title's save button returns only a place within 100 m of the current
 * position.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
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
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ChooseCityActivity;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.SearchAddressAdapter;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.LocationPermissionHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkErrorView;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.locationutils.LocationUtil;
import com.obvoto.careasy.baselib.siwuperson.travel.bean.SingleApplyDataBean;
import com.obvoto.careasy.baselib.siwuperson.travel.model.ApplyDataHolder;
import com.obvoto.careasy.baselib.view.ShadowImageView;
import com.obvoto.careasy.baselib.view.newton.NewtonCradleLoading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 选择地址搜索页面
 * */
public class NewSearchLocationActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener{

    private MapView mapView;                     //地图视图视图
    private BaiduMap baiduMap;                   //百度地图实例
    private TextView cityView;                   //城市切换控件
    private EditText editView;                   //地点输入控件
    private ShadowImageView selfLocationView;    //回到自己位置的按钮
    private ImageView imageView;                 //实际图钉
    private ListView listView;                   //地址列表控件
    private TextView sureView;                   //确认按钮
    /**
     * Read from the "isUp" extra, -1 when absent, and echoed unchanged in every result bundle.
     */
    private int upFlag;                          //通告参数，标识是上车或下车的信息
    private String upOrDown;                     //标识是上车还是下车的信息
    /**
     * Read from the "stopoverSequence" extra, -1 when absent, and echoed back in every result
     * bundle so the caller knows which stop was edited.
     */
    private int stopoverSequence;      //添加第几站点的 标示

    private TextView addressView;                // 显示标记点信息
    private LinearLayout dataLayout;             //数据布局

    private LinearLayout showNearByLayout;       //附近地址布局
    private ListView searchListView;             //搜索地址列表控件
    /**
     * When this names an apply-data entry that has airport or station data, cityName is taken from
     * that entry instead of from the device location.
     */
    private String personalTravel;            //标识是否是公务人员预约车辆的 接站以及送机功能的  页面

    private String busRouteSite;                 //添加站点的 站点名称

    /**
     * One engine shared by typing, city changes and geocode results; its single result listener,
     * set in initListeners, fills searchPois. It is destroyed in onDestroy.
     */
    private PoiSearch poiSearch = PoiSearch.newInstance();         //poi搜索引擎
    /**
     * Each adapter wraps the list object itself, so the lists are cleared and refilled in place
     * and then notified rather than replaced.
     */
    private SearchAddressAdapter nearbyAdapter = null;             //附近地址的适配器
    private SearchAddressAdapter searchAdapter = null;             //搜索地址的适配器

    private String cityName;                                        //城市名称
    /**
     * Read from the "locationLag" extra; when set, the first camera move goes here instead of to
     * the device position.
     */
    private LatLng presetLatLng;                  //经纬度信息，通过点击公务驾驶界面上车下车的地点名称进来的，
                                                                    // 需要预先地位到点击的那个地点

    private String locationType;                            //地点类型，如火车站或机场

    private List<PoiInfo> nearbyPois = new ArrayList<>();   //周边地理数据集合
    private List<PoiInfo> searchPois = new ArrayList<>();   //搜索地理数据集合
    /**
     * Reused for every reverse geocode; only its location is changed before each request.
     */
    private ReverseGeoCodeOption reverseOption = new ReverseGeoCodeOption();    //百度SDK逆地址编码option
    /**
     * Used only in bus-route mode by the save button; cleared whenever the search text changes.
     */
    private PoiInfo selectedPoi;      //选中的poi
    /**
     * Seeded from saved preferences in initMap, then overwritten by location results; moveToSelf
     * and the 100 m save check depend on it.
     */
    private LatLng currentLatLng;     //当前最新定位到的位置
    /**
     * Map centre after the last finished move, or the first location result in normal mode. It
     * stays null until one of these happens, and clearing the search text while it is null only
     * shows a toast.
     */
    private LatLng targetLatLng;      //地图移动后中心位置坐标

    private GeoCoder geoCoder = GeoCoder.newInstance();                 //地理编码器,作用是将地名搜索准确的坐标
    private NewtonCradleLoading loadingView;                            //加载样式
    private RelativeLayout loadView;                                    //加载样式容器

    /**
     * Sliding window of recent location results used by processLocation to estimate speed.
     */
    private LinkedList<LocationSample> locationSamples = new LinkedList<>();        //定位到的位置点集合
    private LocationClient locationClient;                             //百度定位客户端
    /**
     * Only set in bus-route mode, where it is removed and re-added on each location result so that
     * just one self marker is shown.
     */
    private Overlay marker;                                            //地图上标记的自己位置的图标
    private boolean showSure = false;                                  //显示确定按钮
    private boolean busRouteSelect = false;                            //公交路线定制页面界面区别
    /**
     * Overwritten in startLocation: 5000 ms in bus-route mode, otherwise 1000 ms.
     */
    private int scanSpan = 1000;                                       //连续定位的时间间隔
    /**
     * Fixes whose type is not 161, 61 or 66 are ignored without notice, and null fixes too. The map
     * and lists then keep waiting for a usable fix.
     */
    BDLocationListener locationListener = new BDLocationListener(){
        @Override
        public void onReceiveLocation(BDLocation location){
            if (location != null && (161 == location.getLocType() || 61 == location.getLocType() || 66 == location.getLocType())){
                // processLocation may overwrite the coordinates of this same object with a
                // smoothed midpoint before it is put under "loc" for applyLocation.
                Bundle bundle = processLocation(location);
                bundle.putParcelable("loc", location);
                applyLocation(bundle);
            }
        }
    };

    private NetworkErrorView networkErrorView = new NetworkErrorView();
    private LocationPermissionHelper locationPermissionHelper = new LocationPermissionHelper();
    private boolean pendingPermissionCheck = false;
    private boolean pendingGpsCheck = false;
    private boolean firstLocation = true;

    /**
     * The order matters: readIntent must run first because the title and view setup branch on
     * upOrDown and busRouteSelect. The POI listener set in initListeners uses the adapter built in
     * initLists. The permission check comes last so that its grant callback, registered in
     * initListeners, can start location.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_rent_new_search_location);

        //初始化界面组件，数据集合以及监听器
        readIntent();
        initTitleBar();
        initViews();
        initMap();
        initLists();
        initListeners();
        // Bound before the permission check because the helper receives this view to report
        // problems.
        networkErrorView.bind(this);

        //请求必要的权限并定位位置信息
        locationPermissionHelper.checkAndRequestLocation(this, networkErrorView, 100);
    }

    /**
     * When the helper sends the user to system settings, it sets one of the pending flags through
     * its callback; returning makes onStart run the check once and clear the flag. If both flags
     * are set, the check runs twice.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Check permission again after returning from settings
        if (pendingPermissionCheck) {
            locationPermissionHelper.checkAndRequestLocation(this, networkErrorView, 100);
            pendingPermissionCheck = false;
        }

        if (pendingGpsCheck) {
            locationPermissionHelper.checkAndRequestLocation(this, networkErrorView, 100);
            pendingGpsCheck = false;
        }
    }

    /**
     * Request code 100 matches the one passed to the helper. Only the first grant result is
     * inspected. A grant goes back through the helper, whose callback starts location; a denial
     * offers the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationPermissionHelper.checkAndRequestLocation(this, networkErrorView, 100);
            } else {
                locationPermissionHelper.showPermissionSettingsDialog(this, 100);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 读取上一个Activity传递过来的参数信息
     * intent包括以下信息：upOrDown:标记当前搜索的是上车还是下车的地点
     * showSure：true表示显示确定按钮
     * upFlag:在显示上下车的地点时会用到
     * */
    private void readIntent(){

        Intent intent = getIntent();
        if(intent != null){

            upFlag = intent.getIntExtra("isUp",-1);
            showSure = intent.getBooleanExtra("showSure", false);
            upOrDown = intent.getStringExtra("upOrDown");
            locationType = intent.getStringExtra("location");
            stopoverSequence = intent.getIntExtra("stopoverSequence", -1);
            personalTravel=intent.getStringExtra("personal_travel");
            presetLatLng= intent.getParcelableExtra("locationLag");
            // For any other non-empty personalTravel value, or when the entry lacks station data,
            // cityName stays null until a location result arrives, and typing then only shows the
            // "locate first" toast.
            if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(personalTravel))){
                Log.i("NewSearchLocationActivi", "initIntent: personal_travel-->" +personalTravel);
                SingleApplyDataBean bean= ApplyDataHolder.getInstance().getApplyData(personalTravel);
                if (bean != null && bean.getAirportOrStationBean() != null ) {
                    if ("STATIONPICKUPUSECAR".equals(personalTravel)){//接站
                        cityName=bean.getAirportOrStationBean().getLocationName();
                    }else if ("AIRPORTPICKUPUSECAR".equals(personalTravel)){//接机
                        cityName=bean.getAirportOrStationBean().getArrCity();
                    }
                }
            }
            // Bus-route mode changes list taps into selection, keeps location running and adds the
            // save button to the title bar.
            busRouteSelect = intent.getBooleanExtra("bus_route_select_site", false);
            busRouteSite = intent.getStringExtra("bus_route_site");
        }
    }

    /**
     * 初始化标题
     * */
    private void initTitleBar(){
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, "");
        TextView titleView = actionBarTitleHelper.getTitleView();

        if("up".equals(upOrDown)){
            titleView.setText(this.getResources().getString(R.string.upPlace));
        }
        else if("down".equals(upOrDown)){
            titleView.setText(this.getResources().getString(R.string.downPlace));
        }
        else if("getLocation".equals(upOrDown)){
            titleView.setText(this.getResources().getString(R.string.select_place));
        } else if ("stopover".equals(upOrDown)){
            titleView.setText(this.getResources().getString(R.string.stopoverLocation));
        } else if ("busLocation".equals(upOrDown)) {
            titleView.setText(this.getResources().getString(R.string.bus_line_station_customization_station));
        }else if ("destination".equals(upOrDown)){
            titleView.setText(this.getResources().getString(R.string.green_travel_destination1));
        }else if("setoutplace".equals(upOrDown)){
            titleView.setText(this.getResources().getString(R.string.set_out_address));
        } else if (busRouteSelect) {
            titleView.setText(busRouteSite);
            TextView rightTitleView = actionBarTitleHelper.getRightTitleView();
            rightTitleView.setVisibility(View.VISIBLE);
            rightTitleView.setText(R.string.save);
            rightTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving needs three things: a selected row, a known current position, and a
                    // distance of at most 100 m between them. For example, a place 120 m away
                    // shows the out-of-range toast and keeps the page open.
                    if (selectedPoi == null) {
                        return;
                    }
                    // 未定位到当前位置
                    if (currentLatLng == null) {
                        return;
                    }
                    // 未选择距离当前100米以内的位置
                    if ( DistanceUtil.getDistance(currentLatLng, selectedPoi.location) > 100) {
                        CommonUtils.showToast(NewSearchLocationActivity.this, R.string.bus_route_site_out_of_range);
                        return;
                    }
                    // Same keys as a list tap in normal mode: coordinates both as strings and as
                    // the "latng" LatLng, plus name, city, address and the echoed flags.
                    PoiInfo poiInfo = selectedPoi;
                    Bundle bundle = new Bundle();
                    bundle.putString("Lng", poiInfo.location.longitude+"");
                    bundle.putString("Lat", poiInfo.location.latitude+"");
                    bundle.putString("location", poiInfo.name);
                    bundle.putString("city", poiInfo.city);
                    bundle.putInt("stopoverSequence", stopoverSequence);
                    bundle.putParcelable("latng",poiInfo.location);
                    bundle.putInt("isUp",upFlag);
                    bundle.putString("lineAddress",poiInfo.address);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(9, intent);
                    finish();
                }
            });
        } else if ("inspection_location".equals(upOrDown)) {
            titleView.setText(R.string.inspection_location);
        }
    }

    /**
     * 初始化视图
     * */
    private void initViews(){

        dataLayout = (LinearLayout) this.findViewById(R.id.ll_data);
        sureView = (TextView) this.findViewById(R.id.tv_sure);
        if(showSure){

            sureView.setVisibility(View.VISIBLE);
        }
        else {

            sureView.setVisibility(View.GONE);
        }

        loadView = (RelativeLayout) findViewById(R.id.load_view);
        loadingView = (NewtonCradleLoading) findViewById(R.id.newton_cradle_loading);
        loadView.setVisibility(View.VISIBLE);
        loadingView.start();


        cityView = (TextView) this.findViewById(R.id.city);
        editView = (EditText) this.findViewById(R.id.editView);
        mapView = (MapView) this.findViewById(R.id.mapView);
        listView = (ListView) this.findViewById(R.id.listView);
        searchListView = (ListView) this.findViewById(R.id.searchListView);
        showNearByLayout = (LinearLayout) this.findViewById(R.id.showNearBy);
        imageView = (ImageView) this.findViewById(R.id.imageView);
        selfLocationView = (ShadowImageView) this.findViewById(R.id.selfLocation);
        sureView.setOnClickListener(this);
        selfLocationView.setOnClickListener(this);
        addressView = (TextView) findViewById(R.id.address_tv);

        //根据upOrDown的内容确定是上车还是下车
        if("up".equals(upOrDown)){

            imageView.setBackgroundResource(R.drawable.car_easy_rent_get_address_up_place);
            editView.setHint(R.string.searchKeyHintStart);

        }else if("down".equals(upOrDown)){

            imageView.setBackgroundResource(R.drawable.car_easy_rent_get_address_down_place);
            editView.setHint(R.string.searchKeyHintEnd);
        }
        else if("getLocation".equals(upOrDown)){

            imageView.setBackgroundResource(R.drawable.car_easy_map_j_one_normal);
            editView.setHint(R.string.searchKeyHintPlace);
        } else if ("stopover".equals(upOrDown)){
            imageView.setBackgroundResource(R.drawable.car_easy_map_jing_normal);
            editView.setHint(R.string.searchKeyHintStopover);
        } else if (busRouteSelect) {
            imageView.setBackgroundResource(R.drawable.car_easy_map_location);
            editView.setHint(R.string.searchKeyHintPlace);

            GradientDrawable drawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.white70), DensityUtils.dp2px(this, 22.0F), 0, 0);
            addressView.setBackground(drawable);
            addressView.setVisibility(View.GONE);
        } else if ("inspection_location".equals(upOrDown)) {
            imageView.setBackgroundResource(R.drawable.car_easy_map_location);
            editView.setHint(R.string.inspection_location_hint);
        }
        // This is null here unless readIntent took the city from apply data; a location result or
        // the city picker fills it later.
        cityView.setText(cityName);
    }

    /**
     * 初始化地图
     * */
    private void initMap(){

        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        baiduMap = mapView.getMap();
        baiduMap.clear();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17).build()));
        baiduMap.setOnMapStatusChangeListener(this);
        geoCoder.setOnGetGeoCodeResultListener(this);

        // These coordinates are written only by the bus-route branch of applyLocation, so they
        // come from an earlier session in that mode.
        SharedPreferences prefer = CommonUtils.getPreferences(this, "user_info_car");
        //提前读取一次自己的经纬度信息，如果用户中途再在地址列表中选择地址，就可以提前移动到自己的定位出
        // 如果读取到了的经纬度，就移动地图到该位置
        String mylanStr = prefer.getString("mylanStr", "");
        String mylonStr = prefer.getString("mylonStr", "");

        // Both values must be non-empty and not the literal text "null" before parsing.
        if(!TextUtils.isEmpty(mylanStr) && !TextUtils.equals("null", mylanStr)
                && !TextUtils.isEmpty(mylonStr) && !TextUtils.equals("null", mylonStr)){

            try {
                // A value that fails to parse is caught, leaving currentLatLng null and the map
                // unmoved.
                double lat = Double.valueOf(mylanStr);
                double lon = Double.valueOf(mylonStr);
                //将LatLng实例保存起来，当手机GPS没有感应到时(完全关闭手机GPS)，点击自己的定位按钮时，可以移动到此
                currentLatLng = new LatLng(lat, lon);

                LatLng position = new LatLng(lat, lon);
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(position);
                baiduMap.setMapStatus(mapStatusUpdate);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化地址列表
     * */
    private void initLists(){

        nearbyAdapter = new SearchAddressAdapter(this, nearbyPois);
        listView.setAdapter(nearbyAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //发送给下一个界面的地址，经纬度通过地址取得

                if (!busRouteSelect) {
                    PoiInfo poiInfo = nearbyPois.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("Lng", poiInfo.location.longitude+"");
                    bundle.putString("Lat", poiInfo.location.latitude+"");
                    bundle.putString("location", poiInfo.name);
                    bundle.putString("city", poiInfo.city);
                    bundle.putInt("stopoverSequence", stopoverSequence);
                    bundle.putParcelable("latng",poiInfo.location);
                    bundle.putInt("isUp",upFlag);
                    bundle.putString("lineAddress",poiInfo.address);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(9, intent);
                    finish();
                } else {
                    // Clearing the other list's highlight keeps at most one row marked across both
                    // lists. Unlike a search-list tap, this also shows the address and recentres
                    // the map on the row.
                    if (searchAdapter != null) {
                        searchAdapter.setSelectedIndex(-1);
                    }
                    selectedPoi = nearbyPois.get(position);
                    nearbyAdapter.setSelectedIndex(position);
                    if (addressView != null) {
                        addressView.setVisibility(View.VISIBLE);
                        addressView.setText(selectedPoi.address);
                    }
                    if (baiduMap != null) {
                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(selectedPoi.location);
                        baiduMap.setMapStatus(mapStatusUpdate);
                    }
                }
            }
        });

        searchAdapter = new SearchAddressAdapter(this, searchPois);
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //发送给下一个界面的地址，经纬度通过地址取得
                if (!busRouteSelect) {
                    PoiInfo poiInfo = searchPois.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("Lng", poiInfo.location.longitude+"");
                    bundle.putString("Lat", poiInfo.location.latitude+"");
                    bundle.putString("location", poiInfo.name);
                    bundle.putString("city", poiInfo.city);
                    bundle.putInt("stopoverSequence", stopoverSequence);
                    bundle.putParcelable("latng",poiInfo.location);
                    bundle.putInt("isUp",upFlag);
                    bundle.putString("lineAddress",poiInfo.address);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(9, intent);
                    finish();
                } else {
                    // In bus-route mode a search-row tap does not move the map or show the address
                    // label; it only records the selection.
                    if (nearbyAdapter != null) {
                        nearbyAdapter.setSelectedIndex(-1);
                    }
                    selectedPoi = searchPois.get(position);
                    searchAdapter.setSelectedIndex(position);
                }
            }
        });
    }

    /**
     * 初始化监听器
     * */
    private void initListeners(){

        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到城市选择界面
                Intent intent = new Intent(NewSearchLocationActivity.this, ChooseCityActivity.class);
                startActivityForResult(intent, 6);
            }
        });

        editView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //关键字输入改变时，开始搜索
                if(s != null && s.length() > 0){

                    showNearByLayout.setVisibility(View.GONE);
                    searchListView.setVisibility(View.VISIBLE);
                    //判断城市名为空时，提示用户
                    if(TextUtils.isEmpty(cityName)){
                        showToast(R.string.locationFirst);
                        editView.setText("");
                    }
                    else {
                        // Asks only for the first page of up to 10 results; the answer arrives in
                        // the listener set below.
                        poiSearch.searchInCity(new PoiCitySearchOption().city(cityName).keyword(s.toString()).pageNum(0).pageCapacity(10));
                    }
                }
                else {

                    reverseGeocode(targetLatLng);
                    showNearByLayout.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // In bus-route mode any text edit drops the current selection. Emptying the text
                // clears the search highlight, and typing clears the nearby highlight.
                if(TextUtils.isEmpty(s)) {
                    showNearByLayout.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.GONE);
                    if (busRouteSelect) {
                        if (searchAdapter != null) {
                            searchAdapter.setSelectedIndex(-1);
                        }
                        selectedPoi = null;
                    }
                } else {
                    if (busRouteSelect) {
                        if (nearbyAdapter != null) {
                            nearbyAdapter.setSelectedIndex(-1);
                        }
                        selectedPoi = null;
                    }
                }
            }
        });
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                //poi地址搜索结果
                if(poiResult == null || poiResult.error == (SearchResult.ERRORNO.RESULT_NOT_FOUND)){

                }
                else if(poiResult.error == (SearchResult.ERRORNO.NO_ERROR)){

                    List<PoiInfo> pois = poiResult.getAllPoi();
                    if(pois != null && pois.size() > 0){

                        searchPois.clear();
                        searchPois.addAll(0, pois);
                        searchAdapter.notifyDataSetChanged();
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

        // Retry from the error view simply repeats the permission and location check.
        networkErrorView.setRetryListener(new NetworkErrorView.OnRetryListener() {
            @Override
            public void onRetry() {
                locationPermissionHelper.checkAndRequestLocation(NewSearchLocationActivity.this, networkErrorView, 100);
            }
        });

        // A grant starts location. The two settings callbacks only raise flags that onStart acts
        // on after the user returns.
        locationPermissionHelper.setListener(new LocationPermissionHelper.LocationCallback() {
            @Override
            public void onPermissionGranted() {
                startLocation();
            }

            @Override
            public void onPermissionSettingsOpened() {
                pendingPermissionCheck = true;
            }

            @Override
            public void onGpsSettingsOpened() {
                pendingGpsCheck = true;
            }
        });
    }

    /**
     * Request code 6 is the city picker; its "data" extra is the chosen city name. The city name
     * is geocoded as its own address so that onGetGeoCodeResult can centre the map on that city.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        if(data != null) {
            if (requestCode == 6) {
                cityName = data.getStringExtra("data");
                Log.d("lyyo","city111: "+cityName);
                cityView.setText(cityName);
                geoCoder.geocode(new GeoCodeOption().city(cityName).address(cityName));
                // For train or airport location types, the station or airport keyword search is
                // also run in the new city.
                if((!TextUtils.isEmpty(locationType)&&("downtrain").equals(locationType))||(!TextUtils.isEmpty(locationType)&&("uptrain").equals(locationType))){
                    poiSearch.searchInCity(new PoiCitySearchOption().city(cityName)
                            .keyword(getString(R.string.trainstat)).pageNum(0).pageCapacity(10));
                }else if((!TextUtils.isEmpty(locationType)&&("upfly").equals(locationType))||(!TextUtils.isEmpty(locationType)&&("downfly").equals(locationType))){
                    poiSearch.searchInCity(new PoiCitySearchOption().city(cityName)
                            .keyword(getString(R.string.flystat)).pageNum(0).pageCapacity(10));
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 启动位置定位监听
     * */
    private void startLocation(){
        locationClient = new LocationClient(this.getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        if (busRouteSelect) {
            scanSpan = 5000;
        } else {
            scanSpan = 1000;
        }
        option.setScanSpan(scanSpan);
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

    /**
     * The result arrives asynchronously in onGetReverseGeoCodeResult. A null point only shows the
     * "locate first" toast.
     */
    private void reverseGeocode(LatLng latLng) {
        if (latLng != null) {
            reverseOption.location(latLng);
            geoCoder.reverseGeoCode(reverseOption);
        } else {
            showToast(R.string.locationFirst);
        }
    }

    @Override
    protected  void onResume(){
        super.onResume();
        mapView.onResume();
    }

    /**
     * Only bus-route mode stops the location client here; in normal mode applyLocation has already
     * stopped it and set it to null.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        mapView.onDestroy();
        poiSearch.destroy();
        geoCoder.destroy();

        if (busRouteSelect) {
            if (locationClient != null) {
                locationClient.stop();
                locationClient.unRegisterLocationListener(locationListener);
                locationClient = null;
            }
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        mapView.onPause();
    }

    /**
     * Zoom 14 is set at once and the centre is then animated to the geocoded point. With no
     * keyword typed, the loading overlay returns while the nearby list for that point loads.
     * Otherwise the typed keyword is searched again in the new city.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        LatLng latLng = geoCodeResult.getLocation();
        Log.d("lyyo","latLng: "+latLng);
        if (latLng != null){
            //将视角移动到城市
            MapStatus mapStatus = new MapStatus.Builder().zoom(14).build();
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
            baiduMap.animateMapStatus(mapStatusUpdate);
            String keyWord = editView.getText().toString().trim();
            if (JsonUtils.isEmpty(keyWord)) {
                loadView.setVisibility(View.VISIBLE);
                loadingView.start();
                reverseGeocode(latLng);
            } else {
                poiSearch.searchInCity(new PoiCitySearchOption().city(cityName).keyword(keyWord).pageNum(0).pageCapacity(10));
            }
        }
    }

    /**
     * Replaces nearbyPois with the POIs around the geocoded point. A null result or missing POI
     * list returns early and leaves the loading overlay as it is.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.getPoiList() == null) {
            return;
        }

        List<PoiInfo> pois = reverseGeoCodeResult.getPoiList();
        nearbyPois.clear();
        nearbyPois.addAll(0, pois);
        loadView.setVisibility(View.GONE);
        loadingView.stop();
        // Bus-route mode puts an extra row first, built from the street, full address and exact
        // point of the geocoded spot, and selects it. The save button can then use the pin
        // position itself.
        if (busRouteSelect) {
            PoiInfo poiInfo = new PoiInfo();
            poiInfo.name = reverseGeoCodeResult.getAddressDetail().street;
            poiInfo.address = reverseGeoCodeResult.getAddress();
            poiInfo.location = reverseGeoCodeResult.getLocation();
            poiInfo.city = reverseGeoCodeResult.getAddressDetail().city;
            nearbyPois.add(0, poiInfo);
            nearbyAdapter.setSelectedIndex(0);
            selectedPoi = poiInfo;
            if (addressView != null) {
                addressView.setVisibility(View.VISIBLE);
                addressView.setText(selectedPoi.address);
            }
        } else {
            nearbyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The self-location button recentres the map. The confirm button returns the typed text as the
     * location, with no coordinates.
     */
    @Override
    public void onClick(View v){

        int id = v.getId();
        if(id == R.id.selfLocation){

            moveToSelf();
        }
        else if(id == R.id.tv_sure){

            String addr = editView.getText().toString().trim();
            if(!JsonUtils.isEmpty(addr)) {
                // Empty text does nothing, and text longer than 200 characters only shows a toast.
                if (addr.length() > 200) {
                    showToast(R.string.maxlength);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("location", addr);
                    bundle.putInt("isUp", upFlag);
                    bundle.putInt("stopoverSequence", stopoverSequence);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    this.setResult(9, intent);
                    finish();
                }
            }
        }
    }

    /**
     * 移动到自己当前位置
     * */
    private void moveToSelf(){

        if(currentLatLng != null) {
            MapStatus mapStatus = new MapStatus.Builder().zoom(17).build();
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(currentLatLng);
            baiduMap.animateMapStatus(mapStatusUpdate);
            reverseGeocode(currentLatLng);
        }
    }

    /**
     * In bus-route mode, dragging the map hides the address label and clears the nearby highlight,
     * because the old selection no longer matches the pin.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        if (busRouteSelect) {
            if (addressView != null) {
                addressView.setVisibility(View.GONE);
            }
            if (nearbyAdapter != null) {
                nearbyAdapter.setSelectedIndex(-1);
            }
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    /**
     * Each finished move makes the new centre the target and reloads the nearby list for it. This
     * is how the fixed pin picks a place.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        LogUtils.logLongInfo("NewSearchLocationActivi", "mapStatus.target.latitude = "+mapStatus.target.latitude + "  mapStatus.target.longitude =  "+mapStatus.target.longitude);
        targetLatLng = mapStatus.target;
        reverseGeocode(targetLatLng);
    }


    //根据最近几次定位的加权速度，判断是否对当前坐标做平滑处理
    private Bundle processLocation(BDLocation location) {
        Bundle bundle = new Bundle();
        if(locationSamples.isEmpty() || locationSamples.size() < 2) {
            LocationSample sample = new LocationSample();
            sample.location = location;
            sample.timestamp = System.currentTimeMillis();
            bundle.putInt("iscalculate", 0);
            locationSamples.add(sample);
        } else {
            if(locationSamples.size() > 5) {
                locationSamples.removeFirst();
            }

            double speedWeighted = 0;
            for(int i=0;i<locationSamples.size();i++) {
                double distance = DistanceUtil.getDistance(new LatLng(locationSamples.get(i).location.getLatitude(), locationSamples.get(i).location.getLongitude()), new LatLng(location.getLatitude(), location.getLongitude()));
                double duration = System.currentTimeMillis() - locationSamples.get(i).timestamp;
                // Metres per millisecond divided by 1000 makes 1 m/s worth 0.000001, so the band
                // below matches speeds of about 10 to 50 m/s when the weights add up to 1.
                speedWeighted += distance / duration / 1000 * LocationUtil.WEIGHTS[i];
            }

            if(!(speedWeighted > 0.00000999 && speedWeighted < 0.00005)) {
                bundle.putInt("iscalculate", 0);
            } else {
                // Smoothing replaces the new result with the midpoint of it and the last stored
                // sample; for example, latitudes 30.0000 and 30.0002 become 30.0001. Later speed
                // estimates then measure against this averaged point.
                location.setLongitude((locationSamples.get(locationSamples.size() - 1).location.getLongitude() + location.getLongitude()) / 2);
                location.setLatitude((locationSamples.get(locationSamples.size() - 1).location.getLatitude() + location.getLatitude()) / 2);
                bundle.putInt("iscalculate", 1);
            }
            LocationSample sample = new LocationSample();
            sample.location = location;
            sample.timestamp = System.currentTimeMillis();
            locationSamples.add(sample);
        }
        return bundle;
    }

    /**
     * Three paths exist. With station or airport apply data, the city comes from that data and is
     * geocoded, and the device position is not stored. In normal mode the first result sets the
     * position, city and map once. In bus-route mode every result updates the position and marker.
     */
    private void applyLocation(Bundle bundle){
        try {
            if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(personalTravel)) && ApplyDataHolder.getInstance().getApplyData(personalTravel) != null && ApplyDataHolder.getInstance().getApplyData(personalTravel).getAirportOrStationBean() != null){
                SingleApplyDataBean bean = ApplyDataHolder.getInstance().getApplyData(personalTravel);
                if (bean != null) {
                    if ("STATIONPICKUPUSECAR".equals(personalTravel)) {//接站
                        cityName = bean.getAirportOrStationBean().getLocationName();
                    } else if ("AIRPORTPICKUPUSECAR".equals(personalTravel)) {//接机
                        cityName = bean.getAirportOrStationBean().getArrCity();
                    }
                    if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(cityName))) {
                        // The device coordinates are not used on this path; onGetGeoCodeResult
                        // moves the map to the city instead.
                        geoCoder.geocode(new GeoCodeOption().city(cityName).address(cityName));
                    }
                }
            }else {
                BDLocation location = bundle.getParcelable("loc");
                if (location != null) {
                    if (!busRouteSelect) {
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        currentLatLng = latLng;
                        reverseGeocode(latLng);
                        //保存自己当前的城市信息
                        cityName = location.getCity();
                        cityView.setText(cityName);
                        Map<String, String> stringMap = new HashMap<String, String>();

                        stringMap.put("city", location.getCity());
                        CommonUtils.savePreferences(NewSearchLocationActivity.this, stringMap, "user_info_car");
                        //火车站或机场类型时，预先填入搜索关键字
                        if((!TextUtils.isEmpty(locationType)&&("downtrain").equals(locationType))||(!TextUtils.isEmpty(locationType)&&("uptrain").equals(locationType))){
                            editView.setText(getString(R.string.trainstat));
                        }else if((!TextUtils.isEmpty(locationType)&&("upfly").equals(locationType))||(!TextUtils.isEmpty(locationType)&&("downfly").equals(locationType))){
                            editView.setText(getString(R.string.flystat));
                        }

                        // Setting the target lets clearing the search text reload the nearby list
                        // around this point before the map has ever been moved.
                        targetLatLng = latLng;
                        //定位地图
                        if (presetLatLng != null){
                            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(presetLatLng));
                        }else{
                            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
                        }

                    } else {
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        //将自己当前位置保存到本地的sharepreference
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("mylanStr", location.getLatitude() + "");
                        params.put("mylonStr", location.getLongitude() + "");
                        params.put("city", location.getCity());
                        LogUtils.logLongInfo("NewSearchLocationActivi", "mylanStr: " + location.getLatitude() + "  mylonStr: " + location.getLongitude());
                        CommonUtils.savePreferences(this, params, "user_info_car");
                        //记录自己当前的位置，供回到自己位置按钮使用
                        currentLatLng = latLng;
                        // Only the first result sets the city and moves the camera, so later
                        // updates do not pull the map away from where the user has dragged it.
                        if (firstLocation) {
                            cityName = location.getCity();
                            cityView.setText(cityName);
                            if (presetLatLng != null) {
                                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(presetLatLng));
                            } else {
                                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
                            }
                            firstLocation = false;
                        }
                        if (marker != null) {
                            marker.remove();
                        }
                        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_wo_big);
                        MarkerOptions option = new MarkerOptions().position(latLng).icon(bitmap);
                        marker = baiduMap.addOverlay(option);
                    }
                }
            }
            // Ends location after one handled result in normal mode. If an exception is thrown
            // above, this is skipped; the exception is only logged and the client keeps running.
            if (!busRouteSelect) {
                if (locationClient != null) {
                    locationClient.stop();
                    locationClient.unRegisterLocationListener(locationListener);
                    locationClient = null;
                }
            }
        }catch (Exception e){
            Log.e("NewSearchLocationActivi", "handleMessage: ", e);
        }
    }

    /**
     * Pairs a stored location result with the wall-clock time at which processLocation recorded
     * it.
     */
    private static class LocationSample {
        BDLocation location;
        long timestamp;
    }

}
