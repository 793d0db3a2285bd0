/*
 * Hosts the rent-company branch of the car application form. It fetches the rent-company list,
 * then either takes the only company itself or lets the user pick one in another activity, and
 * places a template child fragment in fg_content for that company. Form values travel over
 * EventBus. A sticky ApplyTransmitDataEvent fills this fragment's fields and views, and a sticky
 * ClickTopButtonEvent that leaves position 2 packs those fields back into a new
 * ApplyTransmitDataEvent. A switch flips between two template fragments and posts a sticky
 * ClickEnsureCarEvent when the shown template changes. Until a company id is set, taps on the form
 * only show a prompt toast.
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
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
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
 * 租赁类用车申请页面
 */
public class ApplyCarFragmentForRent extends BaseFragment implements View.OnClickListener {

    /**
     * Runs the 50 ms delayed work of both sticky handlers. onDestroyView empties its queue, so no
     * pending runnable touches widgets after the view is gone.
     */
    private Handler uiHandler = new Handler();

    /**
     * Kept only to be handed to loadCompany from the visibility and resume callbacks, so it is
     * null until onCreateView runs.
     */
    private View rootView;
    /**
     * Set in onCreateView and cleared as soon as a company-list reply arrives. Until that reply,
     * each visible hint or resume issues another request; after it, none do.
     */
    private boolean isLoad = false;//用来判断是否需要加载租赁公司
    /**
     * Turns true the first time setUserVisibleHint reports visible, and never goes back to false.
     * onResume loads companies only after that.
     */
    private boolean isPrepared = false;//用来判断是否已经可见过

    // 职务
    private String duty;

    // 职务代码
    private String jobNo;

    // 单位名称
    private String deptName;

    // 部门ID
    private String deptId;

    // 用车人的ID
    private String applyUserId;

    // 用车人的姓名
    private String applyUserRealName;

    // 用车人的手机号码
    private String applyUserPhone;

    // 开始使用时间字符串（UI显示）
    private String startTimeText;

    // 开始用车日期
    private String useCarDate;

    // 结束用车日期
    private String useCarEndDate;

    // 结束使用时间字符串（UI显示）
    private String endTimeText;

    // 开始使用时间Int（后台）
    private int selectTime;

    // 用车人员集合
    private List<UseCarPersonBean> useCarPersons = new ArrayList<>();

    /**
     * wfEnabled decides the wfSwitch position, the tvWf label and whether llWf is shown when a
     * transmit event arrives. Both flags are copied from incoming events and reset to true by
     * removeAllParams.
     */
    private boolean wfEnabled = true;//网放开关
    private boolean pbEnabled = true;//派遣确认开关

    // 使用的时间单位
    private String userCarTimeUnit;

    //用于打包所有需要上传的详细数据
    private ApplyUseTimeView helper = new ApplyUseTimeView();

    /**
     * Taken from each incoming transmit event and handed back unchanged to ApplyEventFiller.
     * removeAllParams leaves this field, projectNo and the three associate fields untouched.
     */
    private String qianPiStr;

    private String projectNo;   //签批时的项目编号

    private String associatePeople;

    private String associatePhone;

    private String associateAddress;

    private LinearLayout allTopLayout;
    private TextView tvSelectName;

    private LinearLayout selectCompanyLayout;
    private LinearLayout dataLayout;

    /**
     * First template. It is created by showRentCompanyFragment or showFragmentByPositon, and
     * replaced with a new instance on every company change in reloadRentCompanyFragment.
     */
    private ReApplyCarToRentCompanyFragment rentcmpfrg;//服务公司是租赁类的界面
    /**
     * Second template. It is created only when the profession-car switch turns on while it is
     * null, and set back to null whenever the company changes.
     */
    private ReApplyCarToRentCompanyFragmentForDXBZ rentcmpfrg1;//服务公司是租赁类的界面模板1

    /**
     * Empty until a company is chosen. Every form click, the scope list and wfSwitch test it to
     * decide whether to show the choose-company toast.
     */
    private String serviceOrganId;//服务机构ID
    private String serviceOrganName;//服务机构名称

    // 只有一个租赁公司时不再转发模板数据
    private boolean isNeedTemplate = false;

