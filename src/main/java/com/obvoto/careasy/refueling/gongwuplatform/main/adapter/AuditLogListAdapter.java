/*
 * Shows audit log entries in a RecyclerView, one row per AuditLogBean with time, result text,
 * reviewer name, payment method and comment. The result text comes from mapping the entry's
 * content through OilLogContentStore, and the payment label comes from TradeTypeHelper. A
 * collapsed flag, true at start, limits the list to its first entry whenever there is more than
 * one. setCollapsed switches the flag and redraws every row.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.AuditLogBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.OilLogContentStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.TradeTypeHelper;

import java.util.List;

public class AuditLogListAdapter extends RecyclerView.Adapter{
    
    private Context context;
    private List<AuditLogBean> logs;
    private boolean collapsed = true;

    public AuditLogListAdapter(Context context, List<AuditLogBean> pledgeBeanList) {
        this.context = context;
        this.logs = pledgeBeanList;
    }

    public void setCollapsed(boolean collapsed)
    {
        this.collapsed = collapsed;
        notifyDataSetChanged();
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AuditLogListAdapter.ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.refueling_check_info_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        AuditLogBean auditLogBean = logs.get(i);
        holder.checkTimeView.setText(auditLogBean.getDateCreated());
        String content = auditLogBean.getContent();
        String contentDesc = OilLogContentStore.getInstance().getContentDesc(content);
        holder.resultView.setText(contentDesc);
        
        holder.checkManView.setText(auditLogBean.getAddRealName());
        String payTypeStr = TradeTypeHelper.getTradeTypeText(context, auditLogBean.getPayType());
        // The card number is appended only for OILCARD payments. For example, an OILCARD entry
        // with card number 123 shows the label, a space, then 123. Any other type, or an empty
        // card number, shows the label followed by a trailing space.
        boolean oilCardPay = "OILCARD".equals(auditLogBean.getPayType());
        String cardNo = "";
        if (oilCardPay)
        {
            cardNo = auditLogBean.getCardNo();
            if (JsonUtils.isEmpty(cardNo))
            {
                cardNo = "";
            }
        }
        holder.payWayView.setText(payTypeStr + " " + cardNo);
        
        // An empty comment shows the placeholder string resource instead of blank text.
        if (!JsonUtils.isEmpty(auditLogBean.getComment()))
        {
            holder.suggestionView.setText(auditLogBean.getComment());
        }
        else
        {
            holder.suggestionView.setText(R.string.refueling_text_empty_wu);
        }
        
        // Hides the divider under the last visible row. For example, when three logs are
        // collapsed, getItemCount is 1, so row 0 gets no divider.
        if (i == getItemCount() - 1)
        {
            holder.dividerView.setVisibility(View.GONE);
        }
        else
        {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0. With two or more logs, the count is 1 while
        // collapsed and the full size otherwise. A single log counts as 1 either way, so
        // collapsing has no effect on it.
        if (null == logs || logs.isEmpty())
        {
            return 0;
        }
        if (logs.size() > 1)
        {
            if (collapsed)
            {
                return 1;
            }
            else
            {
                return logs.size();
            }
        }
        else
        {
            return logs.size();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public View root;
        public TextView checkTimeView;
        public TextView resultView;
        public TextView checkManView;
        public TextView payWayView;
        public TextView suggestionView;
        public ImageView dividerView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            checkTimeView = (TextView) itemView.findViewById(R.id.check_time_tv);
            resultView = (TextView) itemView.findViewById(R.id.result_tv);
            checkManView = (TextView) itemView.findViewById(R.id.check_man_tv);
            payWayView = (TextView) itemView.findViewById(R.id.pay_way_tv);
            suggestionView = (TextView) itemView.findViewById(R.id.suggestion_tv);
            dividerView = (ImageView)itemView.findViewById(R.id.divide);
        }
    }

}
