/*
 * Connects the fields of a speed-alarm row holder to their views by resource id, and sets them
 * back to null on unbind(). Each instance binds one holder and can be unbound only once.
 */
package com.obvoto.careasy.earlywarning.rentplatform.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;

public class SpeedAlarmListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SpeedAlarmListAdapter.ViewHolder target;

  /**
   * Every lookup is required, so a row layout missing one of these seven ids, or holding a
   * different view type there, fails at binding.
   */
  public SpeedAlarmListAdapter$ViewHolder_ViewBinding(
      SpeedAlarmListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mCarNoTv = Utils.findRequiredViewAsType(source, R.id.car_no_tv, "field 'mCarNoTv'", TextView.class);
    target.mUnitShowTv = Utils.findRequiredViewAsType(source, R.id.unit_show_tv, "field 'mUnitShowTv'", TextView.class);
    target.mWarningTimeShowTv = Utils.findRequiredViewAsType(source, R.id.warning_time_show_tv, "field 'mWarningTimeShowTv'", TextView.class);
    target.mSitesShowTv = Utils.findRequiredViewAsType(source, R.id.sites_show_tv, "field 'mSitesShowTv'", TextView.class);
    target.mSpeedShowTv = Utils.findRequiredViewAsType(source, R.id.speed_show_tv, "field 'mSpeedShowTv'", TextView.class);
    target.mLimitShowTv = Utils.findRequiredViewAsType(source, R.id.limit_show_tv, "field 'mLimitShowTv'", TextView.class);
    target.mRoadTypeShowTv = Utils.findRequiredViewAsType(source, R.id.road_type_show_tv, "field 'mRoadTypeShowTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SpeedAlarmListAdapter.ViewHolder target = this.target;
    // Calling unbind() a second time finds the holder already dropped and throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarNoTv = null;
    target.mUnitShowTv = null;
    target.mWarningTimeShowTv = null;
    target.mSitesShowTv = null;
    target.mSpeedShowTv = null;
    target.mLimitShowTv = null;
    target.mRoadTypeShowTv = null;
  }
}
