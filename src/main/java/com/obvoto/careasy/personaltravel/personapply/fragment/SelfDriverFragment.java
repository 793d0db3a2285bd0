/*
 * Runs the self-drive car booking screen: a Baidu map with the user's position and car markers, a
 * sliding car list, and an order form that leads to a confirm dialog and submission. Data comes in
 * through EventBus events from the company and fee-rule pickers, which fill a SelfParamOrder and a
 * SelfCarListParam. The fee-rule event starts a car list load; its result selects the first car,
 * draws markers and switches the UI to SELECTCARTYPE. Submitting goes through SelfCarConfirmDialog
 * to SelfOrderPresenter, and a success reloads the order counts and resets the form. Two HTTP
 * requests supply the order counts and the auth status, which gate the pickers, and a one-shot
 * location request centres the map and gives the pickup distance.
 */
package com.obvoto.careasy.personaltravel.personapply.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.mysetting.activity.BasicInfoCertificationAuthActivity;
import com.obvoto.careasy.baselib.base.mysetting.bean.AllAuthBean;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.KeywordHighlighter;
import com.obvoto.careasy.baselib.library.utils.PackageUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.locationutils.LocationUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.FinishApplyEvent;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.PreOrderInfoBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.order.manager.OnlineOrderManager;
import com.obvoto.careasy.R;
import com.obvoto.careasy.personaltravel.personapply.activity.OnlineOrderFragmentActivity;
import com.obvoto.careasy.personaltravel.personapply.activity.SelfDriverFeeRuleActivity;
import com.obvoto.careasy.personaltravel.personapply.activity.SelfDriverSelectCompanyActivity;
import com.obvoto.careasy.personaltravel.personapply.adapter.SelfDriverSelectCarAdapter;
import com.obvoto.careasy.personaltravel.personapply.bean.BackEvent;
import com.obvoto.careasy.personaltravel.personapply.bean.ClearEvent;
import com.obvoto.careasy.personaltravel.personapply.bean.SelfCarBean;
import com.obvoto.careasy.personaltravel.personapply.bean.SelfCarListParam;
import com.obvoto.careasy.personaltravel.personapply.bean.SelfDriverSelectCompanyFinishEvent;
import com.obvoto.careasy.personaltravel.personapply.bean.SelfFeeRuleEvent;
import com.obvoto.careasy.personaltravel.personapply.bean.SelfParamOrder;
import com.obvoto.careasy.personaltravel.personapply.bean.SelfPayStatusEvent;
import com.obvoto.careasy.personaltravel.personapply.confirm.SelfCarConfirmDialog;
import com.obvoto.careasy.personaltravel.personapply.presenter.SelfCarListPresenter;
import com.obvoto.careasy.personaltravel.personapply.presenter.SelfOrderPresenter;
import com.obvoto.careasy.view.scrolllayout.ScrollLayout;
import com.obvoto.careasy.view.scrolllayout.content.ContentListView;
import com.qihoo360.loader2.n;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for its own views and as the callback for the order-count request,
 * so loadOrderCount results arrive in onRequestComplete.
 */
