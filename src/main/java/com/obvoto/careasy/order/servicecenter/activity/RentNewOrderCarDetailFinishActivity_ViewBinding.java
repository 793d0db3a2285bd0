/*
 * Binds the finished-order detail screen's widgets into the given activity's fields and routes
 * clicks to it, using ButterKnife's view-lookup helpers. The constructor looks up each view by id
 * in the source view and stores it on the target. Seven clickable layouts, including the submit
 * button, get debounced listeners that all call the same target.onViewClicked. unbind later clears
 * every target field and detaches those listeners; it may run only once after construction.
 */
package com.obvoto.careasy.order.servicecenter.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.R;

public class RentNewOrderCarDetailFinishActivity_ViewBinding implements Unbinder {
  private RentNewOrderCarDetailFinishActivity target;

  /**
   * Each clickable view is also kept here so that unbind can still reach it to remove its listener
   * after the target's own fields have been nulled.
   */
  private View allCarView;

  private View feeDetailView;

  private View evlView;

  private View detailView;

  private View submitView;

  private View chatView;

  private View complaintView;

  /**
   * The target must expose all the bound fields and onViewClicked(View). Each lookup throws an
   * IllegalStateException carrying its description string if the id is missing from source, so a
   * layout missing any listed id fails here rather than later with a null field.
   */
  public RentNewOrderCarDetailFinishActivity_ViewBinding(final RentNewOrderCarDetailFinishActivity target,
      View source) {
    this.target = target;

    // This holder is reused for each clickable view: found once, cast into the target field, saved
    // in the matching private field, then given its listener.
    View view;
    target.driverName = Utils.findRequiredViewAsType(source, R.id.driver_name, "field 'driverName'", TextView.class);
    target.driverStart = Utils.findRequiredViewAsType(source, R.id.driver_start, "field 'driverStart'", TextView.class);
    target.driverCarno = Utils.findRequiredViewAsType(source, R.id.driver_carno, "field 'driverCarno'", TextView.class);
    target.driverCarcolor = Utils.findRequiredViewAsType(source, R.id.driver_carcolor, "field 'driverCarcolor'", TextView.class);
    target.driverCartype = Utils.findRequiredViewAsType(source, R.id.driver_cartype, "field 'driverCartype'", TextView.class);
    // The description names both the field and the handler method, so an error for a missing
    // rl_all_car says which binding failed.
    view = Utils.findRequiredView(source, R.id.rl_all_car, "field 'tvAllCar' and method 'onViewClicked'");
    target.tvAllCar = Utils.castView(view, R.id.rl_all_car, "field 'tvAllCar'", RelativeLayout.class);
    allCarView = view;
    // The listener holds the final target reference. ButterKnife's debouncing drops a second click
    // that arrives before the first has been dispatched, so a double tap reaches onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls the same handler, so onViewClicked must tell them apart by
        // the id of v.
        target.onViewClicked(v);
      }
    });
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'tvFee'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_fee_detail, "field 'rlFeeDetail' and method 'onViewClicked'");
    target.rlFeeDetail = Utils.castView(view, R.id.rl_fee_detail, "field 'rlFeeDetail'", RelativeLayout.class);
    feeDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMile = Utils.findRequiredViewAsType(source, R.id.tv_mile, "field 'tvMile'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_evl, "field 'rlEvl' and method 'onViewClicked'");
    target.rlEvl = Utils.castView(view, R.id.rl_evl, "field 'rlEvl'", RelativeLayout.class);
    evlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSno = Utils.findRequiredViewAsType(source, R.id.tv_sno, "field 'tvSno'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvDian = Utils.findRequiredViewAsType(source, R.id.tv_dian, "field 'tvDian'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_detail, "field 'rlDetail' and method 'onViewClicked'");
    target.rlDetail = Utils.castView(view, R.id.rl_detail, "field 'rlDetail'", RelativeLayout.class);
    detailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
    target.tvTotalFee = Utils.findRequiredViewAsType(source, R.id.tv_total_fee, "field 'tvTotalFee'", TextView.class);
    target.evaluateStarTextView = Utils.findRequiredViewAsType(source, R.id.evaluateStarTextView, "field 'evaluateStarTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    // castView throws if the view found under R.id.submit is not a BigButton, for example a plain
    // Button in the layout.
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", BigButton.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_chat, "field 'rlChat' and method 'onViewClicked'");
    target.rlChat = Utils.castView(view, R.id.rl_chat, "field 'rlChat'", RelativeLayout.class);
    chatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // divide_eva is bound as a plain View with no type check and no listener.
    target.divide_eva = Utils.findRequiredView(source, R.id.divide_eva, "field 'divide_eva'");
    view = Utils.findRequiredView(source, R.id.rl_complaint, "field 'mComplaintLayout' and method 'onViewClicked'");
    target.mComplaintLayout = Utils.castView(view, R.id.rl_complaint, "field 'mComplaintLayout'", RelativeLayout.class);
    complaintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * A second call throws instead of doing nothing. This makes it detectable if the screen's
   * teardown code releases the bindings twice.
   */
  @Override
  public void unbind() {
    RentNewOrderCarDetailFinishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before anything else means a repeated call hits the null check above
    // even though the other fields are cleared afterwards.
    this.target = null;

    target.driverName = null;
    target.driverStart = null;
    target.driverCarno = null;
    target.driverCarcolor = null;
    target.driverCartype = null;
    target.tvAllCar = null;
    target.tvFee = null;
    target.rlFeeDetail = null;
    target.tvMile = null;
    target.tvTime = null;
    target.rlEvl = null;
    target.tvSno = null;
    target.ivHead = null;
    target.tvDian = null;
    target.rlDetail = null;
    target.rlAll = null;
    target.tvTotalFee = null;
    target.evaluateStarTextView = null;
    target.submit = null;
    target.rlChat = null;
    target.divide_eva = null;
    target.mComplaintLayout = null;

    // The listeners capture the activity, so each must be detached from its view. Otherwise a view
    // that outlives the screen would keep the activity reachable.
    allCarView.setOnClickListener(null);
    allCarView = null;
    feeDetailView.setOnClickListener(null);
    feeDetailView = null;
    evlView.setOnClickListener(null);
    evlView = null;
    detailView.setOnClickListener(null);
    detailView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    chatView.setOnClickListener(null);
    chatView = null;
    complaintView.setOnClickListener(null);
    complaintView = null;
  }
}
