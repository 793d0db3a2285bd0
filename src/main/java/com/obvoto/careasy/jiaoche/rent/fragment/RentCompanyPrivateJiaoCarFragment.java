/*
 * Hosts four company list fragments in a ViewPager under a SlidingTabLayout, with tab titles from
 * jiaoche_check_tab_title_array. The pages are the company waiting-review, has-verify and cancel
 * fragments, plus SCJiaocarWasteFragment from the servicecenter package. The BaseFragment hook
 * initView finds the views and then builds the pages, so it relies on the view that onCreateView
 * returned. The order of the pages must match the order of the titles.
 */
package com.obvoto.careasy.jiaoche.rent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.MyFragmentAdapter;
import com.obvoto.careasy.jiaoche.R;
import com.obvoto.careasy.jiaoche.servicecenter.fragment.SCJiaocarWasteFragment;

import java.util.ArrayList;

/**
 * Description:供应商管辖下 租用交车验车进行中
 */
public class RentCompanyPrivateJiaoCarFragment extends BaseFragment {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private String[] titles;

    public  RentCompanyPrivateJiaoCarFragment() {}

    /**
     * Takes no arguments; the pages are built later in initView.
     */
    public static RentCompanyPrivateJiaoCarFragment newInstance() {
        return new RentCompanyPrivateJiaoCarFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.jiaoche_rent_jiaoche,container,false);
    }
    @Override
    protected void initView() {
        super.initView();
        initViews(getView());
        setupPages();
    }

    private void initViews(View root) {
        tabLayout = (SlidingTabLayout) root.findViewById(R.id.tab_layout);
        viewPager = (ViewPager)root.findViewById(R.id.viewpager);
        // With four pages, a limit of 4 keeps all of them alive, so switching tabs doesn't
        // recreate a page and reload its list.
        viewPager.setOffscreenPageLimit(4);//缓存多少个page
    }


    public void setupPages() {
        titles = getResources().getStringArray(R.array.jiaoche_check_tab_title_array);
        ArrayList<Fragment> pages = new ArrayList<>();
        pages.add(new RentCompanyJiaocarWaitVerFragment());
        pages.add(new RentCompanyJiaoCarHasVerifyFragment());
        pages.add(new RentCompanyJiaocarCancleFragment());
        pages.add(new SCJiaocarWasteFragment());
        // Uses the child fragment manager, so the pages are nested in this fragment and follow its
        // lifecycle.
        MyFragmentAdapter adapter = new MyFragmentAdapter(getChildFragmentManager(),pages);

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // The tab strip takes its titles from titles, indexed like pages.
        tabLayout.setViewPager(viewPager, titles);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
