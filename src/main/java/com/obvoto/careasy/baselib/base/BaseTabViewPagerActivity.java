/*
 * Builds a screen with a title bar, a sliding tab strip and a swipeable pager of fragments,
 * leaving subclasses to fill tabInfos and name each tab. onCreate runs title bar setup, then title
 * text, then pager setup. tabInfos must already hold every tab when getTabTitles is called,
 * because its size drives the title check, the adapter and the offscreen limit.
 */
package com.obvoto.careasy.baselib.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.viewpager.IndicatorAdapter;
import com.obvoto.careasy.baselib.base.viewpager.TabInfo;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.IllegalInstantException;

public abstract class BaseTabViewPagerActivity extends BaseActivity {
    /**
     * Page shown first; a "tab" intent extra can replace this default of 0.
     */
    protected int tabIndex = 0;

    private TextView titleView;

    protected int initialTab = -1;
    protected ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();
    protected IndicatorAdapter indicatorAdapter = null;
    protected ViewPagerCompat viewPager;
    private SlidingTabLayout tabLayout;
    private String[] tabTitles;
    private String titleText;

    /** Returns one title per tab; the array length must match the tab count. */
    protected abstract String[] getTabTitles(List<TabInfo> tabInfos);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.car_easy_tab_and_viewpager_activity);
        initTitleBar();
        // Order matters: the title bar must exist before initTitle writes into titleView, and
        // initTitle must run first so titleText is set when initViewPager reapplies it.
        initTitle();
        initViewPager();
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();

        actionBarTitleHelper.bindTitleBar(this, "");
        titleView = actionBarTitleHelper.getTitleView();
    }

    protected void initTitle() {
        Intent intent = getIntent();
        // Both a missing intent and an intent without extras leave titleText unset.
        Bundle bundle = intent != null ? intent.getExtras() : null;
        if (bundle != null) {
            titleText = bundle.getString("titlename");
        }
        // A null or empty "titlename" falls back to the app name.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        } else {
            titleView.setText(R.string.app_name);
        }
    }

    protected void initViewPager() {
        viewPager = (ViewPagerCompat) findViewById(R.id.pager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        tabTitles = getTabTitles(tabInfos);
        // Fails fast when titles and tabs disagree; for example, three TabInfo entries with two
        // titles throw here before any adapter exists.
        if (null == tabTitles || tabTitles.length != tabInfos.size()) {
            throw new IllegalInstantException("Tab Title Array Error");
        }

        Intent data = getIntent();
        if (data != null) {
            // Keeps the current tabIndex when the extra is absent.
            tabIndex = data.getIntExtra("tab", tabIndex);
        }
        indicatorAdapter = new IndicatorAdapter(this, getSupportFragmentManager(), tabInfos);
        viewPager.setAdapter(indicatorAdapter);
        // A limit equal to the tab count keeps every page alive; with four tabs, swiping never
        // destroys a fragment.
        viewPager.setOffscreenPageLimit(tabInfos.size());
        viewPager.setCurrentItem(tabIndex);

        // Titles are matched to pages by array position.
        tabLayout.setViewPager(viewPager, tabTitles);
        viewPager.setPageMargin(0);
        viewPager.setPageMarginDrawable(R.color.page_viewer_margin_color1);
        // Keep the app name fallback when no title was passed in
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText("" + titleText);
        }
    }
}
