/*
 * Runs the service-center car application page: it asks the server for the service centers
 * available to the user, then either locks onto the only company returned or shows the form and
 * loads the common options. The child fragments in the fg_content container (topFragment, or
 * dxbzFragment when the profession-car switch is on) hold most of the input once a company is set,
 * while this fragment keeps a copy of the form values. Form values arrive and leave through sticky
 * EventBus events: an ApplyTransmitDataEvent fills the fields, and a ClickTopButtonEvent that
 * leaves position 1 packs them into a new sticky ApplyTransmitDataEvent and clears the form. A
 * company picked in NewApplyCarSelectServiceCompanyActivity comes back as an
 * ApplyCarSelectCompanyFinishEvent, which rebuilds the top child fragment and the service-time
 * tip. The subscription opens in onCreateView and closes in onDestroyView, which also drops the
 * sticky events and pending delayed work.
 */
package com.obvoto.careasy.applycar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.applycar.R;
import com.obvoto.careasy.applycar.activity.FlagCallback;
import com.obvoto.careasy.applycar.confirm.ApplyEventFiller;
import com.obvoto.careasy.applycar.bean.ClickEnsureCarEvent;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewApplyCarSelectServiceCompanyActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.ApplyMainListAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarSelectCompanyFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyTransmitDataEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ClickTopButtonEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.NewApplyMainBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.RentCompanyBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ScopeAndTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.applycar.CommonDataRequester;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ApplyUseTimeView;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.HorizontalListView;
import com.obvoto.careasy.baselib.view.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 服务中心申请用车界面
 *
 */
