/*
 * Drives the airport pickup and drop-off booking screen: a map with a movable center pin, two
 * child tab fragments for pickup and drop-off entry, a car-type picker and an order submit.
 * Location fixes, map drags and address events all end in a reverse geocode, whose first nearby
 * place is reposted as a sticky LocationChanegEvent and may trigger a new pre-order request when
 * the pickup city changes. The pre-order response is stored in preOrderInfo, which drives the
 * "area not open" hints. When an order is pending, that response also builds the car-type list and
 * the map markers. EventBus messages connect this screen to its child tabs and host: counts,
 * selections, clears and back-button state.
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
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.PackageUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.locationutils.LocationUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.order.callback.OnlineCarCallback;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.order.manager.OnlineOrderManager;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.activity.OnlineChangePassengerActivity;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.adapter.SelectCarTypeAdapter;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.FinishApplyEvent;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.PreOrderInfoBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.SelectCarTypeBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.model.CarTypeQueryPresenter;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.page.EmptyRecycleView;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.page.RecycleViewItemDecoration;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineApplyOrderAddressBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderUser;
import com.obvoto.careasy.baselib.siwuperson.travel.model.LocationHelper;
import com.obvoto.careasy.baselib.siwuperson.travel.view.ArriveAfterTimeSelectWheelView;
import com.obvoto.careasy.baselib.siwuperson.travel.viewmodel.DateTimePickerViewModel;
import com.obvoto.careasy.R;
import com.obvoto.careasy.personaltravel.order.activity.OnlineFinishOrderDetailsActivity;
import com.obvoto.careasy.personaltravel.personapply.activity.OnlineAlarmActivity;
import com.obvoto.careasy.personaltravel.personapply.activity.OnlineOrderFragmentActivity;
import com.obvoto.careasy.personaltravel.personapply.bean.BackEvent;
import com.obvoto.careasy.personaltravel.personapply.bean.ClearEvent;
import com.obvoto.careasy.personaltravel.personapply.bean.LocationChanegEvent;
import com.obvoto.careasy.personaltravel.personapply.bean.LocationEvent;
import com.obvoto.careasy.personaltravel.personapply.bean.OrderNumEvent;
import com.obvoto.careasy.personaltravel.personapply.bean.ShowSelectCarTypeEvent;
import com.qihoo360.loader2.n;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as the map click and marker listener, geocoder listener, car-type presenter
 * callback and date picker callback. Those results all land on the main thread and update the
 * shared fields below.
 */
