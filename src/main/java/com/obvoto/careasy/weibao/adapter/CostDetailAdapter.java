/*
 * Fills each row of the repair-shop price dialog from one WeiBaoCostBean: name, unit price, work
 * time, price times work time, the cost field as the discounted fee, and the rebate as a
 * percentage. getView inflates a row only when no recycled view is given and keeps the row's child
 * views in a CostDetailViewHolder stored as the view's tag. bindItem then writes the values for
 * position i. The showDiscount flag from the constructor applies to every row and decides whether
 * the discount block is shown.
 */
package com.obvoto.careasy.weibao.adapter;

import android.content.Context;
import android.graphics.Color;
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
 * @功能 维保 - 维修商家的详细价格dialog内容的adapter
 */
public class CostDetailAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<WeiBaoCostBean> costs;
    /**
     * Set once in the constructor. bindItem reads it for every row, so a recycled row never keeps
     * an old visibility.
     */
    private boolean showDiscount = false;   //是否显示折扣

    public CostDetailAdapter(Context context, List<WeiBaoCostBean> costs, boolean showDiscount) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.costs = costs;
        this.showDiscount = showDiscount;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return costs != null ? costs.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return costs != null ? costs.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Reuses convertView when the list supplies one. Its holder was attached by initViews, so only
     * a row view's first use pays for inflation and findViewById.
     */
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        CostDetailViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new CostDetailViewHolder();
            // Inflating with a null parent means the root layout parameters from the XML are not
            // applied against the list view.
            convertView = inflater.inflate(R.layout.weibao_car_easy_re_weixiu_dialog_item_new, null);
            initViews(viewHolder, convertView);
        }else{
            viewHolder = (CostDetailViewHolder) convertView.getTag();
        }
        bindItem(i, viewHolder);

        return convertView;
    }

    /**
     * Every view in the holder is set on each call, because the holder may come from a recycled
     * row that showed another item.
     */
    private void bindItem(int i, CostDetailViewHolder holder){
        WeiBaoCostBean bean = costs.get(i);

        String name = "";
        if(!JsonUtils.isEmpty(bean.getName())){
            name = bean.getName();
        }
        //名称
        holder.nameView.setText(StringDisplayUtil.nullToDash(name));

        // An empty price falls back to "0". A non-numeric price makes the BigDecimal constructor
        // throw NumberFormatException.
        String price = "0";
        if(!JsonUtils.isEmpty(bean.getPrice())){
            price = bean.getPrice();
        }
        //单价
        BigDecimal priceBigDecimal = new BigDecimal(price);
        holder.priceView.setText(DecimalUtils.format(priceBigDecimal.doubleValue()) + context.getString(R.string.yuan));

        // An empty work time defaults to "1", so the time fee equals the unit price. Example:
        // price "80" with work time "1.5" gives a time fee of 120, and with no work time it gives
        // 80.
        String workTime = "1";
        if(!JsonUtils.isEmpty(bean.getWorkTime())){
            workTime = bean.getWorkTime();
        }
        //工时
        BigDecimal workTimeBigDecimal = new BigDecimal(workTime);
        //工时费用
        BigDecimal timeFeeBigDecimal = priceBigDecimal.multiply(workTimeBigDecimal);
        holder.timeView.setText(DecimalUtils.format(workTimeBigDecimal.doubleValue()));
        holder.timeFeeView.setText(DecimalUtils.format(timeFeeBigDecimal.doubleValue()) + context.getString(R.string.yuan));

        // The discounted fee is taken straight from the cost field and is not computed from the
        // time fee and rebate. It defaults to "0".
        String discountfee = "0";
        if(!JsonUtils.isEmpty(bean.getCost())){
            discountfee = bean.getCost();
        }
        //折后价格
        BigDecimal discountFeeBigDecimal = new BigDecimal(discountfee);
        holder.discountFeeView.setText(DecimalUtils.format(discountFeeBigDecimal.doubleValue()) + context.getString(R.string.yuan));

        // The rebate is a fraction multiplied by 100 for display: "0.85" shows as 85 followed by
        // the percent sign. An empty rebate defaults to "1" and shows as 100.
        String discount = "1";
        if(!JsonUtils.isEmpty(bean.getRebate())){
            discount = bean.getRebate();
        }
        //折扣
        BigDecimal discountBigDecimal = new BigDecimal(discount);
        holder.discountView.setText(DecimalUtils.format( discountBigDecimal.multiply(new BigDecimal(100)).doubleValue() ) + context.getString(R.string.percent_sign));

        //折扣说明
        String discountNote = bean.getRebateNote();
        holder.discountNoteView.setText(StringDisplayUtil.nullToDash(discountNote));

        // Both branches are needed because a recycled row may still carry the other visibility.
        if(showDiscount){
            holder.discountLayout.setVisibility(View.VISIBLE);
        }else{
            holder.discountLayout.setVisibility(View.GONE);
        }

        // A new background is built for this row's divider on every bind. It uses colour c1 and a
        // 2 dp size converted to pixels for the screen density.
        GradientDrawable drawable = DrawableUtil.createStrokedBackground(
                GradientDrawable.RECTANGLE,
                context.getResources().getColor(R.color.c1),
                DensityUtils.dpToPx(context, 2.0F),
                Color.TRANSPARENT,
                context.getResources().getColor(R.color.c1)
        );
        holder.divider.setBackgroundDrawable(drawable);
    }

    private void initViews(CostDetailViewHolder holder, View view){
        holder.nameView = (TextView) view.findViewById(R.id.tv_name);
        holder.priceView = (TextView) view.findViewById(R.id.tv_price);
        holder.timeView = (TextView) view.findViewById(R.id.tv_time);
        holder.timeFeeView = (TextView) view.findViewById(R.id.tv_time_fee);
        holder.discountLayout = (LinearLayout) view.findViewById(R.id.ll_discount);
        holder.discountView = (TextView) view.findViewById(R.id.tv_discount);
        holder.discountNoteView = (TextView) view.findViewById(R.id.tv_discount_note);
        holder.discountFeeView = (TextView) view.findViewById(R.id.tv_discount_fee);
        holder.divider = view.findViewById(R.id.divide1);

        // Storing the holder as the tag lets getView recover it from convertView on later calls.
        view.setTag(holder);
    }

    public static final class CostDetailViewHolder{
        public TextView nameView;
        public TextView priceView;
        public TextView timeView;
        public TextView timeFeeView;
        public LinearLayout discountLayout;
        public TextView discountView;
        public TextView discountNoteView;
        public TextView discountFeeView;
        public View divider;
    }
}
