package com.obvoto.careasy.applycar.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.obvoto.careasy.R;
import com.obvoto.careasy.applycar.activity.FlagCallback;
import com.obvoto.careasy.applycar.activity.IntentionCompanyActivity;
import com.obvoto.careasy.applycar.activity.CarTypeListener;
import com.obvoto.careasy.applycar.activity.RoutePlanListener;
import com.obvoto.careasy.applycar.confirm.ApplyCarFormController;
import com.obvoto.careasy.applycar.confirm.ApplyCarSubmitter;
import com.obvoto.careasy.applycar.confirm.ApplyEventFiller;
import com.obvoto.careasy.applycar.confirm.SelectCarUtil2;
import com.obvoto.careasy.applycar.confirm.SelectDriverUtil;
import com.obvoto.careasy.applycar.bean.ClickEnsureCarEvent;
import com.obvoto.careasy.applycar.bean.RentOrganListBean;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.address.bean.TGPostRouteIdEvent;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyTransmitDataEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ClickTopButtonEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.DriverRentBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ScopeAndTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.SelectUserFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.utils.applycar.CommonDataRequester;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;
import com.obvoto.careasy.baselib.library.utils.IntentionCompanyHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReApplyCarTopServiceCenterFragment extends BaseFragment implements View.OnClickListener{
   
    private ApplyCarFormController applyViews = new ApplyCarFormController();
    private List<CarTypeBean> carTypeList = new ArrayList<>();
    private List<DriverRentBean> driverRentList = new ArrayList<>();
    private Dialog loadingDialog;
    private boolean haveCheckOptional;
    private IntentionCompanyHelper rentOrganView = new IntentionCompanyHelper();
    private RentOrganListBean rentOrgan = new RentOrganListBean();
    private String leadingUserId;
    private String ycrContactId;
    private String projectNo = "";
    private boolean pendingSubmit = false;

 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        applyViews.routePlanSearch = RoutePlanSearch.newInstance();
        applyViews.rootView = inflater.inflate(R.layout.car_easy_reconfig_applycar_province_service_center, container, false);
        SharedPreferences user_car_info = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        String checkOptionString = user_car_info.getString("haveCheckOptional", "");
        haveCheckOptional = JsonUtils.isTrue(checkOptionString, "");
        applyViews.applyUserIdSelect = user_car_info.getString("applyUserId", "");
        EventBus.getDefault().register(this);
        ImageUtils.init();
        applyViews.prepare(getActivity());
        bindViews(applyViews.rootView);
        applyViews.setupViews(getActivity());
        if (isAdded()) {
            Bundle bundle_top = getArguments();
            if (bundle_top != null) {
                applyViews.serviceOrganId = bundle_top.getString("serviceOrganId");
                applyViews.serviceOrganName = bundle_top.getString("serviceOrganName");
            }
        }
        loadDefaults();
        CommonDataRequester.create(getActivity()).setCallback(new CommonDataRequester.CommonDataCallback() {
            @Override
            public void onCommonDataLoaded(Map<String, Object> data, List<OwnAddressBean> commonAddresses, List<OwnNoteBean> ownNotes, List<OwnReasonBean> commonNotes, List<ScopeAndTypeBean> systemUseCarScope, List<ScopeAndTypeBean> useCarTypes, boolean hasOtherUse, boolean fullChoose, boolean canTextComplete, boolean eventWay, boolean hasCarFeature, boolean hasCarCostLabel, boolean reasonNeedSer, boolean startInAdvance, boolean outsideOfCity, boolean inputDriverPhone, boolean accurateAddr, boolean enableServiceCenterAddIntendRentOrgan, boolean needContact, boolean useServiceCenterOpenScope, boolean notNeedConstraint, boolean needReason, boolean isReasonNessaceary, boolean canSelectOptioner) {
                if (startInAdvance) {
                    loadingDialog = CommonUtils.createLoadingDialog(getActivity());
                }
                applyViews.meetingApplyEnabled = isReasonNessaceary;
                applyViews.meetingApplyHelper.setEnabled(applyViews.meetingApplyEnabled);

                if (needContact) {
                    applyViews.chooseDriverLayout.setVisibility(View.VISIBLE);
                } else {
                    applyViews.chooseDriverLayout.setVisibility(View.GONE);
                }
                applyViews.ensureScope = enableServiceCenterAddIntendRentOrgan;
                applyViews.ensureScopeHelper.setEnabled(applyViews.ensureScope);
                applyViews.dataItemRequired = needReason;
                applyViews.feeEnabled = fullChoose;
                boolean needSelectOptioner;
                if (haveCheckOptional) {
                    needSelectOptioner = false;
                } else {
                    needSelectOptioner = canSelectOptioner;
                }
                if (JsonUtils.isTrue((String) data.get("enableServiceCenterAddIntendRentOrgan"), "")) {
                    //意向租车公司
                    rentOrganView.getLlIntentionCompany().setVisibility(View.VISIBLE);
                }
               UseCarPersonUtil.newInstance().bindFragmentWithExtra(ReApplyCarTopServiceCenterFragment.this,  applyViews.rootView, needSelectOptioner).setUserList(applyViews.useCarPersons).setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
                   @Override
                   public void onPersonSelected(List<UseCarPersonBean> useCarPersons, String usernames) {
                       applyViews.setUsePersonList(useCarPersons, usernames);
                   }
               });
                applyViews.applyCommonData(true,  ReApplyCarTopServiceCenterFragment.this, getActivity(), commonAddresses, ownNotes, commonNotes, systemUseCarScope, useCarTypes, hasOtherUse, fullChoose, canTextComplete, eventWay, hasCarFeature, hasCarCostLabel, reasonNeedSer, startInAdvance, outsideOfCity, inputDriverPhone, accurateAddr, enableServiceCenterAddIntendRentOrgan, needContact, useServiceCenterOpenScope, notNeedConstraint, needReason, isReasonNessaceary);

                // 填充上级界面传递的数据
                ApplyTransmitDataEvent transmitDataBeen = (ApplyTransmitDataEvent) getArguments().getSerializable("data");
                if(transmitDataBeen != null)
                    fillFromEvent(transmitDataBeen);
            }
        }).loadFrom(ApiUrls.addServiceApplyUrl);

        SelectCarUtil2.create().setServiceCenterFragment( ReApplyCarTopServiceCenterFragment.this, applyViews.rootView).setCarTypeList(carTypeList).setSelectCarTypeInterface(new CarTypeListener() {
            @Override
            public void onCarTypesLoaded(List<CarTypeBean> carTypes) {
                carTypeList = carTypes;
                applyViews.updateCarTypes(getActivity(), carTypeList, carTypes);
            }
        }).bindSelectCar(applyViews.serviceOrganId,applyViews.carStyleText, applyViews.upLocationText, applyViews.downLocationText);

        SelectDriverUtil.create().setFragment( ReApplyCarTopServiceCenterFragment.this, applyViews.rootView).setDriverList(driverRentList).setListener(new SelectDriverUtil.OnDriverSelectListener() {
            @Override
            public void onDriversSelected(List<DriverRentBean> driverList) {
                driverRentList = driverList;
                applyViews.updateDrivers(getActivity(), driverRentList, driverList);

            }
        }).bindDriverSelect(applyViews.serviceOrganId);
        applyViews.loadInitialData(getActivity());
        return applyViews.rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(TGPostRouteIdEvent routeIdEvent) {
        if (routeIdEvent != null) {
            // 收到routeId后重新请求数据
            applyRouteId(routeIdEvent.getRouteId());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SelectUserFinishEvent choosePersonEvent) {
        if (choosePersonEvent != null) {
            // 领导/审批人
            leadingUserId = choosePersonEvent.getLeadingUseId();
            ycrContactId = choosePersonEvent.getYcrContactId();
            LogUtils.debug("Test111111111111", leadingUserId + "-----" + ycrContactId);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(ClickEnsureCarEvent.class);
        EventBus.getDefault().removeStickyEvent(ApplyTransmitDataEvent.class);
        EventBus.getDefault().removeStickyEvent(ClickTopButtonEvent.class);
        applyViews.handler.removeCallbacksAndMessages(null);//清除未执行的延时任务
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 构建当前表单的传递数据
     * @return ApplyTransmitDataEvent
     */
    public ApplyTransmitDataEvent buildTransmitData(){
        ApplyTransmitDataEvent transmitDataEvent = new ApplyTransmitDataEvent();
        // 若数据为空，重新赋值
        if(JsonUtils.isEmpty(applyViews.useCarTimeUnit))
            applyViews.useCarTimeUnit = getString(R.string.xiaoshi);
        ApplyEventFiller.fillEvent(transmitDataEvent, 10,
                applyViews.deptIdSelect, applyViews.deptNameSelect, applyViews.jobNo, applyViews.duty, applyViews.applyUserIdSelect, applyViews.applyUserRealName, applyViews.applyUserPhone, applyViews.useCarPersons,
                applyViews.useNumText.getText().toString().trim(), applyViews.showStartTime, applyViews.showEndTime, applyViews.useCarDateSelect,
                applyViews.useCarEndDateSelect, applyViews.useCarTimeText.getText().toString().trim(), applyViews.useCarTimeUnit, applyViews.selectTime,
                applyViews.roundTrip, applyViews.approverText.getText().toString().trim(), projectNo, applyViews.pbOpen,
                applyViews.associatePeopleText.getText().toString().trim(), applyViews.associatePhoneText.getText().toString().trim(), applyViews.associateAddressText.getText().toString().trim());
        applyViews.durationHelper.saveToEvent(transmitDataEvent);
        return transmitDataEvent;
    }

    /**
     * 用传递数据回填表单
     * @param transmitDataBeen 传递数据bean
     */
    private void fillFromEvent(final ApplyTransmitDataEvent transmitDataBeen){
        applyViews.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                applyViews.deptIdSelect = transmitDataBeen.getDeptDdSelect();
                applyViews.deptNameSelect = transmitDataBeen.getDeptnameSelect();
                applyViews.jobNo = transmitDataBeen.getJobNo();
                applyViews.duty = transmitDataBeen.getDuty();
                applyViews.applyUserIdSelect = transmitDataBeen.getApplyUserIdSelect();
                refreshOptionalChecker();
                applyViews.applyUserRealName = transmitDataBeen.getApplyUserRealNameSelect();
                applyViews.applyUserPhone = transmitDataBeen.getApplyUserPhoneSelect();
                applyViews.applyUserNameText.setText(applyViews.applyUserRealName);//申请人
                applyViews.applyUserPhoneText.setText(applyViews.applyUserPhone);//申请人电话号
                applyViews.useCarPersons.clear();
                applyViews.useCarPersons.addAll(transmitDataBeen.getUseCarPersonListData());
                // 用车人数
                applyViews.useNumText.setText(transmitDataBeen.getUseNum());

                // 使用车开始 结束时间
                applyViews.showStartTime = transmitDataBeen.getShowStarttime();
                applyViews.startTimeText.setText(applyViews.showStartTime);
                applyViews.showEndTime = transmitDataBeen.getShowEndTime();
                applyViews.endTimeText.setText(applyViews.showEndTime);
                applyViews.useCarDateSelect = transmitDataBeen.getUseCarDateSelect();//用车开始
                if (applyViews.routePlanListener != null) {
                    applyViews.routePlanListener.onStartDateChanged(applyViews.useCarDateSelect);
                }
                applyViews.useCarEndDateSelect = transmitDataBeen.getUseCarEndDateSelect();//用车结束
                if (applyViews.routePlanListener != null) {
                    applyViews.routePlanListener.onEndDateChanged(applyViews.useCarEndDateSelect);
                }
                applyViews.useCarTimeText.setText(transmitDataBeen.getUseCarTime());//使用时长

                applyViews.useCarTimeUnit = transmitDataBeen.getUseCarTimeDW();//时长单位
                applyViews.timeUnitText.setText(applyViews.useCarTimeUnit);
                applyViews.selectTime = transmitDataBeen.getSelectTime();


                // 往返
                applyViews.roundTrip = transmitDataBeen.isWF();

                if (applyViews.routePlanListener != null) {
                    applyViews.routePlanListener.onRoundTripChanged(applyViews.roundTrip);
                }
                //签批人
                applyViews.approverText.setText(transmitDataBeen.getQianPiStr());
                applyViews.pbOpen = transmitDataBeen.isPB();

                if (applyViews.roundTrip) {
                    applyViews.roundTripSwitch.setIsOpen(true);
                    if (applyViews.roundTripView != null)applyViews.roundTripView.setVisibility(View.VISIBLE);
                    if (applyViews.tripTypeText != null)applyViews.tripTypeText.setText(getString(R.string.wangfang));
                } else {
                    applyViews.roundTripSwitch.setIsOpen(false);
                    if (applyViews.roundTripView != null)applyViews.roundTripView.setVisibility(View.GONE);
                    if (applyViews.tripTypeText != null)applyViews.tripTypeText.setText(getString(R.string.dancheng));
                }
                if (applyViews.pbOpen) {
                    applyViews.pbSwitch.setIsOpen(true);
                    applyViews.associateLayout.setVisibility(View.GONE);
                    applyViews.associateAddressLayout.setVisibility(View.GONE);
                } else {
                    applyViews.pbSwitch.setIsOpen(false);
                    applyViews.associateLayout.setVisibility(View.VISIBLE);
                    applyViews.associateAddressLayout.setVisibility(View.VISIBLE);
                    applyViews.associatePeopleText.setText(transmitDataBeen.getAssociatepeople());
                    applyViews.associatePhoneText.setText(transmitDataBeen.getAssociatephone());
                    applyViews.associateAddressText.setText(transmitDataBeen.getAssociateaddress());
                }
                StringBuilder sbName = new StringBuilder();
                if (applyViews.useCarPersons != null && applyViews.useCarPersons.size() != 0) {
                    for (int i = 0;i < applyViews.useCarPersons.size(); i++) {
                        UseCarPersonBean item = applyViews.useCarPersons.get(i);
                        if (item.isSelected()) {
                            sbName.append(item.getUserRealName()).append(",");
                        }
                    }
                    String names = sbName.toString();
                    if (names.length() > 1) {
                        names = names.substring(0, names.length() - 1);
                    }
                    applyViews.useCarPersonNamesText.setText(names);
                }
                applyViews.durationHelper.restoreFromEvent(transmitDataBeen);
            }
        }, 50);

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(ClickEnsureCarEvent clickEvent) {
        if (clickEvent != null) {
            if (clickEvent.getPosition() == 9) {
                pendingSubmit = true;
            }
            if (clickEvent.getPosition() == 5) {
                pendingSubmit = false;
            }
        }
        if (clickEvent != null && clickEvent.getPosition() == 9) {
            applyViews.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ApplyTransmitDataEvent data = new ApplyTransmitDataEvent();
                    // 若数据为空，重新赋值
                    if(JsonUtils.isEmpty(applyViews.useCarTimeUnit))
                        applyViews.useCarTimeUnit = getString(R.string.xiaoshi);
                    //跳转时记录数据
                    int position = clickEvent.getPosition();
                    String deptDdSelect = applyViews.deptIdSelect;
                    String deptnameSelect = applyViews.deptNameSelect;
                    String jobNo = applyViews.jobNo;
                    String duty = applyViews.duty;
                    String applyUserIdSelect = applyViews.applyUserIdSelect;
                    String applyUserRealNameSelect = applyViews.applyUserRealName;
                    String applyUserPhoneSelect = applyViews.applyUserPhone;
                    List<UseCarPersonBean> useCarList = applyViews.useCarPersons;
                    // 用车人数
                    String useNum = applyViews.useNumText.getText().toString().trim();

                    // 使用车开始 结束时间
                    String showStarttime = applyViews.showStartTime;
                    String showEndTime = applyViews.showEndTime;
                    String useCarDateSelect = applyViews.useCarDateSelect;//用车开始
                    String useCarEndDateSelect = applyViews.useCarEndDateSelect;//用车结束
                    String useCarTime = applyViews.useCarTimeText.getText().toString().trim();//使用时长

                    String useCarTimeUnit = applyViews.useCarTimeUnit;//时长单位
                    int selectTime = applyViews.selectTime;

                    // 往返
                    boolean isWangFang = applyViews.roundTrip;
                    //签批人
                    String qianPiString = applyViews.approverText.getText().toString().trim();
                    String projectNo = ReApplyCarTopServiceCenterFragment.this.projectNo;
                    boolean isFuJiaShi = applyViews.pbOpen;
                    String associatepeople = applyViews.associatePeopleText.getText().toString().trim();
                    String associatephone = applyViews.associatePhoneText.getText().toString().trim();
                    String associateaddress = applyViews.associateAddressText.getText().toString().trim();
                    ApplyTransmitDataEvent transmitDataEvent = data;
                    ApplyEventFiller.fillEvent(transmitDataEvent, position,
                            deptDdSelect, deptnameSelect, jobNo, duty, applyUserIdSelect, applyUserRealNameSelect, applyUserPhoneSelect, useCarList,
                            useNum, showStarttime, showEndTime, useCarDateSelect, useCarEndDateSelect, useCarTime, useCarTimeUnit, selectTime,
                            isWangFang, qianPiString, projectNo, isFuJiaShi, associatepeople, associatephone, associateaddress);
                    applyViews.durationHelper.saveToEvent(transmitDataEvent);
                    // 清空表单数据
                    resetForm();

                    EventBus.getDefault().postSticky(transmitDataEvent);
                }
            }, 50);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(ClickTopButtonEvent clickEvent) {
        if (clickEvent != null) {
            if (clickEvent.getCurrentPosition() != clickEvent.getLastPosition()) {
                applyViews.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!pendingSubmit) {
                            if (clickEvent.getLastPosition() == 1) {
                                ApplyTransmitDataEvent transmitDataEvent = new ApplyTransmitDataEvent();
                                // 若数据为空，重新赋值
                                if (JsonUtils.isEmpty(applyViews.useCarTimeUnit)) {
                                    applyViews.useCarTimeUnit = getString(R.string.xiaoshi);
                                }
                                ApplyEventFiller.fillEvent(transmitDataEvent, clickEvent.getCurrentPosition(), applyViews.deptIdSelect, applyViews.deptNameSelect, applyViews.jobNo, applyViews.duty, applyViews.applyUserIdSelect, applyViews.applyUserRealName, applyViews.applyUserPhone, applyViews.useCarPersons, applyViews.useNumText.getText().toString().trim(), applyViews.showStartTime, applyViews.showEndTime, applyViews.useCarDateSelect, applyViews.useCarEndDateSelect, applyViews.useCarTimeText.getText().toString().trim(), applyViews.useCarTimeUnit, applyViews.selectTime, applyViews.roundTrip, applyViews.approverText.getText().toString().trim(), projectNo, applyViews.pbOpen, applyViews.associatePeopleText.getText().toString().trim(), applyViews.associatePhoneText.getText().toString().trim(), applyViews.associateAddressText.getText().toString().trim());
                                applyViews.durationHelper.saveToEvent(transmitDataEvent);
                                resetForm();
                                LogUtils.info("", "服务中心非定向");
                                EventBus.getDefault().postSticky(transmitDataEvent);
                            }
                        }
                    }
                }, 50);
            }
        }
    }
    /**
     * 置空数据
     */
    private void resetForm() {
        applyViews.deptIdSelect = "";
        applyViews.deptNameSelect = "";
        applyViews.jobNo = "";
        applyViews.duty = "";
        applyViews.applyUserIdSelect = "";
        applyViews.applyUserRealName = "";
        applyViews.applyUserPhone = "";
        applyViews.useNumText.setText("");
        applyViews.showStartTime = "";
        applyViews.showEndTime = "";
        applyViews.useCarDateSelect = "";
        applyViews.useCarEndDateSelect = "";
        applyViews.useCarTimeText.setText("");
        applyViews.roundTrip = true;
        applyViews.approverText.setText("");
        applyViews.pbOpen = true;
        applyViews.associatePeopleText.setText("");
        applyViews.associatePhoneText.setText("");
        applyViews.associateAddressText.setText("");
        applyViews.useCarPersonNamesText.setText("");
        applyViews.applyUserNameText.setText("");
        applyViews.applyUserPhoneText.setText("");
        applyViews.durationHelper.reset();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ApplyTransmitDataEvent transmitDataEvent) {
        applyViews.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (transmitDataEvent != null && (transmitDataEvent.getPosition() == 5 || transmitDataEvent.getPosition() == 1)) {
                    applyViews.deptIdSelect = transmitDataEvent.getDeptDdSelect();
                    applyViews.deptNameSelect = transmitDataEvent.getDeptnameSelect();
                    applyViews.jobNo = transmitDataEvent.getJobNo();
                    applyViews.duty = transmitDataEvent.getDuty();
                    applyViews.applyUserIdSelect = transmitDataEvent.getApplyUserIdSelect();
                    refreshOptionalChecker();
                    applyViews.applyUserRealName = transmitDataEvent.getApplyUserRealNameSelect();
                    applyViews.applyUserPhone = transmitDataEvent.getApplyUserPhoneSelect();
                    applyViews.applyUserNameText.setText(applyViews.applyUserRealName);//申请人
                    applyViews.applyUserPhoneText.setText(applyViews.applyUserPhone);//申请人电话号
                    applyViews.useCarPersons.clear();
                    applyViews.useCarPersons.addAll(transmitDataEvent.getUseCarPersonListData());
                    applyViews.useNumText.setText(transmitDataEvent.getUseNum());
                    // 使用车开始 结束时间
                    applyViews.showStartTime = transmitDataEvent.getShowStarttime();
                    applyViews.startTimeText.setText(applyViews.showStartTime);
                    applyViews.showEndTime = transmitDataEvent.getShowEndTime();
                    applyViews.endTimeText.setText(applyViews.showEndTime);
                    applyViews.useCarDateSelect = transmitDataEvent.getUseCarDateSelect();//用车开始
                    if (applyViews.routePlanListener != null) {
                        applyViews.routePlanListener.onStartDateChanged(applyViews.useCarDateSelect);
                    }
                    applyViews.useCarEndDateSelect = transmitDataEvent.getUseCarEndDateSelect();//用车结束
                    if (applyViews.routePlanListener != null) {
                        applyViews.routePlanListener.onEndDateChanged(applyViews.useCarEndDateSelect);
                    }
                    applyViews.useCarTimeText.setText(transmitDataEvent.getUseCarTime());//使用时长

                    applyViews.useCarTimeUnit = transmitDataEvent.getUseCarTimeDW();//时长单位
                    applyViews.timeUnitText.setText(applyViews.useCarTimeUnit);
                    applyViews.selectTime = transmitDataEvent.getSelectTime();

                    // 往返
                    applyViews.roundTrip = transmitDataEvent.isWF();
                    if (applyViews.routePlanListener != null) {
                        applyViews.routePlanListener.onRoundTripChanged(applyViews.roundTrip);
                    }
                    //签批人
                    applyViews.approverText.setText(transmitDataEvent.getQianPiStr());
                    applyViews.pbOpen = transmitDataEvent.isPB();
                    if (applyViews.roundTrip) {
                        applyViews.roundTripSwitch.setIsOpen(true);
                        if (applyViews.roundTripView != null)applyViews.roundTripView.setVisibility(View.VISIBLE);
                        if (applyViews.tripTypeText != null)applyViews.tripTypeText.setText(getString(R.string.wangfang));
                    } else {
                        applyViews.roundTripSwitch.setIsOpen(false);
                        if (applyViews.roundTripView != null)applyViews.roundTripView.setVisibility(View.GONE);
                        if (applyViews.tripTypeText != null)applyViews.tripTypeText.setText(getString(R.string.dancheng));
                    }
                    if (applyViews.pbOpen) {
                        applyViews.pbSwitch.setIsOpen(true);
                        applyViews.associateLayout.setVisibility(View.GONE);
                        applyViews.associateAddressLayout.setVisibility(View.GONE);
                    } else {
                        applyViews.pbSwitch.setIsOpen(false);
                        applyViews.associateLayout.setVisibility(View.VISIBLE);
                        applyViews.associateAddressLayout.setVisibility(View.VISIBLE);
                        applyViews.associatePeopleText.setText(transmitDataEvent.getAssociatepeople());
                        applyViews.associatePhoneText.setText(transmitDataEvent.getAssociatephone());
                        applyViews.associateAddressText.setText(transmitDataEvent.getAssociateaddress());
                    }
                    projectNo = transmitDataEvent.getProjectNo();
                    StringBuilder sbName = new StringBuilder();
                    if (applyViews.useCarPersons != null && applyViews.useCarPersons.size() != 0) {
                        for (int i = 0;i < applyViews.useCarPersons.size(); i++) {
                            UseCarPersonBean item = applyViews.useCarPersons.get(i);
                            if (item.isSelected()) {
                                sbName.append(item.getUserRealName()).append(",");
                            }
                        }
                        String names = sbName.toString();
                        if (names.length() > 1) {
                            names = names.substring(0, names.length() - 1);
                        }
                        applyViews.useCarPersonNamesText.setText(names);
                    }
                    applyViews.durationHelper.restoreFromEvent(transmitDataEvent);
                }
            }
        }, 50);
    }

    private void loadDefaults() {
        applyViews.loadDefaults(getActivity());
    }

    public ReApplyCarTopServiceCenterFragment setApplyCallback(FlagCallback callback) {
        applyViews.applyCallback = callback;
        return  this;
    }

    public ReApplyCarTopServiceCenterFragment setScopeSelectListener(RoutePlanListener listener) {
        applyViews.routePlanListener = listener;
        return this;
    }

    private void refreshOptionalChecker() {
        if (haveCheckOptional) {
            applyViews.loadCheckers(getActivity());
        }
    }

    private void bindViews(View contentView) {
        rentOrganView.bindView(contentView);
        rentOrganView.getTvIntentionCompany().setOnClickListener(this);
        rentOrganView.getIvDelete().setOnClickListener(this);
        rentOrganView.getIvArrow().setOnClickListener(this);
        applyViews.checkerLayout = (LinearLayout) contentView.findViewById(R.id.ll_checker);
        applyViews.checkerText = (TextView) contentView.findViewById(R.id.tv_checker);
        applyViews.ensureScopeHelper.bindView(contentView, getActivity());
        applyViews.meetingApplyHelper.bindView(contentView);
        RelativeLayout down = (RelativeLayout) contentView.findViewById(R.id.rl_top);
        LinearLayout startTime = (LinearLayout) contentView.findViewById(R.id.ll_start_time);
        LinearLayout endTime = (LinearLayout) contentView.findViewById(R.id.ll_end_time);
        ImageView downDw = (ImageView) contentView.findViewById(R.id.down_location_dingwei);
        ImageView upDw = (ImageView) contentView.findViewById(R.id.up_location_dingwei);
        TextView common = (TextView) contentView.findViewById(R.id.btn_common);
        BigButton submit = (BigButton) contentView.findViewById(R.id.submit);
        TextView reasonCommon = (TextView) contentView.findViewById(R.id.btn_common_reason);
        TextView remarkCommon = (TextView) contentView.findViewById(R.id.btn_common_beizhu);
        TextView commonDown = (TextView) contentView.findViewById(R.id.btn_common_down);
        reasonCommon.setOnClickListener(this);
        remarkCommon.setOnClickListener(this);
        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);
        down.setOnClickListener(this);
        common.setOnClickListener(this);
        submit.setOnClickListener(this);
        commonDown.setOnClickListener(this);
        upDw.setOnClickListener(this);
        downDw.setOnClickListener(this);
        applyViews.carStyleText.setOnClickListener(this);
        applyViews.upLocationChooseFee.setOnClickListener(this);
        applyViews.downLocationChooseFee.setOnClickListener(this);
        applyViews.checkerText.setOnClickListener(this);
        refreshOptionalChecker();
    }

    private void showTimePicker(boolean isStart) {
        applyViews.showTimePicker(getActivity(), isStart);
    }

    private void chooseLocation() {
        ActivityNavigator.getInstance().openSearchLocationFromFragment(applyViews.isDownLocation, getActivity(), this);
    }

    private void openAddressPicker() {
        ActivityNavigator.getInstance().openSelectApplyer(getActivity(), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (applyViews.feeEnabled) {
            applyViews.feeAddressHandler.onActivityResult(requestCode, resultCode, data, applyViews.addressList);
        } else {
            applyViews.addressHandler.onActivityResult(requestCode, resultCode, data, applyViews.addressList);
        }
        if (applyViews.routePlanListener != null) {
            applyViews.routePlanListener.onAddressesChanged(applyViews.addressList);
        }
        if (requestCode == 9) {
            if (data != null) {
                applyViews.onContactSelected(data);
            }
        } else if (requestCode == 7) {
            if (data != null) {
                applyViews.onDeptSelected(data);
                refreshOptionalChecker();
            }
        } else if (requestCode == 10) {
            if (data != null) {
                rentOrgan = (RentOrganListBean) data.getSerializableExtra("rentOrganListBean");
                if (rentOrgan != null) {
                    rentOrganView.setCompanyName(rentOrgan.getOrganName());
                    if (!JsonUtils.isEmpty(rentOrgan.getOrganName())) {
                        rentOrganView.getIvDelete().setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void openIntentionCompany() {
        Intent intent = new Intent(getActivity(), IntentionCompanyActivity.class);
        intent.putExtra("serviceOrganId", applyViews.serviceOrganId);
        startActivityForResult(intent, 10);
    }

    /**
     * 提交订单信息
     */
    private void submitApplication() {
        String personNum = applyViews.useNumText.getText().toString().trim();
        String approveType = applyViews.carStyleText.getText().toString().trim();
        String reason = applyViews.reasonText.getText().toString().trim();
        String associatepeople = applyViews.associatePeopleText.getText().toString().trim();
        String associatephone = applyViews.associatePhoneText.getText().toString().trim();
        String associateaddress = applyViews.associateAddressText.getText().toString().trim();
        String beizhu = applyViews.remarkText.getText().toString().trim();
        String flightNumberUp = applyViews.flightNumberText.getText().toString().trim();
        String up = applyViews.upLocationText.getText().toString().trim();
        String upAddr = applyViews.upAddressText.getText().toString().trim();
        // 整理上车地点与地址
        if (!TextUtils.isEmpty(up)) {
            if (TextUtils.isEmpty(upAddr)) {
                upAddr = "";
            } else {
                upAddr = "";
                up = upAddr;
            }
        } else {
            up = upAddr;
        }
        String down = applyViews.downLocationText.getText().toString().trim();
        String downAddr = applyViews.downAddressText.getText().toString().trim();
        // 整理下车地点与地址
        if (TextUtils.isEmpty(down)) {
            upAddr = downAddr;
        } else if (TextUtils.isEmpty(downAddr)) {
            downAddr = down;
        } else {
            downAddr = "";
        }
        String qianpi = applyViews.approverText.getText().toString().trim();
        String applyUserPhoneSelect = applyViews.applyUserPhoneText.getText().toString().trim();
        //申请单时长
        if (applyViews.durationByDay) {
            applyViews.duration = applyViews.durationHelper.getDuration();
        }else {
            applyViews.duration = applyViews.durationHelper.getCheckedDuration(getActivity());
        }
        if (applyViews.reasonHidden) {
            reason = "";
        }
        String checkerId = applyViews.checkerText.getText().toString().trim();
        boolean isMeetingApply = applyViews.meetingApplyHelper.isMeetingApply();
        if (TextUtils.isEmpty(applyViews.deptIdSelect) || TextUtils.isEmpty(applyViews.deptNameSelect)) {
            showToast(getString(R.string.deptnotnull));//请先选择部门，部门不能为空！
        } else if (TextUtils.isEmpty(applyUserPhoneSelect)) {
            showToast(getString(R.string.applyphonenotnull));//申请人电话号不能为空
        } else if (applyViews.useCarPersonRequired && (applyViews.useCarPersons == null || applyViews.useCarPersons.size() == 0)) {
            showToast(getString(R.string.selectusercar));// 请先选择用车人，用车人不能为空！
        } else if (TextUtils.isEmpty(personNum)) {
            showToast(getString(R.string.usePersonNumber));//用车人数不能为空！
        } else if (TextUtils.isEmpty(applyViews.useCarDateSelect)) {
            showToast(getString(R.string.use_car_time_start_can_not_be_null));
        } else if (!applyViews.durationByDay && TextUtils.isEmpty(applyViews.useCarEndDateSelect)) {
            showToast(getString(R.string.use_car_time_end_can_not_be_null));
        } else if (!(!applyViews.durationByDay && applyViews.durationOptional) && TextUtils.isEmpty(applyViews.duration)) {
            showToast(getString(R.string.shichangnotnull));//申请单时长不能为空
        } else if (!applyViews.pbOpen && TextUtils.isEmpty(associatepeople)) {
            showToast(getString(R.string.associatepeople));
        } else if (!applyViews.pbOpen && TextUtils.isEmpty(associatephone)) {
            showToast(getString(R.string.associatephone));
        } else if (!applyViews.pbOpen && TextUtils.isEmpty(associateaddress)) {
            showToast(getString(R.string.associateaddress));
        } else if (TextUtils.isEmpty(up)) {
            showToast(getString(R.string.uolocationnull));//上车地点不能为空！
        } else if (TextUtils.isEmpty(downAddr)) {
            showToast(getString(R.string.downlocationnull));//下车地点不能为空！
        } else if (!applyViews.addressChecker.isValid(up, downAddr, applyViews.addressList, applyViews.feeEnabled)) {
            applyViews.addressChecker.showInvalidTip(getActivity());
        } else if (TextUtils.isEmpty(applyViews.useCarScope)) {
            showToast(getString(R.string.use_car_scope_can_be_null));
        }else if (TextUtils.isEmpty(approveType)) {
            showToast(getString(R.string.use_car_type_can_not_be_null));
        } else if (!applyViews.reasonHidden && TextUtils.isEmpty(reason)) {
            showToast(getString(R.string.reasonnulls));//事由不能为空！
        } else if (applyViews.optionalField1Required && TextUtils.isEmpty(flightNumberUp)) {
            showToast(getString(R.string.xuantian1));
        }else if (applyViews.optionalField2Required && TextUtils.isEmpty(flightNumberUp)) {
            showToast(getString(R.string.xuantian2));
        } else if (carTypeList == null || carTypeList.size() == 0) {
            showToast(getString(R.string.carnull));//请选择要申请的车型！
        } else if (haveCheckOptional && applyViews.checkerList != null && applyViews.checkerList.size() != 0 && JsonUtils.isEmpty(checkerId)) {
            showToast(getString(R.string.use_car_checker_can_not_be_null));
        } else if (applyViews.imageUploader.isUploading()) {
            showToast(getString(R.string.upload_not_finished));
        } else {
            ArrayList<SingleImage> lists = applyViews.imageUploader.getImages();
            applyViews.uploadedImagePaths.clear();
            for (SingleImage item : lists) {
                applyViews.uploadedImagePaths.add(item.getUploadedPath());
            }
            if (applyViews.dataItemRequired && applyViews.uploadedImagePaths.size() == 0) {
                showToast(getString(R.string.please_upload_image));
                return;
            }
            //有数据项且必填时须选择签批人
            if (applyViews.dataItemRequired && applyViews.approverRequired && JsonUtils.isEmpty(qianpi)) {
                showToast(getString(R.string.pleaseselect4));
                return;
            }
            if (applyViews.imageRequired && applyViews.uploadedImagePaths.size() == 0) {
                showToast(getString(R.string.please_upload_image));
                return;
            }
            ApplyCarSubmitter.newInstance().submitOrder(true, "", "",getActivity(), applyViews.deptIdSelect, applyViews.deptNameSelect, applyViews.applyUserIdSelect, applyViews.applyUserRealName, applyUserPhoneSelect, applyViews.useCarPersons, personNum, applyViews.showStartTime,
                    applyViews.useCarDateSelect, applyViews.showEndTime, applyViews.useCarEndDateSelect, up, applyViews.addressList, downAddr, applyViews.useCarScope, applyViews.useCarScopeName, applyViews.duration, approveType, applyViews.carTypeId, reason, beizhu, carTypeList, driverRentList, applyViews.serviceOrganId, applyViews.serviceOrganName, upAddr, flightNumberUp, false, applyViews.applyType, "0", applyViews.advanceStartHour, applyViews.advanceStartMinute, applyViews.advanceEndHour, applyViews.advanceEndMinute, applyViews.feeEnabled, applyViews.routeSearchEnabled, applyViews.routePlanSearch, applyViews.roundTrip, applyViews.roundTripExtra, qianpi, applyViews.jobNo, applyViews.duty, applyViews.pbOpen, applyViews.pbExtra, applyViews.uploadedImagePaths, associatepeople, associatephone, associateaddress, applyViews.contactRequired, false, applyViews.durationOptional, applyViews.ensureScope, applyViews.ensureScopeHelper.getScope(), false,false,applyViews.durationByDay, applyViews.meetingApplyEnabled, isMeetingApply,checkerId, applyViews.selectedCheckerId, haveCheckOptional,leadingUserId,rentOrgan,ycrContactId, false);
        }

    }
    @Override
    public void onClick(View msg) {
        int id = msg.getId();
        if (id == R.id.up_location_dingwei) {
            applyViews.isDownLocation = false;
            chooseLocation();
        } else if (id == R.id.btn_common) {
            applyViews.isDownLocation = false;
            showCommonAddress(getString(R.string.common_up_address));
        } else if (id == R.id.submit) {//申请用车提交数据
            submitApplication();
        } else if (id == R.id.btn_common_down) {
            applyViews.isDownLocation = true;
            showCommonAddress(getString(R.string.common_down_address));

        } else if (id == R.id.down_location_dingwei) {
            applyViews.isDownLocation = true;
            chooseLocation();

        } else if (id == R.id.btn_common_reason) {
            applyViews.showCommonReasons(getActivity(), this);
        } else if (id == R.id.btn_common_beizhu) {
           applyViews.showCommonRemarks(getActivity(), this);
        } else if (id == R.id.rl_top) {
            openAddressPicker();
        } else if (id == R.id.ll_start_time) {
            showTimePicker(true);
        } else if (id == R.id.ll_end_time) {
            showTimePicker(false);
        } else if (id == R.id.up_location_choose_fee) {
            applyViews.isDownLocation = false;
            chooseLocation();
        } else if (id == R.id.down_location_choose_fee) {
            applyViews.isDownLocation = true;
            chooseLocation();
        } else if (id == R.id.ed_car_style) {
            applyViews.chooseCarStyle(getActivity());
        } else if (id == R.id.tv_checker) {
            applyViews.chooseChecker(getActivity());
        } else if (id == R.id.tv_intention_company) {
            openIntentionCompany();
        } else if (id == R.id.iv_arrow) {
            openIntentionCompany();
        } else if (id == R.id.iv_delete) {
            clearIntentionCompany();
        }
    }

    private void clearIntentionCompany() {
        if (rentOrgan != null) {
            rentOrganView.getTvIntentionCompany().setText("");
            rentOrgan.setOrganName("");
            rentOrganView.getIvDelete().setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (applyViews.pickerWindow != null)applyViews.pickerWindow = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (applyViews.pickerWindow != null)applyViews.pickerWindow = null;
        if (applyViews.routePlanSearch != null)applyViews.routePlanSearch.destroy();
    }

    /**
     * 常用地址弹框
     */
    private void showCommonAddress(String text) {
        applyViews.showCommonAddress(getActivity(), text, this);
    }

    private void applyRouteId(String id) {
        applyViews.loadRoute(getActivity(), id, this);
    }
}
