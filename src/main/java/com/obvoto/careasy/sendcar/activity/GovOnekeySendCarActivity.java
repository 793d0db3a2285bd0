/*
 * Dispatches a car in one step. The screen loads drivers and reason suggestions from the server,
 * lets the user pick a driver, a car and passengers and type a reason, then posts that choice.
 * onCreate starts the driver request, and onResult then builds the driver picker and the reason
 * adapter. A tap on the car row loads the car list on demand and builds the car picker, and the
 * two pickers report back through onDriverPicked and onCarPicked. submitSendCar reads the selected
 * driver, car, reason text and passenger list from fields, and the activity finishes when the
 * server answers success.
 */
package com.obvoto.careasy.sendcar.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseAppCompatActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.applycar.CarJsonBuilder;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.onekey.R;
import com.obvoto.careasy.sendcar.adapter.SendCarSpinnerAdapter;
import com.obvoto.careasy.sendcar.bean.OneKeySnedCarBean;
import com.obvoto.careasy.sendcar.popup.CarPopup;
import com.obvoto.careasy.sendcar.popup.DriverPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One-key send car: pick driver, car, reason and passengers, then submit.
 */

public class GovOnekeySendCarActivity extends BaseAppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, HttpRequestTask2.RequestCallback, CarPopup.OnCarPickListener, DriverPopup.OnDriverPickListener {

    /**
     * passengerLayout is the row whose tap opens the driver picker, and passengerNameText is
     * handed to that picker.
     */
    private RelativeLayout passengerLayout, carLayout, carUseLayout;
    private AlwaysMarqueeTextView passengerNameText, carNameText, personNoText;
    private AutoCompleteTextView reasonInput;
    private BigButton submitButton;
    /**
     * Passengers chosen through UseCarPersonUtil; the callback in loadData replaces this
     * reference, and submitSendCar sends it only when the list is non-empty.
     */
    private List<UseCarPersonBean> usePersons = new ArrayList<>();

    /**
     * Driver picker, despite its name; it stays null until the driver request succeeds, and
     * onClick uses that null to decide whether to call loadData again.
     */
    private DriverPopup passengerPicker;
    private List<OneKeySnedCarBean.ApplySendCarDriverVOListBean> driverList;
    private OneKeySnedCarBean.ApplySendCarDriverVOListBean selectedDriver;

    private CarPopup carPicker;
    private List<OneKeySnedCarBean.ApplySendCarInfoVOListBean> carInfoList;
    private OneKeySnedCarBean.ApplySendCarInfoVOListBean selectedCar;
    /**
     * True until the car list has loaded once; every car-row tap while it is true sends a new car
     * request, so a failed or null response is retried on the next tap.
     */
    private boolean carLoadRequired = true;

    /**
     * Reason suggestions from the driver response. The same list object is given to
     * SendCarSpinnerAdapter, whose filter clears and refills it, so after each filter pass it
     * holds exactly the entries the drop-down shows.
     */
    private List<String> reasonList;


    private SendCarSpinnerAdapter reasonAdapter;

