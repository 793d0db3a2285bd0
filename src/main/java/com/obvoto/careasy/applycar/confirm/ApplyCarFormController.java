/*
 * Drives the apply-for-a-car form: it holds the form's views and state, looks the views up from
 * rootView, fills them from lists and flags given by the host page, and writes user choices from
 * pickers, dialogs and returned Intents back into public fields. The host is expected to assign
 * rootView, call one of the bind methods, then an init method, then bindListeners, because init
 * and listener code touch views that only binding assigns. Optional callbacks (formListener,
 * applyPageListener, professionalCarListener) are null-checked before every use, so the form also
 * works when they are not set. The pick* fields and isDownSelect are shared state: both time
 * pickers reuse the last picked time, and up/down location writes depend on isDownSelect.
 */
package com.obvoto.careasy.applycar.confirm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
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
import com.obvoto.careasy.R;
import com.obvoto.careasy.applycar.activity.ApplyInfoCallback;
import com.obvoto.careasy.applycar.activity.FlagCallback;
import com.obvoto.careasy.applycar.activity.RoutePlanListener;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.address.activity.TGCommonUsedAddressActivity;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedAddressAndRouteBean;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedRouteBean;
import com.obvoto.careasy.baselib.base.address.modle.CommonUsedAddressAndRouteModle;
import com.obvoto.careasy.baselib.base.address.modle.SearchCommonRouteModle;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.SpinnerAdapter;
import com.obvoto.careasy.baselib.base.ui.dialog.DateTimePickerDialog;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CommonNoteActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CustomReasonActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.ApplyMainListAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.BrandModelGridAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.CarTypeGridAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.DriverShowAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.ReconfigCarAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCheckerBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import android.widget.PopupWindow;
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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UserBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.CommonNoteModel;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.UserReasonModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.utils.ApplyUseTimeView;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.ProtectionSelector;
import com.obvoto.careasy.baselib.library.utils.ReasonVisibilityHelper;
import com.obvoto.careasy.baselib.library.utils.StopoverViewHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.SubsidySwitchHelper;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.applycar.StopoverUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.StopoverUtil2;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请用车表单控制器
 * 管理用车表单 View 控件绑定、数据加载、用户交互
 */
public class ApplyCarFormController {

    /**
     * Every findViewById in the bind methods reads from this view, so it must be assigned before
     * any bind, init or picker method runs.
     */
    public View rootView;// 根View
    public LinearLayout extraLayout;
    public Calendar calendar;
    public String startTimeDisplay;
    public String endTimeDisplay;
    public LinearLayout timeUnitLayout;
    public TextView carStyleText;
    /**
     * Set to the first scope's key by loadFormLists and replaced by the scope list click handler
     * at the clicked position.
     */
    public String scopeKey;// 申请范围key
    /**
     * Stays null until one of the car style pickers records a choice; selectCarStyle leaves it
     * unchanged when the chosen key is empty or the text "null".
     */
    public String carStyleKey;
    public TextView userDeptText;
    public ContainsEmojiEditText flightTrainNumberEdit;
    public LinearLayout flightTrainNumberLayout;
    public TextView flightTrainNumberLabel;
    public SpinnerAdapter addressAdapter;
    public SpinerPopWindow addressPopWindow;
    public RelativeLayout upFeeLayout;
    public RelativeLayout downFeeLayout;
    public TextView upFeeText;
    public TextView downFeeText;
    public TextView estimateText;//预估费用
    public View feeDivider;
    public LinearLayout estimateLayout;
    /**
     * This class only reads this flag. In initFormWithFragment it decides fee layouts, route
     * helper and route locking, and in setCarTypeList it decides whether the estimate is summed,
     * so it must be set before those calls.
     */
    public boolean feeEnabled;
    /**
     * Built by setLocationFromIntent from the returned coordinates and handed to applyPageListener
     * as the start node.
     */
    public PlanNode upPlanNode;
    /**
     * Built by setLocationFromIntent when isDownSelect is true and handed to applyPageListener as
     * the end node.
     */
    public PlanNode downPlanNode;
    /**
     * Optional page callback; every call on it in this class sits behind a null check.
     */
    public RoutePlanListener applyPageListener;
    /**
     * Written from the hasSpecialCarFlag argument in initFormAll and again from the server answer
     * in loadProfessionalCarFlag, whichever runs last wins.
     */
    public boolean professionalCar;
    public FlagCallback professionalCarListener;
    public SwitchButton transferSwitch;
    public TextView transferTip;
    public LinearLayout transferTipLayout;
    public String wfTip;
    public ContainsEmojiEditText endorsementEdit;
    public LinearLayout endorsementLayout;
    public SwitchButton backupDriverSwitch;
    public View backupDriverDivider;
    public LinearLayout backupDriverLayout;
    public View extraDivider;
    public LinearLayout extraOptionLayout;
    public boolean extraOptionShown;
    public ContainsEmojiEditText extraInputEdit;
    public RelativeLayout upInputLayout;
    public RelativeLayout downInputLayout;
    public TextView upLocationChooseText;
    public TextView downLocationChooseText;
    public TextView usePersonText;
    public LinearLayout carTypeLayout;//车型选择
    public ImageView carNoStartIcon;
    public ImageView carTypeStartIcon;
    public RelativeLayout userLayout;
    public HorizontalListView scopeListView;
    public ApplyMainListAdapter scopeAdapter;
    public String scopeName;// 申请范围Name
    public String extraText;
    public boolean routeEnabled;
    public boolean routeLocked;
    public boolean bookingEnabled;
    public ImageView uploadImageView;
    public boolean uploadImageVisible;
    public LinearLayout associateLayout;
    public View associateDivider;
    public ContainsEmojiEditText associatePeopleEdit;
    public ContainsEmojiEditText associatePhoneEdit;
    public ContainsEmojiEditText associateAddressEdit;
    public String serviceOrganId;
    public boolean extraEnabled;
    /**
     * bindViews copies this into the drop-off field unless it is empty or the literal text "null".
     */
    public String presetLocation;// 预填目的地
    public ApplyInfoCallback formListener;
    public ImageSelector imageSelectHelper;
    public LinearLayout picLayout;
    public boolean picVisible;//图片隐藏标志
    public boolean chooseCarTypeVisible;//是否显示选择车型部分
    public boolean chooseDriverVisible;//是否显示选择司机部分
    public LinearLayout chooseDriverLayout;//选择司机
    public LinearLayout chooseCarTypeLayout;
    public boolean carTypeVisible;//是否显示车型控件
    public TextView timeUnitTv;
    public String extraValue;
    public boolean ensureScope;
    public boolean extraSelected;
    public ImageView ivChooseDriver;
    public boolean chooseDriver;
    public LinearLayout approverLayout;
    public TextView approverText;
    public String approverUserId;
    public TextView userPhone;
    public AlwaysMarqueeTextView startTimeTv;
    public AlwaysMarqueeTextView endTimeTv;
    public EditText personNum;// 座位数
    public EditText useDurationEdit;
    public ContainsEmojiEditText upLocationEdit;
    public ContainsEmojiEditText downLocationEdit;
    public ContainsEmojiEditText reasonEdit;
    public ContainsEmojiEditText noteEdit;
    public NoScrollGridView carTypeGridView;//车辆列表
    public NoScrollGridView driverGridView;//司机列表
    public NoScrollGridView carTypeSelectGrid;
    /**
     * Loaded from R.array.datedanwei in loadUserPreferences; bindTimeUnitPicker wraps it with
     * Arrays.asList, so it must be loaded first or that call throws.
     */
    public String[] timeUnits;
    public String deptName;
    public String deptId;
    public String applyUserId;
    public String applyUserRealName;
    public String applyUserPhone;
    public String jobNo;
    public String duty;
    /**
     * Lower-cased text of the unit chosen in the unit picker, or the R.string.xiaoshi text once a
     * start/end pair produces a computed duration.
     */
    public String timeUnit;
    /**
     * Stored as "yyyy-MM-dd HH:mm" after a valid pick and reset to "" when a pick is rejected
     * against the end time.
     */
    public String startTimeValue;
    /**
     * Same format and reset rule as startTimeValue, checked against the start time instead.
     */
    public String endTimeValue;
    public boolean extraChecked = false;
    /**
     * Mapped by applyTimeLimit: "1" gives 30 advance minutes, "2" gives 4320 (60 × 72), anything
     * else gives 0.
     */
    public String advanceLimitType = "0";
    /**
     * pickYear, pickMonth and pickDay all zero means nothing was picked yet, and the pickers then
     * start from calendar instead.
     */
    public int pickYear = 0;
    /**
     * Kept 1-based, matching the Calendar.MONTH + 1 passed to the dialog for the first open.
     */
    public int pickMonth = 0;
    public int pickDay = 0;
    public int pickMode = 0;
    /**
     * Hour and minute are kept as the dialog's strings and re-parsed with Integer.parseInt when a
     * picker reopens at the last pick.
     */
    public String pickHour = "";
    public String pickMinute = "";
    /**
     * Chooses the target of setLocationFromIntent and of plain addresses from the common address
     * picker: true writes the drop-off side, false the pick-up side.
     */
    public boolean isDownSelect = false;
    /**
     * Route helper used when feeEnabled is false in initFormWithFragment; setRouteFragment and
     * fillRouteAddresses use it regardless of feeEnabled.
     */
    public StopoverUtil normalRouteHelper = new StopoverUtil();
    /**
     * Route helper bound instead of normalRouteHelper when feeEnabled is true.
     */
    public StopoverUtil2 feeRouteHelper = new StopoverUtil2();
    /**
     * The same list object is handed to the route helpers; loadRouteAddresses clears it in place
     * and refills it from a saved route.
     */
    public List<StopoverBean> stopoverList = new ArrayList<>();
    /**
     * setUsePersonList replaces this reference with the caller's list rather than copying it.
     */
    public List<UseCarPersonBean> usePersonList = new ArrayList<>();
    public List<OwnAddressBean> addressList = new ArrayList<>();
    public List<OwnNoteBean> noteList = new ArrayList<>();
    public List<OwnReasonBean> reasonList = new ArrayList<>();
    public List<ScopeAndTypeBean> scopeList = new ArrayList<>();
    public List<ScopeAndTypeBean> carStyleList = new ArrayList<>();
    public List<ApplyCarBaseBean> applyCarList = new ArrayList<>();
    public List<UserBaseBean> userList = new ArrayList<>();
    public String professionalCarFlag = "";//专车标识
    public boolean transferTurnOn = true;
    public boolean backupDriverOn = true;
    public boolean backupDriverVisible = false;
    public String upLng = "";
    public String upLat = "";
    public String downLng = "";
    public String downLat = "";
    /**
     * Positions chosen in the address popup index into this list, so it must stay in the same
     * order as addressNames, which feeds the popup adapter.
     */
    public List<OwnAddressBean> addressPopList = new ArrayList<>();
    public boolean isAirport = false;
    public boolean isStation = false;
    public List<String> addressNames = new ArrayList<>();
    /**
     * Decides which chooser text the address popup fills: true the pick-up side, false the
     * drop-off side; selectCarStyle sets it for the four airport/station keys only.
     */
    public boolean isPickupType = true;
    /**
     * String form of the double total computed in setCarTypeList, for example "381.0".
     */
    public String estimateFee = "";
    public RoutePlanSearch routeSearch = null;
    /**
     * Copied from canBrand in initFormWithFragment; setCarTypeList then shows brand models instead
     * of car types.
     */
    public boolean brandModelMode = false;
    /**
     * While this equals "YES", showCheckedUseTimePicker accepts every pick without calling
     * DateUtils.isWithinAdvance.
     */
    public String timeCheckMode = "YES";
    public boolean needHurryWarning = false;
    public List<String> pendingNameList = new ArrayList<>();
    /**
     * Kept index-parallel with addressNameList in the common address picker, so a chosen row's
     * position finds its route id.
     */
    public ArrayList<String> routeIdList = new ArrayList<>();
    public ArrayList<String> addressNameList = new ArrayList<>();
    public ArrayList<String> noteNameList = new ArrayList<>();
    public ArrayList<String> reasonNameList = new ArrayList<>();
    public ArrayList<String> scopeValueList = new ArrayList<>();
    public ArrayList<String> carStyleValueList = new ArrayList<>();
    /**
     * noteIndex, reasonIndex, carStyleIndex and timeUnitIndex preselect the matching picker at the
     * user's last choice.
     */
    public int noteIndex = 0;
    public int reasonIndex = 0;
    public int carStyleIndex = 0;
    public int timeUnitIndex = 0;
    public List<CarTypeBean> companyCarTypeList = new ArrayList<>();
    /**
     * initFormAll sets this false in platform mode and true otherwise.
     */
    public boolean dispatchMode = false;
    public boolean userLayoutVisible = false;
    /**
     * One selectable item per scope, in the same order as scopeList; the scope click handler
     * relies on that order to map a position to a key.
     */
    public ArrayList<NewApplyMainBean> scopeItemList = new ArrayList<>();
    public Handler handler = new Handler();
    public ApplyUseTimeView applyTimeHelper = new ApplyUseTimeView();
    public ReasonVisibilityHelper bookingHelper = new ReasonVisibilityHelper();
    public ProtectionSelector ensureScopeHelper = new ProtectionSelector();
    public SubsidySwitchHelper subsidySwitchHelper = new SubsidySwitchHelper();
    public StopoverViewHelper viewHelper = new StopoverViewHelper();
    //审批人
    public List<ApplyCheckerBean> approverList = new ArrayList<>();
    /**
     * Filled index-parallel to approverList so the approver picker's position selects the matching
     * approver.
     */
    public ArrayList<String> approverNameList = new ArrayList<>();
    /**
     * Reset to 0 by loadApprovers and used to preselect the approver picker.
     */
    public int approverIndex = 0;

