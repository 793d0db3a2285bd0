/*
 * Lists fee categories, one row per category, showing its name and the sum of its fee records'
 * totals. Rows are inflated once and reused through a holder kept in the view tag, and the sum is
 * recomputed on every getView call.
 */
package com.obvoto.careasy.reimbursement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.reimbursement.R;
import com.obvoto.careasy.reimbursement.bean.FeeBean;
import com.obvoto.careasy.reimbursement.bean.FeeListBean;

import java.util.List;

public class FeeListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<FeeListBean> fees;

    public FeeListAdapter(Context context, List<FeeListBean> fees) {
        this.fees = fees;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as empty. getItem and getView index the list directly.
        if (fees != null) {
            return fees.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return fees.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        FeeViewHolder holder;
        if (convertView == null) {
            holder = new FeeViewHolder();
            convertView = inflater.inflate(R.layout.reimbursement_audit_item, parent, false);
            initViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (FeeViewHolder) convertView.getTag();
        }
        FeeListBean feeListBean = fees.get(i);
        holder.feeNameView.setText(feeListBean.getFeeName());
        // Skips blank totals and parses and sums the rest. For example, "12.3", "" and "7.7" give
        // 20.0, which DecimalUtils formats for display.
        List<FeeBean> fee = feeListBean.getFee();
        Double recordFee = 0.0;
        for (int j = 0; j < fee.size(); j++) {
            if (!JsonUtils.isBlank(fee.get(j).getTotFee()))
                recordFee = recordFee + Double.valueOf(fee.get(j).getTotFee());
        }
        // Sums of zero or less display as "0.00".
        if (recordFee > 0) {
            holder.costView.setText(DecimalUtils.formatDecimal(recordFee));
        } else {
            holder.costView.setText("0.00");
        }
        return convertView;
    }

    private void initViews(View view, FeeViewHolder holder) {
        holder.feeNameView = view.findViewById(R.id.tv_feeName);
        holder.costView = view.findViewById(R.id.tv_coat);
        holder.arrowIcon = view.findViewById(R.id.iv_arrow);
    }

    /**
     * Holds one row's name and cost views and the arrow icon.
     */
    private static class FeeViewHolder {
        private TextView feeNameView;
        private TextView costView;
        private ImageView arrowIcon;
    }
}
