/*
 * Shows the vehicle numbers of a ShiftScheduleBus list as single-choice chips, activating the chip
 * at selectedPosition, which starts at the first. Click handling is attached only while a listener
 * is set, so setOnItemClickListener must come before binding, or the rows must be redrawn
 * afterwards, for the chips to respond. Tapping another chip moves the selection, redraws every
 * row and passes the index to the listener with a null parent. A null car number shows as empty
 * text.
 */
package com.obvoto.careasy.scheduledbus.busnew.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.busnew.bean.ShiftScheduleBus;

import java.util.List;

public class ShiftDetailsCarListAdapter extends RecyclerView.Adapter {

    private List<ShiftScheduleBus> buses;
    /**
     * Position-based and never reset when the list changes, so the first bus starts preselected.
     */
    private int selectedPosition = 0;

    public ShiftDetailsCarListAdapter(List<ShiftScheduleBus> buses) {
        this.buses = buses;
    }

    private AdapterView.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scheduledbus_car_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        ShiftScheduleBus bus = buses.get(position);
        viewHolder.carNoText.setText(StringDisplayUtil.nullToEmpty(bus.getCarNo()));
        viewHolder.carNoText.setTag(position);

        // Both branches are needed because a recycled holder may still be activated.
        if (selectedPosition == position) {
            viewHolder.carNoText.setActivated(true);
        } else {
            viewHolder.carNoText.setActivated(false);
        }

        if (itemClickListener != null) {
            viewHolder.carNoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int index = (int) v.getTag();

                    // Tapping the selected chip does nothing, so the listener only hears changes.
                    if (selectedPosition == index) {
                        return;
                    }
                    selectedPosition = index;
                    notifyDataSetChanged();

                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(null, v, index, index);
                    }
                }
            });
        } else {
            // Removes any handler left on a recycled holder.
            viewHolder.carNoText.setOnClickListener(null);
        }
    }

    /**
     * Returns null for a null or empty list; otherwise the position must be in range.
     */
    public ShiftScheduleBus getItem(int position) {
        if (buses != null && !buses.isEmpty()) {
            return buses.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return buses != null ? buses.size() : 0;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView carNoText;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            carNoText = itemView.findViewById(R.id.car_no_tv);
        }
    }

}
