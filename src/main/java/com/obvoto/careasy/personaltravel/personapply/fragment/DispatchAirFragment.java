/*
 * Airport drop-off form: it writes the start time, the pickup address and the chosen airport into
 * the shared order bean for AIRPORTSENDUSECAR. These values come from a date-time dialog, the
 * pickup location screen (request 9), a result routed under request 2 and a sticky
 * LocationChanegEvent. Every input path ends in postSelectCarTypeEvent, which posts
 * ShowSelectCarTypeEvent only once time, pickup address, airport and passenger are all on the
 * bean. A ClearEvent empties the form. The EventBus subscription opens in onCreateView and closes
 * in onDestroy, which also drops the sticky location event and any delayed update still pending.
 */
package com.obvoto.careasy.personaltravel.personapply.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.order.manager.OnlineOrderManager;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.activity.PickUpLocationActivity;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.PreOrderInfoBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineApplyOrderAddressBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBean;
import com.obvoto.careasy.baselib.siwuperson.travel.activity.AirportOrStationActivity;
import com.obvoto.careasy.baselib.siwuperson.travel.bean.AirportOrStationBean;
import com.obvoto.careasy.baselib.siwuperson.travel.viewmodel.DateTimePickerViewModel;
import com.obvoto.careasy.R;
import com.obvoto.careasy.personaltravel.personapply.bean.ClearEvent;
import com.obvoto.careasy.personaltravel.personapply.bean.LocationChanegEvent;
import com.obvoto.careasy.personaltravel.personapply.bean.LocationEvent;
import com.obvoto.careasy.personaltravel.personapply.bean.ShowSelectCarTypeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 送机
 */
public class DispatchAirFragment extends BaseFragment implements View.OnClickListener, DateTimePickerViewModel.DateCallback {

    private static String TAG = "DispatchAirFragment";
    private RelativeLayout startTimeLayout;// 起始时间
    private TextView startTimeText;
    private RelativeLayout startLocationLayout;// 起始地点
    private TextView locationText;

    private RelativeLayout airPlanLayout;// 起始航班
    private TextView airportText;

    /**
     * Address from the latest sticky LocationChanegEvent, held in a field so the delayed runnable
     * reads the newest one.
     */
    private OnlineApplyOrderAddressBean orderAddress;

