/*
 * Connects each field of a no-task list row holder to its view in an inflated row, and clears
 * those fields again. The constructor looks up every view by its resource id and stores it on the
 * holder it is given. unbind() drops that holder and sets every field back to null. Each instance
 * can be unbound only once.
 */
package com.obvoto.careasy.earlywarning.rentplatform.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;

public class NoTaskListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this instance fills. It stays set from construction until unbind(),
   * and null afterwards marks the bindings as cleared.
   */
  private NoTaskListAdapter.ViewHolder target;

  /**
   * Runs once per holder, from inside the holder's own constructor, so the holder's fields are set
   * before getView uses them. Every lookup is a required one: a missing id or a view of another
   * type stops the binding instead of leaving a null field.
   */
  public NoTaskListAdapter$ViewHolder_ViewBinding(NoTaskListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mCarNoTv = Utils.findRequiredViewAsType(source, R.id.car_no_tv, "field 'mCarNoTv'", TextView.class);
    target.mUnitShowTv = Utils.findRequiredViewAsType(source, R.id.unit_show_tv, "field 'mUnitShowTv'", TextView.class);
    target.mTrajectoryTv = Utils.findRequiredViewAsType(source, R.id.trajectory_tv, "field 'mTrajectoryTv'", TextView.class);
    target.mUsageShowTv = Utils.findRequiredViewAsType(source, R.id.usage_show_tv, "field 'mUsageShowTv'", TextView.class);
    target.mWarningModeShowTv = Utils.findRequiredViewAsType(source, R.id.warning_mode_show_tv, "field 'mWarningModeShowTv'", TextView.class);
    target.mWarningModeTv = Utils.findRequiredViewAsType(source, R.id.warning_mode_tv, "field 'mWarningModeTv'", TextView.class);
    target.mWarningTimeShowTv = Utils.findRequiredViewAsType(source, R.id.warning_time_show_tv, "field 'mWarningTimeShowTv'", TextView.class);
    target.mDurationShowTv = Utils.findRequiredViewAsType(source, R.id.duration_show_tv, "field 'mDurationShowTv'", TextView.class);
    target.mSitesShowTv = Utils.findRequiredViewAsType(source, R.id.sites_show_tv, "field 'mSitesShowTv'", TextView.class);
    target.mStateShowTv = Utils.findRequiredViewAsType(source, R.id.state_show_tv, "field 'mStateShowTv'", TextView.class);
    target.mAppealBtn = Utils.findRequiredViewAsType(source, R.id.appeal_btn, "field 'mAppealBtn'", Button.class);
    target.mSnShowTv = Utils.findRequiredViewAsType(source, R.id.sn_show_tv, "field 'mSnShowTv'", TextView.class);
    target.mSnTv = Utils.findRequiredViewAsType(source, R.id.sn_tv, "field 'mSnTv'", TextView.class);
    target.mCarSupplementBtn = Utils.findRequiredViewAsType(source, R.id.car_supplement_btn, "field 'mCarSupplementBtn'", Button.class);
  }

  @Override
  public void unbind() {
    NoTaskListAdapter.ViewHolder target = this.target;
    // A second unbind() call finds target already null and fails here rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the cleared state is recorded even though the
    // holder is still reached through the local copy.
    this.target = null;

    target.mCarNoTv = null;
    target.mUnitShowTv = null;
    target.mTrajectoryTv = null;
    target.mUsageShowTv = null;
    target.mWarningModeShowTv = null;
    target.mWarningModeTv = null;
    target.mWarningTimeShowTv = null;
    target.mDurationShowTv = null;
    target.mSitesShowTv = null;
    target.mStateShowTv = null;
    target.mAppealBtn = null;
    target.mSnShowTv = null;
    target.mSnTv = null;
    target.mCarSupplementBtn = null;
  }
}
