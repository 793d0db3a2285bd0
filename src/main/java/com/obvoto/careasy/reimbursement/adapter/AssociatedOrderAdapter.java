/*
 * Shows associated orders as list rows, each with a checkbox, a total fee and buttons that open
 * the other-fee screen for that row, under a select-all icon shared with the host screen. One
 * click listener serves every clickable view. Rows store their position as a view tag, and the
 * listener reads it back to find the bean. Each selection change runs through
 * updateSelectionState, which repaints the select-all icon, rewrites every bean's total fee and
 * passes a summary to the SelectionListener before the rows are redrawn. The adapter keeps the
 * list it is given rather than a copy, so the util calls change the same beans the caller holds.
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

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.reimbursement.R;
import com.obvoto.careasy.reimbursement.activity.ReimbursementAddOtherFeeActivity;
import com.obvoto.careasy.reimbursement.bean.AddProjectBean;
import com.obvoto.careasy.reimbursement.bean.AssociatedOrderBean;
import com.obvoto.careasy.reimbursement.util.AssociatedOrderUtil;
import com.obvoto.careasy.reimbursement.util.SelectionListener;

import java.util.List;

public class AssociatedOrderAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private SelectionListener selectionListener;
    /**
     * Rows in display order. A row's index in this list is the tag set on its checkbox, both fee
     * buttons and its detail layout.
     */
    private List<AssociatedOrderBean.OrderCarDTOListBean> beans;
    /**
     * Icon owned by the hosting screen. updateSelectionState sets its image from the beans' own
     * flags, not from allSelected.
     */
    private ImageView selectAllIcon;
    /**
     * Value returned by the last util toggle. It is passed into the next select-all toggle and
     * reported through onCheckedChanged.
     */
    private boolean allSelected = false;

    public AssociatedOrderAdapter(Context context, List<AssociatedOrderBean.OrderCarDTOListBean> beans, ImageView selectAllIcon) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.beans = beans;
        this.selectAllIcon = selectAllIcon;
    }

    public void setBeans(List<AssociatedOrderBean.OrderCarDTOListBean> beans) {
        this.beans = beans;
        // Refreshes the icon, totals and summary for the new list but does not call
        // notifyDataSetChanged, so the caller must redraw the rows.
        updateSelectionState(beans);
    }

    /**
     * Dispatches by view id. Every branch except select-all reads the position tag set in
     * bindView, so the select-all view is matched by id alone and needs no tag.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_selector) {
                toggleItem(view);
            } else if (id == R.id.iv_selector_all) {
                // The util returns the new all-selected flag, which is kept so the next tap
                // toggles from it.
                allSelected = AssociatedOrderUtil.toggleAllSelection(beans, allSelected, (ImageView) view);
                // 全选
                updateSelectionState(beans);
                // Redraws after the state update so each row checkbox shows its bean's new
                // isSelect value.
                notifyDataSetChanged();
            } else if (id == R.id.bt_change_other_fee) {
                // The change button, the add button and the detail area all open the same screen.
                // Which button is visible depends on the bean's edit flag.
                onOtherFeeClick(view);
            } else if (id == R.id.bt_add_other_fee) {
                onOtherFeeClick(view);
                // 单击了添加费用
            } else if (id == R.id.ll_detail) {
                onOtherFeeClick(view);

            }
        }
    };

    private void onOtherFeeClick(View view) {
        // The tag is the row position stored in bindView. The cast fails if the clicked view was
        // never tagged.
        int i = (Integer) view.getTag();
        // Passes the whole list along with the chosen bean.
        ReimbursementAddOtherFeeActivity.start(context, beans.get(i), beans);
    }

    public void updateSelectionState(List<AssociatedOrderBean.OrderCarDTOListBean> childList) {
        // The icon follows the beans' actual selection, so it is also correct after setBeans with
        // a preselected list.
        boolean startAllSelected = AssociatedOrderUtil.isAllSelected(childList);

        if (startAllSelected) {
            selectAllIcon.setImageResource(R.drawable.car_easy_list_control_checkbox_selected);
        } else {
            selectAllIcon.setImageResource(R.drawable.car_easy_list_control_checkbox_normal);
        }
        // Rewrites each bean's stored total before summarizeSelected runs, so the summary works
        // from the current fee lists.
        for (int i = 0; i < childList.size(); i++) {
            AssociatedOrderBean.OrderCarDTOListBean orderCarDTOListBean = childList.get(i);
            computeTotalFee(orderCarDTOListBean);
        }
        String[] range = AssociatedOrderUtil.summarizeSelected(childList);
        // A null summary means there is nothing to report, and the listener is not called.
        if (selectionListener != null && range != null) {
            selectionListener.onRangeSelected(range[0], range[1]);
        }
    }

    private void toggleItem(View view) {
        // 单独选择
        int i = (Integer) view.getTag();
        // Flips only the tapped bean. The util returns whether all beans are now selected.
        allSelected = AssociatedOrderUtil.toggleItemSelection(beans, i);
        // The listener receives onCheckedChanged before the onRangeSelected call from the update
        // below. The select-all branch sends only the range.
        notifySelectionChanged();
        updateSelectionState(beans);
        notifyDataSetChanged();
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    private void notifySelectionChanged() {
        if (selectionListener != null) {
            selectionListener.onCheckedChanged(allSelected);
        }
    }

    private void bindView(OrderViewHolder holder, int position) {
        AssociatedOrderBean.OrderCarDTOListBean bean = beans.get(position);
        if (bean != null) {

            // Recomputes and stores the total on every bind instead of caching it.
            String totalFee = computeTotalFee(bean);
            // Zero and negative totals both show "0.00". For example, fees "-5" and "2" sum to
            // -3.0, which displays "0.00".
            if (Double.valueOf(totalFee) > 0) {
                holder.costView.setText(DecimalUtils.formatDecimal(Double.valueOf(totalFee)));
            } else {
                holder.costView.setText("0.00");
            }

            AssociatedOrderBean.OrderCarDTOListBean.OrderBaseDTO orderBaseDTO = bean.getOrderBaseDTO();
            if (orderBaseDTO != null) {
                holder.orderNumView.setText(StringDisplayUtil.nullToEmpty(orderBaseDTO.getOrderSn()));
            } else {
                holder.orderNumView.setText("");
            }
            holder.timeView.setText(StringDisplayUtil.nullToEmpty(bean.getStartTime()));
            holder.startAddressView.setText(StringDisplayUtil.nullToEmpty(bean.getStartAddress()));
            holder.endAddressView.setText(StringDisplayUtil.nullToEmpty(bean.getEndAddress()));
            holder.carNoView.setText(StringDisplayUtil.nullToEmpty(bean.getCarNo()));
            // A blank mileage shows "0.00" plus the unit string. Any other value is parsed first,
            // so a non-numeric mileage throws NumberFormatException.
            if (!JsonUtils.isBlank(bean.getTotalMile()))
                holder.mileageView.setText(DecimalUtils.formatDecimal(Double.valueOf(bean.getTotalMile())) + context.getResources().getString(R.string.gonglistr));
            else
                holder.mileageView.setText("0.00" + context.getResources().getString(R.string.gonglistr) );
            AssociatedOrderUtil.updateCheckbox(bean.isSelect(), holder.checkbox);
            // Tags are reset on each bind because a recycled row may still carry another row's
            // position.
            holder.checkbox.setTag(position);
            holder.checkbox.setOnClickListener(clickListener);
            holder.changeFeeButton.setTag(position);
            holder.addFeeButton.setTag(position);
            holder.changeFeeButton.setOnClickListener(clickListener);
            holder.addFeeButton.setOnClickListener(clickListener);
            holder.detailLayout.setTag(position);
            holder.detailLayout.setOnClickListener(clickListener);
            // Edited beans offer the change button and others the add button, so exactly one of
            // the two is visible.
            if (bean.isEdit()) {
                holder.addFeeButton.setVisibility(View.GONE);
                holder.changeFeeButton.setVisibility(View.VISIBLE);
            } else {
                holder.addFeeButton.setVisibility(View.VISIBLE);
                holder.changeFeeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds the parsed non-blank fees of getFeeList to the fees of getOrderCarFeeList, then stores
     * the sum on the bean and returns it. For example, "10.5" and "" plus car fees 20 and 4.5 give
     * 35.0, stored and returned as "35.0".
     */
    private String computeTotalFee(AssociatedOrderBean.OrderCarDTOListBean bean) {
        Double totalCarPriceDouble=0.0;
        Double totalAllPriceDouble=0.0;
        List<AddProjectBean> feeList = (bean).getFeeList();
        Double totalFeeDouble = 0.0;
        for (int i = 0; i < feeList.size(); i++) {
            if (!JsonUtils.isBlank(feeList.get(i).getFee()))
                totalFeeDouble= totalFeeDouble+Double.valueOf(feeList.get(i).getFee());
        }
        List<AssociatedOrderBean.OrderCarDTOListBean.OrderCarFeeListBean> list = bean.getOrderCarFeeList();
        // A null or empty car fee list adds 0.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if ((!JsonUtils.isBlank(String.valueOf(list.get(i).getFee()))))
                    totalCarPriceDouble=totalCarPriceDouble+Double.valueOf(list.get(i).getFee());
            }
        }
        totalAllPriceDouble = totalFeeDouble+totalCarPriceDouble;
        bean.setTotalFee(String.valueOf(totalAllPriceDouble));
        return String.valueOf(totalAllPriceDouble);
    }

    private void initViews(View view, OrderViewHolder holder) {
        holder.checkbox = view.findViewById(R.id.iv_selector);
        holder.orderNumView = view.findViewById(R.id.tv_order_num);
        holder.costView = view.findViewById(R.id.tv_cost);
        holder.timeView = view.findViewById(R.id.tv_time);
        holder.startAddressView = view.findViewById(R.id.tv_start_address);
        holder.endAddressView = view.findViewById(R.id.tv_end_address);
        holder.carNoView = view.findViewById(R.id.tv_car_num);
        holder.mileageView = view.findViewById(R.id.tv_mileage);
        holder.changeFeeButton = view.findViewById(R.id.bt_change_other_fee);
        holder.addFeeButton = view.findViewById(R.id.bt_add_other_fee);
        holder.detailLayout = view.findViewById(R.id.ll_detail);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        // A new row keeps its holder as the view tag, so recycled rows skip the findViewById
        // lookups.
        if (convertView == null) {
            holder = new OrderViewHolder();
            convertView = inflater.inflate(R.layout.reimbursement_associate_order_item, parent, false);
            initViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        bindView(holder, i);
        return convertView;
    }

    /**
     * Caches one row's child views.
     */
    private static final class OrderViewHolder {
        private ImageView checkbox;
        private TextView orderNumView;
        private TextView costView;
        private TextView timeView;
        private TextView startAddressView;
        private TextView endAddressView;
        private TextView carNoView;
        private TextView mileageView;
        private Button changeFeeButton;
        private Button addFeeButton;
        private LinearLayout detailLayout;
    }
}
