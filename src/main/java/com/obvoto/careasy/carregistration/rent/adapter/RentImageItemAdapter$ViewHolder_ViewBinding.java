/*
 * Looks up the single ImageView of a RentImageItemAdapter.ViewHolder by id and releases it on
 * unbind.
 */
package com.obvoto.careasy.carregistration.rent.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.carregistration.R;

public class RentImageItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RentImageItemAdapter.ViewHolder target;

  public RentImageItemAdapter$ViewHolder_ViewBinding(RentImageItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row lacks this view or it is not an ImageView.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    RentImageItemAdapter.ViewHolder target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
  }
}
