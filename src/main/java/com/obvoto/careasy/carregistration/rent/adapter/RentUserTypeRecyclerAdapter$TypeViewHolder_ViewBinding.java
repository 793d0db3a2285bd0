/*
 * Fills the icon and text fields of a TypeViewHolder from the row view by id, with
 * Utils.findRequiredViewAsType failing if a view is missing or of the wrong type, and empties
 * those fields again on unbind.
 */
package com.obvoto.careasy.carregistration.rent.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.carregistration.R;

public class RentUserTypeRecyclerAdapter$TypeViewHolder_ViewBinding implements Unbinder {
  private RentUserTypeRecyclerAdapter.TypeViewHolder target;

  public RentUserTypeRecyclerAdapter$TypeViewHolder_ViewBinding(
      RentUserTypeRecyclerAdapter.TypeViewHolder target, View source) {
    this.target = target;

    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
  }

  @Override
  public void unbind() {
    RentUserTypeRecyclerAdapter.TypeViewHolder target = this.target;
    // Unbinding works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mTvText = null;
  }
}
