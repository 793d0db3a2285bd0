/*
 * Shows each stopover address of an order as one text row in a list.
 */
package com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.bean.OrderAddressBean;
import com.obvoto.careasy.R;

import java.util.List;

public class OrderAddressAdapter extends BaseAdapter {

    private Context context;

    private List<OrderAddressBean>addresses;

    public OrderAddressAdapter(Context context,List<OrderAddressBean>addresses){
        this.context=context;
        this.addresses=addresses;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses == null ? null : addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call and ignores convertView, so no state from a recycled
        // row can carry over.
        convertView= LayoutInflater.from(context).inflate(R.layout.drivermission_car_easy_driver_task_version_a_stopover, parent, false);
        TextView tv=(TextView) convertView.findViewById(R.id.textView);
        tv.setText(addresses.get(position).getAddress());
        return convertView;
    }
}
