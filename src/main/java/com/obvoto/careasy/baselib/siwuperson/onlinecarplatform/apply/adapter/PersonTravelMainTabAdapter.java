/*
 * Supplies ViewPager pages from a list of TabInfo, each carrying its own fragment. The count is
 * zero when the list is null or empty.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obvoto.careasy.baselib.base.viewpager.TabInfo;

import java.util.List;

public class PersonTravelMainTabAdapter extends FragmentPagerAdapter {

    List<TabInfo> tabInfos = null;
    Context context = null;

    public PersonTravelMainTabAdapter(Context context, FragmentManager fragmentManager, List<TabInfo> mTabInfos) {
        super(fragmentManager);
        this.tabInfos = mTabInfos;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fm = null;
        // A null list or an out-of-range position yields a null fragment instead of throwing.
        if (tabInfos != null && position < tabInfos.size()) {
            TabInfo info = tabInfos.get(position);
            if (info == null) {
                return null;
            }
            fm = info.getFragment();
        }
        return fm;
    }

    @Override
    public int getCount() {
        int count =0;
        if (tabInfos != null && tabInfos.size() > 0) {
            count =  tabInfos.size();
        }
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){
        //得到缓存的Fragment
        Fragment fragment = (Fragment)super.instantiateItem(container,position);
        // FragmentPagerAdapter.instantiateItem may return a fragment the FragmentManager already
        // holds rather than one from getItem. Writing it back keeps each tab pointing at the live
        // instance.
        tabInfos.get(position).fragment =fragment;
        return fragment;
    }


    @Override
    public int getItemPosition(Object object)   {
        // POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged,
        // so all pages are rebuilt from the current list.
        return POSITION_NONE;
    }
}
