/*
 * Lists drivers in a RecyclerView, showing each name, phone and first character of the name, with
 * an optional delete icon and row clicks, and filters them by name. Two lists take part: drivers
 * is the shown list, read by every bind and count, and filteredDrivers is the source that a filter
 * run reads. The first filter run without setDrivers copies drivers into the source.
 * publishResults then clears drivers and refills it with the result, so the list passed to the
 * constructor is changed in place. setDrivers only replaces the source, and the shown list changes
 * on the next filter run.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.rentplatform.main.bean.DriverBaseBean;

import java.util.ArrayList;
import java.util.List;

public class DriverListAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * Fixed at construction; when false, the delete icon is hidden and has no listener.
     */
    private boolean deletable;
    private List<DriverBaseBean> drivers;
    private List<DriverBaseBean> filteredDrivers;


    public DriverListAdapter(List<DriverBaseBean> drivers, boolean deletable) {
        this.drivers = drivers;
        this.deletable = deletable;
    }

    /**
     * Synchronized on the adapter, like the filter's read of filteredDrivers, because Filter runs
     * performFiltering on a worker thread. A null list is ignored and leaves the source as it was.
     * The source holds its own list, so later changes to the argument's list object do not reach
     * it.
     */
    public synchronized void setDrivers(List<DriverBaseBean> drivers) {
        if (drivers == null) {
            return;
        }
        if (filteredDrivers != null) {
            filteredDrivers.clear();
            filteredDrivers.addAll(drivers);
        } else {
            filteredDrivers = new ArrayList<DriverBaseBean>(drivers);
        }
    }

    /**
     * Reads from the shown list, not the source. Returns null when that list is null or empty, and
     * otherwise the entry at position.
     */
    public DriverBaseBean getDriver(int position) {
        if (drivers == null || drivers.isEmpty()) {
            return null;
        }
        return drivers.get(position);
    }

    private DriverFilter filter;
    private OnDeleteClickListener deleteListener;
    private AdapterView.OnItemClickListener itemClickListener;
    
    
    public void setOnDeleteListener(OnDeleteClickListener onDeleteListener) {
        deleteListener = onDeleteListener;
    }
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }
    
    

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.refueling_driver_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        DriverBaseBean driver = drivers.get(position);
        // The row position is stored as the tag, and both click listeners read it back from the
        // clicked view at click time.
        viewHolder.itemView.setTag(position);
        viewHolder.nameView.setText(driver.getRealName());
        viewHolder.phoneView.setText(driver.getPhone());
        String lastName = null;
        // Takes the first character of the real name, so "Ann" shows "A"; an empty or null name
        // shows nothing.
        if (!JsonUtils.isEmpty(driver.getRealName())) {
            lastName = driver.getRealName().substring(0, 1);
        } else {
            lastName = "";
        }
        viewHolder.lastNameView.setText(lastName);
        viewHolder.deleteView.setTag(position);
        if (deletable) {
            viewHolder.deleteView.setVisibility(View.VISIBLE);
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) (v.getTag());
                    if (deleteListener != null) {
                        deleteListener.onDeleteClick(position);
                    }
                }
            });
        } else {
            viewHolder.deleteView.setVisibility(View.GONE);
            // Clearing the listener stops a recycled row from firing a delete left over from an
            // earlier bind.
            viewHolder.deleteView.setOnClickListener(null);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) (v.getTag());
                if (itemClickListener != null) {
                    // Passes null as the parent view and uses the position as both the position
                    // and the id.
                    itemClickListener.onItemClick(null, v, position, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null shown list counts as 0 rows.
        return drivers != null ? drivers.size() : 0;
    }

    @Override
    public Filter getFilter() {
        // Created lazily on first request and reused afterwards.
        if (filter == null) {
            filter = new DriverFilter();
        }
        return filter;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView nameView;
        public TextView phoneView;
        public TextView lastNameView;
        public ImageView deleteView;


        public ViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            lastNameView = (TextView) itemView.findViewById(R.id.last_name_tv);
            nameView = (TextView) itemView.findViewById(R.id.driver_name_tv);
            phoneView = (TextView) itemView.findViewById(R.id.driver_phone_tv);
            deleteView = (ImageView) itemView.findViewById(R.id.delete_image);

        }
    }

    /**
     * 根据姓名过滤司机
     */
    private class DriverFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            synchronized (DriverListAdapter.this) {
                // When setDrivers was never called, the source is seeded on first use with a copy
                // of the shown list.
                if (filteredDrivers == null) {
                    filteredDrivers = new ArrayList<DriverBaseBean>(drivers);
                }
                if (constraint == null || constraint.length() == 0) {
                    // With no text, the result is the source list object itself, which
                    // publishResults then copies into drivers.
                    results.values = filteredDrivers;
                    results.count = filteredDrivers.size();
                } else {

                    // Matches the trimmed text anywhere in the real name, so "an" matches any name
                    // containing "an". The match is case-sensitive, and a null real name never matches.
                    String prefixString = constraint.toString().trim();
                    final int count = filteredDrivers.size();
                    final ArrayList<DriverBaseBean> newValues
                            = new ArrayList<DriverBaseBean>(count);

                    for (int i = 0; i < count; i++) {
                        DriverBaseBean value = filteredDrivers.get(i);
                        if (value != null && value.getRealName() != null) {
                            if (value.getRealName().contains(prefixString)) {
                                newValues.add(value);
                            }
                        }
                    }

                    results.values = newValues;
                    results.count = newValues.size();

                }
            }

            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // When the shown list is null, the update is skipped entirely and nothing is redrawn.
            if (drivers != null) {
                drivers.clear();
                drivers.addAll((List<DriverBaseBean>) results.values);
                notifyDataSetChanged();
            }
        }
    }


    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }
}
