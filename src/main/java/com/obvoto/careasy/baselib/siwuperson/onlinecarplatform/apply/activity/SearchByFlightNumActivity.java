/*
 * Shows the airports or stations that match a flight or train number and lets the user pick one
 * for a ride order. start stores the launching search screen in a static field and passes
 * flightNo, time and type as extras. onCreate reads them, builds the action bar and views, then
 * sends a request built from the current city and from the order that OnlineOrderManager holds for
 * type. handleResult fills the list or shows the empty view. A tap writes the chosen place into
 * that shared order and saves the flight data, and onFlightSaved then closes both this screen and
 * the launching one.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.order.manager.OnlineOrderManager;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.adapter.AirportOrStationAdapter;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.model.SaveFlightDataModel;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineApplyOrderAddressBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBean;
import com.obvoto.careasy.baselib.siwuperson.travel.bean.AirportOrStationBean;
import com.obvoto.careasy.baselib.siwuperson.travel.model.LocationHelper;
import com.obvoto.careasy.baselib.view.ExtendedListView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：选择飞机和车次时操作查询后的列表
 */

public class SearchByFlightNumActivity extends BaseActivity implements AdapterView.OnItemClickListener, HttpRequestTask2.RequestCallback, SaveFlightDataModel.SuccessCallback {
    /**
     * Holds the entries parsed from the last successful response. onItemClick indexes it by the
     * tapped position, and its first entry supplies the cities and codes passed to saveFlight.
     */
    private List<AirportOrStationBean> airportList;
    private ExtendedListView listView;

    /**
     * flightNo, time and type come from the intent extras. flightNo is shown in the action bar and
     * later written into the order, time is shown and becomes the order start time after saving,
     * and type selects the order.
     */
    private String flightNo;
    private String time;
    private String type;

    /**
     * Both start empty, so the request still carries a date and fnum parameter when no order
     * exists for type.
     */
    private String date = "";
    private String flightTrainNumber = "";

    /**
     * Each branch of handleResult that finishes without an exception shows one of emptyView and
     * haveDataLayout and hides the other.
     */
    private LinearLayout emptyView, contentLayout;
    private RelativeLayout haveDataLayout;

    private TextView totalText;

    /**
     * Fetched in loadFlightData. It stays null when no request is built, and onItemClick then
     * ignores taps.
     */
    private OnlineOrderBean order;

    /**
     * This holds the launching screen so onFlightSaved can refresh it after a flight is saved. It is
     * static, so it is cleared when this screen is destroyed, except by a rotation.
     */
    public static FlightSearchActivity flightSearchActivity;

