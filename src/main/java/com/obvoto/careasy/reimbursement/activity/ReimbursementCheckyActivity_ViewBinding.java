/*
 * Binds and releases the two views of ReimbursementCheckyActivity. The constructor looks up pager
 * and tab_layout in source and stores them on the activity's fields, and it fails if either one is
 * missing or has the wrong type. unbind clears those fields and drops the activity reference.
 */
package com.obvoto.careasy.reimbursement.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;

public class ReimbursementCheckyActivity_ViewBinding implements Unbinder {
    private ReimbursementCheckyActivity target;

    public ReimbursementCheckyActivity_ViewBinding(ReimbursementCheckyActivity target, View source) {
        this.target = target;

        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPagerCompat.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    }

    @Override
    public void unbind() {
        ReimbursementCheckyActivity target = this.target;
        // A second call to unbind throws, because target was already set to null by the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPager = null;
        target.mTabLayout = null;
    }
}
