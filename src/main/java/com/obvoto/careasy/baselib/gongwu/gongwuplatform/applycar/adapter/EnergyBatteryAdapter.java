/*
 * Shows one battery icon for each string in the list: a green icon when the string is exactly
 * "YES", and a gray one for anything else, including null or empty. Row views are reused: getView
 * inflates a row and attaches a holder only when no view is passed in, and sets the icon again on
 * every call.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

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

/**
 *
 * 绿色出行
 */

public class EnergyBatteryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> items;

    public EnergyBatteryAdapter(Context context, List<String> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BatteryViewHolder holder = null;
        // A new row gets a BatteryViewHolder stored in its tag, and a reused row reads that holder
        // back without calling findViewById again.
        if (convertView == null) {
            holder = new BatteryViewHolder();
            convertView = inflater.inflate(R.layout.car_easy_green_travel_car_energy_battery_item, null);
            initHolder(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (BatteryViewHolder) convertView.getTag();
        }

        bindBatteryIcon(position, holder);
        return convertView;
    }

    private void initHolder(BatteryViewHolder holder, View convertView) {
        holder.icon = (ImageView) convertView.findViewById(R.id.iv_battery);
        convertView.setTag(holder);
    }

    /**
     * Each branch sets an image because reused rows still show the previous position's icon. The
     * check is exact and case-sensitive, so "yes" shows the gray icon.
     */
    private void bindBatteryIcon(int position, BatteryViewHolder holder) {
        String model = items.get(position);
        if (!JsonUtils.isNullOrEmpty(model)) {
            if (TextUtils.equals(model, "YES")) {
                holder.icon.setImageResource(R.drawable.car_easy_energy_electric_green);
            } else {
                holder.icon.setImageResource(R.drawable.car_easy_energy_electric_gray);
            }
        } else {
            holder.icon.setImageResource(R.drawable.car_easy_energy_electric_gray);
        }
    }

    private class BatteryViewHolder {
        private ImageView icon;
    }
}
