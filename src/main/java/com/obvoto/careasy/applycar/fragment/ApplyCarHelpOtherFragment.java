/*
 * Builds and drives the form for booking a car on behalf of another party. The user picks a
 * customer company, the people riding, start and end times, pickup, drop-off and stopover
 * addresses, scope, car style, reason, remark and photos, plus cars, drivers or car types when
 * that section applies. onCreateView binds the views and reads the applicant from shared
 * preferences. The first time the fragment becomes visible, loadCommonData fetches option lists
 * and switches, which decide which sections show and which checks submitApply enforces. EventBus
 * events and activity results carry back company, route and location picks, and submitApply hands
 * all collected state to ApplyCarConfirmDialog2.
 */
package com.obvoto.careasy.applycar.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.obvoto.careasy.R;
import com.obvoto.careasy.applycar.confirm.ApplyCarConfirmDialog2;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.address.activity.TGCommonUsedAddressActivity;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedAddressAndRouteBean;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedRouteBean;
import com.obvoto.careasy.baselib.base.address.bean.TGPostRouteIdEvent;
import com.obvoto.careasy.baselib.base.address.modle.CommonUsedAddressAndRouteModle;
import com.obvoto.careasy.baselib.base.address.modle.SearchCommonRouteModle;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.dialog.DateTimePickerDialog;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CommonNoteActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CustomOrganActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CustomReasonActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.CarTypeGridAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.ApplyMainListAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.DriverShowAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.ReconfigCarAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarSelectCustomOrganFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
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
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.EditTextUtil;
import com.obvoto.careasy.baselib.library.utils.ImageUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.applycar.ApplyExtendedDataRequest;
import com.obvoto.careasy.baselib.library.utils.ApplyUseTimeView;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectCarTypeUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectCarsUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectDriverUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.StopoverUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.HorizontalListView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.StringSelectView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 为他人预定车辆
 */

public class ApplyCarHelpOtherFragment extends BaseFragment implements View.OnClickListener, SearchCommonRouteModle.OnOwnAddressListListener {

    /**
     * Inflated layout, kept so loadCommonData can bind its helper utilities to the same view tree
     * after onCreateView returns.
     */
    private View rootView;

    private TextView carStyleText;
    /**
     * Key of the chosen car style, set from carStyleList at the picked position and sent with the
     * displayed style text on submit.
     */
    private String carStyleKey;
    /**
     * Key of the selected scope, first set to the first scope item when data loads and changed by
     * clicks on scopeListView.
     */
    private String scopeKey;

    /**
     * 出行信息
     */
    private LinearLayout danweiLayout;
    private TextView durationText;
    private AlwaysMarqueeTextView startTimeView;
    private AlwaysMarqueeTextView endTimeView;
    private EditText useHoursEdit;
    private ContainsEmojiEditText upLocationEdit;
    private ContainsEmojiEditText downLocationEdit;
    private ContainsEmojiEditText reasonEdit;
    private ContainsEmojiEditText remarkEdit;
    private LinearLayout beizhuHintLayout;
    /**
     * Latest remark text, updated by the remark watcher and used only to decide whether the remark
     * hint layout shows.
     */
    private String beizhuText;
    private RelativeLayout wangfangLayout;
    private ImageView danchengIcon;
    private ImageView wangfangIcon;
    private LinearLayout picLayout;
    private ImageSelector imageSelector;

    /**
     * 用户信息
     */
    private TextView usePersonText;
    private EditText personNumEdit;
    private EditText applyPhoneEdit;
    /**
     * Mirrors the showPic switch from the extended data and controls whether the photo section is
     * visible.
     */
    private boolean picRequired;

    /**
     * 车辆信息
     */
    private boolean needCarNo;
    /**
     * In non-platform mode this is forced to true, so the driver picker always shows there.
     */
    private boolean needDriver;
    private LinearLayout driverLayout;
    private boolean needCarType;
    private LinearLayout carTypeLayout;
    private LinearLayout carTypeSelectLayout;
    private ImageView carNoIcon;

    private NoScrollGridView carTypeGrid;
    private NoScrollGridView driverGrid;
    private NoScrollGridView carTypeChoiceGrid;


    private Calendar calendar;
    private String[] danweiItems;
    private String deptName;
    private String deptId;
    private String applyUserId;
    private String applyUserName;
    private String applyUserPhone;
    //公务用车信息
    private String jobNo;
    private String duty;
    /**
     * Start time in yyyy-MM-dd HH:mm form, used for ordering checks, the hour calculation and
     * submission; startTimeText holds the display form.
     */
    private String startTimeValue;
    private String endTimeValue;
    private String startTimeText;
    private String endTimeText;
    /**
     * Passed to setTimeUnitLimit on every picker open; at its initial "0" the picker gets no
     * advance limit.
     */
    private String durationUnit = "0";
    /**
     * selYear, selMonth and selDay all zero mean nothing has been picked yet, so the picker opens
     * at the current time instead of the last pick.
     */
    private int selYear = 0;
    private int selMonth = 0;
    private int selDay = 0;
    private int selMode = 0;
    private String selHour = "";
    private String selMinute = "";
    /**
     * Tells onActivityResult and the address list which field a result belongs to; each click
     * handler sets it before opening the search or list.
     */
    private boolean isDownAddress = false;
    /**
     * Owns the stopover views; it receives every activity result and is refreshed whenever a saved
     * route fills stopovers.
     */
    private StopoverUtil routeHelper = new StopoverUtil();

    //经停点
    private List<StopoverBean> stopovers = new ArrayList<>();
    /**
     * Replaced wholesale by the person picker callback; its size is copied into the person count
     * field.
     */
    private List<UseCarPersonBean> useCarPersons = new ArrayList<>();
    private List<OwnAddressBean> ownAddresses = new ArrayList<>();
    private List<OwnNoteBean> ownNotes = new ArrayList<>();
    private List<OwnReasonBean> ownReasons = new ArrayList<>();
    private List<ScopeAndTypeBean> scopeTypes = new ArrayList<>();
    private List<ScopeAndTypeBean> carStyleList = new ArrayList<>();
    private List<ApplyCarBaseBean> carList = new ArrayList<>();
    private List<UserBaseBean> driverList = new ArrayList<>();
    /**
     * Starts true to match the initial state; the two radio icons in onClick switch it and show or
     * hide wangfangLayout.
     */
    private boolean isWangfang = true;
    private List<String> picPaths = new ArrayList<>();
    /**
     * Kept parallel to addressItems by index, so a selected row in the common address list can be
     * mapped back to its route id.
     */
    private ArrayList<String> routeIds = new ArrayList<>();

