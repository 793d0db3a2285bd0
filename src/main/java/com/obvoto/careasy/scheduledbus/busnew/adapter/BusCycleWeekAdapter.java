/*
 * Lists LineCycle entries as single-choice text tabs, activating the tab whose content equals
 * selectedContent. Selection is tracked by content string, not position, so duplicate contents
 * would all be activated together. Tapping a different tab stores its content, redraws all rows so
 * the old tab deactivates, and then calls the listener; tapping the current tab does nothing. The
 * listener gets null for the AdapterView and the index as both position and id.
 */
package com.obvoto.careasy.scheduledbus.busnew.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.management.bean.LineCycle;

import java.util.List;

public class BusCycleWeekAdapter extends RecyclerView.Adapter {

    private List<LineCycle> cycles;
    /**
     * Starts as the constructor value; if it matches no entry, no tab is activated until one is
     * tapped.
     */
    private String selectedContent;

    public BusCycleWeekAdapter(List<LineCycle> cycles, String selectedContent) {
        this.cycles = cycles;
        this.selectedContent = selectedContent;
    }

    private AdapterView.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Returns null for a null or empty list; otherwise the position is not range-checked.
     */
    public LineCycle getItem(int position) {
        if (cycles != null && !cycles.isEmpty()) {
            return cycles.get(position);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scheduledbus_recycle_week_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Both branches set the state because a recycled holder may carry an earlier row's
        // activation.
        if (cycles.get(position).getContent().equals(selectedContent)) {
            viewHolder.weekText.setActivated(true);
        } else {
            viewHolder.weekText.setActivated(false);
        }
        viewHolder.weekText.setText(cycles.get(position).getContent());
        // The click handler reads the index back from this tag.
        viewHolder.weekText.setTag(position);
        viewHolder.weekText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int index = (int) v.getTag();
                final String content = cycles.get(index).getContent();
                if (content.equals(selectedContent)) {
                    return;
                }
                selectedContent = content;
                // Every row is redrawn because the previously active tab's position is not kept.
                notifyDataSetChanged();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, index, index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cycles != null ? cycles.size() : 0;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView weekText;

        public ViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;

            weekText = itemView.findViewById(R.id.week_tv);
        }
    }

}
