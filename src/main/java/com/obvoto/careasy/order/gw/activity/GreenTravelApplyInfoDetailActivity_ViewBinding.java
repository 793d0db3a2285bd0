/*
 * Connects the detail activity's view fields to views in a layout and later releases them. The
 * constructor looks up each view by id under source and assigns it to the matching package-visible
 * field on the target, so the content view must already be set. unbind clears those fields and the
 * stored target so the views are no longer referenced.
 */
package com.obvoto.careasy.order.gw.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.order.R;

public class GreenTravelApplyInfoDetailActivity_ViewBinding implements Unbinder {
  private GreenTravelApplyInfoDetailActivity target;

  public GreenTravelApplyInfoDetailActivity_ViewBinding(
      GreenTravelApplyInfoDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType checks both that the view exists and that it has the right class. The
    // quoted field name appears in its error when either check fails.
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
    GreenTravelApplyInfoDetailActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws. Each binding may be unbound
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
