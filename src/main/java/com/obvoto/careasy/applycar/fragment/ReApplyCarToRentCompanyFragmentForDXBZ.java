/*
 * Shows a car request form in a fragment. The user picks one car from a list loaded for the
 * service organ, then a driver fetched for that car, and submitApply checks every field before
 * opening a confirmation dialog. Form values and most views live in the ApplyCarFormController
 * held in formState, which every method here reads and writes. onCreateView binds views and starts
 * the common-data request; its callback fills carList and builds the car popup, and picking a car
 * calls loadDrivers. Sticky EventBus events carry form snapshots in and out: outgoing ones are
 * built with ApplyEventFiller, incoming ones are copied back into formState, each 50 ms later on
 * formState.handler.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.applycar.confirm.ApplyCarConfirmDialog4;
import com.obvoto.careasy.applycar.confirm.ApplyCarFormController;
import com.obvoto.careasy.applycar.confirm.ApplyCommonDataRequest;
import com.obvoto.careasy.applycar.confirm.ApplyEventFiller;
import com.obvoto.careasy.applycar.bean.ClickEnsureCarEvent;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.address.bean.TGPostRouteIdEvent;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.SpinnerAdapter;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyTransmitDataEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ClickTopButtonEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ScopeAndTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ZhuanCheBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ZhuanCheCarBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ZhuanCheDriverBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.ImageUtils;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.ZhuanCheSelector;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.SpinerPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申请用车--专车预定，订车
 */
public class ReApplyCarToRentCompanyFragmentForDXBZ extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the root view, most form views and every form value (department, applicant, times,
     * duration unit, switches, route data). Nearly every method reads or writes it, so it is the
     * main shared state of the fragment.
     */
    private ApplyCarFormController formState = new ApplyCarFormController();

    /**
     * Set up once at the end of onCreateView with the same car, vehicle and driver list objects
     * this fragment fills, plus the "1" flag and the service organ id.
     */
    private ZhuanCheSelector submitHelper = new ZhuanCheSelector();
    /**
     * Car-and-driver beans offered for submission. setupCarPopup adds one bean flagged "1", and
     * both popups edit it. submitApply needs at least one entry whose flag is "1" and whose carId
     * and driverId are filled.
     */
    private List<ZhuanCheBean> selectedCarBeans = new ArrayList<>();
    /**
     * Cars from the common-data callback, in the same order as the car popup rows. A popup index
     * is used directly as an index into this list.
     */
    private List<ZhuanCheCarBean> carList = new ArrayList<>();
    /**
     * Gets one new driver bean each time a driver is picked in the driver popup. It is emptied in
     * onCreateView.
     */
    private List<ZhuanCheDriverBean> driverList = new ArrayList<>();
    /**
     * Starts as "-1" once the car popup is built. loadDrivers treats "-1" like an empty id and
     * sends no request.
     */
    private String selectedCarId;
    private TextView driverSelectView, carSelectView;
    private ProgressBar progressBar;
    /**
     * Only set from incoming events in this file, and written back out through fillEvent. It
     * starts as an empty string, so a snapshot taken before any restore carries "".
     */
    private String qianPiStr = "";
    /**
     * Like qianPiStr, these are only copied from incoming events and passed on to fillEvent. They
     * stay null until an event sets them.
     */
    private String associatePeople, associatePhone, associateAddress;

    // ========================================================================
    // 生命周期
    // ========================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every later findViewById runs on this root, and onCreateView returns it at the end.
        formState.rootView = inflater.inflate(R.layout.car_easy_reconfig_applycar_province_dxbz, container, false);
        // The fragment object can outlive its view, so these field lists may still hold beans from
        // an earlier view. Clearing them stops old cars or drivers from being offered or submitted
        // again.
        selectedCarBeans.clear();
        driverList.clear();
        // Registering delivers any stored sticky events to the handlers at once, before the views
        // below are bound. The handlers touch views only inside runnables posted 50 ms later,
        // after this method has finished.
        EventBus.getDefault().register(this);
        ImageUtils.init();

        formState.refreshViews(getActivity());
        bindViews(formState.rootView);
        formState.initPicGrid(getActivity());

        // The service organ id must be read before the common-data request and submitHelper.setup
        // below, because both take it. If there are no arguments it stays at formState's default.
        if (isAdded()) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                formState.serviceOrganId = arguments.getString("serviceOrganId");
                formState.unusedString = arguments.getString("serviceOrganName");
            }
        }

        // The callback fills the car list and the form pickers and can restore a saved form. Form
        // inputs and the car popup are not ready until it runs.
        ApplyCommonDataRequest.create(getActivity(), formState.serviceOrganId)
                .setCallback(new ApplyCommonDataRequest.CommonDataCallback() {
                    @Override
                    public void onCommonDataLoaded(List<OwnAddressBean> addressBeanList, List<OwnNoteBean> remarkList,
                                                  List<OwnReasonBean> reasonList, List<ScopeAndTypeBean> scopeList,
                                                  List<ScopeAndTypeBean> carStyleList, boolean showExternalCar,
                                                  List<ZhuanCheCarBean> externalCarList, boolean backupDriverVisible,
                                                  boolean useRemark, boolean projectNoVisible,
                                                  boolean carApply, boolean allowAnnual) {
                        // Replaces the list rather than appending, so a repeated callback does not
                        // duplicate cars. setupCarPopup reads this list, so this must happen
                        // first.
                        carList.clear();
                        carList.addAll(externalCarList);

                        formState.initFormBasic(getActivity(), addressBeanList, remarkList, reasonList,
                                scopeList, carStyleList, backupDriverVisible, useRemark, carApply, allowAnnual);

                        formState.backupDriverVisible = backupDriverVisible;
                        formState.projectNoVisible = projectNoVisible;
                        // The divider and the row are shown or hidden together. The same
                        // projectNoVisible flag later decides in submitApply whether a project
                        // number is required.
                        if (formState.projectNoVisible) {
                            formState.projectNoDivider.setVisibility(View.VISIBLE);
                            formState.projectNoLayout.setVisibility(View.VISIBLE);
                        } else {
                            formState.projectNoDivider.setVisibility(View.GONE);
                            formState.projectNoLayout.setVisibility(View.GONE);
                        }

                        // Runs after carList is refilled. With an empty list it only shows the
                        // load-failed message and adds no bean to selectedCarBeans, so submitApply
                        // will then report that no car is chosen.
                        setupCarPopup();

                        // A snapshot passed in the "data" argument is restored only after the
                        // pickers are built, so restored values are not overwritten by the initial
                        // form setup.
                        ApplyTransmitDataEvent transmitData = getArguments() != null ? (ApplyTransmitDataEvent) getArguments().getSerializable("data") : null;
                        if (transmitData != null) {
                            restoreFormFromEvent(transmitData);
                        }
                    }
                })
                .request();

        formState.setRouteFragment(getActivity(), this);

        // The person picker starts from formState.usePersonList. Each selection is written back
        // through setUsePersonList, which restoreFormFromEvent and the event handlers later
        // replace.
        UseCarPersonUtil.newInstance().bindFragment(this, formState.rootView)
                .setUserList(formState.usePersonList)
                .setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
                    @Override
                    public void onPersonSelected(List<UseCarPersonBean> useCarPersons, String showName) {
                        formState.setUsePersonList(useCarPersons, showName);
                    }
                });

        initFormData();
        loadCommonData();

        // Runs after the common-data request has started but not necessarily finished. It gets the
        // list objects themselves, which the callback and the popups fill later.
        submitHelper.setup(getActivity(), this, formState.rootView, selectedCarBeans, carList, driverList, "1", formState.serviceOrganId);

        // Listeners are attached last, once formState's views and data sources are set up.
        initListeners();
        return formState.rootView;
    }

    // ========================================================================
    // EventBus 回调
    // ========================================================================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(TGPostRouteIdEvent event) {
        // A route id posted on the main thread makes formState load that route's addresses into
        // the form.
        if (event != null) {
            setRouteId(event.getRouteId());
        }
    }

    /**
     * Takes a snapshot of the form with position 10 for callers outside this class. Unlike the
     * sticky handlers it does not reset the form and posts nothing.
     */
    public ApplyTransmitDataEvent buildTransmitEvent() {
        ApplyTransmitDataEvent event = new ApplyTransmitDataEvent();
        // An empty duration unit defaults to the xiaoshi string, so every snapshot carries a unit
        // even if the user never opened the unit picker.
        if (JsonUtils.isEmpty(formState.timeUnit)) {
            formState.timeUnit = getString(R.string.xiaoshi);
        }
        ApplyEventFiller.fillEvent(event, 10,
                formState.deptId, formState.deptName, formState.jobNo, formState.duty,
                formState.applyUserId, formState.applyUserRealName, formState.applyUserPhone,
                formState.usePersonList, formState.personNum.getText().toString().trim(),
                formState.startTimeDisplay, formState.endTimeDisplay,
                formState.startTimeValue, formState.endTimeValue,
                formState.useDurationEdit.getText().toString().trim(), formState.timeUnit,
                formState.timeUnitIndex, formState.transferTurnOn, qianPiStr,
                formState.projectNoEdit.getText().toString().trim(), formState.backupDriverOn,
                associatePeople, associatePhone, associateAddress);
        // Time data held by applyTimeHelper is added after fillEvent, so the snapshot holds both
        // the plain time fields and the helper's own state.
        formState.applyTimeHelper.saveToEvent(event);
        return event;
    }

