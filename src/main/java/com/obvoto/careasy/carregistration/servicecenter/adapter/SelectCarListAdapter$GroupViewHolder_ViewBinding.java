/*
 * Wires a SelectCarListAdapter.GroupViewHolder to its inflated group row. The constructor looks up
 * the car-type text and the expand arrow by id in the source view and stores them in the holder,
 * and unbind clears both fields.
 */
package com.obvoto.careasy.carregistration.servicecenter.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.R;

public class SelectCarListAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  private SelectCarListAdapter.GroupViewHolder target;

  public SelectCarListAdapter$GroupViewHolder_ViewBinding(SelectCarListAdapter.GroupViewHolder target,
      View source) {
    this.target = target;

    target.mCarTypeTv = Utils.findRequiredViewAsType(source, R.id.car_type_tv, "field 'mCarTypeTv'", AlwaysMarqueeTextView.class);
    target.mExpandCb = Utils.findRequiredViewAsType(source, R.id.expand_cb, "field 'mExpandCb'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectCarListAdapter.GroupViewHolder target = this.target;
    // Unbind works only once; calling it again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarTypeTv = null;
    target.mExpandCb = null;
  }
}
