/*
 * Builds the delivery tab page: reads openReturnBack from the "user_info_car" preferences, then
 * fills a ViewPager with order-status fragments and gives it to a sliding tab bar with matching
 * titles. When openReturnBack is empty a fifth return tab and the title array that includes it are
 * used; otherwise there are four tabs. loadUserConfig must run before initTabViews and setupTabs
 * because both branch on that value.
 */
package com.obvoto.careasy.jiaoche.gongwuplatform.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.MyFragmentAdapter;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.jiaoche.R;

import java.util.ArrayList;

/**
 * 交车 页面管理
 */
public class PrivateJiaoCarFragment extends BaseFragment {

    private SlidingTabLayout tabLayout;

    private ViewPager viewPager;

    private String openReturnBack = null;

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        View localView = paramLayoutInflater.inflate(R.layout.jiaoche_rent_jiaoche, paramViewGroup, false);
        loadUserConfig();
        initTabViews(localView);
        setupTabs();
        return localView;
    }

    private void loadUserConfig() {
        SharedPreferences localSharedPreferences = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        openReturnBack = localSharedPreferences.getString("openReturnBack", "");
    }

    private void initTabViews(View paramView){
        tabLayout = (SlidingTabLayout) paramView.findViewById(R.id.tab_layout);
        viewPager = ((ViewPager)paramView.findViewById(R.id.viewpager));
        if (JsonUtils.isEqual(openReturnBack, "")) {
            // The limit is 5 with five tabs and 4 with four, so every tab page stays kept once
            // created.
            this.viewPager.setOffscreenPageLimit(5);
        } else {
            this.viewPager.setOffscreenPageLimit(4);
        }
    }

    public void setupTabs() {
        String[] arrayOfString;
        if (JsonUtils.isEqual(openReturnBack, "")) {
            arrayOfString = getResources().getStringArray(R.array.jiaoche_check_tab_title_with_return_array);
        } else {
            arrayOfString = getResources().getStringArray(R.array.jiaoche_check_tab_title_array);
        }

        // The order must match the title array chosen above, since setViewPager pairs titles with
        // pages by position.
        ArrayList<Fragment> mTabs = new ArrayList();
        mTabs.add(new JiaocarWaitVerFragment());
        mTabs.add(new JiaoCarHasVerifyFragment());
        mTabs.add(new JiaocarCancleFragment());
        mTabs.add(new JiaocarWasteFragment());
        if (JsonUtils.isEqual(openReturnBack, "")) {
            mTabs.add(new JiaoCarReturnFragment());
        }
        // Child fragment manager ties the tab fragments' lifecycle to this fragment.
        this.viewPager.setAdapter(new MyFragmentAdapter(getChildFragmentManager(), mTabs));
        this.viewPager.setCurrentItem(0);
        this.tabLayout.setViewPager(this.viewPager, arrayOfString);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
