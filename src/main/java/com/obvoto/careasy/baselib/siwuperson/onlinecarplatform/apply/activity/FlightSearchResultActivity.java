/*
 * Shows the flights between two districts on a travel date and, once the user picks one, writes
 * its arrival airport, flight number and pickup address into the airport pickup order that
 * OnlineOrderManager hands out under the "AIRPORTPICKUPUSECAR" key. open() passes the districts,
 * city names and date as extras and keeps the calling search screen in a static field. onCreate
 * reads the extras, fills the title bar and sends the flight request, and onDataLoaded turns the
 * JSON reply into the list. A tap in onItemClick builds the airport and address beans and saves
 * the flight through SaveFlightDataModel. onFlightSaved then calls finishWithResult() on the
 * search screen and finishes this one.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.adapter.AirportLocationAdapter;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.AirportLocationBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.model.SaveFlightDataModel;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineApplyOrderAddressBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.order.manager.OnlineOrderManager;
import com.obvoto.careasy.baselib.siwuperson.travel.bean.AirportOrStationBean;
import com.obvoto.careasy.baselib.view.ExtendedListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 航班搜索结果页，选择航班之后，选择到达地
 */
public class FlightSearchResultActivity extends BaseActivity implements AdapterView.OnItemClickListener, HttpRequestTask2.RequestCallback, SaveFlightDataModel.SuccessCallback {

    /**
     * 控件
     */
    private ExtendedListView resultListView;
    /**
     * Shown when a success reply carries no flights. In that branch of onDataLoaded, this view and
     * haveDataLayout are always set to opposite visibilities.
     */
    private LinearLayout emptyView;
    private RelativeLayout haveDataLayout;
    private LinearLayout linearLayout;
    private TextView totalNumText;

    private List<AirportOrStationBean> airportList = new ArrayList<>();
    /**
     * Null until a success reply with a non-empty model is parsed. The adapter is built on this
     * same list, which is why onItemClick can index it by the tapped row position.
     */
    private List<AirportLocationBean> locationList;

    /**
     * 储存出发城市id、到达城市id和出发时间
     */
    private String deptDistrictId;
    private String arrDistrictId;
    private String travelDate;
    /**
     * The city names appear in the title as "departure-arrival" and are copied into the chosen
     * airport bean as the departure and arrival city.
     */
    private String startCity;
    private String landCity;

    /**订单对象**/
    private OnlineOrderBean orderBean;

