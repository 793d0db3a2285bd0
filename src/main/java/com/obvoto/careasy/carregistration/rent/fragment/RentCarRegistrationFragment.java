/*
 * Runs a form for registering a rental car order. The user picks a customer source type and unit,
 * riders, start and end times, pickup and drop-off addresses and a car type, then a service
 * station, car, driver and either a billing standard or a buy-out price. One request, made once,
 * fills the option lists. Each later pick starts follow-up requests whose callbacks fill shared
 * fields such as carList, driverList and billingList, which the next picker reads. Changing an
 * earlier choice (source type, unit or start time) resets the station, car, driver and fee picks
 * through clearStationSelection, because those were queried with the old values.
 * submitRegistration checks the fields in a fixed order, packs them into a
 * RentCarRegistrationDataBean and hands its JSON to a confirmation dialog.
 */
package com.obvoto.careasy.carregistration.rent.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.address.activity.TGCommonUsedAddressActivity;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedAddressAndRouteBean;
import com.obvoto.careasy.baselib.base.address.modle.CommonUsedAddressAndRouteModle;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.SpinnerAdapter;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.dialog.DateTimePickerDialog;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.SupplementSelectDriverEvent;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.BranchListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.BillingListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DiaoduDriverListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentHasPaiCarModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StopoverViewHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.HorizontalListView;
import com.obvoto.careasy.baselib.view.SpinerPopWindow;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.baselib.view.SwitchButton;
import com.obvoto.careasy.R;
import com.obvoto.careasy.carregistration.rent.activity.RentSelectUserUnitActivity;
import com.obvoto.careasy.carregistration.rent.adapter.UserTypeAdapter;
import com.obvoto.careasy.carregistration.rent.bean.RentCarNoAndDriverBean;
import com.obvoto.careasy.carregistration.rent.bean.RentCarRegBean;
import com.obvoto.careasy.carregistration.rent.bean.RentCarRegistrationDataBean;
import com.obvoto.careasy.carregistration.rent.bean.RentSupplementOrderUser;
import com.obvoto.careasy.carregistration.rent.bean.RentUnitUserBean;
import com.obvoto.careasy.carregistration.rent.bean.RentUseCarType;
import com.obvoto.careasy.carregistration.rent.bean.RentUserType;
import com.obvoto.careasy.carregistration.rent.bean.RentUserUnitBean;
import com.obvoto.careasy.carregistration.rent.bean.RentUserUnitListBean;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Views are bound by ButterKnife in onCreateView and released in onDestroyView. The other fields
 * hold the form's current picks and the lists downloaded for the pickers, and several request
 * callbacks share them.
 */
public class RentCarRegistrationFragment extends BaseFragment {

    /**
     * Tag for the log lines written when the number field changes, when the phone field changes
     * and when the submit JSON is built.
     */
    private static final String TAG = RentCarRegistrationFragment.class.getSimpleName();

    @BindView(R.id.customer_type_rg)
    RadioGroup mCustomerTypeRg;
    @BindView(R.id.customer_unit_tv)
    TextView mCustomerUnitTv;
    @BindView(R.id.num_edt)
    EditText mNumEdt;
    @BindView(R.id.start_date_tv)
    TextView mStartDateTv;
    @BindView(R.id.stop_date_tv)
    TextView mStopDateTv;
    @BindView(R.id.car_type_tv)
    TextView mCarTypeTv;
    @BindView(R.id.person_tv)
    TextView mPersonTv;
    @BindView(R.id.add_stopover)
    ImageView mAddStopover;
    @BindView(R.id.car_remark_edt)
    ContainsEmojiEditText mCarRemarkEdt;
    @BindView(R.id.trip_btn)
    SwitchButton mTripBtn;
    @BindView(2131428563)
    HorizontalListView mUserTypeListView;
    @BindView(R.id.person_edt)
    ContainsEmojiEditText mPersonEdt;
    @BindView(R.id.phone_edt)
    EditText mPhoneEdt;
    @BindView(R.id.dept_edt)
    ContainsEmojiEditText mDeptEdt;
    @BindView(R.id.use_car_reason_edt)
    ContainsEmojiEditText mUseCarReasonEdt;
    @BindView(R.id.up_location)
    ContainsEmojiEditText mUpLocation;
    @BindView(R.id.up_location_dingwei)
    ImageView mUpLocationDingwei;
    @BindView(R.id.btn_common)
    TextView mBtnCommon;
    @BindView(R.id.rl_up_input)
    RelativeLayout mRlUpInput;
    @BindView(R.id.stopover_root_view)
    LinearLayout mStopoverRootView;
    @BindView(R.id.down_location)
    ContainsEmojiEditText mDownLocation;
    @BindView(R.id.down_location_dingwei)
    ImageView mDownLocationDingwei;
    @BindView(R.id.btn_common_down)
    TextView mBtnCommonDown;
    @BindView(R.id.rl_down_input)
    RelativeLayout mRlDownInput;
    @BindView(R.id.service_station_tv)
    TextView mServiceStationTv;
    @BindView(R.id.cars_tv)
    TextView mCarsTv;
    @BindView(R.id.driver_tv)
    TextView mDriverTv;
    @BindView(R.id.info_remark_edt)
    ContainsEmojiEditText mInfoRemarkEdt;
    @BindView(R.id.confirm_tv)
    TextView mConfirmTv;
    @BindView(R.id.button)
    BigButton mButton;
    @BindView(R.id.fee_tv)
    TextView mFeeTv;
    @BindView(R.id.right)
    LinearLayout mRight;
    @BindView(R.id.right1)
    LinearLayout mRight1;
    @BindView(R.id.organs_rb)
    RadioButton mOrgansRb;
    @BindView(R.id.personal_rb)
    RadioButton mPersonalRb;

    /**
     * Binds the pickup icon in initViews, and in submitRegistration checks the pickup and drop-off
     * pair and shows the icon error when that check fails.
     */
    private StopoverViewHelper stopHelper = new StopoverViewHelper();

    /**
     * Applicant identity read from the "user_info_car" preferences by loadUserInfo and copied
     * unchanged into the submitted bean; a missing key leaves an empty string.
     */
    private String applyUserId;
    private String applyUserRealName;
    private String applyUserPhone;
    private String applyDeptId;
    private String applyDeptName;
    private String applyUserDuty;

    /**
     * Activity captured in onCreate and used as the context for every request task, adapter, popup
     * and dialog the fragment creates.
     */
    private Context context;

    /**
     * Captured once in initCalendarAndLoad, so the first picker opening is seeded with that
     * moment, not with the time the picker opens.
     */
    private Calendar calendar;
    /**
     * Only assigned here, so setDialogDuration always receives "0" and the picker gets 0 advance
     * minutes.
     */
    private String durationCode = "0";//0 不限制   1、30分钟  2、4320分钟
    /**
     * The last values from the date-time picker; month, day and hour all still zero means nothing
     * has been picked yet, which decides how the picker is seeded.
     */
    private int month = 0;
    private int day = 0;
    private int hour = 0;
    private int year = 0;
    private String hourText = "";
    private String minuteText = "";

    /**
     * Tells the location search result (request 9) and the common-address pick which of the two
     * address fields to fill; it is set just before either screen opens.
     */
    private boolean isDownLocation = false;

    /**
     * Written with the row index picked in the common-address list.
     */
    private int lastAddressIndex = 0;
    private int pendingIndex = 0;

    /**
     * ownAddressList is appended from the registration model. addressNames is shared:
     * loadRegistrationData first fills it with own addresses, then showCommonAddresses clears and
     * refills it with common addresses and routes.
     */
    private List<OwnAddressBean> ownAddressList = new ArrayList<>();
    private ArrayList<String> addressNames = new ArrayList<>();

