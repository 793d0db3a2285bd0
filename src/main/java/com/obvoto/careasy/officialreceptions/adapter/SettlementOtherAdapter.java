/*
 * Lists a settlement's miscellaneous charges as recycler rows that share the settlement inner-item
 * layout. Every row gets the same cost-description title, with the entry's description as its
 * content and its cost formatted after a currency prefix. onCreateViewHolder and onBindViewHolder
 * pass straight through to the public create and bind methods, and a null list is reported as zero
 * rows.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.beans.SettlementDetailBean;

import java.util.List;

public class SettlementOtherAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SettlementDetailBean.OtherBean> others;

    public SettlementOtherAdapter(Context context, List<SettlementDetailBean.OtherBean> others) {
        this.context = context;
        this.others = others;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOtherViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only OtherViewHolder instances.
        bindOtherViewHolder((OtherViewHolder) holder, position);
    }

    public OtherViewHolder createOtherViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.officialreceptions_settlement_detail_item_inner, parent, false);
        return new OtherViewHolder(view);
    }

    public void bindOtherViewHolder(OtherViewHolder holder, final int position) {
        // Not reached for a null list, since getItemCount then returns zero; a null entry leaves
        // the holder's previous text unchanged.
        SettlementDetailBean.OtherBean bean = others.get(position);
        if (bean != null) {
            // The title is the same fixed resource string for every row; only the content and cost
            // vary.
            holder.titleView.setText(context.getString(R.string.officialreceptions_cost_desc));
            holder.contentView.setText(bean.getDescription());
            float cost = bean.getCost();
            // The float cost is widened to double, formatted by DecimalUtils and prefixed with the
            // currency string resource.
            holder.costView.setText(this.context.getString(R.string.officialreceptions_rmb) + DecimalUtils.formatAmount((double)cost));
        }
    }

    @Override
    public int getItemCount() {
        if (others != null) {
            return others.size();
        } else {
            return 0;
        }
    }

    class OtherViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView contentView;
        private TextView costView;

        public OtherViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            costView = itemView.findViewById(R.id.tv_cost);
        }
    }
}
