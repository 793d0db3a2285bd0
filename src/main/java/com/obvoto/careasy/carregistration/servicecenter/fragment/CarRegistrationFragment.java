/*
 * Collects one car registration: the unit, the people, the times, the pick-up and drop-off places,
 * the car type, the service point, the car, the driver and the fee standard. When the filled form
 * passes its checks, the data goes to CarRegistrationConfirmDialog as a JSON string. The first
 * time the fragment is visible with a view, it reads the reporter's identity from the
 * user_info_car preferences, builds the fee popup and loads car types, addresses, source types and
 * branches from the server. Choices cascade: a new unit, source type or start time clears the
 * branch and everything chosen under it, and a new branch loads its cars and drivers. A new car
 * fires several independent requests. Picker screens answer through onActivityResult, and each
 * network reply writes straight into the shared fields when it completes.
 */
package com.obvoto.careasy.carregistration.servicecenter.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.address.activity.TGCommonUsedAddressActivity;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedAddressAndRouteBean;
import com.obvoto.careasy.baselib.base.address.modle.CommonUsedAddressAndRouteModle;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.SpinnerAdapter;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.dialog.DateTimePickerDialog;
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
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StopoverViewHelper;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.HorizontalListView;
import com.obvoto.careasy.baselib.view.SpinerPopWindow;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.baselib.view.SwitchButton;
import com.obvoto.careasy.baselib.view.alertdialog.ScheduleConflictDialog;
import com.obvoto.careasy.carregistration.R;
import com.obvoto.careasy.carregistration.servicecenter.activity.SelectUserUnitActivity;
import com.obvoto.careasy.carregistration.servicecenter.adapter.UserTypeAdapter;
import com.obvoto.careasy.carregistration.servicecenter.bean.CarNoAndDriverBean;
import com.obvoto.careasy.carregistration.servicecenter.bean.CarRegBean;
import com.obvoto.careasy.carregistration.servicecenter.bean.CarRegistrationDataBean;
import com.obvoto.careasy.carregistration.servicecenter.bean.SupplementOrderUser;
import com.obvoto.careasy.carregistration.servicecenter.bean.UnitUserBean;
import com.obvoto.careasy.carregistration.servicecenter.bean.UseCarType;
import com.obvoto.careasy.carregistration.servicecenter.bean.UserType;
import com.obvoto.careasy.carregistration.servicecenter.bean.UserUnitBean;
import com.obvoto.careasy.carregistration.servicecenter.bean.UserUnitListBean;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆登记
 */

public class CarRegistrationFragment extends BaseFragment {

