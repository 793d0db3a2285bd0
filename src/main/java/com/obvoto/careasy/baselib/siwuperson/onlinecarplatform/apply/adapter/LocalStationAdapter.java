/*
 * Lists LocalStationBean entries as single-text rows inflated from
 * car_easy_recommand_item_adapter, each showing the station name followed by the R.string.station
 * text. getView builds or recycles the row through a holder kept in the view's tag, then sets the
 * text from the entry at that position.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.LocalStationBean;

import java.util.List;

public class LocalStationAdapter extends BaseAdapter {

    private Context context;
    private final List<LocalStationBean> stations;

    public LocalStationAdapter(Context context, List<LocalStationBean> stations){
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocalStationViewHolder viewHolder;
        if (convertView ==null){
            viewHolder = new LocalStationViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_recommand_item_adapter,parent,false);
            viewHolder.cityView = convertView.findViewById(R.id.city);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (LocalStationViewHolder) convertView.getTag();
        }
        // The entry is used without a null check, so a null element throws NullPointerException,
        // while a null name is concatenated as the text null followed by the resource text.
        viewHolder.cityView.setText(stations.get(position).getStatinName()+context.getResources().getString(R.string.station));

        return convertView;
    }



    private static class LocalStationViewHolder{

        private TextView cityView;
        
    }
}
