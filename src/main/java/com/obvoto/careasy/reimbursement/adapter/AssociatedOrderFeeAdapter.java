/*
 * Binds a list of order-car fee entries to rows of the reimbursement_show_fee_item layout, one row
 * per entry. Each row shows the fee item name and the fee string exactly as the entry holds them,
 * with no formatting. Rows are built by getView, which reuses recycled views through a tag-stored
 * holder so each layout's views are looked up only once.
 */
package com.obvoto.careasy.reimbursement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.reimbursement.R;
import com.obvoto.careasy.reimbursement.bean.AssociatedOrderBean;

import java.util.List;

/**
 * 关联订单费用适配器
 *
 */
public class AssociatedOrderFeeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<AssociatedOrderBean.OrderCarDTOListBean.OrderCarFeeListBean> feeItems;

    public AssociatedOrderFeeAdapter(Context context,List<AssociatedOrderBean.OrderCarDTOListBean.OrderCarFeeListBean> feeItems){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.feeItems = feeItems;
    }
    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view never asks for a position.
        return feeItems == null?0:feeItems.size();
    }

    @Override
    public Object getItem(int position) {
        return feeItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated only when there is no recycled one to reuse. Its two text views
        // are cached in a holder stored as the view's tag, so a reused view skips findViewById.
        ShowFeeItemHolder holder = null;
        if(convertView == null){
            holder = new ShowFeeItemHolder();
            convertView = inflater.inflate(R.layout.reimbursement_show_fee_item,parent,false);
            holder.feeNameView = (TextView) convertView.findViewById(R.id.tv_fee_name);
            holder.coatView = (TextView) convertView.findViewById(R.id.tv_coat);

            convertView.setTag(holder);
        }else {
            holder = (ShowFeeItemHolder) convertView.getTag();
        }

        // The fee is written as the raw string from the entry, so any rounding or currency suffix
        // must already be in the data.
        AssociatedOrderBean.OrderCarDTOListBean.OrderCarFeeListBean bean = feeItems.get(position);

        String name = bean.getFeeItemName();
        String fee = bean.getFee();

        holder.feeNameView.setText(name);
        holder.coatView.setText(fee);

        return convertView;
    }

    private static class ShowFeeItemHolder{
        private TextView feeNameView;
        private TextView coatView;
    }
}
