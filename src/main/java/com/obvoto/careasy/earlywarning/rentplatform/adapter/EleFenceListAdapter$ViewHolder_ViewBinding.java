/*
 * Looks up the seven TextViews of an EleFenceListAdapter row by id and stores them in that
 * adapter's ViewHolder. ButterKnife.bind(this, view) in the holder's constructor finds this class
 * from the holder's name and calls this constructor.
 */
package com.obvoto.careasy.earlywarning.rentplatform.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.earlywarning.R;

public class EleFenceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EleFenceListAdapter.ViewHolder target;

  public EleFenceListAdapter$ViewHolder_ViewBinding(EleFenceListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required, so a missing id or a view that is not a TextView makes the
    // constructor throw, naming the field in the message.
    target.mCarNoTv = Utils.findRequiredViewAsType(source, R.id.car_no_tv, "field 'mCarNoTv'", TextView.class);
    target.mUnitShowTv = Utils.findRequiredViewAsType(source, R.id.unit_show_tv, "field 'mUnitShowTv'", TextView.class);
    target.mFenceNameShowTv = Utils.findRequiredViewAsType(source, R.id.fence_name_show_tv, "field 'mFenceNameShowTv'", TextView.class);
    target.mFenceTypeShowTv = Utils.findRequiredViewAsType(source, R.id.fence_type_show_tv, "field 'mFenceTypeShowTv'", TextView.class);
    target.mWarningTimeShowTv = Utils.findRequiredViewAsType(source, R.id.warning_time_show_tv, "field 'mWarningTimeShowTv'", TextView.class);
    target.mSitesShowTv = Utils.findRequiredViewAsType(source, R.id.sites_show_tv, "field 'mSitesShowTv'", TextView.class);
    target.mFenceRemarkShowTv = Utils.findRequiredViewAsType(source, R.id.fence_remark_show_tv, "field 'mFenceRemarkShowTv'", TextView.class);
  }

  @Override
  public void unbind() {
    EleFenceListAdapter.ViewHolder target = this.target;
    // Nulls target before clearing the holder's fields, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarNoTv = null;
    target.mUnitShowTv = null;
    target.mFenceNameShowTv = null;
    target.mFenceTypeShowTv = null;
    target.mWarningTimeShowTv = null;
    target.mSitesShowTv = null;
    target.mFenceRemarkShowTv = null;
  }
}
