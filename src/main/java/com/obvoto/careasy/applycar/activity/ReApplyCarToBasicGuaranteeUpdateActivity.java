/*
 * Loads an existing car application, lets the user edit it and resubmits it through
 * ApplyCarConfirm. onCreate reads the intent extras, binds views, and starts ApplyInitLoader on
 * one of two paths chosen by isDiaodu; both forward to applyLoadedData, which applies the server's
 * configuration flags and then fills every field through fillFormFromMap. After that, edits arrive
 * through onClick, picker dialogs, onActivityResult (request 9 for locations, 7 for the applicant)
 * and EventBus route events, and each edit writes into shared fields that submitApply later reads.
 * Form values are also mirrored to an optional FormCallback, and onDestroy releases the receiver,
 * the EventBus registration and the route search.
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
import com.obvoto.careasy.applycar.confirm.ApplyCarConfirm;
import com.obvoto.careasy.applycar.confirm.ApplyInitLoader;
import com.obvoto.careasy.applycar.confirm.SelectCarUtil2;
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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;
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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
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
import com.obvoto.careasy.baselib.library.utils.ReasonVisibilityHelper;
import com.obvoto.careasy.baselib.library.utils.StopoverViewHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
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
 * The activity itself is the click listener for every plain button, and onClick dispatches on the
 * view id. It is also the listener that SearchCommonRouteModle calls back with a route's addresses
 * through onOwnAddressListLoaded.
 */
