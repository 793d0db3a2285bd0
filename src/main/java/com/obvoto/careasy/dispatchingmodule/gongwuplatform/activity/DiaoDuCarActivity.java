/*
 * Builds a two-tab dispatching screen on the indicator base activity: the not-yet-scheduled list
 * at index 0 and the scheduled list at index 1. Each tab gets its title string and its fragment
 * class.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.viewpager.IndicatorFragmentActivity;
import com.obvoto.careasy.baselib.base.viewpager.TabInfo;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.fragment.ScheduledCarFragment;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.fragment.ScheduledNotCarFragment;

import java.util.List;

/**
 * 调度页面
 */
public class DiaoDuCarActivity extends IndicatorFragmentActivity {
    @Override
    protected int addTabs(List<TabInfo> tabs) {
        tabs.add(new TabInfo(0, getString(R.string.scheduled_not_car), ScheduledNotCarFragment.class));
        tabs.add(new TabInfo(1, getString(R.string.scheduled_car), ScheduledCarFragment.class));
        return 0;
    }
}
