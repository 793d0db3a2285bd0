package com.obvoto.careasy.baselib.base.viewpager;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of tabs over a pager: the subclass adds its tabs in addTabs and returns the one shown
 * first (an int extra "tab" overrides it); loadStatus reads what addTabs needs from the intent
 * before. A "titlename" extra sets the title bar.
 */
public abstract class IndicatorFragmentActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    protected ViewPager viewPager;
    protected TitleInIndicatorView indicator;
    protected ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
    protected IndicatorAdapter adapter;
    protected int currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_fragment_tab_fragment);
        String title = getIntent().getStringExtra("titlename");
        if (!TextUtils.isEmpty(title)) {
            new ActionBarTitleHelper().bindTitleBar(this, title);
        }
        loadStatus();
        currentTab = getIntent().getIntExtra("tab", addTabs(tabs));
        adapter = new IndicatorAdapter(this, getSupportFragmentManager(), tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(Math.max(1, tabs.size()));
        indicator = (TitleInIndicatorView) findViewById(R.id.pagerindicator);
        indicator.init(currentTab, tabs, viewPager);
        viewPager.setCurrentItem(currentTab);
    }

    /** Reads from the intent what addTabs needs; nothing by default. */
    protected void loadStatus() {
    }

    /** Adds the tabs to the list and returns the index of the one shown first. */
    protected abstract int addTabs(List<TabInfo> tabs);

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicator.onScrolled((viewPager.getWidth() + viewPager.getPageMargin()) * position + positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        indicator.onSwitched(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
