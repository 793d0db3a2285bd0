/*
 * Shows one bus station, passed in through the intent, on a Baidu map next to the user's position,
 * and lists details of each bus line that stops there. onCreate reads the extras, binds views,
 * prepares the map and both search clients, then starts one POI city search per line name. Each
 * POI result leads to at most one bus line search, by the uid of the first POI found, or else to a
 * direct null call on the line listener. The line listener parses each line into busLineDetails
 * and counts finished lines, refreshing the list once every line is accounted for. The go-here
 * button passes both coordinates to a third-party route planner.
 */
package com.obvoto.careasy.bus;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.ThirdPartyNavigator;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.ShadowImageView;
import com.obvoto.careasy.bus.adapter.LineListAdapter;
import com.obvoto.careasy.bus.bean.DetailBusLineBean;
import com.obvoto.careasy.bus.bean.NearbyBusBean;
import com.obvoto.careasy.view.scrolllayout.ScrollLayout;
import com.obvoto.careasy.view.scrolllayout.content.ContentListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 地图查看公交站
 */
public class NearByBusByMapPointActivity extends BaseActivity implements View.OnClickListener, OnGetPoiSearchResultListener {


    private BaiduMap baiduMap;
    private NearbyBusBean busStation;
    private RelativeLayout mapContainer;
    private TextView stationNameView, distanceView, divideView;
    private ContentListView stationListView;
    private PoiSearch poiSearch;
    private BusLineSearch busLineSearch;
    private String city;
    private LatLng stationLocation;
    private ScrollLayout scrollLayout;
    /**
     * Line names taken from the station bean; its length is the number of finished line searches
     * the list waits for.
     */
    private String[]  busLines;
    private TextView firstStationView, secondStationView, thirdStationView, fourthStationView;
    private LineListAdapter busLineAdapter;
    private ShadowImageView roadConditionButton;
    /**
     * Mirrors whether the map's traffic layer is on, so each tap of roadConditionButton flips it.
     */
    private boolean trafficEnabled;
    private ProgressBar progressBar;
    private ImageButton goHereButton;
    private LatLng myLocation;
    private BitmapDescriptor myLocationIcon, busIcon;
    private Marker stationMarker, myLocationMarker;
    private View topView;
    private ImageView stationIcon;
    /**
     * Backing list shared with busLineAdapter; only busLineSearchListener adds to it, and list
     * clicks read it by position.
     */
    private List<DetailBusLineBean> busLineDetails;
    private ProgressBar loadingBar;
    /**
     * Finished line lookups, successful or not, incremented once per call to
     * busLineSearchListener.
     */
    private int searchedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_near_by_bus_by_map_point_new_activity);

        // The order matters: views must exist before initMap attaches the traffic toggle, and
        // showStationAndSearchLines needs the intent data, the views and poiSearch created in
        // initMap.
        initTitleBar();
        loadIntentData();
        bindViews();
        initMap();
        showStationAndSearchLines();

    }

    //选择站点
    private void showStationAndSearchLines() {
        loadingBar.setVisibility(View.VISIBLE);
        stationIcon.setImageResource(R.drawable.car_easy_bus_map_station_ico);
        distanceView.setText(busStation.getDistance()+"m");
        stationNameView.setText(busStation.getStationName());
        //多线路
        GradientDrawable dr = DrawableUtil.createSolidBackground(0, 25);
        dr.setStroke(2, getResources().getColor(R.color.c5));
        if(busLines!=null && busLines.length>0) {
            for(int i=0;i<busLines.length;i++) {
                // The visibility and text block repeats on every pass of the loop but gives the
                // same layout each time, as it depends only on the array length.
                if(busLines.length > 3) {
                    firstStationView.setVisibility(View.VISIBLE);
                    secondStationView.setVisibility(View.VISIBLE);
                    thirdStationView.setVisibility(View.VISIBLE);
                    // With four or more lines the fourth chip shows only when the first three
                    // names are short, e.g. "12路", "5路" and "8路" total 7 characters, under 8, so
                    // the fourth shows; lines past the fourth are searched but get no chip.
                    if(busLines[0].length() + busLines[1].length() + busLines[2].length() < 8) {
                        fourthStationView.setVisibility(View.VISIBLE);
                        fourthStationView.setText(busLines[3]);
                    }else{
                        fourthStationView.setVisibility(View.GONE);
                    }
                    firstStationView.setText(busLines[0]);
                    secondStationView.setText(busLines[1]);
                    thirdStationView.setText(busLines[2]);
                    fourthStationView.setText(busLines[3]);
                }else if(busLines.length == 1) {
                    firstStationView.setVisibility(View.VISIBLE);
                    firstStationView.setText(busLines[0]);
                }else if(busLines.length == 2) {
                    firstStationView.setVisibility(View.VISIBLE);
                    secondStationView.setVisibility(View.VISIBLE);
                    firstStationView.setText(busLines[0]);
                    secondStationView.setText(busLines[1]);
                }else if(busLines.length == 3) {
                    firstStationView.setVisibility(View.VISIBLE);
                    secondStationView.setVisibility(View.VISIBLE);
                    thirdStationView.setVisibility(View.VISIBLE);
                    firstStationView.setText(busLines[0]);
                    secondStationView.setText(busLines[1]);
                    thirdStationView.setText(busLines[2]);
                }
                // The trimmed name is only logged; the search below uses the full line name.
                String resultBusLine = busLines[i].substring(0,busLines[i].length()-1);
                Log.i("zlx","检索的busline:"+busLines[i]+"----"+"resultBusLine:"+resultBusLine);
                // Each call yields one onGetPoiResult callback, so busLines.length searches are in
                // flight and searchedCount later counts them back.
                poiSearch.searchInCity(new PoiCitySearchOption().city(city).pageCapacity(100).keyword(busLines[i]));
            }
            // Returning here leaves loadingBar visible; busLineSearchListener hides it when the
            // count is reached.
            return;
        }
        // A station with no lines starts no searches, so the divider and the loading bar are
        // hidden at once.
        divideView.setVisibility(View.INVISIBLE);
        loadingBar.setVisibility(View.INVISIBLE);
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        city = intent.getStringExtra("city");
        String currentLocation = intent.getStringExtra("currentlocation");
        // The extra must hold "latitude,longitude" in that order, e.g. "39.9,116.4" becomes
        // LatLng(39.9, 116.4).
        String[] split = currentLocation.split(",");
        myLocation = new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1]));

        busStation = intent.getParcelableExtra("NearbyBusBean");

        // The station position is cached so onClick can build the route destination from it.
        stationLocation = busStation.getStationLaction();
        busLines = busStation.getBusLine();
    }


    private void initMap() {
        myLocationIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_my_location);
        // Both icons are kept as fields so onDestroy can recycle them.
        busIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_bus_normal_new);

        poiSearch = PoiSearch.newInstance();
        // Results arrive through this activity's onGetPoiResult.
        poiSearch.setOnGetPoiSearchResultListener(this);
        busLineSearch = BusLineSearch.newInstance();
        busLineSearch.setOnGetBusLineSearchResultListener(busLineSearchListener);

        ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map)).getMapView().showZoomControls(false);

        baiduMap = ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map)).getBaiduMap();
        // Zoom 15 is applied below; markers are added later, once a POI search succeeds.
        baiduMap.clear();//清除旧的覆盖物
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        MapStatusUpdate mapStatus = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build());
        baiduMap.setMapStatus(mapStatus);

        //路况信息
        roadConditionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the layer and the flag together so they stay in step.
                if (trafficEnabled) {
                    baiduMap.setTrafficEnabled(false);
                    trafficEnabled = false;
                } else {
                    baiduMap.setTrafficEnabled(true);
                    trafficEnabled = true;
                }
            }
        });

        //地图标记点击监听事件
        baiduMap.setOnMarkerClickListener(new MarkerClickListener());
    }


    private void initTitleBar() {
        //标题
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.fujingongjiao));
    }

    private void bindViews() {
        // Screen width sizes both the map area and the sliding sheet below.
        int width = DensityUtils.getScreenWidth(this);
        stationListView = (ContentListView) findViewById(R.id.lv_details_bus_station);
        stationIcon = (ImageView) findViewById(R.id.iv_details_icon);
        stationNameView = (TextView) findViewById(R.id.tv_details_station_name);
        distanceView = (TextView) findViewById(R.id.tv_details_distance);
        divideView = (TextView) findViewById(R.id.tv_details_divide);
        roadConditionButton = (ShadowImageView) findViewById(R.id.ib_road_condition);
        goHereButton = (ImageButton) findViewById(R.id.ib_gohere);
        loadingBar = (ProgressBar) findViewById(R.id.pb);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        firstStationView = (TextView) findViewById(R.id.tv_station1);
        secondStationView = (TextView) findViewById(R.id.tv_station2);
        thirdStationView = (TextView) findViewById(R.id.tv_station3);
        fourthStationView = (TextView) findViewById(R.id.tv_station4);
        topView = findViewById(R.id.top_view);
        topView.setVisibility(View.INVISIBLE);
        scrollLayout = (ScrollLayout) findViewById(R.id.scroll_layout);
        scrollLayout.setMinOffset(0);
        // The sheet's largest offset is half the screen width plus 33dp, matching the map
        // container height set below plus a margin; e.g. 1080px wide at density 3 gives 540 + 99 =
        // 639px.
        scrollLayout.setMaxOffset((width / 2) + DensityUtils.dp2px(NearByBusByMapPointActivity.this, 33.0F));
        scrollLayout.setIsSupportExit(false);
        scrollLayout.setMode(0);
        // Makes the sheet's own background fully transparent so the map shows through.
        scrollLayout.getBackground().setAlpha(0);
        scrollLayout.setOnScrollChangedListener(scrollListener);

        mapContainer = (RelativeLayout) findViewById(R.id.rl_map);
        // The map area is half as tall as the screen is wide.
        mapContainer.getLayoutParams().height = (width / 2);

        goHereButton.setOnClickListener(this);
        // Created empty here, before any search can return, because the adapter holds this same
        // list.
        busLineDetails = new ArrayList<>();
        busLineAdapter = new LineListAdapter(this, busLineDetails);
        stationListView.setAdapter(busLineAdapter);

    }

    /**
     * Shows topView only after the sheet settles CLOSED; any scroll movement hides it again.
     */
    private ScrollLayout.OnScrollChangedListener scrollListener = new ScrollLayout.OnScrollChangedListener() {
        @Override
        public void onScrollProgressChanged(float y) {
            if(topView != null) {
                topView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onScrollFinished(ScrollLayout.Status status) {
            if(topView == null) {
                return;
            }
            // EXIT, OPENED and any other status all hide topView.
            switch (status) {
                case EXIT:
                    topView.setVisibility(View.INVISIBLE);
                    break;
                case CLOSED:
                    topView.setVisibility(View.VISIBLE);
                    break;
                case OPENED:
                    topView.setVisibility(View.INVISIBLE);
                    break;
                default:
                    topView.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        @Override
        public void onChildScroll(int orientation) {

        }


    };

    /**
     * 地图标记点击监听
     */
    private class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
        @Override
        public boolean onMarkerClick(Marker marker) {
            //将点击的目标标记放置在中心点
            MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLng(marker.getPosition());
            baiduMap.setMapStatus(mapStatus);

            // A plain Button is rendered into a bitmap and used as the info window image.
            Button infoButton = new Button(getApplicationContext());
            infoButton.setBackgroundResource(R.drawable.car_easy_rent_shishi_pop_bg);
            // Markers are told apart by identity against the fields set in onGetPoiResult; any
            // other marker gets a button with no text.
            if(marker==stationMarker) {
                infoButton.setText(busStation.getStationName());
            } else if(marker==myLocationMarker) {
                infoButton.setText(getString(R.string.mylocationstr));
            }

            infoButton.setTextColor(Color.DKGRAY);

            LatLng getPosition = marker.getPosition();
            // The info window sits at the marker with a -47 vertical offset and no click listener.
            InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoButton), getPosition, -47, null);
            baiduMap.showInfoWindow(infoWindow);
            // Returning true consumes the tap.
            return true;
        }
    }





    @Override
    public void onGetPoiResult(PoiResult result) {
        // Hides the progress view on every POI reply, whatever its outcome.
        progressBar.setVisibility(View.INVISIBLE);
        // A reply with no result, or one that was not found, shows a toast. Other error codes
        // are ignored without a message. Each such reply still counts as one finished line.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            showToast("未找到结果");
            busLineSearchListener.onGetBusLineResult(null);
            return;
        }

        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Clearing before adding keeps repeated successful replies, one per line, from
            // stacking duplicate markers; the marker fields then point at the newest pair, which
            // the click listener compares against.
            baiduMap.clear();
            Log.i("zlx",String.valueOf(busStation.getStationLaction().latitude)+String.valueOf(busStation.getStationLaction().longitude));
            OverlayOptions options1, options2;
            options1 = new MarkerOptions().position(busStation.getStationLaction()).icon(busIcon);
            options2 = new MarkerOptions().position(myLocation).icon(myLocationIcon);
            stationMarker =  (Marker) baiduMap.addOverlay(options1);
            myLocationMarker = (Marker) baiduMap.addOverlay(options2);

            // The map centers on the user, not on the station.
            MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLng(myLocation);
            baiduMap.setMapStatus(mapStatus);
            // 只按第一个结果的uid检索线路
            Iterator<PoiInfo> iterator = result.getAllPoi().iterator();
            if (iterator.hasNext()) {
                PoiInfo next = iterator.next();
                String uid = next.uid;
                // Exactly one bus line search per successful POI reply with at least one POI,
                // keeping one counted result per line.
                busLineSearch.searchBusLine(new BusLineSearchOption().city(city).uid(uid));
                return;
            }

        }
        // Reached on errors other than not-found and on an empty POI list, so the line still
        // counts as finished.
        busLineSearchListener.onGetBusLineResult(null);
    }


    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }





    /**
     * 打开路线规划
     *
     * @param cityStr     城市
     * @param startPoint  起点经纬度
     * @param destination 目标经纬度
     */
    private void startRoutePlan(String cityStr, String startPoint, String destination) {
        int showMode = 1;
        ThirdPartyNavigator naviApi = ThirdPartyNavigator.create(this);
        naviApi.openRoutePlan(cityStr, startPoint, destination, showMode);
    }

    @Override
    public void onClick(View v) {

        // 起点为当前地址， 终点为所选站点地址
        if (null != myLocation && null != stationLocation) {
            String startLatitude = String.valueOf(myLocation.latitude);
            String startLongitude = String.valueOf(myLocation.longitude);
            // Coordinates are joined as "latitude,longitude", e.g. "39.9,116.4".
            String startPoint = startLatitude + "," + startLongitude;

            String endLatitude = String.valueOf(stationLocation.latitude);
            String endLongitude = String.valueOf(stationLocation.longitude);
            String desPoint = endLatitude + "," + endLongitude;

            startRoutePlan(city, startPoint, desPoint);
        } else {
            ToastHelper.getInstance().showToast(this,getResources().getString(R.string.no_data));
        }
    }

    @Override
    protected void onDestroy() {

        // Dropping the marker references; the map overlays themselves are not removed here.
        if (myLocationMarker != null) {
            myLocationMarker = null;
        }
        if (stationMarker != null) {
            stationMarker = null;
        }
        // The search clients are destroyed before super.onDestroy so no further callbacks reach
        // this activity.
        poiSearch.destroy();
        busLineSearch.destroy();
        myLocationIcon.recycle();
        busIcon.recycle();
        super.onDestroy();
    }


    /**
     *  poi搜索的station，然后取得uid,再通过uid搜索线路
     **/
    OnGetBusLineSearchResultListener busLineSearchListener = new OnGetBusLineSearchResultListener() {
        @Override
        public void onGetBusLineResult(BusLineResult busLineResult) {
            // Counted first, so failed and null results also move toward the target.
            searchedCount++;
            if (busLineResult != null && busLineResult.error == SearchResult.ERRORNO.NO_ERROR) {
                Log.i("zlx","bus检索回调的数据:"+busLineResult.getBusLineName());

                DetailBusLineBean detailBusLineBean = new DetailBusLineBean();
                String busLineName = busLineResult.getBusLineName();
                Date startTime = busLineResult.getStartTime();
                Date endTime = busLineResult.getEndTime();
                // Service times are shown as hours and minutes, e.g. 06:30.
                String start_time = DateUtils.formatDate(startTime, "HH:mm");
                String end_time = DateUtils.formatDate(endTime, "HH:mm");
                List<String> stationsList = new ArrayList<String>();
                List<BusLineResult.BusStation> stations = busLineResult.getStations();
                for (int i = 0; i < stations.size(); i++) {
                    stationsList.add(stations.get(i).getTitle());
                }

                // A name such as "K1(A-B)" gives prefix "K1", forward line "A-B" and reverse line
                // "B--A"; without a dash the reverse equals the forward text.
                int open = busLineName.indexOf("(");
                int close = busLineName.indexOf(")");
                String substringName = (open >= 0 && close > open) ? busLineName.substring(open + 1, close) : "";
                String prefix = open >= 0 ? busLineName.substring(0, open) : busLineName;
                // Lines whose name has no non-empty bracketed part are not listed, though they
                // were already counted.
                if(!TextUtils.isEmpty(substringName)) {
                    String reverse="";
                    if (!TextUtils.isEmpty(substringName)) {
                        String[] splits = substringName.split("-");
                        reverse = splits.length > 1 ? splits[1] + "--" + splits[0] : substringName;
                    }
                    detailBusLineBean.setBusLineName(prefix);
                    detailBusLineBean.setStations(stationsList);
                    detailBusLineBean.setStartTime(start_time);
                    detailBusLineBean.setEndTime(end_time);
                    detailBusLineBean.setForwardLine(substringName);
                    detailBusLineBean.setReverseLine(reverse);
                    // Entries are appended in the order replies arrive, not in busLines order.
                    busLineDetails.add(detailBusLineBean);
                }
            }
                // The list is refreshed only once the count of finished line results reaches the
                // number of lines on the station. Each line keyword starts one POI search, and
                // each POI result starts at most one line search. Results that are missing or
                // carry an error still add to the count.
                if(searchedCount>=busLines.length) {
                    loadingBar.setVisibility(View.INVISIBLE);
                    Log.i("zlx","xun huan jian suo wan zhixing ci shu");
                    busLineAdapter.notifyDataSetChanged();

                    // The listener is set when the target is reached; if later replies arrive, it
                    // is set again with identical behaviour.
                    stationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(NearByBusByMapPointActivity.this, BusLineDetailActivity.class);
                            // The clicked position indexes busLineDetails, which is the adapter's
                            // own list, so rows and entries line up.
                            intent.putExtra("list",(Parcelable) busLineDetails.get(position));
                            String stationName = busStation.getStationName();
                            // An empty or missing station name is sent as an empty string under
                            // "sn".
                            intent.putExtra("sn",TextUtils.isEmpty(stationName)?"":stationName);
                            startActivity(intent);

                        }
                    });

                }

        }
    };



}
