/*
 * Feeds a list of WeiBaoCostBean rows into an AdapterView, one row per cost showing a numbered
 * name, a price, a work time and a time fee. getView reuses a recycled row when one is passed in,
 * otherwise inflates one and wires it through initViews, and in both cases finishes with bindView
 * to fill it. The list is kept by reference, so after the caller changes it, notifyDataSetChanged
 * is needed before the view shows the change. WrapAdapter2 builds one of these for each wrap's
 * category list.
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
 * 费用
 */
public class CostAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<WeiBaoCostBean> costs;
    
    public CostAdapter2(Context context, List<WeiBaoCostBean> costs) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.costs = costs;
    }
    
    @Override
    public int getCount() {
        // A null list counts as zero rows, so the view shows nothing instead of throwing.
        return costs != null ? costs.size() : 0;
    }
    
    @Override
    public Object getItem(int position) {
        return costs != null ? costs.get(position) : null;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CostViewHolder holder;
        // initViews stores the holder as the row's tag, so a recycled row must come from this
        // adapter or the cast below fails.
        if(convertView == null){
            holder = new CostViewHolder();
            convertView = inflater.inflate(R.layout.weibao_car_easy_re_wrap_weixiu_dialog_item_new,null);
            initViews(holder,convertView);
        }else{
            holder = (CostViewHolder)convertView.getTag();
        }
        bindView(position,holder);
        return convertView;
    }
    
    private void bindView(int position, CostViewHolder holder) {
        WeiBaoCostBean cost = costs.get(position);
        
        String name = "";
        if (!JsonUtils.isEmpty(cost.getName())) {
            name = cost.getName();
        }
        // Rows are numbered from one. For example, position 0 with name Oil shows "1", then the
        // dian string, then Oil. An empty name reaches nullToDash as an empty string, not null.
        holder.name.setText((position + 1) + context.getString(R.string.dian) + StringDisplayUtil.nullToDash(name));
        
        // A missing price shows as zero. Non-numeric text makes the BigDecimal constructor throw
        // NumberFormatException while the row is bound.
        String price = "0";
        if (!JsonUtils.isEmpty(cost.getPrice())) {
            price = cost.getPrice();
        }
        price = DecimalUtils.format(new BigDecimal(price).doubleValue()) + (context.getString(R.string.yuan));
        holder.price.setText(price);
        
        // A missing work time defaults to 1, not 0, and is shown without the currency unit.
        String time = "1";
        if (!JsonUtils.isEmpty(cost.getWorkTime())) {
            time = cost.getWorkTime();
        }
        time = DecimalUtils.format(new BigDecimal(time).doubleValue()) + "";
        holder.time.setText(time);
        
        String timeFee = "0";
        if (!JsonUtils.isEmpty(cost.getCost())) {
            timeFee = cost.getCost();
        }
        timeFee = DecimalUtils.format(new BigDecimal(timeFee).doubleValue()) + (context.getString(R.string.yuan));
        holder.timeFee.setText(timeFee);
    }
    
    private void initViews(CostViewHolder holder, View view) {
        holder.name = (TextView) view.findViewById(R.id.tv_name);
        holder.price = (TextView) view.findViewById(R.id.tv_price);
        holder.time = (TextView) view.findViewById(R.id.tv_time);
        holder.timeFee = (TextView) view.findViewById(R.id.tv_time_fee);
        view.setTag(holder);
    }
    
    public static final class CostViewHolder {
        public TextView name;
        public TextView price;
        public TextView time;
        public TextView timeFee;
    }
}
