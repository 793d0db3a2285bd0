/*
 * Hosts two usage-statistics pages, single car and all cars, in a pager switched by a segmented
 * tab bar. initViews builds the page list once, reusing a single-car fragment the child
 * FragmentManager already holds, and the inner adapter serves pages straight from that list. The
 * host's own lazyLoad does nothing. Instead, the first time the host becomes visible, it calls
 * lazyLoad on the single-car page, guarded by tabLoaded.
 */
package com.obvoto.careasy.vehiclestatistics.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.vehiclestatistics.R;

import java.util.ArrayList;

/**
 * 车辆统计
 */
public class VehicleUsageStatisticsFragment extends LazyBaseFragment implements OnTabSelectListener {

    private SegmentTabLayout tabLayout;
    private ViewPagerCompat viewPager;

    /**
     * Titles and fragments share indexes: position 0 is single car and position 1 is all cars.
     */
    private String tabTitles[];
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private VehicleUsagePagerAdapter pagerAdapter;

    private LazyBaseFragment singleCarFragment;

    //首次打开，加载单车辆界面
    private boolean tabLoaded = true;

    public static VehicleUsageStatisticsFragment newInstance() {
        VehicleUsageStatisticsFragment fragment = new VehicleUsageStatisticsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.statistics_vehicle_usage_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 首次可见时加载单车辆统计
     * @param isVisibleToUser 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Loading happens only once singleCarFragment exists. If the hint arrives before
        // initViews, tabLoaded stays true and a later visible call still triggers the load.
        if (isVisibleToUser) {
            if (singleCarFragment != null && tabLoaded) {
                tabLoaded = false;
                singleCarFragment.lazyLoad();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void lazyLoad() {

    }

    private void initViews(View view) {
        tabLayout = view.findViewById(R.id.tab_layout);
        tabTitles = getResources().getStringArray(R.array.statistics_usage_tab_title);

        viewPager = view.findViewById(R.id.pager);

        // The guard keeps the list from growing when the view is recreated while this instance is
        // kept. Reusing a SingleCarUsageStatisticsFragment found among the child fragments avoids
        // a second instance after state restore.
        if (fragments.isEmpty()) {
            for (Fragment f : getChildFragmentManager().getFragments()) {
                if (f instanceof SingleCarUsageStatisticsFragment) {
                    singleCarFragment = (LazyBaseFragment) f;
                }
            }
            if (null == singleCarFragment) {
                singleCarFragment = SingleCarUsageStatisticsFragment.newInstance();
            }
            fragments.add(singleCarFragment);
            fragments.add(VehicleAllCarUsageFragment.newInstance());
        }

        pagerAdapter = new VehicleUsagePagerAdapter(getChildFragmentManager());
        // The limit equals the page count (2), so both pages stay alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setViewTouchMode(true);
        viewPager.setCurrentItem(0, false);
        viewPager.setAdapter(pagerAdapter);

        // Tab positions map directly to pager positions through onTabSelect.
        tabLayout.setTabData(tabTitles);
        tabLayout.setOnTabSelectListener(this);
    }

    @Override
    public void onTabSelect(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * getItem returns the prebuilt instances from fragments rather than creating pages.
     * getPageTitle indexes tabTitles, so the title array needs at least as many entries as there
     * are fragments.
     */
    private class VehicleUsagePagerAdapter extends FragmentPagerAdapter {

        public VehicleUsagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }


        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
