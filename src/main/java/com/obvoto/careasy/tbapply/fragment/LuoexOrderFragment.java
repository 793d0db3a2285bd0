/*
 * Builds and submits a car-use application: the applicant, passengers, start and end time, pickup
 * and drop-off with optional stopovers, car type or specific cars, headcount and reason. When the
 * view is created, an asynchronous base-data request returns lists, configuration flags and a tab
 * list. Its callback decides which service modes are offered: unit, rent, service-centre and
 * network car, held in serviceMode as 0 to 3. The callback then binds the helper utilities that
 * drive each selector. Choices come back through activity results, dialog and selector callbacks
 * and EventBus events, and land in fields of this fragment. submitApply checks those fields in a
 * fixed order, doSubmitApply serializes them for UseCarApplySubmit, and changes are reported
 * through OrderListener and RouteListener, which must be set before the base-data callback runs to
 * receive its first notifications.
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

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.PlanNode;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.address.activity.TBLuoexChooseAddressActivity;
import com.obvoto.careasy.baselib.base.address.bean.TBCommonAddressAndRouteBean;
import com.obvoto.careasy.baselib.base.address.bean.TBPostDataEvent;
import com.obvoto.careasy.baselib.base.address.stopover.ApplyCarStopoverManager;
import com.obvoto.careasy.baselib.base.baseadapter.bean.TabInforModel;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CustomReasonActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewApplyCarSelectCompanyActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewApplyCarSelectServiceCompanyActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.SelectApplyerActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarSelectCompanyFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ReasonEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.RentCompanyBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ScopeAndTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.CarTypeDialog;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.TimeSelectDialog;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.UserReasonModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.StopoverViewHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ApplyUseTimeView;
import com.obvoto.careasy.baselib.library.utils.applycar.ApplyBaseDataRequest;
import com.obvoto.careasy.baselib.library.utils.applycar.CarJsonBuilder;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectCarTypeUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectCarsUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.baselib.view.SwitchButton;
import com.obvoto.careasy.tbapply.R;
import com.obvoto.careasy.tbapply.submit.CarTypeSelectUtil;
import com.obvoto.careasy.tbapply.submit.SelectCarUtil;
import com.obvoto.careasy.tbapply.submit.UseCarApplySubmit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the listener for view clicks, the switch, reason loading, time selection and
 * the car-type dialog, so callbacks from every widget and dialog it creates come back to this one
 * instance.
 */