public class AirTransferFragment extends BaseFragment implements View.OnClickListener,
        BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener, OnGetGeoCoderResultListener,
        OnlineCarCallback, CarTypeQueryPresenter.Callback2,
        DateTimePickerViewModel.DateCallback {


    private Button pickUpButton;
    private Button dispatchButton;
    private FrameLayout contentLayout;
    private ImageView mapCenterImage;
    private ImageView callHelpImage;
    private RelativeLayout carTypeLayout;
    private BigButton commitButton;
    private TextView startTimeText;
    private TextView contactNameText;
    private EmptyRecycleView carTypeRecycler;
    private LinearLayout carTypeEmptyView;
    private TextView contactPhoneText;
    private LinearLayout contactLayout;
    private LinearLayout mapIconLayout;
    private RelativeLayout applyMsgLayout;
    private LinearLayout useCarTimeLayout;
    private LinearLayout startTimeLayout;
    private TextView dispatchStartTimeText;
    private RelativeLayout processOrderLayout;
    private List<SelectCarTypeBean> carTypeList;
    private RecycleViewItemDecoration carListDecoration;
    private SelectCarTypeAdapter carTypeAdapter;
    private TextView orderNumText;
    private RelativeLayout areaNotOpenLayout;
    private TextView areaNotOpenText;
    private TextView againText;
    private LinearLayout doingOrderLayout;
    private LinearLayout orderLayout;
    private TextView doingNumText;
    private TextView unpayNumText;
    private LinearLayout unpayOrderLayout;
    private TextView unpayOnlyNumText;
    private ImageView selfLocationImage;
    private TextView getInHereText;

    /**
     * Kept in fields so onDestroy can dismiss whichever dialog is still open.
     */
    private Dialog goToUnpayDialog;
    private Dialog goPayDialog;
    /**
     * Count of unpaid orders as text, set by OrderNumEvent; onClick parses it to choose between
     * the order list and the unpaid list.
     */
    private String unpayOrderNum;
    /**
     * City of the last accepted location fix (or the cached city); checkCityChange uses it as the
     * baseline when no earlier pickup city has been recorded.
     */
    private String currentCity;
    /**
     * City of the most recent address from a LocationEvent or reverse geocode, compared against
     * lastCity in checkCityChange.
     */
    private String addressCity;
    /**
     * City that the latest pickup choice is compared against; recomputed on every checkCityChange
     * call from cityHistory or currentCity.
     */
    private String lastCity = "";
    /**
     * True when the latest address change concerns the pickup point. Set by LocationEvent and
     * forced true by moveToSelfLocation, so a return to the user's position counts as a pickup
     * change.
     */
    private boolean isUpAddress;
    /**
     * Device MAC and IP are read once in onCreateView and sent with every submitted order.
     */
    private String phoneMac;
    private String phoneIp;

    /**
     * Created in setupCarTypeList; its results come back through onCarTypesLoaded, onFailed and
     * onNoNetwork.
     */
    private CarTypeQueryPresenter carTypeModel;

    /**
     * 选中的车型，null 表示未选择
     */
    private SelectCarTypeBean selectedCarType = null;

    /**
     * Last pre-order response. The bundle arguments seed it, and each successful requestPreOrder
     * replaces it. The area hints, car-type setup, self-location and submit all read its organ
     * DTO.
     */
    private PreOrderInfoBean preOrderInfo;
    /**
     * Order being booked, received from ShowSelectCarTypeEvent; the pickers, passenger page and
     * submit all write into or read from this one instance.
     */
    private OnlineOrderBean orderBean;
    /**
     * Built lazily and reused so the dialog keeps its state between openings.
     */
    private DateTimePickerViewModel startTimePicker;
    /**
     * Position from the accepted location fix. It anchors the self-location button and the reset
     * request, and is sent as the device position on submit.
     */
    private LatLng currentLatLng;
    /**
     * Map center after the last pan or fix; the reverse geocode result passes it to
     * checkCityChange.
     */
    private LatLng centerLatLng;
    /**
     * Pickup and drop-off coordinates parsed from the order's address beans when the markers are
     * drawn.
     */
    private LatLng upLatLng;
    private LatLng downLatLng;
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * One geocoder and one reusable reverse-geocode option serve all lookups; reverseGeocode only
     * swaps the location on the shared option.
     */
    private GeoCoder geoCoder = GeoCoder.newInstance();
    private ReverseGeoCodeOption reverseGeoOption = new ReverseGeoCodeOption();

    /**
     * Non-null only while locating; handleLocationResult and onDestroy stop it, unregister the
     * listener and null it.
     */
    private LocationClient locationClient;
    /**
     * Recent fixes with their arrival times, oldest first, used by recordLocation to smooth a new
     * fix toward the previous one.
     */
    private LinkedList<LocationRecord> locationHistory = new LinkedList<>();


    /**
     * 是否需要判断开通区域拦截
     */
    private boolean needsAreaCheck = true;
    /**
     * 为 true 时不响应定位按钮，并隐藏区域提示
     */
    private boolean areaClosed = false;
    /**
     * 是否因选择地点而移动地图
     */
    private boolean mapMoving = false;
    /**
     * 是否已显示不开通区域界面
     */
    private boolean areaNotOpenFlag = false;
    /**
     * 记录用户的城市操作
     */
    private List<String> cityHistory = new ArrayList<>();
    /**
     * 显示tab界面
     */
    private int tabIndex = -1;
    /**
     * True while a concrete order is being priced. requestPreOrder then uses request method 0 and,
     * on success, builds the car list and draws markers. False means only the area state is
     * refreshed.
     */
    private boolean withOrderFlag = false;
    /**
     * Static, so these are shared by every instance of this fragment; onDestroy nulls them so no
     * map object outlives the screen.
     */
    private static OverlayOptions overlayOptions;
    private PickUpAirFragment pickUpFragment;
    private DispatchAirFragment dispatchFragment;
    private FragmentManager childFragmentManager;
    /**
     * True for airport pickup, false for drop-off; it picks the time row shown and the order type
     * sent on submit.
     */
    private boolean pickUpMode;
    private ArriveAfterTimeSelectWheelView<String> afterTimeWheel;
    private static Marker marker;
    /**
     * Reused buffer for the POIs of the latest reverse geocode; it is cleared before each refill.
     */
    private List<PoiInfo> poiInfoList = new ArrayList<PoiInfo>();
    /**
     * Built once per fragment for the my-location marker placed by moveToLocation.
     */
    private BitmapDescriptor myLocationIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_myloca);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration precedes view setup so no event posted during setup is missed. The
        // isRegistered check avoids a double register when the view is recreated.
        View view = inflater.inflate(R.layout.car_easy_fragment_air_transfer, container, false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views must be bound before bindClickListeners and initMap touch them, and initMap must
        // create baiduMap before any location fix can move it.
        bindViews(view);
        bindClickListeners();
        initMap();
        startLocating();
        phoneMac = PackageUtils.getMacAddress();
        phoneIp = PackageUtils.getIpAddress(getActivity());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view follows the fragment lifecycle; onPause and onDestroy forward the matching
        // calls.
        mapView.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ShowSelectCarTypeEvent showSelectCarTypeEvent) {
        // Switches the screen from address entry to car selection. The car panel is shown, the
        // host is told back is allowed, and the map controls are lifted 281dp so they clear the
        // panel.
        if (showSelectCarTypeEvent != null) {
            carTypeLayout.setVisibility(View.VISIBLE);
            postBackEvent(true, 1);
            setMapGuideMargin(DensityUtils.dpToPx(getActivity(), 281.0F));

            this.orderBean = showSelectCarTypeEvent.getOnlineOrderBean();
            // Default delay after the flight lands, "10"; showAfterTimePicker replaces it when the
            // user picks another value.
            this.orderBean.setAfterTime("10");

            pickUpMode = showSelectCarTypeEvent.isPickUPair();
            if (orderBean != null) {
                // Nulling the list makes setupCarTypeList rebuild the adapter and presenter for
                // this order. The flag makes the pre-order response take the car-list and marker
                // path.
                carTypeList = null;
                withOrderFlag = true;
                String startTime = orderBean.getStartTime();
                requestPreOrder(orderBean.getUpAddress().getLatLng(), startTime);
            }
        }
    }


    /**
     * 更新订单数量
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(OrderNumEvent event) {
        if (event != null) {
            String ordernum = event.getOrdernum();
            unpayOrderNum = event.getUnpayOrdernum();
            // Both counts must be non-empty numeric strings. Exactly one of the three sub-layouts
            // is shown per combination. Example: ordernum "2" with unpaid "0" shows only
            // doingOrderLayout; "2" and "1" show orderLayout; "0" and "3" show unpayOrderLayout.
            if (!JsonUtils.isEmpty(ordernum) && !JsonUtils.isEmpty(unpayOrderNum)) {
                int num = Integer.valueOf(ordernum);
                int unpayNum = Integer.valueOf(unpayOrderNum);
                // With no active and no unpaid orders the whole banner is hidden, and none of the
                // sub-layout branches below run.
                if (num == 0 && unpayNum == 0) {
                    processOrderLayout.setVisibility(View.GONE);
                } else {
                    processOrderLayout.setVisibility(View.VISIBLE);
                    orderNumText.setText(ordernum + getActivity().getResources().getString(R.string.pen));
                    doingNumText.setText(ordernum + getActivity().getResources().getString(R.string.pen));
                    unpayNumText.setText(unpayOrderNum + getActivity().getResources().getString(R.string.pen));
                    unpayOnlyNumText.setText(unpayOrderNum + getActivity().getResources().getString(R.string.pen));
                    if (Integer.valueOf(ordernum) > 0 && Integer.valueOf(unpayOrderNum) == 0) {
                        doingOrderLayout.setVisibility(View.VISIBLE);
                        orderLayout.setVisibility(View.GONE);
                        unpayOrderLayout.setVisibility(View.GONE);
                        orderNumText.setTextColor(getActivity().getResources().getColor(R.color.c4));
                    } else if (Integer.valueOf(ordernum) > 0 && Integer.valueOf(unpayOrderNum) > 0) {
                        doingOrderLayout.setVisibility(View.GONE);
                        orderLayout.setVisibility(View.VISIBLE);
                        unpayOrderLayout.setVisibility(View.GONE);
                        doingNumText.setTextColor(getActivity().getResources().getColor(R.color.c7));
                    } else if (Integer.valueOf(ordernum) == 0 && Integer.valueOf(unpayOrderNum) > 0) {
                        doingOrderLayout.setVisibility(View.GONE);
                        orderLayout.setVisibility(View.GONE);
                        unpayOrderLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ClearEvent event) {
        if (event != null) {
            // This fragment posts ClearEvent itself after a successful submit, so that path also
            // lands here.
            resetToInitialState();
        }
    }


    /**
     * 接收到选择地点的事件(搜索框和地图)
     *
     * @param event：LocationEven
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(LocationEvent event) {
        if (event != null) {
            LatLng latLng = event.getLatLng();
            if (latLng != null) {
                // Flags the coming animation as a selection move, so onMapStatusChange refreshes
                // the area hints while the map glides; onMapStatusChangeFinish resets the flag.
                mapMoving = true;
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
                // Reposts the chosen address with its coordinates as a sticky event so subscribers
                // created later still receive the latest point.
                postLocationChange(latLng, event);
                final LatLng latLngPoint = event.getLatLng();
                isUpAddress = event.isUpAddress();
                addressCity = event.getAddressBean().getCity();
                // Only pickup changes can move the service area; drop-off changes keep the current
                // pre-order data.
                if (isUpAddress) {//上车地点改变了
                    checkCityChange(latLngPoint);
                }
            }
        }
    }

    /**
     * 上车城市变化时重新请求预下单信息
     */
    private void checkCityChange(LatLng lng) {
        if (!JsonUtils.isEmpty(currentCity) && !JsonUtils.isEmpty(addressCity)) {
            String current;
            // If a name contains the R.string.city_n text, its final character is dropped, so a
            // name with that suffix and one without it compare as the same city. Example: if that
            // text were "X", "AbcX" becomes "Abc".
            if (currentCity.contains(getActivity().getResources().getString(R.string.city_n))) {
                current = currentCity.substring(0, currentCity.length() - 1);
            } else {
                current = currentCity;
            }
            String target;
            if (addressCity.contains(getActivity().getResources().getString(R.string.city_n))) {
                target = addressCity.substring(0, addressCity.length() - 1);
            } else {
                target = addressCity;
            }

            //城市选择历史
            if (isUpAddress) {
                // History is newest first: index 0 is this choice, index 1 the previous pickup
                // city.
                cityHistory.add(0, target);
            }
            // Trace: starting in city A with history [A], lastCity is currentCity A, so nothing is
            // requested. Picking B gives history [B, A], lastCity A; B differs, so a pre-order
            // request runs unless the not-open screen is showing.
            if (cityHistory.size() == 1) {
                lastCity = current;
            } else {
                lastCity = cityHistory.get(1);
            }
            if (!JsonUtils.isEmpty(lastCity) && !target.equals(lastCity)) {//本次操作与前一次城市选名不同才会重新请求接口
                if (!areaNotOpenFlag) {
                    withOrderFlag = false;
                    requestPreOrder(lng, "");
                }
            } else {
                // Reached when lastCity is empty or matches the target. A request still runs when
                // the target differs from both the current and the previous city and the not-open
                // screen is not up.
                if (target.equals(current) || target.equals(lastCity) || areaNotOpenFlag) {

                } else {
                    withOrderFlag = false;
                    requestPreOrder(lng, "");
                }
            }
        }
    }

    /**
     * 根据坐标请求预下单信息
     */
    private void requestPreOrder(LatLng lng, String startTime) {
        HttpRequestTask2 request = new HttpRequestTask2(getActivity(), null);
        Map<String, String> params = new HashMap<>();
        params.put("lng", lng.longitude + "");
        params.put("lat", lng.latitude + "");
        // The method code follows withOrderFlag: 0 while pricing a pending order, 2 for plain area
        // lookups.
        if (withOrderFlag) {
            request.setMethod(0);
        } else {
            request.setMethod(2);
        }

        request.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> response, Map<String, String> headers) {
                try {
                    if (response != null) {
                        String result = (String) response.get("result");
                        if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                            String model = (String) response.get("model");
                            if (!JsonUtils.isEmpty(model)) {
                                TypeToken<PreOrderInfoBean> preOrderInfoBean = new TypeToken<PreOrderInfoBean>() {
                                };
                                // Replaces the shared pre-order state before any UI reads it;
                                // updateAreaState, setupCarTypeList and later submits all use this
                                // new value.
                                preOrderInfo = (PreOrderInfoBean) JsonUtils.fromJson(model, preOrderInfoBean);
                                // Reads both tabs' order beans from the shared order manager by
                                // type key. The hints refresh when the pickup order has no
                                // drop-off, whatever the drop-off order holds.
                                OnlineOrderBean sendBean = OnlineOrderManager.getInstance().getOrderBean("AIRPORTSENDUSECAR");
                                OnlineOrderBean pickBean = OnlineOrderManager.getInstance().getOrderBean("AIRPORTPICKUPUSECAR");
                                if (sendBean.getDownAddress() == null && pickBean.getDownAddress() == null) {
                                    updateAreaState(preOrderInfo);
                                } else if (sendBean.getDownAddress() != null && pickBean.getDownAddress() == null) {
                                    updateAreaState(preOrderInfo);
                                }
                                // Pending-order path: builds car types, shows the time row for the
                                // current mode and redraws all markers. The map is cleared first
                                // so earlier markers do not stack up.
                                if (withOrderFlag) {
                                    setupCarTypeList();
                                    if (pickUpMode) {
                                        useCarTimeLayout.setVisibility(View.VISIBLE);
                                        startTimeLayout.setVisibility(View.GONE);
                                    } else {
                                        useCarTimeLayout.setVisibility(View.GONE);
                                        startTimeLayout.setVisibility(View.VISIBLE);
                                        // Drop-off mode shows the start time already stored on the
                                        // drop-off order bean.
                                        dispatchStartTimeText.setText(sendBean.getStartTime());
                                    }
                                    baiduMap.clear();
                                    drawMarkers();
                                }
                            }
                        } else {
                            // Any non-success result shows the server's message as given.
                            String message = (String) response.get("message");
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
        request.execute(ApiUrls.upAddressOrganBaseUrl, params);
    }


    /**
     * 上车点或下车点改变之后事件
     *
     * @param latLng  上车/下车的点的坐标
     * @param orderEv 传递信息的bean
     */
    private void postLocationChange(LatLng latLng, LocationEvent orderEv) {
        LocationChanegEvent locationChanegEvent = new LocationChanegEvent();
        // A fallback bean carrying only the coordinates. The event's own address bean is used when
        // present, and gets the same coordinates written into it.
        OnlineApplyOrderAddressBean orderAddressBean = new OnlineApplyOrderAddressBean();
        orderAddressBean.setLatLng(latLng);
        OnlineApplyOrderAddressBean addressBean = orderEv.getAddressBean();
        addressBean.setLatLng(latLng);
        if (addressBean == null) {
            locationChanegEvent.setOrderAddressBean(orderAddressBean);
        } else {
            locationChanegEvent.setOrderAddressBean(addressBean);
        }
        // Sticky post so the receiving side gets the newest address even if it subscribes after
        // this call.
        EventBus.getDefault().postSticky(locationChanegEvent);
    }

    /**
     * 显示不开通区域
     */
    private void showAreaNotOpen() {
        // Sets the three area flags together. resetToInitialState is the one place that clears
        // them again. While set, the locate button is ignored and map-move hints stay hidden.
        areaNotOpenFlag = true;
        areaClosed = true;
        postBackEvent(true, 1);
        mapCenterImage.setVisibility(View.GONE);
        needsAreaCheck = false;
        // Lowers the map controls to 81dp because the car panel and apply panel are hidden here.
        setMapGuideMargin(DensityUtils.dpToPx(getActivity(), 81.0F));
        applyMsgLayout.setVisibility(View.GONE);
        areaNotOpenLayout.setVisibility(View.VISIBLE);
        carTypeLayout.setVisibility(View.GONE);
        areaNotOpenText.setVisibility(View.GONE);
        getInHereText.setVisibility(View.GONE);
    }


    /**
     * 显示可用的车型数据
     */
    private void setupCarTypeList() {
        PreOrderInfoBean.OnlineCarOrganBaseDTOBean onlineCarOrganBaseDTO = preOrderInfo.getOnlineCarOrganBaseDTO();

        if (onlineCarOrganBaseDTO != null) {
            // An organ DTO without an organ id means no operator serves the area, handled the same
            // as a missing DTO below.
            if (JsonUtils.isEmpty(onlineCarOrganBaseDTO.getOrganId())) {//说明不可以使用
                //不可以使用时隐藏车型选择部分
                showAreaNotOpen();
            } else {
                areaNotOpenText.setVisibility(View.GONE);
                getInHereText.setVisibility(View.GONE);
                areaNotOpenLayout.setVisibility(View.GONE);
                // The adapter and presenter are built only when ShowSelectCarTypeEvent has nulled
                // the list. Both wrap the same carTypeList instance, which onCarTypesLoaded later
                // refills in place.
                if (carTypeList == null) {
                    carTypeList = new ArrayList<>();
                    // The first build adds a decoration of 92. A later rebuild adds another
                    // decoration of 0 on top of the one already on the recycler.
                    if (carListDecoration == null) {
                        carListDecoration = new RecycleViewItemDecoration(92);

                    } else {
                        carListDecoration = new RecycleViewItemDecoration(0);
                    }
                    LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    carTypeRecycler.setLayoutManager(manager);
                    carTypeRecycler.addItemDecoration(carListDecoration);
                    carTypeAdapter = new SelectCarTypeAdapter(getActivity(), carTypeList);
                    carTypeRecycler.setAdapter(carTypeAdapter);
                    carTypeAdapter.setOnItemClickListener(new CarTypeClickListener());

                    carTypeModel = new CarTypeQueryPresenter(getActivity(), carTypeList);
                    carTypeModel.setCallback(this);


                    // Starts the car-type query for this order; results come back through
                    // onCarTypesLoaded, onFailed or onNoNetwork.
                    carTypeModel.bindOrder(preOrderInfo, orderBean);

                    // The passenger bean must be present on the order. The phone is shown in
                    // parentheses only when non-empty.
                    contactNameText.setText(orderBean.getPassengerBean().getUserRealName());
                    if (!JsonUtils.isEmpty(orderBean.getPassengerBean().getUserPhone())) {
                        contactPhoneText.setText("(" + orderBean.getPassengerBean().getUserPhone() + ")");
                    }
                }
            }
        } else {//没有开通区域
            showAreaNotOpen();
        }
    }


    /**
     * 在地图上绘制上车和下车点的图标
     */
    public void drawMarkers() {
        //上车位置
        View upMarkView = LayoutInflater.from(getActivity()).inflate(R.layout.car_easy_up_down_marker, null);
        // Each marker is an inflated layout turned into a bitmap so that the address text is drawn
        // into the icon.
        TextView upAddressText = upMarkView.findViewById(R.id.tv_message);
        ImageView upIconImage = upMarkView.findViewById(R.id.iv_icon);
        if (orderBean.getUpAddress() != null) {
            upAddressText.setText(StringDisplayUtil.nullToEmpty(orderBean.getUpAddress().getAddress()));
        }
        upIconImage.setImageResource(R.drawable.car_easy_map_location_on);
        Bitmap upBitmap = viewToBitmap(upMarkView);

        //下车位置
        View downMarkView = LayoutInflater.from(getActivity()).inflate(R.layout.car_easy_up_down_marker, null);
        TextView downtAddressText = downMarkView.findViewById(R.id.tv_message);
        ImageView downIconImage = downMarkView.findViewById(R.id.iv_icon);
        if (orderBean.getDownAddress() != null) {
            downtAddressText.setText(StringDisplayUtil.nullToEmpty(orderBean.getDownAddress().getAddress()));
        }
        downIconImage.setImageResource(R.drawable.car_easy_map_location_off);
        Bitmap downBitmap = viewToBitmap(downMarkView);

        //当前定位
        BitmapDescriptor myLocationIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_myloca);
        //上车位置
        BitmapDescriptor upAddressIcon = BitmapDescriptorFactory.fromBitmap(upBitmap);
        // Both addresses must hold numeric lat/lng strings. An empty string, which nullToEmpty
        // yields for null, makes Double.valueOf throw.
        String upLat = StringDisplayUtil.nullToEmpty(orderBean.getUpAddress().getLat());
        String upLng = StringDisplayUtil.nullToEmpty(orderBean.getUpAddress().getLng());
        upLatLng = new LatLng(Double.valueOf(upLat), Double.valueOf(upLng));
        OverlayOptions upAddressOverlayOptions = new MarkerOptions().position(upLatLng).icon(upAddressIcon);
        Marker marker1 = (Marker) baiduMap.addOverlay(upAddressOverlayOptions);
        Bundle upBundle = new Bundle();
        upBundle.putSerializable("address", orderBean.getUpAddress());
        // Attaching the address bean lets onMarkerClick show its info window. The my-location
        // marker below is added without such an extra.
        marker1.setExtraInfo(upBundle);
        // The bitmap is released right after the descriptor is made from it; the marker uses the
        // descriptor.
        upBitmap.recycle();//释放内存

        //下车位置
        BitmapDescriptor downAddressIcon = BitmapDescriptorFactory.fromBitmap(downBitmap);
        String downLat = StringDisplayUtil.nullToEmpty(orderBean.getDownAddress().getLat());
        String downLng = StringDisplayUtil.nullToEmpty(orderBean.getDownAddress().getLng());
        downLatLng = new LatLng(Double.valueOf(downLat), Double.valueOf(downLng));
        OverlayOptions downAddressOverlayOptions = new MarkerOptions().position(downLatLng).icon(downAddressIcon);
        Marker marker2 = (Marker) baiduMap.addOverlay(downAddressOverlayOptions);
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", orderBean.getDownAddress());
        marker2.setExtraInfo(bundle);
        downBitmap.recycle();


        // Adds the my-location marker at the coordinates held in LocationHelper, not at
        // currentLatLng.
        OverlayOptions overlayOptions = new MarkerOptions().position(new LatLng(LocationHelper.latitude, LocationHelper.longitude)).icon(myLocationIcon);
        baiduMap.addOverlay(overlayOptions);
        // Click listeners are set here, after the markers exist, so marker taps reach
        // onMarkerClick.
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMarkerClickListener(this);
    }

    /**
     * 上下车点marker转化成bitmap的View
     *
     * @param view
     */
    private Bitmap viewToBitmap(View view) {
        // UNSPECIFIED specs let the detached view size itself to its content. It is then laid out
        // at that size so the drawing cache has real dimensions.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();

        return view.getDrawingCache();
    }

    /**
     * 设置地图图标区域的底部边距
     *
     * @param bottom 相对底部偏移量
     */
    private void setMapGuideMargin(int bottom) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mapIconLayout.getLayoutParams();
        // Bottom margin values used by this screen: 81dp with the not-open screen, 205dp in the
        // initial state, 281dp with the car panel open.
        layoutParams.setMargins(0, 0, 0, bottom);
        mapIconLayout.setLayoutParams(layoutParams);
    }


    private void startLocating() {
        // Requests high-accuracy bd09ll fixes with address, description and POI data every 1000
        // ms. handleLocationResult stops the client after the first accepted fix.
        locationClient = new LocationClient(n.a());
        locationClient.registerLocationListener(locationListener);//注册监听函数
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
        locationClientOption.setCoorType("bd09ll");//返回百度经纬度坐标
        locationClientOption.setScanSpan(1000);//定位请求的间隔，单位ms
        locationClientOption.setIsNeedAddress(true);//需要地址信息
        locationClientOption.setOpenGps(true);//使用gps
        locationClientOption.setLocationNotify(true);
        locationClientOption.setIsNeedLocationDescribe(true);//需要位置语义化结果
        locationClientOption.setIsNeedLocationPoiList(true);//需要POI结果
        locationClientOption.setIgnoreKillProcess(false);
        locationClientOption.SetIgnoreCacheException(false);
        locationClientOption.setEnableSimulateGps(false);
        locationClient.setLocOption(locationClientOption);
        locationClient.start();
    }

    BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            // Only GPS, network and offline fixes are accepted. Any other fix is dropped, and the locator
            // keeps running until one of them arrives.
            if (null != location && (location.getLocType() == 61 || location.getLocType() == 161 || location.getLocType() == 66)) {
                // The bundle returned by recordLocation carries the smoothing flag; the possibly
                // adjusted fix is added under "loc" for handleLocationResult.
                final Bundle bundle = recordLocation(location);
                bundle.putParcelable("loc", location);
                handleLocationResult(bundle);
            }

        }
    };


    /**
     * 记录定位的上一个点
     *
     * @param location
     * @return
     */
    private Bundle recordLocation(BDLocation location) {
        Bundle bundle = new Bundle();
        // The first two fixes are stored unchanged with "iscalculate" 0, since smoothing needs at
        // least two earlier points.
        if (locationHistory.isEmpty() || locationHistory.size() < 2) {
            LocationRecord record = new LocationRecord();
            record.location = location;
            record.timestamp = System.currentTimeMillis();
            bundle.putInt("iscalculate", 0);
            locationHistory.add(record);
        } else {
            // Trims the oldest record once six are held, so the loop below reads at most five
            // records and indexes weights 0 to 4.
            if (locationHistory.size() > 5) {
                locationHistory.removeFirst();
            }
            double score = 0;
            for (int i = 0; i < locationHistory.size(); i++) {
                LatLng lastPoint = new LatLng(locationHistory.get(i).location.getLatitude(),
                        locationHistory.get(i).location.getLongitude());
                LatLng currentPoint = new LatLng(location.getLatitude(),
                        location.getLongitude());
                // Each term is metres divided by elapsed milliseconds and by 1000, then weighted.
                // Example: 10 m over 1000 ms gives 0.00001 before weighting.
                double distance = DistanceUtil.getDistance(lastPoint, currentPoint);
                double timegap = System.currentTimeMillis() - locationHistory.get(i).timestamp;
                score += (distance / timegap / 1000) * LocationUtil.weights[i];
            }
            // A score inside the band pulls the new fix halfway toward the newest stored one.
            // Example: a stored fix at (30.0, 120.0) and a new one at (30.0002, 120.0002) become
            // (30.0001, 120.0001), and "iscalculate" is 1.
            if (score > 0.00000999 && score < 0.00005) {
                location.setLongitude((locationHistory.get(locationHistory.size() - 1).location.getLongitude() + location
                        .getLongitude()) / 2);
                location.setLatitude((locationHistory.get(locationHistory.size() - 1).location.getLatitude() + location
                        .getLatitude()) / 2);
                bundle.putInt("iscalculate", 1);
            } else {
                bundle.putInt("iscalculate", 0);
            }
            // The stored record is the possibly averaged fix, so later scores compare against
            // smoothed positions.
            LocationRecord record = new LocationRecord();
            record.location = location;
            record.timestamp = System.currentTimeMillis();
            locationHistory.add(record);
        }
        return bundle;
    }

    /**
     * 把定位结果显示在地图上
     *
     * @param bundle
     */
    private void handleLocationResult(Bundle bundle) {
        try {
            // The listener always puts a non-null fix here. The cached-preference branch covers a
            // bundle without one.
            BDLocation location = bundle.getParcelable("loc");
            if (location != null) {
                LatLng latLng = new LatLng(location.getLatitude(),
                        location.getLongitude());
                moveToLocation(location, latLng);
            } else {
                // Falls back to the coordinates and city cached under "user_info_car". The literal
                // text "null" is treated like an empty value.
                SharedPreferences preferences = CommonUtils.getPreferences(getActivity(), "user_info_car");
                String lan = preferences.getString("mylanStr", "");
                String lon = preferences.getString("mylonStr", "");
                currentCity = preferences.getString("city", "");
                if (!TextUtils.isEmpty(lan) && !TextUtils.equals("null", lan)
                        && !TextUtils.isEmpty(lon) && !TextUtils.equals("null", lon)) {
                    double lat = Double.valueOf(lan);
                    double lon1 = Double.valueOf(lon);
                    LatLng latLng = new LatLng(lat, lon1);
                    moveToLocation(location, latLng);
                }
            }


            // Locating is one-shot: after the first accepted fix the client is stopped and
            // released, so the 1000 ms scan span yields no further updates.
            if (locationClient != null) {
                locationClient.stop();
                locationClient.unRegisterLocationListener(locationListener);
                locationClient = null;
            }
        } catch (Exception e) {

        }
    }

    private void moveToLocation(BDLocation location, LatLng latLng) {
        this.currentLatLng = latLng;
        // Starts the reverse geocode first; its result, handled in onGetReverseGeoCodeResult,
        // posts the pickup address for the fixed position.
        reverseGeocode(latLng);
        applyMsgLayout.setVisibility(View.VISIBLE);
        centerLatLng = latLng;
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        currentCity = location.getCity();
        overlayOptions = new MarkerOptions().position(currentLatLng).icon(myLocationIcon);
        // Stores the my-location marker in the static field; z-index -1 keeps it beneath the other
        // overlays.
        marker = (Marker) baiduMap.addOverlay(overlayOptions);
        int zIndex = -1;
        marker.setZIndex(zIndex);
    }

    /**
     * One fix with its arrival time in milliseconds, as used by recordLocation's speed score.
     */
    private static class LocationRecord {
        BDLocation location;
        long timestamp;
    }

    private void bindClickListeners() {
        pickUpButton.setOnClickListener(this);
        dispatchButton.setOnClickListener(this);
        // The pickup tab is shown first: its child fragment is added and tabIndex set to 0 before
        // any click can change it.
        switchTabFragment(0);
        tabIndex = 0;
        pickUpButton.setSelected(true);
        dispatchButton.setSelected(false);
        contactLayout.setOnClickListener(this);
        selfLocationImage.setOnClickListener(this);
        useCarTimeLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        processOrderLayout.setOnClickListener(this);
        againText.setOnClickListener(this);
        callHelpImage.setOnClickListener(this);
    }

    private void bindViews(View view) {
        mapView = view.findViewById(R.id.mapView);
        mapCenterImage = view.findViewById(R.id.imageView);
        callHelpImage = view.findViewById(R.id.iv_call_foor_help);
        selfLocationImage = view.findViewById(R.id.selfLocation);
        pickUpButton = view.findViewById(R.id.bt_pick_up);
        dispatchButton = view.findViewById(R.id.bt_dispatch);
        contentLayout = view.findViewById(R.id.fl_content);
        carTypeLayout = view.findViewById(R.id.rl_car_type);
        commitButton = view.findViewById(R.id.bb_commit_order);
        startTimeText = view.findViewById(R.id.tv_startTime);
        contactNameText = view.findViewById(R.id.tv_contacts);
        carTypeRecycler = view.findViewById(R.id.recyclerView);
        carTypeEmptyView = view.findViewById(R.id.ll_empty_view);
        contactPhoneText = view.findViewById(R.id.tv_contacts_phone);
        contactLayout = view.findViewById(R.id.ll_contact);
        mapIconLayout = view.findViewById(R.id.ll_iv);
        applyMsgLayout = view.findViewById(R.id.ll_apply_msg);
        useCarTimeLayout = view.findViewById(R.id.ll_use_car_time);
        dispatchStartTimeText = view.findViewById(R.id.tv_dispatch_startTime);
        startTimeLayout = view.findViewById(R.id.ll_dispatch_start_time);
        processOrderLayout = view.findViewById(R.id.rl_process_order);
        orderNumText = view.findViewById(R.id.tv_num);
        areaNotOpenLayout = view.findViewById(R.id.rl_area_not_open);
        areaNotOpenText = view.findViewById(R.id.tv_currrent_area_not_open);
        againText = view.findViewById(R.id.tv_again);
        doingOrderLayout = view.findViewById(R.id.ll_only_doing_order);
        orderLayout = view.findViewById(R.id.ll_order);
        doingNumText = view.findViewById(R.id.tv_num_doing);
        unpayNumText = view.findViewById(R.id.tv_num_unpay);
        unpayOrderLayout = view.findViewById(R.id.ll_only_unpay_order);
        unpayOnlyNumText = view.findViewById(R.id.tv_num_only_unpay);
        getInHereText = view.findViewById(R.id.tv_get_in_here);

        // The apply panel stays hidden until the first fix reaches moveToLocation.
        applyMsgLayout.setVisibility(View.GONE);
        // Relies on preOrderInfo from the fragment arguments, which onCreate reads before the view
        // is created.
        updateAreaState(preOrderInfo);
    }


    private void updateAreaState(PreOrderInfoBean preOrderInfoBean) {
        PreOrderInfoBean.OnlineCarOrganBaseDTOBean onlineCarOrganBaseDTO = preOrderInfoBean.getOnlineCarOrganBaseDTO();
        if (onlineCarOrganBaseDTO != null) {
            // Without an organ id the "area not open" hint shows. With one, tab 0 hides both hints
            // and tab 1 shows the "get in here" hint.
            if (JsonUtils.isEmpty(onlineCarOrganBaseDTO.getOrganId())) {
                areaNotOpenText.setVisibility(View.VISIBLE);
                getInHereText.setVisibility(View.GONE);
            } else {
                if (tabIndex == 0) {
                    areaNotOpenText.setVisibility(View.GONE);
                    getInHereText.setVisibility(View.GONE);
                } else {
                    areaNotOpenText.setVisibility(View.GONE);
                    getInHereText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            areaNotOpenText.setVisibility(View.VISIBLE);
            getInHereText.setVisibility(View.GONE);
        }
    }

    public static AirTransferFragment newInstance(PreOrderInfoBean preOrderInfoBean) {
        AirTransferFragment fragment = new AirTransferFragment();
        Bundle bundle = new Bundle();
        // The pre-order data travels as a serializable argument under "preOrderInfoBean" and is
        // restored in onCreate.
        bundle.putSerializable("preOrderInfoBean", preOrderInfoBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            preOrderInfo = (PreOrderInfoBean) arguments.getSerializable("preOrderInfoBean");
        }
    }

    @Override
    public void onDestroy() {
        // Releases the map, geocoder, locator and dialogs, and unregisters from EventBus so no
        // event reaches this destroyed fragment.
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (baiduMap != null) {
            baiduMap.clear();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        // The static overlay and marker are nulled so they do not hold map objects from this
        // fragment.
        if (overlayOptions != null) {
            overlayOptions = null;
        }
        if (marker != null) {
            marker = null;
        }
        if (carTypeModel != null) {
            carTypeModel = null;
        }
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
            locationClient = null;
        }

        if (goToUnpayDialog != null) {
            goToUnpayDialog.dismiss();
            goToUnpayDialog = null;
        }
        if (goPayDialog != null) {
            goPayDialog.dismiss();
            goPayDialog = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both tab buttons switch the child fragment, record tabIndex for updateAreaState and flip
        // the selected state so only one button looks active.
        if (id == R.id.bt_pick_up) {//接机/送机切换
            switchTabFragment(0);
            tabIndex = 0;
            pickUpButton.setSelected(true);
            dispatchButton.setSelected(false);
        } else if (id == R.id.bt_dispatch) {
            switchTabFragment(1);
            tabIndex = 1;
            pickUpButton.setSelected(false);
            dispatchButton.setSelected(true);
        } else if (id == R.id.ll_contact) {//乘车人
            openChangePassengerPage();
        } else if (id == R.id.selfLocation) {//点击定位按钮
            // Ignored while areaClosed is set, that is with the not-open screen or the car list
            // showing.
            if (!areaClosed) {
                moveToSelfLocation();
            }
        } else if (id == R.id.ll_use_car_time) {
            showAfterTimePicker();
        } else if (id == R.id.bb_commit_order) {//提交订单
            commitOrder(orderBean);
        } else if (id == R.id.ll_dispatch_start_time) {
            showStartTimePicker();
        } else if (id == R.id.rl_process_order) {//待处理订单
            // unpayOrderNum must already hold numeric text from OrderNumEvent. Zero opens the
            // order list; anything else opens the unpaid list.
            if (Integer.valueOf(unpayOrderNum) == 0) {
                OnlineOrderFragmentActivity.startOrder(getActivity());
            } else {
                OnlineOrderFragmentActivity.startUnpaidOrder(getActivity(), true);
            }
        } else if (id == R.id.tv_again) {//重试
            // Retry reruns the car-type query with the current pre-order data and order.
            carTypeModel.bindOrder(preOrderInfo, orderBean);
        } else if (id == R.id.iv_call_foor_help) {//紧急求助
            OnlineAlarmActivity.start(getActivity());
        }
    }

    private void showStartTimePicker() {
        if (startTimePicker == null) {
            // The picker is created once and reused; the selection comes back through
            // onDateSelected.
            startTimePicker = new DateTimePickerViewModel(getActivity(), this, true);
        }
        startTimePicker.showDialog();
    }

    private void commitOrder(OnlineOrderBean orderBean) {
        // Submit requires a selected car type whose fee standard is configured. "NO" blocks it
        // with a toast.
        if (selectedCarType == null) {
            CommonUtils.showToast(getActivity(), getString(R.string.select_car_first));
            return;
        }

        if(selectedCarType.getIsConfFeeStandard().equals("NO")){
            CommonUtils.showToast(getActivity(), getString(R.string.isConfFeeStandard));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("startTime", orderBean.getStartTime());
        // The order type follows the active mode: pickup sends AIRPORTPICKUPUSECAR, drop-off sends
        // AIRPORTSENDUSECAR.
        if (pickUpMode) {//用车时间
            params.put("type", "AIRPORTPICKUPUSECAR");
        } else {//出发时间
            params.put("type", "AIRPORTSENDUSECAR");
        }

        // Falls back to currentCity when an address has no city of its own.
        params.put("upCityName", !JsonUtils.isNullOrEmpty(orderBean.getUpAddress().getCity()) ? orderBean.getUpAddress().getCity() : currentCity);
        params.put("upLineAddress", orderBean.getUpAddress().getLineAddress());
        LogUtils.logLongInfo("PickUpAirFragment", "上车城市" + orderBean.getUpAddress().getCity() + "upLineAddress" + orderBean.getUpAddress().getLineAddress());
        params.put("downCityName", !JsonUtils.isNullOrEmpty(orderBean.getDownAddress().getCity()) ? orderBean.getDownAddress().getCity() : currentCity);
        params.put("downLineAddress", orderBean.getDownAddress().getLineAddress());
        LogUtils.logLongInfo("PickUpAirFragment", "下车城市" + orderBean.getDownAddress().getCity() + "downLineAddress" + orderBean.getDownAddress().getLineAddress());


        params.put("cartypeId", selectedCarType.getCarTypeId());
        params.put("flightTrainNumber", orderBean.getFlightTrainNumber());
        params.put("fixedAddress", orderBean.getFixedAddress());
        params.put("billPriceType", "SHORTRENT");
        params.put("upPlace", orderBean.getUpAddress().getAddress());
        params.put("downPlace", orderBean.getDownAddress().getAddress());
        params.put("upLng", String.valueOf(orderBean.getUpAddress().getLng()));
        params.put("upLat", String.valueOf(orderBean.getUpAddress().getLat()));
        params.put("downLng", orderBean.getDownAddress().getLng());
        params.put("downLat", orderBean.getDownAddress().getLat());
        params.put("userRealName", orderBean.getPassengerBean().getUserRealName());
        params.put("userPhone", orderBean.getPassengerBean().getUserPhone());
        // Organ id and name come from the latest pre-order response, so that response must have an
        // organ DTO at submit time.
        params.put("onlineCarOrganId", preOrderInfo.getOnlineCarOrganBaseDTO().getOrganId());
        params.put("onlineCarOrganName", preOrderInfo.getOnlineCarOrganBaseDTO().getOrganName());
        params.put("orderTypeEnum", "PERSON");
        params.put("carType", selectedCarType.getType());
        // The signing call sits between two groups of puts; moving a put across it changes what
        // the map holds when addSign runs.
        CommonUtils.addSign(params, "appDeploySign");
        SharedPreferences preferences = CommonUtils.getPreferences(getActivity(), "user_info_car");
        String userPhone = preferences.getString("applyUserPhone", "");
        params.put("phone", userPhone);
        params.put("phoneIp", phoneIp);
        params.put("phoneMac", phoneMac);
        // currentLatLng must have been set by a location fix, otherwise reading its fields fails.
        params.put("lng", currentLatLng.longitude + "");
        params.put("lat", currentLatLng.latitude + "");
        params.put("cartypeName", selectedCarType.getTypeName());
        params.put("flightTrainArriveTime", orderBean.getFlightTrainArriveTime());
        params.put("flightTrainArriveAfterTime", orderBean.getAfterTime());
        params.put("modelImgUrl", selectedCarType.getImgUrl());
        params.put("phoneSystem", CommonUtils.getPhoneSystem());

        HttpRequestTask2 request = new HttpRequestTask2(getActivity(), null);
        request.setMethod(0);
        request.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> response, Map<String, String> headers) {
                if (response != null) {
                    try {
                        String result = (String) response.get("result");
                        if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                            showToast(getActivity().getResources().getString(R.string.apply_successful));
                            // Success clears this screen (this fragment receives its own
                            // ClearEvent) and signals that the apply flow is finished.
                            postClearEvent();
                            postFinishApplyEvent();
                        } else {
                            String message = (String) response.get("message");
                            String model = (String) response.get("model");
                            // A failure with a model can raise two dialogs: a "too many unpaid
                            // orders" prompt, and a "go pay" prompt for one unpaid order when no
                            // orderId came back. Both can appear for the same response.
                            if (!JsonUtils.isEmpty(model)) {
                                Map<String, Object> jsonObject = JsonUtils.toMap(model);
                                String orderid = (String) jsonObject.get("orderId");
                                String notPayOrdertJSON = (String) jsonObject.get("notPayOrderDTO");
                                String isMoreThan = (String) jsonObject.get("isMoreOneNotPayOrders");
                                if (!JsonUtils.isEmpty(isMoreThan) && isMoreThan.equals(getActivity().getResources().getString(R.string.YES))) {
                                    showGoToUnpayDialog();
                                }
                                // An empty object text "{}" counts as no unpaid order.
                                if (JsonUtils.isEmpty(orderid) && !JsonUtils.isEmpty(notPayOrdertJSON) && !"{}".equals(notPayOrdertJSON)) {
                                    Map<String, Object> notPayJsonObject = JsonUtils.toMap(notPayOrdertJSON);
                                    String orderId = (String) notPayJsonObject.get("orderId");
                                    String isPay = (String) notPayJsonObject.get("isPay");
                                    showUnpayDialog(orderId, isPay);
                                }
                            } else if (!JsonUtils.isEmpty(result) && "fail".equals(result)) {
                                if (!JsonUtils.isEmpty(message)) {
                                    CommonUtils.showToast(getActivity(), message);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast(getActivity(), getActivity().getString(R.string.system_error));
                    }
                }
            }
        });
        request.execute(ApiUrls.addOnlineCarApplyUrl, params);
    }

    private void postFinishApplyEvent() {
        FinishApplyEvent event = new FinishApplyEvent();
        // Posted without sticky, so only subscribers registered at this moment receive it.
        EventBus.getDefault().post(event);
    }

    private void postClearEvent() {
        ClearEvent event = new ClearEvent();
        EventBus.getDefault().post(event);
    }


    /**
     * 提示用户有多个未支付订单的弹窗
     */
    private void showGoToUnpayDialog() {
        // Both unpaid dialogs use the same layout and differ only in texts and the confirm action.
        View dialogView = View.inflate(getActivity(), R.layout.car_easy_unpay_dialog, null);
        goToUnpayDialog = CommonUtils.showDialog(getActivity(), dialogView);
        Button btn_confirm = (Button) goToUnpayDialog.findViewById(R.id.bt_confirm);
        Button btn_switch = (Button) goToUnpayDialog.findViewById(R.id.bt_switch);
        btn_switch.setText(getActivity().getResources().getString(R.string.chongzhi));
        btn_confirm.setText(getActivity().getResources().getString(R.string.go_to_unpay));
        TextView title = (TextView) goToUnpayDialog.findViewById(R.id.tv_show);
        title.setText(getActivity().getResources().getString(R.string.unpay_order_more));
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToUnpayDialog.dismiss();
                // Confirm leads to the unpaid-orders list; the other button just closes the
                // dialog.
                OnlineOrderFragmentActivity.startUnpaidOrder(getActivity(), true);
            }
        });
        btn_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToUnpayDialog.dismiss();
            }
        });

    }

    /**
     * 提示用户有未支付订单的弹窗
     *
     * @param orderId
     * @param isPay
     */
    public void showUnpayDialog(final String orderId, final String isPay) {
        View dialogView = View.inflate(getActivity(), R.layout.car_easy_unpay_dialog, null);
        goPayDialog = CommonUtils.showDialog(getActivity(), dialogView);
        Button btn_confirm = (Button) goPayDialog.findViewById(R.id.bt_confirm);
        Button btn_switch = (Button) goPayDialog.findViewById(R.id.bt_switch);
        btn_switch.setText(getActivity().getResources().getString(R.string.chongzhi));
        btn_confirm.setText(getActivity().getResources().getString(R.string.go_pay));
        TextView title = (TextView) goPayDialog.findViewById(R.id.tv_show);
        title.setText(getActivity().getResources().getString(R.string.unpay_order));
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPayDialog.dismiss();
                // Confirm opens the unpaid order so it can be paid.
                openOrderDetail(orderId, isPay);
            }
        });
        btn_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPayDialog.dismiss();
            }
        });

    }

    /**
     * 打开订单详情
     *
     * @param orderId
     * @param isPay
     */
    private void openOrderDetail(String orderId, String isPay) {
        // The detail screen reports a paid order back through OnlineCarCallback.
        OnlineFinishOrderDetailsActivity.setCallback(this);
        // The order id and pay flag travel as extras; "isFromApplyPage" tells the detail screen it
        // was opened from this page.
        Intent intent = new Intent();
        intent.setClass(getActivity(), OnlineFinishOrderDetailsActivity.class);
        intent.putExtra("orderid", orderId);
        intent.putExtra("isPay", isPay);
        intent.putExtra("isFromApplyPage", "applypage");
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    private void resetToInitialState() {
        // Clears the three area flags so the locate button works again and the map-move hints
        // return.
        areaClosed = false;
        needsAreaCheck = true;
        areaNotOpenFlag = false;
        carTypeLayout.setVisibility(View.GONE);
        applyMsgLayout.setVisibility(View.VISIBLE);
        areaNotOpenLayout.setVisibility(View.GONE);
        // Back is disallowed again and the map controls return to the initial 205dp offset.
        postBackEvent(false, 1);
        setMapGuideMargin(DensityUtils.dpToPx(getActivity(), 205.0F));
        moveToSelfLocation();
        // Requests pre-order data for the user's own position as a plain area lookup, with no car
        // list or markers.
        withOrderFlag = false;
        requestPreOrder(currentLatLng, "");
        //清除下车点
        baiduMap.clear();
        // After clearing the map, only a my-location marker at LocationHelper's coordinates is
        // added back.
        BitmapDescriptor myLocationIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_easy_map_myloca);
        OverlayOptions overlayOptions = new MarkerOptions().position(new LatLng(LocationHelper.latitude, LocationHelper.longitude)).icon(myLocationIcon);
        baiduMap.addOverlay(overlayOptions);
    }

    /**
     * 显示航班到达后的用车时间选择
     */
    private void showAfterTimePicker() {
        // The wheel is built once from the personal_travel_after_time array and reused on later
        // openings.
        if (afterTimeWheel == null) {
            final String[] afterTimeListStr = getResources().getStringArray(R.array.personal_travel_after_time);
            List<String> afterTimeList = Arrays.asList(afterTimeListStr);
            afterTimeWheel = new ArriveAfterTimeSelectWheelView<String>(getActivity());
            afterTimeWheel.setTitle(getActivity().getString(R.string.yongchetime));
            afterTimeWheel.setItems(afterTimeList);
            afterTimeWheel.setFormatter(new ArriveAfterTimeSelectWheelView.LabelFormatter<String>() {
                @Override
                public String formatLabel(String item) {
                    return item;
                }
            });
            afterTimeWheel.setListener(new ArriveAfterTimeSelectWheelView.SelectionListener<String>() {
                @Override
                public void onItemSelected(String selectedItemString) {
                    // The picked value is shown with the after-landing suffix and stored as the
                    // order's after time, which commitOrder sends.
                    startTimeText.setText(selectedItemString + getActivity().getResources().getString(R.string.person_travel_fight_time_after_2));
                    orderBean.setAfterTime(selectedItemString);
                }
            });
            afterTimeWheel.applyAnimation(1);
        }
        afterTimeWheel.show();
    }


    /**
     * 打开联系人变更页面
     */
    private void openChangePassengerPage() {
        Intent intent = new Intent(getActivity(), OnlineChangePassengerActivity.class);
        Bundle bundle = new Bundle();
        // Opens the passenger page with request code 101; onActivityResult routes its result to
        // updatePassenger.
        bundle.putSerializable("passenger", orderBean.getPassengerBean());
        intent.putExtras(bundle);
        startActivityForResult(intent, 101);
    }


    /**
     * 更新联系人和号码
     *
     * @param data
     */
    private void updatePassenger(Intent data) {
        if (data != null) {
            // A returned intent must carry a "passenger" extra; a cancelled page with null data
            // changes nothing.
            OnlineOrderUser passenger = (OnlineOrderUser) data.getSerializableExtra("passenger");
            String userPhone = passenger.getUserPhone();
            String userRealName = passenger.getUserRealName();
            if (!JsonUtils.isEmpty(userRealName) && !JsonUtils.isEmpty(userPhone)) {
                // Names longer than six characters are cut to six plus five dots. Example:
                // "ABCDEFGH" becomes "ABCDEF.....".
                if (userRealName.length() > 6) {
                    userRealName = userRealName.substring(0, 6) + ".....";
                }
                contactNameText.setText(userRealName);
                contactPhoneText.setText("(" + userPhone + ")");
            } else {
                // When either name or phone is empty, the name is blanked and the phone text is
                // left as it was.
                contactNameText.setText("");
            }
            // The returned passenger replaces the order's one even when the display was blanked.
            orderBean.setPassengerBean(passenger);
        }
    }

    /**
     * 处理用户点送机或者接机之后的界面显示
     *
     * @param index
     */
    private void switchTabFragment(int index) {
        // Both children are hidden first, then the chosen one is added once and shown afterwards,
        // so each child keeps its state across tab switches.
        childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        hideTabFragments(transaction);
        switch (index) {
            case 0://显示接机Fragment,同时控件显示相关的内容
                // The pickup tab hides the "get in here" hint; the drop-off tab shows it.
                getInHereText.setVisibility(View.GONE);
                if (pickUpFragment == null) {
                    pickUpFragment = PickUpAirFragment.newInstance(preOrderInfo);
                    transaction.add(R.id.fl_content, pickUpFragment);
                } else {
                    transaction.show(pickUpFragment);
                }
                break;

            case 1://显示送机Fragment,同时控件显示相关的内容
                getInHereText.setVisibility(View.VISIBLE);
                getInHereText.setText(getResources().getString(R.string.get_in_here));
                if (dispatchFragment == null) {
                    dispatchFragment = DispatchAirFragment.newInstance(preOrderInfo);
                    transaction.add(R.id.fl_content, dispatchFragment);
                }
                transaction.show(dispatchFragment);
                break;
        }
        transaction.commit();
    }

    //隐藏不同Tab切换的各个fragment
    private void hideTabFragments(FragmentTransaction transaction) {
        if (pickUpFragment != null) {
            transaction.hide(pickUpFragment);
        }
        if (dispatchFragment != null) {
            transaction.hide(dispatchFragment);
        }
    }


    private void initMap() {
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);

        baiduMap = mapView.getMap();
        // Starts at zoom 17 with no zoom or scale controls.
        baiduMap.clear();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17.0f).build()));
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // While the map moves: with the area closed, both hints stay hidden; during a
                // selection move they are refreshed; during a user drag they are hidden.
                if (areaClosed) {
                    areaNotOpenText.setVisibility(View.GONE);
                    getInHereText.setVisibility(View.GONE);
                } else {
                    if (mapMoving) {
                        updateAreaState(preOrderInfo);
                    } else {
                        areaNotOpenText.setVisibility(View.GONE);
                        getInHereText.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // When the move ends, the center becomes the candidate pickup point and is reverse
                // geocoded.
                centerLatLng = mapStatus.target;//屏幕中心点
                reverseGeocode(centerLatLng);
                // Clears the selection-move flag so the next drag counts as a user drag.
                mapMoving = false;
                if (areaClosed) {
                    getInHereText.setVisibility(View.GONE);
                } else if (areaNotOpenFlag) {
                    areaNotOpenText.setVisibility(View.GONE);
                } else {
                    updateAreaState(preOrderInfo);
                }
            }
        });
        /*初始化地址编码模块，注册事件监听*/
        geoCoder.setOnGetGeoCodeResultListener(this);
        //使用缓存的定位坐标移动地图
        final SharedPreferences preferences = CommonUtils.getPreferences(getActivity(), "user_info_car");
        String lan = preferences.getString("mylanStr", "");
        String lon = preferences.getString("mylonStr", "");
        // Centers on the cached coordinates straight away so the map does not open on a default
        // view while waiting for a fix.
        if (!TextUtils.isEmpty(lan) && !TextUtils.equals("null", lan)
                && !TextUtils.isEmpty(lon) && !TextUtils.equals("null", lon)) {
            double lat = Double.valueOf(lan);
            double lon1 = Double.valueOf(lon);
            LatLng position = new LatLng(lat, lon1);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(position));
        }
    }


    /**
     * 反地理编码
     *
     * @param latLng
     */
    private void reverseGeocode(LatLng latLng) {
        if (latLng != null) {
            reverseGeoOption.location(latLng);
            geoCoder.reverseGeoCode(reverseGeoOption);
        } else {
            // Without a position yet, the user is asked to locate first.
            showToast(getActivity().getResources().getString(R.string.locationFirst));
        }
    }

    /**
     * 地址编码
     *
     * @param result
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        LatLng latLng = result.getLocation();
        if (latLng != null) {
            //设置中心点
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14.0f).build()));
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
            reverseGeocode(latLng);
        }

    }

    /**
     * 点击定位按钮，移回当前位置
     */
    private void moveToSelfLocation() {
        if (currentLatLng != null) {
            // The area hints and center pin are refreshed only while needsAreaCheck is set; the
            // not-open screen and a loaded car list clear it.
            if (needsAreaCheck) {
                PreOrderInfoBean.OnlineCarOrganBaseDTOBean onlineCarOrganBaseDTO = preOrderInfo.getOnlineCarOrganBaseDTO();
                if (onlineCarOrganBaseDTO != null) {
                    if (JsonUtils.isEmpty(onlineCarOrganBaseDTO.getOrganId())) {//不开通区域，显示提示
                        areaNotOpenText.setVisibility(View.VISIBLE);
                    } else {
                        areaNotOpenText.setVisibility(View.GONE);
                    }
                } else {//不开通区域了
                    areaNotOpenText.setVisibility(View.VISIBLE);
                }
                mapCenterImage.setVisibility(View.VISIBLE);
            }
            // Marks the move as a pickup change, so the reverse geocode after the move runs
            // checkCityChange.
            isUpAddress = true;
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17.0f).build()));
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatLng));
        }

    }

    /**
     * 反地理编码，用于获取周边地址列表
     *
     * @param reverseGeoCodeResult
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        List<PoiInfo> temp = reverseGeoCodeResult.getPoiList();
        poiInfoList.clear();
        if (temp != null && temp.size() > 0) {
            // The reused list keeps only the latest result's POIs.
            poiInfoList.addAll(0, temp);
        }
        if (poiInfoList != null && poiInfoList.size() > 0) {
            //选中显示中心点的第一个地址
            OnlineApplyOrderAddressBean pickUpAddress = new OnlineApplyOrderAddressBean();
            // The first POI is taken as the pickup candidate, and its city becomes addressCity for
            // the city check.
            pickUpAddress.setAddress((poiInfoList.get(0).name));
            try {
                pickUpAddress.setLat(poiInfoList.get(0).location.latitude + "");
                pickUpAddress.setLng(poiInfoList.get(0).location.longitude + "");
                pickUpAddress.setLatLng(poiInfoList.get(0).location);
                pickUpAddress.setCity(poiInfoList.get(0).city);
                addressCity = poiInfoList.get(0).city;
                pickUpAddress.setLineAddress(poiInfoList.get(0).address);

                if (isUpAddress) {//上车地点改变了
                    checkCityChange(centerLatLng);
                }
            } catch (Exception e) {
            }

            LocationChanegEvent event = new LocationChanegEvent();
            event.setOrderAddressBean(pickUpAddress);
            // Sticky, so the child tab fragments get the latest center address even if they
            // subscribe later.
            EventBus.getDefault().postSticky(event);
        }
    }


    @Override
    public void onCarTypesLoaded(List<SelectCarTypeBean> dataList) {
        if (dataList != null) {
            // A loaded car list locks the screen: the locate button is ignored, the area check
            // stops and the center pin is hidden.
            areaClosed = true;
            needsAreaCheck = false;
            mapCenterImage.setVisibility(View.GONE);
            // The first car type is selected by default, so submit works without a tap.
            dataList.get(0).setSelect(true);
            selectedCarType = dataList.get(0);
            // Refills in place because the adapter and presenter were built around this same list
            // instance.
            carTypeList.clear();
            carTypeList.addAll(dataList);
            carTypeAdapter.notifyDataSetChanged();
        }
    }

    private class CarTypeClickListener implements SelectCarTypeAdapter.OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            // Clears every selection flag, then marks the tapped item and keeps it as
            // selectedCarType for submit.
            if (carTypeList != null && carTypeList.size() > 0) {
                for (int i = 0; i < carTypeList.size(); i++) {
                    if (carTypeList.get(i).isSelect()) {
                        carTypeList.get(i).setSelect(false);
                    }
                }
                carTypeAdapter.notifyDataSetChanged();
                carTypeList.get(position).setSelect(true);
                SelectCarTypeBean carTypeBean = carTypeList.get(position);
                selectedCarType = carTypeBean;
            }
        }

    }

    @Override
    public void onFailed() {
        // Both a failed load and no network show the empty view, which offers the retry text.
        carTypeRecycler.setEmptyView(carTypeEmptyView);

    }

    @Override
    public void onNoNetwork() {
        carTypeRecycler.setEmptyView(carTypeEmptyView);
    }

    @Override
    public void onDateSelected(String time) {
        dispatchStartTimeText.setText(time);
        // Appends ":00" for seconds before storing the start time. Example: text ending in "08:30"
        // is stored ending in "08:30:00".
        orderBean.setStartTime(time + ":00");
    }

    /**
     * Tells the host whether back is allowed on this screen; every call in this fragment uses
     * position 1.
     */
    private void postBackEvent(boolean canBack, int position) {
        BackEvent backEvent = new BackEvent();
        backEvent.setCanBack(canBack);
        backEvent.setPosition(position);
        EventBus.getDefault().post(backEvent);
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
        // Any open info window is closed first, so at most one is shown.
        baiduMap.hideInfoWindow();
        Bundle extraInfo = marker.getExtraInfo();
        // Only the pickup and drop-off markers carry an "address" extra.
        if (extraInfo != null) {
            // Reads the "address" extra as the serializable bean that drawMarkers stores.
            OnlineApplyOrderAddressBean addressBean = (OnlineApplyOrderAddressBean) extraInfo.getSerializable("address");
            if (addressBean != null) {
                View view = createInfoWindowView(addressBean);
                // Shows the address above the marker with a -47 vertical offset; returning true
                // consumes the click.
                InfoWindow infoWindow = new InfoWindow(view, marker.getPosition(), -47);
                baiduMap.showInfoWindow(infoWindow);
            }
        }
        return true;
    }


    private View createInfoWindowView(OnlineApplyOrderAddressBean orderAddressBean) {
        View markerView = LayoutInflater.from(getActivity()).inflate(R.layout.car_easy_map_marker_info, null);
        TextView text = markerView.findViewById(R.id.tv);
        String address = orderAddressBean.getAddress();
        text.setText(address);
        return markerView;
    }

    @Override
    public void onOrderPaid(String hint) {

    }

    @Override
    public void onRequestFailed() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 101, the passenger page, is handled.
        switch (requestCode) {
            case 101:
                updatePassenger(data);
                break;
        }
    }

}
