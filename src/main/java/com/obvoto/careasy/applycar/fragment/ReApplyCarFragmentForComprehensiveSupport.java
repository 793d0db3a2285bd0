/*
 * Builds and drives an Android form for applying to use a car: the layout is inflated, views are
 * bound, and an async common-data load fills the address, reason, note, scope and car-type lists
 * and decides between fee mode and plain input mode. Helper objects pick use persons, car types,
 * drivers, stopovers and the intention company, and they write back through callbacks into this
 * fragment's fields. Picker dialogs and activity results (location search, applicant, company,
 * common routes) also update those same fields. submitApply checks them in a fixed order and hands
 * the values to ApplyCarConfirm2's confirm dialog. initUserInfo, setupTimeUnitSelector and the
 * stopover helpers are set up only inside the common-data callback, so anything they prepare is
 * unset until that load returns.
 */
package com.obvoto.careasy.applycar.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.obvoto.careasy.applycar.activity.IntentionCompanyActivity;
import com.obvoto.careasy.applycar.adapter.DriverShowAdapter;
import com.obvoto.careasy.applycar.confirm.ApplyCarConfirm2;
import com.obvoto.careasy.applycar.confirm.SelectCarHelper;
import com.obvoto.careasy.applycar.confirm.SelectDriverUtil;
import com.obvoto.careasy.applycar.bean.RentOrganListBean;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.address.activity.TGCommonUsedAddressActivity;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedAddressAndRouteBean;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedRouteBean;
import com.obvoto.careasy.baselib.base.address.bean.TGPostRouteIdEvent;
import com.obvoto.careasy.baselib.base.address.modle.CommonUsedAddressAndRouteModle;
import com.obvoto.careasy.baselib.base.address.modle.SearchCommonRouteModle;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.SpinnerAdapter;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CommonNoteActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CustomReasonActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.SelectApplyerActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.ApplyMainListAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.CarTypeGridAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.DriverRentBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.EstimateFeeDTO;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.NewApplyMainBean;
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
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.utils.applycar.CommonDataRequester;
import com.obvoto.careasy.baselib.library.utils.applycar.StopoverUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.StopoverUtil2;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.IntentionCompanyHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ApplyUseTimeView;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.ReasonVisibilityHelper;
import com.obvoto.careasy.baselib.library.utils.StopoverViewHelper;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.HorizontalListView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.SpinerPopWindow;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.baselib.view.SwitchButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment holding all form state; it is the click listener for every bound button, dispatching by
 * view id in onClick, and the listener for route details requested through searchCommonRoute.
 */
public class ReApplyCarFragmentForComprehensiveSupport extends BaseFragment implements View.OnClickListener, SearchCommonRouteModle.OnOwnAddressListListener {

    /**
     * Optional listener; notifyRefreshListener calls it once from onCreateView.
     */
    private RefreshListener refreshListener;