public class LuoexOrderFragment extends BaseFragment implements View.OnClickListener,
        UserReasonModel.ReasonListener, TimeSelectDialog.OnTimeSelectedListener, CarTypeDialog.RoundTripListener, SwitchButton.OnSwitchListener {
    private View rootView;

    private AlwaysMarqueeTextView applyPersonPhoneView;
    private AlwaysMarqueeTextView useCarTimeView,useCarEndTimeView;
    private TextView upAddressView, downAddressView, carTypeView, reasonView, applyPersonNameView;
    private SwitchButton transferSwitch;
    private BigButton applyButton;
    private RelativeLayout upAddressLayout, downAddressLayout, carTypeLayout, reasonLayout, useCarTimeLayout, leaseCompanyLayout, choiceTypeLayout, serviceCenterLayout;
    private TextView rentCompanyView, roundTripView, serviceCenterView;
    private ImageView unitRadio, rentRadio, serviceCentreRadio;
    private ImageView choiceApplyPersonIcon,choiceUserIcon;
    private TextView useCarPersonView;
    private TextView useCarHintTimeView;
    private TextView carTypeFeeView;
    private LinearLayout unitLayout, rentLayout, serviceLayout, carTypeSelectLayout, selectCarTypeLayout,selectCarTypeFeeLayout;
    private RelativeLayout applyLayout;

    /**
     * startTime and endTime start as empty strings so that the JsonUtils.isEmpty checks in
     * submitApply catch an unset time; resetForm sets them back to empty when the service mode
     * changes.
     */
    private String applyUserId, applyUserRealName, applyUserPhone, deptId, deptName, jobNo, duty, startTime = "", endTime = "";
    private List<UseCarPersonBean> useCarPersons = new ArrayList<>();
    /**
     * reasonIndex keeps the last chosen row so the reason picker reopens on it. serviceMode is set
     * to 0, 1, 2 or 3 by the unit, rent, service-centre and network-car radios in onClick, or by
     * the tab rules in loadOwnData. Most show/hide decisions and the submit payload branch on it.
     */
    private int reasonIndex = 0, serviceMode;
    private OrderListener orderListener;
    private RouteListener routeListener;
    /**
     * stopoverHelper draws the stopover rows and is handed the shared stopovers list.
     * applyRouteBean rebuilds that list from a route bean, and submitApply and doSubmitApply read
     * it.
     */
    private ApplyCarStopoverManager stopoverHelper = new ApplyCarStopoverManager();
    private List<StopoverBean> stopovers = new ArrayList<>();
    private List<OwnAddressBean> ownAddresses = new ArrayList<>();
    private List<OwnNoteBean> ownNotes = new ArrayList<>();
    /**
     * Holds the reasons from the most recent load; reasonNames holds their text at the same
     * positions for the picker.
     */
    List<UseReasonBean> reasons = new ArrayList<>();
    /**
     * addressNames, noteNames and scopeNames are filled in loadOwnData in the same order as
     * ownAddresses, ownNotes and scopeTypeList.
     */
    private ArrayList<String> addressNames = new ArrayList<>();
    private ArrayList<String> noteNames = new ArrayList<>();
    private ArrayList<String> reasonNames = new ArrayList<>();
    private ArrayList<String> scopeNames = new ArrayList<>();
    /**
     * applyCarBeans holds the specific cars picked through SelectCarsUtil. carTypeBeans is handed
     * to SelectCarTypeUtil and CarTypeSelectUtil and is what doSubmitApply serializes as the car
     * type list. carTypes backs the SelectCarUtil picker and is replaced by its callback.
     * resetForm clears all three.
     */
    private List<ApplyCarBaseBean> applyCarBeans = new ArrayList<>();
    private List<CarTypeBean> carTypeBeans = new ArrayList<>();
    private List<CarTypeBean> carTypes = new ArrayList<>();
    /**
     * Both dialogs are created lazily and set back to null to force a new instance. carTypeDialog
     * is dropped after a start time is chosen or the mode changes; timeDialog is dropped after an
     * end time is chosen or the mode changes.
     */
    private TimeSelectDialog timeDialog;
    private CarTypeDialog carTypeDialog;
    private UserReasonModel reasonModel;
    private StringSelectView reasonSelectView;
    private ApplyUseTimeView addressHelper = new ApplyUseTimeView();
    /**
     * roundTripFlag follows the switch and is submitted as is; the other flags are copied from the
     * base-data callback and read by later steps.
     */
    private boolean roundTripFlag = false, showScopeFlag = false, switchTransfer, brandModelFlag, hideCarType;
    /**
     * Holds the text the base-data callback passes as city, which parseTabList reads as a JSON
     * array of tab objects.
     */
    private String cityCode;
    /**
     * requestToken is filled only in submitApply, from addressHelper.getDayHourText. The up and
     * down fields hold the pickup and drop-off text, coordinates as strings, detail address and
     * city. They are set by the address handlers and by applyRouteBean, and the coordinates are
     * parsed with Double.valueOf when map nodes are built.
     */
    private String requestToken, upLocation, upLng, upLat, upLineAddress, upCity;
    private String downLocation, downLng, downLat, downLineAddress, downCity;
    private boolean allowSelfDrive;
    private LinearLayout networkCarLayout;
    private RelativeLayout returnLayout;
    private LinearLayout networkCarTypeLayout, stopoverRootLayout;
    private ImageView addStopoverView;
    private TextView networkCarTypeView;
    private ImageView networkCarRadio;
    /**
     * Read in loadUserInfo from the stored keys mylanStr and mylonStr and passed through unchanged
     * to the submission.
     */
    private String mapLng, mapLat;
    private List<ScopeAndTypeBean> scopeList = new ArrayList<>();
    private List<ScopeAndTypeBean> scopeTypeList = new ArrayList<>();
    private ContainsEmojiEditText carNumEdit;
    /**
     * companyId and serviceOrganName are the values submitted. The rent and service pairs keep the
     * company that was auto-picked when a list held exactly one company, so updateModeViews can
     * restore it when the user switches back to that mode.
     */
    private String companyId, serviceOrganName, selectedCarTypeIds, rentCompanyId = "", rentCompanyName = "",
            serviceCompanyId = "", serviceCompanyName = "";
    private List<RentCompanyBean> rentCompanies = new ArrayList<>();
    private List<RentCompanyBean> serviceCompanies = new ArrayList<>();
    private TextView selectCarTypeView;
    /**
     * showCarTypeList picks the row shown in mode 0 and by resetLayoutVisibility: the car-type
     * list row when true, the specific-car row when false. Both flags are passed to the
     * submission.
     */
    private boolean showSelectedCarType,showCarTypeList;
    //true 选择下车地点，false 选择上车地点
    private boolean selectingDownAddress = true;

    /**
     * Provides the route check in submitApply and the error shown when that check fails.
     */
    private StopoverViewHelper fragmentValidator = new StopoverViewHelper();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before loadOwnData because its callback writes to them and to the
        // layouts.
        rootView = inflater.inflate(R.layout.tbapply_car_easy_luoex_order_fragment, container, false);
        // The check is needed because EventBus throws if the same subscriber registers twice,
        // which would happen if the view were recreated for this instance; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bindViews(rootView);
        loadOwnData();
        bindClickListeners();

        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ReasonEvent event) {
        if (event != null) {
            reasonView.setText("");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(TBPostDataEvent event) {
        if (event != null) {
            applyRouteBean(event.getTBCommonAddressAndRouteBean());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ApplyCarSelectCompanyFinishEvent event) {
        if (event != null) {
            boolean serviceCenter = event.isServiceCenter();
            boolean selfDriver = event.isSelfDriver();
            if (selfDriver) {
                return;
            } else {
                companyId = event.getServiceOrganId();
                serviceOrganName = event.getServiceOrganName();
                if (serviceCenter) {
                    serviceCenterView.setText(serviceOrganName);
                } else {
                    rentCompanyView.setText(serviceOrganName);
                }
                if(orderListener != null){
                    orderListener.onCompanySelected(companyId);
                }

                // Clearing selectedCarTypeIds, carTypes and the fee text means types picked before
                // the company changed are not submitted with the new company. carTypeBeans and
                // applyCarBeans are not touched here.
                selectedCarTypeIds = "";
                carTypes.clear();
                carTypeFeeView.setText("");
            }
        }
    }

    /**
     * All setup that depends on server configuration runs inside this callback, so until it
     * arrives serviceMode is 0, the flags are false and no selector helper is bound. The callback
     * copies the lists, stores the flags and works out the offered modes from the tab list. It
     * then applies the mode with updateModeViews and calls loadUserInfo, which binds the
     * selectors.
     */
    private void loadOwnData() {
        ApplyBaseDataRequest.newInstance(getActivity()).setCallback(new ApplyBaseDataRequest.ApplyBaseDataCallback() {
            @Override
            public void onDataLoaded(List<OwnAddressBean> address, List<OwnNoteBean> notes,
                                           List<OwnReasonBean> reasons, List<ScopeAndTypeBean> scope, List<ScopeAndTypeBean> type, boolean showSignPeople, boolean matchVehiclePeople,
                                           boolean showVehicleDetailedList
                                           , boolean sourceDepartInfor, boolean showCarTypeList,
                                           boolean showOwnCarsInfor, boolean showCarRentType, boolean showScopeFlag,
                                           boolean editCarModeFlag, boolean showstartPalceEdit, boolean switchTransfer, boolean carNoInput,
                                           boolean brandModelFlag, boolean historyOrder, boolean hideCarType, boolean allowSelfDrive,
                                           boolean isGongWuPlatform, boolean isCarCodeLicensePlate,
                                           String city,String rightCode) {
                // These lists and their name lists replace those of the previous load.
                ownAddresses.clear();
                ownNotes.clear();
                scopeList.clear();
                scopeTypeList.clear();
                addressNames.clear();
                noteNames.clear();
                scopeNames.clear();
                ownAddresses.addAll(address);
                ownNotes.addAll(notes);
                scopeList.addAll(scope);
                scopeTypeList.addAll(type);

                // Builds each name list at the same positions as its source, so an index chosen in
                // a name list points to the matching bean.
                if (ownAddresses != null && ownAddresses.size() != 0) {
                    for (int i = 0; i < ownAddresses.size(); i++) {
                        addressNames.add(ownAddresses.get(i).getAddress());
                    }
                }
                if (ownNotes != null && ownNotes.size() != 0) {
                    for (int i = 0; i < ownNotes.size(); i++) {
                        noteNames.add(ownNotes.get(i).getNote());
                    }
                }
                if (scopeTypeList != null && scopeTypeList.size() != 0) {
                    for (int i = 0; i < scopeTypeList.size(); i++) {
                        scopeNames.add(scopeTypeList.get(i).getValue());
                    }
                }
                // Stored before loadUserInfo runs below, which passes allowSelfDrive,
                // switchTransfer and brandModelFlag on to the helpers and the listener.
                LuoexOrderFragment.this.showScopeFlag = showScopeFlag;
                LuoexOrderFragment.this.switchTransfer = switchTransfer;
                LuoexOrderFragment.this.brandModelFlag = brandModelFlag;
                LuoexOrderFragment.this.hideCarType = hideCarType;
                LuoexOrderFragment.this.allowSelfDrive = allowSelfDrive;
                // In platform mode the two car-type flags come straight from the server. Otherwise
                // showstartPalceEdit decides, and the two flags are always opposite: true gives
                // the list row, false the specific-car row.
                if(CommonUtils.isPlatformMode()){
                    LuoexOrderFragment.this.showSelectedCarType = sourceDepartInfor;
                    LuoexOrderFragment.this.showCarTypeList = showOwnCarsInfor;
                }else{
                    if(showstartPalceEdit){
                        LuoexOrderFragment.this.showSelectedCarType = false;
                        LuoexOrderFragment.this.showCarTypeList = true;
                    }else {
                        LuoexOrderFragment.this.showSelectedCarType = true;
                        LuoexOrderFragment.this.showCarTypeList = false;
                    }
                }

                //根据tab的index决定可选的用车方式
                LuoexOrderFragment.this.cityCode = city;
                // An empty tab text leaves serviceMode as it was and falls back to the default
                // layout.
                if(JsonUtils.isEmpty(cityCode)){
                    resetLayoutVisibility();
                }else{
                    // tabindex collects each tab's index after parseTabList's substitutions; only
                    // whether 0, 9, 10 and 14 are present matters below.
                    List<TabInforModel> tabInforModelList = parseTabList(cityCode);
                    List<String> tabindex = new ArrayList<>();
                    if(tabInforModelList.size()==0){
                        //取不到tab
                        resetLayoutVisibility();
                    }
                    for(int i=0;i<tabInforModelList.size();i++)
                    {
                        tabindex.add(tabInforModelList.get(i).getIndex());
                    }
                    // First case: at least one of 9, 10, 14 is present and 0 is not. The unit
                    // option is hidden, the lease-company and fee rows are shown, and the company
                    // and car-type lists are requested. The mode is 2 whenever 9 is present,
                    // otherwise 1 if 10 is present, otherwise 3. For example, tabs 10 and 14 give
                    // mode 1, with the rent and network rows shown and the service row hidden.
                    if((tabindex.contains("9")||tabindex.contains("10") || tabindex.contains("14"))&&(!tabindex.contains("0"))){
                        leaseCompanyLayout.setVisibility(View.VISIBLE);
                        selectCarTypeFeeLayout.setVisibility(View.VISIBLE);
                        carTypeSelectLayout.setVisibility(View.GONE);
                        selectCarTypeLayout.setVisibility(View.GONE);
                        //把单位车隐藏
                        unitLayout.setVisibility(View.GONE);
                        loadCarTypes();
                        loadRentCompanies();
                        loadServiceCompanies();
                        // In every combination below, the rent row shows only with 10, the service
                        // row only with 9 and the network row only with 14. The mode choice row is
                        // hidden when 9 alone or 14 alone is present.
                        if((tabindex.contains("9") && tabindex.contains("10")&& tabindex.contains("14"))){
                            serviceMode = 2;
                            rentLayout.setVisibility(View.VISIBLE);
                            serviceLayout.setVisibility(View.VISIBLE);
                            choiceTypeLayout.setVisibility(View.VISIBLE);
                            networkCarLayout.setVisibility(View.VISIBLE);
                        }else if((tabindex.contains("9") && !tabindex.contains("10")&& tabindex.contains("14"))){
                            serviceMode = 2;
                            rentLayout.setVisibility(View.GONE);
                            serviceLayout.setVisibility(View.VISIBLE);
                            choiceTypeLayout.setVisibility(View.VISIBLE);
                            networkCarLayout.setVisibility(View.VISIBLE);
                        }else if((!tabindex.contains("9") && tabindex.contains("10")&& tabindex.contains("14"))){
                            serviceMode = 1;
                            rentLayout.setVisibility(View.VISIBLE);
                            serviceLayout.setVisibility(View.GONE);
                            choiceTypeLayout.setVisibility(View.VISIBLE);
                            networkCarLayout.setVisibility(View.VISIBLE);
                        }else if((tabindex.contains("9") && tabindex.contains("10")&& !tabindex.contains("14"))){
                            serviceMode = 2;
                            rentLayout.setVisibility(View.VISIBLE);
                            serviceLayout.setVisibility(View.VISIBLE);
                            choiceTypeLayout.setVisibility(View.VISIBLE);
                            networkCarLayout.setVisibility(View.GONE);
                        }else if((!tabindex.contains("9") && tabindex.contains("10")&& !tabindex.contains("14"))){
                            serviceMode = 1;
                            rentLayout.setVisibility(View.VISIBLE);
                            serviceLayout.setVisibility(View.GONE);
                            choiceTypeLayout.setVisibility(View.VISIBLE);
                            networkCarLayout.setVisibility(View.GONE);
                        }else if((!tabindex.contains("9") && !tabindex.contains("10")&& tabindex.contains("14"))){
                            serviceMode = 3;
                            rentLayout.setVisibility(View.GONE);
                            serviceLayout.setVisibility(View.GONE);
                            choiceTypeLayout.setVisibility(View.GONE);
                            networkCarLayout.setVisibility(View.VISIBLE);
                        }else if((tabindex.contains("9") && !tabindex.contains("10")&& !tabindex.contains("14"))){
                            serviceMode = 2;
                            rentLayout.setVisibility(View.GONE);
                            serviceLayout.setVisibility(View.VISIBLE);
                            choiceTypeLayout.setVisibility(View.GONE);
                            networkCarLayout.setVisibility(View.GONE);
                        }
                    }else if ((tabindex.contains("9") || tabindex.contains("10") || tabindex.contains("14"))&&(tabindex.contains("0"))){
                        choiceTypeLayout.setVisibility(View.VISIBLE);
                        if(LuoexOrderFragment.this.showCarTypeList) {
                            selectCarTypeFeeLayout.setVisibility(View.GONE);
                            carTypeSelectLayout.setVisibility(View.VISIBLE);
                            selectCarTypeLayout.setVisibility(View.GONE);
                        }else{
                            selectCarTypeFeeLayout.setVisibility(View.GONE);
                            carTypeSelectLayout.setVisibility(View.GONE);
                            selectCarTypeLayout.setVisibility(View.VISIBLE);
                        }
                        loadCarTypes();
                        loadRentCompanies();
                        loadServiceCompanies();
                        if((tabindex.contains("9") && tabindex.contains("10")&& tabindex.contains("14"))){
                            serviceMode = 0;
                            rentLayout.setVisibility(View.VISIBLE);
                            serviceLayout.setVisibility(View.VISIBLE);
                            networkCarLayout.setVisibility(View.VISIBLE);
                        }else if((tabindex.contains("9") && !tabindex.contains("10")&& tabindex.contains("14"))){
                            serviceMode = 0;
                            rentLayout.setVisibility(View.GONE);
                            serviceLayout.setVisibility(View.VISIBLE);
                            networkCarLayout.setVisibility(View.VISIBLE);
                        }else if((!tabindex.contains("9") && tabindex.contains("10")&& tabindex.contains("14"))){
                            serviceMode = 0;
                            rentLayout.setVisibility(View.VISIBLE);
                            serviceLayout.setVisibility(View.GONE);
                            networkCarLayout.setVisibility(View.VISIBLE);
                        }else if((tabindex.contains("9") && tabindex.contains("10")&& !tabindex.contains("14"))){
                            serviceMode = 0;
                            rentLayout.setVisibility(View.VISIBLE);
                            serviceLayout.setVisibility(View.VISIBLE);
                            networkCarLayout.setVisibility(View.GONE);
                        }else if((tabindex.contains("9") && !tabindex.contains("10")&& !tabindex.contains("14"))){
                            serviceMode = 0;
                            rentLayout.setVisibility(View.GONE);
                            serviceLayout.setVisibility(View.VISIBLE);
                            networkCarLayout.setVisibility(View.GONE);
                        }else if((!tabindex.contains("9") && tabindex.contains("10")&& !tabindex.contains("14"))){
                            serviceMode = 0;
                            rentLayout.setVisibility(View.VISIBLE);
                            serviceLayout.setVisibility(View.GONE);
                            networkCarLayout.setVisibility(View.GONE);
                        }else if((!tabindex.contains("9") && !tabindex.contains("10")&& tabindex.contains("14"))){
                            serviceMode = 0;
                            rentLayout.setVisibility(View.GONE);
                            serviceLayout.setVisibility(View.GONE);
                            networkCarLayout.setVisibility(View.VISIBLE);
                        }
                        // Unlike the first case, the unit option stays visible, matching the mode
                        // 0 set above.
                        unitLayout.setVisibility(View.VISIBLE);
                    }else{
                        //恢复原状
                        resetLayoutVisibility();
                    }
                }
                // Applies the chosen mode to the radios and rows and reports it through
                // onServiceModeChanged. When the company requests above return a non-empty list,
                // they call updateModeViews again.
                updateModeViews();

                // Runs last so the flags stored above are already set when the helpers are bound.
                loadUserInfo();

                // The applicant row opens the applicant picker only when car types are not hidden.
                // In mode 3 it shows a message instead; the mode is checked at click time, so a
                // later mode change takes effect.
                if (!LuoexOrderFragment.this.hideCarType) {
                    applyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (LuoexOrderFragment.this.serviceMode == 3) {
                                CommonUtils.showMessage(LuoexOrderFragment.this.getActivity(), LuoexOrderFragment.this.getActivity().getResources().getString(R.string.tbapply_net_car_isself));
                            } else {
                                LuoexOrderFragment.this.selectApplier();
                            }
                        }
                    });
                }
            }
        }).requestData();
    }
    /**
     * Default layout when no usable tabs exist: no mode choice and no lease company, with the
     * car-type row chosen by showCarTypeList the same way updateModeViews does for mode 0.
     */
    private void resetLayoutVisibility(){
        choiceTypeLayout.setVisibility(View.GONE);
        leaseCompanyLayout.setVisibility(View.GONE);
        if(showCarTypeList) {
            selectCarTypeFeeLayout.setVisibility(View.GONE);
            carTypeSelectLayout.setVisibility(View.VISIBLE);
            selectCarTypeLayout.setVisibility(View.GONE);
        }else{
            selectCarTypeFeeLayout.setVisibility(View.GONE);
            carTypeSelectLayout.setVisibility(View.GONE);
            selectCarTypeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the service-centre list. If it holds exactly one group with exactly one company,
     * that company is pre-selected and kept in serviceCompanyId and serviceCompanyName for mode 2.
     */
    private void loadServiceCompanies() {

        HashMap<String, String > params = new HashMap<>();

        HttpRequestTask2 requestTask = new HttpRequestTask2(getActivity(), null);
        requestTask.setMode(2);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> resultHeaders) {

                try {
                    // A null model map is replaced by one whose list is an empty string, which
                    // then goes to JsonUtils.fromJson like a real list.
                    Map<String, Object> resultMap = JsonUtils.jsonToMap(result.get("model").toString());
                    Log.d("lyyo", "modelMap: " + resultMap);

                    if (resultMap == null) {
                        resultMap = new HashMap<>();
                        resultMap.put("list", "");
                    }
                    String list = resultMap.get("list").toString();
                    TypeToken<List<RentCompanyBean>> typeToken = new TypeToken<List<RentCompanyBean>>() {
                    };

                    serviceCompanies = JsonUtils.fromJson(list,typeToken);
                    if (serviceCompanies != null && serviceCompanies.size() != 0) {
                        // Example: one group containing one company pre-selects that company. One
                        // group with two companies, or two groups, leaves the choice to the user.
                        if (serviceCompanies.size() == 1 ) {
                            RentCompanyBean bean = serviceCompanies.get(0);
                            if (bean.getCompanyList() != null && bean.getCompanyList().size() == 1) {

                                // This also overwrites companyId and serviceOrganName whatever the
                                // current mode is. For modes 1 and 2, updateModeViews below sets
                                // them again from the stored pair for that mode; modes 0 and 3
                                // keep the value written here.
                                serviceCompanyId = bean.getCompanyList().get(0).getCompanyId();
                                companyId = bean.getCompanyList().get(0).getCompanyId();
                                serviceOrganName = bean.getCompanyList().get(0).getCompanyName();
                                serviceCompanyName = bean.getCompanyList().get(0).getCompanyName();
                                serviceCenterView.setText(serviceOrganName);
                                if (orderListener != null) {
                                    orderListener.onCompanySelected(companyId);
                                }
                            }
                        }
                        updateModeViews();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        requestTask.execute(ApiUrls.serviceListUrl, params);
    }
    /**
     * 解析tab的json
     *
     * @return 解析对应的list
     */
    private List<TabInforModel> parseTabList(String cityCode) {
        // Each array entry needs both index and tablename. An entry missing either makes getString
        // throw, and the entries parsed before it are kept.
        List<TabInforModel> list = new ArrayList<>();
        if (!TextUtils.isEmpty(cityCode)) {
            try {
                JSONArray array = new JSONArray(cityCode);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    TabInforModel bean = new TabInforModel();
                    String index = object.getString("index");
                    String tabName = object.getString("tablename");
                    // An empty index, the text null, 12 or 13 is replaced by the entry's position.
                    // For example, in an array whose second entry has index 12, that tab gets
                    // index 1.
                    if (TextUtils.isEmpty(index) || "null".equals(index) || "12".equals(index) || "13".equals(index)) {
                        bean.setIndex(i + "");
                    } else {
                        bean.setIndex(index);
                    }

                    bean.setTabname(tabName);
                    list.add(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Sorted by TabInforModel's own ordering. The caller only tests whether an index is
        // present, so the order does not change which mode is chosen.
        Collections.sort(list);
        return list;
    }

    /**
     * Same flow as loadServiceCompanies, run against the organ list. It fills rentCompanies and,
     * when there is a single company, rentCompanyId, rentCompanyName and the rent-company row.
     */
    private void loadRentCompanies() {

        HashMap<String, String > params = new HashMap<>();

        HttpRequestTask2 requestTask = new HttpRequestTask2(getActivity(), null);
        requestTask.setMode(2);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> resultHeaders) {

                try {
                    Map<String, Object> resultMap = JsonUtils.jsonToMap(result.get("model").toString());
                    Log.d("lyyo", "modelMap: " + resultMap);

                    if (resultMap == null) {
                        resultMap = new HashMap<>();
                        resultMap.put("list", "");
                    }
                    String list = resultMap.get("list").toString();
                    TypeToken<List<RentCompanyBean>> typeToken = new TypeToken<List<RentCompanyBean>>() {
                    };

                    rentCompanies = JsonUtils.fromJson(list,typeToken);
                    if (rentCompanies != null && rentCompanies.size() != 0) {
                        if (rentCompanies.size() == 1 ) {
                            RentCompanyBean bean = rentCompanies.get(0);
                            if (bean.getCompanyList() != null && bean.getCompanyList().size() == 1) {

                                rentCompanyId = bean.getCompanyList().get(0).getCompanyId();
                                companyId = bean.getCompanyList().get(0).getCompanyId();
                                serviceOrganName = bean.getCompanyList().get(0).getCompanyName();
                                rentCompanyName = bean.getCompanyList().get(0).getCompanyName();
                                rentCompanyView.setText(serviceOrganName);
                                if (orderListener != null) {
                                    orderListener.onCompanySelected(companyId);
                                }
                            }
                        }
                        updateModeViews();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        requestTask.execute(ApiUrls.organListUrl, params);
    }

    /**
     * Reads the current user's details from the user_info_car preferences, each defaulting to an
     * empty string, and shows the name and phone as the applicant. A later pick from the applicant
     * picker in onActivityResult replaces these fields.
     */
    private void loadUserInfo() {
        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        applyUserRealName = sharedPreferences.getString("applyUserRealName", "");
        applyUserPhone = sharedPreferences.getString("applyUserPhone", "");
        deptId = sharedPreferences.getString("deptId", "");
        deptName = sharedPreferences.getString("deptName", "");
        jobNo = sharedPreferences.getString("jobNo", "");
        duty = sharedPreferences.getString("duty", "");
        applyUserId = sharedPreferences.getString("applyUserId", "");
        mapLat = sharedPreferences.getString("mylanStr", "");
        mapLng = sharedPreferences.getString("mylonStr", "");
        applyPersonNameView.setText(applyUserRealName);
        applyPersonPhoneView.setText(applyUserPhone);

        // The util is given useCarPersons and allowSelfDrive; its callback replaces useCarPersons
        // with the list it returns and shows the joined names.
        UseCarPersonUtil.newInstance().bindFragmentWithSelf(this, rootView, allowSelfDrive)
                .setUserList(useCarPersons).setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
            @Override
            public void onPersonSelected(List<UseCarPersonBean> personBeans, String names) {
                useCarPersons = personBeans;
                useCarPersonView.setText(names);
            }
        });

        // Hands the shared stopovers list and the just-loaded ownAddresses to the stopover
        // manager.
        stopoverHelper.bindViews(getActivity(), LuoexOrderFragment.this, rootView,
                stopovers, ownAddresses, false,true, false);
        // Reports the loaded transfer and brand-model flags and a fixed company id string to the
        // host once per load. If no OrderListener is set by then, these are not sent again.
        if(orderListener != null){
            orderListener.onTransferChanged(switchTransfer);
        }
        if(orderListener != null){
            orderListener.onBrandModelChanged(brandModelFlag);
        }
        if(orderListener != null){
            orderListener.onCompanyIdChanged("OTHERUSERCAR");
        }
        // Binds the three car selectors; the network car-type selector receives the pickup
        // coordinates as they are at this moment.
        loadCarTypeNames();
        loadApplyCars();
        loadNetworkCarTypes();
    }

    /**
     * Binds the network car-type picker on networkCarTypeLayout and passes upLat and upLng as they
     * are now. These are null unless a pickup was already applied.
     */
    private void loadNetworkCarTypes() {
        CarTypeSelectUtil.create()
                .setFragment(LuoexOrderFragment.this, rootView, true,
                        networkCarTypeLayout, upLat, upLng)
                .setCarTypeList(carTypeBeans)
                .setSelectCallback(new SelectCarTypeUtil.OnCarTypeSelectedListener() {
                    @Override
                    public void onSelected(List<CarTypeBean> beanList) {
                        // Builds the display list from the fragment's carTypeBeans, not from
                        // beanList, keeping the first bean for each car type id: ids A, B, A give
                        // A, B. TextUtils.equals treats two null ids as the same.
                        List<CarTypeBean> carTypeBeans = new ArrayList<CarTypeBean>();
                        for (int i = 0; i < LuoexOrderFragment.this.carTypeBeans.size(); i++) {
                            CarTypeBean carTypeBean = LuoexOrderFragment.this.carTypeBeans.get(i);
                            boolean flag = false;
                            if (i != 0) {
                                for (int j = 0; j < carTypeBeans.size(); j++) {
                                    if (TextUtils.equals(carTypeBean.getCarTypeId(), carTypeBeans.get(j).getCarTypeId())) {
                                        flag = true;
                                        break;
                                    }
                                }
                                if (!flag) {
                                    carTypeBeans.add(carTypeBean);
                                }
                            } else {
                                carTypeBeans.add(carTypeBean);
                            }
                        }

                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0; i < carTypeBeans.size(); i++) {
                            // Mode 3 shows each type's type name and other modes show its car type
                            // text, each followed by a space.
                            if (LuoexOrderFragment.this.serviceMode == 3) {
                                buffer.append(carTypeBeans.get(i).getTypeName()).append(" ");
                            } else {
                                buffer.append(carTypeBeans.get(i).getCarType()).append(" ");
                            }
                        }

                        networkCarTypeView.setText(buffer);
                    }
                })
                .bindSelectView();
    }

    /**
     * Binds the picker that fills the fee row, shown in modes 1 and 2, and passes companyId as it
     * is at bind time. Its callback replaces carTypes, removes repeated ids the same way as
     * loadNetworkCarTypes, and writes both the fee text and selectedCarTypeIds.
     */
    private void loadCarTypes() {
        SelectCarUtil.create()
                .setOrderFragment(LuoexOrderFragment.this, rootView)
                .setCarTypes(carTypes)
                .setSelectCallback(new SelectCarUtil.SelectCarTypeCallback() {
                    @Override
                    public void onCarTypesSelected(List<CarTypeBean> beanList) {
                        carTypes = beanList;

                        List<CarTypeBean> carTypeBeans = new ArrayList<CarTypeBean>();
                        for (int i = 0; i < carTypes.size(); i++) {
                            CarTypeBean carTypeBean = carTypes.get(i);
                            boolean flag = false;
                            if (i != 0) {
                                for (int j = 0; j < carTypeBeans.size(); j++) {
                                    if (TextUtils.equals(carTypeBean.getCarTypeId(), carTypeBeans.get(j).getCarTypeId())) {
                                        flag = true;
                                        break;
                                    }
                                }
                                if (!flag) {
                                    carTypeBeans.add(carTypeBean);
                                }
                            } else {
                                carTypeBeans.add(carTypeBean);
                            }
                        }

                        // When brandModelFlag is on, the text and the id JSON come from the brand
                        // and model entries collected from the distinct types; otherwise they come
                        // from the types themselves. Null names print as empty.
                        if (brandModelFlag) {
                            List<CarTypeBean.brandModelListBean> brandModels = new ArrayList<>();
                            CommonUtils.collectBrandModels(brandModels, carTypeBeans);
                            StringBuffer buffer = new StringBuffer();
                            for (int i = 0; i < brandModels.size(); i++) {
                                CarTypeBean.brandModelListBean bean = brandModels.get(i);
                                buffer.append(StringDisplayUtil.nullToEmpty(bean.getBrandName()) + StringDisplayUtil.nullToEmpty(bean.getModelName())).append(" ");
                            }
                            carTypeFeeView.setText(buffer);
                            selectedCarTypeIds = CarJsonBuilder.brandModelDetailsJson(brandModels);
                        } else {
                            StringBuffer buffer = new StringBuffer();
                            for (int i = 0; i < carTypeBeans.size(); i++) {
                                buffer.append(StringDisplayUtil.nullToEmpty(carTypeBeans.get(i).getCarType())).append(" ");

                            }
                            carTypeFeeView.setText(buffer);
                            selectedCarTypeIds = CarJsonBuilder.selectedCarTypesJson(carTypeBeans);
                        }
                    }
                })
                .bindSelectCarView(companyId, null, upAddressView, downAddressView, false);
    }

    /**
     * Binds the specific-car picker with the GWAPPLY type. Its callback replaces applyCarBeans and
     * shows their car numbers, separated by spaces.
     */
    private void loadApplyCars() {
        SelectCarsUtil.newInstance()
                .setFragmentAndView(this, rootView)
                .setCarsAndType(applyCarBeans, "GWAPPLY")
                .setListener(new SelectCarsUtil.OnCarsSelectedListener() {
                    @Override
                    public void onSelected(List<ApplyCarBaseBean> beans) {
                        applyCarBeans = beans;
                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0; i < beans.size(); i++) {
                            buffer.append(beans.get(i).getCarNo()).append(" ");
                        }
                        selectCarTypeView.setText(buffer);
                    }
                })
                .show();
    }

    /**
     * Binds the car-type list picker for the carTypeView row. Like the network picker, it builds
     * its text from the fragment's carTypeBeans and removes repeated ids.
     */
    private void loadCarTypeNames() {
        SelectCarTypeUtil.newInstance()
                .setFragmentAndView(this, rootView)
                .setCarTypes(carTypeBeans)
                .setListener(new SelectCarTypeUtil.OnCarTypeSelectedListener() {
                    @Override
                    public void onSelected(List<CarTypeBean> beanList) {

                        List<CarTypeBean> carTypeBeans = new ArrayList<CarTypeBean>();
                        for (int i = 0; i < LuoexOrderFragment.this.carTypeBeans.size(); i++) {
                            CarTypeBean carTypeBean = LuoexOrderFragment.this.carTypeBeans.get(i);
                            boolean flag = false;
                            if (i != 0) {
                                for (int j = 0; j < carTypeBeans.size(); j++) {
                                    if (TextUtils.equals(carTypeBean.getCarTypeId(), carTypeBeans.get(j).getCarTypeId())) {
                                        flag = true;
                                        break;
                                    }
                                }
                                if (!flag) {
                                    carTypeBeans.add(carTypeBean);
                                }
                            } else {
                                carTypeBeans.add(carTypeBean);
                            }
                        }

                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0; i < carTypeBeans.size(); i++) {
                            buffer.append(carTypeBeans.get(i).getCarType()).append(" ");
                        }
                        carTypeView.setText(buffer);
                    }
                })
                .show();
    }

    /**
     * applyLayout is not registered here; its listener is attached in loadOwnData's callback, and
     * only when car types are not hidden.
     */
    private void bindClickListeners() {
        choiceApplyPersonIcon.setOnClickListener(this);
        transferSwitch.setOnSwitchListener(this);
        applyButton.setOnClickListener(this);
        useCarTimeLayout.setOnClickListener(this);
        upAddressLayout.setOnClickListener(this);
        downAddressLayout.setOnClickListener(this);
        carTypeLayout.setOnClickListener(this);
        reasonLayout.setOnClickListener(this);
        leaseCompanyLayout.setOnClickListener(this);
        unitRadio.setOnClickListener(this);
        rentRadio.setOnClickListener(this);
        serviceCentreRadio.setOnClickListener(this);
        serviceCenterLayout.setOnClickListener(this);
        networkCarLayout.setOnClickListener(this);
    }

    private void bindViews(View rootView) {
        // Both helpers bind to the same root view as the fields looked up below.
        fragmentValidator.bindUpText(rootView);
        addressHelper.bindViews(rootView);
        applyPersonNameView = (TextView) rootView.findViewById(R.id.tv_apply_person);
        applyPersonPhoneView = (AlwaysMarqueeTextView) rootView.findViewById(R.id.tv_apply_person_phone);
        choiceApplyPersonIcon = (ImageView)rootView.findViewById(R.id.iv_choice_apply_person);
        applyLayout = (RelativeLayout)rootView.findViewById(R.id.rl_apply);


        useCarPersonView = (TextView) rootView.findViewById(R.id.tv_use_car_person);
        choiceUserIcon = (ImageView)rootView.findViewById(R.id.iv_choice_user_person);
        useCarHintTimeView = (TextView) rootView.findViewById(R.id.tv_use_car_hint_time);
        useCarTimeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_use_car_time);
        useCarTimeView = (AlwaysMarqueeTextView) rootView.findViewById(R.id.tv_use_car_time);
        useCarEndTimeView = (AlwaysMarqueeTextView) rootView.findViewById(R.id.tv_use_car_end_time);
        transferSwitch = (SwitchButton) rootView.findViewById(R.id.sw_transfer);
        upAddressLayout = (RelativeLayout) rootView.findViewById(R.id.rl_up_address);
        upAddressView = (TextView) rootView.findViewById(R.id.tv_up_address);
        downAddressLayout = (RelativeLayout) rootView.findViewById(R.id.rl_down_address);
        downAddressView = (TextView) rootView.findViewById(R.id.tv_down_address);
        carTypeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_choice_car_type);
        carTypeView = (TextView) rootView.findViewById(R.id.tv_chocie_car_type);
        carTypeFeeView = (TextView) rootView.findViewById(R.id.tv_chocie_selectcartype_fee);
        selectCarTypeView = (TextView) rootView.findViewById(R.id.tv_chocie_selectcartype);
        carTypeSelectLayout = (LinearLayout) rootView.findViewById(R.id.ll_cartype);
        selectCarTypeLayout = (LinearLayout) rootView.findViewById(R.id.selectcartype);
        selectCarTypeFeeLayout = (LinearLayout)rootView.findViewById(R.id.selectcartype_fee);
        reasonLayout = (RelativeLayout) rootView.findViewById(R.id.rl_reason);
        reasonView = (TextView) rootView.findViewById(R.id.tv_chocie_reason);
        applyButton = (BigButton) rootView.findViewById(R.id.bt_apply);
        leaseCompanyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_lease_company);
        rentCompanyView = (TextView) rootView.findViewById(R.id.tv_choice_rent_company);
        choiceTypeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_choice_type);
        unitRadio = (ImageView) rootView.findViewById(R.id.iv_unit);
        rentRadio = (ImageView) rootView.findViewById(R.id.iv_rent);
        roundTripView = (TextView) rootView.findViewById(R.id.tv_round_trip);
        serviceCentreRadio = (ImageView) rootView.findViewById(R.id.iv_service_centre);
        serviceLayout = (LinearLayout) rootView.findViewById(R.id.ll_service);
        serviceCenterLayout = (RelativeLayout) rootView.findViewById(R.id.rl_service_center);
        serviceCenterView = (TextView) rootView.findViewById(R.id.tv_choice_service_center);
        unitLayout = (LinearLayout) rootView.findViewById(R.id.ll_unit);
        rentLayout = (LinearLayout) rootView.findViewById(R.id.ll_rent);
        carNumEdit = (ContainsEmojiEditText) rootView.findViewById(R.id.ed_car_num);
        // submitApply later parses this field's text with Integer.valueOf and rejects an empty
        // value or 0.
        carNumEdit.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(carNumEdit, 9999, 1));
        networkCarLayout = (LinearLayout) rootView.findViewById(R.id.ll_network_car);
        networkCarRadio = (ImageView) rootView.findViewById(R.id.iv_network_car);
        networkCarTypeLayout = (LinearLayout) rootView.findViewById(R.id.ll_net_cartype);
        networkCarTypeView = (TextView) rootView.findViewById(R.id.tv_net_chocie_car_type);
        returnLayout =(RelativeLayout)rootView.findViewById(R.id.rl_return);
        addStopoverView = (ImageView)rootView.findViewById(R.id.addStopover);
        stopoverRootLayout = (LinearLayout)rootView.findViewById(R.id.stopoverRootView);
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id. The mode radios change serviceMode, refresh the layout and
        // clear the form. The address and company rows open selection screens, and the time row
        // opens the car-type dialog.
        int id = v.getId();
        // rl_apply is not registered with this listener; its handler is set in loadOwnData.
        if (id == R.id.rl_apply) {
            return;
        }  else if (id == R.id.rl_use_car_time || id == R.id.btn_dialog_cancel) {
            if (timeDialog != null) {
                timeDialog.dismiss();
            }
            if(carTypeDialog==null){
                if(serviceMode == 3){
                    carTypeDialog = new CarTypeDialog(getActivity(), this, false, true);
                }else {
                    carTypeDialog = new CarTypeDialog(getActivity(), this,"");
                }
            }
            carTypeDialog.show();
        } else if (id == R.id.rl_up_address) {//上车地点
            selectingDownAddress = false;
            Intent intent = new Intent(getActivity(), TBLuoexChooseAddressActivity.class);
            intent.putExtra("upOrDown", "up");
            intent.putExtra("isShow", true);
            intent.putExtra("isOwn", true);
            // Both address requests use code 9 with the same isShow and isOwn extras; only
            // upOrDown differs.
            startActivityForResult(intent, 9);
        } else if (id == R.id.rl_down_address) {//下车地点
            selectingDownAddress = true;
            Intent intent = new Intent(getActivity(), TBLuoexChooseAddressActivity.class);
            intent.putExtra("upOrDown", "down");
            intent.putExtra("isShow", true);
            intent.putExtra("isOwn", true);
            startActivityForResult(intent, 9);
        } else if (id == R.id.rl_reason) {//用车原因
            // A new UserReasonModel is made on each tap, and its results arrive in
            // onReasonsLoaded.
            reasonModel = new UserReasonModel(getActivity());
            reasonModel.loadReasons(0);
            reasonModel.setListener(this);
        } else if (id == R.id.bt_apply) {//确认申请
            submitApply();
        } else if (id == R.id.iv_add_reason) {//添加用车原因
            startActivity(new Intent(getActivity(), CustomReasonActivity.class));
            if (reasonSelectView != null) {
                reasonSelectView.dismiss();
            }
        } else if (id == R.id.rl_lease_company) {
            startActivity(new Intent(getActivity(), NewApplyCarSelectCompanyActivity.class));
        } else if (id == R.id.iv_unit) {
            // updateModeViews runs before resetForm. The first sets the radios, rows and company
            // for the new mode. The second clears the time, car and type choices made under the
            // old mode and drops both dialogs so they are rebuilt for the new one.
            serviceMode = 0;
            updateModeViews();
            resetForm();
        } else if (id == R.id.iv_rent) {
            serviceMode = 1;
            updateModeViews();
            resetForm();
        } else if (id == R.id.iv_service_centre) {
            serviceMode = 2;
            updateModeViews();
            resetForm();
        } else if (id == R.id.rl_service_center) {
            startActivity(new Intent(getActivity(), NewApplyCarSelectServiceCompanyActivity.class));
        } else if (id == R.id.ll_network_car) {
            serviceMode = 3;
            updateModeViews();
            resetForm();
        }
    }

    /**
     * Clears every choice tied to a service mode and tells the host the drop-off and end time are
     * empty. Addresses, passengers, reason and headcount are kept.
     */
    private void resetForm() {
        applyCarBeans.clear();
        carTypeBeans.clear();
        carTypes.clear();

        carTypeView.setText("");
        selectCarTypeView.setText("");
        carTypeFeeView.setText("");
        startTime = "";
        endTime = "";
        useCarEndTimeView.setText("");
        useCarTimeView.setText("");
        useCarHintTimeView.setVisibility(View.VISIBLE);
        useCarTimeView.setVisibility(View.GONE);
        useCarEndTimeView.setVisibility(View.GONE);
        if (orderListener != null) {
            orderListener.onDownAddressChanged("");
        }
        if (orderListener != null) {
            orderListener.onEndTimeSelected("");
        }
        carTypeDialog = null;
        timeDialog = null;
    }

    /**
     * Applies serviceMode to the radios and rows, clears selectedCarTypeIds in each of the four
     * modes, and ends by reporting the mode to the host. Modes 1 and 2 also set the company: the
     * remembered single company if the matching list held exactly one, otherwise none. Calling it
     * again with the same mode repeats these steps, including clearing the type ids.
     */
    private void updateModeViews() {

        if (serviceMode == 0) {
            leaseCompanyLayout.setVisibility(View.GONE);
            serviceCenterLayout.setVisibility(View.GONE);
            networkCarTypeLayout.setVisibility(View.GONE);
            if(showCarTypeList) {
                selectCarTypeFeeLayout.setVisibility(View.GONE);
                carTypeSelectLayout.setVisibility(View.VISIBLE);
                selectCarTypeLayout.setVisibility(View.GONE);
            }else{
                selectCarTypeFeeLayout.setVisibility(View.GONE);
                carTypeSelectLayout.setVisibility(View.GONE);
                selectCarTypeLayout.setVisibility(View.VISIBLE);
            }
            selectedCarTypeIds = "";
            unitRadio.setImageResource(R.drawable.choose_checkbox_selected);
            rentRadio.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            serviceCentreRadio.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            networkCarRadio.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            returnLayout.setVisibility(View.VISIBLE);
            stopoverRootLayout.setVisibility(View.VISIBLE);
            addStopoverView.setVisibility(View.VISIBLE);
        } else if (serviceMode == 1) {
            leaseCompanyLayout.setVisibility(View.VISIBLE);
            serviceCenterLayout.setVisibility(View.GONE);
            leaseCompanyLayout.setVisibility(View.VISIBLE);
            selectCarTypeFeeLayout.setVisibility(View.VISIBLE);
            carTypeSelectLayout.setVisibility(View.GONE);
            selectCarTypeLayout.setVisibility(View.GONE);
            networkCarTypeLayout.setVisibility(View.GONE);

            unitRadio.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            rentRadio.setImageResource(R.drawable.choose_checkbox_selected);
            serviceCentreRadio.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            networkCarRadio.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            returnLayout.setVisibility(View.VISIBLE);
            stopoverRootLayout.setVisibility(View.VISIBLE);
            addStopoverView.setVisibility(View.VISIBLE);
            selectedCarTypeIds = "";
            // Example: rentCompanies holding one group with one company restores that company and
            // reports its id. Any other shape clears the company and reports an empty id.
            if (rentCompanies.size() == 1 && rentCompanies.get(0).getCompanyList() != null &&
                    rentCompanies.get(0).getCompanyList().size() == 1) {
                rentCompanyView.setText(rentCompanyName);
                companyId = rentCompanyId;
                serviceOrganName = rentCompanyName;
                carTypeFeeView.setText("");
                if (orderListener != null) {
                    orderListener.onCompanySelected(rentCompanyId);
                }
            } else {
                rentCompanyView.setText("");
                companyId = "";
                carTypeFeeView.setText("");
                if (orderListener != null) {
                    orderListener.onCompanySelected("");
                }
            }
        } else if (serviceMode == 2) {
            leaseCompanyLayout.setVisibility(View.GONE);
            serviceCenterLayout.setVisibility(View.VISIBLE);
            selectCarTypeFeeLayout.setVisibility(View.VISIBLE);
            carTypeSelectLayout.setVisibility(View.GONE);
            selectCarTypeLayout.setVisibility(View.GONE);
            networkCarTypeLayout.setVisibility(View.GONE);

            unitRadio.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            rentRadio.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            serviceCentreRadio.setImageResource(R.drawable.choose_checkbox_selected);
            networkCarRadio.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            returnLayout.setVisibility(View.VISIBLE);
            stopoverRootLayout.setVisibility(View.VISIBLE);
            addStopoverView.setVisibility(View.VISIBLE);
            selectedCarTypeIds = "";
            if (serviceCompanies.size() == 1 && serviceCompanies.get(0).getCompanyList() != null &&
                    serviceCompanies.get(0).getCompanyList().size() == 1) {
                serviceCenterView.setText(serviceCompanyName);
                companyId = serviceCompanyId;
                serviceOrganName = serviceCompanyName;
                carTypeFeeView.setText("");
                if (orderListener != null) {
                    orderListener.onCompanySelected(serviceCompanyId);
                }
            } else {
                serviceCenterView.setText("");
                companyId = "";
                carTypeFeeView.setText("");
                if (orderListener != null) {
                    orderListener.onCompanySelected("");
                }
            }
        } else if (serviceMode == 3) {
            leaseCompanyLayout.setVisibility(View.GONE);
            serviceCenterLayout.setVisibility(View.GONE);
            networkCarTypeLayout.setVisibility(View.VISIBLE);
            selectCarTypeFeeLayout.setVisibility(View.GONE);
            carTypeSelectLayout.setVisibility(View.GONE);
            selectCarTypeLayout.setVisibility(View.GONE);
            selectedCarTypeIds = "";

            unitRadio.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            rentRadio.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            addStopoverView.setVisibility(View.GONE);
            serviceCentreRadio.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            networkCarRadio.setImageResource(R.drawable.choose_checkbox_selected);
            returnLayout.setVisibility(View.GONE);
            stopoverRootLayout.setVisibility(View.GONE);
            // Mode 3 reloads the applicant name and phone from preferences into the two views. The
            // applicant id, department and the other applicant fields keep whatever the applicant
            // picker last set.
            SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
            String name = sharedPreferences.getString("applyUserRealName", "");
            String phone = sharedPreferences.getString("applyUserPhone", "");
            applyPersonNameView.setText(name);
            applyPersonPhoneView.setText(phone);
        }
        if (orderListener != null) {
            orderListener.onServiceModeChanged(serviceMode);
        }
    }

    /**
     * Submits only when every check passes. Each failure shows one message and stops, so the user
     * sees only the first problem.
     */
    private void submitApply() {
        // A stopover row left blank blocks submission before any other check.
        for (StopoverBean bean : stopovers) {
            if (TextUtils.isEmpty(bean.getStopoverTextView().getText().toString().trim())) {
                CommonUtils.showToast(getActivity(), R.string.stopover_completed);
                return;
            }
        }

        String upAddress = upAddressView.getText().toString().trim();
        String downAddress = downAddressView.getText().toString().trim();
        String carType = carTypeView.getText().toString().trim();

        String netCarType = networkCarTypeView.getText().toString().trim();
        String selectCarType = selectCarTypeView.getText().toString().trim();
        String carTypeFee = carTypeFeeView.getText().toString().trim();

        String carNum = carNumEdit.getText().toString().trim();
        requestToken = addressHelper.getDayHourText(getActivity());
        String reasons = reasonView.getText().toString().trim();

        // The checks run in this order: company for modes 1 and 2, a non-zero count, start time,
        // end time except in mode 3, pickup, drop-off, the mode 3 lead time, the route, at least
        // one car-type text, and the reason.
        if (serviceMode == 1 && JsonUtils.isEmpty(companyId)) {
            showToast(getActivity().getResources().getString(R.string.selectleacompany));
        } else if (serviceMode == 2 && JsonUtils.isEmpty(companyId)) {
            showToast(getActivity().getResources().getString(R.string.choice_service_center));
        } else if (JsonUtils.isEmpty(carNum) || Integer.valueOf(carNum).intValue() == 0) {
            showToast(getActivity().getResources().getString(R.string.usePersonNumber));
        } else if (JsonUtils.isEmpty(startTime)) {
            showToast(getActivity().getResources().getString(R.string.starttimenotnull));
        } else if (JsonUtils.isEmpty(endTime)&&(serviceMode != 3)) {
            showToast(getActivity().getResources().getString(R.string.Select_Start_Time_for_Car));
        } else if (JsonUtils.isEmpty(upAddress)) {
            showToast(getActivity().getResources().getString(R.string.free_travel_choose_up_place));
        } else if (JsonUtils.isEmpty(downAddress)) {
            showToast(getActivity().getResources().getString(R.string.free_travel_choose_down_place));
        } else if ((serviceMode == 3) && (Double.valueOf(DateUtils.timeDifference(DateUtils.getCurrentTime(), startTime)) < 10)) {
            showToast(getActivity().getResources().getString(R.string.tbapply_update_time));
        } else if (!fragmentValidator.isRouteValid(upAddress, downAddress, stopovers, true)) {
            fragmentValidator.showUpTextError(getActivity());
        } else if (JsonUtils.isEmpty(carType) && JsonUtils.isEmpty(selectCarType) && JsonUtils.isEmpty(carTypeFee) &&
                (JsonUtils.isEmpty(netCarType))) {
            showToast(getActivity().getResources().getString(R.string.pleaseselectcartype));
        } else if (JsonUtils.isEmpty(reasons)) {
            showToast(getActivity().getResources().getString(R.string.reasonnulls));
        } else {
            doSubmitApply(upAddress, downAddress, reasons, carNum);
        }
    }

    /**
     * Serializes the collected state and passes it to UseCarApplySubmit, along with the applicant,
     * times, flags, mode, company and map coordinates.
     */
    private void doSubmitApply(String upAddress, String downAddress, String reasons,String carNum) {
        String usePersonJson = CarJsonBuilder.usePersonDetailsJson(useCarPersons);
        String applyCarJson = CarJsonBuilder.applyCarListJson(applyCarBeans);
        String carTypeJson = "";
        // Mode 3 sends carTypeBeans through carTypeListJson and other modes through
        // selectedCarTypesJson. selectedCarTypeIds from the fee picker is sent separately.
        if (serviceMode == 3) {
            carTypeJson = CarJsonBuilder.carTypeListJson(carTypeBeans);
        } else {
            carTypeJson = CarJsonBuilder.selectedCarTypesJson(carTypeBeans);
        }

        String stopoversJson = "";
        // Mode 3 empties stopovers before the route JSON is built, so its route holds only pickup
        // and drop-off and its stopover JSON stays empty.
        if (serviceMode == 3) {
            stopovers.clear();
        } else {
            stopoversJson = CarJsonBuilder.stopoverAddressesJson(stopovers);
        }
        String routeJson = CarJsonBuilder.routeWithCityReversedJson(upCity, upLineAddress,
                upLocation, upLat + "", upLng + "", stopovers, downLocation, downLat, downLng,
                downLineAddress, downCity);

        UseCarApplySubmit.submitUseCarApply(getActivity(), true, deptId, deptName, applyUserId,
                applyUserRealName, applyUserPhone, usePersonJson, startTime, endTime,
                requestToken, reasons, showCarTypeList, carTypeJson, showSelectedCarType, applyCarJson, upAddress,
                stopoversJson, downAddress, jobNo, duty, roundTripFlag, routeJson, serviceMode,
                selectedCarTypeIds, companyId, serviceOrganName, brandModelFlag,carNum, mapLat, mapLng);
    }

    /**
     * 弹出选择申请人
     */
    private void selectApplier() {
        // Request code 7 is read back in onActivityResult.
        Intent in = new Intent(getActivity(), SelectApplyerActivity.class);
        startActivityForResult(in, 7);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result first goes to stopoverHelper with the shared stopovers list, and the host
        // is told about the stopovers whatever the request code. After that, codes 7 and 9 are
        // handled here.
        super.onActivityResult(requestCode, resultCode, data);
        stopoverHelper.onActivityResult(requestCode, resultCode, data, stopovers);
        if (orderListener != null) {
            orderListener.onStopoversChanged(stopovers);
        }
        switch (requestCode) {
            case 7:
                // A null intent leaves the current applicant in place.
                if (data != null) {
                    deptId = data.getStringExtra("selectDeptId");
                    deptName = data.getStringExtra("selectDeptName");
                    jobNo = data.getStringExtra("jobNo");
                    duty = data.getStringExtra("duty");
                    applyUserId = data.getStringExtra("selectUserId");
                    applyUserRealName = data.getStringExtra("selectRealName");
                    applyUserPhone = data.getStringExtra("selectPhone");

                    applyPersonNameView.setText(applyUserRealName);

                    applyPersonPhoneView.setText(applyUserPhone);
                }
                break;
            case 9:
                // A null intent is ignored inside both handlers.
                if(selectingDownAddress) {
                    handleDownAddress(data);
                } else {
                    handleUpAddress(data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 上车目的地
     *
     * @param data intent
     */
    private void handleUpAddress(Intent data) {
        if (data == null) {
            return;
        }
        TBCommonAddressAndRouteBean tbCommonAddressAndRouteBean = (TBCommonAddressAndRouteBean) data
                .getSerializableExtra("bean");
        // Without a route bean, the result carries a single pickup point; its Lat and Lng strings
        // are parsed into the map node sent to both listeners. With a bean, the whole route is
        // applied instead.
        if (tbCommonAddressAndRouteBean == null) {
            upLocation = data.getStringExtra("location");
            upLng = data.getStringExtra("Lng");
            upLat = data.getStringExtra("Lat");
             LatLng  extraLatLng  = data.getParcelableExtra("latng");
            upLineAddress = data.getStringExtra("lineAddress");
            upCity = data.getStringExtra("city");
            upAddressView.setText(upLocation);
            PlanNode sNode = PlanNode
                    .withLocation(new LatLng(Double.valueOf(upLat),
                            Double.valueOf(upLng)));
            if (orderListener != null) {
                orderListener.onUpNodeSelected(sNode);
            }
            if (routeListener != null) {
                routeListener.onPlanNodeSelected(sNode);
            }
        } else {
            applyRouteBean(tbCommonAddressAndRouteBean);
        }
    }

    /**
     * Replaces the pickup, drop-off and stopovers with those of the route bean. The first entry of
     * the address list gives the pickup coordinates, detail and city, and the last entry gives
     * those of the drop-off. The shown texts come from the bean's up and down addresses, and the
     * list must hold at least one entry.
     */
    private void applyRouteBean(TBCommonAddressAndRouteBean tbCommonAddressAndRouteBean) {
        stopovers.clear();
        List<TBCommonAddressAndRouteBean.OwnAddressListBean> addressListBeen = tbCommonAddressAndRouteBean.getOwnAddressList();
        upLocation = tbCommonAddressAndRouteBean.getUpAddress();
        upLng = tbCommonAddressAndRouteBean.getOwnAddressList().get(0).getLng();
        upLat = tbCommonAddressAndRouteBean.getOwnAddressList().get(0).getLat();
        upLineAddress = tbCommonAddressAndRouteBean.getOwnAddressList().get(0).getDetailAddress();
        upCity = tbCommonAddressAndRouteBean.getOwnAddressList().get(0).getCity();
        upAddressView.setText(upLocation);
        downLocation = tbCommonAddressAndRouteBean.getDownAddress();
        downLng = tbCommonAddressAndRouteBean.getOwnAddressList().get(addressListBeen.size() - 1).getLng();
        downLat = tbCommonAddressAndRouteBean.getOwnAddressList().get(addressListBeen.size() - 1).getLat();
        downLineAddress = tbCommonAddressAndRouteBean.getOwnAddressList().get(addressListBeen.size() - 1).getDetailAddress();
        downCity = tbCommonAddressAndRouteBean.getOwnAddressList().get(addressListBeen.size() - 1).getCity();
        downAddressView.setText(downLocation);
        // Every entry typed VIA becomes a stopover whose sequence is its position in the full
        // list. For pickup, VIA, VIA, drop-off, the stopovers get sequences 1 and 2.
        for (int i = 0; i < addressListBeen.size(); i++) {
            if (addressListBeen.get(i).getType().equals("VIA")) {
                StopoverBean stopover = new StopoverBean();
                stopover.setPlace(addressListBeen.get(i).getAddress());
                stopover.setLat(addressListBeen.get(i).getLat());
                stopover.setLng(addressListBeen.get(i).getLng());
                stopover.setCity(addressListBeen.get(i).getCity());
                stopover.setDetailAddress(addressListBeen.get(i).getDetailAddress());
                stopover.setSequence(i);
                stopovers.add(stopover);
            }

        }
        // The drop-off node goes to the host before the pickup node, and only the pickup node goes
        // to the route listener.
        PlanNode eNode = PlanNode
                .withLocation(new LatLng(Double.valueOf(downLat), Double
                        .valueOf(downLng)));
        if (orderListener != null) {
            orderListener.onDownNodeSelected(eNode);
        }
        PlanNode sNode = PlanNode
                .withLocation(new LatLng(Double.valueOf(upLat), Double
                        .valueOf(upLng)));
        if (orderListener != null) {
            orderListener.onUpNodeSelected(sNode);
        }
        if (routeListener != null) {
            routeListener.onPlanNodeSelected(sNode);
        }
        // The stopover rows are cleared and rebuilt from the new list so the layout matches
        // stopovers.
        stopoverHelper.clearStopovers(stopovers);
        stopoverHelper.reloadStopovers(getActivity(), this, stopovers, ownAddresses);
    }

    /**
     * 下车目的地
     *
     * @param data intent
     */
    private void handleDownAddress(Intent data) {
        if (data == null) {
            return;
        }
        TBCommonAddressAndRouteBean tbCommonAddressAndRouteBean = (TBCommonAddressAndRouteBean) data
                .getSerializableExtra("bean");

        // Works like handleUpAddress for the drop-off, except that the node is reported only to
        // the OrderListener.
        if(tbCommonAddressAndRouteBean == null) {
            downLocation = data.getStringExtra("location");
            downLng = data.getStringExtra("Lng");
            downLat = data.getStringExtra("Lat");
            downLineAddress = data.getStringExtra("lineAddress");
             LatLng  extraLatLng  = data.getParcelableExtra("latng");
            downCity=data.getStringExtra("city");
            downAddressView.setText(downLocation);
            PlanNode eNode = PlanNode
                    .withLocation(new LatLng(Double.valueOf(downLat),
                            Double.valueOf(downLng)));
           if (orderListener != null) {
                orderListener.onDownNodeSelected(eNode);
            }
        } else {
            applyRouteBean(tbCommonAddressAndRouteBean);
        }
    }

    @Override
    public void onSwitchOn() {
        // The switch's on state means a round trip. The flag goes to the host now and to the
        // submission later, and the label text follows it.
        roundTripFlag = true;
        roundTripView.setText(getActivity().getResources().getString(R.string.wangfang));
        if(orderListener !=null){
            orderListener.onRoundTripChanged(roundTripFlag);
        }
    }

    @Override
    public void onSwitchOff() {
        roundTripFlag = false;
        roundTripView.setText(getActivity().getResources().getString(R.string.dancheng));
        if(orderListener !=null){
            orderListener.onRoundTripChanged(roundTripFlag);
        }
    }

    /**
     * 开始时间
     *
     * @param startTime 开始时间
     */
    @Override
    public void onStartTimeSelected(String startTime) {
        // Shows only the start time and hides any earlier end time; endTime itself is kept until a
        // new one is chosen.
        this.startTime = startTime;
        useCarTimeView.setText(startTime);
        useCarHintTimeView.setVisibility(View.GONE);
        useCarTimeView.setVisibility(View.VISIBLE);
        useCarEndTimeView.setVisibility(View.GONE);
        // Outside mode 3, the end-time dialog is created on first use or reused with the new start
        // time, so the end time is asked for next. Mode 3 does not create it, which matches
        // submitApply not requiring an end time there.
        if(serviceMode != 3) {
            if (timeDialog == null) {
                timeDialog = new TimeSelectDialog(getActivity(), this, startTime);
            } else {
                timeDialog.dismiss();

                timeDialog.setStartTime(startTime);
            }
        }

        // The cancel button is registered again on each show, so cancelling goes back to the
        // car-type dialog through onClick.
        if (timeDialog != null) {
            timeDialog.show();
            timeDialog.getCancelButton().setOnClickListener(this);
        }
        if (orderListener != null) {
            orderListener.onDownAddressChanged(startTime);
        }
        if (routeListener != null) {
            routeListener.onStartTimeChanged(startTime);
        }
        // Dropping the car-type dialog makes the next tap on the time row build a new one.
        if (carTypeDialog != null) {
            carTypeDialog = null;
        }
    }

    @Override
    public void onEndTimeSelected(String endTime) {
        this.endTime = endTime;
        useCarEndTimeView.setVisibility(View.VISIBLE);
        useCarEndTimeView.setText(endTime);
        addressHelper.queryTimeRange(startTime, endTime,getActivity());
        if (orderListener != null) {
            orderListener.onEndTimeSelected(endTime);
        }
        if (routeListener != null) {
            routeListener.onEndTimeChanged(endTime);
        }
        // Dropping the dialog makes the next start time create a new end-time dialog seeded with
        // it.
        if (timeDialog != null) {
            timeDialog = null;
        }
    }

    @Override
    public void onReasonsLoaded(List<UseReasonBean> reasons) {

        // With no stored reasons, the user is sent to write one. Otherwise the list replaces the
        // cached reasons and a picker opens on the previously chosen row.
        if (reasons.size() == 0) {
            startActivity(new Intent(getActivity(), CustomReasonActivity.class));
        } else if (reasons != null && reasons.size() != 0) {
            this.reasons.clear();
            this.reasons.addAll(reasons);
            reasonNames.clear();
            for (int i = 0; i < this.reasons.size(); i++) {
                reasonNames.add(this.reasons.get(i).getReason());
            }
            reasonSelectView = StringSelectView.createWithFlag(getActivity(), true);
            reasonSelectView.setSelectedIndex(reasonIndex).setTitle(getActivity().getString(R.string.usecarreason))
                    .addItems(reasonNames).setSelectListener(new StringSelectView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String item) {
                    // Choosing a row shows its text and keeps its position for the next time the
                    // picker opens.
                    reasonView.setText(item);
                    reasonIndex = position;
                }
            }).setBottomStyle(1).show();
            // The picker's add icon goes to onClick, which opens the custom reason screen and
            // closes this picker.
            reasonSelectView.getAddReasonIcon().setOnClickListener(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns this so it can be chained with setRouteListener.
     */
    public LuoexOrderFragment setOrderListener(OrderListener orderListener) {
        this.orderListener = orderListener;
        return this;
    }

    public LuoexOrderFragment setRouteListener(RouteListener routeListener) {
        this.routeListener = routeListener;
        return this;
    }

    /**
     * Receives only the pickup node and the start and end times.
     */
    public interface RouteListener {
        void onPlanNodeSelected(PlanNode sNode);

        void onStartTimeChanged(String startTime);

        void onEndTimeChanged(String endTime);
    }

    /**
     * Host callbacks for state changes. Each call site checks for null, so with no listener set
     * the update is simply dropped.
     */
    public interface OrderListener {
        void onServiceModeChanged(int serviceMode);

        void onUpNodeSelected(PlanNode sNode);

        /**
         * Called once per load, from loadUserInfo, with the fixed string OTHERUSERCAR.
         */
        void onCompanyIdChanged(String companyId);

        void onTransferChanged(boolean transferable);

        void onStopoversChanged(List<StopoverBean> stopovers);

        void onDownNodeSelected(PlanNode eNode);

        /**
         * Called with an empty string from resetForm and with the start time from
         * onStartTimeSelected.
         */
        void onDownAddressChanged(String address);

        void onRoundTripChanged(boolean roundTrip);

        void onEndTimeSelected(String endTime);

        void onBrandModelChanged(boolean brandModelFlag);

        /**
         * Receives the picked, auto-selected or empty company id from the company event, the list
         * responses and updateModeViews.
         */
        void onCompanySelected(String companyId);
    }
}
