/*
 * Finds the activity's tab layout and pager in the given view when constructed, and clears both
 * fields in unbind.
 */
package com.obvoto.careasy.earlywarning.servicecenterplatform.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.R;

public class ServiceCenterWarningInfoActivity_ViewBinding implements Unbinder {
    private ServiceCenterWarningInfoActivity target;

    public ServiceCenterWarningInfoActivity_ViewBinding(ServiceCenterWarningInfoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the expected type.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPagerCompat.class);
    }

    @Override
    public void unbind() {
        ServiceCenterWarningInfoActivity target = this.target;
        // The target is nulled after the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mPager = null;
    }
}
