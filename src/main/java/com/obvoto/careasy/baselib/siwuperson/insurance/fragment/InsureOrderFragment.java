/*
 * Hosts the insurance order tabs: a ViewPager fed by a state pager adapter, with a PagerTab strip
 * showing titles from a string array. There are four pages, one per status argument "", "1", "2"
 * and "3", so each child fragment requests orders for its own status. Pages are built with the
 * child fragment manager, which ties their lifecycle to this fragment.
 */
package com.obvoto.careasy.baselib.siwuperson.insurance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.view.PagerTab;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险订单主页面
 */
public class InsureOrderFragment extends BaseFragment {

    /**
     * 标题数组
     */
    private String[] titles;

    /**
     * Fragment集合
     */
    private List<BaseFragment> fragments;

    /**
     * 标题
     */
    private PagerTab tabTitle;

    /**
     * Shared by initViews and PageChangeListener, which moves it to the selected page.
     */
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.car_easy_insure_order, container, false);
        initViews(view);
        return view;
    }

    /**
     * 初始化布局
     */
    private void initViews(View view) {
        // Indexed by getPageTitle, so the array needs at least as many entries as getCount
        // returns, which is four.
        titles = getResources().getStringArray(R.array.insure_order_title);
        fragments = new ArrayList<>();

        tabTitle = (PagerTab) view.findViewById(R.id.tab_title);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Only the size of this list is used in practice, through getCount; getItem builds its own
        // instances for positions 0 to 3.
        fragments.add(AllInsureOrderFragment.newInstance(""));
        fragments.add(InsureCommitOrderFragment.newInstance("1"));
        fragments.add(InsureAcceptOrderFragment.newInstance("2"));
        fragments.add(InsureCompeletOrderFragment.newInstance("3"));
        // The child fragment manager keeps the pages nested inside this fragment rather than the
        // activity.
        InsurePagerAdapter adapter = new InsurePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabTitle.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // Set after setViewPager, so it is registered once the pager is attached to the tab strip.
        tabTitle.setOnPageChangeListener(new PageChangeListener());
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Moves the pager to the page that was just selected.
            viewPager.setCurrentItem(arg0);
        }

    }

    /**
     * ViewPager的适配器
     */
    class InsurePagerAdapter extends FragmentStatePagerAdapter {

        public InsurePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Returns a new instance each time, built with the same status argument as above,
            // since the state adapter may ask again for a page it has destroyed.
            switch (i) {
                case 0:
                    return AllInsureOrderFragment.newInstance("");
                case 1:
                    return InsureCommitOrderFragment.newInstance("1");
                case 2:
                    return InsureAcceptOrderFragment.newInstance("2");
                case 3:
                    return InsureCompeletOrderFragment.newInstance("3");
                default:
                    return fragments.get(i);
            }
        }

        @Override
        public int getCount() {
            // Four, from the list filled in initViews; this bounds both getItem positions and
            // title lookups.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position i shows titles[i], e.g. page 1 shows the second array entry.
            return titles[position];
        }
    }
}
