/*
 * Feeds a RecyclerView with one text row per LineCycle, showing its content. The row colour
 * depends on an optional status set through update(), and without one, rows use colour c7.
 */
package com.obvoto.careasy.scheduledbus.management.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.management.bean.LineCycle;

import java.util.List;

public class BusCycleAdapter extends RecyclerView.Adapter {

    /**
     * Taken from the parent in onCreateViewHolder and used in onBindViewHolder for colours, so
     * binding relies on a holder having been created first.
     */
    private Context context;

    private List<LineCycle> cycles;
    private boolean ended = false;

    private String status;

    public BusCycleAdapter(List<LineCycle> cycles, boolean ended) {
        this.cycles = cycles;
        this.ended = ended;
    }

    /**
     * Replaces the list and status of an existing adapter and redraws every row, which lets a
     * recycled list item reuse one adapter.
     */
    public void update(List<LineCycle> cycles, boolean ended, String status) {
        this.cycles = cycles;
        this.ended = ended;
        this.status = status;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bus_management_bus_cycle_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        LineCycle cycle = cycles.get(position);
        viewHolder.contentText.setText(cycle.getContent());

        if (status != null) {
            // The check is "END".endsWith(status), so a status of "END" gives colour c11, while a
            // status such as "OPEN" gives c7.
            if ("END".endsWith(status)) {
                viewHolder.contentText.setTextColor(context.getResources().getColor(R.color.c11));
            } else {
                viewHolder.contentText.setTextColor(context.getResources().getColor(R.color.c7));
            }
        } else {
            viewHolder.contentText.setTextColor(context.getResources().getColor(R.color.c7));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder never indexes into it.
        if (cycles == null || cycles.isEmpty()) {
            return 0;
        }
        return cycles.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public TextView contentText;

        public ViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            contentText = itemView.findViewById(R.id.cycle_tv);
        }
    }
}