    /**
     * Lists filled by request callbacks and passed to the station, car and driver pickers;
     * branchList and carList are ArrayLists, which makes the Serializable casts in the picker
     * launchers hold.
     */
    private List<BranchListBean> branchList = new ArrayList<>();
    private List<DiaoduDriverListBean> driverList = new ArrayList<>();
    private List<RentCarListBean> carList = new ArrayList<>();
    private List<BillingListBean> billingList = new ArrayList<>();
    private List<String> billingNames = new ArrayList<>();

    /**
     * Passed to the car and driver pickers. loadDefaultDriver also checks it: a default driver
     * whose id appears here as a driver user id is not auto-selected.
     */
    private List<RentHasPaiCarModel> hasPaiCarList = new ArrayList<>();

    /**
     * Replaced by each loadUserUnits response and handed to the unit picker. oldVersionUnit
     * becomes true when the chosen unit's deploy sign contains "OPENAPI", and only then does a
     * valid phone trigger an applicant lookup.
     */
    private List<RentUserUnitBean> userUnitList = new ArrayList<>();
    private boolean oldVersionUnit = false;

    /**
     * comeBack mirrors the trip switch and is sent as "YES" or "NO". sourceType is the filter for
     * the unit list query. customerType is only assigned here, so "GOV_COM" is always submitted.
     */
    private boolean comeBack = true;
    private String sourceType = "ONLINE";
    private String customerType = "GOV_COM";

    /**
     * carTypeList and carTypeNames are filled in the same loop, so index i in one matches index i
     * in the other; selectedCarTypeIndex preselects the row when the car type picker reopens.
     */
    private RentUseCarType selectedCarType;
    private String startTime;
    private String endTime;
    private List<RentUseCarType> carTypeList = new ArrayList<>();
    private ArrayList<String> carTypeNames = new ArrayList<>();
    private int selectedCarTypeIndex = 0;

    /**
     * selectedUserTypeIndex starts at 0, so loadRegistrationData selects the first source type
     * returned. A click on the already selected row is ignored.
     */
    private List<RentUserType> userTypeList = new ArrayList<>();
    private UserTypeAdapter userTypeAdapter;
    private int selectedUserTypeIndex = 0;

    private RentUserUnitBean selectedUserUnit;
    private BranchListBean selectedBranch;
    private RentUserType selectedUserType;
    private DiaoduDriverListBean selectedDriver;

    /**
     * Cleared whenever the station selection resets or a new billing list arrives, so it always
     * belongs to the current billing list.
     */
    private BillingListBean selectedBilling;

    /**
     * The adapter is built over the billingNames instance. loadBillingList therefore clears and
     * refills that same list rather than assigning a new one, or the dropdown would keep showing
     * stale names.
     */
    private SpinnerAdapter billingAdapter;
    private String currentWatch;
    private RentCarListBean selectedCar;

    /**
     * Guards the one-time load shared by setUserVisibleHint and initData: whichever sees the
     * fragment visible first runs it, and the other then skips.
     */
    private boolean initialized = false;
    /**
     * Result of the phone lookup in loadApplicantInfo; a unit change resets it to null, and
     * submitRegistration submits it as the find-unit-user bean.
     */
    private RentUnitUserBean unitUser;

    /**
     * Display strings built by DateUtils.formatShowTime; startTime and endTime hold the
     * "yyyy-MM-dd HH:mm" forms that are sent in queries and submitted.
     */
    private String startShowTime;
    private String endShowTime;

    /**
     * Filled index-parallel with addressNames in showCommonAddresses, one route id per listed row.
     */
    private ArrayList<String> routeIds = new ArrayList<>();
    private List<UseCarPersonBean> usePersons = new ArrayList<>();

    /**
     * Drives the rider picker. Picking a unit scopes its search to that unit's customer, and
     * picking a new source type resets the scope to empty values with show-all off.
     */
    private UseCarPersonUtil locationHelper = UseCarPersonUtil.newInstance();

    /**
     * Kept so onDestroyView can dismiss the car-status message dialog if it is still open when the
     * view goes away.
     */
    private Dialog statusDialog;

    private Unbinder unbinder;

    // 费用规则 / 买断
    // 费用规则
    private ImageView feeRuleIcon;
    // 买断
    private ImageView buyOutIcon;
    // 买断金额
    private ContainsEmojiEditText buyOutPriceEdt;

    // 标示是否选择买断模式
    private boolean buyOutChosen = false;
    // 买断金额布局
    private LinearLayout buyOutLayout;
    // 费用规则布局
    private LinearLayout feeRuleLayout;

