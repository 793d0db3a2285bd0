/*
 * Hosts four child list fragments in a ViewPager paired with a sliding tab strip whose titles come
 * from a string array. The BaseFragment initView hook finds the views and then builds the tabs,
 * matching titles to fragments by position.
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

public class PersonRentPrivateJiaoCarFragment extends BaseFragment {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private String[] mTitles;


    public static PersonRentPrivateJiaoCarFragment newInstance() {
        return new PersonRentPrivateJiaoCarFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.jiaoche_rent_jiaoche, container, false);

    }

    @Override
    protected void initView() {
        super.initView();
        View view = getView();
        initViews(view);
        setupTabs();
    }
    private void initViews(View view) {
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        //设置缓存页面，当前页面的相邻N各页面都会被缓存
        viewPager.setOffscreenPageLimit(4);

    }

    public void setupTabs(){
        mTitles = getResources().getStringArray(R.array.jiaoche_check_tab_title_array);

        // The order of this list must match the title array, since the tab layout labels pages by
        // index.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new PersonRentJiaocarWaitVerFragment());
        fragments.add(new PersonRentJiaoCarHasVerifyFragment());
        fragments.add(new PersonJiaocarCancleFragment());
        fragments.add(new PersonJiaocarWasteFragment());
        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new MyFragmentAdapter(getChildFragmentManager(), fragments));
        //设置当前显示标签页为第一页
        viewPager.setCurrentItem(0);
        tabLayout.setViewPager(viewPager,mTitles);



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
