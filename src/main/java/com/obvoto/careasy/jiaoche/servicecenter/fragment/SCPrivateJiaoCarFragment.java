/*
 * Hosts four handover-review list pages in a ViewPager, with a sliding tab strip above them.
 * BaseFragment's initView hook finds the views and builds the pages. Tab titles come from a string
 * array that must follow the same order as the four fragments.
 */
package com.obvoto.careasy.jiaoche.servicecenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.MyFragmentAdapter;
import com.obvoto.careasy.R;

import java.util.ArrayList;

/**
 * 交车审核的分页容器
 */
public class SCPrivateJiaoCarFragment extends BaseFragment {
    private ViewPager viewPager;
    private String[] tabTitles;
    private SlidingTabLayout tabLayout;

    public static SCPrivateJiaoCarFragment newInstance() {
        return new SCPrivateJiaoCarFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.jiaoche_rent_jiaoche, container, false);
    }

    @Override
    protected void initView() {
        super.initView();
        initViews(getView());
        setupPages();
    }

    private void initViews(View view) {
        tabLayout = (SlidingTabLayout)view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager)view.findViewById(R.id.viewpager);
        // A limit of 4 covers the other three pages, so swiping never destroys a page or its list
        // state.
        viewPager.setOffscreenPageLimit(4);
    }

    public void setupPages() {
        tabTitles = getResources().getStringArray(R.array.jiaoche_check_tab_title_array);
        ArrayList<Fragment> fragments = new ArrayList<>();
        // List order sets each tab's position; the voided-records page is last.
        fragments.add(new SCJiaocarWaitVerFragment());
        fragments.add(new SCJiaoCarHasVerifyFragment());
        fragments.add(new SCJiaocarCancleFragment());
        fragments.add(new SCJiaocarWasteFragment());
        // The child fragment manager is used because the pages are nested inside this fragment.
        MyFragmentAdapter adapter = new MyFragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // setViewPager with titles expects one title per page, in the adapter's order.
        tabLayout.setViewPager(viewPager, tabTitles);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
