/*
 * Shows organisation units by their fromOrganName. In each row the avatar image is replaced by a
 * badge with the name's first character. Filtering matches the typed text anywhere in
 * fromOrganName. The first filter run copies items into allItems, and results are written back
 * into the caller's items list, which the adapter draws from.
 */
package com.obvoto.careasy.carregistration.servicecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.carregistration.servicecenter.bean.UserUnitBean;

import java.util.ArrayList;
import java.util.List;

public class UserUnitAdapter extends BaseAdapter implements Filterable {
    private List<UserUnitBean> items;
    private Context context;
    private UserUnitFilter filter;
    /**
     * Snapshot of the unfiltered list from the first filter run. Changes to the caller's list
     * after that are not seen by the filter.
     */
    private ArrayList<UserUnitBean> allItems;


    public UserUnitAdapter(List<UserUnitBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UserUnitViewHolder holder = null;
        if (convertView == null) {
            holder = new UserUnitViewHolder();
            // The holder caches the three views so a recycled row skips findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_diaodu_selectdrivers_item, parent, false);
            holder.nameView = (AlwaysMarqueeTextView) convertView.findViewById(R.id.drivername);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_driver_image);
            holder.lastNameView = (TextView) convertView.findViewById(R.id.lastName);
            convertView.setTag(holder);
        } else {
            holder = (UserUnitViewHolder) convertView.getTag();
        }

        UserUnitBean driver = items.get(position);
        if (driver != null) {
            // INVISIBLE hides the avatar but keeps its space, so the badge and name stay in the
            // same place.
            holder.avatarView.setVisibility(View.INVISIBLE);
            holder.lastNameView.setVisibility(View.VISIBLE);
            // Example: "Transport Office" shows "T" in the badge.
            holder.lastNameView.setText( driver.getFromOrganName().substring(0,1));
        }
        String name = items.get(position).getFromOrganName();


        holder.nameView.setText(name);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created lazily and reused, so all filtering shares one allItems snapshot.
        if(filter == null){
            filter = new UserUnitFilter();
        }
        return filter;
    }



    private final class UserUnitViewHolder {
        public AlwaysMarqueeTextView nameView;
        public ImageView avatarView;
        public TextView lastNameView;
    }

    private class UserUnitFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            final FilterResults results = new FilterResults();
            if (allItems == null) {
                // Must run before the first publishResults clears items, or the full list would be
                // lost.
                allItems = new ArrayList<>(items);
            }
            if (prefix == null || prefix.length() == 0) {
                // An empty query restores the snapshot. addAll in publishResults copies it, so
                // allItems stays intact.
                final ArrayList<UserUnitBean> list = allItems;
                results.values = list;
                results.count = list.size();
            } else {
                // Example: " Office " becomes "Office" and matches "Transport Office" and "Office
                // Pool".
                final String prefixString = prefix.toString().trim();
                final ArrayList<UserUnitBean> values = allItems;
                final int count = values.size();
                final ArrayList<UserUnitBean> newValues = new ArrayList<UserUnitBean>(count);
                for (int i = 0; i < count; i++) {
                    final UserUnitBean value = values.get(i);
                    if (value != null) {
                        final UserUnitBean item = value;
                        if (item != null && item.getFromOrganName().contains(prefixString)) {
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
                // Refilled in place, so the adapter and the caller keep sharing the same list
                // object.
                items.clear();
                items.addAll((List<UserUnitBean>) results.values);
                // A result with no matches invalidates the view instead of refreshing it.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }
}