    // 页面保存在表单里的状态：留用时间、项目编号行、服务中心名称、可见性等
    public String pendingNote;
    public String pendingText;
    public String serviceOrganName;
    public String unusedString;
    public int selectTime;
    public boolean projectNoVisible;
    public boolean subsidyVisible;
    public boolean unusedFlag4;
    public boolean isVisibleToUser;
    public boolean dataItemRequired;
    public boolean approverTipEnabled;
    public boolean chooseDriverEnabled;
    public ContainsEmojiEditText projectNoEdit;
    public View projectNoDivider;
    public LinearLayout projectNoLayout;
    public View unusedLayout;
    public View cachedView;
    public View cachedLayout;
    public View popupLayout;
    public PopupWindow pickerWindow;

    /**
     * Sets up the form for the full variant: appends the lists, then shows or hides the user, car
     * type, driver and route-time parts from the flags, and finally forwards either
     * booking-advance config or default service time to formListener. Requires bindViews to have
     * run, since the layouts and icons it touches are assigned there. Many flags are accepted for
     * call compatibility and only some are read. Because loadFormLists appends, calling this twice
     * duplicates every list entry.
     */
    public void initFormAll(Context appContext, List<OwnAddressBean> addressList,
                            List<OwnNoteBean> noteList, List<OwnReasonBean> reasonList,
                            List<ScopeAndTypeBean> scopeTypeList, List<ScopeAndTypeBean> carStyleTypeList,
                            boolean hasSpecialCarFlag, boolean backupDriver, boolean chosenPic,
                            boolean chooseCar, boolean chooseDriver, boolean vehicleType,
                            boolean driverChoose, boolean useUserInfo, boolean canBrand,
                            boolean circleChoose, boolean useSpeed, boolean allowVia, boolean daySelect,
                            boolean takeOverResponse, boolean hideSpeedFlag, boolean mileageMode,
                            boolean normalMileage, boolean speedWrite, boolean prefilledApply, boolean hideBooking,
                            Map<String, Object> stringObjectMap, String businessDto, boolean showNoticeFlag) {
        loadFormLists( appContext, addressList, noteList, reasonList, scopeTypeList, carStyleTypeList );
        this.userLayoutVisible = useUserInfo;
        // INVISIBLE hides the user block but keeps its space in the layout, unlike GONE.
        if (userLayoutVisible){
            userLayout.setVisibility(View.VISIBLE);
        } else {
            userLayout.setVisibility(View.INVISIBLE);
        }

        professionalCar = hasSpecialCarFlag;
        // Tells the listener the professional-car state straight away, before any network refresh
        // from loadProfessionalCarFlag.
        if (formListener != null) {
            formListener.onStateChanged(professionalCar);
        }
        this.backupDriverVisible  = backupDriver;
        this.backupDriverVisible = false;
        backupDriverDivider.setVisibility(View.GONE);
        backupDriverLayout.setVisibility(View.GONE);
        this.picVisible  = chosenPic;
        if (picVisible){
            picLayout.setVisibility(View.VISIBLE);
        } else {
            picLayout.setVisibility(View.VISIBLE);
        }

        // Platform mode takes the visibility flags from the arguments, and a visible car type grid
        // wins: with vehicleType and chooseCar both true, the grid shows and the choose-car-type
        // section is hidden. The required-field start icons are hidden in this mode.
        if (CommonUtils.isPlatformMode()){
            this.chooseCarTypeVisible  = chooseCar;
            this.chooseDriverVisible = chooseDriver;
            this.carTypeVisible = vehicleType;
            if (carTypeVisible){
                this.chooseCarTypeVisible  = false;
                carTypeLayout.setVisibility(View.VISIBLE);
            }else {
                carTypeLayout.setVisibility(View.GONE);
            }
            carNoStartIcon.setVisibility(View.INVISIBLE);
            carTypeStartIcon.setVisibility(View.INVISIBLE);
            this.dispatchMode = false;
        } else {
            // Outside platform mode only circleChoose matters: true shows the car type grid, false
            // shows the choose-car-type section; the driver section is visible either way and the
            // start icons are shown.
            if (circleChoose){
                this.chooseCarTypeVisible = false;
                this.carTypeVisible  = true;
            } else {
                this.chooseCarTypeVisible = true;
                this.carTypeVisible = false;
            }
            this.chooseDriverVisible = true;
            if (carTypeVisible){
                carTypeLayout.setVisibility(View.VISIBLE);
            }else {
                carTypeLayout.setVisibility(View.GONE);
            }
            carNoStartIcon.setVisibility(View.VISIBLE);
            carTypeStartIcon.setVisibility(View.VISIBLE);
            this.dispatchMode = true;
        }

        // Applies the visibility decided in either branch above to the two section layouts.
        if (chooseCarTypeVisible){
            chooseCarTypeLayout.setVisibility(View.VISIBLE);
        } else {
            chooseCarTypeLayout.setVisibility(View.GONE);
        }

        if (chooseDriverVisible){
            chooseDriverLayout.setVisibility(View.VISIBLE);
        } else {
            chooseDriverLayout.setVisibility(View.GONE);
        }

        // Reads the chooseDriver field, not the parameter of the same name, which only feeds
        // chooseDriverVisible in platform mode.
        if (this.chooseDriver){
            ivChooseDriver.setVisibility(View.VISIBLE);
        } else {
            ivChooseDriver.setVisibility(View.INVISIBLE);
        }


        // A prefilled application shows the old use-time layout; otherwise takeOverResponse hides
        // the use-time input when true and shows it when false.
        this.routeLocked = prefilledApply;
        if (routeLocked){
            applyTimeHelper.showOldLayout();
        } else {
            this.routeEnabled = takeOverResponse;
            if (routeEnabled){
                applyTimeHelper.setUseTimeVisible(false);
            } else {
                applyTimeHelper.setUseTimeVisible(true);
            }
        }


        // hideBooking is passed straight to the helper, so true hides the reason part.
        this.bookingEnabled = hideBooking;
        bookingHelper.setReasonHidden(bookingEnabled);

        // Outside platform mode stringObjectMap must hold the JSON strings read below; a null map
        // throws here because it is not checked.
        if (!CommonUtils.isPlatformMode()){
            if (formListener != null) {
                //预约提前时间配置
                Map<String, Object> orderCfnMap = JsonUtils.parseMap((String) stringObjectMap.get("applyOrderCnfDTO"));
                if (orderCfnMap != null){
                    String speedTime = "";
                    String teamNote = "";
                    String usedNerNote = "";
                    String openApplyTime = (String) orderCfnMap.get("openApplyTime");
                    String speedTimeUnit = (String) orderCfnMap.get("minApplyTimeUnit");
                    String useCarSpeed = (String) orderCfnMap.get("maxApplyTimeUnit");
                    String emAppTime = (String) orderCfnMap.get("applyTimeServiceObject");
                    // openApplyTime is forwarded only when applyTimeServiceObject is empty or
                    // differs from "OUT"; with "OUT" the listener gets "" as the first argument.
                    if (JsonUtils.isEmpty(emAppTime) || !TextUtils.equals(emAppTime,"OUT" )){
                        speedTime = openApplyTime;
                    }
                    teamNote = (String) orderCfnMap.get("minApplyTime");
                    usedNerNote = (String) orderCfnMap.get("maxApplyTime");
                    // Argument order is the chosen open time, minApplyTimeUnit, maxApplyTimeUnit,
                    // minApplyTime and maxApplyTime, all as the raw strings from the config.
                    formListener.onRouteChanged(speedTime, speedTimeUnit, useCarSpeed, teamNote, usedNerNote);
                }
            }

            // 申请范围
            ensureScope = JsonUtils.parseBoolean((String) stringObjectMap.get("enableEnsureScope"),"");
            ensureScopeHelper.setProtectionVisible(ensureScope);
        } else {
            // In platform mode a non-empty businessDto JSON gives serviceType and time, sent with
            // "YES" to mark that a default time exists; otherwise three empty strings are sent.
            if (formListener != null) {
                if (!JsonUtils.isEmpty(businessDto)){
                    Map <String, Object> timeMap = JsonUtils.parseMap(businessDto);
                    String serviceType = (String) timeMap.get("serviceType");
                    String time = (String) timeMap.get("time");
                    formListener.onServiceTimeChanged("YES",serviceType,time ); // 有默认时间
                }else {
                    formListener.onServiceTimeChanged("","","" ); // 无默认时间
                }
            }
        }
    }

