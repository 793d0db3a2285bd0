/*
 * Statistics home screen that shows three pages in a ViewPagerCompat: dispatch, vehicle models and
 * vehicle usage, in that pager order. Two controls drive the same pager. One is a TabLayout bound
 * to the pager, with titles from statistics_tab_title. The other is three custom TextView tabs,
 * each with an indicator view. onClick clears every custom tab, highlights the tapped one and
 * moves the pager without animation.
 */
package com.obvoto.careasy.vehiclestatistics.activity;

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
import com.obvoto.careasy.vehiclestatistics.fragment.DispatchStatisticsFragment;
import com.obvoto.careasy.vehiclestatistics.fragment.VehicleModelsStatisticsFragment;
import com.obvoto.careasy.vehiclestatistics.fragment.VehicleUsageStatisticsFragment;

import java.util.ArrayList;

public class StatisticsMainActivity extends BaseActivity implements View.OnClickListener{

    private ViewPagerCompat viewPager;
    private TabLayout tabLayout;

    //派车统计
    private TextView dispatchTab;
    private View dispatchIndicator;

    //用车统计
    private TextView usageTab;
    private View usageIndicator;

    //车型统计
    private TextView modelsTab;
    private View modelsIndicator;

    /**
     * The insertion order below fixes the page indices: 0 is dispatch, 1 is models and 2 is usage.
     * The indices used in onClick rely on this.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * getPageTitle indexes this array by page position, so it needs at least as many entries as
     * fragments has. Its length also sets the offscreen limit.
     */
    private String [] tabTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statistics_main_activity);

        initViews();
        initTitleBar();
    }

    private void initTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.statistics_car_statistics));
    }

    private void initViews() {
        //TextViews
        dispatchTab = (TextView) findViewById(R.id.dispatch_tv);
        dispatchTab.setOnClickListener(this);
        dispatchIndicator = findViewById(R.id.dispatch_view);

        usageTab = (TextView) findViewById(R.id.usage_tv);
        usageTab.setOnClickListener(this);
        usageIndicator = findViewById(R.id.usage_view);

        modelsTab = (TextView) findViewById(R.id.models_tv);
        modelsTab.setOnClickListener(this);
        modelsIndicator = findViewById(R.id.models_view);

        //ViewPager
        viewPager = (ViewPagerCompat) findViewById(R.id.pager);
        //TabLayout
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        //初始化数据
        tabTitles =getResources().getStringArray(R.array.statistics_tab_title);
        fragments.add(DispatchStatisticsFragment.newInstance());
        fragments.add(VehicleModelsStatisticsFragment.newInstance());
        fragments.add(VehicleUsageStatisticsFragment.newInstance());

        // Returns the instances built above by position instead of creating a new fragment per
        // page.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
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
        // The limit is taken from the title count. With three titles, every page is kept alive
        // beside the current one, so switching pages does not rebuild fragments.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        viewPager.setViewTouchMode(true);
        viewPager.setCurrentItem(0, false);

        // The starting highlight matches page 0, which setCurrentItem selected above.
        resetTabs();
        dispatchTab.setActivated(true);
        dispatchIndicator.setVisibility(View.VISIBLE);
        // setupWithViewPager fills the TabLayout from the adapter's page titles. It must therefore
        // run after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        // Only the three custom tabs register this listener. Clearing first leaves exactly one tab
        // highlighted after each tap.
        resetTabs();

        //派车统计
        if (v.getId() == R.id.dispatch_tv) {
            dispatchTab.setActivated(true);
            dispatchIndicator.setVisibility(View.VISIBLE);
            // setCurrentItem is skipped when the pager already shows the target page.
            if (viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0, false);
            }
        } else if (v.getId() == R.id.usage_tv) { //用车统计
            usageTab.setActivated(true);
            usageIndicator.setVisibility(View.VISIBLE);
            // The usage tab maps to page 2 and the models tab to page 1, following the order of
            // fragments rather than the order of the tab fields.
            if (viewPager.getCurrentItem() != 2) {
                viewPager.setCurrentItem(2, false);
            }
        } else if (v.getId() == R.id.models_tv) { //车型统计
            modelsTab.setActivated(true);
            modelsIndicator.setVisibility(View.VISIBLE);
            if (viewPager.getCurrentItem() != 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    /**
     * 重置各个导航条到非选中状态
     */
    private void resetTabs() {
        dispatchTab.setActivated(false);
        dispatchIndicator.setVisibility(View.GONE);

        modelsTab.setActivated(false);
        modelsIndicator.setVisibility(View.GONE);

        usageTab.setActivated(false);
        usageIndicator.setVisibility(View.GONE);
    }
}
