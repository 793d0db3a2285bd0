/*
 * Binds the ten TextView fields of GWTiredAlarmListAdapter.ViewHolder to the views of a
 * tired-alarm row, and clears them on unbind. The constructor resolves each id against the row
 * root and writes the result into the holder's fields. unbind sets the same ten fields to null.
 * The holder reference is kept only between the two calls.
 */
package com.obvoto.careasy.earlywarning.gongwuplatform.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;

public class GWTiredAlarmListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GWTiredAlarmListAdapter.ViewHolder target;

    public GWTiredAlarmListAdapter$ViewHolder_ViewBinding(GWTiredAlarmListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup is required. A layout lacking one of these ids, or holding a different view
        // type under it, fails at bind time with the quoted field name instead of leaving the
        // field null.
        target.mCarNoTv = Utils.findRequiredViewAsType(source, R.id.car_no_tv, "field 'mCarNoTv'", TextView.class);
        target.mUnitShowTv = Utils.findRequiredViewAsType(source, R.id.unit_show_tv, "field 'mUnitShowTv'", TextView.class);
        target.mDriverShowTv = Utils.findRequiredViewAsType(source, R.id.driver_show_tv, "field 'mDriverShowTv'", TextView.class);
        target.mCarTypeShowTv = Utils.findRequiredViewAsType(source, R.id.car_type_show_tv, "field 'mCarTypeShowTv'", TextView.class);
        target.mCarUseTypeShowTv = Utils.findRequiredViewAsType(source, R.id.use_type_show_tv, "field 'mCarUseTypeShowTv'", TextView.class);
        target.mWarningTimeShowTv = Utils.findRequiredViewAsType(source, R.id.warning_time_show_tv, "field 'mWarningTimeShowTv'", TextView.class);
        target.mWarningEndTimeShowTv = Utils.findRequiredViewAsType(source, R.id.warning_endtime_show_tv, "field 'mWarningEndTimeShowTv'", TextView.class);
        target.mWarnStartAddressShowTv = Utils.findRequiredViewAsType(source, R.id.warnStartAddressShowTv, "field 'mWarnStartAddressShowTv'", TextView.class);
        // This field has no m prefix. The assignment must use the holder's field name exactly as
        // it is declared there.
        target.warnEndAddressShowTv = Utils.findRequiredViewAsType(source, R.id.warnEndAddressShowTv, "field 'warnEndAddressShowTv'", TextView.class);
        target.mTimeLengthShowTv = Utils.findRequiredViewAsType(source, R.id.timeLengthShowTv, "field 'mTimeLengthShowTv'", TextView.class);
    }

    @Override
    public void unbind() {
        GWTiredAlarmListAdapter.ViewHolder target = this.target;
        // Clearing target first makes a repeated unbind throw instead of clearing the fields a
        // second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCarNoTv = null;
        target.mUnitShowTv = null;
        target.mDriverShowTv = null;
        target.mCarTypeShowTv = null;
        target.mCarUseTypeShowTv = null;
        target.mWarningTimeShowTv = null;
        target.mWarningEndTimeShowTv = null;
        target.mWarnStartAddressShowTv = null;
        target.warnEndAddressShowTv = null;
        target.mTimeLengthShowTv = null;
    }
}
