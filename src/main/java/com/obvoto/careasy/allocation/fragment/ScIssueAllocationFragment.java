/*
 * Builds a tab host: a ViewPagerCompat holding new instances of ScIssueNotAllocationFragment,
 * ScIssuAllocatedFragment and ScIssuRejectedAllocatedFragment, tied to a SlidingTabLayout whose
 * titles come from the allocation_issue_allocation string array. Everything is set up from
 * onCreateView, and the pager opens on page currentIndex.
 */
package com.obvoto.careasy.allocation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.allocation.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class ScIssueAllocationFragment extends BaseFragment {


    private ViewPagerCompat viewPager;
    private SlidingTabLayout tabLayout;
    private String[] tabTitles;

    /**
     * 默认显示第几页
     */
    private int currentIndex = 0;
    private ArrayList<Fragment> pages = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.allocation_issue_allocation_fragment,
                container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        viewPager = (ViewPagerCompat) view.findViewById(R.id.pager);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_layout);

        tabTitles = getResources().getStringArray(R.array.allocation_issue_allocation);
        ScIssueNotAllocationFragment allocationFragment = new ScIssueNotAllocationFragment();
        ScIssuAllocatedFragment allocatedFragment = new ScIssuAllocatedFragment();
        ScIssuRejectedAllocatedFragment rejectedAllocatedFragment = new ScIssuRejectedAllocatedFragment();
        // Cleared first, so a second onCreateView for the same instance replaces the pages instead
        // of adding three more.
        pages.clear();
        pages.add(allocationFragment);
        pages.add(allocatedFragment);
        pages.add(rejectedAllocatedFragment);

        // A limit of 3, the page count, keeps every page alive once created instead of recreating
        // it on swipes.
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setViewTouchMode(false);
        tabLayout.setViewPager(viewPager, tabTitles, getActivity(), pages);
        viewPager.setCurrentItem(currentIndex, false);

    }
}
