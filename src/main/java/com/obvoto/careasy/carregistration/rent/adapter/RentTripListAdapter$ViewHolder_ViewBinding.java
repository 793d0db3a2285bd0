/*
 * Fills the six view fields of a RentTripListAdapter.ViewHolder from a row by id: three TextViews,
 * a ConstraintLayout and two ImageViews. unbind nulls all six.
 */
package com.obvoto.careasy.carregistration.rent.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.carregistration.R;

public class RentTripListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RentTripListAdapter.ViewHolder target;

  public RentTripListAdapter$ViewHolder_ViewBinding(RentTripListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when its view is missing or of the wrong type, naming the field in the
    // message.
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mCarNoTv = Utils.findRequiredViewAsType(source, R.id.car_no_tv, "field 'mCarNoTv'", TextView.class);
    target.mDriverTv = Utils.findRequiredViewAsType(source, R.id.driver_tv, "field 'mDriverTv'", TextView.class);
    // mItem is looked up as a ConstraintLayout; the adapter changes its background per position.
    target.mItem = Utils.findRequiredViewAsType(source, R.id.item, "field 'mItem'", ConstraintLayout.class);
    target.mModifyImage = Utils.findRequiredViewAsType(source, R.id.modify_image, "field 'mModifyImage'", ImageView.class);
    target.mDeleteImage = Utils.findRequiredViewAsType(source, R.id.delete_image, "field 'mDeleteImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    RentTripListAdapter.ViewHolder target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTv = null;
    target.mCarNoTv = null;
    target.mDriverTv = null;
    target.mItem = null;
    target.mModifyImage = null;
    target.mDeleteImage = null;
  }
}
