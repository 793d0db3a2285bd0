/*
 * Hosts two sorting pages, one for common addresses and one for common routes, in a ViewPager with
 * a title indicator. onCreate sets up the title bar, then the pager views, then the tabs, because
 * setupTabs uses viewPager and indicatorView. Page callbacks keep the indicator in step with the
 * pager and record the current page in selectedIndex. The "finish" title action calls the static
 * submitSortOrder of the fragment whose page is current.
 */
package com.obvoto.careasy.baselib.base.address.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.address.fragment.TGCommonUsedSortAddressFragment;
import com.obvoto.careasy.baselib.base.address.fragment.TGCommonUsedSortRouteFragment;
import com.obvoto.careasy.baselib.base.viewpager.TabInfo;
import com.obvoto.careasy.baselib.base.viewpager.TitleInIndicatorView;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.adapter.PersonTravelMainTabAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序
 */

public class TGCommonUsedSortAddressActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView titleRightText;
    private TitleInIndicatorView indicatorView;

    private ViewPagerCompat viewPager;
    private PersonTravelMainTabAdapter tabAdapter;
    private int currentPage = 0;

    protected List<TabInfo> tabs = new ArrayList<>();
    /**
     * selectedIndex changes on every onPageSelected. settledIndex copies it only once scrolling
     * goes idle, so the two can differ during a swipe.
     */
    protected int selectedIndex = 0;
    protected int settledIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_pesron_travel_activity);
        initTitleBar();
        initViewPager();
        setupTabs();
    }


    private void initTitleBar() {
        ActionBarTitleHelper titleBarHelper = new ActionBarTitleHelper();
        titleBarHelper.bindTitleBar(this, getString(R.string.common_management));
        titleRightText = titleBarHelper.getRightTitleView();
        titleRightText.setText(getResources().getString(R.string.finish));
        titleRightText.setTextColor(getResources().getColor(R.color.c7));
        titleRightText.setOnClickListener(this);
    }


    private void initViewPager() {
        // 添加viewpager和indicatorView
        indicatorView = (TitleInIndicatorView) findViewById(R.id.pagerindicator);
        viewPager = (ViewPagerCompat) findViewById(R.id.pager);
        viewPager.setViewTouchMode(false);
    }

    private void setupTabs() {
        // addTabs fills the shared tabs list and returns the default page, which is 0.
        selectedIndex = addTabs(tabs);
        tabAdapter = new PersonTravelMainTabAdapter(this, getSupportFragmentManager(), tabs);
        viewPager.setPageMargin(0);
        viewPager.setPageMarginDrawable(R.color.page_viewer_margin_color1);
        viewPager.setAdapter(tabAdapter);
        viewPager.addOnPageChangeListener(this);
        // The offscreen limit equals the tab count, 2 here, so neither sorting page is destroyed
        // when the user switches pages.
        viewPager.setOffscreenPageLimit(tabs.size());
        indicatorView.init(selectedIndex, tabs, viewPager);

        // The indicator is hidden only when there is a single tab. addTabs always adds two, so
        // here it stays visible.
        if (tabs.size() == 1) {
            indicatorView.setVisibility(View.GONE);
        } else {
            indicatorView.setVisibility(View.VISIBLE);
        }
        viewPager.setCurrentItem(selectedIndex);//默认展示
        settledIndex = selectedIndex;
    }

    /**
     * 设置tabs(addTabs)
     * 添加常用地址和常用线路两个排序页面，返回默认选中的位置
     */
    private int addTabs(List<TabInfo> tabs) {
        tabs.add(new TabInfo(0, getString(R.string.commonaddress),
                TGCommonUsedSortAddressFragment.newInstance(this)));
        tabs.add(new TabInfo(1, getString(R.string.common_route),
                TGCommonUsedSortRouteFragment.newInstance(this)));

        return 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // This converts the page index into an absolute scroll offset. For example, position 1, a
        // 1080 px width, a margin of 0 and 200 offset pixels give 1 × (1080 + 0) + 200 = 1280.
        indicatorView.onScrolled(position * (viewPager.getWidth() + viewPager.getPageMargin()) + positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // fragment的切换
        indicatorView.onSwitched(position);
        this.selectedIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            settledIndex = selectedIndex;
        }
    }

    @Override
    public void onClick(View v) {
        // selectedIndex is the last page selected, which can be set before a swipe settles. Index
        // 0 submits the address order, index 1 submits the route order, and any other value does
        // nothing.
        if (selectedIndex == 0) {
            TGCommonUsedSortAddressFragment.submitSortOrder();
        } else if (selectedIndex == 1) {
            TGCommonUsedSortRouteFragment.submitSortOrder();
        }
    }
}
