/*
 * Loads an existing car-use application, fills an editable form with it, and passes the edited
 * values to ApplyCarSubmitHelper's confirm dialog. onCreate reads the launch extras, binds every
 * view, and then asks ApplyInitLoader for the application; its callback runs fillFormFromDetail,
 * which calls fillBaseFields and, in route mode, setupRouteFields. After that, clicks, pickers,
 * onActivityResult and two EventBus subscriptions update the many shared fields, and an optional
 * ApplyStateListener hears about the changes. submitApply checks the fields in a fixed order and
 * stops at the first failure. Views and the image selector must exist before the loader callback
 * runs, because that callback writes into them.
 */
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
import com.obvoto.careasy.applycar.confirm.ApplyCarSubmitHelper;
import com.obvoto.careasy.applycar.confirm.ApplyInitLoader;
import com.obvoto.careasy.applycar.confirm.SelectCarUtil;
import com.obvoto.careasy.applycar.confirm.SelectDriverUtil;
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
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CommonNoteActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CustomReasonActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.SelectApplyerActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.ApplyMainListAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.BrandModelGridAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.CarTypeGridAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyDriverinfoBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ChooseRouteFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.DriverRentBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.EstimateFeeDTO;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.NewApplyMainBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OrderCarPlaceBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.RouteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ScopeAndTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ToChooseRouteEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.CommonNoteModel;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.UserReasonModel;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.ApplyUseTimeView;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.EditTextUtil;
import com.obvoto.careasy.baselib.library.utils.ProtectionSelector;
import com.obvoto.careasy.baselib.library.utils.ReasonVisibilityHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.StopoverViewHelper;
import com.obvoto.careasy.baselib.library.utils.SubsidySwitchHelper;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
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
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申请用车修改
 */

public class ReApplyCarToRentCpmpanyUpdateActivity extends BaseActivity implements View.OnClickListener, SearchCommonRouteModle.OnOwnAddressListListener {

    /**
     * Title from the launch extras; initTitleBar falls back to R.string.applycar when it is null
     * or empty.
     */
    private String titleName;
    /**
     * Free-text fields for the reason and the two addresses; submitApply reads their trimmed text.
     */
    private ContainsEmojiEditText reasonEdit, downLocationEdit, upLocationEdit;

    /**
     * Applicant identity, set first from the loaded application and replaced when the applicant
     * selector (request 7) returns; submitApply refuses to go on while deptId or deptName is
     * empty.
     */
    private String deptId;
    private String deptName;
    private String applyUserId;
    private String applyUserRealName;
    private String applyUserPhone;
    private String applyUserJobNo;
    private String applyUserDuty;

    /**
     * Start and end in "yyyy-MM-dd HH:mm" form; an empty string means not chosen. The picker
     * compares each new value against the other, so an end before the start is never accepted.
     */
    private String startTime;
    private String endTime;

    /**
     * Captured once in initData; the date picker starts from this moment until the user has picked
     * a value, not from the time the picker is opened.
     */
    private Calendar calendar;

    /**
     * Display versions of startTime and endTime produced by DateUtils.formatTimeOfDay; both the
     * display text and the raw value go to the submit helper.
     */
    private String startTimeText;
    private String endTimeText;
    private NoScrollGridView carTypeGrid;
    private TextView carStyleView;
    /**
     * Scope key from the application's "scope" entry; fillFormFromDetail preselects the matching
     * scope item, and a tap in the scope list replaces it.
     */
    private String scopeKey;
    /**
     * Car type key from the application's "type" entry; it picks the initial label and
     * carStyleIndex and is reset by the car style picker.
     */
    private String carStyleKey;

    private NoScrollGridView driverGrid;

    /**
     * applyId and applySn come from the loaded detail and go to submit; intentApplyId comes from
     * the extras and is only used to ask the loader for the order.
     */
    private String applyId;
    private String intentApplyId;

    /**
     * Service organisation from the extras; passed to the loaders, the car and driver selectors,
     * and submit. The name is shown in tv_company, or a dash when null.
     */
    private String serviceOrganId;
    private String serviceOrganName;

    private RelativeLayout upInputRl;
    private RelativeLayout upChooseRl;
    private RelativeLayout downInputRl;
    private RelativeLayout downChooseRl;
    private TextView upChooseTv;
    private TextView downChooseTv;
    /**
     * Adapter and popup that list addressChoiceNames under the up or down choose text; built in
     * initAddressPopup.
     */
    private SpinnerAdapter spinnerAdapter;
    private SpinerPopWindow mSpinerPopWindow;
    private ContainsEmojiEditText flightNoEdit;
    private LinearLayout flightNoLayout;
    private TextView flightNoTxt;
    /**
     * Application number read from the detail map and handed unchanged to submit.
     */
    private String applySn;

    private ImageSelector imageSelector;
    /**
     * When true, submitApply refuses to submit until at least one image is in the selector. The
     * edit path forces it to false after loading.
     */
    private boolean needUploadImage;
    private ImageView upImageView;

    private LinearLayout normalPlaceLayout;
    private RelativeLayout chooseRouteLayout;
    private TextView routeImageText;
    private LinearLayout routeLayout;

    private TextView startPlaceView;
    private TextView endPlaceView;

    /**
     * Route mode swaps the address inputs for the route chooser, forces estimate mode off, and
     * makes submit check chooseRouteEvent instead of the address fields.
     */
    private boolean isRouteMode;
    /**
     * Route kind ("station", "airport", ...) and action ("pickUp", "send") that setupRouteFields
     * uses to choose a route type code.
     */
    private String placeKind;
    private String placeAction;

    /**
     * Up and down place maps parsed from the detail JSON in fillBaseFields; setupRouteFields later
     * reads their "address" entries.
     */
    private Map<String, Object> upPlace;
    private Map<String, Object> downPlace;
    /**
     * Flight or train number from the detail; addRoutePoint copies it into every RouteBean it
     * creates.
     */
    private String flightTrainNumber;
    private RelativeLayout userLayout;
    /**
     * When true the user row is shown and submit requires at least one use-car person; when false
     * the row is set INVISIBLE, so it still keeps its space in the layout.
     */
    private boolean showUserLayout = false;
    private boolean isFromReject;
    private HorizontalListView scopeListView;
    private ApplyMainListAdapter scopeAdapter;
    private String scopeName;
    private TextView companyNameView;
    /**
     * Time or duration text filled by submitApply from timeHelper just before validation; an empty
     * value can block submission.
     */
    private String chargeInfo;

    /**
     * When set and the route time is not fixed, the use-time input is hidden and submit no longer
     * needs chargeInfo.
     */
    private boolean isPaymentRequired;

    private View peibeiDivider;
    private LinearLayout peibeiLayout;
    private LinearLayout associateLayout;
    private View associateDivider;
    private ContainsEmojiEditText associatePeopleEdit;
    private ContainsEmojiEditText associatePhoneEdit;
    private ContainsEmojiEditText associateAddressEdit;
    private boolean isSignRequired;
    private LinearLayout picLayout;
    private View projectDivider;
    private LinearLayout projectLayout;
    private boolean isProjectRequired;
    private ContainsEmojiEditText projectNoEdit;
    /**
     * Optional observer of form changes; it stays null unless setStateListener is called, and
     * every notification is skipped while it is null.
     */
    private ApplyStateListener stateListener;
    private boolean isSpecialScope;
    /**
     * Read from the extras. It chooses loadEditApplyDetail over loadApplyDetail, forces a driver
     * in fillBaseFields, and leaves the applicant row without a click listener.
     */
    private boolean isEditMode;

    /**
     * When true only a start time is needed and chargeInfo comes from timeHelper.getTimeText.
     * fillFormFromDetail forces it to false in estimate mode.
     */
    private boolean isRouteTimeFixed;

    /**
     * Launch flags passed through to submit; isGlobalTravel also picks the loader URL in
     * loadApplyDetail.
     */
    private boolean fromCancel;
    private boolean isReasonOptional;
    private boolean isCanEditEstimate;
    private boolean isGlobalTravel;

    private TextView deptNameView;
    private TextView userNameView;
    private TextView startTimeView;//开始时间
    private TextView endTimeView;//结束时间
    private TextView applyPhoneView;
    private EditText personNumEdit;
    private EditText noteEdit;

    /**
     * Receiver for the date-select broadcast; registered in onCreate and unregistered in
     * onDestroy, which must stay paired.
     */
    private DateSelectReceiver dateReceiver;

    private RelativeLayout upFeeLayout;
    private RelativeLayout downFeeLayout;
    private TextView upFeeView;
    private TextView downFeeView;
    private TextView estimateView;

    /**
     * True only when the detail's estimate flag is "YES" and route mode is off. It picks
     * StopoverUtil2 over StopoverUtil, shows the fee address rows instead of the input rows, and
     * makes showCarTypeList total the estimated fees.
     */
    private boolean isEstimateMode;
    /**
     * Map route nodes built from the stored coordinates; they stay null until both coordinates of
     * that end parse, and are reported to the listener.
     */
    private PlanNode upPlanNode;
    private PlanNode downPlanNode;
    private View estimateDivider;
    private LinearLayout estimateLayout;

    private SwitchButton comeBackSwitch;
    private TextView comeBackLabel;
    private LinearLayout comeBackTipLayout;
    private String signerName;
    private ContainsEmojiEditText signerEdit;
    private LinearLayout signerLayout;
    private SwitchButton driverSwitch;

    /**
     * Passed to setReminderMinutes; no shown code changes it from "0", so the picker gets an
     * advanceMinutes of 0.
     */
    private String reminderType = "0"; //时间提醒
    /**
     * Last value picked in the date picker, shared by the start and end pickers. A zero year,
     * month and day together means nothing was picked yet.
     */
    private int selectedYear = 0;
    private int selectedMonth = 0;
    private int selectedDay = 0;
    private int pickerIndex = 0;
    private String selectedHour = "";
    private String selectedMinute = "";

    /**
     * Tells which end a map search result (request 9) or a common address belongs to; each click
     * handler sets it before it opens the search or picker.
     */
    private boolean isDownLocation = false;
    //普通的规划路径过程封装
    private StopoverUtil normalRouteHelper = new StopoverUtil();
    //报价的规划路径过程封装
    private StopoverUtil2 estimateRouteHelper = new StopoverUtil2();

    /**
     * Shared stopover list: fillBaseFields fills it, the route helpers and onActivityResult edit
     * it, a common route replaces its contents, and in route type 0 submit swaps it for the
     * route's stop list.
     */
    private List<StopoverBean> stopovers = new ArrayList<>();

    /**
     * Use-car people: seeded from the detail's applyUserList and replaced as a whole by the
     * UseCarPersonUtil callback.
     */
    private List<UseCarPersonBean> useCarPersons = new ArrayList<>();

    /**
     * Route ids kept at the same indexes as ownAddressNames in the common address picker, so a
     * picked position maps back to its route.
     */
    private ArrayList<String> routeIds = new ArrayList<>();

    /**
     * Filled with addAll in fillFormFromDetail and not cleared there, so each loader callback
     * appends to them.
     */
    private List<OwnAddressBean> ownAddresses = new ArrayList<>();
    private List<OwnNoteBean> ownNotes = new ArrayList<>();
    private List<OwnReasonBean> ownReasons = new ArrayList<>();
    private List<ScopeAndTypeBean> scopes = new ArrayList<>();
    private List<ScopeAndTypeBean> carStyles = new ArrayList<>();

    /**
     * Car types on the application; submit requires at least one. showCarTypeList replaces the
     * list with whatever the car selector returns.
     */
    private List<CarTypeBean> carTypeList = new ArrayList<>();
    /**
     * Drivers on the application, replaced by the driver selector callback.
     */
    private List<DriverRentBean> drivers = new ArrayList<>();

    /**
     * Backing data for the address popup; the names list and the beans list share indexes.
     */
    private List<OwnAddressBean> addressChoices = new ArrayList<>();
    /**
     * Set by the car style picker for the airport and station keys; either one makes a flight or
     * train number mandatory at submit.
     */
    private boolean isAirportFlow = false;
    private boolean isStationFlow = false;
    private List<String> addressChoiceNames = new ArrayList<>();
    /**
     * Decides which choose text the popup fills, whichever text was tapped: true fills the up
     * text, false the down text.
     */
    private boolean isPickUp = true;
    /**
     * The 120-minute check in the date picker runs only when this is not "YES"; no shown code
     * changes it, so with this value the check is skipped.
     */
    private String timeCheckSwitch = "YES";
    /**
     * Passed unchanged to submit.
     */
    private String ruleCode = "0";
    private boolean isTimeOverLimit = false;
    private boolean isHurryOrder = false;
    /**
     * Coordinates kept as strings; they are checked against empty and the text "null" before
     * Double.valueOf turns them into a PlanNode.
     */
    private String upLng = "";
    private String upLat = "";
    private String downLng = "";
    private String downLat = "";
    /**
     * Sum of the estimated fees written by showCarTypeList in estimate mode; an empty string until
     * then.
     */
    private String totalEstimateFee = "";
    /**
     * Route search created in onCreate, handed to the submit helper, and destroyed in onDestroy.
     */
    private RoutePlanSearch mSearch = null;
    /**
     * Round-trip flag set from the detail's isComeBack entry and by the switch; each change is
     * reported through onComeBackChanged.
     */
    private boolean isComeBack = false;
    /**
     * When true the associate contact block is hidden and not checked; when false submit requires
     * the link man, phone and address.
     */
    private boolean needDriver = true;
    private boolean needImage = false;
    /**
     * Rebuilt at submit from the image selector's uploaded paths.
     */
    private List<String> uploadedImages = new ArrayList<>();
    /**
     * Existing images from the loader; fillFormFromDetail puts them into the selector as
     * already-uploaded items.
     */
    private List<ImageDetailBean> imageDetails = new ArrayList<>();
    /**
     * Chooses the brand/model grid and JSON shape over the plain car type grid, both in
     * fillBaseFields and in showCarTypeList.
     */
    private boolean isBrandModelMode = false;

