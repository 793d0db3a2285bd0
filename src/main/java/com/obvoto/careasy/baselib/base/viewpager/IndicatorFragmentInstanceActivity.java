/*
 * Activity that lays out tabs in a ViewPager with a TitleInIndicatorView and a title bar. onCreate
 * sets the layout, binds the title bar and reads the "titlename" extra; setupTabs then picks the
 * start tab from the subclass and the "tab" extra, wires the pager and indicator, and records the
 * selected tab's id in shared preferences. titleName is static, so every instance of this class
 * and its subclasses shares it; showTitleFromIntent resets it before reading.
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
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 和tab绑定的Activity
 */
public abstract class IndicatorFragmentInstanceActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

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
		showTitleFromIntent();
		// Runs after the title is read, because setupTabs reuses titleName.
		setupTabs();
		viewPager.setPageMargin(0);
		viewPager.setPageMarginDrawable(R.color.page_viewer_margin_color1);
	}

	/**
	 * 刷新页面内容
	 */
	protected void showTitleFromIntent() {
		titleName = null;
		intent = getIntent();
		if (null == intent) {
			return;
		}
		extras = intent.getExtras();
		// Without extras the title is left for setupTabs to set.
		if (extras != null) {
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
		actionBarTitleHelper.bindTitleBar(this, "");
		titleView = actionBarTitleHelper.getTitleView();
	}

	@Override
	protected void onDestroy() {
		tabs.clear();
		tabs = null;
		// The notification comes after the list is cleared, so the pager sees 0 items and drops
		// its pages before the adapter is detached.
		adapter.notifyDataSetChanged();
		adapter = null;
		viewPager.setAdapter(null);
		viewPager = null;
		titleIndicator = null;
		super.onDestroy();
	}

	private final void setupTabs() {

		selectedIndex = computeInitialTab(tabs);
		Intent intent = getIntent();
		if (intent != null) {
			// The "tab" extra overrides the subclass choice: if computeInitialTab returns 2, an
			// intent with tab=0 starts at 0, and without the extra 2 stays.
			selectedIndex = intent.getIntExtra("tab", selectedIndex);
		}

		Log.d("DxFragmentActivity", "mTabs.size() == " + tabs.size()
				+ ", cur: " + selectedIndex);

		adapter = new IndicatorAdapter(this, getSupportFragmentManager(), tabs);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		viewPager.setOffscreenPageLimit(tabs.size());
		titleIndicator = (TitleInIndicatorView) findViewById(R.id.pagerindicator);
		titleIndicator.init(selectedIndex, tabs, viewPager);

		// The indicator is hidden only for exactly one tab; zero or several tabs keep it visible.
		if (tabs.size() == 1) {
			titleIndicator.setVisibility(View.GONE);
		} else {
			titleIndicator.setVisibility(View.VISIBLE);
		}
		viewPager.setCurrentItem(selectedIndex);
		currentTab = selectedIndex;

		// With no "titlename" extra the app name is shown.
		if (!TextUtils.isEmpty(titleName)) {
			titleView.setText(titleName);
		} else {
			titleView.setText(R.string.app_name);
		}

		prefs = this.getSharedPreferences("currentposition",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// currentTab must be a valid index: an empty list or an out-of-range "tab" extra makes get
		// throw IndexOutOfBoundsException. commit() writes synchronously.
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
		// Adds a fixed entry to outState before the superclass saves its own state.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
				"WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

	protected abstract int computeInitialTab(List<TabInfo> tabs);

}
