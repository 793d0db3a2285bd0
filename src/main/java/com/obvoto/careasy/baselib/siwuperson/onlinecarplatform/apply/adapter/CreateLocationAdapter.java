/*
 * Binds a list of CreateLocation entries to ListView rows, each showing a place name, an optional
 * address, an icon and a location area, all read from the entry's POI info. Rows are inflated once
 * and then reused through a holder kept in the view's tag. Because a reused row still holds the
 * previous row's state, each branch in getView resets every visibility, height and icon it
 * touches.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.CreateLocation;

import java.util.ArrayList;
import java.util.List;

public class CreateLocationAdapter extends BaseAdapter{
    /**
     * The constructor replaces this empty list with the caller's list by reference, so later
     * changes to that list show once the adapter is told its data changed.
     */
    private List<CreateLocation> locations = new ArrayList<>();
    private Context context;

    public CreateLocationAdapter(Context context,List<CreateLocation> locations) {
        this.locations = locations;
        this.context = context;
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(int position){
        return locations.get(position);
    }

    @Override
    public long getItemId(int position){
        // The position doubles as the row id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        LocationViewHolder holder;
        // A null convertView means no recycled row exists, so the child views are looked up once
        // and cached in the tag; later reuse skips findViewById.
        if(convertView == null){
            holder = new LocationViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_pick_up_location_item, parent,false);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.addressText = (TextView) convertView.findViewById(R.id.address);
            holder.iconImage = (ImageView)convertView.findViewById(R.id.iv_location);
            holder.locationLayout = (RelativeLayout)convertView.findViewById(R.id.rl_location);
            convertView.setTag(holder);
        } else{
            holder = (LocationViewHolder)convertView.getTag();
        }
        String pickLocateStr = locations.get(position).getPoiInfo().name;
        holder.nameText.setText(pickLocateStr);
        // An address that JsonUtils.isEmpty reports as empty, or that is exactly one space, counts
        // as absent. The address line is then hidden with INVISIBLE, and the name gets a fixed
        // height of 60 dp converted to pixels.
        if(JsonUtils.isEmpty(locations.get(position).getPoiInfo().address) || " ".equals(locations.get(position).getPoiInfo().address)){
            holder.addressText.setVisibility(View.INVISIBLE);
            //重新设置文字的高度
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.nameText.getLayoutParams();
            layoutParams.height = DensityUtils.dip2px(context, 60);
            holder.nameText.setLayoutParams(layoutParams);
        } else{
            //重新设置文字的高度
            holder.addressText.setVisibility(View.VISIBLE);
            // With an address present, the name height goes back to WRAP_CONTENT. This reset is
            // needed because the holder may come from a row that had the fixed 60 dp height.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.nameText.getLayoutParams();
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            holder.nameText.setLayoutParams(layoutParams);
            holder.addressText.setText(locations.get(position).getPoiInfo().address);
        }

        // When isback is true the history icon is set; otherwise the plain location icon is set.
        if(locations.get(position).isback()){
            holder.iconImage.setBackgroundResource(R.drawable.car_easy_map_search_history);
        }else{
            holder.iconImage.setBackgroundResource(R.drawable.car_easy_map_search_location);
        }

        // The location area shows only when the POI has a non-null location and an address that
        // passes the same empty-or-single-space test as above; otherwise it is removed with GONE.
        if(locations.get(position).getPoiInfo().location != null && (!JsonUtils.isEmpty(locations.get(position).getPoiInfo().address)) && !" ".equals(locations.get(position).getPoiInfo().address)){
            holder.locationLayout.setVisibility(View.VISIBLE);
        }else{
            holder.locationLayout.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Caches the four child views of one row and is stored as that row's tag.
     */
    private static class LocationViewHolder{
        private TextView nameText;
        private TextView addressText;
        private ImageView iconImage;
        private RelativeLayout locationLayout;
    }


}
