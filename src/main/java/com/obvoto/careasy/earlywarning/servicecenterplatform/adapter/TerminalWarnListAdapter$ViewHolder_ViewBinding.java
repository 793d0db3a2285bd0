/*
 * Fills the ten TextView fields of TerminalWarnListAdapter.ViewHolder from an inflated
 * terminal-warning row and clears them in unbind. Each field is found by resource id inside the
 * source view and cast to TextView, once per holder, when the holder's constructor calls
 * ButterKnife.bind. unbind is single-use: it drops the holder reference and then nulls each field.
 */
package com.obvoto.careasy.earlywarning.servicecenterplatform.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;

public class TerminalWarnListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a second unbind detect it.
   */
  private TerminalWarnListAdapter.ViewHolder target;

  public TerminalWarnListAdapter$ViewHolder_ViewBinding(TerminalWarnListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mCarNoTv = Utils.findRequiredViewAsType(source, R.id.car_no_tv, "field 'mCarNoTv'", TextView.class);
    target.mUnitShowTv = Utils.findRequiredViewAsType(source, R.id.unit_show_tv, "field 'mUnitShowTv'", TextView.class);
    target.mExpTypeShowTv = Utils.findRequiredViewAsType(source, R.id.exp_type_show_tv, "field 'mExpTypeShowTv'", TextView.class);
    target.mTerminalNoShowTv = Utils.findRequiredViewAsType(source, R.id.terminal_no_show_tv, "field 'mTerminalNoShowTv'", TextView.class);
    target.mWarningTimeShowTv = Utils.findRequiredViewAsType(source, R.id.warning_time_show_tv, "field 'mWarningTimeShowTv'", TextView.class);
    target.mSitesShowTv = Utils.findRequiredViewAsType(source, R.id.sites_show_tv, "field 'mSitesShowTv'", TextView.class);
    target.mStatusShowTv = Utils.findRequiredViewAsType(source, R.id.status_show_tv, "field 'mStatusShowTv'", TextView.class);
    // The handle button is bound as a TextView, so the adapter sets its visibility, tag and click
    // listener through this field.
    target.mHandlerBtnTv = Utils.findRequiredViewAsType(source, R.id.mHandlerBtnTv, "field 'mHandlerBtnTv'", TextView.class);
    target.mWanDescShowTv = Utils.findRequiredViewAsType(source, R.id.warn_des_show_tv, "field 'mWanDescShowTv'", TextView.class);
    target.mUseShowTv = Utils.findRequiredViewAsType(source, R.id.use_type_show_tv, "field 'mUseShowTv'", TextView.class);
  }

  @Override
  public void unbind() {
    TerminalWarnListAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws here.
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
