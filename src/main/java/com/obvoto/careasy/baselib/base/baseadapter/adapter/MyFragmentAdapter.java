/*
 * Feeds a ViewPager from a fixed list of fragments: getItem returns the fragment at the page index
 * and getCount the list size, with the list kept by reference.
 */
package com.obvoto.careasy.baselib.base.baseadapter.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class MyFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;//FragmentStatePagerAdapter是回收其它的fragment,且销毁fragment里面的所有view

    public MyFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