    // 是否只有一个租赁公司
    private boolean isOnlyOneRentCompany;

    /**
     * The transmit handler writes applyUserRealName into this view, not deptName; removeAllParams
     * empties it.
     */
    private TextView deptText;//单位
    private TextView userText;//用车人员
    private TextView useTimeValueText;//预计用车时长
    private TextView phoneText;//电话
    private TextView tvCompany;//选择的租赁公司
    /**
     * Read and trimmed as the person count when packing, and overwritten with getUseNum when an
     * event is applied.
     */
    private EditText personNumEdit;//用车人数
    private EditText useCarLongEdit;//用车时长

    private AlwaysMarqueeTextView startTimeView;//用车开始时间
    private AlwaysMarqueeTextView endTimeView;//用车结束时间
    private HorizontalListView scopeListView;
    /**
     * Rebuilt by loadAddressType from the scope list; the adapter is replaced each time the list
     * is rebuilt.
     */
    private ApplyMainListAdapter adapter;
    private ArrayList<NewApplyMainBean> items = new ArrayList<>();

    /**
     * Its on/off state is set from wfEnabled when an event is applied. Its own listener only
     * prompts and never changes wfEnabled.
     */
    private SwitchButton wfSwitch;
    private TextView tvWf;
    private LinearLayout llWf;

    //专车切换
    private SwitchButton switchProfessionCar;
    /**
     * Shown and hidden together with topLayout by the first template's step callback.
     */
    private View diver;

