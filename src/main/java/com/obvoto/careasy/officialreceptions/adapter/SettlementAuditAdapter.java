/*
 * Lists settlements with plan name, reception level, a status badge and a visit date range. Taps
 * on a row's statement-account view are forwarded to a listener. bindSettlement fills each row,
 * and applyStatusStyle maps the state codes "0" to "4" to a badge text and colors by recoloring
 * the badge's background drawable. The date text is built only when both the start and end times
 * are present. The listener is set through setListener and receives the clicked view and the row
 * position.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.officialreceptions.beans.SettlementBean;

import java.util.List;

public class SettlementAuditAdapter extends RecyclerView.Adapter {

    private List<SettlementBean> settlements;
    private Context context;

    /**
     * Called without a null check when statementView is tapped, so setListener has to run before
     * rows are tapped.
     */
    private OnItemClickListener listener;

    public SettlementAuditAdapter(Context context, List<SettlementBean> settlements) {
        this.context = context;
        this.settlements = settlements;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSettlement((AuditViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public AuditViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.officialreceptions_settlement_item, parent, false);
        return new AuditViewHolder(v);
    }

    /**
     * The list is indexed directly. It is only reached when getItemCount is positive, which
     * implies a non-null list.
     */
    public void bindSettlement(AuditViewHolder holder, final int position) {
        SettlementBean settlementBean = settlements.get(position);
        if (settlementBean != null) {

            holder.planNameView.setText(StringDisplayUtil.nullToEmpty(settlementBean.getPlanName()));

            applyStatusStyle(settlementBean.getState(), holder.statusView);

            holder.taskLevelView.setText(StringDisplayUtil.nullToEmpty(settlementBean.getReceptLevelName()));

            // With start "S" and end "E", the text is S, then the officialreceptions_to string,
            // then E. If either time is null or empty, the date view is set to an empty string.
            String settlementDate = "";

            String visitTimeStart = settlementBean.getVisitTimeStart();
            String visitTimeEnd = settlementBean.getVisitTimeEnd();
            if (!JsonUtils.isNullOrEmpty(visitTimeStart) && !JsonUtils.isNullOrEmpty(visitTimeEnd)) {
                settlementDate = visitTimeStart +
                        context.getResources().getString(R.string.officialreceptions_to) +
                        visitTimeEnd;
            }

            holder.dateView.setText(StringDisplayUtil.nullToEmpty(settlementDate));

            // The listener is set again on each bind, so the reported position follows the row's
            // current binding.
            holder.statementView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });

        }
    }

    /**
     * mutate() gives this view its own copy of the background, so setColor does not recolor other
     * badges that share the drawable. The cast assumes the status background is a
     * GradientDrawable. States "0", "1" and "4" share the same background and text colors and
     * differ only in text, while "2" and "3" each have their own color pair. A null, empty or
     * unknown state changes nothing, so a recycled badge keeps its last text and colors.
     */
    private void applyStatusStyle(String undertakeState, TextView statusView){
        GradientDrawable drawable = (GradientDrawable) statusView.getBackground().mutate();
        if (!JsonUtils.isNullOrEmpty(undertakeState)) {
            if (undertakeState.equals("0")) {
                drawable.setColor(context.getResources().getColor(R.color.officialreceptions_color_EEF0F2));
                statusView.setTextColor(context.getResources().getColor(R.color.officialreceptions_color_9DA5AD));
                statusView.setText(context.getResources().getString(R.string.officialreceptions_unsubmit));
            } else if (undertakeState.equals("1")) {
                drawable.setColor(context.getResources().getColor(R.color.officialreceptions_color_EEF0F2));
                statusView.setTextColor(context.getResources().getColor(R.color.officialreceptions_color_9DA5AD));
                statusView.setText(context.getResources().getString(R.string.officialreceptions_draft));
            } else if (undertakeState.equals("2")) {
                drawable.setColor(context.getResources().getColor(R.color.officialreceptions_color_FFF6E5));
                statusView.setTextColor(context.getResources().getColor(R.color.officialreceptions_color_FDA800));
                statusView.setText(context.getResources().getString(R.string.officialreceptions_under_approval));
            } else if (undertakeState.equals("3")) {
                drawable.setColor(context.getResources().getColor(R.color.officialreceptions_color_E5F8EE));
                statusView.setTextColor(context.getResources().getColor(R.color.officialreceptions_color_00B954));
                statusView.setText(context.getResources().getString(R.string.officialreceptions_pass));
            } else if (undertakeState.equals("4")) {
                drawable.setColor(context.getResources().getColor(R.color.officialreceptions_color_EEF0F2));
                statusView.setTextColor(context.getResources().getColor(R.color.officialreceptions_color_9DA5AD));
                statusView.setText(context.getResources().getString(R.string.officialreceptions_return));
            }
        }
    }

    @Override
    public int getItemCount() {
        if (settlements != null) {
            return settlements.size();
        }
        return 0;
    }

    /**
     * Looks up the five row views once per inflated row. statementView is the only clickable one.
     */
    class AuditViewHolder extends RecyclerView.ViewHolder {

        private TextView planNameView;
        private TextView statusView;
        private TextView taskLevelView;
        private TextView dateView;
        private TextView statementView;

        public AuditViewHolder(View itemView) {
            super(itemView);
            planNameView = (TextView) itemView.findViewById(R.id.tv_plan_name);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            taskLevelView = (TextView) itemView.findViewById(R.id.tv_task_level);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            statementView = (TextView) itemView.findViewById(R.id.tv_statement_account);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped statement view and the position captured at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