    /**
     * Display strings for the common address list; cleared and rebuilt both by loadCommonData and
     * each time the list is opened.
     */
    private ArrayList<String> addressItems = new ArrayList<>();
    private ArrayList<String> noteItems = new ArrayList<>();
    private ArrayList<String> reasonItems = new ArrayList<>();
    private ArrayList<String> carStyleItems = new ArrayList<>();
    /**
     * noteIndex, reasonIndex and carStyleIndex remember the last picked row so each selector
     * reopens on it.
     */
    private int noteIndex = 0;
    private int reasonIndex = 0;
    private int carStyleIndex = 0;
    private int durationIndex = 0;
    private List<CarTypeBean> carTypeList = new ArrayList<>();
    //是否需要显示选车等信息
    private boolean carSectionVisible = false;

    /**
     * Set once the extended data arrives; it gates the rider check in submitApply, so riders are
     * not required before the data loads.
     */
    private boolean scopeLoaded = false;
    private RelativeLayout userLayout;

    private HorizontalListView scopeListView;
    private ApplyMainListAdapter scopeAdapter;
    /**
     * Row models for the scope strip, built one per entry of scopeTypes in the same order so
     * positions match.
     */
    private ArrayList<NewApplyMainBean> scopeBeans = new ArrayList<>();

    /**
     * Set true in onCreateView and false once data arrives, so data loads once per view creation.
     */
    private boolean needLoadData = false;
    /**
     * Records that the fragment has been shown, letting onResume load data when visibility was
     * reported before the view existed.
     */
    private boolean visibleOnce = false;

    private String scopeValue;
    //公司选择
    private TextView companyText;
    private LinearLayout companyLayout;
    private TextView applyerText;
    //公司id
    private String customerOrganId = "";
    /**
     * Empty until a company is chosen; submitApply refuses to continue while it is empty.
     */
    private String customerId = "";
    private String customerName = "";
    /**
     * Rider picker; its search is narrowed to the chosen company through setSearch when the
     * company event arrives.
     */
    private UseCarPersonUtil customerPicker = UseCarPersonUtil.newInstance();
    /**
     * Binds the use-time views and supplies the day and hour text that submitApply requires as the
     * duration.
     */
    private ApplyUseTimeView useTimeHelper = new ApplyUseTimeView();
    /**
     * Read fresh from useTimeHelper on each submit, so it reflects the latest time range query.
     */
    private String useDuration;


