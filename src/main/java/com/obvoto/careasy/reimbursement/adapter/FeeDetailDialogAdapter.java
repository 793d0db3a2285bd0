/*
 * Supplies rows for a fee-detail dialog: each ReimbursementDialogFeeDetailBean becomes a row
 * showing its order number, the fee of its first driver fee item, and a single name given at
 * construction and shared by all rows. getView recycles rows through FeeDetailViewHolder and calls
 * bindView, which formats the fee and sets a click handler. That handler opens
 * ReimbursementFeeDetailActivity with the bean's reimbursement car id and order car id.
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
import com.obvoto.careasy.R;
import com.obvoto.careasy.reimbursement.activity.ReimbursementFeeDetailActivity;
import com.obvoto.careasy.reimbursement.bean.ReimbursementDialogFeeDetailBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * 弹出框费用明细适配器.
 */
public class FeeDetailDialogAdapter extends BaseAdapter{

    private List<ReimbursementDialogFeeDetailBean> feeDetails;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Shown unchanged in the name column of every row.
     */
    private String name;


    public FeeDetailDialogAdapter(Context context, List<ReimbursementDialogFeeDetailBean> feeDetails,String name) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.feeDetails = feeDetails;
        this.name = name;
    }

    @Override
    public int getCount() {
        return feeDetails !=null? feeDetails.size():0;
    }

    @Override
    public Object getItem(int position) {
        return feeDetails !=null? feeDetails.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeeDetailViewHolder holder;
        if(convertView == null){
            holder = new FeeDetailViewHolder();
            convertView = inflater.inflate(R.layout.reimbursement_adapter_dialog_fee_detail__item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.feeView = (TextView) convertView.findViewById(R.id.tv_fee);
            holder.snView = (TextView) convertView.findViewById(R.id.tv_sn);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (FeeDetailViewHolder) convertView.getTag();
        }

        bindView (holder, position);

        return convertView;
    }


    private void bindView(FeeDetailViewHolder holder, int position) {
        // A null or empty list already makes getCount return 0, so this guard only matters if
        // getView is called anyway.
        if (feeDetails == null || feeDetails.size() == 0){
            return;
        }
        // Captured as final so the click listener opens the bean bound here, even if the list
        // later holds a different bean at this index.
        final ReimbursementDialogFeeDetailBean bean = feeDetails.get(position);
        List<ReimbursementDialogFeeDetailBean.DriverItemFeeListBean> items = bean.getDriverItemFeeList();
        // Only the first DriverItemFeeList entry is read; with a null or empty list the fee stays
        // "" and the else branch below formats it.
        String item = "";
        if(items != null && items.size() !=0 ){
            item = items.get(0).getFee();
        }
        String sn = bean.getOrderSn();
        if(!JsonUtils.isEmpty(item)){
            BigDecimal bigDecimal = new BigDecimal(item);
            // Rounded half up to two decimals, so "12.345" becomes "12.35", and then the yuan
            // string is appended; a non-numeric fee makes the BigDecimal constructor throw
            // NumberFormatException.
            item = bigDecimal.setScale(2, RoundingMode.HALF_UP)+ context.getString(R.string.yuan);
            holder.feeView.setText(StringDisplayUtil.nullToDash(item));
        }
        else {
            // The value passed through nullToDash still gets the yuan suffix, the same as the
            // numeric branch.
            item = StringDisplayUtil.nullToDash(item);
            item =  item + context.getString(R.string.yuan);
            holder.feeView.setText(item);
        }

        holder.snView.setText(StringDisplayUtil.nullToDash(sn));
        holder.nameView.setText(StringDisplayUtil.nullToDash(name));

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReimbursementFeeDetailActivity.start(context, bean.getReimbursementCarId(), bean.getOrderCarId());
            }
        });

    }

    private final class FeeDetailViewHolder{
        private TextView snView;
        private TextView nameView;
        private TextView feeView;
        private LinearLayout itemLayout;
    }

}
