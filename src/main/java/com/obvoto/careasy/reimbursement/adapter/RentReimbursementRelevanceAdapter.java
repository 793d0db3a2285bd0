/*
 * Lists the fee categories linked to a reimbursement. Each row shows the category description and
 * its fee rounded to two decimals with the yuan suffix. Rows with neither fee nor description stay
 * in the list but have their content hidden. Tapping a row calls openFeeDetail, which opens a
 * FeeDetailDialogs dialog titled with the description and listing that category's per-order car
 * fee entries. Rows use the same pattern of inflating once and caching views in a tag holder.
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
import com.obvoto.careasy.reimbursement.bean.RentReimbursementRelevanceBean;
import com.obvoto.careasy.reimbursement.util.FeeDetailDialogs;

import java.math.BigDecimal;
import java.util.List;

public class RentReimbursementRelevanceAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<RentReimbursementRelevanceBean> mList;

    public RentReimbursementRelevanceAdapter(Context context, List<RentReimbursementRelevanceBean> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelevanceViewHolder holder;
        if (convertView == null) {
            holder = new RelevanceViewHolder();
            convertView = mInflater.inflate(R.layout.reimbursement_adapter_relevance_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.feeView = (TextView) convertView.findViewById(R.id.tv_fee);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (RelevanceViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    private void bindView(RelevanceViewHolder holder, final int position) {
        // With a null or empty list the row is returned without binding, keeping whatever a
        // recycled view last showed.
        if (mList == null || mList.size() == 0) {
            return;
        }
        RentReimbursementRelevanceBean bean = mList.get(position);
        String fee = bean.getFee();
        String name = bean.getCnfDesc();
        // Only the inner layout is hidden, so the row still counts in getCount; the VISIBLE branch
        // is needed because a recycled row may have been hidden for an earlier item.
        if (JsonUtils.isEmpty(fee) && JsonUtils.isEmpty(name)) {
            holder.itemLayout.setVisibility(View.GONE);
        } else {
            holder.itemLayout.setVisibility(View.VISIBLE);
        }
        if (!JsonUtils.isEmpty(fee)) {
            // setScale(2) rounds half up when the fee has more than two decimals, e.g. "12.345"
            // becomes "12.35"; "12.5" becomes "12.50". A fee that is not numeric throws
            // NumberFormatException.
            holder.feeView.setText(StringDisplayUtil.nullToDash(new BigDecimal(fee).setScale(2, BigDecimal.ROUND_HALF_UP)
                    + mContext.getString(R.string.yuan)));
        } else {
            // Reached for a null or empty fee; nullToDash decides what is shown before the yuan
            // suffix.
            holder.feeView.setText(StringDisplayUtil.nullToDash(fee) + mContext.getString(R.string.yuan));
        }
        holder.nameView.setText(StringDisplayUtil.nullToDash(name));
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFeeDetail(position);
            }
        });
    }

    /**
     * Reads the bean at tap time, so it uses the item currently at that position; a new
     * FeeDetailDialogs is created on each tap.
     */
    private void openFeeDetail(int position) {
        RentReimbursementRelevanceBean bean = mList.get(position);
        String title = bean.getCnfDesc();
        List<RentReimbursementRelevanceBean.DriverReimbursementOrderCarFeeListBean> list = bean.getDriverReimbursementOrderCarFeeList();
        FeeDetailDialogs dialogs = new FeeDetailDialogs();
        dialogs.showRentFeeDetailDialog(mContext,title,list);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    private final class RelevanceViewHolder {
        private TextView nameView;
        private TextView feeView;
        private LinearLayout itemLayout;
    }

}