    /**
     * Order matters: findViews must run before the other setup steps that touch views, and
     * loadUserInfo must fill danweiItems before setupDanweiPicker copies them. Registering with
     * EventBus here pairs with unregistering in onDestroyView, so each view lifetime subscribes
     * once.
     */
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.car_easy_reconfig_applycar_help_other, container, false);
        EventBus.getDefault().register(this);
        ImageUtils.init();
        needLoadData = true;
        findViews(rootView);
        initImagePicker(rootView);
        setupRemarkListeners();
        loadUserInfo();
        setupDanweiPicker();
        setupInputListeners();
        return rootView;
    }

    /**
     * 根据路线id加载路线
     *
     * @param postRouteIdEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(TGPostRouteIdEvent postRouteIdEvent) {
        // A route id posted from elsewhere loads that route's addresses through the same path as
        // choosing a route from the common list.
        if (postRouteIdEvent != null) {
            searchCommonRoute(postRouteIdEvent.getRouteId());
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters the subscriber registered in onCreateView and closes any open confirm
        // dialog, so no event or dialog outlives the view it writes to.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        ApplyCarConfirmDialog2.dismiss();
    }

    /**
     * 选择公司结束
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ApplyCarSelectCustomOrganFinishEvent event) {
        // Stores all three company values together, shows the name, and narrows the rider search
        // to this company; submitApply checks only customerId.
        if (event != null) {
            customerOrganId = event.getCustomerOrganId();
            customerId = event.getCustomerId();
            customerName = event.getCustomerName();
            companyText.setText(customerName);
            customerPicker.setSearch(customerId, customerName);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // If this runs before onCreateView, needLoadData is still false and nothing loads;
        // visibleOnce is still set, so onResume performs the load once the view exists.
        if (isVisibleToUser) {
            //可以加载数据
            if (needLoadData) {
                loadCommonData();
            }
            visibleOnce = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 加载一些公用数据
     */
    private void loadCommonData() {
        /**
         * 获取数据
         */
        ApplyExtendedDataRequest.newInstance(getActivity()).setCallback(new ApplyExtendedDataRequest.ApplyExtendedDataCallback() {
            // Runs when the extended data returns. It clears needLoadData, rebuilds every option
            // list, preselects the first scope, and sets the visibility and required flags for
            // photos, cars, drivers and car types, which submitApply later reads.
            @Override
            public void onDataLoaded(List<OwnAddressBean> addressBeen, List<OwnNoteBean> noteBeen, List<OwnReasonBean> reasonBeen, List<ScopeAndTypeBean> scopeList, List<ScopeAndTypeBean> carStyleBeen, boolean isZhihui, boolean store, boolean showPic, boolean selectCarNo, boolean selectDriver, boolean selectCarType, boolean selectRequired, boolean carRequired, boolean carTypeRequired, boolean takeTaxiShow, boolean needReserve, boolean noticeShow, boolean displayFuzrenren, boolean displayLianxiren, boolean displayZhidingren, boolean needPhoto, boolean needMaxPeople, boolean scopeRequired, boolean carStyleRequired, boolean extraOption, Map<String, Object> params, String levelZeroUseCarBookDay, boolean needtime) {
                //如果加载了之后就不用加载了
                needLoadData = false;
                // The lists are cleared and refilled, so a reload after the view is recreated
                // does not add duplicates.
                ownAddresses.clear();
                ownNotes.clear();
                ownReasons.clear();
                scopeTypes.clear();
                carStyleList.clear();
                addressItems.clear();
                reasonItems.clear();
                noteItems.clear();
                scopeBeans.clear();
                carStyleItems.clear();
                // The string lists below are derived from these bean lists in the same order, so a
                // picked position indexes both.
                ownAddresses.addAll(addressBeen);
                ownNotes.addAll(noteBeen);
                ownReasons.addAll(reasonBeen);
                scopeTypes.addAll(scopeList);
                carStyleList.addAll(carStyleBeen);
                //ownAddresses
                if (ownAddresses != null && ownAddresses.size() != 0) {
                    // Builds the address strings for the common address list; opening that list
                    // later clears and rebuilds them from its own source.
                    for (int i = 0; i < ownAddresses.size(); i++) {
                        addressItems.add(ownAddresses.get(i).getAddress());
                    }
                }
                //ownReasons
                if (ownReasons != null && ownReasons.size() != 0) {
                    for (int i = 0; i < ownReasons.size(); i++) {
                        reasonItems.add(ownReasons.get(i).getReason());
                    }
                }
                if (ownNotes != null && ownNotes.size() != 0) {
                    for (int i = 0; i < ownNotes.size(); i++) {
                        noteItems.add(ownNotes.get(i).getNote());
                    }
                }
                //ScopeAndType
                if (scopeTypes != null && scopeTypes.size() != 0) {
                    // The first scope is marked selected and its value and key are stored, so a
                    // scope is already chosen before the user touches the strip.
                    for (int j = 0; j < scopeTypes.size(); j++) {
                        NewApplyMainBean newApplyMainBean = new NewApplyMainBean();
                        newApplyMainBean.setName(scopeTypes.get(j).getValue());

                        if (j == 0) {
                            newApplyMainBean.setSelected(true);
                            scopeValue = scopeTypes.get(j).getValue();
                            scopeKey = scopeTypes.get(j).getKey();
                        } else {
                            newApplyMainBean.setSelected(false);
                        }
                        scopeBeans.add(newApplyMainBean);
                    }
                    // A new adapter is made only when at least one scope exists; with none,
                    // scopeAdapter stays unset and scopeValue stays empty, so submit stops at the
                    // scope check.
                    scopeAdapter = new ApplyMainListAdapter(scopeBeans, getActivity());
                    scopeListView.setAdapter(scopeAdapter);
                }
                if (carStyleList != null && carStyleList.size() != 0) {
                    //carStyleList
                    for (int k = 0; k < carStyleList.size(); k++) {
                        carStyleItems.add(carStyleList.get(k).getValue());
                    }
                }
                // Reveals the rider section once data has loaded, in step with the rider check
                // that scopeLoaded enables in submitApply.
                scopeLoaded = true;
                if (scopeLoaded) {
                    userLayout.setVisibility(View.VISIBLE);
                } else {
                    userLayout.setVisibility(View.INVISIBLE);
                }
                //显示去或者不去拍照
                picRequired = showPic;
                // Shows the photo section only when the loaded showPic switch is on.
                if (picRequired) {
                    picLayout.setVisibility(View.VISIBLE);
                } else {
                    picLayout.setVisibility(View.GONE);
                }
                // Platform mode takes the car, driver and car type switches from the loaded data,
                // and choosing a car type turns off picking car numbers. carSectionVisible false
                // there means submitApply does not require cars or car types.
                if (CommonUtils.isPlatformMode()) {
                    needCarNo = selectCarNo;
                    needDriver = selectDriver;
                    needCarType = selectCarType;
                    // Example: selectCarNo and selectCarType both true still ends with needCarNo
                    // false, so only the car type picker shows.
                    if (needCarType) {
                        needCarNo = false;
                        carTypeLayout.setVisibility(View.VISIBLE);
                    } else {
                        carTypeLayout.setVisibility(View.GONE);
                    }
                    carNoIcon.setVisibility(View.INVISIBLE);
                    carSectionVisible = false;
                } else {
                    // Outside platform mode the driver picker always shows, and carTypeRequired
                    // picks exactly one of car type or car number; carSectionVisible true makes
                    // submitApply require whichever one is active.
                    needDriver = true;
                    if (carTypeRequired) {
                        needCarNo = false;
                        needCarType = true;
                        carTypeLayout.setVisibility(View.VISIBLE);
                    } else {
                        needCarNo = true;
                        needCarType = false;
                        carTypeLayout.setVisibility(View.GONE);
                    }
                    carNoIcon.setVisibility(View.VISIBLE);
                    carSectionVisible = true;
                }
                // Applies the final needCarNo and needDriver values to their layouts after both
                // mode branches have set them.
                if (needCarNo) {
                    carTypeSelectLayout.setVisibility(View.VISIBLE);
                } else {
                    carTypeSelectLayout.setVisibility(View.GONE);
                }
                if (needDriver) {
                    driverLayout.setVisibility(View.VISIBLE);
                } else {
                    driverLayout.setVisibility(View.GONE);
                }
            }
        }).requestData();
        // These bindings run on every call, not inside the callback, so they take effect straight
        // away even while the data request is still pending.
        routeHelper.bindView(getActivity(), this, rootView, stopovers, ownAddresses);
        // 绑定
        customerPicker.bindFragmentWithSingle(this, rootView, true).setUserList(useCarPersons).setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
            // Replaces the rider list, shows the joined names and writes the count into the person
            // count field; for example, three picked riders put "3" there.
            @Override
            public void onPersonSelected(List<UseCarPersonBean> selectedPersons, String names) {
                useCarPersons = selectedPersons;
                usePersonText.setText(names);
                personNumEdit.setText(String.valueOf(useCarPersons.size()));
            }
        });
        // Each pick replaces carList and rebuilds the car grid adapter; submitApply reads carList
        // when car numbers are required.
        SelectCarsUtil.newInstance().setFragmentAndView(this, rootView).setCars(carList).setListener(new SelectCarsUtil.OnCarsSelectedListener() {
            @Override
            public void onSelected(List<ApplyCarBaseBean> cars) {
                carList = cars;
                ReconfigCarAdapter carAdapter = new ReconfigCarAdapter(getActivity(), carList);
                carTypeGrid.setAdapter(carAdapter);
            }
        }).show();
        // Each pick replaces driverList and rebuilds the driver grid; driverList is passed to the
        // confirm dialog unchecked.
        SelectDriverUtil.newInstance().setFragmentAndView(this, rootView).setDrivers(driverList).setListener(new SelectDriverUtil.OnDriverSelectedListener() {
            @Override
            public void onSelected(List<UserBaseBean> drivers) {
                driverList = drivers;
                DriverShowAdapter driverAdapter = new DriverShowAdapter(getActivity(), driverList);
                driverGrid.setAdapter(driverAdapter);
            }
        }).show();
        // The car type grid shows entries of carTypeList with duplicates removed by car type id.
        SelectCarTypeUtil.newInstance().setFragmentAndView(this, rootView).setCarTypes(carTypeList).setListener(new SelectCarTypeUtil.OnCarTypeSelectedListener() {
            @Override
            public void onSelected(List<CarTypeBean> carTypes) {
                // Keeps the first bean for each carTypeId and preserves order; for example ids A,
                // B, A produce A, B. The nested scan is quadratic, which matters only for long
                // lists.
                List<CarTypeBean> carTypeBeans = new ArrayList<>();
                for (int i = 0; i < carTypeList.size(); i++) {
                    CarTypeBean carTypeBean = carTypeList.get(i);
                    if (i == 0) {
                        carTypeBeans.add(carTypeBean);
                    } else {
                        boolean isRepeat = false;
                        for (int j = 0; j < carTypeBeans.size(); j++) {
                            if (TextUtils.equals(carTypeBean.getCarTypeId(), carTypeBeans.get(j).getCarTypeId())) {
                                isRepeat = true;
                                break;
                            }
                        }
                        if (!isRepeat) {
                            carTypeBeans.add(carTypeBean);
                        }
                    }
                }
                CarTypeGridAdapter carTypeAdapter = new CarTypeGridAdapter(getActivity(), carTypeBeans);
                carTypeChoiceGrid.setAdapter(carTypeAdapter);
            }
        }).show();
    }

    /**
     * 输入监听
     */
    private void setupInputListeners() {
        // Checks the typed duration only when the field loses focus, so typing a partial value is
        // not interrupted.
        useHoursEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 失去焦点时校验输入
                if (!hasFocus) {
                    // Empty text and the literal "null" are skipped, so clearing the field never
                    // raises the toast.
                    String chuCheText = useHoursEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(chuCheText) && !TextUtils.equals("null", chuCheText)) {
                        // Rejects "0.", anything starting with ".", and a leading zero not
                        // followed by a dot. For example ".5", "0." and "05" are cleared with a
                        // toast, while "0", "0.5" and "12" are kept.
                        if (chuCheText.equals("0.") || chuCheText.startsWith(".") || (!chuCheText.equals("0")) && (!chuCheText.startsWith("0.")) && chuCheText.startsWith("0")) {
                            showToast(getString(R.string.pleaseinputrightday));
                            useHoursEdit.setText("");
                        }
                    }
                }
            }
        });
        // Attaches the EditTextLimits watcher with these bounds to the person count field.
        EditText txt_personnum = personNumEdit;
        txt_personnum.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(txt_personnum, 9999, 1));
    }

    /**
     * 初始化图片
     *
     * @param rootView
     */
    private void initImagePicker(View rootView) {
        // The selector manages the photo grid; submitApply asks it whether uploads are still
        // running and reads the uploaded paths from it.
        NoScrollGridView picgridview = (NoScrollGridView) rootView.findViewById(R.id.picgridview);
        imageSelector = ImageSelector.create(getActivity(), picgridview, 5, R.drawable.car_easy_add_parcar_icon);
    }

    private void findViews(View rootView) {
        // The use-time helper binds its own views from the same root before the remaining lookups.
        useTimeHelper.bindViews(rootView);
        applyerText = (TextView) rootView.findViewById(R.id.tv_applyer);

        companyText = (TextView) rootView.findViewById(R.id.tv_company);
        companyLayout = (LinearLayout) rootView.findViewById(R.id.ll_company);

        scopeListView = (HorizontalListView) rootView.findViewById(R.id.lv_scope);
        // Scope clicks mark only the clicked row selected and copy that position's key and value
        // from scopeTypes, which lines up with scopeBeans because both come from the same loop.
        scopeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (scopeBeans != null && scopeBeans.size() != 0) {
                    for (int i = 0; i < scopeBeans.size(); i++) {
                        if (position == i) {
                            scopeBeans.get(i).setSelected(true);
                        } else {
                            scopeBeans.get(i).setSelected(false);
                        }
                    }
                    scopeAdapter.notifyDataSetChanged();
                }
                // Guarded because the strip can be empty before data loads; with no scopes the
                // click changes nothing.
                if (scopeTypes != null && scopeTypes.size() != 0) {
                    scopeKey = scopeTypes.get(position).getKey();
                    scopeValue = scopeTypes.get(position).getValue();
                }
            }
        });
        userLayout = (RelativeLayout) rootView.findViewById(R.id.rl_user);

        carNoIcon = (ImageView) rootView.findViewById(R.id.iv_select_carno_start);
        wangfangLayout = (RelativeLayout) rootView.findViewById(R.id.rl_wf_msg);
        danchengIcon = (ImageView) rootView.findViewById(R.id.iv_dancheng);
        wangfangIcon = (ImageView) rootView.findViewById(R.id.iv_wangfang);

        danchengIcon.setOnClickListener(this);
        wangfangIcon.setOnClickListener(this);

        picLayout = (LinearLayout) rootView.findViewById(R.id.ll_pic);
        LinearLayout startLayout = (LinearLayout) rootView.findViewById(R.id.ll_start_time);
        LinearLayout endLayout = (LinearLayout) rootView.findViewById(R.id.ll_end_time);
        usePersonText = (TextView) rootView.findViewById(R.id.useperson);
        startTimeView = (AlwaysMarqueeTextView) rootView.findViewById(R.id.start_use_car_time);
        endTimeView = (AlwaysMarqueeTextView) rootView.findViewById(R.id.ending_use_car_time);
        danweiLayout = (LinearLayout) rootView.findViewById(R.id.danwei_layout);
        durationText = (TextView) rootView.findViewById(R.id.danwei_time_value);
        ImageView downLocation = (ImageView) rootView.findViewById(R.id.down_location_dingwei);
        ImageView upLocation = (ImageView) rootView.findViewById(R.id.up_location_dingwei);
        applyPhoneEdit = (EditText) rootView.findViewById(R.id.apply_phone);
        personNumEdit = (EditText) rootView.findViewById(R.id.txt_personnum);
        useHoursEdit = (EditText) rootView.findViewById(R.id.txt_usecarlong);
        reasonEdit = (ContainsEmojiEditText) rootView.findViewById(R.id.ed_reason);
        remarkEdit = (ContainsEmojiEditText) rootView.findViewById(R.id.ed_beizhu);
        beizhuHintLayout = (LinearLayout) rootView.findViewById(R.id.beizhuHint);

        TextView btn_common = (TextView) rootView.findViewById(R.id.btn_common);
        BigButton submit = (BigButton) rootView.findViewById(R.id.submit);
        upLocationEdit = (ContainsEmojiEditText) rootView.findViewById(R.id.up_location);
        downLocationEdit = (ContainsEmojiEditText) rootView.findViewById(R.id.down_location);
        carStyleText = (TextView) rootView.findViewById(R.id.ed_car_style);
        driverLayout = (LinearLayout) rootView.findViewById(R.id.chooseDriver);
        carTypeSelectLayout = (LinearLayout) rootView.findViewById(R.id.selectcartype);
        carTypeLayout = (LinearLayout) rootView.findViewById(R.id.ll_cartype);
        carTypeGrid = (NoScrollGridView) rootView.findViewById(R.id.carTypegridView);
        driverGrid = (NoScrollGridView) rootView.findViewById(R.id.drivergridView);
        carTypeChoiceGrid = (NoScrollGridView) rootView.findViewById(R.id.grid_view_cartype);
        TextView btn_common_reason = (TextView) rootView.findViewById(R.id.btn_common_reason);
        TextView btn_common_beizhu = (TextView) rootView.findViewById(R.id.btn_common_beizhu);
        btn_common_reason.setOnClickListener(this);
        btn_common_beizhu.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
        carStyleText.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        btn_common.setOnClickListener(this);
        driverLayout.setOnClickListener(this);
        submit.setOnClickListener(this);
        TextView btn_common_down = (TextView) rootView.findViewById(R.id.btn_common_down);
        btn_common_down.setOnClickListener(this);
        upLocation.setOnClickListener(this);
        downLocation.setOnClickListener(this);
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // danweiItems must be filled here before setupDanweiPicker runs, since that method copies
        // the array.
        danweiItems = getResources().getStringArray(R.array.datedanwei);
        calendar = Calendar.getInstance();
        // Missing preference keys read as empty strings; an empty deptId or deptName later blocks
        // submission with the department toast.
        SharedPreferences userInfo = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        deptId = userInfo.getString("deptId", "");
        deptName = userInfo.getString("deptName", "");
        jobNo = userInfo.getString("jobNo", "");
        duty = userInfo.getString("duty", "");
        applyUserId = userInfo.getString("applyUserId", "");
        applyUserName = userInfo.getString("applyUserRealName", "");
        applyUserPhone = userInfo.getString("applyUserPhone", "");
        applyerText.setText(applyUserName);
        // The phone field is prefilled but editable, and submitApply reads the field rather than
        // applyUserPhone.
        applyPhoneEdit.setText(applyUserPhone);
    }

    /**
     * 设置时间选择的限制
     *
     * @param timePicker
     * @param timeUnit
     */
    private void setTimeUnitLimit(DateTimePickerDialog timePicker, String timeUnit) {
        // 时间限制
        if (!TextUtils.isEmpty(timeUnit) && "1".equals(timeUnit)) { //半小时
            // The existing comments give the meaning; in minutes these are 30 and 3 × 24 × 60 =
            // 4320.
            timePicker.advanceMinutes = 30;
        } else if (!TextUtils.isEmpty(timeUnit) && "2".equals(timeUnit)) { //3天
            timePicker.advanceMinutes = 4320;
        } else {
            // Any other unit, including empty or null, sets no advance limit.
            timePicker.advanceMinutes = 0;
        }
    }

    /**
     * Copies the unit array once; each open of the selector reuses that list and reopens on the
     * last chosen index.
     */
    public void setupDanweiPicker() {
        final ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < danweiItems.length; i++) {
            items.add(danweiItems[i]);
        }
        danweiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringSelectView.create(getActivity()).setSelectedIndex(durationIndex).setTitle
                        (getActivity().getString(R.string.choose_time_danwei)).addItems(items)
                        .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int position, String displayValue) {
                                // Only the index and display label change here; picking a full
                                // start and end time later overwrites the label with the hour
                                // unit.
                                durationIndex = position;
                                durationText.setText(displayValue);
                            }
                        }).setBottomStyle(1).show();
            }
        });

    }

    /**
     * Shared by the start and end pickers; the flag chooses which value is set and which ordering
     * check applies against the other value.
     */
    private void showTimePicker(final boolean isStartTimeSelected) {
        DateTimePickerDialog dialog = new DateTimePickerDialog(getActivity(), true);

        // Applies the advance limit before the dialog shows, so it is in force from the first
        // frame.
        setTimeUnitLimit(dialog, durationUnit);

        // Calendar months count from zero, so one is added; for example January, with
        // Calendar.MONTH at 0, is passed as 1.
        if ((selYear == 0) && (selMonth == 0) && (selDay == 0)) {
            dialog.setSelectedDate(0, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            // Reopens at the last pick; selHour and selMinute are set by the same callback that
            // sets selYear, so they are present whenever a date is.
            dialog.setSelectedDate(selMode, selYear, selMonth, selDay, Integer.parseInt(selHour), Integer.parseInt(selMinute));
        }
        dialog.applyWindowStyle(1);
        dialog.show();
        dialog.setListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onTimeSelected(int mode, int year, int month, int day, String hour, String
                    minute) {
                // Stored before any parsing, so the next open starts at this pick even if the
                // parse below throws.
                selMode = mode;
                selYear = year;
                selMonth = month;
                selDay = day;
                selHour = hour;
                selMinute = minute;

                // Built without zero padding, then normalised by passing it through
                // DateUtils.parse and DateUtils.format with the yyyy-MM-dd HH:mm pattern.
                String tempTime = selYear + "-"
                        + selMonth + "-"
                        + selDay + " "
                        + selHour + ":"
                        + selMinute;
                // Any parse or format failure lands in the catch, leaving the time fields as they
                // were before this pick.
                try {
                    if (isStartTimeSelected) {
                        // With no end time yet, the start is accepted without an ordering check.
                        if (TextUtils.isEmpty(endTimeValue) || TextUtils.equals(endTimeValue, "null")) {
                            startTimeValue = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse
                                    (tempTime));
                            startTimeText = DateUtils.formatDisplay(tempTime);
                            startTimeView.setText(startTimeText);
                        } else {
                            // When DateUtils.isBefore reports the stored end before the new start,
                            // the start is cleared and a toast is shown rather than keeping a
                            // reversed range.
                            if (DateUtils.isBefore(endTimeValue, DateUtils.format("yyyy-MM-dd HH:mm",
                                    DateUtils.parse(tempTime)))) {
                                startTimeValue = "";
                                startTimeText = "";
                                startTimeView.setText(startTimeText);
                                ToastHelper.getInstance().showToast(getActivity(), getString(R.string.start_time_msg));
                            } else {

                                startTimeValue = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse
                                        (tempTime));
                                startTimeText = DateUtils.formatDisplay(tempTime);
                                startTimeView.setText(startTimeText);
                                // With both ends valid, the hour count fills the duration field,
                                // the unit label switches to hours, and the helper queries the
                                // range that later yields useDuration.
                                String usecarDay = DateUtils.getHoursBetween(getActivity(), startTimeValue, endTimeValue);
                                useHoursEdit.setText(usecarDay);
                                durationText.setText(getString(R.string.xiaoshi));
                                useTimeHelper.queryTimeRange(startTimeValue, endTimeValue, getActivity());
                            }
                        }

                    } else {
                        // With no start time yet, the end is accepted as is; otherwise it must
                        // come after the start.
                        if (TextUtils.isEmpty(startTimeValue) || TextUtils.equals(startTimeValue,
                                null)) {
                            endTimeValue = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(tempTime));
                            endTimeText = DateUtils.formatDisplay(tempTime);
                            endTimeView.setText(endTimeText);

                        } else {
                            // The new end is kept only when DateUtils.isBefore reports the start
                            // before it; otherwise the end is cleared with a toast.
                            if (!DateUtils.isBefore(startTimeValue, DateUtils.format("yyyy-MM-dd HH:mm",
                                    DateUtils.parse(tempTime)))) {
                                endTimeValue = "";
                                endTimeText = "";
                                endTimeView.setText(endTimeText);
                                ToastHelper.getInstance().showToast(getActivity(), getString(R.string.end_time_msg));
                            } else {

                                endTimeValue = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse
                                        (tempTime));
                                endTimeText = DateUtils.formatDisplay(tempTime);
                                endTimeView.setText(endTimeText);
                                String usecarDay = DateUtils.getHoursBetween(getActivity(), startTimeValue, endTimeValue);
                                useHoursEdit.setText(usecarDay);
                                durationText.setText(getString(R.string.xiaoshi));
                                useTimeHelper.queryTimeRange(startTimeValue, endTimeValue, getActivity());
                            }
                        }
                    }
                } catch (Exception e) {
                    // Failures are only printed; the user gets no message and the time text keeps
                    // its previous value.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Request code 9 is the same code onActivityResult checks, and isDownAddress, set by the
     * caller, decides which field gets the result.
     */
    private void openLocationSearch() {
        Intent intent = new Intent(getActivity(), NewSearchLocationActivity.class);
        // The search screen receives "down" or "up" so it knows which end is being chosen.
        if (isDownAddress) {
            intent.putExtra("upOrDown", "down");
        } else {
            intent.putExtra("upOrDown", "up");
        }
        startActivityForResult(intent, 9);
    }

    private void setupRemarkListeners() {
        // Only afterTextChanged does work: the hint layout shows while the remark is empty and
        // hides once text exists.
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    beizhuText = s.toString();
                    if (TextUtils.isEmpty(beizhuText) || "".equals(beizhuText)) {
                        beizhuHintLayout.setVisibility(View.VISIBLE);
                    } else {
                        beizhuHintLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Lets the remark field scroll its own text inside a scrolling parent.
        remarkEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the remark can scroll, the parent is told not to intercept touches until
                // the finger lifts, when interception is allowed again.
                if (v.getId() == R.id.ed_beizhu && EditTextUtil.canScroll(remarkEdit)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false leaves normal EditText handling such as cursor placement and
                // focus in place.
                return false;
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to routeHelper first, so stopover picks are handled whatever the
        // request code.
        super.onActivityResult(requestCode, resultCode, data);
        routeHelper.onActivityResult(requestCode, resultCode, data, stopovers);
        // A location result with data writes the returned location to the up or down field chosen
        // by isDownAddress at launch.
        if (requestCode == 9 && data != null) {
            String address = data.getStringExtra("location");
            if (isDownAddress) {
                downLocationEdit.setText(address);
            } else {
                upLocationEdit.setText(address);
            }
        }
    }

    /**
     * Reads all inputs, then checks them in a fixed order; the first failure shows a toast and
     * stops, and only a full pass opens the confirm dialog.
     */
    private void submitApply() {
        String personNum = personNumEdit.getText().toString().trim();
        String carStyle = carStyleText.getText().toString().trim();
        String reason = reasonEdit.getText().toString().trim();
        String remark = remarkEdit.getText().toString().trim();
        String upLocation = upLocationEdit.getText().toString().trim();
        String downLocation = downLocationEdit.getText().toString().trim();
        String applyPhone = applyPhoneEdit.getText().toString().trim();
        // Computed before the checks so the duration check below sees the helper's current range.
        useDuration = useTimeHelper.getDayHourText(getActivity());
        // The company check comes first, so without a chosen company no other field is checked.
        if (JsonUtils.isEmpty(customerId)) {
            showToast(getString(R.string.please_choose_custom_company));
        } else {
            if ((TextUtils.isEmpty(deptId)) || (TextUtils.isEmpty(deptName))) {
                showToast(getString(R.string.deptnotnull));
            } else if (TextUtils.isEmpty(applyPhone)) {
                showToast(getString(R.string.applyphonenotnull));
            } else if (scopeLoaded && (useCarPersons == null || useCarPersons.size() == 0)) {
                showToast(getString(R.string.selectusercar));
            } else if (TextUtils.isEmpty(personNum)) {
                showToast(getString(R.string.usePersonNumber));
            } else if (TextUtils.isEmpty(startTimeValue)) {
                showToast(getString(R.string.use_car_time_start_can_not_be_null));
            } else if (TextUtils.isEmpty(endTimeValue)) {
                showToast(getString(R.string.use_car_time_end_can_not_be_null));
            } else if (TextUtils.isEmpty(useDuration)) {
                showToast(getString(R.string.shichangnotnull));
            } else if (TextUtils.isEmpty(upLocation)) {
                showToast(getString(R.string.uolocationnull));
            } else if (TextUtils.isEmpty(downLocation)) {
                showToast(getString(R.string.downlocationnull));
            } else if (TextUtils.isEmpty(scopeValue)) {
                showToast(getString(R.string.use_car_scope_can_be_null));
            } else if (TextUtils.isEmpty(carStyle)) {
                showToast(getString(R.string.use_car_type_can_not_be_null));
            } else if (TextUtils.isEmpty(reason)) {
                showToast(getString(R.string.reasonnulls));
            } else if (carSectionVisible && needCarNo && (carList == null || carList.size() == 0)) {
                showToast(getString(R.string.carnull));
            } else if (carSectionVisible && needCarType && (carTypeList == null || carTypeList.size() == 0)) {
                showToast(getString(R.string.pleaseselectcartype));
            } else if (imageSelector.isUploading()) {
                showToast(getString(R.string.upload_not_finished));
            } else {
                // picPaths is cleared and rebuilt from the uploaded paths on each submit, so a
                // retry after editing photos does not keep stale paths.
                List<SingleImage> imageList = imageSelector.getImages();
                picPaths.clear();
                for (SingleImage image : imageList) {
                    picPaths.add(image.getUploadedPath());
                }
                // The dialog receives the collected values, lists and flags in this positional
                // order, so any change to its parameters needs matching changes here.
                ApplyCarConfirmDialog2.show(getActivity(), deptId, deptName, applyUserId,
                        applyUserName, applyPhone, useCarPersons, personNum, startTimeText,
                        startTimeValue, endTimeText, endTimeValue, upLocation, stopovers,
                        downLocation, scopeValue, scopeKey, useDuration, carStyle, carStyleKey,
                        reason
                        , remark, carList, driverList, isWangfang, "", jobNo, duty, true, false
                        , picPaths, needCarNo, needDriver, needCarType, carTypeList, customerOrganId, customerName
                );
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch sets isDownAddress before opening a search or list, because the result is
        // applied later using that field.
        int idRes = v.getId();
        if (idRes == R.id.up_location_dingwei){
            isDownAddress = false;
            openLocationSearch();
        }else if (idRes == R.id.btn_common){
            isDownAddress = false;
            showCommonAddresses(isDownAddress, getActivity().getString(R
                    .string.common_up_address));
        }else if (idRes == R.id.submit){
            submitApply();
        }else if (idRes == R.id.btn_common_down){
            isDownAddress = true;
            showCommonAddresses(isDownAddress, getActivity().getString(R
                    .string.common_down_address));
        }else if (idRes == R.id.down_location_dingwei){
            isDownAddress = true;
            openLocationSearch();
        }else if (idRes == R.id.btn_common_reason){
            // Reasons are loaded fresh each time the button is pressed; the listener handles the
            // result.
            UserReasonModel model = new UserReasonModel(getActivity());
            model.loadReasons(0);
            model.setListener(new UserReasonModel.ReasonListener() {
                @Override
                public void onReasonsLoaded(List<UseReasonBean> reasonBeens) {
                    // An empty list sends the user to create a reason; otherwise the names fill
                    // reasonItems for the selector.
                    if (reasonBeens.size() == 0){
                        startActivity(new Intent(getActivity(), CustomReasonActivity.class));
                    }else if (reasonBeens != null && reasonBeens.size() != 0){
                        reasonItems.clear();
                        for (int i = 0; i < reasonBeens.size(); i++) {
                            reasonItems.add(reasonBeens.get(i).getReason());
                        }
                        // The flagged selector shows an add icon; tapping it closes the selector
                        // and opens the custom reason screen.
                        final StringSelectView reasonSelect = StringSelectView.createWithFlag
                                (getActivity(), true);
                        reasonSelect.setSelectedIndex(reasonIndex).setTitle
                                (getActivity().getString(R.string.common_reason)).addItems
                                (reasonItems).setSelectListener(new StringSelectView
                                .OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int position, String displayValue) {
                                reasonEdit.setText(displayValue);
                                reasonIndex = position;
                            }
                        }).setBottomStyle(1).show();
                        reasonSelect.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reasonSelect.dismiss();
                                startActivity(new Intent(getActivity(), CustomReasonActivity.class));
                            }
                        });
                    }
                }
            });
        }else if (idRes == R.id.btn_common_beizhu){
            // Same flow as reasons: an empty list opens the note screen, otherwise a selector
            // fills the remark field and remembers the row.
            CommonNoteModel model = new CommonNoteModel(getActivity());
            model.loadNotes(0);
            model.setListener(new CommonNoteModel.NoteListener() {
                @Override
                public void onNotesLoaded(List<UseNoteBean> useNoteBeanList) {
                    if (useNoteBeanList.size() == 0){
                        startActivity(new Intent(getActivity(), CommonNoteActivity.class));
                    }else if (useNoteBeanList != null && useNoteBeanList.size() != 0){
                        noteItems.clear();
                        for (int i = 0; i < useNoteBeanList.size(); i++) {
                            noteItems.add(useNoteBeanList.get(i).getNote());
                        }
                        final StringSelectView noteSelect = StringSelectView.createWithFlag
                                (getActivity(), true);
                        noteSelect.setSelectedIndex(noteIndex).setTitle
                                (getActivity().getString(R.string.common_note)).addItems
                                (noteItems).setSelectListener(new StringSelectView
                                .OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int position, String displayValue) {
                                remarkEdit.setText(displayValue);
                                noteIndex = position;
                            }
                        }).setBottomStyle(1).show();
                        // The add icon closes the selector and opens the note screen through its
                        // start helper.
                        noteSelect.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                noteSelect.dismiss();
                                CommonNoteActivity.start(getActivity());
                            }
                        });

                    }
                }
            });
        }else if (idRes == R.id.ll_start_time){
            showTimePicker(true);
        }else if (idRes == R.id.ll_end_time){
            showTimePicker(false);
        }else if (idRes == R.id.ed_car_style){
            // carStyleItems and carStyleList come from the same loop, so the picked position
            // indexes both for the text and the key.
            if (carStyleList != null && carStyleList.size() != 0){
                StringSelectView.create(getActivity()).setSelectedIndex(carStyleIndex).setTitle
                        (getActivity().getString(R.string.user_car_style))
                        .addItems(carStyleItems).setSelectListener(new StringSelectView
                        .OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position, String displayValue) {
                        carStyleText.setText(displayValue);
                        // The key is taken alongside the text so the two submitted values always
                        // describe the same style.
                        carStyleKey = carStyleList.get(position).getKey();
                        carStyleIndex = position;
                    }
                }).setBottomStyle(1).show();
            }else {
                showToast(getActivity().getString(R.string.no_data));
            }
        }else if (idRes == R.id.iv_dancheng){
            // The two icons act as a radio pair: each click sets one selected and one normal,
            // toggles wangfangLayout, and sets isWangfang to match.
            danchengIcon.setImageResource(R.drawable
                    .car_easy_list_icon_radio_selected);
            wangfangIcon.setImageResource(R.drawable
                    .car_easy_list_icon_radio_normal);
            wangfangLayout.setVisibility(View.GONE);
            isWangfang = false;
        }else if (idRes == R.id.iv_wangfang){
            wangfangIcon.setImageResource(R.drawable
                    .car_easy_list_icon_radio_selected);
            danchengIcon.setImageResource(R.drawable
                    .car_easy_list_icon_radio_normal);
            wangfangLayout.setVisibility(View.VISIBLE);
            isWangfang = true;
        }else if (idRes == R.id.ll_company){
            // The company screen reports its choice back through
            // ApplyCarSelectCustomOrganFinishEvent, handled above.
            startActivity(new Intent(getActivity(), CustomOrganActivity.class));
        }
    }

    @Override
    public void onResume() {
        // Loads data when the fragment became visible before its view existed; after a successful
        // load needLoadData is false and this does nothing.
        if (visibleOnce && needLoadData) {
            loadCommonData();
        }
        super.onResume();
    }

    /**
     * Loads saved addresses and routes, shows them in one selector, and writes a plain address
     * into the up or down field or loads a route by id.
     */
    private void showCommonAddresses(final boolean isDown, final String title) {
        final CommonUsedAddressAndRouteModle addressModel = new CommonUsedAddressAndRouteModle(getActivity());
        addressModel.loadList(0);
        addressModel.setListener(new CommonUsedAddressAndRouteModle.OnAddressListListener() {
            @Override
            public void onListLoaded(final List<CommonUsedAddressAndRouteBean> list) {
                // With nothing saved, the user is taken to the saved address screen instead of an
                // empty selector.
                if (list.size() == 0) {
                    openActivity(TGCommonUsedAddressActivity.class);
                } else if (list != null && list.size() != 0) {
                    addressItems.clear();
                    routeIds.clear();
                    // Each entry adds one display string and one route id at the same index, so
                    // positions in addressItems and routeIds always match.
                    for (int i = 0; i < list.size(); i++) {
                        // NORMAL entries show their address; any other type shows its up and down
                        // addresses joined by a dash, for example "A——B".
                        if (list.get(i).getType() != null && list.get(i).getType().equals("NORMAL")) {
                            addressItems.add(list.get(i).getAddress());
                        } else {
                            StringBuffer routeBuffer = new StringBuffer().append(list.get(i).getUpAddress()).append("——").append(list.get(i).getDownAddress());
                            addressItems.add(routeBuffer.toString());
                        }
                        // The route id is stored for every entry, including NORMAL ones, to keep
                        // the two lists aligned.
                        routeIds.add(list.get(i).getRouteId());
                    }
                    // Always opens on the first row, unlike the reason and note selectors, which
                    // reopen on the last pick.
                    final StringSelectView view = StringSelectView.createWithFlag(getActivity(), true);
                    view.setSelectedIndex(0).setTitle
                            (title).addItems
                            (addressItems).setSelectListener(new StringSelectView
                            .OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int position, String displayValue) {
                            //普通类型
                            if (displayValue.equals(list.get(position).getAddress())) {
                                // A row whose text equals the entry's own address is treated as a
                                // plain address and filled into the side chosen by isDown.
                                if (isDown) {
                                    downLocationEdit.setText(displayValue);
                                } else {
                                    upLocationEdit.setText(displayValue);
                                }
                            } else {
                                //路线类型
                                if (!JsonUtils.isEmpty(routeIds.get(position))) {
                                    // Otherwise the row is a route, and its id loads the full
                                    // route into the form.
                                    String address = routeIds.get(position);
                                    searchCommonRoute(address);
                                }
                            }
                        }
                    }).setBottomStyle(1).show();
                    // The add icon closes the selector and opens the saved address screen.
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
     * 根据id查询路线
     *
     * @param position
     */
    private void searchCommonRoute(String position) {
        // Requests the route's address list; onOwnAddressListLoaded on this fragment receives the
        // result.
        SearchCommonRouteModle routeModle = new SearchCommonRouteModle(getActivity());
        routeModle.loadRouteDetail(position);
        // The listener is attached after the request starts, so delivery depends on the result
        // arriving after this line runs.
        routeModle.setListener(this);
    }
    /**
     * 根据id查询路线详情成功回调
     *
     * @param addressList
     */
    @Override
    public void onOwnAddressListLoaded(List<CommonUsedRouteBean.OwnAddressListBean> addressList) {
        // A null or empty result leaves the current addresses and stopovers untouched.
        if (addressList != null && addressList.size() > 0) {
            // Existing stopovers are dropped so a route replaces them rather than adding to them.
            stopovers.clear();
            fillAddresses(addressList);
        }
    }
    /**
     * Sorts each route point by type: UP fills the pickup field, DOWN the drop-off field, and VIA
     * becomes a stopover; other types are ignored.
     */
    private void fillAddresses(List<CommonUsedRouteBean.OwnAddressListBean> outList) {
        for (int i = 0; i < outList.size(); i++) {
            // getType() is called directly, so each point must carry a type.
            if (outList.get(i).getType().equals("UP")) {
                //出发地
                upLocationEdit.setText(StringDisplayUtil.nullToEmpty(outList.get(i).getAddress()));

            } else if (outList.get(i).getType().equals("DOWN")) {
                //目的地
                downLocationEdit.setText(StringDisplayUtil.nullToEmpty(outList.get(i).getAddress()));

            } else if (outList.get(i).getType().equals("VIA")) {
                // Stopovers carry the place, coordinates and sequence needed to redraw them in
                // routeHelper.
                StopoverBean stopoverBean = new StopoverBean();
                stopoverBean.setPlace(outList.get(i).getAddress());
                stopoverBean.setLat(outList.get(i).getLat());
                stopoverBean.setLng(outList.get(i).getLng());
                // The sequence is the index in the full point list, including UP and DOWN points;
                // for example UP, VIA, VIA, DOWN gives stopover sequences 1 and 2.
                stopoverBean.setSequence(i);
                stopovers.add(stopoverBean);
            }

        }
        // 更新经停点显示
        routeHelper.clearStopovers(stopovers);
        // After the loop, routeHelper clears its stopover display for this list and redraws it
        // from stopovers, so the views match the route just loaded.
        routeHelper.showStopoversWithFragment(getActivity(), this, stopovers, ownAddresses, false);
    }
}
