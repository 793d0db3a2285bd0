/*
 * Drives the personal-car application screen, where the rider picks a pickup point, a drop-off
 * point, a start time, a passenger and a car type, then submits the order. A one-shot location fix
 * and map panning both feed the reverse geocoder, and its first POI becomes the pickup address in
 * the shared draft order. Address, time and passenger changes all go through checkAddresses, which
 * opens either the car-type panel or the area-not-open panel. Server calls fetch order counts and
 * recommended drop-offs, refresh the linked operating organ when the pickup city changes, and
 * submit the order. EventBus carries the reset, refresh, back-navigation and order-count events
 * between this fragment and the rest of the screen.
 */
package com.obvoto.careasy.personaltravel.personapply.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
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
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.PackageUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.locationutils.LocationUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.order.callback.OnlineCarCallback;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.order.manager.OnlineOrderManager;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.activity.OnlineChangePassengerActivity;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.activity.PickUpLocationActivity;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.adapter.SelectCarTypeAdapter;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.FinishApplyEvent;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.PreOrderInfoBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.RecommendDownAddressBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.SelectCarTypeBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.model.CarTypeQueryPresenter;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.page.EmptyRecycleView;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.page.RecycleViewItemDecoration;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineApplyOrderAddressBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderUser;
import com.obvoto.careasy.baselib.siwuperson.travel.model.LocationHelper;
import com.obvoto.careasy.baselib.siwuperson.travel.viewmodel.DateTimePickerViewModel;
import com.obvoto.careasy.personaltravel.R;
import com.obvoto.careasy.personaltravel.order.activity.OnlineFinishOrderDetailsActivity;
import com.obvoto.careasy.personaltravel.personapply.activity.OnlineAlarmActivity;
import com.obvoto.careasy.personaltravel.personapply.activity.OnlineOrderFragmentActivity;
import com.obvoto.careasy.personaltravel.personapply.bean.BackEvent;
import com.obvoto.careasy.personaltravel.personapply.bean.ClearEvent;
import com.obvoto.careasy.personaltravel.personapply.bean.OrderNumEvent;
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
 * 专车申请首页
 */

