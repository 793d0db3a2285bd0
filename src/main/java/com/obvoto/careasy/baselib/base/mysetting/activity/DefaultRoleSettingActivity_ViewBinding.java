/*
 * Finds R.id.listview in the given view and assigns it to DefaultRoleSettingActivity's listview
 * field. It fails at once if that view is missing or has the wrong type, and it sets the field
 * back to null on unbind.
 */
package com.obvoto.careasy.baselib.base.mysetting.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.view.ExtendedListView;

public class DefaultRoleSettingActivity_ViewBinding implements Unbinder {
  private DefaultRoleSettingActivity target;

  public DefaultRoleSettingActivity_ViewBinding(DefaultRoleSettingActivity target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ExtendedListView.class);
  }

  @Override
  public void unbind() {
    DefaultRoleSettingActivity target = this.target;
    // The target is set to null on the first unbind, so a second call throws instead of clearing
    // the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
  }
}
