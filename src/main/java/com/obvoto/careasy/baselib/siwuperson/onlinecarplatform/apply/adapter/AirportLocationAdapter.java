/*
 * Supplies rows for an AdapterView from a list of AirportLocationBean, each row showing flight
 * number, airline, scheduled departure and arrival times and the two ports. getView inflates
 * car_easy_item_flight_search only when no recycled row is given, keeps its six TextViews in a
 * holder stored as the row's tag, and then fillHolder copies the bean's values into them. The list
 * is read on every getCount, getItem and getView call, so the caller's list sets the row count.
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
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.AirportLocationBean;

import java.util.List;

public class AirportLocationAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; a null list makes getCount throw NullPointerException.
     */
    private final List<AirportLocationBean> beans;
    private final Context context;
    
    public AirportLocationAdapter(Context context, List<AirportLocationBean> beans){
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
        // The row index doubles as the id, so ids shift if the list is reordered or items are
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FlightLocationViewHolder holder;
        // A new row is built only when no view is offered for reuse; otherwise the holder set as
        // the tag on an earlier call is recovered, which skips the findViewById lookups.
        if (convertView == null){
            holder = new FlightLocationViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_item_flight_search,parent,false);
            holder.flightNumView = convertView.findViewById(R.id.tv_flight_num);
            holder.companyView = convertView.findViewById(R.id.tv_company);
            holder.startTimeView = convertView.findViewById(R.id.tv_start_time);
            holder.endTimeView = convertView.findViewById(R.id.tv_end_time);
            holder.startAirportView = convertView.findViewById(R.id.tv_start_airport);
            holder.endAirportView = convertView.findViewById(R.id.tv_end_airport);
            convertView.setTag(holder);
        }else {
            holder = (FlightLocationViewHolder) convertView.getTag();
        }
        AirportLocationBean bean = beans.get(position);
        // A null entry still yields a row, but fillHolder is not called for it.
        if(bean != null){
            fillHolder(bean,holder);
        }
        return convertView;
    }

    private void fillHolder(AirportLocationBean bean, FlightLocationViewHolder holder){
        holder.flightNumView.setText(StringDisplayUtil.nullToEmpty(bean.getFlightNo()));
        holder.companyView.setText(StringDisplayUtil.nullToEmpty(bean.getAirlineCom()));
        holder.startTimeView.setText(StringDisplayUtil.nullToEmpty(DateUtils.formatTime(bean.getDepScheduled())));
        holder.endTimeView.setText(StringDisplayUtil.nullToEmpty(DateUtils.formatTime(bean.getArrScheduled())));
        holder.startAirportView.setText(StringDisplayUtil.nullToEmpty(bean.getDepPort()));
        holder.endAirportView.setText(StringDisplayUtil.nullToEmpty(bean.getArrPort()));
    }

    private static class FlightLocationViewHolder{
        TextView flightNumView;
        TextView companyView;
        TextView startTimeView;
        TextView endTimeView;
        TextView startAirportView;
        TextView endAirportView;
    }
}
