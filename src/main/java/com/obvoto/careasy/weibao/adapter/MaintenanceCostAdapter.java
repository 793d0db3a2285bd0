/*
 * Shows each maintenance cost entry as a numbered list row with its cost in yuan. The first row
 * also carries a header holding the summed total, and the last row can show a rate-based fee when
 * showPartRate is set. Both figures come from one pass over all entries, using the shared rate
 * field. Tapping the header opens a dialog that lists the same entries through PartCostAdapter
 * and, when showPartRate is set, shows the fee text read from the row and the rate as a
 * percentage. The open dialog is kept in a field so the host can close it with dismissDialog.
 */
package com.obvoto.careasy.weibao.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.weibao.bean.WeiBaoCostBean;

import java.math.BigDecimal;
import java.util.List;

public class MaintenanceCostAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<WeiBaoCostBean> costs;

    /**
     * Decimal string multiplied into the summed costs. bindView replaces an empty value with "1"
     * before showDialog parses it again.
     */
    private String rate;

    /**
     * Holds the dialog most recently opened from the header. Only dismissDialog resets it to null.
     */
    private Dialog dialog;

    /**
     * Controls both the last row's fee line and the fee and rate lines inside the dialog.
     */
    private boolean showPartRate;

    /**
     * Not used by this adapter's own rows; it is only handed on to PartCostAdapter in the dialog.
     */
    private boolean showDiscount;

    public MaintenanceCostAdapter(Context context, List<WeiBaoCostBean> costs, boolean showDiscount, boolean showPartRate, String partRate) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.costs = costs;
        this.showDiscount = showDiscount;
        this.showPartRate = showPartRate;
        this.rate = partRate;
    }

    @Override
    public int getCount() {
        if (costs == null) return 0;
        return costs.size();
    }

    @Override
    public Object getItem(int i) {
        if (costs == null) return null;
        return costs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        final CostViewHolder holder;
        // A new row inflates its layout and stores a holder as its tag, while a recycled row
        // reuses that holder. Because rows are reused, bindView must set every visibility it
        // changes on every call.
        if (v == null) {
            holder = new CostViewHolder();
            v = inflater.inflate(R.layout.weibao_car_easy_re_baoyang_item_new, null);
            findViews(holder, v);
        } else {
            holder = (CostViewHolder) v.getTag();
        }
        bindView(position, holder);
        return v;
    }

    private void bindView(int position, final CostViewHolder holder) {
        WeiBaoCostBean weiBaoCostBean = costs.get(position);
        String name;
        if (!JsonUtils.isEmpty(weiBaoCostBean.getName())) {
            name = weiBaoCostBean.getName();
        } else {
            name = "";
        }
        holder.nameText.setText(position + 1 + context.getString(R.string.dian) + StringDisplayUtil.nullToDash(name));

        String price;
        // A missing cost shows as 0. A non-numeric string makes the BigDecimal constructor throw
        // NumberFormatException.
        if (!JsonUtils.isEmpty(weiBaoCostBean.getCost())) {
            price = weiBaoCostBean.getCost();
        } else {
            price = "0";
        }
        BigDecimal numDecimal = new BigDecimal(price);
        holder.feeText.setText(DecimalUtils.format(numDecimal.doubleValue()) + context.getString(R.string.yuan));

        // The first and last rows compute the sums and only the first shows the header, so the sum
        // is recomputed whenever either is rebound.
        if (position == 0 || position == costs.size() - 1) {
            // Worked example: costs "100" and "50" with rate "0.1" give a sum of 150, a fee of 15
            // and a total of 165.
            BigDecimal allPrice = new BigDecimal(0);
            // an empty rate defaults to 1 and stays so for the dialog
            if (JsonUtils.isEmpty(rate)) {
                rate = "1";
            }
            BigDecimal rateDecimal = new BigDecimal(rate);
            // A one-entry list is both first and last, so it shows the header and, if enabled, the
            // fee line.
            holder.titleLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            if (costs != null && costs.size() != 0) {
                for (int i = 0; i < getCount(); i++) {
                    WeiBaoCostBean w = costs.get(i);
                    String pr;

                    if (JsonUtils.isEmpty(w.getCost())) {
                        pr = "0";
                    } else {
                        pr = w.getCost();
                    }
                    BigDecimal priceDecimal = new BigDecimal(pr);
                    allPrice = allPrice.add(priceDecimal);
                }
            }
            holder.partFeeText.setText(DecimalUtils.format(allPrice.multiply(rateDecimal).doubleValue()) + context.getString(R.string.yuan));
            // Total is the sum plus the sum times the rate, not just the rate-scaled amount.
            holder.totalFeeText.setText(DecimalUtils.format(allPrice.multiply(rateDecimal).add(allPrice).doubleValue()) + context.getString(R.string.yuan));
        } else {
            holder.titleLayout.setVisibility(View.GONE);
        }

        // Only the last row may show the fee line. Other rows hide it explicitly because a
        // recycled view may still have it visible.
        if (position == costs.size() - 1) {
            if (showPartRate) {
                holder.partFeeLayout.setVisibility(View.VISIBLE);
            } else {
                holder.partFeeLayout.setVisibility(View.GONE);
            }
        } else {
            holder.partFeeLayout.setVisibility(View.GONE);
        }

        // The listener is attached on every bind, but only row 0 has a visible header to click.
        holder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the already formatted fee text with its yuan suffix, so the dialog
                // repeats exactly what the row shows.
                showDialog(holder.partFeeText.getText().toString().trim());
            }
        });
    }

    private void findViews(CostViewHolder holder, View v) {
        holder.partFeeLayout = (LinearLayout) v.findViewById(R.id.ll_auto_part_fee);
        holder.titleLayout = (LinearLayout) v.findViewById(R.id.ll_title);
        holder.totalFeeText = (TextView) v.findViewById(R.id.tv_all_fee);

        holder.nameText = (TextView) v.findViewById(R.id.tv_name);
        holder.feeText = (TextView) v.findViewById(R.id.tv_fee);

        holder.partFeeText = (TextView) v.findViewById(R.id.tv_auto_part_fee);

        v.setTag(holder);
    }

    /**
     * 描述:关闭dialog
     */
    public void dismissDialog() {
        // Clearing the field makes repeated calls harmless.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void showDialog(String allPrice) {

        View view = View.inflate(context, R.layout.weibao_car_easy_re_baoyang_dialog_new, null);
        // Context must be an Activity, or this cast throws ClassCastException.
        dialog = CommonUtils.showDialog((Activity) context, view);
        NoScrollListView listView = (NoScrollListView) dialog.findViewById(R.id.lv_baoyang_dialog);
        LinearLayout rateParent = (LinearLayout) dialog.findViewById(R.id.ll_auto_part_rate);
        TextView rateText = (TextView) dialog.findViewById(R.id.tv_auto_part_rate);
        LinearLayout feeParent = (LinearLayout) dialog.findViewById(R.id.ll_auto_part_fee);
        TextView feeText = (TextView) dialog.findViewById(R.id.tv_auto_part_fee);
        MiddleButton btn = (MiddleButton) dialog.findViewById(R.id.btn_ok);

        // With no entries the inner list is hidden rather than given an empty adapter.
        if (costs != null && costs.size() != 0) {
            listView.setVisibility(View.VISIBLE);
            PartCostAdapter partCostAdapter = new PartCostAdapter(context, costs, showDiscount);
            listView.setAdapter(partCostAdapter);
        } else {
            listView.setVisibility(View.GONE);
        }

        if (showPartRate) {
            feeParent.setVisibility(View.VISIBLE);
            feeText.setText(allPrice);
            rateParent.setVisibility(View.VISIBLE);
            // The click can only come from row 0, whose binding has already turned an empty rate
            // into "1".
            BigDecimal rateDecimal = new BigDecimal(rate);
            // The rate is shown as a percentage, so "0.1" becomes 10 followed by the percent sign.
            rateText.setText(DecimalUtils.format(rateDecimal.multiply(new BigDecimal(100)).doubleValue()) + context.getString(R.string.percent_sign));
        } else {
            feeParent.setVisibility(View.GONE);
            rateParent.setVisibility(View.GONE);
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses without clearing the field, so a later dismissDialog still calls
                // dismiss on this dialog.
                dialog.dismiss();
            }
        });
    }

    /**
     * Caches one row's views so recycled rows skip repeated findViewById lookups.
     */
    public static final class CostViewHolder {

        public LinearLayout partFeeLayout, titleLayout;
        public TextView partFeeText, totalFeeText;
        public TextView nameText, feeText;

    }

}
