/*
 * Hosts WeiBaoBidingFragment and WeiBaoBidedFragment as two pages of a pager under a sliding tab
 * strip, with the first tab's title carrying a bid count. The count starts from the "bidCount"
 * argument and is replaced by each WeiBaoBidCountEvent. A sticky WeiBaoBidFinishEvent moves the
 * pager to the event's page after 500 ms. EventBus registration starts in initView and ends in
 * onDestroy, which also drops any pending page switch.
 */
package com.obvoto.careasy.weibao.fragment;

import android.os.Bundle;
import android.os.Handler;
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
import com.obvoto.careasy.weibao.bean.WeiBaoBidCountEvent;
import com.obvoto.careasy.weibao.bean.WeiBaoBidFinishEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 竞价主页面
 */
public class WeiBaoBidMainFragment extends BaseFragment {

    private ViewPagerCompat viewPager;
    private SlidingTabLayout tabLayout;
    private String[] tabTitles;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Raw count text for the first tab; empty or "0" shows the plain title.
     */
    private String bidCount;
    /**
     * Tied to the thread that creates the fragment, so the delayed page switches run on that
     * thread.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_viewpagercompat_slidingtablayout, container, false);
    }

    @Override
    protected void initView() {
        super.initView();
        // A sticky WeiBaoBidFinishEvent may be delivered during this call, before setupViews
        // assigns viewPager; its handler only posts a delayed runnable, so the pager is set by the
        // time that runs.
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            bidCount = bundle.getString("bidCount");
        }

        setupViews(getView());
    }

    private void setupViews(View view) {
        viewPager = view.findViewById(R.id.pager);
        tabLayout = view.findViewById(R.id.tab_layout);
        tabTitles = new String[] { getString(R.string.biding), getString(R.string.bided) };

        Fragment appoitmentFragment = new WeiBaoBidingFragment();
        Fragment checkFragment = new WeiBaoBidedFragment();
        fragments.add(appoitmentFragment);
        fragments.add(checkFragment);
        // A limit equal to the page count of 2 keeps both child fragments alive while switching
        // tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        MyFragmentAdapter myAdapter = new MyFragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(myAdapter);
        //设置当前显示的fragment
        viewPager.setCurrentItem(0, false);
        //给滑动tabLayout设置标题和绑定viewPager
        tabLayout.setViewPager(viewPager, tabTitles);

        updateTabTitle();
    }

    private void updateTabTitle() {
        // E.g. bidCount "3" appends the tab_num_format text built with "3" to the first title,
        // while an empty count per JsonUtils.isEmpty or "0" resets it to the bare title.
        if (JsonUtils.isEmpty(bidCount) || TextUtils.equals("0", bidCount)) {
            tabLayout.getTitleView(0).setText(tabTitles[0]);
        } else {
            tabLayout.getTitleView(0).setText(tabTitles[0] + getString(R.string.tab_num_format, bidCount));
        }
    }

    /**
     * Sticky, so an event posted before this fragment registered still selects a page;
     * event.getPosition() is used as the page index once the delay has passed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final WeiBaoBidFinishEvent event) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (event != null) {
                    viewPager.setCurrentItem(event.getPosition());
                }
            }
        }, 500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WeiBaoBidCountEvent event) {
        if (event != null) {
            bidCount = event.getBidCount();
            updateTabTitle();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            // Removes a page switch still waiting in the queue, so it cannot run against this
            // destroyed fragment's pager.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
