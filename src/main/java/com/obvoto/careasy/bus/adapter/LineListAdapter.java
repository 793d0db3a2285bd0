/*
 * Backs a list view of bus lines by turning each DetailBusLineBean in the given list into one
 * inflated row that shows the line name and its forward and reverse descriptions. The list is held
 * by reference, so the row count and contents follow whatever the caller's list holds when the
 * view asks for them. Rows are recycled through the LineItemHolder stored as the view tag.
 */
package com.obvoto.careasy.bus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.bus.bean.DetailBusLineBean;

import java.util.List;

/**
 * 站点详情路线的适配器
 */
public class LineListAdapter extends BaseAdapter {
    private Context context;
    private List<DetailBusLineBean> lines;

    public LineListAdapter(Context context, List<DetailBusLineBean> lines) {
        this.context = context;
        this.lines = lines;
    }

    @Override
    public int getCount() {
        // Row count is the list size, so the list must be non-null, and an empty list yields no
        // rows.
        return lines.size() == 0 ? 0 : lines.size();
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
        LineItemHolder holder;
        // Only a fresh row is inflated and has its three text views looked up. A recycled row
        // reuses the holder set here, so all three texts are rewritten below for every position.
        if (convertView == null) {
            holder = new LineItemHolder();
            convertView = View.inflate(context, R.layout.bus_station_detail_item, null);
            holder.lineName = (TextView) convertView.findViewById(R.id.tv_bus_line_name);
            holder.forwardText = (TextView) convertView.findViewById(R.id.tv_bus_station_forward);
            holder.reverseText = (TextView) convertView.findViewById(R.id.tv_bus_station_reverse);
            convertView.setTag(holder);
        } else {
            holder = (LineItemHolder) convertView.getTag();
        }
        holder.lineName.setText(lines.get(position).getBusLineName());
        holder.forwardText.setText(lines.get(position).getForwardLine());
        holder.reverseText.setText(lines.get(position).getReverseLine());
        return convertView;
    }

    static class LineItemHolder {
        public TextView lineName;
        public TextView forwardText;
        public TextView reverseText;
    }
}
