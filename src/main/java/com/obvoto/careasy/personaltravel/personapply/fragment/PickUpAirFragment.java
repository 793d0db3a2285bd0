/*
 * Builds the airport pickup form, where the user picks a date, a flight and a drop-off place. Each
 * choice is written into the order bean shared through OnlineOrderManager under the
 * "AIRPORTPICKUPUSECAR" key. The date picker, the flight search screen (request 112) and the
 * location picker (request 9) each update that bean and the matching text views. Over EventBus it
 * takes a sticky LocationChanegEvent carrying a fallback position and city, and a ClearEvent that
 * empties the form. After a flight or a drop-off place comes back, it posts a LocationEvent for
 * that point and then tries to post a ShowSelectCarTypeEvent.
 */
package com.obvoto.careasy.personaltravel.personapply.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.order.manager.OnlineOrderManager;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.activity.FlightSearchActivity;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.activity.PickUpLocationActivity;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.PreOrderInfoBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.page.CustomDatePicker;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineApplyOrderAddressBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBean;
import com.obvoto.careasy.baselib.siwuperson.travel.bean.AirportOrStationBean;
import com.obvoto.careasy.R;
import com.obvoto.careasy.personaltravel.personapply.bean.ClearEvent;
import com.obvoto.careasy.personaltravel.personapply.bean.LocationChanegEvent;
import com.obvoto.careasy.personaltravel.personapply.bean.LocationEvent;
import com.obvoto.careasy.personaltravel.personapply.bean.ShowSelectCarTypeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 机场接机
 *
 */
public class PickUpAirFragment extends BaseFragment implements View.OnClickListener {

    private static String TAG = "PickUpAirFragment";
    private RelativeLayout startTimeLayout;
    private TextView startTimeText;
    private RelativeLayout endLocationLayout;
    private PreOrderInfoBean preOrderInfoBean;
    private RelativeLayout flightNumberLayout;
    private TextView flightNumberText;
    private TextView locationText;
    private TextView arriveTimeText;
    private TextView arriveAirportText;
    private OnlineOrderBean mOnlineOrderBean;
    private OnlineApplyOrderAddressBean mOnlineApplyOrderAddressBean;
    /**
     * Point handed to the location picker and to the car type event. It is set from a picked
     * location, or from the sticky address event when that event has one, and clearForm sets it to
     * null.
     */
    private LatLng latLng;
    /**
     * Position from the latest LocationChanegEvent, used as the picker's starting point only while
     * latLng is null.
     */
    private LatLng mAddressLatLng;
    private CustomDatePicker customDatePicker;
    /**
     * Selected date, kept as its first ten characters. While it is empty or null the picker opens
     * on the current date, and it is passed as-is to the flight search.
     */
    private String time;
    private int position =0;
    private int index = 0;
    private int count = 0;
    private List<String> mTemporary = new ArrayList<>();
    /**
     * Every selected date, newest first, so index 1 always holds the previous choice used to
     * decide whether flight data must be cleared.
     */
    private List<String> mTimeTemporary = new ArrayList<>();
    /**
     * Coordinates of the flight's pickup address as strings, filled by fillWithFlightData and sent
     * to the location picker; they stay empty until a flight has been chosen.
     */
    private String lat ="";
    private String lng ="";
    /**
     * City of the last picked drop-off place; when non-empty it takes priority over currentCity in
     * openLocationPicker.
     */
    private String city;
    private String currentCity;

    public PickUpAirFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order bean comes from a shared manager, so values written here are seen when the
        // flight search result is read back and by receivers of the posted events.
        mOnlineOrderBean = OnlineOrderManager.getInstance().getOrderBean("AIRPORTPICKUPUSECAR");
        View view = inflater.inflate(R.layout.car_easy_fragment_air_pick_up, container, false);
        // EventBus throws if the same subscriber registers twice, so a recreated view of the same
        // fragment checks first. Because LocationChanegEvent is sticky, the last one posted is
        // delivered during this call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bindViews(view);
        setListeners();

