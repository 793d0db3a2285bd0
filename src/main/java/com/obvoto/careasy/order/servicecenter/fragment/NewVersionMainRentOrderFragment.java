/*
 * Builds a two-tab order screen from the fragment arguments. The "form_message" value decides
 * whether a back button that finishes the host activity is shown, and "position" picks the
 * starting tab. onCreateView finds the pager and tab strip first. Then setupTabs fills the page
 * list with a new in-progress fragment and a new history fragment, binds them to tab titles from a
 * string array, and selects the start page.
 */
package com.obvoto.careasy.order.servicecenter.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.BaseRentFragment;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.order.R;

import java.util.ArrayList;

/**
 * Every page fragment is created inside setupTabs, so this fragment owns the list that the pager
 * shows.
 */
public class NewVersionMainRentOrderFragment extends BaseRentFragment{

    private ViewPagerCompat viewPager;
    private SlidingTabLayout tabLayout;
    /**
     * Index of the tab shown first; it stays 0 when there are no arguments or no "position" key.
     */
    private int position = 0;
    private String message;

    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (null != bundle){
            // A missing key gives null here, which sends control to the branch that hides the back
            // button.
            message = bundle.getString("form_message");
            position = bundle.getInt("position",0);

        }
        View contentView = inflater.inflate(R.layout.order_car_easy_main_new_version_order_main,container,false);
        TextView tv = (TextView) contentView.findViewById(R.id.actionbar_title);
        tv.setText(R.string.gongwuorder);
        viewPager = (ViewPagerCompat) contentView.findViewById(R.id.pager);
        tabLayout = (SlidingTabLayout) contentView.findViewById(R.id.tab_layout);

        if("true".equals(message)){
            Button btn_title_back = (Button)contentView.findViewById(R.id.btn_title_back);
            Drawable drawable= getResources().getDrawable(R.drawable.zkml_image_selector_nav_back_normal_blue);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // its minimum size first; with empty bounds the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btn_title_back.setCompoundDrawables(drawable, null, null, null);

            btn_title_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            btn_title_back.setVisibility(View.VISIBLE);

        }else{
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, DrawableUtil.getStatusBarHeight(getActivity()),0,0);
            Button btn_title_back = (Button)contentView.findViewById(R.id.btn_title_back);
            btn_title_back.setVisibility(View.INVISIBLE);
        }

        setupTabs();

        return contentView;
    }

    private void setupTabs(){

        String[] strings = getResources().getStringArray(R.array.gw_order_list);
        // onCreateView can run again on the same instance when its view is rebuilt. Emptying the
        // list keeps exactly the two new pages instead of letting it grow.
        fragmentList.clear();
        fragmentList.add(new NewVersionRentDoingOrderFragment());
        fragmentList.add(new NewVersionRentHistoryOrderFragment());

        //预加载
        int offscreen=fragmentList.size();
        // The limit equals the page count (2 here), so both pages stay created while the user
        // moves between them.
        viewPager.setOffscreenPageLimit(offscreen);
        viewPager.setViewTouchMode(false);
        tabLayout.setViewPager(viewPager, strings, getActivity(), fragmentList);

        // Runs after the pages are bound, so the index refers to the list built above; false skips
        // the scroll animation.
        viewPager.setCurrentItem(position,false);

    }
}
