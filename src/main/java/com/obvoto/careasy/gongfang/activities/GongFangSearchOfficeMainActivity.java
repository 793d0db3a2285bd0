/*
 * Shows a title bar and a two-page pager with sliding tab titles, holding yard search and unit
 * search fragments. Swiping is turned off, so pages change only through the tabs, and the pager
 * opens on the unit search page.
 */
package com.obvoto.careasy.gongfang.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.fragment.OfficeUnitSearchFragment;
import com.obvoto.careasy.gongfang.fragment.OfficeYardSearchFragment;

import java.util.ArrayList;

public class GongFangSearchOfficeMainActivity extends BaseActivity {

    ViewPagerCompat viewPager;
    SlidingTabLayout tabLayout;
    private String[] tabTitles;
    private ArrayList<Fragment> pageFragments = new ArrayList<Fragment>();
    /**
     * Index 1 is the second fragment added, OfficeUnitSearchFragment.
     */
    private int startPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_check_main_activity);

        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        ActionBarTitleHelper mTitleBarHelper = new ActionBarTitleHelper();
        mTitleBarHelper.bindTitleBar(this, getString(R.string.gongfang_office_search_title));
    }

    private void initViews() {

        viewPager = (ViewPagerCompat) findViewById(R.id.pager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);

        // Titles are matched to fragments by position, so this array's order must follow the order
        // of pageFragments.
        tabTitles = getResources().getStringArray(R.array.gongfang_search);

        pageFragments.add(new OfficeYardSearchFragment());
        pageFragments.add(new OfficeUnitSearchFragment());
        // A limit equal to the page count keeps both pages alive while the other is shown.
        viewPager.setOffscreenPageLimit(pageFragments.size());
        viewPager.setViewTouchMode(false);// 禁止滑动
        tabLayout.setViewPager(viewPager, tabTitles, this, pageFragments);
        // false jumps to the start page without a scroll animation.
        viewPager.setCurrentItem(startPage, false);


    }
}
