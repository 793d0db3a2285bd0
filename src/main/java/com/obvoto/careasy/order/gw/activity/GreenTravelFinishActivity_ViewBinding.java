/*
 * Connects GreenTravelFinishActivity's view fields to views found by id in a source view; each
 * lookup is type-checked against the named class. The evaluation row also gets a click listener
 * that forwards to the activity's onViewClicked. unbind nulls every field and drops that listener,
 * so a new bound field must be added in both places.
 */
package com.obvoto.careasy.order.gw.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.order.R;

public class GreenTravelFinishActivity_ViewBinding implements Unbinder {
  private GreenTravelFinishActivity target;

  private View rlEvaView;

  public GreenTravelFinishActivity_ViewBinding(final GreenTravelFinishActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_carno = Utils.findRequiredViewAsType(source, R.id.tv_carno, "field 'tv_carno'", TextView.class);
    target.tv_brand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tv_brand'", TextView.class);
    target.iv_car = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'iv_car'", ImageView.class);
    target.tv_fee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'tv_fee'", TextView.class);
    target.rl_fee_detail = Utils.findRequiredViewAsType(source, R.id.rl_fee_detail, "field 'rl_fee_detail'", RelativeLayout.class);
    target.tv_mile = Utils.findRequiredViewAsType(source, R.id.tv_mile, "field 'tv_mile'", TextView.class);
    target.tv_hour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tv_hour'", TextView.class);
    target.tv_eva = Utils.findRequiredViewAsType(source, R.id.tv_eva, "field 'tv_eva'", TextView.class);
    // Kept as a plain View first so the same reference can be cast for the field, stored for
    // unbind and given the click listener.
    view = Utils.findRequiredView(source, R.id.rl_eva, "field 'rl_eva' and method 'onViewClicked'");
    target.rl_eva = Utils.castView(view, R.id.rl_eva, "field 'rl_eva'", RelativeLayout.class);
    rlEvaView = view;
    // DebouncingOnClickListener drops a second tap that lands right after the first, so a double
    // tap opens the evaluation screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rl_all = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rl_all'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GreenTravelFinishActivity target = this.target;
    // A second unbind throws here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_carno = null;
    target.tv_brand = null;
    target.iv_car = null;
    target.tv_fee = null;
    target.rl_fee_detail = null;
    target.tv_mile = null;
    target.tv_hour = null;
    target.tv_eva = null;
    target.rl_eva = null;
    target.rl_all = null;

    // The listener holds the activity through target, so clearing it releases that reference.
    rlEvaView.setOnClickListener(null);
    rlEvaView = null;
  }
}