    /**
     * JSON for the passengers, rebuilt on each submit that has passengers; an older value stays in
     * the field but is only sent while usePersons is non-empty.
     */
    private String usePersonJson;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already set when the base class's
        // onCreate runs.
        statusBarColor = R.color.transparent;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onekey_car_easy_one_key_send_car_activity);
        getWindow().getDecorView().setBackgroundResource(R.mipmap.car_easy_onepress_law_bg);
        initToolbar();
        findViews();
        // Loads drivers and reasons. The pickers and reason adapter are created only when this
        // load succeeds. The click listeners are bound up front so a failed load can be retried.
        bindClickListeners();
        loadData();
        initReasonInput();
    }

    private void initReasonInput() {
        // Threshold 1 starts filtering from the first typed character; the focus and click
        // listeners below open the drop-down with nothing typed, so the field also works like a
        // spinner.
        reasonInput.setThreshold(1);
        reasonInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                AutoCompleteTextView v = (AutoCompleteTextView)view;
                if (b) {
                    v.showDropDown();
                }
            }
        });
        reasonInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AutoCompleteTextView)view).showDropDown();
            }
        });
    }

    private void loadData(){
        // Each call builds a fresh UseCarPersonUtil given the current usePersons list, so a retry
        // from onClick passes in the passengers already chosen. The callback swaps in the new list
        // and shows the joined names.
        UseCarPersonUtil.newInstance().bindActivity(this).setUserList(usePersons).setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
            @Override
            public void onPersonSelected(List<UseCarPersonBean> users, String userNames) {
                usePersons = users;
                personNoText.setText(userNames);
            }
        });
        // With no network nothing is requested. Tapping the driver row while its picker is
        // unset requests the load again.
        if(NetworkUtil2.isNetworkAvailable(GovOnekeySendCarActivity.this)){
            Map<String, String> params = new HashMap<>();
            // Sent with empty params; the response comes back to this activity's own onResult,
            // which parses drivers and reasons.
            HttpRequestTask2 task = new HttpRequestTask2(this, null);
            task.setCallback(this);
            task.setRequestType(0);
            task.execute(ApiUrls.oneKeySendCarDriverInfoUrl,params);
        }
    }

    private void initPassengerPicker(){
        // Built from the list just parsed, so each successful driver load creates a new popup with
        // the fresh list.
        passengerPicker = new DriverPopup(this, passengerLayout,passengerNameText, driverList);
        passengerPicker.setListener(this);
    }

    private void initCarPicker() {
        carPicker = new CarPopup(this, carLayout, carNameText, carInfoList);
        // setListener is static, as the class-level call in onDestroy shows, so this activity
        // becomes the listener held by CarPopup itself rather than by this one instance.
        carPicker.setListener(this);
    }

    private void bindClickListeners() {
        passengerLayout.setOnClickListener(this);
        carLayout.setOnClickListener(this);
        carUseLayout.setOnClickListener(this);
        // Runs from onCreate and again after a successful driver load; setting the same listener
        // again only replaces it, so the repeat changes nothing.
        submitButton.setOnClickListener(this);
    }

    private void findViews() {
        passengerLayout = (RelativeLayout) findViewById(R.id.rl_passenger);
        passengerNameText = (AlwaysMarqueeTextView) findViewById(R.id.tv_passenger);
        carLayout = (RelativeLayout) findViewById(R.id.rl_car);
        carNameText = (AlwaysMarqueeTextView) findViewById(R.id.tv_select_car);
        carUseLayout = (RelativeLayout) findViewById(R.id.rl_car_use);
        reasonInput = (AutoCompleteTextView) findViewById(R.id.et_use_car_reason);
        submitButton = (BigButton) findViewById(R.id.submit_tv);
        personNoText=(AlwaysMarqueeTextView)findViewById(R.id.person_no_tv);
        TextView searchPersonText=(TextView)findViewById(R.id.tv_search_person);
        RelativeLayout userCarPersonAll=(RelativeLayout)findViewById(R.id.user_car_person_all);
        View carLineView= findViewById(R.id.carLine);
        // These three views are made visible in code, whatever visibility the layout gives them.
        searchPersonText.setVisibility(View.VISIBLE);
        userCarPersonAll.setVisibility(View.VISIBLE);
        carLineView.setVisibility(View.VISIBLE);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The driver row either shows the picker or, when the driver load has not succeeded yet,
        // requests it again; in that case nothing opens on the same tap.
        if(id == R.id.rl_passenger){
            if(passengerPicker!=null){
                passengerPicker.show();
            } else {
                loadData();
            }
        }else if(id == R.id.rl_car){
            // First tap: carLoadRequired is true, so the request starts, and carPicker is still
            // null, so nothing opens; the success callback then builds and opens the picker. Later
            // taps skip the request and show the existing picker with the cached list.
            if (carLoadRequired) {
                requestCarList();
            }
            if (carPicker!=null){
                carPicker.show();
            }
        }else if( id == R.id.submit_tv){
            submitSendCar();
        }
    }

    private void requestCarList(){
        if(NetworkUtil2.isNetworkAvailable(this)){
            Map<String, String> params = new HashMap<>();
            HttpRequestTask2 task = new HttpRequestTask2(this, null);
            task.setRequestType(0);
            task.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResult(Map<String, Object> result, Map<String, String> headers) {
                    if (result != null) {
                        try {
                            String returnResult = (String) result.get("result");
                            String message = (String) result.get("message");
                            String model = (String) result.get("model");
                            // A missing or non-success result shows the server message, unless it
                            // is empty or the literal text "null", in which case a generic error
                            // appears; carLoadRequired stays true either way.
                            if (JsonUtils.isEmpty(returnResult) || !"success".equals(returnResult)) {
                                if(!TextUtils.isEmpty(message) && !TextUtils.equals("null",message)){
                                    CommonUtils.showToast(GovOnekeySendCarActivity.this, message);
                                } else {
                                    showToast(getString(R.string.system_error));
                                }
                            } else {
                                // model is a JSON string whose applySendCarInfoVOList entry is
                                // itself read as a JSON string; a value of another type fails the
                                // cast and lands in the catch below.
                                Map<String, Object> modelMap = JsonUtils.jsonToMap(model);
                                String carJson = (String) modelMap.get("applySendCarInfoVOList");
                                TypeToken<List<OneKeySnedCarBean.ApplySendCarInfoVOListBean>> type = new TypeToken<List<OneKeySnedCarBean.ApplySendCarInfoVOListBean>>() {
                                };
                                carInfoList = JsonUtils.fromJson(carJson, type);
                                initCarPicker();
                                // Cleared only after the picker is built, so a parse failure
                                // leaves the next tap to request the list again.
                                carLoadRequired = false;
                                if(carPicker!=null){
                                    carPicker.show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(getString(R.string.system_error));
                        }
                    }
                }
            });
            task.execute(ApiUrls.oneKeySendCarCarInfoUrl,params);
        }
    }

    private void submitSendCar(){
        // Driver and car are required and checked in that order, so with both missing only the
        // driver toast shows; reason and passengers are optional and their keys are left out when
        // empty.
        if(selectedDriver==null){
            showToast(getResources().getString(R.string.selectdriver));
            return;
        }
        if(selectedCar==null){
            showToast(getResources().getString(R.string.pleaseselectcarno));
            return;
        }

        String reason = reasonInput.getText().toString().trim();

        Map<String,String> params = new HashMap<>();
        params.put("driverId",selectedDriver.getDriverId());
        params.put("driverPhone",selectedDriver.getDriverPhone());
        params.put("driverName",selectedDriver.getDriverName());
        params.put("carId",selectedCar.getCarId());
        params.put("carNo",selectedCar.getCarNo());
        if(!JsonUtils.isEmpty(reason)){
            params.put("reason",reason);
        }
        // Example: with two passengers picked, CarJsonBuilder turns them into JSON that goes under
        // ycrJson; with none, the JSON is neither rebuilt nor sent.
        if (usePersons.size()>0){
            usePersonJson= CarJsonBuilder.usePersonDetailsJson(usePersons);
        }

        if (usePersons.size()>0){
            params.put("ycrJson",usePersonJson);
        }
        // Unlike the two loads, this request is sent without a network check.
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                if (result != null) {
                    try {
                        String returnResult = (String) result.get("result");
                        String message = (String) result.get("message");
                        // On failure only a usable server message is shown; an empty or "null"
                        // message gives the user no feedback at all.
                        if (JsonUtils.isEmpty(returnResult) || !"success".equals(returnResult)) {
                            if(!TextUtils.isEmpty(message) && !TextUtils.equals("null",message)){
                                CommonUtils.showToast(GovOnekeySendCarActivity.this, message);
                            }
                        } else {
                            // Success shows the server's message and closes the screen.
                            CommonUtils.showToast(GovOnekeySendCarActivity.this, message);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast(GovOnekeySendCarActivity.this,getString(R.string.system_error));
                    }
                }
            }
        });
        task.execute(ApiUrls.oneKeySendCarSendCarUrl,params);
    }

    @Override
    public void onDriverPicked(OneKeySnedCarBean.ApplySendCarDriverVOListBean driver) {
        // Only stored here; submitSendCar reads it when the user submits.
        selectedDriver = driver;
    }

    @Override
    public void onResult(Map<String, Object> result, Map<String, String> headers) {
        // A null result does nothing, so the driver picker stays unset and the next driver-row tap
        // retries.
        if (result != null) {
            try {
                String returnResult = (String) result.get("result");
                String message = (String) result.get("message");
                String model = (String) result.get("model");
                if (JsonUtils.isEmpty(returnResult) || !"success".equals(returnResult)) {
                    if(!TextUtils.isEmpty(message) && !TextUtils.equals("null",message)){
                        CommonUtils.showToast(this, message);
                    } else {
                        showToast(getString(R.string.system_error));
                    }
                } else {

                    Map<String, Object> modelMap = JsonUtils.jsonToMap(model);
                    // Both entries are read as JSON strings nested inside model and parsed
                    // separately with their own Gson type tokens.
                    String driverJson = (String) modelMap.get("applySendCarDriverVOList");
                    String reasonJson = (String) modelMap.get("reasonList");
                    TypeToken<List<OneKeySnedCarBean.ApplySendCarDriverVOListBean>> type = new TypeToken<List<OneKeySnedCarBean.ApplySendCarDriverVOListBean>>() {};
                    driverList = JsonUtils.fromJson(driverJson, type);
                    TypeToken<List<String>> type2 = new TypeToken<List<String>>() {};
                    reasonList = JsonUtils.fromJson(reasonJson, type2);
                    // Any exception while parsing skips all three setup calls, leaving the pickers
                    // unset and only the system error toast shown.
                    initPassengerPicker();
                    setupReasonAdapter();
                    bindClickListeners();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(getString(R.string.system_error));
            }
        }
    }

    private void setupReasonAdapter() {
        // The adapter receives reasonList itself, not a copy, so its filtering rewrites this
        // activity's list.
        reasonAdapter = new SendCarSpinnerAdapter(this, reasonList);
        reasonInput.setAdapter(reasonAdapter);
        reasonInput.setOnItemClickListener(this);
    }

    @Override
    public void onCarPicked(OneKeySnedCarBean.ApplySendCarInfoVOListBean car) {
        selectedCar = car;
        // A car under repair still becomes the selection; the toast only warns, and submitSendCar
        // does not block it.
        if ("REPAIR".equals(car.getStatus())) {
            CommonUtils.showToast(this, R.string.car_status_repair);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes reasonList, which the adapter's filter keeps equal to the filtered
        // drop-down, so the tapped row and the text written match.
        String name = reasonList.get(position);
        reasonInput.setText(name);
    }

    @Override
    protected void onDestroy() {
        // The driver and car pickers' static listeners are dropped before the activity is
        // destroyed, so late picks do not reach this activity.
        if(passengerPicker!=null){
            passengerPicker.clearListener();
        }
        if(carPicker!=null){
            CarPopup.setListener(null);
        }
        super.onDestroy();
    }
}
