/*
 * Binds a list of Baidu map POIs to rows that show a name, a combined distance-and-address line
 * and a "go" button. The list is held by reference, so rows follow whatever the caller adds to or
 * clears from it once notifyDataSetChanged is called. Distance is worked out on every bind from
 * the point given to setLocation. Tapping "go" hands that row's POI to the listener from
 * setListener. Both setters only store values, which take effect on the next bind.
 */
package com.obvoto.careasy.refueling.gongwuplatform.executetask.adapter;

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
import com.obvoto.careasy.refueling.gongwuplatform.executetask.view.GasolineStationView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PoiAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PoiInfo> pois;
    private LatLng location;
    private GasolineStationView.StationListener listener;
    /**
     * Always two decimals, e.g. 2500 m shows as "2.50km" and 850 m as "850.00m".
     */
    private DecimalFormat distanceFormat = new DecimalFormat("0.00");

    @Override
    public Object getItem(int i) {
        return getPoi(i);
    }

    public PoiAdapter(Context context, ArrayList<PoiInfo> pois) {
        this.context = context;
        // Kept by reference, not copied, so getCount and getView see the caller's later changes.
        this.pois = pois;
        // The inflater field is declared further down but must be set here, before any getView
        // call.
        inflater = LayoutInflater.from(this.context);
    }

    public void setListener(GasolineStationView.StationListener listener) {
        this.listener = listener;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    private LayoutInflater inflater;

    @Override
    public int getCount() {
        return pois.size();
    }

    public PoiInfo getPoi(int i) {
        return  pois.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final PoiViewHolder holder;
        // A new row gets its views looked up once and stored as the tag; a recycled row reuses
        // them from the tag.
        if(view == null) {
            holder = new PoiViewHolder();
            view = inflater.inflate(com.obvoto.careasy.R.layout.refueling_petrol_station_adapter, viewGroup, false);
            holder.nameView = (TextView) view.findViewById(com.obvoto.careasy.R.id.station_name_tv);
            holder.addressView = (TextView) view.findViewById(com.obvoto.careasy.R.id.station_address_tv);
            holder.goView = (TextView) view.findViewById(com.obvoto.careasy.R.id.station_go_tv);
            view.setTag(holder);
        }else {
            holder = (PoiViewHolder) view.getTag();
        }

        String poiName = pois.get(position).name;
        if(TextUtils.isEmpty(poiName)) {
            // A null or empty name shows "--".
            poiName = "--";
        }
        holder.nameView.setText(poiName);

        String distance;
        // Without either the user's point or the POI's point, the distance falls back to "--m".
        if(location == null || pois.get(position).location == null) {
            distance = "--" + "m";
        } else {
            double distanceDouble = DistanceUtil.getDistance(location, pois.get(position).location);
            // From 1000 m upward the value is divided by 1000 and shown in km, e.g. 1500 →
            // "1.50km".
            if(distanceDouble >= 1000) {
                distance = distanceFormat.format(distanceDouble/1000) + "km";
            }else {
                distance = distanceFormat.format(distanceDouble) + "m";
            }
        }
        String address = pois.get(position).address;
        if(TextUtils.isEmpty(address)) {
            address = "--";
        }
        // The string resource takes the distance first and the address second.
        holder.addressView.setText(context.getString(com.obvoto.careasy.R.string.car_easy_refueling_execute_station_poi_address, distance,address));

        // A new click listener is set on every bind, so a recycled row points at its current
        // position. The listener field is read at click time, so one set after binding still
        // applies, and with none set the tap does nothing.
        holder.goView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onStationSelected(pois.get(position));
                }
            }
        });

        return view;
    }

    private static final class PoiViewHolder {
        private TextView nameView;
        private TextView addressView;
        private TextView goView;
    }


}
