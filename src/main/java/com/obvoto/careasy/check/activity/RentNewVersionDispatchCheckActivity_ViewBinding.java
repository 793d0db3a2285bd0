/*
 * Binds the pager and tab layout fields of the dispatch-check activity from a root view and nulls
 * them on unbind, which may succeed only once.
 */
package com.obvoto.careasy.check.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.check.R;

public class RentNewVersionDispatchCheckActivity_ViewBinding implements Unbinder {
    private RentNewVersionDispatchCheckActivity target;

    public RentNewVersionDispatchCheckActivity_ViewBinding(RentNewVersionDispatchCheckActivity target, View source) {
        this.target = target;

        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPagerCompat.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    }

    @Override
    public void unbind() {
        RentNewVersionDispatchCheckActivity target = this.target;
        // Because target is nulled on the first call, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPager = null;
        target.mTabLayout = null;
    }
}
