/*
 * Lets the user set a trip's start and end on a Baidu map, choose one of three driving plans
 * (TIME, DISTANCE, FEE) and send that choice back over EventBus. While automatic mode is on, the
 * first accepted location fix and each finished map move are reverse-geocoded, and the first
 * nearby POI becomes the start address. Once both address beans are complete, from the launch
 * extras or from the search screen's result, three fragments are added, one per plan. Route
 * results arrive as three finish events, which fill the plan columns, and the one matching the
 * current policy is also drawn on the map. The apply button posts the policy, the shown distance
 * and both beans, then closes the screen.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.utils.DistanceUtil;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.locationutils.LocationUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineApplyOrderAddressBean;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.LetterStickyNavLayout;
import com.obvoto.careasy.baselib.view.RouteOverlay;
import com.obvoto.careasy.holidaytravel.R;
import com.obvoto.careasy.holidaytravel.ui.OrderAddressOverlay;
import com.obvoto.careasy.holidaytravel.bean.HolidayChooseRouteFinishEvent;
import com.obvoto.careasy.holidaytravel.bean.HolidayTravelDistanceFinishEvent;
import com.obvoto.careasy.holidaytravel.bean.HolidayTravelFeeFinishEvent;
import com.obvoto.careasy.holidaytravel.bean.HolidayTravelTimeFinishEvent;
import com.obvoto.careasy.holidaytravel.fragment.HolidayTravelDisTanceFirstFragment;
import com.obvoto.careasy.holidaytravel.fragment.HolidayTravelFeeFirstFragment;
import com.obvoto.careasy.holidaytravel.fragment.HolidayTravelTimeFirstFragment;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HolidayChooseRouteActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener {

    /**
     * Static, so the marker and its options are shared by every instance of this activity;
     * applyLocation sets them and onDestroy sets both back to null.
     */
    private static OverlayOptions overlayOptions;
    private static Marker marker;
    private ListView listView;
    private LetterStickyNavLayout li;
    private MapView mapView;
    private BaiduMap baiduMap;
    private ImageView imageView;
    private ImageView selfLocation;
    private RelativeLayout startLayout;
    private AlwaysMarqueeTextView startLocation;
    private RelativeLayout endLocation;
    private TextView endLocationText;
    private TextView getInHere;
    private RelativeLayout rlTop;
    private TextView tvMile;
    private TextView tvTime;
    private BigButton btApply;
    private RelativeLayout rlApplyMsg;
    private LocationClient mLocClient;
    private LatLng startLatLng;
    private LatLng mapCenter;
    private LatLng myLocation;
    private LatLng endLatLng;
    /**
     * Receives fixes from mLocClient, registered in initLocation. An accepted fix first goes
     * through buildLocationBundle, which may average it with the newest stored sample, and is then
     * shown by applyLocation.
     */
    BDLocationListener myListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // GPS, network and offline fixes are accepted. Fixes of any other type are ignored,
            // and the client keeps running until one of these arrives.
            if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation ||
                    location.getLocType() == BDLocation.TypeNetWorkLocation ||
                    location.getLocType() == BDLocation.TypeOffLineLocation)) {
                // buildLocationBundle may already have moved the fix to a midpoint, so the
                // position wrapped here is the smoothed one.
                Bundle locData = buildLocationBundle(location);
                locData.putParcelable("loc", location);
                applyLocation(locData);
            }

        }
    };
    private boolean isFirstLoc = true;
    /**
     * Icon of the own-position marker added at the first accepted fix.
     */
    private BitmapDescriptor locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_myloca);
    /**
     * One option object is reused for every reverse-geocode request; only its location changes
     * before each call.
     */
    private ReverseGeoCodeOption option = new ReverseGeoCodeOption();
    /**
     * Results of requests on this coder reach onGetGeoCodeResult and onGetReverseGeoCodeResult,
     * because initMap registers this activity as its listener; onDestroy destroys it.
     */
    private GeoCoder mSearch = GeoCoder.newInstance();
    /**
     * Recent fixes used by buildLocationBundle for smoothing. It holds at most six samples, and
     * the drift loop reads at most five of them, so LocationUtil.WEIGHTS is indexed from 0 to 4.
     */
    private LinkedList<HolidayChooseRouteActivity.LocationSample> locationList = new LinkedList<>();
    /**
     * True while the start address follows the map, because reverseGeoCode only sends requests
     * while it is set. It turns false once both ends are complete (readIntentExtras or
     * onActivityResult) and true again when onActivityResult finds an end missing.
     */
    private boolean isAutoLocation = true;

    /**
     * Recentres the map on the fix, stores it as mapCenter and myLocation, adds the own-position
     * marker and asks for the start address. Afterwards the client is stopped and unregistered, so
     * one accepted fix ends location tracking and a later onDestroy finds mLocClient null. Any
     * exception thrown here is swallowed.
     */
    private void applyLocation(Bundle args) {
        try {
            BDLocation location = args.getParcelable("loc");
            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                LatLng pt = new LatLng(latitude, longitude);
                reverseGeoCode(pt);
                if (isFirstLoc) {
                    isFirstLoc = false;
                }
                // mapCenter is overwritten again by every finished map move, while myLocation
                // keeps this first fix for locateSelf.
                mapCenter = pt;
                myLocation = pt;
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(pt));

                overlayOptions = new MarkerOptions().position(myLocation).icon(locationIcon);
                marker = (Marker) baiduMap.addOverlay(overlayOptions);
                // A z-index of -1 keeps the own-position marker beneath the other overlays.
                marker.setZIndex(-1);
            }
            if (null != mLocClient) {
                mLocClient.stop();
                mLocClient.unRegisterLocationListener(myListener);
                mLocClient = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * A null point only shows the locationFirst toast. While isAutoLocation is false the request
     * is skipped, so moving the map after a route is set leaves the start address alone.
     */
    private void reverseGeoCode(LatLng pt) {
        if (pt != null) {
            if (isAutoLocation) {
                option.location(pt);
                mSearch.reverseGeoCode(option);
            }
        } else {
            showToast(getResources().getString(R.string.locationFirst));
        }
    }

    /**
     * Forward-geocode result: zooms to level 14, centres on the found point and asks for its
     * reverse geocode, which fills the start address if automatic mode is on. A result without a
     * location is ignored.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        LatLng latLng = geoCodeResult.getLocation();
        if (latLng != null) {
            MapStatus mapStatus = new MapStatus.Builder().zoom(14).build();
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
            reverseGeoCode(latLng);
        }
    }

    /**
     * Takes the first POI of the reverse-geocode result as the start: its name goes to the start
     * label and to upAddress, with its coordinates stored as strings. A null or empty POI list
     * leaves the label, startLatLng and upAddress unchanged.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

        /**
         *  now get a poi of pos
         */
        List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
        if (poiList != null && poiList.size() > 0) {
            startLocation.setText(poiList.get(0).name);

            // The coordinates become decimal strings by concatenation because the bean setters
            // take strings; startLatLng is parsed back from those same strings, so it holds the
            // values stored in the bean.
            String mLgStr = poiList.get(0).location.longitude + "";
            String mLanStr = poiList.get(0).location.latitude + "";
            startLatLng = new LatLng(Double.valueOf(mLanStr), Double.valueOf(mLgStr));
            //  地点选择后，第一个起始位置信息的赋值
            upAddress.setAddress(poiList.get(0).name);
            upAddress.setLng(mLgStr);
            upAddress.setLat(mLanStr);
        }
    }

    /**
     * One stored fix with the System.currentTimeMillis value taken when it was added.
     */
    private static class LocationSample {
        BDLocation location;
        long timestamp;
    }

    /**
     * Records each fix in locationList and returns a bundle whose "iscalculate" is 1 if the fix
     * was smoothed and 0 otherwise. The first two fixes are stored as they are. From the third on,
     * the oldest sample is dropped once more than five are held, a weighted sum is taken against
     * every stored sample, and a sum inside the window moves the fix to its midpoint with the
     * newest sample. The fix is stored after any change, so later sums compare against smoothed
     * positions.
     */
    private Bundle buildLocationBundle(BDLocation location) {
        Bundle locData = new Bundle();
        if (!locationList.isEmpty() && locationList.size() >= 2) {
            if (locationList.size() > 5) {
                locationList.removeFirst();
            }
            // weighted drift against the recent samples; a small drift is smoothed with the last sample
            double needCalculate = 0.0;
            // Each term is the distance in metres from the sample to the new fix, divided by the
            // sample's age in milliseconds, divided by 1000, times that slot's weight. Example: a
            // sample 10 m away and 2000 ms old gives 10 / 2000 / 1000 = 5e-6 before weighting. A
            // sample added in the same millisecond has an age of zero, and its infinite or NaN
            // term puts the sum outside the window.
            for (int i = 0; i < locationList.size(); i++) {
                LatLng startPoint = new LatLng(locationList.get(i).location.getLatitude(),
                        locationList.get(i).location.getLongitude());
                LatLng endPoint = new LatLng(location.getLatitude(), location.getLongitude());
                double distance = DistanceUtil.getDistance(startPoint, endPoint);
                double time = System.currentTimeMillis() - locationList.get(i).timestamp;
                needCalculate += (distance / time / 1000 * LocationUtil.WEIGHTS[i]);
            }
            // Only a sum strictly between 9.99e-06 and 0.00005 counts as small drift; a larger or
            // smaller sum leaves the fix as reported.
            if (needCalculate > 9.99e-06 && needCalculate < 0.00005) {
                // Midpoint example: newest sample at latitude 30.0000 and new fix at 30.0002 give
                // 30.0001, and longitude is averaged the same way. The BDLocation passed in is
                // changed in place.
                location.setLongitude((locationList.get(locationList.size() - 1).location.getLongitude() + location.getLongitude()) / 2);
                location.setLatitude((locationList.get(locationList.size() - 1).location.getLatitude() + location.getLatitude()) / 2);
                locData.putInt("iscalculate", 1);
            } else {
                locData.putInt("iscalculate", 0);
            }
            HolidayChooseRouteActivity.LocationSample ls = new HolidayChooseRouteActivity.LocationSample();
            ls.location = location;
            ls.timestamp = System.currentTimeMillis();
            locationList.add(ls);
        } else {
            HolidayChooseRouteActivity.LocationSample ls = new HolidayChooseRouteActivity.LocationSample();
            ls.location = location;
            ls.timestamp = System.currentTimeMillis();
            locData.putInt("iscalculate", 0);
            locationList.add(ls);
        }
        return locData;
    }

    /**
     * Draws the start and end markers. It is created anew whenever routes are requested and reused
     * by the plan taps and event handlers, which skip all drawing while it is still null.
     */
    private OrderAddressOverlay routPresenter;

    /**
     * 获取当前policy
     */
    private String policy = "TIME";
    /**
     * 获取upbean
     */
    private OnlineApplyOrderAddressBean upAddress = new OnlineApplyOrderAddressBean();
    /**
     * 获取downbean
     */
    private OnlineApplyOrderAddressBean downAddress = new OnlineApplyOrderAddressBean();

    /**
     * 获取里程和时间
     */
    private String distanceDuration;
    /**
     * Per-plan distance in kilometres and formatted duration, set by the three onReceiveEvent
     * handlers and copied into the summary line when a plan is tapped; each stays null until its
     * event arrives.
     */
    private String distanceMile;
    private String timeDuration;
    private String timeMile;
    private String feeDuration;
    private String feeMile;

    /**
     * Tells onActivityResult which end the search result belongs to; onClick sets it just before
     * openMap.
     */
    private boolean isClickEndPoint = false;
    /**
     * The nine labels of the three plan columns, each with a name, a distance and a duration: left
     * for TIME, middle for DISTANCE, right for FEE. ButterKnife.bind in onCreate fills them.
     */
    @BindView(2131429518)
    TextView tvLeftMile;
    @BindView(2131429519)
    TextView tvLeftMinute;
    @BindView(2131429520)
    TextView tvLeftName;
    @BindView(2131429532)
    TextView tvMiddleMile;
    @BindView(2131429533)
    TextView tvMiddleMinute;
    @BindView(2131429534)
    TextView tvMiddleName;
    @BindView(2131429595)
    TextView tvRightMile;
    @BindView(2131429596)
    TextView tvRightMinute;
    @BindView(2131429597)
    TextView tvRightName;

    /**
     * The last route line from each plan's event, kept so a tap on that plan can redraw it without
     * a new search.
     */
    private DrivingRouteLine routeLineTime;
    private DrivingRouteLine routeLineDistance;
    private DrivingRouteLine routeLineFee;
    /**
     * 启动的方法
     */
    public static void start(Context context, String policyStr, OnlineApplyOrderAddressBean upAddressBean,
                             OnlineApplyOrderAddressBean downAddressBean) {
        // Packs the policy and both address beans under the keys that readIntentExtras reads back;
        // the beans travel as Serializable extras.
        Intent intent = new Intent(context, HolidayChooseRouteActivity.class);
        Bundle extras = new Bundle();
        extras.putString("policy", policyStr);
        extras.putSerializable("upAddressBean", upAddressBean);
        extras.putSerializable("downAddressBean", downAddressBean);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * The call order matters: ButterKnife.bind fills llLeft and the plan labels before
     * bindClickListeners uses them, findViews must come before initMap, and initMap may already
     * request routes through readIntentExtras. EventBus is registered before that, so route events
     * that follow are delivered. Location tracking starts last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holidaytravel_fragment_choose_holiday_route);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        showRouteTitle();
        findViews();
        bindClickListeners();
        initMap();
        initLocation();
    }

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.ll_middle)
    LinearLayout llMiddle;
    @BindView(R.id.ll_right)
    LinearLayout llRight;

    /**
     * 刷新
     */
    private void showRoutePlans() {
        // Draws both markers and requests all three plans for the current beans. It does nothing
        // in automatic mode or when the policy or any field of either bean is empty.
        if (isAutoLocation || JsonUtils.isEmpty(policy)) return;
        if (upAddress == null || JsonUtils.isEmpty(upAddress.getAddress()) || JsonUtils.isEmpty(upAddress.getLat())
                || JsonUtils.isEmpty(upAddress.getLng()))
            return;
        if (downAddress == null || JsonUtils.isEmpty(downAddress.getAddress()) || JsonUtils.isEmpty(downAddress.getLat())
                || JsonUtils.isEmpty(downAddress.getLng()))
            return;

        startLocation.setText(upAddress.getAddress());
        endLocationText.setText(downAddress.getAddress());

        // The centre pin and its label are hidden because the map no longer picks the start.
        imageView.setVisibility(View.GONE);
        getInHere.setVisibility(View.GONE);

        // Clearing first removes the own-position marker and any earlier route before the two
        // address markers are drawn.
        baiduMap.clear();
        routPresenter = new OrderAddressOverlay(this, baiduMap);
        routPresenter.setAddresses(upAddress, downAddress);
        routPresenter.drawMarkers();

        Bundle args = new Bundle();
        args.putSerializable("mUpAddressBean", upAddress);
        args.putSerializable("mDownAddressBean", downAddress);
        // Each plan's fragment gets its own transaction and container, and all three share one
        // argument bundle holding both beans. setArguments runs before commit, so each fragment
        // has its arguments before it is attached. These transactions use add, while
        // onActivityResult uses replace on the same containers.
        final FragmentManager fmanager = getSupportFragmentManager();
        FragmentTransaction transaction = fmanager.beginTransaction();
        FragmentTransaction transaction2 = fmanager.beginTransaction();
        FragmentTransaction transaction3 = fmanager.beginTransaction();
        final HolidayTravelTimeFirstFragment timefragment = new HolidayTravelTimeFirstFragment();

        final HolidayTravelDisTanceFirstFragment distancefragment = new HolidayTravelDisTanceFirstFragment();
        final HolidayTravelFeeFirstFragment feefragment = new HolidayTravelFeeFirstFragment();

        transaction.add(R.id.fg_content1, timefragment);
        transaction2.add(R.id.fg_content2, distancefragment);
        transaction3.add(R.id.fg_content3, feefragment);
        timefragment.setArguments(args);
        distancefragment.setArguments(args);
        feefragment.setArguments(args);
        transaction.commit();
        transaction2.commit();
        transaction3.commit();

    }

    /**
     * Loads the policy and beans from the launch extras. Missing beans are replaced by empty ones
     * so that onGetReverseGeoCodeResult and onActivityResult can always call their setters.
     * Without any extras the defaults stay: policy TIME, empty beans and automatic mode.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                policy = extras.getString("policy");
                upAddress = (OnlineApplyOrderAddressBean) extras.getSerializable("upAddressBean");
                downAddress = (OnlineApplyOrderAddressBean) extras.getSerializable("downAddressBean");

                if (upAddress == null) {
                    upAddress = new OnlineApplyOrderAddressBean();
                }
                if (downAddress == null) {
                    downAddress = new OnlineApplyOrderAddressBean();
                }
                // The checks mirror showRoutePlans. Any missing field leaves isAutoLocation true, so
                // the map centre keeps driving the start address.
                if (JsonUtils.isEmpty(policy)) return;
                if (upAddress == null || JsonUtils.isEmpty(upAddress.getAddress()) || JsonUtils.isEmpty(upAddress.getLat())
                        || JsonUtils.isEmpty(upAddress.getLng()))
                    return;
                if (downAddress == null || JsonUtils.isEmpty(downAddress.getAddress()) || JsonUtils.isEmpty(downAddress.getLat())
                        || JsonUtils.isEmpty(downAddress.getLng()))
                    return;
                // Automatic mode must be off before showRoutePlans, whose first check returns
                // while it is on.
                isAutoLocation = false;
                showRoutePlans();

            }
        }
    }

    /**
     * Starts Baidu location in high-accuracy mode with bd09ll coordinates and a fix every 1000 ms.
     * The client only runs until the listener accepts its first fix, because applyLocation then
     * stops it.
     */
    private void initLocation() {
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);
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
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * Sets the map to zoom 17 and registers its listeners. After each pan or zoom ends, the new
     * centre is reverse-geocoded, so the start follows the map while automatic mode is on. A last
     * position saved as "mylanStr" and "mylonStr" in "user_info_car" centres the map before a fix
     * arrives; an empty value or the text "null" skips that step.
     */
    private void initMap() {
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        baiduMap = mapView.getMap();
        baiduMap.clear();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        MapStatus mapStatus = new MapStatus.Builder()
                .zoom(17)
                .build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                /** when map move-finished getting new pos */
                mapCenter = mapStatus.target;
                reverseGeoCode(mapCenter);
            }
        });
        mSearch.setOnGetGeoCodeResultListener(this);
        final SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(this, "user_info_car");
        final String mLanStr = sharedPreferences.getString("mylanStr", "");
        final String mLonStr = sharedPreferences.getString("mylonStr", "");
        if (!TextUtils.isEmpty(mLanStr) && !TextUtils.equals("null", mLanStr) && !TextUtils.isEmpty(mLonStr) && !TextUtils.equals("null", mLonStr)) {
            LatLng latLng = new LatLng(Double.valueOf(mLanStr), Double.valueOf(mLonStr));
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        }

        // On the map's first child view, a drag asks the enclosing layouts not to intercept
        // touches, so moving a finger pans the map instead of being taken by a scrolling parent;
        // up or cancel hands interception back. Returning false leaves every event to the map
        // itself.
        mapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mapView.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        mapView.requestDisallowInterceptTouchEvent(false);
                    default:
                        break;
                }
                return false;
            }
        });
        // The opposite rule over rlApplyMsg: a drag there lets the parents intercept again, and up
        // or cancel blocks interception. It also returns false, so the panel still gets its
        // events.
        rlApplyMsg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        break;
                    case MotionEvent.ACTION_MOVE:
                        mapView.requestDisallowInterceptTouchEvent(false);

                        break;
                    case MotionEvent.ACTION_CANCEL:

                    case MotionEvent.ACTION_UP:

                        mapView.requestDisallowInterceptTouchEvent(true);
                    default:
                        break;
                }
                return false;
            }
        });

        // Runs last in initMap because showRoutePlans needs baiduMap and the views that are already
        // set up by now.
        readIntentExtras();
    }

    /**
     * Requires ButterKnife.bind and findViews to have run, since the three plan columns come from
     * ButterKnife and the other views from findViews; every click goes to onClick.
     */
    private void bindClickListeners() {
        selfLocation.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        endLocation.setOnClickListener(this);
        llLeft.setOnClickListener(this);
        llMiddle.setOnClickListener(this);
        llRight.setOnClickListener(this);
        btApply.setOnClickListener(this);
    }

    /**
     * Looks up the views that ButterKnife does not bind. The header-state callback of the sticky
     * layout does nothing.
     */
    private void findViews() {
        listView = findViewById(R.id.id_stickynavlayout_noscrolllistview);
        li = (LetterStickyNavLayout) findViewById(R.id.ll);
        li.setOnScrollListener(new LetterStickyNavLayout.ScrollListener() {
            @Override
            public void onHeaderStateChanged(boolean isMap) {

            }
        });
        mapView = (MapView) findViewById(R.id.mapView);
        imageView = (ImageView) findViewById(R.id.imageView);
        selfLocation = (ImageView) findViewById(R.id.selfLocation);
        startLayout = (RelativeLayout) findViewById(R.id.rl_start_point);
        startLocation = (AlwaysMarqueeTextView) findViewById(R.id.tv_start_location);
        endLocation = (RelativeLayout) findViewById(R.id.rl_end_location);
        endLocationText = (TextView) findViewById(R.id.tv_end_location);
        getInHere = (TextView) findViewById(R.id.tv_get_in_here);
        rlTop = (RelativeLayout) findViewById(R.id.rl_top);

        tvMile = (TextView) findViewById(R.id.tv_mile);
        tvTime = (TextView) findViewById(R.id.tv_time);
        btApply = (BigButton) findViewById(R.id.bt_apply);
        rlApplyMsg = (RelativeLayout) findViewById(R.id.rl_apply_msg);
    }

    private void showRouteTitle() {
        new ActionBarTitleHelper().bindTitleBar(this,getString(R.string.report_route));
    }

    /**
     * The Baidu MapView needs the activity's resume, pause and destroy calls; they are forwarded
     * here and in onPause and onDestroy.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the map, the geocoder, the static marker references and, if no fix ever
        // arrived, the still-running location client, then unregisters from EventBus to balance
        // the register in onCreate.
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (null != baiduMap) {
            baiduMap.clear();
        }
        if (null != mSearch) {
            mSearch.destroy();
        }
        if (overlayOptions != null) {
            overlayOptions = null;
        }
        if (marker != null) {
            marker = null;
        }
        if (null != mLocClient) {
            mLocClient.stop();
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * The start and end rows open the location search after noting which end is chosen, and the
     * location button recentres on the first fix. Each plan column makes its plan current: it sets
     * the policy, copies that plan's stored distance and duration into the summary, colours its
     * labels c1 and the others c7, and redraws the markers with the stored route. The apply button
     * sends the result.
     */
    @Override
    public void onClick(View view) {
        int ids = view.getId();
        if (ids == R.id.rl_start_point) {
            isClickEndPoint = false;
            openMap();
        } else if (ids == R.id.selfLocation) {
            locateSelf();
        }else if(ids == R.id.rl_end_location){
            isClickEndPoint = true;
            openMap();
        }

        //   时间方案
        else if (ids == R.id.ll_left) {
            policy = "TIME";
            tvMile.setText(timeMile);
            tvTime.setText(StringDisplayUtil.nullToDash(timeDuration));

            tvRightName.setTextColor(getResources().getColor(R.color.c7));
            tvRightMile.setTextColor(getResources().getColor(R.color.c7));
            tvLeftName.setTextColor(getResources().getColor(R.color.c1));
            tvLeftMile.setTextColor(getResources().getColor(R.color.c1));
            tvMiddleName.setTextColor(getResources().getColor(R.color.c7));
            tvMiddleMile.setTextColor(getResources().getColor(R.color.c7));

            // Redrawing needs routPresenter, which exists only after routes were requested; before
            // that a tap just clears the map and changes the text.
            baiduMap.clear();
            if (null != routPresenter) {
                routPresenter.setAddresses(upAddress, downAddress);
                routPresenter.drawMarkers();
                RouteOverlay routeOverlay = new RouteOverlay(baiduMap, false);
                routeOverlay.setRouteLine(routeLineTime);
                routeOverlay.draw();

            }
        }
        //  里程方案
        else if (ids == R.id.ll_middle) {
            policy = "DISTANCE";
            tvMile.setText(distanceMile);
            tvTime.setText(StringDisplayUtil.nullToDash(distanceDuration));

            tvRightName.setTextColor(getResources().getColor(R.color.c7));
            tvRightMile.setTextColor(getResources().getColor(R.color.c7));
            tvLeftName.setTextColor(getResources().getColor(R.color.c7));
            tvLeftMile.setTextColor(getResources().getColor(R.color.c7));
            tvMiddleName.setTextColor(getResources().getColor(R.color.c1));
            tvMiddleMile.setTextColor(getResources().getColor(R.color.c1));

            baiduMap.clear();
            if (null != routPresenter) {
                routPresenter.setAddresses(upAddress, downAddress);
                routPresenter.drawMarkers();
                RouteOverlay routeOverlay = new RouteOverlay(baiduMap, false);
                routeOverlay.setRouteLine(routeLineDistance);
                routeOverlay.draw();

            }
        }
        //  费用方案
        else if (ids == R.id.ll_right) {
            policy = "FEE";
            tvMile.setText(feeMile);
            tvTime.setText(StringDisplayUtil.nullToDash(feeDuration));

            tvRightName.setTextColor(getResources().getColor(R.color.c1));
            tvRightMile.setTextColor(getResources().getColor(R.color.c1));
            tvLeftName.setTextColor(getResources().getColor(R.color.c7));
            tvLeftMile.setTextColor(getResources().getColor(R.color.c7));
            tvMiddleName.setTextColor(getResources().getColor(R.color.c7));
            tvMiddleMile.setTextColor(getResources().getColor(R.color.c7));

            baiduMap.clear();
            if (null != routPresenter) {
                routPresenter.setAddresses(upAddress, downAddress);
                routPresenter.drawMarkers();
                RouteOverlay routeOverlay = new RouteOverlay(baiduMap, false);
                routeOverlay.setRouteLine(routeLineFee);
                routeOverlay.draw();

            }
        }
        //   立即申请
        else if (ids == R.id.bt_apply) {
            // The same completeness checks as showRoutePlans; with an incomplete pair the button
            // does nothing.
            if (JsonUtils.isEmpty(policy)) return;
            if (upAddress == null || JsonUtils.isEmpty(upAddress.getAddress()) || JsonUtils.isEmpty(upAddress.getLat())
                    || JsonUtils.isEmpty(upAddress.getLng()))
                return;
            if (downAddress == null || JsonUtils.isEmpty(downAddress.getAddress()) || JsonUtils.isEmpty(downAddress.getLat())
                    || JsonUtils.isEmpty(downAddress.getLng()))
                return;
            HolidayChooseRouteFinishEvent event = new HolidayChooseRouteFinishEvent();
            // The distance sent is the summary text, the kilometres of whichever plan last filled
            // it, without the unit.
            event.setMile(tvMile.getText().toString().trim());
            event.setPolicy(policy);
            event.setUpAddressBean(upAddress);
            event.setDownAddressBean(downAddress);
            // The caller gets the choice only through this event; no activity result is set before
            // finish.
            EventBus.getDefault().post(event);
            finish();
        }
    }

    /**
     * Converts metres to kilometres with one decimal: 12345 m gives "12.3" and 60 m gives "0.1",
     * while 40 m gives "0.0", which the event handlers replace with "1.0". A formatting exception
     * yields "--".
     */
    private String formatMile(int meter) {
        float kilometer = meter / 1000f;
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        String mile = null;
        try {
            mile = decimalFormat.format(kilometer);
            mile = String.valueOf(mile);
        } catch (Exception e) {
            mile = "--";
        }
        return mile;
    }

    /**
     * The seconds value is passed unchanged to DateUtils.formatDuration with this context; the
     * local named minute holds the same number. If formatting throws, "--" is returned.
     */
    private String formatTime(int second) {
        int minute = second;
        String time = "--";
        try {
            time = DateUtils.formatDuration(this, minute);
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * 　里程时间的回调里程跟时间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(HolidayTravelTimeFinishEvent event) {
        // Handles the TIME plan's result: stores its route line and fills the left column and the
        // time fields. Only when TIME is the current policy does it show the summary bar and apply
        // button, let the sticky layout scroll, highlight the left column and draw this route. The
        // three handlers share this shape, so the current plan is drawn whichever event arrives
        // first.
        if (event != null) {
            String distance = formatMile(event.getMeter());
            String duration = formatTime(event.getSecond());
            routeLineTime = event.getmDrivingRouteLine();

            // An empty distance or one that rounds to "0.0" is shown as "1.0"; a 40 m route, for
            // example, displays one kilometre.
            this.timeMile = JsonUtils.isEmpty(distance) || TextUtils.equals("0.0", distance) ? "1.0" : distance;
            this.timeDuration = duration;
            tvLeftMinute.setText(StringDisplayUtil.nullToDash(timeDuration));
            tvLeftMile.setText(StringDisplayUtil.nullToDash(timeMile) + getString(R.string.gonglistr));

            LogUtils.logJson("mzkml", "m1     " + timeMile + "s1     " + duration);

            // A switch with one case: under the other policies the event only updates the left
            // column and leaves the map as it is.
            switch (policy) {
                case "TIME":
                    rlTop.setVisibility(View.VISIBLE);
                    btApply.setVisibility(View.VISIBLE);
                    tvMile.setText(timeMile);
                    tvTime.setText(StringDisplayUtil.nullToDash(duration));
                    li.setScroll(true);

                    tvRightName.setTextColor(getResources().getColor(R.color.c7));
                    tvRightMile.setTextColor(getResources().getColor(R.color.c7));
                    tvLeftName.setTextColor(getResources().getColor(R.color.c1));
                    tvLeftMile.setTextColor(getResources().getColor(R.color.c1));
                    tvMiddleName.setTextColor(getResources().getColor(R.color.c7));
                    tvMiddleMile.setTextColor(getResources().getColor(R.color.c7));

                    baiduMap.clear();
                    if (null != routPresenter) {
                        routPresenter.setAddresses(upAddress, downAddress);
                        routPresenter.drawMarkers();
                        RouteOverlay routeOverlay = new RouteOverlay(baiduMap, false);
                        routeOverlay.setRouteLine(event.getmDrivingRouteLine());
                        routeOverlay.draw();
                    }
                    break;
            }
        }
    }

    /**
     * 　里程时间的回调里程跟时间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(HolidayTravelDistanceFinishEvent event) {
        // DISTANCE counterpart of the TIME handler: it fills the middle column and touches the
        // summary and map only under the DISTANCE policy.
        if (event != null) {
            String distance = formatMile(event.getMeter());
            String duration = formatTime(event.getSecond());

            routeLineDistance = event.getmDrivingRouteLine();

            // The same rule: an empty or "0.0" distance becomes "1.0".
            this.distanceMile = JsonUtils.isEmpty(distance) || TextUtils.equals("0.0", distance) ? "1.0" : distance;
            this.distanceDuration = duration;
            tvMiddleMinute.setText(StringDisplayUtil.nullToDash(distanceDuration));
            tvMiddleMile.setText(StringDisplayUtil.nullToDash(distanceMile) + getString(R.string.gonglistr));

            LogUtils.logJson("mzkml", "m2     " + distanceMile + "s2     " + duration);

            switch (policy) {
                case "DISTANCE":
                    rlTop.setVisibility(View.VISIBLE);
                    btApply.setVisibility(View.VISIBLE);
                    tvMile.setText(distanceMile);
                    tvTime.setText(StringDisplayUtil.nullToDash(duration));
                    li.setScroll(true);

                    tvRightName.setTextColor(getResources().getColor(R.color.c7));
                    tvRightMile.setTextColor(getResources().getColor(R.color.c7));
                    tvLeftName.setTextColor(getResources().getColor(R.color.c7));
                    tvLeftMile.setTextColor(getResources().getColor(R.color.c7));
                    tvMiddleName.setTextColor(getResources().getColor(R.color.c1));
                    tvMiddleMile.setTextColor(getResources().getColor(R.color.c1));

                    baiduMap.clear();
                    if (null != routPresenter) {
                        routPresenter.setAddresses(upAddress, downAddress);
                        routPresenter.drawMarkers();
                        RouteOverlay routeOverlay = new RouteOverlay(baiduMap, false);
                        routeOverlay.setRouteLine(event.getmDrivingRouteLine());
                        routeOverlay.draw();
                    }
                    break;
            }
        }
    }

    /**
     * 　费用时间的回调费用跟时间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(HolidayTravelFeeFinishEvent event) {
        // FEE counterpart of the TIME handler: it fills the right column and touches the summary
        // and map only under the FEE policy.
        if (event != null) {
            String distance = formatMile(event.getMeter());
            String duration = formatTime(event.getSecond());
            routeLineFee = event.getmDrivingRouteLine();
            // The same rule: an empty or "0.0" distance becomes "1.0".
            this.feeMile = JsonUtils.isEmpty(distance) || TextUtils.equals("0.0", distance) ? "1.0" : distance;
            this.feeDuration = duration;
            tvRightMinute.setText(StringDisplayUtil.nullToDash(feeDuration));
            tvRightMile.setText(StringDisplayUtil.nullToDash(feeMile) + getString(R.string.gonglistr));

            LogUtils.logJson("mzkml", "m3    " + feeMile + "s3     " + duration);

            switch (policy) {
                case "FEE":
                    rlTop.setVisibility(View.VISIBLE);
                    btApply.setVisibility(View.VISIBLE);
                    tvMile.setText(feeMile);
                    tvTime.setText(StringDisplayUtil.nullToDash(duration));
                    li.setScroll(true);

                    tvRightName.setTextColor(getResources().getColor(R.color.c1));
                    tvRightMile.setTextColor(getResources().getColor(R.color.c1));
                    tvLeftName.setTextColor(getResources().getColor(R.color.c7));
                    tvLeftMile.setTextColor(getResources().getColor(R.color.c7));
                    tvMiddleName.setTextColor(getResources().getColor(R.color.c7));
                    tvMiddleMile.setTextColor(getResources().getColor(R.color.c7));

                    baiduMap.clear();
                    if (null != routPresenter) {
                        routPresenter.setAddresses(upAddress, downAddress);
                        routPresenter.drawMarkers();
                        RouteOverlay routeOverlay = new RouteOverlay(baiduMap, false);
                        routeOverlay.setRouteLine(event.getmDrivingRouteLine());
                        routeOverlay.draw();
                    }
                    break;
            }
        }
    }

    /**
     * Applies the search screen's pick, an address text plus "Lat" and "Lng" strings, to the end
     * or the start as isClickEndPoint says. Only request code 9 with data is handled. Picking a
     * start also pans the map to it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9 && data != null) {
            String location = data.getStringExtra("location");
            if (isClickEndPoint) {
                String mLgStr = data.getStringExtra("Lng");
                String mLanStr = data.getStringExtra("Lat");
                endLatLng = new LatLng(Double.valueOf(mLanStr), Double.valueOf(mLgStr));
                endLocationText.setText(location);
                downAddress.setAddress(location);
                downAddress.setLng(mLgStr);
                downAddress.setLat(mLanStr);
            } else {
                String mLgStr = data.getStringExtra("Lng");
                String mLanStr = data.getStringExtra("Lat");
                startLatLng = new LatLng(Double.valueOf(mLanStr), Double.valueOf(mLgStr));
                startLocation.setText(location);
                upAddress.setAddress(location);
                upAddress.setLng(mLgStr);
                upAddress.setLat(mLanStr);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(startLatLng));
            }

            // The labels are checked first: while either is blank the screen returns to automatic
            // mode, showing the centre pin and its label and stopping the sticky layout from
            // scrolling. Otherwise both beans must be complete before routes are requested again.
            String upTemp = startLocation.getText().toString().trim();
            String downTemp = endLocationText.getText().toString().trim();
            if (JsonUtils.isEmpty(upTemp) || JsonUtils.isEmpty(downTemp)) {
                isAutoLocation = true;
                // 此处放置显示上面地图中心标识等内容
                imageView.setVisibility(View.VISIBLE);
                getInHere.setVisibility(View.VISIBLE);
                li.setScroll(false);
            } else {
                if (upAddress == null || JsonUtils.isEmpty(upAddress.getAddress()) || JsonUtils.isEmpty(upAddress.getLat())
                        || JsonUtils.isEmpty(upAddress.getLng())) {
                    isAutoLocation = true;
                    // 此处放置显示上面地图中心标识等内容
                    imageView.setVisibility(View.VISIBLE);
                    getInHere.setVisibility(View.VISIBLE);
                    li.setScroll(false);
                } else if (downAddress == null || JsonUtils.isEmpty(downAddress.getAddress()) || JsonUtils.isEmpty(downAddress.getLat())
                        || JsonUtils.isEmpty(downAddress.getLng())) {
                    isAutoLocation = true;
                    // 此处放置显示上面地图中心标识等内容
                    imageView.setVisibility(View.VISIBLE);
                    getInHere.setVisibility(View.VISIBLE);
                    li.setScroll(false);
                } else {
                    // With both ends complete, automatic mode is switched off and the routes are
                    // recomputed by three fresh fragments, which replace those of showRoutePlans or of
                    // an earlier pick.
                    isAutoLocation = false;
                    // 此处放置隐藏上面地图中心标识等内容
                    imageView.setVisibility(View.GONE);
                    getInHere.setVisibility(View.GONE);

                    // As in showRoutePlans, the map is cleared and both markers are drawn before
                    // any route result arrives.
                    baiduMap.clear();
                    routPresenter = new OrderAddressOverlay(this, baiduMap);
                    routPresenter.setAddresses(upAddress, downAddress);
                    routPresenter.drawMarkers();

                    Bundle args = new Bundle();
                    args.putSerializable("mUpAddressBean", upAddress);
                    args.putSerializable("mDownAddressBean", downAddress);
                    final FragmentManager fmanager = getSupportFragmentManager();
                    FragmentTransaction transaction = fmanager.beginTransaction();
                    FragmentTransaction transaction2 = fmanager.beginTransaction();
                    FragmentTransaction transaction3 = fmanager.beginTransaction();
                    final HolidayTravelTimeFirstFragment timefragment = new HolidayTravelTimeFirstFragment();

                    final HolidayTravelDisTanceFirstFragment distancefragment = new HolidayTravelDisTanceFirstFragment();

                    final HolidayTravelFeeFirstFragment feefragment = new HolidayTravelFeeFirstFragment();

                    transaction.replace(R.id.fg_content1, timefragment);
                    transaction2.replace(R.id.fg_content2, distancefragment);
                    transaction3.replace(R.id.fg_content3, feefragment);
                    timefragment.setArguments(args);
                    distancefragment.setArguments(args);
                    feefragment.setArguments(args);
                    transaction.commit();
                    transaction2.commit();
                    transaction3.commit();
                }
            }
        }
    }

    /**
     * 回到自己位置
     */
    private void locateSelf() {
        // Returns to the first accepted fix at zoom 17 and does nothing until a fix has arrived;
        // myLocation is not updated later, because the client stops after that fix.
        if (myLocation != null) {
            MapStatus mapStatus = new MapStatus.Builder()
                    .zoom(17)
                    .build();
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(myLocation));
        }
    }

    /**
     * The search screen is told which end is being picked, and its result comes back through
     * onActivityResult.
     */
    private void openMap() {
        ActivityNavigator.getInstance().openSearchLocation(isClickEndPoint, this, this);
    }
}
