/*
 * Shows one allocation order passed in through the launching Intent and offers the actions its
 * status allows. onCreate binds the views, reads the Intent extras and wires click handling. It
 * then calls updateBottomActions, which picks the bottom buttons and calls bindData to fill the
 * fields and build the car/driver rows from the order's car and driver lists. The dispatch button
 * either builds a RentPaicheListBean and opens the dispatch flow or opens
 * ServiceCentreAllocationActivity, and the cancel button sends the cancel request from a dialog.
 * The page stays registered on EventBus for its whole life and closes when any
 * AllocateRefreshEvent arrives, including the one it posts after a successful cancel.
 */
package com.obvoto.careasy.allocation.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvoto.careasy.allocation.R;
import com.obvoto.careasy.allocation.adapter.DriverPhoneAdapter;
import com.obvoto.careasy.allocation.api.AllocationApi;
import com.obvoto.careasy.allocation.bean.AllocateCarBean;
import com.obvoto.careasy.allocation.bean.AllocateListBean;
import com.obvoto.careasy.allocation.bean.AllocatePeopleBean;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.AllocateRefreshEvent;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * SC Allocation 详情页
 */
public class ServiceCenterAllocationDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Order shown on the page, read from the "bean" extra; every display and action method reads
     * from it, so it must be set before updateBottomActions runs.
     */
    private AllocateListBean allocateBean;
    private TextView tvApplyName, tvApplyPhone;
    private NoScrollListView listViewSendCar;
    private TextView tvOrderNumber, tvUseCarTime, tvUseCarDuration, tvUpLocation, tvDownLocation,
            tvPersonNum, tvApplyCarType, tvOrderNum, tvToOrganName, tvFromOrganName;
    private Button backButton;
    private BigButton cancelButton;
    private LinearLayout bottomActionLayout; // 底部操作按钮区域
    private ScrollView scrollView;  // 内容滚动控件
    private LinearLayout dispatchInfoLayout;    // 调度信息layout
    private BigButton paicheButton;//派车按钮

    /**
     * Read from the ISDIAOBO extra; it decides whether the dispatch button runs dispatchPaiche or
     * opens ServiceCentreAllocationActivity.
     */
    private boolean isDiaobo; // 是否是调度页面进入，用于区分派车跳转
    /**
     * Read from the ISREJECT extra; when true updateBottomActions first hides the bottom bar,
     * though the status checks that follow can show it again.
     */
    private boolean isReject;

    /**
     * Rows for the dispatch list, filled by buildPeopleList and handed to DriverPhoneAdapter as
     * the same instance; entries are only appended, never cleared.
     */
    private List<AllocatePeopleBean> peopleList = new ArrayList<>();    // 派车信息数据源

    /**
     * Kept as a field so the dialog's buttons can dismiss it and onDestroy can dismiss it if the
     * page closes while it is showing.
     */
    private Dialog cancelDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 详情保留自有标题条，禁用 BaseActivity 默认绘制。
        useStatusBarColor = false;
        // Must come before super.onCreate and setContentView, since window features can only be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so refresh events reach the page for its
        // whole life.
        EventBus.getDefault().register(this);
        setContentView(R.layout.allocation_service_center_detail_activity);
        // Views are looked up first and the extras read next, because updateBottomActions needs
        // both the views and allocateBean.
        initViews();
        readIntentExtras();
        setListeners();
        updateBottomActions();
    }


    private void setListeners() {
        tvApplyPhone.setOnClickListener(this);
        paicheButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Any non-null AllocateRefreshEvent closes the page, delivered on the main thread; every
     * registered instance of this page receives it, not only the one that posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AllocateRefreshEvent data) {
        if (data != null)
            finish();
    }

    /**
     * Sets the bottom bar from isReject, then lets optStatus overrule it, and finally calls
     * bindData. optStatus is matched by substring: for example
     * "INITIATOR_MODIFY,INITIATOR_APPLY_CANCEL" shows both the modify and cancel buttons,
     * INITIATOR_APPLY_CANCEL alone shows just cancel, and INITIATOR_DISPATCHING is checked only
     * when neither of those appears. Whenever the bar is shown the scroll view gets a 48dp bottom
     * margin so content is not hidden behind it, and 0 when the bar is hidden.
     */
    private void updateBottomActions() {
        if (isReject) {
            //已拒绝的单子不可以操作按钮
            bottomActionLayout.setVisibility(View.GONE);
            dispatchInfoLayout.setVisibility(View.VISIBLE);
            setScrollBottomMargin(DensityUtils.dp2px(this, 0.0F));
        } else {
            bottomActionLayout.setVisibility(View.VISIBLE);
            setScrollBottomMargin(DensityUtils.dp2px(this, 48.0F));
        }
        // This visibility of the dispatch layout is not final: bindData, called at the end, sets
        // it again from whether any car/driver rows were built.
        if (isDiaobo) {
            dispatchInfoLayout.setVisibility(View.VISIBLE);
        } else {
            dispatchInfoLayout.setVisibility(View.GONE);
        }

        String optStatustemp = allocateBean.getOptStatus();
        // An empty or missing optStatus hides the bottom bar whatever isReject was.
        if (!JsonUtils.isEmpty(optStatustemp)) {
            if (optStatustemp.contains("INITIATOR_MODIFY") || optStatustemp.contains("INITIATOR_APPLY_CANCEL")) {
                bottomActionLayout.setVisibility(View.VISIBLE);
                setScrollBottomMargin(DensityUtils.dp2px(this, 48.0F));
                //有修改和取消
                if (optStatustemp.contains("INITIATOR_MODIFY") && optStatustemp.contains("INITIATOR_APPLY_CANCEL")) {
                    paicheButton.setVisibility(View.VISIBLE);
                    paicheButton.setText(R.string.updatediaobo);
                    cancelButton.setVisibility(View.VISIBLE);
                } else if (!optStatustemp.contains("INITIATOR_MODIFY") && optStatustemp.contains("INITIATOR_APPLY_CANCEL")) {
                    //只有取消
                    paicheButton.setVisibility(View.GONE);
                    paicheButton.setText(R.string.updatediaobo);
                    cancelButton.setVisibility(View.VISIBLE);
                } else {
                    //只有修改
                    paicheButton.setVisibility(View.VISIBLE);
                    paicheButton.setText(R.string.updatediaobo);
                    cancelButton.setVisibility(View.GONE);
                }
            } else if (optStatustemp.contains("INITIATOR_DISPATCHING")) {
                paicheButton.setText(R.string.paichecar);
                cancelButton.setVisibility(View.GONE);
                bottomActionLayout.setVisibility(View.VISIBLE);
                setScrollBottomMargin(DensityUtils.dp2px(this, 48.0F));
            } else {
                bottomActionLayout.setVisibility(View.GONE);
                setScrollBottomMargin(DensityUtils.dp2px(this, 0.0F));
            }
        } else {
            bottomActionLayout.setVisibility(View.GONE);
            setScrollBottomMargin(DensityUtils.dp2px(this, 0.0F));
        }

        //显示数据
        bindData();
    }

    /**
     * Copies the order fields into the views, with nullToEmpty turning missing values into blanks.
     * It then builds the dispatch rows and shows the dispatch layout only when at least one row
     * exists.
     */
    private void bindData() {

        //订单编号
        tvOrderNumber.setText(StringDisplayUtil.nullToEmpty(allocateBean.getFromOrderSn()));//调拨单号
        tvOrderNum.setText(StringDisplayUtil.nullToEmpty(allocateBean.getOrderSn()));//订单号
        //单位名称
        tvToOrganName.setText(StringDisplayUtil.nullToEmpty(allocateBean.getToOrganName()));
        tvFromOrganName.setText(StringDisplayUtil.nullToEmpty(allocateBean.getFromOrganName()));
        //用车时间
        String startTime = allocateBean.getStartTime();
        // The raw start time goes through DateUtils.formatDisplayTime before display.
        tvUseCarTime.setText(DateUtils.formatDisplayTime(StringDisplayUtil.nullToEmpty(startTime)));
        //用车时长
        tvUseCarDuration.setText(StringDisplayUtil.nullToEmpty(allocateBean.getTimes()));

        //用车人数
        String personNum = allocateBean.getPersonNum();
        // The person unit is appended only when a count exists, so a missing count shows nothing
        // rather than the unit alone.
        if (!JsonUtils.isEmpty(personNum)) {
            tvPersonNum.setText(personNum + getResources().getString(R.string.person));
        } else {
            tvPersonNum.setText("");
        }
        //申请用车
        List<AllocateCarBean> applyList = allocateBean.getOrderApplyCarList();
        StringBuffer apply = new StringBuffer();
        // Each applied car type becomes name, "(", count plus the vehicle unit string, ")" and
        // three spaces. For example, a type X with count 2 gives "X(2", then the unit, then ")
        // ". A null or empty list hides the view.
        if (applyList != null && applyList.size() > 0) {
            for (int i = 0; i < applyList.size(); i++) {
                apply.append(applyList.get(i).getCarTypeName()).
                        append("(").append(applyList.get(i).getCarTypeNum() + getResources().getString(R.string.vehicle)).append(")").append("   ");
            }
            tvApplyCarType.setText(apply.toString());
            tvApplyCarType.setVisibility(View.VISIBLE);
        } else {
            tvApplyCarType.setVisibility(View.GONE);
        }
        //上车地点
        String upAddress = allocateBean.getAddress();
        tvUpLocation.setText(StringDisplayUtil.nullToEmpty(upAddress));

        //下车地点
        String downAddress = allocateBean.getDownAddress();
        tvDownLocation.setText(StringDisplayUtil.nullToEmpty(downAddress));

        //申请人姓名
        tvApplyName.setText(StringDisplayUtil.nullToEmpty(allocateBean.getApplyUserRealName()));

        //申请人电话
        String phone = allocateBean.getApplyUserPhone();
        if (!JsonUtils.isEmpty(phone)) {
            // The phone is wrapped in parentheses beside the name; the click handler dials the
            // unwrapped number taken from the bean.
            tvApplyPhone.setText("(" + phone + ")");
        } else {
            tvApplyPhone.setText("");
        }

        //车辆调度信息
        List<AllocateListBean.OrderCarAllocateBean> orderCarList = allocateBean.getOrderCarList();//车辆信息
        List<AllocateListBean.OrderDriverAllocateBean> orderDriverList = allocateBean.getOrderDriverList();//司机信息
        buildPeopleList(orderCarList, orderDriverList);

        // The adapter receives the same list instance, so it shows the rows built just above.
        DriverPhoneAdapter adapter = new DriverPhoneAdapter(this, peopleList);
        listViewSendCar.setAdapter(adapter);
        if (peopleList.size() == 0)
            dispatchInfoLayout.setVisibility(View.GONE);
        else
            dispatchInfoLayout.setVisibility(View.VISIBLE);

    }

    /**
     * 构建派车信息数据源
     *
     * @param orderCarList    车辆信息
     * @param orderDriverList 司机信息
     */
    private void buildPeopleList(List<AllocateListBean.OrderCarAllocateBean> orderCarList, List<AllocateListBean.OrderDriverAllocateBean> orderDriverList) {
        AllocatePeopleBean people;
        // Rows are paired by index and the loop runs to the shorter of the two lists: 3 cars and 2
        // drivers give 2 rows, 1 car and 2 drivers give 1 row. If either list is null or empty,
        // nothing is added.
        if (orderCarList != null && orderCarList.size() > 0) {
            if (orderDriverList != null && orderDriverList.size() > 0) {
                // 车辆总数不小于司机总数时，遍历司机总数
                if (orderCarList.size() >= orderDriverList.size()) {
                    for (int i = 0; i < orderDriverList.size(); i++) {
                        // A driver attached to the car itself takes priority; otherwise the driver
                        // at the same index in the driver list fills the row.
                        AllocateListBean.OrderCarAllocateBean.OrderDriverDTO driverDTO = orderCarList.get(i).getOrderDriverDTO();
                        if (driverDTO != null) {
                            people = new AllocatePeopleBean();
                            people.setCarNo(StringDisplayUtil.nullToEmpty(orderCarList.get(i).getCarNo()));
                            people.setDriverUserPhone(StringDisplayUtil.nullToEmpty(driverDTO.getDriverUserPhone()));
                            people.setDriverUserRealName(StringDisplayUtil.nullToEmpty(driverDTO.getDriverUserRealName()));
                        } else {
                            people = new AllocatePeopleBean();
                            people.setCarNo(StringDisplayUtil.nullToEmpty(orderCarList.get(i).getCarNo()));
                            people.setDriverUserPhone(StringDisplayUtil.nullToEmpty(orderDriverList.get(i).getDriverUserPhone()));
                            people.setDriverUserRealName(StringDisplayUtil.nullToEmpty(orderDriverList.get(i).getDriverUserRealName()));
                        }
                        peopleList.add(people);
                    }
                } else {
                    // 车辆总数小于司机总数时，遍历车辆总数
                    for (int i = 0; i < orderCarList.size(); i++) {
                        AllocateListBean.OrderCarAllocateBean.OrderDriverDTO driverDTO = orderCarList.get(i).getOrderDriverDTO();
                        if (driverDTO != null) {
                            people = new AllocatePeopleBean();
                            people.setCarNo(StringDisplayUtil.nullToEmpty(orderCarList.get(i).getCarNo()));
                            people.setDriverUserPhone(StringDisplayUtil.nullToEmpty(driverDTO.getDriverUserPhone()));
                            people.setDriverUserRealName(StringDisplayUtil.nullToEmpty(driverDTO.getDriverUserRealName()));
                        } else {
                            people = new AllocatePeopleBean();
                            people.setCarNo(StringDisplayUtil.nullToEmpty(orderCarList.get(i).getCarNo()));
                            people.setDriverUserPhone(StringDisplayUtil.nullToEmpty(orderDriverList.get(i).getDriverUserPhone()));
                            people.setDriverUserRealName(StringDisplayUtil.nullToEmpty(orderDriverList.get(i).getDriverUserRealName()));
                        }
                        peopleList.add(people);
                    }
                }
            }
        }
    }

    /**
     * The extra keys must match those written by start; a missing bean extra leaves allocateBean
     * null.
     */
    private void readIntentExtras() {
        Intent serializableIntent = getIntent();
        isDiaobo = serializableIntent.getBooleanExtra("ISDIAOBO", false);
        isReject = serializableIntent.getBooleanExtra("ISREJECT", false);
        allocateBean = (AllocateListBean) serializableIntent.getSerializableExtra("bean");// 申请车辆需要的数据
    }

    /**
     * 启动入口
     *
     * @param context   上下文
     * @param isDiaobo  是否从调度页面进入，true 时显示调度信息，派车按钮进入派车流程
     * @param isReject  是否已经拒绝
     * @param allocated 所传数据源
     */
    public static void start(Context context, boolean isDiaobo, boolean isReject, AllocateListBean allocated) {
        // Writes the two flags and the order under the keys that readIntentExtras reads back.
        Intent starter = new Intent(context, ServiceCenterAllocationDetailActivity.class);
        starter.putExtra("ISDIAOBO", isDiaobo);
        starter.putExtra("ISREJECT", isReject);
        starter.putExtra("bean", allocated);
        context.startActivity(starter);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // 自有标题条顶部需要避开状态栏（API19+）。
        RelativeLayout llTitle = findViewById(R.id.ll_title);
        // On API 19 and above, the title bar gets a top margin equal to the status bar height so
        // it starts below the status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llTitle.getLayoutParams();
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            llTitle.setLayoutParams(layoutParams);
        }

        bottomActionLayout = findViewById(R.id.ll_bottom_action);
        paicheButton = findViewById(R.id.paiche);
        tvOrderNum = findViewById(R.id.tv_tv_order_num);
        tvToOrganName = findViewById(R.id.tv_unit_name);
        tvFromOrganName = findViewById(R.id.tv_ues_car_unit);
        tvUseCarTime = findViewById(R.id.tv_use_car_time);
        tvUseCarDuration = findViewById(R.id.tv_use_car_duration);
        tvApplyCarType = findViewById(R.id.tv_apply_car_type);
        tvUpLocation = findViewById(R.id.uplocation);
        tvApplyName = findViewById(R.id.tv_apply_name);
        tvApplyPhone = findViewById(R.id.tv_apply_phone);
        dispatchInfoLayout = findViewById(R.id.ll_dispatch_information);
        backButton = findViewById(R.id.btn_title_back);
        listViewSendCar = findViewById(R.id.listview_send_car);
        tvOrderNumber = findViewById(R.id.tv_order_num);
        cancelButton = findViewById(R.id.bt_calcle);
        cancelButton.setSituation(4);
        scrollView = findViewById(R.id.scroll_view);
        tvPersonNum = findViewById(R.id.tv_use_num);
        tvDownLocation = findViewById(R.id.downlocation);
    }

    @Override
    public void onClick(View view) {
        // Branches on view id; only the four views wired in setListeners reach here.
        int id = view.getId();
        if (id == R.id.tv_apply_phone) {
            // 打电话
            CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(allocateBean.getApplyUserPhone()), ServiceCenterAllocationDetailActivity.this);
        } else if (id == R.id.paiche) {
            // Coming from the dispatch screen, this starts the dispatch flow with the order data.
            // Otherwise it opens ServiceCentreAllocationActivity with an empty first argument,
            // this order's id and the order itself.
            if (isDiaobo)
                dispatchPaiche();
            else
                ServiceCentreAllocationActivity.start(this, "", allocateBean.getOrderId(), allocateBean);
        } else if (id == R.id.btn_title_back) {
            finish();
        } else if (id == R.id.bt_calcle) {
            showCancelDialog(allocateBean);
        }
    }

    /**
     * 派车
     */
    private void dispatchPaiche() {
        // Reads the stored role type, empty when none was saved, and passes it on to the dispatch
        // screen.
        SharedPreferences perferences = CommonUtils.getPreferences(this, "user_info_car");
        String role_type = perferences.getString("role_type", "");
        RentPaicheListBean bean = new RentPaicheListBean();
        bean.setTimes(StringDisplayUtil.nullToEmpty(allocateBean.getTimes()));
        bean.setStartTime(StringDisplayUtil.nullToEmpty(allocateBean.getStartTime()));
        bean.setNum(StringDisplayUtil.nullToEmpty(allocateBean.getPersonNum()));
        String upAddress = "";
        String downAddress = "";
        // This address is replaced below by the UP entry of the address list, or by an empty
        // string when there is none.
        bean.setAddress(StringDisplayUtil.nullToEmpty(allocateBean.getAddress()));
        List<AllocateListBean.OrderAddressListBean> orderAddressList = allocateBean.getOrderAddressList();//地址列表

        // Scans every address entry; when several share a type, the last one wins.
        if (orderAddressList != null && orderAddressList.size() > 0) {
            for (int i = 0, length = orderAddressList.size(); i < length; i++) {
                if ("DOWN".equals(orderAddressList.get(i).getType())) {
                    downAddress = orderAddressList.get(i).getAddress();
                } else if ("UP".equals(orderAddressList.get(i).getType())) {
                    upAddress = orderAddressList.get(i).getAddress();
                }
            }
        }
        bean.setAddress(upAddress);
        bean.setDownAddress(downAddress);
        bean.setNote(StringDisplayUtil.nullToEmpty(allocateBean.getDeployRemark()));
        // The dispatch data is keyed on the source order (fromOrderId, fromOrderSn), not on this
        // allocation's own orderId.
        bean.setOrderId(StringDisplayUtil.nullToEmpty(allocateBean.getFromOrderId()));
        bean.setOrderSn(StringDisplayUtil.nullToEmpty(allocateBean.getFromOrderSn()));
        // The service-center build opens the SC variant of the dispatch screen; both variants
        // receive the same arguments.
        if (CommonUtils.isServiceCenterVersion())
        {
            ActivityNavigator.getInstance().openSCRentStartDiaodu(this, allocateBean.getFromOrderId(), bean, false, role_type, allocateBean.getFromOrganId(), allocateBean.getApplyUserId(), false);
        } else {
            ActivityNavigator.getInstance().openRentStartDiaodu(this, allocateBean.getFromOrderId(), bean, false, role_type, allocateBean.getFromOrganId(), allocateBean.getApplyUserId(), false);
        }
    }

    /**
     * 显示取消订单dialog
     *
     * @param bean 调拨单数据
     */
    private void showCancelDialog(AllocateListBean bean) {
        // Builds a new dialog on every tap and stores it in cancelDialog, replacing any earlier
        // reference.
        View view = View.inflate(this, R.layout.car_easy_cancel_dialog, null);
        cancelDialog = CommonUtils.createDialog(this, view, 1.0f, 0.5f);
        TextView title = view.findViewById(R.id.title);
        title.setText(getString(R.string.allocation_cancle_modify));
        final EditText reasonEdit = view.findViewById(R.id.et_reason);
        reasonEdit.setHint(getString(R.string.allocation_input_cancle_reason));
        reasonEdit.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                getResources().getColor(R.color.bg),
                DensityUtils.dp2px(this, 2.0F),
                DensityUtils.dp2px(this, 1.0F),
                getResources().getColor(R.color.bg)));
        final Button btnConfirm = view.findViewById(R.id.dialogsubmit);
        final Button btnCancel = view.findViewById(R.id.dialogcancel);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reason is trimmed, so whitespace-only input counts as empty and cancelReason
                // is left out of the request.
                String str = reasonEdit.getText().toString().trim();
                cancelDialog.dismiss();

                Map<String, String> params = new HashMap<>();
                // The cancel request uses the allocation's own orderId.
                params.put("orderId", bean.getOrderId());
                if (!JsonUtils.isEmpty(str)) {
                    params.put("cancelReason", str);
                }
                HttpRequestTask2 httpRequestTask2Cancel = new HttpRequestTask2(ServiceCenterAllocationDetailActivity.this, null);
                httpRequestTask2Cancel.setLoadingType(0);
                httpRequestTask2Cancel.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> result, Map<String, String> options) {
                        // Only the result value "success" counts. On success a refresh event is
                        // posted to all subscribers and this page finishes. The server message is
                        // toasted in every case.
                        String resultFlag = ((String) result.get("result"));
                        String modelFromJson = (String) result.get("message");
                        if ("success".equals(resultFlag)) {
                            EventBus.getDefault().post(new AllocateRefreshEvent());
                            ServiceCenterAllocationDetailActivity.this.finish();
                        }

                        CommonUtils.showToast(ServiceCenterAllocationDetailActivity.this, "" + modelFromJson);
                    }
                });
                // The endpoint is chosen by build type, the same check dispatchPaiche uses.
                if (CommonUtils.isServiceCenterVersion())
                    httpRequestTask2Cancel.execute(AllocationApi.SC_CANCEL_ALLOCATION_URL, params);
                else
                    httpRequestTask2Cancel.execute(AllocationApi.CANCEL_ALLOCATION_URL, params);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistering stops events reaching a destroyed page, and dismissing the dialog keeps
        // its window from staying attached after the activity is gone.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }
    }

    /**
     * 设置bottom margin
     */
    private void setScrollBottomMargin(int bottomMargin) {
        // The cast requires the scroll view's parent to be a RelativeLayout; the other three
        // margins are reset to 0 each time.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, bottomMargin);
        scrollView.setLayoutParams(layoutParams);
    }
}
