/*
 * Renders audit opinion rows from the same bean type and row layout as the history list, but takes
 * each title directly from the entry and picks the circle marker from a per-entry dot flag.
 * RecyclerView creates holders through createItemViewHolder and binds them through
 * bindItemViewHolder. Binding fills the marker, title, optional time, applicant name and remark.
 * Only the row at index 3 changes whether its remark block and divider are visible.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.beans.AuditHistoryBeans;

import java.util.List;

/**
 * 审核意见Item适配器
 */
public class AuditOpinionItemAdapter extends RecyclerView.Adapter {
    /**
     * Used only to inflate rows.
     */
    private Context context;
    private List<AuditHistoryBeans> auditHistoryList;

    public AuditOpinionItemAdapter(Context context, List<AuditHistoryBeans> auditHistoryList) {
        this.context = context;
        this.auditHistoryList = auditHistoryList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public AuditOpinionItemAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        //获取View，从中获取ViewHolder并返回
        View view = LayoutInflater.from(context).inflate(R.layout.officialreceptions_audit_opinion_item, parent, false);
        return new AuditOpinionItemAdapter.ViewHolder(view);
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {
        //根据position，获取项目数据，并返回给ViewHolder
        if (null == auditHistoryList || auditHistoryList.size() == 0) {
            return;
        }
        // A null entry returns before any view is touched, so that row keeps its previous
        // contents.
        AuditHistoryBeans beans = auditHistoryList.get(position);
        if(null == beans){
            return;
        }
        // The flag chooses between the filled and the unfilled marker; for example, isShowDot true
        // gives the completed drawable.
        if(beans.isShowDot()){
            holder.circleText.setBackgroundResource(R.drawable.officialreceptions_approval_complete);
        }else{
            holder.circleText.setBackgroundResource(R.drawable.officialreceptions_approval_complete_no);
        }

        holder.titleText.setText(beans.getOpinionTitle());

        // An empty time hides the date with GONE; a non-empty one shows it again, which recycled
        // rows need.
        String optTime = beans.getOptTime();
        if(!JsonUtils.isEmpty(optTime)){
            holder.dateText.setVisibility(View.VISIBLE);
            holder.dateText.setText(optTime);
        }else{
            holder.dateText.setVisibility(View.GONE);
        }
        // Name and remark are written as blank when empty, so no text carries over from a recycled
        // row.
        String applyUserName = beans.getApplyUserName();
        if(!JsonUtils.isEmpty(applyUserName)){
            holder.roleInfoText.setText(applyUserName);
        }else{
            holder.roleInfoText.setText("");
        }
        String remark = beans.getRemark();
        if(!JsonUtils.isEmpty(remark)){
            holder.remarkText.setText(remark);
        }else{
            holder.remarkText.setText("");
        }

        // Only index 3 touches these visibilities; for example, position 3 with an empty remark
        // sets both the remark block and the divider to GONE, while every other position leaves
        // them as the layout or a previous binding set them.
        if(position == 3){
            //第4项仅在有备注时显示备注区域和分割线
            if(!JsonUtils.isEmpty(remark)){
                holder.remarkLayout.setVisibility(View.VISIBLE);
                holder.dividerView.setVisibility(View.VISIBLE);
            }else{

                holder.remarkLayout.setVisibility(View.GONE);
                holder.dividerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (null != auditHistoryList) {
            return auditHistoryList.size();
        }
        return 0;
    }

    /**
     * Besides the text views, this holder caches the remark container and divider, which only the
     * index 3 branch uses.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView circleText;
        TextView titleText;
        TextView dateText;
        TextView roleInfoText;
        TextView remarkText;
        LinearLayout remarkLayout;
        View dividerView;

        public ViewHolder(View itemView) {
            super(itemView);
            //找到item中的控件
            circleText = itemView.findViewById(R.id.tv_circle);
            titleText = itemView.findViewById(R.id.tv_opinion_title);
            dateText = itemView.findViewById(R.id.tv_date);
            roleInfoText = itemView.findViewById(R.id.tv_role_info);
            remarkText = itemView.findViewById(R.id.tv_remark);
            remarkLayout = itemView.findViewById(R.id.ll_remark);
            dividerView = itemView.findViewById(R.id.view_line);
        }
    }
}
