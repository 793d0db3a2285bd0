/*
 * Builds and submits a vehicle application form whose views and state all live in one shared
 * ApplyCarFormController, which this fragment fills, validates and reads. onCreateView inflates
 * the layout, registers for EventBus, asks for extended configuration asynchronously and wires the
 * people, car, driver and car-type selectors so that their results are written back into the
 * controller. Sticky events move form data between tab positions. A ClickEnsureCarEvent at
 * position 8, or a ClickTopButtonEvent leaving position 0, copies the form into an
 * ApplyTransmitDataEvent, clears the form and posts that event. An incoming ApplyTransmitDataEvent
 * at position 0 or 4 restores the form, and submitApply runs ordered checks before opening the
 * confirmation dialog.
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

import com.obvoto.careasy.applycar.R;
import com.obvoto.careasy.applycar.activity.ApplyInfoCallback;
import com.obvoto.careasy.applycar.confirm.ApplyCarConfirmDialog3;
import com.obvoto.careasy.applycar.confirm.ApplyCarFormController;
import com.obvoto.careasy.applycar.confirm.ApplyEventFiller;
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
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.ImageUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.applycar.ApplyExtendedDataRequest;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectCarTypeUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectCarsUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectDriverUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the single click listener for every tappable view that bindViews wires up.
 */