    /**
     * Display lists for the pickers; the reason and note lists are cleared and refilled each time
     * their picker loads.
     */
    private ArrayList<String> ownAddressNames = new ArrayList<>();
    private ArrayList<String> ownNoteNames = new ArrayList<>();
    private ArrayList<String> ownReasonNames = new ArrayList<>();
    private ArrayList<String> scopeNames = new ArrayList<>();
    private ArrayList<String> carStyleNames = new ArrayList<>();

    /**
     * Last picked row of each picker, used as the preselected row the next time it opens.
     */
    private int noteIndex = 0;
    private int reasonIndex = 0;
    private int carStyleIndex = 0;

    /**
     * Route handed to ChooseRouteActivity as a sticky event, updated by ChooseRouteFinishEvent,
     * and checked and read at submit in route mode.
     */
    private ToChooseRouteEvent chooseRouteEvent = new ToChooseRouteEvent();

    /**
     * Scope list rows, kept at the same indexes as scopes so a tapped position maps to its key.
     */
    private ArrayList<NewApplyMainBean> scopeItems = new ArrayList<>();

    /**
     * Helpers that own parts of the layout; initViews binds each one to this activity before
     * anything else uses it.
     */
    private ApplyUseTimeView timeHelper = new ApplyUseTimeView();
    private ProtectionSelector carChoiceHelper = new ProtectionSelector();
    private ReasonVisibilityHelper reasonHelper = new ReasonVisibilityHelper();
    private SubsidySwitchHelper subsidyHelper = new SubsidySwitchHelper();
    private StopoverViewHelper routeChecker = new StopoverViewHelper();

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds the selector to picgridview. It must run before the loader callback, because
     * fillFormFromDetail calls imageSelector.setImages.
     */
    private void initImageSelector() {
        imageSelector = ImageSelector.create(
                this,
                (NoScrollGridView) findViewById(R.id.picgridview),
                5,
                R.drawable.car_easy_apply_uploadpic_big
        );
    }

    /**
     * A missing intent or bundle leaves every field at its default: null strings and false flags.
     * Each boolean falls back to false when its key is absent.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                titleName = bundle.getString("titleName");
                intentApplyId = bundle.getString("applyId");
                serviceOrganId = bundle.getString("serviceOrganId");
                serviceOrganName = bundle.getString("serviceOrganName");
                isFromReject = bundle.getBoolean("isFromReject", false);
                isEditMode = bundle.getBoolean("", false);
                fromCancel = bundle.getBoolean("fromCancle", false);
                isGlobalTravel = bundle.getBoolean("isGlobalTravel", false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the layout so the instance exists for the whole life of the activity;
        // onDestroy releases it.
        mSearch = RoutePlanSearch.newInstance();
        setContentView(R.layout.car_easy_reconfig_applycar_province_fee);
        // Registers both @Subscribe handlers before any loading begins; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // initData must run first, because initViews reads isEditMode and serviceOrganName, which
        // come from the extras.
        initData();
        initViews();
        initImageSelector();
        // Edit mode uses the loader with the organ id and its default URL; otherwise the update
        // URL for the travel type is used.
        if (isEditMode) {
            loadEditApplyDetail();
        } else {
            loadApplyDetail();
        }
        // Each selection replaces useCarPersons, shows the joined names, and overwrites the
        // passenger count with the number of people chosen, so two people give "2".
        UseCarPersonUtil.newInstance().bindActivity(this).setUserList(useCarPersons).setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
            @Override
            public void onPersonSelected(List<UseCarPersonBean> selectPerson, String selectName) {
                useCarPersons = selectPerson;
                userNameView.setText(selectName);
                personNumEdit.setText(String.valueOf(useCarPersons.size()));
            }
        });

        // A new driver selection replaces the list and rebuilds the grid adapter from it.
        SelectDriverUtil.create().setActivity(this).setDriverList(drivers).setListener(new SelectDriverUtil.OnDriverSelectListener() {
            @Override
            public void onDriversSelected(List<DriverRentBean> selectDrivers) {
                drivers = selectDrivers;
                DriverShowAdapter driveradapter = new DriverShowAdapter(ReApplyCarToRentCpmpanyUpdateActivity.this, drivers);
                driverGrid.setAdapter(driveradapter);
            }
        }).bindDriverSelect(serviceOrganId);

        // Touch handling, date receiver, title and passenger-count watcher only need views, so
        // they run after initViews.
        setupRemarkTouch();

        registerDateReceiver();
        initTitleBar();
        initRemarkWatcher();
    }

    private void loadApplyDetail() {
        // On the update path the callback first sets the visibility of the peibei, signer, project
        // and upload-image sections from the flags, then calls fillFormFromDetail, whose own
        // visibility choices come later and win for any view both touch.
        ApplyInitLoader.create(this).setOrderId(intentApplyId).setCallback(new ApplyInitLoader.ApplyInitCallback() {
            @Override
            public void onInitData(Map<String, Object> applyDetail, List<OwnAddressBean> ownAddressList, List<OwnNoteBean> ownNoteList, List<OwnReasonBean> ownReasonList, List<ScopeAndTypeBean> scopeList, List<ScopeAndTypeBean> carStyleList, String getEstimate, String signerName, boolean
                    needImage, List<ImageDetailBean> imageDetailList, boolean isTransferPeibei, boolean isProjectNo, boolean needUploadImage, boolean isRouteMode, String placeKind, String placeAction, boolean showUserLayout, boolean isPaymentRequired, boolean isSpecialScope,
                                   boolean isLocateCarType, boolean isRouteTimeFixed, boolean isReasonOptional, String serviceOrganId, String organName, boolean reApply, Map<String, Object> extraDetail, boolean isCanEditEstimate, boolean extraFlag) {
                // With needImage false the associate block is hidden here too, but fillBaseFields
                // runs afterwards and shows it again whenever the detail says no driver is needed.
                ReApplyCarToRentCpmpanyUpdateActivity.this.needImage = needImage;
                if (ReApplyCarToRentCpmpanyUpdateActivity.this.needImage) {
                    peibeiDivider.setVisibility(View.VISIBLE);
                    peibeiLayout.setVisibility(View.VISIBLE);
                } else {
                    peibeiDivider.setVisibility(View.GONE);
                    peibeiLayout.setVisibility(View.GONE);
                    associateLayout.setVisibility(View.GONE);
                    associateDivider.setVisibility(View.GONE);
                }

                // picLayout is made visible in both branches; only the signer row follows the
                // flag.
                isSignRequired = isTransferPeibei;
                if (isSignRequired) {
                    picLayout.setVisibility(View.VISIBLE);
                    signerLayout.setVisibility(View.VISIBLE);
                } else {
                    picLayout.setVisibility(View.VISIBLE);
                    signerLayout.setVisibility(View.GONE);
                }

                // The project number is required at submit only while isProjectRequired is true.
                isProjectRequired = isProjectNo;
                if (isProjectRequired) {
                    projectDivider.setVisibility(View.VISIBLE);
                    projectLayout.setVisibility(View.VISIBLE);
                } else {
                    projectDivider.setVisibility(View.GONE);
                    projectLayout.setVisibility(View.GONE);
                }

                ReApplyCarToRentCpmpanyUpdateActivity.this.needUploadImage = needUploadImage;
                if (ReApplyCarToRentCpmpanyUpdateActivity.this.needUploadImage) {
                    upImageView.setVisibility(View.VISIBLE);
                } else {
                    upImageView.setVisibility(View.GONE);
                }

                // The protection selector is shown only for special-scope applications.
                ReApplyCarToRentCpmpanyUpdateActivity.this.isSpecialScope = isSpecialScope;
                carChoiceHelper.setProtectionVisible(ReApplyCarToRentCpmpanyUpdateActivity.this.isSpecialScope);
                fillFormFromDetail(applyDetail, ownAddressList, ownNoteList, ownReasonList, scopeList, carStyleList, getEstimate, signerName, needImage, imageDetailList, isTransferPeibei, isProjectNo, needUploadImage, isRouteMode, placeKind, placeAction, showUserLayout, isPaymentRequired, isSpecialScope, isLocateCarType, isRouteTimeFixed, isReasonOptional, serviceOrganId, organName, reApply, extraDetail, isCanEditEstimate);
            }
        }).executeWithUrl(isGlobalTravel ? ApiUrls.updateGlobalTripApplyUrl : ApiUrls.updateApplyUrl);
        // Bound at once rather than in the callback, with the carTypeList reference; results come
        // back through showCarTypeList.
        SelectCarUtil.create().setReApplyActivity(ReApplyCarToRentCpmpanyUpdateActivity.this).setCarTypes(carTypeList)
                .setSelectCarTypeCallback(new SelectCarUtil.SelectCarTypeCallback() {
                    @Override
                    public void onCarTypeSelected(List<CarTypeBean> selectCars) {
                        showCarTypeList(selectCars);
                    }
                }).bindSelectCarClick(serviceOrganId, carStyleView, upLocationEdit, downLocationEdit);
    }

    /**
     * Replaces carTypeList with the selection, removes repeats by carTypeId keeping the first one,
     * and rebuilds the grid. For ids A, B, A the grid shows A and B.
     */
    private void showCarTypeList(List<CarTypeBean> selectCars) {
        carTypeList = selectCars;

        List<CarTypeBean> serviceCars = new ArrayList<>();
        for (int i = 0; i < carTypeList.size(); i++) {
            CarTypeBean b = carTypeList.get(i);
            boolean exists = false;
            // Index 0 is always kept; later items are compared with every item already kept.
            if (i != 0) {
                for (int j = 0; j < serviceCars.size(); j++) {
                    if (TextUtils.equals(b.getCarTypeId(), serviceCars.get(j).getCarTypeId())) {
                        exists = true;
                    }
                }
                if (!exists) {
                    serviceCars.add(b);
                }
            } else {
                serviceCars.add(b);
            }
        }

        // Brand/model mode flattens the kept car types into brand rows through
        // CommonUtils.collectBrandModels; otherwise the car types are shown directly.
        if (isBrandModelMode) {
            ArrayList<CarTypeBean.brandModelListBean> originBrandModels = new ArrayList<>();
            CommonUtils.collectBrandModels(originBrandModels, serviceCars);
            BrandModelGridAdapter adapter = new BrandModelGridAdapter(ReApplyCarToRentCpmpanyUpdateActivity.this, originBrandModels);
            carTypeGrid.setAdapter(adapter);
        } else {
            CarTypeGridAdapter adapter = new CarTypeGridAdapter(ReApplyCarToRentCpmpanyUpdateActivity.this, serviceCars);
            carTypeGrid.setAdapter(adapter);
        }

        // Totals selectedCount times estimateFee over the kept types, skipping a null DTO, an
        // empty fee or the text "null". Two at "150.5" and one at "80" give 381.0, stored as
        // "381.0". A non-numeric fee makes Double.valueOf throw, and nothing here catches it.
        if (isEstimateMode) {
            double totalPrice = 0;
            for (int i = 0; i < serviceCars.size(); i++) {
                CarTypeBean b = serviceCars.get(i);
                EstimateFeeDTO estimateFeeDTO = b.getEstimateFeeDTO();
                if (estimateFeeDTO != null) {
                    String est = estimateFeeDTO.getEstimateFee();
                    if (!TextUtils.isEmpty(est) && !TextUtils.equals("null", est)) {
                        double selectedNum = b.getSelectedCount();
                        double price = selectedNum * Double.valueOf(est);
                        totalPrice += price;
                    }
                }
            }
            totalEstimateFee = "" + totalPrice;
            estimateView.setText("" + totalPrice);
            // The estimate row stays hidden in both branches; the total lives only in
            // totalEstimateFee and estimateView.
            estimateDivider.setVisibility(View.GONE);
            estimateLayout.setVisibility(View.GONE);
        } else {
            estimateDivider.setVisibility(View.GONE);
            estimateLayout.setVisibility(View.GONE);
        }
    }

