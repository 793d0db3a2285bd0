/*
 * Looks up the eight TextViews of a HolidayListAdapter row by id and stores them in its
 * ViewHolder. ButterKnife.bind(this, view) in the holder's constructor finds this class from the
 * holder's name and runs this constructor.
 */
package com.obvoto.careasy.earlywarning.rentplatform.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.earlywarning.R;

public class HolidayListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HolidayListAdapter.ViewHolder target;

  public HolidayListAdapter$ViewHolder_ViewBinding(HolidayListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required, so a row layout without one of these ids, or with a view under it
    // that is not a TextView, makes the constructor throw with the field name in the message.
    target.mCarNoTv = Utils.findRequiredViewAsType(source, R.id.car_no_tv, "field 'mCarNoTv'", TextView.class);
    target.mUnitShowTv = Utils.findRequiredViewAsType(source, R.id.unit_show_tv, "field 'mUnitShowTv'", TextView.class);
    target.mUsageShowTv = Utils.findRequiredViewAsType(source, R.id.usage_show_tv, "field 'mUsageShowTv'", TextView.class);
    target.mWarningTypeShowTv = Utils.findRequiredViewAsType(source, R.id.warning_type_show_tv, "field 'mWarningTypeShowTv'", TextView.class);
    target.mHolidayNameShowTv = Utils.findRequiredViewAsType(source, R.id.holiday_name_show_tv, "field 'mHolidayNameShowTv'", TextView.class);
    target.mWarningTimeShowTv = Utils.findRequiredViewAsType(source, R.id.warning_time_show_tv, "field 'mWarningTimeShowTv'", TextView.class);
    target.mDurationShowTv = Utils.findRequiredViewAsType(source, R.id.duration_show_tv, "field 'mDurationShowTv'", TextView.class);
    target.mSitesShowTv = Utils.findRequiredViewAsType(source, R.id.sites_show_tv, "field 'mSitesShowTv'", TextView.class);
  }

  @Override
  public void unbind() {
    HolidayListAdapter.ViewHolder target = this.target;
    // unbind may run only once: it nulls target first, so a second call throws, and then it clears
    // each view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarNoTv = null;
    target.mUnitShowTv = null;
    target.mUsageShowTv = null;
    target.mWarningTypeShowTv = null;
    target.mHolidayNameShowTv = null;
    target.mWarningTimeShowTv = null;
    target.mDurationShowTv = null;
    target.mSitesShowTv = null;
  }
}
