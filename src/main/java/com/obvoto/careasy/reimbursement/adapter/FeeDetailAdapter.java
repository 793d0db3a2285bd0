/*
 * Lists the car fee entries of a reimbursement, one row per
 * DriverReimbursementOrderCarFeeListBean. Each row shows the same title, the entry's order number
 * and its fee to two decimals. getView reuses rows through a FeeViewHolder kept in the row's tag
 * and hands off to bindView. bindView fills the texts and sets a click handler that opens
 * RentReimbursementFeeDetailActivity with the entry's apply id, order-car id and order number.
 */
package com.obvoto.careasy.reimbursement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.reimbursement.activity.RentReimbursementFeeDetailActivity;
import com.obvoto.careasy.reimbursement.bean.RentReimbursementRelevanceBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class FeeDetailAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<RentReimbursementRelevanceBean.DriverReimbursementOrderCarFeeListBean> fees;
    private Context context;
    /**
     * Shown as the name on every row; it is not taken from the fee entries.
     */
    private String title;

    public FeeDetailAdapter(Context context, List<RentReimbursementRelevanceBean.DriverReimbursementOrderCarFeeListBean> fees, String title) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.fees = fees;
        this.title = title;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return fees != null ? fees.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list was given; with a list, an out-of-range position still throws
        // from List.get.
        return fees != null ? fees.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeeViewHolder holder = null;
        View finalConvertView;
        // New rows are inflated and their views cached in the holder; recycled rows take the
        // holder back from their tag.
        if (convertView == null) {
            holder = new FeeViewHolder();
            finalConvertView = inflater.inflate(R.layout.reimbursement_adapter_dialog_fee_detail__item, parent, false);
            holder.feeNameView = finalConvertView.findViewById(R.id.tv_name);
            holder.feeAmountView = finalConvertView.findViewById(R.id.tv_fee);
            holder.orderSnView = finalConvertView.findViewById(R.id.tv_sn);
            holder.itemLayout = finalConvertView.findViewById(R.id.ll_item);
            finalConvertView.setTag(holder);
        } else {
            holder = (FeeViewHolder) convertView.getTag();
            finalConvertView = convertView;
        }
        bindView(holder, position);
        return finalConvertView;
    }

    private final class FeeViewHolder {
        private TextView feeNameView;
        private TextView feeAmountView;
        private TextView orderSnView;
        private LinearLayout itemLayout;
    }

    private void bindView(FeeViewHolder holder, int position) {
        // Returns without touching the views when the list is null or empty.
        if (fees == null || fees.size() == 0) {
            return;
        }

        // feeBean and orderSn are final so the click listener below can capture this row's values.
        final RentReimbursementRelevanceBean.DriverReimbursementOrderCarFeeListBean feeBean = fees.get(position);
        String fee = feeBean.getOrderCarReimbursementFee();
        final String orderSn = feeBean.getOrderSn();

        if (!JsonUtils.isEmpty(fee)) {
            // A fee with more than two decimals is rounded half up, for example "12.345" shows as
            // 12.35. Fewer decimals are padded, so "12.5" shows as 12.50. A non-numeric fee is
            // shown as it is.
            String shownFee;
            try {
                shownFee = String.valueOf(new BigDecimal(fee).setScale(2, RoundingMode.HALF_UP));
            } catch (NumberFormatException e) {
                shownFee = fee;
            }
            holder.feeAmountView.setText(StringDisplayUtil.nullToDash(shownFee + context.getString(R.string.yuan)));
        } else {
            // An empty fee skips rounding; nullToDash is applied to the raw value and the yuan
            // suffix is appended.
            holder.feeAmountView.setText(StringDisplayUtil.nullToDash(fee) + context.getString(R.string.yuan));
        }

        holder.orderSnView.setText(StringDisplayUtil.nullToDash(orderSn));
        // The same title is written to every row, so rows differ only in fee and order number.
        holder.feeNameView.setText(StringDisplayUtil.nullToDash(title));

        // The listener is replaced on every bind, so a recycled row opens the details of the entry
        // it now shows.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RentReimbursementFeeDetailActivity.launch(context, feeBean.getApplyId(), feeBean.getOrderCarId(), orderSn);
            }
        });
    }
}
