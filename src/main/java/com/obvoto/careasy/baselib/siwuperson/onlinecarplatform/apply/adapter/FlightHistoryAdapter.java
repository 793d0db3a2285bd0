/*
 * Shows flight history entries in a ListView, one per row, with the flight number, a
 * departure-arrival city pair and a formatted date. getView reuses rows through a holder kept in
 * the view tag and passes each non-null entry to bindView. A null entry skips binding, so the row
 * keeps whatever text it was last bound with.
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
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.FlightHistoryBean;

import java.util.List;

public class FlightHistoryAdapter extends BaseAdapter{
    private List<FlightHistoryBean> flights;
    private Context context;

    public FlightHistoryAdapter(Context context,List<FlightHistoryBean> flights) {
        this.context = context;
        this.flights = flights;
    }

    @Override
    public int getCount() {
        return flights.size();
    }

    @Override
    public Object getItem(int position) {
        return flights.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FlightViewHolder holder;
        // The three text views are looked up only when a row is first inflated; a recycled row
        // gets them back from its tag.
        if(convertView == null){
            holder = new FlightViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fight_history_item,parent,false);
            holder.flightNumText = convertView.findViewById(R.id.tv_fight_num);
            holder.cityText = convertView.findViewById(R.id.tv_city);
            holder.timeText = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        }else {
            holder = (FlightViewHolder) convertView.getTag();
        }
        FlightHistoryBean bean = flights.get(position);
        if(bean != null){
            bindView(bean,holder);
        }
        return convertView;
    }

    private void bindView(FlightHistoryBean bean,FlightViewHolder holder){
        holder.flightNumText.setText(StringDisplayUtil.nullToEmpty(bean.getFnum()));
        // Null city names become empty strings, so a missing side still yields the dash; for
        // example, departure "A" with no arrival city shows "A-".
        holder.cityText.setText(StringDisplayUtil.nullToEmpty(bean.getDeptCityName())+"-"+StringDisplayUtil.nullToEmpty(bean.getArrCityName()));
        // The date text comes entirely from DateUtils.formatDate applied to the bean's date.
        holder.timeText.setText(DateUtils.formatDate(bean.getDate()));
    }

    /**
     * Holds the row's three text views and is stored in the row's tag.
     */
    private static class FlightViewHolder{
        private TextView flightNumText;
        private TextView cityText;
        private TextView timeText;
    }
}
