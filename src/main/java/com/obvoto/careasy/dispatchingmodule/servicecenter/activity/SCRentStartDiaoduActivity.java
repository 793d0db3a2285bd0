/*
 * Builds the dispatch form for one rental order, where a dispatcher queues car, driver and billing
 * picks and then submits them, either from a service hall or from an allocation unit (unitMode).
 * onCreate reads the intent extras and builds the title bar, views and billing picker, then
 * loadOrderPermissions fetches the branch list and permission flags. Those flags decide whether
 * the mode choice and the allocation button show, and whether, in modify mode, the order's
 * existing cars load before the list adapter is built. Picks return through onActivityResult into
 * selectedBranch, selectedCar and selectedDriver, and each pick triggers server checks or loads.
 * addPaiCar and addMoreCar validate through checkSelectionState and append to paiCarList;
 * submitPaiche picks an endpoint and submitOrder serializes the queue with buildPaiCarJson. On
 * success the screen finishes, posts AllocateRefreshEvent and notifies the static callbacks.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.AllocateRefreshEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.SupplementSelectDriverEvent;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.assistfinish.AssistFinishEvent;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.BranchListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.BillingListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.OrderBusinessDTO;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DiaoduDriverListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentHasPaiCarModel;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.baselib.view.SpinerPopWindow;
import com.obvoto.careasy.baselib.view.alertdialog.ScheduleConflictDialog;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.adapter.SelectedCarAdapter;
import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCModifyOrderCarListBean;
import com.obvoto.careasy.dispatchingmodule.servicecenter.fragment.enterprice.SCRentEnterpriseActionListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so a single onClick routes taps by view id. Implements
 * SelectedIdsListener so the car list adapter can push the ids of already dispatched order cars
 * that are ticked for cancellation; the adapter only gets this listener when useCarStarted is
 * true.
 */
public class SCRentStartDiaoduActivity extends BaseActivity implements View.OnClickListener, SelectedCarAdapter.SelectedIdsListener {

    /**
     * Set by both starters. submitOrder calls onDone on a successful submit, and openOrderDetail
     * passes it on to the detail screen.
     */
    private static SimpleCallback refreshCallback;
    /**
     * Set only by startActivity6. After a submit, a success result calls onRefreshRequested and
     * any other result calls onLoadMoreRequested.
     */
    private static SCRentEnterpriseActionListener enterpriseCallback;

    /**
     * Rebuilt on each submit while useCarStarted is true. It holds the entries of paiCarList that
     * have no orderCarId, which are the cars added on this screen rather than loaded from the
     * server.
     */
    private List<RentHasPaiCarModel> newPaiCars;
    /**
     * Replaced as a whole by onSelectedIdsChanged. When useCarStarted is true it is serialized
     * into cancelOrderCarIdsJson.
     */
    private List<String> selectedIds;
    /**
     * Either a JSON array of selectedIds or an empty string. It is filled in submitOrder and sent
     * only when useCarStarted is true.
     */
    private String cancelOrderCarIdsJson;
    private BigButton submitButton;
    /**
     * Read from the "canTransferOrder" extra. It only controls whether the middle title button is
     * visible.
     */
    private boolean canTransferOrder;

