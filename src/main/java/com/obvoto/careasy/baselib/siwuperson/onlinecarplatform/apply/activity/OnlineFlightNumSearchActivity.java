/*
 * Collects a flight number and pickup date for the airport pickup order that OnlineOrderManager
 * returns under "AIRPORTPICKUPUSECAR". It then resolves the airport to pick up from, writes it to
 * the order and closes with result 111. onCreate loads the order and shows its start time and
 * flight number. It also prepares a day-only date picker ranging from today at 00:00 to the day
 * dateAfterDays(5) gives, and starts a MapController. Tapping go stores the number and any picked
 * time, then asks a new AirportOrStationModel for locations in the passed city, or in
 * LocationHelper.city when none was passed. onAirportsLoaded then takes a single result or offers
 * a wheel for several, and selectFlight builds the pickup address before finishing.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.dialog.SingleItemSelectWheelView;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.model.AirportOrStationModel;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.page.CustomDatePicker;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineApplyOrderAddressBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.order.manager.OnlineOrderManager;
import com.obvoto.careasy.baselib.siwuperson.travel.bean.AirportOrStationBean;
import com.obvoto.careasy.baselib.siwuperson.travel.model.LocationHelper;
import com.obvoto.careasy.baselib.siwuperson.travel.viewmodel.MapController;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入航班号搜索航班
 */
public class OnlineFlightNumSearchActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, AirportOrStationModel.LocationCallback, MapController.LocationCallback {

    private TextView pickUpTimeText;
    private EditText flightNumEdit;
    private ImageView cleanImage;
    private BigButton goButton;
    private CustomDatePicker datePicker;
    private AirportOrStationModel flightModel;
    private MapController flightViewModel;
    private OnlineOrderBean orderBean;

