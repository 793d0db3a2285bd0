/*
 * Drives the rent-car supplementary order form: a header holder collects unit, persons, dates,
 * addresses, car type, scope and photos, and a footer holder submits the form or opens the trip
 * list. Base data loads once, when the fragment first becomes visible; picking a user type reloads
 * units, and picking a unit loads finance modes and the tax rate. Screens started for a result
 * report back through onActivityResult by request code, and route details arrive from the
 * common-address picker or from an EventBus event. Submission checks fields in a fixed order and
 * hands the order as JSON to a confirmation dialog.
 */
package com.obvoto.careasy.carregistration.rent.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.reflect.TypeToken;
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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentHasPaiCarModel;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.FinanceModeBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.applycar.StopoverUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StopoverViewHelper;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.ProtectionSelector;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.baselib.view.SwitchButton;
import com.obvoto.careasy.carregistration.R;
import com.obvoto.careasy.carregistration.rent.activity.RentRouteListActivity;
import com.obvoto.careasy.carregistration.rent.activity.RentSelectUserUnitActivity;
import com.obvoto.careasy.carregistration.rent.adapter.RentUserTypeRecyclerAdapter;
import com.obvoto.careasy.carregistration.rent.bean.RentAttachmentBean;
import com.obvoto.careasy.carregistration.rent.bean.RentCarRouteBean;
import com.obvoto.careasy.carregistration.rent.bean.RentCarSupplementBean;
import com.obvoto.careasy.carregistration.rent.bean.RentCarSupplementDataBean;
import com.obvoto.careasy.carregistration.rent.bean.RentChageUnitInfos;
import com.obvoto.careasy.carregistration.rent.bean.RentSupplementOrderCarBean;
import com.obvoto.careasy.carregistration.rent.bean.RentSupplementOrderUser;
import com.obvoto.careasy.carregistration.rent.bean.RentUseCarScope;
import com.obvoto.careasy.carregistration.rent.bean.RentUseCarType;
import com.obvoto.careasy.carregistration.rent.bean.RentUserType;
import com.obvoto.careasy.carregistration.rent.bean.RentUserUnitBean;
import com.obvoto.careasy.carregistration.rent.bean.RentUserUnitListBean;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 租车补单
 *
 */

public class RentCarSupplementFragment extends BaseFragment implements AdapterView.OnItemClickListener, SearchCommonRouteModle.OnOwnAddressListListener {

    /**
     * Tag for the long-text log calls in this class.
     */
    private static final String logTag = RentCarSupplementFragment.class.getSimpleName();

    /**
     * Inner class, so its handlers read and write the fragment's state (unitFixed, unitSelectable,
     * isDownLocation) directly.
     */
    class HeaderViewHolder {

        //用户类型
        @BindView(R.id.lv_top_1ist)
        RecyclerView mUserTypeListView;
        //用车单位选择布局
        @BindView(R.id.custom_from_layout)
        ConstraintLayout mCustomFromLayout;
        //用车单位内容布局
        @BindView(R.id.customer_unit_layout)
        ConstraintLayout mCustomerUnitLayout;
        //单位下拉箭头
        @BindView(R.id.unit_arrow)
        ImageView mUnitImage;
        //用车单位
        @BindView(R.id.customer_unit_tv)
        TextView mCustomerUnitTv;
        //用车人
        @BindView(R.id.person_tv)
        TextView mPersonTv;
        //用车人数
        @BindView(R.id.num_edt)
        EditText mNumEdt;
        //用车时间
        @BindView(R.id.start_date_tv)
        TextView mStartDateTv;
        //用车结束时间
        @BindView(R.id.stop_date_tv)
        TextView mStopDateTv;
        //上车地点重新定位
        @BindView(R.id.up_location_dingwei)
        ImageView mUpLocationDingwei;
        //上车地的常用地址链接按钮
        @BindView(R.id.btn_common)
        TextView mBtnCommon;
        //上车地点
        @BindView(R.id.up_location)
        ContainsEmojiEditText mUpLocation;
        //中途停留地点全部布局
        @BindView(R.id.stopoverRootView)
        LinearLayout mStopoverRootView;
        //添加中停地点按钮
        @BindView(R.id.addStopover)
        ImageView mAddStopover;
        //下车地点重新定位
        @BindView(R.id.down_location_dingwei)
        ImageView mDownLocationDingwei;
        //下车地的常用地址链接按钮
        @BindView(R.id.btn_common_down)
        TextView mBtnCommonDown;
        //下车地点
        @BindView(R.id.down_location)
        ContainsEmojiEditText mDownLocation;
        //是否返程按钮
        @BindView(R.id.trip_btn)
        SwitchButton mTripBtn;
        //用车车型
        @BindView(R.id.car_type_tv)
        TextView mCarTypeTv;
        //用车范围
        @BindView(R.id.car_range_tv)
        TextView mCarRangeTv;
        //用车事由
        @BindView(R.id.car_reason_edt)
        ContainsEmojiEditText mCarReasonEdt;
        //用车备注
        @BindView(R.id.car_remark_edt)
        ContainsEmojiEditText mCarRemarkEdt;
        //图片
        @BindView(R.id.pic_grid_view)
        NoScrollGridView mPicGridView;

        /**
         * Goes through the generated HeaderViewHolder binding, which also installs the click and
         * text handlers declared below.
         */
        HeaderViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }

        public void releaseBindings(){
            ButterKnife.bind(getActivity()).unbind();
        }

        @OnClick({R.id.customer_unit_tv, R.id.person_tv, R.id.start_date_tv, R.id.stop_date_tv,
                R.id.car_type_tv, R.id.car_range_tv,R.id.car_info_tv})
        public void onViewClicked(View view) {
            // One method serves all the annotated views, so it branches on the id; person_tv and
            // car_info_tv have empty branches, and mPersonTv is instead handed to usePersonUtil in
            // initView.
            int id = view.getId();
            if (id == R.id.customer_unit_tv) {
                // A fixed unit (the THIS user type) ignores taps. Otherwise the unit can be
                // changed only while no trip exists, because onActivityResult sets unitSelectable
                // to false once the route list is non-empty.
                if (unitFixed) {
                    return;
                } else {
                    if (unitSelectable) {
                        openUnitSelector();
                    } else {
                        // 添加行程开启后禁止切换用车单位
                        showToast(getString(R.string.carregistration_custom_unit_disable_hit));
                    }
                }
            } else if (id == R.id.person_tv) {
            } else if (id == R.id.start_date_tv) {
                showDateTimePicker(true);
            } else if (id == R.id.stop_date_tv) {
                showDateTimePicker(false);
            } else if (id == R.id.car_type_tv) {
                showCarTypePicker();
            } else if (id == R.id.car_range_tv) {
                showCarRangePicker();
            } else if (id == R.id.car_info_tv) {
            }
        }

