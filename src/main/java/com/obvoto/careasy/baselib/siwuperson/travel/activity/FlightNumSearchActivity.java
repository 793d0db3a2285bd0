/*
 * Gathers a flight number and a pickup time for an airport pickup, looks up the airports of the
 * city, and writes the chosen airport into the apply data held by ApplyDataHolder. onCreate fills
 * the fields from that data. The text watcher then keeps the clear icon and the go button in step
 * with the input. Pressing go saves the flight number and time and asks AirportOrStationModel for
 * airports. Its onAirportsLoaded callback takes the single match, offers a wheel when there are
 * several, or shows a toast when there are none. selectAirport stores the airport as the pickup
 * address, sets result 111 and closes the screen.
 */
package com.obvoto.careasy.baselib.siwuperson.travel.activity;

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

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.dialog.SingleItemSelectWheelView;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.travel.bean.AddressBean;
import com.obvoto.careasy.baselib.siwuperson.travel.bean.AirportOrStationBean;
import com.obvoto.careasy.baselib.siwuperson.travel.bean.SingleApplyDataBean;
import com.obvoto.careasy.baselib.siwuperson.travel.model.ApplyDataHolder;
import com.obvoto.careasy.baselib.siwuperson.travel.model.AirportOrStationModel;
import com.obvoto.careasy.baselib.siwuperson.travel.model.LocationHelper;
import com.obvoto.careasy.baselib.siwuperson.travel.viewmodel.DateTimePickerViewModel;

import java.util.ArrayList;
import java.util.List;

public class FlightNumSearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AirportOrStationModel.AirportCallback, DateTimePickerViewModel.DateCallback {

