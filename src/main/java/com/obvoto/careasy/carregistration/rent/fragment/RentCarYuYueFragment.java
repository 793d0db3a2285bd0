/*
 * Collects a rent-car yuyue request made for a customer organisation and posts it to
 * ApiUrls.helpCustomerApplyUrl. Once the view exists and the page has been shown,
 * loadSelectionData fetches the applicant's saved addresses, notes, reasons and use types, and it
 * binds the stopover, person and car-type helpers to the same root view. Clicks open pickers,
 * search screens and common-address lists. Their results come back through onActivityResult,
 * EventBus events and listener callbacks, and land in shared fields such as startTime, endTime,
 * stopovers, useCarPersons and carTypes. Submitting runs validateAndSubmit, which checks fields in
 * a fixed order and then opens a confirmation dialog whose submit button builds the request and
 * finishes the activity when the result is "success".
 */
package com.obvoto.careasy.carregistration.rent.fragment;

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
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.EditTextUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.StopoverViewHelper;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.ApplyUseTimeView;
import com.obvoto.careasy.baselib.library.utils.applycar.ApplyExtendedDataRequest;
import com.obvoto.careasy.baselib.library.utils.applycar.CarJsonBuilder;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectCarTypeUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.StopoverUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;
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

/**
 * 功能描述：用车登记租用车预约页面
 */
public class RentCarYuYueFragment extends BaseFragment implements View.OnClickListener , SearchCommonRouteModle.OnOwnAddressListListener{

