/*
 * Shows two child list pages under a sliding tab strip and keeps a pending count in the first
 * tab's title. The count starts from the "checkCount" argument and is replaced whenever a
 * WeiBaoShenHeCountEvent arrives on the main thread; the pending-list fragment posts that event
 * after each successful load. EventBus registration happens in initView and is undone in
 * onDestroyView, so counts are received only while the view exists.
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
import com.obvoto.careasy.weibao.bean.WeiBaoShenHeCountEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeiBaoShenHeMainFragment extends BaseFragment {
    /**
     * Pages in tab order: index 0 is the pending list, the only tab whose title carries a count.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private String checkCount;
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
            checkCount = bundle.getString("checkCount");
        }
        initViews(getView());
    }

    private void initViews(View view) {
        ViewPagerCompat viewPager = (ViewPagerCompat) view.findViewById(R.id.pager);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_layout);

        tabTitles = new String[] {
                getString(R.string.notdeal),
                getString(R.string.hasdeal)
        };

        WeiBaoWaitShenHeFragment waitShenHeFragment = new WeiBaoWaitShenHeFragment();
        WeiBaoHasShenHeFragment hasShenHeFragment = new WeiBaoHasShenHeFragment();
        fragments.add(waitShenHeFragment);
        fragments.add(hasShenHeFragment);

        // With 2 pages the retained limit is 2, which asks the pager to keep both pages alive
        // while either one is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new MyFragmentAdapter(getChildFragmentManager(), fragments));
        viewPager.setCurrentItem(0, false);
        tabLayout.setViewPager(viewPager, tabTitles);

        updateTabTitle();
    }

    /**
     * Relies on the tabs that setViewPager has already built from tabTitles. A count such as "5"
     * appends the tab_num_format text to the first title. A null, empty or "0" count restores the
     * plain title, so a count that drops to zero clears the suffix.
     */
    private void updateTabTitle() {
        if (!JsonUtils.isEmpty(checkCount) && !TextUtils.equals("0", checkCount)) {
            tabLayout.a(0).setText(tabTitles[0] + getString(R.string.tab_num_format, checkCount));
        } else {
            tabLayout.a(0).setText(tabTitles[0]);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WeiBaoShenHeCountEvent weiBaoShenHeCountEvent) {
        if (weiBaoShenHeCountEvent != null) {
            checkCount = weiBaoShenHeCountEvent.getCheckCount();
            updateTabTitle();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
