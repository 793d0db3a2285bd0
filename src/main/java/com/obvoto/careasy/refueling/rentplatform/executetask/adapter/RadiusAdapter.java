/*
 * Feeds a list of RadiusBean filter ranges to a list widget, showing each range's description in a
 * single text row. The adapter keeps the list it is given, not a copy, so later edits to that list
 * appear once the caller notifies the adapter.
 */
package com.obvoto.careasy.refueling.rentplatform.executetask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.rentplatform.executetask.bean.RadiusBean;

import java.util.List;

/**
 * 加油站筛选范围适配器
 */

public class RadiusAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<RadiusBean> radiusList;

    public RadiusAdapter(Context context, List<RadiusBean> list){
        this.inflater = LayoutInflater.from(context);
        this.radiusList = list;
    }

    @Override
    public int getCount() {
        return radiusList.size();
    }

    @Override
    public Object getItem(int position) {
        return radiusList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view;
        // A recycled row keeps its holder in the view tag; only the label text changes on each
        // bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.car_easy_rent_pop_title_item, parent, false);
            viewHolder.label = (TextView) view.findViewById(R.id.tv_item);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        viewHolder.label.setText(radiusList.get(position).getDescription());
        return view;
    }
    private static class ViewHolder {
        private TextView label;
    }
}
