/*
 * Builds the national-travel car application form for a rental service organisation, keeping
 * nearly all form state and views in one shared ApplyCarFormController. onCreateView inflates the
 * layout, registers with EventBus and binds the views. It then loads server-driven flags that show
 * or hide sections and initialise the form, and attaches pickers for passengers, car types and
 * drivers. When the user switches pages, the sticky ClickEnsureCarEvent and ClickTopButtonEvent
 * handlers snapshot the form into an ApplyTransmitDataEvent, clear the form and post the snapshot
 * sticky; an incoming ApplyTransmitDataEvent with position 6 or 2 refills it. Submitting validates
 * fields in a fixed order and passes everything to ApplyCarSubmitHelper's confirm dialog.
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
import com.obvoto.careasy.baselib.config.ApiUrls;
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
 * 全国出行申车页面
 */
public class GlobalTravelApplyCarToRentCompanyFragment extends BaseFragment implements View.OnClickListener {

    //以下部分为页面控件
    private ApplyCarFormController formHolder = new ApplyCarFormController();
    /**
     * Route summary views; they stay as laid out until a ChooseRouteFinishEvent arrives, which
     * shows the route block, hides routeText and fills in the start and end labels.
     */
    private LinearLayout routeLayout;//线路布局
    private TextView startPlaceText;//起点
    private TextView endPlaceText;//终点
    private TextView routeText;//线路

    /**
     * The normal pickup/drop-off block and the choose-route entry are mutually exclusive; only the
     * chooseRouteEnabled flag from the common-data callback switches between them.
     */
    private LinearLayout llNormalPlace;
    private RelativeLayout chooseRouteLayout;
    /**
     * Set only from chooseRouteEnabled. In submitApplication it replaces the typed address checks
     * with a check that a route was chosen, and lets a chosen route's addresses override the typed
     * ones.
     */
    private boolean isRouteMode;

    //以下部分为初始化数据需要
    private List<CarTypeBean> carTypes = new ArrayList<>();
    /**
     * Replaced wholesale by the list from the driver picker callback and passed as-is to the
     * confirm dialog on submit.
     */
    private List<DriverRentBean> driverRents = new ArrayList<>();

    //以下部分为提交
    private ToChooseRouteEvent routeEvent = new ToChooseRouteEvent();
    /**
     * Set to true when a ClickEnsureCarEvent with position 10 arrives and back to false for
     * position 6; while true, the top-button handler skips its snapshot so the form is not
     * captured a second time.
     */
    private boolean isUndirected = false;

    /**
     * Created only when the server asks for a loading dialog. This file dismisses and clears it
     * only in onDestroyView.
     */
    private Dialog loadingDialog;

