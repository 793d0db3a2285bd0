/*
 * Connects a GWOverTaskWakeListAdapter.ViewHolder to an inflated row. The constructor finds six
 * TextViews by id inside source and assigns them to the holder, throwing if any id is absent or
 * not a TextView, and unbind sets them back to null.
 */
package com.obvoto.careasy.earlywarning.gongwuplatform.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.earlywarning.R;

public class GWOverTaskWakeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GWOverTaskWakeListAdapter.ViewHolder target;

  /**
   * ButterKnife.bind in the holder's constructor reaches this constructor, so the holder's fields
   * are filled before getView uses them.
   */
  public GWOverTaskWakeListAdapter$ViewHolder_ViewBinding(GWOverTaskWakeListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mCarNoTv = Utils.findRequiredViewAsType(source, R.id.car_no_tv, "field 'mCarNoTv'", TextView.class);
    target.mUnitShowTv = Utils.findRequiredViewAsType(source, R.id.unit_show_tv, "field 'mUnitShowTv'", TextView.class);
    target.mSnShowTv = Utils.findRequiredViewAsType(source, R.id.ordersn_show_tv, "field 'mSnShowTv'", TextView.class);
    target.mUseShowTv = Utils.findRequiredViewAsType(source, R.id.use_type_show_tv, "field 'mUseShowTv'", TextView.class);
    target.mWarningTimeShowTv = Utils.findRequiredViewAsType(source, R.id.warning_time_show_tv, "field 'mWarningTimeShowTv'", TextView.class);
    target.mDriverShowTv = Utils.findRequiredViewAsType(source, R.id.driver_show_tv, "field 'mDriverShowTv'", TextView.class);
  }

  @Override
  public void unbind() {
    GWOverTaskWakeListAdapter.ViewHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarNoTv = null;
    target.mUnitShowTv = null;
    target.mSnShowTv = null;
    target.mUseShowTv = null;
    target.mWarningTimeShowTv = null;
    target.mDriverShowTv = null;
  }
}
