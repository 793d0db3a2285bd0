/*
 * Shows the sort mode of common addresses and common routes as two ViewPager pages under a title
 * indicator. Tapping the finish text in the title bar saves the order of whichever page is
 * showing. setupPager fills tabs through addTabs, builds the adapter and registers this activity
 * as the page listener, which keeps the indicator and currentPosition in step with swipes. onClick
 * reads currentPosition to choose between TBCommonUsedSortAddressFragment.saveSortOrder and
 * TBCommonUsedSortRouteFragment.submitSort.
 */
package com.obvoto.careasy.baselib.base.address.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.address.fragment.TBCommonUsedSortAddressFragment;
import com.obvoto.careasy.baselib.base.address.fragment.TBCommonUsedSortRouteFragment;
import com.obvoto.careasy.baselib.base.viewpager.TabInfo;
import com.obvoto.careasy.baselib.base.viewpager.TitleInIndicatorView;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.adapter.PersonTravelMainTabAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用路线排序首页
 */
public class TBCommonUsedSortAddressActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView finishButton;
    private TitleInIndicatorView indicator;
    private ViewPagerCompat viewPager;
    private PersonTravelMainTabAdapter tabAdapter;
    private int pendingPosition = 0;

    protected List<TabInfo> tabs = new ArrayList<>();
    /**
     * Holds the most recently selected tab; onPageSelected updates it and onClick reads it.
     */
    protected int currentPosition = 0;
    /**
     * Holds the position where the pager last came to rest; it is -1 until setupPager runs.
     */
    protected int settledPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_pesron_travel_activity);
        initTitleBar();
        // initViewPager must run before setupPager, because setupPager uses the indicator and
        // pager that initViewPager looks up.
        initViewPager();
        setupPager();
    }

    private void initTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper ();
        titleHelper.bindTitleBar(this, getString(R.string.common_management));
        finishButton = titleHelper.getRightTitleView();
        finishButton.setText(getResources().getString(R.string.finish));
        finishButton.setTextColor(getResources().getColor(R.color.c7));
        finishButton.setOnClickListener(this);
    }

    private void initViewPager() {
        indicator = (TitleInIndicatorView) findViewById(R.id.pagerindicator);
        viewPager = (ViewPagerCompat) this.findViewById(R.id.pager);
        viewPager.setViewTouchMode(false);
    }

    private void setupPager() {
        currentPosition = addTabs(tabs);
        tabAdapter = new PersonTravelMainTabAdapter(this, getSupportFragmentManager(), tabs);
        viewPager.setPageMargin(0);
        viewPager.setPageMarginDrawable(R.color.page_viewer_margin_color1);
        viewPager.setAdapter(tabAdapter);
        viewPager.addOnPageChangeListener(this);
        // The offscreen limit equals the tab count, so both sort pages stay loaded while the user
        // switches between them.
        viewPager.setOffscreenPageLimit(tabs.size());
        indicator.init(currentPosition, tabs, viewPager);
        // The indicator is hidden when there is a single tab; addTabs adds two here, so it is
        // shown.
        if (tabs.size() == 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }
        viewPager.setCurrentItem(currentPosition);
        settledPosition = currentPosition;
    }

    private int addTabs(List<TabInfo> tabs) {
        // Fragment instances, each created with this activity, are stored in the tabs and given to
        // the adapter.
        tabs.add(new TabInfo(0, getString(R.string.commonaddress), TBCommonUsedSortAddressFragment.newInstance(this)));
        tabs.add(new TabInfo(1, getString(R.string.common_route), TBCommonUsedSortRouteFragment.newInstance(this)));
        // The return value becomes currentPosition, so the address page opens first.
        return 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The indicator receives an absolute scroll offset: the page width plus margin, times the
        // page index, plus the partial offset. With width 1080, margin 0, position 1 and 200
        // pixels, the offset is 1280.
        this.indicator.onScrolled((viewPager.getWidth() + (viewPager.getPageMargin())) * position + positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        indicator.onSwitched(position);
        this.currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is ViewPager's idle state, which is reached when a swipe or setCurrentItem
        // settles.
        if (state == 0) {
            settledPosition = currentPosition;

        }
    }

    /**
     * Positions other than 0 and 1 do nothing. Because currentPosition changes in onPageSelected,
     * a tap made during a swipe saves the page being moved to.
     */
    @Override
    public void onClick(View v) {
        //排序
        if (currentPosition == 0) {
            TBCommonUsedSortAddressFragment.saveSortOrder();
        } else if (currentPosition == 1) {
            TBCommonUsedSortRouteFragment.submitSort();
        }

    }
}
