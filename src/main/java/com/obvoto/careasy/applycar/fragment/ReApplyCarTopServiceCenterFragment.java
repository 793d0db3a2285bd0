/*
 * Drives a vehicle-request form for a service center, and keeps the form's data in step with
 * sibling pages through EventBus. All views and form values live in the ApplyCarFormController
 * held in applyViews. onCreateView reads preferences and arguments, binds views and loads server
 * configuration; that configuration decides what is visible and then initializes the form. Sticky
 * ClickTopButtonEvent and ClickEnsureCarEvent events cause the form to be saved into a sticky
 * ApplyTransmitDataEvent and then cleared, and an incoming ApplyTransmitDataEvent with position 5
 * or 1 fills the form again. Handlers do their work in 50 ms delayed tasks on applyViews.handler,
 * which onDestroyView cancels after it unregisters. Submitting runs an ordered set of checks and
 * then hands every field to ApplyCarSubmitter.
 */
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
   
    /**
     * Holds every view reference and form value; the methods below read and write its fields
     * rather than keeping copies, so state set in one handler is seen by all the others.
     */
    private ApplyCarFormController applyViews = new ApplyCarFormController();
    /**
     * Replaced by the SelectCarUtil2 callback each time car types are chosen; submitApplication
     * refuses to submit while this list is null or empty.
     */
    private List<CarTypeBean> carTypeList = new ArrayList<>();
    /**
     * Replaced by the SelectDriverUtil callback with the chosen drivers and passed unchanged to
     * the submit dialog.
     */
    private List<DriverRentBean> driverRentList = new ArrayList<>();
    /**
     * Created only when the server's startInAdvance flag is true, and dismissed and cleared in
     * onDestroyView.
     */
    private Dialog loadingDialog;
    /**
     * Parsed from the "haveCheckOptional" preference string. When true, approvers are loaded for
     * the applicant, optional selection in the person picker is turned off, and a checker becomes
     * mandatory if any approvers were loaded.
     */
    private boolean haveCheckOptional;
    /**
     * Finds and controls the intended rental company row: its text, delete icon and arrow.
     */
    private IntentionCompanyHelper rentOrganView = new IntentionCompanyHelper();
    /**
     * Starts as an empty bean and is replaced by the result for request code 10, which can be
     * null. It is passed to the submit dialog as the chosen company.
     */
    private RentOrganListBean rentOrgan = new RentOrganListBean();
    /**
     * Stays null until a SelectUserFinishEvent arrives; it is only read when submitting.
     */
    private String leadingUserId;
    /**
     * Set together with leadingUserId from the same SelectUserFinishEvent and sent with the
     * submission.
     */
    private String ycrContactId;
    /**
     * Taken from an incoming ApplyTransmitDataEvent and written back into every outgoing snapshot,
     * so it passes between pages even though no view shows it.
     */
    private String projectNo = "";
    /**
     * Set true by a ClickEnsureCarEvent at position 9 and false by one at position 5; while true,
     * switching top tabs does not snapshot or reset the form.
     */
    private boolean pendingSubmit = false;

 
    /**
     * Order matters here: preferences come first because haveCheckOptional is used by bindViews
     * and the config callback. Arguments come next because the car and driver selectors below take
     * serviceOrganId by value when they are bound. Listeners are bound last, once every selector
     * is attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in the controller so the submit dialog can plan routes; it is released in
        // onDestroy.
        applyViews.routeSearch = RoutePlanSearch.newInstance();
        applyViews.rootView = inflater.inflate(R.layout.car_easy_reconfig_applycar_province_service_center, container, false);
        // The "user_info_car" preferences supply the default applicant id and the optional-checker
        // switch before any transmitted data overwrites them.
        SharedPreferences user_car_info = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        String checkOptionString = user_car_info.getString("haveCheckOptional", "");
        haveCheckOptional = JsonUtils.parseBoolean(checkOptionString, "");
        applyViews.applyUserId = user_car_info.getString("applyUserId", "");
        // Registering delivers any pending sticky events at once, before the views below are
        // bound; each sticky handler only schedules a 50 ms task on applyViews.handler, so its
        // body runs after this method has returned the bound view.
        EventBus.getDefault().register(this);
        ImageUtils.init();
        // bindViews uses applyViews.carStyleText, upFeeText and downFeeText, which this class
        // never assigns, so the controller binds its own views first.
        applyViews.bindSecondaryViews(getActivity());
        bindViews(applyViews.rootView);
        applyViews.initPicGrid(getActivity());
        // The service center id and name come only from the arguments. If they are absent, both
        // stay null and the selectors and the intention company screen receive null.
        if (isAdded()) {
            Bundle bundle_top = getArguments();
            if (bundle_top != null) {
                applyViews.serviceOrganId = bundle_top.getString("serviceOrganId");
                applyViews.serviceOrganName = bundle_top.getString("serviceOrganName");
            }
        }
        loadDefaults();
        // The callback turns server flags into visibility and controller settings, then
        // initializes the form, and only then fills in transmitted data, so the fill never meets
        // an uninitialized form.
        CommonDataRequester.create(getActivity()).setCallback(new CommonDataRequester.CommonDataCallback() {
            @Override
            public void onCommonDataLoaded(Map<String, Object> data, List<OwnAddressBean> commonAddresses, List<OwnNoteBean> ownNotes, List<OwnReasonBean> commonNotes, List<ScopeAndTypeBean> systemUseCarScope, List<ScopeAndTypeBean> useCarTypes, boolean hasOtherUse, boolean fullChoose, boolean canTextComplete, boolean eventWay, boolean hasCarFeature, boolean hasCarCostLabel, boolean reasonNeedSer, boolean startInAdvance, boolean outsideOfCity, boolean inputDriverPhone, boolean accurateAddr, boolean enableServiceCenterAddIntendRentOrgan, boolean needContact, boolean useServiceCenterOpenScope, boolean notNeedConstraint, boolean needReason, boolean isReasonNessaceary, boolean canSelectOptioner) {
                // The loading dialog is tied to startInAdvance; nothing in this callback dismisses
                // it, so it stays up until onDestroyView.
                if (startInAdvance) {
                    loadingDialog = CommonUtils.showLoadingDialog(getActivity());
                }
                // isReasonNessaceary sets both the approver tip flag and the subsidy switch's
                // visibility from one value.
                applyViews.approverTipEnabled = isReasonNessaceary;
                applyViews.subsidySwitchHelper.setSubsidyVisible(applyViews.approverTipEnabled);

                if (needContact) {
                    applyViews.chooseDriverLayout.setVisibility(View.VISIBLE);
                } else {
                    applyViews.chooseDriverLayout.setVisibility(View.GONE);
                }
                // The server flag enableServiceCenterAddIntendRentOrgan is reused as ensureScope,
                // which shows or hides the protection section; the raw map value of the same key
                // controls the intention company row below.
                applyViews.ensureScope = enableServiceCenterAddIntendRentOrgan;
                applyViews.ensureScopeHelper.setProtectionVisible(applyViews.ensureScope);
                applyViews.dataItemRequired = needReason;
                // feeEnabled picks the route helper used in onActivityResult and the route check
                // used in submitApplication.
                applyViews.feeEnabled = fullChoose;
                // Whenever haveCheckOptional is already true, the picker never offers optional
                // selection, whatever the server says. With haveCheckOptional false and
                // canSelectOptioner true, the picker gets true.
                boolean needSelectOptioner;
                if (haveCheckOptional) {
                    needSelectOptioner = false;
                } else {
                    needSelectOptioner = canSelectOptioner;
                }
                // Reads the raw map entry and casts it to String. The row is only ever made
                // visible here; a false value leaves it in its layout default.
                if (JsonUtils.parseBoolean((String) data.get("enableServiceCenterAddIntendRentOrgan"), "")) {
                    //意向租车公司
                    rentOrganView.getLlIntentionCompany().setVisibility(View.VISIBLE);
                }
               // Gives the picker the same usePersonList instance that the fill handlers later
               // clear and refill in place, so the picker and the form share one list.
               UseCarPersonUtil.newInstance().bindFragmentWithExtra(ReApplyCarTopServiceCenterFragment.this,  applyViews.rootView, needSelectOptioner).setUserList(applyViews.usePersonList).setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
                   @Override
                   public void onPersonSelected(List<UseCarPersonBean> useCarPersons, String usernames) {
                       applyViews.setUsePersonList(useCarPersons, usernames);
                   }
               });
                // The first argument is true, and all flags from the server response are passed
                // on, so the controller can set up the pickers, scopes and switches this fragment
                // does not handle itself.
                applyViews.initFormWithFragment(true,  ReApplyCarTopServiceCenterFragment.this, getActivity(), commonAddresses, ownNotes, commonNotes, systemUseCarScope, useCarTypes, hasOtherUse, fullChoose, canTextComplete, eventWay, hasCarFeature, hasCarCostLabel, reasonNeedSer, startInAdvance, outsideOfCity, inputDriverPhone, accurateAddr, enableServiceCenterAddIntendRentOrgan, needContact, useServiceCenterOpenScope, notNeedConstraint, needReason, isReasonNessaceary);

                // 填充上级界面传递的数据
                ApplyTransmitDataEvent transmitDataBeen = getArguments() != null ? (ApplyTransmitDataEvent) getArguments().getSerializable("data") : null;
                // Transmitted data from the "data" argument is applied only after
                // initFormWithFragment, and fillFromEvent delays it a further 50 ms.
                if(transmitDataBeen != null)
                    fillFromEvent(transmitDataBeen);
            }
        }).loadFrom(ApiUrls.addServiceApplyUrl);

        // The selector keeps the serviceOrganId value as it is at this moment, and the text fields
        // it is given. Its callback swaps in the new list and passes it to the controller, which
        // is handed both references.
        SelectCarUtil2.create().setServiceCenterFragment( ReApplyCarTopServiceCenterFragment.this, applyViews.rootView).setCarTypeList(carTypeList).setSelectCarTypeInterface(new CarTypeListener() {
            @Override
            public void onCarTypesLoaded(List<CarTypeBean> carTypes) {
                carTypeList = carTypes;
                applyViews.setCarTypeList(getActivity(), carTypeList, carTypes);
            }
        }).bindSelectCar(applyViews.serviceOrganId,applyViews.carStyleText, applyViews.upLocationEdit, applyViews.downLocationEdit);

        // Same pattern as the car selector: the chosen drivers replace driverRentList and are
        // passed on to the controller.
        SelectDriverUtil.create().setFragment( ReApplyCarTopServiceCenterFragment.this, applyViews.rootView).setDriverList(driverRentList).setListener(new SelectDriverUtil.OnDriverSelectListener() {
            @Override
            public void onDriversSelected(List<DriverRentBean> driverList) {
                driverRentList = driverList;
                applyViews.setDriverRentList(getActivity(), driverRentList, driverList);

            }
        }).bindDriverSelect(applyViews.serviceOrganId);
        applyViews.bindListeners(getActivity());
        return applyViews.rootView;
    }

    /**
     * A route id from another screen makes the controller load that route's addresses into the
     * form.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(TGPostRouteIdEvent routeIdEvent) {
        if (routeIdEvent != null) {
            // 收到routeId后重新请求数据
            applyRouteId(routeIdEvent.getRouteId());
        }
    }


    /**
     * Keeps the leader or approver id and the contact id chosen on the person selection screen;
     * they are not shown in any view and are only used when submitting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SelectUserFinishEvent choosePersonEvent) {
        if (choosePersonEvent != null) {
            // 领导/审批人
            leadingUserId = choosePersonEvent.getLeadingUseId();
            ycrContactId = choosePersonEvent.getYcrContactId();
            LogUtils.debug("Test111111111111", leadingUserId + "-----" + ycrContactId);
        }

    }

    /**
     * Unregistering stops new events. Removing the three sticky event types stops a recreated view
     * from replaying old clicks or snapshots. Clearing the handler cancels pending 50 ms fill or
     * snapshot tasks that would otherwise touch views that are gone.
     */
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
        // Builds the same snapshot as the tab-switch handler, with the fixed position 10, and
        // neither resets the form nor posts it; the caller decides what to do with it.
        ApplyTransmitDataEvent transmitDataEvent = new ApplyTransmitDataEvent();
        // 若数据为空，重新赋值
        if(JsonUtils.isEmpty(applyViews.timeUnit))
            applyViews.timeUnit = getString(R.string.xiaoshi);
        ApplyEventFiller.fillEvent(transmitDataEvent, 10,
                applyViews.deptId, applyViews.deptName, applyViews.jobNo, applyViews.duty, applyViews.applyUserId, applyViews.applyUserRealName, applyViews.applyUserPhone, applyViews.usePersonList,
                applyViews.personNum.getText().toString().trim(), applyViews.startTimeDisplay, applyViews.endTimeDisplay, applyViews.startTimeValue,
                applyViews.endTimeValue, applyViews.useDurationEdit.getText().toString().trim(), applyViews.timeUnit, applyViews.selectTime,
                applyViews.transferTurnOn, applyViews.approverText.getText().toString().trim(), projectNo, applyViews.backupDriverOn,
                applyViews.associatePeopleEdit.getText().toString().trim(), applyViews.associatePhoneEdit.getText().toString().trim(), applyViews.associateAddressEdit.getText().toString().trim());
        // The time helper adds its own time fields, which the filler arguments do not carry.
        applyViews.applyTimeHelper.saveToEvent(transmitDataEvent);
        return transmitDataEvent;
    }

    /**
     * 用传递数据回填表单
     * @param transmitDataBeen 传递数据bean
     */
    private void fillFromEvent(final ApplyTransmitDataEvent transmitDataBeen){
        // The 50 ms delay lets the form finish initializing first. This copy of the restore logic
        // leaves projectNo unchanged, unlike the sticky ApplyTransmitDataEvent handler.
        applyViews.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                applyViews.deptId = transmitDataBeen.getDeptDdSelect();
                applyViews.deptName = transmitDataBeen.getDeptnameSelect();
                applyViews.jobNo = transmitDataBeen.getJobNo();
                applyViews.duty = transmitDataBeen.getDuty();
                applyViews.applyUserId = transmitDataBeen.getApplyUserIdSelect();
                // Runs right after applyUserId changes, so when haveCheckOptional is true the
                // approver list is reloaded for the restored applicant.
                refreshOptionalChecker();
                applyViews.applyUserRealName = transmitDataBeen.getApplyUserRealNameSelect();
                applyViews.applyUserPhone = transmitDataBeen.getApplyUserPhoneSelect();
                applyViews.userDeptText.setText(applyViews.applyUserRealName);//申请人
                applyViews.userPhone.setText(applyViews.applyUserPhone);//申请人电话号
                // Clear and addAll keep the same list instance that UseCarPersonUtil was given in
                // onCreateView, so the picker sees the restored people.
                applyViews.usePersonList.clear();
                applyViews.usePersonList.addAll(transmitDataBeen.getUseCarPersonListData());
                // 用车人数
                applyViews.personNum.setText(transmitDataBeen.getUseNum());

                // 使用车开始 结束时间
                applyViews.startTimeDisplay = transmitDataBeen.getShowStarttime();
                applyViews.startTimeTv.setText(applyViews.startTimeDisplay);
                applyViews.endTimeDisplay = transmitDataBeen.getShowEndTime();
                applyViews.endTimeTv.setText(applyViews.endTimeDisplay);
                applyViews.startTimeValue = transmitDataBeen.getUseCarDateSelect();//用车开始
                if (applyViews.applyPageListener != null) {
                    applyViews.applyPageListener.setEndCity(applyViews.startTimeValue);
                }
                applyViews.endTimeValue = transmitDataBeen.getUseCarEndDateSelect();//用车结束
                if (applyViews.applyPageListener != null) {
                    applyViews.applyPageListener.setStopoverCity(applyViews.endTimeValue);
                }
                applyViews.useDurationEdit.setText(transmitDataBeen.getUseCarTime());//使用时长

                applyViews.timeUnit = transmitDataBeen.getUseCarTimeDW();//时长单位
                applyViews.timeUnitTv.setText(applyViews.timeUnit);
                applyViews.selectTime = transmitDataBeen.getSelectTime();


                // 往返
                applyViews.transferTurnOn = transmitDataBeen.isWF();

                if (applyViews.applyPageListener != null) {
                    applyViews.applyPageListener.setEndEnabled(applyViews.transferTurnOn);
                }
                //签批人
                applyViews.approverText.setText(transmitDataBeen.getQianPiStr());
                applyViews.backupDriverOn = transmitDataBeen.isPB();

                // The switch and tip follow the restored round-trip flag: on shows the tip with
                // the wangfang text, off hides it and sets the dancheng text. The tip views may be
                // unbound, hence the null checks.
                if (applyViews.transferTurnOn) {
                    applyViews.transferSwitch.setIsOpen(true);
                    if (applyViews.transferTipLayout != null)applyViews.transferTipLayout.setVisibility(View.VISIBLE);
                    if (applyViews.transferTip != null)applyViews.transferTip.setText(getString(R.string.wangfang));
                } else {
                    applyViews.transferSwitch.setIsOpen(false);
                    if (applyViews.transferTipLayout != null)applyViews.transferTipLayout.setVisibility(View.GONE);
                    if (applyViews.transferTip != null)applyViews.transferTip.setText(getString(R.string.dancheng));
                }
                // The associate fields are shown and filled only when the backup driver flag is
                // off; when it is on they are hidden and their text is left as it was.
                if (applyViews.backupDriverOn) {
                    applyViews.backupDriverSwitch.setIsOpen(true);
                    applyViews.associateLayout.setVisibility(View.GONE);
                    applyViews.associateDivider.setVisibility(View.GONE);
                } else {
                    applyViews.backupDriverSwitch.setIsOpen(false);
                    applyViews.associateLayout.setVisibility(View.VISIBLE);
                    applyViews.associateDivider.setVisibility(View.VISIBLE);
                    applyViews.associatePeopleEdit.setText(transmitDataBeen.getAssociatepeople());
                    applyViews.associatePhoneEdit.setText(transmitDataBeen.getAssociatephone());
                    applyViews.associateAddressEdit.setText(transmitDataBeen.getAssociateaddress());
                }
                // Joins the names of selected people with commas and drops the trailing comma. For
                // example, people A (selected), B (not) and C (selected) give "A,C," and then
                // "A,C". An empty list leaves the text view unchanged.
                StringBuilder sbName = new StringBuilder();
                if (applyViews.usePersonList != null && applyViews.usePersonList.size() != 0) {
                    for (int i = 0;i < applyViews.usePersonList.size(); i++) {
                        UseCarPersonBean item = applyViews.usePersonList.get(i);
                        if (item.isSelected()) {
                            sbName.append(item.getUserRealName()).append(",");
                        }
                    }
                    String names = sbName.toString();
                    if (names.length() > 1) {
                        names = names.substring(0, names.length() - 1);
                    }
                    applyViews.usePersonText.setText(names);
                }
                // The time helper restores its own fields last, after the plain time strings
                // above.
                applyViews.applyTimeHelper.loadFromEvent(transmitDataBeen);
            }
        }, 50);

    }

    /**
     * Sticky, so the last such event posted before registration is handled when onCreateView
     * registers. Position 9 starts a pending submit and takes a snapshot; position 5 ends it; any
     * other position only passes through.
     */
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
                    // The snapshot's position is the click position, 9. The sticky
                    // ApplyTransmitDataEvent handler only accepts 5 or 1, so this fragment does
                    // not read its own post back into the form.
                    ApplyTransmitDataEvent data = new ApplyTransmitDataEvent();
                    // 若数据为空，重新赋值
                    if(JsonUtils.isEmpty(applyViews.timeUnit))
                        applyViews.timeUnit = getString(R.string.xiaoshi);
                    //跳转时记录数据
                    int position = clickEvent.getPosition();
                    String deptDdSelect = applyViews.deptId;
                    String deptnameSelect = applyViews.deptName;
                    String jobNo = applyViews.jobNo;
                    String duty = applyViews.duty;
                    String applyUserIdSelect = applyViews.applyUserId;
                    String applyUserRealNameSelect = applyViews.applyUserRealName;
                    String applyUserPhoneSelect = applyViews.applyUserPhone;
                    List<UseCarPersonBean> useCarList = applyViews.usePersonList;
                    // 用车人数
                    String useNum = applyViews.personNum.getText().toString().trim();

                    // 使用车开始 结束时间
                    String showStarttime = applyViews.startTimeDisplay;
                    String showEndTime = applyViews.endTimeDisplay;
                    String useCarDateSelect = applyViews.startTimeValue;//用车开始
                    String useCarEndDateSelect = applyViews.endTimeValue;//用车结束
                    String useCarTime = applyViews.useDurationEdit.getText().toString().trim();//使用时长

                    String useCarTimeUnit = applyViews.timeUnit;//时长单位
                    int selectTime = applyViews.selectTime;

                    // 往返
                    boolean isWangFang = applyViews.transferTurnOn;
                    //签批人
                    String qianPiString = applyViews.approverText.getText().toString().trim();
                    String projectNo = ReApplyCarTopServiceCenterFragment.this.projectNo;
                    boolean isFuJiaShi = applyViews.backupDriverOn;
                    String associatepeople = applyViews.associatePeopleEdit.getText().toString().trim();
                    String associatephone = applyViews.associatePhoneEdit.getText().toString().trim();
                    String associateaddress = applyViews.associateAddressEdit.getText().toString().trim();
                    ApplyTransmitDataEvent transmitDataEvent = data;
                    ApplyEventFiller.fillEvent(transmitDataEvent, position,
                            deptDdSelect, deptnameSelect, jobNo, duty, applyUserIdSelect, applyUserRealNameSelect, applyUserPhoneSelect, useCarList,
                            useNum, showStarttime, showEndTime, useCarDateSelect, useCarEndDateSelect, useCarTime, useCarTimeUnit, selectTime,
                            isWangFang, qianPiString, projectNo, isFuJiaShi, associatepeople, associatephone, associateaddress);
                    applyViews.applyTimeHelper.saveToEvent(transmitDataEvent);
                    // 清空表单数据
                    resetForm();

                    // Posted sticky so that a page created later still receives the snapshot when
                    // it registers.
                    EventBus.getDefault().postSticky(transmitDataEvent);
                }
            }, 50);
        }
    }


    /**
     * Acts only on a real tab change. The delayed task also checks pendingSubmit, so a position 9
     * click that came first stops the snapshot.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(ClickTopButtonEvent clickEvent) {
        if (clickEvent != null) {
            if (clickEvent.getCurrentPosition() != clickEvent.getLastPosition()) {
                applyViews.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!pendingSubmit) {
                            // Only leaving position 1 takes a snapshot, tagged with the new
                            // position. When that position is 5, this fragment's own
                            // ApplyTransmitDataEvent handler also accepts the post and refills the
                            // form 50 ms later.
                            if (clickEvent.getLastPosition() == 1) {
                                ApplyTransmitDataEvent transmitDataEvent = new ApplyTransmitDataEvent();
                                // 若数据为空，重新赋值
                                if (JsonUtils.isEmpty(applyViews.timeUnit)) {
                                    applyViews.timeUnit = getString(R.string.xiaoshi);
                                }
                                ApplyEventFiller.fillEvent(transmitDataEvent, clickEvent.getCurrentPosition(), applyViews.deptId, applyViews.deptName, applyViews.jobNo, applyViews.duty, applyViews.applyUserId, applyViews.applyUserRealName, applyViews.applyUserPhone, applyViews.usePersonList, applyViews.personNum.getText().toString().trim(), applyViews.startTimeDisplay, applyViews.endTimeDisplay, applyViews.startTimeValue, applyViews.endTimeValue, applyViews.useDurationEdit.getText().toString().trim(), applyViews.timeUnit, applyViews.selectTime, applyViews.transferTurnOn, applyViews.approverText.getText().toString().trim(), projectNo, applyViews.backupDriverOn, applyViews.associatePeopleEdit.getText().toString().trim(), applyViews.associatePhoneEdit.getText().toString().trim(), applyViews.associateAddressEdit.getText().toString().trim());
                                applyViews.applyTimeHelper.saveToEvent(transmitDataEvent);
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
        // Blanks the applicant, count, times, duration, approver, associate fields, displayed
        // names and time helper. Round trip and backup driver are set back to true; timeUnit,
        // selectTime, projectNo and the contents of usePersonList are left as they are.
        applyViews.deptId = "";
        applyViews.deptName = "";
        applyViews.jobNo = "";
        applyViews.duty = "";
        applyViews.applyUserId = "";
        applyViews.applyUserRealName = "";
        applyViews.applyUserPhone = "";
        applyViews.personNum.setText("");
        applyViews.startTimeDisplay = "";
        applyViews.endTimeDisplay = "";
        applyViews.startTimeValue = "";
        applyViews.endTimeValue = "";
        applyViews.useDurationEdit.setText("");
        applyViews.transferTurnOn = true;
        applyViews.approverText.setText("");
        applyViews.backupDriverOn = true;
        applyViews.associatePeopleEdit.setText("");
        applyViews.associatePhoneEdit.setText("");
        applyViews.associateAddressEdit.setText("");
        applyViews.usePersonText.setText("");
        applyViews.userDeptText.setText("");
        applyViews.userPhone.setText("");
        applyViews.applyTimeHelper.clearTime();
    }

    /**
     * Sticky, so a snapshot posted before this fragment registered is still applied. Only
     * positions 5 and 1 are accepted, and the null check runs inside the delayed task.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ApplyTransmitDataEvent transmitDataEvent) {
        applyViews.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (transmitDataEvent != null && (transmitDataEvent.getPosition() == 5 || transmitDataEvent.getPosition() == 1)) {
                    applyViews.deptId = transmitDataEvent.getDeptDdSelect();
                    applyViews.deptName = transmitDataEvent.getDeptnameSelect();
                    applyViews.jobNo = transmitDataEvent.getJobNo();
                    applyViews.duty = transmitDataEvent.getDuty();
                    applyViews.applyUserId = transmitDataEvent.getApplyUserIdSelect();
                    // Reloads approvers for the newly restored applicant when haveCheckOptional is
                    // true; its place right after applyUserId is set matters.
                    refreshOptionalChecker();
                    applyViews.applyUserRealName = transmitDataEvent.getApplyUserRealNameSelect();
                    applyViews.applyUserPhone = transmitDataEvent.getApplyUserPhoneSelect();
                    applyViews.userDeptText.setText(applyViews.applyUserRealName);//申请人
                    applyViews.userPhone.setText(applyViews.applyUserPhone);//申请人电话号
                    applyViews.usePersonList.clear();
                    // Refills the shared list in place so UseCarPersonUtil and the names loop
                    // below see the same people.
                    applyViews.usePersonList.addAll(transmitDataEvent.getUseCarPersonListData());
                    applyViews.personNum.setText(transmitDataEvent.getUseNum());
                    // 使用车开始 结束时间
                    applyViews.startTimeDisplay = transmitDataEvent.getShowStarttime();
                    applyViews.startTimeTv.setText(applyViews.startTimeDisplay);
                    applyViews.endTimeDisplay = transmitDataEvent.getShowEndTime();
                    applyViews.endTimeTv.setText(applyViews.endTimeDisplay);
                    applyViews.startTimeValue = transmitDataEvent.getUseCarDateSelect();//用车开始
                    if (applyViews.applyPageListener != null) {
                        applyViews.applyPageListener.setEndCity(applyViews.startTimeValue);
                    }
                    applyViews.endTimeValue = transmitDataEvent.getUseCarEndDateSelect();//用车结束
                    if (applyViews.applyPageListener != null) {
                        applyViews.applyPageListener.setStopoverCity(applyViews.endTimeValue);
                    }
                    applyViews.useDurationEdit.setText(transmitDataEvent.getUseCarTime());//使用时长

                    applyViews.timeUnit = transmitDataEvent.getUseCarTimeDW();//时长单位
                    applyViews.timeUnitTv.setText(applyViews.timeUnit);
                    applyViews.selectTime = transmitDataEvent.getSelectTime();

                    // 往返
                    applyViews.transferTurnOn = transmitDataEvent.isWF();
                    if (applyViews.applyPageListener != null) {
                        applyViews.applyPageListener.setEndEnabled(applyViews.transferTurnOn);
                    }
                    //签批人
                    applyViews.approverText.setText(transmitDataEvent.getQianPiStr());
                    applyViews.backupDriverOn = transmitDataEvent.isPB();
                    // Same round-trip and backup-driver view updates as fillFromEvent.
                    if (applyViews.transferTurnOn) {
                        applyViews.transferSwitch.setIsOpen(true);
                        if (applyViews.transferTipLayout != null)applyViews.transferTipLayout.setVisibility(View.VISIBLE);
                        if (applyViews.transferTip != null)applyViews.transferTip.setText(getString(R.string.wangfang));
                    } else {
                        applyViews.transferSwitch.setIsOpen(false);
                        if (applyViews.transferTipLayout != null)applyViews.transferTipLayout.setVisibility(View.GONE);
                        if (applyViews.transferTip != null)applyViews.transferTip.setText(getString(R.string.dancheng));
                    }
                    if (applyViews.backupDriverOn) {
                        applyViews.backupDriverSwitch.setIsOpen(true);
                        applyViews.associateLayout.setVisibility(View.GONE);
                        applyViews.associateDivider.setVisibility(View.GONE);
                    } else {
                        applyViews.backupDriverSwitch.setIsOpen(false);
                        applyViews.associateLayout.setVisibility(View.VISIBLE);
                        applyViews.associateDivider.setVisibility(View.VISIBLE);
                        applyViews.associatePeopleEdit.setText(transmitDataEvent.getAssociatepeople());
                        applyViews.associatePhoneEdit.setText(transmitDataEvent.getAssociatephone());
                        applyViews.associateAddressEdit.setText(transmitDataEvent.getAssociateaddress());
                    }
                    // Unlike fillFromEvent, this handler also restores projectNo, which later
                    // snapshots then carry forward.
                    projectNo = transmitDataEvent.getProjectNo();
                    // Builds the comma-separated names of selected people, trimming the final
                    // comma, as in fillFromEvent.
                    StringBuilder sbName = new StringBuilder();
                    if (applyViews.usePersonList != null && applyViews.usePersonList.size() != 0) {
                        for (int i = 0;i < applyViews.usePersonList.size(); i++) {
                            UseCarPersonBean item = applyViews.usePersonList.get(i);
                            if (item.isSelected()) {
                                sbName.append(item.getUserRealName()).append(",");
                            }
                        }
                        String names = sbName.toString();
                        if (names.length() > 1) {
                            names = names.substring(0, names.length() - 1);
                        }
                        applyViews.usePersonText.setText(names);
                    }
                    applyViews.applyTimeHelper.loadFromEvent(transmitDataEvent);
                }
            }
        }, 50);
    }

    /**
     * Asks the controller to load its professional car flag; it runs before the server config
     * request is started.
     */
    private void loadDefaults() {
        applyViews.loadProfessionalCarFlag(getActivity());
    }

    /**
     * Stores the callback in the controller and returns this so setters can be chained when the
     * fragment is created.
     */
    public ReApplyCarTopServiceCenterFragment setApplyCallback(FlagCallback callback) {
        applyViews.professionalCarListener = callback;
        return  this;
    }

    /**
     * Optional listener; every call site checks it for null, so the form still works without it.
     */
    public ReApplyCarTopServiceCenterFragment setScopeSelectListener(RoutePlanListener listener) {
        applyViews.applyPageListener = listener;
        return this;
    }

    /**
     * Loads approvers only when haveCheckOptional is true. It is called after binding, after the
     * applicant changes through transmitted data, and after request code 7 returns.
     */
    private void refreshOptionalChecker() {
        if (haveCheckOptional) {
            applyViews.loadApprovers(getActivity());
        }
    }

    /**
     * Every clickable view found here sends its clicks to onClick. The approver layout and text
     * are also stored in the controller, which reads them when filling and submitting.
     */
    private void bindViews(View contentView) {
        rentOrganView.findArrowViews(contentView);
        rentOrganView.getTvIntentionCompany().setOnClickListener(this);
        rentOrganView.getIvDelete().setOnClickListener(this);
        rentOrganView.getIvArrow().setOnClickListener(this);
        applyViews.approverLayout = (LinearLayout) contentView.findViewById(R.id.ll_checker);
        applyViews.approverText = (TextView) contentView.findViewById(R.id.tv_checker);
        applyViews.ensureScopeHelper.initProtectionViewsFromView(contentView, getActivity());
        applyViews.subsidySwitchHelper.bindView(contentView);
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
        applyViews.upFeeText.setOnClickListener(this);
        applyViews.downFeeText.setOnClickListener(this);
        applyViews.approverText.setOnClickListener(this);
        // haveCheckOptional has already been read from preferences by the time this runs, so the
        // first approver load uses the saved applicant id.
        refreshOptionalChecker();
    }

    /**
     * isStart picks which time the controller's picker edits: true for start, false for end.
     */
    private void showTimePicker(boolean isStart) {
        applyViews.showCheckedUseTimePicker(getActivity(), isStart);
    }

    /**
     * The location screen is told which end it is picking by isDownSelect, so callers set that
     * flag right before calling this.
     */
    private void chooseLocation() {
        ActivityNavigator.getInstance().openSearchLocationFromFragment(applyViews.isDownSelect, getActivity(), this);
    }

    /**
     * Opens the applicant selection screen through ActivityNavigator; its result comes back
     * through onActivityResult.
     */
    private void openAddressPicker() {
        ActivityNavigator.getInstance().openSelectApplyer(getActivity(), this);
    }

    /**
     * Every result, whatever its request code, is first passed to the route helper that feeEnabled
     * selects, and then the stopover list goes to the listener. After that, only codes 9, 7 and 10
     * are handled, and only when data is not null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (applyViews.feeEnabled) {
            applyViews.feeRouteHelper.onActivityResult(requestCode, resultCode, data, applyViews.stopoverList);
        } else {
            applyViews.normalRouteHelper.onActivityResult(requestCode, resultCode, data, applyViews.stopoverList);
        }
        if (applyViews.applyPageListener != null) {
            applyViews.applyPageListener.setStopovers(applyViews.stopoverList);
        }
        // Request code 9 carries a picked location, which the controller reads from the intent.
        if (requestCode == 9) {
            if (data != null) {
                applyViews.setLocationFromIntent(data);
            }
        } else if (requestCode == 7) {
            // Request code 7 carries a chosen applicant, so approvers are refreshed for that
            // person.
            if (data != null) {
                applyViews.loadUserFromIntent(data);
                refreshOptionalChecker();
            }
        } else if (requestCode == 10) {
            if (data != null) {
                // Code 10 matches openIntentionCompany. A missing extra makes rentOrgan null, and
                // clearIntentionCompany checks for that. The delete icon appears only when a name
                // is present.
                rentOrgan = (RentOrganListBean) data.getSerializableExtra("rentOrganListBean");
                if (rentOrgan != null) {
                    rentOrganView.setIntentionCompany(rentOrgan.getOrganName());
                    if (!JsonUtils.isEmpty(rentOrgan.getOrganName())) {
                        rentOrganView.getIvDelete().setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * The chosen service center id goes to the company list, and request code 10 brings the choice
     * back to onActivityResult.
     */
    private void openIntentionCompany() {
        Intent intent = new Intent(getActivity(), IntentionCompanyActivity.class);
        intent.putExtra("serviceOrganId", applyViews.serviceOrganId);
        startActivityForResult(intent, 10);
    }

    /**
     * 提交订单信息
     */
    private void submitApplication() {
        // Collects the form values, then checks them in a fixed order; the first failing check
        // shows its own toast and nothing is sent. For example, an empty department stops at
        // deptnotnull even if every other field is also empty.
        String personNum = applyViews.personNum.getText().toString().trim();
        String approveType = applyViews.carStyleText.getText().toString().trim();
        String reason = applyViews.reasonEdit.getText().toString().trim();
        String associatepeople = applyViews.associatePeopleEdit.getText().toString().trim();
        String associatephone = applyViews.associatePhoneEdit.getText().toString().trim();
        String associateaddress = applyViews.associateAddressEdit.getText().toString().trim();
        String beizhu = applyViews.noteEdit.getText().toString().trim();
        String flightNumberUp = applyViews.flightTrainNumberEdit.getText().toString().trim();
        String up = applyViews.upLocationEdit.getText().toString().trim();
        String upAddr = applyViews.upLocationChooseText.getText().toString().trim();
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
        String down = applyViews.downLocationEdit.getText().toString().trim();
        String downAddr = applyViews.downLocationChooseText.getText().toString().trim();
        // 整理下车地点与地址
        if (TextUtils.isEmpty(down)) {
            upAddr = downAddr;
        } else if (TextUtils.isEmpty(downAddr)) {
            downAddr = down;
        } else {
            downAddr = "";
        }
        // The approver text is read twice, as qianpi and checkerId; both are sent, and checkerId
        // is also what the mandatory checker rule tests.
        String qianpi = applyViews.approverText.getText().toString().trim();
        String applyUserPhoneSelect = applyViews.userPhone.getText().toString().trim();
        //申请单时长
        if (applyViews.routeLocked) {
            applyViews.pendingNote = applyViews.applyTimeHelper.getTimeText();
        }else {
            applyViews.pendingNote = applyViews.applyTimeHelper.getDurationText(getActivity());
        }
        // In booking mode the reason is cleared, and its empty check below is skipped for the same
        // flag.
        if (applyViews.bookingEnabled) {
            reason = "";
        }
        String checkerId = applyViews.approverText.getText().toString().trim();
        boolean isMeetingApply = applyViews.subsidySwitchHelper.isSubsidyOpen();
        if (TextUtils.isEmpty(applyViews.deptId) || TextUtils.isEmpty(applyViews.deptName)) {
            showToast(getString(R.string.deptnotnull));//请先选择部门，部门不能为空！
        } else if (TextUtils.isEmpty(applyUserPhoneSelect)) {
            showToast(getString(R.string.applyphonenotnull));//申请人电话号不能为空
        } else if (applyViews.userLayoutVisible && (applyViews.usePersonList == null || applyViews.usePersonList.size() == 0)) {
            showToast(getString(R.string.selectusercar));// 请先选择用车人，用车人不能为空！
        } else if (TextUtils.isEmpty(personNum)) {
            showToast(getString(R.string.usePersonNumber));//用车人数不能为空！
        } else if (TextUtils.isEmpty(applyViews.startTimeValue)) {
            showToast(getString(R.string.use_car_time_start_can_not_be_null));
        } else if (!applyViews.routeLocked && TextUtils.isEmpty(applyViews.endTimeValue)) {
            showToast(getString(R.string.use_car_time_end_can_not_be_null));
        } else if (!(!applyViews.routeLocked && applyViews.routeEnabled) && TextUtils.isEmpty(applyViews.pendingNote)) {
            showToast(getString(R.string.shichangnotnull));//申请单时长不能为空
        } else if (!applyViews.backupDriverOn && TextUtils.isEmpty(associatepeople)) {
            showToast(getString(R.string.associatepeople));
        } else if (!applyViews.backupDriverOn && TextUtils.isEmpty(associatephone)) {
            showToast(getString(R.string.associatephone));
        } else if (!applyViews.backupDriverOn && TextUtils.isEmpty(associateaddress)) {
            showToast(getString(R.string.associateaddress));
        } else if (TextUtils.isEmpty(up)) {
            showToast(getString(R.string.uolocationnull));//上车地点不能为空！
        } else if (TextUtils.isEmpty(downAddr)) {
            showToast(getString(R.string.downlocationnull));//下车地点不能为空！
        } else if (!applyViews.viewHelper.isRouteValid(up, downAddr, applyViews.stopoverList, applyViews.feeEnabled)) {
            applyViews.viewHelper.showUpIconError(getActivity());
        } else if (TextUtils.isEmpty(applyViews.scopeKey)) {
            showToast(getString(R.string.use_car_scope_can_be_null));
        }else if (TextUtils.isEmpty(approveType)) {
            showToast(getString(R.string.use_car_type_can_not_be_null));
        } else if (!applyViews.bookingEnabled && TextUtils.isEmpty(reason)) {
            showToast(getString(R.string.reasonnulls));//事由不能为空！
        } else if (applyViews.isAirport && TextUtils.isEmpty(flightNumberUp)) {
            showToast(getString(R.string.xuantian1));
        }else if (applyViews.isStation && TextUtils.isEmpty(flightNumberUp)) {
            showToast(getString(R.string.xuantian2));
        } else if (carTypeList == null || carTypeList.size() == 0) {
            showToast(getString(R.string.carnull));//请选择要申请的车型！
        } else if (haveCheckOptional && applyViews.approverList != null && applyViews.approverList.size() != 0 && JsonUtils.isEmpty(checkerId)) {
            showToast(getString(R.string.use_car_checker_can_not_be_null));
        } else if (applyViews.imageSelectHelper.isUploading()) {
            showToast(getString(R.string.upload_not_finished));
        } else {
            ArrayList<SingleImage> lists = applyViews.imageSelectHelper.getImages();
            // The list is rebuilt from uploaded paths on each attempt, so a failed try leaves no
            // duplicates behind.
            applyViews.pendingNameList.clear();
            for (SingleImage item : lists) {
                applyViews.pendingNameList.add(item.getUploadedPath());
            }
            // These checks come after the path list is built because they depend on its size.
            // Required data items need at least one image and, when pictures are visible, an
            // approver; a visible upload section also needs at least one image.
            if (applyViews.dataItemRequired && applyViews.pendingNameList.size() == 0) {
                showToast(getString(R.string.please_upload_image));
                return;
            }
            //有数据项且必填时须选择签批人
            if (applyViews.dataItemRequired && applyViews.picVisible && JsonUtils.isEmpty(qianpi)) {
                showToast(getString(R.string.pleaseselect4));
                return;
            }
            if (applyViews.uploadImageVisible && applyViews.pendingNameList.size() == 0) {
                showToast(getString(R.string.please_upload_image));
                return;
            }
            // Opens the confirm dialog with every form value, the selected cars and drivers, the
            // route search, the approver ids from SelectUserFinishEvent and rentOrgan; the fixed
            // true, false and "0" arguments are passed as they stand.
            ApplyCarSubmitter.newInstance().showSubmitDialog(true, "", "",getActivity(), applyViews.deptId, applyViews.deptName, applyViews.applyUserId, applyViews.applyUserRealName, applyUserPhoneSelect, applyViews.usePersonList, personNum, applyViews.startTimeDisplay,
                    applyViews.startTimeValue, applyViews.endTimeDisplay, applyViews.endTimeValue, up, applyViews.stopoverList, downAddr, applyViews.scopeName, applyViews.scopeKey, applyViews.pendingNote, approveType, applyViews.carStyleKey, reason, beizhu, carTypeList, driverRentList, applyViews.serviceOrganId, applyViews.serviceOrganName, upAddr, flightNumberUp, false, applyViews.needHurryWarning, "0", applyViews.upLat, applyViews.upLng, applyViews.downLat, applyViews.downLng, applyViews.feeEnabled, applyViews.estimateFee, applyViews.routeSearch, applyViews.transferTurnOn, applyViews.pendingText, qianpi, applyViews.jobNo, applyViews.duty, applyViews.backupDriverOn, applyViews.backupDriverVisible, applyViews.pendingNameList, associatepeople, associatephone, associateaddress, applyViews.brandModelMode, false, applyViews.routeEnabled, applyViews.ensureScope, applyViews.ensureScopeHelper.isInsideSelected(), false,false,applyViews.routeLocked, applyViews.approverTipEnabled, isMeetingApply,checkerId, applyViews.approverUserId, haveCheckOptional,leadingUserId,rentOrgan,ycrContactId, false);
        }

    }
    @Override
    public void onClick(View msg) {
        // isDownSelect is set before each shared picker opens, so the same location and common
        // address screens fill the pickup end when it is false and the drop-off end when it is
        // true.
        int id = msg.getId();
        if (id == R.id.up_location_dingwei) {
            applyViews.isDownSelect = false;
            chooseLocation();
        } else if (id == R.id.btn_common) {
            applyViews.isDownSelect = false;
            showCommonAddress(getString(R.string.common_up_address));
        } else if (id == R.id.submit) {//申请用车提交数据
            submitApplication();
        } else if (id == R.id.btn_common_down) {
            applyViews.isDownSelect = true;
            showCommonAddress(getString(R.string.common_down_address));

        } else if (id == R.id.down_location_dingwei) {
            applyViews.isDownSelect = true;
            chooseLocation();

        } else if (id == R.id.btn_common_reason) {
            applyViews.showReasonPicker(getActivity(), this);
        } else if (id == R.id.btn_common_beizhu) {
           applyViews.showNotePicker(getActivity(), this);
        } else if (id == R.id.rl_top) {
            openAddressPicker();
        } else if (id == R.id.ll_start_time) {
            showTimePicker(true);
        } else if (id == R.id.ll_end_time) {
            showTimePicker(false);
        } else if (id == R.id.up_location_choose_fee) {
            applyViews.isDownSelect = false;
            chooseLocation();
        } else if (id == R.id.down_location_choose_fee) {
            applyViews.isDownSelect = true;
            chooseLocation();
        } else if (id == R.id.ed_car_style) {
            applyViews.selectCarStyle(getActivity());
        } else if (id == R.id.tv_checker) {
            // Opens the controller's approver picker for the checker text view.
            applyViews.showApproverPicker(getActivity());
        } else if (id == R.id.tv_intention_company) {
            // The company text and the arrow both open the same selection screen; the delete icon
            // clears the choice.
            openIntentionCompany();
        } else if (id == R.id.iv_arrow) {
            openIntentionCompany();
        } else if (id == R.id.iv_delete) {
            clearIntentionCompany();
        }
    }

    /**
     * Blanks the shown name and the bean's name but keeps the bean, so a later submit still
     * receives a non-null rentOrgan with an empty name.
     */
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

    /**
     * Only drops the controller's picker window reference; it does not dismiss it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (applyViews.pickerWindow != null)applyViews.pickerWindow = null;
    }

    /**
     * Releases the route search created in onCreateView; it is checked for null first.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (applyViews.pickerWindow != null)applyViews.pickerWindow = null;
        if (applyViews.routeSearch != null)applyViews.routeSearch.destroy();
    }

    /**
     * 常用地址弹框
     */
    private void showCommonAddress(String text) {
        applyViews.showCommonAddressPicker(getActivity(), text, this);
    }

    /**
     * Forwards the route id from TGPostRouteIdEvent to the controller, which loads that route's
     * addresses into this fragment's form.
     */
    private void applyRouteId(String id) {
        applyViews.loadRouteAddresses(getActivity(), id, this);
    }
}