    /**
     * Sets up the form for the fragment-hosted variant: appends lists, sets visibility from flags,
     * loads the user from preferences, swaps the location inputs by feeEnabled, binds the time
     * unit picker, the matching route helper and the address popup. Requires bindSecondaryViews
     * first, because it touches fee layouts, the upload icon, the endorsement layout and the
     * chooser texts. appContext must be an Activity, since it is cast for the route helpers.
     */
    public void initFormWithFragment(boolean startAdjust, BaseFragment mPageFragment,
                                     Context appContext, List<OwnAddressBean> addressList,
                                     List<OwnNoteBean> noteList, List<OwnReasonBean> reasonList,
                                     List<ScopeAndTypeBean> scopeTypeList, List<ScopeAndTypeBean> carStyleTypeList,
                                     boolean priceDisplay, boolean priceAdjust, boolean backupDriver, boolean canBrand,
                                     boolean chosenPic, boolean useSpeed, boolean canUpload, boolean allowVia,
                                     boolean daySelect, boolean useUserInfo, boolean takeOverResponse,
                                     boolean hideSpeedFlag, boolean mileageMode, boolean prefilledApply,
                                     boolean hideBooking, boolean normalMileage, boolean speedWrite) {
        loadFormLists( appContext, addressList, noteList, reasonList, scopeTypeList, carStyleTypeList );
        this.userLayoutVisible = useUserInfo;
        if (userLayoutVisible){
            userLayout.setVisibility(View.VISIBLE);
        } else {
            userLayout.setVisibility(View.INVISIBLE);
        }

        // Unlike initFormAll, the backup driver row and its divider follow the backupDriver
        // argument here.
        this.backupDriverVisible  = backupDriver;
        if (backupDriverVisible){
            backupDriverDivider.setVisibility(View.VISIBLE);
            backupDriverLayout.setVisibility(View.VISIBLE);
        } else {
            backupDriverDivider.setVisibility(View.GONE);
            backupDriverLayout.setVisibility(View.GONE);
        }
        this.picVisible  = chosenPic;
        if (picVisible){
            picLayout.setVisibility(View.VISIBLE);
            endorsementLayout.setVisibility(View.VISIBLE);
        } else {
            picLayout.setVisibility(View.VISIBLE);
            endorsementLayout.setVisibility(View.GONE);
        }

        // The upload icon follows canUpload: GONE removes it from the layout entirely when false.
        this.uploadImageVisible  = canUpload;
        if (uploadImageVisible){
            uploadImageView.setVisibility(View.VISIBLE);
        } else {
            uploadImageView.setVisibility(View.GONE);
        }

        // Fee mode ignores prefilledApply, so the old use-time layout never shows there; outside
        // fee mode prefilledApply decides.
        if (feeEnabled) {
            this.routeLocked = false;
        } else {
            this.routeLocked = prefilledApply;
        }
        // Use-time visibility is changed only when the route is not locked and startAdjust is
        // true; otherwise the helper's current state is kept.
        if (routeLocked){
            applyTimeHelper.showOldLayout();
        } else if (startAdjust){
            this.routeEnabled = takeOverResponse;
            if (routeEnabled){
                applyTimeHelper.setUseTimeVisible(false);
            } else {
                applyTimeHelper.setUseTimeVisible(true);
            }
        }

        this.bookingEnabled = hideBooking;
        bookingHelper.setReasonHidden(bookingEnabled);

        // Must run before bindTimeUnitPicker below, because that method reads timeUnits, which
        // this call loads.
        loadUserPreferences(appContext);

        // Fee mode shows the fee choosers and hides the free-text location inputs; the other mode
        // does the reverse, so exactly one pair is visible.
        if ( feeEnabled ){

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

        bindTimeUnitPicker(appContext);

        // The helper matching feeEnabled is bound to the shared stopoverList and this controller's
        // address list; the cast throws ClassCastException if appContext is not an Activity.
        if (feeEnabled) {
            feeRouteHelper.bindAddStopover((Activity) appContext, mPageFragment,  rootView, stopoverList, this.addressList);
        } else {
            normalRouteHelper.bindView((Activity)appContext, mPageFragment, rootView, stopoverList,  this.addressList);
        }

        // Tells the page whether fee mode is on, then whether brand choice is allowed; each call
        // is null-checked on its own.
        if (applyPageListener != null){
            applyPageListener.setStartEnabled(feeEnabled);
        }
        if (applyPageListener != null){
            applyPageListener.setStopoverEnabled(canBrand);
        }
        // Stored for setCarTypeList, which picks the brand model adapter when this is true.
        brandModelMode = canBrand;

        // Last step because it needs the chooser texts bound by bindSecondaryViews and the address
        // names already in place.
        initAddressPopWindow(appContext);

    }

    /**
     * 加载表单列表数据（地址、备注、原因、范围、车型）
     */
    public void loadFormLists(Context appContext, List<OwnAddressBean> addressList, List<OwnNoteBean> noteList,
                              List<OwnReasonBean> reasonList, List<ScopeAndTypeBean> scopeTypeList, List<ScopeAndTypeBean> carStyleTypeList){
        // Appends to the controller's own lists instead of replacing them; a null argument list
        // throws at addAll.
        this.addressList.addAll(addressList);
        this.noteList.addAll(noteList);
        this.reasonList.addAll(reasonList);
        this.scopeList.addAll(scopeTypeList);
        this.carStyleList.addAll(carStyleTypeList);

        if (this.addressList == null || this.addressList.size() == 0) {
        } else {
            // Name lists are built in the same order as their source lists, so a picker position
            // maps back to the same bean.
            for (int i = 0; i < this.addressList.size(); i++) {
                this.addressNameList.add(this.addressList.get(i).getAddress());
            }
        }

        if (this.reasonList == null || this.reasonList.size() == 0) {
        } else {
            for (int i = 0; i < this.reasonList.size(); i++) {
                this.reasonNameList.add(this.reasonList.get(i).getReason());
            }
        }

        if (this.noteList == null || this.noteList.size() == 0) {
        } else {
            for (int i = 0; i < this.noteList.size(); i++) {
                this.noteNameList.add(this.noteList.get(i).getNote());
            }
        }

        if (this.scopeList == null || this.scopeList.size() == 0) {
        } else {
            // The first scope is preselected and becomes scopeName/scopeKey: with scopes [A, B],
            // item A is selected, B is not, and scopeKey is A's key until the user taps another.
            for (int i = 0; i < this.scopeList.size(); i++) {
                this.scopeValueList.add(this.scopeList.get(i).getValue());
                NewApplyMainBean newApplyMainBean = new NewApplyMainBean();
                newApplyMainBean.setName(this.scopeList.get(i).getValue());
                // 默认选中第一个申请范围
                if (i == 0) {
                    newApplyMainBean.setSelected(true);
                    scopeName = this.scopeList.get(i).getValue();
                    scopeKey = this.scopeList.get(i).getKey();
                } else {
                    newApplyMainBean.setSelected(false);
                }
                scopeItemList.add(newApplyMainBean);
            }

            // A new adapter is created on every call and attached to the horizontal scope list
            // bound in bindCommonViews.
            scopeAdapter = new ApplyMainListAdapter(scopeItemList, appContext);
            scopeListView.setAdapter(scopeAdapter);
        }

        if (this.carStyleList == null || this.carStyleList.size() == 0) {
        } else {
            for (int i = 0; i < this.carStyleList.size(); i++) {
                this.carStyleValueList.add(this.carStyleList.get(i).getValue());
            }
        }

    }

    /**
     * 初始化表单基础配置
     */
    public void initFormBasic(Context appContext, List<OwnAddressBean> addressList,
                              List<OwnNoteBean> noteList, List<OwnReasonBean> reasonList,
                              List<ScopeAndTypeBean> scopeTypeList, List<ScopeAndTypeBean> carStyleTypeList,
                              boolean backupDriver, boolean chosenPic, boolean prefilledApply, boolean hideBooking){
        // Minimal setup: appends the lists, sets the picture layout and hides the backup driver
        // row, shows the old use-time layout only when prefilledApply is true, and applies the
        // booking flag. It leaves user info, car type and driver sections as they are.
        loadFormLists( appContext, addressList, noteList, reasonList, scopeTypeList, carStyleTypeList );
        this.backupDriverVisible  = backupDriver;
        this.backupDriverVisible = false;
        backupDriverDivider.setVisibility(View.GONE);
        backupDriverLayout.setVisibility(View.GONE);
        this.picVisible  = chosenPic;
        if (picVisible){
            picLayout.setVisibility(View.VISIBLE);
        } else {
            picLayout.setVisibility(View.VISIBLE);
        }


        // Unlike the other init methods, an unlocked route does not touch use-time visibility
        // here.
        this.routeLocked = prefilledApply;
        if (routeLocked){
            applyTimeHelper.showOldLayout();
        }

        this.bookingEnabled = hideBooking;
        bookingHelper.setReasonHidden(bookingEnabled);
    }


    /**
     * 绑定表单视图
     */
    public void bindViews(Context appContext){
        // Binds the shared views first so that downLocationEdit exists before presetLocation is
        // written into it below.
        bindCommonViews( appContext );

        // The protection helper finds its own views inside rootView.
        ensureScopeHelper.initProtectionViewsFromView( rootView, appContext);

        ivChooseDriver = (ImageView) rootView.findViewById( R.id.iv_choose_driver);
        userLayout = (RelativeLayout)rootView.findViewById(R.id.rl_user);
        carTypeStartIcon = (ImageView) rootView.findViewById( R.id.iv_select_cartype_start );
        carNoStartIcon = (ImageView) rootView.findViewById( R.id.iv_select_carno_start );

        endorsementEdit = (ContainsEmojiEditText) rootView.findViewById(R.id.ed_qianpi);
        chooseCarTypeLayout = (LinearLayout) rootView.findViewById(R.id.selectcartype);
        //车型选择
        carTypeLayout = (LinearLayout) rootView.findViewById(R.id.ll_cartype);
        carTypeSelectGrid = (NoScrollGridView) rootView.findViewById(R.id.grid_view_cartype);
        // An empty or literal "null" preset leaves the drop-off field untouched.
        if (TextUtils.isEmpty(presetLocation) || TextUtils.equals("null",presetLocation)){
        } else {
            downLocationEdit.setText(presetLocation);
        }
    }


    /**
     * 刷新表单视图
     */
    public void refreshViews(Context appContext){
        // Only rebinds the shared views; this also re-registers the scope click listener and turns
        // transferSwitch back on.
        bindCommonViews( appContext );
    }

    /**
     * 绑定二级申请表单视图
     */
    public void bindSecondaryViews(Context appContext){
        // Binds the views used by the fragment-hosted form. The backup switch, associate inputs,
        // chooser texts, flight/train fields and fee views are only assigned here, so
        // selectCarStyle, setLocationFromIntent and initAddressPopWindow need this method to have
        // run.
        bindCommonViews( appContext );
        userLayout = (RelativeLayout)rootView.findViewById(R.id.rl_user);

        endorsementEdit = (ContainsEmojiEditText) rootView.findViewById(R.id.ed_qianpi);
        endorsementLayout = (LinearLayout) rootView.findViewById(R.id.ll_qianpi);

        uploadImageView = (ImageView)rootView.findViewById(R.id.iv_upimage);

        //关联人信息
        associateLayout = (LinearLayout)rootView.findViewById(R.id.ll_associate);
        associateDivider = rootView.findViewById(R.id.divide_associate);
        //关联人人名
        associatePeopleEdit = (ContainsEmojiEditText) rootView.findViewById(R.id.et_associatepeople);

        //关联人手机
        associatePhoneEdit = (ContainsEmojiEditText) rootView.findViewById(R.id.et_associatephone);

        //关联人地址
        associateAddressEdit = (ContainsEmojiEditText) rootView.findViewById(R.id.et_associateaddress);
        // Left null when the host only calls bindViews; bindListeners checks for that before
        // registering a listener.
        backupDriverSwitch = (SwitchButton) rootView.findViewById(R.id.sw_transfer_peibei);
        //起始地点 设置框根布局
        upInputLayout = (RelativeLayout) rootView.findViewById(R.id.rl_up_input);
        downInputLayout = (RelativeLayout) rootView.findViewById(R.id.rl_down_input);

        upLocationChooseText = (TextView) rootView.findViewById(R.id.up_location_choose);
        downLocationChooseText = (TextView) rootView.findViewById(R.id.down_location_choose);

        flightTrainNumberEdit = (ContainsEmojiEditText) rootView.findViewById(R.id.edit_flight_train_number_icon);
        flightTrainNumberLayout = (LinearLayout) rootView.findViewById(R.id.rl_flight_train_number);
        flightTrainNumberLabel = (TextView) rootView.findViewById(R.id.tv_flight_train_number);

        upFeeText = (TextView) rootView.findViewById(R.id.up_location_choose_fee);
        downFeeText = (TextView) rootView.findViewById(R.id.down_location_choose_fee);
        upFeeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_up_choose_fee);
        downFeeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_down_choose_fee);
        feeDivider = rootView.findViewById( R.id.divide_fee);

