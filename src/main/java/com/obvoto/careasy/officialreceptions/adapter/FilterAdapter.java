/*
 * Lays out filter groups as a list of sections, each with a title and a nested four-column grid of
 * options shown by FilterItemAdapter. Binding a section builds a new grid layout manager and a new
 * inner adapter over that group's list. Check flags toggled in the grid are therefore written into
 * the same FilterModel objects the caller passed in.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.beans.FilterModel;

import java.util.List;

/**
 * @Description:
 * 筛选框外层适配器
 */
public class FilterAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Each inner list is one section; its models supply both the section title and the options.
     */
    private List<List<FilterModel>> filterGroups;

    public FilterAdapter(Context context, List<List<FilterModel>> filterGroups) {
        this.context = context;
        this.filterGroups = filterGroups;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public FilterAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        //获取View，从中获取ViewHolder并返回
        View view = LayoutInflater.from(context).inflate(R.layout.officialreceptions_filter_item, parent, false);
        return new ViewHolder(view);
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {
        //根据position，获取项目数据，并返回给ViewHolder
        if (null == filterGroups || filterGroups.size() == 0) {
            return;
        }

        // A null group returns early, leaving the row's title and grid as last bound.
        List<FilterModel> filters = filterGroups.get(position);
        if(null == filters){
            return;
        }

        // The title comes from the second model, at index 1, so a group with fewer than two
        // options keeps the title from the layout or from a previous binding.
        if(filters.size() > 1){
            holder.titleText.setText(filters.get(1).getTitle());
        }

        // A new four-span manager is set on every bind; for example, 9 options fill grid rows of
        // 4, 4 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,4);
        holder.filterList.setLayoutManager(gridLayoutManager);

        // Holders are reused, so the count check stops a second decoration from stacking on rebind
        // and doubling the spacing; each option gets 10dp, converted to pixels, on its left and
        // bottom.
        if(holder.filterList.getItemDecorationCount() == 0){
            holder.filterList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.left = DensityUtils.dp2px(context, 10.0F);
                    outRect.bottom = DensityUtils.dp2px(context, 10.0F);
                }
            });
        }


        // The inner adapter shares this group's list, so selections made in it change the caller's
        // models.
        FilterItemAdapter filterItemAdapter = new FilterItemAdapter(context, filters);
        holder.filterList.setAdapter(filterItemAdapter);
    }

    @Override
    public int getItemCount() {
        if (null != filterGroups) {
            return filterGroups.size();
        }
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView filterList;
        TextView titleText;
        public ViewHolder(View itemView) {
            super(itemView);
            //找到item中的控件
            filterList = itemView.findViewById(R.id.recyclerView);
            titleText = itemView.findViewById(R.id.tv_title);
        }
    }
}
