/*
 * Hosts the commute management screen as two tabs, current tasks and history tasks. A boolean
 * "flag" extra in the Intent opens the screen on the history tab. initTitle() turns that flag into
 * selectedTab, and initViewPager() applies it after the base class has built the pager.
 */
package com.obvoto.careasy.drivertask.tongqin.activity;

import com.obvoto.careasy.baselib.base.BaseTabViewPagerActivity;
import com.obvoto.careasy.baselib.base.viewpager.TabInfo;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.drivertask.R;
import com.obvoto.careasy.drivertask.tongqin.fragment.CommuteCurrentTaskFragment;
import com.obvoto.careasy.drivertask.tongqin.fragment.CommuteHistoryTaskFragment;

import java.util.List;

/**
 * 通勤管理
 */
public class CommuteTaskActivity extends BaseTabViewPagerActivity {
    private int selectedTab = 0;
    private boolean showHistoryTab = false;

    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.drivertask_tong_qin));
    }

    @Override
    protected void initTitle() {
        // A missing extra reads as false, which opens the current-task tab.
        showHistoryTab = getIntent().getBooleanExtra("flag", false);
        if (showHistoryTab) {
            selectedTab = 1;
        } else {
            selectedTab = 0;
        }
        initTitleBar();
    }

    @Override
    protected void initViewPager() {
        super.initViewPager();
        // Runs after super.initViewPager() so that the pager already has its pages when the
        // position is set.
        viewPager.setCurrentItem(selectedTab);
    }

    @Override
    protected String[] getTabTitles(List<TabInfo> tabInfoList) {
        // The list order sets the page positions, so index 0 and 1 here must match both the
        // selectedTab values and the title array returned below.
        tabInfoList.add(new TabInfo(0, getString(R.string.currenttask), CommuteCurrentTaskFragment.newInstance()));
        tabInfoList.add(new TabInfo(1, getString(R.string.historytask), CommuteHistoryTaskFragment.newInstance()));
        return new String[]{getString(R.string.currenttask), getString(R.string.historytask)};
    }
}
