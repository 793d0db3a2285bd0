/*
 * Runs the re-apply ("再来一单") form for a service-center car order. All form values and views live
 * in one ApplyCarFormController. onCreateView inflates the layout and registers with EventBus,
 * then loads common data. Its callback builds the car picker and copies any ApplyTransmitDataEvent
 * passed as the "data" argument into the form. Sticky EventBus events move a form snapshot between
 * tabs: ClickEnsureCarEvent position 5, or leaving tab 1, copies the form into a new
 * ApplyTransmitDataEvent, clears the form and posts the event sticky. An incoming event with
 * position 9 or 1 refills the form. The chosen car and driver are stored in a ZhuanCheBean flagged
 * "1" inside carBeans, which submitApply validates before opening the confirmation dialog.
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
import com.obvoto.careasy.applycar.bean.ClickEnsureCarEvent;
import com.obvoto.careasy.applycar.confirm.ApplyCarFormController;
import com.obvoto.careasy.applycar.confirm.ApplyCommonDataRequest;
import com.obvoto.careasy.applycar.confirm.ApplyConfirmDialog;
import com.obvoto.careasy.applycar.confirm.ApplyEventFiller;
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
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.ImageUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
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

//dxbz专用再来一单界面
public class ReApplyCarToServiceCenterFragmentForDXBZ extends BaseFragment implements View.OnClickListener {

    /**
     * Shared holder for the root view, widgets and field values; almost every method here reads or
     * writes it, and its rootView must be inflated before any view lookup.
     */
    private ApplyCarFormController formState = new ApplyCarFormController();
    /**
     * Receives the same carBeans, carList and driverList objects in onCreateView, so it sees
     * changes this fragment makes to those lists.
     */
    private ZhuanCheSelector pickerHelper = new ZhuanCheSelector();
    /**
     * Cars attached to the order; entries whose flag is "1" count as in use, both for the
     * duplicate car and driver checks and for the checks in submitApply.
     */
    private List<ZhuanCheBean> carBeans = new ArrayList<>();
    /**
     * Filled by the common-data callback; setupCarSelector builds names and ids at the same
     * indexes, so a popup position maps straight back to an entry here.
     */
    private List<ZhuanCheCarBean> carList = new ArrayList<>();
    /**
     * Each driver picked in a driver popup is appended here; within this fragment it is only
     * cleared in onCreateView.
     */
    private List<ZhuanCheDriverBean> driverList = new ArrayList<>();
    private TextView driverView;
    private TextView carView;

    /**
     * Holds "-1" until a car is picked; loadDriverList returns at once for "-1" or an empty id.
     */
    private String selectedCarId;
    /**
     * Passed to HttpRequestTask2 as the progress indicator for the driver-list request.
     */
    private ProgressBar progressBar;
    // 关联人相关
    private String associatePeople,associatePhone,associateAddress;


    /**
     * Like projectNo below, this starts empty, is set only from incoming events, and is handed
     * back out in every snapshot.
     */
    private String approvalStr = "";//用来接收审批流程编号
    private String projectNo = "";//用来接收项目号

    //再来一单的时候应该自动刷新界面
    private boolean autoRefresh = true;

    /**
     * The setup order matters: inflate, register, bind views, read arguments, request common data,
     * then wire the helpers that take serviceOrganId.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating first is required because refreshViews, bindViews and initPicGrid all look up
        // views under rootView.
        formState.rootView = inflater.inflate(R.layout.car_easy_reconfig_applycar_province_service_center_dxbz, container, false);
        // The fields outlive the view, so the lists are emptied here to stop a recreated view from
        // inheriting picks made in an earlier one.
        carBeans.clear();
        driverList.clear();
        // Paired with unregister in onDestroyView. Registering also delivers any sticky
        // ClickEnsureCarEvent, ClickTopButtonEvent or ApplyTransmitDataEvent already posted, and
        // each handler defers its work through formState.handler.
        EventBus.getDefault().register(this);

        ImageUtils.init();
        formState.refreshViews(getActivity());
        bindViews(formState.rootView);
        formState.initPicGrid(getActivity());
        // serviceOrganId must be known before ApplyCommonDataRequest.create and pickerHelper.setup
        // below, since both receive it; without arguments it keeps whatever formState already
        // holds.
        if (isAdded()) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                formState.serviceOrganId = arguments.getString("serviceOrganId");
                formState.serviceOrganName = arguments.getString("serviceOrganName");
            }
        }

        // The callback fills the form from the loaded lists and flags, then applies the passed-in
        // order; setupCarSelector depends on carList having been copied first.
        ApplyCommonDataRequest.create(getActivity(), formState.serviceOrganId).setCallback(new ApplyCommonDataRequest.CommonDataCallback() {
            @Override
            public void onCommonDataLoaded(List<OwnAddressBean> upAddresses, List<OwnNoteBean> remarkLists, List<OwnReasonBean> reasonLists, List<ScopeAndTypeBean> scopeLists, List<ScopeAndTypeBean> typeLists, boolean flagRoute, List<ZhuanCheCarBean> carList1, boolean flagDriver, boolean isShowTV, boolean isShowAssociatePeopole, boolean isShowORderBean, boolean useWaitingTime ) {
                // Clearing before addAll keeps the list from holding duplicates if the callback
                // fires more than once.
                carList.clear();
                carList.addAll(carList1);
                formState.initFormBasic(getActivity(),upAddresses, remarkLists, reasonLists, scopeLists, typeLists, flagDriver, isShowTV, isShowORderBean, useWaitingTime);
                // Kept so submitApply can pass the backup-driver visibility to ApplyConfirmDialog.
                formState.backupDriverVisible = flagDriver;
                // Must follow the carList copy, because an empty carList makes setupCarSelector
                // show getcarsfailed and add no car bean.
                setupCarSelector();
                // The order passed in as "data" is applied only after the common data is loaded.
                // This way the pickers and switches built by initFormBasic exist when it is copied
                // into them. Without arguments there is no order to apply.
                Bundle dataArgs = ReApplyCarToServiceCenterFragmentForDXBZ.this.getArguments();
                // The cast expects the "data" entry to be an ApplyTransmitDataEvent; a missing
                // entry gives null and skips the fill.
                ApplyTransmitDataEvent transmitData = dataArgs != null ? (ApplyTransmitDataEvent) dataArgs.getSerializable("data") : null;

                if (transmitData != null) {
                    fillFromEvent(transmitData);
                }
            }
        }).request();
        // Hands this fragment to formState's route handling.
        formState.setRouteFragment(getActivity(), this);
        /*用车人陪同人员信息(checkbox部分)关联人信息*/
        UseCarPersonUtil.newInstance().bindFragment(this, formState.rootView).setUserList(formState.usePersonList).setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
            // The selection is stored in formState, which buildApplyEvent, the event handlers and
            // submitApply later read.
            @Override
            public void onPersonSelected(List<UseCarPersonBean> selectedList, String text) {
                formState.setUsePersonList(selectedList, text);
            }
        });

        //填充用车人相关信息
        initHeader();

        // Binds the time-unit picker; the unit it sets becomes formState.timeUnit, which snapshots
        // default to the xiaoshi string when it is empty.
        initData6();
        // carList is passed by reference, so cars the common-data callback adds later are visible
        // to the helper through the same list object.
        pickerHelper.setup(getActivity(), this, formState.rootView, carBeans, carList, driverList, "1", formState.serviceOrganId);
        //初始化头部信息
        initToolbar();

        return formState.rootView;

    }

    /**
     * Not sticky; the route id is passed to openSavedAddress, which forwards it to
     * formState.loadRouteAddresses as the title argument.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(TGPostRouteIdEvent routeIdEvent) {
        if (null != routeIdEvent) {
            openSavedAddress(routeIdEvent.getRouteId());
        }
    }

    /**
     * Builds a snapshot with position 10 from the current form without clearing it, unlike the
     * event handlers below, which reset the form after taking a snapshot.
     */
    public ApplyTransmitDataEvent buildApplyEvent() {
        ApplyTransmitDataEvent applyTransmitDataEvent = new ApplyTransmitDataEvent();

        // The default is written back into formState, so a snapshot never carries an empty time
        // unit and later snapshots reuse the default.
        if (JsonUtils.isEmpty(formState.timeUnit)) {
            formState.timeUnit = getString(R.string.xiaoshi);
        }

        ApplyEventFiller.fillEvent(applyTransmitDataEvent, 10, formState.deptId, formState.deptName, formState.jobNo, formState.duty, formState.applyUserId, formState.applyUserRealName, formState.applyUserPhone, formState.usePersonList, formState.personNum.getText().toString().trim(),
                formState.startTimeDisplay, formState.endTimeDisplay, formState.startTimeValue, formState.endTimeValue, formState.useDurationEdit.getText().toString().trim(), formState.timeUnit, formState.timeUnitIndex, formState.transferTurnOn, approvalStr, projectNo, formState.backupDriverOn, associatePeople, associatePhone, associateAddress);

        // Runs after fillEvent so the time helper's own values are added to the same event object.
        formState.applyTimeHelper.saveToEvent(applyTransmitDataEvent);

        return applyTransmitDataEvent;
    }

    /**
     * Applies the order passed as "data". Unlike the sticky ApplyTransmitDataEvent handler it does
     * not filter on position, and it also rebuilds the displayed list of selected passengers.
     */
    private void fillFromEvent(final ApplyTransmitDataEvent transmitEvent) {
        // The 50 ms delay runs on formState.handler; onDestroyView drops it if the view goes away
        // first.
        formState.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                formState.deptId = transmitEvent.getDeptDdSelect();
                formState.deptName = transmitEvent.getDeptnameSelect();
                formState.jobNo = transmitEvent.getJobNo();
                formState.duty = transmitEvent.getDuty();
                formState.applyUserId = transmitEvent.getApplyUserIdSelect();
                formState.applyUserRealName = transmitEvent.getApplyUserRealNameSelect();
                formState.applyUserPhone = transmitEvent.getApplyUserPhoneSelect();
                // The applicant's name goes into userDeptText and the phone into userPhone, the
                // same fields resetForm clears.
                formState.userDeptText.setText(formState.applyUserRealName);
                formState.userPhone.setText(formState.applyUserPhone);
                //将上级传过来的bean数组拷贝进入列表
                formState.usePersonList.clear();
                // The list is replaced, not merged, so only the passengers from this event remain;
                // the event must supply a non-null list for addAll.
                formState.usePersonList.addAll(transmitEvent.getUseCarPersonListData());
                formState.personNum.setText(transmitEvent.getUseNum());
                formState.startTimeDisplay = transmitEvent.getShowStarttime();
                formState.startTimeTv.setText(formState.startTimeDisplay);
                formState.endTimeDisplay = transmitEvent.getShowEndTime();
                formState.endTimeTv.setText(formState.endTimeDisplay);
                formState.startTimeValue = transmitEvent.getUseCarDateSelect();
                formState.endTimeValue = transmitEvent.getUseCarEndDateSelect();
                formState.useDurationEdit.setText(transmitEvent.getUseCarTime());
                formState.timeUnit = transmitEvent.getUseCarTimeDW();
                formState.timeUnitTv.setText(formState.timeUnit);
                formState.timeUnitIndex = transmitEvent.getSelectTime();
                // isWF feeds transferTurnOn and isPB feeds backupDriverOn; both are written back
                // into later snapshots.
                formState.transferTurnOn = transmitEvent.isWF();
                formState.backupDriverOn = transmitEvent.isPB();
                // Keeps the switch, tip text and tip visibility in step: on shows the layout with
                // the wangfang text, off hides it with the dancheng text.
                if (formState.transferTurnOn) {
                    formState.transferSwitch.setIsOpen(true);
                    formState.transferTipLayout.setVisibility(View.VISIBLE);
                    formState.transferTip.setText(getString(R.string.wangfang));
                } else {
                    formState.transferSwitch.setIsOpen(false);
                    formState.transferTip.setText(getString(R.string.dancheng));
                    formState.transferTipLayout.setVisibility(View.GONE);
                }

                approvalStr = transmitEvent.getQianPiStr();
                projectNo = transmitEvent.getProjectNo();
                //添加关联人数据
                associatePeople = transmitEvent.getAssociatepeople();
                associatePhone = transmitEvent.getAssociatephone();
                associateAddress = transmitEvent.getAssociateaddress();

                //拼接已选中的用车人姓名
                StringBuilder builder = new StringBuilder();
                // Joins only selected passengers and drops the trailing comma. Example: A and C
                // selected out of A, B, C gives "A,C," and then "A,C". With none selected the text
                // is set to the empty string.
                if (formState.usePersonList != null && formState.usePersonList.size() != 0) {
                    for (int i = 0; i < formState.usePersonList.size(); i++) {
                        UseCarPersonBean personBean = formState.usePersonList.get(i);
                        if (personBean.isSelected()) {
                            builder.append(personBean.getUserRealName());
                            builder.append(",");
                        }
                    }
                    String names = builder.toString();
                    String personText = names.length() > 1 ? names.substring(0, names.length() - 1) : names;
                    formState.usePersonText.setText(personText);
                }

                // Loaded last so the time helper takes its values from the same event after the
                // plain fields are set.
                formState.applyTimeHelper.loadFromEvent(transmitEvent);
            }
        }, 50);
    }

    /**
     * Undoes onCreateView's registration and removes the three sticky event types so the next form
     * does not replay them. It also drops pending 50 ms runnables, which would otherwise touch
     * views of a destroyed layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(ClickEnsureCarEvent.class);
        EventBus.getDefault().removeStickyEvent(ApplyTransmitDataEvent.class);
        EventBus.getDefault().removeStickyEvent(ClickTopButtonEvent.class);
        formState.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Position 9 turns autoRefresh on and position 5 turns it off; any other position leaves it
     * unchanged. Only position 5 also snapshots the form, clears it and posts the snapshot sticky.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ClickEnsureCarEvent clickEvent) {
        if (clickEvent != null) {
            if (clickEvent.getPosition() == 9) {
                autoRefresh = true;
            }
            if (clickEvent.getPosition() == 5) {
                autoRefresh = false;
            }
        }
        if (clickEvent != null && clickEvent.getPosition() == 5) {
            // With autoRefresh now false, a later tab switch does not snapshot the already cleared
            // form again until a position 9 event arrives.
            formState.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ApplyTransmitDataEvent event = new ApplyTransmitDataEvent();
                    if (JsonUtils.isEmpty(formState.timeUnit)) {
                        formState.timeUnit = getString(R.string.xiaoshi);
                    }
                    // The outgoing event carries position 5. This fragment's own
                    // ApplyTransmitDataEvent handler accepts only 9 or 1, so it does not refill
                    // itself from it.
                    ApplyEventFiller.fillEvent(event, clickEvent.getPosition(), formState.deptId, formState.deptName, formState.jobNo, formState.duty, formState.applyUserId, formState.applyUserRealName, formState.applyUserPhone, formState.usePersonList,
                            formState.personNum.getText().toString().trim(), formState.startTimeDisplay, formState.endTimeDisplay, formState.startTimeValue, formState.endTimeValue, formState.useDurationEdit.getText().toString().trim(), formState.timeUnit, formState.timeUnitIndex,
                            formState.transferTurnOn, approvalStr, projectNo, formState.backupDriverOn, associatePeople, associatePhone, associateAddress);

                    formState.applyTimeHelper.saveToEvent(event);
                    // The reset comes after fillEvent so the event keeps the values that were on
                    // screen.
                    resetForm();
                    // Sticky, so a subscriber that registers later still receives it, until
                    // onDestroyView removes that sticky type.
                    EventBus.getDefault().postSticky(event);
                }
            }, 50);
        }

    }

    /**
     * Snapshots the form only when the tab actually changes away from position 1. Example: last 1
     * and current 3 posts an event with position 3; last 2 and current 3 does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ClickTopButtonEvent twoEvent) {
        //切换页签时保存当前填写的数据并发送出去
        if (twoEvent == null) {
            return;
        }
        if (twoEvent.getCurrentPosition() == twoEvent.getLastPosition()) {
            return;
        }
        formState.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // autoRefresh is read when the delayed runnable runs, not when the event arrives,
                // so a position 5 ClickEnsureCarEvent handled in the meantime still stops this
                // snapshot.
                if (autoRefresh) {

                    if (twoEvent.getLastPosition() == 1) {
                        ApplyTransmitDataEvent event = new ApplyTransmitDataEvent();
                        if (JsonUtils.isEmpty(formState.timeUnit)) {
                            formState.timeUnit = getString(R.string.xiaoshi);
                        }

                        ApplyEventFiller.fillEvent(event, twoEvent.getCurrentPosition(), formState.deptId, formState.deptName, formState.jobNo, formState.duty, formState.applyUserId, formState.applyUserRealName, formState.applyUserPhone, formState.usePersonList,
                                formState.personNum.getText().toString().trim(), formState.startTimeDisplay, formState.endTimeDisplay, formState.startTimeValue, formState.endTimeValue, formState.useDurationEdit.getText().toString().trim(), formState.timeUnit, formState.timeUnitIndex,
                                formState.transferTurnOn, approvalStr, projectNo, formState.backupDriverOn, associatePeople, associatePhone, associateAddress);

                        formState.applyTimeHelper.saveToEvent(event);
                        resetForm();
                        // The tag and text are fixed strings written through LogUtils.
                        LogUtils.print("hbmzkml", "服务中心定向");
                        EventBus.getDefault().postSticky(event);
                    }
                }
            }
        }, 50);
    }

    /**
     * 清空已填写的表单数据
     */
    private void resetForm() {
        // Only these fields are cleared. timeUnit, timeUnitIndex, approvalStr, projectNo, the
        // associate fields and the usePersonList entries keep their values.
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
        formState.usePersonText.setText("");
        // Both flags go back to true, not false, so the next snapshot reports them on unless an
        // incoming event overrides them.
        formState.transferTurnOn = true;
        formState.backupDriverOn = true;
        formState.userDeptText.setText("");
        formState.userPhone.setText("");
        // Clears the time helper's own state as well as the display and value strings above.
        formState.applyTimeHelper.clearTime();
    }

    /**
     * Refills the form only for positions 9 and 1; snapshots this fragment posts itself with other
     * positions are ignored. Unlike fillFromEvent, the passenger names text is not rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ApplyTransmitDataEvent applyTransmitDataEvent) {
        formState.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The null check sits inside the runnable, so a null event still schedules a
                // runnable that does nothing.
                if (applyTransmitDataEvent != null && (applyTransmitDataEvent.getPosition() == 9 || applyTransmitDataEvent.getPosition() == 1)) {
                    formState.deptId = applyTransmitDataEvent.getDeptDdSelect();
                    formState.deptName = applyTransmitDataEvent.getDeptnameSelect();
                    formState.jobNo = applyTransmitDataEvent.getJobNo();
                    formState.duty = applyTransmitDataEvent.getDuty();
                    formState.applyUserId = applyTransmitDataEvent.getApplyUserIdSelect();
                    formState.applyUserRealName = applyTransmitDataEvent.getApplyUserRealNameSelect();
                    formState.applyUserPhone = applyTransmitDataEvent.getApplyUserPhoneSelect();
                    formState.userDeptText.setText(formState.applyUserRealName);
                    formState.userPhone.setText(formState.applyUserPhone);
                    //将上级传过来的bean数组拷贝进入列表
                    formState.usePersonList.clear();
                    formState.usePersonList.addAll(applyTransmitDataEvent.getUseCarPersonListData());
                    formState.personNum.setText(applyTransmitDataEvent.getUseNum());
                    formState.startTimeDisplay = applyTransmitDataEvent.getShowStarttime();
                    formState.startTimeTv.setText(formState.startTimeDisplay);
                    formState.endTimeDisplay = applyTransmitDataEvent.getShowEndTime();
                    formState.endTimeTv.setText(formState.endTimeDisplay);
                    formState.startTimeValue = applyTransmitDataEvent.getUseCarDateSelect();
                    formState.endTimeValue = applyTransmitDataEvent.getUseCarEndDateSelect();
                    formState.useDurationEdit.setText(applyTransmitDataEvent.getUseCarTime());
                    formState.timeUnit = applyTransmitDataEvent.getUseCarTimeDW();
                    formState.timeUnitTv.setText(formState.timeUnit);
                    formState.timeUnitIndex = applyTransmitDataEvent.getSelectTime();
                    formState.transferTurnOn = applyTransmitDataEvent.isWF();
                    formState.backupDriverOn = applyTransmitDataEvent.isPB();
                    // Same switch and tip handling as in fillFromEvent.
                    if (formState.transferTurnOn) {
                        formState.transferSwitch.setIsOpen(true);
                        formState.transferTipLayout.setVisibility(View.VISIBLE);
                        formState.transferTip.setText(getString(R.string.wangfang));
                    } else {
                        formState.transferSwitch.setIsOpen(false);
                        formState.transferTip.setText(getString(R.string.dancheng));
                        formState.transferTipLayout.setVisibility(View.GONE);
                    }
                    approvalStr = applyTransmitDataEvent.getQianPiStr();
                    projectNo = applyTransmitDataEvent.getProjectNo();
                    //添加关联人数据
                    associatePeople = applyTransmitDataEvent.getAssociatepeople();
                    associatePhone = applyTransmitDataEvent.getAssociatephone();
                    associateAddress = applyTransmitDataEvent.getAssociateaddress();
                    // Time helper state is loaded after the plain fields, the same order
                    // fillFromEvent uses.
                    formState.applyTimeHelper.loadFromEvent(applyTransmitDataEvent);
                }
            }
        }, 50);
    }

    /**
     * Only delegates to formState.bindListeners.
     */
    private void initToolbar() {
        formState.bindListeners(getActivity());
    }

    /**
     * 设置车辆列表
     */
    private void setupCarSelector() {
        // With no cars, a message is shown and no car bean is added, so submitApply later stops
        // with the carnull message.
        if (carList == null || carList.size() == 0) {
            CommonUtils.showMessage(getActivity(), getString(R.string.getcarsfailed));
            return;
        }

        // carNames and carIds have the same indexes as carList; the selection listener relies on
        // this to map a popup position back to a car.
        List<String> carNames = new ArrayList<>();
        List<String> carIds = new ArrayList<>();

        for (int i = 0; i < carList.size(); i++) {
            // An empty or literal "null" car number is shown as the carnonull placeholder.
            if (TextUtils.isEmpty(carList.get(i).getCarNo()) || TextUtils.equals("null", carList.get(i).getCarNo())) {
                carNames.add(getString(R.string.carnonull));
            } else {
                carNames.add(carList.get(i).getCarNo());
            }
            carIds.add(carList.get(i).getCarId());
        }

        final SpinnerAdapter carAdapter = new SpinnerAdapter(getActivity(), carNames);
        // Loads the names into the adapter with 0 as the second argument.
        carAdapter.updateItems(carNames, 0);
        // Resets the selection marker each time the picker is rebuilt.
        selectedCarId = "-1";
        /*
         *点击之后获取选中的车辆信息id  随后需要指定司机
         */
        final SpinerPopWindow mSpinerPopWindow = new SpinerPopWindow(getActivity());
        mSpinerPopWindow.setAdapter(carAdapter);
        // One bean serves the whole picker; every car pick overwrites its fields in place rather
        // than adding a new bean.
        final ZhuanCheBean carBean = new ZhuanCheBean();
        mSpinerPopWindow.setOnItemSelectListener(new SpinnerAdapter.SpinnerItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                if (position < 0 || position > carNames.size()) {
                    return;
                }
                /**************** 点击之后判断是否被重复使用 *********************************/
                boolean isChooseCar = false;
                // Rejects a car already held by any bean flagged "1". carBean itself is in
                // carBeans with that flag, so picking the car it already holds is rejected too:
                // after choosing car A, choosing A again shows the haschoose toast.
                if (carBeans != null) {
                    for (int i = 0; i < carBeans.size(); i++) {
                        if (!TextUtils.isEmpty(carBeans.get(i).getCarId()) && TextUtils.equals(carBeans.get(i).getCarId(), carIds.get(position)) && !TextUtils.isEmpty(carBeans.get(i).getFlag()) && TextUtils.equals(carBeans.get(i).getFlag(), "1")) {
                            isChooseCar = true;
                            break;
                        }
                    }
                }

                if (isChooseCar) {
                    ToastHelper.getInstance().showToast(getActivity(), getString(R.string.cars) + carNames.get(position) + getString(R.string.haschoose));
                    return;
                }

                // carNames already has placeholders, so the else branch is reached only when the
                // placeholder text itself is empty or "null".
                String carNum = carNames.get(position);
                if (!TextUtils.isEmpty(carNum) && !TextUtils.equals("null", carNum)) {
                    carView.setText(carNum);
                } else {
                    carView.setText(getString(R.string.carnonull));
                }
                selectedCarId = carList.get(position).getCarId();
                //切换之后需要清空当前的司机信息
                carBean.setDriverName("");
                // The old car's driver is cleared and driverView's click listener removed, so the
                // previous car's driver popup cannot be opened while the new list is loading.
                carBean.setDriverId("");
                carBean.setDriverPhone("");
                driverView.setOnClickListener(null);
                // The request starts before the new car's number, id and currentWatch are copied
                // into carBean.
                loadDriverList(selectedCarId,carBean);

                // These fields of the shared bean are what submitApply checks and
                // ApplyConfirmDialog receives through carBeans.
                carBean.setCarNo(carList.get(position).getCarNo());
                carBean.setCarId(carList.get(position).getCarId());
                carBean.setCurrentWatch(carList.get(position).getCurrentWatch());
            }

        });
        //重新申请服务中心 需要重新指定车辆和司机
        carBean.setFlag("1");
        // Added once per setupCarSelector call; flag "1" marks the bean as in use for the
        // duplicate checks and for submitApply.
        carBeans.add(carBean);

        // The popup width is taken from carView each time it opens, so it tracks the view's
        // current size.
        carView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSpinerPopWindow.setWidth(carView.getWidth());
                mSpinerPopWindow.showAsDropDown(carView);
            }
        });
    }

    /**
     * 加载司机信息
     *
     * @param carId   车辆id
     * @param carBean 车辆id装载在此实体中
     */
    private void loadDriverList(String carId, final ZhuanCheBean carBean) {
        // Returns with no request when no car is chosen, so the driver field keeps its cleared
        // state.
        if (TextUtils.isEmpty(carId) || "-1".equals(carId)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("carId", "" + carId);
        // The same service organ id the form was opened with.
        params.put("serviceOrganId", formState.serviceOrganId);
        final HttpRequestTask2 requestTask = new HttpRequestTask2(getActivity(), progressBar);
        requestTask.setRequestType(1);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> tag) {
                // Results can arrive after the fragment is detached; returning early avoids using
                // getActivity and views that are no longer attached.
                if (!isAdded()) {
                    return;
                }
                String resultStatus = (String) result.get("result");
                String model = result.get("model").toString();
                final List<String> driverNames = new ArrayList<>();
                final List<String> driverIds = new ArrayList<>();
                // A new adapter and popup are built for every response, so each car's driver list
                // gets its own popup.
                final SpinnerAdapter driverAdapter = new SpinnerAdapter(getActivity(), driverNames);
                final SpinerPopWindow mSpinerPopWindow = new SpinerPopWindow(getActivity());
                mSpinerPopWindow.setAdapter(driverAdapter);

                // On a failed result, the driver field is emptied and the server message is shown.
                // The old driver popup was detached from driverView when the car was switched.
                if (!resultStatus.equals("success")) {
                    driverView.setText("");
                    driverView.setHint(R.string.pleaseselectdriver);
                    // On failure the server's "message" text is shown.
                    CommonUtils.showMessage(getActivity(), result.get("message").toString());
                    return;
                }

                // The driver list is read from the professionCarDriverList key of the parsed model
                // object.
                List<ZhuanCheDriverBean> driverDatas = JsonUtils.fromJson(JsonUtils.parseObject(model).get("professionCarDriverList").toString(), new TypeToken<List<ZhuanCheDriverBean>>() {
                });
                // A null or empty list clears the driver field and shows getdriverfailed;
                // driverView then has no click listener until another car is picked.
                if (null != driverDatas && driverDatas.size() != 0) {

                    for (int i = 0; i < driverDatas.size(); i++) {
                        // An empty or literal "null" user name is shown as the drivernull
                        // placeholder, while the id is added unchanged, so names and ids keep the
                        // same indexes.
                        if (TextUtils.isEmpty(driverDatas.get(i).getDriverUserName()) || TextUtils.equals("null", driverDatas.get(i).getDriverUserName())) {
                            driverNames.add(getString(R.string.drivernull));
                        } else {
                            driverNames.add(driverDatas.get(i).getDriverUserName());
                        }
                        driverIds.add(driverDatas.get(i).getDriverUserId());
                    }
                    // Loads the names into the adapter with 0 as the second argument; the field is
                    // cleared so the user must pick a driver for the new car.
                    driverAdapter.updateItems(driverNames, 0);
                    driverView.setText("");
                    driverView.setHint(R.string.pleaseselectdriver);

                    mSpinerPopWindow.setAdapter(driverAdapter);
                    mSpinerPopWindow.setOnItemSelectListener(new SpinnerAdapter.SpinnerItemSelectListener() {
                        @Override
                        public void onItemSelected(int position) {
                            if (position < 0 || position > driverNames.size()) {
                                return;
                            }
                            /*判断是否可用 申请订单中的司机唯一 不可再次使用 若有就属于违规操作*/
                            boolean isChooseDriver = false;
                            // Rejects a driver already held by any bean flagged "1", including
                            // carBean itself, so picking the current driver again is rejected as
                            // already chosen.
                            if (carBeans != null) {
                                for (int i = 0; i < carBeans.size(); i++) {
                                    if (!TextUtils.isEmpty(carBeans.get(i).getDriverId()) && TextUtils.equals(carBeans.get(i).getDriverId(), driverIds.get(position))
                                            && !TextUtils.isEmpty(carBeans.get(i).getFlag()) && TextUtils.equals(carBeans.get(i).getFlag(), "1")) {
                                        isChooseDriver = true;
                                        break;
                                    }
                                }
                            }
                            if (isChooseDriver) {
                                ToastHelper.getInstance().showToast(getActivity(), getString(R.string.sijistr) + driverNames.get(position) + getString(R.string.haschoose));
                                return;
                            } else {
                                String driverNum = driverNames.get(position);
                                driverView.setText(driverNum);
                            }

                            //跳过验证之后将车辆选择信息应该装入自己的车辆对象中
                            carBean.setDriverName(driverDatas.get(position).getDriverUserName());
                            // Name, id and phone are stored in the carBean captured from
                            // setupCarSelector; submitApply reads the driver id from it.
                            carBean.setDriverId(driverDatas.get(position).getDriverUserId());
                            carBean.setDriverPhone(driverDatas.get(position).getDriverUserPhone());
                            /*********************切换司机的时候需要将对应的数据传递过去************/
                            ZhuanCheDriverBean driverBean = new ZhuanCheDriverBean();
                            driverBean.setDriverUserId(driverDatas.get(position).getDriverUserId());
                            driverBean.setDriverUserName(driverDatas.get(position).getDriverUserName());
                            driverBean.setDriverUserPhone(driverDatas.get(position).getDriverUserPhone());
                            // Each pick is appended and earlier picks stay, so picking two drivers
                            // in turn leaves both entries in driverList.
                            driverList.add(driverBean);
                        }
                    });
                    // Replaces any earlier driverView listener with this car's popup.
                    driverView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSpinerPopWindow.setWidth(driverView.getWidth());
                            mSpinerPopWindow.showAsDropDown(driverView);
                        }
                    });
                } else {
                    driverView.setText("");
                    driverView.setHint(R.string.pleaseselectdriver);
                    CommonUtils.showMessage(getActivity(), getString(R.string.getdriverfailed));
                }
            }
        });
        // Sends carId and serviceOrganId to the outer special driver list URL.
        requestTask.execute(ApiUrls.outerSpecialDriverListUrl, params);
    }

    /**
     * Routes every listed clickable to onClick. formState.carStyleText must already be set when
     * this runs; onCreateView calls formState.refreshViews just before.
     */
    private void bindViews(View rootView) {
        driverView = (TextView) rootView.findViewById(R.id.usedriver);
        carView = (TextView) rootView.findViewById(R.id.usecar);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progreeeperson);
        RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_top);
        LinearLayout startTimeLayout = (LinearLayout) rootView.findViewById(R.id.ll_start_time);
        LinearLayout endTimeLayout = (LinearLayout) rootView.findViewById(R.id.ll_end_time);
        ImageView downLocationDwImageView = (ImageView) rootView.findViewById(R.id.down_location_dingwei);
        ImageView upLocationDwImageView = (ImageView) rootView.findViewById(R.id.up_location_dingwei);
        TextView btnCommonUp = (TextView) rootView.findViewById(R.id.btn_common);
        BigButton submitButton = (BigButton) rootView.findViewById(R.id.submit);
        LinearLayout chooseDriverLayout = (LinearLayout) rootView.findViewById(R.id.chooseDriver);
        TextView btnCommonReason = (TextView) rootView.findViewById(R.id.btn_common_reason);
        TextView btnCommonBeizhu = (TextView) rootView.findViewById(R.id.btn_common_beizhu);
        TextView btnCommonDown = (TextView) rootView.findViewById(R.id.btn_common_down);
        btnCommonReason.setOnClickListener(this);
        btnCommonBeizhu.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        relativeLayout.setOnClickListener(this);
        btnCommonUp.setOnClickListener(this);
        chooseDriverLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        btnCommonDown.setOnClickListener(this);
        upLocationDwImageView.setOnClickListener(this);
        downLocationDwImageView.setOnClickListener(this);
        formState.carStyleText.setOnClickListener(this);
    }



    /**
     * 初始化头部用车人相关信息
     */
    private void initHeader() {
        // Loads the applicant header values through formState.
        formState.loadUserPreferences(getActivity());
    }


    /**
     * Public wrapper that binds the time-unit picker through formState.
     */
    public void initData6() {
        formState.bindTimeUnitPicker(getActivity());
    }

    /**
     * true picks the start time and false the end time.
     */
    private void pickTime(boolean isStart) {
        formState.showUseTimePicker(getActivity(), isStart);
    }


    /**
     * formState.isDownSelect must be set first; onActivityResult uses it for requestCode 9 to
     * choose between the destination and pickup fields.
     */
    private void pickLocation() {
        ActivityNavigator.getInstance().openSearchLocationFromFragment(formState.isDownSelect, getActivity(), ReApplyCarToServiceCenterFragmentForDXBZ.this);
    }

    /**
     * Opens the applicant selector.
     */
    private void pickRouteLocation() {
        ActivityNavigator.getInstance().openSelectApplyer(getActivity(), ReApplyCarToServiceCenterFragmentForDXBZ.this);
    }


    /**
     * formState.normalRouteHelper sees every result first, then request 9 fills a location field
     * and request 7 loads the chosen user; results with null data are ignored for both.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        formState.normalRouteHelper.onActivityResult(requestCode, resultCode, data, formState.stopoverList);
        if (requestCode == 9) {
            if (data != null) {
                // 搜索过地址后返回时在地点输入框中显示选好的地址
                String getLocationString = data.getStringExtra("location");
                if (formState.isDownSelect) {
                    formState.downLocationEdit.setText(getLocationString);
                } else {
                    formState.upLocationEdit.setText(getLocationString);
                }
            }
        } else if (requestCode == 7) {
            if (data != null) {
                formState.loadUserFromIntent(data);
            }
        }
    }

    /**
     * Reads the form, derives the duration note and reason, and validates fields in a fixed order,
     * showing only the first failure. It then gathers uploaded image paths, checks that the car
     * beans hold a car and a driver, and opens ApplyConfirmDialog.
     */
    private void submitApply() {
        String personNum = formState.personNum.getText().toString().trim();
        String carstyleStr = formState.carStyleText.getText().toString().trim();

        String reasonStr = formState.reasonEdit.getText().toString().trim();
        String beizhuStr = formState.noteEdit.getText().toString().trim();
        String startLocationStr = formState.upLocationEdit.getText().toString().trim();
        String endLocationStr = formState.downLocationEdit.getText().toString().trim();
        String applyPhoneStr = formState.userPhone.getText().toString().trim();
        // With routeLocked the note is the helper's time text, otherwise its duration text; either
        // must be non-empty to pass the shichangnotnull check below.
        if (formState.routeLocked) {
            formState.pendingNote = formState.applyTimeHelper.getTimeText();
        } else {
            formState.pendingNote = formState.applyTimeHelper.getDurationText(getActivity());
        }
        // When booking is enabled the reason is sent empty, and the reason check below is skipped.
        String reasonFinal = formState.bookingEnabled ? "" : reasonStr;
        // 判断申请车型是否为接机或送机

        boolean isXianTian = !TextUtils.isEmpty(carstyleStr) && !TextUtils.equals("null", carstyleStr) && (carstyleStr.contains(getString(R.string.see_off_fly_station)) || carstyleStr.contains(getString(R.string.reception_fly_station)));
        //判断必填项是否填写完成
        if (TextUtils.isEmpty(formState.deptId) || TextUtils.isEmpty(formState.deptName)) {
            // Department id and name come first; an empty deptId or deptName stops the checks
            // here.
            showToast(getString(R.string.deptnotnull));

        } else if (TextUtils.isEmpty(applyPhoneStr)) {
            showToast(getString(R.string.personphonestr));

        } else if (TextUtils.isEmpty(personNum)) {
            showToast(getString(R.string.usePersonNumber));

        } else if (TextUtils.isEmpty(formState.startTimeValue)) {
            showToast(getString(R.string.use_car_time_start_can_not_be_null));

        } else if (!formState.routeLocked && TextUtils.isEmpty(formState.endTimeValue)) {
            showToast(getString(R.string.use_car_time_end_can_not_be_null));

        } else if (TextUtils.isEmpty(formState.pendingNote)) {
            showToast(getString(R.string.shichangnotnull));

        } else if (TextUtils.isEmpty(startLocationStr)) {
            showToast(getString(R.string.uolocationnull));

        } else if (TextUtils.isEmpty(endLocationStr)) {
            showToast(getString(R.string.downlocationnull));

        } else if (!formState.viewHelper.isRouteValid(startLocationStr, endLocationStr, formState.stopoverList, false)){
            // An invalid route shows an error on the pickup icon instead of a toast.
            formState.viewHelper.showUpIconError(getActivity());
        } else if (TextUtils.isEmpty((formState.scopeName))) {
            showToast(getString(R.string.use_car_scope_can_be_null));

        } else if (TextUtils.isEmpty(carstyleStr)) {
            showToast(getString(R.string.use_car_type_can_not_be_null));

        } else if (!formState.bookingEnabled && TextUtils.isEmpty(reasonFinal)) {
            showToast(getString(R.string.reasonnulls));

        } else if (isXianTian && TextUtils.isEmpty(beizhuStr)) {
            // A note is required when the car type contains the see-off or reception text; for
            // other types an empty note passes.
            showToast(getString(R.string.xuantian1));
        } else if (carBeans == null || carBeans.size() == 0) {
            // An empty carBeans list, as left by an empty carList, stops submission here.
            showToast(getString(R.string.carnull));
        } else if (formState.imageSelectHelper.isUploading()) {
            // Submission waits until every image upload has finished.
            showToast(getString(R.string.upload_not_finished));
        } else {
            // Only the uploaded paths of the selected images are sent, and pendingNameList is
            // rebuilt on every attempt.
            ArrayList<SingleImage> tempList = formState.imageSelectHelper.getSelectedImages();
            formState.pendingNameList.clear();
            for (SingleImage img : tempList) {
                formState.pendingNameList.add(img.getUploadedPath());
            }
            /*需要判断车辆和司机是否填完整了 flag 1 使用中*/
            boolean isFlag = false;
            // At least one bean must be flagged "1"; otherwise the carnull message is shown.
            for (int i = 0; i < carBeans.size(); i++) {
                if (!TextUtils.isEmpty(carBeans.get(i).getFlag()) && TextUtils.equals(carBeans.get(i).getFlag(), "1")) {
                    isFlag = true;
                    break;
                }
            }

            if (isFlag) {

                boolean isCarNull = false;
                //判断车辆ID
                for (int i = 0; i < carBeans.size(); i++) {
                    // A flagged bean with an empty or "null" car id gives carnull.
                    if (!TextUtils.isEmpty(carBeans.get(i).getFlag()) && TextUtils.equals(carBeans.get(i).getFlag(), "1") && (TextUtils.isEmpty(carBeans.get(i).getCarId()) || TextUtils.equals(carBeans.get(i).getCarId(), "null"))) {
                        isCarNull = true;
                        break;
                    }
                }
                if (!isCarNull) {
                    //判断司机ID
                    boolean isDriverNull = false;
                    for (int i = 0; i < carBeans.size(); i++) {
                        // A flagged bean with an empty or "null" driver id gives
                        // pleaseselectdriver. Example: a car was picked but no driver, so the
                        // driver id is still "" from the car switch.
                        if (!TextUtils.isEmpty(carBeans.get(i).getFlag()) && TextUtils.equals(carBeans.get(i).getFlag(), "1") && (TextUtils.isEmpty(carBeans.get(i).getDriverId()) || TextUtils.equals(carBeans.get(i).getDriverId(), "null"))) {
                            isDriverNull = true;
                            break;
                        }
                    }
                    if (!isDriverNull) {
                        // Reached only when every check passes; the whole carBeans list is handed
                        // to the dialog along with the form values.
                        ApplyConfirmDialog.showConfirmDialog(true, "", "", getActivity(), formState.deptId, formState.deptName, formState.applyUserId, formState.applyUserRealName, applyPhoneStr, formState.usePersonList, personNum, formState.startTimeDisplay, formState.startTimeValue,
                                formState.endTimeDisplay, formState.endTimeValue, startLocationStr, formState.stopoverList, endLocationStr, formState.scopeName, formState.scopeKey, formState.pendingNote, carstyleStr, formState.carStyleKey, reasonFinal, beizhuStr, carBeans, formState.serviceOrganId, formState.serviceOrganName, "1", formState.pendingText, formState.transferTurnOn, formState.jobNo, formState.duty, formState.backupDriverOn, formState.backupDriverVisible, formState.pendingNameList, formState.routeLocked);
                    } else {
                        showToast(getString(R.string.pleaseselectdriver));
                    }
                } else {
                    showToast(getString(R.string.carnull));
                }
            } else {
                showToast(getString(R.string.carnull));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The up and down branches set isDownSelect before opening a picker so the returned
        // address lands in the right field.
        if (id == R.id.up_location_dingwei) {//上车地址
            formState.isDownSelect = false;
            pickLocation();
        } else if (id == R.id.btn_common) {
            formState.isDownSelect = false;
            openCommonAddress(getString(R.string.common_up_address));
        } else if (id == R.id.submit) {
            submitApply();
        } else if (id == R.id.btn_common_down) {
            formState.isDownSelect = true;
            openCommonAddress(getString(R.string.common_down_address));
        } else if (id == R.id.down_location_dingwei) { //目的地址
            formState.isDownSelect = true;
            pickLocation();
        } else if (id == R.id.btn_common_reason) {//事由
            // The reason and note pickers receive this fragment along with the activity.
            formState.showReasonPicker(getActivity(), this);
        } else if (id == R.id.btn_common_beizhu) {//备注
            formState.showNotePicker(getActivity(), this);
        } else if (id == R.id.rl_top) {//选择申请人
            pickRouteLocation();
        } else if (id == R.id.ll_start_time) {//开始时间
            pickTime(true);
        } else if (id == R.id.ll_end_time) {
            pickTime(false);
        } else if (id == R.id.ed_car_style) {

            formState.showCarStyleSelector(getActivity());
        }
    }

    /**
     * The visibility flag is stored in formState.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        formState.isVisibleToUser = isVisibleToUser;

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops formState's cached view reference when the fragment pauses.
        if (null != formState.cachedView) {
            formState.cachedView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same cleanup as onPause, for the case where onDestroy runs without the reference having
        // been cleared.
        if (null != formState.cachedView) {
            formState.cachedView = null;
        }
    }

    /**
     * The title tells formState's common-address picker whether it is for pickup or destination.
     */
    private void openCommonAddress(String title) {
        formState.showCommonAddressPicker(getActivity(), title, this);
    }

    /**
     * Receives the route id from TGPostRouteIdEvent and passes it on as the title argument.
     */
    private void openSavedAddress(String titleStr) {
        formState.loadRouteAddresses(getActivity(),titleStr,this);
    }
}