    /**
     * Maps the checked button to a source type, with "ONLINE" for any id other than the two
     * buttons. A new source type makes the current unit and every pick below it invalid.
     */
    private RadioGroup.OnCheckedChangeListener onRentTypeChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.organs_rb) {
                sourceType = "ONLINE";
            } else if (checkedId == R.id.personal_rb) {
                sourceType = "OFFLINE";
            } else {
                sourceType = "ONLINE";
            }

            // The old unit list belongs to the previous source type, so it is emptied before
            // loadUserUnits replaces it.
            userUnitList.clear();
            selectedUserUnit = null;
            mCustomerUnitTv.setText("");
            clearStationSelection();
            loadUserUnits();
        }
    };

    /**
     * Only records the switch state; it is read when submitRegistration builds the bean.
     */
    private SwitchButton.OnSwitchListener onTripSwitchListener = new SwitchButton.OnSwitchListener() {
        @Override
        public void onSwitchOn() {
            comeBack = true;
        }

        @Override
        public void onSwitchOff() {
            comeBack = false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored here, before any view exists, because the request callbacks and the dialogs need
        // an Activity context.
        this.context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.carregistration_car_easy_car_registration_fragment_rent, container, false);
        // The unbinder is kept so onDestroyView can release the bindings made on this root view.
        unbinder = ButterKnife.bind(this, rootView);

        initViews(rootView);

        return rootView;
    }

    /**
     * The fee-type rows are looked up by hand instead of through ButterKnife. Clicking a row calls
     * setBuyOutMode, so the two rows act as a radio pair.
     */
    private void initViews(View rootView) {
        stopHelper.bindUpIcon(rootView);
        feeRuleIcon = rootView.findViewById(R.id.iv_fee_type_rule);
        LinearLayout feeRuleRadio = rootView.findViewById(R.id.ll_fee_type_rule);
        buyOutIcon = rootView.findViewById(R.id.iv_fee_type_buy_out);
        LinearLayout buyOutRadio = rootView.findViewById(R.id.ll_fee_type_buy_out);

        buyOutPriceEdt = rootView.findViewById(R.id.ed_buy_out_price);

        buyOutLayout = rootView.findViewById(R.id.ll_buy_out);
        feeRuleLayout = rootView.findViewById(R.id.ll_fee_rule);

        feeRuleRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBuyOutMode(false);
            }
        });

        buyOutRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBuyOutMode(true);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // The listeners need the bound views and the fragment's root view, so this runs from
        // BaseFragment's initView hook.
        initViewListeners(getView());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility can change before onCreateView has produced a view; the load touches views,
        // so it waits until one exists.
        if (getView() == null) {
            return;
        }

        // The order matters: user info first, then the billing dropdown, then the registration
        // request, whose callback fills the lists the rest of the form uses.
        if (!initialized && isVisibleToUser) {
            loadUserInfo();

            initFeeSpinner();

            initCalendarAndLoad();
            initialized = true;
        }
    }

    /**
     * Reads the logged-in applicant from the "user_info_car" preferences; any missing key becomes
     * an empty string, not null.
     */
    private void loadUserInfo() {
        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        applyUserId = sharedPreferences.getString("applyUserId", "");
        applyUserRealName = sharedPreferences.getString("applyUserRealName", "");
        applyUserPhone = sharedPreferences.getString("applyUserPhone", "");
        applyDeptId = sharedPreferences.getString("deptId", "");
        applyDeptName = sharedPreferences.getString("deptName", "");
        applyUserDuty = sharedPreferences.getString("duty", "");
    }

    @Override
    protected void initData() {
        // Covers the case where the fragment is already visible when BaseFragment asks for data;
        // the initialized flag stops a second load from setUserVisibleHint.
        if (getUserVisibleHint() && !initialized) {
            loadUserInfo();

            initFeeSpinner();

            initCalendarAndLoad();
            initialized = true;
        }
    }

    /**
     * Captures the reference time for the picker's default, then starts the single request that
     * fills the form's option lists.
     */
    private void initCalendarAndLoad() {
        calendar = Calendar.getInstance(); //实例化一个日程表。它包含了当前时间
        loadRegistrationData();
    }

    /**
     * Builds the billing dropdown once, taking names from whatever billingList holds at that
     * moment; loadBillingList later refills the names through the same adapter.
     */
    private void initFeeSpinner() {
        for (BillingListBean billing : billingList) {
            billingNames.add(billing.getBillingName());
        }

        billingAdapter = new SpinnerAdapter(context, billingNames);
        final SpinerPopWindow billingWindow = new SpinerPopWindow(context);
        billingWindow.setAdapter(billingAdapter);
        billingWindow.setOnItemSelectListener(new SpinnerAdapter.SpinnerItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Drops positions outside the name list before they reach billingList.get.
                if (position < 0 || position > billingNames.size()) {
                    return;
                }

                // Reads the billingList field at click time, so a list swapped in by
                // loadBillingList is the one used.
                selectedBilling = billingList.get(position);
                mFeeTv.setText(billingList.get(position).getBillingName());
            }
        });

        mFeeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dropdown opens only after a station and a car are chosen and at least one
                // billing name exists, because billing standards are loaded per car type.
                if (null == selectedBranch) {
                    showToast(getString(R.string.plsselectfuwustation));
                    return;
                }

                if (null == selectedCar) {
                    showToast(getString(R.string.pleaseselectcarno));
                    return;
                }

                if (0 == billingNames.size()) {
                    showToast(getString(R.string.diaodu_select_bill_is_null));
                    return;
                }

                // Gives the popup the field's width so it lines up under the fee text.
                billingWindow.setWidth(mFeeTv.getWidth());
                billingWindow.showAsDropDown(mFeeTv);
            }
        });
    }


    // 设置费用类型：费用规则/买断
    private void setBuyOutMode(boolean chooseBuyOut) {
        // submitRegistration reads this flag to decide whether a billing standard or a buy-out
        // price is required. The method also swaps which layout shows and which radio icon looks
        // selected.
        buyOutChosen = chooseBuyOut;
        if (buyOutChosen) {
            buyOutLayout.setVisibility(View.VISIBLE);
            feeRuleLayout.setVisibility(View.GONE);
            buyOutIcon.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            feeRuleIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
        } else {
            feeRuleLayout.setVisibility(View.VISIBLE);
            buyOutLayout.setVisibility(View.GONE);
            feeRuleIcon.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            buyOutIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
        }
    }

    /**
     * Sends the request that fills the car types, own addresses, source types and service
     * stations. A non-success result shows the server message; a success model is parsed into
     * RentCarRegBean, and any exception while reading it shows the data_exception toast.
     */
    private void loadRegistrationData() {
        Map<String, String> params = new HashMap<>();
        HttpRequestTask2 posTask = new HttpRequestTask2(context, null);
        posTask.setMethod(0);
        posTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> header) {
                try {
                    String postRes = result.get("result").toString();
                    if (!"success".equals(postRes)) {
                        String message = result.get("message").toString();
                        showToast(message);
                        return;
                    }

                    String modelJson = result.get("model").toString();
                    RentCarRegBean registrationBean = JsonUtils.fromJson(modelJson, RentCarRegBean.class);
                    if (registrationBean == null) {
                        throw new IllegalStateException("modelMap is null");
                    }

                    // addAll appends without clearing; the initialized guard keeps this request to
                    // one run, so the lists are not doubled.
                    carTypeList.addAll(registrationBean.getTypeList());
                    if (null != carTypeList && 0 != carTypeList.size()) {
                        for (int i = 0; i < carTypeList.size(); i++) {
                            carTypeNames.add(carTypeList.get(i).getTypeDesc());
                        }
                    }

                    ownAddressList.addAll(registrationBean.getOwnAddressList());
                    if (null != ownAddressList && 0 != ownAddressList.size()) {
                        for (int i = 0; i < ownAddressList.size(); i++) {
                            addressNames.add(ownAddressList.get(i).getAddress());
                        }
                    }

                    userTypeList.addAll(registrationBean.getSourceTypeList());
                    // The branch list is the only one cleared first, so it always matches the
                    // latest response.
                    branchList.clear();
                    branchList.addAll(registrationBean.getBranchList());
                    // userTypeAdapter is created in initViewListeners, and this callback relies on
                    // it. With an empty source-type list, get(0) throws and ends up in the catch
                    // below.
                    userTypeAdapter.setUserTypes(userTypeList);
                    userTypeAdapter.setSelectedPosition(selectedUserTypeIndex);
                    selectedUserType = userTypeList.get(selectedUserTypeIndex);
                    sourceType = userTypeList.get(selectedUserTypeIndex).getSourceTypeName();
                    // Chained here so the unit list matches the default source type picked just
                    // above.
                    loadUserUnits();
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });

        posTask.execute(ApiUrls.toAddCheckInOrderUrl, params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment's own binding from onCreateView is released here.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Dismissed here so the car-status dialog is not left showing after its view is gone.
        if (statusDialog != null) {
            statusDialog.dismiss();
            statusDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked: any returned Intent with data counts as a pick, and a
        // null Intent (for example back pressed) changes nothing.
        switch (requestCode) {
            case 2:
                if (data != null) {
                    // A new station invalidates the car, driver, fee and remark picked for the old
                    // one, and the cached car and driver lists, before the lists for this station
                    // are fetched.
                    selectedBranch = (BranchListBean) data.getSerializableExtra("mBranchListBean");
                    mServiceStationTv.setText(selectedBranch.getBranchName());

                    mCarsTv.setText("");
                    selectedCar = null;
                    mDriverTv.setText("");
                    selectedDriver = null;

                    mFeeTv.setText("");
                    selectedBilling = null;
                    mInfoRemarkEdt.setText("");

                    carList.clear();
                    driverList.clear();

                    loadCarsAndDrivers();
                }
                break;
            case 3:
                if (data != null) {
                    // A car pick triggers four independent requests: status, current watch,
                    // default driver and billing list. Their callbacks can finish in any order and
                    // each writes only its own fields.
                    selectedCar = (RentCarListBean) data.getSerializableExtra("mRentCarListBean");

                    // A car under repair only raises a warning; it stays selected.
                    if ("REPAIR".equals(selectedCar.getStatus())) {
                        CommonUtils.showToast(getContext(), R.string.car_status_repair);
                    }

                    mCarsTv.setText(selectedCar.getCarNo());
                    // 根据车辆 ID 获取车辆状态（维修，保养等）
                    loadCarStatus(selectedCar.getCarId());
                    // 根据车辆 ID 获取 currentWatch
                    loadCurrentWatch(selectedCar.getCarId());
                    // 若租车就有自动分配的司机
                    if (!JsonUtils.isBlank(selectedCar.getDefaultDriverId())) {
                        loadDefaultDriver(selectedCar.getDefaultDriverId());
                    } else {
                        selectedDriver = null;
                        mDriverTv.setText("");
                    }
                    // Uses the car type id that flattenCarList copied onto each car from its
                    // group.
                    loadBillingList(selectedCar.getCarTypeId());
                }
                break;
            case 4:
                if (data != null) {
                    // A driver picked by hand replaces any default driver that loadDefaultDriver
                    // chose.
                    selectedDriver = (DiaoduDriverListBean) data.getSerializableExtra("mDiaoduDriverListBean");
                    mDriverTv.setText(selectedDriver.getDriverName());
                }
                break;

            case 5:
                if (data != null) {
                    RentUserUnitBean mOverBean = (RentUserUnitBean) data.getSerializableExtra("unit_bean");
                    // Picking the same unit again (same fromOrganId) returns early and keeps the
                    // station, car, driver and applicant data.
                    if (selectedUserUnit != null && selectedUserUnit.getFromOrganId().equals(mOverBean.getFromOrganId())) {
                        return;
                    }
                    selectedUserUnit = mOverBean;
                    // A different unit voids the earlier applicant lookup and every station-level
                    // pick.
                    unitUser = null;
                    clearStationSelection();
                    mCustomerUnitTv.setText(selectedUserUnit.getFromOrganName());
                    oldVersionUnit = selectedUserUnit.getDeploySign().contains("OPENAPI");
                    // Scopes the rider search to this unit's customer id and name.
                    locationHelper.setSearch(selectedUserUnit.getCustomerId(), selectedUserUnit.getFromOrganName());
                }
                break;

            case 9:
                if (data != null) {
                    String locationLocal = data.getStringExtra("location");
                    // isDownLocation was set when the search opened, so the result goes to the
                    // field that asked for it.
                    if (isDownLocation) {
                        mDownLocation.setText(locationLocal);
                    } else {
                        mUpLocation.setText(locationLocal);
                    }
                }
                break;
        }

    }

    private void initViewListeners(View view) {
        mCustomerTypeRg.setOnCheckedChangeListener(onRentTypeChangeListener);
        String hint = getString(R.string.commit_hint);
        SpannableStringBuilder ssb = new SpannableStringBuilder(hint);
        // Colours the characters at indices 7 through 10 of the commit hint; setSpan's end index
        // 11 is exclusive.
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c3)), 7, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mConfirmTv.setText(ssb);
        mTripBtn.setOnSwitchListener(onTripSwitchListener);

        userTypeAdapter = new UserTypeAdapter(userTypeList, context);
        mUserTypeListView.setAdapter(userTypeAdapter);
        // Picking a different source type repeats the radio group's reset: it clears the rider
        // search scope, the unit and the station picks, then reloads units for the new type.
        mUserTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == selectedUserTypeIndex) {
                    return;
                }
                selectedUserTypeIndex = position;
                locationHelper.setSearch("", "");
                locationHelper.setShowAll(false);
                userTypeAdapter.setSelectedPosition(selectedUserTypeIndex);
                // The list check keeps a click from reaching get before loadRegistrationData has
                // filled the list.
                if (userTypeList != null && !userTypeList.isEmpty()) {
                    selectedUserType = userTypeList.get(selectedUserTypeIndex);
                    sourceType = userTypeList.get(selectedUserTypeIndex).getSourceTypeName();
                }
                userUnitList.clear();
                selectedUserUnit = null;
                mCustomerUnitTv.setText("");
                clearStationSelection();
                loadUserUnits();
            }
        });

        // Replaces the rider list with the picker's result and writes the rider count into the
        // number field; for example, three riders set the field to "3".
        locationHelper.bindFragmentClickViewWithOthers(this, getView(), mPersonTv, true, true)
                .setUserList(usePersons)
                .setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
                    @Override
                    public void onPersonSelected(List<UseCarPersonBean> pList, String desc) {
                        usePersons = pList;
                        mPersonTv.setText(desc);
                        mNumEdt.setText(String.valueOf(usePersons.size()));
                    }
                });
        // Caps the number field at 9999, and afterTextChanged enforces the same cap with a toast.
        // The buy-out price field gets a decimal input filter built with 5 and 2.
        mNumEdt.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(mNumEdt, 9999, 1));
        buyOutPriceEdt.setFilters(EditTextLimits.decimalInputFilter(buyOutPriceEdt, 5, 2));

    }

    /**
     * Resets the station and everything chosen under it, and empties the cached car and driver
     * lists. billingList itself stays, but selectedBilling is cleared with the fee text.
     */
    private void clearStationSelection() {
        selectedBranch = null;
        mServiceStationTv.setText("");
        mCarsTv.setText("");
        selectedCar = null;
        mDriverTv.setText("");
        selectedDriver = null;
        mFeeTv.setText("");
        selectedBilling = null;
        mInfoRemarkEdt.setText("");
        carList.clear();
        driverList.clear();
    }

    /**
     * Runs when the phone field loses focus. An invalid number only shows a toast. A valid number
     * triggers the applicant lookup only for an "OPENAPI" unit that is already selected.
     */
    @OnFocusChange(R.id.phone_edt)
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && mPhoneEdt != null) {
            String phone = mPhoneEdt.getText().toString().trim();
            if (!isValidPhone(phone)) {
                showToast(getString(R.string.carregistration_invalid_phone));
            } else {
                if (oldVersionUnit && selectedUserUnit != null) {
                    loadApplicantInfo(selectedUserUnit.getFromOrganId(), phone);
                }
            }
        }
    }

    /**
     * Opens the picker for the start or end time. The chosen value is checked against the other
     * bound: an accepted value updates both the stored and the shown time, and a rejected one
     * blanks them and shows a toast.
     */
    private void showDateTimePicker(final boolean isStartDate) {
        final DateTimePickerDialog dialog = new DateTimePickerDialog(getActivity(), true);
        setDialogDuration(dialog, durationCode);
        // All three still zero means no earlier pick, so the picker starts from the saved calendar
        // moment.
        if (month == 0 && day == 0 && hour == 0) {
            // Calendar months are zero-based, hence the +1; for example, a MONTH of 0 is passed as
            // 1.
            dialog.setSelectedDate(0, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            // Reopens at the previous pick; hourText and minuteText are parsed back to ints for
            // the dialog.
            dialog.setSelectedDate(year, month, day, hour, Integer.parseInt(hourText), Integer.parseInt(minuteText));
        }
        dialog.applyWindowStyle(1);
        dialog.show();

        dialog.setListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onTimeSelected(int year, int month, int day, int hour, String hourText, String minuteText) {

                // Stored on the fragment so the next opening of either picker starts from this
                // pick.
                RentCarRegistrationFragment.this.year = year;
                RentCarRegistrationFragment.this.month = month;
                RentCarRegistrationFragment.this.day = day;
                RentCarRegistrationFragment.this.hour = hour;
                RentCarRegistrationFragment.this.hourText = hourText;
                RentCarRegistrationFragment.this.minuteText = minuteText;
                // The six callback values are joined in this order, and DateUtils below parses the
                // string into the stored and shown forms.
                String date = month + "-" +
                        day + "-" + hour + " " + RentCarRegistrationFragment.this.hourText + ":" +
                        RentCarRegistrationFragment.this.minuteText;

                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    if (!TextUtils.isEmpty(date)) {
                        sdf2.parse(date);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // A DateUtils failure anywhere in this block is only logged, so the earlier start
                // and end values stay as they were.
                try {
                    // 选择开始时间
                    if (isStartDate) {
                        // 未设置结束时间
                        if (TextUtils.isEmpty(endTime) || TextUtils.equals(endTime, "null")) {
                            // No end time yet, so any start is accepted.
                            String formatStartDate = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(date));
                            startShowTime = DateUtils.formatShowTime(date);
                            mStartDateTv.setText(startShowTime);
                            // 若已选择开始时间，再次更改了开始时间，则清空依赖开始时间的值
                            if (!TextUtils.isEmpty(startTime) && !startTime.equals(formatStartDate)) {
                                // A changed start clears the station, car, driver and fee picks,
                                // because loadCarsAndDrivers and loadBillingList sent the old
                                // startTime.
                                startTime = formatStartDate;
                                clearStationSelection();
                            } else {
                                startTime = formatStartDate;
                            }

                        } else if (DateUtils.isBefore(endTime, DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(date)))) {

                            // 结束时间早于开始时间,则提示
                            startTime = "";
                            startShowTime = "";

                            // With both start strings blanked, the station picker and
                            // submitRegistration refuse to continue until a new start is picked.
                            mStartDateTv.setText(startShowTime);
                            ToastHelper.getInstance().showToast(getActivity(), getString(R.string.start_time_msg));
                            clearStationSelection();
                        } else {
                            // The end exists and is not before the new start, so a start equal to
                            // the end is accepted on this path.
                            String formatStartDate = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(date));
                            startShowTime = DateUtils.formatShowTime(date);
                            mStartDateTv.setText(startShowTime);
                            // 若已选择开始时间，再次更改了开始时间，则清空依赖开始时间的值
                            if (!TextUtils.isEmpty(startTime) && !startTime.equals(formatStartDate)) {
                                startTime = formatStartDate;
                                clearStationSelection();
                            } else {
                                startTime = formatStartDate;
                            }
                        }

                    } else {
                        // 选择结束时间
                        // 未设置开始时间
                        if (TextUtils.isEmpty(startTime) || TextUtils.equals(startTime, null)) {
                            // No start time yet, so any end is accepted.
                            endTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(date));
                            endShowTime = DateUtils.formatShowTime(date);
                            mStopDateTv.setText(endShowTime);
                            // 检查开始时间是否晚于结束时间
                        } else if (!DateUtils.isBefore(startTime, DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(date)))) {
                            // Rejects an end that is not after the start; for example, a start at
                            // 10:00 and a new end at 10:00 is refused here.
                            endTime = "";
                            endShowTime = "";
                            mStopDateTv.setText(endShowTime);
                            ToastHelper.getInstance().showToast(getActivity(), getString(R.string.end_time_msg));
                        } else {// 结束时间晚于开始时间
                            // The end is strictly after the start: stored and shown.
                            endTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(date));
                            endShowTime = DateUtils.formatShowTime(date);
                            mStopDateTv.setText(endShowTime);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps the duration code to the picker's advanceMinutes: "1" gives 30, "2" gives 4320, and
     * anything else, including empty, gives 0.
     */
    private void setDialogDuration(DateTimePickerDialog dialog, String duration) {
        if (!TextUtils.isEmpty(duration) && "1".equals(duration)) {
            dialog.advanceMinutes = 30;
        } else if (!TextUtils.isEmpty(duration) && "2".equals(duration)) {
            dialog.advanceMinutes = 4320;
        } else {
            dialog.advanceMinutes = 0;
        }
    }

    private void showCarTypeDialog() {
        // Without any car types from the registration model, the picker would have no rows, so
        // only a no-data toast is shown.
        if (carTypeList == null || carTypeList.size() == 0) {
            showToast(getActivity().getString(R.string.no_data));
            return;
        }
        StringSelectView stringSelectView = StringSelectView.create(getActivity())
                .setSelectedIndex(selectedCarTypeIndex)
                .setTitle(getActivity().getString(R.string.user_car_style))
                .addItems(carTypeNames)
                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position, String text) {
                        mCarTypeTv.setText(text);
                        // Uses the same index in carTypeList because both lists were filled in one
                        // loop; the index also preselects the row next time.
                        selectedCarType = carTypeList.get(position);
                        selectedCarTypeIndex = position;
                    }
                }).setBottomStyle(1);
        stringSelectView.show();
    }

    /**
     * Loads the user's common addresses and shows them as a picker. An empty result opens the
     * address management screen instead, and the picker's add icon opens the same screen.
     */
    private void showCommonAddresses(final boolean isDown, final String title) {
        final CommonUsedAddressAndRouteModle modle = new CommonUsedAddressAndRouteModle(getActivity());
        modle.loadList(0);
        modle.setListener(new CommonUsedAddressAndRouteModle.OnAddressListListener() {
            @Override
            public void onListLoaded(final List<CommonUsedAddressAndRouteBean> list) {
                // With no saved entries, the user is sent to the screen where addresses are added.
                if (list.size() == 0) {
                    openActivity(TGCommonUsedAddressActivity.class);
                    return;
                }
                if (list == null || list.size() == 0) {
                    return;
                }
                // Reuses addressNames, dropping the own-address names loadRegistrationData put
                // there.
                addressNames.clear();
                routeIds.clear();
                for (int i = 0; i < list.size(); i++) {
                    // "NORMAL" entries show a single address. Other entries are routes shown as
                    // "up——down"; for example, up "A" and down "B" show as "A——B".
                    if (list.get(i).getType() != null && list.get(i).getType().equals("NORMAL")) {
                        addressNames.add(list.get(i).getAddress());
                    } else {
                        StringBuffer stringBuffer = new StringBuffer()
                                .append(list.get(i).getUpAddress())
                                .append("——").append(list.get(i).getDownAddress());
                        addressNames.add(stringBuffer.toString());
                    }
                    // Kept parallel with addressNames, one route id per row.
                    routeIds.add(list.get(i).getRouteId());
                }

                final StringSelectView stringSelectView =
                        StringSelectView.createWithFlag(getActivity(), true)
                                .setSelectedIndex(0)
                                .setTitle(title)
                                .addItems(addressNames)
                                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(final int position, final String text) {
                                        // A row is used only when its text equals the entry's
                                        // address. Route rows therefore fill the field only if
                                        // their joined text matches getAddress; otherwise a
                                        // please-select-another toast is shown.
                                        if (text.equals(list.get(position).getAddress())) {
                                            if (isDown) {
                                                mDownLocation.setText(text);
                                            } else {
                                                mUpLocation.setText(text);
                                            }
                                        } else {
                                            CommonUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.please_select_another));
                                        }
                                        // Set for every pick, including rejected ones.
                                        lastAddressIndex = position;
                                    }
                                })
                                .setBottomStyle(1);
                stringSelectView.show();
                // The add icon closes the list and opens address management.
                stringSelectView.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stringSelectView.dismiss();
                        openActivity(TGCommonUsedAddressActivity.class);
                    }
                });
            }
        });
    }

    private void openLocationSearch() {
        Intent it = new Intent(getActivity(), NewSearchLocationActivity.class);
        // Tells the search screen whether it serves the pickup or the drop-off field; the result
        // returns under request 9.
        if (isDownLocation) {
            it.putExtra("upOrDown", "down");
        } else {
            it.putExtra("upOrDown", "up");
        }
        startActivityForResult(it, 9);
    }

    private void openServiceStationPicker() {
        // Opens the station picker over the stations from the registration model; the pick comes
        // back under request 2.
        ActivityNavigator.getInstance().openRentSelectServicePoint(this, (Serializable) branchList);
    }

    private void openCarPicker() {
        // Hands the car picker the cars flattened from the station query; the pick comes back
        // under request 3 as mRentCarListBean.
        ActivityNavigator.getInstance().openRentSelectCar(this, (Serializable) hasPaiCarList, (Serializable) carList);
    }

    private void openDriverPicker() {
        // Packs the station's driver list and hasPaiCarList into the picker event, with
        // setDiaodu(false) passed to the picker; the pick comes back under request 4.
        SupplementSelectDriverEvent driverEvent = new SupplementSelectDriverEvent();
        driverEvent.setDriverListPrimary(driverList);
        driverEvent.setHasPaiCarListData(hasPaiCarList);
        driverEvent.setDiaodu(false);
        ActivityNavigator.getInstance().openRentSelectDriver(this, driverEvent);
    }

    private void openUserUnitPicker() {
        Intent intent = new Intent(context, RentSelectUserUnitActivity.class);
        // The unit list from loadUserUnits goes to the picker, and the pick comes back under
        // request 5 as "unit_bean".
        intent.putExtra("unit_bean_lit", (Serializable) userUnitList);
        startActivityForResult(intent, 5);
    }

    @OnClick({R.id.customer_unit_tv,
            R.id.start_date_tv,
            R.id.stop_date_tv,
            R.id.car_type_tv,
            2131427612,
            R.id.service_station_tv,
            R.id.cars_tv,
            R.id.driver_tv,
            R.id.confirm_tv,
            R.id.button,
            R.id.trip_btn
    })
    public void onViewClicked(View view) {
        // Bound ids with no branch below fall through with no action.
        int id = view.getId();
        if (id == R.id.customer_unit_tv) {
            openUserUnitPicker();
        } else if (id == R.id.start_date_tv) {
            showDateTimePicker(true);
        } else if (id == R.id.stop_date_tv) {
            showDateTimePicker(false);
        } else if (id == R.id.car_type_tv) {
            showCarTypeDialog();
        } else if (id == R.id.service_station_tv) {
            // Both checks are needed because loadCarsAndDrivers and loadBillingList put the unit's
            // fromOrganId and startTime into their queries.
            if (selectedUserUnit == null) {
                showToast(getString(R.string.customer_unit_hint));
                return;
            }

            if (TextUtils.isEmpty(startTime)) {
                showToast(getString(R.string.use_car_start_date_hint));
                return;
            }

            openServiceStationPicker();
        } else if (id == R.id.cars_tv) {
            openCarPicker();
        } else if (id == R.id.driver_tv) {
            openDriverPicker();
        } else if (id == R.id.button) {
            // Submission validates first and then opens the confirmation dialog.
            submitRegistration();
        }
    }

    @OnClick({R.id.up_location_dingwei,
            R.id.btn_common,
            R.id.down_location_dingwei,
            R.id.btn_common_down,
    })
    public void onLocationViewClicked(View view) {
        // Each branch records which address field is the target before opening the search screen
        // or the common-address list.
        int id = view.getId();
        if (id == R.id.up_location_dingwei) {
            isDownLocation = false;
            openLocationSearch();
        } else if (id == R.id.btn_common) {
            isDownLocation = false;
            showCommonAddresses(isDownLocation, getActivity().getString(R.string.common_up_address));
        } else if (id == R.id.down_location_dingwei) {
            isDownLocation = true;
            openLocationSearch();
        } else if (id == R.id.btn_common_down) {
            isDownLocation = true;
            showCommonAddresses(isDownLocation, getActivity().getString(R.string.common_down_address));
        }
    }

    /**
     * Checks the form in a fixed order and stops at the first missing value with its own toast;
     * when every check passes, it builds the data bean and shows the confirmation dialog.
     */
    private void submitRegistration() {
        // 用车单位
        if (TextUtils.isEmpty(mCustomerUnitTv.getText().toString().trim()) && selectedUserUnit == null) {
            showToast(getString(R.string.customer_unit_hint));
            return;
        }
        // Riders come only from the rider picker, so an empty list means nothing was picked.
        if (null == usePersons || usePersons.isEmpty()) {
            showToast(getString(R.string.use_car_person_choose_hint));
            return;
        }
        // The number field can be edited by hand after the picker has filled it, so the typed text
        // is what gets submitted.
        String numText = mNumEdt.getText().toString().trim();
        if (TextUtils.isEmpty(numText)) {
            showToast(getString(R.string.use_car_person_num_hint));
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

        String upLoc = mUpLocation.getText().toString().trim();
        if (TextUtils.isEmpty(upLoc)) {
            showToast(getString(R.string.uolocationnull));
            return;
        }

        String downLocation = mDownLocation.getText().toString().trim();
        if (TextUtils.isEmpty(downLocation)) {
            showToast(getString(R.string.downlocationnull));
            return;
        }


        // An empty stopover list is passed with false, so the check covers only the pickup and
        // drop-off pair.
        ArrayList<StopoverBean> stopovers = new ArrayList<>();
        if (!stopHelper.isRouteValid(upLoc, downLocation, stopovers, false)) {
            stopHelper.showUpIconError(getActivity());
            return;
        }
        if (null == selectedCarType) {
            showToast(getString(R.string.use_car_type_hint));
            return;
        }

        String cause = mUseCarReasonEdt.getText().toString().trim();
        String carRemark = mCarRemarkEdt.getText().toString().trim();

        String fuwu = mServiceStationTv.getText().toString().trim();
        // Station, car and driver each pass if either the shown text or the picked bean is
        // present.
        if (TextUtils.isEmpty(fuwu) && null == selectedBranch) {
            showToast(getString(R.string.carregistration_server_net_hint));
            return;
        }

        String carNo = mCarsTv.getText().toString().trim();
        if (TextUtils.isEmpty(carNo) && selectedCar == null) {
            showToast(getString(R.string.carnull));
            return;
        }

        String driver = mDriverTv.getText().toString().trim();
        if (TextUtils.isEmpty(driver) && selectedDriver == null) {
            showToast(getString(R.string.carregistration_driver_hint));
            return;
        }

        String fee = mFeeTv.getText().toString().trim();
        // A billing standard is required only in fee-rule mode.
        if (!buyOutChosen && TextUtils.isEmpty(fee) && null == selectedBilling) {
            showToast(getString(R.string.diaodu_select_billing));
            return;
        }

        String buyOutPrice = buyOutPriceEdt.getText().toString().trim();
        // A buy-out price is required only in buy-out mode.
        if (buyOutChosen && JsonUtils.isBlank(buyOutPrice)) {
            showToast(getString(R.string.please_input_fee));
            return;
        }

        String remark = mInfoRemarkEdt.getText().toString().trim();

        // Submit
        RentCarRegistrationDataBean dataBean = new RentCarRegistrationDataBean();
        // selectedUserType is set by loadRegistrationData or by a source-type click.
        dataBean.setCustomFrom(selectedUserType.getSourceTypeDesc());
        dataBean.setSelectedUserUnit(selectedUserUnit);
        dataBean.setOldVersionUnit(oldVersionUnit);

        dataBean.setUseCarPersonStr(mPersonTv.getText().toString());

        // Copies each rider's id, phone and real name into the order-user shape the bean carries.
        List<RentSupplementOrderUser> list = new ArrayList<>();
        for (UseCarPersonBean bean : usePersons) {
            RentSupplementOrderUser user = new RentSupplementOrderUser();
            user.setUserId(bean.getUserId());
            user.setUserPhone(bean.getUserPhone());
            user.setUserRealName(bean.getUserRealName());
            list.add(user);
        }
        dataBean.setOrderUserListJson(list);

        dataBean.setFindUnitUserBean(unitUser);
        dataBean.setNum(numText);
        dataBean.setStartTime(startTime);
        dataBean.setStartShowTime(startShowTime);
        dataBean.setEndTime(endTime);
        dataBean.setEndShowTime(endShowTime);
        dataBean.setCause(cause);
        dataBean.setNote(carRemark);
        dataBean.setCustomerType(customerType);
        // The trip switch state is sent as "YES" or "NO".
        dataBean.setComeBack(comeBack ? "YES" : "NO");
        dataBean.setType(selectedCarType.getTypeName());
        dataBean.setTypeName(selectedCarType.getTypeDesc());
        dataBean.setUpAddress(upLoc);
        dataBean.setDownAddress(downLocation);
        dataBean.setRemark(remark);
        dataBean.setSelectedServicePoint(selectedBranch);
        dataBean.setSelectCarBean(selectedCar);
        dataBean.setSelectDriverBean(selectedDriver);
        dataBean.setSelectedBillingBean(selectedBilling);
        dataBean.setApplyUserId(applyUserId);
        dataBean.setApplyUserRealName(applyUserRealName);
        dataBean.setApplyUserPhone(applyUserPhone);
        dataBean.setApplyDeptId(applyDeptId);
        dataBean.setApplyDeptName(applyDeptName);
        dataBean.setApplyUserDuty(applyUserDuty);

        dataBean.setChooseBuyOut(buyOutChosen);
        dataBean.setBuyOutPrice(buyOutPrice);
        // The whole bean is serialized with the shared Gson, logged, and passed to the
        // confirmation dialog as a JSON string.
        String jsonStr = JsonUtils.getGson().toJson(dataBean);
        LogUtils.logLongInfo(TAG, "***** Save RentCarRegistrationDataBean ***** " + jsonStr);
        RentCarRegistrationConfirmDialog dialog = RentCarRegistrationConfirmDialog.newInstance(jsonStr);
        dialog.show(getFragmentManager(), "confirm_dialog");
    }

    /**
     * Fetches the cars and drivers available at the chosen station for the unit and start time.
     * The response's cars come grouped by car type and are flattened into carList; driverList is
     * replaced.
     */
    private void loadCarsAndDrivers() {
        Map<String, String> params = new HashMap<>();
        // "query for available driver and cars"
        params.put("startTime", startTime);
        // selectedBranch is set just before this call in onActivityResult, and the station click
        // guard required a unit before the picker could open.
        params.put("fromOrganId", selectedUserUnit.getFromOrganId());
        params.put("branchId", selectedBranch.getBranchId());

        HttpRequestTask2 posTask = new HttpRequestTask2(context, null);
        posTask.setMethod(0);
        posTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> header) {
                try {
                    String postRes = result.get("result").toString();
                    if (!"success".equals(postRes)) {
                        String message = result.get("message").toString();
                        showToast(message);
                        return;
                    }
                    String modelJson = result.get("model").toString();
                    RentCarNoAndDriverBean rentCarNoAndDriverBean = JsonUtils.fromJson(modelJson, RentCarNoAndDriverBean.class);
                    if (rentCarNoAndDriverBean == null) {
                        throw new IllegalStateException("modelMap is null");
                    }
                    // Flattening also stamps each car with its group's type name and id.
                    flattenCarList(rentCarNoAndDriverBean.getCarTypeList());
                    driverList.clear();
                    driverList.addAll(rentCarNoAndDriverBean.getDriverList());
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });

        posTask.execute(ApiUrls.changeBranchAppDispatchUrl, params);
    }

    /**
     * Copies each group's type name and id onto its cars, then appends the cars. For example, a
     * group with type id T1 and cars A and B adds A and B to carList, both carrying T1, which
     * loadBillingList later needs.
     */
    private void flattenCarList(List<RentCarListBean> carTypeList) {
        carList.clear();
        for (RentCarListBean carType : carTypeList) {
            List<RentCarListBean> cars = carType.getCarList();
            for (int i = 0; i < cars.size(); i++) {
                RentCarListBean car = cars.get(i);
                car.setCarTypeName(carType.getCarTypeName());
                car.setCarTypeId(carType.getCarTypeId());
            }
            carList.addAll(cars);
        }
    }

    /**
     * Looks up the applicant registered under the given phone in this unit. A found user fills and
     * locks the applicant and department fields; a missing user unlocks them and shows an
     * invalid-phone dialog.
     */
    private void loadApplicantInfo(String unitId, final String applicantPhone) {
        Map<String, String> params = new HashMap<>();
        params.put("fromOrganId", unitId);
        params.put("phone", applicantPhone);

        HttpRequestTask2 posTask = new HttpRequestTask2(context, null);
        posTask.setMethod(2);
        posTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> header) {
                try {
                    String postRes = result.get("result").toString();
                    if (!"success".equals(postRes)) {
                        String message = result.get("message").toString();
                        showToast(message);
                        return;
                    }

                    String modelJson = result.get("model").toString();
                    unitUser = JsonUtils.fromJson(modelJson, RentUnitUserBean.class);
                    if (unitUser != null) {
                        mPersonEdt.setText(unitUser.getRealname());
                        // Locked so the server's applicant data is not overwritten;
                        // afterPhoneTextChanged unlocks both fields when the phone becomes
                        // invalid.
                        mPersonEdt.setEnabled(false);
                        mDeptEdt.setText(unitUser.getDeptname());
                        mDeptEdt.setEnabled(false);
                    } else {
                        mPersonEdt.setEnabled(true);
                        mDeptEdt.setEnabled(true);
                        showInvalidUnitPhone(applicantPhone);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });

        posTask.execute(ApiUrls.checkUserNewOldPlatformUrl, params);
    }

    private void showInvalidUnitPhone(String phone) {
        String title = getString(R.string.carregistration_alert);
        String ok = getString(R.string.dialog_ok);
        // The phone that was looked up is formatted into the alert text.
        String msg = String.format(getString(R.string.carregistration_invalid_unit_phone), phone);
        CommonUtils.showTipDialog((Activity) context, title, null, ok, msg, 0);
    }

    /**
     * Fetches the units for the current sourceType and replaces userUnitList with the response's
     * list; any failure while reading it shows the service_point_get_fail toast.
     */
    private void loadUserUnits() {
        Map<String, String> params = new HashMap<>();
        params.put("sourceType", sourceType);

        HttpRequestTask2 posTask = new HttpRequestTask2(context, null);
        posTask.setMethod(0);
        posTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> header) {
                try {
                    String postRes = result.get("result").toString();
                    if (!"success".equals(postRes)) {
                        String message = result.get("message").toString();
                        showToast(message);
                        return;
                    }

                    String modelJson = result.get("model").toString();
                    RentUserUnitListBean rentUserUnitListBean = JsonUtils.fromJson(modelJson, RentUserUnitListBean.class);
                    userUnitList = rentUserUnitListBean.getList();
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.service_point_get_fail));
                }
            }
        });

        posTask.execute(ApiUrls.customerListUrl, params);
    }

    /**
     * Loads the car's default driver. A non-success result, or a driver whose id appears as a
     * driver user id in hasPaiCarList, leaves no driver selected. Otherwise the driver is selected
     * and added to driverList when not already there.
     */
    private void loadDefaultDriver(String driverId) {
        Map<String, String> params = new HashMap<>();
        params.put("defaultDriverId", driverId);

        HttpRequestTask2 posTask = new HttpRequestTask2(context, null);
        posTask.setMethod(2);
        posTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> header) {
                try {
                    String postRes = result.get("result").toString();
                    if (!"success".equals(postRes)) {
                        selectedDriver = null;
                        mDriverTv.setText("");

                        return;
                    }
                    String modelJson = (String) result.get("model");
                    Map<String, Object> modelMap = JsonUtils.toMap(modelJson);

                    DiaoduDriverListBean defaultDriver = new DiaoduDriverListBean();
                    String id = "";
                    // A missing driverId leaves id empty; the empty id is then used for the checks
                    // below.
                    if (modelMap.get("driverId") != null) {
                        id = (String) modelMap.get("driverId");
                        defaultDriver.setDriverId(id);
                    }
                    for (RentHasPaiCarModel model : hasPaiCarList) {
                        if (model.getDriverUserId().equals(id)) {
                            selectedDriver = null;
                            mDriverTv.setText("");
                            return;
                        }
                    }
                    if (modelMap.get("driverPhone") != null) {
                        defaultDriver.setDriverPhone((String) modelMap.get("driverPhone"));
                    }
                    if (modelMap.get("driverName") != null) {
                        String name = (String) modelMap.get("driverName");
                        // The name is shown as soon as it is read, before selectedDriver is
                        // assigned.
                        mDriverTv.setText(name);
                        defaultDriver.setDriverName(name);
                    }
                    selectedDriver = defaultDriver;
                    // 判断集合中是否已有该司机
                    for (int i = 0; i < driverList.size(); i++) {
                        // A driver already in the list is not added twice.
                        if (TextUtils.equals(driverList.get(i).getDriverId(), id)) {
                            return;
                        }
                    }
                    // Appended so the driver picker also offers the default driver.
                    driverList.add(defaultDriver);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });

        posTask.execute(ApiUrls.defaultDriverUrl, params);
    }

    /**
     * Asks for the car's status. On success, the returned message is shown in a dialog unless the
     * error code is "10100"; a missing error code becomes empty and also shows the dialog.
     */
    private void loadCarStatus(String carId) {
        Map<String, String> params = new HashMap<>();
        params.put("carId", carId);

        HttpRequestTask2 posTask = new HttpRequestTask2(context, null);
        posTask.setMethod(2);
        posTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> header) {
                try {
                    String postRes = (String) result.get("result");
                    if (!"success".equals(postRes)) {
                        return;
                    }
                    String message = (String) result.get("message");
                    String errorCode = StringDisplayUtil.nullToEmpty((String) result.get("errorcode"));
                    if (!TextUtils.equals("10100", errorCode)) {
                        // Kept in statusDialog so onDestroyView can dismiss it.
                        statusDialog = CommonUtils.showMessageDialog(context, message, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });

        posTask.execute(ApiUrls.manageMotOrInsuranceStatusUrl, params);
    }

    /**
     * Fetches the car's currentWatch and stores it on the selected car, so the submitted car bean
     * carries it.
     */
    private void loadCurrentWatch(String carId) {
        Map<String, String> params = new HashMap<>();
        params.put("carId", carId);

        HttpRequestTask2 posTask = new HttpRequestTask2(context, null);
        posTask.setMethod(0);
        posTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> header) {
                try {
                    String postRes = result.get("result").toString();
                    if (!"success".equals(postRes)) {
                        // Without a currentWatch the car is dropped, which makes station-level
                        // checks in submitRegistration and the fee dropdown ask for a car again.
                        showToast(getString(R.string.getCcurentWatchFail));
                        // A failed fetch drops the selected car and clears its shown number.
                        selectedCar = null;
                        mCarsTv.setText("");
                        return;
                    }
                    String modelJson = result.get("model").toString();
                    Map<String, Object> modelMap = JsonUtils.toMap(modelJson);
                    currentWatch = modelMap.get("currentWatch").toString();
                    selectedCar.setCurrentWatch(currentWatch);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });

        posTask.execute(ApiUrls.carCurrentWatchUrl, params);
    }


    // 根据车型请求计费标准列表
    private void loadBillingList(String carTypeId) {
        // Queries the billing standards for the car type, start time and unit; the previous fee
        // pick is cleared only once a success response arrives.
        Map<String, String> params = new HashMap<>();
        params.put("startTime", startTime);
        params.put("carTypeId", carTypeId);
        params.put("fromOrganId", selectedUserUnit.getFromOrganId());

        HttpRequestTask2 posTask = new HttpRequestTask2(context, null);
        posTask.setMethod(2);
        posTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> header) {
                try {
                    String postRes = result.get("result").toString();
                    if (!"success".equals(postRes)) {
                        String message = result.get("message").toString();
                        showToast(message);
                        return;
                    }
                    String modelJson = result.get("model").toString();
                    Map<String, Object> modelMap = JsonUtils.toMap(modelJson);
                    if (modelMap == null) {
                        throw new IllegalStateException("modelMap is null");
                    }

                    String listJson = modelMap.get("billingList").toString();
                    TypeToken<List<BillingListBean>> typeToken = new TypeToken<List<BillingListBean>>() {
                    };

                    mFeeTv.setText("");
                    selectedBilling = null;
                    // Clearing both lists before the parse means a failed parse leaves the
                    // dropdown empty rather than showing the old car type's standards.
                    billingList.clear();
                    billingNames.clear();
                    // billingList is replaced by a new instance, which the dropdown's listener
                    // reads through the field.
                    billingList = JsonUtils.fromJson(listJson, typeToken);
                    // 添加费用类型名称显示
                    for (BillingListBean billing : billingList) {
                        // The names are refilled into the instance the adapter was built over.
                        billingNames.add(billing.getBillingName());
                    }
                    if (null == billingList || 0 == billingList.size()) {
                        showToast(getString(R.string.diaodu_select_bill_is_null));
                    }
                    // Refreshes the popup so its rows match the new names.
                    billingAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });

        posTask.execute(ApiUrls.billStandardListByCarTypeUrl, params);
    }

    /**
     * Enforces the 9999 cap on the number field; typing "10000" shows the max-count toast and sets
     * the text to "9999".
     */
    @OnTextChanged(callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED, value = R.id.num_edt)
    public void afterTextChanged(Editable s) {
        LogUtils.logLongInfo(TAG, "Editable:" + s);
        if (!TextUtils.isEmpty(s)) {
            int number = Integer.parseInt(s + "");
            if (number > 9999) {
                showToast(String.format(getString(R.string.carregistration_use_car_max_num), 9999));
                // setText fires this callback again with 9999, which passes the check and stops
                // the cycle.
                mNumEdt.setText(9999 + "");
            }
        }
    }

    @OnTextChanged(callback = OnTextChanged.Callback.BEFORE_TEXT_CHANGED, value = R.id.num_edt)
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @OnTextChanged(callback = OnTextChanged.Callback.TEXT_CHANGED, value = R.id.num_edt)
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * While the phone is invalid, the applicant and department fields are unlocked, undoing the
     * lock set by a successful lookup.
     */
    @OnTextChanged(callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED, value = R.id.phone_edt)
    public void afterPhoneTextChanged(Editable s) {
        LogUtils.logLongInfo(TAG, "Editable:" + s);
        // 手机号无效时，恢复申请人和部门的输入
        if (!isValidPhone(s.toString())) {
            mPersonEdt.setEnabled(true);
            mDeptEdt.setEnabled(true);
        }
    }

    /**
     * Used both on focus loss and on every phone edit; the check itself is done by
     * JsonUtils.isPhoneNumber.
     */
    private boolean isValidPhone(String phone) {
        return JsonUtils.isPhoneNumber(phone);
    }

}
