/*
 * Backs a list view of nearby bus stations. Each NearbyBusBean becomes a row with a fixed station
 * icon, the station name, the distance with an "m" suffix, and up to four bus line names in fixed
 * slots. getView picks which slots show from the length of the station's line array and, for four
 * or more lines, from how long the first three names are. Rows are recycled through the
 * NearbyItemHolder kept as the view tag, so every branch sets the visibility of all four slots to
 * clear what an earlier station left behind.
 */
package com.obvoto.careasy.bus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.bus.bean.NearbyBusBean;

import java.util.List;

public class NearbyListAdapter extends BaseAdapter {
    private Context context;
    private List<NearbyBusBean> nearbyStations;

    public NearbyListAdapter(Context context, List<NearbyBusBean> nearbyStations) {
        this.context = context;
        this.nearbyStations = nearbyStations;
    }

    @Override
    public int getCount() {
        // Row count equals the list size, so the list must be non-null.
        return nearbyStations.size() == 0 ? 0 : nearbyStations.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NearbyItemHolder holder;
        // A new row is inflated and its views are looked up once; a recycled row takes its holder
        // back from the tag.
        if (convertView == null) {
            holder = new NearbyItemHolder();
            convertView = View.inflate(context, R.layout.bus_station_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.stationNameText = (TextView) convertView.findViewById(R.id.tv_station_name);
            holder.distanceText = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.divider = (TextView) convertView.findViewById(R.id.tv_divide);
            holder.herego = (TextView) convertView.findViewById(R.id.tv_herego);
            holder.station1 = (TextView) convertView.findViewById(R.id.tv_station1);
            holder.station2 = (TextView) convertView.findViewById(R.id.tv_station2);
            holder.station3 = (TextView) convertView.findViewById(R.id.tv_station3);
            holder.station4 = (TextView) convertView.findViewById(R.id.tv_station4);
            convertView.setTag(holder);
        } else {
            holder = (NearbyItemHolder) convertView.getTag();
        }
        holder.icon.setImageResource(R.drawable.car_easy_bus_map_station_ico);
        holder.stationNameText.setText(nearbyStations.get(position).getStationName());
        // The int distance is joined with the unit, so 350 shows as 350m.
        holder.distanceText.setText(nearbyStations.get(position).getDistance() + "m".trim());
        String[] busLine = nearbyStations.get(position).getBusLine();
        // If busLine is null or empty, all four line slots are hidden.
        if (busLine != null && busLine.length > 0) {
            // With four or more lines the first three slots always show, and any names past the
            // fourth are not displayed.
            if (busLine.length > 3) {
                holder.station1.setVisibility(View.VISIBLE);
                holder.station2.setVisibility(View.VISIBLE);
                holder.station3.setVisibility(View.VISIBLE);
                // The fourth slot shows only when the first three names together have fewer than 8
                // characters. For example, 1, 23 and 456 total 6, so the fourth shows; 101, 202
                // and 303 total 9, so it is GONE and takes no space.
                if (busLine[0].length() + busLine[1].length() + busLine[2].length() < 8) {
                    holder.station4.setVisibility(View.VISIBLE);
                    holder.station4.setText(busLine[3]);
                } else {
                    holder.station4.setVisibility(View.GONE);
                }
                holder.station1.setText(busLine[0]);
                holder.station2.setText(busLine[1]);
                holder.station3.setText(busLine[2]);

            } else if (busLine.length == 1) {
                holder.station1.setVisibility(View.VISIBLE);
                holder.station2.setVisibility(View.INVISIBLE);
                holder.station3.setVisibility(View.INVISIBLE);
                holder.station4.setVisibility(View.INVISIBLE);
                holder.station1.setText(busLine[0]);
            } else if (busLine.length == 2) {
                holder.station1.setVisibility(View.VISIBLE);
                holder.station2.setVisibility(View.VISIBLE);
                holder.station3.setVisibility(View.INVISIBLE);
                holder.station4.setVisibility(View.INVISIBLE);
                holder.station1.setText(busLine[0]);
                holder.station2.setText(busLine[1]);
            } else if (busLine.length == 3) {
                holder.station1.setVisibility(View.VISIBLE);
                holder.station2.setVisibility(View.VISIBLE);
                holder.station3.setVisibility(View.VISIBLE);
                holder.station4.setVisibility(View.INVISIBLE);
                holder.station1.setText(busLine[0]);
                holder.station2.setText(busLine[1]);
                holder.station3.setText(busLine[2]);
            } else {
                holder.station1.setVisibility(View.GONE);
                holder.station2.setVisibility(View.GONE);
                holder.station3.setVisibility(View.GONE);
                holder.station4.setVisibility(View.GONE);
            }
        } else {
            holder.station1.setVisibility(View.GONE);
            holder.station2.setVisibility(View.GONE);
            holder.station3.setVisibility(View.GONE);
            holder.station4.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    static class NearbyItemHolder {
        public ImageView icon;
        public TextView stationNameText;
        public TextView distanceText;
        public TextView divider;
        public TextView herego;
        public TextView station1;
        public TextView station2;
        public TextView station3;
        public TextView station4;

    }
}
