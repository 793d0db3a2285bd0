/*
 * Binds a list of vehicle entries to ListView rows showing car number, driver name and a status
 * label, with a checkbox for selecting entries. Rows are recycled through a holder kept in the
 * view's tag. Status text comes from the shared static map, keyed by the entry's status. Entries
 * whose status is CANCEL, RETURN or WASTE get a hidden checkbox and ignore taps, while the others
 * toggle the entry's own selected flag.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.JiaoCheBean;

import java.util.List;
import java.util.Map;

public class JiaoCheAdapter extends BaseAdapter {

    private Context context;

    private List<JiaoCheBean> jiaoCheList;

    /**
     * Shared by every instance; it must be assigned and hold a value for each status shown before
     * rows bind, because getView calls toString on the lookup result.
     */
    public static Map<String,Object> orderStatusMap;

    public JiaoCheAdapter(Context context, List<JiaoCheBean> jiaoCheList){
        super();
        this.context = context;
        this.jiaoCheList = jiaoCheList;
    }

    @Override
    public int getCount() {
        return jiaoCheList.size();
    }

    @Override
    public Object getItem(int position) {
        return jiaoCheList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        final JiaoCheViewHolder holder;
        // A fresh view is inflated only when there is nothing to recycle; otherwise the holder
        // saved in the tag is reused.
        if(convertView == null) {
            holder = new JiaoCheViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.car_easy_diaodu_chedan_item,
                    parent, false);
            holder.rootView = view.findViewById(R.id.rootView);
            holder.checkImage = (ImageView)view.findViewById(R.id.imageView);
            holder.carNoView = (TextView)view.findViewById(R.id.textViewCarNo);
            holder.driverView = (TextView)view.findViewById(R.id.textViewDriver);
            holder.statusView = (TextView)view.findViewById(R.id.textViewStatus);
            view.setTag(holder);
        }else {
            view = convertView;
            holder = (JiaoCheViewHolder) convertView.getTag();
        }

        final JiaoCheBean bean = jiaoCheList.get(position);
        holder.carNoView.setText(bean.getCarNo());

        holder.driverView.setText(bean.getDriverUserRealName());

        Log.i("RentJiaoCheChedanAdapte", "getView---> orderCarListBean.getOrderCarStatus(): " + bean.getOrderCarStatus());

        // Color, icon, visibility and click listener are all reset on every bind, since a recycled
        // row still carries the last entry's settings.
        holder.statusView.setTextColor(context.getResources().getColor(R.color.c9));
        holder.statusView.setText(orderStatusMap.get(bean.getOrderCarStatus()).toString());

        if("CANCEL".equals(bean.getOrderCarStatus())
                || "RETURN".equals(bean.getOrderCarStatus())
                        || "WASTE".equals(bean.getOrderCarStatus())){
            holder.checkImage.setVisibility(View.INVISIBLE);
            // An empty listener replaces any toggle listener left on a recycled row, so tapping a
            // closed entry cannot select it.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }else {
            // The icon follows the bean's selected flag, so a rebind keeps the earlier selection.
            holder.checkImage.setImageResource(bean.isSelected()
                    ? R.drawable.choose_checkbox_selected : R.drawable.choose_checkbox);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap flips the entry's flag and swaps the icon in place, without
                    // notifying the adapter.
                    if (bean.isSelected()){
                        holder.checkImage.setImageResource(R.drawable.choose_checkbox);
                        bean.setSelected(false);
                    }else {
                        holder.checkImage.setImageResource(R.drawable.choose_checkbox_selected);
                        bean.setSelected(true);
                    }
                }
            });
            holder.checkImage.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private static class JiaoCheViewHolder {
        private LinearLayout rootView;
        private ImageView checkImage;
        private TextView carNoView;
        private TextView driverView;
        private TextView statusView;
    }
}
