/*
 * Runs a car application form that can be filled from a route or from single pick-up and drop-off
 * places, and carries its contents between steps through EventBus. Almost all form state and views
 * live in the shared ApplyCarFormController `applyForm`. This fragment keeps only the route mode,
 * the chosen route, the car types and the drivers. onCreateView inflates the layout, registers for
 * events and wires the selection helpers, then an asynchronous common-data load sets the
 * visibility flags, initializes the form and refills it from the "data" argument. Sticky events
 * trigger 50 ms delayed snapshots that save the form into an ApplyTransmitDataEvent, clear it and
 * repost it, or restore the form from such an event. submitApply checks the fields in a fixed
 * order before opening the confirmation dialog.
 */
package com.obvoto.careasy.applycar.fragment;

import android.app.Dialog;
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

import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.obvoto.careasy.R;
import com.obvoto.careasy.applycar.activity.ChooseRouteActivity;
import com.obvoto.careasy.applycar.activity.FlagCallback;
import com.obvoto.careasy.applycar.activity.RoutePlanListener;
import com.obvoto.careasy.applycar.confirm.ApplyCarFormController;
import com.obvoto.careasy.applycar.confirm.ApplyCarSubmitHelper;
import com.obvoto.careasy.applycar.confirm.ApplyEventFiller;
import com.obvoto.careasy.applycar.confirm.SelectCarUtil;
import com.obvoto.careasy.applycar.confirm.SelectDriverUtil;
import com.obvoto.careasy.applycar.bean.ClickEnsureCarEvent;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.address.bean.TGPostRouteIdEvent;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyTransmitDataEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ChooseRouteFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ClickTopButtonEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.DriverRentBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.RouteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ScopeAndTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ToChooseRouteEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.ImageUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.applycar.CommonDataRequester;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 再次申请   非指定   租赁公司   页面
 */
public class ReApplyCarToRentCompanyFragment extends BaseFragment implements View.OnClickListener {
    // 单个布局
    private LinearLayout normalPlaceLayout;
    // 路线布局
    private RelativeLayout chooseRouteLayout;
    // 地点界面类型 true 路线  false 单个地方
    private boolean isRouteMode;
    // 显示路线的布局
    private LinearLayout routeLayout;
    // 显示起始地的view
    private TextView startPlaceText;
    // 显示目的地的view
    private TextView endPlaceText;
    // 显示路线
    private TextView routeText;
    /**
     * Loading dialog shown by the common-data callback when showOnlyReason is true; nothing in
     * this class dismisses it except onDestroyView, which also nulls the field.
     */
    private Dialog loadingDialog;
    /**
     * Single holder of the form's values, views, helpers and handler; every handler below reads
     * and writes it, so a value set in one event (for example timeUnit) is seen by the next
     * snapshot.
     */
    private ApplyCarFormController applyForm = new ApplyCarFormController();
    /**
     * Selected car types; replaced as a whole by the SelectCarUtil callback, and submitApply
     * refuses to continue while it is null or empty.
     */
    private List<CarTypeBean> carTypes = new ArrayList<>();
    /**
     * Selected rental drivers; replaced by the SelectDriverUtil callback and handed unchanged to
     * the confirmation dialog.
     */
    private List<DriverRentBean> driverRentList = new ArrayList<>();
    // 选择的路线的信息汇总
    private ToChooseRouteEvent routeEvent = new ToChooseRouteEvent();
    // 是否提交
    private boolean isSubmitting = false;