    /**
     * Start position for the pickup picker, also sent with the car type event; set by a location
     * event that has coordinates or by the picker result.
     */
    private LatLng currentPoint;
    /**
     * Point from the last location event; used as the picker's start position only while
     * currentPoint is null.
     */
    private LatLng addressLatLng;
    private String city;
    /**
     * City from the picker result; when non-empty it wins over city in openPickUpLocation, and a
     * location event with a non-empty city blanks it so the event's city wins instead.
     */
    private String selectedCity;
    private DateTimePickerViewModel timePicker;
    private PreOrderInfoBean preOrderInfoBean;
    private OnlineOrderBean orderBean;
    /**
     * Runs the delayed location update; onDestroy removes any runnable still waiting.
     */
    private Handler handler = new Handler();
    /**
     * Set only by handleAirportResult to the airport's coordinates and sent as the lat and lng
     * extras of the pickup picker; empty until an airport is chosen.
     */
    private String longitude = "";
    private String latitude = "";

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Every form value is written into this bean rather than into fields of the fragment, and
        // the car type event carries the bean itself.
        orderBean = OnlineOrderManager.getInstance().getOrderBean("AIRPORTSENDUSECAR");
        View root = inflater.inflate(R.layout.car_easy_fragment_air_dispatch, container, false);
        // EventBus throws when a subscriber registers twice, and onCreateView can run again for
        // the same fragment when its view is rebuilt.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bindViews(root);
        registerClickListeners();
        return root;
    }

    /**
     * Sticky, so an event posted earlier is delivered during register, which runs before
     * bindViews; the 50 ms delay defers the view update until onCreateView has returned and
     * locationText is bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final LocationChanegEvent event) {
        if (event != null) {
            // Stored before the delay, so if two events land within 50 ms both runnables apply the
            // second address.
            orderAddress = event.getOrderAddressBean();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (orderAddress != null) {
                        orderBean.setUpAddress(orderAddress);
                        String locationS = orderAddress.getAddress();
                        city = orderAddress.getCity();
                        addressLatLng = orderAddress.getLatLng();
                        // An earlier point is kept when the event carries no coordinates.
                        if (addressLatLng != null) {
                            currentPoint = addressLatLng;
                        }
                        // A new non-empty city clears the picker's city so the next
                        // openPickUpLocation uses the event's city.
                        if (!JsonUtils.isEmpty(city)) {
                            selectedCity = "";
                        }
                        if (!JsonUtils.isEmpty(locationS)) {
                            locationText.setText(locationS);
                        }
                        postSelectCarTypeEvent();
                    }
                }
            }, 50);
        }
    }

    /**
     * Not sticky, so a ClearEvent posted while unregistered is lost.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ClearEvent event) {
        if (event != null) {
            clearForm();
        }
    }

    /**
     * Clears time, both addresses and the airport on the bean plus the time and airport labels;
     * city, currentPoint and the coordinate fields survive, so the next picker still opens near
     * the last point.
     */
    private void clearForm() {
        startTimeText.setText("");
        orderBean.setDownAddress(null);
        orderBean.setStartTime("");
        orderBean.setAirportOrStationBean(null);
        orderBean.setUpAddress(null);
        airportText.setText("");
        selectedCity = "";
    }

    private void registerClickListeners() {
        startTimeLayout.setOnClickListener(this);
        startLocationLayout.setOnClickListener(this);
        airPlanLayout.setOnClickListener(this);
    }

    private void bindViews(View root) {
        startTimeLayout = (RelativeLayout) root.findViewById(R.id.rl_start_time);
        startTimeText = (TextView) root.findViewById(R.id.tv_start_time);
        startLocationLayout = (RelativeLayout) root.findViewById(R.id.rl_start_location);
        locationText = (TextView) root.findViewById(R.id.tv_location);
        airPlanLayout = (RelativeLayout) root.findViewById(R.id.rl_air_plan);
        airportText = (TextView) root.findViewById(R.id.tv_airport);
    }

    public static DispatchAirFragment newInstance(PreOrderInfoBean preOrderInfoBean) {
        DispatchAirFragment fragment = new DispatchAirFragment();

        Bundle args = new Bundle();
        // The arguments Bundle is kept by the framework when it recreates the fragment.
        args.putSerializable("preOrderInfoBean", preOrderInfoBean);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            preOrderInfoBean = (PreOrderInfoBean) bundle.getSerializable("preOrderInfoBean");
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.rl_start_time) {// 起始时间
            showTimePicker();
        } else if (viewId == R.id.rl_start_location) {// 起始位置
            openPickUpLocation();
        } else if (viewId == R.id.rl_air_plan) {// 选择机场
            openAirportPicker();
        }
    }

    /**
     * Start position is currentPoint, else addressLatLng, and is null when neither is set. The
     * city extra is selectedCity if non-empty, otherwise city, and is left out when both are
     * empty; if the name contains the city_n string, exactly one trailing character is cut, so a
     * five-character name goes out with four.
     */
    private void openPickUpLocation() {
        Intent intent = new Intent(getActivity(), PickUpLocationActivity.class);
        intent.putExtra("person", true);
        intent.putExtra("lat", latitude);
        intent.putExtra("lng", longitude);
        intent.putExtra("upOrDown", "up");
        //地图初始位置
        if (currentPoint == null) {
            intent.putExtra("addressLang", addressLatLng);
        } else {
            intent.putExtra("addressLang", currentPoint);
        }
        if (JsonUtils.isEmpty(selectedCity)) {
            if (!JsonUtils.isEmpty(city)) {
                if (city.contains(getResources().getString(R.string.city_n))) {
                    intent.putExtra("city", city.substring(0, city.length() - 1));
                }else{
                    intent.putExtra("city", city);
                }
            }
        } else {
            if (selectedCity.contains(getResources().getString(R.string.city_n))) {
                intent.putExtra("city", selectedCity.substring(0, selectedCity.length() - 1));
            }else{
                intent.putExtra("city", selectedCity);
            }
        }
        // Request 9 routes the result to handleLocationResult.
        startActivityForResult(intent, 9);
    }

    private void showTimePicker() {
        // Built once and reused on later taps.
        if (timePicker == null) {
            timePicker = new DateTimePickerViewModel(getActivity(), this, true);
        }
        timePicker.showDialog();
    }

    private void openAirportPicker() {
        // Sends the order type from the bean and the city from the last location event, not the
        // picker's selectedCity.
        AirportOrStationActivity.start(getActivity(), this, getString(R.string.person_travel_airport), orderBean.getType(), city);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Without this a later instance would receive the old address when it registers; clearing
        // the handler stops a pending runnable from touching views after destroy.
        EventBus.getDefault().removeStickyEvent(LocationChanegEvent.class);
        handler.removeCallbacksAndMessages(null);
    }

    private void postSelectCarTypeEvent() {
        LogUtils.logLongInfo(TAG, "time" + orderBean.getStartTime() + "station" + orderBean.getAirportOrStationBean() + "address" + orderBean.getUpAddress() + "passenger" + orderBean.getPassengerBean());
        // Each check returns silently, so the event goes out on the call that fills the last
        // missing field and on every change after that; the passenger is never set in this
        // fragment.
        if (JsonUtils.isEmpty(orderBean.getStartTime()))
            return;
        if (orderBean.getUpAddress() == null)
            return;
        if (orderBean.getAirportOrStationBean() == null)
            return;
        if (orderBean.getPassengerBean() == null) {
            return;
        }
        ShowSelectCarTypeEvent showSelectCarTypeEvent = new ShowSelectCarTypeEvent();
        showSelectCarTypeEvent.setOnlineOrderBean(orderBean);
        // false here, while PersonPickStationFragment sends true.
        showSelectCarTypeEvent.setPickUPair(false);
        showSelectCarTypeEvent.setCurrentPoint(currentPoint);
        EventBus.getDefault().post(showSelectCarTypeEvent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; each handler only tests data for null.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            handleAirportResult(data);
        } else if (requestCode == 9) {
            handleLocationResult(data);
        }
    }

    /**
     * Stores the picked place as the up address, posts a LocationEvent flagged up, then runs the
     * car type check. The local longitude and latitude hide the fields, so the fields keep the
     * airport's coordinates.
     */
    private void handleLocationResult(Intent data) {
        if (data == null) return;
        String locationS = data.getStringExtra("location");
        String longitude = data.getStringExtra("Lng");
        String latitude = data.getStringExtra("Lat");
        currentPoint = data.getParcelableExtra("latng");
        // Replaced by the picker's city, which may be null.
        selectedCity = data.getStringExtra("city");
        String lineAddression = data.getStringExtra("lineAddress");
        // Without a parcelable point the position is parsed from the Lat and Lng strings;
        // Double.valueOf throws if either is null or not numeric.
        if (currentPoint == null) {
            currentPoint = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
        }
        locationText.setText(locationS);

        //更新数据
        OnlineApplyOrderAddressBean bean = new OnlineApplyOrderAddressBean();
        bean.setAddress(locationS);
        if (!JsonUtils.isEmpty(lineAddression)) {
            bean.setLineAddress(lineAddression);
        }
        // An exception from these setters is swallowed, leaving the bean with only its address and
        // line address.
        try {
            bean.setCity(selectedCity);
            bean.setLat(latitude);
            bean.setLng(longitude);
        } catch (Exception ignored) {
        }

        // 显示
        locationText.setText(bean.getAddress());

        orderBean.setUpAddress(bean);


        LocationEvent locationEvent = new LocationEvent();
        locationEvent.setLatLng(currentPoint);
        locationEvent.setAddressBean(bean);
        locationEvent.setUpAddress(true);
        EventBus.getDefault().post(locationEvent);

        postSelectCarTypeEvent();

    }

    /**
     * Builds the down address from the airport bean. Here longitude and latitude are the fields,
     * so the next pickup picker receives the airport coordinates, while the local city hides the
     * field and leaves the event's city unchanged.
     */
    private void handleAirportResult(Intent data) {
        if (data != null) {
            AirportOrStationBean airportOrStationBean = data.getParcelableExtra("A_OR_S");
            String city = data.getStringExtra("CITY");
            if (airportOrStationBean != null) {
                OnlineApplyOrderAddressBean bean = new OnlineApplyOrderAddressBean();
                bean.setAddress(airportOrStationBean.getLocationName());
                bean.setCity(city);
                try {
                    longitude = StringDisplayUtil.nullToEmpty(airportOrStationBean.getLng());
                    latitude = StringDisplayUtil.nullToEmpty(airportOrStationBean.getLat());
                    bean.setLineAddress(StringDisplayUtil.nullToEmpty(airportOrStationBean.getAddress()));
                    bean.setLng(StringDisplayUtil.nullToEmpty(airportOrStationBean.getLng()));
                    bean.setLat(StringDisplayUtil.nullToEmpty(airportOrStationBean.getLat()));
                } catch (Exception ignored) {
                    // After this toast the label and down address are still set from the partly
                    // filled bean.
                    CommonUtils.showToast(getActivity(), R.string.person_travel_choose_airport_again);
                }
                airportText.setText(airportOrStationBean.getLocationName());
                orderBean.setDownAddress(bean);
            } else {
                CommonUtils.showToast(getActivity(), R.string.person_travel_choose_airport_again);
            }
            // Also runs for a null airport, clearing any earlier one so the car type check stops.
            orderBean.setAirportOrStationBean(airportOrStationBean);
            postSelectCarTypeEvent();
        }
    }


    @Override
    public void onDateSelected(String data) {
        startTimeText.setText(data);
        // Appends ':00', so a value ending 08:30 is stored ending 08:30:00; the label keeps the
        // picker's text.
        orderBean.setStartTime(data + ":00");
        postSelectCarTypeEvent();
    }
}
