/*
 * Station pickup form: it fills the shared order bean for STATIONPICKUPUSECAR with a start time,
 * the station as the up address and a destination as the down address. The station comes from the
 * horizontal list of recommended stations or from the station chooser (request 7), the destination
 * from the location picker (request 9). Each posts a StationLocationEvent and then runs
 * postSelectCarTypeEvent, which posts StationShowSelectCarTypeEvent only once time, both addresses
 * and the passenger are set. The station list and its city sit in static fields filled by
 * newInstance, so every instance shares them and the list must be set before the view is created.
 * A sticky StationLocationChanegEvent supplies city and start map point; a ClearEvent resets the
 * form.
 */
package com.obvoto.careasy.personaltravel.personapply.fragment;

import android.content.Intent;
import android.os.Bundle;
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

/**
 * 接站
 */
public class PersonPickStationFragment extends BaseFragment implements View.OnClickListener, DateTimePickerViewModel.DateCallback {

    private static String TAG = "PersonPickStationFragment";
    private RelativeLayout startTimeLayout;// 起始时间
    private TextView startTimeText;
    private RelativeLayout endLocationLayout;// 终点位置
    private TextView locationText;

    private RelativeLayout stationLayout;// 经过站点
    private HorizontalListView stationList;
    private TextView stationText;

    private OnlineApplyOrderAddressBean orderAddress;
    private LatLng currentPoint;
    /**
     * Point from the last location event; the picker's start position only while currentPoint is
     * null.
     */
    private LatLng currentPointTemp;
    private String city;
    private String selectedCity;

    private DateTimePickerViewModel timePicker;
    private PreOrderInfoBean preOrderInfoBean;

    private OnlineOrderBean orderBean;

    /**
     * Set by handleStationResult to the chooser's station coordinates and sent as lat and lng to
     * the destination picker; a tap on the recommended list does not change them.
     */
    private String latitude = "";
    private String longitude = "";

    /**
     * Static: each newInstance call overwrites it, and both the adapter and the click handler read
     * whatever the latest call stored.
     */
    private static List<RecommandStationBean> recommandStations;

    /**
     * Static city sent to the station chooser, also set by newInstance.
     */
    private static String stationCity;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // All form values are written into this bean, which the car type event carries.
        orderBean = OnlineOrderManager.getInstance().getOrderBean("STATIONPICKUPUSECAR");
        View root = inflater.inflate(R.layout.car_easy_fragment_station_pick_up, container, false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bindViews(root);
        registerClickListeners();
        // Must follow bindViews, since it uses stationList.
        setupStationList();
        return root;
    }