    /**
     * Root view inflated in onCreateView. loadSelectionData hands it to the stopover, person and
     * car-type helpers so they can find their own child views in it.
     */
    private View view;
    /**
     * Handle returned by ButterKnife.bind. It is released in onDestroyView so the bound fields
     * stop pointing into a destroyed view.
     */
    private Unbinder unbinder;
    @BindView(R.id.tv_organ)
    TextView tvOrgan;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.user_car_person_all)
    RelativeLayout userCarPersonAll;
    @BindView(R.id.add_stopover)
    ImageView addStopover;
    @BindView(R.id.stopover_root_view)
    LinearLayout stopoverRootView;
    /**
     * The dialog built by showConfirmDialog. The cancel and submit handlers and onDestroyView
     * dismiss it through this field, and only onDestroyView sets it back to null.
     */
    private Dialog confirmDialog;
    @BindView(R.id.tv_use_type)
    TextView tvUseType;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_hour)
    TextView tvHour;
    @BindView(R.id.submit)
    BigButton submit;
    /**
     * Filled from useTimeView in validateAndSubmit and checked for emptiness there. It is then
     * shown in the dialog and sent as the "times" parameter.
     */
    private String useDuration;
    /**
     * Key of the chosen use type, copied from useTypes at the picked index and sent as "type". It
     * stays null until the use-type picker reports a selection.
     */
    private String useTypeKey;
    @BindView(R.id.rl_up_input)
    RelativeLayout rlUpInput;
    @BindView(R.id.up_location)
    ContainsEmojiEditText upLocation;
    @BindView(R.id.up_location_dingwei)
    ImageView upLocationDingwei;
    @BindView(R.id.btn_common)
    TextView btnCommon;
    @BindView(R.id.rl_down_input)
    RelativeLayout rlDownInput;
    @BindView(R.id.down_location)
    ContainsEmojiEditText downLocation;
    @BindView(R.id.down_location_dingwei)
    ImageView downLocationDingwei;
    @BindView(R.id.btn_common_down)
    TextView btnCommonDown;
    @BindView(R.id.ll_cartype)
    LinearLayout llCartype;
    @BindView(R.id.gridView_cartype)
    NoScrollGridView gridViewCartype;
    @BindView(R.id.tv_use_reason_common)
    TextView tvUseReasonCommon;
    @BindView(R.id.ed_reason)
    ContainsEmojiEditText edReason;
    @BindView(R.id.tv_use_beizhu_common)
    TextView tvUseBeizhuCommon;
    @BindView(R.id.ed_beizhu)
    ContainsEmojiEditText edBeizhu;
    /**
     * Applicant data read from the "user_info_car" preferences in loadApplyUserInfo. These values
     * are sent unchanged with each request, and they are empty strings when the keys are absent.
     */
    private String deptId;
    private String deptName;
    private String applyUserId;
    private String applyUserRealName;
    private String applyUserPhone;
    // 费用类型 按规则收费ICON
    private ImageView feeTypeRuleIcon;
    // 费用类型 买断价ICON
    private ImageView buyOutIcon;
    // 买断价编辑
    private ContainsEmojiEditText buyOutPrice;
    // 买断价编辑布局
    private LinearLayout buyOutLayout;
    // 是否买断 默认false 按规则收费
    private boolean isBuyOut = false;
    // 需要提交的开始和结束时间
    private String startTime;
    private String endTime;
    @BindView(R.id.et_userNum)
    EditText etUserNum;
    /**
     * Captured once in loadApplyUserInfo. The date picker opens at this moment until the user has
     * stored a pick.
     */
    private Calendar calendar;
    /**
     * Display forms of the chosen times, shown in the time fields and in the confirmation dialog.
     * They are set together with startTime and endTime and cleared together with them when a
     * choice is rejected.
     */
    private String startTimeText;
    private String endTimeText;
    @BindView(R.id.right)
    LinearLayout right;
    @BindView(R.id.right1)
    LinearLayout right1;
    // 时间单位类型，决定时间选择器的提前量
    private String durationType = "0";
    // 日期 年月日
    private int year = 0, month = 0, day = 0;
    /**
     * Mode last reported by the picker, passed back to setSelectedDate so the next picker opens
     * the same way.
     */
    private int pickerMode = 0;
    /**
     * Strings from the last pick. showDateTimePicker parses them with Integer.parseInt only once a
     * date is stored, and the same callback that stores the date also sets these strings.
     */
    private String hour = "", minute = "";

    /**
     * Tells which field a location search or common address result belongs to. The click branch
     * sets it before the search opens and onActivityResult reads it, so it must not change in
     * between.
     */
    private boolean isDownLocation = false;
    /**
     * Builds and tracks the stopover rows. loadSelectionData binds it, onActivityResult forwards
     * every result to it, and fillRouteAddresses gives it a loaded route to show.
     */
    private StopoverUtil stopoverHelper = new StopoverUtil();
    /**
     * Stopovers currently on the form. Each one has an edit text whose trimmed text is checked,
     * joined for the dialog and turned into viaPlaceJson. The list object is kept and cleared in
     * place when a common route is loaded.
     */
    private List<StopoverBean> stopovers = new ArrayList<>();
    /**
     * People chosen in the person picker; each selection replaces this list. Its size fills
     * etUserNum, and it must hold at least one person before the dialog opens.
     */
    private List<UseCarPersonBean> useCarPersons = new ArrayList<>();
    /**
     * Saved data from the extended data request. Each load clears and refills these lists in
     * place.
     */
    private List<OwnAddressBean> ownAddresses = new ArrayList<>();
    private List<OwnNoteBean> ownNotes = new ArrayList<>();
    private List<OwnReasonBean> ownReasons = new ArrayList<>();
    private List<ScopeAndTypeBean> useTypes = new ArrayList<>();

    /**
     * Display strings kept in the same order as the bean lists above, so a picker index maps
     * straight back to its bean. The common address, note and reason pickers also rebuild
     * addressNames, noteNames and reasonNames.
     */
    private ArrayList<String> addressNames = new ArrayList<>();
    private ArrayList<String> noteNames = new ArrayList<>();
    private ArrayList<String> reasonNames = new ArrayList<>();
    private ArrayList<String> useTypeNames = new ArrayList<>();
    /**
     * Last picked positions, used to preselect the next picker of the same kind.
     */
    private int addressIndex = 0, spareIndex = 0, noteIndex = 0, reasonIndex = 0, useTypeIndex = 0;

    /**
     * Car types handed to SelectCarTypeUtil. validateAndSubmit requires this list to be non-empty,
     * and both the dialog text and carTypeJson are built from it.
     */
    private List<CarTypeBean> carTypes = new ArrayList<>();
    private boolean dataLoaded = false;
    /**
     * Set once the page has been shown. onResume reloads only when this flag and dataLoaded are
     * both true. Nothing in this class sets it back to false.
     */
    private boolean visibleToUser = false;
    /**
     * Customer organisation delivered by ApplyCarSelectCustomOrganFinishEvent. An empty customerId
     * blocks submission, and the name and organ id are sent as fromOrganName and fromOrganId.
     */
    private String customerOrganId = "";
    private String customerId = "";
    private String customerName = "";
    /**
     * Person picker. The customer chosen later is passed to it through setSearch.
     */
    private UseCarPersonUtil userPicker = UseCarPersonUtil.newInstance();

    // 用车时长 - 使用ApplyUseTimeView管理
    private ApplyUseTimeView useTimeView = new ApplyUseTimeView();
    // 路线ID列表（用于常用路线搜索）
    private ArrayList<String> routeIds = new ArrayList<>();
    // 路线验证辅助类
    private StopoverViewHelper routeValidator = new StopoverViewHelper();

    /**
     * Inflates the form, registers for events, binds the views, wires the fee-type rows and the
     * note scrolling, and reads the applicant data. Selection data is not loaded here;
     * setUserVisibleHint or onResume starts that load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.carregistration_car_easy_car_yuyue_rent, container, false);
        // This registration is paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, view);
        // This flag marks the view as ready. setUserVisibleHint and onResume request the selection
        // data only while it is true. Starting the load clears it, so later hints and resumes do not
        // request again and append the same entries a second time.
        dataLoaded = true;
        // initViews must run before loadSelectionData, because loadSelectionData sets an input
        // filter on the buyOutPrice field that initViews looks up.
        initViews(view);
        initBeizhuTouch();
        // Also captures calendar, which showDateTimePicker reads for its default position.
        loadApplyUserInfo();

        return view;

    }

    /**
     * A route id posted through EventBus loads that common route into the form, in the same way as
     * picking a route entry from the common address list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(TGPostRouteIdEvent event) {
        String mRouteId = "";
        if(event != null){
            mRouteId = event.getRouteId();
            searchCommonRoute(mRouteId);
        }
    }

    /**
     * Undoes onCreateView: unregisters from EventBus, unbinds the views, and dismisses an open
     * confirmation dialog so it does not outlive the view whose values it shows.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }

    }

    /**
     * Stores the customer organ id, id and name for validation and for the request. The name is
     * also shown in tvOrgan.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ApplyCarSelectCustomOrganFinishEvent event) {
        if (event != null) {
            customerOrganId = event.getCustomerOrganId();
            customerId = event.getCustomerId();
            customerName = event.getCustomerName();
            tvOrgan.setText(customerName);
            // The chosen customer is passed on to the person picker.
            userPicker.setSearch(customerId, customerName);
        }
    }

    /**
     * 初始化页面
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // If the hint arrives before onCreateView, dataLoaded is still false, so only
        // visibleToUser is set and onResume does the first load. If the hint arrives after the
        // view exists, the load starts here.
        if (isVisibleToUser) {
            if (dataLoaded) {
                loadSelectionData();
            }
            visibleToUser = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 加载选择数据
     */
    private void loadSelectionData() {
        // Issues the request for saved data and then, without waiting for its callback, binds the
        // stopover, person and car-type helpers and sets the input limits. Every call repeats all
        // of this. Clearing the flag first stops the hint and resume paths from starting the load
        // again.
        dataLoaded = false;
        ApplyExtendedDataRequest.newInstance(getActivity())
                .setCallback(new ApplyExtendedDataRequest.ApplyExtendedDataCallback() {
                    @Override
                    public void onDataLoaded(List<OwnAddressBean> ownAddressBeanList,
                                                   List<OwnNoteBean> ownNoteBeanList,
                                                   List<OwnReasonBean> ownReasonBeanList,
                                                   List<ScopeAndTypeBean> ownUseScopeBeanList,
                                                   List<ScopeAndTypeBean> ownUseTypeBeanList,
                                                   boolean hasNightAllowance, boolean hasLunchAllowance,
                                                   boolean hasDinnerAllowance, boolean hasTrafficAllowance,
                                                   boolean hasAreaAllowance, boolean hasDriverLunchAllowance,
                                                   boolean hasDriverDinnerAllowance, boolean hasDriverTrafficAllowance,
                                                   boolean hasDriverOutAllowance, boolean hasDriverAreaAllowance,
                                                   boolean canChooseHospitalityPerson, boolean hasOtherFee,
                                                   boolean hasParkingFee, boolean hasEtcFee, boolean hasOtherEtcFee,
                                                   boolean hasOilFee, boolean canEditOilFee, boolean hasBackFee,
                                                   boolean canChooseEtcFee, boolean canChoosePassedTime,
                                                   Map<String, Object> capabilityMap,
                                                   String carTypeKey, boolean needCustomDetail) {
                        dataLoaded = false;

                        // These lists are cleared before being refilled, so loading again does
                        // not duplicate entries.
                        ownAddresses.clear();
                        ownNotes.clear();
                        ownReasons.clear();
                        useTypes.clear();
                        addressNames.clear();
                        reasonNames.clear();
                        noteNames.clear();
                        useTypeNames.clear();
                        // Refilling in place keeps the same list objects that earlier loads handed
                        // to stopoverHelper.
                        ownAddresses.addAll(ownAddressBeanList);
                        ownNotes.addAll(ownNoteBeanList);
                        ownReasons.addAll(ownReasonBeanList);
                        useTypes.addAll(ownUseTypeBeanList);

                        // Names are added in the same order as the beans, so a picker index
                        // selects the matching bean.
                        if (ownAddresses != null && ownAddresses.size() != 0) {
                            for (int i = 0; i < ownAddresses.size(); i++) {
                                addressNames.add(ownAddresses.get(i).getAddress());
                            }
                        }

                        if (ownReasons != null && ownReasons.size() != 0) {
                            for (int i = 0; i < ownReasons.size(); i++) {
                                reasonNames.add(ownReasons.get(i).getReason());
                            }
                        }
                        if (ownNotes != null && ownNotes.size() != 0) {
                            for (int i = 0; i < ownNotes.size(); i++) {
                                noteNames.add(ownNotes.get(i).getNote());
                            }
                        }
                        if (useTypes != null && useTypes.size() != 0) {
                            for (int i = 0; i < useTypes.size(); i++) {
                                useTypeNames.add(useTypes.get(i).getValue());
                            }
                        }
                    }
                }).requestData();

        // The ownAddresses object given to the helper here is the same one the callback above
        // clears and refills.
        stopoverHelper.bindView(getActivity(), this, view, stopovers, ownAddresses);

        // Single-selection person picker bound to this view. Each selection replaces useCarPersons
        // and writes the names and the count into the form.
        userPicker.bindFragmentWithSingle(this, view, true)
                .setUserList(useCarPersons)
                .setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
                    @Override
                    public void onPersonSelected(List<UseCarPersonBean> personList, String personNames) {
                        useCarPersons = personList;
                        tvUser.setText(personNames);
                        // The count field is filled with the number of chosen people; for example,
                        // three chosen people write "3".
                        etUserNum.setText(useCarPersons.size() + "");
                    }
                });

        // The selected-type listener builds its list from the fragment's carTypes rather than from
        // the argument it receives.
        SelectCarTypeUtil.newInstance()
                .setFragmentAndView(this, view)
                .setCarTypes(carTypes)
                .setListener(new SelectCarTypeUtil.OnCarTypeSelectedListener() {
                    @Override
                    public void onSelected(List<CarTypeBean> filteredCarTypes) {
                        // Keeps the first entry and then any later entry whose carTypeId has not
                        // been kept yet. For example, ids A, B, A, C give A, B, C.
                        List<CarTypeBean> filtered = new ArrayList<>();
                        for (int i = 0; i < carTypes.size(); i++) {
                            CarTypeBean carTypeBean = carTypes.get(i);
                            if (i != 0) {
                                boolean contains = false;
                                for (int j = 0; j < filtered.size(); j++) {
                                    if (TextUtils.equals(carTypeBean.getCarTypeId(), filtered.get(j).getCarTypeId())) {
                                        contains = true;
                                        break;
                                    }
                                }
                                if (!contains) {
                                    filtered.add(carTypeBean);
                                }
                            } else {
                                filtered.add(carTypeBean);
                            }
                        }
                        // A new adapter is set on every selection, so the grid always shows the
                        // current de-duplicated list.
                        CarTypeGridAdapter adapter = new CarTypeGridAdapter(getActivity(), filtered);
                        gridViewCartype.setAdapter(adapter);
                    }
                }).show();

        // Both limits are attached again on every load. setFilters replaces any filter array set
        // by an earlier load.
        etUserNum.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(etUserNum, 9999, 1));
        buyOutPrice.setFilters(EditTextLimits.decimalInputFilter(buyOutPrice, 5, 2));
    }

    /**
     * 初始化 View
     *
     * @param view
     */
    private void initViews(View view) {
        // 初始化路线验证辅助类
        routeValidator.bindUpIcon(view);
        // 初始化用车时长管理
        useTimeView.bindViews(view);
        // 初始化费用类型相关View
        feeTypeRuleIcon = (ImageView) view.findViewById(R.id.iv_fee_type_rule);
        // The fee-type rows and buy-out views are looked up by hand instead of through
        // ButterKnife. The row layouts are needed only to attach click handlers, so they stay
        // local.
        LinearLayout llFeeTypeRule = (LinearLayout) view.findViewById(R.id.ll_fee_type_rule);
        buyOutIcon = (ImageView) view.findViewById(R.id.iv_fee_type_buy_out);
        LinearLayout llFeeTypeBuyOut = (LinearLayout) view.findViewById(R.id.ll_fee_type_buy_out);
        buyOutPrice = (ContainsEmojiEditText) view.findViewById(R.id.ed_buy_out_price);
        buyOutLayout = (LinearLayout) view.findViewById(R.id.ll_buy_out);

        // The two rows act as a radio pair. Each click calls setBuyOutSelected, which updates both
        // icons and the price row.
        llFeeTypeRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBuyOutSelected(false);
            }
        });

        llFeeTypeBuyOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBuyOutSelected(true);
            }
        });
    }

    /**
     * 加载申请人信息
     */
    private void loadApplyUserInfo() {
        // Reads the applicant fields with empty-string defaults and fixes the picker's default
        // moment to the time the view is created.
        calendar = Calendar.getInstance();
        SharedPreferences sp = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        deptId = sp.getString("deptId", "");
        deptName = sp.getString("deptName", "");
        applyUserId = sp.getString("applyUserId", "");
        applyUserRealName = sp.getString("applyUserRealName", "");
        applyUserPhone = sp.getString("applyUserPhone", "");
    }

    /**
     * 申请时间单位
     */
    private void applyTimeUnit(DateTimePickerDialog dialog,String timeUnit){
        // Sets how far ahead of now the picker starts. "1" gives 30 minutes and "2" gives 4320
        // minutes (72 hours). Anything else, including the default "0", gives no lead time.
        if(!TextUtils.isEmpty(timeUnit) && "1".equals(timeUnit)){
            dialog.advanceMinutes = 30;
        }else if(!TextUtils.isEmpty(timeUnit) && "2".equals(timeUnit)){
            dialog.advanceMinutes = 4320;
        }else{
            dialog.advanceMinutes = 0;
        }
    }

    /**
     * 显示日期/时间选择器
     */
    private void showDateTimePicker(boolean isStartTime) {

        // One picker serves both time fields. isStartTime decides which field receives the result
        // and is read inside the listener.
        final DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(getActivity(), true);
        applyTimeUnit(dateTimePickerDialog,durationType);

        // All three values zero means no date has been picked yet, so the dialog opens at
        // calendar. Calendar.MONTH counts from 0, hence the +1; for example, value 2 becomes month
        // 3. After a pick, the dialog reopens at the last pick, whichever field that pick was for.
        if (year == 0 && month == 0 && day == 0) {
            dateTimePickerDialog.setSelectedDate(0, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            dateTimePickerDialog.setSelectedDate(pickerMode, year, month, day, Integer.parseInt(hour), Integer.parseInt(minute));
        }
        dateTimePickerDialog.applyWindowStyle(1);
        dateTimePickerDialog.show();
        dateTimePickerDialog.setListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onTimeSelected(int mode, int y, int m, int d, String hourStr, String minuteStr) {
                // The pick is stored in the shared fields before the checks below, even when the
                // resulting time is rejected, so the next picker opens at it.
                pickerMode = mode;
                year = y;
                month = m;
                day = d;
                hour = hourStr;
                minute = minuteStr;
                // The string is built without zero padding; for example, month 3, day 7, hour "09"
                // and minute "05" give "...-3-7 09:05". DateUtils.parse and format turn it into
                // the yyyy-MM-dd HH:mm value that is stored and sent.
                String yuyueTime = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                try {
                    // A new start is rejected, and startTime and its text are cleared with a
                    // toast, when DateUtils.isBefore(endTime, newStart) holds. Otherwise the start
                    // is stored and useTimeView recomputes the range from both ends. When there is
                    // no end yet, the start is stored without a range query.
                    if (isStartTime) {
                        if (!TextUtils.isEmpty(endTime) && !TextUtils.equals(endTime, "null")) {
                            if (DateUtils.isBefore(endTime, DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(yuyueTime)))) {
                                startTime = "";
                                startTimeText = "";
                                tvStartTime.setText(startTimeText);
                                ToastHelper.getInstance().showToast(getActivity(), getString(R.string.start_time_msg));
                            } else {
                                startTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(yuyueTime));
                                startTimeText = DateUtils.toDisplayText(yuyueTime);
                                tvStartTime.setText(startTimeText);
                                useTimeView.queryTimeRange(startTime, endTime, getActivity());
                            }
                        } else {
                            startTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(yuyueTime));
                            startTimeText = DateUtils.toDisplayText(yuyueTime);
                            tvStartTime.setText(startTimeText);
                        }

                    } else {
                        // Mirror of the start branch: a new end is kept only when
                        // DateUtils.isBefore(startTime, newEnd) holds, and otherwise it is cleared
                        // with a toast. The range query runs only when both ends are set, so the
                        // end picked second triggers it.
                        if (!TextUtils.isEmpty(startTime) && !TextUtils.equals(startTime, null)) {
                            if (DateUtils.isBefore(startTime, DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(yuyueTime)))) {
                                endTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(yuyueTime));
                                endTimeText = DateUtils.toDisplayText(yuyueTime);
                                tvEndTime.setText(endTimeText);
                                useTimeView.queryTimeRange(startTime, endTime, getActivity());
                            } else {
                                endTime = "";
                                endTimeText = "";
                                tvEndTime.setText(endTimeText);
                                ToastHelper.getInstance().showToast(getActivity(), getString(R.string.end_time_msg));
                            }
                        } else {
                            endTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(yuyueTime));
                            endTimeText = DateUtils.toDisplayText(yuyueTime);
                            tvEndTime.setText(endTimeText);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * 打开地点搜索页面
     */
    private void openLocationSearch() {
        // Request code 9 ties the reply to this call in onActivityResult. The "upOrDown" extra
        // tells the search screen which end is being searched, based on isDownLocation as set by
        // the click branch.
        Intent intent = new Intent(getActivity(), NewSearchLocationActivity.class);
        if (isDownLocation) {
            intent.putExtra("upOrDown", "down");
        } else {
            intent.putExtra("upOrDown", "up");
        }
        startActivityForResult(intent, 9);
    }

    /**
     * 初始化备注输入框触摸事件
     */
    private void initBeizhuTouch() {
        // Lets a long note scroll inside its box instead of moving the page.
        edBeizhu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.ed_beizhu) {
                    if (EditTextUtil.canScroll(edBeizhu)) {
                        // While the box can scroll, the parent is asked not to intercept touches.
                        // On ACTION_UP the parent can intercept again.
                        v.getParent().requestDisallowInterceptTouchEvent(true);

                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                // Returning false leaves the event to the EditText's own handling, such as focus
                // and cursor placement.
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, is passed to the stopover helper together with
        // the stopovers list. The location branch below handles code 9 itself.
        super.onActivityResult(requestCode, resultCode, data);

        // 统一处理经停点结果
        stopoverHelper.onActivityResult(requestCode, resultCode, data, stopovers);

        // 处理地点搜索结果
        if (requestCode == 9 && data != null) {
            // resultCode is not checked. Any reply with data for code 9 writes its "location"
            // extra into the field chosen by isDownLocation.
            String location = data.getStringExtra("location");
            if (isDownLocation) {
                downLocation.setText(location);
            } else {
                upLocation.setText(location);
            }
        }
    }

    /**
     * 提交预约申请
     */
    private void validateAndSubmit() {
        // 验证表单
        String usingNum = etUserNum.getText().toString().trim();
        // Checks run in a fixed order and stop at the first failure, each with its own toast:
        // customer, people, person count, start, end, duration, up place, down place, route, use
        // type, reason, car types, then buy-out price. The dialog opens only when all of them
        // pass, and it checks the stopover text itself.
        String usingType = tvUseType.getText().toString().trim();
        String reason = edReason.getText().toString().trim();
        String note = edBeizhu.getText().toString().trim();
        String upPlace = upLocation.getText().toString().trim();
        String downPlace = downLocation.getText().toString().trim();
        // Stored in the field because the dialog and the submit handler read it later.
        useDuration = useTimeView.getDayHourText(getActivity());
        String buyOutPriceText = buyOutPrice.getText().toString().trim();

        // customerId starts out empty and only ApplyCarSelectCustomOrganFinishEvent sets it, so a
        // customer must be delivered by that event first.
        if (JsonUtils.isEmpty(customerId)) {
            showToast(getString(R.string.customer_unit_hint));
            return;
        }

        if(useCarPersons == null || useCarPersons.size() == 0) {
            showToast(getString(R.string.selectusercar));
            return;
        }

        if (TextUtils.isEmpty(usingNum)) {
            showToast(getString(R.string.usePersonNumber));
            return;
        }

        if (TextUtils.isEmpty(startTime)) {
            showToast(getString(R.string.use_car_time_start_can_not_be_null));
            return;
        }

        if (TextUtils.isEmpty(endTime)) {
            showToast(getString(R.string.use_car_time_end_can_not_be_null));
            return;
        }

        if (TextUtils.isEmpty(useDuration)) {
            showToast(getString(R.string.shichangnotnull));
            return;
        }

        if (TextUtils.isEmpty(upPlace)) {
            showToast(getString(R.string.uolocationnull));
            return;
        }

        if (TextUtils.isEmpty(downPlace)) {
            showToast(getString(R.string.downlocationnull));
            return;
        }

        // 校验路线
        if (!routeValidator.isRouteValid(upPlace, downPlace, stopovers, false)) {
            routeValidator.showUpIconError(getActivity());
            return;
        }

        if (TextUtils.isEmpty(usingType)) {
            showToast(getString(R.string.use_car_type_can_not_be_null));
            return;
        }

        if (TextUtils.isEmpty(reason)) {
            showToast(getString(R.string.reasonnulls));
            return;
        }

        if (carTypes == null || carTypes.size() == 0) {
            showToast(getString(R.string.pleaseselectcartype));
            return;
        }

        if (carTypes == null || carTypes.size() == 0) {
            showToast(getString(R.string.please_input_fee));
            return;
        }

        // The price is required only in buy-out mode. Under rule-based charging the price field is
        // neither checked nor sent.
        if ((isBuyOut && JsonUtils.isEmpty(buyOutPriceText))) {
            showToast(getString(R.string.please_input_fee));
            return;
        }

        // 显示确认对话框
        showConfirmDialog(usingNum, upPlace, downPlace, usingType, reason, note);
    }

    /**
     * 显示确认对话框
     */
    private void showConfirmDialog(final String usingNum, String upPlace, String downPlace, String usingType, final String reason, final String note) {
        // Every stopover row must have text before the dialog is built. One empty row shows the
        // stopover toast and stops here.
        for (StopoverBean stopover: stopovers) {
            if (TextUtils.isEmpty(stopover.getStopoverEditText().getText().toString().trim())) {
                showToast(getString(R.string.stopover_completed));
                return;
            }
        }
        View dialogView = View.inflate(getActivity(), R.layout.carregistration_car_easy_apply_car_yuyue_sure_dialog_rent, null);
        // Kept in confirmDialog so the cancel and submit handlers and onDestroyView can dismiss
        // it.
        confirmDialog = CommonUtils.showCustomDialog(getActivity(), dialogView, 1.0F, 0.5F);

        // 初始化对话框视图
        TextView tvOrganDialog = (TextView) dialogView.findViewById(R.id.tv_organ_dialog);
        TextView tvUserDialog = (TextView) dialogView.findViewById(R.id.tv_user_dialog);
        TextView tvUseNumDialog = (TextView) dialogView.findViewById(R.id.tv_use_num_dialog);
        TextView tvStartTimeDialog = (TextView) dialogView.findViewById(R.id.tv_start_time_dialog);
        TextView tvEndTimeDialog = (TextView) dialogView.findViewById(R.id.tv_end_time_dialog);
        TextView tvUseTimeDialog = (TextView) dialogView.findViewById(R.id.tv_use_time_dialog);
        TextView tvUpDialog = (TextView) dialogView.findViewById(R.id.tv_up_dialog);
        TextView tvStopDialog = (TextView) dialogView.findViewById(R.id.tv_stop_dialog);
        TextView tvDownDialog = (TextView) dialogView.findViewById(R.id.tv_down_dialog);
        TextView tvTypeDialog = (TextView) dialogView.findViewById(R.id.tv_type_dialog);
        TextView tvReasonDialog = (TextView) dialogView.findViewById(R.id.tv_reason_dialog);
        TextView tvBeizhuDialog = (TextView) dialogView.findViewById(R.id.tv_beizhu_dialog);
        TextView tvCartypeDialog = (TextView) dialogView.findViewById(R.id.tv_cartype_dialog);
        LinearLayout llStop = (LinearLayout) dialogView.findViewById(R.id.ll_stop);
        LinearLayout llBeizhu = (LinearLayout) dialogView.findViewById(R.id.ll_beizhu);
        Button cancelDialog = (Button) dialogView.findViewById(R.id.cancel_dialog);
        Button submitDialog = (Button) dialogView.findViewById(R.id.submit_dialog);

        // 填充对话框数据
        tvOrganDialog.setText(StringDisplayUtil.nullToDash(customerName));
        // Names are joined with a full-width comma; for example, two people A and B give "A，B". An
        // empty result or the literal text "null" is shown as blank.
        StringBuilder user = new StringBuilder();
        for (int i = 0; i < useCarPersons.size(); i++) {
            user.append(useCarPersons.get(i).getUserRealName());
            if (i != (useCarPersons.size() - 1)) {
                user.append("，");
            }
        }
        if (!TextUtils.isEmpty(user.toString()) && !TextUtils.equals("null", user.toString())) {
            tvUserDialog.setText(user.toString());
        } else {
            tvUserDialog.setText("");
        }
        tvUseNumDialog.setText(StringDisplayUtil.nullToDash(usingNum));
        tvStartTimeDialog.setText(StringDisplayUtil.nullToDash(startTimeText));
        tvEndTimeDialog.setText(StringDisplayUtil.nullToDash(endTimeText));
        tvUseTimeDialog.setText(StringDisplayUtil.nullToDash(useDuration));

        tvUpDialog.setText(StringDisplayUtil.nullToDash(upPlace));

        // Stopover texts are joined in the same way, and the stopover row is hidden when the
        // joined text is empty.
        StringBuilder stopSB = new StringBuilder();
        for (int i = 0; i < stopovers.size(); i++) {
            stopSB.append(stopovers.get(i).getStopoverEditText().getText().toString().trim());
            if (i != (stopovers.size() - 1)) {
                stopSB.append("，");
            }
        }
        // This local string hides the stopovers field for the rest of the method, which is why the
        // JSON further down reads this.stopovers.
        String stopovers = stopSB.toString();
        if (!JsonUtils.isEmpty(stopovers)) {
            llStop.setVisibility(View.VISIBLE);
            tvStopDialog.setText(StringDisplayUtil.nullToDash(stopovers));
        } else {
            llStop.setVisibility(View.GONE);
        }

        tvDownDialog.setText(StringDisplayUtil.nullToDash(downPlace));
        tvTypeDialog.setText(StringDisplayUtil.nullToDash(usingType));
        tvReasonDialog.setText(StringDisplayUtil.nullToDash(reason));
        tvBeizhuDialog.setText(StringDisplayUtil.nullToDash(note));

        // The note text is set above either way; only the row's visibility depends on whether the
        // note is empty.
        if (!JsonUtils.isEmpty(note)) {
            llBeizhu.setVisibility(View.VISIBLE);
        } else {
            llBeizhu.setVisibility(View.GONE);
        }

        // Same de-duplication as the car-type grid: the first entry is kept, and a later entry is
        // skipped when its carTypeId has already been kept. For example, ids A, B, A give A, B.
        List<CarTypeBean> filteredCarTypes = new ArrayList<>();

        for (int i = 0; i < carTypes.size(); i++) {
            CarTypeBean carTypeBean = carTypes.get(i);
            if (i != 0) {
                boolean contains = false;
                for (int j = 0; j < filteredCarTypes.size(); j++) {
                    if (TextUtils.equals(carTypeBean.getCarTypeId(), filteredCarTypes.get(j).getCarTypeId())) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    filteredCarTypes.add(carTypeBean);
                }
            } else {
                filteredCarTypes.add(carTypeBean);
            }
        }

        // The names of the kept types are joined for display only. carTypeJson below is built from
        // the full carTypes list.
        StringBuilder carType = new StringBuilder();
        for (int i = 0; i < filteredCarTypes.size(); i++) {
            carType.append(filteredCarTypes.get(i).getCarType());
            if (i != (filteredCarTypes.size() - 1)) {
                carType.append("，");
            }
        }
        tvCartypeDialog.setText(carType.toString());

        cancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling only closes the dialog, and the form keeps its values for another
                // try.
                confirmDialog.dismiss();
            }
        });


        // Final copies let the anonymous submit listener capture these parameters. startTime,
        // endTime, useDuration and useTypeKey are fields and are read when submit is clicked.
        final String finalUpPlace = upPlace;
        final String finalDownPlace = downPlace;
        final String finalNote = note;
        final String finalReason = reason;

        // 生成JSON数据
        final String useCarUserJson = CarJsonBuilder.usePersonDetailsJson(useCarPersons);
        // The people, car-type and stopover JSON strings are built once, when the dialog opens,
        // from the lists as they are at that moment.
        final String carTypeJson = CarJsonBuilder.selectedCarTypesJson(carTypes);
        final String stopoverJson = CarJsonBuilder.stopoverEditAddressesJson(this.stopovers);

        // 提交按钮点击事件
        submitDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keys sent to helpCustomerApplyUrl. selectCarType is always "CARTYPE". The
                // buy-out pair is added only in buy-out mode, with the price read from its field
                // at click time.
                Map<String, String> params = new HashMap<>();
                params.put("deptId", deptId);
                params.put("deptName", deptName);
                params.put("applyUserId", applyUserId);
                params.put("applyUserRealName", applyUserRealName);
                params.put("applyUserPhone", applyUserPhone);
                params.put("ycrJson", useCarUserJson);
                params.put("num", usingNum);
                params.put("startTime", startTime);
                params.put("endTime", endTime);
                params.put("times", useDuration);
                params.put("type", useTypeKey);
                params.put("reason", finalReason);
                params.put("selectCarType", "CARTYPE");
                params.put("carTypeJson", carTypeJson);
                params.put("note", finalNote);
                params.put("upPlace", finalUpPlace);
                params.put("viaPlaceJson", stopoverJson);
                params.put("downPlace", finalDownPlace);
                params.put("fromOrganName", customerName);
                params.put("fromOrganId", customerOrganId);
                if(isBuyOut){
                    params.put("billPriceType", "BUYOUT_PRICE");
                    params.put("buyoutPrice", buyOutPrice.getText().toString().trim());
                }

                // A new task is created on every click, but it is executed only when
                // CommonUtils.isFastClick returns false.
                HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
                task.setLoadingType(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> bean, Map<String, String> otherParams) {
                        try {
                            // A missing result or message key makes get return null, and toString
                            // then throws inside this try, which shows the data exception toast.
                            // In every other case the server message is shown. Only "success"
                            // dismisses the dialog and finishes the activity, so any other result
                            // leaves the dialog open.
                            String result = bean.get("result").toString();
                            String msg = bean.get("message").toString();
                            CommonUtils.showToast(getActivity(), msg);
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
                if (!CommonUtils.isFastClick()) {
                    task.execute(ApiUrls.helpCustomerApplyUrl, params);
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Loads here only when the page has already been shown and no load has started since the
        // view was created, for example when the first visibility hint came before onCreateView.
        if (visibleToUser && dataLoaded) {
            loadSelectionData();
        }
        super.onResume();
    }

    /**
     * 处理点击事件
     *
     * @param v
     */
    @OnClick({R.id.tv_organ, R.id.tv_start_time, R.id.tv_end_time, R.id.up_location_dingwei, R.id.btn_common, R.id.down_location_dingwei, R.id.btn_common_down, R.id.tv_use_type, R.id.tv_use_reason_common, R.id.tv_use_beizhu_common, R.id.submit})
    @Override
    public void onClick(View v) {
        // ButterKnife sends clicks from the listed ids here. Each branch opens a picker or screen,
        // or starts the submit checks.
        int i1 = v.getId();
        if (i1 == R.id.tv_organ) {
            startActivity(new Intent(getActivity(), CustomOrganActivity.class));

        } else if (i1 == R.id.tv_start_time) {
            showDateTimePicker(true);
        } else if (i1 == R.id.tv_end_time) {
            showDateTimePicker(false);

        } else if (i1 == R.id.up_location_dingwei) {
            // Set before the search opens, because both the search intent and its result read this
            // flag.
            isDownLocation = false;
            openLocationSearch();
        } else if (i1 == R.id.btn_common) {//上车地点常用
            isDownLocation = false;
            // The common address picker receives the side as a captured value. isDownLocation also
            // stays set for any later search result.
            showCommonAddressPicker(isDownLocation,getActivity().getString(R.string.common_up_address));

        } else if (i1 == R.id.down_location_dingwei) {
            isDownLocation = true;
            openLocationSearch();

        } else if (i1 == R.id.btn_common_down) {//下车地点常用
            isDownLocation = true;
            showCommonAddressPicker(isDownLocation,getActivity().getString(R.string.common_down_address));

        } else if (i1 == R.id.tv_use_type) {
            // The picker lists useTypeNames and maps the picked index back into useTypes to get
            // the key, which works because both lists are built in the same order. With no use
            // types loaded, the no data toast is shown instead.
            if (null != useTypes && useTypes.size() != 0) {
                final StringSelectView picker = StringSelectView.create(getActivity());
                picker.setSelectedIndex(useTypeIndex)
                        .setTitle(getActivity().getString(R.string.user_car_style))
                        .addItems(useTypeNames)
                        .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index, String item) {
                                tvUseType.setText(item);
                                useTypeKey = useTypes.get(index).getKey();
                                useTypeIndex = index;
                            }
                        }).setBottomStyle(1).show();
            } else {
                showToast(getActivity().getString(R.string.no_data));
            }

        } else if (i1 == R.id.tv_use_reason_common) {
            // Reasons are reloaded on each tap. An empty list opens CustomReasonActivity to add
            // one. Otherwise reasonNames is rebuilt from this fresh list and shown with the last
            // picked index preselected.
            final UserReasonModel reasonModel = new UserReasonModel(getActivity());
            reasonModel.loadReasons(0);
            reasonModel.setListener(new UserReasonModel.ReasonListener() {
                @Override
                public void onReasonsLoaded(List<UseReasonBean> useReasonBeanList) {
                    if (useReasonBeanList.size() == 0) {
                        startActivity(new Intent(getActivity(), CustomReasonActivity.class));
                    } else if (null != useReasonBeanList && useReasonBeanList.size() != 0) {
                        reasonNames.clear();
                        for (int i = 0; i < useReasonBeanList.size(); i++) {
                            reasonNames.add(useReasonBeanList.get(i).getReason());
                        }
                        final StringSelectView picker = StringSelectView.createWithFlag(getActivity(), true);
                        picker.setSelectedIndex(reasonIndex)
                                .setTitle(getActivity().getString(R.string.common_reason))
                                .addItems(reasonNames)
                                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(int index, String item) {
                                        // Picking fills the reason box, which stays editable.
                                        // reasonIndex preselects this entry next time.
                                        edReason.setText(item);
                                        reasonIndex = index;
                                    }
                                }).setBottomStyle(1)
                                .show();
                        // The add icon closes the picker and opens CustomReasonActivity; the next
                        // tap reloads the list.
                        picker.getAddReasonIcon()
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        picker.dismiss();
                                        startActivity(new Intent(getActivity(), CustomReasonActivity.class));
                                    }
                                });
                    }
                }
            });

        } else if (i1 == R.id.tv_use_beizhu_common) {
            // Works like the reason picker: an empty list opens CommonNoteActivity, otherwise
            // noteNames is rebuilt and a pick fills the note box.
            final CommonNoteModel commonNoteModel = new CommonNoteModel(getActivity());
            commonNoteModel.loadNotes(0);
            commonNoteModel.setListener(new CommonNoteModel.NoteListener() {
                @Override
                public void onNotesLoaded(List<UseNoteBean> useNoteBeanList) {
                    if (useNoteBeanList.size() == 0) {
                        startActivity(new Intent(getActivity(), CommonNoteActivity.class));
                    } else if (null != useNoteBeanList && useNoteBeanList.size() != 0) {
                        noteNames.clear();
                        for (int i = 0; i < useNoteBeanList.size(); i++) {
                            noteNames.add(useNoteBeanList.get(i).getNote());
                        }
                        final StringSelectView picker = StringSelectView.createWithFlag(getActivity(), true);
                        picker.setSelectedIndex(noteIndex)
                                .setTitle(getActivity().getString(R.string.common_note))
                                .addItems(noteNames)
                                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(int index, String item) {
                                        edBeizhu.setText(item);
                                        noteIndex = index;
                                    }
                                }).setBottomStyle(1)
                                .show();
                        picker.getAddReasonIcon()
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        picker.dismiss();
                                        // Here the note screen is opened through
                                        // CommonNoteActivity.start, while the empty-list case
                                        // above uses startActivity.
                                        CommonNoteActivity.start(getActivity());
                                    }
                                });
                    }
                }
            });

        } else if (i1 == R.id.submit) {
            // Submission goes through validateAndSubmit and the confirmation dialog; nothing is
            // sent from here directly.
            validateAndSubmit();

        }
    }
    /**
     * 选择费用类型
     * @param isBuyOut true-选中买断价
     */
    private void setBuyOutSelected(boolean isBuyOut) {
        // Sets the mode read by validateAndSubmit and the submit handler, shows the price row only
        // in buy-out mode, and swaps the two radio icons. Hiding the row keeps any typed price,
        // but that price is not sent while rule-based charging is chosen.
        this.isBuyOut = isBuyOut;
        if (this.isBuyOut) {
            buyOutLayout.setVisibility(View.VISIBLE);
            buyOutIcon.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            feeTypeRuleIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
        } else {
            buyOutLayout.setVisibility(View.GONE);
            feeTypeRuleIcon.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            buyOutIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
        }
    }
    /**
     * 显示常用地址选择器
     */
    private void showCommonAddressPicker(final boolean isDown, final String title) {
        // Loads the saved addresses and routes each time. An empty list opens
        // TGCommonUsedAddressActivity instead of a picker.
        final CommonUsedAddressAndRouteModle commUserRouteModle =
                new CommonUsedAddressAndRouteModle(getActivity());
        commUserRouteModle.loadList(0);
        commUserRouteModle.setListener(new CommonUsedAddressAndRouteModle.OnAddressListListener() {
            @Override
            public void onListLoaded(List<CommonUsedAddressAndRouteBean> list) {
                if (list.size() == 0) {
                    openActivity(TGCommonUsedAddressActivity.class);
                } else if (null != list && list.size() != 0) {
                    // addressNames and routeIds are rebuilt side by side so a picked index points
                    // at the same list entry. A "NORMAL" entry shows its address. Any other type
                    // shows its up and down addresses joined by "——"; for example, up X and down Y
                    // give "X——Y".
                    addressNames.clear();
                    routeIds.clear();
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        if (null != list.get(i).getType() && list.get(i).getType().equals("NORMAL")) {
                            addressNames.add(list.get(i).getAddress());
                        } else {
                            StringBuffer routeStr = new StringBuffer();
                            routeStr.append(list.get(i).getUpAddress()).append("——").append(list.get(i).getDownAddress());
                            addressNames.add(routeStr.toString());
                        }
                        routeIds.add(list.get(i).getRouteId());

                    }
                    final StringSelectView picker = StringSelectView.createWithFlag(getActivity(), true);
                    // This picker always opens at the first entry.
                    picker.setSelectedIndex(0)
                            .setTitle(title)
                            .addItems(addressNames)
                            .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int index, String item) {
                                    // An entry whose text equals its own address is treated as a
                                    // plain address and written to the field chosen by isDown.
                                    // Otherwise, a non-empty route id loads the whole route, and
                                    // its UP, DOWN and VIA entries fill the form whichever button
                                    // opened the picker.
                                    if (item.equals(list.get(index).getAddress())) {

                                        if (isDown) {
                                            downLocation.setText(item);
                                        } else {
                                            upLocation.setText(item);
                                        }

                                    } else {

                                        if (!JsonUtils.isEmpty(routeIds.get(index))) {
                                            String routeId = routeIds.get(index);
                                            searchCommonRoute(routeId);//去请求数据，解析数据
                                        }
                                    }
                                    addressIndex = index;
                                }
                            }).setBottomStyle(1)
                            .show();
                    picker.getAddReasonIcon()
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    picker.dismiss();
                                    // The add icon closes the picker and opens the screen for
                                    // editing saved addresses and routes.
                                    openActivity(TGCommonUsedAddressActivity.class);
                                }
                            });
                }
            }
        });
    }
    /**
     * 查询常用路线详情
     *
     * @param routeId
     */
    private void searchCommonRoute(String routeId) {

        // Used by the common address picker and by the route id event. This fragment is set as the
        // listener, so the route's entries arrive in onOwnAddressListLoaded.
        final SearchCommonRouteModle searchCommonRouteModle =
                new SearchCommonRouteModle(getActivity());
        searchCommonRouteModle.loadRouteDetail(routeId);

        searchCommonRouteModle.setListener(RentCarYuYueFragment.this);
    }

    @Override
    public void onOwnAddressListLoaded(List<CommonUsedRouteBean.OwnAddressListBean> list) {
        // An empty or null list leaves the form unchanged. Otherwise the stopovers list is cleared
        // in place before the route's entries are added.
        if(list != null && list.size() > 0){
            stopovers.clear();
            fillRouteAddresses(list);
        }
    }

    /**
     * 常用路线，填充路线地址
     */
    private void fillRouteAddresses(List<CommonUsedRouteBean.OwnAddressListBean> list) {
        // Each entry is handled by its type: UP and DOWN overwrite the place fields, VIA becomes a
        // new stopover, and any other type is skipped. The stopover sequence is the entry's index
        // in the whole list; for example, types UP, VIA, VIA, DOWN give sequences 1 and 2.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType().equals("UP")) {
                upLocation.setText(StringDisplayUtil.nullToEmpty(list.get(i).getAddress()));
            } else if (list.get(i).getType().equals("DOWN")) {
                downLocation.setText(StringDisplayUtil.nullToEmpty(list.get(i).getAddress()));
            } else if (list.get(i).getType().equals("VIA")) {
                StopoverBean stopover = new StopoverBean();
                stopover.setPlace(list.get(i).getAddress());
                stopover.setLat(list.get(i).getLat());
                stopover.setLng(list.get(i).getLng());
                stopover.setSequence(i);
                stopovers.add(stopover);
            }
        }
        // 显示经停点
        stopoverHelper.clearStopovers(stopovers);
        // Called after the loop, so the helper receives every via entry of the route, together
        // with the saved addresses.
        stopoverHelper.showStopoversWithFragment(getActivity(), this, stopovers, ownAddresses, false);
    }
}
