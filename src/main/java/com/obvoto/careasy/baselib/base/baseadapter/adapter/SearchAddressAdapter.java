/*
 * Lists Baidu map points of interest from a search, one row each with name and address, and marks
 * at most one row as chosen with a check image. The chosen row is held by index in selectedIndex
 * and changed through setSelectedIndex, which redraws the list. The first row always gets a prefix
 * marking it as the closest result.
 */
package com.obvoto.careasy.baselib.base.baseadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.obvoto.careasy.baselib.R;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressAdapter extends BaseAdapter {

    private List<PoiInfo> pois = new ArrayList<PoiInfo>();
    private Context context;
    /**
     * -1 matches no position, so no row shows the check image until setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    public SearchAddressAdapter(Context context, List<PoiInfo> pois) {
        this.pois = pois;
        this.context = context;
    }

    @Override
    public int getCount() {
        return pois.size();
    }

    @Override
    public Object getItem(int i) {
        return pois.get(i);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view;
        SearchAddressViewHolder holder;
        if (convertView == null) {
            holder = new SearchAddressViewHolder();
            view = LayoutInflater.from(context)
                    .inflate(R.layout.car_easy_rent_new_search_address_adapter, viewGroup, false);
            holder.nameView = (TextView)view.findViewById(R.id.name);
            holder.addressView = (TextView)view.findViewById(R.id.address);
            holder.selectImage = (ImageView) view.findViewById(R.id.select_image);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SearchAddressViewHolder) view.getTag();
        }

        // The first entry is the closest point of interest
        String clockScussText = i == 0? context.getString(R.string.closest) + pois.get(i).name: pois.get(i).name;
        holder.nameView.setText(clockScussText);
        holder.addressView.setText(pois.get(i).address);
        // The image is set both ways because a recycled row may still show it from an earlier
        // position; GONE also removes its space from the layout.
        if (selectedIndex == i) {
            holder.selectImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectImage.setVisibility(View.GONE);
        }
        return view;
    }

    private static class SearchAddressViewHolder {
        private TextView nameView;
        private TextView addressView;
        private ImageView selectImage;
    }
}
