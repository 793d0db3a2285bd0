/*
 * Lets the user edit and resubmit an existing car-use application. onCreate reads the intent
 * extras, binds the views and asks ModifyInitDataRequest for the stored application and its
 * configuration. The callback hands everything to showApplyDetail, which first fills the form
 * through fillFormFromMap and then shows or hides sections according to the configuration flags.
 * Selection utilities, pickers, the common-address list and results from other screens (request
 * codes 9 and 7) write back into shared list and string fields. submitApply checks those fields in
 * a fixed order and passes them all to ApplyCarConfirmDialog3. The EventBus registration and the
 * date broadcast receiver are set up in onCreate and released in onDestroy.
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

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.applycar.R;
import com.obvoto.careasy.applycar.confirm.ApplyCarConfirmDialog3;
import com.obvoto.careasy.applycar.confirm.ModifyInitDataRequest;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.address.activity.TGCommonUsedAddressActivity;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedAddressAndRouteBean;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedRouteBean;
import com.obvoto.careasy.baselib.base.address.bean.TGPostRouteIdEvent;
import com.obvoto.careasy.baselib.base.address.modle.CommonUsedAddressAndRouteModle;
import com.obvoto.careasy.baselib.base.address.modle.SearchCommonRouteModle;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.dialog.DateTimePickerDialog;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CommonNoteActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CustomReasonActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.SelectApplyerActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.ApplyMainListAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.CarTypeGridAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.DriverShowAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.ReconfigCarAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;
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
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.ApplyUseTimeView;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.EditTextUtil;
import com.obvoto.careasy.baselib.library.utils.ProtectionSelector;
import com.obvoto.careasy.baselib.library.utils.ReasonVisibilityHelper;
import com.obvoto.careasy.baselib.library.utils.StopoverViewHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.SubsidySwitchHelper;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectCarTypeUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectCarsUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectDriverUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.StopoverUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.HorizontalListView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.baselib.view.SwitchButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance serves as click listener, route-detail listener and round-trip switch listener, so
 * onClick dispatches on the view id and the route and switch callbacks write straight into the
 * form fields.
 */
public class ApplyProviceInnerUpdateActivity extends BaseActivity implements View.OnClickListener, SearchCommonRouteModle.OnOwnAddressListListener, SwitchButton.OnSwitchListener {

    private RelativeLayout userSection;

    private LinearLayout carNoSection;
    private NoScrollGridView carNoGrid;
    private ImageView carNoRequiredIcon;

    private LinearLayout carTypeContainer;
    private NoScrollGridView carTypeGrid;
    private ImageView carTypeRequiredIcon;

    private LinearLayout driverSection;
    private NoScrollGridView driverGrid;

    private LinearLayout picSection;
    /**
     * When true, the user section is visible and submitApply refuses to continue until at least
     * one use-car person is selected.
     */
    private boolean needUsePersonList;
    /**
     * The three show flags decide which of the car-number, driver and car-type sections are
     * visible, and the submit checks that apply to them.
     */
    private boolean showCarNo;
    private boolean showDriver;
    private boolean showCarTypeGrid;
    /**
     * Read from settings in platform mode and forced false otherwise; it shows the driver marker
     * and makes an empty driver list block submission.
     */
    private boolean driverRequired;
    /**
     * True only outside platform mode; it makes the car-number or car-type selection mandatory in
     * submitApply and shows the two marker icons.
     */
    private boolean carSelectByPolicy = false;

    /**
     * Hides the reason row when the configuration marks the reason as optional.
     */
    private ReasonVisibilityHelper reasonToggler = new ReasonVisibilityHelper();

    // ========== View declarations ==========
    private boolean needRoute;

    private TextView useperson;
    private EditText txt_personnum;
    private ContainsEmojiEditText up_location;
    private ContainsEmojiEditText ed_reason;
    private EditText ed_beizhu;

    private TextView start_use_car_time;
    private TextView ending_use_car_time;
    private TextView useperson_dept;
    private TextView apply_phone;
    private TextView ed_car_style;

    private ContainsEmojiEditText down_location;

    private HorizontalListView scopeListView;
    private ApplyMainListAdapter mainListAdapter;
    /**
     * One chip per scope, in the same order as scopes, so a clicked position indexes both lists;
     * at most the chip whose key matches scopeKey starts selected.
     */
    private ArrayList<NewApplyMainBean> applyScope = new ArrayList<>();

    private SwitchButton sw_transfer;
    private LinearLayout ll_wf_tip;
    private TextView tv_wf;

    private ImageView iv_choose_driver;

    /**
     * Captured once in onCreate and used as the picker default until a date is picked, so the
     * default is the time the screen was opened, not the time the picker opens.
     */
    private Calendar calendar;
    // ========== State fields ==========
    private String applyId;
    private String intentApplyId;
    private String applySn;
    private String applyUserId;
    private String applyUserRealName;
    private String applyUserPhone;
    private String applyUserJobNo;
    private String applyUserDuty;
    /**
     * Seeded from the loaded applyUserList and then replaced as a whole by the UseCarPersonUtil
     * callback.
     */
    private List<UseCarPersonBean> usePersons = new ArrayList<>();

    /**
     * Rebuilt in submitApply from the image selector's uploaded paths each time validation passes.
     */
    private List<String> PicPath = new ArrayList<>();
    private List<ImageDetailBean> imgDetailBean = new ArrayList<>();

    private String deptId;
    private String deptName;

    /**
     * Both origin flags come from the intent and are only forwarded to the confirm dialog.
     */
    private boolean isFromCancle;
    private boolean isFromReject;

    private String titlename;
    /**
     * When present it is sent with the init request, and the applicant row is then left without a
     * click listener.
     */
    private String organId;
    private boolean showPic;
    private ImageSelector imageSelector;

    /**
     * scopeKey and typeKey are assigned near the end of fillFormFromMap and used by
     * showApplyDetail to preselect the scope chip and the car style text.
     */
    private String scopeKey;
    private String selectedScopeName;
    private String typeKey;

    private TextView tv_serverice_center_tip;
    /**
     * The *Cn fields hold times in the yyyy-MM-dd HH:mm pattern used for ordering checks and
     * submission; the *Display fields hold the text shown in the time views.
     */
    private String endTimeCn;
    private String startTimeCn;
    private LinearLayout ll_serverice_center_tip;
    private ProtectionSelector ensureScopeHelper = new ProtectionSelector();
    /**
     * Read from settings outside platform mode; decides whether the protection-scope choice is
     * shown and is forwarded to the confirm dialog.
     */
    private boolean enableEnsureScope;

    private boolean needJingban = false;
    private RelativeLayout rl_peibeidriver;
    private ImageView iv_peibei;
    private ImageView iv_nopeibei;
    private ContainsEmojiEditText ed_qianpi;
    /**
     * Mirrors the two radio icons; fillFormFromMap sets it from isNeedDriver and the icons toggle
     * it in onClick.
     */
    private boolean needDriver = true;
    private View divide_peibeidriver;

    /**
     * Registered in onCreate and unregistered in onDestroy; it can overwrite the start time from a
     * broadcast.
     */
    private DateSelectReceiver receiver;
    private String endTimeDisplay;
    private String startTimeDisplay;
    /**
     * When true only the start time is required, the picker accepts any start time and the old
     * time layout is shown.
     */
    private boolean noEndTime;
    private boolean reasonOptional;
    private StopoverUtil stopoverUtil = new StopoverUtil();
    private StopoverViewHelper stopoverViewHelper = new StopoverViewHelper();
    /**
     * Stopover list shared by StopoverUtil, StopoverViewHelper and the confirm dialog; entries
     * carry a sequence number used for ordering.
     */
    private List<StopoverBean> list = new ArrayList<>();
    private SubsidySwitchHelper subsidyHelper = new SubsidySwitchHelper();
    /**
     * subsidy decides whether the subsidy switch is shown; whether it is switched on is read
     * separately from subsidyHelper at submit time.
     */
    private boolean subsidy;
    private ApplyUseTimeView timeHelper = new ApplyUseTimeView();

    /**
     * Passed to setDialogMaxDuration each time a picker opens; "0" falls into the final branch
     * there and sets advanceMinutes to 0.
     */
    private String advanceMinute = "0";
    /**
     * Last picked date and time, shared by the start and end pickers; all three date parts at 0
     * mean nothing has been picked yet. Because they are shared, the end picker opens on the last
     * start pick.
     */
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;
    private int mDateMode = 0;
    private String sHour = "";
    private String sMinute = "";

    /**
     * Decides which field, drop-off or pick-up, receives the address returned by the location
     * search under request code 9.
     */
    private boolean islocationDown;//是否是下落点
    /**
     * Round-trip flag set from the loaded isComeBack value and then kept in step with the switch.
     */
    private boolean isComeBak = false;
    private String ensureScope;
    /**
     * Filled in submitApply with the duration text from timeHelper; a non-empty value lets
     * validation go on to the location checks.
     */
    private String mRouteId;

