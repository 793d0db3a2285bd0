/*
 * Fills the two TextView fields of a RentAddressListAdapter.ViewHolder from a row view, and clears
 * them again on unbind.
 */
package com.obvoto.careasy.carregistration.rent.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.carregistration.R;

public class RentAddressListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RentAddressListAdapter.ViewHolder target;

  public RentAddressListAdapter$ViewHolder_ViewBinding(RentAddressListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView, so a bad
    // layout fails here.
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", TextView.class);
    target.mLocationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'mLocationTv'", TextView.class);
  }

  @Override
  public void unbind() {
    RentAddressListAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLocation = null;
    target.mLocationTv = null;
  }
}
