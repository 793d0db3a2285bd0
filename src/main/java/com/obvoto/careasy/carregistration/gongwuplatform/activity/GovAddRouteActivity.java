/*
 * Puts a GovAddRouteFragment under a titled bar, with the launch intent's extras as the fragment's
 * arguments.
 */
package com.obvoto.careasy.carregistration.gongwuplatform.activity;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.carregistration.gongwuplatform.fragment.GovAddRouteFragment;

/**
 * 添加补录行程（公务平台）: hosts GovAddRouteFragment with the caller's extras as its arguments.
 */
public class GovAddRouteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carregistration_car_easy_add_route_activity);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.carregistration_add_route));
        // Only on a fresh start: after recreation the fragment manager restores the fragment with
        // its arguments and state, and replacing it would throw that state away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.add_route_container,
                    GovAddRouteFragment.newInstance(getIntent().getExtras())).commit();
        }
    }
}
