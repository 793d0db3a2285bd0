/*
 * Connects a GWSpeedAlarmListAdapter.ViewHolder to an inflated speed-alarm row. The constructor
 * finds eleven TextViews inside source by id and stores them on the holder, and unbind clears
 * them. ButterKnife.bind in the holder's constructor runs this, so every field is set before
 * getView writes text.
 */
package com.obvoto.careasy.earlywarning.gongwuplatform.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.earlywarning.R;

public class GWSpeedAlarmListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GWSpeedAlarmListAdapter.ViewHolder target;

  /**
   * Each lookup throws if its id is absent from the row or is not a TextView. A layout edit that
   * removes or retypes any of these views therefore fails when a row is first created, not when
   * text is set.
   */
  public GWSpeedAlarmListAdapter$ViewHolder_ViewBinding(GWSpeedAlarmListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mCarNoTv = Utils.findRequiredViewAsType(source, R.id.car_no_tv, "field 'mCarNoTv'", TextView.class);
    target.mUnitShowTv = Utils.findRequiredViewAsType(source, R.id.unit_show_tv, "field 'mUnitShowTv'", TextView.class);
    // The car-type field is bound to use_type_show_tv, the same id the overdue-task row binds to
    // its user field.
    target.mCarTypeShowTv = Utils.findRequiredViewAsType(source, R.id.use_type_show_tv, "field 'mCarTypeShowTv'", TextView.class);
    target.mDriverShowTv = Utils.findRequiredViewAsType(source, R.id.driver_show_tv, "field 'mDriverShowTv'", TextView.class);
    target.mSpeedShowTv = Utils.findRequiredViewAsType(source, R.id.warn_speed_show_tv, "field 'mSpeedShowTv'", TextView.class);
    target.mSpeedStardShowTv = Utils.findRequiredViewAsType(source, R.id.warn_speed_stard_show_tv, "field 'mSpeedStardShowTv'", TextView.class);
    target.mWarningTimeShowTv = Utils.findRequiredViewAsType(source, R.id.warning_time_show_tv, "field 'mWarningTimeShowTv'", TextView.class);
    target.mWarningEndTimeShowTv = Utils.findRequiredViewAsType(source, R.id.warning_endtime_show_tv, "field 'mWarningEndTimeShowTv'", TextView.class);
    target.mTimeLengthShowTv = Utils.findRequiredViewAsType(source, R.id.timeLengthShowTv, "field 'mTimeLengthShowTv'", TextView.class);
    target.mWarnStartAddressShowTv = Utils.findRequiredViewAsType(source, R.id.warnStartAddressShowTv, "field 'mWarnStartAddressShowTv'", TextView.class);
    target.warnEndAddressShowTv = Utils.findRequiredViewAsType(source, R.id.warnEndAddressShowTv, "field 'warnEndAddressShowTv'", TextView.class);
  }

  @Override
  public void unbind() {
    GWSpeedAlarmListAdapter.ViewHolder target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarNoTv = null;
    target.mUnitShowTv = null;
    target.mCarTypeShowTv = null;
    target.mDriverShowTv = null;
    target.mSpeedShowTv = null;
    target.mSpeedStardShowTv = null;
    target.mWarningTimeShowTv = null;
    target.mWarningEndTimeShowTv = null;
    target.mTimeLengthShowTv = null;
    target.mWarnStartAddressShowTv = null;
    target.warnEndAddressShowTv = null;
  }
}
