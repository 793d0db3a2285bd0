/*
 * Collects one car route (car, driver, start and end time, mileage, billing type, settlement mode,
 * passengers, days and extra fee items) and hands it back to the host activity as CarRouteBean
 * JSON. Arguments supply candidate cars, drivers and settlement modes, plus, in modify mode, an
 * earlier route that restoreRoute copies back into the views. Choosing a car or a time starts
 * server requests for billing types, elapsed time and mileage; mileage feeds computeFee, whose run
 * fee becomes the travel fee and then the discounted fee and total. Edits are debounced on one
 * Handler, and while initializing is true the watchers here return early.
 */
package com.obvoto.careasy.carregistration.servicecenter.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.FeeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.SupplementSelectDriverEvent;
import com.obvoto.careasy.baselib.gongwu.rentplatform.callback.SelectionCallback;
import com.obvoto.careasy.baselib.gongwu.rentplatform.carregistration.fee.FeeUtils;
import com.obvoto.careasy.baselib.gongwu.rentplatform.carregistration.view.TimePickerDialog;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.BillingListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DiaoduDriverListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentHasPaiCarModel;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.FinanceModeBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.carregistration.R;
import com.obvoto.careasy.carregistration.servicecenter.activity.SelectCarWithoutCarTypeActivity;
import com.obvoto.careasy.carregistration.servicecenter.activity.SubstituteFeeAccountActivity;
import com.obvoto.careasy.carregistration.servicecenter.adapter.FeeAdapter;
import com.obvoto.careasy.carregistration.servicecenter.bean.CarRouteBean;
import com.obvoto.careasy.carregistration.servicecenter.bean.FeeInfoBean;
import com.obvoto.careasy.carregistration.servicecenter.bean.SupplementOrderCarBean;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements SelectionCallback so the fee adapter can report a tapped fee row through onSelected,
 * which opens the substitute-fee screen for that row.
 */
public class AddRouteFragment extends BaseFragment implements SelectionCallback {

    public static final String TAG = AddRouteFragment.class.getSimpleName();

    /**
     * Captured in onAttach; every HttpRequestTask2, dialog and FeeAdapter built here uses it, and
     * computeFee does nothing while it is null.
     */
    private Context hostContext;
    /**
     * Message dialog opened by checkCarStatus, kept so onDestroyView can dismiss it together with
     * the view.
     */
    private Dialog statusDialog;
    private Unbinder unbinder;

    //车
    private List<RentHasPaiCarModel> hasPaiCarList = new ArrayList<>();
    /**
     * Along with hasPaiCarList above (parsed from the "selected_car_driver" argument), these lists
     * are handed unchanged to the car selector; hasPaiCarList also goes to the driver selector and
     * is scanned by loadDefaultDriver.
     */
    private List<RentCarListBean> carList = new ArrayList<>();

    /**
     * Raw JSON of the "selected_car_driver" argument, held after onCreate has parsed it into
     * hasPaiCarList.
     */
    private String selectedCarDriverJson;
    @BindView(R.id.car_no_tv)
    TextView mCarNoTv;
    /**
     * Set by the car selector (request code 3) or restored from routeBean; loadCurrentWatch sets
     * it back to null when the odometer request fails, and submitRoute stops while it is null.
     */
    private RentCarListBean selectedCar;
    /**
     * Odometer value from the last successful loadCurrentWatch response; the same value is written
     * into selectedCar.
     */
    private String currentWatch;

    //司机
    @BindView(R.id.driver_tv)
    TextView mDriverTv;
    /**
     * Drivers offered by the driver selector; loadDefaultDriver appends the car's default driver
     * when no entry has the same id, so the selector can list it later.
     */
    private List<DiaoduDriverListBean> driverList = new ArrayList<>();
    /**
     * Set by the driver selector (request code 4), by loadDefaultDriver, or restored from
     * routeBean; set to null when the car has no default driver or that driver already appears in
     * hasPaiCarList.
     */
    private DiaoduDriverListBean selectedDriver;


    //使用时间
    @BindView(R.id.use_time_tv)
    TextView mUseTimeTv;
    /**
     * Elapsed-time text returned by loadUseTime; clearUseTime empties it whenever a picked time is
     * rejected, and submitRoute sends whatever it holds.
     */
    private String showUseTime;

    //开始日期
    @BindView(R.id.start_date_tv)
    TextView mStartDateTv;
    /**
     * Taken once in onCreate, so until the user picks a value the date picker opens at the moment
     * the fragment was created rather than when the picker is shown.
     */
    private Calendar calendar;
    private int defaultYear;
    /**
     * Server form "yyyy-MM-dd HH:mm:ss"; empty means unset, and the billing, use-time, mileage and
     * fee requests all wait until it is set. showStartTime is the display form kept in the route
     * so modify mode can show it unchanged.
     */
    private String startTime;
    private String showStartTime;

    //截止日期
    @BindView(R.id.stop_date_tv)
    TextView mStopDateTv;
    /**
     * Same pairing as the start time: endTime is sent to the server, showEndTime is only displayed
     * and stored in the route.
     */
    private String endTime;
    private String showEndTime;

    //行驶里程
    @BindView(R.id.start_code_edt)
    ContainsEmojiEditText mStartCodeEdt;
    /**
     * Mission mileage is typed in, computed by mileageTask as end minus start odometer, or filled
     * by loadMissionMileage; every change passes through afterMileageTextChanged and then
     * billingTask.
     */
    @BindView(R.id.end_code_edt)
    ContainsEmojiEditText mEndCodeEdt;
    @BindView(R.id.mission_mileage_edt)
    ContainsEmojiEditText mMissionMileageEdt;


    //费用类型
    @BindView(R.id.fee_type_tv)
    TextView mFeeTypeTv;
    /**
     * Billing types for the selected car type and start time, replaced on each loadBillingList
     * response; billingNames holds their names at the same indices, so a picker index maps
     * straight back into billingList.
     */
    private List<BillingListBean> billingList = new ArrayList<>();
    private ArrayList<String> billingNames = new ArrayList<>();
    /**
     * Index last picked in the billing picker; showBillingPicker clamps it before reuse because a
     * reload can shorten the list.
     */
    private int billingIndex;
    /**
     * Chosen billing type, or null until picked; loadBillingList resets it on each response except
     * the first one in modify mode.
     */
    private BillingListBean selectedBilling;
    /**
     * Visible only for the "WHOLLYRENT" price type; its overtime, base and over-mile fields are
     * summed by overFeeTask into the travel fee.
     */
    @BindView(R.id.whollyrent_gp)
    Group mWhollyRentGp;
    @BindView(R.id.over_time_fee_edt)
    ContainsEmojiEditText mOverTimeFeeEdt;
    @BindView(R.id.base_fee_edt)
    ContainsEmojiEditText mBaseFeeEdt;
    @BindView(R.id.over_mile_fee_edt)
    ContainsEmojiEditText mOverMileFeeEdt;


    //结算模式
    @BindView(R.id.settle_mode_tv)
    TextView mSettleModeTv;
    /**
     * Settlement modes parsed from the "finance_mode_list" argument, with financeModeNames built
     * in the same order for the picker.
     */
    private List<FinanceModeBean> financeModeList = new ArrayList<>();
    private ArrayList<String> financeModeNames = new ArrayList<>();
    /**
     * Index last picked in the settlement picker, clamped to the list size before the picker
     * reopens.
     */
    private int financeIndex;
    /**
     * Optional: submitRoute copies mode id, name and fee type string only when this is set.
     */
    private FinanceModeBean selectedFinance;

    //订单编号
    @BindView(R.id.order_number_gp)
    Group mOrderNumGp;
    /**
     * Read, restored and submitted only when showOrderNum equals "YES".
     */
    @BindView(R.id.order_number_edt)
    ContainsEmojiEditText mOrderNumberEdt;


    //折扣率
    private String defaultTravelFee = "0";
    /**
     * Shown when CarEasyApplication.nickname equals "YES"; the same test makes the discount rate
     * required by submitRoute and includes it in the order.
     */
    @BindView(R.id.discount_rate_gp)
    Group mDiscountRateGp;
    @BindView(R.id.discount_rate_edt)
    ContainsEmojiEditText mDiscountRateEdt;

    //折后基本费用，合计费用
    @BindView(R.id.discount_fee_tv)
    TextView mDiscountFeeTv;
    /**
     * Total equals the discounted fee plus feeSum; totalTask and feeItemTask both write it, and
     * submitRoute sends its text as is.
     */
    @BindView(R.id.total_fee_tv)
    TextView mTotalFeeTv;


    //人数，天数
    @BindView(R.id.passengers_num_edt)
    ContainsEmojiEditText mPassengersNumEdt;
    /**
     * Capped at 365 by afterDaysTextChanged and sent as travel days; changing it does not
     * recalculate any fee.
     */
    @BindView(R.id.travel_days_edt)
    ContainsEmojiEditText mTravelDaysEdt;

    //行驶费用
    @BindView(R.id.travel_fee_edt)
    ContainsEmojiEditText mTravelFeeEdt;



    /**
     * Last values reported by the date-time dialog, shared by the start and end pickers; while
     * year, month and day are all 0 the dialog opens at calendar instead.
     */
    private int pickedYear = 0;
    private int pickedMonth = 0;
    private int pickedDay = 0;
    /**
     * Set to 1 in onCreate and afterwards to whatever mode the dialog reports, then passed back to
     * setDateTime when the picker reopens.
     */
    private int pickerMode = 0;
    /**
     * Kept as strings because the dialog reports them that way; showDateTimePicker parses them
     * with Integer.parseInt when reopening.
     */
    private String pickedHour = "";
    private String pickedMinute = "";

    /**
     * While true, the text watchers in this class return at once, so text written during setup
     * does not schedule recalculations; initView sets it and initData clears it.
     */
    private boolean initializing = true;

    /**
     * Mileage passed to computeFee; stays "0" when the field is empty or holds only "." or "-", so
     * a fee can still be computed before any mileage is entered.
     */
    private String missionMileage = "0";
    /**
     * Mileage from the last loadMissionMileage response; the same string is written into the
     * mission mileage field.
     */
    private String serverMileage;
    /**
     * Created with the fragment, so the debounced Runnables run on the looper of the thread that
     * built it; onDestroyView drops everything still queued.
     */
    private Handler handler = new Handler();

