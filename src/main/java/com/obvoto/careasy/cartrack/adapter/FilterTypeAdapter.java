/*
 * A RecyclerView adapter for a single-choice list of filter types. selectedPosition marks the one
 * activated row and changes through taps, setSelectedPosition or clearSelection. Each change
 * rebinds every row. Taps are passed on to an AdapterView listener with a null parent and the
 * position used as both position and id.
 */
package com.obvoto.careasy.cartrack.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.cartrack.bean.FilterType;

import java.util.List;

/**
 * 轨迹筛选条件类型
 */
public class FilterTypeAdapter extends RecyclerView.Adapter {

    private AdapterView.OnItemClickListener itemClickListener;

    private List<FilterType> filterTypes;

    /**
     * As an int field it starts at 0, so the first row shows as selected until clearSelection or
     * another choice changes it.
     */
    private int selectedPosition;

    public void clearSelection() {
        // NO_POSITION (-1) matches no row, so every row is deactivated.
        selectedPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    public void setFilterTypes(List<FilterType> filterTypes) {
        this.filterTypes = filterTypes;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public FilterType getItem(int position) {
        // Returns null for a null or empty list; an out-of-range position on a non-empty list
        // throws from List.get.
        if (filterTypes != null && !filterTypes.isEmpty()) {
            return filterTypes.get(position);
        }
        return null;
    }

    public void setSelectedPosition(int position) {
        // Only the upper bound is checked. With 3 items, 3 is ignored, while a negative value is
        // stored and simply matches no row.
        if (position >= getItemCount()) {
            return;
        }
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        int resId = R.layout.car_easy_filter_type_item;
        View view = inflater.inflate(resId, viewGroup, false);
        return new FilterTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FilterTypeViewHolder holder = (FilterTypeViewHolder) viewHolder;
        holder.textView.setText(getItem(position).getName());
        // The position is stored on the view so that the click handler reads the position the row
        // was last bound to.
        holder.itemView.setTag(position);
        if (selectedPosition == position) {
            holder.textView.setActivated(true);
        } else {
            holder.textView.setActivated(false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                // The selection is updated before the listener runs, so the listener already sees
                // the new choice.
                selectedPosition = pos;
                notifyDataSetChanged();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, pos, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterTypes != null ? filterTypes.size() : 0;
    }

    static class FilterTypeViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        FilterTypeViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.type_tv);
        }
    }
}
