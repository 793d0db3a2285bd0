/*
 * Collects a station drop-off order (start time, pick-up location and destination station) into a
 * shared order object that OnlineOrderManager hands out under the key "STATIONSENDUSECAR". Values
 * arrive from a date picker callback, from two activities started for results (request codes 7 and
 * 9), from taps on a horizontal list of recommended stations, and from a sticky EventBus event.
 * Each input writes into orderBean and then calls postOrderEvent, which posts a
 * StationShowSelectCarTypeEvent only once the time, both addresses and the passenger are all
 * present. The station list and city name come from newInstance through static fields, so they are
 * shared by every instance of this fragment.
 */
package com.obvoto.careasy.personaltravel.personapply.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.order.manager.OnlineOrderManager;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.activity.PickUpChooseStationActivity;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.activity.PickUpLocationActivity;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.adapter.RecommandStationAdapter;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.PreOrderInfoBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.RecommandStationBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.StationLocationChanegEvent;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.StationLocationEvent;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineApplyOrderAddressBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBean;
import com.obvoto.careasy.baselib.siwuperson.travel.viewmodel.DateTimePickerViewModel;
import com.obvoto.careasy.baselib.view.HorizontalListView;
import com.obvoto.careasy.personaltravel.personapply.bean.ClearEvent;
import com.obvoto.careasy.personaltravel.personapply.bean.StationShowSelectCarTypeEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonSendStationFragment extends BaseFragment implements View.OnClickListener, DateTimePickerViewModel.DateCallback {

    /**
     * Latest pick-up address delivered by StationLocationChanegEvent; the delayed task reads it
     * when it runs, not when the event arrives.
     */
    private OnlineApplyOrderAddressBean stationAddress;
    private RelativeLayout startTimeLayout;
    private TextView startTimeText;
    private RelativeLayout startLocationLayout;
    private TextView locationText;
    private RelativeLayout stationLayout;
    private HorizontalListView stationListView;
    private TextView stationText;
    private DateTimePickerViewModel timePicker;
    private PreOrderInfoBean preOrderInfo;
    private LatLng addressLatLng;
    /**
     * Point passed to the location picker and sent in the order event; it holds the pick-up point
     * when one is known, otherwise the first station chosen.
     */
    private LatLng currentLatLng;
    private String addressCity;
    private Handler handler = new Handler();
    /**
     * Coordinates of the last station returned by the chooser activity; they stay empty until then
     * and are passed to the location picker as its lat and lng extras.
     */
    private String longitude = "", latitude = "";
    /**
     * City returned by the location picker. It is cleared whenever a location event carries a
     * city, so that openLocationPicker falls back to addressCity.
     */
    private String selectedCity;
    /**
     * Static and set by newInstance, so the most recent call decides the list for every instance,
     * and it is not restored from the arguments Bundle.
     */
    private static List<RecommandStationBean> recommandStations;

    private static String cityName;
    private OnlineOrderBean orderBean;
    private static String TAG = PersonSendStationFragment.class.getSimpleName();

    /**
     * Only preOrderInfoBean goes into the arguments Bundle; the station list and city are written
     * to static fields, and setupStationList and onClick read them later.
     */
    public static PersonSendStationFragment newInstance(PreOrderInfoBean preOrderInfoBean, List<RecommandStationBean> list, String cityName1) {
        PersonSendStationFragment fragment = new PersonSendStationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("preOrderInfoBean", preOrderInfoBean);
        fragment.setArguments(bundle);
        recommandStations = list;
        cityName = cityName1;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every handler below writes into this object, so it is fetched before any listener or
        // subscriber is attached.
        orderBean = OnlineOrderManager.getInstance().getOrder("STATIONSENDUSECAR");

        View view = inflater.inflate(R.layout.car_easy_fragment_station_send,container,false);
        // Registering only when not already registered, so recreating the view does not register
        // again. onDestroy is the only place that unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            // A sticky StationLocationChanegEvent is delivered during this register call, before
            // initViews has run; that is why its handler defers its work.
            EventBus.getDefault().register(this);
        }
        initViews(view);
        setListeners();
        setupStationList();
        return view;
    }

    private void setListeners() {
        startTimeLayout.setOnClickListener(this);
        startLocationLayout.setOnClickListener(this);
        stationLayout.setOnClickListener(this);

    }

    private void initViews(View view) {
        startTimeLayout = view.findViewById(R.id.rl_start_time);
        startTimeText = view.findViewById(R.id.tv_start_time);
        startLocationLayout = view.findViewById(R.id.rl_start_location);
        locationText = view.findViewById(R.id.tv_location);
        stationLayout = view.findViewById(R.id.rl_station);
        stationListView = view.findViewById(R.id.horlistivew);
        stationText = view.findViewById(R.id.tv_station);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ClearEvent clearEvent) {
        if (clearEvent != null) {
            resetOrder();
        }
    }

    /**
     * Sticky, so a location posted before this fragment registered still arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(StationLocationChanegEvent event) {
        if (event != null) {
            stationAddress = event.getOrderAddressBean();
            // Posting to the main-thread handler delays the work until onCreateView has returned
            // and locationText exists, because the sticky delivery happens inside register.
            final Runnable timeTask = new Runnable() {
                @Override
                public void run() {
                    if (stationAddress != null) {
                        orderBean.setUpAddress(stationAddress);
                        String currentAddress = stationAddress.getAddress();
                        addressCity = stationAddress.getCity();
                        addressLatLng = stationAddress.getLatLng();
                        if (addressLatLng != null) {
                            // The previous point is kept when the event has no coordinates.
                            currentLatLng = addressLatLng;
                        }
                        if (!JsonUtils.isEmpty(addressCity)) {
                            selectedCity = "";
                        }
                        if (!JsonUtils.isEmpty(currentAddress)) {
                            locationText.setText(currentAddress);
                        }
                        postOrderEvent();
                    }

                }
            };
            handler.postDelayed(timeTask,50);
        }
    }

    /**
     * A tap uses the station's own coordinates together with addressCity from the last location
     * event, not cityName.
     */
    private void setupStationList() {
        RecommandStationAdapter adapter = new RecommandStationAdapter(getActivity(),recommandStations);
        stationListView.setAdapter(adapter);
        stationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
                RecommandStationBean bean = recommandStations.get(position);
                stationText.setText(bean.getStaName() + getResources().getString(R.string.station));
                applyDownAddress(bean.getStaName(),bean.getLongitude(),bean.getLatitude(),addressCity);

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            preOrderInfo = (PreOrderInfoBean) bundle.getSerializable("preOrderInfoBean");
        }
    }


    /**
     * Removing the sticky event stops the next instance from receiving this fragment's stale
     * location. Clearing the handler drops any 50 ms task that is still pending, so it cannot
     * touch the order or the views after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(StationLocationChanegEvent.class);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_start_time) {
            showTimePicker();
        } else if (id == R.id.rl_start_location) {
            openLocationPicker();
        } else if (id == R.id.rl_station) {
            Intent intent = new Intent(getActivity(),PickUpChooseStationActivity.class);
            intent.putExtra("city",cityName);
            // Request code 7 is routed to handleStationResult in onActivityResult.
            startActivityForResult(intent,7);
        }
    }

    /**
     * Builds the pick-up picker request. The start point is currentLatLng when set, otherwise
     * addressLatLng. The city is selectedCity if it is non-empty, otherwise addressCity. When the
     * chosen city contains the city_n string, its final character is dropped, so a 3-character
     * value becomes its first 2 characters.
     */
    private void openLocationPicker() {
        Intent location = new Intent(getActivity(),PickUpLocationActivity.class);
        location.putExtra("person",true);
        location.putExtra("lat",latitude);
        location.putExtra("lng",longitude);
        location.putExtra("upOrDown","up");
        if (currentLatLng == null) {
            location.putExtra("addressLang",addressLatLng);
        } else {
            location.putExtra("addressLang",currentLatLng);
        }
        if (JsonUtils.isEmpty(selectedCity)) {
            if (!JsonUtils.isEmpty(addressCity)) {
                if (addressCity.contains(getResources().getString(R.string.city_n))) {
                    location.putExtra("city",addressCity.substring(0,addressCity.length() - 1));
                } else {
                    location.putExtra("city",addressCity);
                }
            }
        } else {
            if (selectedCity.contains(getResources().getString(R.string.city_n))) {
                location.putExtra("city",selectedCity.substring(0,selectedCity.length() - 1));
            } else {
                location.putExtra("city",selectedCity);
            }
        }
        startActivityForResult(location,9);
    }

    /**
     * Clears the time and both addresses on the order and clears their labels. The passenger,
     * currentLatLng and the station coordinates in latitude and longitude are left as they are.
     */
    private void resetOrder() {
        startTimeText.setText("");
        orderBean.setDownAddress(null);
        orderBean.setStartTime("");
        orderBean.setUpAddress(null);
        orderBean.setDownAddress(null);
        stationText.setText("");
        locationText.setText("");
        selectedCity = "";
    }
    /**
     * resultCode is not checked here; each handler guards only against a null Intent.
     */
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if (requestCode == 7) {
            handleStationResult(data);
        } else if (requestCode == 9) {
            handleLocationResult(data);
        }
    }

    private void handleStationResult(Intent data) {
        if (data != null) {
            // Stored in the fields so the next location picker opens near this station.
            latitude = data.getStringExtra("latitude");
            longitude = data.getStringExtra("longitude");

            String address = data.getStringExtra("staName");

            String lng = data.getStringExtra("longitude");
            String lat = data.getStringExtra("latitude");
            String city = data.getStringExtra("city");
            stationText.setText(address + getResources().getString(R.string.station));
            applyDownAddress(address,lng,lat,city);
        }
    }

    /**
     * Sets the destination station on the order. currentLatLng is seeded from the station only
     * when no point is known yet, so a pick-up point already chosen stays the point sent with the
     * order event.
     */
    private void applyDownAddress(String address,String lng,String lat,String city) {
        if (currentLatLng == null) {
            currentLatLng = new LatLng(Double.valueOf(lat),Double.valueOf(lng));
        }
        OnlineApplyOrderAddressBean downAddress = new OnlineApplyOrderAddressBean();
        downAddress.setAddress(address);
        // lineAddress is set only for a non-empty name; setAddress takes the name unconditionally.
        if (!JsonUtils.isEmpty(address)) {
            downAddress.setLineAddress(address);
        }

        try {
            downAddress.setCity(city);
            downAddress.setLat(lat);
            downAddress.setLng(lng);
        } catch (Exception e) {

        }
        // The down address is replaced each time, so the most recent station wins.
        orderBean.setDownAddress(downAddress);
        postOrderEvent();
    }

    /**
     * Applies the pick-up result. The parcelable "latng" is preferred, and the Lat and Lng strings
     * are parsed only when it is missing. The result is then stored on the order, broadcast, and
     * checked for completeness.
     */
    private void handleLocationResult(Intent data) {
        if (data == null) {
            return;
        }
        String location = data.getStringExtra("location");
        String Lng = data.getStringExtra("Lng");
        String Lat = data.getStringExtra("Lat");
        currentLatLng = (LatLng) data.getParcelableExtra("latng");
        // Stored even when null or empty; openLocationPicker then falls back to addressCity.
        selectedCity = data.getStringExtra("city");
        String lineAddress = data.getStringExtra("lineAddress");
        if (currentLatLng == null) {
            currentLatLng = new LatLng(Double.valueOf(Lat),Double.valueOf(Lng));

        }


        locationText.setText(location);
        OnlineApplyOrderAddressBean upAcacheBean = new OnlineApplyOrderAddressBean();
        upAcacheBean.setAddress(location);
        if (!JsonUtils.isEmpty(lineAddress)) {
            upAcacheBean.setLineAddress(lineAddress);
        }

        try {
            upAcacheBean.setCity(selectedCity);
            upAcacheBean.setLat(Lat);
            upAcacheBean.setLng(Lng);
        } catch (Exception e) {

        }
        locationText.setText(upAcacheBean.getAddress());
        orderBean.setUpAddress(upAcacheBean);
        // Broadcast with upAddress set to true so other subscribers learn the new pick-up point.
        StationLocationEvent event = new StationLocationEvent();
        event.setLatLng(currentLatLng);
        event.setAddressBean(upAcacheBean);
        event.setUpAddress(true);
        EventBus.getDefault().post(event);
        postOrderEvent();
    }



    /**
     * Created once and reused for later taps.
     */
    private void showTimePicker() {
        if (timePicker == null) {
            timePicker = new DateTimePickerViewModel(getActivity(),this,true);
        }
        timePicker.showDialog();
    }

    @Override
    public void onDateSelected(String date) {
        startTimeText.setText(date);
        // ":00" is appended only to the stored start time; the label shows the picked value
        // without it.
        orderBean.setStartTime(date + ":00");
        postOrderEvent();
    }

    /**
     * Posts the order only when it is complete. For example, once a time and a pick-up location
     * are set but no station has been chosen, the down address is null and nothing is posted;
     * choosing a station then completes the order and the event is sent.
     */
    private void postOrderEvent() {
        LogUtils.logLongInfo(TAG,"time" + orderBean.getStartTime() + "upstation" + orderBean.getUpAddress() + "down" + orderBean.getDownAddress() + "passenger" + orderBean.getPassengerBean());
        if (!JsonUtils.isEmpty(orderBean.getStartTime()) && orderBean.getUpAddress() != null && orderBean.getDownAddress() != null && orderBean.getPassengerBean() != null) {
            StationShowSelectCarTypeEvent event = new StationShowSelectCarTypeEvent();
            event.setOnlineOrderBean(orderBean);
            // Always false here, for this drop-off flow, together with whatever currentLatLng
            // holds at the time of posting.
            event.setPickUPair(false);
            event.setCurrentPoint(currentLatLng);
            EventBus.getDefault().post(event);
        }
    }
}
