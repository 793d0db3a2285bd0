/*
 * Renders an audit history as a list of rows, each showing a status title whose text and color
 * come from the entry's pass code, the applicant's name, a content text and an optional time.
 * RecyclerView calls onCreateViewHolder, which inflates the row layout and caches its text views
 * in ViewHolder. It then calls onBindViewHolder, which casts the holder and hands it to
 * bindItemViewHolder. The adapter keeps a reference to the list passed to its constructor, so a
 * caller that changes that list must call one of the adapter's notify methods before the change
 * appears.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.beans.AuditHistoryBeans;

import java.util.List;

/**
 * 审核意见Item适配器
 */
public class AuditOpinionHistoryItemAdapter extends RecyclerView.Adapter {
    /**
     * Used both to inflate rows and to look up the title strings and colors.
     */
    private Context context;
    private List<AuditHistoryBeans> auditHistoryList;

    public AuditOpinionHistoryItemAdapter(Context context, List<AuditHistoryBeans> auditHistoryList) {
        this.context = context;
        this.auditHistoryList = auditHistoryList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter receives was made by
        // createItemViewHolder.
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public AuditOpinionHistoryItemAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        //获取View，从中获取ViewHolder并返回
        View view = LayoutInflater.from(context).inflate(R.layout.officialreceptions_audit_opinion_item, parent, false);
        return new AuditOpinionHistoryItemAdapter.ViewHolder(view);
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {
        //根据position，获取项目数据，并返回给ViewHolder
        if (null == auditHistoryList || auditHistoryList.size() == 0) {
            return;
        }

        // A null or empty list makes binding a no-op, and a null entry also returns early, leaving
        // that row showing whatever it was last bound to.
        AuditHistoryBeans beans = auditHistoryList.get(position);
        if(null == beans){
            return;
        }
        // Every entry gets the same completed marker, whatever its pass state.
        holder.circleText.setBackgroundResource(R.drawable.officialreceptions_approval_complete);
        // A pass code other than 0, 1 or 2 matches no branch, so the title, name and content keep
        // the values the recycled row last showed.
        int state = beans.getPass();
        //1:审核通过 2:审核不通过 0:新提交
        if(state == 0){
            holder.titleText.setText(context.getResources().getString(R.string.officialreceptions_new_submit));
            holder.titleText.setTextColor(context.getResources().getColor(R.color.officialreceptions_color_333333));

            //申请人姓名
            String applyUserName = beans.getApplyUserName();
            //申请人申请理由
            String applyReason = beans.getSubmitContent();

            // A new submission shows the submitted content, while the approved and rejected
            // branches below show the remark in the same text view.
            bindUserAndContent(holder, applyUserName, applyReason);
        }else if(state == 1){
            holder.titleText.setText(context.getResources().getString(R.string.officialreceptions_approve_passed));
            holder.titleText.setTextColor(context.getResources().getColor(R.color.officialreceptions_color_00B954));

            //申请人姓名
            String applyUserName = beans.getApplyUserName();
            //备注
            String applyReason = beans.getRemark();

            bindUserAndContent(holder, applyUserName, applyReason);
        }else if(state == 2){
            holder.titleText.setText(context.getResources().getString(R.string.officialreceptions_approve_not_passed));
            holder.titleText.setTextColor(context.getResources().getColor(R.color.officialreceptions_color_FF4141));

            //申请人姓名
            String applyUserName = beans.getApplyUserName();
            //备注
            String applyReason = beans.getRemark();

            bindUserAndContent(holder, applyUserName, applyReason);
        }

        String optTime = beans.getOptTime();
        // An empty time collapses the date view with GONE so it takes no space; a non-empty one
        // makes it visible again, which matters because rows are recycled.
        if(!JsonUtils.isEmpty(optTime)){
            holder.dateText.setVisibility(View.VISIBLE);
            holder.dateText.setText(optTime);
        }else{
            holder.dateText.setVisibility(View.GONE);
        }

    }

    /**
     * 绑定用户名和备注
     */
    private void bindUserAndContent(ViewHolder holder, String userName, String remark) {
        // Each branch writes a value, blank when the input is empty, so a recycled row never keeps
        // a previous entry's name or remark.
        if(!JsonUtils.isEmpty(userName)){
            holder.roleInfoText.setText(userName);
        }else{
            holder.roleInfoText.setText("");
        }

        if(!JsonUtils.isEmpty(remark)){
            holder.remarkText.setText(remark);
        }else{
            holder.remarkText.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never asks to bind one.
        if (null != auditHistoryList) {
            return auditHistoryList.size();
        }
        return 0;
    }

    /**
     * Looks up the five row views once per inflated row so that binding avoids repeated
     * findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView circleText;
        TextView titleText;
        TextView dateText;
        TextView roleInfoText;
        TextView remarkText;

        public ViewHolder(View itemView) {
            super(itemView);
            //找到item中的控件
            circleText = itemView.findViewById(R.id.tv_circle);
            titleText = itemView.findViewById(R.id.tv_opinion_title);
            dateText = itemView.findViewById(R.id.tv_date);
            roleInfoText = itemView.findViewById(R.id.tv_role_info);
            remarkText = itemView.findViewById(R.id.tv_remark);
        }
    }
}
