/*
 * Lists settlement totals per customer, one row each with a name, a mileage with a KM suffix, an
 * order count and a fee. Rows are recycled through a view holder kept in each row's tag. Every
 * row's detail area shares the click listener passed to the constructor, and its tag holds the row
 * position so that listener can tell which item was clicked.
 */
package com.obvoto.careasy.settlement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.settlement.R;
import com.obvoto.careasy.settlement.bean.CustomerSettleListBean;

import java.util.List;

public class CustomerSettleAdapter extends BaseAdapter {
    /**
     * The list is held by reference, so getCount and bindView always read the caller's list as it
     * is now.
     */
    private List<CustomerSettleListBean> items;
    private Context context;
    private View.OnClickListener clickListener;

    public CustomerSettleAdapter(Context context, List<CustomerSettleListBean> items, View.OnClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int positon, View view, ViewGroup viewGroup) {
        CustomerViewHolder holder;
        if (view == null) {
            holder = new CustomerViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.settlement_customer_item, null);
            initViews(view, holder);
            view.setTag(holder);
        } else {
            holder = (CustomerViewHolder) view.getTag();
        }

        bindView(positon, holder);
        return view;
    }

    private static class CustomerViewHolder {
        private TextView name;//客户名称
        private TextView mile;//里程
        private TextView orderNum;//订单数
        private TextView price;//金额
        private LinearLayout detailLayout;//详情
    }

    private void bindView(int positon, CustomerViewHolder holder) {
        CustomerSettleListBean bean = items.get(positon);
        if (bean != null) {
            holder.name.setText(StringDisplayUtil.nullToEmpty(bean.getItemName()));
            // The mileage and fee values go through Double.valueOf before DecimalUtils.format; the
            // mileage gets a literal KM suffix and the count gets a unit string from resources.
            holder.mile.setText(StringDisplayUtil.nullToEmpty(DecimalUtils.format(Double.valueOf(bean.getTotalMile()))) + "KM");
            holder.orderNum.setText(StringDisplayUtil.nullToEmpty(bean.getTotalNum()) + context.getResources().getString(R.string.pen));
            holder.price.setText(StringDisplayUtil.nullToEmpty(DecimalUtils.format(Double.valueOf(bean.getTotalFee()))));
        }
        // The listener and tag are set even when the bean is null, so every row's detail area
        // reports its own position rather than one left from a recycled row.
        holder.detailLayout.setOnClickListener(clickListener);
        holder.detailLayout.setTag(positon);
    }

    private void initViews(View view, CustomerViewHolder holder) {
        holder.name = (TextView) view.findViewById(R.id.tv_name);
        holder.mile = (TextView) view.findViewById(R.id.tv_mile);
        holder.orderNum = (TextView) view.findViewById(R.id.tv_order_num);
        holder.price = (TextView) view.findViewById(R.id.tv_price);
        holder.detailLayout = (LinearLayout) view.findViewById(R.id.ll_detail);
    }
}
