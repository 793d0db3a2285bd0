/*
 * Fills the view fields of the car row holder from a row view, and clears them again on unbind.
 * The constructor looks up each view by id. ButterKnife.bind in the holder constructor reaches
 * this class by its name, so the class name and the assigned field names must stay in step with
 * the holder.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.R;

public class SCCarTypeListAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private SCCarTypeListAdapter.ChildViewHolder target;

  public SCCarTypeListAdapter$ChildViewHolder_ViewBinding(SCCarTypeListAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has another type, and the
    // quoted field name goes into the message.
    target.mCarImage = Utils.findRequiredViewAsType(source, R.id.car_image, "field 'mCarImage'", ImageView.class);
    target.mCarNoTv = Utils.findRequiredViewAsType(source, R.id.car_no_tv, "field 'mCarNoTv'", AlwaysMarqueeTextView.class);
    target.mCarAlertTv = Utils.findRequiredViewAsType(source, R.id.car_alert_tv, "field 'mCarAlertTv'", AlwaysMarqueeTextView.class);
    target.mLabelTv = Utils.findRequiredViewAsType(source, R.id.label_tv, "field 'mLabelTv'", TextView.class);
    target.mTvSeeCalender = Utils.findRequiredViewAsType(source, R.id.tv_see_calendar, "field 'mTvSeeCalender'", TextView.class);
  }

  @Override
  public void unbind() {
    SCCarTypeListAdapter.ChildViewHolder target = this.target;
    // A second unbind fails here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarImage = null;
    target.mCarNoTv = null;
    target.mCarAlertTv = null;
    target.mLabelTv = null;
    target.mTvSeeCalender = null;
  }
}
