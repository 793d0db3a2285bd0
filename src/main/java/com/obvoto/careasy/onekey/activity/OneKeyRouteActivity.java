/*
 * Runs a quick trip booking in the order car, driver, then trip details, and submits it. On create
 * it fetches the cars and shows them as tappable chips. Picking a car loads its drivers. Picking a
 * driver, or having only one driver offered, loads the pickup and drop-off places and trip
 * reasons. Popups write the chosen start, end and reason into the startPlace, endPlace and reason
 * fields, and the submit button checks them all before posting. Each selection step clears the
 * state of the later steps, so stale places or drivers never carry over to a new car or driver.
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
import com.obvoto.careasy.onekey.bean.AddressInfoBean;
import com.obvoto.careasy.onekey.bean.CarBean;
import com.obvoto.careasy.onekey.bean.DriverBean;
import com.obvoto.careasy.onekey.bean.ReasonBean;
import com.obvoto.careasy.onekey.popup.AddressPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 一键出行主界面
 */
public class OneKeyRouteActivity extends BaseAppCompatActivity implements View.OnClickListener, AddressPopupWindow.OnAddressSelectedListener {
    private LinearLayout carLayout;
    private RelativeLayout carRow;
    private View carDivider;
    private LinearLayout driverLayout;
    private RelativeLayout driverRow;
    private View driverDivider;
    private ImageView carArrow;
    private ImageView driverArrow;
    private FlowLayout driverFlowLayout;
    private FlowLayout carFlowLayout;
    /**
     * Stays null until the car request succeeds and parses, so every path that reads it checks for
     * null first. Each CarBean's position is set to its index here, which is how a tapped chip
     * finds its bean again.
     */
    private List<CarBean> cars = null;
    /**
     * Index into cars of the car that is currently selected, or -1 when none is. It is paired with
     * selectedCarView, the chip that is shown as checked.
     */
    private int selectedCarIndex = -1;
    /**
     * Index of the chip tapped last. buildCarJson uses it to clear that bean's selected flag when
     * it rolls back a failed selection.
     */
    private int clickedCarIndex = -1;
    private TextView selectedCarView = null;
    private TextView clickedCarView = null;
    /**
     * Tracks whether the car panel is open, so the row tap can flip it. The load callback sets it
     * to true when it opens the panel automatically.
     */
    private boolean isExpanded = false;
    private CarBean selectedCar = null;
    /**
     * Replaced on every driver load, by clearing it and then refilling it. It is cleared whenever
     * the car is deselected, so its size drives whether the driver panel can expand.
     */
    private List<DriverBean> drivers = new ArrayList<>();
    private int clickedDriverIndex = -1;
    private int selectedDriverIndex = -1;
    private TextView selectedDriverView = null;
    private TextView clickedDriverView = null;
    private DriverBean selectedDriver = null;
    private AlwaysMarqueeTextView selectedCarText;
    private AlwaysMarqueeTextView selectedDriversText;
    private LinearLayout startEndAddressLayout;
    private TextView startAddressText;
    private TextView endAddressText;
    private RelativeLayout startAddressLayout;
    private RelativeLayout endAddressLayout;
    private TextView reasonView;
    private BigButton useCarNowButton;
    private Dialog successDialog;
    /**
     * These three lists feed the selection popup. Reasons are also wrapped as AddressBean so that
     * the same popup can show them. Each list is refilled from the address response for the driver
     * that is currently chosen.
     */
    private List<AddressBean> startAddresses = new ArrayList<>();
    private List<AddressBean> endAddresses = new ArrayList<>();
    private List<AddressBean> reasons = new ArrayList<>();
    /**
     * Empty or null means that nothing has been chosen yet. loadAddresses resets all three to ""
     * before each fetch, and onAddressSelected or a single-entry auto-fill sets them.
     */
    private String startPlace;
    private String endPlace;
    private String reason;
    private AddressPopupWindow addressDialog;
    /**
     * Open or closed state of the driver panel, the driver counterpart of isExpanded. It is
     * flipped by toggleDriverList and forced by renderDrivers, loadDrivers and car deselection.
     */
    private boolean isDrivers;

