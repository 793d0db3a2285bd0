/*
 * Wires a SelectCarListAdapter.ChildViewHolder to its inflated child row. The constructor looks up
 * the car image and the two marquee text views by id in the source view and stores them in the
 * holder's fields, and unbind later clears them. The binding keeps the holder until unbind, which
 * can run only once.
 */
package com.obvoto.careasy.carregistration.servicecenter.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.R;

public class SelectCarListAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private SelectCarListAdapter.ChildViewHolder target;

  public SelectCarListAdapter$ChildViewHolder_ViewBinding(SelectCarListAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    target.mCarImage = Utils.findRequiredViewAsType(source, R.id.car_image, "field 'mCarImage'", ImageView.class);
    target.mCarNoTv = Utils.findRequiredViewAsType(source, R.id.car_no_tv, "field 'mCarNoTv'", AlwaysMarqueeTextView.class);
    target.mCarAlertTv = Utils.findRequiredViewAsType(source, R.id.car_alert_tv, "field 'mCarAlertTv'", AlwaysMarqueeTextView.class);
  }

  @Override
  public void unbind() {
    SelectCarListAdapter.ChildViewHolder target = this.target;
    // A second unbind finds the target already cleared and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarImage = null;
    target.mCarNoTv = null;
    target.mCarAlertTv = null;
  }
}
