/*
 * Fills WarningInfoActivity's tab layout and pager fields from the given view by id when
 * ButterKnife.bind(this) runs; unbind clears them again.
 */
package com.obvoto.careasy.earlywarning.rentplatform.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.earlywarning.R;

public class WarningInfoActivity_ViewBinding implements Unbinder {
  private WarningInfoActivity target;

  public WarningInfoActivity_ViewBinding(WarningInfoActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPagerCompat.class);
  }

  @Override
  public void unbind() {
    WarningInfoActivity target = this.target;
    // A second unbind call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mPager = null;
  }
}
