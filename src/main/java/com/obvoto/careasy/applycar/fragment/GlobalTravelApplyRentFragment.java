/*
 * Shows a car application form for rental companies and keeps its input in sync with sibling tabs
 * through EventBus. When it becomes visible, it fetches the list of companies. If there is exactly
 * one company, it selects it and embeds a GlobalTravelApplyCarToRentCompanyFragment child. In
 * every other non-empty case, it shows its own form and fills the scope list. Form values come in
 * through a sticky ApplyTransmitDataEvent and go out through a ClickTopButtonEvent; both are
 * handled 50 ms later on the shared Handler. Until serviceOrganId is set, every form control only
 * shows a prompt to choose a company.
 */
package com.obvoto.careasy.applycar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.applycar.R;
import com.obvoto.careasy.applycar.activity.FlagCallback;
import com.obvoto.careasy.applycar.confirm.ApplyEventFiller;
import com.obvoto.careasy.applycar.bean.ClickEnsureCarEvent;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewApplyCarSelectCompanyActivity;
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
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ApplyUseTimeView;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.applycar.CommonDataRequester;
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
 * Registers for events in onCreateView and unregisters in onDestroyView, so each subscriber below
 * only runs while the view exists. It also listens for its own form clicks through onClick.
 */
public class GlobalTravelApplyRentFragment extends BaseFragment implements View.OnClickListener {

    private SwitchButton transferSwitch;
    private TextView wfText, usePersonDeptText, usePersonText, applyPhoneText;
    private EditText personNumEdit, useCarLengthEdit;
    private LinearLayout wfTipLayout;
    private AlwaysMarqueeTextView startTimeText, endTimeText;
    //滚动列表
    private ArrayList<NewApplyMainBean> list = new ArrayList<>();
    private HorizontalListView listView;
    private ApplyMainListAdapter adapter;
    private String projectNo;
    /**
     * Set to true once the view is inflated and set back to false by the company response. So the
     * company list loads at most once per view until the view is inflated again.
     */
    private boolean hasLoaded = false;
    /**
     * Set once the page has been shown to the user; it is never reset to false here. Together with
     * hasLoaded, it lets onResume load the companies when the page became visible before its view
     * existed.
     */
    private boolean visibleFlag = false;
    private View rootView;
    /**
     * Runs the delayed event handlers on the main thread. onDestroyView clears it, so no pending
     * runnable touches the views after they are torn down.
     */
    private Handler handler = new Handler();
    private SwitchButton professionCarSwitch;
    private View divideView;
    private LinearLayout dataLayout, selectCompanyLayout, topLayout, allTopLayout;
    private TextView companyText, selectNameText;
    /**
     * The embedded per-company form. It is created lazily and replaced in
     * reloadRentCompanyFragment, and it lives in the child fragment manager under R.id.fg_content.
     */
    private GlobalTravelApplyCarToRentCompanyFragment rentCompanyFragment;
    /**
     * Id and name of the chosen company. An empty id is what makes every click handler show the
     * choose-company toast instead of acting.
     */
    private String serviceOrganId, serviceOrganName;
    /**
     * True only when the server returns one company; the company picker row ignores taps in that
     * case.
     */
    private boolean singleCompany;

    private String deptId;        //部门id
    private String deptName;      //部门名称
    private String jobNo;        //工号
    private String duty;          //职务

    private String applyUserId;          //申请人id
    private String applyUserRealName;    //申请人真实姓名
    private String applyUserPhone;       //申请人手机号
    private String startTime, endTime;       //开始时间和结束时间
    private String useCarDate, useCarEndDate;  //用车日期   结束日期
    private String useCarTimeUnit;        //用车时间的单位
    /**
     * Copied in from ApplyTransmitDataEvent and sent back out unchanged through ApplyEventFiller;
     * this class never changes it otherwise.
     */
    private int selectTime = 0;
    /**
     * Mirrors the transfer switch state restored from events: true shows the round-trip tip, false
     * shows the one-way text. resetForm puts it back to true.
     */
    private boolean wfFlag = true;
    private String approvalStr;
    private String associatepeople;
    private String associatephone;
    private String associateaddress;

