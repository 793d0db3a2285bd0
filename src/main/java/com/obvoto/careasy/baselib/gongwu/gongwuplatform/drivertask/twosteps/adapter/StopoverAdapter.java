/*
 * Feeds an AdapterView one row per address in the given list, each row showing that address's
 * text. getView reuses inflated rows, stamps each one with its position as a tag, and attaches the
 * shared click listener when one was given. A listener can therefore read the tag to tell which
 * address was tapped.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderAddressBean;

import java.util.List;

/**
 * The stop-over addresses of a task being executed. A tap on a row hands the listener the row,
 * tagged with its position.
 */
public class StopoverAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept as the caller's own list, not copied, so later changes to it are what the next getView
     * call reads.
     */
    private final List<OrderAddressBean> addresses;
    private final View.OnClickListener clickListener;

    public StopoverAdapter(Context context, List<OrderAddressBean> addresses) {
        this(context, addresses, null);
    }

    public StopoverAdapter(Context context, List<OrderAddressBean> addresses, View.OnClickListener clickListener) {
        this.context = context;
        this.addresses = addresses;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data exists. With a
        // count of 0 no row is bound.
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.drivermission_car_easy_driver_task_version_a_stopover, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.textView);
        textView.setText(addresses.get(position).getAddress());
        // The tag is reset on every bind, recycled rows included, so a reused view never reports
        // its old position. For example, a row first bound at 3 and reused at 0 reports 0.
        convertView.setTag(position);
        // Only the three-argument constructor sets a listener. Rows built through the two-argument
        // one get no click handling here.
        if (clickListener != null) {
            convertView.setOnClickListener(clickListener);
        }
        return convertView;
    }
}
