/*
 * Binds the activity's pager and tab layout fields to views found under a source view, and clears
 * them again in unbind. The constructor must run before those fields are used.
 */
package com.obvoto.careasy.check.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.check.R;

public class RentNewVersionUseCarVerifyActivity_ViewBinding implements Unbinder {
    private RentNewVersionUseCarVerifyActivity target;

    /**
     * findRequiredViewAsType throws if the id is absent from source or the view has a different
     * type. The field name is passed only for the error message.
     */
    public RentNewVersionUseCarVerifyActivity_ViewBinding(RentNewVersionUseCarVerifyActivity target, View source) {
        this.target = target;

        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPagerCompat.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    }

    @Override
    public void unbind() {
        RentNewVersionUseCarVerifyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields makes any second unbind call fail at the check above,
        // rather than clearing twice.
        this.target = null;

        target.mPager = null;
        target.mTabLayout = null;
    }
}
