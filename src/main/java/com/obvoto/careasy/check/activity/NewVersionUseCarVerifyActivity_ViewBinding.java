/*
 * Wires NewVersionUseCarVerifyActivity's pager and tab layout fields to views found under the
 * given root, and clears them again on unbind.
 */
package com.obvoto.careasy.check.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.check.R;

public class NewVersionUseCarVerifyActivity_ViewBinding implements Unbinder {
  private NewVersionUseCarVerifyActivity target;

  public NewVersionUseCarVerifyActivity_ViewBinding(NewVersionUseCarVerifyActivity target,
      View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is missing or the view has
    // another type.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPagerCompat.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
  }

  @Override
  public void unbind() {
    NewVersionUseCarVerifyActivity target = this.target;
    // Unbinding is allowed once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.mTabLayout = null;
  }
}
