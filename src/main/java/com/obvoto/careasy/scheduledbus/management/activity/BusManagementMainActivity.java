/*
 * Hosts the bus management home screen: it sets the content layout, titles the bar with the
 * menu_bus_management string, and places BusManagementMainFragment into homepage_container.
 */
package com.obvoto.careasy.scheduledbus.management.activity;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.management.fragment.BusManagementMainFragment;

/**
 * 班车管理首页
 */
public class BusManagementMainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_management_main_avtivity);

        setupTitleBar();

        // The fragment is added only on first creation; after recreation the restored
        // instance in the container is reused.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.homepage_container, BusManagementMainFragment.newInstance())
                    .commit();
        }
    }

    /**
     * Delegates title binding to ActionBarTitleHelper, which receives this activity and the
     * localized title text.
     */
    private void setupTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this,getString(R.string.menu_bus_management));
    }


}
