/*
 * Drives a ride-request screen for station pick-up and drop-off trips: a map with a centre pin, a
 * one-shot device location reading, and a reverse geocode of wherever the map comes to rest, whose
 * first POI is published as a sticky StationLocationChanegEvent. A server lookup by coordinates
 * fills preOrderInfo, whose organisation id decides whether the area is served, and child tab
 * fragments receive it along with up to three recommended stations. EventBus events move the
 * screen between address picking (ClearEvent) and car-type selection
 * (StationShowSelectCarTypeEvent). The flags hideAddress, followLocation, pendingLocation,
 * areaClosed and fromOrderFlow carry that mode between the map callbacks. Submission posts the
 * chosen car type, addresses and passenger, and a successful response resets the screen through
 * ClearEvent.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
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
import com.baidu.mapapi.map.MapStatusUpdate;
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
import com.obvoto.careasy.R;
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
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.adapter.SelectCarTypeAdapter;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.FinishApplyEvent;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.PreOrderInfoBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.RecommandStationBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.SelectCarTypeBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.StationLocationChanegEvent;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.StationLocationEvent;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.model.CarTypeQueryPresenter;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.page.EmptyRecycleView;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.page.RecycleViewItemDecoration;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineApplyOrderAddressBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderUser;
import com.obvoto.careasy.baselib.siwuperson.travel.model.LocationHelper;
import com.obvoto.careasy.baselib.siwuperson.travel.viewmodel.DateTimePickerViewModel;
import com.obvoto.careasy.personaltravel.order.activity.OnlineFinishOrderDetailsActivity;
import com.obvoto.careasy.personaltravel.personapply.activity.OnlineAlarmActivity;
import com.obvoto.careasy.personaltravel.personapply.activity.OnlineOrderFragmentActivity;
import com.obvoto.careasy.personaltravel.personapply.bean.BackEvent;
import com.obvoto.careasy.personaltravel.personapply.bean.ClearEvent;
import com.obvoto.careasy.personaltravel.personapply.bean.OrderNumEvent;
import com.obvoto.careasy.personaltravel.personapply.bean.StationShowSelectCarTypeEvent;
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
 * Receives its own clicks, map taps, marker taps, geocoder results, station-list responses,
 * car-type query results and date picks, so most behaviour arrives through the overridden
 * callbacks below rather than through direct calls.
 */
public class PersonPickUpStationFragment extends BaseFragment implements View.OnClickListener, BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener, OnGetGeoCoderResultListener, HttpRequestTask2.RequestCallback, OnlineCarCallback, CarTypeQueryPresenter.Callback2, DateTimePickerViewModel.DateCallback {

