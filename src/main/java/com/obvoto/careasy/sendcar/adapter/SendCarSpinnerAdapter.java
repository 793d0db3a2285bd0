/*
 * Feeds reason suggestions to an AutoCompleteTextView and narrows them by substring as the user
 * types. The list passed to the constructor is used directly and rewritten in place by each filter
 * pass. The first pass snapshots the full set into allItems, so every later pass searches the
 * complete set rather than the last result. getCount and getView read the current filtered list,
 * so a new result shows once the adapter notifies its view.
 */
package com.obvoto.careasy.sendcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.onekey.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down adapter for the use-car reason input.
 */
public class SendCarSpinnerAdapter extends BaseAdapter implements Filterable{

    private Context context;
    /**
     * The caller's list, not a copy; publishResults clears and refills it with each filter result.
     */
    private List<String> items;
    private ReasonFilter filter;
    /**
     * Full set captured on the first filter call and assigned nowhere else, so entries added to
     * the source list after that pass are not searched.
     */
    private ArrayList<String> allItems;
    public SendCarSpinnerAdapter(Context context, List<String> items)
    {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
        if (null!=items){
            return items.size();
        }else {
            return 0;
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder caches the text view in the row's tag, so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.spiner_item_layout, parent, false);
            holder.textView = (AlwaysMarqueeTextView) convertView.findViewById(R.id.textView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String string = items.get(position);
        if(!JsonUtils.isEmpty(string)){
            holder.textView.setText(string);
        }
        return convertView;
    }

    private final class ViewHolder {
        public AlwaysMarqueeTextView textView;
    }

    @Override
    public Filter getFilter() {
        if (filter == null){
            filter = new ReasonFilter();
        }
        return filter;
    }


    private class ReasonFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            // Android's Filter runs this step on a worker thread and publishResults on the UI
            // thread.
            FilterResults results = new FilterResults();
            // keep a copy of the full list so it can be restored after filtering
            if (allItems == null) {
                allItems = new ArrayList<>(items);
            }

            // A null or empty constraint restores the whole snapshot.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<String> list = allItems;
                results.values = list;
                results.count = list.size();
            } else {
                // Matching is case-sensitive and by substring after trimming, not by prefix: with
                // allItems ["site visit", "meeting"], typing " visit" keeps only "site visit";
                // empty entries are dropped.
                String prefixString = prefix.toString().trim();
                ArrayList<String> values = allItems;
                final int count = values.size();

                ArrayList<String> newValues = new ArrayList<String>(count);

                for (int i = 0; i < count; i++) {
                    final String value = values.get(i);

                    if (!JsonUtils.isEmpty(value) && value.contains(prefixString)) {
                        newValues.add(value);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (items != null) {
                items.clear();
                items.addAll((List<String>) results.values);
                // Zero matches invalidates the data set instead of only notifying a change.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

        }
    }
}
