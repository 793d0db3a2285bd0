/*
 * Feeds a list of district beans into an Android list widget, one row per bean, showing the bean's
 * name. A row layout is inflated only when no recycled row is offered, and its child views are
 * cached in a holder kept as the row's tag. Each row's style comes from the bean's own selected
 * flag, so callers change the flags and refresh the list.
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
import com.obvoto.careasy.baselib.base.baseadapter.bean.DistrictBean;

import java.util.List;

public class DistrictAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference as given, so later changes to the caller's list show up when the widget
     * next redraws.
     */
    private List<DistrictBean> districts;

    public DistrictAdapter(Context context, List<DistrictBean> districtList) {
        this.context = context;
        this.districts = districtList;
    }

    @Override
    public int getCount() {
        return districts.size();
    }

    @Override
    public Object getItem(int i) {
        return districts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view;
        DistrictViewHolder holder;
        // First use of a row: inflate with attachToRoot false so the parent list adds the view
        // itself, then cache the lookups so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new DistrictViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.car_easy_pop_district_bg, viewGroup, false);
            holder.container = (RelativeLayout) view.findViewById(R.id.popDistrictPop);
            holder.icon = view.findViewById(R.id.iconView);
            holder.nameView = (TextView) view.findViewById(R.id.districtName);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (DistrictViewHolder) convertView.getTag();
        }

        // Both branches set every styled property because a recycled row keeps whatever the
        // previous bean left; INVISIBLE rather than GONE keeps the icon's space so the name does
        // not shift.
        if (districts.get(i).isSelected()) {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.icon.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.c1));
        } else {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.bg1));
            holder.icon.setVisibility(View.INVISIBLE);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.tv_c8_color));
        }

        holder.nameView.setText(districts.get(i).getDistrictName());
        return view;
    }

    private static class DistrictViewHolder{
        private RelativeLayout container;
        private TextView nameView;
        private View icon;
    }
}