    /**
     * Static, so it lives beyond any one instance; open() sets it and onDestroy() clears it, and
     * onFlightSaved() calls through it.
     */
    private static FlightSearchActivity searchActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        statusBarColor = R.color.color_5E9BEB;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_filght_search_activity);
        // OnlineFlightNumSearchActivity asks for the order under the same key, so both screens
        // work on whatever order the manager returns for it.
        orderBean = OnlineOrderManager.getInstance().getOrder("AIRPORTPICKUPUSECAR");
        // readIntentExtras must come after the order is fetched, because it writes the travel date
        // into the order. It must also come before initActionBar, which shows the cities and date
        // it reads.
        readIntentExtras();
        initActionBar();
        // Views must exist before requestFlightData, which attaches the list's click listener.
        initViews();
        requestFlightData();
    }

    /**
     * 打开航班搜索结果页
     */
    public static void open(Context context, String deptDistrictId, String arrDistrictId, String deptCity, String arrCity, String startDate,
                            FlightSearchActivity searchActivity) {
        Intent intent = new Intent(context, FlightSearchResultActivity.class);
        // These keys must match those in readIntentExtras. The departure city travels under the
        // lower-case key "startcity".
        intent.putExtra("deptDistrictId",deptDistrictId);
        intent.putExtra("arrDistrictId",arrDistrictId);
        intent.putExtra("startcity",deptCity);
        intent.putExtra("landCity",arrCity);
        intent.putExtra("date",startDate);
        // Stored before startActivity so the reference is in place when the new screen later
        // reaches onFlightSaved. A second open() replaces any earlier reference.
        FlightSearchResultActivity.searchActivity = searchActivity;
        context.startActivity(intent);
    }

    /**
     * 读取intent中传递的内容
     */
    private void readIntentExtras() {
        deptDistrictId = getIntent().getStringExtra("deptDistrictId");
        arrDistrictId = getIntent().getStringExtra("arrDistrictId");
        startCity = getIntent().getStringExtra("startcity");
        landCity = getIntent().getStringExtra("landCity");
        travelDate = getIntent().getStringExtra("date");

        // A missing or empty date leaves the order's existing start time as it was.
        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(travelDate))) {
            orderBean.setStartTime(travelDate);
        }
    }

    /**
     * 请求航班数据
     */
    private void requestFlightData() {

        // The request keys mirror the extras. An extra that was not passed puts a null value into
        // the HashMap, which allows nulls.
        Map<String ,String> map = new HashMap<>();
        map.put("deptDistrictId",deptDistrictId);
        map.put("arrDistrictId",arrDistrictId);
        map.put("date",travelDate);

        HttpRequestTask2 task = new HttpRequestTask2(this,null);
        task.setType(0);
        task.execute(ApiUrls.deptAndArrCityFlightsUrl,map);
        task.setCallback(this);
        // The rows only exist after onDataLoaded sets an adapter, so a click always finds
        // locationList filled.
        resultListView.setOnItemClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        resultListView = (ExtendedListView) findViewById(R.id.listView);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout3);
        totalNumText = (TextView) findViewById(R.id.tv_num);
        haveDataLayout = (RelativeLayout) findViewById(R.id.rl_have_data);
    }

    /**
     * 初始化title
     */
    private void initActionBar() {
        ActionBar actionBar = getActionBar();
        // Without an action bar, neither the title nor the back button is set up.
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.action_flight_search_title);
            TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title);
            // Java string concatenation turns a missing city into the text "null", for example
            // "null-B".
            title.setText(startCity + "-" + landCity);
            TextView titleTime = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_time);
            // DateUtils splits the travel date into a date part and a time part, which are joined
            // here with one space.
            titleTime.setText(DateUtils.getDatePart(travelDate) + " " + DateUtils.getTimePart(travelDate));
            Button back = (Button) actionBar.getCustomView().findViewById(R.id.btn_title_back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            // Passing only DISPLAY_SHOW_CUSTOM replaces all other display options, so the default
            // title and home icon are hidden and only the custom layout shows.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }
    }

    @Override
    public void onDataLoaded(Map<String, Object> result, Map<String, String> map) {

        // A null result changes nothing: no list, no empty view and no toast.
        if (result != null) {
            try {
                // A value under these keys that is not a String throws ClassCastException, which
                // the catch below turns into the system error toast.
                String res = (String) result.get("result");
                String message = (String) result.get("message");
                // Only a result equal to "success" updates the list. Any other result shows its
                // message as a toast, unless the message is empty or is the literal text "null".
                if (!JsonUtils.isEmpty(res) && "success".equals(res)) {
                    String jsonModel = (String) result.get("model");
                    TypeToken<List<AirportLocationBean>> typeToken = new TypeToken<List<AirportLocationBean>>() {};

                    // An empty model counts as no flights, the same as a parsed list that is null
                    // or empty.
                    if (JsonUtils.isEmpty(jsonModel)) {
                        emptyView.setVisibility(View.VISIBLE);
                        haveDataLayout.setVisibility(View.GONE);
                    } else {
                        // The TypeToken keeps the generic element type, so Gson builds a List of
                        // AirportLocationBean rather than untyped maps.
                        locationList = JsonUtils.fromJson(jsonModel, typeToken);
                        if (locationList != null && locationList.size() != 0) {
                            emptyView.setVisibility(View.GONE);
                            haveDataLayout.setVisibility(View.VISIBLE);

                            AirportLocationAdapter adapter = new AirportLocationAdapter(this, locationList);
                            resultListView.setAdapter(adapter);
                            // The count text is the total label, then the size, then the ranks
                            // label; three flights put "3" between the two resource strings.
                            totalNumText.setText(getResources().getString(R.string.total) + locationList.size() + getResources().getString(R.string.ranks));
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            haveDataLayout.setVisibility(View.GONE);
                        }
                    }
                } else if(!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)){
                    CommonUtils.showToast(this, message);
                }
            } catch (Exception e) {
                // Any parse or view failure in this method ends here and shows the generic system
                // error toast.
                e.printStackTrace();
                CommonUtils.showToast(this, getResources().getString(R.string.system_error));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The row position maps straight to locationList, the list the adapter was given.
        AirportLocationBean selected = locationList.get(position);
        if (selected != null) {
            // The flight's arrival airport becomes the order's airport. Its port name fills both
            // the address and the location name, and its arrival coordinates fill lat and lng.
            AirportOrStationBean airportOrStationBean = new AirportOrStationBean();
            airportOrStationBean.setArrCity(landCity);
            airportOrStationBean.setAddress(StringDisplayUtil.nullToEmpty(selected.getArrPort()));
            airportOrStationBean.setArrTime(StringDisplayUtil.nullToEmpty(selected.getArrScheduled()));
            airportOrStationBean.setDepCity(startCity);
            airportOrStationBean.setDepPort(StringDisplayUtil.nullToEmpty(selected.getDepPort()));
            airportOrStationBean.setLat(StringDisplayUtil.nullToEmpty(selected.getArrLatitude()));
            airportOrStationBean.setLng(StringDisplayUtil.nullToEmpty(selected.getArrLongitude()));
            airportOrStationBean.setLocationName(StringDisplayUtil.nullToEmpty(selected.getArrPort()));
            // The flight number and airport bean are written to the order before the coordinates
            // are parsed, so they stay on the order even if the parse below fails.
            orderBean.setFlightTrainNumber(StringDisplayUtil.nullToEmpty(selected.getFlightNo()));
            orderBean.setAirportOrStationBean(airportOrStationBean);
            orderBean.setFixedAddress(airportOrStationBean.getLocationName());
            // The pickup address copies the airport bean's fields, each passed through nullToEmpty
            // so none of them is null.
            OnlineApplyOrderAddressBean onlineApplyOrderAddressBean = new OnlineApplyOrderAddressBean();
            onlineApplyOrderAddressBean.setAddress(airportOrStationBean.getLocationName());
            try{
                onlineApplyOrderAddressBean.setLineAddress(StringDisplayUtil.nullToEmpty(airportOrStationBean.getAddress()));
                onlineApplyOrderAddressBean.setLng(StringDisplayUtil.nullToEmpty(airportOrStationBean.getLng()));
                onlineApplyOrderAddressBean.setLat(StringDisplayUtil.nullToEmpty(airportOrStationBean.getLat()));
                // Double.valueOf throws on an empty or non-numeric string; an empty latitude, for
                // example, lands in the catch. The user is then asked to choose again, and the
                // save is skipped.
                onlineApplyOrderAddressBean.setLatLng(new LatLng(Double.valueOf(StringDisplayUtil.nullToEmpty(airportOrStationBean.getLat())), Double.valueOf(StringDisplayUtil.nullToEmpty(airportOrStationBean.getLng()))));
                onlineApplyOrderAddressBean.setCity(StringDisplayUtil.nullToEmpty(airportOrStationBean.getArrCity()));
            }catch (Exception e){
                CommonUtils.showToast(FlightSearchResultActivity.this, R.string.person_travel_choose_airport_again);
                return;
            }
            SaveFlightDataModel saveFlightDataModel = new SaveFlightDataModel(this);
            // The screen only closes after the save reports success through onFlightSaved().
            saveFlightDataModel.saveFlight(landCity,arrDistrictId,travelDate,startCity,deptDistrictId,selected.getFlightNo());
            saveFlightDataModel.setListener(this);
            // The address is set on the order only when the coordinate parse above succeeded.
            orderBean.setUpAddress(onlineApplyOrderAddressBean);

        } else {
            // Reached when the parsed list holds a null entry at the tapped position.
            CommonUtils.showToast(this, R.string.person_travel_choose_station_again);
        }
    }

    @Override
    public void onFlightSaved() {
        // Writes the searched travel date into the order again, so a start time changed elsewhere
        // while this screen was open is reset to that date.
        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(travelDate))) {
            orderBean.setStartTime(travelDate);
        }
        // The reference is null if open() was given null or onDestroy already cleared it. In that
        // case only this screen finishes.
        if (searchActivity != null) {
            searchActivity.finishWithResult();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference so the search activity is not held after this screen is
        // gone; a rotation keeps it for the new instance.
        if (searchActivity != null && !isChangingConfigurations()){
            searchActivity = null;
        }
        super.onDestroy();
    }
}
