/*
 * Connects the ten text fields of TiredAlarmListAdapter.ViewHolder to views found by id in a
 * fatigue-warning row, and nulls them again on unbind. The constructor resolves every id, and any
 * that is missing or of the wrong type throws right away. Unbind first checks that bindings still
 * exist, then clears its target and each field. A second call finds the target null and throws
 * IllegalStateException.
 */
package com.obvoto.careasy.earlywarning.rentplatform.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;

public class TiredAlarmListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the holder until unbind; a null target means the bindings have been cleared.
     */
    private TiredAlarmListAdapter.ViewHolder target;

    public TiredAlarmListAdapter$ViewHolder_ViewBinding(TiredAlarmListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mCarNoTv = Utils.findRequiredViewAsType(source, R.id.car_no_tv, "field 'mCarNoTv'", TextView.class);
        target.mUnitShowTv = Utils.findRequiredViewAsType(source, R.id.unit_show_tv, "field 'mUnitShowTv'", TextView.class);
        target.mDriverShowTv = Utils.findRequiredViewAsType(source, R.id.driver_show_tv, "field 'mDriverShowTv'", TextView.class);
        target.mCarTypeShowTv = Utils.findRequiredViewAsType(source, R.id.car_type_show_tv, "field 'mCarTypeShowTv'", TextView.class);
        target.mUseTypeShowTv = Utils.findRequiredViewAsType(source, R.id.use_type_show_tv, "field 'mUseTypeShowTv'", TextView.class);
        target.mWarningTimeShowTv = Utils.findRequiredViewAsType(source, R.id.warning_time_show_tv, "field 'mWarningTimeShowTv'", TextView.class);
        // The layout ids here mix snake case and camel case, and each must match the row layout
        // exactly or this lookup throws.
        target.mWarningEndTimeShowTv = Utils.findRequiredViewAsType(source, R.id.warning_endtime_show_tv, "field 'mWarningEndTimeShowTv'", TextView.class);
        target.mWarnStartAddressShowTv = Utils.findRequiredViewAsType(source, R.id.warnStartAddressShowTv, "field 'mWarnStartAddressShowTv'", TextView.class);
        // Unlike its neighbours this field has no m prefix, and the field name in the error text
        // follows the actual name.
        target.warnEndAddressShowTv = Utils.findRequiredViewAsType(source, R.id.warnEndAddressShowTv, "field 'warnEndAddressShowTv'", TextView.class);
        target.mTimeLengthShowTv = Utils.findRequiredViewAsType(source, R.id.timeLengthShowTv, "field 'mTimeLengthShowTv'", TextView.class);
    }

    @Override
    public void unbind() {
        TiredAlarmListAdapter.ViewHolder target = this.target;
        // The guard turns a repeated unbind into an exception rather than a harmless no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field drops the holder's view references, so the holder no longer keeps
        // the row's views reachable.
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
