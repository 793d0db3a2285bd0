/*
 * Shows a flight search screen with two swipeable tabs behind a title indicator: one searches by
 * flight number, seeded with the "time" extra, and the other searches by departure and arrival
 * address. The ViewPager reports scrolls and page changes to this activity, which forwards them to
 * the indicator and tracks the current and settled positions. finishWithResult lets code holding
 * this activity close it with result code 111.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.viewpager.TabInfo;
import com.obvoto.careasy.baselib.base.viewpager.TitleInIndicatorView;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.adapter.PersonTravelMainTabAdapter;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.PreOrderInfoBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.fragment.airplane.SearchByFlightNumberFragment;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.fragment.airplane.SearchByRiseAndDownAddressFragment;

import java.util.ArrayList;
import java.util.List;

public class FlightSearchActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private TitleInIndicatorView titleIndicator;
    private ViewPagerCompat viewPager;
    private PersonTravelMainTabAdapter pagerAdapter;
    private String time;

    protected List<TabInfo> tabs = new ArrayList<>();
    /**
     * Stays -1 until the first scroll settles, then follows currentPosition.
     */
    protected int selectedPosition = -1;
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_flight_search_activity);
        initTitleBar();
        // Must run before setupViewPager, because addTabs hands time to the flight-number
        // fragment.
        readTimeExtra();
        initViews();
        setupViewPager();
    }

    private void readTimeExtra() {
        time = getIntent().getStringExtra("time");
    }

    private void initViews() {
        titleIndicator = (TitleInIndicatorView) findViewById(R.id.pagerindicator);
        viewPager = (ViewPagerCompat) findViewById(R.id.pager);
        viewPager.setViewTouchMode(true);
    }

    private void setupViewPager() {
        currentPosition = addTabs(tabs);
        // 初始化fragmentPager
        pagerAdapter = new PersonTravelMainTabAdapter(this, getSupportFragmentManager(), tabs);
        viewPager.setPageMargin(0);
        viewPager.setPageMarginDrawable(R.color.page_viewer_margin_color1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // The limit equals the tab count, so both fragments stay alive while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(tabs.size());
        titleIndicator.init(currentPosition, tabs, viewPager);
        // The indicator is hidden when only one tab exists; with the two tabs added here it shows.
        if (tabs.size() == 1) {
            titleIndicator.setVisibility(View.GONE);
        } else {
            titleIndicator.setVisibility(View.VISIBLE);
        }
        viewPager.setCurrentItem(currentPosition);
    }

    private int addTabs(List<TabInfo> tabs) {
        tabs.add(new TabInfo(0, getString(R.string.by_flight_number), SearchByFlightNumberFragment.newInstance(time)));
        // The cast to PreOrderInfoBean picks which newInstance overload receives the null.
        tabs.add(new TabInfo(1, getString(R.string.by_rise_down_address), SearchByRiseAndDownAddressFragment.newInstance((PreOrderInfoBean) null)));
        // Returns the tab index to open first, which is the flight-number tab.
        return 0;
    }

    private void initTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.choice_flight));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Turns page index plus offset into a pixel scroll for the indicator. Example: width 1080,
        // margin 0 (set above), position 1 and offset 200 give 1280.
        titleIndicator.onScrolled((viewPager.getWidth() + viewPager.getPageMargin()) * position
                + positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        titleIndicator.onSwitched(position);
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // The selection is committed only when the pager comes to rest, not during a drag.
            selectedPosition = currentPosition;
        }
    }

    /**
     * Result code 111 is delivered to whichever activity started this one for a result.
     */
    public void finishWithResult() {
        setResult(111);
        finish();
    }
}
