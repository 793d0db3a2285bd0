/*
 * Main vehicle-statistics screen. It pages through three fragments: dispatch counts, model ranking
 * and usage ranking, in that order. A TabLayout is bound to the pager, and a separate row of three
 * text tabs, each with an indicator view, switches pages on click. onClick first clears all three
 * text tabs through resetTabs, then highlights the clicked one and moves the pager to its page.
 * The page indexes used there must match the order in which the fragments are added.
 */
package com.obvoto.careasy.vehiclestatistics.rent.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.vehiclestatistics.R;
import com.obvoto.careasy.vehiclestatistics.rent.fragment.RentDispatchStatisticsFragment;
import com.obvoto.careasy.vehiclestatistics.rent.fragment.RentVehicleModelsStatisticsFragment;
import com.obvoto.careasy.vehiclestatistics.rent.fragment.RentVehicleUsageStatisticsFragment;

import java.util.ArrayList;

/**
 * 车辆统计主界面
 */
public class RentStatisticsMainActivity extends BaseActivity implements View.OnClickListener {


    private TextView dispatchTv, usageTv, modelsTv;
    private View dispatchView, usageView, modelsView;
    private ViewPagerCompat viewPager;
    /**
     * Read from the statistics_tab_title array; it needs at least as many entries as fragments, or
     * getPageTitle will index past its end.
     */
    private String[] tabTitles;
    private TabLayout tabLayout;

    /**
     * List order fixes the page indexes used by onClick: 0 dispatch, 1 models, 2 usage.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statistics_main_activity);

        initViews();

        initTitleBar();

    }

    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.statistics_car_statistics));
    }

    private void initViews() {
        dispatchTv = (TextView) findViewById(R.id.dispatch_tv);
        dispatchTv.setOnClickListener(this);
        dispatchView = findViewById(R.id.dispatch_view);
        usageTv = (TextView) findViewById(R.id.usage_tv);
        usageTv.setOnClickListener(this);
        usageView = findViewById(R.id.usage_view);
        modelsTv = (TextView) findViewById(R.id.models_tv);
        modelsTv.setOnClickListener(this);
        modelsView = findViewById(R.id.models_view);
        viewPager = (ViewPagerCompat) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        tabTitles = getResources().getStringArray(R.array.statistics_tab_title);

        fragments.add(RentDispatchStatisticsFragment.newInstance()); //调度次数统计
        fragments.add(RentVehicleModelsStatisticsFragment.newInstance()); //车型排名统计
        fragments.add(RentVehicleUsageStatisticsFragment.newInstance()); //使用率排名统计

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instances built once in initViews rather than creating new ones per
                // call.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        // Limit comes from the title count; with three titles the limit is 3, which covers both
        // neighbours of any page, so all three fragments stay loaded.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        viewPager.setViewTouchMode(true);
        viewPager.setCurrentItem(0, false);
        // The initial highlight is set by hand to match page 0, since nothing else syncs the text
        // tabs on start.
        resetTabs();
        dispatchTv.setActivated(true);
        dispatchView.setVisibility(View.VISIBLE);

        // The TabLayout takes its labels from getPageTitle, so tabTitles order must follow the
        // fragment order.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * This class registers no page-change listener, so the text-tab highlight changes only here,
     * on click.
     */
    @Override
    public void onClick(View v) {
        resetTabs();
        if (v.getId() == R.id.dispatch_tv) {
            dispatchTv.setActivated(true);
            dispatchView.setVisibility(View.VISIBLE);
            if (viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0, false);
            }
        } else if (v.getId() == R.id.usage_tv) {
            usageTv.setActivated(true);
            usageView.setVisibility(View.VISIBLE);
            // The usage tab maps to index 2 and the models tab to index 1, following the fragment
            // order, not the on-screen tab order.
            if (viewPager.getCurrentItem() != 2) {
                viewPager.setCurrentItem(2, false);
            }
        } else if (v.getId() == R.id.models_tv) {
            modelsTv.setActivated(true);
            modelsView.setVisibility(View.VISIBLE);
            if (viewPager.getCurrentItem() != 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    /**
     * Clears every text tab and indicator so that exactly one is re-highlighted by the caller.
     */
    private void resetTabs() {
        dispatchTv.setActivated(false);
        dispatchView.setVisibility(View.GONE);
        modelsTv.setActivated(false);
        modelsView.setVisibility(View.GONE);
        usageTv.setActivated(false);
        usageView.setVisibility(View.GONE);
    }
}
