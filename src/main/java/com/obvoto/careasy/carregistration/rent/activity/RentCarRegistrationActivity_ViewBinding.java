/*
 * Connects RentCarRegistrationActivity's pager and tab-layout fields to views. The constructor
 * finds both views in source and assigns them to the target, and unbind nulls them and drops the
 * target reference.
 */
package com.obvoto.careasy.carregistration.rent.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.R;

public class RentCarRegistrationActivity_ViewBinding implements Unbinder {
  private RentCarRegistrationActivity target;

  public RentCarRegistrationActivity_ViewBinding(RentCarRegistrationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, naming the field in the message.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPagerCompat.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
  }

  @Override
  public void unbind() {
    RentCarRegistrationActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.mTabLayout = null;
  }
}