    private void loadEditApplyDetail() {
        // Edit path: fillFormFromDetail runs first here, and the hides that follow override it, so
        // the associate, peibei, signer, picture and upload sections end up hidden whatever the
        // server flags say.
        ApplyInitLoader.create(this).setOrderId(intentApplyId).setOrganId(serviceOrganId).setCallback(new ApplyInitLoader.ApplyInitCallback() {
            @Override
            public void onInitData(Map<String, Object> applyDetail, List<OwnAddressBean> ownAddressList, List<OwnNoteBean> ownNoteList, List<OwnReasonBean> ownReasonList, List<ScopeAndTypeBean> scopeList, List<ScopeAndTypeBean> carStyleList, String getEstimate, String signerName, boolean
                    needImage, List<ImageDetailBean> imageDetailList, boolean isTransferPeibei, boolean isProjectNo, boolean needUploadImage, boolean isRouteMode, String placeKind, String placeAction, boolean showUserLayout, boolean isPaymentRequired, boolean isSpecialScope,
                                   boolean isLocateCarType, boolean isRouteTimeFixed, boolean isReasonOptional, String serviceOrganId, String organName, boolean reApply, Map<String, Object> extraDetail, boolean isCanEditEstimate, boolean extraFlag) {
                fillFormFromDetail(applyDetail, ownAddressList, ownNoteList, ownReasonList, scopeList, carStyleList, getEstimate, signerName, needImage, imageDetailList, isTransferPeibei, isProjectNo, needUploadImage, isRouteMode, placeKind, placeAction, showUserLayout, isPaymentRequired, isSpecialScope, isLocateCarType, isRouteTimeFixed, isReasonOptional, serviceOrganId, organName, reApply, extraDetail, isCanEditEstimate);
                ReApplyCarToRentCpmpanyUpdateActivity.this.needImage = needImage;
                peibeiDivider.setVisibility(View.GONE);
                peibeiLayout.setVisibility(View.GONE);
                associateLayout.setVisibility(View.GONE);
                associateDivider.setVisibility(View.GONE);

                isSignRequired = isTransferPeibei;
                picLayout.setVisibility(View.GONE);
                signerLayout.setVisibility(View.GONE);

                isProjectRequired = isProjectNo;
                // Forced to false so submit never asks for a project number when editing; the same
                // applies to needUploadImage below.
                isProjectRequired = false;
                projectDivider.setVisibility(View.GONE);

                ReApplyCarToRentCpmpanyUpdateActivity.this.needUploadImage = needUploadImage;
                ReApplyCarToRentCpmpanyUpdateActivity.this.needUploadImage = false;
                upImageView.setVisibility(View.GONE);

                ReApplyCarToRentCpmpanyUpdateActivity.this.isSpecialScope = isSpecialScope;
                // Protection choice is hidden in edit mode whatever isSpecialScope says.
                carChoiceHelper.setProtectionVisible(false);
            }
        }).execute();
        // Same car selector wiring as the update path, but through bindSelectCarClickChecked,
        // which also receives isEditMode.
        SelectCarUtil.create().setReApplyActivity(ReApplyCarToRentCpmpanyUpdateActivity.this).setCarTypes(carTypeList)
                .setSelectCarTypeCallback(new SelectCarUtil.SelectCarTypeCallback() {
                    @Override
                    public void onCarTypeSelected(List<CarTypeBean> selectCars) {
                        showCarTypeList(selectCars);
                    }
                }).bindSelectCarClickChecked(serviceOrganId, carStyleView, upLocationEdit, downLocationEdit, isEditMode);
    }

    /**
     * Applies the loader's flags, then fills the base fields, the picker lists, the images and the
     * route helpers. The order matters: fillBaseFields sets scopeKey and carStyleKey, which the
     * scope and car style loops below use for preselection.
     */
    private void fillFormFromDetail(Map<String, Object> applyDetail, List<OwnAddressBean> ownAddressList, List<OwnNoteBean> ownNoteList, List<OwnReasonBean> ownReasonList, List<ScopeAndTypeBean> scopeList, List<ScopeAndTypeBean> carStyleList, String getEstimate, String signerName, boolean
            needImage, List<ImageDetailBean> imageDetailList, boolean isTransferPeibei, boolean isProjectNo, boolean needUploadImage, boolean isRouteMode, String placeKind, String placeAction, boolean showUserLayout, boolean isPaymentRequired, boolean isSpecialScope,
                                    boolean isLocateCarType, boolean isRouteTimeFixed, boolean isReasonOptional, String serviceOrganId, String organName, boolean reApply, Map<String, Object> extraDetail, boolean isCanEditEstimate) {
        // Estimate mode is on only for the exact text "YES"; null, empty, "null" or any other
        // value leave it off.
        if (!TextUtils.isEmpty(getEstimate) && !TextUtils.equals("null", getEstimate)) {
            if (TextUtils.equals("YES", getEstimate)) {
                isEstimateMode = true;
            } else {
                isEstimateMode = false;
            }
        } else {
            isEstimateMode = false;
        }

        // Route mode shows the route chooser and switches estimate mode off. The listener is told
        // afterwards, so it sees the final value.
        this.isRouteMode = isRouteMode;
        if (this.isRouteMode) {
            this.placeKind = placeKind;
            this.placeAction = placeAction;

            normalPlaceLayout.setVisibility(View.GONE);
            chooseRouteLayout.setVisibility(View.VISIBLE);

            isEstimateMode = false;
        } else {
            normalPlaceLayout.setVisibility(View.VISIBLE);
            chooseRouteLayout.setVisibility(View.GONE);
        }

        if (stateListener != null) {
            stateListener.onEstimateModeChanged(isEstimateMode);
        }

        this.showUserLayout = showUserLayout;
        if (this.showUserLayout) {
            userLayout.setVisibility(View.VISIBLE);
        } else {
            userLayout.setVisibility(View.INVISIBLE);
        }

        this.isCanEditEstimate = isCanEditEstimate;
        subsidyHelper.setSubsidyVisible(this.isCanEditEstimate);
        // Estimate mode never keeps a fixed route time. isPaymentRequired is only assigned in the
        // non-fixed branch, so with a fixed time it keeps its previous value.
        if (isEstimateMode) {
            this.isRouteTimeFixed = false;
        } else {
            this.isRouteTimeFixed = isRouteTimeFixed;
        }
        if (this.isRouteTimeFixed) {
            timeHelper.showOldLayout();
        } else {
            this.isPaymentRequired = isPaymentRequired;
            if (this.isPaymentRequired) {
                timeHelper.setUseTimeVisible(false);
            } else {
                timeHelper.setUseTimeVisible(true);
            }
        }

        this.isReasonOptional = isReasonOptional;
        reasonHelper.setReasonHidden(this.isReasonOptional);
        // Must come before the lists below, because it sets the keys they match against and fills
        // the stopovers the route helpers bind to.
        fillBaseFields(applyDetail);

        // The loader's lists must be non-null, since addAll of null throws NullPointerException.
        ownAddresses.addAll(ownAddressList);
        ownNotes.addAll(ownNoteList);
        ownReasons.addAll(ownReasonList);
        scopes.addAll(scopeList);
        carStyles.addAll(carStyleList);

        // Name lists are built at the same indexes as their bean lists so a picker position maps
        // back to its bean.
        if (ownAddresses != null && ownAddresses.size() != 0) {
            for (int i = 0; i < ownAddresses.size(); i++) {
                ownAddressNames.add(ownAddresses.get(i).getAddress());
            }
        }

        if (ownReasons != null && ownReasons.size() != 0) {
            for (int i = 0; i < ownReasons.size(); i++) {
                ownReasonNames.add(ownReasons.get(i).getReason());
            }
        }

        if (ownNotes != null && ownNotes.size() != 0) {
            for (int i = 0; i < ownNotes.size(); i++) {
                ownNoteNames.add(ownNotes.get(i).getNote());
            }
        }

        // A scope row is selected when its key equals scopeKey, and only then is scopeName set;
        // with no match scopeName stays empty and submit stops with the scope message.
        if (scopes != null && scopes.size() != 0) {
            for (int i = 0; i < scopes.size(); i++) {
                NewApplyMainBean bean = new NewApplyMainBean();
                bean.setName(scopes.get(i).getValue());
                scopeNames.add(scopes.get(i).getValue());

                // 与申请单的用车范围一致的选项设为选中
                if (TextUtils.equals(scopeKey, scopes.get(i).getKey())) {
                    scopeName = scopes.get(i).getValue();
                    bean.setSelected(true);
                } else {
                    bean.setSelected(false);
                }
                scopeItems.add(bean);
            }
            scopeAdapter = new ApplyMainListAdapter(scopeItems, this);
            scopeListView.setAdapter(scopeAdapter);
        }

        // Shows the label of the car type whose key matches carStyleKey and remembers its index as
        // the picker's starting row.
        if (carStyles != null && carStyles.size() != 0) {
            for (int i = 0; i < carStyles.size(); i++) {
                carStyleNames.add(carStyles.get(i).getValue());

                if (TextUtils.equals(carStyleKey, carStyles.get(i).getKey())) {
                    carStyleView.setText(carStyles.get(i).getValue());
                    carStyleIndex = i;
                }
            }
        }

        this.signerName = signerName;
        // Null-safe, because images may be absent on the application.
        if (imageDetailList != null) {
            imageDetails.addAll(imageDetailList);
        }

        // Each existing image is marked modified, with its uploaded path set to its URL, so submit
        // collects it as already uploaded without sending it again.
        ArrayList<SingleImage> singleImages = new ArrayList<>();
        for (ImageDetailBean b : imageDetails) {
            SingleImage singleImage = new SingleImage(b.getImgUrl(), false);
            singleImage.setModify(true);
            singleImage.setUploadedPath(b.getImgUrl());
            singleImages.add(singleImage);
        }
        imageSelector.setImages(singleImages);

        // Both helpers receive the same stopovers list that fillBaseFields just filled, so the
        // shown stopovers and the submitted ones are one list.
        if (isEstimateMode) {
            estimateRouteHelper.bindAddStopover(this, null, null, stopovers, ownAddresses);
        } else {
            normalRouteHelper.bindView(ReApplyCarToRentCpmpanyUpdateActivity.this, null, null, stopovers, ownAddresses);
        }

        // Estimate mode shows the tappable fee address rows, which open the map search; the other
        // mode shows the free-text input rows.
        if (isEstimateMode) {
            upFeeLayout.setVisibility(View.VISIBLE);
            downFeeLayout.setVisibility(View.VISIBLE);
            upInputRl.setVisibility(View.GONE);
            downInputRl.setVisibility(View.GONE);
        } else {
            upFeeLayout.setVisibility(View.GONE);
            downFeeLayout.setVisibility(View.GONE);
            upInputRl.setVisibility(View.VISIBLE);
            downInputRl.setVisibility(View.VISIBLE);
        }

        // Rebuilt on each callback, so the popup and both click listeners always point at the
        // current lists.
        initAddressPopup();

        // upPlace and downPlace were parsed by fillBaseFields above; setupRouteFields reads their
        // addresses.
        if (this.isRouteMode) {
            setupRouteFields(applyDetail, upPlace, downPlace);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(TGPostRouteIdEvent event) {
        // A route id posted from elsewhere is loaded the same way as a picked common route; the
        // result arrives in onOwnAddressListLoaded.
        if (event != null) {
            searchCommonRoute(event.getRouteId());
        }
    }

    /**
     * Focus is requested here so the passenger count field holds focus when the screen opens.
     */
    private void initRemarkWatcher() {
        // 人数输入限制
        personNumEdit.addTextChangedListener(
                EditTextLimits.maxLengthTextWatcher(personNumEdit, 9999, 1));
        // 设置焦点
        personNumEdit.setFocusable(true);
        //设置触摸聚焦
        personNumEdit.setFocusableInTouchMode(true);
        //请求焦点
        personNumEdit.requestFocus();
    }

    /**
     * Returns this so the call can be chained.
     */
    public ReApplyCarToRentCpmpanyUpdateActivity setStateListener(ApplyStateListener stateListener) {
        this.stateListener = stateListener;
        return this;
    }

    /**
     * One popup serves both choose texts; each click sizes it to the tapped view's width.
     * isPickUp, not the tapped view, decides which text gets the picked address.
     */
    private void initAddressPopup() {
        spinnerAdapter = new SpinnerAdapter(this, addressChoiceNames);

        mSpinerPopWindow = new SpinerPopWindow(this);

        spinnerAdapter.updateItems(addressChoiceNames, 0);
        mSpinerPopWindow.setAdapter(spinnerAdapter);

        mSpinerPopWindow.setItemListener(new SpinnerAdapter.SpinnerItemSelectListener() {
            @Override
            public void onItemSelected(int location) {
                if (location >= 0 && location <= addressChoices.size()) {
                    String addr = addressChoices.get(location).getAddress();
                    if (isPickUp) {
                        upChooseTv.setText(addr);
                    } else {
                        downChooseTv.setText(addr);
                    }
                }
            }
        });
        upChooseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSpinerPopWindow.setWidth(upChooseTv.getWidth());
                mSpinerPopWindow.showAsDropDown(upChooseTv);
            }
        });

        downChooseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSpinerPopWindow.setWidth(downChooseTv.getWidth());
                mSpinerPopWindow.showAsDropDown(downChooseTv);
            }
        });
    }

    /**
     * Copies the detail map into fields and views. Everything sits in one try: a missing required
     * key (toString on null), a non-String value under a cast, or a bad number stops the rest of
     * the fill and shows the data_exception toast, while fields set before the failure keep their
     * values.
     */
    private void fillBaseFields(Map<String, Object> applyDetail) {
        try {
            String subsidyScope = (String) applyDetail.get("subsidyEnsureScope");
            subsidyHelper.setSubsidyOpen(JsonUtils.parseBoolean(subsidyScope, ""));
            // "INSIDE" and "OUTSIDE" set the protection choice; any other or blank value leaves it
            // as it was.
            String scopeType = (String) applyDetail.get("ensureScope");
            if (!JsonUtils.isBlank(scopeType) && TextUtils.equals("INSIDE", scopeType)) {
                carChoiceHelper.setInsideSelected(true);
            } else if (!JsonUtils.isBlank(scopeType) && TextUtils.equals("OUTSIDE", scopeType)) {
                carChoiceHelper.setInsideSelected(false);
            }
            // Empty or the text "null" leaves the project field as it is.
            String projectNo = (String) applyDetail.get("expenseProjectNo");
            if (!TextUtils.isEmpty(projectNo) && !TextUtils.equals("null", projectNo)) {
                projectNoEdit.setText(projectNo);
            }
            // "BRAND_MODEL" switches to brand/model mode; anything else, including a missing
            // value, means plain car types. This decides how applyCarinfoList is parsed further
            // down.
            String selectCarType = (String) applyDetail.get("selectCarType");
            if (!TextUtils.isEmpty(selectCarType) && !TextUtils.equals("null", selectCarType)) {
                if (TextUtils.equals(selectCarType, "BRAND_MODEL")) {
                    if (stateListener != null) {
                        stateListener.onBrandModelChanged(true);
                        isBrandModelMode = true;
                    }
                } else {
                    if (stateListener != null) {
                        stateListener.onBrandModelChanged(false);
                        isBrandModelMode = false;
                    }
                }
            } else {
                if (stateListener != null) {
                    stateListener.onBrandModelChanged(false);
                    isBrandModelMode = false;
                }
            }

            // Only "YES" turns the round trip on and shows its tip; a missing value, "null" or any
            // other value is treated as a single trip.
            String comeBack = (String) applyDetail.get("isComeBack");
            if (!TextUtils.isEmpty(comeBack) && !TextUtils.equals("null", comeBack)) {
                if (TextUtils.equals("YES", comeBack)) {
                    comeBackSwitch.setIsOpen(true);
                    comeBackTipLayout.setVisibility(View.VISIBLE);
                    comeBackLabel.setText(getString(R.string.wangfang));
                    isComeBack = true;
                } else {
                    comeBackLabel.setText(getString(R.string.dancheng));
                    comeBackTipLayout.setVisibility(View.GONE);
                    isComeBack = false;
                }
            } else {
                comeBackLabel.setText(getString(R.string.dancheng));
                comeBackTipLayout.setVisibility(View.GONE);
                isComeBack = false;
            }

            // Notified once after the decision, so the listener gets the loaded value.
            if (stateListener != null) {
                stateListener.onComeBackChanged(isComeBack);
            }

            // A missing or "null" value counts as no driver and shows the associate contact block.
            // The switch is only turned on in the YES branch and is not turned off in the others.
            String needDriverValue = (String) applyDetail.get("isNeedDriver");
            if (!TextUtils.isEmpty(needDriverValue) && !TextUtils.equals("null", needDriverValue)) {
                if (TextUtils.equals("YES", needDriverValue)) {//是否需要驾驶员:YES,NO
                    driverSwitch.setIsOpen(true);

                    needDriver = true;
                    associateLayout.setVisibility(View.GONE);
                    associateDivider.setVisibility(View.GONE);
                } else {//不需要驾驶员
                    needDriver = false;
                    associateLayout.setVisibility(View.VISIBLE);
                    associateDivider.setVisibility(View.VISIBLE);
                }
            } else {
                needDriver = false;
                associateLayout.setVisibility(View.VISIBLE);
                associateDivider.setVisibility(View.VISIBLE);
            }

            // 修改时固定为需要驾驶员
            if (isEditMode) {
                // Runs after the server value, so in edit mode a driver is always needed and the
                // contact block stays hidden.
                driverSwitch.setIsOpen(true);
                needDriver = true;
                associateLayout.setVisibility(View.GONE);
                associateDivider.setVisibility(View.GONE);
            }

            // Empty or "null" values clear the contact fields, so no stale text is left.
            String associatePeople = (String) applyDetail.get("associatePeople");
            if (!TextUtils.isEmpty(associatePeople) && !TextUtils.equals("null", associatePeople)) {//联系人
                associatePeopleEdit.setText(associatePeople);
            } else {
                associatePeopleEdit.setText("");
            }

            String associatePhone = (String) applyDetail.get("associatePhone");
            if (!TextUtils.isEmpty(associatePhone) && !TextUtils.equals("null", associatePhone)) {//联系人电话
                associatePhoneEdit.setText(associatePhone);
            } else {
                associatePhoneEdit.setText("");
            }

            String associateAddress = (String) applyDetail.get("associateAddress");
            if (!TextUtils.isEmpty(associateAddress) && !TextUtils.equals("null", associateAddress)) {//联系人地址
                associateAddressEdit.setText(associateAddress);
            } else {
                associateAddressEdit.setText("");
            }

            //申请单id
            applyId = applyDetail.get("applyId").toString();

            //申请单号
            applySn = applyDetail.get("applySn").toString();
            //用车渠道
            String orderEntry = applyDetail.get("orderEntry").toString();
            if (!TextUtils.isEmpty(orderEntry) && TextUtils.equals(orderEntry, "HURRY_ORDER")) {
                isHurryOrder = false;
            } else {
                isHurryOrder = false;
            }
            // These keys are read with toString, so a missing key throws and lands in the catch.
            applyUserId = applyDetail.get("applyUserId").toString();
            applyUserPhone = applyDetail.get("applyUserPhone").toString();
            applyUserRealName = applyDetail.get("applyUserRealName").toString();
            deptId = applyDetail.get("deptId").toString();
            deptName = applyDetail.get("deptName").toString();

            // A missing or "null" job number or duty becomes an empty string.
            String jobNo = (String) applyDetail.get("applyUserJobNo");
            if (!TextUtils.isEmpty(jobNo) && !TextUtils.equals("null", jobNo)) {
                applyUserJobNo = jobNo;
            } else {
                applyUserJobNo = "";
            }

            String duty = (String) applyDetail.get("applyUserDuty");
            if (!TextUtils.isEmpty(duty) && !TextUtils.equals("null", duty)) {
                applyUserDuty = duty;
            } else {
                applyUserDuty = "";
            }

            // deptNameView shows the applicant's real name, and applyPhoneView holds the phone
            // that submit requires; both are rewritten when request 7 returns.
            deptNameView.setText(applyUserRealName);
            applyPhoneView.setText(applyUserPhone);
            // Each applicant-list entry becomes a UseCarPersonBean appended to useCarPersons; the
            // user id goes into ownPeopleId and the organ name into deptName.
            String applyUsers = applyDetail.get("applyUserList").toString();
            //使用者list
            List<ApplyUserBean> users = JsonUtils.fromJson(applyUsers, new TypeToken<List<ApplyUserBean>>() {
            });
            for (ApplyUserBean applyUserBean : users) {
                UseCarPersonBean bean = new UseCarPersonBean();
                bean.setUserRealName(applyUserBean.getUserRealName());
                bean.setUserPhone(applyUserBean.getUserPhone());
                bean.setOwnPeopleId(applyUserBean.getUserId());
                bean.setUserDuty(applyUserBean.getUserDuty());
                bean.setDeptName(applyUserBean.getUserOrganName());
                useCarPersons.add(bean);
            }

            // Joins the names with commas and drops the trailing comma: "A,B," becomes "A,B". An
            // empty list leaves the text empty.
            StringBuilder btuser = new StringBuilder();
            for (int i = 0; i < useCarPersons.size(); i++) {
                btuser.append(useCarPersons.get(i).getUserRealName());
                btuser.append(",");
            }
            String user = btuser.toString();
            if (user.length() > 1) {
                user = user.substring(0, user.length() - 1);
            }
            if (!TextUtils.isEmpty(user) && !TextUtils.equals("null", user)) {//使用者
                userNameView.setText(user);
            } else {
                userNameView.setText("");
            }

            // The server count goes into the field as it is, even if it differs from the number of
            // people in the list.
            String personNum = applyDetail.get("num").toString();
            personNumEdit.setText(personNum); //乘车人数

            // The start time is reformatted to "yyyy-MM-dd HH:mm" so later DateUtils.isBefore
            // checks compare values in the same form as the picker's.
            String startTime = applyDetail.get("startTime").toString();//开始时间
            this.startTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(startTime));

            if (stateListener != null) {
                stateListener.onStartTimeChanged(this.startTime);
            }
            startTimeText = DateUtils.formatTimeOfDay(startTime);
            startTimeView.setText(startTimeText);

            String endTime = applyDetail.get("endTime").toString();//结束时间
            this.endTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(endTime));
            if (stateListener != null) {
                stateListener.onEndTimeChanged(this.endTime);
            }
            endTimeText = DateUtils.formatTimeOfDay(endTime);
            endTimeView.setText(endTimeText);

            applyDetail.get("times").toString();
            // timeHelper reads its own keys from the same map to fill the use-time views.
            timeHelper.fillFromMap(applyDetail, this);

            // 起点上车地点
            String aUpPlaceDTO = applyDetail.get("").toString();
            // A null map skips the whole up-place block; a map without "address" throws and is
            // caught by the outer catch.
            upPlace = JsonUtils.toMap(aUpPlaceDTO);
            if (upPlace != null) {
                upLocationEdit.setText(upPlace.get("address").toString());
                upFeeView.setText(upPlace.get("address").toString());

                if (upPlace.get("lng") != null) {
                    upLng = upPlace.get("lng").toString();
                }
                if (upPlace.get("lat") != null) {
                    upLat = upPlace.get("lat").toString();
                }

                // A node is built only when both coordinates are present and not "null"; otherwise
                // upPlanNode keeps its earlier value, null at first, and the listener receives
                // that.
                if (!TextUtils.isEmpty(upLat) && !TextUtils.equals("null", upLat) &&
                        !TextUtils.isEmpty(upLng) && !TextUtils.equals("null", upLng)) {
                    upPlanNode = PlanNode.withLocation(new LatLng(Double.valueOf(upLat), Double.valueOf(upLng)));
                }

                if (stateListener != null) {
                    stateListener.onStartNodeChanged(upPlanNode);
                }
            }
            Log.i("ApplyProviceInnerUpdate", "" + aUpPlaceDTO);
            //获取途经地点
            String viaPlaceList = applyDetail.get("viaPlaceList").toString();
            Log.i("ApplyProviceInnerUpdate", "viaPlaceList:" + viaPlaceList);
            // Stopovers keep the JSON order, with sequences starting at 0.
            List<OrderCarPlaceBean> places = JsonUtils.fromJson(viaPlaceList, new TypeToken<List<OrderCarPlaceBean>>() {
            });
            for (int i = 0; i < places.size(); i++) {
                StopoverBean stopoverBean = new StopoverBean();
                stopoverBean.setPlace(places.get(i).getAddress());
                stopoverBean.setSequence(i);
                stopoverBean.setLat(places.get(i).getLat());
                stopoverBean.setLng(places.get(i).getLng());
                stopovers.add(stopoverBean);
            }

            if (stateListener != null) {
                stateListener.onStopoversChanged(stopovers);
            }

            // Each mode's helper clears and redraws its views from the list, so the screen shows
            // the loaded stopovers.
            if (isEstimateMode) {
                estimateRouteHelper.reset(stopovers);
                estimateRouteHelper.initStopovers(ReApplyCarToRentCpmpanyUpdateActivity.this, stopovers, ownAddresses);
            } else {
                normalRouteHelper.clearStopovers(stopovers);
                normalRouteHelper.showStopovers(this, stopovers, ownAddresses);
            }

            // The down place is handled like the up place; note that the longitude is checked
            // before the latitude, the reverse of the up case, with the same result.
            String downPlaceDTO = applyDetail.get("downPlaceDTO").toString();
            downPlace = JsonUtils.toMap(downPlaceDTO);
            if (downPlace != null) {
                downLocationEdit.setText(downPlace.get("address").toString());
                downFeeView.setText(downPlace.get("address").toString());
                if (downPlace.get("lng") != null) {
                    downLng = downPlace.get("lng").toString();
                }
                if (downPlace.get("lat") != null) {
                    downLat = downPlace.get("lat").toString();
                }

                if (!TextUtils.isEmpty(downLng) && !TextUtils.equals("null", downLng) &&
                        !TextUtils.isEmpty(downLat) && !TextUtils.equals("null", downLat)) {
                    downPlanNode = PlanNode.withLocation(new LatLng(Double.valueOf(downLat), Double.valueOf(downLng)));
                }

                if (stateListener != null) {
                    stateListener.onEndNodeChanged(downPlanNode);
                }
            }

            Log.i("ApplyProviceInnerUpdate", "downPlaceDTO:" + downPlaceDTO);

            // Stored here and used by fillFormFromDetail right after this method returns, for
            // preselection.
            scopeKey = applyDetail.get("scope").toString();
            carStyleKey = applyDetail.get("type").toString();

            if (stateListener != null) {
                stateListener.onCarTypeKeyChanged(carStyleKey);
            }

            // StringDisplayUtil.nullToEmpty keeps the text "null" out of the fields.
            String reason = StringDisplayUtil.nullToEmpty(applyDetail.get("reason").toString()); //使用事由
            reasonEdit.setText(reason);
            String note = StringDisplayUtil.nullToEmpty(applyDetail.get("note").toString());//用车备注
            noteEdit.setText(note);

            // Kept for addRoutePoint even when it is empty; the number row is shown only when a
            // real value is present.
            flightTrainNumber = applyDetail.get("flightTrainNumber").toString();
            Log.i("flight_train_numbe", flightTrainNumber);
            // 航班车次号/上车车站

            if (!TextUtils.isEmpty(flightTrainNumber) && !"null".equals(flightTrainNumber)) {
                flightNoEdit.setText(flightTrainNumber);
                flightNoLayout.setVisibility(View.VISIBLE);
            } else {
                flightNoLayout.setVisibility(View.GONE);
            }

            // In brand/model mode the applied rows are parsed as brand entries and merged into
            // carTypeList by CommonUtils.collectSelected.
            if (isBrandModelMode) {
                String applyCarinfo = applyDetail.get("applyCarinfoList").toString();
                List<CarTypeBean.brandModelListBean> brandModelList = JsonUtils.fromJson(applyCarinfo, new TypeToken<List<CarTypeBean.brandModelListBean>>() {
                });

                if (brandModelList != null && brandModelList.size() != 0) {
                    for (CarTypeBean.brandModelListBean row : brandModelList) {
                        row.setSelected(true); // the applied rows are the picked ones
                    }
                    CommonUtils.collectSelected(brandModelList, carTypeList);
                }
            } else {
                // Otherwise each applied car becomes a CarTypeBean whose count and selected count
                // both come from cartypeNum; a non-numeric count makes parseInt throw into the
                // catch.
                String applyCarinfo = applyDetail.get("applyCarinfoList").toString();
                List<ApplyCarBaseBean> applyCarList = JsonUtils.fromJson(applyCarinfo, new TypeToken<List<ApplyCarBaseBean>>() {
                });
                if (applyCarList != null && applyCarList.size() > 0) {
                    for (ApplyCarBaseBean c : applyCarList) {
                        CarTypeBean bean = new CarTypeBean();
                        bean.setOrganId(c.getOrganId());
                        if (c.getCartypeNum() != null) {
                            bean.setCount(Integer.parseInt(c.getCartypeNum()));
                        }
                        bean.setCarType(c.getCarTypeName());
                        bean.setCarTypeId(c.getCartypeId());
                        if (c.getCartypeNum() != null) {
                            bean.setSelectedCount(Integer.parseInt(c.getCartypeNum()));
                        }
                        carTypeList.add(bean);
                    }
                }
            }

            // Same rule as showCarTypeList: entries with a repeated carTypeId are dropped, keeping
            // the first.
            List<CarTypeBean> simpleList = new ArrayList<>();//去重
            for (int i = 0; i < carTypeList.size(); i++) {
                CarTypeBean b = carTypeList.get(i);
                boolean exists = false;
                if (i != 0) {
                    for (int j = 0; j < simpleList.size(); j++) {
                        if (TextUtils.equals(b.getCarTypeId(), simpleList.get(j).getCarTypeId())) {
                            exists = true;
                        }
                    }
                    if (!exists) {
                        simpleList.add(b);
                    }
                } else {
                    simpleList.add(b);
                }
            }
            if (isBrandModelMode) {
                ArrayList<CarTypeBean.brandModelListBean> originModels = new ArrayList<>();
                CommonUtils.collectBrandModels(originModels, simpleList);
                BrandModelGridAdapter adapter = new BrandModelGridAdapter(ReApplyCarToRentCpmpanyUpdateActivity.this, originModels);
                carTypeGrid.setAdapter(adapter);
            } else {
                CarTypeGridAdapter adapter = new CarTypeGridAdapter(ReApplyCarToRentCpmpanyUpdateActivity.this, simpleList);
                carTypeGrid.setAdapter(adapter);
            }

            String applyDriverInfoList = applyDetail.get("applyDriverInfoList").toString();
            List<ApplyDriverinfoBean> applyDriverList = JsonUtils.fromJson(applyDriverInfoList, new TypeToken<List<ApplyDriverinfoBean>>() {
            });

            // The grid is rebuilt only when the application has drivers; otherwise it keeps the
            // adapter it had.
            if (applyDriverList != null && applyDriverList.size() != 0) {
                for (ApplyDriverinfoBean d : applyDriverList) {
                    DriverRentBean bean = new DriverRentBean();
                    bean.setDriverId(d.getDriverId());
                    bean.setDriverName(d.getDriverName());
                    bean.setDriverPhone(d.getDriverPhone());
                    drivers.add(bean);
                }

                DriverShowAdapter driveradapter = new DriverShowAdapter(ReApplyCarToRentCpmpanyUpdateActivity.this, drivers);
                driverGrid.setAdapter(driveradapter);
            }

            // The signer name comes from checkUserRealName; an empty value or "null" clears the
            // field.
            String signName = (String) applyDetail.get("checkUserRealName");
            if (!TextUtils.isEmpty(signName) && !TextUtils.equals("null", signName)) {//签批人
                signerEdit.setText(signName);
            } else {
                signerEdit.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showErrorToast(this, getString(R.string.data_exception));
        }
    }

    /**
     * Builds chooseRouteEvent and the start/end texts from the application's address list. Station
     * and airport pick the type from the action and the list size: station pickUp 2 (four points)
     * or 1 (two points), station send 4 or 3, airport pickUp 6 or 5, airport send 8 or 7. A kind
     * that matches no branch leaves chooseRouteEvent unchanged.
     */
    private void setupRouteFields(Map<String, Object> applyDetail, Map<String, Object> upPlace, Map<String, Object> downPlace) {
        String applyAddressList = (String) applyDetail.get("applyAddressList");

        List<ApplyAddressBean> addressBeans = JsonUtils.fromJson(applyAddressList, new TypeToken<List<ApplyAddressBean>>() {
        });

        // This branch makes a type 0 route from the single up and down places, their stored
        // coordinates and the current stopovers, and does no list-size check.
        if (!JsonUtils.isBlank(placeKind) && TextUtils.equals("", placeKind)) {

            chooseRouteEvent.setType(0);

            List<RouteBean> upAddressList = new ArrayList<>();
            addRoutePoint(upAddressList, upPlace.get("address").toString(), upLat, upLng);
            chooseRouteEvent.setUpAddress(upAddressList);

            List<RouteBean> downAddressList = new ArrayList<>();
            addRoutePoint(downAddressList, downPlace.get("address").toString(), downLat, downLng);
            chooseRouteEvent.setDownAddress(downAddressList);
            chooseRouteEvent.setStopAddress(stopovers);

            routeLayout.setVisibility(View.VISIBLE);
            routeImageText.setVisibility(View.GONE);

            startPlaceView.setText(upPlace.get("address").toString());
            endPlaceView.setText(downPlace.get("address").toString());

        } else if (!JsonUtils.isBlank(placeKind) && TextUtils.equals("station", placeKind)) {
            routeLayout.setVisibility(View.VISIBLE);
            routeImageText.setVisibility(View.GONE);
            // PickUp keeps the action time of index 0, plus index 3 for four points; send keeps
            // index 1, plus index 2. A list longer than two must have at least four entries, or
            // get(3) throws.
            if (!JsonUtils.isBlank(placeAction) && TextUtils.equals("pickUp", placeAction)) {
                if (addressBeans != null && addressBeans.size() > 2) {
                    chooseRouteEvent.setType(2);
                    setFourPointRoute(addressBeans);
                    List<String> timeList = new ArrayList<>();
                    timeList.add(addressBeans.get(0).getActionTime());
                    timeList.add(addressBeans.get(3).getActionTime());
                    chooseRouteEvent.setTimeList(timeList);
                } else if (addressBeans != null && addressBeans.size() == 2) {
                    chooseRouteEvent.setType(1);
                    setTwoPointRoute(addressBeans);
                    List<String> timeList = new ArrayList<>();
                    timeList.add(addressBeans.get(0).getActionTime());
                    chooseRouteEvent.setTimeList(timeList);
                }
            } else if (!JsonUtils.isBlank(placeAction) && TextUtils.equals("send", placeAction)) {
                if (addressBeans != null && addressBeans.size() > 2) {
                    chooseRouteEvent.setType(4);
                    setFourPointRoute(addressBeans);
                    List<String> timeList = new ArrayList<>();
                    timeList.add(addressBeans.get(1).getActionTime());
                    timeList.add(addressBeans.get(2).getActionTime());
                    chooseRouteEvent.setTimeList(timeList);
                } else if (addressBeans != null && addressBeans.size() == 2) {
                    chooseRouteEvent.setType(3);
                    setTwoPointRoute(addressBeans);
                    List<String> timeList = new ArrayList<>();
                    timeList.add(addressBeans.get(1).getActionTime());
                    chooseRouteEvent.setTimeList(timeList);
                }
            }
        } else if (!JsonUtils.isBlank(placeKind) && TextUtils.equals("airport", placeKind)) {
            routeLayout.setVisibility(View.VISIBLE);
            routeImageText.setVisibility(View.GONE);
            if (!JsonUtils.isBlank(placeAction) && TextUtils.equals("pickUp", placeAction)) {
                if (addressBeans != null && addressBeans.size() > 2) {
                    chooseRouteEvent.setType(6);
                    setFourPointRoute(addressBeans);
                    List<String> timeList = new ArrayList<>();
                    timeList.add(addressBeans.get(0).getActionTime());
                    timeList.add(addressBeans.get(3).getActionTime());
                    chooseRouteEvent.setTimeList(timeList);
                } else if (addressBeans != null && addressBeans.size() == 2) {
                    chooseRouteEvent.setType(5);
                    setTwoPointRoute(addressBeans);
                    List<String> timeList = new ArrayList<>();
                    timeList.add(addressBeans.get(0).getActionTime());
                    chooseRouteEvent.setTimeList(timeList);
                }
            } else if (!JsonUtils.isBlank(placeAction) && TextUtils.equals("send", placeAction)) {
                if (addressBeans != null && addressBeans.size() > 2) {
                    chooseRouteEvent.setType(8);
                    setFourPointRoute(addressBeans);
                    List<String> timeList = new ArrayList<>();
                    timeList.add(addressBeans.get(1).getActionTime());
                    timeList.add(addressBeans.get(2).getActionTime());
                    chooseRouteEvent.setTimeList(timeList);
                } else if (addressBeans != null && addressBeans.size() == 2) {
                    chooseRouteEvent.setType(7);
                    setTwoPointRoute(addressBeans);
                    List<String> timeList = new ArrayList<>();
                    timeList.add(addressBeans.get(1).getActionTime());
                    chooseRouteEvent.setTimeList(timeList);
                }
            }
        }
    }

    /**
     * The four points pair into two legs: up addresses are entries 0 and 2, down addresses entries
     * 1 and 3. The display shows entry 0 as the start and entry 3 as the end.
     */
    private void setFourPointRoute(List<ApplyAddressBean> list) {
        List<RouteBean> upAddressList = new ArrayList<>();
        addRoutePoint(upAddressList, list.get(0).getAddress(), list.get(0).getLat(), list.get(0).getLng());
        addRoutePoint(upAddressList, list.get(2).getAddress(), list.get(2).getLat(), list.get(2).getLng());
        chooseRouteEvent.setUpAddress(upAddressList);
        List<RouteBean> downAddressList = new ArrayList<>();
        addRoutePoint(downAddressList, list.get(1).getAddress(), list.get(1).getLat(), list.get(1).getLng());
        addRoutePoint(downAddressList, list.get(3).getAddress(), list.get(3).getLat(), list.get(3).getLng());
        chooseRouteEvent.setDownAddress(downAddressList);

        startPlaceView.setText(list.get(0).getAddress());
        endPlaceView.setText(list.get(3).getAddress());
    }

    /**
     * For two points entry 0 is the single up address and entry 1 the single down address.
     */
    private void setTwoPointRoute(List<ApplyAddressBean> list) {
        List<RouteBean> upAddressList = new ArrayList<>();
        addRoutePoint(upAddressList, list.get(0).getAddress(), list.get(0).getLat(), list.get(0).getLng());
        chooseRouteEvent.setUpAddress(upAddressList);
        List<RouteBean> downAddressList = new ArrayList<>();
        addRoutePoint(downAddressList, list.get(1).getAddress(), list.get(1).getLat(), list.get(1).getLng());
        chooseRouteEvent.setDownAddress(downAddressList);

        startPlaceView.setText(list.get(0).getAddress());
        endPlaceView.setText(list.get(1).getAddress());
    }

    /**
     * Every point takes the current flightTrainNumber, so that field must already be loaded; it is
     * null before fillBaseFields sets it.
     */
    private void addRoutePoint(List<RouteBean> list, String add, String lat, String lng) {
        RouteBean routeBean = new RouteBean();
        routeBean.setAddress(add);
        routeBean.setLat(lat);
        routeBean.setLng(lng);
        routeBean.setFlightNum(flightTrainNumber);
        list.add(routeBean);
    }

    /**
     * Captures the calendar and then reads the extras; both must happen before initViews.
     */
    private void initData() {
        calendar = Calendar.getInstance();
        readIntentExtras();
    }

    /**
     * 初始化view
     */
    private void initViews() {

        // The helpers bind their own views first, so later code in the screen can call them.
        routeChecker.bindUpIconToActivity(this);
        subsidyHelper.initWithActivity(this);
        carChoiceHelper.initProtectionViews(this);
        reasonHelper.bindFromActivity(this);
        timeHelper.initViews(this);

        companyNameView = (TextView) findViewById(R.id.tv_company);
        companyNameView.setText(StringDisplayUtil.nullToDash(serviceOrganName));
        scopeListView = (HorizontalListView) findViewById(R.id.lv_scope);
        // Single choice: the tapped row is selected and all others cleared. The key and name then
        // come from scopes at the same position, which relies on scopeItems and scopes sharing
        // indexes.
        scopeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (scopeItems != null && scopeItems.size() != 0) {
                    for (int i = 0; i < scopeItems.size(); i++) {
                        if (position == i) {
                            scopeItems.get(i).setSelected(true);
                        } else {
                            scopeItems.get(i).setSelected(false);
                        }
                    }
                    scopeAdapter.notifyDataSetChanged();
                }

                if (scopes != null && scopes.size() != 0) {
                    scopeKey = scopes.get(position).getKey();
                    scopeName = scopes.get(position).getValue();
                }
            }
        });
        userLayout = (RelativeLayout) findViewById(R.id.rl_user);
        routeLayout = (LinearLayout) findViewById(R.id.ll_route);
        startPlaceView = (TextView) findViewById(R.id.tv_start_place);
        endPlaceView = (TextView) findViewById(R.id.tv_end_place);
        routeImageText = (TextView) findViewById(R.id.tv_route);

        normalPlaceLayout = (LinearLayout) findViewById(R.id.ll_normal_place);
        chooseRouteLayout = (RelativeLayout) findViewById(R.id.rl_choose_route);
        chooseRouteLayout.setOnClickListener(this);

        upImageView = (ImageView) findViewById(R.id.iv_upimage);

        projectDivider = findViewById(R.id.divide_projectno);
        projectLayout = (LinearLayout) findViewById(R.id.ll_project_no);
        projectNoEdit = (ContainsEmojiEditText) findViewById(R.id.ed_projectno);

        associateLayout = (LinearLayout) findViewById(R.id.ll_associate);
        associateDivider = findViewById(R.id.divide_associate);
        associatePeopleEdit = (ContainsEmojiEditText) findViewById(R.id.et_associatepeople);
        associatePhoneEdit = (ContainsEmojiEditText) findViewById(R.id.et_associatephone);
        associateAddressEdit = (ContainsEmojiEditText) findViewById(R.id.et_associateaddress);

        comeBackSwitch = (SwitchButton) findViewById(R.id.sw_transfer);
        comeBackLabel = (TextView) findViewById(R.id.tv_wf);
        comeBackTipLayout = (LinearLayout) findViewById(R.id.ll_wf_tip);

        driverSwitch = (SwitchButton) findViewById(R.id.sw_transfer_peibei);
        peibeiDivider = findViewById(R.id.divide_peibeidriver);
        peibeiLayout = (LinearLayout) findViewById(R.id.rl_peibeidriver);
        picLayout = (LinearLayout) findViewById(R.id.ll_pic);

        signerEdit = (ContainsEmojiEditText) findViewById(R.id.ed_qianpi);
        signerLayout = (LinearLayout) findViewById(R.id.ll_qianpi);

        RelativeLayout rlTop = (RelativeLayout) findViewById(R.id.rl_top);
        LinearLayout startTimeLinear = (LinearLayout) findViewById(R.id.ll_start_time);
        LinearLayout endTimeLinear = (LinearLayout) findViewById(R.id.ll_end_time);

        startTimeLinear.setOnClickListener(this);
        endTimeLinear.setOnClickListener(this);

        // In edit mode the applicant row gets no click listener, so the applicant cannot be
        // changed.
        if (!isEditMode) {//如果不是更改
            rlTop.setOnClickListener(this);
        }

        deptNameView = (TextView) findViewById(R.id.usepersondept);
        userNameView = (TextView) findViewById(R.id.useperson);
        startTimeView = (TextView) findViewById(R.id.start_use_car_time);
        endTimeView = (TextView) findViewById(R.id.ending_use_car_time);
        carStyleView = (TextView) findViewById(R.id.ed_car_style);
        applyPhoneView = (TextView) findViewById(R.id.apply_phone);//联系方式

        personNumEdit = (EditText) findViewById(R.id.txt_personnum);

        upLocationEdit = (ContainsEmojiEditText) findViewById(R.id.up_location);
        //用车事由
        reasonEdit = (ContainsEmojiEditText) findViewById(R.id.ed_reason);
        //用车备注
        noteEdit = (EditText) findViewById(R.id.ed_beizhu);

        TextView upCommon = (TextView) findViewById(R.id.btn_common);
        BigButton submit = (BigButton) findViewById(R.id.submit);

        upInputRl = (RelativeLayout) findViewById(R.id.rl_up_input);
        upChooseRl = (RelativeLayout) findViewById(R.id.rl_up_choose);
        downInputRl = (RelativeLayout) findViewById(R.id.rl_down_input);
        downChooseRl = (RelativeLayout) findViewById(R.id.rl_down_choose);

        upChooseTv = (TextView) findViewById(R.id.up_location_choose);
        downChooseTv = (TextView) findViewById(R.id.down_location_choose);

        ImageView upLocation = (ImageView) findViewById(R.id.up_location_dingwei);
        ImageView downLocation = (ImageView) findViewById(R.id.down_location_dingwei);
        upLocation.setOnClickListener(this);
        downLocation.setOnClickListener(this);
        downLocationEdit = (ContainsEmojiEditText) findViewById(R.id.down_location);

        LinearLayout carType = (LinearLayout) findViewById(R.id.selectcartype);
        LinearLayout driver = (LinearLayout) findViewById(R.id.chooseDriver);
        carTypeGrid = (NoScrollGridView) findViewById(R.id.carTypegridView);
        driverGrid = (NoScrollGridView) findViewById(R.id.drivergridView);
        TextView downCommon = (TextView) findViewById(R.id.btn_common_down);

        TextView reasonCommon = (TextView) findViewById(R.id.btn_common_reason);
        TextView beizhuCommon = (TextView) findViewById(R.id.btn_common_beizhu);
        flightNoEdit = (ContainsEmojiEditText) findViewById(R.id.edit_flight_train_number_icon);
        flightNoLayout = (LinearLayout) findViewById(R.id.rl_flight_train_number);
        flightNoTxt = (TextView) findViewById(R.id.tv_flight_train_number);
        upFeeView = (TextView) findViewById(R.id.up_location_choose_fee);
        downFeeView = (TextView) findViewById(R.id.down_location_choose_fee);

        upFeeLayout = (RelativeLayout) findViewById(R.id.rl_up_choose_fee);
        downFeeLayout = (RelativeLayout) findViewById(R.id.rl_down_choose_fee);
        estimateDivider = findViewById(R.id.divide_fee);
        estimateLayout = (LinearLayout) findViewById(R.id.ll_estimate);
        estimateView = (TextView) findViewById(R.id.tv_estimate);

        // Every one of these goes to onClick, which dispatches on the view id.
        carStyleView.setOnClickListener(this);
        reasonCommon.setOnClickListener(this);
        beizhuCommon.setOnClickListener(this);
        downCommon.setOnClickListener(this);
        upCommon.setOnClickListener(this);
        carType.setOnClickListener(this);
        driver.setOnClickListener(this);
        submit.setOnClickListener(this);
        upFeeView.setOnClickListener(this);
        downFeeView.setOnClickListener(this);

        // Mirrors the round-trip state into the tip and label and tells the listener each time.
        comeBackSwitch.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void onSwitchOn() {
                isComeBack = true;
                if (comeBackTipLayout != null) {
                    comeBackTipLayout.setVisibility(View.VISIBLE);
                }
                if (comeBackLabel != null) {
                    comeBackLabel.setText(getString(R.string.wangfang));
                }
                if (stateListener != null) {
                    stateListener.onComeBackChanged(isComeBack);
                }
            }

            @Override
            public void onSwitchOff() {
                isComeBack = false;
                if (comeBackTipLayout != null) {
                    comeBackTipLayout.setVisibility(View.GONE);
                }

                if (comeBackLabel != null) {
                    comeBackLabel.setText(getString(R.string.dancheng));
                }

                if (stateListener != null) {
                    stateListener.onComeBackChanged(isComeBack);
                }
            }
        });
        // Turning the driver off shows the associate contact block, whose three fields submit then
        // requires.
        driverSwitch.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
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
     * 初始化title
     */
    private void initTitleBar() {
        // An empty title falls back to the default string; the title is ellipsized at the end.
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, "");
        TextView titleTv = helper.getTitleView();
        if (TextUtils.isEmpty(titleName)) {
            titleTv.setText(getResources().getString(R.string.applycar));
        } else {
            titleTv.setText(titleName);
        }
        titleTv.setEllipsize(TextUtils.TruncateAt.END);
        titleTv.setFocusable(true);
    }


    /**
     * 设置提醒时间
     */
    private void setReminderMinutes(DateTimePickerDialog dateTimePickerDialog, String reminderType) {
        // "1" gives 30 advance minutes, "2" gives 4320, and any other value gives 0.
        if (!TextUtils.isEmpty(reminderType) && "1".equals(reminderType)) {
            dateTimePickerDialog.advanceMinutes = 30;
        } else if (!TextUtils.isEmpty(reminderType) && "2".equals(reminderType)) {
            dateTimePickerDialog.advanceMinutes = 4320;
        } else {
            dateTimePickerDialog.advanceMinutes = 0;
        }
    }

    /**
     * 弹出时间选择控件
     */
    private void showDateTimePicker(final boolean isStart) {
        // Before the first pick the dialog starts at the calendar captured in initData; Calendar
        // months are 0-based, hence the +1. Later openings reuse the last pick, for both pickers.
        final DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(this, true);
        setReminderMinutes(dateTimePickerDialog, reminderType);
        if (selectedYear == 0 && selectedMonth == 0 && selectedDay == 0) {
            dateTimePickerDialog.setSelectedDate(0, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {//供修改后回显用
            dateTimePickerDialog.setSelectedDate(pickerIndex, selectedYear, selectedMonth, selectedDay, Integer.parseInt(selectedHour),
                    Integer.parseInt(selectedMinute));
        }
        dateTimePickerDialog.applyWindowStyle(1);
        dateTimePickerDialog.show();
        // The listener is attached after show; it saves the pick first, so even a rejected value
        // is offered again next time.
        dateTimePickerDialog.setListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onTimeSelected(int index, int year, int month, int day, String hour, String minute) {
                pickerIndex = index;
                selectedYear = year;
                selectedMonth = month;
                selectedDay = day;
                selectedHour = hour;
                selectedMinute = minute;
                // Parts are joined without zero padding, so month 3 and day 7 appear as "-3-7";
                // SimpleDateFormat still parses them, and a parse failure leaves date null.
                String time = selectedYear + "-" + selectedMonth + "-" + selectedDay + " " +
                        selectedHour + ":" + selectedMinute;
                Date date = null;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    if (!TextUtils.isEmpty(time)) {
                        date = simpleDateFormat.parse(time);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // 开关未开启时才校验120分钟
                if (TextUtils.isEmpty(timeCheckSwitch) || !TextUtils.equals(timeCheckSwitch, "YES")) {
                    if (!DateUtils.isWithinAdvance(date, 120, ReApplyCarToRentCpmpanyUpdateActivity.this)) {
                        return;
                    }
                }

                try {
                    if (isStart) {
                        // With a fixed route time the start is taken as it is, with no end
                        // comparison.
                        if (isRouteTimeFixed) {
                            startTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(time));
                            startTimeText = DateUtils.formatTimeOfDay(time);
                            startTimeView.setText(startTimeText);
                        } else {
                            // If an end exists and it is before the new start, the start is
                            // cleared with a toast; otherwise the start is kept and timeHelper
                            // queries the range. With no end, the start is simply kept.
                            if (!TextUtils.isEmpty(endTime) && !TextUtils.equals(endTime, null)) {
                                if (DateUtils.isBefore(endTime, DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(time)))) {
                                    startTime = "";
                                    startTimeText = "";
                                    startTimeView.setText(startTimeText);
                                    ToastHelper.getInstance().showToast(ReApplyCarToRentCpmpanyUpdateActivity.this, getString(R.string.start_time_msg));
                                } else {
                                    startTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(time));
                                    startTimeText = DateUtils.formatTimeOfDay(time);
                                    startTimeView.setText(startTimeText);

                                    timeHelper.queryTimeRange(startTime, endTime, ReApplyCarToRentCpmpanyUpdateActivity.this);
                                }
                            } else {
                                startTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(time));
                                startTimeText = DateUtils.formatTimeOfDay(time);
                                startTimeView.setText(startTimeText);
                            }
                        }

                        // The listener is told even when the start was cleared, so it then
                        // receives an empty string.
                        if (stateListener != null) {
                            stateListener.onStartTimeChanged(startTime);
                        }
                    } else {

                        // The end is kept only when DateUtils.isBefore(startTime, newEnd) holds;
                        // otherwise it is cleared with a toast. With no start, any end is kept.
                        if (!TextUtils.isEmpty(startTime) && !TextUtils.equals(startTime, null)) {
                            if (DateUtils.isBefore(startTime, DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(time)))) {
                                endTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(time));
                                endTimeText = DateUtils.formatTimeOfDay(time);
                                endTimeView.setText(endTimeText);

                                timeHelper.queryTimeRange(startTime, endTime, ReApplyCarToRentCpmpanyUpdateActivity.this);
                            } else {
                                endTime = "";
                                endTimeText = "";
                                endTimeView.setText(endTimeText);
                                ToastHelper.getInstance().showToast(ReApplyCarToRentCpmpanyUpdateActivity.this, getString(R.string.end_time_msg));
                            }
                        } else {
                            endTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(time));
                            endTimeText = DateUtils.formatTimeOfDay(time);
                            endTimeView.setText(endTimeText);
                        }

                        if (stateListener != null) {
                            stateListener.onEndTimeChanged(endTime);
                        }
                    }


                } catch (Exception e) {
                    // Any format or parse failure is only printed, leaving the fields as they were
                    // before the failing step.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The broadcast action string must match the sender's exactly; DateSelectReceiver checks it
     * again.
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

    @Override
    public void onClick(View v) {
        // Location buttons set isDownLocation before they open the map search or the common
        // picker, so the later result goes to the right end.
        int id = v.getId();
        if (id == R.id.rl_top) {
            openApplyerSelect();
        } else if (id == R.id.ll_start_time) {
            showDateTimePicker(true);
        } else if (id == R.id.ll_end_time) {
            showDateTimePicker(false);
        } else if (id == R.id.up_location_dingwei) {//点击定位上车地点图片
            isDownLocation = false;
            openLocationSearch();
        } else if (id == R.id.btn_common) {
            isDownLocation = false;
            showCommonAddressPicker(isDownLocation, getString(R.string.common_up_address));
        } else if (id == R.id.submit) {
            submitApply();
        } else if (id == R.id.btn_common_down) {
            isDownLocation = true;
            showCommonAddressPicker(isDownLocation, getString(R.string.common_down_address));
        } else if (id == R.id.btn_common_reason) {
            // Loads the saved reasons; an empty list opens CustomReasonActivity, otherwise a
            // picker lists them and starts at the last picked row. Its add icon also leads to
            // CustomReasonActivity.
            final UserReasonModel model = new UserReasonModel(this);
            model.loadReasons(0);
            model.setListener(new UserReasonModel.ReasonListener() {
                @Override
                public void onReasonsLoaded(List<UseReasonBean> resources) {
                    if (resources.size() == 0) {
                        startActivity(new Intent(ReApplyCarToRentCpmpanyUpdateActivity.this, CustomReasonActivity.class));
                    } else if (resources != null && resources.size() != 0) {
                        ownReasonNames.clear();
                        for (int i = 0; i < resources.size(); i++) {
                            ownReasonNames.add(resources.get(i).getReason());
                        }
                        final StringSelectView picker = StringSelectView.createWithFlag(ReApplyCarToRentCpmpanyUpdateActivity.this, true);
                        picker.setSelectedIndex(reasonIndex)
                                .setTitle(getString(R.string.common_reason))
                                .addItems(ownReasonNames)
                                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(int position, String item) {
                                        reasonEdit.setText(item);
                                        reasonIndex = position;
                                    }
                                }).setBottomStyle(1).show();
                        picker.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                picker.dismiss();
                                startActivity(new Intent(ReApplyCarToRentCpmpanyUpdateActivity.this, CustomReasonActivity.class));
                            }
                        });
                    }
                }
            });
        } else if (id == R.id.btn_common_beizhu) {
            // Same pattern for notes, except the add icon opens CommonNoteActivity through its
            // start helper.
            final CommonNoteModel noteModel = new CommonNoteModel(this);
            noteModel.loadNotes(0);
            noteModel.setListener(new CommonNoteModel.NoteListener() {
                @Override
                public void onNotesLoaded(List<UseNoteBean> resources) {
                    if (resources.size() == 0) {
                        startActivity(new Intent(ReApplyCarToRentCpmpanyUpdateActivity.this, CommonNoteActivity.class));
                    } else if (resources != null && resources.size() != 0) {
                        ownNoteNames.clear();
                        for (int i = 0; i < resources.size(); i++) {
                            ownNoteNames.add(resources.get(i).getNote());
                        }
                        final StringSelectView picker = StringSelectView.createWithFlag(ReApplyCarToRentCpmpanyUpdateActivity.this, true);
                        picker.setSelectedIndex(noteIndex)
                                .setTitle(getString(R.string.common_note))
                                .addItems(ownNoteNames)
                                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(int position, String item) {
                                        noteEdit.setText(item);
                                        noteIndex = position;
                                    }
                                }).setBottomStyle(1).show();
                        picker.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                picker.dismiss();
                                CommonNoteActivity.start(ReApplyCarToRentCpmpanyUpdateActivity.this);
                            }
                        });
                    }
                }
            });
        } else if (id == R.id.down_location_dingwei) {
            isDownLocation = true;
            openLocationSearch();
        } else if (id == R.id.up_location_choose_fee) {
            isDownLocation = false;
            openLocationSearch();
        } else if (id == R.id.down_location_choose_fee) {
            isDownLocation = true;
            openLocationSearch();
        } else if (id == R.id.ed_car_style) {
            // With no car types loaded only a toast appears. A pick updates the index and label;
            // the key and flows change only when the key is neither empty nor "null".
            if (carStyles == null || carStyles.size() == 0) {
                showToast(getString(R.string.no_data));
                return;
            }
            StringSelectView.create(this).setSelectedIndex(carStyleIndex).setTitle(getString(R.string.user_car_style)).addItems(carStyleNames).setSelectListener(new StringSelectView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String item) {
                    carStyleIndex = position;
                    carStyleView.setText(item);
                    String carStyleKey = carStyles.get(position).getKey();

                    if (!TextUtils.isEmpty(carStyleKey) && !TextUtils.equals("null", carStyleKey)) {
                        ReApplyCarToRentCpmpanyUpdateActivity.this.carStyleKey = carStyleKey;
                        if (stateListener != null) {
                            stateListener.onCarTypeKeyChanged(ReApplyCarToRentCpmpanyUpdateActivity.this.carStyleKey);
                        }

                        // Airport and station keys set the flow flags, the pick-up or send
                        // direction, and the hint and label of the number row. Every non-empty key
                        // clears both choose texts and the number field.
                        if (carStyleKey.equals("AIRPORTPICKUPUSECAR")) {
                            isAirportFlow = true;
                            isStationFlow = false;
                            upChooseTv.setText("");
                            downChooseTv.setText("");
                            isPickUp = true;
                            flightNoEdit.setHint(R.string.xuantian1);
                            flightNoEdit.setText("");
                            flightNoLayout.setVisibility(View.VISIBLE);
                            flightNoTxt.setText(getString(R.string.flyno));
                        } else if (carStyleKey.equals("AIRPORTSENDUSECAR")) {
                            isAirportFlow = true;
                            isStationFlow = false;
                            upChooseTv.setText("");
                            downChooseTv.setText("");
                            isPickUp = false;
                            flightNoEdit.setHint(R.string.xuantian1);
                            flightNoEdit.setText("");
                            flightNoLayout.setVisibility(View.VISIBLE);
                            flightNoTxt.setText(getString(R.string.flyno));
                        } else if (carStyleKey.equals("STATIONPICKUPUSECAR")) {
                            isStationFlow = true;
                            isAirportFlow = false;
                            upChooseTv.setText("");
                            downChooseTv.setText("");
                            isPickUp = true;
                            flightNoEdit.setHint(R.string.xuantian2);
                            flightNoEdit.setText("");
                            flightNoLayout.setVisibility(View.VISIBLE);
                            flightNoTxt.setText(getString(R.string.trainno));
                        } else if (carStyleKey.equals("STATIONSENDUSECAR")) {
                            isStationFlow = true;
                            isAirportFlow = false;
                            upChooseTv.setText("");
                            downChooseTv.setText("");
                            isPickUp = false;
                            flightNoEdit.setHint(R.string.xuantian2);
                            flightNoEdit.setText("");
                            flightNoLayout.setVisibility(View.VISIBLE);
                            flightNoTxt.setText(getString(R.string.trainno));
                        } else {
                            isAirportFlow = false;
                            isStationFlow = false;
                            upChooseTv.setText("");
                            downChooseTv.setText("");
                            flightNoEdit.setText("");
                            flightNoLayout.setVisibility(View.GONE);
                        }
                    }

                }
            }).setBottomStyle(1).show();
        } else if (id == R.id.rl_choose_route) {
            // Posted sticky so ChooseRouteActivity can read the current route after it starts; the
            // edited route comes back as ChooseRouteFinishEvent.
            EventBus.getDefault().postSticky(chooseRouteEvent);
            startActivity(new Intent(this, ChooseRouteActivity.class));
        }
    }

    /**
     * Request code 9 is handled in onActivityResult; the extra differs between the down end and
     * the up end.
     */
    private void openLocationSearch() {
        Intent intent = new Intent(this, NewSearchLocationActivity.class);
        if (isDownLocation) {
            intent.putExtra("", "down");
        } else {
            intent.putExtra("", "");
        }
        startActivityForResult(intent, 9);
    }

    private void openApplyerSelect() {
        // Request code 7 returns the chosen applicant to onActivityResult.
        startActivityForResult(new Intent(ReApplyCarToRentCpmpanyUpdateActivity.this, SelectApplyerActivity.class), 7);
    }

    /**
     * While the note field can scroll, the parent is kept from taking the touch until the finger
     * lifts. Returning false lets the field handle the event as usual.
     */
    private void setupRemarkTouch() {
        noteEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 处理touch 事件
                if (v.getId() == R.id.ed_beizhu) {
                    if (EditTextUtil.canScroll(noteEdit)) {
                        // 如果当前可以上下滑动，则由当前EditText 拦截处理事件
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // 手指离开后重新交给父容器处理touch 事件
                            v.getParent().requestDisallowInterceptTouchEvent(false);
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
    public void onDestroy() {
        // Releases the receiver, the route search and the EventBus registration that onCreate set
        // up.
        super.onDestroy();
        unregisterDateReceiver();

        if (mSearch != null) {
            mSearch.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(final ChooseRouteFinishEvent event) {
        // Copies the whole chosen route into chooseRouteEvent, which submit's route check and the
        // type 0 handling read.
        if (event != null) {
            chooseRouteEvent.setDownAddress(event.getDownAddress());
            chooseRouteEvent.setUpAddress(event.getUpAddress());
            chooseRouteEvent.setStopAddress(event.getStopAddress());
            chooseRouteEvent.setType(event.getType());
            chooseRouteEvent.setTimeList(event.getTimeList());

            routeLayout.setVisibility(View.VISIBLE);
            routeImageText.setVisibility(View.GONE);
            startPlaceView.setText(event.getUpStr());
            endPlaceView.setText(event.getDownStr());
        }
    }

    /**
     * Stores the broadcast's "date" extra as startTime and shows it exactly as received; it is not
     * reformatted, and the listener is not told.
     */
    private class DateSelectReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.zkml.careasydriverapp.dateselectaction".equals(action)) {
                //开始时间
                startTime = intent.getStringExtra("date");
                startTimeView.setText(startTime);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the active route helper first, with the shared stopovers, and the
        // listener then hears about the stopovers whatever the request code.
        if (isEstimateMode) {
            estimateRouteHelper.onActivityResult(requestCode, resultCode, data, stopovers);
        } else {
            normalRouteHelper.onActivityResult(requestCode, resultCode, data, stopovers);
        }

        if (stateListener != null) {
            stateListener.onStopoversChanged(stopovers);
        }

        // A map result sets the coordinates, node and both address views for the end chosen by
        // isDownLocation. Missing "Lng" or "Lat" extras make Double.valueOf throw, and nothing
        // here catches it.
        if (requestCode == 9) {// 地图选择地址之后返回
            if (data != null) {
                String location = data.getStringExtra("location");
                if (isDownLocation) {
                    this.downLng = data.getStringExtra("Lng");
                    this.downLat = data.getStringExtra("Lat");

                    downPlanNode = PlanNode.withLocation(new LatLng(Double.valueOf(downLat), Double.valueOf(downLng)));
                    if (stateListener != null) {
                        stateListener.onEndNodeChanged(downPlanNode);
                    }

                    downFeeView.setText(location);
                    downLocationEdit.setText(location);
                } else {
                    this.upLng = data.getStringExtra("Lng");
                    this.upLat = data.getStringExtra("Lat");

                    upPlanNode = PlanNode.withLocation(new LatLng(Double.valueOf(upLat), Double.valueOf(upLng)));
                    if (stateListener != null) {
                        stateListener.onStartNodeChanged(upPlanNode);
                    }

                    upFeeView.setText(location);
                    upLocationEdit.setText(location);
                }
            }
        } else if (requestCode == 7) {// 用车人申请页面返回
            // The applicant selector's result replaces the whole applicant identity and the shown
            // name and phone.
            if (data != null) {
                deptId = data.getStringExtra("selectDeptId");//返回的所选部门ID
                deptName = data.getStringExtra("selectDeptName");//返回的所选部门名称
                applyUserJobNo = data.getStringExtra("jobNo");
                applyUserDuty = data.getStringExtra("duty");
                applyUserId = data.getStringExtra("selectUserId");//返回的所选用户ID
                applyUserRealName = data.getStringExtra("selectRealName");//返回的所选用户名称
                applyUserPhone = data.getStringExtra("selectPhone");//返回的所选用户电话
                deptNameView.setText(applyUserRealName);
                applyPhoneView.setText(applyUserPhone);
            }
        }
    }

    private void submitApply() {
        // The start time is parsed here only for the limit check below.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            if (!TextUtils.isEmpty(startTime)) {
                date = simpleDateFormat.parse(startTime);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(timeCheckSwitch) && TextUtils.equals(timeCheckSwitch, "YES")) {
            if (DateUtils.isWithinLimit(date, 120, ReApplyCarToRentCpmpanyUpdateActivity.this)) {
                isTimeOverLimit = false;
            } else {
                isTimeOverLimit = false;
            }
        } else {
            isTimeOverLimit = false;
        }

        // All inputs are trimmed, so whitespace alone counts as empty.
        String personNum = personNumEdit.getText().toString().trim(); //乘车人数
        String carType = carStyleView.getText().toString().trim();//用车类型
        String reason = reasonEdit.getText().toString().trim();
        String linkMan = associatePeopleEdit.getText().toString().trim();
        String linkTel = associatePhoneEdit.getText().toString().trim();
        String linkAddress = associateAddressEdit.getText().toString().trim();
        String note = noteEdit.getText().toString().trim();
        String flight = flightNoEdit.getText().toString().trim();
        String upLocation = upLocationEdit.getText().toString().trim();
        String upChooseLocation = upChooseTv.getText().toString().trim();
        // Up end: an empty typed address takes the chosen text; a typed address with no chosen
        // text is kept; when both are filled, both are cleared, so the up-location check below
        // fails.
        if (TextUtils.isEmpty(upLocation)) {
            upLocation = upChooseLocation;
        } else if (TextUtils.isEmpty(upChooseLocation)) {
            upChooseLocation = "";
        } else {
            upLocation = "";
            upChooseLocation = "";
        }

        String downLocation = downLocationEdit.getText().toString().trim();
        String downChooseLocation = downChooseTv.getText().toString().trim();
        // Down end: an empty typed address takes the chosen down text; when both are filled the
        // typed one is cleared. In the first and last case upChooseLocation is overwritten with
        // the down address.
        if (TextUtils.isEmpty(downLocation)) {
            downLocation = downChooseLocation;
            upChooseLocation = downLocation;
        } else if (!TextUtils.isEmpty(downChooseLocation)) {
            downLocation = "";
        } else {
            upChooseLocation = downLocation;
        }

        String signerName2 = signerEdit.getText().toString().trim();
        String projectNo = projectNoEdit.getText().toString().trim();

        String tel = applyPhoneView.getText().toString().trim();

        // A fixed route time submits the time text; otherwise timeHelper.getDurationText gives the
        // duration.
        if (isRouteTimeFixed) {
            chargeInfo = timeHelper.getTimeText();
        } else {
            chargeInfo = timeHelper.getDurationText(this);
        }
        if (isReasonOptional) {
            reason = "";
        }
        boolean subsidySelected = subsidyHelper.isSubsidyOpen();

        // Checks run in order and only the first failing one shows its toast: department, phone,
        // people, passenger count, start, end, then the block below.
        if (TextUtils.isEmpty(deptId) || TextUtils.isEmpty(deptName)) {
            showToast(getString(R.string.deptnotnull));
        } else if (TextUtils.isEmpty(tel)) {
            showToast(getString(R.string.applyphonenotnull));
        } else {
            if (showUserLayout) {
                if (useCarPersons == null || useCarPersons.size() == 0) {
                    showToast(getString(R.string.selectusercar));
                    return;
                }
            }
            if (TextUtils.isEmpty(personNum)) {
                showToast(getString(R.string.usePersonNumber));
            } else if (TextUtils.isEmpty(startTime)) {
                showToast(getString(R.string.use_car_time_start_can_not_be_null));
            } else if (!isRouteTimeFixed && TextUtils.isEmpty(endTime)) {
                showToast(getString(R.string.use_car_time_end_can_not_be_null));
            } else if (!isRouteTimeFixed && isPaymentRequired || !TextUtils.isEmpty(chargeInfo)) {
                if (!needDriver && TextUtils.isEmpty(linkMan)) {
                    showToast(getString(R.string.associatepeople));
                } else if (!needDriver && TextUtils.isEmpty(linkTel)) {
                    showToast(getString(R.string.associatephone));
                } else if (!needDriver && TextUtils.isEmpty(linkAddress)) {
                    showToast(getString(R.string.associateaddress));
                } else if ((!isRouteMode) && TextUtils.isEmpty(upLocation)) {
                    showToast(getString(R.string.uolocationnull));
                } else if ((!isRouteMode) && TextUtils.isEmpty(downLocation)) {
                    showToast(getString(R.string.downlocationnull));
                } else if (!isRouteMode && !routeChecker.isRouteValid(upLocation, downLocation, stopovers, isEstimateMode)) {
                    routeChecker.showUpIconError(this);
                } else if ((isRouteMode) && (chooseRouteEvent.getUpAddress() == null)) { //线路校验
                    showToast(getString(R.string.please_choose_route));
                } else if (TextUtils.isEmpty(scopeName)) {
                    showToast(getString(R.string.use_car_scope_can_be_null));
                } else if (TextUtils.isEmpty(carType)) {
                    showToast(getString(R.string.use_car_type_can_not_be_null));
                } else if (!isReasonOptional && TextUtils.isEmpty(reason)) {
                    showToast(getString(R.string.reasonnulls));
                } else if (isProjectRequired && TextUtils.isEmpty(projectNo)) {
                    showToast(getString(R.string.pleaseselect5));
                } else if (isAirportFlow && TextUtils.isEmpty(flight)) {
                    showToast(getString(R.string.xuantian1));
                } else if (isStationFlow && TextUtils.isEmpty(flight)) {
                    showToast(getString(R.string.xuantian2));
                } else if (carTypeList == null || carTypeList.size() == 0) {
                    showToast(getString(R.string.carnull));
                } else {
                    // Submission waits until the image selector reports that no upload is running.
                    if (imageSelector.isUploading()) {
                        showToast(getString(R.string.upload_not_finished));
                    } else {
                        // For a type 0 route the stopovers and the first up and down addresses
                        // come from chooseRouteEvent and replace the form's values.
                        if (isRouteMode && chooseRouteEvent.getType() == 0) {
                            if (chooseRouteEvent.getStopAddress() != null) {
                                stopovers = chooseRouteEvent.getStopAddress();
                            }
                            if (chooseRouteEvent.getUpAddress() != null) {
                                List<RouteBean> upAddress = chooseRouteEvent.getUpAddress();
                                if (upAddress.size() != 0) {
                                    upLocation = upAddress.get(0).getAddress();
                                }
                            }
                            if (chooseRouteEvent.getDownAddress() != null) {
                                List<RouteBean> downAddress = chooseRouteEvent.getDownAddress();
                                if (downAddress.size() != 0) {
                                    downLocation = downAddress.get(0).getAddress();
                                }
                            }
                        }
                        // Collects every image's uploaded path, existing server images included,
                        // since fillFormFromDetail gave those their URLs as paths.
                        ArrayList<SingleImage> images = imageSelector.getImages();
                        uploadedImages.clear();
                        for (SingleImage image : images) {
                            uploadedImages.add(image.getUploadedPath());
                        }

                        if (needUploadImage && uploadedImages.size() == 0) {
                            showToast(getString(R.string.please_upload_image));
                        } else {
                            // Every value is passed by position, so the order must match
                            // showConfirmDialog's parameters exactly.
                            ApplyCarSubmitHelper.newInstance()
                                    .showConfirmDialog(false,
                                            applyId, applySn, this, deptId, deptName, applyUserId, applyUserRealName, tel, useCarPersons, personNum, startTimeText, startTime, endTimeText, endTime, upLocation, stopovers, downLocation, scopeName, scopeKey, chargeInfo, carType, carStyleKey, reason, note, carTypeList, drivers, serviceOrganId, serviceOrganName, upChooseLocation, flight, isHurryOrder, isTimeOverLimit, ruleCode,
                                            upLat, upLng, downLat, downLng, isEstimateMode, totalEstimateFee, mSearch, isComeBack, signerName, signerName2, applyUserJobNo, applyUserDuty, needDriver, needImage, uploadedImages, linkMan, linkTel, linkAddress, isBrandModelMode, isProjectRequired, projectNo, chooseRouteEvent, isRouteMode, isFromReject, isPaymentRequired, isSpecialScope, carChoiceHelper.isInsideSelected(), isEditMode, fromCancel, isRouteTimeFixed, isCanEditEstimate, subsidySelected, isGlobalTravel);
                        }
                    }
                }
            } else {
                showToast(getString(R.string.shichangnotnull));
            }
        }
    }

    /**
     * Lists saved addresses and routes; an empty result opens TGCommonUsedAddressActivity. NORMAL
     * entries show their address, other entries show "up——down", and routeIds keeps each entry's
     * route at the same index.
     */
    private void showCommonAddressPicker(final boolean isDown, final String title) {
        final CommonUsedAddressAndRouteModle modle = new CommonUsedAddressAndRouteModle(this);
        modle.loadList(0);
        modle.setListener(new CommonUsedAddressAndRouteModle.OnAddressListListener() {
            @Override
            public void onListLoaded(final List<CommonUsedAddressAndRouteBean> resources) {
                if (resources.size() == 0) {
                    openActivity(TGCommonUsedAddressActivity.class);
                } else if (resources != null && resources.size() != 0) {
                    ownAddressNames.clear();
                    routeIds.clear();
                    for (int i = 0; i < resources.size(); i++) {
                        if (resources.get(i).getType() != null && resources.get(i).getType().equals("NORMAL")) {
                            ownAddressNames.add(resources.get(i).getAddress());
                        } else {
                            StringBuffer buffer = new StringBuffer();
                            buffer.append(resources.get(i).getUpAddress())
                                    .append("——")
                                    .append(resources.get(i).getDownAddress());
                            ownAddressNames.add(buffer.toString());
                        }
                        routeIds.add(resources.get(i).getRouteId());
                    }
                    final StringSelectView picker = StringSelectView.createWithFlag(ReApplyCarToRentCpmpanyUpdateActivity.this, true);
                    picker.setSelectedIndex(0)
                            .setTitle(title)
                            .addItems(ownAddressNames)
                            .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int position, String item) {
                                    // A row whose text equals its address fills the requested
                                    // edit; other rows load their route through searchCommonRoute,
                                    // unless the route id is blank.
                                    if (item.equals(resources.get(position).getAddress())) {
                                        if (isDown) {
                                            downLocationEdit.setText(item);
                                        } else {
                                            upLocationEdit.setText(item);
                                        }
                                    } else {
                                        if (!JsonUtils.isBlank(routeIds.get(position))) {
                                            final String id = routeIds.get(position);
                                            searchCommonRoute(id);
                                        }
                                    }
                                }
                            }).setBottomStyle(1).show();
                    picker.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            picker.dismiss();
                            openActivity(TGCommonUsedAddressActivity.class);
                        }
                    });
                }
            }
        });
    }

    /**
     * The listener is attached after the load call; results come back in onOwnAddressListLoaded.
     */
    private void searchCommonRoute(String routeId) {
        SearchCommonRouteModle modle = new SearchCommonRouteModle(this);
        modle.loadRouteDetail(routeId);
        modle.setListener(this);
    }

    @Override
    public void onOwnAddressListLoaded(List<CommonUsedRouteBean.OwnAddressListBean> resources) {
        // Stopovers are cleared only when the route has at least one entry, so an empty result
        // keeps the current ones.
        if (resources != null && resources.size() > 0) {
            stopovers.clear();
            applyCommonRoute(resources);
        }
    }

    /**
     * DOWN entries fill the down edit, VIA entries become stopovers, and entries matching the
     * first test fill the up edit; a null type throws. Each VIA stopover's sequence is its index
     * in the whole list, so stops at positions 1 and 2 get sequences 1 and 2.
     */
    private void applyCommonRoute(List<CommonUsedRouteBean.OwnAddressListBean> resources) {
        StopoverBean bean;
        for (int i = 0; i < resources.size(); i++) {
            if (resources.get(i).getType().equals("")) {
                upLocationEdit.setText(StringDisplayUtil.nullToEmpty(resources.get(i).getAddress()));
            } else if (resources.get(i).getType().equals("DOWN")) {
                downLocationEdit.setText(StringDisplayUtil.nullToEmpty(resources.get(i).getAddress()));
            } else if (resources.get(i).getType().equals("VIA")) {
                bean = new StopoverBean();
                bean.setPlace(resources.get(i).getAddress());
                bean.setLat(resources.get(i).getLat());
                bean.setLng(resources.get(i).getLng());
                bean.setSequence(i);
                stopovers.add(bean);
            }
        }
        // The stopovers are redrawn through the normal helper, in either mode.
        normalRouteHelper.clearStopovers(stopovers);
        normalRouteHelper.showStopoversWithFragment(this, null, stopovers, ownAddresses, false);
    }

    /**
     * Callbacks for an outside observer of the form. Each one fires after this class has updated
     * the matching field, both while loading the application and on later user changes.
     */
    public interface ApplyStateListener {
        void onStartNodeChanged(PlanNode startNode);

        void onCarTypeKeyChanged(String carTypeKey);

        void onStopoversChanged(List<StopoverBean> stopovers);

        void onEstimateModeChanged(boolean isEstimateMode);

        void onEndNodeChanged(PlanNode endNode);

        void onStartTimeChanged(String startTime);

        void onComeBackChanged(boolean isComeBack);

        void onEndTimeChanged(String endTime);

        void onBrandModelChanged(boolean isBrandModelMode);
    }
}
