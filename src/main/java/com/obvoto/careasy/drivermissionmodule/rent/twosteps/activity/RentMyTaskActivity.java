/*
 * Shows a driver's tasks in two tabs, current and history. The boolean "flag" extra picks the
 * history tab as the one to open first, and the "titlename" extra supplies the title.
 */
package com.obvoto.careasy.drivermissionmodule.rent.twosteps.activity;

import android.content.Intent;

import com.obvoto.careasy.baselib.base.BaseTabViewPagerActivity;
import com.obvoto.careasy.baselib.base.viewpager.TabInfo;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.fragment.RentCurrentTaskFragment;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.fragment.RentHistoryTaskFragment;

import java.util.List;

/**
 * 我的任务
 */

public class RentMyTaskActivity extends BaseTabViewPagerActivity {

    // 0: 当前任务；1：历史任务
    private int tabIndex = 0;
    private boolean flag = false;
    private String titlename;

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, titlename);
    }

    /**
     * Reads both extras and sets tabIndex before the pager is built.
     */
    @Override
    protected void initTitle() {
        Intent intent = getIntent();
        flag = intent.getBooleanExtra("flag", false);
        titlename = intent.getStringExtra("titlename");
        if (flag) {
            tabIndex = 1;
        } else {
            tabIndex = 0;
        }
        initTitleBar();
    }

    @Override
    protected void initViewPager() {
        super.initViewPager();

        // tabIndex is already set here, so initViewPager must run after initTitle.
        viewPager.setCurrentItem(tabIndex);
    }

    @Override
    protected String[] getTabTitles(List<TabInfo> fragments) {
        // Both fragments receive tabIndex, which is the index of the opening tab, not their own
        // position.
        fragments.add(new TabInfo(0, getString(R.string.currenttask), RentCurrentTaskFragment.newInstance(tabIndex)));//当前任务
        fragments.add(new TabInfo(1, getString(R.string.historytask), RentHistoryTaskFragment.newInstance(tabIndex)));//历史任务
        // The titles are returned in the same order as the TabInfo entries added above.
        return new String[]{getString(R.string.currenttask), getString(R.string.historytask)};
    }
}
