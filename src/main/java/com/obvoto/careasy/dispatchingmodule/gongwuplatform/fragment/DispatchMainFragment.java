/*
 * Hosts two tabs, ScheduledNotCarFragment and then ScheduledCarFragment, in a ViewPagerCompat
 * linked to a SlidingTabLayout whose titles come from a string array. The pager, its adapter and
 * the tab strip are set up in initView through initViews, using the fragment's root view.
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

public class DispatchMainFragment extends BaseFragment {

    /**
     * Pages in display order, passed to MyFragmentAdapter along with the child fragment manager.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_viewpagercompat_slidingtablayout, container, false);
    }

    @Override
    protected void initView() {
        super.initView();
        initViews(getView());
    }

    private void initViews(View fragmentRootView) {
        ViewPagerCompat vp = (ViewPagerCompat) fragmentRootView.findViewById(R.id.pager);
        SlidingTabLayout tl = (SlidingTabLayout) fragmentRootView.findViewById(R.id.tab_layout);
        String[] dispatchingMainArray = getResources().getStringArray(R.array.dispatching_main_array);

        fragments.add(new ScheduledNotCarFragment());
        fragments.add(new ScheduledCarFragment());


        // The limit equals the page count, so both pages stay loaded while the user switches tabs.
        vp.setOffscreenPageLimit(fragments.size());
        vp.setCurrentItem(0, false);

        //设置适配器
        MyFragmentAdapter adapter = new MyFragmentAdapter(getChildFragmentManager(), fragments);

        vp.setAdapter(adapter);

        vp.setCurrentItem(0);
        // The tab titles come from dispatching_main_array and are linked to the pager after its
        // adapter is set.
        tl.setViewPager(vp, dispatchingMainArray);
    }

}
