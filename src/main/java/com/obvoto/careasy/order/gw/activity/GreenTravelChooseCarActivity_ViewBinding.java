/*
 * Connects GreenTravelChooseCarActivity to its inflated layout for Butter Knife. The constructor
 * looks up 41 views by resource id and stores each in the activity's matching field, then attaches
 * a click listener to 14 of those same views, each handing the tapped view to the activity's
 * single onClick. unbind clears every stored field and this binding's own reference, and may be
 * called once. Fields are assigned before any listener, so a missing id aborts construction with
 * fields partly set and no listeners attached.
 */
package com.obvoto.careasy.order.gw.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.view.NoScrollGridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;

/** Binds the views of GreenTravelChooseCarActivity and routes the taps of its @OnClick ids to its handler. */
public class GreenTravelChooseCarActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; set by the constructor and reset to null by unbind, which uses that
   * null to detect a second call.
   */
  private GreenTravelChooseCarActivity target;

  /**
   * source must contain every id below: Utils.findRequiredViewAsType throws IllegalStateException
   * when an id is missing or its view is not of the given class, and the quoted text names the
   * field in that message.
   */
  public GreenTravelChooseCarActivity_ViewBinding(final GreenTravelChooseCarActivity target, View source) {
    this.target = target;

    // One local reused for each view that gets a click listener; it is only needed until
    // setOnClickListener returns.
    View view;
    target.ivWhole = Utils.findRequiredViewAsType(source, R.id.iv_whole, "field 'ivWhole'", ImageView.class);
    target.llToChooseCar = Utils.findRequiredViewAsType(source, R.id.ll_to_choose_car, "field 'llToChooseCar'", LinearLayout.class);
    target.llNoDate = Utils.findRequiredViewAsType(source, R.id.ll_no_date, "field 'llNoDate'", LinearLayout.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", BigButton.class);
    target.tvLocationMsg = Utils.findRequiredViewAsType(source, R.id.tv_locationMsg, "field 'tvLocationMsg'", TextView.class);
    target.tvMile = Utils.findRequiredViewAsType(source, R.id.tv_mile, "field 'tvMile'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'tvFee'", TextView.class);
    // The gv_ grids are bound as NoScrollGridView, so a layout giving these ids a plain GridView
    // fails the type check here.
    target.gvState = Utils.findRequiredViewAsType(source, R.id.gv_state, "field 'gvState'", NoScrollGridView.class);
    target.tvOutFee = Utils.findRequiredViewAsType(source, R.id.tv_outFee, "field 'tvOutFee'", TextView.class);
    target.ivFee = Utils.findRequiredViewAsType(source, R.id.iv_fee, "field 'ivFee'", ImageView.class);
    target.rlCarDetail = Utils.findRequiredViewAsType(source, R.id.rl_car_detail, "field 'rlCarDetail'", RelativeLayout.class);
    target.gvEnergyBattery = Utils.findRequiredViewAsType(source, R.id.gv_energyBattery, "field 'gvEnergyBattery'", NoScrollGridView.class);
    target.tvToMyMile = Utils.findRequiredViewAsType(source, R.id.tv_toMyMile, "field 'tvToMyMile'", TextView.class);
    target.ivCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'ivCar'", ImageView.class);
    target.rlChooseCar = Utils.findRequiredViewAsType(source, R.id.rl_choose_car, "field 'rlChooseCar'", RelativeLayout.class);
    target.tvCarno = Utils.findRequiredViewAsType(source, R.id.tv_carno, "field 'tvCarno'", TextView.class);
    target.tvCarBrand = Utils.findRequiredViewAsType(source, R.id.tv_car_brand, "field 'tvCarBrand'", TextView.class);
    target.tvStartFee = Utils.findRequiredViewAsType(source, R.id.tv_startFee, "field 'tvStartFee'", TextView.class);
    target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'tvMinute'", TextView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
    target.cancle = Utils.findRequiredViewAsType(source, R.id.cancle, "field 'cancle'", BigButton.class);
    target.gvStartUseCarEnergyBattery = Utils.findRequiredViewAsType(source, R.id.gv_start_use_car_energy_battery, "field 'gvStartUseCarEnergyBattery'", NoScrollGridView.class);
    target.tvStartUseCarMile = Utils.findRequiredViewAsType(source, R.id.tv_start_use_car_mile, "field 'tvStartUseCarMile'", TextView.class);
    target.tvStartUseCarCarBrand = Utils.findRequiredViewAsType(source, R.id.tv_start_use_car_car_brand, "field 'tvStartUseCarCarBrand'", TextView.class);
    target.tvStartUseCarCarno = Utils.findRequiredViewAsType(source, R.id.tv_start_use_car_carno, "field 'tvStartUseCarCarno'", TextView.class);
    target.rlCancleCar = Utils.findRequiredViewAsType(source, R.id.rl_cancle_car, "field 'rlCancleCar'", RelativeLayout.class);
    target.rlFindCar = Utils.findRequiredViewAsType(source, R.id.rl_find_car, "field 'rlFindCar'", RelativeLayout.class);
    target.startUseCarSubmit = Utils.findRequiredViewAsType(source, R.id.start_use_car_submit, "field 'startUseCarSubmit'", BigButton.class);
    target.rlStartUseCarDetail = Utils.findRequiredViewAsType(source, R.id.rl_start_use_car_detail, "field 'rlStartUseCarDetail'", RelativeLayout.class);
    target.ivStartUseCarCar = Utils.findRequiredViewAsType(source, R.id.iv_start_use_car_car, "field 'ivStartUseCarCar'", ImageView.class);
    target.gvRenturnCarEnergyBattery = Utils.findRequiredViewAsType(source, R.id.gv_renturn_car_energy_battery, "field 'gvRenturnCarEnergyBattery'", NoScrollGridView.class);
    target.tvRenturnCarMile = Utils.findRequiredViewAsType(source, R.id.tv_renturn_car_mile, "field 'tvRenturnCarMile'", TextView.class);
    // This view is looked up again below to receive a click listener; both lookups return the same
    // view object.
    target.ivReturnCarCar = Utils.findRequiredViewAsType(source, R.id.iv_return_car_car, "field 'ivReturnCarCar'", ImageView.class);
    target.tvReturnCarCarno = Utils.findRequiredViewAsType(source, R.id.tv_return_car_carno, "field 'tvReturnCarCarno'", TextView.class);
    target.tvReturnCarBrand = Utils.findRequiredViewAsType(source, R.id.tv_return_car_brand, "field 'tvReturnCarBrand'", TextView.class);
    target.tvReturnCarLockCar = Utils.findRequiredViewAsType(source, R.id.tv_return_car_lock_car, "field 'tvReturnCarLockCar'", TextView.class);
    target.tvReturnCarOpenCar = Utils.findRequiredViewAsType(source, R.id.tv_return_car_open_car, "field 'tvReturnCarOpenCar'", TextView.class);
    target.tvReturnCarFindCar = Utils.findRequiredViewAsType(source, R.id.tv_return_car_find_car, "field 'tvReturnCarFindCar'", TextView.class);
    target.rlReturnCarDetail = Utils.findRequiredViewAsType(source, R.id.rl_return_car_detail, "field 'rlReturnCarDetail'", RelativeLayout.class);
    // Last field assignment; unbind clears every one of these fields again, in the same order.
    target.ivReturnCar = Utils.findRequiredViewAsType(source, R.id.iv_return_car, "field 'ivReturnCar'", ImageView.class);
    // The untyped findRequiredView is enough because only setOnClickListener is called; it still
    // throws if the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_return_car_car, "method 'onClick'");
    // DebouncingOnClickListener shares one enabled flag across all its instances: after a tap it
    // disables clicks and re-enables them by posting to the main thread, so a second tap on any of
    // these 14 views in that gap is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity's onClick receives only this view, so its id is what tells the 14 sources
        // apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_return_car, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_return_car_lock_car, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_return_car_open_car, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_return_car_find_car, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each block repeats one pattern: look up by id, then wrap target.onClick in a new debouncing
    // listener; a new tappable view needs a block here and a case for its id in onClick.
    view = Utils.findRequiredView(source, R.id.iv_car, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancle, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A LinearLayout takes the listener like any view, so the whole area of the layout is
    // tappable.
    view = Utils.findRequiredView(source, R.id.ll_to_choose_car, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_whole, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A tap inside these RelativeLayouts reaches onClick unless a clickable child consumes it
    // first.
    view = Utils.findRequiredView(source, R.id.rl_cancle_car, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_find_car, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_start_use_car_car, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last listener; once the constructor returns, all 41 fields are set and all 14 views forward
    // taps.
    view = Utils.findRequiredView(source, R.id.start_use_car_submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Like every listener above, this one captures the constructor's final target parameter,
        // not this.target, so unbind does not stop it from calling the activity.
        target.onClick(p0);
      }
    });
  }

  /**
   * After this returns, the activity's view fields read null, so any later dereference of them
   * throws NullPointerException.
   */
  @Override
  public void unbind() {
    // Copied to a local so the check and the clearing below work on one value after this.target is
    // reset.
    GreenTravelChooseCarActivity target = this.target;
    // A second call finds null here and throws, so each binding allows exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Reset before the fields are cleared; this null is what the check above reports on a repeat
    // call.
    this.target = null;

    // Fields are cleared in the constructor's order; each view bound there has a line here, so a
    // new binding needs a matching null assignment.
    target.ivWhole = null;
    target.llToChooseCar = null;
    target.llNoDate = null;
    target.submit = null;
    target.tvLocationMsg = null;
    target.tvMile = null;
    target.tvLocation = null;
    target.tvFee = null;
    target.gvState = null;
    target.tvOutFee = null;
    target.ivFee = null;
    target.rlCarDetail = null;
    target.gvEnergyBattery = null;
    target.tvToMyMile = null;
    target.ivCar = null;
    target.rlChooseCar = null;
    target.tvCarno = null;
    target.tvCarBrand = null;
    target.tvStartFee = null;
    target.tvMinute = null;
    target.tvSecond = null;
    target.cancle = null;
    target.gvStartUseCarEnergyBattery = null;
    target.tvStartUseCarMile = null;
    target.tvStartUseCarCarBrand = null;
    target.tvStartUseCarCarno = null;
    target.rlCancleCar = null;
    target.rlFindCar = null;
    target.startUseCarSubmit = null;
    target.rlStartUseCarDetail = null;
    target.ivStartUseCarCar = null;
    target.gvRenturnCarEnergyBattery = null;
    target.tvRenturnCarMile = null;
    target.ivReturnCarCar = null;
    target.tvReturnCarCarno = null;
    target.tvReturnCarBrand = null;
    target.tvReturnCarLockCar = null;
    target.tvReturnCarOpenCar = null;
    target.tvReturnCarFindCar = null;
    target.rlReturnCarDetail = null;
    // The click listeners stay attached to their views; only the activity's references to the
    // views are dropped here.
    target.ivReturnCar = null;
  }
}
