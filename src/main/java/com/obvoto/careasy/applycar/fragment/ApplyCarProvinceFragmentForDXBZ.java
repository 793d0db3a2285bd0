/*
 * Runs an Android fragment for a vehicle application form whose state and most views live in an
 * ApplyCarFormController; the fragment wires views, pickers and network-loaded lists to that
 * controller and validates the form before opening a confirmation dialog. Cars come from a
 * common-data request, and choosing a car starts a driver-list request; both selections write into
 * one ZhuanCheBean flagged "1" in zhuanCheList, which submit then checks. The form is also
 * exchanged with other subscribers through sticky EventBus events. It is packed into an
 * ApplyTransmitDataEvent and cleared when a confirm event at position 4 arrives, or when the top
 * selection leaves position 0. It is restored from an event at position 8 or 0. The work for each
 * event runs 50 ms later on the controller's handler, whose pending callbacks onDestroyView
 * removes.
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
import com.obvoto.careasy.applycar.confirm.ApplyEventFiller;
import com.obvoto.careasy.applycar.confirm.CommonDataRequest;
import com.obvoto.careasy.applycar.bean.ClickEnsureCarEvent;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.address.bean.TGPostRouteIdEvent;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.SpinnerAdapter;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyTransmitDataEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ClickTopButtonEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ScopeAndTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UserBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ZhuanCheBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ZhuanCheCarBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ZhuanCheDriverBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.utils.ImageUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectCarsUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectDriverUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.ZhuanCheSelector;
import com.obvoto.careasy.baselib.view.SpinerPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des:申请用车
 */
