/*
 * Shows two child list pages under a sliding tab strip and keeps the count of orders awaiting
 * acceptance in the first tab's title. The count comes first from the "acceptCount" argument, then
 * from each WeiBaoYanShouCountEvent delivered on the main thread; the waiting-list fragment posts
 * that event after each successful load. The subscription starts in initView and ends in
 * onDestroyView.
 */
package com.obvoto.careasy.weibao.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.MyFragmentAdapter;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.weibao.bean.WeiBaoYanShouCountEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeiBaoYanShouMainFragment extends BaseFragment {

    /**
     * Page order matters: index 0 is the waiting list, and only its title shows a count.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String acceptCount;
    private String[] tabTitles;
    private SlidingTabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_viewpagercompat_slidingtablayout, container, false);
    }

    @Override
    protected void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            acceptCount = bundle.getString("acceptCount");
        }
        initViews(getView());
    }

    private void initViews(View view) {
        ViewPagerCompat viewPager = (ViewPagerCompat) view.findViewById(R.id.pager);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_layout);

        tabTitles = new String[] {
                getString(R.string.nomaintancesyanshou),
                getString(R.string.maintancesyanshou1)
        };

        WeiBaoWaitYanShouFragment waitYanShouFragment = new WeiBaoWaitYanShouFragment();
        WeiBaoHasYanShouFragment hasYanShouFragment = new WeiBaoHasYanShouFragment();
        fragments.add(waitYanShouFragment);
        fragments.add(hasYanShouFragment);

        // With 2 pages the retained limit is 2, which asks the pager to keep the waiting list
        // alive while the second tab is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new MyFragmentAdapter(getChildFragmentManager(), fragments));
        viewPager.setCurrentItem(0, false);
        tabLayout.setViewPager(viewPager, tabTitles);

        updateTabTitle();
    }

    /**
     * Needs the tabs that setViewPager created. For an acceptCount of "12", the first title
     * becomes the base title plus the tab_num_format text with 12. A null, empty or "0" count
     * resets it to the base title.
     */
    private void updateTabTitle() {
        if (!JsonUtils.isEmpty(acceptCount) && !TextUtils.equals("0", acceptCount)) {
            tabLayout.a(0).setText(tabTitles[0] + getString(R.string.tab_num_format, acceptCount));
        } else {
            tabLayout.a(0).setText(tabTitles[0]);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WeiBaoYanShouCountEvent weiBaoYanShouCountEvent) {
        if (weiBaoYanShouCountEvent != null) {
            acceptCount = weiBaoYanShouCountEvent.getAcceptCount();
            updateTabTitle();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
