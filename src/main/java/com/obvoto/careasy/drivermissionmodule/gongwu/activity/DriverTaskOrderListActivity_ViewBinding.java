/*
 * Connects DriverTaskOrderListActivity to its layout: the constructor finds the pager and tab
 * layout views in the source view and stores them in the activity's fields, and unbind clears
 * those fields. Unbind may run only once per binding.
 */
package com.obvoto.careasy.drivermissionmodule.gongwu.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;

public class DriverTaskOrderListActivity_ViewBinding implements Unbinder {
    private DriverTaskOrderListActivity target;

    public DriverTaskOrderListActivity_ViewBinding(DriverTaskOrderListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the requested type, so a layout change surfaces here at bind time.
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPagerCompat.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    }

    @Override
    public void unbind() {
        DriverTaskOrderListActivity target = this.target;
        // The target is nulled on the first call, so a second unbind reaches this line and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPager = null;
        target.mTabLayout = null;
    }
}
