/*
 * Lets the user add extra fees to one rental order and sends the result back through EventBus.
 * onCreate registers with EventBus, reads the order, the full order list and the apply id, binds
 * views, fills in the order details and builds one input row per fee configuration. Each
 * NumChangeEvent recomputes the running total from the rows. The confirm button validates the rows
 * and recomputes the total; if the extra fees sum above zero, it copies them onto the matching
 * list entry and posts the list in a RentAddFeeEvent before closing. The registration lasts until
 * onDestroy.
 */
package com.obvoto.careasy.reimbursement.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.reimbursement.adapter.RentAddCostAdapter;
import com.obvoto.careasy.reimbursement.adapter.RentShowFeeAdapter;
import com.obvoto.careasy.reimbursement.bean.NumChangeEvent;
import com.obvoto.careasy.reimbursement.bean.RentAddFeeEvent;
import com.obvoto.careasy.reimbursement.bean.RentAssociatedOrderBean;
import com.obvoto.careasy.reimbursement.bean.RentConfingBean;
import com.obvoto.careasy.reimbursement.bean.RentShowFeeBean;
import com.obvoto.careasy.reimbursement.util.DecimalUtil;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 租车添加费用页面
 */

public class RentReimbursementAddOtherFeeActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvOrderNum;
    private TextView tvCost;
    private TextView tvTime;
    private TextView tvStartAddress;
    private TextView tvEndAddress;
    private TextView tvCarNum;
    private TextView tvMileage;
    private ListView lvShowFee;
    private RecyclerView rvAddAttrs;
    private TextView tvTotalCost;
    private MiddleButton btSure;
    private ImageView ivArrow;
    private RentAddCostAdapter adapter;
    /**
     * Order being edited, from the "bean" extra. When it is null, showContents fills nothing and
     * adapter stays unset.
     */
    private RentAssociatedOrderBean bean;
    private LinearLayout llCarMessage;
    /**
     * Sum of the extra fees plus the order's car fee, as computed by calculateTotal.
     */
    private double totalFee;
    /**
     * All orders from the caller. The matching entry is updated and the whole list is posted back.
     */
    private List<RentAssociatedOrderBean> data;
    /**
     * Sum of the extra fees as a decimal string, reset to "0.00" at the start of each calculation.
     */
    private String allFee;
    private RelativeLayout rlShowFee;
    private RelativeLayout rlInputFee;
    /**
     * When non-empty, orders are matched by order id; otherwise they are matched by the order
     * number in OrderBaseDTO.
     */
    private String applyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reimbursement_add_other_fee_activity);
        EventBus.getDefault().register(this);
        setupTitleBar();
        readIntentExtras();
        bindViews();
        // showContents needs both the extras and the bound views, so it runs after
        // readIntentExtras and bindViews.
        showContents();
        bindListeners();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(NumChangeEvent event) {
        if (event != null) {
            calculateTotal(adapter.getBeans());
        }
    }

    private void readIntentExtras() {
        bean = (RentAssociatedOrderBean) getIntent().getSerializableExtra("bean");
        // Unchecked cast of the list that start stores under "data".
        data = (List<RentAssociatedOrderBean>)getIntent().getSerializableExtra("data");
        applyId = getIntent().getStringExtra("applyId");
    }

    public static void start(Context context, RentAssociatedOrderBean bean, List<RentAssociatedOrderBean> data, String applyId) {
        Intent it = new Intent(context, RentReimbursementAddOtherFeeActivity.class);
        it.putExtra("bean", bean);
        // The cast throws ClassCastException if the list implementation is not Serializable.
        it.putExtra("data", (Serializable) data);
        it.putExtra("applyId", applyId);
        context.startActivity(it);
    }

    private void bindListeners() {
        ivArrow.setOnClickListener(this);
        btSure.setOnClickListener(this);
        llCarMessage.setOnClickListener(this);
    }

    private void showContents() {
        if (bean != null) {
            RentAssociatedOrderBean.OrderBaseDTOBean orderBaseDTO = bean.getOrderBaseDTO();
            if (orderBaseDTO != null) {
                tvOrderNum.setText(com.obvoto.careasy.baselib.library.utils.StringDisplayUtil.nullToEmpty(orderBaseDTO.getOrderSn()));
            }
            tvTime.setText(com.obvoto.careasy.baselib.library.utils.StringDisplayUtil.nullToEmpty(bean.getEndTime()));
            RentAssociatedOrderBean.DriverTaskMode driverTaskMode = bean.getDriverTaskMode();
            if (driverTaskMode != null) {
                // Easy-mode orders, and orders without a task mode, show the applied pick-up and
                // drop-off addresses. All others show the service start and end addresses.
                if ("EASY_MODE".equals(driverTaskMode.getName())) {
                    tvStartAddress.setText(com.obvoto.careasy.baselib.library.utils.StringDisplayUtil.nullToEmpty(bean.getApplyUpAddress()));
                    tvEndAddress.setText(com.obvoto.careasy.baselib.library.utils.StringDisplayUtil.nullToEmpty(bean.getApplyDownAddress()));
                } else {
                    tvStartAddress.setText(com.obvoto.careasy.baselib.library.utils.StringDisplayUtil.nullToEmpty(bean.getStartServiceAddress()));
                    tvEndAddress.setText(com.obvoto.careasy.baselib.library.utils.StringDisplayUtil.nullToEmpty(bean.getEndServiceAddress()));
                }
            } else {
                tvStartAddress.setText(com.obvoto.careasy.baselib.library.utils.StringDisplayUtil.nullToEmpty(bean.getApplyUpAddress()));
                tvEndAddress.setText(com.obvoto.careasy.baselib.library.utils.StringDisplayUtil.nullToEmpty(bean.getApplyDownAddress()));
            }
            tvCarNum.setText(com.obvoto.careasy.baselib.library.utils.StringDisplayUtil.nullToEmpty(bean.getCarNo()));
            // Mileage is shown as the formatted number plus the unit string, or "0.00" when the
            // value is null or empty. Double.valueOf throws on non-numeric text.
            if (!JsonUtils.isNullOrEmpty(bean.getTotalMile())) {
                tvMileage.setText(DecimalUtils.formatMoney(Double.valueOf(bean.getTotalMile())) + getResources().getString(R.string.gonglistr));
            } else {
                tvMileage.setText("0.00" + getResources().getString(R.string.gonglistr));
            }
            List<RentShowFeeBean> rentShowFeeBeanList = bean.getOrderCarFeeList();
            // The fee breakdown and its total appear only when there is at least one fee entry.
            // The total label starts as the order's car fee.
            if (rentShowFeeBeanList != null && rentShowFeeBeanList.size() > 0) {
                RentShowFeeAdapter showFeeAdapter = new RentShowFeeAdapter(RentReimbursementAddOtherFeeActivity.this, rentShowFeeBeanList);
                lvShowFee.setAdapter(showFeeAdapter);
                CommonUtils.setListViewHeight(lvShowFee);
                rlShowFee.setVisibility(View.VISIBLE);
                tvTotalCost.setText(com.obvoto.careasy.baselib.library.utils.StringDisplayUtil.nullToEmpty(DecimalUtils.formatMoney(Double.valueOf(bean.getOrderCarFee()))));
            } else {
                rlShowFee.setVisibility(View.GONE);
            }
            List<RentConfingBean> cnfgBeanList = bean.getConfingBeanList();
            // Without configurations adapter stays null, so confirming closes the screen without
            // posting anything.
            if (cnfgBeanList != null && cnfgBeanList.size() > 0) {
                adapter = new RentAddCostAdapter(RentReimbursementAddOtherFeeActivity.this, cnfgBeanList);
                rvAddAttrs.setAdapter(adapter);
                rlInputFee.setVisibility(View.VISIBLE);
            } else {
                rlInputFee.setVisibility(View.GONE);
            }
        }
    }

    private void bindViews() {
        tvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        tvCost = (TextView) findViewById(R.id.tv_cost);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvStartAddress = (TextView) findViewById(R.id.tv_start_address);
        tvEndAddress = (TextView) findViewById(R.id.tv_end_address);
        tvCarNum = (TextView) findViewById(R.id.tv_car_num);
        tvMileage = (TextView) findViewById(R.id.tv_mileage);
        lvShowFee = (ExtendedListView) findViewById(R.id.lv_show_fee);
        rvAddAttrs = (RecyclerView) findViewById(R.id.lv_addAttrs);
        tvTotalCost = (TextView) findViewById(R.id.tv_total_cost);
        btSure = (MiddleButton) findViewById(R.id.bt_sure);
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);
        llCarMessage = (LinearLayout) findViewById(R.id.ll_car_message);
        rlShowFee = (RelativeLayout) findViewById(R.id.rl_show_fee);
        rlInputFee = (RelativeLayout) findViewById(R.id.rl_input_fee);
        // The list's nested scrolling is turned off and the layout manager measures its content,
        // so the list sizes to its rows inside the page.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvAddAttrs.setLayoutManager(layoutManager);
        rvAddAttrs.setHasFixedSize(true);
        rvAddAttrs.setNestedScrollingEnabled(false);
    }

    private void setupTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, this.getString(R.string.reimbursement_add_other_fee));
    }

    /**
     * Exceptions thrown during submission, for example when a fee or invoice count fails to parse,
     * are printed and the user is prompted to enter the values again. The screen then stays open.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_sure) {
            try {
                submitFees();
            } catch (Exception e) {
                e.printStackTrace();
                showToast(getString(R.string.inputplease));
            }
        } else if (id == R.id.ll_car_message) {
            openCarMessage();
        }
    }

    private void openCarMessage() {
        ActivityNavigator.getInstance().openSCJiaocheMsgReimburse(bean.getOrderCarId(), true);
    }

    private void submitFees() {
        // With no input rows, the screen closes without validation or an event.
        if (adapter == null || adapter.getBeans() == null) {
            finish();
            return;
        }
        List<RentConfingBean> beans = adapter.getBeans();
        // Each row needs both a fee and an invoice count, or neither. The first row that has only
        // one shows a prompt naming its description and stops the submit; the bills-count label is
        // added when the count is the missing part.
        for (int i = 0; i < beans.size(); i ++) {
            RentConfingBean bean = beans.get(i);
            if (JsonUtils.isNullOrEmpty(bean.getFee()) && !JsonUtils.isNullOrEmpty(bean.getInvoiceNum())) {
                showToast(getString(R.string.inputplease) + bean.getCnfDesc());
                return;
            }
            if (!JsonUtils.isNullOrEmpty(bean.getFee()) && JsonUtils.isNullOrEmpty(bean.getInvoiceNum())) {
                showToast(getString(R.string.inputplease) + bean.getCnfDesc() + getResources().getString(R.string.reimbursement_number_of_bills));
                return;
            }
        }
        // Recomputing here makes allFee and totalFee current even if no NumChangeEvent arrived.
        calculateTotal(beans);
        // Example: fees 20 and 30.5 sum to 50.5, so the order is updated and posted. When all rows
        // are empty the sum is 0, and the screen closes without an event.
        if (Double.valueOf(allFee) > 0) {
            bean.setEdit(true);
            // bean and the list entries arrive as separate extras, so the edits are copied onto
            // each entry whose key matches bean's.
            for (int i = 0; i < data.size(); i ++) {
                if (!JsonUtils.isNullOrEmpty(applyId)) {
                    String orderId = data.get(i).getOrderId();
                    if (bean.getOrderId().equals(orderId)) {
                        RentAssociatedOrderBean b = data.get(i);
                        b.setConfingBeanList(bean.getConfingBeanList());
                        b.setEdit(true);
                        // totalFee + "" uses Double's string form, e.g. 150.0 for a total of 150.
                        b.setTotalFee(totalFee + "");
                        b.setAllFee(allFee + "");
                    }
                } else {
                    String orderId = data.get(i).getOrderBaseDTO().getOrderSn();
                    if (bean.getOrderBaseDTO().getOrderSn().equals(orderId)) {
                        RentAssociatedOrderBean b = data.get(i);
                        b.setConfingBeanList(bean.getConfingBeanList());
                        b.setEdit(true);
                        b.setTotalFee(totalFee + "");
                        b.setAllFee(allFee + "");
                    }
                }
            }
            RentAddFeeEvent event = new RentAddFeeEvent();
            event.setData(data);
            // The event carries the whole list, not just the edited order.
            EventBus.getDefault().post(event);
            finish();
        } else {
            finish();
        }
    }

    private void calculateTotal(List<RentConfingBean> beans) {
        // Restarts from zero on each call, so repeated events never accumulate.
        allFee = "0.00";
        Double calculateTotal = 0.0;
        // A blank fee counts as 0. A non-integer invoice count makes Integer.valueOf throw; on
        // submit, that exception reaches onClick's catch.
        for (int i = 0; i < beans.size(); i ++) {
            RentConfingBean bean = beans.get(i);
            String fee = "0";
            if (!JsonUtils.isNullOrEmpty(bean.getFee())) {
                fee = String.valueOf(bean.getFee());
            }
            // the invoice count is only parsed; each fee is counted once
            if (!JsonUtils.isNullOrEmpty(bean.getInvoiceNum())) {
                Integer.valueOf(bean.getInvoiceNum());
            }
            // Each fee is multiplied by "1" and added using DecimalUtil's string arithmetic, so
            // the running sum stays a decimal string.
            String calculateFee = DecimalUtil.multiply4(fee, "1");
            allFee = DecimalUtil.add4(allFee, calculateFee);
        }
        // Example: allFee 50.5 and a car fee of 100 give totalFee 150.5. The label is only updated
        // when the total is above zero, so a zero total leaves the previous text.
        totalFee = Double.valueOf(allFee) + Double.valueOf(bean.getOrderCarFee());
        if (totalFee > 0) {
            tvTotalCost.setText(DecimalUtils.formatMoney(totalFee));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the finished activity and keep calling
        // onReceiveEvent.
        EventBus.getDefault().unregister(this);
    }
}