public class ReApplyCarToBasicGuaranteeUpdateActivity extends BaseActivity implements View.OnClickListener,
        SearchCommonRouteModle.OnOwnAddressListListener {

    private ContainsEmojiEditText reasonEdit;
    private ContainsEmojiEditText downLocationEdit;
    private ContainsEmojiEditText upLocationEdit;
    private String deptName;
    private String deptId;
    private String applyUserId;
    private String applyUserRealName;
    private String applyUserPhone;

    private String applyUserJobNo;
    private String applyUserDuty;

    /**
     * Both hold the submit form "yyyy-MM-dd HH:mm". showDateTimePicker sets one of them to "" when
     * the chosen time conflicts with the other, and submitApply then rejects the empty value.
     */
    private String startTimeValue;
    private String endTimeValue;
    private TextView carStyleView;
    /**
     * Server keys read from the order's "scope" and "type" entries. applyLoadedData compares them
     * with ScopeAndTypeBean keys to preselect the matching scope item and car style.
     */
    private String scopeKey;
    private String styleKey;
    /**
     * Taken from the order's "applyId" and sent with applySn to ApplyCarConfirm, so the submission
     * targets the existing application.
     */
    private String mapApplyId;
    private TextView upFeeView;

	private TextView downFeeView;

	private TextView estimateView;

    /**
     * True only when the loader's estimateFlag equals "YES". It chooses between the fee layouts
     * with StopoverUtil2 and the plain inputs with StopoverUtil, and it forces timeIsNow to false.
     */
    private boolean needEstimate;
    /**
     * Set in fillFormFromMap from the "selectCarType" entry, and only while a FormCallback is
     * attached. It chooses BrandModelGridAdapter or CarTypeGridAdapter for the car grid.
     */
    private boolean isBrandModel = false;
    /**
     * Display names shown in the StringSelectView pickers. The common-address, reason and note
     * pickers clear and refill them from each fresh load, so an index picked in a dialog refers to
     * the list loaded for that dialog.
     */
    private ArrayList<String> upAddressNames = new ArrayList<>();
    private ArrayList<String> noteNames = new ArrayList<>();
    private ArrayList<String> reasonNames = new ArrayList<>();
    private ArrayList<String> scopeNames = new ArrayList<>();
    private ArrayList<String> styleNames = new ArrayList<>();
    /**
     * The last picked index, passed back as the preselected row the next time the matching picker
     * opens.
     */
    private int noteIndex = 0;
    private int reasonIndex = 0;
    private int styleIndex = 0;
    private ApplyMainListAdapter scopeAdapter;
    /**
     * Parallel to scopeList and built in the same order. The scope click handler uses one position
     * to index both lists.
     */
    private ArrayList<NewApplyMainBean> scopeItems = new ArrayList<>();

    private TextView comeBackLabel;
	private LinearLayout comeBackTipLayout;
    private PlanNode upPlanNode;
	private PlanNode downPlanNode;

    private View feeDivider;
	private LinearLayout estimateLayout;

	private SwitchButton transferSwitch;
    /**
     * Kept from the loader and passed unchanged to ApplyCarConfirm at submit.
     */
    private String pendingText;
    private ContainsEmojiEditText checkUserNameEdit;
    private LinearLayout checkUserLayout;
    private boolean needCheckerSign;
    /**
     * When true, submitApply refuses to continue until at least one image has an uploaded path.
     */
    private boolean needUploadImage;
	private ImageView uploadImageView;
	private LinearLayout picLayout;
    private RelativeLayout userLayout;
    /**
     * When true, at least one person must be in usePersons before submit.
     */
    private boolean needUserList = false;

    private LinearLayout peibeiLayout;
    private boolean needPeibeiDriver = false;
    private View peibeiDivider;
    private LinearLayout associateLayout;
    private View associateDivider;
    private ContainsEmojiEditText associatePhoneEdit;
    private ContainsEmojiEditText associatePeopleEdit;
    private ContainsEmojiEditText associateAddressEdit;
    private SwitchButton driverSwitch;

    private String titleName;
    /**
     * The application id from the intent. Both loader paths use it to fetch the order being
     * edited.
     */
    private String extraApplyId;
    private String serviceOrganId;
    private String serviceOrganName;
    private TextView companyView;

    private HorizontalListView scopeListView;
    private TextView applyUserNameView;
    private TextView usePersonView;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView applyPhoneView;

	//起点
	private RelativeLayout upInputLayout;

	//终点
	private RelativeLayout downInputLayout;

	private TextView upLocationChooseView;
	private TextView downLocationChooseView;

    private SpinnerAdapter spinnerAdapter;
    private SpinerPopWindow spinnerPopup;

    private EditText personNumEdit;
    private EditText noteEdit;

    private NoScrollGridView carTypeGrid;
    private NoScrollGridView driverGrid;

    private ImageSelector imageSelector;

    /**
     * Registered in onCreate and unregistered in onDestroy. Both calls must stay paired, or the
     * receiver leaks or the unregister call throws.
     */
    private DateSelectReceiver dateReceiver;
    private Calendar calendar;

    /**
     * Read by applyDialogDuration: "1" gives the picker 30 advance minutes, "2" gives 4320, and
     * anything else gives 0. Nothing in this class assigns it again, so the picker gets 0.
     */
    private String durationType = "0";
    private String startTimeText;
    private String endTimeText;

    private String selectedScope;
    private String durationText;
    private boolean fromCancel;
    private boolean isDiaodu;

    /**
     * Remembers the last picked date and time. The picker reopens on that value; while year, month
     * and day are all 0 it falls back to the calendar captured at creation.
     */
    private int pickYear = 0;
    private int pickMonth = 0;
    private int pickDay = 0;
    private int pickIndex = 0;
    private String pickHour = "";
    private String pickMinute = "";

    /**
     * Tells which end a location result or common-address pick belongs to: true for the drop-off,
     * false for the pick-up. Every click path that opens a location picker sets it first.
     */
    private boolean isDownLocation = false;

    private LinearLayout flightLayout;

    /**
     * When true, only a start time is required. The start time is accepted without comparing it to
     * the end time, and the duration text comes from getTimeText instead of getDayHourText.
     */
    private boolean timeIsNow;
    private ContainsEmojiEditText flightEdit;
    /**
     * StopoverUtil drives the stop list when no fee estimate is needed, and StopoverUtil2 drives
     * it when one is. Every stop-related call branches on needEstimate to pick one of them.
     */
    private StopoverUtil locationHelper = new StopoverUtil();
    /**
     * Shared with the stop helpers, the FormCallback and ApplyCarConfirm. Helpers mutate this same
     * list, and route loading clears and refills it.
     */
    private List<StopoverBean> stopovers = new ArrayList<>();
    private StopoverUtil2 feeLocationHelper = new StopoverUtil2();
    private ApplyUseTimeView timeCheckHelper = new ApplyUseTimeView();

    private RelativeLayout upFeeLayout;
    private RelativeLayout downFeeLayout;
    private List<UseCarPersonBean> usePersons = new ArrayList<>();
    private ReasonVisibilityHelper pickerHelper = new ReasonVisibilityHelper();
    private StopoverViewHelper routeValidator = new StopoverViewHelper();
    private String applySn;
	private TextView flightText;

	/**
	 * With "YES", picked times skip the checkTimeRule test in the picker listener, and submitApply
	 * runs checkTimeRuleStrict.
	 */
	private String checkTimeFlag = "YES";
    private boolean noReasonRequired;
	private String orderLevel = "0";
	private boolean ruleViolated = false;
    private boolean hurryOrder = false;
	/**
	 * Coordinates kept as strings, as they arrive from the order map or from the location search
	 * result. A PlanNode is built only from numeric values.
	 */
	private String upLng = "";
	private String upLat = "";
	private String downLng = "";
	private String downLat = "";
	/**
	 * The estimated total, written by the car-type callback as the string form of a double and
	 * passed to ApplyCarConfirm.
	 */
	private String estimateTotal = "";
	private RoutePlanSearch routePlanSearch = null;
    private boolean isComeBack = false;
    private boolean fromReject;
    /**
     * Parallel to upAddressNames as built by showCommonAddressPicker. A plain address has whatever
     * route id the bean holds, and a non-empty id triggers a route lookup.
     */
    private ArrayList<String> routeIds = new ArrayList<>();

    private List<OwnAddressBean> upAddresses = new ArrayList<>();
    private List<OwnNoteBean> ownNotes = new ArrayList<>();
    private List<OwnReasonBean> ownReasons = new ArrayList<>();
    private List<ScopeAndTypeBean> scopeList = new ArrayList<>();
    private List<ScopeAndTypeBean> carStyleList = new ArrayList<>();

    /**
     * Filled from the order by fillFormFromMap and replaced by the SelectCarUtil2 callback.
     * submitApply requires it to be non-empty.
     */
    private List<CarTypeBean> carTypes = new ArrayList<>();
    private List<DriverRentBean> driverRents = new ArrayList<>();
    /**
     * Starts true. The "isNeedDriver" entry and driverSwitch change it; when it is false the
     * associate people, phone and address fields become mandatory.
     */
    private boolean needDriver = true;
    private List<String> uploadedPaths = new ArrayList<>();

	/**
	 * Optional observer mirroring form state. Every call site null-checks it, and it must be
	 * attached through setFormCallback before the loader answers, or it misses the initial values.
	 */
	private FormCallback formCallback;
    private List<ImageDetailBean> imageDetails = new ArrayList<>();
    /**
     * The spinner popup shows spinnerItems, while the selection handler reads addresses from
     * addressList by the same index, so the two lists must be kept aligned.
     */
    private List<String> spinnerItems = new ArrayList<>();
    private List<OwnAddressBean> addressList = new ArrayList<>();
    /**
     * Chooses which location view the spinner selection writes into. The airport and station
     * pickup styles set it true, and the send styles set it false.
     */
    private boolean isUpSpinnerTarget = true;
    /**
     * Set by the car-style picker for airport or station styles. When either is true, submitApply
     * requires a flight or train number.
     */
    private boolean needAirportFlight = false;

	private boolean needStationFlight = false;

    /**
     * Must run after setContentView because it looks up the picture grid. It must also run before
     * the loader callback, since applyLoadedData hands the order's existing images to this
     * selector.
     */
    private void initImageSelector() {
        imageSelector = ImageSelector.create(this,(NoScrollGridView)findViewById(R.id.picgridview), 5, R.drawable.car_easy_apply_uploadpic_big);
    }

    /**
     * Each key is read only when both the intent and its extras exist; missing keys leave the
     * strings null and the booleans false. Note that the key for fromCancel is "fromCancle".
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                titleName = extras.getString("titleName");
                extraApplyId = extras.getString("applyId");
                serviceOrganId = extras.getString("serviceOrganId");
                serviceOrganName = extras.getString("serviceOrganName");
                isDiaodu = extras.getBoolean("isDiaodu", false);
                fromCancel = extras.getBoolean("fromCancle", false);
	            fromReject = extras.getBoolean("isFromReject", false);
            }
        }
    }

    /**
     * Delivered on the main thread. A route id posted elsewhere loads that route's addresses
     * through searchRoute and onOwnAddressListLoaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(TGPostRouteIdEvent event) {
        if (event!=null) {
            searchRoute(event.getRouteId());
        }
    }

    /**
     * The order of these calls matters. The arguments must be read before bindViews, which shows
     * serviceOrganName. The image selector must exist before either loader can call back. isDiaodu
     * picks the loader that also sends serviceOrganId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        routePlanSearch = RoutePlanSearch.newInstance();
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_re_apply_car_to_service_center_update);
        initCalendarAndArgs();
        bindViews();

        initImageSelector();

        if (isDiaodu) {
            loadUpdateData();
        } else {
            loadApplyData();
        }

        // The helper receives the current usePersons list. Its callback replaces that list with
        // the new selection and sets the person count to the list size, so picking three people
        // writes "3" into personNumEdit.
        UseCarPersonUtil.newInstance().bindActivity(this).setUserList(usePersons)
                .setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
                    @Override
                    public void onPersonSelected(List<UseCarPersonBean> userCarPersonBeans, String usesBuilder) {
                        usePersons = userCarPersonBeans;
                        usePersonView.setText(usesBuilder);
                        personNumEdit.setText(String.valueOf(usePersons.size()));
                    }
                });

        // Each time SelectCarUtil2 reports a list, the grid is rebuilt from a copy that drops
        // repeated car type ids and keeps the first occurrence. For example, ids A, B, A yield A,
        // B.
        SelectCarUtil2.create().setBasicGuaranteeActivity(this)
                .setCarTypeList(carTypes).setSelectCarTypeInterface(new CarTypeListener() {
            @Override
            public void onCarTypesLoaded(List<CarTypeBean> carTypeList) {
                carTypes = carTypeList;
                List<CarTypeBean> noRepeatCarTypeList = new ArrayList<>();
                for (int i=0; i<carTypes.size(); i++) {
                    CarTypeBean carTypeBean = carTypes.get(i);
                    // The first element is always kept. Each later one is added only when no kept
                    // element has the same id, compared with TextUtils.equals, which also treats
                    // two null ids as equal.
                    if (i != 0) {
                        boolean sameCarId = false;
                        for (int j=0; j<noRepeatCarTypeList.size(); j++) {
                            if (TextUtils.equals(carTypeBean.getCarTypeId(), noRepeatCarTypeList.get(j).getCarTypeId())) {
                                sameCarId = true;
                                break;
                            }
                        }
                        if (!sameCarId) {
                            noRepeatCarTypeList.add(carTypeBean);
                        }
                    } else {
                        noRepeatCarTypeList.add(carTypeBean);
                    }
                }

                if (isBrandModel) {
                    ArrayList<CarTypeBean.brandModelListBean> brandModelBeanArrayList = new ArrayList<>();
                    CommonUtils.collectBrandModels(brandModelBeanArrayList, noRepeatCarTypeList);
                    BrandModelGridAdapter brandModelGridAdapter = new BrandModelGridAdapter(ReApplyCarToBasicGuaranteeUpdateActivity.this, brandModelBeanArrayList);
                    carTypeGrid.setAdapter(brandModelGridAdapter);
                } else {
                    CarTypeGridAdapter carTypeAdapter = new CarTypeGridAdapter(ReApplyCarToBasicGuaranteeUpdateActivity.this,noRepeatCarTypeList);
                    carTypeGrid.setAdapter(carTypeAdapter);
                }

                // The total adds selectedCount times estimateFee for each deduplicated type,
                // skipping empty or "null" fees. Two cars at "150.5" plus one at "80" give 381.0,
                // which is stored as "381.0". Double.valueOf throws on a non-numeric fee, and that
                // is not caught here.
                if (needEstimate) {
                    double sum = 0d;
                    for (int i=0; i<noRepeatCarTypeList.size(); i++) {
                        CarTypeBean carTypeBean = noRepeatCarTypeList.get(i);
                        EstimateFeeDTO estimateFeeDTO = carTypeBean.getEstimateFeeDTO();
                        if (estimateFeeDTO != null) {
                            String estimateFee = estimateFeeDTO.getEstimateFee();
                            if (!TextUtils.isEmpty(estimateFee) && !TextUtils.equals("null", estimateFee)) {
                                double feeValue = carTypeBean.getSelectedCount() * Double.valueOf(estimateFee);
                                sum += feeValue;
                            }
                        }
                    }
                    estimateTotal = "" + sum;
                    estimateView.setText("" + sum);
                    // The estimate row and its divider are set GONE on both branches, so
                    // estimateTotal is what carries the sum into submitApply.
                    feeDivider.setVisibility(View.GONE);
	                estimateLayout.setVisibility(View.GONE);
                } else {
                    feeDivider.setVisibility(View.GONE);
	                estimateLayout.setVisibility(View.GONE);
                }
            }
        }).bindSelectCar(serviceOrganId, carStyleView, upLocationEdit, downLocationEdit);

        // The driver helper receives the current driverRents list. Its callback replaces that list
        // and rebuilds the driver grid, and submitApply passes whatever list is current at that
        // point.
        SelectDriverUtil.create().setActivity(this)
                .setDriverList(driverRents).setListener(new SelectDriverUtil.OnDriverSelectListener() {
            @Override
            public void onDriversSelected(List<DriverRentBean> driverRentBeanList) {
                driverRents = driverRentBeanList;
                DriverShowAdapter driverShowAdapter = new DriverShowAdapter(ReApplyCarToBasicGuaranteeUpdateActivity.this, driverRents);
                driverGrid.setAdapter(driverShowAdapter);
            }
        }).bindDriverSelect(serviceOrganId);

        setupRemarkTouch();

        registerDateReceiver();
        setupTitleBar();
        setupPersonNumInput();
    }

    /**
     * Runs when isDiaodu is set. The loader gets both the order id and serviceOrganId and uses its
     * default request through execute(). The callback's last flag is not forwarded.
     */
    private void loadUpdateData() {
        ApplyInitLoader.create(this)
                .setOrderId(extraApplyId)
                .setOrganId(serviceOrganId)
                .setCallback(new ApplyInitLoader.ApplyInitCallback() {
                    @Override
                    public void onInitData(Map<String, Object> map, List<OwnAddressBean> addresses, List<OwnNoteBean> notes, List<OwnReasonBean> reasons, List<ScopeAndTypeBean> useScopes, List<ScopeAndTypeBean> carStyles, String estimateFlag, String pendingText, boolean needPeibeiDriver, List<ImageDetailBean> imageList, boolean needCheckerSign, boolean noteCheck, boolean needUploadImage, boolean scopeCheck, String addressCheck, String checkUserName, boolean needUserList, boolean styleCheck, boolean estimateCheck, boolean reasonCheck, boolean timeIsNow, boolean noReasonRequired, String usesBuilder, String ownReason, boolean optionFlag, Map<String, Object> extraConfig, boolean extraFlag, boolean ignoredFlag) {
                        applyLoadedData(map, addresses, notes, reasons, useScopes, carStyles, estimateFlag, pendingText, needPeibeiDriver, imageList, needCheckerSign, noteCheck, needUploadImage, scopeCheck, addressCheck, checkUserName, needUserList, styleCheck, estimateCheck, reasonCheck, timeIsNow, noReasonRequired, usesBuilder, ownReason, optionFlag, extraConfig, extraFlag);
                    }
                }).execute();
    }

    /**
     * Runs when isDiaodu is false. The loader gets only the order id and is sent to
     * ApiUrls.updateServiceApplyUrl. The result is handled exactly as in loadUpdateData.
     */
    private void loadApplyData() {
        ApplyInitLoader.create(this).setOrderId(extraApplyId)
                .setCallback(new ApplyInitLoader.ApplyInitCallback() {
                    @Override
                    public void onInitData(Map<String, Object> map, List<OwnAddressBean> addresses, List<OwnNoteBean> notes, List<OwnReasonBean> reasons, List<ScopeAndTypeBean> useScopes, List<ScopeAndTypeBean> carStyles, String estimateFlag, String pendingText, boolean needPeibeiDriver, List<ImageDetailBean> imageList, boolean needCheckerSign, boolean noteCheck, boolean needUploadImage, boolean scopeCheck, String addressCheck, String checkUserName, boolean needUserList, boolean styleCheck, boolean estimateCheck, boolean reasonCheck, boolean timeIsNow, boolean noReasonRequired, String usesBuilder, String ownReason, boolean optionFlag, Map<String, Object> extraConfig, boolean extraFlag, boolean ignoredFlag) {
                        applyLoadedData(map, addresses, notes, reasons, useScopes, carStyles, estimateFlag, pendingText, needPeibeiDriver, imageList, needCheckerSign, noteCheck, needUploadImage, scopeCheck, addressCheck, checkUserName, needUserList, styleCheck, estimateCheck, reasonCheck, timeIsNow, noReasonRequired, usesBuilder, ownReason, optionFlag, extraConfig, extraFlag);
                    }
                })
                .executeWithUrl(ApiUrls.updateServiceApplyUrl);
    }

    /**
     * Visibility flags are applied first, and then fillFormFromMap sets scopeKey, styleKey,
     * stopovers, cars and drivers. The pickers are built only after that, because preselection
     * compares against those keys. The lists are appended rather than replaced, which is correct
     * only for a single call per activity.
     */
    private void applyLoadedData(Map<String, Object> map, List<OwnAddressBean> addresses, List<OwnNoteBean> notes, List<OwnReasonBean> reasons, List<ScopeAndTypeBean> useScopes, List<ScopeAndTypeBean> carStyles, String estimateFlag, String pendingText, boolean needPeibeiDriver, List<ImageDetailBean> imageList, boolean needCheckerSign, boolean noteCheck, boolean needUploadImage, boolean scopeCheck, String addressCheck, String checkUserName, boolean needUserList, boolean styleCheck, boolean estimateCheck, boolean reasonCheck, boolean timeIsNow, boolean noReasonRequired, String usesBuilder, String ownReason, boolean optionFlag, Map<String, Object> extraConfig, boolean extraFlag) {
        //判断预估等级
        if (!TextUtils.isEmpty(estimateFlag) && !TextUtils.equals("null", estimateFlag) && TextUtils.equals("YES", estimateFlag)) {
            needEstimate = true;
        } else {
            needEstimate = false;
        }

	    if (formCallback != null) {
            formCallback.setFeeEnabled(needEstimate);
        }

        this.needPeibeiDriver = needPeibeiDriver;
		// Hiding the peibei section also hides the associate contact fields. fillFormFromMap runs
		// afterwards and can show them again when "isNeedDriver" is not "YES".
		if (this.needPeibeiDriver) {
			peibeiDivider.setVisibility(View.VISIBLE);
            peibeiLayout.setVisibility(View.VISIBLE);
		} else {
			peibeiDivider.setVisibility(View.GONE);
            peibeiLayout.setVisibility(View.GONE);
            associateLayout.setVisibility(View.GONE);
            associateDivider.setVisibility(View.GONE);
		}
        this.needUserList = needUserList;
		if (this.needUserList) {
			userLayout.setVisibility(View.VISIBLE);
		} else {
            // INVISIBLE rather than GONE, so the user row keeps its space in the layout.
            userLayout.setVisibility(View.INVISIBLE);
		}

        this.needCheckerSign = needCheckerSign;
		// Only the sign-off name row depends on needCheckerSign; the picture section is made
		// visible on both branches.
		if (this.needCheckerSign) {
            picLayout.setVisibility(View.VISIBLE);
            checkUserLayout.setVisibility(View.VISIBLE);
		} else {
            picLayout.setVisibility(View.VISIBLE);
            checkUserLayout.setVisibility(View.GONE);
		}

        this.needUploadImage = needUploadImage;
		if (this.needUploadImage) {
			uploadImageView.setVisibility(View.VISIBLE);
		} else {
			uploadImageView.setVisibility(View.GONE);
		}

        //填充表单数据
        fillFormFromMap(map);

        upAddresses.addAll(addresses);
        ownNotes.addAll(notes);
        ownReasons.addAll(reasons);
        scopeList.addAll(useScopes);
        carStyleList.addAll(carStyles);

        //填充各种界面值
        if (upAddresses != null && upAddresses.size() != 0) {
            for (int i=0; i<upAddresses.size(); i++) {
                upAddressNames.add(upAddresses.get(i).getAddress());
            }
        }

        if (ownReasons != null && ownReasons.size() != 0) {
            for (int i=0; i<ownReasons.size(); i++) {
                reasonNames.add(ownReasons.get(i).getReason());
            }
        }

        if (ownNotes != null && ownNotes.size() != 0) {
            for (int i=0; i<ownNotes.size(); i++) {
                noteNames.add(ownNotes.get(i).getNote());
            }
        }

        // One NewApplyMainBean is made per scope, in scopeList order. At most the entries whose
        // key equals scopeKey are marked selected, and selectedScope takes that entry's display
        // value.
        if (scopeList != null && scopeList.size() != 0) {
            for (int i=0; i<scopeList.size(); i++) {
                NewApplyMainBean newApplyMainBean = new NewApplyMainBean();
                newApplyMainBean.setName(scopeList.get(i).getValue());
                scopeNames.add(scopeList.get(i).getValue());
                // scopeKey is null if the order had no scope key and fillFormFromMap stopped before
                // setting it. In that case the catch there has already shown the data error toast,
                // and no scope is selected.
                if (TextUtils.equals(scopeKey, scopeList.get(i).getKey())) {
                    selectedScope = scopeList.get(i).getValue();
                    newApplyMainBean.setSelected(true);
                } else {
                    newApplyMainBean.setSelected(false);
                }
                scopeItems.add(newApplyMainBean);
            }
            scopeAdapter = new ApplyMainListAdapter(scopeItems, this);
            scopeListView.setAdapter(scopeAdapter);
        }

        // The car style whose key matches styleKey is shown, and its index is remembered, so the
        // style picker opens on the current choice.
        if (carStyleList != null && carStyleList.size() != 0) {
            for (int i=0; i<carStyleList.size(); i++) {
                styleNames.add(carStyleList.get(i).getValue());
                if (TextUtils.equals(styleKey, carStyleList.get(i).getKey())) {
                    carStyleView.setText(carStyleList.get(i).getValue());
                    styleIndex = i;
                }
            }
        }

        this.pendingText = pendingText;
        if (imageList!=null) {
            imageDetails.addAll(imageList);
        }
        // Existing images go into the selector as modifiable entries whose uploaded path is
        // already set. Only images picked in this session still need uploading before submit.
        ArrayList<SingleImage> images = new ArrayList<>();
        for (ImageDetailBean imageDetail: imageDetails) {
            // The preview and the uploaded path keep the original URL. This way resubmitting sends the
            // stored address unchanged. Each image is flagged as modifiable.
            SingleImage image = new SingleImage(imageDetail.getImgUrl(), false);
            image.setModify(true);
            image.setUploadedPath(imageDetail.getImgUrl());
            images.add(image);
        }
        imageSelector.setImages(images);

        //初始化途经
        if (needEstimate) {
            feeLocationHelper.bindAddStopover(this, null, null, stopovers, upAddresses);
        } else {
            locationHelper.bindView(this, null, null, stopovers, upAddresses);
        }

	    //预估费用判断
        if (needEstimate) {
	        // With an estimate, locations are chosen through the fee views, which open the
	        // location search. Without one, the text input rows are shown instead.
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

        // 用车时间
        if (needEstimate) {
            this.timeIsNow = false;
        } else {
            this.timeIsNow = timeIsNow;
        }

	    if (this.timeIsNow) {
		    timeCheckHelper.showOldLayout();
	    }

	    this.noReasonRequired = noReasonRequired;
	    // When no reason is required, the helper hides the reason input, and submitApply sends an
	    // empty reason.
	    pickerHelper.setReasonHidden(this.noReasonRequired);
        //spinner
        setupSpinnerAndClicks();
    }

    /**
     * The watcher from EditTextLimits constrains the count input. Focus is requested after the
     * text watcher is attached.
     */
    private void setupPersonNumInput() {
        personNumEdit.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(personNumEdit, 9999, 1));
        personNumEdit.setFocusable(true);
        personNumEdit.setFocusableInTouchMode(true);
        personNumEdit.requestFocus();
    }

    /**
     * Returns this so calls can be chained. Attach it before the loader answers: fillFormFromMap
     * updates isBrandModel only while a callback is present.
     */
    public ReApplyCarToBasicGuaranteeUpdateActivity setFormCallback(FormCallback formCallback) {
		this.formCallback = formCallback;
		return this;
	}

    /**
     * The popup is created with the current spinnerItems, and a selected row is resolved through
     * addressList. isUpSpinnerTarget decides whether the pick-up or the drop-off view receives the
     * text.
     */
    private void setupSpinnerAndClicks() {
        spinnerAdapter = new SpinnerAdapter(ReApplyCarToBasicGuaranteeUpdateActivity.this, spinnerItems);
        spinnerPopup = new SpinerPopWindow(this);
        spinnerAdapter.updateItems(spinnerItems, 0);
        spinnerPopup.setAdapter(spinnerAdapter);
        spinnerPopup.setOnItemSelectListener(new SpinnerAdapter.SpinnerItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                if (index<0 || index>addressList.size()) {
                    return;
                }
                String content = addressList.get(index).getAddress();
                if (isUpSpinnerTarget) {
                    upLocationChooseView.setText(content);
                } else {
                    downLocationChooseView.setText(content);
                }
            }
        });
        // Each anchor opens the same popup sized to its own width, but the text goes to the view
        // named by isUpSpinnerTarget, not necessarily the one tapped.
        upLocationChooseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerPopup.setWidth(upLocationChooseView.getWidth());
                spinnerPopup.showAsDropDown(upLocationChooseView);
            }
        });
        downLocationChooseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerPopup.setWidth(downLocationChooseView.getWidth());
                spinnerPopup.showAsDropDown(downLocationChooseView);
            }
        });
    }

    /**
     * The whole fill runs in one try block. A missing required key makes toString throw, and a
     * wrong type makes a cast throw; either ends the fill at that point. Fields set before the
     * failure keep their new values, and a data error toast is shown.
     */
    private void fillFormFromMap(Map<String, Object> applyDetailMap) {
	    try {
            String show = (String) applyDetailMap.get("selectCarType");
            // The string "BRAND_MODEL" switches the car section to brand-model rows. The flag and
            // the callback change only while formCallback is non-null.
            if (!TextUtils.isEmpty(show) && !TextUtils.equals("null", show) && TextUtils.equals(show, "BRAND_MODEL")) {
                if (formCallback!=null) {
                    formCallback.setBrandModelFlag(true);
                    isBrandModel = true;
                }
            } else {
                if (formCallback!=null) {
                    formCallback.setBrandModelFlag(false);
                    isBrandModel = false;
                }
            }

		    String isBStr = (String) applyDetailMap.get("isComeBack");
		    // "YES" opens the transfer switch, shows the tip and uses the wangfang label. Any
		    // other value uses dancheng and hides the tip. The callback receives the same flag
		    // that the switch listener would send.
		    if (!TextUtils.isEmpty(isBStr) && !TextUtils.equals("null", isBStr) && TextUtils.equals("YES", isBStr)) {
			    transferSwitch.setIsOpen(true);
                comeBackTipLayout.setVisibility(View.VISIBLE);
                comeBackLabel.setText(getString(R.string.wangfang));
			    isComeBack = true;
		    } else {
                comeBackLabel.setText(getString(R.string.dancheng));
			    comeBackTipLayout.setVisibility(View.GONE);
			    isComeBack = false;
		    }
		    if (formCallback!=null) {
			    formCallback.setComeBackFlag(isComeBack);
		    }

		    String neeedDriverStr = (String) applyDetailMap.get("isNeedDriver");
		    // The associate contact fields are shown only when a driver is not needed, and
		    // submitApply then requires them.
		    if (!TextUtils.isEmpty(neeedDriverStr) && !TextUtils.equals("null", neeedDriverStr) && TextUtils.equals("YES", neeedDriverStr)) {
			    driverSwitch.setIsOpen(true);
			    needDriver = true;
                associateLayout.setVisibility(View.GONE);
                associateDivider.setVisibility(View.GONE);
		    } else {
			    needDriver = false;
                associateLayout.setVisibility(View.VISIBLE);
                associateDivider.setVisibility(View.VISIBLE);
		    }

            // Optional fields: a null, empty or "null" value clears the input, so no stale text
            // survives a reload.
            String associatePeopleStr = (String) applyDetailMap.get("associatePeople");
            if (!TextUtils.isEmpty(associatePeopleStr) && !TextUtils.equals("null", associatePeopleStr)) {
                associatePeopleEdit.setText(associatePeopleStr);
            } else {
                associatePeopleEdit.setText("");
            }
            String associatePhoneStr = (String) applyDetailMap.get("associatePhone");
            if (!TextUtils.isEmpty(associatePhoneStr) && !TextUtils.equals("null", associatePhoneStr)) {
                associatePhoneEdit.setText(associatePhoneStr);
            } else {
                associatePhoneEdit.setText("");
            }
            String associateAddressStr = (String) applyDetailMap.get("associateAddress");
            if (!TextUtils.isEmpty(associateAddressStr) && !TextUtils.equals("null", associateAddressStr)) {
                associateAddressEdit.setText(associateAddressStr);
            } else {
                associateAddressEdit.setText("");
            }

            //后台申请单标识
		    mapApplyId = applyDetailMap.get("applyId").toString();
		    applySn = applyDetailMap.get("applySn").toString();
            String orderEntry = applyDetailMap.get("orderEntry").toString();
            if (!TextUtils.isEmpty(orderEntry) && TextUtils.equals(orderEntry, "HURRY_ORDER")) {
                hurryOrder = false;
            } else {
                hurryOrder = false;
            }
		    applyUserId = applyDetailMap.get("applyUserId").toString();
		    applyUserPhone = applyDetailMap.get("applyUserPhone").toString();
		    applyUserRealName = applyDetailMap.get("applyUserRealName").toString();
		    deptId = applyDetailMap.get("deptId").toString();
		    deptName = applyDetailMap.get("deptName").toString();

		    // Optional text: null, empty or "null" becomes "", so the value passed to
		    // ApplyCarConfirm is never null from this path.
		    String jobno = (String) applyDetailMap.get("applyUserJobNo");
		    if (!TextUtils.isEmpty(jobno) && !TextUtils.equals("null", jobno)) {
			    applyUserJobNo = jobno;
		    } else {
			    applyUserJobNo = "";
		    }
		    String duty = (String) applyDetailMap.get("applyUserDuty");
		    if (!TextUtils.isEmpty(duty) && !TextUtils.equals("null", duty)) {
			    applyUserDuty = duty;
		    } else {
			    applyUserDuty = "";
		    }

		    applyUserNameView.setText(applyUserRealName);
		    applyPhoneView.setText(applyUserPhone);

		    // The applicant list is parsed from its JSON string with a Gson TypeToken, and each
		    // entry is copied into a UseCarPersonBean. The entries are appended to usePersons,
		    // which already went to UseCarPersonUtil.
		    List<ApplyUserBean> applyUserBeens = JsonUtils.fromJson(applyDetailMap.get("applyUserList").toString(), new TypeToken<List<ApplyUserBean>>() {
            });
		    for (ApplyUserBean um : applyUserBeens) {
			    UseCarPersonBean tgSearchUseCarUserBean = new UseCarPersonBean();
			    tgSearchUseCarUserBean.setUserRealName(um.getUserRealName());
			    tgSearchUseCarUserBean.setUserPhone(um.getUserPhone());
			    tgSearchUseCarUserBean.setOwnPeopleId(um.getUserId());
			    tgSearchUseCarUserBean.setUserDuty(um.getUserDuty());
			    tgSearchUseCarUserBean.setDeptName(um.getUserOrganName());
			    usePersons.add(tgSearchUseCarUserBean);
		    }

		    // Names are joined with a trailing comma, which is then cut off. Names "A" and "B"
		    // give "A,B," and then "A,B"; a single "A" gives "A," and then "A"; an empty list
		    // stays "".
		    StringBuilder personName = new StringBuilder();
		    for (int i = 0; i < usePersons.size(); i++) {
			    personName.append(usePersons.get(i).getUserRealName()).append(",");
		    }
		    String userRealNames = personName.toString();
		    if (userRealNames.length() > 1) {
			    userRealNames = userRealNames.substring(0, userRealNames.length() - 1);
		    }
		    if (!TextUtils.isEmpty(userRealNames) && !TextUtils.equals("null", userRealNames)) {
			    usePersonView.setText(userRealNames);
		    } else {
			    usePersonView.setText("");
		    }

		    personNumEdit.setText(applyDetailMap.get("num").toString());

		    // The start time is stored twice: reformatted as "yyyy-MM-dd HH:mm" for submission and
		    // converted by toDisplayTime for the view. The end time below is handled the same way.
		    String startTimeString = applyDetailMap.get("startTime").toString();
            //提交时间
		    startTimeValue = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(startTimeString));
            if (formCallback!=null) {
                formCallback.setStartTime(startTimeValue);
            }

			//展示时间
            startTimeText = DateUtils.toDisplayTime(startTimeString);
		    startTimeView.setText(startTimeText);

		    String endTimeString = applyDetailMap.get("endTime").toString();
            //提交时间
		    endTimeValue = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(endTimeString));

		    if (formCallback!=null) {
                formCallback.setEndTime(endTimeValue);
            }

			//展示时间
            endTimeText = DateUtils.toDisplayTime(endTimeString);
		    endTimeView.setText(endTimeText);

		    // The value is discarded; the call only throws when "times" is absent. timeCheckHelper
		    // then reads its own entries from the map.
		    applyDetailMap.get("times").toString();
		    timeCheckHelper.fillFromMap(applyDetailMap, this);

		    // The address goes into both the text input and the fee view, so the value is right
		    // whichever layout needEstimate shows. A PlanNode is made only when latitude and
		    // longitude are both non-empty and not "null", and a non-numeric value throws into the
		    // catch.
		    String upPlaceDTOString = applyDetailMap.get("upPlaceDTO").toString();
		    Map<String, Object> upPlaceDTO = JsonUtils.toMap(upPlaceDTOString);
		    upLocationEdit.setText(upPlaceDTO.get("address").toString());
		    upFeeView.setText(upPlaceDTO.get("address").toString());
            if (upPlaceDTO.get("lng") != null) {
                upLng = upPlaceDTO.get("lng").toString();
            }
            if (upPlaceDTO.get("lat") != null) {
                upLat = upPlaceDTO.get("lat").toString();
            }
			if (!TextUtils.isEmpty(upLat) && !TextUtils.equals("null", upLat) && !TextUtils.isEmpty(upLng) && !TextUtils.equals("null", upLng)) {
				upPlanNode = PlanNode.withLocation(new LatLng(Double.valueOf(upLat), Double.valueOf(upLng)));
			}
			if (formCallback!=null) {
				formCallback.setUpPlanNode(upPlanNode);
			}

		    String viaPlaceListString = applyDetailMap.get("viaPlaceList").toString();
		    List<OrderCarPlaceBean> viaPlaceList = JsonUtils.fromJson(viaPlaceListString, new TypeToken<List<OrderCarPlaceBean>>() {
            });
		    // Each stop's sequence is its index in the order's stop list, so three stops get 0, 1
		    // and 2.
		    for (int i = 0; i < viaPlaceList.size(); i++) {
			    StopoverBean stopoverBean = new StopoverBean();
			    stopoverBean.setPlace(viaPlaceList.get(i).getAddress());
			    stopoverBean.setSequence(i);
			    stopoverBean.setLat(viaPlaceList.get(i).getLat());
			    stopoverBean.setLng(viaPlaceList.get(i).getLng());
			    stopovers.add(stopoverBean);
		    }
		    if (formCallback!=null) {
			    formCallback.setStopovers(stopovers);
		    }
		    // The stop views are reset and rebuilt from the filled list by the same helper that
		    // applyLoadedData binds afterwards.
		    if (needEstimate) {
			    feeLocationHelper.reset(stopovers);
			    feeLocationHelper.initStopovers(this, stopovers, upAddresses);
            } else {
			    locationHelper.clearStopovers(stopovers);
			    locationHelper.showStopovers(this, stopovers, upAddresses);
            }

		    // Filled the same way as the pick-up point, with coordinates applied only when both
		    // are usable.
		    String downPlaceDTOString = applyDetailMap.get("downPlaceDTO").toString();

		    Map<String, Object> downPlaceDTO = JsonUtils.toMap(downPlaceDTOString);
		    downLocationEdit.setText(downPlaceDTO.get("address").toString());
		    downFeeView.setText(downPlaceDTO.get("address").toString());
            if (downPlaceDTO.get("lng") != null) {
                downLng = downPlaceDTO.get("lng").toString();
            }
            if (downPlaceDTO.get("lat") != null) {
                downLat = downPlaceDTO.get("lat").toString();
            }
			if (!TextUtils.isEmpty(downLng) && !TextUtils.equals("null", downLng) && !TextUtils.isEmpty(downLat) && !TextUtils.equals("null", downLat)) {
				downPlanNode = PlanNode.withLocation(new LatLng(Double.valueOf(downLat), Double.valueOf(downLng)));
			}
			if (formCallback!=null) {
				formCallback.setDownPlanNode(downPlanNode);
			}

		    Log.i("ApplyProviceInnerUpdate", "downPlaceDTO:" + downPlaceDTOString);

		    // Set after stops and locations. If an earlier key is missing, scopeKey and styleKey
		    // stay unset, and no scope or style is preselected.
		    scopeKey = applyDetailMap.get("scope").toString();
		    styleKey = applyDetailMap.get("type").toString();
            if (formCallback!=null) {
                formCallback.setStyleKey(styleKey);
            }

		    String reason = applyDetailMap.get("reason").toString();

		    reasonEdit.setText(reason);

		    //备注
		    String note = StringDisplayUtil.nullToEmpty(applyDetailMap.get("note").toString());
		    noteEdit.setText(note);

		    // The flight row is shown only when the order has a real number. Otherwise it stays
		    // hidden until a flight style is picked.
		    String flightTrainNumber = applyDetailMap.get("flightTrainNumber").toString();
		    if (!TextUtils.isEmpty(flightTrainNumber) && !"null".equals(flightTrainNumber)) {
			    flightEdit.setText(flightTrainNumber);
			    flightLayout.setVisibility(View.VISIBLE);
		    } else {
			    flightLayout.setVisibility(View.GONE);
		    }

		    //车辆类型
		    if (isBrandModel) {
                List<CarTypeBean.brandModelListBean> brandModelListBeen = JsonUtils.fromJson(applyDetailMap.get("applyCarinfoList").toString(), new TypeToken<List<CarTypeBean.brandModelListBean>>() {});
                if (brandModelListBeen!=null && brandModelListBeen.size()!=0) {
                    for (CarTypeBean.brandModelListBean row : brandModelListBeen) {
                        row.setSelected(true); // the applied rows are the picked ones
                    }
                    CommonUtils.collectSelected(brandModelListBeen, carTypes);
                }
            } else {
                List<ApplyCarBaseBean> applyCarBaseBeans = JsonUtils.fromJson(applyDetailMap.get("applyCarinfoList").toString(), new TypeToken<List<ApplyCarBaseBean>>() {});
                for (ApplyCarBaseBean applyCarBaseBean : applyCarBaseBeans) {
                    CarTypeBean carTypeBean = new CarTypeBean();
                    carTypeBean.setOrganId(applyCarBaseBean.getOrganId());
                    if (applyCarBaseBean.getCartypeNum() != null) {
                        carTypeBean.setCount(Integer.parseInt(applyCarBaseBean.getCartypeNum()));
                    }
                    carTypeBean.setCarType(applyCarBaseBean.getCarTypeName());
                    carTypeBean.setCarTypeId(applyCarBaseBean.getCartypeId());
                    if (applyCarBaseBean.getCartypeNum() != null) {
                        carTypeBean.setSelectedCount(Integer.parseInt(applyCarBaseBean.getCartypeNum()));
                    }
                    carTypes.add(carTypeBean);
                }
            }
            // The same first-occurrence deduplication by car type id as in the SelectCarUtil2
            // callback, so reloading and later picks give the same grid.
            List<CarTypeBean> noRepeatCarTypeList = new ArrayList<>();
            for (int i=0; i<carTypes.size(); i++) {
                CarTypeBean carTypeBean = carTypes.get(i);
                if (i != 0) {
                    boolean sameCarId = false;
                    for (int j=0; j<noRepeatCarTypeList.size(); j++) {
                        if (TextUtils.equals(carTypeBean.getCarTypeId(), noRepeatCarTypeList.get(j).getCarTypeId())) {
                            sameCarId = true;
                            break;
                        }
                    }
                    if (!sameCarId) {
                        noRepeatCarTypeList.add(carTypeBean);
                    }
                } else {
                    noRepeatCarTypeList.add(carTypeBean);
                }
            }
            if (isBrandModel) {
                ArrayList<CarTypeBean.brandModelListBean> brandModelBeanArrayList = new ArrayList<>();
                CommonUtils.collectBrandModels(brandModelBeanArrayList, noRepeatCarTypeList);
                BrandModelGridAdapter brandModelGridAdapter = new BrandModelGridAdapter(this, brandModelBeanArrayList);
                carTypeGrid.setAdapter(brandModelGridAdapter);
            } else {
                CarTypeGridAdapter carTypeAdapter = new CarTypeGridAdapter(ReApplyCarToBasicGuaranteeUpdateActivity.this,noRepeatCarTypeList);
                carTypeGrid.setAdapter(carTypeAdapter);
            }

            // 驾驶员
            List<ApplyDriverinfoBean> applyDriverinfoBeens = JsonUtils.fromJson(applyDetailMap.get("applyDriverInfoList").toString(), new TypeToken<List<ApplyDriverinfoBean>>() {});
            if (applyDriverinfoBeens!=null&&applyDriverinfoBeens.size()!=0) {
                for (ApplyDriverinfoBean applyDriverinfoBean: applyDriverinfoBeens) {
                    DriverRentBean driverRentBean = new DriverRentBean();
                    driverRentBean.setDriverId(applyDriverinfoBean.getDriverId());
                    driverRentBean.setDriverName(applyDriverinfoBean.getDriverName());
                    driverRentBean.setDriverPhone(applyDriverinfoBean.getDriverPhone());
                    driverRents.add(driverRentBean);
                }
                DriverShowAdapter driverShowAdapter = new DriverShowAdapter(this, driverRents);
                driverGrid.setAdapter(driverShowAdapter);
            }

            String checkUserRealName = (String) applyDetailMap.get("checkUserRealName");
            if (!TextUtils.isEmpty(checkUserRealName) && !TextUtils.equals("null", checkUserRealName)) {
                checkUserNameEdit.setText(checkUserRealName);
            } else {
                checkUserNameEdit.setText("");
            }

        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showErrorToast(ReApplyCarToBasicGuaranteeUpdateActivity.this, getString(R.string.data_exception));
        }
    }

    /**
     * The calendar is captured once here, so a picker opened before any selection shows the time
     * the activity was created, not the time it was opened.
     */
    private void initCalendarAndArgs() {
        calendar = Calendar.getInstance();
        readIntentExtras();
    }

    /**
     * The helpers bind their own views first. Every findViewById below depends on setContentView
     * having already run in onCreate.
     */
    private void bindViews() {
        routeValidator.bindUpIconToActivity(this);

	    pickerHelper.bindFromActivity(this);
	    timeCheckHelper.initViews(this);

        companyView = (TextView) findViewById(R.id.tv_company);
        companyView.setText(StringDisplayUtil.nullToDash(serviceOrganName));
        scopeListView = (HorizontalListView) findViewById(R.id.lv_scope);
        // Only the tapped item is marked selected, and the adapter is refreshed. The same position
        // then indexes scopeList for the key and value, which holds because scopeItems was built
        // from scopeList in the same order.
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

                if (scopeList != null && scopeList.size() != 0) {
                    scopeKey = scopeList.get(position).getKey();
                    selectedScope = scopeList.get(position).getValue();
                }
            }
        });
        userLayout = (RelativeLayout) findViewById(R.id.rl_user);
        uploadImageView = (ImageView) findViewById(R.id.iv_upimage);
        associateLayout = (LinearLayout) findViewById(R.id.ll_associate);
        associateDivider = findViewById(R.id.divide_associate);
        associatePeopleEdit = (ContainsEmojiEditText) findViewById(R.id.et_associatepeople);
        associatePhoneEdit = (ContainsEmojiEditText) findViewById(R.id.et_associatephone);
        associateAddressEdit = (ContainsEmojiEditText) findViewById(R.id.et_associateaddress);
        transferSwitch = (SwitchButton) findViewById(R.id.sw_transfer);
        comeBackLabel = (TextView) findViewById(R.id.tv_wf);
        comeBackTipLayout = (LinearLayout) findViewById(R.id.ll_wf_tip);
        driverSwitch = (SwitchButton) findViewById(R.id.sw_transfer_peibei);
        peibeiDivider = findViewById(R.id.divide_peibeidriver);
        peibeiLayout = (LinearLayout) findViewById(R.id.rl_peibeidriver);
        picLayout = (LinearLayout) findViewById(R.id.ll_pic);
        checkUserNameEdit = (ContainsEmojiEditText) findViewById(R.id.ed_qianpi);
        checkUserLayout = (LinearLayout) findViewById(R.id.ll_qianpi);
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        LinearLayout startTimeLayout = (LinearLayout)findViewById(R.id.ll_start_time);
        LinearLayout endTimeLayout = (LinearLayout)findViewById(R.id.ll_end_time);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        applyUserNameView = (TextView) findViewById(R.id.usepersondept);
        usePersonView = (TextView) findViewById(R.id.useperson);
        startTimeView = (TextView) findViewById(R.id.start_use_car_time);
        endTimeView = (TextView) findViewById(R.id.ending_use_car_time);
        carStyleView = (TextView) findViewById(R.id.ed_car_style);
        applyPhoneView = (TextView) findViewById(R.id.apply_phone);
        personNumEdit = (EditText) findViewById(R.id.txt_personnum);
        upLocationEdit = (ContainsEmojiEditText) findViewById(R.id.up_location);
        reasonEdit = (ContainsEmojiEditText) findViewById(R.id.ed_reason);
        noteEdit = (EditText) findViewById(R.id.ed_beizhu);
        TextView commonUpButton = (TextView) findViewById(R.id.btn_common);
        BigButton submitButton = (BigButton) findViewById(R.id.submit);
        upInputLayout = (RelativeLayout)findViewById(R.id.rl_up_input);
        downInputLayout = (RelativeLayout)findViewById(R.id.rl_down_input);
        upLocationChooseView = (TextView) findViewById(R.id.up_location_choose);
        downLocationChooseView = (TextView) findViewById(R.id.down_location_choose);
        ImageView upLocationDingWeiView = (ImageView) findViewById(R.id.up_location_dingwei);
        ImageView downLocationDingWeiView = (ImageView) findViewById(R.id.down_location_dingwei);
        upLocationDingWeiView.setOnClickListener(this);
        downLocationDingWeiView.setOnClickListener(this);
        downLocationEdit = (ContainsEmojiEditText) findViewById(R.id.down_location);
        LinearLayout carTypelayout = (LinearLayout) findViewById(R.id.selectcartype);
        LinearLayout chooseDriver = (LinearLayout) findViewById(R.id.chooseDriver);
        carTypeGrid = (NoScrollGridView) findViewById(R.id.carTypegridView);
        driverGrid = (NoScrollGridView) findViewById(R.id.drivergridView);

        TextView commonDownButton = (TextView) findViewById(R.id.btn_common_down);
	    TextView commonReasonButton = (TextView) findViewById(R.id.btn_common_reason);
	    TextView commonBeiZhuButton = (TextView) findViewById(R.id.btn_common_beizhu);
	    flightEdit = (ContainsEmojiEditText) findViewById(R.id.edit_flight_train_number_icon);
	    flightLayout = (LinearLayout) findViewById(R.id.rl_flight_train_number);
	    flightText = (TextView) findViewById(R.id.tv_flight_train_number);
	    upFeeView = (TextView) findViewById(R.id.up_location_choose_fee);
	    downFeeView = (TextView) findViewById(R.id.down_location_choose_fee);
        upFeeLayout = (RelativeLayout) findViewById(R.id.rl_up_choose_fee);
        downFeeLayout = (RelativeLayout) findViewById(R.id.rl_down_choose_fee);
	    feeDivider = findViewById(R.id.divide_fee);

        estimateLayout = (LinearLayout) findViewById(R.id.ll_estimate);
	    estimateView = (TextView) findViewById(R.id.tv_estimate);

        carStyleView.setOnClickListener(this);
	    commonReasonButton.setOnClickListener(this);
	    commonBeiZhuButton.setOnClickListener(this);
        commonDownButton.setOnClickListener(this);
	    commonUpButton.setOnClickListener(this);
	    carTypelayout.setOnClickListener(this);
	    chooseDriver.setOnClickListener(this);
	    submitButton.setOnClickListener(this);
	    upFeeView.setOnClickListener(this);
	    downFeeView.setOnClickListener(this);

        // The switch keeps isComeBack, the tip, the label and the callback in step, matching what
        // fillFormFromMap sets for a loaded order.
        transferSwitch.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
		    @Override
		    public void onSwitchOn() {
                isComeBack = true;
                if (comeBackTipLayout != null) {
                    comeBackTipLayout.setVisibility(View.VISIBLE);
                }
                if (comeBackLabel != null) {
                    comeBackLabel.setText(getString(R.string.wangfang));
                }
			    if (formCallback!=null) {
				    formCallback.setComeBackFlag(isComeBack);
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
                if (formCallback!=null) {
				    formCallback.setComeBackFlag(isComeBack);
			    }
		    }
	    });

        // Turning the driver switch on hides the associate contact fields, and turning it off
        // shows them, which changes what submitApply requires.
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
     * An empty or missing titleName falls back to the applycar string. A long title is ellipsized
     * at the end.
     */
    private void setupTitleBar() {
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
     * Maps durationType to the dialog's advance minutes: "1" gives 30, "2" gives 4320, and any
     * other value, including null, gives 0.
     */
    private void applyDialogDuration(DateTimePickerDialog dialog, String durationType) {
        if (!TextUtils.isEmpty(durationType) && "1".equals(durationType)) {
            dialog.advanceMinutes = 30;
        } else if (!TextUtils.isEmpty(durationType) && "2".equals(durationType)) {
            dialog.advanceMinutes = 4320;
        } else {
            dialog.advanceMinutes = 0;
        }
    }

    /**
     * The picker opens on the remembered pick if there is one. Otherwise it opens on the
     * creation-time calendar with index 0, adding 1 to Calendar.MONTH because that field counts
     * from 0, so March (2) is shown as 3.
     */
    private void showDateTimePicker(final boolean start) {
        DateTimePickerDialog dialog = new DateTimePickerDialog(this, true);
        applyDialogDuration(dialog, durationType);
        //记忆功能
        if (pickYear == 0 && pickMonth == 0 && pickDay == 0) {
            dialog.setSelectedDate(0, calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1),
                    calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE));
        } else {
            // pickHour and pickMinute come back from the listener as strings, so they are parsed
            // here. They are non-empty once a year, month or day has been stored.
            dialog.setSelectedDate(pickIndex, pickYear, pickMonth, pickDay, Integer.parseInt(pickHour),
                    Integer.parseInt(pickMinute));
        }
        dialog.applyWindowStyle(1);
        dialog.show();
        dialog.setListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
	        @Override
	        public void onTimeSelected(int dateIndex, int selectYear, int selectMonth, int selectDay, String selectHour, String selectMinute) {
		        pickIndex = dateIndex;
		        pickYear = selectYear;
		        pickMonth = selectMonth;
		        pickDay = selectDay;
		        pickHour = selectHour;
		        pickMinute = selectMinute;
		        // The pieces are joined without zero padding, for example "-3-5 9:05".
		        // SimpleDateFormat still parses single-digit fields against "yyyy-MM-dd HH:mm". If
		        // parsing fails, date stays null.
		        String value = pickYear + "-" + pickMonth + "-" + pickDay + " " + pickHour + ":" + pickMinute;

                SimpleDateFormat dateSelectFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = null;
                try {
                    if (!TextUtils.isEmpty(value)) {
                        date = dateSelectFormat.parse(value);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // With checkTimeFlag "YES", the condition short-circuits and checkTimeRule is not
                // called. With any other flag, the pick is applied only when checkTimeRule accepts
                // the date with 120.
                if ((!TextUtils.isEmpty(checkTimeFlag) && TextUtils.equals(checkTimeFlag, "YES"))
                        || DateUtils.checkTimeRule(date, 120, ReApplyCarToBasicGuaranteeUpdateActivity.this)) {
                    try {
                        if (start) {
                            // A start time is accepted without a range check when only a start is
                            // needed or no end is set yet. Otherwise, when DateUtils.isBefore(end,
                            // candidate) is true, the start is cleared with a toast; if not, it is
                            // stored and the duration query runs.
                            if (timeIsNow) {
                                startTimeValue = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(value));
                                startTimeText = DateUtils.toDisplayTime(value);
                                startTimeView.setText(startTimeText);
                            } else {
                                if (!TextUtils.isEmpty(endTimeValue) && !TextUtils.equals(endTimeValue, null)) {
                                    boolean isBefor = DateUtils.isBefore(endTimeValue, DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(value)));
                                    if (isBefor) {
                                        startTimeValue = "";
                                        startTimeText = "";
                                        startTimeView.setText(startTimeText);
                                        ToastHelper.getInstance().showToast(ReApplyCarToBasicGuaranteeUpdateActivity.this, getString(R.string.start_time_msg));
                                    } else {
                                        startTimeValue = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(value));
                                        startTimeText = DateUtils.toDisplayTime(value);
                                        startTimeView.setText(startTimeText);
                                        timeCheckHelper.queryTimeRange(startTimeValue, endTimeValue, ReApplyCarToBasicGuaranteeUpdateActivity.this);
                                    }
                                } else {
                                    startTimeValue = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(value));
                                    startTimeText = DateUtils.toDisplayTime(value);
                                    startTimeView.setText(startTimeText);
                                }
                            }
                            if (formCallback!=null) {
                                formCallback.setStartTime(startTimeValue);
                            }
                        } else {
                            // This mirrors the start case. The end is kept only when
                            // isBefore(start, candidate) is true. Otherwise it is cleared to "",
                            // which submitApply rejects unless timeIsNow.
                            if (!TextUtils.isEmpty(startTimeValue) && !TextUtils.equals(startTimeValue, null)) {
                                boolean isBefor = DateUtils.isBefore(startTimeValue, DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(value)));
                                if (isBefor) {
                                    endTimeValue = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(value));
                                    endTimeText = DateUtils.toDisplayTime(value);
                                    endTimeView.setText(endTimeText);
                                    timeCheckHelper.queryTimeRange(startTimeValue, endTimeValue, ReApplyCarToBasicGuaranteeUpdateActivity.this);

                                } else {
                                    endTimeValue = "";
                                    endTimeText = "";
                                    endTimeView.setText(endTimeText);
                                    ToastHelper.getInstance().showToast(ReApplyCarToBasicGuaranteeUpdateActivity.this, getString(R.string.end_time_msg));
                                }
                            } else {
                                endTimeValue = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(value));
                                endTimeText = DateUtils.toDisplayTime(value);
                                endTimeView.setText(endTimeText);
                            }
                            if (formCallback!=null) {
                                formCallback.setEndTime(endTimeValue);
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
     * The receiver listens for the date-select action and overwrites startTimeValue with the
     * broadcast's "date" extra.
     */
    private void registerDateReceiver() {
    	IntentFilter filter = new IntentFilter();
    	filter.addAction("com.zkml.careasydriverapp.dateselectaction");
    	dateReceiver = new DateSelectReceiver();
    	registerReceiver(dateReceiver, filter);
    }
    
    private void unregisterDateReceiver() {
    	unregisterReceiver(dateReceiver);
    }
    
    /**
     * Every result goes to the active stop helper first, so stop edits made in helper screens land
     * in stopovers before the callback is refreshed. After that, request 9 carries a picked
     * location and request 7 carries a picked applicant.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (needEstimate) {
	        feeLocationHelper.onActivityResult(requestCode, resultCode, data, stopovers);
        } else {
	        locationHelper.onActivityResult(requestCode, resultCode, data, stopovers);
        }
        if (formCallback!=null) {
			formCallback.setStopovers(stopovers);
        }
        if (requestCode == 9) {
            if (data != null) {
                String address = data.getStringExtra("location");
                // isDownLocation, set before the search opened, decides which end receives the
                // result. The address is written to both the fee view and the text input, and the
                // coordinates are parsed into a new PlanNode.
                if (isDownLocation) {
		            downLng = data.getStringExtra("Lng");
		            downLat = data.getStringExtra("Lat");
					downPlanNode = PlanNode.withLocation(new LatLng(Double.valueOf(downLat), Double.valueOf(downLng)));
					if (formCallback!=null) {
						formCallback.setDownPlanNode(downPlanNode);
					}
					downFeeView.setText(address);
                    downLocationEdit.setText(address);
                } else {
		            upLng = data.getStringExtra("Lng");
		            upLat = data.getStringExtra("Lat");
		            upPlanNode = PlanNode.withLocation(new LatLng(Double.valueOf(upLat), Double.valueOf(upLng)));
	                if (formCallback!=null) {
		                formCallback.setUpPlanNode(upPlanNode);
	                }
		            upFeeView.setText(address);
                    upLocationEdit.setText(address);
                }
            }
        } else if (requestCode == 7) {
            //选择申请人结果
            if (data != null) {
                // The dept, job and duty values are taken from the picker as returned. A missing
                // dept id or name is caught later by the first check in submitApply.
                deptId = data.getStringExtra("selectDeptId");
                deptName = data.getStringExtra("selectDeptName");

			    applyUserJobNo = data.getStringExtra("jobNo");
			    applyUserDuty = data.getStringExtra("duty");
                applyUserId = data.getStringExtra("selectUserId");
                applyUserRealName = data.getStringExtra("selectRealName");
                applyUserPhone = data.getStringExtra("selectPhone");

                applyUserNameView.setText(applyUserRealName);
                applyPhoneView.setText(applyUserPhone);
            }
        }
    }

    /**
     * Gathers the form, checks the fields in a fixed order, and shows the first failure as a toast
     * before returning. Only a fully valid form reaches ApplyCarConfirm, which receives every
     * value in one call.
     */
    private void submitApply() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date now = null;
        try {
            if (!TextUtils.isEmpty(startTimeValue)) {
                now = dateFormat.parse(startTimeValue);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The strict rule check runs only when a start time exists and checkTimeFlag is "YES". If
        // parsing failed, it receives a null date.
        if (!TextUtils.isEmpty(startTimeValue) && !TextUtils.isEmpty(checkTimeFlag) && TextUtils.equals(checkTimeFlag, "YES")) {

	        boolean b = DateUtils.checkTimeRuleStrict(now, 120, ReApplyCarToBasicGuaranteeUpdateActivity.this);
            if (b) {
	            ruleViolated = false;
            } else {
	            ruleViolated = false;
            }
        } else {
            ruleViolated = false;
        }

        String num = personNumEdit.getText().toString().trim();
        String cartype = carStyleView.getText().toString().trim();

        String reason = reasonEdit.getText().toString().trim();
		String associatePeople = associatePeopleEdit.getText().toString().trim();
		String associatePhone = associatePhoneEdit.getText().toString().trim();
		String associateAddress = associateAddressEdit.getText().toString().trim();
	    String note = noteEdit.getText().toString().trim();
	    String flightNumber = flightEdit.getText().toString().trim();

        String upLocation = upLocationEdit.getText().toString().trim();
	    String upLocationChoose = upLocationChooseView.getText().toString().trim();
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

        String downLocation = downLocationEdit.getText().toString().trim();
	    String downLocationChoose = downLocationChooseView.getText().toString().trim();
	    if (!TextUtils.isEmpty(downLocation)) {
            if (!TextUtils.isEmpty(downLocationChoose)) {
                downLocationChoose = "";
            } else {
                downLocationChoose = downLocation;
                upLocationChoose = downLocationChoose;
            }
        } else {
		    upLocationChoose = downLocationChoose;
	    }

        String qianpi = checkUserNameEdit.getText().toString().trim();

        String phone = applyPhoneView.getText().toString().trim();

        // The duration text comes from the helper form that matches timeIsNow. An empty result
        // stops the submit.
        if (timeIsNow) {
            durationText = timeCheckHelper.getTimeText();
        } else {
            durationText = timeCheckHelper.getDayHourText(this);
        }

        // An empty reason when none is required keeps hidden text out of the submission, and the
        // reason check below skips it.
        if (noReasonRequired) {
            reason = "";
        }

        // Applicant fields come first: the dept, then the phone, then the user list when
        // needUserList is set, then the person count and the times.
        if (TextUtils.isEmpty(deptId) || TextUtils.isEmpty(deptName)) {
            showToast(getString(R.string.deptnotnull));
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.applyphonenotnull));
            return;
        }

        if (needUserList) {
            if (usePersons == null || usePersons.size() == 0) {
                showToast(getString(R.string.selectusercar));
                return;
            }
        }

        if (TextUtils.isEmpty(num)) {
            showToast(getString(R.string.usePersonNumber));
            return;
        }

        if (TextUtils.isEmpty(startTimeValue)) {
            showToast(getString(R.string.use_car_time_start_can_not_be_null));
            return;
        }

	    if (!timeIsNow && TextUtils.isEmpty(endTimeValue)) {
		    showToast(getString(R.string.use_car_time_end_can_not_be_null));
		    return;
	    }

        if (TextUtils.isEmpty(durationText)) {
            showToast(getString(R.string.shichangnotnull));
            return;
        }

	    // Associate people, phone and address are required only when the driver switch is off.
	    if (!needDriver && TextUtils.isEmpty(associatePeople)) {
            showToast(getString(R.string.associatepeople));
            return;
        }

	    if (!needDriver && TextUtils.isEmpty(associatePhone)) {
            showToast(getString(R.string.associatephone));
            return;
        }

	    if (!needDriver && TextUtils.isEmpty(associateAddress)) {
            showToast(getString(R.string.associateaddress));
            return;
        }

        if (TextUtils.isEmpty(upLocation)) {
            showToast(getString(R.string.uolocationnull));
            return;
        }

        if (TextUtils.isEmpty(downLocationChoose)) {
            showToast(getString(R.string.downlocationnull));
            return;
        }

	    // The route helper checks the start, end and stops together. On failure it marks the
	    // pick-up icon instead of showing a toast.
	    if (!routeValidator.isRouteValid(upLocation, downLocationChoose, stopovers, needEstimate)) {
            routeValidator.showUpIconError(this);
            return;
        }

        if (TextUtils.isEmpty(selectedScope)) {
            showToast(getString(R.string.use_car_scope_can_be_null));
            return;
        }
        if (TextUtils.isEmpty(cartype)) {
            showToast(getString(R.string.use_car_type_can_not_be_null));
            return;
        }

	    if (!noReasonRequired && TextUtils.isEmpty(reason)) {
            showToast(getString(R.string.reasonnulls));
            return;
        }

        if (needAirportFlight && TextUtils.isEmpty(flightNumber)) {
            showToast(getString(R.string.xuantian1));
            return;
        }

        if (needStationFlight && TextUtils.isEmpty(flightNumber)) {
            showToast(getString(R.string.xuantian2));
            return;
        }

	    if (carTypes == null || carTypes.size() == 0) {
		    showToast(getString(R.string.carnull));
		    return;
        }

        // Submitting while images are still uploading is refused, because their uploaded paths are
        // not known yet.
        if (imageSelector.isUploading()) {
            showToast(getString(R.string.upload_not_finished));
            return;
        }

        // uploadedPaths is rebuilt from the selector on each attempt, so removed images drop out.
        // Preloaded images contribute the URL they were given in applyLoadedData.
        ArrayList<SingleImage> selectedData = imageSelector.getSelectedImages();
        uploadedPaths.clear();
        for (SingleImage image : selectedData) {
            uploadedPaths.add(image.getUploadedPath());
        }
        if (needUploadImage && uploadedPaths.size() == 0) {
            showToast(getString(R.string.please_upload_image));
            return;
        }

        // The first argument is false, and the argument order must match
        // ApplyCarConfirm.showConfirm exactly, since many neighbouring arguments are strings or
        // booleans.
        ApplyCarConfirm.create().showConfirm(false,mapApplyId, applySn, this,deptId, deptName, applyUserId,
                applyUserRealName, phone, usePersons, num, startTimeText, startTimeValue, endTimeText,
                endTimeValue, upLocation, stopovers, downLocationChoose, selectedScope, scopeKey, durationText, cartype, styleKey, reason,
                note, carTypes, driverRents, serviceOrganId, serviceOrganName, upLocationChoose, flightNumber, hurryOrder,
                ruleViolated, orderLevel, upLat, upLng, downLat, downLng, needEstimate, estimateTotal, routePlanSearch, isComeBack,
                pendingText, qianpi, applyUserJobNo, applyUserDuty, needDriver, needPeibeiDriver, uploadedPaths, associatePeople,
                associatePhone, associateAddress, isBrandModel, isDiaodu, fromCancel, timeIsNow, fromReject);
    }

    /**
     * Dispatch by view id. Location entries set isDownLocation before opening a picker, because
     * the result handler and the common-address callback read it later.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_top) {
            openApplyerSelect();
        } else if (i == R.id.ll_start_time) {
            showDateTimePicker(true);
        } else if (i == R.id.ll_end_time) {
            showDateTimePicker(false);
        } else if (i == R.id.up_location_dingwei) {
            isDownLocation = false;
            openLocationSearch();
        } else if (i == R.id.btn_common) {
            isDownLocation = false;
            showCommonAddressPicker(isDownLocation, getString(R.string.common_up_address));
        } else if (i == R.id.submit) {
            submitApply();
        } else if (i == R.id.btn_common_down) {
            isDownLocation = true;
            showCommonAddressPicker(isDownLocation, getString(R.string.common_down_address));
        } else if (i == R.id.btn_common_reason) {
            // The reason list is requested with page 0 and then shown. An empty list opens
            // CustomReasonActivity instead. A non-empty list replaces reasonNames and opens a
            // picker preselected at reasonIndex, whose add icon also leads to
            // CustomReasonActivity.
            UserReasonModel userReasonModel = new UserReasonModel(this);
            userReasonModel.loadReasons(0);
            userReasonModel.setListener(new UserReasonModel.ReasonListener() {
                @Override
                public void onReasonsLoaded(List<UseReasonBean> reasons) {
                    if (reasons.size() == 0) {
                        startActivity(new Intent(ReApplyCarToBasicGuaranteeUpdateActivity.this, CustomReasonActivity.class));
                        return;
                    }
                    if (reasons != null && reasons.size() != 0) {
                        reasonNames.clear();
                        for (int i=0; i<reasons.size(); i++) {
                            reasonNames.add(reasons.get(i).getReason());
                        }
                        final StringSelectView selectView = StringSelectView.createWithFlag(ReApplyCarToBasicGuaranteeUpdateActivity.this, true);
                        selectView.setSelectedIndex(reasonIndex).setTitle(getString(R.string.common_reason))
                                .addItems(reasonNames).setSelectListener(new StringSelectView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index, String value) {
                                reasonEdit.setText(value);
                                reasonIndex = index;
                            }
                        }).setBottomStyle(1).show();
                        selectView.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                selectView.dismiss();
                                startActivity(new Intent(ReApplyCarToBasicGuaranteeUpdateActivity.this, CustomReasonActivity.class));
                            }
                        });
                    }
                }
            });

        } else if (i == R.id.btn_common_beizhu) {
            // The same flow as for reasons, applied to notes: an empty list opens
            // CommonNoteActivity. Otherwise noteNames is replaced and a picker opens at noteIndex,
            // and its add icon starts CommonNoteActivity.
            CommonNoteModel commonNoteModel = new CommonNoteModel(this);
            commonNoteModel.loadNotes(0);
            commonNoteModel.setListener(new CommonNoteModel.NoteListener() {
                @Override
                public void onNotesLoaded(List<UseNoteBean> notes) {
                    if (notes.size() == 0) {
                        startActivity(new Intent(ReApplyCarToBasicGuaranteeUpdateActivity.this, CommonNoteActivity.class));
                        return;
                    }
                    if (notes != null && notes.size() != 0) {
                        noteNames.clear();
                        for (int i=0; i<notes.size(); i++) {
                            noteNames.add(notes.get(i).getNote());
                        }
                        final StringSelectView selectView = StringSelectView.createWithFlag(ReApplyCarToBasicGuaranteeUpdateActivity.this, true);
                        selectView.setSelectedIndex(noteIndex).setTitle(getString(R.string.common_note))
                                .addItems(noteNames).setSelectListener(new StringSelectView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index, String value) {
                                noteEdit.setText(value);
                                noteIndex = index;
                            }
                        }).setBottomStyle(1).show();
                        selectView.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                selectView.dismiss();
                                CommonNoteActivity.start(ReApplyCarToBasicGuaranteeUpdateActivity.this);
                            }
                        });
                    }
                }
            });

        } else if (i == R.id.down_location_dingwei) {
            isDownLocation = true;
            openLocationSearch();
        } else if (i == R.id.up_location_choose_fee) {
            isDownLocation = false;
            openLocationSearch();
        } else if (i == R.id.down_location_choose_fee) {
            isDownLocation = true;
            openLocationSearch();
        } else if (i == R.id.ed_car_style) {
            if (carStyleList != null && carStyleList.size() != 0) {
                StringSelectView.create(this).setSelectedIndex(styleIndex).setTitle(getString(R.string.user_car_style))
                        .addItems(styleNames).setSelectListener(new StringSelectView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index, String value) {
                        styleIndex = index;
                        carStyleView.setText(value);
                        String styleKeyString = carStyleList.get(index).getKey();
                        if (!TextUtils.isEmpty(styleKeyString) && !TextUtils.equals("null", styleKeyString)) {
                            styleKey = styleKeyString;
                            if (formCallback!=null) {
                                formCallback.setStyleKey(styleKey);
                            }
                            if (styleKeyString.equals("AIRPORTPICKUPUSECAR")) {
                                //接机
                                needAirportFlight = true;
                                needStationFlight = false;

                                upLocationChooseView.setText("");
                                downLocationChooseView.setText("");

                                isUpSpinnerTarget = true;

                                flightEdit.setHint(R.string.xuantian1);
                                flightEdit.setText("");
                                flightLayout.setVisibility(View.VISIBLE);
                                flightText.setText(getString(R.string.flyno));

                            } else if (styleKeyString.equals("AIRPORTSENDUSECAR")) {
                                //送机
                                needAirportFlight = true;
                                needStationFlight = false;

                                upLocationChooseView.setText("");
                                downLocationChooseView.setText("");

                                isUpSpinnerTarget = false;

                                flightEdit.setHint(R.string.xuantian1);
                                flightEdit.setText("");
                                flightLayout.setVisibility(View.VISIBLE);
                                flightText.setText(getString(R.string.flyno));

                            } else if (styleKeyString.equals("STATIONPICKUPUSECAR")) {
                                //接站
                                needStationFlight = true;
                                needAirportFlight = false;

                                upLocationChooseView.setText("");
                                downLocationChooseView.setText("");

                                isUpSpinnerTarget = true;

                                flightEdit.setHint(R.string.xuantian2);
                                flightEdit.setText("");
                                flightLayout.setVisibility(View.VISIBLE);

                            } else if (styleKeyString.equals("STATIONSENDUSECAR")) {
                                //送站
                                needStationFlight = true;
                                needAirportFlight = false;

                                upLocationChooseView.setText("");
                                downLocationChooseView.setText("");

                                isUpSpinnerTarget = false;

                                flightEdit.setHint(R.string.xuantian2);
                                flightEdit.setText("");
                                flightLayout.setVisibility(View.VISIBLE);

                            } else {
                                needAirportFlight = false;
                                needStationFlight = false;

                                upLocationChooseView.setText("");
                                downLocationChooseView.setText("");

                                flightEdit.setText("");
                                flightLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }).setBottomStyle(1).show();
            } else {
                showToast(getString(R.string.no_data));
            }
        }
    }

	/**
	 * Opens the location search with "down" or "up" under request code 9. The result handler and
	 * this method must agree on that code.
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
     * Request code 7 identifies the applicant result in onActivityResult.
     */
    private void openApplyerSelect() {
        Intent data = new Intent(this, SelectApplyerActivity.class);
        startActivityForResult(data, 7);
    }

    //设置备注多行时，滑动
    private void setupRemarkTouch() {
        // While the note can scroll, the parent is told not to intercept, so a drag scrolls the
        // note rather than the page. Interception is allowed again on ACTION_UP. Returning false
        // lets the EditText handle the touch as usual.
        noteEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.ed_beizhu) {
                    if (EditTextUtil.canScroll(noteEdit)) {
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
     * Only the date-select action is handled. Its "date" extra is written unformatted into both
     * startTimeValue and the start view, without updating startTimeText or the callback.
     */
    private class DateSelectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.zkml.careasydriverapp.dateselectaction".equals(intent.getAction())) {
            	startTimeValue = intent.getStringExtra("date");
                startTimeView.setText(startTimeValue);
            }
        }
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
     * Releases what onCreate acquired: the date receiver, the EventBus registration and the route
     * search instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterDateReceiver();
        EventBus.getDefault().unregister(this);
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
    }

    //按路线id加载常用路线
	private void searchRoute(String id) {
		SearchCommonRouteModle searchCommonRouteModle = new SearchCommonRouteModle(this);
		searchCommonRouteModle.loadRouteDetail(id);
		searchCommonRouteModle.setListener(this);
	}

	/**
	 * The list is requested with page 0. An empty list opens the address screen. Otherwise
	 * "NORMAL" entries show their address, and other entries show up and down joined by "——". A
	 * picked row whose text equals the entry's address fills the input for isDown; any other row
	 * with a non-blank route id loads that route.
	 */
	private void showCommonAddressPicker(final boolean isDown, final String title) {
	    CommonUsedAddressAndRouteModle commonUsedAddressAndRouteModle = new CommonUsedAddressAndRouteModle(this);
	    commonUsedAddressAndRouteModle.loadList(0);
	    commonUsedAddressAndRouteModle.setListener(new CommonUsedAddressAndRouteModle.OnAddressListListener() {
		    @Override
		    public void onListLoaded(final List<CommonUsedAddressAndRouteBean> list) {
                if (list.size() == 0) {
                    openActivity(TGCommonUsedAddressActivity.class);
                }
			    if (list != null && list.size() != 0) {
                    upAddressNames.clear();
                    routeIds.clear();
                    for (int i=0; i<list.size(); i++) {
                        if (list.get(i).getType() != null && list.get(i).getType().equals("NORMAL")) {
                            upAddressNames.add(list.get(i).getAddress());
                        } else {
                            StringBuffer address = new StringBuffer().append(list.get(i).getUpAddress()).append("——").append(list.get(i).getDownAddress());
                            upAddressNames.add(address.toString());
                        }
                        routeIds.add(list.get(i).getRouteId());
                    }
				    final StringSelectView selectView = StringSelectView.createWithFlag(ReApplyCarToBasicGuaranteeUpdateActivity.this, true);
				    selectView.setSelectedIndex(0).setTitle(title)
						    .addItems(upAddressNames).setSelectListener(new StringSelectView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int index, String value) {
                            if (value.equals(list.get(index).getAddress())) {
                                if (isDown) {
                                    downLocationEdit.setText(value);
                                } else {
                                    upLocationEdit.setText(value);
                                }
                            } else {
                                if (!JsonUtils.isBlank(routeIds.get(index))) {
                                    String id = routeIds.get(index);
                                    searchRoute(id);
                                }
                            }
                        }
                    }).setBottomStyle(1).show();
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
	 * An empty or null route leaves the current stops unchanged. Otherwise the stops are cleared
	 * before the route's addresses refill them.
	 */
	@Override
	public void onOwnAddressListLoaded(List<CommonUsedRouteBean.OwnAddressListBean> ownAddressListBeens) {
		if (ownAddressListBeens != null && ownAddressListBeens.size() > 0) {
			stopovers.clear();
			fillAddressesFromList(ownAddressListBeens);
		}
	}

	/**
	 * "UP" and "DOWN" fill the text inputs, and "VIA" becomes a stop whose sequence is its index
	 * in the whole list. For example, UP, VIA, VIA, DOWN gives sequences 1 and 2. A null type
	 * throws. The stop views are then rebuilt by the helper that matches needEstimate.
	 */
	private void fillAddressesFromList(List<CommonUsedRouteBean.OwnAddressListBean> ownAddressListBeens) {
		for (int i=0; i<ownAddressListBeens.size(); i++) {
			if (ownAddressListBeens.get(i).getType().equals("UP")) {
				upLocationEdit.setText(StringDisplayUtil.nullToEmpty(ownAddressListBeens.get(i).getAddress()));
			} else if (ownAddressListBeens.get(i).getType().equals("DOWN")) {
				downLocationEdit.setText(StringDisplayUtil.nullToEmpty(ownAddressListBeens.get(i).getAddress()));
			} else if (ownAddressListBeens.get(i).getType().equals("VIA")) {
				StopoverBean stopover = new StopoverBean();
				stopover.setPlace(ownAddressListBeens.get(i).getAddress());
				stopover.setLat(ownAddressListBeens.get(i).getLat());
				stopover.setLng(ownAddressListBeens.get(i).getLng());
				stopover.setSequence(i);
				stopovers.add(stopover);
			}
		}
		if (formCallback!=null) {
			formCallback.setStopovers(stopovers);
		}
		if (needEstimate) {
			feeLocationHelper.reset(stopovers);
			feeLocationHelper.initStopovers(this, stopovers, upAddresses);
		} else {
			locationHelper.clearStopovers(stopovers);
			locationHelper.showStopoversWithFragment(this, null, stopovers, upAddresses, false);
		}
	}

	/**
	 * Observer for form state: each method receives a value whenever the activity sets it from the
	 * loaded order or from a user change.
	 */
	public interface FormCallback {
		void setStartTime(String startTime);
	    void setEndTime(String endTime);
	    void setUpPlanNode(PlanNode node);
	    void setDownPlanNode(PlanNode node);
		void setStopovers(List<StopoverBean> stopovers);
		void setStyleKey(String styleKey);
		void setBrandModelFlag(boolean brandModel);
		void setComeBackFlag(boolean isComeBack);

		/**
		 * Called once per load with whether fee estimation applies, before the form is filled.
		 */
		void setFeeEnabled(boolean enable);
	}
}
