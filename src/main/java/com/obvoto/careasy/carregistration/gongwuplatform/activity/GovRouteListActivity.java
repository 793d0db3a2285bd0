/*
 * Shows GovRouteListFragment, built from the launch intent's extras, under a titled bar. It keeps
 * a reference to the fragment so that back presses go to the fragment instead of closing the
 * screen.
 */
package com.obvoto.careasy.carregistration.gongwuplatform.activity;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.carregistration.gongwuplatform.fragment.GovRouteListFragment;

/**
 * 补录行程记录（公务平台）: hosts GovRouteListFragment; back hands the routes back through the
 * fragment's returnResult.
 */
public class GovRouteListActivity extends BaseActivity {

    private GovRouteListFragment routeListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carregistration_car_easy_route_list_activity);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.car_route_record));
        // Built anew on every create, including recreation, and swapped in by the replace below,
        // so this field refers to the fragment that is put on screen.
        routeListFragment = GovRouteListFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.route_list_container, routeListFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not close the activity by itself, and
        // before the fragment is added back does nothing.
        if (routeListFragment != null && routeListFragment.isAdded()) {
            routeListFragment.returnResult();
        }
    }
}
