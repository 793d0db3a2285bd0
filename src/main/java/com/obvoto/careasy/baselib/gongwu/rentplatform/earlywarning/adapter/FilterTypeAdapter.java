/*
 * Lists filter types in a RecyclerView and keeps at most one of them selected by index, where -1
 * means none. Each row shows the type's name and marks the selected row by setting its TextView
 * activated. A tap stores the row's index as the selection, rebinds every row so the old highlight
 * clears, and then reports the index to an AdapterView.OnItemClickListener if one is set.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterType;

import java.util.List;

public class FilterTypeAdapter extends RecyclerView.Adapter {
    private List<FilterType> filterTypes;

    private int selectedPosition =  -1;

    private AdapterView.OnItemClickListener itemClickListener;

    public FilterTypeAdapter(List<FilterType> filterTypes) {
        this.filterTypes = filterTypes;
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Returns null when the list is null or empty; otherwise the index goes straight to List.get,
     * so an out-of-range index throws.
     */
    public FilterType getFilterType(int position) {
        if (filterTypes != null && !filterTypes.isEmpty()) {
            return filterTypes.get(position);
        }
        return null;
    }

    /**
     * Indexes at or past the item count are ignored, but negative ones are stored, and any
     * negative value then matches no row.
     */
    public void setSelectedPosition(int position) {
        if (position >= getItemCount())
        {
            return;
        }
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.car_easy_filter_type_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterTypeViewHolder filterTypeViewHolder = (FilterTypeViewHolder) holder;
        filterTypeViewHolder.nameView.setText(getFilterType(position).getName());
        filterTypeViewHolder.itemView.setTag(position);
        if (selectedPosition == position) {
            filterTypeViewHolder.nameView.setActivated(true);
        } else {
            filterTypeViewHolder.nameView.setActivated(false);
        }
        filterTypeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedPosition = (int) v.getTag();
                FilterTypeAdapter.this.selectedPosition = selectedPosition;
                // Every row is rebound so the old highlight clears; with row 2 selected, tapping
                // row 0 stores 0 and row 2 redraws as not activated.
                FilterTypeAdapter.this.notifyDataSetChanged();
                if (itemClickListener != null) {
                    // No AdapterView exists here, so the parent is null and the position is passed
                    // as the id too.
                    itemClickListener.onItemClick(null, v, selectedPosition, selectedPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterTypes != null ? filterTypes.size() : 0;
    }

    static class FilterTypeViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;

        FilterTypeViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.type_tv);
        }
    }
}
