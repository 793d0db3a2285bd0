/*
 * Binds extra fee entries to rows inside the dialog that OtherFeeAdapter opens. Each row shows the
 * name, the count, the cost in yuan, the rebate as a percentage and the rebate note. The rebate
 * block is shown or hidden as a whole by showDiscount. Missing values fall back to defaults before
 * parsing: count 1, cost 0 and rebate 1. The count is only displayed and is never multiplied into
 * the cost.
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

public class OtherItemAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<WeiBaoCostBean> costs;

    /**
     * Shows or hides the whole rebate block, covering both the percentage and the note,
     * identically on every row.
     */
    private boolean showDiscount = false;

    public OtherItemAdapter(Context context, List<WeiBaoCostBean> costs, boolean showDiscount) {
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
        final OtherViewHolder holder;
        // A new row inflates its layout and stores a holder as its tag, while a recycled row
        // reuses that holder and is fully rebound below.
        if (v == null) {
            holder = new OtherViewHolder();
            v = inflater.inflate(R.layout.weibao_car_easy_re_other_dialog_item_new, null);
            findViews(holder, v);
        } else {
            holder = (OtherViewHolder) v.getTag();
        }
        bindView(position, holder);
        return v;
    }

    private void bindView(int position, OtherViewHolder holder) {
        WeiBaoCostBean weiBaoCostBean = costs.get(position);
        String name;
        if (!JsonUtils.isEmpty(weiBaoCostBean.getName())) {
            name = weiBaoCostBean.getName();
        } else {
            name = "";
        }
        holder.nameText.setText(StringDisplayUtil.nullToDash(name));

        String count;
        // An empty count shows as 1. Any non-numeric value makes the BigDecimal constructor throw
        // NumberFormatException.
        if (!JsonUtils.isEmpty(weiBaoCostBean.getCount())) {
            count = weiBaoCostBean.getCount();
        } else {
            count = "1";
        }

        BigDecimal numberDecimal = new BigDecimal(count);
        holder.countText.setText(DecimalUtils.format(numberDecimal.doubleValue()));

        String cost;
        // The cost is displayed as given. It is not derived from the count here.
        if (!JsonUtils.isEmpty(weiBaoCostBean.getCost())) {
            cost = weiBaoCostBean.getCost();
        } else {
            cost = "0";
        }
        BigDecimal costDecimal = new BigDecimal(cost);

        holder.costText.setText(DecimalUtils.format(costDecimal.doubleValue()) + context.getString(R.string.yuan));

        String rate;
        // An empty rebate defaults to 1, which shows as 100 percent. For example, "0.85" shows as
        // 85 followed by the percent sign.
        if (!JsonUtils.isEmpty(weiBaoCostBean.getRebate())) {
            rate = weiBaoCostBean.getRebate();
        } else {
            rate = "1";
        }
        BigDecimal rateDecimal = new BigDecimal(rate);
        holder.discountText.setText(DecimalUtils.format(rateDecimal.multiply(new BigDecimal(100)).doubleValue()) + context.getString(R.string.percent_sign));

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

    private void findViews(OtherViewHolder holder, View v) {
        holder.nameText = (TextView) v.findViewById(R.id.tv_name);
        holder.countText = (TextView) v.findViewById(R.id.tv_count);
        holder.costText = (TextView) v.findViewById(R.id.tv_cost);

        holder.discountLayout = (LinearLayout) v.findViewById(R.id.ll_discount);
        holder.discountText = (TextView) v.findViewById(R.id.tv_discount);
        holder.discountNoteText = (TextView) v.findViewById(R.id.tv_discount_note);

        holder.divider = v.findViewById(R.id.divide1);

        v.setTag(holder);
    }

    /**
     * Caches one row's views through the row's tag so recycled rows skip repeated lookups.
     */
    public static final class OtherViewHolder {
        public TextView nameText;
        public TextView countText, costText;

        public TextView discountText, discountNoteText;
        public LinearLayout discountLayout;

        public View divider;

    }

}
