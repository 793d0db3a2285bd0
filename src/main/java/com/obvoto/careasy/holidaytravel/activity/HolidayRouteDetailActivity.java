/*
 * Shows a driving route between a pickup and a drop-off address on a Baidu map, together with the
 * distance, duration and policy label for one chosen route policy. Callers launch it through start
 * with a policy string and the two address beans. onCreate binds the views, sets up the map and
 * reads those extras. When every address field is present, it draws the address markers and adds
 * three fragments that all receive the same beans. Results arrive as EventBus events, one type per
 * policy, and only the event matching routePolicy fills the texts and redraws the markers and
 * route line; a location request, stopped after its first accepted fix, places a current-position
 * marker that the self-location button recentres on.
 */
package com.obvoto.careasy.holidaytravel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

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
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.locationutils.LocationUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineApplyOrderAddressBean;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.LetterStickyNavLayout;
import com.obvoto.careasy.baselib.view.RouteOverlay;
import com.obvoto.careasy.R;
import com.obvoto.careasy.holidaytravel.bean.HolidayTravelDistanceFinishEvent;
import com.obvoto.careasy.holidaytravel.bean.HolidayTravelFeeFinishEvent;
import com.obvoto.careasy.holidaytravel.bean.HolidayTravelTimeFinishEvent;
import com.obvoto.careasy.holidaytravel.fragment.HolidayTravelDisTanceFirstFragment;
import com.obvoto.careasy.holidaytravel.fragment.HolidayTravelFeeFirstFragment;
import com.obvoto.careasy.holidaytravel.fragment.HolidayTravelTimeFirstFragment;
import com.obvoto.careasy.holidaytravel.ui.OrderAddressOverlay;

