/*
 * Lets a service-center user pick one car, one driver, a pick-up and drop-off address and a
 * reason, then submits a one-key dispatch request. onCreate loads the car list and renders each
 * car as a chip in a flow layout. Tapping an available car stores it and loads its drivers.
 * Picking a driver, or having only one, loads that driver's address and reason options. The
 * address and reason rows open an AddressPopupWindow whose callback stores the chosen string, and
 * the use-car button checks every choice before posting. Each selection resets everything after
 * it, so the selected fields always describe one consistent car, driver and address chain.
 */
package com.obvoto.careasy.onekey.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseAppCompatActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.FlowLayout;
import com.obvoto.careasy.onekey.R;
import com.obvoto.careasy.onekey.bean.AddressBean;
import com.obvoto.careasy.onekey.bean.CarBean;
import com.obvoto.careasy.onekey.bean.DriverBean;
import com.obvoto.careasy.onekey.popup.AddressPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:
 * 服务中心一键出车界面
 */
public class ServiceCenterOneKeyRouteActivity extends BaseAppCompatActivity implements View.OnClickListener, AddressPopupWindow.OnAddressSelectedListener {


    // 车辆
    private LinearLayout carListLayout;
    private RelativeLayout carRow;
    private View carDivider;
    private AlwaysMarqueeTextView selectedCarNo;
    private ImageView carArrow;
    private FlowLayout carFlowLayout;
    /**
     * Stays null until the car-list response parses a list; the car row's click handler treats
     * null and empty alike and only shows a toast.
     */
    private List<CarBean> carList = null;
    /**
     * Index in carList of the currently highlighted car chip, or -1 when none is selected;
     * onCarSelected uses it to clear the old bean's selected flag when another chip is tapped.
     */
    private int prevCarIndex = -1;
    /**
     * Last tapped car index; buildCarJson uses it to clear the bean's selected flag if
     * serialisation fails.
     */
    private int carIndex = -1;
    /**
     * Chip currently shown in the checked style; it is reset to the unchecked style before any
     * other chip is styled, so at most one car chip looks checked.
     */
    private TextView selectedCarView = null;
    /**
     * Chip from the latest tap; buildCarJson restores its background on failure.
     */
    private TextView clickedCarView = null;
    /**
     * Mirrors whether carListLayout is visible; the car row click flips both together.
     */
    private boolean carListExpanded = false;
    /**
     * Car the order is built for; null means no car is chosen and submitOrder stops at its first
     * check.
     */
    private CarBean selectedCar = null;

    // 司机
    private LinearLayout driverListLayout;
    private RelativeLayout driverRow;
    private View driverDivider;
    private AlwaysMarqueeTextView selectedDriverNames;
    private ImageView driverArrow;
    private FlowLayout driverFlowLayout;
    /**
     * Never reassigned, only cleared and refilled, so code reading it after a failed load sees an
     * empty list rather than a stale one.
     */
    private List<DriverBean> driverList = new ArrayList<>();
    /**
     * Last tapped driver index; buildDriverJson uses it to clear the selected flag on failure.
     */
    private int driverIndex = -1;
    /**
     * Index of the highlighted driver chip, or -1; plays the same role as prevCarIndex for
     * drivers.
     */
    private int prevDriverIndex = -1;
    /**
     * Driver chip currently in the checked style; car selection resets it so no driver chip stays
     * checked for a new car.
     */
    private TextView prevDriverView = null;
    private TextView clickedDriverView = null;
    private boolean driverListExpanded = false;
    /**
     * Chosen driver; set either by a chip tap or automatically when the car has exactly one
     * driver.
     */
    private DriverBean selectedDriver = null;


    // 地址
    private LinearLayout addressLayout;
    private RelativeLayout startAddressRow;
    private TextView startAddressView;
    private RelativeLayout endAddressRow;
    private TextView endAddressView;
    /**
     * Options for the pick-up row; when non-empty, submitOrder requires startAddress to be filled.
     */
    private List<AddressBean> startAddresses = new ArrayList<>();
    private List<AddressBean> endAddresses = new ArrayList<>();
    /**
     * Chosen pick-up text; an empty string means nothing has been chosen yet.
     */
    private String startAddress;
    private String endAddress;

    // 理由
    private TextView reasonView;
    /**
     * Reasons are wrapped in AddressBean so the same popup used for addresses can list them.
     */
    private List<AddressBean> reasons = new ArrayList<>();
    /**
     * Chosen reason text; submitOrder refuses to send while it is empty.
     */
    private String reason;

    // 用车
    private BigButton useCarButton;

