/*
 * Shows a list of title strings in which one position is drawn in a highlight colour and the rest
 * in a plain colour. The highlighted position starts at 0, so the first title is marked before any
 * call, and setSelectedPosition moves it and asks the list to redraw.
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

public class SelectableTitleAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<String> items;
    private int selectedPosition = 0;


    public SelectableTitleAdapter(Context context, List<String> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * No range check: a value outside 0 to size minus one leaves no title highlighted, since
     * getView only compares it against real positions.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Here the parameter named view is the recycled row and convertView is the row returned,
        // the reverse of the sibling adapters.
        View convertView;
        SelectableTitleViewHolder holder;

        if (view == null) {
            convertView = inflater.inflate(R.layout.car_easy_rent_pop_title_item, viewGroup, false);
            holder = new SelectableTitleViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_item);

            convertView.setTag(holder);
        } else {
            convertView = view;
            holder = (SelectableTitleViewHolder) view.getTag();
        }

        holder.titleView.setText(items.get(i));
        // The colour is set in both branches so a recycled row does not keep the highlight from
        // its former position.
        if (i == selectedPosition){
            holder.titleView.setTextColor(context.getResources().getColor(R.color.c5));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.c7));
        }

        return convertView;
    }

    private static class SelectableTitleViewHolder{
        private TextView titleView;
    }
}
