/*
 * Reloads an existing vehicle application, lets the user edit it, and sends it back through a
 * confirm dialog. onCreate reads the intent extras first, then binds views. It then starts
 * ApplyInitLoader, whose callback sets support mode, calls fillApplyDetail and builds the scope,
 * type and address pick lists from the returned data. Helper objects handle people, car types,
 * drivers, stopovers, time and intention company; each writes into fields of this activity that
 * submitApply reads later. Pickers started with request codes 7, 9 and 10 report back through
 * onActivityResult, which also hands every result to the active route helper. State changes are
 * pushed to the optional ActivityCallback, and submitApply checks the form in a fixed order before
 * opening the confirm dialog.
 */
package com.obvoto.careasy.applycar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import com.obvoto.careasy.applycar.confirm.ApplyCarConfirm2;
import com.obvoto.careasy.applycar.confirm.ApplyInitLoader;
import com.obvoto.careasy.applycar.confirm.SelectCarHelper;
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
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CommonNoteActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CustomReasonActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.SelectApplyerActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.ApplyMainListAdapter;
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
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.EditTextUtil;
import com.obvoto.careasy.baselib.library.utils.IntentionCompanyHelper;
import com.obvoto.careasy.baselib.library.utils.ReasonVisibilityHelper;
import com.obvoto.careasy.baselib.library.utils.StopoverViewHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.ApplyUseTimeView;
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
 * 申请综合保障车辆
 */
public class ReApplyCarToComprehensiveSupportUpdateActivity extends BaseActivity implements View.OnClickListener, SearchCommonRouteModle.OnOwnAddressListListener {

    /**
     * Shows the applicant's real name rather than a department, both when the order is loaded and
     * after a new applicant is picked with request code 7.
     */
    private TextView applyDeptText;
    private TextView useUserText;//用车人
    private TextView startTimeText;//开始时间
    private TextView endTimeText;//结束时间
    private EditText personNumEdit;//乘车人数
    private ContainsEmojiEditText upLocationEdit;//上车地点
    private ContainsEmojiEditText downLocationEdit;//下车地点

    private TextView carTypeView;

    /**
     * Map nodes for the pick-up and drop-off points. Each stays null until both coordinates are
     * known, either from the loaded order or from the location search result, and is pushed to the
     * callback whenever it is set.
     */
    private PlanNode upPlanNode;
    private PlanNode downPlanNode;

    private TextView applyPhoneText;//申请电话

    private ContainsEmojiEditText reasonEdit;//用车事由

    private EditText noteEdit;//备注
    private TextView companyText;

    /**
     * Last date picked in the time dialog. All three stay 0 until the first pick, and
     * showDateTimePicker uses that all-zero state to fall back to the calendar's current date.
     */
    private int pickYear = 0;//日历回显
    private int pickMonth = 0;//日历回显
    private int pickDay = 0;//日历回显
    /**
     * Picker type, hour and minute from the last pick. They are fed back into the dialog on the
     * next open, so pickHour and pickMinute must hold digits once pickYear is non-zero.
     */
    private int pickerType = 0;//日历回显
    private String pickHour="";//小时
    private String pickMinute="";//分钟
    /**
     * Tells onActivityResult which end a location-search result belongs to. Every path that opens
     * the search sets it first, because the result handler cannot tell the two requests apart,
     * since both use request code 9.
     */
    private boolean isDownAddress = false;

    //行车路线工具类
    private StopoverUtil normalRouteHelper = new StopoverUtil();
    /**
     * Ordered stopovers shared by both route helpers, the callback and the confirm dialog. It is
     * filled from the loaded order and replaced when a saved route is loaded, and the helpers
     * receive this same list object.
     */
    private List<StopoverBean> stopoverList = new ArrayList<>();

    /**
     * Route helper for support mode; normalRouteHelper handles the other mode. Each branch in this
     * class picks exactly one of the two from isSupportMode.
     */
    private StopoverUtil2 supportRouteHelper = new StopoverUtil2();

    private List<UseCarPersonBean> useCarPersonList = new ArrayList<>();

    /**
     * Route ids kept in the same order as addressNames in the common-address picker, so a picked
     * position maps straight to its route id. Entries for plain addresses are also added here.
     */
    private ArrayList<String> routeIdList = new ArrayList<>();


    private List<OwnAddressBean> ownAddressList = new ArrayList<>();
    private List<OwnNoteBean> ownNoteList = new ArrayList<>();
    private List<OwnReasonBean> ownReasonList = new ArrayList<>();
    private List<ScopeAndTypeBean> scopeList = new ArrayList<>();
    private List<ScopeAndTypeBean> typeList = new ArrayList<>();
    private List<CarTypeBean> carTypeList = new ArrayList<>();
    private List<DriverRentBean> driverList = new ArrayList<>();
    private List<OwnAddressBean> upAddressList = new ArrayList<>();
    /**
     * Both flags start false and are only reset to false when a car type with a usable key is
     * picked. submitApply checks each one against the flight number field.
     */
    private boolean flightCheckRequired = false;//申请是否需要填写航班号
    private boolean flightCheckRequiredAlt = false;//申请是否需要填写航班号
    private TextView upLocationChooseView;
    private TextView downLocationChooseView;

    private ImageSelector imageSelector;
    private LinearLayout picLayout;

    /**
     * Drop-down for the pick-up and drop-off choose views. It is built at the end of the loader
     * callback, so the two views have no click handler until the order data has arrived.
     */
    private SpinnerAdapter addressAdapter;//popwindow上的adapter
    private SpinerPopWindow addressPopWindow;
    private List<String> addressSpinnerList = new ArrayList<>();
    /**
     * Decides whether a drop-down pick is written to the pick-up or the drop-off choose view.
     */
    private boolean isUpSelected = true;

    private HorizontalListView scopeListView;
    private ApplyMainListAdapter scopeAdapter;

    private NoScrollGridView carTypeGrid;
    private NoScrollGridView driverGrid;
    /**
     * Display text of the chosen scope. submitApply requires it to be non-empty; the matching key
     * is kept in scope.
     */
    private String selectedScope;
    /**
     * Holds "YES" in all the shown code. The time dialog therefore accepts every pick without
     * calling the advance-time check.
     */
    private String timeLimitFlag = "YES"; //是否需要对车辆使用时间上下限做控制
    /**
     * Coordinates are kept as strings because they come from map entries and intent extras. An
     * empty string means unknown, and a node is only built when both parts of a pair are present.
     */
    private String upLng = "";
    private String upLat = "";
    private String downLng = "";
    private String downLat = "";
    /**
     * Sum of per-type estimates in support mode, as a string such as "0.0" when no type has a fee.
     * It is passed to the confirm dialog.
     */
    private String estimateFee = "";

    private RoutePlanSearch routePlanSearch = null;
    /**
     * Round-trip choice. The loaded isComeBack flag sets it first, and after that only the
     * transfer switch changes it; every change is reported through the callback.
     */
    private boolean isRoundTrip = true;

    /**
     * Uploaded server paths gathered from the image selector just before the confirm dialog opens.
     * It is cleared on each submit so repeated submits do not pile up entries.
     */
    private List<String> uploadedPaths = new ArrayList<>();
    private String orderNote;
    private List<ImageDetailBean> imageDetails = new ArrayList<>();
    private String titleName;
    /**
     * Application id taken from the intent. The loader uses it to fetch the order, so
     * initIntentData must run before loadDetailData.
     */
    private String applyIdExtra;
    private String serviceOrganId;
    private String serviceOrganName;
    private ArrayList<String> addressNames = new ArrayList<>();
    private ArrayList<String> noteNames = new ArrayList<>();
    private ArrayList<String> reasonNames = new ArrayList<>();
    private ArrayList<String> scopeNames = new ArrayList<>();
    private ArrayList<String> typeNames = new ArrayList<>();
    /**
     * Last picked positions in the note, reason and car-type pickers, used to preselect that row
     * when the picker is shown again.
     */
    private int noteIndex = 0;
    private int reasonIndex = 0;
    private int typeIndex = 0;
    /**
     * Server key of the scope and of the car type, filled from the loaded order. The loader
     * callback matches these keys against scopeList and typeList to preselect entries, so
     * fillApplyDetail must run first.
     */
    private String scope;
    private String carType;
    private String applySn;
    private String currentApplyId;
    private String applyUserId; //申请人员
    private String applyUserRealName;//申请人
    private String applyUserPhone;//申请人电话
    private String deptId; //部门ID
    private String deptName; //部门名字
    private String applyUserJobNo;//申请人工号
    private String applyUserDuty;//申请人职务
    /**
     * startTime and endTime are normalised to the "yyyy-MM-dd HH:mm" pattern and are what the
     * comparisons and the callback use. The Display variants come from DateUtils.toShowTime and
     * are only shown on screen.
     */
    private String startTime;
    private String endTime;
    private String startTimeDisplay;
    private String endTimeDisplay;
    /**
     * Duration or time text read from priceHelper at submit time. submitApply refuses to continue
     * while it is empty.
     */
    private String marketName;
    /**
     * One selectable bean per scopeList entry, in the same order. The scope click handler relies
     * on that order to map a position to both a bean and a key.
     */
    private ArrayList<NewApplyMainBean> scopeBeans = new ArrayList<>();

