/*
 * Assigns RentNewCarStatusCompleteActivity's layout holder and two text views from views under the
 * given root, and releases them on unbind.
 */
package com.obvoto.careasy.check.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.check.R;

public class RentNewCarStatusCompleteActivity_ViewBinding implements Unbinder {
  private RentNewCarStatusCompleteActivity target;

  public RentNewCarStatusCompleteActivity_ViewBinding(RentNewCarStatusCompleteActivity target,
      View source) {
    this.target = target;

    // The same three ids as the status screen are expected here; a layout without any of them
    // makes binding fail with the quoted field name.
    target.ll_fly_train = Utils.findRequiredViewAsType(source, R.id.ll_fly_train, "field 'll_fly_train'", LinearLayout.class);
      target.tv_fly_train = Utils.findRequiredViewAsType(source, R.id.tv_fly_train, "field 'tv_fly_train'", TextView.class);
      target.fly_train = Utils.findRequiredViewAsType(source, R.id.fly_train, "field 'fly_train'", TextView.class);
  }

  @Override
  public void unbind() {
    RentNewCarStatusCompleteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, target is null, so the activity's fields are cleared only once.
    this.target = null;

    target.ll_fly_train = null;
    target.tv_fly_train = null;
    target.fly_train = null;
  }
}
