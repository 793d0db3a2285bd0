/*
 * Connects the views of a NewOrderCarDetailStartActivity layout to that activity's fields, and
 * sends clicks on five of those views to its onViewClicked method. The constructor finds each id
 * under source, casts the view to the field's type and stores it on the target. For each clickable
 * view it also keeps the view in a private field, so unbind can remove the listener later. Binding
 * happens once, in the constructor, and unbind may run only once after that; a second call throws.
 */
package com.obvoto.careasy.order.gw.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.view.ShadowImageView;
import com.obvoto.careasy.R;

public class NewOrderCarDetailStartActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private NewOrderCarDetailStartActivity target;

  /**
   * Kept apart from target.rlChat because unbind sets the target fields to null before it removes
   * the listeners.
   */
  private View viewChat;

  private View viewCallDriver;

  private View viewAllCar;

  private View viewCancelOrder;

  private View viewCallForHelp;

  /**
   * findRequiredView throws if the id is missing under source, and the description string names
   * the field in the error, so the layout must contain all nineteen ids.
   */
  public NewOrderCarDetailStartActivity_ViewBinding(final NewOrderCarDetailStartActivity target,
      View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener.
    View view;
    view = Utils.findRequiredView(source, R.id.rl_chat, "field 'rlChat' and method 'onViewClicked'");
    target.rlChat = Utils.castView(view, R.id.rl_chat, "field 'rlChat'", RelativeLayout.class);
    viewChat = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after another debounced
    // click. All five listeners call the same onViewClicked, so that method must tell the views
    // apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.driverName = Utils.findRequiredViewAsType(source, R.id.driver_name, "field 'driverName'", TextView.class);
    target.driverStart = Utils.findRequiredViewAsType(source, R.id.driver_start, "field 'driverStart'", TextView.class);
    target.driverCarno = Utils.findRequiredViewAsType(source, R.id.driver_carno, "field 'driverCarno'", TextView.class);
    target.driverCarcolor = Utils.findRequiredViewAsType(source, R.id.driver_carcolor, "field 'driverCarcolor'", TextView.class);
    target.driverCartype = Utils.findRequiredViewAsType(source, R.id.driver_cartype, "field 'driverCartype'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_call_driver, "field 'rl_call_driver' and method 'onViewClicked'");
    target.rl_call_driver = Utils.castView(view, R.id.rl_call_driver, "field 'rl_call_driver'", RelativeLayout.class);
    viewCallDriver = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'tvStartTime'", TextView.class);
    target.tvUpPlace = Utils.findRequiredViewAsType(source, R.id.tv_up_place, "field 'tvUpPlace'", TextView.class);
    target.tvDownPlace = Utils.findRequiredViewAsType(source, R.id.tv_down_place, "field 'tvDownPlace'", TextView.class);
    target.tvSno = Utils.findRequiredViewAsType(source, R.id.tv_sno, "field 'tvSno'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvDian = Utils.findRequiredViewAsType(source, R.id.tv_dian, "field 'tvDian'", TextView.class);
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
    target.ibLocation = Utils.findRequiredViewAsType(source, R.id.ib_location, "field 'ibLocation'", ShadowImageView.class);
    // The rl_all_car view is cast to RelativeLayout, and a different layout type here would make
    // castView throw.
    view = Utils.findRequiredView(source, R.id.rl_all_car, "field 'tvAllCar' and method 'onViewClicked'");
    target.tvAllCar = Utils.castView(view, R.id.rl_all_car, "field 'tvAllCar'", RelativeLayout.class);
    viewAllCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cancle_order, "field 'rlCancleOrder' and method 'onViewClicked'");
    target.rlCancleOrder = Utils.castView(view, R.id.rl_cancle_order, "field 'rlCancleOrder'", RelativeLayout.class);
    viewCancelOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlOrderMsg = Utils.findRequiredViewAsType(source, R.id.rl_order_msg, "field 'rlOrderMsg'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_call_for_help, "field 'ivCallFooHelp' and method 'onViewClicked'");
    target.ivCallFooHelp = Utils.castView(view, R.id.iv_call_for_help, "field 'ivCallFooHelp'", ImageView.class);
    viewCallForHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    NewOrderCarDetailStartActivity target = this.target;
    // A second unbind fails here instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so even an unbind that fails partway counts as done.
    this.target = null;

    // After this, any activity code that reads these fields gets null, so it must not touch them
    // once bindings are cleared.
    target.rlChat = null;
    target.driverName = null;
    target.driverStart = null;
    target.driverCarno = null;
    target.driverCarcolor = null;
    target.driverCartype = null;
    target.rl_call_driver = null;
    target.tvStartTime = null;
    target.tvUpPlace = null;
    target.tvDownPlace = null;
    target.tvSno = null;
    target.ivHead = null;
    target.tvDian = null;
    target.rlAll = null;
    target.ibLocation = null;
    target.tvAllCar = null;
    target.rlCancleOrder = null;
    target.rlOrderMsg = null;
    target.ivCallFooHelp = null;

    // Listeners are removed through the saved views because the target fields are already null.
    // This drops the anonymous listeners, which each hold the target.
    viewChat.setOnClickListener(null);
    viewChat = null;
    viewCallDriver.setOnClickListener(null);
    viewCallDriver = null;
    viewAllCar.setOnClickListener(null);
    viewAllCar = null;
    viewCancelOrder.setOnClickListener(null);
    viewCancelOrder = null;
    viewCallForHelp.setOnClickListener(null);
    viewCallForHelp = null;
  }
}
