/*
 * Shows the route-selection screen: after setting the layout and binding the title bar, it puts a
 * new ChooseRouteMainFragment into the R.id.car_easy_rent_myorder container, which holds the
 * screen's content.
 */
package com.obvoto.careasy.applycar.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.obvoto.careasy.applycar.fragment.ChooseRouteMainFragment;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

/**
 * 选择路线
 */
public class ChooseRouteActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_rent_myorder);
        setupTitleBar();

        showRouteListFragment();
    }

    private void showRouteListFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ChooseRouteMainFragment mainListFragment = new ChooseRouteMainFragment();
        // replace rather than add, so any fragment already in the container is removed and only
        // one route list is shown; commit schedules the transaction instead of running it at once.
        ft.replace(R.id.car_easy_rent_myorder, mainListFragment);
        ft.commit();
    }

    private void setupTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.choose_route));
    }
}
