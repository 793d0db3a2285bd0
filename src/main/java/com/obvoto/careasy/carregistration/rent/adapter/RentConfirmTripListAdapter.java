/*
 * Lists RentSupplementOrderCarBean orders in a RecyclerView, one row per order, showing a numbered
 * trip name, a car number and a driver name. The Context given to the constructor is used only to
 * read the string resource for the name prefix.
 */
package com.obvoto.careasy.carregistration.rent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.carregistration.R;
import com.obvoto.careasy.carregistration.rent.bean.RentSupplementOrderCarBean;

import java.util.List;

public class RentConfirmTripListAdapter extends RecyclerView.Adapter {

    private List<RentSupplementOrderCarBean> orders;
    private Context context;

    public RentConfirmTripListAdapter(List<RentSupplementOrderCarBean> orders, Context context) {
        this.orders = orders;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.carregistration_car_easy_supplement_trip_confirm_item_rent, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        RentSupplementOrderCarBean order = orders.get(position);
        // Sizes are set again on every bind. setTextSize with a bare number uses sp units, so each
        // row's text is 14sp.
        viewHolder.mCarNoTv.setTextSize(14);
        viewHolder.mDriverTv.setTextSize(14);
        viewHolder.mNameTv.setTextSize(14);
        // Car number and driver name go through StringDisplayUtil.nullToDash before display.
        viewHolder.mCarNoTv.setText(StringDisplayUtil.nullToDash(order.getCarNo()));
        viewHolder.mDriverTv.setText(StringDisplayUtil.nullToDash(order.getDriverName()));
        // The parentheses make the addition happen before concatenation. Position 0 shows the
        // wangfan text followed by 1; without them it would be followed by 01.
        viewHolder.mNameTv.setText(context.getString(R.string.wangfan) + (position+1));
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return orders != null ? orders.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(2131428683)
        TextView mNameTv;
        @BindView(2131427614)
        TextView mCarNoTv;
        @BindView(2131427877)
        TextView mDriverTv;

        ViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