        estimateLayout = (LinearLayout) rootView.findViewById(R.id.ll_estimate);
        estimateText = (TextView) rootView.findViewById( R.id.tv_estimate);

    }

    /**
     * Shared binding used by bindViews, refreshViews and bindSecondaryViews, so its views exist in
     * every form variant.
     */
    private void bindCommonViews(Context appContext){

        viewHelper.bindUpIcon( rootView );
        // 原因
        bookingHelper.bindFromView( rootView);

        applyTimeHelper.bindViews(rootView);
        applyTimeHelper.bindViewsWithListeners(rootView,appContext );

        //申请范围列表
        scopeListView = (HorizontalListView) rootView.findViewById(R.id.lv_scope);
        // A tap marks only the tapped scope item as selected, refreshes the adapter, and copies
        // key and name from scopeList at the same position, which relies on scopeItemList and
        // scopeList being in the same order.
        scopeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
                if (scopeItemList == null || scopeItemList.size() == 0) {

                }else {
                    for (int i = 0; i < scopeItemList.size(); i++) {
                        if (position == i){
                            scopeItemList.get(i).setSelected(true);
                        } else {
                            scopeItemList.get(i).setSelected(false);
                        }
                    }
                    scopeAdapter.notifyDataSetChanged();
                }

                if (scopeList == null || scopeList.size() == 0){
                } else {
                    scopeKey = scopeList.get(position).getKey();
                    scopeName = scopeList.get(position).getValue();

                }
            }
        });

        transferSwitch = (SwitchButton)rootView.findViewById(R.id.sw_transfer);
        // Each bind turns the round-trip switch on, matching the transferTurnOn default of true.
        transferSwitch.setIsOpen( true );

        transferTip = (TextView)rootView.findViewById(R.id.tv_wf);
        transferTipLayout = (LinearLayout) rootView.findViewById(R.id.ll_wf_tip);

        backupDriverDivider = rootView.findViewById(R.id.divide_peibeidriver);
        backupDriverLayout = (LinearLayout) rootView.findViewById(R.id.rl_peibeidriver);

        //图片显示
        picLayout = (LinearLayout) rootView.findViewById(R.id.ll_pic);

        userDeptText = (TextView) rootView.findViewById(R.id.usepersondept);

        usePersonText = (TextView) rootView.findViewById(R.id.useperson);
        startTimeTv = (AlwaysMarqueeTextView) rootView.findViewById(R.id.start_use_car_time);
        endTimeTv = (AlwaysMarqueeTextView) rootView.findViewById(R.id.ending_use_car_time);
        timeUnitLayout = (LinearLayout) rootView.findViewById(R.id.danwei_layout);
        timeUnitTv = (TextView) rootView.findViewById(R.id.danwei_time_value);

        userPhone = (TextView) rootView.findViewById(R.id.apply_phone);
        personNum = (EditText) rootView.findViewById(R.id.txt_personnum);
        useDurationEdit = (EditText) rootView.findViewById(R.id.txt_usecarlong);
        reasonEdit = (ContainsEmojiEditText) rootView.findViewById(R.id.ed_reason);
        noteEdit = (ContainsEmojiEditText) rootView.findViewById(R.id.ed_beizhu);
        upLocationEdit = (ContainsEmojiEditText) rootView.findViewById(R.id.up_location);
        downLocationEdit = (ContainsEmojiEditText) rootView.findViewById(R.id.down_location);
        carStyleText = (TextView) rootView.findViewById(R.id.ed_car_style);
        chooseDriverLayout = (LinearLayout) rootView.findViewById(R.id.chooseDriver);
        carTypeGridView = (NoScrollGridView) rootView.findViewById(R.id.carTypegridView);
        driverGridView = (NoScrollGridView) rootView.findViewById(R.id.drivergridView);

    }


    /**
     * 初始化图片选择网格
     */
    public void initPicGrid(Context appContext){
        NoScrollGridView noScrollGridView = (NoScrollGridView) rootView.findViewById(R.id.picgridview);
        imageSelectHelper = ImageSelector.create((Activity) appContext, noScrollGridView, 5,
                R.drawable.car_easy_apply_uploadpic_big);
    }

    /**
     * 绑定途经点视图
     */
    public void setRouteFragment(Context appContext, BaseFragment mPageFragment){
        // Binds the plain route helper to the shared stopover list, whatever feeEnabled is set to.
        normalRouteHelper.bindView((Activity) appContext, mPageFragment, rootView, stopoverList, addressList);
    }

    /**
     * 设置用车人列表
     */
    public void setUsePersonList(List<UseCarPersonBean> usePersonList, String usePerson){
        // Keeps the caller's list and writes its size into the seat field: three riders show "3",
        // replacing any typed count.
        this.usePersonList = usePersonList;

        usePersonText.setText(usePerson);
        this.personNum.setText(String.valueOf(this.usePersonList.size()));
    }

    /**
     * 设置车辆列表
     */
    public void setApplyCarList(Context appContext, List<ApplyCarBaseBean> dataList){
        // Keeps the caller's list and shows it in the car grid through a new adapter.
        this.applyCarList = dataList;

        ReconfigCarAdapter carAdapter = new ReconfigCarAdapter(appContext, this.applyCarList);
        carTypeGridView.setAdapter(carAdapter);
    }

    /**
     * 设置预估费用和车型列表
     */
    public void setCarTypeList(Context appContext, List<CarTypeBean> list,List<CarTypeBean> allCarTypeList){
        // 剔除重复车型
        List<CarTypeBean> repeatCarTypeList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CarTypeBean item = list.get(i);
            if (i == 0) {
                repeatCarTypeList.add(item);
                continue;
            }
            boolean isRepeat = false;
            CarTypeBean temp;
            for (int j = 0; j < repeatCarTypeList.size(); j++) {
                temp = repeatCarTypeList.get(j);
                if (!TextUtils.equals(item.getCarTypeId(), temp.getCarTypeId())) {
                    continue;
                }
                isRepeat = true;
                break;
            }
            if (!isRepeat) {
                repeatCarTypeList.add(item);
            }
        }

        // Brand mode flattens the distinct car types into brand/model entries through
        // CommonUtils.collectBrandModels and shows those instead of the types.
        if (brandModelMode){
            ArrayList<CarTypeBean.brandModelListBean> iDataList = new ArrayList<>();
            CommonUtils.collectBrandModels( iDataList,  repeatCarTypeList);
            BrandModelGridAdapter carAdapter = new BrandModelGridAdapter(appContext, iDataList);
            carTypeGridView.setAdapter(carAdapter);

        } else {
            CarTypeGridAdapter carAdapter = new CarTypeGridAdapter(appContext, repeatCarTypeList);
            carTypeGridView.setAdapter(carAdapter);
        }

        // In fee mode the estimate is the sum of selectedCount × estimateFee over the distinct
        // types, skipping types with no fee object or an empty or "null" fee: 2 × "150.5" plus 1 ×
        // "80" gives 381.0. A fee string that is not numeric throws NumberFormatException from
        // Double.valueOf, which is not caught here.
        if (feeEnabled){
            double estimateMoney = 0;
            for (int i = 0; i < repeatCarTypeList.size(); i++) {
                CarTypeBean carTypeBean = repeatCarTypeList.get(i);
                EstimateFeeDTO estimateFeeDTO = carTypeBean.getEstimateFeeDTO();
                if (estimateFeeDTO == null){
                    continue;
                }
                String fee = estimateFeeDTO.getEstimateFee();
                if (TextUtils.isEmpty(fee) || TextUtils.equals("null", fee)){
                    continue;
                }
                double selectedCount = carTypeBean.getSelectedCount();
                double carTypeTotalFee = selectedCount * Double.valueOf(fee);
                estimateMoney += carTypeTotalFee;
            }
            estimateFee = "" + estimateMoney;//预估金额
            estimateText.setText("" + estimateMoney);
            feeDivider.setVisibility(View.GONE);
            estimateLayout.setVisibility(View.GONE);
        } else {
            feeDivider.setVisibility(View.GONE);
            estimateLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 设置预约司机
     */
    public void setUserList(Context appContext, List<UserBaseBean> dataList){
        // Keeps the caller's list and shows it in the driver grid.
        this.userList = dataList;

        DriverShowAdapter userAdapter = new DriverShowAdapter(appContext, this.userList);
        driverGridView.setAdapter(userAdapter);
    }

    /**
     * 设置租赁司机列表
     */
    public void setDriverRentList(Context appContext, List<DriverRentBean> usingOrgServiceSetList
            , List<DriverRentBean> usingOrgList){

        // Uses the DriverShowAdapter from com.obvoto.careasy.applycar.adapter, not the imported
        // baselib one, and fills the driver grid from usingOrgServiceSetList.
        com.obvoto.careasy.applycar.adapter.DriverShowAdapter driverAdapter = new com.obvoto.careasy.applycar.adapter.DriverShowAdapter(appContext, usingOrgServiceSetList );
        driverGridView.setAdapter(driverAdapter);
    }

    /**
     * 显示单位车型列表（剔除重复车型）
     */
    public void showCompanyCarTypes(Context appContext){
        // Same first-occurrence removal by carTypeId as setCarTypeList, applied to
        // companyCarTypeList and shown in carTypeSelectGrid.
        List<CarTypeBean> repeatCarTypeList = new ArrayList<>();
        for (int i = 0; i < companyCarTypeList.size(); i++) {
            CarTypeBean item = companyCarTypeList.get(i);
            if (i == 0) {
                repeatCarTypeList.add(item);
                continue;
            }
            boolean isRepeat = false;
            CarTypeBean temp;
            for (int j = 0; j < repeatCarTypeList.size(); j++) {
                temp = repeatCarTypeList.get(j);
                if (!TextUtils.equals(item.getCarTypeId(), temp.getCarTypeId())) {
                    continue;
                }
                isRepeat = true;
                break;
            }
            if (!isRepeat) {
                repeatCarTypeList.add(item);
            }
        }

        CarTypeGridAdapter carAdapter = new CarTypeGridAdapter(appContext, repeatCarTypeList);
        carTypeSelectGrid.setAdapter(carAdapter);
    }

    /**
     * Registers input and switch listeners; requires a bind method first, because useDurationEdit,
     * personNum and transferSwitch are dereferenced without checks, while backupDriverSwitch may
     * be null.
     */
    public void bindListeners(Context appContext){

        useDurationEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checked only when the duration field loses focus: "12", "0" and "0.5" are kept,
                // while ".5", "0." and "05" raise the R.string.pleaseinputrightday toast and clear
                // the field.
                if (!hasFocus){
                    String watchText = useDurationEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(watchText) && !TextUtils.equals("null", watchText) ){
                        if (watchText.equals("0.")  || watchText.startsWith(".")) {
                            CommonUtils.showToast(appContext,appContext.getString( R.string.pleaseinputrightday ));
                            useDurationEdit.setText("");
                        } else if (watchText.equals("0") || watchText.startsWith("0.")){
                        } else if (watchText.startsWith("0")) {
                            CommonUtils.showToast(appContext,appContext.getString( R.string.pleaseinputrightday ));
                            useDurationEdit.setText("");
                        }
                    }
                }
            }
        });

        //乘车人数
        personNum.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(personNum, 9999, 1));

        transferSwitch.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void onSwitchOn() {
                // Switch on records round trip, shows the tip with the R.string.wangfang text and
                // tells the page that the end is enabled; switch off does the reverse with
                // R.string.dancheng.
                transferTurnOn = true;
                if (transferTipLayout  != null){
                    transferTipLayout.setVisibility(View.VISIBLE);
                }
                if (transferTip != null){
                    transferTip.setText(appContext.getString( R.string.wangfang ));
                }

                if (applyPageListener != null){
                    applyPageListener.setEndEnabled(transferTurnOn);
                }

            }

            @Override
            public void onSwitchOff() {
                transferTurnOn = false;
                if (transferTipLayout  != null){
                    transferTipLayout.setVisibility(View.GONE);
                }
                if (transferTip != null){
                    transferTip.setText(appContext.getString( R.string.dancheng ));
                }

                if (applyPageListener != null){
                    applyPageListener.setEndEnabled(transferTurnOn);
                }
            }
        });


        if (backupDriverSwitch != null){
            backupDriverSwitch.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
                @Override
                public void onSwitchOn() {
                    // With the backup driver on, the associate block and its divider are hidden;
                    // off shows them. Nothing changes unless both views were bound.
                    backupDriverOn = true;
                    if (associateLayout != null && associateDivider != null){
                        associateLayout.setVisibility(View.GONE);
                        associateDivider.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onSwitchOff() {
                    backupDriverOn = false;
                    if (associateLayout != null && associateDivider != null  ){
                        associateLayout.setVisibility(View.VISIBLE);
                        associateDivider.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * 加载用户偏好信息
     */
    public void loadUserPreferences(Context appContext){
        // Loads the unit names that bindTimeUnitPicker needs and takes a calendar snapshot, which
        // the time pickers use as their first default; that default is the time of this call, not
        // the time the picker opens.
        timeUnits = appContext.getResources().getStringArray(R.array.datedanwei );

        calendar = Calendar.getInstance();//获取当前时间

        //获取用户信息
        SharedPreferences sharedPreferences = CommonUtils.getUserInfoPrefs(appContext, "user_info_car");

        // Every key falls back to "" when absent from the "user_info_car" preferences.
        deptId = sharedPreferences.getString("deptId", "");
        deptName = sharedPreferences.getString("deptName", "");
        jobNo = sharedPreferences.getString("jobNo", "");
        duty = sharedPreferences.getString("duty","");
        applyUserId = sharedPreferences.getString("applyUserId", "");
        applyUserRealName = sharedPreferences.getString("applyUserRealName", "");
        applyUserPhone = sharedPreferences.getString("applyUserPhone", "");

        userDeptText.setText(applyUserRealName);
        userPhone.setText(applyUserPhone);
    }

    /**
     * 设置申请时间限制（提前分钟数）
     */
    public void applyTimeLimit(DateTimePickerDialog selectTimeDialog){
        // Examples: "1" gives 30 advance minutes, "2" gives 60 × 72 = 4320, and "", null or any
        // other value gives 0.
        if (!TextUtils.isEmpty(advanceLimitType) && TextUtils.equals("1",advanceLimitType)) {
            selectTimeDialog.advanceMinutes = 30;
        } else if (!TextUtils.isEmpty(advanceLimitType) && TextUtils.equals("2",advanceLimitType)) {
            selectTimeDialog.advanceMinutes = 60 * 72;
        }else {
            selectTimeDialog.advanceMinutes = 0;
        }
    }

    /**
     * 初始化时间单位选择器
     */
    public void bindTimeUnitPicker(Context appContext){
        // The unit list is copied once when the listener is bound, so later changes to timeUnits
        // do not reach the picker.
        final ArrayList<String> timeList = new ArrayList<>(Arrays.asList(timeUnits));

        timeUnitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringSelectView.create(appContext)
                        .setSelectedIndex(timeUnitIndex)
                        .setTitle(appContext.getString(R.string.choose_time_danwei))
                        .addItems(timeList)
                        .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int position, String text) {
                                // Stores the position for the next preselection, shows the text,
                                // and keeps its lower-cased form in timeUnit: "Hour" becomes
                                // "hour".
                                timeUnitIndex = position;
                                timeUnitTv.setText(text);
                                timeUnit = text.toLowerCase();
                            }
                        }).setBottomStyle(1)
                        .show();
            }
        });
    }

    /**
     * 显示用车时间选择器，isStart 为 true 时选择开始时间，否则选择结束时间
     */
    public void showUseTimePicker(Context appContext, boolean isStart){
        // Picks a start or end time with the advance limit from applyTimeLimit. A valid pick
        // completing a start/end pair also fills the duration, sets the unit to hours and calls
        // applyTimeHelper.queryTimeRange. With no earlier pick the dialog starts at the calendar
        // snapshot, so loadUserPreferences must have run or calendar is null.
        final Context context = appContext;
        DateTimePickerDialog selectTimeDialog = new DateTimePickerDialog(context, true);
        applyTimeLimit(selectTimeDialog);

        if (pickYear == 0 && pickMonth == 0 && pickDay == 0){
            // Calendar months start at 0, hence the + 1 to match the 1-based month the dialog
            // returns and pickMonth keeps.
            selectTimeDialog.setSelectedDate(0,calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            selectTimeDialog.setSelectedDate(pickMode, pickYear, pickMonth, pickDay, Integer.parseInt(pickHour), Integer.parseInt(pickMinute));
        }
        selectTimeDialog.applyWindowStyle(1);
        selectTimeDialog.show();

        selectTimeDialog.setListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onTimeSelected(int mode, int year, int month, int day, String hour, String minute) {
                // The pick fields are updated before any check, so the next dialog opens at this
                // time even if the pick is rejected below.
                pickMode = mode;
                pickYear = year;
                pickMonth = month;
                pickDay = day;
                pickHour = hour;
                pickMinute = minute;

                // Parts are joined without zero padding, so the string goes through
                // DateUtils.parse and DateUtils.format to become "yyyy-MM-dd HH:mm" before it is
                // stored or compared.
                String applyTime = pickYear + "-" + pickMonth + "-" + pickDay + " " + pickHour + ":" + pickMinute;
                try {
                    // With an end time present, a start pick is rejected when
                    // DateUtils.isEarlierThan(endTimeValue, picked) is true; the start fields are
                    // cleared and the R.string.start_time_msg toast shown.
                    if (isStart) {
                        // 选择开始时间
                        if (!TextUtils.isEmpty(endTimeValue) && !TextUtils.equals(endTimeValue , null)) {
                            if (DateUtils.isEarlierThan(endTimeValue, DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(applyTime)))) {
                                // 开始时间晚于结束时间，无效
                                startTimeValue = "";
                                startTimeDisplay = "";
                                startTimeTv.setText(startTimeDisplay);
                                ToastHelper.getInstance().showToast(context, context.getString(R.string.start_time_msg));
                            }else {
                                startTimeValue = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(applyTime));
                                startTimeDisplay = DateUtils.toDisplayText(applyTime);
                                startTimeTv.setText(startTimeDisplay);
                                String time = DateUtils.computeDuration(context, startTimeValue, endTimeValue);

                                useDurationEdit.setText(time);
                                timeUnitTv.setText(context.getString(R.string.xiaoshi));
                                timeUnit = context.getString(R.string.xiaoshi);

                                applyTimeHelper.queryTimeRange(startTimeValue, endTimeValue, context);

                            }
                        } else {
                            // Without an end time the start is only stored and shown; duration and
                            // time range wait for the end pick.
                            startTimeValue = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(applyTime));
                            startTimeDisplay = DateUtils.toDisplayText(applyTime);
                            startTimeTv.setText(startTimeDisplay);
                        }
                    } else if (!TextUtils.isEmpty(startTimeValue) && !TextUtils.equals(startTimeValue , null)) {
                        // 选择结束时间
                        if (!DateUtils.isEarlierThan(startTimeValue,
                                DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(applyTime)))) {
                            endTimeValue = "";
                            endTimeDisplay = "";
                            endTimeTv.setText(endTimeDisplay);
                            ToastHelper.getInstance().showToast(context, context.getString(R.string.end_time_msg));
                        } else {
                            endTimeValue = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(applyTime));
                            endTimeDisplay = DateUtils.toDisplayText(applyTime);
                            endTimeTv.setText(endTimeDisplay);
                            String time = DateUtils.computeDuration(context, startTimeValue, endTimeValue);

                            useDurationEdit.setText(time);
                            timeUnitTv.setText(context.getString(R.string.xiaoshi));
                            timeUnit = context.getString(R.string.xiaoshi);

                            applyTimeHelper.queryTimeRange(startTimeValue, endTimeValue, context);
                        }
                    } else {
                        // Without a start time the end is stored and shown unchecked.
                        endTimeValue = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(applyTime));
                        endTimeDisplay = DateUtils.toDisplayText(applyTime);
                        endTimeTv.setText(endTimeDisplay);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示带提前时间校验的用车时间选择器，isStart 为 true 时选择开始时间，否则选择结束时间
     */
    public void showCheckedUseTimePicker(Context appContext, boolean isStart){
        // Same start/end handling as showUseTimePicker, with an extra gate on accepting a pick, a
        // toast when DateUtils.isOutsideHurry returns false for a start pick, and the stored value
        // passed to applyPageListener after each accepted pick.
        final Context context = appContext;

        DateTimePickerDialog selectTimeDialog = new DateTimePickerDialog(context, true);
        applyTimeLimit(selectTimeDialog);
        if (pickYear == 0 && pickMonth == 0 && pickDay == 0){
            selectTimeDialog.setSelectedDate(0,calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            selectTimeDialog.setSelectedDate(pickMode, pickYear, pickMonth, pickDay, Integer.parseInt(pickHour), Integer.parseInt(pickMinute));
        }
        selectTimeDialog.applyWindowStyle(1);
        selectTimeDialog.show();

        selectTimeDialog.setListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onTimeSelected(int mode, int year, int month, int day, String hour, String minute) {
                pickMode = mode;
                pickYear = year;
                pickMonth = month;
                pickDay = day;
                pickHour = hour;
                pickMinute = minute;

                String applyTime = pickYear + "-" + pickMonth + "-" + pickDay + " " + pickHour + ":" + pickMinute;

                // The same joined string is parsed locally for the advance and hurry checks; on a
                // ParseException date stays null and is passed on as null.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = null;
                try {
                    if (!TextUtils.isEmpty(applyTime)) {
                        date = simpleDateFormat.parse(applyTime);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Because && binds tighter than ||, a pick is accepted when timeCheckMode is "YES"
                // or when DateUtils.isWithinAdvance(date, 120, activity) is true; otherwise it is
                // dropped without a message, though the pick fields were already updated. The
                // context is cast to Activity here.
                if (!TextUtils.isEmpty(timeCheckMode) && TextUtils.equals(timeCheckMode,"YES" ) ||
                        DateUtils.isWithinAdvance(date, 120 ,(Activity) context)) {
                    try {
                        if (isStart) {
                            // 选择开始时间
                            if (!TextUtils.isEmpty(endTimeValue) && !TextUtils.equals(endTimeValue , null)) {
                                if (DateUtils.isEarlierThan(endTimeValue, DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(applyTime)))) {
                                    startTimeValue = "";
                                    startTimeDisplay = "";
                                    startTimeTv.setText(startTimeDisplay);
                                    ToastHelper.getInstance().showToast(context, context.getString(R.string.start_time_msg));
                                } else {
                                    startTimeValue = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(applyTime));
                                    startTimeDisplay = DateUtils.toDisplayText(applyTime);
                                    startTimeTv.setText(startTimeDisplay);
                                    String time = DateUtils.computeDuration(context, startTimeValue, endTimeValue);

                                    useDurationEdit.setText(time);
                                    timeUnitTv.setText(context.getString(R.string.xiaoshi));
                                    timeUnit = context.getString(R.string.xiaoshi);

                                    applyTimeHelper.queryTimeRange(startTimeValue, endTimeValue, context);
                                }
                            } else {
                                startTimeValue = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(applyTime));
                                startTimeDisplay = DateUtils.toDisplayText(applyTime);
                                startTimeTv.setText(startTimeDisplay);
                            }

                            // 用车时间过急提示
                            if (DateUtils.isOutsideHurry(date, 120, (Activity) context)) {
                                needHurryWarning = false;
                            } else {
                                needHurryWarning = false;
                                ToastHelper.getInstance().showToast(context, context.getString(R.string.messageusecarhurry));
                            }

                            // Passes the stored start value, which may be "" after a rejection, to
                            // applyPageListener.setEndCity.
                            if (applyPageListener != null){
                                applyPageListener.setEndCity(startTimeValue);
                            }
                        } else {
                            // 选择结束时间
                            if (!TextUtils.isEmpty(startTimeValue) && !TextUtils.equals(startTimeValue , null)) {
                                if (!DateUtils.isEarlierThan(startTimeValue,
                                        DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(applyTime)))) {
                                    endTimeValue = "";
                                    endTimeDisplay = "";
                                    endTimeTv.setText(endTimeDisplay);
                                    ToastHelper.getInstance().showToast(context, context.getString(R.string.end_time_msg));
                                } else {
                                    endTimeValue = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(applyTime));
                                    endTimeDisplay = DateUtils.toDisplayText(applyTime);
                                    endTimeTv.setText(endTimeDisplay);
                                    String time = DateUtils.computeDuration(context, startTimeValue, endTimeValue);

                                    useDurationEdit.setText(time);
                                    timeUnitTv.setText(context.getString(R.string.xiaoshi));
                                    timeUnit = context.getString(R.string.xiaoshi);

                                    applyTimeHelper.queryTimeRange(startTimeValue, endTimeValue, context);
                                }
                            } else {
                                endTimeValue = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(applyTime));
                                endTimeDisplay = DateUtils.toDisplayText(applyTime);
                                endTimeTv.setText(endTimeDisplay);
                            }

                            // Passes the stored end value, possibly "" after a rejection, to
                            // applyPageListener.setStopoverCity.
                            if (applyPageListener != null){
                                applyPageListener.setStopoverCity(endTimeValue);
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 加载用户信息从Intent
     */
    public void loadUserFromIntent(Intent data){
        // Replaces the applicant with the user chosen on another screen, read from the Intent's
        // select* keys plus "jobNo" and "duty".
        deptId = data.getStringExtra("selectDeptId");
        deptName = data.getStringExtra("selectDeptName");
        jobNo = data.getStringExtra( "jobNo");
        duty = data.getStringExtra( "duty");
        applyUserId = data.getStringExtra("selectUserId");
        applyUserRealName = data.getStringExtra("selectRealName");
        applyUserPhone = data.getStringExtra("selectPhone");

        userDeptText.setText(applyUserRealName);
        userPhone.setText(applyUserPhone);
    }

    /**
     * 从Intent设置位置信息
     */
    public void setLocationFromIntent(Intent data){
        // Stores the returned coordinates and address on the side chosen by isDownSelect and sends
        // a PlanNode to the page. "Lat" and "Lng" must be numeric strings: a missing or bad extra
        // throws from Double.valueOf. The address is written to both the text input and the fee
        // chooser, so whichever pair initFormWithFragment showed displays it; the fee texts are
        // bound only by bindSecondaryViews.
        String address = data.getStringExtra("location");
        if (isDownSelect){
            downLng = data.getStringExtra("Lng");
            downLat = data.getStringExtra("Lat");

            // LatLng takes latitude first, then longitude.
            downPlanNode = PlanNode.withLocation(new LatLng(Double.valueOf(downLat), Double.valueOf(downLng)));

            if (applyPageListener != null){
                applyPageListener.setEndNode(downPlanNode);
            }

            downLocationEdit.setText(address);
            downFeeText.setText(address);
        } else {
            upLng = data.getStringExtra("Lng");
            upLat = data.getStringExtra("Lat");

            upPlanNode = PlanNode.withLocation(new LatLng(Double.valueOf(upLat), Double.valueOf(upLng)));

            if (applyPageListener != null){
                applyPageListener.setStartNode(upPlanNode);
            }

            upLocationEdit.setText(address);
            upFeeText.setText(address);
        }
    }


    /**
     * 原因点击事件
     */
    public void showReasonPicker(Context appContext, BaseFragment mPageFragment){
        // Loads the user's own reasons. With none, it opens CustomReasonActivity so one can be
        // added; otherwise it replaces reasonNameList with the loaded reasons and shows a picker
        // preselected at reasonIndex whose choice goes into the reason field.
        final Context context = appContext;
        final BaseFragment fragment = mPageFragment;

        UserReasonModel urm = new UserReasonModel(context);
        urm.loadReasons( 0 );
        urm.setListener(new UserReasonModel.ReasonListener() {
            @Override
            public void onReasonsLoaded(List<UseReasonBean> customReasonList) {
                if (customReasonList.size() == 0) {
                    Intent intent_reason = new Intent(context, CustomReasonActivity.class);
                    fragment.startActivity(intent_reason);
                } else if (customReasonList == null || customReasonList.size() == 0) {

                } else {
                    reasonNameList.clear();
                    for (int i = 0; i < customReasonList.size(); i++) {
                        reasonNameList.add(customReasonList.get(i).getReason());
                    }

                    final StringSelectView reasonPicker = StringSelectView.createWithFlag(context, true);
                    reasonPicker.setSelectedIndex(reasonIndex)
                            .setTitle(context.getString(R.string.common_reason))
                            .addItems(reasonNameList)
                            .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int position, String text) {
                                    reasonEdit.setText(text);
                                    reasonIndex = position;
                                }
                            }).setBottomStyle(1)
                            .show();

                    // The add icon closes the picker before opening the custom reason screen, so
                    // the form is not left behind an open picker.
                    reasonPicker.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            reasonPicker.dismiss();
                            Intent intent_reason = new Intent(context, CustomReasonActivity.class);
                            fragment.startActivity(intent_reason);
                        }
                    });
                }

            }
        });
    }

    /**
     * 备注点击事件
     */
    public void showNotePicker(Context appContext, BaseFragment mPageFragment){
        // Works like showReasonPicker with common notes: no notes opens CommonNoteActivity,
        // otherwise noteNameList is rebuilt and the chosen note fills the note field.
        final Context context = appContext;
        final BaseFragment fragment = mPageFragment;

        CommonNoteModel cnm = new CommonNoteModel(context);
        cnm.loadNotes( 0 );
        cnm.setListener(new CommonNoteModel.NoteListener() {
            @Override
            public void onNotesLoaded(List<UseNoteBean> list) {
                if (list.size() == 0) {
                    fragment.startActivity(new Intent(context, CommonNoteActivity.class));
                } else if (list == null || list.size() == 0) {
                } else {
                    noteNameList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        noteNameList.add(list.get(i).getNote());
                    }
                    final StringSelectView notePicker = StringSelectView.createWithFlag(context, true);
                    notePicker.setSelectedIndex(noteIndex)
                            .setTitle(context.getString(R.string.common_note))
                            .addItems(noteNameList)
                            .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int position, String text) {
                                    noteEdit.setText(text);
                                    noteIndex = position;
                                }
                            }).setBottomStyle(1)
                            .show();

                    notePicker.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            notePicker.dismiss();
                            // Here the add screen is opened through CommonNoteActivity.start with
                            // the context, not through the fragment as in the empty case.
                            CommonNoteActivity.start(context);
                        }
                    });
                }
            }
        });
    }

    /** 选择用车类型 */
    public void showCarStyleSelector(Context appContext){
        // An empty car style list only shows the R.string.no_data toast; otherwise the picked
        // position selects both the text from carStyleValueList and the key from carStyleList,
        // which loadFormLists builds in the same order.
        final Context context = appContext;
        if (carStyleList == null || carStyleList.size() == 0){
            CommonUtils.showToast(context, context.getString( R.string.no_data ));

        } else {
            StringSelectView.create(context)
                    .setSelectedIndex(carStyleIndex)
                    .setTitle(context.getString(R.string.user_car_style))
                    .addItems(carStyleValueList)
                    .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int position, String text) {
                            carStyleText.setText(text);
                            carStyleKey = carStyleList.get(position).getKey();
                            carStyleIndex = position;

                        }
                    }).setBottomStyle(1)
                    .show();
        }
    }

    /** 选择用车类型，并按接送机/接送站切换航班/车次输入 */
    public void selectCarStyle(Context appContext){
        // Like showCarStyleSelector, but the chosen key also reconfigures the location choosers
        // and the flight/train field. Requires bindSecondaryViews, since the chooser texts and
        // flight/train views are bound only there.
        final Context context = appContext;
        if (carStyleList == null || carStyleList.size() == 0){
            CommonUtils.showToast(context, context.getString( R.string.no_data ));
        } else {
            StringSelectView.create(context)
                    .setSelectedIndex(carStyleIndex)
                    .setTitle(context.getString(R.string.user_car_style))
                    .addItems(carStyleValueList)
                    .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int position, String text) {
                            carStyleIndex = position;
                            carStyleText.setText(text);
                            // This local shadows the field; the field is written through
                            // ApplyCarFormController.this below, and only for a non-empty key
                            // other than "null".
                            String carStyleKey = carStyleList.get(position).getKey();

                            if (TextUtils.isEmpty(carStyleKey) || TextUtils.equals("null",carStyleKey)){

                            } else {
                                ApplyCarFormController.this.carStyleKey = carStyleKey;
                                if (applyPageListener != null){
                                    // The car style key is what goes to
                                    // applyPageListener.setStartCity.
                                    applyPageListener.setStartCity(carStyleKey);
                                }

                                // The airport and station keys clear both chooser texts, clear the
                                // flight/train input and show it. Pick-up keys set isPickupType
                                // true, so the popup fills the pick-up chooser; send keys set it
                                // false. Example: "AIRPORTSENDUSECAR" sets isAirport, the
                                // R.string.flyno label and popup writes to the drop-off chooser.
                                if (carStyleKey.equals("AIRPORTPICKUPUSECAR")){

                                    isAirport = true;
                                    isStation = false;

                                    upLocationChooseText.setText("");
                                    downLocationChooseText.setText("");

                                    isPickupType = true;
                                    flightTrainNumberEdit.setHint(R.string.xuantian1);
                                    flightTrainNumberEdit.setText("");

                                    flightTrainNumberLayout.setVisibility(View.VISIBLE);
                                    flightTrainNumberLabel.setText(context.getString(R.string.flyno));

                                } else if (carStyleKey.equals("AIRPORTSENDUSECAR")){

                                    isAirport = true;
                                    isStation = false;

                                    upLocationChooseText.setText("");
                                    downLocationChooseText.setText("");

                                    isPickupType = false;
                                    flightTrainNumberEdit.setHint(R.string.xuantian1);
                                    flightTrainNumberEdit.setText("");

                                    flightTrainNumberLayout.setVisibility(View.VISIBLE);
                                    flightTrainNumberLabel.setText(context.getString(R.string.flyno));

                                } else if (carStyleKey.equals("STATIONPICKUPUSECAR")){
                                    isStation = true;
                                    isAirport = false;

                                    upLocationChooseText.setText("");
                                    downLocationChooseText.setText("");


                                    isPickupType = true;
                                    flightTrainNumberEdit.setHint(R.string.xuantian2);
                                    flightTrainNumberEdit.setText("");

                                    flightTrainNumberLayout.setVisibility(View.VISIBLE);
                                    flightTrainNumberLabel.setText(context.getString(R.string.trainno));

                                } else if (carStyleKey.equals("STATIONSENDUSECAR")){

                                    isStation = true;
                                    isAirport = false;

                                    upLocationChooseText.setText("");
                                    downLocationChooseText.setText("");


                                    isPickupType = false;

                                    flightTrainNumberEdit.setHint(R.string.xuantian2);
                                    flightTrainNumberEdit.setText("");

                                    flightTrainNumberLayout.setVisibility(View.VISIBLE);
                                    flightTrainNumberLabel.setText(context.getString(R.string.trainno));

                                }else {

                                    // Any other key clears the choosers and hides the flight/train
                                    // field but leaves isPickupType as it was.
                                    isAirport = false;
                                    isStation = false;

                                    upLocationChooseText.setText("");
                                    downLocationChooseText.setText("");

                                    flightTrainNumberEdit.setText("");
                                    flightTrainNumberLayout.setVisibility(View.GONE);
                                }

                            }


                        }
                    }).setBottomStyle(1)
                    .show();
        }
    }

    /**
     * 常用地址点击事件
     */
    public void showCommonAddressPicker(Context appContext, String flag, BaseFragment mPageFragment){
        // Loads saved addresses and routes into one picker titled by flag. With none, it opens
        // TGCommonUsedAddressActivity through the context. Rows whose type is not "NORMAL", null
        // included, are routes shown as "up——down"; routeIdList stays index-parallel so a chosen
        // row finds its route.
        final Context context = appContext;
        final BaseFragment fragment = mPageFragment;

        CommonUsedAddressAndRouteModle cam = new CommonUsedAddressAndRouteModle(context);
        cam.loadList( 0 );

        cam.setListener( new CommonUsedAddressAndRouteModle.OnAddressListListener() {
            @Override
            public void onListLoaded(List<CommonUsedAddressAndRouteBean> list ) {
                if (list.size() == 0) {
                    Intent intent_commonadd = new Intent(context, TGCommonUsedAddressActivity.class);
                    context.startActivity(intent_commonadd);
                } else if (list == null || list.size() == 0) {

                } else {
                    addressNameList.clear();
                    routeIdList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getType() == null || !list.get(i).getType().equals("NORMAL")) {
                            // 常用路线：上车地点——下车地点
                            StringBuffer sb = new StringBuffer();
                            sb.append(list.get(i).getUpAddress()).append("——").append(list.get(i).getDownAddress());
                            addressNameList.add(sb.toString());
                        } else {
                            addressNameList.add(list.get(i).getAddress());
                        }
                        routeIdList.add(list.get(i).getRouteId());
                    }
                    final StringSelectView commonAddressPicker = StringSelectView.createWithFlag(context, true);
                    commonAddressPicker.setSelectedIndex(0)
                            .setTitle(flag)
                            .addItems(addressNameList)
                            .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int position, String text) {
                                    // A row whose text equals its plain address is a single
                                    // address and fills the field chosen by isDownSelect. A route
                                    // row's "A——B" text differs from getAddress, so it goes to
                                    // loadRouteAddresses when its route id is not empty.
                                    if (text.equals(list.get(position).getAddress())) {
                                        if (isDownSelect) {
                                            downLocationEdit.setText(text);
                                        } else {
                                            upLocationEdit.setText(text);
                                        }
                                    } else {
                                        if (!JsonUtils.isEmpty(routeIdList.get(position))) {
                                            String routeId = routeIdList.get(position);
                                            loadRouteAddresses(context, routeId, fragment);
                                        }
                                    }
                                }
                            }).setBottomStyle(1)
                            .show();

                    commonAddressPicker.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            commonAddressPicker.dismiss();
                            Intent intent_commonadd = new Intent(context, TGCommonUsedAddressActivity.class);
                            context.startActivity(intent_commonadd);
                        }
                    });
                }
            }
        } );
    }

    /**
     * 加载路线地址
     */
    public void loadRouteAddresses(Context appContext, String routeId, BaseFragment mPageFragment){
        // Fetches the stops of one saved route; only a non-empty result clears stopoverList and
        // refills the form, so an empty answer leaves the current route untouched.
        final Context context = appContext;
        final BaseFragment fragment = mPageFragment;

        SearchCommonRouteModle scrm = new SearchCommonRouteModle(context);
        scrm.loadRouteDetail(routeId );

        scrm.setListener(new SearchCommonRouteModle.OnOwnAddressListListener() {

            @Override
            public void onOwnAddressListLoaded(List<CommonUsedRouteBean.OwnAddressListBean> list) {
                if (list != null && list.size() > 0) {
                    stopoverList.clear();
                    fillRouteAddresses(context, list, fragment);
                }
            }
        });
    }

    /**
     * 填充路线地址：上车、下车和途经点
     */
    private void fillRouteAddresses(Context appContext, List<CommonUsedRouteBean.OwnAddressListBean> list,
                                   BaseFragment mPageFragment){
        // Type "" fills the pick-up field, "DOWN" the drop-off field and "VIA" becomes a stopover;
        // a null type throws at equals. Each stopover's sequence is its index in the full list, so
        // stops [up, via, via, down] get sequences 1 and 2. The plain route helper is then cleared
        // and redrawn from stopoverList.
        final Context context = appContext;
        final BaseFragment fragment = mPageFragment;

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType().equals("")) {
                upLocationEdit.setText(StringDisplayUtil.nullToEmpty(list.get(i).getAddress()));
            } else if (list.get(i).getType().equals("DOWN")) {
                downLocationEdit.setText(StringDisplayUtil.nullToEmpty(list.get(i).getAddress()));
            } else if (list.get(i).getType().equals("VIA")) {
                StopoverBean sb = new StopoverBean();
                sb.setPlace(list.get(i).getAddress());
                sb.setLat(list.get(i).getLat());
                sb.setLng(list.get(i).getLng());
                sb.setSequence(i);
                stopoverList.add(sb);
            }
        }
        normalRouteHelper.clearStopovers( stopoverList );
        normalRouteHelper.showStopoversWithFragment( (Activity) context, fragment, stopoverList, addressList,false);
    }

    /** 显示审批人选择器 */
    public void showApproverPicker(Context appContext){
        // An empty approver list shows the R.string.no_data toast; otherwise the chosen position
        // sets the name, the user id and the index for next time.
        final Context context = appContext;

        if (approverList == null || approverList.size() == 0){
            CommonUtils.showToast(context, context.getString( R.string.no_data ));

        } else {
            StringSelectView.create(context)
                    .setSelectedIndex(approverIndex)
                    .setTitle(context.getString( R.string.approving_person ))
                    .addItems(approverNameList)
                    .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int position, String text) {
                            approverText.setText(text);
                            approverUserId = approverList.get(position).getUserId();
                            approverIndex = position;
                        }
                    }).setBottomStyle(1)
                    .show();
        }
    }

    /** 加载审批人列表 */
    public void loadApprovers(Context appContext){
        // The previous choice is cleared before the request, so a stale approver never survives a
        // department change even if the request fails.
        final Context context = appContext;

        approverList.clear();
        approverNameList.clear();
        approverText.setText("");
        approverUserId = "";
        approverIndex = 0;
        Map<String, String> applyCheckerMap = new HashMap<>();
        applyCheckerMap.put( "deptId", deptId );

        // Approvers are requested for the current deptId; the mode value 2 is passed to
        // HttpRequestTask2 as is.
        HttpRequestTask2 checkUserListTask = new HttpRequestTask2(context, null);
        checkUserListTask.setMode( 2 );

        checkUserListTask.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void onResponse(Map<String, Object> response, Map<String, String> info) {
                try {
                    String result = (String) response.get("result");
                    if (TextUtils.equals(result,"success")){
                        // The model arrives as a JSON string whose "checkUserList" entry is itself
                        // a JSON array string, parsed into ApplyCheckerBean items.
                        Map<String, Object> dataMap = JsonUtils.parseMap((String) response.get("model"));
                        String checkUserListString = (String) dataMap.get("checkUserList");
                        List<ApplyCheckerBean> approverListNew = JsonUtils.parseList(checkUserListString, new TypeToken<List<ApplyCheckerBean>>() {
                        });

                        approverList.addAll(approverListNew);

                        // The approver row is shown only when at least one approver came back;
                        // exactly one approver is selected automatically, while two or more wait
                        // for the picker.
                        if (approverList != null && approverList.size() != 0) {
                            approverLayout.setVisibility(View.VISIBLE);

                            int size = approverList.size();
                            for (int i = 0; i < size; i++) {
                                approverNameList.add(approverList.get(i).getRealName());
                            }
                            // 只有一个审批人时默认选中
                            if (approverList.size() == 1) {
                                approverText.setText(approverList.get( 0 ).getRealName());
                                approverUserId = approverList.get( 0 ).getUserId();
                                approverIndex = 0;
                            }

                        } else {
                            approverLayout.setVisibility(View.GONE);
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        checkUserListTask.execute( ApiUrls.lawApplyCheckUserListUrl, applyCheckerMap);
    }

    /** 加载专车标识*/
    public void loadProfessionalCarFlag(Context appContext){
        // Asks the server whether professional cars are configured for serviceOrganId and reports
        // the result through professionalCarListener.
        final Context context = appContext;

        Map<String, String> map = new HashMap<>();
        map.put("serviceOrganId", serviceOrganId);

        HttpRequestTask2 httpTask = new HttpRequestTask2(context, null);
        httpTask.setMode(2);

        httpTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> info) {
                try {
                    // A non-success result shows the server's message; a missing "result" or
                    // "message" entry throws and is printed by the catch below.
                    if (!map.get("result").equals("success")) {
                        CommonUtils.showToast(context, map.get("message").toString());
                    } else {
                        Map<String, Object> dataMap = JsonUtils.parseMap(map.get("model").toString());
                        professionalCarFlag = dataMap.get("isConfigureProfessionCar").toString();
                        // Only the exact string "true" sets the flag: "false", "null" or "" all
                        // give false.
                        professionalCar =  !TextUtils.isEmpty(professionalCarFlag) && !TextUtils.equals("null",professionalCarFlag) && TextUtils.equals("true",professionalCarFlag);
                        if (professionalCarListener != null) {
                            professionalCarListener.onResult(professionalCar);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        httpTask.execute(ApiUrls.specialCarUrl, map);
    }


    /**
     * Builds the drop-down for the airport/station choosers over addressNames. Both chooser texts
     * open the same popup, and a selection goes to the pick-up or drop-off chooser according to
     * isPickupType. Requires bindSecondaryViews, because the chooser texts are bound only there.
     */
    public void initAddressPopWindow(Context appContext) {
        addressAdapter = new SpinnerAdapter(appContext, addressNames);
        addressPopWindow = new SpinerPopWindow(appContext);

        addressAdapter.updateItems(addressNames, 0);
        addressPopWindow.setAdapter(addressAdapter);
        addressPopWindow.setItemSelectListener(new SpinnerAdapter.SpinnerItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // 下标检查
                if (position < 0 || position > addressPopList.size()) {
                    return;
                }
                // The address comes from addressPopList at the selected position, so that list
                // must be ordered like addressNames.
                String address = addressPopList.get(position).getAddress();
                if (isPickupType) {
                    upLocationChooseText.setText(address);
                } else {
                    downLocationChooseText.setText(address);
                }

            }
        });

        upLocationChooseText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The popup takes the width of the tapped chooser and opens directly below it.
                addressPopWindow.setWidth(upLocationChooseText.getWidth());
                addressPopWindow.showAsDropDown(upLocationChooseText);
            }
        });
        downLocationChooseText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addressPopWindow.setWidth(downLocationChooseText.getWidth());
                addressPopWindow.showAsDropDown(downLocationChooseText);
            }
        });
    }
}