    /**
     * Setup order matters: the views must be bound and serviceOrganId read before the car and
     * driver binders below receive them, and the listeners are bound last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Created only when absent, so a re-created view keeps the same route search; it is
        // destroyed in onDestroy, not in onDestroyView.
        if (applyForm.routeSearch == null) {
            applyForm.routeSearch = RoutePlanSearch.newInstance();
        }
        applyForm.rootView = inflater.inflate(R.layout.car_easy_reconfig_applycar_province_rent, container, false);
        // Three subscribers are sticky, so EventBus delivers any pending sticky
        // ClickEnsureCarEvent, ClickTopButtonEvent or ApplyTransmitDataEvent during this call,
        // before the views are bound; their handlers defer the view work by 50 ms, which lets
        // initViews run first.
        EventBus.getDefault().register(ReApplyCarToRentCompanyFragment.this);
        ImageUtils.init();
        // initViews reads carStyleText, upFeeText and downFeeText from applyForm, so it runs after
        // this call.
        applyForm.bindSecondaryViews(getActivity());
        initViews(applyForm.rootView);
        applyForm.initPicGrid(getActivity());
        // Arguments are read only while attached; a missing bundle leaves serviceOrganId and
        // unusedString unchanged.
        if (isAdded()) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // serviceOrganId must be set here because bindSelectCarClick and bindDriverSelect
                // below receive its value at binding time.
                applyForm.serviceOrganId = bundle.getString("serviceOrganId");
                applyForm.unusedString = bundle.getString("serviceOrganName");
            }
        }
        // Loads the professional-car flag before the common data request starts.
        initData5();
        // The callback maps loaded flags onto the form as coded: startBeforeToday sets subsidy
        // visibility, isOpenProjectBudget sets project number visibility, hideUserSelection sets
        // ensureScope and startAfterToday sets route mode.
        CommonDataRequester.create(getActivity()).setCallback(new CommonDataRequester.CommonDataCallback() {
            @Override
            public void onCommonDataLoaded(Map<String, Object> data, List<OwnAddressBean> commonAddresses, List<OwnNoteBean> commonNotes, List<OwnReasonBean> commonReasons, List<ScopeAndTypeBean> scopes, List<ScopeAndTypeBean> scopeTypesFallback, boolean vehicleUseForSelfEx, boolean isOpenVehicleForSelf, boolean rentFee, boolean selfFee, boolean rentApply, boolean isOpenProjectBudget, boolean rentType, boolean showOnlyReason, boolean startAfterToday, boolean supportDriverMode, boolean rentDriverImportant, boolean hideUserSelection, boolean rentToSelfEx, boolean rentNeverHide, boolean hsmBookingEnabled, boolean showConfirmWithStartNotice, boolean startBeforeToday, boolean hsmExtraRoutePrice) {
                // The dialog is shown only when showOnlyReason is true, and this callback never
                // dismisses it.
                if (showOnlyReason) {
                    loadingDialog = CommonUtils.showLoadingDialog(getActivity());
                }
                applyForm.subsidyVisible = startBeforeToday;
                applyForm.subsidySwitchHelper.setSubsidyVisible(applyForm.subsidyVisible);
                applyForm.projectNoVisible = isOpenProjectBudget;
                // Shows or hides the project number row together with its divider; submitApply
                // later requires a project number only when projectNoVisible is true.
                if (applyForm.projectNoVisible) {
                    applyForm.projectNoDivider.setVisibility(View.VISIBLE);
                    applyForm.projectNoLayout.setVisibility(View.VISIBLE);
                } else {
                    applyForm.projectNoDivider.setVisibility(View.GONE);
                    applyForm.projectNoLayout.setVisibility(View.GONE);
                }
                applyForm.ensureScope = hideUserSelection;
                applyForm.ensureScopeHelper.setProtectionVisible(applyForm.ensureScope);
                isRouteMode = startAfterToday;
                // Route mode shows the route chooser and forces feeEnabled to false; single-place
                // mode shows the place fields and lets isOpenVehicleForSelf decide fees.
                // feeEnabled also picks the route helper in onActivityResult.
                if (isRouteMode) {
                    normalPlaceLayout.setVisibility(View.GONE);
                    chooseRouteLayout.setVisibility(View.VISIBLE);
                    applyForm.feeEnabled = false;
                } else {
                    normalPlaceLayout.setVisibility(View.VISIBLE);
                    chooseRouteLayout.setVisibility(View.GONE);
                    applyForm.feeEnabled = isOpenVehicleForSelf;
                }
                // Runs only after the flags above are set, so the form starts from the loaded
                // configuration; the fragment passes itself and true as the first two arguments.
                applyForm.initFormWithFragment(true, ReApplyCarToRentCompanyFragment.this, getActivity(), commonAddresses, commonNotes, commonReasons, scopes, scopeTypesFallback, vehicleUseForSelfEx, isOpenVehicleForSelf, rentFee, selfFee, rentApply, isOpenProjectBudget, rentType, showOnlyReason, startAfterToday, supportDriverMode, rentDriverImportant, hideUserSelection, rentToSelfEx, rentNeverHide, hsmBookingEnabled, showConfirmWithStartNotice, startBeforeToday);
                // The "data" argument refill happens inside the callback, after
                // initFormWithFragment, and again on every load callback; when the argument is
                // absent the form keeps its defaults.
                Bundle args = getArguments();
                ApplyTransmitDataEvent transmitDataEvent = args == null ? null : (ApplyTransmitDataEvent) args.getSerializable("data");
                if (transmitDataEvent != null) {
                    fillFromEvent(transmitDataEvent);
                }
            }
        }).load();
        // Person selection writes the chosen users and their id string back into applyForm through
        // setUsePersonList.
        UseCarPersonUtil.newInstance().bindFragment(this, applyForm.rootView).setUserList(applyForm.usePersonList).setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
            @Override
            public void onPersonSelected(List<UseCarPersonBean> users, String idCsv) {
                applyForm.setUsePersonList(users, idCsv);
            }
        });
        // The callback replaces the carTypes reference with the selection; setCarTypes received
        // the list held at bind time.
        SelectCarUtil.create().setReApplyFragment(ReApplyCarToRentCompanyFragment.this, applyForm.rootView).setCarTypes(carTypes).setSelectCarTypeCallback(new SelectCarUtil.SelectCarTypeCallback() {
            @Override
            public void onCarTypeSelected(List<CarTypeBean> carTypeBeanList) {
                carTypes = carTypeBeanList;
                applyForm.setCarTypeList(getActivity(), carTypes, carTypeBeanList);
            }
        }).bindSelectCarClick(applyForm.serviceOrganId, applyForm.carStyleText, applyForm.upLocationEdit, applyForm.downLocationEdit);
        // As with car types, the selected drivers replace driverRentList and are pushed into the
        // form for display.
        SelectDriverUtil.create().setFragment(ReApplyCarToRentCompanyFragment.this, applyForm.rootView).setDriverList(driverRentList).setListener(new SelectDriverUtil.OnDriverSelectListener() {
            @Override
            public void onDriversSelected(List<DriverRentBean> driverRentBeanList) {
                driverRentList = driverRentBeanList;
                applyForm.setDriverRentList(getActivity(), driverRentList, driverRentBeanList);
            }
        }).bindDriverSelect(applyForm.serviceOrganId);
        applyForm.bindListeners(getActivity());
        return applyForm.rootView;
    }


    /**
     * 获取数据event
     */
    public ApplyTransmitDataEvent buildTransmitData() {
        // Builds a snapshot with position 10 from the current form without clearing the form or
        // posting it, unlike the ClickEnsureCarEvent handler that uses the same field list.
        ApplyTransmitDataEvent event = new ApplyTransmitDataEvent();
        // An empty time unit is replaced with the R.string.xiaoshi text and stored back into
        // applyForm, so later snapshots see the same default.
        if (JsonUtils.isEmpty(applyForm.timeUnit)) {
            applyForm.timeUnit = getString(R.string.xiaoshi);
        }
        // Arguments are positional and must keep the order fillEvent expects; the same list
        // appears in both snapshot handlers, so a new field has to be added in all three places.
        ApplyEventFiller.fillEvent(event, 10,
                applyForm.deptId, applyForm.deptName, applyForm.jobNo, applyForm.duty, applyForm.applyUserId,
                applyForm.applyUserRealName, applyForm.applyUserPhone, applyForm.usePersonList,
                applyForm.personNum.getText().toString().trim(),
                applyForm.startTimeDisplay, applyForm.endTimeDisplay, applyForm.startTimeValue, applyForm.endTimeValue,
                applyForm.useDurationEdit.getText().toString().trim(), applyForm.timeUnit, applyForm.timeUnitIndex, applyForm.transferTurnOn,
                applyForm.endorsementEdit.getText().toString().trim(),
                applyForm.projectNoEdit.getText().toString().trim(),
                applyForm.backupDriverOn,
                applyForm.associatePeopleEdit.getText().toString().trim(),
                applyForm.associatePhoneEdit.getText().toString().trim(),
                applyForm.associateAddressEdit.getText().toString().trim());
        // The time helper writes its own fields into the event after the common ones.
        applyForm.applyTimeHelper.saveToEvent(event);
        return event;
    }

