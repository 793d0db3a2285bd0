/*
 * Shows a list of BusinessBean organ names in a RecyclerView and narrows it by text through a
 * Filter. The adapter renders whatever is in items and reports row clicks as a position through an
 * AdapterView listener. The first filter pass copies the current contents of items into
 * filteredItems, and every later pass searches that copy. publishResults then rewrites items in
 * place, so filtering changes the list passed to the constructor.
 */
package com.obvoto.careasy.earlywarning.gongwuplatform.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.earlywarning.R;
import com.obvoto.careasy.earlywarning.gongwuplatform.bean.BusinessBean;

import java.util.ArrayList;
import java.util.List;

public class BusinessAdapter extends RecyclerView.Adapter implements Filterable {
    /*筛选*/
    private BusinessFilter filter;
    private List<BusinessBean> items;
    /**
     * Snapshot of the full list taken on the first filter pass. It is null until then and is only
     * assigned once, so it keeps the data items held at that moment.
     */
    private List<BusinessBean> filteredItems;
    private AdapterView.OnItemClickListener itemClickListener;
    static class BusinessViewHolder extends RecyclerView.ViewHolder {
        TextView organNameTv;

        BusinessViewHolder(View itemView) {
            super(itemView);
            organNameTv = itemView.findViewById(R.id.businessTv);
        }
    }

    public BusinessAdapter(List<BusinessBean> carNoBeanLst) {
        this.items = carNoBeanLst;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.earlywarning_warn_des_business_list_item, parent, false);
        return new BusinessViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BusinessViewHolder viewHolder = (BusinessViewHolder)holder;
        viewHolder.organNameTv.setText(items.get(position).getOrganName());
        // The position is kept in the tag and read back on click. The listener gets null for the
        // parent and 0 for the id, so only the view and position carry information.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(null, v, position, 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return null != items? items.size():0;
    }

    /**
     * Returns null for a null or empty list; for a non-empty list, an out-of-range position throws
     * from List.get.
     */
    public BusinessBean getItemAt(int position) {
        if (null != items && !items.isEmpty())
            return items.get(position);
        return null;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new BusinessFilter();
        }
        return filter;
    }

    private class BusinessFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if(null == filteredItems) {//保留原始数据
                filteredItems = new ArrayList<>(items);
            }
            if(null == constraint || constraint.length() == 0) { //没有过滤的内容，则使用源数据
                results.count = filteredItems.size();
                results.values = filteredItems;
            } else {
                // Matching is a case-sensitive substring test of the trimmed text against each
                // organ name: " road " becomes "road", which matches "Ring road office" but not
                // "Road office".
                constraint = constraint.toString().trim();
                List<BusinessBean> filterList = filteredItems;
                int count = filterList.size();
                List<BusinessBean> nlist = new ArrayList<>(count);
                BusinessBean filterableString ;
                for (int i=0; i<count; i++) {
                    filterableString = filterList.get(i);
                    if(null != filterableString && filterableString.getOrganName().contains(constraint)) {
                        nlist.add(filterableString);
                    }
                }
                results.values = nlist;
                results.count = nlist.size();
            }
            return  results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the contents of items rather than the reference, then redraws every row.
            // When the result is the snapshot itself, items is a separate list, so clearing it
            // first leaves the snapshot intact before it is copied back.
            if (items != null) {
                items.clear();
                items.addAll((List<BusinessBean>)results.values);
                notifyDataSetChanged();
            }
        }
    }
}
