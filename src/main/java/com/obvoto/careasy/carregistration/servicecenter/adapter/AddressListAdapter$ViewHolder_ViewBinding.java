/*
 * Looks up the two text views of an address row by id and stores them in the holder's fields, and
 * unbind later clears them.
 */
package com.obvoto.careasy.carregistration.servicecenter.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.carregistration.R;

public class AddressListAdapter$ViewHolder_ViewBinding implements Unbinder {

    private AddressListAdapter.ViewHolder holder;

    /**
     * Each lookup fails with the given field name if the layout lacks that id or the view is of
     * another type.
     */
    public AddressListAdapter$ViewHolder_ViewBinding(AddressListAdapter.ViewHolder holder, View source) {
        this.holder = holder;

        holder.mLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", TextView.class);
        holder.mLocationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'mLocationTv'", TextView.class);
    }

    @Override
    public void unbind() {
        AddressListAdapter.ViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.holder = null;
        holder.mLocation = null;
        holder.mLocationTv = null;
    }
}
