/*
 * Binds the three TextView fields of a RentConfirmTripListAdapter.ViewHolder to views found in a
 * row by id. On unbind it clears them, so the holder keeps no view references.
 */
package com.obvoto.careasy.carregistration.rent.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.carregistration.R;

public class RentConfirmTripListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RentConfirmTripListAdapter.ViewHolder target;

  public RentConfirmTripListAdapter$ViewHolder_ViewBinding(RentConfirmTripListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its view is missing or is not a TextView.
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mCarNoTv = Utils.findRequiredViewAsType(source, R.id.car_no_tv, "field 'mCarNoTv'", TextView.class);
    target.mDriverTv = Utils.findRequiredViewAsType(source, R.id.driver_tv, "field 'mDriverTv'", TextView.class);
  }

  @Override
  public void unbind() {
    RentConfirmTripListAdapter.ViewHolder target = this.target;
    // unbind may run only once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTv = null;
    target.mCarNoTv = null;
    target.mDriverTv = null;
  }
}
