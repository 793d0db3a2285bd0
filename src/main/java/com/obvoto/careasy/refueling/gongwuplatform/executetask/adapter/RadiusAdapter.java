/*
 * Fills the radius popup's list with one text row per RadiusBean, showing its description. The
 * list is held by reference and rows reuse a view holder stored in the row tag.
 */
package com.obvoto.careasy.refueling.gongwuplatform.executetask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.bean.RadiusBean;

import java.util.List;

/**
 * 周边范围搜索的adapter
 */

public class RadiusAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<RadiusBean> radiuses;

    public RadiusAdapter(Context context, List<RadiusBean> radiuses) {
        this.inflater = LayoutInflater.from(context);
        this.radiuses = radiuses;
    }

    @Override
    public int getCount() {
        return radiuses.size();
    }

    @Override
    public Object getItem(int i) {
        return radiuses.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Uses the same inflate-or-reuse view holder pattern as other list adapters; only the
     * description text changes per position.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        RadiusViewHolder holder;
        if(view == null) {
            holder = new RadiusViewHolder();
            view = inflater.inflate(R.layout.car_easy_rent_pop_title_item, viewGroup, false);
            holder.label = (TextView) view.findViewById(R.id.tv_item);
            view.setTag(holder);
        }else {
            holder = (RadiusViewHolder) view.getTag();
        }

        holder.label.setText(radiuses.get(position).getDescription());
        return view;
    }

    private static class RadiusViewHolder {
        private TextView label;
    }
}
