/*
 * Activity on BaseRentActivity that shows tabs in a ViewPager with a TitleInIndicatorView and a
 * title bar. onCreate binds the title bar, and readTitleFromIntent stores the "titlename" extra in
 * the static titleName and in the title view. setupTabs then takes the start tab from the subclass
 * or the "tab" extra, wires the pager and indicator, sets the title and saves the selected tab id
 * in shared preferences. titleName is never cleared in this class, so it may still hold another
 * instance's value; setupTabs checks this instance's extras before using it.
 */
package com.obvoto.careasy.baselib.base.viewpager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseRentActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 和tab绑定的Activity
 */
public abstract class IndicatorRentFragmentInstanceActivity extends BaseRentActivity implements ViewPager.OnPageChangeListener {
    protected ViewPager viewPager;

    protected TitleInIndicatorView titleIndicator;

    private TextView titleView;

    protected int selectedIndex = 0;
    protected int currentTab = -1;

    protected ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();

    protected IndicatorAdapter adapter = null;
    private static String titleName;

    private Bundle extras;
    private Intent intent;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initTitleView();
        readTitleFromIntent();
        setupTabs();
        viewPager.setPageMargin(0);
        viewPager.setPageMarginDrawable(R.color.page_viewer_margin_color1);
    }

    @Override
    protected void onDestroy() {
        // Clearing the shared list first lets notifyDataSetChanged report 0 pages before the
        // adapter is detached.
        tabs.clear();
        tabs = null;
        adapter.notifyDataSetChanged();
        adapter = null;
        viewPager.setAdapter(null);
        viewPager = null;
        titleIndicator = null;
        super.onDestroy();
    }

    /**
     * 刷新页面内容
     */
    protected void readTitleFromIntent() {
        // If the intent is missing, extras stays null and titleName is left as it was.
        intent = getIntent();
        if (null == intent) {
            return;
        }
        extras = intent.getExtras();
        if (extras != null) {
            // getString yields null when the extras lack "titlename", which clears any earlier
            // value in that case.
            titleName = extras.getString("titlename");
            if (!TextUtils.isEmpty(titleName)) {
                titleView.setText(titleName);
            } else {
                titleView.setText(R.string.app_name);
            }
        }
    }
    /**
     * titleView组件初始化
     */
    private void initTitleView() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this,"");
        titleView = actionBarTitleHelper.getTitleView();
    }

    private final void setupTabs() {
        selectedIndex = computeInitialTab(tabs);
        Intent intent = getIntent();
        if (intent != null) {
            // The "tab" extra wins over the subclass choice: if computeInitialTab returns 1, tab=2
            // starts at 2, and without the extra 1 stays.
            selectedIndex = intent.getIntExtra("tab", selectedIndex);
        }

        Log.d("DxFragmentActivity", "mTabs.size() == " + tabs.size()
                + ", cur: " + selectedIndex);

        adapter = new IndicatorAdapter(this, getSupportFragmentManager(), tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        // A limit equal to the tab count keeps every page in memory.
        viewPager.setOffscreenPageLimit(tabs.size());
        titleIndicator = (TitleInIndicatorView) findViewById(R.id.pagerindicator);
        titleIndicator.init(selectedIndex, tabs, viewPager);

        // The indicator is hidden only when there is exactly one tab.
        if (tabs.size()==1){
            titleIndicator.setVisibility(View.GONE);
        }else {
            titleIndicator.setVisibility(View.VISIBLE);
        }
        viewPager.setCurrentItem(selectedIndex);
        currentTab = selectedIndex;

        // titleName is static, so it is only used when this instance's intent supplied it;
        // otherwise the app name is shown.
        titleView.setText(extras != null && !TextUtils.isEmpty(titleName)
                ? titleName : getString(R.string.app_name));

        prefs = this.getSharedPreferences("currentposition", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // currentTab must index an existing tab: an empty list or an out-of-range "tab" extra
        // makes get throw IndexOutOfBoundsException. commit() writes synchronously.
        prefsEditor.putString("mCurrentTab", "" + tabs.get(currentTab).getId());
        prefsEditor.commit();
    }

    @Override
    public void onBackPressed() {
        // Calls finish() without super.onBackPressed, so the superclasses' back handling is
        // skipped.
        finish();
    }

    protected int getLayoutId() {
        return R.layout.title_fragment_intent_tab_activity;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
                "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    protected abstract int computeInitialTab(List<TabInfo> tabs);
}