public class ApplyCarFragmentForServiceCenter extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated root, kept so the visibility and resume callbacks can pass it to
     * loadServiceCompanies.
     */
    private View rootView;
    /**
     * Binds its own views from the root in bindViews, writes its state into an outgoing event in
     * saveToEvent, reads it back in loadFromEvent, and is emptied by resetForm.
     */
    private ApplyUseTimeView useTimeView = new ApplyUseTimeView();
    private SwitchButton transferSwitch;
    private TextView wfText;
    private LinearLayout wfTipLayout;

    private View divideProfessionCar;
    private SwitchButton professionCarSwitch;
    /**
     * Unit label copied from incoming events; if it is still empty when the form is packed for the
     * next step, it is set to the xiaoshi string first.
     */
    private String useCarTimeUnit;

    /**
     * 要提交的数据
     */
    private String deptId;
    private String deptName;
    private String jobNo;
    private String duty;
    private String applyUserId;
    private String applyUserName;
    private String applyUserPhone;
    private String startTime;
    private String endTime;
    private String useCarDate;
    private String useCarEndDate;
    private String approvalStr;
    private String projectNo;
    private String associatePeople;
    private String associatePhone;
    private String associateAddress;

    /**
     * Form section that is hidden whenever a single company is locked in or a company is chosen,
     * and shown when the user still has to choose.
     */
    private LinearLayout dataLayout;

    /**
     * Copied unchanged from the incoming event and passed on to fillEvent; this class does no
     * arithmetic on it.
     */
    private int selectTime;

    private LinearLayout selectCompanyLayout;
    private TextView companyText;
    private TextView selectNameText;
    private TextView tipText;
    private RelativeLayout tipLayout;

    private LinearLayout topLayout;
    private LinearLayout allTopLayout;

    /**
     * At most one of these two children is visible in fg_content: switchContent hides both and
     * then shows one, and replaceTopFragment removes both and adds a fresh topFragment.
     */
    private ReApplyCarTopServiceCenterFragment topFragment;
    private ReApplyCarToServiceCenterFragmentForDXBZ dxbzFragment;

    /**
     * Empty until a service center is set; every click handler in this class checks it and shows
     * the choose-a-service-center prompt while it is empty.
     */
    private String serviceOrganId;
    private String serviceOrganName;

    /**
     * Set true when the server returns exactly one company, which stops the select-company row
     * from opening the selection activity.
     */
    private boolean companyLocked;

    private TextView deptText;
    private TextView unitText;
    private TextView personText;
    private TextView phoneText;
    private EditText personNumEdit;
    private EditText useLengthEdit;
    private AlwaysMarqueeTextView startTimeText;
    private AlwaysMarqueeTextView endTimeText;

    private HorizontalListView scopeListView;

    /**
     * Recreated on each common-data load; it wraps scopeItems, which loadCommonData appends to.
     */
    private ApplyMainListAdapter scopeAdapter;
    private ArrayList<NewApplyMainBean> scopeItems = new ArrayList<>();

    /**
     * True from onCreateView until the first successful company-list response, so visibility and
     * resume keep requesting the list only until a response arrives.
     */
    private boolean run = false;
    private boolean hasBeenShown = false;
    /**
     * Main-thread handler used for the 50 ms deferrals in the event handlers; onDestroyView
     * removes everything still queued on it.
     */
    private Handler handler = new Handler();

    /**
     * True while topFragment is the visible child and false while dxbzFragment is;
     * replaceTopFragment reads it to decide which child to pull the current data from.
     */
    private boolean showTopPanel = true;

    /**
     * Copied from incoming events and passed to fillEvent; resetForm sets it back to true, its
     * starting value.
     */
    private boolean pbEnabled = true;
    // 是否往返
    private boolean wfEnabled = true;

    // 选人
    private List<UseCarPersonBean> carPersons = new ArrayList<>();
    /**
     * When true, the ClickTopButtonEvent handler does not pack or clear this fragment's form; it
     * is set by the single-company path and by replaceTopFragment.
     */
    private boolean singleCompanySelected = false;

    /**
     * Compared before it is updated so that a ClickEnsureCarEvent is posted only when the switch
     * really changes state.
     */
    private int professionCarState = 0; // 0 普通用车， 1 专车

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout is inflated first because initViews looks up every view from this root.
        rootView = inflater.inflate(R.layout.applycar_car_easy_reconfig_applycar, container, false);
        // Registering posts any sticky events already present straight to the subscribers, before
        // initViews has bound the views; that is why both sticky handlers defer their work by 50
        // ms through handler.
        EventBus.getDefault().register(this);
        // Allows the first company-list request from setUserVisibleHint or onResume.
        run = true;
        initViews(rootView);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // hasBeenShown records that the page has been shown at least once, which is what lets onResume
        // reload.
        if (isVisibleToUser) {
            // run is false once a response has arrived, so showing the page again does not repeat
            // the request.
            if (run) {
                loadServiceCompanies(rootView);
            }
            hasBeenShown = true;
        }
        // Base class is told after the local work, so the load starts even if the base reacts to
        // visibility.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both guards must hold: the page must have been shown and no company-list response may
        // have arrived yet.
        if (hasBeenShown) {
            if (run) {
                loadServiceCompanies(rootView);
            }
        }
    }

    /**
     * Looks up the form views and routes most tappable controls to onClick; it stores fields that
     * resetForm and the event handlers use later, so it must run before any delayed event work.
     */
    private void bindViews(View v) {
        BigButton submit;
        // The time helper binds its views from the same root before the rest of the lookups.
        useTimeView.bindViews(v);
        transferSwitch = v.findViewById(R.id.sw_transfer);
        wfText = v.findViewById(R.id.tv_wf);
        wfTipLayout = v.findViewById(R.id.ll_wf_tip);

        deptText = v.findViewById(R.id.usepersondept);
        phoneText = v.findViewById(R.id.apply_phone);
        personText = v.findViewById(R.id.useperson);
        personNumEdit = v.findViewById(R.id.txt_personnum);
        startTimeText = v.findViewById(R.id.start_use_car_time);
        endTimeText = v.findViewById(R.id.ending_use_car_time);
        useLengthEdit = v.findViewById(R.id.txt_usecarlong);
        unitText = v.findViewById(R.id.danwei_time_value);

        ImageView addStopover = v.findViewById(R.id.addStopover);
        TextView startLocationText = v.findViewById(R.id.btn_common);
        ImageView upLocationBtn = v.findViewById(R.id.up_location_dingwei);
        TextView endLocationText = v.findViewById(R.id.btn_common_down);
        ImageView downLocationBtn = v.findViewById(R.id.down_location_dingwei);

        LinearLayout unitTimeListBtn = v.findViewById(R.id.danwei_layout);

        TextView styleListBtn = v.findViewById(R.id.ed_car_style);

        LinearLayout carTypeListBtn = v.findViewById(R.id.selectcartype);

        TextView oftenReasonListBtn = v.findViewById(R.id.btn_common_reason);

        TextView oftenRemarkBtn = v.findViewById(R.id.btn_common_beizhu);

        ImageView picItem = v.findViewById(R.id.pic_item);

        submit = v.findViewById(R.id.submit);

        // This local shadows the topLayout field, which holds R.id.ll_top and is set in initViews;
        // the listener here is on R.id.rl_top.
        RelativeLayout topLayout = v.findViewById(R.id.rl_top);
        topLayout.setOnClickListener(this);

        RelativeLayout carPersonLayout = v.findViewById(R.id.user_car_person_all);
        carPersonLayout.setOnClickListener(this);

        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        unitTimeListBtn.setOnClickListener(this);
        upLocationBtn.setOnClickListener(this);
        downLocationBtn.setOnClickListener(this);
        startLocationText.setOnClickListener(this);
        endLocationText.setOnClickListener(this);
        addStopover.setOnClickListener(this);
        styleListBtn.setOnClickListener(this);
        oftenReasonListBtn.setOnClickListener(this);
        oftenRemarkBtn.setOnClickListener(this);
        carTypeListBtn.setOnClickListener(this);
        picItem.setOnClickListener(this);
        submit.setOnClickListener(this);

        // Text watcher from EditTextLimits keeps the person-count field within the limits passed
        // here.
        personNumEdit.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(personNumEdit, 9999, 1));

        scopeListView = v.findViewById(R.id.lv_scope);

        // Tapping a scope item only prompts when no service center is set; selection state is not
        // changed here.
        scopeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (JsonUtils.isEmpty(serviceOrganId)) {
                    showToast(getString(R.string.please_choose_service_center));
                }
            }
        });

        // Both switch directions only prompt when no service center is set; wfEnabled changes only
        // through incoming ApplyTransmitDataEvent values.
        transferSwitch.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void onSwitchOff() {
                if (JsonUtils.isEmpty(serviceOrganId)) {
                    showToast(getString(R.string.please_choose_service_center));
                }
            }

            @Override
            public void onSwitchOn() {
                if (JsonUtils.isEmpty(serviceOrganId)) {
                    showToast(getString(R.string.please_choose_service_center));
                }
            }
        });
    }

    /**
     * Requests the common form data from addServiceApplyUrl and, of everything the callback
     * delivers, uses only additionalScopes to fill the horizontal scope list.
     */
    private void loadCommonData() {
        CommonDataRequester.create(getActivity())
                .setCallback(new CommonDataRequester.CommonDataCallback() {
                    @Override
                    public void onCommonDataLoaded(Map<String, Object> initData,
                                                   List<OwnAddressBean> commonAddresses,
                                                   List<OwnNoteBean> commonRemarks,
                                                   List<OwnReasonBean> commonReasons,
                                                   List<ScopeAndTypeBean> additionalScopes,
                                                   List<ScopeAndTypeBean> carTypes,
                                                   boolean isOldWfVersion,
                                                   boolean isWfVersion,
                                                   boolean isPbVersion,
                                                   boolean isPbOpen,
                                                   boolean isPbBackup,
                                                   boolean disableComplete,
                                                   boolean goApplyStop,
                                                   boolean chooseOrg,
                                                   boolean useSelectCar,
                                                   boolean showApprovalName,
                                                   boolean showPersonalCar,
                                                   boolean useSelectDriver,
                                                   boolean showProjectNo,
                                                   boolean showProjectIsNull,
                                                   boolean showSameUser,
                                                   boolean extraFlag,
                                                   boolean additionalFlag,
                                                   boolean lastFlag) {
                        // A null or empty scope list leaves the current adapter and items
                        // untouched.
                        if (additionalScopes != null && additionalScopes.size() != 0) {
                            for (int i = 0; i < additionalScopes.size(); i++) {
                                NewApplyMainBean newApplyMainBean = new NewApplyMainBean();
                                newApplyMainBean.setName(additionalScopes.get(i).getValue());
                                // First entry starts selected; for scopes [A, B, C] the items
                                // become A selected, B and C not selected.
                                if (i == 0)
                                    newApplyMainBean.setSelected(true);
                                else
                                    newApplyMainBean.setSelected(false);
                                // Items are appended to scopeItems without clearing it first, so
                                // each load adds to what earlier loads put in.
                                scopeItems.add(newApplyMainBean);
                            }
                            // A new adapter over the shared list replaces whatever adapter the
                            // list view had.
                            scopeAdapter = new ApplyMainListAdapter(scopeItems, getActivity());
                            scopeListView.setAdapter(scopeAdapter);
                        }
                    }
                })
                .loadFrom(ApiUrls.addServiceApplyUrl);
    }

    @Override
    public void onDestroyView() {
        // Cleanup runs after the base call; the steps below do not depend on each other's order.
        super.onDestroyView();
        // Stops event delivery to views that are about to be released.
        EventBus.getDefault().unregister(this);
        // Removing these two sticky events keeps a recreated view from receiving the same form
        // data and step click again on its next registration.
        EventBus.getDefault().removeStickyEvent(ApplyTransmitDataEvent.class);
        EventBus.getDefault().removeStickyEvent(ClickTopButtonEvent.class);
        // Deferred event work still queued would otherwise touch released views after this point.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 下一步事件的响应
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(ClickTopButtonEvent event) {
        // A null event is ignored before any work is scheduled.
        if (event == null) {
            return;
        }
        // A click on the step already active does nothing; only a real move between positions
        // continues.
        if (event.getCurrentPosition() != event.getLastPosition()) {
            // Deferred 50 ms so that, when the sticky event arrives during register, the views
            // bound in initViews exist before personNumEdit and useLengthEdit are read.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Form is packed only when the step being left is position 1.
                    if (event.getLastPosition() == 1) {
                        // With a single locked or chosen company the child fragment owns the form,
                        // so nothing is packed here.
                        if (!singleCompanySelected) {
                            ApplyTransmitDataEvent transmitDataEvent = new ApplyTransmitDataEvent();
                            // Empty unit defaults to the xiaoshi string, so the outgoing event
                            // always carries a unit.
                            if (JsonUtils.isEmpty(useCarTimeUnit)) {
                                useCarTimeUnit = getString(R.string.xiaoshi);
                            }
                            // Arguments are positional and must stay in this order; the target
                            // step is the current position, and the two edit texts are read
                            // trimmed at this moment.
                            ApplyEventFiller.fillEvent(
                                    transmitDataEvent,
                                    event.getCurrentPosition(),
                                    deptId,
                                    deptName,
                                    jobNo,
                                    duty,
                                    applyUserId,
                                    applyUserName,
                                    applyUserPhone,
                                    carPersons,
                                    personNumEdit.getText().toString().trim(),
                                    startTime,
                                    endTime,
                                    useCarDate,
                                    useCarEndDate,
                                    useLengthEdit.getText().toString().trim(),
                                    useCarTimeUnit,
                                    selectTime,
                                    wfEnabled,
                                    approvalStr,
                                    projectNo,
                                    pbEnabled,
                                    associatePeople,
                                    associatePhone,
                                    associateAddress
                            );
                            // Time helper adds its own fields after fillEvent has filled the rest.
                            useTimeView.saveToEvent(transmitDataEvent);
                            //清空当前保存的值
                            resetForm();
                            LogUtils.logJson("hbmzkml", "服务中心未选模版");
                            // Posted sticky so a subscriber that registers later, such as the page
                            // for the new step, still receives it.
                            EventBus.getDefault().postSticky(transmitDataEvent);
                        }
                    }
                }
            }, 50);
        }
    }

    /**
     * Blanks the user, department, dates and counts and resets both flags to true; carPersons,
     * selectTime, useCarTimeUnit, approvalStr, projectNo, the associate fields and the start and
     * end time texts keep their values.
     */
    private void resetForm() {
        deptId = "";
        deptName = "";
        jobNo = "";
        duty = "";
        applyUserId = "";
        applyUserName = "";
        applyUserPhone = "";
        // Edit texts are cleared directly; nothing here reads them back.
        personNumEdit.setText("");
        startTime = "";
        endTime = "";
        useCarDate = "";
        useCarEndDate = "";
        useLengthEdit.setText("");
        wfEnabled = true;
        pbEnabled = true;
        personText.setText("");
        deptText.setText("");
        phoneText.setText("");
        // Time helper clears its own views.
        useTimeView.clearTime();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ApplyTransmitDataEvent event) {
        // Same 50 ms deferral as the step-click handler, so the views bound in initViews exist
        // when the fields are written.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (event != null) {
                    // Only events for positions 5, 9 and 1 are applied to this form; any other
                    // position is ignored.
                    if (event.getPosition() == 5 || event.getPosition() == 9 || event.getPosition() == 1) {
                        //获取使用人
                        StringBuilder sb = new StringBuilder();
                        // Builds a comma-joined list of the selected users' names; for A and B
                        // selected the builder holds "A,B," and the trailing comma is cut to
                        // "A,B".
                        if (event.getUseCarPersonListData() != null
                                && event.getUseCarPersonListData().size() != 0) {
                            for (int i = 0; i < event.getUseCarPersonListData().size(); i++) {
                                UseCarPersonBean useCarPersonBean = event.getUseCarPersonListData().get(i);
                                if (useCarPersonBean.isSelected()) {
                                    sb.append(useCarPersonBean.getUserRealName());
                                    sb.append(",");
                                }
                            }
                            String str = sb.toString();
                            // With no one selected the string is empty, so the cut is skipped and
                            // the field is cleared.
                            if (str.length() > 1) {
                                str = str.substring(0, str.length() - 1);
                            }
                            // A null or empty user list leaves personText showing its previous
                            // text.
                            personText.setText(str);
                        }
                        // Each value is overwritten from the event, including with null when the
                        // event has none.
                        deptId = event.getDeptDdSelect();
                        deptName = event.getDeptnameSelect();
                        jobNo = event.getJobNo();
                        duty = event.getDuty();
                        applyUserId = event.getApplyUserIdSelect();
                        applyUserName = event.getApplyUserRealNameSelect();
                        applyUserPhone = event.getApplyUserPhoneSelect();
                        deptText.setText(applyUserName);
                        phoneText.setText(applyUserPhone);

                        // List is rebuilt from the event's list every time, so users from earlier
                        // events do not pile up.
                        carPersons.clear();
                        if (event.getUseCarPersonListData() != null) {
                            carPersons.addAll(event.getUseCarPersonListData());
                        }
                        // Edit texts are written after the deferral, which is why the views must
                        // already be bound.
                        personNumEdit.setText(event.getUseNum());
                        startTime = event.getShowStarttime();
                        startTimeText.setText(startTime);
                        endTime = event.getShowEndTime();
                        endTimeText.setText(endTime);
                        useCarDate = event.getUseCarDateSelect();
                        useCarEndDate = event.getUseCarEndDateSelect();
                        useLengthEdit.setText(event.getUseCarTime());
                        useCarTimeUnit = event.getUseCarTimeDW();
                        unitText.setText(useCarTimeUnit);
                        selectTime = event.getSelectTime();
                        wfEnabled = event.isWF();
                        approvalStr = event.getQianPiStr();
                        projectNo = event.getProjectNo();
                        associatePeople = event.getAssociatepeople();
                        associatePhone = event.getAssociatephone();
                        associateAddress = event.getAssociateaddress();
                        // wfEnabled and pbEnabled come from the event, so the round-trip switch
                        // below reflects the event and not what the user tapped earlier.
                        pbEnabled = event.isPB();


                        // Switch state, label and tip visibility are set together from wfEnabled,
                        // so the three always agree after an event.
                        if (wfEnabled) {
                            transferSwitch.setIsOpen(true);
                            wfTipLayout.setVisibility(View.VISIBLE);
                            wfText.setText(getString(R.string.wangfang));
                        } else {
                            transferSwitch.setIsOpen(false);
                            wfText.setText(getString(R.string.dancheng));
                            wfTipLayout.setVisibility(View.GONE);
                        }

                        // Time helper restores its own fields from the same event.
                        useTimeView.loadFromEvent(event);
                    }
                }
            }
        }, 50);
    }

    /**
     * Not sticky, so a selection is applied only while this fragment is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ApplyCarSelectCompanyFinishEvent event) {
        if (event != null) {
            // Only service-center selections that are not self-driving are applied; any other
            // selection is ignored here.
            if (event.isServiceCenter() && !event.isSelfDriver()) {
                serviceOrganId = event.getServiceOrganId();
                serviceOrganName = event.getServiceOrganName();
                companyText.setText(serviceOrganName);
                // Rebuilds the top child with the new organisation before the tip is worked out.
                replaceTopFragment();

                String startServiceTime = event.getStartServiceTime();
                String endServiceTime = event.getEndServiceTime();
                String isOpenServiceTime = event.getIsOpenServiceTime();
                String openApplyTime = event.getOpenApplyTime();
                String minApplyTimeUnit = event.getMinApplyTimeUnit();
                String maxApplyTimeUnit = event.getMaxApplyTimeUnit();
                String minApplyTime = event.getMinApplyTime();
                String maxApplyTime = event.getMaxApplyTime();

                // Tip is shown only when openApplyTime is "YES"; if neither a minimum nor a
                // maximum time is given, the layout is made visible but tipText keeps its previous
                // text.
                if (!JsonUtils.isEmpty(openApplyTime) && TextUtils.equals("YES", openApplyTime)) {
                    tipLayout.setVisibility(View.VISIBLE);
                    String minApplyTimeText = "";
                    String maxApplyTimeText = "";

                    // Unit codes DAY, HOUR and MINUTE pick the matching string resource; an empty
                    // or other code leaves the unit text empty.
                    if (!JsonUtils.isEmpty(minApplyTimeUnit) && TextUtils.equals(minApplyTimeUnit, "DAY")) {
                        minApplyTimeText = getString(R.string.day);
                    } else if (!JsonUtils.isEmpty(minApplyTimeUnit) && TextUtils.equals(minApplyTimeUnit, "HOUR")) {
                        minApplyTimeText = getString(R.string.xiaoshi);
                    } else if (!JsonUtils.isEmpty(minApplyTimeUnit) && TextUtils.equals(minApplyTimeUnit, "MINUTE")) {
                        minApplyTimeText = getString(R.string.minute);
                    }

                    if (!JsonUtils.isEmpty(maxApplyTimeUnit) && TextUtils.equals(maxApplyTimeUnit, "DAY")) {
                        maxApplyTimeText = getString(R.string.day);
                    } else if (!JsonUtils.isEmpty(maxApplyTimeUnit) && TextUtils.equals(maxApplyTimeUnit, "HOUR")) {
                        maxApplyTimeText = getString(R.string.xiaoshi);
                    } else if (!JsonUtils.isEmpty(maxApplyTimeUnit) && TextUtils.equals(maxApplyTimeUnit, "MINUTE")) {
                        maxApplyTimeText = getString(R.string.minute);
                    }
                    // Message variant follows which limits are present; for minApplyTime "2" in
                    // HOUR with no maximum and service time open, the text is kindlyReminder1,
                    // then the single_min message with 2 and the unit, then douhao, then the
                    // service-hours message.
                    if (!JsonUtils.isEmpty(minApplyTime) && !JsonUtils.isEmpty(maxApplyTime)) {
                        if (!JsonUtils.isEmpty(isOpenServiceTime) && TextUtils.equals("YES", isOpenServiceTime)) {
                            tipText.setText(getString(R.string.kindlyReminder1) +
                                    getString(R.string.serverice_center_tip_single_new, StringDisplayUtil.nullToDash(minApplyTime), minApplyTimeText, StringDisplayUtil.nullToDash(maxApplyTime), maxApplyTimeText) +
                                    getString(R.string.douhao) +
                                    getString(R.string.serverice_center_tip, startServiceTime, endServiceTime));
                        } else {
                            tipText.setText(getString(R.string.kindlyReminder1) +
                                    getString(R.string.serverice_center_tip_single_new, StringDisplayUtil.nullToDash(minApplyTime), minApplyTimeText, StringDisplayUtil.nullToDash(maxApplyTime), maxApplyTimeText));
                        }
                    } else if (!JsonUtils.isEmpty(minApplyTime)) {
                        if (!JsonUtils.isEmpty(isOpenServiceTime) && TextUtils.equals("YES", isOpenServiceTime)) {
                            tipText.setText(getString(R.string.kindlyReminder1) +
                                    getString(R.string.serverice_center_tip_single_min, StringDisplayUtil.nullToDash(minApplyTime), minApplyTimeText) +
                                    getString(R.string.douhao) +
                                    getString(R.string.serverice_center_tip, startServiceTime, endServiceTime));
                        } else {
                            tipText.setText(getString(R.string.kindlyReminder1) +
                                    getString(R.string.serverice_center_tip_single_min, StringDisplayUtil.nullToDash(minApplyTime), minApplyTimeText));
                        }
                    } else if (!JsonUtils.isEmpty(maxApplyTime)) {
                        if (!JsonUtils.isEmpty(isOpenServiceTime) && TextUtils.equals("YES", isOpenServiceTime)) {
                            tipText.setText(getString(R.string.kindlyReminder1) +
                                    getString(R.string.serverice_center_tip_single_max, StringDisplayUtil.nullToDash(maxApplyTime), maxApplyTimeText) +
                                    getString(R.string.douhao) +
                                    getString(R.string.serverice_center_tip, startServiceTime, endServiceTime));
                        } else {
                            tipText.setText(getString(R.string.kindlyReminder1) +
                                    getString(R.string.serverice_center_tip_single_max, StringDisplayUtil.nullToDash(maxApplyTime), maxApplyTimeText));
                        }
                    }
                } else if (!JsonUtils.isEmpty(isOpenServiceTime) && TextUtils.equals("YES", isOpenServiceTime)) {
                    tipLayout.setVisibility(View.VISIBLE);
                    tipText.setText(getString(R.string.serverice_center_tip, startServiceTime, endServiceTime));
                } else {
                    // Neither flag is "YES", so the tip is hidden.
                    tipLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Requests the service-center list with no parameters and, from the response, decides whether
     * the user must choose a company or whether a single one is locked in.
     */
    private void loadServiceCompanies(View v) {
        Map<String, String> params = new HashMap<>();
        HttpRequestTask2 requestTask2 = new HttpRequestTask2(getActivity(), null);
        requestTask2.setTaskType(2);
        requestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onSuccess(Map<String, Object> stringObjectMap, Map<String, String> stringStringMap) {
                try {
                    // Cleared before parsing, so even a response that fails to parse stops further
                    // requests.
                    run = false;
                    // Missing "model" throws inside the try and ends in the error toast; a null
                    // parse result is replaced by an empty list entry.
                    Map<String, Object> map = JsonUtils.parseMap(stringObjectMap.get("model").toString());
                    if (map == null) {
                        map = new HashMap<>();
                        map.put("list", "");
                    }
                    List<RentCompanyBean> companyBeans = JsonUtils.parseList(map.get("list").toString(), new TypeToken<List<RentCompanyBean>>() {
                    });
                    // Cases: no groups, one group holding several companies, or several groups all
                    // show the form and load common data; only one group with exactly one company
                    // locks the choice.
                    if (companyBeans == null || companyBeans.size() == 0) {
                        //加载数据
                        companyLocked = false;
                        dataLayout.setVisibility(View.VISIBLE);
                        loadCommonData();
                    } else {
                        if (companyBeans.size() == 1) {
                            List<RentCompanyBean.CompanyListBean> companyListBeans = companyBeans.get(0).getCompanyList();
                            // One group with an empty company list returns without changing the
                            // view, and with run already false no further request follows.
                            if (companyListBeans == null || companyListBeans.size() == 0) {
                                return;
                            }
                            if (companyListBeans.size() == 1) {
                                // Locked: the row no longer opens the selection activity, and step
                                // clicks skip packing this form.
                                companyLocked = true;
                                singleCompanySelected = true;
                                dataLayout.setVisibility(View.GONE);
                                applyServiceCompany(companyListBeans);
                            } else {
                                //加载数据
                                companyLocked = false;
                                dataLayout.setVisibility(View.VISIBLE);
                                loadCommonData();
                            }
                        } else {
                            //加载数据
                            companyLocked = false;
                            dataLayout.setVisibility(View.VISIBLE);
                            loadCommonData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (isAdded())
                        showToast(getString(R.string.system_error));
                }
            }
        });
        requestTask2.execute(ApiUrls.serviceListUrl, params);
    }


    /**
     * Applies the first company of a list that the caller has checked holds exactly one entry, and
     * shows the same tip that a manual selection builds.
     */
    private void applyServiceCompany(List<RentCompanyBean.CompanyListBean> companyListBeans) {
        serviceOrganId = companyListBeans.get(0).getCompanyId();
        serviceOrganName = companyListBeans.get(0).getCompanyName();
        companyText.setText(serviceOrganName);
        // Adds or shows the top child instead of replacing it, so an existing topFragment keeps
        // its state.
        showTopFragment();

        String isOpenServiceTime = companyListBeans.get(0).getIsOpenServiceTime();
        String startServiceTime = companyListBeans.get(0).getStartServiceTime();
        String endServiceTime = companyListBeans.get(0).getEndServiceTime();
        String openApplyTime = companyListBeans.get(0).getOpenApplyTime();
        String minApplyTimeUnit = companyListBeans.get(0).getMinApplyTimeUnit();
        String maxApplyTimeUnit = companyListBeans.get(0).getMaxApplyTimeUnit();
        String minApplyTime = companyListBeans.get(0).getMinApplyTime();
        String maxApplyTime = companyListBeans.get(0).getMaxApplyTime();

        // Same tip rules as the selection-event handler: the apply-time limits win when
        // openApplyTime is "YES", otherwise only the service hours, otherwise hidden.
        if (!JsonUtils.isEmpty(openApplyTime) && TextUtils.equals("YES", openApplyTime)) {
            tipLayout.setVisibility(View.VISIBLE);
            String minApplyTimeText = "";
            String maxApplyTimeText = "";

            // Unit codes map to string resources exactly as in the selection handler; an unknown
            // or empty code leaves the unit text empty.
            if (!JsonUtils.isEmpty(minApplyTimeUnit) && TextUtils.equals(minApplyTimeUnit, "DAY")) {
                minApplyTimeText = getString(R.string.day);
            } else if (!JsonUtils.isEmpty(minApplyTimeUnit) && TextUtils.equals(minApplyTimeUnit, "HOUR")) {
                minApplyTimeText = getString(R.string.xiaoshi);
            } else if (!JsonUtils.isEmpty(minApplyTimeUnit) && TextUtils.equals(minApplyTimeUnit, "MINUTE")) {
                minApplyTimeText = getString(R.string.minute);
            }

            if (!JsonUtils.isEmpty(maxApplyTimeUnit) && TextUtils.equals(maxApplyTimeUnit, "DAY")) {
                maxApplyTimeText = getString(R.string.day);
            } else if (!JsonUtils.isEmpty(maxApplyTimeUnit) && TextUtils.equals(maxApplyTimeUnit, "HOUR")) {
                maxApplyTimeText = getString(R.string.xiaoshi);
            } else if (!JsonUtils.isEmpty(maxApplyTimeUnit) && TextUtils.equals(maxApplyTimeUnit, "MINUTE")) {
                maxApplyTimeText = getString(R.string.minute);
            }

            // Both limits present gives the single_new message with both values; otherwise a
            // minimum alone or a maximum alone picks its own message, and the service-hours part
            // is added when isOpenServiceTime is "YES".
            if (!JsonUtils.isEmpty(minApplyTime) && !JsonUtils.isEmpty(maxApplyTime)) {
                if (!JsonUtils.isEmpty(isOpenServiceTime) && TextUtils.equals("YES", isOpenServiceTime)) {
                    tipText.setText(getString(R.string.kindlyReminder1) +
                            getString(R.string.serverice_center_tip_single_new, StringDisplayUtil.nullToDash(minApplyTime), minApplyTimeText, StringDisplayUtil.nullToDash(maxApplyTime), maxApplyTimeText) +
                            getString(R.string.douhao) +
                            getString(R.string.serverice_center_tip, startServiceTime, endServiceTime));
                } else {
                    tipText.setText(getString(R.string.kindlyReminder1) +
                            getString(R.string.serverice_center_tip_single_new, StringDisplayUtil.nullToDash(minApplyTime), minApplyTimeText, StringDisplayUtil.nullToDash(maxApplyTime), maxApplyTimeText));
                }
            } else if (!JsonUtils.isEmpty(minApplyTime)) {
                if (!JsonUtils.isEmpty(isOpenServiceTime) && TextUtils.equals("YES", isOpenServiceTime)) {
                    tipText.setText(getString(R.string.kindlyReminder1) +
                            getString(R.string.serverice_center_tip_single_min, StringDisplayUtil.nullToDash(minApplyTime), minApplyTimeText) +
                            getString(R.string.douhao) +
                            getString(R.string.serverice_center_tip, startServiceTime, endServiceTime));
                } else {
                    tipText.setText(getString(R.string.kindlyReminder1) +
                            getString(R.string.serverice_center_tip_single_min, StringDisplayUtil.nullToDash(minApplyTime), minApplyTimeText));
                }
            } else if (!JsonUtils.isEmpty(maxApplyTime)) {
                if (!JsonUtils.isEmpty(isOpenServiceTime) && TextUtils.equals("YES", isOpenServiceTime)) {
                    tipText.setText(getString(R.string.kindlyReminder1) +
                            getString(R.string.serverice_center_tip_single_max, StringDisplayUtil.nullToDash(maxApplyTime), maxApplyTimeText) +
                            getString(R.string.douhao) +
                            getString(R.string.serverice_center_tip, startServiceTime, endServiceTime));
                } else {
                    tipText.setText(getString(R.string.kindlyReminder1) +
                            getString(R.string.serverice_center_tip_single_max, StringDisplayUtil.nullToDash(maxApplyTime), maxApplyTimeText));
                }
            }
        } else if (!JsonUtils.isEmpty(isOpenServiceTime) && TextUtils.equals("YES", isOpenServiceTime)) {
            // Service hours only, because the apply-time limits are not open.
            tipLayout.setVisibility(View.VISIBLE);
            tipText.setText(getString(R.string.serverice_center_tip, startServiceTime, endServiceTime));
        } else {
            tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the profession-car switch and the company row, then hands the rest of the view binding
     * to bindViews.
     */
    private void initViews(final View view) {
        divideProfessionCar = view.findViewById(R.id.divide_profession_car);
        professionCarSwitch = view.findViewById(R.id.sw_transfer_profession_car);
        // Off shows topFragment and on shows dxbzFragment; each direction posts a sticky
        // ClickEnsureCarEvent, position 5 for off and 9 for on, only when the stored state
        // differs.
        professionCarSwitch.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void onSwitchOff() {
                showTopPanel = true;
                switchContent(0);
                // Stored state prevents a second event when the switch is set to the state it is
                // already in.
                if (professionCarState != 0) {
                    ClickEnsureCarEvent event = new ClickEnsureCarEvent();
                    event.setPosition(5);
                    EventBus.getDefault().postSticky(event);
                }
                professionCarState = 0;
            }

            @Override
            public void onSwitchOn() {
                showTopPanel = false;
                switchContent(1);
                if (professionCarState != 1) {
                    ClickEnsureCarEvent event = new ClickEnsureCarEvent();
                    event.setPosition(9);
                    EventBus.getDefault().postSticky(event);
                }
                professionCarState = 1;
            }
        });

        // Form section whose visibility loadServiceCompanies and the company paths switch.
        dataLayout = view.findViewById(R.id.ll_data);

        selectCompanyLayout = view.findViewById(R.id.ll_select_company);
        topLayout = view.findViewById(R.id.ll_top);
        allTopLayout = view.findViewById(R.id.ll_all_top);
        allTopLayout.setVisibility(View.VISIBLE);

        companyText = view.findViewById(R.id.tv_company);
        selectNameText = view.findViewById(R.id.tv_select_name);

        tipText = view.findViewById(R.id.tv_serverice_center_tip);
        tipLayout = view.findViewById(R.id.rl_serverice_center_tip);

        // Company row is always shown, with a hint until a company name is written into
        // companyText.
        selectCompanyLayout.setVisibility(View.VISIBLE);
        companyText.setHint(getString(R.string.please_choose_service_center));
        selectNameText.setText(getString(R.string.myservicecenter));
        selectCompanyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locked single-company users cannot open the selection; otherwise the result
                // comes back as an ApplyCarSelectCompanyFinishEvent.
                if (!companyLocked) {
                    Intent selectServiceIntent = new Intent(getActivity(), NewApplyCarSelectServiceCompanyActivity.class);
                    selectServiceIntent.putExtra("showServiceCenterTip", true);
                    startActivity(selectServiceIntent);
                }
            }
        });

        // Remaining views are bound last; the switch and company-row fields above do not depend on
        // them.
        bindViews(view);
    }

    /**
     * 显示顶部fragment
     */
    private void showTopFragment() {
        // Child receives the organisation id and name through its arguments.
        Bundle bundle = new Bundle();
        bundle.putString("serviceOrganId", serviceOrganId);
        bundle.putString("serviceOrganName", serviceOrganName);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // Created and added once; later calls reuse the same instance and only show it again,
        // replacing its callback.
        if (topFragment == null) {
            topFragment = new ReApplyCarTopServiceCenterFragment();
            topFragment.setApplyCallback(new FlagCallback() {
                @Override
                public void onResult(boolean flag) {
                    // Child reports through the callback whether a selection exists, and this
                    // toggles the top layout and the divider together.
                    if (flag) {
                        //显示选择后的布局
                        topLayout.setVisibility(View.VISIBLE);
                        divideProfessionCar.setVisibility(View.VISIBLE);
                    } else {
                        //显示还没选择公司的布局
                        topLayout.setVisibility(View.GONE);
                        divideProfessionCar.setVisibility(View.GONE);
                    }
                }
            });

            transaction.add(R.id.fg_content, topFragment);
        } else {
            topFragment.setApplyCallback(new FlagCallback() {
                @Override
                public void onResult(boolean result) {
                    if (result) {
                        topLayout.setVisibility(View.VISIBLE);
                        divideProfessionCar.setVisibility(View.VISIBLE);
                    } else {
                        topLayout.setVisibility(View.GONE);
                        divideProfessionCar.setVisibility(View.GONE);
                    }
                }
            });

            transaction.show(topFragment);
        }

        // Arguments are set on both paths, so a reused fragment gets the current organisation
        // values.
        topFragment.setArguments(bundle);
        // State loss is allowed because this runs from a network callback, which can arrive after
        // the host state has been saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 替换fragment
     */
    private void replaceTopFragment() {
        // Switch and stored state go back to ordinary use, to match the new top child added below.
        professionCarSwitch.setIsOpen(false);
        professionCarState = 0;
        // Marks the child as the owner of the form, so later step clicks do not pack this
        // fragment's fields.
        singleCompanySelected = true;
        dataLayout.setVisibility(View.GONE);

        Bundle bundle = new Bundle();
        bundle.putString("serviceOrganId", serviceOrganId);
        bundle.putString("serviceOrganName", serviceOrganName);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // Data is read from the visible child before removal; with dxbzFragment visible,
        // buildApplyEvent supplies the "data" extra.
        if (showTopPanel) {
            if (topFragment != null) {
                bundle.putSerializable("data", topFragment.buildTransmitData());
            }
        } else {
            if (dxbzFragment != null) {
                bundle.putSerializable("data", dxbzFragment.buildApplyEvent());
            }
        }

        // Both old children are removed and dxbzFragment is dropped, so the next switch-on creates
        // a fresh one.
        if (topFragment != null) {
            transaction.remove(topFragment);
        }
        if (dxbzFragment != null) {
            transaction.remove(dxbzFragment);
        }
        dxbzFragment = null;
        showTopPanel = true;

        // New instance, so none of the removed fragment's state survives except what the "data"
        // extra carries.
        topFragment = new ReApplyCarTopServiceCenterFragment();
        topFragment.setApplyCallback(new FlagCallback() {
            @Override
            public void onResult(boolean flag) {
                if (flag) {
                    //显示选择后的布局
                    topLayout.setVisibility(View.VISIBLE);
                    divideProfessionCar.setVisibility(View.VISIBLE);
                } else {
                    //显示还没选择公司的布局
                    topLayout.setVisibility(View.GONE);
                    divideProfessionCar.setVisibility(View.GONE);
                }
            }
        });
        topFragment.setArguments(bundle);
        transaction.add(R.id.fg_content, topFragment);
        // Same allowance for state loss as showTopFragment, because this runs from event delivery.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 切换
     *
     * @param index
     */
    private void switchContent(int index) {

        Bundle bundle = new Bundle();
        bundle.putString("serviceOrganId", serviceOrganId);
        bundle.putString("serviceOrganName", serviceOrganName);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (topFragment == null) {
                    // A topFragment created here gets no arguments and no callback, unlike the one
                    // built in showTopFragment.
                    topFragment = new ReApplyCarTopServiceCenterFragment();
                    transaction.add(R.id.fg_content, topFragment);
                } else {
                    transaction.show(topFragment);
                }
                break;
            case 1:
                if (dxbzFragment == null) {
                    // Arguments with the organisation id and name are given only when the fragment
                    // is created; a later show keeps the first values.
                    dxbzFragment = new ReApplyCarToServiceCenterFragmentForDXBZ();
                    transaction.add(R.id.fg_content, dxbzFragment);
                    dxbzFragment.setArguments(bundle);
                } else {
                    transaction.show(dxbzFragment);
                }
                break;
            default:
                break;
        }

        // Plain commit, so this must run while the host state is not yet saved; it is called from
        // the switch listener.
        transaction.commit();
    }

    /**
     * 隐藏
     *
     * @param fragmentTransaction
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        // Null checks let this run before either child exists.
        if (topFragment != null) {
            fragmentTransaction.hide(topFragment);
        }
        if (dxbzFragment != null) {
            fragmentTransaction.hide(dxbzFragment);
        }
    }

    /**
     * Every branch here does the same thing: it shows the choose-a-service-center prompt when
     * serviceOrganId is empty, and it does nothing once a company is set.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_top) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_service_center));
            }
        } else if (id == R.id.user_car_person_all) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_service_center));
            }
        } else if (id == R.id.start_use_car_time) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_service_center));
            }
        } else if (id == R.id.ending_use_car_time) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_service_center));
            }
        } else if (id == R.id.danwei_layout) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_service_center));
            }
        } else if (id == R.id.up_location_dingwei) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_service_center));
            }
        } else if (id == R.id.down_location_dingwei) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_service_center));
            }
        } else if (id == R.id.btn_common) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_service_center));
            }
        } else if (id == R.id.btn_common_down) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_service_center));
            }
        } else if (id == R.id.addStopover) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_service_center));
            }
        } else if (id == R.id.ed_car_style) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_service_center));
            }
        } else if (id == R.id.btn_common_reason) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_service_center));
            }
        } else if (id == R.id.btn_common_beizhu) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_service_center));
            }
        } else if (id == R.id.selectcartype) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_service_center));
            }
        } else if (id == R.id.pic_item) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_service_center));
            }
        } else if (id == R.id.submit) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_service_center));
            }
        }
    }
}
