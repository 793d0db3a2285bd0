/*
 * Binds the ten TextView fields of GWTerminalWarnListAdapter.ViewHolder to the views of a list
 * row, and clears them again. The constructor looks up each view by id in the row's root and
 * assigns it directly to the holder's package-visible field. unbind then sets those same fields to
 * null. The binding object keeps the holder reference only between the two calls, so unbind can
 * run once.
 */
package com.obvoto.careasy.earlywarning.gongwuplatform.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;

public class GWTerminalWarnListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GWTerminalWarnListAdapter.ViewHolder target;

    /**
     * Each lookup is required. A missing id, or a view of another type under that id, makes the
     * ButterKnife helper fail with the quoted field name in its message instead of leaving the
     * field null.
     */
    public GWTerminalWarnListAdapter$ViewHolder_ViewBinding(GWTerminalWarnListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mCarNoTv = Utils.findRequiredViewAsType(source, R.id.car_no_tv, "field 'mCarNoTv'", TextView.class);
        target.mUnitShowTv = Utils.findRequiredViewAsType(source, R.id.unit_show_tv, "field 'mUnitShowTv'", TextView.class);
        target.mExpTypeShowTv = Utils.findRequiredViewAsType(source, R.id.exp_type_show_tv, "field 'mExpTypeShowTv'", TextView.class);
        target.mTerminalNoShowTv = Utils.findRequiredViewAsType(source, R.id.terminal_no_show_tv, "field 'mTerminalNoShowTv'", TextView.class);
        target.mWarningTimeShowTv = Utils.findRequiredViewAsType(source, R.id.warning_time_show_tv, "field 'mWarningTimeShowTv'", TextView.class);
        target.mSitesShowTv = Utils.findRequiredViewAsType(source, R.id.sites_show_tv, "field 'mSitesShowTv'", TextView.class);
        target.mStatusShowTv = Utils.findRequiredViewAsType(source, R.id.status_show_tv, "field 'mStatusShowTv'", TextView.class);
        target.mHandlerBtnTv = Utils.findRequiredViewAsType(source, R.id.mHandlerBtnTv, "field 'mHandlerBtnTv'", TextView.class);
        target.mWanDescShowTv = Utils.findRequiredViewAsType(source, R.id.warn_des_show_tv, "field 'mWanDescShowTv'", TextView.class);
        target.mUseShowTv = Utils.findRequiredViewAsType(source, R.id.use_type_show_tv, "field 'mUseShowTv'", TextView.class);
    }

    @Override
    public void unbind() {
        GWTerminalWarnListAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws, which enforces the run-once rule.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCarNoTv = null;
        target.mUnitShowTv = null;
        target.mExpTypeShowTv = null;
        target.mTerminalNoShowTv = null;
        target.mWarningTimeShowTv = null;
        target.mSitesShowTv = null;
        target.mStatusShowTv = null;
        target.mHandlerBtnTv = null;
        target.mWanDescShowTv = null;
        target.mUseShowTv = null;
    }
}
