/*
 * Builds a two-page tabbed pager for centralized dispatching, with a
 * CentralizedScheduledNotCarFragment first and a CentralizedScheduledCarFragment second.
 * onCreateView only inflates the layout. The pager and tabs are wired up later in initView. Tab
 * titles come from R.array.dispatching_main_array and are matched to the pages by index.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.MyFragmentAdapter;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.R;

import java.util.ArrayList;

/**
 * 集中调度主页面
 */

public class DispatchWithCentralizedMainFragment extends BaseFragment {

    public DispatchWithCentralizedMainFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_viewpagercompat_slidingtablayout, container, false);
    }

    /**
     * 初始化
     */
    @Override
    protected void initView() {
        super.initView();
        // getView returns the view built in onCreateView, so initView has to run after that view
        // exists.
        initViewPager(getView());
    }

    private void initViewPager(View v) {

        ViewPagerCompat viewPagerCompat = (ViewPagerCompat) v.findViewById(R.id.pager);
        SlidingTabLayout tabLayout = (SlidingTabLayout) v.findViewById(R.id.tab_layout);

        String[] tabTitles = getResources().getStringArray(R.array.dispatching_main_array);

        ArrayList<Fragment> fragments = new ArrayList<>();
        CentralizedScheduledNotCarFragment notCarFragment = new CentralizedScheduledNotCarFragment();
        fragments.add(notCarFragment);
        CentralizedScheduledCarFragment carFragment2 = new CentralizedScheduledCarFragment();
        fragments.add(carFragment2);

        // Setting the limit to the page count keeps both child pages alive, so switching tabs does
        // not rebuild them.
        viewPagerCompat.setOffscreenPageLimit(fragments.size());
        // The child fragment manager is used because these pages are nested inside this fragment.
        viewPagerCompat.setAdapter(new MyFragmentAdapter(getChildFragmentManager(), fragments));
        viewPagerCompat.setCurrentItem(0, false);
        tabLayout.setViewPager(viewPagerCompat, tabTitles);

    }

}
