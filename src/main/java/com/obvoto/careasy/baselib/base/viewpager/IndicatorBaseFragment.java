/*
 * Fragment that shows its tabs in a ViewPager with a TitleInIndicatorView. onCreateView inflates
 * getLayoutId(), which must contain R.id.pager and R.id.pagerindicator, and then setupViewPager
 * asks the subclass for the start index, wires the adapter, listener and indicator, and jumps to
 * that tab. Page-change callbacks feed the indicator scroll offsets and selections and keep
 * selectedIndex and lastSettledIndex current. onDestroy drops the list and the view references
 * before the superclass runs.
 */
package com.obvoto.careasy.baselib.base.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以有多个模块切换浏览的Fragment
 */
public abstract class IndicatorBaseFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener {

	protected ViewPager viewPager;

	protected TitleInIndicatorView titleIndicator;

	protected int selectedIndex = 0;

	protected int lastSettledIndex = -1;

	protected ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();

	protected IndicatorAdapter adapter = null;

	private View rootView;

	private Context context = getActivity();

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayoutId(), null);
		setupViewPager();
		return rootView;
	}

	@Override
	public void onDestroy() {
		tabs.clear();
		tabs = null;
		adapter = null;
		viewPager = null;
		titleIndicator = null;
		super.onDestroy();
	}

	private void setupViewPager() {
		// computeInitialTab runs before the adapter is built and receives the same list the
		// adapter will show.
		selectedIndex = computeInitialTab(tabs);
		adapter = new IndicatorAdapter(context, getChildFragmentManager(), tabs);
		viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(this);
		// A limit equal to the tab count keeps every page alive; with 4 tabs there are at most 3
		// neighbours on either side, and 4 covers them.
		viewPager.setOffscreenPageLimit(tabs.size());
		titleIndicator = (TitleInIndicatorView) rootView
				.findViewById(R.id.pagerindicator);
		titleIndicator.init(selectedIndex, tabs, viewPager);
		viewPager.setCurrentItem(selectedIndex);
		lastSettledIndex = selectedIndex;
	}

	protected abstract int computeInitialTab(List<TabInfo> tabs);

	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

		// Total scroll in pixels: with width 1080, no margin, position 1 and offset 270 this gives
		// 1080 * 1 + 270 = 1350.
		titleIndicator
				.onScrolled((viewPager.getWidth() + viewPager.getPageMargin()) * position
						+ positionOffsetPixels);

	}

	public void onPageSelected(int position) {
		titleIndicator.onSwitched(position);
		selectedIndex = position;
	}

	public void onPageScrollStateChanged(int state) {
		// 0 is ViewPager.SCROLL_STATE_IDLE, so the selected page becomes the settled one only once
		// scrolling stops.
		if (state == 0) {
			lastSettledIndex = selectedIndex;
		}
	}

	protected int getLayoutId() {
		return R.layout.title_fragment_tab_fragment;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
				"WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}
}