    private void setupStationList() {
        // set adapter
        RecommandStationAdapter adapter = new RecommandStationAdapter(getActivity(), recommandStations);
        stationList.setAdapter(adapter);

        stationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The row position indexes the static list as it stands at click time.
                RecommandStationBean stationBean = recommandStations.get(position);

                stationText.setText(stationBean.getStaName() + getResources().getString(R.string.station));
                // Uses the city field from the last location event, not stationCity.
                submitStationLocation(stationBean.getStaName(), stationBean.getLongitude(), stationBean.getLatitude(), city);
            }
        });
    }

    private void registerClickListeners() {
        startTimeLayout.setOnClickListener(this);
        endLocationLayout.setOnClickListener(this);
        stationLayout.setOnClickListener(this);
    }

    private void bindViews(View root) {
        startTimeLayout = (RelativeLayout) root.findViewById(R.id.rl_start_time);
        startTimeText = (TextView) root.findViewById(R.id.tv_start_time);
        endLocationLayout = (RelativeLayout) root.findViewById(R.id.rl_end_location);
        locationText = (TextView) root.findViewById(R.id.tv_location);
        stationLayout = (RelativeLayout) root.findViewById(R.id.rl_station);
        stationList = (HorizontalListView) root.findViewById(R.id.horlistivew);
        stationText = (TextView) root.findViewById(R.id.tv_station);
    }

    /**
     * Sticky, so an earlier event arrives during register; this handler changes only fields, so no
     * delay is needed before the views are bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(StationLocationChanegEvent event) {
        if (event != null) {
            orderAddress = event.getOrderAddressBean();
            if (orderAddress != null) {
                city = orderAddress.getCity();
                currentPointTemp = orderAddress.getLatLng();
                // Keeps an earlier point when the event has no coordinates.
                if (currentPointTemp != null) {
                    currentPoint = currentPointTemp;
                }

                // A non-empty event city clears the picker's city so the next destination picker
                // uses this one.
                if (!JsonUtils.isEmpty(city)) {
                    selectedCity = "";
                }
            }
        }
    }

    /**
     * Not sticky; a ClearEvent posted while unregistered is lost.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ClearEvent event) {
        if (event != null) {
            resetForm();
        }
    }


    /**
     * Clears time and both addresses on the bean and the time, station and location labels; city,
     * points and the station coordinate fields remain.
     */
    private void resetForm() {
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
     * Only the order info goes into the arguments Bundle; the list and city go into static fields,
     * which outlive this instance and are not rebuilt from the arguments.
     */
    public static PersonPickStationFragment newInstance(PreOrderInfoBean preOrderInfoBean, List<RecommandStationBean> recommandStationBeanList, String cityName) {

        PersonPickStationFragment fragment = new PersonPickStationFragment();

        Bundle args = new Bundle();
        args.putSerializable("preOrderInfoBean", preOrderInfoBean);
        fragment.setArguments(args);

        recommandStations = recommandStationBeanList;
        stationCity = cityName;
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

    private void showTimePicker() {
        if (timePicker == null) {
            timePicker = new DateTimePickerViewModel(getActivity(), this, true);
        }
        timePicker.showDialog();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.rl_start_time) {// 起始时间
            showTimePicker();
        } else if (viewId == R.id.rl_end_location) {// 终点位置
            openPickUpLocation();
        } else if (viewId == R.id.rl_station) {// 经过站点
            Intent intent = new Intent(getActivity(), PickUpChooseStationActivity.class);
            intent.putExtra("city", stationCity);
            // Request 7 returns the chosen station to handleStationResult.
            startActivityForResult(intent, 7);
        }
    }

    /**
     * Opens the picker for the destination with 'down'. Start position is currentPoint, else
     * currentPointTemp. The city extra is selectedCity if non-empty, else city, with one trailing
     * character cut when the name contains the city_n string; no city extra goes out when both are
     * empty.
     */
    private void openPickUpLocation() {
        Intent intent = new Intent(getActivity(), PickUpLocationActivity.class);
        intent.putExtra("upOrDown", "down");
        intent.putExtra("person", true);
        intent.putExtra("lat", latitude);
        intent.putExtra("lng", longitude);
        //地图初始位置
        if (currentPoint == null) {
            intent.putExtra("addressLang", currentPointTemp);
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
        startActivityForResult(intent, 9);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; each handler only tests data for null.
        if (requestCode == 7) {
            handleStationResult(data);
        } else if (requestCode == 9) {
            // 终点位置
            handleLocationResult(data);
        }
    }

    private void handleStationResult(Intent data) {
        if (data != null) {
            // The fields take the station's coordinates first; the same-named locals below hold
            // the same values for the submit call, and the local city comes from the chooser.
            latitude = data.getStringExtra("latitude");
            longitude = data.getStringExtra("longitude");
            String stationName = data.getStringExtra("staName");
            String longitude = data.getStringExtra("longitude");
            String latitude = data.getStringExtra("latitude");
            String city = data.getStringExtra("city");
            stationText.setText(stationName + getResources().getString(R.string.station));
            submitStationLocation(stationName, longitude, latitude, city);

        }
    }

    /**
     * Shared by the list tap and the chooser result. currentPoint takes the station's position
     * only when no point is known yet, so a destination or event point stays. The station name
     * fills both address and line address. The coordinate strings must parse, as Double.valueOf
     * throws otherwise.
     */
    private void submitStationLocation(String stationName, String longitude, String latitude, String cityName) {
        if (currentPoint == null) {
            currentPoint = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
        }
        OnlineApplyOrderAddressBean bean = new OnlineApplyOrderAddressBean();
        bean.setAddress(stationName);
        if (!JsonUtils.isEmpty(stationName)) {
            bean.setLineAddress(stationName);
        }
        try {
            bean.setCity(cityName);
            bean.setLat(latitude);
            bean.setLng(longitude);
        } catch (Exception ignored) {
        }
        orderBean.setUpAddress(bean);
        StationLocationEvent locationEvent = new StationLocationEvent();
        // The event always carries the station's own coordinates, even when currentPoint is
        // elsewhere.
        locationEvent.setLatLng(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude)));
        locationEvent.setAddressBean(bean);
        locationEvent.setUpAddress(true);
        EventBus.getDefault().post(locationEvent);

        postSelectCarTypeEvent();

    }

    /**
     * Stores the picked destination as the down address and posts a StationLocationEvent flagged
     * false. The local coordinates hide the fields, which keep the station's values.
     */
    private void handleLocationResult(Intent data) {
        if (data == null) return;
        String locationS = data.getStringExtra("location");
        String longitude = data.getStringExtra("Lng");
        String latitude = data.getStringExtra("Lat");
        currentPoint = data.getParcelableExtra("latng");
        selectedCity = data.getStringExtra("city");
        String lineAddression = data.getStringExtra("lineAddress");
        if (currentPoint == null) {
            // Built from Lat and Lng only when the result holds no parcelable point.
            currentPoint = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
        }
        locationText.setText(locationS);


        //address bean
        OnlineApplyOrderAddressBean bean = new OnlineApplyOrderAddressBean();
        bean.setAddress(locationS);
        if (!JsonUtils.isEmpty(lineAddression)) {
            bean.setLineAddress(lineAddression);
        }
        try {
            bean.setCity(selectedCity);
            bean.setLat(latitude);
            bean.setLng(longitude);
        } catch (Exception ignored) {
        }
        // 显示
        locationText.setText(bean.getAddress());

        orderBean.setDownAddress(bean);


        StationLocationEvent locationEvent = new StationLocationEvent();
        // The event point is always parsed from the Lat and Lng strings, so they must be numeric
        // even when a parcelable point came back.
        locationEvent.setLatLng(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude)));
        locationEvent.setAddressBean(bean);
        locationEvent.setUpAddress(false);
        EventBus.getDefault().post(locationEvent);

        postSelectCarTypeEvent();

    }


    private void postSelectCarTypeEvent() {
        LogUtils.logLongInfo(TAG, "time" + orderBean.getStartTime() + "upstation" + orderBean.getUpAddress()
                + "down" + orderBean.getDownAddress() + "passenger" + orderBean.getPassengerBean());
        // Returns silently until time, up address, down address and passenger are all set; the
        // passenger is never set in this fragment.
        if (JsonUtils.isEmpty(orderBean.getStartTime()))
            return;
        if (orderBean.getUpAddress() == null)
            return;
        if (orderBean.getDownAddress() == null)
            return;
        if (orderBean.getPassengerBean() == null) {
            return;
        }
        StationShowSelectCarTypeEvent showSelectCarTypeEvent = new StationShowSelectCarTypeEvent();
        showSelectCarTypeEvent.setOnlineOrderBean(orderBean);
        // true here, false in DispatchAirFragment.
        showSelectCarTypeEvent.setPickUPair(true);
        showSelectCarTypeEvent.setCurrentPoint(currentPoint);
        EventBus.getDefault().post(showSelectCarTypeEvent);
    }

    @Override
    public void onDateSelected(String data) {
        startTimeText.setText(data);
        // Appends ':00', so a value ending 08:30 is stored ending 08:30:00.
        orderBean.setStartTime(data + ":00");
        postSelectCarTypeEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dropping the sticky event stops a later instance from getting this address when it
        // registers; this fragment has no handler to clear.
        EventBus.getDefault().removeStickyEvent(StationLocationChanegEvent.class);
    }
}
