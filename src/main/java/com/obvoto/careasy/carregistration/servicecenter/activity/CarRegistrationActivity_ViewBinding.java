/*
 * Finds the pager and the tab layout by id in the given root view and assigns them to the
 * activity's fields. unbind clears both fields and may be called only once; a second call throws
 * IllegalStateException.
 */
package com.obvoto.careasy.carregistration.servicecenter.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.carregistration.R;

public class CarRegistrationActivity_ViewBinding implements Unbinder {
    private CarRegistrationActivity target;

    public CarRegistrationActivity_ViewBinding(CarRegistrationActivity target, View source) {
        this.target = target;

        // The quoted field name goes into the error raised when the id is missing or the view has
        // another type.
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPagerCompat.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    }

    @Override
    public void unbind() {
        CarRegistrationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPager = null;
        target.mTabLayout = null;
    }
}
