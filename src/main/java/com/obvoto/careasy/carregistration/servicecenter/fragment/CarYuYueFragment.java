/*
 * Lets a user book a car on behalf of a customer organization. The form collects the organization,
 * the people travelling and their count, start and end times, pick-up, drop-off and stopover
 * places, use type, reason, note and car types. Option lists load once when the fragment is first
 * shown, through setUserVisibleHint or onResume and guarded by firstLoad. Pickers, helper
 * utilities and EventBus events fill the fields. checkAndSubmit then validates them in a fixed
 * order, showConfirmDialog summarises the form, and its submit button posts it to
 * ApiUrls.helpCustomerApplyUrl. On a "success" result the host activity closes.
 */
package com.obvoto.careasy.carregistration.servicecenter.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.address.activity.TGCommonUsedAddressActivity;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedAddressAndRouteBean;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedRouteBean;
import com.obvoto.careasy.baselib.base.address.bean.TGPostRouteIdEvent;
import com.obvoto.careasy.baselib.base.address.modle.CommonUsedAddressAndRouteModle;
import com.obvoto.careasy.baselib.base.address.modle.SearchCommonRouteModle;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.dialog.DateTimePickerDialog;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CommonNoteActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CustomOrganActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CustomReasonActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.CarTypeGridAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarSelectCustomOrganFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ScopeAndTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.CommonNoteModel;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.UserReasonModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.applycar.ApplyExtendedDataRequest;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectCarTypeUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.StopoverUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ApplyUseTimeView;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.StopoverViewHelper;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarYuYueFragment extends BaseFragment implements View.OnClickListener, SearchCommonRouteModle.OnOwnAddressListListener {
    /**
     * Applicant identity read from the "user_info_car" preferences in initUserInfo and sent
     * unchanged in every submit request; any missing key is held as an empty string.
     */
    private String deptId, deptName, applyUserId, applyUserRealName, applyUserPhone;

    private View rootView;

    private Unbinder unbinder;

    @BindView(2131427412)
    ImageView addStopover;
    @BindView(R.id.tv_organ)
    TextView tvOrgan;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_hour)
    TextView tvHour;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_use_type)
    TextView tvUseType;
    @BindView(R.id.up_location_dingwei)
    ImageView upLocationDingwei;
    @BindView(R.id.down_location_dingwei)
    ImageView downLocationDingwei;
    @BindView(R.id.tv_use_reason_common)
    TextView tvUseReasonCommon;
    @BindView(R.id.tv_use_beizhu_common)
    TextView tvUseBeizhuCommon;
    @BindView(R.id.ed_reason)
    ContainsEmojiEditText edReason;
    @BindView(R.id.ed_beizhu)
    ContainsEmojiEditText edBeizhu;
    @BindView(R.id.up_location)
    ContainsEmojiEditText upLocation;
    @BindView(R.id.down_location)
    ContainsEmojiEditText downLocation;
    @BindView(R.id.user_car_person_all)
    RelativeLayout userCarPersonAll;
    @BindView(R.id.gridview_cartype)
    NoScrollGridView gridViewCartype;
    @BindView(R.id.submit)
    BigButton submit;
    @BindView(R.id.btn_common)
    TextView btnCommon;
    @BindView(R.id.btn_common_down)
    TextView btnCommonDown;
    @BindView(2131427955)
    EditText etUserNum;
    @BindView(2131428372)
    LinearLayout llCartype;
    @BindView(2131428920)
    LinearLayout right;
    @BindView(2131428921)
    LinearLayout right1;
    @BindView(2131428976)
    RelativeLayout rlDownInput;
    @BindView(2131429058)
    RelativeLayout rlUpInput;
    @BindView(2131429224)
    LinearLayout stopoverRootView;
    @BindView(2131429751)
    TextView tvUser;

    //获取当前时间
    private Calendar calendar;

    /**
     * startTime and endTime hold the "yyyy-MM-dd HH:mm" values that are validated and submitted,
     * while the Display strings are only shown in the UI and the confirm dialog; an empty string
     * marks a choice that was rejected.
     */
    private String startTime, startTimeDisplay, endTime, endTimeDisplay;
    /**
     * Last date and time chosen in either picker, shared by the start and end pickers; year, month
     * and day all zero means nothing has been chosen yet, so the picker opens at the captured
     * calendar. selectedHour stores the picker's type value, which is passed back as the first
     * argument of setSelectedDate.
     */
    private int selectedYear = 0, selectedMonth = 0, selectedDay = 0, selectedHour = 0;
    private String selectedHourText = "", selectedMinuteText = "";

    /**
     * useTimes is recomputed from addressHelper at each submit attempt. useTypeCode chooses the
     * advance limit in applyTimeLimit. The useType field holds the key of the chosen use type, and
     * that key is what gets submitted.
     */
    private String useTimes, useTypeCode = "0", useType;

    /**
     * Decides which field a location result fills: false for pick-up, true for drop-off. onClick
     * sets it before opening a search or the common-address dialog, and onActivityResult reads it
     * when the result comes back.
     */
    private boolean isDownLocation = false;

    /**
     * stopoverList is shared with stopoverHelper, locationHelper's route check and the stopover
     * JSON, so it must stay the same list object that stopoverHelper was bound with.
     */
    private StopoverUtil stopoverHelper = new StopoverUtil();
    private List<StopoverBean> stopoverList = new ArrayList<>();

    /**
     * Replaced as a whole by the person-picker callback; submission requires it to be non-empty.
     */
    private List<UseCarPersonBean> useCarPersonList = new ArrayList<>();

    /**
     * These four lists are refilled in place by loadOwnData's callback; ownAddressList is also
     * handed to the stopover helper.
     */
    private List<OwnAddressBean> ownAddressList = new ArrayList<>();
    private List<OwnNoteBean> ownNoteList = new ArrayList<>();
    private List<OwnReasonBean> ownReasonList = new ArrayList<>();
    private List<ScopeAndTypeBean> scopeAndTypeList = new ArrayList<>();
    //上下车地点
    private ArrayList<String> upAddressNames = new ArrayList<>();
    //备注
    private ArrayList<String> noteNames = new ArrayList<>();
    //用车事由
    private ArrayList<String> reasonNames = new ArrayList<>();
    //用车类型
    private ArrayList<String> scopeTypeNames = new ArrayList<>();
    /**
     * Remembered positions used to preselect the picker lists when they reopen.
     */
    private int useTypeIndex = 0, noteIndex = 0, beizhuIndex = 0, reasonIndex = 0, useTypeSelectedIndex = 0;

    /**
     * The required car types; this class never adds to the list itself but hands it to
     * SelectCarTypeUtil, and submit refuses to proceed while it is empty.
     */
    private List<CarTypeBean> carTypeList = new ArrayList<>();

    //是否第一次加载
    private boolean firstLoad = false;
    //是否可见
    private boolean visibleToUser = false;
    //用车部门
    private String customerOrganId = "", customerId = "", customerName = "";

    //用车人
    private UseCarPersonUtil commonAddressHelper = UseCarPersonUtil.newInstance();

    /**
     * Bound to the time views in initHelpers; it checks start/end ranges through queryTimeRange
     * and supplies the duration text used as useTimes.
     */
    private ApplyUseTimeView addressHelper = new ApplyUseTimeView();


    /**
     * Holds one route id per entry of upAddressNames in the common-address dialog, so a picked
     * position indexes both lists.
     */
    private ArrayList<String> routeIds = new ArrayList<>();

    /**
     * Bound in initHelpers; validates the route before submit and shows the pick-up icon error
     * when the check fails.
     */
    private StopoverViewHelper locationHelper = new StopoverViewHelper();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, as Fragment.onCreateView requires; the fragment manager
        // attaches the returned view.
        rootView = inflater.inflate(R.layout.carregistration_car_easy_car_yuyue, container, false);
        // Registration here is paired with unregister in onDestroyView, so both event handlers
        // only run while the view exists.
        EventBus.getDefault().register(this);
        // Binding must come before any use of injected views; the next line already touches
        // etUserNum.
        unbinder = ButterKnife.bind(this, rootView);
        etUserNum.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(etUserNum, 9999, 1));
        // Marks that data has not loaded yet for this view; setUserVisibleHint and onResume test
        // it, and loadOwnData's callback clears it.
        firstLoad = true;
        // initHelpers needs the inflated rootView, so it runs after inflation and binding.
        initHelpers(rootView);
        setupBeizhuTouch();
        initUserInfo();
        return rootView;
    }

    /**
     * Fired with a route id from elsewhere in the app; it reuses the same lookup as picking a
     * route in the common-address dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(TGPostRouteIdEvent event) {
        if (event != null) {
            searchCommonRoute(event.getRouteId());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before the views are unbound stops an event from reaching tvOrgan or the
        // location fields after they are released.
        EventBus.getDefault().unregister(this);
        // Nulling unbinder after unbinding stops a second onDestroyView from unbinding twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Dismisses a confirm dialog still showing, so it does not outlive the fragment's view;
        // its buttons refer to that view's state.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    //选择部门后的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ApplyCarSelectCustomOrganFinishEvent event) {
        // Stores the chosen organization. customerId is the first thing checkAndSubmit validates,
        // and customerOrganId and customerName are sent as fromOrganId and fromOrganName.
        if (event != null) {
            customerOrganId = event.getCustomerOrganId();
            customerId = event.getCustomerId();
            customerName = event.getCustomerName();
            tvOrgan.setText(customerName);

            // Scopes the person picker to the newly chosen customer.
            commonAddressHelper.setSearch(customerId, customerName);

        }
    }

    /**
     * Can be called before onCreateView, while firstLoad is still false; the load is then skipped
     * here, but visibleToUser is recorded so onResume starts it later.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            //只在首次调用时候去请求数据
            if (firstLoad) {
                // firstLoad stays true until data actually arrives, so a later call can start the
                // request again if no data has arrived yet.
                loadOwnData();
            }
            visibleToUser = true;

        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Starts one request for all extended form data, then binds the stopover, person and car-type
     * helpers to this view. The helpers are given the same list objects that the callback later
     * refills.
     */
    private void loadOwnData() {
        // Of the many values the callback receives, the only ones stored are the address, note,
        // reason and scope/type lists.
        ApplyExtendedDataRequest.newInstance(getActivity())
                .setCallback(new ApplyExtendedDataRequest.ApplyExtendedDataCallback() {
                    @Override
                    public void onDataLoaded(List<OwnAddressBean> ownAddressList,
                                                   List<OwnNoteBean> ownNoteList,
                                                   List<OwnReasonBean> ownReasonList,
                                                   List<ScopeAndTypeBean> queryScopesList,
                                                   List<ScopeAndTypeBean> scopeAndTypeList,
                                                   boolean isAllowSelectCarDriver,
                                                   boolean isAllowSelectCarCarrier,
                                                   boolean isAllowSelectCarTeam,
                                                   boolean isAllowSelectOrgan,
                                                   boolean isAllowSelectUseCarPerson,
                                                   boolean isAllownQuerySelfNumber,
                                                   boolean isAllowUserInputUseCarPersonNum,
                                                   boolean submitNeedEndorse,
                                                   boolean modifyNeedEndorse,
                                                   boolean isOpenMileage,
                                                   boolean isManagerUse,
                                                   boolean queryManagerEndorse,
                                                   boolean queryAllCar,
                                                   boolean selectUseCarAllDate,
                                                   boolean canModify,
                                                   boolean noTimeSelect,
                                                   boolean dateScopeUnlimited,
                                                   boolean isQueryAvailabelCar,
                                                   boolean extraFlag,
                                                   boolean extraFlagTwo,
                                                   Map<String, Object> limitMap,
                                                   String selectCarTimeInterval,
                                                   boolean reasonFormat) {
                        // Clearing the flag only on success means onResume and setUserVisibleHint
                        // retry while no data has arrived.
                        firstLoad = false;

                        // The received lists replace the earlier contents, so the name lists built
                        // below hold one entry per received item.
                        CarYuYueFragment.this.ownAddressList.clear();
                        CarYuYueFragment.this.ownNoteList.clear();
                        CarYuYueFragment.this.ownReasonList.clear();
                        CarYuYueFragment.this.scopeAndTypeList.clear();
                        upAddressNames.clear();
                        reasonNames.clear();
                        noteNames.clear();
                        scopeTypeNames.clear();
                        // addAll copies into the fields' own lists instead of replacing the
                        // references already handed to stopoverHelper.
                        CarYuYueFragment.this.ownAddressList.addAll(ownAddressList);
                        CarYuYueFragment.this.ownNoteList.addAll(ownNoteList);
                        CarYuYueFragment.this.ownReasonList.addAll(ownReasonList);
                        CarYuYueFragment.this.scopeAndTypeList.addAll(scopeAndTypeList);

                        // Each name list is built in the same order as its source list, so a
                        // picker position indexes both; for example, scopeTypeNames position 2
                        // maps to scopeAndTypeList position 2 in the use-type picker.
                        if (CarYuYueFragment.this.ownAddressList != null && CarYuYueFragment.this.ownAddressList.size() != 0) {
                            for (int i = 0; i < CarYuYueFragment.this.ownAddressList.size(); i++) {
                                upAddressNames.add(CarYuYueFragment.this.ownAddressList.get(i).getAddress());
                            }
                        }

                        if (CarYuYueFragment.this.ownReasonList != null && CarYuYueFragment.this.ownReasonList.size() != 0) {
                            for (int i = 0; i < CarYuYueFragment.this.ownReasonList.size(); i++) {
                                reasonNames.add(CarYuYueFragment.this.ownReasonList.get(i).getReason());
                            }
                        }

                        if (CarYuYueFragment.this.ownNoteList != null && CarYuYueFragment.this.ownNoteList.size() != 0) {
                            for (int i = 0; i < CarYuYueFragment.this.ownNoteList.size(); i++) {
                                noteNames.add(CarYuYueFragment.this.ownNoteList.get(i).getNote());
                            }
                        }

                        // Use-type labels come from getValue, while the submitted key comes from
                        // getKey of the same item.
                        if (CarYuYueFragment.this.scopeAndTypeList != null && CarYuYueFragment.this.scopeAndTypeList.size() != 0) {
                            for (int i = 0; i < CarYuYueFragment.this.scopeAndTypeList.size(); i++) {
                                scopeTypeNames.add(CarYuYueFragment.this.scopeAndTypeList.get(i).getValue());
                            }
                        }


                    }

                }).requestData();

        // Bound right after starting the request rather than inside the callback, with
        // ownAddressList passed by reference.
        stopoverHelper.bindView(getActivity(), this, rootView, stopoverList, ownAddressList);

        // Single-selection person picker; each callback replaces useCarPersonList and shows the
        // joined names returned by the helper.
        commonAddressHelper.bindFragmentWithSingle(this, rootView, true).setUserList(useCarPersonList).setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
            @Override
            public void onPersonSelected(List<UseCarPersonBean> newUserList, String resultShow) {
                useCarPersonList = newUserList;
                tvUser.setText(resultShow);
                // Copies the person count into the count box; choosing three people writes "3",
                // which the user may still edit.
                etUserNum.setText("" + useCarPersonList.size());

            }
        });

        // The dialog is given carTypeList; after a selection, the grid is rebuilt from carTypeList
        // rather than from the callback's result argument.
        SelectCarTypeUtil.newInstance().setFragmentAndView(this, rootView)
                .setCarTypes(carTypeList).setListener(new SelectCarTypeUtil.OnCarTypeSelectedListener() {
            @Override
            public void onSelected(List<CarTypeBean> result) {

                // Keeps the first item for each carTypeId; ids A, B, A produce A, B. Index 0 skips
                // the scan because the output list is still empty.
                List<CarTypeBean> list = new ArrayList<>();
                for (int i = 0; i < carTypeList.size(); i++) {
                    CarTypeBean carTypeBean = carTypeList.get(i);
                    boolean isExist = false;
                    if (i != 0) {
                        for (int j = 0; j < list.size(); j++) {
                            if (TextUtils.equals(carTypeBean.getCarTypeId(), list.get(j).getCarTypeId())) {
                                isExist = true;
                                break;
                            }
                        }

                    }
                    if (!isExist)
                        list.add(carTypeBean);
                }


                // A new adapter is set on every selection, so the grid always shows the current
                // deduplicated list.
                CarTypeGridAdapter adapter = new CarTypeGridAdapter(getActivity(), list);
                gridViewCartype.setAdapter(adapter);
            }
        }).show();
    }

    /**
     * Binds the pick-up icon and the time views of the two helpers to this fragment's layout.
     */
    private void initHelpers(View rootView) {

        locationHelper.bindUpIcon(rootView);

        addressHelper.bindViews(rootView);
    }

    private void initUserInfo() {
        // Captured once at view creation; the time picker opens at this moment when nothing has
        // been selected yet, not at the current time.
        calendar = Calendar.getInstance();
        // Every value defaults to an empty string when the preference is missing, so no field is
        // ever null.
        SharedPreferences preferences = CommonUtils.getPreferences(getActivity(), "user_info_car");
        deptId = preferences.getString("deptId", "");
        deptName = preferences.getString("deptName", "");
        applyUserId = preferences.getString("applyUserId", "");
        applyUserRealName = preferences.getString("applyUserRealName", "");
        applyUserPhone = preferences.getString("applyUserPhone", "");
    }

    /**
     * Sets how far ahead the picker requires the chosen time to be: code "1" gives 30 minutes, "2"
     * gives 60 × 24 × 3 = 4320 minutes (three days), and any other value, including the starting
     * "0", gives none.
     */
    private void applyTimeLimit(DateTimePickerDialog dialog, String TimeLimitType) {
        if (!TextUtils.isEmpty(TimeLimitType) && "1".equals(TimeLimitType)) {
            dialog.advanceMinutes = 30;
        } else if (!TextUtils.isEmpty(TimeLimitType) && "2".equals(TimeLimitType)) {
            dialog.advanceMinutes = 60 * 24 * 3;
        } else {
            dialog.advanceMinutes = 0;
        }
    }

    /**
     * 选择时间、日期
     *
     * @param isStartTime
     */
    private void showTimePicker(final boolean isStartTime) {
        // One dialog class serves both fields; isStartTime only changes how the chosen value is
        // checked and stored.
        DateTimePickerDialog dialog = new DateTimePickerDialog(getActivity(), true);
        // The limit must be set before the dialog is shown so it applies to the initial selection.
        applyTimeLimit(dialog, useTypeCode);
        if (selectedYear == 0 && selectedMonth == 0 && selectedDay == 0) {
            // Calendar months are zero-based, so 1 is added to match the one-based month the
            // dialog returns and stores in selectedMonth.
            dialog.setSelectedDate(0, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            // Reopens at the last choice from either picker; selectedHourText and
            // selectedMinuteText were set together with the date, so parseInt receives the
            // dialog's own hour and minute strings.
            dialog.setSelectedDate(selectedHour, selectedYear, selectedMonth, selectedDay, Integer.parseInt(selectedHourText), Integer.parseInt(selectedMinuteText));
        }
        dialog.applyWindowStyle(1);
        dialog.show();
        // The listener is attached after show(); values are only delivered when the user confirms.
        dialog.setListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onTimeSelected(int type, int year, int month, int day, String hour, String minuteText) {
                // These are stored before validation, so a choice that is rejected below still
                // becomes the picker's next starting point.
                selectedHour = type;
                selectedYear = year;
                selectedMonth = month;
                selectedDay = day;
                selectedHourText = hour;
                selectedMinuteText = minuteText;

                // Builds an unpadded text such as "-3-7 9:05" after the year; parse and format
                // then rewrite it in the fixed yyyy-MM-dd HH:mm form that is compared and
                // submitted.
                String dateString = selectedYear + "-" + selectedMonth + "-" + selectedDay + " " + selectedHourText + ":" + selectedMinuteText;

                // If parsing or formatting throws, the stack trace is printed and
                // startTime/endTime keep their previous values.
                try {
                    // Each branch accepts freely while the other bound is unset; otherwise the
                    // pair is checked, and queryTimeRange runs only when both bounds are set and
                    // accepted.
                    if (isStartTime) {
                        //选择开始时间时，如果结束时间不为空，开始时间或者不能大于结束时间
                        if (TextUtils.isEmpty(endTime) || TextUtils.equals(endTime, "null")) {
                            // The literal text "null" is treated like an empty end time.
                            startTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(dateString));
                            startTimeDisplay = DateUtils.toDisplayText(dateString);
                            tvStartTime.setText(startTimeDisplay);
                        } else {
                            // The new start is rejected when the stored end time lies before it;
                            // the start is then cleared, so submit reports the missing start.
                            if (DateUtils.isBefore(endTime, DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(dateString)))) {
                                startTime = "";
                                startTimeDisplay = "";
                                tvStartTime.setText(startTimeDisplay);
                                ToastHelper.getInstance().showToast(getActivity(), getString(R.string.start_time_msg));
                            } else {
                                startTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(dateString));
                                startTimeDisplay = DateUtils.toDisplayText(dateString);
                                tvStartTime.setText(startTimeDisplay);
                                // Asks the time helper to check the accepted range; checkAndSubmit
                                // later reads the resulting duration text.
                                addressHelper.queryTimeRange(startTime, endTime, getActivity());
                            }
                        }
                    } else {
                        //选择结束时间时，如果开始时间不为空，结束时间不能小于开始时间
                        if (TextUtils.isEmpty(startTime) || TextUtils.equals(startTime, null)) {
                            // With no start chosen, any end time is accepted; the ordering is
                            // checked once a start is picked.
                            endTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(dateString));
                            endTimeDisplay = DateUtils.toDisplayText(dateString);
                            tvEndTime.setText(endTimeDisplay);
                        } else {
                            // The end is kept only when the start lies before it; otherwise the
                            // end is cleared and a toast explains why.
                            if (DateUtils.isBefore(startTime, DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(dateString)))) {
                                endTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(dateString));
                                endTimeDisplay = DateUtils.toDisplayText(dateString);
                                tvEndTime.setText(endTimeDisplay);
                                addressHelper.queryTimeRange(startTime, endTime, getActivity());
                            } else {
                                endTime = "";
                                endTimeDisplay = "";
                                tvEndTime.setText(endTimeDisplay);
                                ToastHelper.getInstance().showToast(getActivity(), getString(R.string.end_time_msg));
                            }

                        }
                    }
                } catch (Exception e) {
                    // Only logged; the fields shown to the user keep whatever the earlier branches
                    // left.
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * Opens the location search, telling it through the "upOrDown" extra which field is being
     * filled.
     */
    private void openLocationSearch() {
        Intent intent = new Intent(getActivity(), NewSearchLocationActivity.class);
        if (isDownLocation) intent.putExtra("upOrDown", "down");
        else intent.putExtra("upOrDown", "up");
        // Request code 9 is the one onActivityResult matches to route the returned "location" into
        // a field.
        startActivityForResult(intent, 9);
    }

    /**
     * Lets the multi-line note box scroll inside the scrolling form.
     */
    private void setupBeizhuTouch() {
        edBeizhu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.ed_beizhu) {
                    // Only when the text can scroll does the parent stop stealing the gesture; the
                    // flag is released on ACTION_UP so the form scrolls normally again afterwards.
                    if (EditTextUtil.canScroll(edBeizhu)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                // Returning false leaves focus, cursor placement and scrolling to the EditText's
                // own handling.
                return false;
            }
        });
    }

    //接受从下个页面返回的地址
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the stopover helper first, whatever its request code, so stopover
        // searches it started are handled there.
        stopoverHelper.onActivityResult(requestCode, resultCode, data, stopoverList);
        // resultCode is not checked; any result for code 9 that carries data sets a field, and a
        // null "location" extra is written as given.
        if (requestCode == 9 && data != null) {
            String locationInfo = data.getStringExtra("location");
            // isDownLocation still holds the value set by the click that opened the search.
            if (isDownLocation) {
                downLocation.setText(locationInfo);
            } else {
                upLocation.setText(locationInfo);
            }
        }
    }

    /**
     * Reads the form, then checks it in a fixed order. Only the first failing rule shows its
     * toast, so each later rule can assume the earlier ones hold. When every rule passes, the
     * confirm dialog opens.
     */
    private void checkAndSubmit() {
        // All texts are trimmed, so whitespace-only input counts as empty in the checks below.
        String userNum = etUserNum.getText().toString().trim();//用车人数
        String useType = tvUseType.getText().toString().trim();//用车类型
        String reason = edReason.getText().toString().trim();//用车事由
        String beizhu = edBeizhu.getText().toString().trim();//备注
        String upLocation1 = upLocation.getText().toString().trim();//上车地点
        String downLocation1 = downLocation.getText().toString().trim();//下车地点

        // Taken from the time helper at each attempt, so an empty result blocks submission until a
        // valid range has been queried.
        useTimes = addressHelper.getDayHourText(getActivity());

        // When CarEasyApplication.userName equals "YES", the person-count and reason checks are
        // skipped.
        if (JsonUtils.isEmpty(customerId)) {
            showToast(getString(R.string.customer_unit_hint));
        } else if (useCarPersonList == null || useCarPersonList.size() == 0) {
            showToast(getString(R.string.selectusercar));
        } else if (!"YES".equals(CarEasyApplication.userName) && TextUtils.isEmpty(userNum)) {
            showToast(getString(R.string.usePersonNumber));
        } else if (TextUtils.isEmpty(startTime)) {
            showToast(getString(R.string.use_car_time_start_can_not_be_null));
        } else if (TextUtils.isEmpty(endTime)) {
            showToast(getString(R.string.use_car_time_end_can_not_be_null));
        } else if (TextUtils.isEmpty(useTimes)) {
            showToast(getString(R.string.shichangnotnull));
        } else if (TextUtils.isEmpty(upLocation1)) {
            showToast(getString(R.string.uolocationnull));
        } else if (TextUtils.isEmpty(downLocation1)) {
            showToast(getString(R.string.downlocationnull));
        } else if (!locationHelper.isRouteValid(upLocation1, downLocation1, stopoverList, false)) {
            // The route check runs after both endpoint checks, so it always sees non-empty pick-up
            // and drop-off text; on failure the helper shows its own error instead of a toast.
            locationHelper.showUpIconError(getActivity());
        } else if (TextUtils.isEmpty(useType)) {
            showToast(getString(R.string.use_car_type_can_not_be_null));
        } else if (!"YES".equals(CarEasyApplication.userName) && TextUtils.isEmpty(reason)) {
            showToast(getString(R.string.reasonnulls));
        } else if (carTypeList == null || carTypeList.size() == 0) {
            showToast(getString(R.string.pleaseselectcartype));
        } else {
            // The displayed use-type label goes to the dialog; the submitted type is the useType
            // field's key.
            showConfirmDialog(userNum, upLocation1, downLocation1, useType, reason, beizhu);

        }
    }

    /**
     * Kept in a field so onDestroyView and the submit response can dismiss it.
     */
    private Dialog confirmDialog;

    /**
     * Builds the summary dialog and the request that its submit button sends. The parameters are
     * the trimmed values checkAndSubmit read.
     */
    private void showConfirmDialog(final String userNum, final String upLocation1, final String downLocation1, final String useType,
                                   final String reason, final String beizhu) {

        // A stopover row with empty text stops here with a toast and no dialog, because stopovers
        // are not checked in checkAndSubmit.
        for (StopoverBean b : stopoverList) {
            if (TextUtils.isEmpty(b.getStopoverEditText().getText().toString().trim())) {
                showToast(getString(R.string.stopover_completed));
                return;
            }
        }

        View confirmView = View.inflate(getActivity(), R.layout.car_easy_apply_car_yuyue_sure_dialog, null);
        // The two float arguments are passed straight to the shared dialog helper.
        confirmDialog = CommonUtils.showCustomDialog(getActivity(), confirmView, 1.0f, 0.5f);
        TextView tvOragnDialog = (TextView) confirmView.findViewById(R.id.tv_organ_dialog);
        TextView tvUserDialog = (TextView) confirmView.findViewById(R.id.tv_user_dialog);
        TextView tvUseNumDialog = (TextView) confirmView.findViewById(R.id.tv_use_num_dialog);
        TextView tvStartTimeDialog = (TextView) confirmView.findViewById(R.id.tv_start_time_dialog);
        TextView tvEndTimeDialog = (TextView) confirmView.findViewById(R.id.tv_end_time_dialog);
        TextView tvShangcheDialog = (TextView) confirmView.findViewById(R.id.tv_use_time_dialog);
        TextView tvUpDialog = (TextView) confirmView.findViewById(R.id.tv_up_dialog);
        TextView tvStopDialog = (TextView) confirmView.findViewById(R.id.tv_stop_dialog);
        TextView tvDownDialog = (TextView) confirmView.findViewById(R.id.tv_down_dialog);
        TextView tvTypeDialog = (TextView) confirmView.findViewById(R.id.tv_type_dialog);
        TextView tvReasonDialog = (TextView) confirmView.findViewById(R.id.tv_reason_dialog);
        TextView tvBeizhuDialog = (TextView) confirmView.findViewById(R.id.tv_beizhu_dialog);
        TextView tvCarTypeDialog = (TextView) confirmView.findViewById(R.id.tv_cartype_dialog);
        LinearLayout llStop = (LinearLayout) confirmView.findViewById(R.id.ll_stop);
        LinearLayout llBeizhu = (LinearLayout) confirmView.findViewById(R.id.ll_beizhu);
        Button cancelDialog = (Button) confirmView.findViewById(R.id.cancel_dialog);
        Button submitDialog = (Button) confirmView.findViewById(R.id.submit_dialog);

        //单位
        tvOragnDialog.setText(StringDisplayUtil.nullToDash(customerName));
        //用车人
        StringBuilder builder = new StringBuilder();
        // Joins names with a full-width comma, as in "A，B，C"; one person gives just the name.
        for (int i = 0; i < useCarPersonList.size(); i++) {
            builder.append(useCarPersonList.get(i).getUserRealName());
            if (i != useCarPersonList.size() - 1) {
                builder.append("，");
            }
        }
        // Text equal to "null" is shown as blank, the same way as empty text.
        if (!TextUtils.isEmpty(builder.toString()) && !TextUtils.equals("null", builder.toString())) {

            tvUserDialog.setText(builder.toString());
        } else {

            tvUserDialog.setText("");
        }
        tvUseNumDialog.setText(StringDisplayUtil.nullToDash(userNum));

        //出发时间
        tvStartTimeDialog.setText(StringDisplayUtil.nullToDash(startTimeDisplay));
        tvEndTimeDialog.setText(StringDisplayUtil.nullToDash(endTimeDisplay));
        tvShangcheDialog.setText(StringDisplayUtil.nullToDash(useTimes));

        //上车地点
        tvUpDialog.setText(StringDisplayUtil.nullToDash(upLocation1));

        // Stopover texts are joined the same way; with no stopovers the string is empty and the
        // row is hidden.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < stopoverList.size(); i++) {
            stringBuilder.append(stopoverList.get(i).getStopoverEditText().getText().toString().trim());
            if (i != stopoverList.size() - 1) {
                stringBuilder.append("，");
            }
        }
        String s = stringBuilder.toString();
        if (!JsonUtils.isEmpty(s)) {
            llStop.setVisibility(View.VISIBLE);
            tvStopDialog.setText(StringDisplayUtil.nullToDash(s));
        } else {
            llStop.setVisibility(View.GONE);
        }

        //下车地点
        tvDownDialog.setText(StringDisplayUtil.nullToDash(downLocation1));
        //用车类型
        tvTypeDialog.setText(StringDisplayUtil.nullToDash(useType));
        //用车事由
        tvReasonDialog.setText(StringDisplayUtil.nullToDash(reason));
        //备注
        tvBeizhuDialog.setText(StringDisplayUtil.nullToDash(beizhu));
        // The note row is shown only when a note was entered.
        if (!JsonUtils.isEmpty(beizhu)) {
            llBeizhu.setVisibility(View.VISIBLE);
        } else {
            llBeizhu.setVisibility(View.GONE);
        }
        //车型
		/*去除集合中的相同对象*/

        List<CarTypeBean> list = new ArrayList<>();
        // The same first-occurrence deduplication by carTypeId as in the car-type grid, so the
        // dialog lists each type once.
        for (int i = 0; i < carTypeList.size(); i++) {
            CarTypeBean carTypeBean = carTypeList.get(i);
            boolean isExist = false;
            if (i != 0) {
                for (int j = 0; j < list.size(); j++) {
                    if (TextUtils.equals(carTypeBean.getCarTypeId(), list.get(j).getCarTypeId())) {
                        isExist = true;
                        break;
                    }
                }

            }

            if (!isExist)
                list.add(carTypeBean);
        }

        // Joins the deduplicated type names with full-width commas for display.
        StringBuilder carTypeBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            carTypeBuilder.append(list.get(i).getCarType());
            if (i != list.size() - 1) {
                carTypeBuilder.append("，");
            }
        }
        tvCarTypeDialog.setText(carTypeBuilder.toString());

        // Cancel only closes the dialog; all form fields keep their values.
        cancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        // The JSON strings are built once as the dialog opens, so the request sends the lists as
        // they were when it appeared. The car-type JSON is built from the full carTypeList, not
        // from the deduplicated display list.
        final String useDetailJson = com.obvoto.careasy.baselib.library.utils.applycar.CarJsonBuilder.usePersonDetailsJson(useCarPersonList);
        final String selectedCarTypesJson = com.obvoto.careasy.baselib.library.utils.applycar.CarJsonBuilder.selectedCarTypesJson(carTypeList);
        final String stopoverAddressesJson = com.obvoto.careasy.baselib.library.utils.applycar.CarJsonBuilder.stopoverEditAddressesJson(stopoverList);
        // The request map is built only when submit is pressed, so the time and organization
        // fields are read at that moment.
        submitDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Keys are the form names the endpoint receives, with the values collected above.
                Map<String, String> map = new HashMap<>();
                map.put("deptId", deptId);
                map.put("deptName", deptName);
                map.put("applyUserId", applyUserId);
                map.put("applyUserRealName", applyUserRealName);
                map.put("applyUserPhone", applyUserPhone);

                map.put("ycrJson", useDetailJson);
                map.put("num", userNum);
                map.put("startTime", startTime);
                map.put("endTime", endTime);
                map.put("times", useTimes);
                // Sends the useType field, the key chosen in the use-type picker, not the
                // displayed label passed in as the parameter of the same name.
                map.put("type", CarYuYueFragment.this.useType);
                map.put("reason", reason);

                // A fixed selection mode that goes with carTypeJson.
                map.put("selectCarType", "CARTYPE");
                map.put("carTypeJson", selectedCarTypesJson);
                map.put("note", beizhu);
                map.put("upPlace", upLocation1);
                map.put("viaPlaceJson", stopoverAddressesJson);

                map.put("downPlace", downLocation1);
                map.put("fromOrganName", CarYuYueFragment.this.customerName);
                map.put("fromOrganId", CarYuYueFragment.this.customerOrganId);


                HttpRequestTask2 httpRequestTask = new HttpRequestTask2(getActivity(), null);
                // The mode value is passed to HttpRequestTask2 unchanged.
                httpRequestTask.setRequestMode(0);
                // The server's message is always shown. Only the result "success" closes the
                // dialog and the activity; any other result leaves both open for another attempt.
                httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResponse(Map<String, Object> response, Map<String, String> headerMap) {
                        try {
                            // A missing "result" or "message" key makes toString throw, which ends
                            // in the data_exception toast.
                            String result = response.get("result").toString();
                            String message = response.get("message").toString();
                            CommonUtils.showToast(getActivity(), message);
                            if ("success".equals(result)) {
                                confirmDialog.dismiss();
                                getActivity().finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtils.showToast(getActivity(), getString(R.string.data_exception));
                        }
                    }
                });
                // isFastClick suppresses a repeated tap, so a double press does not send the
                // request twice.
                if (!CommonUtils.isFastClick()) {
                    httpRequestTask.execute(ApiUrls.helpCustomerApplyUrl, map);
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Covers the case where the visibility hint arrived before the view was created, and
        // retries while no data has arrived yet.
        if (visibleToUser && firstLoad) {
            loadOwnData();
        }
        super.onResume();
    }

    @Override
    @OnClick({R.id.tv_organ, R.id.tv_start_time, R.id.tv_end_time, R.id.up_location_dingwei, R.id.btn_common,  R.id.down_location_dingwei, R.id.btn_common_down, R.id.tv_use_type, R.id.tv_use_reason_common, R.id.tv_use_beizhu_common, R.id.submit})
    public void onClick(View view) {
        // One handler for every @OnClick id; each branch starts a picker, a search or the submit
        // flow.
        int id = view.getId();
        if (id == R.id.tv_organ) {
            startActivity(new Intent(getActivity(), CustomOrganActivity.class));
        } else if (id == R.id.tv_start_time) {
            showTimePicker(true);
        } else if (id == R.id.tv_end_time) {
            showTimePicker(false);
        } else if (id == R.id.up_location_dingwei) {
            // The flag is set before the search opens, because onActivityResult uses it to choose
            // the target field.
            isDownLocation = false;
            openLocationSearch();
        } else if (id == R.id.btn_common) {
            // The flag is both stored and passed; the dialog uses the passed value and title to
            // decide which field a plain address fills.
            isDownLocation = false;
            showCommonAddressDialog(isDownLocation, getActivity().getString(R.string.common_up_address));
        } else if (id == R.id.down_location_dingwei) {
            isDownLocation = true;
            openLocationSearch();
        } else if (id == R.id.btn_common_down) {
            isDownLocation = true;
            showCommonAddressDialog(isDownLocation, getActivity().getString(R.string.common_down_address));
        } else if (id == R.id.tv_use_type) {
            // Needs the data from loadOwnData; before it arrives the list is empty and a no-data
            // toast appears instead.
            if (scopeAndTypeList != null && scopeAndTypeList.size() != 0) {
                StringSelectView.create(getActivity())
                        .setSelectedIndex(useTypeSelectedIndex)
                        .setTitle(getActivity().getString(R.string.user_car_style))
                        .addItems(scopeTypeNames).setSelectListener(new StringSelectView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position, String item) {
                        tvUseType.setText(item);
                        // scopeTypeNames and scopeAndTypeList were built in the same order, so
                        // position selects the matching key.
                        useType = scopeAndTypeList.get(position).getKey();
                        useTypeSelectedIndex = position;
                    }
                }).setBottomStyle(1).show();
            } else {
                showToast(getActivity().getString(R.string.no_data));
            }
        } else if (id == R.id.tv_use_reason_common) {
            // Reasons are fetched again on each tap; an empty list opens the custom-reason screen
            // so the user can add one.
            UserReasonModel model = new UserReasonModel(getActivity());
            model.loadReasons(0);
            model.setListener(new UserReasonModel.ReasonListener() {
                @Override
                public void onReasonsLoaded(final List<UseReasonBean> list) {
                    if (list.size() == 0) {
                        startActivity(new Intent(getActivity(), CustomReasonActivity.class));
                    } else if (list != null && list.size() != 0) {
                        // Rebuilt from this fetch, replacing the reason names loaded earlier, so
                        // positions match the list just received.
                        reasonNames.clear();
                        for (int i = 0; i < list.size(); i++) {
                            reasonNames.add(list.get(i).getReason());
                        }

                        // The flagged variant provides the add icon wired below, which closes the
                        // picker and opens the custom-reason screen.
                        final StringSelectView view = StringSelectView.createWithFlag(getActivity(), true);
                        view.setSelectedIndex(reasonIndex)
                                .setTitle(getActivity().getString(R.string.common_reason))
                                .addItems(reasonNames).setSelectListener(new StringSelectView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int position, String item) {
                                edReason.setText(item);
                                reasonIndex = position;
                            }
                        }).setBottomStyle(1).show();
                        // The picker is dismissed before opening the screen; the list is not
                        // refreshed until the next tap fetches it again.
                        view.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                view.dismiss();
                                startActivity(new Intent(getActivity(), CustomReasonActivity.class));
                            }
                        });
                    }
                }
            });
        } else if (id == R.id.tv_use_beizhu_common) {
            // Same flow as reasons, but for notes, with beizhuIndex preselected and the note
            // screen opened when there are none.
            CommonNoteModel model = new CommonNoteModel(getActivity());
            model.loadNotes(0);
            model.setListener(new CommonNoteModel.NoteListener() {
                @Override
                public void onNotesLoaded(final List<UseNoteBean> list) {
                    if (list.size() == 0) {
                        startActivity(new Intent(getActivity(), CommonNoteActivity.class));
                    } else if (list != null && list.size() != 0) {
                        // Replaces the note names from this fetch so positions line up with the
                        // list just received.
                        noteNames.clear();
                        for (int i = 0; i < list.size(); i++) {
                            noteNames.add(list.get(i).getNote());
                        }

                        final StringSelectView view = StringSelectView.createWithFlag(getActivity(), true);
                        view.setSelectedIndex(beizhuIndex)
                                .setTitle(getActivity().getString(R.string.common_note))
                                .addItems(noteNames)
                                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(int position, String item) {
                                        edBeizhu.setText(item);
                                        beizhuIndex = position;
                                    }
                                })
                                .setBottomStyle(1).show();
                        // Here the add icon opens the notes screen through
                        // CommonNoteActivity.start.
                        view.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                view.dismiss();
                                CommonNoteActivity.start(getActivity());
                            }
                        });
                    }
                }
            });
        } else if (id == R.id.submit) {
            // Validation and the confirm dialog take over from here.
            checkAndSubmit();
        }
    }

    //常用地址弹窗
    private void showCommonAddressDialog(final boolean isDownLocation, final String title) {
        // Shows the saved addresses and routes in one picker. A plain address fills the up or down
        // field directly; a route is resolved through its routeId into pick-up, drop-off and
        // stopovers.
        CommonUsedAddressAndRouteModle model = new CommonUsedAddressAndRouteModle(getActivity());
        model.loadList(0);
        model.setListener(new CommonUsedAddressAndRouteModle.OnAddressListListener() {
            @Override
            public void onListLoaded(final List<CommonUsedAddressAndRouteBean> list) {
                // An empty list sends the user to the screen for managing saved addresses.
                if (list.size() == 0) {
                    openActivity(TGCommonUsedAddressActivity.class);
                } else if (list != null && list.size() != 0) {
                    // Both lists are rebuilt together, one entry per item, so a picked position
                    // indexes the item, its label and its route id alike.
                    upAddressNames.clear();
                    routeIds.clear();
                    for (int i = 0; i < list.size(); i++) {
                        // A "NORMAL" item is labelled by its address; any other item is labelled
                        // "up——down".
                        if (list.get(i).getType() != null && list.get(i).getType().equals("NORMAL")) {
                            upAddressNames.add(list.get(i).getAddress());
                        } else {
                            StringBuffer buffer = new StringBuffer();
                            buffer.append(list.get(i).getUpAddress()).append("——").append(list.get(i).getDownAddress());
                            upAddressNames.add(buffer.toString());
                        }

                        // Every item adds a route id, even a NORMAL one, so the positions stay
                        // aligned.
                        routeIds.add(list.get(i).getRouteId());
                    }

                    // Always opens at position 0; the chosen position is stored in useTypeIndex
                    // but not read back here.
                    final StringSelectView view = StringSelectView.createWithFlag(getActivity(), true);
                    view.setSelectedIndex(0)
                            .setTitle(title)
                            .addItems(upAddressNames)
                            .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int position, String item) {
                                    // The label equals the item's address for NORMAL entries,
                                    // which fill the chosen field directly. A route label
                                    // "up——down" differs from the address unless that text is
                                    // identical, and then the route is looked up instead.
                                    if (item.equals(list.get(position).getAddress())) {
                                        //只有普通地址类型的时候，才吧上下车地址赋值，否则让用户自选
                                        if(isDownLocation) {
                                            downLocation.setText(item);
                                        }else {
                                            upLocation.setText(item);
                                        }
                                    } else {
                                        //根据RouteId请求线路
                                        if (!JsonUtils.isEmpty(routeIds.get(position))) {
                                            // A route with an empty id is ignored and leaves the
                                            // fields unchanged.
                                            String routeId = routeIds.get(position);
                                            searchCommonRoute(routeId);
                                        }
                                    }
                                    useTypeIndex = position;
                                }
                            })
                            .setBottomStyle(1).show();
                    // The add icon closes the picker and opens the address management screen.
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

    //根据常用地址Id请求线路
    private void searchCommonRoute(String routeId) {
        // Requests a saved route's details; the fragment is the listener, so the result arrives in
        // onOwnAddressListLoaded.
        SearchCommonRouteModle modle = new SearchCommonRouteModle(getActivity());
        modle.loadRouteDetail(routeId);
        modle.setListener(this);
    }


    //根据常用地址Id返回的请求列表
    @Override
    public void onOwnAddressListLoaded(List<CommonUsedRouteBean.OwnAddressListBean> list) {
        //遍历该线路的途经点，把它全部加进去
        if (list != null && list.size() > 0) {
            // Only a non-empty result replaces the stopovers; a null or empty list leaves the
            // current route unchanged.
            stopoverList.clear();
            applyRouteAddresses(list);
        }
    }

    /**
     * Spreads a route's points by type: "UP" fills the pick-up field, "DOWN" the drop-off field,
     * and each "VIA" becomes a new StopoverBean.
     */
    private void applyRouteAddresses(List<CommonUsedRouteBean.OwnAddressListBean> list) {
        for (int i = 0; i < list.size(); i++) {
            // Null addresses become empty text through nullToEmpty.
            if (list.get(i).getType().equals("UP")) {
                upLocation.setText(StringDisplayUtil.nullToEmpty(list.get(i).getAddress()));
            } else if (list.get(i).getType().equals("DOWN")) {
                downLocation.setText(StringDisplayUtil.nullToEmpty(list.get(i).getAddress()));
            } else if (list.get(i).getType().equals("VIA")) {
                StopoverBean bean = new StopoverBean();
                bean.setPlace(list.get(i).getAddress());
                bean.setLat(list.get(i).getLat());
                bean.setLng(list.get(i).getLng());
                // The sequence is the point's index in the whole route list, so for UP, VIA, VIA,
                // DOWN the stopovers get sequences 1 and 2.
                bean.setSequence(i);
                stopoverList.add(bean);
            }
        }
        // Once stopoverList is rebuilt, it goes first to clearStopovers and then to
        // showStopoversWithFragment, together with ownAddressList.
        stopoverHelper.clearStopovers(stopoverList);
        stopoverHelper.showStopoversWithFragment(getActivity(), this, stopoverList, ownAddressList, false);
    }


}
