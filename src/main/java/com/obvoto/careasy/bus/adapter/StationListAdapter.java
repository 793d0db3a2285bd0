/*
 * Draws a bus line's stations as a vertical route in which each row shows a station name beside an
 * upper half line, a lower half line and a dot. The constructor finds the current station by name
 * and stores its index in selectedPosition. getView compares each row's position with that index
 * to choose visibility, activated state and the dot drawable, so stations before the current one
 * look inactive and later ones look active. The first row never shows its upper half line and the
 * last row never shows its lower one, which joins the halves into one route.
 */
package com.obvoto.careasy.bus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.R;

import java.util.List;

public class StationListAdapter extends BaseAdapter {

    private Context context;
    private List<String> stations;
    //当前停靠站在列表中的位置
    private int selectedPosition = -1;

    /**
     * If several names equal currentStationName, the last match wins. If none match, or the name
     * is empty, selectedPosition keeps its initial value of -1, so no station is shown as
     * current.
     */
    public StationListAdapter(Context context, List<String> stations, String currentStationName) {
        this.context = context;
        this.stations = stations;
        for (int i = 0; i < stations.size(); i++) {
            String station = stations.get(i);
            if (!TextUtils.isEmpty(currentStationName) && currentStationName.equals(station)) {
                selectedPosition = i;
            }
        }
    }

    /**
     * Returns the index found in the constructor, or -1 when no station matched.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return stations.size() == 0 ? 0 : stations.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are the station names themselves, and item ids are their positions.
        return stations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        StationItemHolder holder = null;
        // Only a new row is inflated. A recycled row brings back its StationItemHolder from the
        // tag and may still carry another station's state, so every branch below sets visibility
        // and activation again.
        if (convertView == null) {
            view = View.inflate(context, R.layout.bus_station_details_item, null);
            holder = new StationItemHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (StationItemHolder) view.getTag();
        }

        // With no current station, every line and dot is drawn inactive. A one-station list takes
        // the first-row branch, so it hides the upper line and shows the lower one.
        if (selectedPosition == -1) {
            if (position == 0) {
                holder.upLine.setVisibility(View.INVISIBLE);
                holder.downLine.setVisibility(View.VISIBLE);
                holder.downLine.setActivated(false);
            } else if (position == getCount() - 1) {
                holder.upLine.setVisibility(View.VISIBLE);
                holder.upLine.setActivated(false);
                holder.downLine.setVisibility(View.INVISIBLE);
            } else {
                holder.upLine.setVisibility(View.VISIBLE);
                holder.upLine.setActivated(false);
                holder.downLine.setVisibility(View.VISIBLE);
                holder.downLine.setActivated(false);
            }
            holder.dot.setBackgroundResource(R.drawable.bus_over_station_dot_selector);
            holder.dot.setActivated(false);

        } else {
            // The current stop gets the current-station dot, and its lower half line is activated
            // so the active route starts there, while its upper half stays inactive. If it is the
            // last row, the lower half is hidden.
            if (position == selectedPosition) {
                if (position == 0) {
                    holder.upLine.setVisibility(View.INVISIBLE);
                    holder.downLine.setVisibility(View.VISIBLE);
                    holder.downLine.setActivated(true);
                } else if (position == getCount() - 1) {
                    holder.upLine.setVisibility(View.VISIBLE);
                    holder.upLine.setActivated(false);
                    holder.downLine.setVisibility(View.INVISIBLE);
                } else {
                    holder.upLine.setVisibility(View.VISIBLE);
                    holder.upLine.setActivated(false);
                    holder.downLine.setVisibility(View.VISIBLE);
                    holder.downLine.setActivated(true);
                }
                holder.dot.setBackgroundResource(R.drawable.bus_current_station_dot);
                holder.dot.setActivated(true);

            } else if (position > selectedPosition) {
                if (position == getCount() - 1) {
                    holder.upLine.setVisibility(View.VISIBLE);
                    holder.upLine.setActivated(true);
                    holder.downLine.setVisibility(View.INVISIBLE);
                } else {
                    holder.upLine.setVisibility(View.VISIBLE);
                    holder.upLine.setActivated(true);
                    holder.downLine.setVisibility(View.VISIBLE);
                    holder.downLine.setActivated(true);
                }
                holder.dot.setBackgroundResource(R.drawable.bus_over_station_dot_selector);
                holder.dot.setActivated(true);
            } else if (position < selectedPosition) {
                // Stations before the current one keep every line and the dot inactive, and the
                // first row still hides its upper half line.
                if (position == 0) {
                    holder.upLine.setVisibility(View.INVISIBLE);
                    holder.upLine.setActivated(false);
                    holder.downLine.setVisibility(View.VISIBLE);
                    holder.downLine.setActivated(false);
                } else {
                    holder.upLine.setVisibility(View.VISIBLE);
                    holder.upLine.setActivated(false);
                    holder.downLine.setVisibility(View.VISIBLE);
                    holder.downLine.setActivated(false);
                }
                holder.dot.setBackgroundResource(R.drawable.bus_over_station_dot_selector);
                holder.dot.setActivated(false);
            }

        }

        holder.nameView.setText(stations.get(position));
        return view;
    }

    /**
     * Looks up the four row views once in the constructor, when the row is inflated.
     */
    public static class StationItemHolder {
        public View itemView;
        /**
         * 上半线
         */
        public ImageView upLine;
        /**
         * 下半线
         */
        public ImageView downLine;
        /**
         * 到站点的状态
         */
        public ImageView dot;
        /**
         * 站名
         */
        public TextView nameView;

        public StationItemHolder(View v) {
            itemView = v;
            upLine = (ImageView) itemView.findViewById(R.id.up_half_line_image);
            downLine = (ImageView) itemView.findViewById(R.id.down_half_line_image);
            dot = (ImageView) itemView.findViewById(R.id.dot_image);
            nameView = (TextView) itemView.findViewById(R.id.station_name_tv);
        }
    }
}
