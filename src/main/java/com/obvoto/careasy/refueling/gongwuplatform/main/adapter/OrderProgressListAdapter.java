/*
 * Shows an order's progress log as a numbered timeline in a RecyclerView. Each AuditLogBean gets
 * one row with a step number, time, status text mapped through OilLogContentStore, and a note
 * split into lines. Every entry is counted and shown; getItemCount does not depend on the
 * collapsed flag.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.AuditLogBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.OilLogContentStore;

import java.util.List;

public class OrderProgressListAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<AuditLogBean> logs;
    private boolean collapsed = true;

    public OrderProgressListAdapter(Context context, List<AuditLogBean> pledgeBeanList) {
        this.context = context;
        this.logs = pledgeBeanList;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderProgressListAdapter.ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.refueling_order_progress_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        AuditLogBean auditLogBean = logs.get(i);
        // The connecting line under a row is hidden for the last row, and for the only row when
        // there is just one; every other row shows it.
        if (getItemCount() == 1)
        {
            holder.bottomLineView.setVisibility(View.GONE);
        }
        else
        {
            if (i == 0)
            {
                holder.bottomLineView.setVisibility(View.VISIBLE);
            }
            else if (i == getItemCount() - 1)
            {
                holder.bottomLineView.setVisibility(View.GONE);
            }
            else
            {
                holder.bottomLineView.setVisibility(View.VISIBLE);
            }

        }
        // Steps count down from the top. For example, with 3 entries the rows read 3, 2, 1, so the
        // first entry gets the highest number.
        holder.stepView.setText((getItemCount() - i) + "");

        holder.timeView.setText(auditLogBean.getDateCreated());

        String content = auditLogBean.getContent();
        String contentDesc = OilLogContentStore.getInstance().getContentDesc(content);

        String note = null;
        // A null or empty note becomes empty text, so the semicolon replacements below never run
        // on null.
        if (JsonUtils.isEmpty(auditLogBean.getNote()))
        {
            note = "";
        }
        else
        {
            note = auditLogBean.getNote();
        }
        // 半角和全角分号都换成换行
        note = note.replace(";","\n");
        note = note.replace("；","\n");

        holder.progressView.setText(contentDesc);
        holder.progressNoteView.setText(note);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 rows.
        if (null == logs || logs.isEmpty())
        {
            return 0;
        }

        return logs.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public View root;
        public TextView stepView;
        public View bottomLineView;
        public TextView progressView;
        public TextView timeView;
        public TextView progressNoteView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            stepView = (TextView) itemView.findViewById(R.id.step_tv);
            bottomLineView = itemView.findViewById(R.id.bottom_view);
            progressView = (TextView) itemView.findViewById(R.id.progress_tv);
            timeView = (TextView) itemView.findViewById(R.id.time_tv);
            progressNoteView = (TextView) itemView.findViewById(R.id.progress_note_tv);
        }
    }



}