    /**
     * Returns this for chaining. It must be called before onCreateView runs, because that is the
     * only place the listener is notified.
     */
    public ReApplyCarFragmentForComprehensiveSupport setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        return this;
    }

    /**
     * Always requests a non-forced refresh by passing false, and does nothing when no listener is
     * set.
     */
    private void notifyRefreshListener() {
        if (refreshListener != null) {
            refreshListener.onRefreshRequested(false);
        }
    }
    private LinearLayout associateLayout;
    private SwitchButton backupDriverSwitch;
    private View backupDriverDivider;
    private LinearLayout backupDriverLayout;
    /**
     * Receives fee mode, booking flag, transfer, time, car-type-key, route-node and stopover
     * changes. Every call site checks for null, so the form works without a callback.
     */
    private ApplyCallback callback;
    private RelativeLayout upInputLayout;
    private RelativeLayout downInputLayout;
    private TextView upLocationChooseText;
    private TextView downLocationChooseText;
    private SpinnerAdapter addressAdapter;
    private SpinerPopWindow addressPopWindow;
    private RelativeLayout upFeeLayout;
    private RelativeLayout downFeeLayout;
    private TextView upFeeText;
    private TextView downFeeText;



    /**
     * Returns this for chaining. Fee mode and booking flag are reported only when the common-data
     * load returns, so the callback has to be set before that load completes for them to be
     * delivered.
     */
    public ReApplyCarFragmentForComprehensiveSupport setCallback(ApplyCallback callback) {
        this.callback = callback;
        return this;
    }

    private AlwaysMarqueeTextView startTimeView;
    private AlwaysMarqueeTextView endTimeView;
    private LinearLayout timeUnitLayout;
    private TextView timeUnitText;
    private TextView applyerDeptText;
    private TextView usePersonText;
    private TextView applyPhoneText;
    private EditText personNumEdit;
    private EditText useDurationEdit;
    private ContainsEmojiEditText reasonEdit;
    private ContainsEmojiEditText remarkEdit;
    private ContainsEmojiEditText upLocationEdit;
    private ContainsEmojiEditText downLocationEdit;
    private TextView carStyleText;
    /**
     * Taken from the common data. It chooses StopoverUtil2 over StopoverUtil, shows the fee
     * location rows instead of the text inputs, forces auto end time off and turns on the
     * estimated-fee total.
     */
    private boolean isFeeMode;
    private NoScrollGridView carTypeGrid;
    private NoScrollGridView driverGrid;
    private HorizontalListView scopeListView;
    private ContainsEmojiEditText associatePeopleEdit;
    private ContainsEmojiEditText associatePhoneEdit;
    private ContainsEmojiEditText associateAddressEdit;
    private TextView transferTipText;
    private LinearLayout transferTipLayout;
    private ImageView upImageView;
    private ContainsEmojiEditText signatureEdit;
    private LinearLayout signatureLayout;
    private LinearLayout pendingLayout;
    /**
     * When true, submitApply blanks the reason and skips the reason-required check; it also drives
     * timeSlotHelper.setReasonHidden.
     */
    private boolean isReasonOptional;
    /**
     * Stored as "yyyy-MM-dd HH:mm" strings once picked; an empty value means not yet chosen. Both
     * are compared against each other in showDateTimePicker to keep start before end.
     */
    private String startTime;
    private String endTime;
    /**
     * Filled only at submit time from routeHelper, either its time text or its duration text
     * depending on isAutoEndTime.
     */
    private String durationValue;
    /**
     * Either the lowercased unit chosen in setupTimeUnitSelector or the hour string set after a
     * valid time range is picked.
     */
    private String timeUnitValue;
    /**
     * Default comes from the first scope in the common data; scope list clicks then replace both
     * key and value at the clicked position.
     */
    private String scopeKey;
    private String scopeValue;
    /**
     * Changed only when a picked car style has a key that is neither empty nor the text "null".
     */
    private String carStyleKey;
    /**
     * Display forms produced by DateUtils.toDisplayText, passed to the confirm dialog alongside
     * the raw start and end strings.
     */
    private String startTimeText;
    private String endTimeText;
    /**
     * Supplies the duration or time text read at submit, and recalculates the range through
     * queryTimeRange after each accepted start or end time.
     */
    private ApplyUseTimeView routeHelper = new ApplyUseTimeView();
    /**
     * Replaced by the serialized extra returned from IntentionCompanyActivity (request code 10);
     * if that extra is absent it becomes null.
     */
    private RentOrganListBean rentOrgan = new RentOrganListBean();
    /**
     * Used only in onDestroyView, where all pending callbacks and messages are removed.
     */
    private Handler handler = new Handler();
    private View rootView;
    /**
     * Forced to false in fee mode, otherwise copied from the server flag. When true, the end time
     * is not required and the duration comes from routeHelper.getTimeText.
     */
    private boolean isAutoEndTime;
    private SwitchButton transferSwitch;
    private ApplyMainListAdapter scopeAdapter;
    private RelativeLayout userLayout;
    private ReasonVisibilityHelper timeSlotHelper = new ReasonVisibilityHelper();
    private StopoverViewHelper formValidator = new StopoverViewHelper();
    private View feeDivider;
    private LinearLayout estimateLayout;
    private TextView estimateText;
    private LinearLayout flightTrainLayout;
    private ContainsEmojiEditText flightTrainEdit;
    private LinearLayout picLayout;
    private IntentionCompanyHelper applyButtonHelper = new IntentionCompanyHelper();
    private View associateDivider;
    /**
     * Last picked date and time. Year, month and day all zero mean nothing has been picked yet, so
     * the picker opens at the current time. Once a pick is made, pickedHour and pickedMinute are
     * fed to Integer.parseInt, so they must hold digits.
     */
    private int pickedYear = 0;
    private int pickedMonth = 0;
    private int pickedDay = 0;
    private int pickedType = 0;
    private String pickedHour = "";
    private String pickedMinute = "";
    private String deptName;
    private String deptId;
    /**
     * Loaded from resources in initUserInfo; setupTimeUnitSelector iterates it, so it has to run
     * after initUserInfo.
     */
    private String[] timeUnits;
    private String jobNo;
    private String duty;
    private String applyUserId;
    private SharedPreferences userPrefs;
    private String applyUserName;
    private String applyUserPhone;
    private String serviceOrganId;
    private String serviceOrganName;
    private Calendar calendar;
    /**
     * Set by onClick before opening location search or the common-address list. It picks the
     * "upOrDown" extra and decides which end a request-9 result is written to.
     */
    private boolean isDownLocation = false;
    /**
     * Both helpers are bound to the same stopovers and ownAddresses lists, and only the one
     * matching isFeeMode is bound and fed activity results.
     */
    private StopoverUtil upAddressHelper = new StopoverUtil();
    private StopoverUtil2 feeAddressHelper = new StopoverUtil2();
    /**
     * Shared by reference with the stopover helpers; onOwnAddressListLoaded clears it and refills
     * it from a route, and onActivityResult reports it to the callback after every result.
     */
    private List<StopoverBean> stopovers = new ArrayList<>();
    /**
     * Replaced wholesale by the use-person selection callback; its size is written into
     * personNumEdit.
     */
    private List<UseCarPersonBean> usePersons = new ArrayList<>();
    private List<OwnAddressBean> ownAddresses = new ArrayList<>();
    private List<OwnNoteBean> ownNotes = new ArrayList<>();
    private List<OwnReasonBean> ownReasons = new ArrayList<>();
    private List<ScopeAndTypeBean> scopeList = new ArrayList<>();
    private List<ScopeAndTypeBean> carTypeList = new ArrayList<>();
    private List<OwnAddressBean> commonAddresses = new ArrayList<>();
    /**
     * Replaced by the SelectCarHelper callback and kept as received, duplicates included; submit
     * rejects an empty list.
     */
    private List<CarTypeBean> carTypes = new ArrayList<>();
    private List<DriverRentBean> driverRents = new ArrayList<>();
    /**
     * When either is true, submitApply requires flightTrainEdit text; picking a car style sets
     * both back to false.
     */
    private boolean isFlightRequired = false;
    private boolean isTrainRequired = false;
    private List<String> addressTexts = new ArrayList<>();
    /**
     * Chooses whether a selection in the shared address popup is written to the up or the down
     * choose text.
     */
    private boolean isUpAddress = true;
    /**
     * While this holds "YES", the time-pick handler accepts every pick without calling
     * DateUtils.isTimeAllowed, because the first operand of the || is already true.
     */
    private String timeCheckFlag = "YES";
    private boolean isUrgent = false;
    /**
     * Coordinates as strings from the location search result; they are parsed with Double.valueOf
     * to build the route PlanNodes and are passed as-is to the confirm dialog.
     */
    private String upLng = "";
    private String upLat = "";
    private String downLng = "";
    private String downLat = "";
    /**
     * Set only in fee mode, to the string form of the summed estimate, for example "381.0".
     */
    private String estimateTotal = "";
    /**
     * Created in onCreateView, handed to the confirm dialog, and destroyed in onDestroy.
     */
    private RoutePlanSearch routePlanSearch = null;
    /**
     * Mirrors transferSwitch; it starts true to match the switch being opened in bindViews.
     */
    private boolean isTransferOn = true;
    private String extraInfo;
    private ImageSelector imageSelector;
    /**
     * Rebuilt from the image selector on every successful submit, so repeated submits do not
     * accumulate paths.
     */
    private List<String> uploadedPaths = new ArrayList<>();
    private PlanNode upPlanNode;
    private PlanNode downPlanNode;
    /**
     * Parallel to addressNames in showCommonAddresses: the route id at index i belongs to the list
     * entry shown at index i.
     */
    private ArrayList<String> commonRouteIds = new ArrayList<>();
    private ArrayList<String> addressNames = new ArrayList<>();
    private ArrayList<String> noteNames = new ArrayList<>();
    private ArrayList<String> reasonNames = new ArrayList<>();
    private ArrayList<String> scopeNames = new ArrayList<>();
    private ArrayList<String> carTypeNames = new ArrayList<>();
    /**
     * Remember the last picked positions so each picker reopens on the previous choice.
     */
    private int noteIndex = 0;
    private int reasonIndex = 0;
    private int carTypeIndex = 0;
    private int timeUnitIndex = 0;
    /**
     * Parallel to scopeList: one bean per scope, in the same order, with exactly one marked
     * selected after load or a click.
     */
    private ArrayList<NewApplyMainBean> scopeBeans = new ArrayList<>();


    /**
     * Setup order matters. Views are bound before any helper touches them, arguments are read
     * before serviceOrganId goes to the car and driver helpers, and the common-data request
     * completes the rest of setup asynchronously in its callback.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        routePlanSearch = RoutePlanSearch.newInstance();
        rootView = inflater.inflate(com.obvoto.careasy.R.layout.car_easy_reconfig_applycar_province_comprehensive_support,
                container, false);
        // Registered here and unregistered in onDestroyView, so route-id events arrive only while
        // the view exists.
        EventBus.getDefault().register(this);
        bindViews(rootView);
        setupImageSelector(rootView);
        // The service organ id and name come from the fragment arguments. If the fragment is not
        // added yet they stay null, and that null is what the car and driver helpers receive.
        if (isAdded()) {
            serviceOrganId = getArguments().getString("serviceOrganId");
            serviceOrganName = getArguments().getString("serviceOrganName");
        }
        notifyRefreshListener();
        // Everything in this callback runs only after the common data arrives, including user
        // info, the time-unit picker and stopover binding.
        CommonDataRequester.create(getActivity()).setCallback(new CommonDataRequester.CommonDataCallback() {
            @Override
            public void onCommonDataLoaded(Map<String, Object> params, List<OwnAddressBean> addresses, List<OwnNoteBean> notes, List<OwnReasonBean> reasons, List<ScopeAndTypeBean> scopes, List<ScopeAndTypeBean> carTypeScopes, boolean transferFlag, boolean feeMode, boolean urgentFlag, boolean bookingFlag, boolean fixedCarFlag, boolean carTypeVisible, boolean scopeVisible, boolean useReasonVisible, boolean remarkVisible, boolean needPickupPlaceVisible, boolean needArrivePlaceVisible, boolean needDriverVisible, boolean showStopoversVisible, boolean autoEndTime, boolean reasonOptional, boolean simpleDurationVisible, boolean flightRequired, boolean trainRequired) {
                // addAll appends, so each delivery of the callback adds to whatever the lists
                // already hold.
                ownAddresses.addAll(addresses);
                ownNotes.addAll(notes);
                ownReasons.addAll(reasons);
                scopeList.addAll(scopes);
                carTypeList.addAll(carTypeScopes);
                // Builds name lists in the same order as the bean lists, so an index picked from a
                // name list maps back to the matching bean.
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
                // The first scope becomes the default selection. For example, scopes [A, B, C]
                // produce beans marked true, false, false and set scopeValue to A with its key.
                if (scopeList != null && scopeList.size() != 0) {
                    for (int i = 0; i < scopeList.size(); i++) {
                        scopeNames.add(scopeList.get(i).getValue());

                        NewApplyMainBean mainBean = new NewApplyMainBean();
                        mainBean.setName(scopeList.get(i).getValue());
                        if (i == 0) {
                            mainBean.setSelected(true);
                            scopeValue = scopeList.get(i).getValue();
                            scopeKey = scopeList.get(i).getKey();
                        }  else {
                            mainBean.setSelected(false);
                        }
                        scopeBeans.add(mainBean);
                    }
                    // The adapter is created only when at least one scope exists; otherwise
                    // scopeAdapter stays null and the click handler's size check keeps it from
                    // being used.
                    scopeAdapter = new ApplyMainListAdapter(scopeBeans, getActivity());
                    scopeListView.setAdapter(scopeAdapter);
                }
                if (carTypeList != null && carTypeList.size() != 0) {
                    for (int i = 0; i < carTypeList.size(); i++) {
                        carTypeNames.add(carTypeList.get(i).getValue());
                    }
                }
                // These visibilities are fixed for this form regardless of the server flags.
                userLayout.setVisibility(View.INVISIBLE);
                backupDriverDivider.setVisibility(View.GONE);
                backupDriverLayout.setVisibility(View.GONE);
                picLayout.setVisibility(View.VISIBLE);
                signatureLayout.setVisibility(View.GONE);
                upImageView.setVisibility(View.GONE);
                // Fee mode overrides the server flag. For example, feeMode true with autoEndTime
                // true still leaves isAutoEndTime false.
                isFeeMode = feeMode;
                if (isFeeMode) {
                    isAutoEndTime = false;
                } else {
                    isAutoEndTime = autoEndTime;
                }
                if (isAutoEndTime) {
                    routeHelper.showOldLayout();
                }
                isReasonOptional = reasonOptional;
                timeSlotHelper.setReasonHidden(isReasonOptional);
                // Must follow the isFeeMode assignment above, because initUserInfo shows either
                // the fee rows or the input rows based on it.
                initUserInfo();
                setupRemarkTouch();
                // Depends on timeUnits, which initUserInfo has just loaded.
                setupTimeUnitSelector();
                // The helper chosen here must match the one onActivityResult forwards results to;
                // both branches test isFeeMode.
                if (isFeeMode) {
                    feeAddressHelper.bindAddStopover(getActivity(), ReApplyCarFragmentForComprehensiveSupport.this, rootView, stopovers, ownAddresses);
                } else {
                    upAddressHelper.bindView(getActivity(), ReApplyCarFragmentForComprehensiveSupport.this, rootView, stopovers, ownAddresses);
                }
                if (callback != null) callback.onFeeModeChanged(feeMode);
                if (callback != null) callback.onBookingFlagChanged(bookingFlag);
                setupAddressPopup();
            }
        }).loadFrom(com.obvoto.careasy.baselib.config.ApiUrls.addServiceApplyUrl);
        // Selection replaces usePersons and writes its size as the person count, so picking three
        // people puts "3" in personNumEdit.
        UseCarPersonUtil.newInstance().bindFragment(this, rootView)
                .setUserList(usePersons)
                .setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
                    @Override
                    public void onPersonSelected(List<UseCarPersonBean> selectedUseCarPersons, String names) {
                        usePersons = selectedUseCarPersons;
                        usePersonText.setText(names);
                        personNumEdit.setText(String.valueOf(usePersons.size()));
                    }
                });
        // The car-type callback keeps carTypes as received but shows a list with duplicates
        // removed by car type id, keeping the first occurrence. For example, ids [a, b, a, c]
        // display as [a, b, c].
        SelectCarHelper.create().setFragment(this, rootView)
                .setCarTypes(carTypes)
                .setSelectCallback(new com.obvoto.careasy.applycar.activity.CarTypeListener() {
                    @Override
                    public void onCarTypesLoaded(List<CarTypeBean> selectedCarTypes) {
                        carTypes = selectedCarTypes;
                        List<CarTypeBean> carTypeBeans = new ArrayList<>();
                        for (int i = 0; i < carTypes.size(); i ++) {
                            CarTypeBean carTypeBean = carTypes.get(i);
                            if (i == 0) {
                                carTypeBeans.add(carTypeBean);
                            } else {
                                boolean isExisted = false;
                                for (int j = 0; j < carTypeBeans.size(); j ++) {
                                    if (TextUtils.equals(carTypeBean.getCarTypeId(), carTypeBeans.get(j).getCarTypeId())) {
                                        isExisted = true;
                                        break;
                                    }
                                }
                                if (!isExisted) carTypeBeans.add(carTypeBean);
                            }
                        }
                        CarTypeGridAdapter carTypeGridAdapter = new CarTypeGridAdapter(getActivity(), carTypeBeans);
                        carTypeGrid.setAdapter(carTypeGridAdapter);

                        // In fee mode the estimate is the sum of selectedCount times estimateFee
                        // over the de-duplicated types, skipping empty or "null" fees. For
                        // example, 2 × "150.5" plus 1 × "80" gives 381.0. A non-numeric fee makes
                        // Double.valueOf throw. The estimate row is hidden in both modes.
                        if (isFeeMode) {
                            double totalFee = 0.0;
                            for (int i = 0; i < carTypeBeans.size(); i++) {
                                CarTypeBean typeBean = carTypeBeans.get(i);
                                EstimateFeeDTO estimateFeeDTO = typeBean.getEstimateFeeDTO();
                                if (estimateFeeDTO != null) {
                                    String fee = estimateFeeDTO.getEstimateFee();
                                    if (!TextUtils.isEmpty(fee) && !TextUtils.equals("null", fee)) {
                                        totalFee += typeBean.getSelectedCount() * Double.valueOf(fee);
                                    }
                                }
                            }
                            estimateTotal = totalFee + "";
                            estimateText.setText(totalFee + "");
                            feeDivider.setVisibility(View.GONE);
                            estimateLayout.setVisibility(View.GONE);
                        } else {
                            feeDivider.setVisibility(View.GONE);
                            estimateLayout.setVisibility(View.GONE);
                        }
                    }
                })
                .bindView(serviceOrganId, carStyleText, upLocationEdit, downLocationEdit);
        // Driver selection replaces driverRents and rebuilds the grid adapter from it.
        SelectDriverUtil.create().setFragment(this, rootView)
                .setDriverList(driverRents)
                .setListener(new SelectDriverUtil.OnDriverSelectListener() {
                    @Override
                    public void onDriversSelected(List<DriverRentBean> selectedDrivers) {
                        driverRents = selectedDrivers;
                        DriverShowAdapter driverShowAdapter = new DriverShowAdapter(
                                getActivity(), driverRents);
                        driverGrid.setAdapter(driverShowAdapter);
                    }
                })
                .bindDriverSelect(serviceOrganId);
        setupInputListeners();
        return rootView;
    }

    /**
     * Delivered on the main thread; a route id starts a route-detail load whose result fills the
     * addresses through onOwnAddressListLoaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(TGPostRouteIdEvent event) {
        if (event != null) {
            searchCommonRoute(event.getRouteId());
        }
    }

    /**
     * Unregisters so no event reaches views that are gone, and drops anything still queued on the
     * handler.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    /**
     * When the duration field loses focus, malformed numbers are rejected with a toast and
     * cleared. ".5", "0." and "05" are rejected; "0", "0.5" and "12" pass. Empty text or the text
     * "null" is not checked.
     */
    private void setupInputListeners() {
        useDurationEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    String checkStr = useDurationEdit.getText().toString().trim();
                    if (!(TextUtils.isEmpty(checkStr) || TextUtils.equals("null", checkStr))) {
                        if (checkStr.equals("0.") || checkStr.startsWith(".")) {
                            showToast(getString(com.obvoto.careasy.R.string.pleaseinputrightday));
                            useDurationEdit.setText("");
                        } else if (!checkStr.equals("0") && !checkStr.startsWith("0.") && checkStr.startsWith("0")) {
                            showToast(getString(com.obvoto.careasy.R.string.pleaseinputrightday));
                            useDurationEdit.setText("");
                        }
                    }
                }
            }
        });
        personNumEdit.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(personNumEdit, 9999, 1));
    }

    /**
     * One popup serves both choose texts. Its width is set to whichever text opened it, and
     * isUpAddress decides where a selection goes.
     */
    private void setupAddressPopup() {
        addressAdapter = new SpinnerAdapter(getActivity(), addressTexts);
        addressPopWindow = new SpinerPopWindow(getActivity());
        addressAdapter.updateItems(addressTexts, 0);
        addressPopWindow.setAdapter(addressAdapter);
        addressPopWindow.setItemSelectListener(new SpinnerAdapter.SpinnerItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // The position is checked against commonAddresses before reading from it, so an
                // index beyond that list is ignored.
                if (position >= 0 && position < commonAddresses.size()) {
                    String strAddress = commonAddresses.get(position).getAddress();
                    if (isUpAddress) {
                        upLocationChooseText.setText(strAddress);
                    } else {
                        downLocationChooseText.setText(strAddress);
                    }
                }
            }
        });
        upLocationChooseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressPopWindow.setWidth(upLocationChooseText.getWidth());
                addressPopWindow.showAsDropDown(upLocationChooseText);
            }
        });
        downLocationChooseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressPopWindow.setWidth(downLocationChooseText.getWidth());
                addressPopWindow.showAsDropDown(downLocationChooseText);
            }
        });
    }

    /**
     * Helper views are bound first, then every field is looked up by id and this fragment is
     * registered as click listener for the buttons handled in onClick.
     */
    private void bindViews(View rootView) {
        applyButtonHelper.findViews(rootView);
        applyButtonHelper.getTvIntentionCompany().setOnClickListener(this);
        formValidator.bindUpIcon(rootView);
        timeSlotHelper.bindFromView(rootView);
        routeHelper.bindViews(rootView);
        routeHelper.bindViewsWithListeners(rootView, getActivity());

        scopeListView = (HorizontalListView) rootView.findViewById(com.obvoto.careasy.R.id.lv_scope);

        // Marks only the clicked bean as selected and takes key and value from scopeList at the
        // same position, which relies on scopeBeans and scopeList being parallel.
        scopeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (scopeBeans != null && scopeBeans.size() != 0) {
                    for (int i = 0; i < scopeBeans.size(); i ++) {
                        if (position == i) {
                            scopeBeans.get(i).setSelected(true);
                        } else {
                            scopeBeans.get(i).setSelected(false);
                        }
                    }
                    scopeAdapter.notifyDataSetChanged();
                }
                if (scopeList != null && scopeList.size() != 0) {
                    scopeKey = scopeList.get(position).getKey();
                    scopeValue = scopeList.get(position).getValue();
                }
            }
        });

        userLayout = (RelativeLayout) rootView.findViewById(com.obvoto.careasy.R.id.rl_user);
        upImageView = (ImageView) rootView.findViewById(com.obvoto.careasy.R.id.iv_upimage);
        associateLayout = (LinearLayout) rootView.findViewById(com.obvoto.careasy.R.id.ll_associate);
        associateDivider = rootView.findViewById(com.obvoto.careasy.R.id.divide_associate);
        associatePeopleEdit = (ContainsEmojiEditText) rootView.findViewById(com.obvoto.careasy.R.id.et_associatepeople);
        associatePhoneEdit = (ContainsEmojiEditText) rootView.findViewById(com.obvoto.careasy.R.id.et_associatephone);
        associateAddressEdit = (ContainsEmojiEditText) rootView.findViewById(com.obvoto.careasy.R.id.et_associateaddress);
        transferSwitch = (SwitchButton) rootView.findViewById(com.obvoto.careasy.R.id.sw_transfer);
        // Opened here so the switch matches isTransferOn's initial true.
        transferSwitch.setIsOpen(true);
        transferTipText = (TextView) rootView.findViewById(com.obvoto.careasy.R.id.tv_wf);
        transferTipLayout = (LinearLayout) rootView.findViewById(com.obvoto.careasy.R.id.ll_wf_tip);
        backupDriverSwitch = (SwitchButton) rootView.findViewById(com.obvoto.careasy.R.id.sw_transfer_peibei);
        backupDriverDivider = rootView.findViewById(com.obvoto.careasy.R.id.divide_peibeidriver);
        backupDriverLayout = (LinearLayout) rootView.findViewById(com.obvoto.careasy.R.id.rl_peibeidriver);
        picLayout = (LinearLayout) rootView.findViewById(com.obvoto.careasy.R.id.ll_pic);
        signatureEdit = (ContainsEmojiEditText) rootView.findViewById(com.obvoto.careasy.R.id.ed_qianpi);
        signatureLayout = (LinearLayout) rootView.findViewById(com.obvoto.careasy.R.id.ll_qianpi);
        RelativeLayout top = (RelativeLayout) rootView.findViewById(com.obvoto.careasy.R.id.rl_top);
        upInputLayout = (RelativeLayout) rootView.findViewById(com.obvoto.careasy.R.id.rl_up_input);
        downInputLayout = (RelativeLayout) rootView.findViewById(com.obvoto.careasy.R.id.rl_down_input);
        upLocationChooseText = (TextView) rootView.findViewById(com.obvoto.careasy.R.id.up_location_choose);
        downLocationChooseText = (TextView) rootView.findViewById(com.obvoto.careasy.R.id.down_location_choose);
        LinearLayout useStartTime = (LinearLayout) rootView.findViewById(com.obvoto.careasy.R.id.ll_start_time);
        LinearLayout useEndTime = (LinearLayout) rootView.findViewById(com.obvoto.careasy.R.id.ll_end_time);
        applyerDeptText = (TextView) rootView.findViewById(com.obvoto.careasy.R.id.usepersondept);
        usePersonText = (TextView) rootView.findViewById(com.obvoto.careasy.R.id.useperson);
        startTimeView = (AlwaysMarqueeTextView) rootView.findViewById(com.obvoto.careasy.R.id.start_use_car_time);
        endTimeView = (AlwaysMarqueeTextView) rootView.findViewById(com.obvoto.careasy.R.id.ending_use_car_time);
        timeUnitLayout = (LinearLayout) rootView.findViewById(com.obvoto.careasy.R.id.danwei_layout);
        timeUnitText = (TextView) rootView.findViewById(com.obvoto.careasy.R.id.danwei_time_value);
        ImageView downLocationPos = (ImageView) rootView.findViewById(com.obvoto.careasy.R.id.down_location_dingwei);
        ImageView upLocationPos = (ImageView) rootView.findViewById(com.obvoto.careasy.R.id.up_location_dingwei);
        applyPhoneText = (TextView) rootView.findViewById(com.obvoto.careasy.R.id.apply_phone);
        personNumEdit = (EditText) rootView.findViewById(com.obvoto.careasy.R.id.txt_personnum);
        useDurationEdit = (EditText) rootView.findViewById(com.obvoto.careasy.R.id.txt_usecarlong);
        reasonEdit = (ContainsEmojiEditText) rootView.findViewById(com.obvoto.careasy.R.id.ed_reason);
        remarkEdit = (ContainsEmojiEditText) rootView.findViewById(com.obvoto.careasy.R.id.ed_beizhu);
        TextView commonAddresses = (TextView) rootView.findViewById(com.obvoto.careasy.R.id.btn_common);
        BigButton submitApply = (BigButton) rootView.findViewById(com.obvoto.careasy.R.id.submit);
        upLocationEdit = (ContainsEmojiEditText) rootView.findViewById(com.obvoto.careasy.R.id.up_location);
        downLocationEdit = (ContainsEmojiEditText) rootView.findViewById(com.obvoto.careasy.R.id.down_location);
        carStyleText = (TextView) rootView.findViewById(com.obvoto.careasy.R.id.ed_car_style);
        LinearLayout driverLayout = (LinearLayout) rootView.findViewById(com.obvoto.careasy.R.id.chooseDriver);

        carTypeGrid = (NoScrollGridView) rootView.findViewById(com.obvoto.careasy.R.id.carTypegridView);
        driverGrid = (NoScrollGridView) rootView.findViewById(com.obvoto.careasy.R.id.drivergridView);
        TextView btnCommonReason = (TextView) rootView.findViewById(com.obvoto.careasy.R.id.btn_common_reason);
        TextView btnCommonNote = (TextView) rootView.findViewById(com.obvoto.careasy.R.id.btn_common_beizhu);
        flightTrainEdit = (ContainsEmojiEditText) rootView.findViewById(com.obvoto.careasy.R.id.edit_flight_train_number_icon);
        flightTrainLayout = (LinearLayout) rootView.findViewById(com.obvoto.careasy.R.id.rl_flight_train_number);
        upFeeText = (TextView) rootView.findViewById(com.obvoto.careasy.R.id.up_location_choose_fee);
        downFeeText = (TextView) rootView.findViewById(com.obvoto.careasy.R.id.down_location_choose_fee);
        upFeeLayout = (RelativeLayout) rootView.findViewById(com.obvoto.careasy.R.id.rl_up_choose_fee);
        downFeeLayout = (RelativeLayout) rootView.findViewById(com.obvoto.careasy.R.id.rl_down_choose_fee);

        feeDivider = rootView.findViewById(com.obvoto.careasy.R.id.divide_fee);
        estimateLayout = (LinearLayout) rootView.findViewById(com.obvoto.careasy.R.id.ll_estimate);
        estimateText = (TextView) rootView.findViewById(com.obvoto.careasy.R.id.tv_estimate);

        btnCommonReason.setOnClickListener(this);
        btnCommonNote.setOnClickListener(this);
        carStyleText.setOnClickListener(this);
        useStartTime.setOnClickListener(this);
        useEndTime.setOnClickListener(this);
        top.setOnClickListener(this);
        commonAddresses.setOnClickListener(this);
        driverLayout.setOnClickListener(this);
        submitApply.setOnClickListener(this);
        TextView btnCommonDown = (TextView) rootView.findViewById(com.obvoto.careasy.R.id.btn_common_down);
        btnCommonDown.setOnClickListener(this);
        upLocationPos.setOnClickListener(this);
        downLocationPos.setOnClickListener(this);
        upFeeText.setOnClickListener(this);
        downFeeText.setOnClickListener(this);

        // Turning the backup-driver switch on hides the associate-person section and its divider;
        // turning it off shows them again.
        backupDriverSwitch.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void onSwitchOn() {
                associateLayout.setVisibility(View.GONE);
                associateDivider.setVisibility(View.GONE);
            }

            @Override
            public void onSwitchOff() {
                associateLayout.setVisibility(View.VISIBLE);
                associateDivider.setVisibility(View.VISIBLE);
            }
        });
        // Each switch change updates isTransferOn, the tip row visibility and the tip text, then
        // reports the new value to the callback.
        transferSwitch.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void onSwitchOn() {
                isTransferOn = true;
                if (transferTipLayout != null) {
                    transferTipLayout.setVisibility(View.VISIBLE);
                }
                if (transferTipText != null) {
                    transferTipText.setText(getString(com.obvoto.careasy.R.string.wangfang));
                }
                if (callback != null) {
                    callback.onTransferChanged(isTransferOn);
                }
            }

            @Override
            public void onSwitchOff() {
                isTransferOn = false;
                if (transferTipLayout != null) {
                    transferTipLayout.setVisibility(View.GONE);
                }
                if (transferTipText != null) {
                    transferTipText.setText(getString(com.obvoto.careasy.R.string.dancheng));
                }
                if (callback != null) {
                    callback.onTransferChanged(isTransferOn);
                }
            }
        });
    }

    /**
     * The picture grid is handed to ImageSelector, which manages picking and uploading;
     * submitApply later reads its upload state and images.
     */
    private void setupImageSelector(View rootView) {
        NoScrollGridView picGridView = (NoScrollGridView) rootView.findViewById(com.obvoto.careasy.R.id.picgridview);
        imageSelector = ImageSelector.create(getActivity(), picGridView, 5, com.obvoto.careasy.R.drawable.car_easy_apply_uploadpic_big);
    }

    /**
     * Applicant details come from the "user_info_car" preferences, each defaulting to an empty
     * string, so a missing deptId or deptName later fails the first submit check. The applicant
     * name is written into applyerDeptText.
     */
    private void initUserInfo() {
        timeUnits = getResources().getStringArray(com.obvoto.careasy.R.array.datedanwei);
        calendar = Calendar.getInstance();
        userPrefs = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        deptId = userPrefs.getString("deptId", "");
        deptName = userPrefs.getString("deptName", "");
        jobNo = userPrefs.getString("jobNo", "");
        duty = userPrefs.getString("duty", "");
        applyUserId = userPrefs.getString("applyUserId", "");
        applyUserName = userPrefs.getString("applyUserRealName", "");
        applyUserPhone = userPrefs.getString("applyUserPhone", "");

        applyerDeptText.setText(applyUserName);
        applyPhoneText.setText(applyUserPhone);
        // Fee mode shows the tap-to-search fee rows and hides the free-text inputs; plain mode
        // does the reverse.
        if (isFeeMode) {
            upFeeLayout.setVisibility(View.VISIBLE);
            downFeeLayout.setVisibility(View.VISIBLE);

            upInputLayout.setVisibility(View.GONE);
            downInputLayout.setVisibility(View.GONE);
        } else {
            upFeeLayout.setVisibility(View.GONE);
            downFeeLayout.setVisibility(View.GONE);

            upInputLayout.setVisibility(View.VISIBLE);
            downInputLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Maps a period code to the dialog's advanceMinutes: "1" gives 30, "2" gives 4320 (3 × 24 ×
     * 60), and anything else, including empty, gives 0.
     */
    private void applyDialogPeriod(com.obvoto.careasy.baselib.base.ui.dialog.DateTimePickerDialog dialog, String period) {
        if (!TextUtils.isEmpty(period) && "1".equals(period)) {
            dialog.advanceMinutes = 30;
        } else if (!TextUtils.isEmpty(period) && "2".equals(period)) {
            dialog.advanceMinutes = 60 * 24 * 3;
        } else {
            dialog.advanceMinutes = 0;
        }
    }
    /**
     * Copies the unit array into a list once. Each tap reopens the picker at the last index, and a
     * pick stores the index, shows the item and keeps its lowercase form in timeUnitValue.
     */
    public void setupTimeUnitSelector() {
        final ArrayList<String> unitList = new ArrayList<>();
        for(int i = 0; i < timeUnits.length; i ++) {
            unitList.add(timeUnits[i]);
        }

        timeUnitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringSelectView.create(getActivity())
                        .setSelectedIndex(timeUnitIndex)
                        .setTitle(getActivity().getString(com.obvoto.careasy.R.string.choose_time_danwei))
                        .addItems(unitList)
                        .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index, String item) {
                                timeUnitIndex = index;
                                timeUnitText.setText(item);
                                timeUnitValue = item.toLowerCase();
                            }
                        }).setBottomStyle(1).show();
            }
        });
    }
    /**
     * Opens the picker at the last pick or the current time; the chosen value is validated against
     * the other end of the range before it is stored.
     */
    private void showDateTimePicker(final boolean isStart) {
        com.obvoto.careasy.baselib.base.ui.dialog.DateTimePickerDialog dateTimePickerDialog = new com.obvoto.careasy.baselib.base.ui.dialog.DateTimePickerDialog(getActivity(), true);
        String period = "0";
        // showDateTimePicker always passes "0", so advanceMinutes ends up 0 here.
        applyDialogPeriod(dateTimePickerDialog, period);
        // Before the first pick, the dialog starts at the current time. The fields are YEAR,
        // MONTH, DAY_OF_MONTH, HOUR_OF_DAY and MINUTE. MONTH is zero-based, hence the +1. calendar
        // is normally set in initUserInfo, which runs in the common-data callback; until then it
        // is taken here.
        if (calendar == null) calendar = Calendar.getInstance();
        if (pickedYear == 0 && pickedMonth == 0 && pickedDay == 0) {
            dateTimePickerDialog.setSelectedDate(0, calendar.get(1), calendar.get(2) + 1, calendar.get(5), calendar.get(11), calendar.get(12));
        } else {
            // Reuses the previous pick, including its pickedType; the hour and minute strings must
            // parse as integers.
            dateTimePickerDialog.setSelectedDate(pickedType, pickedYear, pickedMonth, pickedDay, Integer.parseInt(pickedHour), Integer.parseInt(pickedMinute));
        }
        dateTimePickerDialog.applyWindowStyle(1);
        dateTimePickerDialog.show();
        // The listener is attached after show(); this works because selection happens later, on
        // user input.
        dateTimePickerDialog.setListener(new com.obvoto.careasy.baselib.base.ui.dialog.DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onTimeSelected(int nextTime, int year, int month, int day, String hour, String minute) {
                pickedType = nextTime;
                pickedYear = year;
                pickedMonth = month;
                pickedDay = day;
                pickedHour = hour;
                pickedMinute = minute;

                // Month, day, hour and minute are joined without zero padding; SimpleDateFormat
                // still parses single digits for MM, dd, HH and mm because the fields are
                // separated.
                String time1 = pickedYear + "-" + pickedMonth + "-" + pickedDay + " " + pickedHour + ":" + pickedMinute;
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date1 = null;

                // A parse failure only prints the trace and leaves date1 null.
                try {
                    if (!TextUtils.isEmpty(time1)) {
                        date1 = fmt.parse(time1);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(timeCheckFlag) && TextUtils.equals(timeCheckFlag, "YES")
                        || DateUtils.isTimeAllowed(date1, 120, getActivity())) {
                    try {
                        // A new start is accepted only if no end is set or the end is not before
                        // it. If an end exists, the duration is recomputed, the unit is reset to
                        // hours and routeHelper rechecks the range.
                        if (isStart) {
                            if (!TextUtils.isEmpty(endTime) && !TextUtils.equals(endTime, null)) {
                                boolean flag = DateUtils.isBefore(endTime, DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(time1)));
                                if (flag) {
                                    // A start later than the current end clears the start rather
                                    // than keeping the old value.
                                    startTime = "";
                                    startTimeText = "";
                                    startTimeView.setText(startTimeText);
                                    ToastHelper.getInstance().showToast(getActivity(), getString(com.obvoto.careasy.R.string.start_time_msg));
                                } else {
                                    startTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(time1));
                                    startTimeText = DateUtils.toDisplayText(time1);
                                    startTimeView.setText(startTimeText);
                                    String duration = DateUtils.getDuration(getActivity(), startTime, endTime);
                                    useDurationEdit.setText(duration);
                                    timeUnitText.setText(getString(com.obvoto.careasy.R.string.xiaoshi));
                                    timeUnitValue = getString(com.obvoto.careasy.R.string.xiaoshi);
                                    routeHelper.queryTimeRange(startTime, endTime, getActivity());
                                }
                            } else {
                                startTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(time1));
                                startTimeText = DateUtils.toDisplayText(time1);
                                startTimeView.setText(startTimeText);
                            }

                            // A toast warns when DateUtils.isEnoughAhead returns false for the
                            // picked start.
                            boolean urgent = DateUtils.isEnoughAhead(date1, 120, getActivity());
                            if (urgent) {
                                isUrgent = false;
                            } else {
                                isUrgent = false;
                                ToastHelper.getInstance().showToast(getActivity(), getString(com.obvoto.careasy.R.string.messageusecarhurry));
                            }
                            // Reported even when the start was just cleared, so the callback can
                            // receive an empty string.
                            if (callback != null) callback.onStartTimeChanged(startTime);
                        } else {
                            // A new end is kept only when the existing start is before it;
                            // otherwise the end is cleared and a toast is shown. With no start
                            // yet, any end is kept.
                            if (!TextUtils.isEmpty(startTime) && !TextUtils.equals(startTime, null)) {
                                boolean flag = DateUtils.isBefore(startTime, DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(time1)));

                                if (!flag) {
                                    endTime = "";
                                    endTimeText = "";
                                    endTimeView.setText(endTimeText);
                                    ToastHelper.getInstance().showToast(getActivity(), getString(com.obvoto.careasy.R.string.end_time_msg));
                                } else {
                                    endTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(time1));
                                    endTimeText = DateUtils.toDisplayText(time1);
                                    endTimeView.setText(endTimeText);

                                    String duration = DateUtils.getDuration(getActivity(), startTime, endTime);
                                    useDurationEdit.setText(duration);
                                    timeUnitText.setText(getString(com.obvoto.careasy.R.string.xiaoshi));
                                    timeUnitValue = getString(com.obvoto.careasy.R.string.xiaoshi);
                                    routeHelper.queryTimeRange(startTime, endTime, getActivity());
                                }
                            } else {
                                endTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(time1));
                                endTimeText = DateUtils.toDisplayText(time1);
                                endTimeView.setText(endTimeText);
                            }

                            if (callback != null) callback.onEndTimeChanged(endTime);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Request code 9 ties the result to the location branch of onActivityResult, and the
     * "upOrDown" extra tells the search screen which end is being set.
     */
    private void openLocationSearch() {
        Intent intent = new Intent(getActivity(), NewSearchLocationActivity.class);
        if (isDownLocation) {
            intent.putExtra("upOrDown", "down");
        } else {
            intent.putExtra("upOrDown", "up");
        }
        startActivityForResult(intent, 9);
    }

    /**
     * Request code 7 ties the result to the applicant branch of onActivityResult.
     */
    private void openApplyerSelect() {
        Intent intent = new Intent(getActivity(), SelectApplyerActivity.class);
        startActivityForResult(intent, 7);
    }

     /**
      * Lets the remark box scroll inside a scrolling parent. While its text can scroll, the parent
      * is told not to intercept touches until the finger lifts, and returning false leaves normal
      * editing intact.
      */
     private void setupRemarkTouch() {
        remarkEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == com.obvoto.careasy.R.id.ed_beizhu) {
                    if (EditTextUtil.canScroll(remarkEdit)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });
    }

     /**
      * Request code 10 ties the result to the intention-company branch; the service organ id is
      * passed so the list can be scoped to it.
      */
     private void openIntentionCompany() {
        Intent intent = new Intent(getActivity(), IntentionCompanyActivity.class);
        intent.putExtra("serviceOrganId", serviceOrganId);
        startActivityForResult(intent, 10);
    }

    /**
     * Every result, whatever its code, first goes to the stopover helper for the current mode, and
     * the stopovers are then reported; only after that are this fragment's own request codes
     * handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (isFeeMode) feeAddressHelper.onActivityResult(requestCode, resultCode, intent, stopovers);
        else upAddressHelper.onActivityResult(requestCode, resultCode, intent, stopovers);
        if (callback != null) callback.onStopoversChanged(stopovers);
        if (requestCode == 9) {
            if (intent != null) {
                // The result must carry numeric "Lat" and "Lng" strings, because Double.valueOf
                // throws on null or non-numeric text. The location is written to both the text
                // input and the fee row so either mode shows it.
                String location = intent.getStringExtra("location");
                if (isDownLocation) {
                    downLng = intent.getStringExtra("Lng");
                    downLat = intent.getStringExtra("Lat");
                    downPlanNode = PlanNode.withLocation(new LatLng(Double.valueOf(downLat), Double.valueOf(downLng)));
                    if (callback != null) callback.onDownRouteNodeChanged(downPlanNode);
                    downLocationEdit.setText(location);
                    downFeeText.setText(location);
                } else {
                    upLng = intent.getStringExtra("Lng");
                    upLat = intent.getStringExtra("Lat");
                    upPlanNode = PlanNode.withLocation(new LatLng(Double.valueOf(upLat), Double.valueOf(upLng)));
                    if (callback != null) callback.onUpRouteNodeChanged(upPlanNode);
                    upLocationEdit.setText(location);
                    upFeeText.setText(location);
                }

            }
        } else if (requestCode == 7) {
            if (intent != null) {
                // Replaces every applicant field with the selected person's values and refreshes
                // the shown name and phone.
                deptId = intent.getStringExtra("selectDeptId");
                deptName = intent.getStringExtra("selectDeptName");
                jobNo = intent.getStringExtra("jobNo");
                duty = intent.getStringExtra("duty");
                applyUserId = intent.getStringExtra("selectUserId");
                applyUserName = intent.getStringExtra("selectRealName");
                applyUserPhone = intent.getStringExtra("selectPhone");
                applyerDeptText.setText(applyUserName);
                applyPhoneText.setText(applyUserPhone);
            }
        } else if (requestCode == 10) {
            if (intent != null) {
                rentOrgan = (RentOrganListBean) intent.getSerializableExtra("rentOrganListBean");
                if (rentOrgan != null) applyButtonHelper.setIntentionCompany(rentOrgan.getOrganName());
            }
        }
    }
    /**
     * Reads every field, works out the duration, then runs the checks in a fixed order and shows
     * only the first failure. The confirm dialog opens only when all checks pass and no image
     * upload is still running.
     */
    private void submitApply() {
        String personNumber = personNumEdit.getText().toString().trim();
        String carStyle = carStyleText.getText().toString().trim();
        String reason = reasonEdit.getText().toString().trim();
        String secondName = associatePeopleEdit.getText().toString().trim();
        String secondPhone = associatePhoneEdit.getText().toString().trim();
        String secondAddress = associateAddressEdit.getText().toString().trim();
        String remark = remarkEdit.getText().toString().trim();
        String flightNumber = flightTrainEdit.getText().toString().trim();
        String upLocation = upLocationEdit.getText().toString().trim();
        String upLocationChoose = upLocationChooseText.getText().toString().trim();

        if (!TextUtils.isEmpty(upLocation)) {
            if (TextUtils.isEmpty(upLocationChoose)) {
                upLocationChoose = "";
            } else {
                upLocationChoose = "";
                upLocation = upLocationChoose;
            }
        } else {
            upLocation = upLocationChoose;
        }

        String downLocationInput = downLocationEdit.getText().toString().trim();
        String downLocation = downLocationChooseText.getText().toString().trim();
        if (TextUtils.isEmpty(downLocationInput)) {
            upLocationChoose = downLocation;
        } else if (TextUtils.isEmpty(downLocation)) {
            downLocation = downLocationInput;
        } else {
            downLocation = "";
        }

        String qianpi = signatureEdit.getText().toString().trim();
        String phone = applyPhoneText.getText().toString().trim();

        // Auto end time takes the time text; otherwise the duration text is computed from
        // routeHelper's inputs.
        if (isAutoEndTime)
            durationValue = routeHelper.getTimeText();
        else
            durationValue = routeHelper.getDurationText(getActivity());
        if (isReasonOptional) reason = "";
        // The order of this chain sets which message the user sees first. For example, with no
        // department and no phone, only the department message appears.
        if (TextUtils.isEmpty(deptId) || TextUtils.isEmpty(deptName)) {
            showToast(getString(com.obvoto.careasy.R.string.deptnotnull));
        } else if(TextUtils.isEmpty(phone)) {
            showToast(getString(com.obvoto.careasy.R.string.applyphonenotnull));
        } else if (TextUtils.isEmpty(personNumber)) {
            showToast(getString(com.obvoto.careasy.R.string.usePersonNumber));
        } else if (TextUtils.isEmpty(startTime)) {
            showToast(getString(com.obvoto.careasy.R.string.use_car_time_start_can_not_be_null));
        } else if (!isAutoEndTime && TextUtils.isEmpty(endTime)) {
            showToast(getString(com.obvoto.careasy.R.string.use_car_time_end_can_not_be_null));
        } else if (TextUtils.isEmpty(durationValue)) {
            showToast(getString(com.obvoto.careasy.R.string.shichangnotnull));
        } else if (TextUtils.isEmpty(upLocation)) {
            showToast(getString(com.obvoto.careasy.R.string.uolocationnull));
        } else if (TextUtils.isEmpty(downLocation)) {
            showToast(getString(com.obvoto.careasy.R.string.downlocationnull));
        } else if (!formValidator.isRouteValid(upLocation,
                downLocation, stopovers, isFeeMode)) {
            formValidator.showUpIconError(getActivity());
        } else if (TextUtils.isEmpty(scopeValue)) {
            showToast(getString(com.obvoto.careasy.R.string.use_car_scope_can_be_null));
        } else if (TextUtils.isEmpty(carStyle)) {
            showToast(getString(com.obvoto.careasy.R.string.use_car_type_can_not_be_null));
        } else if (!isReasonOptional && TextUtils.isEmpty(reason)) {
            showToast(getString(com.obvoto.careasy.R.string.reasonnulls));
        } else if (isFlightRequired && TextUtils.isEmpty(flightNumber)) {
            showToast(getString(com.obvoto.careasy.R.string.xuantian1));
        } else if (isTrainRequired && TextUtils.isEmpty(flightNumber)) {
            showToast(getString(com.obvoto.careasy.R.string.xuantian2));
        } else if (carTypes == null || carTypes.size() == 0) {
            showToast(getString(com.obvoto.careasy.R.string.carnull));
        }  else if (!applyButtonHelper.hasIntentionCompany()) {
            applyButtonHelper.showChooseCompanyHint(getActivity());
        } else if (imageSelector.isUploading()) {
            showToast(getString(com.obvoto.careasy.R.string.upload_not_finished));
        } else {
            // Uploaded paths are collected fresh each time, since the list is cleared before
            // filling.
            ArrayList<SingleImage> imageList = imageSelector.getImages();
            uploadedPaths.clear();
            for (SingleImage image : imageList) {
                uploadedPaths.add(image.getUploadedPath());
            }
            // Arguments are positional, so their order must match
            // ApplyCarConfirm2.showConfirmDialog exactly; the literal true, false and "0" values
            // are fixed for this form.
            ApplyCarConfirm2.newInstance().showConfirmDialog(true, "", "",
                    getActivity(), deptId, deptName, applyUserId, applyUserName, phone, usePersons,
                    personNumber, startTimeText, startTime, endTimeText, endTime, upLocation,
                    stopovers, downLocation, scopeValue, scopeKey, durationValue, carStyle,
                    carStyleKey, reason, remark, carTypes, driverRents, serviceOrganId,
                    serviceOrganName, upLocationChoose,
                    flightNumber, false, isUrgent,
                    "0", upLat, upLng, downLat,
                    downLng, isFeeMode, estimateTotal,
                    routePlanSearch, isTransferOn, extraInfo,qianpi,
                    jobNo, duty, true, false, uploadedPaths,
                    secondName, secondPhone, secondAddress, false,
                    false, false, isAutoEndTime,
                    rentOrgan, false);
        }
    }

    /**
     * Dispatches by view id. Location-related branches set isDownLocation before opening a screen
     * or list, because the result handlers read that flag.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.obvoto.careasy.R.id.up_location_dingwei) {
            isDownLocation = false;
            openLocationSearch();
        } else if (id == com.obvoto.careasy.R.id.btn_common) {
            isDownLocation = false;
            showCommonAddresses(false, getActivity().getString(com.obvoto.careasy.R.string.common_up_address));
        } else if (id == com.obvoto.careasy.R.id.submit) {
            submitApply();
        } else if (id == com.obvoto.careasy.R.id.btn_common_down) {
            isDownLocation = true;
            showCommonAddresses(true, getActivity().getString(com.obvoto.careasy.R.string.common_down_address));
        } else if (id == com.obvoto.careasy.R.id.down_location_dingwei) {
            isDownLocation = true;
            openLocationSearch();
        } else if (id == com.obvoto.careasy.R.id.btn_common_reason) {
            // Loads saved reasons. An empty list opens the custom-reason screen; otherwise the
            // names are rebuilt, a picker opens at the last index, and its add icon also leads to
            // the custom-reason screen.
            final UserReasonModel userReasonModel = new UserReasonModel(getActivity());
            userReasonModel.loadReasons(0);
            userReasonModel.setListener(new UserReasonModel.ReasonListener() {
                @Override
                public void onReasonsLoaded(List<UseReasonBean> list) {
                    if (list.size() == 0) {
                        startActivity(new Intent(getActivity(), CustomReasonActivity.class));
                    } else if (list != null && list.size() != 0) {
                        reasonNames.clear();
                        for (int i = 0; i < list.size(); i++) {
                            reasonNames.add(list.get(i).getReason());
                        }
                        final StringSelectView selectView = StringSelectView.createWithFlag(getActivity(), true);
                        selectView.setSelectedIndex(reasonIndex)
                                .setTitle(getActivity().getString(com.obvoto.careasy.R.string.common_reason))
                                .addItems(reasonNames)
                                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(int index, String item) {
                                        reasonEdit.setText(item);
                                        reasonIndex = index;
                                    }
                                }).setBottomStyle(1).show();

                        selectView.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectView.dismiss();
                                startActivity(new Intent(getActivity(), CustomReasonActivity.class));
                            }
                        });
                    }
                }
            });
        } else if (id == com.obvoto.careasy.R.id.btn_common_beizhu) {
            // Same flow as reasons, applied to saved notes that fill the remark box.
            final CommonNoteModel commonNoteModel = new CommonNoteModel(getActivity());
            commonNoteModel.loadNotes(0);
            commonNoteModel.setListener(new CommonNoteModel.NoteListener() {
                @Override
                public void onNotesLoaded(List<UseNoteBean> list) {
                    if (list.size() == 0) {
                        startActivity(new Intent(getActivity(), CommonNoteActivity.class));
                    } else if (list != null && list.size() != 0) {
                        noteNames.clear();
                        for (int i = 0; i < list.size(); i++) {
                            noteNames.add(list.get(i).getNote());
                        }

                        final StringSelectView selectView = StringSelectView.createWithFlag(getActivity(), true);
                        selectView.setSelectedIndex(noteIndex)
                                .setTitle(getActivity().getString(com.obvoto.careasy.R.string.common_note))
                                .addItems(noteNames)
                                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(int index, String item) {
                                        remarkEdit.setText(item);
                                        noteIndex = index;
                                    }
                                }).setBottomStyle(1).show();

                        selectView.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectView.dismiss();
                                CommonNoteActivity.start(getActivity());
                            }
                        });
                    }
                }
            });
        } else if (id == com.obvoto.careasy.R.id.rl_top) {
            openApplyerSelect();
        } else if (id == com.obvoto.careasy.R.id.ll_start_time) {
            showDateTimePicker(true);
        } else if (id == com.obvoto.careasy.R.id.ll_end_time) {
            showDateTimePicker(false);
        } else if (id == com.obvoto.careasy.R.id.up_location_choose_fee) {
            isDownLocation = false;
            openLocationSearch();
        } else if (id == com.obvoto.careasy.R.id.down_location_choose_fee) {
            isDownLocation = true;
            openLocationSearch();
        } else if (id == com.obvoto.careasy.R.id.ed_car_style) {
            // With no car types from the common data, a no-data toast is shown and no picker
            // opens.
            if (carTypeList == null || carTypeList.size() == 0) {
                showToast(getString(com.obvoto.careasy.R.string.no_data));
                return;
            }
            StringSelectView.create(getActivity())
                    .setSelectedIndex(carTypeIndex)
                    .setTitle(getActivity().getString(com.obvoto.careasy.R.string.user_car_style))
                    .addItems(carTypeNames)
                    .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int index, String str) {
                            // The shown text and index always update, but an item whose key is
                            // empty or "null" returns early, so carStyleKey and the resets below
                            // keep their previous state.
                            carTypeIndex = index;
                            carStyleText.setText(str);
                            String key = carTypeList.get(index).getKey();
                            if (TextUtils.isEmpty(key) || TextUtils.equals("null", key)) {
                                return;
                            }
                            carStyleKey = key;
                            if (callback != null) callback.onCarTypeKeyChanged(carStyleKey);
                            // A new car style clears the flight and train requirement, both choose
                            // texts and the flight/train number, and hides that row.
                            isFlightRequired = false;
                            isTrainRequired = false;
                            upLocationChooseText.setText("");
                            downLocationChooseText.setText("");
                            flightTrainEdit.setText("");
                            flightTrainLayout.setVisibility(View.GONE);
                        }
                    })
                    .setBottomStyle(1).show();
        } else if (id == com.obvoto.careasy.R.id.tv_intention_company) {
            openIntentionCompany();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pendingLayout != null) pendingLayout = null;
    }

    /**
     * Releases the route search created in onCreateView and dismisses the confirm dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (pendingLayout != null) pendingLayout = null;
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
        ApplyCarConfirm2.newInstance().dismissDialog();
    }

    /**
     * The isDownLocation parameter shadows the field and picks which edit an address fills. An
     * empty list opens the common-address screen instead of a picker.
     */
    private void showCommonAddresses(final boolean isDownLocation, final String title) {
        CommonUsedAddressAndRouteModle commonUsedAddressAndRouteModle = new CommonUsedAddressAndRouteModle(getActivity());
        commonUsedAddressAndRouteModle.loadList(0);
        commonUsedAddressAndRouteModle.setListener(new CommonUsedAddressAndRouteModle.OnAddressListListener() {
            @Override
            public void onListLoaded(final List<CommonUsedAddressAndRouteBean> list) {
                if (list.size() == 0) {
                    startActivity(new Intent(getActivity(), TGCommonUsedAddressActivity.class));
                } else if (list != null && list.size() != 0) {
                    addressNames.clear();
                    commonRouteIds.clear();
                    for (int i = 0; i < list.size(); i++) {
                        // Entries of type "NORMAL" show their address; every other entry shows
                        // "up——down" and is treated as a route.
                        if (list.get(i).getType() != null && list.get(i).getType().equals("NORMAL")) {
                            addressNames.add(list.get(i).getAddress());
                        } else {
                            StringBuffer sb = new StringBuffer();
                            sb.append(list.get(i).getUpAddress()).append("——").append(list.get(i).getDownAddress());
                            addressNames.add(sb.toString());
                        }
                        commonRouteIds.add(list.get(i).getRouteId());
                    }
                    final StringSelectView selectView = StringSelectView.createWithFlag(getActivity(), true);
                    selectView.setSelectedIndex(0)
                            .setTitle(title)
                            .addItems(addressNames)
                            .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int index, String item) {
                                    // An item matching its entry's address is written straight
                                    // into the chosen edit. A route entry such as "A——B" differs
                                    // from its address, so its route id is loaded instead when it
                                    // is not empty.
                                    if (item.equals(list.get(index).getAddress())) {
                                        if (isDownLocation) {
                                            downLocationEdit.setText(item);
                                        } else {
                                            upLocationEdit.setText(item);
                                        }
                                    } else {
                                        if (!JsonUtils.isEmpty(commonRouteIds.get(index))) {
                                            String routeId = commonRouteIds.get(index);
                                            searchCommonRoute(routeId);
                                        }
                                    }
                                }
                            }).setBottomStyle(1).show();

                    selectView.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectView.dismiss();
                            startActivity(new Intent(getActivity(), TGCommonUsedAddressActivity.class));
                        }
                    });
                }
            }
        });
    }

    /**
     * Starts loading the route detail and registers this fragment as its listener; the result
     * arrives in onOwnAddressListLoaded.
     */
    private void searchCommonRoute(String routeId) {
        SearchCommonRouteModle searchCommonRouteModle = new SearchCommonRouteModle(getActivity());
        searchCommonRouteModle.loadRouteDetail(routeId);
        searchCommonRouteModle.setListener(this);
    }

    /**
     * A null or empty route leaves the form untouched; otherwise existing stopovers are dropped
     * before the route is applied.
     */
    @Override
    public void onOwnAddressListLoaded(List<CommonUsedRouteBean.OwnAddressListBean> list) {
        if (list != null && list.size() > 0) {
            stopovers.clear();
            fillAddressesFromRoute(list);
        }
    }

    /**
     * "UP" and "DOWN" fill the text inputs and "VIA" becomes a stopover whose sequence is its
     * index in the whole list. For example, [UP, VIA, VIA, DOWN] gives stopovers numbered 1 and 2.
     * A null type makes equals throw.
     */
    private void fillAddressesFromRoute(List<CommonUsedRouteBean.OwnAddressListBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType().equals("UP")) {
                upLocationEdit.setText(StringDisplayUtil.
                        nullToEmpty(list.get(i).getAddress()));
            } else if (list.get(i).getType().equals("DOWN")) {
                downLocationEdit.setText(StringDisplayUtil.
                        nullToEmpty(list.get(i).getAddress()));
            } else if (list.get(i).getType().equals("VIA")) {
                StopoverBean stopoverBean = new StopoverBean();
                stopoverBean.setPlace(list.get(i).getAddress());
                stopoverBean.setLat(list.get(i).getLat());
                stopoverBean.setLng(list.get(i).getLng());
                stopoverBean.setSequence(i);
                stopovers.add(stopoverBean);
            }
        }
        // The rebuilt stopovers are redrawn through upAddressHelper.
        upAddressHelper.clearStopovers(stopovers);
        upAddressHelper.showStopoversWithFragment(getActivity(), this, stopovers, ownAddresses, false);
    }


    /**
     * Lets the host follow the form's state as it changes. Each method is called right after the
     * matching field changes, and fee mode and booking flag are reported once the common data
     * arrives.
     */
    public interface ApplyCallback {
        void onStopoversChanged(List<StopoverBean> stops);
        void onFeeModeChanged(boolean feeMode);
        void onBookingFlagChanged(boolean bookingFlag);
        void onTransferChanged(boolean transferFlag);
        void onStartTimeChanged(String startTime);
        void onEndTimeChanged(String endTime);
        void onCarTypeKeyChanged(String carTypeKey);
        void onUpRouteNodeChanged(PlanNode upNode);
        void onDownRouteNodeChanged(PlanNode downNode);
    }

    /**
     * Called from onCreateView with forceRefresh set to false.
     */
    public interface RefreshListener {
        void onRefreshRequested(boolean forceRefresh);
    }


}
