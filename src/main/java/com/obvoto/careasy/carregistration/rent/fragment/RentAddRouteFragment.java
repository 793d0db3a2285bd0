/*
 * Collects one rental route (car, driver, start and end time, mileage, a billing rule or a buy-out
 * price, passengers, discount, settlement mode and extra fee accounts) and returns it to the host
 * activity as JSON. Arguments seed the routes already assigned, the candidate cars, drivers and
 * settlement modes, and, when modifying, a saved route that restoreRouteData writes back into the
 * views. Field watchers debounce edits through one shared Handler: they disable submit and post a
 * runnable 950 ms later that recalculates mileage, travel fee, discount fee or totals and then
 * re-enables submit. Server calls supply billing rules, use time, mileage and fee quotes, and a
 * conflict check must pass before submitRoute builds the result.
 */
package com.obvoto.careasy.carregistration.rent.fragment;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.BillingListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DiaoduDriverListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentHasPaiCarModel;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.FinanceModeBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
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
import com.obvoto.careasy.R;
import com.obvoto.careasy.carregistration.api.CarRegistrationUrls;
import com.obvoto.careasy.carregistration.dialog.ConflictDialog;
import com.obvoto.careasy.carregistration.rent.activity.RentSelectCarWithoutCarTypeActivity;
import com.obvoto.careasy.carregistration.rent.activity.RentSubstituteFeeAccountActivity;
import com.obvoto.careasy.carregistration.rent.adapter.FeeAdapter;
import com.obvoto.careasy.carregistration.rent.bean.RentCarRouteBean;
import com.obvoto.careasy.carregistration.rent.bean.RentFeeInfoBean;
import com.obvoto.careasy.carregistration.rent.bean.RentSupplementOrderCarBean;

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
 * description:组织租车 加调度页面
 */

public class RentAddRouteFragment extends BaseFragment implements SelectionCallback {

    public static final String TAG = RentAddRouteFragment.class.getSimpleName();

    /**
     * Upper bound for the mission mileage. afterMileageTextChanged empties any entry above it, so
     * 100000 is kept and 100000.01 is cleared.
     */
    private static final Double MAX_MILEAGE= 100000.00;

    /**
     * These views are bound by ButterKnife in onCreateView and released by unbinder.unbind() in
     * onDestroyView. That is why the watchers and runnables check them for null before they use
     * them.
     */
    @BindView(R.id.car_no_tv) TextView mCarNoTv;
    @BindView(R.id.driver_tv) TextView mDriverTv;
    @BindView(R.id.start_date_tv) TextView mStartDateTv;
    @BindView(R.id.stop_date_tv) TextView mStopDateTv;
    @BindView(R.id.use_time_tv) TextView mUseTimeTv;
    @BindView(R.id.start_code_edt) ContainsEmojiEditText mStartCodeEdt;
    @BindView(R.id.end_code_edt) ContainsEmojiEditText mEndCodeEdt;
    @BindView(R.id.mission_mileage_edt) ContainsEmojiEditText mMissionMileageEdt;  // 用于组织租车，应用于计算
    @BindView(R.id.discount_rate_edt) ContainsEmojiEditText mDiscountRateEdt;
    @BindView(R.id.discount_fee_tv) TextView mDiscountFeeTv;
    @BindView(R.id.passengers_num_edt) ContainsEmojiEditText mPassengersNumEdt;
    @BindView(R.id.travel_days_edt) ContainsEmojiEditText mTravelDaysEdt;
    @BindView(R.id.travel_fee_edt) ContainsEmojiEditText mTravelFeeEdt;
    @BindView(R.id.fee_type_tv) TextView mFeeTypeTv;
    @BindView(R.id.fee_list_view) NoScrollListView mFeeListView;
    @BindView(R.id.order_number_edt) ContainsEmojiEditText mOrderNumberEdt;
    @BindView(R.id.order_number_gp) Group mOrderNumGp;
    @BindView(R.id.settle_mode_tv) TextView mSettleModeTv;
    @BindView(R.id.total_fee_tv) TextView mTotalFeeTv;
    @BindView(R.id.button) BigButton mButton;
    @BindView(R.id.discount_rate_gp) Group mDiscountRateGp;
    @BindView(R.id.whollyRent_gp) Group mWhollyRentGp;
    @BindView(R.id.over_time_fee_edt) ContainsEmojiEditText mOverTimeFeeEdt;
    @BindView(R.id.base_fee_edt) ContainsEmojiEditText mBaseFeeEdt;
    @BindView(R.id.over_mile_fee_edt) ContainsEmojiEditText mOverMileFeeEdt;
    @BindView(R.id.other_fee_group) Group mOtherFeeGp;
    @BindView(R.id.other_fee_remark_edt) ContainsEmojiEditText mOtherFeeRemarkEdt;

    /**
     * startTime and endTime hold the yyyy-MM-dd HH:mm:ss strings sent to the server. The show
     * fields hold display text from DateUtils.toShowTime or from the use-time service, and are
     * only shown and saved.
     */
    private String startTime;
    private String endTime;
    private String showStartTime;
    private String showEndTime;
    private String showUseTime;
    private FeeAdapter feeAdapter;
    private Calendar calendar;
    private int defaultYear;
    private Context context;
    /**
     * These are the last values chosen in the date-time picker. While month, day and hour are all
     * 0, the picker opens at the time held in calendar instead.
     */
    private int pickerMonth = 0;
    private int pickerDay = 0;
    private int pickerHour = 0;
    private int pickerYear = 0;
    private String pickerHourText = "";
    private String pickerMinuteText = "";
    /**
     * isModify comes from the is_modify argument. It decides whether a saved route is restored and
     * whether fee config and billing reloads may overwrite it. billLoaded lets the first billing
     * reload after a restore keep the restored billing.
     */
    private boolean isModify = false;
    private boolean billLoaded = false;

    /**
     * The fee-mode radio pair and the buy-out block are found in initViews rather than bound by
     * ButterKnife.
     */
    private ImageView feeRuleIcon;
    private LinearLayout buyOutLayout;
    private ImageView buyOutIv;
    private ContainsEmojiEditText buyOutPriceEdt;
    private Group feeRuleGroup;

    // 选中的车
    private RentCarListBean selectedCar;
    // 选中的司机
    private DiaoduDriverListBean selectedDriver;
    // 选中的计费方式
    private BillingListBean selectedBilling;
    // 选中的结算方式
    private FinanceModeBean selectedFinanceMode;

    /**
     * Latest reading returned by fetchCurrentWatch, which is also copied onto selectedCar.
     */
    private String currentWatch;

    /**
     * Main-thread Handler shared by every debounce runnable. onDestroyView clears all pending
     * callbacks on it.
     */
    private Handler handler = new Handler();

    private Unbinder unbinder;

    // 路线中的数据
    private RentCarRouteBean carRouteBean;
    // 费用账户列表
    private List<FeeBean> feeList;
    /**
     * feeMap indexes the feeList entries by name through FeeUtils.indexByName, and feeSumRunnable
     * and submitRoute read amounts through it. selectedFeeMap is the account selection returned by
     * the substitute-fee screen, keyed by account.
     */
    private Map<String, FeeBean> feeMap;
    private Map<String, String> selectedFeeMap;
    /**
     * Sum of every non-empty fee amount in feeMap. It is added to the discounted travel fee to
     * form the total, and only feeSumRunnable updates it.
     */
    private BigDecimal feeTotal = new BigDecimal(0);

    /**
     * feeIndex is the fee row whose account screen was opened last, and the returned substitute
     * total is written into that row. substituteFeeType holds the selected account keys joined
     * with a trailing comma.
     */
    private int feeIndex;
    private String substituteFeeType;

    /**
     * Quote from the last successful computeFee call, or null after a failed one. Rule mode cannot
     * submit without it, and its runFee tells whether the travel fee was edited by hand.
     */
    private RentFeeInfoBean feeInfo;

    // 可选择的司机列表
    private List<DiaoduDriverListBean> driverList = new ArrayList<>();
    // 已选车和司机列表
    private List<RentHasPaiCarModel> hasPaiCarList = new ArrayList<>();
    /**
     * Candidate cars from the car_list argument, forwarded to the car picker.
     */
    private List<RentCarListBean> carList = new ArrayList<>();

    private List<BillingListBean> billingList = new ArrayList<>();
    /**
     * billingNames and financeModeNames run parallel to billingList and financeModeList, so a
     * picker index selects the bean at the same position. billIndex and financeIndex keep the last
     * position picked.
     */
    private ArrayList<String> billingNames = new ArrayList<>();
    private int billIndex;

    private List<FinanceModeBean> financeModeList = new ArrayList<>();
    private ArrayList<String> financeModeNames = new ArrayList<>();
    private int financeIndex;

    /**
     * Dialog opened by checkCarStatus. It is kept so onDestroyView can dismiss it.
     */
    private Dialog loadingDialog;
    /**
     * selectedCarDriver is the raw JSON of the routes already assigned. isComeBackView is YES when
     * the OTHERFEE row is shown, and that enables the other-fee remark.
     */
    private String selectedCarDriver;
    private String isComeBackView;
    private String fromOrganId = "";

    /**
     * Mission mileage as text, passed to computeFee. It falls back to 0 when the field is empty, a
     * lone dot or a lone minus.
     */
    private String missionMileage = "0";

    /**
     * Compared with YES. When it matches, totalRunnable and submitRoute multiply the travel fee by
     * the passenger count, and passenger edits reschedule the total.
     */
    private String enableRidingNumCharge = CarEasyApplication.avatarUrl;
    /**
     * feeRate from the fee_rate argument takes precedence over inputTaxRate from the account
     * screen wherever a tax rate is needed. totalFee is the substitute-fee total as text; the
     * local BigDecimal totalFee variables in the runnables shadow this field.
     */
    private String feeRate;
    private String inputTaxRate;
    private String totalFee;
    /**
     * Last travel fee text that scheduled a total. Writing the same text again does not reschedule
     * it.
     */
    private String lastTravelFee = "0";

    private String defaultFeeText = "0";
    /**
     * True while the views are filled from arguments or a saved route. Every watcher that checks
     * it returns early, so restored text neither starts recalculations nor disables submit.
     * initView sets it, and initData clears it right after sending the fee config request.
     */
    private boolean initializing = true;
    /**
     * Compared with YES to show the order number group, to restore its value and to put it into
     * the result.
     */
    private String orderNumEnabled = CarEasyApplication.phone;

