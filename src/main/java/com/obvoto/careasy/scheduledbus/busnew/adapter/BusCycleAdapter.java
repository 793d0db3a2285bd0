/*
 * Shows a row of at most seven cycle entries from a list of LineCycle objects, each as one text
 * label. The constructor and updateData always set the list and a short-date flag together, and
 * updateData then redraws every row. With the flag set, each entry's content is read as a
 * yyyy-MM-dd date and shown as month and day only, in a smaller font with a tighter right margin;
 * without it the content is shown unchanged. The capped item count also picks the font size in
 * short-date mode.
 */
package com.obvoto.careasy.scheduledbus.busnew.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.management.bean.LineCycle;

import java.util.List;

public class BusCycleAdapter extends RecyclerView.Adapter {

    /**
     * Entries after the seventh stay in the list but are never bound, because getItemCount caps at
     * seven.
     */
    private List<LineCycle> cycles;
    private boolean useShortDate = false;

    public BusCycleAdapter(List<LineCycle> cycles, boolean useShortDate) {
        this.cycles = cycles;
        this.useShortDate = useShortDate;
    }

    /**
     * Redraws all rows rather than only changed ones, because the mode changes the font and margin
     * of every visible row.
     */
    public void updateData(List<LineCycle> cycles, boolean useShortDate) {
        this.cycles = cycles;
        this.useShortDate = useShortDate;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scheduledbus_bus_cycle_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if (useShortDate) {
            // Reformats the content from yyyy-MM-dd to a month-and-day pattern with Chinese unit
            // characters, so the year is dropped.
            String cycName = DateUtils.convertDateFormat(cycles.get(position).getContent(), "yyyy-MM-dd", "MM月dd日");
            viewHolder.cycleNameText.setText(cycName);
        } else {
            viewHolder.cycleNameText.setText(cycles.get(position).getContent());
        }

        //调整间距
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewHolder.cycleNameText.getLayoutParams();
        if (useShortDate) {
            // Compares against the capped count. Example: ten cycles give a count of 7 and so the
            // 7sp font; four cycles give 8sp.
            if (getItemCount() >= 7) {
                viewHolder.cycleNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
            } else {
                viewHolder.cycleNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            }

            // Only the right margin is set, which spaces each label from the one after it: 3dp in
            // short-date mode, 7dp otherwise.
            layoutParams.setMargins(0, 0, DensityUtils.dpToPx(viewHolder.itemView.getContext(), 3), 0);
        } else {
            viewHolder.cycleNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

            layoutParams.setMargins(0, 0, DensityUtils.dpToPx(viewHolder.itemView.getContext(), 7), 0);
        }
        // Both branches set size and margin, so a recycled holder never keeps the styling of the
        // other mode.
        viewHolder.cycleNameText.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0; otherwise the size capped at 7. Example: 3 cycles give 3,
        // 9 cycles give 7.
        return cycles == null || cycles.isEmpty() ? 0 : (cycles.size() > 7 ? 7 : cycles.size());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView cycleNameText;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            cycleNameText = itemView.findViewById(R.id.cycle_name_tv);
        }
    }

}
