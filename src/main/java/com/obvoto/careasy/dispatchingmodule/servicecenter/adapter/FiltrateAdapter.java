/*
 * Shows a list of strings as inflated rows, with each string as the row title. getView reuses a
 * recycled row when one is passed in and reads its cached views from the row tag. Otherwise it
 * inflates a new row and stores a holder on it.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.R;

import java.util.List;

public class FiltrateAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;

    public FiltrateAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever the list contents change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FiltrateAdapter.FiltrateViewHolder h;
        if (convertView == null) {
            h = new FiltrateViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dispatching_diaodu_car_filtrate_main_adapter, parent, false);
            h.signView = convertView.findViewById(R.id.sign);
            h.titleTv = (TextView) convertView.findViewById(R.id.textView);
            // The holder kept in the tag spares later binds the findViewById lookups.
            convertView.setTag(h);
        } else {
            h = (FiltrateAdapter.FiltrateViewHolder) convertView.getTag();
        }
        // Set on every call, because a recycled row still shows the previous item's text.
        h.titleTv.setText(items.get(position));
        return convertView;
    }

    private static class FiltrateViewHolder {
        private View signView;
        private TextView titleTv;
    }
}