    /**
     * Tag used for every Log and LogUtils call in this fragment.
     */
    private static final String LOG_TAG = CarRegistrationFragment.class.getSimpleName();
    @BindView(R.id.cars_tv)
    TextView mCarsTv;
    @BindView(R.id.driver_tv)
    TextView mDriverTv;
    @BindView(R.id.fee_tv)
    TextView mFeeTv;
    /**
     * Horizontal strip of source types. Its clicks are handled in initViews, and its contents come
     * from userTypeAdapter.
     */
    @BindView(R.id.data_content_listview)
    HorizontalListView mUserTypeListView;
    @BindView(R.id.organs_rb)
    RadioButton mOrgansRb;
    /**
     * Its changes go to customerTypeListener, which initViews registers.
     */
    @BindView(R.id.customerTypeRg)
    RadioGroup mCustomerTypeRg;
    @BindView(R.id.unit_image)
    ImageView mUnitImage;
    @BindView(R.id.add_stopover_iv)
    ImageView mAddStopover;
    @BindView(R.id.stopover_rootview)
    LinearLayout mStopoverRootView;
    /**
     * Drives comeBack through tripSwitchListener. Submit sends comeBack as YES or NO.
     */
    @BindView(R.id.trip_btn)
    SwitchButton mTripBtn;
    @BindView(R.id.customer_unit_tv)
    TextView mCustomerUnitTv;
    @BindView(R.id.use_car_person_tv)
    TextView mPersonTv;
    @BindView(R.id.use_car_person_edt)
    ContainsEmojiEditText mPersonEdt;
    @BindView(R.id.use_car_subpoena_phone_et)
    EditText mPhoneEdt;
    @BindView(R.id.use_car_department_edt)
    ContainsEmojiEditText mDeptEdt;
    @BindView(R.id.use_car_num_edt)
    EditText mNumEdt;
    @BindView(R.id.start_date_tv)
    TextView mStartDateTv;
    @BindView(R.id.car_type_tv)
    TextView mCarTypeTv;
    @BindView(R.id.use_car_reason_edt)
    ContainsEmojiEditText mUseCarReasonEdt;
    @BindView(R.id.up_location_edt)
    ContainsEmojiEditText mUpLocation;
    @BindView(R.id.up_location_dingwei)
    ImageView mUpLocationDingwei;
    @BindView(R.id.down_location_edt)
    ContainsEmojiEditText mDownLocation;
    @BindView(R.id.stop_date_tv)
    TextView mStopDateTv;
    @BindView(R.id.down_location_dingwei)
    ImageView mDownLocationDingwei;
    @BindView(R.id.btn_common_down)
    TextView mBtnCommonDown;
    @BindView(R.id.btn_common)
    TextView mBtnCommon;
    @BindView(R.id.rl_up_input)
    RelativeLayout mRlUpInput;
    @BindView(R.id.rl_down_input)
    RelativeLayout mRlDownInput;
    @BindView(R.id.car_remark_edt)
    ContainsEmojiEditText mCarRemarkEdt;
    @BindView(R.id.confirm_tv)
    TextView mConfirmTv;
    @BindView(R.id.button)
    BigButton mButton;
    @BindView(R.id.right)
    LinearLayout mRight;
    @BindView(R.id.right1)
    LinearLayout mRight1;
    @BindView(R.id.service_station_tv)
    TextView mServiceStationTv;
    @BindView(R.id.personal_rb)
    RadioButton mPersonalRb;
    @BindView(R.id.info_remark_edt)
    ContainsEmojiEditText mInfoRemarkEdt;
    private Calendar calendar;
    /**
     * Held in "yyyy-MM-dd HH:mm" form, and an empty value means no start has been picked.
     * loadCarAndDriverInfo and loadBillingList send it as it is, and the conflict checks pass it
     * through DateUtils.toRequestTime first.
     */
    private String startTime;//接驳的时间
    private String endTime;//离开的时间
    /**
     * Display text from DateUtils.toShowTime. It is shown on the label and copied into the
     * submitted bean, and no request reads it.
     */
    private String startShowTime;//接驳时间
    private String endShowTime;//离开的时间
    /**
     * Set from the unit picker result (request 5) or built from preferences when the THIS source
     * type is clicked. loadCarAndDriverInfo and loadBillingList read its fromOrganId, so those
     * requests need it to be non-null.
     */
    private UserUnitBean selectedUnit;//选择的调度单位(起点)
    private BranchListBean selectedBranch;//选择的服务网点(起点)
    private RentCarListBean selectedCar;//选择的车辆(起点)
    private DiaoduDriverListBean selectedDriver;//选择的司机(起点)
    private BillingListBean selectedBilling;//选择的费用标准(起点)
    /**
     * Filled once by loadRegistrationData. carTypeNames is built in the same order, so a position
     * picked in the car type dialog indexes straight into carTypes.
     */
    private List<UseCarType> carTypes = new ArrayList<>();
    private ArrayList<String> carTypeNames = new ArrayList<>();
    private UseCarType selectedCarType;
    private int selectedCarTypeIndex = 0;
    private Context context;
    /**
     * Nothing in this class reassigns it, so setDialogDuration always receives "0" here and sets a
     * zero advance.
     */
    private String durationType = "0";
    /**
     * The year, month and day of the last pick from either date picker. All three at zero means
     * nothing has been picked yet, and the picker then seeds itself from calendar.
     */
    private int selectedYear = 0;
    private int selectedMonth = 0;
    private int selectedDay = 0;
    private int dateMode = 0;
    /**
     * Kept as the strings the picker returned. They are parsed with Integer.parseInt when a picker
     * is reopened after an earlier pick.
     */
    private String selectedHour = "";
    private String selectedMinute = "";
    /**
     * Tells the location result (request 9) which field to fill. It must be set before
     * openLocationSearch or showCommonAddressDialog runs.
     */
    private boolean isDownLocation = false;
    private int commonAddressIndex = 0;
    private int pendingIndex = 0;
    private List<OwnAddressBean> ownAddresses = new ArrayList<>();
    /**
     * First filled with the server's own addresses. showCommonAddressDialog clears it and refills
     * it with its own labels, so its contents depend on which ran last.
     */
    private ArrayList<String> addressNames = new ArrayList<>();
    /**
     * Cleared and refilled in place by loadRegistrationData, and handed to the service point
     * picker.
     */
    private List<BranchListBean> branches = new ArrayList<>();
    /**
     * Drivers of the selected branch. It is emptied by every reset, refilled by
     * loadCarAndDriverInfo, and loadDefaultDriver may append one.
     */
    private List<DiaoduDriverListBean> drivers = new ArrayList<>();
    /**
     * Flattened cars of the selected branch, built by collectCars. Each car carries the type name
     * and id of its group.
     */
    private List<RentCarListBean> cars = new ArrayList<>();
    /**
     * Parallel to billingNames by index, so a popup position picks the matching BillingListBean.
     */
    private List<BillingListBean> billings = new ArrayList<>();
    private List<String> billingNames = new ArrayList<>();
    /**
     * Handed to the car and driver pickers. loadDefaultDriver also scans it, and a match by driver
     * user id drops the default driver.
     */
    private List<RentHasPaiCarModel> hasPaiCars = new ArrayList<>();
    /**
     * Units for the current source type. loadUserUnits replaces it, other paths clear it, and the
     * unit picker receives it.
     */
    private List<UserUnitBean> units = new ArrayList<>();
    //判断是否是原来调度平台的单位
    private boolean oldVersionUnit = false;
    /**
     * Mirrors the trip switch and starts as true. Submit turns it into "YES" or "NO".
     */
    private boolean comeBack = true;
    /**
     * Name of the chosen source type. loadUserUnits sends it, and the value "THIS" marks the
     * user's own unit.
     */
    private String sourceType = "ONLINE";
    /**
     * Nothing in this class reassigns it, so GOV_COM is the value copied into the submitted bean.
     */
    private String customerType = "GOV_COM";
    /**
     * The server's source types, followed by one extra THIS entry that loadRegistrationData
     * appends at the end.
     */
    private List<UserType> userTypes = new ArrayList<>();
    private UserTypeAdapter userTypeAdapter;
    private UserType selectedUserType;
    private int selectedUserTypeIndex = 0;
    /**
     * Guards the one-time load shared by setUserVisibleHint and initData, so whichever of the two
     * first sees a visible fragment runs it and the other skips it.
     */
    private boolean initialized = false;
    /**
     * Assigned in the checkCarSchedule callback when the server reports conflicting times for the
     * car.
     */
    private ScheduleConflictDialog carWatchDialog;
    /**
     * Assigned in the checkDriverSchedule callback when the server reports a conflict for the
     * driver.
     */
    private ScheduleConflictDialog driverScheduleDialog;
    private String currentWatch;
    /**
     * Message dialog from showCarStatusAlert. onDestroyView dismisses it so it does not outlive
     * the view.
     */
    private Dialog dialog;
    /**
     * Route ids collected alongside the labels in showCommonAddressDialog, in the same order.
     */
    private ArrayList<String> routeIds = new ArrayList<>();
    /**
     * Replaced by the person picker callback. Its size is written into the number field, and
     * submit maps each entry to a SupplementOrderUser.
     */
    private List<UseCarPersonBean> persons = new ArrayList<>();
    /**
     * Its search scope is set when a unit is chosen and cleared when the source type changes.
     */
    private UseCarPersonUtil personPicker = UseCarPersonUtil.newInstance();
    /**
     * Result of the phone lookup in loadUnitUser. A new unit resets it to null, and submit copies
     * it into the bean.
     */
    private UnitUserBean unitUser;
    /**
     * Created in initFeeSpinner over billingNames. loadBillingList clears and refills that list in
     * place, never replacing it, and then calls notifyDataSetChanged here.
     */
    private SpinnerAdapter billingAdapter;
    /**
     * Binds the pick-up icon in onCreateView and validates the route during submit.
     */
    private StopoverViewHelper routeHelper = new StopoverViewHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host Activity, cached for requests and dialogs. showInvalidUnitPhoneDialog casts it
        // back to Activity.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.carregistration_car_easy_car_registration_fragment, container, false);
        // Views must be bound first, because routeHelper and every later listener use the bound
        // fields.
        ButterKnife.bind(this, view);
        routeHelper.bindUpIcon(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Does nothing beyond the base class. Listener setup happens in initView.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView() {
        // Wires the listeners and adapters onto the views that ButterKnife bound in onCreateView.
        super.initView();
        initViews(getView());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before the view exists. Returning leaves the first load to initData
        // or to a later visible call.
        if (getView() == null) {
            return;
        }
        // Order matters: initFeeSpinner creates billingAdapter, which loadBillingList needs later,
        // and initCalendar sets calendar before it starts loadRegistrationData.
        if (!initialized && isVisibleToUser) {
            loadApplyUserInfo();
            initFeeSpinner();
            initCalendar();
            initialized = true;
        }
    }

    /**
     * Missing keys come back as empty strings. The six values are copied unchanged into the
     * submitted bean as the reporter's identity.
     */
    private void loadApplyUserInfo() {
        SharedPreferences share = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        applyUserId = share.getString("applyUserId", "");
        applyUserRealName = share.getString("applyUserRealName", "");
        applyUserPhone = share.getString("applyUserPhone", "");

        applyDeptId = share.getString("deptId", "");
        applyDeptName = share.getString("deptName", "");
        applyUserDuty = share.getString("duty", "");
    }

    @Override
    protected void initData() {
        // Same one-time load as setUserVisibleHint, for a fragment that is already visible when
        // its data is initialised.
        if (getUserVisibleHint() && !initialized) {
            loadApplyUserInfo();
            initFeeSpinner();
            initCalendar();
            initialized = true;
        }
    }

    /**
     * Posts with no parameters. On success it fills car types, own addresses, source types and
     * branches, then selects the first source type. A failure reply toasts the server message, and
     * a thrown exception toasts data_exception.
     */
    private void loadRegistrationData() {
        Map<String, String> params = new HashMap<>();
        HttpRequestTask2 http = new HttpRequestTask2(context, null);
        http.setProgressType(0);
        http.setOnCompleteListener(new HttpRequestTask2.RequestCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void postFormComplete(Map<String, Object> result, Map<String, String> keysAndValues) {
                try {
                    // If "result" or "model" is missing, toString throws, and the catch below
                    // turns that into the data_exception toast.
                    if ("success".equals(result.get("result").toString())) {
                        CarRegBean carRegBean = JsonUtils.fromJson(result.get("model").toString(), CarRegBean.class);
                        if(carRegBean==null){
                            throw new IllegalStateException("modelMap is null");
                        }
                        //下单用车类型
                        carTypes.addAll(carRegBean.getTypeList());
                        // The lists only grow here, and the initialized flag keeps this load to a
                        // single run. One label is added per car type in the same order, keeping
                        // the index mapping.
                        if (carTypes != null && carTypes.size() != 0) {
                            for (int i = 0; i < carTypes.size(); i++) {
                                carTypeNames.add(carTypes.get(i).getTypeDesc());
                            }
                        }
                        //常用地址
                        ownAddresses.addAll(carRegBean.getOwnAddressList());
                        // Same pattern for addresses: one label per address, index for index.
                        if (ownAddresses != null && ownAddresses.size() != 0) {
                            for (int i = 0; i < ownAddresses.size(); i++) {
                                addressNames.add(ownAddresses.get(i).getAddress());
                            }
                        }
                        //下单人类型
                        userTypes.addAll(carRegBean.getSourceTypeList());
                        // Branches are replaced rather than appended, so the service point picker
                        // sees only this reply.
                        branches.clear();
                        branches.addAll(carRegBean.getBranchList());
                        // Selects the stored index first. With an empty source type list, the get
                        // below throws and the catch reports data_exception.
                        userTypeAdapter.setUserTypes(userTypes);
                        userTypeAdapter.setSelectedPosition(selectedUserTypeIndex);
                        selectedUserType = userTypes.get(selectedUserTypeIndex);
                        sourceType = userTypes.get(selectedUserTypeIndex).getSourceTypeName();
                        //加入当前单位列表信息

                        UserType thisUnitType = new UserType();
                        // The THIS entry is built locally and placed last. For example, a server
                        // list [ONLINE, OFFLINE] becomes [ONLINE, OFFLINE, THIS].
                        thisUnitType.setSourceTypeDesc(CarRegistrationFragment.this.getString(R.string.carregistration_this_unit));
                        thisUnitType.setSourceTypeName("THIS");
                        userTypes.add(thisUnitType);
                        // Index 0 is selected again after the append, so the first server type
                        // stays active and sourceType takes its name.
                        userTypeAdapter.setUserTypes(userTypes);
                        userTypeAdapter.setSelectedPosition(0);
                        selectedUserType = userTypes.get(0);
                        sourceType = userTypes.get(0).getSourceTypeName();
                        //获取单位信息
                        if (!"THIS".equals(sourceType)) {
                            // Units are fetched only for a server source type. THIS builds its
                            // unit from preferences when it is clicked.
                            loadUserUnits();
                        }
                    } else {
                        String msg = result.get("message").toString();
                        showToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        http.execute(ApiUrls.toAddCheckInOrderUrl, params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.bind(this.getActivity()).unbind();
        if (dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 5 and 9 are started by openUnitSelect and openLocationSearch. Cases 2, 3 and 4
        // read the extras mBranchListBean, mRentCarListBean and mDiaoduDriverListBean. A null
        // intent leaves every field untouched.
        switch (requestCode) {
            case 2://选择服务网点
                if (data != null) {
                    // A new branch invalidates the car, driver, fee and remark, so they are
                    // cleared before that branch's cars and drivers are fetched. The branch picker
                    // only opens once a unit and a start time exist, which this fetch sends.
                    selectedBranch = (BranchListBean) data.getSerializableExtra("mBranchListBean");
                    mServiceStationTv.setText(selectedBranch.getBranchName());
                    // 重置车辆、司机及其他
                    mCarsTv.setText("");
                    selectedCar = null;
                    mDriverTv.setText("");
                    selectedDriver = null;
                    mFeeTv.setText("");
                    selectedBilling = null;
                    mInfoRemarkEdt.setText("");
                    cars.clear();
                    drivers.clear();
                    loadCarAndDriverInfo();
                }
                break;
            case 3://选择车辆
                if (data != null) {
                    selectedCar = (RentCarListBean) data.getSerializableExtra("mRentCarListBean");
                    // A car under repair is still accepted. The only effect is a warning toast.
                    if ("REPAIR".equals(selectedCar.getStatus())) {
                        CommonUtils.showToast(getContext(), R.string.car_status_repair);
                    }
                    // Picking a car starts up to six requests whose replies can arrive in any
                    // order: status alert, car schedule, current watch, default driver, driver
                    // schedule and billing list. Any of them can show a toast or a dialog.
                    mCarsTv.setText(selectedCar.getCarNo());
                    // 车辆有保险、交强险提醒
                    showCarStatusAlert(selectedCar.getCarId());
                    //检查车辆是否可用
                    checkCarSchedule(selectedCar.getCarId(), startTime, endTime);
                    // If this request fails, the handler clears selectedCar and its shown number.
                    loadCurrentWatch(selectedCar.getCarId());
                    // With a default driver, the driver is loaded and the same start and end times
                    // are checked for that driver. Without one, the previous driver is cleared.
                    if (!JsonUtils.isEmpty(selectedCar.getDefaultDriverId())) {
                        loadDefaultDriver(selectedCar.getDefaultDriverId());
                        //检查司机是否可用
                        checkDriverSchedule(selectedCar.getDefaultDriverId(), startTime, endTime);
                    } else {
                        selectedDriver = null;
                        mDriverTv.setText("");
                    }
                    // Uses the carTypeId that collectCars copied from the car's group.
                    loadBillingList(selectedCar.getCarTypeId());
                }
                break;
            case 4://选择司机
                if (data != null) {
                    // A manual driver choice replaces any default driver and gets its own schedule
                    // check.
                    selectedDriver = (DiaoduDriverListBean) data.getSerializableExtra("mDiaoduDriverListBean");
                    mDriverTv.setText(selectedDriver.getDriverName());
                    //检查司机是否可用
                    checkDriverSchedule(selectedDriver.getDriverId(), startTime, endTime);
                }
                break;
            case 5:
                if (data != null) {
                    UserUnitBean result = (UserUnitBean) data.getSerializableExtra("unit_bean");
                    // Choosing the unit that is already selected, compared by fromOrganId, returns
                    // early and keeps the branch, car and driver.
                    if (selectedUnit != null && selectedUnit.getFromOrganId().equals(result.getFromOrganId())) {
                        return;
                    }
                    selectedUnit = result;
                    unitUser = null;
                    // 重置服务网点、车辆、司机及其他
                    resetSelection();
                    // Everything under the old unit was cleared above, including unitUser, so a
                    // phone lookup must run again for the new unit.
                    mCustomerUnitTv.setText(selectedUnit.getFromOrganName());
                    // 判断是否是老调度平台接入的单位
                    oldVersionUnit = selectedUnit.getDeploySign().contains("OPENAPI");
                    // Scopes the person picker to the new unit's customer id and name.
                    personPicker.setSearch(selectedUnit.getCustomerId(), selectedUnit.getFromOrganName());
                }
                break;
            case 9:
                if (data != null) {
                    // The location goes to the drop-off or the pick-up field according to
                    // isDownLocation, which was set before the search screen opened.
                    String location = data.getStringExtra("location");
                    if (isDownLocation) {
                        mDownLocation.setText(location);
                    } else {
                        mUpLocation.setText(location);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the driver id and both times converted by DateUtils.toRequestTime. The reply model is
     * parsed as a list of conflicting time strings. An exception is logged and then toasted.
     */
    private void checkDriverSchedule(String driverId, String startTime, String endTime) {
        Map<String, String> puMap = new HashMap<>(3);
        puMap.put("driverUserId", driverId);
        puMap.put("startTime", DateUtils.toRequestTime(startTime));
        puMap.put("endTime", DateUtils.toRequestTime(endTime));
        HttpRequestTask2 request = new HttpRequestTask2(getActivity(), null);
        request.setProgressType(2);
        request.setOnCompleteListener(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> result, Map<String, String> keysAndValues) {
                try {
                    if ("success".equals((String) result.get("result"))) {
                        String messages = (String) result.get("message");
                        String model = (String) result.get("model");
                        // A missing errorcode becomes an empty string, so the equality test below
                        // cannot throw.
                        String errorcode = StringDisplayUtil.nullToEmpty((String) result.get("errorcode"));
                        List<String> driverTimeList = JsonUtils.fromJson(model, new TypeToken<List<String>>() {
                        });
                        // A conflict dialog is built when the list has at least one entry, or when
                        // errorcode is 140064 even with an empty or null list. A list of two time
                        // strings, for example, builds the dialog with both.
                        if ((driverTimeList != null && driverTimeList.size() > 0) || "140064".equals(errorcode)) {
                            driverScheduleDialog = new ScheduleConflictDialog(getActivity(), StringDisplayUtil.nullToEmpty(messages), driverTimeList);
                        }
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "postFormComplete: ", e);
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        request.execute(ApiUrls.driverConflictingTaskUrl, puMap);
    }

    /**
     * Same check for a car, by carId. Only a non-empty conflict list builds the dialog, because
     * this path has no errorcode case.
     */
    private void checkCarSchedule(String carId, String startTime, String endTime) {
        Map<String, String> puMap = new HashMap<>(3);
        puMap.put("carId", carId);
        puMap.put("startTime", DateUtils.toRequestTime(startTime));
        puMap.put("endTime", DateUtils.toRequestTime(endTime));

        HttpRequestTask2 request = new HttpRequestTask2(getActivity(), null);
        request.setProgressType(2);
        request.setOnCompleteListener(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> result, Map<String, String> keysAndValues) {
                try {
                    if ("success".equals((String) result.get("result"))) {
                        String messages = (String) result.get("message");
                        String model = (String) result.get("model");
                        List<String> carTimeList = JsonUtils.fromJson(model, new TypeToken<List<String>>() {
                        });
                        if (carTimeList != null && carTimeList.size() > 0) {
                            carWatchDialog = new ScheduleConflictDialog(getActivity(), StringDisplayUtil.nullToEmpty(messages), carTimeList);
                        }
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "postFormComplete: ", e);
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        request.execute(ApiUrls.carConflictingTaskUrl, puMap);
    }

    private void initViews(View view) {
        mCustomerTypeRg.setOnCheckedChangeListener(customerTypeListener);
        String hint = getString(R.string.commit_hint);
        SpannableStringBuilder builder = new SpannableStringBuilder(hint);
        // Colours characters 7 to 10 of commit_hint (end index 11 is exclusive) with colour c3.
        // The hint must be at least 11 characters long or setSpan throws.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c3)), 7, 11, 18);
        mConfirmTv.setText(builder);
        mTripBtn.setOnSwitchListener(tripSwitchListener);
        userTypeAdapter = new UserTypeAdapter(userTypes, context);
        mUserTypeListView.setAdapter(userTypeAdapter);
        // Clicking the already selected type returns at once. Any other click clears the person
        // search, the units, the unit and the whole branch chain before applying the new type.
        mUserTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                if (position == selectedUserTypeIndex) {
                    return;
                }
                selectedUserTypeIndex = position;
                // Empty strings remove the unit scope that the previous unit gave the person
                // picker.
                personPicker.setSearch("", "");
                userTypeAdapter.setSelectedPosition(selectedUserTypeIndex);
                if (userTypes != null && !userTypes.isEmpty()) {
                    selectedUserType = userTypes.get(selectedUserTypeIndex);
                    sourceType = userTypes.get(selectedUserTypeIndex).getSourceTypeName();
                }
                //点击选择发起人后重置Units列表值并且清空选择的Unit
                units.clear();
                selectedUnit = null;
                mCustomerUnitTv.setText("");
                // 重置服务网点、车辆、司机及其他
                resetSelection();
                // THIS builds the unit from the user_info_car keys orgnaname, organid, deploySign
                // and applyUserId, the last one used as the customer id. The unit arrow is hidden,
                // and later clicks on the unit label return early while isThisUnit is true.
                if ("THIS".equals(sourceType)) {
                    isThisUnit = true;
                    mUnitImage.setVisibility(View.INVISIBLE);
                    personPicker.setShowAll(isThisUnit);
                    SharedPreferences share = CommonUtils.getSharedPreferences(context, "user_info_car");
                    selectedUnit = new UserUnitBean();
                    selectedUnit.setFromOrganName(share.getString("orgnaname", ""));
                    selectedUnit.setFromOrganId(share.getString("organid", ""));
                    selectedUnit.setDeploySign(share.getString("deploySign", ""));
                    selectedUnit.setCustomerId(share.getString("applyUserId", ""));
                    mCustomerUnitTv.setText(selectedUnit.getFromOrganName());
                    oldVersionUnit = selectedUnit.getDeploySign().contains("OPENAPI");
                } else {
                    // Any other type needs a unit from the server list, so the arrow is shown and
                    // units are reloaded for the new sourceType.
                    isThisUnit = false;
                    personPicker.setShowAll(isThisUnit);
                    mUnitImage.setVisibility(View.VISIBLE);
                    loadUserUnits();
                }
            }
        });
        // The callback replaces persons with the picked list and writes its size into the number
        // field. Picking three people, for example, sets the field to "3".
        personPicker.bindFragmentClickViewWithOthers(this, getView(), mPersonTv, true, true)
                .setUserList(persons)
                .setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
                    @Override
                    public void onPersonSelected(List<UseCarPersonBean> list, String names) {
                        persons = list;
                        mPersonTv.setText(names);
                        mNumEdt.setText(String.valueOf(persons.size()));
                    }
                });
        // Four characters match the cap of 9999 that afterTextChanged enforces.
        mNumEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
    }

    /**
     * Clears the branch, car, driver, billing and info remark, both fields and labels, and the
     * cached cars and drivers of the branch. It does not touch the billings list.
     */
    private void resetSelection() {
        //原来的服务网点置空
        selectedBranch = null;
        mServiceStationTv.setText("");
        //原来选择的车辆置空
        mCarsTv.setText("");
        selectedCar = null;
        mDriverTv.setText("");
        //原来选择的司机置空
        selectedDriver = null;
        //原来选择的费用标准置空
        mFeeTv.setText("");
        selectedBilling = null;
        //原来填写的信息置空
        mInfoRemarkEdt.setText("");
        cars.clear();
        drivers.clear();
    }

    private void initCalendar() {
        // Captured once, during the first load. Every later picker that opens before any pick
        // seeds its default from this moment, not from the time it opens.
        calendar = Calendar.getInstance();
        loadRegistrationData();
    }

    private void initFeeSpinner() {

        // billings is filled only by loadBillingList after a car is picked, so at this first run
        // billingNames normally starts out empty.
        for (BillingListBean billingListBean : billings) {
            billingNames.add(billingListBean.getBillingName());
        }
        billingAdapter = new SpinnerAdapter(context, billingNames);
        // One popup is created and reused. The click listener below resizes it and shows it each
        // time.
        final SpinerPopWindow pop = new SpinerPopWindow(context);
        pop.setAdapter(billingAdapter);
        pop.setItemSelectListener(new SpinnerAdapter.SpinnerItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Negative positions are ignored. Otherwise the position indexes billings, which
                // is kept parallel to billingNames.
                if (position < 0 || position > billingNames.size()) {
                    return;
                }
                selectedBilling = billings.get(position);
                mFeeTv.setText(billings.get(position).getBillingName());
            }
        });
        // The fee popup needs a branch and then a car, checked in that order. With no billing
        // names it shows a toast instead of an empty dropdown.
        mFeeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedBranch == null) {
                    showToast(getString(R.string.plsselectfuwustation));
                    return;
                }
                if (selectedCar == null) {
                    showToast(getString(R.string.pleaseselectcarno));
                    return;
                }
                //下拉框没数据，不弹出SpinerPopWindow
                if (billingNames.size() == 0) {
                    showToast(getString(R.string.diaodu_select_bill_is_null));
                } else {
                    // Matches the popup width to the fee label before anchoring it below that
                    // label.
                    pop.setWidth(mFeeTv.getWidth());
                    pop.showAsDropDown(mFeeTv);
                }
            }
        });
    }

    private void loadCarAndDriverInfo() {
        Map<String, String> params = new HashMap<>();
        // Needs selectedUnit and selectedBranch to be non-null. The branch picker path guarantees
        // both before this runs.
        params.put("startTime", startTime);
        params.put("fromOrganId", selectedUnit.getFromOrganId());
        params.put("branchId", selectedBranch.getBranchId());
        HttpRequestTask2 http = new HttpRequestTask2(context, null);
        http.setProgressType(0);
        http.setOnCompleteListener(new HttpRequestTask2.RequestCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void postFormComplete(Map<String, Object> result, Map<String, String> keysAndValues) {
                try {
                    if ("success".equals(result.get("result").toString())) {
                        CarNoAndDriverBean carNoAndBean = JsonUtils.fromJson(result.get("model").toString(), CarNoAndDriverBean.class);
                        if(carNoAndBean==null){
                            throw new IllegalStateException("modelMap is null");
                        }
                        // Cars are rebuilt from the grouped reply. Drivers are then replaced,
                        // dropping any default driver appended earlier.
                        collectCars(carNoAndBean.getCarTypeList());
                        drivers.clear();
                        drivers.addAll(carNoAndBean.getDriverList());
                    } else {
                        String msg = result.get("message").toString();
                        showToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        http.execute(ApiUrls.changeBranchAppDispatchUrl, params);
    }

    /**
     * 将车辆分类放到同一个list里
     */
    private void collectCars(List<RentCarListBean> carTypes) {
        // Groups are flattened in order, and each car is tagged with its group's name and id. For
        // example, group A with two cars and group B with one gives three cars, two tagged A and
        // one tagged B.
        cars.clear();
        for (RentCarListBean carType : carTypes) {
            List<RentCarListBean> carList = carType.getCarList();
            for (int i = 0; i < carList.size(); i++) {
                final RentCarListBean carBean = carList.get(i);
                carBean.setCarTypeName(carType.getCarTypeName());
                carBean.setCarTypeId(carType.getCarTypeId());
            }
            cars.addAll(carList);
        }
    }

    /**
     * Shows the server message in a dialog unless errorcode is 10100, in which case nothing is
     * shown. Only success replies are considered.
     */
    private void showCarStatusAlert(String carId) {
        Map<String, String> params = new HashMap<>();
        params.put("carId", carId);
        HttpRequestTask2 http = new HttpRequestTask2(context, null);
        http.setProgressType(2);
        http.setOnCompleteListener(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> result, Map<String, String> keysAndValues) {
                try {
                    if ("success".equals((String) result.get("result"))) {
                        String messages = (String) result.get("message");
                        String errorcode = StringDisplayUtil.nullToEmpty((String) result.get("errorcode"));
                        if (TextUtils.equals("10100", errorcode)) {
                            return;
                        }
                        // Kept in the field so onDestroyView can dismiss it.
                        dialog = CommonUtils.showMessageDialog(context, messages, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        http.execute(ApiUrls.manageMotOrInsuranceStatusUrl, params);
    }

    /**
     * Reads currentWatch from the reply model and stores it both in the field and on selectedCar.
     */
    private void loadCurrentWatch(String carId) {
        Map<String, String> params = new HashMap<>();
        params.put("carId", carId);
        HttpRequestTask2 http = new HttpRequestTask2(context, null);
        http.setProgressType(0);
        http.setOnCompleteListener(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> result, Map<String, String> keysAndValues) {
                try {
                    if ("success".equals(result.get("result").toString())) {
                        Map<String, Object> argsMap = JsonUtils.toMap(result.get("model").toString());
                        // Writes onto whichever car is selected when the reply arrives. A missing
                        // currentWatch key throws and is reported as data_exception.
                        currentWatch = argsMap.get("currentWatch").toString();
                        selectedCar.setCurrentWatch(currentWatch);
                    } else {
                        showToast(getString(R.string.getCcurentWatchFail));
                        selectedCar = null;
                        mCarsTv.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        http.execute(ApiUrls.carCurrentWatchUrl, params);
    }

    /**
     * 按下单人类型加载单位列表
     */
    private void loadUserUnits() {
        // Replaces units with the server list for the current sourceType. A failed parse or
        // request toasts service_point_get_fail.
        Map<String, String> params = new HashMap<>();
        params.put("sourceType", sourceType);
        HttpRequestTask2 http = new HttpRequestTask2(context, null);
        http.setProgressType(0);
        http.setOnCompleteListener(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> result, Map<String, String> keysAndValues) {
                try {
                    if ("success".equals(result.get("result").toString())) {
                        UserUnitListBean userUnitBead = JsonUtils.fromJson(result.get("model").toString(), UserUnitListBean.class);
                        units = userUnitBead.getList();
                    } else {
                        String msg = result.get("message").toString();
                        showToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.service_point_get_fail));//获取单位列表失败
                }
            }
        });
        http.execute(ApiUrls.customerListUrl, params);
    }

    /**
     * 根据默认司机ID，获取司机信息
     */
    private void loadDefaultDriver(String defaultDriverId) {
        // Builds a driver bean from the reply model's driverId, driverPhone and driverName,
        // copying only the keys that are present. On a non-success reply the driver is cleared.
        Map<String, String> params = new HashMap<>();
        params.put("defaultDriverId", defaultDriverId);
        HttpRequestTask2 http = new HttpRequestTask2(context, null);
        http.setProgressType(2);
        http.setOnCompleteListener(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> result, Map<String, String> keysAndValues) {
                try {
                    if ("success".equals(result.get("result").toString())) {
                        String model = (String) result.get("model");
                        Map<String, Object> argsMap = JsonUtils.toMap(model);
                        DiaoduDriverListBean diaoduDriverListBean = new DiaoduDriverListBean();

                        String driverId = "";
                        // Without a driverId key, driverId stays empty. The checks below then
                        // compare against an empty string.
                        if (argsMap.get("driverId") != null) {
                            driverId = (String) argsMap.get("driverId");
                            diaoduDriverListBean.setDriverId(driverId);
                        }
                        // 加载默认司机信息时，快速排查司机是否已经被派车
                        for (RentHasPaiCarModel paiCarModel : hasPaiCars) {
                            // A driver whose user id already appears in hasPaiCars is not
                            // selected, and the driver label is cleared instead.
                            if (paiCarModel.getDriverUserId().equals(driverId)) {
                                selectedDriver = null;
                                mDriverTv.setText("");
                                return;
                            }
                        }

                        if (argsMap.get("driverPhone") != null)
                            diaoduDriverListBean.setDriverPhone((String) argsMap.get("driverPhone"));
                        // Only a present name reaches the label, so a reply without driverName
                        // selects a driver whose label keeps its old text.
                        if (argsMap.get("driverName") != null) {
                            String name = (String) argsMap.get("driverName");
                            mDriverTv.setText(name);
                            diaoduDriverListBean.setDriverName(name);
                        }
                        selectedDriver = diaoduDriverListBean;

                        // Appends the driver to drivers only when no entry with the same id
                        // exists, so the driver picker can offer it without duplicates.
                        boolean contains = false;
                        for (int i = 0; i < drivers.size(); i++) {
                            if (TextUtils.equals(drivers.get(i).getDriverId(), driverId)) {
                                contains = true;
                                break;
                            }
                        }
                        if (!contains) {
                            drivers.add(diaoduDriverListBean);
                        }
                    } else {// 没有符合的司机，设置为空
                        selectedDriver = null;
                        mDriverTv.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        http.execute(ApiUrls.defaultDriverUrl, params);
    }

    /**
     * 获取费用标准
     */
    private void loadBillingList(String carTypeId) {
        // Sends startTime, the car type id and the unit's fromOrganId. The reply's billingList
        // replaces the fee data, and any previously selected fee is cleared first.
        Map<String, String> params = new HashMap<>();
        params.put("startTime", startTime);
        params.put("carTypeId", carTypeId);
        params.put("fromOrganId", selectedUnit.getFromOrganId());
        HttpRequestTask2 http = new HttpRequestTask2(context, null);
        http.setProgressType(2);
        http.setOnCompleteListener(new HttpRequestTask2.RequestCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void postFormComplete(Map<String, Object> result, Map<String, String> keysAndValues) {
                try {
                    if ("success".equals(result.get("result").toString())) {
                        Map<String, Object> modelMap = JsonUtils.toMap(result.get("model").toString());
                        if(modelMap==null){
                            throw new IllegalStateException("modelMap is null");
                        }
                        String billingListString = modelMap.get("billingList").toString();
                        TypeToken<List<BillingListBean>> classType = new TypeToken<List<BillingListBean>>() {
                        };
                        //先将原来用车记录和数据清空
                        mFeeTv.setText("");
                        // The old fee is dropped before parsing, so a failed parse below leaves no
                        // fee selected.
                        selectedBilling = null;
                        billings.clear();
                        billingNames.clear();
                        //获取新的对象和数组
                        billings = JsonUtils.fromJson(billingListString, classType);
                        // billings was just replaced by a new list, while billingNames is refilled
                        // in place, index for index. A null parse result throws in this loop and
                        // is reported as data_exception.
                        for (BillingListBean bean : billings) {
                            billingNames.add(bean.getBillingName());
                        }
                        // An empty standard list shows the same toast the fee click would, but the
                        // adapter is still refreshed to empty.
                        if (billings == null || billings.size() == 0) {
                            showToast(getString(R.string.diaodu_select_bill_is_null));
                        }
                        billingAdapter.notifyDataSetChanged();
                    } else {
                        String msg = result.get("message").toString();
                        showToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        http.execute(ApiUrls.billStandardListByCarTypeUrl, params);
    }


    /**
     * 根据电话回显姓名和部门
     */
    private void loadUnitUser(String fromOrganId, String phone) {
        // Looks up a phone number inside a unit. A match fills the name and department and locks
        // both fields, and no match unlocks them and explains that the phone is unknown.
        Map<String, String> puMap = new HashMap<>();
        puMap.put("fromOrganId", fromOrganId);
        puMap.put("phone", phone);
        HttpRequestTask2 request = new HttpRequestTask2(context, null);
        request.setProgressType(2);
        request.setOnCompleteListener(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> result, Map<String, String> keysAndValues) {
                try {
                    if ("success".equals(result.get("result").toString())) {
                        String model = result.get("model").toString();
                        //用户旧平台单位
                        unitUser = JsonUtils.fromJson(model, UnitUserBean.class);
                        // A null bean means the phone has no user in the unit. The fields are left
                        // editable so they can be filled by hand.
                        if (unitUser != null) {
                            mPersonEdt.setText(unitUser.getRealname());
                            mPersonEdt.setEnabled(false);
                            mDeptEdt.setText(unitUser.getDeptname());
                            mDeptEdt.setEnabled(false);
                        } else {
                            mPersonEdt.setEnabled(true);
                            mDeptEdt.setEnabled(true);
                            showInvalidUnitPhoneDialog(phone);
                        }

                    } else {
                        String msg = result.get("message").toString();
                        showToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        request.execute(ApiUrls.checkUserNewOldPlatformUrl, puMap);
    }

    private void showInvalidUnitPhoneDialog(String phone) {
        String title = getString(R.string.carregistration_alert);
        String button = getString(R.string.dialog_ok);
        // The typed phone is put into the carregistration_invalid_unit_phone text by
        // String.format.
        String message = String.format(getString(R.string.carregistration_invalid_unit_phone), phone);
        CommonUtils.showTipDialog((Activity) context, title, null, button, message, 0);
    }

    /**
     * The radio group maps to ONLINE or OFFLINE, with any other id defaulting to ONLINE, clears the
     * chosen unit and everything chosen under it, and then reloads the units.
     */
    private RadioGroup.OnCheckedChangeListener customerTypeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Every id other than personal_rb falls back to ONLINE. The unit and the whole branch
            // chain are then cleared before units are reloaded.
            if (checkedId == R.id.organs_rb) {
                sourceType = "ONLINE";
            } else if (checkedId == R.id.personal_rb) {
                sourceType = "OFFLINE";
            } else {
                sourceType = "ONLINE";
            }
            //重置Units列表值并且清空单位显示
            units.clear();
            selectedUnit = null;
            mCustomerUnitTv.setText("");
            resetSelection();
            loadUserUnits();
        }
    };
    /**
     * Keeps comeBack in step with the switch position.
     */
    private SwitchButton.OnSwitchListener tripSwitchListener = new SwitchButton.OnSwitchListener() {
        @Override
        public void onSwitchOn() {
            comeBack = true;
        }

        @Override
        public void onSwitchOff() {
            comeBack = false;
        }
    };
    /**
     * True only while the THIS source type is active. It blocks the unit picker and tells the
     * person picker to show everyone.
     */
    private boolean isThisUnit = false;


    /**
     * Empty handler, bound to the number field together with the before-change handler below.
     */
    @OnTextChanged(value = R.id.use_car_num_edt, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @OnTextChanged(value = R.id.use_car_num_edt, callback = OnTextChanged.Callback.BEFORE_TEXT_CHANGED)
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Caps the count at 9999. Typing "12345", for example, parses to 12345, shows the max toast
     * and sets "9999". That setText fires this handler again, and 9999 passes.
     */
    @OnTextChanged(value = R.id.use_car_num_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable editable) {
        LogUtils.logLongInfo(LOG_TAG, "Editable:" + editable);
        if (!TextUtils.isEmpty(editable) && Integer.parseInt("" + editable) > 9999) {
            showToast(String.format(getString(R.string.carregistration_use_car_max_num), 9999));
            mNumEdt.setText("9999");
        }
    }

    @OnTextChanged(value = R.id.use_car_subpoena_phone_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterPhoneTextChanged(Editable editable) {
        LogUtils.logLongInfo(LOG_TAG, "Editable:" + editable);
        // An invalid phone unlocks the name and department that a previous lookup may have locked.
        final boolean validated = isPhoneValid(editable.toString());
        if (!validated) {
            mPersonEdt.setEnabled(true);
            mDeptEdt.setEnabled(true);
        }
    }

    @OnFocusChange({R.id.use_car_subpoena_phone_et})
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs when the phone field loses focus. The null check covers a callback after the views
        // are gone.
        if (!hasFocus && mPhoneEdt != null) {
            String phone = mPhoneEdt.getText().toString().trim();
            if (isPhoneValid(phone)) {
                // The lookup happens only for OPENAPI units with a unit chosen. Other units keep
                // what was typed by hand.
                if (oldVersionUnit) { //老平台车管
                    //老平台根据电话查询用户
                    if (selectedUnit != null) {
                        loadUnitUser(selectedUnit.getFromOrganId(), phone);
                    }
                }
            } else {
                // An invalid phone only produces a toast here, while the text change handler has
                // already unlocked the fields.
                showToast(getString(R.string.carregistration_invalid_phone));
            }
        }
    }

    private boolean isPhoneValid(String phone) {
        return JsonUtils.isPhoneNumber(phone);
    }


    /**
     * Ids with no branch below, such as confirm_tv and trip_btn, do nothing when clicked here.
     */
    @OnClick({R.id.customer_unit_tv, R.id.start_date_tv, R.id.stop_date_tv, R.id.car_type_tv, 2131427612,
            R.id.service_station_tv, R.id.cars_tv, R.id.driver_tv, R.id.confirm_tv, R.id.button, R.id.trip_btn})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.customer_unit_tv) {// 用车单位
            // With THIS active the unit comes from preferences, so the unit picker is not opened.
            if (isThisUnit) {
                return;
            }
            openUnitSelect();
        } else if (id == R.id.start_date_tv) {//接驳的时间
            //初始化起始时间dialog
            showDateTimePicker(true);
        } else if (id == R.id.stop_date_tv) {//离开的时间
            //初始化离开时间dialog
            showDateTimePicker(false);
        } else if (id == R.id.car_type_tv) {//选择用车类型
            showCarTypeDialog();
        } else if (id == R.id.service_station_tv) {//选择服务网点
            // The branch picker needs a unit and a start time, because loadCarAndDriverInfo sends
            // the unit's fromOrganId and startTime.
            if (selectedUnit == null) {
                showToast(getString(R.string.customer_unit_hint));
                return;
            }
            if (TextUtils.isEmpty(startTime)) {
                showToast(getString(R.string.use_car_start_date_hint));
                return;
            }
            //打开选择的服务网点
            openServicePointPicker();
        } else if (id == R.id.cars_tv) {// 选择车辆
            // The car and driver pickers open with whatever lists exist, which are empty until a
            // branch reply arrives.
            openCarPicker();
        } else if (id == R.id.driver_tv) {// 选择司机
            openDriverPicker();
        } else if (id == R.id.button) {// 提交
            // Validation and the confirm dialog both live in submitRegistration.
            submitRegistration();
        }
    }


    @OnClick({R.id.up_location_dingwei, R.id.btn_common, R.id.down_location_dingwei, R.id.btn_common_down})
    public void onLocationViewClicked(View view) {
        // Each button sets isDownLocation before acting, so the location result or the address
        // choice lands in the right field.
        int id = view.getId();
        if (id == R.id.up_location_dingwei) {//上车地点定位
            isDownLocation = false;
            openLocationSearch();
        } else if (id == R.id.btn_common) {//上车地点常用地址
            isDownLocation = false;
            showCommonAddressDialog(isDownLocation, getActivity().getString(R.string.common_up_address));
        } else if (id == R.id.down_location_dingwei) {//下车地点定位
            isDownLocation = true;
            openLocationSearch();
        } else if (id == R.id.btn_common_down) {//下车地点常用地址
            isDownLocation = true;
            showCommonAddressDialog(isDownLocation, getActivity().getString(R.string.common_down_address));
        }
    }

    private void showCarTypeDialog() {
        // Without loaded car types there is nothing to pick, so a no_data toast is shown instead.
        if (carTypes == null || carTypes.size() == 0) {
            showToast(getActivity().getString(R.string.no_data));
        } else {
            StringSelectView.create(getActivity())
                    .setSelectedIndex(selectedCarTypeIndex)
                    .setTitle(getActivity().getString(R.string.user_car_style))
                    .addItems(carTypeNames)
                    .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int position, String text) {
                            mCarTypeTv.setText(text);
                            // The position indexes carTypes because carTypeNames was built in the
                            // same order. The index is kept so the dialog reopens on the same
                            // item.
                            selectedCarType = carTypes.get(position);
                            selectedCarTypeIndex = position;
                        }
                    })
                    .setBottomStyle(1)
                    .show();
        }
    }

    private void setDialogDuration(DateTimePickerDialog dialog, String type) {
        // Maps the type to the picker's advanceMinutes: "1" gives 30, "2" gives 4320, and anything
        // else, including null or empty, gives 0.
        if (!TextUtils.isEmpty(type) && "1".equals(type)) {
            dialog.advanceMinutes = 30; // 半小时
        } else if (!TextUtils.isEmpty(type) && "2".equals(type)) {
            dialog.advanceMinutes = 4320; // 3天
        } else {
            dialog.advanceMinutes = 0;
        }
    }

    private void showDateTimePicker(final boolean isStart) {
        // One picker serves both start and end. The isStart flag chooses which field the selection
        // updates.
        final DateTimePickerDialog dateDialog = new DateTimePickerDialog(getActivity(), true);
        setDialogDuration(dateDialog, durationType);
        //如果没有选过日期
        if (selectedYear == 0 && selectedMonth == 0 && selectedDay == 0) {
            // Calendar months run from 0, so 1 is added for the dialog. Later opens reuse the last
            // pick of either picker, together with its mode.
            dateDialog.setSelectedDate(0,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE));
        } else {
            dateDialog.setSelectedDate(dateMode,
                    selectedYear,
                    selectedMonth,
                    selectedDay,
                    Integer.parseInt(selectedHour),
                    Integer.parseInt(selectedMinute));
        }
        //整体的显示样式
        dateDialog.applyWindowStyle(1);
        //显示日期选择框
        dateDialog.show();
        // The listener is attached after show, so the selection callback must only fire once the
        // user confirms.
        dateDialog.setListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onTimeSelected(int mode, int year, int month, int day, String hour, String minute) {
                // These are stored before any check, so a rejected start or end still becomes the
                // default for the next picker.
                dateMode = mode;
                selectedYear = year;
                selectedMonth = month;
                selectedDay = day;
                selectedHour = hour;
                selectedMinute = minute;
                // Month, day, hour and minute are joined exactly as the picker returned them.
                // DateUtils.parseDate below turns the string into the canonical form.
                String date = selectedYear + "-" + selectedMonth + "-" + selectedDay + " " + selectedHour + ":" + selectedMinute;
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    if (!TextUtils.isEmpty(date)) {
                        dateFormat.parse(date);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                try {
                    // For a start time: when an end exists and comes before the new start, the
                    // start is cleared, a toast asks for another time, and the branch chain is
                    // reset.
                    if (isStart) {
                        // 如果结束时间不为空并且在开始时间之前，要重新选择开始时间
                        if (!TextUtils.isEmpty(endTime) && !TextUtils.equals(endTime, "null")
                                && DateUtils.isBefore(endTime, DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parseDate(date)))) {
                            startTime = "";
                            startShowTime = "";
                            mStartDateTv.setText(startShowTime);
                            ToastHelper.getInstance().showToast(getActivity(), getString(R.string.start_time_msg));
                            resetSelection();
                            return;
                        }
                        // Canonical "yyyy-MM-dd HH:mm" form, which is both stored in startTime and
                        // sent to the server.
                        String requestTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parseDate(date));
                        startShowTime = DateUtils.toShowTime(date);
                        mStartDateTv.setText(startShowTime);
                        // 选择的时间发生变化，要刷新之前选择的服务网点、车、司机、费用标准等字段
                        if (!TextUtils.isEmpty(startTime) && !startTime.equals(requestTime)) {
                            // Changing a start that was already set resets the branch chain,
                            // because the branch cars and fees were fetched for the old start.
                            // Setting the first start resets nothing.
                            startTime = requestTime;
                            resetSelection();
                        } else {
                            startTime = requestTime;
                        }
                    } else {
                        // For an end time: it is accepted when no start exists or the start comes
                        // before it. Otherwise the end is cleared and a toast explains why.
                        if (TextUtils.isEmpty(startTime) || TextUtils.equals(startTime, null)
                                || DateUtils.isBefore(startTime, DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parseDate(date)))) {
                            endTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parseDate(date));
                            endShowTime = DateUtils.toShowTime(date);
                            mStopDateTv.setText(endShowTime);
                        } else {
                            endTime = "";
                            endShowTime = "";
                            mStopDateTv.setText(endShowTime);
                            ToastHelper.getInstance().showToast(getActivity(), getString(R.string.end_time_msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @des 启动定位界面
     */
    private void openLocationSearch() {
        Intent intent = new Intent(getActivity(), NewSearchLocationActivity.class);
        // Tells the search screen whether it is choosing the drop-off or the pick-up place. The
        // answer returns under request 9.
        if (isDownLocation) {
            intent.putExtra("upOrDown", "down");
        } else {
            intent.putExtra("upOrDown", "up");
        }
        startActivityForResult(intent, 9);
    }

    /**
     * 选择服务网点
     */
    private void openServicePointPicker() {
        // The list is cast to Serializable to travel to the picker. The field is always the
        // ArrayList created at declaration.
        ActivityNavigator.getInstance().openSCRentSelectServicePoint(this, (Serializable) branches);
    }

    /**
     * 选择车辆
     */
    private void openCarPicker() {
        // Gives the car picker the branch's flattened cars and the list checked against already
        // assigned cars.
        ActivityNavigator.getInstance().openSCRentSelectCar(this, (Serializable) hasPaiCars, (Serializable) cars);
    }

    /**
     * 选择司机
     */
    private void openDriverPicker() {
        // The driver picker receives the branch drivers and hasPaiCars through an event object,
        // with diaodu set to false.
        SupplementSelectDriverEvent driverEvent = new SupplementSelectDriverEvent();
        driverEvent.setDriverListPrimary(drivers);
        driverEvent.setHasPaiCarListData(hasPaiCars);
        driverEvent.setDiaodu(false);
        ActivityNavigator.getInstance().openSCRentSelectDriver(this, driverEvent);
    }


    private void openUnitSelect() {
        Intent intent = new Intent(context, SelectUserUnitActivity.class);
        // The picker lists the units loaded for the current source type and answers under request
        // 5.
        intent.putExtra("unit_bean_lit", (Serializable) units);
        startActivityForResult(intent, 5);
    }


    //提交数据
    private void submitRegistration() {
        //选择用车单位，必须选择！
        if (TextUtils.isEmpty(mCustomerUnitTv.getText().toString().trim()) && selectedUnit == null) {
            // Checks run in a fixed order, and the first failure shows its toast and stops. For
            // the unit and later for the branch, car, driver and fee, a check fails only when the
            // label is empty and no object is selected.
            showToast(getString(R.string.customer_unit_hint));
            return;
        }

        //用车人不能为空
        if (persons == null || persons.isEmpty()) {
            showToast(getString(R.string.use_car_person_choose_hint));
            return;
        }

        //人数不能为空
        String num = mNumEdt.getText().toString().trim();
        // The count is sent as the text typed or set by the person picker, capped at 9999.
        if (TextUtils.isEmpty(num)) {
            showToast(getString(R.string.use_car_person_num_hint));
            return;
        }

        //开始时间不能为空
        if (TextUtils.isEmpty(startTime)) {
            showToast(getString(R.string.use_car_start_date_hint));
            return;
        }

        //结束时间不能为空
        if (TextUtils.isEmpty(endTime)) {
            showToast(getString(R.string.use_car_stop_date_hint));
            return;
        }

        //上车地点不能为空
        String upLocation = mUpLocation.getText().toString().trim();
        if (TextUtils.isEmpty(upLocation)) {
            showToast(getString(R.string.uolocationnull));
            return;
        }

        //下车地点不能为空
        String downLocation = mDownLocation.getText().toString().trim();
        if (TextUtils.isEmpty(downLocation)) {
            showToast(getString(R.string.downlocationnull));
            return;
        }

        ArrayList<StopoverBean> stopovers = new ArrayList<>();
        // The route check uses the trimmed up and down places. When it fails, routeHelper marks
        // the pick-up icon on screen instead of showing a toast.
        if (!routeHelper.isRouteValid(upLocation, downLocation, stopovers, false)) {
            routeHelper.showUpIconError(this.getActivity());
            return;
        }

        //用车类型不能为空
        if (selectedCarType == null) {
            showToast(getString(R.string.use_car_type_hint));
            return;
        }

        //用车事由
        String cause = mUseCarReasonEdt.getText().toString().trim();
        //用车备注
        String note = mCarRemarkEdt.getText().toString().trim();


        //服务网点、车辆、司机、费用标准都不能为空
        if (TextUtils.isEmpty(mServiceStationTv.getText().toString().trim()) && selectedBranch == null) {
            // Both the label and the field are cleared by resetSelection, so after any reset this
            // check fails until a branch is chosen again.
            showToast(getString(R.string.carregistration_server_net_hint));
            return;
        }

        if (TextUtils.isEmpty(mCarsTv.getText().toString().trim()) && selectedCar == null) {
            showToast(getString(R.string.carnull));
            return;
        }

        if (TextUtils.isEmpty(mDriverTv.getText().toString().trim()) && selectedDriver == null) {
            showToast(getString(R.string.carregistration_driver_hint));
            return;
        }

        if (TextUtils.isEmpty(mFeeTv.getText().toString().trim()) && selectedBilling == null) {
            showToast(getString(R.string.diaodu_select_billing));
            return;
        }

        String remark = mInfoRemarkEdt.getText().toString().trim();

        // Gathers the form, the chosen objects and the reporter identity into one bean that the
        // confirm dialog receives.
        CarRegistrationDataBean dataBean = new CarRegistrationDataBean();
        dataBean.setCustomFrom(selectedUserType.getSourceTypeDesc());
        dataBean.setSelectedUserUnit(selectedUnit);
        dataBean.setOldVersionUnit(oldVersionUnit);
        //用车人
        dataBean.setUseCarPersonStr(mPersonTv.getText().toString());
        // Each picked person becomes a SupplementOrderUser holding only the id, phone and real
        // name.
        List<SupplementOrderUser> supplementUserList = new ArrayList<>();
        for (UseCarPersonBean person : persons) {
            SupplementOrderUser supplementOrderUser = new SupplementOrderUser();
            supplementOrderUser.setUserId(person.getUserId());
            supplementOrderUser.setUserPhone(person.getUserPhone());
            supplementOrderUser.setUserRealName(person.getUserRealName());
            supplementUserList.add(supplementOrderUser);
        }
        dataBean.setOrderUserListJson(supplementUserList);
        dataBean.setFindUnitUserBean(unitUser);

        dataBean.setNum(num);
        dataBean.setStartTime(startTime);
        dataBean.setStartShowTime(startShowTime);
        dataBean.setEndTime(endTime);
        dataBean.setEndShowTime(endShowTime);
        dataBean.setCause(cause);
        dataBean.setNote(note);
        dataBean.setCustomerType(customerType);
        // The trip switch travels as "YES" or "NO" rather than as a boolean.
        dataBean.setComeBack(comeBack ? "YES" : "NO");
        dataBean.setType(selectedCarType.getTypeName());
        dataBean.setTypeName(selectedCarType.getTypeDesc());
        dataBean.setUpAddress(upLocation);
        dataBean.setDownAddress(downLocation);
        dataBean.setRemark(remark);
        dataBean.setSelectedServicePoint(selectedBranch);
        dataBean.setSelectCarBean(selectedCar);
        dataBean.setSelectDriverBean(selectedDriver);
        dataBean.setSelectedBillingBean(selectedBilling);
        //设置上报人身份信息
        dataBean.setApplyUserId(applyUserId);
        dataBean.setApplyUserRealName(applyUserRealName);
        dataBean.setApplyUserPhone(applyUserPhone);
        dataBean.setApplyDeptId(applyDeptId);
        dataBean.setApplyDeptName(applyDeptName);
        dataBean.setApplyUserDuty(applyUserDuty);

        // Serialized with the shared Gson. The same string is logged and then passed to the
        // confirm dialog as its only argument.
        String dataBeanString = JsonUtils.getGson().toJson(dataBean);
        LogUtils.logLongInfo(LOG_TAG, "***** Save CarRegistrationDataBean ***** " + dataBeanString);
        CarRegistrationConfirmDialog.newInstance(dataBeanString).show(getFragmentManager(), "confirm_dialog");
    }

    private void showCommonAddressDialog(final boolean isDown, final String title) {
        //获取常用地址和路线
        CommonUsedAddressAndRouteModle addressAndRouteModle = new CommonUsedAddressAndRouteModle(getActivity());
        // Loads the saved addresses and routes. The listener below builds the choice dialog from
        // that list.
        addressAndRouteModle.loadList(0);
        addressAndRouteModle.setListener(new CommonUsedAddressAndRouteModle.OnAddressListListener() {
            @Override
            public void onListLoaded(final List<CommonUsedAddressAndRouteBean> list) {
                // With no saved entries, the management screen opens instead of an empty dialog.
                if (list.size() == 0) {
                    openActivity(TGCommonUsedAddressActivity.class);
                } else if (list != null && list.size() != 0) {
                    addressNames.clear();//清空数据
                    routeIds.clear();
                    // NORMAL entries are labelled with their address. Every other entry is
                    // labelled "up——down", and its route id is collected in the same order.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getType() != null && list.get(i).getType().equals("NORMAL")) {
                            addressNames.add(list.get(i).getAddress());
                        } else {
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append(list.get(i).getUpAddress()).append("——").append(list.get(i).getDownAddress());
                            addressNames.add(stringBuffer.toString());
                        }
                        routeIds.add(list.get(i).getRouteId());
                    }
                    final StringSelectView view = StringSelectView.createWithFlag(getActivity(), true);
                    view.setSelectedIndex(0)
                            .setTitle(title)
                            .addItems(addressNames)
                            .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int position, String text) {
                                    // Only a label equal to the entry's own address is applied. A
                                    // route label such as "A——B" differs from its address and
                                    // shows please_select_another instead.
                                    if (text.equals(list.get(position).getAddress())) {
                                        if (isDown) {
                                            mDownLocation.setText(text);
                                        } else {
                                            mUpLocation.setText(text);
                                        }
                                    } else {
                                        CommonUtils.showShortToast(getActivity(), getActivity().getResources().getString(R.string.please_select_another));
                                    }
                                    commonAddressIndex = position;
                                }
                            })
                            .setBottomStyle(1)
                            .show();
                    // The add icon closes the dialog and opens the management screen, where
                    // entries can be added.
                    view.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            view.dismiss();
                            openActivity(TGCommonUsedAddressActivity.class);
                        }
                    });
                }
            }
        });

    }

    /**
     * Reporter identity read by loadApplyUserInfo and copied unchanged into the submitted bean.
     */
    private String applyUserId;
    private String applyUserRealName;
    private String applyUserPhone;

    private String applyDeptId;
    private String applyDeptName;
    private String applyUserDuty;
}
