/*
 * Draws a row of status labels for a RecyclerView and tracks one selected label. Binding sizes
 * each item by the item count, colours the selected label c5 with its indicator shown, and colours
 * the rest c9. A click on another label moves the selection, redraws all items and reports the new
 * position to the AdapterView.OnItemClickListener, if one is set.
 */
package com.obvoto.careasy.scheduledbus.management.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.management.bean.BusLabelStatus;

import java.util.List;

/**
 * 班车的工作状态列表
 */
public class LabelListAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<BusLabelStatus> labels;

    /**
     * Starts at 0, so the first label is selected before any click; only a click on a different
     * label changes it.
     */
    private int selectedIndex = 0;

    private AdapterView.OnItemClickListener itemClickListener;

    public LabelListAdapter(List<BusLabelStatus> labels) {
        this.labels = labels;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bus_management_bus_line_label_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        BusLabelStatus labelStatus = labels.get(position);

        // Labels are at least 63 dp wide whichever sizing branch below applies.
        viewHolder.labelText.setMinWidth(DensityUtils.dp2px(context, 63.0F));
        // With more than three labels, each item wraps its content with 30 dp on each side. With
        // three or fewer, each item matches its parent width with no margins.
        if (getItemCount() > 3) {
            viewHolder.rootView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewHolder.labelText.getLayoutParams();
            params.setMargins(DensityUtils.dp2px(context, 30.0F), 0, DensityUtils.dp2px(context, 30.0F), 0);
        } else {
            viewHolder.rootView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewHolder.labelText.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
        }


        if (selectedIndex == position) {
            viewHolder.indicatorView.setVisibility(View.VISIBLE);
            viewHolder.labelText.setTextColor(context.getResources().getColor(R.color.c5));
        } else {
            viewHolder.indicatorView.setVisibility(View.GONE);
            viewHolder.labelText.setTextColor(context.getResources().getColor(R.color.c9));
        }
        viewHolder.labelText.setText(labelStatus.getDesc());
        viewHolder.labelText.setTag(Integer.valueOf(position));
        viewHolder.labelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                // A click on the label already selected returns early, so neither a redraw nor a
                // listener call happens.
                if (position == selectedIndex) {
                    return;
                }
                selectedIndex = position;
                // A full redraw is used so both the old and the new selected items update their
                // indicator and colour.
                notifyDataSetChanged();

                // The position is passed as both position and id, e.g. a click on the second label
                // reports 1 and 1.
                if (itemClickListener != null) {
                    // 第一个参数不需要 即为null
                    itemClickListener.onItemClick(null, v, position, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (labels != null) {
            return labels.size();
        }
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView labelText;
        public View indicatorView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            labelText = itemView.findViewById(R.id.label_name_tv);
            indicatorView = itemView.findViewById(R.id.indicator_view);
        }
    }
}
