/*
 * Fills the six TextView fields of an overdue-task row holder from the row view, and nulls them
 * again in unbind. The holder's constructor reaches this class through ButterKnife.bind.
 */
package com.obvoto.careasy.earlywarning.servicecenterplatform.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;

public class OverTaskWakeListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private OverTaskWakeListAdapter.ViewHolder target;

    public OverTaskWakeListAdapter$ViewHolder_ViewBinding(OverTaskWakeListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view that is not a TextView makes the
        // constructor throw, and the message names the field.
        target.mCarNoTv = Utils.findRequiredViewAsType(source, R.id.car_no_tv, "field 'mCarNoTv'", TextView.class);
        target.mUnitShowTv = Utils.findRequiredViewAsType(source, R.id.unit_show_tv, "field 'mUnitShowTv'", TextView.class);
        // The view ids differ from the field names (mSnShowTv uses ordersn_show_tv, mUseShowTv
        // uses use_type_show_tv), so change the layout and this binding together.
        target.mSnShowTv = Utils.findRequiredViewAsType(source, R.id.ordersn_show_tv, "field 'mSnShowTv'", TextView.class);
        target.mUseShowTv = Utils.findRequiredViewAsType(source, R.id.use_type_show_tv, "field 'mUseShowTv'", TextView.class);
        target.mWarningTimeShowTv = Utils.findRequiredViewAsType(source, R.id.warning_time_show_tv, "field 'mWarningTimeShowTv'", TextView.class);
        target.mDriverShowTv = Utils.findRequiredViewAsType(source, R.id.driver_show_tv, "field 'mDriverShowTv'", TextView.class);
    }

    @Override
    public void unbind() {
        OverTaskWakeListAdapter.ViewHolder target = this.target;
        // The target is cleared before the fields, so a repeated unbind throws rather than running
        // again.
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