    /**
     * Callbacks are kept in static fields because they cannot travel in the intent. They are
     * cleared in onDestroy once the screen finishes.
     */
    public static void startActivity5(Context context, RentPaicheListBean orderListBean, SimpleCallback callback,
                                      boolean mFlag, String mRoleType,
                                      String mOrgId, String mUserId, boolean mTransferFlag) {
        // The extras keys written here must match the keys onCreate reads back. The order bean
        // travels as a Parcelable and the flags and ids travel as plain values.
        Intent intent = new Intent(context, SCRentStartDiaoduActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("orderListBean", orderListBean);
        bundle.putBoolean("flag", mFlag);
        bundle.putString("roleType", mRoleType);
        bundle.putString("organId", mOrgId);
        bundle.putString("userId", mUserId);
        bundle.putBoolean("canTransferOrder", mTransferFlag);
        intent.putExtras(bundle);
        // The callback is stored in the static field before the screen starts, so the screen can
        // reach it when the submit result arrives.
        refreshCallback = callback;
        context.startActivity(intent);
    }

    /**
     * Same as startActivity5, but it also stores an enterprise listener, which submitOrder
     * notifies after each submit result.
     */
    public static void startActivity6(Context context, RentPaicheListBean orderListBean, SimpleCallback callback,
                                      SCRentEnterpriseActionListener actionListener, boolean mFlag, String mRoleType,
                                      String mOrgId, String mUserId, boolean mTransferFlag) {
        Intent intent = new Intent(context, SCRentStartDiaoduActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("orderListBean", orderListBean);
        bundle.putBoolean("flag", mFlag);
        bundle.putString("roleType", mRoleType);
        bundle.putString("organId", mOrgId);
        bundle.putString("userId", mUserId);
        bundle.putBoolean("canTransferOrder", mTransferFlag);
        intent.putExtras(bundle);
        refreshCallback = callback;
        enterpriseCallback = actionListener;
        context.startActivity(intent);
    }

    private ScrollView scrollView;
    private TextView orderSnText;
    private TextView servicePointText;
    private TextView carNoText;
    private ProgressBar carProgressBar;
    private TextView driverText;
    private TextView billingText;
    private ContainsEmojiEditText discountEdit;
    private ContainsEmojiEditText noteEdit;
    private TextView addMoreText;
    private BigButton paicarButton;
    private LinearLayout selectedPaiCarLayout;
    private NoScrollListView carListView;
    private SelectedCarAdapter paiCarAdapter;

    private List<BranchListBean> branchList;
    private List<DiaoduDriverListBean> driverList;

    private List<RentCarListBean> carList;
    /**
     * Starts empty, so the loop in initBillingPicker adds nothing when onCreate runs. Each billing
     * load replaces it with a newly parsed list, and the first entry becomes the default choice.
     */
    private List<BillingListBean> billingList = new ArrayList<>();
    /**
     * Display names kept index-parallel to billingList. Billing loads clear and refill it in
     * place, and the billing picker reads it.
     */
    private List<String> billingNames = new ArrayList<>();

    /**
     * When existing order cars load, it receives the same models that go into paiCarList.
     */
    private List<RentHasPaiCarModel> allPaiCars = new ArrayList<>();
    /**
     * Never null after onCreate. If no bean came in the extras, an empty RentPaicheListBean is
     * used instead.
     */
    private RentPaicheListBean paicheOrder;
    /**
     * The dispatch queue shown by paiCarAdapter. The duplicate check reads it, the car and driver
     * selectors receive it, and submitOrder sends it. Adds and removes must go through this same
     * list object, because the adapter was built over it.
     */
    private List<RentHasPaiCarModel> paiCarList = new ArrayList<>();

    private DiaoduDriverListBean selectedDriver;
    private BillingListBean selectedBilling;
    /**
     * Taken from the "flag" extra. It picks the title text, whether existing order cars load, and
     * the submit endpoint.
     */
    private boolean modifyMode;
    private String roleType;
    private String organId;
    private String userId;
    private SpinnerAdapter billingAdapter;
    /**
     * The last mileage value fetched by loadCurrentWatch. The same value is also written onto the
     * car it was fetched for.
     */
    private String currentWatch;
    /**
     * Set to true only in loadModifyOrderCars, when the order status is USECARSTART. It is passed
     * into the adapter, and it makes submitOrder send only new entries plus the cancel list.
     */
    private boolean useCarStarted = false;
    private ImageView arrowImage;
    /**
     * These dialogs are kept in fields only so that onDestroy can dismiss them.
     */
    private Dialog statusDialog;
    private ImageView serviceIcon;
    private ImageView unitIcon;
    private LinearLayout choiceLayout;
    private View choiceView;
    private View serviceView;
    private View unitView;
    private LinearLayout serviceLayout;
    private LinearLayout unitLayout;
    private TextView unitText;
    private TextView transferButton;
    /**
     * Created together with the screen, registered in onCreate and unregistered in onDestroy.
     */
    private TransferFinishReceiver transferFinishReceiver = new TransferFinishReceiver();
    /**
     * Read from the "ORDER_ID" extra. When it is non-empty, openUnitSelector sends it in place of
     * the order's own id.
     */
    private String sourceOrderId;
    /**
     * Built by checkDriverConflict and checkCarConflict when the server reports schedule
     * conflicts. Each new check replaces the previous reference.
     */
    private ScheduleConflictDialog driverWarningDialog;
    private ScheduleConflictDialog carWarningDialog;


    /**
     * The order of setup matters here. The lists exist before anything reads them, the views are
     * bound before initBillingPicker attaches to billingText, and loadOrderInfo comes last because
     * it writes to views and starts the first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_servicecenter_start_diaodu);
        // Registering with EventBus lets onReceiveEvent close the screen when an AssistFinishEvent
        // is posted. onDestroy unregisters it.
        EventBus.getDefault().register(SCRentStartDiaoduActivity.this);
        selectedIds = new ArrayList<>();
        newPaiCars = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        // With no extras, every flag stays false and every id stays null. The order bean then
        // falls back to an empty one below.
        if (bundle != null) {
            paicheOrder = bundle.getParcelable("orderListBean");
            modifyMode = bundle.getBoolean("flag");
            canTransferOrder = bundle.getBoolean("canTransferOrder");
            roleType = bundle.getString("roleType");
            organId = bundle.getString("organId");
            userId = bundle.getString("userId");
            sourceOrderId = bundle.getString("ORDER_ID");
        }
        // Later code calls paicheOrder getters without null checks, so an empty bean stands in
        // when no order was passed.
        if (paicheOrder == null) {
            paicheOrder = new RentPaicheListBean();
        }

        branchList = new ArrayList<>();
        driverList = new ArrayList<>();
        carList = new ArrayList<>();

        initTitleBar();
        initViews();
        initBillingPicker();
        loadOrderInfo();

        // 注册接受调拨派车并出车后的广播
        IntentFilter intentFilter = new IntentFilter();
        // The receiver only reacts to this one action and finishes the screen when it arrives.
        intentFilter.addAction("com.zkml.careasyapp.transferfinish");
        registerReceiver(transferFinishReceiver, intentFilter);
    }


    /**
     * A non-static inner class, so finish() in onReceive closes this activity.
     */
    private class TransferFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.zkml.careasyapp.transferfinish")) {
                finish();
            }
        }
    }

    /**
     * The receiver and EventBus are unregistered unconditionally here, matching the registrations
     * made in onCreate.
     */
    @Override
    public void onDestroy() {
        // Dialogs are dismissed, and the static callbacks are dropped once the screen finishes so
        // they do not outlive it (a recreated screen keeps them).
        super.onDestroy();
        unregisterReceiver(transferFinishReceiver);
        EventBus.getDefault().unregister(this);
        if (null != statusDialog) {
            statusDialog.dismiss();
            statusDialog = null;
        }
        if (null != carWarningDialog) {
            carWarningDialog.dismiss();
            carWarningDialog = null;
        }
        if (null != driverWarningDialog) {
            driverWarningDialog.dismiss();
            driverWarningDialog = null;
        }
        if (isFinishing() && refreshCallback != null) {
            refreshCallback = null;
        }
        if (isFinishing() && enterpriseCallback != null) {
            enterpriseCallback = null;
        }

    }

    /**
     * Sets the title from modifyMode and wires two title buttons. The right one opens the
     * service-centre allocation screen for this order. The middle one opens TransferActivity with
     * the order id.
     */
    private void initTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, "");
        TextView title = titleHelper.getTitleView();
        if (modifyMode) {
            title.setText(getResources().getString(R.string.modifyparcar));
        } else {
            title.setText(getResources().getString(R.string.startparcar));
        }

        // The right button starts out visible here with no gate. loadOrderPermissions later hides
        // it unless allocation is allowed and the order is not a GLOBAL_TRIP order.
        transferButton = titleHelper.getRightTitleView();
        transferButton.setText(getString(R.string.diaobo));
        transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.getInstance().openServiceCentreAllocation(SCRentStartDiaoduActivity.this, organId, paicheOrder);
            }
        });

        TextView button = titleHelper.getMiddleTitleView();
        button.setText(getResources().getString(R.string.transferout));
        if (canTransferOrder) {
            button.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the hidden button still keeps its layout space.
            button.setVisibility(View.INVISIBLE);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SCRentStartDiaoduActivity.this, com.obvoto.careasy.dispatchingmodule.rentplatform.activity.TransferActivity.class);
                intent.putExtra("orderId", paicheOrder.getOrderId());
                startActivity(intent);
            }
        });
    }

    /**
     * Binds every view and routes the form's taps to onClick. The only inline logic is the
     * discount range check.
     */
    private void initViews() {
        RelativeLayout orderDetail = findViewById(R.id.orderDetail);
        orderDetail.setOnClickListener(this);
        scrollView = findViewById(R.id.scrollView);
        orderSnText = findViewById(R.id.sno);
        servicePointText = findViewById(R.id.servicePointTextView);
        carNoText = findViewById(R.id.carNoTextView);
        carProgressBar = findViewById(R.id.progressBarCarNos);
        driverText = findViewById(R.id.driverTextView);
        billingText = findViewById(R.id.feeStandardsTextViewTextView);
        discountEdit = findViewById(R.id.zhekoulvEdit);
        discountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is ignored, and a lone "." returns early so the user can go on to
                // type ".5". Values above 1 or below 0 are cleared with a toast. For example,
                // "1.5" is cleared while "0.85" is kept. The setText("") call fires this watcher
                // again with empty text, which stops at the first check.
                if (s != null && !TextUtils.isEmpty(s)) {
                    String string = s.toString();
                    if (".".equals(string)) {
                        return;
                    }
                    double v = Double.valueOf(string);
                    if (v > 1 || v < 0) {
                        discountEdit.setText("");
                        showToast(R.string.zhekoulvfanwei);
                    }
                }
            }
        });
        noteEdit = findViewById(R.id.note);
        addMoreText = findViewById(R.id.addMore);
        addMoreText.setOnClickListener(this);
        paicarButton = findViewById(R.id.paicar);
        paicarButton.setOnClickListener(this);
        selectedPaiCarLayout = findViewById(R.id.selectedPaiCar);
        carListView = findViewById(R.id.listView);
        submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        arrowImage = findViewById(R.id.iv_arrow);
        serviceIcon = findViewById(R.id.iv_service);
        unitIcon = findViewById(R.id.iv_unit);
        choiceLayout = findViewById(R.id.ll_chocie);
        choiceView = findViewById(R.id.view_choice);
        serviceView = findViewById(R.id.view_serivice);
        unitView = findViewById(R.id.view_unit);
        serviceLayout = findViewById(R.id.ll_service);
        unitLayout = findViewById(R.id.ll_unit);
        unitText = findViewById(R.id.unitPointTextView);

        // The car, driver, service point, unit row and both mode icons all share the onClick
        // dispatcher.
        carNoText.setOnClickListener(this);
        driverText.setOnClickListener(this);
        servicePointText.setOnClickListener(this);
        unitLayout.setOnClickListener(this);
        serviceIcon.setOnClickListener(this);
        unitIcon.setOnClickListener(this);


    }

    /**
     * True only when the server's canDispatchAllocation flag is "YES". It shows or hides the
     * service-hall/unit mode choice.
     */
    private boolean canDispatch = false;

    /**
     * Shows the section for the current unitMode and marks the matching icon as selected. Entering
     * unit mode also starts loadAllocationOrgan every time it is called. loadOrderPermissions
     * calls it while unitMode is still false, so the service-hall section shows first.
     */
    private void updateChoiceUi() {
        if (unitMode) {
            unitIcon.setImageResource(R.drawable.choose_checkbox_selected);
            serviceIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            serviceView.setVisibility(View.GONE);
            unitView.setVisibility(View.VISIBLE);
            serviceLayout.setVisibility(View.GONE);
            unitLayout.setVisibility(View.VISIBLE);
            loadAllocationOrgan();// 加载调拨单位
        } else {
            serviceIcon.setImageResource(R.drawable.choose_checkbox_selected);
            unitIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            serviceView.setVisibility(View.VISIBLE);
            unitView.setVisibility(View.GONE);
            serviceLayout.setVisibility(View.VISIBLE);
            unitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the allocation units for the order. When exactly one unit comes back, it is selected
     * and resetSelection loads that unit's cars and drivers. With zero or several units, the user
     * picks one through openUnitSelector.
     */
    private void loadAllocationOrgan() {
        Map<String, String> mParamMap = new HashMap<>(1);
        mParamMap.put("orderId", paicheOrder.getOrderId());
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setLoadingType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> result, Map<String, String> errorMessage) {
                try {
                    String resultStr = result.get("result").toString();
                    if ("success".equals(resultStr)) {
                        String modelStr = result.get("model").toString();
                        Map<String, Object> modelMap = JsonUtils.toMap(modelStr);
                        if (modelMap == null) {
                            return;
                        }
                        // The unit list arrives as a JSON string inside the model map. A cast or
                        // parse failure ends in the catch and shows the data-exception toast.
                        String allocationOrgan = (String) modelMap.get("allocationOrganList");
                        List<BranchListBean> allocationOrganList = JsonUtils.fromJson(allocationOrgan, new TypeToken<List<BranchListBean>>() {
                        });
                        if (allocationOrganList != null && allocationOrganList.size() == 1) {
                            // 如果调拨单位只有一个，默认选中
                            selectedBranch = allocationOrganList.get(0);
                            unitText.setText(StringDisplayUtil.nullToEmpty(selectedBranch.getAllocateOrganName()));
                            resetSelection();
                        }
                    }
                } catch (Exception e) {
                    showToast(R.string.data_exception);
                }
            }
        });
        task.execute(ApiUrls.allocationOrganListUrl, mParamMap);
    }

    /**
     * Passes the branch list loaded by loadOrderPermissions. The pick comes back under
     * REQUEST_SERVICE_POINT.
     */
    private void openServicePointSelector() {
        Intent intent = new Intent(this, SCRentDiaoduSelectServicePointActivity.class);
        intent.putExtra("mServicePointListDataPrimary", (Serializable) branchList);
        startActivityForResult(intent, REQUEST_SERVICE_POINT);
    }

    /**
     * A branch or unit must be chosen first. The current mode then decides which car selector
     * opens, and both report back under REQUEST_CAR.
     */
    private void openCarSelector() {
        if (selectedBranch != null) {
            if (unitMode) {// 单位
                openCarByNoSelector();
            } else { // 服务厅
                openRentCarSelector();
            }
        } else {
            showToast(R.string.plsselectfuwustation);
        }
    }

    private void openRentCarSelector() {
        // The selector gets the current queue as JSON, plus the organ id and the selected branch
        // id.
        String paiCarListJson = JsonUtils.getGson().toJson(paiCarList);
        Intent intent = new Intent(this, SCCarSelectorRentActivity.class);
        intent.putExtra("mHasPaiCarListData", paiCarListJson);
        intent.putExtra("from_organ_id", organId);
        intent.putExtra("branch_id", selectedBranch.getBranchId());
        startActivityForResult(intent, REQUEST_CAR);
    }

    /**
     * 按车牌号选择
     */
    private void openCarByNoSelector() {
        // The unit-mode selector gets the queue as JSON and the carList that loadCarsAndDrivers
        // fetched for the chosen unit.
        String paiCarListJson = JsonUtils.getGson().toJson(paiCarList);
        Intent intent = new Intent(this, SCCarSelectorByNoActivity.class);
        intent.putExtra("mHasPaiCarListData", paiCarListJson);
        intent.putExtra("ARG_ALLOCATE", (Serializable) carList);
        startActivityForResult(intent, REQUEST_CAR);
    }

    /**
     * The driver data is handed over as a sticky EventBus event rather than through the intent. It
     * is posted before the activity starts, and a sticky event is still delivered to a subscriber
     * that registers later. setDiaobo is true only in unit mode.
     */
    private void openDriverSelector() {
        if (selectedBranch != null) {
            Intent driverIntent = new Intent(SCRentStartDiaoduActivity.this, SCRentDiaoDuSelectDriverActivity.class);
            SupplementSelectDriverEvent event = new SupplementSelectDriverEvent();
            event.setDriverListPrimary(driverList);
            event.setHasPaiCarListData(paiCarList);
            event.setDiaodu(true);
            event.setBranchId(selectedBranch.getBranchId());
            if (unitMode) {// 单位
                event.setDiaobo(true);
            } else { // 服务厅
                event.setDiaobo(false);
            }

            EventBus.getDefault().postSticky(event);
            startActivityForResult(driverIntent, REQUEST_DRIVER);
        } else {
            showToast(R.string.plsselectfuwustation);
        }
    }

    /**
     * Request codes that onActivityResult uses to tell the returning selectors apart.
     */
    private static final int REQUEST_SERVICE_POINT = 2;
    private static final int REQUEST_CAR = 3;
    private static final int REQUEST_DRIVER = 4;
    private static final int REQUEST_SELECT_UNIT = 6;
    /**
     * Holds a service-hall branch in service-hall mode and an allocation unit in unit mode.
     * addSelectedCar reads either its branch fields or its allocate fields, depending on unitMode.
     */
    private BranchListBean selectedBranch;
    private RentCarListBean selectedCar;

    /**
     * resultCode is not checked, so any result that carries data is applied. Every case reads its
     * bean from a fixed extra key.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SERVICE_POINT:
                if (data != null) {
                    // A new service point clears the car, driver, billing, discount and note,
                    // because they were picked for the previous point. Nothing reloads here; the
                    // car selector later uses the new branch id.
                    selectedBranch = (BranchListBean) data.getSerializableExtra("mBranchListBean");
                    servicePointText.setText(selectedBranch.getBranchName());
                    carNoText.setText("");
                    selectedCar = null;
                    driverText.setText("");
                    selectedDriver = null;
                    billingText.setText("");
                    selectedBilling = null;
                    discountEdit.setText("");
                    noteEdit.setText("");
                }
                break;
            case REQUEST_CAR:
                if (data != null) {
                    // A car under repair only triggers a warning and stays selected. The status
                    // and schedule-conflict checks then run on the server. In service-hall mode
                    // the mileage is also fetched.
                    selectedCar = (RentCarListBean) data.getSerializableExtra("mRentCarListBean");
                    //车辆是否是检修状态
                    if ("REPAIR".equals(selectedCar.getStatus())) {
                        CommonUtils.showMessageRes(SCRentStartDiaoduActivity.this, R.string.car_status_repair);
                    }
                    carNoText.setText(selectedCar.getCarNo());

                    checkCarStatus(selectedCar.getCarId());//安全状态
                    // 车辆冲突时段校验
                    checkCarConflict(selectedCar.getCarId(), paicheOrder.getOrderId(), paicheOrder.getStartTime(), paicheOrder.getEndTime());

                    if (!unitMode) {// 服务厅
                        loadCurrentWatch(selectedCar.getCarId());
                    }
                    // When the car has a default driver, that driver is fetched and
                    // conflict-checked; otherwise the driver pick is cleared. In unit mode both
                    // loadDriverInfo's response and the loop below can set selectedDriver, and
                    // whichever assigns last wins.
                    if (!JsonUtils.isEmpty(selectedCar.getDefaultDriverId())) {
                        loadDriverInfo(selectedCar.getDefaultDriverId());
                        checkDriverConflict(selectedCar.getDefaultDriverId(), paicheOrder.getOrderId(), paicheOrder.getStartTime(), paicheOrder.getEndTime());
                    } else {
                        selectedDriver = null;
                        driverText.setText("");
                    }
                    if (unitMode) {// 单位
                        String driverUserId = selectedCar.getDriverUserId();
                        // Selects the first fetched unit driver whose driverUserId matches the
                        // car's. If the car has no driverUserId, nothing matches.
                        for (int i = 0, size = driverList.size(); i < size; i++) {
                            DiaoduDriverListBean bean = driverList.get(i);
                            if (!JsonUtils.isEmpty(driverUserId) && driverUserId.equals(bean.getDriverUserId())) {
                                selectedDriver = bean;
                                driverText.setText(selectedDriver.getDriverName());
                                break;
                            }
                        }
                        // Unit mode loads the general billing list, and addSelectedCar then takes
                        // the car type from the chosen billing. Service-hall mode loads billings
                        // for the car's own type.
                        loadBillingList();
                    } else {
                        loadBillingByCarType(selectedCar.getCarTypeId());
                    }
                }
                break;
            case REQUEST_DRIVER:
                if (data != null) {
                    // When the picked driver is the car's default, the label uses the bound-driver
                    // format and the bean's name gets the bound prefix. addSelectedCar later
                    // stores that prefixed name as driverUserRealName.
                    selectedDriver = (DiaoduDriverListBean) data.getSerializableExtra("mDiaoduDriverListBean");
                    if (null != selectedCar) {
                        if (!JsonUtils.isEmpty(selectedCar.getDefaultDriverId()) && selectedCar.getDefaultDriverId().equals(selectedDriver.getDriverId())) {//增加默认司机标识
                            driverText.setText(String.format(getString(R.string.bind_driver_format), selectedDriver.getDriverName()));
                            selectedDriver.setDriverName(getString(R.string.dispatching_bind_driver) + selectedDriver.getDriverName());
                        } else {
                            driverText.setText(selectedDriver.getDriverName());
                        }
                    } else {
                        driverText.setText(selectedDriver.getDriverName());

                    }
                    // 司机冲突时段校验
                    checkDriverConflict(selectedDriver.getDriverId(), paicheOrder.getOrderId(), paicheOrder.getStartTime(), paicheOrder.getEndTime());
                }
                break;
            case REQUEST_SELECT_UNIT:
                if (data != null) {
                    // Choosing a unit keeps it as selectedBranch and clears the per-car picks.
                    // resetSelection then reloads the unit's cars and drivers.
                    selectedBranch = (BranchListBean) data.getSerializableExtra("mBranchListBean");
                    unitText.setText(selectedBranch.getAllocateOrganName());
                    resetSelection();
                }
                break;
        }
    }


    /**
     * The driver id is sent as driverUserId together with the order's time window. A dialog is
     * built when the server returns a non-empty conflict list, or when the error code equals the
     * one literal checked below. In the code-only case, the dialog gets whatever dataList parsed
     * to.
     */
    private void checkDriverConflict(String driverId, String orderId, String startTime, String EndTime) {
        Map<String, String> paramMap = new HashMap<>(4);
        paramMap.put("driverUserId", driverId);
        paramMap.put("orderId", orderId);
        paramMap.put("startTime", startTime);//用车开始时间
        paramMap.put("endTime", EndTime);//用车结束时间
        HttpRequestTask2 mTask = new HttpRequestTask2(SCRentStartDiaoduActivity.this, null);
        mTask.setLoadingType(2);
        mTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> FormComplete, Map<String, String> errormas) {
                try {
                    String result = (String) FormComplete.get("result");
                    if ("success".equals(result)) {
                        String message = (String) FormComplete.get("message");
                        String model = (String) FormComplete.get("model");
                        // A missing errorcode becomes an empty string, so the comparison below
                        // never sees null.
                        String errorCode = StringDisplayUtil.nullToEmpty((String) FormComplete.get("errorcode"));
                        List<String> dataList = JsonUtils.fromJson(model, new TypeToken<List<String>>() {
                        });
                        if ((dataList != null && dataList.size() > 0) || "140064".equals(errorCode)) {
                            //弹框
                            driverWarningDialog = new ScheduleConflictDialog(SCRentStartDiaoduActivity.this, StringDisplayUtil.nullToEmpty(message), dataList);
                        }
                    }
                } catch (Exception e) {
                    Log.e("TAG", "postFormComplete: ", e);
                    showToast(R.string.data_exception);
                }
            }
        });
        mTask.execute(ApiUrls.driverConflictingTaskUrl, paramMap);
    }

    /**
     * Same check as checkDriverConflict but for the car, and a dialog appears only when the
     * returned conflict list is non-empty.
     */
    private void checkCarConflict(String carId, String orderId, String startTime, String EndTime) {
        Map<String, String> paramMap = new HashMap<>(4);
        paramMap.put("carId", carId);
        paramMap.put("orderId", orderId);//订单
        paramMap.put("startTime", startTime);//用车开始时间
        paramMap.put("endTime", EndTime);//用车结束时间
        HttpRequestTask2 mTask = new HttpRequestTask2(SCRentStartDiaoduActivity.this, null);
        mTask.setLoadingType(2);
        mTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> FormComplete, Map<String, String> errormas) {
                try {

                    String result = (String) FormComplete.get("result");
                    if ("success".equals(result)) {
                        String message = (String) FormComplete.get("message");
                        String model = (String) FormComplete.get("model");
                        List<String> dataList = JsonUtils.fromJson(model, new TypeToken<List<String>>() {
                        });

                        if (dataList != null && dataList.size() > 0) {
                            //弹框
                            carWarningDialog = new ScheduleConflictDialog(SCRentStartDiaoduActivity.this, StringDisplayUtil.nullToEmpty(message), dataList);
                        }
                    }
                } catch (Exception e) {
                    Log.e("TAG", "postFormComplete: ", e);
                    showToast(R.string.data_exception);
                }
            }
        });
        mTask.execute(ApiUrls.carConflictingTaskUrl, paramMap);
    }

    /**
     * Clears the car, driver, billing, discount and note while keeping selectedBranch. It then
     * reloads that unit's cars and drivers, so selectedBranch must be non-null when this is
     * called.
     */
    private void resetSelection() {
        carNoText.setText("");
        selectedCar = null;
        driverText.setText("");
        selectedDriver = null;
        billingText.setText("");
        selectedBilling = null;
        discountEdit.setText("");
        noteEdit.setText("");

        loadCarsAndDrivers();
    }

    /**
     * 加载计费标准
     */
    private void loadBillingList() {
        // Loads the billing standards with no parameters, which is how unit mode gets them. The
        // current billing is cleared before parsing, the first entry is selected when the list is
        // non-empty, and an empty list shows a toast.
        Map<String, String> mParamsMap = new HashMap<>();
        HttpRequestTask2 mTask = new HttpRequestTask2(this, null);
        mTask.setLoadingType(0);
        mTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> FormComplete, Map<String, String> errormas) {
                try {
                    String resultStr = FormComplete.get("result").toString();
                    if ("success".equals(resultStr)) {
                        String modelStr = FormComplete.get("model").toString();
                        Map<String, Object> modelMap = JsonUtils.toMap(modelStr);
                        if (modelMap == null) {
                            throw new IllegalStateException("modelMap is null");
                        }
                        String billingListStr = modelMap.get("billingList").toString();
                        TypeToken<List<BillingListBean>> typeToken = new TypeToken<List<BillingListBean>>() {

                        };
                        billingText.setText("");
                        selectedBilling = null;
                        billingList.clear();
                        billingNames.clear();
                        // billingList is replaced, while billingNames is refilled in place. The
                        // picker's listener reads billingList at tap time, so it sees the new
                        // list.
                        billingList = JsonUtils.fromJson(billingListStr, typeToken);
                        for (BillingListBean bean : billingList) {
                            billingNames.add(bean.getBillingName());
                        }
                        if (billingList != null && billingList.size() != 0) {
                            billingText.setText(billingList.get(0).getBillingName());
                            selectedBilling = billingList.get(0);
                        } else {
                            showToast(getString(R.string.diaodu_select_bill_is_null));
                        }
                        billingAdapter.notifyDataSetChanged();
                    } else {
                        String msg = FormComplete.get("message").toString();
                        showToast(msg);
                    }
                } catch (Exception e) {
                    showToast(getString(R.string.data_exception));
                }

            }
        });
        mTask.execute(ApiUrls.billingListUrl, mParamsMap);
    }

    /**
     * 单位：获取调拨单位的车辆和司机列表
     */
    private void loadCarsAndDrivers() {
        // Loads the cars and drivers of the chosen allocation unit, using its allocate order and
        // organ ids. It replaces carList and driverList as a whole.
        Map<String, String> mParamsMap = new HashMap<>();
        mParamsMap.put("allocateOrderId", selectedBranch.getAllocateOrderId());
        mParamsMap.put("allocateOrganId", selectedBranch.getAllocateOrganId());
        HttpRequestTask2 mTask = new HttpRequestTask2(SCRentStartDiaoduActivity.this, null);
        mTask.setLoadingType(0);
        mTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> FormComplete, Map<String, String> errormas) {
                try {
                    String result = FormComplete.get("result").toString();
                    if ("success".equals(result)) {
                        String modelStr = FormComplete.get("model").toString();
                        Map<String, Object> modelMap = JsonUtils.toMap(modelStr);
                        if (modelMap == null) {
                            return;
                        }
                        String carListStr = modelMap.get("carList").toString();
                        TypeToken<List<RentCarListBean>> typeToken = new TypeToken<List<RentCarListBean>>() {
                        };
                        carList = JsonUtils.fromJson(carListStr, typeToken);

                        //处理司机
                        String driverListStr = modelMap.get("driverList").toString();
                        TypeToken<List<DiaoduDriverListBean>> typeTokens = new TypeToken<List<DiaoduDriverListBean>>() {
                        };
                        driverList = JsonUtils.fromJson(driverListStr, typeTokens);
                        // Copies the driverUser fields into the driverName, driverPhone and
                        // driverId fields, because the driver selection, the duplicate check and
                        // addSelectedCar read those. For example, driverUserId "d1" becomes
                        // driverId "d1", and a null name becomes an empty string.
                        for (int i = 0; i < driverList.size(); i++) {
                            driverList.get(i).setDriverName(StringDisplayUtil.nullToEmpty(driverList.get(i).getDriverUserRealName()));
                            driverList.get(i).setDriverPhone(StringDisplayUtil.nullToEmpty(driverList.get(i).getDriverUserPhone()));
                            driverList.get(i).setDriverId(StringDisplayUtil.nullToEmpty(driverList.get(i).getDriverUserId()));
                        }

                    } else {
                        String msg = FormComplete.get("message").toString();
                        showToast(msg);
                    }
                } catch (Exception e) {
                    Log.e("TAG", "postFormComplete: ", e);
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        mTask.execute(ApiUrls.allocateCarAndDriverListUrl, mParamsMap);
    }

    @Override
    public void onClick(View v) {
        // Every tap on the form's views lands here and is matched by view id.
        if (R.id.submit == v.getId()) {//提交
            submitPaiche();
        } else if (R.id.orderDetail == v.getId()) {//跳转到用车详情
            openOrderDetail();
        } else if (R.id.addMore == v.getId()) {//添加更多车
            addMoreCar();
        } else if (R.id.paicar == v.getId()) {//添加车
            addPaiCar();
        } else if (R.id.servicePointTextView == v.getId()) {//服务厅
            openServicePointSelector();
        } else if (R.id.carNoTextView == v.getId()) {//车号
            openCarSelector();
        } else if (R.id.driverTextView == v.getId()) {//司机
            openDriverSelector();
        } else if (R.id.iv_service == v.getId()) {
            // unitMode is set before updateChoiceUi, because that method reads it. Tapping either
            // mode icon clears every pick, including the branch or unit, even when that mode is
            // already active.
            unitMode = false;
            updateChoiceUi();
            resetAllSelections();
        } else if (R.id.iv_unit == v.getId()) {
            unitMode = true;
            updateChoiceUi();
            resetAllSelections();
        } else if (R.id.ll_unit == v.getId()) {
            openUnitSelector();
        }
    }

    /**
     * Unlike resetSelection, this also drops selectedBranch and both place labels, and it reloads
     * nothing.
     */
    private void resetAllSelections() {
        carNoText.setText("");
        selectedCar = null;
        driverText.setText("");
        selectedDriver = null;
        billingText.setText("");
        selectedBilling = null;
        discountEdit.setText("");
        noteEdit.setText("");

        // 服务厅
        selectedBranch = null;
        servicePointText.setText("");

        // 单位
        unitText.setText("");
    }

    /**
     * Prefers sourceOrderId when present and otherwise sends the order's own id. The pick returns
     * under REQUEST_SELECT_UNIT.
     */
    private void openUnitSelector() {
        Intent intent = new Intent(this, SCAllocateSelectUnitActivity.class);
        if (JsonUtils.isEmpty(sourceOrderId)) {
            intent.putExtra("orderId", paicheOrder.getOrderId());
        } else {
            intent.putExtra("orderId", sourceOrderId);
        }
        startActivityForResult(intent, REQUEST_SELECT_UNIT);
    }

    /**
     * Builds the list adapter over paiCarList itself, so later adds become visible after
     * notifyDataSetChanged. paiCarAdapter is null until this runs, and addSelectedCar calls it, so
     * adding a car depends on the order info having loaded.
     */
    private void initCarAdapter() {
        paiCarAdapter = new SelectedCarAdapter(useCarStarted, SCRentStartDiaoduActivity.this, paiCarList, true, new OnHasPaiCarListCallback() {
            @Override
            public void onHasPaiCarListLoaded(List<RentHasPaiCarModel> paiCarList) {
                // When the adapter reports that the queue became empty, the screen returns to its
                // first state: only the single add button shows.
                if (paiCarList != null && paiCarList.size() == 0) {
                    paicarButton.setVisibility(View.VISIBLE);
                    addMoreText.setVisibility(View.GONE);
                    submitButton.setVisibility(View.GONE);
                    selectedPaiCarLayout.setVisibility(View.GONE);
                }
            }
        });

        // The selected-ids listener is attached only after a started trip, because only then are
        // ticked cars sent as cancellations.
        if (useCarStarted) {

            paiCarAdapter.setSelectedIdsListener(this);
        }

        carListView.setAdapter(paiCarAdapter);

    }

    /**
     * 初始化页面信息
     */
    private void loadOrderInfo() {
        // The order number shows right away, and everything else waits for loadOrderPermissions.
        orderSnText.setText(paicheOrder.getOrderSn());
        loadOrderPermissions();
    }

    /**
     * 加载订单信息
     */
    private void loadOrderPermissions() {
        // One request supplies both permission flags and the branch list. Only "YES" counts for
        // either flag. If either key is missing, toString throws, the catch shows the
        // service-point failure toast, and the rest of this setup (branches, adapter) is skipped.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderId", paicheOrder.getOrderId());
        HttpRequestTask2 mTask = new HttpRequestTask2(this, null);
        mTask.setLoadingType(0);
        mTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> data, Map<String, String> error) {
                try {
                    String result = data.get("result").toString();
                    if ("success".equals(result)) {
                        String msgStr = data.get("model").toString();
                        Map<String, Object> modelMap = JsonUtils.toMap(msgStr);
                        String allowModify = modelMap.get("canDispatchAllocation").toString();
                        String allowTransfer = modelMap.get("canAllocationOrder").toString();
                        if ("YES".equals(allowModify)) {
                            canDispatch = true;
                        } else {
                            canDispatch = false;
                        }
                        if (canDispatch) {
                            choiceLayout.setVisibility(View.VISIBLE);
                            choiceView.setVisibility(View.VISIBLE);
                        } else {
                            choiceLayout.setVisibility(View.GONE);
                            choiceView.setVisibility(View.GONE);
                        }

                        // An order counts as global when either its entry or its origin entry is
                        // GLOBAL_TRIP. Such orders never show the allocation button, even when
                        // allocation is allowed.
                        String uniqKey = paicheOrder.getOrderEntry();
                        boolean isGlobalOrder = "GLOBAL_TRIP".equals(paicheOrder.getOriginOrderEntry()) ||
                                "GLOBAL_TRIP".equals(uniqKey);
                        if ("YES".equals(allowTransfer)) {
                            if (isGlobalOrder) {// 全局订单不能调拨
                                transferButton.setVisibility(View.INVISIBLE);
                            } else {
                                transferButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            transferButton.setVisibility(View.INVISIBLE);
                        }

                        // unitMode is still false on this first call, so the service-hall section
                        // shows.
                        updateChoiceUi();

                        String branchListStr = modelMap.get("branchList").toString();
                        TypeToken<List<BranchListBean>> typeToken = new TypeToken<List<BranchListBean>>() {
                        };
                        branchList.clear();
                        // The branch list is refilled in place, and a single branch is then
                        // selected automatically. A null parse result throws into the catch.
                        branchList.addAll(JsonUtils.fromJson(branchListStr, typeToken));
                        selectSingleBranch(branchList);
                        // Modify mode builds the adapter only after the existing cars load. A new
                        // dispatch builds it at once over the empty queue.
                        if (modifyMode) {
                            loadModifyOrderCars();
                        } else {
                            initCarAdapter();
                        }
                    } else {
                        String msg = data.get("message").toString();
                        showToast(msg);
                    }
                } catch (Exception e) {
                    Log.e("TAG", "postFormComplete: ", e);
                    showToast(R.string.service_point_get_fail);
                }
            }
        });
        mTask.execute(ApiUrls.branchListByOrganIdUrl, paramsMap);
    }

    /**
     * 如果服务点只有单条数据，则默认选中
     */
    private void selectSingleBranch(List<BranchListBean> branchList) {
        // Selects a branch automatically only when exactly one exists. With zero or several, the
        // user must pick one.
        if (branchList.size() == 1) {
            selectedBranch = branchList.get(0);
            servicePointText.setText(selectedBranch.getBranchName());
        }
    }

    /**
     * 加载修改订单中已经派车的车辆
     */
    private void loadModifyOrderCars() {
        // Turns each existing order car into a queue model, keeping orderCarId so submitOrder can
        // tell it from cars added here. Unit-mode entries use the unit name as their service point
        // name. The UI then switches to list state and scrolls to the bottom.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderId", paicheOrder.getOrderId());
        HttpRequestTask2 mTask = new HttpRequestTask2(this, null);
        mTask.setLoadingType(0);
        mTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> FormComplete, Map<String, String> errormas) {
                try {
                    String result = FormComplete.get("result").toString();
                    if ("success".equals(result)) {
                        String modelStr = FormComplete.get("model").toString();
                        Map<String, Object> modelMap = JsonUtils.toMap(modelStr);
                        List<SCModifyOrderCarListBean> list = JsonUtils.fromJson(modelMap.get("orderCarList").toString(), new TypeToken<List<SCModifyOrderCarListBean>>() {
                        });
                        Log.i("okhttp", "mModifyOrderCarList" + list.size());

                        paiCarList.clear();
                        Log.i("okhttp", "mHasPaiCarListData" + paiCarList.size());
                        for (SCModifyOrderCarListBean bean : list) {
                            RentHasPaiCarModel m = new RentHasPaiCarModel();
                            m.setServicePointId(bean.getBranchId());
                            m.setServicePointName(bean.getBranchName());
                            m.setCarTypeId(bean.getCarTypeId());
                            m.setCarTypeName(bean.getCarTypeName());
                            m.setCarId(bean.getCarId());
                            m.setCarNo(bean.getCarNo());
                            m.setDriverUserId(bean.getDriverUserId());
                            m.setDriverUserPhone(bean.getDriverUserPhone());
                            m.setDriverUserRealName(bean.getDriverUserRealName());
                            m.setBillingName(bean.getBillingName());
                            m.setBillingId(bean.getBillingId());
                            m.setBillPriceType(bean.getBillPriceType());
                            m.setZhekoulv(bean.getDiscount());
                            m.setNote(bean.getNote());
                            m.setCcurentwatch(bean.getStartWatch());
                            m.setOrderCarStatus(bean.getOrderCarStatus());
                            m.setOrderCarId(bean.getOrderCarId());
                            // Only entries flagged "YES" get the allocate fields, which
                            // buildPaiCarJson later sends again.
                            if ("YES".equals(bean.getAllocateOrder())) {// 单位，需要添加相关字段
                                m.setAllocateOrder("YES");
                                m.setAllocateOrganId(bean.getAllocateOrganId());
                                m.setAllocateOrderId(bean.getAllocateOrderId());
                                m.setAllocateOrganName(bean.getAllocateOrganName());
                                m.setServicePointName(bean.getAllocateOrganName());
                            }
                            allPaiCars.add(m);
                            paiCarList.add(m);
                        }

                        initCarAdapter();
                        Log.i("okhttp", "mHasPaiCarListData" + paiCarList.size());
                        paiCarAdapter.notifyDataSetChanged();
                        paicarButton.setVisibility(View.GONE);
                        addMoreText.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.VISIBLE);
                        selectedPaiCarLayout.setVisibility(View.VISIBLE);
                        // Posting the scroll lets it run after the new rows are laid out.
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    } else {
                        String msg = FormComplete.get("message").toString();
                        showToast(msg);
                    }
                } catch (Exception e) {
                    Log.e("TAG", "postFormComplete: ", e);
                    showToast(R.string.data_exception);
                }
            }
        });

        // Every branch sends the request to the same endpoint. The order status only decides
        // whether useCarStarted becomes true, which turns on cancel selection in the adapter and
        // makes the submit add-dispatch.
        final OrderBusinessDTO orderBusinessDTO = paicheOrder.getOrderBusinessDTO();
        if (null != orderBusinessDTO) {
            final String orderStatus = orderBusinessDTO.getOrderStatus();
            LogUtils.logLongInfo("TAG", "orderStatus" + orderStatus);
            if (!JsonUtils.isEmpty(orderStatus) && "USECARSTART".equals(orderStatus)) {
                mTask.execute(ApiUrls.orderCarListForAddDispatchUrl, paramsMap);
                useCarStarted = true;
            } else {
                mTask.execute(ApiUrls.orderCarListForAddDispatchUrl, paramsMap);
            }
        } else {
            mTask.execute(ApiUrls.orderCarListForAddDispatchUrl, paramsMap);
        }
    }

    /**
     * 加载车型对应的计费标准
     */
    private void loadBillingByCarType(String carTypeId) {
        // Loads the billing standards for one car type, sending the order's source organ and start
        // time. Like loadBillingList, it clears the current billing first and selects the first
        // result by default.
        Map<String, String> mParamsMap = new HashMap<>();
        // paicheOrder is never null after onCreate, so both order fields are always sent.
        if (paicheOrder != null) {
            mParamsMap.put("fromOrganId", paicheOrder.getFromOrganId());
            mParamsMap.put("startTime", paicheOrder.getStartTime());
        }
        mParamsMap.put("carTypeId", carTypeId);
        HttpRequestTask2 mTask = new HttpRequestTask2(this, null);
        mTask.setLoadingType(2);
        mTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> FormComplete, Map<String, String> errormas) {
                try {
                    String result = FormComplete.get("result").toString();
                    if ("success".equals(result)) {
                        String modelStr = FormComplete.get("model").toString();
                        Map<String, Object> modelMap = JsonUtils.toMap(modelStr);
                        if (modelMap == null) {
                            throw new IllegalStateException("modelMap is null");
                        }
                        String billingListStr = modelMap.get("billingList").toString();
                        TypeToken<List<BillingListBean>> typeToken = new TypeToken<List<BillingListBean>>() {

                        };
                        billingText.setText("");
                        selectedBilling = null;
                        billingList.clear();
                        billingNames.clear();
                        billingList = JsonUtils.fromJson(billingListStr, typeToken);
                        for (BillingListBean bean : billingList) {
                            billingNames.add(bean.getBillingName());
                        }
                        if (billingList != null && billingList.size() != 0) {
                            billingText.setText(billingList.get(0).getBillingName());
                            selectedBilling = billingList.get(0);
                        } else {
                            showToast(getString(R.string.diaodu_select_bill_is_null));
                        }
                        billingAdapter.notifyDataSetChanged();
                    } else {
                        String msg = FormComplete.get("message").toString();
                        showToast(msg);
                    }
                } catch (Exception e) {
                    Log.e("TAG", "postFormComplete: ", e);
                    showToast(getString(R.string.data_exception));
                }

            }
        });
        mTask.execute(ApiUrls.billStandardListByCarTypeUrl, mParamsMap);
    }

    /**
     * 计费标准
     */
    private void initBillingPicker() {
        // Runs once in onCreate, while billingList is still empty. The popup shares billingNames
        // with the adapter. Later loads refresh it through notifyDataSetChanged.
        for (BillingListBean bean : billingList) {
            billingNames.add(bean.getBillingName());
        }
        billingAdapter = new SpinnerAdapter(this, billingNames);
        final SpinerPopWindow billingPopWindow = new SpinerPopWindow(this);
        billingPopWindow.setAdapter(billingAdapter);
        billingPopWindow.setItemSelectListener(new SpinnerAdapter.SpinnerItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                if (position >= 0 && position <= billingNames.size()) {
                    // The picked position indexes billingList, which stays parallel to
                    // billingNames.
                    selectedBilling = billingList.get(position);
                    billingText.setText(billingList.get(position).getBillingName());
                }
            }
        });
        billingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dropdown opens only after a branch and a car are chosen and at least one
                // billing name exists.
                if (selectedBranch == null) {
                    showToast(getString(R.string.plsselectfuwustation));
                    return;
                }
                if (selectedCar == null) {
                    showToast(getString(R.string.pleaseselectcarno));
                    return;
                }
                if (billingNames.size() == 0) {
                    showToast(getString(R.string.diaodu_select_bill_is_null));
                    return;
                }
                // The popup is sized to the billing field's width each time it opens.
                billingPopWindow.setWidth(billingText.getWidth());
                billingPopWindow.showAsDropDown(billingText);
            }
        });
    }

    /**
     * 获取车辆当前行驶里程数
     */
    private void loadCurrentWatch(String carId) {
        // Fetches the car's current mileage. addSelectedCar copies it into both watch fields of
        // the queued model.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("carId", carId);
        // Captured in a final local, so the response writes to the car the request was made for,
        // even if selectedCar has changed by then.
        final RentCarListBean watchCar = selectedCar;
        HttpRequestTask2 mTask = new HttpRequestTask2(this, null);
        mTask.setLoadingType(0);
        mTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> FormComplete, Map<String, String> errormas) {
                try {
                    String result = FormComplete.get("result").toString();
                    if ("success".equals(result)) {
                        String modelStr = FormComplete.get("model").toString();
                        Map<String, Object> modelMap = JsonUtils.toMap(modelStr);
                        // The fetched mileage is stored both in the field and on the car it was fetched for.
                        // On failure the car selection is dropped, but carNoText still shows the
                        // number.
                        currentWatch = modelMap.get("currentWatch").toString();
                        watchCar.setCurrentWatch(currentWatch);
                    } else {
                        showToast(getString(R.string.getCcurentWatchFail));
                        selectedCar = null;
                    }
                } catch (Exception e) {
                    Log.e("TAG", "postFormComplete: ", e);
                    showToast(R.string.data_exception);
                }
            }
        });

        mTask.execute(ApiUrls.carCurrentWatchUrl, paramsMap);
    }

    /**
     * 车辆安全技术状态、保险状态校验
     */
    private void checkCarStatus(String carId) {
        // Shows the server's message in a dialog whenever the call succeeds with an error code
        // other than the one literal checked. The car stays selected either way, and the dialog is
        // kept for onDestroy.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("carId", carId);
        HttpRequestTask2 mTask = new HttpRequestTask2(SCRentStartDiaoduActivity.this, null);
        mTask.setLoadingType(2);
        mTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> FormComplete, Map<String, String> errormas) {
                try {
                    String result = (String) FormComplete.get("result");
                    if ("success".equals(result)) {
                        String message = (String) FormComplete.get("message");
                        String errorCode = StringDisplayUtil.nullToEmpty((String) FormComplete.get("errorcode"));
                        if (!TextUtils.equals("10100", errorCode)) {
                            statusDialog = CommonUtils.showMessageDialog(SCRentStartDiaoduActivity.this, message, false);
                        }
                    }
                } catch (Exception e) {
                    Log.e("TAG", "postFormComplete: ", e);
                    showToast(R.string.data_exception);
                }
            }
        });
        mTask.execute(ApiUrls.manageMotOrInsuranceStatusUrl, paramsMap);
    }

    /**
     * 获取司机信息
     */
    private void loadDriverInfo(String defaultDriverId) {
        // Builds a driver bean for the car's default driver from the server model and selects it.
        // The bean is added to driverList when no entry there has the same id, so the driver
        // selector also lists it. A failed result clears the driver pick.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("defaultDriverId", defaultDriverId);
        HttpRequestTask2 mTask = new HttpRequestTask2(this, null);
        mTask.setLoadingType(2);
        mTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> FormComplete, Map<String, String> errormas) {
                try {
                    String result = FormComplete.get("result").toString();
                    if ("success".equals(result)) {
                        Map<String, Object> model = JsonUtils.toMap((String) FormComplete.get("model"));
                        DiaoduDriverListBean bean = new DiaoduDriverListBean();
                        String driverId = "";
                        // Without a driverId in the response, driverId stays an empty string, and
                        // the queue check below compares against that.
                        if (model.get("driverId") != null) {
                            driverId = (String) model.get("driverId");
                            bean.setDriverId(driverId);
                        }
                        // A default driver already in the queue is not auto-selected, which avoids
                        // the duplicate-driver rejection later on. Queued entries with no driver
                        // yet match nothing.
                        for (RentHasPaiCarModel m : paiCarList) {// 过滤掉已经添加的司机
                            if (m.getDriverUserId() != null && m.getDriverUserId().equals(driverId)) {
                                selectedDriver = null;
                                driverText.setText("");
                                return;
                            }
                        }
                        if (model.get("driverPhone") != null)
                            bean.setDriverPhone((String) model.get("driverPhone"));
                        // Without a name, the label stays unchanged, but the bean is still
                        // selected.
                        if (model.get("driverName") != null) {
                            String name = (String) model.get("driverName");
                            driverText.setText(String.format(getString(R.string.bind_driver_format), name));
                            bean.setDriverName(getString(R.string.dispatching_bind_driver) + name);
                        }
                        selectedDriver = bean;
                        // 过滤掉已经存在的司机
                        for (int i = 0; i < driverList.size(); i++) {
                            // TextUtils.equals treats two nulls as equal and a null against a
                            // value as unequal, so entries with no driverId cannot throw here.
                            if (TextUtils.equals(driverList.get(i).getDriverId(), driverId)) {
                                return;
                            }
                        }
                        driverList.add(bean);
                    } else {
                        selectedDriver = null;
                        driverText.setText("");
                    }
                } catch (Exception e) {
                    Log.e("TAG", "postFormComplete: ", e);
                    showToast(R.string.data_exception);
                }
            }
        });
        mTask.execute(ApiUrls.defaultDriverUrl, paramsMap);
    }

    /**
     * Decides which selector opens for cars, which billing source is used, and which fields
     * addSelectedCar writes.
     */
    private boolean unitMode = false;// true 是单位，false 服务厅

    private void openOrderDetail() {
        // Opens the order detail screen with the same role, organ, user and refresh callback.
        SCNewRentDiaoduSentDetailsActivity.start(this, paicheOrder, roleType, organId, userId, refreshCallback, false);
    }

    /**
     * 添加一辆车到待派车列表中
     */
    private void addPaiCar() {
        // Adds the first car. On success the single add button gives way to the list, the add-more
        // link and the submit button. The error codes map to toasts as in addMoreCar.
        int flag = checkSelectionState();
        switch (flag) {
            case 1:
                showToast(getString(R.string.diaodu_select_car_item));
                break;
            case 2:
                showToast(getString(R.string.diaodu_select_car_driver));
                break;
            case 4:
                showToast(getString(R.string.diaodu_please_not_add_duplicating_info));//已经存在车、司机信息
                break;
            case 5:
                flag = addSelectedCar();
                if (flag == 1) {
                    paicarButton.setVisibility(View.GONE);
                    addMoreText.setVisibility(View.VISIBLE);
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
        }
    }

    /**
     * 添加当前页面已经选择的车
     */
    private void addMoreCar() {
        // Same validation as addPaiCar, but the list is already showing, so only the car is
        // appended.
        int flag = checkSelectionState();
        switch (flag) {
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
                addSelectedCar();
                break;
            case 6:
                showToast(getString(R.string.plsselectfuwustation));
                break;
            case 7:
                showToast(getString(R.string.diaodu_select_billing));
                break;
        }
    }

    /**
     * The checks run in a fixed order and return the first failure: 6 for no branch, 1 for no car,
     * 2 for no driver, 7 for no billing, 4 for a duplicate, else 5. For example, with a branch and
     * car but no driver it returns 2. A duplicate means the same car id or the same driver id as
     * any queued entry.
     */
    private int checkSelectionState() {
        if (selectedBranch == null) {
            return 6;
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
        for (RentHasPaiCarModel model : paiCarList) {
            if (selectedCar.getCarId().equals(model.getCarId()) ||
                    selectedDriver.getDriverId().equals(model.getDriverUserId())) {
                return 4;
            }
        }
        return 5;
    }

    /**
     * Builds a queue model from the current picks. The place fields come from the unit or the
     * branch, depending on the mode. The pick fields are cleared afterwards, but the branch stays,
     * so another car can be added under it. It always returns 1.
     */
    private int addSelectedCar() {
        RentHasPaiCarModel model = new RentHasPaiCarModel();
        if (unitMode) {// 单位
            model.setAllocateOrder("YES");
            model.setServicePointId(selectedBranch.getAllocateOrganId());
            model.setServicePointName(selectedBranch.getAllocateOrganName());
            model.setAllocateOrganId(selectedBranch.getAllocateOrganId());
            model.setAllocateOrderId(selectedBranch.getAllocateOrderId());
            model.setAllocateOrganName(selectedBranch.getAllocateOrganName());
        } else { // 服务厅
            model.setServicePointId(selectedBranch.getBranchId());
            model.setServicePointName(selectedBranch.getBranchName());
        }
        model.setDriverUserRealName(selectedDriver.getDriverName());
        model.setDriverUserId(selectedDriver.getDriverId());
        model.setDriverUserPhone(selectedDriver.getDriverPhone());
        model.setCarNo(selectedCar.getCarNo());
        model.setCarId(selectedCar.getCarId());

        model.setDefaultDriverId(selectedCar.getDefaultDriverId());
        // A new entry gets an empty status and no orderCarId, which is how submitOrder counts it
        // as new.
        model.setOrderCarStatus("");
        if (unitMode) {// 单位
            // Unit mode takes the car type from the chosen billing, since that billing list is not
            // tied to the car's type.
            model.setCarTypeId(selectedBilling.getCarTypeId());
            model.setCarTypeName(selectedBilling.getCarTypeName());
        } else {
            model.setCarTypeId(selectedCar.getCarTypeId());
            model.setCarTypeName(selectedCar.getCarTypeName());
        }
        model.setStartWatch(selectedCar.getCurrentWatch());
        model.setBillingId(selectedBilling.getBillingId());
        model.setBillingName(selectedBilling.getBillingName());
        model.setBillPriceType(selectedBilling.getBillPriceType());
        // Discount and note are trimmed. The discount watcher has already held the value between 0
        // and 1.
        model.setZhekoulv(discountEdit.getText().toString().trim());
        // The mileage comes from the selected car itself. loadCurrentWatch fills it only in
        // service-hall mode, so in unit mode it may stay null.
        model.setCcurentwatch(selectedCar.getCurrentWatch());
        model.setNote(noteEdit.getText().toString().trim());
        paiCarList.add(model);
        paiCarAdapter.notifyDataSetChanged();
        // Posted so the scroll runs after the list has laid out its new row.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        carNoText.setText("");
        driverText.setText("");
        discountEdit.setText("");
        noteEdit.setText("");
        billingText.setText("");
        selectedCar = null;
        selectedDriver = null;
        selectedBilling = null;
        return 1;
    }

    /**
     * 提交操作
     */
    private void submitPaiche() {
        // A started trip in modify mode adds dispatches, other modify submits update the dispatch,
        // and a new dispatch needs at least one queued car before it posts.
        if (modifyMode) {
            if (useCarStarted) {
                //更新已经派出的车
                submitOrder(ApiUrls.addDispatchUrl);
            } else {
                //修改没有派出车信息
                submitOrder(ApiUrls.updateDispatchUrl);
            }
        } else {
            if (paiCarList.size() > 0) {
                submitOrder(ApiUrls.dispatchUrl);
            } else {
                showToast(getString(R.string.diaodu_no_add_paiche_order));
            }
        }
    }

    /***
     * 订单提交
     */
    private void submitOrder(String url) {

        // After a started trip only the new entries are sent, and at least one is needed, so
        // ticked cancellations alone do not go out. Otherwise the whole queue is sent and must be
        // non-empty.
        String orderCarParam = "";
        if (useCarStarted) {//出车后

            if (paiCarList.size() > 0) {
                newPaiCars.clear();
                for (int i = 0; i < paiCarList.size(); i++) {//修改的信息

                    if (JsonUtils.isEmpty(paiCarList.get(i).getOrderCarId())) {
                        RentHasPaiCarModel model = paiCarList.get(i);
                        newPaiCars.add(model);
                    }

                }

                if (newPaiCars.size() == 0) {
                    showToast(getString(R.string.start_diaodu_paiche_submit_new_info));
                    return;
                }
            }
        } else {
            if (paiCarList.size() == 0) {
                showToast(getString(R.string.start_diaodu_paiche_submit_no_info));
                return;
            }
        }
        // buildPaiCarJson fills this builder with the notes of the queued cars.
        StringBuilder stringBuilder = new StringBuilder();

        try {
            JSONArray jsonArray = new JSONArray();
            if (useCarStarted) {
                orderCarParam = buildPaiCarJson(stringBuilder, jsonArray, newPaiCars);
            } else {
                orderCarParam = buildPaiCarJson(stringBuilder, jsonArray, paiCarList);
            }

            if (useCarStarted) {
                if (selectedIds.size() > 0) {
                    cancelOrderCarIdsJson = JsonUtils.toJson(selectedIds);
                } else {
                    cancelOrderCarIdsJson = "";
                }
            }
            // A ';' is added only after notes that are not last by index, so an empty last note
            // leaves a trailing one. For example, notes "a", "b" and "" give "a;b;", which is
            // trimmed to "a;b".
            String remark = stringBuilder.toString();
            if (remark.endsWith(";")) {
                stringBuilder.deleteCharAt(remark.length() - 1);
            }
        } catch (Exception e) {
            Log.e("TAG", "submitType: ", e);
            return;
        }

        Map<String, String> mParamMap = new HashMap<>();
        mParamMap.put("orderId", paicheOrder.getOrderId());
        mParamMap.put("orderCarParamJson", JsonUtils.isEmpty(orderCarParam) ? "" : orderCarParam);
        mParamMap.put("remark", stringBuilder.toString());
        // The cancel list is sent only after a started trip, matching where it was built.
        if (useCarStarted) {
            mParamMap.put("cancelOrderCarIdListJson", cancelOrderCarIdsJson);
        }
        LogUtils.logLongInfo("TAG", "paramMap" + mParamMap.toString());
        HttpRequestTask2 submitTask = new HttpRequestTask2(this, null);
        submitTask.setLoadingType(0);
        submitTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> result, Map<String, String> errorMessage) {

                try {
                    String resultStr = result.get("result").toString();
                    String messageStr = result.get("message").toString();
                    // The server message is shown whatever the result. On success the screen
                    // finishes, listeners get a refresh event, and both callbacks are notified
                    // when set.
                    showToast(messageStr);
                    if ("success".equals(resultStr)) {
                        SCRentStartDiaoduActivity.this.finish();
                        EventBus.getDefault().post(new AllocateRefreshEvent());
                        if (refreshCallback != null) {
                            refreshCallback.onDone();
                        }

                        if (enterpriseCallback != null) {
                            enterpriseCallback.onRefreshRequested();
                        }
                    } else {
                        if (enterpriseCallback != null) {
                            enterpriseCallback.onLoadMoreRequested();
                        }
                    }
                } catch (Exception e) {
                    Log.e("TAG", "postFormComplete: ", e);
                    showToast(getString(R.string.data_exception));
                }

            }
        });
        submitTask.execute(url, mParamMap);
    }

    /**
     * Writes one JSON object per queued model at its index and collects non-empty notes into the
     * builder. The parameter shadows the field, so whichever list the caller passes is serialized.
     */
    private String buildPaiCarJson(StringBuilder stringBuilder, JSONArray jsonArray,
                                   List<RentHasPaiCarModel> paiCarList) throws JSONException {
        for (int i = 0; i < paiCarList.size(); i++) {

            RentHasPaiCarModel p = paiCarList.get(i);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("carTypeName", p.getCarTypeName());
            jsonObject.put("carTypeId", p.getCarTypeId());
            jsonObject.put("carId", p.getCarId());
            jsonObject.put("carNo", p.getCarNo());
            jsonObject.put("driverUserId", p.getDriverUserId());
            jsonObject.put("driverUserRealName", p.getDriverUserRealName());
            jsonObject.put("driverUserPhone", p.getDriverUserPhone());
            jsonObject.put("billingId", p.getBillingId());
            jsonObject.put("billingName", p.getBillingName());
            jsonObject.put("discount", p.getZhekoulv());
            // An empty mileage is sent as "0".
            if (!JsonUtils.isEmpty(p.getCcurentwatch())) {
                jsonObject.put("currentWatch", p.getCcurentwatch());
            } else {
                jsonObject.put("currentWatch", "0");//里程数不填时以0记
            }

            jsonObject.put("branchId", p.getServicePointId());
            jsonObject.put("branchName", p.getServicePointName());
            jsonObject.put("billPriceType", p.getBillPriceType());
            // Only allocation entries carry the allocate fields; service-hall entries send the
            // branch fields alone.
            if ("YES".equals(p.getAllocateOrder())) {// 单位，需要添加相关字段
                jsonObject.put("allocateOrder", "YES");
                jsonObject.put("allocateOrganId", p.getAllocateOrganId());
                jsonObject.put("allocateOrderId", p.getAllocateOrderId());
                jsonObject.put("allocateOrganName", p.getAllocateOrganName());
            }
            jsonArray.put(i, jsonObject);
            if (!TextUtils.isEmpty(p.getNote())) {
                stringBuilder.append(p.getNote());
                if (i != paiCarList.size() - 1) {
                    stringBuilder.append(";");
                }
            }
        }
        return jsonArray.toString();
    }

    /**
     * Runs on the main thread and closes the screen when an AssistFinishEvent arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AssistFinishEvent event) {
        finish();
    }

    /**
     * The adapter passes its whole current selection, and the new list replaces the old reference.
     */
    @Override
    public void onSelectedIdsChanged(List<String> selectedIds) {
        this.selectedIds = selectedIds;
    }
}
