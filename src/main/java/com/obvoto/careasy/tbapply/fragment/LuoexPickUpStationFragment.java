/*
 * Builds, checks and submits a car application for taking a rider from a train station (pick-up)
 * or to one (drop-off). onCreateView binds the views, starts a one-time location fix whose city is
 * passed to the station picker, and loads base data once the fragment is visible. The base-data
 * callback reads a tab JSON to choose which service modes show (unit, lease, service centre), then
 * loads companies, user details and the car selectors. Picks return through onActivityResult, an
 * EventBus company event and selector callbacks, which all write shared fields such as
 * serviceMode, serviceOrganId and carTypeCodes, so the latest writer wins.
 */
package com.obvoto.careasy.tbapply.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.address.activity.TBLuoexChooseAddressActivity;
import com.obvoto.careasy.baselib.base.baseadapter.bean.TabInforModel;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CustomReasonActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewApplyCarSelectCompanyActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewApplyCarSelectServiceCompanyActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.SelectApplyerActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.LuoexApplyCarSelectCompanyFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.RentCompanyBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ScopeAndTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.UserReasonModel;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.ApplyBaseDataRequest;
import com.obvoto.careasy.baselib.library.utils.applycar.CarJsonBuilder;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectCarTypeUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectCarsUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;
import com.obvoto.careasy.baselib.library.utils.locationutils.LocationUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.order.manager.OnlineOrderManager;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.activity.PickUpChooseStationActivity;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBean;
import com.obvoto.careasy.baselib.siwuperson.travel.viewmodel.DateTimePickerViewModel;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.tbapply.R;
import com.obvoto.careasy.tbapply.submit.SelectCarUtil;
import com.obvoto.careasy.tbapply.submit.StationCarApplySubmit;
import com.qihoo360.loader2.n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接站
 */