/**
 * Copies a saved snapshot back into formState and its views 50 ms later, through
 * formState.handler. The restore is deferred so it runs after the callback that called it has
 * finished building the form.
 */
private void restoreFormFromEvent(ApplyTransmitDataEvent event) {
        formState.handler.postDelayed(new Runnable() {
            public void run() {
                formState.deptId = event.getDeptDdSelect();
                formState.deptName = event.getDeptnameSelect();
                formState.jobNo = event.getJobNo();
                formState.duty = event.getDuty();
                formState.applyUserId = event.getApplyUserIdSelect();
                formState.applyUserRealName = event.getApplyUserRealNameSelect();
                formState.applyUserPhone = event.getApplyUserPhoneSelect();
                formState.userDeptText.setText(formState.applyUserRealName);
                formState.userPhone.setText(formState.applyUserPhone);

                // The list object itself is kept and only its contents are replaced, so anything
                // already holding a reference to formState.usePersonList sees the restored people.
                formState.usePersonList.clear();
                formState.usePersonList.addAll(event.getUseCarPersonListData());
                formState.personNum.setText(event.getUseNum());

                formState.startTimeDisplay = event.getShowStarttime();
                formState.startTimeTv.setText(formState.startTimeDisplay);
                formState.endTimeDisplay = event.getShowEndTime();
                formState.endTimeTv.setText(formState.endTimeDisplay);
                formState.startTimeValue = event.getUseCarDateSelect();
                formState.endTimeValue = event.getUseCarEndDateSelect();

                formState.useDurationEdit.setText(event.getUseCarTime());
                formState.timeUnit = event.getUseCarTimeDW();
                formState.timeUnitTv.setText(formState.timeUnit);
                formState.timeUnitIndex = event.getSelectTime();

                formState.transferTurnOn = event.isWF();
                formState.projectNoEdit.setText(event.getProjectNo());

                formState.backupDriverOn = event.isPB();
                // The switch position, the tip text (wangfang or dancheng) and the tip row
                // visibility are all set from the one flag, so the three stay in step. The tip row
                // is shown only when the flag is on.
                if (formState.transferTurnOn) {
                    formState.transferSwitch.setIsOpen(true);
                    formState.transferTipLayout.setVisibility(View.VISIBLE);
                    formState.transferTip.setText(getString(R.string.wangfang));
                } else {
                    formState.transferSwitch.setIsOpen(false);
                    formState.transferTip.setText(getString(R.string.dancheng));
                    formState.transferTipLayout.setVisibility(View.GONE);
                }

                // Restored only so it can be passed out again in the next snapshot. Nothing in
                // this class shows or edits it.
                qianPiStr = event.getQianPiStr();

                associatePeople = event.getAssociatepeople();
                associatePhone = event.getAssociatephone();
                associateAddress = event.getAssociateaddress();

                // Joins the names of people marked selected, each followed by a comma, then drops
                // the last comma when the text is longer than one character. For example, A and B
                // selected gives "A,B," and then "A,B". A non-empty list with nobody selected
                // gives "". An empty list leaves the text view untouched.
                StringBuilder sb = new StringBuilder();
                if (formState.usePersonList != null && formState.usePersonList.size() != 0) {
                    for (int i = 0; i < formState.usePersonList.size(); i++) {
                        UseCarPersonBean bean = formState.usePersonList.get(i);
                        if (bean.isSelected()) {
                            sb.append(bean.getUserRealName()).append(",");
                        }
                    }
                    String showStr = sb.toString();
                    if (showStr.length() > 1) {
                        showStr = showStr.substring(0, showStr.length() - 1);
                    }
                    formState.usePersonText.setText(showStr);
                }
                // The helper's time state is loaded last, after the plain time fields above are
                // set.
                formState.applyTimeHelper.loadFromEvent(event);
            }
        }, 50);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Besides unregistering, the three sticky event types are removed, so a view created later
        // does not get a leftover snapshot or button event at registration.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(ClickEnsureCarEvent.class);
        EventBus.getDefault().removeStickyEvent(ApplyTransmitDataEvent.class);
        EventBus.getDefault().removeStickyEvent(ClickTopButtonEvent.class);
        // Cancels runnables still queued by restoreFormFromEvent or the event handlers, which
        // would otherwise write to views of a view that no longer exists.
        formState.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Decides whether a top-button change may snapshot and reset this form. An ensure event at
     * position 10 sets it and one at position 6 clears it; other positions leave it as it was.
     */
    private boolean isEnsureEnabled = true;

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ClickEnsureCarEvent event) {
        if (event != null) {
            if (event.getPosition() == 10) {
                isEnsureEnabled = true;
            }
            if (event.getPosition() == 6) {
                isEnsureEnabled = false;
            }
        }
        // Only position 6 triggers the deferred snapshot: fill the event with position 6, reset
        // the form, then post it as sticky for any subscriber.
        if (event != null && event.getPosition() == 6) {
            formState.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ApplyTransmitDataEvent transmitDataEvent = new ApplyTransmitDataEvent();
                    if (JsonUtils.isEmpty(formState.timeUnit)) {
                        formState.timeUnit = getString(R.string.xiaoshi);
                    }
                    ApplyEventFiller.fillEvent(transmitDataEvent, event.getPosition(),
                            formState.deptId, formState.deptName, formState.jobNo, formState.duty,
                            formState.applyUserId, formState.applyUserRealName, formState.applyUserPhone,
                            formState.usePersonList, formState.personNum.getText().toString().trim(),
                            formState.startTimeDisplay, formState.endTimeDisplay,
                            formState.startTimeValue, formState.endTimeValue,
                            formState.useDurationEdit.getText().toString().trim(), formState.timeUnit,
                            formState.timeUnitIndex, formState.transferTurnOn, qianPiStr,
                            formState.projectNoEdit.getText().toString().trim(), formState.backupDriverOn,
                            associatePeople, associatePhone, associateAddress);
                    formState.applyTimeHelper.saveToEvent(transmitDataEvent);
                    // The snapshot is complete before the reset, so clearing the fields does not
                    // affect what is posted.
                    resetForm();
                    EventBus.getDefault().postSticky(transmitDataEvent);
                }
            }, 50);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ClickTopButtonEvent topButtonEvent) {
        // Nothing happens when the current and last positions are equal. Otherwise the decision is
        // made 50 ms later, so an ensure event that arrives in the meantime can still change
        // isEnsureEnabled.
        if (topButtonEvent != null && topButtonEvent.getCurrentPosition() != topButtonEvent.getLastPosition()) {
            formState.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The form is packed, tagged with the new current position, reset and posted
                    // as sticky only when the last position was 2 and no position-6 ensure event
                    // has cleared the flag.
                    if (isEnsureEnabled&&topButtonEvent.getLastPosition() == 2) {
                    ApplyTransmitDataEvent transEvent = new ApplyTransmitDataEvent();
                    if (JsonUtils.isEmpty(formState.timeUnit)) {
                        formState.timeUnit = getString(R.string.xiaoshi);
                    }
                    ApplyEventFiller.fillEvent(transEvent, topButtonEvent.getCurrentPosition(),
                            formState.deptId, formState.deptName, formState.jobNo, formState.duty,
                            formState.applyUserId, formState.applyUserRealName, formState.applyUserPhone,
                            formState.usePersonList, formState.personNum.getText().toString().trim(),
                            formState.startTimeDisplay, formState.endTimeDisplay,
                            formState.startTimeValue, formState.endTimeValue,
                            formState.useDurationEdit.getText().toString().trim(), formState.timeUnit,
                            formState.timeUnitIndex, formState.transferTurnOn, qianPiStr,
                            formState.projectNoEdit.getText().toString().trim(), formState.backupDriverOn,
                            associatePeople, associatePhone, associateAddress);
                    formState.applyTimeHelper.saveToEvent(transEvent);
                    resetForm();
                    com.obvoto.careasy.baselib.library.utils.LogUtils.logJson("hbmzkml","租赁公司定向");
                    EventBus.getDefault().postSticky(transEvent);
                }
                }
            }, 50);
        }
    }

    // ========================================================================
    // 表单重置
    // ========================================================================

    private void resetForm() {
        // Clears applicant, time, count, duration and project fields and the shown texts, and sets
        // both switches back to on. qianPiStr, the associate fields, the time unit, the chosen car
        // and driver, and the transfer switch view keep their values.
        formState.deptId = "";
        formState.deptName = "";
        formState.jobNo = "";
        formState.duty = "";
        formState.applyUserId = "";
        formState.applyUserRealName = "";
        formState.applyUserPhone = "";
        formState.personNum.setText("");
        formState.startTimeDisplay = "";
        formState.endTimeDisplay = "";
        formState.startTimeValue = "";
        formState.endTimeValue = "";
        formState.useDurationEdit.setText("");
        // Both flags reset to true, not false, so the next snapshot taken from a reset form has
        // transfer and backup driver turned on.
        formState.transferTurnOn = true;
        formState.backupDriverOn = true;
        formState.projectNoEdit.setText("");
        formState.usePersonText.setText("");
        formState.userDeptText.setText("");
        formState.userPhone.setText("");
        // The time helper is cleared along with the plain time strings, so no old time is restored
        // from it by a later saveToEvent.
        formState.applyTimeHelper.clearTime();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ApplyTransmitDataEvent event) {
        // The event is checked inside the delayed runnable, so a null event or one at another
        // position only costs a queued no-op.
        formState.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only snapshots at position 10 or 2 are loaded into this form; the copy steps
                // match restoreFormFromEvent except for rebuilding the selected-people text.
                if (event != null && (event.getPosition() == 10 || event.getPosition() == 2)) {
                    formState.deptId = event.getDeptDdSelect();
                    formState.deptName = event.getDeptnameSelect();
                    formState.jobNo = event.getJobNo();
                    formState.duty = event.getDuty();
                    formState.applyUserId = event.getApplyUserIdSelect();
                    formState.applyUserRealName = event.getApplyUserRealNameSelect();
                    formState.applyUserPhone = event.getApplyUserPhoneSelect();
                    formState.userDeptText.setText(formState.applyUserRealName);
                    formState.userPhone.setText(formState.applyUserPhone);
                    formState.usePersonList.clear();
                    formState.usePersonList.addAll(event.getUseCarPersonListData());
                    formState.personNum.setText(event.getUseNum());

                    formState.startTimeDisplay = event.getShowStarttime();
                    formState.startTimeTv.setText(formState.startTimeDisplay);
                    formState.endTimeDisplay = event.getShowEndTime();
                    formState.endTimeTv.setText(formState.endTimeDisplay);
                    formState.startTimeValue = event.getUseCarDateSelect();
                    formState.endTimeValue = event.getUseCarEndDateSelect();
                    formState.useDurationEdit.setText(event.getUseCarTime());
                    formState.timeUnit = event.getUseCarTimeDW();
                    formState.timeUnitTv.setText(formState.timeUnit);
                    formState.timeUnitIndex = event.getSelectTime();
                    formState.transferTurnOn = event.isWF();

                    formState.projectNoEdit.setText(event.getProjectNo());
                    formState.backupDriverOn = event.isPB();

                    if (formState.transferTurnOn) {
                        formState.transferSwitch.setIsOpen(true);
                        formState.transferTipLayout.setVisibility(View.VISIBLE);
                        formState.transferTip.setText(getString(R.string.wangfang));
                    } else {
                        formState.transferSwitch.setIsOpen(false);
                        formState.transferTip.setText(getString(R.string.dancheng));
                        formState.transferTipLayout.setVisibility(View.GONE);
                    }
                    qianPiStr = event.getQianPiStr();

                    associatePeople = event.getAssociatepeople();
                    associatePhone = event.getAssociatephone();
                    associateAddress = event.getAssociateaddress();

                    formState.applyTimeHelper.loadFromEvent(event);
                }
            }
        }, 50);
    }

    private void initListeners() {
        // Delegated to formState, which owns the views these listeners belong to.
        formState.bindListeners(getActivity());
    }

    // ========================================================================
    // 车辆选择器
    // ========================================================================

    private void setupCarPopup() {
        // Builds the car popup from carList and adds one bean flagged "1" to selectedCarBeans;
        // picking a car fills that bean and starts the driver request.
        if (carList != null && carList.size() != 0) {
            final List<String> carNoList = new ArrayList<>();
            final List<String> carIdList = new ArrayList<>();
            // carNoList and carIdList are built in step with carList, so row i in the popup,
            // carIdList.get(i) and carList.get(i) always name the same car. An empty or literal
            // "null" plate shows the carnonull text.
            for (int i = 0; i < carList.size(); i++) {
                if (TextUtils.isEmpty(carList.get(i).getCarNo()) || TextUtils.equals("null", carList.get(i).getCarNo())) {
                    carNoList.add(getString(R.string.carnonull));
                } else {
                    carNoList.add(carList.get(i).getCarNo());
                }
                carIdList.add(carList.get(i).getCarId());
            }

            SpinnerAdapter carAdapter = new SpinnerAdapter(getActivity(), carNoList);
            carAdapter.updateItems(carNoList, 0);
            // Resets the chosen id to the "-1" sentinel each time the popup is built, so no driver
            // request runs until a real car is picked.
            selectedCarId = "-1";

            final SpinerPopWindow carPopup = new SpinerPopWindow(getActivity());
            carPopup.setAdapter(carAdapter);

            // This single bean is the one submitted. The car listener fills its car fields, and
            // loadDrivers receives it so the driver listener can fill its driver fields.
            final ZhuanCheBean carBean = new ZhuanCheBean();
            carPopup.setItemListener(new SpinnerAdapter.SpinnerItemSelectListener() {
                @Override
                public void onItemSelected(int i) {
                    if (i >= 0 && i <= carNoList.size()) {
                        boolean isCarDuplicate = false;
                        // A car counts as already taken when any bean flagged "1" has the same
                        // carId. This includes this popup's own bean, so picking the car it
                        // already holds shows the haschoose toast and keeps the current driver.
                        if (selectedCarBeans != null) {
                            for (int j = 0; j < selectedCarBeans.size(); j++) {
                                if (!TextUtils.isEmpty(selectedCarBeans.get(j).getCarId())
                                        && TextUtils.equals(selectedCarBeans.get(j).getCarId(), carIdList.get(i))) {
                                    if (!TextUtils.isEmpty(selectedCarBeans.get(j).getFlag())
                                            && TextUtils.equals(selectedCarBeans.get(j).getFlag(), "1")) {
                                        isCarDuplicate = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (isCarDuplicate) {
                            ToastHelper.getInstance().showToast(getActivity(), getString(R.string.cars) +
                                    carNoList.get(i) + getString(R.string.haschoose));
                        } else {
                            // The chosen row's text is shown, with the carnonull text for an empty
                            // or literal "null" plate.
                            String carNo = carNoList.get(i);
                            if (TextUtils.isEmpty(carNo.toString()) || TextUtils.equals("null", carNo.toString())) {
                                carSelectView.setText(getString(R.string.carnonull));
                            } else {
                                carSelectView.setText(carNo.toString());
                            }
                            // Switching cars clears the bean's driver and removes the old driver
                            // click listener before the new driver list arrives. A driver of the
                            // previous car therefore cannot stay attached to the new car.
                            selectedCarId = carList.get(i).getCarId();
                            carBean.setDriverName("");
                            carBean.setDriverId("");
                            carBean.setDriverPhone("");
                            driverSelectView.setOnClickListener(null);
                            loadDrivers(selectedCarId, carBean);
                            carBean.setCarNo(carList.get(i).getCarNo());
                            carBean.setCarId(carList.get(i).getCarId());
                            carBean.setCurrentWatch(carList.get(i).getCurrentWatch());
                        }
                    }
                }
            });
            // The "1" flag marks this bean for the duplicate checks in both popups and for the
            // checks in submitApply.
            carBean.setFlag("1");
            selectedCarBeans.add(carBean);
            // The width is read at click time, so the dropdown matches the field's laid-out width.
            carSelectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    carPopup.setWidth(carSelectView.getWidth());
                    carPopup.showAsDropDown(carSelectView);
                }
            });
        } else {
            // No bean is added in this branch, so submitApply will stop with the carnull message.
            CommonUtils.showMessage(getActivity(), getString(R.string.getcarsfailed));
        }
    }

    // ========================================================================
    // 司机加载
    // ========================================================================

    private void loadDrivers(String carId, ZhuanCheBean driverCarBean) {
        // Sends no request for an empty id or the "-1" sentinel. The driver field then keeps no
        // click listener, since the car listener already removed it.
        if (!TextUtils.isEmpty(carId) && !"-1".equals(carId)) {
            final ZhuanCheBean driverCarBean2 = driverCarBean;
            Map<String, String> params = new HashMap<>();
            params.put("carId", "" + carId);
            params.put("serviceOrganId", formState.serviceOrganId);
            // Requests the driver list for this car and service organ. The progress bar from
            // bindViews is passed in with the request.
            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), progressBar);
            task.setRequestType(1);
            task.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResponse(Map<String, Object> map, Map<String, String> responseHeaders) {
                    // The response can arrive after the fragment is detached; returning early
                    // avoids calling getActivity or getString without a host.
                    if (!isAdded()) return;
                    final String result = (String) map.get("result");
                    final String model = map.get("model").toString();
                    final List<String> driverNameListDialog = new ArrayList<>();
                    final List<String> driverIdList = new ArrayList<>();
                    SpinnerAdapter driverAdapter = new SpinnerAdapter(getActivity(), driverNameListDialog);
                    final SpinerPopWindow driverListPopup = new SpinerPopWindow(getActivity());
                    driverListPopup.setAdapter(driverAdapter);
                    // Any result other than "success" clears the driver field, shows the server's
                    // message and stops. No listener is attached, so the driver field stays
                    // unclickable.
                    if (!result.equals("success")) {
                        driverSelectView.setText("");
                        driverSelectView.setHint(R.string.pleaseselectdriver);
                        CommonUtils.showMessage(getActivity(), map.get("message").toString());
                        return;
                    }
                    // The model text is parsed into a map, and its professionCarDriverList entry
                    // is parsed again into driver beans.
                    Map<String, Object> modelMap = JsonUtils.jsonToMap(model);
                    List<ZhuanCheDriverBean> taskPOJOListDialog = JsonUtils.fromJson(modelMap.get("professionCarDriverList").toString(),
                            new TypeToken<List<ZhuanCheDriverBean>>() {});
                    System.out.println("taskPOJOList: " + (taskPOJOListDialog == null ? 0 : taskPOJOListDialog.size()));
                    // A missing or empty list shows getdriverfailed and attaches no listener, so a
                    // driver can only be chosen once some drivers are returned.
                    if (taskPOJOListDialog == null || taskPOJOListDialog.size() == 0) {
                        driverSelectView.setText("");
                        driverSelectView.setHint(R.string.pleaseselectdriver);
                        CommonUtils.showMessage(getActivity(), getString(R.string.getdriverfailed));
                    } else {
                        // Names and ids are built in step with the parsed list, so a popup row
                        // index also indexes taskPOJOListDialog and driverIdList. An empty or
                        // literal "null" name shows the drivernull text.
                        for (int i = 0; i < taskPOJOListDialog.size(); i++) {
                            if (TextUtils.isEmpty(taskPOJOListDialog.get(i).getDriverUserName()) || TextUtils.equals("null", taskPOJOListDialog.get(i).getDriverUserName())) {
                                driverNameListDialog.add(getString(R.string.drivernull));
                            } else {
                                driverNameListDialog.add(taskPOJOListDialog.get(i).getDriverUserName());
                            }
                            driverIdList.add(taskPOJOListDialog.get(i).getDriverUserId());
                        }
                        driverAdapter.updateItems(driverNameListDialog, 0);
                        driverSelectView.setText("");
                        driverSelectView.setHint(R.string.pleaseselectdriver);
                        driverListPopup.setAdapter(driverAdapter);
                        driverListPopup.setItemListener(new SpinnerAdapter.SpinnerItemSelectListener() {
                            @Override
                            public void onItemSelected(int i) {
                                if (i >= 0 && i <= driverNameListDialog.size()) {
                                    boolean isDriverDuplicate = false;
                                    // A driver counts as taken when any bean flagged "1" already
                                    // has this driverId, so one driver cannot be put on two
                                    // flagged beans.
                                    if (selectedCarBeans != null) {
                                        for (int j = 0; j < selectedCarBeans.size(); j++) {
                                            if (!TextUtils.isEmpty(selectedCarBeans.get(j).getDriverId())
                                                    && TextUtils.equals(selectedCarBeans.get(j).getDriverId(), driverIdList.get(i))) {
                                                if (!TextUtils.isEmpty(selectedCarBeans.get(j).getFlag())
                                                        && TextUtils.equals(selectedCarBeans.get(j).getFlag(), "1")) {
                                                    isDriverDuplicate = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    if (isDriverDuplicate) {
                                        ToastHelper.getInstance().showToast(getActivity(),
                                                getString(R.string.sijistr) + driverNameListDialog.get(i) + getString(R.string.haschoose));
                                    } else {
                                        String driverName = driverNameListDialog.get(i);
                                        driverSelectView.setText(driverName.toString());
                                        // Writes into the bean given by the car listener, the same
                                        // object held in selectedCarBeans, so submitApply sees the
                                        // chosen driver without any extra copy.
                                        driverCarBean2.setDriverName(taskPOJOListDialog.get(i).getDriverUserName());
                                        driverCarBean2.setDriverId(taskPOJOListDialog.get(i).getDriverUserId());
                                        driverCarBean2.setDriverPhone(taskPOJOListDialog.get(i).getDriverUserPhone());
                                        ZhuanCheDriverBean driverBean = new ZhuanCheDriverBean();
                                        driverBean.setDriverUserId(taskPOJOListDialog.get(i).getDriverUserId());
                                        driverBean.setDriverUserName(taskPOJOListDialog.get(i).getDriverUserName());
                                        driverBean.setDriverUserPhone(taskPOJOListDialog.get(i).getDriverUserPhone());
                                        // A new driver bean is appended on every accepted pick,
                                        // including a repeat pick for the same car.
                                        driverList.add(driverBean);
                                    }
                                }
                            }
                        });
                        // The driver popup is reachable only through this listener, which is
                        // attached only after a successful, non-empty response.
                        driverSelectView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                driverListPopup.setWidth(driverSelectView.getWidth());
                                driverListPopup.showAsDropDown(driverSelectView);
                            }
                        });
                    }
                }
            });
            // Runs asynchronously; everything from the driver popup onward happens in the callback
            // above.
            task.execute(ApiUrls.outerSpecialDriverListUrl, params);
        }
    }

    // ========================================================================
    // 视图绑定 & 表单数据初始化
    // ========================================================================

    private void bindViews(View rootView) {
        // Finds the project-number views for formState, the car and driver fields and the progress
        // bar, and routes the remaining clicks to onClick.
        formState.projectNoDivider = rootView.findViewById(R.id.divide_projectno);
        formState.projectNoLayout = (LinearLayout) rootView.findViewById(R.id.ll_project_no);
        formState.projectNoEdit = (ContainsEmojiEditText) rootView.findViewById(R.id.ed_projectno);
        driverSelectView = (TextView) rootView.findViewById(R.id.usedriver);
        carSelectView = (TextView) rootView.findViewById(R.id.usecar);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progreeeperson);
        RelativeLayout rl_top = rootView.findViewById(R.id.rl_top);
        LinearLayout ll_start_time = rootView.findViewById(R.id.ll_start_time);
        LinearLayout ll_end_time = rootView.findViewById(R.id.ll_end_time);
        ImageView iv_down_location_dingwei = rootView.findViewById(R.id.down_location_dingwei);
        ImageView iv_up_location_dingwei = rootView.findViewById(R.id.up_location_dingwei);
        TextView btn_common = rootView.findViewById(R.id.btn_common);
        BigButton submitBtn = rootView.findViewById(R.id.submit);
        LinearLayout chooseDriver = rootView.findViewById(R.id.chooseDriver);
        TextView btn_common_reason = rootView.findViewById(R.id.btn_common_reason);
        TextView btn_common_beizhu = rootView.findViewById(R.id.btn_common_beizhu);
        TextView btn_common_down = rootView.findViewById(R.id.btn_common_down);

        // All of these go to this fragment's onClick, which tells them apart by view id.
        btn_common_reason.setOnClickListener(this);
        btn_common_beizhu.setOnClickListener(this);
        ll_start_time.setOnClickListener(this);
        ll_end_time.setOnClickListener(this);
        rl_top.setOnClickListener(this);
        btn_common.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        chooseDriver.setOnClickListener(this);
        btn_common_down.setOnClickListener(this);
        iv_up_location_dingwei.setOnClickListener(this);
        iv_down_location_dingwei.setOnClickListener(this);
        // The car style view comes from formState rather than from a lookup in this method; its
        // clicks also go to onClick.
        formState.carStyleText.setOnClickListener(this);
    }

    private void initFormData() {
        // Fills formState from saved user preferences; it runs in onCreateView before the common
        // data is loaded.
        formState.loadUserPreferences(getActivity());
    }

    public void loadCommonData() {
        // Despite its name, this only hooks up the duration unit picker on formState.
        formState.bindTimeUnitPicker(getActivity());
    }

    // ========================================================================
    // 时间选择
    // ========================================================================

    private void showTimePicker(boolean isStartTime) {
        // true opens the start-time picker and false the end-time picker; formState writes the
        // chosen value into its own fields.
        formState.showUseTimePicker(getActivity(), isStartTime);
    }

    // ========================================================================
    // 功能方法
    // ========================================================================

    private void openLocationPicker() {
        // isDownSelect is passed along and also read in onActivityResult to decide which address
        // field gets the chosen location.
        ActivityNavigator.getInstance().openSearchLocationFromFragment(
                formState.isDownSelect, getActivity(), this);
    }

    private void openSiteChooser() {
        // The result of this screen is not handled here directly; onActivityResult passes request
        // code 7 to formState.loadUserFromIntent.
        ActivityNavigator.getInstance().openSelectApplyer(getActivity(), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the route helper first, whatever its request code, and it may
        // update formState.stopoverList.
        formState.normalRouteHelper.onActivityResult(requestCode, resultCode, data, formState.stopoverList);

        // isDownSelect, set in onClick before the picker opened, picks the field: true fills the
        // drop-off field, false the pick-up field.
        if (requestCode == 9 && data != null) {
            String location = data.getStringExtra("location");
            if (formState.isDownSelect) {
                formState.downLocationEdit.setText(location);
            } else {
                formState.upLocationEdit.setText(location);
            }
        } else if (requestCode == 7 && data != null) {
            // Request code 7 with data lets formState load the chosen user from the returned
            // intent.
            formState.loadUserFromIntent(data);
        }
    }

    // ========================================================================
    // 表单提交
    // ========================================================================

    private void submitApply() {
        // Reads the form once, then checks fields in a fixed order. The first check that fails
        // shows its own message and nothing is submitted.
        String personNum = formState.personNum.getText().toString().trim();
        String carStyle = formState.carStyleText.getText().toString().trim();
        String reason = formState.reasonEdit.getText().toString().trim();
        String note = formState.noteEdit.getText().toString().trim();
        String upLocation = formState.upLocationEdit.getText().toString().trim();
        String downLocation = formState.downLocationEdit.getText().toString().trim();
        String projBian = formState.projectNoEdit.getText().toString().trim();
        String personPhoneNum = formState.userPhone.getText().toString().trim();

        // pendingNote holds the time text when routeLocked is on, and otherwise the duration text
        // from the time helper. An empty result fails the shichangnotnull check below.
        if (formState.routeLocked) {
            formState.pendingNote = formState.applyTimeHelper.getTimeText();
        } else {
            formState.pendingNote = formState.applyTimeHelper.getDurationText(getActivity());
        }

        // When booking is enabled the reason is neither required nor sent, since staticReason
        // becomes "" and the reason check is skipped.
        String staticReason = formState.bookingEnabled ? "" : reason;
        // A note is required when the car style contains either of the two station strings. An
        // empty or literal "null" style never requires one.
        boolean isFlyWithStation = !TextUtils.isEmpty(carStyle) && !TextUtils.equals("null", carStyle)
                && (carStyle.contains(getString(R.string.see_off_fly_station)) || carStyle.contains(getString(R.string.reception_fly_station)));
        // Check order: department, phone, person count, start time, end time when routeLocked is
        // off, duration or time text, pick-up, drop-off, route, scope, car style, reason, project
        // number, note, cars, uploads, then the flagged car and driver.
        if (TextUtils.isEmpty(formState.deptId) || TextUtils.isEmpty(formState.deptName)) {
            showToast(getString(R.string.deptnotnull));
        } else if (!TextUtils.isEmpty(personPhoneNum)) {
            if (!TextUtils.isEmpty(personNum)) {
                if (!TextUtils.isEmpty(formState.startTimeValue)) {
                        // With routeLocked on, only a start time is needed. Otherwise an empty end
                        // time stops here.
                        if (!formState.routeLocked && TextUtils.isEmpty(formState.endTimeValue)) {
                            showToast(getString(R.string.use_car_time_end_can_not_be_null));
                        } else {
                        if (!TextUtils.isEmpty(formState.pendingNote)) {
                            if (!TextUtils.isEmpty(upLocation)) {
                                if (!TextUtils.isEmpty(downLocation)) {
                                    // A route the view helper rejects, checked with the stopovers,
                                    // shows the pick-up icon error instead of a toast.
                                    if (formState.viewHelper.isRouteValid(upLocation, downLocation, formState.stopoverList, false)) {
                                        if (!TextUtils.isEmpty(formState.scopeName)) {
                                            if (!TextUtils.isEmpty(carStyle)) {
                                                // Passes when booking is enabled or a reason was
                                                // entered.
                                                if (formState.bookingEnabled || !TextUtils.isEmpty(staticReason)) {
                                                    // The project number is required only when that
                                                    // field is shown (projectNoVisible).
                                                    if (!formState.projectNoVisible || !TextUtils.isEmpty(projBian)) {
                                                        // Passes when no station style was chosen or a note
                                                        // was entered.
                                                        if (!isFlyWithStation || !TextUtils.isEmpty(note)) {
                                                            // An empty list means setupCarPopup never added a
                                                            // bean because no cars were loaded.
                                                            if (selectedCarBeans != null && selectedCarBeans.size() != 0) {
                                                                // Submitting waits until all image uploads finish,
                                                                // so every path gathered below has already been
                                                                // uploaded.
                                                                if (formState.imageSelectHelper.isUploading()) {
                                                                    showToast(getString(R.string.upload_not_finished));
                                                                } else {
                                                                    ArrayList<SingleImage> selectedPics = formState.imageSelectHelper.getSelectedImages();
                                                                    formState.pendingNameList.clear();
                                                                    // pendingNameList is rebuilt from the uploaded paths
                                                                    // on every try, so it never keeps paths from an
                                                                    // earlier attempt.
                                                                    for (SingleImage image : selectedPics) {
                                                                        formState.pendingNameList.add(image.getUploadedPath());
                                                                    }

                                                                    // At least one bean must carry the "1" flag before
                                                                    // its car and driver are checked.
                                                                    boolean flagIsSelected = false;
                                                                    for (int i = 0; i < selectedCarBeans.size(); i++) {
                                                                        if (!TextUtils.isEmpty(selectedCarBeans.get(i).getFlag()) && TextUtils.equals(selectedCarBeans.get(i).getFlag(), "1")) {
                                                                            flagIsSelected = true;
                                                                            break;
                                                                        }
                                                                    }

                                                                    if (flagIsSelected) {
                                                                        // A flagged bean with an empty or literal "null"
                                                                        // carId means the user never picked a car; this
                                                                        // shows carnull.
                                                                        boolean flagCarIsNull = false;
                                                                        for (int i = 0; i < selectedCarBeans.size(); i++) {
                                                                            if (!TextUtils.isEmpty(selectedCarBeans.get(i).getFlag()) && TextUtils.equals(selectedCarBeans.get(i).getFlag(), "1")) {
                                                                                if (TextUtils.isEmpty(selectedCarBeans.get(i).getCarId()) || TextUtils.equals(selectedCarBeans.get(i).getCarId(), "null")) {
                                                                                    flagCarIsNull = true;
                                                                                    break;
                                                                                }
                                                                            }
                                                                        }

                                                                        if (!flagCarIsNull) {
                                                                        // Same rule for the driver: a flagged bean with an
                                                                        // empty or "null" driverId shows pleaseselectdriver.
                                                                        boolean flagDrivIsNull = false;
                                                                        for (int i = 0; i < selectedCarBeans.size(); i++) {
                                                                            if (!TextUtils.isEmpty(selectedCarBeans.get(i).getFlag()) && TextUtils.equals(selectedCarBeans.get(i).getFlag(), "1")) {
                                                                                if (TextUtils.isEmpty(selectedCarBeans.get(i).getDriverId()) || TextUtils.equals(selectedCarBeans.get(i).getDriverId(), "null")) {
                                                                                    flagDrivIsNull = true;
                                                                                    break;
                                                                                }
                                                                            }
                                                                        }
                                                                        if (flagDrivIsNull) {
                                                                            showToast(getString(R.string.pleaseselectdriver));
                                                                        } else {
                                                                            // All checks passed. The form values, the flagged
                                                                            // beans, the uploaded image paths and the "1" flag
                                                                            // go to the confirmation dialog, which takes over
                                                                            // from here.
                                                                            ApplyCarConfirmDialog4.showConfirmDialog(true, "", "", getActivity(), formState.deptId, formState.deptName, formState.applyUserId, formState.applyUserRealName, personPhoneNum, formState.usePersonList, personNum, formState.startTimeDisplay, formState.startTimeValue, formState.endTimeDisplay, formState.endTimeValue, upLocation, formState.stopoverList, downLocation, formState.scopeName, formState.scopeKey, formState.pendingNote, carStyle, formState.carStyleKey, staticReason, note, selectedCarBeans, formState.serviceOrganId, formState.unusedString, "1", formState.pendingText, formState.transferTurnOn, formState.jobNo, formState.duty, formState.backupDriverOn, formState.backupDriverVisible, formState.pendingNameList, formState.projectNoVisible, projBian, false, false, formState.routeLocked);
                                                                        }
                                                                        } else {
                                                                        showToast(getString(R.string.carnull));
                                                                    }
                                                                    } else {
                                                                    showToast(getString(R.string.carnull));
                                                                }
                                                                }
                                                            } else {
                                                                showToast(getString(R.string.carnull));
                                                            }
                                                        } else {
                                                            showToast(getString(R.string.xuantian1));
                                                        }
                                                    } else {
                                                        showToast(getString(R.string.pleaseselect5));
                                                    }
                                                } else {
                                                    showToast(getString(R.string.reasonnulls));
                                                }
                                            } else {
                                                showToast(getString(R.string.use_car_type_can_not_be_null));
                                            }
                                        } else {
                                            showToast(getString(R.string.use_car_scope_can_be_null));
                                        }
                                    } else {
                                        formState.viewHelper.showUpIconError(getActivity());
                                    }
                                } else {
                                    showToast(getString(R.string.downlocationnull));
                                }
                            } else {
                                showToast(getString(R.string.uolocationnull));
                            }
                        } else {
                            showToast(getString(R.string.shichangnotnull));
                        }
                    }
                } else {
                    showToast(getString(R.string.use_car_time_start_can_not_be_null));
                }
            } else {
                showToast(getString(R.string.usePersonNumber));
            }
        } else {
            showToast(getString(R.string.personphonestr));
        }
    }

    // ========================================================================
    // 点击事件
    // ========================================================================

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The pick-up and drop-off buttons set isDownSelect before opening a picker, so the later
        // result or common-address choice goes to the right field.
        if (id == R.id.up_location_dingwei) {
            formState.isDownSelect = false;
            openLocationPicker();
        } else if (id == R.id.btn_common) {
            formState.isDownSelect = false;
            showCommonAddress(getString(R.string.common_up_address));
        } else if (id == R.id.submit) {
            submitApply();
        } else if (id == R.id.btn_common_down) {
            formState.isDownSelect = true;
            showCommonAddress(getString(R.string.common_down_address));
        } else if (id == R.id.down_location_dingwei) {
            formState.isDownSelect = true;
            openLocationPicker();
        } else if (id == R.id.btn_common_reason) {
            formState.showReasonPicker(getActivity(), this);
        } else if (id == R.id.btn_common_beizhu) {
            formState.showNotePicker(getActivity(), this);
        } else if (id == R.id.rl_top) {
            openSiteChooser();
        } else if (id == R.id.ll_start_time) {
            showTimePicker(true);
        } else if (id == R.id.ll_end_time) {
            showTimePicker(false);
        } else if (id == R.id.ed_car_style) {
            formState.showCarStyleSelector(getActivity());
        }
    }

    // ========================================================================
    // Fragment 可见性 & 生命周期
    // ========================================================================

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            formState.unusedFlag4 = true;
        } else {
            formState.unusedFlag4 = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (formState.unusedLayout != null) {
            formState.unusedLayout = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (formState.unusedLayout != null) {
            formState.unusedLayout = null;
        }
    }

    private void showCommonAddress(String addressType) {
        // addressType is the title text, common_up_address or common_down_address; the target
        // field follows isDownSelect, which onClick has just set.
        formState.showCommonAddressPicker(getActivity(), addressType, this);
    }

    private void setRouteId(String routeId) {
        // Called from the route-id event; formState fetches and fills the addresses for that
        // route.
        formState.loadRouteAddresses(getActivity(), routeId, this);
    }
}
