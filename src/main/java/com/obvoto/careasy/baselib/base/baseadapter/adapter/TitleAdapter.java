/*
 * Shows a list of title strings, one text row each, using the same row layout as the selectable
 * title adapter. The text colour is left as the layout defines it, since nothing here tracks a
 * selection. Rows are inflated only when no recycled row is offered, and the text view is cached
 * in a holder kept as the row's tag.
 */
package com.obvoto.careasy.baselib.base.baseadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;

import java.util.List;

public class TitleAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> items;

    public TitleAdapter(Context context, List<String> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view;
        TitleViewHolder holder;

        // Inflated with attachToRoot false so the list adds the row itself.
        if (convertView == null) {
            view = inflater.inflate(R.layout.car_easy_rent_pop_title_item, viewGroup, false);
            holder = new TitleViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.tv_item);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (TitleViewHolder) convertView.getTag();
        }

        holder.titleView.setText(items.get(i));

        return view;
    }

    private static class TitleViewHolder{
        private TextView titleView;
    }
}
