/*
 * Hosts the add-route screen: it sets the layout, binds the action-bar title, and on first
 * creation puts a RentAddRouteFragment into add_route_container, built from the extras of the
 * launching intent.
 */
package com.obvoto.careasy.carregistration.rent.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.carregistration.rent.fragment.RentAddRouteFragment;

public class RentAddRouteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.carregistration_car_easy_add_route_activity);

        initTitleBar();
        // The fragment is created only on first launch; after a configuration change the
        // restored fragment stays in the container.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            // replace swaps out whatever fragment is in the container, and commit only schedules
            // the transaction, so the fragment attaches after onCreate returns.
            fm.beginTransaction()
                .replace(R.id.add_route_container, RentAddRouteFragment.newInstance(getIntent().getExtras()))
                .commit();
        }
    }

    /**
     * A new ActionBarTitleHelper is built on each call and binds the add-route string as this
     * activity's title.
     */
    private void initTitleBar(){
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.carregistration_add_route));
    }

}