    /**
     * Binds and holds the time-related views. State moves through saveToEvent, loadFromEvent and
     * clearTime, alongside the fields here.
     */
    private ApplyUseTimeView viewHelper = new ApplyUseTimeView();
    private TextView timeValueText;
    /**
     * Restored from ApplyTransmitDataEvent.isPB and sent back out; resetForm sets it back to true.
     */
    private boolean pbFlag = true;
    /**
     * Holds the candidate users from the last transmit event. Only the entries flagged as selected
     * are shown as names in usePersonText.
     */
    private List<UseCarPersonBean> useCarPersonList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.applycar_car_easy_reconfig_applycar, container, false);
        // Registration happens before any view lookups. Because the subscribers are sticky, they
        // may fire right away, but their bodies are delayed 50 ms, which gives the wiring below
        // time to finish first.
        EventBus.getDefault().register(this);
        hasLoaded = true;
        // Looks up the company header views and then calls initViews. Every field used by the
        // event handlers is therefore assigned before this method returns.
        initSelectCompanyViews(rootView);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A visible hint can arrive before onCreateView. In that case rootView is still null, so
        // only visibleFlag is recorded and onResume does the load later.
        if (isVisibleToUser) {
            if (hasLoaded) {
                loadRentCompanies(rootView);
            }
            visibleFlag = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the case where the page was marked visible before the view existed. Since
        // hasLoaded is cleared on the first response, onResume does not fetch again.
        if (visibleFlag && hasLoaded) {
            loadRentCompanies(rootView);
        }
    }

    /**
     * Binds the form fields and routes each tappable control to onClick. The scope list and the
     * transfer switch get their own listeners, which only prompt when no company is chosen.
     */
    private void initViews(View rootView) {
        viewHelper.bindViews(rootView);
        transferSwitch = rootView.findViewById(R.id.sw_transfer);
        wfText = rootView.findViewById(R.id.tv_wf);
        wfTipLayout = rootView.findViewById(R.id.ll_wf_tip);
        RelativeLayout top = rootView.findViewById(R.id.rl_top);
        usePersonDeptText = rootView.findViewById(R.id.usepersondept);
        applyPhoneText = rootView.findViewById(R.id.apply_phone);
        RelativeLayout userCarPersonAll = rootView.findViewById(R.id.user_car_person_all);
        usePersonText = rootView.findViewById(R.id.useperson);
        personNumEdit = rootView.findViewById(R.id.txt_personnum);
        startTimeText = rootView.findViewById(R.id.start_use_car_time);
        endTimeText = rootView.findViewById(R.id.ending_use_car_time);
        useCarLengthEdit = rootView.findViewById(R.id.txt_usecarlong);
        LinearLayout danweiLayout = rootView.findViewById(R.id.danwei_layout);
        ImageView upLocationIcon = rootView.findViewById(R.id.up_location_dingwei);
        ImageView downLocationIcon = rootView.findViewById(R.id.down_location_dingwei);
        TextView btn_common = rootView.findViewById(R.id.btn_common);
        TextView btn_common_down = rootView.findViewById(R.id.btn_common_down);
        ImageView addStopover = rootView.findViewById(R.id.addStopover);
        TextView ed_car_style = rootView.findViewById(R.id.ed_car_style);
        TextView btn_common_reason = rootView.findViewById(R.id.btn_common_reason);
        TextView btn_common_beizhu = rootView.findViewById(R.id.btn_common_beizhu);
        LinearLayout selectcartype = rootView.findViewById(R.id.selectcartype);
        ImageView pic_item = rootView.findViewById(R.id.pic_item);
        BigButton submit = rootView.findViewById(R.id.submit);
        timeValueText = rootView.findViewById(R.id.danwei_time_value);
        top.setOnClickListener(this);
        userCarPersonAll.setOnClickListener(this);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        danweiLayout.setOnClickListener(this);
        upLocationIcon.setOnClickListener(this);
        downLocationIcon.setOnClickListener(this);
        btn_common.setOnClickListener(this);
        btn_common_down.setOnClickListener(this);
        addStopover.setOnClickListener(this);
        ed_car_style.setOnClickListener(this);
        btn_common_reason.setOnClickListener(this);
        btn_common_beizhu.setOnClickListener(this);
        selectcartype.setOnClickListener(this);
        pic_item.setOnClickListener(this);
        submit.setOnClickListener(this);
        // Attaches a length limit watcher built by EditTextLimits, using the arguments 9999 and 1,
        // to the passenger count field.
        personNumEdit.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(personNumEdit, 9999, 1));
        listView = (HorizontalListView) rootView.findViewById(R.id.lv_scope);
        // A tap on a scope item does nothing here apart from the choose-company prompt.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (JsonUtils.isEmpty(serviceOrganId)) {
                    showToast(getString(R.string.please_choose_rent_company));
                }
            }
        });
        // Both directions of the switch only prompt. They do not change wfFlag, which is set only
        // from incoming events.
        transferSwitch.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void onSwitchOn() {
                if (JsonUtils.isEmpty(serviceOrganId)) {
                    showToast(getString(R.string.please_choose_rent_company));
                }
            }

            @Override
            public void onSwitchOff() {
                if (JsonUtils.isEmpty(serviceOrganId)) {
                    showToast(getString(R.string.please_choose_rent_company));
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregisters so that no event reaches views that no longer exist. It removes both sticky
        // event types so a recreated view does not replay stale form data, then drops queued
        // runnables.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(ApplyTransmitDataEvent.class);
        EventBus.getDefault().removeStickyEvent(ClickTopButtonEvent.class);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Sticky, so the latest tab change is also delivered when this fragment registers later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ClickTopButtonEvent clickEvent) {
        if (clickEvent == null) {
            return;
        }

        // Re-tapping the current tab is ignored, so the form is not reset or re-sent.
        if (clickEvent.getCurrentPosition() == clickEvent.getLastPosition()) {
            return;
        }

        // The 50 ms delay defers the work past the current dispatch; the reason is not visible
        // here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Acts only when the user leaves tab 2 and no company was auto-selected. In that
                // case this fragment's own form holds the data, so it must be handed to the newly
                // chosen tab.
                if (clickEvent.getLastPosition() ==2 && !companyAutoSelected) {
                    ApplyTransmitDataEvent event = new ApplyTransmitDataEvent();
                    // Falls back to the hour unit when the user never picked one, so the outgoing
                    // event always carries a unit.
                    if (JsonUtils.isEmpty(useCarTimeUnit)) {
                        useCarTimeUnit = getString(R.string.xiaoshi);
                    }
                    // Copies every form field into the event, tagged with the destination
                    // position. This must run before resetForm, because the fields are cleared
                    // right after.
                    ApplyEventFiller.fillEvent(event, clickEvent.getCurrentPosition(), deptId
                            , deptName, jobNo, duty, applyUserId, applyUserRealName, applyUserPhone, useCarPersonList
                            , personNumEdit.getText().toString().trim()
                            , startTime, endTime, useCarDate, useCarEndDate, useCarLengthEdit.getText().toString().trim(), useCarTimeUnit,
                            selectTime, wfFlag, approvalStr, projectNo, pbFlag, associatepeople, associatephone, associateaddress);
                    // Adds the time-view state to the same event before those views are cleared by
                    // resetForm.
                    viewHelper.saveToEvent(event);
                    // Clears the fields so this form starts empty the next time the user returns
                    // to it.
                    resetForm();
                    LogUtils.logJson("hbmzkml", "租赁公司未选模版");
                    // Posted sticky, so the destination tab receives it even if it registers after
                    // this point.
                    EventBus.getDefault().postSticky(event);
                }

            }
        }, 50);


    }

    /**
     * Clears identity, time and count values and their views, and restores both flags to true.
     * useCarTimeUnit, approvalStr, projectNo, the associate fields, selectTime and
     * useCarPersonList keep their values.
     */
    private void resetForm() {
        deptId = ""; //重置表单
        deptName = "";      //部门名称
        jobNo = "";        //工号
        duty = "";          //职务

        applyUserId = "";          //申请人id
        applyUserRealName = "";    //申请人真实姓名
        applyUserPhone = "";       //申请人手机号

        // The passenger count and duration are reset through their EditTexts, because
        // onReceiveEvent reads those views directly instead of separate fields.
        personNumEdit.setText("");  // 所需人数
        startTime = "";
        endTime = "";
        useCarDate = "";      //用车日期
        useCarEndDate = "";    //用车结束日期
        useCarLengthEdit.setText("");  // 使用时长值
        wfFlag = true;
        pbFlag = true;
        usePersonText.setText("");
        usePersonDeptText.setText("");
        applyPhoneText.setText("");
        // Clears the time values held by viewHelper, matching startTime and endTime set to empty
        // above.
        viewHelper.clearTime();

    }

    /**
     * The sticky counterpart of the outgoing event: it restores this form from data sent by
     * another tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ApplyTransmitDataEvent transmitEvent) {

        // Deferred by 50 ms like the top-button handler, so the two handlers run in the order they
        // were posted.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (transmitEvent == null) {
                    return;
                }
                // Only positions 6, 10 and 2 are applied. The switch listeners below post
                // ClickEnsureCarEvent with 6 and 10, and 2 is the tab that the top-button handler
                // treats as this form.
                if (transmitEvent.getPosition() == 6 || transmitEvent.getPosition() == 10 || transmitEvent.getPosition() == 2) {
                    StringBuilder usepersonName = new StringBuilder();//使用人真实姓名
                    // Joins the names of the selected users with commas. For example, "Li" and
                    // "Wang" selected gives "Li,Wang,", and the trailing comma is then cut to give
                    // "Li,Wang".
                    if (!(transmitEvent.getUseCarPersonListData() == null) && transmitEvent.getUseCarPersonListData().size() != 0) {
                        for (int i = 0; i < transmitEvent.getUseCarPersonListData().size(); i++) {
                            UseCarPersonBean item = transmitEvent.getUseCarPersonListData().get(i);
                            if (item.isSelected()) {
                                usepersonName.append(item.getUserRealName()).append(",");
                            }
                        }
                        String usePerson = usepersonName.toString();
                        // With no selected users the string is empty, so the trim is skipped and
                        // the view is set to an empty string.
                        if (usePerson.length() > 1) {
                            usePerson = usePerson.substring(0, usePerson.length() - 1);
                        }
                        usePersonText.setText(usePerson);
                    }
                    // Takes the applicant and department values as sent. The applicant's name and
                    // phone are also shown in the two header text views.
                    deptId = transmitEvent.getDeptDdSelect();
                    deptName = transmitEvent.getDeptnameSelect();
                    jobNo = transmitEvent.getJobNo();
                    duty = transmitEvent.getDuty();
                    applyUserId = transmitEvent.getApplyUserIdSelect();         //申请人
                    applyUserRealName = transmitEvent.getApplyUserRealNameSelect();
                    applyUserPhone = transmitEvent.getApplyUserPhoneSelect();      //手机号
                    usePersonDeptText.setText(applyUserRealName);
                    applyPhoneText.setText(applyUserPhone);
                    // Replaces the stored list in place instead of swapping the reference, so the
                    // list object stays the same.
                    useCarPersonList.clear();
                    useCarPersonList.addAll(transmitEvent.getUseCarPersonListData());//使用人

                    personNumEdit.setText(transmitEvent.getUseNum());
                    startTime = transmitEvent.getShowStarttime();
                    startTimeText.setText(startTime);
                    endTime = transmitEvent.getShowEndTime();
                    endTimeText.setText(endTime);
                    useCarDate = transmitEvent.getUseCarDateSelect(); //用车时间
                    useCarEndDate = transmitEvent.getUseCarEndDateSelect();
                    useCarLengthEdit.setText(transmitEvent.getUseCarTime());//用车时长
                    useCarTimeUnit = transmitEvent.getUseCarTimeDW();
                    timeValueText.setText(useCarTimeUnit);
                    selectTime = transmitEvent.getSelectTime();
                    wfFlag = transmitEvent.isWF();
                    approvalStr = transmitEvent.getQianPiStr();
                    //项目编号
                    projectNo = transmitEvent.getProjectNo();
                    associatepeople = transmitEvent.getAssociatepeople();
                    associatephone = transmitEvent.getAssociatephone();
                    associateaddress = transmitEvent.getAssociateaddress();
                    pbFlag = transmitEvent.isPB();

                    // The switch position, text and tip visibility all follow the restored flag,
                    // so the view matches the value sent back out later.
                    if (!wfFlag) {
                        transferSwitch.setIsOpen(false);
                        wfText.setText(getString(R.string.dancheng));
                        wfTipLayout.setVisibility(View.GONE);
                    } else {
                        transferSwitch.setIsOpen(true);
                        wfTipLayout.setVisibility(View.VISIBLE);
                        wfText.setText(getString(R.string.wangfang));
                    }
                    // Restores the time views last, once all the plain fields are in place.
                    viewHelper.loadFromEvent(transmitEvent);
                }
            }
        }, 50);
    }

    /**
     * Not sticky, so only picks made while this view is registered are applied. The selection
     * comes back from NewApplyCarSelectCompanyActivity started below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ApplyCarSelectCompanyFinishEvent event) {
        if (event != null) {
            // Choices flagged as a service center or as self-driving are ignored here. Only a
            // plain company pick sets the id and rebuilds the child form.
            if(!event.isServiceCenter() && !event.isSelfDriver()){
                serviceOrganId = event.getServiceOrganId();
                serviceOrganName = event.getServiceOrganName();
                companyText.setText(serviceOrganName);
                // Rebuilds the child fragment for the new company instead of reusing the old one,
                // so the new arguments take effect.
                reloadRentCompanyFragment();
            }
        }
    }



    /**
     * Posts an empty parameter map to the company list endpoint. The response decides whether this
     * form or an auto-selected child fragment is shown.
     */
    private void loadRentCompanies(View rootView) {
        Map<String, String> pams = new HashMap<>();
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(getActivity(), null);
        httpRequestTask.setRequestType(2);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> paramMap) {
                try {
                    // Cleared on the first response, whether it succeeds or fails, so onResume and
                    // later visible hints do not fetch the list again.
                    hasLoaded = false;
                    Map<String, String> resultMap = JsonUtils.jsonToMap(result.get("model").toString());
                    // A model that cannot be parsed is treated like an empty "list" entry, so the
                    // code below still gets a value to read.
                    if (resultMap == null) {
                        resultMap = new HashMap<>();
                        resultMap.put("list", "");
                    }
                    List<RentCompanyBean> companyBeanList = JsonUtils.fromJson(resultMap.get("list").toString(),
                            new TypeToken<List<RentCompanyBean>>() {
                            });
                    // With no companies, this fragment's own form is shown and the scope list is
                    // loaded.
                    if (companyBeanList == null || companyBeanList.size() == 0) {
                        singleCompany = false;
                        dataLayout.setVisibility(View.VISIBLE);
                        loadScopeAndType();
                        return;
                    }
                    // Auto-selection needs exactly one group that contains exactly one company.
                    // For example, one group with three companies shows the form so the user can
                    // pick.
                    if (companyBeanList.size() == 1) {
                        RentCompanyBean companyBean = companyBeanList.get(0);
                        List<RentCompanyBean.CompanyListBean> companyListBeanList = companyBean.getCompanyList();
                        if (companyListBeanList != null && companyListBeanList.size() != 0) {
                            // Sets companyAutoSelected so that leaving tab 2 no longer sends this
                            // fragment's empty form, because the child fragment now owns the data.
                            if (companyListBeanList.size() == 1) {
                                singleCompany = true;
                                companyAutoSelected = true;
                                dataLayout.setVisibility(View.GONE);
                                autoSelectCompany(companyListBeanList);
                            } else {
                                singleCompany = false;
                                dataLayout.setVisibility(View.VISIBLE);
                                loadScopeAndType();
                            }
                        }
                    } else {
                        singleCompany = false;
                        dataLayout.setVisibility(View.VISIBLE);
                        loadScopeAndType();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getActivity().getString(R.string.system_error));
                }
            }
        });
        httpRequestTask.execute(ApiUrls.globalTripOrganListUrl, pams);
    }


    //加载范围
    private void loadScopeAndType() {
        //获得数据
        CommonDataRequester.create(getActivity()).setCallback(new CommonDataRequester.CommonDataCallback() {
            @Override
            public void onCommonDataLoaded(Map<String, Object> map, List<OwnAddressBean> addressList, List<OwnNoteBean> noteList,
                          List<OwnReasonBean> reasonList, List<ScopeAndTypeBean> scopeAddressList, List<ScopeAndTypeBean> pbAddressList,
                          boolean canOrder, boolean canUseDriver, boolean canUseManager, boolean can2Order, boolean canCyclic,
                          boolean canContinualOrder, boolean canEditLuggage, boolean canEditPhone, boolean canPassenger,
                          boolean canTempStop, boolean canReeditStart, boolean canMultiOrder, boolean selectSafeCar,
                          boolean selectGarage, boolean selectFreelyCar, boolean selfCarHasDriver, boolean canSelectTimeQuantum,
                          boolean isSelectAgency) {
                // An empty or missing scope list returns early, so any rows already shown stay on
                // screen.
                if (scopeAddressList == null || scopeAddressList.size() == 0) {
                    return;
                }
                list.clear();
                for (int i = 0; i < scopeAddressList.size(); i++) {
                    ScopeAndTypeBean bean = scopeAddressList.get(i);
                    NewApplyMainBean newApplyMainBean = new NewApplyMainBean();
                    newApplyMainBean.setName(bean.getValue());
                    // The first scope starts selected and the rest start unselected. For example,
                    // three values give selection flags true, false, false.
                    if (i == 0) {
                        newApplyMainBean.setSelected(true);
                    } else {
                        newApplyMainBean.setSelected(false);
                    }
                    list.add(newApplyMainBean);
                }
                // A fresh adapter is bound on every load over the shared list that was just
                // refilled.
                adapter = new ApplyMainListAdapter(list, getActivity());
                listView.setAdapter(adapter);
            }
        }).loadFrom(ApiUrls.addGlobalTripApplyUrl);
    }

    /**
     * Set only when a single company is auto-selected. Once true, it is never reset in this class.
     */
    private boolean companyAutoSelected = false;
    /**
     * Last state sent by the profession switch, 0 for off and 1 for on. The switch listener posts
     * a ClickEnsureCarEvent only when the new state differs from this one.
     */
    private int lastProfessionPosition = 0;

    /**
     * Puts the switch back to off and the position back to 0, hides this form, and replaces the
     * child fragment with one built for the current company.
     */
    private void reloadRentCompanyFragment() {
        // Turned off before the position is reset to 0. If turning it off triggers the listener,
        // the off branch either posts position 6 or finds the position already 0.
        professionCarSwitch.setIsOpen(false);
        lastProfessionPosition = 0;
        dataLayout.setVisibility(View.GONE);
        Bundle args = new Bundle();
        args.putString("serviceOrganId", serviceOrganId);
        args.putString("serviceOrganName", serviceOrganName);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // When the company-car side was active, the outgoing fragment's data is handed to its
        // replacement under "data", so the entered values survive a change of company.
        if (rentCompanyCarSelected) {
            if (rentCompanyFragment != null) {
                args.putSerializable("data", rentCompanyFragment.buildTransmitData());
            }
        }
        // Removing and adding in one transaction means the old and new child fragments never both
        // stay attached.
        if (rentCompanyFragment != null) {
            fragmentTransaction.remove(rentCompanyFragment);
        }
        rentCompanyFragment = new GlobalTravelApplyCarToRentCompanyFragment();
        // When the child fragment reports back, this fragment hides its own top row and divider.
        // In this path the divider is always hidden.
        rentCompanyFragment.setActivityListener(new FlagCallback() {
            @Override
            public void onResult(boolean isJumped) {
                topLayout.setVisibility(View.GONE);
                divideView.setVisibility(View.GONE);
            }
        });
        rentCompanyFragment.setArguments(args);
        fragmentTransaction.add(R.id.fg_content, rentCompanyFragment);
        // Allows state loss, so a company pick that arrives after state is saved still swaps the
        // child fragment.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Sets up the company header and the profession switch, then calls initViews. It must run
     * before anything reads dataLayout, companyText or the switch.
     */
    private void initSelectCompanyViews(View rootView) {
        divideView = rootView.findViewById(R.id.divide_profession_car);
        professionCarSwitch = rootView.findViewById(R.id.sw_transfer_profession_car);
        // On means profession car: the rent fragment is hidden and position 10 is announced. Off
        // means company car: the rent fragment is shown and position 6 is announced. Repeating the
        // same state posts nothing.
        professionCarSwitch.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void onSwitchOn() {
                rentCompanyCarSelected = false;
                showRentFragment(1);
                if (lastProfessionPosition != 1) {
                    ClickEnsureCarEvent event = new ClickEnsureCarEvent();
                    event.setPosition(10);
                    EventBus.getDefault().postSticky(event);
                }
                lastProfessionPosition = 1;
            }

            @Override
            public void onSwitchOff() {
                // Sets the flag before showRentFragment runs, so a later reloadRentCompanyFragment
                // knows whether to carry the child fragment's data over.
                rentCompanyCarSelected = true;
                showRentFragment(0);
                if (lastProfessionPosition != 0) {
                    ClickEnsureCarEvent event = new ClickEnsureCarEvent();
                    event.setPosition(6);
                    EventBus.getDefault().postSticky(event);
                }
                lastProfessionPosition = 0;
            }
        });
        dataLayout = rootView.findViewById(R.id.ll_data);
        selectCompanyLayout = rootView.findViewById(R.id.ll_select_company);
        topLayout = rootView.findViewById(R.id.ll_top);
        allTopLayout = rootView.findViewById(R.id.ll_all_top);
        // Both header rows are forced visible here, whatever the layout XML sets.
        allTopLayout.setVisibility(View.VISIBLE);
        companyText = rootView.findViewById(R.id.tv_company);
        selectNameText = rootView.findViewById(R.id.tv_select_name);
        selectCompanyLayout.setVisibility(View.VISIBLE);
        companyText.setHint(getString(R.string.please_choose_rent_company));
        selectNameText.setText(getString(R.string.rentcompany));
        selectCompanyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With one company already auto-selected, tapping the row does nothing. Otherwise
                // the picker opens with the global travel flag, and the picker's finish event
                // comes back to the subscriber above.
                if (!singleCompany) {
                    //多个租赁车公司
                    Intent intent = new Intent(getActivity(), NewApplyCarSelectCompanyActivity.class);
                    intent.putExtra("isGlobalTravel", true);
                    startActivity(intent);
                }
            }
        });
        // The form views are bound last, after the company header fields are assigned.
        initViews(rootView);
    }

    /**
     * Takes the first company from a list that the caller has already checked to hold exactly one
     * entry, then shows its child form.
     */
    private void autoSelectCompany(List<RentCompanyBean.CompanyListBean> beanList) {
        serviceOrganId = beanList.get(0).getCompanyId();
        serviceOrganName = beanList.get(0).getCompanyName();
        companyText.setText(serviceOrganName);
        showRentCompanyFragment();
    }

    /**
     * Starts as true, which matches the profession switch starting off, the company-car side.
     */
    private boolean rentCompanyCarSelected = true;

    /**
     * Adds the child fragment the first time it is shown and only shows it again after that. The
     * callback differs between the two cases: a new fragment shows the divider, while a reused one
     * hides it.
     */
    private void showRentCompanyFragment() {
        Bundle args = new Bundle();
        args.putString("serviceOrganId", serviceOrganId);
        args.putString("serviceOrganName", serviceOrganName);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // First creation: add and setArguments both happen before this transaction is committed.
        if (rentCompanyFragment == null) {
            rentCompanyFragment = new GlobalTravelApplyCarToRentCompanyFragment();
            rentCompanyFragment.setActivityListener(new FlagCallback() {
                @Override
                public void onResult(boolean isJumped) {
                    topLayout.setVisibility(View.GONE);
                    divideView.setVisibility(View.VISIBLE);
                }
            });
            fragmentTransaction.add(R.id.fg_content, rentCompanyFragment);
        } else {
            // Reuse: the fragment gets new arguments. Whether it reads them after it has been
            // created depends on that fragment's own code.
            rentCompanyFragment.setActivityListener(new FlagCallback() {
                @Override
                public void onResult(boolean isJumped) {
                    topLayout.setVisibility(View.GONE);
                    divideView.setVisibility(View.GONE);
                }
            });
            fragmentTransaction.show(rentCompanyFragment);
        }
        // Applies the current company id and name to the child fragment in both cases.
        rentCompanyFragment.setArguments(args);
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Hides the rent fragment first, then shows or creates it again only for position 0. For
     * position 1, it stays hidden, leaving the container empty.
     */
    private void showRentFragment(int position) {
        Bundle args = new Bundle();
        args.putString("serviceOrganId", serviceOrganId);
        args.putString("serviceOrganName", serviceOrganName);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Hiding first means that, after this transaction, at most the one chosen fragment is
        // visible.
        hideRentFragment(fragmentTransaction);
        switch (position) {
            case 0:
                if (rentCompanyFragment == null) {
                    rentCompanyFragment = new GlobalTravelApplyCarToRentCompanyFragment();
                    // The fragment created here gets no arguments and no activity listener, unlike
                    // the ones built in showRentCompanyFragment and reloadRentCompanyFragment.
                    fragmentTransaction.add(com.obvoto.careasy.applycar.R.id.fg_content, rentCompanyFragment);
                } else {
                    fragmentTransaction.show(rentCompanyFragment);
                }
                break;
            // Position 1 has nothing to add, so the hide above is the whole effect.
            case 1:
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * Safe to call before any child exists: a null fragment leaves the transaction unchanged.
     */
    private void hideRentFragment(FragmentTransaction fragmentTransaction) {
        if (rentCompanyFragment != null) {
            fragmentTransaction.hide(rentCompanyFragment);
        }
    }


    /**
     * Every listed control runs the same check: with an empty serviceOrganId it shows the
     * choose-company toast, and with a company chosen the tap does nothing here.
     */
    @Override
    public void onClick(View view) {
        // Dispatches on the view id, so only the ids bound in initViews ever reach these branches.
        int id = view.getId();
        if (id == R.id.rl_top) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        } else if (id == R.id.user_car_person_all) {

            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        } else if (id == R.id.start_use_car_time) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        } else if (id == R.id.ending_use_car_time) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        } else if (id == R.id.danwei_layout) { //用车时长单位
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        } else if (id == R.id.up_location_dingwei) {  //起点
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        } else if (id == R.id.down_location_dingwei) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        } else if (id == R.id.btn_common) {          //起点
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        } else if (id == R.id.btn_common_down) {    //目的地
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        } else if (id == R.id.addStopover) {      //多点
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        } else if (id == R.id.ed_car_style) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        } else if (id == R.id.btn_common_reason) {  //选择用车事由
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        } else if (id == R.id.btn_common_beizhu) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        } else if (id == R.id.selectcartype) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        } else if (id == R.id.pic_item) {  //选择附件
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        } else if (id == R.id.submit) {

            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        }
    }

}
