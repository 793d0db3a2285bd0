/*
 * Looks up three views by id under the source root and assigns them to RentNewCarStatusActivity's
 * fields, then nulls those fields when unbound.
 */
package com.obvoto.careasy.check.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.check.R;

public class RentNewCarStatusActivity_ViewBinding implements Unbinder {
  private RentNewCarStatusActivity target;

  public RentNewCarStatusActivity_ViewBinding(RentNewCarStatusActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the view is absent or not of the requested
    // class.
    target.ll_fly_train = Utils.findRequiredViewAsType(source, R.id.ll_fly_train, "field 'll_fly_train'", LinearLayout.class);
      target.tv_fly_train = Utils.findRequiredViewAsType(source, R.id.tv_fly_train, "field 'tv_fly_train'", TextView.class);
      target.fly_train = Utils.findRequiredViewAsType(source, R.id.fly_train, "field 'fly_train'", TextView.class);
  }

  @Override
  public void unbind() {
    RentNewCarStatusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the exception above instead of nulling the
    // fields twice.
    this.target = null;

    target.ll_fly_train = null;
    target.tv_fly_train = null;
    target.fly_train = null;
  }
}