    //费用
    @BindView(R.id.fee_listview)
    NoScrollListView mFeeListView;
    /**
     * Extra fee rows: from the fee configuration request in add mode, or from routeBean in modify
     * mode; applyDurationFees may swap in an updated list.
     */
    private List<FeeBean> feeBeans;
    /**
     * The fee rows keyed by name through FeeUtils.indexByName; submitRoute and feeItemTask read
     * amounts through this map, not through the list.
     */
    private Map<String, FeeBean> feeBeanMap;
    private FeeAdapter feeAdapter;
    /**
     * Sum of the fee row amounts, recomputed by feeItemTask and added to the discounted fee by
     * totalTask and feeItemTask.
     */
    private BigDecimal feeSum = new BigDecimal(0);

    @BindView(R.id.other_fee_gp)
    Group mOtherFeeGp;
    @BindView(R.id.other_fee_remark_edt)
    ContainsEmojiEditText  mOtherFeeRemarkEdt;
    /**
     * "YES" when the "OTHERFEE" row is shown; it decides both the remark group's visibility and
     * whether submitRoute sends the remark.
     */
    private String otherFeeFlag;

    /**
     * Disabled whenever a debounced recalculation is pending and re-enabled when the Runnable
     * finishes, so a route is not submitted with half-updated figures.
     */
    @BindView(R.id.button)
    BigButton mButton;

    /**
     * Result of the last successful computeFee, set to null after a failed one; submitRoute
     * refuses without it, and its run fee decides whether the travel fee counts as hand modified.
     */
    private FeeInfoBean feeInfo;
    /**
     * When equal to "YES", passenger edits reschedule totalTask, and the passenger count
     * multiplies both the discounted fee and the submitted drive fee; read once when the fragment
     * is created.
     */
    private String enableRidingNumCharge = CarEasyApplication.avatarUrl;
    /**
     * Last trimmed travel fee text seen by afterTravelFeeTextChanged; totalTask is only
     * rescheduled when the text differs from it.
     */
    private String lastTravelFeeText = "0";

    //最大里程
    private static final Double MAX_MILEAGE = 100000.0;

    /**
     * When equal to "YES" the order number group is shown, restored from the route and sent on
     * submit.
     */
    private String showOrderNum = CarEasyApplication.phone;

    /**
     * Read from the "fromOrganId" argument and sent with every billing list request.
     */
    private String fromOrganId = "";

    /**
     * Position of the fee row last tapped through onSelected; the substitute fee total is written
     * back into this row.
     */
    private int feeItemIndex;

    /**
     * The bundle is read in onCreate: "fee_rate", "is_modify", "CarRouteBean",
     * "selected_car_driver", "fromOrganId", "car_list", "driver_list" and "finance_mode_list".
     */
    public static AddRouteFragment newInstance(Bundle bundle){
        AddRouteFragment fragment = new AddRouteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for the whole life of the fragment because the network callbacks and dialogs run
        // after onCreateView and need a context.
        hostContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every list stays empty and the fragment works in add mode.
        if (getArguments() != null) {
            feeRate = getArguments().getString("fee_rate", null);
            isModify = getArguments().getBoolean("is_modify", false);
            // In modify mode the previous route is parsed from the same "CarRouteBean" JSON that
            // submitRoute produces, and restoreRoute later copies it into the views.
            if (isModify) {
                String routeBeanJson = getArguments().getString("CarRouteBean");
                routeBean = JsonUtils.fromJson(routeBeanJson, CarRouteBean.class);
            }
            selectedCarDriverJson = getArguments().getString("selected_car_driver");
            fromOrganId = getArguments().getString("fromOrganId");
            // TypeToken keeps the element type at runtime, so Gson builds RentHasPaiCarModel
            // objects instead of generic maps.
            Type hasListType = new TypeToken<List<RentHasPaiCarModel>>(){}.getType();
            List<RentHasPaiCarModel> cars = JsonUtils.getGson().fromJson(selectedCarDriverJson, hasListType);
            // Gson returns null for a null or empty JSON string, so a missing argument leaves the
            // list empty rather than failing.
            if (cars != null && !cars.isEmpty()) {
                hasPaiCarList.addAll(cars);
            }
            String carListJson = getArguments().getString("car_list");
            Type carListType = new TypeToken<List<RentCarListBean>>(){}.getType();
            List<RentCarListBean> carList = JsonUtils.getGson().fromJson(carListJson, carListType);
            if (carList != null && !carList.isEmpty()) {
                this.carList.clear();
                this.carList.addAll(carList);
            }
            String driverListJson = getArguments().getString("driver_list");
            Type driverListType = new TypeToken<List<DiaoduDriverListBean>>(){}.getType();
            List<DiaoduDriverListBean> drivers = JsonUtils.getGson().fromJson(driverListJson, driverListType);
            if (drivers != null && !drivers.isEmpty()) {
                driverList.clear();
                driverList.addAll(drivers);
            }
            String financeModeListJson = getArguments().getString("finance_mode_list");
            Type financeModeListType = new TypeToken<List<FinanceModeBean>>(){}.getType();
            List<FinanceModeBean> financeModes = JsonUtils.getGson().fromJson(financeModeListJson, financeModeListType);
            if (financeModes != null && !financeModes.isEmpty()) {
                financeModeList.clear();
                financeModeList.addAll(financeModes);
                financeModeNames.clear();
                // Names are added in list order so that a picker index is also a valid index into
                // financeModeList.
                for (FinanceModeBean introduceBean : financeModeList) {
                    financeModeNames.add(introduceBean.getModeName());
                }
            }
        }

        calendar = Calendar.getInstance();
        // Assigned here but not read anywhere in this class.
        defaultYear = calendar.get(Calendar.YEAR) - 1;
        // Starts the date picker mode at 1 before the dialog has reported one.
        pickerMode = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.carregistration_car_easy_add_route_fragment, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views; after that the
        // @BindView fields are null, which the watchers and Runnables check for.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView() {
        super.initView();

        // Reset before restoreRoute fills the fields, so the setText calls there do not queue
        // recalculations; initData clears the flag afterwards.
        initializing = true;

        // The discount group is hidden entirely when CarEasyApplication.nickname is not "YES", and
        // submitRoute skips the discount rate in that case.
        if ("YES".equals(CarEasyApplication.nickname)) {
            mDiscountRateGp.setVisibility(View.VISIBLE);
        } else {
            mDiscountRateGp.setVisibility(View.GONE);
        }

        if ("YES".equals(showOrderNum)) {
            mOrderNumGp.setVisibility(View.VISIBLE);
        } else {
            mOrderNumGp.setVisibility(View.GONE);
        }

        // Odometer, mileage and money fields share the same decimal input filter from
        // EditTextLimits.
        mStartCodeEdt.setFilters(EditTextLimits.decimalInputFilter(mStartCodeEdt, 7, 2));
        mEndCodeEdt.setFilters(EditTextLimits.decimalInputFilter(mEndCodeEdt, 7, 2));
        mMissionMileageEdt.setFilters(EditTextLimits.decimalInputFilter(mMissionMileageEdt, 7, 2));

        mOverTimeFeeEdt.setFilters(EditTextLimits.decimalInputFilter(mOverTimeFeeEdt, 7, 2));
        mBaseFeeEdt.setFilters(EditTextLimits.decimalInputFilter(mBaseFeeEdt, 7, 2));
        mOverMileFeeEdt.setFilters(EditTextLimits.decimalInputFilter(mOverMileFeeEdt, 7, 2));
        mTravelFeeEdt.setFilters(EditTextLimits.decimalInputFilter(mTravelFeeEdt, 7, 2));

        // The discount rate uses a text watcher from EditTextLimits instead of an input filter, in
        // addition to the ButterKnife watcher afterDiscountTextChanged.
        mDiscountRateEdt.addTextChangedListener(EditTextLimits.decimalTextWatcher(mDiscountRateEdt, 100, 2, 1));

        // Built from billingList as it stands now; loadBillingList rebuilds the names itself after
        // every response.
        buildBillingNames();
        restoreRoute();
    }

    @Override
    protected void initData() {
        super.initData();
        // The fee configuration request is asynchronous, and initializing is cleared as soon as it
        // is started, so text set by its response and by later responses does trigger the
        // watchers.
        loadReviewFeeConfig();
        initializing = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 comes from openCarSelector, 4 from the driver selector opened through
        // ActivityNavigator, and 111 from onSelected; cases 3 and 4 only check that data is
        // present, not the result code.
        switch (requestCode) {
            case 3:
                if (data != null) {
                    selectedCar = (RentCarListBean) data.getSerializableExtra("mRentCarListBean");
                    onCarSelected();
                }
                break;
            case 4:
                if (data != null) {
                    selectedDriver = (DiaoduDriverListBean) data.getSerializableExtra("mDiaoduDriverListBean");
                    refreshDriver();
                }
                break;

            case 111:
                if (resultCode == Activity.RESULT_OK) {
                    String result = data.getStringExtra("selected_fee_list");
                    Type feeType = new TypeToken<Map<String, String>>(){}.getType();
                    // Keys of the returned map are the chosen substitute fee types; their values
                    // are kept in the map and passed back to SubstituteFeeAccountActivity next
                    // time.
                    selectedFeeMap = new Gson().fromJson(result, feeType);
                    if(selectedFeeMap != null){
                        StringBuilder feeResult = new StringBuilder();
                        // Keys are joined with a trailing comma each, so keys A and B give "A,B,".
                        for (Map.Entry<String, String> entry: selectedFeeMap.entrySet()) {
                            feeResult.append(entry.getKey()).append(",");
                        }
                        substituteFeeTypes = feeResult.toString();
                    }

                    inputTaxRate = data.getStringExtra("input_tax_rate");
                    substituteFee = data.getStringExtra("total_fee");
                    // The returned total goes into the row that was tapped, and feeItemTask then
                    // recomputes feeSum and the overall total from all rows.
                    if (feeAdapter != null && feeBeans != null && !feeBeans.isEmpty()) {
                        FeeBean bean = feeBeans.get(feeItemIndex);
                        bean.setContent(substituteFee);
                        feeAdapter.notifyDataSetChanged();
                    }
                    if (feeItemTask != null) {
                        handler.removeCallbacks(feeItemTask);
                    }
                    setSubmitEnabled(false);
                    // Same debounce as the text watchers: any pending run is removed, submit is
                    // disabled and feeItemTask runs 950 ms later.
                    handler.postDelayed(feeItemTask, 950);
                }
                break;

            default:
                break;
        }
    }

