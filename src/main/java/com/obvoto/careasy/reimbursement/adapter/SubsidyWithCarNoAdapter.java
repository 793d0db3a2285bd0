/*
 * Binds subsidy fee entries that carry a car number to rows of the
 * reimbursement_adapter_subsidy_with_carno_item layout. getView inflates a row or reuses a
 * recycled one through a tag-stored holder, and bindView fills it. The fee shown is the fee item
 * value multiplied by the entry's count using DecimalUtil.multiplyDecimals, then formatted by
 * DecimalUtils.formatAmount with a yuan suffix. A row without a fee item or without a fee value is
 * hidden. The car number row appears only when the entry has a car number.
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
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.reimbursement.R;
import com.obvoto.careasy.reimbursement.bean.ReimbursementFeeBean;
import com.obvoto.careasy.reimbursement.util.DecimalUtil;

import java.util.List;

/**
 * 带车牌号的补贴适配器
 *
 */
public class SubsidyWithCarNoAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ReimbursementFeeBean> feeList;

    public SubsidyWithCarNoAdapter(Context context,List<ReimbursementFeeBean> feeList){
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
    public Object getItem(int i) {
        return feeList != null? feeList.get(i):null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubsidyCarNoItemHolder holder = null;
        if(convertView == null){
            holder = new SubsidyCarNoItemHolder();
            convertView = inflater.inflate(R.layout.reimbursement_adapter_subsidy_with_carno_item,parent,false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.feeView = (TextView) convertView.findViewById(R.id.tv_fee);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.carNoLayout = (LinearLayout) convertView.findViewById(R.id.ll_carno);
            holder.carNoView = (TextView) convertView.findViewById(R.id.tv_carno);
            convertView.setTag(holder);
        }else{
            holder = (SubsidyCarNoItemHolder) convertView.getTag();
        }

        bindView(holder,position);
        return convertView;
    }

    private void bindView(SubsidyCarNoItemHolder holder, int position) {
        // bindView does nothing for a null or empty list.
        if(feeList != null && feeList.size() != 0){
            ReimbursementFeeBean bean = feeList.get(position);

            ReimbursementFeeBean.DriverItemFeeDiyDTOBean driverItemFeeDiyDTOBean = bean.getDriverItemFeeDiyDTO();
            //费用名称
            if(driverItemFeeDiyDTOBean != null){
                holder.nameView.setText(StringDisplayUtil.nullToEmpty(driverItemFeeDiyDTOBean.getFeeItemName()));
            }

            //费用金额
            String num = bean.getNum();
            // Visibility is decided by the DTO and its fee value. A row is shown only when both
            // exist.
            if(driverItemFeeDiyDTOBean != null) {
                if (!JsonUtils.isEmpty(driverItemFeeDiyDTOBean.getFeeItemValue())) {
                    holder.itemLayout.setVisibility(View.VISIBLE);
                    // The product comes back as a string and is parsed with Double.valueOf before
                    // formatAmount formats it.
                    String amount = DecimalUtil.multiplyDecimals(driverItemFeeDiyDTOBean.getFeeItemValue(), num);
                    holder.feeView.setText(StringDisplayUtil.nullToDash(DecimalUtils.formatAmount(Double.valueOf(amount)))
                            + context.getString(R.string.yuan));
                } else {
                    holder.itemLayout.setVisibility(View.GONE);
                }
            }else {
                // Without a DTO, the fee text becomes just the yuan suffix and the row is hidden.
                holder.feeView.setText(""
                        + context.getString(R.string.yuan));
                holder.itemLayout.setVisibility(View.GONE);
            }

            //车牌号
            String carNo = bean.getCarNo();
            // The car number row is toggled on each bind, so a recycled row never keeps a car
            // number from another entry.
            if(!JsonUtils.isEmpty(carNo)){
                holder.carNoLayout.setVisibility(View.VISIBLE);
                holder.carNoView.setText(StringDisplayUtil.nullToDash(carNo));
            }else {
                holder.carNoLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Holder for one row's views, created once per inflated view and kept in its tag.
     */
    private final class SubsidyCarNoItemHolder{
        private TextView nameView;
        private TextView feeView;
        private LinearLayout itemLayout;
        private LinearLayout carNoLayout;
        private TextView carNoView;
    }

}
