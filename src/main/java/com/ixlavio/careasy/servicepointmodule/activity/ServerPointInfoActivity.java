/*
 * Opens through start, which stores the title and branch id as extras. loadStatus reads the branch
 * id back, and addTabs builds a car-status tab and a driver-status tab, both given that id.
 */
package com.ixlavio.careasy.servicepointmodule.activity;

import android.content.Context;
import android.content.Intent;

import com.ixlavio.careasy.servicepointmodule.R;
import com.ixlavio.careasy.servicepointmodule.fragment.CarStatusFragment;
import com.ixlavio.careasy.servicepointmodule.fragment.DriverStatusFragment;
import com.obvoto.careasy.baselib.base.viewpager.IndicatorFragmentActivity;
import com.obvoto.careasy.baselib.base.viewpager.TabInfo;

import java.util.List;

/**
 * One service point: its cars and its drivers, each a tab listing them by state.
 */
public class ServerPointInfoActivity extends IndicatorFragmentActivity {

    private String branchId;

    public static void start(Context context, String title, String branchId) {
        Intent intent = new Intent(context, ServerPointInfoActivity.class);
        intent.putExtra("titlename", title);
        intent.putExtra("branchId", branchId);
        context.startActivity(intent);
    }

    @Override
    protected void loadStatus() {
        branchId = getIntent().getStringExtra("branchId");
    }

    @Override
    protected int addTabs(List<TabInfo> tabs) {
        tabs.add(new TabInfo(0, getString(R.string.menu_car_status), CarStatusFragment.newInstance(branchId)));
        tabs.add(new TabInfo(1, getString(R.string.menu_driver_status), DriverStatusFragment.newInstance(branchId)));
        return 0;
    }
}