    private void restoreRoute() {
        // Lets the first billing list response in modify mode keep the restored billing type;
        // loadBillingList flips this on that first response.
        billingLoaded = false;
        if (isModify && routeBean != null) {
            // Selection objects, fee rows and tax settings come straight from the saved route, so
            // no server request is needed to show them.
            selectedCar = routeBean.getSelectedCar();
            selectedDriver = routeBean.getSelectedDriver();
            selectedBilling = routeBean.getSelectedBilling();
            feeBeans = routeBean.getFeeBeanList();
            selectedFinance = routeBean.getFinanceModeBean();
            feeInfo = routeBean.getFeeInfoBean();
            selectedFeeMap = routeBean.getSelectedFeeMap();
            if (selectedFeeMap != null) {
                StringBuilder result = new StringBuilder();
                for (Map.Entry<String, String> entry: selectedFeeMap.entrySet()) {
                    result.append(entry.getKey()).append(",");
                }
                substituteFeeTypes = result.toString();
            }
            inputTaxRate = routeBean.getInputTaxRate();

            // The whole-rent fields are only restored for the "WHOLLYRENT" price type, matching
            // what submitRoute stores.
            if ("WHOLLYRENT".equals(selectedBilling.getBillPriceType())) {
                mWhollyRentGp.setVisibility(View.VISIBLE);
                mOverTimeFeeEdt.setText(routeBean.getOverTimeFee());
                mBaseFeeEdt.setText(routeBean.getBaseFee());
                mOverMileFeeEdt.setText(routeBean.getOverMileFee());
            } else {
                mWhollyRentGp.setVisibility(View.GONE);
            }

            if ("YES".equals(showOrderNum)) {
                mOrderNumberEdt.setText(routeBean.getOrderCarBean().getOrderCarSn());
            }

            refreshDriver();
            mFeeTypeTv.setText(selectedBilling.getBillingName());

            // startTime must be restored before refreshCar, because refreshCar only loads the
            // billing list when startTime is set and sends it as a request parameter.
            startTime = routeBean.getOrderCarBean().getStartTime();
            showStartTime = routeBean.getShowStartTime();
            mStartDateTv.setText(showStartTime);

            refreshCar();

            endTime = routeBean.getOrderCarBean().getEndTime();
            showEndTime = routeBean.getShowEndTime();
            mStopDateTv.setText(showEndTime);

            showUseTime = routeBean.getOrderCarBean().getShowUseTime();
            mUseTimeTv.setText(showUseTime);

            // Each optional value is only written when present, so an empty stored value leaves
            // the field's hint showing.
            if (!JsonUtils.isEmpty(routeBean.getOrderCarBean().getStartMileage())) {
                mStartCodeEdt.setText(routeBean.getOrderCarBean().getStartMileage());
            }
            if (!JsonUtils.isEmpty(routeBean.getOrderCarBean().getStopMileage())) {
                mEndCodeEdt.setText(routeBean.getOrderCarBean().getStopMileage());
            }
            if (!JsonUtils.isEmpty(routeBean.getOrderCarBean().getMissionMileage())) {
                mMissionMileageEdt.setText(routeBean.getOrderCarBean().getMissionMileage());
                // Keeps the restored mileage for the next computeFee, since the mileage watcher is
                // muted during initialization.
                missionMileage = mMissionMileageEdt.getText().toString();
            }
            if (!JsonUtils.isEmpty(routeBean.getOrderCarBean().getDiscountRate())) {
                mDiscountRateEdt.setText(routeBean.getOrderCarBean().getDiscountRate());
            }
            if (!JsonUtils.isEmpty(routeBean.getOrderCarBean().getDiscountFee())) {
                mDiscountFeeTv.setText(routeBean.getOrderCarBean().getDiscountFee());
            }
            if (!JsonUtils.isEmpty(routeBean.getOrderCarBean().getPassengersNum())) {
                mPassengersNumEdt.setText(routeBean.getOrderCarBean().getPassengersNum());
            }
            if (!JsonUtils.isEmpty(routeBean.getOrderCarBean().getTravelDays())) {
                mTravelDaysEdt.setText(routeBean.getOrderCarBean().getTravelDays());
            }
            if (!JsonUtils.isEmpty(routeBean.getOrderCarBean().getShowDriveFee())) {
                mTravelFeeEdt.setText(routeBean.getOrderCarBean().getShowDriveFee());
            }

            if (!JsonUtils.isEmpty(routeBean.getOrderCarBean().getTotalFee())) {
                mTotalFeeTv.setText(routeBean.getOrderCarBean().getTotalFee());
            }


            
            // The map is rebuilt from the restored rows; the adapter is only attached when there
            // is at least one row.
            feeBeanMap = FeeUtils.indexByName(feeBeans);
            if (feeBeans != null && feeBeans.size() != 0) {
                feeAdapter = new FeeAdapter(feeBeans, feeBeanMap, hostContext);
                feeAdapter.setClickListener(this);
                feeAdapter.setTextWatcher(feeTextWatcher);
                mFeeListView.setAdapter(feeAdapter);
            }
            // Also restores the other-fee remark, because isModify and routeBean are set at this
            // point.
            updateOtherFeeVisibility();

            if (selectedFinance != null) {
                mSettleModeTv.setText(selectedFinance.getModeName());
            }
        }
    }

    private void refreshDriver() {
        // Leaves the label unchanged when no driver is set.
        if (selectedDriver == null) {
            return;
        }
        mDriverTv.setText(selectedDriver.getDriverName());
    }

    /**
     * Used on restore: unlike onCarSelected it only shows the car number and reloads billing
     * types, without status, odometer, default driver or mileage requests.
     */
    private void refreshCar() {
        if (selectedCar == null) {
            return;
        }
        mCarNoTv.setText(selectedCar.getCarNo());
        if (TextUtils.isEmpty(startTime)) {
            return;
        }
        loadBillingList(selectedCar.getCarTypeId());
    }


    /**
     * Runs after the car selector returns: shows the number, then fires the status check, odometer
     * request, default driver lookup, billing list (when a start time exists) and mileage request,
     * each handled by its own callback.
     */
    private void onCarSelected() {
        if (selectedCar == null) {
            return;
        }

        mCarNoTv.setText(selectedCar.getCarNo());
        checkCarStatus(selectedCar.getCarId());
        loadCurrentWatch(selectedCar.getCarId());

        // A car without a default driver clears any previously chosen driver, so the user must
        // pick one again.
        if (!JsonUtils.isEmpty(selectedCar.getDefaultDriverId())) {
            loadDefaultDriver(selectedCar.getDefaultDriverId());
        } else {
            selectedDriver = null;
            mDriverTv.setText("");
        }

        if (!TextUtils.isEmpty(startTime)) {
            loadBillingList(selectedCar.getCarTypeId());
        }

        loadMissionMileage();
        
    }

    /**
     * Appends to billingNames without clearing it.
     */
    private void buildBillingNames() {
        for (BillingListBean entity : billingList) {
            billingNames.add(entity.getBillingName());
        }
    }

