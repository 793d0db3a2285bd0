/*
 * Renders complaint handling log entries in a RecyclerView. Each row shows a step number counting
 * down from the entry count, the formatted date, a processed or unprocessed label and the remark.
 * A bottom view is shown on every row except the last one, so a single-entry list shows none.
 */
package com.obvoto.careasy.complaint.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.complaint.R;
import com.obvoto.careasy.complaint.bean.ComplaintBean;

import java.util.List;

public class ProgressListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * May be null; getItemCount then reports zero rows.
     */
    private List<ComplaintBean.LogBean> logs;

    public ProgressListAdapter(Context context, List<ComplaintBean.LogBean> logs) {
        this.context = context;
        this.logs = logs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.complaint_deal_progress_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder1 = (ViewHolder) holder;
        ComplaintBean.LogBean bean = logs.get(position);
        // Visibility is set in every branch because holders are recycled. For example, with 3
        // entries positions 0 and 1 show the bottom view and position 2 hides it; with 1 entry it
        // is hidden.
        if (getItemCount() == 1){
            holder1.bottomView.setVisibility(View.GONE);
        }else {
            if (position == 0){
                holder1.bottomView.setVisibility(View.VISIBLE);
            }else if (position == getItemCount()-1){
                holder1.bottomView.setVisibility(View.GONE);
            }else{
                holder1.bottomView.setVisibility(View.VISIBLE);
            }
        }

        // Numbers run downward: with 3 entries, positions 0, 1 and 2 show 3, 2 and 1, so the first
        // entry gets the highest step.
        holder1.stepText.setText((getItemCount() - position) + "");

        // An empty date shows "--" rather than leaving the recycled row's old text.
        if (!JsonUtils.isEmpty(bean.getDateCreated())){
            String date = DateUtils.formatDate(bean.getDateCreated());
            holder1.timeText.setText(date);
        }else{
            holder1.timeText.setText("--");
        }

        String type = bean.getType();
        // Any type other than PROCESSED, null included, is shown as unprocessed.
        if ("UNPROCESSED".equals(type)){
            holder1.progressText.setText(R.string.complaint_unprocessed);
        }else if ("PROCESSED".equals(type)){
            holder1.progressText.setText(R.string.complaint_processed);
        }else{
            holder1.progressText.setText(R.string.complaint_unprocessed);
        }

        String remark = bean.getRemark();
        // An empty remark is shown as "--".
        if (JsonUtils.isEmpty(remark)){
            remark = "--";
        }
        holder1.noteText.setText(remark);

    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give zero, so onBindViewHolder is never called for them.
        if (logs != null && !logs.isEmpty()){
            return logs.size();
        }
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public View rootView;
        public TextView stepText;
        public View bottomView;
        public TextView progressText;
        public TextView timeText;
        public TextView noteText;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            stepText = itemView.findViewById(R.id.step_tv);
            bottomView = itemView.findViewById(R.id.bottom_view);
            progressText = itemView.findViewById(R.id.progress_tv);
            timeText = itemView.findViewById(R.id.time_tv);
            noteText = itemView.findViewById(R.id.progress_note_tv);
        }
    }

}
