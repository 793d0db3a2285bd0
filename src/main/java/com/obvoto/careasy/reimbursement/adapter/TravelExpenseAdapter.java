/*
 * Lists travel-expense fee items. Each row shows the fee item's name, the fee with a yuan suffix
 * and the invoice count, plus a detail section that opens and closes. getView reuses rows through
 * a view holder tag and delegates to bindView. Tapping a row flips the bean's state flag and calls
 * notifyDataSetChanged. The rebind then shows or hides the detail section and swaps the arrow icon
 * to match that flag.
 */
package com.obvoto.careasy.reimbursement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.reimbursement.bean.ReimbursementFeeBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class TravelExpenseAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ReimbursementFeeBean> items;

    public TravelExpenseAdapter(Context context, List<ReimbursementFeeBean> items){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }
    @Override
    public int getCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != items ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TravelExpenseViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new TravelExpenseViewHolder();
            convertView = inflater.inflate(R.layout.reimbursement_adapter_travel_expense_item, parent, false);

            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.feeView = (TextView) convertView.findViewById(R.id.tv_fee);
            viewHolder.expenseIcon = (ImageView) convertView.findViewById(R.id.iv_travel_expense);
            viewHolder.allLayout = (LinearLayout) convertView.findViewById(R.id.ll_all);
            viewHolder.feeDetailLayout = (LinearLayout) convertView.findViewById(R.id.ll_fee_detail);
            viewHolder.ticketNumView = (TextView) convertView.findViewById(R.id.tv_ticket_num);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (TravelExpenseViewHolder)convertView.getTag();
        }
        bindView(viewHolder, position);
        return convertView;
    }

    private void bindView(TravelExpenseViewHolder viewHolder, int position){
        // Returns before touching any view when the list is null or empty. Because getCount is
        // zero in both cases, this is normally not reached.
        if (null == items || items.size() == 0){
            return;
        }
        final ReimbursementFeeBean item = items.get(position);
        ReimbursementFeeBean.DriverItemFeeDiyDTOBean driverItemFeeDiyDTO = item.getDriverItemFeeDiyDTO();
        // Without a fee-item DTO, the name falls back to the ellipsis string instead of keeping a
        // recycled row's old text.
        if (driverItemFeeDiyDTO != null){
            viewHolder.nameView.setText(StringDisplayUtil.nullToEmpty(driverItemFeeDiyDTO.getFeeItemName()));
        }else {
            viewHolder.nameView.setText(context.getString(R.string.ellipsis));
        }
        String fee = item.getFee();
        // A fee counts as nonzero only if it is non-empty and DecimalUtils.formatDecimal of its
        // double value is not "0.00". Text that isn't a number makes Double.valueOf throw
        // NumberFormatException. Nonzero fees use colour c2. An empty fee, or one that formats to
        // "0.00", takes the else branch and shows the literal "0.00" in colour c9.
        if (!JsonUtils.isEmpty(fee) && !DecimalUtils.formatDecimal(Double.valueOf(fee)).equals("0.00")){
            // setScale(2) rounds half up when the value has more than two decimals.
            // "8" shows as "8.00".
            viewHolder.feeView.setText(StringDisplayUtil.nullToDash(String.valueOf(new BigDecimal(fee).setScale(2, RoundingMode.HALF_UP))) + context.getString(R.string.yuan));
            viewHolder.feeView.setTextColor(context.getResources().getColor(R.color.c2));
        }else {
            viewHolder.feeView.setText("0.00" + context.getString(R.string.yuan));
            viewHolder.feeView.setTextColor(context.getResources().getColor(R.color.c9));
        }
        // The invoice count goes through nullToDash before the zhang suffix is appended, matching
        // how the fees are shown.
        viewHolder.ticketNumView.setText(StringDisplayUtil.nullToDash(item.getInvoiceNum()) + context.getString(R.string.zhang));

        // The listener captures this row's bean, so it is set again on each bind to follow view
        // recycling.
        viewHolder.allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setState(!item.isState());
                notifyDataSetChanged();
            }
        });

        // Both branches set visibility and the icon, so a recycled row never keeps the previous
        // bean's expanded look.
        if (item.isState()){
            viewHolder.feeDetailLayout.setVisibility(View.VISIBLE);
            viewHolder.expenseIcon.setImageResource(R.drawable.car_easy_list_control_down_normal);
        }else {
            viewHolder.feeDetailLayout.setVisibility(View.GONE);
            viewHolder.expenseIcon.setImageResource(R.drawable.car_easy_list_control_combo_normal);
        }
    }

    private final class TravelExpenseViewHolder{
        private TextView nameView;
        private TextView feeView;
        private ImageView expenseIcon;
        private LinearLayout allLayout;
        private LinearLayout feeDetailLayout;
        private TextView ticketNumView;
    }
}
