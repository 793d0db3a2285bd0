package com.obvoto.careasy.applycar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.applycar.R;
import com.obvoto.careasy.applycar.adapter.DriverShowAdapter;
import com.obvoto.careasy.applycar.confirm.ApplyCarSubmitter;
import com.obvoto.careasy.applycar.confirm.ApplyInitLoader;
import com.obvoto.careasy.applycar.confirm.SelectCarUtil2;
import com.obvoto.careasy.applycar.confirm.SelectDriverUtil;
import com.obvoto.careasy.applycar.bean.RentOrganListBean;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.address.activity.TGCommonUsedAddressActivity;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedAddressAndRouteBean;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedRouteBean;
import com.obvoto.careasy.baselib.base.address.bean.TGPostRouteIdEvent;
import com.obvoto.careasy.baselib.base.address.modle.CommonUsedAddressAndRouteModle;
import com.obvoto.careasy.baselib.base.address.modle.SearchCommonRouteModle;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.SpinnerAdapter;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.dialog.DateTimePickerDialog;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CommonNoteActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CustomReasonActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.SelectApplyerActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.ApplyMainListAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.BrandModelGridAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.CarTypeGridAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCheckerBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyDriverinfoBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.DriverRentBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.EstimateFeeDTO;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.NewApplyMainBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OrderCarPlaceBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ScopeAndTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.SelectUserFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.CommonNoteModel;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.UserReasonModel;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.EditTextUtil;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.IntentionCompanyHelper;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.ReasonVisibilityHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ApplyUseTimeView;
import com.obvoto.careasy.baselib.library.utils.ProtectionSelector;
import com.obvoto.careasy.baselib.library.utils.StopoverViewHelper;
import com.obvoto.careasy.baselib.library.utils.SubsidySwitchHelper;
import com.obvoto.careasy.baselib.library.utils.applycar.StopoverUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.StopoverUtil2;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing View.OnClickListener lets one onClick method route every tap by view id, and
 * implementing the route listener lets searchCommonRoute deliver its result back into
 * onOwnAddressListLoaded on this same instance.
 */
public class ReApplyCarToServiceCenterUpdateActivity extends BaseActivity implements View.OnClickListener, SearchCommonRouteModle.OnOwnAddressListListener {
    /**
     * Optional observer of the form state. Every notification in this class is guarded by a null
     * check on applyCallback, so nothing is sent until setApplyCallback has stored one; the
     * initial values are pushed only once, from fillApplyInfo and fillApplyExtend when the loader
     * answers, so a listener set after that point only sees later picker and switch changes.
     */
    public interface ApplyCallback {
        void onEstimateModeChanged(boolean estimate);
        void onBrandModelChanged(boolean brandModel);
        void onComeBackChanged(boolean comeBack);
        void onTypeChanged(String type);
        void onStartTimeChanged(String startTime);
        void onEndTimeChanged(String endTime);
        void onStartNodeChanged(PlanNode startNode);
        void onEndNodeChanged(PlanNode endNode);
        void onStopoversChanged(List<StopoverBean> stopovers);
    }

    private TextView carStyleText, applyPhoneText, checkerText, companyText; // 车型, 申请人电话, 审批人
    private TextView usePersonDeptText, usePersonText, startTimeText, endTimeText;
    private TextView downLocationChoose, upLocationChoose, downLocationFeeView, upLocationFeeView, estimateText;

    private SpinnerAdapter addressAdapter;
    private SpinerPopWindow addressPopup;
    private ContainsEmojiEditText reasonEdit, upLocationEdit,
                 downLocationEdit, associatePersonEdit, associatePhoneEdit, associateAddressEdit, checkUserNameEdit;

    private ImageView upImageView;

    private EditText personNumEdit, noteEdit;
    private ContainsEmojiEditText flightNumberEdit;
    private TextView flightNumberLabel;

    private HorizontalListView scopeListView;

    /**
     * Applicant and application identity. applyId and applySn are taken from the loaded map and
     * passed back unchanged at submit; the applyUser fields and dept fields come from the map
     * first and are replaced wholesale when SelectApplyerActivity returns a result.
     */
    private String applySn, applyId, applyUserRealName, applyUserId, applyUserPhone,
            applyUserJobNo, applyUserDuty, deptName, deptId, startTime, endTime;
    /**
     * serviceOrganId and serviceOrganName come from the launching intent; scopeKey and typeKey
     * come from the loaded map and must be set before the scope and type loops in fillApplyInfo
     * compare against them. orderId holds the intent extra named "applyId" and is what the loader
     * is asked for.
     */
    private String serviceOrganId, titleName, serviceOrganName, extraRemark, orderId, scopeKey, scopeValue, typeKey, checkUserId;
    /**
     * Filled either from the loaded rider list (the rider flagged YES as leader or contact) or
     * from a SelectUserFinishEvent, whichever happens last.
     */
    private String contactUserId, leaderUserId;// 联系人的TgUserId

    /**
     * Request codes for startActivityForResult; onActivityResult compares requestCode against
     * these three values to decide which fields a returned Intent updates.
     */
    private static final int SELECT_APPLY_INFO = 7;
    private static final int GET_LOCATION = 9;
    private static final int SELECT_INTENTION_COMPANY = 10;

    private Calendar calendar;
    /**
     * Passed to setTimeUnit each time the picker opens; with the default "0" the picker gets an
     * advance of 0 minutes.
     */
    private String timeUnitCode = "0";
    /**
     * Last date chosen in the picker. All three date parts at 0 means nothing has been picked yet,
     * and showTimePicker then seeds the dialog from calendar instead of these values.
     */
    private int selectedYear = 0, selectedMonth = 0, selectedDay = 0, dayOffset = 0;
    private String selectedHourText = "", selectedMinuteText = "";
    private RelativeLayout upChooseFeeLayout, downChooseFeeLayout, upInputLayout, downInputLayout, userLayout, tipLayout;

    private LinearLayout  flightNumberLayout, estimateLayout, comeBackTipLayout, chooseDriverLayout, associateLayout,
    signLayout, backupDriverLayout, picLayout, checkerLayout;

    private StopoverViewHelper stopoverViewHelper = new StopoverViewHelper();


    private View dividerFee, associateDivider,backupDriverDivider;

    /**
     * isDownLocation is set by each location tap before a search screen or common-address list
     * opens, so the result is written to the right end. needDriver decides whether the contact
     * fields are shown and required at submit.
     */
    private boolean isDownLocation = false, isComeBack = false, estimateMode = false, needDriver = true, backupDriverVisible = false, brandModelMode = false;

    /**
     * Two stopover helpers exist; estimateMode picks stopoverUtil2 when true and stopoverUtil
     * otherwise, in fillApplyInfo, fillApplyExtend and onActivityResult, and both receive the same
     * stopovers list.
     */
    private StopoverUtil stopoverUtil = new StopoverUtil();
    /**
     * Shared list of via points, filled from the loaded viaPlaceList or a common route, edited by
     * the helper in use, and handed as-is to the submitter.
     */
    private List<StopoverBean> stopovers = new ArrayList<>();

    /**
     * Created first thing in onCreate, destroyed in onDestroy and passed to the submitter, so it
     * lives exactly as long as the activity.
     */
    private RoutePlanSearch routePlanSearch = null;
    private PlanNode startNode, endNode;

    private StopoverUtil2 stopoverUtil2 = new StopoverUtil2();
    /**
     * Riders shown in usePersonText; replaced by the UseCarPersonUtil callback and appended to
     * from applyUserList when the application loads.
     */
    private List<UseCarPersonBean> selectedUsers = new ArrayList<>();

    private DateSelectReceiver dateReceiver;
    // 调度
    private boolean isDispatch;

    private SwitchButton comeBackSwitch, backupDriverSwitch;
    private TextView comeBackText;

    private ImageSelector imageSelector;

    private List<OwnAddressBean> ownAddresses = new ArrayList<OwnAddressBean>();
    private List<OwnNoteBean> ownNotes = new ArrayList<OwnNoteBean>();
    private List<OwnReasonBean> ownReasons = new ArrayList<OwnReasonBean>();

    private List<ScopeAndTypeBean> scopeItems = new ArrayList<ScopeAndTypeBean>();
    private List<ScopeAndTypeBean> typeItems = new ArrayList<ScopeAndTypeBean>();

    private List<CarTypeBean> carTypeList = new ArrayList<CarTypeBean>();
    private List<DriverRentBean> driverRentList = new ArrayList<DriverRentBean>();

    private List<OwnAddressBean> popupAddresses = new ArrayList<OwnAddressBean>();

    private NoScrollGridView carTypeGrid;
    private NoScrollGridView driverGrid;

    /**
     * isAirport and isStation are set only by the car-type picker and make the flight or train
     * number mandatory at submit. upSelected tells the address popup which end to fill. The hide
     * flags and picNeeded come from the loader and steer both layout and validation.
     */
    private boolean isAirport = false, showUserSelect = false, isStation = false, upSelected = true,
            hideUseTime, hideReason, hideEndTime, protectionVisible, fromReject, fromCancel,
            showSubsidy = false, picNeeded, checkOptional, leaderEnabled,
            globalTravel = false;
    private List<String> addressItems = new ArrayList<String>();

    /**
     * Coordinates are kept as strings; they stay empty until the loaded place DTOs or the location
     * search supply them, and they are sent to the submitter in this form.
     */
    private String upLat = "";
    private String upLng = "";
    private String downLat = "";
    private String downLng = "";
    /**
     * With the default "YES", the time picker accepts any pick without calling
     * DateUtils.checkAdvance, because the first operand of its condition is already true.
     */
    private String advanceCheck = "YES";
    private String payMode = "0";
    private String estimateFee = "";
    private String startTimeValue, endTimeValue;
    private String useTimeText;
    private TextView tipText;
    private boolean advanceAlert = false;
    private boolean hurryOrder = false;
    private boolean upImageVisible, checkUserNeeded;


    private List<String> imageUrls = new ArrayList<String>();
    private List<ImageDetailBean> imageDetailList = new ArrayList<ImageDetailBean>();

    /**
     * Parallel lists: entry i of routeIds belongs to entry i of addressNames in the common-address
     * selector, and the names lists feed StringSelectView; the index fields remember the last
     * chosen row so the selector reopens on it.
     */
    private ArrayList<String> routeIds = new ArrayList<String>();
    private ArrayList<String> addressNames = new ArrayList<String>();
    private ArrayList<String> noteNames = new ArrayList<String>();
    private ArrayList<String> reasonNames = new ArrayList<String>();
    private ArrayList<String> scopeNames = new ArrayList<String>();
    private ArrayList<String> typeNames = new ArrayList<String>();
    private int noteIndex = 0, reasonIndex = 0, typeIndex = 0;
    /**
     * One bean per scope item, built in the same order as scopeItems, so a click position indexes
     * both lists.
     */
    private ArrayList<NewApplyMainBean> scopeBeans = new ArrayList<NewApplyMainBean>();
    private ApplyMainListAdapter scopeAdapter;

    private ApplyUseTimeView applyUseTimeView = new ApplyUseTimeView();
    private ProtectionSelector protectionSelector = new ProtectionSelector();
    private ReasonVisibilityHelper reasonVisibilityHelper = new ReasonVisibilityHelper();
    private SubsidySwitchHelper subsidySwitchHelper = new SubsidySwitchHelper();

    /**
     * Looks up the picture grid by id, so it has to run after setContentView; it also has to run
     * before the loader answers, because fillApplyInfo calls setImages on this selector.
     */
    private void initImageSelector() {
        // 选择图片初始化
        imageSelector = ImageSelector.create(this, (NoScrollGridView) findViewById(R.id.picgridview), 5, R.drawable.car_easy_apply_uploadpic_big);
    }