import java.text.DecimalFormat;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//路线详情
public class HolidayRouteDetailActivity extends BaseActivity implements View.OnClickListener{
    private ListView listView;
    /**
     * Each route-result handler calls setScroll(true) on this layout once it has filled in the
     * distance and time figures.
     */
    private LetterStickyNavLayout stickyNavLayout;
    private MapView mapView;
    private BaiduMap baiduMap;
    private ImageView selfLocationButton;
    private RelativeLayout startPointLayout;
    private AlwaysMarqueeTextView startLocationText;
    private RelativeLayout endLocationLayout;
    private TextView endLocationText;
    private TextView mileText;
    private TextView timeText;
    private TextView policyText;
    private TextView middleMileText;
    private TextView middleTimeText;
    private RelativeLayout applyMsgLayout;
    //车辆定位相关
    private LocationClient locationClient;
    /**
     * Set from the first accepted fix in handleLocationBundle and null until then;
     * moveToSelfLocation does nothing while it is null.
     */
    private LatLng myLocation;
    private LatLng lastLocation;
    /**
     * Registered in initLocation. Each accepted callback first goes through buildLocationBundle,
     * which may average the fix with stored history, and then through handleLocationBundle, which
     * draws it and stops the client.
     */
    BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // GPS, network and offline fixes are used; other location types are dropped
            // here.
            if (null != bdLocation && (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation || bdLocation.getLocType() == BDLocation.TypeOffLineLocation)) {
                Bundle bundle = buildLocationBundle(bdLocation);
                bundle.putParcelable("loc", bdLocation);
                handleLocationBundle(bundle);
            }
        }
    };
    private boolean isFirstLocation = true;
    private BitmapDescriptor myLocationIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_myloca);
    /**
     * Static, so shared by every instance of this activity; onDestroy sets both to null so they no
     * longer reference the last marker once the screen closes.
     */
    private static OverlayOptions markerOptions;
    private static Marker marker;
    private ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
    private GeoCoder geoCoder = GeoCoder.newInstance();
    /**
     * Recent fixes with the millisecond time they were recorded, read by buildLocationBundle;
     * after each append it holds at most six entries.
     */
    private LinkedList<TimedLocation> locationHistory = new LinkedList<>();

    /**
     * Cleared by readIntentExtras only when the policy and both addresses are complete;
     * showRoutePlans draws nothing while it is true.
     */
    private boolean isWaitingForAddress = true;
    /**
     * Policy matched by the three event handlers against "TIME", "DISTANCE" and "FEE";
     * readIntentExtras replaces this default with the caller's "policy" extra.
     */
    private String routePolicy = "TIME";
    /**
     * Start as empty beans and are replaced by the intent extras, or by new empty beans when an
     * extra is missing, so both are non-null after readIntentExtras.
     */
    private OnlineApplyOrderAddressBean upAddressBean = new OnlineApplyOrderAddressBean();
    private OnlineApplyOrderAddressBean downAddressBean = new OnlineApplyOrderAddressBean();
    /**
     * Created only by showRoutePlans, so the event handlers redraw markers and the route line only
     * after complete addresses were supplied.
     */
    private OrderAddressOverlay addressOverlay;

    /**
     * Converts metres to kilometres with one decimal, e.g. 2500 gives 2.5 and then "2.5"; if
     * formatting throws, "--" is returned. Short distances such as 40 m format as "0.0", which the
     * event handlers replace with "1.0".
     */
    private String formatDistance(int meter){
        //meter 单位是米
        DecimalFormat df = new DecimalFormat("0.0");//格式化小数
        double d = meter / (float)1000;
        String m = "--";//返回的是String类型的
        try {
            m = df.format(d);//返回的是String类型的
            return String.valueOf(m);
        }catch (Exception e){
            return m;
        }

    }

    /**
     * Delegates to DateUtils.formatSeconds with this activity as context and returns "--" if that
     * throws, so a bad duration cannot abort the event handler that called it.
     */
    private String formatDuration(int second){
        String s = "--";
        try {
            s = DateUtils.formatSeconds(this, second);
            return s;
        }catch (Exception e){
            return s;
        }

    }

    /**
     * Handles the time-policy result. Distance and duration are formatted, and a distance that is
     * empty or formats to "0.0" is shown as "1.0" (e.g. 40 m). Only when routePolicy is "TIME" are
     * the top and middle texts filled and the map redrawn; for any other policy the event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(HolidayTravelTimeFinishEvent mEvent) {
        if (mEvent != null){
            String m1 = formatDistance(mEvent.getMeter());
            String s1 = formatDuration(mEvent.getSecond());
            if (JsonUtils.isEmpty(m1) ||TextUtils.equals("0.0", m1)){
                m1 = "1.0";
            }
            LogUtils.logJson("mzkml","m1     "+m1 + "s1     "+s1);
            switch (routePolicy) {
                case "TIME":
                    policyText.setText(getString(R.string.route_policy_time));
                    mileText.setText(m1);
                    timeText.setText(StringDisplayUtil.nullToDash(s1));
                    middleMileText.setText(m1);
                    middleTimeText.setText(StringDisplayUtil.nullToDash(s1));
                    stickyNavLayout.setScroll(true);
                    // Clearing the map also removes the current-position marker; the address
                    // markers and the route line are then redrawn. This only happens after
                    // showRoutePlans has created addressOverlay.
                    baiduMap.clear();
                    if (addressOverlay != null){
                        addressOverlay.setAddresses(upAddressBean,downAddressBean);
                        addressOverlay.drawMarkers();
                        // A fresh RouteOverlay is built for each result and not kept, because the
                        // next result clears the whole map before drawing again.
                        RouteOverlay temp = new RouteOverlay(baiduMap,false);
                        temp.setRouteLine(mEvent.getmDrivingRouteLine());
                        temp.draw();
                    }

                    break;
            }

        }
    }

    /**
     * Same flow as the time handler, but it acts only when routePolicy is "DISTANCE" and shows the
     * distance-policy label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(HolidayTravelDistanceFinishEvent mEvent) {
        if (mEvent != null){
            String m2 = formatDistance(mEvent.getMeter());
            String s2 = formatDuration(mEvent.getSecond());
            if (JsonUtils.isEmpty(m2) ||TextUtils.equals("0.0", m2)){
                m2 = "1.0";
            }
            LogUtils.logJson("mzkml","m2     "+m2 + "s2     "+s2);
            switch (routePolicy) {
                case "DISTANCE":
                    policyText.setText(getString(R.string.route_policy_diatance));
                    mileText.setText(m2);
                    timeText.setText(StringDisplayUtil.nullToDash(s2));
                    middleMileText.setText(m2);
                    middleTimeText.setText(StringDisplayUtil.nullToDash(s2));
                    stickyNavLayout.setScroll(true);
                    // As in the time handler, this clear removes the current-position marker and
                    // the address markers before the latter are redrawn.
                    baiduMap.clear();
                    if (addressOverlay != null){
                        addressOverlay.setAddresses(upAddressBean,downAddressBean);
                        addressOverlay.drawMarkers();
                        RouteOverlay temp = new RouteOverlay(baiduMap,false);
                        temp.setRouteLine(mEvent.getmDrivingRouteLine());
                        temp.draw();
                    }
                    break;
            }

        }
    }

    /**
     * Same flow again for the fee result; it is applied only when the screen was started with the
     * "FEE" policy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(HolidayTravelFeeFinishEvent mEvent) {
        if (mEvent != null){
            String m3 = formatDistance(mEvent.getMeter());
            String s3 = formatDuration(mEvent.getSecond());
            if (JsonUtils.isEmpty(m3) ||TextUtils.equals("0.0", m3)){
                m3 = "1.0";
            }
            LogUtils.logJson("mzkml","m3    "+m3 + "s3     "+s3);
            switch (routePolicy) {
                case "FEE":
                    policyText.setText(getString(R.string.route_policy_fee));
                    mileText.setText(m3);
                    timeText.setText(StringDisplayUtil.nullToDash(s3));
                    middleMileText.setText(m3);
                    middleTimeText.setText(StringDisplayUtil.nullToDash(s3));
                    stickyNavLayout.setScroll(true);
                    baiduMap.clear();
                    if (addressOverlay != null){
                        addressOverlay.setAddresses(upAddressBean,downAddressBean);
                        addressOverlay.drawMarkers();
                        RouteOverlay temp = new RouteOverlay(baiduMap,false);
                        temp.setRouteLine(mEvent.getmDrivingRouteLine());
                        temp.draw();
                    }
                    break;
            }
        }
    }



    /**
     * One stored fix plus the wall-clock time, from System.currentTimeMillis, at which it was
     * recorded.
     */
    private static class TimedLocation {
        BDLocation location;
        long timestamp;
    }
    /**
     * Takes the fix stored under "loc" by the listener, records it as both lastLocation and
     * myLocation, and adds a marker with z-index -1 so other overlays draw above it. Any exception
     * is swallowed.
     */
    private void handleLocationBundle(Bundle b) {
        try {
            BDLocation location = b.getParcelable("loc");
            if (location != null) {
                LatLng originLatLng = new LatLng(
                        location.getLatitude(), location.getLongitude());
                if (isFirstLocation) {
                    isFirstLocation = false;
                }
                lastLocation = originLatLng;
                //标记我在的位置
                myLocation = originLatLng;
                markerOptions = new MarkerOptions()
                        .position(myLocation).icon(myLocationIcon);
                // A new marker is added on each call; it goes away only when the map is cleared,
                // as each route result does.
                marker = (Marker)
                        baiduMap.addOverlay(markerOptions);
                marker.setZIndex(-1);

            }
            // Runs even when no fix was found in the bundle, so one accepted callback is enough to
            // stop and unregister the client; onDestroy repeats this only if the client was never
            // stopped here.
            if (null != locationClient) {
                locationClient.stop();
                locationClient.unRegisterLocationListener(locationListener);
                locationClient = null;
            }
        } catch (Exception e) {
        }
    }
    /**
     * Records the fix in locationHistory and may smooth it first. Otherwise it sums, for each
     * stored fix i, the distance in metres to the new fix divided by the elapsed milliseconds and
     * by 1000, times LocationUtil.WEIGHTS[i]. The result is compared against two bounds below.
     */
    private Bundle buildLocationBundle(BDLocation location) {
        Bundle b = new Bundle();
        // With zero or one stored fix there is nothing to compare against, so the fix is stored
        // unchanged with iscalculate 0.
        if (locationHistory.isEmpty()||locationHistory.size()<2) {
            TimedLocation current = new TimedLocation();
            current.location = location;
            current.timestamp = System.currentTimeMillis();
            b.putInt("iscalculate", 0);
            locationHistory.add(current);
        } else {
            // Trimming happens before the loop: with six stored entries one is removed, five are
            // compared, and the append below brings the list back to six.
            if (locationHistory.size() > 5) {
                locationHistory.removeFirst();
            }
            double speed = 0.0;
            for (int i = 0; i < locationHistory.size(); i++) {
                double distance = DistanceUtil.getDistance(
                         new LatLng(locationHistory.get(i).location.getLatitude(), locationHistory.get(i).location.getLongitude()),
                        new LatLng(location.getLatitude(),
                                location.getLongitude()));
                // If this is zero the division yields infinity or NaN, and either one fails the
                // range test below, so the fix is kept unchanged.
                long time = System.currentTimeMillis()
                        - locationHistory.get(i).timestamp;
                speed += (distance / time / 1000) * LocationUtil.WEIGHTS[i];
            }
            // Smoothing happens only when the weighted value lies strictly between the two bounds.
            // Then the new latitude and longitude each become the midpoint with the most recent
            // stored fix, e.g. longitudes 116.0 and 116.2 give 116.1. The averaged fix is the one
            // stored and later drawn by handleLocationBundle.
            if (speed > 0.00000999 && speed < 0.00005) {
                location.setLongitude((locationHistory.get(locationHistory.size() - 1)
                                .location.getLongitude() + location.getLongitude()) / 2);
                location.setLatitude((locationHistory.get(locationHistory.size() - 1)
                        .location.getLatitude() + location.getLatitude()) / 2);
                b.putInt("iscalculate", 1);
            } else {
                b.putInt("iscalculate", 0);
            }
            TimedLocation current = new TimedLocation();
            current.location = location;
            current.timestamp = System.currentTimeMillis();
            locationHistory.add(current);
        }
        return b;
    }




    /**
     * Launch helper. The keys "policy", "upAddressBean" and "downAddressBean" must match those
     * read in readIntentExtras. An incomplete bean leaves the screen without markers or route
     * fragments.
     */
    public static void start(Context context, String policy,OnlineApplyOrderAddressBean upAddressBean,OnlineApplyOrderAddressBean downAddressBean){
        Intent intent = new Intent(context,HolidayRouteDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("policy",policy);
        bundle.putSerializable("upAddressBean",upAddressBean);
        bundle.putSerializable("downAddressBean",downAddressBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Order matters. EventBus registration comes first, so the handlers are subscribed before any
     * fragment is added. findViews must precede initMap, which uses mapView and applyMsgLayout and
     * ends by calling readIntentExtras. initLocation runs last, so baiduMap exists before any fix
     * is drawn.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holidaytravel_fragment_holiday_route_detail);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        showRouteReport();
        findViews();
        bindClickListeners();
        initMap();
        initLocation();


    }
    /**
     * Fills the address texts, clears the map and draws both address markers through a new
     * addressOverlay. It then adds a time, a distance and a fee fragment into fg_content1,
     * fg_content2 and fg_content3, each with the same bundle holding both beans. Nothing happens
     * unless isWaitingForAddress is false and the policy and every address, latitude and longitude
     * field are non-empty.
     */
    private void showRoutePlans(){
            if (!isWaitingForAddress&&!JsonUtils.isEmpty(routePolicy) && upAddressBean != null && !JsonUtils.isEmpty(upAddressBean.getAddress())&&!JsonUtils.isEmpty(upAddressBean.getLat())&&!JsonUtils.isEmpty(upAddressBean.getLng()) && downAddressBean != null && !JsonUtils.isEmpty(downAddressBean.getAddress())&&!JsonUtils.isEmpty(downAddressBean.getLat())&&!JsonUtils.isEmpty(downAddressBean.getLng())){//有起点有终点
                startLocationText.setText(upAddressBean.getAddress());
                endLocationText.setText(downAddressBean.getAddress());
                baiduMap.clear();
                addressOverlay = new OrderAddressOverlay(this, baiduMap);
                addressOverlay.setAddresses(upAddressBean,downAddressBean);
                addressOverlay.drawMarkers();

                Bundle bundle = new Bundle();
                bundle.putSerializable("mUpAddressBean",upAddressBean);
                bundle.putSerializable("mDownAddressBean",downAddressBean);
                // Three separate transactions are committed one after another; setArguments is
                // still called before the commits, and the fragments are added only when the
                // commits run.
                FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                FragmentTransaction transaction2 = this.getSupportFragmentManager().beginTransaction();
                FragmentTransaction transaction3 = this.getSupportFragmentManager().beginTransaction();
                HolidayTravelTimeFirstFragment timeFragment = new HolidayTravelTimeFirstFragment();
                HolidayTravelDisTanceFirstFragment disTanceFragment = new HolidayTravelDisTanceFirstFragment();
                HolidayTravelFeeFirstFragment feeFragment = new HolidayTravelFeeFirstFragment();
                transaction.add(   R.id.fg_content1,timeFragment);
                transaction2.add(   R.id.fg_content2,disTanceFragment);
                transaction3.add(   R.id.fg_content3,feeFragment);
                timeFragment.setArguments(bundle);
                disTanceFragment.setArguments(bundle);
                feeFragment.setArguments(bundle);
                transaction.commit();
                transaction2.commit();
                transaction3.commit();

            }
    }

    /**
     * Reads the launch extras. A missing bean is replaced with an empty one, which fails the
     * completeness test, so showRoutePlans is not reached and addressOverlay stays null.
     */
    private void readIntentExtras(){
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Replaces the "TIME" default with the caller's policy string.
                routePolicy = bundle.getString("policy");
                upAddressBean= (OnlineApplyOrderAddressBean) bundle.getSerializable("upAddressBean");
                downAddressBean= (OnlineApplyOrderAddressBean) bundle.getSerializable("downAddressBean");
                if (upAddressBean == null){
                    upAddressBean = new OnlineApplyOrderAddressBean();
                }
                if (downAddressBean == null){
                    downAddressBean = new OnlineApplyOrderAddressBean();
                }
                // Same completeness test as in showRoutePlans; passing it clears isWaitingForAddress,
                // which showRoutePlans also requires.
                if (!JsonUtils.isEmpty(routePolicy)&&upAddressBean != null&&!JsonUtils.isEmpty(upAddressBean.getAddress())&&!JsonUtils.isEmpty(upAddressBean.getLat())&&!JsonUtils.isEmpty(upAddressBean.getLng()) && downAddressBean != null &&!JsonUtils.isEmpty(downAddressBean.getAddress())&&!JsonUtils.isEmpty(downAddressBean.getLat())&&!JsonUtils.isEmpty(downAddressBean.getLng())){//有起点有终点
                    isWaitingForAddress = false;
                    showRoutePlans();
                }
            }
        }
    }

    /**
     * Configures the Baidu client for high-accuracy, GPS-enabled fixes in bd09ll coordinates with
     * a 1000 ms scan span, then starts it. The listener registered here is removed after the first
     * accepted fix, or in onDestroy if no fix was accepted.
     */
    private void initLocation(){
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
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

    /**
     * Hides the zoom and scale controls, clears any overlays, and sets the normal map type at zoom
     * 17 before recentring on a cached position if one exists.
     */
    private void initMap(){
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);

        baiduMap = mapView.getMap();
        baiduMap.clear();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //更改地图状态
        MapStatus mMapStatus = new MapStatus.Builder()
                .zoom(17f)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        baiduMap.setMapStatus(mMapStatusUpdate);
        // Every method of this listener is empty, so map moves trigger no work here.
        BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
            /**
             * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
             * @param status 地图状态改变开始时的地图状态
             */
            public void onMapStatusChangeStart(MapStatus status){
            }
            /**
             * 地图状态变化中
             * @param status 当前地图状态
             */
            public void onMapStatusChange(MapStatus status){
            }
            /**
             * 地图状态改变结束
             * @param status 地图状态改变结束后的地图状态
             */
            public void onMapStatusChangeFinish(MapStatus status){
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }
        };
        baiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
        //取出本地的定位信息，有则将地图中心移到该位置
        SharedPreferences sp = CommonUtils.getPreferences(this, "user_info_car");
        String lanStr = sp.getString("mylanStr", "");
        String lonStr = sp.getString("mylonStr", "");
        // An empty string or the literal text "null" in either field means there is no cached
        // position, and the map is then not recentred.
        if (!TextUtils.isEmpty(lanStr) && !TextUtils.equals("null", lanStr)
                && !TextUtils.isEmpty(lonStr) && !TextUtils.equals("null", lonStr)) {
            double lan = Double.valueOf(lanStr);
            double lon = Double.valueOf(lonStr);

            LatLng cenpt = new LatLng(lan,lon);
            MapStatusUpdate targetCenter = MapStatusUpdateFactory.newLatLng(cenpt);
            baiduMap.animateMapStatus(targetCenter);
        }
        //在地图上滑动时禁止父布局拦截触摸事件
        mapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        //允许父布局拦截触摸事件
                        mapView.requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //禁止父布局拦截触摸事件
                        mapView.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        //允许父布局拦截触摸事件
                        mapView.requestDisallowInterceptTouchEvent(false);
                        break;

                }
                // Returning false leaves the event unconsumed, so the map view itself still
                // receives it.
                return false;
            }
        });
        // The panel uses the opposite mapping: while it is dragged the parent may intercept again,
        // and after lifting or cancelling interception is blocked. Both requests go through
        // mapView, and Android passes them up to its parents.
        applyMsgLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        //禁止父布局拦截触摸事件
                        mapView.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //允许父布局拦截触摸事件
                        mapView.requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        //禁止父布局拦截触摸事件
                        mapView.requestDisallowInterceptTouchEvent(true);
                        break;

                }
                return false;
            }
        });
        // Called last because showRoutePlans needs the baiduMap set above and the text views bound
        // in findViews.
        readIntentExtras();
    }

    private void bindClickListeners(){
        selfLocationButton.setOnClickListener(this);
    }

    /**
     * Binds every view by id; it must run before initMap, which uses mapView and applyMsgLayout,
     * and before any event handler writes to the texts.
     */
    private void findViews(){
        listView = (ListView) findViewById(R.id.id_stickynavlayout_noscrolllistview);
        stickyNavLayout = (LetterStickyNavLayout) findViewById(R.id.ll);
        stickyNavLayout.setOnScrollListener(new LetterStickyNavLayout.ScrollListener() {
            @Override
            public void onHeaderStateChanged(boolean needTransformTitelBar) {
            }
        });
        mapView = (MapView) findViewById(   R.id.mapView);
        selfLocationButton = (ImageView) findViewById(   R.id.selfLocation);
        startPointLayout = (RelativeLayout) findViewById(   R.id.rl_start_point);
        startLocationText = (AlwaysMarqueeTextView) findViewById(   R.id.tv_start_location);
        endLocationLayout = (RelativeLayout) findViewById(   R.id.rl_end_location);
        endLocationText= (TextView) findViewById(   R.id.tv_end_location);
        mileText= (TextView) findViewById(   R.id.tv_mile);
        timeText= (TextView) findViewById(   R.id.tv_time);
        policyText= (TextView) findViewById(   R.id.tv_policy);
        middleMileText= (TextView) findViewById(   R.id.tv_middle_mile);
        middleTimeText= (TextView) findViewById(   R.id.tv_middle_time);
        applyMsgLayout = (RelativeLayout) findViewById(   R.id.rl_apply_msg);

    }

    private void showRouteReport() {
        ActionBarTitleHelper actionBarTitleHelper=new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this,getString(R.string.report_route));

    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()
        mapView.onPause();
    }

    /**
     * Releases the map and geocoder and drops the static marker references. It stops the location
     * client if no fix has stopped it earlier, and unregisters from EventBus to balance the
     * registration in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时必须调用mMapView.onDestroy()
        if (null != mapView) {
            mapView.onDestroy();
        }
        if (null != baiduMap) {
            baiduMap.clear();
        }
        if (null != geoCoder) {
            geoCoder.destroy();
        }
        if (null != markerOptions) {
            markerOptions = null;
        }

        if (null != marker) {
            marker = null;
        }
        if (null != locationClient) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
            locationClient = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Only the self-location button is given this listener, in bindClickListeners.
        if (v.getId() == R.id.selfLocation) {
            moveToSelfLocation();
        }
    }

    /*
    *   定位到当前
    * */
    private void moveToSelfLocation() {
        // Does nothing until a fix has arrived. The zoom is set to 17 at once, and only the move
        // to the stored position is animated.
        if (null != myLocation) {
            LatLng target=this.myLocation;
            MapStatus mMapStatus = new MapStatus.Builder()
                    .zoom(17f)
                    .build();
            //改变状态
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                    .newMapStatus(mMapStatus);
            baiduMap.setMapStatus(mMapStatusUpdate);
            MapStatusUpdate targetCenter = MapStatusUpdateFactory.newLatLng(target);
            baiduMap.animateMapStatus(targetCenter);
        }
    }

}
