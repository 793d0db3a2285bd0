/*
 * Feeds a fragment pager from a list of TabInfo entries: getItem hands out an entry's fragment,
 * instantiateItem writes the fragment the pager actually uses back into that entry, and
 * getItemPosition makes each data-set change rebuild every page.
 */
package com.obvoto.careasy.personaltravel.personapply.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obvoto.careasy.baselib.base.viewpager.TabInfo;

import java.util.List;

public class PersonTravelMainTabAdapter extends FragmentPagerAdapter {

    List<TabInfo> tabs;

    protected PersonTravelMainTabAdapter() {
        super(null);
    }

    @Override public Fragment getItem(final int position) {
        if (tabs != null && position < tabs.size()) {
            final TabInfo info = tabs.get(position);
            if (info == null) return null;
            return info.getFragment();
        }
        return null;
    }

    @Override public int getCount() {
        if (tabs == null || tabs.size() <= 0)
            return 0;
        else
            return tabs.size();
    }

    @Override public Object instantiateItem(final ViewGroup container, final int position) {
        // The base class can return a fragment it re-attached instead of calling getItem, so the
        // entry is updated to the live instance.
        tabs.get(position).fragment = (Fragment) super.instantiateItem(container, position);
        return tabs.get(position).fragment;
    }

    @Override public int getItemPosition(final Object object) {
        return POSITION_NONE;
    }

}