        @OnClick({R.id.up_location_dingwei, R.id.btn_common, R.id.down_location_dingwei, R.id.btn_common_down})
        public void onLocationViewClicked(View view) {
            int id = view.getId();
            // isDownLocation is stored on the fragment before leaving, because the location result
            // comes back later in onActivityResult and uses it to choose between the pick-up and
            // drop-off fields.
            if (id == R.id.up_location_dingwei) {
                isDownLocation = false;
                openLocationSearch();
            } else if (id == R.id.btn_common) {
                isDownLocation = false;
                // The common-address picker gets the direction as a parameter as well, along with
                // a title matching that direction.
                showCommonAddresses(isDownLocation,getActivity().getString(R.string.common_up_address));
            } else if (id == R.id.down_location_dingwei) {
                isDownLocation = true;
                openLocationSearch();
            } else if (id == R.id.btn_common_down) {
                isDownLocation = true;
                showCommonAddresses(isDownLocation,getActivity().getString(R.string.common_down_address));
            }
        }

        @OnTextChanged(value = {R.id.num_edt}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
        public void afterTextChanged(Editable s) {
            LogUtils.logLongInfo(logTag, "Editable:" + s);
            // An empty field is allowed here; submitSupplement rejects it later.
            if (!TextUtils.isEmpty(s)) {
                // Values above 9999 are clamped: typing 12345 shows the max-count toast and
                // rewrites the field to 9999. That rewrite fires this callback again, but it stops
                // there because 9999 is not above the limit.
                int selectedPersonNum = Integer.parseInt(s + "");
                if (selectedPersonNum > 9999) {
                    showToast(String.format(getString(R.string.carregistration_use_car_max_num), 9999));
                    headerViewHolder.mNumEdt.setText("9999");
                }
            }
        }
    }

    /**
     * Footer views: the confirm hint, the submit button and the add-trip link.
     */
    class FooterViewHolder {
        @BindView(R.id.confirm_tv)
        TextView mConfirmTv;
        @BindView(R.id.button)
        BigButton mButton;
        @BindView(R.id.add_trip_tv)
        TextView mAddTripTv;

        FooterViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
            // The hint string needs at least 11 characters or setSpan throws. Characters from
            // index 7 up to but not including 11 are drawn in colour c3, and INCLUSIVE_INCLUSIVE
            // makes the span also cover text inserted at either edge.
            String needString = getString(R.string.commit_hint);
            SpannableStringBuilder needNumSS = new SpannableStringBuilder(needString);
            ForegroundColorSpan cs = new ForegroundColorSpan(getResources().getColor(R.color.c3));
            needNumSS.setSpan(cs, 7, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mConfirmTv.setText(needNumSS);

        }

        public void releaseBindings(){
            ButterKnife.bind(getActivity()).unbind();
        }

        @OnClick({R.id.button, R.id.add_trip_tv})
        public void onViewClicked(View view) {
            int id = view.getId();
            // Submit only checks the fields and opens the confirmation dialog; see
            // submitSupplement.
            if (id == R.id.button) {  //提交
                submitSupplement();
            } else if (id == R.id.add_trip_tv) {
                // Opening the trip list needs the base data (its car and driver lists) and a
                // chosen unit; if either is missing, a hint toast is shown instead.
                if (supplementBean != null && selectedUnit != null) {
                    // Assigned cars, finance modes and routes are sent as JSON so the trip screen
                    // can edit them; it returns the edited lists under the route_list and
                    // selected_car_driver keys, which onActivityResult reads.
                    Intent intent = new Intent(context, RentRouteListActivity.class);
                    //已经分配车辆列表
                    intent.putExtra("selected_car_driver", JsonUtils.getGson().toJson(assignedCars));
                    //车辆数据
                    intent.putExtra("", JsonUtils.getGson().toJson(supplementBean.getCarList()));
                    //司机数据
                    intent.putExtra("driver_list", JsonUtils.getGson().toJson(supplementBean.getDriverList()));
                    //财务类型数据
                    intent.putExtra("finance_mode_list", JsonUtils.getGson().toJson(financeModes));
                    //已经添加的行程数据
                    intent.putExtra("route_list", JsonUtils.getGson().toJson(routes));
                    //税率数据
                    intent.putExtra("", taxRate);
                    //单位id,新增添加行程时使用
                    intent.putExtra("fromOrganId", selectedUnit.getFromOrganId());
                    // The result is handled under REQUEST_CODE_ROUTES, which also locks or unlocks
                    // unit selection.
                    startActivityForResult(intent, REQUEST_CODE_ROUTES);
                } else {
                    showToast(getString(R.string.carregistration_car_route_jump_hint));
                }
            }
        }
    }

    /**
     * Request codes let onActivityResult tell the unit picker, the location search and the trip
     * list apart, so they must stay distinct.
     */
    private static final int REQUEST_CODE_UNIT = 5;
    private static final int REQUEST_CODE_LOCATION = 9;
    private static final int REQUEST_CODE_ROUTES = 100; // 添加行程

    /**
     * The activity, captured in onCreate; used as the Context for inflating, requests and intents.
     */
    private Context context;
    /**
     * Captured once in onCreate, so the first date picker opens at the fragment's creation time,
     * not at the time the picker is shown.
     */
    private Calendar calendar;

    private HeaderViewHolder headerViewHolder;
    private FooterViewHolder footerViewHolder;

    private RentCarSupplementBean supplementBean;

    @BindView(R.id.trip_list_layout)
    LinearLayout mTripListLayout;

    /**
     * Guards loadSupplementData, which appends to the type, scope and address lists; a second load
     * would duplicate their entries.
     */
    private boolean dataLoaded = false; // 数据是否已加载
    //回程开关标志
    private boolean returnTrip = true;
    //用户类别
    private String sourceType = "ONLINE";
    // 单位是否为OPENAPI部署
    private boolean isOpenApi = false;

