/*
 * Binds the car-type header holder's title and expand icon from a row view, and nulls them on
 * unbind.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.R;

public class SCCarTypeListAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  private SCCarTypeListAdapter.GroupViewHolder target;

  public SCCarTypeListAdapter$GroupViewHolder_ViewBinding(SCCarTypeListAdapter.GroupViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the inflated layout or the view has a different
    // type.
    target.mCarTypeTv = Utils.findRequiredViewAsType(source, R.id.car_type_tv, "field 'mCarTypeTv'", AlwaysMarqueeTextView.class);
    target.mExpandCb = Utils.findRequiredViewAsType(source, R.id.expand_cb, "field 'mExpandCb'", ImageView.class);
  }

  @Override
  public void unbind() {
    SCCarTypeListAdapter.GroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind reaches the exception above.
    this.target = null;

    target.mCarTypeTv = null;
    target.mExpandCb = null;
  }
}
