/*
 * Builds and submits a car re-application form inside a tab, and keeps its entries when the user
 * switches tabs. onCreateView inflates the layout and binds every view into one
 * ApplyCarFormController. It then wires helper pickers for users, car types and drivers, and
 * starts loading common form data. Sibling tabs exchange data through sticky EventBus events. When
 * the top tab leaves position 3, the fields are packed into an ApplyTransmitDataEvent and the form
 * is cleared. An incoming event for position 3 fills the fields back in. submitApply checks the
 * fields in a fixed order and hands them to ApplyCarConfirm.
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

import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.obvoto.careasy.R;
import com.obvoto.careasy.applycar.activity.CarTypeListener;
import com.obvoto.careasy.applycar.activity.FlagCallback;
import com.obvoto.careasy.applycar.activity.RoutePlanListener;
import com.obvoto.careasy.applycar.confirm.ApplyCarConfirm;
import com.obvoto.careasy.applycar.confirm.ApplyCarFormController;
import com.obvoto.careasy.applycar.confirm.ApplyEventFiller;
import com.obvoto.careasy.applycar.confirm.SelectCarUtil2;
import com.obvoto.careasy.applycar.confirm.SelectDriverUtil;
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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.ImageUtils;
import com.obvoto.careasy.baselib.library.utils.applycar.CommonDataRequester;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener itself, so bindClickListeners can route every tappable view to the
 * single onClick, which dispatches on the view id.
 */
public class ReApplyCarTopBasicGuaranteeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the bound views and every form value. The helpers, the EventBus handlers and
     * submitApply all read and write this one object, and it lives as long as the fragment
     * instance, not just the view.
     */
    private ApplyCarFormController state = new ApplyCarFormController();
    /**
     * Replaced as a whole by the car-type picker callback and passed to ApplyCarConfirm.
     * submitApply refuses to go on while this list is null or empty.
     */
    private List<CarTypeBean> carTypes = new ArrayList<>();
    /**
     * Replaced as a whole by the driver picker callback and passed to ApplyCarConfirm. Unlike
     * carTypes, it is not checked before submitting.
     */
    private List<DriverRentBean> driverRents = new ArrayList<>();
    /**
     * Only set from an incoming ApplyTransmitDataEvent and only sent out again in the event built
     * when leaving position 3. No view in this form edits it.
     */
    private String projectNo = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The state object outlives the view, so a second onCreateView on the same fragment would
        // otherwise leave the previous RoutePlanSearch undestroyed.
        if (state.routeSearch != null) {
            state.routeSearch.destroy();
        }
        state.routeSearch = RoutePlanSearch.newInstance();
        state.rootView = inflater.inflate(R.layout.car_easy_reconfig_applycar_province_service_center, container, false);
        // Registering delivers any sticky ApplyTransmitDataEvent or ClickTopButtonEvent at once,
        // before the views below are bound. Both sticky handlers only queue their work on
        // state.handler with a 50 ms delay instead of touching views in place.
        EventBus.getDefault().register(this);
        ImageUtils.init();
        // Must run before bindClickListeners, which reads state.carStyleText, state.upFeeText and
        // state.downFeeText from the controller.
        state.bindSecondaryViews(getActivity());
        bindClickListeners(state.rootView);
        state.initPicGrid(getActivity());
        // serviceOrganId is read here, before the car and driver pickers are bound, because both
        // receive it as a plain value at bind time. Without arguments it keeps the controller's
        // own value.
        if (isAdded()) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                state.serviceOrganId = arguments.getString("serviceOrganId");
                state.unusedString = arguments.getString("serviceOrganName");
            }
        }
        // A listener is only present here if setServiceCenterListener was called before the view
        // was created.
        hideServiceCenter();
        // Loads the shared form settings from addServiceApplyUrl. The callback configures the form
        // through initFormWithFragment with the flags it receives.
        CommonDataRequester.create(getActivity()).setCallback(new CommonDataRequester.CommonDataCallback() {
            @Override
            public void onCommonDataLoaded(Map<String, Object> initData, List<OwnAddressBean> addressList, List<OwnNoteBean> noteList, List<OwnReasonBean> reasonList, List<ScopeAndTypeBean> scopeList, List<ScopeAndTypeBean> typeList, boolean isGongwu, boolean feeEnabled, boolean upLocationEnabled, boolean downEnabled, boolean scopeEnabled, boolean typeEnabled, boolean idCardUpload, boolean routeSearch, boolean userLayoutVisible, boolean reasonVisible, boolean noteVisible, boolean uploadImageVisible, boolean aliasEnabled, boolean associateLocked, boolean backupDriverVisible, boolean noProvince, boolean cityOrRegion, boolean transferEnabled) {
                // Kept on its own in state because onActivityResult picks the route helper by it
                // and submitApply passes it to the route check and to ApplyCarConfirm.
                state.feeEnabled = feeEnabled;
                state.initFormWithFragment(false, ReApplyCarTopBasicGuaranteeFragment.this, getActivity(), addressList, noteList, reasonList, scopeList, typeList, isGongwu, feeEnabled, upLocationEnabled, downEnabled, scopeEnabled, typeEnabled, idCardUpload, routeSearch, userLayoutVisible, reasonVisible, noteVisible, uploadImageVisible, aliasEnabled, associateLocked, backupDriverVisible, noProvince, cityOrRegion);
            }
        }).loadFrom(ApiUrls.addServiceApplyUrl);
        // Hands the user picker the same usePersonList that the transmit-event handler refills in
        // place. A selection stores both the chosen list and its display string in state.
        UseCarPersonUtil.newInstance().bindFragment(this, state.rootView).setUserList(state.usePersonList).setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
            @Override
            public void onPersonSelected(List<UseCarPersonBean> useCarPersonList, String userStr) {
                state.setUsePersonList(useCarPersonList, userStr);
            }
        });
        // The car-type picker is bound with the service organ id and the up and down location
        // fields, and reports loaded types back through CarTypeListener.
        SelectCarUtil2.create().setBasicGuaranteeFragment(this, state.rootView).setCarTypeList(carTypes).setSelectCarTypeInterface(new CarTypeListener() {
            @Override
            public void onCarTypesLoaded(List<CarTypeBean> carTypeBeanList) {
                // Assigned before passing it on, so the empty-list check in submitApply sees the
                // newly loaded types.
                carTypes = carTypeBeanList;
                state.setCarTypeList(getActivity(), carTypes, carTypeBeanList);
            }
        }).bindSelectCar(state.serviceOrganId, state.carStyleText, state.upLocationEdit,state.downLocationEdit);
        // The driver picker is bound the same way. The list it reports replaces driverRents, which
        // is only forwarded to ApplyCarConfirm.
        SelectDriverUtil.create().setFragment(this, state.rootView).setDriverList(driverRents).setListener(new SelectDriverUtil.OnDriverSelectListener() {
            @Override
            public void onDriversSelected(List<DriverRentBean> driverRentBeanList) {
                driverRents = driverRentBeanList;
                state.setDriverRentList(getActivity(), driverRents, driverRentBeanList);
            }
        }).bindDriverSelect(state.serviceOrganId);
        state.initAddressPopWindow(getActivity());
        return state.rootView;
    }

    /**
     * Receives a route id and loads that route's addresses into the form through the controller.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(TGPostRouteIdEvent event) {
        if (event != null) {
            openRouteDetail(event.getRouteId());
        }
    }

    /**
     * Tears down what onCreateView set up for this view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters so no more events reach views that are being destroyed.
        EventBus.getDefault().unregister(this);
        // Dropping both sticky events means tab data handed over while this view existed is
        // discarded, and a later view starts without it.
        EventBus.getDefault().removeStickyEvent(ApplyTransmitDataEvent.class);
        EventBus.getDefault().removeStickyEvent(ClickTopButtonEvent.class);
        // Cancels the 50 ms runnables queued by the sticky handlers, which would otherwise touch
        // destroyed views.
        state.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Only acts when the selected tab actually changed. Delivery is sticky, so the last click also
     * arrives when this fragment registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(ClickTopButtonEvent clickEvent) {
        if (null != clickEvent && clickEvent.getCurrentPosition() != clickEvent.getLastPosition()) {

            // The work is queued on state.handler, so onDestroyView can cancel it.
            state.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Packs the form only when the tab being left is position 3, the same position
                    // whose ApplyTransmitDataEvent this fragment loads. For example, going from 3
                    // to 1 gives lastPosition 3 and currentPosition 1, so an event for position 1
                    // is built. Going from 2 to 3 does nothing here.
                    if (clickEvent.getLastPosition() == 3) {
                        ApplyTransmitDataEvent event = new ApplyTransmitDataEvent();
                        // Falls back to the R.string.xiaoshi unit when none was chosen, so the
                        // event always carries a unit.
                        if (JsonUtils.isEmpty(state.timeUnit)) {
                            state.timeUnit = getString(R.string.xiaoshi);
                        }

                        // Passes the tab being entered as the event's position. Because it differs
                        // from 3, this fragment's own handler never reloads the event it posts.
                        // Text is read from the views here, before resetForm clears them.
                        ApplyEventFiller.fillEvent(event, clickEvent.getCurrentPosition(), state.deptId,
                                state.deptName, state.jobNo, state.duty,
                                state.applyUserId, state.applyUserRealName, state.applyUserPhone,
                                state.usePersonList, state.personNum.getText().toString().trim(), state.startTimeDisplay, state.endTimeDisplay,
                                state.startTimeValue, state.endTimeValue,
                                state.useDurationEdit.getText().toString().trim(), state.timeUnit, state.timeUnitIndex,
                                state.transferTurnOn,
                                state.endorsementEdit.getText().toString().trim(),projectNo,
                                state.backupDriverOn,
                                state.associatePeopleEdit.getText().toString().trim(),state.associatePhoneEdit.getText().toString().trim(),state.associateAddressEdit.getText().toString().trim());
                        // Must come before resetForm, which calls applyTimeHelper.clearTime.
                        state.applyTimeHelper.saveToEvent(event);
                        resetForm();
                        // Posted sticky so the tab being entered gets it even if it registers
                        // later.
                        EventBus.getDefault().postSticky(event);
                    }
                }
            }, 50);
        }
    }

    /**
     * Clears the values and texts that are packed into the transmit event. The transfer and
     * backup-driver flags go back to true. usePersonList, the locations, stopovers, car types, the
     * start and end time views and the switch views are left as they are.
     */
    private void resetForm() {
        state.deptId = "";
        state.deptName = "";
        state.jobNo = "";
        state.duty = "";
        state.applyUserId = "";
        state.applyUserRealName = "";
        state.applyUserPhone = "";
        state.personNum.setText("");
        state.startTimeDisplay = "";
        state.endTimeDisplay = "";
        state.startTimeValue = "";
        state.endTimeValue = "";
        state.useDurationEdit.setText("");
        state.transferTurnOn = true;
        state.endorsementEdit.setText("");
        state.backupDriverOn = true;
        state.associatePeopleEdit.setText("");
        state.associatePhoneEdit.setText("");
        state.associateAddressEdit.setText("");
        state.usePersonText.setText("");
        state.userDeptText.setText("");
        state.userPhone.setText("");
        state.applyTimeHelper.clearTime();
    }
    /**
     * Sticky, so a pending event is applied again each time the fragment registers. Only events
     * whose position is 3 change the form.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(ApplyTransmitDataEvent transmitEvent) {

        state.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The null check runs inside the runnable, which the handler runs 50 ms later.
                if (null != transmitEvent ) {
                    if (transmitEvent.getPosition() == 3) {
                        state.deptId = transmitEvent.getDeptDdSelect();
                        state.deptName = transmitEvent.getDeptnameSelect();
                        state.jobNo = transmitEvent.getJobNo();
                        state.duty = transmitEvent.getDuty();
                        state.applyUserId = transmitEvent.getApplyUserIdSelect();
                        state.applyUserRealName = transmitEvent.getApplyUserRealNameSelect();
                        state.applyUserPhone = transmitEvent.getApplyUserPhoneSelect();
                        state.userDeptText.setText(state.applyUserRealName);
                        state.userPhone.setText(state.applyUserPhone);
                        // Clearing and refilling keeps the same list object that UseCarPersonUtil
                        // received in onCreateView.
                        state.usePersonList.clear();
                        state.usePersonList.addAll(transmitEvent.getUseCarPersonListData());
                        state.personNum.setText(transmitEvent.getUseNum());
                        state.startTimeDisplay = transmitEvent.getShowStarttime();
                        state.startTimeTv.setText(state.startTimeDisplay);
                        state.endTimeDisplay = transmitEvent.getShowEndTime();
                        state.endTimeTv.setText(state.endTimeDisplay);
                        state.startTimeValue = transmitEvent.getUseCarDateSelect();
                        if (null != state.applyPageListener) {
                            state.applyPageListener.setEndCity(state.startTimeValue);
                        }
                        state.endTimeValue = transmitEvent.getUseCarEndDateSelect();
                        if (null != state.applyPageListener) {
                            state.applyPageListener.setStopoverCity(state.endTimeValue);
                        }
                        state.useDurationEdit.setText(transmitEvent.getUseCarTime());
                        state.timeUnit = transmitEvent.getUseCarTimeDW();
                        state.timeUnitTv.setText(state.timeUnit);
                        state.timeUnitIndex = transmitEvent.getSelectTime();

                        // The transfer flag sets the switch state, the tip layout's visibility and
                        // the tip text. The tip views are null-checked, but the switch is used
                        // directly.
                        state.transferTurnOn = transmitEvent.isWF();
                        if (null != state.applyPageListener) {
                            state.applyPageListener.setEndEnabled(state.transferTurnOn);
                        }
                        state.endorsementEdit.setText(transmitEvent.getQianPiStr());

                        // When the backup driver is off, the three associate fields are shown and
                        // filled. submitApply then requires all three.
                        state.backupDriverOn = transmitEvent.isPB();

                        if (state.transferTurnOn) {
                            state.transferSwitch.setIsOpen(true);
                            if (null != state.transferTipLayout) {
                                state.transferTipLayout.setVisibility(View.VISIBLE);
                            }
                            if (null != state.transferTip) {
                                state.transferTip.setText(getString(R.string.wangfang));
                            }
                        } else {
                            state.transferSwitch.setIsOpen(false);
                            if (null != state.transferTipLayout) {
                                state.transferTipLayout.setVisibility(View.GONE);
                            }
                            if (null != state.transferTip) {
                                state.transferTip.setText(getString(R.string.dancheng));
                            }
                        }

                        if (state.backupDriverOn) {
                            state.backupDriverSwitch.setIsOpen(true);
                            state.associateLayout.setVisibility(View.GONE);
                            state.associateDivider.setVisibility(View.GONE);
                        } else {
                            state.backupDriverSwitch.setIsOpen(false);
                            state.associateLayout.setVisibility(View.VISIBLE);
                            state.associateDivider.setVisibility(View.VISIBLE);
                            state.associatePeopleEdit.setText(transmitEvent.getAssociatepeople());
                            state.associatePhoneEdit.setText(transmitEvent.getAssociatephone());
                            state.associateAddressEdit.setText(transmitEvent.getAssociateaddress());
                        }

                        projectNo = transmitEvent.getProjectNo();

                        // Rebuilds the display text from the selected persons only. For example,
                        // selected names "A" and "B" give "A,B,", which is trimmed to "A,B". If
                        // none are selected the text becomes empty. If the list is empty or null,
                        // the text view is left untouched.
                        StringBuilder userBuilder = new StringBuilder();

                        if (state.usePersonList != null && state.usePersonList.size() != 0) {
                            for (int i = 0; i < state.usePersonList.size(); i++) {
                                UseCarPersonBean entity = state.usePersonList.get(i);
                                if (entity.isSelected()) {
                                    userBuilder.append(entity.getUserRealName());
                                    userBuilder.append(",");
                                }
                            }

                            String userStr = userBuilder.toString();

                            // The check needs at least one name before its trailing comma, so an
                            // empty string is never cut.
                            if (userStr.length() > 1) {
                                userStr = userStr.substring(0, userStr.length() - 1);
                            }
                            state.usePersonText.setText(userStr);
                        }

                        // Time details are restored last, from the same event.
                        state.applyTimeHelper.loadFromEvent(transmitEvent);
                    }

                }
            }
        }, 50);

    }

    /**
     * 页面是否需要加载供务点
     */
    private void hideServiceCenter(){
        // Always reports false to the service-center listener, if one has been set.
        if(state.professionalCarListener != null){
            state.professionalCarListener.onResult(false);
        }
    }


    /**
     * Fluent setter. It must be called before the view is created for hideServiceCenter to reach
     * the listener.
     */
    public ReApplyCarTopBasicGuaranteeFragment setServiceCenterListener(FlagCallback listener) {
        this.state.professionalCarListener = listener;
        return this;
    }
    /**
     * Fluent setter. Every use of this listener in the fragment first checks it for null, so
     * leaving it unset is allowed.
     */
    public ReApplyCarTopBasicGuaranteeFragment setApplyFormListener(RoutePlanListener listener){
        this.state.applyPageListener = listener;
        return this;
    }
    /**
     * Sends taps on the buttons, pickers, locate icons and submit button found in the layout, and
     * on three controller views, to this fragment's onClick.
     */
    private void bindClickListeners(View rootView) {
        RelativeLayout toLayout = (RelativeLayout) rootView.findViewById(R.id.rl_top);
        LinearLayout startpikerLayout = (LinearLayout) rootView.findViewById(R.id.ll_start_time);
        LinearLayout endpikerLayout = (LinearLayout) rootView.findViewById(R.id.ll_end_time);
        ImageView downlocation = (ImageView) rootView.findViewById(R.id.down_location_dingwei);

        ImageView uplocation = (ImageView) rootView.findViewById(R.id.up_location_dingwei);

        TextView upwardadd = rootView.findViewById(R.id.btn_common);


        BigButton submit = (BigButton)rootView.findViewById(R.id.submit);
        TextView reasonEditBtn = (TextView) rootView.findViewById(R.id.btn_common_reason);
        TextView remarkDialog = (TextView) rootView.findViewById(R.id.btn_common_beizhu);
        TextView downwardadd = rootView.findViewById(R.id.btn_common_down);

        reasonEditBtn.setOnClickListener(this);
        remarkDialog.setOnClickListener(this);
        startpikerLayout.setOnClickListener(this);
        endpikerLayout.setOnClickListener(this);
        toLayout.setOnClickListener(this);
        upwardadd.setOnClickListener(this);
        submit.setOnClickListener(this);
        downwardadd.setOnClickListener(this);
        uplocation.setOnClickListener(this);
        downlocation.setOnClickListener(this);
        state.carStyleText.setOnClickListener(this);
        state.upFeeText.setOnClickListener(this);
        state.downFeeText.setOnClickListener(this);
    }

    /**
     * Shows the use-time picker through the controller. true opens the start time and false the
     * end time.
     */
    private void setLocationEnabled(boolean showStart) {
        state.showCheckedUseTimePicker(getActivity(), showStart);
    }

    /**
     * Passes state.isDownSelect to the search screen, so callers must set it first, as onClick
     * does.
     */
    private void openLocationPicker() {
        ActivityNavigator.getInstance().openSearchLocationFromFragment(state.isDownSelect, getActivity(), this);
    }

    /**
     * Opens the applicant selection screen for a result to this fragment. Results with request
     * code 7 are handled by loadUserFromIntent.
     */
    private void openRouteLocationPicker() {
        ActivityNavigator.getInstance().openSelectApplyer(getActivity(), this);
    }

    /**
     * Every result first goes to one route helper, chosen by feeEnabled, with the shared stopover
     * list. The stopovers are then pushed to the page listener. After that, two request codes are
     * read. resultCode is not checked here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (state.feeEnabled) {
            state.feeRouteHelper.onActivityResult(requestCode, resultCode, data, state.stopoverList);
        } else {
            state.normalRouteHelper.onActivityResult(requestCode, resultCode, data, state.stopoverList);
        }
        if (null != state.applyPageListener) {
            state.applyPageListener.setStopovers(state.stopoverList);
        }
        // Results with request code 9 carry a location read by setLocationFromIntent. Results with
        // request code 7 carry a user read by loadUserFromIntent. Neither runs without data.
        if (requestCode == 9) {
            if (data != null) {
                state.setLocationFromIntent(data);
            }
        } else if (requestCode == 7 && data != null) {
            state.loadUserFromIntent(data);
        }
    }

    /**
     * Checks the form in a fixed order and stops at the first gap with a toast. Only when every
     * check passes does it open the confirm dialog with the collected values.
     */
    private void submitApply() {
        String usePerson = state.personNum.getText().toString().trim();
        String carStyle = state.carStyleText.getText().toString().trim();
        String reson = state.reasonEdit.getText().toString().trim();
        String associatePerson = state.associatePeopleEdit.getText().toString().trim();
        String associatePhone = state.associatePhoneEdit.getText().toString().trim();
        String associateAddress = state.associateAddressEdit.getText().toString().trim();
        String remark = state.noteEdit.getText().toString().trim();
        String flightOrTrainNo = state.flightTrainNumberEdit.getText().toString().trim();

        String tmpUpLoc = state.upLocationEdit.getText().toString().trim();
        String upLocation = state.upLocationChooseText.getText().toString().trim();
        if (!TextUtils.isEmpty(tmpUpLoc)) {
            if (TextUtils.isEmpty(upLocation)) {
                upLocation = "";
            } else {
                upLocation = "";
                tmpUpLoc = upLocation;
            }
        } else {
            tmpUpLoc = upLocation;
        }
        String tmpDownLoc = state.downLocationEdit.getText().toString().trim();
        String downLocation =  state.downLocationChooseText.getText().toString().trim();
        if (TextUtils.isEmpty(tmpDownLoc)) {
            upLocation = downLocation;
        } else {
            if (TextUtils.isEmpty(downLocation)) {
                downLocation = tmpDownLoc;
            } else {
                downLocation = "";
            }
        }
        String copyProve = state.endorsementEdit.getText().toString().trim();
        String ownPhone = state.userPhone.getText().toString().trim();
        // pendingNote holds the time text when the route is locked and the duration text
        // otherwise. It must be set here, before the empty check that guards the duration.
        if (state.routeLocked) {
            state.pendingNote = state.applyTimeHelper.getTimeText();
        } else {
            state.pendingNote = state.applyTimeHelper.getDurationText(getActivity());
        }
        // With booking enabled the reason is cleared, and the reason check further down is skipped
        // for booking.
        if (state.bookingEnabled) {
            reson = "";
        }

        // Department id and name must both be set. Otherwise only the department toast is shown.
        if (!TextUtils.isEmpty(state.deptId) && !TextUtils.isEmpty(state.deptName)) {
            //判断申请人电话是否为空
            if (TextUtils.isEmpty(ownPhone)) {
                showToast(getString(R.string.applyphonenotnull));
            } else {

                // Users are required only when the user section is visible. A hidden section
                // allows an empty list.
                if (state.userLayoutVisible) {
                    //用车人！
                    if (state.usePersonList == null || state.usePersonList.size() == 0) {
                        showToast(getString(R.string.selectusercar));
                        return;
                    }
                }
                //用车人数
                if (TextUtils.isEmpty(usePerson)) {
                    showToast(getString(R.string.usePersonNumber));
                } else {
                    //起始时间
                    if (TextUtils.isEmpty(state.startTimeValue)) {
                        showToast(getString(R.string.use_car_time_start_can_not_be_null));
                    } else {
                        //结束时间
                        if (!state.routeLocked && TextUtils.isEmpty(state.endTimeValue)) {
                            showToast(getString(R.string.use_car_time_end_can_not_be_null));
                        } else {
                            //使用时长
                            if (TextUtils.isEmpty(state.pendingNote)) {
                                showToast(getString(R.string.shichangnotnull));
                            } else {
                                //替班人员信息
                                if (!state.backupDriverOn && TextUtils.isEmpty(associatePerson)) {
                                    showToast(getString(R.string.associatepeople));
                                } else {
                                    if (!state.backupDriverOn && TextUtils.isEmpty(associatePhone)) {
                                        showToast(getString(R.string.associatephone));
                                    } else {
                                        if (!state.backupDriverOn && TextUtils.isEmpty(associateAddress)) {
                                            showToast(getString(R.string.associateaddress));
                                        } else {
                                            //上车点
                                            if (TextUtils.isEmpty(tmpUpLoc)) {
                                                showToast(getString(R.string.uolocationnull));
                                            }else {
                                                //下车点
                                                if (TextUtils.isEmpty(downLocation)) {
                                                    showToast(getString(R.string.downlocationnull));
                                                } else {
                                                    // The route check gets the stopovers and the fee
                                                    // flag as well as both ends. A failure is shown as
                                                    // an icon error instead of a toast.
                                                    if (!state.viewHelper.isRouteValid(tmpUpLoc, downLocation, state.stopoverList, state.feeEnabled)) {
                                                        state.viewHelper.showUpIconError(getActivity());
                                                    } else {
                                                            if (TextUtils.isEmpty(state.scopeName)) {
                                                                showToast(getString(R.string.use_car_scope_can_be_null));
                                                            } else {
                                                                //车型
                                                                if (TextUtils.isEmpty(carStyle)) {
                                                                    showToast(getString(R.string.use_car_type_can_not_be_null));
                                                                } else {

                                                                    //用车事由

                                                                    if (!state.bookingEnabled && TextUtils.isEmpty(reson)) {
                                                                        showToast(getString(R.string.reasonnulls));
                                                                    } else {
                                                                        // Airport and station requests each need the flight
                                                                        // or train number. Each check returns on its own.
                                                                        if (state.isAirport) {
                                                                            if (TextUtils.isEmpty(flightOrTrainNo)) {
                                                                                showToast(getString(R.string.xuantian1));
                                                                                return;
                                                                            }
                                                                        }

                                                                        if (state.isStation) {
                                                                            if (TextUtils.isEmpty(flightOrTrainNo)) {
                                                                                showToast(getString(R.string.xuantian2));
                                                                                return;
                                                                            }
                                                                        }


                                                                        if (carTypes == null || carTypes.size() == 0) {
                                                                            showToast(getString(R.string.carnull));
                                                                        } else {
                                                                            // Blocks submitting while an image upload is still
                                                                            // running, so no image is sent without its uploaded
                                                                            // path.
                                                                            if(state.imageSelectHelper.isUploading()){
                                                                                showToast(getString(R.string.upload_not_finished));
                                                                                return;
                                                                            }
                                                                            ArrayList<SingleImage> pictureList = state.imageSelectHelper.getSelectedImages();
                                                                            // Rebuilt from scratch on each attempt, so repeated
                                                                            // submits never pile up paths.
                                                                            state.pendingNameList.clear();
                                                                            for (SingleImage ent : pictureList){
                                                                                state.pendingNameList.add(ent.getUploadedPath());
                                                                            }
                                                                            // Images are required only when the upload section
                                                                            // is visible.
                                                                            if(state.uploadImageVisible && state.pendingNameList.size() == 0){
                                                                                showToast(getString(R.string.please_upload_image));
                                                                                return;
                                                                            }
                                                                            ApplyCarConfirm.create().showConfirm(true, "", "", getActivity(), state.deptId, state.deptName, state.applyUserId, state.applyUserRealName, ownPhone,
                                                                                    state.usePersonList, usePerson, state.startTimeDisplay, state.startTimeValue, state.endTimeDisplay, state.endTimeValue, tmpUpLoc,
                                                                                    state.stopoverList, downLocation, state.scopeName, state.scopeKey, state.pendingNote, carStyle, state.carStyleKey, reson, remark, carTypes, driverRents,
                                                                                            state.serviceOrganId,state.unusedString, upLocation, flightOrTrainNo, false, state.needHurryWarning, "0",
                                                                                            state.upLat, state.upLng, state.downLat, state.downLng, state.feeEnabled, state.estimateFee, state.routeSearch, state.transferTurnOn,
                                                                                            state.pendingText, copyProve, state.jobNo, state.duty, state.backupDriverOn, state.backupDriverVisible, state.pendingNameList,
                                                                                            associatePerson, associatePhone, associateAddress,state.brandModelMode,false,false,state.routeLocked,false);
                                                                        }
                                                                    }

                                                                }
                                                            }
                                                        }

                                                    }
                                                }


                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

        } else {
            showToast(getString(R.string.deptnotnull));
        }
    }

    /**
     * Dispatches by view id. The location buttons set isDownSelect before opening a picker,
     * because openLocationPicker passes it on and the common-address picker is opened right after
     * it is set.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.up_location_dingwei) {
            state. isDownSelect = false;
            openLocationPicker();

        } else if (id == R.id.btn_common) {
            state. isDownSelect = false;
            openCommonAddress(getString(R.string.common_up_address));

        } else if (id == R.id.submit) {
            submitApply();

        } else if (id == R.id.btn_common_down) {
            state.isDownSelect = true;
            openCommonAddress(getString(R.string.common_down_address));

        } else if (id == R.id.down_location_dingwei) {
            state. isDownSelect = true;
            openLocationPicker();
        } else if (id == R.id.btn_common_reason) {
            state.showReasonPicker(getActivity(), this);

        } else if (id == R.id.btn_common_beizhu) {
            state.showNotePicker(getActivity(), this);

        } else if (id == R.id.rl_top) {
            openRouteLocationPicker();
        } else if (id == R.id.ll_start_time) {
            // Opens the start-time picker, while the end-time layout below opens the end-time
            // picker.
            setLocationEnabled(true);
        } else if (id == R.id.ll_end_time) {
            setLocationEnabled(false);
        }else if(id == R.id.up_location_choose_fee){
            state. isDownSelect = false;
            openLocationPicker();
        }else if(id == R.id.down_location_choose_fee){
            state. isDownSelect = true;
            openLocationPicker();
        }else if(id== R.id.ed_car_style){
            state.selectCarStyle(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Drops the controller's reference to unusedLayout each time the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(state.unusedLayout != null){
            state.unusedLayout = null;
        }
    }

    /**
     * Unregisters again and destroys the RoutePlanSearch created in onCreateView, which outlives
     * the view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(state.unusedLayout != null){
            state.unusedLayout = null;
        }

        if(state.routeSearch != null){
            state.routeSearch.destroy();
        }
    }

    /**
     * Shows the controller's common-address picker with the given title. isDownSelect must already
     * be set.
     */
    private void openCommonAddress(String str){
        state.showCommonAddressPicker(getActivity(), str, this);
    }

    /**
     * Loads the addresses of the given route id through the controller, with this fragment passed
     * in.
     */
    private void openRouteDetail(String id) {
        state.loadRouteAddresses(getActivity(), id, this);
    }
}
