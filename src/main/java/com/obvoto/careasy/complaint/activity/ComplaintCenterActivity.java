/*
 * Shows the complaint lists in a tabbed pager. The first tab always holds a ComplaintListFragment
 * built with false. A second one, built with true, is added only when the launching intent carries
 * is_driver set to true, and the tab strip is hidden otherwise. The flag is read in onCreate
 * before initViews, because initViews branches on it.
 */
package com.obvoto.careasy.complaint.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.complaint.R;
import com.obvoto.careasy.complaint.fragment.ComplaintListFragment;

import java.util.ArrayList;

/**
 * Description:投诉中心
 */

public class ComplaintCenterActivity extends BaseActivity {

    private ViewPagerCompat viewPager;
    private SlidingTabLayout tabLayout;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] tabTitles;
    /**
     * Defaults to false, so a launch without the is_driver extra produces a single page with no
     * visible tabs.
     */
    private boolean isDriver = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.complaint_center_activity);

        isDriver = getIntent().getBooleanExtra("is_driver",false);

        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this,getString(R.string.complaint_center));
    }

    private void initViews(){
        viewPager = (ViewPagerCompat) findViewById(R.id.pager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);

        tabTitles = getResources().getStringArray(R.array.center_tab_list);
        //第一个是车管办个人，第二个是司机个人投诉列表
        fragments.add(ComplaintListFragment.newInstance(false));
        //如果是司机，则添加为司机的标签页
        if (isDriver){
            // The tab strip is shown only in the two-page case; with a single page there is
            // nothing to switch between.
            tabLayout.setVisibility(View.VISIBLE);
            fragments.add(ComplaintListFragment.newInstance(true));
        }else {
            tabLayout.setVisibility(View.GONE);
        }

        // The limit equals the page count (1 or 2), so every page stays loaded when the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setViewTouchMode(false);
        viewPager.setCurrentItem(0,false);
        // Binding runs after the fragment list is final, so the tab layout receives all pages
        // along with the titles from center_tab_list.
        tabLayout.setViewPager(viewPager,tabTitles,this,fragments);
    }

}
