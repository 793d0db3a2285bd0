/*
 * Lists WeiBaoWrapBean entries, each row showing a name, a rebate percentage, a fee and a
 * discounted fee. Each row also holds two nested lists: category costs drawn by CostAdapter2 and
 * auto parts drawn by WrapBaoyangAdapter. getView recycles rows through a holder kept in the view
 * tag. bindView rebuilds every field on each call, including fresh nested adapters. A nested
 * section is hidden when its list is null or empty, and the nested lists are NoScrollListView
 * instances inside this list's rows.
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
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.weibao.bean.WeiBaoCostBean;
import com.obvoto.careasy.weibao.bean.WeiBaoWrapBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 包修
 */
public class WrapAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<WeiBaoWrapBean> wraps;

    public WrapAdapter2(Context context, List<WeiBaoWrapBean> wraps) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.wraps = wraps;
    }

    @Override
    public int getCount() {
        return wraps != null ? wraps.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return wraps != null ? wraps.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WrapViewHolder holder;
        if(convertView == null){
            holder = new WrapViewHolder();
            convertView = inflater.inflate(R.layout.weibao_car_easy_re_wrap_dialog_item_new,null);
            initViews(holder,convertView);
        }else{
            holder = (WrapViewHolder)convertView.getTag();
        }
        bindView(position,holder);
        return convertView;
    }

    private void bindView(int position, WrapViewHolder holder) {
        WeiBaoWrapBean wrap = wraps.get(position);

        String name = "";
        if (!JsonUtils.isEmpty(wrap.getName())) {
            name = wrap.getName();
        }
        holder.name.setText(StringDisplayUtil.nullToDash(name));

        // A missing rebate defaults to 1. The value is multiplied by 100 before formatting, so 1
        // becomes 100 and 0.85 becomes 85, followed by the percent_sign string.
        String rate = "1";
        if (!JsonUtils.isEmpty(wrap.getRebate())) {
            rate = wrap.getRebate();
        }
        rate = DecimalUtils.format(new BigDecimal(rate).multiply(new BigDecimal(100)).doubleValue()) + context.getString(R.string.percent_sign);
        holder.rate.setText(rate);
        
        // A missing fee or cost defaults to zero. Any non-numeric text makes the BigDecimal
        // constructor throw NumberFormatException.
        String fee = "0";
        if (!JsonUtils.isEmpty(wrap.getPrice())) {
            fee = wrap.getPrice();
        }
        fee = DecimalUtils.format(new BigDecimal(fee).doubleValue()) + context.getString(R.string.yuan);
        holder.fee.setText(fee);

        String discountFee = "0";
        if (!JsonUtils.isEmpty(wrap.getCost())) {
            discountFee = wrap.getCost();
        }
        BigDecimal bd3 = new BigDecimal(discountFee);
        discountFee = DecimalUtils.format(bd3.doubleValue()) + context.getString(R.string.yuan);
        holder.discountFee.setText(discountFee);
        
        // One drawable is built on every bind from color c1 and a size of 2 dp converted to
        // pixels, and it is set as the background of all three divider views.
        GradientDrawable g = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, context.getResources().getColor(R.color.c1), DensityUtils.dp2px(context,2.0F), 0, context.getResources().getColor(R.color.c1));
        holder.divider1.setBackgroundDrawable(g);
        holder.divider2.setBackgroundDrawable(g);
        holder.divider3.setBackgroundDrawable(g);
        
        List<WeiBaoCostBean> categoryList = wrap.getCategoryList();
        // Visibility and the adapter are both set on every bind, because a recycled row may still
        // carry the previous row's section state. When the section is hidden, whatever adapter the
        // list had before is left in place.
        if (categoryList == null || categoryList.size() == 0) {
			holder.categoryLayout.setVisibility(View.GONE);
		} else {
			holder.categoryLayout.setVisibility(View.VISIBLE);
			// A new adapter is created on each bind, and CostAdapter2 numbers these rows from one.
			CostAdapter2 adapter = new CostAdapter2(context, categoryList);
			holder.categoryList.setAdapter(adapter);
		}
        
        // Auto parts follow the same show-or-hide rule but are drawn by WrapBaoyangAdapter.
        List<WeiBaoCostBean> autopartList = wrap.getAutopartList();
        if (autopartList == null || autopartList.size() == 0) {
            holder.autopartLayout.setVisibility(View.GONE);
        } else {
            holder.autopartLayout.setVisibility(View.VISIBLE);
            WrapBaoyangAdapter adapter = new WrapBaoyangAdapter(context, autopartList);
            holder.autopartList.setAdapter(adapter);
        }
    }

    /**
     * Each id lookup depends on the inflated item layout. The setTag call at the end is what lets
     * getView recover this holder from a recycled row.
     */
    private void initViews(WrapViewHolder holder, View view) {
        holder.name = (TextView) view.findViewById(R.id.tv_name);
        holder.fee = (TextView) view.findViewById(R.id.tv_wrap_fee);
        holder.rate = (TextView) view.findViewById(R.id.tv_rate);
        holder.discountFee = (TextView) view.findViewById(R.id.tv_wrap_discount_fee);
        holder.categoryLayout = (LinearLayout) view.findViewById(R.id.ll_category);
        holder.categoryList = (NoScrollListView) view.findViewById(R.id.listview_wrap_category);
        holder.autopartLayout = (LinearLayout) view.findViewById(R.id.ll_autopart);
        holder.autopartList = (NoScrollListView) view.findViewById(R.id.listview_wrap_autopart);
        holder.divider1 = view.findViewById(R.id.divide1);
        holder.divider2 = view.findViewById(R.id.divide2);
        holder.divider3 = view.findViewById(R.id.divide3);
        view.setTag(holder);
    }

    public static final class WrapViewHolder {
        public TextView name;
        public TextView fee;
        public TextView rate;
        public TextView discountFee;
        public LinearLayout categoryLayout;
        public NoScrollListView categoryList;
        public LinearLayout autopartLayout;
        public NoScrollListView autopartList;
        public View divider1;
        public View divider2;
        public View divider3;
    }
}