    /**
     * A missing intent or bundle leaves the string fields null and the booleans false. The extra
     * named "applyId" is stored in orderId, which the loader uses to fetch the application being
     * edited.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                titleName = bundle.getString("titleName");
                orderId = bundle.getString("applyId");
                serviceOrganId = bundle.getString("serviceOrganId");
                serviceOrganName = bundle.getString("serviceOrganName");
                fromReject = bundle.getBoolean("isFromReject", false);
                isDispatch = bundle.getBoolean("isDiaodu", false);
                fromCancel = bundle.getBoolean("fromCancle", false);
                globalTravel = bundle.getBoolean("isGlobalTravel", false);
            }
        }
    }

    /**
     * Delivered on the main thread while the activity is registered with EventBus (from onCreate
     * until onDestroy); the route id is looked up through searchCommonRoute and the result arrives
     * in onOwnAddressListLoaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(TGPostRouteIdEvent event){
        if (event == null){
            return ;
        }
        /**
         * 常用地址返回后判断普通常用与往返常用
         * 点击普通常用只填充指定位置的address
         * 往返常用则将routeId发给接口
         */
        searchCommonRoute(event.getRouteId());
    }

    /**
     * These ids reach the submitter later; leaderUserId is blanked at submit time when
     * leaderEnabled is false, so a leader from this event is sent only when leader selection is
     * allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SelectUserFinishEvent event){
        if (event == null){
            return;
        }
        /**
         * 获取用车人之后将返回的联系人和领导人的TgUserId进行赋值，后面接口需要传递
         */
        leaderUserId = event.getLeadingUseId();
        contactUserId = event.getYcrContactId();
    }

    /**
     * The order matters: setContentView must precede every findViewById, checkOptional is read
     * from preferences before initFields so a global-travel launch can override it, and bindViews
     * and initImageSelector must finish before the loader starts because its callback writes into
     * those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        routePlanSearch = RoutePlanSearch.newInstance();
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_re_apply_car_to_service_center_update);
        checkOptional = JsonUtils.isEqual(CommonUtils.getPreferences(this, "user_info_car").getString("haveCheckOptional", ""), "YES");
        initFields();
        bindViews();
        initImageSelector();
        if (isDispatch) {
            loadApplyInfoForReject();
        } else {
            loadApplyInfo();
        }

        // The driver picker starts with the current driverRentList object; when the user confirms,
        // the field is replaced by the returned list and the grid gets a fresh adapter, so later
        // submits send the new selection.
        SelectDriverUtil.create()
                        .setActivity(this)
                        .setDriverList(driverRentList)
                        .setListener(new SelectDriverUtil.OnDriverSelectListener() {
                            @Override
                            public void onDriversSelected(List<DriverRentBean> drivers) {
                                driverRentList = drivers;
                                DriverShowAdapter adapter = new DriverShowAdapter(ReApplyCarToServiceCenterUpdateActivity.this, driverRentList);
                                driverGrid.setAdapter(adapter);
                            }
                        })
                        .bindDriverSelect(serviceOrganId);

        setBeizhuTouchListener();
        registerDateReceiver();
        initTitleBar();
        bindLocationEditText();
    }

    /**
     * Normal (non-dispatch) load. The request URL depends on globalTravel, and the callback sets
     * the optional sections first and then calls fillApplyInfo. Car-type selection is bound
     * separately through SelectCarUtil2, whose loaded types come back through showCarTypes.
     */
    private void loadApplyInfo() {
        // 申请信息加载
        ApplyInitLoader.create(this)
                .setOrderId(orderId)
                .setCallback(new ApplyInitLoader.ApplyInitCallback() {
                    @Override
                    public void onInitData(Map<String, Object> applyMap, List<OwnAddressBean> addresses, List<OwnNoteBean> notes, List<OwnReasonBean> reasons, List<ScopeAndTypeBean> scopeItems, List<ScopeAndTypeBean> typeItems, String estimateMode, String applyRemark, boolean driverAppend, List<ImageDetailBean> uploadList, boolean signAvailable, boolean check, boolean upImageShown, boolean editTextShown, String applySubsidyScope, String callCarScope, boolean userSelectShown, boolean useTimeHidden, boolean protectionShown, boolean chooseDriverShown, boolean endTimeHidden, boolean reasonHidden, String applyTime, String applyTimeUnit, boolean picRequired, Map<String, Object> checkLimitMap, boolean subsidyScope, boolean leaderOptional) {
                        // The backup-driver row follows the server flag; when it is hidden, the
                        // contact block is hidden too.
                        backupDriverVisible = driverAppend;
                        if (backupDriverVisible) {
                            backupDriverDivider.setVisibility(View.VISIBLE);
                            backupDriverLayout.setVisibility(View.VISIBLE);
                        } else {
                            backupDriverDivider.setVisibility(View.GONE);
                            backupDriverLayout.setVisibility(View.GONE);
                            associateLayout.setVisibility(View.GONE);
                            associateDivider.setVisibility(View.GONE);
                        }

                        checkUserNeeded = signAvailable;
                        picNeeded = picRequired;
                        // 签批显示
                        if (checkUserNeeded) {
                            picLayout.setVisibility(View.VISIBLE);
                            signLayout.setVisibility(View.VISIBLE);
                        } else {
                            picLayout.setVisibility(View.VISIBLE);
                            signLayout.setVisibility(View.GONE);
                        }
                        // 用车凭证显示
                        upImageVisible = upImageShown;
                        if (upImageVisible) {
                            upImageView.setVisibility(View.VISIBLE);
                        } else {
                            upImageView.setVisibility(View.GONE);
                        }
                        // 保险信息显示
                        protectionVisible = protectionShown;
                        protectionSelector.setProtectionVisible(protectionVisible);
                        boolean leaderSelectable = checkOptional ? false : leaderOptional;
                        leaderEnabled = leaderSelectable;
                        // The rider picker is bound here, inside the callback, so it gets the
                        // final leaderSelectable value; its callback replaces selectedUsers and
                        // writes the rider count into personNumEdit, for example three chosen
                        // riders give "3".
                        UseCarPersonUtil.newInstance()
                                .bindActivityWithExtra(ReApplyCarToServiceCenterUpdateActivity.this, leaderSelectable)
                                .setUserList(selectedUsers)
                                .setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
                                    @Override
                                    public void onPersonSelected(List<UseCarPersonBean> selectedUsers, String shortString) {
                                        ReApplyCarToServiceCenterUpdateActivity.this.selectedUsers = selectedUsers;
                                        usePersonText.setText(shortString);
                                        personNumEdit.setText(String.valueOf(ReApplyCarToServiceCenterUpdateActivity.this.selectedUsers.size()));
                                    }
                                });

                        fillApplyInfo(applyMap, addresses, notes, reasons, scopeItems, typeItems, estimateMode, applyRemark, driverAppend, uploadList, signAvailable, check, upImageShown, editTextShown, applySubsidyScope, callCarScope, userSelectShown, useTimeHidden, protectionShown, chooseDriverShown, endTimeHidden, reasonHidden, applyTime, applyTimeUnit, picRequired, checkLimitMap, subsidyScope);

                    }
                })
                .executeWithUrl(globalTravel ? ApiUrls.updateGlobalTripServiceApplyUrl : ApiUrls.updateServiceApplyUrl);
        SelectCarUtil2.create()
                .setServiceCenterActivity(this)
                .setCarTypeList(carTypeList)
                .setSelectCarTypeInterface(new CarTypeListener() {
                    @Override
                    public void onCarTypesLoaded(List<CarTypeBean> carTypes) {
                        showCarTypes(carTypes);
                    }
                })
                .bindSelectCar(serviceOrganId, carStyleText, upLocationEdit, downLocationEdit);
    }

    /**
     * Dispatch load: the organ id is sent as well and the default request URL is used.
     * fillApplyInfo runs first, and the lines after it hide backup driver, contact, signature,
     * pictures, upload image and insurance regardless of the server flags, so those overrides win.
     */
    private void loadApplyInfoForReject() {
        ApplyInitLoader.create(this)
                .setOrderId(orderId)
                .setOrganId(serviceOrganId)
                .setCallback(new ApplyInitLoader.ApplyInitCallback() {
                    @Override
                    public void onInitData(Map<String, Object> applyMap, List<OwnAddressBean> addresses, List<OwnNoteBean> notes, List<OwnReasonBean> reasons, List<ScopeAndTypeBean> scopeItems, List<ScopeAndTypeBean> typeItems, String estimateMode, String applyRemark, boolean driverAppend, List<ImageDetailBean> uploadList, boolean signAvailable, boolean check, boolean upImageShown, boolean editTextShown, String applySubsidyScope, String callCarScope, boolean userSelectShown, boolean useTimeHidden, boolean protectionShown, boolean chooseDriverShown, boolean endTimeHidden, boolean reasonHidden, String applyTime, String applyTimeUnit, boolean picRequired, Map<String, Object> checkLimitMap, boolean subsidyScope, boolean leaderOptional) {
                        fillApplyInfo(applyMap, addresses, notes, reasons, scopeItems, typeItems, estimateMode, applyRemark, driverAppend, uploadList, signAvailable, check, upImageShown, editTextShown, applySubsidyScope, callCarScope, userSelectShown, useTimeHidden, protectionShown, chooseDriverShown, endTimeHidden, reasonHidden, applyTime, applyTimeUnit, picRequired, checkLimitMap, subsidyScope);

                        backupDriverVisible = driverAppend;
                        backupDriverDivider.setVisibility(View.GONE);
                        backupDriverLayout.setVisibility(View.GONE);
                        associateLayout.setVisibility(View.GONE);
                        associateDivider.setVisibility(View.GONE);

                        checkUserNeeded = signAvailable;
                        // picNeeded and upImageVisible are forced false after being copied, so
                        // submitApply skips both picture checks on this path.
                        picNeeded = picRequired;
                        picNeeded = false;
                        picLayout.setVisibility(View.GONE);
                        signLayout.setVisibility(View.GONE);

                        upImageVisible = upImageShown;
                        upImageVisible = false;
                        upImageView.setVisibility(View.GONE);

                        protectionVisible = protectionShown;
                        protectionSelector.setProtectionVisible(false);
                    }
                })
                .execute();

        // The validated variant also receives isDispatch. The rider picker below is bound straight
        // away without a leader flag, unlike the normal path, which binds it only once data has
        // arrived.
        SelectCarUtil2.create()
                .setServiceCenterActivity(this)
                .setCarTypeList(carTypeList)
                .setSelectCarTypeInterface(new CarTypeListener() {
                    @Override
                    public void onCarTypesLoaded(List<CarTypeBean> carTypes) {
                        showCarTypes(carTypes);
                    }
                })
                .bindSelectCarValidated(serviceOrganId, carStyleText, upLocationEdit, downLocationEdit, isDispatch);

        UseCarPersonUtil.newInstance()
                .bindActivity(this)
                .setUserList(selectedUsers)
                .setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
                    @Override
                    public void onPersonSelected(List<UseCarPersonBean> selectedUsers, String shortString) {
                        ReApplyCarToServiceCenterUpdateActivity.this.selectedUsers = selectedUsers;
                        usePersonText.setText(shortString);
                        personNumEdit.setText(String.valueOf(ReApplyCarToServiceCenterUpdateActivity.this.selectedUsers.size()));
                    }
                });
    }

    /**
     * Keeps the first car type seen for each carTypeId and drops later duplicates; for ids A, B,
     * A, C the grid shows A, B, C. The full list is still kept in carTypeList, which is what the
     * submitter receives.
     */
    private void showCarTypes(List<CarTypeBean> carTypes) {
        this.carTypeList = carTypes;
        List<CarTypeBean> list = new ArrayList<CarTypeBean>();
        for (int i = 0; i < carTypeList.size(); i++) {
            CarTypeBean bean = carTypeList.get(i);
            if (i != 0) {
                boolean isThere = false;
                for (int k = 0; k < list.size(); k++) {
                    //根据车型过滤
                    if (TextUtils.equals(bean.getCarTypeId(), list.get(k).getCarTypeId())) {
                        isThere = true;
                        break;
                    }
                }
                if (!isThere) {
                    list.add(bean);
                }
            } else {
                list.add(bean);
            }
        }
        // brandModelMode decides which adapter fills the grid: brand and model rows collected by
        // CommonUtils, or one cell per distinct car type.
        if (brandModelMode) {
            ArrayList<CarTypeBean.brandModelListBean> beans = new ArrayList<CarTypeBean.brandModelListBean>();
            CommonUtils.collectBrandModels(beans, list);
            BrandModelGridAdapter brandModelGridAdapter = new BrandModelGridAdapter(this, beans);
            carTypeGrid.setAdapter(brandModelGridAdapter);
        } else {
            CarTypeGridAdapter carTypeGridAdapter = new CarTypeGridAdapter(this, list);
            carTypeGrid.setAdapter(carTypeGridAdapter);
        }

        // Estimated fee is the sum over distinct types of selectedCount times the type's estimate
        // fee, skipping empty or "null" fees. For fees "100.5" with count 2 and "80" with count 1
        // the total is 281.0, stored and shown as "281.0".
        if (estimateMode) {
            double fee = 0;
            for (int i = 0; i < list.size(); i++) {
                CarTypeBean carTypeBean = list.get(i);
                EstimateFeeDTO estimateFeeDTO = carTypeBean.getEstimateFeeDTO();
                if (estimateFeeDTO != null) {
                    String feeStr = estimateFeeDTO.getEstimateFee();
                    if (!TextUtils.isEmpty(feeStr) && !TextUtils.equals("null", feeStr)) {
                        double feeDouble = carTypeBean.getSelectedCount() * Double.valueOf(feeStr);
                        fee += feeDouble;
                    }
                }
            }
            estimateFee = fee + "";
            estimateText.setText(fee + "");
            dividerFee.setVisibility(View.GONE);
            estimateLayout.setVisibility(View.GONE);
        } else {
            dividerFee.setVisibility(View.GONE);
            estimateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point for loaded data, called once per load from the loader callback. It sets mode
     * flags first, then fillApplyExtend (which sets scopeKey and typeKey), and only then runs the
     * scope and type loops that compare against those keys; reordering would let those comparisons
     * run on null keys.
     */
    private void fillApplyInfo(Map<String, Object> applyMap, List<OwnAddressBean> addresses, List<OwnNoteBean> notes, List<OwnReasonBean> reasons, List<ScopeAndTypeBean> scopeItems, List<ScopeAndTypeBean> typeItems, String estimateMode, String extraRemark, boolean driverAdd, List<ImageDetailBean> uploadList, boolean showCheckUser, boolean check, boolean showUpImage, boolean editTextShown, String applySubsidyScope, String callDriverScope, boolean showUserSelect, boolean hideUseTime, boolean protectionShown, boolean choseDriverShow, boolean hideEndTime, boolean hideReason, String applyTime, String applyTimeUnit, boolean picRequired, Map<String, Object> checkLimitMap, boolean subsidy) {
        // Estimate mode is on only for the exact value "YES"; empty, "null" or anything else turns
        // it off.
        if (!TextUtils.isEmpty(estimateMode) && !TextUtils.equals("null", estimateMode) && TextUtils.equals("YES", estimateMode)) {
            this.estimateMode = true;
        } else {
            this.estimateMode = false;
        }
        if (this.applyCallback != null) {
            applyCallback.onEstimateModeChanged(this.estimateMode);
        }
        this.showUserSelect = showUserSelect;
        if (this.showUserSelect) {
            userLayout.setVisibility(View.VISIBLE);
        } else {
            userLayout.setVisibility(View.INVISIBLE);
        }
        this.showSubsidy = subsidy;
        subsidySwitchHelper.setSubsidyVisible(showSubsidy);
        if (choseDriverShow) {//是否需要展示选择司机
            chooseDriverLayout.setVisibility(View.VISIBLE);
        } else {
            chooseDriverLayout.setVisibility(View.GONE);
        }
        // 不显示结束时间 并显示时间范围
        this.hideEndTime = this.estimateMode ? false : hideEndTime;
        if (this.hideEndTime) {
            applyUseTimeView.showOldLayout();
        } else {
            this.hideUseTime = hideUseTime;
            if (hideUseTime) {
                applyUseTimeView.setUseTimeVisible(false);
            } else {
                applyUseTimeView.setUseTimeVisible(true);
            }
        }
        // 不显示用车事由
        this.hideReason = hideReason;
        reasonVisibilityHelper.setReasonHidden(this.hideReason);
        // The intention-company row is only ever made visible here, and fillApplyExtend fills it
        // only under the same "YES" flag.
        String enableServiceCenterAddIntendRentOrgan = (String) checkLimitMap.get("enableServiceCenterAddIntendRentOrgan");
        if (JsonUtils.isEqual(enableServiceCenterAddIntendRentOrgan, "YES")) {
            intentionCompanyHelper.getLlIntentionCompany().setVisibility(View.VISIBLE);
        }
        fillApplyExtend(applyMap, enableServiceCenterAddIntendRentOrgan);

        // The checker comes from a JSON string inside checkLimitMap; when it parses, its name is
        // shown and its userId becomes checkUserId, which loadCheckers may later overwrite.
        Map<String, Object> checkUserMap = JsonUtils.toMap((String) checkLimitMap.get("checkUser"));
        if (checkUserMap != null) {
            String checkUserRealName = (String) checkUserMap.get("realName");
            checkUserId = (String) checkUserMap.get("userId");
            checkerText.setText(StringDisplayUtil.nullToEmpty(checkUserRealName));
        }
        //step2:准备数据
        this.ownAddresses.addAll(addresses);
        this.ownNotes.addAll(notes);
        this.ownReasons.addAll(reasons);
        this.scopeItems.addAll(scopeItems);
        this.typeItems.addAll(typeItems);

        if (ownAddresses != null && ownAddresses.size()!=0 ){
            for (int i = 0; i < ownAddresses.size(); i++) {
                addressNames.add(ownAddresses.get(i).getAddress());
            }
        }
        if (ownReasons != null && ownReasons.size()!=0){
            for (int i = 0; i < ownReasons.size(); i++) {
                reasonNames.add(ownReasons.get(i).getReason());
            }
        }
        if (ownNotes != null && ownNotes.size()!=0){
            for (int i = 0; i < ownNotes.size(); i++) {
                noteNames.add(ownNotes.get(i).getNote());
            }
        }
        // For each scope item one bean is built; the item whose key equals scopeKey is marked
        // selected and its value becomes scopeValue, which submitApply requires. With keys X and Y
        // and scopeKey Y, only the second bean is selected.
        if (this.scopeItems != null && this.scopeItems.size()!=0){
            for (int i = 0; i < this.scopeItems.size(); i++) {
                NewApplyMainBean scopeBean = new NewApplyMainBean();
                scopeBean.setName(this.scopeItems.get(i).getValue());
                scopeNames.add(this.scopeItems.get(i).getValue());
                if (scopeKey.equals(this.scopeItems.get(i).getKey())){
                    scopeValue = this.scopeItems.get(i).getValue();
                    scopeBean.setSelected(true);
                }else {
                    scopeBean.setSelected(false);
                }
                scopeBeans.add(scopeBean);
            }
            scopeAdapter = new ApplyMainListAdapter(scopeBeans, this);
            scopeListView.setAdapter(scopeAdapter);
        }
        // typeNames follows typeItems one for one; the item matching typeKey sets the car-style
        // text and typeIndex, so the type selector reopens on the loaded type.
        if (this.typeItems != null && this.typeItems.size()!=0){
            for (int i = 0; i < this.typeItems.size(); i++) {
                typeNames.add(this.typeItems.get(i).getValue());
                if (typeKey.equals(this.typeItems.get(i).getKey())){
                    carStyleText.setText(this.typeItems.get(i).getValue());
                    typeIndex = i;
                }
            }
        }

        this.extraRemark = extraRemark;
        if (uploadList != null) {
            imageDetailList.addAll(uploadList);
        }

        // Existing images are wrapped as already-modified SingleImage entries, which lets
        // submitApply collect their URLs through getUploadedPath without uploading them again.
        ArrayList<SingleImage> singleImages = new ArrayList<>();
        for (ImageDetailBean imageDetailBean : imageDetailList) {
            // The preview and the uploaded path keep the original URL, and that path is what gets
            // submitted.
            SingleImage singleImage = new SingleImage(imageDetailBean.getImgUrl(), false);
            singleImage.setModify(true);
            singleImage.setUploadedPath(imageDetailBean.getImgUrl());
            singleImages.add(singleImage);
        }

        imageSelector.setImages(singleImages);

        // The stopover helper for the current mode is bound to the shared list and the own
        // addresses before the list is shown again by the helper further down the load.
        if (this.estimateMode) {
            stopoverUtil2.bindAddStopover(this, null, null, stopovers, ownAddresses);
        } else {
            stopoverUtil.bindView(this, null, null, stopovers, ownAddresses);
        }

        // Estimate mode shows the tappable fee rows, which open the location search; otherwise the
        // typed input rows are shown.
        if (this.estimateMode) {
            upChooseFeeLayout.setVisibility(View.VISIBLE);
            downChooseFeeLayout.setVisibility(View.VISIBLE);
            upInputLayout.setVisibility(View.GONE);
            downInputLayout.setVisibility(View.GONE);
        } else {
            upChooseFeeLayout.setVisibility(View.GONE);
            downChooseFeeLayout.setVisibility(View.GONE);
            upInputLayout.setVisibility(View.VISIBLE);
            downInputLayout.setVisibility(View.VISIBLE);
        }
        initAddressSpinner();

        // Builds the time-limit tip. Units DAY, HOUR and MINUTE map to string resources and any
        // other unit gives an empty suffix. Both limits use the combined text, for example min "2"
        // HOUR and max "7" DAY fill it with 2, the hour string, 7 and the day string; one limit
        // uses its single text; none hides the tip.
        if (checkLimitMap != null) {
            tipLayout.setVisibility(View.VISIBLE);
            String minApplyTime = (String) checkLimitMap.get("minApplyTime");
            String minApplyTimeUnit = (String) checkLimitMap.get("minApplyTimeUnit");
            String maxApplyTime = (String) checkLimitMap.get("maxApplyTime");
            String maxApplyTimeUnit = (String) checkLimitMap.get("maxApplyTimeUnit");
            String minApplyTimeS = "";
            String maxApplyTimeS = "";
            if (!JsonUtils.isBlank(minApplyTimeUnit) && TextUtils.equals(minApplyTimeUnit, "DAY")) {
                minApplyTimeS = getString(R.string.day);
            } else if (!JsonUtils.isBlank(minApplyTimeUnit) && TextUtils.equals(minApplyTimeUnit, "HOUR")) {
                minApplyTimeS = getString(R.string.xiaoshi);
            } else if (!JsonUtils.isBlank(minApplyTimeUnit) && TextUtils.equals(minApplyTimeUnit, "MINUTE")) {
                minApplyTimeS = getString(R.string.minute);
            }
            if (!JsonUtils.isBlank(maxApplyTimeUnit) && TextUtils.equals(maxApplyTimeUnit, "DAY")) {
                maxApplyTimeS = getString(R.string.day);
            } else if (!JsonUtils.isBlank(maxApplyTimeUnit) && TextUtils.equals(maxApplyTimeUnit, "HOUR")) {
                maxApplyTimeS = getString(R.string.xiaoshi);
            } else if (!JsonUtils.isBlank(maxApplyTimeUnit) && TextUtils.equals(maxApplyTimeUnit, "MINUTE")) {
                maxApplyTimeS = getString(R.string.minute);
            }
            if (!JsonUtils.isBlank(minApplyTime) && !JsonUtils.isBlank(maxApplyTime)) {
                String tip = getString(R.string.serverice_center_tip_single_new, StringDisplayUtil.nullToDash(minApplyTime), minApplyTimeS, StringDisplayUtil.nullToDash(maxApplyTime), maxApplyTimeS);
                tipText.setText(getString(R.string.kindlyReminder1) + tip);
            }  else if (!JsonUtils.isBlank(minApplyTime)) {
                String tip = getString(R.string.serverice_center_tip_single_min, StringDisplayUtil.nullToDash(minApplyTime), minApplyTimeS);
                tipText.setText(getString(R.string.kindlyReminder1) + tip);
            }  else if (!JsonUtils.isBlank(maxApplyTime)) {
                String tip = getString(R.string.serverice_center_tip_single_max, StringDisplayUtil.nullToDash(maxApplyTime), maxApplyTimeS);
                tipText.setText(getString(R.string.kindlyReminder1) + tip);
            } else {
                tipLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Attaches a length-limiting watcher to the person-count field and gives that field focus when
     * the screen opens.
     */
    private void bindLocationEditText() {
        personNumEdit.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(personNumEdit, 9999, 1));

        personNumEdit.setFocusable(true);
        personNumEdit.setFocusableInTouchMode(true);
        personNumEdit.requestFocus();
    }

    /**
     * Null until setApplyCallback stores a listener; setApplyCallback returns this so it can be
     * chained.
     */
    private ApplyCallback applyCallback;

    public ReApplyCarToServiceCenterUpdateActivity setApplyCallback(ApplyCallback callback) {
        this.applyCallback = callback;
        return this;
    }

    /**
     * The popup rows come from addressItems while the item listener reads popupAddresses by
     * position; upSelected, set by the car-type picker, decides whether the up or the down choose
     * field receives the chosen address. Each choose field opens the popup under itself with its
     * own width.
     */
    private void initAddressSpinner() {
        addressAdapter = new SpinnerAdapter(this, addressItems);
        addressPopup = new SpinerPopWindow(this);
        addressAdapter.updateItems(addressItems, 0);
        addressPopup.setAdapter(addressAdapter);
        addressPopup.setItemListener(new SpinnerAdapter.SpinnerItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                if (position>=0 && position<=popupAddresses.size()) {
                    String selectedAddress = popupAddresses.get(position).getAddress();
                    if (upSelected) {
                        upLocationChoose.setText(selectedAddress);
                    } else {
                        downLocationChoose.setText(selectedAddress);
                    }
                }
            }
        });
        upLocationChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressPopup.setWidth(upLocationChoose.getWidth());
                addressPopup.showAsDropDown(upLocationChoose);
            }
        });
        downLocationChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressPopup.setWidth(downLocationChoose.getWidth());
                addressPopup.showAsDropDown(downLocationChoose);
            }
        });
    }

    /**
     * Copies the rest of the application map into fields and widgets. The intention company is
     * restored only when both the extend DTO parsed and the organ flag is "YES".
     */
    private void fillApplyExtend(Map<String, Object> applyMap, String enableServiceCenterAddIntendRentOrgan) {
        Map<String, Object> applyExtendDTO = JsonUtils.toMap((String) applyMap.get("applyExtendDTO"));
        if (applyExtendDTO != null && JsonUtils.isEqual(enableServiceCenterAddIntendRentOrgan, "YES")) {
            String intendRentOrganId = (String) applyExtendDTO.get("intendRentOrganId");
            String intendRentOrganName = (String) applyExtendDTO.get("intendRentOrganName");
            String intendRentOrganDeploySign = (String) applyExtendDTO.get("intendRentOrganDeploySign");
            rentOrganBean.setOrganId(intendRentOrganId);
            rentOrganBean.setDeploySign(intendRentOrganDeploySign);
            rentOrganBean.setOrganName(intendRentOrganName);
            if (intentionCompanyHelper != null && !JsonUtils.isBlank(intendRentOrganName)) {
                intentionCompanyHelper.setIntentionCompany(intendRentOrganName);
                intentionCompanyHelper.getIvDelete().setVisibility(View.VISIBLE);
            }
        }

        String checkModelMode = (String) applyMap.get("checkModel");//审批模式
        // The checker row is visible only when the application used the OPTIONAL check model;
        // loadCheckers can still change this later.
        if (JsonUtils.isEqual(checkModelMode, "OPTIONAL")) {
            checkerLayout.setVisibility(View.VISIBLE);
        } else {
            checkerLayout.setVisibility(View.GONE);
        }

        String applySubsidyScope = (String) applyMap.get("subsidyEnsureScope");
        boolean openSubsidy = JsonUtils.isEqual(applySubsidyScope, "YES") ? true : false;
        subsidySwitchHelper.setSubsidyOpen(openSubsidy);

        // INSIDE and OUTSIDE set the insurance choice; any other or blank value leaves the
        // selector as it was.
        String applyEnsureScope = (String) applyMap.get("ensureScope");
        if (!JsonUtils.isBlank(applyEnsureScope) && TextUtils.equals("INSIDE", applyEnsureScope)) {
            protectionSelector.setInsideSelected(true);
        } else if (!JsonUtils.isBlank(applyEnsureScope) && TextUtils.equals("OUTSIDE", applyEnsureScope)) {
            protectionSelector.setInsideSelected(false);
        }

        // Only the exact value "BRAND_MODEL" switches to brand-and-model mode, which changes how
        // showCarTypes and the car list below are built.
        String selectCarType = (String) applyMap.get("selectCarType");
        if (!TextUtils.isEmpty(selectCarType) && !TextUtils.equals("null", selectCarType) && TextUtils.equals(selectCarType, "BRAND_MODEL")) {
            if (applyCallback != null) {
                applyCallback.onBrandModelChanged(true);
                brandModelMode = true;
            }
        } else {
            if (applyCallback != null) {
                applyCallback.onBrandModelChanged(false);
                brandModelMode = false;
            }
        }

        // Round trip is on only for "YES": the switch is opened and the tip and round-trip text
        // are shown; any other value shows the one-way text.
        String isComeBackMode = (String) applyMap.get("isComeBack");
        if (!TextUtils.isEmpty(isComeBackMode) && !TextUtils.equals("null", isComeBackMode) && TextUtils.equals("YES", isComeBackMode)) {
            comeBackSwitch.setIsOpen(true);
            comeBackTipLayout.setVisibility(View.VISIBLE);
            comeBackText.setText(getString(R.string.wangfang));
            isComeBack = true;
        } else {
            comeBackText.setText(getString(R.string.dancheng));
            comeBackTipLayout.setVisibility(View.GONE);
            isComeBack = false;
        }

        if (applyCallback != null) {
            applyCallback.onComeBackChanged(isComeBack);
        }

        // Needing a driver hides the contact block; not needing one shows it, and submitApply then
        // requires contact name, phone and address. A dispatch launch forces the driver-needed
        // state afterwards.
        String isNeedDriver = (String) applyMap.get("isNeedDriver");
        if (!TextUtils.isEmpty(isNeedDriver) && !TextUtils.equals("null", isNeedDriver) && TextUtils.equals("YES", isNeedDriver)) {
            backupDriverSwitch.setIsOpen(true);
            needDriver = true;
            associateLayout.setVisibility(View.GONE);
            associateDivider.setVisibility(View.GONE);
        } else {
            needDriver = false;
            associateLayout.setVisibility(View.VISIBLE);
            associateDivider.setVisibility(View.VISIBLE);
        }

        if (isDispatch) {
            backupDriverSwitch.setIsOpen(true);
            needDriver = true;
            associateLayout.setVisibility(View.GONE);
            associateDivider.setVisibility(View.GONE);
        }

        // Blank or the literal "null" is shown as an empty field, so the contact checks at submit
        // treat it as missing.
        String associatePeople = (String) applyMap.get("associatePeople");
        if (!TextUtils.isEmpty(associatePeople) && !TextUtils.equals("null", associatePeople)) {
            associatePersonEdit.setText(associatePeople);
        } else {
            associatePersonEdit.setText("");
        }

        String associatePhone = (String) applyMap.get("associatePhone");
        if (!TextUtils.isEmpty(associatePhone) && !TextUtils.equals("null", associatePhone)) {
            associatePhoneEdit.setText(associatePhone);
        } else {
            associatePhoneEdit.setText("");
        }

        String associateAddress = (String) applyMap.get("associateAddress");
        if (!TextUtils.isEmpty(associateAddress) && !TextUtils.equals("null", associateAddress)) {
            associateAddressEdit.setText(associateAddress);
        } else {
            associateAddressEdit.setText("");
        }

        // These keys are read with toString on the map value, so the map has to contain them; a
        // missing key throws a NullPointerException.
        applyId = applyMap.get("applyId").toString();
        applySn = applyMap.get("applySn").toString();

        String orderEntry = applyMap.get("orderEntry").toString();
        if (!TextUtils.isEmpty(orderEntry) && TextUtils.equals(orderEntry, "HURRY_ORDER")) {
            hurryOrder = false;
        } else {
            hurryOrder = false;
        }

        applyUserId = applyMap.get("applyUserId").toString();
        applyUserPhone = applyMap.get("applyUserPhone").toString();
        applyUserRealName = applyMap.get("applyUserRealName").toString();
        deptId = applyMap.get("deptId").toString();
        deptName = applyMap.get("deptName").toString();
        //加载审批人
        checkers.clear();
        checkerNames.clear();
        checkerIndex = 0;
        loadCheckers();

        String userJobNo = (String) applyMap.get("applyUserJobNo");
        if (!TextUtils.isEmpty(userJobNo) && !TextUtils.equals("null", userJobNo)) {
            applyUserJobNo = userJobNo;
        } else {
            applyUserJobNo = "";
        }
        String userDuty = (String) applyMap.get("applyUserDuty");
        if (!TextUtils.isEmpty(userDuty) && !TextUtils.equals("null", userDuty)) {
            applyUserDuty = userDuty;
        } else {
            applyUserDuty = "";
        }

        usePersonDeptText.setText(this.applyUserRealName);
        applyPhoneText.setText(this.applyUserPhone);
        // Each loaded rider becomes a UseCarPersonBean; a rider whose leader or contact flag is
        // "YES" also sets leaderUserId or contactUserId, and when several are flagged the last one
        // wins.
        List<ApplyUserBean> tempList = JsonUtils.fromJson(applyMap.get("applyUserList").toString(), new TypeToken<List<ApplyUserBean>>() {
        });
        for (ApplyUserBean user : tempList) {
            UseCarPersonBean bean = new UseCarPersonBean();
            bean.setUserRealName(user.getUserRealName());
            bean.setUserPhone(user.getUserPhone());
            bean.setOwnPeopleId(user.getUserId());
            bean.setUserId(user.getUserId());
            bean.setUserDuty(user.getUserDuty());
            bean.setDeptName(user.getUserOrganName());
            bean.setBoolLeader(user.getBoolLeader());
            bean.setBoolContact(user.getBoolContact());
            if ("YES".equals(user.getBoolLeader())) {
                leaderUserId = user.getUserId();
                bean.setSelectTeamLeading(true);
            }
            if ("YES".equals(user.getBoolContact())) {
                contactUserId = user.getUserId();
                bean.setPrimaryContact(true);
            }
            selectedUsers.add(bean);
        }
        // Names are joined with commas and the trailing comma removed, so riders A and B give
        // "A,B,", then "A,B".
        StringBuilder selectedNames2 = new StringBuilder();
        for (int i = 0; i < selectedUsers.size(); i++) {
            selectedNames2.append(selectedUsers.get(i).getUserRealName()).append(",");
        }
        String selectedNames = selectedNames2.toString();
        if (selectedNames.length() > 1) {
            selectedNames = selectedNames.substring(0, selectedNames.length() - 1);
        }

        if (!TextUtils.isEmpty(selectedNames) && !TextUtils.equals("null", selectedNames)) {
            usePersonText.setText(selectedNames);
        }  else {
            usePersonText.setText("");
        }

        this.personNumEdit.setText(applyMap.get("num").toString());
        // Each time is kept twice: startTime and endTime in "yyyy-MM-dd HH:mm" for comparisons and
        // submit, and startTimeValue and endTimeValue in display form for the text fields and the
        // submitter.
        String time1 = applyMap.get("startTime").toString();
        startTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(time1));
        if (applyCallback != null) {
            applyCallback.onStartTimeChanged(startTime);
        }
        startTimeValue = DateUtils.formatDisplayTime(time1);
        this.startTimeText.setText(startTimeValue);
        String time2 = applyMap.get("endTime").toString();
        endTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(time2));
        if (applyCallback != null) {
            applyCallback.onEndTimeChanged(endTime);
        }
        endTimeValue = DateUtils.formatDisplayTime(time2);
        this.endTimeText.setText(endTimeValue);
        applyMap.get("times").toString();
        // The use-time helper reads its own keys from the same map.
        applyUseTimeView.fillFromMap(applyMap, this);

        // The up address fills both the typed field and the fee row so either layout shows it.
        // startNode is built only when both latitude and longitude are present and not "null";
        // otherwise it keeps its previous value.
        Map upPlaceDTO = JsonUtils.toMap(applyMap.get("upPlaceDTO").toString());
        upLocationEdit.setText(upPlaceDTO.get("address").toString());
        upLocationFeeView.setText(upPlaceDTO.get("address").toString());
        if (upPlaceDTO.get("lng") != null) {
            upLng = upPlaceDTO.get("lng").toString();
        }
        if (upPlaceDTO.get("lat") != null) {
            upLat = upPlaceDTO.get("lat").toString();
        }
        if (!TextUtils.isEmpty(upLat) && !TextUtils.equals("null", upLat)) {
            if (!TextUtils.isEmpty(upLng) && !TextUtils.equals("null", upLng)) {
                startNode = PlanNode.withLocation(new LatLng(Double.valueOf(upLat), Double.valueOf(upLng)));
            }
        }
        if(applyCallback!=null) {
            applyCallback.onStartNodeChanged(startNode);
        }

        // Via points get sequence numbers from their list position, 0 to n-1, in the order the
        // server sent them.
        List<OrderCarPlaceBean> stopoverList = JsonUtils.fromJson(applyMap.get("viaPlaceList").toString(), new TypeToken<List<OrderCarPlaceBean>>() {
        });
        for (int i = 0; i < stopoverList.size(); i++) {
            StopoverBean stopoverBean = new StopoverBean();
            stopoverBean.setPlace(stopoverList.get(i).getAddress());
            stopoverBean.setSequence(i);
            stopoverBean.setLat(stopoverList.get(i).getLat());
            stopoverBean.setLng(stopoverList.get(i).getLng());
            stopovers.add(stopoverBean);
        }

        if (applyCallback != null) {
            applyCallback.onStopoversChanged(stopovers);
        }

        // The helper for the current mode is reset with the loaded stops and redrawn from them.
        if(estimateMode){
            stopoverUtil2.reset(stopovers);
            stopoverUtil2.initStopovers(this, stopovers, ownAddresses);
        }else{
            stopoverUtil.clearStopovers(stopovers);
            stopoverUtil.showStopovers(this, stopovers, ownAddresses);
        }

        // Down place is handled like the up place; endNode needs both coordinates before it is
        // built.
        String downPlaceDTO = applyMap.get("downPlaceDTO").toString();
        Map downPlace = JsonUtils.toMap(downPlaceDTO);
        downLocationEdit.setText(downPlace.get("address").toString());
        downLocationFeeView.setText(downPlace.get("address").toString());
        if (downPlace.get("lng") != null) {
            downLng = downPlace.get("lng").toString();
        }
        if (downPlace.get("lat") != null) {
            downLat = downPlace.get("lat").toString();
        }
        if (!TextUtils.isEmpty(downLng) && !TextUtils.equals("null", downLng)) {
            if (!TextUtils.isEmpty(downLat) && !TextUtils.equals("null", downLat)) {
                endNode = PlanNode.withLocation(new LatLng(Double.valueOf(downLat), Double.valueOf(downLng)));
            }
        }
        if(applyCallback!=null) {
            applyCallback.onEndNodeChanged(endNode);
        }
        Log.i("ApplyProviceInnerUpdate", "downPlaceDTO:" + downPlaceDTO);
        // scopeKey and typeKey are set here and then used by the loops in fillApplyInfo after this
        // method returns.
        this.scopeKey = applyMap.get("scope").toString();
        this.typeKey = applyMap.get("type").toString();
        if (applyCallback != null) {
            applyCallback.onTypeChanged(this.typeKey);
        }

        String reason = StringDisplayUtil.nullToEmpty(applyMap.get("reason").toString());
        reasonEdit.setText(reason);
        String note = StringDisplayUtil.nullToEmpty( applyMap.get("note").toString());
        noteEdit.setText(note);
        // A stored flight or train number shows its row; without one the row stays hidden until
        // the car-type picker selects an airport or station type.
        String flightTrainNumber = applyMap.get("flightTrainNumber").toString();
        if (!TextUtils.isEmpty(flightTrainNumber) && !"null".equals(flightTrainNumber)) {
            flightNumberEdit.setText(flightTrainNumber);
            flightNumberLayout.setVisibility(View.VISIBLE);
        } else {
            flightNumberLayout.setVisibility(View.GONE);
        }

        // In brand-model mode the applied rows are marked selected and merged into carTypeList;
        // otherwise each applied car becomes a CarTypeBean whose count and selectedCount both come
        // from cartypeNum, for example "2" sets both to 2, and a null cartypeNum leaves both at
        // their defaults.
        if (brandModelMode) {
            List<CarTypeBean.brandModelListBean> infoBeans = JsonUtils.fromJson(applyMap.get("applyCarinfoList").toString(), new TypeToken<List<CarTypeBean.brandModelListBean>>() {
            });
            if (infoBeans != null && infoBeans.size() != 0) {
                for (CarTypeBean.brandModelListBean row : infoBeans) {
                    row.setSelected(true); // the applied rows are the picked ones
                }
                CommonUtils.collectSelected(infoBeans, carTypeList);
            }
        } else {
            List<ApplyCarBaseBean> applyCarInfoList = JsonUtils.fromJson(applyMap.get("applyCarinfoList").toString(), new TypeToken<List<ApplyCarBaseBean>>() {
            });
            if (applyCarInfoList != null && applyCarInfoList.size()>0){
                for (ApplyCarBaseBean baseBean : applyCarInfoList) {
                    CarTypeBean bean = new CarTypeBean();
                    bean.setOrganId(baseBean.getOrganId());
                    if (baseBean.getCartypeNum() != null) {
                        bean.setCount(Integer.parseInt(baseBean.getCartypeNum()));
                    }
                    bean.setCarType(baseBean.getCarTypeName());
                    bean.setCarTypeId(baseBean.getCartypeId());
                    if (baseBean.getCartypeNum() != null) {
                        bean.setSelectedCount(Integer.parseInt(baseBean.getCartypeNum()));
                    }
                    carTypeList.add(bean);
                }
            }
        }

        // Same first-occurrence deduplication by carTypeId as in showCarTypes, applied to the list
        // rebuilt from the application.
        List<CarTypeBean> list = new ArrayList<CarTypeBean>();
        for (int i = 0; i < carTypeList.size(); i++) {
            CarTypeBean bean = carTypeList.get(i);
            if (i != 0) {
                boolean isThere = false;
                for (int k = 0; k < list.size(); k++) {
                    //根据车型过滤
                    if (TextUtils.equals(bean.getCarTypeId(), list.get(k).getCarTypeId())) {
                        isThere = true;
                        break;
                    }
                }
                if (!isThere) {
                    list.add(bean);
                }
            } else {
                list.add(bean);
            }
        }
        if (brandModelMode) {
            ArrayList<CarTypeBean.brandModelListBean> beans = new ArrayList<CarTypeBean.brandModelListBean>();
            CommonUtils.collectBrandModels(beans, list);
            BrandModelGridAdapter brandModelGridAdapter = new BrandModelGridAdapter(this, beans);
            carTypeGrid.setAdapter(brandModelGridAdapter);
        } else {
            CarTypeGridAdapter carTypeGridAdapter = new CarTypeGridAdapter(this, list);
            carTypeGrid.setAdapter(carTypeGridAdapter);
        }

        // Loaded drivers are appended to driverRentList and shown; with none, the grid keeps
        // whatever adapter it had.
        List<ApplyDriverinfoBean> tempDriverList = JsonUtils.fromJson(applyMap.get("applyDriverInfoList").toString(), new TypeToken<List<ApplyDriverinfoBean>>() {
        });
        if (tempDriverList != null && tempDriverList.size()!=0) {
            for (ApplyDriverinfoBean baseBean : tempDriverList) {
                DriverRentBean bean = new DriverRentBean();
                bean.setDriverId(baseBean.getDriverId());
                bean.setDriverName(baseBean.getDriverName());
                bean.setDriverPhone(baseBean.getDriverPhone());
                driverRentList.add(bean);
            }
            DriverShowAdapter adapter = new DriverShowAdapter(this, driverRentList);
            driverGrid.setAdapter(adapter);
        }

        String checkUserRealName = (String) applyMap.get("checkUserRealName");
        if (!TextUtils.isEmpty(checkUserRealName) && !TextUtils.equals("null", checkUserRealName)) {
            checkUserNameEdit.setText(checkUserRealName);
        } else {
            checkUserNameEdit.setText("");
        }
    }

    /**
     * checkers and checkerNames are kept index-aligned by loadCheckers; checkerIndex is the row
     * the checker selector reopens on.
     */
    private List<ApplyCheckerBean> checkers = new ArrayList<ApplyCheckerBean>();

    private ArrayList<String> checkerNames = new ArrayList<String>();

    private int checkerIndex = 0;
    /**
     * Requests the approver list for deptId only when checkOptional is true. On success the users
     * are appended, the row is shown, and a single approver is chosen automatically; an empty list
     * hides the row. Any exception is printed and the lists stay as they were.
     */
    private void loadCheckers() {
        if (checkOptional) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("deptId", deptId);
            HttpRequestTask2 task = new HttpRequestTask2(this, null);
            task.setRequestType(2);
            task.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResponse(Map<String, Object> result, Map<String, String> cookies) {
                    try {
                        if ("success".equals((String) result.get("result"))) {
                            Map<String, Object> model = JsonUtils.toMap((String) result.get("model"));
                            List<ApplyCheckerBean> userList = JsonUtils.fromJson((String) model.get("checkUserList"), new TypeToken<List<ApplyCheckerBean>>() {
                            });
                                checkers.addAll(userList);
                            if (checkers != null && checkers.size() != 0) {
                                ReApplyCarToServiceCenterUpdateActivity.this.checkerLayout.setVisibility(View.VISIBLE);
                                int size = checkers.size();
                                for (int i = 0; i < size; i++) {
                                    checkerNames.add(checkers.get(i).getRealName());
                                }
                                if (checkers.size() == 1){
                                    ReApplyCarToServiceCenterUpdateActivity.this.checkerText.setText(checkers.get(0).getRealName());
                                    ReApplyCarToServiceCenterUpdateActivity.this.checkUserId = checkers.get(0).getUserId();
                                    checkerIndex = 0;
                                }
                            } else {
                                ReApplyCarToServiceCenterUpdateActivity.this.checkerLayout.setVisibility(View.GONE);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            task.execute(ApiUrls.lawApplyCheckUserListUrl, params);

        }
    }
    /**
     * calendar captures the current time, used to seed the picker the first time. Global travel
     * turns checkOptional off here, after onCreate has read it from preferences.
     */
    private void initFields() {
        calendar = Calendar.getInstance();
        readIntentExtras();
        if (globalTravel) {
            checkOptional = false;
        }
    }
    private void bindViews() {
        // Binds the helper views and listeners that onClick and the loader use. Tapping the
        // applicant row is only enabled outside dispatch, so a dispatched application keeps its
        // applicant.
        this.intentionCompanyHelper.findArrowViews(this);
        this.intentionCompanyHelper.getTvIntentionCompany().setOnClickListener(this);
        this.intentionCompanyHelper.getIvDelete().setOnClickListener(this);
        this.intentionCompanyHelper.getIvArrow().setOnClickListener(this);
        this.stopoverViewHelper.bindUpIconToActivity(this);
        this.checkerLayout = (LinearLayout) findViewById(R.id.ll_checker);
        this.checkerText = (TextView) findViewById(R.id.tv_checker);
        this.subsidySwitchHelper.initWithActivity(this);
        this.tipText = (TextView) findViewById(R.id.tv_serverice_center_tip);
        this.tipLayout = (RelativeLayout) findViewById(R.id.rl_serverice_center_tip);
        this.protectionSelector.initProtectionViews(this);
        this.reasonVisibilityHelper.bindFromActivity(this);
        this.applyUseTimeView.initViews(this);
        this.companyText = (TextView) findViewById(R.id.tv_company);
        this.companyText.setText(StringDisplayUtil.nullToDash(serviceOrganName));
        scopeListView = (HorizontalListView) findViewById(R.id.lv_scope);
        // Marks only the clicked bean selected and copies key and value from scopeItems at the
        // same position, which works because scopeBeans and scopeItems were built in the same loop
        // order.
        scopeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (scopeBeans != null && scopeBeans.size()!=0){
                    for (int i = 0; i < scopeBeans.size(); i++) {
                        if (position == i){
                            scopeBeans.get(i).setSelected(true);
                        }else {
                            scopeBeans.get(i).setSelected(false);
                        }
                    }
                    scopeAdapter.notifyDataSetChanged();
                }
                if (scopeItems != null && scopeItems.size()!=0){
                    scopeKey = scopeItems.get(position).getKey();
                    scopeValue = scopeItems.get(position).getValue();
                }
            }
        });
        userLayout = (RelativeLayout) findViewById(R.id.rl_user);
        upImageView = (ImageView) findViewById(R.id.iv_upimage);

        associateLayout = (LinearLayout) findViewById(R.id.ll_associate);
        associateDivider = findViewById(R.id.divide_associate);
        associatePersonEdit = (ContainsEmojiEditText) findViewById(R.id.et_associatepeople);
        associatePhoneEdit = (ContainsEmojiEditText) findViewById(R.id.et_associatephone);
        associateAddressEdit = (ContainsEmojiEditText) findViewById(R.id.et_associateaddress);


        comeBackSwitch = (SwitchButton) findViewById(R.id.sw_transfer);
        comeBackText = (TextView) findViewById(R.id.tv_wf);
        comeBackTipLayout = (LinearLayout) findViewById(R.id.ll_wf_tip);

        backupDriverSwitch = (SwitchButton) findViewById(R.id.sw_transfer_peibei);
        backupDriverDivider = findViewById(R.id.divide_peibeidriver);
        backupDriverLayout = (LinearLayout) findViewById(R.id.rl_peibeidriver);
        picLayout = (LinearLayout) findViewById(R.id.ll_pic);

        checkUserNameEdit = (ContainsEmojiEditText) findViewById(R.id.ed_qianpi);
        signLayout = (LinearLayout) findViewById(R.id.ll_qianpi);


        RelativeLayout selectApplyerLayout = (RelativeLayout) findViewById(R.id.rl_top);
        LinearLayout start_use_car_layout = (LinearLayout) findViewById(R.id.ll_start_time);
        LinearLayout end_use_car_layout = (LinearLayout) findViewById(R.id.ll_end_time);
        start_use_car_layout.setOnClickListener(this);
        end_use_car_layout.setOnClickListener(this);
        if (!isDispatch) {
            selectApplyerLayout.setOnClickListener(this);
        }

        this.usePersonDeptText = (TextView) findViewById(R.id.usepersondept);
        this.usePersonText = (TextView) findViewById(R.id.useperson);
        this.startTimeText = (TextView) findViewById(R.id.start_use_car_time);
        this.endTimeText = (TextView) findViewById(R.id.ending_use_car_time);
        this.carStyleText = (TextView) findViewById(R.id.ed_car_style);
        this.applyPhoneText = (TextView) findViewById(R.id.apply_phone);
        this.personNumEdit = (EditText) findViewById(R.id.txt_personnum);
        this.upLocationEdit = (ContainsEmojiEditText) findViewById(R.id.up_location);
        this.reasonEdit = (ContainsEmojiEditText) findViewById(R.id.ed_reason);
        this.noteEdit = (EditText) findViewById(R.id.ed_beizhu);
        TextView common_button = (TextView) findViewById(R.id.btn_common);

        BigButton btn = (BigButton) findViewById(R.id.submit);
        // 往返点
        upInputLayout = (RelativeLayout) findViewById(R.id.rl_up_input);
        downInputLayout = (RelativeLayout) findViewById(R.id.rl_down_input);
        upLocationChoose = (TextView) findViewById(R.id.up_location_choose);
        downLocationChoose = (TextView) findViewById(R.id.down_location_choose);
        ImageView upLocationImg = (ImageView) findViewById(R.id.up_location_dingwei);
        ImageView downLocationImg = (ImageView) findViewById(R.id.down_location_dingwei);
        upLocationImg.setOnClickListener(this);
        downLocationImg.setOnClickListener(this);
        this.downLocationEdit = (ContainsEmojiEditText) findViewById(R.id.down_location);
        LinearLayout select_carType_layout = (LinearLayout) findViewById(R.id.selectcartype);
        chooseDriverLayout = (LinearLayout) findViewById(R.id.chooseDriver);
        carTypeGrid = (NoScrollGridView) findViewById(R.id.carTypegridView);
        driverGrid = (NoScrollGridView) findViewById(R.id.drivergridView);


        TextView common_Button = (TextView) findViewById(R.id.btn_common_down);
        TextView commonReason = (TextView) findViewById(R.id.btn_common_reason);
        TextView commonNote = (TextView) findViewById(R.id.btn_common_beizhu);

        //航班／车次
        this.flightNumberEdit = (ContainsEmojiEditText) findViewById(R.id.edit_flight_train_number_icon);
        flightNumberLayout = (LinearLayout) findViewById(R.id.rl_flight_train_number);
        flightNumberLabel = (TextView) findViewById(R.id.tv_flight_train_number);

        this.upLocationFeeView = (TextView) findViewById(R.id.up_location_choose_fee);
        this.downLocationFeeView = (TextView) findViewById(R.id.down_location_choose_fee);
        upChooseFeeLayout = (RelativeLayout) findViewById(R.id.rl_up_choose_fee);
        downChooseFeeLayout = (RelativeLayout) findViewById(R.id.rl_down_choose_fee);
        dividerFee = findViewById(R.id.divide_fee);
        estimateLayout = (LinearLayout) findViewById(R.id.ll_estimate);
        estimateText = (TextView) findViewById(R.id.tv_estimate);

        // 监听
        checkerText.setOnClickListener(this);
        carStyleText.setOnClickListener(this);
        commonReason.setOnClickListener(this);
        commonNote.setOnClickListener(this);
        common_Button.setOnClickListener(this);
        common_button.setOnClickListener(this);
        select_carType_layout.setOnClickListener(this);
        btn.setOnClickListener(this);

        upLocationFeeView.setOnClickListener(this);
        downLocationFeeView.setOnClickListener(this);

        // Switching round trip updates the flag, tip and text the same way fillApplyExtend does,
        // and tells the observer.
        comeBackSwitch.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void onSwitchOn() {
                isComeBack = true;
                if (comeBackTipLayout != null) {
                    comeBackTipLayout.setVisibility(View.VISIBLE);
                }
                if (comeBackText != null) {
                    comeBackText.setText(getString(R.string.wangfang));
                }
                if (applyCallback != null) {
                    applyCallback.onComeBackChanged(isComeBack);
                }
            }

            @Override
            public void onSwitchOff() {
                isComeBack = false;
                if (comeBackTipLayout != null) {
                    comeBackTipLayout.setVisibility(View.GONE);
                }
                if (comeBackText != null) {
                    comeBackText.setText(getString(R.string.dancheng));
                }
                if (applyCallback != null) {
                    applyCallback.onComeBackChanged(isComeBack);
                }
            }
        });

        // Driver needed hides the contact block; not needed shows it, matching the rule in
        // submitApply that contact details are required without a driver.
        backupDriverSwitch.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void onSwitchOn() {
                needDriver = true;
                associateLayout.setVisibility(View.GONE);
                associateDivider.setVisibility(View.GONE);
            }

            @Override
            public void onSwitchOff() {
                needDriver = false;
                associateLayout.setVisibility(View.VISIBLE);
                associateDivider.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * A missing or empty titleName falls back to the applycar string.
     */
    private void initTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, "");
        TextView title = titleHelper.getTitleView();
        if (TextUtils.isEmpty(titleName)) {
            title.setText(getResources().getString(R.string.applycar));
        } else {
            title.setText(titleName);
        }
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setFocusable(true);
    }

    /**
     * "1" gives an advance of 30 minutes, "2" gives 60 * 24 * 3 = 4320 minutes, and anything else,
     * including the default "0", gives 0.
     */
    private void setTimeUnit(DateTimePickerDialog dateTimePickerDialog, String timeUnitCode) {
        if (!TextUtils.isEmpty(timeUnitCode) && "1".equals(timeUnitCode)) {
            dateTimePickerDialog.advanceMinutes = 30 * 1;
        } else if (!TextUtils.isEmpty(timeUnitCode) && "2".equals(timeUnitCode)) {
            dateTimePickerDialog.advanceMinutes = 60 * 24 * 3;
        } else {
            dateTimePickerDialog.advanceMinutes = 0;
        }
    }
    /**
     * start  TRUE  end false
     * */
    private void showTimePicker(final boolean startORend) {
        DateTimePickerDialog dialog = new DateTimePickerDialog(this, true);
        setTimeUnit(dialog, timeUnitCode);

        if (selectedYear == 0 && selectedMonth == 0 && selectedDay == 0) {
            dialog.setSelectedDate(0, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            dialog.setSelectedDate(dayOffset, selectedYear, selectedMonth, selectedDay, Integer.parseInt(selectedHourText), Integer.parseInt(selectedMinuteText));
        }
        dialog.applyWindowStyle(1);
        dialog.show();
        dialog.setListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onTimeSelected(int dayOffsetS, int year, int month, int day, String hour, String minutes) {
                // The picked parts are stored so the next opening starts from them, then joined as
                // year-month-day hour:minute without zero padding; the "yyyy-MM-dd HH:mm" pattern
                // still parses such text, since the numeric fields accept fewer digits.
                dayOffset = dayOffsetS;
                selectedYear = year;
                selectedMonth = month;
                selectedDay = day;
                selectedHourText = hour;
                selectedMinuteText = minutes;
                String selectedTime = selectedYear + "-" + selectedMonth + "-" + selectedDay + " " + selectedHourText + ":" + selectedMinuteText;
                SimpleDateFormat sdf = null;
                Date selectedDate = null;
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    if (!TextUtils.isEmpty(selectedTime)) {
                        selectedDate = sdf.parse(selectedTime);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // 未开启提前校验时才检查提前时间
                if (!TextUtils.isEmpty(advanceCheck) && TextUtils.equals(advanceCheck, "YES")
                        || DateUtils.checkAdvance(selectedDate, 120, ReApplyCarToServiceCenterUpdateActivity.this)) {
                    try {
                        if (startORend) {
                            // With the end time hidden, any start is accepted. Otherwise a start
                            // is accepted when there is no end yet, or when isBefore does not
                            // report the end before it; an accepted pair also refreshes the
                            // use-time range.
                            if(ReApplyCarToServiceCenterUpdateActivity.this.hideEndTime){
                                startTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(selectedTime));
                                startTimeValue = DateUtils.formatDisplayTime(selectedTime);
                                startTimeText.setText(startTimeValue);
                            }else {//需要结束时间
                                if (TextUtils.isEmpty(endTime) || TextUtils.equals(endTime, null)) {
                                    startTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(selectedTime));
                                    startTimeValue = DateUtils.formatDisplayTime(selectedTime);
                                    startTimeText.setText(startTimeValue);
                                }else {//如果用车结束时间不为空
                                    if (DateUtils.isBefore(endTime, DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(selectedTime)))) {
                                        startTime = "";
                                        startTimeValue = "";
                                        startTimeText.setText(startTimeValue);
                                        ToastHelper.getInstance().showToast(ReApplyCarToServiceCenterUpdateActivity.this, getString(R.string.start_time_msg));
                                    } else {
                                        startTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(selectedTime));
                                        startTimeValue = DateUtils.formatDisplayTime(selectedTime);
                                        startTimeText.setText(startTimeValue);
                                        applyUseTimeView.queryTimeRange(startTime, endTime, ReApplyCarToServiceCenterUpdateActivity.this);
                                    }
                                }
                            }
                            // The observer is told after every start pick, including one that was
                            // cleared.
                            if (applyCallback != null) {
                                applyCallback.onStartTimeChanged(startTime);
                            }
                        } else {
                            // The end time mirrors the start rules: accepted when there is no
                            // start yet, cleared with a toast when the start is not before it,
                            // otherwise stored and used to refresh the use-time range.
                            if (TextUtils.isEmpty(startTime) || TextUtils.equals(startTime, null)) {
                                endTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(selectedTime));
                                endTimeValue = DateUtils.formatDisplayTime(selectedTime);
                                endTimeText.setText(endTimeValue);
                            } else {
                                if (!DateUtils.isBefore(startTime, DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(selectedTime)))) {
                                    endTime = "";
                                    endTimeValue = "";
                                    endTimeText.setText(endTimeValue);
                                    ToastHelper.getInstance().showToast(ReApplyCarToServiceCenterUpdateActivity.this, getString(R.string.end_time_msg));
                                } else {
                                    endTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(selectedTime));
                                    endTimeValue = DateUtils.formatDisplayTime(selectedTime);
                                    endTimeText.setText(endTimeValue);
                                    applyUseTimeView.queryTimeRange(startTime, endTime, ReApplyCarToServiceCenterUpdateActivity.this);
                                }
                            }
                            if (applyCallback != null) {
                                applyCallback.onEndTimeChanged(endTime);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. The receiver writes the broadcast date
     * into startTime as received, without reformatting it.
     */
    private void registerDateReceiver() {
        IntentFilter dateFilter = new IntentFilter();
        dateFilter.addAction("com.zkml.careasydriverapp.dateselectaction");
        dateReceiver = new DateSelectReceiver();
        registerReceiver(dateReceiver, dateFilter);
    }

    private void unregisterDateReceiver() {
        unregisterReceiver(dateReceiver);
    }

    /**
     * Starts as an empty bean and is filled from the loaded extend DTO or replaced by the
     * intention-company result; whatever it holds is sent to the submitter.
     */
    private RentOrganListBean rentOrganBean = new RentOrganListBean();
    private IntentionCompanyHelper intentionCompanyHelper = new IntentionCompanyHelper();

    /**
     * 点击选择意向公司
     */
    private void openIntentionCompany() {
        // The company screen receives serviceOrganId and returns a RentOrganListBean under
        // SELECT_INTENTION_COMPANY.
        Intent i2 = new Intent(this, IntentionCompanyActivity.class);
        i2.putExtra("serviceOrganId", this.serviceOrganId);
        startActivityForResult(i2, SELECT_INTENTION_COMPANY);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result first goes to the stopover helper for the current mode, whatever the
        // requestCode, and the observer then gets the stopover list; only after that are the three
        // request codes of this class checked. resultCode is not checked, so a null data Intent is
        // what skips each branch.
        super.onActivityResult(requestCode, resultCode, data);
        if(estimateMode){
            stopoverUtil2.onActivityResult(requestCode, resultCode, data, stopovers);
        }else {
            stopoverUtil.onActivityResult(requestCode, resultCode, data, stopovers);
        }
        if (applyCallback != null) {
            applyCallback.onStopoversChanged(stopovers);
        }
        // isDownLocation was set by the tap that opened the search, so the returned place and
        // coordinates go to that end; the coordinates are parsed with Double.valueOf to build the
        // matching route node.
        if (requestCode == GET_LOCATION) {
            if (data != null) {
                String location = data.getStringExtra("location");
                if (isDownLocation) {
                    downLng = data.getStringExtra("Lng");
                    downLat = data.getStringExtra("Lat");
                    this.endNode = PlanNode.withLocation(new LatLng(Double.valueOf(downLat), Double.valueOf(downLng)));
                    if(applyCallback!=null) {
                        applyCallback.onEndNodeChanged(endNode);
                    }
                    this.downLocationFeeView.setText(location);
                    this.downLocationEdit.setText(location);
                } else {
                    upLng = data.getStringExtra("Lng");
                    upLat = data.getStringExtra("Lat");
                    this.startNode = PlanNode.withLocation(new LatLng(Double.valueOf(upLat), Double.valueOf(upLng)));
                    if(applyCallback!=null) {
                        applyCallback.onStartNodeChanged(startNode);
                    }
                    this.upLocationFeeView.setText(location);
                    this.upLocationEdit.setText(location);
                }
            }
        } else if (requestCode == SELECT_APPLY_INFO) {
            if (data != null) {
                this.deptId = data.getStringExtra("selectDeptId");
                this.deptName = data.getStringExtra("selectDeptName");
                this.applyUserJobNo = data.getStringExtra("jobNo");
                this.applyUserDuty = data.getStringExtra("duty");
                this.applyUserId = data.getStringExtra("selectUserId");
                this.applyUserRealName = data.getStringExtra("selectRealName");
                this.applyUserPhone = data.getStringExtra("selectPhone");
                this.usePersonDeptText.setText(this.applyUserRealName);
                this.applyPhoneText.setText(this.applyUserPhone);
                //修改审批人
                this.checkers.clear();
                this.checkerNames.clear();
                this.checkerText.setText("");
                this.checkUserId = "";
                checkerIndex = 0;
                loadCheckers();

            }
        } else if (requestCode == SELECT_INTENTION_COMPANY) {
            if (data != null) {
                //从意向公司页面返回的值
                rentOrganBean = (RentOrganListBean) data.getSerializableExtra("rentOrganListBean");
                if(rentOrganBean != null){
                    intentionCompanyHelper.setIntentionCompany(rentOrganBean.getOrganName());
                    if (!JsonUtils.isBlank(rentOrganBean.getOrganName())){
                        intentionCompanyHelper.getIvDelete().setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Reads the form, then checks fields in a fixed order and shows a toast for the first failure,
     * stopping there; only when every check passes are the values handed to the submitter.
     */
    private void submitApply() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date startDate = null;
        try {
            if (!TextUtils.isEmpty(startTime))
                startDate = sdf.parse(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(advanceCheck) && TextUtils.equals(advanceCheck, "YES")) {//最多提前时间限制

            if (!DateUtils.checkAdvanceLimit(startDate, 120, ReApplyCarToServiceCenterUpdateActivity.this)) {
                advanceAlert = false;
            } else {
                advanceAlert = false;
            }
        } else {
            advanceAlert = false;
        }

        String personNum = this.personNumEdit.getText().toString().trim();
        String carStyle = this.carStyleText.getText().toString().trim();
        String reason = this.reasonEdit.getText().toString().trim();

        String applyPhone = this.applyPhoneText.getText().toString().trim();
        String associatePeople = this.associatePersonEdit.getText().toString().trim();
        String associatePhone = this.associatePhoneEdit.getText().toString().trim();
        String associateAddress = this.associateAddressEdit.getText().toString().trim();
        String note = this.noteEdit.getText().toString().trim();
        String flightTrainNumber = this.flightNumberEdit.getText().toString().trim();
        String upLocationEditS = this.upLocationEdit.getText().toString().trim();
        String upLocationChooseS = this.upLocationChoose.getText().toString().trim();
        if (!TextUtils.isEmpty(upLocationEditS)) {
            if (TextUtils.isEmpty(upLocationChooseS)) {
                upLocationChooseS = "";
            } else {
                upLocationChooseS = "";
                upLocationEditS = upLocationChooseS;
            }
        } else {
            upLocationEditS = upLocationChooseS;
        }
        String downLocationEditS = this.downLocationEdit.getText().toString().trim();
        String downLocationChooseS = this.downLocationChoose.getText().toString().trim();
        // downLocationChooseS 最终作为下车地点
        if (!TextUtils.isEmpty(downLocationEditS)) {
            if (!TextUtils.isEmpty(downLocationChooseS)) {
                downLocationChooseS = "";
            } else {
                downLocationChooseS = downLocationEditS;
                upLocationChooseS = downLocationChooseS;
            }
        } else {
            upLocationChooseS = downLocationChooseS;
        }
        // The signature name is read only when signing is enabled; otherwise an empty name is
        // sent.
        String checkUserName = "";

        if (checkUserNeeded) {
            checkUserName = checkUserNameEdit.getText().toString().trim();
        }
        // Which use-time text is sent depends on hideEndTime, and a hidden reason is sent as
        // empty.
        if (hideEndTime) {
            useTimeText = applyUseTimeView.getTimeText();
        }else {
            useTimeText = applyUseTimeView.getDayHourText(this);
        }

        if (hideReason) {
            reason = "";
        }
        String toCheckerName = checkerText.getText().toString().trim();
        boolean openSubsidy = subsidySwitchHelper.isSubsidyOpen();

        //用车申请信息
        if (TextUtils.isEmpty(deptId) || TextUtils.isEmpty(deptName)) {
            showToast(getString(R.string.deptnotnull));
        } else if (TextUtils.isEmpty(applyPhone)) {
            showToast(getString(R.string.applyphonenotnull));
        }
        //用车信息
        else if (showUserSelect && (selectedUsers == null || selectedUsers.size() == 0)) {
            showToast(getString(R.string.selectusercar));
        } else if (TextUtils.isEmpty(personNum)) {
            showToast(getString(R.string.usePersonNumber));
        } else if (TextUtils.isEmpty(startTime)) {
            showToast(getString(R.string.use_car_time_start_can_not_be_null));
        } else if ((!hideEndTime && TextUtils.isEmpty(endTime))) {
            showToast(getString(R.string.use_car_time_end_can_not_be_null));
        } else if ((hideEndTime || !hideUseTime) && TextUtils.isEmpty(useTimeText)) {
            showToast(getString(R.string.shichangnotnull));
        } else {
            // 不需要代驾时候 联系人信息必填
            if (!needDriver) {
                if (TextUtils.isEmpty(associatePeople)) {
                    showToast(getString(R.string.associatepeople));
                    return;
                }
                if (TextUtils.isEmpty(associatePhone)) {
                    showToast(getString(R.string.associatephone));
                    return;
                }
                if (TextUtils.isEmpty(associateAddress)) {
                    showToast(getString(R.string.associateaddress));
                    return;
                }
            }
            // Then come route, scope, car style, reason unless hidden, a flight number for airport
            // types and a train number for station types, and at least one car type.
            if (TextUtils.isEmpty(upLocationEditS)) {
                showToast(getString(R.string.uolocationnull));
            }    else if (TextUtils.isEmpty(downLocationChooseS)) {
                showToast(getString(R.string.downlocationnull));
            } else if(!stopoverViewHelper.isRouteValid(upLocationEditS, downLocationChooseS, stopovers, estimateMode)){
                stopoverViewHelper.showUpIconError(this);
            }  else if (TextUtils.isEmpty(scopeValue)) {
                showToast(getString(R.string.use_car_scope_can_be_null));
            } else if (TextUtils.isEmpty(carStyle)) {
                showToast(getString(R.string.use_car_type_can_not_be_null));
            } else if(!hideReason && TextUtils.isEmpty(reason)) {
                showToast(getString(R.string.reasonnulls));
            } else if(isAirport && TextUtils.isEmpty(flightTrainNumber)) {
                showToast(getString(R.string.xuantian1));
            } else if(isStation && TextUtils.isEmpty(flightTrainNumber)) {
                showToast(getString(R.string.xuantian2));
            } else if (carTypeList == null || carTypeList.size() == 0) {
                showToast(getString(R.string.carnull));
            } else {
                // An approver must be chosen only when approval is optional and a non-empty
                // approver list was loaded.
                if (checkOptional && checkers != null && checkers.size() != 0 && JsonUtils.isBlank(toCheckerName)) {
                    showToast(getString(R.string.use_car_checker_can_not_be_null));
                    return;
                }
                // Images still uploading block the submit. After that the URLs are collected from
                // every selected image, so preloaded images count as uploaded.
                if (imageSelector.isUploading()) {
                    showToast(getString(R.string.upload_not_finished));
                } else {
                    ArrayList<SingleImage> selectedImages = imageSelector.getSelectedImages();
                    imageUrls.clear();
                    for (SingleImage image : selectedImages) {
                        imageUrls.add(image.getUploadedPath());
                    }
                    if (picNeeded && imageUrls.size() == 0) {
                        showToast(getString(R.string.please_upload_image));
                    } else if (picNeeded && checkUserNeeded && JsonUtils.isBlank(checkUserName)) {
                        showToast(getString(R.string.pleaseselect4));
                    } else {
                        // A leader id from the rider list or an event is dropped when leader
                        // selection is not enabled.
                        if (!leaderEnabled) {
                            leaderUserId = "";
                        }
                        if (upImageVisible && imageUrls.size() == 0) {
                            showToast(getString(R.string.please_upload_image));
                        } else {
                            // The argument order has to match ApplyCarSubmitter.showSubmitDialog
                            // exactly; most arguments are fields filled by the load and the
                            // pickers above.
                            ApplyCarSubmitter.newInstance().showSubmitDialog(false, applyId, applySn, this, deptId, deptName, applyUserId, applyUserRealName, applyPhone,
                                    selectedUsers, personNum, startTimeValue, startTime, endTimeValue, endTime, upLocationEditS, stopovers, downLocationChooseS, scopeValue,
                                    scopeKey, useTimeText, carStyle, typeKey, reason, note, carTypeList, driverRentList, serviceOrganId, serviceOrganName,
                                    upLocationChooseS, flightTrainNumber, hurryOrder, advanceAlert, payMode, upLat, upLng, downLat, downLng, estimateMode,
                                    estimateFee, routePlanSearch, isComeBack, extraRemark, checkUserName, applyUserJobNo, applyUserDuty, needDriver,
                                    backupDriverVisible, imageUrls, associatePeople, associatePhone, associateAddress, brandModelMode, fromReject,
                                    hideUseTime, protectionVisible, protectionSelector.isInsideSelected(), isDispatch, fromCancel, hideEndTime, showSubsidy,
                                    openSubsidy, toCheckerName, checkUserId, checkOptional, leaderUserId, rentOrganBean, contactUserId, globalTravel
                            );
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Location taps set isDownLocation before opening anything, so onActivityResult and
        // showCommonAddress write to the right end.
        int id = v.getId();
        if (id == R.id.rl_top) {
            openSelectApplyer();
        } else if (id == R.id.ll_start_time) {
            showTimePicker(true);
        } else if (id == R.id.ll_end_time) {
            showTimePicker(false);
        } else if (id == R.id.up_location_dingwei) {
            isDownLocation = false;
            openNewSearchLocation();
        } else if (id == R.id.btn_common) {
            String titleString = getString(R.string.common_up_address);
            isDownLocation = false;
            showCommonAddress(isDownLocation, titleString);
        } else if (id == R.id.submit) {
            submitApply();
        } else if (id == R.id.up_location_choose_fee) {
            isDownLocation = false;
            openNewSearchLocation();
        } else if (id == R.id.down_location_choose_fee) {
            isDownLocation = true;
            openNewSearchLocation();
        } else if (id == R.id.btn_common_down) {
            isDownLocation = true;
            String titleString = getString(R.string.common_down_address);
            showCommonAddress(isDownLocation, titleString);
        } else if (id == R.id.btn_common_reason) {
            // Loads the saved reasons; with none, the reason editor opens instead. Otherwise
            // reasonNames is rebuilt from the fresh list, and the selector opens on the last
            // chosen row and writes the chosen text into reasonEdit.
            UserReasonModel userReasonModel = new UserReasonModel(this);
            userReasonModel.loadReasons(0);
            userReasonModel.setListener(new UserReasonModel.ReasonListener() {
                @Override
                public void onReasonsLoaded(final List<UseReasonBean> list) {
                    if (list.size() == 0) {
                        //空态页
                        startActivity(new Intent(ReApplyCarToServiceCenterUpdateActivity.this, CustomReasonActivity.class));
                        return;
                    }
                    if (list == null || list.size() == 0) ;
                    else {
                        reasonNames.clear();
                        for (int i = 0; i < list.size(); i++) {
                            reasonNames.add(list.get(i).getReason());
                        }
                        final StringSelectView selectView = StringSelectView.createWithFlag(ReApplyCarToServiceCenterUpdateActivity.this,true);
                        selectView.setSelectedIndex(reasonIndex)
                                .setTitle(getString(R.string.common_reason))
                                .addItems(reasonNames)
                                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(int position, String value) {
                                        reasonEdit.setText(value);
                                        reasonIndex = position;
                                    }
                                })
                                .setBottomStyle(1)
                                .show();
                        selectView.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectView.dismiss();
                                startActivity(new Intent(ReApplyCarToServiceCenterUpdateActivity.this,CustomReasonActivity.class));
                            }
                        });
                    }
                }
            });
        } else if (id == R.id.btn_common_beizhu) {
            // Same flow as the reasons, but for notes: an empty list opens CommonNoteActivity, and
            // a chosen note is written into noteEdit and remembered in noteIndex.
            CommonNoteModel commonNoteModel = new CommonNoteModel(this);
            commonNoteModel.loadNotes(0);
            commonNoteModel.setListener(new CommonNoteModel.NoteListener() {
                @Override
                public void onNotesLoaded(final List<UseNoteBean> list) {
                    if (list.size() == 0) {
                        //空态页
                        startActivity(new Intent(ReApplyCarToServiceCenterUpdateActivity.this, CommonNoteActivity.class));
                        return;
                    }
                    if (list == null || list.size() == 0) ;
                    else {
                        noteNames.clear();
                        for (int i = 0; i < list.size(); i++) {
                            noteNames.add(list.get(i).getNote());
                        }
                        final StringSelectView selectView = StringSelectView.createWithFlag(ReApplyCarToServiceCenterUpdateActivity.this,true);
                        selectView.setSelectedIndex(noteIndex)
                                .setTitle(getString(R.string.common_note))
                                .addItems(noteNames)
                                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(int position, String value) {
                                        noteEdit.setText(value);
                                        noteIndex = position;
                                    }
                                })
                                .setBottomStyle(1)
                                .show();
                        selectView.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectView.dismiss();
                                CommonNoteActivity.start(ReApplyCarToServiceCenterUpdateActivity.this);
                            }
                        });
                    }
                }
            });
        } else if (id == R.id.down_location_dingwei) {
            isDownLocation = true;
            openNewSearchLocation();
        } else if (id == R.id.ed_car_style) {
            // 车型
            if (typeItems != null && typeItems.size() != 0) {
                StringSelectView.create(this)
                        .setSelectedIndex(typeIndex)
                        .setTitle(getString(R.string.user_car_style))
                        .addItems(typeNames)
                        .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int position, String value) {
                                typeIndex = position;
                                carStyleText.setText(value);
                                String key = typeItems.get(position).getKey();
                                if (!TextUtils.isEmpty(key) && !TextUtils.equals("null", key)) {
                                    typeKey = key;
                                    if (applyCallback != null) {
                                        applyCallback.onTypeChanged(typeKey);
                                    }
                                    // Pickup types set upSelected to true and send types set it to
                                    // false, so the address popup fills the up or the down end;
                                    // airport types ask for a flight number and station types for
                                    // a train number, and other types hide that row.
                                    if (key.equals("AIRPORTPICKUPUSECAR")) {
                                        isAirport = true;
                                        isStation = false;
                                        upLocationChoose.setText("");
                                        downLocationChoose.setText("");
                                        upSelected = true;
                                        flightNumberEdit.setHint(R.string.xuantian1);
                                        flightNumberEdit.setText("");
                                        flightNumberLayout.setVisibility(View.VISIBLE);
                                        flightNumberLabel.setText(getString(R.string.flyno));
                                    } else if (key.equals("AIRPORTSENDUSECAR")) {
                                        isAirport = true;
                                        isStation = false;
                                        upLocationChoose.setText("");
                                        downLocationChoose.setText("");
                                        upSelected = false;
                                        flightNumberEdit.setHint(R.string.xuantian1);
                                        flightNumberEdit.setText("");
                                        flightNumberLayout.setVisibility(View.VISIBLE);
                                        flightNumberLabel.setText(getString(R.string.flyno));
                                    } else if (key.equals("STATIONPICKUPUSECAR")) {
                                        isStation = true;
                                        isAirport = false;
                                        upLocationChoose.setText("");
                                        downLocationChoose.setText("");
                                        upSelected = true;
                                        flightNumberEdit.setHint(R.string.xuantian2);
                                        flightNumberEdit.setText("");
                                        flightNumberLayout.setVisibility(View.VISIBLE);
                                        flightNumberLabel.setText(getString(R.string.trainno));
                                    } else if (key.equals("STATIONSENDUSECAR")) {
                                        isStation = true;
                                        isAirport = false;
                                        upLocationChoose.setText("");
                                        downLocationChoose.setText("");
                                        upSelected = false;
                                        flightNumberEdit.setHint(R.string.xuantian2);
                                        flightNumberEdit.setText("");
                                        flightNumberLayout.setVisibility(View.VISIBLE);
                                        flightNumberLabel.setText(getString(R.string.trainno));

                                    } else {
                                        isAirport = false;
                                        isStation = false;
                                        upLocationChoose.setText("");
                                        downLocationChoose.setText("");
                                        flightNumberEdit.setText("");
                                        flightNumberLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                        })
                        .setBottomStyle(1)
                        .show();
            } else {
                showToast(getString(R.string.no_data));
            }
        } else if (id == R.id.tv_checker) {
            // checkerNames and checkers share positions, so the chosen row gives both the shown
            // name and checkUserId.
            if (checkers != null && checkers.size() != 0) {
                StringSelectView.create(this)
                        .setSelectedIndex(checkerIndex)
                        .setTitle(getString(R.string.approving_person))
                        .addItems(checkerNames)
                        .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int position, String value) {
                                checkerText.setText(value);
                                checkUserId = checkers.get(position).getUserId();
                                checkerIndex = position;
                            }
                        })
                        .setBottomStyle(1)
                        .show();
            } else {
                showToast(getString(R.string.no_data));
            }
        } else if (id == R.id.tv_intention_company) {
            openIntentionCompany();
        } else if (id == R.id.iv_arrow) {
            openIntentionCompany();
        } else if (id == R.id.iv_delete) {
            clearRentOrgan();
        }
    }

    /**
     * Only the name is blanked and the delete icon hidden; the bean itself, with its organ id, is
     * still sent at submit.
     */
    private void clearRentOrgan() {
        if(rentOrganBean != null){
            intentionCompanyHelper.getTvIntentionCompany().setText("");
            rentOrganBean.setOrganName("");
            intentionCompanyHelper.getIvDelete().setVisibility(View.GONE);
        }
    }

    /**
     * The search screen is told which end is being picked through the "upOrDown" extra; its result
     * comes back under GET_LOCATION.
     */
    private void openNewSearchLocation() {
        Intent intent = new Intent(this, NewSearchLocationActivity.class);
        if (isDownLocation) {
            intent.putExtra("upOrDown", "down");
        } else {
            intent.putExtra("upOrDown", "up");
        }
        startActivityForResult(intent, GET_LOCATION);
    }

    /**
     * The result comes back under SELECT_APPLY_INFO and replaces the applicant and department.
     */
    private void openSelectApplyer() {
        Intent intent = new Intent(this, SelectApplyerActivity.class);
        startActivityForResult(intent, SELECT_APPLY_INFO);
    }

    /**
     * While the note field can scroll, its parent is told not to intercept touches, so the note
     * scrolls instead of the page; the hold is released on ACTION_UP. Returning false lets the
     * field handle the touch normally.
     */
    private void setBeizhuTouchListener() {
        noteEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (view.getId() == R.id.ed_beizhu) {
                    if (EditTextUtil.canScroll(noteEdit)) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Undoes the registrations made in onCreate: EventBus, the date receiver and the route search.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterDateReceiver();
        if(routePlanSearch != null) {
            routePlanSearch.destroy();
        }
    }

    /**
     * Loads saved addresses and routes; with none, the management screen opens. NORMAL entries
     * show their address; any other type shows "up——down", and routeIds is kept at the same
     * positions.
     */
    private void showCommonAddress(final boolean isDown, final String title) {
        CommonUsedAddressAndRouteModle commonUsedAddressAndRouteModle = new CommonUsedAddressAndRouteModle(this);
        commonUsedAddressAndRouteModle.loadList(0);
        commonUsedAddressAndRouteModle.setListener(new CommonUsedAddressAndRouteModle.OnAddressListListener() {
            @Override
            public void onListLoaded(final List<CommonUsedAddressAndRouteBean> list) {
                if (list.size() == 0) {
                    //空态页
                    openActivity(TGCommonUsedAddressActivity.class);
                } else if (list == null || list.size() == 0) {

                } else {
                    addressNames.clear();
                    routeIds.clear();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getType() != null && list.get(i).getType().equals("NORMAL")){
                            addressNames.add(list.get(i).getAddress());
                        }else {
                            StringBuffer buffer = new StringBuffer().append(list.get(i).getUpAddress())
                                    .append("——")
                                    .append(list.get(i).getDownAddress());
                            addressNames.add(buffer.toString());
                        }
                        routeIds.add(list.get(i).getRouteId());
                    }
                    final StringSelectView selectView = StringSelectView.createWithFlag(ReApplyCarToServiceCenterUpdateActivity.this,true);
                    selectView.setSelectedIndex(0)
                            .setTitle(title)
                            .addItems(addressNames)
                            .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int i, String value) {
                                    if (value.equals(list.get(i).getAddress())){
                                        if (isDown) {
                                            downLocationEdit.setText(value);
                                        } else {
                                            upLocationEdit.setText(value);
                                        }
                                    }else {
                                        if (JsonUtils.isBlank(routeIds.get(i))){
                                            return;
                                        }
                                        String routeId = routeIds.get(i);
                                        searchCommonRoute(routeId);
                                    }

                                }
                            })
                            .setBottomStyle(1)
                            .show();
                    selectView.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectView.dismiss();
                            openActivity(TGCommonUsedAddressActivity.class);
                        }
                    });
                }
            }
        });
    }

    /**
     * The loaded route detail is delivered to onOwnAddressListLoaded, since this activity is
     * passed as the listener.
     */
    private void searchCommonRoute(String id){
        SearchCommonRouteModle model = new SearchCommonRouteModle(this);
        model.loadRouteDetail(id);
        model.setListener(this);
    }

    /**
     * 常用路线查询结果回调
     */
    @Override
    public void onOwnAddressListLoaded(List<CommonUsedRouteBean.OwnAddressListBean> list) {
        if (list != null && list.size()>0){
            stopovers.clear();
            fillRouteAddresses(list);
        }
    }

    /**
     * UP and DOWN fill the typed fields and VIA entries become stopovers; the sequence is the
     * index in the whole route list, so UP, VIA, VIA, DOWN gives sequences 1 and 2. The stops are
     * always redrawn through stopoverUtil.
     */
    private void fillRouteAddresses(List<CommonUsedRouteBean.OwnAddressListBean> list){
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType().equals("UP")){
                upLocationEdit.setText(StringDisplayUtil.nullToEmpty(list.get(i).getAddress()));
            }else if (list.get(i).getType().equals("DOWN")){
                downLocationEdit.setText(StringDisplayUtil.nullToEmpty(list.get(i).getAddress()));
            }else if (list.get(i).getType().equals("VIA")){
                StopoverBean bean = new StopoverBean();
                bean.setPlace(list.get(i).getAddress());
                bean.setLat(list.get(i).getLat());
                bean.setLng(list.get(i).getLng());
                bean.setSequence(i);
                stopovers.add(bean);
            }
        }
        stopoverUtil.clearStopovers(stopovers);
        stopoverUtil.showStopoversWithFragment(this, null, stopovers, ownAddresses, false);
    }
    // 日期选择的receiver
    private class DateSelectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.zkml.careasydriverapp.dateselectaction".equals(action)) {
                String date = intent.getStringExtra("date");
                startTime = date;
                startTimeText.setText(startTime);
            }
        }
    }

}
