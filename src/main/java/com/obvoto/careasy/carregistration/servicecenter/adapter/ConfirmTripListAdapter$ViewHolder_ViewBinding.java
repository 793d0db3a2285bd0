/*
 * Looks up the trip name, plate number and driver text views of a confirmation row by id and
 * stores them in the holder, and unbind clears them.
 */
package com.obvoto.careasy.carregistration.servicecenter.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.carregistration.R;

public class ConfirmTripListAdapter$ViewHolder_ViewBinding implements Unbinder {

    private ConfirmTripListAdapter.ViewHolder holder;

    /**
     * Each lookup throws, naming the field, when the row layout lacks that id or the view has
     * another type.
     */
    public ConfirmTripListAdapter$ViewHolder_ViewBinding(ConfirmTripListAdapter.ViewHolder holder, View source) {
        this.holder = holder;

        holder.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
        holder.mCarNoTv = Utils.findRequiredViewAsType(source, R.id.car_no_tv, "field 'mCarNoTv'", TextView.class);
        holder.mDriverTv = Utils.findRequiredViewAsType(source, R.id.driver_tv, "field 'mDriverTv'", TextView.class);
    }

    @Override
    public void unbind() {
        ConfirmTripListAdapter.ViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.holder = null;
        holder.mNameTv = null;
        holder.mCarNoTv = null;
        holder.mDriverTv = null;
    }
}
