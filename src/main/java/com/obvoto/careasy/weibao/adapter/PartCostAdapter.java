/*
 * Binds part cost entries to rows inside the dialog that MaintenanceCostAdapter opens. Each row
 * shows the name, unit price, count and their product. It also shows the entry's own cost as a
 * separate discounted fee, plus the rebate as a percentage with its note. Missing values fall back
 * to defaults before parsing: price 0, count 1, cost 0 and rebate 1. The rebate block is shown or
 * hidden as a whole by showDiscount.
 */
package com.obvoto.careasy.weibao.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.weibao.bean.WeiBaoCostBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 描述:部件费用适配
 */

public class PartCostAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<WeiBaoCostBean> costs;

    /**
     * Shows or hides the whole rebate block, covering the percentage, the note and the discounted
     * fee, identically on every row.
     */
    private boolean showDiscount;

    public PartCostAdapter(Context context, List<WeiBaoCostBean> costs, boolean showDiscount) {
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
        final PartViewHolder holder;
        // A new row inflates its layout and stores a holder as its tag, while a recycled row
        // reuses that holder and is fully rebound below.
        if (v == null) {
            holder = new PartViewHolder();
            v = inflater.inflate(R.layout.weibao_car_easy_re_baoyang_dialog_item_new, null);
            findViews(holder, v);
        } else {
            holder = (PartViewHolder) v.getTag();
        }
        bindView(position, holder);
        return v;
    }

    private void bindView(int position, PartViewHolder holder) {
        WeiBaoCostBean weiBaoCostBean = costs.get(position);
        String name;
        if (!JsonUtils.isEmpty(weiBaoCostBean.getName())) {
            name = weiBaoCostBean.getName();
        } else {
            name = "";
        }
        holder.nameText.setText(StringDisplayUtil.nullToDash(name));

        String unitPrice;
        // An empty unit price shows as 0. A non-numeric value makes the BigDecimal constructor
        // throw NumberFormatException.
        if (!JsonUtils.isEmpty(weiBaoCostBean.getPrice())) {
            unitPrice = weiBaoCostBean.getPrice();
        } else {
            unitPrice = "0";
        }
        BigDecimal price= new BigDecimal(unitPrice);
        holder.priceText.setText(DecimalUtils.format(price.doubleValue()) + context.getString(R.string.yuan));

        String s1;
        // An empty count defaults to 1, so the row product then equals the unit price.
        if (!JsonUtils.isEmpty(weiBaoCostBean.getCount())) {
            s1 = weiBaoCostBean.getCount();
        } else {
            s1 = "1";
        }
        BigDecimal count = new BigDecimal(s1);

        holder.countText.setText(DecimalUtils.format(count.doubleValue()));
        // The row product is computed here, not read from the entry. For example, price "20" and
        // count "3" give 60 yuan.
        BigDecimal num = price.multiply(count);
        holder.costText.setText(DecimalUtils.format(num.doubleValue()) + context.getString(R.string.yuan));

        String cost;
        // The stored cost is shown on its own as the discounted fee and is not checked against
        // price times count. Price 20, count 3 and cost "48" show 60 and 48.
        if (!JsonUtils.isEmpty(weiBaoCostBean.getCost())) {
            cost = weiBaoCostBean.getCost();
        } else {
            cost = "0";
        }
        holder.discountFeeText.setText(DecimalUtils.format(new BigDecimal(cost).doubleValue()) + context.getString(R.string.yuan));

        String rate;
        // An empty rebate defaults to 1, which shows as 100 percent. For example, "0.8" shows as
        // 80 followed by the percent sign.
        if (!JsonUtils.isEmpty(weiBaoCostBean.getRebate())) {
            rate = weiBaoCostBean.getRebate();
        } else {
            rate = "1";
        }
        BigDecimal finalRate = new BigDecimal(rate);
        holder.discountText.setText(DecimalUtils.format(finalRate.multiply(new BigDecimal(100)).doubleValue()) + context.getString(R.string.percent_sign));


        // The note is read without an emptiness check and goes straight to
        // StringDisplayUtil.nullToDash.
        String discountNote = weiBaoCostBean.getRebateNote();
        holder.discountNoteText.setText(StringDisplayUtil.nullToDash(discountNote));

        // Set on every bind so a recycled row never keeps a state from a different flag.
        if (showDiscount) {
            holder.discountLayout.setVisibility(View.VISIBLE);
        } else {
            holder.discountLayout.setVisibility(View.GONE);
        }

        // The divider background is rebuilt on every bind, using the c1 color and a 2dp radius
        // converted to pixels by DensityUtils.
        int bgColor = 0x00;
        int radius = DensityUtils.dip2px(context, 2f);
        int strokeWidth = 0;
        int strokeColor = context.getResources().getColor(R.color.c1);
        GradientDrawable gd = DrawableUtil.createStrokedBackground(bgColor, strokeColor, radius, strokeWidth, strokeColor);
        holder.divider.setBackgroundDrawable(gd);
    }



    private void findViews(PartViewHolder holder, View v) {
        holder.nameText = (TextView) v.findViewById(R.id.tv_name);
        holder.priceText = (TextView) v.findViewById(R.id.tv_price);
        holder.countText = (TextView) v.findViewById(R.id.tv_count);
        holder.costText = (TextView) v.findViewById(R.id.tv_cost);

        holder.discountLayout = (LinearLayout) v.findViewById(R.id.ll_discount);
        holder.discountText = (TextView) v.findViewById(R.id.tv_discount);
        holder.discountNoteText = (TextView) v.findViewById(R.id.tv_discount_note);
        holder.discountFeeText = (TextView) v.findViewById(R.id.tv_discount_fee);

        holder.divider = v.findViewById(R.id.divide1);

        v.setTag(holder);
    }


    /**
     * Caches one row's views through the row's tag so recycled rows skip repeated lookups.
     */
    public static final class PartViewHolder {
        public TextView nameText, priceText;
        public TextView countText, costText;

        public TextView discountText, discountNoteText;
        public TextView discountFeeText;
        public LinearLayout discountLayout;

        public View divider;

    }
}