    /**
     * Registers before initViewClick binds the views. Sticky events are handed over during
     * register, but both sticky handlers defer their work by 50 ms through uiHandler, so the views
     * are bound by the time that work runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.applycar_car_easy_reconfig_applycar, container, false);
        EventBus.getDefault().register(this);//订阅
        // Set here, not at field level, so a visibility hint that comes before the view exists
        // does not start a company request.
        isLoad = true;
        initViewClick(rootView);
        return rootView;
    }

    /**
     * 初始化组件及监听事件
     */
    private void initViewRent(View rootView) {
        // Binds the time helper to this layout. The event handlers later call saveToEvent,
        // loadFromEvent and clearTime on it.
        helper.bindViews(rootView);
        wfSwitch = (SwitchButton) rootView.findViewById(R.id.sw_transfer);
        tvWf = (TextView) rootView.findViewById(R.id.tv_wf);
        llWf = (LinearLayout) rootView.findViewById(R.id.ll_wf_tip);


        RelativeLayout rlTopLyout = (RelativeLayout) rootView.findViewById(R.id.rl_top);
        deptText = (TextView) rootView.findViewById(R.id.usepersondept);
        phoneText = (TextView) rootView.findViewById(R.id.apply_phone);
        RelativeLayout userCarPerson = (RelativeLayout) rootView.findViewById(R.id.user_car_person_all);
        userText = (TextView) rootView.findViewById(R.id.useperson);
        personNumEdit = (EditText) rootView.findViewById(R.id.txt_personnum);
        startTimeView = (AlwaysMarqueeTextView) rootView.findViewById(R.id.start_use_car_time);
        endTimeView = (AlwaysMarqueeTextView) rootView.findViewById(R.id.ending_use_car_time);
        useCarLongEdit = (EditText) rootView.findViewById(R.id.txt_usecarlong);
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.danwei_layout);
        ImageView up_location_dingwei = (ImageView) rootView.findViewById(R.id.up_location_dingwei);
        ImageView down_location_dingwei = (ImageView) rootView.findViewById(R.id.down_location_dingwei);
        TextView btn_common = (TextView) rootView.findViewById(R.id.btn_common);
        TextView btn_common_down = (TextView) rootView.findViewById(R.id.btn_common_down);
        ImageView addStopover = (ImageView) rootView.findViewById(R.id.addStopover);
        TextView ed_car_style = (TextView) rootView.findViewById(R.id.ed_car_style);
        TextView btn_common_reason = (TextView) rootView.findViewById(R.id.btn_common_reason);
        TextView btn_common_beizhu = (TextView) rootView.findViewById(R.id.btn_common_beizhu);
        LinearLayout selectCarType = (LinearLayout) rootView.findViewById(R.id.selectcartype);
        ImageView pic_item = (ImageView) rootView.findViewById(R.id.pic_item);
        BigButton submit = (BigButton) rootView.findViewById(R.id.submit);
        useTimeValueText = (TextView) rootView.findViewById(R.id.danwei_time_value);
        //设置监听事件
        rlTopLyout.setOnClickListener(this);
        // Each of these routes to onClick. Every branch there only shows the choose-company toast
        // while serviceOrganId is empty.
        userCarPerson.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        layout.setOnClickListener(this);
        up_location_dingwei.setOnClickListener(this);
        down_location_dingwei.setOnClickListener(this);
        btn_common.setOnClickListener(this);
        btn_common_down.setOnClickListener(this);
        addStopover.setOnClickListener(this);
        ed_car_style.setOnClickListener(this);
        btn_common_reason.setOnClickListener(this);
        btn_common_beizhu.setOnClickListener(this);
        selectCarType.setOnClickListener(this);
        pic_item.setOnClickListener(this);
        submit.setOnClickListener(this);
        personNumEdit.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(personNumEdit, 9999, 1));

        //属性初始化赋值
        scopeListView = (HorizontalListView) rootView.findViewById(R.id.lv_scope);

        // A tap shows the toast only when no company is set; the handler does not change which
        // item is selected.
        scopeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (JsonUtils.isEmpty(serviceOrganId)) {
                    showToast(getString(R.string.please_choose_rent_company));
                }
            }
        });

        // Both directions only prompt when no company is set; wfEnabled stays as the last transmit
        // event left it.
        wfSwitch.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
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

    /**
     * Before onCreateView, isLoad is still false, so an early hint only sets isPrepared. The load
     * is started before the super call.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (isLoad) {
                loadCompany(rootView);
            }
            isPrepared = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads only after the fragment has been visible once and while no company-list reply
        // has arrived yet.
        if (isPrepared) {
            if (isLoad) {
                loadCompany(rootView);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the register in onCreateView. Removing the two sticky
        // events stops them from being replayed to the next registration.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);//解除订阅
        EventBus.getDefault().removeStickyEvent(ApplyTransmitDataEvent.class);//移除粘性事件
        // 移除事件
        EventBus.getDefault().removeStickyEvent(ClickTopButtonEvent.class);
        // A null token removes every pending runnable, including the 50 ms event work that would
        // otherwise write into this view's widgets.
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 点击切换模板的事件响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ClickTopButtonEvent clickEvent) {

        // Runs on the main thread, and also as a sticky replay on register. When the position is
        // unchanged, nothing happens. Otherwise the form is repacked only when it leaves position
        // 2 and no single-company shortcut is active.
        if (clickEvent != null) {
            if (clickEvent.getCurrentPosition() == clickEvent.getLastPosition()) {
                return;
            }

            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Example: last 2, current 6, isNeedTemplate false gives an event packed for
                    // position 6. A last position other than 2, or the single-company case, sends
                    // nothing.
                    if (clickEvent.getLastPosition() == 2 && (!isNeedTemplate)) {
                        ApplyTransmitDataEvent event = new ApplyTransmitDataEvent();

                        if (JsonUtils.isEmpty(userCarTimeUnit)) {
                            userCarTimeUnit = getString(R.string.xiaoshi);
                        }

                        // The person count and duration come from the edit texts, trimmed. The
                        // remaining values are whatever the transmit handler last stored or
                        // removeAllParams cleared.
                        ApplyEventFiller.fillEvent(event, clickEvent.getCurrentPosition(), deptId, deptName,
                                jobNo, duty, applyUserId, applyUserRealName,
                                applyUserPhone, useCarPersons, personNumEdit.getText().toString().trim(), startTimeText, endTimeText,
                                useCarDate, useCarEndDate, useCarLongEdit.getText().toString().trim(), userCarTimeUnit, selectTime,
                                wfEnabled, qianPiStr, projectNo, pbEnabled, associatePeople,
                                associatePhone, associateAddress);

                        // The helper writes its own data into the event here, before
                        // removeAllParams calls clearTime on it.
                        helper.saveToEvent(event);
                        //重置参数
                        removeAllParams();

                        LogUtils.logJson("hbmzkml", "租赁公司未选模版");
                        // postSticky also reaches this fragment's own ApplyTransmitDataEvent
                        // subscriber, which applies the event only for positions 2, 6 or 10.
                        EventBus.getDefault().postSticky(event);

                    }
                }
            }, 50);
        }
    }

    /**
     * Clears the applicant and date fields, the two edit texts and the three applicant views,
     * resets both flags to true and clears the helper's time. selectTime, userCarTimeUnit,
     * useCarPersons and the start and end time views keep their values.
     */
    private void removeAllParams() {

        deptId = "";
        deptName = "";
        jobNo = "";
        duty = "";
        applyUserId = "";
        applyUserRealName = "";
        applyUserPhone = "";
        startTimeText = "";
        endTimeText = "";
        useCarDate = "";
        useCarEndDate = "";
        personNumEdit.setText("");
        wfEnabled = true;
        pbEnabled = true;
        useCarLongEdit.setText("");
        userText.setText("");
        deptText.setText("");
        phoneText.setText("");
        helper.clearTime();
    }

    /**
     * 选择模版的事件响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ApplyTransmitDataEvent transmitEvent) {

        // Applying is deferred 50 ms on uiHandler. Each accepted event overwrites every applicant,
        // time and flag field with its own values.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null event, or any position other than 2, 6 or 10, is dropped without touching
                // the form.
                if (null == transmitEvent || (transmitEvent.getPosition() != 6 && transmitEvent.getPosition() != 10
                        && transmitEvent.getPosition() != 2)) {
                    return;
                }
                // 处理后台发送给Activity->Fragment的信息
                StringBuilder sb = new StringBuilder();
                // With a null or empty person list, userText keeps its previous text, while
                // useCarPersons below is still emptied.
                if (transmitEvent.getUseCarPersonListData() == null || transmitEvent.getUseCarPersonListData().size() == 0) {

                } else {
                    for (int i = 0; i < transmitEvent.getUseCarPersonListData().size(); i++) {
                        UseCarPersonBean name = transmitEvent.getUseCarPersonListData().get(i);
                        if (name.isSelected()) {
                            sb.append(name.getUserRealName());
                            sb.append(",");
                        }
                    }
                    String s = sb.toString();
                    // Drops the trailing comma. Selected people A and B give "A,B," and then
                    // "A,B"; with nobody selected, the text becomes empty.
                    if (s.length() > 1) {
                        s = s.substring(0, s.length() - 1);
                    }
                    userText.setText(s);
                }
                // deptId and deptName are only stored for packing; neither is shown by this
                // handler.
                deptId = transmitEvent.getDeptDdSelect();
                deptName = transmitEvent.getDeptnameSelect();
                jobNo = transmitEvent.getJobNo();
                duty = transmitEvent.getDuty();
                applyUserId = transmitEvent.getApplyUserIdSelect();
                applyUserRealName = transmitEvent.getApplyUserRealNameSelect();
                applyUserPhone = transmitEvent.getApplyUserPhoneSelect();
                deptText.setText(applyUserRealName);
                phoneText.setText(applyUserPhone);
                // Emptied and refilled so the list is a copy of the event's, not an accumulation
                // over several events.
                useCarPersons.clear();
                // addAll receives getUseCarPersonListData() when it is not null.
                if (transmitEvent.getUseCarPersonListData() != null) {
                    useCarPersons.addAll(transmitEvent.getUseCarPersonListData());
                }
                personNumEdit.setText(transmitEvent.getUseNum());
                startTimeText = transmitEvent.getShowStarttime();
                startTimeView.setText(startTimeText);
                endTimeText = transmitEvent.getShowEndTime();
                endTimeView.setText(endTimeText);
                // The dates and selectTime are the values sent back out by fillEvent;
                // startTimeText and endTimeText are only the strings the views display.
                useCarDate = transmitEvent.getUseCarDateSelect();
                useCarEndDate = transmitEvent.getUseCarEndDateSelect();
                useCarLongEdit.setText(transmitEvent.getUseCarTime());
                userCarTimeUnit = transmitEvent.getUseCarTimeDW();
                useTimeValueText.setText(userCarTimeUnit);

                selectTime = transmitEvent.getSelectTime();
                wfEnabled = transmitEvent.isWF();
                qianPiStr = transmitEvent.getQianPiStr();
                projectNo = transmitEvent.getProjectNo();
                associatePeople = transmitEvent.getAssociatepeople();
                associatePhone = transmitEvent.getAssociatephone();
                associateAddress = transmitEvent.getAssociateaddress();
                pbEnabled = transmitEvent.isPB();

                // On shows the llWf tip with the wangfang label; off hides it and shows the
                // dancheng label.
                if (wfEnabled) {
                    wfSwitch.setIsOpen(true);
                    llWf.setVisibility(View.VISIBLE);
                    tvWf.setText(getString(R.string.wangfang));
                } else {
                    wfSwitch.setIsOpen(false);
                    tvWf.setText(getString(R.string.dancheng));
                    llWf.setVisibility(View.GONE);
                }

                // Helper state is restored last, after all plain fields and views are set.
                helper.loadFromEvent(transmitEvent);
            }
        }, 50);
    }

    /**
     * 租赁公司
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ApplyCarSelectCompanyFinishEvent event) {

        // Not sticky, so only selections posted while registered arrive. Service-center and
        // self-driver selections are ignored; any other one stores the company, shows its name and
        // rebuilds the template.
        if (event != null) {
            if (!event.isServiceCenter() && !event.isSelfDriver()) {
                serviceOrganId = event.getServiceOrganId();
                serviceOrganName = event.getServiceOrganName();
                tvCompany.setText(serviceOrganName);

                reloadRentCompanyFragment();//重新装配fragment
            }
        }
    }

    /**
     * The reply's model string is parsed as a map whose list entry holds groups, each with its own
     * company list. Only one group with exactly one company triggers auto-selection. One group
     * with an empty company list changes nothing, and every other shape shows dataLayout and loads
     * scope data.
     */
    private void loadCompany(View rootView) {
        //获取租赁公司
        Map<String, String> params = new HashMap<>();
        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        // Request mode 2 and an empty parameter map are sent to organListUrl; the callback runs
        // when the reply is handled.
        task.setRequestMode(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> responseMapList, Map<String, String> headers) {
                try {
                    // Cleared before any parsing, so even a reply that throws below stops further
                    // automatic reloads.
                    isLoad = false;
                    String json = responseMapList.get("model").toString();
                    Map<String, Object> map = JsonUtils.parseMap(json);
                    if (map == null) {
                        // A failed parse is replaced by a map with an empty-string list, so the
                        // lookup below still finds the key.
                        map = new HashMap<>();
                        map.put("list", "");
                    }
                    List<RentCompanyBean> rentCompanyBeenList = JsonUtils.fromJson(map.get("list").toString(), new TypeToken<List<RentCompanyBean>>() {
                    });
                    // Example: an empty group list shows the form and loads scope data, the same
                    // as two or more groups.
                    if (rentCompanyBeenList == null || rentCompanyBeenList.size() == 0) {//去除没有机构只有字母的情况
                        isOnlyOneRentCompany = false;
                        dataLayout.setVisibility(View.VISIBLE);
                        loadAddressType();
                    } else {
                        if (rentCompanyBeenList.size() == 1) {//第一层筛选是否有多个字母
                            List<RentCompanyBean.CompanyListBean> companyListBeanList = rentCompanyBeenList.get(0).getCompanyList();
                            if (companyListBeanList == null || companyListBeanList.size() == 0) {
                                //去除字母只有字母没有机构的情况
                            } else if (companyListBeanList.size() == 1) {//只有一个租赁公司
                                // With one company, the picker row no longer opens the picker and
                                // the template form is hidden. isNeedTemplate stops
                                // ClickTopButtonEvent from repacking data, and nothing shown ever
                                // resets it.
                                isOnlyOneRentCompany = true;
                                isNeedTemplate = true;
                                dataLayout.setVisibility(View.GONE);
                                selectRentCompany(companyListBeanList);
                            } else {//有字母多个租赁公司的情况
                                isOnlyOneRentCompany = false;
                                dataLayout.setVisibility(View.VISIBLE);
                                loadAddressType();
                            }
                        } else {//有多个字母的情况
                            isOnlyOneRentCompany = false;
                            dataLayout.setVisibility(View.VISIBLE);
                            loadAddressType();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getActivity().getString(R.string.system_error));
                }
            }
        });
        // The request is started here; every branch above runs only after the reply arrives.
        task.execute(ApiUrls.organListUrl, params);
    }


    /**
     * 出发地、目的地、用车类型
     */
    private void loadAddressType() {
        // A non-empty scope list replaces items with one entry per scope value, with the first one
        // selected, and attaches a fresh adapter. A null or empty list leaves the current entries
        // alone.
        CommonDataRequester.create(getActivity()).setCallback(new CommonDataRequester.CommonDataCallback() {
            @Override
            public void onCommonDataLoaded(Map<String, Object> addressAndScope, List<OwnAddressBean> addresslist, List<OwnNoteBean> noteList,
                                           List<OwnReasonBean> reasonList, List<ScopeAndTypeBean> scopelist, List<ScopeAndTypeBean> usertypelist,
                                           boolean isStartAddressSearch, boolean isStartAddressOwn, boolean isStartAddressOrgan,
                                           boolean isEndAddressSearch, boolean isEndAddressOwn, boolean isEndAddressOrgan,
                                           boolean isReasonOwn, boolean isReasonOrgan, boolean isNoteOwn,
                                           boolean isNoteOrgan, boolean isCarLong, boolean isDis,
                                           boolean isPassengerInfo, boolean isScopeShow, boolean isBookTeam,
                                           boolean isModifyPassenger, boolean isStopover, boolean isPassengerInNote) {

                if (scopelist != null && scopelist.size() != 0) {
                    items.clear();
                    for (int i = 0; i < scopelist.size(); i++) {

                        NewApplyMainBean bean = new NewApplyMainBean();
                        bean.setName(scopelist.get(i).getValue());

                        // Example: scopes X, Y, Z give three items, and only X is marked selected.
                        if (i == 0) {
                            bean.setSelected(true);
                        } else {
                            bean.setSelected(false);
                        }

                        // items is cleared before the loop, so each call rebuilds the list. Every
                        // path that calls this method sets isLoad to false first, which limits repeats.
                        items.add(bean);
                    }

                    adapter = new ApplyMainListAdapter(items, getActivity());
                    scopeListView.setAdapter(adapter);
                }
            }
        }).load();

    }

    /**
     * 只有一个租赁公司
     */
    private void selectRentCompany(List<RentCompanyBean.CompanyListBean> companyListBeanList) {
        // Expects at least one entry. The first entry's id and name become the service organ.
        serviceOrganId = companyListBeanList.get(0).getCompanyId();//服务机构Id
        serviceOrganName = companyListBeanList.get(0).getCompanyName();//服务机构名称
        tvCompany.setText(serviceOrganName);

        // Goes through showRentCompanyFragment, not the reload path, so no earlier template data
        // is passed to the new template.
        showRentCompanyFragment();
    }

    /**
     * Wires the profession-car switch and the company row, then continues with initViewRent.
     * Because it runs from onCreateView, topLayout, dataLayout, diver and tvCompany exist before
     * any reply or event handler uses them.
     */
    private void initViewClick(View rootView) {

        diver = rootView.findViewById(R.id.divide_profession_car);
        switchProfessionCar = rootView.findViewById(R.id.sw_transfer_profession_car);

        // On hides both templates and shows the second; off goes back to the first. Each direction
        // posts a sticky ClickEnsureCarEvent, 10 for on and 6 for off, only when
        // lastTransmitPosition shows the template really changed.
        switchProfessionCar.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void onSwitchOn() {

                // Recorded so reloadRentCompanyFragment knows which template to read the form data
                // from.
                useRentCompanyFragment = false;
                showFragmentByPositon(1);

                // 点击了专车，如果切换页面，就点击一下确认按钮
                if (lastTransmitPosition != 1) {
                    ClickEnsureCarEvent event = new ClickEnsureCarEvent();
                    event.setPosition(10);
                    EventBus.getDefault().postSticky(event);
                }

                lastTransmitPosition = 1;
            }

            @Override
            public void onSwitchOff() {
                useRentCompanyFragment = true;
                showFragmentByPositon(0);

                // 切回普通用车，如果切换页面，就点击一下确认按钮
                if (lastTransmitPosition != 0) {
                    ClickEnsureCarEvent event = new ClickEnsureCarEvent();
                    event.setPosition(6);
                    EventBus.getDefault().postSticky(event);
                }

                lastTransmitPosition = 0;
            }
        });

        // dataLayout is shown or hidden by loadCompany and hidden again on every company reload.
        dataLayout = (LinearLayout) rootView.findViewById(R.id.ll_data);
        selectCompanyLayout = (LinearLayout) rootView.findViewById(R.id.ll_select_company);
        topLayout = (LinearLayout) rootView.findViewById(R.id.ll_top);
        allTopLayout = (LinearLayout) rootView.findViewById(R.id.ll_all_top);
        allTopLayout.setVisibility(View.VISIBLE);

        tvCompany = (TextView) rootView.findViewById(R.id.tv_company);
        tvSelectName = (TextView) rootView.findViewById(R.id.tv_select_name);

        selectCompanyLayout.setVisibility(View.VISIBLE);
        // The company row starts visible with the choose-company hint until a company name is
        // written into tvCompany.
        tvCompany.setHint(getString(R.string.please_choose_rent_company));
        tvSelectName.setText(getString(R.string.rentcompany));//租赁公司

        selectCompanyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When there is a single auto-selected company, tapping the row does nothing.
                if (!isOnlyOneRentCompany) {
                    Intent intent = new Intent(getActivity(), NewApplyCarSelectCompanyActivity.class);
                    ApplyCarFragmentForRent.this.startActivity(intent);
                }
            }
        });

        initViewRent(rootView);

    }

    /**
     * Shown and hidden by the first template's step callback together with diver.
     */
    private LinearLayout topLayout;

    /**
     * Adds the first template on first use or shows the existing one. Both cases install the step
     * callback that toggles topLayout and diver, and the bundle carries only the company id and
     * name. commitAllowingStateLoss does not throw when the host state is already saved, which can
     * happen when this runs from the company-list reply.
     */
    private void showRentCompanyFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("serviceOrganId", serviceOrganId);
        bundle.putString("serviceOrganName", serviceOrganName);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (rentcmpfrg == null) {
            rentcmpfrg = new ReApplyCarToRentCompanyFragment();

            rentcmpfrg.setApplyStepListener(new FlagCallback() {
                @Override
                public void onResult(boolean flag) {
                    if (flag) {
                        topLayout.setVisibility(View.VISIBLE);
                        diver.setVisibility(View.VISIBLE);
                    } else {
                        topLayout.setVisibility(View.GONE);
                        diver.setVisibility(View.GONE);
                    }
                }
            });
            transaction.add(R.id.fg_content, rentcmpfrg);
        } else {
            rentcmpfrg.setApplyStepListener(new FlagCallback() {
                @Override
                public void onResult(boolean flag) {
                    if (flag) {
                        topLayout.setVisibility(View.VISIBLE);
                        diver.setVisibility(View.VISIBLE);
                    } else {
                        topLayout.setVisibility(View.GONE);
                        diver.setVisibility(View.GONE);
                    }
                }
            });
            transaction.show(rentcmpfrg);
        }
        rentcmpfrg.setArguments(bundle);

        transaction.commitAllowingStateLoss();
    }


    /**
     * Rebuilds the form for a newly picked company. It collapses dataLayout, snapshots the form
     * from the template that useRentCompanyFragment marks as active, and removes both old
     * templates. It then adds a new first template whose arguments carry that snapshot under data.
     */
    private void reloadRentCompanyFragment() {
        switchProfessionCar.setIsOpen(false);//切换租赁公司
        // Set to 0 directly to match the first template that is added below. The switch view is
        // turned off just above.
        lastTransmitPosition = 0;

        // 收起模板内容
        dataLayout.setVisibility(View.GONE);

        Bundle bundle = new Bundle();
        bundle.putString("serviceOrganId", serviceOrganId);
        bundle.putString("serviceOrganName", serviceOrganName);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Example: with the second template active, its buildTransmitEvent result is stored; with
        // the first, its buildTransmitData result. If the active template was never created, no
        // data entry is added.
        if (useRentCompanyFragment) {
            if (rentcmpfrg != null) {
                ApplyTransmitDataEvent event = rentcmpfrg.buildTransmitData();
                bundle.putSerializable("data", event);
            }
        } else {
            if (rentcmpfrg1 != null) {
                ApplyTransmitDataEvent event2 = rentcmpfrg1.buildTransmitEvent();
                bundle.putSerializable("data", event2);
            }
        }
        if (rentcmpfrg != null) {
            transaction.remove(rentcmpfrg);
        }
        if (rentcmpfrg1 != null) {
            transaction.remove(rentcmpfrg1);
        }
        // With this null, the next switch-on creates a new second template carrying the new
        // company's id and name.
        rentcmpfrg1 = null;
        useRentCompanyFragment = true;

        // A new fragment is added after the old templates are removed from the child manager.
        rentcmpfrg = new ReApplyCarToRentCompanyFragment();
        rentcmpfrg.setApplyStepListener(new FlagCallback() {
            @Override
            public void onResult(boolean flag) {
                if (flag) {
                    topLayout.setVisibility(View.VISIBLE);
                    diver.setVisibility(View.VISIBLE);
                } else {
                    topLayout.setVisibility(View.GONE);
                    diver.setVisibility(View.GONE);
                }
            }
        });
        // Arguments are set before add, in the same transaction that removes the old templates.
        rentcmpfrg.setArguments(bundle);
        transaction.add(R.id.fg_content, rentcmpfrg);
        transaction.commitAllowingStateLoss();
    }

    // 隐藏所有fragment,如需展示再打开
    private void hideAllFragment(FragmentTransaction transaction) {
        // Templates that are still null are skipped, so this works before either one exists.
        if (rentcmpfrg != null) {
            transaction.hide(rentcmpfrg);
        }
        if (rentcmpfrg1 != null) {
            transaction.hide(rentcmpfrg1);
        }
    }

    /**
     * True while the first template is the one shown. The switch flips it, and a company reload
     * forces it back to true.
     */
    private boolean useRentCompanyFragment = true;

    /**
     * 0 for the first template, 1 for the second. It is compared before posting
     * ClickEnsureCarEvent, so repeating the same switch state posts nothing.
     */
    private int lastTransmitPosition = 0;

    /**
     * Hides both templates, then shows or adds the one for position 0 or 1; any other value leaves
     * both hidden. Only a newly created second template receives the company bundle.
     */
    private void showFragmentByPositon(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("serviceOrganId", serviceOrganId);
        bundle.putString("serviceOrganName", serviceOrganName);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        hideAllFragment(transaction);
        switch (position) {
            case 0:
                if (rentcmpfrg == null) {
                    rentcmpfrg = new ReApplyCarToRentCompanyFragment();
                    transaction.add(R.id.fg_content, rentcmpfrg);
                } else {
                    transaction.show(rentcmpfrg);
                }
                break;
            case 1:
                if (rentcmpfrg1 == null) {
                    rentcmpfrg1 = new ReApplyCarToRentCompanyFragmentForDXBZ();
                    transaction.add(R.id.fg_content, rentcmpfrg1);
                    rentcmpfrg1.setArguments(bundle);
                } else {
                    transaction.show(rentcmpfrg1);
                }
                break;
        }
        // Runs hide and show or add as one transaction, so only the chosen template is visible
        // afterwards.
        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        // Each handled id shows the choose-company toast while serviceOrganId is empty and does
        // nothing once a company is set. Ids not listed fall through with no effect.
        int i = view.getId();
        if (i == R.id.rl_top) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        } else if (i == R.id.user_car_person_all) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        } else if (i == R.id.start_use_car_time) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        } else if (i == R.id.ending_use_car_time) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        } else if (i == R.id.danwei_layout) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        } else if (i == R.id.up_location_dingwei) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        } else if (i == R.id.down_location_dingwei) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        } else if (i == R.id.btn_common) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        } else if (i == R.id.btn_common_down) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        } else if (i == R.id.addStopover) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        } else if (i == R.id.ed_car_style) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        } else if (i == R.id.btn_common_reason) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        } else if (i == R.id.btn_common_beizhu) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        } else if (i == R.id.selectcartype) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        } else if (i == R.id.pic_item) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        } else if (i == R.id.submit) {
            if (JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getString(R.string.please_choose_rent_company));
            }
        }
    }
}
