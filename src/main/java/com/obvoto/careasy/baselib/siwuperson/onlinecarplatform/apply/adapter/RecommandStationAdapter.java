/*
 * Supplies rows from car_easy_hor_recommand_item for a list of RecommandStationBean, each showing
 * getStaName followed by the R.string.station text. getView recycles rows through a holder kept as
 * the view tag, so findViewById runs once per inflated row.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.RecommandStationBean;

import java.util.List;

public class RecommandStationAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference; the caller's list drives getCount and getView.
     */
    private List<RecommandStationBean> stations;

    public RecommandStationAdapter(Context context, List<RecommandStationBean> stations){
        this.context = context;
        this.stations = stations;
    }

    @Override
    public int getCount() {
        return stations.size();
    }

    @Override
    public Object getItem(int position) {
        return stations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index is the id, so ids change whenever the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommandStationViewHolder viewHolder;
        if (convertView == null){
            viewHolder = new RecommandStationViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_hor_recommand_item,parent,false);
            viewHolder.stationNameView = convertView.findViewById(R.id.tv_startion_name);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (RecommandStationViewHolder) convertView.getTag();
        }
        RecommandStationBean bean = stations.get(position);
        // Null entries are skipped, but a null name is still concatenated, producing the text null
        // before the suffix.
        if (bean != null){
            viewHolder.stationNameView.setText(bean.getStaName()+context.getResources().getString(R.string.station));
        }
        return convertView;
    }

    private static class RecommandStationViewHolder{
        private TextView stationNameView;
        
    }
}
