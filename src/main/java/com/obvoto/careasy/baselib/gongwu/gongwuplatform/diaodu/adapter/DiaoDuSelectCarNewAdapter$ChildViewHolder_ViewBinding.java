/*
 * Looks up each view of a child car row by resource id in the given source view and stores it on
 * the holder's fields, then sets those fields back to null on unbind. The constructor does every
 * lookup at once, and unbind may run only once per binding because it drops its reference to the
 * holder first.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;

public class DiaoDuSelectCarNewAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private DiaoDuSelectCarNewAdapter.ChildViewHolder target;

  /**
   * Each lookup is a required one, so an id absent from the inflated row fails here at bind time
   * instead of leaving a field null for later use.
   */
  public DiaoDuSelectCarNewAdapter$ChildViewHolder_ViewBinding(DiaoDuSelectCarNewAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    target.mCarImage = Utils.findRequiredViewAsType(source, R.id.car_image, "field 'mCarImage'", ImageView.class);
    target.mCarNoTv = Utils.findRequiredViewAsType(source, R.id.car_no_tv, "", AlwaysMarqueeTextView.class);
    target.tv_car_status = Utils.findRequiredViewAsType(source, R.id.car_alert_tv, "field 'tv_car_status'", AlwaysMarqueeTextView.class);
    target.llEnergy = Utils.findRequiredViewAsType(source, R.id.ll_energy, "field 'llEnergy'", LinearLayout.class);
    target.gvBattery = Utils.findRequiredViewAsType(source, R.id.gv_battery, "field 'gvBattery'", NoScrollGridView.class);
    target.tvCarMile = Utils.findRequiredViewAsType(source, R.id.tv_car_mile, "field 'tvCarMile'", TextView.class);
  }

  @Override
  public void unbind() {
    DiaoDuSelectCarNewAdapter.ChildViewHolder target = this.target;
    // A second call finds the reference already cleared and throws, so each binding is released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarImage = null;
    target.mCarNoTv = null;
    target.tv_car_status = null;
    target.llEnergy = null;
    target.gvBattery = null;
    target.tvCarMile = null;
  }
}
