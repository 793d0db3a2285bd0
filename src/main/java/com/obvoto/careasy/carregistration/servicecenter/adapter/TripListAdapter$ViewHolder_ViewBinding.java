/*
 * Wires a TripListAdapter.ViewHolder to its inflated trip row. The constructor looks up the name,
 * car number and driver texts, the row container, and the modify and delete icons by id in the
 * source view; unbind clears all six fields.
 */
package com.obvoto.careasy.carregistration.servicecenter.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;

public class TripListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TripListAdapter.ViewHolder target;

  public TripListAdapter$ViewHolder_ViewBinding(TripListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup uses ButterKnife's required-view helper, which throws with the quoted field name
    // when the id is absent or the view has another type.
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mCarNoTv = Utils.findRequiredViewAsType(source, R.id.car_no_tv, "field 'mCarNoTv'", TextView.class);
    target.mDriverTv = Utils.findRequiredViewAsType(source, R.id.driver_tv, "field 'mDriverTv'", TextView.class);
    target.mItem = Utils.findRequiredViewAsType(source, R.id.item, "field 'mItem'", ConstraintLayout.class);
    target.mModifyImage = Utils.findRequiredViewAsType(source, R.id.modify_image, "field 'mModifyImage'", ImageView.class);
    target.mDeleteImage = Utils.findRequiredViewAsType(source, R.id.delete_image, "field 'mDeleteImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    TripListAdapter.ViewHolder target = this.target;
    // Unbind works only once; a second call throws here.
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
