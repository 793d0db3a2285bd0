/*
 * Adapts a caller-supplied mixed list of saved addresses, routes, history entries and the current
 * location into rows of a name line, a detail line and a type icon. Rows are recycled through a
 * ViewHolder kept as the view's tag. What goes into each text line and which icon appears both
 * depend on the entry's species value. Routes are rendered as "up——down" text, while other entries
 * use their address and detail address.
 */
package com.obvoto.careasy.baselib.base.address.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.address.bean.TBCommonAddressAndRouteBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.List;

/**
 * 地址与路线列表 adapter
 */

public class TBCommonAddressAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so the count and items always reflect the caller's current
     * list; it must not be null, since getCount calls size() on it.
     */
    private List<TBCommonAddressAndRouteBean> addresses;
    private Context context;

    public TBCommonAddressAdapter(Context context, List<TBCommonAddressAndRouteBean> addresses) {
        this.addresses = addresses;
        this.context = context;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids do not stay stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder as its tag, so the view lookups run only
        // when a new row is inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_pick_up_location_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.addressView = (TextView) convertView.findViewById(R.id.address);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_location);
            holder.locationLayout = (RelativeLayout) convertView.findViewById(R.id.rl_location);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TBCommonAddressAndRouteBean item = addresses.get(position);
        String name = item.getAddress();
        String addressName = item.getDetailAddress();
        int species = item.getSpecies();
        // A route (species 2) shows "up——down" in both lines; a null end is shown as empty
        // text rather than the word "null".
        if(species==2){
            String upAdr = item.getUpAddress();
            String downAdr = item.getDownAddress();
            StringBuffer sb = new StringBuffer();
            sb.append(StringDisplayUtil.nullToEmpty(upAdr)).append("——").append(StringDisplayUtil.nullToEmpty(downAdr));
            holder.nameView.setText(sb.toString());
            // Both lines show the same joined text, e.g. "A——B". Any detail address on the route
            // entry is not used.
            holder.addressView.setText(StringDisplayUtil.nullToEmpty(sb.toString()));
        }else {
            holder.nameView.setText(StringDisplayUtil.nullToEmpty(name));
            // If JsonUtils reports the detail as empty, or it is exactly one space, the detail
            // line repeats the name instead of being left blank.
            if (JsonUtils.isEmpty(addressName) || " ".equals(addressName)) {
                holder.addressView.setText(StringDisplayUtil.nullToEmpty(name));
            } else {
                holder.addressView.setText(StringDisplayUtil.nullToEmpty(addressName));
            }
        }

        //1 常用地址 2 常用路线 3 历史地址 4 我的位置
        if (species == 1) {
            holder.iconView.setBackgroundResource(R.drawable.car_easy_map_search_address);
        } else if (species == 2) {
            holder.iconView.setBackgroundResource(R.drawable.car_easy_map_search_route);
        } else if (species == 3) {
            holder.iconView.setBackgroundResource(R.drawable.car_easy_map_search_history);
        } else if (species == 4) {
            holder.iconView.setBackgroundResource(R.drawable.car_easy_map_search_location);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so getView avoids repeated findViewById calls on recycled rows.
     */
    private static class ViewHolder {
        private TextView nameView;
        private TextView addressView;

        private ImageView iconView;

        /**
         * Looked up and cached when a row is created, but not read anywhere in getView.
         */
        private RelativeLayout locationLayout;
    }
}