    // 对话框
    private AddressPopupWindow addressDialog;
    private Dialog resultDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already in place while the base
        // activity's onCreate runs.
        statusBarColor = R.color.transparent;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onekey_car_easy_one_key_route);
        getWindow().getDecorView().setBackgroundResource(R.mipmap.car_easy_onepress_law_bg);

        // bindViews has to run before initCarList and setListeners, because both read the view
        // fields it fills and would hit null otherwise.
        initToolbar();
        bindViews();
        initCarList();
        setListeners();
    }

    /**
     * Registers the fixed listeners only; the car row gets its own listener in initCarList, and
     * the address rows are wired in loadAddresses once options arrive.
     */
    private void setListeners() {
        reasonView.setOnClickListener(this);
        driverRow.setOnClickListener(this);
        useCarButton.setOnClickListener(this);
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        // Looks up every view once and keeps it in a field for the rest of the activity's life.
        carListLayout = findViewById(R.id.carLinearLayout);
        carRow = findViewById(R.id.relativeCar);
        carDivider = findViewById(R.id.carLine);
        selectedCarNo = findViewById(R.id.selectCarNo);
        carArrow = findViewById(R.id.carNoArrow);
        carFlowLayout = findViewById(R.id.flow_layout);

        driverListLayout = findViewById(R.id.driverLinearLayout);
        driverRow = findViewById(R.id.relativeDriver);
        driverDivider = findViewById(R.id.driverLine);
        selectedDriverNames = findViewById(R.id.selectedDrivers);
        driverArrow = findViewById(R.id.driverArrow);
        driverFlowLayout = findViewById(R.id.driver_flow_layout);

        addressLayout = findViewById(R.id.start_end_address);
        startAddressRow = findViewById(R.id.rl_start_address);
        startAddressView = findViewById(R.id.tv_start_address);
        endAddressRow = findViewById(R.id.rl_end_address);
        endAddressView = findViewById(R.id.tv_end_address);

        reasonView = findViewById(R.id.reasonEditView);

        useCarButton = findViewById(R.id.useCarNow);
    }

    /**
     * 初始化Toolbar
     */
    private void initToolbar() {
        // The toolbar's navigation icon simply closes this screen.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化车辆列表
     */
    private void initCarList() {

        // Tapping the car row collapses or expands the chip list and swaps the arrow icon and
        // divider to match; with no cars it only shows a toast.
        carRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carList == null || carList.size() == 0) {
                    CommonUtils.showToast(
                            ServiceCenterOneKeyRouteActivity.this,
                            getString(R.string.onekey_car_data_null));
                    return;
                }
                if (carListExpanded) {
                    carArrow.setImageResource(
                            R.mipmap.onekey_car_easy_list_control_combo_normal);
                    carListLayout.setVisibility(View.GONE);
                    carDivider.setVisibility(View.VISIBLE);
                    carListExpanded = false;
                } else {
                    carArrow.setImageResource(
                            R.mipmap.car_easy_list_control_down_normal);
                    carListLayout.setVisibility(View.VISIBLE);
                    carDivider.setVisibility(View.GONE);
                    carListExpanded = true;
                }
            }
        });
        // Request type 0 with no extra parameters; the callback below fills carList and builds one
        // chip per car.
        HttpRequestTask2 task = new HttpRequestTask2(ServiceCenterOneKeyRouteActivity.this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> headers) {
                try {
                    // A missing result or model key makes toString throw, and the catch turns that
                    // into a data-exception toast.
                    String returnResult = result.get("result").toString();

                    if ("success".equals(returnResult)) {
                        // The model arrives as a JSON string; oneKeyCarList is re-serialised and
                        // parsed into CarBean objects through a TypeToken, because a raw parse
                        // would not produce CarBean instances.
                        Map<String, Object> map = JsonUtils.parseMap(result.get("model").toString());
                        Object oneKeyCarList = map.get("oneKeyCarList");
                        if (oneKeyCarList != null) {
                            String json = oneKeyCarList.toString();
                            TypeToken<List<CarBean>> type = new TypeToken<List<CarBean>>() {
                            };
                            // When the key is absent carList stays null, so no chips are built and
                            // the car row answers taps with the no-data toast.
                            carList = JsonUtils.fromJson(json, type);
                        }

                    } else {
                        String message = result.get("message").toString();
                        CommonUtils.showToast(ServiceCenterOneKeyRouteActivity.this, message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(ServiceCenterOneKeyRouteActivity.this, getString(R.string.data_exception));
                }

                // Runs after the try block, so chips are built whenever a list was parsed, even
                // when a toast was shown.
                if (carList != null) {
                    int carSize = carList.size();
                    //遍历申请的车辆
                    for (int i = 0; i < carSize; i++) {
                        CarBean bean = carList.get(i);
                        // The index is stored on the bean so a chip's click handler can map its
                        // tag back to the matching entry in carList.
                        bean.setPosition(i);
                        View v = LayoutInflater.from(ServiceCenterOneKeyRouteActivity.this).inflate(
                                R.layout.onekey_car_easy_one_key_adapter, carFlowLayout, false);
                        TextView ni = v
                                .findViewById(R.id.textView);
                        String status = bean.getStatus();

                        // Cars in USE get an orange in-use label and no click listener, so they
                        // cannot be picked at all.
                        if (!TextUtils.isEmpty(status) && "USE".equals(status)) {
                            ni.setText(Html.fromHtml(bean.getCarNo()
                                    + "<font color='#ff992b'>["
                                    + getString(R.string.useing)
                                    + "]</font>"));
                        } else if (!TextUtils.isEmpty(status) && "REPAIR".equals(status)) {
                            // REPAIR cars are labelled but remain clickable; onCarSelected warns
                            // with a toast and still lets them be selected.
                            ni.setText(Html.fromHtml(bean.getCarNo()
                                    + "<font color='#ff992b'>["
                                    + getString(R.string.repairing)
                                    + "]</font>"));
                            ni.setOnClickListener(carClickListener);
                        } else {
                            ni.setText(bean.getCarNo());
                            ni.setOnClickListener(carClickListener);
                        }
                        // The bean travels as the tag; onCarSelected reads its position from it.
                        ni.setTag(bean);
                        carFlowLayout.addView(v);
                    }
                    // Once the list loads with at least one car, it starts expanded with the down
                    // arrow. carListExpanded is set to match, so the first tap on the car row
                    // collapses the list.
                    if (carList != null && carList.size() != 0) {
                        carListExpanded = true;
                        carListLayout.setVisibility(View.VISIBLE);
                        carDivider.setVisibility(View.GONE);
                        carArrow.setImageResource(
                                R.mipmap.car_easy_list_control_down_normal);
                    }
                }
            }
        });
        task.execute(ApiUrls.oneKeyCarListUrl);
    }

    /**
     * 刷新司机列表
     */
    private void refreshDriverList() {
        // Old chips are removed first, so reloading for another car does not append to the
        // previous car's drivers.
        driverFlowLayout.removeAllViews();

        // With exactly one driver, no chip is built: the driver is auto-selected, the row stops
        // responding to taps, and address options load at once. For example, a car with a single
        // driver goes straight to its addresses.
        if (driverList.size() == 1) {
            selectedDriver = driverList.get(0);
            if (selectedDriver != null) {
                selectedDriverNames.setText(StringDisplayUtil.nullToEmpty(selectedDriver.getDriverUserRealName()));
                driverRow.setOnClickListener(null);
                loadAddressOptions();
            }
        } else {
            // With zero or several drivers, a chip is built per driver; with zero the loop does
            // nothing.
            int driverSize = driverList.size();
            //遍历司机
            for (int i = 0; i < driverSize; i++) {
                View v = LayoutInflater.from(ServiceCenterOneKeyRouteActivity.this).inflate(
                        R.layout.onekey_car_easy_one_key_adapter, driverFlowLayout, false);
                TextView ni = v
                        .findViewById(R.id.textView);

                String workStatus = driverList.get(i).getWorkStatus();

                // WORKING drivers get an orange busy label; their chips keep a listener, but
                // onDriverSelected ignores taps on them.
                if (!TextUtils.isEmpty(workStatus) && "WORKING".equals(workStatus)) {
                    ni.setText(Html.fromHtml(driverList.get(i).getDriverUserRealName()
                            + "<font color='#ff992b'>["
                            + getString(R.string.tasking)
                            + "]</font>"));
                } else {
                    ni.setText(driverList.get(i).getDriverUserRealName());
                }

                // As with cars, the position lets the click handler find the bean in driverList.
                driverList.get(i).setPosition(i);
                ni.setTag(driverList.get(i));
                ni.setOnClickListener(driverClickListener);
                driverFlowLayout.addView(v);
                // Re-registers the row listener, since an earlier single-driver load may have
                // cleared it.
                driverRow.setOnClickListener(this);
            }
        }

        // No drivers gives a toast; otherwise the list opens expanded with the down arrow.
        if (driverList == null || driverList.size() == 0) {
            CommonUtils.showToast(
                    ServiceCenterOneKeyRouteActivity.this,
                    getString(R.string.onekey_driver_data_null));
        } else {
            // For a single driver this also expands the layout, but the check at the end of
            // loadDriverList collapses it again right after this method returns.
            driverArrow.setImageResource(R.mipmap.car_easy_list_control_down_normal);
            driverDivider.setVisibility(View.GONE);
            driverListLayout.setVisibility(View.VISIBLE);
            driverListExpanded = true;
        }
    }

    /**
     * 加载司机列表
     */
    private void loadDriverList() {
        // Precondition: selectedCar is non-null; the only caller is onCarSelected, right after it
        // assigns the car.
        Map<String, String> params = new HashMap<>(1);
        params.put("oneKeyCarId", selectedCar.getOneKeyCarId());
        HttpRequestTask2 task = new HttpRequestTask2(ServiceCenterOneKeyRouteActivity.this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> headers) {

                try {
                    String returnResult = result.get("result").toString();
                    if ("success".equals(returnResult)) {
                        // Same pattern as the car list: the model string is parsed to a map, and
                        // oneKeyCarBusinessList is parsed into DriverBean objects.
                        Map<String, Object> stringObjectMap = JsonUtils.parseMap(result.get("model").toString());
                        Object json = stringObjectMap.get("oneKeyCarBusinessList");
                        List<DriverBean> oneKeyCarBusinessList = null;
                        if (json != null) {
                            String out_json = json.toString();
                            // The list is parsed only when its text is non-empty; otherwise
                            // oneKeyCarBusinessList stays null and the car ends up with no
                            // drivers.
                            String json1 = StringDisplayUtil.nullToEmpty(out_json);
                            if (!TextUtils.isEmpty(json1)) {
                                TypeToken<List<DriverBean>> listType = new TypeToken<List<DriverBean>>() {
                                };
                                oneKeyCarBusinessList = JsonUtils.fromJson(out_json, listType);
                            }
                        }

                        // Cleared before refilling, so a successful response always replaces the
                        // previous car's drivers completely.
                        driverList.clear();

                        if (oneKeyCarBusinessList != null) {
                            driverList.addAll(oneKeyCarBusinessList);
                        }

                        refreshDriverList();

                    } else {
                        // A server-reported failure empties both the data and the chips, then
                        // shows the server's message.
                        driverList.clear();
                        driverFlowLayout.removeAllViews();
                        String message = result.get("message").toString();
                        CommonUtils.showToast(ServiceCenterOneKeyRouteActivity.this, message);
                    }
                } catch (Exception e) {
                    // A parsing failure empties the list and chips without showing any toast.
                    e.printStackTrace();
                    driverList.clear();
                    driverFlowLayout.removeAllViews();
                }

                // Runs on every outcome: with zero drivers there is nothing to show, and with one
                // the driver is already chosen, so the list is collapsed and marked collapsed
                // either way.
                if (driverList.size() == 0 || driverList.size() == 1) {
                    driverArrow.setImageResource(R.mipmap.onekey_car_easy_list_control_combo_normal);
                    driverDivider.setVisibility(View.VISIBLE);
                    driverListLayout.setVisibility(View.GONE);
                    driverListExpanded = false;
                }
            }
        });
        task.execute(ApiUrls.oneKeyCarBusinessListUrl, params);
    }

    /**
     * 司机点击事件
     */
    private View.OnClickListener driverClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onDriverSelected(v);
        }
    };

    /**
     * 处理司机选择
     * @param v 当前视图
     */
    private void onDriverSelected(View v) {
        // The view is the chip's TextView, so findViewById with its own id returns that same view.
        final DriverBean p = (DriverBean) v.getTag();
        int position = p.getPosition();
        String workStatus = driverList.get(position).getWorkStatus();
        // Taps on WORKING drivers are ignored silently, leaving the current selection unchanged.
        if (!"WORKING".equals(workStatus)) {
            clickedDriverView = v.findViewById(R.id.textView);

            if (clickedDriverView != null) {
                driverIndex = position;
                // When a different chip is tapped, the old bean's flag is cleared so only one bean
                // stays marked selected.
                if (prevDriverIndex != -1 && prevDriverIndex != position) {
                    driverList.get(prevDriverIndex).setSelected(false);
                }
                // The previous chip is always restyled as unchecked; if it is the same chip, the
                // branch below styles it again.
                if (prevDriverView != null) {
                    prevDriverView.setBackgroundResource(R.drawable.onekey_car_easy_one_key_car_uncheck_bg);
                    prevDriverView.setTextColor(getResources().getColor(R.color.c8));
                }

                // Tapping the selected driver again deselects it. For example, tap index 2 and
                // prevDriverIndex becomes 2; tap it again and isSelected is true, so the driver,
                // the name text and prevDriverIndex (-1) are cleared and the addresses are hidden.
                if (driverList.get(position).isSelected()) {
                    clickedDriverView.setBackgroundResource(R.drawable.onekey_car_easy_one_key_car_uncheck_bg);
                    clickedDriverView.setTextColor(getResources().getColor(R.color.c8));
                    selectedDriverNames.setText("");
                    driverList.get(position).setSelected(false);
                    selectedDriver = null;
                    prevDriverIndex = -1;
                    prevDriverView = null;
                    addressLayout.setVisibility(View.GONE);
                } else {
                    clickedDriverView.setBackgroundResource(R.drawable.onekey_car_easy_one_key_car_checked_bg);
                    clickedDriverView.setTextColor(getResources().getColor(R.color.onekey_white));
                    driverList.get(position).setSelected(true);
                    selectedDriverNames.setText(driverList.get(position).getDriverUserRealName());
                    selectedDriver = driverList.get(position);
                    prevDriverIndex = position;
                    prevDriverView = clickedDriverView;
                    loadAddressOptions();
                }
            }
        }
    }

    /**
     * 加载地址选项
     */
    private void loadAddressOptions() {
        // Earlier reason and address choices are wiped before any request, so values from a
        // previous driver can never be submitted with a new one.
        reason = "";
        reasonView.setText("");
        addressLayout.setVisibility(View.GONE);
        startAddress = "";
        endAddress = "";
        startAddresses.clear();
        endAddresses.clear();
        // Both a driver and a car are required; otherwise only the reset above takes effect.
        if (selectedDriver != null && selectedCar != null) {
            Map<String, String> params = new HashMap<>();
            params.put("oneKeyCarBusinessId", selectedDriver.getOneKeyCarBusinessId());
            HttpRequestTask2 task = new HttpRequestTask2(ServiceCenterOneKeyRouteActivity.this, null);
            task.setRequestType(0);
            task.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResponse(Map<String, Object> result, Map<String, String> headers) {
                    if (result != null) {
                        try {
                            // Values are cast straight to String, so a different type throws, is
                            // caught below and shows the system-error toast.
                            String returnResult = (String) result.get("result");
                            String message = (String) result.get("message");

                            if (!JsonUtils.isEmpty(returnResult) && "success".equals(returnResult)) {
                                String model = (String) result.get("model");
                                Map<String, Object> map = JsonUtils.parseMap(model);
                                String downAddressList = (String) map.get("downAddressList");
                                String reasonList = (String) map.get("reasonList");
                                String upAddressList = (String) map.get("upAddressList");

                                // reasons is cleared even when the list is empty, so the reason
                                // popup then has no entries.
                                List<String> reasonStrings = JsonUtils.fromJson(reasonList, new TypeToken<List<String>>() {
                                });
                                reasons.clear();
                                if (reasonStrings != null && reasonStrings.size() > 0) {
                                    loadReasons(reasonStrings);
                                }
                                startAddresses.clear();
                                endAddresses.clear();
                                // The address block appears only when both the up and down lists
                                // are non-empty; otherwise both option lists stay empty, and
                                // submitOrder skips its address checks.
                                if (!JsonUtils.isEmpty(upAddressList) && !JsonUtils.isEmpty(downAddressList)) {
                                    loadAddresses(upAddressList, true);
                                    loadAddresses(downAddressList, false);
                                    addressLayout.setVisibility(View.VISIBLE);
                                } else {
                                    addressLayout.setVisibility(View.GONE);
                                }
                            } else {
                                // The server message is shown unless it is empty or the literal
                                // text "null".
                                if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                    CommonUtils.showToast(ServiceCenterOneKeyRouteActivity.this, message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtils.showToast(ServiceCenterOneKeyRouteActivity.this, getString(R.string.system_error));
                        }
                    }
                }
            });
            task.execute(ApiUrls.oneKeyCarAddressReasonListUrl, params);
        }
    }

    /**
     * 加载地址列表
     * @param upAddressList 地址列表JSON
     * @param isStart 是否是起始地址
     */
    private void loadAddresses(String upAddressList, boolean isStart) {
        // Parses a JSON array of strings and wraps each non-empty entry in an AddressBean,
        // appending it to the start or end list as isStart says.
        List<String> stringList = JsonUtils.fromJson(upAddressList, new TypeToken<List<String>>() {
        });
        if (stringList != null && stringList.size() > 0) {

            int size = stringList.size();
            for (int i = 0; i < size; i++) {
                String s = stringList.get(i);
                if (!JsonUtils.isEmpty(s)) {
                    AddressBean bean = new AddressBean();
                    bean.setAddress(s);
                    if (isStart) {
                        startAddresses.add(bean);
                    } else {
                        endAddresses.add(bean);
                    }
                }
            }
        }
        // A single option is filled in automatically and its row stops responding to taps. Zero or
        // several options clear the value and make the row open the picker through onClick. For
        // example, ["A"] sets startAddress to "A".
        if (isStart) {
            if (startAddresses.size() == 1) {
                startAddress = startAddresses.get(0).getAddress();
                startAddressView.setText(startAddress);
                startAddressRow.setOnClickListener(null);
            } else {
                startAddressRow.setOnClickListener(this);
                startAddressView.setText("");
                startAddress = "";
            }
        } else {
            if (endAddresses.size() == 1) {
                endAddress = endAddresses.get(0).getAddress();
                endAddressView.setText(endAddress);
                endAddressRow.setOnClickListener(null);
            } else {
                endAddressView.setText("");
                endAddress = "";
                endAddressRow.setOnClickListener(this);
            }
        }
    }

    /**
     * 加载用车理由
     * @param reasonStrings 用车理由列表
     */
    private void loadReasons(List<String> reasonStrings) {
        // Empty strings are skipped, so each entry shown in the popup has text.
        reasons.clear();
        for (String reasonString : reasonStrings) {
            if (!JsonUtils.isEmpty(reasonString)) {
                AddressBean bean = new AddressBean();
                bean.setAddress(reasonString);
                reasons.add(bean);
            }
        }
    }

    /**
     * 车辆点击事件
     */
    private View.OnClickListener carClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onCarSelected(v);
        }
    };

    /**
     * 处理车辆选择
     * @param v 当前视图
     */
    private void onCarSelected(View v) {
        final CarBean p = (CarBean) v.getTag();
        int position = p.getPosition();
        // USE cars have no listener, so this check is a second guard that silently ignores them.
        String status = carList.get(position).getStatus();
        if (!"USE".equals(status)) {
            if ("REPAIR".equals(status)) {
                showToast(R.string.onekey_car_status_repair);
            }
            clickedCarView = v.findViewById(R.id.textView);

            if (clickedCarView != null) {
                carIndex = position;
                // Clears the old bean's flag when another car is chosen, keeping one selected bean
                // at most.
                if (prevCarIndex != -1 && prevCarIndex != position) {
                    carList.get(prevCarIndex).setSelected(false);
                }
                if (selectedCarView != null) {
                    selectedCarView.setBackgroundResource(R.drawable.onekey_car_easy_one_key_car_uncheck_bg);
                    selectedCarView.setTextColor(getResources().getColor(R.color.c8));
                }

                // Tapping the selected car again deselects it and clears everything that depended
                // on it: the driver row collapses, the driver selection and its chip style reset,
                // driverList empties and the addresses hide. After this, toggleDriverList asks for
                // a car first.
                if (carList.get(position).isSelected()) {
                    clickedCarView.setBackgroundResource(R.drawable.onekey_car_easy_one_key_car_uncheck_bg);
                    clickedCarView.setTextColor(getResources().getColor(R.color.c8));
                    carList.get(position).setSelected(false);
                    selectedCar = null;
                    selectedCarNo.setText("");
                    prevCarIndex = -1;
                    selectedCarView = null;
                    driverArrow.setImageResource(R.mipmap.onekey_car_easy_list_control_combo_normal);
                    driverDivider.setVisibility(View.VISIBLE);
                    driverListLayout.setVisibility(View.GONE);// 改变三角图标和隐藏layout

                    selectedDriverNames.setText("");
                    selectedDriver = null;
                    driverListExpanded = false;// 清空司机名称显示
                    prevDriverIndex = -1;
                    if (prevDriverView != null) {
                        prevDriverView.setBackgroundResource(R.drawable.onekey_car_easy_one_key_car_uncheck_bg);
                        prevDriverView.setTextColor(getResources().getColor(R.color.c8));
                    }
                    prevDriverView = null;
                    driverList.clear();
                    addressLayout.setVisibility(View.GONE);
                } else {
                    selectedCarNo.setText(carList.get(position).getCarNo());
                    clickedCarView.setBackgroundResource(R.drawable.onekey_car_easy_one_key_car_checked_bg);
                    clickedCarView.setTextColor(getResources().getColor(R.color.white));
                    carList.get(position).setSelected(true);
                    selectedCar = carList.get(position);
                    prevCarIndex = position;
                    selectedCarView = clickedCarView;
                    selectedDriverNames.setText("");
                    selectedDriver = null;
                    prevDriverIndex = -1;
                    if (prevDriverView != null) {
                        prevDriverView.setBackgroundResource(R.drawable.onekey_car_easy_one_key_car_uncheck_bg);
                        prevDriverView.setTextColor(getResources().getColor(R.color.c8));
                    }
                    prevDriverView = null;
                    loadDriverList();
                    addressLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onAddressSelected(String selectedAddress, int addressType) {
        // The type codes match those passed to showAddressDialog: 0 start, 1 end, 2 reason. Any
        // other value changes nothing.
        if (addressType == 0) {
            startAddress = selectedAddress;
        } else if (addressType == 1) {
            endAddress = selectedAddress;
        } else if (addressType == 2) {
            reason = selectedAddress;
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // The checks run in order: car, driver, start and end addresses (only if options exist),
        // reason, then the driver's status. The first failing check shows its toast and stops the
        // submit.
        if (selectedCar == null) {
            CommonUtils.showToast(this, getString(R.string.onekey_carnull));
            return;
        }
        if (selectedDriver == null) {
            CommonUtils.showToast(this, getString(R.string.onekey_selectdriver));
            return;
        }
        if (startAddresses != null && startAddresses.size() > 0) {
            if (JsonUtils.isEmpty(startAddress)) {
                CommonUtils.showToast(this, getString(R.string.onekey_select_start_address));
                return;
            }
        }
        if (endAddresses != null && endAddresses.size() > 0) {
            if (JsonUtils.isEmpty(endAddress)) {
                CommonUtils.showToast(this, getString(R.string.onekey_select_end_address));
                return;
            }
        }
        if (JsonUtils.isEmpty(reason)) {
            CommonUtils.showToast(this, getString(R.string.reasonnulls));
            return;
        }
        // The status comes from the bean as loaded with the driver list, so it reflects the moment
        // that list was fetched.
        String workStatus = StringDisplayUtil.nullToEmpty(selectedDriver.getWorkStatus());
        if ("WORKING".equals(workStatus)) {
            CommonUtils.showToast(this, getString(R.string.onekey_driver_status_use));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("reason", reason);
        // A builder returns null after resetting the related selection on a JSON error, and the
        // submit is abandoned.
        JSONArray carArray = buildCarJson();
        if (carArray == null) {
            return;
        }
        params.put("carJson", carArray.toString());
        JSONArray driverArray = buildDriverJson();
        if (driverArray == null) {
            return;
        }
        params.put("driverJson", driverArray.toString());
        // Addresses are optional: when either one is empty the builder returns null, and
        // addressListJson is left out.
        JSONArray addressArray = buildAddressJson();
        if (addressArray != null) {
            params.put("addressListJson", addressArray.toString());
        }
        params.put("dispatchUserId", selectedDriver.getDispatchUserId());

        HttpRequestTask2 task = new HttpRequestTask2(ServiceCenterOneKeyRouteActivity.this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> headers) {
                try {
                    // Both result and message must be present; a missing key throws, even on
                    // success, and ends in the data-exception toast.
                    String returnResult = result.get("result").toString();
                    String message = result.get("message").toString();

                    if ("success".equals(returnResult)) {
                        // The dialog is kept in a field so onDestroy can dismiss it.
                        resultDialog = CommonUtils.showSuccessMsgDialog(
                                ServiceCenterOneKeyRouteActivity.this,
                                true,
                                getResources().getString(R.string.addBus_success),
                                true);
                    } else {
                        CommonUtils.showToast(ServiceCenterOneKeyRouteActivity.this, message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(
                            ServiceCenterOneKeyRouteActivity.this,
                            getString(R.string.onekey_data_exception));
                }
            }
        });
        task.execute(ApiUrls.oneKeyProfessionCarSendCarUrl, params);
    }

    /**
     * 构建地址JSON
     * @return 地址JSON
     */
    private JSONArray buildAddressJson() {
        // Builds a two-item array only when both addresses are set, pick-up first as UP and
        // drop-off second as DOWN, for example
        // [{"address":"A","type":"UP"},{"address":"B","type":"DOWN"}]. Otherwise it returns null.
        JSONArray addressArray = null;
        if (!JsonUtils.isEmpty(startAddress) && !JsonUtils.isEmpty(endAddress)) {
            addressArray = new JSONArray();
            try {
                JSONObject startObject = new JSONObject();
                startObject.put("address", startAddress);
                startObject.put("type", "UP");
                addressArray.put(0, startObject);

                JSONObject endObject = new JSONObject();
                endObject.put("address", endAddress);
                endObject.put("type", "DOWN");
                addressArray.put(1, endObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return addressArray;
    }

    /**
     * 构建司机JSON
     * @return 司机JSON
     */
    private JSONArray buildDriverJson() {
        // Holds exactly one object, for the selected driver's id, name and phone.
        JSONArray driverArray = new JSONArray();
        try {
            JSONObject driverObject = new JSONObject();
            driverObject.put("driverId", selectedDriver.getDriverUserId());
            driverObject.put("driverName", selectedDriver.getDriverUserRealName());
            driverObject.put("driverPhone", selectedDriver.getDriverUserPhone());
            driverArray.put(driverObject);
        } catch (JSONException e) {
            // On a JSON error the driver selection and the tapped chip are reset before returning
            // null, so the user has to pick again.
            e.printStackTrace();
            CommonUtils.showToast(this, getString(R.string.onekey_driver_data_error));
            if (clickedDriverView != null) {
                clickedDriverView.setBackgroundResource(R.drawable.onekey_car_easy_one_key_car_uncheck_bg);
            }
            if (selectedDriverNames != null) {
                selectedDriverNames.setText("");
            }
            selectedDriver = null;
            prevDriverView = null;
            prevDriverIndex = -1;
            // Guards against -1 before indexing driverList.
            if (driverIndex != -1) {
                driverList.get(driverIndex).setSelected(false);
            }
            driverIndex = -1;
            return null;
        }
        return driverArray;
    }

    /**
     * 构建车辆JSON
     * @return 车辆JSON
     */
    private JSONArray buildCarJson() {
        // One object for the selected car, which also repeats the selected driver's id, name and
        // phone.
        JSONArray carArray = new JSONArray();
        try {
            JSONObject carObject = new JSONObject();
            carObject.put("carId", selectedCar.getCarId());
            carObject.put("carNo", selectedCar.getCarNo());
            carObject.put("currentWatch", selectedCar.getCurrentWatch());

            carObject.put("driverId", selectedDriver.getDriverUserId());
            carObject.put("driverName", selectedDriver.getDriverUserRealName());
            carObject.put("driverPhone", selectedDriver.getDriverUserPhone());
            carArray.put(carObject);
        } catch (JSONException e) {
            // On a JSON error the car selection and its chip are reset, and the bean's flag is
            // cleared only when carIndex and carList allow indexing.
            e.printStackTrace();
            CommonUtils.showToast(this, getString(R.string.onekey_car_data_error));
            if (clickedCarView != null) {
                clickedCarView.setBackgroundResource(R.drawable.onekey_car_easy_one_key_car_uncheck_bg);
            }
            if (selectedCarNo != null) {
                selectedCarNo.setText("");
            }
            selectedCar = null;
            selectedCarView = null;
            prevCarIndex = -1;
            if (carIndex != -1 && carList != null) {
                carList.get(carIndex).setSelected(false);
            }
            carIndex = -1;
            return null;
        }
        return carArray;
    }

    @Override
    public void onClick(View v) {
        // Serves every view registered with this activity as its listener; the address and reason
        // pickers need a selected driver first.
        int i = v.getId();
        if (i == R.id.rl_start_address) {
            if (selectedDriver == null) {
                CommonUtils.showToast(this, getString(R.string.onekey_select_driver_first));
            } else {
                showAddressDialog(startAddressView, startAddresses, 0);
            }

        } else if (i == R.id.relativeDriver) {
            toggleDriverList();

        } else if (i == R.id.rl_end_address) {
            if (selectedDriver == null) {
                CommonUtils.showToast(this, getString(R.string.onekey_select_driver_first));
            } else {
                showAddressDialog(endAddressView, endAddresses, 1);
            }

        } else if (i == R.id.reasonEditView) {
            if (selectedDriver == null) {
                CommonUtils.showToast(this, getString(R.string.onekey_select_driver_first));
            } else {
                showAddressDialog(reasonView, reasons, 2);
            }

        } else if (i == R.id.useCarNow) {
            submitOrder();

        }
    }

    /**
     * 显示地址选择对话框
     * @param view 地址视图
     * @param addresses 地址列表
     * @param type 地址类型
     */
    private void showAddressDialog(TextView view, List<AddressBean> addresses, int type) {
        // A new popup is made for each opening; the field keeps the latest one so onDestroy can
        // dismiss it.
        addressDialog = new AddressPopupWindow(this, view, addresses, type);
        addressDialog.setSelectListener(this);
        addressDialog.show();
    }

    /**
     * 切换司机列表展开状态
     */
    private void toggleDriverList() {
        // The driver list can only open once a car is chosen, and only when that car has drivers;
        // otherwise it flips the expanded state together with the arrow and divider.
        if (selectedCar == null) {
            CommonUtils.showToast(this, getString(R.string.onekey_select_car_first));
            return;
        }
        if (driverList == null || driverList.size() == 0) {
            CommonUtils.showToast(this, getString(R.string.driver_data_null));
        } else {
            if (driverListExpanded) {
                driverArrow.setImageResource(R.mipmap.car_easy_list_control_combo_normal);
                driverDivider.setVisibility(View.VISIBLE);
                driverListLayout.setVisibility(View.GONE);
                driverListExpanded = false;
            } else {

                driverArrow.setImageResource(R.mipmap.car_easy_list_control_down_normal);
                driverDivider.setVisibility(View.GONE);
                driverListLayout.setVisibility(View.VISIBLE);
                driverListExpanded = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed before super.onDestroy, so no dialog window outlives the
        // activity.
        if (null != resultDialog) {
            resultDialog.dismiss();
            resultDialog = null;
        }
        if (null != addressDialog) {
            addressDialog.init();
            addressDialog.dismiss();
        }
        super.onDestroy();
    }
}