public class LuoexPickUpStationFragment extends BaseFragment implements View.OnClickListener,
        UserReasonModel.ReasonListener, DateTimePickerViewModel.DateCallback {

    /**
     * The inflated root is kept because every selector helper (UseCarPersonUtil, SelectCarUtil,
     * SelectCarsUtil, SelectCarTypeUtil) is bound to this view after base data arrives, well after
     * onCreateView has returned.
     */
    private View view;//布局

    private OnlineOrderBean pickUpOrder;
    private OnlineOrderBean dispatchOrder;

    private TextView applyPersonText;//申请人姓名
    private AlwaysMarqueeTextView applyPersonPhoneText;//申请人电话
    private ImageView choiceApplyerIcon;//选择申请人
    private RelativeLayout applyLayout;//选择申请人

    private TextView useCarPersonText;//选择用车人

    private ImageView pickUpCheck;//接站
    private ImageView dispatchCheck;//送站
    private RelativeLayout choiceTypeLayout;//选择服务方 布局
    private ImageView unitCheck;//单位用车
    private ImageView rentCheck;//租赁用车
    private ImageView serviceCheck;//服务中心用车
    private RelativeLayout leaseCompanyLayout;//选择租赁公司
    private TextView leaseCompanyText;//租赁公司
    private RelativeLayout serviceCenterLayout;//选择服务中心
    private TextView serviceCenterText;//服务中心
    private RelativeLayout useCarTimeLayout;//用车时间
    private AlwaysMarqueeTextView useCarTimeText;//用车时间
    private LinearLayout pickUpMessageLayout;//接站信息
    private RelativeLayout trainStationLayout;//火车站
    private TextView trainStationText;//选择火车站
    private RelativeLayout downAddressLayout;//下车地点
    private TextView downAddressText;//下車地址
    private LinearLayout dispatchMessageLayout;//送站信息
    private RelativeLayout trainStationDeliveryLayout;//火车站
    private TextView trainNumberText;//送站火车站
    private RelativeLayout upAddressLayout;//上车地址
    private TextView upAddressText;//上车地址地址
    private RelativeLayout chooseCarTypeLayout;//车型选择按钮
    private TextView carTypeText;//车型名称列表
    private TextView selectCarTypeText;//服务方车辆车牌列表
    private LinearLayout carTypeLayout;//车型列表
    private LinearLayout selectCarTypeLayout;//服务方车辆
    private LinearLayout selectCarTypeFeeLayout;//服务方车型
    private TextView carTypeFeeText;//服务方车型名称
    private RelativeLayout reasonLayout;//用车事由选择按钮
    private TextView reasonText;//用车事由名称列表
    private BigButton applyButton;//申请按钮
    private ContainsEmojiEditText carNumberEdit;//车辆数量

    private DateTimePickerViewModel travelTimePicker;//用车时间控件

    private UserReasonModel reasonModel;//事由model
    private StringSelectView reasonSelectView;// 事由
    private LocationClient locationClient;//定位
    private String city;//城市

    private LinearLayout serviceLayout;
    private LinearLayout rentLayout;
    private LinearLayout unitLayout;

    /**
     * bindViews sets this to true and loadBaseData sets it back to false, so base data loads once
     * per created view. The load runs either from onCreateView, if the fragment is already
     * visible, or from the next setUserVisibleHint(true).
     */
    private boolean needLoad = false;//是否需要加载数据

    /**
     * This list is passed to the listener on every activity result and serialized twice on submit:
     * as the stopover JSON and as the pass-by points inside the route JSON.
     */
    private List<StopoverBean> stopovers = new ArrayList<StopoverBean>();//经停点集合

    /**
     * Each base-data load replaces these bean lists and their name lists. addressNames, noteNames
     * and valueNames are filled index by index from ownAddresses, ownNotes and typeScopeList.
     */
    private List<OwnAddressBean> ownAddresses = new ArrayList<OwnAddressBean>();//常用地点集合
    private List<OwnNoteBean> ownNotes = new ArrayList<OwnNoteBean>();//常用备注集合
    private List<ScopeAndTypeBean> scopeList = new ArrayList<ScopeAndTypeBean>();//包车类型集合
    private List<ScopeAndTypeBean> typeScopeList = new ArrayList<ScopeAndTypeBean>();//包车范围集合
    private ArrayList<String> addressNames = new ArrayList<String>();//常用地点名字
    private ArrayList<String> noteNames = new ArrayList<String>();//常用备注
    private ArrayList<String> reasonNames = new ArrayList<String>();//用车事由名字
    private ArrayList<String> extraNames = new ArrayList<String>();//包车类型
    private ArrayList<String> valueNames = new ArrayList<String>();//包车范围

    private String jobNo;//职务编号
    private String deptId;//部门Id
    private String duty;//岗位
    private String applyUserId;//申请人id
    private String applyUserName;//申请人姓名
    private String applyUserPhone;//申请人电话
    private String deptName;//申请人部门名称

    private boolean carTypeFlag = false;
    private List<CarTypeBean> carTypes = new ArrayList<CarTypeBean>();//车型list
    private List<UseCarPersonBean> useCarPersons = new ArrayList<UseCarPersonBean>();//用车人集合
    /**
     * The tab config in loadBaseData or the three radio icons in onClick set this value. Each
     * change must be followed by refreshServiceModeView so that visibility, radio images and
     * serviceOrganId match the new mode.
     */
    private int serviceMode = 0;//服务类型：0单位，1租赁，2服务中心

    /**
     * The car selectors are given these lists. Their callbacks may swap in new list objects, and
     * clearSelections empties whatever list each field holds at that moment.
     */
    private List<ApplyCarBaseBean> applyCars = new ArrayList<ApplyCarBaseBean>();//服务方车辆list
    private List<CarTypeBean> selectedCarTypes = new ArrayList<CarTypeBean>();//选中车型
    /**
     * The up and down address pickers share request code 9. This flag is set just before the
     * picker is launched and tells onActivityResult which handler owns the result.
     */
    private boolean isChoosingDown = true;//是否选择下车地点
    /**
     * This flag picks the visible panel, the validation branch in submitApply, the route built in
     * submitOrder and the handler for request code 11.
     */
    private boolean isPickUp = true;//true为接站，false为送站
    List<UseReasonBean> reasonUseList = new ArrayList<UseReasonBean>();//用车事由集合
    /**
     * The reason picker reopens with this row preselected. The index is updated whenever an item
     * is chosen.
     */
    private int reasonIndex = 0;//用车事由索引
    /**
     * These flags and tabJson are copied from the base-data callback. hasStopoverFlag and
     * brandModelMode are forwarded to the listener in loadUserInfo, and brandModelMode also
     * decides how loadCarTypes labels and encodes its picks.
     */
    private boolean hasUseCarPersonPermission;
    private boolean hasStopoverFlag;
    private boolean canSelectApplyer;
    private boolean useFeeSelection;
    private boolean useCarTypeSelection;
    private String tabJson;
    private boolean brandModelMode;
    /**
     * This holds the JSON of car types or brand models picked in lease or service-centre mode. It
     * is reset to "" whenever the mode or the organ changes, and it is one of the three fields
     * submitApply accepts as a car choice.
     */
    private String carTypeCodes;
    private String trainStationName;//火车站name

    /**
     * The drop-off destination station. handleTrainStationResult fills these fields, and
     * submitOrder uses them as the route end when isPickUp is false.
     */
    private String trainLongitude;
    private String trainLatitude;//火车站经纬度
    private String trainCity;//火车站城市

    /**
     * The pick-up origin station. handlePickUpResult fills these fields, and submitOrder uses them
     * as the route start when isPickUp is true.
     */
    private String pickUpStation;//接站火车站点
    private String pickUpLongitude;
    private String pickUpLatitude;//接站火车站点经纬度
    private String pickUpCity;//接站的城市

    /**
     * handleUpAddressResult fills these fields from the address picker. upLocation is the text
     * shown and upLineAddress is sent separately in the route JSON.
     */
    private String upLocation;
    private String upLongitude;
    private String upLatitude;//上车地址经纬度
    private String upLineAddress;
    private String upCity;//上车地址的城市
    /**
     * handleDownAddressResult fills these fields. The pick-up route ends here.
     */
    private String downLocation;
    private String downLongitude;
    private String downLatitude;//下车地址的经纬度
    private String downLineAddress;
    private String downCity;//下车地址的城市

    /**
     * The chosen lease company or service centre. The company loaders, onReceiveEvent and
     * refreshServiceModeView all write it. An empty value means none is chosen, and submitApply
     * then blocks in modes 1 and 2.
     */
    private String serviceOrganId;//服务方Id
    private String serviceOrganName;//服务方名称


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tbapply_car_easy_luoex_pick_up_station_fragment, container, false);
        // Registered here and unregistered in onDestroy, not in onDestroyView. If the view is
        // recreated without the fragment being destroyed, the existing registration is kept.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Both orders are looked up from the shared order manager by their order-type keys when
        // the view is created.
        pickUpOrder = OnlineOrderManager.getInstance().getOrder("STATIONPICKUPUSECAR");
        dispatchOrder = OnlineOrderManager.getInstance().getOrder("STATIONSENDUSECAR");
        // bindViews must run first because the listener wiring and switchMessagePanel use the
        // bound views. It also sets needLoad, which the visibility check below depends on.
        bindViews(view);
        initLocationClient();
        bindClickListeners();
        //判断接送站类型
        switchMessagePanel();
        // This covers a visibility hint that arrived before the view existed. setUserVisibleHint
        // skipped loading then because needLoad was still false.
        if (getUserVisibleHint() && needLoad) {
            loadBaseData();
        }
        return view;
    }

    /**
     * Company picks made in the lease and service-center screens come back as an event, because
     * those screens are started with startActivity and return no result. Air events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(LuoexApplyCarSelectCompanyFinishEvent event) {
        if (null != event) {
            boolean isAir = event.isAir();
            boolean isServiceCenter = event.isServiceCenter();
            // The organ, the label and the listener update only for non-air events.
            if (!isAir) {
                serviceOrganId = event.getServiceOrganId();
                serviceOrganName = event.getServiceOrganName();
                if (isServiceCenter) {
                    serviceCenterText.setText(serviceOrganName);
                } else {
                    leaseCompanyText.setText(serviceOrganName);
                }
                // A new organ makes car types chosen for the old one invalid. The codes, the list
                // and the fee label are therefore cleared before the listener hears the new id.
                carTypeCodes = "";
                carTypes.clear();
                carTypeFeeText.setText("");
                if (null != listener) {
                    listener.onOrganIdChanged(serviceOrganId);
                }
            }

        }
    }

    //初始化定位
    private void initLocationClient() {
        // Location is started here, on every view creation. It is stopped in handleLocation,
        // after the first network or offline fix, or in onDestroyView.
        locationClient = new LocationClient(n.a());
        locationClient.registerLocationListener(locationListener); // 注册监听器
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度定位模式
        option.setCoorType("bd09ll");// 返回百度经纬度坐标系
        // With a one-second span the client keeps delivering fixes until locationListener accepts
        // one. handleLocation then stops it.
        int span = 1000;
        option.setScanSpan(span);// 连续定位间隔1000ms
        option.setIsNeedAddress(true);// 需要地址信息
        option.setOpenGps(true);// 使用gps
        option.setLocationNotify(true);// gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);// 需要位置语义化结果
        option.setIsNeedLocationPoiList(true);// 需要POI结果
        option.setIgnoreKillProcess(false);// stop时杀死定位进程
        option.SetIgnoreCacheException(false);// 收集CRASH信息
        option.setEnableSimulateGps(false);// 过滤GPS仿真结果
        locationClient.setLocOption(option);
        locationClient.start();// 开始定位
    }



    /**
     * 切换接送站类型
     */
    private void switchMessagePanel(){
        // Only the panel for the current direction is visible. Text in the hidden panel is kept,
        // so switching back shows the earlier picks, and submitApply reads only the fields of the
        // visible direction.
        if (isPickUp) {
            pickUpMessageLayout.setVisibility(View.VISIBLE);
            dispatchMessageLayout.setVisibility(View.GONE);
        } else {
            dispatchMessageLayout.setVisibility(View.VISIBLE);
            pickUpMessageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定点击监听
     */
    private void bindClickListeners() {
        // Every view registered here goes to onClick, which dispatches on the view id. The
        // apply-person row is wired in loadBaseData and the add-reason icon in onReasonsLoaded.
        choiceApplyerIcon.setOnClickListener(this);
        pickUpCheck.setOnClickListener(this);
        dispatchCheck.setOnClickListener(this);
        serviceCheck.setOnClickListener(this);
        trainStationLayout.setOnClickListener(this);
        downAddressLayout.setOnClickListener(this);
        useCarTimeLayout.setOnClickListener(this);
        upAddressLayout.setOnClickListener(this);
        trainStationDeliveryLayout.setOnClickListener(this);
        chooseCarTypeLayout.setOnClickListener(this);
        reasonLayout.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        unitCheck.setOnClickListener(this);
        rentCheck.setOnClickListener(this);
        leaseCompanyLayout.setOnClickListener(this);
        serviceCenterLayout.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Loading happens only when the fragment becomes visible after bindViews and before the
        // first load. A call made before onCreateView sees needLoad as false and does nothing.
        if (isVisibleToUser && needLoad) {
            loadBaseData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void bindViews(View view){
        // Each cast assumes the layout uses that widget type for the id. A mismatch throws
        // ClassCastException here, at bind time.
        applyPersonText = (TextView) view.findViewById(R.id.tv_apply_person);
        applyPersonPhoneText = (AlwaysMarqueeTextView) view.findViewById(R.id.tv_apply_person_phone);
        choiceApplyerIcon = (ImageView) view.findViewById(R.id.iv_choice_apply_person);
        applyLayout = (RelativeLayout) view.findViewById(R.id.rl_apply);
        useCarPersonText = (TextView) view.findViewById(R.id.tv_use_car_person);
        pickUpCheck = (ImageView) view.findViewById(R.id.iv_pick_up);
        dispatchCheck = (ImageView) view.findViewById(R.id.iv_dispatch);
        choiceTypeLayout = (RelativeLayout) view.findViewById(R.id.rl_choice_type);
        unitCheck = (ImageView) view.findViewById(R.id.iv_unit);
        unitLayout = (LinearLayout) view.findViewById(R.id.ll_unit);
        rentCheck = (ImageView) view.findViewById(R.id.iv_rent);
        rentLayout = (LinearLayout) view.findViewById(R.id.ll_rent);
        serviceCheck = (ImageView) view.findViewById(R.id.iv_service_centre);
        serviceLayout = (LinearLayout) view.findViewById(R.id.ll_service);
        leaseCompanyLayout = (RelativeLayout) view.findViewById(R.id.rl_lease_company);
        leaseCompanyText = (TextView) view.findViewById(R.id.tv_choice_rent_company);
        serviceCenterLayout = (RelativeLayout) view.findViewById(R.id.rl_service_center);
        serviceCenterText = (TextView) view.findViewById(R.id.tv_choice_service_center);
        useCarTimeLayout = (RelativeLayout) view.findViewById(R.id.rl_use_car_time);
        useCarTimeText = (AlwaysMarqueeTextView) view.findViewById(R.id.tv_use_car_time);
        pickUpMessageLayout = (LinearLayout) view.findViewById(R.id.ll_pick_up_message);
        trainStationLayout = (RelativeLayout) view.findViewById(R.id.rl_train_station);
        trainStationText = (TextView) view.findViewById(R.id.tv_train_starion_pick);
        downAddressLayout = (RelativeLayout) view.findViewById(R.id.rl_down_address);
        downAddressText = (TextView) view.findViewById(R.id.tv_down_address);
        dispatchMessageLayout = (LinearLayout) view.findViewById(R.id.ll_dispatch_message);
        trainStationDeliveryLayout  = (RelativeLayout) view.findViewById(R.id.rl_train_station_delivery);
        trainNumberText = (TextView) view.findViewById(R.id.tv_train_number);
        upAddressLayout = (RelativeLayout) view.findViewById(R.id.rl_up_address);
        upAddressText = (TextView) view.findViewById(R.id.tv_up_address);
        chooseCarTypeLayout = (RelativeLayout) view.findViewById(R.id.rl_choice_car_type);
        carTypeText = (TextView) view.findViewById(R.id.tv_chocie_car_type);
        selectCarTypeText = (TextView) view.findViewById(R.id.tv_chocie_selectcartype);
        carTypeLayout = (LinearLayout) view.findViewById(R.id.ll_cartype);
        selectCarTypeLayout = (LinearLayout) view.findViewById(R.id.selectcartype);
        selectCarTypeFeeLayout = (LinearLayout) view.findViewById(R.id.selectcartype_fee);
        carTypeFeeText = (TextView) view.findViewById(R.id.tv_chocie_selectcartype_fee);
        reasonLayout = (RelativeLayout) view.findViewById(R.id.rl_reason);
        reasonText = (TextView) view.findViewById(R.id.tv_chocie_reason);

        applyButton = (BigButton) view.findViewById(R.id.bt_apply);
        carNumberEdit = (ContainsEmojiEditText) view.findViewById(R.id.ed_car_num);
        // The car-count field gets a limiting watcher from EditTextLimits. submitApply still
        // rejects an empty count or a zero count.
        carNumberEdit.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(carNumberEdit,9999,1));
        // This is set last, marking the views as ready so that loadBaseData may run.
        needLoad = true;
    }

    //加载基础数据
    private void loadBaseData() {
        // The request result arrives in onDataLoaded below. needLoad is cleared as soon as
        // requestData() returns, whether or not data has arrived, so another visibility change
        // during the request starts no second load.
        ApplyBaseDataRequest.newInstance(getActivity()).setCallback(new ApplyBaseDataRequest.ApplyBaseDataCallback() {
            @Override
            public void onDataLoaded(List<OwnAddressBean> addressList,
                                           List<OwnNoteBean> noteList,
                                           List<OwnReasonBean> reasonList,
                                           List<ScopeAndTypeBean> scopeItems,
                                           List<ScopeAndTypeBean> typeScopeItems,
                                           boolean showPolice,
                                           boolean queueDelay,
                                           boolean autoAssign,
                                           boolean useFeeFlag,
                                           boolean queueWithTrain,
                                           boolean useCarTypeFlag,
                                           boolean useCarPersonCool,
                                           boolean carTypeFlag,
                                           boolean stationUseCarType,
                                           boolean preferCarType,
                                           boolean hasStopoverFlag,
                                           boolean disableDateEdit,
                                           boolean brandModelMode,
                                           boolean supportStopover,
                                           boolean canSelectApplyer,
                                           boolean hasUseCarPersonPermission,
                                           boolean showTypeTel,
                                           boolean supportMultiStation,
                                           String tabJson,
                                           String bindRoule) {
                // 保存常用地址、常用备注、包车类型、包车范围
                // They and their name lists replace those of the previous load.
                ownAddresses.clear();
                ownNotes.clear();
                scopeList.clear();
                typeScopeList.clear();
                addressNames.clear();
                noteNames.clear();
                valueNames.clear();
                ownAddresses.addAll(addressList);
                ownNotes.addAll(noteList);
                scopeList.addAll(scopeItems);
                typeScopeList.addAll(typeScopeItems);

                //设置常用地址的名字集合
                if (null != ownAddresses && 0 != ownAddresses.size()) {
                    for (int i = 0; i < ownAddresses.size() ; i++) {
                        // Appending in loop order keeps addressNames index-aligned with
                        // ownAddresses. The note and scope loops below do the same for their
                        // lists.
                        addressNames.add(ownAddresses.get(i).getAddress());
                    }
                }

                //设置常用备注的集合
                if (null != ownNotes && 0 != ownNotes.size()) {
                    for (int i = 0; i < ownNotes.size(); i++) {
                        noteNames.add(ownNotes.get(i).getNote());
                    }
                }

                //获取包车范围名字
                if (null != typeScopeList && 0 != typeScopeList.size()) {
                    for (int i = 0; i < typeScopeList.size(); i++) {
                        valueNames.add(typeScopeList.get(i).getValue());
                    }
                }

                // The callback parameters shadow the fields of the same name, so the outer
                // instance is named explicitly. A bare carTypeFlag = carTypeFlag would assign the
                // parameter to itself.
                LuoexPickUpStationFragment.this.carTypeFlag = carTypeFlag;
                LuoexPickUpStationFragment.this.hasStopoverFlag = hasStopoverFlag;
                LuoexPickUpStationFragment.this.brandModelMode = brandModelMode;
                LuoexPickUpStationFragment.this.canSelectApplyer = canSelectApplyer;
                LuoexPickUpStationFragment.this.hasUseCarPersonPermission = hasUseCarPersonPermission;

                // When CommonUtils.isCarTypeConfigEnabled() is true, both server flags are used as
                // given, so both may be true or both false. Otherwise exactly one is true, chosen
                // by preferCarType: preferCarType=true gives useFeeSelection=false and
                // useCarTypeSelection=true.
                if (CommonUtils.isCarTypeConfigEnabled()) {
                    useFeeSelection = useFeeFlag;
                    useCarTypeSelection = useCarTypeFlag;
                } else {
                    if (preferCarType) {
                        useFeeSelection = false;
                        useCarTypeSelection = true;
                    } else {
                        useFeeSelection = true;
                        useCarTypeSelection = false;
                    }
                }

                LuoexPickUpStationFragment.this.tabJson = tabJson;
                if (JsonUtils.isEmpty(tabJson)) {
                    showDefaultCarTypeArea();
                } else {
                    // parseTabList returns the tab indexes as strings, sorted. Only whether "0",
                    // "9" and "10" are present matters below.
                    List<TabInforModel> tabList = parseTabList(tabJson);
                    List<String> list = new ArrayList<String>();
                    if (tabList.size() == 0) {
                        showDefaultCarTypeArea();
                    }
                    for (int i = 0; i < tabList.size(); i++) {
                        list.add(tabList.get(i).getIndex());
                    }
                    // Index "9" shows the service-centre option, "10" the lease option and "0"
                    // unit use. For example, ["9","10"] without "0" gives mode 2 with both rows
                    // and the mode row visible. ["10"] alone gives mode 1 with the mode row
                    // hidden. ["0","9"] gives mode 0 with unit and service centre shown and lease
                    // hidden.
                    if (list.contains("9") || list.contains("10")) {
                        // Without "0", unit use is hidden. Car choice then goes only through the
                        // fee area that SelectCarUtil fills, and the car-type and fee-loader setup
                        // starts for both company kinds.
                        if (!list.contains("0")) {
                            leaseCompanyLayout.setVisibility(View.VISIBLE);
                            selectCarTypeFeeLayout.setVisibility(View.VISIBLE);
                            carTypeLayout.setVisibility(View.GONE);
                            selectCarTypeLayout.setVisibility(View.GONE);
                            unitLayout.setVisibility(View.GONE);
                            loadCarTypes();
                            loadRentCompanies();
                            loadServiceCompanies();
                            if (list.contains("9") && list.contains("10")) {
                                serviceMode = 2;//服务中心
                                rentLayout.setVisibility(View.VISIBLE);
                                serviceLayout.setVisibility(View.VISIBLE);
                                choiceTypeLayout.setVisibility(View.VISIBLE);
                            } else if (list.contains("9") && !list.contains("10")) {
                                serviceMode = 2;//只显示服务中心
                                rentLayout.setVisibility(View.GONE);
                                serviceLayout.setVisibility(View.VISIBLE);
                                choiceTypeLayout.setVisibility(View.GONE);
                            } else if (!list.contains("9") && list.contains("10")) {
                                serviceMode = 1;//只显示租赁
                                rentLayout.setVisibility(View.VISIBLE);
                                serviceLayout.setVisibility(View.GONE);
                                choiceTypeLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // With "0" present the mode row always shows and serviceMode starts at
                            // 0 in every sub-case. Only the lease and service-centre radios
                            // differ, and the selection area follows useCarTypeSelection.
                            choiceTypeLayout.setVisibility(View.VISIBLE);
                            if (useCarTypeSelection) {
                                selectCarTypeFeeLayout.setVisibility(View.GONE);
                                carTypeLayout.setVisibility(View.VISIBLE);
                                selectCarTypeLayout.setVisibility(View.GONE);
                            } else {
                                selectCarTypeFeeLayout.setVisibility(View.GONE);
                                carTypeLayout.setVisibility(View.GONE);
                                selectCarTypeLayout.setVisibility(View.VISIBLE);
                            }
                            unitLayout.setVisibility(View.VISIBLE);
                            loadCarTypes();
                            loadRentCompanies();
                            loadServiceCompanies();
                            if (list.contains("9") && list.contains("10")) {
                                serviceMode = 0; //单位用车，租赁，服务中心选择按钮都显示
                                rentLayout.setVisibility(View.VISIBLE);
                                serviceLayout.setVisibility(View.VISIBLE);
                            } else if (list.contains("9") && !list.contains("10")) {
                                serviceMode = 0;//只有单位和服务中心选项显示
                                rentLayout.setVisibility(View.GONE);
                                serviceLayout.setVisibility(View.VISIBLE);
                            } else if (!list.contains("9") && list.contains("10")) {
                                serviceMode = 0;//只有单位和租赁显示
                                rentLayout.setVisibility(View.VISIBLE);
                                serviceLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        showDefaultCarTypeArea();
                    }
                }

                // This applies the mode chosen above. The company requests started earlier answer
                // later and call refreshServiceModeView again, which can fill the organ when
                // exactly one company comes back.
                refreshServiceModeView();
                loadUserInfo();
                if (!canSelectApplyer) {
                    applyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openApplyerSelect();
                        }
                    });
                }
            }

        }).requestData();
        needLoad = false;
    }

    /**
     * Hides the mode row and the lease-company row, and shows exactly one selection area according
     * to useCarTypeSelection. serviceMode is left unchanged, so the refreshServiceModeView that
     * follows uses its current value, 0 unless set before.
     */
    private void showDefaultCarTypeArea() {
        choiceTypeLayout.setVisibility(View.GONE);
        leaseCompanyLayout.setVisibility(View.GONE);
        if (useCarTypeSelection) {
            selectCarTypeFeeLayout.setVisibility(View.GONE);
            carTypeLayout.setVisibility(View.VISIBLE);
            selectCarTypeLayout.setVisibility(View.GONE);
        } else {
            selectCarTypeFeeLayout.setVisibility(View.GONE);
            carTypeLayout.setVisibility(View.GONE);
            selectCarTypeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Request code 7 is handled in onActivityResult, which replaces every applicant field from the
     * picker's extras.
     */
    private void openApplyerSelect() {
        Intent selectApplyer = new Intent(getActivity(), SelectApplyerActivity.class);
        startActivityForResult(selectApplyer, 7);
    }

    /**
     * 服务方式发生切换后刷新视图
     */
    private void refreshServiceModeView() {
        // Each branch sets all three radio images so that only one looks selected, and clears
        // carTypeCodes. Modes 1 and 2 reset serviceOrganId. Example: one lease group holding two
        // companies leaves rentCompanyId as "", so mode 1 shows an empty label and reports "".
        if (serviceMode == 0) {//单位
            leaseCompanyLayout.setVisibility(View.GONE);
            serviceCenterLayout.setVisibility(View.GONE);
            if (useCarTypeSelection) {
                selectCarTypeFeeLayout.setVisibility(View.GONE);
                carTypeLayout.setVisibility(View.VISIBLE);
                selectCarTypeLayout.setVisibility(View.GONE);
            } else {
                selectCarTypeFeeLayout.setVisibility(View.GONE);
                carTypeLayout.setVisibility(View.GONE);
                selectCarTypeLayout.setVisibility(View.VISIBLE);
            }
            carTypeCodes = "";
            unitCheck.setImageResource(R.drawable.choose_checkbox_selected);
            rentCheck.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            serviceCheck.setImageResource(R.drawable.car_easy_list_icon_radio_normal);

        } else if (serviceMode == 1) {//租赁
            leaseCompanyLayout.setVisibility(View.VISIBLE);
            serviceCenterLayout.setVisibility(View.GONE);
            leaseCompanyLayout.setVisibility(View.VISIBLE);
            selectCarTypeFeeLayout.setVisibility(View.VISIBLE);
            carTypeLayout.setVisibility(View.GONE);
            selectCarTypeLayout.setVisibility(View.GONE);
            unitCheck.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            rentCheck.setImageResource(R.drawable.choose_checkbox_selected);
            serviceCheck.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            carTypeCodes = "";
            // The test counts company groups, but the loaders fill rentCompanyId and
            // serviceCompanyId only when that single group holds exactly one company.
            if (rentCompanyList.size() == 1) {
                leaseCompanyText.setText(rentCompanyName);
                serviceOrganId = rentCompanyId;
                carTypeFeeText.setText("");
                if (listener != null) {
                    listener.onOrganIdChanged(rentCompanyId);
                }
            } else {
                leaseCompanyText.setText("");
                serviceOrganId = "";
                carTypeFeeText.setText("");
                if (listener != null) {
                    listener.onOrganIdChanged("");
                }
            }

        } else if (serviceMode == 2) {//服务中心
            leaseCompanyLayout.setVisibility(View.GONE);
            serviceCenterLayout.setVisibility(View.VISIBLE);
            selectCarTypeFeeLayout.setVisibility(View.VISIBLE);
            carTypeLayout.setVisibility(View.GONE);
            selectCarTypeLayout.setVisibility(View.GONE);
            unitCheck.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            rentCheck.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            serviceCheck.setImageResource(R.drawable.choose_checkbox_selected);
            carTypeCodes = "";
            if (serviceCompanyList.size() == 1) {
                serviceCenterText.setText(serviceCompanyName);
                serviceOrganId = serviceCompanyId;
                carTypeFeeText.setText("");
                if (listener != null) {
                    listener.onOrganIdChanged(serviceCompanyId);
                }
            } else {
                serviceCenterText.setText("");
                serviceOrganId = "";
                carTypeFeeText.setText("");
                if (listener != null) {
                    listener.onOrganIdChanged("");
                }
            }
        }
        // This is sent after the organ updates above, so in modes 1 and 2 the listener already has
        // the organ for the new mode when it hears the mode.
        if (listener != null) {
            listener.onServiceModeChanged(serviceMode);
        }
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Applicant details start from the "user_info_car" preferences, and missing keys become
        // "". A pick returned under request code 7 overwrites them.
        SharedPreferences sp = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        applyUserName = sp.getString("applyUserRealName", "");
        applyUserPhone = sp.getString("applyUserPhone", "");
        deptId = sp.getString("deptId", "");
        deptName = sp.getString("deptName", "");
        jobNo = sp.getString("jobNo", "");
        duty = sp.getString("duty", "");
        applyUserId = sp.getString("applyUserId", "");

        applyPersonText.setText(applyUserName);
        applyPersonPhoneText.setText(applyUserPhone);

        // The callback replaces useCarPersons with the picked list, which submitOrder serializes
        // into the rider JSON.
        UseCarPersonUtil.newInstance().bindFragmentWithSelf(this, view, hasUseCarPersonPermission).setUserList(useCarPersons).setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
            @Override
            public void onPersonSelected(List<UseCarPersonBean> users, String showText) {
                useCarPersons = users;
                useCarPersonText.setText(showText);
            }
        });
        if (listener != null) {
            listener.onCarTypeFlagChanged(hasStopoverFlag);
        }
        if (listener != null) {
            listener.onBrandFlagChanged(brandModelMode);
        }
        if (listener != null) {
            listener.onCarUsageChanged("OTHERUSERCAR");
        }
        // Both selectors are bound here with the fragment and its view. Tapping the car-type row
        // in onClick calls one of them again, depending on useCarTypeSelection.
        loadCarTypeNames();
        loadApplyCars();

    }

    /**
     * 解析用车权限
     */
    private List<TabInforModel> parseTabList(String jsonData) {
        // Each element must carry "index" and "tablename". getString throws on a missing key, and
        // the catch then keeps the models parsed so far. An empty, "null", "12" or "13" index is
        // replaced by the element's position: {"index":"13"} at position 2 becomes "2". Malformed
        // JSON yields an empty list.
        List<TabInforModel> rootModelList = new ArrayList<TabInforModel>();
        if (!TextUtils.isEmpty(jsonData)) {
            TabInforModel model = null;
            try {
                JSONArray jsonArray = new JSONArray(jsonData);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemObj = jsonArray.getJSONObject(i);
                    model = new TabInforModel();
                    String index = itemObj.getString("index");
                    String tablename = itemObj.getString("tablename");
                    if (TextUtils.isEmpty(index) || "null".equals(index) || "12".equals(index) || "13".equals(index)) {
                        model.setIndex(i + "");
                    } else {
                        model.setIndex(index);
                    }
                    model.setTabname(tablename);
                    rootModelList.add(model);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The sort order comes from TabInforModel's own comparison, which Collections.sort
        // requires it to provide.
        Collections.sort(rootModelList);
        return rootModelList;
    }

    /**
     * 加载车型列表
     */
    private void loadCarTypes() {
        // The callback keeps the first bean for each carTypeId, so ids [A, B, A, C] become [A, B,
        // C]. It then fills the fee label and carTypeCodes from that list. The first element is
        // added without a search because the result list is still empty.
        SelectCarUtil.create().setPickUpStationFragment(this, view).setCarTypes(carTypes).setSelectCallback(new SelectCarUtil.SelectCarTypeCallback() {
            @Override
            public void onCarTypesSelected(List<CarTypeBean> types) {
                carTypes = types;
                List<CarTypeBean> removeDuplicatedList = new ArrayList<>();
                for (int i = 0; i < carTypes.size(); i++) {
                    CarTypeBean typeBean = carTypes.get(i);
                    if (i != 0) {
                        boolean added = false;
                        for (int j = 0; j < removeDuplicatedList.size(); j++) {
                            if (TextUtils.equals(typeBean.getCarTypeId(), removeDuplicatedList.get(j).getCarTypeId())) {
                                added = true;
                                break;
                            }
                        }
                        if (!added) {
                            removeDuplicatedList.add(typeBean);
                        }
                    } else {
                        removeDuplicatedList.add(typeBean);
                    }

                }
                // In brand mode the label joins brand and model names, each pair followed by a
                // space, and carTypeCodes holds brand-model JSON. Otherwise it joins car-type
                // names and holds selected-type JSON. submitApply trims the trailing space.
                if (brandModelMode) {
                    List<CarTypeBean.brandModelListBean> bs = new ArrayList<>();
                    CommonUtils.collectBrandModels(bs, removeDuplicatedList);
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < bs.size(); i++) {
                        CarTypeBean.brandModelListBean bean = bs.get(i);
                        // Brand and model names are each guarded, so a missing one shows as
                        // empty text.
                        sb.append(StringDisplayUtil.nullToEmpty(bean.getBrandName()) + StringDisplayUtil.nullToEmpty(bean.getModelName()));
                        sb.append(" ");
                    }
                    carTypeFeeText.setText(sb);
                    carTypeCodes = CarJsonBuilder.brandModelDetailsJson(bs);
                } else {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < removeDuplicatedList.size(); i++) {
                        sb.append(StringDisplayUtil.nullToEmpty(removeDuplicatedList.get(i).getCarType()));
                        sb.append(" ");
                    }
                    carTypeFeeText.setText(sb);
                    carTypeCodes = CarJsonBuilder.selectedCarTypesJson(removeDuplicatedList);
                }
            }
        }).bindSelectCarView(serviceOrganId, null, upAddressText, downAddressText, true);
    }

    /**
     * 加载服务方车辆
     */
    private void loadApplyCars() {
        // The callback replaces applyCars with the picked cars and shows their plate numbers, each
        // followed by a space. submitOrder serializes applyCars into the plate-number JSON.
        SelectCarsUtil.newInstance().setFragmentAndView(this, view).setCarsAndType(applyCars, "GWAPPLY").setListener(new SelectCarsUtil.OnCarsSelectedListener() {
            @Override
            public void onSelected(List<ApplyCarBaseBean> cars) {
                applyCars = cars;
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < cars.size(); i++) {
                    sb.append(cars.get(i).getCarNo());
                    sb.append(" ");
                }
                selectCarTypeText.setText(sb);
            }
        }).show();
    }

    /**
     * 加载车型名字
     */
    private void loadCarTypeNames() {
        // The label is built from the selectedCarTypes field, the list handed to the helper, with
        // the same first-occurrence dedupe by carTypeId as loadCarTypes. submitOrder serializes
        // that field as the car-type JSON.
        SelectCarTypeUtil.newInstance().setFragmentAndView(this, view).setCarTypes(selectedCarTypes).setListener(new SelectCarTypeUtil.OnCarTypeSelectedListener() {
            @Override
            public void onSelected(List<CarTypeBean> carTypes) {
                List<CarTypeBean> removeDuplicatedList = new ArrayList<>();
                for (int i = 0; i < selectedCarTypes.size(); i++) {
                    CarTypeBean typeBean = selectedCarTypes.get(i);
                    if (i != 0) {
                        boolean added = false;
                        for (int j = 0; j < removeDuplicatedList.size(); j++) {
                            if (TextUtils.equals(typeBean.getCarTypeId(), removeDuplicatedList.get(j).getCarTypeId())) {
                                added = true;
                                break;
                            }
                        }
                        if (!added) {
                            removeDuplicatedList.add(typeBean);
                        }
                    } else {
                        removeDuplicatedList.add(typeBean);
                    }
                }
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < removeDuplicatedList.size(); i++) {
                    sb.append(removeDuplicatedList.get(i).getCarType());
                    sb.append(" ");
                }
                carTypeText.setText(sb);
            }
        }).show();
    }

    /**
     * These are filled only when the lease response holds one group with exactly one company.
     * refreshServiceModeView copies them into the organ and label for mode 1.
     */
    private String rentCompanyId = "";
    private String rentCompanyName = "";

    /**
     * These are the service-centre counterparts, filled under the same one-group, one-company rule
     * and used by refreshServiceModeView for mode 2.
     */
    private String serviceCompanyId = "";
    private String serviceCompanyName = "";

    private List<RentCompanyBean> rentCompanyList = new ArrayList<RentCompanyBean>();//租赁公司集合
    private List<RentCompanyBean> serviceCompanyList = new ArrayList<RentCompanyBean>();//服务中心集合

    /**
     * 加载服务中心
     */
    private void loadServiceCompanies() {
        // The response's "model" entry is parsed to a map, a null map becomes {"list": ""}, and
        // the list is read with a Gson TypeToken. Any exception, including a missing "model"
        // entry, is caught and shown as the system-error toast.
        Map<String, String> params = new HashMap<>();
        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        task.setMode(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> allData, Map<String, String> customData) {
                try {
                    Map<String, Object> modelMap = JsonUtils.toMap(allData.get("model").toString());
                    Log.d("lyyo", "modelMap: " + modelMap);
                    if (modelMap == null) {
                        modelMap = new HashMap<>();
                        modelMap.put("list", "");
                    }
                    String companyListJson = modelMap.get("list").toString();
                    TypeToken<List<RentCompanyBean>> typeToken = new TypeToken<List<RentCompanyBean>>() {
                    };
                    serviceCompanyList = JsonUtils.fromJson(companyListJson, typeToken);
                    if (null != serviceCompanyList && 0 != serviceCompanyList.size()) {
                        if (serviceCompanyList.size() == 1) {
                            RentCompanyBean rentCompanyBean = serviceCompanyList.get(0);
                            if (rentCompanyBean.getCompanyList() != null && rentCompanyBean.getCompanyList().size() == 1) {
                                serviceCompanyId = rentCompanyBean.getCompanyList().get(0).getCompanyId();
                                // This writes serviceOrganId whatever the mode is. The
                                // refreshServiceModeView call below then resets it for the current
                                // mode: in mode 1 it becomes rentCompanyId or "", not this
                                // service-centre id.
                                serviceOrganId = rentCompanyBean.getCompanyList().get(0).getCompanyId();
                                serviceOrganName = rentCompanyBean.getCompanyList().get(0).getCompanyName();
                                serviceCompanyName = rentCompanyBean.getCompanyList().get(0).getCompanyName();
                                serviceCenterText.setText(serviceOrganName);
                                if (listener != null) {
                                    listener.onOrganIdChanged(serviceOrganId);
                                }
                            }
                        }
                        refreshServiceModeView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        task.execute(ApiUrls.serviceListUrl,params);
    }

    /**
     * 加载租赁公司
     */
    private void loadRentCompanies() {
        // Mirrors loadServiceCompanies for lease companies. It fills the rent fields and the lease
        // label, and calls refreshServiceModeView when the list is not empty.
        Map<String, String> params = new HashMap<>();
        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        task.setMode(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> allData, Map<String, String> customData) {
                try {
                    Map<String, Object> modelMap = JsonUtils.toMap(allData.get("model").toString());
                    Log.d("lyyo", "modelMap: " + modelMap);
                    if (modelMap == null) {
                        modelMap = new HashMap<>();
                        modelMap.put("list", "");
                    }
                    String companyListJson = modelMap.get("list").toString();
                    TypeToken<List<RentCompanyBean>> typeToken = new TypeToken<List<RentCompanyBean>>() {
                    };
                    rentCompanyList = JsonUtils.fromJson(companyListJson, typeToken);
                    if (null != rentCompanyList && 0 != rentCompanyList.size()) {
                        if (rentCompanyList.size() == 1) {
                            RentCompanyBean rentCompanyBean = rentCompanyList.get(0);
                            if (rentCompanyBean.getCompanyList() != null && rentCompanyBean.getCompanyList().size() == 1) {
                                rentCompanyId = rentCompanyBean.getCompanyList().get(0).getCompanyId();
                                // As in the service-centre loader, the refresh below overrides
                                // this organ unless serviceMode is 1.
                                serviceOrganId = rentCompanyBean.getCompanyList().get(0).getCompanyId();
                                serviceOrganName = rentCompanyBean.getCompanyList().get(0).getCompanyName();
                                rentCompanyName = rentCompanyBean.getCompanyList().get(0).getCompanyName();
                                leaseCompanyText.setText(serviceOrganName);
                                if (listener != null) {
                                    listener.onOrganIdChanged(serviceOrganId);
                                }
                            }
                        }
                        refreshServiceModeView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        task.execute(ApiUrls.organListUrl, params);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_apply) {//选择申请人
            openApplyerSelect();
        } else if (id == R.id.rl_down_address) {//下车地点
            // The flag must be set before launching, because both address pickers return under
            // request code 9.
            isChoosingDown = true;
            Intent downIntent = new Intent(getActivity(), TBLuoexChooseAddressActivity.class);
            downIntent.putExtra("upOrDown", "down");
            downIntent.putExtra("isShow", true);
            startActivityForResult(downIntent, 9);
        } else if (id == R.id.rl_up_address) {//上车地点
            isChoosingDown = false;
            Intent upIntent = new Intent(getActivity(), TBLuoexChooseAddressActivity.class);
            upIntent.putExtra("upOrDown", "up");
            upIntent.putExtra("isShow", true);
            startActivityForResult(upIntent, 9);
        } else if (id == R.id.rl_use_car_time) {//用车时间
            showUseCarTimePicker();
        } else if (id == R.id.iv_pick_up) {//接站
            // Switching direction only swaps the panels. Stations and addresses picked for the
            // other direction stay in their fields.
            isPickUp = true;
            pickUpCheck.setImageResource(R.drawable.choose_checkbox_selected);
            dispatchCheck.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            switchMessagePanel();
        } else if (id == R.id.iv_dispatch) {//送站
            isPickUp = false;
            pickUpCheck.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            dispatchCheck.setImageResource(R.drawable.choose_checkbox_selected);
            switchMessagePanel();
        } else if (id == R.id.rl_choice_car_type) {
            if (useCarTypeSelection) {
                this.loadCarTypeNames();
            } else {
                this.loadApplyCars();
            }
        } else if (id == R.id.rl_reason) {//用车事由
            // A new model is built on each tap and the reasons are requested again. The list
            // arrives in onReasonsLoaded, which opens the picker.
            reasonModel = new UserReasonModel(getActivity());
            reasonModel.loadReasons(0);
            reasonModel.setListener(this);
        } else if (id == R.id.iv_add_reason) {//添加事由
            startActivity(new Intent(getActivity(), CustomReasonActivity.class));
            if (reasonSelectView != null) {
                reasonSelectView.dismiss();
            }
        } else if (id == R.id.iv_unit) {
            // refreshServiceModeView runs before clearSelections, so cars and types picked under
            // the old mode are dropped. Tapping the mode already selected still clears them.
            serviceMode = 0;
            refreshServiceModeView();
            clearSelections();
        } else if (id == R.id.iv_rent) {
            serviceMode = 1;
            refreshServiceModeView();
            clearSelections();
        } else if (id == R.id.iv_service_centre) {
            serviceMode = 2;
            refreshServiceModeView();
            clearSelections();
        } else if (id == R.id.rl_lease_company) {
            // The lease picker is started without a result. The chosen company comes back through
            // onReceiveEvent.
            Intent companyIntent = new Intent(getActivity(), NewApplyCarSelectCompanyActivity.class);
            companyIntent.putExtra("luoexAir", true);
            companyIntent.putExtra("isAir", false);
            startActivity(companyIntent);
        } else if (id == R.id.rl_train_station_delivery) {
            // Both station rows open the same picker under request code 11. onActivityResult sends
            // the result to the pick-up or drop-off handler according to isPickUp.
            chooseTrainStation();
        } else if (id == R.id.rl_train_station) {
            chooseTrainStation();
        } else if (id == R.id.rl_service_center) {
            Intent serviceCompanyIntent = new Intent(getActivity(), NewApplyCarSelectServiceCompanyActivity.class);
            serviceCompanyIntent.putExtra("luoexAir", true);
            serviceCompanyIntent.putExtra("isAir", false);
            startActivity(serviceCompanyIntent);
        } else if (id == R.id.bt_apply) {
            submitApply();
        }
    }

    /**
     * Empties the three selection lists in place and blanks their labels. carTypeCodes is not
     * touched here because refreshServiceModeView, which every caller runs first, already cleared
     * it.
     */
    private void clearSelections() {
        applyCars.clear();
        selectedCarTypes.clear();
        carTypes.clear();
        carTypeText.setText("");
        selectCarTypeText.setText("");
        carTypeFeeText.setText("");
    }

    /**
     * 校验表单后提交用车申请
     */
    private void submitApply() {
        // Labels are read trimmed, so the trailing spaces the selectors add do not count. Checks
        // run in order and the first failure shows a toast and stops. A car choice passes if any
        // one of the type label, the car label or carTypeCodes is non-empty.
        String carType = carTypeText.getText().toString().trim();
        String selectCarType = selectCarTypeText.getText().toString().trim();
        String reasons = reasonText.getText().toString().trim();
        String carNum = carNumberEdit.getText().toString().trim();

        //申请接站
        if (isPickUp) {
            //接站火车站
            String trainStation = trainStationText.getText().toString().trim();

            //用车时间
            String useTime = useCarTimeText.getText().toString().trim();
            // The listener gets the time text before validation, so it hears it even when
            // submission then stops on a missing field.
            if (listener != null) {
                listener.onUseTimeChanged(useTime);
            }
            // This local shadows the downLocation field. The label text is what is validated and
            // passed on, while submitOrder reads the field for the route.
            String downLocation = downAddressText.getText().toString().trim();

            if(serviceMode == 1 && JsonUtils.isEmpty(serviceOrganId)){
                //选择服务方
                showToast(getActivity().getResources().getString(R.string.selectleacompany));
            }else if(serviceMode == 2 && JsonUtils.isEmpty(serviceOrganId)){
                //选择服务中心
                showToast(getActivity().getResources().getString(R.string.choice_service_center));
            }else if(JsonUtils.isEmpty(carNum) || Integer.valueOf(carNum)==0){
                //出车数量不能为空
                showToast(getActivity().getResources().getString(R.string.usePersonNumber));
            }else if (JsonUtils.isEmpty(useTime)) {//用车时间不能为空
                showToast(getActivity().getResources().getString(R.string.usecartimenotnull));
            } else if (JsonUtils.isEmpty(trainStation)) {//选择火车站
                showToast(getActivity().getResources().getString(R.string.pleaseselecttrain));
            } else if (JsonUtils.isEmpty(downLocation)) {//下车地点
                showToast(getActivity().getResources().getString(R.string.free_travel_choose_down_place));
            } else if (JsonUtils.isEmpty(carType) && JsonUtils.isEmpty(selectCarType) && JsonUtils.isEmpty(carTypeCodes)) {
                showToast(getActivity().getResources().getString(R.string.pleaseselectcartype));
            } else if (JsonUtils.isEmpty(reasons)) {
                //请选择用车事由
                showToast(getActivity().getResources().getString(R.string.reasonnulls));
            } else {
                //接站申请
                submitOrder(trainStation, useTime, downLocation, trainStation, reasons, carNum);
            }
        } else {
            //申请送站
            String useTime = useCarTimeText.getText().toString().trim();
            String upLocation = upAddressText.getText().toString().trim();
            String trainNumber = trainNumberText.getText().toString().trim();
            if(serviceMode == 1 && JsonUtils.isEmpty(serviceOrganId)){
                //选择服务方
                showToast(getActivity().getResources().getString(R.string.selectleacompany));
            }else if(serviceMode == 2 && JsonUtils.isEmpty(serviceOrganId)){
                //选择服务中心
                showToast(getActivity().getResources().getString(R.string.choice_service_center));
            }else if(JsonUtils.isEmpty(carNum) || Integer.valueOf(carNum)==0){
                //出车数量不能为空
                showToast(getActivity().getResources().getString(R.string.usePersonNumber));
            }else if (JsonUtils.isEmpty(useTime)) {
                //用车时间不能为空
                showToast(getActivity().getResources().getString(R.string.usecartimenotnull));
            } else if (JsonUtils.isEmpty(upLocation)) {
                //请选择上车地点
                showToast(getActivity().getResources().getString(R.string.free_travel_choose_up_place));
            } else if (JsonUtils.isEmpty(trainNumber)) {
                //请选择火车站
                showToast(getActivity().getResources().getString(R.string.pleaseselecttrain));
            } else if (JsonUtils.isEmpty(carType) && JsonUtils.isEmpty(selectCarType) && JsonUtils.isEmpty(carTypeCodes)) {
                showToast(getActivity().getResources().getString(R.string.pleaseselectcartype));
            } else if (JsonUtils.isEmpty(reasons)) {
                //请选择用车事由
                showToast(getActivity().getResources().getString(R.string.reasonnulls));
            } else {
                // For drop-off the station label is passed as the down location and the station
                // argument is "". For pick-up the station label fills both the up-location and
                // station arguments.
                submitOrder(upLocation, useTime, trainNumber, "", reasons, carNum);
            }

        }
    }

    /**
     * 提交申请
     */
    private void submitOrder(String upLocation,
                             String useTime, String downLocation,
                             String trainStation, String reasons,String carNum) {
        //乘车人
        String hpUseCarPersons = CarJsonBuilder.usePersonDetailsJson(useCarPersons);
        //服务方车牌
        String carNos = CarJsonBuilder.applyCarListJson(applyCars);
        //品牌类型
        String carTypes = CarJsonBuilder.selectedCarTypesJson(selectedCarTypes);
        //经停点
        String stopoversJson = CarJsonBuilder.stopoverAddressesJson(stopovers);
        // The route JSON is built from stored fields and coordinates, not from the label texts. In
        // pick-up the station name serves as both start address and line address. In drop-off
        // upLineAddress and upLocation fill those two slots.
        String dynamicParams;

        if (isPickUp) {
            //接站申请
            String startPlace = pickUpCity;
            String startAddress = pickUpStation;
            String lineAddress= pickUpStation;
            String startLat = "" + pickUpLatitude;
            String startLng = "" + pickUpLongitude;
            List<StopoverBean> passBys = stopovers;
            String endAddress = this.downLocation;
            String endLat = downLatitude;
            String endLong = downLongitude;
            String endPlace = downCity;
            String lineAddressEnd = downLineAddress;

            dynamicParams = CarJsonBuilder.routeWithCityReversedJson(startPlace, startAddress,lineAddress, startLat, startLng, passBys, endAddress, endLat, endLong, endPlace,lineAddressEnd);

        }else{
            //送站
            String startPlace = upCity;
            String startAddress = upLineAddress;
            String lineAddress = this.upLocation;
            String startLat = "" + upLatitude;
            String startLng = "" + upLongitude;
            List<StopoverBean> passBys = stopovers;
            String endAddress = trainStationName;
            String endLat = trainLatitude;
            String endLong = trainLongitude;
            String endPlace = trainCity;
            String lineAddressEnd = trainStationName;
            dynamicParams = CarJsonBuilder.routeWithCityReversedJson(startPlace, startAddress,lineAddress, startLat, startLng, passBys, endAddress, endLat, endLong, endPlace,lineAddressEnd);

        }
        // Every form value travels in this one call. Both car-type sources are sent: the
        // selected-type JSON and carTypeCodes, with useCarTypeSelection and useFeeSelection
        // alongside.
        StationCarApplySubmit.submitStationCarApply(getActivity(), true, deptId, deptName, applyUserId,
                applyUserName,applyUserPhone,hpUseCarPersons, useTime, reasons,useCarTypeSelection, carTypes,
                useFeeSelection, carNos, upLocation, stopoversJson, downLocation,jobNo,
                duty, trainStation,isPickUp,serviceMode,carTypeCodes, serviceOrganId, serviceOrganName,brandModelMode,dynamicParams,carNum);
    }

    /**
     * 选择站点
     */
    private void chooseTrainStation(){
        // city comes from the first location fix and stays null until one is handled. It is passed
        // to the station picker, whose result returns under request code 11.
        Intent intent = new Intent(getActivity(), PickUpChooseStationActivity.class);
        intent.putExtra("city", city);
        startActivityForResult(intent, 11);
    }

    /**
     * 弹出用车时间对话框
     */
    private void showUseCarTimePicker() {
        // The picker is created once and reused. The chosen time arrives in onDateSelected.
        if (travelTimePicker == null) {
            travelTimePicker = new DateTimePickerViewModel(getActivity(), this);
        }
        travelTimePicker.showDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The listener receives the stopovers for every result, whatever the request code.
        // resultCode is not checked, and each handler only returns early when data is null.
        if (listener != null) {
            listener.onStopoversChanged(stopovers);
        }
        switch (requestCode) {
            case 11://选择火车站
                if(isPickUp){
                    //接站
                    handlePickUpResult(data);
                }else{
                    //送站
                    handleTrainStationResult(data);
                }

                break;
            case 9://选址页面
                if (isChoosingDown) {
                    handleDownAddressResult(data);
                } else {
                    handleUpAddressResult(data);
                }
                break;
            case 7://选择人员
                // Each applicant field is replaced from the picker's extras. An extra that is
                // missing becomes null.
                if (null != data) {
                    deptId = data.getStringExtra("selectDeptId");
                    deptName = data.getStringExtra("selectDeptName");
                    jobNo = data.getStringExtra("jobNo");
                    duty = data.getStringExtra("duty");
                    applyUserId = data.getStringExtra("selectUserId");
                    applyUserName = data.getStringExtra("selectRealName");
                    applyUserPhone = data.getStringExtra("selectPhone");
                    applyPersonText.setText(applyUserName);
                    applyPersonPhoneText.setText(applyUserPhone);
                }
                break;
        }
    }

    /**
     * 接站结果
     */
    private void handlePickUpResult(Intent data) {
        if (data != null) {
            pickUpStation = data.getStringExtra("staName");
            pickUpLongitude = data.getStringExtra("longitude");
            pickUpLatitude = data.getStringExtra("latitude");
            pickUpCity = data.getStringExtra("city");
            trainStationText.setText(pickUpStation + getResources().getString(R.string.station));

            // In pick-up the station is the route origin, so its coordinates go to the listener as
            // the pick-up node.
            LatLng trainStationLatLng = new LatLng(Double.valueOf(pickUpLatitude), Double.valueOf(pickUpLongitude));
            PlanNode trainStationNode = PlanNode.withLocation(trainStationLatLng);
            if (listener != null) {
                listener.onPickUpNodeChanged(trainStationNode);
            }
        }
    }

    /**
     * 送站结果
     */
    private void handleTrainStationResult(Intent data) {
        if (data != null) {
            trainStationName = data.getStringExtra("staName");
            trainLongitude = data.getStringExtra("longitude");
            trainLatitude = data.getStringExtra("latitude");
            trainCity = data.getStringExtra("city");
            trainNumberText.setText(trainStationName + getResources().getString(R.string.station));

            // In drop-off the station is the route end, so its coordinates go to the listener as
            // the drop node.
            LatLng trainStationLatLng = new LatLng(Double.valueOf(trainLatitude), Double.valueOf(trainLongitude));
            PlanNode trainStationNode = PlanNode.withLocation(trainStationLatLng);
            if (listener != null) {
                listener.onDropNodeChanged(trainStationNode);
            }

        }
    }

    /**
     * 上车地点返回
     */
    private void handleUpAddressResult(Intent data) {
        if (null == data) {
            return;
        }
        upLocation = data.getStringExtra("location");
        upLongitude = data.getStringExtra("Lng");
        upLatitude = data.getStringExtra("Lat");
        LatLng upLatLng = data.getParcelableExtra("latng");
        upLineAddress= data.getStringExtra("lineAddress");
        upCity = data.getStringExtra("city");
        upAddressText.setText(upLocation);

        // The start node is rebuilt from the "Lat" and "Lng" string extras and reported as the
        // pick-up node. The shown text comes from the "location" extra.
        PlanNode startNode = PlanNode.withLocation(new LatLng(Double.valueOf(upLatitude), Double.valueOf(upLongitude)));
        if (listener != null) {
            listener.onPickUpNodeChanged(startNode);
        }
    }

    /**
     * 下车地点返回
     */
    private void handleDownAddressResult(Intent data) {
        if (null == data) {
            return;
        }
        downLocation = data.getStringExtra("location");
        downLongitude = data.getStringExtra("Lng");
        downLatitude = data.getStringExtra("Lat");
        LatLng downLatLng = data.getParcelableExtra("latng");
        downLineAddress= data.getStringExtra("lineAddress");
        downCity = data.getStringExtra("city");
        downAddressText.setText(downLocation);

        // The down address becomes the drop node from its "Lat" and "Lng" extras. In pick-up mode
        // this is the route end sent on submit.
        PlanNode endNode = PlanNode.withLocation(new LatLng(Double.valueOf(downLatitude), Double.valueOf(downLongitude)));
        if (listener != null) {
            listener.onDropNodeChanged(endNode);
        }
    }

    /**
     * The listener is optional and every call to it is null-checked. setListener returns the
     * fragment so the call can be chained.
     */
    private ApplyFormListener listener;

    public LuoexPickUpStationFragment setListener(ApplyFormListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onDateSelected(String dateText) {
        useCarTimeText.setText(dateText);
        if (listener != null) {
            listener.onUseTimeChanged(dateText);
        }
    }

    @Override
    public void onReasonsLoaded(final List<UseReasonBean> useReason) {
        // An empty list opens the custom-reason screen instead of a picker. Otherwise the names
        // are rebuilt from the beans in order, so the picked position matches reasonUseList.
        if (useReason.size() == 0) {
            startActivity(new Intent(getActivity(), CustomReasonActivity.class));
        } else {
            if (null != useReason && 0 != useReason.size()) {
                reasonUseList.clear();
                reasonUseList.addAll(useReason);
                reasonNames.clear();
                for (int i = 0; i < reasonUseList.size(); i++) {
                    reasonNames.add(reasonUseList.get(i).getReason());
                }
                reasonSelectView = StringSelectView.createWithFlag(getActivity(), true);
                reasonSelectView.setSelectedIndex(reasonIndex)
                        .setTitle(getActivity().getString(R.string.usecarreason))
                        .addItems(reasonNames)
                        .setSelectListener(new StringSelectView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(int position, String item) {
                                reasonText.setText(item);
                                reasonIndex = position;
                            }

                        }).setBottomStyle(1).show();
                // The picker's add icon routes to onClick, whose iv_add_reason branch opens the
                // custom-reason screen and dismisses this picker.
                reasonSelectView.getAddReasonIcon().setOnClickListener(this);
            }
        }
    }


    /**
     * One accepted fix together with the wall-clock time at which it was stored.
     */
    private static class LocationSample {
        BDLocation location;
        long timestamp;
    }

    private LinkedList<LocationSample> locationHistory = new LinkedList<LocationSample>();

    /**
     * The first two fixes are stored with iscalculate 0. Later ones drop the oldest sample once
     * there are more than five, so the loop reads weights up to index 5. For each sample it adds
     * weight times metres divided by milliseconds divided by 1000. A sum inside the band averages
     * the new fix with the last sample, for example (30.000, 120.000) and (30.002, 120.004) give
     * (30.001, 120.002).
     */
    private Bundle buildLocationBundle(BDLocation loc) {
        Bundle bundle = new Bundle();
        if (locationHistory.isEmpty() || locationHistory.size() < 2) {
            LocationSample ls = new LocationSample();
            ls.location = loc;
            ls.timestamp = System.currentTimeMillis();
            bundle.putInt("iscalculate", 0);
            locationHistory.add(ls);
        } else {
            if (locationHistory.size() > 5) locationHistory.removeFirst();
            double speed = 0;
            for (int i = 0; i < locationHistory.size(); i++) {
                double distance = DistanceUtil.getDistance(new LatLng(locationHistory
                        .get(i).location.getLatitude(), locationHistory.get(i).location.getLongitude()), new LatLng(loc.getLatitude(), loc.getLongitude())); //计算两点之间距离
                double time = System.currentTimeMillis() - locationHistory.get(i).timestamp;
                speed += distance / time / 1000 * LocationUtil.weights[i];
            }
            // A sample stored in the same millisecond gives a division by zero, which makes the
            // speed infinite and leaves it outside the band.
            if (speed > 9.99e-6 && speed < 5.0e-5) {
                loc.setLongitude((locationHistory.get(locationHistory.size() - 1).location.getLongitude() + loc.getLongitude()) / 2);
                loc.setLatitude((locationHistory.get(locationHistory.size() - 1).location.getLatitude() + loc.getLatitude()) / 2);
                bundle.putInt("iscalculate", 1);
            } else {
                bundle.putInt("iscalculate", 0);
            }
            LocationSample ls = new LocationSample();
            ls.location = loc;
            ls.timestamp = System.currentTimeMillis();
            locationHistory.add(ls);
        }
        return bundle;
    }

    BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Only GPS, network and offline fixes are used. Other location types are ignored,
            // so the client keeps running until one of these three types arrives or the view is
            // destroyed.
            if (bdLocation != null && (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation || bdLocation.getLocType() == BDLocation.TypeOffLineLocation)) {
                // The bundle carries iscalculate from buildLocationBundle, and the possibly
                // averaged fix under "loc".
                Bundle data = buildLocationBundle(bdLocation);
                data.putParcelable("loc", bdLocation);
                handleLocation(data);
            }
        }

    };

    /**
     * 处理定位结果，记录所在城市并停止定位
     */
    private void handleLocation(Bundle data) {
        try {
            BDLocation locData = data.getParcelable("loc");
            if (locData != null) {
                new LatLng(locData.getLatitude(),
                        locData.getLongitude());

                // Only the city is taken from the fix. It is what chooseTrainStation passes to the
                // station picker.
                city = locData.getCity();

            } else {
                //定位失败时使用用户信息中的城市
                city = CommonUtils.getSharedPreferences(getActivity(),"user_info_car").getString("city","");
            }
            // The client is stopped, unregistered and set to null, so onDestroyView skips it. An
            // exception above skips this step and leaves the stop to onDestroyView.
            if (null != locationClient) {
                locationClient.stop();
                locationClient.unRegisterLocationListener(locationListener); // 注销掉监听
                locationClient = null;
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This stops the client only if handleLocation has not already done so, for example when
        // no accepted fix arrived before the view went away.
        if (null != locationClient) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener); // 注销掉监听
            locationClient = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the isRegistered-guarded register in onCreateView, so company events may
        // arrive while the fragment has no view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Host callbacks that mirror form changes. The pick-up and drop nodes depend on direction:
     * pick-up reports the station as the pick-up node and the down address as the drop node.
     * Drop-off reports the up address and the station. An organ id of "" means no company is
     * chosen.
     */
    public interface ApplyFormListener {
        void onBrandFlagChanged(boolean enableBrand);

        void onCarTypeFlagChanged(boolean enableType);

        void onCarUsageChanged(String purpose);

        void onUseTimeChanged(String time);

        void onStopoversChanged(List<StopoverBean> stopovers);

        void onPickUpNodeChanged(PlanNode startNode);

        void onDropNodeChanged(PlanNode endNode);

        void onServiceModeChanged(int serviceMode);

        void onOrganIdChanged(String organId);

    }

}
