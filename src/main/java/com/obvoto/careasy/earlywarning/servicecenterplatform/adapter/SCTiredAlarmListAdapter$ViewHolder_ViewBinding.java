/*
 * Fills the ten TextView fields of SCTiredAlarmListAdapter.ViewHolder from an inflated tired-alarm
 * row and clears them again in unbind. It runs once per holder through ButterKnife.bind in the
 * holder's constructor, looking each view up by id and casting it to TextView. unbind may be
 * called once: it drops the holder reference first and then nulls every field.
 */
package com.obvoto.careasy.earlywarning.servicecenterplatform.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;

public class SCTiredAlarmListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null marks the binding as cleared.
   */
  private SCTiredAlarmListAdapter.ViewHolder target;

  public SCTiredAlarmListAdapter$ViewHolder_ViewBinding(SCTiredAlarmListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mCarNoTv = Utils.findRequiredViewAsType(source, R.id.car_no_tv, "field 'mCarNoTv'", TextView.class);
    target.mUnitShowTv = Utils.findRequiredViewAsType(source, R.id.unit_show_tv, "field 'mUnitShowTv'", TextView.class);
    target.mDriverShowTv = Utils.findRequiredViewAsType(source, R.id.driver_show_tv, "field 'mDriverShowTv'", TextView.class);
    // Here mCarTypeShowTv and mUseTypeShowTv bind to different ids, unlike the speed-alarm row,
    // where mCarTypeShowTv is bound to use_type_show_tv.
    target.mCarTypeShowTv = Utils.findRequiredViewAsType(source, R.id.car_type_show_tv, "field 'mCarTypeShowTv'", TextView.class);
    target.mUseTypeShowTv = Utils.findRequiredViewAsType(source, R.id.use_type_show_tv, "field 'mUseTypeShowTv'", TextView.class);
    target.mWarningTimeShowTv = Utils.findRequiredViewAsType(source, R.id.warning_time_show_tv, "field 'mWarningTimeShowTv'", TextView.class);
    target.mWarningEndTimeShowTv = Utils.findRequiredViewAsType(source, R.id.warning_endtime_show_tv, "field 'mWarningEndTimeShowTv'", TextView.class);
    target.mWarnStartAddressShowTv = Utils.findRequiredViewAsType(source, R.id.warnStartAddressShowTv, "field 'mWarnStartAddressShowTv'", TextView.class);
    target.warnEndAddressShowTv = Utils.findRequiredViewAsType(source, R.id.warnEndAddressShowTv, "field 'warnEndAddressShowTv'", TextView.class);
    target.mTimeLengthShowTv = Utils.findRequiredViewAsType(source, R.id.timeLengthShowTv, "field 'mTimeLengthShowTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SCTiredAlarmListAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarNoTv = null;
    target.mUnitShowTv = null;
    target.mDriverShowTv = null;
    target.mCarTypeShowTv = null;
    target.mUseTypeShowTv = null;
    target.mWarningTimeShowTv = null;
    target.mWarningEndTimeShowTv = null;
    target.mWarnStartAddressShowTv = null;
    target.warnEndAddressShowTv = null;
    target.mTimeLengthShowTv = null;
  }
}