    /**
     * The arguments carry fee_rate, is_modify, the RentCarRouteBean JSON, selected_car_driver,
     * fromOrganId, car_list, driver_list and finance_mode_list, and onCreate reads all of them.
     */
    public static RentAddRouteFragment newInstance(Bundle bundle) {
        RentAddRouteFragment fragment = new RentAddRouteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            feeRate = getArguments().getString("fee_rate", null);
            isModify = getArguments().getBoolean("is_modify", false);
            // A saved route is parsed only in modify mode. Otherwise carRouteBean stays null and
            // restoreRouteData does nothing.
            if (isModify) {
                carRouteBean = JsonUtils.fromJson(getArguments().getString("RentCarRouteBean"),
                        RentCarRouteBean.class);
            }
            selectedCarDriver = getArguments().getString("selected_car_driver");
            fromOrganId = getArguments().getString("fromOrganId");
            // Gson needs a TypeToken to keep the element type of a generic list. A missing
            // argument parses to a null list, which the checks below skip.
            Type hasPaiCarListType = new TypeToken<List<RentHasPaiCarModel>>(){}.getType();
            List<RentHasPaiCarModel> hasPaiCarListTemp =
                    JsonUtils.getGson().fromJson(selectedCarDriver, hasPaiCarListType);
            if (hasPaiCarListTemp != null && !hasPaiCarListTemp.isEmpty()) {
                hasPaiCarList.addAll(hasPaiCarListTemp);
            }

            Type carListType = new TypeToken<List<RentCarListBean>>(){}.getType();
            String carListStr = getArguments().getString("car_list");
            List<RentCarListBean> carListTemp = JsonUtils.getGson().fromJson(carListStr, carListType);
            // A list is replaced only when the argument held at least one entry, so an empty array
            // keeps the current contents.
            if (carListTemp != null && !carListTemp.isEmpty()) {
                carList.clear();
                carList.addAll(carListTemp);
            }

            Type driverListType = new TypeToken<List<DiaoduDriverListBean>>(){}.getType();
            String driverListStr = getArguments().getString("driver_list");
            List<DiaoduDriverListBean> driverListTemp =
                    JsonUtils.getGson().fromJson(driverListStr, driverListType);
            if (driverListTemp != null && !driverListTemp.isEmpty()) {
                driverList.clear();
                driverList.addAll(driverListTemp);
            }

            Type financeModeListType = new TypeToken<List<FinanceModeBean>>(){}.getType();
            String financeModeListStr = getArguments().getString("finance_mode_list");
            List<FinanceModeBean> financeModeListTemp =
                    JsonUtils.getGson().fromJson(financeModeListStr, financeModeListType);
            if (financeModeListTemp != null && !financeModeListTemp.isEmpty()) {
                financeModeList.clear();
                financeModeList.addAll(financeModeListTemp);
                // Names are rebuilt in the same order so that a settle-mode picker index maps back
                // to financeModeList.
                financeModeNames.clear();
                for (FinanceModeBean financeModeBean: financeModeList) {
                    financeModeNames.add(financeModeBean.getModeName());
                }
            }
        }

        // calendar is taken once here. A picker with no earlier choice therefore opens at the time
        // the fragment was created, not at the time the picker is opened.
        calendar = Calendar.getInstance();
        defaultYear = calendar.get(Calendar.YEAR) - 1;
        pickerYear = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // 绑定布局文件
        View view = inflater.inflate(
                R.layout.carregistration_car_easy_add_route_fragment_rent, container, false);
        // Binding creates the @BindView fields and the @OnClick and @OnTextChanged hookups.
        // initViews then looks up the fee-mode views that are not bound.
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        feeRuleIcon = (ImageView) view.findViewById(R.id.iv_fee_type_rule);
        LinearLayout feeRuleLayout = (LinearLayout) view.findViewById(R.id.ll_fee_type_rule);
        buyOutIv = (ImageView) view.findViewById(R.id.iv_fee_type_buy_out);
        LinearLayout buyOutLayoutBtn = (LinearLayout) view.findViewById(R.id.ll_fee_type_buy_out);

