/*
 * Shows each string of the given list as one row of a list view, inflating the row layout only
 * when no recycled view is passed in. The row's sign and text views are found once and kept in a
 * holder stored as the view's tag; getView then only writes the string at the position into the
 * text view.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.R;

import java.util.List;

public class CarFiltrateAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;

    public CarFiltrateAdapter(Context context, List<String> items) {
        this.context = context;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no row to recycle, so a new one is inflated; otherwise the
        // holder from the tag spares repeated findViewById lookups.
        if (view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.dispatching_diaodu_car_filtrate_main_adapter, viewGroup,false);
            holder.signView = view.findViewById(R.id.sign);
            holder.textView = (TextView) view.findViewById(R.id.textView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.textView.setText(items.get(i));
        return view;
    }

    private static class ViewHolder{
        private View signView;
        private TextView textView;

    }
}