public class ApplyCarProvinceFragmentForDXBZ extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the form's views and state: department, applicant, times, switches and helpers. Nearly
     * every method here reads or writes it, and onCreateView assigns its rootView before making
     * any of the controller's other calls.
     */
    private ApplyCarFormController formController = new ApplyCarFormController();
    /**
     * 按此选择司机
     */
    private TextView useDriverView;
    /**
     * 按此选择车辆
     */
    private TextView useCarView;
    /**
     * Id of the car picked in the car popup. setupCarPopup sets it to "-1", and loadDrivers treats
     * that value like an empty id and sends no request.
     */
    private String selectedCarId;
    private ProgressBar progressBar;
    /**
     * Receives the same zhuanCheList, carList and driverList objects that this fragment later adds
     * to.
     */
    private ZhuanCheSelector carDriverPicker = new ZhuanCheSelector();
    /**
     * Entries with flag "1" are what the car and driver duplicate checks and the submit validation
     * inspect. Each call to setupCarPopup that finds cars adds exactly one such bean, so an empty
     * list at submit means the car popup was never built.
     */
    private List<ZhuanCheBean> zhuanCheList = new ArrayList<>();
    /**
     * Filled in the common-data callback. carNames and carIds in setupCarPopup are built index for
     * index from it, so one popup position addresses all three lists.
     */
    private List<ZhuanCheCarBean> carList = new ArrayList<>();
    /**
     * A new ZhuanCheDriverBean is appended for each accepted driver pick; earlier picks stay in
     * the list.
     */
    private List<ZhuanCheDriverBean> driverList = new ArrayList<>();
    /**
     * Set only when an ApplyTransmitDataEvent is restored, and passed on unchanged when the form
     * is packed into a new event; null until the first restore.
     */
    private String associatePeople;
    private String associatePhone;
    private String associateAddress;
    /**
     * Like projectNo, copied from a restored event and forwarded into packed events; it starts as
     * an empty string rather than null.
     */
    private String qianPiStr = "";
    private String projectNo = "";
    /**
     * Gate for the top-button handler. A confirm event at position 4 sets it false and one at
     * position 8 sets it true; while it is false, leaving position 0 does not pack the form.
     */
    private boolean enableSelfCar = true;

    /**
     * 事件接收
     *
     * @param event 行程事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(TGPostRouteIdEvent event) {
        // A route id event loads that route's addresses through the controller; a null event is
        // ignored.
        if (event != null) {
            showAddressDialog(event.getRouteId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated first because refreshViews, bindViews, initPicGrid and the picker utilities
        // below all find their views under formController.rootView.
        formController.rootView = inflater.inflate(R.layout.car_easy_reconfig_applycar_province_dxbz, container, false);
        // Sticky events already posted are delivered as soon as registration happens. The sticky
        // handlers below do not touch views inside the callback; they post their work through the
        // controller handler with a 50 ms delay.
        EventBus.getDefault().register(this);
        if (isAdded()) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                // The "getOffAddress" argument becomes the controller's preset location; if there
                // are no arguments, presetLocation keeps its current value.
                formController.presetLocation = arguments.getString("getOffAddress");
            }
        }
        ImageUtils.init();
        formController.refreshViews(getActivity());
        bindViews(formController.rootView);
        formController.initPicGrid(getActivity());
        // The callback delivers addresses, notes, reasons, scopes, types and cars together.
        // setupCarPopup runs last in it because the popup is built from carList, which is filled
        // only at the start of the callback.
        CommonDataRequest.newInstance(getActivity()).setCallback(new CommonDataRequest.CommonDataCallback() {
            @Override
            public void onCommonDataLoaded(List<OwnAddressBean> onAddressList, List<OwnNoteBean> onNoteList, List<OwnReasonBean> onReasonList, List<ScopeAndTypeBean> onScopeList, List<ScopeAndTypeBean> onTypeList, boolean enableEnsureScope, List<ZhuanCheCarBean> resultCarList, boolean isTransferD, boolean isPB, boolean auditRouteId, boolean useBooked, Map<String, Object> resultMap) {
                carList.addAll(resultCarList);
                formController.initFormBasic(getActivity(), onAddressList, onNoteList, onReasonList, onScopeList, onTypeList, isTransferD, isPB, auditRouteId, useBooked);
                // In alternate mode the "enableEnsureScope" entry is not read, so ensureScope and
                // the protection view keep the values they had after initFormBasic.
                if (!CommonUtils.isAlternateMode()) {
                    // The map value is cast to String and parsed with JsonUtils.parseBoolean; the
                    // resulting flag drives both ensureScope and the protection views' visibility.
                    String enableEnsureScopeStr = (String) resultMap.get("enableEnsureScope");
                    formController.ensureScope = JsonUtils.parseBoolean(enableEnsureScopeStr,"");
                    formController.ensureScopeHelper.setProtectionVisible(formController.ensureScope);
                }
                setupCarPopup();
            }
        }).requestCommonData();
        formController.setRouteFragment(getActivity(), this);
        // The person picker is given the controller's usePersonList, and its callback hands the
        // chosen people and their JSON back to the controller.
        UseCarPersonUtil.newInstance().bindFragment(this, formController.rootView).setUserList(formController.usePersonList).setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
            @Override
            public void onPersonSelected(List<UseCarPersonBean> result, String selectJson) {
                formController.setUsePersonList(result, selectJson);
            }
        });
        // The multi-car picker is seeded with applyCarList and writes its selection back through
        // setApplyCarList; the driver picker below does the same with userList.
        SelectCarsUtil.newInstance().setFragmentAndView(this, formController.rootView).setCars(formController.applyCarList).setListener(new SelectCarsUtil.OnCarsSelectedListener() {
            @Override
            public void onSelected(List<ApplyCarBaseBean> carList) {
                formController.setApplyCarList(getActivity(), carList);
            }
        }).show();
        SelectDriverUtil.newInstance().setFragmentAndView(this, formController.rootView).setDrivers(formController.userList).setListener(new SelectDriverUtil.OnDriverSelectedListener() {
            @Override
            public void onSelected(List<UserBaseBean> driverList) {
                formController.setUserList(getActivity(), driverList);
            }
        }).show();
        // Preferences and the time-unit picker are loaded before carDriverPicker is set up.
        // initLayout binds the controller's listeners last, once all views and pickers exist.
        initTimePicker();
        loadDefaultData();
        // The same three list objects are shared with the selector, with "0" and "" passed as they
        // are.
        carDriverPicker.setup(getActivity(), this, formController.rootView, zhuanCheList, carList, driverList, "0", "");
        initLayout();
        return formController.rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregistering keeps event handlers from running against a released view.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Removing these sticky events stops them from being replayed into the next registration,
        // such as a recreated view of this fragment.
        EventBus.getDefault().removeStickyEvent(ClickEnsureCarEvent.class);
        EventBus.getDefault().removeStickyEvent(ApplyTransmitDataEvent.class);
        EventBus.getDefault().removeStickyEvent(ClickTopButtonEvent.class);
        // Drops any pending 50 ms runnables so they cannot run against the views of the destroyed
        // layout.
        formController.handler.removeCallbacksAndMessages(null);
    }

    /**
     * 确认车辆点击事件
     *
     * @param clickEvent 点击事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ClickEnsureCarEvent clickEvent) {
        if (clickEvent != null) {
            // Positions 4 and 8 toggle enableSelfCar; any other position leaves it unchanged.
            if (clickEvent.getPosition() == 4) {
                enableSelfCar = false;
            }
            if (clickEvent.getPosition() == 8) {
                enableSelfCar = true;
            }
        }
        if (clickEvent != null) {
            switch (clickEvent.getPosition()) {
                case 4:
                    // Only position 4 packs the form; other positions only affect the flag above.
                    formController.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ApplyTransmitDataEvent event = new ApplyTransmitDataEvent();
                            // An empty time unit defaults to the xiaoshi string, so the packed
                            // event always carries a unit.
                            if (JsonUtils.isEmpty(formController.timeUnit)) {
                                formController.timeUnit = getString(R.string.xiaoshi);
                            }
                            // Values are read when the runnable runs, 50 ms after the event,
                            // including the trimmed person count and duration texts, so they
                            // reflect the form at that moment.
                            ApplyEventFiller.fillEvent(event, clickEvent.getPosition(), formController.deptId, formController.deptName, formController.jobNo, formController.duty, formController.applyUserId, formController.applyUserRealName, formController.applyUserPhone, formController.usePersonList, formController.personNum.getText().toString().trim(), formController.startTimeDisplay, formController.endTimeDisplay, formController.startTimeValue, formController.endTimeValue, formController.useDurationEdit.getText().toString().trim(), formController.timeUnit, formController.timeUnitIndex, formController.transferTurnOn, qianPiStr, projectNo, formController.backupDriverOn, associatePeople, associatePhone, associateAddress);
                            formController.applyTimeHelper.saveToEvent(event);
                            // The event is filled and saved before the form is cleared, so it
                            // keeps the values even though the fields are reset right after.
                            clearForm();
                            // Posted sticky so that subscribers registering later still receive
                            // it; onDestroyView removes it.
                            EventBus.getDefault().postSticky(event);
                        }
                    }, 50);
                    break;
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ClickTopButtonEvent topEvent) {

        // Null events and taps that keep the same position do nothing; for example, last 0 and
        // current 0 returns here.
        if(topEvent == null || topEvent.getCurrentPosition() == topEvent.getLastPosition()){
            return;
        }
        formController.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is checked inside the runnable. A confirm event at position 4 that
                // arrives within the 50 ms window therefore still suppresses the packing.
                if(!enableSelfCar){
                    return;
                }
                // Only leaving position 0 packs the form. For example, last 0 and current 2 packs
                // with position 2 passed to fillEvent; last 2 and current 0 does nothing here.
                if (topEvent.getLastPosition() == 0) {
                    ApplyTransmitDataEvent event = new ApplyTransmitDataEvent();
                    if (JsonUtils.isEmpty(formController.timeUnit)) {
                        formController.timeUnit = getString(R.string.xiaoshi);
                    }
                    ApplyEventFiller.fillEvent(event, topEvent.getCurrentPosition(), formController.deptId, formController.deptName, formController.jobNo, formController.duty, formController.applyUserId, formController.applyUserRealName, formController.applyUserPhone, formController.usePersonList, formController.personNum.getText().toString().trim(), formController.startTimeDisplay, formController.endTimeDisplay, formController.startTimeValue, formController.endTimeValue, formController.useDurationEdit.getText().toString().trim(), formController.timeUnit, formController.timeUnitIndex, formController.transferTurnOn, qianPiStr, projectNo, formController.backupDriverOn, associatePeople, associatePhone, associateAddress);
                    formController.applyTimeHelper.saveToEvent(event);
                    clearForm();
                    LogUtils.logJson("", "自有车辆定向");
                    EventBus.getDefault().postSticky(event);
                }
            }
        }, 50);

    }

    /**
     * Resets the applicant, department, count, time and duration fields to empty and both switch
     * flags to true. This method itself leaves timeUnit, timeUnitIndex, usePersonList, qianPiStr,
     * projectNo, the associate fields and the address edits as they are.
     */
    private void clearForm() {
        formController.deptId = "";
        formController.deptName = "";
        formController.jobNo = "";
        formController.duty = "";
        formController.applyUserId = "";
        formController.applyUserRealName = "";
        formController.applyUserPhone = "";
        formController.personNum.setText("");
        formController.startTimeDisplay = "";
        formController.endTimeDisplay = "";
        formController.startTimeValue = "";
        formController.endTimeValue = "";
        formController.useDurationEdit.setText("");
        // Only the flags change here; transferSwitch and the tip layout are not updated in this
        // method.
        formController.transferTurnOn = true;
        formController.backupDriverOn = true;
        formController.usePersonText.setText("");
        formController.userDeptText.setText("");
        formController.userPhone.setText("");
        // The time helper clears its own stored times after the controller fields are reset.
        formController.applyTimeHelper.clearTime();
    }

    /**
     * 事件接收
     *
     * @param transmitEvent 传递的申请数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ApplyTransmitDataEvent transmitEvent) {
        // Deferred 50 ms on the controller handler, whose callbacks onDestroyView removes.
        formController.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only events at position 8 or 0 are applied. Events at other positions are
                // ignored here but remain sticky until they are removed.
                if (transmitEvent != null && (transmitEvent.getPosition() == 8 || transmitEvent.getPosition() == 0)
                        ) {
                    formController.deptId = transmitEvent.getDeptDdSelect();
                    formController.deptName = transmitEvent.getDeptnameSelect();
                    formController.jobNo = transmitEvent.getJobNo();
                    formController.duty = transmitEvent.getDuty();
                    formController.applyUserId = transmitEvent.getApplyUserIdSelect();
                    formController.applyUserRealName = transmitEvent.getApplyUserRealNameSelect();
                    formController.applyUserPhone = transmitEvent.getApplyUserPhoneSelect();
                    // The applicant's real name is written into userDeptText and the phone into
                    // userPhone; submit later reads the phone from userPhone.
                    formController.userDeptText.setText(formController.applyUserRealName);
                    formController.userPhone.setText(formController.applyUserPhone);
                    // The person list is cleared and refilled in place, so the same list instance
                    // that was handed to UseCarPersonUtil stays in use.
                    formController.usePersonList.clear();
                    formController.usePersonList.addAll(transmitEvent.getUseCarPersonListData());
                    formController.personNum.setText(transmitEvent.getUseNum());
                    formController.startTimeDisplay = transmitEvent.getShowStarttime();
                    formController.startTimeTv.setText(formController.startTimeDisplay);
                    formController.endTimeDisplay = transmitEvent.getShowEndTime();
                    formController.endTimeTv.setText(formController.endTimeDisplay);
                    formController.startTimeValue = transmitEvent.getUseCarDateSelect();
                    formController.endTimeValue = transmitEvent.getUseCarEndDateSelect();
                    formController.useDurationEdit.setText(transmitEvent.getUseCarTime());
                    formController.timeUnit = transmitEvent.getUseCarTimeDW();
                    formController.timeUnitTv.setText(formController.timeUnit);
                    formController.timeUnitIndex = transmitEvent.getSelectTime();
                    formController.transferTurnOn = transmitEvent.isWF();
                    formController.backupDriverOn = transmitEvent.isPB();
                    // The switch, tip layout and tip text are set to match the flag: on shows the
                    // layout with the wangfang text, and off hides it with the dancheng text.
                    if (formController.transferTurnOn) {
                        formController.transferSwitch.setIsOpen(true);
                        formController.transferTipLayout.setVisibility(View.VISIBLE);
                        formController.transferTip.setText(getString(R.string.wangfang));
                    } else {
                        formController.transferSwitch.setIsOpen(false);
                        formController.transferTip.setText(getString(R.string.dancheng));
                        formController.transferTipLayout.setVisibility(View.GONE);
                    }
                    qianPiStr = transmitEvent.getQianPiStr();
                    projectNo = transmitEvent.getProjectNo();
                    associatePeople = transmitEvent.getAssociatepeople();
                    associatePhone = transmitEvent.getAssociatephone();
                    associateAddress = transmitEvent.getAssociateaddress();
                    // The time helper restores its own state last, after the controller's time
                    // fields and text views have been set.
                    formController.applyTimeHelper.loadFromEvent(transmitEvent);
                }
            }
        }, 50);
    }

    private void initLayout() {
        // Runs last in onCreateView, after views, pickers and default data are in place.
        formController.bindListeners(getActivity());
    }

    /**
     * 初始化车辆弹出框
     */
    private void setupCarPopup() {
        // With no cars, a message is shown, no bean is added to zhuanCheList and useCarView gets
        // no click listener here. Submit then stops at its empty-list check.
        if (carList == null || carList.size() == 0) {
            CommonUtils.showMessage(getActivity(), getString(R.string.getcarsfailed));

            return;
        }
        final List<String> carNames = new ArrayList<>();
        final List<String> carIds = new ArrayList<>();
        for (int i = 0; i < carList.size(); i++) {
            // Empty or literal "null" car numbers are shown as the carnonull placeholder. The id
            // is added in every case, so the two lists stay aligned with carList.
            if (!TextUtils.isEmpty(carList.get(i).getCarNo()) && !TextUtils.equals("null", carList.get(i).getCarNo())) {
                carNames.add(carList.get(i).getCarNo());
            } else {
                carNames.add(getString(R.string.carnonull));
            }
            carIds.add(carList.get(i).getCarId());
        }

        SpinnerAdapter carListAdapter = new SpinnerAdapter(getActivity(), carNames);
        carListAdapter.updateItems(carNames, 0);
        // "-1" marks "no car chosen yet" until the listener stores a real id.
        selectedCarId = "-1";
        final SpinerPopWindow mCarSpinerPopWindow = new SpinerPopWindow(getActivity());
        mCarSpinerPopWindow.setAdapter(carListAdapter);
        // A single bean is shared by the car listener and by the driver callback in loadDrivers.
        // It is added to zhuanCheList with flag "1" below, so later setter calls change the very
        // entry that submit validates.
        final ZhuanCheBean bean = new ZhuanCheBean();
        mCarSpinerPopWindow.setItemSelectListener(new SpinnerAdapter.SpinnerItemSelectListener() {
            @Override
            public void onItemSelected(int position) {

                // Positions below zero or above the list size are ignored.
                if (position < 0 || position > carNames.size()) {
                    return;
                }
                boolean isHasChoose = false;
                if (zhuanCheList != null) {

                    // The duplicate scan covers every flag-"1" entry, including this fragment's
                    // own bean. Picking the car the bean already holds (car A, then car A again)
                    // shows the toast and leaves the bean and its driver unchanged.
                    for (int i = 0; i < zhuanCheList.size(); i++) {
                        if (!TextUtils.isEmpty(zhuanCheList.get(i).getCarId())
                                && TextUtils.equals(zhuanCheList.get(i).getCarId(), carIds.get(position))
                                && !TextUtils.isEmpty(zhuanCheList.get(i).getFlag())
                                && TextUtils.equals(zhuanCheList.get(i).getFlag(), "1")) {
                            isHasChoose = true;
                            break;
                        }
                    }
                }

                if (isHasChoose) {
                    ToastHelper.getInstance().showToast(getActivity(), getString(R.string.cars)+carNames.get(position)+getString(R.string.haschoose));
                } else {
                    // A car in REPAIR status only triggers a toast; the selection still goes
                    // ahead.
                    if("REPAIR".equals(carList.get(position).getStatus())) {
                        CommonUtils.showToast(getContext(),R.string.car_status_repair);
                    }
                    String selectText = carNames.get(position);
                    if (!TextUtils.isEmpty(selectText.toString()) && !TextUtils.equals("null", selectText.toString())) {
                        useCarView.setText(selectText.toString());
                    } else {
                        useCarView.setText(getString(R.string.carnonull));
                    }
                    // The driver fields are cleared before drivers are requested. A car change
                    // therefore drops the previous driver, and submit refuses until a driver is
                    // chosen for the new car.
                    selectedCarId = carList.get(position).getCarId();
                    bean.setDriverName("");
                    bean.setDriverId("");
                    bean.setDriverPhone("");
                    // loadDrivers receives the id directly; the bean's car fields are filled right
                    // after the request is issued, and the response later fills its driver fields.
                    loadDrivers(selectedCarId, bean);
                    bean.setCarNo(carList.get(position).getCarNo());
                    bean.setCarId(carList.get(position).getCarId());
                    bean.setCurrentWatch(carList.get(position).getCurrentWatch());

                }
            }
        });
        // The flag is set before the bean is added, so the duplicate checks and submit see it at
        // once.
        bean.setFlag("1");
        zhuanCheList.add(bean);

        useCarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup width is matched to the text view each time it opens.
                mCarSpinerPopWindow.setWidth(useCarView.getWidth());
                mCarSpinerPopWindow.showAsDropDown(useCarView);
            }
        });
    }

    /**
     * 加载司机
     */
    private void loadDrivers(String carId, final ZhuanCheBean bean) {
        // An empty id or the "-1" value means no request is sent, and the driver view keeps its
        // current text and listener.
        if (TextUtils.isEmpty(carId) || "-1".equals(carId)) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("", "" + carId);
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(getActivity(), progressBar);
        httpRequestTask.setRequestType(1);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> headerMap) {
                // A response that arrives after the fragment is detached is dropped, since
                // getString and getActivity need the fragment to be attached.
                if (!isAdded()) {
                    return;
                }
                // "result" and "model" are read for every response; only a "success" result leads
                // to parsing the model.
                String requestResult = (String) result.get("result");
                String model = result.get("model").toString();

                final List<String> driverNames = new ArrayList<>();
                final List<String> driverIds = new ArrayList<>();
                // A fresh adapter and popup are created for each response. A new click listener on
                // useDriverView replaces the previous one, so the popup lists the drivers of the
                // latest car.
                SpinnerAdapter driverListAdapter = new SpinnerAdapter(getActivity(), driverNames);
                final SpinerPopWindow mDriverSpinerPopWindow = new SpinerPopWindow(getActivity());
                mDriverSpinerPopWindow.setAdapter(driverListAdapter);
                if (requestResult.equals("success")) {
                    Map<String, Object> map2 = JsonUtils.jsonToMap(model);
                    // The "professionCarDriverList" entry of the model map is turned back into a
                    // string and parsed with a Gson TypeToken into driver beans.
                    final List<ZhuanCheDriverBean> taskPOJOList = JsonUtils.fromJson(map2.get("professionCarDriverList").toString(),
                            new TypeToken<List<ZhuanCheDriverBean>>() {
                            });
                    System.out.println("taskPOJOList: " + (taskPOJOList == null ? 0 : taskPOJOList.size()));

                    // No drivers: the driver text is cleared, the select hint is restored and a
                    // failure message is shown.
                    if (taskPOJOList == null || taskPOJOList.size() == 0) {
                        useDriverView.setText("");
                        useDriverView.setHint(R.string.pleaseselectdriver);
                        CommonUtils.showMessage(getActivity(), getString(R.string.getdriverfailed));
                    } else {
                        for (int i = 0; i < taskPOJOList.size(); i++) {
                            // Empty or literal "null" names show the drivernull placeholder; ids
                            // are kept aligned with taskPOJOList by index.
                            if (!TextUtils.isEmpty(taskPOJOList.get(i).getDriverUserName()) && !TextUtils.equals("null", taskPOJOList.get(i).getDriverUserName())) {
                                driverNames.add(taskPOJOList.get(i).getDriverUserName());
                            } else {
                                driverNames.add(getString(R.string.drivernull));
                            }
                            driverIds.add(taskPOJOList.get(i).getDriverUserId());
                        }
                        driverListAdapter.updateItems(driverNames, 0);
                        // The text is cleared so the hint shows until a driver is chosen, matching
                        // the bean's cleared driver fields.
                        useDriverView.setText("");
                        useDriverView.setHint(R.string.pleaseselectdriver);
                        mDriverSpinerPopWindow.setAdapter(driverListAdapter);
                        mDriverSpinerPopWindow.setItemSelectListener(new SpinnerAdapter.SpinnerItemSelectListener() {
                            @Override
                            public void onItemSelected(int position) {
                                if (position < 0 || position > driverNames.size()) {
                                    return;
                                }
                                boolean isHasChoose = false;
                                if (zhuanCheList != null) {

                                    for (int i = 0; i < zhuanCheList.size(); i++) {
                                        // Same duplicate rule as for cars, keyed on driver id
                                        // across flag-"1" entries, so picking the driver the bean
                                        // already holds only shows a toast.
                                        if (!TextUtils.isEmpty(zhuanCheList.get(i).getDriverId())
                                                && TextUtils.equals(zhuanCheList.get(i).getDriverId(), driverIds.get(position))
                                                && !TextUtils.isEmpty(zhuanCheList.get(i).getFlag())
                                                && TextUtils.equals(zhuanCheList.get(i).getFlag(), "1")) {
                                            isHasChoose = true;
                                            break;
                                        }
                                    }
                                }

                                if (isHasChoose) {
                                    ToastHelper.getInstance().showToast(getActivity(), getString(R.string.sijistr)+driverNames.get(position)+getString(R.string.haschoose));
                                } else {
                                    String driverName = driverNames.get(position);
                                    useDriverView.setText(driverName.toString());
                                    // The bean takes its fields from taskPOJOList at the same
                                    // position, not from driverNames, so it stores the raw name
                                    // even when the placeholder is shown.
                                    bean.setDriverName(taskPOJOList.get(position).getDriverUserName());
                                    bean.setDriverId(taskPOJOList.get(position).getDriverUserId());
                                    bean.setDriverPhone(taskPOJOList.get(position).getDriverUserPhone());

                                    ZhuanCheDriverBean driverBean = new ZhuanCheDriverBean();
                                    driverBean.setDriverUserId(taskPOJOList.get(position).getDriverUserId());
                                    driverBean.setDriverUserName(taskPOJOList.get(position).getDriverUserName());
                                    driverBean.setDriverUserPhone(taskPOJOList.get(position).getDriverUserPhone());

                                    // Appended on every accepted pick, so switching drivers
                                    // several times leaves several entries.
                                    driverList.add(driverBean);
                                }
                            }
                        });
                        useDriverView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDriverSpinerPopWindow.setWidth(useDriverView.getWidth());
                                mDriverSpinerPopWindow.showAsDropDown(useDriverView);
                            }
                        });
                    }
                } else {
                    useDriverView.setText("");
                    useDriverView.setHint(R.string.pleaseselectdriver);
                    // On failure, the server's "message" text is shown and the driver view returns
                    // to its hint.
                    CommonUtils.showMessage(getActivity(), result.get("message").toString());
                }
            }
        });
        // Alternate mode uses the list endpoint; otherwise the standard driver endpoint is used
        // with the same parameters.
        if (CommonUtils.isAlternateMode()) {
            httpRequestTask.execute(ApiUrls.professionDriverListUrl, paramsMap);
        } else {
            httpRequestTask.execute(ApiUrls.professionDriverUrl, paramsMap);
        }
    }

    /**
     * 绑定控件
     *
     * @param mView 布局
     */
    private void bindViews(View mView) {
        // The protection views are initialised from the same layout before the other views are
        // looked up.
        formController.ensureScopeHelper.initProtectionViewsFromView(mView, getActivity());
        useDriverView = (TextView) mView.findViewById(R.id.usedriver);
        useCarView = (TextView) mView.findViewById(R.id.usecar);
        progressBar = (ProgressBar) mView.findViewById(R.id.progreeeperson);
        RelativeLayout layoutMiddle = (RelativeLayout) mView.findViewById(R.id.rl_top);
        LinearLayout useCarStartTimeLayout = (LinearLayout) mView.findViewById(R.id.ll_start_time);
        LinearLayout useCarEndTimeLayout = (LinearLayout) mView.findViewById(R.id.ll_end_time);


        ImageView downLoactionButton = (ImageView) mView.findViewById(R.id.down_location_dingwei);
        ImageView upLocationButton = (ImageView) mView.findViewById(R.id.up_location_dingwei);
        TextView upLocationQuick = (TextView) mView.findViewById(R.id.btn_common);
        BigButton submit_button = (BigButton) mView.findViewById(R.id.submit);
        TextView button_common_reason = (TextView) mView.findViewById(R.id.btn_common_reason);
        TextView button_common_note = (TextView) mView.findViewById(R.id.btn_common_beizhu);
        TextView downLocationQuick = (TextView) mView.findViewById(R.id.btn_common_down);
        button_common_reason.setOnClickListener(this);
        button_common_note.setOnClickListener(this);
        useCarStartTimeLayout.setOnClickListener(this);
        useCarEndTimeLayout.setOnClickListener(this);
        layoutMiddle.setOnClickListener(this);
        upLocationQuick.setOnClickListener(this);
        submit_button.setOnClickListener(this);
        downLocationQuick.setOnClickListener(this);
        upLocationButton.setOnClickListener(this);
        downLoactionButton.setOnClickListener(this);
        // The controller's car-style text and driver-choice layout also route their clicks into
        // this fragment's onClick.
        formController.carStyleText.setOnClickListener(this);
        formController.chooseDriverLayout.setOnClickListener(this);
    }

    /**
     * 初始化时间选择控件
     */
    private void initTimePicker() {
        // Loads saved user preferences into the controller; it is called before the time-unit
        // picker is bound.
        formController.loadUserPreferences(getActivity());
    }

    /**
     * 初始化用车时长的修饰词列表
     */
    public void loadDefaultData() {
        // Binds the picker for the duration unit, the unit that the packed events default to
        // xiaoshi when it is empty.
        formController.bindTimeUnitPicker(getActivity());
    }

    /**
     * 展示所选的时间和默认的时间
     *
     * @param isStart true 起始日期 false 结束日期
     */
    private void showTimePicker(boolean isStart) {
        // isStart picks the start-time picker when true and the end-time picker when false.
        formController.showUseTimePicker(getActivity(), isStart);
    }

    /**
     * 开启选择地址控件
     */
    private void startLocationSelect() {
        // isDownSelect is passed to the picker; the request 9 branch of onActivityResult reads the
        // same flag to choose the target field.
        ActivityNavigator.getInstance().openSearchLocationFromFragment(formController.isDownSelect, getActivity(), this);
    }

    /**
     * 开启选择行程控件
     */
    private void startRouteSelect() {
        // Opens the applicant picker, whose result comes back through request code 7.
        ActivityNavigator.getInstance().openSelectApplyer(getActivity(), this);
    }

    /**
     * onActivityResult 获取intent 数据
     *
     * @param requestCode 请求码 选择位置为9 选择多人员为7
     * @param resultCode  结果码
     * @param intent      数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The route helper sees every result first, together with stopoverList, before request
        // codes 9 and 7 are handled here.
        formController.normalRouteHelper.onActivityResult(requestCode, resultCode, intent, formController.stopoverList);
        switch (requestCode) {
            case 9:
                if (null != intent) {
                    // The "location" extra goes into the down or up edit, depending on
                    // isDownSelect as it was set when the picker was opened.
                    String addressResult = intent.getStringExtra("location");
                    if (formController.isDownSelect) {
                        formController.downLocationEdit.setText(addressResult);
                    } else {
                        formController.upLocationEdit.setText(addressResult);
                    }
                }
                break;
            case 7:
                if (intent != null) {
                    // Applicant data from the picker is loaded into the controller.
                    formController.loadUserFromIntent(intent);
                }
                break;
        }
    }

    /**
     * 提交信息
     */
    private void submitApplyCar() {
        String useNumStr = formController.personNum.getText().toString().trim();
        String edCarStyle = formController.carStyleText.getText().toString().trim();
        String useCarReason = formController.reasonEdit.getText().toString().trim();
        String useCarRemark = formController.noteEdit.getText().toString().trim();
        String upAddressStr = formController.upLocationEdit.getText().toString().trim();
        String downAddressStr = formController.downLocationEdit.getText().toString().trim();
        String mobileStr = formController.userPhone.getText().toString().trim();

        // The duration text depends on the mode: a locked route uses the time text, otherwise the
        // duration text is used. An empty result fails the shichang check below.
        if(formController.routeLocked){
            formController.pendingNote = formController.applyTimeHelper.getTimeText();
        }else {
            formController.pendingNote = formController.applyTimeHelper.getDurationText(getActivity());
        }
        // Booking mode blanks the reason and skips the reason check, so the confirm dialog
        // receives "".
        if(formController.bookingEnabled){
            useCarReason = "";
        }

        // The checks run in this order; the first one that fails shows its toast and ends the
        // submit.
        if (TextUtils.isEmpty(formController.deptId) || TextUtils.isEmpty(formController.deptName)) {
            showToast(getString(R.string.deptnotnull));
            return;
        }

        if (TextUtils.isEmpty(mobileStr)) {
            showToast(getString(R.string.personphonestr));
            return;
        }

        if (TextUtils.isEmpty(useNumStr)) {
            showToast(getString(R.string.usePersonNumber));
            return;
        }

        if (TextUtils.isEmpty(formController.startTimeValue)) {
            showToast(getString(R.string.use_car_time_start_can_not_be_null));
            return;
        }

        // The end time is required only when the route is not locked.
        if (!formController.routeLocked && TextUtils.isEmpty(formController.endTimeValue)) {
            showToast(getString(R.string.use_car_time_end_can_not_be_null));
            return;
        }

        if (TextUtils.isEmpty(formController.pendingNote)) {
            showToast(getString(R.string.shichangnotnull));
            return;
        }
        if (TextUtils.isEmpty(upAddressStr)) {
            showToast(getString(R.string.uolocationnull));
            return;
        }
        if (TextUtils.isEmpty(downAddressStr)) {
            showToast(getString(R.string.downlocationnull));
            return;
        }
        // The route is validated with its stopovers; a failure shows an icon error instead of a
        // toast.
        if (!formController.viewHelper.isRouteValid( upAddressStr,  downAddressStr, formController.stopoverList, false)) {
            formController.viewHelper.showUpIconError(getActivity() );
            return;
        }
        if (TextUtils.isEmpty(formController.scopeName)) {
            showToast(getString(R.string.use_car_scope_can_be_null));
            return;
        }
        if (TextUtils.isEmpty(edCarStyle)) {
            showToast(getString(R.string.use_car_type_can_not_be_null));
            return;
        }
        if (!formController.bookingEnabled && TextUtils.isEmpty(useCarReason)) {
            showToast(getString(R.string.reasonnulls));
            return;
        }


        // Empty only when setupCarPopup returned early for lack of cars.
        if (zhuanCheList == null || zhuanCheList.size() == 0) {
            showToast(getString(R.string.carnull));
            return;
        }

        // Submission waits until image uploads finish; otherwise the upload_not_finished toast is
        // shown.
        if (!formController.imageSelectHelper.isUploading()){
            ArrayList<SingleImage> resultList = formController.imageSelectHelper.getSelectedImages();
            // pendingNameList is rebuilt from the uploaded paths on each attempt, so repeated
            // submits do not stack paths.
            formController.pendingNameList.clear();
            for (SingleImage temp : resultList
                    ) {
                formController.pendingNameList.add(temp.getUploadedPath());
            }
            boolean isHasChooseNgr = false;
            for (int i = 0; i < zhuanCheList.size(); i++) {
                if (!TextUtils.isEmpty(zhuanCheList.get(i).getFlag())
                        && TextUtils.equals(zhuanCheList.get(i).getFlag(), "1")) {
                    isHasChooseNgr = true;
                    break;
                }
            }

            // Example: a car is chosen but no driver, so the bean has flag "1", a car id and
            // driver id "". It passes the car check, fails the driver check and shows the
            // pleaseselectdriver toast.
            if (isHasChooseNgr) {
                boolean isCarChoose = false;
                for (int i = 0; i < zhuanCheList.size(); i++) {
                    if (!TextUtils.isEmpty(zhuanCheList.get(i).getFlag())
                            && TextUtils.equals(zhuanCheList.get(i).getFlag(), "1")
                            && (TextUtils.isEmpty(zhuanCheList.get(i).getCarId())
                            || TextUtils.equals(zhuanCheList.get(i).getCarId(), "null"))) {
                        isCarChoose = true;
                        break;
                    }
                }
                if (isCarChoose) {
                    showToast(getString(R.string.carnull));
                    return;
                }

                boolean isDriverChoose = false;
                for (int i = 0; i < zhuanCheList.size(); i++) {
                    if (!TextUtils.isEmpty(zhuanCheList.get(i).getFlag())
                            && TextUtils.equals(zhuanCheList.get(i).getFlag(), "1")
                            && (TextUtils.isEmpty(zhuanCheList.get(i).getDriverId())
                            || TextUtils.equals(zhuanCheList.get(i).getDriverId(), "null"))) {
                        isDriverChoose = true;
                        break;
                    }
                }
                if (isDriverChoose) {
                    showToast(getString(R.string.pleaseselectdriver));
                    return;
                }

                // The dialog receives the values as they stand at this moment, along with the
                // whole zhuanCheList and the literal "", "0", true and false values as written.
                ApplyCarConfirmDialog4.showConfirmDialog(true, "", "", getActivity(), formController.deptId, formController.deptName,
                        formController.applyUserId, formController.applyUserRealName, mobileStr, formController.usePersonList, useNumStr, formController.startTimeDisplay, formController.startTimeValue ,
                        formController.endTimeDisplay, formController.endTimeValue, upAddressStr, formController.stopoverList, downAddressStr,
                        formController.scopeName, formController.scopeKey, formController.pendingNote, edCarStyle, formController.carStyleKey, useCarReason, useCarRemark, zhuanCheList, "", "", "0", formController.pendingText,
                        formController.transferTurnOn,  formController.jobNo, formController.duty,formController.backupDriverOn, formController.backupDriverVisible, formController.pendingNameList, false ,
                        "", formController.ensureScope, formController.ensureScopeHelper.isInsideSelected(), formController.routeLocked);
            } else {
                showToast(getString(R.string.carnull));
            }

        }else{
            showToast(getString(R.string.upload_not_finished));
        }
    }

    /**
     * 点击事件
     *
     * @param view 根据id
     */
    @Override
    public void onClick(View view) {
        // Each view id maps to one action; any id without a branch does nothing.
        int i = view.getId();
        if (i == R.id.up_location_dingwei) {
            // isDownSelect is set before each opener so that the result, or the common address
            // picked, lands in the right field.
            formController.isDownSelect = false;
            startLocationSelect();

        } else if (i == R.id.btn_common) {
            formController.isDownSelect = false;
            showCommonAddress(getString(R.string.common_up_address));

        } else if (i == R.id.submit) {
            submitApplyCar();

        } else if (i == R.id.btn_common_down) {
            formController.isDownSelect = true;
            showCommonAddress(getString(R.string.common_down_address));

        } else if (i == R.id.down_location_dingwei) {
            formController.isDownSelect = true;
            startLocationSelect();

        } else if (i == R.id.btn_common_reason) {
            formController.showReasonPicker(getActivity(), this);
        } else if (i == R.id.btn_common_beizhu) {
            formController.showNotePicker(getActivity(), this);
        } else if (i == R.id.rl_top) {
            startRouteSelect();

        } else if (i == R.id.ll_start_time) {
            showTimePicker(true);
        } else if (i == R.id.ll_end_time) {
            showTimePicker(false);
        } else if (i == R.id.ed_car_style) {
            formController.showCarStyleSelector(getActivity());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Keeps the controller's copy of the visibility in step with the fragment's own.
        formController.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The controller's cached view is dropped on pause and again on destroy.
        if (null != formController.cachedView) {
            formController.cachedView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters again at destroy, after onDestroyView has already done so.
        EventBus.getDefault().unregister(this);
        if (null != formController.cachedView) {
            formController.cachedView = null;
        }
    }


    private void showCommonAddress(String title) {
        // Shows saved common addresses under the given title; isDownSelect, set just before,
        // decides which end is filled.
        formController.showCommonAddressPicker(getActivity(), title, this);
    }

    private void showAddressDialog(String routeID) {
        // Loads the addresses of the route id received from a TGPostRouteIdEvent through the
        // controller.
        formController.loadRouteAddresses(getActivity(), routeID, this);
    }



}
