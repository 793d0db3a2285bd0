/*
 * Runs the law-enforcement car application form, with field state and most widget logic held in an
 * ApplyCarFormController and this fragment wiring views, pickers and activity results to it.
 * onCreateView inflates the layout, binds views, starts an asynchronous request for form options
 * and attaches the passenger, car, driver and car-type selector helpers. Form data is shared with
 * sibling tabs through sticky EventBus events: leaving this form copies it into an
 * ApplyTransmitDataEvent, clears the fields and posts the event, and a received event for position
 * 0 or 4 is copied back in. Submitting runs ordered checks before the confirm dialog opens.
 */
package com.obvoto.careasy.applycar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.applycar.confirm.ApplyCarConfirmDialog;
import com.obvoto.careasy.applycar.confirm.ApplyCarFormController;
import com.obvoto.careasy.applycar.confirm.ApplyEventFiller;
import com.obvoto.careasy.applycar.confirm.SelectLawCarnoUtil;
import com.obvoto.careasy.applycar.bean.ClickEnsureCarEvent;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.address.bean.TGPostRouteIdEvent;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyTransmitDataEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ClickTopButtonEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ScopeAndTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UserBaseBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.ImageUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.applycar.ApplyExtendedDataRequest;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectCarTypeUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectDriverUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 执法用车
 */

public class ApplyCarLawEnforcementFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the root view, the form widgets and every value the form reads or writes; each handler
     * in this fragment reads or writes this one instance.
     */
    private ApplyCarFormController applyModel = new ApplyCarFormController();
    /**
     * Project number carried between tabs: filled only from a received ApplyTransmitDataEvent and
     * written back into outgoing snapshots, starting as an empty string.
     */
    private String projectNo = "";
    /**
     * True after a ClickEnsureCarEvent at position 8 and false after one at position 4; while
     * true, switching top tabs away from position 0 posts no snapshot.
     */
    private boolean ownCarMode = false;
    /**
     * Contact fields with no widget here; they stay null until an ApplyTransmitDataEvent supplies
     * them and are passed through unchanged into later snapshots.
     */
    private String associatePeople, associatePhone, associateAddress;

    /**
     * Builds the form in a fixed order: the root view is stored before bindViews runs and the
     * helpers are given rootView, so later calls can find widgets in it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept on applyModel rather than in a local, because the controller
        // and every selector helper look up their widgets from applyModel.rootView.
        applyModel.rootView = inflater.inflate(R.layout.car_easy_reconfig_applycar_law_enforcement, container, false);
        // Registering here delivers any sticky events already posted, so a snapshot left by
        // another tab reaches onReceiveEvent as soon as the view is created.
        EventBus.getDefault().register(this);
        // An optional getOffAddress argument presets the controller's location; with no arguments
        // the preset field is left unchanged.
        if (isAdded()) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                applyModel.presetLocation = arguments.getString("getOffAddress");
            }
        }
        // ImageUtils.init() is called before initPicGrid so the image grid set up a few lines
        // below has its image utility ready.
        ImageUtils.init();
        // The controller binds its own widgets first; this fragment's bindViews then attaches
        // click listeners to carStyleText, chooseDriverLayout and approverText, which must already
        // be bound by this call.
        applyModel.bindViews(getActivity());
        bindViews(applyModel.rootView);
        applyModel.initPicGrid(getActivity());
        // Fetches form options and flags asynchronously; the form is filled only when onDataLoaded
        // fires, so fields depending on these lists are empty until then.
        ApplyExtendedDataRequest.newInstance(getActivity())
                .setCallback(new ApplyExtendedDataRequest.ApplyExtendedDataCallback() {
                    @Override
                    public void onDataLoaded(List<OwnAddressBean> commonAddrList,
                                                   List<OwnNoteBean> noteList,
                                                   List<OwnReasonBean> reasonList,
                                                   List<ScopeAndTypeBean> scopeList,
                                                   List<ScopeAndTypeBean> carTypeList,
                                                   boolean isProfession, boolean needCheckDriver, boolean usingAttachManage, boolean isNotNeedSelectCar,
                                                   boolean isNotNeedSelectDriver, boolean isNeedSelectCarType, boolean rentCarHaveDispatchDecision, boolean usecarPersonMustWrite,
                                                   boolean helpCustomerSelectCarType, boolean innerSelectCarType, boolean useEstimateFee, boolean selectRentCarCompany,
                                                   boolean selectFinanceCarType, boolean notNeedUsecarTime, boolean notUpdateApplicant, boolean isHandNotDropDown,
                                                   boolean enableEmployeeRentCarCompany, boolean rentCarCompanyRequired, boolean endTimeHideAndApplyTimesHandWrite, boolean isNoNeedUseCarReason,
                                                   Map<String, Object> extraParams,
                                                   String subCloudKey,
                                                   boolean enableUseCarInSubsidyEnsureScope) {
                        // Driver choice is switched off before initFormAll runs; submitApply
                        // requires a selected driver only while chooseDriverEnabled and
                        // chooseDriverVisible are both true.
                        applyModel.chooseDriverEnabled = false;
                        applyModel.initFormAll(getActivity(), commonAddrList, noteList, reasonList,
                                scopeList, carTypeList, isProfession, needCheckDriver, usingAttachManage, isNotNeedSelectCar, isNotNeedSelectDriver, isNeedSelectCarType, rentCarHaveDispatchDecision, usecarPersonMustWrite, helpCustomerSelectCarType, innerSelectCarType,
                                useEstimateFee, selectRentCarCompany, selectFinanceCarType, notNeedUsecarTime, notUpdateApplicant, isHandNotDropDown, enableEmployeeRentCarCompany, rentCarCompanyRequired, endTimeHideAndApplyTimesHandWrite, isNoNeedUseCarReason,
                                extraParams, subCloudKey, enableUseCarInSubsidyEnsureScope);
                    }
                }).requestData();
        // The route fragment is set up with this fragment as host, so its results arrive through
        // onActivityResult and are forwarded to normalRouteHelper.
        applyModel.setRouteFragment(getActivity(), this);
        // The passenger picker shares applyModel.usePersonList; a new selection and its city code
        // are passed to setUsePersonList.
        UseCarPersonUtil.newInstance().bindFragment(this, applyModel.rootView)
                .setUserList(applyModel.usePersonList)
                .setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
                    @Override
                    public void onPersonSelected(List<UseCarPersonBean> selectedUsers, String cityCode) {
                        applyModel.setUsePersonList(selectedUsers, cityCode);
                    }
                });
        // The car-number picker starts from applyModel.applyCarList, and the chosen cars are
        // written back through setApplyCarList, which submitApply later checks in dispatch mode.
        SelectLawCarnoUtil.create().setFragment(this, applyModel.rootView)
                .setApplyCarList(applyModel.applyCarList).setListener(new SelectLawCarnoUtil.OnLawCarnoSelectListener() {
            @Override
            public void onApplyCarsSelected(List<ApplyCarBaseBean> list) {
                applyModel.setApplyCarList(getActivity(), list);
            }
        }).bindLawCarnoSelect();
        // The driver picker shares applyModel.userList, which submitApply checks and passes to the
        // confirm dialog.
        SelectDriverUtil.newInstance().setFragmentAndView(this, applyModel.rootView)
                .setDrivers(applyModel.userList).setListener(new SelectDriverUtil.OnDriverSelectedListener() {
            @Override
            public void onSelected(List<UserBaseBean> list) {
                applyModel.setUserList(getActivity(), list);
            }
        }).show();
        // The car-type picker is given companyCarTypeList; the listener ignores its list argument
        // and only asks the controller to redraw the chosen types.
        SelectCarTypeUtil.newInstance().setFragmentAndView(this, applyModel.rootView)
                .setCarTypes(applyModel.companyCarTypeList).setListener(new SelectCarTypeUtil.OnCarTypeSelectedListener() {
            @Override
            public void onSelected(List<CarTypeBean> list) {
                applyModel.showCompanyCarTypes(getActivity());
            }
        }).show();
        // loadDefaults loads the user preferences and refreshes approvers, initData4 binds the
        // time-unit picker, and loadInitialData attaches the controller's own listeners, all after
        // the selector helpers are set up.
        loadDefaults();
        initData4();
        loadInitialData();
        return applyModel.rootView;
    }

    /**
     * Undoes the setup from onCreateView when the view goes away; the fragment object itself may
     * live on and build a new view later.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering matches the register call in onCreateView; a later onCreateView registers
        // again.
        EventBus.getDefault().unregister(this);
        // The three sticky event types are removed so a rebuilt view does not replay a tab switch
        // or snapshot that has already been handled.
        EventBus.getDefault().removeStickyEvent(ClickEnsureCarEvent.class);
        EventBus.getDefault().removeStickyEvent(ApplyTransmitDataEvent.class);
        EventBus.getDefault().removeStickyEvent(ClickTopButtonEvent.class);
        // Drops pending 50 ms runnables so none touches the destroyed view's widgets afterwards.
        applyModel.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Reacts to the ensure-car choice: position 4 clears ownCarMode, position 8 sets it and also
     * snapshots the form; any other position changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ClickEnsureCarEvent clickEvent) {
        if (clickEvent != null) {
            if (clickEvent.getPosition() == 4) {
                ownCarMode = false;
            }
            if (clickEvent.getPosition() == 8) {
                ownCarMode = true;
            }
        }
        // Only position 8 produces a snapshot; for example, an event at position 4 only resets
        // ownCarMode and posts nothing.
        if (clickEvent != null && clickEvent.getPosition() == 8) {
            // Work is deferred by 50 ms on the controller's handler, which onDestroyView clears.
            applyModel.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ApplyTransmitDataEvent event = new ApplyTransmitDataEvent();
                    // An empty time unit is replaced by the xiaoshi string resource before being
                    // copied, so the snapshot always carries a unit text.
                    if (JsonUtils.isEmpty(applyModel.timeUnit)) {
                        applyModel.timeUnit = getString(R.string.xiaoshi);
                    }
                    int position = clickEvent.getPosition();
                    String deptId = applyModel.deptId;
                    String deptName = applyModel.deptName;
                    String jobNo = applyModel.jobNo;
                    String duty = applyModel.duty;
                    String applyUserId = applyModel.applyUserId;
                    String applyUserRealName = applyModel.applyUserRealName;
                    String applyUserPhone = applyModel.applyUserPhone;
                    List<UseCarPersonBean> usePersonList = applyModel.usePersonList;
                    String personNum = applyModel.personNum.getText().toString().trim();
                    String startTimeDisplay = applyModel.startTimeDisplay;
                    String endTimeDisplay = applyModel.endTimeDisplay;
                    String startTimeValue = applyModel.startTimeValue;
                    String endTimeValue = applyModel.endTimeValue;
                    String useDuration = applyModel.useDurationEdit.getText().toString().trim();
                    String timeUnit = applyModel.timeUnit;
                    int timeUnitIndex = applyModel.timeUnitIndex;
                    boolean transferOn = applyModel.transferTurnOn;
                    String endorsement = applyModel.endorsementEdit.getText().toString().trim();
                    String projectNoValue = projectNo;
                    boolean backupDriverOn = applyModel.backupDriverOn;
                    String associatePeopleValue = associatePeople;
                    String associatePhoneValue = associatePhone;
                    String associateAddressValue = associateAddress;
                    // Copies the current form into the outgoing event; widget texts are trimmed,
                    // and the position stored is the event's own (8 here).
                    ApplyEventFiller.fillEvent(event, position, deptId, deptName, jobNo, duty,
                            applyUserId, applyUserRealName, applyUserPhone, usePersonList, personNum,
                            startTimeDisplay, endTimeDisplay, startTimeValue, endTimeValue,
                            useDuration, timeUnit, timeUnitIndex, transferOn, endorsement,
                            projectNoValue, backupDriverOn, associatePeopleValue, associatePhoneValue, associateAddressValue);
                    // Time-helper state travels in the same event, and loadFromEvent on the
                    // receiving side reads it back.
                    applyModel.applyTimeHelper.saveToEvent(event);
                    // The form is cleared after the values are copied into the event and before
                    // posting, so the snapshot keeps the old data while this form starts empty.
                    clearFormData();
                    // Posted sticky so a subscriber registered later still receives the latest
                    // snapshot.
                    EventBus.getDefault().postSticky(event);
                }
            }, 50);
        }
    }

    /**
     * Reacts to switching between top tabs; an event whose current and last positions are equal is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ClickTopButtonEvent topButtonEvent) {
        // For example current 2, last 0 passes this check; current 0, last 0 does not.
        if (topButtonEvent != null && topButtonEvent.getCurrentPosition() != topButtonEvent.getLastPosition()) {
            applyModel.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A snapshot is taken only when leaving position 0 while ownCarMode is false;
                    // leaving any other tab, or leaving 0 in own-car mode, changes nothing.
                    if (!ownCarMode && topButtonEvent.getLastPosition() == 0) {
                        ApplyTransmitDataEvent event = new ApplyTransmitDataEvent();
                        if (JsonUtils.isEmpty(applyModel.timeUnit)) {
                            applyModel.timeUnit = getString(R.string.xiaoshi);
                        }
                        int currentPosition = topButtonEvent.getCurrentPosition();
                        String deptId = applyModel.deptId;
                        String deptName = applyModel.deptName;
                        String jobNo = applyModel.jobNo;
                        String duty = applyModel.duty;
                        String applyUserId = applyModel.applyUserId;
                        String applyUserRealName = applyModel.applyUserRealName;
                        String applyUserPhone = applyModel.applyUserPhone;
                        List<UseCarPersonBean> usePersonList = applyModel.usePersonList;
                        String personNum = applyModel.personNum.getText().toString().trim();
                        String startTimeDisplay = applyModel.startTimeDisplay;
                        String endTimeDisplay = applyModel.endTimeDisplay;
                        String startTimeValue = applyModel.startTimeValue;
                        String endTimeValue = applyModel.endTimeValue;
                        String useDuration = applyModel.useDurationEdit.getText().toString().trim();
                        String timeUnit = applyModel.timeUnit;
                        int timeUnitIndex = applyModel.timeUnitIndex;
                        boolean transferOn = applyModel.transferTurnOn;
                        String endorsement = applyModel.endorsementEdit.getText().toString().trim();
                        String projectNoValue = projectNo;
                        boolean backupDriverOn = applyModel.backupDriverOn;
                        String associatePeopleValue = associatePeople;
                        String associatePhoneValue = associatePhone;
                        String associateAddressValue = associateAddress;
                        // The snapshot is tagged with the tab being switched to, not the one left,
                        // unlike the ensure-car handler, which uses its own position.
                        ApplyEventFiller.fillEvent(event, currentPosition, deptId, deptName, jobNo, duty,
                                applyUserId, applyUserRealName, applyUserPhone, usePersonList, personNum,
                                startTimeDisplay, endTimeDisplay, startTimeValue, endTimeValue,
                                useDuration, timeUnit, timeUnitIndex, transferOn, endorsement,
                                projectNoValue, backupDriverOn, associatePeopleValue, associatePhoneValue, associateAddressValue);
                        applyModel.applyTimeHelper.saveToEvent(event);
                        clearFormData();
                        // Debug log under the hbmzkml tag, written just before the sticky post.
                        LogUtils.logJson("hbmzkml", "自有车辆非定向");
                        EventBus.getDefault().postSticky(event);
                    }
                }
            }, 50);
        }
    }

    /**
     * Resets the form after a snapshot: text fields and string values become empty strings and the
     * time helper is cleared.
     */
    private void clearFormData() {
        applyModel.deptId = "";
        applyModel.deptName = "";
        applyModel.jobNo = "";
        applyModel.duty = "";
        applyModel.applyUserId = "";
        applyModel.applyUserRealName = "";
        applyModel.applyUserPhone = "";
        applyModel.personNum.setText("");
        applyModel.startTimeDisplay = "";
        applyModel.endTimeDisplay = "";
        applyModel.startTimeValue = "";
        applyModel.endTimeValue = "";
        applyModel.useDurationEdit.setText("");
        // Round-trip and backup-driver flags reset to true, not false, so a cleared form starts
        // with both on; the transfer switch widget itself is not redrawn here.
        applyModel.transferTurnOn = true;
        applyModel.endorsementEdit.setText("");
        applyModel.backupDriverOn = true;
        applyModel.usePersonText.setText("");
        applyModel.userDeptText.setText("");
        applyModel.userPhone.setText("");
        // Clears the time helper's own state as well, since saveToEvent already copied it into the
        // posted event.
        applyModel.applyTimeHelper.clearTime();
    }

    /**
     * Restores the form from a snapshot after 50 ms; only positions 4 and 0 are applied, and null
     * or any other position is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ApplyTransmitDataEvent transmitEvent) {
        applyModel.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (transmitEvent != null && (transmitEvent.getPosition() == 4 || transmitEvent.getPosition() == 0)) {
                    // Department and applicant values are replaced before refreshApprovers runs;
                    // the same refresh happens after the applicant picker returns and in
                    // loadDefaults.
                    applyModel.deptId = transmitEvent.getDeptDdSelect();
                    applyModel.deptName = transmitEvent.getDeptnameSelect();
                    applyModel.jobNo = transmitEvent.getJobNo();
                    applyModel.duty = transmitEvent.getDuty();
                    applyModel.applyUserId = transmitEvent.getApplyUserIdSelect();
                    refreshApprovers();
                    applyModel.applyUserRealName = transmitEvent.getApplyUserRealNameSelect();
                    applyModel.applyUserPhone = transmitEvent.getApplyUserPhoneSelect();
                    applyModel.userDeptText.setText(applyModel.applyUserRealName);
                    applyModel.userPhone.setText(applyModel.applyUserPhone);

                    // The shared list is cleared and refilled in place rather than replaced, so
                    // helpers given this same list instance at setup see the restored passengers.
                    applyModel.usePersonList.clear();
                    applyModel.usePersonList.addAll(transmitEvent.getUseCarPersonListData());
                    applyModel.personNum.setText(transmitEvent.getUseNum());

                    applyModel.startTimeDisplay = transmitEvent.getShowStarttime();
                    applyModel.startTimeTv.setText(applyModel.startTimeDisplay);

                    applyModel.endTimeDisplay = transmitEvent.getShowEndTime();
                    applyModel.endTimeTv.setText(applyModel.endTimeDisplay);

                    applyModel.startTimeValue = transmitEvent.getUseCarDateSelect();
                    applyModel.endTimeValue = transmitEvent.getUseCarEndDateSelect();
                    applyModel.useDurationEdit.setText(transmitEvent.getUseCarTime());
                    applyModel.timeUnit = transmitEvent.getUseCarTimeDW();
                    applyModel.timeUnitTv.setText(applyModel.timeUnit);
                    applyModel.timeUnitIndex = transmitEvent.getSelectTime();
                    applyModel.transferTurnOn = transmitEvent.isWF();
                    applyModel.endorsementEdit.setText(transmitEvent.getQianPiStr());
                    applyModel.backupDriverOn = transmitEvent.isPB();
                    // Switch state, tip text and tip visibility follow the restored flag: the tip
                    // row shows only when the flag is true, with the wangfang text, and is hidden
                    // with the dancheng text otherwise.
                    if (applyModel.transferTurnOn) {
                        applyModel.transferSwitch.setIsOpen(true);
                        applyModel.transferTipLayout.setVisibility(View.VISIBLE);
                        applyModel.transferTip.setText(getString(R.string.wangfang));
                    } else {
                        applyModel.transferSwitch.setIsOpen(false);
                        applyModel.transferTip.setText(getString(R.string.dancheng));
                        applyModel.transferTipLayout.setVisibility(View.GONE);
                    }
                    projectNo = transmitEvent.getProjectNo();
                    associatePeople = transmitEvent.getAssociatepeople();
                    associatePhone = transmitEvent.getAssociatephone();
                    associateAddress = transmitEvent.getAssociateaddress();
                    // Builds the passenger label from selected entries only, joined by commas;
                    // with an empty or null list the label is left untouched.
                    StringBuilder usePersonBuilder = new StringBuilder();
                    if (applyModel.usePersonList != null && applyModel.usePersonList.size() != 0) {
                        for (int index = 0; index < applyModel.usePersonList.size(); index++) {
                            UseCarPersonBean personBean = applyModel.usePersonList.get(index);
                            if (personBean.isSelected()) {
                                usePersonBuilder.append(personBean.getUserRealName());
                                usePersonBuilder.append(",");
                            }
                        }
                        String personText = usePersonBuilder.toString();
                        // Drops the trailing comma, for example names A and B give "A,B," (length
                        // 4), cut to "A,B"; with nothing selected the text is empty and stays so.
                        if (personText.length() > 1) {
                            personText = personText.substring(0, personText.length() - 1);
                        }
                        applyModel.usePersonText.setText(personText);
                    }
                    // Time-helper state is loaded last, after the time fields above were set from
                    // the event.
                    applyModel.applyTimeHelper.loadFromEvent(transmitEvent);
                }
            }
        }, 50);
    }

    /**
     * Single entry point for reloading approvers, used after any change of applicant or
     * department.
     */
    private void refreshApprovers() {
        applyModel.loadApprovers(getActivity());
    }


    /**
     * Not sticky, so only route ids posted while this fragment is registered are handled; the
     * addresses for that id are loaded into the form.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(TGPostRouteIdEvent event) {
        if (event != null) {
            loadRouteById(event.getRouteId());
        }
    }

    /**
     * Attaches the controller's own listeners once onCreateView has created the pickers.
     */
    private void loadInitialData() {
        applyModel.bindListeners(getActivity());
    }


    /**
     * Finds the fragment-owned buttons and routes their clicks to onClick; the approver layout and
     * text are also stored on the controller for its own use.
     */
    private void bindViews(View rootView) {
        applyModel.approverLayout = (LinearLayout) rootView.findViewById(R.id.ll_checker);
        applyModel.approverText = (TextView) rootView.findViewById(R.id.tv_checker);
        RelativeLayout topLayout = (RelativeLayout) rootView.findViewById(R.id.rl_top);
        LinearLayout startTimeLayout = (LinearLayout) rootView.findViewById(R.id.ll_start_time);
        LinearLayout endTimeLayout = (LinearLayout) rootView.findViewById(R.id.ll_end_time);
        ImageView downLocationIcon = (ImageView) rootView.findViewById(R.id.down_location_dingwei);
        ImageView upLocationIcon = (ImageView) rootView.findViewById(R.id.up_location_dingwei);
        TextView commonButton = (TextView) rootView.findViewById(R.id.btn_common);
        BigButton submitButton = (BigButton) rootView.findViewById(R.id.submit);
        TextView reasonButton = (TextView) rootView.findViewById(R.id.btn_common_reason);
        TextView noteButton = (TextView) rootView.findViewById(R.id.btn_common_beizhu);
        TextView downCommonButton = (TextView) rootView.findViewById(R.id.btn_common_down);
        reasonButton.setOnClickListener(this);
        noteButton.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        commonButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        downCommonButton.setOnClickListener(this);
        upLocationIcon.setOnClickListener(this);
        downLocationIcon.setOnClickListener(this);
        // These three widgets are owned by the controller and bound in its bindViews, which
        // onCreateView calls before this method.
        applyModel.approverText.setOnClickListener(this);
        applyModel.carStyleText.setOnClickListener(this);
        applyModel.chooseDriverLayout.setOnClickListener(this);
    }

    /**
     * Loads stored user preferences, then refreshes approvers so they match the loaded applicant.
     */
    private void loadDefaults() {
        applyModel.loadUserPreferences(getActivity());
        refreshApprovers();
    }


    /**
     * Binds the picker that sets applyModel.timeUnit, timeUnitTv and timeUnitIndex.
     */
    public void initData4() {
        applyModel.bindTimeUnitPicker(getActivity());
    }

    /**
     * true opens the picker for the start time, false for the end time.
     */
    private void showTimePicker(boolean startTime) {
        applyModel.showUseTimePicker(getActivity(), startTime);
    }

    /**
     * The picker page is opened with applyModel.isDownSelect, which onClick sets before calling
     * this, and its result returns with request code 9.
     */
    private void showLocationPicker() {
        ActivityNavigator.getInstance().openSearchLocationFromFragment(applyModel.isDownSelect, getActivity(), ApplyCarLawEnforcementFragment.this);
    }

    /**
     * Opens the applicant selector; its result returns with request code 7 and is read by
     * loadUserFromIntent.
     */
    private void showRouteSelector() {
        ActivityNavigator.getInstance().openSelectApplyer(getActivity(), ApplyCarLawEnforcementFragment.this);
    }

    /**
     * Every result is first passed to the route helper together with the stopover list, then
     * request codes 9 and 7 are handled here; a null Intent is ignored for both.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        applyModel.normalRouteHelper.onActivityResult(requestCode, resultCode, data, applyModel.stopoverList);
        if (requestCode == 9) {
            if (data != null) {
                String location = data.getStringExtra("location");
                // isDownSelect, set when the picker was opened, decides whether the location fills
                // the drop-off or the pick-up field.
                if (applyModel.isDownSelect) {
                    applyModel.downLocationEdit.setText(location);
                } else {
                    applyModel.upLocationEdit.setText(location);
                }
            }
        } else if (requestCode == 7) {
            if (data != null) {
                // The applicant is read from the result, then approvers are reloaded for that
                // applicant.
                applyModel.loadUserFromIntent(data);
                refreshApprovers();
            }
        }
    }


    /**
     * Checks fields in a fixed order and shows the toast for the first one that fails; only when
     * all pass is the confirm dialog opened with the whole form.
     */
    private void submitApply() {
        String usePerson = applyModel.personNum.getText().toString().trim();
        String carType = applyModel.carStyleText.getText().toString().trim();
        String reason = applyModel.reasonEdit.getText().toString().trim();
        String note = applyModel.noteEdit.getText().toString().trim();
        String upLocation = applyModel.upLocationEdit.getText().toString().trim();
        String downLocation = applyModel.downLocationEdit.getText().toString().trim();
        String endorsement = applyModel.endorsementEdit.getText().toString().trim();
        String applyPhone = applyModel.userPhone.getText().toString().trim();
        String checkerName = applyModel.approverText.getText().toString().trim();

        // With routeLocked the note comes from the time helper's time text, otherwise from its
        // duration text; the duration check below reads this value.
        if (applyModel.routeLocked) {
            applyModel.pendingNote = applyModel.applyTimeHelper.getTimeText();
        } else {
            applyModel.pendingNote = applyModel.applyTimeHelper.getDurationText(getActivity());
        }
        // When booking is enabled the reason is sent as empty and its required check below is
        // skipped.
        String reasonValue = (applyModel.bookingEnabled ? "" : reason);

        if (TextUtils.isEmpty(applyModel.deptId) || TextUtils.isEmpty(applyModel.deptName)) {
            showToast(getString(R.string.deptnotnull));
        } else if (TextUtils.isEmpty(applyPhone)) {
            showToast(getString(R.string.applyphonenotnull));
        } else if (applyModel.userLayoutVisible && (applyModel.usePersonList == null || applyModel.usePersonList.size() == 0)) {
            showToast(getString(R.string.selectusercar));
        } else if (TextUtils.isEmpty(usePerson)) {
            showToast(getString(R.string.usePersonNumber));
        } else if (TextUtils.isEmpty(applyModel.startTimeValue)) {
            showToast(getString(R.string.use_car_time_start_can_not_be_null));
        } else if (!applyModel.routeLocked && TextUtils.isEmpty(applyModel.endTimeValue)) {
            showToast(getString(R.string.use_car_time_end_can_not_be_null));
        } else if ((applyModel.routeLocked || !applyModel.routeEnabled) && TextUtils.isEmpty(applyModel.pendingNote)) {
            showToast(getString(R.string.shichangnotnull));
        } else if (TextUtils.isEmpty(upLocation)) {
            showToast(getString(R.string.uolocationnull));
        } else if (TextUtils.isEmpty(downLocation)) {
            showToast(getString(R.string.downlocationnull));
        } else if (!applyModel.viewHelper.isRouteValid(upLocation, downLocation, applyModel.stopoverList, false)) {
            applyModel.viewHelper.showUpIconError(getActivity());
        } else if (TextUtils.isEmpty(applyModel.scopeName)) {
            showToast(getString(R.string.use_car_scope_can_be_null));
        } else if (TextUtils.isEmpty(carType)) {
            showToast(getString(R.string.use_car_type_can_not_be_null));
        } else if (!applyModel.bookingEnabled && TextUtils.isEmpty(reasonValue)) {
            showToast(getString(R.string.reasonnulls));
        } else if (applyModel.dispatchMode && applyModel.chooseCarTypeVisible && (applyModel.applyCarList == null || applyModel.applyCarList.size() == 0)) {
            showToast(getString(R.string.carnull));
        } else if (applyModel.dispatchMode && applyModel.carTypeVisible && (applyModel.companyCarTypeList == null || applyModel.companyCarTypeList.size() == 0)) {
            showToast(getString(R.string.pleaseselectcartype));
        } else if (applyModel.chooseDriverVisible && applyModel.chooseDriverEnabled && (applyModel.userList == null || applyModel.userList.size() == 0)) {
            showToast(getString(R.string.pleaseselectdriver));
        } else if (applyModel.approverList != null && applyModel.approverList.size() != 0 && JsonUtils.isEmpty(checkerName)) {
            showToast(getString(R.string.use_car_checker_can_not_be_null));
        } else if (applyModel.imageSelectHelper.hasPendingUpload()) {
            showToast(getString(R.string.upload_not_finished));
        } else {
            // Rebuilds pendingNameList from the selected images' uploaded paths, clearing it first
            // so repeated submits never add a path twice.
            ArrayList<SingleImage> images = applyModel.imageSelectHelper.getSelectedImages();
            applyModel.pendingNameList.clear();
            for (SingleImage image : images) {
                applyModel.pendingNameList.add(image.getUploadedPath());
            }
            // Opens the confirm dialog with all validated values; the leading true flag, the empty
            // strings and the false flag are fixed for this form.
            ApplyCarConfirmDialog.showConfirmDialog(true,
                    "",
                    "",
                    getActivity(),
                    applyModel.deptId,
                    applyModel.deptName,
                    applyModel.applyUserId,
                    applyModel.applyUserRealName,
                    applyPhone,
                    applyModel.usePersonList,
                    usePerson,
                    applyModel.startTimeDisplay,
                    applyModel.startTimeValue,
                    applyModel.endTimeDisplay,
                    applyModel.endTimeValue,
                    upLocation,
                    applyModel.stopoverList,
                    downLocation,
                    applyModel.scopeName,
                    applyModel.scopeKey,
                    applyModel.pendingNote,
                    carType,
                    applyModel.carStyleKey,
                    reasonValue,
                    note,
                    applyModel.applyCarList,
                    applyModel.userList,
                    applyModel.transferTurnOn,
                    applyModel.pendingText,
                    endorsement,
                    applyModel.jobNo,
                    applyModel.duty,
                    applyModel.backupDriverOn,
                    applyModel.backupDriverVisible,
                    applyModel.pendingNameList,
                    applyModel.chooseCarTypeVisible,
                    applyModel.chooseDriverVisible,
                    applyModel.carTypeVisible,
                    applyModel.companyCarTypeList,
                    applyModel.routeEnabled,
                    "",
                    false,
                    applyModel.ensureScope,
                    applyModel.ensureScopeHelper.isInsideSelected(),
                    checkerName,
                    applyModel.approverUserId,
                    applyModel.routeLocked);
        }
    }

    /**
     * Dispatches clicks by view id; the two location pickers and the two common-address buttons
     * set isDownSelect first so the result lands in the right field.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.up_location_dingwei) {
            applyModel.isDownSelect = false;
            showLocationPicker();
        } else if (id == R.id.btn_common) {
            applyModel.isDownSelect = false;
            showCommonAddress(getString(R.string.common_up_address));
        } else if (id == R.id.submit) {
            submitApply();
        } else if (id == R.id.btn_common_down) {
            applyModel.isDownSelect = true;
            showCommonAddress(getString(R.string.common_down_address));
        } else if (id == R.id.down_location_dingwei) {
            applyModel.isDownSelect = true;
            showLocationPicker();
        } else if (id == R.id.btn_common_reason) {
            applyModel.showReasonPicker(getActivity(), this);
        } else if (id == R.id.btn_common_beizhu) {
            applyModel.showNotePicker(getActivity(), this);
        } else if (id == R.id.rl_top) {
            showRouteSelector();
        } else if (id == R.id.ll_start_time) {
            showTimePicker(true);
        } else if (id == R.id.ll_end_time) {
            showTimePicker(false);
        } else if (id == R.id.ed_car_style) {
            applyModel.showCarStyleSelector(getActivity());
        } else if (id == R.id.tv_checker) {
            applyModel.showApproverPicker(getActivity());
        }
    }


    /**
     * Mirrors the visibility hint into the controller's isVisibleToUser field.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        applyModel.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Drops the controller's cached layout when the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (applyModel.cachedLayout != null) {
            applyModel.cachedLayout = null;
        }
    }

    /**
     * Also clears the cached layout and closes any confirm dialog still showing, since the dialog
     * is shown through a static call.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (applyModel.cachedLayout != null) {
            applyModel.cachedLayout = null;
        }
        ApplyCarConfirmDialog.dismissDialog();
    }

    //显示选择常用地址页面
    private void showCommonAddress(String title) {
        // The title tells the pick-up list from the drop-off list; isDownSelect, set before this
        // call, picks the target field.
        applyModel.showCommonAddressPicker(getActivity(), title, this);
    }

    /**
     * Called with the id from a TGPostRouteIdEvent; the controller loads that route's addresses
     * into the form.
     */
    private void loadRouteById(String routeId) {
        applyModel.loadRouteAddresses(getActivity(), routeId, this);
    }

}
