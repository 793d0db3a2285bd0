/*
 * Runs a vehicle supplement form: a header with customer source, unit, passengers, times,
 * departure, stopovers, destination, vehicle type and scope, notes and pictures, and a footer with
 * add-trip and submit actions, both inflated into one list layout and bound through the two holder
 * classes. On first visibility a single request fills the type, scope, address and customer-source
 * lists; choosing a source or a unit triggers further requests for the unit list and for finance
 * data. Pickers and other screens report back through onActivityResult request codes 5, 9 and 100
 * and through EventBus route events, and all of them write into shared fields. submitSupplement
 * checks those fields in a fixed order and serializes them into JSON for a confirmation dialog.
 */
package com.obvoto.careasy.carregistration.servicecenter.fragment;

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
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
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
import com.obvoto.careasy.R;
import com.obvoto.careasy.carregistration.servicecenter.activity.RouteListActivity;
import com.obvoto.careasy.carregistration.servicecenter.activity.SelectUserUnitActivity;
import com.obvoto.careasy.carregistration.servicecenter.adapter.UserTypeRecyclerAdapter;
import com.obvoto.careasy.carregistration.servicecenter.bean.AttachmentBean;
import com.obvoto.careasy.carregistration.servicecenter.bean.CarRouteBean;
import com.obvoto.careasy.carregistration.servicecenter.bean.CarSupplementBean;
import com.obvoto.careasy.carregistration.servicecenter.bean.CarSupplementDataBean;
import com.obvoto.careasy.carregistration.servicecenter.bean.ChageUnitInfos;
import com.obvoto.careasy.carregistration.servicecenter.bean.SupplementOrderCarBean;
import com.obvoto.careasy.carregistration.servicecenter.bean.SupplementOrderUser;
import com.obvoto.careasy.carregistration.servicecenter.bean.UseCarScope;
import com.obvoto.careasy.carregistration.servicecenter.bean.UseCarType;
import com.obvoto.careasy.carregistration.servicecenter.bean.UserType;
import com.obvoto.careasy.carregistration.servicecenter.bean.UserUnitBean;
import com.obvoto.careasy.carregistration.servicecenter.bean.UserUnitListBean;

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
 * 服务中心 - 车辆补录
 */
public class CarSupplementFragment extends BaseFragment implements AdapterView.OnItemClickListener, SearchCommonRouteModle.OnOwnAddressListListener{

    private static final String TAG = CarSupplementFragment.class.getSimpleName();

    /**
     * The hosting activity, set in onCreate; it is used for inflating, intents and network
     * requests, and stays null until onCreate has run.
     */
    private Context context;

