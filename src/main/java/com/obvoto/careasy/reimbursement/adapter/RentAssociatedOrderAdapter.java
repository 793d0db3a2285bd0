/*
 * Shows the car orders a driver can attach to a rent reimbursement, with a checkbox per row, a
 * select-all icon owned by the screen, and buttons to add or change other fees. Each bind
 * recomputes an order's fee from its config fees and car fee list and writes the totals back into
 * the bean. Row controls store their position as a tag and share one click listener. That listener
 * either toggles selection through RentOrderSelectUtil or opens
 * RentReimbursementAddOtherFeeActivity. After selection changes, refreshList updates the
 * select-all icon, recomputes all fees and passes the selected-order summary to the
 * SelectionListener.
 */
package com.obvoto.careasy.reimbursement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.reimbursement.activity.RentReimbursementAddOtherFeeActivity;
import com.obvoto.careasy.reimbursement.bean.RentAssociatedOrderBean;
import com.obvoto.careasy.reimbursement.bean.RentConfingBean;
import com.obvoto.careasy.reimbursement.bean.RentShowFeeBean;
import com.obvoto.careasy.reimbursement.util.AssociatedOrderUtil;
import com.obvoto.careasy.reimbursement.util.RentOrderSelectUtil;
import com.obvoto.careasy.reimbursement.util.SelectionListener;

import java.util.List;

/**
 * 报销选择车辆
 */
