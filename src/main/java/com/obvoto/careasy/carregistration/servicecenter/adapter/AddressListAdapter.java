/*
 * Fills a RecyclerView with extra trip addresses: each row shows a label chosen from the address
 * type, with the address text beside it. Views are bound through ButterKnife annotations on the
 * inner ViewHolder.
 */
package com.obvoto.careasy.carregistration.servicecenter.adapter;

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

/**
 * 附加地点列表Adapter
 *
 */
public class AddressListAdapter extends RecyclerView.Adapter {
    // 附加地址列表
    private List<OwnAddressBean> addresses;

    /**
     * The list is used as passed, so changes made to it later show only after the adapter is
     * notified.
     */
    public AddressListAdapter(List<OwnAddressBean> addresses) {
        this.addresses = addresses;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.carregistration_car_easy_address_list_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final OwnAddressBean bean = addresses.get(i);
        if ("UP".equals(bean.getType())) { //UP上车
            holder.mLocation.setText(R.string.uplocationselect1);
        } else if ("DOWN".equals(bean.getType())) { //DOWN下车
            holder.mLocation.setText(R.string.downlocationselect1);
        } else {
            holder.mLocation.setText(R.string.pathway);
        }

        holder.mLocationTv.setText(bean.getAddress());//地址
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return addresses != null ? addresses.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.location)
        TextView mLocation;
        @BindView(R.id.location_tv)
        TextView mLocationTv;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