    /**
     * Start and stop are stored in yyyy-MM-dd HH:mm form for comparison, while the Text fields
     * hold the display form; a rejected pick clears both.
     */
    private String startDateTime;
    private String stopDateTime;
    private String startDateText;
    private String stopDateText;
    /**
     * Read only by setPickerMode; with "0" the picker gets no advance minutes.
     */
    private String durationType = "0";
    //日期选择器
    private int pickYear = 0;
    private int pickMonth = 0;
    private int pickDay = 0;
    private int pickedIndex = 0;
    private String pickHour = "";
    private String pickMinute = "";

    //常用地址选中位置
    private int selectedAddressIndex = 0;
    //暂时不用
    private int unusedIndex = 0;

    /**
     * Set by loadFinanceModes only when the response has a non-empty rate; passed on to the trip
     * list.
     */
    private String taxRate;// 租车的税率

    // 是否启用保障范围
    private boolean enableEnsureScope;

    //是否可选用车单位
    private Boolean unitSelectable = true;

    //新增添加行程
    private List<RentCarRouteBean> routes = new LinkedList<>();
    //已经分配的车辆司机信息
    private List<RentHasPaiCarModel> assignedCars = new ArrayList<>();

    // 当前用户类型
    private RentUserType selectedUserType;
    // 用户类型适配器
    private RentUserTypeRecyclerAdapter userTypeAdapter;
    /**
     * Server user types followed by a THIS entry; the adapter shares it, so click positions index
     * this list.
     */
    private List<RentUserType> userTypes = new ArrayList<>();

    //当前选择的用车单位
    private RentUserUnitBean selectedUnit;
    //用车单位列表
    private List<RentUserUnitBean> unitList = new ArrayList<>();
    //用车单位是否固定为本单位
    private boolean unitFixed = false;

    //常用路线id
    private ArrayList<String> routeIds = new ArrayList<>();

    //用车类型
    private ArrayList<String> carTypeNames = new ArrayList<>();
    private List<RentUseCarType> carTypes = new ArrayList<>();
    /**
     * Remembered so the picker reopens on the last choice.
     */
    private int selectedCarTypeIndex = 0;
    private RentUseCarType selectedCarType;

    //用车范围
    private ArrayList<String> carScopeNames = new ArrayList<>();
    private List<RentUseCarScope> carScopes = new ArrayList<>();
    private int selectedScopeIndex = 0;
    private RentUseCarScope selectedCarScope;

    //当前选择的是否为下车地址
    private boolean isDownLocation = false;

    /**
     * Manages the stopover rows and the stopovers list; it also sees every activity result first.
     */
    private StopoverUtil routeHelper = new StopoverUtil();
    // 中途地点
    private List<StopoverBean> stopovers = new ArrayList<>();

    /**
     * Filled from the base data and handed to routeHelper along with the stopovers.
     */
    private List<OwnAddressBean> ownAddresses = new ArrayList<>();

    /**
     * First filled from the base data, then cleared and rebuilt each time the common-address
     * picker loads.
     */
    private ArrayList<String> addressNames = new ArrayList<>();

    //用车人
    private List<UseCarPersonBean> usePersons = new ArrayList<>();
    /**
     * Handles choosing the people who use the car; its callback is set in initView and updates
     * usePersons.
     */
    private UseCarPersonUtil usePersonUtil = UseCarPersonUtil.newInstance();

    //财务类型
    private List<FinanceModeBean> financeModes = new ArrayList<>();
    private ImageSelector photoSelector;