    /**
     * One listener shared by every driver chip. The chip's tag carries its DriverBean, so the
     * handler can find the bean without its own lookup.
     */
    private View.OnClickListener driverOrnl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onDriverSelected(v);
        }
    };

    /**
     * One listener shared by car chips. Chips for cars with status USE never get it, so those
     * chips do nothing when tapped.
     */
    private View.OnClickListener carOrnl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onCarSelected(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate, so the value is already set when the base class's
        // creation code runs.
        statusBarColor = R.color.transparent;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onekey_car_easy_one_key_route);
        getWindow().getDecorView().setBackgroundResource(R.mipmap.car_easy_onepress_law_bg);
        setupToolbar();
        bindViews();
        // Order matters: bindViews must run first, because loadCars and setListeners attach
        // listeners to the views it looks up.
        loadCars();
        setListeners();
    }

    /**
     * The start and end address rows are left out on purpose. applyAddresses registers or removes
     * their listeners, depending on how many places come back.
     */
    private void setListeners() {
        reasonView.setOnClickListener(this);
        driverRow.setOnClickListener(this);
        useCarNowButton.setOnClickListener(this);
    }

    private void bindViews() {
        carLayout = (LinearLayout) findViewById(R.id.carLinearLayout);
        carRow = (RelativeLayout) findViewById(R.id.relativeCar);
        carDivider = findViewById(R.id.carLine);
        selectedCarText = (AlwaysMarqueeTextView) findViewById(R.id.selectCarNo);
        carArrow = (ImageView) findViewById(R.id.carNoArrow);
        carFlowLayout = (FlowLayout) findViewById(R.id.flow_layout);
        driverLayout = (LinearLayout) findViewById(R.id.driverLinearLayout);
        driverRow = (RelativeLayout) findViewById(R.id.relativeDriver);
        driverDivider = findViewById(R.id.driverLine);
        selectedDriversText = (AlwaysMarqueeTextView) findViewById(R.id.selectedDrivers);
        driverArrow = (ImageView) findViewById(R.id.driverArrow);
        driverFlowLayout = (FlowLayout) findViewById(R.id.driver_flow_layout);
        startEndAddressLayout = (LinearLayout) findViewById(R.id.start_end_address);
        startAddressLayout = (RelativeLayout) findViewById(R.id.rl_start_address);
        startAddressText = (TextView) findViewById(R.id.tv_start_address);
        endAddressLayout = (RelativeLayout) findViewById(R.id.rl_end_address);
        endAddressText = (TextView) findViewById(R.id.tv_end_address);
        reasonView = (TextView) findViewById(R.id.reasonEditView);
        useCarNowButton = (BigButton) findViewById(R.id.useCarNow);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's back arrow simply closes the screen, and nothing on it is saved.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 加载车辆
     */
    private void loadCars() {
        // The car row toggles the chip panel open or closed. Before any cars have loaded, or when
        // the list came back empty, it only shows a toast and the panel stays as it is.
        carRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果数据为空根本不能做展开的动作
                if (cars == null || cars.size() == 0) {
                    CommonUtils.showToast(OneKeyRouteActivity.this, getString(R.string.onekey_car_data_null));
                    return;
                }
                if (isExpanded) {
                    carArrow.setImageResource(R.mipmap.onekey_car_easy_list_control_combo_normal);
                    carLayout.setVisibility(View.GONE);
                    carDivider.setVisibility(View.VISIBLE);
                    isExpanded = false;
                } else {
                    carArrow.setImageResource(R.mipmap.car_easy_list_control_down_normal);
                    carLayout.setVisibility(View.VISIBLE);
                    carDivider.setVisibility(View.GONE);
                    isExpanded = true;
                }
            }
        });
        // Cars are fetched once, here, with no parameters. The chips are built in the callback, so
        // they only exist after the response arrives.
        HttpRequestTask2 carTask = new HttpRequestTask2(this, null);
        carTask.setType(0);
        carTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> headers) {
                try {
                    // A missing key makes toString throw. The catch below turns that into a
                    // generic data error toast, and cars is left as it was.
                    String res = result.get("result").toString();
                    if ("success".equals(res)) {
                        Map<String, Object> jsonObjectData = JsonUtils.parseMap(result.get("model").toString());
                        Object oneKeyTripCarList = jsonObjectData.get("oneKeyTripCarList");
                        if (oneKeyTripCarList != null) {
                            String carJson = oneKeyTripCarList.toString();
                            TypeToken<List<CarBean>> bean = new TypeToken<List<CarBean>>() {
                            };
                            cars = JsonUtils.fromJson(carJson, bean);
                        }
                    } else {
                        String message = result.get("message").toString();
                        CommonUtils.showToast(OneKeyRouteActivity.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(OneKeyRouteActivity.this, getString(R.string.data_exception));
                }
                // Rendering runs outside the try, so it happens whenever a list was parsed, even
                // one with zero entries. For zero, no chips are added and the panel stays closed.
                if (cars != null) {
                    int num = cars.size();
                    for (int i = 0; i < num; i++) {
                        CarBean car = cars.get(i);
                        // Storing the index lets onCarSelected map a tapped chip back to its place
                        // in cars. For example, the third car gets position 2, and cars.get(2) is
                        // that same bean.
                        car.setPosition(i);
                        View flowLayout = LayoutInflater.from(OneKeyRouteActivity.this).inflate(R.layout.onekey_car_easy_one_key_adapter, carFlowLayout, false);
                        TextView carNoView = (TextView) flowLayout.findViewById(R.id.textView);
                        String status = car.getStatus();
                        // Cars in use show an orange status suffix and get no click listener. Cars
                        // under repair show their own suffix but stay selectable, and
                        // onCarSelected only warns about them.
                        if (!TextUtils.isEmpty(status) && "USE".equals(status)) {
                            carNoView.setText(Html.fromHtml(car.getCarNo() + "<font color='#ff992b'>[" + getString(R.string.useing) + "]</font>"));
                        } else if (!TextUtils.isEmpty(status) && "REPAIR".equals(status)) {
                            carNoView.setText(Html.fromHtml(car.getCarNo() + "<font color='#ff992b'>[" + getString(R.string.repairing) + "]</font>"));
                            carNoView.setOnClickListener(carOrnl);
                        } else {
                            carNoView.setText(car.getCarNo());
                            carNoView.setOnClickListener(carOrnl);
                        }
                        // The tag is set on the inner TextView, and that view is also the one that
                        // receives the listener. Through it the handler reaches the bean's
                        // position.
                        carNoView.setTag(car);
                        carFlowLayout.addView(flowLayout);
                    }
                    // Opens the list once it has data and sets isExpanded to match.
                    if (cars != null && cars.size() != 0) {//这里有数据做展开
                        carLayout.setVisibility(View.VISIBLE);
                        carDivider.setVisibility(View.GONE);
                        carArrow.setImageResource(R.mipmap.car_easy_list_control_down_normal);
                        isExpanded = true;
                    }
                }
            }
        });
        carTask.execute(ApiUrls.addOneKeyTripCarUrl);
    }

    private void loadDrivers() {
        // selectedCar must be non-null here. This method is only called from onCarSelected, right
        // after a car is stored.
        Map<String, Object> param = new HashMap<>(1);
        param.put("carId", selectedCar.getCarId());
        HttpRequestTask2 driverTask = new HttpRequestTask2(this, null);
        driverTask.setType(0);
        driverTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> headers) {
                try {
                    String res = result.get("result").toString();
                    if ("success".equals(res)) {

                        // The driver list is parsed only when the key is present and its text is
                        // non-empty. In any other case, drivers ends up empty after the clear
                        // below.
                        Map<String, Object> jsnObjData = JsonUtils.parseMap(result.get("model").toString());
                        Object taskDriverListObj = jsnObjData.get("oneKeyTripCarDriverList");
                        List<DriverBean> driverList = null;
                        if (taskDriverListObj != null) {
                            String taskDriverListStr = taskDriverListObj.toString();
                            if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(taskDriverListStr))) {
                                driverList = JsonUtils.fromJson(taskDriverListStr, new TypeToken<List<DriverBean>>() {
                                });
                            }
                        }
                        //显示驾驶员
                        drivers.clear();
                        if (driverList != null)
                            drivers.addAll(driverList);

                        // Runs only on success. On failure or on an exception, drivers is cleared,
                        // no chips are re-rendered, and the size check below collapses the panel.
                        renderDrivers();
                    } else {
                        drivers.clear();
                        String message = result.get("message").toString();
                        CommonUtils.showToast(OneKeyRouteActivity.this, message);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    drivers.clear();
                    CommonUtils.showToast(OneKeyRouteActivity.this, getString(R.string.data_exception));
                }
                // This check runs after renderDrivers, so it overrides it. With one driver,
                // renderDrivers auto-selects and opens the panel, and then this closes it again.
                // With exactly 2 drivers the panel stays open so the user can choose.
                if (drivers.size() == 0 || drivers.size() == 1)//如果数据为空根本不能做展开的动作
                {
                    driverArrow.setImageResource(R.mipmap.onekey_car_easy_list_control_combo_normal);
                    driverDivider.setVisibility(View.VISIBLE);
                    driverLayout.setVisibility(View.GONE);
                    isDrivers = false;
                }
            }
        });
        driverTask.execute(ApiUrls.oneKeyTripDriverListUrl, param);
    }

    private void renderDrivers() {
        // Old chips are removed first, so switching cars never shows the previous car's drivers.
        driverFlowLayout.removeAllViews();
        // With a single driver no chips are built at all. The row tap is removed, so the panel
        // cannot be opened, and the address fetch starts straight away.
        if (drivers.size() == 1) {//只有一个自动选上，不允许点击
            selectedDriver = drivers.get(0);
            if (selectedDriver != null) {
                selectedDriversText.setText(StringDisplayUtil.nullToEmpty(selectedDriver.getDriverUserName()));
                driverRow.setOnClickListener(null);
                //获取起点和终点
                loadAddresses();
            }
        } else {
            int num = drivers.size();
            // Drivers who are WORKING still get a chip and the listener, but onDriverSelected
            // ignores taps on them.
            for (int i = 0; i < num; i++) {
                View flowLayout = LayoutInflater.from(OneKeyRouteActivity.this).inflate(R.layout.onekey_car_easy_one_key_adapter, driverFlowLayout, false);
                TextView driverNoView = flowLayout.findViewById(R.id.textView);
                String driverStatus = drivers.get(i).getDriverStatus();
                //已派遣状态的驾驶员需要增加显示
                if (!TextUtils.isEmpty(driverStatus) && "WORKING".equals(driverStatus)) {
                    driverNoView.setText(Html.fromHtml(drivers.get(i).getDriverUserName() + "<font color='#ff992b'>[" + getString(R.string.tasking) + "]</font>"));
                } else {
                    driverNoView.setText(drivers.get(i).getDriverUserName());
                }
                drivers.get(i).setPosition(i);
                driverNoView.setTag(drivers.get(i));
                driverNoView.setOnClickListener(driverOrnl);
                driverFlowLayout.addView(flowLayout);
                // Re-enables the row toggle, which the single-driver path may have removed for an
                // earlier car. This only happens when at least one chip is built.
                driverRow.setOnClickListener(this);
            }
        }
        // Any non-empty list opens the panel here. The one-driver case is closed again afterwards
        // by the loadDrivers callback.
        if (drivers == null || drivers.size() == 0) {//如果数据为空根本不能做展开的动作
            CommonUtils.showToast(OneKeyRouteActivity.this, getString(R.string.onekey_driver_data_null));
        } else {//这里有数据做展开
            driverArrow.setImageResource(R.mipmap.car_easy_list_control_down_normal);
            driverDivider.setVisibility(View.GONE);
            driverLayout.setVisibility(View.VISIBLE);
            isDrivers = true;
        }
    }

    /**
     * 提交
     */
    private void submitRoute() {
        // The checks run in this order and the first failure shows its toast and stops the submit:
        // car, driver, start, end, reason, then driver status.
        if (selectedCar == null) {
            CommonUtils.showToast(this, getString(R.string.onekey_carnull));
            return;
        }
        if (selectedDriver == null) {
            CommonUtils.showToast(this, getString(R.string.onekey_selectdriver));
            return;
        }
        // A start place is required only when the server offered start places. If the list is
        // empty, an empty startPlace is sent as is. The end place below follows the same rule.
        if (startAddresses != null && startAddresses.size() > 0) {
            if (JsonUtils.isEmpty(startPlace)) {
                CommonUtils.showToast(this, getString(R.string.onekey_select_start_address));
                return;
            }
        }
        if (endAddresses != null && endAddresses.size() > 0) {
            if (JsonUtils.isEmpty(endPlace)) {
                CommonUtils.showToast(this, getString(R.string.onekey_select_end_address));
                return;
            }
        }
        // A reason is always required, even when the reason list came back empty. In that case the
        // user cannot submit at all.
        if (JsonUtils.isEmpty(reason)) {
            CommonUtils.showToast(this, getString(R.string.reasonnulls));
            return;
        }
        // Checks again that the driver is not WORKING. The single-driver path auto-selects without
        // going through the status check in onDriverSelected.
        if ("WORKING".equals(StringDisplayUtil.nullToEmpty(selectedDriver.getDriverStatus()))) {
            CommonUtils.showToast(this, getString(R.string.onekey_driver_status_use));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("reason", reason);
        // Each builder returns null after it has rolled back its selection and shown a toast, and
        // submitting stops there. Car and driver are each sent as a JSON array holding one object,
        // serialized to a string.
        JSONArray carJson = buildCarJson();
        if (carJson == null) {
            return;
        }
        params.put("carJson", carJson.toString());
        JSONArray driverJson = buildDriverJson();
        if (driverJson == null) {
            return;
        }
        params.put("driverJson", driverJson.toString());
        params.put("upPlace", startPlace);
        params.put("downPlace", endPlace);
        HttpRequestTask2 submitTask = new HttpRequestTask2(this, null);
        submitTask.setType(0);
        submitTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> headers) {
                try {
                    String res = result.get("result").toString();
                    String message = result.get("message").toString();
                    if ("success".equals(res)) {
                        // On success a message dialog is shown and kept in successDialog, so
                        // onDestroy can dismiss it.
                        successDialog = CommonUtils.showSuccessMsgDialog(OneKeyRouteActivity.this, true, getResources().getString(R.string.addBus_success), true);
                    } else {
                        CommonUtils.showToast(OneKeyRouteActivity.this, message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(OneKeyRouteActivity.this, getString(R.string.onekey_data_exception));

                }
            }
        });
        submitTask.execute(ApiUrls.oneKeyTripUrl, params);
    }

    private JSONArray buildDriverJson() {
        // Builds a one-element array with the driver's id, name and phone.
        JSONArray driver = new JSONArray();
        try {
            JSONObject driverUserId = new JSONObject();
            driverUserId.put("driverId", selectedDriver.getDriverUserId());
            driverUserId.put("driverName", selectedDriver.getDriverUserName());
            driverUserId.put("driverPhone", selectedDriver.getDriverUserPhone());
            driver.put(driverUserId);
        } catch (JSONException e) {
            e.printStackTrace();
            // On failure the driver selection is fully cleared, including the checked chip's
            // background, the label and the bean flag. The user then has to pick a driver again
            // before retrying.
            CommonUtils.showToast(OneKeyRouteActivity.this, getString(R.string.onekey_driver_data_error));
            //清空选中状态
            if (clickedDriverView != null)
                clickedDriverView.setBackgroundResource(R.drawable.onekey_car_easy_one_key_car_uncheck_bg);
            if (selectedDriversText != null)
                selectedDriversText.setText("");
            selectedDriver = null;
            selectedDriverView = null;
            selectedDriverIndex = -1;

            // Uses clickedDriverIndex, not selectedDriverIndex, because the selected index was
            // reset to -1 a few lines above.
            if (clickedDriverIndex != -1)
                drivers.get(clickedDriverIndex).setSelected(false);
            clickedDriverIndex = -1;

            return null;
        }
        return driver;
    }

    private JSONArray buildCarJson() {
        JSONArray car = new JSONArray();
        try {
            JSONObject carId = new JSONObject();
            // Builds a one-element array with the car's id, plate number and currentWatch value,
            // matching the carJson field the submit request expects.
            carId.put("carId", selectedCar.getCarId());
            carId.put("carNo", selectedCar.getCarNo());
            carId.put("currentWatch", selectedCar.getCurrentWatch());
            car.put(carId);
        } catch (JSONException e) {
            e.printStackTrace();
            CommonUtils.showToast(OneKeyRouteActivity.this, getString(R.string.onekey_car_data_error));
            //清空选中状态
            if (clickedCarView != null)
                clickedCarView.setBackgroundResource(R.drawable.onekey_car_easy_one_key_car_uncheck_bg);
            if (selectedCarText != null)
                selectedCarText.setText("");
            selectedCar = null;
            selectedCarView = null;
            selectedCarIndex = -1;

            // Only the car selection is rolled back here. The driver state is left untouched.
            if (clickedCarIndex != -1) {
                if (cars != null)
                    cars.get(clickedCarIndex).setSelected(false);
            }
            clickedCarIndex = -1;

            return null;
        }
        return car;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, because one handler serves several rows: the driver row, the two
        // address rows, the reason field and the submit button.
        int id = v.getId();
        if (id == R.id.relativeDriver) {
            //驾驶员入口
            toggleDriverList();
        } else if (id == R.id.rl_start_address) {
            //起点入口
            if (selectedDriver == null) {
                CommonUtils.showToast(this, getString(R.string.onekey_select_driver_first));
                return;
            }
            // The int passed along is the state code that the popup hands back to
            // onAddressSelected, so the choice is stored in the right field: 0 for start, 1 for
            // end, 2 for reason.
            showAddressDialog(startAddressText, startAddresses, 0);
        } else if (id == R.id.rl_end_address) {
            //终点入口
            if (selectedDriver == null) {
                CommonUtils.showToast(this, getString(R.string.onekey_select_driver_first));
                return;
            }
            showAddressDialog(endAddressText, endAddresses, 1);
        } else if (id == R.id.reasonEditView) {
            //外出事由入口
            if (selectedDriver == null) {
                CommonUtils.showToast(this, getString(R.string.onekey_select_driver_first));
                return;
            }
            showAddressDialog(reasonView, reasons, 2);
        } else if (id == R.id.useCarNow) {
            //立即出行入口
            submitRoute();
        }
    }

    private void showAddressDialog(TextView startAddressText, List<AddressBean> addressBeans, int state) {
        // A new popup is made on every tap and kept in addressDialog, so onDestroy can close
        // whichever one was opened last.
        addressDialog = new AddressPopupWindow(this, startAddressText, addressBeans, state);
        addressDialog.setSelectListener(this);
        addressDialog.show();
    }

    /**
     * 展开/折叠 驾驶员
     */
    private void toggleDriverList() {
        // The row cannot open before a car is chosen, because the driver list belongs to a car.
        if (selectedCar == null) {
            CommonUtils.showToast(this, getString(R.string.onekey_select_car_first));
            return;
        }
        //如果数据为空根本不能做展开的动作
        if (drivers == null || drivers.size() == 0) {
            CommonUtils.showToast(this, getString(R.string.driver_data_null));
        } else {
            // Flips isDrivers and swaps the arrow, divider and panel visibility together, so the
            // three always agree.
            if (isDrivers) {
                driverArrow.setImageResource(R.mipmap.car_easy_list_control_combo_normal);
                driverDivider.setVisibility(View.VISIBLE);
                driverLayout.setVisibility(View.GONE);
                isDrivers = false;
            } else {
                driverArrow.setImageResource(R.mipmap.car_easy_list_control_down_normal);
                driverDivider.setVisibility(View.GONE);
                driverLayout.setVisibility(View.VISIBLE);
                isDrivers = true;
            }
        }
    }

    /**
     * 选择驾驶员
     *
     * @param v 驾驶员item的view
     */
    private void onDriverSelected(View v) {
        // The tag's position indexes into drivers. This is valid because renderDrivers assigned
        // each position from the current list.
        int index = ((DriverBean) v.getTag()).getPosition();
        String statusDriver = drivers.get(index).getDriverStatus();
        // WORKING drivers are shown but cannot be picked. The tap is dropped before any state
        // changes.
        if ("WORKING".equals(statusDriver)) {
            return;
        }
        clickedDriverView = (TextView) v.findViewById(R.id.textView);
        if (clickedDriverView != null) {
            clickedDriverIndex = index;
            // The previous pick's flag is cleared only when a different chip was tapped. If the
            // same chip was tapped, its flag must survive for the toggle check below.
            if (selectedDriverIndex != -1 && selectedDriverIndex != index) {
                drivers.get(selectedDriverIndex).setSelected(false);
            }
            if (selectedDriverView != null) {
                selectedDriverView.setBackgroundResource(R.drawable.onekey_car_easy_one_key_car_uncheck_bg);
                selectedDriverView.setTextColor(getResources().getColor(R.color.c8));
            }
            // Tapping the selected driver again deselects it. For example, tap index 1 to select
            // it and load addresses, then tap index 1 again to clear it and hide the address
            // block.
            if (drivers.get(index).isSelected()) {
                clickedDriverView.setBackgroundResource(R.drawable.onekey_car_easy_one_key_car_uncheck_bg);
                clickedDriverView.setTextColor(getResources().getColor(R.color.c8));
                selectedDriversText.setText("");
                drivers.get(index).setSelected(false);
                selectedDriver = null;
                selectedDriverIndex = -1;
                selectedDriverView = null;
                //状态清空起/终点
                startEndAddressLayout.setVisibility(View.GONE);
            } else {
                // A new selection styles the chip as checked, records it, and fetches that
                // driver's places. The fetch resets any place or reason picked for the previous
                // driver.
                clickedDriverView.setBackgroundResource(R.drawable.onekey_car_easy_one_key_car_checked_bg);
                clickedDriverView.setTextColor(getResources().getColor(R.color.onekey_white));
                drivers.get(index).setSelected(true);
                selectedDriversText.setText(drivers.get(index).getDriverUserName());
                selectedDriver = drivers.get(index);
                selectedDriverIndex = index;
                selectedDriverView = clickedDriverView;
                //获取起点和终点
                loadAddresses();
            }
        }
    }

    /**
     * 加载起点和终点
     */
    private void loadAddresses() {
        //清空选中状态
        reason = "";
        // The reset runs before the guard, so even an aborted call leaves no stale reason or
        // places behind.
        reasonView.setText("");
        startEndAddressLayout.setVisibility(View.GONE);
        this.startPlace = "";
        this.endPlace = "";
        startAddresses.clear();
        endAddresses.clear();
        if (selectedDriver == null || selectedCar == null) {
            return;
        }
        //获取场所
        Map<String, Object> params = new HashMap<>();
        params.put("carId", selectedCar.getCarId());
        params.put("driverUserId", selectedDriver.getDriverUserId());
        HttpRequestTask2 addressRequestTask2 = new HttpRequestTask2(this, null);
        addressRequestTask2.setType(0);
        addressRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> headers) {
                // A null response is ignored, and the cleared state from above stays in place.
                if (result == null) {
                    return;
                }
                try {
                    // These values are cast rather than converted with toString. A non-string
                    // value throws ClassCastException, which the catch below turns into a system
                    // error toast.
                    String res = (String) result.get("result");
                    String message = (String) result.get("message");
                    if (JsonUtils.isEmpty(res) || !"success".equals(res)) {
                        // The server's message is shown only when it carries real text. Both an
                        // empty string and the literal "null" are suppressed.
                        if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                            CommonUtils.showToast(OneKeyRouteActivity.this, message);
                        }

                        return;
                    }
                    // Each list in the model is itself a JSON string, and it is parsed again
                    // further down.
                    Map<String, Object> model = JsonUtils.parseMap((String) result.get("model"));
                    String endData = (String) model.get("downPlaceList");
                    String reasonData = (String) model.get("oneKeyTripReasonDTOList");
                    String startData = (String) model.get("upPlaceList");

                    //处理事由
                    List<ReasonBean> reasonBeans = JsonUtils.fromJson(reasonData, new TypeToken<List<ReasonBean>>() {
                    });
                    // The previous driver's reasons are dropped, so a response without reasons
                    // leaves the popup empty.
                    reasons.clear();
                    if (reasonBeans != null && reasonBeans.size() > 0) {
                        applyReasons(reasonBeans);
                    }
                    startAddresses.clear();
                    endAddresses.clear();
                    // The start and end blocks show only when both lists are present. If either
                    // one is missing, both stay empty and hidden, so submitRoute requires neither
                    // place.
                    if (!JsonUtils.isEmpty(startData) && !JsonUtils.isEmpty(endData)) {
                        //处理起点
                        applyAddresses(startData, true);
                        //处理终点
                        applyAddresses(endData, false);
                        //布局
                        startEndAddressLayout.setVisibility(View.VISIBLE);
                    } else {
                        // Hidden because at least one of the two place lists is missing. The lists
                        // were cleared just above, so nothing stale can be picked.
                        startEndAddressLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(OneKeyRouteActivity.this, getString(R.string.system_error));
                }

            }
        });
        addressRequestTask2.execute(ApiUrls.oneKeyTripReasonAddressUrl, params);
    }

    /**
     * 处理地址
     *
     * @param data    地址列表JSON
     * @param isStart 是否为起点
     */
    private void applyAddresses(String data, boolean isStart) {
        // Fills startAddresses or endAddresses, depending on isStart. Both are cleared by the
        // caller beforehand, so the entries are never appended twice.
        List<AddressInfoBean> addressList = JsonUtils.fromJson(data, new TypeToken<List<AddressInfoBean>>() {
        });
        if (addressList != null && addressList.size() > 0) {
            int size = addressList.size();
            for (int i = 0; i < size; i++) {
                AddressInfoBean addressInfoBean = addressList.get(i);
                // Null entries are skipped, so the counts below include only real entries. A
                // parsed list [null, X] counts as one place and is auto-filled with X.
                if (addressInfoBean != null) {
                    String address = addressInfoBean.getAddress();
                    AddressBean addressBean = new AddressBean();
                    addressBean.setAddress(address);
                    if (isStart) {
                        startAddresses.add(addressBean);
                    } else {
                        endAddresses.add(addressBean);
                    }

                }
            }
        }
        // Exactly one place is filled in and its row tap is disabled. With 0 or 2 or more places,
        // the row opens the popup and the field is cleared. With 0 places the popup list is empty,
        // but submitRoute then skips the check.
        if (isStart) {
            if (startAddresses.size() == 1) {
                startPlace = startAddresses.get(0).getAddress();
                startAddressText.setText(startPlace);
                startAddressLayout.setOnClickListener(null);
            } else {
                //显示上车地址
                startAddressLayout.setOnClickListener(this);
                startAddressText.setText("");
                startPlace = "";
            }
        } else {
            // Same rule as for start: one place fills itself in and locks the row, and any other
            // count makes the user pick from the popup.
            if (endAddresses.size() == 1) {
                endPlace = endAddresses.get(0).getAddress();
                endAddressText.setText(endPlace);
                endAddressLayout.setOnClickListener(null);
            } else {
                //显示下车地址
                endAddressText.setText("");
                endPlace = "";
                endAddressLayout.setOnClickListener(this);
            }
        }
    }

    private void applyReasons(List<ReasonBean> reasonDatas) {
        // Clears the list again even though the caller already did, so calling this on its own
        // still replaces the reasons instead of adding to them.
        reasons.clear();
        int size = reasonDatas.size();
        for (int i = 0; i < size; i++) {
            ReasonBean reasonBean = reasonDatas.get(i);
            if (reasonBean != null) {
                String reason = reasonBean.getReason();
                AddressBean bean = new AddressBean();
                // The reason text goes into the address field, which is what the shared popup
                // displays and returns through onAddressSelected with state 2.
                bean.setAddress(reason);
                reasons.add(bean);
            }
        }
    }

    /**
     * 选择车辆
     *
     * @param v 车辆item的view
     */
    private void onCarSelected(View v) {
        // A REPAIR car still continues to selection after the warning toast. Only USE cars are
        // blocked outright.
        int index = ((CarBean) v.getTag()).getPosition();
        String status = cars.get(index).getStatus();
        if ("USE".equals(status)) {
            return;
        } else if ("REPAIR".equals(status)) {
            showToast(R.string.onekey_car_status_repair);
        }
        clickedCarView = (TextView) v.findViewById(R.id.textView);

        if (clickedCarView != null) {
            clickedCarIndex = index;
            // The old bean's flag is cleared only when another car was tapped. A tap on the same
            // car keeps the flag, so the toggle below can see it.
            if (selectedCarIndex != -1 && selectedCarIndex != index) {
                cars.get(selectedCarIndex).setSelected(false);
            }
            if (selectedCarView != null) {
                selectedCarView.setBackgroundResource(R.drawable.onekey_car_easy_one_key_car_uncheck_bg);
                selectedCarView.setTextColor(getResources().getColor(R.color.c8));
            }
            // Deselecting a car also wipes everything that depends on it: the driver panel, the
            // driver selection and its styling, the driver list, and the address block. The user
            // starts again from car selection.
            if (cars.get(index).isSelected()) {
                clickedCarView.setBackgroundResource(R.drawable.onekey_car_easy_one_key_car_uncheck_bg);
                clickedCarView.setTextColor(getResources().getColor(R.color.c8));
                cars.get(index).setSelected(false);
                selectedCar = null;
                selectedCarText.setText("");
                selectedCarIndex = -1;
                selectedCarView = null;
                driverArrow.setImageResource(R.mipmap.onekey_car_easy_list_control_combo_normal);
                driverDivider.setVisibility(View.VISIBLE);
                driverLayout.setVisibility(View.GONE);

                selectedDriversText.setText("");
                selectedDriver = null;
                isDrivers = false;
                selectedDriverIndex = -1;
                if (selectedDriverView != null) {
                    selectedDriverView.setBackgroundResource(R.drawable.onekey_car_easy_one_key_car_uncheck_bg);
                    selectedDriverView.setTextColor(getResources().getColor(R.color.c8));
                }
                selectedDriverView = null;

                // Once cleared, the driver row refuses to open until a car is chosen and its
                // drivers have reloaded.
                drivers.clear();
                //状态清空起/终点
                startEndAddressLayout.setVisibility(View.GONE);
            } else {
                selectedCarText.setText(cars.get(index).getCarNo());
                clickedCarView.setBackgroundResource(R.drawable.onekey_car_easy_one_key_car_checked_bg);
                clickedCarView.setTextColor(getResources().getColor(R.color.white));
                cars.get(index).setSelected(true);
                selectedCar = cars.get(index);
                selectedCarIndex = index;
                selectedCarView = clickedCarView;
                selectedDriversText.setText("");
                selectedDriver = null;
                selectedDriverIndex = -1;
                if (selectedDriverView != null) {
                    selectedDriverView.setBackgroundResource(R.drawable.onekey_car_easy_one_key_car_uncheck_bg);
                    selectedDriverView.setTextColor(getResources().getColor(R.color.c8));
                }
                selectedDriverView = null;
                // The driver fetch is asynchronous. The resets right after it run before its
                // callback fires, and the callback may auto-select a single driver and start the
                // address load.
                loadDrivers();
                reason = "";
                reasonView.setText("");
                //状态清空起/终点
                startEndAddressLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * state: 0 起点，1 终点，2 外出事由
     */
    @Override
    public void onAddressSelected(String address, int state) {
        // Stores only the text that the popup sends back. The state code picks the field, and any
        // other code is ignored.
        if (state == 0) {
            startPlace = address;
        } else if (state == 1) {
            endPlace = address;
        } else if (state == 2) {
            reason = address;
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the success dialog and the last address popup before the activity goes away.
        // Android reports a leaked window when a dialog is still showing after its activity is
        // destroyed.
        if (successDialog != null) {
            successDialog.dismiss();
            successDialog = null;
        }
        // Only the most recently created popup is kept, so this closes just that one.
        if (addressDialog != null) {
            addressDialog.init();
            addressDialog.dismiss();
        }
        super.onDestroy();
    }
}