    /**
     * Order matters here: the route search object, the root view and the EventBus registration
     * come before the views are bound. The sticky subscribers below may fire during register, but
     * they defer their work by 50 ms on formHolder.handler, so the views are bound by the time it
     * runs. serviceOrganId is read from the arguments before the car and driver pickers are bound,
     * because those bind calls take it as a parameter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Released in onDestroy through routeSearch.destroy().
        formHolder.routeSearch = RoutePlanSearch.newInstance();
        formHolder.rootView = inflater.inflate(R.layout.car_easy_reconfig_applycar_province_rent, container, false);
        // Matched by unregister in onDestroyView. Any sticky event already stored for this
        // fragment's subscriber types is delivered as soon as this call registers it.
        EventBus.getDefault().register(this);
        ImageUtils.init();
        formHolder.bindSecondaryViews(getActivity());
        bindViews(formHolder.rootView);

        formHolder.initPicGrid(getActivity());
        // Arguments are read only while the fragment is attached. A missing bundle leaves
        // serviceOrganId and the name field at whatever the controller holds.
        if (isAdded()) {
            Bundle bundle = getArguments();
            if (null != bundle) {
                formHolder.serviceOrganId = bundle.getString("serviceOrganId");
                formHolder.unusedString = bundle.getString("serviceOrganName");
            }
        }
        loadDefaults();
        // Fetches common addresses, notes, reasons, scopes and configuration flags for the
        // global-trip apply endpoint. The callback then shows or hides the optional sections and
        // initialises the form.
        CommonDataRequester.create(getActivity())
                .setCallback(new CommonDataRequester.CommonDataCallback() {
                    @Override
                    public void onCommonDataLoaded(Map<String, Object> loginData, List<OwnAddressBean> commonAdress, List<OwnNoteBean> commonNote, List<OwnReasonBean> commonReason, List<ScopeAndTypeBean> scopeList, List<ScopeAndTypeBean> scopeTypeList, boolean carTypeCodeReal, boolean useFeeModel, boolean carTypeCodeShow, boolean carTypeCodeCalendar, boolean canEndCityDisabled, boolean projectNoVisible, boolean upFeeInputDisabled, boolean needLoadingDialog, boolean chooseRouteEnabled, boolean enableBottomTime, boolean showCarTypeTag, boolean ensureScope, boolean autoSameUpAndDown, boolean carTypeCodeConsistent, boolean downOptional, boolean upOptional, boolean subsidyVisible, boolean passengerNameFlag) {
                        // The dialog created here is not dismissed inside this callback; in this
                        // file that happens only in onDestroyView.
                        if (needLoadingDialog) {
                            loadingDialog = CommonUtils.showLoadingDialog(getActivity());
                        }
                        formHolder.subsidyVisible = subsidyVisible;
                        formHolder.subsidySwitchHelper.setSubsidyVisible(formHolder.subsidyVisible);
                        formHolder.projectNoVisible = projectNoVisible;
                        // The project-number row and its divider are shown or hidden together, and
                        // submitApplication only requires a project number when this flag is true.
                        if (formHolder.projectNoVisible) {
                            formHolder.projectNoDivider.setVisibility(View.VISIBLE);
                            formHolder.projectNoLayout.setVisibility(View.VISIBLE);
                        } else {
                            formHolder.projectNoDivider.setVisibility(View.GONE);
                            formHolder.projectNoLayout.setVisibility(View.GONE);
                        }
                        formHolder.ensureScope = ensureScope;
                        formHolder.ensureScopeHelper.setProtectionVisible(formHolder.ensureScope);
                        isRouteMode = chooseRouteEnabled;
                        // Route mode forces feeEnabled to false, so onActivityResult always goes
                        // through normalRouteHelper. Otherwise the fee model follows the server's
                        // useFeeModel flag.
                        if (isRouteMode) {
                            llNormalPlace.setVisibility(View.GONE);
                            chooseRouteLayout.setVisibility(View.VISIBLE);
                            formHolder.feeEnabled = false;
                        } else {
                            llNormalPlace.setVisibility(View.VISIBLE);
                            chooseRouteLayout.setVisibility(View.GONE);
                            formHolder.feeEnabled = useFeeModel;
                        }
                        // The first argument is true and the fragment itself is passed, so the
                        // controller can open pickers that return results to this fragment.
                        formHolder.initFormWithFragment(true, GlobalTravelApplyCarToRentCompanyFragment.this, getActivity(), commonAdress, commonNote, commonReason, scopeList, scopeTypeList, carTypeCodeReal, useFeeModel, carTypeCodeShow, carTypeCodeCalendar, canEndCityDisabled, projectNoVisible, upFeeInputDisabled, needLoadingDialog, chooseRouteEnabled, enableBottomTime, showCarTypeTag, ensureScope, autoSameUpAndDown, carTypeCodeConsistent, downOptional, upOptional, subsidyVisible);

                        // An application passed in the "data" argument is restored only after the
                        // form has been initialised, and restoreFromEvent waits a further 50 ms
                        // before writing the fields.
                        Bundle args = getArguments();
                        ApplyTransmitDataEvent event = null != args ? (ApplyTransmitDataEvent) args.getSerializable("data") : null;
                        if (event != null) {
                            restoreFromEvent(event);
                        }

                    }
                })
                .loadFrom(ApiUrls.addGlobalTripApplyUrl);

        // The passenger picker shares formHolder.usePersonList. Each selection replaces the list
        // and display names through setUsePersonList.
        UseCarPersonUtil.newInstance()
                .bindFragment(this, formHolder.rootView)
                .setUserList(formHolder.usePersonList)
                .setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
                    @Override
                    public void onPersonSelected(List<UseCarPersonBean> userList, String userNames) {
                        formHolder.setUsePersonList(userList, userNames);
                    }
                });

        // The callback points carTypes at the newly selected list before passing it on, so both
        // list arguments to setCarTypeList are the same object. submitApplication rejects the form
        // when this list is empty.
        SelectCarUtil.create()
                .setGlobalTravelFragment(this, formHolder.rootView)
                .setCarTypes(carTypes)
                .setSelectCarTypeCallback(new SelectCarUtil.SelectCarTypeCallback() {
                    @Override
                    public void onCarTypeSelected(List<CarTypeBean> selectedCars) {
                        carTypes = selectedCars;
                        formHolder.setCarTypeList(getActivity(), carTypes, selectedCars);
                    }
                })
                .bindSelectCarClick(formHolder.serviceOrganId, formHolder.carStyleText, formHolder.upLocationEdit, formHolder.downLocationEdit);

        // Driver selection mirrors the car-type flow: driverRents is reassigned to the selection
        // and then handed to the controller.
        SelectDriverUtil.create()
                .setFragment(this, formHolder.rootView)
                .setDriverList(driverRents)
                .setListener(new SelectDriverUtil.OnDriverSelectListener() {
                    @Override
                    public void onDriversSelected(List<DriverRentBean> selectedDrivers) {
                        driverRents = selectedDrivers;
                        formHolder.setDriverRentList(getActivity(), driverRents, selectedDrivers);
                    }
                })
                .bindDriverSelect(formHolder.serviceOrganId);

        // Controller listeners are attached last, after every view and picker above is set up.
        formHolder.bindListeners(getActivity());
        return formHolder.rootView;
    }

    /**
     * Snapshots the current form into a new event tagged with position 10 and returns it without
     * resetting the form. Its only side effect: when no time unit is set, timeUnit in the
     * controller is set to the R.string.xiaoshi text.
     */
    public ApplyTransmitDataEvent buildTransmitData() {
        ApplyTransmitDataEvent event = new ApplyTransmitDataEvent();
        if (JsonUtils.isEmpty(formHolder.timeUnit)) {
            formHolder.timeUnit = getString(R.string.xiaoshi);
        }
        // fillEvent takes its values by position, so this argument order must match its parameter
        // list exactly. Swapping two strings would silently store them in the wrong fields.
        ApplyEventFiller.fillEvent(event, 10,
                formHolder.deptId,
                formHolder.deptName,
                formHolder.jobNo,
                formHolder.duty,
                formHolder.applyUserId,
                formHolder.applyUserRealName,
                formHolder.applyUserPhone,
                formHolder.usePersonList,
                formHolder.personNum.getText().toString().trim(),
                formHolder.startTimeDisplay,
                formHolder.endTimeDisplay,
                formHolder.startTimeValue,
                formHolder.endTimeValue,
                formHolder.useDurationEdit.getText().toString().trim(),
                formHolder.timeUnit,
                formHolder.timeUnitIndex,
                formHolder.transferTurnOn,
                formHolder.endorsementEdit.getText().toString().trim(),
                formHolder.projectNoEdit.getText().toString().trim(),
                formHolder.backupDriverOn,
                formHolder.associatePeopleEdit.getText().toString().trim(),
                formHolder.associatePhoneEdit.getText().toString().trim(),
                formHolder.associateAddressEdit.getText().toString().trim());
        // The time helper adds its own time fields after the generic ones have been filled.
        formHolder.applyTimeHelper.saveToEvent(event);
        return event;
    }