    //保障范围
    private ProtectionSelector ensureScopeHelper = new ProtectionSelector();
    /**
     * Checks the pick-up, stopover and drop-off sequence before submitting, and marks the pick-up
     * icon on failure.
     */
    private StopoverViewHelper routeChecker = new StopoverViewHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // context and calendar must be ready before initView inflates with context and before the
        // first date picker opens.
        super.onCreate(savedInstanceState);
        context = getActivity();
        calendar = Calendar.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so each view lifetime holds one
        // registration; EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
        View mUserview = inflater.inflate(R.layout.carregistration_car_easy_car_supplement_fragment_rent, container, false);
        // Binds mTripListLayout, which initView needs for adding the header and footer.
        ButterKnife.bind(this, mUserview);
        return mUserview;
    }

    /**
     * 获取行程id,补单只获取id
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(TGPostRouteIdEvent tgPostRouteIdEvent) {
        // A route chosen elsewhere arrives as an id only; searchRoute fetches its details and
        // onOwnAddressListLoaded applies them.
        if (tgPostRouteIdEvent != null) {
            String mRouteId = tgPostRouteIdEvent.getRouteId();
            searchRoute(mRouteId);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and assumes initView has already created headerViewHolder.
        if (headerViewHolder.mCarRemarkEdt != null) {
            headerViewHolder.mPicGridView.clearFocus();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The header is inflated with no parent and added by hand, so it sits above the footer in
        // mTripListLayout; the holder must exist before ensureScopeHelper and routeChecker search
        // the same view.
        View headerView = LayoutInflater.from(context).inflate(R.layout.carregistration_car_easy_car_supplement_header_rent, null, false);
        headerViewHolder = new HeaderViewHolder(headerView);

        // 保障范围
        ensureScopeHelper.initProtectionViewsFromView(headerView, getActivity());
        routeChecker.bindUpIcon(headerView);

        mTripListLayout.addView(headerView);

        View footerView = LayoutInflater.from(context).inflate(R.layout.carregistration_car_easy_car_supplement_footer_rent, null, false);
        footerViewHolder = new FooterViewHolder(footerView);
        mTripListLayout.addView(footerView);

        // The switch listener only flips returnTrip; the field starts true.
        headerViewHolder.mTripBtn.setOnSwitchListener(tripSwitchListener);
        // The adapter shares userTypes, which loadSupplementData fills later.
        userTypeAdapter = new RentUserTypeRecyclerAdapter(userTypes, context);
        userTypeAdapter.setOnItemClickListener(userTypeItemClickListener);
        //用户类型列表布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headerViewHolder.mUserTypeListView.setLayoutManager(linearLayoutManager);
        headerViewHolder.mUserTypeListView.setAdapter(userTypeAdapter);

        //图片库
        initPhotoSelector();

        // Uses getView(), so the fragment root must already exist when initView runs.
        routeHelper.bindView(getActivity(), this, this.getView(), stopovers, ownAddresses);

        //用车人工具类绑定
        usePersonUtil.bindFragmentClickView(RentCarSupplementFragment.this,
                getView(),
                headerViewHolder.mPersonTv,
                true)
                .setUserList(usePersons)
                .setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
                    @Override
                    public void onPersonSelected(List<UseCarPersonBean> selectedPersons, String personNames) {
                        // The selected list replaces usePersons, and its size goes into the number
                        // field, passing through afterTextChanged's 9999 clamp.
                        usePersons = selectedPersons;
                        headerViewHolder.mPersonTv.setText(personNames);
                        headerViewHolder.mNumEdt.setText(String.valueOf(usePersons.size()));
                    }
                });
        // A second watcher on the number field, next to the annotated afterTextChanged handler;
        // both run on each change.
        headerViewHolder.mNumEdt.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(headerViewHolder.mNumEdt,9999,1));

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before the view exists; in that case loading is left to
        // initData.
        if (getView() == null) {
            return;
        }
        // Loads on the first visibility only.
        if (!dataLoaded && isVisibleToUser) {
            loadSupplementData();
            dataLoaded = true;
        }
    }

    @Override
    protected void initData() {
        // Covers a fragment that is already visible when initData runs; dataLoaded stops the two
        // entry points from both loading.
        if (getUserVisibleHint() && !dataLoaded) {
            loadSupplementData();
            dataLoaded = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // routeHelper sees every result, with the stopovers list, before the switch and whatever
        // the request code.
        routeHelper.onActivityResult(requestCode, resultCode, data, stopovers);
        switch (requestCode) {
            case REQUEST_CODE_UNIT: //选择单位
                // Only data is checked, not resultCode. The unit's deploy sign must not be null,
                // since contains is called on it.
                if (data != null) {
                    selectedUnit = (RentUserUnitBean) data.getSerializableExtra("unit_bean");
                    headerViewHolder.mCustomerUnitTv.setText(selectedUnit.getFromOrganName());
                    // The new unit decides isOpenApi, scopes the person search to its customer id
                    // and name, and triggers a finance mode reload.
                    isOpenApi = selectedUnit.getDeploySign().contains("OPENAPI");
                    usePersonUtil.setSearch(selectedUnit.getCustomerId(), selectedUnit.getFromOrganName());
                    loadFinanceModes();
                }
                break;
            case REQUEST_CODE_LOCATION: //上车或下车地点
                if (data != null) {
                    String location = data.getStringExtra("location");
                    if (isDownLocation) {
                        headerViewHolder.mDownLocation.setText(location);
                    } else {
                        headerViewHolder.mUpLocation.setText(location);
                    }
                }
                break;
            case REQUEST_CODE_ROUTES: // 添加行程
                // Only an OK result that carries data updates the lists. Each list is replaced
                // only if its JSON parses to a non-null list; otherwise the old contents stay.
                if (requestCode == REQUEST_CODE_ROUTES && resultCode == Activity.RESULT_OK && data != null) {
                    String rList = data.getStringExtra("route_list");
                    TypeToken<List<RentCarRouteBean>> mRouteBean = new TypeToken<List<RentCarRouteBean>>() {
                    };
                    List<RentCarRouteBean> mRouteBeanList = JsonUtils.getGson().fromJson(rList, mRouteBean.getType());
                    if (mRouteBeanList != null) {
                        routes.clear();
                        routes.addAll(mRouteBeanList);
                    }

                    String dList = data.getStringExtra("selected_car_driver");
                    TypeToken<List<RentHasPaiCarModel>> dListTypeBean = new TypeToken<List<RentHasPaiCarModel>>() {
                    };
                    List<RentHasPaiCarModel> dListType = JsonUtils.getGson().fromJson(dList, dListTypeBean.getType());
                    if (dListType != null) {
                        assignedCars.clear();
                        assignedCars.addAll(dListType);
                    }
                    // With at least one trip, the unit tap shows a toast and user type clicks are
                    // cut off by removing the adapter's listener; clearing all trips restores
                    // both.
                    if (routes != null && !routes.isEmpty()) {
                        //添加行程后，限制左侧用户类型和单位选择
                        unitSelectable = false;
                        if (userTypeAdapter != null) {//不能切换类型和单位
                            userTypeAdapter.setOnItemClickListener(null);
                        }
                    } else {
                        //没有行程，可以切换左侧用户类型和用车单位
                        unitSelectable = true;
                        if (userTypeAdapter != null) {
                            userTypeAdapter.setOnItemClickListener(userTypeItemClickListener);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 加载补单基础数据
     */
    private void loadSupplementData() {
        // The base data request sends no parameters.
        Map<String, Object> params = new HashMap<>();
        HttpRequestTask task = new HttpRequestTask(context, null);
        task.setDialogMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void onRequestResult(Map<String, Object> result, Map<String, String> resultInfo) {
                try {
                    // On a success result the model is parsed; otherwise the server message is
                    // toasted. Any exception, including a null field or list, ends in the
                    // data_exception toast, and entries already appended stay.
                    if ("success".equals(result.get("result").toString())) {
                        String modelMap = result.get("model").toString();
                        supplementBean = JsonUtils.parseObject(modelMap, RentCarSupplementBean.class);
                        if (supplementBean == null) {
                            throw new IllegalStateException("modelMap is null");
                        }

                        //用车类型
                        carTypes.addAll(supplementBean.getTypeList());
                        if (carTypes != null && carTypes.size() != 0) {
                            for (int i = 0; i < carTypes.size(); i++) {
                                carTypeNames.add(carTypes.get(i).getTypeDesc());
                            }
                        }

                        //用车范围
                        carScopes.addAll(supplementBean.getScopeList());
                        if (carScopes != null && carScopes.size() != 0) {
                            for (int i = 0; i < carScopes.size(); i++) {
                                carScopeNames.add(carScopes.get(i).getScopeDesc());
                            }
                        }

                        //地址
                        ownAddresses.addAll(supplementBean.getAddressList());
                        if (ownAddresses != null && ownAddresses.size() != 0) {
                            for (int i = 0; i < ownAddresses.size(); i++) {
                                addressNames.add(ownAddresses.get(i).getAddress());
                            }
                        }

                        // 用户类型
                        userTypes.addAll(supplementBean.getSourceTypeList());
                        // 本单位
                        RentUserType thisUnit = new RentUserType();
                        thisUnit.setSourceTypeDesc(getString(R.string.carregistration_this_unit));
                        thisUnit.setSourceTypeName("THIS");
                        userTypes.add(thisUnit);//放到集合的最后一个

                        userTypeAdapter.setUserTypes(userTypes);
                        //默认选中第一个用户类型
                        userTypeAdapter.setSelectedPosition(0);
                        selectedUserType = userTypes.get(0);
                        sourceType = userTypes.get(0).getSourceTypeName();
                        //加载单位列表
                        if (!"THIS".equals(sourceType)) {
                            loadUserUnits();
                        }

                        // 是否启用保障范围
                        enableEnsureScope = JsonUtils.isEqual(supplementBean.getEnableEnsureScope(), "");
                        ensureScopeHelper.setProtectionVisible(enableEnsureScope);
                    } else {
                        String message = result.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.toAddFillOrderCarUrl, params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        headerViewHolder.releaseBindings();
        footerViewHolder.releaseBindings();
        ButterKnife.bind(getActivity()).unbind();
        EventBus.getDefault().unregister(this);
    }

    /************************************************* 处理用车单位 *************************************************/

    /**
     * 用户类型适配器点击事件
     */
    private AdapterView.OnItemClickListener userTypeItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Person search is reset on every type change, and the chosen unit and its text are
            // cleared because units belong to a type.
            usePersonUtil.setSearch("", "");
            if (userTypes != null && !userTypes.isEmpty()) {
                selectedUserType = userTypes.get(position);
                sourceType = userTypes.get(position).getSourceTypeName();
            }

            unitList.clear();
            selectedUnit = null;
            headerViewHolder.mCustomerUnitTv.setText("");

            // THIS fixes the unit to the user's own organisation read from the user_info_car
            // preferences, hides the arrow and loads finance modes at once; any other type loads
            // its unit list for the user to pick from.
            if ("THIS".equals(sourceType)) {
                //本单位
                unitFixed = true;
                headerViewHolder.mUnitImage.setVisibility(View.INVISIBLE);
                usePersonUtil.setShowAll(unitFixed);

                SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(context,
                        "user_info_car");

                selectedUnit = new RentUserUnitBean();
                selectedUnit.setFromOrganName(sharedPreferences.getString("orgnaname", ""));
                selectedUnit.setFromOrganId(sharedPreferences.getString("organid", ""));
                selectedUnit.setDeploySign(sharedPreferences.getString("deploySign", ""));
                selectedUnit.setCustomerId(sharedPreferences.getString("applyUserId", ""));

                headerViewHolder.mCustomerUnitTv.setText(selectedUnit.getFromOrganName());
                // The stored deploy sign decides isOpenApi, the same way the unit picker result
                // does.
                isOpenApi = selectedUnit.getDeploySign().contains("OPENAPI");

                //加载财务类型
                loadFinanceModes();
            } else {
                unitFixed = false;
                usePersonUtil.setShowAll(unitFixed);
                headerViewHolder.mUnitImage.setVisibility(View.VISIBLE);
                loadUserUnits();
            }
        }
    };

    /**
     * 打开用车单位选择页面
     */
    private void openUnitSelector() {
        Intent intent = new Intent(context, RentSelectUserUnitActivity.class);
        // The result comes back as unit_bean under REQUEST_CODE_UNIT.
        intent.putExtra("unit_bean_lit", (Serializable) unitList);
        startActivityForResult(intent, REQUEST_CODE_UNIT);
    }

    /************************************************* 处理日期 *************************************************/

    /**
     * 回程开关监听
     */
    private SwitchButton.OnSwitchListener tripSwitchListener = new SwitchButton.OnSwitchListener() {
        @Override
        public void onSwitchOn() {
            returnTrip = true; // 开
        }

        @Override
        public void onSwitchOff() {
            returnTrip = false; // 关
        }
    };

    /**
     * Worked values: durationType "1" gives 30 minutes; "2" gives 3*24*60 = 4320 minutes; anything
     * else, including null or "0", gives 0.
     */
    private void setPickerMode(DateTimePickerDialog datePicker, String durationType) {
        if (!TextUtils.isEmpty(durationType) && "1".equals(durationType)) {
            datePicker.advanceMinutes = 30;
        } else if (!TextUtils.isEmpty(durationType) && "2".equals(durationType)) {
            datePicker.advanceMinutes = 3 * 24 * 60;
        } else {
            datePicker.advanceMinutes = 0;
        }
    }

    /**
     * 显示日期时间选择器
     */
    private void showDateTimePicker(final boolean isStartDateTime) {
        DateTimePickerDialog dialog = new DateTimePickerDialog(getActivity(), true);
        //设置时间禁选模式
        this.setPickerMode(dialog, durationType);
        // The first opening uses calendar, adding 1 because Calendar months run 0 to 11; stored
        // pickMonth values are used unchanged, so both paths pass the same 1 to 12 form.
        if (pickYear == 0 && pickMonth == 0 && pickDay == 0) {
            dialog.setSelectedDate(0, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            // Later openings restore the last index, date and time; pickHour and pickMinute are
            // parsed, so they must hold numeric strings from the dialog.
            dialog.setSelectedDate(pickedIndex, pickYear, pickMonth, pickDay, Integer.parseInt(pickHour), Integer.parseInt(pickMinute));
        }
        dialog.applyWindowStyle(1);
        dialog.show();
        // The listener is set after show(); it fires later, when the user picks.
        dialog.setListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onTimeSelected(int pickIndex, int pickYear2, int pickMonth2, int pickDay2, String pickHour2, String pickMinute2) {
                pickedIndex = pickIndex;
                pickYear = pickYear2;
                pickMonth = pickMonth2;
                pickDay = pickDay2;
                pickHour = pickHour2;
                pickMinute = pickMinute2;
                // Parts are joined without padding, so month 3 and day 5 give -3-5; the stored
                // value comes from DateUtils.format with yyyy-MM-dd HH:mm.
                String dateTime = pickYear + "-" + pickMonth + "-" + pickDay + " " + pickHour + ":" + pickMinute;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    if (!TextUtils.isEmpty(dateTime)) {
                        sdf.parse(dateTime);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    if (isStartDateTime) {
                        // Start pick: when an end exists (not empty and not the text null), the
                        // start is kept only if DateUtils.isAfter(stop, start) is false, and is
                        // otherwise cleared with start_time_msg; with no end yet, any start is
                        // kept.
                        if (!TextUtils.isEmpty(stopDateTime) && !TextUtils.equals(stopDateTime, "null")) {
                            String startDateTime1 = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parseDateTime(dateTime));
                            boolean dateafter = DateUtils.isAfter(stopDateTime, startDateTime1);
                            if (!dateafter) {//开始时间不晚于结束时间，满足条件，执行下步操作
                                startDateTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parseDateTime(dateTime));
                                startDateText = DateUtils.toDisplayText(dateTime);
                                headerViewHolder.mStartDateTv.setText(startDateText);
                            } else {//不满足条件，提示数据
                                startDateTime = "";
                                startDateText = "";
                                headerViewHolder.mStartDateTv.setText(startDateText);
                                ToastHelper.getInstance().showToast(getActivity(), getString(R.string.start_time_msg));
                            }
                        } else {
                            startDateTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parseDateTime(dateTime));
                            startDateText = DateUtils.toDisplayText(dateTime);
                            headerViewHolder.mStartDateTv.setText(startDateText);
                        }
                    } else {
                        // End pick: with a start present, the end is kept only if isAfter(start,
                        // end) is true, and is otherwise cleared with end_time_msg; with no start,
                        // any end is kept.
                        if (!TextUtils.isEmpty(startDateTime) && !TextUtils.equals(startDateTime, null)) {
                            String auditDateText = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parseDateTime(dateTime));
                            boolean dateafter = DateUtils.isAfter(startDateTime, auditDateText);
                            if (dateafter) {//结束时间在开始时间之后，满足条件，执行下步操作
                                stopDateTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parseDateTime(dateTime));
                                stopDateText = DateUtils.toDisplayText(dateTime);
                                headerViewHolder.mStopDateTv.setText(stopDateText);
                            } else {//不满足条件，提示数据
                                stopDateTime = "";
                                stopDateText = "";
                                headerViewHolder.mStopDateTv.setText(stopDateText);
                                ToastHelper.getInstance().showToast(getActivity(), getString(R.string.end_time_msg));
                            }
                        } else {
                            stopDateTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parseDateTime(dateTime));
                            stopDateText = DateUtils.toDisplayText(dateTime);
                            headerViewHolder.mStopDateTv.setText(stopDateText);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 显示用车车型类型选择器
    private void showCarTypePicker() {
        // An empty list, before the base data loads or when it has no types, shows no_data instead
        // of an empty picker.
        if (carTypes == null || carTypes.size() == 0) {
            showToast(getActivity().getString(R.string.no_data));
            return;
        }
        StringSelectView.create(getActivity())
                .setSelectedIndex(selectedCarTypeIndex)
                .setTitle(getActivity().getString(R.string.user_car_style))
                .addItems(carTypeNames)
                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position, String value) {
                        headerViewHolder.mCarTypeTv.setText(value);
                        // carTypeNames was built in the same order as carTypes, so position picks
                        // the matching bean.
                        selectedCarType = carTypes.get(position);
                        selectedCarTypeIndex = position;
                    }
                })
                .setBottomStyle(1)
                .show();
    }

    // 显示用车范围选择器
    private void showCarRangePicker() {
        // Same empty check as the car type picker.
        if (carScopes == null || carScopes.size() == 0) {
            showToast(getActivity().getString(R.string.no_data));
            return;
        }
        StringSelectView.create(getActivity())
                .setSelectedIndex(selectedScopeIndex)
                .setTitle(getActivity().getString(R.string.use_car_range))
                .addItems(carScopeNames)
                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position, String value) {
                        headerViewHolder.mCarRangeTv.setText(value);
                        // carScopeNames matches carScopes by position in the same way.
                        selectedCarScope = carScopes.get(position);
                        selectedScopeIndex = position;
                    }
                })
                .setBottomStyle(1)
                .show();
    }

    //打开定位页面
    private void openLocationSearch() {
        Intent intent = new Intent(getActivity(), NewSearchLocationActivity.class);
        // The direction extra depends on isDownLocation; the chosen place returns as location
        // under REQUEST_CODE_LOCATION.
        if (isDownLocation) {
            intent.putExtra("", "down");
        } else {
            intent.putExtra("", "");
        }
        startActivityForResult(intent, REQUEST_CODE_LOCATION);
    }

    /**
     * 查询地址选中
     *
     * @param isDown       点击下车的定位按钮
     * @param addressTitle 选择框标题
     */
    private void showCommonAddresses(final boolean isDown, final String addressTitle) {
        CommonUsedAddressAndRouteModle modle = new CommonUsedAddressAndRouteModle(getActivity());
        // Loads the common addresses and routes; an empty result sends the user to the
        // common-address screen instead of showing a picker.
        modle.loadList(0);
        modle.setListener(new CommonUsedAddressAndRouteModle.OnAddressListListener() {
            @Override
            public void onListLoaded(final List<CommonUsedAddressAndRouteBean> list) {
                if (list.size() == 0) {
                    openActivity(TGCommonUsedAddressActivity.class);
                } else if (list != null && list.size() != 0) {
                    addressNames.clear();
                    routeIds.clear();
                    for (int i = 0; i < list.size(); i++) {
                        // NORMAL entries show as their address; any other type shows as up——down,
                        // so up A and down B give A——B. routeIds gets an entry for every row,
                        // keeping the indexes aligned.
                        if (list.get(i).getType() != null && list.get(i).getType().equals("NORMAL")) {
                            addressNames.add(list.get(i).getAddress());
                        } else {
                            StringBuffer route = new StringBuffer()
                                    .append(list.get(i).getUpAddress())
                                    .append("——")
                                    .append(list.get(i).getDownAddress());
                            addressNames.add(route.toString());
                        }
                        routeIds.add(list.get(i).getRouteId());
                    }
                    final StringSelectView view = StringSelectView.createWithFlag(getActivity(), true);
                    view.setSelectedIndex(0)
                            .setTitle(addressTitle)
                            .addItems(addressNames)
                            .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int position, String value) {
                                    // A row whose text equals its address fills pick-up or
                                    // drop-off; a route row's text differs, and if it has a route
                                    // id, that route's details are fetched and its addresses fill
                                    // the form.
                                    if (value.equals(list.get(position).getAddress())) {
                                        if (isDown) {
                                            headerViewHolder.mDownLocation.setText(value);
                                        } else {
                                            headerViewHolder.mUpLocation.setText(value);
                                        }
                                    } else {
                                        //先判断是否为路线数据
                                        if (!JsonUtils.isNullOrEmpty(routeIds.get(position))) {//routeId存在，表示为路线数据,需要发送请求查询会带出路线中的地址数据
                                            String routeId = routeIds.get(position);
                                            searchRoute(routeId);
                                        }
                                    }
                                    selectedAddressIndex = position;
                                }
                            })
                            .setBottomStyle(1)
                            .show();
                    // The picker's add icon closes it and opens the common-address screen.
                    view.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View clickedView) {
                            view.dismiss();
                            openActivity(TGCommonUsedAddressActivity.class);
                        }
                    });

                }
            }
        });
    }

    /**
     * 主动去搜索路线数据
     */
    private void searchRoute(String mPostRouteId) {
        SearchCommonRouteModle searchCommonRouteModle = new SearchCommonRouteModle(getActivity());
        searchCommonRouteModle.loadRouteDetail(mPostRouteId);
        // The fragment is the listener, so the loaded route comes back through
        // onOwnAddressListLoaded.
        searchCommonRouteModle.setListener(this);
    }

    @Override
    public void onOwnAddressListLoaded(List<CommonUsedRouteBean.OwnAddressListBean> list) {
        // A null or empty list leaves the form unchanged; otherwise the stopovers are cleared
        // before the refill.
        if (list != null && list.size() > 0) {
            stopovers.clear();
            applyOwnAddresses(list);
        }
    }

    private void applyOwnAddresses(List<CommonUsedRouteBean.OwnAddressListBean> list) {
        // The first branch fills pick-up, DOWN fills drop-off, and VIA becomes a stopover whose
        // sequence is its index in the whole list, so [up, VIA, VIA, DOWN] gives sequences 1 and
        // 2.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType().equals("")) {
                headerViewHolder.mUpLocation.setText(StringDisplayUtil.nullToEmpty(list.get(i).getAddress()));
            } else if (list.get(i).getType().equals("DOWN")) {
                headerViewHolder.mDownLocation.setText(StringDisplayUtil.nullToEmpty(list.get(i).getAddress()));
            } else if (list.get(i).getType().equals("VIA")) {
                StopoverBean stopoverBean = new StopoverBean();
                stopoverBean.setPlace(list.get(i).getAddress());
                stopoverBean.setLat(list.get(i).getLat());
                stopoverBean.setLng(list.get(i).getLng());
                stopoverBean.setSequence(i);
                stopovers.add(stopoverBean);
            }
        }
        // routeHelper then rebuilds the stopover rows from the refilled list.
        routeHelper.clearStopovers(stopovers);
        routeHelper.showStopoversWithFragment(getActivity(), this, stopovers, ownAddresses, false);
    }

    /**
     * 加载用车单位列表
     */
    private void loadUserUnits() {
        Map<String, Object> params = new HashMap<>();
        // The current sourceType picks which units the server returns.
        params.put("sourceType", sourceType);

        HttpRequestTask task = new HttpRequestTask(context, null);
        task.setDialogMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void onRequestResult(Map<String, Object> result, Map<String, String> resultInfo) {
                try {
                    if ("success".equals(result.get("result").toString())) {
                        String modelMap = result.get("model").toString();
                        RentUserUnitListBean unitListBean = JsonUtils.parseObject(modelMap, RentUserUnitListBean.class);
                        // Replaces the reference; on failure unitList stays empty, as the type
                        // click left it.
                        unitList = unitListBean.getList();
                    } else {
                        String message = result.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.customerListUrl, params);
    }

    /**
     * 设置图片库
     */
    private void initPhotoSelector() {
        // Needs mPicGridView, so headerViewHolder must exist first.
        photoSelector = ImageSelector.create(getActivity(), headerViewHolder.mPicGridView, 5, R.drawable.car_easy_apply_uploadpic_big);
    }

    /**
     * 加载财务类型
     */
    private void loadFinanceModes() {
        Map<String, Object> params = new HashMap<>();
        // Needs a non-null selectedUnit; both callers set it just before calling.
        params.put("fromOrganId", selectedUnit.getFromOrganId());

        HttpRequestTask task = new HttpRequestTask(context, null);
        task.setDialogMode(2);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void onRequestResult(Map<String, Object> result, Map<String, String> resultInfo) {
                try {
                    if ("success".equals(result.get("result").toString())) {
                        String modelMap = result.get("model").toString();
                        RentChageUnitInfos cusTomParamsList = JsonUtils.parseObject(modelMap, RentChageUnitInfos.class);
                        if (cusTomParamsList != null) {
                            // financeModes is replaced, while taxRate keeps its earlier value when
                            // the new rate is empty.
                            financeModes.clear();
                            financeModes.addAll(cusTomParamsList.getFinanceModeList());
                            if (!JsonUtils.isNullOrEmpty(cusTomParamsList.getTaxRate())) {
                                taxRate = cusTomParamsList.getTaxRate();
                            }
                        }
                    } else {
                        String message = result.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.changeCustomerOrganUrl, params);
    }

    /************************************************* 提交补单 *************************************************/

    private void submitSupplement() {
        // Checks run in this order, and the first failure toasts and returns: unit, persons,
        // person count, pick-up, every stopover, drop-off, route validity, car type, scope,
        // pending upload, then at least one trip.
        if (TextUtils.isEmpty(headerViewHolder.mCustomerUnitTv.getText().toString().trim())
                || selectedUnit == null) {
            showToast(getString(R.string.customer_unit_hint));
            return;
        }
        if (usePersons == null || usePersons.isEmpty()) {
            showToast(getString(R.string.use_car_person_choose_hint));
            return;
        }
        String numText = headerViewHolder.mNumEdt.getText().toString().trim();
        if (TextUtils.isEmpty(numText)) {
            showToast(getString(R.string.use_car_person_num_hint));
            return;
        }
        String upLocation = headerViewHolder.mUpLocation.getText().toString().trim();
        if (TextUtils.isEmpty(upLocation)) {
            showToast(getString(R.string.uolocationnull));
            return;
        }
        for (StopoverBean stopover : stopovers) {
            // Each stopover is read from its row's edit text, so text typed into a row counts, not
            // only places chosen from search.
            if (TextUtils.isEmpty(stopover.getStopoverEditText().getText().toString().trim())) {
                showToast(getString(R.string.stopover_completed));
                return;
            }
        }
        String downLocation = headerViewHolder.mDownLocation.getText().toString().trim();
        if (TextUtils.isEmpty(downLocation)) {
            showToast(getString(R.string.downlocationnull));
            return;
        }

        // 检查行程正确性
        if (!routeChecker.isRouteValid(upLocation, downLocation, stopovers, false)) {
            routeChecker.showUpIconError(getActivity());
            return;
        }

        if (selectedCarType == null) {
            showToast(getString(R.string.use_car_type_hint));
            return;
        }
        if (selectedCarScope == null) {
            showToast(getString(R.string.use_car_range_hint));
            return;
        }
        // Images only block submission while an upload is still running; no images means no check.
        if (photoSelector.getImages() != null && !photoSelector.getImages().isEmpty()) {
            if (photoSelector.isUploading()) {
                showToast(getString(R.string.upload_not_finished));
                return;
            }
        }
        if (routes == null || routes.isEmpty()) {
            //行程列表添加行程提示
            showToast(getString(R.string.carregistration_use_car_add_trip_hint));
            return;
        }

        RentCarSupplementDataBean supplementDataBean = new RentCarSupplementDataBean();

        // 基本信息
        supplementDataBean.setCustomFrom(selectedUserType.getSourceTypeDesc());
        supplementDataBean.setFromOrganId(selectedUnit.getFromOrganId());
        supplementDataBean.setFromOrganName(selectedUnit.getFromOrganName());
        supplementDataBean.setScope(selectedCarScope.getScopeName());
        supplementDataBean.setScopeName(selectedCarScope.getScopeDesc());
        supplementDataBean.setNum(numText);
        supplementDataBean.setNote(headerViewHolder.mCarRemarkEdt.getText().toString());
        supplementDataBean.setReason(headerViewHolder.mCarReasonEdt.getText().toString());
        supplementDataBean.setType(selectedCarType.getTypeName());
        supplementDataBean.setTypeName(selectedCarType.getTypeDesc());
        // The switch turned on is sent as YES.
        supplementDataBean.setComeBack(returnTrip ? "YES" : "");

        List<RentAttachmentBean> attachmentBeans = new ArrayList<>();
        // Each image becomes an attachment with its uploaded path, its name and a fixed jpg
        // suffix.
        if (photoSelector.getImages() != null && !photoSelector.getImages().isEmpty()) {
            for (SingleImage image : photoSelector.getImages()) {
                RentAttachmentBean attachmentBean = new RentAttachmentBean();
                attachmentBean.setUrl(image.getUploadedPath());
                attachmentBean.setSuffixName("jpg");
                attachmentBean.setName(image.getName());
                attachmentBeans.add(attachmentBean);
            }
        }
        supplementDataBean.setAttachmentJson(attachmentBeans);

        //字表OrderCarBean
        List<RentSupplementOrderCarBean> orderCarBeans = new ArrayList<>();
        // One order-car bean per route, in trip order.
        for (RentCarRouteBean routeBean : routes) {
            //得到对应的车辆司机信息
            orderCarBeans.add(routeBean.getOrderCarBean());
        }
        supplementDataBean.setOrderCarJson(orderCarBeans);

        //用车人str
        supplementDataBean.setUseCarPersonStr(headerViewHolder.mPersonTv.getText().toString());

        //字表OrderUserBean
        List<RentSupplementOrderUser> useCarPersonBeans = new ArrayList<>();
        // Only id, phone and real name of each person are sent.
        for (UseCarPersonBean usePerson : usePersons) {
            RentSupplementOrderUser orderUser = new RentSupplementOrderUser();
            orderUser.setUserId(usePerson.getUserId());
            orderUser.setUserPhone(usePerson.getUserPhone());
            orderUser.setUserRealName(usePerson.getUserRealName());
            useCarPersonBeans.add(orderUser);
        }
        supplementDataBean.setOrderUserListJson(useCarPersonBeans);

        //地址，中途地点
        List<OwnAddressBean> ownAddressBeans = new ArrayList<>();
        // The address list runs pick-up, then the stopovers as VIA in row order, then DOWN.
        OwnAddressBean upBean = new OwnAddressBean();
        upBean.setAddress(upLocation);
        upBean.setType("");
        ownAddressBeans.add(upBean);

        for (StopoverBean stopover : stopovers) {
            OwnAddressBean vnAddressBean = new OwnAddressBean();
            vnAddressBean.setAddress(stopover.getStopoverEditText().getText().toString().trim());
            vnAddressBean.setLat(stopover.getLat());
            vnAddressBean.setLng(stopover.getLng());
            vnAddressBean.setType("VIA");
            ownAddressBeans.add(vnAddressBean);
        }

        OwnAddressBean downBean = new OwnAddressBean();
        downBean.setAddress(downLocation);
        downBean.setType("DOWN");
        ownAddressBeans.add(downBean);
        supplementDataBean.setAddressListJson(ownAddressBeans);

        supplementDataBean.setApplyServiceOrRentNeedEnsureScope(enableEnsureScope);
        supplementDataBean.setEnsureScope(ensureScopeHelper.isInsideSelected());

        // The whole bean is turned into JSON and handed to the confirmation dialog; this method
        // sends no request itself.
        String orderData = JsonUtils.getGson().toJson(supplementDataBean);
        LogUtils.logLongInfo(logTag, "***** Save RentCarSupplementDataBean ***** " + orderData);

        RentCarSupplementConfirmDialog.newInstance(orderData).show(getFragmentManager(), "confirm_dialog");

    }

    /**
     * Required by AdapterView.OnItemClickListener; user type clicks go through
     * userTypeItemClickListener instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