    private List<OwnAddressBean> ownAddressLists = new ArrayList<>();
    private List<OwnNoteBean> ownNoteLists = new ArrayList<>();
    private List<OwnReasonBean> ownReasonLists = new ArrayList<>();
    private List<ScopeAndTypeBean> scopes = new ArrayList<>();
    private List<ScopeAndTypeBean> types = new ArrayList<>();
    private List<ApplyCarBaseBean> carList = new ArrayList<>();
    private List<UserBaseBean> driverList = new ArrayList<>();
    private List<CarTypeBean> applyCarTypeData = new ArrayList<>();

    /**
     * Parallel to addressNames by index inside showCommonAddressPicker, so a picked index also
     * gives the route id of that entry.
     */
    private ArrayList<String> nameRouteId = new ArrayList<>();
    private ArrayList<String> addressNames = new ArrayList<>();
    private ArrayList<String> noteNames = new ArrayList<>();
    private ArrayList<String> reasonNames = new ArrayList<>();
    private ArrayList<String> scopeNames = new ArrayList<>();
    private ArrayList<String> typeNames = new ArrayList<>();
    /**
     * The three indexes remember the last pick so each selector reopens on it; carStyleIndex also
     * indexes types.
     */
    private int noteIndex = 0;
    private int reasonIndex = 0;
    private int carStyleIndex = 0;

