/*
 * Shows rental cars as rows of car number and car type name, with null values replaced through
 * StringDisplayUtil.nullToDash. Filtering matches the typed text against car numbers. On its first
 * run the filter copies the current items into allItems, then each result is written back into the
 * same items list the adapter draws from. That list is the caller's own list, so the caller sees
 * it shrink and grow. Rows are recycled through RentCarViewHolder.
 */
package com.obvoto.careasy.carregistration.servicecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;

import java.util.ArrayList;
import java.util.List;

public class RentCarListAdapter extends BaseAdapter implements Filterable  {
    private List<RentCarListBean> items;
    private Context context;
    private RentCarFilter filter;
    /**
     * Snapshot of the unfiltered list, taken on the first filter run. Later changes to the
     * caller's list are not reflected in it.
     */
    private ArrayList<RentCarListBean> allItems;

    @Override
    public Object getItem(int position) {
        return getRentCar(position);
    }

    public RentCarListAdapter(List<RentCarListBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public RentCarListBean getRentCar(int _position) {

        // Unlike getCount, this does not guard against a null list.
        return items.get(_position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RentCarViewHolder holder = null;
        if (convertView == null) {
            holder = new RentCarViewHolder();
            // The holder caches both TextViews so a recycled row skips findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.carregistration_car_easy_select_car_whitout_type_item, parent, false);
            holder.carNoView = (TextView) convertView.findViewById(R.id.tv_car_name);
            holder.carTypeView = (TextView)convertView.findViewById(R.id.tv_car_type);
            convertView.setTag(holder);
        } else {
            holder = (RentCarViewHolder) convertView.getTag();
        }
        String carNumber = items.get(position).getCarNo();
        holder.carNoView.setText(StringDisplayUtil.nullToDash(carNumber));
        holder.carTypeView.setText(StringDisplayUtil.nullToDash(items.get(position).getCarTypeName()));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created lazily and reused, so every call shares the one allItems snapshot.
        if(filter == null){
            filter = new RentCarFilter();
        }
        return filter;
    }



    private final class RentCarViewHolder {
        public TextView carNoView;
        public TextView carTypeView;
    }
    private class RentCarFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            final FilterResults results = new FilterResults();
            if (allItems == null) {
                // Must happen before the first publishResults clears items, or the full list would
                // be lost. This runs on the Filter's worker thread before publishing.
                allItems = new ArrayList<>(items);
            }
            if (prefix == null || prefix.length() == 0) {
                // An empty query restores the full snapshot. publishResults copies it into items
                // with addAll, so the snapshot itself is never cleared.
                final ArrayList<RentCarListBean> list = allItems;
                results.values = list;
                results.count = list.size();
            } else {
                // Matches a trimmed substring anywhere in the car number, not only at the start.
                // Cars with a null number are skipped.
                final String prefixString = prefix.toString().trim();
                final ArrayList<RentCarListBean> values = allItems;
                final int count = values.size();
                final ArrayList<RentCarListBean> newValues = new ArrayList<RentCarListBean>(count);
                for (int i = 0; i < count; i++) {
                    final RentCarListBean value = values.get(i);
                    if (value != null) {
                        final RentCarListBean item = value;
                        if (item != null && item.getCarNo() != null && item.getCarNo().contains(prefixString)) {
                            newValues.add(item);
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence prefix, FilterResults results) {
            //noinspection unchecked
            if (items != null) {
                // Items is cleared and refilled in place, so the adapter and the caller keep the
                // same list object.
                items.clear();
                items.addAll((List<RentCarListBean>) results.values);
                // Example: a query matching nothing gives count 0, and the view is invalidated
                // instead of refreshed.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }
}
