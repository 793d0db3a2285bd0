/*
 * Supplies rows for an AdapterView from a list of AirportOrStationBean, using the row layout
 * car_easy_item_flight_search. getView inflates the layout only when no recycled row is passed and
 * keeps the looked-up TextViews in a holder set as the row's tag. fillHolder then writes the
 * airline, the departure and arrival times, the departure port, and the bean's location name in
 * the destination slot. The caller owns the list, which is read on every getCount, getItem and
 * getView call.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.travel.bean.AirportOrStationBean;

import java.util.List;

public class AirportOrStationAdapter extends BaseAdapter {

    private Context context;
    private List<AirportOrStationBean> beans;

    public AirportOrStationAdapter(Context context, List<AirportOrStationBean> beans){
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is returned as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FlightSearchViewHolder viewHolder;
        if (convertView == null){
            viewHolder = new FlightSearchViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_item_flight_search,parent,false);
            viewHolder.flightNumView = convertView.findViewById(R.id.tv_flight_num);
            viewHolder.companyView = convertView.findViewById(R.id.tv_company);
            viewHolder.startTimeView = convertView.findViewById(R.id.tv_start_time);
            viewHolder.endTimeView = convertView.findViewById(R.id.tv_end_time);
            viewHolder.startAirportView = convertView.findViewById(R.id.tv_start_airport);
            viewHolder.endAirportView = convertView.findViewById(R.id.tv_end_airport);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (FlightSearchViewHolder) convertView.getTag();

        }
        // A null list entry is left unfilled rather than throwing.
        AirportOrStationBean bean = beans.get(position);
        if (bean != null){
            fillHolder(bean, viewHolder);
        }
        return convertView;
    }

    /**
     * The end-airport view shows getLocationName rather than an arrival port, and both times go
     * through DateUtils.formatTime before StringDisplayUtil.nullToEmpty.
     */
    private void fillHolder(AirportOrStationBean bean, FlightSearchViewHolder viewHolder){
        viewHolder.companyView.setText(StringDisplayUtil.nullToEmpty(bean.getAirlineCom()));
        viewHolder.startTimeView.setText(StringDisplayUtil.nullToEmpty(DateUtils.formatTime(bean.getDepTime())));
        viewHolder.endTimeView.setText(StringDisplayUtil.nullToEmpty(DateUtils.formatTime(bean.getArrTime())));
        viewHolder.startAirportView.setText(StringDisplayUtil.nullToEmpty(bean.getDepPort()));
        viewHolder.endAirportView.setText(StringDisplayUtil.nullToEmpty(bean.getLocationName()));

    }

    private static class FlightSearchViewHolder{
        TextView flightNumView;
        TextView companyView;
        TextView startTimeView;
        TextView endTimeView;
        TextView startAirportView;
        TextView endAirportView;
    }
}