    /**
     * Binds the selector to the picture grid; it has to run after setContentView and before
     * showApplyDetail, which calls setImages on it.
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
     * With no intent or no extras the strings stay null and both flags stay false, so the request
     * goes out without an apply id or organ id.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                titlename = bundle.getString("titleName");
                intentApplyId = bundle.getString("applyId");
                organId = bundle.getString("organId");
                isFromCancle = bundle.getBoolean("fromCancle",false);
                isFromReject = bundle.getBoolean("isFromReject",false);
            }
        }
    }

    /**
     * The order matters: the layout is set before any view lookup, the extras are read before
     * bindViews checks organId, and the image selector exists before the data callback fills it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy; onReceiveEvent needs this to receive
        // route id events.
        EventBus.getDefault().register(this);
        setContentView(R.layout.car_easy_reconfig_applycar_province);

        initCalendarAndIntent();
        bindViews();
        initImageSelector();

        // The two request branches differ only in whether setOrganId is called; both send the
        // loaded values on to showApplyDetail.
        if (!JsonUtils.isEmpty(organId)) {
            ModifyInitDataRequest.newInstance(this)
                    .setApplyId(intentApplyId)
                    .setOrganId(organId)
                    .setCallback(new ModifyInitDataRequest.ModifyInitDataCallback() {
                        @Override
                        public void onModifyInitDataLoaded(Map<String, Object> dataMap,
                                                           List<OwnAddressBean> ownAddressList, List<OwnNoteBean> ownNoteList,
                                                           List<OwnReasonBean> ownReasonList, List<ScopeAndTypeBean> scopeList,
                                                           List<ScopeAndTypeBean> typeList, String ensureScope, boolean needJingban,
                                                           List<ImageDetailBean> imageDetailList, boolean showPic, boolean showCarNo,
                                                           boolean showDriver, boolean showCarTypeGrid, boolean needUsePersonList,
                                                           boolean selectByCarType, boolean needRoute, boolean noEndTime,
                                                           boolean reasonOptional, Map<String, Object> settingsMap,
                                                           String serviceCfgJson, boolean subsidy) {
                            showApplyDetail(dataMap, ownAddressList, ownNoteList, ownReasonList,
                                    scopeList, typeList, ensureScope, needJingban,
                                    imageDetailList, showPic, showCarNo, showDriver,
                                    showCarTypeGrid, needUsePersonList, selectByCarType,
                                    needRoute, noEndTime, reasonOptional,
                                    settingsMap, serviceCfgJson, subsidy);
                        }
                    })
                    .requestModifyInitData();
        } else {
            ModifyInitDataRequest.newInstance(this)
                    .setApplyId(intentApplyId)
                    .setCallback(new ModifyInitDataRequest.ModifyInitDataCallback() {
                        @Override
                        public void onModifyInitDataLoaded(Map<String, Object> dataMap,
                                                           List<OwnAddressBean> ownAddressList, List<OwnNoteBean> ownNoteList,
                                                           List<OwnReasonBean> ownReasonList, List<ScopeAndTypeBean> scopeList,
                                                           List<ScopeAndTypeBean> typeList, String ensureScope, boolean needJingban,
                                                           List<ImageDetailBean> imageDetailList, boolean showPic, boolean showCarNo,
                                                           boolean showDriver, boolean showCarTypeGrid, boolean needUsePersonList,
                                                           boolean selectByCarType, boolean needRoute, boolean noEndTime,
                                                           boolean reasonOptional, Map<String, Object> settingsMap,
                                                           String serviceCfgJson, boolean subsidy) {
                            showApplyDetail(dataMap, ownAddressList, ownNoteList, ownReasonList,
                                    scopeList, typeList, ensureScope, needJingban,
                                    imageDetailList, showPic, showCarNo, showDriver,
                                    showCarTypeGrid, needUsePersonList, selectByCarType,
                                    needRoute, noEndTime, reasonOptional,
                                    settingsMap, serviceCfgJson, subsidy);
                        }
                    })
                    .requestModifyInitData();
        }

        // Gives StopoverUtil the stopover list and the own-address list fields that
        // fillFormFromMap and showApplyDetail fill.
        stopoverUtil.bindView(this,null,null,list,ownAddressLists);

        // The callback replaces the person list and shows the joined names, and it resets the
        // count field to the number of people picked.
        UseCarPersonUtil.newInstance()
                .bindActivity(this)
                .setUserList(usePersons)
                .setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
                    @Override
                    public void onPersonSelected(List<UseCarPersonBean> list, String names) {
                        usePersons = list;
                        useperson.setText(names);
                        // Any count typed by hand is overwritten here; picking three people sets
                        // the field to 3.
                        txt_personnum.setText(String.valueOf(usePersons.size()));
                    }
                });

        // The callback replaces carList with the new selection and rebuilds the car-number grid
        // from it.
        SelectCarsUtil.newInstance()
                .setActivity(this)
                .setCarsAndType(carList,"GWAPPLY")
                .setListener(new SelectCarsUtil.OnCarsSelectedListener() {
                    @Override
                    public void onSelected(List<ApplyCarBaseBean> carBaseBeans) {
                        carList = carBaseBeans;
                        ReconfigCarAdapter mAapter = new ReconfigCarAdapter(ApplyProviceInnerUpdateActivity.this,carList);
                        carNoGrid.setAdapter(mAapter);
                    }
                })
                .show();

        // The callback replaces driverList and rebuilds the driver grid, so submit checks and the
        // confirm dialog see the new drivers.
        SelectDriverUtil.newInstance()
                .setActivity(this)
                .setDrivers(driverList)
                .setListener(new SelectDriverUtil.OnDriverSelectedListener() {
                    @Override
                    public void onSelected(List<UserBaseBean> userBaseBeen) {
                        driverList = userBaseBeen;
                        DriverShowAdapter mAapter = new DriverShowAdapter(ApplyProviceInnerUpdateActivity.this,driverList);
                        driverGrid.setAdapter(mAapter);
                    }
                })
                .show();

        // applyCarTypeData keeps every selected entry for submission, while the grid shows a copy
        // with duplicate carTypeId values dropped, keeping the first occurrence. For ids A, B, A
        // the grid shows A and B and applyCarTypeData still has three entries.
        SelectCarTypeUtil.newInstance()
                .setActivity(this)
                .setCarTypes(applyCarTypeData)
                .setListener(new SelectCarTypeUtil.OnCarTypeSelectedListener() {
                    @Override
                    public void onSelected(List<CarTypeBean> carTypeBeen) {
                        applyCarTypeData = carTypeBeen;
                        List<CarTypeBean> carTypeBeanList = new ArrayList<>();
                        for(int i = 0;i<applyCarTypeData.size();i++){
                            CarTypeBean carTypeBean = applyCarTypeData.get(i);
                            if(i!=0){
                                boolean isExist = false;
                                for(int j = 0;j<carTypeBeanList.size();j++){
                                    if(TextUtils.equals(carTypeBean.getCarTypeId(),carTypeBeanList.get(j).getCarTypeId())){
                                        isExist = true;
                                        break;
                                    }
                                }
                                if(!isExist){
                                    carTypeBeanList.add(carTypeBean);
                                }
                            }else{
                                carTypeBeanList.add(carTypeBean);
                            }
                        }
                        CarTypeGridAdapter mAdaper2 = new CarTypeGridAdapter((ApplyProviceInnerUpdateActivity.this), carTypeBeanList);
                        carTypeGrid.setAdapter(mAdaper2);
                    }
                })
                .show();

        // These four setup steps need the views found in bindViews and must stay after it.
        setupNoteTouch();
        registerDateReceiver();
        setupTitleBar();
        setupPersonNumInput();
    }

    /**
     * fillFormFromMap has to run first because it sets scopeKey and typeKey, which the scope and
     * type loops below compare against. The rest copies the option lists into fields, builds the
     * display name lists and sets section visibility from the configuration flags.
     */
    private void showApplyDetail(Map<String, Object> dataMap,
                                 List<OwnAddressBean> ownAddressList, List<OwnNoteBean> ownNoteList,
                                 List<OwnReasonBean> ownReasonList, List<ScopeAndTypeBean> scopeList,
                                 List<ScopeAndTypeBean> typeList, String ensureScope, boolean needJingban,
                                 List<ImageDetailBean> imageDetailList, boolean showPic, boolean showCarNo,
                                 boolean showDriver, boolean showCarTypeGrid, boolean needUsePersonList,
                                 boolean selectByCarType, boolean needRoute, boolean noEndTime,
                                 boolean reasonOptional, Map<String, Object> settingsMap,
                                 String serviceCfgJson, boolean subsidy){
        fillFormFromMap(dataMap);

        ownAddressLists.addAll(ownAddressList);
        ownNoteLists.addAll(ownNoteList);
        ownReasonLists.addAll(ownReasonList);
        scopes.addAll(scopeList);
        types.addAll(typeList);

        // Builds addressNames in the same order as ownAddressLists; showCommonAddressPicker later
        // clears it and refills it from its own list.
        if (ownAddressLists != null && ownAddressLists.size() != 0) {
            for (int i = 0; i < ownAddressLists.size(); i++) {
                addressNames.add(ownAddressLists.get(i).getAddress());
            }
        }
        if (ownReasonLists != null && ownReasonLists.size() != 0) {
            for (int i = 0; i < ownReasonLists.size(); i++) {
                reasonNames.add(ownReasonLists.get(i).getReason());
            }
        }
        if(ownNoteLists != null && ownNoteLists.size() !=0){
            for(int i=0;i<ownNoteLists.size();i++){
                noteNames.add(ownNoteLists.get(i).getNote());
            }
        }

        // Relies on scopeKey having been set by fillFormFromMap. If no key matches, no chip is
        // selected and selectedScopeName stays unset, so submitApply stops at the scope check
        // until the user taps a chip.
        if (scopes != null && scopes.size() != 0) {
            for (int i = 0; i < scopes.size(); i++) {
                NewApplyMainBean bean = new NewApplyMainBean();
                bean.setName(scopes.get(i).getValue());
                scopeNames.add(scopes.get(i).getValue());
                if (scopeKey.equals(scopes.get(i).getKey())) {
                    selectedScopeName = scopes.get(i).getValue();
                    bean.setSelected(true);
                } else {
                    bean.setSelected(false);
                }
                applyScope.add(bean);
            }
            mainListAdapter = new ApplyMainListAdapter(applyScope, this);
            scopeListView.setAdapter(mainListAdapter);
        }

        // A matching key shows its label and records carStyleIndex for the selector; with no match
        // the style text stays empty and submitApply stops at the car type check.
        if (types != null && types.size() != 0) {
            for (int i = 0; i < types.size(); i++) {
                typeNames.add(types.get(i).getValue());
                if (typeKey.equals(types.get(i).getKey())) {
                    ed_car_style.setText(types.get(i).getValue());
                    carStyleIndex = i;
                }
            }
        }
        this.ensureScope=ensureScope;

        // Existing images are marked as modified, with the uploaded path set to their URL, so
        // getUploadedPath returns that URL and submitApply collects it into PicPath with any new
        // uploads.
        if (imageDetailList != null) {
            imgDetailBean.addAll(imageDetailList);
        }
        ArrayList<SingleImage> arrayList = new ArrayList<>();
        for (ImageDetailBean imageDetailBean : imgDetailBean) {
            SingleImage s = new SingleImage(imageDetailBean.getImgUrl(), false);
            s.setModify(true);
            s.setUploadedPath(imageDetailBean.getImgUrl());
            arrayList.add(s);
        }
        imageSelector.setImages(arrayList);

        this.needUsePersonList =needUsePersonList;
        // INVISIBLE rather than GONE keeps the row's space in the layout when the person list is
        // not needed.
        if(this.needUsePersonList){
            userSection.setVisibility(View.VISIBLE);
        }else{
            userSection.setVisibility(View.INVISIBLE);
        }

        this.subsidy = subsidy;
        subsidyHelper.setSubsidyVisible(this.subsidy);

        this.needJingban = needJingban;
        this.needJingban = false;
        if (this.needJingban) {
            divide_peibeidriver.setVisibility(View.VISIBLE);
            rl_peibeidriver.setVisibility(View.VISIBLE);
        } else {
            divide_peibeidriver.setVisibility(View.GONE);
            rl_peibeidriver.setVisibility(View.GONE);
        }

        this.showPic=showPic;
        if (this.showPic) {
            picSection.setVisibility(View.VISIBLE);
        } else {
            picSection.setVisibility(View.VISIBLE);
        }

        // Platform mode takes the show flags from the server and the driver requirement from
        // settings. A visible car-type grid hides the car-number section, the required markers are
        // hidden, and carSelectByPolicy is false, so submitApply skips the car checks.
        if(CommonUtils.isPlatformMode()){
            this.showCarNo=showCarNo;
            this.showDriver=showDriver;
            this.showCarTypeGrid=showCarTypeGrid;
            // The setting is stored as a string and is read through JsonUtils.parseBoolean.
            this.driverRequired=JsonUtils.parseBoolean((String) settingsMap.get("enableUseCarApplyRequiredSelectDriver"),"");

            if(this.showCarTypeGrid){
                this.showCarNo=false;
                carTypeContainer.setVisibility(View.VISIBLE);
                carTypeGrid.setVisibility(View.VISIBLE);
            }else{
                carTypeContainer.setVisibility(View.GONE);
                carTypeGrid.setVisibility(View.GONE);
            }
            carNoRequiredIcon.setVisibility(View.INVISIBLE);
            carTypeRequiredIcon.setVisibility(View.INVISIBLE);
            this.carSelectByPolicy=false;
        }else{
            // Outside platform mode selectByCarType shows exactly one of the car-type grid and the
            // car-number section, drivers are always shown but optional, and both car markers are
            // visible because the car choice becomes mandatory.
            if(selectByCarType){
                this.showCarNo=false;
                this.showCarTypeGrid=true;
            }else{
                this.showCarNo=true;
                this.showCarTypeGrid=false;
            }
            this.showDriver=true;
            this.driverRequired=false;

            if(this.showCarTypeGrid){
                carTypeContainer.setVisibility(View.VISIBLE);
                carTypeGrid.setVisibility(View.VISIBLE);
            }else{
                carTypeContainer.setVisibility(View.GONE);
                carTypeGrid.setVisibility(View.GONE);
            }
            carNoRequiredIcon.setVisibility(View.VISIBLE);
            carTypeRequiredIcon.setVisibility(View.VISIBLE);
            this.carSelectByPolicy=true;
        }


        // Applied after both branches, so the car-number override made when the type grid is shown
        // takes effect here.
        if(this.showCarNo){
            carNoSection.setVisibility(View.VISIBLE);
            carNoGrid.setVisibility(View.VISIBLE);
        }else{
            carNoSection.setVisibility(View.GONE);
            carNoGrid.setVisibility(View.GONE);
        }

        if(this.showDriver){
            driverSection.setVisibility(View.VISIBLE);
            driverGrid.setVisibility(View.VISIBLE);
        }else{
            driverSection.setVisibility(View.GONE);
            driverGrid.setVisibility(View.GONE);
        }

        if(this.driverRequired==true){
            iv_choose_driver.setVisibility(View.VISIBLE);
        }else{
            iv_choose_driver.setVisibility(View.INVISIBLE);
        }

        // With noEndTime the old single-time layout is used and needRoute is not assigned, so it
        // keeps its default false; otherwise needRoute hides the use-time view when true.
        this.noEndTime = noEndTime;
        if (this.noEndTime) {
           timeHelper.showOldLayout();
        } else {
            this.needRoute = needRoute;
            if (this.needRoute) {
                timeHelper.setUseTimeVisible(false);
            } else {
                timeHelper.setUseTimeVisible(true);
            }
        }

        // The same flag also blanks the reason in submitApply and skips the reason check there.
        this.reasonOptional = reasonOptional;
        reasonToggler.setReasonHidden(this.reasonOptional);

        // Outside platform mode the tip comes from applyOrderCnfDTO. It shows only when
        // openApplyTime is YES and the service object is not OUT. The text depends on which of the
        // min and max values are present: for example a min of 2 in DAY with no max picks
        // serverice_center_tip_single_min with 2 and the day label. With neither value present the
        // tip is hidden.
        if(!CommonUtils.isPlatformMode()){
            this.enableEnsureScope =JsonUtils.parseBoolean((String) settingsMap.get("enableEnsureScope"),"");
            ensureScopeHelper.setProtectionVisible(this.enableEnsureScope);
            Map<String, Object> orderCfg = JsonUtils.toMap((String) settingsMap.get("applyOrderCnfDTO"));
            if (orderCfg != null) {
                String openTime = (String) orderCfg.get("openApplyTime");
                String minUnit = (String) orderCfg.get("minApplyTimeUnit");
                String maxUnit = (String) orderCfg.get("maxApplyTimeUnit");
                String svcObj = (String) orderCfg.get("applyTimeServiceObject");
                if (!JsonUtils.isEmpty(svcObj) && TextUtils.equals(svcObj, "OUT")) {
                    openTime = "";
                }
                String minVal = (String) orderCfg.get("minApplyTime");
                String maxVal = (String) orderCfg.get("maxApplyTime");
                if (!JsonUtils.isEmpty(openTime) && TextUtils.equals("YES", openTime)) {
                    ll_serverice_center_tip.setVisibility(View.VISIBLE);
                    String minUnitLabel = "";
                    String maxUnitLabel = "";
                    // Units other than DAY, HOUR and MINUTE, or a missing unit, leave the label
                    // empty and only the number is shown.
                    if (!JsonUtils.isEmpty(minUnit) && TextUtils.equals(minUnit, "DAY")) {
                        minUnitLabel = getString(R.string.day);
                    } else if (!JsonUtils.isEmpty(minUnit) && TextUtils.equals(minUnit, "HOUR")) {
                        minUnitLabel = getString(R.string.xiaoshi);
                    } else if (!JsonUtils.isEmpty(minUnit) && TextUtils.equals(minUnit, "MINUTE")) {
                        minUnitLabel = getString(R.string.minute);
                    }
                    if (!JsonUtils.isEmpty(maxUnit) && TextUtils.equals(maxUnit, "DAY")) {
                        maxUnitLabel = getString(R.string.day);
                    } else if (!JsonUtils.isEmpty(maxUnit) && TextUtils.equals(maxUnit, "HOUR")) {
                        maxUnitLabel = getString(R.string.xiaoshi);
                    } else if (!JsonUtils.isEmpty(maxUnit) && TextUtils.equals(maxUnit, "MINUTE")) {
                        maxUnitLabel = getString(R.string.minute);
                    }

                    if (!JsonUtils.isEmpty(minVal)
                            && !JsonUtils.isEmpty(maxVal)) {
                        tv_serverice_center_tip.setText(getString(R.string.kindlyReminder1) + getString(R.string.serverice_center_tip_single_new, StringDisplayUtil.nullToDash(minVal), minUnitLabel, StringDisplayUtil.nullToDash(maxVal), maxUnitLabel));
                    } else if (!JsonUtils.isEmpty(minVal)) {
                        tv_serverice_center_tip.setText(getString(R.string.kindlyReminder1) + getString(R.string.serverice_center_tip_single_min, StringDisplayUtil.nullToDash(minVal), minUnitLabel));
                    } else if (!JsonUtils.isEmpty(maxVal)) {
                        tv_serverice_center_tip.setText(getString(R.string.kindlyReminder1) + getString(R.string.serverice_center_tip_single_max, StringDisplayUtil.nullToDash(maxVal), maxUnitLabel));
                    } else {
                        ll_serverice_center_tip.setVisibility(View.GONE);
                    }
                } else {
                    ll_serverice_center_tip.setVisibility(View.GONE);
                }

            }
        }else if(!JsonUtils.isEmpty(serviceCfgJson)){
            Map<String,Object> serviceCfgMap=JsonUtils.toMap(serviceCfgJson);
            String serviceType = (String) serviceCfgMap.get("serviceType");
            String time = (String)serviceCfgMap.get("time");
            ll_serverice_center_tip.setVisibility(View.VISIBLE);
            String serviceTypeUnite = "";
            if (!JsonUtils.isEmpty(serviceType) && TextUtils.equals(serviceType, "MINUTE")) {
                serviceTypeUnite = getString(R.string.minute);
            } else if (!JsonUtils.isEmpty(serviceType) && TextUtils.equals(serviceType, "HOUR")) {
                serviceTypeUnite = getString(R.string.xiaoshi);
            }
            tv_serverice_center_tip.setText(getString(R.string.kindlyReminder1)
                    + getString(R.string.only_allpy) + StringDisplayUtil.nullToDash(time) + StringDisplayUtil.nullToDash(serviceTypeUnite) + getString(R.string.later_use_car));
        }else{
            ll_serverice_center_tip.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread because the route lookup result ends up changing views; a null
     * event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(TGPostRouteIdEvent event) {
        if (event != null) {
            searchRouteById(event.getRouteId());
        }
    }

    /**
     * Attaches the length-limiting watcher to the passenger count field and gives that field the
     * initial focus.
     */
    private void setupPersonNumInput() {
        txt_personnum.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(txt_personnum, 9999, 1));
        txt_personnum.setFocusable(true);
        txt_personnum.setFocusableInTouchMode(true);
        txt_personnum.requestFocus();
    }

    /**
     * Everything runs inside one try block: a missing key makes toString throw, and bad JSON or a
     * non-numeric car count also throws. The remaining steps are then skipped, the values already
     * set are kept, and a data-exception toast is shown.
     */
    private void fillFormFromMap(Map<String, Object> d) {
        try {
            String subsidyEnsureScope = (String) d.get("subsidyEnsureScope");
            subsidyHelper.setSubsidyOpen(JsonUtils.parseBoolean(subsidyEnsureScope,""));

            String ensureScopeStr = (String) d.get("ensureScope");

            // Only INSIDE and OUTSIDE change the helper; any other value leaves its current
            // selection.
            if(!JsonUtils.isEmpty(ensureScopeStr)&&TextUtils.equals("INSIDE",ensureScopeStr)){
                ensureScopeHelper.setInsideSelected(true);
            }else if (!JsonUtils.isEmpty(ensureScopeStr)&&TextUtils.equals("OUTSIDE",ensureScopeStr)){
                ensureScopeHelper.setInsideSelected(false);
            }

            // Only the exact value YES opens the switch and shows the round-trip tip; null, empty,
            // "null" or anything else means one-way.
            String isWF = (String) d.get("isComeBack");
            if (TextUtils.isEmpty(isWF) || TextUtils.equals("null", isWF) || !TextUtils.equals("YES", isWF)) {
                tv_wf.setText(getString(R.string.dancheng));
                ll_wf_tip.setVisibility(View.GONE);
                isComeBak = false;
            } else {
                sw_transfer.setIsOpen(true);
                ll_wf_tip.setVisibility(View.VISIBLE);
                tv_wf.setText(getString(R.string.wangfang));
                isComeBak = true;
            }
            // The same YES-only rule applies: anything else selects the no-driver radio and sets
            // needDriver to false.
            final String isneedDriver = (String) d.get("isNeedDriver");
            if (TextUtils.isEmpty(isneedDriver) || TextUtils.equals("null", isneedDriver) || !TextUtils.equals("YES", isneedDriver)) {
                iv_nopeibei.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
                iv_peibei.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
                needDriver = false;
            } else {
                iv_peibei.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
                iv_nopeibei.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
                needDriver = true;
            }
            // These keys go through toString, so each must be present in the map, or the catch
            // below ends the fill.
            applyId = d.get("applyId").toString();
            applySn = d.get("applySn").toString();
            applyUserId = d.get("applyUserId").toString();
            applyUserPhone = d.get("applyUserPhone").toString();
            applyUserRealName = d.get("applyUserRealName").toString();
            deptId = d.get("deptId").toString();
            deptName = d.get("deptName").toString();
            // Optional fields: null, empty or the text "null" become an empty string, so the
            // confirm dialog never gets the literal "null".
            String applyJobNo = (String) d.get("applyUserJobNo");
            if (!TextUtils.isEmpty(applyJobNo) && !TextUtils.equals("null", applyJobNo)) {
                applyUserJobNo = applyJobNo;
            } else {
                applyUserJobNo = "";
            }
            String applyUserduty = (String) d.get("applyUserDuty");
            if (!TextUtils.isEmpty(applyUserduty) && !TextUtils.equals("null", applyUserduty)) {
                applyUserDuty = applyUserduty;
            } else {
                applyUserDuty = "";
            }

            useperson_dept.setText(applyUserRealName);
            apply_phone.setText(applyUserPhone);

            // Each applicant in the JSON list becomes a use-car person, with the organ name mapped
            // to deptName.
            String userList = d.get("applyUserList").toString();
            List<ApplyUserBean> applyUserBeans = JsonUtils.fromJson(userList, new TypeToken<List<ApplyUserBean>>() {
            });
            for (ApplyUserBean user : applyUserBeans) {
                UseCarPersonBean bean = new UseCarPersonBean();
                bean.setUserRealName(user.getUserRealName());
                bean.setUserPhone(user.getUserPhone());
                bean.setOwnPeopleId(user.getUserId());
                bean.setUserDuty(user.getUserDuty());
                bean.setDeptName(user.getUserOrganName());
                usePersons.add(bean);
            }
            // Names are joined with a trailing comma, which is then cut off: A and B give "A,B,"
            // and then "A,B". With no people the text stays empty.
            String useNames = "";
            for (int i = 0; i < usePersons.size(); i++) {
                useNames = useNames + usePersons.get(i).getUserRealName() + ",";
            }
            if (useNames.length() > 1) {
                useNames = useNames.substring(0, useNames.length() - 1);
            }
            if (!TextUtils.isEmpty(useNames) && !TextUtils.equals("null", useNames)) {
                useperson.setText(useNames);
            } else {
                useperson.setText("");
            }
            txt_personnum.setText(d.get("num").toString());
            // The start time is parsed and written back in the yyyy-MM-dd HH:mm pattern that the
            // picker's ordering checks compare against; the display text is derived separately.
            String startTime = d.get("startTime").toString();
            startTimeCn = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(startTime));
            startTimeDisplay = DateUtils.toDisplayText(startTime);
            start_use_car_time.setText(startTimeDisplay);

            String endTime = d.get("endTime").toString();
            endTimeCn = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(endTime));
            endTimeDisplay = DateUtils.toDisplayText(endTime);
            ending_use_car_time.setText(endTimeDisplay);
            d.get("times").toString();
            timeHelper.fillFromMap(d, this);

            String upLocation = d.get("").toString();
            Map<String, Object> upPlace = JsonUtils.toMap(upLocation);
            up_location.setText(upPlace.get("address").toString());
            Log.i("ApplyProviceInnerUpdate", "" + upLocation);

            // Only the address and the list position, 0 to n-1, are copied into each stopover; the
            // list is then handed to StopoverUtil to clear the old rows and draw the new ones.
            String viaPlaceList = d.get("viaPlaceList").toString();
            Log.i("ApplyProviceInnerUpdate", "viaPlaceList:" + viaPlaceList);
            List<OrderCarPlaceBean> viaPlaceDTOs = JsonUtils.fromJson(viaPlaceList, new TypeToken<List<OrderCarPlaceBean>>() {
            });
            for(int i = 0;i<viaPlaceDTOs.size();i++){
                StopoverBean stopoverBean =new StopoverBean();
                stopoverBean.setPlace(viaPlaceDTOs.get(i).getAddress());
                stopoverBean.setSequence(i);
                list.add(stopoverBean);
            }
            stopoverUtil.clearStopovers(list);
            stopoverUtil.showStopovers(this,list,ownAddressLists);

            // The drop-off place is a JSON object, and only its address is shown.
            String downLocation = d.get("downPlaceDTO").toString();
            Map<String, Object> downPlace = JsonUtils.toMap(downLocation);
            down_location.setText(downPlace.get("address").toString());
            Log.i("ApplyProviceInnerUpdate", "downPlaceDTO:" + downLocation);

            // Set here but used later by showApplyDetail to select the matching scope chip and car
            // style.
            scopeKey = d.get("scope").toString();

            typeKey = d.get("type").toString();

            String reason = d.get("reason").toString();
            ed_reason.setText(reason);

            // As with the job number, a null, empty or "null" note clears the remark field.
            String remark = (String) d.get("note");
            if (!TextUtils.isEmpty(remark) && !TextUtils.equals("null", remark)) {
                ed_beizhu.setText(remark);
            } else {
                ed_beizhu.setText("");
            }

            // Each stored car also becomes a car-type entry. A non-null cartypeNum fills both the
            // count and the selected count, and a value that is not an integer throws into the
            // catch, which skips the drivers.
            String carInfoList = d.get("applyCarinfoList").toString();
            if (JsonUtils.isEmpty(carInfoList)) {
                carInfoList = "";
            }
            final List<ApplyCarBaseBean> applyCarinfos = JsonUtils.fromJson(carInfoList, new TypeToken<List<ApplyCarBaseBean>>() {
            });
            carList.addAll(applyCarinfos);
            //初始化applyCarTypeData
            for(ApplyCarBaseBean carBaseBean :applyCarinfos){
                CarTypeBean carTypeBean = new CarTypeBean();
                carTypeBean.setOrganId(carBaseBean.getOrganId());
                if(carBaseBean.getCartypeNum()!=null){
                    carTypeBean.setCount(Integer.parseInt(carBaseBean.getCartypeNum()));
                }
                carTypeBean.setCarType(carBaseBean.getCarTypeName());
                carTypeBean.setCarTypeId(carBaseBean.getCartypeId());
                if(carBaseBean.getCartypeNum()!=null){
                    carTypeBean.setSelectedCount(Integer.parseInt(carBaseBean.getCartypeNum()));
                }
                applyCarTypeData.add(carTypeBean);
            }

            //对applyCarTypeData去重
            List<CarTypeBean> carTypeBeanList = new ArrayList<>();
            for(int i = 0;i<applyCarTypeData.size();i++){
                CarTypeBean carTypeBean = applyCarTypeData.get(i);
                if(i!=0){
                    boolean isExist = false;
                    for(int j = 0;j<carTypeBeanList.size();j++){
                        if(TextUtils.equals(carTypeBean.getCarTypeId(),carTypeBeanList.get(j).getCarTypeId())){
                            isExist = true;
                            break;
                        }
                    }
                    if(!isExist){
                        carTypeBeanList.add(carTypeBean);
                    }
                }else{
                    carTypeBeanList.add(carTypeBean);
                }
            }


            // When the first car has no car number the whole list is treated as type-only and
            // cleared, so a later car-number check sees it as empty.
            if (carList != null && carList.size() != 0) {
                if (!JsonUtils.isEmpty(carList.get(0).getCarNo())) {
                    ReconfigCarAdapter mAapter = new ReconfigCarAdapter(this,carList);
                    carNoGrid.setAdapter(mAapter);

                } else {
                    carList.clear();
                }
            }
            // Likewise the type list is shown only when its first entry has a type name; otherwise
            // it is cleared and the grid keeps no adapter.
            if (applyCarTypeData != null && applyCarTypeData.size() != 0) {
                if (!JsonUtils.isEmpty(applyCarTypeData.get(0).getCarType())) {
                    CarTypeGridAdapter mAdaper2 = new CarTypeGridAdapter((ApplyProviceInnerUpdateActivity.this), applyCarTypeData);
                    carTypeGrid.setAdapter(mAdaper2);

                } else {
                    applyCarTypeData.clear();
                }
            }

            // A null parsed driver list is tolerated; the adapter is still set, so the grid shows
            // an empty list.
            String applyDriverInfos = d.get("applyDriverInfoList").toString();
            final List<ApplyDriverinfoBean> applyDriverinfoList = JsonUtils.fromJson(applyDriverInfos, new TypeToken<List<ApplyDriverinfoBean>>() {
            });

            if(applyDriverinfoList!=null) {
                for(ApplyDriverinfoBean driverinfo : applyDriverinfoList) {
                    UserBaseBean userBaseBean = new UserBaseBean();
                    userBaseBean.setUserId(driverinfo.getDriverId());
                    userBaseBean.setRealName(driverinfo.getDriverName());
                    userBaseBean.setPhone(driverinfo.getDriverPhone());

                    driverList.add(userBaseBean);
                }
            }
            DriverShowAdapter mAapter = new DriverShowAdapter(ApplyProviceInnerUpdateActivity.this,driverList);
            driverGrid.setAdapter(mAapter);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast(this, getString(R.string.data_exception));
        }
    }


    /**
     * The calendar is read here, once per screen, and the extras before bindViews because
     * bindViews checks organId.
     */
    private void initCalendarAndIntent() {
        calendar = Calendar.getInstance();
        readIntentExtras();
    }

    /**
     * The helpers look up their own views from the activity, so this must run after
     * setContentView. Every clickable row routes to onClick.
     */
    private void bindViews() {
        stopoverViewHelper.bindUpIconToActivity(this);

        subsidyHelper.initWithActivity(this);

        iv_choose_driver = (ImageView)findViewById(R.id.iv_choose_driver);

        ensureScopeHelper.initProtectionViews(this);

        tv_serverice_center_tip = (TextView) findViewById(R.id.tv_serverice_center_tip);
        ll_serverice_center_tip = (LinearLayout) findViewById(R.id.ll_serverice_center_tip);

        reasonToggler.bindFromActivity(this);

        sw_transfer = (SwitchButton) findViewById(R.id.sw_transfer);
        tv_wf = (TextView) findViewById(R.id.tv_wf);
        ll_wf_tip = (LinearLayout) findViewById(R.id.ll_wf_tip);


        timeHelper.initViews(this);

        scopeListView = (HorizontalListView) findViewById(R.id.lv_scope);
        // Exactly the tapped chip becomes selected, and the key and name are read from scopes at
        // the same position, which works because both lists were built in the same loop order.
        scopeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (applyScope != null && applyScope.size() != 0) {
                    for (int i = 0; i < applyScope.size(); i++) {
                        if (position == i) {
                            applyScope.get(i).setSelected(true);
                        } else {
                            applyScope.get(i).setSelected(false);
                        }
                    }
                    mainListAdapter.notifyDataSetChanged();
                }
                if (scopes != null && scopes.size() != 0) {
                    scopeKey = scopes.get(position).getKey();
                    selectedScopeName = scopes.get(position).getValue();
                }
            }
        });

        userSection = (RelativeLayout) findViewById(R.id.rl_user);

        carNoRequiredIcon = (ImageView) findViewById(R.id.iv_select_carno_start);
        carTypeRequiredIcon = (ImageView) findViewById(R.id.iv_select_cartype_start);

        iv_peibei = (ImageView) findViewById(R.id.iv_peibei);
        iv_nopeibei = (ImageView) findViewById(R.id.iv_nopeibei);
        iv_peibei.setOnClickListener(this);
        iv_nopeibei.setOnClickListener(this);
        divide_peibeidriver = findViewById(R.id.divide_peibeidriver);
        rl_peibeidriver = (RelativeLayout) findViewById(R.id.rl_peibeidriver);


        ed_qianpi = (ContainsEmojiEditText) findViewById(R.id.ed_qianpi);

        picSection = (LinearLayout)findViewById(R.id.ll_pic);

        RelativeLayout rl_top = (RelativeLayout) findViewById(R.id.rl_top);

        LinearLayout ll_starttime = (LinearLayout) findViewById(R.id.ll_start_time);
        LinearLayout ll_endtime = (LinearLayout) findViewById(R.id.ll_end_time);

        ll_starttime.setOnClickListener(this);
        ll_endtime.setOnClickListener(this);

        // The applicant can be changed only when no organId was supplied; otherwise the top row
        // has no click listener.
        if(JsonUtils.isEmpty(organId)){
            rl_top.setOnClickListener(this);
        }

        useperson_dept = (TextView) findViewById(R.id.usepersondept);
        useperson = (TextView) findViewById(R.id.useperson);
        start_use_car_time = (TextView) findViewById(R.id.start_use_car_time);

        ending_use_car_time = (TextView) findViewById(R.id.ending_use_car_time);

        ed_car_style = (TextView) findViewById(R.id.ed_car_style);
        apply_phone = (TextView) findViewById(R.id.apply_phone);

        txt_personnum = (EditText) findViewById(R.id.txt_personnum);

        up_location = (ContainsEmojiEditText) findViewById(R.id.up_location);

        ed_reason = (ContainsEmojiEditText) findViewById(R.id.ed_reason);
        ed_beizhu = (EditText) findViewById(R.id.ed_beizhu);

        TextView btn_common = (TextView) findViewById(R.id.btn_common);
        BigButton submit = (BigButton) findViewById(R.id.submit);

        ImageView up_location_dingwei = (ImageView) findViewById(R.id.up_location_dingwei);
        ImageView downLocationDingwei = (ImageView) findViewById(R.id.down_location_dingwei);
        up_location_dingwei.setOnClickListener(this);
        downLocationDingwei.setOnClickListener(this);

        down_location = (ContainsEmojiEditText) findViewById(R.id.down_location);

        carTypeContainer = (LinearLayout) findViewById(R.id.ll_cartype);
        carNoSection = (LinearLayout) findViewById(R.id.selectcartype);
        driverSection = (LinearLayout) findViewById(R.id.chooseDriver);

        carNoGrid = (NoScrollGridView) findViewById(R.id.carTypegridView);
        driverGrid = (NoScrollGridView) findViewById(R.id.drivergridView);

        carTypeGrid = (NoScrollGridView) findViewById(R.id.grid_view_cartype);

        TextView btn_common_down = (TextView) findViewById(R.id.btn_common_down);

        TextView btn_common_reason = (TextView) findViewById(R.id.btn_common_reason);
        TextView btn_reamrk = (TextView) findViewById(R.id.btn_common_beizhu);

        // These buttons and rows share the activity's onClick, which tells them apart by view id.
        ed_car_style.setOnClickListener(this);
        btn_common_reason.setOnClickListener(this);
        btn_reamrk.setOnClickListener(this);

        btn_common_down.setOnClickListener(this);
        btn_common.setOnClickListener(this);

        carNoSection.setOnClickListener(this);
        driverSection.setOnClickListener(this);

        submit.setOnClickListener(this);

        // The switch callbacks keep isComeBak and the round-trip tip in step with the switch.
        sw_transfer.setOnSwitchListener(this);
    }

    /**
     * An empty or missing titleName falls back to the default apply-car title; long titles are cut
     * with an ellipsis at the end.
     */
    private void setupTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, "");
        TextView title = titleHelper.getTitleView();
        if (TextUtils.isEmpty(titlename)) {
            title.setText(getResources().getString(R.string.applycar));
        } else {
            title.setText(titlename);
        }
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setFocusable(true);
    }


    /**
     * Maps the reserve code to the picker's advanceMinutes: "1" gives 30, "2" gives 4320, and
     * anything else, including null, gives 0.
     */
    private void setDialogMaxDuration(DateTimePickerDialog dialog, String canReserve) {
        if (!TextUtils.isEmpty(canReserve) && "1".equals(canReserve)) {
            dialog.advanceMinutes = 30;
        } else if (!TextUtils.isEmpty(canReserve) && "2".equals(canReserve)) {
            dialog.advanceMinutes = 4320;
        } else {
            dialog.advanceMinutes = 0;
        }
    }


    /**
     * With nothing picked yet the picker starts at the stored calendar, whose zero-based month is
     * turned to one-based by adding 1. Later openings restore the last pick, whose hour and minute
     * strings are parsed back to integers.
     */
    private void showDateTimePicker(final boolean isStartTime) {
        DateTimePickerDialog picker = new DateTimePickerDialog(this, true);
        setDialogMaxDuration(picker, advanceMinute);

        if (mYear == 0 && mMonth == 0 && mDay == 0) {
            picker.setSelectedDate(0, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            picker.setSelectedDate(mDateMode, mYear, mMonth, mDay, Integer.parseInt(sHour), Integer.parseInt(sMinute));
        }

        picker.applyWindowStyle(android.view.Window.FEATURE_NO_TITLE);
        picker.show();
        // Each pick stores the raw values into the shared date fields before they are checked, so
        // a rejected pick still becomes the next picker's starting point.
        picker.setListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {

            @Override
            public void onTimeSelected(int mode, int year, int month, int day, String hour, String minute) {
                mDateMode = mode;
                mYear = year;
                mMonth = month;
                mDay = day;
                sHour = hour;
                sMinute = minute;
                // The string is not zero-padded: month 3, day 7, hour 9 and minute 5 give "-3-7
                // 9:5" at the end. DateUtils.parseDate reads it, and formatDate writes it back in
                // the yyyy-MM-dd HH:mm pattern.
                String timeStrEnd = mYear + "-" + mMonth + "-" + mDay + " " + sHour + ":" + sMinute;
                try {
                    // With noEndTime any start time is accepted. Otherwise, when an end time
                    // exists and isBeforeDate(end, new start) holds, the start is cleared and a
                    // toast is shown; an accepted start reruns the time range query on timeHelper.
                    if (isStartTime) {
                        if (noEndTime) {
                            startTimeCn = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(timeStrEnd));
                            startTimeDisplay = DateUtils.toDisplayText(timeStrEnd);
                            start_use_car_time.setText(startTimeDisplay);
                        } else {
                            if (!TextUtils.isEmpty(endTimeCn) && !TextUtils.equals(endTimeCn, null)) {

                                boolean isBefore = DateUtils.isBeforeDate(endTimeCn, DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(timeStrEnd)));

                                if (isBefore) {
                                    startTimeCn = "";
                                    startTimeDisplay = "";
                                    start_use_car_time.setText(startTimeDisplay);
                                    ToastHelper.getInstance().showToast(ApplyProviceInnerUpdateActivity.this, getString(R.string.start_time_msg));
                                } else {
                                    startTimeCn = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(timeStrEnd));
                                    startTimeDisplay = DateUtils.toDisplayText(timeStrEnd);
                                    start_use_car_time.setText(startTimeDisplay);
                                    timeHelper.queryTimeRange(startTimeCn, endTimeCn, ApplyProviceInnerUpdateActivity.this);
                                }
                            } else {
                                startTimeCn = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(timeStrEnd));
                                startTimeDisplay = DateUtils.toDisplayText(timeStrEnd);
                                start_use_car_time.setText(startTimeDisplay);
                            }
                        }

                    } else {
                        // For the end time the check is reversed: it is accepted only when
                        // isBeforeDate(start, new end) holds, and is cleared with a toast
                        // otherwise. With no start yet, any end time is taken.
                        if (!TextUtils.isEmpty(startTimeCn) && !TextUtils.equals(startTimeCn, null)) {
                            boolean isBefore = DateUtils.isBeforeDate(startTimeCn, DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(timeStrEnd)));
                            if (!isBefore) {
                                endTimeCn = "";
                                endTimeDisplay = "";
                                ending_use_car_time.setText(endTimeDisplay);
                                ToastHelper.getInstance().showToast(ApplyProviceInnerUpdateActivity.this, getString(R.string.end_time_msg));
                            } else {
                                endTimeCn = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(timeStrEnd));
                                endTimeDisplay = DateUtils.toDisplayText(timeStrEnd);
                                ending_use_car_time.setText(endTimeDisplay);
                                timeHelper.queryTimeRange(startTimeCn, endTimeCn, ApplyProviceInnerUpdateActivity.this);
                            }
                        } else {
                            endTimeCn = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(timeStrEnd));
                            endTimeDisplay = DateUtils.toDisplayText(timeStrEnd);
                            ending_use_car_time.setText(endTimeDisplay);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //底部时间栏
    private void registerDateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zkml.careasydriverapp.dateselectaction");
        receiver = new DateSelectReceiver();
        registerReceiver(receiver, filter);
    }

    private void unregisterDateReceiver() {
        unregisterReceiver(receiver);
    }

    /**
     * A received date is stored as is in startTimeCn and shown in the start field, without passing
     * through DateUtils formatting.
     */
    private class DateSelectReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.zkml.careasydriverapp.dateselectaction".equals(action)) {
                startTimeCn = intent.getStringExtra("date");
                start_use_car_time.setText(startTimeCn);

            }
        }
    }


    /**
     * StopoverUtil sees every result first, so its own request codes are handled before the two
     * codes below. A null intent for code 9 leaves both location fields unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // call util's activity result handling
        stopoverUtil.onActivityResult(requestCode, resultCode, intent, list);
        if (requestCode == 9) {
            if (intent != null) {
                String add = intent.getStringExtra("location");
                // islocationDown was set by the button that opened the search, so the address goes
                // to the field the user tapped.
                if (islocationDown) {
                    down_location.setText(add);
                } else {
                    up_location.setText(add);
                }
            }
        }else if (requestCode == 7 && intent != null) {
            // Code 7 comes from openSelectApplyer and replaces the applicant and department as a
            // whole, refreshing the name and phone shown.
            deptId = intent.getStringExtra("selectDeptId");
            deptName = intent.getStringExtra("selectDeptName");
            applyUserJobNo = intent.getStringExtra("jobNo");
            applyUserDuty = intent.getStringExtra("duty");
            applyUserId = intent.getStringExtra("selectUserId");
            applyUserRealName = intent.getStringExtra("selectRealName");
            applyUserPhone = intent.getStringExtra("selectPhone");
            useperson_dept.setText(applyUserRealName);
            apply_phone.setText(applyUserPhone);
        }
    }

    /**
     * Checks run in a fixed order and the first failure shows a toast and stops: department,
     * phone, person list, count, start time, end time, duration or route, locations, route
     * validity, scope, car style, reason, cars, car types, drivers, then pending uploads. Only
     * when all of them pass does the confirm dialog open.
     */
    private void submitApply(){
        String personNum = txt_personnum.getText().toString().trim();
        String carStyle = ed_car_style.getText().toString().trim();
        String reason = ed_reason.getText().toString().trim();
        String remark = ed_beizhu.getText().toString().trim();
        String startLocation = up_location.getText().toString().trim();
        String endLocation = down_location.getText().toString().trim();
                    String qianpi = ed_qianpi.getText().toString().trim();
                    String String_phone_aplypersion = apply_phone.getText().toString().trim();

        mRouteId = timeHelper.getDayHourText(this);
        // The duration text is taken from the single-time view when there is no end time, and from
        // the day-and-hour view otherwise.
        if(noEndTime){
            mRouteId = timeHelper.getTimeText();
        }else{
            mRouteId = timeHelper.getDayHourText(this);
        }

        String reasonStr = reason;
        // When the reason is optional its row is hidden, so any text left in the field is dropped
        // rather than submitted.
        if(reasonOptional){
            reasonStr ="";
        }

        boolean isSubsidy = subsidyHelper.isSubsidyOpen();

                    if (!TextUtils.isEmpty(deptId) && !TextUtils.isEmpty(deptName)) {
                        if (TextUtils.isEmpty(String_phone_aplypersion)) {
                            showToast(getString(R.string.applyphonenotnull));
                        } else {
                            if(needUsePersonList){
                                if(usePersons==null||usePersons.size()==0){
                                    showToast(getString(R.string.selectusercar));
                                    return;
                                }
                            }
                            if (TextUtils.isEmpty(personNum)) {
                                showToast(
                                        getString(R.string.usePersonNumber));

                            } else {
                                if (TextUtils.isEmpty(startTimeCn)) {
                                    showToast(getString(R.string.use_car_time_start_can_not_be_null));
                                } else if(!noEndTime&&TextUtils.isEmpty(endTimeCn)) {
                                    showToast(getString(R.string.use_car_time_end_can_not_be_null));
                                }else if ((!noEndTime&&needRoute) || !TextUtils.isEmpty(mRouteId)) {
                                    if (TextUtils.isEmpty(startLocation)) {
                                        showToast(getString(R.string.uolocationnull));
                                    }else if (TextUtils.isEmpty(endLocation)) {
                                        showToast(getString(R.string.downlocationnull));
                                    }else if(!stopoverViewHelper.isRouteValid(startLocation, endLocation, list,false)){
                                        stopoverViewHelper.showUpIconError(this);
                                    }else if (TextUtils.isEmpty(selectedScopeName)) {
                                        showToast(getString(R.string.use_car_scope_can_be_null));
                                    }else if (TextUtils.isEmpty(carStyle)) {
                                        showToast(getString(R.string.use_car_type_can_not_be_null));
                                    }else if (!reasonOptional&&TextUtils.isEmpty(reasonStr)) {
                                        showToast(getString(R.string.reasonnulls));
                                    }else if (carSelectByPolicy&&showCarNo&&(carList == null || carList.size() == 0)) {
                                        showToast(getString(R.string.carnull));
                                    }else if (carSelectByPolicy&&showCarTypeGrid&&(applyCarTypeData==null||applyCarTypeData.size()==0)) {
                                        showToast(getString(R.string.pleaseselectcartype));
                                    }else  if (showDriver&&driverRequired&&(driverList==null ||driverList.size()==0)) {
                                        showToast(getString(R.string.pleaseselectdriver));
                                    } else {

                                        // Submission waits until no image is still uploading;
                                        // PicPath is then rebuilt in the selector's order from
                                        // each image's uploaded path.
                                        if(imageSelector.isUploading()){
                                            showToast(getString(R.string.upload_not_finished));
                                        }else{
                                            ArrayList<SingleImage> images = imageSelector.getImages();
                                            PicPath.clear();
                                            for(SingleImage image:images){
                                                PicPath.add(image.getUploadedPath());
                                            }

                                            ApplyCarConfirmDialog3.showConfirmDialog(
                                                    false,
                                                    applyId,
                                                    applySn,
                                                    this,
                                                deptId,
                                                deptName,
                                                applyUserId,
                                                applyUserRealName,
                                                String_phone_aplypersion,
                                                    usePersons,
                                                personNum, startTimeDisplay, startTimeCn, endTimeDisplay, endTimeCn,
                                                startLocation,
                                                list, endLocation,
                                                selectedScopeName, scopeKey,
                                                mRouteId,
                                                carStyle,
                                                typeKey,
                                                reasonStr, remark,
                                                carList,driverList,
                                                isComeBak, ensureScope, qianpi,applyUserJobNo,applyUserDuty, needDriver, needJingban, PicPath,showCarNo,showDriver,showCarTypeGrid,applyCarTypeData, needRoute, organId, isFromCancle,enableEnsureScope, ensureScopeHelper.isInsideSelected(),noEndTime,subsidy,isSubsidy,isFromReject);
                                        }


                                    }
                                } else {
                                    showToast(getString(R.string.shichangnotnull));
                                }
                            }
                        }
                    } else {
                        showToast(getString(R.string.deptnotnull));
                    }
    }

    /**
     * Dispatches by view id; the location buttons set islocationDown before opening a picker so
     * the result lands in the right field.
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
        } else if (id == R.id.up_location_dingwei) {
            islocationDown = false;
            openLocationSearch();
        } else if (id == R.id.btn_common) {//启动公用地址
            islocationDown = false;
            showCommonAddressPicker(islocationDown, getString(R.string.common_up_address));
        } else if (id == R.id.submit) { //确认下单
            submitApply();
        } else if (id == R.id.btn_common_down) { //启动公用地址
            islocationDown = true;
            showCommonAddressPicker(islocationDown, getString(R.string.common_down_address));
        } else if (id == R.id.btn_common_reason) { //选择使用事由
            // The reason list is loaded fresh each time. When it is empty, the custom reason
            // screen opens. Otherwise reasonNames is rebuilt and the selector opens on the last
            // picked index, and its add icon also leads to the custom reason screen.
            final UserReasonModel reasonModel = new UserReasonModel(this);
            reasonModel.loadReasons(0);
            reasonModel.setListener(new UserReasonModel.ReasonListener() {
                @Override
                public void onReasonsLoaded(List<UseReasonBean> ownUseReasonBeanList) {
                    if (ownUseReasonBeanList.size() == 0) {
                        startActivity(new Intent(ApplyProviceInnerUpdateActivity.this, CustomReasonActivity.class));
                    } else if (ownUseReasonBeanList != null && ownUseReasonBeanList.size() != 0) {
                        reasonNames.clear();
                        for (int i = 0; i < ownUseReasonBeanList.size(); i++) {
                            reasonNames.add(ownUseReasonBeanList.get(i).getReason());
                        }
                        final StringSelectView view = StringSelectView.createWithFlag(ApplyProviceInnerUpdateActivity.this, true);
                        view.setSelectedIndex(reasonIndex).setTitle(getString(R.string.common_reason)).addItems(reasonNames).setSelectListener(new StringSelectView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index, String value) {
                                ed_reason.setText(value);
                                reasonIndex = index;
                            }
                        }).setBottomStyle(1).show();
                        view.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                view.dismiss();
                                startActivity(new Intent(ApplyProviceInnerUpdateActivity.this, CustomReasonActivity.class));
                            }
                        });
                    }
                }
            });
        } else if (id == R.id.btn_common_beizhu) { //选择常用备注
            // Same flow as the reasons but for notes; a pick writes the text into the remark field
            // and remembers its index.
            final CommonNoteModel noteModel2 = new CommonNoteModel(this);
            noteModel2.loadNotes(0);
            noteModel2.setListener(new CommonNoteModel.NoteListener() {
                @Override
                public void onNotesLoaded(List<UseNoteBean> ownNoteBeanList) {
                    if(ownNoteBeanList.size()==0){
                        startActivity(new Intent(ApplyProviceInnerUpdateActivity.this, CommonNoteActivity.class));
                    }else if (ownNoteBeanList != null && ownNoteBeanList.size() != 0) {
                        noteNames.clear();
                        for (int i = 0; i < ownNoteBeanList.size(); i++) {
                            noteNames.add(ownNoteBeanList.get(i).getNote());
                        }
                        final StringSelectView view = StringSelectView.createWithFlag(ApplyProviceInnerUpdateActivity.this, true);
                        view.setSelectedIndex(noteIndex).setTitle(getString(R.string.common_note)).addItems(noteNames).setSelectListener(new StringSelectView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index, String value) {
                                ed_beizhu.setText(value);
                                noteIndex = index;
                            }
                        }).setBottomStyle(1).show();
                        view.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                view.dismiss();
                                CommonNoteActivity.start(ApplyProviceInnerUpdateActivity.this);
                            }
                        });
                    }
                }
            });
        } else if (id == R.id.down_location_dingwei) {
            islocationDown = true;
            openLocationSearch();
        } else if (id == R.id.ed_car_style) {
            // typeNames and types share an order, so the picked index gives the matching key for
            // typeKey.
            if (types != null && types.size() != 0) {
                StringSelectView.create(this).setSelectedIndex(carStyleIndex).setTitle(getString(R.string.user_car_style)).addItems(typeNames).setSelectListener(new StringSelectView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index, String value) {
                        ed_car_style.setText(value);
                        typeKey = types.get(index).getKey();
                        carStyleIndex = index;
                    }
                }).setBottomStyle(1).show();
            } else {
                showToast(getString(R.string.no_data));
            }
        } else if (id == R.id.iv_peibei) {
            iv_peibei.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            iv_nopeibei.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            needDriver = true;
        } else if (id == R.id.iv_nopeibei) {
            iv_nopeibei.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            iv_peibei.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            needDriver = false;
        }
    }


    /**
     * Request code 9 ties the result to the location branch of onActivityResult.
     */
    private void openLocationSearch() {
        Intent intent = new Intent(this, NewSearchLocationActivity.class);
        if (islocationDown) {
            intent.putExtra("", "down");
        } else {
            intent.putExtra("", "");
        }
        startActivityForResult(intent, 9);
    }

    /**
     * Request code 7 ties the result to the applicant branch of onActivityResult.
     */
    private void openSelectApplyer() {
        Intent intent = new Intent(this, SelectApplyerActivity.class);
        startActivityForResult(intent, 7);
    }

    /**
     * While the note field can scroll, the parent is told not to intercept touches so the field
     * scrolls rather than the page; ACTION_UP hands control back. Returning false lets the
     * EditText still handle the touch itself.
     */
    private void setupNoteTouch() {
        ed_beizhu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.ed_beizhu && EditTextUtil.canScroll(ed_beizhu)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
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
     * Releases what onCreate set up: the date receiver, any open confirm dialog and the EventBus
     * registration.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterDateReceiver();

        ApplyCarConfirmDialog3.dismissDialog();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Fills the whole route from a loaded route detail; an empty or null list leaves the form as
     * it is. The old stopovers are cleared first. Each stopover's sequence is its position in the
     * full list, so a route of start, VIA, VIA, DOWN gives sequences 1 and 2.
     */
    @Override
    public void onOwnAddressListLoaded(List<CommonUsedRouteBean.OwnAddressListBean> ownAddressList) {
        if (ownAddressList != null && ownAddressList.size() > 0) {
            list.clear();
            for (int n = 0; n < ownAddressList.size(); n++) {
                if(ownAddressList.get(n).getType().equals("")){
                    //起点
                    up_location.setText(StringDisplayUtil.nullToEmpty(ownAddressList.get(n).getAddress()));
                }else if(ownAddressList.get(n).getType().equals("DOWN")){
                    //终点
                    down_location.setText(StringDisplayUtil.nullToEmpty(ownAddressList.get(n).getAddress()));
                }else if(ownAddressList.get(n).getType().equals("VIA")){
                    //经停
                    StopoverBean stopoverBean = new StopoverBean();
                    stopoverBean.setPlace(ownAddressList.get(n).getAddress());


                    stopoverBean.setLat(ownAddressList.get(n).getLat());
                    stopoverBean.setLng(ownAddressList.get(n).getLng());

                    stopoverBean.setSequence(n);
                    list.add(stopoverBean);
                }
            }
            // Redraws the stopover rows from the rebuilt list, with the same own-address list used
            // when the form was loaded.
            stopoverUtil.clearStopovers(list);
            stopoverUtil.showStopoversWithFragment(this,null,list,ownAddressLists,false);
        }

    }

    /**
     * Same state as a loaded YES value: round trip on and tip shown. The null checks cover a
     * callback arriving before bindViews has found these views.
     */
    @Override
    public void onSwitchOn() {
        isComeBak = true;
        if (ll_wf_tip != null) {
            ll_wf_tip.setVisibility(View.VISIBLE);
        }
        if (tv_wf != null) {
            tv_wf.setText(getString(R.string.wangfang));
        }
    }

    /**
     * Same state as a loaded non-YES value: one-way, with the tip hidden.
     */
    @Override
    public void onSwitchOff() {
        isComeBak = false;
        if (ll_wf_tip != null) {
            ll_wf_tip.setVisibility(View.GONE);
        }
        if (tv_wf != null) {
            tv_wf.setText(getString(R.string.dancheng));
        }
    }


    /**
     * Loads common addresses and routes together. An empty list opens the address management
     * screen. NORMAL entries show their address and other entries show up——down, with nameRouteId
     * kept parallel. A pick whose text equals the entry's address goes into the field chosen by
     * isSelected; otherwise a non-empty route id loads that route, which fills the start, end and
     * stopovers. For an entry with up X and down Y the shown text is X——Y, so the route path is
     * taken.
     */
    private void showCommonAddressPicker(final boolean isSelected, final String title){
        final CommonUsedAddressAndRouteModle modle = new CommonUsedAddressAndRouteModle(this);
        modle.loadList(0);
        modle.setListener(new CommonUsedAddressAndRouteModle.OnAddressListListener() {
            @Override
            public void onListLoaded(final List<CommonUsedAddressAndRouteBean> commonAddressRouteList) {
                if(commonAddressRouteList.size()==0){
                    openActivity(TGCommonUsedAddressActivity.class);
                }else if (commonAddressRouteList != null && commonAddressRouteList.size() != 0) {
                    addressNames.clear();
                    nameRouteId.clear();
                    for (int i = 0; i < commonAddressRouteList.size(); i++) {
                        if(commonAddressRouteList.get(i).getType()!=null&&commonAddressRouteList.get(i).getType().equals("NORMAL") ){
                            addressNames.add(commonAddressRouteList.get(i).getAddress());
                        }else{
                            StringBuffer routeAddress = new StringBuffer();
                            routeAddress.append(commonAddressRouteList.get(i).getUpAddress()).append("——")
                                    .append(commonAddressRouteList.get(i).getDownAddress());
                            addressNames.add(routeAddress.toString());
                        }
                        nameRouteId.add(commonAddressRouteList.get(i).getRouteId());
                    }
                    // The selector always opens on the first entry; its add icon opens the address
                    // management screen.
                    final StringSelectView view = StringSelectView.createWithFlag(ApplyProviceInnerUpdateActivity.this, true);
                    view.setSelectedIndex(0).setTitle(title).addItems(addressNames).setSelectListener(new StringSelectView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int index, String value) {
                            if(value.equals(commonAddressRouteList.get(index).getAddress())){

                                if (isSelected) {
                                    down_location.setText(value);
                                } else {
                                    up_location.setText(value);
                                }
                            }else if(!JsonUtils.isEmpty(nameRouteId.get(index))){
                                String routeId = nameRouteId.get(index);
                                searchRouteById(routeId);
                            }
                        }
                    }).setBottomStyle(1).show();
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
     * The loaded route detail is delivered to this activity's onOwnAddressListLoaded, which is
     * used both for picks from the common list and for route id events from EventBus.
     */
    private void searchRouteById(final String routeId) {
        final SearchCommonRouteModle modle = new SearchCommonRouteModle(this);
        modle.loadRouteDetail(routeId);
        modle.setListener(this);
    }

}
