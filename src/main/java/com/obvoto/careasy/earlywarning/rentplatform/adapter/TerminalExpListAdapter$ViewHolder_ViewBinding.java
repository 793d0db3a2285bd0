/*
 * Connects the six text fields of TerminalExpListAdapter.ViewHolder to views found by id in a row,
 * and clears them again on unbind. The constructor does every lookup at once. Unbind nulls both
 * the fields and its own target, so a second unbind throws.
 */
package com.obvoto.careasy.earlywarning.rentplatform.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;

public class TerminalExpListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks these bindings as already cleared.
     */
    private TerminalExpListAdapter.ViewHolder target;

    public TerminalExpListAdapter$ViewHolder_ViewBinding(TerminalExpListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or has the wrong type, and the quoted field name
        // goes into that error message.
        target.mCarNoTv = Utils.findRequiredViewAsType(source, R.id.car_no_tv, "field 'mCarNoTv'", TextView.class);
        target.mUnitShowTv = Utils.findRequiredViewAsType(source, R.id.unit_show_tv, "field 'mUnitShowTv'", TextView.class);
        target.mExpTypeShowTv = Utils.findRequiredViewAsType(source, R.id.exp_type_show_tv, "field 'mExpTypeShowTv'", TextView.class);
        target.mTerminalNoShowTv = Utils.findRequiredViewAsType(source, R.id.terminal_no_show_tv, "field 'mTerminalNoShowTv'", TextView.class);
        target.mWarningTimeShowTv = Utils.findRequiredViewAsType(source, R.id.warning_time_show_tv, "field 'mWarningTimeShowTv'", TextView.class);
        target.mSitesShowTv = Utils.findRequiredViewAsType(source, R.id.sites_show_tv, "field 'mSitesShowTv'", TextView.class);
    }

    @Override
    public void unbind() {
        TerminalExpListAdapter.ViewHolder target = this.target;
        // Checking this before clearing makes a repeated unbind fail loudly rather than silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCarNoTv = null;
        target.mUnitShowTv = null;
        target.mExpTypeShowTv = null;
        target.mTerminalNoShowTv = null;
        target.mWarningTimeShowTv = null;
        target.mSitesShowTv = null;
    }
}