    /**
     * 描述：进入当前页的方法
     *
     * @param context  启动用的上下文
     * @param flightNo 搜索到的航班号
     * @param time     搜索到的时间
     * @param type     用于取出订单的类型
     */
    public static void start(Context context, FlightSearchActivity flightSearchActivity, String flightNo, String time, String type) {
        // Set before the activity starts, so the new instance can reach the launching screen in
        // onFlightSaved.
        SearchByFlightNumActivity.flightSearchActivity = flightSearchActivity;
        Intent intent = new Intent(context, SearchByFlightNumActivity.class);
        intent.putExtra("flightNo", flightNo);
        intent.putExtra("time", time);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        statusBarColor = R.color.color_5E9BEB;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_filght_search_activity);
        // The intent must be read first: initActionBar shows flightNo and time, and loadFlightData
        // needs type as well as the views found by initViews.
        initIntentData();
        initActionBar();
        initViews();
        loadFlightData();
    }

    private void initViews() {

        listView = (ExtendedListView) findViewById(R.id.listView);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        contentLayout = (LinearLayout) findViewById(R.id.linearLayout3);
        totalText = (TextView) findViewById(R.id.tv_num);
        haveDataLayout = (RelativeLayout) findViewById(R.id.rl_have_data);
    }

    //获取网络数据
    private void loadFlightData() {
        // The city comes from LocationHelper and falls back to the city saved in the user_info_car
        // preferences. When both are empty, no request is sent.
        String cityName = LocationHelper.city;
        SharedPreferences userInfoCar = CommonUtils.getSharedPreferences(SearchByFlightNumActivity.this, "user_info_car");
        if (JsonUtils.isEmpty(cityName)) {
            cityName = userInfoCar.getString("city", "");
        }
        if (NetworkUtil2.isNetworkAvailable(this)) {
            Map<String, String> map = new HashMap<>();
            if (JsonUtils.isEmpty(cityName)) {
                // Returning here also skips attaching the item click listener at the end of the
                // method, so the list stays without one.
                return;
            }
            // Every occurrence of the city_n string resource is removed from the name before it is
            // sent.
            cityName = (cityName.contains(getString(R.string.city_n)) ?
                    cityName.replace(getString(R.string.city_n), "") : cityName);
            map.put("city", cityName);

            order = OnlineOrderManager.getInstance().getOrder(type);

            String carType = "";

            if (order != null) {
                carType = order.getType();
                flightTrainNumber = order.getFlightTrainNumber();
                if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(order.getStartTime()))) {
                    // A start time of the form yyyy-MM-dd HH:mm becomes yyyy-MM-dd HH:mm:00. It is
                    // then cut down to its yyyy-MM-dd part, because parse reads only the leading
                    // date fields and ignores the rest.
                    date = order.getStartTime() + ":" + "00";
                    try {
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        // If parse fails, the exception is swallowed and date keeps the start time
                        // with ":00" appended.
                        date = df.format(df.parse(date));
                    } catch (Exception e) {

                    }

                }
            }

            map.put("type", carType);
            // The number is sent lower-cased here but passed to saveFlight upper-cased.
            map.put("fnum", flightTrainNumber.toLowerCase());
            map.put("date", date);

            LogUtils.logLongInfo("mzkml", "参数" + map.toString());
            //开启异步任务查询列表数据
            HttpRequestTask2 hrt = new HttpRequestTask2(SearchByFlightNumActivity.this, null);
            hrt.setRequestMode(0);
            hrt.setCallback(this);
            hrt.execute(ApiUrls.airPortAndStationUrl, map);

        } else {
            // Without a network only a toast appears, and neither the list nor the empty view is
            // changed.
            CommonUtils.showToast(SearchByFlightNumActivity.this, getString(R.string.netexception));
        }
        listView.setOnItemClickListener(this);
    }

    private void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.action_flight_search_title);
            TextView actionbar_title = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title);
            actionbar_title.setText(flightNo);
            TextView actionBar_time = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_time);
            //将时间格式化，展示用
            actionBar_time.setText(DateUtils.formatDate(time) + " " + DateUtils.formatTime(time));
            Button btn_title_back = (Button) actionBar.getCustomView().findViewById(R.id.btn_title_back);
            btn_title_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The custom back button behaves the same as the system back key.
                    onBackPressed();
                }
            });
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }
    }

    private void initIntentData() {
        Intent intent = getIntent();
        flightNo = intent.getStringExtra("flightNo");
        time = getIntent().getStringExtra("time");
        type = getIntent().getStringExtra("type");
    }

    @Override
    public void handleResult(Map<String, Object> result, Map<String, String> options) {
        //接口调用结束会执行到此方法
        if (result != null) {
            try {
                // Both values are cast to String, so any other type throws into the catch below.
                // That catch shows the system error toast and leaves the visibility of both
                // layouts unchanged.
                String resultCode = (String) result.get("result");
                String message = (String) result.get("message");
                //这里准备列表的数据
                if (!JsonUtils.isEmpty(resultCode) && "success".equals(resultCode)) {
                    String model = (String) result.get("model");
                    // model is a JSON object whose locationMsg field holds the JSON array of
                    // places that is parsed below.
                    Map<String, Object> map = JsonUtils.isEmpty(model) ? null : JsonUtils.jsonToMap(model);
                    String locationMsg = null;
                    // A missing "locationMsg" key leaves locationMsg null, so the empty view is
                    // shown below.
                    if (map != null && map.get("locationMsg") != null) {
                        locationMsg = map.get("locationMsg").toString();
                    }
                    TypeToken<List<AirportOrStationBean>> typeToken = new TypeToken<List<AirportOrStationBean>>() {
                    };
                    if (JsonUtils.isEmpty(model) || JsonUtils.isEmpty(locationMsg)) {
                        emptyView.setVisibility(View.VISIBLE);
                        haveDataLayout.setVisibility(View.GONE);
                        return;
                    }
                    airportList = JsonUtils.fromJson(locationMsg, typeToken);
                    if (null != airportList && airportList.size() != 0) {
                        emptyView.setVisibility(View.GONE);
                        haveDataLayout.setVisibility(View.VISIBLE);
                        AirportOrStationAdapter adapter = new AirportOrStationAdapter
                                (SearchByFlightNumActivity.this, airportList);
                        listView.setAdapter(adapter);
                        // The count is built as the total string, then the list size, then the
                        // ranks string. With three places it reads total + 3 + ranks.
                        totalText.setText(getResources().getString(R.string.total) + airportList.size() + getResources().getString(R.string.ranks));
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        haveDataLayout.setVisibility(View.GONE);
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    haveDataLayout.setVisibility(View.GONE);
                    // A message that is empty or the literal text "null" is not shown.
                    if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                        CommonUtils.showToast(SearchByFlightNumActivity.this, message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.showToast(SearchByFlightNumActivity.this, getResources().getString(R.string.system_error));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes airportList directly, and the item is read before the order check.
        AirportOrStationBean bean = airportList.get(position);
        if (order == null) {
            return;
        }
        if (bean != null) {

            // The flight number comes from the intent, not the number read from the order. Taps
            // are ignored above when loadFlightData found no order for type.
            order.setFlightTrainNumber(flightNo);

            order.setAirportOrStationBean(bean);

            order.setFixedAddress(bean.getLocationName());

            OnlineApplyOrderAddressBean upAddress;
            upAddress = new OnlineApplyOrderAddressBean();

            LogUtils.logLongInfo("PickUpAirFragment", "获取到的航班信息" + bean.toString());


            upAddress.setAddress(bean.getLocationName());
            // If lat or lng is empty or not numeric, Double.valueOf throws. The user is then asked
            // to choose the airport again, and the address is neither stored on the order nor
            // saved.
            try {
                upAddress.setLineAddress(StringDisplayUtil.nullToEmpty(bean.getAddress()));

                upAddress.setLng(StringDisplayUtil.nullToEmpty(bean.getLng()));

                upAddress.setLat(StringDisplayUtil.nullToEmpty(bean.getLat()));

                // LatLng takes latitude first and then longitude. Both are parsed from the same
                // strings stored as lat and lng above.
                upAddress.setLatLng(new LatLng(Double.valueOf(StringDisplayUtil.nullToEmpty(bean.getLat())), Double.valueOf(StringDisplayUtil.nullToEmpty(bean.getLng()))));

                upAddress.setCity(StringDisplayUtil.nullToEmpty(bean.getArrCity()));
            } catch (Exception e) {
                CommonUtils.showToastById(this, R.string.person_travel_choose_airport_again);
                return;
            }
            // The address reaches the order only after every field above was filled without an
            // exception.
            order.setUpAddress(upAddress);
            SaveFlightDataModel sfm = new SaveFlightDataModel(this);

            // The cities and codes come from the first list entry, whichever position was tapped.
            // The date and number are the values worked out in loadFlightData.
            sfm.saveFlight(airportList.get(0).getArrCity(), airportList.get(0).getArrCityCode(),
                    date, airportList.get(0).getDepCity(), airportList.get(0).getDeptCityCode(), flightTrainNumber.toUpperCase());

            // This screen closes only through onFlightSaved or the back key, so a save that never
            // reports success leaves it open.
            sfm.setListener(this);

        } else {
            // A null entry at the tapped position asks the user to choose the station again and
            // changes nothing.
            CommonUtils.showToastById(this, R.string.person_travel_choose_station_again);
        }

    }

    @Override
    public void onFlightSaved() {
        // order is non-null here, because onItemClick returns before saving when it is null. The
        // intent time replaces the start time only when it is non-empty.
        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(time))) {
            order.setStartTime(time);
        }
        if (flightSearchActivity != null) {
            // The launching search screen is closed with a result before this one finishes, so the
            // user returns past both screens.
            flightSearchActivity.finishWithResult();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isChangingConfigurations()) {
            flightSearchActivity = null;
        }
    }
}
