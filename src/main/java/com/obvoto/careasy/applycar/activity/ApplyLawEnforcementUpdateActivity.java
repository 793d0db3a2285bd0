/*
 * Loads an existing law-enforcement vehicle application, lets the user edit it, and passes the
 * edited values to a confirmation dialog. onCreate reads the intent extras, binds the views and
 * starts a ModifyInitDataRequest. Its callback runs onApplyDataLoaded, which fills the form
 * through fillApplyFields, builds the pick lists and decides which vehicle, driver, checker and
 * service sections are shown. Helper utilities for stopovers, passengers, car numbers, drivers and
 * car types share this activity's list fields and write their selections back through callbacks.
 * Pickers, sub-activities started for results, EventBus route events and a broadcast receiver
 * update the same fields. submitApply checks them in a fixed order and hands them all to
 * ApplyCarConfirmDialog.
 */
package com.obvoto.careasy.applycar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.applycar.confirm.ApplyCarConfirmDialog;
import com.obvoto.careasy.applycar.confirm.ModifyInitDataRequest;
import com.obvoto.careasy.applycar.confirm.SelectLawCarnoUtil;
import com.obvoto.careasy.baselib.base.BaseActivity;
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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CustomReasonActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.SelectApplyerActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.CarTypeGridAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.DriverShowAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.ApplyMainListAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.ReconfigCarAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCheckerBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyDriverinfoBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.NewApplyMainBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OrderCarPlaceBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ScopeAndTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UserBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.CommonNoteModel;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.UserReasonModel;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.ApplyUseTimeView;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.EditTextUtil;
import com.obvoto.careasy.baselib.library.utils.ProtectionSelector;
import com.obvoto.careasy.baselib.library.utils.ReasonVisibilityHelper;
import com.obvoto.careasy.baselib.library.utils.StopoverViewHelper;
import com.obvoto.careasy.baselib.library.utils.applycar.StopoverUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectCarTypeUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectDriverUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.HorizontalListView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.baselib.view.SwitchButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 执法用车申请修改页面
 */
