/*
 * Loads an existing appointment order from the server, pre-fills an edit form with it, and lets
 * the user change it before sending the update back. onCreate reads the order and role data from
 * the arguments. onViewCreated binds the views, wires the pickers and helper utilities, then
 * requests the order detail, which fillOrderDetail spreads into the shared fields and lists.
 * Pickers, route lookups and activity results all write into that same state: times, use-type key,
 * users, stopovers and car types. submitOrder validates it, showConfirmDialog summarises it, and
 * the dialog's confirm button posts it; on success an EventBus event is posted and the host
 * activity is finished.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.fragment.enterprice;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.address.activity.TGCommonUsedAddressActivity;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedAddressAndRouteBean;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedRouteBean;
import com.obvoto.careasy.baselib.base.address.bean.TGPostRouteIdEvent;
import com.obvoto.careasy.baselib.base.address.modle.CommonUsedAddressAndRouteModle;
import com.obvoto.careasy.baselib.base.address.modle.SearchCommonRouteModle;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.dialog.DateTimePickerDialog;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CommonNoteActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CustomReasonActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.CarTypeGridAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ScopeAndTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.CommonNoteModel;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.UserReasonModel;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderCarinfoListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderAddressBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ApplyUseTimeView;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.EditTextUtil;
import com.obvoto.careasy.baselib.library.utils.StopoverViewHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.applycar.ApplyExtendedDataRequest;
import com.obvoto.careasy.baselib.library.utils.applycar.CarJsonBuilder;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectCarTypeUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.StopoverUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCNewRentDiaoduSentDetailsActivity;
import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.OrderDetailModelBean;
import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCRentDiaoDuModifyFinishEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 服务中心 预约订单 编辑页
 */
public class AppointmentOrderModifyFragment extends BaseFragment implements View.OnClickListener, SearchCommonRouteModle.OnOwnAddressListListener {

    /**
     * Kept as a field so both the confirm callback and onDestroyView can dismiss the same dialog
     * instance.
     */
    private Dialog confirmDialog;
    /**
     * Taken from the arguments; its order id keys both the detail request and the update request,
     * and the whole bean is forwarded when opening the order detail screen.
     */
    private RentPaicheListBean rentPaicheBean;
    /**
     * Parsed result of the detail request; read only by fillOrderDetail.
     */
    private OrderDetailModelBean orderDetail;
    /**
     * This and the next two strings come from the arguments and are only forwarded to the detail
     * screen in openOrderDetail.
     */
    private String roleType;
    private String organId;
    private String userId;

    private ScrollView scrollView;
    private RelativeLayout orderDetailLayout;//小鞋子
    private TextView snoText;//标题

    private TextView userText;//选择用车人
    private EditText userNumEdit;//选择人数
    private TextView startTimeText;//开始时间
    private TextView endTimeText;//结束时间
    private ImageView upLocationLocateButton;//上车地点定位
    private TextView upCommonButton;//上车地点常用地点
    private ContainsEmojiEditText upLocationEdit;//上车地点
    private ImageView downLocateButton;//下车地点
    private TextView downCommonButton;//下车地点常用地点
    private ContainsEmojiEditText downLocationEdit;//下车地点
    private TextView useTypeText;//用车类型
    private ContainsEmojiEditText reasonEdit;//事由
    private TextView reasonCommonText;//事由常用按钮
    private ContainsEmojiEditText noteEdit;//备注
    private TextView noteCommonText;//备注常用按钮
    private NoScrollGridView carTypeGridView;//车型
    private BigButton submitButton;//提交按钮


    /**
     * Values sent to the server: from the picker they are reformatted with the pattern yyyy-MM-dd
     * HH:mm, while values from the loaded order are stored as received.
     */
    private String startTimeValue;//开始时间
    private String endTimeValue;//结束时间
    /**
     * Display forms shown in the text views and in the confirmation dialog, kept separate from the
     * values that are sent.
     */
    private String startTimeDisplay;
    private String endTimeDisplay;
    /**
     * Nothing in this file assigns another value, so setTimeScope always takes its last branch and
     * the picker gets advanceMinutes 0.
     */
    private String timeType = "0";

    /**
     * Server key for the use type, sent as "type"; useTypeText holds only the label, so the key
     * must be updated together with it.
     */
    private String useTypeKey;
    /**
     * Recomputed from timeHelper on every submit and then captured by the confirm request.
     */
    private String useTimes;

    private Calendar calendar;
    /**
     * The last picked date and time, shared by the start and end pickers so that each opening
     * starts from the previous pick; year, month and day all zero means nothing has been picked
     * yet.
     */
    private int pickYear = 0;
    private int pickMonth = 0;
    private int pickDay = 0;
    private int pickType = 0;
    private String pickHourText = "";
    private String pickMinuteText = "";
    private boolean isDownLocation = false;// true :click common button behind down location edit text ; false : click common button behind up location edit text

    /**
     * Handles the stopover rows; it is bound to the same stopovers and upAddresses lists used
     * below, so clearing or refilling those lists changes what it works on.
     */
    private StopoverUtil stopoverHelper = new StopoverUtil();
    private List<StopoverBean> stopovers = new ArrayList<StopoverBean>();
    /**
     * The initial list object is handed to the user picker in initPickers; fillOrderDetail changes
     * its contents, while the picker callback swaps in a new list.
     */
    private List<UseCarPersonBean> useCarPersons = new ArrayList<UseCarPersonBean>();
    /**
     * Filled asynchronously by the extended-data request and shared with stopoverHelper.
     */
    private List<OwnAddressBean> upAddresses = new ArrayList<>();
    private List<OwnNoteBean> ownNotes = new ArrayList<>();
    private List<OwnReasonBean> ownReasons = new ArrayList<>();
    /**
     * Parallel to typeNames: index i of the picker maps to the key of scopeAndTypes at index i.
     */
    private List<ScopeAndTypeBean> scopeAndTypes = new ArrayList<>();
    /**
     * First holds own address names, but showCommonAddresses clears it and reuses it for the
     * address and route labels.
     */
    private ArrayList<String> upAddressNames = new ArrayList<>();
    private ArrayList<String> noteNames = new ArrayList<>();
    private ArrayList<String> reasonNames = new ArrayList<>();
    private ArrayList<String> typeNames = new ArrayList<>();
    /**
     * Remember the last chosen row, so each selector reopens on that row.
     */
    private int noteSelectedIndex = 0;
    private int reasonSelectedIndex = 0;
    private int typeSelectedIndex = 0;
    private View rootView;
    /**
     * Shared with SelectCarTypeUtil and rebuilt by fillOrderDetail; the grid in onSelected and the
     * dialog show it with repeated car type ids dropped.
     */
    private List<CarTypeBean> carTypes = new ArrayList<>();



