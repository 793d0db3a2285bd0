/*
 * Binds RentNewDispatchCheckActivity's five view fields from the source root by id and sets them
 * all back to null when unbound.
 */
package com.obvoto.careasy.check.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.check.R;

public class RentNewDispatchCheckActivity_ViewBinding implements Unbinder {
  private RentNewDispatchCheckActivity target;

  public RentNewDispatchCheckActivity_ViewBinding(RentNewDispatchCheckActivity target,
      View source) {
    this.target = target;

    target.ll_fly_train = Utils.findRequiredViewAsType(source, R.id.ll_fly_train, "field 'll_fly_train'", LinearLayout.class);
      target.tv_fly_train = Utils.findRequiredViewAsType(source, R.id.tv_fly_train, "field 'tv_fly_train'", TextView.class);
      target.fly_train = Utils.findRequiredViewAsType(source, R.id.fly_train, "field 'fly_train'", TextView.class);
    // Beyond the three fly_train views shared with the status screens, this screen also binds the
    // team-leading and primary-contact text views, both required in the layout.
    target.tvTeamLeading = Utils.findRequiredViewAsType(source, R.id.tv_team_leading, "field 'tvTeamLeading'", TextView.class);
    target.tvPrimaryContact = Utils.findRequiredViewAsType(source, R.id.tv_primary_contact, "field 'tvPrimaryContact'", TextView.class);
  }

  @Override
  public void unbind() {
    RentNewDispatchCheckActivity target = this.target;
    // A second unbind throws here instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_fly_train = null;
    target.tv_fly_train = null;
    target.fly_train = null;
    target.tvTeamLeading = null;
    target.tvPrimaryContact = null;
  }
}