    /**
     * Owns the picture grid; submitSupplement reads its images and their upload state.
     */
    private ImageSelector imageSelector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        // The calendar is captured once here, so the date picker's default is the time the
        // fragment was created, not the time the picker opens.
        calendar = Calendar.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so route events are received only
        // while the view exists.
        EventBus.getDefault().register(this);
        View bindView = inflater.inflate(R.layout.carregistration_car_easy_car_supplement_fragment, container, false);
        // Binds mTripListLayout; initView adds the header and footer into it, so this binding has
        // to happen first.
        ButterKnife.bind(this, bindView);
        return bindView;
    }

    /**
     * Delivered on the main thread because handling the event ends in writes to the location
     * fields; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(TGPostRouteIdEvent postRouteIdEvent) {
        if(postRouteIdEvent != null) {
            searchCommonRoutes(postRouteIdEvent.getRouteId());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != headerHolder.mCarRemarkEdt) {
            // 避免图片列表保留焦点
            headerHolder.mPicGridView.clearFocus();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Inflated with no parent and attached below with addView, so no parent layout parameters
        // are applied to the header while it is inflated.
        View headerView = LayoutInflater.from(context).inflate(R.layout.car_easy_car_supplement_header, null, false);
        // The holder binds its fields in its constructor, so every later headerHolder access in
        // this method depends on this line running first.
        headerHolder = new HeaderViewHolder(headerView);
        routeChecker.bindUpIcon(headerView);
        // 保险范围
        ensureScopeHelper.initProtectionViewsFromView(headerView, getActivity());
        // The header is added before the footer, so the footer sits below the form fields.
        mTripListLayout.addView(headerView);
        View footerView = LayoutInflater.from(context).inflate(R.layout.car_easy_car_supplement_footer, null, false);
        footerHolder = new FooterViewHolder(footerView);
        mTripListLayout.addView(footerView);
        // The return-trip switch only flips returnTrip; submitSupplement turns that flag into the
        // comeBack value.
        headerHolder.mTripBtn.setOnSwitchListener(tripSwitchListener);
        // The adapter gets the same userTypes list that loadCarSupplementData later fills; case
        // 100 in onActivityResult can remove this click listener and restore it.
        userTypeAdapter = new UserTypeRecyclerAdapter(userTypes, context);
        userTypeAdapter.setOnItemClickListener(userTypeClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headerHolder.mUserTypeListView.setLayoutManager(layoutManager);
        headerHolder.mUserTypeListView.setAdapter(userTypeAdapter);
        initPictureGrid();
        // The stopover manager receives the same stopovers and ownAddresses list objects that this
        // fragment later reads in submitSupplement and rewrites in fillAddressesFromList.
        addressManager.bindView(getActivity(), this, getView(), stopovers, ownAddresses);
        // Chosen passengers replace usePersons and also write their count into the number field,
        // for example three people give "3", which then passes through the afterTextChanged cap.
        useCarPersonUtil.bindFragmentClickView(this, getView(), headerHolder.mPersonTv, true)
                .setUserList(usePersons).setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
            @Override
            public void onPersonSelected(List<UseCarPersonBean> selectedList, String names) {
                usePersons = selectedList;
                headerHolder.mPersonTv.setText(names);
                headerHolder.mNumEdt.setText(String.valueOf(usePersons.size()));
            }
        });
        headerHolder.mNumEdt.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(headerHolder.mNumEdt, 9999, 1));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView is null before onCreateView, so a visibility change that early is ignored and
        // initData does the first load instead.
        if (getView() == null) {
            return;
        }
        // dataLoaded is never reset, so the form data is requested at most once per fragment
        // instance, by whichever of the two paths sees visibility first.
        if (!dataLoaded && isVisibleToUser) {
            loadCarSupplementData();
            dataLoaded = true;
        }
    }

    @Override
    protected void initData() {
        // Covers a fragment that is already visible when it initializes, because
        // setUserVisibleHint then had no view to work with.
        if (getUserVisibleHint() && !dataLoaded) {
            loadCarSupplementData();
            dataLoaded = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its code, first goes to the stopover manager together with the
        // stopovers list; the switch below then handles this fragment's own codes.
        addressManager.onActivityResult(requestCode,resultCode,data,stopovers);
        switch (requestCode) {
            // 选择客户单位返回
            case 5 :
                if (data != null) {
                    // The chosen unit replaces selectedUnit; its deploy sign sets openApiUnit when
                    // it contains "OPENAPI", the passenger search is narrowed to this customer,
                    // and finance data is reloaded for the unit.
                    selectedUnit = (UserUnitBean) data.getSerializableExtra("unit_bean");
                    headerHolder.mCustomerUnitTv.setText(selectedUnit.getFromOrganName());
                    openApiUnit = selectedUnit.getDeploySign().contains("OPENAPI");
                    useCarPersonUtil.setSearch(selectedUnit.getCustomerId(), selectedUnit.getFromOrganName());
                    loadUnitFinanceInfo();
                }
                break;
            // 定位返回地点
            case 9 :
                // Code 9 is the location search; locationIsDown, set just before the search
                // opened, decides whether the text goes into the destination or the departure
                // field.
                if (data != null) {
                    String address = data.getStringExtra("location");
                    if(locationIsDown){
                        headerHolder.mDownLocation.setText(address);
                    } else {
                        headerHolder.mUpLocation.setText(address);
                    }
                }
                break;
            // 添加行程返回
            case 100 :
                // Code 100 is the route screen opened by the footer's add-trip action; its data is
                // applied only when that screen returned RESULT_OK with data.
                if (resultCode == Activity.RESULT_OK  && data != null) {
                    String routesText = data.getStringExtra("route_list");
                    TypeToken<List<CarRouteBean>> typeToken = new TypeToken<List<CarRouteBean>>() {};
                    // Gson returns null for a null or empty extra; in that case the current routes
                    // are kept as they are instead of being cleared.
                    List<CarRouteBean> newRoutes = JsonUtils.getGson().fromJson(routesText, typeToken.getType());
                    if (newRoutes != null) {
                        routes.clear();
                        routes.addAll(newRoutes);
                    }
                    String driversJson = data.getStringExtra("selected_car_driver");
                    TypeToken<List<RentHasPaiCarModel>> driverTypeToken = new TypeToken<List<RentHasPaiCarModel>>() {};
                    // The same rule applies to the car and driver selections: they are replaced
                    // only when the extra parses to a list.
                    List<RentHasPaiCarModel> selectedDrivers = JsonUtils.getGson().fromJson(driversJson, driverTypeToken.getType());
                    if (selectedDrivers != null) {
                        rentCarModels.clear();
                        rentCarModels.addAll(selectedDrivers);
                    }
                    // Once at least one route exists, the customer source is frozen:
                    // unitSelectable blocks the unit picker, and removing the adapter listener
                    // stops source taps. An empty route list unfreezes both.
                    if (routes != null && !routes.isEmpty()) {
                        unitSelectable = false;
                        if (userTypeAdapter != null) {
                            userTypeAdapter.setOnItemClickListener(null);
                        }
                    } else {
                        unitSelectable = true;
                        if (userTypeAdapter != null) {
                            userTypeAdapter.setOnItemClickListener(userTypeClickListener);
                        }
                    }
                }
                break;
            default :
                break;

        }
    }

    /**
     * Filled by loadCarSupplementData; the footer's add-trip action will not open the route screen
     * while this is null, because it forwards the car and driver lists from it.
     */
    private CarSupplementBean supplementBean;

    /**
     * 初始化页面数据
     */
    private void loadCarSupplementData() {
        // No request parameters are sent; the response alone supplies the form's choice lists.
        Map<String, String> params = new HashMap<>();
        HttpRequestTask2 requestTask = new HttpRequestTask2(context, null);
        requestTask.setRequestType(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> responseHeaders) {
                try {
                    // The response map must contain result, plus model on success or message on
                    // failure; a missing key throws inside the try, and the generic data-exception
                    // toast is shown.
                    if ("success".equals(result.get("result").toString())) {
                        String model = result.get("model").toString();
                        supplementBean = JsonUtils.fromJson(model, CarSupplementBean.class);
                        if (null == supplementBean) {
                            // A model that parses to null is treated as a failure and reported
                            // through the same catch block.
                            throw new IllegalStateException("modelMap is null");
                        }

                        // 用车类别
                        carTypes.addAll(supplementBean.getTypeList());
                        // These lists are appended to without being cleared first; the once-only
                        // dataLoaded guard keeps them from being filled twice.
                        if (null != carTypes) {
                            if (carTypes.size() != 0) {
                                for (int x = 0; x < carTypes.size(); x++) {
                                    // Each name list is built in the same order as its bean list,
                                    // so a selector position maps straight back to the bean, for
                                    // example the name at position 2 selects carTypes.get(2).
                                    carTypeNames.add(carTypes.get(x).getTypeDesc());
                                }
                            }
                        }
                        // 用车范围
                        carScopes.addAll(supplementBean.getScopeList());
                        if (null != carScopes) {
                            if (carScopes.size() != 0) {
                                for (int x = 0; x < carScopes.size(); x++) {
                                    carScopeNames.add(carScopes.get(x).getScopeDesc());
                                }
                            }
                        }
                        // 自定义地址
                        ownAddresses.addAll(supplementBean.getAddressList());
                        if (null != ownAddresses) {
                            if (ownAddresses.size() != 0) {
                                for (int x = 0; x < ownAddresses.size(); x++) {
                                    addressNames.add(ownAddresses.get(x).getAddress());
                                }
                            }
                        }
                        // 客户来源
                        userTypes.addAll(supplementBean.getSourceTypeList());
                        // After the server's sources, a local "THIS" entry labelled as this unit
                        // is appended last, so the list always has at least one element and index
                        // 0 is valid below.
                        UserType userType = new UserType();
                        userType.setSourceTypeDesc(getString(R.string.carregistration_this_unit));
                        userType.setSourceTypeName("THIS");
                        userTypes.add(userType);
                        userTypeAdapter.setUserTypes(userTypes);
                        // The first entry is preselected; a unit list is fetched only when that
                        // entry is not "THIS". The "THIS" setup lives in userTypeClickListener,
                        // which is not called here.
                        userTypeAdapter.setSelectedPosition(0);
                        selectedUserType = userTypes.get(0);
                        sourceTypeName = userTypes.get(0).getSourceTypeName();
                        if(!"THIS".equals(sourceTypeName)){
                            loadUserUnitList();
                        }
                        // Visibility of the insurance scope follows the server's flag; the same
                        // boolean is later sent in the payload.
                        ensureScopeEnabled = JsonUtils.isEqual(supplementBean.getEnableEnsureScope(), "");
                        ensureScopeHelper.setProtectionVisible(ensureScopeEnabled);
                    } else {
                        String msg = result.get("message").toString();
                        showToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        requestTask.execute(ApiUrls.toAddFillOrderCarUrl, params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        headerHolder.unbindButterKnife();
        footerHolder.unbindButterKnife();
        ButterKnife.bind(getActivity()).unbind();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Set right after the first load is started; it is never cleared.
     */
    private boolean dataLoaded = false;

    /** 是否有返程 */
    private boolean returnTrip = true;

    /** 用户来源类型 */
    private String sourceTypeName = "ONLINE";

    /**
     * Passes the latest list fetched by loadUserUnitList, which is empty until that response
     * arrives; the choice comes back as request code 5.
     */
    private void openUnitSelector() {
        Intent intent = new Intent(context, SelectUserUnitActivity.class);
        intent.putExtra("unit_bean_lit", (Serializable) userUnits);
        startActivityForResult(intent, 5);
    }

    /**
     * An inner class, so its handlers read and write the fragment's fields directly; ButterKnife
     * binds its fields and handlers in the constructor.
     */
    class HeaderViewHolder {
        @BindView(R.id.lv_top_1ist) RecyclerView mUserTypeListView;
        @BindView(R.id.customer_unit_tv) TextView mCustomerUnitTv;
        @BindView(R.id.person_tv) TextView mPersonTv;
        @BindView(R.id.num_edt) EditText mNumEdt;
        @BindView(R.id.start_date_tv) TextView mStartDateTv;
        @BindView(R.id.stop_date_tv) TextView mStopDateTv;
        @BindView(R.id.up_location_dingwei) ImageView mUpLocationDingwei;
        @BindView(R.id.btn_common) TextView mBtnCommon;

        @BindView(R.id.up_location) ContainsEmojiEditText mUpLocation;
        @BindView(R.id.stopoverRootView) LinearLayout mStopoverRootView;
        @BindView(R.id.addStopover) ImageView mAddStopover;
        @BindView(R.id.down_location_dingwei) ImageView mDownLocationDingwei;
        @BindView(R.id.btn_common_down) TextView mBtnCommonDown;

        @BindView(R.id.down_location) ContainsEmojiEditText mDownLocation;
        @BindView(R.id.trip_btn) SwitchButton mTripBtn;
        @BindView(R.id.car_type_tv) TextView mCarTypeTv;
        @BindView(R.id.car_range_tv) TextView mCarRangeTv;
        @BindView(R.id.car_reason_edt) ContainsEmojiEditText mCarReasonEdt;
        @BindView(R.id.car_remark_edt) ContainsEmojiEditText mCarRemarkEdt;
        @BindView(R.id.pic_grid_view) NoScrollGridView mPicGridView;
        @BindView(R.id.custom_from_layout) ConstraintLayout mCustomFromLayout;
        @BindView(R.id.customer_unit_layout) ConstraintLayout mCustomerUnitLayout;
        @BindView(R.id.unit_arrow) ImageView mUnitImage;

        HeaderViewHolder(View rootLayout) {
            ButterKnife.bind(this, rootLayout);
        }

        public void unbindButterKnife() {
            ButterKnife.bind(getActivity()).unbind();
        }

        @OnClick({R.id.customer_unit_tv, R.id.person_tv, R.id.start_date_tv,
                R.id.stop_date_tv, R.id.car_type_tv, R.id.car_range_tv, R.id.car_info_tv})
        public void onViewClicked(View view) {
            // Dispatches by view id; person_tv needs nothing here because its passenger picker is
            // attached separately by useCarPersonUtil in initView.
            int viewId = view.getId();
            if (viewId == R.id.customer_unit_tv) {
                // The order matters: a locked unit (source "THIS") ignores taps silently, while a
                // unit frozen by existing routes shows a hint instead.
                if (unitLocked) {
                    return;
                }
                if (unitSelectable) {
                    openUnitSelector();
                } else {
                    showToast(getString(R.string.carregistration_custom_unit_disable_hit));
                }
            } else if (viewId == R.id.person_tv) {
                // 无需处理
            } else if (viewId == R.id.start_date_tv) {
                // true edits the start time and false the stop time; both share the picker state
                // fields.
                showDateTimePicker(true);
            } else if (viewId == R.id.stop_date_tv) {
                showDateTimePicker(false);
            } else if (viewId == R.id.car_type_tv) {
                showCarTypeDialog();
            } else if (viewId == R.id.car_range_tv) {
                showCarScopeDialog();
            } else if (viewId == R.id.car_info_tv) {
                // 无需处理
            }
        }
        @OnClick({R.id.up_location_dingwei, R.id.btn_common, R.id.down_location_dingwei, R.id.btn_common_down})
        public void onLocationViewClicked(View view) {
            int viewId = view.getId();
            //出发地点定位
            if (viewId == R.id.up_location_dingwei) {
                // The side is stored in the fragment rather than passed, because the picker result
                // arrives later in onActivityResult case 9 and must know which field to fill.
                locationIsDown = false;
                        openLocationSearch();
            } else if (viewId == R.id.btn_common) {
                locationIsDown = false;
                //出发地点常用地址
                        showCommonAddressDialog(locationIsDown, getActivity().getString(R.string.common_up_address));
            } else if (viewId == R.id.down_location_dingwei) {
                locationIsDown = true;
                        openLocationSearch();
            } else if (viewId == R.id.btn_common_down) {
                locationIsDown = true;
                showCommonAddressDialog(locationIsDown, getActivity().getString(R.string.common_down_address));
            }
        }

        /**
         * Runs after every edit of the passenger count, including the edits made by the passenger
         * callback.
         */
        @OnTextChanged(value = R.id.num_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
        public void afterTextChanged(Editable editable) {
            LogUtils.logLongInfo(TAG, "Editable:" + editable);
            // An empty field skips the check; larger values are clamped, for example typing 12000
            // shows the limit toast and rewrites the field to 9999, and that rewrite re-enters
            // this method with 9999, which passes.
            if (!TextUtils.isEmpty(editable) && Integer.parseInt("" + editable) > 9999) {
                showToast(String.format(getString(R.string.carregistration_use_car_max_num), 9999));
                headerHolder.mNumEdt.setText("9999");
            }
        }
    }
    class FooterViewHolder {

        @BindView(R.id.add_trip_tv) TextView mAddTripTv;
        @BindView(R.id.button) BigButton mButton;
        @BindView(R.id.confirm_tv) TextView mConfirmTv;

        FooterViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
            // The commit hint is shown with a highlighted middle part.
            String hintText = getString(R.string.commit_hint);
            // 设置提交按钮文本中间字体颜色
            SpannableStringBuilder confirmBuilder = new SpannableStringBuilder(hintText);
            // Colors the characters at indices 7 to 10 of commit_hint with color c3; the string
            // must be at least 11 characters long, or setSpan throws.
            ForegroundColorSpan redSpanText = new ForegroundColorSpan(getResources().getColor(R.color.c3));
            confirmBuilder.setSpan(redSpanText, 7, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mConfirmTv.setText(confirmBuilder);
        }

        public void unbindButterKnife() {
            ButterKnife.bind(getActivity()).unbind();
        }

        @OnClick({R.id.button, R.id.add_trip_tv })
        public void onViewClicked(View view) {
            int viewId = view.getId();
            // The submit button only checks the form and opens the confirmation dialog, through
            // submitSupplement.
            if (viewId == R.id.button) {
                submitSupplement();
            } else if (viewId == R.id.add_trip_tv) {
                // Routes need both the loaded form data and a chosen unit, because the route
                // screen is seeded from supplementBean's car and driver lists and from the unit's
                // organ id.
                if (supplementBean != null && selectedUnit != null) {
                    Intent routeIntent = new Intent(context, RouteListActivity.class);
                    /*****************原搭乘人员及派车信息*********************/
                    routeIntent.putExtra("selected_car_driver",
                            JsonUtils.getGson().toJson(rentCarModels));
                    routeIntent.putExtra("",
                            JsonUtils.getGson().toJson(supplementBean.getCarList()));
                    routeIntent.putExtra("driver_list", JsonUtils.getGson()
                            .toJson(supplementBean.getDriverList()));
                    routeIntent.putExtra("finance_mode_list",
                            JsonUtils.getGson().toJson(financeModes));
                    // The current routes and selections go out as JSON and come back replaced in
                    // onActivityResult case 100, so the route screen edits a copy and this
                    // fragment keeps the returned result.
                    routeIntent.putExtra("route_list", JsonUtils.getGson().toJson(routes));
                    routeIntent.putExtra("", taxRate);
                    routeIntent.putExtra("fromOrganId", selectedUnit.getFromOrganId());
                    startActivityForResult(routeIntent, 100);
                } else {
                    showToast(getString(R.string.carregistration_car_route_jump_hint));
                }
            }
        }
    }

    /**
     * True while the source is "THIS"; it makes taps on the unit field do nothing.
     */
    private boolean unitLocked = false;

    private HeaderViewHolder headerHolder;

    private FooterViewHolder footerHolder;

    /**
     * Holds the header and then the footer, which initView adds.
     */
    @BindView(R.id.trip_list_layout)
    LinearLayout mTripListLayout;

    /** 用户类型适配器 */
    private UserTypeRecyclerAdapter userTypeAdapter;

    /**
     * Also backs the user-type adapter; after loading, its last element is the local "THIS" entry.
     */
    private List<UserType> userTypes = new ArrayList<>();

    private UserType selectedUserType;

    /**
     * Switching the source always discards the previous unit: the unit list, selectedUnit and the
     * unit text are cleared before either branch runs.
     */
    private AdapterView.OnItemClickListener userTypeClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            useCarPersonUtil.setSearch("", "");
            // The guard keeps the previous source when the list is empty; the clearing below still
            // happens.
            if (userTypes != null && !userTypes.isEmpty()) {
                selectedUserType = userTypes.get(position);
                sourceTypeName = userTypes.get(position).getSourceTypeName();
            }
            userUnits.clear();
            selectedUnit = null;
            headerHolder.mCustomerUnitTv.setText("");
            if ("THIS".equals(sourceTypeName)) {
                unitLocked = true;
                headerHolder.mUnitImage.setVisibility(View.INVISIBLE);
                useCarPersonUtil.setShowAll(unitLocked);
                // For "THIS", the unit is built from the "user_info_car" preferences; missing keys
                // give empty values, and then the OPENAPI check is false.
                SharedPreferences sp = CommonUtils.getPreferences(context, "user_info_car");
                selectedUnit = new UserUnitBean();
                selectedUnit.setFromOrganName(sp.getString("orgnaname", ""));
                selectedUnit.setFromOrganId(sp.getString("organid", ""));
                selectedUnit.setDeploySign(sp.getString("deploySign", ""));
                selectedUnit.setCustomerId(sp.getString("applyUserId", ""));
                headerHolder.mCustomerUnitTv.setText(selectedUnit.getFromOrganName());
                openApiUnit = selectedUnit.getDeploySign().contains("OPENAPI");
                // Finance data has to load for this unit too, because the route screen receives
                // financeModes and taxRate.
                loadUnitFinanceInfo();
            } else {
                unitLocked = false;
                useCarPersonUtil.setShowAll(unitLocked);
                headerHolder.mUnitImage.setVisibility(View.VISIBLE);
                // Other sources need the server's unit list before the unit picker can offer any
                // choice.
                loadUserUnitList();
            }
        }
    };

    private Calendar calendar;
    private String startTime;
    private String stopTime;
    private String startTimeText;
    private String stopTimeText;
    /**
     * Read by applyPickerMode; the starting "0" gives no advance.
     */
    private String timePickerMode = "0";
    /**
     * A zero year, month and day mean nothing has been picked yet, so the picker opens at the
     * calendar captured in onCreate. After the first pick, both pickers reopen at the last picked
     * value, whichever field it was for.
     */
    private int pickYear = 0;
    private int pickMonth = 0;
    private int pickDay = 0;
    private int pickerType = 0;
    private String pickHour = "";
    private String pickMinute = "";
    /**
     * Maps the mode to the dialog's advanceMinutes: "1" gives 30, "2" gives 4320 (72 hours), and
     * anything else, including null or empty, gives 0.
     */
    private void applyPickerMode(DateTimePickerDialog dialog, String mode) {
        if(!TextUtils.isEmpty(mode)
                && "1".equals(mode)) {
            dialog.advanceMinutes = 30;
        } else if(!TextUtils.isEmpty(mode)
                && "2".equals(mode)) {
            dialog.advanceMinutes = 4320;
        } else{
            dialog.advanceMinutes = 0;
        }
    }

    /** 显示时间选择 */
    private void showDateTimePicker(final boolean isStart) {
        // Each call builds a new dialog, so the only state carried between openings is in the pick
        // fields.
        DateTimePickerDialog dialog = new DateTimePickerDialog(getActivity(), true);
        applyPickerMode(dialog, timePickerMode);
        if (pickYear == 0 && pickMonth == 0 && pickDay == 0) {
            // Calendar months are zero-based, so 1 is added to match the month form that pickMonth
            // stores and feeds back into setSelectedDate.
            dialog.setSelectedDate(0, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE));
        } else {
            // The hour and minute come back from the dialog as strings and are parsed here again
            // for setSelectedDate.
            dialog.setSelectedDate(pickerType, pickYear, pickMonth, pickDay, Integer.parseInt(pickHour), Integer.parseInt(pickMinute));
        }
        dialog.applyWindowStyle(1);
        dialog.show();
        dialog.setListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onTimeSelected(int mPickerType, int year, int month, int day, String hour, String minute) {
                pickerType = mPickerType;
                pickYear = year;
                pickMonth = month;
                pickDay = day;
                pickHour = hour;
                pickMinute = minute;
                // Builds "year-month-day hour:minute" from plain ints, so a single-digit month or
                // day stays one digit; DateUtils normalizes it to "yyyy-MM-dd HH:mm" below.
                String minString = pickYear + "-" + pickMonth + "-" + pickDay + " " + pickHour + ":" + pickMinute;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    if (!TextUtils.isEmpty(minString))
                        sdf.parse(minString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    // A start time is accepted unless a stop time is already set and
                    // DateUtils.isBefore(stopTime, candidate) holds; in that case the start is
                    // cleared and a hint is shown.
                    if (isStart) {
                        if (!TextUtils.isEmpty(stopTime) && !TextUtils.equals(stopTime, "null")) {
                            if (DateUtils.isBefore(stopTime, DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(minString)))) {
                                startTime = "";
                                startTimeText = "";
                                headerHolder.mStartDateTv.setText(startTimeText);
                                ToastHelper.getInstance().showToast(getActivity(), getString(R.string.start_time_msg));
                            } else {
                                startTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(minString));
                                startTimeText = DateUtils.toDisplayText(minString);
                                headerHolder.mStartDateTv.setText(startTimeText);
                            }
                        } else {
                            startTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(minString));
                            startTimeText = DateUtils.toDisplayText(minString);
                            headerHolder.mStartDateTv.setText(startTimeText);
                        }
                    } else {
                        // The stop side mirrors it: with a start time set, a stop time is accepted
                        // only when DateUtils.isBefore(startTime, candidate) holds, and otherwise
                        // it is cleared with a hint.
                        if (!TextUtils.isEmpty(startTime) && !TextUtils.equals(startTime, null)) {
                            if (!DateUtils.isBefore(startTime, DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(minString)))) {
                                stopTime = "";
                                stopTimeText = "";
                                headerHolder.mStopDateTv.setText(stopTimeText);
                                ToastHelper.getInstance().showToast(getActivity(), getString(R.string.end_time_msg));
                            } else {
                                stopTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(minString));
                                stopTimeText = DateUtils.toDisplayText(minString);
                                headerHolder.mStopDateTv.setText(stopTimeText);
                            }
                        } else {
                            // startTime and stopTime keep the normalized form used for
                            // comparisons, while the text fields keep the DateUtils.toDisplayText
                            // output shown in the views.
                            stopTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(minString));
                            stopTimeText = DateUtils.toDisplayText(minString);
                            headerHolder.mStopDateTv.setText(stopTimeText);
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure ends here and leaves startTime and stopTime unchanged,
                    // although the pick fields already hold the new values.
                    e.printStackTrace();
                }
            }
        });
    }

    /** 开关 */
    private SwitchButton.OnSwitchListener tripSwitchListener = new SwitchButton.OnSwitchListener() {
        // returnTrip starts true, so a form whose switch is never touched is submitted with
        // comeBack set to "YES".
        @Override
        public void onSwitchOn() {
            returnTrip = true;
        }

        @Override
        public void onSwitchOff() {
            returnTrip = false;
        }
    };

    private UseCarType selectedCarType;

    /**
     * Kept index-aligned with carTypeNames, which the selector displays.
     */
    private List<UseCarType> carTypes = new ArrayList<>();

    private ArrayList<String> carTypeNames = new ArrayList<>();

    /**
     * The last chosen position, so the selector reopens on the previous choice.
     */
    private int carTypeIndex = 0;

    private void showCarTypeDialog() {
        // The list stays empty until loadCarSupplementData succeeds; until then a no-data toast is
        // shown instead of an empty selector.
        if (null == carTypes || carTypes.size() == 0) {
            showToast(getActivity().getString(R.string.no_data));
            return;
        }
        StringSelectView sv = StringSelectView.create(getActivity())
                .setSelectedIndex(carTypeIndex)
                .setTitle(getActivity().getString(R.string.user_car_style))
                .addItems(carTypeNames)
                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position, String value) {
                        headerHolder.mCarTypeTv.setText(value);
                        // The position indexes carTypes directly, because the names were built
                        // from it in the same order.
                        selectedCarType = carTypes.get(position);
                        carTypeIndex = position;
                    }
                });
        sv.setBottomStyle(1);
        sv.show();
    }

    private UseCarScope selectedCarScope;

    private List<UseCarScope> carScopes = new ArrayList<>();

    private ArrayList<String> carScopeNames = new ArrayList<>();

    private int carScopeIndex = 0;

    /**
     * Mirrors showCarTypeDialog for scopes; the chosen scope's name and description both go into
     * the payload.
     */
    private void showCarScopeDialog() {
        if (null == carScopes || carScopes.size() == 0) {
            showToast(getActivity().getString(R.string.no_data));
            return;
        }
        StringSelectView sv = StringSelectView.create(getActivity())
                .setSelectedIndex(carScopeIndex)
                .setTitle(getActivity().getString(R.string.use_car_range))
                .addItems(carScopeNames)
                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position, String value) {
                        headerHolder.mCarRangeTv.setText(value);
                        selectedCarScope = carScopes.get(position);
                        carScopeIndex = position;
                    }
                });
        sv.setBottomStyle(1);
        sv.show();
    }

    /**
     * True when a picker result should go to the destination field, false for departure.
     */
    private boolean locationIsDown = false;

    /**
     * The search result comes back as request code 9 and is routed by locationIsDown in
     * onActivityResult.
     */
    private void openLocationSearch() {
        Intent intent = new Intent(getActivity(), NewSearchLocationActivity.class);
        if (locationIsDown) {
            intent.putExtra("", "down");
        } else {
            intent.putExtra("", "");
        }
        startActivityForResult(intent, 9);
    }

    private void initPictureGrid() {
        // The grid is driven entirely by imageSelector, which submitSupplement later asks for
        // images and upload state.
        imageSelector = ImageSelector.create(getActivity(), headerHolder.mPicGridView, 5, R.drawable.car_easy_apply_uploadpic_big);
    }

    private boolean openApiUnit = false;

    /** 单位列表 */
    private List<UserUnitBean> userUnits = new ArrayList<>();

    /**
     * The request filters by sourceTypeName, so that field must already hold the newly chosen
     * source; userTypeClickListener sets it before calling here.
     */
    private void loadUserUnitList() {
        Map<String, String> params = new HashMap<>();
        params.put("sourceType", sourceTypeName);
        HttpRequestTask2 requestTask = new HttpRequestTask2(context, null);
        requestTask.setRequestType(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> responseHeaders) {
                try {
                    if ("success".equals(result.get("result").toString())) {
                        String model = result.get("model").toString();
                        UserUnitListBean modelMap = JsonUtils.fromJson(model, UserUnitListBean.class);
                        // The list reference is replaced rather than appended to, so each source
                        // shows only its own units; a null model throws into the catch, and the
                        // current list is kept.
                        userUnits = modelMap.getList();
                    } else {
                        String msg = result.get("message").toString();
                        showToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        requestTask.execute(ApiUrls.customerListUrl, params);
    }

    private UserUnitBean selectedUnit;

    /**
     * Forwarded to the route screen; it keeps the last non-empty rate returned by
     * loadUnitFinanceInfo.
     */
    private String taxRate;

    /**
     * selectedUnit is dereferenced immediately, so callers must set it first; both callers do.
     */
    private void loadUnitFinanceInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("fromOrganId", selectedUnit.getFromOrganId());
        HttpRequestTask2 requestTask = new HttpRequestTask2(context, null);
        requestTask.setRequestType(2);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> responseHeaders) {
                try {
                    if ("success".equals(result.get("result").toString())) {
                        String model = result.get("model").toString();
                        ChageUnitInfos modelMap = JsonUtils.fromJson(model, ChageUnitInfos.class);
                        if (modelMap != null) {
                            financeModes.clear();
                            // Finance modes are replaced wholesale for the new unit, while taxRate
                            // changes only when the response carries a non-empty rate, so
                            // otherwise the previous unit's rate stays.
                            financeModes.addAll(modelMap.getFinanceModeList());
                            if(!JsonUtils.isEmpty(modelMap.getTaxRate())) {
                                taxRate = modelMap.getTaxRate();
                            }
                        }
                    } else {
                        String msg = result.get("message").toString();
                        showToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        requestTask.execute(ApiUrls.changeCustomerOrganUrl, params);
    }

    /** 用车人相关 */
    private UseCarPersonUtil useCarPersonUtil = UseCarPersonUtil.newInstance();
    /**
     * Replaced by the passenger callback; submitSupplement requires it to be non-empty.
     */
    private List<UseCarPersonBean> usePersons = new ArrayList<>();

    /** 保险 */
    private boolean ensureScopeEnabled;
    /**
     * Owns the insurance scope views bound in initView; submitSupplement reads whether the inside
     * option is selected.
     */
    private ProtectionSelector ensureScopeHelper = new ProtectionSelector();

    private List<RentHasPaiCarModel> rentCarModels = new ArrayList<>();
    /**
     * Each route contributes one car bean to the payload; a non-empty list also freezes the
     * customer source.
     */
    private List<CarRouteBean> routes = new LinkedList<>();

    private List<FinanceModeBean> financeModes = new ArrayList<>();
    /**
     * Cleared in onActivityResult case 100 when routes exist; the unit tap handler reads it.
     */
    private Boolean unitSelectable = true;


    /**
     * The checks run in form order and stop at the first failure, each with its own toast: unit,
     * passengers, count, departure, each stopover, destination, route check, type, scope, pending
     * uploads, routes. The payload is built only when all of them pass.
     */
    private void submitSupplement() {
        if (TextUtils.isEmpty(headerHolder.mCustomerUnitTv.getText().toString().trim()) || null == selectedUnit) {
            showToast(getString(R.string.customer_unit_hint));
            return;
        }
        if (null == usePersons || usePersons.isEmpty()) {
            showToast(getString(R.string.use_car_person_choose_hint));
            return;
        }
        String inputNum = headerHolder.mNumEdt.getText().toString().trim();
        if (TextUtils.isEmpty(inputNum)) {
            showToast(getString(R.string.use_car_person_num_hint));
            return;
        }
        String stopOne = headerHolder.mUpLocation.getText().toString().trim();
        if (TextUtils.isEmpty(stopOne)) {
            showToast(getString(R.string.uolocationnull));
            return;
        }
        for (StopoverBean stopover : stopovers) {
            String str = stopover.getStopoverEditText().getText().toString().trim();
            if (TextUtils.isEmpty(str)) {
                showToast(getString(R.string.stopover_completed));
                return;
            }
        }
        String stopEnd = headerHolder.mDownLocation.getText().toString().trim();
        if (TextUtils.isEmpty(stopEnd)) {
            showToast(getString(R.string.downlocationnull));
            return;
        }
        // routeChecker compares departure, destination and stopovers, and on failure marks the
        // departure icon it bound in initView.
        if (!routeChecker.isRouteValid(stopOne, stopEnd, stopovers, false)) {
            routeChecker.showUpIconError(getActivity());
            return;
        }
        if (null == selectedCarType) {
            showToast(getString(R.string.use_car_type_hint));
            return;
        }
        if (null == selectedCarScope) {
            showToast(getString(R.string.use_car_range_hint));
            return;
        }
        // Pictures still uploading block submission, because each attachment needs its uploaded
        // path.
        if (null != imageSelector.getImages() && !imageSelector.getImages().isEmpty() && imageSelector.isUploading()) {
            showToast(getString(R.string.upload_not_finished));
            return;
        }
        if(null == routes || routes.isEmpty()) {
            showToast(getString(R.string.carregistration_use_car_add_trip_hint));
            return;
        }

        CarSupplementDataBean carSupplementDataBean = new CarSupplementDataBean();
        carSupplementDataBean.setCustomFrom(selectedUserType.getSourceTypeDesc());
        carSupplementDataBean.setFromOrganId(selectedUnit.getFromOrganId());
        carSupplementDataBean.setFromOrganName(selectedUnit.getFromOrganName());

        carSupplementDataBean.setScope(selectedCarScope.getScopeName());
        carSupplementDataBean.setScopeName(selectedCarScope.getScopeDesc());
        carSupplementDataBean.setNum(inputNum);
        carSupplementDataBean.setNote(headerHolder.mCarRemarkEdt.getText().toString());
        carSupplementDataBean.setReason(headerHolder.mCarReasonEdt.getText().toString());
        carSupplementDataBean.setType(selectedCarType.getTypeName());
        carSupplementDataBean.setTypeName(selectedCarType.getTypeDesc());
        carSupplementDataBean.setComeBack(returnTrip ? "YES" : "");

        // 附件
        List<AttachmentBean> attachmentBeans = new ArrayList<>();
        if (null != imageSelector.getImages() && !imageSelector.getImages().isEmpty()) {
            // Each image becomes an attachment with its uploaded path, its name and the fixed
            // suffix "jpg".
            for (SingleImage image : imageSelector.getImages()
            ) {
                AttachmentBean attachmentBean = new AttachmentBean();
                attachmentBean.setUrl(image.getUploadedPath());
                attachmentBean.setSuffixName("jpg");
                attachmentBean.setName(image.getName());
                attachmentBeans.add(attachmentBean);
            }
        }
        carSupplementDataBean.setAttachmentJson(attachmentBeans);

        // 车辆信息
        List<SupplementOrderCarBean> orderCarBeans = new ArrayList<>();
        // One order car bean per route, in route order.
        for (CarRouteBean carRouteBean : routes
             ) {
            orderCarBeans.add(carRouteBean.getOrderCarBean());
        }
        carSupplementDataBean.setOrderCarJson(orderCarBeans);

        // 搭乘人员
        carSupplementDataBean.setUseCarPersonStr(headerHolder.mPersonTv.getText().toString());
        // The names string from the passenger field is sent, and so is one user record per chosen
        // person.
        List<SupplementOrderUser> orderUserListJsonBeans = new ArrayList<>();
        for (UseCarPersonBean personBean : usePersons
                ) {
            SupplementOrderUser orderUserListJsonBean = new SupplementOrderUser();
            orderUserListJsonBean.setUserId(personBean.getUserId());
            orderUserListJsonBean.setUserPhone(personBean.getUserPhone());
            orderUserListJsonBean.setUserRealName(personBean.getUserRealName());
            orderUserListJsonBeans.add(orderUserListJsonBean);
        }
        carSupplementDataBean.setOrderUserListJson(orderUserListJsonBeans);

        //常用地址
        List<OwnAddressBean> ownAddressBeans = new ArrayList<>();
        // Addresses go out in travel order: the departure first, then the stopovers typed VIA with
        // their coordinates, then the destination typed DOWN; departure and destination carry no
        // coordinates here.
        OwnAddressBean upAddressBean = new OwnAddressBean();
        upAddressBean.setAddress(stopOne);
        upAddressBean.setType("");
        ownAddressBeans.add(upAddressBean);
        for (StopoverBean stopover : stopovers) {
            OwnAddressBean addressBean = new OwnAddressBean();
            addressBean.setAddress(stopover.getStopoverEditText().getText().toString().trim());
            addressBean.setLat(stopover.getLat());
            addressBean.setLng(stopover.getLng());
            addressBean.setType("VIA");
            ownAddressBeans.add(addressBean);
        }
        OwnAddressBean downAddressBean = new OwnAddressBean();
        downAddressBean.setAddress(stopEnd);
        downAddressBean.setType("DOWN");
        ownAddressBeans.add(downAddressBean);
        carSupplementDataBean.setAddressListJson(ownAddressBeans);
        carSupplementDataBean.setApplyServiceOrRentNeedEnsureScope(ensureScopeEnabled);
        carSupplementDataBean.setEnsureScope(ensureScopeHelper.isInsideSelected());
        // The whole bean is serialized once; the confirmation dialog receives only this JSON
        // string.
        String json = JsonUtils.getGson().toJson(carSupplementDataBean);
        LogUtils.logLongInfo(TAG, "***** Save CarSupplementDataBean ***** " + json);

        // This method ends by showing the dialog and makes no network call itself.
        CarSupplementConfirmDialog.newInstance(json).show(getFragmentManager(), "confirm_dialog");
    }

    /**
     * Manages the stopover rows; it shares the stopovers list with this fragment.
     */
    private StopoverUtil addressManager = new StopoverUtil();
    private List<StopoverBean> stopovers = new ArrayList<>();

    // 常用地址路线
    private List<OwnAddressBean> ownAddresses = new ArrayList<>();
    /**
     * Filled with selector labels; loadCarSupplementData appends to it, and
     * showCommonAddressDialog clears and refills it.
     */
    private ArrayList<String> addressNames = new ArrayList<>();
    private int selectedAddressIndex = 0;
    private int stopoverIndex = 0;

    /**
     * Parallel to addressNames as filled in showCommonAddressDialog: the same index gives a row's
     * label and its route id.
     */
    private ArrayList<String> routeIds = new ArrayList<>();
    private StopoverViewHelper routeChecker = new StopoverViewHelper();

    /** 显示常用用车地址 */
    private void showCommonAddressDialog(final boolean isDown, final String title) {
        // A fresh model is created on every call, so each dialog shows the current saved list.
        final CommonUsedAddressAndRouteModle commonModle = new CommonUsedAddressAndRouteModle(getActivity());
        commonModle.loadList(0);
        commonModle.setListener(new CommonUsedAddressAndRouteModle.OnAddressListListener() {
            @Override
            public void onListLoaded(final List<CommonUsedAddressAndRouteBean> list) {
                // With no saved entries, the management screen opens instead of an empty selector.
                if(list.size()==0){
                    openActivity(TGCommonUsedAddressActivity.class);
                }else {
                    if (null == list || list.size() == 0) {
                        return;
                    }
                    addressNames.clear();
                    routeIds.clear();
                    for (int x = 0; x < list.size(); x++) {
                        // NORMAL entries are single addresses and show as that address; any other
                        // type is a route and shows as "up——down".
                        if (list.get(x).getType() != null && list.get(x).getType().equals("NORMAL")) {
                            addressNames.add(list.get(x).getAddress());
                        } else {
                            StringBuffer sb = new StringBuffer();
                            sb.append(list.get(x).getUpAddress()).append("——").append(list.get(x).getDownAddress());
                            addressNames.add(sb.toString());
                        }
                        routeIds.add(list.get(x).getRouteId());
                    }
                    //带底部管理按钮
                    final StringSelectView view = StringSelectView.createWithFlag(getActivity(), true);
                    view.setSelectedIndex(0)
                            .setTitle(title)
                            .addItems(addressNames)
                            .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int position, String value) {
                                    // A picked row counts as a single address when its label
                                    // equals the item's address, and it fills the side given by
                                    // isDown; otherwise it is a route, and fetching its details
                                    // later rewrites both ends and the stopovers.
                                    if (value.equals(list.get(position).getAddress())) {
                                        if (isDown) {
                                            headerHolder.mDownLocation.setText(value);
                                        } else {
                                            headerHolder.mUpLocation.setText(value);
                                        }
                                    } else {
                                        if (!JsonUtils.isEmpty(routeIds.get(position))) {
                                            String routeId = routeIds.get(position);
                                            searchCommonRoutes(routeId);
                                        }
                                    }
                                    selectedAddressIndex = position;
                                }
                            });
                    view.setBottomStyle(1);
                    view.show();
                    // The selector's bottom icon leads to the management screen and closes the
                    // selector first.
                    view.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转管理
                            view.dismiss();
                            openActivity(TGCommonUsedAddressActivity.class);
                        }
                    });
                }
            }
        });
    }

    /**
     * 查询常用路线的详情 填入
     */
    private void searchCommonRoutes(String routeId) {
        // Used both by the common-address selector and by TGPostRouteIdEvent; the result arrives
        // in onOwnAddressListLoaded because this fragment is set as the listener.
        final SearchCommonRouteModle searchCommonRouteModle = new SearchCommonRouteModle(getActivity());
        searchCommonRouteModle.loadRouteDetail(routeId);
        searchCommonRouteModle.setListener(CarSupplementFragment.this);
    }

    @Override
    public void onOwnAddressListLoaded(List<CommonUsedRouteBean.OwnAddressListBean> addressModels) {
        // A null or empty result changes nothing; otherwise the existing stopovers are dropped
        // before the route's addresses are filled in.
        if (null != addressModels && addressModels.size() > 0) {
            stopovers.clear();
            fillAddressesFromList(addressModels);
        }
    }

    private void fillAddressesFromList(List<CommonUsedRouteBean.OwnAddressListBean> buses) {
        for (int x = 0; x < buses.size(); x++) {
            // Each entry is dispatched by its type: the departure marker used in submitSupplement
            // fills the departure field, DOWN fills the destination, and VIA becomes a stopover.
            if (buses.get(x).getType().equals("")) {
                headerHolder.mUpLocation.setText(StringDisplayUtil.nullToEmpty(buses.get(x).getAddress()));
            } else if (buses.get(x).getType().equals("DOWN")) {
                headerHolder.mDownLocation.setText(StringDisplayUtil.nullToEmpty(buses.get(x).getAddress()));
            } else if (buses.get(x).getType().equals("VIA")) {

                StopoverBean stopoverBean = new StopoverBean();
                stopoverBean.setPlace(buses.get(x).getAddress());
                stopoverBean.setLat(buses.get(x).getLat());
                stopoverBean.setLng(buses.get(x).getLng());
                // The sequence is the entry's index in the whole list, not its index among
                // stopovers; for example, a VIA at index 1 gets sequence 1 even though it is the
                // first stopover.
                stopoverBean.setSequence(x);
                stopovers.add(stopoverBean);
            }
        }
        // The manager then redraws the stopover rows from the rebuilt list.
        addressManager.clearStopovers(stopovers);
        addressManager.showStopoversWithFragment(getActivity(),this, stopovers, ownAddresses, false);
    }
}