        initDatePicker();
        return view;
    }

    /**
     * Stores the sticky address for later use by the location picker. It touches no views, so it
     * can run before bindViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onReceiveEvent(LocationChanegEvent event) {
        if (event != null){
            mOnlineApplyOrderAddressBean = event.getOrderAddressBean();
            if (mOnlineApplyOrderAddressBean != null){
                mOnlineApplyOrderAddressBean.getAddress();
                currentCity = mOnlineApplyOrderAddressBean.getCity();
                mAddressLatLng = mOnlineApplyOrderAddressBean.getLatLng();
                if (mAddressLatLng != null){
                    latLng = mAddressLatLng;
                }
                // Blanking city whenever a current city arrives makes openLocationPicker fall back
                // to currentCity.
                if (!JsonUtils.isEmpty(currentCity)){
                    city = "";
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ClearEvent event) {
        if (event != null){
            clearForm();
        }
    }

    /**
     * Resets every field the user filled in, restores the flight row's hint text and color, and
     * clears the matching order bean fields. lat, lng and the stored date are left as they were.
     */
    private void clearForm() {
        latLng = null;
        city = "";
        startTimeText.setText("");
        flightNumberText.setText(getActivity().getString(R.string.person_travel_airport_flight_number));
        flightNumberText.setTextColor(getActivity().getResources().getColor(R.color.calendartextcor0));
        locationText.setText("");
        arriveTimeText.setText("");
        arriveAirportText.setText("");
        mOnlineOrderBean.setStartTime("");
        mOnlineOrderBean.setFlightTrainNumber("");
        mOnlineOrderBean.setAirportOrStationBean(null);
        mOnlineOrderBean.setUpAddress(null);
        mOnlineOrderBean.setDownAddress(null);
    }

    private void setListeners() {
        startTimeLayout.setOnClickListener(this);
        flightNumberLayout.setOnClickListener(this);
        endLocationLayout.setOnClickListener(this);
    }

    private void bindViews(View view) {
        startTimeLayout = (RelativeLayout) view.findViewById(R.id.rl_start_time);
        startTimeText = (TextView) view.findViewById(R.id.tv_start_time);
        flightNumberLayout = (RelativeLayout) view.findViewById(R.id.rl_flight_number);
        flightNumberText = (TextView) view.findViewById(R.id.tv_flight_number);
        endLocationLayout = (RelativeLayout) view.findViewById(R.id.rl_end_location);
        locationText = (TextView) view.findViewById(R.id.tv_location);
        arriveTimeText = (TextView) view.findViewById(R.id.tv_arrive_time);
        arriveAirportText = (TextView) view.findViewById(R.id.tv_arrive_airport);
    }


    /**
     * Passes the pre-order data in the arguments Bundle under "preOrderInfoBean", which onCreate
     * reads back, so it survives fragment recreation.
     */
    public static PickUpAirFragment newInstance(PreOrderInfoBean preOrderInfoBean) {
        PickUpAirFragment f = new PickUpAirFragment();
        Bundle bdl = new Bundle();
        bdl.putSerializable("preOrderInfoBean", preOrderInfoBean);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bdl = getArguments();
        if (bdl != null) {
            preOrderInfoBean = (PreOrderInfoBean) bdl.getSerializable("preOrderInfoBean");
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Removing the sticky LocationChanegEvent keeps a later instance from receiving this
        // address when it registers.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(LocationChanegEvent.class);
    }

    /**
     * The picker spans today at 00:00 to DateUtils.getDateAfter(13) at 00:00. Time selection is
     * hidden and scrolling loops.
     */
    private void initDatePicker() {

        String beginTime = DateUtils.toDayString(DateUtils.getCurrentDate());

        String beginTime2 = beginTime + " 00:00";
        String endTime = DateUtils.getDateAfter(13);
        String endTime2 = endTime + " 00:00";

        customDatePicker = new CustomDatePicker(getActivity(), new CustomDatePicker.DateSelectCallback() {
            @Override
            public void onDateSelected(String time) {
                // Keeps only the date part, the first ten characters of the picked value. The time
                // of day is formatted separately as HH:mm:ss for the order start time.
                PickUpAirFragment.this.time = time.substring(0, 10);

                String time2 = DateUtils.format(DateUtils.parseDate(time), "HH:mm:ss");

                //将时间显示在界面上
                startTimeText.setText(PickUpAirFragment.this.time);

                mOnlineOrderBean.setStartTime(PickUpAirFragment.this.time+" "+time2);

                // Prepending means index 1 holds the previous pick. Choosing date A and then date
                // B gives [B, A], so B is compared with A. On the first pick the list has one
                // entry, "" is passed and nothing is cleared.
                mTimeTemporary.add(0, PickUpAirFragment.this.time);
                mTemporary.add(PickUpAirFragment.this.time);
                String newTemporary="";
                if (mTimeTemporary.size()==1){
                    newTemporary="";
                }else {
                    newTemporary=mTimeTemporary.get(1);
                }

                resetOnDateChange(PickUpAirFragment.this.time,newTemporary);
            }
        }, beginTime2, endTime2);
        customDatePicker.setShowTime(false);

        customDatePicker.setLoop(true);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Opens the picker at 00:00 on the stored date if one was chosen, otherwise at 00:00 on
        // the current date.
        if (i == R.id.rl_start_time) {
            if (JsonUtils.isEmpty(time)) {
                String beginTime = DateUtils.getCurrentDate();
                String beginTime2 = beginTime + " 00:00";
                customDatePicker.show(beginTime2);
            }else{
                String beginTime = time + " 00:00";
                customDatePicker.show(beginTime);
            }
        } else if (i == R.id.rl_flight_number) {
            openFlightSearch();
        } else if (i == R.id.rl_end_location) {
            //目的地区域
            openLocationPicker();
        }
    }

    /**
     * Starts the drop-off picker with the flight's pickup coordinates, a start point that prefers
     * latLng over the address event's position, and a city that prefers the picked city over
     * currentCity.
     */
    private void openLocationPicker(){
        Intent intent = new Intent(getActivity(),PickUpLocationActivity.class);
        intent.putExtra("person",true);
        intent.putExtra("lat",lat);
        intent.putExtra("lng",lng);
        intent.putExtra("upOrDown","down");
        if (latLng==null) {
            intent.putExtra("addressLang", mAddressLatLng);
        }else {
            intent.putExtra("addressLang", latLng);
        }if (!JsonUtils.isEmpty(city)){
            // When the city contains the R.string.city_n text, the last character is dropped, so a
            // three-character name becomes its first two. This only gives the intended name when
            // that text ends the city name.
            if (city.contains(getResources().getString(R.string.city_n))) {
                String s = city;
                intent.putExtra("city", s.substring(0, s.length() - 1));
            }else {
                intent.putExtra("city", city);
            }
        }else {
            if (currentCity != null && currentCity.contains(getResources().getString(R.string.city_n))) {
                String s = currentCity;
                intent.putExtra("city", s.substring(0, s.length() - 1));
            }else {
                intent.putExtra("city", currentCity);
            }
        }
        startActivityForResult(intent,9);
    }

    private void openFlightSearch(){
        Intent intent = new Intent(getActivity(), FlightSearchActivity.class);
        // The selected date goes along as "time"; it may be null before any date is picked.
        intent.putExtra("time",time);
        startActivityForResult(intent,112);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // From the flight search, only resultCode 111 is handled, and its data is read from the
        // shared order bean, not from the returned Intent. The location result is handled for any
        // result code, and onLocationSelected ignores a null Intent.
        switch (requestCode){
            case 112:
                if (resultCode == 111) {
                    //从航班列表返回数据
                    fillWithFlightData();
                } 
                break;
            case 9:
                onLocationSelected(data);  
                break;
        }
    }

    /**
     * Builds the drop-off address from the picker's extras, stores it as the order's down address
     * and shows it. It then posts the address as a drop-off LocationEvent and checks whether car
     * types can be shown.
     */
    private void onLocationSelected(Intent data) {
        if (data == null){
            return;
        }
        String locStr = data.getStringExtra("location");
        String longitude = data.getStringExtra("Lng");
        String latitude = data.getStringExtra("Lat");
        latLng = data.getParcelableExtra("latng");
        city = data.getStringExtra("city");
        String s= data.getStringExtra("lineAddress");
        // With no LatLng extra, the point is built from the "Lat" and "Lng" strings, which must
        // then parse as numbers.
        if (latLng == null) {
            latLng = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
        }
        OnlineApplyOrderAddressBean address = new OnlineApplyOrderAddressBean();
        address.setAddress(locStr);
        LogUtils.logLongInfo(TAG,"locStr"+locStr);
        if (!JsonUtils.isEmpty(s)){
            address.setLineAddress(s);
        }
        try {
            address.setCity(city);
            address.setLat(latitude);
            address.setLng(longitude);
        } catch (Exception e) {

        }
        locationText.setText(address.getAddress());
        mOnlineOrderBean.setDownAddress(address);
        LogUtils.logLongInfo(TAG,"mOnlineOrderBean"+mOnlineOrderBean.getDownAddress());
        LocationEvent locationEvent = new LocationEvent();
        locationEvent.setLatLng(latLng);
        locationEvent.setAddressBean(address);
        locationEvent.setUpAddress(false);
        EventBus.getDefault().post(locationEvent);
        postCarTypeEvent();
    }

    /**
     * Reads the chosen flight back from the order bean and shows its number, date, arrival time
     * and airport. It then posts the pickup address as a LocationEvent and checks whether car
     * types can be shown.
     */
    private void fillWithFlightData() {
        String flightNumber = mOnlineOrderBean.getFlightTrainNumber();
        flightNumberText.setText(flightNumber);
        flightNumberText.setTextColor(getActivity().getResources().getColor(R.color.tv_c5_color));
        // This local shadows the field of the same name, so the stored picker date is not changed
        // here. The start time must have at least ten characters.
        String time = mOnlineOrderBean.getStartTime();
        String date = time.substring(0,10);
        mOnlineOrderBean.setStartTime(time);
        startTimeText.setText(date);
        AirportOrStationBean resultBean = mOnlineOrderBean.getAirportOrStationBean();
        if (resultBean != null) {
            String arriveAirportTime = resultBean.getArrTime();
            if (!JsonUtils.isEmpty(arriveAirportTime)) {
                // Takes characters 5 to 9 and 11 to 15 of the arrival time, followed by the
                // R.string.arrive text. For a value laid out as yyyy-MM-dd HH:mm:ss, these are
                // MM-dd and HH:mm.
                String dateStr = arriveAirportTime.substring(5,10);
                String timeStr = arriveAirportTime.substring(11,16);
                String arriveTimeStr = dateStr + " " + timeStr + getActivity().getResources().getString(R.string.arrive);
                arriveTimeText.setText(arriveTimeStr);
                mOnlineOrderBean.setFlightTrainArriveTime(arriveAirportTime);
            }
            String arriveAirportName = resultBean.getLocationName();
            if (!JsonUtils.isEmpty(arriveAirportName)) {
                arriveAirportText.setText(arriveAirportName);
            }
        }
        // The drop-off text shows only when a flight number is set.
        if (!JsonUtils.isEmpty(mOnlineOrderBean.getFlightTrainNumber())) {
            locationText.setVisibility(View.VISIBLE);
        } else {
            locationText.setVisibility(View.GONE);
        }
        LocationEvent locationEvent = new LocationEvent();
        OnlineApplyOrderAddressBean upAddress = mOnlineOrderBean.getUpAddress();
        if (upAddress != null) {
            LatLng mCurrentLatLng = upAddress.getLatLng();
            locationEvent.setLatLng(mCurrentLatLng);
            // Kept so the location picker can open around the flight's pickup point.
            lat = mCurrentLatLng.latitude+"";
            lng = mCurrentLatLng.longitude+"";
            locationEvent.setAddressBean(upAddress);
            locationEvent.setUpAddress(true);
            EventBus.getDefault().post(locationEvent);
        }
        postCarTypeEvent();
    }

    //日期与上次选择不同时清空已选航班信息
    private void resetOnDateChange(String text,String number) {
        // An empty previous date means this is the first pick. Either that case or an unchanged
        // date returns early, leaving the flight and addresses in place.
        if (JsonUtils.isEmpty(number)||text.equals(number)){
            return;
        }
        flightNumberText.setText(getActivity().getString(R.string.person_travel_airport_flight_number));
        flightNumberText.setTextColor(getActivity().getResources().getColor(R.color.calendartextcor0));
        mOnlineOrderBean.setFlightTrainNumber("");
        mOnlineOrderBean.setAirportOrStationBean(null);
        mOnlineOrderBean.setUpAddress(null);
        mOnlineOrderBean.setDownAddress(null);
        arriveTimeText.setText("");
        arriveAirportText.setText("");
    }
    
    /**
     * Posts the car type event only when the order has a start time, a flight number, a drop-off
     * address and a passenger. The passenger is not set in this class, so it must already be on
     * the shared order bean. The event carries latLng as the current point.
     */
    private void postCarTypeEvent(){
        LogUtils.logLongInfo(TAG,"time"+mOnlineOrderBean.getStartTime()+
                "number"+mOnlineOrderBean.getFlightTrainNumber()+"address"
                +mOnlineOrderBean.getDownAddress()+"passenger"+mOnlineOrderBean.getPassengerBean());
        if(!JsonUtils.isEmpty(mOnlineOrderBean.getStartTime()) &&
                !JsonUtils.isEmpty(mOnlineOrderBean.getFlightTrainNumber()) &&
                mOnlineOrderBean.getDownAddress() != null && mOnlineOrderBean.getPassengerBean() != null){
            

            ShowSelectCarTypeEvent showSelectCarTypeEvent = new ShowSelectCarTypeEvent();
            showSelectCarTypeEvent.setOnlineOrderBean(mOnlineOrderBean);
            showSelectCarTypeEvent.setPickUPair(true);
            showSelectCarTypeEvent.setCurrentPoint(latLng);
            EventBus.getDefault().post(showSelectCarTypeEvent);
        }
    }
}
