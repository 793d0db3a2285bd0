/*
 * Shows OwnAddressBean entries in a RecyclerView, one inflated row per address. Each row gets a
 * label chosen from the bean's type, plus the bean's address text. The constructor keeps the given
 * list by reference rather than copying it.
 */
package com.obvoto.careasy.carregistration.rent.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.carregistration.R;

import java.util.List;

public class RentAddressListAdapter extends RecyclerView.Adapter {

    private List<OwnAddressBean> addresses;

    public RentAddressListAdapter(List<OwnAddressBean> addresses) {
        this.addresses = addresses;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.carregistration_car_easy_address_list_item_rent, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        OwnAddressBean address = addresses.get(position);
        // Type "UP" picks uplocationselect1 and "DOWN" picks downlocationselect1. Any other value
        // falls back to pathway, null included, because equals is called on the literal.
        if ("UP".equals(address.getType())) {
            viewHolder.mLocation.setText(R.string.uplocationselect1);
        } else if ("DOWN".equals(address.getType())) {
            viewHolder.mLocation.setText(R.string.downlocationselect1);
        } else {
            viewHolder.mLocation.setText(R.string.pathway);
        }
        viewHolder.mLocationTv.setText(address.getAddress());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached for it.
        return addresses != null ? addresses.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(2131428538)
        TextView mLocation;
        @BindView(2131428539)
        TextView mLocationTv;

        /**
         * ButterKnife.bind fills mLocation and mLocationTv from the row before the holder is used.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