    /**
     * Opens a single-choice list of billing names; choosing one toggles the whole-rent fields,
     * recomputes the fee and applies duration-based fees.
     */
    private void showBillingPicker() {
        if (billingList == null || billingList.size() == 0) {
            showToast(getActivity().getString(R.string.diaodu_select_bill_is_null));
            return;
        }
        // A reload may have returned fewer items than before, so the index is pulled back to the
        // last one; e.g. an index of 4 with a three-item list becomes 2.
        if (billingIndex > billingList.size() - 1) {
            billingIndex = billingList.size() - 1;
        }
        StringSelectView.create(getActivity())
                .setSelectedIndex(billingIndex)
                .setTitle(getActivity().getString(R.string.feetypename))
                .addItems(billingNames)
                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index, String title) {
                        billingIndex = index;
                        mFeeTypeTv.setText(title);
                        selectedBilling = billingList.get(index);
                        if (selectedBilling != null) {
                            if ("WHOLLYRENT".equals(selectedBilling.getBillPriceType())) {
                                mWhollyRentGp.setVisibility(View.VISIBLE);
                            } else {
                                mWhollyRentGp.setVisibility(View.GONE);
                            }
                            // computeFee returns early without both times or a mileage, so
                            // choosing a billing type before the end time only shows the name.
                            computeFee(selectedBilling.getBillingId(), startTime, endTime, missionMileage);
                            applyDurationFees(selectedBilling.getBillPriceType(), startTime, endTime);
                        }

                    }
                })
                .setBottomStyle(1)
                .show();
    }

    /**
     * Updates duration-based fee rows for the "BAOSHAN" price type when
     * CarEasyApplication.longitude equals "YES" and both times are set; otherwise nothing changes.
     */
    private void applyDurationFees(String billPriceType, String startTime, String endTime) {
        if (!"YES".equals(CarEasyApplication.longitude)) {
            return;
        }
        if (!"BAOSHAN".equals(billPriceType)) {
            return;
        }
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return;
        }

        // Both times are reformatted through DateUtils before use; the logs show the intermediate
        // values under the "zkml" tag.
        String nowStartTime = DateUtils.formatStartTime(startTime);
        LogUtils.logLongInfo("zkml", "feetype--nowStartTime->" + nowStartTime);
        String endStartTime = DateUtils.formatEndTime(endTime);
        LogUtils.logLongInfo("zkml", "feetype--endStartTime->" + endStartTime);

        // A local Calendar shadows the field, so the picker's starting calendar is not moved by
        // this shift.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.toDate(nowStartTime));
        //开始时间往后推两天
        calendar.add(Calendar.DAY_OF_WEEK, 2);
        // Minute precision: seconds are dropped from both times before they are compared.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String laterTowdayStartDate = format.format(calendar.getTime());
        LogUtils.logLongInfo("zkml", "feetype--laterTowdayStartDate->" + laterTowdayStartDate);
        try {
            Date beforeDate = format.parse(laterTowdayStartDate);
            Date afterDate = format.parse(endStartTime);
            // Days are counted from two days after the start to the end, rounding up: if the end
            // is 3 days and 5 hours past the shifted start, diff divided by one day is 3 and days
            // becomes 4; if the end falls before the shifted start, days stays 0.
            long diff = afterDate.getTime() - beforeDate.getTime();

            long days = 0;
            if (diff >= 0) {
                days = diff / (1000 * 60 * 60 * 24) + 1;
            }
            LogUtils.logLongInfo("zkml", "feetype--days->" + days + " diff-->>" + diff);
            // FeeUtils.updateOneShiftFee returns the updated rows, and a new adapter is attached
            // so the list shows them.
            if (feeBeans != null && feeBeans.size() != 0) {

                feeBeans = FeeUtils.updateOneShiftFee(feeBeans, days);
                feeAdapter = new FeeAdapter(feeBeans, feeBeanMap, hostContext);
                feeAdapter.setClickListener(this);
                feeAdapter.setTextWatcher(feeTextWatcher);
                mFeeListView.setAdapter(feeAdapter);
            }
        } catch (Exception e) {
            LogUtils.logLongInfo("zkml", "feetype--e->" + e);
            e.printStackTrace();
        }

    }


    /**
     * Opens a single-choice list of settlement modes; a choice only updates the label and
     * selectedFinance, with no recalculation.
     */
    private void showFinanceModePicker() {
        if (financeModeList == null || financeModeList.size() == 0) {
            showToast(getActivity().getString(R.string.diaodu_select_finanmodel_is_null));
            return;
        }
        if (financeIndex > financeModeList.size() - 1) {
            financeIndex = financeModeList.size() - 1;
        }
        StringSelectView.create(getActivity())
                .setSelectedIndex(financeIndex)
                .setTitle(getActivity().getString(R.string.carregistration_settle_mode))
                .addItems(financeModeNames)
                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index, String title) {
                        financeIndex = index;
                        mSettleModeTv.setText(title);
                        selectedFinance = financeModeList.get(index);
                    }
                })
                .setBottomStyle(1)
                .show();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops all pending debounced Runnables so none of them runs after the views they read
        // have been unbound.
        handler.removeCallbacksAndMessages(null);

        // This unbinds the fragment's own binding made in onCreateView.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Dismissing here keeps a status dialog from outliving the view it was opened over.
        if (statusDialog != null) {
            statusDialog.dismiss();
            statusDialog = null;
        }
    }

    @OnClick({R.id.car_no_tv, R.id.driver_tv, R.id.start_date_tv, R.id.stop_date_tv, R.id.settle_mode_tv,

            R.id.button, R.id.fee_type_tv})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.car_no_tv) {
            openCarSelector();
        } else if (id == R.id.driver_tv) {
            openDriverSelector();
        } else if (id == R.id.start_date_tv) {
            showDateTimePicker(true);
        } else if (id == R.id.stop_date_tv) {
            showDateTimePicker(false);
        } else if (id == R.id.settle_mode_tv) {
            showFinanceModePicker();
        } else if (id == R.id.button) {
            submitRoute();
        } else if (id == R.id.fee_type_tv) {
            // The billing picker needs a car and a start time because the billing list is loaded
            // by car type and start time; the checks run in that order and only the first failure
            // is reported.
            if (selectedCar == null) {
                showToast(getString(R.string.pleaseselectcarno));
            } else if (TextUtils.isEmpty(startTime)) {
                showToast(getString(R.string.use_car_start_date_hint));
            } else if (billingNames.size() == 0) {
                showToast(getString(R.string.diaodu_select_bill_is_null));
            } else {
                showBillingPicker();
            }
        }
    }


    /**
     * Caps the passenger count and, when passenger charging is on, reschedules totalTask so the
     * discounted fee follows the count.
     */
    @OnTextChanged(value = R.id.passengers_num_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterPassengersTextChanged(Editable s) {
        if (initializing) {
            return;
        }
        if (mPassengersNumEdt == null) {
            return;
        }

        if (!TextUtils.isEmpty(s)) {
            // Typing 1200 shows the toast and replaces the text with "999", which re-enters this
            // watcher with 999 and passes.
            int num = Integer.parseInt(s + "");
            if (num > 999) {
                showToast(String.format(getString(R.string.carregistration_use_car_max_num), 999));
                mPassengersNumEdt.setText("999");
            }
        }

        // Without passenger charging the count does not affect any fee, so no recalculation is
        // scheduled.
        if ("YES".equals(enableRidingNumCharge)) {
            if (totalTask != null) {
                handler.removeCallbacks(totalTask);
            }
            setSubmitEnabled(false);
            handler.postDelayed(totalTask, 950);
        }

    }

    /**
     * Caps travel days at 365 the same way as the passenger count; no fee depends on this field,
     * so nothing is scheduled.
     */
    @OnTextChanged(value = R.id.travel_days_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterDaysTextChanged(Editable s) {
        if (initializing) {
            return;
        }
        if (mTravelDaysEdt == null) {
            return;
        }

        if (!TextUtils.isEmpty(s)) {
            int num = Integer.parseInt(s + "");
            if (num > 365) {
                showToast(String.format(getString(R.string.carregistration_travel_days_max_num), 365));
                mTravelDaysEdt.setText("365");
            }
        }
    }

    /**
     * Start and end odometer edits share mileageTask, so changing either recomputes the mission
     * mileage once typing pauses for 950 ms.
     */
    @OnTextChanged(value = R.id.start_code_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterStartMileageTextChanged(Editable s) {
        if (initializing) {
            return;
        }
        if (mStartCodeEdt == null) {
            return;
        }
        if (mileageTask != null) {
            handler.removeCallbacks(mileageTask);
        }
        setSubmitEnabled(false);
        handler.postDelayed(mileageTask, 950);
    }

    @OnTextChanged(value = R.id.end_code_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterEndMileageTextChanged(Editable s) {
        if (initializing) {
            return;
        }
        if (mEndCodeEdt == null) {
            return;
        }

        if (mileageTask != null) {
            handler.removeCallbacks(mileageTask);
        }
        setSubmitEnabled(false);
        handler.postDelayed(mileageTask, 950);
    }

    /**
     * Stores the mileage used by computeFee and schedules billingTask; this is also where server
     * mileage and mileageTask results enter the fee chain.
     */
    @OnTextChanged(value = R.id.mission_mileage_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterMileageTextChanged(Editable s) {
        if (initializing) {
            return;
        }
        if (mMissionMileageEdt == null) {
            return;
        }

        if (!TextUtils.isEmpty(s.toString())) {
            missionMileage = s.toString();
            // A lone "." or "-" cannot be parsed as a number, so it counts as zero.
            if (TextUtils.equals(missionMileage, ".") || TextUtils.equals("-", missionMileage)) {
                missionMileage = "0";
            }
            // Clearing an oversized value re-enters this watcher with empty text, which sets
            // missionMileage to "0" and reschedules billingTask.
            if (Double.parseDouble(missionMileage) > MAX_MILEAGE) {
                showToast(getString(R.string.maxtotalmile));
                if (mMissionMileageEdt != null) {
                    mMissionMileageEdt.setText("");
                }
            }
        } else {
            missionMileage = "0";
        }

        if (billingTask != null) {
            handler.removeCallbacks(billingTask);
        }
        setSubmitEnabled(false);
        handler.postDelayed(billingTask, 950);
    }

    /**
     * Rate edits go through discountTask first, which rejects zero rates before totalTask
     * recomputes the discounted fee.
     */
    @OnTextChanged(value = R.id.discount_rate_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterDiscountTextChanged(Editable s) {
        if (initializing) {
            return;
        }
        if (mDiscountRateEdt == null) {
            return;
        }
        if (discountTask != null) {
            handler.removeCallbacks(discountTask);
        }
        setSubmitEnabled(false);
        handler.postDelayed(discountTask, 950);
    }

    /**
     * Fires both for typed edits and for text set by computeFee or overFeeTask.
     */
    @OnTextChanged(value = R.id.travel_fee_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTravelFeeTextChanged(Editable s) {
        if (initializing) {
            return;
        }
        if (mTravelFeeEdt == null) {
            return;
        }
        LogUtils.logLongInfo(TAG, "***** afterTravelFeeTextChanged ***** " + s);
        // Identical text, such as a recalculation that returns the same run fee, does not
        // reschedule totalTask.
        if (!mTravelFeeEdt.getText().toString().trim().equals(lastTravelFeeText)) {
            lastTravelFeeText = mTravelFeeEdt.getText().toString().trim();
            if (totalTask != null) {
                handler.removeCallbacks(totalTask);
            }
            setSubmitEnabled(false);
            handler.postDelayed(totalTask, 950);
        }
    }


    /**
     * The three whole-rent fields share overFeeTask, so editing any of them rebuilds the travel
     * fee once after typing pauses.
     */
    @OnTextChanged(value = R.id.over_time_fee_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterOverTimeFeeTextChanged(Editable s) {
        if (initializing) {
            return;
        }
        if (overFeeTask != null) {
            handler.removeCallbacks(overFeeTask);
        }
        setSubmitEnabled(false);
        handler.postDelayed(overFeeTask, 950);
    }

    @OnTextChanged(value = R.id.base_fee_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterBaseFeeTextChanged(Editable s) {
        if (initializing) {
            return;
        }
        if (overFeeTask != null) {
            handler.removeCallbacks(overFeeTask);
        }
        setSubmitEnabled(false);
        handler.postDelayed(overFeeTask, 950);
    }

    @OnTextChanged(value = R.id.over_mile_fee_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterOverMileFeeTextChanged(Editable s) {
        if (initializing) {
            return;
        }
        if (overFeeTask != null) {
            handler.removeCallbacks(overFeeTask);
        }
        setSubmitEnabled(false);
        handler.postDelayed(overFeeTask, 950);
    }

    /**
     * mButton is null once ButterKnife has unbound the view, so late callers are ignored.
     */
    private void setSubmitEnabled(boolean enabled) {
        if (mButton != null) {
            mButton.setEnabled(enabled);
        }
    }

    /**
     * One picker serves both times; the start flag decides which field a picked value updates and
     * which order check applies.
     */
    private void showDateTimePicker(final boolean start) {

        String inputTitle = start ? hostContext.getString(R.string.warning_select_start_time) :
                hostContext.getString(R.string.warning_select_end_time);
        TimePickerDialog dialog = new TimePickerDialog(getActivity(), inputTitle);

        // Until a value has been picked, the dialog starts at the fragment's creation time;
        // afterwards it reopens at the last picked value, whichever field that was for.
        if (pickedYear == 0 && pickedMonth == 0 && pickedDay == 0) {
            dialog.setInitialDateTime(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE)
            );
        } else {
            dialog.setDateTime(
                    pickerMode,
                    pickedYear,
                    pickedMonth,
                    pickedDay,
                    Integer.parseInt(pickedHour),
                    Integer.parseInt(pickedMinute)
            );
        }
        dialog.setLayoutMode(1);
        dialog.show();
        dialog.setOnDateSelectedListener(new TimePickerDialog.OnDateSelectedListener() {

            @Override
            public void onDateSelected(int mode, int year, int month, int day, String hour, String minute) {
                pickerMode = mode;
                pickedYear = year;
                pickedMonth = month;
                pickedDay = day;
                pickedHour = hour;
                pickedMinute = minute;

                // Built from the dialog's parts with seconds fixed at "00", then parsed with the
                // "yyyy-MM-dd HH:mm:ss" pattern.
                String dateTimeStr = pickedYear + "-" + pickedMonth + "-" + pickedDay + " " + pickedHour + ":" + pickedMinute + ":" + "00";

                try {
                    if (start) {
                        // A start time is only checked when an end time exists; it must lie
                        // strictly before the end and no more than 30 days away by
                        // DateUtils.daysBetween, otherwise the start and use time are cleared and
                        // a toast explains why.
                        if (!TextUtils.isEmpty(endTime) && !TextUtils.equals(endTime, "null")) {
                            Date date1 = DateUtils.parse(dateTimeStr, "yyyy-MM-dd HH:mm:ss");
                            Date date2 = DateUtils.parse(endTime, "yyyy-MM-dd HH:mm:ss");
                            if (null == date1 || null == date2) {
                                return;
                            }
                            if (date1.after(date2)) {
                                startTime = "";
                                showStartTime = "";
                                mStartDateTv.setText(showStartTime);
                                clearUseTime();
                                ToastHelper.getInstance().showToast(getActivity(), getString(R.string.start_time_msg));
                            } else if (date1.equals(date2)) {
                                startTime = "";
                                showStartTime = "";
                                mStartDateTv.setText(showStartTime);
                                clearUseTime();
                                ToastHelper.getInstance().showToast(getActivity(), getString(R.string.equal_time_msg));
                            } else if (DateUtils.daysBetween(date1, date2) > 30) {
                                startTime = "";
                                showStartTime = "";
                                mStartDateTv.setText(showStartTime);
                                clearUseTime();
                                ToastHelper.getInstance().showToast(getActivity(), getString(R.string.carregistration_day_max_hint));
                            } else {
                                setStartTime(year, month, day, hour , minute, dateTimeStr);
                            }
                        } else {
                            setStartTime(year, month, day, hour , minute, dateTimeStr);
                        }
                    } else {
                        // The mirror check for the end time: it must lie strictly after the start
                        // and within 30 days, otherwise the end and use time are cleared.
                        if (!TextUtils.isEmpty(startTime) && !TextUtils.equals(startTime, null)) {
                            Date date1 = DateUtils.parse(startTime, "yyyy-MM-dd HH:mm:ss");
                            Date date2 = DateUtils.parse(dateTimeStr, "yyyy-MM-dd HH:mm:ss");
                            if (null == date1 || null == date2) {
                                return;
                            }
                            if (date1.after(date2)) {
                                endTime = "";
                                showEndTime = "";
                                mStopDateTv.setText(showEndTime);
                                clearUseTime();
                                ToastHelper.getInstance().showToast(getActivity(), getString(R.string.end_time_msg));
                            } else if (date1.equals(date2)) {
                                endTime = "";
                                showEndTime = "";
                                mStopDateTv.setText(showEndTime);
                                clearUseTime();
                                ToastHelper.getInstance().showToast(getActivity(), getString(R.string.equal_time_msg));
                            } else if (DateUtils.daysBetween(date1, date2) > 30) {
                                endTime = "";
                                showEndTime = "";
                                mStopDateTv.setText(showEndTime);
                                clearUseTime();
                                ToastHelper.getInstance().showToast(getActivity(), getString(R.string.carregistration_day_max_hint));
                            } else {
                                setStopTime(year, month, day, hour , minute, dateTimeStr);
                            }
                        } else {
                            setStopTime(year, month, day, hour , minute, dateTimeStr);
                        }
                    }
                    // Runs after either branch, so duration-based fees follow every accepted or
                    // rejected time; exceptions from the whole block are only printed.
                    applyDurationFees(selectedBilling.getBillPriceType(), startTime, endTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called when a picked time is rejected, since the elapsed time no longer matches the fields.
     */
    private void clearUseTime() {
        showUseTime = "";
        mUseTimeTv.setText("");
    }

    /**
     * Normalizes the picked value through DateUtils into the server form and a display form; with
     * a start time present it refreshes use time, fee and mileage.
     */
    private void setStopTime(int year, int month, int day, String hour , String minute, String dateTimeStr) {
        endTime = DateUtils.format("yyyy-MM-dd HH:mm:ss", DateUtils.parseDateTime(dateTimeStr));
        showEndTime = DateUtils.toShowTime(dateTimeStr);
        mStopDateTv.setText(showEndTime);

        // Without a start time there is no interval yet, so none of the interval requests are
        // sent.
        if (!TextUtils.isEmpty(startTime)) {
            loadUseTime();
            if (selectedBilling != null) {
                computeFee(selectedBilling.getBillingId(), startTime, endTime, missionMileage);
            }

            loadMissionMileage();
        }
    }

    /**
     * Same as setStopTime, plus a billing list reload, because the billing request depends on the
     * start time.
     */
    private void setStartTime(int year, int month, int day, String hour , String minute, String dateTimeStr) {
        startTime = DateUtils.format("yyyy-MM-dd HH:mm:ss", DateUtils.parseDateTime(dateTimeStr));
        showStartTime = DateUtils.toShowTime(dateTimeStr);
        mStartDateTv.setText(showStartTime);

        // Reloading resets selectedBilling in add mode, so the user has to choose a billing type
        // again after changing the start.
        if (selectedCar != null && !TextUtils.isEmpty(startTime)) {
            loadBillingList(selectedCar.getCarTypeId());
        }

        if (!TextUtils.isEmpty(endTime)) {
            loadUseTime();
            if (selectedBilling != null) {
                computeFee(selectedBilling.getBillingId(), startTime, endTime, missionMileage);
            }
            loadMissionMileage();
        }
    }




    /**
     * Opens the car selector for request code 3; both lists are ArrayLists, so the casts to
     * Serializable hold.
     */
    private void openCarSelector() {
        Intent intent = new Intent(hostContext, SelectCarWithoutCarTypeActivity.class);
        intent.putExtra("mHasPaiCarListData", (Serializable) hasPaiCarList);
        intent.putExtra("mCarNosListPrimary", (Serializable) carList);
        startActivityForResult(intent, 3);
    }

    /**
     * Sends the driver list and the car-driver list in an event bean; the result returns to this
     * fragment as request code 4.
     */
    private void openDriverSelector() {
        SupplementSelectDriverEvent bean = new SupplementSelectDriverEvent();
        bean.setDriverListPrimary(driverList);
        bean.setHasPaiCarListData(hasPaiCarList);
        bean.setDiaodu(false);
        ActivityNavigator.getInstance().openSCRentSelectDriver(this, bean);
    }


    /**
     * Validates the form in a fixed order and shows a toast for the first missing value only; on
     * success it builds the route, sets it as the activity result and finishes the activity.
     */
    private void submitRoute() {
        if (selectedCar == null) {
            showToast(getString(R.string.selectcarno));
            return;
        }
        if (selectedDriver == null) {
            showToast(getString(R.string.selectdriver));
            return;
        }
        if (TextUtils.isEmpty(startTime)) {
            showToast(getString(R.string.use_car_start_date_hint));
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            showToast(getString(R.string.use_car_stop_date_hint));
            return;
        }
        // Mileage is read from the field, not from missionMileage, so the submitted value is
        // exactly what is shown.
        String mileage = mMissionMileageEdt.getText().toString().trim();
        if (TextUtils.isEmpty(mileage)) {
            showToast(getString(R.string.carregistration_mission_mileage_hint));
            return;
        }
        if (selectedBilling == null) {
            showToast(getString(R.string.inputbilltypes));
            return;
        }

        //折扣率
        String discountRate = mDiscountRateEdt.getText().toString().trim();
        if ("YES".equals(CarEasyApplication.nickname) && TextUtils.isEmpty(discountRate)) {
            showToast(getString(R.string.carregistration_discount_rate_hint));
            return;
        }

        //乘车人数
        String passengersNum = mPassengersNumEdt.getText().toString().trim();
        if (TextUtils.isEmpty(passengersNum)) {
            showToast(getString(R.string.carregistration_passengers_num_hint));
            return;
        }



        // Without a successful fee calculation there is no fee JSON or run fee to submit.
        if (feeInfo == null) {
            showToast(getString(R.string.carregistration_travel_fee_calc_hint));
            return;
        }

        // orderCarBean carries the fields sent on to the server, while bean wraps it with the
        // selection objects and display strings that restoreRoute needs to rebuild the form.
        CarRouteBean bean = new CarRouteBean();
        SupplementOrderCarBean orderCarBean = new SupplementOrderCarBean();

        //订单编号
        if ("YES".equals(showOrderNum) && !TextUtils.isEmpty(mOrderNumberEdt.getText().toString().trim())) {
            orderCarBean.setOrderCarSn(mOrderNumberEdt.getText().toString().trim());
        }


        //车
        orderCarBean.setCarId(selectedCar.getCarId());
        orderCarBean.setCarNo(selectedCar.getCarNo());
        orderCarBean.setCarTypeId(selectedCar.getCarTypeId());
        orderCarBean.setCarTypeName(selectedCar.getCarTypeName());
        bean.setSelectedCar(selectedCar);
        //司机
        orderCarBean.setDriverId(selectedDriver.getDriverId());
        orderCarBean.setDriverName(selectedDriver.getDriverName());
        orderCarBean.setDriverPhone(selectedDriver.getDriverPhone());
        bean.setSelectedDriver(selectedDriver);
        //开始时间
        orderCarBean.setStartTime(startTime);
        bean.setShowStartTime(showStartTime);
        //截止时间
        orderCarBean.setEndTime(endTime);
        bean.setShowEndTime(showEndTime);
        // Whatever elapsed time is shown is sent, even if loadUseTime has not answered yet.
        orderCarBean.setShowUseTime(showUseTime);

        //行驶里程
        orderCarBean.setMissionMileage(mileage);
        // Odometer readings are optional and are only set when entered.
        if (!TextUtils.isEmpty(mStartCodeEdt.getText().toString().trim())) {
            orderCarBean.setStartMileage(mStartCodeEdt.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(mEndCodeEdt.getText().toString().trim())) {
            orderCarBean.setStopMileage(mEndCodeEdt.getText().toString().trim());
        }

        //费用类型
        orderCarBean.setBillingId(selectedBilling.getBillingId());
        orderCarBean.setBillingName(selectedBilling.getBillingName());
        orderCarBean.setBillPriceType(selectedBilling.getBillPriceType());
        bean.setSelectedBilling(selectedBilling);

        //结算模式
        if (selectedFinance != null) {
            orderCarBean.setModeId(selectedFinance.getModeId());
            orderCarBean.setModeName(selectedFinance.getModeName());
            orderCarBean.setFeeTypeStr(selectedFinance.getFeeTypeStr());
            bean.setFinanceModeBean(selectedFinance);
        }

        //折扣率
        if ("YES".equals(CarEasyApplication.nickname)) {
            orderCarBean.setDiscountRate(discountRate);
        }

        //折后行驶费
        String discountFee = mDiscountFeeTv.getText().toString();
        orderCarBean.setDiscountFee(discountFee);

        //乘车人数
        if ("YES".equals(enableRidingNumCharge)) {
            String driveFee = mTravelFeeEdt.getText().toString().trim();
            String pssengerNum = mPassengersNumEdt.getText().toString().trim();
            BigDecimal driveBd = !TextUtils.isEmpty(driveFee) && !".".equals(driveFee) ? new BigDecimal(driveFee) : new BigDecimal(0);
            BigDecimal pssengerNumBd = !TextUtils.isEmpty(pssengerNum) ? new BigDecimal(pssengerNum) : new BigDecimal(1);
            driveBd = driveBd.multiply(pssengerNumBd).setScale(2, BigDecimal.ROUND_HALF_UP);
            orderCarBean.setDriveFee(driveBd.toString());
            orderCarBean.setDriveFeeCache(driveBd.toString());
        } else {
            orderCarBean.setDriveFee(mTravelFeeEdt.getText().toString());
            orderCarBean.setDriveFeeCache(mTravelFeeEdt.getText().toString());
        }
        // The per-person value is kept separately as the displayed drive fee, which restoreRoute
        // puts back into the travel fee field.
        orderCarBean.setShowDriveFee(mTravelFeeEdt.getText().toString());

        orderCarBean.setPassengersNum(passengersNum);
        String days = mTravelDaysEdt.getText().toString().trim();
        if (!TextUtils.isEmpty(days)) {
            orderCarBean.setTravelDays(days);
        }

        // Empty fee items are stored as "0", so every fee field that is sent has a value. A
        // missing fee map is treated as empty.
        if (feeBeanMap == null) {
            feeBeanMap = new HashMap<>();
        }
        for (Map.Entry<String, FeeBean> entry: feeBeanMap.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue().getContent())) {
                entry.getValue().setContent("0");
            }
        }

        //加油费
        orderCarBean.setAddOilFee(FeeUtils.getFeeContent(feeBeanMap, "ADDOILFEE"));
        //过路过桥费
        orderCarBean.setRoadFee(FeeUtils.getFeeContent(feeBeanMap, "ROADFEE"));
        //停车费
        orderCarBean.setStopFee(FeeUtils.getFeeContent(feeBeanMap, "STOPFEE"));
        //其它费用
        orderCarBean.setOtherFee(FeeUtils.getFeeContent(feeBeanMap, "OTHERFEE"));
        //劳务费
        orderCarBean.setLabourFee(FeeUtils.getFeeContent(feeBeanMap, "LABOUR_FEE"));
        //加班费
        orderCarBean.setOverTimeWorkFee(FeeUtils.getFeeContent(feeBeanMap, "OVER_TIME_WORK_FEE"));
        //洗车费
        orderCarBean.setWashCarFee(FeeUtils.getFeeContent(feeBeanMap, "WASHCARFEE"));
        //餐饮费
        orderCarBean.setDiningFee(FeeUtils.getFeeContent(feeBeanMap, "DININGFEE"));
        //住宿费
        orderCarBean.setAccommodationFee(FeeUtils.getFeeContent(feeBeanMap, "ACCOMMODATIONFEE"));
        // Each fee is looked up by its row name; a name that has no row is left to
        // FeeUtils.getFeeContent.
        orderCarBean.setTravelFee(FeeUtils.getFeeContent(feeBeanMap, "TRAVELFEE"));

        orderCarBean.setOneShiftFee(FeeUtils.getFeeContent(feeBeanMap, "ONE_SHIFT_FEE"));

        // Sent with the fee values although feeItemTask leaves this key out of the fee sum.
        orderCarBean.setOvertimeDays(FeeUtils.getFeeContent(feeBeanMap, "overtimeDays"));

        orderCarBean.setSubstituteFee(substituteFee);
        // The "fee_rate" argument takes precedence over the rate returned by the substitute fee
        // screen, as in feeItemTask.
        orderCarBean.setTaxRate(feeRate != null ? feeRate : inputTaxRate);
        orderCarBean.setSubstituteFeeType(substituteFeeTypes);
        bean.setFeeBeanList(feeBeans);


        //其它费用备注
        if (!TextUtils.isEmpty(otherFeeFlag) && "YES".equals(otherFeeFlag)) {
            orderCarBean.setOtherFeeNote(mOtherFeeRemarkEdt.getText().toString());
        }



        //计费参数组合
        orderCarBean.setFeeJson(feeInfo.getFeeJson());

        //折扣合计费用
        orderCarBean.setTotalFee(mTotalFeeTv.getText().toString());

        //是否开启乘车人数计费
        orderCarBean.setEnableRidingNumCharge(enableRidingNumCharge);

        //手动修改费用
        if (mTravelFeeEdt.getText().toString().equals(feeInfo.getRunFee())) {
            // Reached only when the travel fee text matches the server run fee string exactly; any
            // other text, including the same amount written differently, counts as hand modified.
            orderCarBean.setIsHandModifyFee("NO");
        } else {
            orderCarBean.setIsHandModifyFee("YES");
        }
        bean.setFeeInfoBean(feeInfo);

        // Whole-rent parts are stored only on the route wrapper so they can be restored, not on
        // the order bean.
        if ("WHOLLYRENT".equals(selectedBilling.getBillPriceType())) {
            bean.setOverTimeFee(mOverTimeFeeEdt.getText().toString());
            bean.setBaseFee(mBaseFeeEdt.getText().toString());
            bean.setOverMileFee(mOverMileFeeEdt.getText().toString());
        }
        bean.setOrderCarBean(orderCarBean);
        bean.setInputTaxRate(inputTaxRate);
        bean.setSelectedFeeMap(selectedFeeMap);

        // The same JSON shape is read back in onCreate when the route is opened again in modify
        // mode.
        String carRouteBeanJson = JsonUtils.getGson().toJson(bean);
        LogUtils.logLongInfo(TAG, "***** Save carRouteBean ***** " + carRouteBeanJson);

        // The caller gets is_modify back as well, so it can tell a new route from an edited one.
        Intent intent = new Intent();
        intent.putExtra("CarRouteBean", carRouteBeanJson);
        intent.putExtra("is_modify", isModify);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();

    }




    /**
     * 加载费用项列表
     */
    private void loadReviewFeeConfig() {

        // The fee configuration request carries no parameters.
        Map<String, String> params = new HashMap<>();

        HttpRequestTask2 task = new HttpRequestTask2(hostContext, null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void onComplete(Map<String, Object> ret, Map<String, String> errors) {
                try {
                    // The list sits under "reviewFeeConfList" inside the "model" JSON of the
                    // response.
                    if ("success".equals(ret.get("result").toString())) {
                        String info = ret.get("model").toString();
                        Map map = JsonUtils.toMap(info);
                        info = map.get("reviewFeeConfList").toString();
                        applyFeeList(info);
                    } else {
                        String message = ret.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // isAdded is checked before getString, which needs the fragment to be
                    // attached.
                    if (isAdded()) {
                        showToast(getString(R.string.data_exception));
                    }
                }
            }


        });
        task.execute(ApiUrls.toSetReviewFeeConfUrl, params);
    }

    /**
     * In add mode the rows come from the response, filtered by FeeUtils.filterShown and indexed by
     * name; in modify mode the restored rows are kept and only the other-fee visibility is
     * refreshed.
     */
    private void applyFeeList(String info) {
        if (!isModify) {
            feeBeans = JsonUtils.fromJson(info, new TypeToken<List<FeeBean>>() {});
            feeBeans = FeeUtils.filterShown(feeBeans);
            feeBeanMap = FeeUtils.indexByName(feeBeans);
            if (feeBeans != null && feeBeans.size() != 0) {
                feeAdapter = new FeeAdapter(feeBeans, feeBeanMap, hostContext);
                feeAdapter.setClickListener(this);
                feeAdapter.setTextWatcher(feeTextWatcher);
                mFeeListView.setAdapter(feeAdapter);
            }
        }
        
        // Runs in both modes, since it depends only on feeBeanMap.
        updateOtherFeeVisibility();
    }

    /**
     * Shows the remark group when FeeUtils.isShown reports "YES" for the "OTHERFEE" row, and puts
     * the saved remark back in modify mode.
     */
    private void updateOtherFeeVisibility() {
        otherFeeFlag = FeeUtils.isShown(feeBeanMap, "OTHERFEE");
        if (!TextUtils.isEmpty(otherFeeFlag) && "YES".equals(otherFeeFlag)) {
            mOtherFeeGp.setVisibility(View.VISIBLE);
        } else {
            mOtherFeeGp.setVisibility(View.GONE);

        }
        if (isModify && routeBean != null) {
            mOtherFeeRemarkEdt.setText(routeBean.getOrderCarBean().getOtherFeeNote());
        }
    }

    /**
     * 验证车辆状态
     */
    private void checkCarStatus(String carId) {
        // Checks the chosen car's status; on a success response with any error code other than
        // "10100", the server message is shown in a dialog. Failure responses show nothing.
        Map<String, String> params = new HashMap<>();
        params.put("carId", carId);
        HttpRequestTask2 task = new HttpRequestTask2(hostContext, null);
        task.setMode(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void onComplete(Map<String, Object> ret, Map<String, String> errors) {
                try {
                    if ("success".equals((String) ret.get("result"))) {
                        String message = (String) ret.get("message");
                        String errorCode = StringDisplayUtil.nullToEmpty((String) ret.get("errorcode"));
                        // A missing error code becomes an empty string, which also leads to the
                        // dialog.
                        if (!TextUtils.equals("10100", errorCode)) {
                            statusDialog = CommonUtils.showMessageDialog(hostContext, message, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }


        });
        task.execute(ApiUrls.manageMotOrInsuranceStatusUrl, params);
    }

    /**
     * 车辆当前表显加载
     */
    private void loadCurrentWatch(String carId) {
        // Requests the car's current odometer reading; a failure response tells the user and drops
        // the car selection.
        Map<String, String> params = new HashMap<>();
        params.put("carId", carId);

        HttpRequestTask2 task = new HttpRequestTask2(hostContext, null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void onComplete(Map<String, Object> ret, Map<String, String> errors) {
                try {
                    if ("success".equals(ret.get("result").toString())) {
                        String info = ret.get("model").toString();
                        Map map = JsonUtils.toMap(info);
                        currentWatch = map.get("currentWatch").toString();
                        selectedCar.setCurrentWatch(currentWatch);
                    } else {
                        showToast(getString(R.string.getCcurentWatchFail));
                        // The label still shows the car number, but submitRoute will ask for a car
                        // again.
                        selectedCar = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }


        });
        task.execute(ApiUrls.carCurrentWatchUrl, params);
    }

    /**
     * 加载常驻司机
     */
    private void loadDefaultDriver(String defaultDriverId) {
        // Resolves the car's default driver by id and selects it, unless that driver already
        // appears in hasPaiCarList.
        Map<String, String> params = new HashMap<>();
        params.put("defaultDriverId", defaultDriverId);
        HttpRequestTask2 task = new HttpRequestTask2(hostContext, null);
        task.setMode(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void onComplete(Map<String, Object> ret, Map<String, String> errors) {
                try {
                    if ("success".equals(ret.get("result").toString())) {
                        String info = (String) ret.get("model");
                        Map modelMap = JsonUtils.toMap(info);
                        DiaoduDriverListBean driverBean = new DiaoduDriverListBean();
                        String defaultDriveId = "";
                        // The id stays "" when the response has none, and that empty id is what is
                        // compared against the assigned drivers.
                        if(modelMap.get("driverId") != null){
                            defaultDriveId = (String) modelMap.get("driverId");
                            driverBean.setDriverId(defaultDriveId);
                        }

                        // A default driver already assigned in hasPaiCarList is not reused: the
                        // selection is cleared and the method returns before the bean is
                        // completed.
                        for (RentHasPaiCarModel inData : hasPaiCarList) {
                            if (inData.getDriverUserId().equals(defaultDriveId)) {
                                selectedDriver = null;
                                mDriverTv.setText("");
                                return;
                            }
                        }
                        // Phone and name are copied only when present; without a name the label
                        // keeps its old text while selectedDriver still changes.
                        if(modelMap.get("driverPhone") != null){
                            driverBean.setDriverPhone((String) modelMap.get("driverPhone"));
                        }

                        if(modelMap.get("driverName") != null){
                            String driverName = (String) modelMap.get("driverName");
                            mDriverTv.setText(driverName);
                            driverBean.setDriverName(driverName);
                        }
                        selectedDriver = driverBean;
                        // The driver is appended to driverList only when no entry has the same id,
                        // so repeated car selections do not add duplicates.
                        for (int i = 0; i < driverList.size(); i++) {
                            if(TextUtils.equals(driverList.get(i).getDriverId(), defaultDriveId)){
                                return;
                            }
                        }
                        driverList.add(driverBean);

                    } else {
                        selectedDriver = null;
                        mDriverTv.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }


        });
        task.execute(ApiUrls.defaultDriverUrl, params);
    }


    /**
     * False until the first billing response in modify mode; that first response keeps the
     * restored billing type and later ones clear it.
     */
    private boolean billingLoaded = false;
    /**
     * 根据所选车辆的车型加载费用类型列表
     * 1、carTypeId 车型ID
     */
    private void loadBillingList(String carTypeId) {
        // Fetches billing types for a car type from fromOrganId as of startTime, replacing
        // billingList and billingNames on success.
        Map<String, String> params = new HashMap<>();
        params.put("carTypeId", carTypeId);
        params.put("fromOrganId", fromOrganId);
        params.put("startTime", startTime);
        HttpRequestTask2 task = new HttpRequestTask2(hostContext, null);
        task.setMode(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void onComplete(Map<String, Object> ret, Map<String, String> errors) {
                try {
                    if ("success".equals(ret.get("result").toString())) {
                        String info = ret.get("model").toString();
                        Map modelMap = JsonUtils.toMap(info);
                        if (modelMap == null) {
                            throw new IllegalStateException("modelMap is null");
                        }
                        String billingListStr = modelMap.get("billingList").toString();
                        TypeToken<List<BillingListBean>> billingListType = new TypeToken<List<BillingListBean>>(){};

                        // In add mode every response clears the chosen billing type, because the
                        // previous choice may not belong to the new car type or start time.
                        if (!isModify) {
                            mFeeTypeTv.setText("");
                            selectedBilling = null;
                        } else {
                            if (!billingLoaded) {
                                billingLoaded = true;
                            } else {
                                mFeeTypeTv.setText("");
                                selectedBilling = null;
                            }
                        }

                        // Both lists are emptied together and refilled in the same order, keeping
                        // names and entries index-aligned.
                        billingList.clear();
                        billingNames.clear();

                        List<BillingListBean> beans = JsonUtils.fromJson(billingListStr, billingListType);
                        billingList.addAll(beans);
                        for (BillingListBean entity : billingList) {
                            billingNames.add(entity.getBillingName());
                        }
                        // An empty response leaves the picker with nothing to show and tells the
                        // user at once.
                        if (billingList == null || billingList.isEmpty()) {
                            showToast(getString(R.string.diaodu_select_bill_is_null));
                        }

                    } else {
                        String message = ret.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }


        });
        task.execute(ApiUrls.billingByCarTypeUrl, params);
    }

    /**
     * 日期区间耗时计算
     */
    private void loadUseTime() {
        // Asks the server for the elapsed time between startTime and endTime and shows the "times"
        // value of the model.
        Map<String, String> params = new HashMap<>();
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        HttpRequestTask2 task = new HttpRequestTask2(hostContext, null);
        task.setMode(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void onComplete(Map<String, Object> ret, Map<String, String> errors) {
                try {
                    if ("success".equals(ret.get("result").toString())) {
                        String info = ret.get("model").toString();
                        Map modelMap = JsonUtils.toMap(info);
                        if (modelMap == null) {
                            throw new IllegalStateException("modelMap is null");
                        }
                        showUseTime = modelMap.get("times").toString();
                        mUseTimeTv.setText(showUseTime);
                    } else {
                        String message = ret.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }


        });
        task.execute(ApiUrls.calculateTimesUrl, params);
    }


    /**
     * 自动费用计算
     */
    private void computeFee(String billStandardId, String startTime, String endTime, String totalMile) {

        // Each guard returns silently: no context, no network, missing mileage, missing billing id
        // or missing times all leave the previous fee in place.
        if (hostContext == null) {
            return;
        }
        if (!NetworkUtil2.isNetworkAvailable(hostContext)) {
            return;
        }
        // Also rejects the literal string "null", which appears when a null value has been turned
        // into text.
        if (TextUtils.isEmpty(totalMile) || "null".equals(totalMile)) {
            return;
        }
        if (TextUtils.isEmpty(billStandardId) || "null".equals(billStandardId)) {
            return;
        }
        if (TextUtils.isEmpty(startTime)) {
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("totalMile", totalMile);
        params.put("billStandardId", billStandardId);

        HttpRequestTask2 task = new HttpRequestTask2(hostContext, null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void onComplete(Map<String, Object> ret, Map<String, String> errors) {
                try {
                    String result = ret.get("result").toString();
                    LogUtils.logLongInfo(TAG, "***** computerFeeByArgs ***** " + result);
                    if ("success".equals(result)) {
                        String info = ret.get("model").toString();
                        // A successful response replaces feeInfo; a failure sets it to null, which
                        // blocks submitRoute until a later calculation succeeds.
                        feeInfo = JsonUtils.fromJson(info, FeeInfoBean.class);
                        if (feeInfo == null) {
                            throw new IllegalStateException("modelMap is null");
                        }
                        // Writing the run fee triggers afterTravelFeeTextChanged, which schedules
                        // totalTask when the text changed, so the discounted fee and total follow
                        // the new run fee.
                        mTravelFeeEdt.setText(feeInfo.getRunFee());
                        // For whole-rent billing the three component fields are filled too; their
                        // watchers then schedule overFeeTask, which writes the sum back into the
                        // travel fee.
                        if (selectedBilling != null && "WHOLLYRENT".equals(selectedBilling.getBillPriceType())) {
                            mOverTimeFeeEdt.setText(feeInfo.getOverHourFee());
                            mBaseFeeEdt.setText(feeInfo.getBaseFee());
                            mOverMileFeeEdt.setText(feeInfo.getOverMileFee());
                        }
                    } else {
                        feeInfo = null;
                        String message = ret.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }


        });
        task.execute(ApiUrls.runFeeByBillTypeV2Url, params);
    }

    /**
     * Attached to every fee row through FeeAdapter; only afterTextChanged does anything,
     * debouncing feeItemTask like the other watchers.
     */
    private TextWatcher feeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (initializing) {
                return;
            }
            if (feeItemTask != null) {
                handler.removeCallbacks(feeItemTask);
            }
            setSubmitEnabled(false);
            handler.postDelayed(feeItemTask, 950);
        }
    };

    /**
     * Derives mission mileage from the odometer fields once typing pauses.
     */
    private Runnable mileageTask = new Runnable() {
        @Override
        public void run() {
            if (mStartCodeEdt == null || mEndCodeEdt == null || mMissionMileageEdt == null) {
                return;
            }


            String start = mStartCodeEdt.getText().toString().trim();
            String end = mEndCodeEdt.getText().toString().trim();
            double startD;
            double endD;
            double mileageD;

            // A lone "." in either field counts as 0.
            if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                startD = Double.parseDouble(".".equals(start) ? "0" : start);
                endD = Double.parseDouble(".".equals(end) ? "0" : end);

                // An end reading below the start is rejected and the mileage cleared, which
                // through the mileage watcher sets missionMileage to "0".
                if (startD > endD) {
                    showToast(AddRouteFragment.this.getString(R.string.marcompare));
                    mMissionMileageEdt.setText("");

                } else {
                    // End 150 and start 120.5 give 29.5, formatted by DecimalUtils.format; writing
                    // it triggers afterMileageTextChanged and then billingTask.
                    mileageD = endD - startD;
                    String mileage = DecimalUtils.format(mileageD);
                    mMissionMileageEdt.setText(mileage);
                }
            } else if (TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)){
                mMissionMileageEdt.setText(end);
            }
            setSubmitEnabled(true);
        }
    };

    /**
     * Recomputes the fee from the current billing type, times and missionMileage; without a
     * billing type it only re-enables submit.
     */
    private Runnable billingTask = new Runnable() {
        @Override
        public void run() {
            if (selectedBilling != null) {
                computeFee(selectedBilling.getBillingId(), startTime, endTime, missionMileage);
            }
            setSubmitEnabled(true);
        }
    };

    /**
     * Validates the discount rate before the total is recomputed.
     */
    private Runnable discountTask = new Runnable() {
        @Override
        public void run() {
            if (mDiscountRateEdt == null || mTravelFeeEdt == null || mDiscountFeeTv == null) {
                return;
            }
            String discountRate = mDiscountRateEdt.getText().toString().trim();

            // A zero rate is refused: the field is emptied, the discounted fee reset to the
            // undiscounted travel fee and the user told; emptying the field re-enters the watcher,
            // and the next run schedules totalTask with no rate.
            if ("0.".equals(discountRate) || "0.0".equals(discountRate) || "0".equals(discountRate)) {
                mDiscountRateEdt.setText("");
                mDiscountFeeTv.setText(mTravelFeeEdt.getText().toString().trim());
                showToast(getString(R.string.zhekoulv_persion));
            } else {
                if (totalTask != null) {
                    handler.removeCallbacks(totalTask);
                }
                // The rate is passed on to totalTask after another second rather than computed
                // here.
                handler.postDelayed(totalTask, 1000);
            }
            setSubmitEnabled(true);
        }
    };

    /**
     * Computes the discounted fee from the travel fee, discount rate and, when passenger charging
     * is on, the passenger count, then adds feeSum for the total.
     */
    private Runnable totalTask = new Runnable() {
        @Override
        public void run() {
            if (mDiscountRateEdt == null || mTravelFeeEdt == null || mDiscountFeeTv == null
                    || mTotalFeeTv == null || mPassengersNumEdt == null) {
                return;
            }
            String travelFee = mTravelFeeEdt.getText().toString().trim();
            String discountRate = mDiscountRateEdt.getText().toString().trim();
            String passengersNum = mPassengersNumEdt.getText().toString().trim();

            // Blank or "." fees count as 0, a blank rate counts as no discount (factor 1), and a
            // blank passenger count as 1.
            BigDecimal travelFeeBd = !TextUtils.isEmpty(travelFee) && !".".equals(travelFee) ? new BigDecimal(travelFee) : new BigDecimal(0);
            // The rate is a percentage: 90 becomes 0.9. A 200 travel fee with 90 and 3 charged
            // passengers gives 540.00; with feeSum 50 the total is 590.00.
            BigDecimal discountRateBd = !TextUtils.isEmpty(discountRate) ? new BigDecimal(discountRate).multiply(new BigDecimal("0.01")) : new BigDecimal(1);
            BigDecimal passengersNumBd = !TextUtils.isEmpty(passengersNum) ? new BigDecimal(passengersNum) : new BigDecimal(1);
            BigDecimal discountFeeCalcBd;

            if ("YES".equals(enableRidingNumCharge)) {
                discountFeeCalcBd = travelFeeBd.multiply(discountRateBd).multiply(passengersNumBd).setScale(2, BigDecimal.ROUND_HALF_UP);
            } else {
                discountFeeCalcBd = travelFeeBd.multiply(discountRateBd).setScale(2, BigDecimal.ROUND_HALF_UP);
            }

            // feeSum is added unrounded, so the total takes whatever scale the fee row amounts
            // have.
            BigDecimal totalFeeCalcBd = discountFeeCalcBd.add(feeSum);

            mDiscountFeeTv.setText(discountFeeCalcBd.toString());
            mTotalFeeTv.setText(totalFeeCalcBd.toString());
            setSubmitEnabled(true);
        }
    };


    /**
     * Refreshes the substitute fee row and the fee sum, then updates the total when the sum
     * changed.
     */
    private Runnable feeItemTask = new Runnable() {
        @Override
        public void run() {
            // The "fee_rate" argument wins over the rate returned by the substitute fee screen,
            // matching submitRoute.
            String feeRateNew = feeRate == null ? inputTaxRate : feeRate;
            String substitutionFee = FeeUtils.calculateTotal(feeBeans, selectedFeeMap, feeRateNew);
            // The recalculated substitute total only overwrites the tapped row when it differs
            // from the stored one, so an unchanged total does not refresh the list.
            if (substitutionFee != null && !substitutionFee.equals(substituteFee)) {
                substituteFee = substitutionFee;
                if (feeAdapter != null && feeBeans != null && !feeBeans.isEmpty()) {
                    FeeBean bean = feeBeans.get(feeItemIndex);
                    bean.setContent(substituteFee);
                    feeAdapter.notifyDataSetChanged();
                }
            }

            // Every non-empty row amount is added except the "overtimeDays" entry.
            BigDecimal feeSumCalcBd = new BigDecimal(0);
            for (Map.Entry<String, FeeBean> entry : feeBeanMap.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue().getContent()) && !"overtimeDays".equals(entry.getKey())) {
                    BigDecimal fee = new BigDecimal(entry.getValue().getContent());
                    feeSumCalcBd = feeSumCalcBd.add(fee);
                }
            }
            // The total is only rewritten when the sum changed; it reuses the displayed discounted
            // fee instead of recomputing it, e.g. 540.00 shown plus a new sum of 80 gives 620.00.
            if (!feeSumCalcBd.equals(feeSum)) {
                feeSum = feeSumCalcBd;
                if (mDiscountFeeTv == null || mTotalFeeTv == null) {
                    return;
                }
                String discountFee = mDiscountFeeTv.getText().toString().trim();
                BigDecimal discountFeeCalcBd = !TextUtils.isEmpty(discountFee) ? new BigDecimal(discountFee) : new BigDecimal(0);
                BigDecimal totalFeeCalcBd = discountFeeCalcBd.add(feeSum);

                mTotalFeeTv.setText(totalFeeCalcBd.toString());
            }
            setSubmitEnabled(true);
        }
    };

    /**
     * Whole-rent travel fee is the sum of the three parts: 300 overtime, 50 base and 20 over-mile
     * give 370; a blank part counts as 0.
     */
    private Runnable overFeeTask = new Runnable() {
        @Override
        public void run() {
            if (mOverTimeFeeEdt == null || mBaseFeeEdt == null || mOverMileFeeEdt == null || mTravelFeeEdt == null) {
                return;
            }

            String overTimeFee = mOverTimeFeeEdt.getText().toString().trim();
            String baseFee = mBaseFeeEdt.getText().toString().trim();
            String overMileFee = mOverMileFeeEdt.getText().toString().trim();

            BigDecimal overTimeFeeBd = !TextUtils.isEmpty(overTimeFee) ? new BigDecimal(overTimeFee) : new BigDecimal(0);
            BigDecimal baseFeeBd = !TextUtils.isEmpty(baseFee) ? new BigDecimal(baseFee) : new BigDecimal(0);
            BigDecimal overMileFeeBd = !TextUtils.isEmpty(overMileFee) ? new BigDecimal(overMileFee) : new BigDecimal(0);

            BigDecimal travelFeeBd = overTimeFeeBd.add(baseFeeBd).add(overMileFeeBd);

            // Writing the sum goes through afterTravelFeeTextChanged, so the discounted fee and
            // total follow.
            mTravelFeeEdt.setText(travelFeeBd.toString());
            setSubmitEnabled(true);
        }
    };

    /**
     * Returned by the substitute fee screen or restored from the route; used for the tax rate only
     * when no "fee_rate" argument was given.
     */
    private String inputTaxRate;
    /**
     * Latest substitute fee total, written into the tapped fee row and sent with the order.
     */
    private String substituteFee;
    /**
     * From the "fee_rate" argument; when set it overrides inputTaxRate everywhere in this class.
     */
    private String feeRate;
    /**
     * Comma-terminated list of the chosen substitute fee types, rebuilt from selectedFeeMap keys.
     */
    private String substituteFeeTypes;
    private Map<String, String> selectedFeeMap;


    /**
     * Called by FeeAdapter when a fee row is tapped; the index is stored so the result for request
     * code 111 lands in the same row.
     */
    @Override
    public void onSelected(int index) {
        feeItemIndex = index;
        Intent intent = new Intent(getContext(), SubstituteFeeAccountActivity.class);
        intent.putExtra("fee_list", new Gson().toJson(feeBeans));
        intent.putExtra("input_tax_rate", inputTaxRate);
        // Previously chosen types are sent back only when a selection exists, letting the screen
        // show them again.
        if (selectedFeeMap != null) {
            intent.putExtra("selected_fee_list", new Gson().toJson(selectedFeeMap));
        }
        intent.putExtra("fee_rate", feeRate);
        startActivityForResult(intent, 111);
    }

    /**
     * Saved route read in onCreate in modify mode; restoreRoute and updateOtherFeeVisibility read
     * from it.
     */
    private CarRouteBean routeBean;
    /**
     * From the "is_modify" argument; it decides whether the saved route is restored, whether
     * server fee rows replace the restored ones, and how billing reloads treat the chosen billing
     * type.
     */
    private boolean isModify = false;



    /**
     * 根据车辆和时间段获取里程
     */
    private void loadMissionMileage() {
        // Needs a car and both times, since mileage is requested per car number over that
        // interval.
        if (selectedCar == null || TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("carNo", selectedCar.getCarNo());
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        HttpRequestTask2 task = new HttpRequestTask2(hostContext, null);
        task.setMode(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void onComplete(Map<String, Object> ret, Map<String, String> errors) {
                try {
                    if ("success".equals(ret.get("result").toString())) {
                        String info = ret.get("model").toString();
                        Map modelMap = JsonUtils.toMap(info);
                        if (modelMap == null) {
                            throw new IllegalStateException("modelMap is null");
                        }
                        serverMileage = modelMap.get("mile").toString();

                        // The server value replaces whatever mileage was typed; the watcher then
                        // stores it and schedules billingTask, so the fee follows the new mileage.
                        mMissionMileageEdt.setText(serverMileage);
                    } else {
                        String message = ret.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }


        });
        task.execute(ApiUrls.ajaxMileCalculateAltUrl, params);
    }


}
