/*
 * Serves a fixed list of fragments to a view pager and takes each page's tab title from a parallel
 * list at the same index.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class DefaultPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<Fragment> fragments;
    private List<String> titles;

    public DefaultPagerAdapter(Context context, List<Fragment> fragments, List<String> titles) {
        // The context must be a FragmentActivity, because its support fragment manager is obtained
        // through a cast.
        super(((FragmentActivity)context).getSupportFragmentManager());
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from fragments alone, so titles needs at least as many entries.
        return this.fragments.size();
    }
}
