/*
 * Supplies a ViewPager with one fragment per TabInfo, built by createFragment() in getItem, and
 * writes the fragment actually attached back into TabInfo.fragment. The list is held by reference,
 * so clearing it elsewhere makes getCount return 0.
 */
package com.obvoto.careasy.baselib.base.viewpager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class IndicatorAdapter extends FragmentPagerAdapter {

	private ArrayList<TabInfo> tabs = null;

	private Context context = null;

	public IndicatorAdapter(Context context, FragmentManager fm,
			ArrayList<TabInfo> tabs) {
		super(fm);
		this.tabs = tabs;
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		// A missing list, an index past the end or a null entry yields null instead of throwing.
		if (tabs == null || position >= tabs.size()) {
			return null;
		}

		TabInfo info = tabs.get(position);
		if (info == null) {
			return null;
		}
		return info.createFragment();
	}

	@Override
	public int getCount() {
		if (tabs != null && tabs.size() > 0) {
			return tabs.size();
		}
		return 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The superclass may hand back a fragment already in the manager rather than a new one
		// from getItem, so the stored reference follows what is really shown.
		Fragment fragment = (Fragment) super.instantiateItem(container,
				position);
		tabs.get(position).fragment = fragment;
		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		// Every item counts as changed, so notifyDataSetChanged re-instantiates all pages.
		return POSITION_NONE;
	}
}
