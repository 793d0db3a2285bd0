/*
 * Shows each extra fee entry as a numbered list row with its cost in yuan. Row 0 also carries a
 * header holding the plain sum of all entries, with no rate applied. Tapping that header opens a
 * dialog that lists the same entries through OtherItemAdapter. The open dialog is kept in a field
 * so the host can close it with dismissDialog.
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

public class OtherFeeAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<WeiBaoCostBean> costs;

    /**
     * Holds the dialog most recently opened from the header. Only dismissDialog resets it to null.
     */
    private Dialog dialog;

    /**
     * Not used by this adapter's own rows; it is only passed to OtherItemAdapter for the dialog.
     */
    private boolean showDiscount;

    public OtherFeeAdapter(Context context, List<WeiBaoCostBean> costs, boolean showDiscount) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.costs = costs;
        this.showDiscount = showDiscount;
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
        final OtherFeeViewHolder holder;
        // A new row inflates its layout and stores a holder as its tag, while a recycled row
        // reuses that holder. For this reason bindView sets the header visibility on every call.
        if (v == null) {
            holder = new OtherFeeViewHolder();
            v = inflater.inflate(R.layout.weibao_car_easy_re_otherfee_item_new, null);
            findViews(holder, v);
        } else {
            holder = (OtherFeeViewHolder) v.getTag();
        }
        bindView(position, holder);
        return v;
    }

    private void bindView(int position, final OtherFeeViewHolder holder) {
        WeiBaoCostBean weiBaoCostBean = costs.get(position);
        String name;
        if (!JsonUtils.isEmpty(weiBaoCostBean.getName())) {
            name = weiBaoCostBean.getName();
        } else {
            name = "";
        }
        // Row label is the one-based position, the dian string, then the name, with a null-to-dash
        // fallback applied to an empty name.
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

        // Only row 0 computes the total. It walks the whole list, so the header stays correct
        // however the rows are scrolled.
        if (position == 0) {
            BigDecimal allPrice = new BigDecimal(0);

            holder.titleLayout.setVisibility(View.VISIBLE);
            if (costs != null && costs.size() != 0) {
                for (int i = 0; i < getCount(); i++) {
                    WeiBaoCostBean w = costs.get(i);
                    String pr;

                    // Worked example: costs "30", empty and "20" are summed as 30 + 0 + 20 = 50.
                    if (JsonUtils.isEmpty(w.getCost())) {
                        pr = "0";
                    } else {
                        pr = w.getCost();
                    }
                    BigDecimal priceDecimal = new BigDecimal(pr);
                    allPrice = allPrice.add(priceDecimal);
                }
            }
            holder.totalFeeText.setText(DecimalUtils.format(allPrice.doubleValue()) + context.getString(R.string.yuan));
        } else {
            // Hidden explicitly because a recycled view may come from row 0 with its header still
            // visible.
            holder.titleLayout.setVisibility(View.GONE);
        }

        // Attached on every bind, but only row 0's visible header can be clicked.
        holder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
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

    private void showDialog() {
        View view = View.inflate(context, R.layout.weibao_car_easy_re_otherfee_dialog_new, null);
        // Context must be an Activity, or this cast throws ClassCastException.
        dialog = CommonUtils.showDialog((Activity) context, view);
        NoScrollListView listView = (NoScrollListView) dialog.findViewById(R.id.lv_otherfee_dialog);
        MiddleButton btn = (MiddleButton) dialog.findViewById(R.id.btn_ok);

        // With no entries the inner list is hidden rather than given an empty adapter.
        if (costs != null && costs.size() != 0) {
            listView.setVisibility(View.VISIBLE);
            OtherItemAdapter otherItemAdapter = new OtherItemAdapter(context, costs, showDiscount);
            listView.setAdapter(otherItemAdapter);
        } else {
            listView.setVisibility(View.GONE);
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

    private void findViews(OtherFeeViewHolder holder, View v) {
        holder.titleLayout = (LinearLayout) v.findViewById(R.id.ll_title);
        holder.totalFeeText = (TextView) v.findViewById(R.id.tv_all_fee);
        holder.nameText = (TextView) v.findViewById(R.id.tv_name);
        holder.feeText = (TextView) v.findViewById(R.id.tv_fee);

        v.setTag(holder);
    }

    /**
     * Caches one row's views through the row's tag so recycled rows skip repeated lookups.
     */
    public static final class OtherFeeViewHolder {

        public LinearLayout titleLayout;
        public TextView totalFeeText;

        public TextView nameText, feeText;

    }

}
