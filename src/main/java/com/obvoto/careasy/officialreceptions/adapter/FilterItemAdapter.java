/*
 * Shows one filter group's options as selectable chips, giving the checked one a different
 * background and text color. A tap calls selectItem, which clears every option's check flag, sets
 * the tapped one and rebinds the whole list. After a tap, exactly the tapped option in the group
 * is checked. The flags live in the caller's FilterModel objects, so the selection can be read
 * there afterwards.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.beans.FilterModel;

import java.util.List;

/**
 * @Description:
 * 筛选框内层适配器
 */
public class FilterItemAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Shared with FilterAdapter; this adapter changes the check flags of these models in place.
     */
    private List<FilterModel> filters;

    public FilterItemAdapter(Context context, List<FilterModel> filters) {
        this.context = context;
        this.filters = filters;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public FilterItemAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        //获取View，从中获取ViewHolder并返回
        View view = LayoutInflater.from(context).inflate(R.layout.officialreceptions_filter_item_item, parent, false);
        return new FilterItemAdapter.ViewHolder(view);
    }

    public void bindItemViewHolder(ViewHolder holder, final int position) {
        //根据position，获取项目数据，并返回给ViewHolder
        if (null == filters || filters.size() == 0) {
            return;
        }

        FilterModel filterModel = filters.get(position);

        holder.statusText.setText(filterModel.getName());

        // The check flag alone decides the colors, so each bind repaints a recycled chip
        // correctly.
        if(filters.get(position).isCheck()){
            holder.statusText.setBackgroundColor(context.getResources().getColor(R.color.officialreceptions_color_EEF3FB));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.officialreceptions_color_004D9F));
        }else{
            holder.statusText.setBackgroundColor(context.getResources().getColor(R.color.officialreceptions_color_F9F9F9));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.officialreceptions_color_333333));
        }

        // A listener is set on every bind, and it captures the position being bound at that time.
        holder.itemView.setOnClickListener((view) -> {
            selectItem(position, view);
        });
    }

    private void selectItem(int position, View view) {
        // For example, with three options and index 2 tapped, the flags become false, false, true,
        // and notifyDataSetChanged repaints all three so the old highlight disappears.
        for (int j = 0; j < filters.size(); j++) {
            filters.get(j).setCheck(false);
        }
        filters.get(position).setCheck(true);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (null != filters) {
            return filters.size();
        }
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView statusText;

        public ViewHolder(View itemView) {
            super(itemView);
            //找到item中的控件
            statusText = itemView.findViewById(R.id.tv_status);
        }
    }
}