    private MapView mapView;
    private ImageView ivMapPin, ivCallForHelp, ivSelfLocation;
    private Button btPickUp, btDispatch;
    private FrameLayout flContent;
    /**
     * Reassigned from getChildFragmentManager() on each switchTab call; the two station fragments
     * below are created lazily there and after that are only hidden or shown.
     */
    private FragmentManager childFragmentManager;
    private PersonPickStationFragment pickStationFragment;
    private PersonSendStationFragment sendStationFragment;
    /**
     * Stays -1 until bindClickListeners sets it to 0; updateAreaVisibility treats any value other
     * than 0 as the dispatch tab and shows the get-in-here label.
     */
    private int selectedTab = -1;
    /**
     * Taken from the fragment arguments in onCreate and replaced by each successful
     * fetchPreOrderInfo response; it must be non-null by onCreateView because updateAreaVisibility
     * reads it directly.
     */
    private PreOrderInfoBean preOrderInfo;
    private BaiduMap baiduMap;
    private LatLng mapCenter;//地图中心点坐标
    /**
     * One geocoder serves the whole lifetime of the fragment; its results come back to
     * onGetGeoCodeResult and onGetReverseGeoCodeResult, and onDestroy destroys it.
     */
    private GeoCoder geoCoder = GeoCoder.newInstance();
    /**
     * Reused for every reverse lookup; only its location is changed before each request.
     */
    private ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
    /**
     * City of the located device, set in showCurrentLocation or from saved preferences; used for
     * the station-list request, as the baseline in checkCityChanged and as the fallback city when
     * submitting.
     */
    private String city;
    private LocationClient locationClient;
    private LinearLayout llIv;
    /**
     * Accepted readings pass through filterLocation and then handleLocationResult, which stops the
     * client after the first one it handles.
     */
    BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null) {
                return;
            }
            // Only GPS, network and offline fixes are filtered and shown. Every other fix is dropped,
            // and the client keeps running until one of these two arrives.
            if (bdLocation.getLocType() == 61 || bdLocation.getLocType() == 161 || bdLocation.getLocType() == 66) {
                Bundle bundle = filterLocation(bdLocation);
                bundle.putParcelable("loc", bdLocation);
                handleLocationResult(bundle);
            }
        }
    };
    /**
     * Shared icon for the own-position marker added in showCurrentLocation.
     */
    private BitmapDescriptor myLocationIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.car_easy_map_myloca);
    /**
     * Last shown own position; moveToSelfLocation recentres on it and submitOrder sends it as the
     * request lat and lng, so both depend on a position having been shown.
     */
    private LatLng currentLatLng;
    private BigButton btCommit;
    private TextView tvStartTime;
    private TextView tvContacts;
    private EmptyRecycleView carTypeRecycler;
    private LinearLayout llEmptyView;
    private TextView tvContactsPhone;
    private LinearLayout llContact;
    private RelativeLayout rlCarType;
    private SelectCarTypeAdapter carTypeAdapter;
    /**
     * Backing list for the car-type adapter and presenter; StationShowSelectCarTypeEvent sets it
     * to null so that initCarTypeList rebuilds the list, adapter and presenter for the new order.
     */
    private List<SelectCarTypeBean> carTypes;
    private RelativeLayout rlApplyMsg;
    private LinearLayout llUseCarTime;
    private RecycleViewItemDecoration itemDecoration;
    /**
     * Order being built, supplied by StationShowSelectCarTypeEvent; the passenger, start time and
     * addresses for submission are read from it and the picker and passenger screen write back
     * into it.
     */
    private OnlineOrderBean onlineOrder;
    private String phoneMac;
    private String phoneIp;
    private CarTypeQueryPresenter carTypeModel;
    private LinearLayout llOnlyDoingOrder;
    private LinearLayout llOrder;
    private TextView tvNumDoing;
    private TextView tvNumUnpay;
    private LinearLayout llOnlyUnpayOrder;
    private TextView tvNumOnlyUnpay;
    private TextView tvNum;
    private RelativeLayout rlProcessOrder;
    /**
     * Unpaid-order count text from the latest OrderNumEvent; a click on the process-order banner
     * parses it to choose which order list to open.
     */
    private String unpayOrderNum;
    /**
     * Holds whichever unpaid-order dialog was built last so onDestroy can dismiss it.
     */
    private Dialog payDialog;
    /**
     * Pick-up and drop-off positions parsed from the order's address strings in drawUpDownMarkers.
     */
    private LatLng upLatLng;
    private LatLng downLatLng;
    /**
     * Reused buffer for the POIs of the latest reverse geocode; only its first entry is turned
     * into an address.
     */
    private List<PoiInfo> poiList = new ArrayList<PoiInfo>();
    /**
     * Static, so one value is shared by every instance of this fragment; onDestroy clears both
     * references.
     */
    private static OverlayOptions locationOverlay;
    private static Marker locationMarker;
    /**
     * Station chosen through StationLocationEvent; ClearEvent resets it to null.
     */
    private LatLng stationLatLng;
    /**
     * Set in onCreateView and cleared by postCityLocation once a station-list request is sent, so
     * each visible hint retries the request until a city is known.
     */
    private boolean needsRefresh = false;
    /**
     * Newest-first list of normalised pick-up cities seen by checkCityChanged; entries are only
     * added, and entry 1 is the city recorded before the latest one.
     */
    private List<String> cityList = new ArrayList<>();
    private String previousCity = "";
    /**
     * True while the address being chosen is the pick-up address; it gates the city-change check
     * after each reverse geocode, and moveToSelfLocation sets it false.
     */
    private boolean isUpAddress;
    /**
     * Set when a StationLocationEvent moves the map, so onMapStatusChange evaluates the area label
     * during that move; onMapStatusChangeFinish clears it.
     */
    private boolean pendingLocation = false;
    /**
     * While true, moveToSelfLocation also updates the area label and shows the centre pin; cleared
     * when car types load or the area is closed, restored by ClearEvent.
     */
    private boolean followLocation = true;
    /**
     * True once the address-picking labels must stay hidden, after car types load or the area is
     * found closed; it also disables the own-location button.
     */
    private boolean hideAddress = false;
    /**
     * Up to three stations from the station-list response, handed to the child fragments when
     * switchTab creates them.
     */
    private List<RecommandStationBean> recommendStations = new ArrayList<>();
    private TextView tvAgain;
    /**
     * The highlighted car type, preselected as the first loaded type and changed by item taps;
     * submitOrder refuses to proceed while it is null.
     */
    private SelectCarTypeBean selectedCarType = null;
    private TextView tvDispatchStartTime;
    private LinearLayout llDispatchStartTime;
    /**
     * Created on first use in showStartTimePicker and reused afterwards; picks come back through
     * onDateSelected.
     */
    private DateTimePickerViewModel timePicker;
    private TextView tvGetInHere;
    /**
     * True while the screen shows an order from StationShowSelectCarTypeEvent; fetchPreOrderInfo
     * uses it to choose the request type and to decide whether the response draws the order.
     */
    private boolean fromOrderFlow = false;
    /**
     * Set by showAreaNotOpen; while true, a city change does not trigger a new pre-order lookup
     * and the not-open label is hidden whenever the map stops.
     */
    private boolean areaClosed = false;
    /**
     * Decides the order type sent by submitOrder: true gives STATIONPICKUPUSECAR, false gives
     * STATIONSENDUSECAR.
     */
    private boolean isPickUpPair;
    private RelativeLayout rlAreaNotOpen;
    private TextView tvAreaNotOpen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.car_easy_fragment_pick_up_station, container, false);
        // The isRegistered check avoids registering twice when the view is recreated while this
        // instance is still subscribed; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mapView = view.findViewById(R.id.mapView);
        ivMapPin = view.findViewById(R.id.imageView);
        ivCallForHelp = view.findViewById(R.id.iv_call_foor_help);
        ivSelfLocation = view.findViewById(R.id.selfLocation);
        btPickUp = view.findViewById(R.id.bt_pick_up);
        btDispatch = view.findViewById(R.id.bt_dispatch);
        flContent = view.findViewById(R.id.fl_content);
        rlCarType = view.findViewById(R.id.rl_car_type);
        btCommit = view.findViewById(R.id.bb_commit_order);
        tvStartTime = view.findViewById(R.id.tv_startTime);
        tvContacts = view.findViewById(R.id.tv_contacts);
        carTypeRecycler = view.findViewById(R.id.recyclerView);
        llEmptyView = view.findViewById(R.id.ll_empty_view);
        tvContactsPhone = view.findViewById(R.id.tv_contacts_phone);
        llContact = view.findViewById(R.id.ll_contact);
        llIv = view.findViewById(R.id.ll_iv);
        rlApplyMsg = view.findViewById(R.id.ll_apply_msg);
        llUseCarTime = view.findViewById(R.id.ll_use_car_time);
        tvDispatchStartTime = view.findViewById(R.id.tv_dispatch_startTime);
        llDispatchStartTime = view.findViewById(R.id.ll_dispatch_start_time);
        rlProcessOrder = view.findViewById(R.id.rl_process_order);
        tvNum = view.findViewById(R.id.tv_num);
        rlAreaNotOpen = view.findViewById(R.id.rl_area_not_open);
        tvAreaNotOpen = view.findViewById(R.id.tv_currrent_area_not_open);
        tvAgain = view.findViewById(R.id.tv_again);
        tvGetInHere = view.findViewById(R.id.tv_get_in_here);

        //快车乘车人未完成订单
        llOnlyDoingOrder = view.findViewById(R.id.ll_only_doing_order);
        llOrder = view.findViewById(R.id.ll_order);
        tvNumDoing = view.findViewById(R.id.tv_num_doing);
        tvNumUnpay = view.findViewById(R.id.tv_num_unpay);
        llOnlyUnpayOrder = view.findViewById(R.id.ll_only_unpay_order);
        tvNumOnlyUnpay = view.findViewById(R.id.tv_num_only_unpay);

        // The apply panel stays hidden until showCurrentLocation has a position to show.
        rlApplyMsg.setVisibility(View.GONE);
        // Relies on the arguments having supplied a non-null preOrderInfo; a null bean would throw
        // here.
        updateAreaVisibility(preOrderInfo);

        // Marks the station list as pending so the next visible hint requests it.
        needsRefresh = true;

        // Listeners are bound first so selectedTab is already 0 for the map callbacks; initMap
        // must run before initLocation because a location result draws on baiduMap.
        bindClickListeners();
        initMap();
        initLocation();

        // Device address values are captured once here and sent with every order submission.
        phoneMac = PackageUtils.getMacAddress();
        phoneIp = PackageUtils.getIpAddress(getActivity());

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only when visible and still pending; postCityLocation does nothing until city is known,
        // and then the flag stays set for later calls.
        if (isVisibleToUser && needsRefresh) {
            postCityLocation(city, currentLatLng);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view follows the fragment lifecycle, and onDestroy destroys it.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ClearEvent event) {
        // Puts the screen back into address-picking mode, as after a successful submission: flags
        // reset, car-type and not-open panels hidden, apply panel shown, pin margin back to 240
        // dp, and a BackEvent marking back as unavailable.
        if (event != null) {
            hideAddress = false;
            followLocation = true;
            areaClosed = false;
            stationLatLng = null;
            rlCarType.setVisibility(View.GONE);
            rlApplyMsg.setVisibility(View.VISIBLE);
            rlAreaNotOpen.setVisibility(View.GONE);
            postBackEvent(false, 1);
            setMapBottomMargin(DensityUtils.dip2px(getActivity(), 240.0F));
            moveToSelfLocation();
            // Must be false before fetchPreOrderInfo, which picks request type 2 from it, and its
            // response then skips drawing order markers.
            fromOrderFlow = false;
            fetchPreOrderInfo(currentLatLng, "");

            //清空地图mark
            baiduMap.clear();
            BitmapDescriptor myLocationIcon = BitmapDescriptorFactory
                    .fromResource(R.drawable.car_easy_map_myloca);

            OverlayOptions locationOverlay = new MarkerOptions()
                    .position(new LatLng(LocationHelper.latitude, LocationHelper.longitude)).icon(
                            myLocationIcon);
            baiduMap.addOverlay(locationOverlay);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(StationShowSelectCarTypeEvent event) {
        if (event != null) {
            // Switches to car-type selection: the panel is shown, the pin area is lifted to 281 dp
            // and back becomes available.
            rlCarType.setVisibility(View.VISIBLE);
            postBackEvent(true, 2);
            setMapBottomMargin(DensityUtils.dip2px(getActivity(), 281.0F));
            onlineOrder = event.getOnlineOrderBean();
            isPickUpPair = event.isPickUPair();
            if (onlineOrder != null) {
                // Nulling carTypes makes initCarTypeList rebuild the list, adapter and presenter
                // for this order.
                carTypes = null;

                // Set before fetchPreOrderInfo so the request uses type 0 and its response clears
                // the map, builds the car types and draws the pick-up and drop-off markers.
                fromOrderFlow = true;

                String startTime = onlineOrder.getStartTime();
                // Assumes the order has an up address; the lookup runs at the pick-up point and
                // carries the order's start time, which the response shows in the dispatch-time
                // row.
                fetchPreOrderInfo(onlineOrder.getUpAddress().getLatLng(), startTime);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(StationLocationEvent event) {
        if (event != null) {
            LatLng latLng = event.getLatLng();
            if (latLng != null) {
                // The flag lets onMapStatusChange show the area label while this animated move
                // runs; when the move ends, the resting centre is reverse geocoded and published
                // again.
                pendingLocation = true;
                baiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newLatLng(latLng));
                // Publishes the chosen station at once, before the map has finished moving.
                postStationLocationChange(latLng, event);

                stationLatLng = event.getLatLng();
                isUpAddress = event.isUpAddress();
                // currentCity must be set before checkCityChanged, which compares it with the
                // located city.
                currentCity = event.getAddressBean().getCity();
                if (isUpAddress) {
                    checkCityChanged(stationLatLng);
                }
            }
        }
    }

    /**
     * City of the latest chosen or reverse-geocoded address, compared with city in
     * checkCityChanged.
     */
    private String currentCity;

    /**
     * Tells listeners whether back navigation is allowed; ClearEvent posts position 1, while
     * car-type mode and the closed-area state post 2.
     */
    private void postBackEvent(boolean canBack, int position) {
        BackEvent backEvent = new BackEvent();
        backEvent.setCanBack(canBack);
        backEvent.setPosition(position);
        EventBus.getDefault().post(backEvent);
    }

    /**
     * Builds the sticky change event from the event's address bean with the new position set on
     * it; the sticky post lets subscribers that register later still receive the latest address.
     */
    private void postStationLocationChange(LatLng latLng, StationLocationEvent event) {
        StationLocationChanegEvent changeEvent = new StationLocationChanegEvent();
        OnlineApplyOrderAddressBean addressBean = new OnlineApplyOrderAddressBean();
        addressBean.setLatLng(latLng);

        OnlineApplyOrderAddressBean eventAddressBean = event.getAddressBean();
        eventAddressBean.setLatLng(latLng);
        if (eventAddressBean == null) {
            changeEvent.setOrderAddressBean(addressBean);
        } else {
            changeEvent.setOrderAddressBean(eventAddressBean);
        }
        EventBus.getDefault().postSticky(changeEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(OrderNumEvent event) {
        // Leaves when detached, since every branch reads strings and colours through the activity.
        if (getActivity() == null || getActivity().getResources() == null) {
            return;
        }
        if (event != null) {
            String ordernum = event.getOrdernum();
            unpayOrderNum = event.getUnpayOrdernum();
            // Both counts must be present; they are parsed with Integer.valueOf, which throws on
            // non-numeric text.
            if (!JsonUtils.isEmpty(ordernum) && !JsonUtils.isEmpty(unpayOrderNum)) {
                // Cases: 0 and 0 hide the banner; 2 in progress with 0 unpaid shows only the
                // in-progress row, 2 and 1 shows the combined row, 0 and 1 shows only the unpaid
                // row.
                if (Integer.valueOf(ordernum) == 0 && Integer.valueOf(unpayOrderNum) == 0) {
                    rlProcessOrder.setVisibility(View.GONE);
                } else {
                    rlProcessOrder.setVisibility(View.VISIBLE);
                    // Each count gets the R.string.pen text as a suffix; all four labels are
                    // filled although only one row is made visible.
                    tvNum.setText(ordernum + getActivity().getResources().getString(R.string.pen));

                    tvNumDoing.setText(ordernum + getActivity().getResources().getString(R.string.pen));
                    tvNumUnpay.setText(unpayOrderNum + getActivity().getResources().getString(R.string.pen));
                    tvNumOnlyUnpay.setText(unpayOrderNum + getActivity().getResources().getString(R.string.pen));

                    if (Integer.valueOf(ordernum) > 0 && Integer.valueOf(unpayOrderNum) == 0) {
                        llOnlyDoingOrder.setVisibility(View.VISIBLE);
                        llOrder.setVisibility(View.GONE);
                        llOnlyUnpayOrder.setVisibility(View.GONE);
                        tvNum.setTextColor(getActivity().getResources().getColor(R.color.c4));

                    } else if (Integer.valueOf(ordernum) > 0 && Integer.valueOf(unpayOrderNum) > 0) {
                        llOnlyDoingOrder.setVisibility(View.GONE);
                        llOrder.setVisibility(View.VISIBLE);
                        llOnlyUnpayOrder.setVisibility(View.GONE);
                        tvNumDoing.setTextColor(getActivity().getResources().getColor(R.color.c7));

                    } else if ((Integer.valueOf(ordernum) == 0 && Integer.valueOf(unpayOrderNum) > 0)) {
                        llOnlyDoingOrder.setVisibility(View.GONE);
                        llOrder.setVisibility(View.GONE);
                        llOnlyUnpayOrder.setVisibility(View.VISIBLE);

                    }
                }
            }
        }
    }

    /**
     * Creates a new instance that carries the given pre-order info.
     *
     * @return A new instance of fragment PersonPickUpStationFragment.
     */
    public static PersonPickUpStationFragment newInstance(PreOrderInfoBean preOrderInfoBean) {
        // Passes the bean through arguments so onCreate can restore it into preOrderInfo.
        PersonPickUpStationFragment fragment = new PersonPickUpStationFragment();
        Bundle args = new Bundle();
        args.putSerializable("preOrderInfoBean", preOrderInfoBean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the bottom margin in pixels of the container holding the pin and map buttons, keeping
     * them above whichever bottom panel is shown.
     */
    private void setMapBottomMargin(int margin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llIv.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, margin);
        llIv.setLayoutParams(layoutParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments preOrderInfo stays null, which onCreateView does not accept.
        if (getArguments() != null) {
            preOrderInfo = (PreOrderInfoBean) getArguments().getSerializable("preOrderInfoBean");
        }
    }

    private void switchTab(int position) {
        childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();

        // Both children are hidden first so only the requested tab is visible after commit.
        hideFragments(transaction);
        switch (position) {
            case 0:
                // The pick-up tab hides the get-in-here label; the dispatch tab shows it.
                tvGetInHere.setVisibility(View.GONE);
                if (pickStationFragment == null) {
                    // Created once with the current preOrderInfo, stations and city; later
                    // switches only show it, so newer values are not passed to it again.
                    pickStationFragment = PersonPickStationFragment.newInstance(preOrderInfo, recommendStations, city);
                    transaction.add(R.id.fl_content, pickStationFragment);
                } else {
                    transaction.show(pickStationFragment);
                }
                break;
            case 1:
                tvGetInHere.setVisibility(View.VISIBLE);
                tvGetInHere.setText(getResources().getString(R.string.get_in_here));
                if (sendStationFragment == null) {
                    sendStationFragment = PersonSendStationFragment.newInstance(preOrderInfo, recommendStations, city);
                    transaction.add(R.id.fl_content, sendStationFragment);
                }
                // The dispatch fragment is shown whether it was just added or already existed.
                transaction.show(sendStationFragment);
                break;
            default:
                break;
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (pickStationFragment != null) {
            transaction.hide(pickStationFragment);
        }
        if (sendStationFragment != null) {
            transaction.hide(sendStationFragment);
        }
    }

    private void initLocation() {
        // A new client is created with each view in onCreateView and stopped by
        // handleLocationResult after the first accepted reading.
        locationClient = new LocationClient(n.a());
        locationClient.registerLocationListener(locationListener);
        final LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll coordinates match the map's own, so readings can be drawn and compared with map
        // points directly; address data is requested because showCurrentLocation reads the city.
        option.setCoorType("bd09ll");
        // A scan span of 1000 ms asks for a reading about once a second until the client is
        // stopped.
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

    private void showAreaNotOpen() {
        // Switches to the area-not-open state: pin hidden, apply and car-type panels replaced by
        // the not-open panel with an 81 dp margin, and the address labels locked off through
        // hideAddress and followLocation.
        areaClosed = true;
        hideAddress = true;
        postBackEvent(true, 2);
        ivMapPin.setVisibility(View.GONE);
        followLocation = false;

        setMapBottomMargin(DensityUtils.dip2px(getActivity(), 81.0F));
        rlApplyMsg.setVisibility(View.GONE);
        rlAreaNotOpen.setVisibility(View.VISIBLE);
        rlCarType.setVisibility(View.GONE);
        tvAreaNotOpen.setVisibility(View.GONE);
        tvGetInHere.setVisibility(View.GONE);
    }

    private void initCarTypeList() {
        PreOrderInfoBean.OnlineCarOrganBaseDTOBean onlineCarOrganBaseDTO = preOrderInfo.getOnlineCarOrganBaseDTO();
        // A missing organisation block and an empty organisation id both mean the area is not
        // served, and the not-open panel replaces the car-type list.
        if (onlineCarOrganBaseDTO != null) {
            String organId = onlineCarOrganBaseDTO.getOrganId();
            if (JsonUtils.isEmpty(organId)) {
                showAreaNotOpen();
                return;
            } else {
                tvAreaNotOpen.setVisibility(View.GONE);
                tvGetInHere.setVisibility(View.GONE);
                rlAreaNotOpen.setVisibility(View.GONE);
                // Built only once per order, since StationShowSelectCarTypeEvent resets carTypes
                // to null; later responses for the same order skip this block.
                if (carTypes == null) {
                    carTypes = new ArrayList<>();
                    // The first decoration built gets the argument 92 and every later rebuild gets
                    // 0.
                    if (itemDecoration == null) {
                        itemDecoration = new RecycleViewItemDecoration(92);
                    } else {
                        itemDecoration = new RecycleViewItemDecoration(0);
                    }
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    carTypeRecycler.setLayoutManager(mLayoutManager);
                    carTypeRecycler.addItemDecoration(itemDecoration);
                    carTypeAdapter = new SelectCarTypeAdapter(getActivity(), carTypes);
                    carTypeRecycler.setAdapter(carTypeAdapter);
                    carTypeAdapter.setOnItemClickListener(new CarTypeClickListener());
                    // The presenter works on the same carTypes list and reports through
                    // onCarTypesLoaded, onFailed or onNoNetwork.
                    carTypeModel = new CarTypeQueryPresenter(getActivity(), carTypes);
                    carTypeModel.setCallback(this);
                    carTypeModel.bindOrder(preOrderInfo, onlineOrder);


                    // Requires onlineOrder with a passenger bean; the phone is shown in
                    // parentheses only when present.
                    tvContacts.setText(onlineOrder.getPassengerBean().getUserRealName());
                    if (!JsonUtils.isEmpty(onlineOrder.getPassengerBean().getUserPhone())) {
                        tvContactsPhone.setText("(" + onlineOrder.getPassengerBean().getUserPhone() + ")");
                    }
                }
                return;
            }
        }

        showAreaNotOpen();
    }

    private class CarTypeClickListener implements SelectCarTypeAdapter.OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            // Keeps a single selection: every selected item is cleared, the tapped one is marked
            // and stored for submitOrder; taps on an empty list are ignored.
            if (carTypes != null && carTypes.size() > 0) {
                for (int i = 0; i < carTypes.size(); i++) {
                    if (carTypes.get(i).isSelect()) {
                        carTypes.get(i).setSelect(false);
                    }
                }
                carTypeAdapter.notifyDataSetChanged();
                carTypes.get(position).setSelect(true);
                SelectCarTypeBean carType = carTypes.get(position);
                selectedCarType = carType;
            }
        }
    }

    public void drawUpDownMarkers() {
        // Each marker icon is a small layout with the address text and an on or off icon, rendered
        // to a bitmap through viewToBitmap.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.car_easy_up_down_marker, null);
        TextView tvMessage = (TextView) (view.findViewById(R.id.tv_message));
        ImageView imageView = (ImageView) (view.findViewById(R.id.iv_icon));
        if (onlineOrder.getUpAddress() != null) {
            tvMessage.setText(StringDisplayUtil.nullToEmpty(onlineOrder.getUpAddress().getAddress()));
        }
        imageView.setImageResource(R.drawable.car_easy_map_location_on);
        Bitmap upLocation = viewToBitmap(view);

        View offView = LayoutInflater.from(getActivity()).inflate(R.layout.car_easy_up_down_marker, null);
        TextView tvOffMessage = (TextView) (offView.findViewById(R.id.tv_message));
        ImageView offImageView = (ImageView) (offView.findViewById(R.id.iv_icon));
        if (onlineOrder.getDownAddress() != null) {
            tvOffMessage.setText(StringDisplayUtil.nullToEmpty(onlineOrder.getDownAddress().getAddress()));

        }
        offImageView.setImageResource(R.drawable.car_easy_map_location_off);
        Bitmap offLocation = viewToBitmap(offView);

        BitmapDescriptor locationIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.car_easy_map_myloca);

        BitmapDescriptor upIcon = BitmapDescriptorFactory
                .fromBitmap(upLocation);

        BitmapDescriptor downIcon = BitmapDescriptorFactory
                .fromBitmap(offLocation);

        // Coordinates are parsed from the address strings, so both addresses must exist with
        // numeric lat and lng; nullToEmpty turns a missing value into text that Double.valueOf
        // cannot parse.
        String upLat = StringDisplayUtil.nullToEmpty(onlineOrder.getUpAddress().getLat());
        String upLng = StringDisplayUtil.nullToEmpty(onlineOrder.getUpAddress().getLng());
        upLatLng = new LatLng(Double.valueOf(upLat), Double.valueOf(upLng));

        OverlayOptions upOption = new MarkerOptions()
                .position(upLatLng).icon(upIcon);
        Marker upMarker = (Marker) baiduMap
                .addOverlay(upOption);
        // The address is stored on the marker so onMarkerClick can show its text.
        Bundle upBundle = new Bundle();
        upBundle.putSerializable("address", onlineOrder.getUpAddress());
        upMarker.setExtraInfo(upBundle);
        upLocation.recycle();


        String downLat = StringDisplayUtil.nullToEmpty(onlineOrder.getDownAddress().getLat());
        String downLng = StringDisplayUtil.nullToEmpty(onlineOrder.getDownAddress().getLng());
        downLatLng = new LatLng(Double.valueOf(downLat), Double.valueOf(downLng));

        OverlayOptions downOption = new MarkerOptions()
                .position(downLatLng).icon(downIcon);
        Marker downMarker = (Marker) baiduMap
                .addOverlay(downOption);
        Bundle downBundle = new Bundle();
        downBundle.putSerializable("address", onlineOrder.getDownAddress());
        downMarker.setExtraInfo(downBundle);
        offLocation.recycle();

        // The own-position marker is added last, from LocationHelper, because fetchPreOrderInfo
        // cleared the map before calling this.
        OverlayOptions locationOverlay = new MarkerOptions()
                .position(new LatLng(LocationHelper.latitude, LocationHelper.longitude)).icon(
                        locationIcon);
        baiduMap.addOverlay(locationOverlay);
        // The tap listeners are set here, so marker info windows appear only once order markers
        // have been drawn.
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMarkerClickListener(this);
    }


    /**
     * 将View转换成Bitmap
     */
    private Bitmap viewToBitmap(View view) {
        // UNSPECIFIED specs let the inflated view, which has no parent, take its natural size
        // before it is laid out and drawn.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // Determine the views size based on all the previous constraints
        view.measure(w, h);
        // Create the layout with the measured values
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Make sure the cache is clear and build it
        view.buildDrawingCache();
        // Create a reference for the cached bitmap
        return view.getDrawingCache();
    }

    private void bindClickListeners() {
        btPickUp.setOnClickListener(this);
        btDispatch.setOnClickListener(this);
        // The pick-up tab starts selected; no child fragment is added until switchTab runs, from
        // onResult or a tab click.
        selectedTab = 0;
        btPickUp.setSelected(true);
        btDispatch.setSelected(false);
        llContact.setOnClickListener(this);
        ivSelfLocation.setOnClickListener(this);
        llUseCarTime.setOnClickListener(this);
        btCommit.setOnClickListener(this);
        llDispatchStartTime.setOnClickListener(this);
        rlProcessOrder.setOnClickListener(this);
        tvAgain.setOnClickListener(this);
        ivCallForHelp.setOnClickListener(this);
    }

    /**
     * Decides the two labels over the pin: a missing organisation block or empty id shows
     * not-open; a served area shows nothing on tab 0 and the get-in-here label on any other tab.
     */
    private void updateAreaVisibility(PreOrderInfoBean preOrderInfo) {
        PreOrderInfoBean.OnlineCarOrganBaseDTOBean onlineCarOrganBaseDTO = preOrderInfo.getOnlineCarOrganBaseDTO();
        if (onlineCarOrganBaseDTO != null) {
            String organId = onlineCarOrganBaseDTO.getOrganId();
            if (JsonUtils.isEmpty(organId)) {
                tvAreaNotOpen.setVisibility(View.VISIBLE);
                tvGetInHere.setVisibility(View.GONE);
            } else {
                if (selectedTab == 0) {
                    tvAreaNotOpen.setVisibility(View.GONE);
                    tvGetInHere.setVisibility(View.GONE);
                } else {
                    tvAreaNotOpen.setVisibility(View.GONE);
                    tvGetInHere.setVisibility(View.VISIBLE);
                }
            }
        } else {
            tvAreaNotOpen.setVisibility(View.VISIBLE);
            tvGetInHere.setVisibility(View.GONE);
        }
    }

    private void initMap() {
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        baiduMap = mapView.getMap();
        baiduMap.clear();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Starts at zoom 17; the status listener is set before the map is moved, so the restore
        // below already ends in a reverse geocode.
        MapStatus mapStatus = new MapStatus.Builder().zoom(17).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(mapStatusUpdate);
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // Labels are hidden while the map moves, except during a move started by
                // StationLocationEvent, which shows the area state.
                if (hideAddress) {
                    tvAreaNotOpen.setVisibility(View.GONE);
                    tvGetInHere.setVisibility(View.GONE);
                } else {
                    //判断是否可以预约车型
                    if (pendingLocation) {
                        updateAreaVisibility(preOrderInfo);
                    } else {
                        tvAreaNotOpen.setVisibility(View.GONE);
                        tvGetInHere.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

                // Each time the map comes to rest, the centre is taken as the address under the
                // pin and the reverse geocode result publishes it.
                mapCenter = mapStatus.target;
                //reverse geocode
                //设置反地理编码搜索位置信息为地图中心点
                reverseGeocode(mapCenter);
                pendingLocation = false;
                if (hideAddress) {
                    tvGetInHere.setVisibility(View.GONE);
                } else {
                    // In the closed state only the not-open label is hidden; the panel shown by
                    // showAreaNotOpen stays.
                    if (areaClosed) {
                        tvAreaNotOpen.setVisibility(View.GONE);
                    } else {
                        updateAreaVisibility(preOrderInfo);
                    }
                }
            }
        });
        geoCoder.setOnGetGeoCodeResultListener(this);

        //中心点在上一次停留的位置
        SharedPreferences sp = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        // The literal "null" is treated as missing; other non-numeric text would make
        // Double.valueOf throw.
        String mylanStr = sp.getString("mylanStr", "");
        String mylonStr = sp.getString("mylonStr", "");
        if (!TextUtils.isEmpty(mylanStr)
                && !TextUtils.equals("null", mylanStr)
                && !TextUtils.isEmpty(mylonStr)
                && !TextUtils.equals("null", mylonStr)) {
            double latitude = Double.valueOf(mylanStr);
            double longitude = Double.valueOf(mylonStr);
            LatLng latLng = new LatLng(latitude, longitude);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        }

    }

    /**
     * 设置反地理编码搜索位置信息为地图中心点
     */
    private void reverseGeocode(LatLng searchLocation) {
        // Without a position no lookup is made and the user is asked to locate first.
        if (searchLocation != null) {
            reverseGeoCodeOption.location(searchLocation);
            geoCoder.reverseGeoCode(reverseGeoCodeOption);
        } else {
            showToast(getActivity().getResources().getString(R.string.locationFirst));
        }

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        LatLng searchtLocation = result.getLocation();
        if (searchtLocation != null) {
            // A forward geocode result zooms out to 14, centres on the point found and resolves it
            // back to an address.
            MapStatus mapStatus = new MapStatus.Builder().zoom(14).build();
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
            baiduMap.setMapStatus(mapStatusUpdate);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(searchtLocation));
            reverseGeocode(searchtLocation);
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        List<PoiInfo> poiInfos = result.getPoiList();
        // The list is cleared on every result, so a result with no POIs publishes nothing and the
        // last published address stands.
        poiList.clear();
        if ((poiInfos != null) && (poiInfos.size() > 0)) {
            poiList.addAll(0, poiInfos);
        }
        if (poiList != null && poiList.size() > 0) {
            OnlineApplyOrderAddressBean item = new OnlineApplyOrderAddressBean();
            // Only the first POI becomes the address; its city also becomes currentCity for the
            // city check.
            item.setAddress(poiList.get(0).name);
            try {
                item.setLat("" + poiList.get(0).location.latitude);
                item.setLng("" + poiList.get(0).location.longitude);
                item.setLatLng(poiList.get(0).location);
                item.setCity(poiList.get(0).city);
                currentCity = poiList.get(0).city;
                item.setLineAddress(poiList.get(0).address);

                // Runs only for pick-up addresses, and passes mapCenter rather than the POI point
                // as the lookup position.
                if (isUpAddress) {
                    checkCityChanged(mapCenter);
                }
            } catch (Exception e) {

            }
            // An exception above leaves the item partly filled, and it is still posted.
            StationLocationChanegEvent event = new StationLocationChanegEvent();
            event.setOrderAddressBean(item);
            EventBus.getDefault().postSticky(event);
        }
    }

    private void checkCityChanged(LatLng latLng) {
        // Both cities must be known. A name containing the R.string.city_n text loses its last
        // character, so names with and without that suffix compare equal.
        if (!JsonUtils.isEmpty(city) && !JsonUtils.isEmpty(currentCity)) {
            String cityName;
            if (city.contains(getActivity().getResources().getString(R.string.city_n))) {
                cityName = city.substring(0, (city.length() - 1));
            } else {
                cityName = city;
            }

            String currentCityName;
            if (currentCity.contains(getActivity().getResources().getString(R.string.city_n))) {
                currentCityName = currentCity.substring(0, (currentCity.length() - 1));
            } else {
                currentCityName = currentCity;
            }
            // Each pick-up call records the new city at the front of cityList.
            if (isUpAddress) {
                cityList.add(0, currentCityName);
            }

            // With one entry the baseline is the located city, otherwise the city recorded before
            // this one. Example, located in A: a first pick in A does nothing, a pick in B fetches
            // (previous A), another pick in B gives B, B, A with previous B and no fetch.
            if (cityList.size() == 1) {
                previousCity = cityName;
            } else {
                previousCity = cityList.get(1);
            }
            if (!JsonUtils.isEmpty(previousCity) && !currentCityName.equals(previousCity)) {
                if (!areaClosed) {
                    fromOrderFlow = false;
                    fetchPreOrderInfo(latLng, "");
                }
            } else if (!currentCityName.equals(cityName) && !currentCityName.equals(previousCity)) {
                if (!areaClosed) {
                    fromOrderFlow = false;
                    fetchPreOrderInfo(latLng, "");
                }
            }
        }
    }

    private void fetchPreOrderInfo(LatLng l, String startTime) {
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(getActivity(), null);
        Map<String, Object> params = new HashMap<>();
        // Coordinates are sent as strings; the caller's position must be non-null.
        params.put("lng", l.longitude + "");
        params.put("lat", l.latitude + "");
        // Type 0 is used for an order flow and 2 otherwise; the values are handed to
        // HttpRequestTask2 unchanged.
        if (fromOrderFlow) {
            httpRequestTask.setRequestType(0);
        } else {
            httpRequestTask.setRequestType(2);
        }
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> commonInfo) {
                try {
                    if (result != null) {
                        String result_ = (String) result.get("result");
                        if (!JsonUtils.isEmpty(result_) && "success".equals(result_)) {
                            String json = (String) result.get("model");
                            if (!JsonUtils.isEmpty(json)) {
                                TypeToken<PreOrderInfoBean> typeToken = new TypeToken<PreOrderInfoBean>() {
                                };
                                // preOrderInfo is replaced before any view update, so every later
                                // check sees the new organisation.
                                preOrderInfo = JsonUtils.fromJson(json, typeToken);
                                // A null stored order throws here, and the catch below turns that
                                // into the system-error toast.
                                OnlineOrderBean onlineOrder = OnlineOrderManager.getInstance().getOrder("STATIONPICKUPUSECAR");

                                OnlineOrderBean onlineOrder1 = OnlineOrderManager.getInstance().getOrder("STATIONPICKUPUSECAR");
                                // Taken together, the two checks refresh the labels only when the
                                // order from the second lookup has no drop-off address.
                                if (onlineOrder.getDownAddress() == null && onlineOrder1.getDownAddress() == null) {
                                    updateAreaVisibility(preOrderInfo);
                                } else if (onlineOrder.getDownAddress() != null && onlineOrder1.getDownAddress() == null) {
                                    updateAreaVisibility(preOrderInfo);
                                }

                                // fromOrderFlow is read when the response arrives, so a ClearEvent
                                // in between keeps the order from being drawn.
                                if (fromOrderFlow) {
                                    llUseCarTime.setVisibility(View.GONE);
                                    llDispatchStartTime.setVisibility(View.VISIBLE);
                                    tvDispatchStartTime.setText(startTime);
                                    // The map is cleared before the markers are drawn so no
                                    // earlier markers remain.
                                    baiduMap.clear();
                                    initCarTypeList();
                                    drawUpDownMarkers();
                                }
                            }
                        } else {
                            // A non-success result shows the server's message.
                            String message = (String) result.get("message");
                            CommonUtils.showToast(getActivity(), message);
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
        httpRequestTask.execute(ApiUrls.upAddressOrganBaseUrl, params);
    }

    //位置点集合
    private LinkedList<LocationSample> locationHistory = new LinkedList<LocationSample>();

    /**
     * Smooths readings against recent samples. The first two are stored unchanged with iscalculate
     * 0. After that, each stored sample gives k = metres moved / milliseconds elapsed / 1000,
     * which equals speed in metres per second divided by a million, weighted by
     * LocationUtil.WEIGHTS at that index. Example: 10 m in 2000 ms gives k = 0.000005.
     */
    private Bundle filterLocation(final BDLocation bdLocation) {
        Bundle b = new Bundle();
        if (locationHistory.isEmpty() || locationHistory.size() < 2) {
            LocationSample sample = new LocationSample();
            sample.location = bdLocation;
            sample.timestamp = System.currentTimeMillis();
            b.putInt("iscalculate", 0);
            locationHistory.add(sample);
        } else {

            // Sizes go 2, 3, 4, 5, 6; from 6 each call drops to 5 and adds back to 6, so the loop
            // reads at most five samples and WEIGHTS indexes 0 to 4.
            if (locationHistory.size() > 5)
                locationHistory.removeFirst();

            double score = 0;
            for (int i = 0; i < locationHistory.size(); ++i) {
                LatLng lastPoint = new LatLng(locationHistory.get(i).location.getLatitude(), locationHistory.get(i).location.getLongitude());
                LatLng curPoint = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                double distance = DistanceUtil.getDistance(lastPoint, curPoint);
                // Zero elapsed milliseconds make k infinite or NaN, which falls outside the
                // smoothing window below.
                double k = distance / (System.currentTimeMillis() - locationHistory.get(i).timestamp) / 1000;
                score += k * LocationUtil.WEIGHTS[i];
            }
            // Inside this window the reading is moved halfway to the newest stored sample and
            // marked iscalculate 1; the moved reading is what gets stored and shown.
            if (score > 0.00000999 && score < 0.00005) {
                bdLocation.setLongitude((locationHistory.get(locationHistory.size() - 1).location.getLongitude() + bdLocation.getLongitude()) / 2);
                bdLocation.setLatitude((locationHistory.get(locationHistory.size() - 1).location.getLatitude() + bdLocation.getLatitude()) / 2);
                b.putInt("iscalculate", 1);
            } else {
                b.putInt("iscalculate", 0);
            }
            LocationSample sample = new LocationSample();
            sample.location = bdLocation;
            sample.timestamp = System.currentTimeMillis();
            locationHistory.add(sample);
        }
        return b;
    }

    /**
     * A reading with the wall-clock time it was stored, used for the speed estimate.
     */
    private static class LocationSample {
        BDLocation location;
        long timestamp;
    }

    private void handleLocationResult(Bundle b) {
        try {
            // From the listener the bundle always carries the reading under "loc"; the other
            // branch falls back to the saved position.
            BDLocation bdLocation = b.getParcelable("loc");

            if (bdLocation != null) {
                showCurrentLocation(bdLocation, new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
            } else {
                //如果定位失败，则使用上次定位的位置显示或者不显示
                SharedPreferences sp = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
                String mylanStr = sp.getString("mylanStr", "");
                String mylonStr = sp.getString("mylonStr", "");
                city = sp.getString("city", "");
                if (!TextUtils.isEmpty(mylanStr)
                        && !TextUtils.equals("null", mylanStr)
                        && !TextUtils.isEmpty(mylonStr)
                        && !TextUtils.equals("null", mylonStr)) {
                    double latitude = Double.valueOf(mylanStr);
                    double longitude = Double.valueOf(mylonStr);
                    LatLng ll = new LatLng(latitude, longitude);
                    showCurrentLocation(bdLocation, ll);
                }
            }
            // Stopping and unregistering after the first handled reading makes location one-shot
            // per view; the own-location button then reuses currentLatLng.
            if (locationClient != null) {
                locationClient.stop();
                locationClient.unRegisterLocationListener(locationListener);
                locationClient = null;
            }
        } catch (Exception e) {
        }
    }

    private void showCurrentLocation(BDLocation bdLocation, LatLng point) {
        // currentLatLng and mapCenter are set before the animation, so the reverse geocode and
        // later recentring target this point.
        currentLatLng = point;
        reverseGeocode(point);
        rlApplyMsg.setVisibility(View.VISIBLE);

        mapCenter = point;
        baiduMap.animateMapStatus(MapStatusUpdateFactory
                .newLatLng(point));

        //设置所在城市
        city = bdLocation.getCity();
        //显示到地图上
        locationOverlay = new MarkerOptions()
                .position(currentLatLng).icon(myLocationIcon);
        // The marker is kept in a static field; z-index -1 places it below the other markers.
        locationMarker = (Marker) baiduMap.addOverlay(locationOverlay);
        locationMarker.setZIndex(-1);
    }

    private void postCityLocation(String city, LatLng latLng) {
        // Requests the station list for the located city; the response arrives in onResult.
        // Nothing is sent, and needsRefresh stays true, while the city is empty.
        if (!JsonUtils.isEmpty(city)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("city", city);
            params.put("latitude", "" + latLng.latitude);
            params.put("longitude", "" + latLng.longitude);
            HttpRequestTask2 requestTask = new HttpRequestTask2(getActivity(), null);
            requestTask.setRequestType(0);
            requestTask.execute(ApiUrls.stationListInCityUrl, params);
            requestTask.setCallback(PersonPickUpStationFragment.this);
            needsRefresh = false;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The tab index is stored after switchTab, and updateAreaVisibility reads it on the next
        // map event.
        if (id == R.id.bt_pick_up) {
            switchTab(0);
            selectedTab = 0;
            btPickUp.setSelected(true);
            btDispatch.setSelected(false);
        } else if (id == R.id.bt_dispatch) {
            switchTab(1);
            selectedTab = 1;
            btPickUp.setSelected(false);
            btDispatch.setSelected(true);
        } else if (id == R.id.ll_contact) {
            //更换用车人
            openChangePassenger();
        } else if (id == R.id.selfLocation) {
            // Disabled while the address labels are locked in car-type or closed-area mode.
            if (!hideAddress) {
                moveToSelfLocation();
            }
        } else if (id == R.id.rl_process_order) {
            // Relies on unpayOrderNum from an earlier OrderNumEvent; 0 opens the order list, any
            // other number the unpaid list.
            if (Integer.valueOf(unpayOrderNum) == 0) {
                OnlineOrderFragmentActivity.startOrder(getActivity());
            } else {
                OnlineOrderFragmentActivity.startUnpaidOrder(getActivity(), true);
            }
        } else if (id == R.id.iv_call_foor_help) {
            OnlineAlarmActivity.start(getActivity());
        } else if (id == R.id.tv_again) {
            // Retries the car-type query with the current bean and order.
            carTypeModel.bindOrder(preOrderInfo, onlineOrder);
        } else if (id == R.id.ll_dispatch_start_time) {
            showStartTimePicker();
        } else if (id == R.id.bb_commit_order) {
            submitOrder(onlineOrder);
        }
    }

    private void showStartTimePicker() {
        if (timePicker == null) {
            timePicker = new DateTimePickerViewModel(getActivity(), this, true);
        }
        timePicker.showDialog();
    }

    private void moveToSelfLocation() {
        if (currentLatLng != null) {
            // Only in address-picking mode are the area label and centre pin updated; the camera
            // moves in every mode once a position is known.
            if (followLocation) {
                PreOrderInfoBean.OnlineCarOrganBaseDTOBean onlineCarOrganBaseDTO = preOrderInfo.getOnlineCarOrganBaseDTO();
                if (onlineCarOrganBaseDTO != null) {
                    String organId = onlineCarOrganBaseDTO.getOrganId();
                    if (JsonUtils.isEmpty(organId)) {
                        tvAreaNotOpen.setVisibility(View.VISIBLE);
                    } else {
                        tvAreaNotOpen.setVisibility(View.GONE);
                    }
                } else {
                    tvAreaNotOpen.setVisibility(View.VISIBLE);
                }
                ivMapPin.setVisibility(View.VISIBLE);
            }

            // Cleared so the reverse geocode after this move skips the city-change check.
            isUpAddress = false;
            // Zoom is reset to 17 before the animation, so the return always lands at the same
            // scale.
            MapStatus mapStatus = new MapStatus.Builder().zoom(17).build();
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
            baiduMap.setMapStatus(mapStatusUpdate);
            baiduMap.animateMapStatus(MapStatusUpdateFactory
                    .newLatLng(currentLatLng));
        }
    }

    private void openChangePassenger() {
        Intent intent = new Intent(getActivity(), OnlineChangePassengerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("passenger", onlineOrder.getPassengerBean());
        intent.putExtras(bundle);

        // Request code 101 is matched in onActivityResult to apply the chosen passenger.
        startActivityForResult(intent, 101);
    }

    @Override
    public void onResult(Map<String, Object> result, Map<String, String> commonInfo) {
        // The pick-up tab is shown first, so on the first response its fragment is created before
        // the station list below is filled.
        switchTab(0);
        if (result != null) {
            try {
                String result_ = (String) result.get("result");
                String message = (String) result.get("message");
                if (!JsonUtils.isEmpty(result_)) {
                    if ("success".equals(result_)) {
                        // The list is cleared only on success; a failure keeps the previous
                        // stations.
                        recommendStations.clear();
                        String json = (String) result.get("model");
                        TypeToken<List<RecommandStationBean>> typeToken = new TypeToken<List<RecommandStationBean>>() {
                        };
                        List<RecommandStationBean> recommandStationBeans = JsonUtils.fromJson(json, typeToken);
                        if (recommandStationBeans != null && recommandStationBeans.size() > 0) {
                            // At most three stations are kept: with 2 results both are kept, with
                            // 5 the first 3.
                            if (recommandStationBeans.size() < 4) {
                                recommendStations.addAll(recommandStationBeans);
                            } else {
                                for (int i = 0; i < 3; i++) {
                                    RecommandStationBean recommandStationBean = recommandStationBeans.get(i);
                                    recommendStations.add(recommandStationBean);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reached through the static callback registered in openOrderDetails; a payment status needs
     * no change on this screen.
     */
    @Override
    public void onOrderPaid(String status) {

    }

    @Override
    public void onRequestFailed() {

    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public void onCarTypesLoaded(List<SelectCarTypeBean> cars) {
        // Loading car types locks the screen in selection mode with the pin and labels hidden. A
        // non-null empty list throws on get(0), so the presenter must report at least one type.
        if (cars != null) {
            hideAddress = true;
            followLocation = false;
            ivMapPin.setVisibility(View.GONE);

            cars.get(0).setSelect(true);
            selectedCarType = cars.get(0);
            // The contents are replaced in place because the adapter holds this same list.
            carTypes.clear();
            carTypes.addAll(cars);
            carTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailed() {
        // Both failure paths show the placeholder view when the list has no items.
        carTypeRecycler.setEmptyView(llEmptyView);
    }

    @Override
    public void onNoNetwork() {
        carTypeRecycler.setEmptyView(llEmptyView);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Any open info window is closed first; a marker carrying an address gets a window 47
        // pixels up, and returning true consumes every marker tap.
        baiduMap.hideInfoWindow();
        OnlineApplyOrderAddressBean bean;
        Bundle extraInfo = marker.getExtraInfo();
        if (extraInfo != null) {
            bean = (OnlineApplyOrderAddressBean) extraInfo.getSerializable("address");
            if (bean != null) {
                final InfoWindow mInfoWindow = new InfoWindow(createMarkerInfoView(bean), marker.getPosition(), -47);
                baiduMap.showInfoWindow(mInfoWindow);
            }
        }
        return true;
    }

    private View createMarkerInfoView(OnlineApplyOrderAddressBean bean) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.car_easy_map_marker_info, null);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(bean.getAddress());
        return view;
    }

    @Override
    public void onDateSelected(String date) {
        // The picker value is shown as is and stored with ":00" appended, so a value ending in
        // hours and minutes gains seconds for the order.
        tvDispatchStartTime.setText(date);
        onlineOrder.setStartTime(date + ":00");
    }

    private void submitOrder(OnlineOrderBean onlineOrder) {
        // Checks run in order car type, fee standard, start time; the first failure shows its
        // toast and nothing is sent.
        if (selectedCarType == null) {
            CommonUtils.showToast(getActivity(), getString(R.string.select_car_first));
            return;
        }
        //车型未配置收费标准
        if (selectedCarType.getIsConfFeeStandard().equals("NO")) {
            CommonUtils.showToast(getActivity(), getString(R.string.isConfFeeStandard));
            return;
        }

        if (JsonUtils.isEmpty(onlineOrder.getStartTime())) {
            CommonUtils.showToast(getActivity(), getString(R.string.usecartimenotnull));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("startTime", onlineOrder.getStartTime());
        if (isPickUpPair) {
            params.put("type", "STATIONPICKUPUSECAR");
        } else {
            params.put("type", "STATIONSENDUSECAR");
        }
        params.put("cartypeId", selectedCarType.getCarTypeId());
        params.put("flightTrainNumber", "");
        params.put("fixedAddress", "");
        params.put("billPriceType", "SHORTRENT");

        params.put("upPlace", onlineOrder.getUpAddress().getAddress());
        params.put("downPlace", onlineOrder.getDownAddress().getAddress());
        params.put("downLineAddress", onlineOrder.getDownAddress().getLineAddress());
        params.put("upLineAddress", onlineOrder.getUpAddress().getLineAddress());
        // A blank city on either address falls back to the located city.
        params.put("downCityName", !JsonUtils.isBlank(onlineOrder.getDownAddress().getCity()) ? onlineOrder.getDownAddress().getCity() : city);
        params.put("upCityName", !JsonUtils.isBlank(onlineOrder.getUpAddress().getCity()) ? onlineOrder.getUpAddress().getCity() : city);


        params.put("upLng", String.valueOf(onlineOrder.getUpAddress().getLng()));
        params.put("upLat", String.valueOf(onlineOrder.getUpAddress().getLat()));
        params.put("downLng", String.valueOf(onlineOrder.getDownAddress().getLng()));
        params.put("downLat", String.valueOf(onlineOrder.getDownAddress().getLat()));

        params.put("userRealName", onlineOrder.getPassengerBean().getUserRealName());
        params.put("userPhone", onlineOrder.getPassengerBean().getUserPhone());

        // Requires preOrderInfo to carry an organisation block, which initCarTypeList checks
        // before it fills the car types.
        params.put("onlineCarOrganId", preOrderInfo.getOnlineCarOrganBaseDTO().getOrganId());
        params.put("onlineCarOrganName", preOrderInfo.getOnlineCarOrganBaseDTO().getOrganName());

        params.put("orderTypeEnum", "PERSON");
        params.put("carType", selectedCarType.getType());
        CommonUtils.putDeploySign(params, "appDeploySign");
        // The phone stored in preferences as applyUserPhone is sent with the device values
        // captured in onCreateView.
        String sp_phone = CommonUtils.getSharedPreferences(getActivity(), "user_info_car").getString("applyUserPhone", "");
        params.put("phone", sp_phone);
        params.put("phoneIp", phoneIp);
        params.put("phoneMac", phoneMac);
        // Uses currentLatLng, so a position must have been shown before submitting.
        params.put("lng", currentLatLng.longitude + "");
        params.put("lat", currentLatLng.latitude + "");
        params.put("cartypeName", selectedCarType.getTypeName());
        params.put("flightTrainArriveTime", "");
        params.put("flightTrainArriveAfterTime", "");
        //添加车型图片url
        params.put("modelImgUrl", selectedCarType.getImgUrl());
        params.put("phoneSystem", CommonUtils.getPhoneSystem());

        HttpRequestTask2 requestTask = new HttpRequestTask2(getActivity(), null);
        requestTask.setRequestType(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> commonInfo) {

                if (result != null) {
                    try {
                        String result_ = (String) result.get("result");
                        // Success resets this screen through ClearEvent and posts
                        // FinishApplyEvent.
                        if (!JsonUtils.isEmpty(result_) && "success".equals(result_)) {
                            showToast(getActivity().getResources().getString(R.string.apply_successful));
                            postClearEvent();
                            postFinishApplyEvent();
                        } else {
                            String message = (String) result.get("message");
                            String model = (String) result.get("model");
                            // A failure model can describe unpaid orders: text equal to
                            // R.string.YES shows the multi-unpaid dialog, and an empty orderId
                            // with a non-empty, non-"{}" notPayOrderDTO shows the pay dialog for
                            // that order. Both can come from one response, and payDialog then
                            // keeps the second.
                            if (!JsonUtils.isEmpty(model)) {
                                Map<String, Object> map = JsonUtils.jsonToMap(model);
                                String orderId = (String) map.get("orderId");
                                String notPayOrderDTO = (String) map.get("notPayOrderDTO");
                                String isMoreOneNotPayOrders = (String) map.get("isMoreOneNotPayOrders");


                                if (!JsonUtils.isEmpty(isMoreOneNotPayOrders) && isMoreOneNotPayOrders.equals(getActivity().getResources().getString(R.string.YES))) {
                                    showUnpayDialog();

                                }

                                //未完成订单
                                if (JsonUtils.isEmpty(orderId) && !JsonUtils.isEmpty(notPayOrderDTO) && !"{}".equals(notPayOrderDTO)) {
                                    Map<String, Object> map1 = JsonUtils.jsonToMap(notPayOrderDTO);
                                    String notorderid = (String) map1.get("orderId");
                                    String notisPay = (String) map1.get("isPay");
                                    showPayDialog(notorderid, notisPay);
                                }
                            } else if (!JsonUtils.isEmpty(result_)
                                    && "fail".equals(result_) && !JsonUtils.isEmpty(message)) {
                                // Only a "fail" result without a model shows the server message.
                                CommonUtils.showToast(getActivity(), message);
                            }
                        }
                    } catch (Exception e) {
                        // Parsing errors show the system-error toast.
                        e.printStackTrace();
                        CommonUtils.showToast(getActivity(), getActivity().getString(R.string.system_error));
                    }
                }
            }
        });
        requestTask.execute(ApiUrls.addOnlineCarApplyUrl, params);

    }

    private void postFinishApplyEvent() {
        FinishApplyEvent event = new FinishApplyEvent();
        EventBus.getDefault().post(event);

    }

    private void postClearEvent() {
        ClearEvent event = new ClearEvent();
        EventBus.getDefault().post(event);

    }

    private void showUnpayDialog() {
        // Both buttons dismiss the dialog; confirm also opens the unpaid order list.
        View inflate = View.inflate(getActivity(), R.layout.car_easy_unpay_dialog, null);
        payDialog = CommonUtils.createDialog(getActivity(), inflate);
        Button btConfirm = (Button) payDialog.findViewById(R.id.bt_confirm);
        Button btSwitch = (Button) payDialog.findViewById(R.id.bt_switch);
        btSwitch.setText(getActivity().getResources().getString(R.string.chongzhi));
        btConfirm.setText(getActivity().getResources().getString(R.string.go_to_unpay));
        TextView tvShow = (TextView) payDialog.findViewById(R.id.tv_show);
        tvShow.setText(getActivity().getResources().getString(R.string.unpay_order_more));

        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
                OnlineOrderFragmentActivity.startUnpaidOrder(getActivity(), true);
            }
        });

        btSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });
    }

    /**
     * 展示未支付订单
     */
    public void showPayDialog(final String orderId, final String isPay) {
        // Same layout as showUnpayDialog; confirm dismisses and opens the details of the given
        // unpaid order.
        View inflate = View.inflate(getActivity(), R.layout.car_easy_unpay_dialog, null);
        payDialog = CommonUtils.createDialog(getActivity(), inflate);
        Button btConfirm = (Button) payDialog.findViewById(R.id.bt_confirm);
        Button btSwitch = (Button) payDialog.findViewById(R.id.bt_switch);
        btSwitch.setText(getActivity().getResources().getString(R.string.chongzhi));
        btConfirm.setText(getActivity().getResources().getString(R.string.go_pay));
        TextView tvShow = (TextView) payDialog.findViewById(R.id.tv_show);
        tvShow.setText(getActivity().getResources().getString(R.string.unpay_order));

        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
                openOrderDetails(orderId, isPay);
            }
        });

        btSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });
    }

    private void openOrderDetails(String orderid, String isPay) {
        // Registers this fragment through a static setter, so onOrderPaid here receives the
        // details screen's callback; isFromApplyPage marks where the screen was opened from.
        OnlineFinishOrderDetailsActivity.setCallback(this);
        Intent newIntent = new Intent();
        newIntent.setClass(getActivity(), OnlineFinishOrderDetailsActivity.class);
        newIntent.putExtra("orderid", orderid);
        newIntent.putExtra("isPay", isPay);
        newIntent.putExtra("isFromApplyPage", "applypage");
        startActivity(newIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; updatePassenger ignores a null data intent.
        if (requestCode == 101) {
            updatePassenger(data);
        }
    }

    private void updatePassenger(Intent data) {
        if (data != null) {
            OnlineOrderUser passenger = (OnlineOrderUser) data.getSerializableExtra("passenger");
            String userPhone = passenger.getUserPhone();
            String userRealName = passenger.getUserRealName();
            if (!JsonUtils.isEmpty(userRealName) && !JsonUtils.isEmpty(userPhone)) {
                // Names over six characters are cut to six and followed by five dots, so an
                // eight-character name shows its first six then ".....".
                if (userRealName.length() > 6) {
                    userRealName = userRealName.substring(0, 6) + "";
                    userRealName += ".....";
                }
                tvContacts.setText(userRealName);
                tvContactsPhone.setText("(" + userPhone + ")");
            } else {
                // A missing name or phone clears only the name label; the previous phone text
                // stays.
                tvContacts.setText("");
            }
            // The returned passenger is stored on the order whether or not its name and phone are
            // filled.
            onlineOrder.setPassengerBean(passenger);
        }
    }

    @Override
    public void onDestroy() {
        // Release order: dialog, static marker references, EventBus registration, location client,
        // map view, geocoder, then super.
        if (payDialog != null) {
            payDialog.dismiss();
            payDialog = null;
        }

        // Clearing the static fields drops overlay objects of this map that other instances would
        // otherwise still see.
        if (locationOverlay != null) {
            locationOverlay = null;
        }

        if (locationMarker != null) {
            locationMarker = null;
        }

        EventBus.getDefault().unregister(this);

        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
            locationClient = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        geoCoder.destroy();

        super.onDestroy();
    }

}
