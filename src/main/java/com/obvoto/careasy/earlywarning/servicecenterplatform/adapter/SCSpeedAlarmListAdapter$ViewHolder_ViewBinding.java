/*
 * Fills the eleven TextView fields of SCSpeedAlarmListAdapter.ViewHolder from an inflated
 * speed-alarm row and clears them again. The constructor looks each view up by resource id inside
 * the source view and casts it to TextView. It runs once per holder, when ButterKnife.bind is
 * called from the holder's constructor. unbind is the only other method and may be called once: it
 * drops the binding's reference to the holder and then nulls every field, so the holder no longer
 * keeps the row's views alive.
 */
package com.obvoto.careasy.earlywarning.servicecenterplatform.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;

public class SCSpeedAlarmListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it becomes null after unbind, and that null is how a second unbind is
   * detected.
   */
  private SCSpeedAlarmListAdapter.ViewHolder target;

  public SCSpeedAlarmListAdapter$ViewHolder_ViewBinding(SCSpeedAlarmListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the row layout or the view is not
    // a TextView, and the quoted field name goes into that error message.
    target.mCarNoTv = Utils.findRequiredViewAsType(source, R.id.car_no_tv, "field 'mCarNoTv'", TextView.class);
    target.mUnitShowTv = Utils.findRequiredViewAsType(source, R.id.unit_show_tv, "field 'mUnitShowTv'", TextView.class);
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
    SCSpeedAlarmListAdapter.ViewHolder target = this.target;
    // A repeated unbind fails here instead of being silently ignored.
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