public class RentAssociatedOrderAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Last select-all state returned by RentOrderSelectUtil; it is passed to the SelectionListener
     * and fed back into toggleSelectAll.
     */
    private boolean allSelected = false;

    private List<RentAssociatedOrderBean> orders;
    /**
     * Select-all icon from the host layout; refreshList changes its image, so it must be set
     * before refreshList runs.
     */
    private ImageView checkAllIcon;
    /**
     * When non-empty, the row number comes from the first fee entry instead of the order base
     * data; the value is also forwarded to the other-fee screen.
     */
    private String mode;
    private SelectionListener selectionListener;

    public RentAssociatedOrderAdapter(Context context, List<RentAssociatedOrderBean> orders, String mode, ImageView checkAllIcon) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.orders = orders;
        this.mode = mode;
        this.checkAllIcon = checkAllIcon;
    }

    /**
     * Replaces the list and runs refreshList, which recomputes every fee and reports the selection
     * summary; it does not call notifyDataSetChanged itself.
     */
    public void setOrders(List<RentAssociatedOrderBean> orders) {
        this.orders = orders;
        refreshList(orders);
    }

    @Override
    public int getCount() {
        return this.orders != null ? this.orders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        View finalConvertView;
        if (convertView == null) {
            holder = new OrderViewHolder();
            finalConvertView = inflater.inflate(R.layout.reimbursement_associate_order_item, parent, false);
            // initViews runs only for newly inflated rows; recycled rows reuse the holder from
            // their tag.
            initViews(finalConvertView, holder);
            finalConvertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
            finalConvertView = convertView;
        }
        bindView(holder, position);
        return finalConvertView;
    }

    private static final class OrderViewHolder {
        /**
         * 指示车辆是否被选择
         */
        private ImageView selectIcon;
        /**
         * 车辆订单号
         */
        private TextView orderNumView;
        /**
         * 订单花销
         */
        private TextView costView;
        /**
         * 预约用车的用车时间
         */
        private TextView timeView;
        /**
         * 出发地/上车的地点名称
         */
        private TextView startAddressView;
        /**
         * 目的地/下车的地点名称
         */
        private TextView endAddressView;
        /**
         * 相应车辆的车牌号
         */
        private TextView carNumView;
        /**
         * 当前订单中车辆行驶里程
         */
        private TextView mileageView;
        /**
         * 修改其他费用按钮
         */
        private Button changeFeeButton;
        /**
         * 添加其他费用按钮
         */
        private Button addFeeButton;
        /**
         * 展示其他费用明细
         */
        private LinearLayout detailLayout;
    }

    private void initViews(View convertView, OrderViewHolder holder) {
        holder.selectIcon = convertView.findViewById(R.id.iv_selector);
        holder.orderNumView = convertView.findViewById(R.id.tv_order_num);
        holder.costView = convertView.findViewById(R.id.tv_cost);
        holder.timeView = convertView.findViewById(R.id.tv_time);
        holder.startAddressView = convertView.findViewById(R.id.tv_start_address);
        holder.endAddressView = convertView.findViewById(R.id.tv_end_address);
        holder.carNumView = convertView.findViewById(R.id.tv_car_num);
        holder.mileageView = convertView.findViewById(R.id.tv_mileage);
        holder.changeFeeButton = convertView.findViewById(R.id.bt_change_other_fee);
        holder.addFeeButton = convertView.findViewById(R.id.bt_add_other_fee);
        holder.detailLayout = convertView.findViewById(R.id.ll_detail);
    }

    private void bindView(OrderViewHolder holder, int position) {
        final RentAssociatedOrderBean currentOrder = orders.get(position);
        if (currentOrder != null) {
            // computeFee also writes the fee totals back into the order, so binding changes the
            // bean as well as the view.
            String fee = computeFee(currentOrder);
            //订单花销
            if (Double.valueOf(fee) > 0) {
                holder.costView.setText(DecimalUtils.formatAmount(Double.valueOf(fee)));
            } else {
                holder.costView.setText("0.00");
            }
            //订单编号
            if (!JsonUtils.isEmpty(mode)) {
                // With a mode set, the order number is read from the first entry of the fee list
                // rather than from the order base data.
                List<RentShowFeeBean> list = currentOrder.getDriverReimbursementOrderCarFeeList();
                String orderSn = list.get(0).getOrderSn();
                holder.orderNumView.setText(orderSn);
            } else {
                // Without a mode, a missing base record leaves the number view as it was.
                RentAssociatedOrderBean.OrderBaseDTOBean orderBaseDTOBean = currentOrder.getOrderBaseDTO();
                if (orderBaseDTOBean != null) {
                    holder.orderNumView.setText(StringDisplayUtil.nullToEmpty(orderBaseDTOBean.getOrderSn()));
                }
            }
            //用车时间
            holder.timeView.setText(StringDisplayUtil.nullToEmpty(currentOrder.getStartTime()));
            //用车地址
            RentAssociatedOrderBean.DriverTaskMode driverTaskMode = currentOrder.getDriverTaskMode();
            // EASY_MODE shows the applied pickup and drop-off addresses, and any other task mode
            // shows the service start and end addresses. With no task mode at all, the pickup and
            // drop-off addresses are used.
            if (driverTaskMode != null) {
                if ("EASY_MODE".equals(driverTaskMode.getName())) {
                    //上车--下车
                    holder.startAddressView.setText(StringDisplayUtil.nullToEmpty(currentOrder.getApplyUpAddress()));
                    holder.endAddressView.setText(StringDisplayUtil.nullToEmpty(currentOrder.getApplyDownAddress()));
                } else {
                    //服务起点--服务终点
                    holder.startAddressView.setText(StringDisplayUtil.nullToEmpty(currentOrder.getStartServiceAddress()));
                    holder.endAddressView.setText(StringDisplayUtil.nullToEmpty(currentOrder.getEndServiceAddress()));
                }
            } else {
                holder.startAddressView.setText(StringDisplayUtil.nullToEmpty(currentOrder.getApplyUpAddress()));
                holder.endAddressView.setText(StringDisplayUtil.nullToEmpty(currentOrder.getApplyDownAddress()));
            }
            //车牌号
            holder.carNumView.setText(StringDisplayUtil.nullToEmpty(currentOrder.getCarNo()));
            //车辆使用公里数
            if (!JsonUtils.isEmpty(currentOrder.getTotalMile())) {
                holder.mileageView.setText(DecimalUtils.formatAmount(Double.valueOf(currentOrder.getTotalMile())) +
                        context.getResources().getString(R.string.gonglistr));
            } else {
                holder.mileageView.setText("0.00" +
                        context.getResources().getString(R.string.gonglistr));
            }

            // Each tappable view gets the row position as its tag, since the shared clickListener
            // has no other way to tell which order was tapped.
            AssociatedOrderUtil.updateCheckbox(currentOrder.isSelect(), holder.selectIcon);
            holder.selectIcon.setTag(position);
            holder.selectIcon.setOnClickListener(clickListener);

            holder.changeFeeButton.setTag(position);
            holder.addFeeButton.setTag(position);
            holder.changeFeeButton.setOnClickListener(clickListener);
            holder.addFeeButton.setOnClickListener(clickListener);

            holder.detailLayout.setTag(position);
            holder.detailLayout.setOnClickListener(clickListener);

            // Exactly one of the two fee buttons is visible, chosen by the order's edit flag; both
            // lead to the same openOtherFee handler.
            if (currentOrder.isEdit()) {
                //编辑状态下，只展示“修改其他费用”
                holder.addFeeButton.setVisibility(View.GONE);
                holder.changeFeeButton.setVisibility(View.VISIBLE);
            } else {
                //未编辑状态下，只展示“添加其他费用”
                holder.addFeeButton.setVisibility(View.VISIBLE);
                holder.changeFeeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One listener serves all rows and dispatches on the view id. iv_selector_all is not among the
     * row views, so that branch only runs for a view that is given this listener through
     * getClickListener.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_selector) {
                toggleItemSelect(v);
            } else if (id == R.id.iv_selector_all) {
                // toggleSelectAll gets the current state and the tapped icon and returns the new
                // state. refreshList then recomputes fees and reports the summary, and
                // notifyDataSetChanged redraws the checkboxes.
                allSelected = RentOrderSelectUtil.toggleSelectAll(orders, allSelected, (ImageView) v);
                refreshList(orders);
                notifyDataSetChanged();
            } else if (id == R.id.bt_change_other_fee) {
                openOtherFee(v);
            } else if (id == R.id.bt_add_other_fee) {
                openOtherFee(v);
            } else if (id == R.id.ll_detail) {
                openOtherFee(v);
            }
        }
    };

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    //累加配置费用与用车费用，并写回订单
    private String computeFee(RentAssociatedOrderBean rentAssociatedOrderBean) {
        // orderFee sums the config fees and allFee sums the car fee list, skipping empty fees. For
        // example, config fees "10" and "5.5" with one car fee of 20 give orderFee 15.5 and allFee
        // 20.0. The order then gets orderCarFee "20.0" and totalFee "35.5", and "35.5" is also
        // returned.
        Double allFee = 0.0;
        Double orderFee = 0.0;
        List<RentConfingBean> confingBeanList = rentAssociatedOrderBean.getConfingBeanList();
        for (int i = 0; i < confingBeanList.size(); i++) {
            if (!JsonUtils.isEmpty(confingBeanList.get(i).getFee())) {
                orderFee = orderFee + Double.valueOf(confingBeanList.get(i).getFee());
            }
        }
        List<RentShowFeeBean> orderCarFeeList = rentAssociatedOrderBean.getOrderCarFeeList();
        // A null or empty car fee list leaves allFee at 0.0, so orderCarFee is written as "0.0".
        if (orderCarFeeList != null && orderCarFeeList.size() > 0) {
            for (int i = 0; i < orderCarFeeList.size(); i++) {
                // getFee is checked for null before String.valueOf, which would otherwise turn it
                // into the text "null".
                if (orderCarFeeList.get(i).getFee() != null && !JsonUtils.isEmpty(String.valueOf(orderCarFeeList.get(i).getFee()))) {
                    allFee = allFee + Double.valueOf(orderCarFeeList.get(i).getFee());
                }
            }
        }
        Double sum = orderFee + allFee;
        rentAssociatedOrderBean.setOrderCarFee(String.valueOf(allFee));
        rentAssociatedOrderBean.setTotalFee(String.valueOf(sum));
        return String.valueOf(sum);
    }

    private void openOtherFee(View v) {
        // The tag set in bindView is an Integer, unboxed here to find the order; the activity gets
        // that order, the whole list and the mode.
        int position = (int) v.getTag();
        RentReimbursementAddOtherFeeActivity.start(context, orders.get(position), orders, mode);
    }

    private void toggleItemSelect(View v) {
        int position = (int) v.getTag();
        // RentOrderSelectUtil updates the tapped order and returns the new all-selected state. The
        // listener is told first, then refreshList and notifyDataSetChanged update the select-all
        // icon, fees, summary and rows.
        allSelected = RentOrderSelectUtil.toggleItemSelect(orders, position);
        notifySelection();
        refreshList(orders);
        notifyDataSetChanged();
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    private void notifySelection() {
        if (this.selectionListener != null) {
            // Only onCheckedChanged is called here; the range summary is sent separately by
            // refreshList.
            this.selectionListener.onCheckedChanged(allSelected);
        }
    }

    public void refreshList(List<RentAssociatedOrderBean> list) {
        // The icon shows the selected image only when RentOrderSelectUtil reports the list as all
        // selected.
        if (RentOrderSelectUtil.isAllSelected(list)) {
            checkAllIcon.setImageResource(R.drawable.car_easy_list_control_checkbox_selected);
        } else {
            checkAllIcon.setImageResource(R.drawable.car_easy_list_control_checkbox_normal);
        }
        // Fees are recomputed for each order before summarizeSelected runs, so any totals it reads
        // are the ones just written.
        for (int i = 0; i < list.size(); i++) {
            computeFee(list.get(i));
        }
        String[] result = RentOrderSelectUtil.summarizeSelected(list);
        // A null summary sends nothing; otherwise its first two entries go to onRangeSelected.
        if (selectionListener != null && result != null) {
            selectionListener.onRangeSelected(result[0], result[1]);
        }
    }
}
