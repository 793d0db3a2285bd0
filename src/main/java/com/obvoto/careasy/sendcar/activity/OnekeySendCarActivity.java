/*
 * Lets the user pick a driver, a car and an optional reason, then sends them as one send-car
 * request. onCreate finds the views, binds clicks and calls loadData. The load reply arrives in
 * onDataLoaded, which parses the car, driver and reason lists and builds the two popups and the
 * reason adapter from them. The popups report picks through static listeners into selectedDriver
 * and selectedCar, and submitApply sends nothing until both are set. CommonUtils.isPlatformMode
 * chooses the load URL, the submit URL and whether the person-search rows show.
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
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.applycar.CarJsonBuilder;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.onekey.R;
import com.obvoto.careasy.sendcar.adapter.SendCarSpinnerAdapter;
import com.obvoto.careasy.sendcar.popup.CarPopup;
import com.obvoto.careasy.sendcar.popup.DriverPopup;
import com.obvoto.careasy.sendcar.bean.OneKeySnedCarBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnekeySendCarActivity extends BaseAppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, HttpRequestTask2.RequestCallback, CarPopup.OnCarPickListener,DriverPopup.OnDriverPickListener{
    private RelativeLayout passengerLayout;
    private RelativeLayout carLayout;
    private RelativeLayout carUseLayout;
    private DriverPopup driverPopup;
    private CarPopup carPopup;
    private AutoCompleteTextView reasonInput;
    /**
     * Parsed from the load reply and null until a load succeeds; it is handed to DriverPopup as
     * is, and each later successful load builds a new popup from the new list.
     */
    private List<OneKeySnedCarBean.ApplySendCarDriverVOListBean> driverInfoList;
    /**
     * Set only by onDriverPicked; submitApply refuses to send while it is null.
     */
    private OneKeySnedCarBean.ApplySendCarDriverVOListBean selectedDriver;
    /**
     * Set only by onCarPicked, cars in repair included; submitApply refuses to send while it is
     * null.
     */
    private OneKeySnedCarBean.ApplySendCarInfoVOListBean selectedCar;
    private BigButton submitButton;
    private List<OneKeySnedCarBean.ApplySendCarInfoVOListBean> carInfoList;
    private AlwaysMarqueeTextView passengerText;
    private AlwaysMarqueeTextView carText;
    /**
     * Suggested reasons from the load reply; onItemClick reads from it by list position.
     */
    private List<String> reasonList;
    private SendCarSpinnerAdapter reasonAdapter;
    private AlwaysMarqueeTextView personNoText;
    /**
     * Rebuilt from usePersons on each submit that has at least one person, and sent as ycrJson.
     */
    private String personJson;
    /**
     * Starts empty so the size checks in submitApply work before any person is chosen; the
     * UseCarPersonUtil callback replaces the whole list.
     */
    private List<UseCarPersonBean> usePersons = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        statusBarColor = R.color.transparent;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onekey_car_easy_one_key_send_car_activity);
        getWindow().getDecorView().setBackgroundResource(R.drawable.car_easy_onepress_law_bg);
        initToolbar();
        // Must run before bindClicks and loadData, which use the view fields it fills.
        initViews();
        // The click handlers are bound up front so that a failed load can be retried from the rows.
        bindClicks();
        loadData();
        // Sets only the dropdown behaviour; the suggestions adapter is attached later, in
        // initCarAdapter, once the reason list has loaded.
        initReasonInput();

    }

    private void initReasonInput() {
        // A threshold of 1 filters suggestions after one typed character, while the focus and
        // click listeners below open the list with nothing typed.
        reasonInput.setThreshold(1);
        reasonInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AutoCompleteTextView view = (AutoCompleteTextView) v;
                if (hasFocus) {
                    view.showDropDown();
                }
            }
        });
        reasonInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoCompleteTextView textView = (AutoCompleteTextView) v;
                textView.showDropDown();
            }
        });
    }



    private void loadData() {
        // Passes the current usePersons in, and on callback replaces usePersons with the returned
        // list and shows the returned text in personNoText.
        UseCarPersonUtil.newInstance().bindActivity(this).setUserList(usePersons).setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
            @Override
            public void onPersonSelected(List<UseCarPersonBean> usePsersonBeanList, String searchDirvers) {
                usePersons = usePsersonBeanList;
                personNoText.setText(searchDirvers);
            }
        });
        // With no network nothing is requested and the popups are not set up; tapping the driver
        // or car row while its popup is unset requests the load again.
        if (NetworkUtil2.isNetworkAvailable(OnekeySendCarActivity.this)) {
            HashMap<String, Object> params = new HashMap<>();
            HttpRequestTask2 task2 = new HttpRequestTask2(this, null);
            // The reply goes to this activity's onDataLoaded; the params map is sent empty.
            task2.setCallback(this);
            task2.setRequestType(0);
            // Platform mode loads from oneKeySendCarUrl, otherwise from toAddOneKeySendCarUrl;
            // submitApply makes the matching choice for its send URL.
            if (CommonUtils.isPlatformMode()) {
                task2.execute(ApiUrls.oneKeySendCarUrl, params);
            } else {
                task2.execute(ApiUrls.toAddOneKeySendCarUrl, params);
            }
        }
    }

    private void initDriverPopup() {
        // Built from the current driverInfoList; a later successful load replaces this popup,
        // dropping its search text.
        driverPopup = new DriverPopup(this, passengerLayout, passengerText, driverInfoList);
        // The listener is static on DriverPopup, so this activity gets picks from whichever
        // DriverPopup instance is tapped.
        DriverPopup.setListener(this);
    }

    private void initCarPopup() {
        // Same pattern as the driver popup, anchored under the car row and built from carInfoList.
        carPopup = new CarPopup(this, carLayout, carText, carInfoList);
        CarPopup.setListener(this);
    }

    /**
     * Each view holds a single click listener, so calling this again from onDataLoaded sets the
     * same handler and does not add a second one.
     */
    private void bindClicks() {
        passengerLayout.setOnClickListener(this);
        carLayout.setOnClickListener(this);
        carUseLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void initViews() {
        /**乘车人*/
        passengerLayout = (RelativeLayout) findViewById(R.id.rl_passenger);
        passengerText = (AlwaysMarqueeTextView) findViewById(R.id.tv_passenger);
        /**车辆选择*/
        carLayout = (RelativeLayout) findViewById(R.id.rl_car);
        carText = (AlwaysMarqueeTextView) findViewById(R.id.tv_select_car);
        /**用车事由*/
        carUseLayout = (RelativeLayout) findViewById(R.id.rl_car_use);
        reasonInput = (AutoCompleteTextView) findViewById(R.id.et_use_car_reason);
        /**派车*/
        submitButton = (BigButton) findViewById(R.id.submit_tv);
        /**查询使用人用车人*/
        personNoText = (AlwaysMarqueeTextView) findViewById(R.id.person_no_tv);
        /**查询按钮*/
        TextView searchPerson = (TextView) findViewById(R.id.tv_search_person);
        RelativeLayout userCarPersonAll = (RelativeLayout) findViewById(R.id.user_car_person_all);
        View carLine = findViewById(R.id.carLine);
        // Platform mode shows the person search button, its row and the divider; otherwise all
        // three are removed from the layout with GONE.
        if (CommonUtils.isPlatformMode()) {
            searchPerson.setVisibility(View.VISIBLE);
            userCarPersonAll.setVisibility(View.VISIBLE);
            carLine.setVisibility(View.VISIBLE);
        } else {
            searchPerson.setVisibility(View.GONE);
            userCarPersonAll.setVisibility(View.GONE);
            carLine.setVisibility(View.GONE);

        }


    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Dispatches by view id: the passenger and car rows open their popups and the submit button
     * runs submitApply.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_passenger) {
            // driverPopup is null until the load succeeds, so a click before then loads again.
            if (driverPopup != null)
                driverPopup.show();
            else
                loadData();

        } else if (i == R.id.rl_car) {
            // Same retry rule as the passenger row.
            if (carPopup != null)
                carPopup.show();
            else
                loadData();


        } else if (i == R.id.submit_tv) {
            /**派车*/
            submitApply();

        }
    }

    /**
     * Checks the driver, then the car, and shows a toast and returns at the first one missing.
     * Otherwise it sends their fields with the optional reason and persons, and finishes the
     * activity on a success reply.
     */
    private void submitApply() {
        if (selectedDriver == null) {
            showToast(getResources().getString(R.string.selectdriver));
            return;

        }
        if (selectedCar == null) {
            showToast(getResources().getString(R.string.pleaseselectcarno));
            return;

        }
        /**获取用车事由*/
        String reason = reasonInput.getText().toString().trim();
        Map<String, Object> params = new HashMap<>(5);
        params.put("driverId", selectedDriver.getDriverId());
        params.put("driverPhone", selectedDriver.getDriverPhone());
        params.put("driverName", selectedDriver.getDriverName());
        params.put("carId", selectedCar.getCarId());
        params.put("carNo", selectedCar.getCarNo());
        // The reason was trimmed above, so a reason made only of spaces counts as empty and the
        // key is left out.
        if (!JsonUtils.isEmpty(reason)) {
            params.put("reason", reason);

        }
        // With no persons chosen, personJson is not rebuilt and ycrJson is not sent; with two
        // persons chosen, both go into the one JSON string sent as ycrJson.
        if (usePersons.size() > 0) {
            personJson = CarJsonBuilder.usePersonDetailsJson(usePersons);

        }
        if (usePersons.size() > 0) {
            params.put("ycrJson", personJson);

        }
        HttpRequestTask2 task2 = new HttpRequestTask2(this, null);
        task2.setRequestType(0);
        // The submit reply has its own callback; the activity's onDataLoaded handles only the load
        // reply.
        task2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onDataLoaded(Map<String, Object> resultData, Map<String, String> header) {
                if (resultData != null) {
                    try {
                        String result = (String) resultData.get("result");
                        String msg = (String) resultData.get("message");
                        // Only the exact result "success" closes the screen, after the server
                        // message is shown.
                        if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                            CommonUtils.showToast(OnekeySendCarActivity.this, msg);
                            finish();
                        } else {
                            // A failure message is shown only when it is non-empty and not the
                            // literal text "null"; otherwise the failure passes with no toast.
                            if (!TextUtils.isEmpty(msg) && !TextUtils.equals("null", msg)) {
                                CommonUtils.showToast(OnekeySendCarActivity.this, msg);
                            }
                        }

                    } catch (Exception e) {
                        // A result or message that is not a String fails the cast and ends here
                        // with the generic system error.
                        e.printStackTrace();
                        CommonUtils.showToast(OnekeySendCarActivity.this, getString(R.string.system_error));

                    }

                }

            }
        });
        // Same mode switch as loadData: platform mode posts to oneKeySendCarSendCarUrl, otherwise
        // to addOneKeySendCarUrl.
        if (CommonUtils.isPlatformMode()) {
            task2.execute(ApiUrls.oneKeySendCarSendCarUrl, params);
        } else {
            task2.execute(ApiUrls.addOneKeySendCarUrl, params);
        }
    }

    @Override
    public void onDriverPicked(OneKeySnedCarBean.ApplySendCarDriverVOListBean driverBean) {
        // Replaces any earlier pick, so the last driver tapped is the one submitted.
        selectedDriver = driverBean;

    }

    @Override
    public void onDataLoaded(Map<String, Object> resultData, Map<String, String> header) {
        // A null resultData is ignored with no message.
        if (resultData != null) {
            try {
                String result = (String) resultData.get("result");
                String msg = (String) resultData.get("message");
                String model = (String) resultData.get("model");
                if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                    // model is itself JSON text; its three fields are read as strings and each is
                    // parsed again into a typed list.
                    Map<String, Object> map = JsonUtils.jsonToMap(model);
                    String applySendCarInfoVOListStr = (String) map.get("applySendCarInfoVOList");
                    String applySendCarDriverVOListStr = (String) map.get("applySendCarDriverVOList");
                    String reasonListStr = (String) map.get("reasonList");
                    /**获取汽车列表*/
                    carInfoList = JsonUtils.fromJson(applySendCarInfoVOListStr, new TypeToken<List<OneKeySnedCarBean.ApplySendCarInfoVOListBean>>() {
                    });
                    /**获取司机类表*/
                    driverInfoList = JsonUtils.fromJson(applySendCarDriverVOListStr, new TypeToken<List<OneKeySnedCarBean.ApplySendCarDriverVOListBean>>() {
                    });
                    /**获取用车事由*/
                    reasonList = JsonUtils.fromJson(reasonListStr, new TypeToken<List<String>>() {
                    });
                    // The three lists must be assigned before these calls, because the popups and
                    // the adapter are built from the field values at this point.
                    initDriverPopup();
                    initCarPopup();
                    initCarAdapter();
                    bindClicks();
                } else {
                    // Unlike the submit callback, a load failure with no usable message still
                    // shows the generic system error.
                    if (!TextUtils.isEmpty(msg) && !TextUtils.equals("null", msg)) {
                        CommonUtils.showToast(this, msg);
                    } else {
                        showToast(getString(R.string.system_error));
                    }
                }

            } catch (Exception e) {
                // Any exception while casting or parsing ends here with the system error; if it
                // comes before initDriverPopup and no earlier load succeeded, the popups stay null
                // and tapping a row loads again.
                e.printStackTrace();
                showToast(getString(R.string.system_error));
            }


        }
    }

    private void initCarAdapter() {
        // The adapter gets the same reasonList that onItemClick reads, so a clicked position maps
        // to an entry of that list.
        reasonAdapter = new SendCarSpinnerAdapter(this, reasonList);
        reasonInput.setAdapter(reasonAdapter);
        reasonInput.setOnItemClickListener(this);
    }

    @Override
    public void onCarPicked(OneKeySnedCarBean.ApplySendCarInfoVOListBean carInfoListBean) {
        selectedCar = carInfoListBean;
        // A car whose status is "REPAIR" stays selected and can still be submitted; the user only
        // sees a warning toast.
        if ("REPAIR".equals(carInfoListBean.getStatus())) {
            CommonUtils.showToastById(OnekeySendCarActivity.this, R.string.car_status_repair);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Takes the reason at the clicked position from reasonList and writes it into the field.
        String reason = reasonList.get(position);
        reasonInput.setText(reason);
    }

    @Override
    protected void onDestroy() {
        // Clears the static driver and car listeners so they do not keep this finished activity
        // alive.
        if (driverPopup != null)
            driverPopup.clearListener();
        // CarPopup offers only the static setter, so its listener is reset through
        // setListener(null).
        if (carPopup != null)
            CarPopup.setListener(null);
        super.onDestroy();
    }
}