        buyOutPriceEdt = (ContainsEmojiEditText) view.findViewById(R.id.ed_buy_out_price);
        buyOutLayout = (LinearLayout) view.findViewById(R.id.ll_buy_out);
        feeRuleGroup = (Group) view.findViewById(R.id.ll_fee_rule);
        // Choosing rule mode empties the buy-out price but keeps the fee type text. Choosing
        // buy-out also drops selectedBilling, so returning to rule mode means picking a billing
        // again.
        feeRuleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchFeeMode(false);
                buyOutPriceEdt.requestFocus();
            }
        });
        buyOutLayoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchFeeMode(true);
                selectedBilling = null;
                mFeeTypeTv.setText("");
                buyOutPriceEdt.requestFocus();
            }
        });
    }

    /**
     * True while a buy-out price replaces the billing rule. submitRoute then skips the billing
     * checks and builds a BUYOUT_PRICE billing from the price, and overFeeRunnable stops writing
     * the travel fee.
     */
    private boolean buyOutMode = false;

    /**
     * Switches which block and which radio icon are shown as selected. Leaving buy-out mode
     * empties the price, and because the price watcher ignores empty text, the travel fee keeps
     * its last value.
     */
    private void switchFeeMode(boolean buyOutMode) {
        this.buyOutMode = buyOutMode;
        if (buyOutMode) {
            buyOutLayout.setVisibility(View.VISIBLE);
            feeRuleGroup.setVisibility(View.GONE);
            buyOutIv.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            feeRuleIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
        } else {
            feeRuleGroup.setVisibility(View.VISIBLE);
            buyOutLayout.setVisibility(View.GONE);
            feeRuleIcon.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            buyOutIv.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            buyOutPriceEdt.setText("");
        }
    }

    @Override
    protected void initView() {
        super.initView();

        initializing = true;

        // The discount group is shown only when CarEasyApplication.nickname equals YES.
        // submitRoute applies the same test before requiring and saving a discount rate.
        if ("YES".equals(CarEasyApplication.nickname)) {
            mDiscountRateGp.setVisibility(View.VISIBLE);
        } else {
            mDiscountRateGp.setVisibility(View.GONE);
        }

        if ("YES".equals(orderNumEnabled)) {
            mOrderNumGp.setVisibility(View.VISIBLE);
        } else {
            mOrderNumGp.setVisibility(View.GONE);
        }

        mStartCodeEdt.setFilters(EditTextLimits.decimalInputFilter(mStartCodeEdt, 7, 2));
        mEndCodeEdt.setFilters(EditTextLimits.decimalInputFilter(mEndCodeEdt, 7, 2));
        mMissionMileageEdt.setFilters(EditTextLimits.decimalInputFilter(mMissionMileageEdt, 7, 2)); // 用于组织租车，应用于计算
        mOverTimeFeeEdt.setFilters(EditTextLimits.decimalInputFilter(mOverTimeFeeEdt, 7, 2));
        mBaseFeeEdt.setFilters(EditTextLimits.decimalInputFilter(mBaseFeeEdt, 7, 2));
        mOverMileFeeEdt.setFilters(EditTextLimits.decimalInputFilter(mOverMileFeeEdt, 7, 2));
        mTravelFeeEdt.setFilters(EditTextLimits.decimalInputFilter(mTravelFeeEdt, 7, 2));

        // 折扣率输入限制
        mDiscountRateEdt.addTextChangedListener(EditTextLimits.decimalTextWatcher(mDiscountRateEdt, 100, 2, 1));
        buyOutPriceEdt.setFilters(EditTextLimits.decimalInputFilter(buyOutPriceEdt, 5, 2));
        // Each non-empty buy-out price is copied into the travel fee. The travel fee watcher then
        // schedules totalRunnable, so the total follows the price; emptying the price changes
        // nothing.
        buyOutPriceEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                if (!JsonUtils.isEmpty(s)) {
                    mTravelFeeEdt.setText(s);
                }
            }
        });
        // 收集计费方式名称
        collectBillingNames();

        // Restoring last keeps the views filled from the saved route, and because initializing is
        // still true, their watchers ignore the restored text.
        restoreRouteData();
    }

    @Override
    protected void initData() {
        super.initData();

        // The fee config loads asynchronously. initializing is cleared right after the request is
        // sent, not when the response arrives.
        fetchFeeConfig();

        initializing = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 111 is the fee account screen started in onSelected, 3 is the car picker from
        // openCarSelect, and 4 is read as the driver picker result.
        if (requestCode == 111) {  // 费用账户返回
            if(resultCode == Activity.RESULT_OK) {
                // The keys of the chosen account map are joined with trailing commas in map
                // iteration order; keys a and b give "a,b,".
                String selectedFeeMapStr = data.getStringExtra("selected_fee_list");
                Type selectedFeeMapType = new TypeToken<Map<String, String>>(){}.getType();
                selectedFeeMap = new Gson().fromJson(selectedFeeMapStr, selectedFeeMapType);
                if (selectedFeeMap != null) {
                    StringBuilder sb = new StringBuilder();
                    for(Map.Entry<String, String> entry: selectedFeeMap.entrySet()) {
                        sb.append(entry.getKey()).append(",");
                    }
                    substituteFeeType = sb.toString();
                }

                inputTaxRate = data.getStringExtra("input_tax_rate");
                totalFee = data.getStringExtra("total_fee");
                // The returned total goes into the fee row that opened the screen. feeSumRunnable
                // is then scheduled as for a typed edit, so feeTotal and the overall total are
                // recomputed.
                if (feeAdapter != null && feeList != null && !feeList.isEmpty()) {
                    feeList.get(feeIndex).setContent(totalFee);
                    feeAdapter.notifyDataSetChanged();
                }

                if (feeSumRunnable != null) {
                    handler.removeCallbacks(feeSumRunnable);
                }
                setSubmitEnabled(false);
                handler.postDelayed(feeSumRunnable, 950);
            }
        } else if (requestCode == 3) { // 返回已选车

            // A returned car runs onCarSelected, which starts its status, reading, default-driver,
            // billing and mileage requests.
            if (data != null) {
                selectedCar = (RentCarListBean) data.getSerializableExtra("mRentCarListBean");
                onCarSelected();
            }
        } else if (requestCode == 4) {
            if (data != null) {
                selectedDriver = (DiaoduDriverListBean)data.getSerializableExtra("mDiaoduDriverListBean");
                refreshDriverName();
            }
        }
    }

    private void restoreRouteData() {
        // Resetting billLoaded lets the first billing reload after this restore keep the restored
        // selectedBilling.
        billLoaded = false;

        if (isModify && carRouteBean != null) {
            selectedCar = carRouteBean.getSelectedCar();
            selectedDriver = carRouteBean.getSelectedDriver();
            selectedBilling = carRouteBean.getSelectedBilling();
            feeList = carRouteBean.getFeeBeanList();
            selectedFinanceMode = carRouteBean.getFinanceModeBean();
            feeInfo = carRouteBean.getFeeInfoBean();
            selectedFeeMap = carRouteBean.getSelectedFeeMap();
            if (selectedFeeMap != null) {
                StringBuilder sb = new StringBuilder();
                for(Map.Entry<String, String> entry: selectedFeeMap.entrySet()) {
                    sb.append(entry.getKey()).append(",");
                }
                substituteFeeType = sb.toString();
            }
            inputTaxRate = carRouteBean.getInputTaxRate();
            // A saved route always carries a billing, because submitRoute either requires one or
            // builds a BUYOUT_PRICE one. selectedBilling is therefore read here without a null
            // check.
            if ("WHOLLYRENT".equals(selectedBilling.getBillPriceType())) {
                mWhollyRentGp.setVisibility(View.VISIBLE);
                mOverTimeFeeEdt.setText(carRouteBean.getOverTimeFee());
                mBaseFeeEdt.setText(carRouteBean.getBaseFee());
                mOverMileFeeEdt.setText(carRouteBean.getOverMileFee());
            } else {
                mWhollyRentGp.setVisibility(View.GONE);
            }

            if ("YES".equals(orderNumEnabled)) {
                mOrderNumberEdt.setText(carRouteBean.getOrderCarBean().getOrderCarSn());
            }

            refreshDriverName();
            // A BUYOUT_PRICE billing reopens buy-out mode with the saved price. The price watcher
            // copies the price into the travel fee, but the saved shown drive fee written further
            // down replaces it when present.
            if (JsonUtils.isEqual(selectedBilling.getBillPriceType(), "BUYOUT_PRICE")) {
                switchFeeMode(true);
                buyOutPriceEdt.setText(selectedBilling.getBuyoutPrice());
            } else {
                switchFeeMode(false);
            }
            mFeeTypeTv.setText(selectedBilling.getBillingName());

            startTime = carRouteBean.getOrderCarBean().getStartTime();
            showStartTime = carRouteBean.getShowStartTime();
            mStartDateTv.setText(showStartTime);

            // refreshCarInfo runs after startTime is restored, because it asks for billing rules
            // only when a start time exists.
            refreshCarInfo();

            endTime = carRouteBean.getOrderCarBean().getEndTime();
            showEndTime = carRouteBean.getShowEndTime();
            mStopDateTv.setText(showEndTime);

            showUseTime = carRouteBean.getOrderCarBean().getShowUseTime();
            mUseTimeTv.setText(showUseTime);

            if (!JsonUtils.isEmpty(carRouteBean.getOrderCarBean().getStartMileage())) {
                mStartCodeEdt.setText(carRouteBean.getOrderCarBean().getStartMileage());
            }
            if (!JsonUtils.isEmpty(carRouteBean.getOrderCarBean().getStopMileage())) {
                mEndCodeEdt.setText(carRouteBean.getOrderCarBean().getStopMileage());
            }
            if (!JsonUtils.isEmpty(carRouteBean.getOrderCarBean().getMissionMileage())) {
                mMissionMileageEdt.setText(carRouteBean.getOrderCarBean().getMissionMileage());
                // missionMileage is copied directly, because the field's watcher ignores this text
                // while initializing.
                missionMileage = mMissionMileageEdt.getText().toString();
            }
            if (!JsonUtils.isEmpty(carRouteBean.getOrderCarBean().getDiscountRate())) {
                mDiscountRateEdt.setText(carRouteBean.getOrderCarBean().getDiscountRate());
            }
            if (!JsonUtils.isEmpty(carRouteBean.getOrderCarBean().getDiscountFee())) {
                mDiscountFeeTv.setText(carRouteBean.getOrderCarBean().getDiscountFee());
            }
            if (!JsonUtils.isEmpty(carRouteBean.getOrderCarBean().getPassengersNum())) {
                mPassengersNumEdt.setText(carRouteBean.getOrderCarBean().getPassengersNum());
            }
            if (!JsonUtils.isEmpty(carRouteBean.getOrderCarBean().getTravelDays())) {
                mTravelDaysEdt.setText(carRouteBean.getOrderCarBean().getTravelDays());
            }
            if (!JsonUtils.isEmpty(carRouteBean.getOrderCarBean().getShowDriveFee())) {
                mTravelFeeEdt.setText(carRouteBean.getOrderCarBean().getShowDriveFee());
            }
            if (!JsonUtils.isEmpty(carRouteBean.getOrderCarBean().getTotalFee())) {
                mTotalFeeTv.setText(carRouteBean.getOrderCarBean().getTotalFee());
            }
            // 费用账户列表
            feeMap = FeeUtils.indexByName(feeList);
            if (feeList != null && feeList.size() != 0) {
                feeAdapter = new FeeAdapter(feeList, feeMap, context);
                feeAdapter.setFeeListener(this);
                feeAdapter.setTextWatcher(feeTextWatcher);
                mFeeListView.setAdapter(feeAdapter);
            }
            refreshOtherFee();
            if(selectedFinanceMode != null) {
                mSettleModeTv.setText(selectedFinanceMode.getModeName());
            }
        }
    }

    private void refreshDriverName() {
        if (selectedDriver == null) {
            return;
        }
        mDriverTv.setText(selectedDriver.getDriverName());
    }


    /**
     * Unlike onCarSelected, this only shows the car number and reloads billing rules. It is used
     * on restore, so no status, reading, mileage or default-driver request is sent.
     */
    private void refreshCarInfo() {
        if (selectedCar == null) {
            return;
        }
        // 更新选中车辆信息
        mCarNoTv.setText(selectedCar.getCarNo());
        if (TextUtils.isEmpty(startTime)) {
            return;
        }
        // 获取计费方式列表
        fetchBillingList(selectedCar.getCarTypeId());
    }

    private void onCarSelected() {
        if (selectedCar == null) {
            return;
        }

        // 更新选中车辆信息
        mCarNoTv.setText(selectedCar.getCarNo());

        // The status check and the current reading are requested on every pick. Their callbacks
        // may open a dialog or clear selectedCar.
        checkCarStatus(selectedCar.getCarId());
        fetchCurrentWatch(selectedCar.getCarId());


        // A car without a default driver also clears the earlier driver, so a driver chosen for
        // the previous car does not stay.
        if (!JsonUtils.isEmpty(selectedCar.getDefaultDriverId())) {
            // 获取默认司机
            fetchDefaultDriver(selectedCar.getDefaultDriverId());
        } else {
            selectedDriver = null;
            mDriverTv.setText("");
        }


        // Billing rules depend on the car type and the start time, so they load here only once a
        // start time exists; applyStartTime loads them otherwise.
        if (!TextUtils.isEmpty(startTime)) {
            // 获取计费方式列表
            fetchBillingList(selectedCar.getCarTypeId());
        }

        // fetchMissionMileage returns at once until both times are set.
        fetchMissionMileage();
    }

    /**
     * Appends without clearing, so the names stay parallel to billingList only when billingNames
     * starts empty.
     */
    private void collectBillingNames() {
        for (BillingListBean billingListBean : billingList) {
            billingNames.add(billingListBean.getBillingName());
        }
    }

    private void showBillingPicker() {
        if (billingList == null || billingList.size() == 0) {
            showToast(getActivity().getString(R.string.diaodu_select_bill_is_null));
            return;
        }

        // A later reload may shorten billingList, so the stored index is clamped to the last
        // entry; a billIndex of 4 with three rules becomes 2.
        if (billIndex > billingList.size() - 1) {
            billIndex = billingList.size() - 1;
        }
        StringSelectView.create(getActivity())
                .setSelectedIndex(billIndex)
                .setTitle(getActivity().getString(R.string.feetypename))
                .addItems(billingNames)
                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index, String item) {
                        billIndex = index;
                        mFeeTypeTv.setText(item);
                        selectedBilling = billingList.get(index);

                        if (selectedBilling != null) {
                            // WHOLLYRENT shows the over-time, base and over-mile fields, whose sum
                            // overFeeRunnable writes into the travel fee.
                            if ("WHOLLYRENT".equals(selectedBilling.getBillPriceType())) {
                                mWhollyRentGp.setVisibility(View.VISIBLE);
                            } else {
                                mWhollyRentGp.setVisibility(View.GONE);
                            }

                            // 计算行驶费用
                            computeFee(selectedBilling.getBillingId(), startTime, endTime,
                                    missionMileage);
                            // A new rule triggers a quote and, for BAOSHAN with the flag on, a
                            // per-day fee update.
                            adjustFeeByDays(selectedBilling.getBillPriceType(), startTime, endTime);
                        }
                    }
                })
                .setBottomStyle(1)
                .show();
    }
    /**
     * 根据开始和结束时间计算天数，并更新费用列表
     */
    private void adjustFeeByDays(String feetype, String startTime, String endTime) {
        // Runs only when CarEasyApplication.longitude equals YES, the type is BAOSHAN and both
        // times are set. Any other case leaves the fee list as it is.
        if ("YES".equals(CarEasyApplication.longitude)
                && "BAOSHAN".equals(feetype)
                && !TextUtils.isEmpty(startTime)
                && !TextUtils.isEmpty(endTime)) {
            String nowStartTime = DateUtils.toStartMinuteTime(startTime);
            LogUtils.logLongInfo("zkml", "feetype--nowStartTime->"+nowStartTime);
            String endStartTime = DateUtils.toEndMinuteTime(endTime);
            LogUtils.logLongInfo("zkml", "feetype--endStartTime->"+endStartTime);
            // Adding 2 to DAY_OF_WEEK moves the date two days ahead, and days counts the whole
            // days from there to the end, plus one. With an end 3 days 4 hours after the start, 1
            // day 4 hours remain, so days is 2. An end less than two days after the start gives 0.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DateUtils.parseMinuteDate(nowStartTime));
            calendar.add(Calendar.DAY_OF_WEEK,2);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String laterTowdayStartDate = sdf.format(calendar.getTime());
            LogUtils.logLongInfo("zkml", "feetype--laterTowdayStartDate->"+laterTowdayStartDate);
            try {
                Date nowStartDate = sdf.parse(laterTowdayStartDate);
                Date endDate = sdf.parse(endStartTime);
                long diff = endDate.getTime() - nowStartDate.getTime();
                long days = 0;
                if (diff >= 0) {
                    days = diff / (60 * 60 * 24 * 1000) + 1;
                }
                LogUtils.logLongInfo("zkml", "feetype--days->" + days + " diff-->>" + diff);

                // With no fee list there is nothing to update. Otherwise the list FeeUtils returns
                // replaces feeList, and a fresh adapter is attached with the same feeMap, listener
                // and watcher.
                if (feeList == null || feeList.size() == 0) {
                    return;
                }
                feeList = FeeUtils.updateOneShiftFee(feeList, days);

                feeAdapter = new FeeAdapter(feeList, feeMap, context);
                feeAdapter.setFeeListener(this);
                feeAdapter.setTextWatcher(feeTextWatcher);
                mFeeListView.setAdapter(feeAdapter);
            } catch (Exception e) {
                LogUtils.logLongInfo("zkml", "feetype--e->"+e);
                e.printStackTrace();
            }
        }
    }

    private void showSettleModePicker() {
        if (financeModeList == null || financeModeList.size() == 0) {
            showToast(getActivity().getString(R.string.diaodu_select_finanmodel_is_null));
            return;
        }

        // Same clamp as in showBillingPicker. The chosen mode is only stored and shown here;
        // submitRoute copies its id, name and fee types.
        if (financeIndex > financeModeList.size() - 1) {
            financeIndex = financeModeList.size() - 1;
        }
        StringSelectView.create(getActivity())
                .setSelectedIndex(financeIndex)
                .setTitle(getActivity().getString(R.string.carregistration_settle_mode))
                .addItems(financeModeNames)
                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index, String item) {
                        financeIndex = index;
                        mSettleModeTv.setText(item);
                        selectedFinanceMode = financeModeList.get(index);
                    }
                })
                .setBottomStyle(1)
                .show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing all pending callbacks keeps debounced work from running after the views are
        // unbound.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Dismissing the checkCarStatus dialog here ties its lifetime to this view.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @OnClick({R.id.car_no_tv, R.id.driver_tv, R.id.start_date_tv, R.id.stop_date_tv, R.id.settle_mode_tv,
            R.id.button, R.id.fee_type_tv})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.car_no_tv) { // 选择车辆
            openCarSelect();
        } else if (i == R.id.driver_tv) {    // 选择司机
            openDriverSelect();
        } else if (i == R.id.start_date_tv) {    // 开始时间
            showDateTimePicker(true);
        } else if (i == R.id.stop_date_tv) {    // 结束时间
            showDateTimePicker(false);
        } else if (i == R.id.settle_mode_tv) {  // 结算方式
            showSettleModePicker();
        } else if (i == R.id.button) {  // 提交
            // Submit first asks the server about conflicts, and submitRoute runs only from that
            // callback.
            checkConflictAndSubmit();
        } else if (i == R.id.fee_type_tv) {  // 计费方式
            // The billing picker needs a car and a start time, because rules are loaded per car
            // type and start time. An empty name list means the last load found no rules or has
            // not finished yet.
            if (selectedCar == null) {
                showToast(getString(R.string.pleaseselectcarno));
                return;
            }
            if (TextUtils.isEmpty(startTime)) {
                showToast(getString(R.string.use_car_start_date_hint));
                return;
            }

            if (billingNames.size() == 0) {
                showToast(getString(R.string.diaodu_select_bill_is_null));
                return;
            }

            showBillingPicker();
        }
    }

    @OnTextChanged(value = R.id.passengers_num_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterPassengersTextChanged(Editable s) {
        if (initializing) {
            return;
        }
        if (mPassengersNumEdt == null) {
            return;
        }
        // Values above 999 are replaced by 999. setText fires this watcher again, and 999 then
        // passes.
        if (!TextUtils.isEmpty(s)) {
            int passengersNum = Integer.parseInt(s + "");
            if (passengersNum > 999) {
                showToast(String.format(getString(R.string.carregistration_use_car_max_num), 999));
                mPassengersNumEdt.setText("999");
            }
        }


        // The passenger count changes the total only when riding-number charging is YES.
        if ("YES".equals(enableRidingNumCharge)) {
            if (totalRunnable != null) {
                handler.removeCallbacks(totalRunnable);
            }
            setSubmitEnabled(false);
            handler.postDelayed(totalRunnable, 950);
        }
    }

    @OnTextChanged(value = R.id.travel_days_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterDaysTextChanged(Editable s) {
        if (initializing) {
            return;
        }
        if (mTravelDaysEdt == null) {
            return;
        }
        // Capped at 365 in the same way. The value only limits input and is saved as travelDays.
        if (!TextUtils.isEmpty(s)) {
            int numb = Integer.parseInt(s + "");
            if (numb > 365) {
                showToast(String.format(getString(R.string.carregistration_travel_days_max_num), 365));
                mTravelDaysEdt.setText("365");
            }
        }
    }

    @OnTextChanged(value = R.id.start_code_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterStartMileageTextChanged(Editable s) {
        if (initializing) {
            return;
        }
        if (mStartCodeEdt == null) {
            return;
        }
        // Pattern shared by the debounced watchers: drop the pending runnable, disable submit and
        // post it again after 950 ms. Typing 1, 2 and 3 quickly runs it once, 950 ms after the 3,
        // and submit stays off until it runs.
        if (mileageRunnable != null) {
            handler.removeCallbacks(mileageRunnable);
        }
        setSubmitEnabled(false);
        handler.postDelayed(mileageRunnable, 950);
    }

    @OnTextChanged(value = R.id.end_code_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterEndMileageTextChanged(Editable s) {
        if (initializing) {
            return;
        }
        if (mEndCodeEdt == null) {
            return;
        }

        // Start and end readings both feed mileageRunnable, which derives the mission mileage from
        // whichever readings are present.
        if (mileageRunnable != null) {
            handler.removeCallbacks(mileageRunnable);
        }

        setSubmitEnabled(false);
        handler.postDelayed(mileageRunnable, 950);
    }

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
            // A lone dot or minus cannot be parsed as a number, so it counts as 0 mileage.
            if (TextUtils.equals(missionMileage, ".") || TextUtils.equals("-", missionMileage)) {
                missionMileage = "0";
            }
            // Above MAX_MILEAGE the field is emptied. That fires this watcher again with empty
            // text, and missionMileage becomes 0.
            if (Double.parseDouble(missionMileage) > MAX_MILEAGE) {
                showToast(getString(R.string.maxtotalmile));
                if (mMissionMileageEdt != null) {
                    mMissionMileageEdt.setText("");
                }
            }
        } else {
            missionMileage = "0";
        }

        // The quote is requested from computeFeeRunnable using missionMileage, so server calls
        // wait for a 950 ms pause in typing.
        if (computeFeeRunnable != null) {
            handler.removeCallbacks(computeFeeRunnable);
        }

        setSubmitEnabled(false);
        handler.postDelayed(computeFeeRunnable, 950);
    }

    @OnTextChanged(value = R.id.discount_rate_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterDiscountTextChanged(Editable s) {
        if (initializing) {
            return;
        }
        if (mDiscountRateEdt == null) {
            return;
        }

        // discountRunnable first rejects a zero rate and then schedules totalRunnable.
        if (discountRunnable != null) {
            handler.removeCallbacks(discountRunnable);
        }
        setSubmitEnabled(false);
        handler.postDelayed(discountRunnable, 950);
    }

    @OnTextChanged(value = R.id.travel_fee_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTravelFeeTextChanged(Editable s) {
        if (initializing) {
            return;
        }
        if (mTravelFeeEdt == null) {
            return;
        }
        LogUtils.logLongInfo(TAG, "***** afterTravelFeeTextChanged ***** "+s);
        // Only a real change schedules the total. Writes of the same text, such as 370 over 370
        // from a quote or the buy-out price, are ignored.
        if (!mTravelFeeEdt.getText().toString().trim().equals(lastTravelFee)) {
            lastTravelFee = mTravelFeeEdt.getText().toString().trim();
            if (totalRunnable != null) {
                handler.removeCallbacks(totalRunnable);
            }
            setSubmitEnabled(false);
            handler.postDelayed(totalRunnable, 950);
        }
    }

    @OnTextChanged(value = R.id.over_time_fee_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterOverTimeFeeTextChanged(Editable s) {
        if (initializing) {
            return;
        }

        // Over-time, base and over-mile edits share overFeeRunnable, which sums the three into the
        // travel fee.
        if (overFeeRunnable != null) {
            handler.removeCallbacks(overFeeRunnable);
        }
        setSubmitEnabled(false);
        handler.postDelayed(overFeeRunnable, 950);
    }

    @OnTextChanged(value = R.id.base_fee_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterBaseFeeTextChanged(Editable s) {
        if (initializing) {
            return;
        }

        if (overFeeRunnable != null) {
            handler.removeCallbacks(overFeeRunnable);
        }
        setSubmitEnabled(false);
        handler.postDelayed(overFeeRunnable, 950);
    }

    @OnTextChanged(value = R.id.over_mile_fee_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterOverMileFeeTextChanged(Editable s) {
        if (initializing) {
            return;
        }

        if (overFeeRunnable != null) {
            handler.removeCallbacks(overFeeRunnable);
        }
        setSubmitEnabled(false);
        handler.postDelayed(overFeeRunnable, 950);
    }

    /**
     * Guarded because runnables and server callbacks may call it after the views are unbound.
     */
    private void setSubmitEnabled(boolean enabled) {
        if (mButton != null) {
            mButton.setEnabled(enabled);
        }
    }

    /**
     * The fee adapter attaches this watcher to each fee amount, and any change reschedules
     * feeSumRunnable.
     */
    private TextWatcher feeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (initializing) {
                return;
            }
            if (feeSumRunnable != null) {
                handler.removeCallbacks(feeSumRunnable);
            }
            setSubmitEnabled(false);
            handler.postDelayed(feeSumRunnable, 950);
        }
    };

    private Runnable mileageRunnable = new Runnable() {
        @Override
        public void run() {
            if (mStartCodeEdt == null || mEndCodeEdt == null || mMissionMileageEdt == null) {
                return;
            }
            String startMileage = mStartCodeEdt.getText().toString().trim();
            String endMileage = mEndCodeEdt.getText().toString().trim();

            // With both readings, the mission mileage is end minus start; 1200.5 and 1350 give
            // 149.5, formatted by DecimalUtils. A start above the end shows a toast and empties
            // the field.
            if ((!TextUtils.isEmpty(startMileage)) && (!TextUtils.isEmpty(endMileage))) {
                double missionMileage;
                double startMileageTemp = ".".equals(startMileage) ? 0 : Double.parseDouble(startMileage);
                double endMileageTemp = ".".equals(endMileage) ? 0 : Double.parseDouble(endMileage);

                if (startMileageTemp > endMileageTemp) {
                    showToast(getString(R.string.marcompare));
                    mMissionMileageEdt.setText("");
                } else {
                    // 计算里程
                    missionMileage = endMileageTemp - startMileageTemp;
                    String totalMileageStr = DecimalUtils.format(missionMileage);
                    // Writing the field fires afterMileageTextChanged, which chains into
                    // computeFeeRunnable and a new quote.
                    mMissionMileageEdt.setText(totalMileageStr);
                }
            } else if (TextUtils.isEmpty(startMileage) && !TextUtils.isEmpty(endMileage)){
                mMissionMileageEdt.setText(endMileage);
            }
            setSubmitEnabled(true);
        }
    };

    private Runnable computeFeeRunnable = new Runnable() {
        @Override
        public void run() {
            // Without a picked billing no quote is requested, but submit is re-enabled either way.
            // computeFee also returns early on missing times, mileage, network or context.
            if (selectedBilling != null) {
                computeFee(selectedBilling.getBillingId(), startTime, endTime,
                        missionMileage);
            }
            setSubmitEnabled(true);
        }
    };

    private Runnable discountRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDiscountRateEdt == null || mTravelFeeEdt == null || mDiscountFeeTv == null) {
                return;
            }

            String discount = mDiscountRateEdt.getText().toString().trim();
            String travelFee = mTravelFeeEdt.getText().toString().trim();

            // Zero rates (0, 0. and 0.0) are rejected: the rate is emptied, the discount fee shows
            // the bare travel fee and a toast explains the rule. Emptying the rate fires this
            // watcher again.
            if ("0.".equals(discount) || "0.0".equals(discount) || "0".equals(discount)) {
                mDiscountRateEdt.setText("");
                mDiscountFeeTv.setText(travelFee);
                showToast(getString(R.string.zhekoulv_persion));
            } else {
                if (totalRunnable != null) {
                    handler.removeCallbacks(totalRunnable);
                }
                // Any other rate schedules totalRunnable after 1000 ms. Submit is re-enabled now,
                // before that total arrives.
                handler.postDelayed(totalRunnable, 1000);
            }
            setSubmitEnabled(true);
        }
    };

    private Runnable totalRunnable = new Runnable() {
        @Override
        public void run() {

            if (mDiscountRateEdt == null || mTravelFeeEdt == null || mDiscountFeeTv == null
                    || mTotalFeeTv == null || mPassengersNumEdt == null) {
                return;
            }

            String travelFee = mTravelFeeEdt.getText().toString().trim();
            String discount = mDiscountRateEdt.getText().toString().trim();

            // 乘车人数
            String passengersNum = mPassengersNumEdt.getText().toString().trim();

            // 行驶费用
            BigDecimal travelFeeDec;
            // An empty fee or a lone dot counts as a fee of 0.
            if (!TextUtils.isEmpty(travelFee) && !".".equals(travelFee)) {
                travelFeeDec = new BigDecimal(travelFee);
            } else {
                travelFeeDec = new BigDecimal(0);
            }

            // 折扣率
            BigDecimal discountDec;
            // The rate is a percentage: 90 becomes 0.9, and an empty rate means no discount.
            if (!TextUtils.isEmpty(discount)) {
                discountDec = new BigDecimal(discount).multiply(new BigDecimal("0.01"));
            } else {
                discountDec = new BigDecimal(1);
            }

            // 折扣费用
            BigDecimal discountFee;
            BigDecimal discountFeeTemp;

            BigDecimal travelFeeParam;
            // With riding-number charging on, a fee of 200, 3 passengers and a rate of 90 give 200
            // × 3 × 0.9 = 540.00 after rounding to 2 places. An empty passenger count counts as 1.
            if ("YES".equals(enableRidingNumCharge)) {
                // 乘车人数
                BigDecimal peopleDec;
                if (!TextUtils.isEmpty(passengersNum)) {
                    peopleDec = new BigDecimal(passengersNum);
                } else {
                    peopleDec = new BigDecimal(1);
                }
                travelFeeParam = travelFeeDec.multiply(peopleDec);
            } else {
                travelFeeParam = travelFeeDec;
            }
            discountFeeTemp = travelFeeParam.multiply(discountDec);
            discountFee = discountFeeTemp.setScale(2, BigDecimal.ROUND_HALF_UP);

            // 总费用统计
            BigDecimal totalFee = discountFee.add(feeTotal);

            mDiscountFeeTv.setText(discountFee.toString());
            BigDecimal totalTemp;
            // With feeTotal at 35.5 the total is 575.50. When roundFee is YES it is rounded half
            // up to whole units, giving 576.
            if ("YES".equals(CarEasyApplication.roundFee)) {  // 需要取整
                totalTemp = totalFee.setScale(0, BigDecimal.ROUND_HALF_UP);
            } else {
                totalTemp = totalFee;
            }
            mTotalFeeTv.setText(totalTemp.toString());
            setSubmitEnabled(true);
        }
    };

    private Runnable feeSumRunnable = new Runnable() {
        @Override
        public void run() {
            String rateStr;
            if (feeRate == null) {
                rateStr = inputTaxRate;
            } else {
                rateStr = feeRate;
            }
            // FeeUtils.calculateTotal recomputes the substitute total. When it differs from the
            // stored one, it is written into the row at feeIndex, the row whose account screen was
            // opened last.
            String sum = FeeUtils.calculateTotal(feeList, selectedFeeMap, rateStr);
            if (sum != null && !sum.equals(totalFee)) {
                totalFee = sum;
                if (feeAdapter != null && feeList != null && !feeList.isEmpty()) {
                    feeList.get(feeIndex).setContent(totalFee);
                    feeAdapter.notifyDataSetChanged();
                }
            }

            // feeTotal is the sum of every non-empty amount in feeMap, so feeMap must be built
            // before this runs. BigDecimal.equals also compares scale, so 10.0 and 10.00 count as
            // different and refresh the total.
            BigDecimal feeTotalTemp = new BigDecimal(0);
            for (Map.Entry<String, FeeBean> entry : feeMap.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue().getContent())) {
                    BigDecimal indexFee = new BigDecimal(entry.getValue().getContent());
                    feeTotalTemp = feeTotalTemp.add(indexFee);
                }
            }

            if (!feeTotalTemp.equals(feeTotal)) {
                feeTotal = feeTotalTemp;
                if (mDiscountFeeTv == null || mTotalFeeTv == null) {
                    return;
                }
                // The total is rebuilt from the shown discount fee plus the new feeTotal; 540.00
                // and 35.5 give 575.50, or 576 with rounding. An unchanged feeTotal leaves the
                // total text alone.
                String travelFee = mDiscountFeeTv.getText().toString().trim();
                BigDecimal travelFeeDec;
                if (!TextUtils.isEmpty(travelFee)) {
                    travelFeeDec = new BigDecimal(travelFee);
                } else {
                    travelFeeDec = new BigDecimal(0);
                }

                // 总费用统计
                BigDecimal totalFee = travelFeeDec.add(feeTotal);

                BigDecimal totalTemp;
                if ("YES".equals(CarEasyApplication.roundFee)) {  // 需要取整
                    totalTemp = totalFee.setScale(0, BigDecimal.ROUND_HALF_UP);
                } else {
                    totalTemp = totalFee;
                }

                mTotalFeeTv.setText(totalTemp.toString());
            }

            setSubmitEnabled(true);
        }
    };
    private Runnable overFeeRunnable = new Runnable() {
        @Override
        public void run() {

            if (mOverTimeFeeEdt == null || mBaseFeeEdt == null || mOverMileFeeEdt == null
                    || mTravelFeeEdt == null) {
                return;
            }

            String overTimeFee = mOverTimeFeeEdt.getText().toString().trim();
            String baseFee = mBaseFeeEdt.getText().toString().trim();
            String overMileFee = mOverMileFeeEdt.getText().toString().trim();

            BigDecimal overTimeFeeDec;
            if (!TextUtils.isEmpty(overTimeFee)) {
                overTimeFeeDec = new BigDecimal(overTimeFee);
            } else {
                overTimeFeeDec = new BigDecimal(0);
            }

            BigDecimal baseFeeDec;
            if (!TextUtils.isEmpty(baseFee)) {
                baseFeeDec = new BigDecimal(baseFee);
            } else {
                baseFeeDec = new BigDecimal(0);
            }

            BigDecimal overMileFeeDec;
            if (!TextUtils.isEmpty(overMileFee)) {
                overMileFeeDec = new BigDecimal(overMileFee);
            } else {
                overMileFeeDec = new BigDecimal(0);
            }

            // An over-time fee of 50, a base fee of 300 and an over-mile fee of 20 give 370. Empty
            // fields count as 0.
            BigDecimal totalTravelFee = overTimeFeeDec.add(baseFeeDec).add(overMileFeeDec);


            // 非买断模式时，用各项费用之和更新行驶费用
            if (!buyOutMode) {
                // The new travel fee text then triggers afterTravelFeeTextChanged and a fresh
                // total.
                mTravelFeeEdt.setText(totalTravelFee.toString());
            }

            setSubmitEnabled(true);
        }
    };

    private void showDateTimePicker(final boolean isStartTime) {
        String title;
        if (isStartTime) {
            title = context.getString(R.string.warning_select_start_time);
        } else {
            title = context.getString(R.string.warning_select_end_time);
        }
        com.obvoto.careasy.baselib.gongwu.rentplatform.carregistration.view.TimePickerDialog dateDialog = new com.obvoto.careasy.baselib.gongwu.rentplatform.carregistration.view.TimePickerDialog(getActivity(), title);
        // Until the first pick, the picker opens at the calendar taken in onCreate. After that it
        // reopens at the last pick, which the start and end pickers share.
        if (pickerMonth == 0 && pickerDay == 0 && pickerHour == 0) {
            dateDialog.setInitialDateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            dateDialog.setDateTime(pickerYear, pickerMonth, pickerDay, pickerHour,
                    Integer.parseInt(pickerHourText), Integer.parseInt(pickerMinuteText));
        }
        dateDialog.setLayoutMode(1);
        dateDialog.show();
        dateDialog.setOnDateSelectedListener(new com.obvoto.careasy.baselib.gongwu.rentplatform.carregistration.view.TimePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day, int hour, String hourText,
                                       String minuteText) {
                pickerYear = year;
                pickerMonth = month;
                pickerDay = day;
                pickerHour = hour;
                pickerHourText = hourText;
                pickerMinuteText = minuteText;
                // The text is parsed with yyyy-MM-dd HH:mm:ss, so the month, day and hour values
                // fill its date part in that order, and the hour and minute texts fill its time.
                String timeStr = pickerMonth + "-" + pickerDay + "-" + pickerHour + " " + pickerHourText + ":" + pickerMinuteText + ":00";
                try {
                    // A new start must lie strictly before a set end. A later or equal start is
                    // cleared together with the use time, and a toast is shown; an endTime holding
                    // the text null counts as unset.
                    if (isStartTime) {
                        if (!TextUtils.isEmpty(endTime) && !TextUtils.equals(endTime, "null")) {
                            Date start = DateUtils.parseDate(timeStr, "yyyy-MM-dd HH:mm:ss");
                            Date stop = DateUtils.parseDate(endTime, "yyyy-MM-dd HH:mm:ss");
                            if (start == null || stop == null) {
                                return;
                            }
                            if (start.after(stop)) {
                                startTime = "";
                                showStartTime = "";
                                mStartDateTv.setText(showStartTime);
                                clearUseTime();
                                ToastHelper.getInstance().showToast(getActivity(), getString(R.string.start_time_msg));
                            } else if (start.equals(stop)) {

                                startTime = "";
                                showStartTime = "";
                                mStartDateTv.setText(showStartTime);
                                clearUseTime();
                                ToastHelper.getInstance().showToast(getActivity(), getString(R.string.equal_time_msg));
                            } else {
                                applyStartTime(month, day, hour, hourText, minuteText, timeStr);
                            }

                        } else {
                            applyStartTime(month, day, hour, hourText, minuteText, timeStr);
                        }
                    } else {
                        // A new end must lie strictly after a set start, with the same clearing
                        // rules.
                        if (!TextUtils.isEmpty(startTime) && !TextUtils.equals(startTime, null)) {

                            Date start = DateUtils.parseDate(startTime, "yyyy-MM-dd HH:mm:ss");
                            Date stop = DateUtils.parseDate(timeStr, "yyyy-MM-dd HH:mm:ss");
                            if (start == null || stop == null) {
                                return;
                            }
                            if (start.after(stop)) {
                                endTime = "";
                                showEndTime = "";
                                mStopDateTv.setText(showEndTime);
                                clearUseTime();
                                ToastHelper.getInstance().showToast(getActivity(), getString(R.string.end_time_msg));
                            } else if (start.equals(stop)) {

                                endTime = "";
                                showEndTime = "";
                                mStopDateTv.setText(showEndTime);
                                clearUseTime();
                                ToastHelper.getInstance().showToast(getActivity(), getString(R.string.equal_time_msg));
                            } else {
                                applyEndTime(month, day, hour, hourText, minuteText, timeStr);
                            }
                        } else {
                            applyEndTime(month, day, hour, hourText, minuteText, timeStr);
                        }

                    }

                    // The per-day fee update reruns after either time changes. Any exception
                    // thrown in this handler is only printed.
                    adjustFeeByDays(selectedBilling.getBillPriceType(), startTime, endTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Used when a chosen time is rejected, so no stale duration is shown or saved.
     */
    private void clearUseTime() {
        showUseTime = "";
        mUseTimeTv.setText("");
    }

    /**
     * Normalizes the picked text through DateUtils to yyyy-MM-dd HH:mm:ss. When a start is
     * present, the use time and the mission mileage are requested again.
     */
    private void applyEndTime(int year, int month, int day, String hourText, String minuteText, String timeStr) {

        endTime = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", DateUtils.toDate(timeStr));
        showEndTime = DateUtils.toShowTime(timeStr);
        mStopDateTv.setText(showEndTime);

        if (!TextUtils.isEmpty(startTime)) {
            // 获取使用时长
            fetchUseTime();
            fetchMissionMileage();
        }
    }

    /**
     * Same as applyEndTime, but a new start also reloads the billing rules for the car, since they
     * depend on it. That reload clears the chosen billing unless it is the first one after a
     * restore.
     */
    private void applyStartTime(int year, int month, int day, String hourText,
                                String minuteText, String timeStr) {

        startTime = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", DateUtils.toDate(timeStr));

        showStartTime = DateUtils.toShowTime(timeStr);
        mStartDateTv.setText(showStartTime);
        if (selectedCar != null && !TextUtils.isEmpty(startTime)) {
            fetchBillingList(selectedCar.getCarTypeId());
        }
        if (!TextUtils.isEmpty(endTime)) {
            // 获取使用时长
            fetchUseTime();
            fetchMissionMileage();
        }
    }

    /**
     * The picker receives the routes already assigned and the candidate cars, and answers through
     * onActivityResult with code 3.
     */
    private void openCarSelect() {
        Intent intent = new Intent(context, RentSelectCarWithoutCarTypeActivity.class);
        intent.putExtra("mHasPaiCarListData", (Serializable) hasPaiCarList);
        intent.putExtra("mCarNosListPrimary", (Serializable) carList);
        startActivityForResult(intent, 3);
    }

    /**
     * Driver picking goes through ActivityNavigator with an event holding the candidates and the
     * assigned routes. onActivityResult reads code 4 as its result.
     */
    private void openDriverSelect() {
        SupplementSelectDriverEvent event = new SupplementSelectDriverEvent();
        event.setDriverListPrimary(driverList);
        event.setHasPaiCarListData(hasPaiCarList);
        event.setDiaodu(false);
        ActivityNavigator.getInstance().openRentSelectDriver(this, event);
    }

    private void submitRoute() {
        // The checks run in screen order and stop at the first failure, showing its toast.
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

        String missionMileage = mMissionMileageEdt.getText().toString().trim();
        if (TextUtils.isEmpty(missionMileage)) {
            showToast(getString(R.string.carregistration_mission_mileage_hint));
            return;
        }
        String feetType = mFeeTypeTv.getText().toString().trim();
        // Rule mode needs a picked billing with a visible name, while buy-out mode needs a price
        // instead.
        if (!buyOutMode && (selectedBilling == null || JsonUtils.isEmpty(feetType))) {
            showToast(getString(R.string.inputbilltypes));
            return;
        }
        String buyOutPrice = buyOutPriceEdt.getText().toString().trim();
        if (buyOutMode && JsonUtils.isEmpty(buyOutPrice)) {
            showToast(getString(R.string.please_input_fee));
            return;
        }
        // Buy-out mode replaces selectedBilling with a bean that has an empty id and name, type
        // BUYOUT_PRICE and the price. restoreRouteData recognizes this bean to reopen buy-out
        // mode.
        if (buyOutMode) {
            selectedBilling = new BillingListBean();
            selectedBilling.setBillingId("");
            selectedBilling.setBillingName("");
            selectedBilling.setBillPriceType("BUYOUT_PRICE");
            selectedBilling.setBuyoutPrice(buyOutPrice);
        }

        String discount = mDiscountRateEdt.getText().toString().trim();
        if ("YES".equals(CarEasyApplication.nickname)) {
            if (TextUtils.isEmpty(discount)) {
                showToast(getString(R.string.carregistration_discount_rate_hint));
                return;
            }
        }

        String passengersNum = mPassengersNumEdt.getText().toString().trim();
        if (TextUtils.isEmpty(passengersNum)) {
            showToast(getString(R.string.carregistration_passengers_num_hint));
            return;
        }

        // Rule mode also needs a quote from computeFee. A failed quote leaves feeInfo null and
        // blocks submit.
        if (feeInfo == null && !buyOutMode) {
            showToast(getString(R.string.carregistration_travel_fee_calc_hint));
            return;
        }


        // The result is a RentCarRouteBean. orderCarBean holds the values sent onward, and temp
        // also keeps the picked beans and display texts needed to restore this screen.
        RentCarRouteBean temp = new RentCarRouteBean();
        // 申请车辆信息
        RentSupplementOrderCarBean orderCarBean = new RentSupplementOrderCarBean();
        // 订单号
        if ("YES".equals(orderNumEnabled) && !TextUtils.isEmpty(mOrderNumberEdt.getText().toString().trim())) {
            orderCarBean.setOrderCarSn(mOrderNumberEdt.getText().toString().trim());
        }
        orderCarBean.setCarId(selectedCar.getCarId());
        orderCarBean.setCarNo(selectedCar.getCarNo());
        orderCarBean.setCarTypeId(selectedCar.getCarTypeId());
        orderCarBean.setCarTypeName(selectedCar.getCarTypeName());
        temp.setSelectedCar(selectedCar);

        orderCarBean.setDriverId(selectedDriver.getDriverId());
        orderCarBean.setDriverName(selectedDriver.getDriverName());
        orderCarBean.setDriverPhone(selectedDriver.getDriverPhone());
        temp.setSelectedDriver(selectedDriver);

        orderCarBean.setStartTime(startTime);
        temp.setShowStartTime(showStartTime);
        orderCarBean.setEndTime(endTime);
        temp.setShowEndTime(showEndTime);

        orderCarBean.setShowUseTime(showUseTime);
        orderCarBean.setMissionMileage(missionMileage);

        if (!TextUtils.isEmpty(mStartCodeEdt.getText().toString().trim())) {
            orderCarBean.setStartMileage(mStartCodeEdt.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(mEndCodeEdt.getText().toString().trim())) {
            orderCarBean.setStopMileage(mEndCodeEdt.getText().toString().trim());
        }

        orderCarBean.setBuyoutPrice(selectedBilling.getBuyoutPrice());
        orderCarBean.setBillingId(selectedBilling.getBillingId());
        orderCarBean.setBillingName(selectedBilling.getBillingName());
        orderCarBean.setBillPriceType(selectedBilling.getBillPriceType());
        temp.setSelectedBilling(selectedBilling);

        if(selectedFinanceMode != null) {
            orderCarBean.setModeId(selectedFinanceMode.getModeId());
            orderCarBean.setModeName(selectedFinanceMode.getModeName());
            orderCarBean.setFeeTypeStr(selectedFinanceMode.getFeeTypeStr());
            temp.setFinanceModeBean(selectedFinanceMode);
        }

        if ("YES".equals(CarEasyApplication.nickname)) {
            orderCarBean.setDiscountRate(discount);
        }

        orderCarBean.setDiscountFee(mDiscountFeeTv.getText().toString());

        // With riding-number charging on, the drive fee is saved as the fee times the passengers,
        // rounded to 2 places (200 and 3 give 600.00). Otherwise it is saved as the travel fee
        // text; the shown fee is always the raw text.
        if ("YES".equals(enableRidingNumCharge)) {
            String travelFeeTemp = mTravelFeeEdt.getText().toString().trim();
            String passengersTemp = mPassengersNumEdt.getText().toString().trim();
            // 行驶费用
            BigDecimal travelFeeDec;
            if (!TextUtils.isEmpty(travelFeeTemp) && !".".equals(travelFeeTemp)) {
                travelFeeDec = new BigDecimal(travelFeeTemp);
            } else {
                travelFeeDec = new BigDecimal(0);
            }
            // 乘车人数
            BigDecimal peopleDec;
            if (!TextUtils.isEmpty(passengersTemp)) {
                peopleDec = new BigDecimal(passengersTemp);
            } else {
                peopleDec = new BigDecimal(1);
            }
            BigDecimal driveFeeBigDec = travelFeeDec.multiply(peopleDec).setScale(2, BigDecimal.ROUND_HALF_UP);
            orderCarBean.setDriveFee(driveFeeBigDec.toString());

            orderCarBean.setDriveFeeCache(driveFeeBigDec.toString());
        } else {
            orderCarBean.setDriveFee(mTravelFeeEdt.getText().toString());
            orderCarBean.setDriveFeeCache(mTravelFeeEdt.getText().toString());
        }
        orderCarBean.setShowDriveFee(mTravelFeeEdt.getText().toString());

        orderCarBean.setPassengersNum(passengersNum);

        String travelDays = mTravelDaysEdt.getText().toString().trim();
        if (!TextUtils.isEmpty(travelDays)) {
            orderCarBean.setTravelDays(travelDays);
        }

        // Empty fee contents are set to "0" in the shared beans, so the saved feeList and the
        // extracted items below carry 0 instead of empty text. A missing fee map is treated as
        // empty.
        if (feeMap == null) {
            feeMap = new HashMap<>();
        }
        for (Map.Entry<String, FeeBean> entry: feeMap.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue().getContent())) {
                entry.getValue().setContent("0");
            }
        }

        // Each named fee is read from feeMap through FeeUtils.getFeeContent. The substitute fee is
        // the account total, and the tax rate prefers fee_rate.
        orderCarBean.setAddOilFee(FeeUtils.getFeeContent(feeMap, "ADDOILFEE"));
        orderCarBean.setRoadFee(FeeUtils.getFeeContent(feeMap, "ROADFEE"));
        orderCarBean.setStopFee(FeeUtils.getFeeContent(feeMap, "STOPFEE"));
        orderCarBean.setOtherFee(FeeUtils.getFeeContent(feeMap, "OTHERFEE"));
        orderCarBean.setLabourFee(FeeUtils.getFeeContent(feeMap, "LABOUR_FEE"));
        orderCarBean.setOverTimeWorkFee(FeeUtils.getFeeContent(feeMap, "OVER_TIME_WORK_FEE"));
        orderCarBean.setWashCarFee(FeeUtils.getFeeContent(feeMap, "WASHCARFEE"));
        orderCarBean.setDiningFee(FeeUtils.getFeeContent(feeMap, "DININGFEE"));
        orderCarBean.setAccommodationFee(FeeUtils.getFeeContent(feeMap, "ACCOMMODATIONFEE"));
        orderCarBean.setTravelFee(FeeUtils.getFeeContent(feeMap, "TRAVELFEE"));
        orderCarBean.setOneShiftFee(FeeUtils.getFeeContent(feeMap, "ONE_SHIFT_FEE"));
        orderCarBean.setSubstituteFee(totalFee);
        orderCarBean.setTaxRate(feeRate == null ? inputTaxRate : feeRate);
        orderCarBean.setSubstituteFeeType(substituteFeeType);

        temp.setFeeBeanList(feeList);

        // The other-fee remark is saved only while the OTHERFEE row is shown.
        if (!TextUtils.isEmpty(isComeBackView) && "YES".equals(isComeBackView)) {
            orderCarBean.setOtherFeeNote(mOtherFeeRemarkEdt.getText().toString());
        }
        if (feeInfo != null) {
            orderCarBean.setFeeJson(feeInfo.getFeeJson());
        }
        orderCarBean.setTotalFee(mTotalFeeTv.getText().toString());
        orderCarBean.setEnableRidingNumCharge(enableRidingNumCharge);
        // isHandModifyFee is NO when the travel fee text still equals the buy-out price or the
        // quoted runFee, and YES otherwise.
        if (buyOutMode) {
            if (mTravelFeeEdt.getText().toString().equals(buyOutPriceEdt.getText().toString())) {
                orderCarBean.setIsHandModifyFee("NO");
            } else {
                orderCarBean.setIsHandModifyFee("YES");
            }
        } else {
            if (feeInfo != null && mTravelFeeEdt.getText().toString().equals(feeInfo.getRunFee())) {  // 没有修改过费用
                orderCarBean.setIsHandModifyFee("NO");
            } else {
                orderCarBean.setIsHandModifyFee("YES");
            }
        }
        if (feeInfo != null) {
            temp.setFeeInfoBean(feeInfo);
        }
        // The over-time, base and over-mile texts are kept only for WHOLLYRENT, which matches what
        // restoreRouteData reads back.
        if ("WHOLLYRENT".equals(selectedBilling.getBillPriceType())) {
            temp.setOverTimeFee(mOverTimeFeeEdt.getText().toString());
            temp.setBaseFee(mBaseFeeEdt.getText().toString());
            temp.setOverMileFee(mOverMileFeeEdt.getText().toString());
        }

        temp.setOrderCarBean(orderCarBean);

        temp.setInputTaxRate(inputTaxRate);
        temp.setSelectedFeeMap(selectedFeeMap);
        // The JSON goes back under the RentCarRouteBean key with is_modify, the same key onCreate
        // reads, and the host activity finishes with RESULT_OK.
        String carRouteBeanStr = JsonUtils.getGson().toJson(temp);
        LogUtils.logLongInfo(TAG, "***** Save carRouteBean ***** "+carRouteBeanStr);
        Intent data = new Intent();
        data.putExtra("RentCarRouteBean", carRouteBeanStr);
        data.putExtra("is_modify", isModify);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * Requests the review fee configuration with no parameters. A success hands reviewFeeConfList
     * to applyFeeConfig, and a failure shows the server message. A parse error shows a toast only
     * while the fragment is added.
     */
    private void fetchFeeConfig() {
        Map<String, Object> postParams = new HashMap<>();

        HttpRequestTask2 reviewAuthTask = new HttpRequestTask2(context, null);
        reviewAuthTask.setRequestType(0);
        reviewAuthTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> response, Map<String, String> errorMsg) {
                try {
                    String result = response.get("result").toString();
                    if ("success".equals(result)) {
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(response.get("model").toString());

                        String feeListStr = modelMap.get("reviewFeeConfList").toString();

                        applyFeeConfig(feeListStr);

                    } else {
                        String message = response.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (isAdded()) {
                        showToast(getString(R.string.data_exception));
                    }
                }
            }
        });
        reviewAuthTask.execute(ApiUrls.toSetReviewFeeConfUrl, postParams);
    }

    /**
     * In modify mode the restored list is kept and the config is ignored. Otherwise only the
     * entries that FeeUtils.filterShown keeps are listed, indexed into feeMap and given an adapter
     * wired to this fragment and feeTextWatcher. Both paths refresh the other-fee row.
     */
    private void applyFeeConfig(String feeListStr) {
        if (!isModify) {
            TypeToken<List<FeeBean>> feeListType = new TypeToken<List<FeeBean>>(){};
            feeList = JsonUtils.fromJson(feeListStr, feeListType);
            feeList = FeeUtils.filterShown(feeList);
            feeMap = FeeUtils.indexByName(feeList);
            if (feeList != null && feeList.size() != 0) {
                feeAdapter = new FeeAdapter(feeList, feeMap, context);
                feeAdapter.setFeeListener(this);
                feeAdapter.setTextWatcher(feeTextWatcher);
                mFeeListView.setAdapter(feeAdapter);
            }
        }
        refreshOtherFee();
    }

    /**
     * FeeUtils.isShown decides on OTHERFEE. A YES shows the remark group and lets submitRoute save
     * the remark. In modify mode the saved remark is written back on every call.
     */
    private void refreshOtherFee() {
        isComeBackView = FeeUtils.isShown(feeMap, "OTHERFEE");
        if (!TextUtils.isEmpty(isComeBackView) && "YES".equals(isComeBackView)) {
            mOtherFeeGp.setVisibility(View.VISIBLE);
        } else {
            mOtherFeeGp.setVisibility(View.GONE);
        }
        if (isModify && carRouteBean != null) {
            mOtherFeeRemarkEdt.setText(carRouteBean.getOrderCarBean().getOtherFeeNote());
        }
    }


    /**
     * 检查所选车辆的状态，需要时弹出提示框
     * @param carId 车辆ID
     */
    private void checkCarStatus(String carId) {
        Map<String, Object> params = new HashMap<>();
        params.put("carId", carId);

        HttpRequestTask2 checkCarTask = new HttpRequestTask2(context, null);
        checkCarTask.setRequestType(2);
        checkCarTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> response, Map<String, String> errorMsg) {
                try {
                    String result = (String) response.get("result");
                    // A success still shows its message in a dialog unless errorcode is 10100. The
                    // dialog is kept in loadingDialog so that onDestroyView can dismiss it.
                    if ("success".equals(result)) {
                        String message = (String) response.get("message");
                        String errorCode = StringDisplayUtil.nullToEmpty((String)response.get("errorcode"));
                        if (!TextUtils.equals("10100", errorCode)) {
                            loadingDialog = CommonUtils.showMessageDialog(context, message, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        checkCarTask.execute(ApiUrls.manageMotOrInsuranceStatusUrl, params);
    }

    /**
     * Stores the car's current reading on selectedCar. A failed reply clears selectedCar, so the
     * car has to be picked again before submit.
     */
    private void fetchCurrentWatch(String carId) {
        Map<String, Object> params = new HashMap<>();
        params.put("carId", carId);

        HttpRequestTask2 getCurrentWatchTask = new HttpRequestTask2(context, null);
        getCurrentWatchTask.setRequestType(0);
        getCurrentWatchTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> response, Map<String, String> errorMsg) {
                try {
                    String result = response.get("result").toString();
                    if ("success".equals(result)) {
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(response.get("model").toString());
                        currentWatch = modelMap.get("currentWatch").toString();
                        selectedCar.setCurrentWatch(currentWatch);
                    } else {
                        showToast(getString(R.string.getCcurentWatchFail));
                        selectedCar = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        getCurrentWatchTask.execute(ApiUrls.carCurrentWatchUrl, params);
    }

    private void fetchDefaultDriver(String defaultDriverId) {
        Map<String, Object> params = new HashMap<>();
        params.put("defaultDriverId", defaultDriverId);

        HttpRequestTask2 getDefaultDriverTask = new HttpRequestTask2(context, null);
        getDefaultDriverTask.setRequestType(2);
        getDefaultDriverTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> response, Map<String, String> errorMsg) {
                try {
                    String result = response.get("result").toString();
                    if ("success".equals(result)) {
                        String modelStr = (String)response.get("model");
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(modelStr);
                        DiaoduDriverListBean temp = new DiaoduDriverListBean();
                        String defaultDriverId = "";
                        if (modelMap.get("driverId") != null) {
                            defaultDriverId = (String) modelMap.get("driverId");
                            temp.setDriverId(defaultDriverId);
                        }
                        // A default driver who is already assigned on another route is not reused,
                        // and the selection is cleared instead.
                        for (RentHasPaiCarModel hasPaiCarModel: hasPaiCarList) {
                            if (hasPaiCarModel.getDriverUserId().equals(defaultDriverId)) {  // 已被选
                                selectedDriver = null;
                                mDriverTv.setText("");
                                return;
                            }
                        }
                        if (modelMap.get("driverPhone") != null) {
                            temp.setDriverPhone((String) modelMap.get("driverPhone"));
                        }
                        if (modelMap.get("driverName") != null) {
                            String defaultDriverName = (String) modelMap.get("driverName");
                            mDriverTv.setText(defaultDriverName);
                            temp.setDriverName(defaultDriverName);
                        }
                        // Otherwise the bean built here becomes the selected driver and is
                        // appended to driverList when absent, so the driver picker can offer it.
                        selectedDriver = temp;
                        for (int i = 0; i < driverList.size() ; i ++) {
                            if (TextUtils.equals(driverList.get(i).getDriverId(),defaultDriverId )) {
                                return;
                            }
                        }
                        driverList.add(temp);
                    } else {
                        // A failed lookup also clears the driver.
                        selectedDriver = null;
                        mDriverTv.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        getDefaultDriverTask.execute(ApiUrls.defaultDriverUrl, params);
    }

    private void fetchBillingList(String carTypeId) {
        Map<String, Object> params = new HashMap<>();
        params.put("carTypeId", carTypeId);
        params.put("fromOrganId", fromOrganId);
        params.put("startTime", startTime);

        HttpRequestTask2 getBillingListTask = new HttpRequestTask2(context, null);
        getBillingListTask.setRequestType(2);
        getBillingListTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> response, Map<String, String> errorMsg) {

                try {
                    String result = response.get("result").toString();
                    if ("success".equals(result)) {

                        Map<String, Object> modelMap = JsonUtils.jsonToMap(response.get("model").toString());
                        if (modelMap == null) {
                            throw new IllegalStateException("modelMap is null");
                        }
                        String billingListStr = modelMap.get("billingList").toString();
                        TypeToken<List<BillingListBean>> billingListType = new TypeToken<List<BillingListBean>>(){};
                        // A new rule list clears the selection, except on the first load after
                        // restoreRouteData in modify mode, which keeps the restored billing.
                        // billLoaded records that this exception has been used.
                        if (!isModify) {
                            mFeeTypeTv.setText("");
                            selectedBilling = null;
                        } else {
                            if (billLoaded) {
                                mFeeTypeTv.setText("");
                                selectedBilling = null;
                            } else {
                                billLoaded = true;
                            }
                        }
                        // The list and the names are cleared and refilled together so they stay
                        // parallel. An empty result shows a toast.
                        billingList.clear();
                        billingNames.clear();
                        billingList.addAll((List<BillingListBean>) JsonUtils.fromJson(billingListStr, billingListType));
                        for (BillingListBean billingListBean : billingList) {
                            billingNames.add(billingListBean.getBillingName());
                        }
                        if (billingList == null || billingList.isEmpty()){
                            showToast(getString(R.string.diaodu_select_bill_is_null));
                        }
                    } else {
                        String message = response.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        getBillingListTask.execute(ApiUrls.billingByCarTypeUrl, params);
    }

    /**
     * The server computes the duration text from the two times. It is shown and saved as
     * showUseTime.
     */
    private void fetchUseTime() {
        Map<String, Object> params = new HashMap<>();
        params.put("startTime", startTime);
        params.put("endTime", endTime);

        HttpRequestTask2 getUseTimeTask = new HttpRequestTask2(context, null);
        getUseTimeTask.setRequestType(2);
        getUseTimeTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> response, Map<String, String> errorMsg) {
                try {
                    String result = response.get("result").toString();
                    if ("success".equals(result)) {
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(response.get("model").toString());
                        if (modelMap == null) {
                            throw new IllegalStateException("modelMap is null");
                        }
                        showUseTime = modelMap.get("times").toString();
                        mUseTimeTv.setText(showUseTime);

                    } else {
                        String message = response.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        getUseTimeTask.execute(ApiUrls.calculateTimesUrl, params);
    }

    /**
     * 根据输入信息计算费用
     * @param billStandardId 计费标准ID
     * @param startTime 申请开始时间
     * @param stopTime 申请结束时间
     * @param totalMile 里程
     */
    private void computeFee(String billStandardId, String startTime, String stopTime, String totalMile) {
        // Returns silently without a context or network, with empty or null text for the mileage
        // or billing id, or with either time missing. feeInfo then stays as it was.
        if (context == null) {
            return;
        }

        if (!NetworkUtil2.isNetworkAvailable(context)) {
            return;
        }

        if (TextUtils.isEmpty(totalMile) || "null".equals(totalMile)) {
            return;
        }

        if (TextUtils.isEmpty(billStandardId) || "null".equals(billStandardId)) {
            return;
        }
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(stopTime)) {
            return;
        }
        Map<String, Object> reqArgs = new HashMap<>();
        reqArgs.put("startTime", startTime);
        reqArgs.put("endTime", stopTime);
        reqArgs.put("totalMile", totalMile);
        reqArgs.put("billStandardId", billStandardId);

        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(context, null);
        httpRequestTask2.setRequestType(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> response, Map<String, String> errorMsg) {
                try {
                    String result = response.get("result").toString();
                    LogUtils.logLongInfo(TAG, "***** computerFeeByArgs ***** "+result);
                    if ("success".equals(result)) {
                        String modelStr = response.get("model").toString();
                        feeInfo = JsonUtils.fromJson(modelStr, RentFeeInfoBean.class);
                        if (feeInfo == null) {
                            throw new IllegalStateException("modelMap is null");
                        }
                        // The quoted runFee goes into the travel fee and, for WHOLLYRENT, its
                        // three parts go into their fields. Those writes trigger the total and
                        // overFeeRunnable, and overFeeRunnable then rewrites the travel fee as the
                        // sum of the parts.
                        mTravelFeeEdt.setText(feeInfo.getRunFee());
                        if (selectedBilling != null && "WHOLLYRENT".equals(selectedBilling.getBillPriceType())) {
                            mOverTimeFeeEdt.setText(feeInfo.getOverHourFee());
                            mBaseFeeEdt.setText(feeInfo.getBaseFee());
                            mOverMileFeeEdt.setText(feeInfo.getOverMileFee());
                        }
                    } else {
                        // A failed quote clears feeInfo, which blocks rule-mode submit until a
                        // later quote succeeds.
                        feeInfo = null;
                        String message = response.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.runFeeByBillTypeV2Url, reqArgs);
    }

    /**
     * Called by FeeAdapter when a fee row asks for accounts. The row index is kept in feeIndex,
     * and the account screen receives the fee list JSON, the tax rates and any earlier selection,
     * answering with code 111.
     */
    @Override
    public void onSelected(int index) {
        feeIndex = index;
        Intent intent = new Intent(getContext(), RentSubstituteFeeAccountActivity.class);
        Gson gson = new Gson();
        String feeListStr = gson.toJson(feeList);
        intent.putExtra("fee_list", feeListStr);
        intent.putExtra("input_tax_rate", inputTaxRate);
        if (selectedFeeMap != null) {
            String selectedFeeMapStr = gson.toJson(selectedFeeMap);
            intent.putExtra("selected_fee_list", selectedFeeMapStr);
        }
        intent.putExtra("fee_rate", feeRate);
        startActivityForResult(intent, 111);
    }

    /**
     * 获取所选车辆在用车时间段内的行驶里程
     */
    private void fetchMissionMileage() {
        if (selectedCar == null || TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("carNo", selectedCar.getCarNo());
        params.put("startTime", startTime);
        params.put("endTime", endTime);

        HttpRequestTask2 getMissionMileageTask = new HttpRequestTask2(context, null);
        getMissionMileageTask.setRequestType(0);
        getMissionMileageTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> response, Map<String, String> errorMsg) {
                try {
                    String result = response.get("result").toString();
                    if ("success".equals(result)) {
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(response.get("model").toString());
                        if (modelMap == null) {
                            throw new IllegalStateException("modelMap is null");
                        }
                        String mile = modelMap.get("mile").toString();
                        // Writing the field fires afterMileageTextChanged, so a returned mileage
                        // leads to a new quote.
                        mMissionMileageEdt.setText(mile);
                    } else {
                        String message = response.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        getMissionMileageTask.execute(CarRegistrationUrls.carMileageUrl, params);
    }

    /**
     * 检查用车冲突，存在冲突时弹出提示，否则提交路线。
     */
    private void checkConflictAndSubmit() {
        // A missing car, driver or time ends here without a toast. The checks in submitRoute,
        // which do show toasts, run only once these four exist.
        if (selectedCar == null || TextUtils.isEmpty(startTime)
                || TextUtils.isEmpty(endTime) || selectedDriver == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("carId", selectedCar.getCarId());
        params.put("driverId", selectedDriver.getDriverId());
        params.put("startTime", startTime);
        params.put("endTime", endTime);

        HttpRequestTask2 checkConflictTask = new HttpRequestTask2(context, null);
        checkConflictTask.setRequestType(0);
        checkConflictTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> response, Map<String, String> errorMsg) {
                try {
                    String result = response.get("result").toString();
                    if ("success".equals(result)) {
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(response.get("model").toString());
                        if (modelMap == null) {
                            throw new IllegalStateException("modelMap is null");
                        }
                        String haveConflictStr = modelMap.get("haveConflict").toString();
                        // haveConflict is parsed from its text, so only true in any letter case
                        // counts as a conflict. The dialog then shows the server message and
                        // nothing is submitted.
                        boolean haveConflict = Boolean.parseBoolean(haveConflictStr);
                        if (haveConflict) {
                            String message = modelMap.get("message").toString();
                            new ConflictDialog(context, message).show();
                        } else {
                            submitRoute();
                        }
                    } else {
                        String message = response.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        checkConflictTask.execute(CarRegistrationUrls.checkUseCarConflictUrl, params);
    }

}
