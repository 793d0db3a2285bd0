/*
 * Pages over a fixed list of fragments. Leaving a page only hides its fragment, and showing the
 * page again makes it visible, so the fragments keep their views and state between visits.
 */
package com.obvoto.careasy.scheduledbus.bus.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class BusViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private FragmentManager fragmentManager;//加载fragment用的管理者

    public BusViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        fragmentManager = fm;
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

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super adds or re-attaches the fragment; the show transaction then makes one hidden by
        // destroyItem visible again.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        //显示fragment
        fragmentManager.beginTransaction().show(fragment).commit();
        return fragment;
    }

    /**
     * 只隐藏fragment，不销毁
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // super.destroyItem is not called, so the fragment is not detached. It is looked up by
        // position rather than taken from the object argument.
        Fragment fragment = fragments.get(position);
        //隐藏fragment
        fragmentManager.beginTransaction().hide(fragment).commit();
    }
}
