/*
 * Shows a RouteListFragment built from the launching intent's extras under a titled bar, and hands
 * the back button to that fragment.
 */
package com.obvoto.careasy.carregistration.servicecenter.activity;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.carregistration.R;
import com.obvoto.careasy.carregistration.servicecenter.fragment.RouteListFragment;

/**
 * 备案路线记录
 */

public class RouteListActivity extends BaseActivity{
    RouteListFragment routeListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carregistration_car_easy_route_list_activity);
        initTitleBar();
        // Kept in a field so onBackPressed can reach the same instance; a new one replaces the
        // container contents on every onCreate.
        routeListFragment = RouteListFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.route_list_container,routeListFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // 返回由路线列表页处理
        if (routeListFragment!=null&&routeListFragment.isAdded()) {
            routeListFragment.finishWithResult();
        }
    }

    private void initTitleBar(){
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(RouteListActivity.this,getString(R.string.car_route_record))
        ;}
}
