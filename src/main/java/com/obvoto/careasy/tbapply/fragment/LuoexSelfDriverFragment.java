/*
 * Runs a self-drive car application form. It fills the applicant from stored preferences and takes
 * one device location fix from the Baidu location client. The destination comes either from a
 * picker screen or from free text, and a route is planned to get a distance. The user then picks a
 * time window, a company or branch, a car and a reason, and submits. Server flags decide which of
 * three service modes (0, 1, 2) are offered, and switchMode, clearCar and resetTimes keep the
 * mode, branch, car and times consistent. Changing mode, branch, start time or destination clears
 * the chosen car, so the car is always picked last.
 */
package com.obvoto.careasy.tbapply.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.address.activity.TBLuoexChooseAddressActivity;
import com.obvoto.careasy.baselib.base.address.activity.TGCommonUsedAddressActivity;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedAddressAndRouteBean;
import com.obvoto.careasy.baselib.base.address.modle.CommonUsedAddressAndRouteModle;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CustomReasonActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.SelectApplyerActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.SelfDriverApplyCarSelectCompanyActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ScopeAndTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.SelfDriverSelectCarEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.SelfDriverServicePointFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.SelfRentCompanyBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.AddressPopup;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.TimePopup;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.UserReasonModel;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.ApplyCommonDataRequester;
import com.obvoto.careasy.baselib.library.utils.applycar.CarJsonBuilder;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;
import com.obvoto.careasy.baselib.library.utils.locationutils.LocationUtil;
import com.obvoto.careasy.baselib.siwuperson.travel.model.RoutePlanModel;
import com.obvoto.careasy.baselib.siwuperson.travel.viewmodel.RoutePlanViewModel;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.baselib.view.SwitchButton;
import com.obvoto.careasy.tbapply.R;
import com.obvoto.careasy.tbapply.activity.SelfDriverChoiceCarActivity;
import com.obvoto.careasy.tbapply.submit.UserCarOrderSubmitter;
import com.qihoo360.loader2.n;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The implemented interfaces are how the popups, reason loader, route planner and round-trip
 * switch report back. Each callback writes into the shared fields below, and submitWithReason
 * reads those fields.
 */
public class LuoexSelfDriverFragment extends BaseFragment implements View.OnClickListener, UserReasonModel.ReasonListener, TimePopup.TimePopupListener, AddressPopup.AddressPopupListener, RoutePlanModel.RouteCallback, SwitchButton.OnSwitchListener {



    /**
     * Taken from the server's selfDriverSelectable flag only when self-driving is allowed. It is
     * handed to UseCarPersonUtil so that the use-car person row is either editable or fixed.
     */
    private boolean personSelectable;
    private boolean rentFlag;
    private TextView applyUserName;
    private TextView useCarPersonText;
    private String userName;
    private String phone;
    private String deptId;
    private String deptName;
    private LinearLayout unitLayout;
    private String jobNo;
    private String duty;
    private String applyUserId;

    private TextView placeText;

    private String city;

