/*
 * Lists payment methods in a RecyclerView. Each row shows a name and a radio icon, drawn selected
 * only for the row at selectedPosition. A row tap reads the row index from the view tag, moves the
 * selection there and forwards the index to an AdapterView-style listener. Without a listener set,
 * taps change nothing. selectedPosition starts at -1, so no row is selected until a tap or a
 * setSelectedPosition call.
 */
package com.obvoto.careasy.refueling.rentplatform.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.rentplatform.main.bean.PayWayBean;

import java.util.List;

public class PayWayAdapter extends RecyclerView.Adapter {
    private Context context;
    private AdapterView.OnItemClickListener itemClickListener;
    private List<PayWayBean> payWays;
    /**
     * -1 matches no row index, so every icon starts unselected.
     */
    private int selectedPosition = -1;

    public PayWayAdapter(List<PayWayBean> payWays, Context context) {
        this.payWays = payWays;
        this.context = context;
    }

    /**
     * Returns null for a null or empty list; any other position is passed straight to get.
     */
    public PayWayBean getPayWay(int position) {
        if (payWays != null && !payWays.isEmpty()) {
            return payWays.get(position);
        } else {
            return null;
        }
    }

    /**
     * Needed for taps to select rows, because the click handler checks it before touching the
     * selection.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * notifyDataSetChanged rebinds all rows, so the previously selected icon is reset while the
     * new one is set.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        PayWayViewHolder holder;
        View view;
        // Every row uses the same layout whatever the view type, and it is inflated without being
        // attached to the parent, as RecyclerView requires.
        view = LayoutInflater.from(context).inflate(R.layout.refueling_pay_way_item, viewGroup, false);
        holder = new PayWayViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final PayWayViewHolder holder = (PayWayViewHolder) viewHolder;
        holder.nameView.setText(payWays.get(i).getName());
        // The icon is set in both branches so a recycled row never keeps the selected image from
        // its earlier position.
        if (selectedPosition == i) {
            holder.iconView.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
        } else {
            holder.iconView.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
        }

        // The index bound here is stored on the view, and the click handler reads it back from the
        // tag.
        holder.itemView.setTag(i);
        holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int position = (int) view.getTag();
                if (itemClickListener != null) {
                    setSelectedPosition(position);
                    // The AdapterView argument is null and the position doubles as the id, so a
                    // tap on row 2 passes 2 for both.
                    itemClickListener.onItemClick(null, view, position, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound and onBindViewHolder never reads
        // from it.
        return payWays != null ? payWays.size() : 0;
    }

    static class PayWayViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView iconView;

        PayWayViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_text);
            iconView = itemView.findViewById(R.id.iv_icon);
        }
    }
}