    /**
     * 填充
     *
     * @param transmitEvent 填充数据源
     */
    private void fillFromEvent(final ApplyTransmitDataEvent transmitEvent) {

        // Deferred by 50 ms through the form handler; onDestroyView clears that handler, so a
        // refill still pending when the view goes away does not run.
        applyForm.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                applyForm.deptId = transmitEvent.getDeptDdSelect();
                applyForm.deptName = transmitEvent.getDeptnameSelect();
                applyForm.jobNo = transmitEvent.getJobNo();
                applyForm.duty = transmitEvent.getDuty();
                applyForm.applyUserId = transmitEvent.getApplyUserIdSelect();
                applyForm.applyUserRealName = transmitEvent.getApplyUserRealNameSelect();
                applyForm.applyUserPhone = transmitEvent.getApplyUserPhoneSelect();
                // The user text shows the applicant's real name, and the phone view shows the
                // applicant phone.
                applyForm.userDeptText.setText(applyForm.applyUserRealName);
                applyForm.userPhone.setText(applyForm.applyUserPhone);
                // The person list is refilled in place rather than replaced, so whatever already
                // holds this list object (it was passed to UseCarPersonUtil.setUserList) sees the
                // new contents.
                applyForm.usePersonList.clear();
                applyForm.usePersonList.addAll(transmitEvent.getUseCarPersonListData());

                applyForm.personNum.setText(transmitEvent.getUseNum());
                applyForm.startTimeDisplay = transmitEvent.getShowStarttime();
                applyForm.startTimeTv.setText(applyForm.startTimeDisplay);
                applyForm.endTimeDisplay = transmitEvent.getShowEndTime();
                applyForm.endTimeTv.setText(applyForm.endTimeDisplay);
                applyForm.startTimeValue = transmitEvent.getUseCarDateSelect();
                // The start value is forwarded through setEndCity and, below, the end value
                // through setStopoverCity, only when a page listener was supplied.
                if (applyForm.applyPageListener != null) {
                    applyForm.applyPageListener.setEndCity(applyForm.startTimeValue);
                }

                applyForm.endTimeValue = transmitEvent.getUseCarEndDateSelect();
                if (applyForm.applyPageListener != null) {
                    applyForm.applyPageListener.setStopoverCity(applyForm.endTimeValue);
                }
                applyForm.useDurationEdit.setText(transmitEvent.getUseCarTime());
                applyForm.timeUnit = transmitEvent.getUseCarTimeDW();
                applyForm.timeUnitTv.setText(applyForm.timeUnit);
                applyForm.timeUnitIndex = transmitEvent.getSelectTime();
                // The restored transfer flag also enables or disables the listener's end input and
                // picks the tip text below.
                applyForm.transferTurnOn = transmitEvent.isWF();
                if (applyForm.applyPageListener != null) {
                    applyForm.applyPageListener.setEndEnabled(applyForm.transferTurnOn);
                }
                applyForm.endorsementEdit.setText(transmitEvent.getQianPiStr());
                applyForm.projectNoEdit.setText(transmitEvent.getProjectNo());
                applyForm.backupDriverOn = transmitEvent.isPB();
                // Switch state, tip visibility and tip text follow the flag; the tip views are
                // null-checked, while the switch itself is assumed bound.
                if (applyForm.transferTurnOn) {
                    applyForm.transferSwitch.setIsOpen(true);
                    if (applyForm.transferTipLayout != null) {
                        applyForm.transferTipLayout.setVisibility(View.VISIBLE);
                    }
                    if (applyForm.transferTip != null) {
                        applyForm.transferTip.setText(getString(R.string.wangfang));
                    }
                } else {
                    applyForm.transferSwitch.setIsOpen(false);
                    if (applyForm.transferTipLayout != null) {
                        applyForm.transferTipLayout.setVisibility(View.GONE);
                    }
                    if (applyForm.transferTip != null) {
                        applyForm.transferTip.setText(getString(R.string.dancheng));
                    }
                }
                // With the backup driver on, the associate fields are hidden and their texts are
                // left untouched; only when it is off are the associate person, phone and address
                // restored.
                if (applyForm.backupDriverOn) {
                    applyForm.backupDriverSwitch.setIsOpen(true);
                    applyForm.associateLayout.setVisibility(View.GONE);
                    applyForm.associateDivider.setVisibility(View.GONE);
                } else {
                    applyForm.backupDriverSwitch.setIsOpen(false);
                    applyForm.associateLayout.setVisibility(View.VISIBLE);
                    applyForm.associateDivider.setVisibility(View.VISIBLE);
                    applyForm.associatePeopleEdit.setText(transmitEvent.getAssociatepeople());
                    applyForm.associatePhoneEdit.setText(transmitEvent.getAssociatephone());
                    applyForm.associateAddressEdit.setText(transmitEvent.getAssociateaddress());
                }
                // Joins the names of selected persons with commas and drops the trailing comma,
                // e.g. A and B selected gives "A,B," and then "A,B". With none selected the text
                // becomes empty, and with an empty list the view is not touched.
                StringBuilder usePersonName = new StringBuilder();
                if (applyForm.usePersonList != null && applyForm.usePersonList.size() != 0) {
                    for (int i = 0; i < applyForm.usePersonList.size(); i++) {
                        UseCarPersonBean useCarPerson = applyForm.usePersonList.get(i);
                        if (useCarPerson.isSelected()) {
                            usePersonName.append(useCarPerson.getUserRealName());
                            usePersonName.append(",");
                        }
                    }
                    String userName = usePersonName.toString();
                    if (userName.length() > 1) {
                        userName = userName.substring(0, (userName.length() - 1));
                    }
                    applyForm.usePersonText.setText(userName);
                }
                // Time helper fields are restored last, after the common fields.
                applyForm.applyTimeHelper.loadFromEvent(transmitEvent);
            }
        }, 50);
    }

    /**
     * Undoes onCreateView: unregisters, removes the three sticky event types so a new view does
     * not replay them, cancels pending 50 ms runnables and dismisses the loading dialog.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(ReApplyCarToRentCompanyFragment.this);
        EventBus.getDefault().removeStickyEvent(ClickEnsureCarEvent.class);
        EventBus.getDefault().removeStickyEvent(ApplyTransmitDataEvent.class);
        EventBus.getDefault().removeStickyEvent(ClickTopButtonEvent.class);
        applyForm.handler.removeCallbacksAndMessages(null);
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

    }

    /**
     * 确认用车按钮点击事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ClickEnsureCarEvent e) {
        // Position 10 marks a submission in progress and position 6 clears it; other positions
        // leave the flag as is. The ClickTopButtonEvent handler skips its snapshot while the flag
        // is set.
        if (e != null) {
            if (e.getPosition() == 10) {
                isSubmitting = true;
            }
            if (e.getPosition() == 6) {
                isSubmitting = false;
            }

        }
        // Only position 10 takes a snapshot; the delay lets views bound after registration exist
        // when the event arrives sticky.
        if (e != null && e.getPosition() == 10) {
            applyForm.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ApplyTransmitDataEvent event = new ApplyTransmitDataEvent();
                    if (JsonUtils.isEmpty(applyForm.timeUnit)) {
                        applyForm.timeUnit = getString(R.string.xiaoshi);
                    }
                    ApplyEventFiller.fillEvent(event, e.getPosition(),
                            applyForm.deptId, applyForm.deptName, applyForm.jobNo, applyForm.duty, applyForm.applyUserId,
                            applyForm.applyUserRealName, applyForm.applyUserPhone, applyForm.usePersonList,
                            applyForm.personNum.getText().toString().trim(),
                            applyForm.startTimeDisplay, applyForm.endTimeDisplay, applyForm.startTimeValue, applyForm.endTimeValue,
                            applyForm.useDurationEdit.getText().toString().trim(), applyForm.timeUnit, applyForm.timeUnitIndex, applyForm.transferTurnOn,
                            applyForm.endorsementEdit.getText().toString().trim(),
                            applyForm.projectNoEdit.getText().toString().trim(),
                            applyForm.backupDriverOn,
                            applyForm.associatePeopleEdit.getText().toString().trim(),
                            applyForm.associatePhoneEdit.getText().toString().trim(),
                            applyForm.associateAddressEdit.getText().toString().trim());
                    applyForm.applyTimeHelper.saveToEvent(event);
                    // The form is cleared only after the snapshot is complete, so the posted event
                    // still carries the entered values.
                    resetForm();
                    // Posted sticky so that a subscriber registering later, including this
                    // fragment's own ApplyTransmitDataEvent handler, still receives it.
                    EventBus.getDefault().postSticky(event);
                }
            }, 50);

        }
    }

    /**
     * 接收路线id
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(TGPostRouteIdEvent e) {
        // A received route id triggers loading of that route's addresses into the form.
        if (e != null) {
            updateRouteId(e.getRouteId());
        }
    }


    /**
     * 再次申请   点击之前页面的 下一步按钮事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ClickTopButtonEvent topEvent) {
        // A null event, or one whose current position equals its last, is ignored, so staying on
        // the same step does not save or clear the form.
        if (topEvent != null) {
            if (topEvent.getCurrentPosition() == topEvent.getLastPosition()) {
                return;
            }
        } else {
            return;
        }
        // The condition is checked when the runnable runs, 50 ms later, so isSubmitting reflects
        // any ClickEnsureCarEvent handled in between.
        applyForm.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Saves only when leaving position 2 and no submission is pending. Example: last
                // 2, current 3, not submitting gives a snapshot tagged with position 3, a cleared
                // form and a sticky post.
                if (!isSubmitting && topEvent.getLastPosition() == 2) {
                    ApplyTransmitDataEvent event = new ApplyTransmitDataEvent();
                    if (JsonUtils.isEmpty(applyForm.timeUnit)) {
                        applyForm.timeUnit = getString(R.string.xiaoshi);
                    }
                    ApplyEventFiller.fillEvent(event, topEvent.getCurrentPosition(),
                            applyForm.deptId, applyForm.deptName, applyForm.jobNo, applyForm.duty, applyForm.applyUserId,
                            applyForm.applyUserRealName, applyForm.applyUserPhone, applyForm.usePersonList,
                            applyForm.personNum.getText().toString().trim(),
                            applyForm.startTimeDisplay, applyForm.endTimeDisplay, applyForm.startTimeValue, applyForm.endTimeValue,
                            applyForm.useDurationEdit.getText().toString().trim(), applyForm.timeUnit, applyForm.timeUnitIndex, applyForm.transferTurnOn,
                            applyForm.endorsementEdit.getText().toString().trim(),
                            applyForm.projectNoEdit.getText().toString().trim(),
                            applyForm.backupDriverOn,
                            applyForm.associatePeopleEdit.getText().toString().trim(),
                            applyForm.associatePhoneEdit.getText().toString().trim(),
                            applyForm.associateAddressEdit.getText().toString().trim());
                    applyForm.applyTimeHelper.saveToEvent(event);
                    resetForm();
                    LogUtils.logJson("hbmzkml", "租赁公司非定向");
                    EventBus.getDefault().postSticky(event);
                }
            }
        }, 50);

    }

    /**
     * 重置数据表单
     */
    private void resetForm() {
        // Clears the applicant fields, the counts, the times, the texts and the time helper.
        // usePersonList, timeUnit, the selected cars and drivers and the route choice are kept.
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
        // Both flags return to true without changing the switch views; the next restore sets
        // switches and flags together.
        applyForm.transferTurnOn = true;
        applyForm.endorsementEdit.setText("");
        applyForm.backupDriverOn = true;
        applyForm.projectNoEdit.setText("");
        applyForm.associatePeopleEdit.setText("");
        applyForm.associatePhoneEdit.setText("");
        applyForm.associateAddressEdit.setText("");
        applyForm.usePersonText.setText("");
        applyForm.userDeptText.setText("");
        applyForm.userPhone.setText("");
        applyForm.applyTimeHelper.clearTime();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ApplyTransmitDataEvent transmitEvent) {
        // Restoration is deferred 50 ms like the snapshots, and the position check runs inside the
        // runnable, so events with positions other than 6 or 2 are received but have no effect.
        applyForm.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The body mirrors fillFromEvent: applicant, persons, times, duration unit,
                // transfer and backup-driver switches, associate fields, then the time helper.
                if (transmitEvent != null && (transmitEvent.getPosition() == 6 || transmitEvent.getPosition() == 2)) {
                    applyForm.deptId = transmitEvent.getDeptDdSelect();
                    applyForm.deptName = transmitEvent.getDeptnameSelect();
                    applyForm.jobNo = transmitEvent.getJobNo();
                    applyForm.duty = transmitEvent.getDuty();
                    applyForm.applyUserId = transmitEvent.getApplyUserIdSelect();
                    applyForm.applyUserRealName = transmitEvent.getApplyUserRealNameSelect();
                    applyForm.applyUserPhone = transmitEvent.getApplyUserPhoneSelect();
                    applyForm.userDeptText.setText(applyForm.applyUserRealName);
                    applyForm.userPhone.setText(applyForm.applyUserPhone);
                    applyForm.usePersonList.clear();
                    applyForm.usePersonList.addAll(transmitEvent.getUseCarPersonListData());
                    applyForm.personNum.setText(transmitEvent.getUseNum());
                    applyForm.startTimeDisplay = transmitEvent.getShowStarttime();
                    applyForm.startTimeTv.setText(applyForm.startTimeDisplay);
                    applyForm.endTimeDisplay = transmitEvent.getShowEndTime();
                    applyForm.endTimeTv.setText(applyForm.endTimeDisplay);
                    applyForm.startTimeValue = transmitEvent.getUseCarDateSelect();
                    if (applyForm.applyPageListener != null) {
                        applyForm.applyPageListener.setEndCity(applyForm.startTimeValue);
                    }
                    applyForm.endTimeValue = transmitEvent.getUseCarEndDateSelect();
                    if (applyForm.applyPageListener != null) {
                        applyForm.applyPageListener.setStopoverCity(applyForm.endTimeValue);
                    }
                    applyForm.useDurationEdit.setText(transmitEvent.getUseCarTime());
                    applyForm.timeUnit = transmitEvent.getUseCarTimeDW();
                    applyForm.timeUnitTv.setText(applyForm.timeUnit);
                    applyForm.timeUnitIndex = transmitEvent.getSelectTime();

                    // The transfer flag is restored before the endorsement and project number
                    // texts and then decides the switch and tip state below.
                    applyForm.transferTurnOn = transmitEvent.isWF();
                    if (applyForm.applyPageListener != null) {
                        applyForm.applyPageListener.setEndEnabled(applyForm.transferTurnOn);
                    }
                    applyForm.endorsementEdit.setText(transmitEvent.getQianPiStr());
                    applyForm.projectNoEdit.setText(transmitEvent.getProjectNo());
                    applyForm.backupDriverOn = transmitEvent.isPB();
                    if (applyForm.transferTurnOn) {
                        applyForm.transferSwitch.setIsOpen(true);
                        if (applyForm.transferTipLayout != null) {
                            applyForm.transferTipLayout.setVisibility(View.VISIBLE);
                        }
                        if (applyForm.transferTip != null) {
                            applyForm.transferTip.setText(getString(R.string.wangfang));
                        }
                    } else {
                        applyForm.transferSwitch.setIsOpen(false);
                        if (applyForm.transferTipLayout != null) {
                            applyForm.transferTipLayout.setVisibility(View.GONE);
                        }
                        if (applyForm.transferTip != null) {
                            applyForm.transferTip.setText(getString(R.string.dancheng));
                        }
                    }
                    if (applyForm.backupDriverOn) {
                        applyForm.backupDriverSwitch.setIsOpen(true);
                        applyForm.associateLayout.setVisibility(View.GONE);
                        applyForm.associateDivider.setVisibility(View.GONE);
                    } else {
                        applyForm.backupDriverSwitch.setIsOpen(false);
                        applyForm.associateLayout.setVisibility(View.VISIBLE);
                        applyForm.associateDivider.setVisibility(View.VISIBLE);
                        applyForm.associatePeopleEdit.setText(transmitEvent.getAssociatepeople());
                        applyForm.associatePhoneEdit.setText(transmitEvent.getAssociatephone());
                        applyForm.associateAddressEdit.setText(transmitEvent.getAssociateaddress());
                    }
                    // Same comma join as in fillFromEvent: selected names only, trailing comma
                    // removed, and the view is left alone when the list is empty.
                    StringBuilder usePersonName = new StringBuilder();
                    if (applyForm.usePersonList != null && applyForm.usePersonList.size() != 0) {
                        for (int i = 0; i < applyForm.usePersonList.size(); i++) {
                            UseCarPersonBean useCarPerson = applyForm.usePersonList.get(i);
                            if (useCarPerson.isSelected()) {
                                usePersonName.append(useCarPerson.getUserRealName());
                                usePersonName.append(",");
                            }
                        }
                        String userName = usePersonName.toString();
                        if (userName.length() > 1) {
                            userName = userName.substring(0, (userName.length() - 1));
                        }
                        applyForm.usePersonText.setText(userName);
                    }
                    applyForm.applyTimeHelper.loadFromEvent(transmitEvent);
                }
            }
        }, 50);
    }

    /**
     * 初始化显示或隐藏Layout
     */
    private void initData5() {
        // Delegates to the form, which loads the professional-car flag for this activity.
        applyForm.loadProfessionalCarFlag(getActivity());
    }

    /**
     * Stores the callback as the form's professionalCarListener and returns this fragment so calls
     * can be chained.
     */
    public ReApplyCarToRentCompanyFragment setApplyStepListener(FlagCallback listener) {
        applyForm.professionalCarListener = listener;
        return this;
    }

    /**
     * Stores the listener as the form's applyPageListener; every use of it is null-checked, so the
     * fragment works without one.
     */
    public ReApplyCarToRentCompanyFragment setApplyDialogHelper(RoutePlanListener listener) {
        applyForm.applyPageListener = listener;
        return this;
    }

    /**
     * Binds the subsidy and protection helpers, the route views, the project number views and the
     * click targets; every click here goes to onClick.
     */
    private void initViews(View rootView) {
        applyForm.subsidySwitchHelper.bindView(rootView);
        applyForm.ensureScopeHelper.initProtectionViewsFromView(rootView, getActivity());

        routeLayout = (LinearLayout) rootView.findViewById(R.id.ll_route);
        startPlaceText = (TextView) rootView.findViewById(R.id.tv_start_place);
        endPlaceText = (TextView) rootView.findViewById(R.id.tv_end_place);
        routeText = (TextView) rootView.findViewById(R.id.tv_route);
        normalPlaceLayout = (LinearLayout) rootView.findViewById(R.id.ll_normal_place);
        chooseRouteLayout = (RelativeLayout) rootView.findViewById(R.id.rl_choose_route);
        // A tap on the route chooser posts the current route and opens ChooseRouteActivity.
        chooseRouteLayout.setOnClickListener(this);

        applyForm.projectNoDivider = rootView.findViewById(R.id.divide_projectno);
        applyForm.projectNoLayout = (LinearLayout) rootView.findViewById(R.id.ll_project_no);
        applyForm.projectNoEdit = (ContainsEmojiEditText) rootView.findViewById(R.id.ed_projectno);
        RelativeLayout chooseAddressLayout = (RelativeLayout) rootView.findViewById(R.id.rl_top);
        LinearLayout startTime = (LinearLayout) rootView.findViewById(R.id.ll_start_time);
        LinearLayout endTime = (LinearLayout) rootView.findViewById(R.id.ll_end_time);
        ImageView downPos = (ImageView) rootView.findViewById(R.id.down_location_dingwei);
        ImageView upPos = (ImageView) rootView.findViewById(R.id.up_location_dingwei);
        TextView upAddress = (TextView) rootView.findViewById(R.id.btn_common);
        BigButton submit = (BigButton) rootView.findViewById(R.id.submit);
        TextView commonReason = (TextView) rootView.findViewById(R.id.btn_common_reason);
        TextView commonNote = (TextView) rootView.findViewById(R.id.btn_common_beizhu);
        TextView downAddress = (TextView) rootView.findViewById(R.id.btn_common_down);
        commonReason.setOnClickListener(this);
        commonNote.setOnClickListener(this);
        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);
        chooseAddressLayout.setOnClickListener(this);
        upAddress.setOnClickListener(this);
        submit.setOnClickListener(this);
        downAddress.setOnClickListener(this);
        upPos.setOnClickListener(this);
        downPos.setOnClickListener(this);
        applyForm.carStyleText.setOnClickListener(this);
        applyForm.upFeeText.setOnClickListener(this);
        applyForm.downFeeText.setOnClickListener(this);
    }

    /**
     * start true edits the start time and false edits the end time through the form's picker.
     */
    private void chooseUseCarTime(final boolean start) {
        applyForm.showCheckedUseTimePicker(getActivity(), start);
    }

    /**
     * The search reads applyForm.isDownSelect, so callers set it before calling.
     */
    private void chooseLocation() {
        ActivityNavigator.getInstance().openSearchLocationFromFragment(applyForm.isDownSelect, getActivity(), this);
    }

    /**
     * Opens applicant selection; the result arrives in onActivityResult with request code 7.
     */
    private void chooseAddress() {
        ActivityNavigator.getInstance().openSelectApplyer(getActivity(), this);
    }

    /**
     * Every result first goes to one route helper, chosen by feeEnabled, together with the stop
     * list, and the stops are pushed to the page listener whatever the request code. Only then do
     * codes 9 and 7 fill location or user data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (applyForm.feeEnabled) {
            applyForm.feeRouteHelper.onActivityResult(requestCode, resultCode, data, applyForm.stopoverList);
        } else {
            applyForm.normalRouteHelper.onActivityResult(requestCode, resultCode, data, applyForm.stopoverList);
        }
        if (applyForm.applyPageListener != null) {
            applyForm.applyPageListener.setStopovers(applyForm.stopoverList);
        }
        // A null intent for code 9 or 7 leaves the form unchanged.
        if (requestCode == 9) {
            if (data != null) {
                applyForm.setLocationFromIntent(data);
            }
        } else if (requestCode == 7) {
            if (data != null) {
                applyForm.loadUserFromIntent(data);
            }
        }
    }

    /**
     * Collects trimmed field texts, works out the locations and the duration note, checks fields
     * in order with the first failure showing a toast and returning, then opens the confirmation
     * dialog.
     */
    private void submitApply() {
        String usePersonNumber = applyForm.personNum.getText().toString().trim();
        String carType = applyForm.carStyleText.getText().toString().trim();
        String useCartReason = applyForm.reasonEdit.getText().toString().trim();
        String associatePeople = applyForm.associatePeopleEdit.getText().toString().trim();
        String associatePhone = applyForm.associatePhoneEdit.getText().toString().trim();
        String associateAddress = applyForm.associateAddressEdit.getText().toString().trim();
        String note = applyForm.noteEdit.getText().toString().trim();
        String flightTrainNumber = applyForm.flightTrainNumberEdit.getText().toString().trim();
        String upLocation = applyForm.upLocationEdit.getText().toString().trim();
        String upChoose = applyForm.upLocationChooseText.getText().toString().trim();
        // Picks the up location. Empty typed text with "X" chosen gives upLocation "X" and
        // upChoose "X"; typed "Y" with nothing chosen gives "Y" and an empty upChoose; both filled
        // blanks both, so the empty check below stops single-place submission.
        if (TextUtils.isEmpty(upLocation)) {
            upLocation = upChoose;
        } else if (!TextUtils.isEmpty(upChoose)) {
            upLocation = "";
            upChoose = "";
        } else {
            upChoose = "";
        }
        String downLocation = applyForm.downLocationEdit.getText().toString().trim();
        String downChoose = applyForm.downLocationChooseText.getText().toString().trim();
        // Empty typed down text takes the chosen text; when both are filled the typed value is
        // blanked and the empty check below stops single-place submission.
        if (TextUtils.isEmpty(downLocation)) {
            downLocation = downChoose;
            upChoose = downLocation;
        } else if (!TextUtils.isEmpty(downChoose)) {
            downLocation = "";
        }
        String qianpiStr = applyForm.endorsementEdit.getText().toString().trim();
        String projectNoText = applyForm.projectNoEdit.getText().toString().trim();
        String contractPhoneStr = applyForm.userPhone.getText().toString().trim();
        // routeLocked takes the time text as the note and otherwise the computed duration text;
        // both checks below rely on pendingNote.
        if (applyForm.routeLocked) {
            applyForm.pendingNote = applyForm.applyTimeHelper.getTimeText();
        } else {
            applyForm.pendingNote = applyForm.applyTimeHelper.getDurationText(getActivity());
        }
        // With booking enabled the reason is cleared, and the reason check below is skipped.
        if (applyForm.bookingEnabled) {
            useCartReason = "";
        }
        // The subsidy switch state is read before validation and passed through to the dialog as
        // returnFlag.
        boolean returnFlag = applyForm.subsidySwitchHelper.isSubsidyOpen();
        // Department id and name are both required; without them the only result is the department
        // toast at the end.
        if (!TextUtils.isEmpty(applyForm.deptId) && !TextUtils.isEmpty(applyForm.deptName)) {
            if (TextUtils.isEmpty(contractPhoneStr)) {
                showToast(getString(R.string.applyphonenotnull));
                return;
            }
            // A user must be chosen only while the user section is visible.
            if (applyForm.userLayoutVisible && (applyForm.usePersonList == null || applyForm.usePersonList.size() == 0)) {
                showToast(getString(R.string.selectusercar));
                return;
            }
            if (TextUtils.isEmpty(usePersonNumber)) {
                showToast(getString(R.string.usePersonNumber));
                return;
            }
            if (TextUtils.isEmpty(applyForm.startTimeValue)) {
                showToast(getString(R.string.use_car_time_start_can_not_be_null));
                return;
            }
            // End time is required only when the route is not locked.
            if (!applyForm.routeLocked) {
                if (TextUtils.isEmpty(applyForm.endTimeValue)) {
                    showToast(getString(R.string.use_car_time_end_can_not_be_null));
                    return;
                }
            }
            // The duration note is required when the route is locked or route use is disabled.
            if (applyForm.routeLocked || !applyForm.routeEnabled) {
                if (TextUtils.isEmpty(applyForm.pendingNote)) {
                    showToast(getString(R.string.shichangnotnull));
                    return;
                }
            }
            // The associate person, phone and address are each required only while the backup
            // driver switch is off.
            if (!applyForm.backupDriverOn && TextUtils.isEmpty(associatePeople)) {
                showToast(getString(R.string.associatepeople));
                return;
            }
            if (!applyForm.backupDriverOn && TextUtils.isEmpty(associatePhone)) {
                showToast(getString(R.string.associatephone));
                return;
            }
            if (!applyForm.backupDriverOn && TextUtils.isEmpty(associateAddress)) {
                showToast(getString(R.string.associateaddress));
                return;
            }
            // In single-place mode the up and down locations must be non-empty and pass the route
            // validity check, which also considers stops and the fee flag.
            if (!isRouteMode) {
                if (TextUtils.isEmpty(upLocation)) {
                    showToast(getString(R.string.uolocationnull));
                    return;
                }
            }
            if (!isRouteMode) {
                if (TextUtils.isEmpty(downLocation)) {
                    showToast(getString(R.string.downlocationnull));
                    return;
                }
            }
            if (!isRouteMode) {
                if (!applyForm.viewHelper.isRouteValid(upLocation, downLocation, applyForm.stopoverList, applyForm.feeEnabled)) {
                    applyForm.viewHelper.showUpIconError(getActivity());
                    return;
                }
            }
            // 是“路线”模式的时候 限制
            if (isRouteMode) {
                // 路线
                if (routeEvent.getUpAddress() == null) {
                    showToast(getString(R.string.please_choose_route));
                    return;
                }
            }

            // The scope name, then the car type text, are required.
            if (TextUtils.isEmpty(applyForm.scopeName)) {
                showToast(getString(R.string.use_car_scope_can_be_null));
                return;
            }
            if (TextUtils.isEmpty(carType)) {
                showToast(getString(R.string.use_car_type_can_not_be_null));
                return;
            }
            // The reason is required unless booking is enabled.
            if (!applyForm.bookingEnabled && TextUtils.isEmpty(useCartReason)) {
                showToast(getString(R.string.reasonnulls));
                return;
            }
            if (applyForm.projectNoVisible && TextUtils.isEmpty(projectNoText)) {
                showToast(getString(R.string.pleaseselect5));
                return;
            }
            // A flight or train number is required when the form is marked as airport or as
            // station, with a different message for each.
            if (applyForm.isAirport) {
                if (TextUtils.isEmpty(flightTrainNumber)) {
                    showToast(getString(R.string.xuantian1));
                    return;
                }
            }
            if (applyForm.isStation) {
                if (TextUtils.isEmpty(flightTrainNumber)) {
                    showToast(getString(R.string.xuantian2));
                    return;
                }
            }
            // The text check above is not enough; the selected car type list must also be
            // non-empty.
            if (carTypes == null || carTypes.size() == 0) {
                showToast(getString(R.string.carnull));
                return;
            }

            // Submission waits until image uploads finish.
            if (applyForm.imageSelectHelper.isUploading()) {
                showToast(getString(R.string.upload_not_finished));
                return;
            }
            ArrayList<SingleImage> singleImageArrayList = applyForm.imageSelectHelper.getImages();
            // The name list is rebuilt on every attempt from uploaded paths, so a retry after a
            // failed check does not duplicate entries.
            applyForm.pendingNameList.clear();
            for (SingleImage image : singleImageArrayList) {
                applyForm.pendingNameList.add(image.getUploadedPath());
            }
            // At least one uploaded image is required only when image upload is shown.
            if (applyForm.uploadImageVisible) {
                if (applyForm.pendingNameList.size() == 0) {
                    showToast(getString(R.string.please_upload_image));
                    return;
                }
            }

            // For a route of type 0 the route's stops replace the form's stop list, which stays on
            // applyForm, and the first up and down addresses replace the locations. Other route
            // types keep the values worked out above.
            if (isRouteMode) {
                // 路线
                if (routeEvent.getType() == 0) {
                    if (routeEvent.getStopAddress() != null) {
                        applyForm.stopoverList = routeEvent.getStopAddress();
                    }
                    // 上车地址
                    if (routeEvent.getUpAddress() != null) {
                        List<RouteBean> ups = routeEvent.getUpAddress();
                        if (ups.size() != 0) {
                            upLocation = ups.get(0).getAddress();
                        }
                    }
                    // 下车地址
                    if (routeEvent.getDownAddress() != null) {
                        List<RouteBean> downs = routeEvent.getDownAddress();
                        if (downs.size() != 0) {
                            downLocation = downs.get(0).getAddress();
                        }
                    }
                }
            }

            // Arguments are positional; the route event and isRouteMode let the dialog use the
            // chosen route, and brandModelMode appears twice in the list.
            ApplyCarSubmitHelper.newInstance()
                    .showConfirmDialog(true, "", "", getActivity(), applyForm.deptId, applyForm.deptName, applyForm.applyUserId,
                            applyForm.applyUserRealName, contractPhoneStr, applyForm.usePersonList, usePersonNumber,
                            applyForm.startTimeDisplay, applyForm.startTimeValue, applyForm.endTimeDisplay,
                            applyForm.endTimeValue, upLocation, applyForm.stopoverList, downLocation, applyForm.scopeName, applyForm.scopeKey, applyForm.pendingNote,
                            carType, applyForm.carStyleKey, useCartReason, note, carTypes, driverRentList,
                            applyForm.serviceOrganId, applyForm.unusedString, upChoose, flightTrainNumber, false,
                            applyForm.brandModelMode, "0", applyForm.upLat, applyForm.upLng, applyForm.downLat, applyForm.downLng, applyForm.feeEnabled,
                            applyForm.estimateFee, applyForm.routeSearch, applyForm.transferTurnOn, applyForm.pendingText, qianpiStr, applyForm.jobNo, applyForm.duty,
                            applyForm.backupDriverOn, applyForm.backupDriverVisible, applyForm.pendingNameList, associatePeople, associatePhone, associateAddress,
                            applyForm.brandModelMode, applyForm.projectNoVisible, projectNoText, routeEvent, isRouteMode, false, applyForm.routeEnabled, applyForm.ensureScope, applyForm.ensureScopeHelper.isInsideSelected(), false, false, applyForm.routeLocked, applyForm.subsidyVisible, returnFlag, false);
        } else {
            showToast(getString(R.string.deptnotnull));
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; branches that open a location search or address picker set
        // isDownSelect first, because the picker reads it.
        int i = view.getId();
        if (i == R.id.up_location_dingwei) {
            applyForm.isDownSelect = false;
            chooseLocation();
        } else if (i == R.id.btn_common) {
            applyForm.isDownSelect = false;
            chooseCommonAddress(getString(R.string.common_up_address));
        } else if (i == R.id.submit) {
            submitApply();
        } else if (i == R.id.btn_common_down) {
            applyForm.isDownSelect = true;
            chooseCommonAddress(getString(R.string.common_down_address));
        } else if (i == R.id.down_location_dingwei) {
            applyForm.isDownSelect = true;
            chooseLocation();
        } else if (i == R.id.btn_common_reason) {
            applyForm.showReasonPicker(getActivity(), this);
        } else if (i == R.id.btn_common_beizhu) {
            applyForm.showNotePicker(getActivity(), this);
        } else if (i == R.id.rl_top) {
            chooseAddress();
        } else if (i == R.id.ll_start_time) {
            chooseUseCarTime(true);
        } else if (i == R.id.ll_end_time) {
            chooseUseCarTime(false);
        } else if (i == R.id.up_location_choose_fee) {
            applyForm.isDownSelect = false;
            chooseLocation();
        } else if (i == R.id.down_location_choose_fee) {
            applyForm.isDownSelect = true;
            chooseLocation();
        } else if (i == R.id.ed_car_style) {
            applyForm.selectCarStyle(getActivity());
        } else if (i == R.id.rl_choose_route) {
            // 选择典型路线
            EventBus.getDefault().postSticky(routeEvent);
            // routeEvent is posted sticky before the activity starts, so a subscriber that
            // registers after launch still receives the current route.
            Intent intent = new Intent(getActivity(), ChooseRouteActivity.class);
            startActivity(intent);

        }

    }

    /**
     * Adds nothing to the superclass behaviour.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Drops the form's unusedLayout reference when paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (applyForm.unusedLayout != null) {
            applyForm.unusedLayout = null;
        }
    }

    /**
     * Releases the route search created once in onCreateView; the field is not nulled, so a later
     * onCreateView in the same instance would find it non-null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (applyForm.unusedLayout != null) {
            applyForm.unusedLayout = null;
        }
        if (applyForm.routeSearch != null) {
            applyForm.routeSearch.destroy();
        }

    }

    /**
     * 选择典型路线界面回调
     *
     * @param event 选择的路线
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ChooseRouteFinishEvent event) {
        // Copies the chosen route into the existing routeEvent object rather than replacing it, so
        // the object posted earlier and the one checked in submitApply stay the same.
        if (event != null) {
            routeEvent.setDownAddress(event.getDownAddress());
            routeEvent.setUpAddress(event.getUpAddress());
            routeEvent.setStopAddress(event.getStopAddress());
            routeEvent.setType(event.getType());
            routeEvent.setTimeList(event.getTimeList());

            // 展示选择的路线
            routeLayout.setVisibility(View.VISIBLE);
            // Shows the start and end texts of the chosen route and hides the placeholder route
            // text.
            routeText.setVisibility(View.GONE);
            startPlaceText.setText(event.getUpStr());
            endPlaceText.setText(event.getDownStr());
        }

    }

    /**
     * Opens the form's common address picker titled with the given text; the caller has already
     * set isDownSelect.
     */
    private void chooseCommonAddress(String type) {
        applyForm.showCommonAddressPicker(getActivity(), type, this);
    }

    /**
     * Asks the form to load the addresses of the route with this id.
     */
    private void updateRouteId(String routeId) {
        applyForm.loadRouteAddresses(getActivity(), routeId, this);
    }
}
