/*
 * Shows a plain list of fee names and amounts, one row per RentShowFeeBean. Text is set straight
 * from the bean, with no rounding and no currency suffix. getView inflates
 * reimbursement_show_fee_item once, caches its two text views in a FeeViewHolder kept as the
 * view's tag, and rebinds them whenever a row is reused.
 */
package com.obvoto.careasy.reimbursement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.reimbursement.bean.RentShowFeeBean;

import java.util.List;

/**
 * 费用信息适配器
 */

public class RentShowFeeAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<RentShowFeeBean> mList;

    public RentShowFeeAdapter(Context context, List<RentShowFeeBean> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView and getItem are not reached for it.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeeViewHolder holder;
        if (convertView == null) {
            holder = new FeeViewHolder();
            convertView = mInflater.inflate(R.layout.reimbursement_show_fee_item, parent, false);
            holder.feeNameView = (TextView) convertView.findViewById(R.id.tv_fee_name);
            holder.coatView = (TextView) convertView.findViewById(R.id.tv_coat);
            convertView.setTag(holder);
        } else {
            holder = (FeeViewHolder) convertView.getTag();
        }
        // The fee is shown exactly as the bean stores it, unlike the other reimbursement adapters
        // here, which round to two decimals and append the yuan string.
        RentShowFeeBean bean = mList.get(position);
        String feeName = bean.getFeeDesc();
        holder.feeNameView.setText(feeName);
        holder.coatView.setText(bean.getFee());
        return convertView;
    }

    /**
     * Holds one row's views; coatView carries the fee amount.
     */
    private static class FeeViewHolder {
        private TextView feeNameView;
        private TextView coatView;
    }
}
