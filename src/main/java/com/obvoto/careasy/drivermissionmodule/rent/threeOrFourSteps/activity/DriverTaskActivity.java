/*
 * Shows a two-tab pager of current and history driver tasks, taking the title and the starting tab
 * from the launching intent. initTitle reads the extras and sets selectedTab, which initViewPager
 * and getTabTitles read afterwards; if they run before initTitle, they see the default of 0.
 */
package com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.activity;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseTabViewPagerActivity;
import com.obvoto.careasy.baselib.base.viewpager.TabInfo;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.fragment.CurrentTaskFragment;
import com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.fragment.HistoryTaskFragment;

import java.util.List;

public class DriverTaskActivity extends BaseTabViewPagerActivity {

    private int selectedTab = 0;
    private boolean showHistory = false;
    private String titleName;

    @Override
    protected void initTitle() {
        // A missing "flag" extra counts as false and opens the current-task tab (index 0), while
        // true opens the history tab (index 1).
        showHistory = getIntent().getBooleanExtra("flag", false);
        titleName = getIntent().getStringExtra("titlename");
        if (showHistory) {
            selectedTab = 1;
        } else {
            selectedTab = 0;
        }

        initTitleBar();
    }

    private void initTitleBar(){
        new ActionBarTitleHelper().bindTitleBar(this, titleName);
    }

    @Override
    protected void initViewPager() {
        super.initViewPager();
        viewPager.setCurrentItem(selectedTab);
    }

    @Override
    protected String[] getTabTitles(List<TabInfo> fragments) {
        //设置每个标题的Fragment
        fragments.add(new TabInfo(0, getString(R.string.currenttask), CurrentTaskFragment.newInstance(selectedTab)));
        // Both fragments receive the same selectedTab value rather than their own tab index.
        fragments.add(new TabInfo(1, getString(R.string.historytask), HistoryTaskFragment.newInstance(selectedTab)));

        // Titles are returned in the same order as the TabInfo entries, index 0 then 1, so each
        // label matches its page.
        return new String[]{getString(R.string.currenttask), getString(R.string.historytask)};
    }
}