    private TextView pickUpTimeTv;
    private EditText flightNumEt;
    private ImageView cleanIv;
    private BigButton goBtn;
    private String pickUpTime;
    private DateTimePickerViewModel timePicker;
    private AirportOrStationModel airportModel;
    private SingleApplyDataBean applyData;
    private String cityName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is fetched before the views, because initData reads it. Edits go to the object the
        // holder returns for the airport pickup key.
        applyData = ApplyDataHolder.getInstance().getApplyData("AIRPORTPICKUPUSECAR");
        setContentView(R.layout.car_easy_personal_travel_flight_num_search);
        initTitle();
        // cityName is only used by submitSearch. When it is empty, the search uses
        // LocationHelper.city.
        readCityName();
        initViews();
        initData();
    }

    private void readCityName() {
        if(getIntent()!=null)
            cityName = getIntent().getStringExtra("cityName");
    }

    private void initTitle() {
        new ActionBarTitleHelper()
                .bindTitleBar(this, getString(R.string.person_travel_pick_up_airport));
    }

    /**
     * 初始化的視圖
     */
    private void initViews() {
        pickUpTimeTv = (TextView) findViewById(R.id.air_pick_up_time_tv);
        pickUpTimeTv.setOnClickListener(this);
        flightNumEt = (EditText) findViewById(R.id.air_fight_num_Et);
        flightNumEt.addTextChangedListener(this);
        cleanIv = (ImageView) findViewById(R.id.clean_iv);
        cleanIv.setOnClickListener(this);
        goBtn = (BigButton) findViewById(R.id.go_btn);
        goBtn.setOnClickListener(this);
    }

    private void initData() {
        // The pickUpTime field stays null until the picker is used. Until then, the time shown
        // here is the one that stays in applyData.
        pickUpTimeTv.setText(applyData.getTime());
        flightNumEt.setText(applyData.getFlightOrTrainNum());
        updateGoButton();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.air_pick_up_time_tv) {
            showTimePicker();
        } else if (id == R.id.clean_iv) {
            clearInput();
        } else if (id == R.id.go_btn) {
            submitSearch();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The clear icon shows only while the field holds text, so it is hidden for an empty
        // flight number.
        if (TextUtils.isEmpty(charSequence.toString())) {
            cleanIv.setVisibility(View.GONE);
        } else {
            cleanIv.setVisibility(View.VISIBLE);
        }
        updateGoButton();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    private void clearInput() {
        flightNumEt.setText("");
    }

    private void showTimePicker() {
        // The picker is built on the first tap and reused on every later tap.
        if (timePicker == null) {
            timePicker = new DateTimePickerViewModel(this, this);
        }
        timePicker.showDialog();
    }

    @Override
    public void onDateSelected(String date) {
        // The date is only kept and shown here. It reaches applyData in submitSearch or
        // selectAirport.
        pickUpTime = date;
        pickUpTimeTv.setText(pickUpTime);
        updateGoButton();
    }

    private void submitSearch() {
        // The number is trimmed first, so an entry of "  " counts as empty and shows the toast.
        String flightNum = flightNumEt.getText().toString().trim();
        if (TextUtils.isEmpty(flightNum)) {
            CommonUtils.showToast(this, R.string.person_travel_airport_flight_number);
            return;
        }
        applyData.setFlightOrTrainNum(flightNum);
        // The stored time is only replaced when one was picked on this screen. Otherwise the
        // earlier time is kept.
        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(pickUpTime))) {
            applyData.setTime(pickUpTime);
        }
        // A new model is built on each search, so onAirportsLoaded reads the airports of the latest
        // request.
        airportModel = new AirportOrStationModel(this, this,
                applyData.getApplyType());
        if(!JsonUtils.isEmpty(cityName)) {
            airportModel.requestData(cityName);
        }else{
            airportModel.requestData(LocationHelper.city);
        }
    }

    @Override
    public void onDataFailed() {

    }

    @Override
    public void onAirportsLoaded() {
        // The airports are copied into a new list. Its size picks the path: 1 selects directly,
        // more than 1 opens a wheel, and 0 shows a toast.
        final List<AirportOrStationBean> list = new ArrayList<>();
        list.addAll(airportModel.getAirports());
        Log.i("FlightNumSearchActivity", "normal: list.size()" + list.size());
        if (list.size() == 1) {
            selectAirport(list.get(0));
        } else if (list.size() > 1) {
            // Several airports match: let the user pick one
            SingleItemSelectWheelView<AirportOrStationBean> spinner = new SingleItemSelectWheelView<>(this);
            spinner.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<AirportOrStationBean>() {
                @Override
                public String format(AirportOrStationBean bean) {
                    return bean.getLocationName();
                }
            });
            spinner.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<AirportOrStationBean>() {
                @Override
                public void onSelect(AirportOrStationBean bean) {
                    selectAirport(bean);
                }
            });
            spinner.setAnimationMode(1);
            spinner.setTitle(getString(R.string.person_travel_airport));
            spinner.setItems(list);
            spinner.show();
        } else {
            CommonUtils.showToast(this, R.string.person_travel_airport_null);
        }
    }

    private void selectAirport(AirportOrStationBean bean) {
        if (bean != null) {
            // The flight number is read again from the field when the airport is chosen, not taken
            // from the search.
            applyData.setFlightOrTrainNum(flightNumEt.getText().toString().trim());
            applyData.setAirportOrStationBean(bean);
            AddressBean upAddress = new AddressBean();
            upAddress.setAddress(bean.getLocationName());
            // A missing or non-numeric coordinate lands here: a toast asks to choose again and
            // the address is not saved.
            try {
                // If this step fails, the flight number and the airport bean have already been
                // written to applyData, but the up address and the time have not.
                upAddress.setLng(Double.valueOf(StringDisplayUtil.nullToEmpty(bean.getLng())));
                upAddress.setLat(Double.valueOf(StringDisplayUtil.nullToEmpty(bean.getLat())));
            } catch (Exception e) {
                Log.e("FlightNumSearchActivity", "onActivityResult: ", e);
                CommonUtils.showToast(this, R.string.person_travel_choose_airport_again);
                return;
            }
            applyData.setUpAddress(upAddress);
            if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(pickUpTime))) {
                applyData.setTime(pickUpTime);
            }
            // Result code 111 is set before onBackPressed closes the screen, so the caller gets
            // it.
            setResult(111);
            onBackPressed();
        } else {
            // A null airport changes nothing in applyData, and the screen stays open.
            CommonUtils.showToast(this, R.string.person_travel_choose_station_again);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void updateGoButton() {
        // Only a non-blank flight number enables the button. The pickup time is not required.
        goBtn.setThisClickable(!TextUtils.isEmpty(flightNumEt.getText().toString().trim()));
    }

}
