/*
 * Shows an approval history as a timeline, one row per SettlementHistoryBean. The bean's pass code
 * picks the title and title color: 0 uses officialreceptions_new_submit, 1
 * officialreceptions_approve_passed and 2 officialreceptions_approve_not_passed.
 * bindApplicantAndRemark then fills the applicant name and a remark line. For pass 0 the remark
 * line shows the submit content; for 1 and 2 it shows the remark. The operation time is shown when
 * present and hidden otherwise.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.officialreceptions.beans.SettlementHistoryBean;

import java.util.List;

public class SettlementHistoryItemAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<SettlementHistoryBean> history;

    public SettlementHistoryItemAdapter(Context context, List<SettlementHistoryBean> history) {
        this.context = context;
        this.history = history;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHistory((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.officialreceptions_audit_opinion_item, parent, false);
        return new ViewHolder(v);
    }

    public void bindHistory(ViewHolder holder, final int position) {
        // This guard protects the get, since getItemCount alone does not stop bindHistory from
        // being called directly.
        if (history != null && history.size() != 0) {
            SettlementHistoryBean bean = history.get(position);
            if (bean != null) {

                // Every bound row gets the same completed-circle background, whatever its pass
                // code.
                holder.circleView.setBackgroundResource(R.drawable.officialreceptions_approval_complete);

                // A pass code other than 0, 1 or 2 sets no title, role or remark, so a recycled
                // holder keeps its previous texts for those views.
                int pass = bean.getPass();
                if (pass == 0) {
                    holder.titleView.setText(context.getResources().getString(R.string.officialreceptions_new_submit));
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.officialreceptions_color_333333));

                    bindApplicantAndRemark(holder, bean.getApplyUserName(), bean.getSubmitContent());

                } else if (pass == 1) {
                    holder.titleView.setText(context.getResources().getString(R.string.officialreceptions_approve_passed));
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.officialreceptions_color_00B954));

                    bindApplicantAndRemark(holder, bean.getApplyUserName(), bean.getRemark());

                } else if (pass == 2) {
                    holder.titleView.setText(context.getResources().getString(R.string.officialreceptions_approve_not_passed));
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.officialreceptions_color_FF4141));

                    bindApplicantAndRemark(holder, bean.getApplyUserName(), bean.getRemark());

                }

                // Visibility is set in both branches, so a recycled row that hid its date shows it
                // again when the next item has a time.
                String optTime = bean.getOptTime();
                if (!JsonUtils.isNullOrEmpty(optTime)) {
                    holder.dateView.setVisibility(View.VISIBLE);
                    holder.dateView.setText(optTime);
                } else {
                    holder.dateView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Null or empty values are written as "" rather than skipped, so a recycled row never keeps
     * the previous item's name or remark.
     */
    private void bindApplicantAndRemark(ViewHolder holder, String applyUserName, String remark){
        if (!JsonUtils.isNullOrEmpty(applyUserName)) {
            holder.roleView.setText(applyUserName);
        } else {
            holder.roleView.setText("");
        }

        if (!JsonUtils.isNullOrEmpty(remark)) {
            holder.remarkView.setText(remark);
        } else {
            holder.remarkView.setText("");
        }
    }

    @Override
    public int getItemCount() {
        if (history != null) {
            return history.size();
        }
        return 0;
    }

    /**
     * Static, with package-visible view fields that bindHistory and bindApplicantAndRemark set
     * directly.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView circleView;
        TextView titleView;
        TextView dateView;
        TextView roleView;
        TextView remarkView;

        public ViewHolder(View itemView) {
            super(itemView);
            circleView = (TextView) itemView.findViewById(R.id.tv_circle);
            titleView = (TextView) itemView.findViewById(R.id.tv_opinion_title);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            roleView = (TextView) itemView.findViewById(R.id.tv_role_info);
            remarkView = (TextView) itemView.findViewById(R.id.tv_remark);
        }
    }
}
