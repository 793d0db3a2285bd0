/*
 * Feeds store beans into an Android list using the same row layout as the district picker, plus a
 * distance field. A row is inflated only when none is recycled, and its child views are cached in
 * a holder kept as the row's tag. Each bean's own selected flag picks the row style, so selection
 * lives in the beans rather than in the adapter; callers change the flags and refresh the list.
 */
package com.obvoto.careasy.baselib.base.baseadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.StoreBean;

import java.util.List;

public class StoreAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so edits to the caller's list appear on the next redraw.
     */
    private List<StoreBean> stores;

    public StoreAdapter(Context context, List<StoreBean> storeList) {
        this.context = context;
        this.stores = storeList;
    }

    @Override
    public int getCount() {
        return stores.size();
    }

    @Override
    public Object getItem(int i) {
        return stores.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view;
        StoreViewHolder holder;
        if (convertView == null) {
            holder = new StoreViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.car_easy_pop_district_bg, viewGroup, false);
            holder.container = (RelativeLayout) view.findViewById(R.id.popDistrictPop);
            holder.icon = view.findViewById(R.id.iconView);
            holder.nameView = (TextView) view.findViewById(R.id.districtName);
            holder.distanceView = (TextView) view.findViewById(R.id.distanceView);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (StoreViewHolder) convertView.getTag();
        }

        // Both branches set the background, the icon and both text colours because a recycled row
        // keeps the previous bean's styling; INVISIBLE keeps the icon's space so the text stays
        // aligned.
        if (stores.get(i).isSelected()) {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.icon.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.c1));
            holder.distanceView.setTextColor(context.getResources().getColor(R.color.c1));
        } else {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.bg1));
            holder.icon.setVisibility(View.INVISIBLE);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.tv_c8_color));
            holder.distanceView.setTextColor(context.getResources().getColor(R.color.tv_c8_color));
        }

        holder.nameView.setText(stores.get(i).getStoreName());
        // Distance is given in metres and shown in kilometres
        holder.distanceView.setText((Double.valueOf(stores.get(i).getDistance()) / 1000) + context.getString(R.string.kilometre1));
        return view;
    }

    private static class StoreViewHolder{
        private RelativeLayout container;
        private TextView nameView;
        private TextView distanceView;
        private View icon;
    }
}
