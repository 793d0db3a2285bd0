/*
 * Lets the user pick a driver from two pager tabs, one listing drivers of this unit and one
 * listing external-unit drivers. The tab titles come from a string array. As the listener for
 * AddExternalDriverDialog, it reloads the external list through lazyLoad whenever that dialog
 * reports a new driver.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.AddExternalDriverDialog;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.ExternalUnitDriverListFragment;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.ThisUnitDriverListFragment;

import java.util.ArrayList;

public class DriverSelectorActivity extends BaseActivity implements AddExternalDriverDialog.OnDriverAddedListener {


    private ViewPagerCompat viewPager;
    private SlidingTabLayout tabLayout;
    private String[] titles;
    /**
     * Pages in tab order: index 0 is the own-unit list and index 1 the external list, matched by
     * position to titles.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Direct handle on the second page, so onDriverAdded can reach it without going through the
     * pager.
     */
    private ExternalUnitDriverListFragment externalFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refueling_driver_selector_activity);
        initViews();
        setupToolbar();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void setupToolbar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.refueling_title_driver_selector));
    }

    private void initViews() {
        viewPager = (ViewPagerCompat) findViewById(R.id.pager);
        tabLayout  = (SlidingTabLayout) findViewById(R.id.tab_layout);
        titles = getResources().getStringArray(R.array.refueling_selector_driver_title);

        fragments.add(ThisUnitDriverListFragment.newInstance());

        externalFragment = ExternalUnitDriverListFragment.newInstance();
        fragments.add(externalFragment);

        // Keeping every page offscreen-alive keeps externalFragment attached, so onDriverAdded can
        // reload it even when the other tab is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setViewTouchMode(false);
        viewPager.setCurrentItem(0, false);
        // The titles array should hold one entry per fragment in the same order, since the tab
        // layout pairs them by index.
        tabLayout.setViewPager(viewPager, titles, this, fragments);
    }


    @Override
    public void onDriverAdded() {
        // isAdded skips the reload while the fragment is not attached, so lazyLoad is not called
        // from here without a host.
        if (externalFragment != null && externalFragment.isAdded()) {
            externalFragment.lazyLoad();
        }
    }
}
