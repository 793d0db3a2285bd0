/*
 * Hosts the route-record list: it creates a RentRouteListFragment from the intent extras, puts it
 * into route_list_container and keeps a reference to it. Back presses are handed to that fragment,
 * so the fragment decides how the activity finishes.
 */
package com.obvoto.careasy.carregistration.rent.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.carregistration.rent.fragment.RentRouteListFragment;

public class RentRouteListActivity extends BaseActivity {

    RentRouteListFragment routeListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.carregistration_car_easy_route_list_activity);
        initTitleBar();

        // This runs on every creation, including after a configuration change; replace swaps out
        // any restored fragment, so routeListFragment always names the one added here.
        routeListFragment = RentRouteListFragment.newInstance(getIntent().getExtras());
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction()
                .replace(R.id.route_list_container, routeListFragment)
                .commit();
    }

    /**
     * super is not called, so back only leaves through finishWithResult; while the fragment is not
     * added, the press does nothing.
     */
    @Override
    public void onBackPressed() {
        if (routeListFragment != null && routeListFragment.isAdded()) {
            routeListFragment.finishWithResult();
        }
    }

    private void initTitleBar(){
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.car_route_record));
    }

}
