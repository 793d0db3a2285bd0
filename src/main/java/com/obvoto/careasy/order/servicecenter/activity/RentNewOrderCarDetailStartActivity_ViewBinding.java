/*
 * Binds the in-progress order detail screen's widgets into the given activity and sends clicks to
 * it, in the same pattern as the finished-order binding. The constructor resolves each id in the
 * source view into a target field. Four clickable layouts get debounced listeners that all call
 * target.onViewClicked. unbind clears the fields and removes those listeners, and throws if it is
 * called again.
 */
package com.obvoto.careasy.order.servicecenter.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.view.ShadowImageView;
import com.obvoto.careasy.R;

public class RentNewOrderCarDetailStartActivity_ViewBinding implements Unbinder {
  private RentNewOrderCarDetailStartActivity target;

  /**
   * These four fields are kept only so unbind can detach the listeners. They hold the same objects
   * as ivCall, rlDetail, tvAllCar and rlChat on the target.
   */
  private View callDriverView;

  private View detailView;

  private View allCarView;

  private View chatView;

  public RentNewOrderCarDetailStartActivity_ViewBinding(final RentNewOrderCarDetailStartActivity target,
      View source) {
    this.target = target;

    View view;
    target.driverName = Utils.findRequiredViewAsType(source, R.id.driver_name, "field 'driverName'", TextView.class);
    target.driverStart = Utils.findRequiredViewAsType(source, R.id.driver_start, "field 'driverStart'", TextView.class);
    target.driverCarno = Utils.findRequiredViewAsType(source, R.id.driver_carno, "field 'driverCarno'", TextView.class);
    target.driverCarcolor = Utils.findRequiredViewAsType(source, R.id.driver_carcolor, "field 'driverCarcolor'", TextView.class);
    target.driverCartype = Utils.findRequiredViewAsType(source, R.id.driver_cartype, "field 'driverCartype'", TextView.class);
    // The field ivCall receives the rl_call_driver layout and is cast to RelativeLayout, so it
    // must be declared with a type that a RelativeLayout can be assigned to.
    view = Utils.findRequiredView(source, R.id.rl_call_driver, "field 'ivCall' and method 'onViewClicked'");
    target.ivCall = Utils.castView(view, R.id.rl_call_driver, "field 'ivCall'", RelativeLayout.class);
    callDriverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'tvStartTime'", TextView.class);
    target.tvUpPlace = Utils.findRequiredViewAsType(source, R.id.tv_up_place, "field 'tvUpPlace'", TextView.class);
    target.tvDownPlace = Utils.findRequiredViewAsType(source, R.id.tv_down_place, "field 'tvDownPlace'", TextView.class);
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
    // findRequiredViewAsType checks the class as well as the id. If ib_location is not a
    // ShadowImageView, construction fails with an IllegalStateException.
    target.ibLocation = Utils.findRequiredViewAsType(source, R.id.ib_location, "field 'ibLocation'", ShadowImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_all_car, "field 'tvAllCar' and method 'onViewClicked'");
    target.tvAllCar = Utils.castView(view, R.id.rl_all_car, "field 'tvAllCar'", RelativeLayout.class);
    allCarView = view;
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
        // All four listeners share this handler, so the target must branch on v's id to decide
        // between calling, details, the car list and chat.
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RentNewOrderCarDetailStartActivity target = this.target;
    // The null check turns a second unbind into an IllegalStateException instead of a
    // NullPointerException on the cleared view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.driverName = null;
    target.driverStart = null;
    target.driverCarno = null;
    target.driverCarcolor = null;
    target.driverCartype = null;
    target.ivCall = null;
    target.tvStartTime = null;
    target.tvUpPlace = null;
    target.tvDownPlace = null;
    target.tvSno = null;
    target.ivHead = null;
    target.tvDian = null;
    target.rlDetail = null;
    target.rlAll = null;
    target.ibLocation = null;
    target.tvAllCar = null;
    target.rlChat = null;

    // The listeners are removed through the private copies because the target's matching fields
    // were already set to null above.
    callDriverView.setOnClickListener(null);
    callDriverView = null;
    detailView.setOnClickListener(null);
    detailView = null;
    allCarView.setOnClickListener(null);
    allCarView = null;
    chatView.setOnClickListener(null);
    chatView = null;
  }
}
