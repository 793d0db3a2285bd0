/*
 * Connects the order detail activity's view fields to views in a layout and later releases them.
 * The constructor looks up each view by id under source, the car rows and ll_bottom first and then
 * the fields shared with the application layout, and assigns it to the target's field; the content
 * view must already be set. unbind nulls the same fields and the stored target.
 */
package com.obvoto.careasy.order.gw.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.order.R;

public class GreenTravelApplyInfoOrderDetailActivity_ViewBinding implements Unbinder {
  private GreenTravelApplyInfoOrderDetailActivity target;

  public GreenTravelApplyInfoOrderDetailActivity_ViewBinding(
      GreenTravelApplyInfoOrderDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing or the view has another class, and the quoted field
    // name appears in the error. Any layout used with this activity must therefore contain the car
    // rows and ll_bottom.
    target.tvCarno = Utils.findRequiredViewAsType(source, R.id.tv_carno, "field 'tvCarno'", TextView.class);
    target.tvUseTime = Utils.findRequiredViewAsType(source, R.id.tv_use_time, "field 'tvUseTime'", TextView.class);
    target.tvReturnTime = Utils.findRequiredViewAsType(source, R.id.tv_return_time, "field 'tvReturnTime'", TextView.class);
    target.tvUsePlace = Utils.findRequiredViewAsType(source, R.id.tv_use_place, "field 'tvUsePlace'", TextView.class);
    target.tvReturnPlace = Utils.findRequiredViewAsType(source, R.id.tv_return_place, "field 'tvReturnPlace'", TextView.class);

    // ll_bottom must be bound before onCreate reads extras, because onCreate sets its visibility
    // right away.
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);

    target.tvNo = Utils.findRequiredViewAsType(source, R.id.applyno, "field 'tvNo'", AlwaysMarqueeTextView.class);
    target.tvApplyer = Utils.findRequiredViewAsType(source, R.id.tv_applyer, "field 'tvApplyer'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEndTime'", TextView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.tv_destination = Utils.findRequiredViewAsType(source, R.id.tv_destination, "field 'tv_destination'", TextView.class);

    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GreenTravelApplyInfoOrderDetailActivity target = this.target;
    // The stored target is cleared on the first unbind, so a repeated call throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCarno = null;
    target.tvUseTime = null;
    target.tvReturnTime = null;
    target.tvUsePlace = null;
    target.tvReturnPlace = null;

    target.llBottom = null;

    target.tvNo = null;
    target.tvApplyer = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvUser = null;
    target.tvReason = null;
    target.tv_destination = null;
    target.llAll = null;
  }
}
