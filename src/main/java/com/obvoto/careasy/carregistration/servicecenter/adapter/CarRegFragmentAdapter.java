/*
 * A fragment pager adapter whose page count follows the size of titles. It reports every page as
 * changed so that pages are rebuilt.
 */
package com.obvoto.careasy.carregistration.servicecenter.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class CarRegFragmentAdapter extends FragmentPagerAdapter {
    ArrayList<String> titles;


    @Override
    public int getCount() {
        if (titles!=null&&titles.size()>0){
            return titles.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {

        return null;
    }


    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    protected CarRegFragmentAdapter() {
        super(null);
    }
}
