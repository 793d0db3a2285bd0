/*
 * Lets a dispatcher assign cars and drivers to one rental order, collect the assignments in a list
 * on screen, and post them to the server. Setup in onCreate ends by showing the order number and
 * loading service points. Picking a point loads its car types and drivers. Picking a type loads
 * its cars and fills the billings from that type. Picking a car checks its status, reads its
 * mileage and may preselect a default driver. Assigned rows live in hasPaiCarModels, which is
 * shared state: the car and driver suggestion lists drop any car or driver already in it, and
 * submit sends it as a JSON array.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.SpinnerAdapter;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.BranchListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.BillingListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DiaoduDriverListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentHasPaiCarModel;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.baselib.view.SpinerPopWindow;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.rentplatform.adapter.DiaoduDriverAdapter;
import com.obvoto.careasy.dispatchingmodule.rentplatform.adapter.RentCarFilterAdapter;
import com.obvoto.careasy.dispatchingmodule.rentplatform.adapter.RentPaiCarSingleAdapter;
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.ModifyOrderCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each picker keeps three things: a list of beans from the server, a list of display strings built
 * from those beans in the same order, and the current selection. A picker's position indexes both
 * lists at once.
 */
public class RentStartDiaoduSingleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The service point beans and their names are kept index-aligned, so a popup position picks
     * the bean at the same index.
     */
    private List<BranchListBean> servicePoints = new ArrayList<>();
    private List<String> servicePointNames = new ArrayList<>();
    private SpinnerAdapter servicePointAdapter;
    /**
     * This stays null until a point is picked from the popup. The car type, car, billing and
     * driver inputs all refuse to open without it, and checkSelectionState returns 6 while it is
     * null.
     */
    private BranchListBean servicePoint;

    /**
     * loadCarTypes replaces this list with a new one instead of clearing it. The type picker reads
     * the field when an item is chosen, so it always uses the latest list.
     */
    private List<RentCarListBean> carTypes = new ArrayList<>();
    private List<String> carTypeNames = new ArrayList<>();
    private SpinnerAdapter carTypeAdapter;
    private RentCarListBean carType;

    /**
     * drivers is the full driver list for the branch. availableDrivers is drivers minus anyone
     * already in hasPaiCarModels. driverNames holds the names of availableDrivers.
     */
    private List<DiaoduDriverListBean> drivers = new ArrayList<>();
    private List<String> driverNames = new ArrayList<>();
    private List<DiaoduDriverListBean> availableDrivers = new ArrayList<>();
    private DiaoduDriverAdapter driverAdapter;
    private DiaoduDriverListBean driver;

    /**
     * These mirror the driver lists. cars is what the server returned for the chosen type,
     * availableCars excludes cars already assigned, and carNos holds their plate numbers.
     */
    private List<RentCarListBean> cars = new ArrayList<>();
    private List<String> carNos = new ArrayList<>();
    private List<RentCarListBean> availableCars = new ArrayList<>();
    private RentCarFilterAdapter carFilterAdapter;
    private RentCarListBean car;

    /**
     * The billings are not fetched separately. They are copied from the billing list of the
     * selected car type each time a type is picked.
     */
    private List<BillingListBean> billings = new ArrayList<>();
    private List<String> billingNames = new ArrayList<>();
    private SpinnerAdapter billingAdapter;
    private BillingListBean billing;

    /**
     * Holds the mileage from the most recent carCurrentWatchUrl response, whichever car that
     * response was for.
     */
    private String currentWatch; // 当前里程
    private String userId;
    private String organId;

    private ScrollView scrollView;
    private TextView snoTextView;
    private ProgressBar carNosProgressBar;
    private TextView servicePointTextView;
    private TextView carTypeTextView;
    private TextView billingTextView;
    private ContainsEmojiEditText noteEdit;
    private ContainsEmojiEditText discountEdit;
    private AutoCompleteTextView carNoTextView;
    private AutoCompleteTextView driverTextView;
    private TextView addMoreTextView;
    private BigButton paiCarButton;
    private LinearLayout selectedPaiCarLayout;
    private NoScrollListView paiCarListView;
    private RentPaiCarSingleAdapter hasPaiCarAdapter;
    private BigButton submitButton;

    /**
     * This is static so that start can hand the callback over without the Intent. It is invoked
     * after a successful submit.
     */
    private static ActionCallback sCallback;
    private RentPaicheListBean orderBean;
    /**
     * Read from the "flag" extra. When true, the screen shows the modify title, loads the existing
     * rows after the branches arrive, and submits to updateDispatchUrl.
     */
    private boolean isModify;
    private String roleType; // 角色
    /**
     * Receives the same models as hasPaiCarModels when existing rows are loaded in modify mode.
     */
    private List<RentHasPaiCarModel> addedPaiCars = new ArrayList<>();
    /**
     * The rows already assigned on this screen. This list backs the on-screen list adapter, is the
     * payload of submitOrder, and is the exclusion set used by refreshCarList, refreshDriverList
     * and checkSelectionState.
     */
    private List<RentHasPaiCarModel> hasPaiCarModels = new ArrayList<>();
    /**
     * Holds the default driver that loadDefaultDriver appended to drivers because the driver was
     * not in the branch list. It is removed from drivers again when another car is chosen.
     */
    private DiaoduDriverListBean lastDriver = new DiaoduDriverListBean();
    /**
     * Holds the most recent car status dialog so onDestroy can dismiss it.
     */
    private Dialog dialog;
    /**
     * The callback is held in a static field, not the Intent, because it cannot be put in a
     * Bundle; a later start replaces it, and onDestroy clears it when the screen finishes.
     */
    public static void start(Context context, RentPaicheListBean orderListBean, ActionCallback callback, boolean flag, String roleType, String organId, String userldp){
        sCallback = callback;
        Intent intent = new Intent(context, RentStartDiaoduSingleActivity.class);
        Bundle bundle = new Bundle();
        // These keys must match the ones readIntentExtras reads. Note that the userldp argument is
        // stored under "userId".
        bundle.putParcelable("orderListBean", orderListBean);
        bundle.putBoolean("flag", flag);
        bundle.putString("roleType", roleType);
        bundle.putString("organId", organId);
        bundle.putString("userId", userldp);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("okhttp", "RentStartDiaoduSingleActivity");
        setContentView(R.layout.dispatching_rent_start_diaodu_single);

        // The order of these calls matters. isModify and orderBean must be read before initTitle
        // and showOrderSn use them. The views must be bound before the pickers attach listeners to
        // them. The list adapter must exist before any network response can fill it.
        readIntentExtras();
        initTitle();
        initViews();
        initPaiCarList();

        initServicePointPicker();
        initCarTypePicker();
        initBillingPicker();
        initDriverInput();
        initCarInput();

        // Runs last because it starts the network chain, which is branches, then existing rows in
        // modify mode.
        showOrderSn();
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        // With no extras every field keeps its default, so isModify is false and the title shows
        // the start text.
        if(extras != null){
            orderBean = extras.getParcelable("orderListBean");
            isModify = extras.getBoolean("flag");
            roleType = extras.getString("roleType");
            organId = extras.getString("organId");
            userId = extras.getString("userId");
        }
    }


    private void initTitle() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, "");
        TextView titleView = helper.getTitleView();
        // The same screen serves both creating and modifying an assignment. Only the title, the
        // post-branch load and the submit URL differ.
        if (isModify){
            titleView.setText(getResources().getString(R.string.modifyparcar));
        }else{
            titleView.setText(getResources().getString(R.string.startparcar));
        }
    }

    private void initViews() {
        RelativeLayout orderDetailButton = (RelativeLayout) findViewById(R.id.orderDetail);
        orderDetailButton.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        snoTextView = (TextView) findViewById(R.id.sno);
        servicePointTextView = (TextView) findViewById(R.id.servicePointTextView);
        carTypeTextView = (TextView) findViewById(R.id.carTypeTextView);
        carNoTextView = (AutoCompleteTextView) findViewById(R.id.carNoTextView);
        carNosProgressBar = (ProgressBar) findViewById(R.id.progressBarCarNos);
        driverTextView = (AutoCompleteTextView) findViewById(R.id.driverTextView);
        billingTextView = (TextView) findViewById(R.id.feeStandardsTextViewTextView);
        discountEdit = (ContainsEmojiEditText) findViewById(R.id.zhekoulvEdit);
        // Keeps the discount rate within 0 to 1. A lone "." is skipped so the user can type ".5".
        // For example, "0.85" is kept, while "1.2" parses to 1.2 > 1 and is cleared with a toast.
        // Clearing fires this watcher again with empty text, which the first check ignores.
        discountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s != null && !TextUtils.isEmpty(s)){
                    String editableStr = s.toString();
                    if(!".".equals(editableStr)) {
                        Log.i("editableStr",editableStr);
                        double zhekoulv = Double.valueOf(editableStr);
                        if (zhekoulv > 1 || zhekoulv < 0) {
                            discountEdit.setText("");
                            showToast(R.string.zhekoulvfanwei);
                        }
                    }
                }
            }
        });
        noteEdit = (ContainsEmojiEditText) findViewById(R.id.note);
        addMoreTextView = (TextView) findViewById(R.id.addMore);
        addMoreTextView.setOnClickListener(this);
        paiCarButton = (BigButton) findViewById(R.id.paicar);
        paiCarButton.setOnClickListener(this);
        selectedPaiCarLayout = (LinearLayout) findViewById(R.id.selectedPaiCar);
        paiCarListView = (NoScrollListView) findViewById(R.id.listView);
        submitButton = (BigButton) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

        // These two watchers drop the current car or driver selection when its text is emptied.
        // This ties the selection to what the field shows.
        carNoTextView.addTextChangedListener(carWatcher);
        driverTextView.addTextChangedListener(driverWatcher);
    }

    @Override
    public void onClick(View v) {
        // Dispatches the screen's clickable views by id. The order detail row is registered but
        // does nothing.
        int id =v.getId();
        if (id == R.id.submit) {
            submitClick();

        } else if (id == R.id.orderDetail) {
            // 订单详情点击不做处理

        } else if (id == R.id.addMore) {
            onAddMoreClick();

        } else if (id == R.id.paicar) {
            onPaiCarClick();

        }
    }

    /**
     * 初始化已排车列表
     */
    private void initPaiCarList() {
        // When the listener is handed an empty list, the screen goes back to its initial state
        // with only the assign button visible. In every case the car and driver suggestions are
        // rebuilt, so cars and drivers that left the list can be chosen again.
        hasPaiCarAdapter = new RentPaiCarSingleAdapter(this, hasPaiCarModels, new HasPaiCarListener() {

            @Override
            public void onHasPaiCarLoaded(List<RentHasPaiCarModel> hasPaichedCars) {
                // A null list skips the reset but still rebuilds both suggestion lists.
                if (hasPaichedCars != null && hasPaichedCars.size() == 0) {
                    paiCarButton.setVisibility(View.VISIBLE);
                    addMoreTextView.setVisibility(View.GONE);
                    submitButton.setVisibility(View.GONE);
                    selectedPaiCarLayout.setVisibility(View.GONE);
                }
                refreshDriverList();
                refreshCarList();
            }
        });
        paiCarListView.setAdapter(hasPaiCarAdapter);
    }
    /**
     * 加载排好车的车辆/司机信息
    */
    private void loadPaiCarList() {
        Map<String, String> params = new HashMap<>();
        // This is only reached from the loadBranches success path in modify mode, so the branches
        // are already known when the existing rows arrive.
        params.put("orderId", orderBean.getOrderId());

        HttpRequestTask2 task2 = new HttpRequestTask2(this, null);
        task2.setMode(0);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void postFormComplete(Map<String, Object> map, Map<String, String> map1) {
                try {
                    // Responses carry "result", "message" and "model", where "model" is itself a
                    // JSON string; here it holds "orderCarList".
                    if ("success".equals(map.get("result").toString())) {

                        Map<String, Object> mapJsonList = JsonUtils.jsonToMap(map.get("model").toString());
                        TypeToken<List<ModifyOrderCarListBean>> orderCarListsType = new TypeToken<List<ModifyOrderCarListBean>>() {
                        };
                        List<ModifyOrderCarListBean> mModifyOrderCarList = JsonUtils.fromJson(mapJsonList.get("orderCarList").toString(), orderCarListsType);
                        Log.i("okhttp","mModifyOrderCarList"+mModifyOrderCarList.size());
                        // Clearing first means a repeated load replaces the rows instead of
                        // duplicating them.
                        hasPaiCarModels.clear();
                        Log.i("okhttp", "mHasPaiCarListData" + hasPaiCarModels.size());
                        for (ModifyOrderCarListBean bean : mModifyOrderCarList) {
                            RentHasPaiCarModel model = new RentHasPaiCarModel();

                            //设置服务点信息
                            model.setServicePointId(bean.getBranchId());
                            model.setServicePointName(bean.getBranchName());
                            //设置车型信息
                            model.setCarTypeId(bean.getCarTypeId());
                            model.setCarTypeName(bean.getCarTypeName());
                            //设置车辆信息
                            model.setCarId(bean.getCarId());
                            model.setCarNo(bean.getCarNo());
                            //设置司机信息
                            model.setDriverUserId(bean.getDriverUserId());
                            model.setDriverUserPhone(bean.getDriverUserPhone());
                            model.setDriverUserRealName(bean.getDriverUserRealName());
                            //设置计费标准信息
                            model.setBillingName(bean.getBillingName());
                            model.setBillingId(bean.getBillingId());
                            model.setBillPriceType(bean.getBillPriceType());
                            //设置折扣率信息
                            model.setZhekoulv(bean.getDiscount());
                            //设置部门备注信息
                            model.setNote(bean.getNote());
                            //设置开始里程信息
                            model.setCcurentwatch(bean.getStartWatch());
                            // The same model object goes into both lists, so a later change to one
                            // row's fields shows in both.
                            addedPaiCars.add(model);
                            hasPaiCarModels.add(model);
                        }
                        Log.i("okhttp", "mHasPaiCarListData" + hasPaiCarModels.size());
                        // After the rows are loaded, the screen switches to the list state: the
                        // assign button is hidden and the add more link, submit button and list
                        // are shown.
                        hasPaiCarAdapter.notifyDataSetChanged();
                        paiCarButton.setVisibility(View.GONE);
                        addMoreTextView.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.VISIBLE);
                        selectedPaiCarLayout.setVisibility(View.VISIBLE);
                        // Posting defers the scroll until after the list has laid out its new
                        // rows. Scrolling right away would stop short of the real bottom.
                        scrollView.post( new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    }else{
                        String message = map.get("message").toString();
                        showToast(message);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        task2.execute(ApiUrls.mobileUpdateSendCarUrl,params);
    }
    /**
     * 显示订单号并加载服务点
     */
    private void showOrderSn() {
        // The order number comes from the Intent bean. Loading the branches is the first network
        // step and feeds the service point picker.
        snoTextView.setText(orderBean.getOrderSn());
        loadBranches();
    }

    /**
     * 加载可用的服务点
     */
    private void loadBranches(){

        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderBean.getOrderId());

        HttpRequestTask2 task2 = new HttpRequestTask2(this, null);
        task2.setMode(2);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void postFormComplete(Map<String, Object> map, Map<String, String> map1) {
                try {
                    if ("success".equals(map.get("result").toString())) {
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(map.get("model").toString());
                        String branchListString = modelMap.get("branchList").toString();
                        TypeToken<List<BranchListBean>> branchListType = new TypeToken<List<BranchListBean>>() {
                        };
                        // The lists are cleared and refilled in place because servicePointAdapter
                        // was built around servicePointNames. Assigning a new list would leave the
                        // adapter showing the old one.
                        servicePoints.clear();
                        servicePoints.addAll(JsonUtils.fromJson(branchListString, branchListType));
                        servicePointNames.clear();
                        for (BranchListBean bean : servicePoints) {
                            servicePointNames.add(bean.getBranchName());
                        }
                        servicePointAdapter.notifyDataSetChanged();
                        // In modify mode the existing rows load only after the branches succeed.
                        // If the branch request fails, no rows are loaded.
                        if(isModify){
                            loadPaiCarList();
                        }

                    } else {
                        String message = map.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.service_point_get_fail);
                }
            }
        });
        task2.execute(ApiUrls.branchListByOrganIdUrl, params);
    }


    /**
     * 加载车型和司机
     */
    private void loadCarTypes() {
        Map<String, String> params = new HashMap<>();
        // This is only called after a point is chosen, so servicePoint is set.
        params.put("branchId", servicePoint.getBranchId());
        // Without an order bean the request omits the organ id and start time and sends only the
        // branch id.
        if (orderBean != null) {
            params.put("fromOrganId", orderBean.getFromOrganId());
            params.put("startTime", orderBean.getStartTime());
        }

        HttpRequestTask2 task2 = new HttpRequestTask2(this, null);
        task2.setMode(0);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void postFormComplete(Map<String, Object> map, Map<String, String> map1) {
                try {
                    if ("success".equals(map.get("result").toString())) {
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(map.get("model").toString());
                        //注意：空指针异常
                        if (modelMap == null) {
                            throw new IllegalStateException("modelMap is null");
                        }

                        String carTypeListString = modelMap.get("carTypeList").toString();
                        TypeToken<List<RentCarListBean>> carTypeListType = new TypeToken<List<RentCarListBean>>() {
                        };
                        // Both lists are replaced by the new branch's lists. The names list is
                        // rebuilt in place below so carTypeAdapter keeps its reference.
                        carTypes = JsonUtils.fromJson(carTypeListString, carTypeListType);

                        String driverListString = modelMap.get("driverList").toString();
                        TypeToken<List<DiaoduDriverListBean>> driverListType = new TypeToken<List<DiaoduDriverListBean>>() {
                        };
                        drivers = JsonUtils.fromJson(driverListString, driverListType);

                        carTypeNames.clear();
                        for (RentCarListBean bean : carTypes) {
                            carTypeNames.add(bean.getCarTypeName());
                        }

                        // Rebuilds the driver suggestions from the new drivers, minus anyone
                        // already assigned.
                        refreshDriverList();
                        carTypeAdapter.notifyDataSetChanged();

                    } else {
                        String message = map.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        task2.execute(ApiUrls.changeBranchByCarTypeUrl, params);

    }

    private void initServicePointPicker() {
        // In onCreate, carTypes is still empty at this point. Its names are filled later by
        // loadCarTypes, and the same applies to the other pickers.
        for (BranchListBean bean: servicePoints) {
            servicePointNames.add(bean.getBranchName());
        }
        servicePointAdapter = new SpinnerAdapter(this, servicePointNames);

        final SpinerPopWindow popWindow = new SpinerPopWindow(this);
        popWindow.setAdapter(servicePointAdapter);
        popWindow.setItemSelectListener(new SpinnerAdapter.SpinnerItemSelectListener() {

            @Override
            public void onItemSelected(int position) {
                if (position >= 0 && position <= servicePointNames.size()) {
                    // Choosing a point resets every dependent selection and input, because car
                    // types, cars, drivers and billings all come from the chosen branch. It then
                    // reloads the car types and drivers for that branch.
                    servicePoint = servicePoints.get(position);
                    servicePointTextView.setText(servicePointNames.get(position));
                    carTypeTextView.setText("");
                    carType = null;
                    carNoTextView.setText("");
                    car = null;
                    driverTextView.setText("");
                    driver = null;
                    billingTextView.setText("");
                    billing = null;
                    discountEdit.setText("");
                    noteEdit.setText("");
                    loadCarTypes();
                }
            }
        });
        servicePointTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty list shows a toast instead of opening an empty popup. The same happens
                // before the branches have loaded.
                if (servicePointNames.size() == 0) {
                    showToast(getString(R.string.service_point_is_null));
                } else {
                    // The popup is made as wide as its anchor field so it lines up under it.
                    popWindow.setWidth(servicePointTextView.getWidth());
                    popWindow.showAsDropDown(servicePointTextView);
                }
            }
        });
    }

    private void initCarTypePicker() {
        for (RentCarListBean bean: carTypes) {
            carTypeNames.add(bean.getCarTypeName());
        }
        carTypeAdapter = new SpinnerAdapter(this, carTypeNames);

        final SpinerPopWindow popWindow = new SpinerPopWindow(this);
        popWindow.setAdapter(carTypeAdapter);
        popWindow.setItemSelectListener(new SpinnerAdapter.SpinnerItemSelectListener() {

            @Override
            public void onItemSelected(int position) {
                if (position >= 0 && position <= carTypeNames.size()) {
                     // A new type invalidates the chosen car, so the car is cleared and the cars
                     // for this type are requested.
                     carType = carTypes.get(position);
                    carTypeTextView.setText(carTypeNames.get(position));
                    carNoTextView.setText("");
                    car = null;
                    // loadCars is asynchronous. Until it answers, the car suggestions still show
                    // the previous type's cars.
                    loadCars(carType.getCarTypeId());
                    billingTextView.setText("");
                    billing = null;
                    // The billings are rebuilt from the selected type, and the first one is
                    // preselected. For example, a type with billings [A, B] shows A and sets
                    // billing to A. A type with none shows a toast, leaves billing null, and makes
                    // checkSelectionState return 7.
                    billings.clear();
                    billings.addAll(carType.getBillingList());
                    billingNames.clear();
                    for (BillingListBean bean : billings) {
                        billingNames.add(bean.getBillingName());
                    }
                    if(billings == null || billings.size() == 0){
                        showToast(getString(R.string.diaodu_select_bill_is_null));
                    }else{
                        billingTextView.setText(billings.get(0).getBillingName());
                        billing = billings.get(0);
                    }
                    // billingNames was changed in place, so notifying billingAdapter refreshes the
                    // popup.
                    billingAdapter.notifyDataSetChanged();
                }
            }
        });
        carTypeTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checks run in dependency order, so the toast names the first missing step.
                if (servicePoint == null) {
                    showToast(getString(R.string.plsselectfuwustation));
                } else if (carTypeNames.size() == 0) {
                    showToast(getString(R.string.diaodu_select_car_type_is_null));
                } else {
                    popWindow.setWidth(carTypeTextView.getWidth());
                    popWindow.showAsDropDown(carTypeTextView);
                }
            }
        });
    }

    /**
     * An empty car list shows a toast and clears the cars, so no car from an earlier type stays
     * in the suggestions.
     */
    private void loadCars(String carTypeId) {
        Map<String, String> params = new HashMap<>();
        params.put("carTypeId", carTypeId);
        // Both ids are needed: cars are filtered by type within the chosen branch.
        params.put("branchId", servicePoint.getBranchId());

        HttpRequestTask2 task2 = new HttpRequestTask2(this, null);
        task2.setMode(0);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void postFormComplete(Map<String, Object> map, Map<String, String> map1) {
                try {
                    if ("success".equals(map.get("result").toString())) {
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(map.get("model").toString());
                        String carListString = (String) modelMap.get("carList");
                        TypeToken<List<RentCarListBean>> carListType = new TypeToken<List<RentCarListBean>>() {
                        };
                        List<RentCarListBean> carList =
                                JsonUtils.fromJson(carListString, carListType);

                        if (carList == null || carList.size() == 0) {
                            cars.clear();
                            refreshCarList();
                            showToast(getString(R.string.diaodu_select_car_item_is_null));
                        } else {
                            cars.clear();
                            cars.addAll(carList);
                            // refreshCarList drops any car already in hasPaiCarModels before it
                            // becomes a suggestion.
                            refreshCarList();
                        }

                    } else {
                        String message = map.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    Log.e("RentStartDiaoduSingleAc", "postFormComplete: ", e);
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        task2.execute(ApiUrls.changeCarTypeByCarTypeUrl, params);
    }

    private void initBillingPicker() {
        for (BillingListBean bean: billings) {
            billingNames.add(bean.getBillingName());
        }
        billingAdapter = new SpinnerAdapter(this, billingNames);

        final SpinerPopWindow popWindow = new SpinerPopWindow(this);
        popWindow.setAdapter(billingAdapter);
        popWindow.setItemSelectListener(new SpinnerAdapter.SpinnerItemSelectListener() {

            @Override
            public void onItemSelected(int position) {
                if (position >= 0 && position <= billingNames.size()) {
                    // Only an explicit pick here replaces the billing that was preselected when
                    // the type was chosen.
                    billing = billings.get(position);
                    billingTextView.setText(billings.get(position).getBillingName());
                }
            }
        });
        billingTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The billing popup needs a point and a type, because the billings come from the
                // selected type.
                if (servicePoint == null) {
                    showToast(getString(R.string.plsselectfuwustation));
                } else if (carType == null) {
                    showToast(getString(R.string.pleaseselectcartype));
                } else if (billingNames.size() == 0) {
                    showToast(getString(R.string.diaodu_select_bill_is_null));
                } else {
                    popWindow.setWidth(billingTextView.getWidth());
                    popWindow.showAsDropDown(billingTextView);
                }
            }
        });
    }

    /**
     * This rebuilds the driver suggestions from scratch. For example, if drivers is [A, B, C] and
     * one row uses B, then availableDrivers is [A, C] and driverNames holds the names of A and C.
     */
    private void refreshDriverList() {
        driverNames.clear();
        availableDrivers.clear();
        availableDrivers.addAll(drivers);
        for (RentHasPaiCarModel ride : hasPaiCarModels) {
            for (DiaoduDriverListBean bean: drivers) {
                if (ride.getDriverUserId() != null && ride.getDriverUserId().equals(bean.getDriverId())) {
                    // The loop walks drivers and removes from the copy, availableDrivers, so the
                    // list being iterated is never changed.
                    availableDrivers.remove(bean);
                }
            }
        }
        for (DiaoduDriverListBean bean: availableDrivers) {
            driverNames.add(bean.getDriverName());
        }
        Log.d("zkml", "mDriversString: " + driverNames);

        // driverItems is a fresh snapshot that the item listener captures. A clicked position
        // therefore indexes the same list this adapter was built with, even after a later refresh.
        final List<DiaoduDriverListBean> driverItems = new ArrayList<>();
        driverItems.clear();
        driverItems.addAll(availableDrivers);
        // A new adapter and a new click listener are installed on every refresh. This replaces the
        // old ones instead of updating them.
        driverAdapter = new DiaoduDriverAdapter(driverItems, this);

        driverTextView.setAdapter(driverAdapter);
        driverAdapter.notifyDataSetChanged();
        driverTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (position >= 0 && position <= driverItems.size()) {
                    // Setting the text fires driverWatcher with non-empty text, so the selection
                    // just made is kept.
                    driver = driverItems.get(position);
                    driverTextView.setText(driverItems.get(position).getDriverName());
                }
            }
        });
    }
    /**
     * 初始化司机输入框
    */
    private void initDriverInput() {
        // With a threshold of 1, suggestions filter after one typed character. Showing the list on
        // focus lets the user pick without typing.
        driverTextView.setThreshold(1);
        driverTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) v;
                if (hasFocus) {
                    autoCompleteTextView.showDropDown();
                }
            }
        });

        driverTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) v;
                // The dropdown opens first, and the toasts then explain why it may be empty: no
                // point chosen yet, or no drivers left.
                autoCompleteTextView.showDropDown();
                if (servicePoint == null) {
                    showToast(getString(R.string.plsselectfuwustation));
                } else if (driverNames.size() == 0) {
                    showToast(getString(R.string.diaodu_select_car_driver_is_null));
                }
            }
        });
    }
    /**
     * 加载可用的车辆
     */
    private void refreshCarList() {
        // This works like refreshDriverList. availableCars starts as a copy of cars, and any car
        // already in hasPaiCarModels is removed from the copy.
        availableCars.clear();
        carNos.clear();
        availableCars.addAll(cars);
        for (RentHasPaiCarModel ride : hasPaiCarModels) {
            for (RentCarListBean bean: cars) {
                if (ride.getCarId().equals(bean.getCarId())) {
                    availableCars.remove(bean);
                }
            }
        }
        for (RentCarListBean bean: availableCars) {
            carNos.add(bean.getCarNo());
        }
        Log.d("zkml", "mCarNosString: " + carNos);

        // A snapshot that the listener below captures, so positions stay tied to this adapter's
        // items.
        final List<RentCarListBean> carItems = new ArrayList<>();
        carItems.clear();
        carItems.addAll(availableCars);
        carFilterAdapter = new RentCarFilterAdapter(carItems,this);

        carNoTextView.setAdapter(carFilterAdapter);
        carFilterAdapter.notifyDataSetChanged();
        carNoTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (position >= 0 && position <= carItems.size()) {
                    // If a default driver appended for an earlier car is still in drivers, that
                    // one entry is removed and the suggestions are rebuilt. The loop breaks right
                    // after the removal, so iteration stops before the changed list is walked
                    // further.
                    for (DiaoduDriverListBean tempDriver : drivers) {
                        if(lastDriver != null && !JsonUtils.isEmpty(lastDriver.getDriverId()) && !JsonUtils.isEmpty(tempDriver.getDriverId()) && lastDriver.getDriverId().equals(tempDriver.getDriverId())){
                            drivers.remove(tempDriver);
                            refreshDriverList();
                            break;
                        }
                    }
                    // Three independent requests start here: status check, mileage and default
                    // driver. Their responses can arrive in any order and after car has been set
                    // below.
                    checkCarDispatch(carItems.get(position).getCarId());
                    loadCurrentWatch(carItems.get(position).getCarId());
                    // A car with no default driver clears any driver chosen for the previous car.
                    if(!JsonUtils.isEmpty(carItems.get(position).getDefaultDriverId())){
                        loadDefaultDriver(carItems.get(position).getDefaultDriverId());
                    }else{
                        driver = null;
                        driverTextView.setText("");
                    }
                    // car is set after the requests start. loadCurrentWatch compares ids, so a
                    // late mileage reply for an earlier car is not written onto this one.
                    car = carItems.get(position);
                    carNoTextView.setText(carItems.get(position).getCarNo());
                }
            }
        });
    }
    /**
     * 初始化车牌号输入框
     */
    private void initCarInput() {
        // Same as the driver field: suggestions after one character, and the list opens on focus.
        carNoTextView.setThreshold(1);
        carNoTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) v;

                if (hasFocus) {

                    autoCompleteTextView.showDropDown();
                }
            }
        });
        carNoTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) v;

                autoCompleteTextView.showDropDown();

                // The checks follow dependency order: the cars need both a point and a type.
                if (servicePoint == null) {
                    showToast(getString(R.string.plsselectfuwustation));
                } else if (carType == null) {
                    showToast(getString(R.string.pleaseselectcartype));
                } else if (carNos.size() == 0) {
                    showToast(getString(R.string.diaodu_select_car_item_is_null));
                }
            }
        });

    }
    /**
     * 查询当前里程
     */
    private void loadCurrentWatch(final String carNoId) {
        Map<String, String> params = new HashMap<>();
        params.put("carId", carNoId);

        HttpRequestTask2 task2 = new HttpRequestTask2(this, null);
        task2.setMode(0);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void postFormComplete(Map<String, Object> map, Map<String, String> map1) {
                try {
                    if ("success".equals(map.get("result").toString())) {
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(map.get("model").toString());

                        // The field always takes the reply. The bean only takes it when the
                        // reply's car id matches the currently chosen car. For example, if the
                        // user picks car 1 and then car 2 before car 1's reply arrives, car 2
                        // keeps its own mileage.
                        currentWatch = modelMap.get("currentWatch").toString();
                        if (car != null && TextUtils.equals(carNoId, car.getCarId())) {
                            car.setCurrentWatch(currentWatch);
                        }
                    } else {
                        // On failure the car selection is cleared while its plate text stays, so
                        // the assign check reports no car until one is picked again.
                        showToast(getString(R.string.getCcurentWatchFail));
                        car = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        task2.execute(ApiUrls.carCurrentWatchUrl, params);
    }

    /**
     * 检查车辆信息
     */
    private void checkCarDispatch(String carId) {
        Map<String, String> params = new HashMap<>();
        params.put("carId", carId);

        HttpRequestTask2 task2 = new HttpRequestTask2(this, null);
        task2.setMode(2);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void postFormComplete(Map<String, Object> map, Map<String, String> map1) {
                try {
                    // A non-success result shows nothing. Only a success result is examined
                    // further.
                    if ("success".equals((String) map.get("result"))) {

                        String message = (String) map.get("message");
                        String errorCode = StringDisplayUtil.nullToEmpty((String) map.get("errorcode"));
                        // An errorcode of "10100" shows nothing. Any other code, including a
                        // missing one turned into "" by nullToEmpty, shows the server message in a
                        // dialog.
                        if(TextUtils.equals("10100",errorCode)) {
                            //可以排车
                        }else{
                            // Only the latest dialog is kept. onDestroy dismisses the one held
                            // here.
                            dialog = CommonUtils.showMessageDialog(RentStartDiaoduSingleActivity.this, message, false);
                        }
                    }
                } catch (Exception e) {
                    Log.e("RentStartDiaoduSingleAc", "postFormComplete: ", e);
                    showToast(R.string.data_exception);
                }
            }
        });
        task2.execute(ApiUrls.manageMotOrInsuranceStatusUrl, params);
    }

    /**
     * 查询默认司机
     */
    private void loadDefaultDriver(String defaultDriverId) {
        Map<String, String> params = new HashMap<>();
        params.put("defaultDriverId", defaultDriverId);

        HttpRequestTask2 task2 = new HttpRequestTask2(this, null);
        task2.setMode(2);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void postFormComplete(Map<String, Object> map, Map<String, String> map1) {
                try {
                    if ("success".equals(map.get("result").toString())) {

                        Map<String, Object> modelMap = JsonUtils.jsonToMap((String) map.get("model"));
                        DiaoduDriverListBean driverBean = new DiaoduDriverListBean();
                        // If the reply has no driverId, the id stays "". That id then matches no
                        // assigned row and no listed driver.
                        String tempDriverId = "";
                        if (modelMap.get("driverId") != null) {
                            tempDriverId = (String) modelMap.get("driverId");
                            driverBean.setDriverId(tempDriverId);
                        }
                        // A default driver who is already assigned to a row is not preselected.
                        // The driver field is cleared and the method stops.
                        for (RentHasPaiCarModel model:hasPaiCarModels ) {
                            if(model.getDriverUserId() != null && model.getDriverUserId().equals(tempDriverId)){
                                driver = null;
                                driverTextView.setText("");
                                return;
                            }
                        }
                        if (modelMap.get("driverPhone") != null) {
                            driverBean.setDriverPhone((String) modelMap.get("driverPhone"));
                        }
                        if (modelMap.get("driverName") != null) {
                            String toAdapterDriverName = (String) modelMap.get("driverName");
                            // The name goes into the field, which fires driverWatcher with
                            // non-empty text, and into the bean that becomes the selection.
                            driverTextView.setText(toAdapterDriverName);
                            driverBean.setDriverName(toAdapterDriverName);
                        }
                        driver = driverBean;
                        // If the default driver is already in the branch list, the selection is
                        // made and nothing is appended.
                        for(int i=0 ; i<drivers.size();i++) {
                            if (TextUtils.equals(drivers.get(i).getDriverId(), tempDriverId)) {
                                return;
                            }
                        }
                        // Otherwise the driver is appended to drivers and remembered in
                        // lastDriver, so it appears in the suggestions and can be removed when
                        // another car is chosen.
                        lastDriver = driverBean;
                        drivers.add(driverBean);
                        refreshDriverList();
                    } else {
                        driver = null;
                        driverTextView.setText("");
                    }
                } catch (Exception e) {
                    Log.e("RentStartDiaoduSingleAc", "postFormComplete: ", e);
                    showToast(R.string.data_exception);
                }
            }
        });
        task2.execute(ApiUrls.defaultDriverUrl, params);
    }

    //添加到待排车列表中：START
    private void onPaiCarClick() {

        // Codes from checkSelectionState: 6 no point, 0 no type, 1 no car, 2 no driver, 7 no
        // billing, 4 car or driver already assigned, 5 ready.
        int checkState = checkSelectionState();
        switch (checkState) {
            case 0:
                showToast(getString(R.string.diaodu_select_car_type));
                break;

            case 1:
                showToast(getString(R.string.diaodu_select_car_item));
                break;

            case 2:
                showToast(getString(R.string.diaodu_select_car_driver));
                break;
            case 3:
                break;

            case 4:
                showToast(getString(R.string.diaodu_please_not_add_duplicating_info));
                break;

            case 5:
                // addPaiCarToList returns 1, which switches the screen from the single assign
                // button to the list view.
                if (addPaiCarToList() == 1) {
                    paiCarButton.setVisibility(View.GONE);
                    addMoreTextView.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.VISIBLE);
                    selectedPaiCarLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 6:
                showToast(getString(R.string.plsselectfuwustation));
                break;
            case 7:
                showToast(getString(R.string.diaodu_select_billing));
                break;
            // 有错误
            default:
                break;
        }

    }
    private void onAddMoreClick() {
        // Runs the same checks as the assign button. The list is already visible here, so a ready
        // selection only needs to be added.
        int checkState = checkSelectionState();
        switch (checkState) {
            case 0:
                showToast(getString(R.string.diaodu_select_car_type));
                break;

            case 1:
                showToast(getString(R.string.diaodu_select_car_item));
                break;

            case 2:
                showToast(getString(R.string.diaodu_select_car_driver));
                break;

            case 3:
                break;

            case 4:
                showToast(getString(R.string.diaodu_please_not_add_duplicating_info));
                break;

            case 5:
                addPaiCarToList();
                break;
            case 6:
                showToast(getString(R.string.plsselectfuwustation));
                break;
            case 7:
                showToast(getString(R.string.diaodu_select_billing));
                break;
            // 有错误
            default:

                break;

        }
    }
    /**
     * 检查是否能够添加到batch列表
      */
    private int checkSelectionState() {

        // The checks run in the order the inputs depend on each other. For example, with a point,
        // type and car chosen but no driver, the result is 2 even if no billing is set.
        if (servicePoint == null) {
            return 6;
        }
        if (carType == null) {
            return 0;
        }
        if (car == null) {
            return 1;
        }
        if (driver == null) {
            return 2;
        }
        if (billing == null) {
            return 7;
        }

        // A row is a duplicate if it shares either the car or the driver with an existing row. For
        // example, if car X is assigned with driver A, then picking car Y with driver A still
        // returns 4.
        for (RentHasPaiCarModel model : hasPaiCarModels) {
            if (car.getCarId().equals(model.getCarId()) || driver.getDriverId().equals(model
                    .getDriverUserId())) {
                return 4;
            }
        }
        return 5;
    }
    /**
     * 将当前选择车辆,司机添加进待排车列表
     */
    private int addPaiCarToList() {
        // Copies the current selection into a new row. The row keeps its own values, so later
        // picks do not change it.
        RentHasPaiCarModel hasPaiCar = new RentHasPaiCarModel();
        hasPaiCar.setServicePointId(servicePoint.getBranchId());
        hasPaiCar.setServicePointName(servicePoint.getBranchName());
        hasPaiCar.setCarTypeId(carType.getCarTypeId());
        hasPaiCar.setCarTypeName(carType.getCarTypeName());
        hasPaiCar.setDriverUserRealName(driver.getDriverName());
        hasPaiCar.setDriverUserId(driver.getDriverId());
        hasPaiCar.setDriverUserPhone(driver.getDriverPhone());
        hasPaiCar.setCarNo(car.getCarNo());
        hasPaiCar.setCarId(car.getCarId());
        // The mileage comes from the car bean. If the mileage reply has not arrived yet, it may be
        // empty, and submitOrder then sends "0".
        hasPaiCar.setStartWatch(car.getCurrentWatch());
        //计费标准
        hasPaiCar.setBillingId(billing.getBillingId());
        hasPaiCar.setBillingName(billing.getBillingName());
        hasPaiCar.setBillPriceType(billing.getBillPriceType());
        //获取部门折扣率
        hasPaiCar.setZhekoulv(discountEdit.getText().toString().trim());
        hasPaiCar.setCcurentwatch(car.getCurrentWatch());
        hasPaiCar.setNote(noteEdit.getText().toString().trim());
        hasPaiCarModels.add(hasPaiCar);
        hasPaiCarAdapter.notifyDataSetChanged();
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

        // Emptying the car and driver fields also fires their watchers, which clear the
        // selections. The point, type and billing are kept, so the next row can reuse them.
        carNoTextView.setText("");
        driverTextView.setText("");
        discountEdit.setText("");
        noteEdit.setText("");
        car = null;
        driver = null;
        // The suggestions are rebuilt so the car and driver just added drop out of them.
        refreshCarList();
        refreshDriverList();
        return 1;
    }
    private void submitClick() {
        // Modify mode always submits to the update URL. submitOrder itself rejects an empty list
        // with its own toast.
        if(isModify){
            submitOrder(ApiUrls.updateDispatchUrl);
        }else if(hasPaiCarModels.size()>0) {
            submitOrder(ApiUrls.dispatchUrl);
        }  else {
            showToast(getString(R.string.diaodu_no_add_paiche_order));
        }
    }
    /*
    提交排车信息
     */
    private void submitOrder(String submitUrl) {
        // A guard that covers both URLs. Without rows, no request is made.
        if (hasPaiCarModels.size() == 0) {
            showToast(getString(R.string.start_diaodu_paiche_submit_no_info));
            return;
        }
        String orderCarParamJson = "";
        StringBuilder remarkBuilder = new StringBuilder();
        try {
            JSONArray jsonArray = new JSONArray();
            // Each row becomes one JSON object, in list order, at index i of the array.
            for (int i = 0; i < hasPaiCarModels.size(); i++) {
                RentHasPaiCarModel hasPaiCarModel = hasPaiCarModels.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("carTypeName", hasPaiCarModel.getCarTypeName());
                jsonObject.put("carTypeId", hasPaiCarModel.getCarTypeId());
                jsonObject.put("carId", hasPaiCarModel.getCarId());
                jsonObject.put("carNo", hasPaiCarModel.getCarNo());
                jsonObject.put("driverUserId", hasPaiCarModel.getDriverUserId());
                jsonObject.put("driverUserRealName", hasPaiCarModel.getDriverUserRealName());
                jsonObject.put("driverUserPhone", hasPaiCarModel.getDriverUserPhone());
                jsonObject.put("billingId", hasPaiCarModel.getBillingId());
                jsonObject.put("billingName", hasPaiCarModel.getBillingName());
                jsonObject.put("discount", hasPaiCarModel.getZhekoulv());
                // An empty mileage is sent as "0" rather than left empty.
                if (!JsonUtils.isEmpty(hasPaiCarModel.getCcurentwatch())) {
                    jsonObject.put("currentWatch", hasPaiCarModel.getCcurentwatch());
                } else {
                    jsonObject.put("currentWatch", "0");
                }
                jsonObject.put("branchId", hasPaiCarModel.getServicePointId());
                jsonObject.put("branchName",hasPaiCarModel.getServicePointName());
                jsonObject.put("billPriceType", hasPaiCarModel.getBillPriceType());
                jsonArray.put(i, jsonObject);
                // Notes are joined with ";" and empty notes are skipped. For example, the notes
                // "a", "" and "b" give "a;", then nothing, then "b", so the result is "a;b".
                if (!TextUtils.isEmpty(hasPaiCarModel.getNote())) {
                    remarkBuilder.append(hasPaiCarModel.getNote());
                    if (i != hasPaiCarModels.size() - 1) {
                        remarkBuilder.append(";");
                    }
                }
            }
            orderCarParamJson = jsonArray.toString();
            // When the last row has no note, a trailing ";" can remain. For example, the notes
            // "a", "b" and "" give "a;b;", which is trimmed here to "a;b".
            if (remarkBuilder.toString().endsWith(";")) {
                remarkBuilder.deleteCharAt(remarkBuilder.length() - 1);
            }
        } catch (Exception e) {
            // If building the JSON fails, the submit is dropped after printing the stack trace,
            // with no message to the user.
            e.printStackTrace();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderBean.getOrderId());
        params.put("orderCarParamJson", orderCarParamJson);
        params.put("remark", remarkBuilder.toString());
        HttpRequestTask2 task2 = new HttpRequestTask2(this, null);
        task2.setMode(0);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void postFormComplete(Map<String, Object> map, Map<String, String> map1) {
                try {
                    // The server message is toasted whether the submit succeeds or fails.
                    String result = map.get("result").toString();
                    String message = map.get("message").toString();
                    showToast(message);
                    if ("success".equals(result)) {
                        // On success the screen is closed and the caller's callback is then run.
                        RentStartDiaoduSingleActivity.this.finish();
                        sCallback.onAction();
                    }
                } catch (Exception e) {
                    Log.e("RentStartDiaoduSingleAc", "postFormComplete: ", e);
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        task2.execute(submitUrl, params);
    }
    /**
     * 车牌号清空时取消已选车辆
     */
    TextWatcher carWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    
        }
    
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    
        @Override
        public void afterTextChanged(Editable s) {
            // Text that is only whitespace also counts as empty. Typing a plate by hand never
            // selects a car; only a suggestion click does.
            if (TextUtils.isEmpty(s.toString().trim())) {
                car = null;
            }
        }
    };
    /**
     * 司机姓名清空时取消已选司机
     */
    TextWatcher driverWatcher = new TextWatcher() {
    
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    
        }
    
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    
        @Override
        public void afterTextChanged(Editable s) {
            // Likewise, a typed name alone never selects a driver; only a suggestion click or a
            // default driver reply does.
            if (TextUtils.isEmpty(s.toString().trim())) {
                driver = null;
            }
        }
    
    };
    @Override
    protected void onDestroy() {
        // Dismisses the car status dialog before the window is destroyed, then drops the
        // reference.
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        // The callback is cleared only when the screen is really finishing. If the activity is
        // destroyed only to be recreated, as on rotation, the callback stays for the new instance.
        if (isFinishing() && sCallback != null) {
            sCallback = null;
        }
        super.onDestroy();
    }
}
