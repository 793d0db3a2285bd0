/*
 * Fills a list widget with hotel names, one text row per hotel, and reports the tapped hotel's
 * name and id to a callback. Rows use the same bottom-choice item layout as the dictionary picker
 * and are recycled through a holder kept in each view's tag. The hotel list is stored by
 * reference, so the caller's later changes show up on the next redraw.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.beans.ReceptionCarUnitHotelBean;

import java.util.List;

/**
 * @Package com.obvoto.careasy.officialreceptions.adapter
 * @Description: $酒店适配器
 */
public class ReceptionHotelAdapter extends BaseAdapter {
    private Context context;
    private List<ReceptionCarUnitHotelBean> hotels;
    private OnHotelSelectedListener listener;

    /**
     * Receives the tapped hotel's name first, then its id.
     */
    public interface OnHotelSelectedListener {
        void onHotelSelected(String name,String id);
    }

    public void setListener(OnHotelSelectedListener listener) {
        this.listener = listener;
    }

    public ReceptionHotelAdapter(Context context, List<ReceptionCarUnitHotelBean> hotels){
        this.context = context;
        this.hotels = hotels;
    }

    @Override
    public int getCount() {
        // A null hotel list is reported as empty instead of failing.
        if (hotels != null)
        return hotels.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        if (hotels != null) {
            return hotels.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // New rows get their holder stored in the view tag; recycled rows read it back, so both
        // paths end with a holder bound to the row's text view.
        if (convertView == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.officialreceptions_bottom_choice_item, parent, false);
            holder.textView = view.findViewById(R.id.tv);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        bindView(holder, position);
        return view;
    }

    private void bindView(ViewHolder holder, final int position){
        // A new click handler is attached on each bind so a reused row answers for the hotel now
        // at its position. The listener is looked up only when tapped, not when bound.
        if (hotels != null && hotels.size() != 0) {
            holder.textView.setText(hotels.get(position).getName());
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onHotelSelected(hotels.get(position).getName(), hotels.get(position).getId());
                }
            });
        }
    }

    private static class ViewHolder{
        public TextView textView;
    }
}
