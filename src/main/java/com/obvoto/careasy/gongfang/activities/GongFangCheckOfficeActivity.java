/*
 * Review screen with two swipeable tabs: UnHandleOfficeFragment for pending items and
 * HandledOfficeFragment for reviewed ones. Tab titles come from the gongfang_verify string array
 * and are paired with the fragments by index, so the array order must match the order in which the
 * fragments are added.
 */
package com.obvoto.careasy.gongfang.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.fragment.HandledOfficeFragment;
import com.obvoto.careasy.gongfang.fragment.UnHandleOfficeFragment;

import java.util.ArrayList;

/**
 * 审核公务用房主页面
 */
public class GongFangCheckOfficeActivity extends BaseActivity {

    ViewPagerCompat viewPager;
    SlidingTabLayout tabLayout;

    private String[] titles;

    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Index 0 is the pending tab, so the page opens on items awaiting review.
     */
    private int startPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_check_main_activity);
        initTitleBar();
        initViews();
    }

    private void initTitleBar(){
        new ActionBarTitleHelper().bindTitleBar(this,getString(R.string.gongfang_office_check_main_title));
    }


    private void initViews(){
        viewPager = (ViewPagerCompat) findViewById(R.id.pager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        titles = getResources().getStringArray(R.array.gongfang_verify);

        //待审核
        fragments.add(new UnHandleOfficeFragment());
        //已审核
        fragments.add(new HandledOfficeFragment());

        // Setting the offscreen limit to the page count keeps both fragments alive while switching
        // tabs, so neither is recreated.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setViewTouchMode(false);
        // SlidingTabLayout builds the pager adapter from the fragments list and titles, so the
        // list must be filled before this call.
        tabLayout.setViewPager(viewPager, titles, this, fragments);
        // Passing false jumps straight to the start page with no scroll animation.
        viewPager.setCurrentItem(startPage, false);
    }

}
