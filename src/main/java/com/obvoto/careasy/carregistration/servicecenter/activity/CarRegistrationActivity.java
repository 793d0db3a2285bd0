/*
 * Hosts a pager of three tabs (CarRegistrationFragment, CarYuYueFragment, CarSupplementFragment)
 * under a title bar, and opens on the tab index passed as the "current_item" extra. As the
 * confirm-result listener for CarSupplementConfirmDialog, it closes itself and posts a
 * SupplementEvent on the default EventBus.
 */
package com.obvoto.careasy.carregistration.servicecenter.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.baseadapter.bean.SupplementEvent;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.carregistration.R;
import com.obvoto.careasy.carregistration.servicecenter.fragment.CarRegistrationFragment;
import com.obvoto.careasy.carregistration.servicecenter.fragment.CarSupplementConfirmDialog;
import com.obvoto.careasy.carregistration.servicecenter.fragment.CarSupplementFragment;
import com.obvoto.careasy.carregistration.servicecenter.fragment.CarYuYueFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * description:备案界面
 */

public class CarRegistrationActivity extends BaseActivity implements CarSupplementConfirmDialog.ConfirmResultListener<Boolean> {
    @BindView(R.id.pager)
    ViewPagerCompat mPager;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;

    private String[] tabTitles;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Tab index to show first, read from the intent in onCreate; 0 (the first fragment) when the
     * extra is absent.
     */
    private int currentItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carregistration_car_easy_car_registration_new);
        ButterKnife.bind(this);
        currentItem = getIntent().getIntExtra("current_item",0);
        initTitleBar();
        initViewPager();
    }

    private void initTitleBar(){
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(CarRegistrationActivity.this,getString(R.string.car_registration))
        ;}

    private void initViewPager(){
        tabTitles = getResources().getStringArray(R.array.carregistration_car_registration_tab_list);
        fragments.add(new CarRegistrationFragment());
        fragments.add(new CarYuYueFragment());
        fragments.add(new CarSupplementFragment());
        // The limit equals the page count (3), so every tab's fragment stays created while the
        // user switches tabs.
        mPager.setOffscreenPageLimit(fragments.size());
        mPager.setViewTouchMode(false);
        // Titles come from a string array and are paired with the fragments by position, so the
        // array order has to follow the add order above.
        mTabLayout.setViewPager(mPager,tabTitles,this,fragments);
        // Runs after the tab layout is bound to the pager; false jumps straight to the page
        // without a scroll animation.
        mPager.setCurrentItem(currentItem,false);
    }

    @Override
    public void onResult(Boolean data) {
        // The Boolean value is ignored: any result from the dialog closes this screen and then
        // notifies subscribers with a new SupplementEvent.
        finish();
        EventBus.getDefault().post(new SupplementEvent());
    }
}