public class ApplyLawEnforcementUpdateActivity extends BaseActivity
                                            implements View.OnClickListener, SearchCommonRouteModle.OnOwnAddressListListener,
                                                SwitchButton.OnSwitchListener {

    private String startTimeText;
    private String endTimeText;
    private ContainsEmojiEditText reasonEdit;
    private ContainsEmojiEditText upAddressEdit;
    private ContainsEmojiEditText downAddressEdit;
    private String remarkText;

    /**
     * Department of the current applicant. It is set from the loaded application or from the
     * applicant picker (request 7), and submitApply refuses to continue while either value is
     * empty.
     */
    private String deptName;
    private String deptId;
    private String startTime;
    private String endTime;
    /**
     * Server key of the chosen use scope. fillApplyFields sets it from "scope", onApplyDataLoaded
     * matches it against scopeItems to preselect a chip, and a chip click replaces it.
     */
    private String scopeKey;
    /**
     * Server key of the chosen application type. It is matched against typeItems to preselect the
     * type label and is replaced by the type picker in onClick.
     */
    private String typeKey;

    private String applyUserId;
    private boolean showDriverSection;
    private boolean showUseCarPerson = false;
    private String applyUserRealName;
    private String applyUserPhone;
    private String approvalRule;
    /**
     * Organisation id from the intent. When it is non-blank the init request is sent with it and
     * the applicant row is left unclickable; when it is blank the applicant can be changed through
     * SelectApplyerActivity.
     */
    private String organId;
    /**
     * True when the server's init data asks for fixed-time mode. That mode skips the end-time
     * ordering check in showTimePicker and the end-time requirement in submitApply, and it makes
     * approvalRule come from routeHelper.getTimeText.
     */
    private boolean isFixedTime;
    /**
     * Only read when isFixedTime is false. When set, the use-time input is hidden and submitApply
     * does not require a duration text.
     */
    private boolean needMultiPoint;
    private String applyUserJobNo;
    private String applyUserDuty;
    /**
     * Id taken from the loaded application data and passed to the confirm dialog. intentApplyId is
     * the id that requested that data.
     */
    private String applyId;
    private String applySn;
    private boolean showPicSection;
    private RelativeLayout userLayout;
    private RelativeLayout peibeiLayout;
    private String titleName;
    /**
     * Common addresses from the init data. The same list instance is given to stopoverUtil, so
     * stopover pickers see whatever onApplyDataLoaded adds here.
     */
    private List<OwnAddressBean> ownAddresses = new ArrayList<>();
    private List<OwnNoteBean> ownNotes = new ArrayList<>();
    private List<OwnReasonBean> ownReasons = new ArrayList<>();
    /**
     * Server scope entries. Index i here matches index i in scopeNames and scopeBeans, because all
     * three are built in one loop; the scope click handler relies on that alignment.
     */
    private List<ScopeAndTypeBean> scopeItems = new ArrayList<>();
    private List<ScopeAndTypeBean> typeItems = new ArrayList<>();
    /**
     * Application id received in the intent extras and used only to request the init data.
     */
    private String intentApplyId;
    private SwitchButton transferSwitch;
    private TextView transferText;
    private LinearLayout transferTip;
    private String qianpiText;
    private LinearLayout picLayout;
    private ContainsEmojiEditText qianpiEdit;
    private ImageView peibeiIcon;
    private ImageView noPeibeiIcon;
    private ImageView carNoStartIcon;
    private ImageView carTypeStartIcon;
    private View peibeiDivider;
    /**
     * Read from the intent extra "fromCancle" and forwarded unchanged to the confirm dialog.
     */
    private boolean fromCancel;
    //服务保障
    private TextView serviceTipText;
    private LinearLayout serviceTipLayout;
    /**
     * When true, the reason row is hidden, the reason text is blanked at submit time and the
     * reason check is skipped.
     */
    private boolean isNoReason = false;
    //可保障用车范围
    private boolean enableEnsureScope = false;
    private LinearLayout checkerLayout;
    private TextView checkerText;
    /**
     * User id of the selected checker. It comes from orderInfo in platform mode, from a
     * single-entry checker list, or from the checker picker, and is cleared when the applicant
     * changes.
     */
    private String checkerUserId;
    private ImageView chooseDriverIcon;
    private boolean showDriverFlag;
    private TextView deptNameView;
    private TextView useCarPersonView;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView applyPhoneView;
    private EditText personNumEdit;
    private EditText remarkEdit;
    private NoScrollGridView carNoGridView;
    private NoScrollGridView driverGridView;
    private LinearLayout driverSection;
    private LinearLayout carTypeSection;
    private LinearLayout carTypeLayout;
    private NoScrollGridView carTypeGridView;
    private TextView carStyleText;
    /**
     * Hour and minute text from the last time-picker selection. They are parsed back to ints to
     * restore the dialog position, so they only hold numeric text once a time has been picked.
     */
    private String pickedHourText = "";
    private String pickedMinuteText = "";
    private String[] dateUnits;
    private String durationType = "0";
    private DateSelectReceiver dateReceiver;
    private Calendar calendar;
    /**
     * Parts of the last picked date. All of month, day and hour being zero means nothing has been
     * picked yet, and showTimePicker then starts from the current calendar time.
     */
    private int pickedMonth = 0;
    private int pickedDay = 0;
    private int pickedHour = 0;
    private int pickedYear = 0;
    private boolean isDownLocation = false;   //是否为下车点
    //中途停留点
    private StopoverUtil stopoverUtil = new StopoverUtil();
    /**
     * Stopover list shared with stopoverUtil. It is filled from the application's viaPlaceList,
     * replaced by common routes, passed to the route check and sent with the submission.
     */
    private List<com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean> stopovers = new ArrayList<>();
    //公务用车人
    private List<UseCarPersonBean> useCarPersons = new ArrayList<>();

    /**
     * Selected car numbers. SelectLawCarnoUtil receives this list and hands back a replacement in
     * its callback. It is required at submit only in the official flow when the car-number section
     * is shown.
     */
    private List<ApplyCarBaseBean> carNoList = new ArrayList<>();
    /**
     * Selected drivers. The driver utility starts with this list, and fillApplyFields fills it
     * from applyDriverInfoList.
     */
    private List<UserBaseBean> driverList = new ArrayList

            <>();
    private boolean isComeBack = false;  //是否是往返
    private boolean showCarNoSection;
    private boolean showCarTypeSection;
    /**
     * Whether the "peibei" radio is selected. The initial value comes from the application's
     * isNeedDriver field, and the two radio icons toggle it.
     */
    private boolean needDriver = true;
    private boolean needPeibei = false;
    /**
     * Rebuilt at every submit from the image selector, so it always matches the images shown at
     * that moment.
     */
    private List<String> uploadedPaths = new ArrayList<>();
    private List<ImageDetailBean> imageDetails = new ArrayList<>();

    /**
     * Route ids that run parallel to addressNames in the common-address picker. Index i identifies
     * the route behind label i, or holds the id of a plain address.
     */
    private ArrayList<String> routeIds = new ArrayList<>();
    private ArrayList<String> addressNames = new ArrayList<>();
    private ArrayList<String> noteNames = new ArrayList<>();
    private ArrayList<String> reasonNames = new ArrayList<>();
    private ArrayList<String> scopeNames = new ArrayList<>();
    private ArrayList<String> typeNames = new ArrayList<>();
    /**
     * Selected positions for the note, reason and type pickers. They are reused as the initial
     * selection the next time each picker opens.
     */
    private int noteSelectedIndex = 0;
    private int reasonSelectedIndex = 0;
    private int typeSelectedIndex = 0;
    /**
     * Car types built from the application's car entries and later replaced by SelectCarTypeUtil.
     * It may hold duplicate type ids; only the adapter list built in the selection callback
     * removes them.
     */
    private List<CarTypeBean> carTypeList = new ArrayList<>();
    /**
     * True outside platform mode. Only then does submitApply require car numbers or car types.
     */
    private boolean isOfficialFlow = false;
    private HorizontalListView scopeList;
    /**
     * Chip models for the horizontal scope list. Their selected flags are kept so that exactly the
     * clicked position is selected.
     */
    private ArrayList<NewApplyMainBean> scopeBeans = new ArrayList<>();
    private ApplyMainListAdapter scopeAdapter;
    /**
     * Display value of the chosen scope. It stays null when no scope key from the application
     * matches, and submitApply then stops with the scope message until a chip is clicked.
     */
    private String scopeValue;
    /**
     * Shared helper for the use-time and duration inputs. It is filled from the application map
     * and queried for the duration or time text at submit.
     */
    private ApplyUseTimeView routeHelper = new ApplyUseTimeView();
    private ReasonVisibilityHelper noteHelper = new ReasonVisibilityHelper();
    private ProtectionSelector ensureScopeHelper = new ProtectionSelector();
    /**
     * Checkers returned for the applicant's department. checkerNames is built from it in the same
     * order, so picker index i maps to checkerList entry i.
     */
    private List<ApplyCheckerBean> checkerList = new ArrayList<>();
    private ArrayList<String> checkerNames = new ArrayList<>();
    private int checkerIndex = 0;
    /**
     * Created in initImageSelector before the init request starts, because onApplyDataLoaded calls
     * setImages on it.
     */
    private ImageSelector imageSelector;
    private StopoverViewHelper locationHelper = new StopoverViewHelper();

    /**
     * Attaches the image selector to the picture grid with its add-image drawable. The selector
     * keeps the images, tracks uploads and returns them at submit.
     */
    private void initImageSelector() {
        NoScrollGridView gridView = findViewById(R.id.picgridview);
        imageSelector = ImageSelector.create(this, gridView, 5,
                R.drawable.car_easy_apply_uploadpic_big);
    }

    /**
     * Copies the launch extras into fields. It returns early when the intent or its extras are
     * missing, which leaves titleName, intentApplyId and organId null and fromCancel false.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) return;
        Bundle extras = intent.getExtras();
        if (extras == null) return;
        titleName = extras.getString("titleName");
        intentApplyId = extras.getString("applyId");
        organId = extras.getString("organId");
        // The key is spelled "fromCancle" and has to match the key the launching screen uses.
        fromCancel = extras.getBoolean("fromCancle", false);
    }

    /**
     * The order of steps matters: initResources reads the extras that bindViews and the request
     * branch test, and the image selector must exist before the init callback sets images. The
     * request is started before the helper utilities are bound to the list fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.car_easy_reconfig_applycar_law_enforcement_update);
        // Calls readIntentExtras, so organId is known before bindViews decides whether the
        // applicant row is clickable.
        initResources();
        bindViews();
        initImageSelector();
        // 请求修改页面初始化数据（含申请详情）
        if (!JsonUtils.isBlank(organId)) {
            // A non-blank organId is added to the request. Apart from that, both branches send the
            // same request with the same callback into onApplyDataLoaded.
            ModifyInitDataRequest.newInstance(this)
                    .setApplyId(intentApplyId)
                    .setOrganId(organId)
                    .setCallback(new ModifyInitDataRequest.ModifyInitDataCallback() {
                        @Override
                        public void onModifyInitDataLoaded(Map<String, Object> applyData,
                                List<OwnAddressBean> addresses, List<OwnNoteBean> notes, List<OwnReasonBean> reasons,
                                List<ScopeAndTypeBean> useScopes, List<ScopeAndTypeBean> applyTypes, String policyTips,
                                boolean isNeedDriver, List<ImageDetailBean> images,
                                boolean picSectionVisible, boolean carNoVisible, boolean driverVisible, boolean vehicleTypeVisible,
                                boolean personVisible, boolean quotaFlag, boolean multiPointFlag,
                                boolean fixedTimeFlag, boolean noReasonFlag,
                                Map<String, Object> orderInfo, String serviceGuarantee, boolean checkerVisible) {
                            onApplyDataLoaded(applyData, addresses, notes, reasons, useScopes, applyTypes,
                                    policyTips, isNeedDriver, images, picSectionVisible, carNoVisible, driverVisible, vehicleTypeVisible,
                                    personVisible, quotaFlag, multiPointFlag, fixedTimeFlag, noReasonFlag,
                                    orderInfo, serviceGuarantee, checkerVisible);
                        }
                    })
                    .requestModifyInitData();
        } else {
            // No organisation id is available here, so the request carries only the application
            // id.
            ModifyInitDataRequest.newInstance(this)
                    .setApplyId(intentApplyId)
                    .setCallback(new ModifyInitDataRequest.ModifyInitDataCallback() {
                        @Override
                        public void onModifyInitDataLoaded(Map<String, Object> applyData,
                                List<OwnAddressBean> addresses, List<OwnNoteBean> notes, List<OwnReasonBean> reasons,
                                List<ScopeAndTypeBean> useScopes, List<ScopeAndTypeBean> applyTypes, String policyTips,
                                boolean isNeedDriver, List<ImageDetailBean> images,
                                boolean picSectionVisible, boolean carNoVisible, boolean driverVisible, boolean vehicleTypeVisible,
                                boolean personVisible, boolean quotaFlag, boolean multiPointFlag,
                                boolean fixedTimeFlag, boolean noReasonFlag,
                                Map<String, Object> orderInfo, String serviceGuarantee, boolean checkerVisible) {
                            onApplyDataLoaded(applyData, addresses, notes, reasons, useScopes, applyTypes,
                                    policyTips, isNeedDriver, images, picSectionVisible, carNoVisible, driverVisible, vehicleTypeVisible,
                                    personVisible, quotaFlag, multiPointFlag, fixedTimeFlag, noReasonFlag,
                                    orderInfo, serviceGuarantee, checkerVisible);
                        }
                    })
                    .requestModifyInitData();
        }
        // Binds the stopover views to the shared stopovers and ownAddresses lists. Later changes
        // to those lists are shown through stopoverUtil calls such as showStopovers.
        stopoverUtil.bindView(this, null, null, stopovers, ownAddresses);
        // The passenger selector starts from useCarPersons. The callback replaces that list, shows
        // the joined names and sets the person count to the number chosen; for example, choosing 3
        // people writes "3".
        UseCarPersonUtil.newInstance()
                .bindActivity(this)
                .setUserList(useCarPersons)
                .setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
                    @Override
                    public void onPersonSelected(List<UseCarPersonBean> selectedUsers, String names) {
                        useCarPersons = selectedUsers;
                        useCarPersonView.setText(names);
                        // 默认用车人数为所选人数
                        personNumEdit.setText(String.valueOf(useCarPersons.size()));
                    }
                });

        // Car-number picker working on carNoList. Each selection replaces the list and sets a new
        // ReconfigCarAdapter on the grid.
        SelectLawCarnoUtil.create()
                .setActivity(this)
                .setApplyCarList(carNoList)
                .setListener(new SelectLawCarnoUtil.OnLawCarnoSelectListener() {
                    @Override
                    public void onApplyCarsSelected(List<ApplyCarBaseBean> updatedCars) {
                        carNoList = updatedCars;
                        ReconfigCarAdapter adapter = new ReconfigCarAdapter(ApplyLawEnforcementUpdateActivity.this, carNoList);
                        carNoGridView.setAdapter(adapter);
                    }
                })
                .bindLawCarnoSelect();
        // Driver picker working on driverList. Each selection replaces the list and redraws the
        // driver grid.
        SelectDriverUtil.newInstance()
                .setActivity(this)
                .setDrivers(driverList)
                .setListener(new SelectDriverUtil.OnDriverSelectedListener() {
                    @Override
                    public void onSelected(List<UserBaseBean> drivers) {
                        driverList = drivers;
                        DriverShowAdapter adapter = new DriverShowAdapter(ApplyLawEnforcementUpdateActivity.this, driverList);
                        driverGridView.setAdapter(adapter);
                    }
                })
                .show();
        // Car-type picker. The full selection is stored in carTypeList, while the grid shows a
        // copy with duplicate type ids removed.
        SelectCarTypeUtil.newInstance()
                .setActivity(this)
                .setCarTypes(carTypeList)
                .setListener(new SelectCarTypeUtil.OnCarTypeSelectedListener() {
                    @Override
                    public void onSelected(List<CarTypeBean> carTypes) {
                        carTypeList = carTypes;
                        // Keeps the first entry for each carTypeId. For example, ids A, B, A
                        // produce a grid of A, B; a null id matches another null id through
                        // TextUtils.equals.
                        List<CarTypeBean> tempList = new ArrayList<CarTypeBean>();
                        for (int i = 0; i < carTypeList.size(); i++) {
                            CarTypeBean bean = carTypeList.get(i);
                            if (i != 0) {
                                boolean isExist = false;
                                for (int j = 0; j < tempList.size(); j++) {
                                    if (TextUtils.equals(bean.getCarTypeId(), tempList.get(j).getCarTypeId())) {
                                        isExist = true;
                                        break;
                                    }
                                }
                                if (!isExist) {
                                    tempList.add(bean);
                                }
                            } else {
                                tempList.add(bean);
                            }
                        }
                        CarTypeGridAdapter adapter = new CarTypeGridAdapter(ApplyLawEnforcementUpdateActivity.this, tempList);
                        carTypeGridView.setAdapter(adapter);
                    }
                })
                .show();

        // Text watchers, the date receiver, the title bar and the person-count input are set up
        // last; onDestroy unregisters the receiver registered here.
        bindTextWatchers();
        registerDateReceiver();
        initTitleBar();
        initPersonNumInput();
    }

    /**
     * 绑定申请数据和下拉数据（回调）
     */
    private void onApplyDataLoaded(Map<String, Object> applyData,
                                   List<OwnAddressBean> addresses, List<OwnNoteBean> notes, List<OwnReasonBean> reasons,
                                   List<ScopeAndTypeBean> useScopes, List<ScopeAndTypeBean> applyTypes, String policyTips,
                                   boolean isNeedDriver, List<ImageDetailBean> images,
                                   boolean picSectionVisible, boolean carNoVisible, boolean driverVisible, boolean vehicleTypeVisible,
                                   boolean personVisible, boolean quotaFlag, boolean multiPointFlag,
                                   boolean fixedTimeFlag, boolean noReasonFlag,
                                   Map<String, Object> orderInfo, String serviceGuarantee, boolean checkerVisible) {
        // 填充申请信息
        fillApplyFields(applyData);
        // 绑定下拉数据
        ownAddresses.addAll(addresses);
        // fillApplyFields has already run above and set scopeKey and typeKey, which the scope and
        // type loops below compare against. The server lists are appended to the field lists, and
        // parallel display-name lists are built in the same order.
        ownNotes.addAll(notes);
        ownReasons.addAll(reasons);
        scopeItems.addAll(useScopes);
        typeItems.addAll(applyTypes);
        // Builds addressNames in the same order as ownAddresses. The common-address picker later
        // clears and rebuilds this list from its own response.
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
        // For every server scope this creates one chip with the value as its label. It marks the
        // chip whose key equals scopeKey and records that value in scopeValue.
        if (scopeItems != null && scopeItems.size() != 0) {
            for (int i = 0; i < scopeItems.size(); i++) {
                NewApplyMainBean bean = new NewApplyMainBean();
                bean.setName(scopeItems.get(i).getValue());
                scopeNames.add(scopeItems.get(i).getValue());
                // Compares the server key against scopeKey, which fillApplyFields set from the
                // application's "scope" value.
                if (scopeKey.equals(scopeItems.get(i).getKey())) {
                    scopeValue = scopeItems.get(i).getValue();
                    bean.setSelected(true);
                } else {
                    bean.setSelected(false);
                }
                scopeBeans.add(bean);
            }
            scopeAdapter = new ApplyMainListAdapter(scopeBeans, this);
            scopeList.setAdapter(scopeAdapter);
        }
        // typeNames stays aligned with typeItems. The entry whose key matches typeKey fills the
        // type label and sets the picker's start index; when none matches, the label stays empty
        // and the index stays 0.
        if (typeItems != null && typeItems.size() != 0) {
            for (int i = 0; i < typeItems.size(); i++) {
                typeNames.add(typeItems.get(i).getValue());
                if (typeKey.equals(typeItems.get(i).getKey())) {
                    carStyleText.setText(typeItems.get(i).getValue());
                    typeSelectedIndex = i;
                }
            }
        }
        // Stored and forwarded to the confirm dialog together with the text typed into qianpiEdit.
        qianpiText = policyTips;
        if (images != null) imageDetails.addAll(images);
        // Turns each server image into a SingleImage marked as modified, so the selector shows the
        // existing pictures.
        ArrayList<SingleImage> toSetImages = new ArrayList<>();
        for (ImageDetailBean item : imageDetails) {
            // The preview and the uploaded path both keep the original URL. That way submitApply sends
            // the server's URL unchanged for images that were not replaced.
            SingleImage image = new SingleImage(item.getImgUrl(), false);
            image.setModify(true);
            image.setUploadedPath(item.getImgUrl());
            toSetImages.add(image);
        }
        imageSelector.setImages(toSetImages);
        // When the passenger row is hidden it stays INVISIBLE, and submitApply skips the passenger
        // check.
        showUseCarPerson = personVisible;
        if (showUseCarPerson) {
            userLayout.setVisibility(View.VISIBLE);
        } else {
            userLayout.setVisibility(View.INVISIBLE);
        }
        this.needPeibei = isNeedDriver;
        this.needPeibei = false;
        if (needPeibei) {
            peibeiDivider.setVisibility(View.VISIBLE);
            peibeiLayout.setVisibility(View.VISIBLE);
        } else {
            peibeiDivider.setVisibility(View.GONE);
            peibeiLayout.setVisibility(View.GONE);
        }
        showPicSection = picSectionVisible;
        if (showPicSection) {
            picLayout.setVisibility(View.VISIBLE);
        } else {
            picLayout.setVisibility(View.VISIBLE);
        }
        showDriverFlag = false;
        // In platform mode the server flags decide which sections show. A visible vehicle-type
        // section forces the car-number section off, the required-field stars are hidden and
        // isOfficialFlow is cleared.
        if (CommonUtils.isPlatformMode()) {
            this.showCarNoSection = carNoVisible;
            this.showDriverSection = driverVisible;
            this.showCarTypeSection = vehicleTypeVisible;
            if (showCarTypeSection) {
                this.showCarNoSection = false;
                carTypeLayout.setVisibility(View.VISIBLE);
                carTypeGridView.setVisibility(View.VISIBLE);
            } else {
                carTypeLayout.setVisibility(View.GONE);
                carTypeGridView.setVisibility(View.GONE);
            }
            carNoStartIcon.setVisibility(View.INVISIBLE);
            carTypeStartIcon.setVisibility(View.INVISIBLE);
            isOfficialFlow = false;
        } else {
            // Outside platform mode quotaFlag picks exactly one of the two sections: true shows
            // car types and hides car numbers, false does the reverse. The driver section is
            // always shown in this branch.
            if (quotaFlag) {
                this.showCarNoSection = false;
                this.showCarTypeSection = true;
            } else {
                this.showCarNoSection = true;
                this.showCarTypeSection = false;
            }
            this.showDriverSection = true;
            if (showCarTypeSection) {
                carTypeLayout.setVisibility(View.VISIBLE);
                carTypeGridView.setVisibility(View.VISIBLE);
            } else {
                carTypeLayout.setVisibility(View.GONE);
                carTypeGridView.setVisibility(View.GONE);
            }
            carNoStartIcon.setVisibility(View.VISIBLE);
            carTypeStartIcon.setVisibility(View.VISIBLE);
            isOfficialFlow = true;
        }
        // The view named carTypeSection is shown and hidden together with the car-number grid,
        // following showCarNoSection.
        if (showCarNoSection) {
            carTypeSection.setVisibility(View.VISIBLE);
            carNoGridView.setVisibility(View.VISIBLE);
        } else {
            carTypeSection.setVisibility(View.GONE);
            carNoGridView.setVisibility(View.GONE);
        }
        // Shows or hides the driver header and grid together, based on showDriverSection as set by
        // the branch above.
        if (showDriverSection) {
            driverSection.setVisibility(View.VISIBLE);
            driverGridView.setVisibility(View.VISIBLE);
        } else {
            driverSection.setVisibility(View.GONE);
            driverGridView.setVisibility(View.GONE);
        }
        if (showDriverFlag) {
            chooseDriverIcon.setVisibility(View.VISIBLE);
        } else {
            chooseDriverIcon.setVisibility(View.INVISIBLE);
        }
        // In fixed-time mode routeHelper shows its old layout and multiPointFlag is not stored.
        // Otherwise multiPointFlag decides whether the use-time input is visible.
        this.isFixedTime = fixedTimeFlag;
        if (isFixedTime) {
            routeHelper.showOldLayout();
        } else {
            this.needMultiPoint = multiPointFlag;
            if (needMultiPoint) {
                routeHelper.setUseTimeVisible(false);
            } else {
                routeHelper.setUseTimeVisible(true);
            }
        }
        // Hides the reason row when the server says no reason is needed; submitApply reads the
        // same flag.
        this.isNoReason = noReasonFlag;
        noteHelper.setReasonHidden(this.isNoReason);
        // Outside platform mode, orderInfo carries the order configuration as a JSON string under
        // "applyOrderCnfDTO" plus an ensure-scope switch. In platform mode it carries the checker
        // under "checkUser".
        if (!CommonUtils.isPlatformMode()) {
            Map<String, Object> acMap = JsonUtils.parseMap((String)orderInfo.get("applyOrderCnfDTO"));
            if (acMap != null) {
                String serverSwitch = (String)acMap.get("openServiceDay");
                String serverForRange = (String)acMap.get("serviceDayType");
                String number = (String)acMap.get("day");
                String flag = (String)acMap.get("dayServiceObject");
                // A service object of "OUT" forces the switch to "NO", so the service tip stays
                // hidden even when openServiceDay is "YES".
                if (!JsonUtils.isBlank(flag) && TextUtils.equals(flag, "OUT")) {
                    serverSwitch = "NO";
                }
                if (!JsonUtils.isBlank(serverSwitch) && TextUtils.equals("YES", serverSwitch)) {
                    serviceTipLayout.setVisibility(View.VISIBLE);
                    String s;
                    // Picks the unit text: "DAY" maps to the day string, "HOUR" to the hour
                    // string, and any other value to an empty unit.
                    if (!JsonUtils.isBlank(serverForRange) && TextUtils.equals(serverForRange, "DAY")) {
                        s = getString(R.string.day);
                    } else if (!JsonUtils.isBlank(serverForRange) && TextUtils.equals(serverForRange, "HOUR")) {
                        s = getString(R.string.xiaoshi);
                    } else {
                        s = "";
                    }
                    // Joins the reminder prefix with the formatted tip. For example, day "2" and
                    // type "DAY" pass "2" and the day unit; a null day count is shown through
                    // nullToDash.
                    serviceTipText.setText(
                            getString(R.string.kindlyReminder1)
                                    + getString(R.string.serverice_center_tip_single,
                                    StringDisplayUtil.nullToDash(number), s)
                    );
                } else {
                    serviceTipLayout.setVisibility(View.GONE);
                }
            }
            // Only the exact value "YES" enables the scope protection selector.
            String isEnabled = (String)orderInfo.get("enableEnsureScope");
            enableEnsureScope = JsonUtils.isEqual(isEnabled, "YES");
            ensureScopeHelper.setProtectionVisible(enableEnsureScope);
        } else {
            // Preselects the checker sent by the server; a missing realName is shown as empty
            // text.
            Map<String, Object> cfMap = JsonUtils.parseMap((String)orderInfo.get("checkUser"));
            if (cfMap != null) {
                String name = (String)cfMap.get("realName");
                checkerUserId = (String)cfMap.get("userId");
                checkerText.setText(StringDisplayUtil.nullToEmpty(name));
            }
        }
    }

    /**
     * Delivered on the main thread through EventBus, which is registered in onCreate and
     * unregistered in onDestroy. It loads the route with the given id the same way a picked common
     * route does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(TGPostRouteIdEvent event) {
        if (event == null) return;
        searchCommonRoute(event.getRouteId());
    }

    /**
     * 初始化用车人数输入框
     */
    private void initPersonNumInput() {
        // Adds the shared length watcher and then gives the field focus.
        personNumEdit.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(
                personNumEdit, 9999, 1));
        personNumEdit.setFocusable(true);
        personNumEdit.setFocusableInTouchMode(true);
        personNumEdit.requestFocus();
    }

    /**
     * 填充申请信息
     */
    private void fillApplyFields(Map<String, Object> applyData) {
        // Every lookup below calls toString on a required key, so a missing key throws. The catch
        // then prints the stack trace and shows the data-exception message, and every field after
        // the failing one is left unset.
        try {
            // The checker row is shown only when checkModel is "OPTIONAL". loadCheckers can change
            // this again when its response arrives.
            if (JsonUtils.isEqual((String)applyData.get("checkModel"), "OPTIONAL")) {
                checkerLayout.setVisibility(View.VISIBLE);
            } else {
                checkerLayout.setVisibility(View.GONE);
            }
            // "INSIDE" selects inside and "OUTSIDE" selects outside. Any other value or a blank
            // one leaves the selector as it was.
            String supervisorNum = (String)applyData.get("ensureScope");
            if (!JsonUtils.isBlank(supervisorNum)
                    && TextUtils.equals("INSIDE", supervisorNum)) {
                ensureScopeHelper.setInsideSelected(true);
            } else if (!JsonUtils.isBlank(supervisorNum)
                    && TextUtils.equals("OUTSIDE", supervisorNum)) {
                ensureScopeHelper.setInsideSelected(false);
            }
            // Only "YES" counts as a round trip; empty text and the literal "null" both mean a
            // single trip. The switch, the tip and isComeBack are set together so they agree.
            String flag = (String) applyData.get("isComeBack");
            if (!TextUtils.isEmpty(flag) && !TextUtils.equals("null", flag)
                    && TextUtils.equals("YES", flag)) {
                transferSwitch.setIsOpen(true);
                transferTip.setVisibility(View.VISIBLE);
                transferText.setText(getString(R.string.wangfang));
                isComeBack = true;
            } else {
                transferText.setText(getString(R.string.dancheng));
                transferTip.setVisibility(View.GONE);
                isComeBack = false;
            }
            // Sets the radio pair and needDriver from the application's isNeedDriver field,
            // treating anything other than "YES" as no.
            String flg = (String)applyData.get("isNeedDriver");
            if (!TextUtils.isEmpty(flg) && !TextUtils.equals("null", flg)
                    && TextUtils.equals("YES", flg)) {
                peibeiIcon.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
                noPeibeiIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
                needDriver = true;
            } else {
                noPeibeiIcon.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
                peibeiIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
                needDriver = false;
            }
            // Applicant fields come straight from the map. deptId has to be set before
            // loadCheckers below, because the checker request sends it.
            applyId = applyData.get("applyId").toString();
            applySn = applyData.get("applySn").toString();
            applyUserId = applyData.get("applyUserId").toString();
            applyUserPhone = applyData.get("applyUserPhone").toString();
            applyUserRealName = applyData.get("applyUserRealName").toString();
            deptId = applyData.get("deptId").toString();
            deptName = applyData.get("deptName").toString();
            // Clears the checker state before reloading, because loadCheckers appends to
            // checkerList and checkerNames.
            checkerList.clear();
            checkerNames.clear();
            checkerIndex = 0;
            loadCheckers();
            // The job number and duty turn null, empty or the literal "null" into an empty string
            // before they are forwarded.
            String num = (String)applyData.get("applyUserJobNo");
            if (TextUtils.isEmpty(num) || TextUtils.equals("null", num)) {
                applyUserJobNo = "";
            } else {
                applyUserJobNo = num;
            }
            String duty = (String)applyData.get("applyUserDuty");
            if (TextUtils.isEmpty(duty) || TextUtils.equals("null", duty)) {
                applyUserDuty = "";
            } else {
                applyUserDuty = duty;
            }
            // The view named deptNameView shows the applicant's real name, matching what the
            // applicant picker result writes.
            deptNameView.setText(applyUserRealName);
            applyPhoneView.setText(applyUserPhone);
            // Each application user becomes a UseCarPersonBean appended to useCarPersons, the same
            // list the passenger selector was given.
            List<ApplyUserBean> applyUsers = JsonUtils.fromJson(applyData.get("applyUserList").toString(),
                    new TypeToken<List<ApplyUserBean>>() {
                    });
            for (ApplyUserBean item : applyUsers) {
                UseCarPersonBean person = new UseCarPersonBean();
                person.setUserRealName(item.getUserRealName());
                person.setUserPhone(item.getUserPhone());
                person.setOwnPeopleId(item.getUserId());
                person.setUserDuty(item.getUserDuty());
                person.setDeptName(item.getUserOrganName());
                useCarPersons.add(person);
            }
            // Joins the names with a comma after each one and then trims the last comma. For
            // example, users A and B give "A,B,", which becomes "A,B"; with no users the text
            // stays empty.
            StringBuilder nameBuilder = new StringBuilder();
            for (int i = 0; i < useCarPersons.size(); i ++) {
                nameBuilder.append(useCarPersons.get(i).getUserRealName())
                        .append(',');
            }
            String names = nameBuilder.toString();
            if (names.length() > 1) {
                names = names.substring(0, names.length() - 1);
            }
            if (TextUtils.isEmpty(names) || TextUtils.equals("null", names)) {
                useCarPersonView.setText("");
            } else {
                useCarPersonView.setText(names);
            }
            // The stored head count fills the person-count field; the passenger selector
            // overwrites it with the selection size.
            personNumEdit.setText(applyData.get("num").toString());
            // The start time is normalised to "yyyy-MM-dd HH:mm" for submission and comparison,
            // and a separate display form is shown in the view; the end time below follows the
            // same steps.
            String stime = applyData.get("startTime").toString();
            startTime = DateUtils.format("yyyy-MM-dd HH:mm",
                            DateUtils.parse(stime));
            startTimeText = DateUtils.toDisplayTime(stime);
            startTimeView.setText(startTimeText);  //使用车辆时间开始
            String etime = applyData.get("endTime").toString();
            endTime = DateUtils.format("yyyy-MM-dd HH:mm",
                            DateUtils.parse(etime));
            endTimeText = DateUtils.toDisplayTime(etime);
            endTimeView.setText(endTimeText);
            applyData.get("times").toString();
            // routeHelper reads its own duration or time fields from the same application map.
            routeHelper.fillFromMap(applyData, this);
            // The pickup place is a JSON string whose "address" fills the pickup field; the
            // drop-off place further down is handled the same way.
            String upplace = applyData.get("upPlaceDTO").toString();
            Map<String, Object> upPlaceDTOMap = JsonUtils.parseMap(upplace);
            upAddressEdit.setText(upPlaceDTOMap.get("address").toString());
            Log.i("LawEnforcement", "upPlaceDTO:" + upplace);
            String viaplace = applyData.get("viaPlaceList").toString();
            Log.i("LawEnforcement", "viaPlaceList:" + viaplace);
            // Each via place becomes a stopover whose sequence is its list index, starting at 0,
            // and is added to the shared stopovers list before being shown.
            List<OrderCarPlaceBean> viaPlaceList = JsonUtils.fromJson(viaplace,
                    new TypeToken<List<OrderCarPlaceBean>>() {
                    });
            for(int i = 0; i < viaPlaceList.size(); i ++) {
                com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean stopoverBean = new com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean();
                stopoverBean.setPlace(viaPlaceList.get(i).getAddress());
                stopoverBean.setSequence(i);
                stopovers.add(stopoverBean);
            }
            // Passes the filled stopovers list through clearStopovers and then shows it with the
            // common addresses.
            stopoverUtil.clearStopovers(stopovers);
            stopoverUtil.showStopovers(this, stopovers, ownAddresses);
            String downplace = applyData.get("downPlaceDTO").toString();
            Map<String, Object> dPlaceDTOMap = JsonUtils.parseMap(downplace);
            downAddressEdit.setText(dPlaceDTOMap.get("address").toString());
            Log.i("LawEnforcement", "downPlaceDTO:" + downplace);
            // These keys are read later by onApplyDataLoaded when it preselects the scope chip and
            // the type label.
            scopeKey = applyData.get("scope").toString();
            typeKey = applyData.get("type").toString();
            String reason = applyData.get("reason").toString();
            reasonEdit.setText(reason);
            // A null note or the literal "null" leaves the remark field empty.
            String beizhu = (String)applyData.get("note");
            if (TextUtils.isEmpty(beizhu) || TextUtils.equals("null", beizhu)) {
                remarkEdit.setText("");
            } else {
                remarkEdit.setText(beizhu);
            }
            // A blank car list string is replaced with "[]" so the parse gives an empty list.
            String noList = applyData.get("applyCarinfoList").toString();
            if (noList != null) {
                if (JsonUtils.isBlank(noList)) {
                    noList = "[]";
                }
            }
            List<ApplyCarBaseBean> carNoTemp = JsonUtils.fromJson(noList, new TypeToken<List<ApplyCarBaseBean>>() {
                    });
            carNoList.addAll(carNoTemp);
            // Each car entry also becomes a CarTypeBean. Its type-number string is parsed into
            // both the count and the selected count when present; non-numeric text throws into the
            // catch below.
            for (ApplyCarBaseBean springList : carNoTemp) {
                CarTypeBean bean = new CarTypeBean();
                bean.setOrganId(springList.getOrganId());
                if (springList.getCartypeNum() != null) {
                    bean.setCount(Integer.parseInt(springList.getCartypeNum()));
                }
                bean.setCarType(springList.getCarTypeName());
                bean.setCarTypeId(springList.getCartypeId());
                if (springList.getCartypeNum() != null) {
                    bean.setSelectedCount(Integer.parseInt(springList.getCartypeNum()));
                }
                carTypeList.add(bean);
            }
            List<CarTypeBean> tempList = new ArrayList<CarTypeBean>();
            for (int i = 0; i < carTypeList.size(); i ++) {
                CarTypeBean bean = carTypeList.get(i);
                if (i != 0) {
                    boolean isExist = false;
                    for (int j = 0; j < tempList.size(); j ++) {
                        if (TextUtils.equals(bean.getCarTypeId(), tempList.get(j).getCarTypeId())) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        tempList.add(bean);
                    }
                } else {
                    tempList.add(bean);
                }
            }
            // Car numbers are shown only when the first entry has a car number. Otherwise the list
            // is cleared, so entries that only describe a type do not count as chosen cars.
            if (carNoList != null && carNoList.size() != 0) {
                if (!JsonUtils.isBlank(carNoList.get(0).getCarNo())) {
                    ReconfigCarAdapter adapterRec = new ReconfigCarAdapter(this, carNoList);
                    carNoGridView.setAdapter(adapterRec);
                } else {
                    carNoList.clear();
                }
            }
            // Car types are shown only when the first entry has a type name; otherwise carTypeList
            // is cleared. The grid receives the list without duplicate removal.
            if (carTypeList != null && carTypeList.size() != 0) {
                if (!JsonUtils.isBlank(carTypeList.get(0).getCarType())) {
                    CarTypeGridAdapter adapter = new CarTypeGridAdapter(this, carTypeList);
                    carTypeGridView.setAdapter(adapter);
                } else {
                    carTypeList.clear();
                }
            }
            // Drivers become UserBaseBeans holding id, name and phone. A null parse result leaves
            // driverList as it was, but the grid is still redrawn.
            String applyDriverInfoList = applyData.get("applyDriverInfoList").toString();
            List<ApplyDriverinfoBean> driverInfos = JsonUtils.fromJson(applyDriverInfoList, new TypeToken<List<ApplyDriverinfoBean>>() {
                    });
            if (driverInfos != null) {
                for (ApplyDriverinfoBean item : driverInfos) {
                    UserBaseBean bean = new UserBaseBean();
                    bean.setUserId(item.getDriverId());
                    bean.setRealName(item.getDriverName());
                    bean.setPhone(item.getDriverPhone());
                    driverList.add(bean);
                }
            }
            DriverShowAdapter driverAdapter = new DriverShowAdapter(this, driverList);
            driverGridView.setAdapter(driverAdapter);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showMessage(this, getString(R.string.data_exception));
        }
    }

    /**
     * Loads the date-unit array and the current calendar, then reads the intent extras.
     */
    private void initResources() {
        dateUnits = getResources().getStringArray(R.array.datedanwei);
        calendar = Calendar.getInstance();
        readIntentExtras();
    }

    /**
     * 加载审批人列表
     */
    private void loadCheckers() {
        // Posts deptId to the checker-list endpoint. The response is only used when "result" is
        // "success": the "model" string is parsed, then its "checkUserList" string, and the
        // entries are appended to checkerList.
        Map<String, String> params = new HashMap<>();
        params.put("deptId", deptId);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> headers) {
                try {
                    String flag = (String)result.get("result");
                    if ("success".equals(flag)) {
                        Map<String, Object> map = (Map<String, Object>) JsonUtils.parseMap((String)result.get("model"));
                        List<ApplyCheckerBean> checkers = JsonUtils.fromJson
                                ((String) map.get("checkUserList"), new TypeToken<List<ApplyCheckerBean>>() {});
                        checkerList.addAll(checkers);
                        // A non-empty list shows the checker row and rebuilds checkerNames in the
                        // same order. Exactly one checker is chosen automatically, including its
                        // user id. An empty list hides the row, and submitApply then does not
                        // require a checker.
                        if (checkerList != null && checkerList.size() != 0) {
                            checkerLayout.setVisibility(View.VISIBLE);
                            for (int i = 0, size = checkerList.size(); i < size; i ++) {
                                checkerNames.add(checkerList.get(i).getRealName());
                            }
                            if (checkerList.size() == 1) {
                                checkerText.setText(checkerList.get(0).getRealName());
                                checkerUserId = checkerList.get(0).getUserId();
                                checkerIndex = 0;
                            }
                        } else {
                            checkerLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are only printed. The checker row keeps whatever visibility it
                    // had before.
                    e.printStackTrace();
                }
            }
        });
        task.execute(ApiUrls.lawApplyCheckUserListUrl, params);
    }

    /**
     * Looks up every view and attaches the listeners. This activity handles the clicks in onClick
     * and the round-trip switch in onSwitchOn and onSwitchOff.
     */
    private void bindViews() {
        locationHelper.bindUpIconToActivity(this);
        checkerLayout = (LinearLayout)findViewById(R.id.ll_checker);
        checkerText = (TextView)findViewById(R.id.tv_checker);
        chooseDriverIcon = (ImageView)findViewById(R.id.iv_choose_driver);
        ensureScopeHelper.initProtectionViews(this);
        serviceTipText = (TextView)findViewById(R.id.tv_serverice_center_tip);
        serviceTipLayout = (LinearLayout)findViewById(R.id.ll_serverice_center_tip);
        noteHelper.bindFromActivity(this);

        transferSwitch = (SwitchButton)findViewById(R.id.sw_transfer);
        transferText = (TextView)findViewById(R.id.tv_wf);
        transferTip = (LinearLayout)findViewById(R.id.ll_wf_tip);
        routeHelper.initViews(this);
        scopeList = (HorizontalListView)findViewById(R.id.lv_scope);
        // Selects only the tapped chip. The same position is then used in scopeItems to update
        // scopeKey and scopeValue, which relies on scopeBeans and scopeItems sharing their order.
        scopeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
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
                if (scopeItems != null && scopeItems.size() != 0) {
                    scopeKey = scopeItems.get(position).getKey();
                    scopeValue = scopeItems.get(position).getValue();
                }
            }
        });
        userLayout = (RelativeLayout)findViewById(R.id.rl_user);
        carNoStartIcon = (ImageView)findViewById(R.id.iv_select_carno_start);
        carTypeStartIcon = (ImageView)findViewById(R.id.iv_select_cartype_start);
        peibeiIcon = (ImageView)findViewById(R.id.iv_peibei);
        noPeibeiIcon = (ImageView)findViewById(R.id.iv_nopeibei);
        peibeiIcon.setOnClickListener(this);
        noPeibeiIcon.setOnClickListener(this);
        peibeiDivider = findViewById(R.id.divide_peibeidriver);
        peibeiLayout = (RelativeLayout)findViewById(R.id.rl_peibeidriver);
        qianpiEdit = (ContainsEmojiEditText)findViewById(R.id.ed_qianpi);
        picLayout = (LinearLayout)findViewById(R.id.ll_pic);

        RelativeLayout rl_top = (RelativeLayout)findViewById(R.id.rl_top);
        LinearLayout startTimeLayout = (LinearLayout)findViewById(R.id.ll_start_time);
        LinearLayout endTimeLayout = (LinearLayout)findViewById(R.id.ll_end_time);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        // The applicant row opens the applicant picker only when no organisation id was given in
        // the intent.
        if (JsonUtils.isBlank(organId)) {
            rl_top.setOnClickListener(this);
        }

        deptNameView = (TextView)findViewById(R.id.usepersondept);
        useCarPersonView = (TextView)findViewById(R.id.useperson);
        startTimeView = (TextView)findViewById(R.id.start_use_car_time);
        endTimeView = (TextView)findViewById(R.id.ending_use_car_time);
        carStyleText = (TextView)findViewById(R.id.ed_car_style);
        applyPhoneView = (TextView)findViewById(R.id.apply_phone);
        personNumEdit = (EditText)findViewById(
                R.id.txt_personnum);
        upAddressEdit = (ContainsEmojiEditText)findViewById(
                R.id.up_location);
        reasonEdit = (ContainsEmojiEditText)findViewById(R.id.ed_reason);
        remarkEdit = (EditText)findViewById(R.id.ed_beizhu);
        TextView btn_common = (TextView)findViewById(
                R.id.btn_common);
        BigButton btnSubmit = (BigButton)findViewById(R.id.submit);
        ImageView upLocation = (ImageView)findViewById(
                R.id.up_location_dingwei);
        ImageView downLocation = (ImageView)findViewById(
                R.id.down_location_dingwei);
        upLocation.setOnClickListener(this);
        downLocation.setOnClickListener(this);

        downAddressEdit = (ContainsEmojiEditText) findViewById(
                R.id.down_location);
        carTypeLayout = (LinearLayout) findViewById(R.id.ll_cartype);

        carTypeSection = (LinearLayout) findViewById(R.id.selectcartype);
        driverSection = (LinearLayout) findViewById(R.id.chooseDriver);
        carNoGridView = (NoScrollGridView) findViewById(R.id.carTypegridView);
        driverGridView = (NoScrollGridView) findViewById(R.id.drivergridView);
        carTypeGridView = (NoScrollGridView) findViewById(R.id.grid_view_cartype);

        TextView btn_common_down = (TextView)findViewById(
                R.id.btn_common_down);
        TextView btn_common_reason = (TextView) findViewById(
                R.id.btn_common_reason);
        TextView btn_common_beizhu = (TextView) findViewById(
                R.id.btn_common_beizhu);
        // The checker text and the type label open pickers from onClick. The two guards there show
        // a no-data message when their lists are empty.
        checkerText.setOnClickListener(this);
        carStyleText.setOnClickListener(this);

        btn_common_reason.setOnClickListener(this);
        btn_common_beizhu.setOnClickListener(this);
        btn_common_down.setOnClickListener(this);
        btn_common.setOnClickListener(this);
        carTypeSection.setOnClickListener(this);
        driverSection.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        transferSwitch.setOnSwitchListener(this);
    }

    /**
     * Uses titleName from the intent as the title, or the default apply-car string when it is
     * empty, and ends long titles with an ellipsis.
     */
    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, "");
        TextView mTitleTextView = helper.getTitleView();
        if (TextUtils.isEmpty(titleName)) {
            mTitleTextView.setText(getResources().getString(R.string.applycar));
        } else {
            mTitleTextView.setText(titleName);
        }
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleTextView.setFocusable(true);
    }

    /**
     * Maps durationType to the dialog's advanceMinutes: "1" gives 30, "2" gives 4320, and anything
     * else, including the initial "0", gives 0.
     */
    private void setDialogDuration(DateTimePickerDialog dialog, String durationType) {
        if (!TextUtils.isEmpty(durationType) && "1".equals(durationType)) {
            dialog.advanceMinutes = 30;
        } else if (!TextUtils.isEmpty(durationType) && "2".equals(durationType)) {
            dialog.advanceMinutes = 4320;
        } else {
            dialog.advanceMinutes = 0;
        }
    }

    /**
     * 选择开始或结束时间
     * @param isStart 开始时间
     */
    private void showTimePicker(final boolean isStart) {
        // Opens the date-time dialog for the start or the end time. The selection is parsed,
        // checked against the other time and stored in both its submission and display forms.
        DateTimePickerDialog dialog = new DateTimePickerDialog(this, true);
        setDialogDuration(dialog, durationType);
        // Before any pick, the dialog starts at the current time; Calendar months start at 0,
        // hence the +1. After a pick, it reopens at the stored values.
        if (pickedMonth == 0 && pickedDay == 0 && pickedHour == 0) {
            dialog.setSelectedDate(0, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                        calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            dialog.setSelectedDate(pickedYear, pickedMonth, pickedDay, pickedHour,
                    Integer.parseInt(pickedHourText), Integer.parseInt(pickedMinuteText));
        }
        dialog.applyWindowStyle(1);
        dialog.show();
        dialog.setListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onTimeSelected(int year, int month, int day, int hour, String hourText, String minuteText) {
                pickedYear = year;
                pickedMonth = month;
                pickedDay = day;
                pickedHour = hour;
                pickedHourText = hourText;
                pickedMinuteText = minuteText;
                // Builds a text from the picked parts that DateUtils.parse reads; it is then
                // reformatted to "yyyy-MM-dd HH:mm" for storage and to a display form for the
                // view.
                String tempString = pickedMonth + "-" + pickedDay +
                        "-" + pickedHour + " " + pickedHourText + ":" + pickedMinuteText;
                try {
                    if (isStart) {
                        // In fixed-time mode the start time is stored without comparing it to the
                        // end time.
                        if (isFixedTime) {
                            startTime = DateUtils.format("yyyy-MM-dd HH:mm",
                                        DateUtils.parse(tempString));
                            startTimeText = DateUtils.toDisplayTime(tempString);
                            startTimeView.setText(startTimeText);
                        } else {
                            //判断结束时间是否为空,如果为空则正常赋值
                            if (TextUtils.isEmpty(endTime) || TextUtils.equals(endTime, null)) {
                                // With no end time yet there is nothing to compare, so the start
                                // time is stored directly.
                                startTime = DateUtils.format("yyyy-MM-dd HH:mm",
                                        DateUtils.parse(tempString));
                                startTimeText = DateUtils.toDisplayTime(tempString);
                                startTimeView.setText(startTimeText);
                            } else {
                                // When DateUtils.isAfter(endTime, newStart) returns true, the
                                // start time is cleared and the start-time message is shown.
                                // Otherwise it is stored and routeHelper recalculates the range
                                // from both times.
                                boolean tmp = DateUtils.isAfter(endTime,
                                        DateUtils.format("yyyy-MM-dd HH:mm",
                                                DateUtils.parse(tempString)));
                                if (tmp) { //开始时间晚于结束时间
                                    startTime = "";
                                    startTimeText = "";
                                    startTimeView.setText(startTimeText);
                                    ToastHelper.getInstance().showToast(ApplyLawEnforcementUpdateActivity.this, getString(R.string.start_time_msg));
                                } else {
                                    startTime = DateUtils.format("yyyy-MM-dd HH:mm",
                                            DateUtils.parse(tempString));
                                    startTimeText = DateUtils.toDisplayTime(tempString);
                                    startTimeView.setText(startTimeText);
                                    routeHelper.queryTimeRange(startTime, endTime, ApplyLawEnforcementUpdateActivity.this);
                                }
                            }
                        }
                    } else {
                        // With no start time, the end time is stored without any check.
                        if (TextUtils.isEmpty(startTime) || TextUtils.equals(startTime, null)) {
                            endTime = DateUtils.format("yyyy-MM-dd HH:mm",
                                    DateUtils.parse(tempString));
                            endTimeText = DateUtils.toDisplayTime(tempString);
                            endTimeView.setText(endTimeText);
                        } else {
                            // Unlike the start-time branch, the end time is rejected when
                            // DateUtils.isAfter(startTime, newEnd) returns false. An accepted end
                            // time also triggers routeHelper's range query.
                            boolean tmp = DateUtils.isAfter(startTime,
                                    DateUtils
                                        .format("yyyy-MM-dd HH:mm",
                                                DateUtils.parse(tempString)));
                            if (!tmp) { //结束时间不晚于开始时间
                                endTime = "";
                                endTimeText = "";
                                endTimeView.setText(endTimeText);
                                ToastHelper.getInstance().showToast(ApplyLawEnforcementUpdateActivity.this, getString(R.string.end_time_msg));
                            } else {
                                endTime = DateUtils.format("yyyy-MM-dd HH:mm",
                                                DateUtils.parse(tempString));
                                endTimeText = DateUtils.toDisplayTime(tempString);
                                endTimeView.setText(endTimeText);
                                routeHelper.queryTimeRange(startTime, endTime, ApplyLawEnforcementUpdateActivity.this);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is only printed and leaves the previous times unchanged.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Registers the receiver for the date-select broadcast action; onDestroy unregisters it.
     */
    private void registerDateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zkml.careasydriverapp.dateselectaction");
        dateReceiver = new DateSelectReceiver();
        registerReceiver(dateReceiver, intentFilter);
    }

    private void unregisterDateReceiver() {
        unregisterReceiver(dateReceiver);
    }

    private class DateSelectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.zkml.careasydriverapp.dateselectaction".equals(intent.getAction())) {
                // Stores the broadcast "date" extra as the start time and shows it as-is. It is
                // not reformatted and not checked against the end time, unlike a pick in
                // showTimePicker.
                startTime = intent.getStringExtra("date");
                startTimeView.setText(startTime);
            }
        }
    }

    /**
     * Every result goes to stopoverUtil first so it can handle its own requests. Request 9 comes
     * from openLocationSearch and request 7 from openApplyerSelect.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        stopoverUtil.onActivityResult(requestCode, resultCode, data, stopovers);
        if (requestCode == 9) {
            if (data != null) {
                String location = data.getStringExtra("location");
                // isDownLocation, set before the search was opened, decides whether the returned
                // location fills the drop-off or the pickup field.
                if (isDownLocation) {
                    downAddressEdit.setText(location);
                } else {
                    upAddressEdit.setText(location);
                }
            }
        }  else if (requestCode == 7) {
            // Replaces every applicant field with the picker result. A new applicant can belong to
            // a different department, so the chosen checker is cleared and checkers are reloaded
            // for the new deptId.
            if (data != null) {
                deptId = data.getStringExtra("selectDeptId");
                deptName = data.getStringExtra("selectDeptName");
                applyUserJobNo = data.getStringExtra("jobNo");
                applyUserDuty = data.getStringExtra("duty");
                applyUserId = data.getStringExtra("selectUserId");
                applyUserRealName = data.getStringExtra("selectRealName");
                applyUserPhone = data.getStringExtra("selectPhone");
                deptNameView.setText(applyUserRealName);
                applyPhoneView.setText(applyUserPhone);
                checkerList.clear();
                checkerNames.clear();
                checkerText.setText("");
                checkerUserId = "";
                checkerIndex = 0;
                loadCheckers();
            }
        }
    }

    /**
     * Reads the form, checks it and opens the confirm dialog. The checks run in a fixed order:
     * applicant and phone, passengers, head count, times, duration, addresses and route, scope,
     * type, reason, cars, drivers, checker, and finally the upload state. The first check that
     * fails shows its message and ends the method.
     */
    private void submitApply() {
        String person_number = personNumEdit.getText().toString().trim();  //提交修改页面申请数据
        String carStyle = carStyleText.getText().toString().trim();
        String reason = reasonEdit.getText().toString().trim();
        String beizhu = remarkEdit.getText().toString().trim();
        String upaddress = upAddressEdit.getText().toString().trim();
        String downaddress = downAddressEdit.getText().toString().trim();
        String keyworks = qianpiEdit.getText().toString().trim();
        String phone = applyPhoneView.getText().toString().trim();
        String checker = checkerText.getText().toString().trim();
        approvalRule = routeHelper.getDurationText(this);
        // The approval rule is the time text in fixed-time mode and the duration text otherwise.
        if (isFixedTime) {
            approvalRule = routeHelper.getTimeText();
        } else {
            approvalRule = routeHelper.getDurationText(this);
        }
        if (isNoReason) {
            reason = "";
        }
        // The department id and name both come from the loaded application or the applicant
        // picker.
        if (TextUtils.isEmpty(deptId) || TextUtils.isEmpty(deptName)) {
            showToast(getString(R.string.deptnotnull));
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.applyphonenotnull));
            return;
        }
        // Passengers are required only when the server made the passenger row visible.
        if (showUseCarPerson) {
            if (useCarPersons == null || useCarPersons.size() == 0) {
                showToast(getString(R.string.selectusercar));
                return;
            }
        }
        if (TextUtils.isEmpty(person_number)) {
            showToast(getString(R.string.usePersonNumber));
            return;
        }
        if (TextUtils.isEmpty(startTime)) {  //用车开始时间为空
            showToast(getString(R.string.use_car_time_start_can_not_be_null));
            return;
        }
        // An end time is required unless fixed-time mode is on; a start time is always required.
        if (!isFixedTime && TextUtils.isEmpty(endTime)) {
            showToast(getString(R.string.use_car_time_end_can_not_be_null));
            return;
        }
        // The duration text is required in fixed-time mode and in single-point mode; multi-point
        // mode skips this check.
        if (isFixedTime || !needMultiPoint) {
            if (TextUtils.isEmpty(approvalRule)) {
                showToast(getString(R.string.shichangnotnull));
                return;
            }
        }
        if (TextUtils.isEmpty(upaddress)) {
            showToast(getString(R.string.uolocationnull));
            return;
        }
        if (TextUtils.isEmpty(downaddress)) {
            showToast(getString(R.string.downlocationnull));
            return;
        }
        // locationHelper checks the pickup, drop-off and stopovers together. On failure it marks
        // the pickup icon instead of showing a toast.
        if (!locationHelper.isRouteValid(upaddress, downaddress, stopovers, false)) {
            locationHelper.showUpIconError(this);
            return;
        }
        // scopeValue stays null until a scope key matches during loading or a chip is tapped.
        if (TextUtils.isEmpty(scopeValue)) {
            showToast(getString(R.string.use_car_scope_can_be_null));
            return;
        }
        if (TextUtils.isEmpty(carStyle)) {
            showToast(getString(R.string.use_car_type_can_not_be_null));
            return;
        }
        // The reason is blanked earlier when isNoReason is set, so this check only applies when a
        // reason is expected.
        if (!isNoReason && TextUtils.isEmpty(reason)) {
            showToast(getString(R.string.reasonnulls));
            return;
        }
        // Car numbers and car types are only required in the official flow, and only for whichever
        // section onApplyDataLoaded made visible.
        if (isOfficialFlow) {
            if (showCarNoSection) {
                if (carNoList == null || carNoList.size() == 0) {
                    showToast(getString(R.string.carnull));
                    return;
                }
            }
        }
        if (isOfficialFlow) {
            if (showCarTypeSection) {
                if (carTypeList == null || carTypeList.size() == 0) {
                    showToast(getString(R.string.pleaseselectcartype));
                    return;
                }
            }
        }
        if (showDriverSection && showDriverFlag) {
            if (driverList == null || driverList.size() == 0) {
                showToast(getString(R.string.pleaseselectdriver));
                return;
            }
        }
        // A checker must be chosen whenever loadCheckers returned at least one; with an empty list
        // the checker is optional.
        if (checkerList != null && checkerList.size() != 0) {
            if (JsonUtils.isBlank(checker)) {
                showToast(getString(R.string.use_car_checker_can_not_be_null));
                return;
            }
        }
        // Stops while an upload is still running, so the list of uploaded paths below is complete.
        if (imageSelector.isUploadRunning()) {
            showToast(getString(R.string.upload_not_finished));
            return;
        }
        // Collects each image's uploaded path in the selector's order. Unchanged server images
        // still carry their original URL.
        ArrayList<SingleImage> toSubmitImages = imageSelector.getImages();
        uploadedPaths.clear();
        for (SingleImage item : toSubmitImages) {
            uploadedPaths.add(item.getUploadedPath());
        }
        // Passes every collected value to the confirm dialog, including the applicant, times,
        // route, scope, type, cars, drivers, flags and image paths; onDestroy dismisses that
        // dialog.
        ApplyCarConfirmDialog.showConfirmDialog(false, applyId, applySn, this,
                deptId, deptName, applyUserId, applyUserRealName, phone,
                useCarPersons, person_number, startTimeText, startTime, endTimeText, endTime,
                upaddress, stopovers, downaddress, scopeValue, scopeKey, approvalRule, carStyle,
                typeKey, reason, beizhu, carNoList, driverList, isComeBack, qianpiText,
                keyworks, applyUserJobNo, applyUserDuty, needDriver, needPeibei, uploadedPaths,
                showCarNoSection, showDriverSection, showCarTypeSection, carTypeList, needMultiPoint,
                organId, fromCancel, enableEnsureScope, ensureScopeHelper.isInsideSelected(),
                checker, checkerUserId, isFixedTime);
    }

    /**
     * Dispatches by view id. The location and common-address buttons set isDownLocation first,
     * because onActivityResult and the address picker use it to choose which field to fill.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_top) {
            openApplyerSelect();
        } else if (id == R.id.ll_start_time) {  //开始时间
            showTimePicker(true);
        } else if (id == R.id.ll_end_time) {  //结束时间
            showTimePicker(false);
        } else if (id == R.id.up_location_dingwei) {
            isDownLocation = false;
            openLocationSearch();
        } else if (id == R.id.btn_common) {  //常用上车点
            isDownLocation = false;
            showCommonAddressPicker(isDownLocation, getString(R.string.common_up_address));
        } else if (id == R.id.submit) {
            submitApply();
        } else if (id == R.id.btn_common_down) {  //常用下车点
            isDownLocation = true;
            showCommonAddressPicker(isDownLocation, getString(R.string.common_down_address));
        } else if (id == R.id.btn_common_reason) {  //申请理由下拉列表
            // Loads the saved reasons. With none, it opens CustomReasonActivity; otherwise it
            // shows them in a picker whose add icon also leads to CustomReasonActivity.
            UserReasonModel model = new UserReasonModel(this);
            model.loadReasons(0);
            model.setListener(new UserReasonModel.ReasonListener() {
                @Override
                public void onReasonsLoaded(List<UseReasonBean> reasons) {
                    if (reasons.size() == 0) {
                        startActivity(new Intent(ApplyLawEnforcementUpdateActivity.this, CustomReasonActivity.class));
                    } else if (reasons != null && reasons.size() != 0) {
                        // The names are rebuilt from this response, replacing those loaded with
                        // the init data, and the picker reopens at the last chosen index.
                        reasonNames.clear();
                        for (int i = 0; i < reasons.size(); i++) {
                            reasonNames.add(reasons.get(i).getReason());
                        }
                        final StringSelectView stringSelectView = StringSelectView.createWithFlag(ApplyLawEnforcementUpdateActivity.this, true);
                        stringSelectView
                                .setSelectedIndex(reasonSelectedIndex)
                                .setTitle(getString(R.string.common_reason))
                                .addItems(reasonNames)
                                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(int index, String text) {
                                        reasonEdit.setText(text);
                                        reasonSelectedIndex = index;
                                    }
                                }).setBottomStyle(1)
                                .show();
                        stringSelectView.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                stringSelectView.dismiss();
                                startActivity(new Intent(ApplyLawEnforcementUpdateActivity.this, CustomReasonActivity.class));
                            }
                        });

                    }
                }
            });
        } else if (id == R.id.btn_common_beizhu) {
            // Same flow as the reasons for saved notes. The picked note replaces the remark text,
            // and the add icon opens CommonNoteActivity.
            CommonNoteModel model = new CommonNoteModel(this);
            model.loadNotes(0);
            model.setListener(new CommonNoteModel.NoteListener() {
                @Override
                public void onNotesLoaded(List<UseNoteBean> notes) {
                    if (notes.size() == 0) {
                        startActivity(new Intent(ApplyLawEnforcementUpdateActivity.this, CommonNoteActivity.class));
                    } else if (notes != null && notes.size() != 0) {
                        noteNames.clear();
                        for (int i = 0; i < notes.size(); i++) {
                            noteNames.add(notes.get(i).getNote());
                        }
                        final StringSelectView stringSelectView = StringSelectView.createWithFlag(ApplyLawEnforcementUpdateActivity.this, true);
                        stringSelectView
                                .setSelectedIndex(noteSelectedIndex)
                                .setTitle(getString(R.string.common_note))
                                .addItems(noteNames)
                                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(int index, String text) {
                                        remarkEdit.setText(text);
                                        noteSelectedIndex = index;
                                    }
                                }).setBottomStyle(1)
                                .show();
                        stringSelectView.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                stringSelectView.dismiss();
                                CommonNoteActivity.start(ApplyLawEnforcementUpdateActivity.this);
                            }
                        });

                    }
                }
            });
        } else if (id == R.id.down_location_dingwei) {
            isDownLocation = true;
            openLocationSearch();
        } else if (id == R.id.ed_car_style) {
            // Type names and typeItems were built together, so the picked index can look up the
            // key directly.
            if (typeItems == null || typeItems.size() == 0) {
                showToast(getString(R.string.no_data));
                return;
            }
            StringSelectView.create(this)
                    .setSelectedIndex(typeSelectedIndex)
                    .setTitle(getString(R.string.user_car_style))
                    .addItems(typeNames)
                    .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int index, String text) {
                            carStyleText.setText(text);
                            typeKey = typeItems.get(index).getKey();
                            typeSelectedIndex = index;
                        }
                    }).setBottomStyle(1)
                    .show();
        } else if (id == R.id.iv_peibei) {
            // The two radio icons act as a pair: selecting one resets the other and sets
            // needDriver.
            peibeiIcon.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            noPeibeiIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            needDriver = true;
        } else if (id == R.id.iv_nopeibei) {
            noPeibeiIcon.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            peibeiIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            needDriver = false;
        } else if (id == R.id.tv_checker) {
            // Checker names and checkerList share their order, so the picked index gives the
            // checker's user id.
            if (checkerList == null || checkerList.size() == 0) {
                showToast(getString(R.string.no_data));
                return;
            }
            StringSelectView.create(this)
                    .setSelectedIndex(checkerIndex)
                    .setTitle(getString(R.string.approving_person))
                    .addItems(checkerNames)
                    .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int index, String text) {
                            checkerText.setText(text);
                            checkerUserId = checkerList.get(index).getUserId();
                            checkerIndex = index;
                        }
                    }).setBottomStyle(1)
                    .show();
        }
    }

    /**
     * Opens the location search for the pickup or the drop-off, chosen by isDownLocation, and
     * expects request code 9 back.
     */
    private void openLocationSearch() {
        Intent intent = new Intent(this, NewSearchLocationActivity.class);
        if (isDownLocation) {
            intent.putExtra("upOrDown", "down");
        } else {
            intent.putExtra("upOrDown", "up");
        }
        startActivityForResult(intent, 9);
    }

    /**
     * Opens the applicant picker with request code 7, which onActivityResult handles.
     */
    private void openApplyerSelect() {
        Intent selectIntent = new Intent(this, SelectApplyerActivity.class);
        startActivityForResult(selectIntent, 7);
    }

    /**
     * Keeps remarkText equal to the remark field's text after every change.
     */
    private void bindTextWatchers() {
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) remarkText = s.toString();
            }
        });
        // While the remark box can scroll, the parent is asked not to intercept touches until the
        // finger lifts, so the text scrolls instead of the page.
        remarkEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (view.getId() == R.id.ed_beizhu) {
                    if (EditTextUtil.canScroll(remarkEdit)) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                // Returning false lets the edit text still handle the touch itself.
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
     * Undoes the registrations made in onCreate (receiver and EventBus) and dismisses the confirm
     * dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterDateReceiver();
        ApplyCarConfirmDialog.dismissDialog();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called when a route detail requested through searchCommonRoute arrives. A non-empty list
     * replaces all current stopovers; an empty or null list leaves the form unchanged.
     */
    @Override
    public void onOwnAddressListLoaded(List<CommonUsedRouteBean.OwnAddressListBean> addressList) {
        if (addressList != null && addressList.size() > 0) {
            stopovers.clear();
            fillCommonAddresses(addressList);
        }
    }

    /**
     * 填充常用路线（上车点、途径点、下车点）
     */
    private void fillCommonAddresses(List<CommonUsedRouteBean.OwnAddressListBean> addressList) {
        // Route entries of type "UP" and "DOWN" fill the pickup and drop-off fields. Entries of
        // type "VIA" become stopovers whose sequence is their index in the whole list; for example
        // UP, VIA, VIA, DOWN gives sequences 1 and 2.
        for (int i = 0; i < addressList.size(); i++) {
            if (addressList.get(i).getType().equals("UP")) {
                upAddressEdit.setText(StringDisplayUtil.nullToEmpty(addressList.get(i).getAddress()));
            } else if (addressList.get(i).getType().equals("DOWN")) {
                downAddressEdit.setText(StringDisplayUtil.nullToEmpty(addressList.get(i).getAddress()));
            } else if (addressList.get(i).getType().equals("VIA")) {
                com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean stopoverBean = new com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean();
                stopoverBean.setPlace(addressList.get(i).getAddress());
                stopoverBean.setLat(addressList.get(i).getLat());
                stopoverBean.setLng(addressList.get(i).getLng());
                stopoverBean.setSequence(i);
                stopovers.add(stopoverBean);
            }
        }
        // Redisplays the rebuilt stopovers, passing no fragment and false to the stopover helper.
        stopoverUtil.clearStopovers(stopovers);
        stopoverUtil.showStopoversWithFragment(this, null, stopovers, ownAddresses, false);
    }

    /**
     * Switch callbacks keep isComeBack, the tip and the label in step with the switch, the same
     * way fillApplyFields sets them when loading. The null checks cover callbacks that arrive
     * before bindViews has run.
     */
    @Override
    public void onSwitchOn() {
        isComeBack = true;
        if (transferTip != null) transferTip.setVisibility(View.VISIBLE);
        if (transferText != null) transferText.setText(getString(R.string.wangfang));
    }

    @Override
    public void onSwitchOff() {
        isComeBack = false;
        if (transferTip != null) transferTip.setVisibility(View.GONE);
        if (transferText != null) transferText.setText(getString(R.string.dancheng));

    }

    /**
     * 显示常用地址选择器
     *
     * @param isDown      下车点
     */
    private void showCommonAddressPicker(boolean isDown, String title) {
        // Loads saved addresses and routes. With none, it opens the common-address activity.
        // Otherwise it lists plain addresses by name and routes as "up——down", with routeIds in
        // the same order.
        CommonUsedAddressAndRouteModle model = new CommonUsedAddressAndRouteModle(this);
        model.loadList(0);
        model.setListener(new CommonUsedAddressAndRouteModle.OnAddressListListener() {
            @Override
            public void onListLoaded(final List<CommonUsedAddressAndRouteBean> responses) {
                if (responses.size() == 0) {
                    openActivity(TGCommonUsedAddressActivity.class);
                } else if (responses != null && responses.size() != 0) {
                    addressNames.clear();
                    routeIds.clear();
                    for (int i = 0; i < responses.size(); i++) {
                        // Only entries of type "NORMAL" count as plain addresses; a null type is
                        // shown as a route.
                        if (responses.get(i).getType() != null && responses.get(i).getType().equals("NORMAL")) {
                            addressNames.add(responses.get(i).getAddress());
                        } else {
                            StringBuffer buffer = new StringBuffer()
                                    .append(responses.get(i).getUpAddress())
                                    .append("——")
                                    .append(responses.get(i).getDownAddress());
                            addressNames.add(buffer.toString());
                        }
                        routeIds.add(responses.get(i).getRouteId());
                    }
                    final StringSelectView stringSelectView = StringSelectView.createWithFlag(ApplyLawEnforcementUpdateActivity.this, true);
                    stringSelectView.setSelectedIndex(0)
                            .setTitle(title)
                            .addItems(addressNames)
                            .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int index, String text) {
                                    // A label equal to the entry's address is treated as a plain
                                    // address and fills the field chosen by isDown. Any other
                                    // label loads the route by its id, provided the id is not
                                    // blank.
                                    if (text.equals(responses.get(index).getAddress())) {
                                        if (isDown) {
                                            downAddressEdit.setText(text);
                                        } else {
                                            upAddressEdit.setText(text);
                                        }
                                    } else {
                                        if (!JsonUtils.isBlank(routeIds.get(index))) {
                                            String id = routeIds.get(index);
                                            searchCommonRoute(id);
                                        }
                                    }
                                }
                            }).setBottomStyle(1)
                            .show();
                    stringSelectView.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            stringSelectView.dismiss();
                            openActivity(TGCommonUsedAddressActivity.class);
                        }
                    });
                }
            }
        });
    }

    /**
     * Requests the route detail with this activity as the listener; the result arrives in
     * onOwnAddressListLoaded.
     */
    private void searchCommonRoute(String routeId) {
        SearchCommonRouteModle model = new SearchCommonRouteModle(this);
        model.loadRouteDetail(routeId);
        model.setListener(this);
    }
}
