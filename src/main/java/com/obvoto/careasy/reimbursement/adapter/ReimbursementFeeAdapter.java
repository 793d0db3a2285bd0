/*
 * Binds subsidy fee entries to rows of the reimbursement_adapter_subsidy_item layout. getView
 * inflates a row or reuses a recycled one through a holder kept in its tag, then bindView writes
 * the fee item name and the fee. The fee is shown with two decimal places and a yuan suffix. An
 * entry with an empty fee has its row hidden.
 */
package com.obvoto.careasy.reimbursement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.reimbursement.R;
import com.obvoto.careasy.reimbursement.bean.ReimbursementFeeBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * 补贴适配器
 *
 */
public class ReimbursementFeeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<ReimbursementFeeBean> feeList;

    public ReimbursementFeeAdapter(Context context,List<ReimbursementFeeBean> feeList){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.feeList = feeList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, and getItem then returns null.
        return feeList != null? feeList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return feeList != null? feeList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeeItemHolder holder = null;
        if(convertView == null){
            holder = new FeeItemHolder();
            convertView = inflater.inflate(R.layout.reimbursement_adapter_subsidy_item,parent,false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.feeView = (TextView) convertView.findViewById(R.id.tv_fee);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            // The car number views are cached in the holder, but bindView in this adapter does not
            // set them.
            holder.carNoLayout = (LinearLayout) convertView.findViewById(R.id.ll_carno);
            holder.carNoView = (TextView) convertView.findViewById(R.id.tv_carno);
            convertView.setTag(holder);
        }else{
            holder = (FeeItemHolder) convertView.getTag();
        }

        bindView(holder,position);
        return convertView;
    }

    private void bindView(FeeItemHolder holder, int position) {
        // bindView does nothing for a null or empty list. Every branch inside sets both the name
        // and the visibility, so a recycled row is fully overwritten.
        if(feeList != null && feeList.size() != 0){
            ReimbursementFeeBean bean = feeList.get(position);
            ReimbursementFeeBean.DriverItemFeeDiyDTOBean itemFeeDiyDTOBean = bean.getDriverItemFeeDiyDTO();
            // Without a fee item DTO the name is cleared, so a recycled row does not keep the
            // previous name.
            if(itemFeeDiyDTOBean != null){
                holder.nameView.setText(StringDisplayUtil.nullToEmpty(itemFeeDiyDTOBean.getFeeItemName()));
            }else {
                holder.nameView.setText("");
            }
            //金额
            if(!JsonUtils.isEmpty(bean.getFee())){
                holder.itemLayout.setVisibility(View.VISIBLE);
                // The fee string is parsed as a BigDecimal and scaled to two places, rounding half
                // up, so "7.5" shows as "7.50" and "7.125" as "7.13".
                holder.feeView.setText(StringDisplayUtil.nullToDash(String.valueOf(new BigDecimal(bean.getFee()).setScale(2, RoundingMode.HALF_UP)))
                        + context.getString(R.string.yuan));
            }else {
                holder.itemLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for one row's views. It is created once per inflated view and stored as the view's
     * tag.
     */
    private final class FeeItemHolder{
        private TextView nameView;
        private TextView feeView;
        private LinearLayout itemLayout;
        private LinearLayout carNoLayout;
        private TextView carNoView;
    }
}
