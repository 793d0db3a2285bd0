/*
 * Shows plain strings in a tappable list and passes the tapped string back to a
 * StringClickListener. getView recycles rows through StringHolder, and bindView sets the text and
 * a click handler. The listener from setListener is called directly, so it has to be set before a
 * row is tapped.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.officialreceptions.R;

import java.util.List;

public class StringListAdapter extends BaseAdapter {
    private Context context;

    private List<String> items;
    private StringClickListener listener;

    public StringListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.items != null ? this.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        StringListAdapter.StringHolder holder;

        if (convertView == null) {

            holder = new StringListAdapter.StringHolder();

            // The row is inflated into parent without attaching, which lets the adapter's host
            // view add the row while the row layout's parameters still apply.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.officialreceptions_bottom_choice_item, parent, false);

            holder.nameText = (TextView) convertView.findViewById(R.id.tv);

            convertView.setTag(holder);

        } else {
            holder = (StringListAdapter.StringHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;

    }

    private void bindView(StringListAdapter.StringHolder holder, final int position) {

        if (this.items != null && this.items.size() != 0) {
            holder.nameText.setText(items.get(position));
            // Each bind installs a fresh listener for the row's current position. The string is
            // read from the list at tap time, so duplicate strings reach the listener identically
            // and cannot be told apart by position.
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemSelected(items.get(position));
                }
            });
        }
    }


    private static class StringHolder {
        public TextView nameText;
    }

    public void setListener(StringListAdapter.StringClickListener listener) {
        this.listener = listener;
    }

    public interface StringClickListener {
        void onItemSelected(String key);
    }
}
