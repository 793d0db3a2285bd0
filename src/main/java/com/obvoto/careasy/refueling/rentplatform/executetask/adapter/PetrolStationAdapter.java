/*
 * Shows Baidu map POI results as petrol station rows. Each row has the name, then the distance
 * from the current location together with the address, and a go button. The station list, the
 * location and the listener are read each time getView runs. Tapping go passes that row's PoiInfo
 * to the StationSelectListener set through setOnGoClickListener.
 */
package com.obvoto.careasy.refueling.rentplatform.executetask.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.rentplatform.executetask.ui.StationListUI;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 加油站列表适配器
 */

public class PetrolStationAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<PoiInfo> stations;

    private LayoutInflater inflater;

    private LatLng currentLocation;

    /**
     * Both units are shown with two decimals. For example, 850 m shows as 850.00m and 1234 m as
     * 1.23km.
     */
    private DecimalFormat distanceFormat = new DecimalFormat("0.00");
    /**
     * May stay null; taps on go are then ignored.
     */
    private StationListUI.StationSelectListener listener;

    public PetrolStationAdapter(Context context,
                                ArrayList<PoiInfo> stations) {
        this.context = context;
        this.stations = stations;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setOnGoClickListener(StationListUI.StationSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Does not redraw rows by itself. Rows already shown keep their old distance until they are
     * bound again.
     */
    public void setCurrentLocation(LatLng location) {
        this.currentLocation = location;
    }

    @Override
    public int getCount() {
        return stations.size();
    }

    @Override
    public Object getItem(int position) {
        return getStation(position);
    }

    /**
     * 获取加油站对象
     *
     * @param position
     * @return 加油站对象
     */
    public PoiInfo getStation(int position) {
        return stations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        StationViewHolder viewHolder;
        View view;
        // A new row is inflated only when there is no recycled view. Otherwise the holder stored
        // in the tag supplies the three text views.
        if (convertView == null) {
            viewHolder = new StationViewHolder();
            view = inflater.inflate(R.layout.refueling_petrol_station_adapter, parent, false);
            viewHolder.nameView = (TextView) view.findViewById(R.id.station_name_tv);
            viewHolder.addressView = (TextView) view.findViewById(R.id.station_address_tv);
            viewHolder.goView = (TextView) view.findViewById(R.id.station_go_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (StationViewHolder) convertView.getTag();
            view = convertView;
        }

        // A null or empty name, and likewise a null or empty address, falls back to "--".
        String name = stations.get(position).name;
        if (TextUtils.isEmpty(name)){
            name = "--";
        }
        viewHolder.nameView.setText(name);
        // The text stays "--m" when either the current location or the station's location is
        // missing, because the distance needs both points.
        String distanceStr = "--m";
        if (currentLocation != null && stations.get(position).location != null) {
            double distance = DistanceUtil.getDistance(currentLocation, stations.get(position).location);
            // From 1000 m up the value is divided into kilometres. For example, 2500 m becomes
            // 2.50km and 999 m stays 999.00m.
            if (distance >= 1000) {
                distanceStr = distanceFormat.format(distance / 1000) + "km";
            } else {
                distanceStr = distanceFormat.format(distance) + "m";
            }
        }
        String address = stations.get(position).address;
        if (TextUtils.isEmpty(address)){
            address = "--";
        }
        viewHolder.addressView.setText(context.getString(R.string.car_easy_refueling_execute_station_poi_address,
                                                         distanceStr,address));
        // A new listener is set on every bind. A recycled row therefore reports the station at its
        // current position, not the one it was first inflated for.
        viewHolder.goView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPoiSelected(stations.get(position));
                }
            }
        });
        return view;
    }

    private final static class StationViewHolder {
        private TextView nameView;
        private TextView addressView;
        private TextView goView;
    }
}
