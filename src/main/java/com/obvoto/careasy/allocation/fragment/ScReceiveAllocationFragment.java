/*
 * Sets up the same tab layout and title array as the issue tab host, binding a ViewPagerCompat to
 * a SlidingTabLayout and opening on page currentIndex.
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
public class ScReceiveAllocationFragment extends BaseFragment {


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
        // Inflates the same layout as ScIssueAllocationFragment, so the pager and tab layout ids
        // match.
        View view = inflater.inflate(R.layout.allocation_issue_allocation_fragment,
                container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        viewPager = (ViewPagerCompat) view.findViewById(R.id.pager);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_layout);

        tabTitles = getResources().getStringArray(R.array.allocation_issue_allocation);

        // pages holds no fragments in this class, so the offscreen page limit passed is 0 and the
        // tab layout receives an empty page list along with the titles.
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setViewTouchMode(false);
        tabLayout.setViewPager(viewPager, tabTitles, getActivity(), pages);
        viewPager.setCurrentItem(currentIndex, false);
    }
}
