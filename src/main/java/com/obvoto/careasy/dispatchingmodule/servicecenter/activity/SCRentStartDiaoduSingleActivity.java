/*
 * Runs a screen where the user builds a list of car and driver assignments for one order and posts
 * that list to the server. onCreate reads the order and a mode flag from the Intent, binds the
 * views, wires each picker and input, and then calls showOrderSn, whose branch request is the
 * first server call; in modify mode that request is followed by loadHasPaiCars, which preloads the
 * assignments already stored. Picking a branch loads car types and drivers, picking a car type
 * loads cars and billing entries, and picking a car loads its current watch value, its status and
 * its default driver. getAddState gates each add, addCurrentCar appends a row to hasPaiCarList,
 * and refreshCarList and refreshDriverList rebuild both dropdowns without the cars and drivers
 * already in that list. submitOrder turns the list into JSON, posts it, and on success finishes
 * and calls the static callback.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.activity;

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
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.baselib.view.SpinerPopWindow;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.adapter.CarNoSpinnerAdapter;
import com.obvoto.careasy.dispatchingmodule.servicecenter.adapter.DriverListAdapter2;
import com.obvoto.careasy.dispatchingmodule.servicecenter.adapter.SingleCarAdapter;
import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCModifyOrderCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles clicks for the order detail row, the add more link, the first dispatch button and the
 * submit button through onClick; the pickers and the two autocomplete boxes get their own
 * anonymous listeners in the init methods.
 */
public class SCRentStartDiaoduSingleActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Message dialog opened by checkCarStatus; the reference is kept so onDestroy can dismiss it.
     */
    private Dialog dialog;

    /**
     * Static so that start can hand it over before the Activity instance exists; submitOrder calls
     * onDone after a successful submit.
     */
    private static SimpleCallback sCallback;

    /**
     * Order being dispatched, read from the Intent. Its order id goes into the branch, existing
     * assignment and submit requests, and loadCarTypes also sends its source organ id and start
     * time; showOrderSn reads it with no null check, so the extra must be present.
     */
    private RentPaicheListBean orderBean;

    private ScrollView scrollView;
    private TextView orderSnTextView;
    private TextView servicePointView;

    private TextView carTypeView;

    /**
     * Branch picker state: branchList holds the beans, branchNameList the popup labels at the same
     * indexes, and selectedBranch the current pick, which the car type, billing, car and driver
     * inputs and getAddState check first.
     */
    private SpinnerAdapter branchAdapter;
    private List<BranchListBean> branchList = new ArrayList<>();
    private List<String> branchNameList = new ArrayList<>();
    private BranchListBean selectedBranch;

    /**
     * Car type picker state. loadCarTypes replaces carTypeList with a new list object but refills
     * carTypeNameList in place, since carTypeAdapter was built on that name list instance.
     */
    private SpinnerAdapter carTypeAdapter;
    private List<RentCarListBean> carTypeList = new ArrayList<>();
    private List<String> carTypeNameList = new ArrayList<>();
    private RentCarListBean selectedCarType;

    /**
     * Driver state: driverList holds the drivers returned with the car types plus any default
     * driver loadDefaultDriver appends, availableDriverList is driverList minus drivers already in
     * hasPaiCarList, driverNameList holds their names, and driverAdapter is rebuilt on each
     * refresh.
     */
    private DriverListAdapter2 driverAdapter;
    private List<DiaoduDriverListBean> driverList = new ArrayList<>();
    private List<String> driverNameList = new ArrayList<>();
    private List<DiaoduDriverListBean> availableDriverList = new ArrayList<>();
    private DiaoduDriverListBean selectedDriver;


    /**
     * Car state, kept the same way as the driver state: carList is filled by loadCars,
     * availableCarList excludes cars already in hasPaiCarList, and carNoAdapter is rebuilt by
     * every refreshCarList call.
     */
    private CarNoSpinnerAdapter carNoAdapter;
    private List<RentCarListBean> carList = new ArrayList<>();
    private List<String> carNoList = new ArrayList<>();
    private List<RentCarListBean> availableCarList = new ArrayList<>();
    private RentCarListBean selectedCar;

    /**
     * Billing picker state, copied from the billing list of the picked car type; selectedBilling
     * defaults to the first entry when the type has any.
     */
    private SpinnerAdapter billingAdapter;
    private List<BillingListBean> billingList = new ArrayList<>();
    private List<String> billingNameList = new ArrayList<>();
    private BillingListBean selectedBilling;

    /**
     * Last value returned by loadCurrentWatch; the same value is written onto selectedCar, which
     * is where addCurrentCar reads it.
     */
    private String currentWatch;


    private AutoCompleteTextView carNoEdit;
    private ProgressBar carNoProgressBar;
    private AutoCompleteTextView driverEdit;
    private TextView billingView;
    /**
     * Discount input; the watcher set in initViews keeps its numeric value between 0 and 1.
     */
    private ContainsEmojiEditText discountEdit;
    private ContainsEmojiEditText noteEdit;

    private TextView addMoreView;

    /**
     * Shown only while hasPaiCarList is empty; the add more link, the submit button and the list
     * layout take its place once the first row is added.
     */
    private BigButton paiCarButton;
    private LinearLayout selectedPaiCarLayout;

    private NoScrollListView listView;
    private SingleCarAdapter hasPaiCarAdapter;

    private BigButton submitButton;

    private List<RentHasPaiCarModel> allPaiCarList = new ArrayList<>();
    /**
     * Rows that will be submitted. The same list instance is passed to SingleCarAdapter, and
     * refreshCarList, refreshDriverList, getAddState and loadDefaultDriver read it to keep one car
     * or driver from being assigned twice.
     */
    private List<RentHasPaiCarModel> hasPaiCarList = new ArrayList<>();
    /**
     * Taken from the "flag" extra; it picks the title, whether existing rows are loaded after the
     * branches, and which URL onSubmitClick submits to.
     */
    private boolean modifyMode;
    private String roleType;
    private String organId;
    private String userId;

    /**
     * The callback is kept in a static field because it cannot travel in the Intent. onDestroy
     * clears it when the screen finishes, so only the most recently started screen receives onDone.
     */
    public static void start(Context context, RentPaicheListBean orderListBean, SimpleCallback callback, boolean flag, String roleType, String organId, String userId) {
        // Stored before startActivity so the new instance finds it once it is created.
        sCallback = callback;
        Intent intent = new Intent(context, SCRentStartDiaoduSingleActivity.class);
        Bundle bundle = new Bundle();
        // The keys written here must match the ones readIntentExtras reads back.
        bundle.putParcelable("orderListBean", orderListBean);
        bundle.putBoolean("flag", flag);
        bundle.putString("roleType", roleType);
        bundle.putString("organId", organId);
        bundle.putString("userId", userId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("okhttp", "SCRentStartDiaoduSingleActivity");
        setContentView(R.layout.dispatching_rent_start_diaodu_single);
        // Runs before initTitle because the title text depends on modifyMode.
        readIntentExtras();
        initTitle();

        // Every later init step uses the views bound here, so this call has to come first.
        initViews();
        initHasPaiCarList();

        initServicePointPicker();
        initCarTypePicker();
        initDriverInput();
        initCarInput();
        initBillingPicker();

        // Last on purpose: its request callback notifies branchAdapter, which
        // initServicePointPicker creates.
        showOrderSn();
    }

    /**
     * With no extras at all, orderBean stays null and modifyMode stays false.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderBean = (RentPaicheListBean) bundle.getParcelable("orderListBean");
            modifyMode = bundle.getBoolean("flag");
            roleType = bundle.getString("roleType");
            organId = bundle.getString("organId");
            userId = bundle.getString("userId");
        }
    }

    private void initTitle() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        // The title bar is bound with empty text and then filled with the modify or start label
        // according to modifyMode.
        actionBarTitleHelper.bindTitleBar(this, "");
        TextView mTitle = actionBarTitleHelper.getTitleView();
        if (modifyMode) {
            mTitle.setText(getResources().getString(R.string.modifyparcar));
        } else {
            mTitle.setText(getResources().getString(R.string.startparcar));
        }
    }

    private void initViews() {
        ((RelativeLayout) findViewById(R.id.orderDetail)).setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        orderSnTextView = (TextView) findViewById(R.id.sno);
        servicePointView = (TextView) findViewById(R.id.servicePointTextView);
        carTypeView = (TextView) findViewById(R.id.carTypeTextView);

        carNoEdit = (AutoCompleteTextView) findViewById(R.id.carNoTextView);
        carNoProgressBar = (ProgressBar) findViewById(R.id.progressBarCarNos);
        driverEdit = (AutoCompleteTextView) findViewById(R.id.driverTextView);
        billingView = (TextView) findViewById(R.id.feeStandardsTextViewTextView);
        discountEdit = (ContainsEmojiEditText) findViewById(R.id.zhekoulvEdit);
        discountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box from inside this watcher calls it again with empty text, which
                // this check ignores, so the reset does not loop.
                if (editable != null && !TextUtils.isEmpty(editable)) {
                    String editableStr = editable.toString();
                    // A lone "." would make Double.valueOf throw, so it is let through until more
                    // digits follow.
                    if (".".equals(editableStr)) {
                        return;
                    }
                    Log.i("editableStr", editableStr);
                    // Double.valueOf accepts partial forms such as "0." (0.0) and ".5" (0.5). For
                    // example "0.85" stays, while "1.2" is above 1, so the box is cleared and the
                    // range toast is shown.
                    double zhekouNum = Double.valueOf(editableStr);
                    if (zhekouNum > 1 || zhekouNum < 0) {
                        discountEdit.setText("");
                        showToast(R.string.zhekoulvfanwei);
                    }
                }
            }
        });
        noteEdit = (ContainsEmojiEditText) findViewById(R.id.note);

        addMoreView = (TextView) findViewById(R.id.addMore);
        addMoreView.setOnClickListener(this);

        paiCarButton = (BigButton) findViewById(R.id.paicar);
        paiCarButton.setOnClickListener(this);

        selectedPaiCarLayout = (LinearLayout) findViewById(R.id.selectedPaiCar);
        listView = (NoScrollListView) findViewById(R.id.listView);
        submitButton = (BigButton) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

        // Both watchers only clear the matching selection when the box becomes empty; editing part
        // of the text leaves the previous pick in place.
        carNoEdit.addTextChangedListener(carTextWatcher);
        driverEdit.addTextChangedListener(driverTextWatcher);
    }

    //监听司机输入框文本发生变化
    TextWatcher driverTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Emptying the driver box drops selectedDriver, so getAddState reports a missing driver;
        // typing a name without choosing it from the dropdown never sets a selection.
        @Override
        public void afterTextChanged(Editable s) {
            // Trimming means a box holding only spaces also counts as empty.
            if (TextUtils.isEmpty(s.toString().trim())) {
                selectedDriver = null;
            }
        }
    };

    //监听车牌输入文本发生变化
    TextWatcher carTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Emptying the car box drops selectedCar, so getAddState reports a missing car until a car
        // is chosen from the dropdown again.
        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString().trim())) {
                selectedCar = null;
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit) {
            onSubmitClick();
        } else if (id == R.id.orderDetail) { //订单详情点击不做处理

        } else if (id == R.id.addMore) {
            onAddMoreClick();
        } else if (id == R.id.paicar) {
            onPaiCarClick();
        }
    }

    //派车初始化
    private void initHasPaiCarList() {
        // The adapter works on the same hasPaiCarList instance and reports it back through this
        // callback. An empty list restores the first dispatch layout, and both dropdowns are
        // rebuilt so that cars and drivers no longer in the list can be picked again.
        hasPaiCarAdapter = new SingleCarAdapter(this, hasPaiCarList, new OnHasPaiCarListCallback() {
            @Override
            public void onHasPaiCarListLoaded(List<RentHasPaiCarModel> hasPaiCarList) {
                if (hasPaiCarList != null) {
                    if (hasPaiCarList.size() == 0) {
                        paiCarButton.setVisibility(View.VISIBLE);
                        addMoreView.setVisibility(View.GONE);
                        submitButton.setVisibility(View.GONE);
                        selectedPaiCarLayout.setVisibility(View.GONE);
                    }
                }
                // The refreshes run whatever the list contents are, including when the callback
                // passes null.
                refreshDriverList();
                refreshCarList();
            }
        });
        listView.setAdapter(hasPaiCarAdapter);
    }

    //显示订单信息
    private void showOrderSn() {
        // Reads orderBean directly, so this call needs the order extra; it then starts the branch
        // request that drives the rest of the screen.
        orderSnTextView.setText(orderBean.getOrderSn());
        loadServicePoints();
    }

    //调接口加载服务点列表
    private void loadServicePoints() {
        // Posts the order id and, on success, parses model.branchList into beans. Both branch
        // lists are refilled in place because branchAdapter was built on branchNameList. A missing
        // "result", "model" or "branchList" key makes toString throw, which lands in the catch and
        // shows the branch failure toast.
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderBean.getOrderId());
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
        httpRequestTask2.setMode(2);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> baseResultMap) {
                try {
                    if ("success".equals(resultMap.get("result").toString())) {
                        Object model = resultMap.get("model");
                        Map<String, Object> modelMap = JsonUtils.toMap(model.toString());
                        String branchListStr = modelMap.get("branchList").toString();
                        TypeToken<List<BranchListBean>> branchListTypeToken = new TypeToken<List<BranchListBean>>() {
                        };
                        branchList.clear();
                        branchList.addAll(JsonUtils.fromJson(branchListStr, branchListTypeToken));

                        branchNameList.clear();
                        for (BranchListBean branchListBean : branchList) {
                            branchNameList.add(branchListBean.getBranchName());
                        }
                        branchAdapter.notifyDataSetChanged();
                        // Existing rows are requested only after the branch list has arrived, so
                        // in modify mode the two requests run one after the other.
                        if (modifyMode) {
                            loadHasPaiCars();
                        }
                    } else {
                        String errorMsg = resultMap.get("message").toString();
                        showToast(errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.service_point_get_fail);
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.branchListByOrganIdUrl, params);
    }

    //修改时显示已派车的数据
    private void loadHasPaiCars() {
        // Loads the rows already saved for the order and copies each server bean field by field
        // into a RentHasPaiCarModel, so those rows take part in the same duplicate checks and the
        // same submit format as rows added on this screen.
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderBean.getOrderId());
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
        httpRequestTask2.setMode(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> baseResultMap) {
                try {
                    if ("success".equals(resultMap.get("result").toString())) {
                        Object model = resultMap.get("model");
                        Map<String, Object> modelMap = JsonUtils.toMap(model.toString());
                        String dataStr = modelMap.get("orderCarList").toString();
                        TypeToken<List<SCModifyOrderCarListBean>> typeList = new TypeToken<List<SCModifyOrderCarListBean>>() {
                        };
                        List<SCModifyOrderCarListBean> mModifyOrderCarList = JsonUtils.fromJson(dataStr, typeList);

                        Log.i("okhttp", "mModifyOrderCarList" + mModifyOrderCarList.size());
                        hasPaiCarList.clear();
                        Log.i("okhttp", "mHasPaiCarListData" + hasPaiCarList.size());

                        for (SCModifyOrderCarListBean orderCarListBean : mModifyOrderCarList) {
                            RentHasPaiCarModel paiCarModel = new RentHasPaiCarModel();
                            paiCarModel.setServicePointId(orderCarListBean.getBranchId());
                            paiCarModel.setServicePointName(orderCarListBean.getBranchName());
                            paiCarModel.setCarTypeId(orderCarListBean.getCarTypeId());
                            paiCarModel.setCarTypeName(orderCarListBean.getCarTypeName());
                            paiCarModel.setCarId(orderCarListBean.getCarId());
                            paiCarModel.setCarNo(orderCarListBean.getCarNo());
                            paiCarModel.setDriverUserId(orderCarListBean.getDriverUserId());
                            paiCarModel.setDriverUserPhone(orderCarListBean.getDriverUserPhone());
                            paiCarModel.setDriverUserRealName(orderCarListBean.getDriverUserRealName());
                            paiCarModel.setBillingName(orderCarListBean.getBillingName());
                            paiCarModel.setBillingId(orderCarListBean.getBillingId());
                            paiCarModel.setBillPriceType(orderCarListBean.getBillPriceType());
                            // The server discount goes into the zhekoulv field, which submitOrder
                            // sends back as "discount".
                            paiCarModel.setZhekoulv(orderCarListBean.getDiscount());
                            paiCarModel.setNote(orderCarListBean.getNote());
                            // The server start watch goes into the ccurentwatch field, which
                            // submitOrder sends as "currentWatch".
                            paiCarModel.setCcurentwatch(orderCarListBean.getStartWatch());

                            allPaiCarList.add(paiCarModel);
                            hasPaiCarList.add(paiCarModel);
                        }
                        Log.i("okhttp", "mHasPaiCarListData" + hasPaiCarList.size());
                        // carList and driverList are still empty at this point; the preloaded rows
                        // are excluded from the dropdowns later, when loadCars and loadCarTypes
                        // call the refresh methods.
                        hasPaiCarAdapter.notifyDataSetChanged();
                        // Switches straight to the list layout, the same state onPaiCarClick
                        // reaches after a first successful add.
                        paiCarButton.setVisibility(View.GONE);
                        addMoreView.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.VISIBLE);
                        selectedPaiCarLayout.setVisibility(View.VISIBLE);
                        // Posted to the view's queue so the scroll happens after the new rows are
                        // laid out rather than before.
                        scrollView.post(new Runnable() {
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN); //滚动到底部
                            }
                        });
                    } else {
                        String errorMsg = resultMap.get("message").toString();
                        showToast(errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.mobileUpdateSendCarUrl, params);
    }

    //调接口加载车型列表
    private void loadCarTypes() {
        // Needs selectedBranch to be set, which holds because it is only called from the branch
        // popup. One response carries both the car types and the drivers for that branch, and each
        // is parsed into a new list object.
        Map<String, Object> params = new HashMap<>();
        params.put("branchId", selectedBranch.getBranchId());
        if (null != orderBean) {
            params.put("fromOrganId", orderBean.getFromOrganId());
            params.put("startTime", orderBean.getStartTime());
        }
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
        httpRequestTask2.setMode(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> baseResultMap) {
                try {
                    if ("success".equals(resultMap.get("result").toString())) {
                        Object model = resultMap.get("model");
                        Map<String, Object> modelMap = JsonUtils.toMap(model.toString());
                        // A null map is turned into an exception so that it ends in the same data
                        // error toast as a parse failure.
                        if (modelMap == null) {
                            throw new IllegalStateException("modelMap is null");
                        }
                        String carTypeListStr = modelMap.get("carTypeList").toString();
                        TypeToken<List<RentCarListBean>> carTypeListTypeToken =
                                new TypeToken<List<RentCarListBean>>() {
                                };
                        carTypeList = JsonUtils.fromJson(carTypeListStr, carTypeListTypeToken);
                        String driverListStr = modelMap.get("driverList").toString();
                        TypeToken<List<DiaoduDriverListBean>> driverListTypeToken =
                                new TypeToken<List<DiaoduDriverListBean>>() {
                                };
                        driverList = JsonUtils.fromJson(driverListStr, driverListTypeToken);

                        carTypeNameList.clear();
                        for (RentCarListBean carTypeListBean : carTypeList) {
                            carTypeNameList.add(carTypeListBean.getCarTypeName());
                        }
                        // Drivers are filtered against hasPaiCarList at once, so a driver already
                        // used in another row is not offered for the new branch.
                        refreshDriverList();
                        carTypeAdapter.notifyDataSetChanged();
                    } else {
                        String errorMsg = resultMap.get("message").toString();
                        showToast(errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.changeBranchByCarTypeUrl, params);
    }

    //选择服务点监听
    private void initServicePointPicker() {
        // At onCreate branchList is still empty, so this loop adds nothing; the names arrive later
        // through loadServicePoints.
        for (BranchListBean branchListBean : branchList) {
            branchNameList.add(branchListBean.getBranchName());
        }
        branchAdapter = new SpinnerAdapter(this, branchNameList);
        final SpinerPopWindow spinerPopWindow = new SpinerPopWindow(this);
        spinerPopWindow.setAdapter(branchAdapter);
        spinerPopWindow.setItemListener(new SpinnerAdapter.SpinnerItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                if (position < 0 || position > branchNameList.size()) {
                    return;
                }
                // Picking a branch resets every field below it, because car types, cars, drivers
                // and billing entries all depend on the branch.
                selectedBranch = branchList.get(position);
                servicePointView.setText(branchNameList.get(position));
                //选择服务点后清空车型、牌照车、司机
                carTypeView.setText("");
                selectedCarType = null;
                carNoEdit.setText("");
                selectedCar = null;
                driverEdit.setText("");
                selectedDriver = null;
                billingView.setText("");
                selectedBilling = null;
                discountEdit.setText("");
                noteEdit.setText("");
                // Runs after selectedBranch is updated, because loadCarTypes sends its branch id.
                loadCarTypes();
            }
        });
        servicePointView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before loadServicePoints succeeds, or when it returns no branches, a toast
                // replaces the popup.
                if (branchNameList.size() == 0) {
                    showToast(getString(R.string.service_point_is_null));
                    return;
                }
                // The popup is sized to the anchor view so it lines up under the field.
                spinerPopWindow.setWidth(servicePointView.getWidth());
                spinerPopWindow.showAsDropDown(servicePointView);
            }
        });
    }

    //选择车型监听
    private void initCarTypePicker() {
        // At onCreate carTypeList is empty, so the adapter starts with no names; loadCarTypes
        // fills them after a branch is picked.
        for (RentCarListBean carTypeListBean : carTypeList) {
            carTypeNameList.add(carTypeListBean.getCarTypeName());
        }
        carTypeAdapter = new SpinnerAdapter(this, carTypeNameList);
        final SpinerPopWindow spinerPopWindow = new SpinerPopWindow(this);
        spinerPopWindow.setAdapter(carTypeAdapter);
        spinerPopWindow.setItemListener(new SpinnerAdapter.SpinnerItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                if (position < 0 || position > carTypeNameList.size()) {
                    return;
                }
                // A new car type clears the chosen car, starts loadCars for that type, and
                // replaces the billing entries with the ones carried by the type bean.
                selectedCarType = carTypeList.get(position);
                carTypeView.setText(carTypeNameList.get(position));
                carNoEdit.setText("");
                selectedCar = null;
                loadCars(selectedCarType.getCarTypeId());
                billingView.setText("");
                selectedBilling = null;
                billingList.clear();
                billingList.addAll(selectedCarType.getBillingList());
                billingNameList.clear();
                for (BillingListBean billingListBean : billingList) {
                    billingNameList.add(billingListBean.getBillingName());
                }
                // With no billing entries, selectedBilling stays null and getAddState returns 7.
                // Otherwise the first entry is preselected: a type with entries [A, B] shows A and
                // sets selectedBilling to A.
                if (null == billingList || billingList.size() == 0) {
                    showToast(getString(R.string.diaodu_select_bill_is_null));
                } else {
                    billingView.setText(billingList.get(0).getBillingName());
                    selectedBilling = billingList.get(0);
                }
                billingAdapter.notifyDataSetChanged();
            }
        });
        carTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The car type popup needs a branch and at least one loaded type name; otherwise a
                // toast explains which one is missing.
                if (selectedBranch == null) {
                    showToast(getString(R.string.plsselectfuwustation));
                    return;
                }
                if (carTypeNameList.size() == 0) {
                    showToast(getString(R.string.diaodu_select_car_type_is_null));
                    return;
                }
                spinerPopWindow.setWidth(carTypeView.getWidth());
                spinerPopWindow.showAsDropDown(carTypeView);
            }
        });
    }

    //加载车牌号列表
    private void loadCars(String carTypeId) {
        // Asks for the cars of one type at the selected branch. An empty or missing list shows a
        // toast and returns, leaving carList and the car dropdown unchanged.
        Map<String, Object> params = new HashMap<>();
        params.put("carTypeId", carTypeId);
        params.put("branchId", selectedBranch.getBranchId());
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
        httpRequestTask2.setMode(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> baseResultMap) {
                try {
                    if ("success".equals(resultMap.get("result").toString())) {
                        Object model = resultMap.get("model");
                        Map<String, Object> modelMap = JsonUtils.toMap(model.toString());
                        String carListStr = (String) modelMap.get("carList");
                        TypeToken<List<RentCarListBean>> carTypeListTypeToken =
                                new TypeToken<List<RentCarListBean>>() {
                                };
                        List<RentCarListBean> carList = JsonUtils.fromJson(carListStr, carTypeListTypeToken);

                        if (carList == null || carList.size() == 0) {
                            String errorMsg = getString(R.string.diaodu_select_car_item_is_null);
                            showToast(errorMsg);
                            return;
                        }

                        // Qualified with the Activity because the local carList parsed above
                        // shadows the field.
                        SCRentStartDiaoduSingleActivity.this.carList.clear();
                        SCRentStartDiaoduSingleActivity.this.carList.addAll(carList);
                        // Rebuilds the car dropdown so that cars already in hasPaiCarList are left
                        // out.
                        refreshCarList();

                    } else {
                        String errorMsg = resultMap.get("message").toString();
                        showToast(errorMsg);
                    }
                } catch (Exception e) {
                    Log.e("RentStartDiaoduSingleAc", "postFormComplete: ", e);
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.changeCarTypeByCarTypeUrl, params);
    }

    //选择计费标准
    private void initBillingPicker() {
        // billingList is empty at onCreate; it is filled when a car type is picked, and
        // billingAdapter is notified there.
        for (BillingListBean billingListBean : billingList) {
            billingNameList.add(billingListBean.getBillingName());
        }
        billingAdapter = new SpinnerAdapter(this, billingNameList);
        final SpinerPopWindow spinerPopWindow = new SpinerPopWindow(this);
        spinerPopWindow.setAdapter(billingAdapter);
        spinerPopWindow.setItemListener(new SpinnerAdapter.SpinnerItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                if (position < 0 || position > billingNameList.size()) {
                    return;
                }
                // A manual pick replaces the first entry that the car type selection preselected.
                selectedBilling = billingList.get(position);
                billingView.setText(billingList.get(position).getBillingName());
            }
        });
        billingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The billing popup needs a branch, a car type and at least one billing name,
                // checked in that order so the toast names the first missing step.
                if (selectedBranch == null) {
                    showToast(getString(R.string.plsselectfuwustation));
                    return;
                }
                if (selectedCarType == null) {
                    showToast(getString(R.string.pleaseselectcartype));
                    return;
                }
                if (billingNameList.size() == 0) {
                    showToast(getString(R.string.diaodu_select_bill_is_null));
                    return;
                }
                spinerPopWindow.setWidth(billingView.getWidth());
                spinerPopWindow.showAsDropDown(billingView);
            }
        });
    }

    //更新当前可派车司机列表
    private void refreshDriverList() {
        // Starts from a full copy of driverList and removes each driver whose id matches a
        // driverUserId in hasPaiCarList. For example drivers [d1, d2, d3] with a row for d2 leave
        // [d1, d3], and the names follow in the same order.
        driverNameList.clear();
        availableDriverList.clear();
        availableDriverList.addAll(driverList);
        for (RentHasPaiCarModel hasPaiCar : hasPaiCarList) {
            for (DiaoduDriverListBean driver : driverList) {
                if (hasPaiCar.getDriverUserId() != null && hasPaiCar.getDriverUserId().equals(driver.getDriverId())) {
                    availableDriverList.remove(driver);
                }
            }
        }
        for (DiaoduDriverListBean driver : availableDriverList) {
            driverNameList.add(driver.getDriverName());
        }
        Log.d("zkml", "mDriversString: " + driverNameList);
        // A separate snapshot backs both the new adapter and the click listener, so the next
        // refresh clearing availableDriverList does not alter the list this listener indexes into.
        final List<DiaoduDriverListBean> mDriverListTemp = new ArrayList<>();
        mDriverListTemp.clear();
        mDriverListTemp.addAll(availableDriverList);
        driverAdapter = new DriverListAdapter2(mDriverListTemp, this);
        // A new adapter and listener replace the previous ones on every call, so the dropdown
        // always matches the latest filter.
        driverEdit.setAdapter(driverAdapter);
        driverAdapter.notifyDataSetChanged();
        driverEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 || position > mDriverListTemp.size()) {
                    return;
                }
                selectedDriver = mDriverListTemp.get(position);
                // selectedDriver is set before the text; the watcher only clears it on empty text,
                // so the pick survives the setText.
                driverEdit.setText(mDriverListTemp.get(position).getDriverName());
            }
        });
    }

    //选择司机监听
    private void initDriverInput() {
        // A threshold of 1 starts filtering after one typed character, and gaining focus opens the
        // full list at once.
        driverEdit.setThreshold(1);
        driverEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    AutoCompleteTextView view = (AutoCompleteTextView) v;
                    view.showDropDown();
                }
            }
        });
        driverEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dropdown is opened before the checks, so the toasts only explain why the
                // list is empty or why a branch is needed.
                AutoCompleteTextView view = (AutoCompleteTextView) v;
                view.showDropDown();
                if (selectedBranch == null) {
                    showToast(getString(R.string.plsselectfuwustation));
                    return;
                }
                if (driverNameList.size() == 0) {
                    showToast(getString(R.string.diaodu_select_car_driver_is_null));
                    return;
                }
            }
        });
    }

    //更新当前可派车牌号列表
    private void refreshCarList() {
        // Same filtering as refreshDriverList but keyed on carId: every car that appears in a row
        // of hasPaiCarList is removed from the copy of carList before the names are listed.
        availableCarList.clear();
        carNoList.clear();
        availableCarList.addAll(carList);
        for (RentHasPaiCarModel hasPaiCar : hasPaiCarList) {
            for (RentCarListBean car : carList) {
                if (hasPaiCar.getCarId().equals(car.getCarId())) {
                    availableCarList.remove(car);
                }
            }
        }
        for (RentCarListBean car : availableCarList) {

            carNoList.add(car.getCarNo());
        }
        Log.d("zkml", "mCarNosString: " + carNoList);
        // Snapshot shared by the adapter and the click listener, for the same reason as in
        // refreshDriverList.
        final List<RentCarListBean> carListTemp = new ArrayList<>();
        carListTemp.clear();
        carListTemp.addAll(availableCarList);
        carNoAdapter = new CarNoSpinnerAdapter(carListTemp, this);
        carNoEdit.setAdapter(carNoAdapter);
        carNoAdapter.notifyDataSetChanged();

        carNoEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 || position > carListTemp.size()) {
                    return;
                }
                // Before applying the new car, a default driver that loadDefaultDriver appended to
                // driverList for an earlier car is taken out again and the driver dropdown is
                // rebuilt, so it does not stay listed for other cars.
                for (DiaoduDriverListBean diaoduDriverListBean : driverList) {
                    if (null != lastDriver && !JsonUtils.isEmpty(lastDriver.getDriverId()) && !JsonUtils.isEmpty(diaoduDriverListBean.getDriverId())
                            && lastDriver.getDriverId().equals(diaoduDriverListBean.getDriverId())) {
                        driverList.remove(diaoduDriverListBean);
                        refreshDriverList();
                        // 遍历中已删除元素，不能继续迭代
                        break;
                    }
                }
                // The status check and the watch request are each started with no wait for the
                // result; the status only opens a dialog, while the watch value is written onto
                // selectedCar when it arrives.
                checkCarStatus(carListTemp.get(position).getCarId());
                loadCurrentWatch(carListTemp.get(position).getCarId());
                // A car with a default driver fills the driver through loadDefaultDriver;
                // otherwise the driver field is cleared so that a driver chosen for the previous
                // car is not carried over.
                if (!JsonUtils.isEmpty(carListTemp.get(position).getDefaultDriverId())) {
                    loadDefaultDriver(carListTemp.get(position).getDefaultDriverId());
                } else {
                    selectedDriver = null;
                    driverEdit.setText("");
                }

                // Set before the text so that carTextWatcher, which only reacts to empty text,
                // keeps the selection.
                selectedCar = carListTemp.get(position);
                carNoEdit.setText(carListTemp.get(position).getCarNo());
            }
        });
    }

    //选择车牌号监听
    private void initCarInput() {
        // Mirrors initDriverInput: one character starts filtering and focus opens the dropdown.
        carNoEdit.setThreshold(1);
        carNoEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    AutoCompleteTextView view = (AutoCompleteTextView) v;
                    view.showDropDown();
                }
            }
        });
        carNoEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As for drivers, the dropdown opens before the branch, car type and empty list
                // checks, which only show toasts.
                AutoCompleteTextView view = (AutoCompleteTextView) v;
                view.showDropDown();
                if (selectedBranch == null) {
                    showToast(getString(R.string.plsselectfuwustation));
                    return;
                }
                if (selectedCarType == null) {
                    showToast(getString(R.string.pleaseselectcartype));
                    return;
                }
                if (carNoList.size() == 0) {
                    showToast(getString(R.string.diaodu_select_car_item_is_null));
                    return;
                }
            }
        });
    }

    /**
     * Fetches the car's current watch value. On success it is kept in currentWatch and on
     * selectedCar; on failure selectedCar is cleared, so getAddState returns 1 until a car is
     * picked again, although the car number stays in the box.
     */
    private void loadCurrentWatch(String carId) {
        Map<String, Object> params = new HashMap<>();
        params.put("carId", carId);
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
        httpRequestTask2.setMode(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> baseResultMap) {
                try {
                    if ("success".equals(resultMap.get("result").toString())) {
                        Object model = resultMap.get("model");
                        Map<String, Object> modelMap = JsonUtils.toMap(model.toString());
                        currentWatch = modelMap.get("currentWatch").toString();
                        selectedCar.setCurrentWatch(currentWatch);
                    } else {
                        showToast(getString(R.string.getCcurentWatchFail));
                        selectedCar = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.carCurrentWatchUrl, params);
    }

    /**
     * 检查车辆状态，返回的错误码不是10100时弹出提示对话框
     */
    private void checkCarStatus(String carId) {
        Map<String, Object> params = new HashMap<>();
        params.put("carId", carId);
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
        httpRequestTask2.setMode(2);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> baseResultMap) {
                try {
                    // A result other than success is ignored here, with no toast.
                    String result = (String) resultMap.get("result");
                    if ("success".equals(result)) {
                        String msg = (String) resultMap.get("message");
                        String error = StringDisplayUtil.nullToEmpty((String) resultMap.get("errorcode"));
                        if (!TextUtils.equals("10100", error)) {
                            // Kept in the field so that onDestroy can dismiss it.
                            dialog = CommonUtils.showMessageDialog(SCRentStartDiaoduSingleActivity.this, msg, false);
                        }
                    }
                } catch (Exception e) {
                    Log.e("RentStartDiaoduSingleAc", "postFormComplete: ", e);
                    showToast(R.string.data_exception);
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.manageMotOrInsuranceStatusUrl, params);
    }

    /**
     * Default driver most recently appended to driverList by loadDefaultDriver. It starts as a
     * freshly built bean rather than null, and the car click handler only removes it when its id
     * is not empty.
     */
    private DiaoduDriverListBean lastDriver = new DiaoduDriverListBean();

    //加载默认司机
    private void loadDefaultDriver(String defaultDriverId) {
        // Fetches the default driver for a car and makes it the selected driver. If that driver is
        // not in driverList it is appended, remembered as lastDriver and the dropdown is rebuilt;
        // for example a default driver d9 missing from the branch list is added for this car and
        // removed again when another car is picked.
        Map<String, Object> params = new HashMap<>();
        params.put("defaultDriverId", defaultDriverId);
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
        httpRequestTask2.setMode(2);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> baseResultMap) {
                try {
                    if ("success".equals(resultMap.get("result").toString())) {
                        String dataStr = (String) resultMap.get("model");
                        Map<String, Object> modelMap = JsonUtils.toMap(dataStr);
                        DiaoduDriverListBean driverListBean = new DiaoduDriverListBean();
                        String driverId = "";
                        if (null != modelMap.get("driverId")) {
                            driverId = (String) modelMap.get("driverId");
                            driverListBean.setDriverId(driverId);
                        }
                        // A driver already used in another row cannot become the selection, so the
                        // driver field is cleared instead.
                        for (RentHasPaiCarModel hasPaiCar : hasPaiCarList) {
                            if (hasPaiCar.getDriverUserId() != null && hasPaiCar.getDriverUserId().equals(driverId)) {
                                selectedDriver = null;
                                driverEdit.setText("");
                                return;
                            }
                        }
                        if (null != modelMap.get("driverPhone")) {
                            String phone = (String) modelMap.get("driverPhone");
                            driverListBean.setDriverPhone(phone);
                        }
                        if (null != modelMap.get("driverName")) {
                            String name = (String) modelMap.get("driverName");
                            // Text is set before selectedDriver; the watcher only clears the
                            // selection on empty text, so the assignment below is not undone.
                            driverEdit.setText(name);
                            driverListBean.setDriverName(name);
                        }
                        selectedDriver = driverListBean;

                        // Already listed drivers stop here, so lastDriver is kept and no duplicate
                        // entry is added.
                        for (int i = 0; i < driverList.size(); i++) {
                            if (TextUtils.equals(driverList.get(i).getDriverId(), driverId)) {
                                return;
                            }
                        }
                        lastDriver = driverListBean;
                        driverList.add(driverListBean);
                        refreshDriverList();
                    } else {
                        // A failed lookup clears the driver so that no driver from an earlier car
                        // remains selected.
                        selectedDriver = null;
                        driverEdit.setText("");
                    }
                } catch (Exception e) {
                    Log.e("RentStartDiaoduSingleAc", "postFormComplete: ", e);
                    showToast(R.string.data_exception);
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.defaultDriverUrl, params);
    }

    //点击派车按钮
    private void onPaiCarClick() {
        // Turns the code from getAddState into a toast, or on 5 adds the row and switches from the
        // first dispatch layout to the list layout.
        int state = getAddState();
        switch (state) {
            case 0:
                showToast(getString(R.string.diaodu_select_car_type));
                break;
            case 1:
                showToast(getString(R.string.diaodu_select_car_item));
                break;
            case 2:
                showToast(getString(R.string.diaodu_select_car_driver));
                break;
            case 4:
                showToast(getString(R.string.diaodu_please_not_add_duplicating_info));
                break;
            case 5:
                // addCurrentCar returns 1 on its only path, so every valid add switches the
                // layout.
                if (addCurrentCar() == 1) {
                    paiCarButton.setVisibility(View.GONE);
                    addMoreView.setVisibility(View.VISIBLE);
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
            default:
                break;
        }
    }

    //点击追加按钮
    private void onAddMoreClick() {
        // Same code mapping as onPaiCarClick, but the list layout is already visible, so a valid
        // add only appends the row.
        int state = getAddState();
        switch (state) {
            case 0:
                showToast(getString(R.string.diaodu_select_car_type));
                break;
            case 1:
                showToast(getString(R.string.diaodu_select_car_item));
                break;
            case 2:
                showToast(getString(R.string.diaodu_select_car_driver));
                break;
            case 4:
                showToast(getString(R.string.diaodu_please_not_add_duplicating_info));
                break;
            case 5:
                addCurrentCar();
                break;
            case 6:
                showToast(getString(R.string.plsselectfuwustation));
                break;
            case 7:
                showToast(getString(R.string.diaodu_select_billing));
                break;
            default:
                break;
        }
    }

    /**
     * Returns the first problem found, in this order: 6 no branch, 0 no car type, 1 no car, 2 no
     * driver, 7 no billing, 4 car or driver already in a row, else 5. For example a branch and
     * type with no car and no driver give 1, not 2.
     */
    private int getAddState() {
        if (selectedBranch == null) {
            return 6;
        }
        if (selectedCarType == null) {
            return 0;
        }
        if (selectedCar == null) {
            return 1;
        }
        if (selectedDriver == null) {
            return 2;
        }
        if (selectedBilling == null) {
            return 7;
        }
        // A row counts as a duplicate when either its carId equals the selected car's id or its
        // driverUserId equals the selected driver's id.
        for (RentHasPaiCarModel hasPaiCar : hasPaiCarList) {
            if (selectedCar.getCarId().equals(hasPaiCar.getCarId()) ||
                    selectedDriver.getDriverId().equals(hasPaiCar.getDriverUserId())) {
                return 4;
            }
        }
        return 5;
    }

    //将当前的数据添加到已派车列表中，并清空刚刚选择的数据
    private int addCurrentCar() {
        // Builds a row from the current selections and the discount and note text; it relies on
        // getAddState having returned 5, because it reads every selected bean without null checks.
        RentHasPaiCarModel paiCarModel = new RentHasPaiCarModel();
        paiCarModel.setServicePointId(selectedBranch.getBranchId());
        paiCarModel.setServicePointName(selectedBranch.getBranchName());
        paiCarModel.setCarTypeId(selectedCarType.getCarTypeId());
        paiCarModel.setCarTypeName(selectedCarType.getCarTypeName());
        paiCarModel.setDriverUserRealName(selectedDriver.getDriverName());
        paiCarModel.setDriverUserId(selectedDriver.getDriverId());
        paiCarModel.setDriverUserPhone(selectedDriver.getDriverPhone());
        paiCarModel.setCarNo(selectedCar.getCarNo());
        paiCarModel.setCarId(selectedCar.getCarId());
        // Both the start watch and the ccurentwatch field get the car's current watch, which is
        // null if loadCurrentWatch has not answered yet; submitOrder then sends "0".
        paiCarModel.setStartWatch(selectedCar.getCurrentWatch());
        paiCarModel.setBillingId(selectedBilling.getBillingId());
        paiCarModel.setBillingName(selectedBilling.getBillingName());
        paiCarModel.setBillPriceType(selectedBilling.getBillPriceType());
        // Stored as trimmed text with no further check, so an empty discount is sent as an empty
        // string.
        paiCarModel.setZhekoulv(discountEdit.getText().toString().trim());
        paiCarModel.setCcurentwatch(selectedCar.getCurrentWatch());
        paiCarModel.setNote(noteEdit.getText().toString().trim());
        hasPaiCarList.add(paiCarModel);
        hasPaiCarAdapter.notifyDataSetChanged();
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN); //滚动到底部
            }
        });
        // Only car, driver, discount and note are reset; branch, car type and billing stay, so the
        // next row of the same type needs just a new car and driver.
        carNoEdit.setText("");
        driverEdit.setText("");
        discountEdit.setText("");
        noteEdit.setText("");
        // The watchers already clear these when the text empties; the explicit nulls keep the
        // reset independent of them.
        selectedCar = null;
        selectedDriver = null;
        // Rebuilt so the car and driver just added disappear from the dropdowns.
        refreshCarList();
        refreshDriverList();
        return 1;
    }

    //点击提交按钮
    private void onSubmitClick() {
        // In modify mode the request goes straight to submitOrder, which still refuses an empty
        // list with its own toast; in start mode the empty list is caught here first.
        if (modifyMode) {
            submitOrder(ApiUrls.updateDispatchUrl);
        } else {
            if (hasPaiCarList.size() > 0) {
                submitOrder(ApiUrls.dispatchUrl);
            } else {
                showToast(getString(R.string.diaodu_no_add_paiche_order));
            }
        }
    }

    //执行派车或修改实际派车
    private void submitOrder(String url) {
        // Serialises each row into a JSON object, all in one array, and joins the non-empty notes
        // into a single remark separated by ";".
        if (null == hasPaiCarList || hasPaiCarList.size() == 0) {
            showToast(getString(R.string.start_diaodu_paiche_submit_no_info));
            return;
        }
        String orderCarParamJson;
        final StringBuilder builder = new StringBuilder();
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < hasPaiCarList.size(); i++) {
                RentHasPaiCarModel hasPaiCar = hasPaiCarList.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("carTypeName", hasPaiCar.getCarTypeName());
                jsonObject.put("carTypeId", hasPaiCar.getCarTypeId());
                jsonObject.put("carId", hasPaiCar.getCarId());
                jsonObject.put("carNo", hasPaiCar.getCarNo());
                jsonObject.put("driverUserId", hasPaiCar.getDriverUserId());
                jsonObject.put("driverUserRealName", hasPaiCar.getDriverUserRealName());
                jsonObject.put("driverUserPhone", hasPaiCar.getDriverUserPhone());
                jsonObject.put("billingId", hasPaiCar.getBillingId());
                jsonObject.put("billingName", hasPaiCar.getBillingName());
                jsonObject.put("discount", hasPaiCar.getZhekoulv());
                // A row with no watch value is sent with "0" as its current watch.
                if (!JsonUtils.isEmpty(hasPaiCar.getCcurentwatch())) {
                    jsonObject.put("currentWatch", hasPaiCar.getCcurentwatch());
                } else {
                    jsonObject.put("currentWatch", "0");
                }
                jsonObject.put("branchId", hasPaiCar.getServicePointId());
                jsonObject.put("branchName", hasPaiCar.getServicePointName());
                jsonObject.put("billPriceType", hasPaiCar.getBillPriceType());
                jsonArray.put(i, jsonObject);
                // Notes ["a", "", "b"] give "a;" at index 0, nothing at index 1 and "b" at index
                // 2, so the remark is "a;b".
                if (!TextUtils.isEmpty(hasPaiCar.getNote())) {
                    builder.append(hasPaiCar.getNote());
                    if (i != hasPaiCarList.size() - 1) {
                        builder.append(";");
                    }
                }
            }
            orderCarParamJson = jsonArray.toString();
            // Strips the separator left when the last note is empty: notes ["a", ""] build "a;",
            // which becomes "a".
            if (builder.toString().endsWith(";")) {
                builder.deleteCharAt(builder.length() - 1);
            }
        } catch (Exception e) {
            // A JSON error ends the submit here without a request or a toast.
            e.printStackTrace();
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderBean.getOrderId());
        params.put("orderCarParamJson", orderCarParamJson);
        params.put("remark", builder.toString());
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
        httpRequestTask2.setMode(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> baseResultMap) {
                try {
                    String result = resultMap.get("result").toString();
                    String message = resultMap.get("message").toString();
                    // The server message is shown whether or not the submit succeeded.
                    showToast(message);
                    if ("success".equals(result)) {
                        // finish only schedules destruction, so onDestroy has not yet cleared
                        // sCallback when onDone runs on the next line.
                        finish();
                        if (sCallback != null) {
                            sCallback.onDone();
                        }
                    }
                } catch (Exception e) {
                    Log.e("RentStartDiaoduSingleAc", "postFormComplete: ", e);
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        httpRequestTask2.execute(url, params);
    }

    @Override
    protected void onDestroy() {
        // The status dialog is dismissed so it does not outlive the Activity. The static callback
        // is dropped here as well when the screen finishes; a recreated screen keeps it.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (isFinishing() && sCallback != null) {
            sCallback = null;
        }
        super.onDestroy();
    }

}
