/*
 * Hosts two dispatch-check lists, waiting and checked, as pages of a pager that cannot be swiped,
 * so pages change only through the tab layout. The int extra "sequence" picks the page shown
 * first.
 */
package com.obvoto.careasy.check.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.check.R;
import com.obvoto.careasy.check.fragment.RentDispatchCheckCheckedFragment;
import com.obvoto.careasy.check.fragment.RentDispatchCheckWaitVerFragment;

import java.util.ArrayList;

public class RentNewVersionDispatchCheckActivity extends BaseActivity {

    @BindView(R.id.pager)
    ViewPagerCompat mPager;

    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;

    private int startIndex;

    private ArrayList<Fragment> fragments = new ArrayList<>();

    private String[] tabTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_car_easy_use_car_verify_new);
        // Must follow setContentView, since it looks up mPager and mTabLayout in the layout just
        // set, and setupViewPager uses both.
        ButterKnife.bind(this);
        initTitleBar();
        setupViewPager();
    }

    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.dispatch_check));
    }

    //初始化 viewpager
    private void setupViewPager() {

        Intent intent = getIntent();
        if (null != intent){
            // A missing extra defaults to 0, the waiting page.
            startIndex = intent.getIntExtra("sequence",0);
        }

        // Titles come from the same array as the use-car screen; their order must match the order
        // of the fragments added below.
        tabTitles = getResources().getStringArray(R.array.use_car_verify);


        //创建fragment
        fragments.add(new RentDispatchCheckWaitVerFragment());
        fragments.add(new RentDispatchCheckCheckedFragment());

        // The limit equals the fragment count, so both pages stay alive when switching tabs.
        mPager.setOffscreenPageLimit(fragments.size());
        mPager.setViewTouchMode(false);//禁止左右滑动
        mTabLayout.setViewPager(mPager, tabTitles, RentNewVersionDispatchCheckActivity.this, fragments);
        // false switches to the start page without a scroll animation.
        mPager.setCurrentItem(startIndex, false);
    }
}