    /**
     * 延迟回填传入的申请数据
     */
    private void restoreFromEvent(final ApplyTransmitDataEvent event) {
        // Posted on formHolder.handler, so the removeCallbacksAndMessages call in onDestroyView
        // cancels it if the view is destroyed inside the 50 ms window.
        formHolder.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                formHolder.deptId = event.getDeptDdSelect();
                formHolder.deptName = event.getDeptnameSelect();
                formHolder.jobNo = event.getJobNo();
                formHolder.duty = event.getDuty();
                formHolder.applyUserId = event.getApplyUserIdSelect();
                formHolder.applyUserRealName = event.getApplyUserRealNameSelect();
                formHolder.applyUserPhone = event.getApplyUserPhoneSelect();
                formHolder.userDeptText.setText(formHolder.applyUserRealName);
                formHolder.userPhone.setText(formHolder.applyUserPhone);
                formHolder.usePersonList.clear();
                // The passenger list is cleared and refilled in place rather than replaced, so any
                // other holder of this list reference sees the restored passengers too.
                formHolder.usePersonList.addAll(event.getUseCarPersonListData());
                formHolder.personNum.setText(event.getUseNum());
                formHolder.startTimeDisplay = event.getShowStarttime();
                formHolder.startTimeTv.setText(formHolder.startTimeDisplay);
                formHolder.endTimeDisplay = event.getShowEndTime();
                formHolder.endTimeTv.setText(formHolder.endTimeDisplay);
                formHolder.startTimeValue = event.getUseCarDateSelect();
                // applyPageListener is optional, since it is set only through setPopupListener, so
                // every call on it is null-guarded. Here startTimeValue goes to setEndCity and
                // endTimeValue goes to setStopoverCity.
                if (null != formHolder.applyPageListener) {
                    formHolder.applyPageListener.setEndCity(formHolder.startTimeValue);
                }
                formHolder.endTimeValue = event.getUseCarEndDateSelect();
                if (null != formHolder.applyPageListener) {
                    formHolder.applyPageListener.setStopoverCity(formHolder.endTimeValue);
                }
                formHolder.useDurationEdit.setText(event.getUseCarTime());
                formHolder.timeUnit = event.getUseCarTimeDW();
                formHolder.timeUnitTv.setText(formHolder.timeUnit);
                formHolder.timeUnitIndex = event.getSelectTime();
                formHolder.transferTurnOn = event.isWF();
                // The listener's end section is enabled exactly when transferTurnOn is true.
                if (null != formHolder.applyPageListener) {
                    formHolder.applyPageListener.setEndEnabled(formHolder.transferTurnOn);
                }
                formHolder.endorsementEdit.setText(event.getQianPiStr());
                formHolder.projectNoEdit.setText(event.getProjectNo());
                formHolder.backupDriverOn = event.isPB();
                // The switch, the tip layout's visibility and the tip text are all set from
                // transferTurnOn. The tip views are null-checked because the layout may not
                // contain them.
                if (formHolder.transferTurnOn) {
                    formHolder.transferSwitch.setIsOpen(true);
                    if (null != formHolder.transferTipLayout) {
                        formHolder.transferTipLayout.setVisibility(View.VISIBLE);
                    }
                    if (null != formHolder.transferTip) {
                        formHolder.transferTip.setText(getString(R.string.wangfang));
                    }
                } else {
                    formHolder.transferSwitch.setIsOpen(false);
                    if (null != formHolder.transferTipLayout) {
                        formHolder.transferTipLayout.setVisibility(View.GONE);
                    }
                    if (null != formHolder.transferTip) {
                        formHolder.transferTip.setText(getString(R.string.dancheng));
                    }

                }
                // With backupDriverOn true the associate-contact section is hidden and its edits
                // keep their current text. Only when it is false are the associate name, phone and
                // address copied from the event.
                if (formHolder.backupDriverOn) {
                    formHolder.backupDriverSwitch.setIsOpen(true);
                    formHolder.associateLayout.setVisibility(View.GONE);
                    formHolder.associateDivider.setVisibility(View.GONE);
                } else {
                    formHolder.backupDriverSwitch.setIsOpen(false);
                    formHolder.associateLayout.setVisibility(View.VISIBLE);
                    formHolder.associateDivider.setVisibility(View.VISIBLE);
                    formHolder.associatePeopleEdit.setText(event.getAssociatepeople());
                    formHolder.associatePhoneEdit.setText(event.getAssociatephone());
                    formHolder.associateAddressEdit.setText(event.getAssociateaddress());
                }

                // Builds the passenger label from selected entries only. For example, selected A
                // and B give "A,B," and the trailing comma is cut to "A,B". With nothing selected
                // the builder stays empty, so the label is set to "". An empty list leaves the
                // label untouched.
                StringBuilder sb = new StringBuilder();
                if (null != formHolder.usePersonList && formHolder.usePersonList.size() != 0) {
                    for (int i = 0; i < formHolder.usePersonList.size(); i++) {
                        UseCarPersonBean userCarPersonBean = formHolder.usePersonList.get(i);
                        if (userCarPersonBean.isSelected()) {
                            sb.append(userCarPersonBean.getUserRealName()).append(",");
                        }
                    }
                    String people = sb.toString();
                    if (people.length() > 1) {
                        people = people.substring(0, people.length() - 1);
                    }
                    formHolder.usePersonText.setText(people);
                }

                // Time fields held by the helper are restored last, after the generic fields.
                formHolder.applyTimeHelper.loadFromEvent(event);
            }
        }, 50);
    }

    /**
     * The view's lifetime ends the EventBus subscription. Removing these three sticky types stops
     * a later instance from replaying stale switch or snapshot events on register. Clearing the
     * handler drops any pending 50 ms runnables that would touch the destroyed views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(ClickEnsureCarEvent.class);
        EventBus.getDefault().removeStickyEvent(ApplyTransmitDataEvent.class);
        EventBus.getDefault().removeStickyEvent(ClickTopButtonEvent.class);
        formHolder.handler.removeCallbacksAndMessages(null);
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Sticky, so an event posted before this fragment registered is still delivered. Position 10
     * marks the state and, after 50 ms, snapshots the form, clears it and posts the snapshot
     * sticky. Position 6 only clears the flag, and any other position changes nothing. The
     * snapshot carries position 10, which this fragment's own ApplyTransmitDataEvent subscriber
     * ignores because it acts only on 6 or 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ClickEnsureCarEvent clickEnsureCarEvent) {
        if (null != clickEnsureCarEvent) {
            if (clickEnsureCarEvent.getPosition() == 10) {
                isUndirected = true;
            }
            if (clickEnsureCarEvent.getPosition() == 6) {
                isUndirected = false;
            }
        }
        if (null != clickEnsureCarEvent && clickEnsureCarEvent.getPosition() == 10) {
            formHolder.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ApplyTransmitDataEvent event = new ApplyTransmitDataEvent();
                    if (JsonUtils.isEmpty(formHolder.timeUnit)) {
                        formHolder.timeUnit = getString(R.string.xiaoshi);
                    }
                    // This equals 10 here, because the outer check admits only that position.
                    int position = clickEnsureCarEvent.getPosition();
                    String deptId = formHolder.deptId;
                    String deptName = formHolder.deptName;
                    String jobNo = formHolder.jobNo;
                    String duty = formHolder.duty;
                    String applyUser = formHolder.applyUserId;
                    String applyUserName = formHolder.applyUserRealName;
                    String applyPhone = formHolder.applyUserPhone;
                    List<UseCarPersonBean> beanList = formHolder.usePersonList;
                    String usePersonNum = formHolder.personNum.getText().toString().trim();
                    String startTimeDisplay = formHolder.startTimeDisplay;
                    String endTimeDisplay = formHolder.endTimeDisplay;
                    String startTime = formHolder.startTimeValue;
                    String endTime = formHolder.endTimeValue;

                    String timeDuration = formHolder.useDurationEdit.getText().toString().trim();
                    String timeUnit = formHolder.timeUnit;
                    int timeUnitIndex = formHolder.timeUnitIndex;
                    boolean transferOn = formHolder.transferTurnOn;
                    String endorsement = formHolder.endorsementEdit.getText().toString().trim();
                    String projectNo = formHolder.projectNoEdit.getText().toString().trim();
                    boolean driverOn = formHolder.backupDriverOn;
                    String associatePeople = formHolder.associatePeopleEdit.getText().toString().trim();
                    String associatePhone = formHolder.associatePhoneEdit.getText().toString().trim();
                    String associateAddress = formHolder.associateAddressEdit.getText().toString().trim();
                    ApplyEventFiller.fillEvent(event, position, deptId, deptName, jobNo, duty, applyUser, applyUserName,
                            applyPhone, beanList, usePersonNum, startTimeDisplay, endTimeDisplay, startTime, endTime, timeDuration, timeUnit, timeUnitIndex, transferOn,
                            endorsement, projectNo, driverOn, associatePeople, associatePhone, associateAddress);

                    formHolder.applyTimeHelper.saveToEvent(event);

                    // resetForm runs after the event has been filled, so the posted event keeps
                    // the values from before the reset. resetForm does not clear usePersonList, so
                    // the list the event refers to is not emptied by this step.
                    resetForm();
                    EventBus.getDefault().postSticky(event);
                }
            }, 50);
        }
    }

    /**
     * Not sticky: a route id posted while the fragment is not registered is never seen. Received
     * ids are passed to applyRouteId, which asks the controller to load that route's addresses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(TGPostRouteIdEvent event) {
        if (event != null) {
            applyRouteId(event.getRouteId());
        }
    }

    /**
     * Acts only when the selected top button actually changed. The flag check inside the runnable
     * reads isUndirected after the 50 ms delay, not when the event arrived, and the snapshot is
     * taken only when the previous position was 2. For example, last 2 and current 6 post a
     * snapshot tagged 6 after clearing the form; last 3 and current 2 do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ClickTopButtonEvent topButtonEvent) {
        if (null != topButtonEvent && topButtonEvent.getCurrentPosition() != topButtonEvent.getLastPosition()) {
            formHolder.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isUndirected) {
                        if (topButtonEvent.getLastPosition() == 2) {
                            ApplyTransmitDataEvent event = new ApplyTransmitDataEvent();

                            if (JsonUtils.isEmpty(formHolder.timeUnit)) {
                                formHolder.timeUnit = getString(R.string.xiaoshi);
                            }
                            // The event is tagged with the position being switched to, unlike the
                            // ClickEnsureCarEvent path, which always uses 10.
                            ApplyEventFiller.fillEvent(event, topButtonEvent.getCurrentPosition(),
                                    formHolder.deptId,
                                    formHolder.deptName,
                                    formHolder.jobNo,
                                    formHolder.duty,
                                    formHolder.applyUserId,
                                    formHolder.applyUserRealName,
                                    formHolder.applyUserPhone,
                                    formHolder.usePersonList,
                                    formHolder.personNum.getText().toString().trim(),
                                    formHolder.startTimeDisplay,
                                    formHolder.endTimeDisplay,
                                    formHolder.startTimeValue,
                                    formHolder.endTimeValue,
                                    formHolder.useDurationEdit.getText().toString().trim(),
                                    formHolder.timeUnit,
                                    formHolder.timeUnitIndex,
                                    formHolder.transferTurnOn,
                                    formHolder.endorsementEdit.getText().toString().trim(),
                                    formHolder.projectNoEdit.getText().toString().trim(),
                                    formHolder.backupDriverOn,
                                    formHolder.associatePeopleEdit.getText().toString().trim(),
                                    formHolder.associatePhoneEdit.getText().toString().trim(),
                                    formHolder.associateAddressEdit.getText().toString().trim());

                            formHolder.applyTimeHelper.saveToEvent(event);

                            resetForm();
                            LogUtils.debug("hbmzkml", "租赁公司非定向");
                            // Sticky, so the subscriber for the target position can read it even
                            // if it registers later. This fragment's own ApplyTransmitDataEvent
                            // handler also receives it and acts when the tag is 6 or 2.
                            EventBus.getDefault().postSticky(event);
                        }
                    }
                }
            }, 50);
        }
    }

    /**
     * Blanks identity, time, duration and free-text fields, and sets both transferTurnOn and
     * backupDriverOn back to true. Only the flags change: the switch widgets, tip views and
     * associate layout visibility are not updated here. usePersonList, timeUnit and timeUnitIndex
     * are left as they are, and the time helper clears its own values.
     */
    private void resetForm() {
        formHolder.deptId = "";
        formHolder.deptName = "";
        formHolder.jobNo = "";
        formHolder.duty = "";
        formHolder.applyUserId = "";
        formHolder.applyUserRealName = "";
        formHolder.applyUserPhone = "";
        formHolder.personNum.setText("");
        formHolder.startTimeDisplay = "";
        formHolder.endTimeDisplay = "";
        formHolder.startTimeValue = "";
        formHolder.endTimeValue = "";
        formHolder.useDurationEdit.setText("");
        formHolder.transferTurnOn = true;
        formHolder.endorsementEdit.setText("");
        formHolder.backupDriverOn = true;
        formHolder.projectNoEdit.setText("");
        formHolder.associatePeopleEdit.setText("");
        formHolder.associatePhoneEdit.setText("");
        formHolder.associateAddressEdit.setText("");
        formHolder.usePersonText.setText("");
        formHolder.userDeptText.setText("");
        formHolder.userPhone.setText("");
        formHolder.applyTimeHelper.clearTime();
    }

    /**
     * Sticky receiver for form snapshots from sibling pages. After a 50 ms delay it refills the
     * form only for positions 6 and 2. Other positions, including the 10 this fragment posts
     * itself, are ignored. The null check sits inside the runnable, so a null delivery still
     * schedules an empty run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ApplyTransmitDataEvent transmitEvent) {
        formHolder.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (transmitEvent != null) {
                    if (transmitEvent.getPosition() == 6 || transmitEvent.getPosition() == 2) {
                        formHolder.deptId = transmitEvent.getDeptDdSelect();
                        formHolder.deptName = transmitEvent.getDeptnameSelect();
                        formHolder.jobNo = transmitEvent.getJobNo();
                        formHolder.duty = transmitEvent.getDuty();
                        formHolder.applyUserId = transmitEvent.getApplyUserIdSelect();
                        formHolder.applyUserRealName = transmitEvent.getApplyUserRealNameSelect();
                        formHolder.applyUserPhone = transmitEvent.getApplyUserPhoneSelect();
                        formHolder.userDeptText.setText(formHolder.applyUserRealName);
                        formHolder.userPhone.setText(formHolder.applyUserPhone);
                        formHolder.usePersonList.clear();
                        // Passengers are replaced in place, as in restoreFromEvent, so the shared
                        // list object stays the same.
                        formHolder.usePersonList.addAll(transmitEvent.getUseCarPersonListData());
                        formHolder.personNum.setText(transmitEvent.getUseNum());
                        formHolder.startTimeDisplay = transmitEvent.getShowStarttime();
                        formHolder.startTimeTv.setText(formHolder.startTimeDisplay);
                        formHolder.endTimeDisplay = transmitEvent.getShowEndTime();
                        formHolder.endTimeTv.setText(formHolder.endTimeDisplay);
                        formHolder.startTimeValue = transmitEvent.getUseCarDateSelect();
                        if (null != formHolder.applyPageListener) {
                            formHolder.applyPageListener.setEndCity(formHolder.startTimeValue);
                        }
                        formHolder.endTimeValue = transmitEvent.getUseCarEndDateSelect();
                        if (null != formHolder.applyPageListener) {
                            formHolder.applyPageListener.setStopoverCity(formHolder.endTimeValue);
                        }
                        formHolder.useDurationEdit.setText(transmitEvent.getUseCarTime());
                        formHolder.timeUnit = transmitEvent.getUseCarTimeDW();
                        formHolder.timeUnitTv.setText(formHolder.timeUnit);
                        formHolder.timeUnitIndex = transmitEvent.getSelectTime();
                        formHolder.transferTurnOn = transmitEvent.isWF();
                        if (null != formHolder.applyPageListener) {
                            formHolder.applyPageListener.setEndEnabled(formHolder.transferTurnOn);
                        }
                        formHolder.endorsementEdit.setText(transmitEvent.getQianPiStr());
                        formHolder.projectNoEdit.setText(transmitEvent.getProjectNo());
                        formHolder.backupDriverOn = transmitEvent.isPB();
                        if (formHolder.transferTurnOn) {
                            formHolder.transferSwitch.setIsOpen(true);
                            if (null != formHolder.transferTipLayout) {
                                formHolder.transferTipLayout.setVisibility(View.VISIBLE);
                            }
                            if (null != formHolder.transferTip) {
                                formHolder.transferTip.setText(getString(R.string.wangfang));
                            }
                        } else {
                            formHolder.transferSwitch.setIsOpen(false);
                            if (null != formHolder.transferTipLayout) {
                                formHolder.transferTipLayout.setVisibility(View.GONE);
                            }
                            if (null != formHolder.transferTip) {
                                formHolder.transferTip.setText(getString(R.string.dancheng));
                            }

                        }
                        // Same rule as restoreFromEvent: associate contact details are read from
                        // the event only when the backup driver is off.
                        if (formHolder.backupDriverOn) {
                            formHolder.backupDriverSwitch.setIsOpen(true);
                            formHolder.associateLayout.setVisibility(View.GONE);
                            formHolder.associateDivider.setVisibility(View.GONE);
                        } else {
                            formHolder.backupDriverSwitch.setIsOpen(false);
                            formHolder.associateLayout.setVisibility(View.VISIBLE);
                            formHolder.associateDivider.setVisibility(View.VISIBLE);
                            formHolder.associatePeopleEdit.setText(transmitEvent.getAssociatepeople());
                            formHolder.associatePhoneEdit.setText(transmitEvent.getAssociatephone());
                            formHolder.associateAddressEdit.setText(transmitEvent.getAssociateaddress());
                        }

                        // Same comma join as restoreFromEvent: selected names only, trailing comma
                        // removed, empty when none are selected.
                        StringBuilder sb = new StringBuilder();
                        if (null != formHolder.usePersonList && formHolder.usePersonList.size() != 0) {
                            for (int i = 0; i < formHolder.usePersonList.size(); i++) {
                                UseCarPersonBean userCarPersonBean = formHolder.usePersonList.get(i);
                                if (userCarPersonBean.isSelected()) {
                                    sb.append(userCarPersonBean.getUserRealName()).append(",");
                                }
                            }
                            String people = sb.toString();
                            if (people.length() > 1) {
                                people = people.substring(0, people.length() - 1);
                            }
                            formHolder.usePersonText.setText(people);
                        }

                        formHolder.applyTimeHelper.loadFromEvent(transmitEvent);
                    }
                }
            }
        }, 50);
    }


    /**
     * Runs before the common-data request starts, so the controller's professional-car flag load
     * is started first.
     */
    private void loadDefaults() {
        formHolder.loadProfessionalCarFlag(getActivity());
    }

    /**
     * Builder-style setter that returns this for chaining. The callback is stored on the
     * controller as professionalCarListener.
     */
    public GlobalTravelApplyCarToRentCompanyFragment setActivityListener(FlagCallback callback) {
        formHolder.professionalCarListener = callback;
        return this;
    }

    /**
     * Stores the optional page listener that restores and onActivityResult notify. Every use is
     * null-guarded, so leaving it unset only skips those notifications.
     */
    public GlobalTravelApplyCarToRentCompanyFragment setPopupListener(RoutePlanListener callback) {
        formHolder.applyPageListener = callback;
        return this;
    }

    /**
     * Every tappable view is routed to this fragment's onClick, which dispatches on view id. The
     * subsidy and protection helpers bind their own views from the same root first.
     */
    private void bindViews(View view) {
        formHolder.subsidySwitchHelper.bindView(view);
        formHolder.ensureScopeHelper.initProtectionViewsFromView(view, getActivity());

        routeLayout = view.findViewById(R.id.ll_route);
        startPlaceText = view.findViewById(R.id.tv_start_place);
        endPlaceText = view.findViewById(R.id.tv_end_place);
        routeText = view.findViewById(R.id.tv_route);

        llNormalPlace = view.findViewById(R.id.ll_normal_place);
        chooseRouteLayout = view.findViewById(R.id.rl_choose_route);
        // Tapping the route entry opens route selection; see the rl_choose_route branch in
        // onClick.
        chooseRouteLayout.setOnClickListener(this);


        formHolder.projectNoDivider = view.findViewById(R.id.divide_projectno);
        // These three assignments give the controller the project-number views that the
        // common-data callback toggles and that snapshots and submit read.
        formHolder.projectNoLayout = (LinearLayout) view.findViewById(R.id.ll_project_no);
        formHolder.projectNoEdit = (ContainsEmojiEditText) view.findViewById(R.id.ed_projectno);
        RelativeLayout rightButton = view.findViewById(R.id.rl_top);
        LinearLayout startTimeButton = view.findViewById(R.id.ll_start_time);
        LinearLayout endTimeButton = view.findViewById(R.id.ll_end_time);
        ImageView downLocationSkip = view.findViewById(R.id.down_location_dingwei);
        ImageView upLocationSkip = view.findViewById(R.id.up_location_dingwei);
        TextView upLocationButton = view.findViewById(R.id.btn_common);
        BigButton submitButton = view.findViewById(R.id.submit);
        TextView reasonBtn = view.findViewById(R.id.btn_common_reason);
        TextView btnCommon = view.findViewById(R.id.btn_common_beizhu);
        TextView downLocationButton = view.findViewById(R.id.btn_common_down);

        reasonBtn.setOnClickListener(this);
        btnCommon.setOnClickListener(this);
        startTimeButton.setOnClickListener(this);
        endTimeButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        upLocationButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        downLocationButton.setOnClickListener(this);
        upLocationSkip.setOnClickListener(this);
        downLocationSkip.setOnClickListener(this);
        formHolder.carStyleText.setOnClickListener(this);
        formHolder.upFeeText.setOnClickListener(this);
        formHolder.downFeeText.setOnClickListener(this);
    }


    /**
     * 打开日历的时间选择控件
     *
     * @param isStartTime
     */
    private void showTimePicker(boolean isStartTime) {
        // isStartTime chooses which end of the usage period the controller's picker edits.
        formHolder.showCheckedUseTimePicker(getActivity(), isStartTime);
    }

    /**
     * isDownSelect must be set before this call; it is passed to the navigator to tell the search
     * screen whether the drop-off or the pickup location is being chosen.
     */
    private void pickLocation() {
        ActivityNavigator.getInstance().openSearchLocationFromFragment(formHolder.isDownSelect, getActivity(), this);
    }

    /**
     * Opens the applicant selector, not a location picker. Passing this fragment lets the
     * selection come back through onActivityResult.
     */
    private void openLocationPicker() {
        ActivityNavigator.getInstance().openSelectApplyer(getActivity(), this);
    }

    /**
     * Every result, whatever its request code, first goes to the fee or normal route helper chosen
     * by feeEnabled, together with the shared stopoverList. The listener then receives the
     * stopovers again. Only after that are request codes 9 and 7 handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (formHolder.feeEnabled) {
            formHolder.feeRouteHelper.onActivityResult(requestCode, resultCode, data, formHolder.stopoverList);
        } else {
            formHolder.normalRouteHelper.onActivityResult(requestCode, resultCode, data, formHolder.stopoverList);
        }
        if (null != formHolder.applyPageListener) {
            formHolder.applyPageListener.setStopovers(formHolder.stopoverList);
        }

        // Request code 9 returns a picked location and 7 returns a picked applicant. A null intent
        // is ignored for both.
        if (requestCode == 9) {
            if (data != null) {
                formHolder.setLocationFromIntent(data);
            }
        } else if (requestCode == 7) {
            if (null != data) {
                formHolder.loadUserFromIntent(data);
            }
        }
    }

    /**
     * Reads all inputs, merges the typed and common addresses, and then validates in a fixed
     * order, showing the first failure as a toast. Only when every check passes, and no image
     * upload is still running, does it open the confirm dialog.
     */
    private void submitApplication() {
        String usePersonNum = formHolder.personNum.getText().toString().trim();
        String carStyle = formHolder.carStyleText.getText().toString().trim();
        String reason = formHolder.reasonEdit.getText().toString().trim();
        final String associatePeople = formHolder.associatePeopleEdit.getText().toString().trim();
        final String associatePhone = formHolder.associatePhoneEdit.getText().toString().trim();
        final String associateAddress = formHolder.associateAddressEdit.getText().toString().trim();
        final String noteStr = formHolder.noteEdit.getText().toString().trim();
        final String trainOrFlightCode = formHolder.flightTrainNumberEdit.getText().toString().trim();
        String upLocationStr = formHolder.upLocationEdit.getText().toString().trim();
        String commonAddress = formHolder.upLocationChooseText.getText().toString().trim();

        // Pickup merge. If the typed field is empty, the chosen common address is used. If only
        // the typed field is set, it is kept. If both are set, both are blanked, so in normal mode
        // validation then fails with the empty-pickup toast. For example, typed "A" and chosen "B"
        // both become "".
        if (TextUtils.isEmpty(upLocationStr)) {
            upLocationStr = commonAddress;
        } else if (TextUtils.isEmpty(commonAddress)) {
            commonAddress = "";
        } else {
            upLocationStr = "";
            commonAddress = "";
        }
        String downLocationStr = formHolder.downLocationEdit.getText().toString().trim();
        String backCommonAddress = formHolder.downLocationChooseText.getText().toString().trim();
        // Drop-off merge. If the typed field is empty, the chosen common drop-off becomes both
        // downLocationStr and commonAddress, replacing whatever the pickup merge left in
        // commonAddress. If both are set, the typed value is blanked and the result is empty.
        if (TextUtils.isEmpty(downLocationStr)) {
            downLocationStr = backCommonAddress;
            commonAddress = downLocationStr;
        } else if (!TextUtils.isEmpty(backCommonAddress)) {
            downLocationStr = "";
        }

        String qianPiStr = formHolder.endorsementEdit.getText().toString().trim();
        String etProject = formHolder.projectNoEdit.getText().toString().trim();
        String useCarPhone = formHolder.userPhone.getText().toString().trim();
        // A locked route uses the helper's time text as the note; otherwise the duration text is
        // used. This value also decides whether the main validation branch below is entered.
        if (formHolder.routeLocked) {
            formHolder.pendingNote = formHolder.applyTimeHelper.getTimeText();
        } else {
            formHolder.pendingNote = formHolder.applyTimeHelper.getDurationText(getActivity());
        }

        // With booking enabled the reason is dropped, and the reason check below is skipped for
        // the same flag.
        if (formHolder.bookingEnabled) {
            reason = "";
        }

        // Subsidy switch state is read once here and passed to the confirm dialog near the end of
        // its argument list.
        boolean flag3 = formHolder.subsidySwitchHelper.isSubsidyOpen();
        // Department, applicant phone, passengers (only when the passenger section is visible),
        // passenger count, start time and end time are checked first. The end time is not required
        // while the route is locked.
        if (TextUtils.isEmpty(formHolder.deptId) || TextUtils.isEmpty(formHolder.deptName)) {
            showToast(getString(R.string.deptnotnull));
        } else if (TextUtils.isEmpty(useCarPhone)) {
            showToast(getString(R.string.applyphonenotnull));
        } else if (formHolder.userLayoutVisible && ((formHolder.usePersonList == null || formHolder.usePersonList.size() == 0))) {
            showToast(getString(R.string.selectusercar));
        } else if (TextUtils.isEmpty(usePersonNum)) {
            showToast(getString(R.string.usePersonNumber));
        } else if (TextUtils.isEmpty(formHolder.startTimeValue)) {
            showToast(getString(R.string.use_car_time_start_can_not_be_null));
        } else if (!formHolder.routeLocked && TextUtils.isEmpty(formHolder.endTimeValue)) {
            showToast(getString(R.string.use_car_time_end_can_not_be_null));
        } else if ((!formHolder.routeLocked && formHolder.routeEnabled) || !TextUtils.isEmpty(formHolder.pendingNote)) {
            // Associate name, phone and address are required only when the backup driver is off.
            if (!formHolder.backupDriverOn && TextUtils.isEmpty(associatePeople)) {
                showToast(getString(R.string.associatepeople));
            } else if (!formHolder.backupDriverOn && TextUtils.isEmpty(associatePhone)) {
                showToast(getString(R.string.associatephone));
            } else if (!formHolder.backupDriverOn && TextUtils.isEmpty(associateAddress)) {
                showToast(getString(R.string.associateaddress));
            } else if (!isRouteMode && TextUtils.isEmpty(upLocationStr)) {
                showToast(getString(R.string.uolocationnull));
            } else if (!isRouteMode && TextUtils.isEmpty(downLocationStr)) {
                showToast(getString(R.string.downlocationnull));
            } else if (!isRouteMode && !formHolder.viewHelper.isRouteValid(upLocationStr, downLocationStr, formHolder.stopoverList, formHolder.feeEnabled)) {
                formHolder.viewHelper.showUpIconError(getActivity());
            } else if (isRouteMode && routeEvent.getUpAddress() == null) {
                showToast(getString(R.string.please_choose_route));
            } else if (TextUtils.isEmpty(formHolder.scopeName)) {
                showToast(getString(R.string.use_car_scope_can_be_null));
            } else if (TextUtils.isEmpty(carStyle)) {
                showToast(getString(R.string.use_car_type_can_not_be_null));
            } else if (!formHolder.bookingEnabled && TextUtils.isEmpty(reason)) {
                showToast(getString(R.string.reasonnulls));
            } else if (formHolder.projectNoVisible && TextUtils.isEmpty(etProject)) {
                showToast(getString(R.string.pleaseselect5));
            } else if (formHolder.isAirport && TextUtils.isEmpty(trainOrFlightCode)) {
                showToast(getString(R.string.xuantian1));
            } else if (formHolder.isStation && TextUtils.isEmpty(trainOrFlightCode)) {
                showToast(getString(R.string.xuantian2));
            } else if (carTypes == null || carTypes.size() == 0) {
                showToast(getString(R.string.carnull));
            } else {

                // A running upload blocks the submit entirely.
                if (formHolder.imageSelectHelper.isUploading()) {
                    showToast(getString(R.string.upload_not_finished));
                } else {
                    ArrayList<SingleImage> images = formHolder.imageSelectHelper.getImages();
                    // The name list is rebuilt from the uploaded paths on every attempt, so
                    // repeated submits do not pile up duplicates.
                    formHolder.pendingNameList.clear();
                    for (SingleImage img : images) {
                        formHolder.pendingNameList.add(img.getUploadedPath());
                    }
                    // When the image section is visible, at least one uploaded image is required.
                    if (formHolder.uploadImageVisible && formHolder.pendingNameList.size() == 0) {
                        showToast(getString(R.string.please_upload_image));
                    } else {
                        // Only type-0 routes override the addresses sent on. A non-null stop list
                        // replaces stopoverList, and the first up and down entries replace the
                        // pickup and drop-off strings. Empty lists leave the earlier values. For
                        // other route types the merged text-field values are passed unchanged.
                        if(isRouteMode && routeEvent.getType() == 0) {
                            if(routeEvent.getStopAddress() != null) {
                                formHolder.stopoverList = routeEvent.getStopAddress();
                            }
                            if(routeEvent.getUpAddress() != null) {
                                List<RouteBean> routeBeanList = routeEvent.getUpAddress();
                                if(routeBeanList.size() != 0) {
                                    upLocationStr = routeBeanList.get(0).getAddress();
                                }
                            }
                            if(routeEvent.getDownAddress() != null) {
                                List<RouteBean> routeBeanList = routeEvent.getDownAddress();
                                if(routeBeanList.size() != 0) {
                                    downLocationStr = routeBeanList.get(0).getAddress();
                                }
                            }
                        }
                        // The confirm dialog takes its arguments by position, so this order must
                        // match the helper's parameters exactly. The literal true, false, "" and
                        // "0" values are fixed for this page; the route search, routeEvent and
                        // image names are passed alongside the plain form values.
                        ApplyCarSubmitHelper
                                .newInstance()
                                .showConfirmDialog(true,
                                        "",
                                        "",
                                        getActivity(),
                                        formHolder.deptId,
                                        formHolder.deptName,
                                        formHolder.applyUserId,
                                        formHolder.applyUserRealName,
                                        useCarPhone,
                                        formHolder.usePersonList,
                                        usePersonNum,
                                        formHolder.startTimeDisplay,
                                        formHolder.startTimeValue,
                                        formHolder.endTimeDisplay,
                                        formHolder.endTimeValue,
                                        upLocationStr,
                                        formHolder.stopoverList,
                                        downLocationStr,
                                        formHolder.scopeName,
                                        formHolder.scopeKey,
                                        formHolder.pendingNote,
                                        carStyle,
                                        formHolder.carStyleKey,
                                        reason,
                                        noteStr,
                                        carTypes,
                                        driverRents,
                                        formHolder.serviceOrganId,
                                        formHolder.unusedString,
                                        commonAddress,
                                        trainOrFlightCode,
                                        false,
                                        formHolder.needHurryWarning,
                                        "0",
                                        formHolder.upLat,
                                        formHolder.upLng,
                                        formHolder.downLat,
                                        formHolder.downLng,
                                        formHolder.feeEnabled,
                                        formHolder.estimateFee,
                                        formHolder.routeSearch,
                                        formHolder.transferTurnOn,
                                        formHolder.pendingText,
                                        qianPiStr,
                                        formHolder.jobNo,
                                        formHolder.duty,
                                        formHolder.backupDriverOn,
                                        formHolder.backupDriverVisible,
                                        formHolder.pendingNameList,
                                        associatePeople,
                                        associatePhone,
                                        associateAddress,
                                        formHolder.brandModelMode,
                                        formHolder.projectNoVisible,
                                        etProject,
                                        routeEvent,
                                        isRouteMode,
                                        false,
                                        formHolder.routeEnabled,
                                        formHolder.ensureScope,
                                        formHolder.ensureScopeHelper.isInsideSelected(),
                                        false,
                                        false,
                                        formHolder.routeLocked,
                                        formHolder.subsidyVisible,
                                        flag3,
                                        true);
                    }
                }
            }
        } else {
            // Reached when neither the route-enabled condition nor a non-empty pendingNote held,
            // so none of the later checks ran.
            showToast(getString(R.string.shichangnotnull));
        }
    }

    /**
     * Dispatches on view id. isDownSelect is set before every location or common-address action,
     * because those calls use it to decide which end is being edited. The fee variants reuse the
     * same location search.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.up_location_dingwei) {
            formHolder.isDownSelect = false;
            pickLocation();
        } else if (i == R.id.btn_common) {
            formHolder.isDownSelect = false;
            openCommonAddress(getString(R.string.common_up_address));
        } else if (i == R.id.submit) {
            submitApplication();
        } else if (i == R.id.btn_common_down) {
            formHolder.isDownSelect = true;
            openCommonAddress(getString(R.string.common_down_address));
        } else if (i == R.id.down_location_dingwei) {
            formHolder.isDownSelect = true;
            pickLocation();
        } else if (i == R.id.btn_common_reason) {
            formHolder.showReasonPicker(getActivity(), this);
        } else if (i == R.id.btn_common_beizhu) {
            formHolder.showNotePicker(getActivity(), this);
        } else if (i == R.id.rl_top) {
            //选择其他代申请人
            openLocationPicker();
        } else if (i == R.id.ll_start_time) {
            //选择用车适时间
            showTimePicker(true);
        } else if (i == R.id.ll_end_time) {
            //选择结束时间
            showTimePicker(false);
        } else if (i == R.id.up_location_choose_fee) {
            //fee
            formHolder.isDownSelect = false;
            pickLocation();
        } else if (i == R.id.down_location_choose_fee) {
            //fee
            formHolder.isDownSelect = true;
            pickLocation();
        } else if (i == R.id.ed_car_style) {
            //select car
            formHolder.selectCarStyle(getActivity());
        } else if (i == R.id.rl_choose_route) {
            // routeEvent is posted sticky before ChooseRouteActivity starts, so subscribers there
            // get the current selection even if they register after the post. The choice comes
            // back through the ChooseRouteFinishEvent handler.
            EventBus.getDefault().postSticky(routeEvent);
            startActivity(new Intent(getActivity(), ChooseRouteActivity.class));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Clears the controller's unusedLayout reference when paused; onDestroy clears it as well.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (null != formHolder.unusedLayout) {
            formHolder.unusedLayout = null;
        }
    }

    /**
     * Besides clearing the same reference, this releases the route search created in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != formHolder.unusedLayout) {
            formHolder.unusedLayout = null;
        }
        if (formHolder.routeSearch != null) {
            formHolder.routeSearch.destroy();
        }
    }

    /**
     * 选定线路结果返回
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ChooseRouteFinishEvent event) {
        // Not sticky, so it is received only while this fragment is registered. The chosen route
        // is copied into the single routeEvent instance that submitApplication reads and the route
        // entry click posts again, and the route summary replaces the hint.
        if (event != null) {
            routeEvent.setDownAddress(event.getDownAddress());
            routeEvent.setUpAddress(event.getUpAddress());
            routeEvent.setStopAddress(event.getStopAddress());
            routeEvent.setType(event.getType());
            routeEvent.setTimeList(event.getTimeList());
            routeLayout.setVisibility(View.VISIBLE);
            routeText.setVisibility(View.GONE);
            startPlaceText.setText(event.getUpStr());
            endPlaceText.setText(event.getDownStr());
        }
    }

    /**
     * 打开公共地址界面
     *
     * @param commonAddress 公共地址参数
     */
    private void openCommonAddress(String commonAddress) {
        // The label tells the controller's picker whether it is offering pickup or drop-off
        // addresses. This fragment is passed so the picker can report back to it.
        formHolder.showCommonAddressPicker(getActivity(), commonAddress, this);
    }

    /**
     * Called from the TGPostRouteIdEvent handler. The controller loads the addresses for that
     * route id with this fragment as context.
     */
    private void applyRouteId(String routeId) {
        formHolder.loadRouteAddresses(getActivity(), routeId, this);
    }
}
