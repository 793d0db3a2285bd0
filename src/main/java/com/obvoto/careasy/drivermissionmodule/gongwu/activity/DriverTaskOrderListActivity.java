/*
 * Shows the driver's task list as two swipeable tabs, current tasks and history tasks, under a
 * title bar with a return-car link on the right. onCreate binds the views, reads the return-car
 * setting from shared preferences, then sets up the title bar and the pager in that order. The
 * intent extra "flag" picks the tab shown first. The return-car link is shown only when the stored
 * setting parses as true, and tapping it opens DriverReturnBackActivity.
 */
package com.obvoto.careasy.drivermissionmodule.gongwu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.drivermissionmodule.gongwu.fragment.CurrentTaskFragment;
import com.obvoto.careasy.drivermissionmodule.gongwu.fragment.HistoryTaskFragment;

import java.util.ArrayList;

/**
 * 司机端任务列表，
 */

public class DriverTaskOrderListActivity extends BaseActivity {
    /**
     * Filled in by ButterKnife.bind in onCreate, so it is null before that call and must not be
     * used earlier.
     */
    @BindView(R.id.pager)
    ViewPagerCompat mPager;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;

    /**
     * Page order in this list fixes the tab indices: 0 is current tasks and 1 is history.
     * setupViewPager appends to it, so each call adds two more pages.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Either 0 or 1, set from the intent before setupViewPager selects the page.
     */
    private int startTabIndex = 0;
    private boolean startOnHistory = false;
    /**
     *是否开启退车的flag
     */
    private String openReturnBackFlag ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drivermission_car_easy_tab_and_viewpager_activity);
        ButterKnife.bind(this);
        // Must run before readStartTabAndSetupTitleBar, because setupTitleBar reads
        // openReturnBackFlag and would otherwise see null.
        loadReturnBackFlag();
        readStartTabAndSetupTitleBar();
        // Runs last, after bind has filled mPager and mTabLayout and after startTabIndex is known.
        setupViewPager();
    }

    protected void readStartTabAndSetupTitleBar() {
        // A missing extra counts as false, so the list opens on the current-task tab unless the
        // caller passes "flag" as true.
        startOnHistory = getIntent().getBooleanExtra("flag", false);
        if (startOnHistory) {
            startTabIndex = 1;
        } else {
            startTabIndex = 0;
        }
        setupTitleBar();
    }

    private void loadReturnBackFlag() {
        // Always re-read on create, so a changed preference takes effect the next time this screen
        // opens.
        openReturnBackFlag = CommonUtils.getSharedPreferences(DriverTaskOrderListActivity.this, "user_info_car").getString("openReturnBack","");
    }

    private void setupTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.mytask));
        TextView rightTv = actionBarTitleHelper.getRightTitleView();
        rightTv.setText(R.string.jiaoche_return_back);
        // The click listener below is attached either way, but when the flag is not true the view
        // is GONE and cannot be tapped.
        if(JsonUtils.parseBoolean(openReturnBackFlag,"")) {
            rightTv.setVisibility(View.VISIBLE);
        } else{
            rightTv.setVisibility(View.GONE);
        }
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DriverReturnBackActivity.start(DriverTaskOrderListActivity.this);
            }
        });
    }

    private void setupViewPager() {
        // Titles are matched to fragments by position, so the string array must list current
        // before history to line up with the order below.
        String[] mTitles = getResources().getStringArray(R.array.task_array);

        fragments.add(new CurrentTaskFragment());
        fragments.add(new HistoryTaskFragment());
        // A limit equal to the page count (2) keeps both fragments alive when switching tabs, so
        // neither is rebuilt on swipe.
        mPager.setOffscreenPageLimit(fragments.size());
        mPager.setViewTouchMode(false);
        mTabLayout.setViewPager(mPager, mTitles, this, fragments);
        // Called after the tab layout is attached so the selected tab follows the chosen page; for
        // example, "flag" true gives index 1 and opens on history.
        mPager.setCurrentItem(startTabIndex, false);
    }
}