    private String placeName;
    private AlwaysMarqueeTextView applyStartTime;
    private AlwaysMarqueeTextView applyEndTime;
    /**
     * An empty string means no time has been chosen yet. The car-type checks in onClick and
     * resetTimes both rely on that blank state.
     */
    private String startTime = "";
    private String endTime = "";
    private UserReasonModel reasonModle;
    /**
     * Set true in bindViews and false right after loadOwnAddressInfo starts its request. As a
     * result the form data loads once per created view, either in onCreateView when the page is
     * already visible or in the first setUserVisibleHint(true) after that.
     */
    private boolean isInit = false;
    private static int MSG_SEARCH_ADDRESS = 101;
    //输入目的地停顿后，若尚无经纬度则重新规划路线
    private Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The coordinates are checked when the message is handled, not when it is posted. If a
            // destination with coordinates arrives from a picker during the 800 ms wait, no
            // replanning happens.
            if (MSG_SEARCH_ADDRESS == msg.what && (JsonUtils.isBlank(lat) || JsonUtils.isBlank(lng))) {
                resetAddressAndPlan();
            }
        }
    };
    /**
     * Every text edit removes this runnable and posts it again, which restarts the 800 ms wait.
     * Only the last edit in a burst of typing reaches the handler.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            searchHandler.sendEmptyMessage(MSG_SEARCH_ADDRESS);
        }
    };
    private AddressPopup popup;
    private TimePopup timePopPup;
    BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is dropped, and the client keeps running for the next one.
            if (location == null) {
                return;
            }
            // Only fixes whose type is one of these three values are smoothed and applied. Every
            // other fix is ignored, and the client keeps delivering fixes until one of these
            // arrives.
            if (location.getLocType() == 161 || location.getLocType() == 61 ||
                    location.getLocType() == 66) {

                // recordLocation may move the fix to the midpoint with the previous stored fix.
                // handleLocation then copies it into the origin fields and stops the client, so
                // normally only the first accepted fix is used.
                Bundle bundle = recordLocation(location);
                bundle.putParcelable("loc", location);
                handleLocation(bundle);
            }
        }
    };

    private View rootView;
    private AlwaysMarqueeTextView applyUserPhone;
    private ImageView ivChoiceApplyPerson;
    private TextView useCarHintText;
    private TextView tvRound;
    private RelativeLayout rlUseCarTime;
    private RelativeLayout reasonLayout;
    private RelativeLayout downAddressLayout;
    private BigButton applyButton;
    private RelativeLayout carTypeLayout;
    private RelativeLayout serviceCenterLayout;
    private RelativeLayout leaseCompanyLayout;
    private ImageView locationIcon;
    private TextView commenAddressText;
    private RelativeLayout tgDownAddressLayout;
    private ContainsEmojiEditText tgPlaceText;

    private RelativeLayout typeLayout;

    private LocationClient locationClient;
    /**
     * Holds 0, 1 or 2, matching the unit, rent and service-centre radio icons that switchMode
     * updates. In mode 2 the service branch fields are copied into the rent fields before a car is
     * chosen or the order is submitted.
     */
    private int serviceMode = 0;
    private TextView reasonEmptyText;
    private TextView carTypeText;
    private SwitchButton swTransfer;
    /**
     * Starts true to match the switch, which bindViews opens. onRouteReady doubles the route
     * distance while this is true.
     */
    private boolean isOneWay = true;
    /**
     * Holds the recent accepted fixes with their arrival times. recordLocation keeps it at no more
     * than six entries and uses at most five for scoring.
     */
    private LinkedList<LocationRecord> locationHistory = new LinkedList<>();
    List<UseReasonBean> reasonBeans = new ArrayList<>();
    private ArrayList<String> reasonList = new ArrayList<>();

    /**
     * The device position used as the route origin and sent in the route JSON. It stays 0.0 until
     * handleLocation applies a fix or cached preferences.
     */
    private double latitude;
    private double longitude;
    private String detailAddress;
    private String locationDescribe;
    private LinearLayout rentLayout;
    private LinearLayout serviceLayout;
    private List<OwnAddressBean> ownAddresses = new ArrayList<>();

    /**
     * Remembers the last picked reason so the picker reopens on it. The picker list is rebuilt
     * from each new load, so the same index may point to a different reason.
     */
    private int currentIndex = 0;
    private StringSelectView mSelectView2;

    private List<UseCarPersonBean> listVal = new ArrayList<>();
    private String cityName;
    private List<CarTypeBean.brandModelListBean> carTypeBeanList = new ArrayList<>();
    private boolean isPerson = false;
    private List<StopoverBean> stops = new ArrayList<>();
    private String lineAddress;
    /**
     * The destination coordinates, kept as strings. A blank value means there are no coordinates;
     * planRoute then sets distanceKm to 0 and the car-type check reports that no destination is
     * chosen.
     */
    private String lng;
    private String lat;
    /**
     * True when the destination is typed into tgPlaceText rather than chosen on the picker layout.
     * In that mode the car-type check skips the coordinate and zero-distance tests.
     */
    private boolean tgDownAddress = false;
    /**
     * Controls whether a text change clears the destination coordinates. It is false after a
     * picker result so the programmatic setText keeps the new coordinates, and it is set true
     * again when the keyboard shows or the address is reset.
     */
    private boolean autoFillContent = true;
    private ArrayList<String> commenList = new ArrayList<>();
    private String rentCompanyId = "";
    private String rentCompanyName = "";
    private String serviceBranchId;
    private String serviceBranchName = "";
    private String rentBranchId;
    private String rentBranchName;
    private String serviceCompanyId;
    private String serviceCompanyName;


    /**
     * The single branch picked automatically when a company lookup returns exactly one company
     * with exactly one branch. switchMode restores the branch fields from these when the user
     * returns to that mode.
     */
    private SelfRentCompanyBean.BranchListBean rentBranch;
    private SelfRentCompanyBean.BranchListBean serviceBranch;


    /**
     * The order matters. bindViews must run before bindListeners and startLocation because they
     * use its views, and bindViews sets isInit so the load below runs if the page is already
     * visible.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rootView = inflater.inflate(R.layout.tbapply_car_easy_luoex_self_driver_fragment, container, false);
        bindViews(rootView);
        bindListeners();
        startLocation();
        if (getUserVisibleHint() && isInit) {
            loadOwnAddressInfo();
        }
        return rootView;
    }


    //选中服务点事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SelfDriverServicePointFinishEvent event) {
        // The event fills the service branch in mode 2 or the rent branch in mode 1, and is
        // otherwise ignored. In every mode it still clears the car and times, because both depend
        // on the branch.
        if (event != null) {
            if(serviceMode == 2){
                serviceCompanyId = event.getCompanyId();
                serviceCompanyName = event.getCompanyName();
                serviceBranchId = event.getBranchId();
                serviceBranchName = event.getBranchName();
                serviceCenterText.setText(serviceBranchName);
            }else if(serviceMode == 1){
                rentCompanyId = event.getCompanyId();
                rentCompanyName = event.getCompanyName();
                rentBranchId = event.getBranchId();
                rentBranchName = event.getBranchName();
                rentCompanyText.setText(rentBranchName);
            }
            clearCar();
            resetTimes();
        }

    }

    /**
     * The load runs only after bindViews has set isInit, so a visibility change before the view
     * exists does nothing. loadOwnAddressInfo then resets isInit, so a later visibility change
     * does not reload.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (isInit) {
                loadOwnAddressInfo();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    //获取到车辆的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SelfDriverSelectCarEvent event) {
        if (event != null) {
            CarTypeBean.brandModelListBean carTypeBean = event.getData();
            // The event replaces any earlier car, so the list always holds exactly one car after a
            // pick. totalMile and isPerson come with it and are sent unchanged on submit.
            totalMile = event.getTotalMile();
            isPerson = event.isPerson();
            carTypeBeanList.clear();
            carTypeBeanList.add(carTypeBean);
            carTypeText.setText(StringDisplayUtil.nullToEmpty(carTypeBean.getCarNo()));
        }
    }


    /**
     * Asks the common-data requester for the form settings. The callback stores the addresses,
     * reads the self-drive flags and builds a list of mode codes. It shows the matching layouts,
     * starts the company lookups, fills the user fields and applies the current mode.
     */
    private void loadOwnAddressInfo() {
        ApplyCommonDataRequester.create(getActivity()).setCallback(new ApplyCommonDataRequester.ApplyCommonDataCallback() {
            @Override
            public void onDataLoaded(List<OwnAddressBean> ownAddressBeanList, List<OwnNoteBean> ownNoteBeanList, List<OwnReasonBean> ownReasonBeanList, List<ScopeAndTypeBean> ownScopeBeanList, List<ScopeAndTypeBean> ownTypeBeanList, boolean ownScopeType, boolean ownType, boolean ownCarType, boolean ownUseCar, boolean scopeDate, boolean ownUseCarDate, boolean ownCarReason, boolean useCarUse, boolean carPert, boolean useCarStart, boolean ownCarAddress, boolean disPatchTime, boolean hasComPerm, boolean busDayAll, boolean selfDriver, boolean selfDriverSelectable, boolean startEndPlace, boolean transfer, String roleName, String carUseCarBookTime, String selfDriver1, String selfDriver2, String selfDriver9) {
                // Addresses replace those of the previous load.
                ownAddresses.clear();
                ownAddresses.addAll(ownAddressBeanList);
                if (CommonUtils.isSelfDriverAllowed(getActivity())) {
                    rentFlag = selfDriver;
                    personSelectable = selfDriverSelectable;
                }
                reasonAddress = carUseCarBookTime;

                // Each server switch set to "YES" adds a code: selfDriver1 adds "0", selfDriver9
                // adds "9" and selfDriver2 adds "10". The checks below show serviceLayout only for
                // "9" and rentLayout only for "10".
                List<String> list = new ArrayList<>();
                if ("YES".equals(selfDriver1)) {
                    list.add("0");
                }
                if ("YES".equals(selfDriver9)) {
                    list.add("9");
                }
                if ("YES".equals(selfDriver2)) {
                    list.add("10");
                }

                // Without "0", the unit row is hidden and the mode is forced. With "9" and "10",
                // or with "9" alone, it becomes 2; with "10" alone it becomes 1. For example,
                // selfDriver9 YES and the others NO give the list ["9"], mode 2, and the service
                // layout only.
                if ((list.contains("9") || list.contains("10")) && !list.contains("0")) {
                    leaseCompanyLayout.setVisibility(View.VISIBLE);
                    unitLayout.setVisibility(View.GONE);
                    loadServiceCompanies();
                    loadRentCompanies();
                    if (list.contains("9") && list.contains("10")) {
                        serviceMode = 2;
                        rentLayout.setVisibility(View.VISIBLE);
                        serviceLayout.setVisibility(View.VISIBLE);
                        typeLayout.setVisibility(View.VISIBLE);
                    } else if (list.contains("9") && !list.contains("10")) {
                        serviceMode = 2;
                        rentLayout.setVisibility(View.GONE);
                        serviceLayout.setVisibility(View.VISIBLE);
                        typeLayout.setVisibility(View.GONE);
                    } else if (!list.contains("9") && list.contains("10")) {
                        serviceMode = 1;
                        rentLayout.setVisibility(View.VISIBLE);
                        serviceLayout.setVisibility(View.GONE);
                        typeLayout.setVisibility(View.GONE);
                    }
                } else if ((list.contains("9") || list.contains("10")) && list.contains("0")) {
                    typeLayout.setVisibility(View.VISIBLE);
                    unitLayout.setVisibility(View.VISIBLE);
                    loadServiceCompanies();
                    loadRentCompanies();
                    if (list.contains("9") && list.contains("10")) {
                        serviceMode = 0;
                        rentLayout.setVisibility(View.VISIBLE);
                        serviceLayout.setVisibility(View.VISIBLE);
                    } else if (list.contains("9") && !list.contains("10")) {
                        serviceMode = 0;
                        rentLayout.setVisibility(View.GONE);
                        serviceLayout.setVisibility(View.VISIBLE);
                    } else if (!list.contains("9") && list.contains("10")) {
                        serviceMode = 0;
                        rentLayout.setVisibility(View.VISIBLE);
                        serviceLayout.setVisibility(View.GONE);
                    }
                } else {
                    typeLayout.setVisibility(View.VISIBLE);
                    leaseCompanyLayout.setVisibility(View.VISIBLE);
                    rentLayout.setVisibility(View.GONE);
                    serviceLayout.setVisibility(View.GONE);
                }
                // switchMode runs after the visibility choices so the radio icons and branch rows
                // match the chosen mode.
                fillUserInfo();
                switchMode();
            }
        }).requestData();
        // This runs as soon as the request starts, not when its data arrives, so a quick second
        // visibility change does not start a second load.
        isInit = false;
    }

    /**
     * Fetches the service-centre company list and auto-selects only when the list has exactly one
     * company with exactly one branch. In that case the service fields and serviceBranch are
     * filled; any other list leaves them as they were.
     */
    private void loadRentCompanies() {
        Map<String, String> par = new HashMap<>();
        HttpRequestTask2 mRentCompanytask = new HttpRequestTask2(getActivity(), null);
        mRentCompanytask.setRequestType(0);
        mRentCompanytask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> data, Map<String, String> headers) {
                List<SelfRentCompanyBean> sellist;
                try {
                    // A missing "model" entry throws here and goes to the outer catch, which shows
                    // the system-error toast. A model that parses to null is replaced by a map
                    // with an empty list string.
                    Map<String, Object> outerMap = JsonUtils.parseMap(data.get("model").toString());
                    if (outerMap == null) {
                        outerMap = new HashMap<>();
                        outerMap.put("list", "");
                    }
                    String rentCompany = outerMap.get("list").toString();
                    sellist = JsonUtils.fromJson(rentCompany, new TypeToken<List<SelfRentCompanyBean>>() {
                    });
                    if (null != sellist && sellist.size() > 0) {
                        if (1 == sellist.size()) {
                            // The auto-selection writes the text and ids directly. The result is
                            // the same whether this response arrives before or after switchMode
                            // reads serviceBranch.
                            if (1 == sellist.get(0).getBranchList().size()) {
                                try {
                                    SelfRentCompanyBean selfBean = sellist.get(0);
                                    serviceBranch = selfBean.getBranchList().get(0);
                                    serviceCenterText.setText(selfBean.getBranchList().get(0).getBranchName());
                                    serviceCompanyId = selfBean.getBranchList().get(0).getCompanyId();
                                    serviceCompanyName = selfBean.getBranchList().get(0).getCompanyName();
                                    serviceBranchId = selfBean.getBranchList().get(0).getBranchId();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error) );
                }

            }
        });
        mRentCompanytask.execute(ApiUrls.serviceCenterOrganInfoAndBranchUrl, par);
    }

    /**
     * Same flow as loadRentCompanies, but against the rent organisation URL. It fills rentBranch
     * and the rent company and branch fields, again only when there is exactly one company with
     * exactly one branch.
     */
    private void loadServiceCompanies() {
        Map<String, String> par = new HashMap<>();
        HttpRequestTask2 mServiceCompanytask = new HttpRequestTask2(getActivity(), null);
        mServiceCompanytask.setRequestType(0);
        mServiceCompanytask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> data, Map<String, String> headers) {
                List<SelfRentCompanyBean> sellist;
                try {
                    Map<String, Object> outerMap = JsonUtils.parseMap(data.get("model").toString());
                    if (outerMap == null) {
                        outerMap = new HashMap<>();
                        outerMap.put("list", "");
                    }
                    String rentCompany = outerMap.get("list").toString();
                    sellist = JsonUtils.fromJson(rentCompany, new TypeToken<List<SelfRentCompanyBean>>() {
                    });
                    if (null != sellist && sellist.size() > 0) {
                        if (1 == sellist.size()) {
                            if (1 == sellist.get(0).getBranchList().size()) {
                                try {
                                    SelfRentCompanyBean selfBean = sellist.get(0);
                                    rentBranch = sellist.get(0).getBranchList().get(0);
                                    rentCompanyText.setText(selfBean.getBranchList().get(0).getBranchName());
                                    rentCompanyId = selfBean.getBranchList().get(0).getCompanyId();
                                    rentCompanyName = selfBean.getBranchList().get(0).getCompanyName();
                                    rentBranchId = selfBean.getBranchList().get(0).getBranchId();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error) );
                }

            }
        });
        mServiceCompanytask.execute(ApiUrls.rentOrganInfoAndBranchUrl, par);
    }

    /**
     * Loads the applicant from the "user_info_car" preferences, with a missing key giving an empty
     * string, and shows the name and phone. It then binds the use-car person picker, whose
     * callback replaces listVal with the newly selected list.
     */
    private void fillUserInfo() {
        SharedPreferences userInfo = CommonUtils.getPrefs(getActivity(), "user_info_car");
        userName = userInfo.getString("applyUserRealName", "");
        phone = userInfo.getString("applyUserPhone", "");
        deptId = userInfo.getString("deptId", "");
        deptName = userInfo.getString("deptName", "");
        jobNo = userInfo.getString("jobNo", "");
        duty = userInfo.getString("duty", "");
        applyUserId = userInfo.getString("applyUserId", "");

        applyUserName.setText(userName);
        applyUserPhone.setText(phone);
        //设置用车人信息
        UseCarPersonUtil.newInstance()
                .bindFragmentWithSelf(LuoexSelfDriverFragment.this, rootView, personSelectable)
                .setUserList(listVal)
                .setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
                    @Override
                    public void onPersonSelected(List<UseCarPersonBean> personBeanList, String usePerson) {
                        listVal = personBeanList;//赋值新的用车人员的变量
                        useCarPersonText.setText(usePerson);
                    }
                });
    }

    /**
     * Every clickable view goes through the shared onClick and is told apart by its id. The text
     * watcher and keyboard watcher work together so that typing clears the destination coordinates
     * and a picker-filled text does not.
     */
    private void bindListeners() {
        swTransfer.setOnSwitchListener(this);
        rlUseCarTime.setOnClickListener(this);
        downAddressLayout.setOnClickListener(this);
        reasonLayout.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        carTypeLayout.setOnClickListener(this);
        unitIcon.setOnClickListener(this);
        rentIcon.setOnClickListener(this);
        leaseCompanyLayout.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
        commenAddressText.setOnClickListener(this);
        serviceCenterIcon.setOnClickListener(this);
        serviceCenterLayout.setOnClickListener(this);
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int visibleHeight) {
                // Showing the keyboard means the user is about to type, so later text changes
                // count as manual edits again.
                autoFillContent = true;
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
            }
        });
        tgPlaceText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != s && autoFillContent == true) {
                    lng = "";
                    lat = "";
                    cityName = "";
                    searchHandler.removeCallbacks(searchRunnable);
                    searchHandler.postDelayed(searchRunnable, 800);
                }

            }
        });

    }

    /**
     * Takes the typed text as the destination with no coordinates. planRoute therefore stores
     * distance 0, and the chosen car is cleared because it was tied to the old destination.
     */
    private void resetAddressAndPlan() {
        autoFillContent = true;
        placeName = tgPlaceText.getText().toString().trim();
        lng = "";
        lat = "";
        cityName = "";
        lineAddress = placeName;
        clearCar();
        planRoute();
    }

    /**
     * The client scans every 1000 ms with GPS and address details. It keeps delivering fixes until
     * handleLocation or onDestroyView stops it and unregisters the listener.
     */
    private void startLocation() {
         /*初始化定位*/
        locationClient = new LocationClient(n.a());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        //定位模式：高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //返回经纬度坐标类型：bd09ll，百度经纬度坐标
        option.setCoorType("bd09ll");
        //发起定位请求的间隔，单位ms
        option.setScanSpan(1000);
        //需要地址信息
        option.setIsNeedAddress(true);
        //使用gps
        option.setOpenGps(true);
        //GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);
        //需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationDescribe(true);
        //需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIsNeedLocationPoiList(true);

        //stop的时候杀死定位进程
        option.setIgnoreKillProcess(false);
        //收集CRASH信息
        option.SetIgnoreCacheException(false);
        //过滤GPS仿真结果
        option.setEnableSimulateGps(false);

        locationClient.setLocOption(option);
        //发送启动定位请求
        locationClient.start();

    }


    /**
     * Looks up the views and sets their starting visibility. The lease and service rows start
     * hidden until loadOwnAddressInfo and switchMode decide on them.
     */
    private void bindViews(View view) {
        CommonUtils.hideSoftInput(view.getWindowToken(), getActivity());
        applyUserName = (TextView) view.findViewById(R.id.tv_apply_person);//申请人姓名
        applyUserPhone = (AlwaysMarqueeTextView) view.findViewById(R.id.tv_apply_person_phone);
        ivChoiceApplyPerson = view.findViewById(R.id.iv_choice_apply_person);//选择申请人图标
        RelativeLayout rlApply = view.findViewById(R.id.rl_apply);//申请人
        useCarPersonText = (TextView) view.findViewById(R.id.tv_use_car_person);//用车人
        useCarHintText = view.findViewById(R.id.tv_use_car_hint_time);//用车时间提示
        rlUseCarTime = view.findViewById(R.id.rl_use_car_time);//用车时间布局
        applyStartTime = view.findViewById(R.id.tv_use_car_time);//开始用车时间
        applyEndTime = view.findViewById(R.id.tv_use_car_end_time);//结束用车时间

        downAddressLayout = view.findViewById(R.id.rl_down_address);//手动输入地点一个入口
        placeText = view.findViewById(R.id.stopover_place);//目的地
        reasonLayout = view.findViewById(R.id.rl_reason);
        reasonEmptyText = view.findViewById(R.id.tv_chocie_reason);
        applyButton = view.findViewById(R.id.bt_apply);
        tvRound = view.findViewById(R.id.tv_round_trip);
        swTransfer = view.findViewById(R.id.sw_transfer);
        swTransfer.setIsOpen(true);


        carTypeLayout = view.findViewById(R.id.rl_choice_car_type);
        carTypeText = view.findViewById(R.id.tv_chocie_car_type);

        // Marks the view as ready, so the first visible moment triggers loadOwnAddressInfo.
        isInit = true;
        leaseCompanyLayout = view.findViewById(R.id.rl_lease_company);
        rentCompanyText = view.findViewById(R.id.tv_choice_rent_company);
        rentLayout = view.findViewById(R.id.ll_rent);

        leaseCompanyLayout.setVisibility(View.GONE);


        typeLayout = view.findViewById(R.id.rl_choice_type);
        typeLayout.setVisibility(View.GONE);
        unitIcon = view.findViewById(R.id.iv_unit);
        unitLayout = view.findViewById(R.id.ll_unit);
        rentIcon = view.findViewById(R.id.iv_rent);
        tgDownAddressLayout = view.findViewById(R.id.rl_tg_down_address);

        tgPlaceText = (ContainsEmojiEditText) view.findViewById(R.id.tg_stopover_place);
        locationIcon = view.findViewById(R.id.up_location_dingwei);
        commenAddressText = view.findViewById(R.id.btn_common);

        serviceLayout = view.findViewById(R.id.ll_service);
        serviceCenterIcon = view.findViewById(R.id.iv_service_centre);
        serviceCenterLayout = view.findViewById(R.id.rl_service_center);
        serviceCenterText = view.findViewById(R.id.tv_choice_service_center);
        serviceCenterLayout.setVisibility(View.GONE);
        // The permission check picks the destination input once per view. With self-drive or rent
        // allowed, the picker row is used and tgDownAddress is false; otherwise the free-text row
        // is used and the distance checks are skipped.
        if (CommonUtils.isSelfDriverAllowed(getActivity()) || CommonUtils.isRentAllowed()) {
            downAddressLayout.setVisibility(View.VISIBLE);
            tgDownAddressLayout.setVisibility(View.GONE);
            tgDownAddress = false;
        } else {
            downAddressLayout.setVisibility(View.GONE);
            tgDownAddressLayout.setVisibility(View.VISIBLE);
            tgDownAddress = true;
        }

    }


    /**
     * Routes every click by view id. Mode changes go through switchMode, clearCar and resetTimes
     * in that order, so a car or time chosen under the old mode is never kept.
     */
    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.rl_apply) {
            startSelectApplyer();

        } else if (vId == R.id.rl_use_car_time || vId == R.id.btn_dialog_cancel) {
            //关闭掉时间选择框
            if (null != timePopPup) {
                timePopPup.dismiss();
            }

            // Only in rent mode, with a booking-time value from the server and self-drive or rent
            // allowed, does the popup get reasonAddress. The popup is built once and reused until
            // resetTimes clears it, so it keeps the value it was built with.
            if (serviceMode == 1 && !JsonUtils.isBlank(reasonAddress) && (CommonUtils.isSelfDriverAllowed(getActivity()) || CommonUtils.isRentAllowed())) {
                if (popup == null) {
                    popup = new AddressPopup(getActivity(), this, reasonAddress);
                }
            } else {
                if (popup == null) {
                    popup = new AddressPopup(getActivity(), this, "");
                }
            }
            popup.show();

        } else if (vId == R.id.rl_down_address) {
            Intent intent = new Intent(getActivity(), TBLuoexChooseAddressActivity.class);
            intent.putExtra("upOrDown", "destination");
            intent.putExtra("isShow", true);
            startActivityForResult(intent, 9);

        } else if (vId == R.id.rl_reason) {
            reasonModle = new UserReasonModel(getActivity());
            reasonModle.setEditMode(true);
            reasonModle.loadReasons(0);
            reasonModle.setListener(this);

        } else if (vId == R.id.bt_apply) {
            // Fast repeat taps are dropped so a double tap cannot submit twice.
            if (CommonUtils.isFastClick()) {
                return;
            } else {
                submitApply();
            }

        } else if (vId == R.id.iv_add_reason) {
            CustomReasonActivity.start(getActivity(), 10);
            if (null != mSelectView2) {
                mSelectView2.dismiss();
            }

        } else if (vId == R.id.rl_choice_car_type) {
            // The company for the current mode must be chosen first. Then start time, end time and
            // destination are checked in that order, and the first missing one is shown.
            if (serviceMode == 1 && JsonUtils.isBlank(rentCompanyId)) {
                showToast(getActivity().getResources().getString(R.string.norentcompany));
            } else if (serviceMode == 2 && JsonUtils.isBlank(serviceCompanyId)) {
                showToast(getActivity().getResources().getString(R.string.choice_service_center));
            } else {
                String destnationPlac = tgPlaceText.getText().toString().trim();
                if (JsonUtils.isBlank(startTime)) {
                    showToast(getActivity().getResources().getString(R.string.starttimenotnull));
                } else if (JsonUtils.isBlank(endTime)) {
                    showToast(getActivity().getResources().getString(R.string.Select_Start_Time_for_Car));
                } else if (JsonUtils.isBlank(lat) && !tgDownAddress) {
                    showToast(getActivity().getResources().getString(R.string.choice_destination));
                } else if (JsonUtils.isBlank(destnationPlac) && tgDownAddress) {
                    showToast(getActivity().getResources().getString(R.string.choice_destination));
                } else if (DecimalUtils.formatMoney(distanceKm).equals("0.00") && !tgDownAddress) {
                    showToast(getActivity().getResources().getString(R.string.starting_point_and_destination_can_not_be_the_same));
                } else {
                    clearCar();
                    // The car screen takes a single company and branch pair, so in service-centre
                    // mode the service ids are copied into the rent fields before it opens.
                    if (serviceMode == 2) {
                        rentBranchId = serviceBranchId;
                        rentCompanyId = serviceCompanyId;
                    }
                    SelfDriverChoiceCarActivity.start(getActivity(), startTime, endTime, String.valueOf(latitude),
                            String.valueOf(longitude), lat, lng, isOneWay, serviceMode, rentCompanyId, distanceKm, tgDownAddress, rentBranchId);
                }
            }
        } else if (vId == R.id.rl_lease_company) {
            Intent intent = new Intent(getActivity(), SelfDriverApplyCarSelectCompanyActivity.class);
            intent.putExtra("isRent", true);
            startActivity(intent);
        } else if (vId == R.id.iv_unit) {
            serviceMode = 0;
            switchMode();
            clearCar();
            resetTimes();
        } else if (vId == R.id.iv_rent) {
            serviceMode = 1;
            switchMode();
            clearCar();
            resetTimes();
        } else if (vId == R.id.up_location_dingwei) {
            Intent intent = new Intent(getActivity(), NewSearchLocationActivity.class);
            intent.putExtra("upOrDown", "destination");
            startActivityForResult(intent, 9);
        } else if (vId == R.id.btn_common) {
            showCommonAddresses(getResources().getString(R.string.common_reach_address));
        } else if (vId == R.id.iv_service_centre) {
            serviceMode = 2;
            switchMode();
            clearCar();
            resetTimes();
        } else if (vId == R.id.rl_service_center) {
            Intent intent = new Intent(getActivity(), SelfDriverApplyCarSelectCompanyActivity.class);
            intent.putExtra("isRent", false);
            startActivity(intent);
        }
    }

    /**
     * Clears both times and shows the hint again. It nulls both popups so the next time tap builds
     * new popups with the current mode and booking-time value.
     */
    private void resetTimes() {
        startTime = "";
        endTime = "";
        applyEndTime.setText("");
        applyStartTime.setText("");
        useCarHintText.setVisibility(View.VISIBLE);
        applyStartTime.setVisibility(View.GONE);
        applyEndTime.setVisibility(View.GONE);
        popup = null;
        timePopPup = null;
    }

    /**
     * Sets the visible company row and the selected radio icon for the mode. For modes 1 and 2 it
     * refills the branch fields from the auto-selected branch, or blanks them when there is none.
     * This discards any branch picked by event under the other mode.
     */
    private void switchMode() {
        if (serviceMode == 0) {
            leaseCompanyLayout.setVisibility(View.GONE);
            serviceCenterLayout.setVisibility(View.GONE);
            unitIcon.setImageResource(R.drawable.choose_checkbox_selected);
            rentIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            serviceCenterIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
        } else if (serviceMode == 1) {
            leaseCompanyLayout.setVisibility(View.VISIBLE);
            serviceCenterLayout.setVisibility(View.GONE);
            unitIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            rentIcon.setImageResource(R.drawable.choose_checkbox_selected);
            serviceCenterIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            if (null != rentBranch) {
                rentCompanyText.setText(rentBranch.getBranchName());
                rentCompanyId = rentBranch.getCompanyId();
                rentCompanyName = rentBranch.getCompanyName();
                rentBranchId = rentBranch.getBranchId();
                rentBranchName = rentBranch.getBranchName();
            } else {
                rentCompanyId = "";
                rentCompanyName = "";
                rentBranchId = "";
                rentBranchName = "";
                rentCompanyText.setText("");
            }
        } else if (serviceMode == 2) {
            leaseCompanyLayout.setVisibility(View.GONE);
            serviceCenterLayout.setVisibility(View.VISIBLE);
            unitIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            rentIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            serviceCenterIcon.setImageResource(R.drawable.choose_checkbox_selected);
            if (null != serviceBranch) {
                serviceCenterText.setText(serviceBranch.getBranchName());
                serviceCompanyId = serviceBranch.getCompanyId();
                serviceCompanyName = serviceBranch.getCompanyName();
                serviceBranchId = serviceBranch.getBranchId();
                serviceBranchName = serviceBranch.getBranchName();
            } else {
                serviceCompanyId = "";
                serviceCompanyName = "";
                serviceBranchId = "";
                serviceBranchName = "";
                serviceCenterText.setText("");
            }
        }

    }

    /**
     * Forgets the chosen car and its mileage. Callers run this whenever the mode, branch, start
     * time or destination changes.
     */
    private void clearCar() {
        carTypeBeanList.clear();
        carTypeText.setText("");
        totalMile = "";
    }

    /**
     * Checks in order that a car is shown, that a reason is shown, and that the start time is not
     * already past. It submits only if all three pass.
     */
    private void submitApply() {
        String reason = reasonEmptyText.getText().toString().trim();
        String carType = carTypeText.getText().toString().trim();

        if (JsonUtils.isBlank(carType)) {
            showToast(getActivity().getResources().getString(R.string.carnull));
        } else if (JsonUtils.isBlank(reason)) {
            showToast(getActivity().getResources().getString(R.string.reasonnulls));
        } else if (Double.valueOf(DateUtils.differenceBetween(DateUtils.currentTime(), startTime)) < 0) {
           showToast(getActivity().getResources().getString(R.string.tbapply_update_time));
        } else {
            submitWithReason(reason);
        }

    }

    /**
     * 发单：已经选过车
     *
     * @param reason 用车事由
     */
    private void submitWithReason(String reason) {
        // The applicant, the people using the car, the chosen car ids and a route built from the
        // device fix to the destination are all serialised here. They are sent in one order call.
        String userListStr = CarJsonBuilder.usePersonDetailsJson(listVal);
        String brandModelCarIds = CarJsonBuilder.brandModelCarIdsJson(carTypeBeanList);
        String routeJson = CarJsonBuilder.routeWithCityReversedJson(city, locationDescribe, detailAddress, "" + latitude, "" + longitude, stops, placeName, "" + lat, "" + lng, cityName, lineAddress);
        // In service-centre mode all four service fields overwrite the rent fields, because the
        // order call only takes the rent company and branch arguments.
        if (serviceMode == 2) {
            rentBranchId = serviceBranchId;
            rentCompanyId = serviceCompanyId;
            rentBranchName = serviceBranchName;
            rentCompanyName = serviceCompanyName;
        }
        UserCarOrderSubmitter.submitUserCarOrder(getActivity(), true, userListStr, applyUserId, duty, deptId, endTime, "",
                detailAddress, reason, userName, placeName, startTime,
                phone, routeJson, deptName, brandModelCarIds, isPerson, isOneWay, totalMile, serviceMode, rentCompanyId, rentCompanyName, rentBranchId, rentBranchName);

    }


    /**
     * Request code 7 returns the chosen applicant and code 9 returns a chosen destination. A null
     * intent for code 7 leaves the current applicant unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 7:
                if (data != null) {
                    deptId = data.getStringExtra("selectDeptId");
                    deptName = data.getStringExtra("selectDeptName");
                    jobNo = data.getStringExtra("jobNo");
                    duty = data.getStringExtra("duty");
                    applyUserId = data.getStringExtra("selectUserId");
                    userName = data.getStringExtra("selectRealName");
                    phone = data.getStringExtra("selectPhone");
                    applyUserName.setText(userName);
                    applyUserPhone.setText(phone);
                }
                break;
            case 9:// 选择目的地
                handleActivityResultLocation(data);
                break;
        }
    }

    /**
     * A null intent, as from a cancelled picker, changes nothing. Otherwise the picked place and
     * its coordinates become the destination, the car is cleared and a new route is planned.
     */
    private void handleActivityResultLocation(Intent data) {
        if (data == null) {
            return;
        }
        // Turned off before setText, so the text watcher does not wipe the coordinates just
        // received and does not start the debounce.
        autoFillContent = false;
        placeName = data.getStringExtra("location");
        lng = data.getStringExtra("Lng");
        lat = data.getStringExtra("Lat");
        cityName = data.getStringExtra("city");
        lineAddress = data.getStringExtra("lineAddress");
        // The name goes to whichever destination view bindViews made visible.
        if (tgDownAddress) {
            tgPlaceText.setText(placeName);
        } else {
            placeText.setText(placeName);
        }
        StopoverBean stopover = new StopoverBean();
        stopover.setLat(lat);
        stopover.setLng(lng);
        stopover.setPlace(placeName);
        stopover.setDetailAddress(lineAddress);
        stopover.setCity(cityName);
        clearCar();
        planRoute();

    }

    /**
     * Without both destination coordinates there is no route, and distanceKm is set to 0 at once.
     * Otherwise the route runs from the current device fix, which is 0,0 before any fix, and the
     * result arrives in onRouteReady or onRouteFailed.
     */
    private void planRoute() {
        if (JsonUtils.isBlank(lat) || JsonUtils.isBlank(lng)) {
            distanceKm = 0;
            return;
        }
        RoutePlanViewModel routePlanViewModel = new RoutePlanViewModel(getActivity());
        routePlanViewModel.setCallback(this);
        routePlanViewModel.setOrigin(new LatLng(Double.parseDouble(String.valueOf(latitude)), Double.parseDouble(String.valueOf(longitude))));
        routePlanViewModel.setDestination(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
        routePlanViewModel.startRoute();
    }

    /**
     * Converts metres to kilometres with two decimals. US symbols force a "." separator so
     * Double.valueOf can parse the text under any locale. For example, 12340 m gives "12.34",
     * stored as 24.68 while isOneWay is true. The duration is not used.
     */
    @Override
    public void onRouteReady(int durationSeconds, int distanceMeters) {
        distanceKm = 0;
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        distanceText = df.format(distanceMeters / 1000F);
        if (isOneWay) {
            distanceKm = Double.valueOf(distanceText) * 2;
        } else {
            distanceKm = Double.valueOf(distanceText);
        }
    }

    @Override
    public void onRouteFailed() {
        distanceKm = 0;
    }


    private void startSelectApplyer() {
        //选择申请人
        Intent selectApplyerIntent = new Intent(getActivity(), SelectApplyerActivity.class);
        startActivityForResult(selectApplyerIntent, 7);
    }


    /**
     * Stores the start time and shows the end-time popup, reusing it with the new start when it
     * already exists. Any car is cleared because availability depends on the time window.
     */
    @Override
    public void onStartTimeSelected(String startTime) {
        this.startTime = startTime;
        applyStartTime.setText(startTime);
        useCarHintText.setVisibility(View.GONE);
        applyStartTime.setVisibility(View.VISIBLE);
        applyEndTime.setVisibility(View.GONE);
        if (timePopPup == null) {
            timePopPup = new TimePopup(getActivity(), this, this.startTime);
        } else {
            timePopPup.dismiss();
            timePopPup.setStartTime(this.startTime);
        }
        timePopPup.show();
        timePopPup.getConfirmButton().setOnClickListener(this);
        clearCar();
    }

    /**
     * Loads the user's saved addresses. With none saved it opens the address management screen;
     * otherwise it shows only the "NORMAL" entries in a picker, and choosing one types it as the
     * destination.
     */
    private void showCommonAddresses(String title) {
        CommonUsedAddressAndRouteModle modle = new CommonUsedAddressAndRouteModle(getActivity());
        modle.loadList(0);
        modle.setListener(new CommonUsedAddressAndRouteModle.OnAddressListListener() {
            @Override
            public void onListLoaded(final List<CommonUsedAddressAndRouteBean> list) {
                // An empty load goes straight to the management screen instead of showing an empty
                // picker.
                if (list.size() == 0) {
                    openActivity(TGCommonUsedAddressActivity.class);
                } else {
                    if (null != list && list.size() != 0) {
                        commenList.clear();
                        for (int i = 0; i < list.size(); i++) {
                            if (null != list.get(i).getType() && list.get(i).getType().equals("NORMAL")) {
                                commenList.add(list.get(i).getAddress());
                            }
                        }
                        final StringSelectView mSelectView = StringSelectView.createWithFlag(getActivity(), true);
                        mSelectView.setSelectedIndex(0).setTitle(title).addItems(commenList).setSelectListener(new StringSelectView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index, String item) {
                                // The picker index refers to the filtered list. The text is
                                // applied only when the item at that index in the filtered list
                                // has the same address.
                                if (item.equals(commenList.get(index))) {
                                    tgPlaceText.setText(item);
                                    resetAddressAndPlan();
                                }
                            }
                        }).setBottomStyle(1).show();
                        mSelectView.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mSelectView.dismiss();
                                openActivity(TGCommonUsedAddressActivity.class);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onEndTimeSelected(String endTime) {
        this.endTime = endTime;
        applyEndTime.setVisibility(View.VISIBLE);
        applyEndTime.setText(endTime);
    }

    @Override
    public void onReasonsLoaded(List<UseReasonBean> useReasonList) {
        //原因为空时跳转添加原因，不可编辑时提示
        if (null == useReasonList || useReasonList.size() == 0) {
            if (reasonModle.getReasonEditable()) {
                CustomReasonActivity.start(getActivity(), 10);
            } else {
                showToast(getString(R.string.tbapply_useCarReason_error));
            }
            return;
        }

        reasonBeans.clear();
        reasonBeans.addAll(useReasonList);
        reasonList.clear();
        for (int i = 0; i < reasonBeans.size(); i++) {
            reasonList.add(reasonBeans.get(i).getReason());
        }
        mSelectView2 = StringSelectView.createWithFlag(getActivity(), reasonModle.getReasonEditable());
        mSelectView2.setSelectedIndex(currentIndex)
                .setTitle(getActivity().getString(R.string.usecarreason)).addItems(reasonList).setSelectListener(new StringSelectView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String item) {
                reasonEmptyText.setText(item);
                currentIndex = index;
            }
        }).setBottomStyle(1).show();

        // The add icon goes to onClick's iv_add_reason branch, which opens the custom-reason
        // screen and closes this picker.
        mSelectView2.getAddReasonIcon().setOnClickListener(this);

    }

    /**
     * The first two fixes are stored as they are. After that, a weighted speed score against the
     * stored fixes decides whether the new fix is averaged with the latest stored one. The
     * returned bundle's "iscalculate" is 1 only when the fix was averaged.
     */
    private Bundle recordLocation(BDLocation location) {
        Bundle bundle = new Bundle();
        if (locationHistory.isEmpty() || locationHistory.size() < 2) {
            LocationRecord record = new LocationRecord();
            record.location = location;
            record.timestamp = System.currentTimeMillis();
            bundle.putInt("iscalculate", 0);
            locationHistory.add(record);
            return bundle;
        } else {
            // Trimming happens only when there are more than five entries, before the new fix is
            // added. The size goes 5 to 6, then back to 5 on the next call, so the loop uses at
            // most five entries and the weights at indexes 0 to 4.
            if (locationHistory.size() > 5) {
                locationHistory.removeFirst();
            }
            double score = 0;
            for (int i = 0; i < locationHistory.size(); i++) {
                LatLng lastPoint = new LatLng(locationHistory.get(i).location.getLatitude(), locationHistory.get(i).location.getLongitude());
                LatLng currentPoint = new LatLng(location.getLatitude(), location.getLongitude());
                double distance = DistanceUtil.getDistance(lastPoint, currentPoint);
                // Each term is the distance in metres divided by the milliseconds since that
                // stored fix, then divided by 1000. For example, 10 m after 2000 ms gives 5e-06
                // before it is multiplied by the weight for that index.
                double speed = distance / (System.currentTimeMillis() - locationHistory.get(i).timestamp) / 1000.0;
                score += speed * LocationUtil.weights[i];

            }
            // Inside the score band, the fix is moved to the midpoint of itself and the last
            // stored fix. For example, latitudes 30.0 and 30.2 become 30.1. Outside the band it is
            // kept as it arrived.
            if (score > 9.99e-06 && score < 5e-05) {
                location.setLongitude((locationHistory.get(locationHistory.size() - 1).location.getLongitude() + location.getLongitude()) / 2);
                location.setLatitude((locationHistory.get(locationHistory.size() - 1).location.getLatitude() + location.getLatitude()) / 2);
                bundle.putInt("iscalculate", 1);
            } else {
                bundle.putInt("iscalculate", 0);
            }
        }
        // The possibly averaged fix is stored, so later scores measure against the smoothed
        // position.
        LocationRecord record = new LocationRecord();
        record.location = location;
        record.timestamp = System.currentTimeMillis();
        locationHistory.add(record);
        return bundle;
    }

    /**
     * Pairs a fix with the wall-clock time it was stored, which recordLocation uses for its
     * elapsed-time term.
     */
    private static class LocationRecord {
        BDLocation location;
        long timestamp;
    }

    /**
     * Copies the fix into the origin fields: city, coordinates, description and address. Without a
     * fix in the bundle it falls back to values cached in preferences, and cached coordinates that
     * are empty or "null" leave the old values. It then stops the client.
     */
    private void handleLocation(Bundle arg0) {
        try {
            BDLocation location = arg0.getParcelable("loc");
            if (location != null) {
                LatLng mylatLng = new LatLng(location.getLatitude(), location.getLongitude());
                city = location.getCity();
                latitude = mylatLng.latitude;
                longitude = mylatLng.longitude;
                locationDescribe = location.getLocationDescribe();
                detailAddress = location.getAddress().address;
            } else {
                // Only the coordinates are guarded. City and the two address texts are always
                // overwritten from preferences, with an empty string when a key is missing.
                SharedPreferences mySharePerferen = CommonUtils.getPrefs(getActivity(), "user_info_car");
                String mylatStr = mySharePerferen.getString("mylanStr", "");
                String mylonStr = mySharePerferen.getString("mylonStr", "");
                city = mySharePerferen.getString("city", "");
                locationDescribe = mySharePerferen.getString("address", "");
                detailAddress = mySharePerferen.getString("location", "");
                if (!TextUtils.isEmpty(mylatStr) && !TextUtils.equals("null", mylatStr) && !TextUtils.isEmpty(mylonStr) && !TextUtils.equals("null", mylonStr)) {
                    latitude = Double.valueOf(mylatStr);
                    longitude = Double.valueOf(mylonStr);
                }
            }

            // Stopping here makes one applied fix enough. If an exception is thrown before this
            // point, for example when the fix has no address object, it is swallowed and the
            // client keeps running for another attempt.
            if (locationClient != null) {
                locationClient.stop();
                locationClient.unRegisterLocationListener(locationListener);
                locationClient = null;
            }
        } catch (Exception e) {
        }
    }

    private ImageView serviceCenterIcon;
    private ImageView unitIcon;
    private ImageView rentIcon;
    private TextView serviceCenterText;
    private TextView rentCompanyText;
    private String reasonAddress = "";
    private String totalMile = "";
    private double distanceKm = 0;
    private String distanceText = "0";

    /**
     * Switching does not recompute distanceKm. The doubling in onRouteReady uses the flag as it
     * was when the route finished, until a new route is planned.
     */
    @Override
    public void onSwitchOn() {
        isOneWay = true;
        tvRound.setText(getActivity().getResources().getString(R.string.wangfang));
    }

    @Override
    public void onSwitchOff() {
        isOneWay = false;
        tvRound.setText(getActivity().getResources().getString(R.string.dancheng));
    }

    /**
     * Stops location updates together with the view, since the listener writes into fields tied to
     * this form.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
            locationClient = null;
        }
    }

    /**
     * Unregisters from EventBus and drops any pending debounce message, so no event or delayed
     * replan reaches the fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (searchHandler != null) {
            searchHandler.removeCallbacksAndMessages(null);
        }

    }
}