    private ActivityCallback callback;
    /**
     * True only when the loader reports "YES" for support call. It picks the route helper, the
     * location layouts, whether time is fixed, and whether estimates are summed.
     */
    private boolean isSupportMode;
    private ApplyUseTimeView priceHelper = new ApplyUseTimeView();
    private ReasonVisibilityHelper transferHelper = new ReasonVisibilityHelper();
    private StopoverViewHelper routeChecker = new StopoverViewHelper();
    private View feeDivider;//预计费用的分隔条
    private LinearLayout estimateLayout;//预计费用
    private TextView estimateText;
    private ContainsEmojiEditText associatePeopleEdit;
    private ContainsEmojiEditText associatePhoneEdit;
    private ContainsEmojiEditText associateAddressEdit;
    /**
     * Intent flags that are passed through to the confirm dialog unchanged.
     */
    private boolean isFromReject;
    private DateSelectReceiver dateReceiver;
    /**
     * When true, the start time is accepted without comparing it to the end time, and submitApply
     * does not require an end time. It is always false in support mode.
     */
    private boolean isTimeFixed;
    private boolean fromCancel;
    /**
     * When true, the reason text is cleared at submit and the reason check is skipped.
     */
    private boolean reasonOptional;
    // 意向公司板块
    private IntentionCompanyHelper topBarHelper = new IntentionCompanyHelper();
    /**
     * Intention company sent with the order. It is filled from the loaded rent info and replaced
     * by the result of request code 10; submitApply first asks topBarHelper whether one is set.
     */
    private RentOrganListBean rentOrgan = new RentOrganListBean();
    private ContainsEmojiEditText flightNumberEdit;
    private LinearLayout flightLayout;
    private ContainsEmojiEditText checkUserNameEdit;
    private LinearLayout signLayout;
    private SwitchButton transferSwitch;
    private TextView transferTipText;
    private LinearLayout transferTipLayout;
    private Calendar calendar;
    private RelativeLayout downInputLayout;
    private RelativeLayout upInputLayout;
    private RelativeLayout upFeeLayout;
    private RelativeLayout downFeeLayout;
    private RelativeLayout userLayout;
    private TextView upFeeText;
    private TextView downFeeText;
    private TextView flightText;
    private ImageView uploadImageView;
    private SwitchButton peibeiSwitch;
    private View peibeiDivider;
    private LinearLayout peibeiLayout;


    private LinearLayout associateLayout;
    private View associateDivider;

    /**
     * Returns this activity so the call can be chained. Only code holding the instance can attach
     * a callback, and every notification below is skipped while none is set.
     */
    public ReApplyCarToComprehensiveSupportUpdateActivity setCallback(ActivityCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Receives every change to round trip, times, loading state, car type, route ends, stopovers
     * and mode that this screen makes, whether it comes from the loaded order or from user input.
     */
    public interface ActivityCallback {
        void onRoundTripChanged(boolean isRoundTrip);

        void onStartTimeChanged(String startTime);
        void onEndTimeChanged(String endTime);

        void onLoadingChanged(boolean isLoading);

        void onCarTypeChanged(String carType);

        void onStartNodeChanged(PlanNode startNode);
        void onEndNodeChanged(PlanNode endNode);

        void onStopoversChanged(List<StopoverBean> list);

        void onSupportModeChanged(boolean isSupportMode);
    }


    /**
     * Creates the image grid used both for the order's existing pictures and for new ones. The
     * loader callback later seeds it through setImages.
     */
    private void initImageSelector() {
        imageSelector = ImageSelector.create(this, (NoScrollGridView) findViewById(R.id.picgridview),
                5, R.drawable.car_easy_apply_uploadpic_big);
    }

    /**
     * Reads the launch extras. A missing intent or bundle leaves every field null and both flags
     * false. The cancel flag is read under the key "fromCancle" exactly as it is spelled.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                titleName = bundle.getString("titleName");
                applyIdExtra = bundle.getString("applyId");
                serviceOrganId = bundle.getString("serviceOrganId");
                serviceOrganName = bundle.getString("serviceOrganName");
                fromCancel = bundle.getBoolean("fromCancle", false);
                isFromReject = bundle.getBoolean("isFromReject", false);
            }
        }
    }

    /**
     * Delivered on the main thread while the activity is registered, from onCreate until
     * onDestroy. A null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(TGPostRouteIdEvent event) {
        if (event != null) {
            //获取到常用路线的id，去获取整条路线
            searchRouteById(event.getRouteId());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The route search object is created before anything else and handed to the confirm dialog
        // at submit; onDestroy releases it.
        routePlanSearch = RoutePlanSearch.newInstance();
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_re_apply_car_to_comprehensive_support_update);
        // initCalendar also reads the intent extras. It must run before bindViews, which shows
        // serviceOrganName, and before loadDetailData, which needs applyIdExtra and
        // serviceOrganId.
        initCalendar();
        bindViews();
        initImageSelector();
        loadDetailData();
    }

    /**
     * Fetches the order from the update URL. The callback then fills the form and builds the pick
     * lists, while the helper binders below hook person, car-type and driver pickers that replace
     * the matching fields when the user picks again.
     */
    private void loadDetailData() {
        ApplyInitLoader.create(this).setOrderId(applyIdExtra).setCallback(new ApplyInitLoader.ApplyInitCallback() {
            @Override
            public void onInitData(Map<String, Object> orderDetail, List<OwnAddressBean> addressList,
                                                List<OwnNoteBean> noteList, List<OwnReasonBean> reasonList,
                                                List<ScopeAndTypeBean> scopeList, List<ScopeAndTypeBean> typeList,
                                                String isSupportCall, String notes, boolean isAgent,
                                                List<ImageDetailBean> orderPics, boolean isSup, boolean isCanceled, boolean isBusiness, boolean isRent, String volume, String shuttleDay, boolean supportAllCity, boolean choiceUser, boolean fixedNote, boolean showFlight, boolean timeFixed, boolean fenReason, String timeLimitFlag, String isMarketRestrict, boolean mustDriver, Map<String, Object> rentInfo, boolean isTemp, boolean showCheckUser) {
                // Only the exact text "YES" turns support mode on; empty, "null" and any other
                // value turn it off.
                String isSupportUpdate = isSupportCall;
                if (TextUtils.isEmpty(isSupportUpdate) || TextUtils.equals("null", isSupportUpdate)
                        || !TextUtils.equals("YES", isSupportUpdate)) {
                    isSupportMode = false;
                } else {
                    isSupportMode = true;
                }
                if (callback != null) {
                    callback.onSupportModeChanged(isSupportMode);
                }
                // These sections are hidden for this screen whatever the order says, and the user
                // row is kept invisible so it still takes up its space.
                peibeiDivider.setVisibility(View.GONE);
                peibeiLayout.setVisibility(View.GONE);
                associateLayout.setVisibility(View.GONE);
                associateDivider.setVisibility(View.GONE);
                userLayout.setVisibility(View.INVISIBLE);
                picLayout.setVisibility(View.VISIBLE);
                signLayout.setVisibility(View.GONE);
                uploadImageView.setVisibility(View.GONE);
                // Runs before the lists are copied because it sets scope and carType, which the
                // loops below match to preselect a scope bean and a car type.
                fillApplyDetail(orderDetail, rentInfo);
                ownAddressList.addAll(addressList);
                ownNoteList.addAll(noteList);
                ownReasonList.addAll(reasonList);
                ReApplyCarToComprehensiveSupportUpdateActivity.this.scopeList.addAll(scopeList);
                ReApplyCarToComprehensiveSupportUpdateActivity.this.typeList.addAll(typeList);
                // Flattens each list into display strings for the pickers. An empty list simply
                // leaves its name list empty.
                if (ownAddressList == null || ownAddressList.size() == 0) {
                } else {
                    for (int i = 0; i < ownAddressList.size(); i++) {
                        addressNames.add(ownAddressList.get(i).getAddress());
                    }
                }

                if (ownReasonList == null || ownReasonList.size() == 0) {
                } else {
                    for (int i = 0; i < ownReasonList.size(); i++) {
                        reasonNames.add(ownReasonList.get(i).getReason());
                    }
                }
                if (ownNoteList == null || ownNoteList.size() == 0) {
                } else {
                    for (int i = 0; i < ownNoteList.size(); i++) {
                        noteNames.add(ownNoteList.get(i).getNote());
                    }
                }
                // Builds scope beans in scopeList order and marks the one whose key equals the
                // loaded scope. With no match, none is selected and selectedScope stays null,
                // which blocks submit until the user taps a scope.
                if (ReApplyCarToComprehensiveSupportUpdateActivity.this.scopeList == null || ReApplyCarToComprehensiveSupportUpdateActivity.this.scopeList.size() == 0) {
                } else {
                    for (int i = 0; i < ReApplyCarToComprehensiveSupportUpdateActivity.this.scopeList.size(); i++) {
                        NewApplyMainBean bean = new NewApplyMainBean();
                        bean.setName(ReApplyCarToComprehensiveSupportUpdateActivity.this.scopeList.get(i).getValue());
                        ReApplyCarToComprehensiveSupportUpdateActivity.this.scopeNames.add(ReApplyCarToComprehensiveSupportUpdateActivity.this.scopeList.get(i).getValue());
                        if (TextUtils.equals(ReApplyCarToComprehensiveSupportUpdateActivity.this.scope, ReApplyCarToComprehensiveSupportUpdateActivity.this.scopeList.get(i).getKey())) {
                            selectedScope = ReApplyCarToComprehensiveSupportUpdateActivity.this.scopeList.get(i).getValue();
                            bean.setSelected(true);
                        } else {
                            bean.setSelected(false);
                        }
                        scopeBeans.add(bean);
                    }
                    scopeAdapter = new ApplyMainListAdapter(scopeBeans, ReApplyCarToComprehensiveSupportUpdateActivity.this);
                    scopeListView.setAdapter(scopeAdapter);
                }
                // Shows the name of the loaded car type and remembers its index for the picker.
                // With no matching key, the view keeps its old text and typeIndex stays 0.
                if (ReApplyCarToComprehensiveSupportUpdateActivity.this.typeList == null || ReApplyCarToComprehensiveSupportUpdateActivity.this.typeList.size() == 0) {
                } else {
                    for (int i = 0; i < ReApplyCarToComprehensiveSupportUpdateActivity.this.typeList.size(); i++) {
                        typeNames.add(ReApplyCarToComprehensiveSupportUpdateActivity.this.typeList.get(i).getValue());
                        if (TextUtils.equals(carType, ReApplyCarToComprehensiveSupportUpdateActivity.this.typeList.get(i).getKey())) {
                            carTypeView.setText(ReApplyCarToComprehensiveSupportUpdateActivity.this.typeList.get(i).getValue());
                            typeIndex = i;
                        }
                    }
                }
                orderNote = notes;
                // Existing pictures are appended to imageDetails, so the pictures shown are
                // whatever the field holds after this call.
                if (orderPics != null) {
                    imageDetails.addAll(orderPics);
                }
                ArrayList<SingleImage> tempList = new ArrayList<>();
                for (ImageDetailBean bean : imageDetails) {
                    // The preview and the uploaded path keep the original URL.
                    // Marking the image as modified lets a resubmit send the stored path back
                    // without uploading it again.
                    SingleImage image = new SingleImage(bean.getImgUrl(), false);
                    image.setModify(true);
                    image.setUploadedPath(bean.getImgUrl());
                    tempList.add(image);
                }
                imageSelector.setImages(tempList);

                // The stopover binding goes to the helper that matches the mode just decided; the
                // other helper is never bound on this screen.
                if (isSupportMode) {
                    supportRouteHelper.bindAddStopover(ReApplyCarToComprehensiveSupportUpdateActivity.this,
                            null, null, stopoverList, ownAddressList);
                } else {
                    normalRouteHelper.bindView(ReApplyCarToComprehensiveSupportUpdateActivity.this,
                            null, null, stopoverList, ownAddressList);
                }
                // Support mode shows the tap-to-search fee rows for both ends and hides the
                // free-text inputs; the other mode does the reverse. Both views receive the same
                // address text, so either layout shows it.
                if (isSupportMode) {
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
                // Fixed time only applies outside support mode. When it is on, priceHelper
                // switches to its fixed-time layout.
                if (isSupportMode) {
                    isTimeFixed = false;
                } else {
                    isTimeFixed = timeFixed;
                }
                if (ReApplyCarToComprehensiveSupportUpdateActivity.this.isTimeFixed) {
                    priceHelper.showOldLayout();
                }
                // A true flag both hides the reason section through transferHelper and lets
                // submitApply skip the reason check.
                reasonOptional = fenReason;
                transferHelper.setReasonHidden(reasonOptional);
                // Built last, once the address data for this order has been handled.
                initAddressSpinner();
            }
        }).executeWithUrl(ApiUrls.updateServiceApplyUrl);

        // Persons picked later replace the whole list. The text view shows the returned ids
        // string, and the passenger count is overwritten with the list size, so two picked people
        // set the count to "2".
        UseCarPersonUtil.newInstance()
                .bindActivity(this)
                .setUserList(useCarPersonList)
                .setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
                    @Override
                    public void onPersonSelected(List<UseCarPersonBean> userList, String pickedIds) {
                        useCarPersonList = userList;
                        useUserText.setText(pickedIds);
                        personNumEdit.setText("" + useCarPersonList.size());
                    }
                });
        // Binds the car-type picker to the service organ and the two location fields. Each load
        // replaces carTypeList, which submitApply sends in full, duplicates included.
        SelectCarHelper.create()
                .setActivity(this)
                .setCarTypes(carTypeList)
                .setSelectCallback(new CarTypeListener() {
                    @Override
                    public void onCarTypesLoaded(List<CarTypeBean> list) {
                        carTypeList = list;
                        // Keeps the first entry for each carTypeId in its original order. For
                        // example, ids A, B, A give a grid of A, B. The first item is always kept
                        // without a check.
                        List<CarTypeBean> selectedCar = new ArrayList<>();
                        for (int i = 0; i < carTypeList.size(); i++) {
                            CarTypeBean carTypeBean = carTypeList.get(i);
                            boolean flag = false;
                            if (i == 0) {
                                selectedCar.add(carTypeBean);
                            } else {
                                for (int j = 0; j < selectedCar.size(); j++) {
                                    if (TextUtils.equals(carTypeBean.getCarTypeId(), selectedCar.get(j).getCarTypeId())) {
                                        flag = true;
                                        break;
                                    }
                                }
                                if (!flag) {
                                    selectedCar.add(carTypeBean);
                                }
                            }
                        }
                        CarTypeGridAdapter carTypeAdapter = new CarTypeGridAdapter(ReApplyCarToComprehensiveSupportUpdateActivity.this, selectedCar);
                        carTypeGrid.setAdapter(carTypeAdapter);
                        // In support mode the estimate is count times fee, summed over the
                        // de-duplicated types. For example, fee "100" with count 2 plus fee "50.5"
                        // with count 1 gives 250.5. A missing, empty or "null" fee adds nothing,
                        // and a fee that is not a number makes Double.valueOf throw.
                        if (isSupportMode) {
                            double sumEstimate = 0;
                            for (int i = 0; i < selectedCar.size(); i++) {
                                CarTypeBean bean = selectedCar.get(i);
                                EstimateFeeDTO feeDTO = bean.getEstimateFeeDTO();
                                if (feeDTO == null) {
                                } else {
                                    String fee = feeDTO.getEstimateFee();
                                    if (TextUtils.isEmpty(fee) || TextUtils.equals("null", fee)) {
                                    } else {
                                        int count = bean.getSelectedCount();
                                        sumEstimate = sumEstimate + count * Double.valueOf(fee);
                                    }
                                }
                            }
                            estimateFee = "" + sumEstimate;
                            estimateText.setText(sumEstimate + "");//设置预估费用为汽车预估费用总和

                            // The estimate row stays hidden in both modes; the computed value only
                            // reaches the confirm dialog through estimateFee.
                            feeDivider.setVisibility(View.GONE);
                            estimateLayout.setVisibility(View.GONE);
                        } else {
                            feeDivider.setVisibility(View.GONE);
                            estimateLayout.setVisibility(View.GONE);
                        }
                    }
                })
                .bindView(serviceOrganId, carTypeView, upLocationEdit, downLocationEdit);
        // A new driver selection replaces driverList and rebuilds the grid from it. The same list
        // is passed to the confirm dialog.
        SelectDriverUtil.create()
                .setActivity(this)
                .setDriverList(driverList)
                .setListener(new SelectDriverUtil.OnDriverSelectListener() {
                    @Override
                    public void onDriversSelected(List<DriverRentBean> list) {
                        driverList = list;
                        DriverShowAdapter driverAdapter = new DriverShowAdapter(ReApplyCarToComprehensiveSupportUpdateActivity.this, driverList);
                        driverGrid.setAdapter(driverAdapter);
                    }
                })
                .bindDriverSelect(serviceOrganId);
        // The date receiver is registered here and unregistered in onDestroy, so the two must stay
        // paired.
        initNoteTouchListener();
        registerDateReceiver();
        initTitleBar();
        initPersonNumInput();
    }