    /**
     * The arguments should carry "rentPaicheListBean", "roleType", "organId" and "userId", which
     * onCreate reads.
     */
    public static AppointmentOrderModifyFragment newInstance(Bundle args) {
        AppointmentOrderModifyFragment fragment = new AppointmentOrderModifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments rentPaicheBean stays null, and loadOrderDetail then skips the detail
        // request.
        if (getArguments() != null) {
            rentPaicheBean  = getArguments().getParcelable("rentPaicheListBean");
            roleType = getArguments().getString("roleType");
            organId = getArguments().getString("organId");
            userId = getArguments().getString("userId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.dispatching_appointment_order_modify_fragment, container, false);
        // Registered here so onReceiveEvent gets route events; onDestroyView unregisters it,
        // pairing the two with the view lifecycle.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because initPickers, initTouchListener and the later fill all
        // use the view fields it assigns.
        initViews(view);
        initTouchListener();
        initCalendar();
        initPickers();

        // Runs last; the response arrives later and overwrites the form fields with the order's
        // data.
        loadOrderDetail();

    }

    /**
     * A route id posted on the bus loads that route's details, which then refill the up and down
     * places and the stopovers through onOwnAddressListLoaded; it is delivered on the main thread
     * because that path ends in view updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(TGPostRouteIdEvent eventBusEvent) {
        if (eventBusEvent == null) {
            return;
        }

        searchCommonRoute(eventBusEvent.getRouteId());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        ButterKnife.bind(getActivity()).unbind();
        // The dialog is dismissed and the reference dropped when the view goes away.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    /**
     * The user-selection helper, bound in initPickers.
     */
    private UseCarPersonUtil commonDataManager = UseCarPersonUtil.newInstance();
    /**
     * Bound to its views in initViews; it computes the duration text read on submit and refreshes
     * the range whenever both times are known.
     */
    private ApplyUseTimeView timeHelper = new ApplyUseTimeView();

    /**
     * The extended-data request is asynchronous, so the name lists stay empty until its callback
     * runs. The stopover, user and car type helpers are bound right away against the shared lists.
     */
    private void initPickers() {
        //加载通用数据
        ApplyExtendedDataRequest.newInstance(getActivity()).setCallback(new ApplyExtendedDataRequest.ApplyExtendedDataCallback() {
            @Override
            public void onDataLoaded(List<OwnAddressBean> addressList, List<OwnNoteBean> notes, List<OwnReasonBean> reasons, List<ScopeAndTypeBean> scopeAndTypeMore, List<ScopeAndTypeBean> scopeAndType, boolean isProfession, boolean needCheckDriver, boolean usingAttachManage, boolean isNotNeedSelectCar, boolean isNotNeedSelectDriver, boolean isNeedSelectCarType, boolean rentCarHaveDispatchDecision, boolean usecarPersonMustWrite, boolean helpCustomerSelectCarType, boolean innerSelectCarType, boolean useEstimateFee, boolean selectRentCarCompany, boolean selectFinanceCarType, boolean notNeedUsecarTime, boolean notUpdateApplicant, boolean isHandNotDropDown, boolean enableEmployeeRentCarCompany, boolean rentCarCompanyRequired, boolean endTimeHideAndApplyTimesHandWrite, boolean isNoNeedUseCarReason, Map<String, Object> model, String markStr, boolean enableUseCarInSubsidyEnsureScope) {
                // Of the many values passed to this callback, only the four lists are read. addAll
                // appends, so a second delivery would repeat entries.
                upAddresses.addAll(addressList);
                ownNotes.addAll(notes);
                ownReasons.addAll(reasons);
                // scopeAndType rather than scopeAndTypeMore feeds the use-type picker.
                scopeAndTypes.addAll(scopeAndType);

                // Each name list is built in the same order as its source list, so a picker
                // position can index back into the source.
                if(upAddresses != null && upAddresses.size() != 0) {
                    for(int i = 0; i < upAddresses.size(); i++) {
                        upAddressNames.add(upAddresses.get(i).getAddress());
                    }
                }

                if(ownReasons != null && ownReasons.size() != 0) {
                    for(int i = 0; i < ownReasons.size(); i++) {
                        reasonNames.add(ownReasons.get(i).getReason());
                    }
                }

                if(ownNotes != null && ownNotes.size() != 0) {
                    for(int i = 0; i < ownNotes.size(); i++) {
                        noteNames.add(ownNotes.get(i).getNote());
                    }
                }

                if(scopeAndTypes != null && scopeAndTypes.size() != 0) {
                    for(int j = 0; j < scopeAndTypes.size(); j++){
                        typeNames.add(scopeAndTypes.get(j).getValue());
                    }
                }

            }
        }).requestData();
        stopoverHelper.bindView(getActivity(), this, rootView, stopovers, upAddresses);
        // The picker starts from the current useCarPersons list. On selection the field is
        // replaced with the returned list and the count box is set to its size; for example, three
        // users give "3".
        commonDataManager.bindFragmentWithSingle(this, rootView, false)
                .setUserList(useCarPersons)
                .setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
                    @Override
                    public void onPersonSelected(List<UseCarPersonBean> users, String displayText) {
                        useCarPersons = users;
                        userText.setText(displayText);
                        userNumEdit.setText(String.valueOf(useCarPersons.size()));
                    }
                });
        //选择车型
        SelectCarTypeUtil.newInstance().setFragmentAndView(this, rootView).setCarTypes(carTypes)
                .setListener(new SelectCarTypeUtil.OnCarTypeSelectedListener() {
                    @Override
                    public void onSelected(List<CarTypeBean> carTypeBeans) {
                        // Deduplicates by car type id, keeping the first occurrence in order: ids
                        // A, B, A give a grid of A, B.
                        List<CarTypeBean> beanList = new ArrayList<>();
                        for(int i = 0; i < carTypes.size(); i++){
                            CarTypeBean carTypeBean = carTypes.get(i);
                            if(i != 0){
                                boolean flag = false;
                                for(int j = 0; j < beanList.size(); j ++) {
                                    if (TextUtils.equals(carTypeBean.getCarTypeId(), beanList.get(j).getCarTypeId())) {
                                        flag = true;
                                        break;
                                    }
                                }
                                if(!flag){
                                    beanList.add(carTypeBean);
                                }

                            }else{
                                beanList.add(carTypeBean);
                            }
                        }


                        CarTypeGridAdapter adapter = new CarTypeGridAdapter(getActivity(), beanList);
                        carTypeGridView.setAdapter(adapter);
                    }
                })
                .show();

        userNumEdit.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(userNumEdit, 9999, 1));
    }

    /**
     * The helpers bind first. Every listed control is routed to onClick, which dispatches on the
     * view id.
     */
    private void initViews(View view) {
        addressHelper.bindUpIcon(view);
        timeHelper.bindViews(view);
        scrollView = view.findViewById(R.id.scroll_layout);
        orderDetailLayout = view.findViewById(R.id.orderDetail);
        snoText = view.findViewById(R.id.sno);
        userText = view.findViewById(R.id.tv_user);
        userNumEdit = view.findViewById(R.id.et_user_num);
        startTimeText = view.findViewById(R.id.tv_start_time);
        endTimeText = view.findViewById(R.id.tv_end_time);
        upLocationLocateButton = view.findViewById(R.id.up_location_dingwei);
        upCommonButton = view.findViewById(R.id.btn_common);
        upLocationEdit = view.findViewById(R.id.up_location);
        downLocateButton = view.findViewById(R.id.down_location_dingwei);
        downCommonButton = view.findViewById(R.id.btn_common_down);
        downLocationEdit = view.findViewById(R.id.down_location);
        useTypeText = view.findViewById(R.id.tv_use_type);
        reasonEdit = view.findViewById(R.id.ed_reason);
        reasonCommonText = view.findViewById(R.id.tv_use_reason_common);
        noteEdit = view.findViewById(R.id.ed_beizhu);
        noteCommonText = view.findViewById(R.id.tv_use_beizhu_common);
        carTypeGridView = view.findViewById(R.id.grid_view_cartype);
        submitButton = view.findViewById(R.id.submit);

        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        upLocationLocateButton.setOnClickListener(this);
        upCommonButton.setOnClickListener(this);
        downCommonButton.setOnClickListener(this);
        downLocateButton.setOnClickListener(this);
        useTypeText.setOnClickListener(this);
        reasonCommonText.setOnClickListener(this);
        noteCommonText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        orderDetailLayout.setOnClickListener(this);

    }

    private void initCalendar() {
        calendar = Calendar.getInstance();
    }

    /**
     * Maps the time type to the minimum lead time for the picker: "1" gives 30 minutes, "2" gives
     * 3 * 24 * 60 = 4320 minutes, and any other value, including null or empty, gives 0.
     */
    private void setTimeScope(DateTimePickerDialog builder, String timeType) {
        if(!TextUtils.isEmpty(timeType) && "1".equals(timeType)){
            //提前30分钟
            builder.advanceMinutes = 30;
        }else if(!TextUtils.isEmpty(timeType) && "2".equals(timeType)){
            //提前3天
            builder.advanceMinutes = 3 * 24 * 60;
        }else{
            //不判断时间
            builder.advanceMinutes = 0;
        }
    }

    /**
     * 弹出时间选择框
     */
    private void showTimePicker(final boolean isStart) {
        // One dialog serves both fields; isStart decides which value the selection writes.
        DateTimePickerDialog builder = new DateTimePickerDialog(getActivity(), true);
        setTimeScope(builder, timeType);
        // With no earlier pick, it starts from the calendar taken in initCalendar, which is fixed
        // when the view is created. Calendar months are zero based, hence the +1: Calendar.MONTH 2
        // is shown as month 3.
        if (pickYear == 0 && pickMonth == 0 && pickDay == 0) {
            builder.setSelectedDate(0, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            // The hour and minute texts are parsed only here, once a pick has stored them.
            builder.setSelectedDate(pickType, pickYear, pickMonth, pickDay, Integer.parseInt(pickHourText), Integer.parseInt(pickMinuteText));
        }
        builder.applyWindowStyle(1);
        builder.show();
        builder.setListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onTimeSelected(int dateType, int year, int month, int day, String hourText, String minuteText) {
                pickType = dateType;
                pickYear = year;
                pickMonth = month;
                pickDay = day;
                pickHourText = hourText;
                pickMinuteText = minuteText;

                // Built from the raw picker parts, then parsed and reformatted with the pattern
                // yyyy-MM-dd HH:mm before it is stored or compared.
                String selectedTime = pickYear + "-" + pickMonth + "-" + pickDay + " " + pickHourText + ":" + pickMinuteText;

                try {
                    if (isStart) {//选择的是开始时间
                        // When an end time exists, a start that lies after the end is rejected:
                        // the start is cleared and a toast is shown. An accepted start refreshes
                        // the duration; with no end yet, the start is only stored.
                        if (!TextUtils.isEmpty(endTimeValue) && !TextUtils.equals(endTimeValue, "null")) {
                            if (DateUtils.isBefore(endTimeValue, DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDateTime(selectedTime)))) {
                                startTimeValue = "";
                                startTimeDisplay = "";
                                startTimeText.setText(startTimeDisplay);
                                ToastHelper.getInstance().showToast(getActivity(), getString(R.string.start_time_msg));
                            } else {
                                startTimeValue = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDateTime(selectedTime));
                                startTimeDisplay = DateUtils.formatDisplayTime(selectedTime);
                                startTimeText.setText(startTimeDisplay);
                                timeHelper.queryTimeRange(startTimeValue, endTimeValue, getActivity());
                            }
                        } else {
                            startTimeValue = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDateTime(selectedTime));
                            startTimeDisplay = DateUtils.formatDisplayTime(selectedTime);
                            startTimeText.setText(startTimeDisplay);
                        }

                    } else {
                        //选择的是结束时间
                        if (!TextUtils.isEmpty(startTimeValue) && !TextUtils.equals(startTimeValue, null)) {
                            if (!DateUtils.isBefore(startTimeValue, DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDateTime(selectedTime)))) {
                                endTimeValue = "";
                                endTimeDisplay = "";
                                endTimeText.setText(endTimeDisplay);
                                ToastHelper.getInstance().showToast(getActivity(), getString(R.string.end_time_msg));
                            } else {
                                endTimeValue = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDateTime(selectedTime));
                                endTimeDisplay = DateUtils.formatDisplayTime(selectedTime);
                                endTimeText.setText(endTimeDisplay);
                                timeHelper.queryTimeRange(startTimeValue, endTimeValue, getActivity());
                            }
                        } else {
                            endTimeValue = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDateTime(selectedTime));
                            endTimeDisplay = DateUtils.formatDisplayTime(selectedTime);
                            endTimeText.setText(endTimeDisplay);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Request code 9 and the "upOrDown" extra both come from isDownLocation; onActivityResult
     * reads the same flag to decide which field gets the result.
     */
    private void openLocationSearch() {
        Intent intent = new Intent(getActivity(), NewSearchLocationActivity.class);
        if (isDownLocation) {
            intent.putExtra("upOrDown", "down");
        } else {
            intent.putExtra("upOrDown", "up");
        }
        startActivityForResult(intent, 9);
    }

    private void initTouchListener() {
        // While the note box can scroll, the parent ScrollView is told not to steal the gesture,
        // and it is released again on ACTION_UP. Returning false lets the EditText still handle
        // the touch.
        noteEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.ed_beizhu && EditTextUtil.canScroll(noteEdit)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to stopoverHelper first, whatever the request code. The location
        // result is applied whenever data is present, without checking resultCode.
        stopoverHelper.onActivityResult(requestCode, resultCode, data, stopovers);
        //地址选择页面回掉
        if (requestCode == 9 && data != null) {
            String changed = data.getStringExtra("location");
            if (isDownLocation) {
                downLocationEdit.setText(changed);
            } else {
                upLocationEdit.setText(changed);
            }
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and stops. When
     * CarEasyApplication.userName equals "YES", the head count and reason checks are skipped.
     */
    private void submitOrder() {
        String num = userNumEdit.getText().toString().trim();
        String upLocation = upLocationEdit.getText().toString().trim();
        String downLocation = downLocationEdit.getText().toString().trim();

        String useType = useTypeText.getText().toString().trim();
        String reason = reasonEdit.getText().toString().trim();
        String note = noteEdit.getText().toString().trim();

        // Taken before the checks, so an empty duration from timeHelper blocks the submit.
        useTimes = timeHelper.getDayHourText(getActivity());
        if (useCarPersons == null || useCarPersons.size() == 0) {
            showToast(getString(R.string.selectusercar));
            return;
        }
        if (!"YES".equals(CarEasyApplication.userName)) {
            if (TextUtils.isEmpty(num)) {
                showToast(getString(R.string.usePersonNumber));
                return;
            }
        }

        if (TextUtils.isEmpty(startTimeValue)) {
            showToast(getString(R.string.use_car_time_start_can_not_be_null));
            return;
        }

        if (TextUtils.isEmpty(endTimeValue)) {
            showToast(getString(R.string.use_car_time_end_can_not_be_null));
            return;
        }

        if (TextUtils.isEmpty(useTimes)){
            showToast(getString(R.string.shichangnotnull));
            return;
        }

        if (TextUtils.isEmpty(upLocation)) {
            showToast(getString(R.string.uolocationnull));
            return;
        }

        if (TextUtils.isEmpty(downLocation)) {
            showToast(getString(R.string.downlocationnull));
            return;
        }

        // A route rejected by addressHelper is signalled by marking the up icon instead of a
        // toast.
        if(!addressHelper.isRouteValid(upLocation, downLocation, stopovers, false)) {
            addressHelper.showUpIconError(getActivity());
            return;
        }

        if (TextUtils.isEmpty(useType)) {
            showToast(getString(R.string.use_car_type_can_not_be_null));
            return;
        }

        if (!"YES".equals(CarEasyApplication.userName)) {
            if (TextUtils.isEmpty(reason)) {
                showToast(getString(R.string.reasonnulls));
                return;
            }
        }

        // At least one car type entry is required; stopover texts are checked next, inside
        // showConfirmDialog.
        if(carTypes == null || carTypes.size() == 0) {
            showToast(getString(R.string.pleaseselectcartype));
            return;
        }


        showConfirmDialog(num, upLocation, downLocation, useType, reason, note);
    }

    /**
     * Refuses to open while any stopover row is blank. Otherwise it fills a summary dialog, hides
     * the organisation row, and wires confirm to send the update.
     */
    private void showConfirmDialog(final String num, final String upPlace, final String downPlace, final String useType, final String reason, final String note) {
        for (StopoverBean stopoverBean : stopovers) {
            String string = stopoverBean.getStopoverEditText().getText().toString().trim();
            if (TextUtils.isEmpty(string)) {
                showToast(getString(R.string.stopover_completed));
                return;
            }
        }

        View view = View.inflate(getActivity(), R.layout.car_easy_apply_car_yuyue_sure_dialog, null);
        confirmDialog = CommonUtils.showCustomDialog(getActivity(), view, 1.0f, 0.5f);
        LinearLayout organLayout = (LinearLayout) view.findViewById(R.id.organ_layout);
        View organDivder = view.findViewById(R.id.organ_divder);
        organLayout.setVisibility(View.GONE);
        organDivder.setVisibility(View.GONE);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(R.string.please_confirm_modify_message);
        TextView dialogUseCarName = (TextView) view.findViewById(R.id.tv_user_dialog);
        TextView dialogUseCarNum = (TextView) view.findViewById(R.id.tv_use_num_dialog);
        TextView dialogStartTime = (TextView) view.findViewById(R.id.tv_start_time_dialog);
        TextView dialogEndTime = (TextView) view.findViewById(R.id.tv_end_time_dialog);
        TextView dialogUseTime = (TextView) view.findViewById(R.id.tv_use_time_dialog);
        TextView dialogUpPlace = (TextView) view.findViewById(R.id.tv_up_dialog);
        TextView dialogStopPlace = (TextView) view.findViewById(R.id.tv_stop_dialog);//途经点
        TextView dialogDownPlace = (TextView) view.findViewById(R.id.tv_down_dialog);
        TextView dialogUseType = (TextView) view.findViewById(R.id.tv_type_dialog);
        TextView dialogReason = (TextView) view.findViewById(R.id.tv_reason_dialog);
        TextView dialogUseNote = (TextView) view.findViewById(R.id.tv_beizhu_dialog);
        TextView dialogCartype = (TextView) view.findViewById(R.id.tv_cartype_dialog);
        LinearLayout stopoverLayout = (LinearLayout) view.findViewById(R.id.ll_stop);
        LinearLayout useNoteLayout = (LinearLayout) view.findViewById(R.id.ll_beizhu);
        Button dialogCancel = (Button) view.findViewById(R.id.cancel_dialog);
        Button dialogConfirm = (Button) view.findViewById(R.id.submit_dialog);

        StringBuilder userSB = new StringBuilder();
        // Names are joined with a full-width comma: two users give "A，B".
        for (int i = 0; i < useCarPersons.size(); i++) {
            UseCarPersonBean bean = useCarPersons.get(i);
            String user = bean.getUserRealName();
            userSB.append(user);
            if (i != useCarPersons.size() - 1) {
                userSB.append("，");
            }
        }
        // StringBuilder appends a null name as the text "null", so a single null name is shown as
        // blank instead.
        if (TextUtils.isEmpty(userSB.toString()) || TextUtils.equals("null", userSB.toString())) {
            dialogUseCarName.setText("");
        } else {
            dialogUseCarName.setText(userSB.toString());
        }

        dialogUseCarNum.setText(StringDisplayUtil.nullToDash(num));
        dialogStartTime.setText(StringDisplayUtil.nullToDash(startTimeDisplay));
        dialogEndTime.setText(StringDisplayUtil.nullToDash(endTimeDisplay));
        dialogUseTime.setText(StringDisplayUtil.nullToDash(useTimes));
        dialogUpPlace.setText(StringDisplayUtil.nullToDash(upPlace));
        // Stopover texts are joined the same way; an empty join, which happens when there are no
        // stopovers, hides the row.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < stopovers.size(); i++) {
            EditText editText = stopovers.get(i).getStopoverEditText();
            String s = editText.getText().toString().trim();
            sb.append(s);
            if (i != stopovers.size() - 1) {
                sb.append("，");
            }
        }

        String stopoverStrings = sb.toString();
        if (!JsonUtils.isNullOrEmpty(stopoverStrings)) {
            stopoverLayout.setVisibility(View.VISIBLE);
            dialogStopPlace.setText(StringDisplayUtil.nullToDash(stopoverStrings));
        } else {
            stopoverLayout.setVisibility(View.GONE);
        }
        dialogDownPlace.setText(StringDisplayUtil.nullToDash(downPlace));
        dialogUseType.setText(StringDisplayUtil.nullToDash(useType));
        dialogReason.setText(StringDisplayUtil.nullToDash(reason));
        dialogUseNote.setText(StringDisplayUtil.nullToDash(note));
        // The note row is shown only when a note was entered.
        if (!JsonUtils.isNullOrEmpty(note)) {
            useNoteLayout.setVisibility(View.VISIBLE);
        }else{
            useNoteLayout.setVisibility(View.GONE);
        }
        // Same first-occurrence deduplication by car type id as the grid, so the dialog lists each
        // car type name once.
        List<CarTypeBean>beans = new ArrayList<>();
        for(int i = 0; i < carTypes.size(); i++){
            CarTypeBean carTypeBean = carTypes.get(i);
            if(i != 0){
                boolean flag = false;
                for(int j = 0; j < beans.size(); j ++) {
                    if (TextUtils.equals(carTypeBean.getCarTypeId(), beans.get(j).getCarTypeId())) {
                        flag = true;
                        break;
                    }
                }
                if(!flag){
                    beans.add(carTypeBean);
                }

            }else{
                beans.add(carTypeBean);
            }
        }
        StringBuilder carTypesSB = new StringBuilder();
        for(int i = 0; i < beans.size(); i ++) {
            CarTypeBean bean = beans.get(i);
            carTypesSB.append(bean.getCarType());
            if (i != beans.size() - 1) {
                carTypesSB.append("，");
            }
        }
        dialogCartype.setText(carTypesSB.toString());

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        // These JSON strings are built when the dialog opens, from the lists at that moment. The
        // times, duration and type key, by contrast, are read from the fields when confirm is
        // clicked.
        final String usersJson = CarJsonBuilder.usePersonDetailsJson(useCarPersons);
        final String carTypeJson = CarJsonBuilder.selectedCarTypesJson(carTypes);
        final String viaJson = CarJsonBuilder.stopoverEditAddressesJson(stopovers);
        dialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "type" carries useTypeKey, not the visible label.
                Map<String, Object> param = new HashMap<>();
                param.put("orderId", rentPaicheBean.getOrderId());
                param.put("ycrJson", usersJson);
                param.put("num", num);
                param.put("startTime", startTimeValue);
                param.put("endTime", endTimeValue);
                param.put("times", useTimes);
                param.put("type", useTypeKey);
                param.put("reason", reason);
                param.put("carTypeJson", carTypeJson);
                param.put("note", note);
                param.put("upPlace", upPlace);
                param.put("viaPlaceJson", viaJson);
                param.put("downPlace", downPlace);

                HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
                task.setRequestType(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> result, Map<String, String> header) {
                        try {
                            String responseResult = result.get("result").toString();
                            String message = result.get("message").toString();
                            CommonUtils.showToast(getActivity(), message);
                            if ("success".equals(responseResult)) {
                                confirmDialog.dismiss();
                                EventBus.getDefault().post(new SCRentDiaoDuModifyFinishEvent());
                                getActivity().finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtils.showToast(getActivity(), getString(R.string.data_exception));
                        }
                    }
                });
                task.execute(ApiUrls.updateAppointmentOrderUrl, param);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Both place buttons set isDownLocation before opening the search or the common list, and
     * those flows read it back to choose the field.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.orderDetail) {
            //打开小鞋子
            openOrderDetail();
        } else if (id == R.id.tv_start_time) {//开始时间
            showTimePicker(true);
        } else if (id == R.id.tv_end_time) {//结束时间
            showTimePicker(false);
        } else if (id == R.id.up_location_dingwei) {//上车地点定位
            isDownLocation = false;
            openLocationSearch();
        } else if (id == R.id.btn_common) {//上车地点 常用按钮
            isDownLocation = false;
            showCommonAddresses(isDownLocation, getActivity().getString(R.string.common_up_address));
        } else if (id == R.id.down_location_dingwei) {//下车地点 定位按钮
            isDownLocation = true;
            openLocationSearch();
        } else if (id == R.id.btn_common_down) {//下车地点 常用按钮
            isDownLocation = true;
            showCommonAddresses(isDownLocation, getActivity().getString(R.string.common_down_address));
        } else if (id == R.id.tv_use_type) {//用车类型
            // The use-type list comes from the extended-data request, so until it arrives the
            // picker shows no_data.
            if (scopeAndTypes == null || scopeAndTypes.size() == 0) {
                showToast(getActivity().getString(R.string.no_data));
                return;
            }
            StringSelectView.create(getActivity())
                    .setSelectedIndex(typeSelectedIndex)
                    .setTitle(getActivity().getString(R.string.user_car_style))
                    .addItems(typeNames)
                    .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int position, String value) {
                            useTypeText.setText(value);
                            // Works because typeNames and scopeAndTypes share their order.
                            useTypeKey = scopeAndTypes.get(position).getKey();
                            typeSelectedIndex = position;
                        }
                    }).setBottomStyle(1).show();
        } else if (id == R.id.tv_use_reason_common) {//常用事由
            // Reasons are reloaded on each click. An empty list opens CustomReasonActivity to add
            // one; otherwise reasonNames is replaced and the selector reopens on the last chosen
            // row.
            UserReasonModel mModel = new UserReasonModel(getActivity());
            mModel.loadReasons(0);
            mModel.setListener(new UserReasonModel.ReasonListener() {
                @Override
                public void onReasonsLoaded(List<UseReasonBean> reasons) {
                    if (reasons.size() == 0) {//无常用事由跳转到添加页
                        startActivity(new Intent(getActivity(), CustomReasonActivity.class));
                    } else if (reasons == null || reasons.size() == 0) {
                        return;
                    } else {
                        reasonNames.clear();
                        for (int i = 0; i < reasons.size(); i++) {
                            reasonNames.add(reasons.get(i).getReason());
                        }
                        final StringSelectView selectView = StringSelectView.createWithFlag(getActivity(), true);
                        selectView.setSelectedIndex(reasonSelectedIndex)
                                .setTitle(getActivity().getString(R.string.common_reason))
                                .addItems(reasonNames)
                                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(int position, String value) {
                                        reasonEdit.setText(value);
                                        reasonSelectedIndex = position;
                                    }
                                })
                                .setBottomStyle(1)
                                .show();
                        // The add icon in the selector also leads to CustomReasonActivity, after
                        // closing the selector.
                        selectView.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                selectView.dismiss();
                                startActivity(new Intent(getActivity(), CustomReasonActivity.class));
                            }
                        });
                    }
                }
            });

        } else if (id == R.id.tv_use_beizhu_common) {//备注的常用按钮
            // Same flow as the reasons: an empty list opens CommonNoteActivity, otherwise a
            // selector fills the note box and remembers the row.
            CommonNoteModel mModel = new CommonNoteModel(getActivity());
            mModel.loadNotes(0);
            mModel.setListener(new CommonNoteModel.NoteListener() {
                @Override
                public void onNotesLoaded(List<UseNoteBean> notes) {
                    if (notes.size() == 0) {//无常用备注跳转到添加页
                        startActivity(new Intent(getActivity(), CommonNoteActivity.class));
                    } else if (notes == null || notes.size() == 0) {
                        return;
                    } else {
                        noteNames.clear();
                        for (int i = 0; i < notes.size(); i++) {
                            noteNames.add(notes.get(i).getNote());
                        }
                        final StringSelectView selectView = StringSelectView.createWithFlag(getActivity(), true);
                        selectView.setSelectedIndex(noteSelectedIndex)
                                .setTitle(getActivity().getString(R.string.common_note))
                                .addItems(noteNames)
                                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(int position, String value) {
                                        noteEdit.setText(value);
                                        noteSelectedIndex = position;
                                    }
                                })
                                .setBottomStyle(1)
                                .show();
                        selectView.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                selectView.dismiss();
                                CommonNoteActivity.start(getActivity());
                            }
                        });
                    }
                }
            });
        } else if (id == R.id.submit) {
            submitOrder();
        }
    }

    /**
     * Declared here but set at construction, so it is already available when initViews calls it.
     */
    private StopoverViewHelper addressHelper = new StopoverViewHelper();

    /**
     * 选择常用地址 或者常用路线
     */
    private void showCommonAddresses(final boolean isDown, final String title) {
        final CommonUsedAddressAndRouteModle model = new CommonUsedAddressAndRouteModle(getActivity());
        model.loadList(0);
        model.setListener(new CommonUsedAddressAndRouteModle.OnAddressListListener() {
            @Override
            public void onListLoaded(final List<CommonUsedAddressAndRouteBean> list) {
                if (list.size() == 0) {
                    openActivity(TGCommonUsedAddressActivity.class);
                } else if (list == null || list.size() == 0) {
                    return;
                } else {
                    upAddressNames.clear();
                    routeIds.clear();
                    for (int i = 0; i < list.size(); i++){
                        if (list.get(i).getType() != null && list.get(i).getType().equals("NORMAL")){
                            upAddressNames.add(list.get(i).getAddress());
                        }else{
                            StringBuffer stringBuffer = new StringBuffer().append(list.get(i).getUpAddress()).append("——").append(list.get(i).getDownAddress());
                            upAddressNames.add(stringBuffer.toString());
                        }
                        routeIds.add(list.get(i).getRouteId());
                    }

                    final StringSelectView selectView = StringSelectView.createWithFlag(getActivity(), true);
                    selectView.setSelectedIndex(0)
                            .setTitle(title)
                            .addItems(upAddressNames)
                            .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int position, String value) {
                                    // A label equal to that entry's address is treated as a plain
                                    // address and goes into the field chosen by isDown. Any other
                                    // label is a route: a non-empty route id loads it, which
                                    // replaces the up place, the down place and the stopovers.
                                    if (value.equals(list.get(position).getAddress())){
                                        if (isDown) {
                                            downLocationEdit.setText(value);
                                        } else {
                                            upLocationEdit.setText(value);
                                        }
                                    }else{
                                        if (!JsonUtils.isNullOrEmpty(routeIds.get(position))){
                                            String routeId = routeIds.get(position);
                                            searchCommonRoute(routeId);
                                        }
                                    }
                                }
                            })
                            .setBottomStyle(1)
                            .show();
                    selectView.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectView.dismiss();
                            openActivity(TGCommonUsedAddressActivity.class);
                        }
                    });
                }
            }
        });
    }

    /**
     * Indexed in parallel with upAddressNames by showCommonAddresses.
     */
    private ArrayList<String> routeIds = new ArrayList<>();

    /**
     * 搜索常用路线的详细信息
     */
    private void searchCommonRoute(String routeIds) {
        final SearchCommonRouteModle model = new SearchCommonRouteModle(getActivity());
        model.loadRouteDetail(routeIds);
        model.setListener(this);
    }
    @Override
    public void onOwnAddressListLoaded(List<CommonUsedRouteBean.OwnAddressListBean> ownAddressList) {
        // A null or empty route leaves the form untouched; otherwise the stopovers are cleared
        // before being refilled.
        if (ownAddressList != null && ownAddressList.size() > 0) {
            stopovers.clear();
            fillRouteAddresses(ownAddressList);
        }
    }

    /**
     * 回显路线地址
     */
    private void fillRouteAddresses(List<CommonUsedRouteBean.OwnAddressListBean> ownAddressList) {

        for (int i = 0; i < ownAddressList.size(); i++) {
            if (ownAddressList.get(i).getType().equals("UP")) {
                upLocationEdit.setText(StringDisplayUtil.nullToEmpty(ownAddressList.get(i).getAddress()));

            } else if (ownAddressList.get(i).getType().equals("DOWN")) {

                downLocationEdit.setText(StringDisplayUtil.nullToEmpty(ownAddressList.get(i).getAddress()));
            } else if (ownAddressList.get(i).getType().equals("VIA")) {

                StopoverBean stopoverBean = new StopoverBean();
                stopoverBean.setPlace(ownAddressList.get(i).getAddress());
                stopoverBean.setLat(ownAddressList.get(i).getLat());
                stopoverBean.setLng(ownAddressList.get(i).getLng());
                stopoverBean.setSequence(i);
                stopovers.add(stopoverBean);
            }
        }
        stopoverHelper.showStopoversWithFragment(getActivity(), this, stopovers, upAddresses, false);
    }

    /**
     * Posts the order id to the detail endpoint. A result other than "success" shows the server
     * message; otherwise "model" is parsed into orderDetail and spread into the form. Any
     * exception shows the data_exception toast.
     */
    private void loadOrderDetail() {
        if(rentPaicheBean == null) {
            return;
        }
        HttpRequestTask2 request = new HttpRequestTask2(getContext(), null);
        Map<String,Object> params = new HashMap<>();
        params.put("orderId", rentPaicheBean.getOrderId());
        request.setRequestType(0);
        request.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> dataMap, Map<String, String> header) {
                try {
                    String result = (String) dataMap.get("result");
                    if(!result.equals("success")) {
                        showToast(dataMap.get("message").toString());
                        return;
                    }
                    String model = dataMap.get("model").toString();
                    orderDetail = JsonUtils.fromJson(model, OrderDetailModelBean.class);
                    if(orderDetail != null) {
                        fillOrderDetail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        request.execute(ApiUrls.mobileOrderDetailUrl, params);
    }

    /**
     * The title puts the order number in blue between two grey fixed strings, rendered through
     * Html.fromHtml.
     */
    private void fillOrderDetail() {
        if(orderDetail == null) {
            return;
        }
        String sno = orderDetail.getOrderSn();
        String format = "<font color = \"#333333\">" + getResources().getString(R.string.startstr_message) + "</font>"
                + "<font color = \"#4897FF\">" + StringDisplayUtil.nullToEmpty(sno) + "</font>"
                + "<font color = \"#333333\">" + getResources().getString(R.string.modify_order_diaodu) + "</font>";
        snoText.setText(Html.fromHtml(format));

        if(orderDetail.getOrder() != null) {
            OrderDetailModelBean.OrderBean order = orderDetail.getOrder();
            List<UseCarPersonBean> orderUsers = order.getOrderUserList();
            // The users are replaced only when the order has some; each gets its index as its sort
            // number. Names are joined with two spaces and one trailing character is cut, so "A  B
            // " becomes "A  B ".
            if (orderUsers != null && !order.getOrderUserList().isEmpty()) {

                useCarPersons.clear();
                useCarPersons.addAll(order.getOrderUserList());
                StringBuilder sb = new StringBuilder();
                if (useCarPersons != null && useCarPersons.size() != 0) {
                    for (int j = 0; j < useCarPersons.size(); j++) {
                        UseCarPersonBean bean = useCarPersons.get(j);
                        bean.setSortNo(String.valueOf(j));
                        sb.append(bean.getUserRealName()).append("  ");
                    }
                }
                String str = sb.toString();
                if(str.length() > 1){
                    str = str.substring(0,str.length()-1);
                }
                userText.setText(str);
                // The head count comes from the order's num, or else from the number of users.
                if (!JsonUtils.isNullOrEmpty(order.getNum())) {
                    userNumEdit.setText(order.getNum());
                } else {
                    userNumEdit.setText(String.valueOf(useCarPersons.size()));
                }

            }
            String sTime = order.getStartTime();
            String eTime = order.getEndTime();
            // Server times are stored unchanged. The duration is queried only when both times are
            // present.
            if (!JsonUtils.isNullOrEmpty(sTime)) {
                startTimeValue = sTime;
                startTimeDisplay = DateUtils.formatDisplayTime(sTime);
                startTimeText.setText(startTimeDisplay);
            }

            if (!JsonUtils.isNullOrEmpty(eTime)) {
                endTimeValue = eTime;
                endTimeDisplay = DateUtils.formatDisplayTime(eTime);
                endTimeText.setText(endTimeDisplay);
            }
            if (!JsonUtils.isNullOrEmpty(startTimeValue) && !JsonUtils.isNullOrEmpty(endTimeValue)) {
                timeHelper.queryTimeRange(startTimeValue, endTimeValue, getActivity());
            }


            // The up and down places are overwritten only when the server sends a non-empty
            // address.
            if(order.getUpOrderAddressDTO() != null && !JsonUtils.isNullOrEmpty(order.getUpOrderAddressDTO().getAddress())) {
                upLocationEdit.setText(order.getUpOrderAddressDTO().getAddress());
            }
            if(order.getDownOrderAddressDTO() != null && !JsonUtils.isNullOrEmpty(order.getDownOrderAddressDTO().getAddress())) {
                downLocationEdit.setText(order.getDownOrderAddressDTO().getAddress());
            }

            // Via addresses become stopovers numbered 0, 1, 2 in server order, and the rows are
            // then redrawn.
            if(order.getViaOrderAddressDTOList() != null) {
                stopovers.clear();
                int i = 0;
                for(OrderAddressBean orderAddressBean : order.getViaOrderAddressDTOList()) {
                    StopoverBean stopover = new StopoverBean();
                    stopover.setPlace(orderAddressBean.getAddress());
                    stopover.setLat(orderAddressBean.getLat());
                    stopover.setLng(orderAddressBean.getLng());
                    stopover.setSequence(i);
                    stopovers.add(stopover);
                    i ++;
                }
                stopoverHelper.showStopoversWithFragment(getActivity(), this, stopovers, upAddresses, false);
            }


            // Label and key are set together from the order, so the label shown matches the key
            // that will be sent.
            if (!JsonUtils.isNullOrEmpty(order.getType())) {
                useTypeText.setText(order.getTypeDesc());
                useTypeKey = order.getType();
            }
            if (!JsonUtils.isNullOrEmpty(order.getReason())) {
                reasonEdit.setText(order.getReason());
            }
            if (!JsonUtils.isNullOrEmpty(order.getNote())) {
                noteEdit.setText(order.getNote());
            }

            // carTypes is always cleared here. Each car info becomes a selected entry whose count
            // is parsed from text; an empty, null or non-numeric count such as "" falls back to 1.
            // Unlike onSelected, this grid is not deduplicated.
            carTypes.clear();
            List<OrderCarinfoListBean> orderCarinfoList = order.getOrderCarinfoList();
            if(orderCarinfoList != null) {
                for(OrderCarinfoListBean orderCarinfoListBean : orderCarinfoList) {
                    CarTypeBean needCar = new CarTypeBean();
                    needCar.setCarTypeId(orderCarinfoListBean.getCartypeId());
                    needCar.setCarType(orderCarinfoListBean.getCartypeName());
                    needCar.setSelected(true);
                    try {
                        needCar.setCarTypeNum(Integer.parseInt(orderCarinfoListBean.getCartypeNum()));
                        needCar.setSelectedCount(Integer.parseInt(orderCarinfoListBean.getCartypeNum()));
                    } catch (NumberFormatException e) {
                        needCar.setCarTypeNum(1);
                        needCar.setSelectedCount(1);
                        e.printStackTrace();
                    }
                    carTypes.add(needCar);
                }
                CarTypeGridAdapter adapter = new CarTypeGridAdapter(getActivity(), carTypes);
                carTypeGridView.setAdapter(adapter);
            }
        }
    }

    /**
     * Forwards the order bean and the role, organisation and user strings taken from the
     * arguments.
     */
    private void openOrderDetail() {
        SCNewRentDiaoduSentDetailsActivity.start(getContext(), rentPaicheBean, roleType, organId, userId, null, false);
    }


}
