/*
 * Shows one battery icon per string in the list: green when the value is exactly "YES", gray for
 * anything else. getView inflates a row only when no recycled view is passed in. It caches the
 * row's ImageView in a holder stored as the view's tag, and bindView then sets the icon for that
 * position. A null list gives zero rows.
 */
package com.obvoto.careasy.order.gw.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;

import java.util.List;

public class BatteryAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * May be null, in which case getCount reports no rows.
     */
    private List<String> batteries;

    public BatteryAdapter(Context context, List<String> batteries) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.batteries = batteries;
    }

    @Override
    public int getCount() {
        return batteries != null ? batteries.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return batteries != null ? batteries.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so an id follows the slot rather than the value if
        // the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BatteryHolder holder;
        if (convertView == null) {
            holder = new BatteryHolder();
            // Inflating with a null parent means the row root's layout params are not applied from
            // a parent.
            convertView = inflater.inflate(R.layout.car_easy_green_travel_car_energy_battery_item, null);
            initHolder(holder, convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries the holder from its first inflation, so the
            // findViewById lookup is skipped.
            holder = (BatteryHolder) convertView.getTag();
        }
        bindView(position, holder);
        return convertView;
    }

    private void initHolder(BatteryHolder holder, View convertView) {
        holder.icon = (ImageView) convertView.findViewById(R.id.iv_battery);
        convertView.setTag(holder);
    }

    private void bindView(int position, BatteryHolder holder) {
        String batteryString = batteries.get(position);
        // The match is case-sensitive, so "yes" or "NO" both show the gray icon.
        if (!JsonUtils.isEmpty(batteryString) && TextUtils.equals(batteryString, "YES")) {
            holder.icon.setImageResource(R.drawable.car_easy_energy_electric_green);
        } else {
            holder.icon.setImageResource(R.drawable.car_easy_energy_electric_gray);
        }
    }

    private class BatteryHolder {
        private ImageView icon;
    }
}
