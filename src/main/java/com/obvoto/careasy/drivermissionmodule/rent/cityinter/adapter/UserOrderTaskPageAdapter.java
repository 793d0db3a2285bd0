/*
 * Pages over a list of BaseFragment instances held by the adapter. setFragments replaces the list
 * with a copy and notifies the pager, ignoring null. getItem hands back the stored fragment at
 * that index instead of building a new one.
 */
package com.obvoto.careasy.drivermissionmodule.rent.cityinter.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obvoto.careasy.baselib.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class UserOrderTaskPageAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments = new ArrayList<>();

    public UserOrderTaskPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<BaseFragment> fragments) {
        if (fragments != null) {
            this.fragments.clear();
            this.fragments.addAll(fragments);
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
