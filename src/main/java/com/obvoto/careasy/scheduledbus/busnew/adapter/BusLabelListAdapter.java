/*
 * Shows BusLineLabel names as tabs, with an indicator under the selected one, tracked by position
 * and starting at the first. Layout depends on the count: with more than three labels each tab
 * wraps its content with 30dp side margins; with three or fewer each tab fills its parent with no
 * margins. The Context used for dp conversion and colors is captured in onCreateViewHolder, which
 * RecyclerView runs before any holder is bound. Tapping another tab moves the selection, redraws
 * all rows, and then calls the listener with a null parent and the index as position and id.
 */
package com.obvoto.careasy.scheduledbus.busnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.busnew.bean.BusLineLabel;

import java.util.List;

public class BusLabelListAdapter extends RecyclerView.Adapter {

    private List<BusLineLabel> labels;
    /**
     * Stays 0 even for an empty list, where it simply matches no row.
     */
    private int selectedPosition = 0;

    /**
     * Reassigned from the parent on each holder creation and read during binding.
     */
    private Context context;

    private AdapterView.OnItemClickListener itemClickListener;

    public BusLabelListAdapter(List<BusLineLabel> labels) {
        this.labels = labels;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scheduledbus_bus_line_label_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final BusLineLabel label = labels.get(position);

        // A 63dp minimum width keeps tabs with short names from becoming narrow.
        viewHolder.labelNameText.setMinWidth(DensityUtils.dpToPx(context, 63));
        // Example: four labels take the wrap-content branch with margins, and three labels take
        // the match-parent branch.
        if (getItemCount() > 3) {
            viewHolder.rootView.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            ConstraintLayout.LayoutParams labelLayoutParams = (ConstraintLayout.LayoutParams) viewHolder.labelNameText.getLayoutParams();
            labelLayoutParams.setMargins(DensityUtils.dpToPx(context, 30), 0, DensityUtils.dpToPx(context, 30), 0);
        } else {
            viewHolder.rootView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            ConstraintLayout.LayoutParams labelLayoutParams = (ConstraintLayout.LayoutParams) viewHolder.labelNameText.getLayoutParams();
            labelLayoutParams.setMargins(0, 0, 0, 0);
        }

        // The selected tab shows the indicator in color c5 and the others hide it in c9; both
        // branches are needed because holders are recycled.
        if (selectedPosition == position) {
            viewHolder.indicatorView.setVisibility(View.VISIBLE);
            ((TextView) viewHolder.labelNameText).setTextColor(context.getResources().getColor(R.color.c5));
        } else {
            viewHolder.indicatorView.setVisibility(View.GONE);
            ((TextView) viewHolder.labelNameText).setTextColor(context.getResources().getColor(R.color.c9));
        }

        viewHolder.labelNameText.setText(label.getLabelName());
        viewHolder.labelNameText.setTag(position);
        viewHolder.labelNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int index = (int) v.getTag();

                // Re-tapping the selected tab is ignored, so the listener fires only when the
                // selection changes.
                if (index == selectedPosition) {
                    return;
                }
                selectedPosition = index;
                notifyDataSetChanged();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, index, index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return labels != null ? labels.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView labelNameText;
        public View indicatorView;


        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            labelNameText = itemView.findViewById(R.id.label_name_tv);

            indicatorView = itemView.findViewById(R.id.indicator_view);
        }
    }

}
