/*
 * Backs a filterable list of drivers that shows each driver's real name with a one-based row
 * index. The full list is only read. The filter clears and refills the displayed list passed to
 * the constructor in place. Count, items and row ids are all taken from that displayed list. Rows
 * have no click handling here; callers fetch a driver by position through getDriver.
 */
package com.obvoto.careasy.refueling.rentplatform.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.rentplatform.main.bean.DriverBaseBean;

import java.util.ArrayList;
import java.util.List;

public class DriverAdapter extends BaseAdapter implements Filterable {
    /**
     * Source for every filter pass; only read by the adapter.
     */
    private List<DriverBaseBean> allDrivers;
    /**
     * The caller's list object that the adapter shows; publishResults replaces its contents in
     * place.
     */
    private List<DriverBaseBean> filteredDrivers;
    private LayoutInflater inflater;

    private Context context;


    public DriverAdapter(Context context, List<DriverBaseBean> allDrivers, List<DriverBaseBean> filteredDrivers) {
        this.allDrivers = allDrivers;
        this.filteredDrivers = filteredDrivers;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public int getCount() {
        return filteredDrivers.size();
    }

    @Override
    public Object getItem(int i) {
        return getDriver(i);
    }

    /**
     * Positions refer to the displayed list, so index 0 is the first match of the current filter,
     * not necessarily the first driver overall.
     */
    public DriverBaseBean getDriver(int position) {
        return filteredDrivers.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The id equals the row index in the displayed list, so it shifts when the filter changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DriverViewHolder holder;
        // Views are inflated and looked up only when no recycled row is offered; otherwise the
        // cached holder is taken from the tag.
        if (convertView == null) {
            holder = new DriverViewHolder();
            convertView = inflater.inflate(R.layout.onekey_car_easy_patrolcar_roadline_adapter, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv);
            holder.positionView = (TextView) convertView.findViewById(R.id.tv_position);
            holder.lineLayout = (LinearLayout) convertView.findViewById(R.id.ll_patrolline);

            convertView.setTag(holder);
        } else {
            holder = (DriverViewHolder) convertView.getTag();
        }
        // A driver with a null real name shows an empty label.
        String name = StringDisplayUtil.nullToEmpty(filteredDrivers.get(position).getRealName());
        holder.nameView.setText(name);
        // position + 1 is added as ints before the string join, so the first row reads "1".
        holder.positionView.setText(position + 1 + "");
        return convertView;
    }


    private static final class DriverViewHolder {
        TextView nameView;
        TextView positionView;
        LinearLayout lineLayout;
    }

    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // This runs on the filter's worker thread, so matches go into a separate list and the
            // list the UI reads is only replaced in publishResults.
            List<DriverBaseBean> matches = new ArrayList<DriverBaseBean>();
            // A null or empty query brings back every driver in the full list's order.
            if (constraint == null || constraint.length() == 0) {
                matches.addAll(allDrivers);
            } else {
                // Case-insensitive substring match; a null real name is treated as empty.
                String filterPattern = constraint.toString().toLowerCase();
                for (DriverBaseBean p : allDrivers) {
                    if (StringDisplayUtil.nullToEmpty(p.getRealName()).toLowerCase().contains(filterPattern)) {
                        matches.add(p);
                    }
                }
            }
            // Results are carried in FilterResults and copied into filteredDrivers on the UI thread.
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // When results or its values are null the displayed list keeps its previous contents,
            // but the view is still told to refresh.
            if (results != null && results.values != null) {
                filteredDrivers.clear();
                filteredDrivers.addAll((List<DriverBaseBean>) results.values);
            }
            notifyDataSetChanged();
        }
    };
}
