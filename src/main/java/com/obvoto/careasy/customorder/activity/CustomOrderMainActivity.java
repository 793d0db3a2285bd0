/*
 * Hosts a two-tab screen of customer orders: a ViewPagerCompat holds an in-progress order fragment
 * and a history order fragment, and a SlidingTabLayout above it shows their titles from a string
 * array. onCreate sets the layout and title bar, finds both views, then builds the fragment list
 * and links it to the tabs.
 */
package com.obvoto.careasy.customorder.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.customorder.fragment.CustomDoingOrderFragment;
import com.obvoto.careasy.customorder.fragment.CustomHistoryOrderFragment;

import java.util.ArrayList;

public class CustomOrderMainActivity extends BaseActivity {
    private SlidingTabLayout tabLayout;
    private ViewPagerCompat viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    private int initialPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customorder_main_activity);
        setupTitleBar();
        findViews();
        // Runs only after findViews, because initViewPager uses viewPager and tabLayout, which stay
        // null until then.
        initViewPager();
    }

    private void initViewPager() {
        // Titles are matched to fragments by index, so the array's first entry labels the
        // in-progress tab and its second labels the history tab.
        String[] fragmentName = getResources().getStringArray(R.array.customorder_order_verify);

        fragments.add(new CustomDoingOrderFragment());
        fragments.add(new CustomHistoryOrderFragment());
        // The offscreen limit equals the fragment count (2), so neither page is destroyed when the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setViewTouchMode(false);
        tabLayout.setViewPager(viewPager, fragmentName, this, fragments);
        // The false argument jumps straight to initialPage (0, the in-progress tab) without a
        // scroll animation.
        viewPager.setCurrentItem(initialPage, false);
    }

    private void findViews() {
        viewPager = (ViewPagerCompat) findViewById(R.id.pager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
    }

    private void setupTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.customorder_customer_billing));
    }
}
