/*
 * Connects the detail activity's annotated view fields to views in a given hierarchy and later
 * clears them. The constructor looks up each id with findRequiredViewAsType, which fails when a
 * view is missing or of the wrong type, and the quoted field name identifies the field in that
 * failure. unbind may succeed only once: it nulls the stored target first, so a second call finds
 * null and throws IllegalStateException. Afterwards every bound field on the activity is null, so
 * the activity no longer holds its views.
 */
package com.obvoto.careasy.order.gw.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;

public class SelfDriverApplyInfoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; null once unbind has run, which marks the bindings as
   * cleared.
   */
  private SelfDriverApplyInfoDetailActivity target;

  public SelfDriverApplyInfoDetailActivity_ViewBinding(SelfDriverApplyInfoDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup casts the found view to the field's declared type, so a layout change of view
    // type fails here at bind time.
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    target.tvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'tvSn'", TextView.class);
    target.tvApplyStartTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_start_time, "field 'tvApplyStartTime'", TextView.class);
    target.tvApplyEndTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_end_time, "field 'tvApplyEndTime'", TextView.class);
    target.tvApplyer = Utils.findRequiredViewAsType(source, R.id.tv_applyer, "field 'tvApplyer'", TextView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.tvApplyCar = Utils.findRequiredViewAsType(source, R.id.tv_apply_car, "field 'tvApplyCar'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.tvApplyUpAddress = Utils.findRequiredViewAsType(source, R.id.tv_apply_up_address, "field 'tvApplyUpAddress'", TextView.class);
    target.tvApplyDownAddress = Utils.findRequiredViewAsType(source, R.id.tv_apply_down_address, "field 'tvApplyDownAddress'", TextView.class);
    target.tvApplyMile = Utils.findRequiredViewAsType(source, R.id.tv_apply_mile, "field 'tvApplyMile'", TextView.class);
  }

  @Override
  public void unbind() {
    SelfDriverApplyInfoDetailActivity target = this.target;
    // Reading target into a local before nulling it lets the fields below be cleared while the
    // guard still catches repeated calls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAll = null;
    target.tvSn = null;
    target.tvApplyStartTime = null;
    target.tvApplyEndTime = null;
    target.tvApplyer = null;
    target.tvUser = null;
    target.tvApplyCar = null;
    target.tvReason = null;
    target.tvApplyUpAddress = null;
    target.tvApplyDownAddress = null;
    target.tvApplyMile = null;
  }
}