    /**
     * Attaches the limit watcher to the passenger count and gives that field focus when the screen
     * opens.
     */
    private void initPersonNumInput() {
        personNumEdit.addTextChangedListener(
                EditTextLimits.maxLengthTextWatcher(personNumEdit, 9999, 1));
        personNumEdit.setFocusable(true);
        personNumEdit.setFocusableInTouchMode(true);
        personNumEdit.requestFocus();
    }


    /**
     * The pop-up lists addressSpinnerList. A picked row is written to the pick-up or drop-off
     * choose view depending on isUpSelected, and both choose views open the same pop-up sized to
     * their own width.
     */
    private void initAddressSpinner() {
        addressAdapter = new SpinnerAdapter(this, addressSpinnerList);
        addressPopWindow = new SpinerPopWindow(this);
        addressAdapter.updateItems(addressSpinnerList,0);
        addressPopWindow.setAdapter(addressAdapter);
        addressPopWindow.setItemListener(new SpinnerAdapter.SpinnerItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                if (position >= 0 && position <= upAddressList.size()) {
                    String address = upAddressList.get(position).getAddress();
                    if (isUpSelected) {
                        upLocationChooseView.setText(address);
                    } else {
                        downLocationChooseView.setText(address);
                    }
                }
            }
        });
        upLocationChooseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressPopWindow.setWidth(upLocationChooseView.getWidth());
                addressPopWindow.showAsDropDown(upLocationChooseView);
            }
        });
        downLocationChooseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressPopWindow.setWidth(downLocationChooseView.getWidth());
                addressPopWindow.showAsDropDown(downLocationChooseView);
            }
        });

    }

    /**
     * @param orderDetail 已经转换好的详情数据
     */
    private void fillApplyDetail(Map<String, Object> orderDetail, Map<String, Object> rentInfo) {
        // Any exception in this block, such as a missing key whose toString is called, a cast of a
        // non-string value, or an unparsable number, skips the rest of the fill and shows the
        // data_exception toast. Values set before the failure stay in place.
        try {
            if (callback != null) {
                callback.onLoadingChanged(false);
            }
            // rentInfo must be non-null; a null map fails here and ends the whole fill in the
            // catch block.
            String organId = (String) rentInfo.get("intendRentOrganId");
            String organName = (String) rentInfo.get("intendRentOrganName");
            String organDeploySign = (String) rentInfo.get("intendRentOrganDeploySign");
            rentOrgan.setOrganId(organId);
            rentOrgan.setDeploySign(organDeploySign);
            rentOrgan.setOrganName(organName);

            if (topBarHelper != null) {
                topBarHelper.setIntentionCompany(organName);
            }

            // Only "YES" opens the transfer switch and shows the wangfang tip; any other value
            // hides the tip, shows the dancheng text and sets one-way. The callback learns the
            // result either way.
            String comeBackFlag = (String) orderDetail.get("isComeBack");
            if (!TextUtils.isEmpty(comeBackFlag) && !TextUtils.equals("null", comeBackFlag) && TextUtils.equals("YES", comeBackFlag)) {
                transferSwitch.setIsOpen(true);
                transferTipLayout.setVisibility(View.VISIBLE);
                transferTipText.setText(getString(R.string.wangfang));
                isRoundTrip=true;
            } else {
                transferTipText.setText(getString(R.string.dancheng));
                transferTipLayout.setVisibility(View.GONE);
                isRoundTrip=false;
            }
            if (callback != null) {
                callback.onRoundTripChanged(isRoundTrip);
            }

            // "YES" only turns the peibei switch on; the associate section is hidden in both
            // branches.
            String needDriverFlag = (String) orderDetail.get("isNeedDriver");
            if (TextUtils.isEmpty(needDriverFlag) || TextUtils.equals("null", needDriverFlag) || !TextUtils.equals("YES", needDriverFlag)) {
                //此处关于是否需要申请驾驶员先隐藏起来
                associateLayout.setVisibility(View.GONE);
                associateDivider.setVisibility(View.GONE);
            } else {
                peibeiSwitch.setIsOpen(true);
                associateLayout.setVisibility(View.GONE);
                associateDivider.setVisibility(View.GONE);
            }
            //根据后台数据显示和加载联系人信息
            String associateName = (String) orderDetail.get("associatePeople");
            if (TextUtils.isEmpty(associateName) || TextUtils.equals("null", associateName)) {
                associatePeopleEdit.setText("");
            } else {
                associatePeopleEdit.setText(associateName);
            }
            String associatePhone = (String) orderDetail.get("associatePhone");
            if (TextUtils.isEmpty(associatePhone) || TextUtils.equals("null", associatePhone)) {
                associatePhoneEdit.setText("");
            } else {
                associatePhoneEdit.setText(associatePhone);
            }
            String associateAddress = (String) orderDetail.get("associateAddress");
            if (TextUtils.isEmpty(associateAddress) || TextUtils.equals("null", associateAddress)) {
                associateAddressEdit.setText("");
            } else {
                associateAddressEdit.setText(associateAddress);
            }
            // These keys are read with toString, so each must be present; they identify the order
            // and the applicant for the resubmit.
            currentApplyId = orderDetail.get("applyId").toString();
            applySn = orderDetail.get("applySn").toString();

            applyUserId = orderDetail.get("applyUserId").toString();
            applyUserPhone = orderDetail.get("applyUserPhone").toString();
            applyUserRealName = orderDetail.get("applyUserRealName").toString();
            deptId = orderDetail.get("deptId").toString();
            deptName = orderDetail.get("deptName").toString();

            // A missing, empty or "null" job number or duty is stored as "", so later code never
            // sees null for these.
            String jobNo = (String) orderDetail.get("applyUserJobNo");
            if (TextUtils.isEmpty(jobNo) || TextUtils.equals("null", jobNo)) {
                applyUserJobNo = "";
            } else {
                applyUserJobNo = jobNo;
            }
            String duty = (String) orderDetail.get("applyUserDuty");
            if (TextUtils.isEmpty(duty) || TextUtils.equals("null", duty)) {
                applyUserDuty = "";
            } else {
                applyUserDuty = duty;
            }
            applyDeptText.setText(applyUserRealName);
            applyPhoneText.setText(applyUserPhone);
            // The applicant list arrives as JSON text and is turned into person beans appended to
            // useCarPersonList, keeping the server's order.
            String applyPeople = orderDetail.get("applyUserList").toString();
            List<ApplyUserBean> applyPeopleBeansList = JsonUtils.fromJson(applyPeople, new TypeToken<List<ApplyUserBean>>() {
            });
            for (ApplyUserBean app : applyPeopleBeansList) {
                UseCarPersonBean useCarPersonBean = new UseCarPersonBean();
                useCarPersonBean.setUserRealName(app.getUserRealName());
                useCarPersonBean.setUserPhone(app.getUserPhone());
                useCarPersonBean.setOwnPeopleId(app.getUserId());
                useCarPersonBean.setUserDuty(app.getUserDuty());
                useCarPersonBean.setDeptName(app.getUserOrganName());
                useCarPersonList.add(useCarPersonBean);
            }

            // Joins the names with commas and drops the trailing comma, so names A and B give
            // "A,B". An empty list gives "" and an empty user field.
            StringBuilder userBuilder = new StringBuilder();
            for (int i = 0; i < useCarPersonList.size(); i++) {
                userBuilder.append(useCarPersonList.get(i).getUserRealName()).append(",");
            }
            String realNames = userBuilder.toString();
            if (realNames.length() > 1) {
                realNames = realNames.substring(0, realNames.length() - 1);
            }
            if (TextUtils.isEmpty(realNames) || TextUtils.equals("null", realNames)) {
                useUserText.setText("");
            } else {
                useUserText.setText(realNames);
            }
            personNumEdit.setText(orderDetail.get("num").toString());

            // The server time is parsed and re-formatted to minute precision for comparisons and
            // the callback, while toShowTime of the raw value becomes the on-screen text.
            String startTimeTemp = orderDetail.get("startTime").toString();
            startTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(startTimeTemp));
            if (callback != null) {
                callback.onStartTimeChanged(startTime);
            }
            startTimeDisplay = DateUtils.toShowTime(startTimeTemp);
            startTimeText.setText(startTimeDisplay);
            String endTimeTemp = orderDetail.get("endTime").toString();
            endTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(endTimeTemp));
            if (callback != null) {
                callback.onEndTimeChanged(endTime);
            }
            endTimeDisplay = DateUtils.toShowTime(endTimeTemp);
            endTimeText.setText(endTimeDisplay);
            // The value is discarded, but the call still throws when the key is missing, which
            // ends the fill in the catch block.
            orderDetail.get("times").toString();
            priceHelper.fillFromMap(orderDetail, this);

            // The pick-up address is written to both the input field and the fee row, so it shows
            // in either mode. Coordinates are copied only when the map has them.
            String upPlace = orderDetail.get("upPlaceDTO").toString();
            Map<String, Object> placeMap;
            placeMap = JsonUtils.toMap(upPlace);
            upLocationEdit.setText(placeMap.get("address").toString());
            upFeeText.setText(placeMap.get("address").toString());
            if (placeMap.get("lng") != null) {
                upLng = placeMap.get("lng").toString();
            }
            if (placeMap.get("lat") != null) {
                upLat = placeMap.get("lat").toString();
            }
            // Both coordinates must be non-empty and not the text "null" before a node is built;
            // otherwise upPlanNode keeps its earlier value and that value is sent to the callback.
            if (!TextUtils.isEmpty(upLat) && !TextUtils.equals("null", upLat) && !TextUtils.isEmpty(upLng) && !TextUtils.equals("null", upLng)) {
                upPlanNode = PlanNode.withLocation(new LatLng(Double.valueOf(upLat), Double.valueOf(upLng)));
            }
            if(callback != null) {
                callback.onStartNodeChanged(upPlanNode);
            }
            //处理途径点
            String viaPlace = orderDetail.get("viaPlaceList").toString();
            List<OrderCarPlaceBean> orderCarPlaceBeanList = JsonUtils.fromJson(viaPlace, new TypeToken<List<OrderCarPlaceBean>>() {
            });
            for (int i = 0; i < orderCarPlaceBeanList.size(); i++) {
                StopoverBean stopoverBean = new StopoverBean();
                stopoverBean.setPlace(orderCarPlaceBeanList.get(i).getAddress());
                stopoverBean.setSequence(i);
                stopoverBean.setLat(orderCarPlaceBeanList.get(i).getLat());
                stopoverBean.setLng(orderCarPlaceBeanList.get(i).getLng());
                stopoverList.add(stopoverBean);
            }

            if (callback != null) {
                callback.onStopoversChanged(stopoverList);
            }
            // Redraws the stopover rows with the helper for the current mode. support mode was set
            // by the loader callback just before this method ran.
            if (isSupportMode) {
                supportRouteHelper.reset(stopoverList);
                supportRouteHelper.initStopovers(this, stopoverList, ownAddressList);
            } else {
                normalRouteHelper.clearStopovers(stopoverList);
                normalRouteHelper.showStopovers(this, stopoverList, ownAddressList);
            }
            // The drop-off end follows the same steps as the pick-up end, with the same rule that
            // both coordinates must be usable.
            String downPlace = orderDetail.get("downPlaceDTO").toString();
            placeMap = JsonUtils.toMap(downPlace);
            downLocationEdit.setText(placeMap.get("address").toString());
            downFeeText.setText(placeMap.get("address").toString());
            if (placeMap.get("lng") != null) {
                downLng = placeMap.get("lng").toString();
            }
            if (placeMap.get("lat") != null) {
                downLat = placeMap.get("lat").toString();
            }
            if (!TextUtils.isEmpty(downLng) && !TextUtils.equals("null", downLng) && !TextUtils.isEmpty(downLat) && !TextUtils.equals("null", downLat)) {
                downPlanNode = PlanNode.withLocation(new LatLng(Double.valueOf(downLat), Double.valueOf(downLng)));
            }
            if(callback != null) {
                callback.onEndNodeChanged(downPlanNode);
            }
            Log.i("ApplyProviceInnerUpdate", "downPlaceDTO:" + downPlace);
            // scope and carType must be set here, before the loader callback compares them against
            // scopeList and typeList.
            scope = orderDetail.get("scope").toString();
            carType = orderDetail.get("type").toString();
            if(callback != null) {
                callback.onCarTypeChanged(carType);
            }

            String reason = orderDetail.get("reason").toString();
            reasonEdit.setText(reason);
            // A "null" note is shown as empty through nullToEmpty, whereas the reason text is
            // shown as it is.
            String note = StringDisplayUtil.nullToEmpty(orderDetail.get("note").toString());
            noteEdit.setText(note);
            orderDetail.get("flightTrainNumber").toString();
            flightLayout.setVisibility(View.GONE);
            // Each ordered car line becomes a type bean whose count and selected count are both
            // parsed from cartypeNum. When cartypeNum is null both keep their defaults, and a
            // non-numeric value throws into the catch block.
            String carInfoList = orderDetail.get("applyCarinfoList").toString();
            List<ApplyCarBaseBean> carBean = JsonUtils.fromJson(carInfoList, new TypeToken<List<ApplyCarBaseBean>>() {
            });
            for (ApplyCarBaseBean car : carBean) {
                CarTypeBean carTypeBean = new CarTypeBean();
                carTypeBean.setOrganId(car.getOrganId());
                if (car.getCartypeNum() != null) {
                    carTypeBean.setCount(Integer.parseInt(car.getCartypeNum()));
                }
                carTypeBean.setCarType(car.getCarTypeName());
                carTypeBean.setCarTypeId(car.getCartypeId());
                if (car.getCartypeNum() != null) {
                    carTypeBean.setSelectedCount(Integer.parseInt(car.getCartypeNum()));
                }
                carTypeList.add(carTypeBean);

            }
            // The grid shows one entry per carTypeId, with the first occurrence kept, while
            // carTypeList keeps every line for submit.
            List<CarTypeBean> carTypeBeanList = new ArrayList<>();
            for (int i = 0; i < carTypeList.size(); i++) {
                CarTypeBean carTypeBean = carTypeList.get(i);
                boolean flag = false;
                if (i == 0) {
                    carTypeBeanList.add(carTypeBean);
                } else {
                    for (int j = 0; j < carTypeBeanList.size(); j++) {
                        if (TextUtils.equals(carTypeBean.getCarTypeId(), carTypeBeanList.get(j).getCarTypeId())) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        carTypeBeanList.add(carTypeBean);
                    }
                }
            }
            CarTypeGridAdapter carTypeAdapter = new CarTypeGridAdapter(this, carTypeBeanList);
            carTypeGrid.setAdapter(carTypeAdapter);

            String drivers = orderDetail.get("applyDriverInfoList").toString();
            List<ApplyDriverinfoBean> applyDrivers = JsonUtils.fromJson(drivers, new TypeToken<List<ApplyDriverinfoBean>>() {
            });
            // With no drivers on the order, the driver grid is left as it is.
            if (applyDrivers == null || applyDrivers.size() == 0) {
            } else {
                for (ApplyDriverinfoBean orderDriver : applyDrivers) {
                    DriverRentBean driverRentBean = new DriverRentBean();
                    driverRentBean.setDriverId(orderDriver.getDriverId());
                    driverRentBean.setDriverName(orderDriver.getDriverName());
                    driverRentBean.setDriverPhone(orderDriver.getDriverPhone());
                    driverList.add(driverRentBean);
                }
                DriverShowAdapter driverAdapter = new DriverShowAdapter(ReApplyCarToComprehensiveSupportUpdateActivity.this, driverList);
                driverGrid.setAdapter(driverAdapter);
            }

            // An empty or "null" approver name is shown as an empty field.
            String checkUserName = (String) orderDetail.get("checkUserRealName");
            if (TextUtils.isEmpty(checkUserName) || TextUtils.equals("null", checkUserName)) {
                checkUserNameEdit.setText("");
            } else {
                checkUserNameEdit.setText(checkUserName);
            }

        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast(this, getString(R.string.data_exception));
        }
    }

    /**
     * Captures the time once, so later picker opens without a previous pick default to the moment
     * the screen was created.
     */
    private void initCalendar() {
        calendar = Calendar.getInstance();
        initIntentData();
    }

    /**
     * Finds views and wires listeners. Helper bindings come first because the intention-company
     * view this method sets a listener on is found by topBarHelper.
     */
    private void bindViews() {
        routeChecker.bindUpIconToActivity(this);
        topBarHelper.findViews(this);
        topBarHelper.getTvIntentionCompany().setOnClickListener(this);
        transferHelper.bindFromActivity(this);

        priceHelper.initViews(this);
        companyText = (TextView) findViewById(R.id.tv_company);
        // serviceOrganName is already set here because initCalendar read the intent before this
        // method runs.
        companyText.setText(StringDisplayUtil.nullToDash(serviceOrganName));
        scopeListView = (HorizontalListView) findViewById(R.id.lv_scope);
        // A tap selects only the tapped bean and takes the scope key and value from scopeList at
        // the same position. This relies on scopeBeans and scopeList sharing one order, as the
        // loader callback builds them.
        scopeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (scopeBeans == null || scopeBeans.size() == 0) {
                } else {
                    for (int i = 0; i < scopeBeans.size(); i++) {
                        if (position == i) {
                            scopeBeans.get(i).setSelected(true);
                        } else {
                            scopeBeans.get(i).setSelected(false);
                        }
                    }
                    scopeAdapter.notifyDataSetChanged();
                }
                if (scopeList == null || scopeList.size() == 0) {
                } else {
                    scope = scopeList.get(position).getKey();
                    selectedScope = scopeList.get(position).getValue();
                }
            }
        });//用车范围的listview绑定点击事件
        userLayout = (RelativeLayout) findViewById(R.id.rl_user);
        uploadImageView = (ImageView) findViewById(R.id.iv_upimage);
        associateLayout = (LinearLayout) findViewById(R.id.ll_associate);
        associateDivider = findViewById(R.id.divide_associate);
        associatePeopleEdit = (ContainsEmojiEditText) findViewById(R.id.et_associatepeople);
        associatePhoneEdit = (ContainsEmojiEditText) findViewById(R.id.et_associatephone);
        associateAddressEdit = (ContainsEmojiEditText) findViewById(R.id.et_associateaddress);
        transferSwitch = (SwitchButton) findViewById(R.id.sw_transfer);
        transferTipText = (TextView) findViewById(R.id.tv_wf);
        transferTipLayout = (LinearLayout) findViewById(R.id.ll_wf_tip);
        peibeiSwitch = (SwitchButton) findViewById(R.id.sw_transfer_peibei);
        peibeiDivider = findViewById(R.id.divide_peibeidriver);
        peibeiLayout = (LinearLayout) findViewById(R.id.rl_peibeidriver);
        picLayout = (LinearLayout) findViewById(R.id.ll_pic);
        checkUserNameEdit = (ContainsEmojiEditText) findViewById(R.id.ed_qianpi);
        signLayout = (LinearLayout) findViewById(R.id.ll_qianpi);
        RelativeLayout rlTop = (RelativeLayout) findViewById(R.id.rl_top);
        LinearLayout llStartTime = (LinearLayout) findViewById(R.id.ll_start_time);
        LinearLayout llEndTime = (LinearLayout) findViewById(R.id.ll_end_time);
        llStartTime.setOnClickListener(this);
        llEndTime.setOnClickListener(this);
        rlTop.setOnClickListener(this);
        applyDeptText = (TextView) findViewById(R.id.usepersondept);
        useUserText = (TextView) findViewById(R.id.useperson);
        startTimeText = (TextView) findViewById(R.id.start_use_car_time);
        endTimeText = (TextView) findViewById(R.id.ending_use_car_time);
        carTypeView = (TextView) findViewById(R.id.ed_car_style);
        applyPhoneText = (TextView) findViewById(R.id.apply_phone);
        personNumEdit = (EditText) findViewById(R.id.txt_personnum);
        upLocationEdit = (ContainsEmojiEditText) findViewById(R.id.up_location);
        reasonEdit = (ContainsEmojiEditText) findViewById(R.id.ed_reason);
        noteEdit = (EditText) findViewById(R.id.ed_beizhu);
        TextView commonButton = (TextView) findViewById(R.id.btn_common);
        BigButton submitBtn = (BigButton) findViewById(R.id.submit);
        upInputLayout = (RelativeLayout) findViewById(R.id.rl_up_input);
        downInputLayout = (RelativeLayout) findViewById(R.id.rl_down_input);
        upLocationChooseView = (TextView) findViewById(R.id.up_location_choose);
        downLocationChooseView = (TextView) findViewById(R.id.down_location_choose);
        ImageView upDingweiView = (ImageView) findViewById(R.id.up_location_dingwei);
        ImageView downDingweiView = (ImageView) findViewById(R.id.down_location_dingwei);
        upDingweiView.setOnClickListener(this);
        downDingweiView.setOnClickListener(this);
        downLocationEdit = (ContainsEmojiEditText) findViewById(R.id.down_location);
        LinearLayout carTypeLayout = (LinearLayout) findViewById(R.id.selectcartype);
        LinearLayout driverLayout = (LinearLayout) findViewById(R.id.chooseDriver);
        carTypeGrid = (NoScrollGridView) findViewById(R.id.carTypegridView);
        driverGrid = (NoScrollGridView) findViewById(R.id.drivergridView);

        TextView commonDownButton = (TextView) findViewById(R.id.btn_common_down);
        TextView reasonButton = (TextView) findViewById(R.id.btn_common_reason);
        TextView commonBeizhuButton = (TextView) findViewById(R.id.btn_common_beizhu);

        flightNumberEdit = (ContainsEmojiEditText) findViewById(R.id.edit_flight_train_number_icon);

        flightLayout = (LinearLayout) findViewById(R.id.rl_flight_train_number);
        flightText = (TextView) findViewById(R.id.tv_flight_train_number);
        upFeeText = (TextView) findViewById(R.id.up_location_choose_fee);
        downFeeText = (TextView) findViewById(R.id.down_location_choose_fee);
        upFeeLayout = (RelativeLayout) findViewById(R.id.rl_up_choose_fee);
        downFeeLayout = (RelativeLayout) findViewById(R.id.rl_down_choose_fee);


        feeDivider = findViewById(R.id.divide_fee);
        estimateLayout = (LinearLayout) findViewById(R.id.ll_estimate);
        estimateText = (TextView) findViewById(R.id.tv_estimate);

        carTypeView.setOnClickListener(this);
        reasonButton.setOnClickListener(this);
        commonBeizhuButton.setOnClickListener(this);
        commonDownButton.setOnClickListener(this);
        commonButton.setOnClickListener(this);
        carTypeLayout.setOnClickListener(this);
        driverLayout.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        upFeeText.setOnClickListener(this);
        downFeeText.setOnClickListener(this);

        // The switch keeps isRoundTrip, the tip row and its text in step and reports each change.
        // The null checks cover toggles that arrive before the tip views exist.
        transferSwitch.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void onSwitchOn() {
                isRoundTrip = true;
                if (transferTipLayout != null) {
                    transferTipLayout.setVisibility(View.VISIBLE);
                }
                if (transferTipText != null) {
                    transferTipText.setText(getString(R.string.wangfang));
                }
                if (callback != null) {
                    callback.onRoundTripChanged(isRoundTrip);
                }
            }

            @Override
            public void onSwitchOff() {
                isRoundTrip = false;
                if (transferTipLayout != null) {
                    transferTipLayout.setVisibility(View.GONE);
                }
                if (transferTipText != null) {
                    transferTipText.setText(getString(R.string.dancheng));
                }
                if (callback != null) {
                    callback.onRoundTripChanged(isRoundTrip);
                }
            }
        });
        // Both switch states keep the associate section hidden.
        peibeiSwitch.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void onSwitchOn() {
                associateLayout.setVisibility(View.GONE);
                associateDivider.setVisibility(View.GONE);
            }

            @Override
            public void onSwitchOff() {
                associateLayout.setVisibility(View.GONE);
                associateDivider.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Uses the title passed in the intent, or the applycar string when none was given. Long titles
     * are cut with an ellipsis at the end.
     */
    private void initTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, "");
        TextView titleTextView = titleHelper.getTitleView();
        if (TextUtils.isEmpty(titleName)) {
            titleTextView.setText(getResources().getString(R.string.applycar));
        } else {
            titleTextView.setText(titleName);
        }
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setFocusable(true);
    }

    /**
     * Maps the advance setting to minutes: "1" gives 30, "2" gives 24 * 3 * 60 = 4320, and
     * anything else, including null or "0", gives 0. This screen always passes "0".
     */
    private void setPickerTimeout(DateTimePickerDialog dateTimePickerDialog, String advanceHour) {
        if (!TextUtils.isEmpty(advanceHour) && "1".equals(advanceHour)) {
            dateTimePickerDialog.advanceMinutes = 30;
        } else if (!TextUtils.isEmpty(advanceHour) && "2".equals(advanceHour)) {
            dateTimePickerDialog.advanceMinutes = 24 * 3 * 60;
        } else {
            dateTimePickerDialog.advanceMinutes = 0;
        }
    }
    /**
     * Opens the date-time dialog for the start or end time. It checks each pick against the other
     * end, stores the values in both the minute format and the display format, and asks
     * priceHelper to recompute the range when both ends are accepted.
     */
    private void  showDateTimePicker(final boolean isStartTimePicker) {

        final DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(this, true);
        setPickerTimeout(dateTimePickerDialog, "0");
        //日历回显
        if (pickYear == 0 && pickMonth == 0 && pickDay == 0) {
            dateTimePickerDialog.setSelectedDate(0, (calendar.get(Calendar.YEAR)),
                    (calendar.get(Calendar.MONTH) + 1), (calendar.get(Calendar.DAY_OF_MONTH)),
                    calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE));
        } else {
            dateTimePickerDialog.setSelectedDate(pickerType, pickYear, pickMonth, pickDay,
                    Integer.parseInt(pickHour), Integer.parseInt(pickMinute));
        }
        dateTimePickerDialog.applyWindowStyle(1);
        dateTimePickerDialog.show();
        dateTimePickerDialog.setListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onTimeSelected(int type, int year, int month, int day, String hour, String minute) {

                // The pick is stored before validation, so the next open shows it even if it is
                // rejected below.
                pickerType = type;
                pickYear = year;
                pickMonth = month;
                pickDay = day;
                pickHour = hour;
                pickMinute = minute;

                // Builds "year-month-day hour:minute" from the raw parts, without zero padding for
                // month or day. The parsed Date is only used by the advance-time check.
                String selectTime = pickYear + "-" + pickMonth + "-" + pickDay + " " + pickHour + ":" + pickMinute;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = null;
                try {
                    if (!TextUtils.isEmpty(selectTime)) {
                        date = format.parse(selectTime);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // With timeLimitFlag at "YES" the flag is true without calling checkAdvanceTime;
                // any other value sends the parsed date to checkAdvanceTime with 120. A null date
                // from a failed parse goes to that check as is.
                boolean flag = !TextUtils.isEmpty(timeLimitFlag) && TextUtils.equals(timeLimitFlag, "YES") ? true : DateUtils.checkAdvanceTime(date, 120, ReApplyCarToComprehensiveSupportUpdateActivity.this);
                if (flag) {
                    try {
                        if (isStartTimePicker) {
                            // With fixed time, a start pick is stored without looking at the end
                            // time and the range is not queried.
                            if (isTimeFixed) {
                                startTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(selectTime));
                                startTimeDisplay = DateUtils.toShowTime(selectTime);
                                startTimeText.setText(startTimeDisplay);
                            } else {
                                if (TextUtils.isEmpty(endTime) || TextUtils.equals(endTime, null)) {
                                    startTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(selectTime));
                                    startTimeDisplay = DateUtils.toShowTime(selectTime);
                                    startTimeText.setText(startTimeDisplay);
                                } else {
                                    // When isAfter(endTime, pick) holds, the start is cleared and
                                    // the start_time_msg toast is shown. Otherwise the start is
                                    // stored and the range is re-queried, because both ends are
                                    // now known.
                                    if (DateUtils.isAfter(endTime, DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(selectTime)))) {
                                        startTime = "";
                                        startTimeDisplay = "";
                                        startTimeText.setText(startTimeDisplay);
                                        ToastHelper.getInstance().showToast(ReApplyCarToComprehensiveSupportUpdateActivity.this, getString(R.string.start_time_msg));
                                    } else {
                                        startTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(selectTime));
                                        startTimeDisplay = DateUtils.toShowTime(selectTime);
                                        startTimeText.setText(startTimeDisplay);
                                        priceHelper.queryTimeRange(startTime, endTime, ReApplyCarToComprehensiveSupportUpdateActivity.this);
                                    }
                                }
                            }
                            // The callback receives the start time after every accepted pick,
                            // including "" when the pick was rejected.
                            if (callback != null) {
                                callback.onStartTimeChanged(startTime);
                            }
                        } else {
                            // With no start time set, any end time is accepted.
                            if (TextUtils.isEmpty(startTime) || TextUtils.equals(startTime, null)) {
                                endTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(selectTime));
                                endTimeDisplay = DateUtils.toShowTime(selectTime);
                                endTimeText.setText(endTimeDisplay);
                            } else {
                                // The end pick is kept only when isAfter(startTime, pick) holds;
                                // otherwise it is cleared and the end_time_msg toast is shown.
                                if (!DateUtils.isAfter(startTime, DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(selectTime)))) {
                                    endTime = "";
                                    endTimeDisplay = "";
                                    endTimeText.setText(endTimeDisplay);
                                    ToastHelper.getInstance().showToast(ReApplyCarToComprehensiveSupportUpdateActivity.this, getString(R.string.end_time_msg));
                                } else {
                                    endTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(selectTime));
                                    endTimeDisplay = DateUtils.toShowTime(selectTime);
                                    endTimeText.setText(endTimeDisplay);
                                    priceHelper.queryTimeRange(startTime, endTime, ReApplyCarToComprehensiveSupportUpdateActivity.this);
                                }
                            }
                            if (callback != null) {
                                callback.onEndTimeChanged(endTime);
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
     * Listens for the date-select action. From API 33 the flag form is used, and
     * RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
     */
    private void registerDateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zkml.careasydriverapp.dateselectaction");
        dateReceiver = new DateSelectReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(dateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(dateReceiver, intentFilter);
        }
    }
    /**
     * Must run only after registerDateReceiver has run; unregisterReceiver throws for a receiver
     * that was never registered.
     */
    private void unregisterDateReceiver() {
        unregisterReceiver(dateReceiver);
    }


    /**
     * The picked company comes back through onActivityResult with request code 10.
     */
    private void openIntentionCompany() {
        Intent intent = new Intent(this, IntentionCompanyActivity.class);
        intent.putExtra("serviceOrganId", serviceOrganId);
        startActivityForResult(intent, 10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result first goes to the route helper for the current mode, which updates the
        // shared stopover list in place. The callback then receives that list, whatever the
        // request code was.
        if(isSupportMode) {
            supportRouteHelper.onActivityResult(requestCode, resultCode, data, stopoverList);
        } else {
            normalRouteHelper.onActivityResult(requestCode, resultCode, data, stopoverList);
        }
        if(callback != null) {
            callback.onStopoversChanged(stopoverList);
        }
        // Code 9 is the location search. isDownAddress, set before the search opened, decides
        // which end is updated. The Lng and Lat extras must both be numeric, because a node is
        // built from them right away.
        if (requestCode == 9) {
            if (data != null) {
                String address = data.getStringExtra("location");
                if (isDownAddress) {
                    //表示返回的是下车地址
                    downLng = data.getStringExtra("Lng");
                    downLat = data.getStringExtra("Lat");
                    downPlanNode = PlanNode.withLocation(new LatLng(Double.valueOf(downLat), Double.valueOf(downLng)));
                    if(callback != null) {
                        callback.onEndNodeChanged(downPlanNode);
                    }
                    downFeeText.setText(address);
                    downLocationEdit.setText(address);
                } else {
                    //表示返回的是上车地址
                    upLng = data.getStringExtra("Lng");
                    upLat = data.getStringExtra("Lat");
                    upPlanNode = PlanNode.withLocation(new LatLng(Double.valueOf(upLat), Double.valueOf(upLng)));
                    if(callback != null) {
                        callback.onStartNodeChanged(upPlanNode);
                    }
                    upFeeText.setText(address);
                    upLocationEdit.setText(address);
                }
            }
        } else if (requestCode == 7) {
            if (data != null) {
                deptId = data.getStringExtra("selectDeptId");
                deptName = data.getStringExtra("selectDeptName");
                applyUserJobNo = data.getStringExtra("jobNo");
                applyUserDuty = data.getStringExtra("duty");
                applyUserId = data.getStringExtra("selectUserId");
                applyUserRealName = data.getStringExtra("selectRealName");
                applyUserPhone = data.getStringExtra("selectPhone");

                applyDeptText.setText(applyUserRealName);
                applyPhoneText.setText(applyUserPhone);
            }
        } else if (requestCode == 10 && data != null) {
            rentOrgan = (RentOrganListBean) data.getSerializableExtra("rentOrganListBean");
            if (rentOrgan != null) {
                topBarHelper.setIntentionCompany(rentOrgan.getOrganName());
            }
        }
    }

    /**
     * Collects the form, runs the checks in a fixed order where the first failure shows its toast
     * and stops, then makes sure an intention company is set and no image is still uploading
     * before opening the confirm dialog with all collected values.
     */
    private void submitApply() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            if (!TextUtils.isEmpty(startTime)) {
                format.parse(startTime);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String personNum = personNumEdit.getText().toString().trim();
        String cartypetext = carTypeView.getText().toString().trim();
        String reasons = reasonEdit.getText().toString().trim();
        String partnerName = associatePeopleEdit.getText().toString().trim();
        String partnerPhone = associatePhoneEdit.getText().toString().trim();
        String partnerAddress = associateAddressEdit.getText().toString().trim();


        String note = noteEdit.getText().toString().trim();
        String flightName = flightNumberEdit.getText().toString().trim();
        String upLocationText = upLocationEdit.getText().toString().trim();
        String upLocationChooseText = upLocationChooseView.getText().toString().trim();
        if (!TextUtils.isEmpty(upLocationText)) {
            if (!TextUtils.isEmpty(upLocationChooseText)) {
                upLocationChooseText = "";
                upLocationText = upLocationChooseText;
            } else {
                upLocationChooseText = "";
            }
        } else {
            upLocationText = upLocationChooseText;
        }

        String downLocationText = downLocationEdit.getText().toString().trim();
        String downLocationChooseText = downLocationChooseView.getText().toString().trim();
        if (!TextUtils.isEmpty(downLocationText)) {
            if (!TextUtils.isEmpty(downLocationChooseText)) {
                downLocationChooseText = "";
            } else {
                downLocationChooseText = downLocationText;
                upLocationChooseText = downLocationChooseText;


            }
        } else {
            upLocationChooseText = downLocationChooseText;
        }

        String checkUserRealName = checkUserNameEdit.getText().toString().trim();
        String userPhone = applyPhoneText.getText().toString().trim();
        // The duration text comes from the fixed-time view or from the computed duration, matching
        // the mode the time pickers used.
        if (isTimeFixed) {
            marketName = priceHelper.getTimeText();
        } else {
            marketName = priceHelper.getDurationText(this);
        }
        // When the reason is optional its text is cleared, so whatever is in the field is never
        // sent.
        if (reasonOptional) {
            reasons = "";
        }

        // Checks run in the order shown. For example, an empty passenger count is reported before
        // a missing start time, even when both are missing.
        if (TextUtils.isEmpty(deptId) || TextUtils.isEmpty(deptName)) {
            showToast(getString(R.string.deptnotnull));
        } else if (TextUtils.isEmpty(userPhone)) {
            showToast(getString(R.string.applyphonenotnull));
        } else if (TextUtils.isEmpty(personNum)) {
            showToast(getString(R.string.usePersonNumber));
        } else if (TextUtils.isEmpty(startTime)) {
            showToast(getString(R.string.use_car_time_start_can_not_be_null));
        } else if (!isTimeFixed && TextUtils.isEmpty(endTime)) {
            showToast(getString(R.string.use_car_time_end_can_not_be_null));
        } else if (TextUtils.isEmpty(marketName)) {
            showToast(getString(R.string.shichangnotnull));
        } else if (TextUtils.isEmpty(upLocationText)) {
            showToast(getString(R.string.uolocationnull));
        } else if (TextUtils.isEmpty(downLocationChooseText)) {
            // Checks the full route, meaning both ends plus the stopovers, with the rule for the
            // current mode; on failure an error is shown on the pick-up icon instead of a toast.
            showToast(getString(R.string.downlocationnull));
        } else if (!routeChecker.isRouteValid(upLocationText, downLocationChooseText, stopoverList, isSupportMode)) {
            //全路线检查的工具类
            routeChecker.showUpIconError(this);
        } else if (TextUtils.isEmpty(selectedScope)) {
            showToast(getString(R.string.use_car_scope_can_be_null));
        } else if (TextUtils.isEmpty(cartypetext)) {
            showToast(getString(R.string.use_car_type_can_not_be_null));
        } else if (!reasonOptional && TextUtils.isEmpty(reasons)) {
            showToast(getString(R.string.reasonnulls));
        } else if (flightCheckRequired && TextUtils.isEmpty(flightName)) {
            showToast(getString(R.string.xuantian1));
        } else if (flightCheckRequiredAlt && TextUtils.isEmpty(flightName)) {
            showToast(getString(R.string.xuantian2));
        } else if (carTypeList == null || carTypeList.size() == 0) {
            showToast(getString(R.string.carnull));
        }
        else {
            //先检测意向公司是否输入
            if (!topBarHelper.hasIntentionCompany()) {
                topBarHelper.showChooseCompanyHint(this);
            } else {
                //检查是否有图片未上传，如有则不能提交
                if (imageSelector.hasUploading()) {
                    showToast(getString(R.string.upload_not_finished));
                } else {
                    // Pre-filled images carry their stored URL as the uploaded path, so they are
                    // sent back together with newly uploaded ones, in grid order.
                    ArrayList<SingleImage> images = imageSelector.getImages();
                    uploadedPaths.clear();
                    for (SingleImage image : images) {
                        uploadedPaths.add(image.getUploadedPath());
                    }
                    ApplyCarConfirm2.newInstance()
                            .showConfirmDialog(false, currentApplyId, applySn, this, deptId, deptName, applyUserId, applyUserRealName, userPhone, useCarPersonList, personNum, startTimeDisplay, startTime, endTimeDisplay, endTime, upLocationText, stopoverList, downLocationChooseText, selectedScope, scope, marketName, cartypetext, carType, reasons, note, carTypeList, driverList, serviceOrganId, serviceOrganName, upLocationChooseText, flightName, false, false, "0", upLat, upLng, downLat, downLng, isSupportMode?true :false, estimateFee, routePlanSearch, isRoundTrip, orderNote, checkUserRealName, applyUserJobNo, applyUserDuty, true, false, uploadedPaths, partnerName, partnerPhone, partnerAddress, false, false,fromCancel, isTimeFixed, rentOrgan, isFromReject);

                }
            }
        }
    }

    /**
     * Dispatches clicks by view id. Location buttons set isDownAddress before opening a picker so
     * the shared result handlers know which end to fill.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_top) {
            openSelectApplyer();
        } else if (id == R.id.ll_start_time) {
            showDateTimePicker(true);
        } else if (id == R.id.ll_end_time) {
            showDateTimePicker(false);
        } else if (id == R.id.up_location_dingwei) {//申请上车地点打开地图
            isDownAddress = false;
            openLocationSearch();
        } else if (id == R.id.btn_common) {//申请上车常用地址
            isDownAddress = false;
            showCommonAddressPicker(isDownAddress, getString(R.string.common_up_address));
        } else if (id == R.id.submit) { //提交
            submitApply();
        } else if (id == R.id.btn_common_down) {
            isDownAddress = true;
            showCommonAddressPicker(isDownAddress, getString(R.string.common_down_address));
        } else if (id == R.id.btn_common_reason) {
            // Loads the saved reasons. With none saved, the custom reason screen opens; otherwise
            // the names are rebuilt and shown with the last picked row preselected, and the add
            // icon closes the list and opens the custom reason screen.
            UserReasonModel model = new UserReasonModel(this);
            model.loadReasons(0);
            model.setListener(new UserReasonModel.ReasonListener() {
                @Override
                public void onReasonsLoaded(List<UseReasonBean> list) {
                    if (list.size() == 0) {
                        startActivity(new Intent(ReApplyCarToComprehensiveSupportUpdateActivity.this, CustomReasonActivity.class));
                    } else if (list == null || list.size() == 0) {
                    } else {
                        reasonNames.clear();
                        for (int i = 0; i < list.size(); i++) {
                            reasonNames.add(list.get(i).getReason());
                        }
                        final StringSelectView selectView = StringSelectView.createWithFlag(ReApplyCarToComprehensiveSupportUpdateActivity.this, true);
                        selectView.setSelectedIndex(reasonIndex)
                                .setTitle(getString(R.string.common_reason))
                                .addItems(reasonNames)
                                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(int position, String selectedText) {
                                        reasonEdit.setText(selectedText);
                                        reasonIndex = position;
                                    }
                                })
                                .setBottomStyle(1)
                                .show();
                        selectView.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                selectView.dismiss();
                                startActivity(new Intent(ReApplyCarToComprehensiveSupportUpdateActivity.this, CustomReasonActivity.class));
                            }
                        });
                    }
                }
            });
        } else if (id == R.id.btn_common_beizhu) {
            // Same flow as the reason picker, for saved notes; the add icon opens the note screen
            // through its start helper.
            CommonNoteModel noteModel = new CommonNoteModel(this);
            noteModel.loadNotes(0);
            noteModel.setListener(new CommonNoteModel.NoteListener() {
                @Override
                public void onNotesLoaded(final List<UseNoteBean> list) {
                    if (list.size() == 0) {
                        startActivity(new Intent(ReApplyCarToComprehensiveSupportUpdateActivity.this, CommonNoteActivity.class));
                    } else if (list == null || list.size() == 0) {
                    } else {
                        noteNames.clear();
                        for (int i = 0; i < list.size(); i++) {
                            noteNames.add(list.get(i).getNote());
                        }
                        final StringSelectView selectView = StringSelectView.createWithFlag(ReApplyCarToComprehensiveSupportUpdateActivity.this, true);
                        selectView.setSelectedIndex(noteIndex)
                                .setTitle(getString(R.string.common_note))
                                .addItems(noteNames)
                                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(int position, String selectedText) {
                                        noteEdit.setText(selectedText);
                                        noteIndex = position;
                                    }
                                })
                                .setBottomStyle(1)
                                .show();
                        selectView.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                selectView.dismiss();
                                CommonNoteActivity.start(ReApplyCarToComprehensiveSupportUpdateActivity.this);
                            }
                        });
                    }
                }
            });
        } else if (id == R.id.down_location_dingwei) {
            isDownAddress = true;
            openLocationSearch();
        } else if (id == R.id.up_location_choose_fee) {
            isDownAddress = false;
            openLocationSearch();
        } else if (id == R.id.down_location_choose_fee) {
            isDownAddress = true;
            openLocationSearch();
        } else if (id == R.id.ed_car_style) {
            if (typeList != null && typeList.size() != 0) {
                StringSelectView.create(this)
                        .setSelectedIndex(typeIndex)
                        .setTitle(getString(R.string.user_car_style))
                        .addItems(typeNames)
                        .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int position, String selectedText) {
                                typeIndex = position;
                                carTypeView.setText(selectedText);
                                String key = typeList.get(position).getKey();
                                if (!(TextUtils.isEmpty(key) || TextUtils.equals("null", key))) {
                                    carType = key;
                                    if(callback != null) {
                                        callback.onCarTypeChanged(carType);
                                    }
                                    flightCheckRequired = false;
                                    flightCheckRequiredAlt = false;
                                    upLocationChooseView.setText("");
                                    downLocationChooseView.setText("");
                                    flightNumberEdit.setText("");
                                    flightLayout.setVisibility(View.GONE);
                                }
                            }
                        })
                        .setBottomStyle(1)
                        .show();
            } else {
                showToast(getString(R.string.no_data));
            }
        } else if (id == R.id.tv_intention_company) {
            openIntentionCompany();
        }
    }

    /**
     * The "upOrDown" extra tells the search screen which end is being picked; the result comes
     * back with request code 9.
     */
    private void openLocationSearch() {
        Intent intent = new Intent(this, NewSearchLocationActivity.class);
        if (isDownAddress) {
            intent.putExtra("upOrDown", "down");
        } else {
            intent.putExtra("upOrDown", "up");
        }

        startActivityForResult(intent, 9);
    }

    private void openSelectApplyer() {
        Intent intent = new Intent(this, SelectApplyerActivity.class);
        startActivityForResult(intent, 7);
    }

    /**
     * While the note field can scroll, the parent is told not to steal the touch until the finger
     * lifts. Returning false leaves normal EditText handling in place.
     */
    private void initNoteTouchListener() {
        noteEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.ed_beizhu) {
                    if (EditTextUtil.canScroll(noteEdit)) {
                        //在进行操作时候通知父布局不拦截当前事件，交由当前EditText进行事件的处理
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        //当不再需要滑动时再拦截滑动事件
                        if (event.getAction() == MotionEvent.ACTION_UP) {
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
    protected void onResume() {
        super.onResume();
    }

    /**
     * Releases what onCreate acquired: the date receiver, the EventBus registration and the route
     * search. It also dismisses any confirm dialog that ApplyCarConfirm2 still shows.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterDateReceiver();
        EventBus.getDefault().unregister(this);
        if(routePlanSearch != null) {
            routePlanSearch.destroy();
        }
        ApplyCarConfirm2.newInstance().dismissDialog();
    }

    /**
     * 获取常用路线详情
     */
    private void searchRouteById(String routeId) {
        // Results arrive in onOwnAddressListLoaded of this activity, which is set as the listener.
        SearchCommonRouteModle modle = new SearchCommonRouteModle(this);
        modle.loadRouteDetail(routeId);
        modle.setListener(this);
    }

    /**
     *
     * @param isDown 上车地址 或者 下车地址
     */
    private void showCommonAddressPicker(final boolean isDown, final String title) {
        // Loads saved addresses and routes. With none, the management screen opens. Otherwise
        // plain entries (type NORMAL) show their address, other entries show "up——down", and
        // routeIdList is rebuilt in step so a position maps to its route id.
        CommonUsedAddressAndRouteModle modle = new CommonUsedAddressAndRouteModle(this);
        modle.loadList(0);
        modle.setListener(new CommonUsedAddressAndRouteModle.OnAddressListListener() {
            @Override
            public void onListLoaded(final List<CommonUsedAddressAndRouteBean> list) {
                if (list.size() == 0) {
                    startActivity(new Intent(ReApplyCarToComprehensiveSupportUpdateActivity.this, TGCommonUsedAddressActivity.class));
                } else if (list == null || list.size() == 0) {
                } else {
                    addressNames.clear();
                    routeIdList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getType() != null && list.get(i).getType().equals("NORMAL")) {
                            addressNames.add(list.get(i).getAddress());
                        } else {
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append(list.get(i).getUpAddress()).append("——").append(list.get(i).getDownAddress());
                            addressNames.add(stringBuffer.toString());
                        }
                        routeIdList.add(list.get(i).getRouteId());
                    }
                    final StringSelectView view = StringSelectView.createWithFlag(ReApplyCarToComprehensiveSupportUpdateActivity.this, true);
                    view.setSelectedIndex(0)
                            .setTitle(title)
                            .addItems(addressNames)
                            .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int position, String selectedText) {
                                    // A row whose text equals its entry's address is used directly
                                    // for the chosen end; any other row is treated as a saved
                                    // route and loaded by id, unless that id is empty.
                                    if (selectedText.equals(list.get(position).getAddress())) {
                                        if (isDown) {
                                            downLocationEdit.setText(selectedText);
                                        } else {
                                            upLocationEdit.setText(selectedText);
                                        }
                                    } else {
                                        if (JsonUtils.isEmpty(routeIdList.get(position))) {
                                        } else {
                                            String routeId = routeIdList.get(position);
                                            searchRouteById(routeId);
                                        }
                                    }
                                }
                            })
                            .setBottomStyle(1)
                            .show();
                    view.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            view.dismiss();
                            startActivity(new Intent(ReApplyCarToComprehensiveSupportUpdateActivity.this, TGCommonUsedAddressActivity.class));
                        }
                    });
                }
            }
        });
    }

    //搜索地址成功
    @Override
    public void onOwnAddressListLoaded(List<CommonUsedRouteBean.OwnAddressListBean> datas) {
        //对返回的地址进行处理
        if (datas != null && datas.size() > 0) {
            //如果结果大于0的话
            stopoverList.clear(); //将所有的途径点清空
            // Stopovers were cleared just above, so the loaded route replaces the old ones instead
            // of adding to them. A null or empty result leaves the form as it was.
            fillRouteAddresses(datas);
        }
    }

    /**
     * Copies a saved route into the form: the UP entry goes to the pick-up field, DOWN to the
     * drop-off field, and each VIA entry becomes a stopover. Every entry must have a non-null
     * type.
     */
    private void fillRouteAddresses(List<CommonUsedRouteBean.OwnAddressListBean> datas) {

        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getType().equals("UP")) {
                upLocationEdit.setText(StringDisplayUtil.nullToEmpty(datas.get(i).getAddress()));
            } else if (datas.get(i).getType().equals("DOWN")) {
                downLocationEdit.setText(StringDisplayUtil.nullToEmpty(datas.get(i).getAddress()));
            } else if (datas.get(i).getType().equals("VIA")) {
                StopoverBean stopoverBean = new StopoverBean();
                stopoverBean.setPlace(datas.get(i).getAddress()); //获取当前地方的名字
                stopoverBean.setLat(datas.get(i).getLat()); //纬度
                stopoverBean.setLng(datas.get(i).getLng()); //经度
                // The sequence is the index in the whole route list, not among stopovers alone.
                // For example, entries UP, VIA, VIA, DOWN give stopover sequences 1 and 2.
                stopoverBean.setSequence(i);
                stopoverList.add(stopoverBean);
            }
        }
        // As after the initial load, the helper for the current mode is reset and redraws the
        // stopovers from the shared list.
        if (isSupportMode) {
            supportRouteHelper.reset(stopoverList);
            supportRouteHelper.initStopovers(this, stopoverList, ownAddressList);
        } else {
            normalRouteHelper.clearStopovers(stopoverList);
            // Routes loaded here are shown through the route helper of the current mode.
            normalRouteHelper.showStopoversWithFragment(this, null, stopoverList, ownAddressList, false);
        }
    }

    /**
     * Handles the date-select broadcast. The raw "date" extra becomes both startTime and its shown
     * text, with no formatting, no check against the end time and no callback.
     */
    private class DateSelectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.zkml.careasydriverapp.dateselectaction".equals(intent.getAction())) {
                startTime = intent.getStringExtra("date");
                startTimeText.setText(startTime);
            }
        }
    }

}