public class SelfDriverFragment extends BaseFragment implements View.OnClickListener,
        BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener, HttpRequestTask2.RequestCallback {

    private PreOrderInfoBean preOrderInfo;
    /**
     * Static, so every instance of this fragment shares it; showLocation overwrites it with each
     * new my-location marker and onDestroy nulls it.
     */
    private static Marker locationMarker;
    private RelativeLayout processOrderLayout;
    private MapView mapView;
    private BaiduMap baiduMap;
    private RelativeLayout companyLayout;
    private TextView selectCompanyText;
    private RelativeLayout userNameLayout;
    private TextView userNamePhoneText;
    private RelativeLayout selectCountLayout;
    private TextView countMoneyText;
    private BigButton commitButton;
    private ContentListView carListView;
    private LinearLayout emptyLayout;
    private LinearLayout noDataLayout;
    private RelativeLayout errorLayout;
    private ScrollLayout scrollLayout;
    private TextView carLocationText;
    private LinearLayout commitLayout;

    /**
     * Recent accepted location readings with the time each was stored; buildLocationBundle smooths
     * a new reading against them, and the list never holds more than six samples.
     */
    private LinkedList<LocationSample> locationHistory = new LinkedList<>();
    /**
     * The three icons are decoded once per fragment instance, when it is constructed, and are
     * reused for every marker.
     */
    private BitmapDescriptor myLocationIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_myloca);
    private BitmapDescriptor normalIcon = BitmapDescriptorFactory.fromResource(R.drawable.personal_travel_map_zj_normal);
    private BitmapDescriptor selectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.personal_travel_map_zj_selected);
    private SelfDriverSelectCarAdapter carAdapter;
    /**
     * initCarList replaces this with the list passed to the adapter; onCarsLoaded then refills it
     * with clear and addAll instead of reassigning it, and notifies the adapter.
     */
    private List<SelfCarBean> carList = new ArrayList<>();
    /**
     * Set to the first car when a list loads and to the tapped car on item click; the commit
     * checks, the confirm dialog, proceedSubmit and the pickup-distance text read it.
     */
    private SelfCarBean selectedCar = null;
    /**
     * Keyed by each car's position in carList, so showCarMarkers, selectMarker and resetOrder
     * reach a car's marker with the same index as the list.
     */
    private SparseArray<Marker> markers = new SparseArray<>();
    /**
     * Built by buildOrderParam from stored user data, then filled in by the company event, the
     * fee-rule event and, in proceedSubmit, the chosen car.
     */
    private SelfParamOrder paramOrder;
    /**
     * Holds what the car list request is made with: the company event sets organ, branch and
     * coordinates, and the fee-rule event sets the car type.
     */
    private SelfCarListParam carListParam;
    private SelfOrderPresenter orderPresenter;
    private SelfCarListPresenter carListPresenter;
    private LocationClient locationClient;
    /**
     * Set by showLocation; updateCarLocationText draws nothing while it is null, because the
     * distance needs both points.
     */
    private LatLng currentLatLng;
    private LinearLayout scrollControlLayout;
    private RelativeLayout carTypeLayout;
    private RelativeLayout applyMsgLayout;
    private RelativeLayout unAuthLayout;
    private TextView unAuthText;
    private TextView againText;
    private LinearLayout doingOnlyLayout;
    private LinearLayout orderLayout;
    private LinearLayout unpayOnlyLayout;
    private TextView numText;
    private TextView doingNumText;
    private TextView unpayNumText;
    /**
     * Both counts are kept as the strings received; servingCount stays null until the first count
     * response, while waitPayCount starts at "0".
     */
    private String servingCount;
    private String waitPayCount = "0";
    private TextView unpayOnlyNumText;
    /**
     * Empty until a company is chosen; the company event fills them and copies them into
     * paramOrder and carListParam.
     */
    private String branchId = "";
    private String serviceOrganId = "";
    private String serviceOrganName = "";
    private String city;
    private String deviceId;
    private String deviceName;
    private String phone;
    private String userRealName;
    /**
     * True when the identity-card or driver-licence switch is not YES; it blocks both pickers and
     * sends taps on the order panel to the certification screen.
     */
    private boolean isUnauth = false;
    /**
     * Static like locationMarker and cleared in onDestroy.
     */
    private static OverlayOptions locationOverlayOptions;
    /**
     * Current step of the booking flow; only setUiStatus changes it, and it applies the matching
     * visibility rules.
     */
    private UiStatus uiStatus = UiStatus.INPUTPARAM;

    /**
     * Taken from the arguments, 0.0 when absent, and sent with every order-count request; live
     * location readings do not update them.
     */
    private double longitude;
    private double latitude;
    private OnlineOrderBean onlineOrder;
    private SelfCarConfirmDialog confirmDialog;

    /**
     * A reading that passes the type check is smoothed and bundled, then handed to handleLocation,
     * which stops the client.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only fixes of location type 61, 161 or 66 are used; every other type, and a null
            // location, is dropped without stopping the client, so it keeps reporting every second
            // until one of these arrives.
            if (null != location &&
                    (location.getLocType() == 61 || location.getLocType() == 161 ||
                            location.getLocType() == 66)) {
                // The same BDLocation object, possibly with averaged coordinates, goes both into
                // the history and into the bundle.
                final Bundle b = buildLocationBundle(location);
                b.putParcelable("loc", location);
                handleLocation(b);
            }
        }
    };

    /**
     * Smooths a new reading. The first two readings are stored unchanged with iscalculate 0. From
     * the third on, a weighted speed is summed over the stored samples. If it lies strictly
     * between 0.00000999 and 0.00005, the reading is moved to the midpoint between itself and the
     * last stored sample, and iscalculate is 1. Either way the reading is then appended to the
     * history.
     */
    private Bundle buildLocationBundle(BDLocation location) {
        Bundle b = new Bundle();
        // The isEmpty() test is already covered by size() < 2, so the first two samples always
        // skip the calculation.
        if (locationHistory.isEmpty() || (locationHistory.size() < 2)) {
            LocationSample locationSample = new LocationSample();
            locationSample.location = location;
            locationSample.time = System.currentTimeMillis();
            b.putInt("iscalculate", 0);
            locationHistory.add(locationSample);
        } else {
            // 一旦locationHistory中的容量大于5，就删除最早的一个定位点。
            if (locationHistory.size() > 5) {
                locationHistory.removeFirst();
            }
            // The loop covers at most five samples: a history of six loses its head first, and a
            // shorter one is not trimmed, so only LocationUtil.WEIGHTS indexes 0 to 4 are read.
            double speed = 0;
            for (int i = 0; i < locationHistory.size(); i++) {
                // 计算当前定位点和历史上的定位点之间的距离
                double distance =
                        DistanceUtil.getDistance(new LatLng(locationHistory.get(i).location.getLatitude(),
                                locationHistory.get(i).location.getLongitude()), new LatLng(location.getLatitude(), location
                                .getLongitude()));
                // 计算最新一点和历史上定点之间的时间差
                double time =
                        (System.currentTimeMillis() - locationHistory.get(i).time);
                // 得到对应的权重，距离计算结果乘以权重得出结果累加
                speed += distance / time / 1000 * LocationUtil.WEIGHTS[i];
            }
            // Example: a sample 10 away and stored 1000 ms ago adds 10 / 1000 / 1000 = 0.00001
            // times its weight, inside the band if that were the only term with weight 1. A
            // distance of 100 would give 0.0001 and leave the reading unchanged. A zero time gives
            // Infinity or NaN, and both fail this test.
            if (speed > 0.00000999 && speed < 0.00005) {
                // Midpoint example: longitudes 116.40 and 116.42 become (116.40 + 116.42) / 2 =
                // 116.41; latitude is averaged the same way.
                location.setLongitude((location.getLongitude() + locationHistory.get(locationHistory.size() - 1).location
                        .getLongitude()) / 2);
                location.setLatitude((location.getLatitude() + locationHistory.get(locationHistory.size() - 1).location
                        .getLatitude()) / 2);
                b.putInt("iscalculate", 1);
            } else {
                b.putInt("iscalculate", 0);
            }
            // The new sample is stored after the loop, so it is never compared with itself.
            LocationSample locationSample = new LocationSample();
            locationSample.location = location;
            locationSample.time = System.currentTimeMillis();
            locationHistory.add(locationSample);
        }
        return b;
    }

    /**
     * Puts the pre-order info and a coordinate pair into the arguments bundle so they survive
     * fragment re-creation; onCreate reads them back under the same keys.
     */
    public static SelfDriverFragment newInstance(PreOrderInfoBean preOrderInfo, double longitude, double latitude) {
        SelfDriverFragment f = new SelfDriverFragment();
        Bundle bd = new Bundle();
        bd.putSerializable("preOrderInfoBean", preOrderInfo);
        bd.putDouble("longitude", longitude);
        bd.putDouble("latitude", latitude);
        f.setArguments(bd);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave preOrderInfo null and both coordinates at 0.0.
        Bundle bd = getArguments();
        if (null != bd) {
            preOrderInfo = (PreOrderInfoBean) bd.getSerializable("preOrderInfoBean");
            longitude = bd.getDouble("longitude", 0.0);
            latitude = bd.getDouble("latitude", 0.0);
        }
    }

    /**
     * Any finished-apply event re-queries the order counts with request type 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(FinishApplyEvent event) {
        if (event != null) {
            loadOrderCount(2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.person_travel_fragment_self_driver, container, false);
        onlineOrder = OnlineOrderManager.getInstance().getOrder("INCITY");
        // Registration happens in onCreateView but unregistration is in onDestroy. If the view is
        // created a second time without onDestroy in between, the existing registration is kept.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters here: loadUserInfo sets phone before initOrderPresenter uses it, bindViews
        // must run before the listener, map and presenter setup touch the views, and initMap
        // obtains baiduMap before any location reading can draw on it.
        loadUserInfo();
        bindViews(view);
        setClickListeners();
        initMap();
        initLocation();
        // Type 0 marks the first count request and later refreshes use 2; onRequestComplete
        // handles both the same way.
        loadOrderCount(0);//查询订单数量
        deviceId = PackageUtils.getDeviceId();
        deviceName = PackageUtils.getDeviceInfo(getActivity());
        initOrderPresenter();
        return view;
    }

    /**
     * Clears the form after a successful submit or a ClearEvent. It drops both parameter objects,
     * removes the car markers from the map, rebuilds fresh parameters from stored user data,
     * returns the UI to INPUTPARAM and blanks the company and fee texts. The company id fields and
     * selectedCar keep their values.
     */
    private void resetOrder () {
        paramOrder = null;
        carListParam = null;
        if (markers != null) {
            // Markers are stored by list position from 0, so get(i) walks them in order. Before
            // markers.clear() in showCarMarkers, the map overlays are removed. Markers are also
            // not cleared from the SparseArray here, so a later
            // get can return a marker already removed.
            int mark_count = markers.size();
            for (int i = 0; i < mark_count; i++) {
                markers.get(i).remove();
            }
        }
        buildOrderParam();
        setUiStatus(UiStatus.INPUTPARAM);
        selectCompanyText.setText("");
        countMoneyText.setText("");
    }

    /**
     * Creates empty order and car-list parameters and fills the order with the applicant's stored
     * identity. The deploy sign is the current city when CommonUtils.isCityDeploy() is true, else
     * the current organ id when isOrganDeploy() is true, else the current user id. The phone comes
     * from the field set by loadUserInfo, so that method must run first.
     */
    private void buildOrderParam () {
        paramOrder = new SelfParamOrder();
        carListParam = new SelfCarListParam();
        // Every stored value is read from the user_info_car preferences, and a missing key gives
        // an empty string.
        SharedPreferences preferences = getActivity().getSharedPreferences("user_info_car", Context.MODE_PRIVATE);
        String deployCode = CommonUtils.isCityDeploy() ? ApiUrls.currentCity :
                (CommonUtils.isOrganDeploy() ? ApiUrls.currentOrganId : ApiUrls.currentUserId);
        paramOrder.setAuthId(preferences.getString("auth_id", ""));
        paramOrder.setUserOrganId(preferences.getString("organid", ""));
        paramOrder.setUserOrganName(preferences.getString("orgnaname", ""));
        paramOrder.setUserOrganDeploySign(deployCode);
        paramOrder.setUserPhone(phone);
        paramOrder.setUserRealName(preferences.getString("applyUserRealName", ""));
        paramOrder.setCreateUserId(preferences.getString("applyUserId", ""));
        paramOrder.setCreateUserName(preferences.getString("username", ""));
    }

    /**
     * Shows the stored phone and creates the presenter; its onSubmitResult is where the submit
     * started in proceedSubmit ends.
     */
    private void initOrderPresenter() {
        userNamePhoneText.setText(CommonUtils.getString(getActivity(), R.string.pt_self_username_str) + phone);
        buildOrderParam();
        orderPresenter = new SelfOrderPresenter(getActivity()) {
            @Override
            public void onSubmitResult(Map<String, Object> resultMap) {
                try {
                    if (resultMap != null) {
                        // Both values are cast to String, so a non-string value throws and ends in
                        // the catch below.
                        String result = (String) resultMap.get("result");
                        String message = (String) resultMap.get("message");
                        if (!JsonUtils.isNullOrEmpty(result)) {
                            //查询当前状态的订单数量
                            if ("success".equals(result)) {
                                loadOrderCount(2);
                                resetOrder();
                            }
                        }
                        // The server message is shown after success and failure alike, except when
                        // it is empty or the literal string "null".
                        if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                            CommonUtils.showToast(getActivity(), message);
                        }
                    } else {
                        // A null result map, or any exception while reading it, produces the
                        // generic system error toast.
                        CommonUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.system_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.system_error));
                }
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Loads phone and real name from the user_info_car preferences, with empty strings as
     * defaults.
     */
    private void loadUserInfo() {
        SharedPreferences preferences = getActivity().getSharedPreferences("user_info_car", Context.MODE_PRIVATE);
        phone = preferences.getString("phone", "");
        userRealName = preferences.getString("userRealName", "");
    }

    /**
     * Auth status is fetched on every resume, so coming back from the certification screen
     * refreshes the banner and the isUnauth gate.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        loadAuthStatus();
    }

    /**
     * Requests the serving and unpaid order counts for the stored auth id and the argument
     * coordinates. The answer arrives in onRequestComplete because this fragment is the callback,
     * and updateType only becomes the task's request type.
     */
    private void loadOrderCount(int updateType) {
        SharedPreferences preferences = CommonUtils.getPreferences(getActivity(), "user_info_car");
        String authId = preferences.getString("auth_id", "");
        Map<String, String> param = new HashMap<>();
        param.put("authId", authId);
        param.put("lng", longitude + "");
        param.put("lat", latitude + "");
        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        task.setRequestType(updateType);
        task.execute(ApiUrls.selfDriverOrderCountUrl, param);
        task.setCallback(this);
    }

    /**
     * Fetches the identity-card and driver-licence auth switches. Both must equal YES for isUnauth
     * to be false; any other value, null included, makes it true and shows the banner. A
     * non-success result toasts the server message. Exceptions, such as a missing model or auth
     * section, are swallowed and leave isUnauth unchanged.
     */
    private void loadAuthStatus () {
        SharedPreferences preferences = CommonUtils.getPreferences(getActivity(), "user_info_car");
        String authId = preferences.getString("auth_id", "");
        Map<String, String> param = new HashMap<>();
        param.put("authId", authId);
        param.put("isNeedInterceptUrl", "YES");
        HttpRequestTask authRequest = new HttpRequestTask(getActivity(), null);
        authRequest.setRequestType(0);
        authRequest.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> response) {
                try {
                    // A null result throws on equals and is swallowed by the catch.
                    String result = (String) response.get("result");
                    if (result.equals("success")){
                        AllAuthBean authBean = (AllAuthBean) JsonUtils.fromJson((String) response.get("model"), new TypeToken<AllAuthBean>() {
                        });
                        String identityCardAuthSwitch = authBean.getIdentityCardAuthInfo().getIdentityCardAuthSwitch();
                        String driverCardAuthSwitch = authBean.getDriverLicAuthInfo().getDriverCardAuthSwitch();
                        if ("YES".equals(identityCardAuthSwitch) &&
                                "YES".equals(driverCardAuthSwitch)) {
                            isUnauth = false;
                        } else {
                            isUnauth = true;
                        }
                        updateAuthView(isUnauth);
                    } else {
                        showToast(response.get("message").toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        authRequest.execute(ApiUrls.personalAuthInfoUrl, param);
    }

    /**
     * Creates a new client each time the view is created, registers the listener and starts
     * high-accuracy updates every second in bd09ll coordinates. handleLocation stops and drops the
     * client after the first accepted reading, so normally one reading is used per view.
     */
    private void initLocation() {
        locationClient = new LocationClient(n.a());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式为高精度模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        // 设置定位结果类型为百度加密经纬度坐标系 bd09ll
        option.setCoorType("bd09ll");

        // 设置发起定位请求的间隔时间为1000ms
        option.setScanSpan(1000);

        // 设置需要获取地址信息
        option.setIsNeedAddress(true);

        /**
         * 开启gps定位
         * 设置gps有效时输出GPS结果
         * 设置定位时返回语义化结果
         * 设置获取poi列表
         */
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);

        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
        // Readings flow to locationListener from here until handleLocation or onDestroy stops the
        // client.
        locationClient.start();
    }

    /**
     * Hides the zoom and scale controls, sets zoom 17 and, when a cached position exists, animates
     * to it while the first reading is awaited. Both cached strings must be non-empty and not the
     * literal "null".
     */
    private void initMap() {
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        baiduMap = mapView.getMap();
        baiduMap.clear();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMapStatus(MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().zoom(17f).build()));
        SharedPreferences preferences = CommonUtils.getPreferences(getActivity(), "user_info_car");
        String myLatStr = preferences.getString("mylanStr", "");
        String myLongStr = preferences.getString("mylonStr", "");
        if (!TextUtils.isEmpty(myLatStr) && !TextUtils.equals("null", myLatStr) && !TextUtils.isEmpty(myLongStr) && !TextUtils.equals("null", myLongStr)) {
            double myLatitude = Double.valueOf(myLatStr);
            double myLongitude = Double.valueOf(myLongStr);
            LatLng center = new LatLng(myLatitude, myLongitude);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(center);
            baiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    /**
     * Routes the listed views to onClick. Like carTypeLayout, applyMsgLayout gets an empty
     * listener, so taps on it are consumed there.
     */
    private void setClickListeners () {
        unAuthLayout.setOnClickListener(this);
        processOrderLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
        userNamePhoneText.setOnClickListener(this);
        againText.setOnClickListener(this);
        userNameLayout.setOnClickListener(this);
        selectCountLayout.setOnClickListener(this);
        scrollControlLayout.setOnClickListener(this);
        carTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //空点击监听，消费点击事件
            }
        });
        applyMsgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Highlights the marker at position with the selected icon and z-index -1 and gives every
     * other car's marker the normal icon. A null list or a position at or past its size changes
     * nothing. Example: with three cars and position 1, marker 1 turns selected and markers 0 and
     * 2 turn normal.
     */
    private void selectMarker(int position) {
        if (carList == null || position >= carList.size()) {
            return;
        }
        int current = 0;
        for (SelfCarBean carBean : carList) {
            if (position == current) {
                markers.get(position).setIcon(selectedIcon);
                markers.get(position).setZIndex(-1);
            } else {
                markers.get(current).setIcon(normalIcon);
            }
            current++;
        }
    }

    /**
     * Replaces all car markers with one per car, keyed by list index. A car whose select flag is
     * set gets the selected icon and z-index -1, as in selectMarker. Any exception, such as a
     * coordinate that fails to parse, ends the loop silently, and markers added before it stay on
     * the map.
     */
    private void showCarMarkers(List<SelfCarBean> carBeans) {
        if (carBeans == null) {
            return;
        }
        try {
            // Markers already on the map are removed before the SparseArray forgets them.
            for (int m = 0; m < markers.size(); m++) {
                markers.valueAt(m).remove();
            }
            markers.clear();
            int count = carBeans.size();
            for (int i = 0; i < count; i++) {
                SelfCarBean carBean = carBeans.get(i);
                // The car's select flag, not selectedCar, decides which icon is used.
                if (carBean.isSelect()) {
                    MarkerOptions selectedOverlayOptions = new MarkerOptions().
                            position(new LatLng(Double.parseDouble(carBean.getLatitude()),
                                    Double.parseDouble(carBean.getLongitude())))
                            .icon(selectedIcon);
                    Marker marker = (Marker) baiduMap.addOverlay(selectedOverlayOptions);
                    marker.setZIndex(-1);
                    markers.put(i, marker);
                } else {
                    MarkerOptions normalOverlayOptions = new MarkerOptions().
                            position(new LatLng(Double.parseDouble(carBeans.get(i).getLatitude()),
                                    Double.parseDouble(carBeans.get(i).getLongitude())))
                            .icon(normalIcon);
                    Marker marker = (Marker) baiduMap.addOverlay(normalOverlayOptions);
                    markers.put(i, marker);
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Looks up every view in the inflated layout, then sets up the scroll panel and the car list,
     * which need scrollLayout and carListView bound first.
     */
    private void bindViews (View view) {
        processOrderLayout = (RelativeLayout) view.findViewById(R.id.rl_process_order);
        mapView = (MapView) view.findViewById(R.id.mapView);
        companyLayout = (RelativeLayout) view.findViewById(R.id.companyRL);
        selectCompanyText = (TextView) view.findViewById(R.id.selectCompanyTv);
        userNameLayout = (RelativeLayout) view.findViewById(R.id.userNameRL);
        userNamePhoneText = (TextView) view.findViewById(R.id.userNamePhoneTv);
        selectCountLayout = (RelativeLayout) view.findViewById(R.id.selectCountRl);
        countMoneyText = (TextView) view.findViewById(R.id.countMoneyTv);
        carTypeLayout = (RelativeLayout) view.findViewById(R.id.rl_car_type);
        commitButton = (BigButton) view.findViewById(R.id.bb_commit_order);
        carListView = (ContentListView) view.findViewById(R.id.mCarListView);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_empty_view);
        noDataLayout = (LinearLayout) view.findViewById(R.id.ll_nodata);
        commitLayout = (LinearLayout) view.findViewById(R.id.mCommitLL);
        errorLayout = (RelativeLayout) view.findViewById(R.id.mErrorRL);
        scrollLayout = (ScrollLayout) view.findViewById(R.id.scroll_layout);
        carLocationText = (TextView) view.findViewById(R.id.mCarLocTv);
        scrollControlLayout = (LinearLayout) view.findViewById(R.id.mContrlScrollLL);
        applyMsgLayout = (RelativeLayout) view.findViewById(R.id.rl_apply_msg);
        againText = (TextView) view.findViewById(R.id.tv_again);
        doingOnlyLayout = (LinearLayout) view.findViewById(R.id.ll_only_doing_order);
        numText = (TextView) view.findViewById(R.id.tv_num);
        orderLayout = (LinearLayout) view.findViewById(R.id.ll_order);
        doingNumText = (TextView) view.findViewById(R.id.tv_num_doing);
        unpayNumText = (TextView) view.findViewById(R.id.tv_num_unpay);
        unpayOnlyLayout = (LinearLayout) view.findViewById(R.id.ll_only_unpay_order);
        unpayOnlyNumText = (TextView) view.findViewById(R.id.tv_num_only_unpay);
        unAuthLayout = (RelativeLayout) view.findViewById(R.id.unAnthLL);
        unAuthText = (TextView) view.findViewById(R.id.unAuthTv);
        initScrollLayout();
        initCarList();
    }

    /**
     * Steps of the booking screen; setUiStatus maps each one to a set of visibilities.
     */
    public enum UiStatus {
        INPUTPARAM,         //输入用车参数界面
        SELECTCARTYPE,      //选择车型界面
        NODATA,             //车型列表无数据界面
        ERROR,              //车型选择出错界面
        CONFIRM             //已选好车型
    }

    /**
     * Stores the status and applies its layout. SELECTCARTYPE, NODATA and ERROR show carTypeLayout
     * and post a BackEvent with canBack true; INPUTPARAM hides it and posts false. Views a state
     * does not mention keep their last visibility.
     */
    private void setUiStatus(UiStatus status) {
        uiStatus = status;
        switch (uiStatus) {
            case SELECTCARTYPE:
                carTypeLayout.setVisibility(View.VISIBLE);
                scrollLayout.setVisibility(View.VISIBLE);
                commitLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                commitButton.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                postBackEvent(true, 3);
                break;
            // NODATA shows noDataLayout and hides emptyLayout, and ERROR does the opposite; both
            // hide the list and the commit area.
            case NODATA:
                carTypeLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                scrollLayout.setVisibility(View.GONE);
                commitLayout.setVisibility(View.GONE);
                applyMsgLayout.setVisibility(View.GONE);
                postBackEvent(true, 3);
                break;
            case ERROR:
                carTypeLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                scrollLayout.setVisibility(View.GONE);
                commitLayout.setVisibility(View.GONE);
                applyMsgLayout.setVisibility(View.GONE);
                postBackEvent(true, 3);
                break;
            case INPUTPARAM:
                applyMsgLayout.setVisibility(View.VISIBLE);
                carTypeLayout.setVisibility(View.GONE);
                postBackEvent(false, 3);
                break;
            // No break follows, but default only breaks, so CONFIRM just opens the dialog.
            case CONFIRM:
                showConfirmDialog();
            default:
                break;
        }
    }

    /**
     * Dispatches by view id; companyRL and selectCompanyTv both open the company picker.
     */
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.mContrlScrollLL) {
            if (scrollLayout.getCurrentStatus() == ScrollLayout.Status.OPENED) {
                scrollLayout.e();
            } else {
                scrollLayout.d();
            }
        } else if (vid == R.id.rl_process_order) {
            try {
                if (isUnauth) {
                    openActivity(BasicInfoCertificationAuthActivity.class);
                } else {
                    int waiting = Integer.valueOf(waitPayCount);
                    if (waiting == 0) {
                        OnlineOrderFragmentActivity.startSelfOrder(getActivity(), false, 11);
                    } else {
                        OnlineOrderFragmentActivity.startSelfOrder(getActivity(), true, 11);
                    }
                }
            } catch (Exception throwable) {
            }
        } else if ((vid == R.id.companyRL) || (vid == R.id.selectCompanyTv)) {
            // Both pickers pass through checkOrderAllowed first.
            if (!checkOrderAllowed()) return;
            SelfDriverSelectCompanyActivity.start(getActivity());
        } else if (vid == R.id.bb_commit_order) {
            // A selected car with no installed device, or with no bill setup, stops here with a
            // hint toast.
            if (selectedCar != null) {
                if (!selectedCar.ismIsInstallDevice()) {
                    showToast(getString(R.string.personal_travel_select_device_hint));
                    return;
                }
                if (!selectedCar.ismIsBillAdd()) {
                    showToast(getString(R.string.personal_travel_select_bill_hint));
                    return;
                }
            }
            showConfirmDialog();
        } else if (vid == R.id.unAnthLL) {
            openActivity(BasicInfoCertificationAuthActivity.class);
        } else if (vid == R.id.selectCountRl) {
            // The fee-rule picker also needs a company: blank company text shows a hint, otherwise
            // serviceOrganId is passed on.
            if (!checkOrderAllowed()) return;
            String selectedText = selectCompanyText.getText().toString();
            if (JsonUtils.isBlank(selectedText)) {
                ToastHelper.getInstance().showToast(getActivity(), getString(R.string.personal_travel_select_company_hint));
                return;
            }
            SelfDriverFeeRuleActivity.start(getActivity(), serviceOrganId);
        }
    }

    /**
     * Gate for starting a new order: refuses with a toast when the user lacks auth or has any
     * unpaid or serving order. A count that cannot be parsed is swallowed and the order is
     * allowed. servingCount is null before the first count response, so the check passes then
     * unless waitPayCount is above 0.
     */
    private boolean checkOrderAllowed() {
        if (isUnauth) {
            ToastHelper.getInstance().showToast(getActivity(), getString(R.string.pt_self_unanth));
            return false;
        }
        try {
            if (Integer.valueOf(waitPayCount) > 0 || Integer.valueOf(servingCount) > 0) {
                ToastHelper.getInstance().showToast(getActivity(), getString(R.string.personal_travel_self_order_hint));
                return false;
            }
        } catch (Exception throwable) {
        }
        return true;
    }

    /**
     * Always builds a new dialog for the current selectedCar and dismisses one already showing, so
     * only one is on screen.
     */
    private void showConfirmDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new SelfCarConfirmDialog(getActivity(), selectedCar);
        confirmDialog.setListener(new SelfCarConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // The dialog closes before any battery warning or submit.
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                if (selectedCar != null) {
                    try {
                        // Battery cars below half charge get a warning first: 0 to 49 percent asks
                        // for confirmation, and only Confirm submits. Example: 35 shows the
                        // warning, while 50 or a negative value submits at once. Non-battery cars
                        // and a null percentage submit directly.
                        if (selectedCar.ismIsBatteryPowerCar() && selectedCar.getPowerPercent() != null) {
                            int powber = Integer.parseInt(selectedCar.getPowerPercent());
                            if (powber >= 0 && powber < 50) {
                                if (getActivity() instanceof BaseActivity) {
                                    ((BaseActivity) getActivity()).showMessageDialog(getString(R.string.personal_travel_battery_power_hint, 50 + "%"),
                                            getString(R.string.confirm), getString(R.string.cancel),
                                            new BaseActivity.MessageDialogListener() {
                                                @Override
                                                public void onConfirm() {
                                                    proceedSubmit();
                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            });
                                }
                            } else {
                                proceedSubmit();
                            }
                        } else {
                            proceedSubmit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Copies the selected car's id, plate and full object into paramOrder and hands it to
            // the presenter; the result comes back in onSubmitResult.
            void proceedSubmit() {
                if (selectedCar != null) {
                    paramOrder.setCarId(selectedCar.getCarId());
                    paramOrder.setCarNo(selectedCar.getCarNo());
                    paramOrder.setOrderCarDTO(selectedCar);
                }
                orderPresenter.submitOrder(paramOrder);
            }

            @Override
            public void onCancel() {
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * Creates the list, the adapter and the presenter callbacks. A loaded list selects its first
     * car, refills carList in place, switches to SELECTCARTYPE, redraws the markers and updates
     * the pickup text. The presenter's onComplete switches to NODATA.
     */
    private void initCarList() {
        carList = new ArrayList<>();
        carAdapter = new SelfDriverSelectCarAdapter(getActivity(), carList);
        carListView.setAdapter(carAdapter);
        carAdapter.setItemClickListener(new CarClickListener());
        carListPresenter = new SelfCarListPresenter(getActivity());
        carListPresenter.setCallback(new SelfCarListPresenter.CarListCallback() {
            @Override
            public void onComplete() {
                setUiStatus(UiStatus.NODATA);
            }

            @Override
            public void onCarsLoaded(List<SelfCarBean> carBeanList) {
                if (carBeanList != null) {
                    // The first car starts selected both as a flag, which showCarMarkers reads for
                    // its icon, and as selectedCar.
                    carBeanList.get(0).setSelect(true);
                    selectedCar = carBeanList.get(0);
                    carList.clear();
                    carList.addAll(carBeanList);
                    carAdapter.notifyDataSetChanged();
                    setUiStatus(UiStatus.SELECTCARTYPE);
                    // The previous set of markers is removed from the map before new ones are added.
                    showCarMarkers(carBeanList);
                    updateCarLocationText();
                }
            }
        });
    }

    /**
     * Builds the pickup line "address | distance" for the selected car relative to currentLatLng.
     * The address is bold, the separator uses color_ffe5e5e5 and the distance is 12 dip in c9. It
     * does nothing while any of the three inputs is missing, and any exception leaves the old
     * text.
     */
    private void updateCarLocationText () {
        try {
            if ((carLocationText != null) && (selectedCar != null) && (currentLatLng != null)) {
                String addressHead = "取车地点：" + selectedCar.getAddress();
                LatLng carLatlng = new LatLng(Double.parseDouble(selectedCar.getLatitude()), Double.parseDouble(selectedCar.getLongitude()));
                String addressDis;
                // A negative distance, or one that rounds to 0, shows --. Example: 2500 shows 2千米
                // because integer division truncates, 1000 shows 1000米 because only values above
                // 1000 switch unit, and 25000000 shows 2万千米.
                double dis = DistanceUtil.getDistance(carLatlng, currentLatLng);
                if (dis >= 0) {
                    long distance = Math.round(DistanceUtil.getDistance(carLatlng, currentLatLng));
                    if (distance <= 0) {
                        addressDis = "--";
                    } else {
                        if (distance > 10000000) {
                            addressDis = distance / 10000000 + "万千米";
                        } else if (distance > 1000) {
                            addressDis = distance / 1000 + "千米";
                        } else {
                            addressDis = distance + "米";
                        }
                    }
                } else {
                    addressDis = "--";
                }
                final String addressAll = addressHead + " | " + addressDis;
                SpannableStringBuilder style = new SpannableStringBuilder(addressAll);
                if (!TextUtils.isEmpty(addressAll)) {
                    // The separator span covers the three characters of " | ", and the distance
                    // span runs from where addressDis is found to its end.
                    int locstart = addressAll.indexOf(" | ");
                    int locend = locstart + 3;
                    int disstart = addressAll.indexOf(addressDis);
                    int disend = disstart + addressDis.length();
                    style.setSpan(new StyleSpan(Typeface.BOLD),0,addressHead.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_ffe5e5e5)), locstart, locend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    style.setSpan(new AbsoluteSizeSpan(12, true), disstart, disend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.c9)), disstart, disend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                carLocationText.setText(style);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Only a successful payment refreshes the counts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SelfPayStatusEvent payStatusEvent) {
        if (payStatusEvent != null) {
            if (payStatusEvent.isPaySucc()) {
                loadOrderCount(2);
            }
        }
    }

    /**
     * Reuses the current car-list parameters, or creates empty ones if none exist, applies the fee
     * rule's car type and requests the list; the result comes back through the callbacks set in
     * initCarList.
     */
    private void reloadCarList (SelfFeeRuleEvent feeRuleEvent) {
        if (carListParam == null) {
            carListParam = new SelfCarListParam();
        }
        if (feeRuleEvent != null) {
            carListParam.setCarTypeId(feeRuleEvent.getCarTypeId());
        }
        carListPresenter.loadCarList(carListParam);
    }

    /**
     * Moves the selection to the tapped row: clears every flag, sets the tapped one, enables the
     * commit button, updates selectedCar, re-highlights the markers and refreshes the pickup text.
     */
    private class CarClickListener implements SelfDriverSelectCarAdapter.CarItemClickListener {

        @Override
        public void onItemClick(View v, int position) {
            if (carList != null && carList.size() > 0) {
                for (int i = 0; i < carList.size(); i++) {
                    if (carList.get(i).isSelect()) {
                        carList.get(i).setSelect(false);
                    }
                }
                carAdapter.notifyDataSetChanged();
                carList.get(position).setSelect(true);
                commitButton.setThisClickable(true);
                selectedCar = carList.get(position);
                selectMarker(position);
                updateCarLocationText();
            }
        }
    }

    /**
     * Shows the fee standard text right away. After 100 ms on the main thread's looper it stores
     * the billing standard id in the order and reloads the cars for the rule's car type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SelfFeeRuleEvent feeRuleEvent) {
        if (countMoneyText != null) {
            countMoneyText.setText(StringDisplayUtil.nullToEmpty(feeRuleEvent.getBillStandard()));
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (feeRuleEvent != null) {
                    feeRuleEvent.getFeeType();
                    if (paramOrder != null)
                        paramOrder.setBillStandardId(feeRuleEvent.getBillStandardId());
                    reloadCarList(feeRuleEvent);
                }
            }
        }, 100);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ClearEvent event) {
        if (event != null) {
            resetOrder();
        }
    }

    /**
     * Only events flagged for self-drive are used. The company's ids and name go into the fields,
     * the company text and paramOrder's service and car-organ entries. When a platform object is
     * present, its coordinates, organ and branch go into carListParam, so the next car list
     * request carries them, and its deploy sign goes into paramOrder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SelfDriverSelectCompanyFinishEvent selectCompanyFinishEvent) {
        if (selectCompanyFinishEvent != null) {
            if (selectCompanyFinishEvent.isSelfDriver()) {
                serviceOrganId = selectCompanyFinishEvent.getServiceOrganId();
                branchId = selectCompanyFinishEvent.getBranchId();
                serviceOrganName = selectCompanyFinishEvent.getServiceOrganName();
                selectCompanyText.setText(serviceOrganName);
                if (paramOrder != null) {
                    paramOrder.setServerPhone(selectCompanyFinishEvent.getServerPhone());
                    paramOrder.setCarOrganId(serviceOrganId);
                    paramOrder.setServiceOrganId(serviceOrganId);
                    paramOrder.setServiceOrganName(serviceOrganName);
                    paramOrder.setBranchId(branchId);
                    paramOrder.setCarOrganName(serviceOrganName);
                }
                if (carListParam != null && selectCompanyFinishEvent.getCarPlatBean() != null) {
                    carListParam.setLatitude(selectCompanyFinishEvent.getCarPlatBean().getLatitude());
                    carListParam.setLongitude(selectCompanyFinishEvent.getCarPlatBean().getLongitude());
                    carListParam.setOrganId(serviceOrganId);
                    carListParam.setBranchId(branchId);
                    paramOrder.setCarOrganDeploySign(selectCompanyFinishEvent.getCarPlatBean().getDeploySign());
                }
            }
        }
    }

    /**
     * Tells subscribers whether back navigation is allowed; every call in this file passes
     * position 3.
     */
    private void postBackEvent(boolean canBack, int position) {
        BackEvent backEvent = new BackEvent();
        backEvent.setCanBack(canBack);
        backEvent.setPosition(position);
        EventBus.getDefault().post(backEvent);
    }

    /**
     * The panel can open from offset 0 up to four sevenths of the screen height, e.g. 1920 px
     * gives 7680 / 7 = 1097. The background alpha is set to 0, which makes it fully transparent.
     */
    private void initScrollLayout() {
        int screenHeight = DensityUtils.getScreenHeight(getActivity());
        scrollLayout.setMinOffset(0);
        scrollLayout.setMaxOffset((int) ((screenHeight * 4) / 7));
        scrollLayout.setIsSupportExit(true);
        scrollLayout.setMode(0);
        scrollLayout.getBackground().setAlpha(0);
    }

    /**
     * Draws the accepted reading, or without one in the bundle falls back to the cached position.
     * It then stops, unregisters and drops the client so no more readings arrive. An exception
     * before that stop step is swallowed and leaves the client running, so the next accepted
     * reading tries again.
     */
    private void handleLocation (Bundle b) {
        try {
            BDLocation loc = b.getParcelable("loc");
            if (loc != null) {
                LatLng center = new LatLng(loc.getLatitude(), loc.getLongitude());
                showLocation(loc, center);
            } else {
                SharedPreferences preferences = CommonUtils.getPreferences(getActivity(), "user_info_car");
                String myLatStr = preferences.getString("mylanStr", "");
                String myLongStr = preferences.getString("mylonStr", "");
                city = preferences.getString("city", "");
                if (!TextUtils.isEmpty(myLatStr) && !TextUtils.equals("null", myLatStr) && !TextUtils.isEmpty(myLongStr) && !TextUtils.equals("null", myLongStr)) {
                    double myLatitude = Double.valueOf(myLatStr);
                    double myLongitude = Double.valueOf(myLongStr);
                    LatLng center = new LatLng(myLatitude, myLongitude);
                    showLocation(loc, center);
                }
            }
            if (locationClient != null) {
                locationClient.stop();
                locationClient.unRegisterLocationListener(locationListener);
                locationClient = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows the request panel, records the city and current position, animates the map there, adds
     * a my-location marker with z-index -1 and refreshes the pickup text, which needs
     * currentLatLng. Each call adds a new marker, and only the latest is kept in locationMarker.
     */
    private void showLocation(BDLocation bdLocation, LatLng center) {
        applyMsgLayout.setVisibility(View.VISIBLE);
        city = bdLocation.getCity();
        currentLatLng = center;
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(center);
        baiduMap.animateMapStatus(mapStatusUpdate);
        OverlayOptions mylen = new MarkerOptions()
                .position(currentLatLng).icon(myLocationIcon);
        locationOverlayOptions = mylen;
        locationMarker = (Marker) (baiduMap.addOverlay(locationOverlayOptions));
        locationMarker.setZIndex(-1);
        updateCarLocationText();
    }

    /**
     * The MapView follows the fragment's pause and resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Releases the map view, clears the overlays, nulls the static marker fields, stops location
     * updates if no reading ever arrived, unregisters from EventBus and dismisses the dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (baiduMap != null) {
            baiduMap.clear();
        }
        if (locationOverlayOptions != null) {
            locationOverlayOptions = null;
        }
        if (locationMarker != null) {
            locationMarker = null;
        }
        if (carListPresenter != null) {
            carListPresenter = null;
        }
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
            locationClient = null;
        }
        EventBus.getDefault().unregister(this);
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    /**
     * Handles the order-count response from loadOrderCount. On success the model's servingCount
     * and waitPayCount are stored as strings and the badge layout is updated; otherwise a
     * non-empty server message is toasted. A null response, or any exception such as a count that
     * is not a number in updateOrderCount, shows the system error toast.
     */
    @Override
    public void onRequestComplete(Map<String, Object> response, Map<String, String> params) {
        try {
            if (response != null) {
                String result = (String) response.get("result");
                String message = (String) response.get("message");
                if (!JsonUtils.isNullOrEmpty(result) && "success".equals(result)) {
                    Map<String, Object> model = JsonUtils.toMap((String) response.get("model"));
                    servingCount = (String) model.get("servingCount");
                    waitPayCount = (String) model.get("waitPayCount");
                    updateOrderCount();
                } else {
                    if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                        CommonUtils.showToast(getActivity(), message);
                    }
                }
            } else {
                CommonUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.system_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.system_error));
        }
    }

    /**
     * Shows the order badge only when a count is above zero and picks one of three layouts:
     * serving only, both, or unpaid only. Example: serving 2 and unpaid 0 shows the serving-only
     * layout with 2 followed by the pen string; serving 0 and unpaid 1 shows the unpaid-only
     * layout. Nothing changes while either count is null or empty.
     */
    private void updateOrderCount() {
        if (!JsonUtils.isNullOrEmpty(servingCount) && !JsonUtils.isNullOrEmpty(waitPayCount)) {
            int serving = Integer.valueOf(servingCount);
            int waiting = Integer.valueOf(waitPayCount);
            if (serving == 0 && waiting == 0) {
                processOrderLayout.setVisibility(View.GONE);
            } else {
                processOrderLayout.setVisibility(View.VISIBLE);
                numText.setText(servingCount + getActivity().getResources().getString(R.string.pen));
                doingNumText.setText(servingCount + getActivity().getResources().getString(R.string.pen));
                unpayNumText.setText(waitPayCount + getActivity().getResources().getString(R.string.pen));
                unpayOnlyNumText.setText(waitPayCount + getActivity().getResources().getString(R.string.pen));
                if (Integer.valueOf(servingCount) > 0 && Integer.valueOf(waitPayCount) == 0) {
                    doingOnlyLayout.setVisibility(View.VISIBLE);
                    orderLayout.setVisibility(View.GONE);
                    unpayOnlyLayout.setVisibility(View.GONE);
                    numText.setTextColor(getActivity().getResources().getColor(R.color.c4));
                } else if (Integer.valueOf(servingCount) > 0 && Integer.valueOf(waitPayCount) > 0) {
                    doingOnlyLayout.setVisibility(View.GONE);
                    orderLayout.setVisibility(View.VISIBLE);
                    unpayOnlyLayout.setVisibility(View.GONE);
                    doingNumText.setTextColor(getActivity().getResources().getColor(R.color.c7));
                } else if (Integer.valueOf(servingCount) == 0 && Integer.valueOf(waitPayCount) > 0) {
                    doingOnlyLayout.setVisibility(View.GONE);
                    orderLayout.setVisibility(View.GONE);
                    unpayOnlyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Receives isUnauth. When true it hides all three order layouts and shows the certification
     * banner, with both keyword strings coloured c4: the first by KeywordHighlighter, the second
     * by a span at its first occurrence. When false it only hides the banner.
     */
    private void updateAuthView (boolean isAuth) {
        if (isAuth) {
            doingOnlyLayout.setVisibility(View.GONE);
            orderLayout.setVisibility(View.GONE);
            unpayOnlyLayout.setVisibility(View.GONE);
            unAuthLayout.setVisibility(View.VISIBLE);
            String keyword1 = getString(R.string.pt_authID_Str);
            String keyword2 = getString(R.string.pt_authDriver_Str);
            String authText = CommonUtils.getString(getActivity(), R.string.pt_unanth_str);
            SpannableStringBuilder style = KeywordHighlighter.highlight(authText, keyword1, getContext().getResources().getColor(R.color.c4));
            if (!TextUtils.isEmpty(authText)) {
                if (authText.contains(keyword2)) {
                    int start = authText.indexOf(keyword2);
                    int end = start + keyword2.length();
                    style.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.c4)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            unAuthText.setText(style);
        } else {
            unAuthLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return true;
    }

    /**
     * One history entry: the location reading and the wall-clock millisecond time it was stored,
     * which buildLocationBundle subtracts from the current time.
     */
    private static class LocationSample {
        BDLocation location;
        long time;
    }

}
