package com.obvoto.careasy.baselib.base.viewpager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment of tabs over a pager, the fragment form of BaseTabViewPagerActivity: the subclass adds
 * its pages to the list and returns one title per page.
 */
public abstract class TabIndicatorBaseFragment extends BaseFragment {

    protected ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();
    protected IndicatorAdapter indicatorAdapter = null;
    protected ViewPagerCompat viewPager;
    protected SlidingTabLayout tabLayout;

    /** Adds the pages to the list and returns one title per page, in the same order. */
    protected abstract String[] initTabs(List<TabInfo> tabInfos);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.car_easy_tab_and_viewpager_activity, container, false);
        viewPager = (ViewPagerCompat) view.findViewById(R.id.pager);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_layout);
        tabInfos.clear();
        String[] titles = initTabs(tabInfos);
        indicatorAdapter = new IndicatorAdapter(getActivity(), getChildFragmentManager(), tabInfos);
        viewPager.setAdapter(indicatorAdapter);
        viewPager.setOffscreenPageLimit(tabInfos.size());
        tabLayout.setViewPager(viewPager, titles);
        return view;
    }
}