public class ApplyCarProvinceFragment extends BaseFragment
        implements View.OnClickListener {

    /**
     * Holds every bound view and form field; the handlers below read and write the form only
     * through this object, so its views are usable only after onCreateView has bound them.
     */
    private ApplyCarFormController applyForm = new ApplyCarFormController();

    /**
     * ClickEnsureCarEvent sets this to true at position 8 and back to false at position 4. While
     * it is true, leaving tab 0 does not post the form data.
     */
    private boolean skipDispatch = false;
    /**
     * projectNo and the three associate fields are not shown on screen. They are only taken from
     * an incoming ApplyTransmitDataEvent and passed back out in the next transmitted event, so
     * they survive a round trip between tabs. projectNo starts empty and the others start null.
     */
    private String projectNo = "";
    private String associatePeople;
    private String associatePhone;
    private String associateAddress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container because the fragment
        // manager attaches the view that onCreateView returns.
        applyForm.rootView = inflater.inflate(R.layout.car_easy_reconfig_applycar_province_has_driver, container, false);

        // Registering delivers any sticky event that is already posted, which can happen before
        // the views below are bound. The three sticky handlers touch form views only inside a
        // runnable posted 50 ms later. Paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);

        // When there are no arguments, presetLocation keeps whatever value it already had.
        if (isAdded()) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                applyForm.presetLocation = arguments.getString("getOffAddress");
            }
        }
        ImageUtils.init();

        // bindViews below sets listeners on applyForm.carStyleText and
        // applyForm.chooseDriverLayout, so the controller's views must be bound before it runs.
        applyForm.bindViews(getActivity());

        bindViews(applyForm.rootView);
        applyForm.initPicGrid(getActivity());

        // The request is asynchronous. Until onDataLoaded runs, chooseDriverEnabled and
        // subsidyVisible keep their earlier values, so the driver-required check in submitApply
        // depends on this response having arrived.
        ApplyExtendedDataRequest.newInstance(getActivity()).setCallback(new ApplyExtendedDataRequest.ApplyExtendedDataCallback() {
            @Override
            public void onDataLoaded(List<OwnAddressBean> datas, List<OwnNoteBean> reasonList, List<OwnReasonBean> unUsedReason, List<ScopeAndTypeBean> scopeList, List<ScopeAndTypeBean> carTypeList, boolean allowCancel, boolean allowTransfer, boolean allowTransferIsOpen, boolean showAddressShortcut, boolean enableReasonShortcut, boolean enableNoteShortcut, boolean allowApply, boolean allowUsePerson, boolean backupDriverVisible, boolean showApplyer, boolean showBookingReason, boolean validateFlight, boolean showRoute, boolean showNotifyScope, boolean chooseCarVisible, boolean carTypeVisible, boolean chooseDriverVisible, boolean ensureScopeEnabled, boolean moreOptionEnabled, boolean extraOptionEnabled, Map<String, Object> extras, String refundRule, boolean hasOvertimePlugin) {
                // A driver is required only when the global config switch is on and the extras
                // entry parses as true. When the switch is off, the requirement is forced to false
                // whatever extras contains.
                if (CommonUtils.isConfigEnabled()) {
                    //是否必须选择驾驶员
                    String enableUseCarApplyRequiredSelectDriver = (String) extras.get("enableUseCarApplyRequiredSelectDriver");
                    applyForm.chooseDriverEnabled = JsonUtils.parseBoolean(enableUseCarApplyRequiredSelectDriver, "");
                } else {
                    applyForm.chooseDriverEnabled = false;
                }
                //更多数据数据返回之后
                applyForm.initFormAll(getActivity(), datas, reasonList, unUsedReason, scopeList, carTypeList, allowCancel, allowTransfer, allowTransferIsOpen, showAddressShortcut, enableReasonShortcut, enableNoteShortcut, allowApply, allowUsePerson, backupDriverVisible, showApplyer, showBookingReason, validateFlight, showRoute, showNotifyScope, chooseCarVisible, carTypeVisible, chooseDriverVisible, ensureScopeEnabled, moreOptionEnabled, extraOptionEnabled, extras, refundRule, hasOvertimePlugin);
                // Subsidy visibility follows hasOvertimePlugin and is pushed to the switch helper.
                // submitApply later passes both this flag and the switch's open state to the
                // confirm dialog.
                applyForm.subsidyVisible = hasOvertimePlugin;
                applyForm.subsidySwitchHelper.setSubsidyVisible(applyForm.subsidyVisible);
            }
        })
                .requestData();
        //路由弹窗初始化
        applyForm.setRouteFragment(getActivity(), this);
        //非弹窗 使用人
        UseCarPersonUtil.newInstance().bindFragment(ApplyCarProvinceFragment.this, applyForm.rootView)
                .setUserList(applyForm.usePersonList)
                .setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
                    @Override
                    public void onPersonSelected(List<UseCarPersonBean> usePersons, String orgCode) {
                        applyForm.setUsePersonList(usePersons, orgCode);
                    }
                });
        //非弹窗 车辆选择
        SelectCarsUtil.newInstance().setFragmentAndView(ApplyCarProvinceFragment.this, applyForm.rootView).setCarsAndType(applyForm.applyCarList, "GWAPPLY").setListener(new SelectCarsUtil.OnCarsSelectedListener() {
            @Override
            public void onSelected(List<ApplyCarBaseBean> applyCarListData) {
                applyForm.setApplyCarList(getActivity(), applyCarListData);
            }
        }).show();
        //非弹窗 驾驶员选择
        SelectDriverUtil.newInstance().setFragmentAndView(ApplyCarProvinceFragment.this, applyForm.rootView).setDrivers(applyForm.userList).setListener(new SelectDriverUtil.OnDriverSelectedListener() {
            @Override
            public void onSelected(List<UserBaseBean> driverListData) {
                applyForm.setUserList(getActivity(), driverListData);
            }
        }).show();
        //非弹窗 车型选择
        SelectCarTypeUtil.newInstance().setFragmentAndView(ApplyCarProvinceFragment.this, applyForm.rootView).setCarTypes(applyForm.companyCarTypeList).setListener(new SelectCarTypeUtil.OnCarTypeSelectedListener() {
            // The list passed to the callback is not used. showCompanyCarTypes re-renders from the
            // controller's companyCarTypeList, the same list handed to setCarTypes.
            @Override
            public void onSelected(List<CarTypeBean> carTypeListData) {
                applyForm.showCompanyCarTypes(getActivity());
            }
        }).show();

        initDefaults();
        loadCarData();
        initFormState();

        return applyForm.rootView;
    }

    @Override
    public void onDestroyView() {
        // Removing the three sticky event types stops a later registration from replaying stale
        // form data. Clearing the handler drops any pending 50 ms runnables, so none of them runs
        // against a destroyed view.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(ClickEnsureCarEvent.class);
        EventBus.getDefault().removeStickyEvent(ApplyTransmitDataEvent.class);
        EventBus.getDefault().removeStickyEvent(ClickTopButtonEvent.class);
        applyForm.handler.removeCallbacksAndMessages(null);
    }

    /**
     * 位置为 8 时，延迟把当前表单数据填入转发事件并清空表单
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ClickEnsureCarEvent clickEnsureCarEvent) {
        // Only positions 4 and 8 change skipDispatch; any other position leaves it as it was.
        if (clickEnsureCarEvent != null) {
            if (clickEnsureCarEvent.getPosition() == 4) {
                skipDispatch = false;
            }
            if (clickEnsureCarEvent.getPosition() == 8) {
                skipDispatch = true;
            }
        }
        if (clickEnsureCarEvent != null && clickEnsureCarEvent.getPosition() == 8) {
            // The snapshot is taken 50 ms later. An empty time unit is replaced by a string
            // resource and stored back into the controller. Values are copied into the event
            // before clearForm empties the form. This fragment also subscribes to
            // ApplyTransmitDataEvent, so the posted event comes back here, and that handler
            // ignores it because position 8 is neither 0 nor 4.
            applyForm.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ApplyTransmitDataEvent transmitDataEvent = new ApplyTransmitDataEvent();
                    if (JsonUtils.isEmpty(applyForm.timeUnit)){
                        applyForm.timeUnit = getString(R.string.xiaoshi);
                    }
                    ApplyEventFiller.fillEvent(transmitDataEvent, clickEnsureCarEvent.getPosition(),
                        applyForm.deptId, applyForm.deptName, applyForm.jobNo, applyForm.duty,
                        applyForm.applyUserId, applyForm.applyUserRealName, applyForm.applyUserPhone,
                        applyForm.usePersonList,
                        applyForm.personNum.getText().toString().trim(),
                        applyForm.startTimeDisplay, applyForm.endTimeDisplay,
                        applyForm.startTimeValue, applyForm.endTimeValue,
                        applyForm.useDurationEdit.getText().toString().trim(),
                        applyForm.timeUnit, applyForm.timeUnitIndex,
                        applyForm.transferTurnOn,
                        applyForm.endorsementEdit.getText().toString().trim(),
                        projectNo, applyForm.backupDriverOn, associatePeople, associatePhone, associateAddress);
                    applyForm.applyTimeHelper.saveToEvent(transmitDataEvent);
                    clearForm();
                    EventBus.getDefault().postSticky(transmitDataEvent);
                }
            }, 50);

        }
    }
    /**
     * 顶部页签切换时，若从位置 0 离开则转发当前表单数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ClickTopButtonEvent clickEnsureCarEvent) {
        // Re-selecting the tab that is already current does nothing. skipDispatch is read inside
        // the runnable, so a ClickEnsureCarEvent that arrives within the 50 ms delay still takes
        // effect.
        if (clickEnsureCarEvent != null && clickEnsureCarEvent.getCurrentPosition()
                != clickEnsureCarEvent.getLastPosition()) {
            applyForm.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // For example, with lastPosition 0, currentPosition 2 and skipDispatch false,
                    // the form is copied, cleared and posted. With lastPosition 3 and
                    // currentPosition 0, nothing happens. The position handed to fillEvent is the
                    // tab being switched to.
                    if (!skipDispatch && clickEnsureCarEvent.getLastPosition() == 0) {
                        ApplyTransmitDataEvent transmitDataEvent = new ApplyTransmitDataEvent();
                        if (JsonUtils.isEmpty(applyForm.timeUnit)){
                            applyForm.timeUnit = getString(R.string.xiaoshi);
                        }

                        ApplyEventFiller.fillEvent(transmitDataEvent, clickEnsureCarEvent.getCurrentPosition(),
                            applyForm.deptId, applyForm.deptName, applyForm.jobNo, applyForm.duty,
                            applyForm.applyUserId, applyForm.applyUserRealName, applyForm.applyUserPhone,
                            applyForm.usePersonList,
                            applyForm.personNum.getText().toString().trim(),
                            applyForm.startTimeDisplay, applyForm.endTimeDisplay,
                            applyForm.startTimeValue, applyForm.endTimeValue,
                            applyForm.useDurationEdit.getText().toString().trim(),
                            applyForm.timeUnit, applyForm.timeUnitIndex,
                            applyForm.transferTurnOn,
                            applyForm.endorsementEdit.getText().toString().trim(),
                            projectNo, applyForm.backupDriverOn, associatePeople, associatePhone, associateAddress);
                        applyForm.applyTimeHelper.saveToEvent(transmitDataEvent);
                        clearForm();
                        LogUtils.logJson("","自有车辆非定向");
                        EventBus.getDefault().postSticky(transmitDataEvent);
                    }
                }
            }, 50);

        }
    }
    /**
     * Resets the fields that the transmit events carry, plus the user labels. The transfer and
     * backup-driver flags go back to true, not false. Addresses, reason, note, selected cars and
     * drivers, the time unit, projectNo and usePersonList itself are left as they are; only the
     * displayed names of the people are blanked.
     */
    private void clearForm() {
        applyForm.deptId = "";
        applyForm.deptName = "";
        applyForm.jobNo = "";
        applyForm.duty = "";
        applyForm.applyUserId = "";
        applyForm.applyUserRealName = "";
        applyForm.applyUserPhone = "";

        applyForm.personNum.setText("");

        applyForm.startTimeDisplay = "";
        applyForm.endTimeDisplay = "";
        applyForm.startTimeValue = "";
        applyForm.endTimeValue = "";
        applyForm.useDurationEdit.setText("");

        applyForm.transferTurnOn = true;
        applyForm.endorsementEdit.setText("");

        applyForm.backupDriverOn = true;

        applyForm.usePersonText.setText("");
        applyForm.userDeptText.setText("");
        applyForm.userPhone.setText("");
        applyForm.applyTimeHelper.clearTime();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ApplyTransmitDataEvent transmitEvent) {
        // All work waits 50 ms so that views bound later in onCreateView exist. A null event, or
        // any position other than 0 or 4, is ignored. This includes the position-8 events this
        // fragment posts itself.
        applyForm.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (transmitEvent!=null){
                    if (transmitEvent.getPosition() != 4 && transmitEvent.getPosition() != 0 ){
                        return;
                    }
                }else {
                    return;
                }

                applyForm.deptId = transmitEvent.getDeptDdSelect();
                applyForm.deptName = transmitEvent.getDeptnameSelect();
                applyForm.jobNo = transmitEvent.getJobNo();
                applyForm.duty = transmitEvent.getDuty();
                applyForm.applyUserId = transmitEvent.getApplyUserIdSelect();
                applyForm.applyUserRealName = transmitEvent.getApplyUserRealNameSelect();
                applyForm.applyUserPhone = transmitEvent.getApplyUserPhoneSelect();
                applyForm.userDeptText.setText(applyForm.applyUserRealName);
                applyForm.userPhone.setText(applyForm.applyUserPhone);

                // The list is refilled in place rather than replaced, so it stays the same object
                // that was passed to setUserList in onCreateView.
                applyForm.usePersonList.clear();
                applyForm.usePersonList.addAll(transmitEvent.getUseCarPersonListData());
                applyForm.personNum.setText(transmitEvent.getUseNum());

                applyForm.startTimeDisplay = transmitEvent.getShowStarttime();
                applyForm.startTimeTv.setText(applyForm.startTimeDisplay);
                applyForm.endTimeDisplay = transmitEvent.getShowEndTime();
                applyForm.endTimeTv.setText(applyForm.endTimeDisplay);
                applyForm.startTimeValue = transmitEvent.getUseCarDateSelect();
                applyForm.endTimeValue = transmitEvent.getUseCarEndDateSelect();
                applyForm.useDurationEdit.setText(transmitEvent.getUseCarTime());
                applyForm.timeUnit = transmitEvent.getUseCarTimeDW();
                applyForm.timeUnitTv.setText(applyForm.timeUnit);
                applyForm.timeUnitIndex = transmitEvent.getSelectTime();

                // The transfer switch, its tip text and the tip layout's visibility are brought in
                // line with the restored flag. The restored backupDriverOn gets no matching view
                // update here.
                applyForm.transferTurnOn = transmitEvent.isWF();
                applyForm.endorsementEdit.setText(transmitEvent.getQianPiStr());

                applyForm.backupDriverOn = transmitEvent.isPB();
                if (applyForm.transferTurnOn) {
                    applyForm.transferSwitch.setIsOpen(true);
                    applyForm.transferTipLayout.setVisibility(View.VISIBLE);
                    applyForm.transferTip.setText(getString(R.string.wangfang));
                } else {
                    applyForm.transferSwitch.setIsOpen(false);
                    applyForm.transferTip.setText(getString(R.string.dancheng));
                    applyForm.transferTipLayout.setVisibility(View.GONE);
                }
                projectNo = transmitEvent.getProjectNo();

                associatePeople = transmitEvent.getAssociatepeople();
                associatePhone = transmitEvent.getAssociatephone();
                associateAddress = transmitEvent.getAssociateaddress();

                // Joins the names of selected people only. For example, with A and B selected and
                // C not, the builder holds "A,B," and the trailing comma is cut to give "A,B". If
                // none is selected the label becomes empty. If the list is empty, the label keeps
                // its previous text.
                StringBuilder useCarPersonNames = new StringBuilder();
                if (applyForm.usePersonList != null && applyForm.usePersonList.size() != 0) {
                    for (int i = 0; i < applyForm.usePersonList.size(); i++) {
                        UseCarPersonBean useCarPersonBean = applyForm.usePersonList.get(i);
                        if (useCarPersonBean.isSelected()) {
                            useCarPersonNames.append(useCarPersonBean.getUserRealName());
                            useCarPersonNames.append(",");
                        }
                    }
                    String nameString = useCarPersonNames.toString();
                    if (nameString.length() > 1) {
                        nameString = nameString.substring(0, nameString.length() - 1);
                    }
                    applyForm.usePersonText.setText(nameString);
                }
                // Runs after the plain fields are restored, so the time helper's own state is
                // loaded last.
                applyForm.applyTimeHelper.loadFromEvent(transmitEvent);
            }
        }, 50);

    }

    /**
     * 选择了路由
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(TGPostRouteIdEvent event) {
        // This subscription is not sticky, so only route selections posted while the fragment is
        // registered arrive here.
        if (event != null) {
            showRouteDetail(event.getRouteId());
        }
    }


    private void initFormState() {
        applyForm.bindListeners(getActivity());
    }

    /**
     * Returns this so the call can be chained after construction. The callback is kept on the
     * controller as formListener.
     */
    public ApplyCarProvinceFragment setActivityCallback(ApplyInfoCallback callback) {
        applyForm.formListener = callback;
        return this;
    }

    /**
     * Looks up the local buttons and layouts and points each one at onClick. The subsidy switch
     * helper binds its own views from the same root.
     */
    private void bindViews(View rootView) {
        applyForm.subsidySwitchHelper.bindView(rootView);

        RelativeLayout customTopLayout = (RelativeLayout) rootView.findViewById(R.id.rl_top);
        LinearLayout startTimeLayout = (LinearLayout) rootView.findViewById(R.id.ll_start_time);
        LinearLayout endTimeLayout = (LinearLayout) rootView.findViewById(R.id.ll_end_time);
        ImageView downLocationGps2 = (ImageView) rootView.findViewById(R.id.down_location_dingwei);
        ImageView upLocationGps = (ImageView) rootView.findViewById(R.id.up_location_dingwei);
        TextView btnCommon = (TextView) rootView.findViewById(R.id.btn_common);
        BigButton submitBtn = (BigButton) rootView.findViewById(R.id.submit);
        TextView btnReason = (TextView) rootView.findViewById(R.id.btn_common_reason);
        TextView btnBeizhu = (TextView) rootView.findViewById(R.id.btn_common_beizhu);
        TextView btnDown = (TextView) rootView.findViewById(R.id.btn_common_down);

        btnReason.setOnClickListener(this);
        btnBeizhu.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        customTopLayout.setOnClickListener(this);
        btnCommon.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        btnDown.setOnClickListener(this);
        upLocationGps.setOnClickListener(this);
        downLocationGps2.setOnClickListener(this);
        applyForm.carStyleText.setOnClickListener(this);
        applyForm.chooseDriverLayout.setOnClickListener(this);
    }

    private void initDefaults() {
        applyForm.loadUserPreferences(getActivity());
    }

    public void loadCarData() {
        applyForm.bindTimeUnitPicker(getActivity());
    }

    /**
     * isStart chooses whether the picker edits the start time or the end time.
     */
    private void openTimePicker(boolean isStart) {
        applyForm.showUseTimePicker(getActivity(), isStart);
    }

    /**
     * Passes isDownSelect, which onClick sets just before, so the search screen knows which end of
     * the trip is being picked.
     */
    private void openMapPicker() {
        ActivityNavigator.getInstance().openSearchLocationFromFragment(applyForm.isDownSelect, getActivity(), ApplyCarProvinceFragment.this);
    }

    private void openRouteSelect() {
        ActivityNavigator.getInstance().openSelectApplyer(getActivity(), ApplyCarProvinceFragment.this);
    }

    /**
     * The route helper sees every result first, along with the stopover list, whatever the request
     * code. Request code 9 writes the returned location into the pick-up or drop-off field
     * according to isDownSelect, and request code 7 loads the chosen user. A null Intent is
     * ignored in both branches.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        applyForm.normalRouteHelper.onActivityResult(requestCode, resultCode, data, applyForm.stopoverList);

        if (requestCode == 9) {
            if (data != null) {
                String location = data.getStringExtra("location");
                if (applyForm.isDownSelect) {
                    applyForm.downLocationEdit.setText(location);
                } else {
                    applyForm.upLocationEdit.setText(location);
                }
            }
        } else if (requestCode == 7) {
            if (data != null) {
                applyForm.loadUserFromIntent(data);
            }
        }
    }

    /**
     * Reads the trimmed field texts, then runs the checks in a fixed order. The first failing
     * check shows its message and stops. Only when every check passes are the uploaded image paths
     * collected and the confirm dialog opened.
     */
    private void submitApply() {
        String personNum = applyForm.personNum.getText().toString().trim();
        String carStyle = applyForm.carStyleText.getText().toString().trim();
        String reason = applyForm.reasonEdit.getText().toString().trim();
        String beizhu = applyForm.noteEdit.getText().toString().trim();
        String upAddress = applyForm.upLocationEdit.getText().toString().trim();
        String downAddress = applyForm.downLocationEdit.getText().toString().trim();
        String qianPi = applyForm.endorsementEdit.getText().toString().trim();
        String applyPhoneNumber = applyForm.userPhone.getText().toString().trim();

        // With a locked route, the pending note is the helper's time text; otherwise it is the
        // duration text. The note decides, at the address branch below, whether addresses are
        // checked at all.
        if (applyForm.routeLocked) {
            applyForm.pendingNote = applyForm.applyTimeHelper.getTimeText();
        } else {
            applyForm.pendingNote = applyForm.applyTimeHelper.getDurationText(getActivity());
        }

        // When booking is enabled the reason is sent as empty, and the reason check below is
        // skipped.
        String reason0 = applyForm.bookingEnabled
                ? "" : reason;
        boolean bizFlag = applyForm.subsidySwitchHelper.isSubsidyOpen();

        if (TextUtils.isEmpty(applyForm.deptId) || TextUtils.isEmpty(applyForm.deptName)) {
            showToast(getString(R.string.deptnotnull));
        } else if (TextUtils.isEmpty(applyPhoneNumber)) {
            showToast(getString(R.string.applyphonenotnull));
        } else if (applyForm.userLayoutVisible && (applyForm.usePersonList == null || applyForm.usePersonList.size() == 0)) {
            showToast(getString(R.string.selectusercar));
        } else if (TextUtils.isEmpty(personNum)) {
            showToast(getString(R.string.usePersonNumber));
        } else if (TextUtils.isEmpty(applyForm.startTimeValue)) {
            showToast(getString(R.string.use_car_time_start_can_not_be_null));
        } else if (!applyForm.routeLocked && TextUtils.isEmpty(applyForm.endTimeValue)) {
            showToast(getString(R.string.use_car_time_end_can_not_be_null));
        } else if ((!applyForm.routeLocked && applyForm.routeEnabled)
                || !TextUtils.isEmpty(applyForm.pendingNote)) {
            if (TextUtils.isEmpty(upAddress)) {
                showToast(getString(R.string.uolocationnull));
            } else if (TextUtils.isEmpty(downAddress)) {
                showToast(getString(R.string.downlocationnull));
            } else if (!applyForm.viewHelper.isRouteValid(upAddress, downAddress, applyForm.stopoverList, false)) {
                applyForm.viewHelper.showUpIconError(getActivity());
            } else if (TextUtils.isEmpty(applyForm.scopeName)) {
                showToast(getString(R.string.use_car_scope_can_be_null));
            } else if (TextUtils.isEmpty(carStyle)) {
                showToast(getString(R.string.use_car_type_can_not_be_null));
            } else if (!applyForm.bookingEnabled
                    && TextUtils.isEmpty(reason0)) {
                showToast(getString(R.string.reasonnulls));
            } else if (applyForm.dispatchMode
                    && applyForm.chooseCarTypeVisible
                    && (applyForm.applyCarList == null || applyForm.applyCarList.size() == 0)) {
                showToast(getString(R.string.carnull));
            } else if (applyForm.dispatchMode
                    && applyForm.carTypeVisible
                    && (applyForm.companyCarTypeList == null || applyForm.companyCarTypeList.size() == 0)) {
                showToast(getString(R.string.pleaseselectcartype));
            } else if (applyForm.chooseDriverVisible
                    && applyForm.chooseDriverEnabled
                    && (applyForm.userList == null || applyForm.userList.size() == 0)) {
                showToast(getString(R.string.pleaseselectdriver));
            } else if (applyForm.imageSelectHelper.isUploading()) {
                showToast(getString(R.string.upload_not_finished));
            } else {
                ArrayList<SingleImage> images = applyForm.imageSelectHelper.getImages();
                applyForm.pendingNameList.clear();
                for (SingleImage singleImage : images) {
                    applyForm.pendingNameList.add(singleImage.getUploadedPath());
                }
                // The arguments are positional, so their order must match showConfirmDialog's
                // parameters exactly. Several slots are filled with literal empty strings and
                // false.
                ApplyCarConfirmDialog3.showConfirmDialog(true, "", "", getActivity(), applyForm.deptId, applyForm.deptName, applyForm.applyUserId, applyForm.applyUserRealName, applyPhoneNumber, applyForm.usePersonList, personNum,
                        applyForm.startTimeDisplay, applyForm.startTimeValue, applyForm.endTimeDisplay, applyForm.endTimeValue, upAddress, applyForm.stopoverList, downAddress, applyForm.scopeName, applyForm.scopeKey, applyForm.pendingNote, carStyle, applyForm.carStyleKey, reason0, beizhu, applyForm.applyCarList,
                        applyForm.userList, applyForm.transferTurnOn, applyForm.pendingText, qianPi, applyForm.jobNo, applyForm.duty, applyForm.backupDriverOn, applyForm.backupDriverVisible, applyForm.pendingNameList, applyForm.chooseCarTypeVisible, applyForm.chooseDriverVisible,
                        applyForm.carTypeVisible, applyForm.companyCarTypeList, applyForm.routeEnabled, "", false, applyForm.ensureScope, applyForm.ensureScopeHelper.isInsideSelected(),
                        applyForm.routeLocked, applyForm.subsidyVisible, bizFlag, false);
            }
        } else {
            showToast(getString(R.string.shichangnotnull));
        }
    }

    @Override
    public void onClick(View v) {
        // Branches on the clicked view's id. Each pick-up control sets isDownSelect to false and
        // each drop-off control sets it to true before opening a picker, so the result lands in
        // the right field.
        int i = v.getId();
        if (i == R.id.up_location_dingwei) {
            applyForm.isDownSelect = false;
            openMapPicker();

        } else if (i == R.id.btn_common) {
            applyForm.isDownSelect = false;
            openCommonAddress(getString(R.string.common_up_address));

        } else if (i == R.id.submit) {
            submitApply();

        } else if (i == R.id.btn_common_down) {
            applyForm.isDownSelect = true;
            openCommonAddress(getString(R.string.common_down_address));

        } else if (i == R.id.down_location_dingwei) {
            applyForm.isDownSelect = true;
            openMapPicker();

        } else if (i == R.id.btn_common_reason) {
            applyForm.showReasonPicker(getActivity(), ApplyCarProvinceFragment.this );
            
        } else if (i == R.id.btn_common_beizhu) {
            applyForm.showNotePicker(getActivity(), ApplyCarProvinceFragment.this );
            
        } else if (i == R.id.rl_top) {
            openRouteSelect();
            
        } else if (i == R.id.ll_start_time) {
            openTimePicker(true);

        } else if (i == R.id.ll_end_time) {
            openTimePicker(false);

        } else if (i == R.id.ed_car_style) {
            applyForm.showCarStyleSelector(getActivity());

        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Copies the visibility hint into the controller's unusedFlag4.
        applyForm.unusedFlag4 = visible;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the controller's reference to unusedLayout.
        if (applyForm.unusedLayout != null) {
            applyForm.unusedLayout = null;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (applyForm.unusedLayout != null) {
            applyForm.unusedLayout = null;
        }
        // Closes the confirm dialog opened by submitApply so that it does not stay up after this
        // fragment is gone.
        ApplyCarConfirmDialog3.dismissDialog();
    }

    private void openCommonAddress(String title) {
        // The title tells the picker whether it is choosing a pick-up or a drop-off address, as
        // set by the calling button.
        applyForm.showCommonAddressPicker(getActivity(), title, this);
    }

    //非弹窗路由详情
    private void showRouteDetail(String id) {
        // Loads the stops of the route whose id arrived in TGPostRouteIdEvent into the form.
        applyForm.loadRouteAddresses(getActivity(), id, this);
    }
}
