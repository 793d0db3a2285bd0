/*
 * Binds the views of RentNewMyOrderCompleteActivity and routes taps on the iv_cx image to the
 * activity's onViewClicked. The constructor assigns each field from the source view, checking its
 * class, and attaches a debouncing click listener to iv_cx. It also keeps that view so unbind can
 * detach the listener. unbind nulls the fields, then removes the listener. It may run only once
 * per binding.
 */
package com.obvoto.careasy.order.servicecenter.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;

public class RentNewMyOrderCompleteActivity_ViewBinding implements Unbinder {
  private RentNewMyOrderCompleteActivity target;

  /**
   * Holds the iv_cx view separately from target.ivCx, because unbind nulls the activity field
   * before it detaches the listener.
   */
  private View ivCxView;

  public RentNewMyOrderCompleteActivity_ViewBinding(final RentNewMyOrderCompleteActivity target,
      View source) {
    this.target = target;

    // Reused scratch variable for views that need more than a field assignment.
    View view;
    target.idNo = Utils.findRequiredViewAsType(source, R.id.idNo, "field 'idNo'", TextView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
    target.tvApplycarStatus = Utils.findRequiredViewAsType(source, R.id.tv_applycar_status, "field 'tvApplycarStatus'", TextView.class);
    target.tvApplycar = Utils.findRequiredViewAsType(source, R.id.tv_applycar, "field 'tvApplycar'", AlwaysMarqueeTextView.class);
    target.tvApplysijiStatus = Utils.findRequiredViewAsType(source, R.id.tv_applysiji_status, "field 'tvApplysijiStatus'", TextView.class);
    target.tvApplysiji = Utils.findRequiredViewAsType(source, R.id.tv_applysiji, "field 'tvApplysiji'", AlwaysMarqueeTextView.class);
    target.upplace = Utils.findRequiredViewAsType(source, R.id.upplace, "field 'upplace'", TextView.class);
    // The view is fetched untyped first and cast in a second step. This keeps the raw View for the
    // listener and the ivCxView field. The message mentions the method because a missing id would
    // break both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.iv_cx, "field 'ivCx' and method 'onViewClicked'");
    target.ivCx = Utils.castView(view, R.id.iv_cx, "field 'ivCx'", ImageView.class);
    ivCxView = view;
    // ButterKnife's debouncing listener ignores further clicks until a posted re-enable runs on
    // the main thread. A quick double tap therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // target is the final constructor parameter captured by this listener. The clicked view is
        // passed on so the activity can tell which view fired.
        target.onViewClicked(clickedView);
      }
    });
    target.tvCx = Utils.findRequiredViewAsType(source, R.id.tv_cx, "field 'tvCx'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", NoScrollListView.class);
    target.downplace = Utils.findRequiredViewAsType(source, R.id.downplace, "field 'downplace'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.usecarnum = Utils.findRequiredViewAsType(source, R.id.usecarnum, "field 'usecarnum'", TextView.class);
    target.scope = Utils.findRequiredViewAsType(source, R.id.scope, "field 'scope'", TextView.class);
    // The field names differ from the ids here (reason to reasonView, beizhu to beizhuView). Error
    // messages quote the field name, not the id.
    target.reasonView = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reasonView'", TextView.class);
    target.beizhuView = Utils.findRequiredViewAsType(source, R.id.beizhu, "field 'beizhuView'", TextView.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    target.rl_fly_train = Utils.findRequiredViewAsType(source, R.id.rl_fly_train, "field 'rl_fly_train'", RelativeLayout.class);
    target.tv_fly_train = Utils.findRequiredViewAsType(source, R.id.tv_fly_train, "field 'tv_fly_train'", TextView.class);
    target.fly_train = Utils.findRequiredViewAsType(source, R.id.fly_train, "field 'fly_train'", TextView.class);
    // divideDriver is bound with no class check, so any widget type at divide_driver is accepted.
    target.divideDriver = Utils.findRequiredView(source, R.id.divide_driver, "field 'divideDriver'");
    target.rlDriver = Utils.findRequiredViewAsType(source, R.id.rl_driver, "field 'rlDriver'", RelativeLayout.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
  }

  @Override
  public void unbind() {
    // A local copy lets the fields be cleared after this.target is reset to mark the binding
    // released.
    RentNewMyOrderCompleteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idNo = null;
    target.ivState = null;
    target.tvApplycarStatus = null;
    target.tvApplycar = null;
    target.tvApplysijiStatus = null;
    target.tvApplysiji = null;
    target.upplace = null;
    target.ivCx = null;
    target.tvCx = null;
    target.lv = null;
    target.downplace = null;
    target.tvStartTime = null;
    target.tvTotalTime = null;
    target.tvEndTime = null;
    target.usecarnum = null;
    target.scope = null;
    target.reasonView = null;
    target.beizhuView = null;
    target.llAll = null;
    target.rl_fly_train = null;
    target.tv_fly_train = null;
    target.fly_train = null;
    target.divideDriver = null;
    target.rlDriver = null;
    target.tvState = null;

    // While the view holds the anonymous listener, the captured activity stays reachable.
    // Detaching it releases the activity. This must come after the null check above, because a
    // second unbind would otherwise call setOnClickListener on a null ivCxView.
    ivCxView.setOnClickListener(null);
    ivCxView = null;
  }
}
