/*
 * Fills each row of a maintenance-item price list from one WeiBaoCostBean: a 1-based number and
 * name, unit price, count and cost. getView inflates a row only when no recycled view is given and
 * keeps its TextViews in a BaoyangViewHolder held as the view's tag. bindItem then writes the
 * values for position i. Empty numeric strings are replaced by defaults before being parsed as
 * BigDecimal.
 */
package com.obvoto.careasy.weibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.weibao.bean.WeiBaoCostBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * @功能 维保 - 维保项目的详细价格列表adapter
 */
public class WrapBaoyangAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * May be null; getCount then returns 0, so no row is requested.
     */
    private List<WeiBaoCostBean> costs;

    public WrapBaoyangAdapter(Context context, List<WeiBaoCostBean> costs) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.costs = costs;
    }

    @Override
    public int getCount() {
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

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        BaoyangViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new BaoyangViewHolder();
            convertView = inflater.inflate(R.layout.weibao_car_easy_re_wrap_baoyang_dialog_item_new, null);
            initViews(viewHolder, convertView);
        }else{
            viewHolder = (BaoyangViewHolder) convertView.getTag();
        }
        bindItem(i, viewHolder);

        return convertView;
    }

    /**
     * Every text is set on each call, so a recycled row never shows a previous item's values.
     */
    private void bindItem(int i, BaoyangViewHolder holder){
        WeiBaoCostBean bean = costs.get(i);

        String name = "";
        if(!JsonUtils.isEmpty(bean.getName())){
            name = bean.getName();
        }
        //名称，显示序号
        holder.nameView.setText((i + 1) + context.getString(R.string.dian) + StringDisplayUtil.nullToDash(name));

        String price = "0";
        if(!JsonUtils.isEmpty(bean.getPrice())){
            price = bean.getPrice();
        }
        //单价
        BigDecimal priceBigDecimal = new BigDecimal(price);
        holder.priceView.setText(DecimalUtils.format(priceBigDecimal.doubleValue()) + context.getString(R.string.yuan));

        // An empty count defaults to "1". The cost shown below comes from the cost field and is
        // not recomputed from price times count, so price "30" and count "2" may sit beside any
        // cost value.
        String count = "1";
        if(!JsonUtils.isEmpty(bean.getCount())){
            count = bean.getCount();
        }
        //数量
        BigDecimal countBigDecimal = new BigDecimal(count);
        holder.countView.setText(DecimalUtils.format(countBigDecimal.doubleValue()));

        // An empty cost shows as 0. A non-numeric value in price, count or cost makes new
        // BigDecimal throw NumberFormatException.
        String cost = "0";
        if(!JsonUtils.isEmpty(bean.getCost())){
            cost = bean.getCost();
        }
        //费用
        BigDecimal costBigDecimal = new BigDecimal(cost);
        holder.costView.setText(DecimalUtils.format(costBigDecimal.doubleValue()) + context.getString(R.string.yuan));
    }

    private void initViews(BaoyangViewHolder holder, View view){
        holder.nameView = (TextView) view.findViewById(R.id.tv_name);
        holder.priceView = (TextView) view.findViewById(R.id.tv_price);
        holder.countView = (TextView) view.findViewById(R.id.tv_count);
        holder.costView = (TextView) view.findViewById(R.id.tv_cost);

        // The tag is how getView finds the holder when it reuses this view.
        view.setTag(holder);
    }

    public static final class BaoyangViewHolder{
        public TextView nameView;
        public TextView priceView;
        public TextView countView;
        public TextView costView;
    }
}
