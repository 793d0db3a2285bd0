/*
 * Hosts a segmented tab bar over a pager of three child fragments for week, month and year usage.
 * initViews builds the fragments list, reusing a RentWeekUsageFragment already held by the child
 * FragmentManager. UsagePagerAdapter serves pages and titles from that list and tabTitles, and
 * selecting a tab moves the pager. This fragment's own lazyLoad does nothing; setUserVisibleHint
 * starts the week page's load once, the first time the fragment becomes visible with a week
 * fragment present.
 */
package com.obvoto.careasy.vehiclestatistics.rent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
 * A simple {@link Fragment} subclass.
 */
public class RentVehicleUsageStatisticsFragment extends LazyBaseFragment implements OnTabSelectListener {
    public RentVehicleUsageStatisticsFragment() {
        // Required empty public constructor
    }
    public static RentVehicleUsageStatisticsFragment newInstance() {
        RentVehicleUsageStatisticsFragment fragment = new RentVehicleUsageStatisticsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.statistics_vehicle_usage_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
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


    private SegmentTabLayout tabLayout;
    private String[] tabTitles;
    private ViewPagerCompat viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private UsagePagerAdapter pagerAdapter;
    private LazyBaseFragment weekFragment;

    private void initViews(View view) {
        tabLayout = (SegmentTabLayout) view.findViewById(R.id.tab_layout);
        tabTitles = getResources().getStringArray(R.array.statistics_tab_date);
        viewPager = view.findViewById(R.id.pager);

        // Cleared so a repeated onViewCreated does not add a second set of pages.
        fragments.clear();
        weekFragment = null;
        // After recreation the child manager may already hold the week page. Reusing it keeps
        // weekFragment pointing at the instance the pager shows, so the lazyLoad call in
        // setUserVisibleHint reaches it.
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof RentWeekUsageFragment) {
                weekFragment = (LazyBaseFragment) f;
            }
        }
        if (null == weekFragment) {
            weekFragment = RentWeekUsageFragment.newInstance();
        }
        fragments.add(weekFragment);
        fragments.add(RentMonthkUsageFragment.newInstance());
        fragments.add(RentYearkUsageFragment.newInstance());

        pagerAdapter = new UsagePagerAdapter(getChildFragmentManager());
        // A limit equal to the page count (3) keeps every page alive while switching between tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setViewTouchMode(true);
        viewPager.setCurrentItem(0, false);
        viewPager.setAdapter(pagerAdapter);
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
     * Pages are taken from the fragments list by position, so getItem returns the prebuilt
     * instances and never creates new ones.
     */
    private class UsagePagerAdapter extends FragmentPagerAdapter {

        public UsagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes tabTitles directly, so the string array needs an entry for each page.
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility can be reported before initViews has run, which is why weekFragment is
        // null-checked. needsRefresh limits the week load to once per instance of this fragment.
        if (isVisibleToUser && null != weekFragment && needsRefresh) {
            needsRefresh = false;
            weekFragment.lazyLoad();
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * True until the first visible call with a week fragment present triggers that fragment's
     * load.
     */
    private boolean needsRefresh = true;
}