    /**
     * Date from the "time" extra. When present, it replaces today as the picker's opening date,
     * with " 00:00" appended.
     */
    private String initialTime;
    /**
     * City from the "cityName" extra. When it is empty, the search uses LocationHelper.city
     * instead.
     */
    private String cityName;
    /**
     * Set only by the date picker, as "day HH:mm:ss". While it is null, neither a search nor a
     * selection overrides the order's start time.
     */
    private String selectedTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order is fetched first because bindData and the picker callback both read or write
        // it.
        orderBean = OnlineOrderManager.getInstance().getOrder("AIRPORTPICKUPUSECAR");
        setContentView(R.layout.car_easy_personal_travel_flight_num_search);
        initTitle();
        readIntentExtras();
        initViews();
        // bindData writes into views, so it must follow initViews. The picker is ready before any
        // tap on the time text can reach it.
        bindData();
        initDatePicker();
        initFlightViewModel();
    }

    private void initFlightViewModel() {
        flightViewModel = new MapController(this, this);
        flightViewModel.start();
    }

    /**
     * 初始化日期选择器
     */
    private void initDatePicker() {
        // For a formatted day D, the lower bound becomes "D 00:00".
        String now = DateUtils.formatDay(DateUtils.currentDate());
        String beginTime = new StringBuffer(now).append(" 00:00").toString();
        // The upper bound is the day returned by dateAfterDays(5), also at 00:00.
        String afterOneDay = DateUtils.dateAfterDays(5);
        String afterTime = new StringBuffer(afterOneDay).append(" 00:00").toString();
        datePicker = new CustomDatePicker(this, new CustomDatePicker.DateSelectCallback() {
            @Override
            public void onDateSelected(String date) {
                // The first ten characters are taken as the date, so the picker string must begin
                // with a ten-character day. The time is re-parsed and formatted as HH:mm:ss, so
                // the order's start time becomes the day, a space and that time.
                String day = date.substring(0, 10);
                String hour = DateUtils.formatDate(DateUtils.parseDate(date), "HH:mm:ss");
                // The text shows only the day, while the order and selectedTime keep the full day
                // and time.
                pickUpTimeText.setText(day);
                orderBean.setStartTime(day + " " + hour);
                selectedTime = day + " " + hour;
            }
        }, beginTime, afterTime);
        // Time columns are hidden, so the user picks only a day; the hour comes from whatever time
        // the picker's string carries.
        datePicker.setShowTime(false);
        datePicker.setLoop(true); // 允许循环滚动
    }

    /**
     * 读取intent参数
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            cityName = getIntent().getStringExtra("cityName");
            initialTime = getIntent().getStringExtra("time");
        }
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.person_travel_pick_up_airport));
    }

    /**
     * 数据绑定
     */
    private void bindData() {
        // Shows the order's current start time and flight number, so returning to this screen
        // shows the earlier choices. The go button state then follows the restored number.
        pickUpTimeText.setText(DateUtils.formatDisplayDate(orderBean.getStartTime()));
        flightNumEdit.setText(orderBean.getFlightTrainNumber());
        updateGoButtonState();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        pickUpTimeText = (TextView) findViewById(R.id.air_pick_up_time_tv);
        pickUpTimeText.setOnClickListener(this);
        flightNumEdit = (EditText) findViewById(R.id.air_fight_num_Et);
        flightNumEdit.addTextChangedListener(this);
        cleanImage = (ImageView) findViewById(R.id.clean_iv);
        cleanImage.setOnClickListener(this);
        goButton = (BigButton) findViewById(R.id.go_btn);
        goButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.air_pick_up_time_tv) {
            // With no "time" extra, the picker opens at today 00:00; otherwise it opens at that
            // date with 00:00 appended.
            if (JsonUtils.isEmpty(initialTime)) {
                String now = DateUtils.formatDay(DateUtils.currentDate());
                String beginTime = new StringBuffer(now).append(" 00:00").toString();
                datePicker.show(beginTime);
            } else {
                String beginTime = new StringBuffer(initialTime).append(" 00:00").toString();
                datePicker.show(beginTime);
            }
        } else if (id == R.id.clean_iv) {
            clearFlightNum();
        } else if(id == R.id.go_btn){
            searchFlight();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clean icon shows only while the field has text, including whitespace.
        if (TextUtils.isEmpty(s.toString())) {
            cleanImage.setVisibility(View.GONE);
        } else {
            cleanImage.setVisibility(View.VISIBLE);
        }
        updateGoButtonState();
    }

    /**
     * 更新按钮状态
     */
    private void updateGoButtonState() {
        String flightNum = flightNumEdit.getText().toString().trim();
        // Trimming means whitespace-only input counts as empty, so go is not made clickable.
        goButton.setThisClickable(!TextUtils.isEmpty(flightNum));
    }

    /**
     * 清空航班号
     */
    private void clearFlightNum() {
        // Setting empty text fires onTextChanged, which hides the clean icon and updates the go
        // button.
        flightNumEdit.setText("");
    }

    /**
     * 搜索航班
     */
    private void searchFlight() {
        String flightNum = flightNumEdit.getText().toString().trim();
        // Checked again here because the click handler calls this method whatever the button
        // state.
        if (TextUtils.isEmpty(flightNum)) {
            CommonUtils.showToast(this, R.string.person_travel_airport_flight_number);
            return;
        }
        // The number and any picked time are written before the lookup, so they stay on the order
        // even if no airport is found.
        orderBean.setFlightTrainNumber(flightNum);
        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(selectedTime))) {
            orderBean.setStartTime(selectedTime);
        }
        // A new model is built on each search; onAirportsLoaded() reads its results.
        flightModel = new AirportOrStationModel(this, this, orderBean.getType());
        // The passed city takes precedence; the located city is used only when no city came in the
        // intent.
        if (!JsonUtils.isEmpty(cityName)) {
            flightModel.loadLocations(cityName);
        } else {
            flightModel.loadLocations(LocationHelper.city);
        }
    }

    @Override
    public void onLocated(String city, double lat, double lng) {

    }

    @Override
    public void onAirportsLoaded() {
        // The model's results are copied into a new list before the branches below.
        List<AirportOrStationBean> list = new ArrayList<>();
        list.addAll(flightModel.getResults());
        Log.i("FlightNumSearchActivity", "normal: list.size()" + list.size());
        // A single result is taken directly unless its arrival city is empty. In that case the
        // user gets the same not-found toast as for zero results.
        if (list.size() == 1) {
            if (JsonUtils.isEmpty(list.get(0).getArrCity())) {
                CommonUtils.showToast(this, R.string.person_travel_airport_null);
            } else {
                selectFlight(list.get(0));
            }
        } else if (list.size() > 1) {
            // With several results, the wheel labels each by location name, and the chosen one
            // goes through selectFlight like a single match.
            SingleItemSelectWheelView<AirportOrStationBean> wheelView =
                    new SingleItemSelectWheelView<>(this);
            wheelView.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<AirportOrStationBean>() {
                @Override
                public String format(AirportOrStationBean item) {
                    return item.getLocationName();
                }
            });
            wheelView.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<AirportOrStationBean>() {
                @Override
                public void onSelect(AirportOrStationBean item) {
                    selectFlight(item);
                }
            });
            wheelView.setAnimationMode(1);
            wheelView.setTitle(getString(R.string.person_travel_airport));
            wheelView.setItems(list);
            wheelView.show();
        } else {
            CommonUtils.showToast(this, R.string.person_travel_airport_null);
        }
    }

    @Override
    public void onFailure() {

    }

    /**
     * 选择班次，返回主页面更新页面
     */
    private void selectFlight(AirportOrStationBean selectedAir) {

        if (selectedAir != null) {
            // The number is read from the field again, so an edit made after tapping go is the one
            // stored.
            orderBean.setFlightTrainNumber(flightNumEdit.getText().toString().trim());
            orderBean.setAirportOrStationBean(selectedAir);
            orderBean.setFixedAddress(selectedAir.getLocationName());
            OnlineApplyOrderAddressBean onlineApplyOrderAddressBean = new OnlineApplyOrderAddressBean();
            // The chosen airport's fields are logged in full before they are copied.
            LogUtils.logLongInfo("PickUpAirFragment", "获取到的航班信息"+selectedAir.toString());

            onlineApplyOrderAddressBean.setAddress(selectedAir.getLocationName());
            try{
                onlineApplyOrderAddressBean.setLineAddress(StringDisplayUtil.nullToEmpty(selectedAir.getAddress()));
                onlineApplyOrderAddressBean.setLng(StringDisplayUtil.nullToEmpty(selectedAir.getLng()));
                onlineApplyOrderAddressBean.setLat(StringDisplayUtil.nullToEmpty(selectedAir.getLat()));
                // An empty or non-numeric coordinate makes Double.valueOf throw; the address is
                // then not stored and the user is asked to choose again.
                onlineApplyOrderAddressBean.setLatLng(new LatLng(Double.valueOf(StringDisplayUtil.nullToEmpty(selectedAir.getLat())), Double.valueOf(StringDisplayUtil.nullToEmpty(selectedAir.getLng()))));
                onlineApplyOrderAddressBean.setCity(StringDisplayUtil.nullToEmpty(selectedAir.getArrCity()));
            }catch (Exception e){
                Log.e("FlightNumSearchActivity", "onActivityResult: ",e );
                CommonUtils.showToast(this, R.string.person_travel_choose_airport_again);
                return;
            }

            // Reached only when every field, including both coordinates, was parsed without an
            // exception.
            orderBean.setUpAddress(onlineApplyOrderAddressBean);

            // A picked time is written again here so that it is on the order when the caller
            // resumes.
            if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(selectedTime))) {
                orderBean.setStartTime(selectedTime);
            }
            // Result code 111 tells the starting screen that an airport was chosen. No Intent is
            // returned; the data travels on the order.
            setResult(111);
            // onBackPressed closes this screen and delivers the result set just above.
            onBackPressed();
        } else {
            // Reached when a null airport arrives from the model's results or from the wheel.
            CommonUtils.showToast(this, R.string.person_travel_choose_station_again);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