public class SpecialTrainFragment extends BaseFragment implements View.OnClickListener, BaiduMap.OnMapClickListener,
        BaiduMap.OnMarkerClickListener, OnGetGeoCoderResultListener, HttpRequestTask2.RequestCallback, OnlineCarCallback, CarTypeQueryPresenter.Callback2, DateTimePickerViewModel.DateCallback {

    private RelativeLayout processOrderLayout;
    private MapView mapView;
    private ImageView locationIconView;
    private ImageView callHelpView;
    private ImageView selfLocationView;
    private TextView timeView;
    private RelativeLayout startPointLayout;
    private TextView startLocationView;
    private RelativeLayout endLocationLayout;
    private TextView endLocationView;
    private RelativeLayout carTypeLayout;
    private BigButton commitButton;
    private TextView startTimeView;
    private TextView contactsView;
    private EmptyRecycleView recyclerView;
    private LinearLayout emptyView;
    private TextView contactsPhoneView;
    private LinearLayout contactLayout;
    private LinearLayout imageLayout;
    private RelativeLayout applyMsgLayout;
    private RelativeLayout areaNotOpenLayout;
    private TextView areaNotOpenView;
    private TextView recommendLocationView;
    private RelativeLayout deleteRecommendLayout;
    private LinearLayout recommendLayout;
    private TextView againView;
    private LinearLayout onlyDoingOrderLayout;
    private TextView numView;
    private TextView doingNumView;
    private LinearLayout orderLayout;
    private TextView unpayNumView;
    private LinearLayout onlyUnpayLayout;
    private TextView unpayOnlyNumView;
    private TextView getInHereView;

    /**
     * Created on the first call to showTimePicker and reused after that, so the dialog is built
     * only once per fragment.
     */
    private DateTimePickerViewModel timePicker;

    private BaiduMap baiduMap;
    private LocationClient locationClient;
    /**
     * A single geocoder serves every reverse lookup. initMap registers this fragment as its
     * listener, results come back in onGetReverseGeoCodeResult, and onDestroy destroys it.
     */
    private GeoCoder geoCoder = GeoCoder.newInstance();
    /**
     * Reused for every lookup. reverseGeocode only overwrites its location before each request.
     */
    private ReverseGeoCodeOption reverseGeoOption = new ReverseGeoCodeOption();
    /**
     * Static, so every instance of this fragment shares it. updateLocation replaces it on each
     * handled fix and onDestroy sets it back to null.
     */
    private static OverlayOptions locationOverlayOptions;
    private static Marker locationMarker;
    /**
     * Read from the arguments in onCreate and replaced by requestPreOrder. A non-empty organ id in
     * its organ DTO means the area is open, and submitOrder sends that id and name.
     */
    private PreOrderInfoBean preOrderInfo;
    /**
     * Set only from the factory arguments, defaulting to 0. requestData sends these, and location
     * fixes never change them.
     */
    private double longitude;
    private double latitude;
    /**
     * Set only in updateLocation, so it stays null until the first location fix. Until then
     * centerOnCurrentLocation does nothing and submitOrder refuses to send.
     */
    private LatLng currentLatLng;
    /**
     * Latest map target. Location fixes, the end of a pan and a chosen pickup all set it.
     * requestPreOrder and the pickup picker read it.
     */
    private LatLng mapCenter;
    /**
     * Rolling window of recent fixes with their arrival times, used by trackLocation to smooth
     * slow movement.
     */
    private LinkedList<TimedLocation> recentLocations = new LinkedList<>();
    /**
     * Cleared and refilled on each reverse-geocode result. Its first entry becomes the pickup
     * address.
     */
    private List<PoiInfo> poiList = new ArrayList<>();


    /**
     * Shared draft order from OnlineOrderManager. It holds the up and down addresses, the start
     * time and the passenger that checkAddresses tests and submitOrder reads.
     */
    private OnlineOrderBean orderBean;
    /**
     * A null value tells showCarTypes to rebuild the panel. checkAddresses nulls it on every call,
     * and showCarTypes then builds a fresh list shared by the adapter and the presenter.
     */
    private List<SelectCarTypeBean> carTypes = new ArrayList<>();
    private SelectCarTypeAdapter carTypeAdapter;
    private CarTypeQueryPresenter applyModel;
    /**
     * Tells onActivityResult which handler processes request code 9. openDownLocationPicker sets
     * it true, which routes to applyStartAddress, and openUpLocationPicker sets it false, which
     * routes to applyEndAddress.
     */
    private boolean pickingStart = true;
    private boolean addressChosen = false;
    private RecycleViewItemDecoration itemDecoration;
    /**
     * Filled by showDistance from the draft order's address strings at the moment the markers are
     * drawn.
     */
    private LatLng upLatLng, downLatLng;
    /**
     * The picked time as shown on screen. The draft order keeps the same value with ":00"
     * appended.
     */
    private String startTime = "";
    /**
     * Null until onCarTypesLoaded or a click in the list sets it. submitOrder refuses to continue
     * while it is null.
     */
    private SelectCarTypeBean selectedCarType = null;
    /**
     * Icon for the live-position marker placed by updateLocation.
     */
    private BitmapDescriptor myLocationIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_myloca);
    //地址未填完整时，回到当前位置会同时刷新上车城市和区域提示
    private boolean locateOnMove = true;
    //推荐下车点的显示控制
    private boolean showRecommendFlag = true;
    //首次定位的位置
    private LatLng initialLatLng;
    private String locationCity;
    private String upCityName;
    private String downCityName;
    /**
     * True until the first handled fix, which is then kept in initialLatLng.
     */
    private boolean firstLocation=true;
    /**
     * Set when a pickup is chosen from the picker, so hints follow the map while it moves. Cleared
     * at the end of every pan.
     */
    private boolean refreshOnMapChangeFlag=false;//地图变化时是否刷新开通单位的显示
    /**
     * Set by showOutOfArea and cleared in resetView. While set, it suppresses requestPreOrder in
     * checkCityChange and the organ hint after a pan.
     */
    private boolean outOfAreaFlag = false;
    /**
     * Set once checkAddresses finds both addresses and a passenger name, and cleared in resetView.
     * While set, map moves hide the hints and the my-location button does nothing.
     */
    private boolean addressesCompleteFlag = false;

    /**
     * Receives fixes from locationClient. Only fixes of the accepted types reach trackLocation and
     * then handleLocation.
     */
    BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // Only GPS, network and offline fixes are used; other fix types are ignored
                // here.
                if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation) {
                    // trackLocation may change the coordinates of this same location object before
                    // they are bundled.
                    Bundle bundle = trackLocation(location);
                    bundle.putParcelable("loc", location);
                    handleLocation(bundle);
                }
            }
        }

    };
    /**
     * Position the drop-off picker opens at. It is set from a picked or recommended drop-off, and
     * resetView sets it back to the first fix.
     */
    private LatLng endLatLng;
    /**
     * Counts are kept as strings straight from the server JSON and parsed with Integer.valueOf
     * where they are compared.
     */
    private String notPayOrderCount;
    private String underwayOrderCount;
    /**
     * Parsed by parseRecommend. Only the first entry is ever shown or used.
     */
    private List<RecommendDownAddressBean> recommendAddresses;
    private Dialog dialog;
    /**
     * Pickup and drop-off coordinates kept as strings. Each picker receives the other end's pair,
     * and useRecommendAddress compares them as text to reject a drop-off that matches the pickup.
     */
    private String upLat = "";
    private String upLng = "";
    private String downLng = "";
    private String downLat = "";
    /**
     * Every pickup city seen by checkCityChange, newest first. The list is never trimmed.
     */
    private List<String> cityHistory =  new ArrayList<String>();
    /**
     * Second-newest entry of cityHistory, or empty when there is only one entry.
     */
    private String previousCity = "";
    private String phoneMac;
    private String phoneIp;//手机的网络ip

    //静态工厂方法,对外公开
    public static SpecialTrainFragment newInstance(PreOrderInfoBean preOrderInfoBean, double currentLongitude, double currentLatitude) {
        // Location and pre-order data travel in the arguments Bundle, and onCreate reads them back
        // under the same keys.
        SpecialTrainFragment f = new SpecialTrainFragment();
        Bundle args = new Bundle();
        args.putSerializable("preOrderInfoBean", preOrderInfoBean);
        args.putDouble("longitude", currentLongitude);
        args.putDouble("latitude", currentLatitude);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before onCreateView, because bindViews calls updateOrganVisibility with
        // preOrderInfo.
        Bundle args = getArguments();
        if (args != null) {
            this.preOrderInfo = (PreOrderInfoBean) args.getSerializable("preOrderInfoBean");
            this.longitude = args.getDouble("longitude",0);
            this.latitude = args.getDouble("latitude",0);
        }
    }

    /**
     * 重置界面和数据
     *
     * @param clearEvent 重置事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ClearEvent clearEvent) {
        // Posted among others by submitOrder after a successful order. Because this fragment is
        // registered, its own post comes back here and clears the form.
        if (clearEvent != null) {
            resetView();
        }
    }

    /**
     * 当提交订单完成后刷新数据
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(FinishApplyEvent event) {
        if (event != null) {
            // Refreshes order counts and recommendations once an order has been submitted.
            requestData(2);
        }

    }

    /**
     * 获取处理中和待支付订单数量以及推荐下车点
     *
     * @param flag 请求标识
     */
    private void requestData(int flag) {
        // The auth id comes from the "user_info_car" preferences, and an empty string is sent when
        // none is stored. The coordinates are the ones passed to newInstance.
        String separateID = CommonUtils.getSharedPreferences(getActivity(), "user_info_car").getString("auth_id", "");
        Map<String, String> mapPar = new HashMap<String, String>();
        mapPar.put("authId", separateID);
        mapPar.put("lng", longitude + "");
        mapPar.put("lat", latitude + "");
        // The flag is stored on the task, but onResult handles every flag the same way.
        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        task.setFlag(flag);
        task.execute(ApiUrls.customerServiceOrderCountUrl, mapPar);
        task.setCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view must follow the fragment's lifecycle, and onPause and onDestroy forward the
        // matching calls.
        mapView.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The setup order matters. bindViews has to fill the view fields before initMap touches
        // mapView, and it also reads preOrderInfo, which onCreate has already loaded.
        View view = inflater.inflate(R.layout.car_easy_fragment_special_train, container, false);
        //业务相关的
        orderBean = OnlineOrderManager.getInstance().getOrderBean("INCITY");
        //注册eventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The guard stops a recreated view from registering the same subscriber twice.
            // onDestroy unregisters it.
            EventBus.getDefault().register(this);
        }
        //view
        bindViews(view);
        //点击监听
        bindClickListeners();
        //地图（必须在BindViews之后）
        initMap();
        //定位
        initLocation();
        //右上角处理中的订单和待支付订单,刷新显示的推荐下车点
        requestData(0);

        // Device MAC and IP are read once and sent with every submitted order.
        phoneMac = PackageUtils.getMacAddress();
        phoneIp = PackageUtils.getIpAddress(getActivity());

        return view;
    }

    private void initLocation() {
        // The client is created and started here. handleLocation stops and releases it after the
        // first fix it handles, so there is no continuous tracking.
        locationClient = new LocationClient(n.a());
        //注册定位监听
        locationClient.registerLocationListener(locationListener);
        //配置定位参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
        option.setCoorType("bd09ll"); //设置返回经纬度坐标类型：bd09ll百度经纬度坐标
        option.setScanSpan(1000); //设置发起定位请求的间隔，单位ms
        option.setIsNeedAddress(true); //是否需要地址信息
        option.setOpenGps(true); //是否使用gps
        option.setLocationNotify(true); //是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true); //是否需要位置描述信息
        option.setIsNeedLocationPoiList(true); //是否需要周边POI信息
        option.setIgnoreKillProcess(false); //设置是否在stop的时候杀死定位进程
        option.SetIgnoreCacheException(false); //设置是否收集Crash信息
        option.setEnableSimulateGps(false); //设置是否需要过滤GPS仿真结果
        locationClient.setLocOption(option);
        // The client starts right away. Fixes arrive through locationListener.
        locationClient.start();
    }

    private void initMap() {
        // 关闭地图默认的缩放控件和比例尺
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        baiduMap = mapView.getMap();
        // Starts from an empty overlay set before the map type and zoom are configured.
        baiduMap.clear();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // The initial zoom level is 17. centerOnCurrentLocation uses the same level.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17).build()));
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            /**
             * 地图状态变化开始时的回调函数
             * @param mapStatus 地图状态改变开始时的地图状态
             */
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // During movement, hints are hidden once all addresses are complete. Otherwise
                // they follow the organ data only when a pickup was just chosen, and are hidden in
                // every other case.
                if (addressesCompleteFlag) {
                    areaNotOpenView.setVisibility(View.GONE);
                    getInHereView.setVisibility(View.GONE);
                } else {
                    if (refreshOnMapChangeFlag) {
                        updateOrganVisibility(preOrderInfo);
                    } else {
                        areaNotOpenView.setVisibility(View.GONE);
                        getInHereView.setVisibility(View.GONE);
                    }
                }
            }

            /**
             * 地图状态变化开始时的回调函数
             * @param mapStatus 地图状态改变开始时的地图状态
             * @param i
             */
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The new centre becomes mapCenter, and the reverse lookup that follows turns it
                // into the pickup address.
                mapCenter = mapStatus.target;

                reverseGeocode(mapCenter);
                // The live hint refresh lasts only until the end of the first pan after a pickup
                // is chosen.
                refreshOnMapChangeFlag = false;
                if (addressesCompleteFlag) {
                    getInHereView.setVisibility(View.GONE);
                } else {
                    // When the area is marked as not open, only the small hint is hidden.
                    // Otherwise the organ hint is recomputed.
                    if (outOfAreaFlag) {
                        areaNotOpenView.setVisibility(View.GONE);
                    } else {
                        updateOrganVisibility(preOrderInfo);
                    }
                }
            }
        });

        geoCoder.setOnGetGeoCodeResultListener(this);
        //首次进入时用user_info_car缓存中的坐标定位
        SharedPreferences infoCar = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        String latStr = infoCar.getString("mylanStr", "");
        String lonStr = infoCar.getString("mylonStr", "");

        // Cached coordinates are used only when both strings are non-empty and are not the literal
        // text "null". The map then animates there before any fix arrives.
        if (!TextUtils.isEmpty(latStr) && !TextUtils.equals("null", latStr) && !TextUtils.isEmpty(lonStr) && !TextUtils.equals("null", lonStr)) {
            double lat = Double.valueOf(latStr);
            double lon = Double.valueOf(lonStr);
            LatLng latLng = new LatLng(lat, lon);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        }

    }

    /**
     * 根据联动单位控制区域未开通和在此上车提示的显示
     * @param preOrderInfoBean
     */
    private void updateOrganVisibility(PreOrderInfoBean preOrderInfoBean) {
        // Shows "area not open" when the organ DTO is missing or its organ id is empty, and shows
        // "get in here" when an organ id is present. The two hints are never visible together.
        PreOrderInfoBean.OnlineCarOrganBaseDTOBean onlineCarOrganBaseDTO = preOrderInfoBean.getOnlineCarOrganBaseDTO();
        if (onlineCarOrganBaseDTO != null) {
            if (JsonUtils.isEmpty(onlineCarOrganBaseDTO.getOrganId())) {//organId为空，显示区域未开通
                areaNotOpenView.setVisibility(View.VISIBLE);
                getInHereView.setVisibility(View.GONE);
            } else {//找到对应单位，显示在此上车
                areaNotOpenView.setVisibility(View.GONE);
                getInHereView.setVisibility(View.VISIBLE);
            }
        } else {
            areaNotOpenView.setVisibility(View.VISIBLE);
            getInHereView.setVisibility(View.GONE);
        }

    }

    private void bindClickListeners() {
        processOrderLayout.setOnClickListener(this);
        callHelpView.setOnClickListener(this);
        selfLocationView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        startPointLayout.setOnClickListener(this);//选择上车点
        recommendLocationView.setOnClickListener(this);//使用推荐下车点
        deleteRecommendLayout.setOnClickListener(this);//关闭推荐下车点提示
        endLocationView.setOnClickListener(this);
        againView.setOnClickListener(this);
        endLocationLayout.setOnClickListener(this);
    }

    /**
     * 地图回到当前定位点
     */
    private void centerOnCurrentLocation() {
        // Clearing the drop-off coordinate strings means the next pickup picker receives empty
        // values. The drop-off in the draft order is left as it is.
        downLat = "";
        downLng = "";
        if (currentLatLng != null) {
            // 设置中心并缩放到17层级
            if (locateOnMove) {
                // Applies only while addresses are incomplete. The pickup city returns to the
                // located city, the area hint is re-evaluated and the centre pin is shown again.
                upCityName = locationCity;
                PreOrderInfoBean.OnlineCarOrganBaseDTOBean onlineCarOrganBaseDTO = preOrderInfo.getOnlineCarOrganBaseDTO();
                if (onlineCarOrganBaseDTO != null) {
                    if (JsonUtils.isEmpty(onlineCarOrganBaseDTO.getOrganId())) {//organId为空，显示区域未开通
                        areaNotOpenView.setVisibility(View.VISIBLE);
                    } else {
                        areaNotOpenView.setVisibility(View.GONE);

                    }
                    } else {
                    areaNotOpenView.setVisibility(View.VISIBLE);

                }
                locationIconView.setVisibility(View.VISIBLE);
            }
            // The zoom is reset to 17 before animating to the last fix.
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17).build()));
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatLng));
        }
    }

    /**
     * 展示时间选择器
     */
    private void showTimePicker() {
        // Built lazily with this fragment as the DateCallback, so onDateSelected receives the
        // result.
        if (timePicker == null) {
            timePicker = new DateTimePickerViewModel(getActivity(), this, true);
        }
        timePicker.showDialog();
    }

    /**
     * 记录最近的定位点，移动速度较小时对定位结果做平滑处理
     */
    private Bundle trackLocation(BDLocation location) {
        Bundle bundle = new Bundle();
        // The first two fixes are stored without smoothing, and the returned "iscalculate" flag is
        // 0.
        if (recentLocations.isEmpty() || recentLocations.size() < 2) {
            TimedLocation timedLocation = new TimedLocation();
            timedLocation.location = location;
            timedLocation.timestamp = System.currentTimeMillis();
            bundle.putInt("iscalculate", 0);
            recentLocations.add(timedLocation);
        } else {
            // The window is trimmed before the loop runs. Stored sizes go 2, 3, 4, 5, 6, then trim
            // back to 5, so the loop reads at most five entries and uses WEIGHTS indices 0 to 4.
            if (recentLocations.size() > 5) {
                recentLocations.removeFirst();
            }
            double distance = 0;
            // For each stored fix, the straight-line distance to the new fix is divided by the
            // time since that fix was stored. The weighted sum of these rates is kept in distance.
            for (int i = 0; i < recentLocations.size(); i++) {
                TimedLocation tl = recentLocations.get(i);
                LatLng latLng = new LatLng(tl.location.getLatitude(), tl.location.getLongitude());
                LatLng locationLatLng = new LatLng(location.getLatitude(),
                        location.getLongitude());
                double d = DistanceUtil.getDistance(latLng, locationLatLng);
                double t = System.currentTimeMillis() - tl.timestamp;
                // d is in metres and t is in milliseconds, so v is d/t further divided by 1000.
                double v = d / t / 1000;
                distance += v * LocationUtil.WEIGHTS[i];
            }
            // Only a weighted rate inside this narrow band counts as slow drift. In that case the
            // new fix is moved to the midpoint with the newest stored fix, and the flag becomes 1.
            if (distance > 0.00000999 && distance < 0.00005) {
                location.setLongitude((recentLocations.get(recentLocations.size() - 1).location.getLongitude()
                        + location.getLongitude()) / 2);
                location.setLatitude((recentLocations.get(recentLocations.size() - 1).location.getLatitude()
                        + location.getLatitude()) / 2);
                bundle.putInt("iscalculate", 1);
            } else {
                bundle.putInt("iscalculate", 0);
            }

            // The new fix is stored after any smoothing, so later averages build on the smoothed
            // position.
            TimedLocation timedLocation = new TimedLocation();
            timedLocation.location = location;
            timedLocation.timestamp = System.currentTimeMillis();
            recentLocations.add(timedLocation);
        }
        return bundle;
    }

    private void bindViews(View view) {
        processOrderLayout = (RelativeLayout) view.findViewById(R.id.rl_process_order);
        mapView = (MapView) view.findViewById(R.id.mapView);
        locationIconView = (ImageView) view.findViewById(R.id.imageView);
        callHelpView = (ImageView) view.findViewById(R.id.iv_call_foor_help);
        selfLocationView = (ImageView) view.findViewById(R.id.selfLocation);
        timeView = (TextView) view.findViewById(R.id.tv_time);

        //上下车点
        startPointLayout = (RelativeLayout) view.findViewById(R.id.rl_start_point);
        startLocationView = (TextView) view.findViewById(R.id.tv_start_location);
        endLocationLayout = (RelativeLayout) view.findViewById(R.id.rl_end_location);
        endLocationView = (TextView) view.findViewById(R.id.tv_end_location);
        carTypeLayout = (RelativeLayout) view.findViewById(R.id.rl_car_type);
        commitButton = (BigButton) view.findViewById(R.id.bb_commit_order);
        startTimeView = (TextView) view.findViewById(R.id.tv_startTime);
        contactsView = (TextView) view.findViewById(R.id.tv_contacts);
        recyclerView = (EmptyRecycleView) view.findViewById(R.id.recyclerView);
        emptyView = (LinearLayout) view.findViewById(R.id.ll_empty_view);
        contactsPhoneView = (TextView) view.findViewById(R.id.tv_contacts_phone);
        contactLayout = (LinearLayout) view.findViewById(R.id.ll_contact);//选择乘车人
        imageLayout = (LinearLayout) view.findViewById(R.id.ll_iv);
        applyMsgLayout = (RelativeLayout) view.findViewById(R.id.rl_apply_msg);
        areaNotOpenLayout = (RelativeLayout) view.findViewById(R.id.rl_area_not_open);
        areaNotOpenView = (TextView) view.findViewById(R.id.tv_currrent_area_not_open);
        recommendLocationView = (TextView) view.findViewById(R.id.tv_recommend_location);
        deleteRecommendLayout = (RelativeLayout) view.findViewById(R.id.iv_delete_recommend);
        // Enlarges the hit area of the close control so small taps still dismiss the
        // recommendation.
        CommonUtils.expandTouchArea(deleteRecommendLayout, 80, 80, 60, 60);
        againView = (TextView) view.findViewById(R.id.tv_again);
        recommendLayout = (LinearLayout) view.findViewById(R.id.ll_recommand_location);
        CommonUtils.expandTouchArea(recommendLayout, 80, 80, 0, 0);
        onlyDoingOrderLayout = (LinearLayout) view.findViewById(R.id.ll_only_doing_order);
        numView = (TextView) view.findViewById(R.id.tv_num);
        orderLayout = (LinearLayout) view.findViewById(R.id.ll_order);
        doingNumView = (TextView) view.findViewById(R.id.tv_num_doing);
        unpayNumView = (TextView) view.findViewById(R.id.tv_num_unpay);
        onlyUnpayLayout = (LinearLayout) view.findViewById(R.id.ll_only_unpay_order);
        unpayOnlyNumView = (TextView) view.findViewById(R.id.tv_num_only_unpay);
        getInHereView = (TextView) view.findViewById(R.id.tv_get_in_here);

        // The apply panel starts hidden and updateLocation shows it after the first fix. The organ
        // hints are set from the pre-order data passed in.
        applyMsgLayout.setVisibility(View.GONE);
        updateOrganVisibility(preOrderInfo);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_process_order) {
            // With no unpaid orders the order list opens normally. Otherwise it opens on the
            // unpaid tab.
            if (Integer.valueOf(notPayOrderCount) == 0) {
                OnlineOrderFragmentActivity.startOrder(getActivity());
            } else {
                OnlineOrderFragmentActivity.startUnpaidOrder(getActivity(), true);
            }
        } else if (id == R.id.iv_call_foor_help) {
            OnlineAlarmActivity.start(getActivity());
        } else if (id == R.id.rl_start_point) {
            openUpLocationPicker();
        } else if (id == R.id.selfLocation) {//点击我的位置处理
            //如果尚未确认全部地址，回到当前位置
            if (!addressesCompleteFlag) {
                // Once all addresses are complete, the my-location button is ignored so the drawn
                // route stays in place.
                centerOnCurrentLocation();
            }
        } else if (id == R.id.tv_time) {
            showTimePicker();
        } else if (id == R.id.rl_end_location || id == R.id.tv_end_location) {
            openDownLocationPicker();
        } else if (id == R.id.ll_contact) {//选择乘车人
            openPassengerPicker();
        } else if (id == R.id.tv_startTime) {
            showTimePicker();
        } else if (id == R.id.bb_commit_order) {
            // Passes the shared draft order. submitOrder checks the car type and start time before
            // sending anything.
            submitOrder(orderBean);
        } else if (id == R.id.iv_delete_recommend) {//关闭推荐下车点提示
            recommendLayout.setVisibility(View.GONE);
        } else if (id == R.id.tv_recommend_location) {//使用推荐下车点

            useRecommendAddress();
            recommendLayout.setVisibility(View.GONE);
        } else if (id == R.id.tv_again) {
            // Retry rebinds the same pre-order data and draft order, so the presenter queries the
            // car types again.
            applyModel.bindOrder(preOrderInfo, orderBean);
        }
    }

    /**
     * 使用推荐下车点
     */
    private void useRecommendAddress() {
        if (recommendAddresses != null) {
            // Only the first recommended address is used. The list is only parsed when a non-empty
            // JSON string arrived.
            RecommendDownAddressBean recommendDownAddressBean = recommendAddresses.get(0);
            if (recommendDownAddressBean != null) {
                addressChosen = true;
                String address = recommendDownAddressBean.getAddress();
                downLng = recommendDownAddressBean.getLng();
                downLat = recommendDownAddressBean.getLat();
                downCityName = recommendDownAddressBean.getCityName();
                String lineAddress = recommendDownAddressBean.getLineAddress();
                //更新地图标记
                LatLng latLng = new LatLng(Double.valueOf(downLat), Double.valueOf(downLng));
                // When the drop-off text equals the pickup text for both coordinates, a toast is
                // shown and nothing in the draft order changes.
                if (upLat.equals(downLat)&&upLng.equals(downLng)) {
                    CommonUtils.toast(getActivity(),getString(R.string.up_address_and_down_address));
                    return;
                }
                endLatLng = latLng;
                endLocationView.setText(address);
                //更新预下单
                OnlineApplyOrderAddressBean downAddressBean = new OnlineApplyOrderAddressBean();
                downAddressBean.setAddress(address);
                downAddressBean.setCity(downCityName);
                // The line address is set only when the recommendation carries one.
                if (!JsonUtils.isEmpty(lineAddress)) {
                    downAddressBean.setLineAddress(lineAddress);
                }
                // A failure while setting the coordinates is swallowed, and the bean keeps
                // whatever it already held.
                try {
                    downAddressBean.setLat(downLat);
                    downAddressBean.setLng(downLng);
                } catch (Exception e) {
                }
                orderBean.setDownAddress(downAddressBean);
                // Re-evaluates the whole form now that a drop-off exists. This can open the
                // car-type panel.
                checkAddresses();
            }
        }
    }

    /**
     * 提交订单
     *
     * @param orderBean 订单数据
     */
    private void submitOrder(OnlineOrderBean orderBean) {
        // Checks run in order: car type chosen, then the fee standard is configured ("NO" blocks),
        // then start time present, then a location fix exists. Each failure shows a toast and
        // returns.
        if (selectedCarType == null) {
            CommonUtils.toast(getActivity(), getString(R.string.select_car_first));
            return;
        }else{
            // A type flagged "NO" has no fee standard, and the order is blocked with a toast.
            if (selectedCarType.getIsConfFeeStandard().equals("NO")) {
                CommonUtils.toast(
                        getActivity(), getString(R.string.isConfFeeStandard));
                return;
            }
        }
        // Reads the field draft, which is the same object the click handler passed in as
        // orderBean.
        if (JsonUtils.isEmpty(this.orderBean.getStartTime())) {
            CommonUtils.toast(getActivity(), getString(R.string.usecartimenotnull));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("startTime", orderBean.getStartTime());
        map.put("type", "SUBSCRIBEUSECAR");
        map.put("cartypeId", selectedCarType.getCarTypeId());
        map.put("flightTrainNumber","");//航班班次
        map.put("fixedAddress","");//指定地点
        map.put("billPriceType","SHORTRENT");//时租短途
        // Both addresses must already be set in the draft, because these calls dereference them
        // directly.
        map.put("upPlace", orderBean.getUpAddress().getAddress());
        map.put("downPlace", orderBean.getDownAddress().getAddress());
        map.put("downLineAddress",orderBean.getDownAddress().getLineAddress());
        map.put("upLineAddress",orderBean.getUpAddress().getLineAddress());
        // When the picked city is blank, the located city is sent instead, for both the drop-off
        // and the pickup.
        map.put("downCityName", !JsonUtils.isBlank(downCityName) ? downCityName : locationCity);
        map.put("upCityName", !JsonUtils.isBlank(upCityName) ? upCityName : locationCity);
        map.put("upLng", String.valueOf(orderBean.getUpAddress().getLng()));
        map.put("upLat", String.valueOf(orderBean.getUpAddress().getLat()));
        map.put("downLng", String.valueOf(orderBean.getDownAddress().getLng()));
        map.put("downLat", String.valueOf(orderBean.getDownAddress().getLat()));
        map.put("userRealName", this.orderBean.getPassengerBean().getUserRealName());//乘车人姓名
        map.put("userPhone", this.orderBean.getPassengerBean().getUserPhone());//乘车人电话
        map.put("onlineCarOrganId", preOrderInfo.getOnlineCarOrganBaseDTO().getOrganId());//联动运营组织
        map.put("onlineCarOrganName", preOrderInfo.getOnlineCarOrganBaseDTO().getOrganName());//联动运营组织
        map.put("orderTypeEnum","PERSON");//订单类别
        map.put("carType",selectedCarType.getType());
        // Adds the deployment sign under the key "appDeploySign" before the phone and device
        // fields.
        CommonUtils.putDeploySign(map,"appDeploySign");
        String mobile = CommonUtils.getSharedPreferences(getActivity(), "user_info_car").getString("applyUserPhone", "");
        map.put("phone", mobile);//手机号
        map.put("phoneIp",phoneIp);//手机ip
        map.put("phoneMac",phoneMac);//手机MAC地址


        // currentLatLng is set only by a location fix, so submitting waits for one.
        if (currentLatLng == null) {
            // currentLatLng is filled only by a handled fix, so the order is refused until one has
            // arrived.
            showToast(getActivity().getResources().getString(R.string.locationFirst));
            return;
        }
        // The current position is sent separately from the chosen pickup point.
        map.put("lng",currentLatLng.longitude+"");//当前乘车位置lng
        map.put("lat",currentLatLng.latitude+"");//当前乘车位置lat
        map.put("cartypeName",selectedCarType.getTypeName());//车型
        map.put("flightTrainArriveTime","");//航班/列车预计到达时间
        map.put("flightTrainArriveAfterTime","");//航班/列车前时间
        map.put("modelImgUrl",selectedCarType.getImgUrl());//车型图片url
        map.put("phoneSystem", CommonUtils.getPhoneSystem());//移动端系统

        // The request is sent with its own callback, so the fragment-level onResult used by
        // requestData does not handle this reply.
        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        task.setFlag(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> stringStringMap) {
                try {
                    if (result != null) {
                        // Any result other than "success" goes through the failure branch. A
                        // returned model is checked for unpaid-order details, and without a model
                        // a "fail" message is shown as a toast.
                        String status = (String) result.get("result");
                        if (JsonUtils.isEmpty(status) || !"success".equals(status)) {
                            //获取消息
                            String message = (String) result.get("message");
                            String model = (String) result.get("model");
                            if (!JsonUtils.isEmpty(model)) {//解析model中状态
                                String orderId;
                                Map<String, Object> modelMapPar = JsonUtils.toMap(model);
                                //这个需要后台返回字段 ：这次预约下单的订单id
                                orderId = (String) modelMapPar.get("orderId");
                                // Both values are read as strings out of the parsed model map.
                                String notPayOrderDTO = (String) modelMapPar.get("notPayOrderDTO");
                                String isMoreOneNotPayOrders = (String) modelMapPar.get("isMoreOneNotPayOrders");
                                //是否有多于一笔的未支付订单
                                if (!JsonUtils.isEmpty(isMoreOneNotPayOrders)) {
                                    if (isMoreOneNotPayOrders.equals(getActivity().getResources().getString(R.string.YES))) {
                                        showUnpaidDialog();
                                    }
                                }

                                // The pay dialog appears only when no new order id came back and
                                // the unpaid DTO is neither empty nor "{}". The dialog then uses
                                // that DTO's order id and isPay value.
                                if (JsonUtils.isEmpty(orderId) && !JsonUtils.isEmpty(notPayOrderDTO) && !"{}".equals(notPayOrderDTO)) {// orderId为空且有未支付订单时弹框提示支付
                                    Map<String, Object> notPayOrderDTOMap = JsonUtils.toMap(notPayOrderDTO);
                                    orderId =(String) notPayOrderDTOMap.get("orderId");
                                    String isPay = (String) notPayOrderDTOMap.get("isPay");
                                    showPayDialog(orderId, isPay);
                                }
                            } else if (!JsonUtils.isEmpty(status) && "fail".equals(status) && !JsonUtils.isEmpty(message)) {
                                CommonUtils.toast(getActivity(), message);
                            }
                        } else {
                            // On success the counts are refreshed, and a ClearEvent is posted so
                            // that this fragment and any other subscriber reset the form.
                            showToast(getActivity().getResources().getString(R.string.apply_successful));
                            //刷新界面
                            requestData(2);
                            // This fragment receives its own event through onReceiveEvent, which
                            // calls resetView.
                            ClearEvent event = new ClearEvent();
                            EventBus.getDefault().post(event);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.toast(getActivity(), getActivity().getString(R.string.system_error));
                }
            }
        });
        task.execute(ApiUrls.addOnlineCarApplyUrl, map);
    }

    /**
     * 有多笔未支付订单的提示
     */
    private void showUnpaidDialog() {
        // Shares its layout with showPayDialog. Only the texts and the confirm action differ.
        View view = View.inflate(getActivity(), R.layout.car_easy_unpay_dialog, null);
        dialog = CommonUtils.createDialog(getActivity(), view);
        Button payButton = (Button) dialog.findViewById(R.id.bt_confirm);
        Button cancelButton = (Button) dialog.findViewById(R.id.bt_switch);
        cancelButton.setText(getActivity().getResources().getString(R.string.chongzhi));

        payButton.setText(getActivity().getResources().getString(R.string.go_to_unpay));
        TextView messageTextView = (TextView) dialog.findViewById(R.id.tv_show);
        messageTextView.setText(getActivity().getResources().getString(R.string.unpay_order_more));
        payButton.setOnClickListener(new View.OnClickListener() {//点击去支付按钮  去我的订单中的未支付UI
            @Override
            public void onClick(View v) {
                // Confirm closes the dialog and opens the order list on the unpaid tab.
                dialog.dismiss();
                OnlineOrderFragmentActivity.startUnpaidOrder(getActivity(), true);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 弹出提示框，去支付
     */
    public void showPayDialog(final String orderId, final String isPay) {
        View view = View.inflate(getActivity(), R.layout.car_easy_unpay_dialog, null);
        dialog = CommonUtils.createDialog(getActivity(), view);
        Button payButton = (Button) dialog.findViewById(R.id.bt_confirm);
        Button cancelButton = (Button) dialog.findViewById(R.id.bt_switch);
        cancelButton.setText(getActivity().getResources().getString(R.string.chongzhi));
        payButton.setText(getActivity().getResources().getString(R.string.go_pay));
        TextView messageTextView = (TextView) dialog.findViewById(R.id.tv_show);
        messageTextView.setText(getActivity().getResources().getString(R.string.unpay_order));
        payButton.setOnClickListener(new View.OnClickListener() {//点击去支付按钮，打开订单详情
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openOrderDetail(orderId, isPay);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 打开某个历史订单详情
     *
     * @param orderId 订单ID
     * @param isPay   是否支付
     */
    private void openOrderDetail(String orderId, String isPay) {
        // Registering this fragment as the detail page's callback lets onOrderPaid refresh the
        // counts after payment.
        OnlineFinishOrderDetailsActivity.setCallback(SpecialTrainFragment.this);
        Intent intent = new Intent();
        intent.setClass(getActivity(), OnlineFinishOrderDetailsActivity.class);
        intent.putExtra("orderid", orderId);
        intent.putExtra("isPay", isPay);
        intent.putExtra("isFromApplyPage", "applypage");
        startActivity(intent);
    }

    /**
     * 清空所有已填选项
     */
    private void resetView() {
        // Flags go back to their starting values, except showRecommendFlag, which becomes false so
        // parseRecommend keeps the recommendation hidden after a reset.
        addressesCompleteFlag = false;
        showRecommendFlag = false;
        locateOnMove = true;
        outOfAreaFlag = false;
        carTypeLayout.setVisibility(View.GONE);
        applyMsgLayout.setVisibility(View.VISIBLE);
        areaNotOpenLayout.setVisibility(View.GONE);
        recommendLayout.setVisibility(View.GONE);
        // Tells listeners the page can no longer go back, the opposite of what checkAddresses'
        // panels post.
        postBackEvent(false, 0);
        // 178 dp is the bottom margin for the plain apply panel. The area-not-open panel uses 81
        // dp and the car-type panel uses 281 dp.
        int i = DensityUtils.dp2px(getActivity(), 178);
        setBottomMargin(i);
        //下车点置空
        endLocationView.setText("");
        // Only the drop-off and time are cleared. The pickup address and passenger in the draft
        // order are kept.
        orderBean.setDownAddress(null);
        //重置时间
        timeView.setText(getActivity().getResources().getString(R.string.yuyuetime));
        startTimeView.setText("");
        startTime = "";
        orderBean.setStartTime("");
        //回到当前位置
        centerOnCurrentLocation();
        //清空地图
        baiduMap.clear();
        //重新显示自己位置
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_myloca);
        // The my-location marker is redrawn from LocationHelper's coordinates, not from
        // currentLatLng.
        LatLng latLng1 = new LatLng(LocationHelper.latitude, LocationHelper.longitude);
        OverlayOptions option = new MarkerOptions().position(latLng1).icon(bitmap);
        baiduMap.addOverlay(option);
        upCityName = locationCity;
        downCityName = "";
        // The drop-off picker reopens at the first fix recorded by this fragment.
        endLatLng = initialLatLng;
        getInHereView.setVisibility(View.VISIBLE);
    }

    /**
     * 应用选择的下车点
     */
    private void applyStartAddress(Intent data) {
        // A cancelled picker returns null data, and the form is left unchanged.
        if (data == null) {
            return;
        }
        addressChosen = true;
        String address = data.getStringExtra("location");
        downLng = data.getStringExtra("Lng");
        downLat = data.getStringExtra("Lat");
        LatLng latLng = data.getParcelableExtra("latng");
        downCityName = data.getStringExtra("city");
        String lineAddress = data.getStringExtra("lineAddress");
        // When the picker returns no LatLng, the drop-off position is parsed from the "Lat"/"Lng"
        // strings.
        if (latLng == null) {
            endLatLng = new LatLng(Double.valueOf(downLat), Double.valueOf(downLng));
        } else {
            endLatLng = latLng;
        }
        endLocationView.setText(address);
        recommendLayout.setVisibility(View.GONE);
        //更新预下单
        OnlineApplyOrderAddressBean downAddressBean = new OnlineApplyOrderAddressBean();
        downAddressBean.setAddress(address);
        downAddressBean.setCity(downCityName);
        if (!JsonUtils.isEmpty(lineAddress)) {
            downAddressBean.setLineAddress(lineAddress);
        }
        try {
            downAddressBean.setLat(downLat);
            downAddressBean.setLng(downLng);
        } catch (Exception e) {
        }
        // Stores the drop-off in the shared draft order and then re-evaluates the form.
        orderBean.setDownAddress(downAddressBean);
        checkAddresses();
    }

    /**
     * 同时有上下车地址并且有乘车人姓名后可以选择车型预览订单,根据不同返回结果布置不同UI
     */
    private void checkAddresses() {
        // Nulling the list forces showCarTypes to rebuild the panel and presenter every time the
        // form is complete.
        carTypes = null;
        // All three of drop-off, pickup and a non-empty passenger name are required.
        // getPassengerBean must return non-null here.
        if ((orderBean.getDownAddress() != null) && (orderBean.getUpAddress() != null) && !JsonUtils.isEmpty(orderBean.getPassengerBean().getUserRealName())) {
            locationIconView.setVisibility(View.GONE);
            areaNotOpenView.setVisibility(View.GONE);
            getInHereView.setVisibility(View.GONE);
            addressesCompleteFlag = true;
            String endAddress = endLocationView.getText().toString().trim();
            String startAddress = startLocationView.getText().toString().trim();
            // Markers are drawn only when both address text views show text. The map is cleared
            // first so old markers disappear.
            if (!JsonUtils.isEmpty(endAddress) && !JsonUtils.isEmpty(startAddress)) {
                //刷新地图标记
                baiduMap.clear();
                showDistance();
            }
            // From here on, centerOnCurrentLocation no longer resets the pickup city or hints.
            locateOnMove = false;
            //联动区域
            PreOrderInfoBean.OnlineCarOrganBaseDTOBean onlineCarOrganBaseDTO = preOrderInfo.getOnlineCarOrganBaseDTO();
            if (onlineCarOrganBaseDTO != null) {
                if (JsonUtils.isEmpty(onlineCarOrganBaseDTO.getOrganId())) {//organId为空，当前区域未开通
                        showOutOfArea();
                } else {//联动ID不为空，显示可定制的车型
                    showCarTypes();
                }
            } else {
               showOutOfArea();
            }
        }
    }

    /**
     * 提示当前区域未开通，暂不可下单
     */
    private void showOutOfArea() {
        // Posts canBack=true so the page can return from this panel, then sets a smaller bottom
        // margin for the map controls.
        postBackEvent(true, 0);
        int i2 = DensityUtils.dp2px(getActivity(), 81);
        setBottomMargin(i2);
        areaNotOpenView.setVisibility(View.GONE);
        applyMsgLayout.setVisibility(View.GONE);
        areaNotOpenLayout.setVisibility(View.VISIBLE);
        outOfAreaFlag = true;
    }

    /**
     * 展示可以定制的车型
     */
    private void showCarTypes() {
        // Runs only after checkAddresses has nulled the list. The fresh list is shared by the
        // adapter and the presenter.
        if (carTypes == null) {
            carTypeLayout.setVisibility(View.VISIBLE);
            postBackEvent(true, 0);
            int newMargin = DensityUtils.dp2px(getActivity(), 281);
            setBottomMargin(newMargin);
            carTypes = new ArrayList<>();
            //车型
            if (itemDecoration == null) {
                // The first build uses a decoration with 92, and later rebuilds add one with 0.
                // Each build adds a further decoration to the same RecyclerView.
                itemDecoration = new RecycleViewItemDecoration(92);
            } else {
                itemDecoration = new RecycleViewItemDecoration(0);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(itemDecoration);
            // Item clicks go to SelectCarTypeListener, which edits carTypes in place.
            carTypeAdapter = new SelectCarTypeAdapter(getActivity(), carTypes);
            recyclerView.setAdapter(carTypeAdapter);
            carTypeAdapter.setOnItemClickListener(new SelectCarTypeListener());
            //model层负责绑定订单并将车型数据进行处理
            applyModel = new CarTypeQueryPresenter(getActivity(), carTypes);
            applyModel.setCallback(this);
            applyModel.bindOrder(preOrderInfo, orderBean);
            //时间等信息复现
            if (!JsonUtils.isEmpty(startTime)) {
                startTimeView.setText(startTime);
            }
            contactsView.setText(orderBean.getPassengerBean().getUserRealName());
            if (!JsonUtils.isEmpty(orderBean.getPassengerBean().getUserPhone())) {
                contactsPhoneView.setText("(" + orderBean.getPassengerBean().getUserPhone() + ")");
            }
        }
    }

    /**
     * 在地图上标记上下车点和当前位置
     */
    public void showDistance() {
        //起始点标记
        View subView1 = LayoutInflater.from(getActivity()).inflate(R.layout.car_easy_up_down_marker, null);
        TextView upTv = (TextView) subView1.findViewById(R.id.tv_message);
        ImageView upIv = (ImageView) subView1.findViewById(R.id.iv_icon);
        // The up label is set only when the draft has a pickup, but the coordinate reads further
        // down dereference both addresses without a check.
        if (orderBean.getUpAddress() != null) {
            upTv.setText(StringDisplayUtil.format(orderBean.getUpAddress().getAddress()));
        }
        upIv.setImageResource(R.drawable.car_easy_map_location_on);
        // Each marker label is a small inflated view turned into a bitmap by getViewBitmap.
        Bitmap upBitmap = getViewBitmap(subView1);

        View subView2 = LayoutInflater.from(getActivity()).inflate(R.layout.car_easy_up_down_marker, null);
        TextView downTv = (TextView) subView2.findViewById(R.id.tv_message);
        ImageView downIv = (ImageView) subView2.findViewById(R.id.iv_icon);
        if (orderBean.getDownAddress() != null) {
            downTv.setText(StringDisplayUtil.format(orderBean.getDownAddress().getAddress()));
        }
        downIv.setImageResource(R.drawable.car_easy_map_location_off);
        Bitmap downBitmap = getViewBitmap(subView2);

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_myloca);
        BitmapDescriptor upName = BitmapDescriptorFactory.fromBitmap(upBitmap);
        BitmapDescriptor downName = BitmapDescriptorFactory.fromBitmap(downBitmap);

        //地图界面添加marker点
        String upLatString = StringDisplayUtil.format(orderBean.getUpAddress().getLat());
        // The marker position is parsed from the address bean's string coordinates after
        // StringDisplayUtil formatting.
        String upLngStrint = StringDisplayUtil.format(orderBean.getUpAddress().getLng());

        upLatLng = new LatLng(Double.valueOf(upLatString), Double.valueOf(upLngStrint));
        OverlayOptions option = new MarkerOptions().position(upLatLng).icon(upName);
        Marker marker = (Marker) baiduMap.addOverlay(option);
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", orderBean.getUpAddress());
        // The address bean stored in the marker's extra info is read back by onMarkerClick to
        // build the info window.
        marker.setExtraInfo(bundle);
        // The bitmap is recycled once the marker has been added.
        upBitmap.recycle();

        //地图界面添加marker点
        String downLatString = StringDisplayUtil.format(orderBean.getDownAddress().getLat());
        String downLngString = StringDisplayUtil.format(orderBean.getDownAddress().getLng());
        downLatLng = new LatLng(Double.valueOf(downLatString), Double.valueOf(downLngString));
        OverlayOptions option3 = new MarkerOptions().position(downLatLng).icon(downName);
        Marker marker3 = (Marker) baiduMap.addOverlay(option3);
        Bundle bundle3 = new Bundle();
        bundle3.putSerializable("address", orderBean.getDownAddress());
        marker3.setExtraInfo(bundle3);
        downBitmap.recycle();

        // The live-position marker uses LocationHelper's coordinates, the same source as
        // resetView.
        LatLng latLng2 = new LatLng(LocationHelper.latitude, LocationHelper.longitude);
        OverlayOptions option2 = new MarkerOptions().position(latLng2).icon(bitmap);
        baiduMap.addOverlay(option2);
        //添加地图点击事件
        baiduMap.setOnMapClickListener(SpecialTrainFragment.this);
        // Marker taps are handled only after the route markers have been drawn.
        baiduMap.setOnMarkerClickListener(SpecialTrainFragment.this);
    }

    /**
     * 应用选择的上车点
     */
    private void applyEndAddress(Intent data) {
        if (data == null) {
            return;
        }
        addressChosen = true;
        // Hints follow the map until the next pan finishes, and they are refreshed immediately
        // here.
        refreshOnMapChangeFlag = true;
        updateOrganVisibility(preOrderInfo);
        String address = data.getStringExtra("location");
        upLng = data.getStringExtra("Lng");
        upLat = data.getStringExtra("Lat");
        LatLng latLng = data.getParcelableExtra("latng");
        String lineAddress = data.getStringExtra("lineAddress");
        upCityName = data.getStringExtra("city");
        if (latLng == null) {
            // When the picker returns no LatLng, the map target is parsed from the "Lat"/"Lng"
            // strings.
            mapCenter = new LatLng(Double.valueOf(upLat), Double.valueOf(upLng));
        } else {
            mapCenter = latLng;
        }
        startLocationView.setText(address);
        //更新预下单
        OnlineApplyOrderAddressBean upAddressBean = new OnlineApplyOrderAddressBean();
        upAddressBean.setAddress(address);
        if (!JsonUtils.isEmpty(lineAddress)) {
            upAddressBean.setLineAddress(lineAddress);
        }
        try {
            upAddressBean.setCity(upCityName);
            upAddressBean.setLat(upLat);// 上车key
            upAddressBean.setLng(upLng);// 上车key
        } catch (Exception e) {
        }
        //地图移动到上车点
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(mapCenter));
        // The pickup is written to the draft before checkAddresses, and the city check runs after
        // it. Both read this value.
        orderBean.setUpAddress(upAddressBean);
        checkAddresses();
        // A change of pickup city can trigger requestPreOrder, which replaces preOrderInfo.
        checkCityChange();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 9:
                // Request code 9 serves both pickers. pickingStart, set when a picker opens,
                // decides which handler applies the result.
                if (pickingStart) {
                    this.applyStartAddress(data);

                } else {
                    this.applyEndAddress(data);

                }
                break;
            // Passenger data comes back from OnlineChangePassengerActivity under the "passenger"
            // extra.
            case 101://返回传递的人员信息
                applyPassenger(data);
                break;
            default:
                break;
        }
    }

    private void applyPassenger(Intent data) {
        if (data != null) {
            OnlineOrderUser passenger = (OnlineOrderUser) data.getSerializableExtra("passenger");
            String userPhone = passenger.getUserPhone();
            String userRealName = passenger.getUserRealName();
            if (!JsonUtils.isEmpty(userRealName) && !JsonUtils.isEmpty(userPhone)) {
                String name = userRealName;
                // Names longer than 6 characters are cut. An 8-character name shows its first 6
                // characters followed by ".....".
                if (userRealName.length() > 6) {
                    name = userRealName.substring(0, 6) + ".....";
                }
                contactsView.setText(name);
                contactsPhoneView.setText("(" + userPhone + ")");
            } else {
                contactsView.setText("");
            }
            // The passenger is stored even when the name or phone is empty. In that case
            // checkAddresses will not open a panel.
            orderBean.setPassengerBean(passenger);
        }
    }

    /**
     * 打开下车点选择
     */
    private void openDownLocationPicker() {
        // Setting true sends the result to applyStartAddress, which fills the drop-off.
        pickingStart = true;
        Intent intent = new Intent(getActivity(), PickUpLocationActivity.class);
        intent.putExtra("person", true);
        // The picker receives the pickup coordinates along with the drop-off request.
        intent.putExtra("lat", upLat);
        intent.putExtra("lng", upLng);
        intent.putExtra("upOrDown", "down");
        if (endLatLng == null) {
            intent.putExtra("addressLang", currentLatLng);
        } else {
            intent.putExtra("addressLang", endLatLng);
        }

        if (!JsonUtils.isEmpty(downCityName)) {
            // When the city contains the R.string.city_n text, the last character is dropped. A
            // 4-character name becomes 3 characters.
            if (downCityName.contains(getResources().getString(R.string.city_n))) {
                int endIndex = downCityName.length() - 1;
                String name = downCityName.substring(0, endIndex);
                intent.putExtra("city", name);
            } else {
                intent.putExtra("city", downCityName);
            }
        } else if (!JsonUtils.isEmpty(locationCity)) {
            // Uses locationCity when no drop-off city is known and a location fix has set it.
            if (locationCity.contains(getResources().getString(R.string.city_n))) {
                int endIndex = locationCity.length() - 1;
                String name = locationCity.substring(0, endIndex);
                intent.putExtra("city", name);
            } else {
                intent.putExtra("city", locationCity);
            }
        }

        startActivityForResult(intent, 9);
    }

    /**
     * 打开上车点选择
     */
    private void openUpLocationPicker() {
        // Setting false sends the result to applyEndAddress, which fills the pickup.
        pickingStart = false;
        Intent intent = new Intent(getActivity(), PickUpLocationActivity.class);
        intent.putExtra("upOrDown", "up");
        if (!JsonUtils.isEmpty(upCityName)) {
            if (upCityName.contains(getResources().getString(R.string.city_n))) {
                int endIndex = upCityName.length() - 1;
                String name = upCityName.substring(0, endIndex);
                intent.putExtra("city", name);
            } else {
                intent.putExtra("city", upCityName);
            }
        }
        // The picker opens at the current map centre and receives the drop-off coordinates.
        intent.putExtra("addressLang", mapCenter);
        intent.putExtra("person", true);
        intent.putExtra("lat", downLat);
        intent.putExtra("lng", downLng);
        startActivityForResult(intent, 9);
    }

    private void handleLocation(Bundle data) {
        try {
            // Fixes from locationListener always carry the "loc" entry.
            BDLocation location = data.getParcelable("loc");
            if (location != null) {
                LatLng locallatLng = new LatLng(location.getLatitude(), location.getLongitude());
                updateLocation(location, locallatLng);
            } else {
                SharedPreferences infoCar = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
                String latStr = infoCar.getString("mylanStr", "");
                String lonStr = infoCar.getString("mylonStr", "");
                locationCity = infoCar.getString("city", "");
                if (!TextUtils.isEmpty(latStr) && !TextUtils.equals("null", latStr) && !TextUtils.isEmpty(lonStr) && !TextUtils.equals("null", lonStr)) {
                    double lat = Double.valueOf(latStr);
                    double lon = Double.valueOf(lonStr);
                    LatLng latLng = new LatLng(lat, lon);
                    updateLocation(location, latLng);
                }
            }
            // The client is stopped and released after the first handled fix, so later position
            // updates come only from map panning and pickers.
            if (locationClient != null) {//在位置定位完成后，销毁定位监听
                locationClient.stop();
                locationClient.unRegisterLocationListener(locationListener);
                locationClient = null;
            }
        } catch (Exception e) {

        }
    }

    private void updateLocation(BDLocation location, LatLng locallatLng) {//根据定位信息确定初始位置并确定城市
        reverseGeocode(locallatLng);
        // The first fix is kept as initialLatLng, which resetView reuses for the drop-off picker.
        if (firstLocation){
            initialLatLng = locallatLng;
            firstLocation = false;
        }

        applyMsgLayout.setVisibility(View.VISIBLE);
        upCityName = location.getCity();
        locationCity = location.getCity();
        currentLatLng = locallatLng;
        mapCenter =currentLatLng;
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(locallatLng));
        // A new my-location marker is added for each handled fix and stored in the shared static
        // fields.
        locationOverlayOptions = new MarkerOptions().position(currentLatLng).icon(myLocationIcon);
        locationMarker = (Marker) baiduMap.addOverlay(locationOverlayOptions);
        // The marker gets z-index -1.
        locationMarker.setZIndex(-1);
    }

    private Bitmap getViewBitmap(View addViewContent) {

        // Measuring with UNSPECIFIED lets the view take its natural size before it is laid out and
        // drawn into its drawing cache.
        addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(),
                addViewContent.getMeasuredHeight());

        addViewContent.buildDrawingCache();
        return addViewContent.getDrawingCache();
    }

    private void openPassengerPicker() {
        // Choosing a passenger requires pickup, then drop-off, then start time, in that order.
        // Each missing item shows its own toast.
        if (orderBean.getUpAddress() == null) {
            CommonUtils.toastRes(getActivity(), R.string.person_travel_up_address_null);
            return;
        }
        if (orderBean.getDownAddress() == null) {
            CommonUtils.toastRes(getActivity(), R.string.person_travel_down_address_null);
            return;
        }
        if (JsonUtils.isEmpty(orderBean.getStartTime())) {
            CommonUtils.toastRes(getActivity(), R.string.please_choose_time);
            return;
        }
        Intent userIntent = new Intent(getActivity(), OnlineChangePassengerActivity.class);// 选择乘车人
        Bundle bundle = new Bundle();
        bundle.putSerializable("passenger", orderBean.getPassengerBean());
        userIntent.putExtras(bundle);
        startActivityForResult(userIntent, 101);

    }

    /**
     * 根据经纬度获取poi点信息
     *
     * @param ll 经纬度
     */
    private void reverseGeocode(LatLng ll) {
        // A null position shows the "locate first" toast instead of querying.
        if (ll != null) {
            reverseGeoOption.location(ll);
            geoCoder.reverseGeoCode(reverseGeoOption);
        } else {
            showToast(getActivity().getResources().getString(R.string.locationFirst));
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // A forward-geocode result zooms to 14, moves the map there and then reverse-geocodes that
        // spot.
        LatLng location = geoCodeResult.getLocation();
        if (location != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14).build()));
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(location));
            reverseGeocode(location);
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // Results from fixes, pans and forward lookups all end up here and overwrite the pickup
        // with the first POI.
        List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
        this.poiList.clear();
        if (poiList != null && poiList.size() > 0) {
            this.poiList.addAll(0, poiList);
        }
        // When no POIs come back, the pickup stays unchanged.
        if (this.poiList != null && this.poiList.size() > 0) {//反向坐标监听，更新上车点信息
            startLocationView.setText(this.poiList.get(0).name);
            OnlineApplyOrderAddressBean upAddressBean = new OnlineApplyOrderAddressBean();
            upAddressBean.setAddress(this.poiList.get(0).name);
            try {
                upLat = "" + this.poiList.get(0).location.latitude;
                upLng = "" + this.poiList.get(0).location.longitude;
                upAddressBean.setLat("" + this.poiList.get(0).location.latitude);// 上车key
                upAddressBean.setLng("" + this.poiList.get(0).location.longitude);// 上车key
                upAddressBean.setCity(this.poiList.get(0).city);// 上车key
                upCityName = this.poiList.get(0).city;
                upAddressBean.setLineAddress(this.poiList.get(0).address);// 补充地址
            } catch (Exception e) {
            }
            orderBean.setUpAddress(upAddressBean);
            checkCityChange();
        }

    }

    private void checkCityChange() {
        if (!JsonUtils.isEmpty(locationCity) && !JsonUtils.isEmpty(upCityName)) {
            // The newest city goes to index 0, so index 1 holds the one before it.
            cityHistory.add(0,upCityName);
            // On the first entry there is no previous city, so previousCity is empty.
            if (cityHistory.size() == 1) {
                previousCity = "";
            }else {
                previousCity = cityHistory.get(1);
            }
            // A differing previous city triggers a pre-order refresh. With located "A": [A] gives
            // no request, [B, A] requests, and [B, B, A] does not.
            if (!JsonUtils.isEmpty(previousCity)&&!upCityName.equals(previousCity)){
                if (!outOfAreaFlag) {
                    requestPreOrder();
                }
            }else {
                // With no earlier entry, the request fires only when the first pickup city differs
                // from the located city.
                if (!upCityName.equals(locationCity) && !upCityName.equals(previousCity)) {
                    if (!outOfAreaFlag) {
                        requestPreOrder();
                    }
                }
            }

        }
    }

    private void requestPreOrder() {
        HttpRequestTask2 task = new HttpRequestTask2(getActivity(),null);
        Map<String, String> mapPar = new HashMap<String, String>();
        // The organ is looked up for the map centre, which applyEndAddress and map pans keep in
        // line with the pickup.
        mapPar.put("lng", mapCenter.longitude + "");
        mapPar.put("lat", mapCenter.latitude + "");
        task.setFlag(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> map, Map<String, String> stringStringMap) {
                try {
                    if (map != null) {
                        String status = (String) map.get("result");
                        if (!JsonUtils.isEmpty(status) && "success".equals(status)) {
                            String model = (String) map.get("model");
                            if (!JsonUtils.isEmpty(model)) {
                                TypeToken<PreOrderInfoBean> typeToken = new TypeToken<PreOrderInfoBean>() {
                                };
                                // The parsed model replaces the pre-order data, then the hints and
                                // panels are recomputed from it.
                                preOrderInfo = (PreOrderInfoBean) JsonUtils.fromJson(model, typeToken);
                                updateOrganVisibility(preOrderInfo);
                                checkAddresses();
                            }
                        } else {
                            String message = (String) map.get("message");
                            CommonUtils.toast(getActivity(), message);
                        }
                    } else {
                        showToast(getString(R.string.system_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        task.execute(ApiUrls.upAddressOrganBaseUrl, mapPar);

    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning false leaves POI taps to the map's default handling.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each resource is released only if it was created. Location and dialog cleanup mirror
        // handleLocation and the dialog builders.
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (baiduMap != null) {
            baiduMap.clear();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        // Clearing the static fields keeps this instance's marker from being held after the
        // fragment is destroyed.
        if (locationOverlayOptions != null) {
            locationOverlayOptions = null;
        }
        if (locationMarker != null) {
            locationMarker = null;
        }
        if (applyModel != null) {
            applyModel = null;
        }
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
            locationClient = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        //解除注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * 日期选择后回调动作
     */
    @Override
    public void onDateSelected(String date) {
        // The screen shows the picked value, and the draft order adds seconds, so "10:30" is
        // stored as "10:30:00".
        timeView.setText(date);
        startTime = date;
        orderBean.setStartTime(date + ":00");
        String userRealName = orderBean.getPassengerBean().getUserRealName();
        String userPhone = orderBean.getPassengerBean().getUserPhone();
        // The form is re-checked only when a passenger with both name and phone is set.
        if (!JsonUtils.isEmpty(userRealName) && !JsonUtils.isEmpty(userPhone)) {
            checkAddresses();
        }
    }

    @Override
    public void onCarTypesLoaded(List<SelectCarTypeBean> carTypes) {
        if (carTypes != null) {
            // The first returned type is preselected and becomes the current choice, so the order
            // can be submitted without a click.
            carTypes.get(0).setSelect(true);
            selectedCarType = carTypes.get(0);
            recommendLayout.setVisibility(View.GONE);
            // The adapter's list is refilled in place, so notifyDataSetChanged shows the new
            // types.
            this.carTypes.clear();
            this.carTypes.addAll(carTypes);
            carTypeAdapter.notifyDataSetChanged();
        }
    }

    private static class TimedLocation {
        /**
         * Wall-clock milliseconds recorded when the fix is added to the window.
         */
        BDLocation location;
        long timestamp;
    }

    /**
     * 发送控件是否可以返回的事件
     *
     * @param canBack 是否可以返回
     * @param pageNum 页面位置
     */
    private void postBackEvent(boolean canBack, int pageNum) {
        // Listeners receive whether back navigation is allowed and the page position. Every call
        // here passes position 0.
        BackEvent event = new BackEvent();
        event.setCanBack(canBack);
        event.setPosition(pageNum);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onOrderPaid(String json) {
        // Called through the callback set in openOrderDetail. It refreshes counts and
        // recommendations after payment.
        requestData(2);
    }

    @Override
    public void onRequestFailed() {
    }

    /**
     * 根据返回的UI高度调整布局
     * @param margin 底部间距
     */
    private void setBottomMargin(int margin) {
        // imageLayout must sit in a RelativeLayout for this cast to succeed. Only the bottom
        // margin is changed.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageLayout.getLayoutParams();
        params.setMargins(0, 0, 0, margin);
        imageLayout.setLayoutParams(params);
    }

    @Override
    public void onFailed() {//获取数据失败

        // When the car types fail to load, the list shows its empty view.
        recyclerView.setEmptyView(emptyView);
    }

    @Override
    public void onNoNetwork() {
        recyclerView.setEmptyView(emptyView);
    }

    @Override
    public void onResult(Map<String, Object> result, Map<String, String> stringStringMap) {
        try {
            if (result != null) {
                String status = (String) result.get("result");
                String message = (String) result.get("message");
                // Success needs the exact text "success". Other results show the message unless it
                // is empty or the literal text "null".
                if (!JsonUtils.isEmpty(status) && "success".equals(status)) {
                    String model = (String) result.get("model");
                    //解析model中状态
                    Map<String, Object> mapPar = JsonUtils.toMap(model);
                    // Counts arrive as strings inside the model JSON.
                    underwayOrderCount = (String) mapPar.get("underwayOrderCount");
                    notPayOrderCount = (String) mapPar.get("notPayOrderCount");
                    updateOrderCounts();
                    // When there are no recommendations, the method returns after the counts have
                    // been updated.
                    String predictDownAddress = (String) mapPar.get("recommendDownAddressList");
                    if(JsonUtils.isEmpty(predictDownAddress)){
                        return;
                    }
                    /*更新推荐下车点*/
                    parseRecommend(predictDownAddress);
                } else if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                    CommonUtils.toast(getActivity(), message);
                }
            } else {
                CommonUtils.toast(getActivity(), getActivity().getResources().getString(R.string.system_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.toast(getActivity(), getActivity().getResources().getString(R.string.system_error));
        }
    }


    /**
     * 解析推荐下车点信息
     */
    private void parseRecommend(String predictDownAddress) {
        // The recommendation list is itself a JSON string inside the model and is parsed into
        // beans.
        recommendAddresses = JsonUtils.fromJson(predictDownAddress, new TypeToken<List<RecommendDownAddressBean>>() {
        });
        if (recommendAddresses != null && recommendAddresses.size() > 0) {
            RecommendDownAddressBean recommendDownAddressBean = recommendAddresses.get(0);
            if (recommendDownAddressBean != null) {
                String address = recommendDownAddressBean.getAddress();
                // The banner appears only while showRecommendFlag is true and the first address is
                // non-empty. Every other case hides it.
                if (showRecommendFlag) {
                    if (!JsonUtils.isEmpty(address)) {
                        recommendLayout.setVisibility(View.VISIBLE);
                        recommendLocationView.setText(getResources().getString(R.string.go) + address);
                    } else {
                        recommendLayout.setVisibility(View.GONE);
                    }
                }else {
                    recommendLayout.setVisibility(View.GONE);
                }
            }
        } else {
            recommendLayout.setVisibility(View.GONE);
        }
    }


    private void updateOrderCounts() {
        // Nothing changes unless both counts are present. With "2" underway and "0" unpaid, only
        // the underway layout shows.
        if (!JsonUtils.isEmpty(underwayOrderCount) && !JsonUtils.isEmpty(notPayOrderCount)) {
            // With both counts at zero the order badge is hidden, but the count event is still
            // posted.
            if (Integer.valueOf(underwayOrderCount) == 0 && Integer.valueOf(notPayOrderCount) == 0) {
                processOrderLayout.setVisibility(View.GONE);
            } else {
                processOrderLayout.setVisibility(View.VISIBLE);
                numView.setText(underwayOrderCount + getActivity().getResources().getString(R.string.pen));
                doingNumView.setText(underwayOrderCount + getActivity().getResources().getString(R.string.pen));
                unpayNumView.setText(notPayOrderCount + getActivity().getResources().getString(R.string.pen));
                unpayOnlyNumView.setText(notPayOrderCount + getActivity().getResources().getString(R.string.pen));
                // Exactly one of three layouts is shown: underway only, both, or unpaid only.
                if (Integer.valueOf(underwayOrderCount) > 0 && Integer.valueOf(notPayOrderCount) == 0) {
                    onlyDoingOrderLayout.setVisibility(View.VISIBLE);
                    orderLayout.setVisibility(View.GONE);
                    onlyUnpayLayout.setVisibility(View.GONE);
                    numView.setTextColor(getActivity().getResources().getColor(R.color.c4));
                } else if (Integer.valueOf(underwayOrderCount) > 0 && Integer.valueOf(notPayOrderCount) > 0) {
                    onlyDoingOrderLayout.setVisibility(View.GONE);
                    orderLayout.setVisibility(View.VISIBLE);
                    onlyUnpayLayout.setVisibility(View.GONE);
                    doingNumView.setTextColor(getActivity().getResources().getColor(R.color.c7));
                } else if (Integer.valueOf(underwayOrderCount) == 0 && Integer.valueOf(notPayOrderCount) > 0) {
                    onlyDoingOrderLayout.setVisibility(View.GONE);
                    orderLayout.setVisibility(View.GONE);
                    onlyUnpayLayout.setVisibility(View.VISIBLE);
                }
            }
            // Other screens receive both counts as strings through OrderNumEvent.
            OrderNumEvent orderNumEvent = new OrderNumEvent();
            orderNumEvent.setOrdernum(underwayOrderCount);
            orderNumEvent.setUnpayOrdernum(notPayOrderCount);
            EventBus.getDefault().post(orderNumEvent);
        }
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        // Any open window is closed first, so at most one address bubble is visible.
        baiduMap.hideInfoWindow();
        Bundle bundle = marker.getExtraInfo();
        OnlineApplyOrderAddressBean address = null;
        if (bundle != null) {
            // The markers store OnlineApplyOrderAddressBean as Serializable.
            address = (OnlineApplyOrderAddressBean) bundle.getSerializable("address");
            if (address != null) {
                // The bubble shows the stored address, with a y offset of -47 so it sits above the
                // marker.
                InfoWindow mInfoWindow = new InfoWindow(createInfoView(address), marker.getPosition(), -47);
                baiduMap.showInfoWindow(mInfoWindow);
            }
        }
        // Returning true marks the tap as handled here.
        return true;
    }

    /**
     * 创建自定义InfoView
     *
     * @param address 地址信息
     * @return 显示地址的View
     */
    private View createInfoView(OnlineApplyOrderAddressBean address) {
        // Inflates a small view holding only the address text for the info window.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.car_easy_map_marker_info, null);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(address.getAddress());
        return view;
    }

    /**
     * 点击车型选择
     */
    private class SelectCarTypeListener implements SelectCarTypeAdapter.OnItemClickListener {
/**
 * 遍历所有车型的选择状态，点击哪一项就设置哪一项的选择状态，并刷新适配器
 */
        @Override
        public void onItemClick(View view, int position) {
            // All selections are cleared first, so exactly one type is marked selected afterwards.
            if (carTypes != null && carTypes.size() > 0) {
                for (int i = 0; i < carTypes.size(); i++) {
                    if (carTypes.get(i).isSelect()) {
                        carTypes.get(i).setSelect(false);
                    }
                }
                carTypeAdapter.notifyDataSetChanged();
                carTypes.get(position).setSelect(true);
                // The commit button is made clickable and the clicked type becomes the one
                // submitOrder sends.
                commitButton.setThisClickable(true);
                SelectCarTypeBean selectedCarTypeBean = carTypes.get(position);
                selectedCarType = selectedCarTypeBean;
            }
        }
    }
}
