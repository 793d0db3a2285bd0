/*
 * Shows the car-registration screen as three swipeable tabs: a ViewPagerCompat holding
 * registration, reservation (RentCarYuYueFragment) and supplement fragments, with a
 * SlidingTabLayout above it. ButterKnife fills the pager and tab fields, and then initPager builds
 * the pages. The activity also listens to RentCarSupplementConfirmDialog, and any interaction from
 * it closes the whole screen.
 */
package com.obvoto.careasy.carregistration.rent.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.carregistration.rent.fragment.RentCarRegistrationFragment;
import com.obvoto.careasy.carregistration.rent.fragment.RentCarSupplementConfirmDialog;
import com.obvoto.careasy.carregistration.rent.fragment.RentCarSupplementFragment;
import com.obvoto.careasy.carregistration.rent.fragment.RentCarYuYueFragment;

import java.util.ArrayList;

public class RentCarRegistrationActivity extends BaseActivity implements RentCarSupplementConfirmDialog.OnInteractionListener<Boolean> {

    @BindView(R.id.pager)
    ViewPagerCompat mPager;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;

    private String[] tabTitles;
    private ArrayList<Fragment> fragments = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carregistration_car_easy_car_registration_new_rent);
        // Binding must run after setContentView and before initPager, because initPager uses
        // mPager and mTabLayout, which are only assigned here.
        ButterKnife.bind(this);

        initTitleBar();
        initPager();
    }

    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.car_registration));
    }

    /**
     * Tab order is the order of the fragments.add calls; title i of the string array labels
     * fragment i, so the two must be kept in step when a tab is added or moved.
     */
    private void initPager() {

        tabTitles = getResources().getStringArray(R.array.carregistration_car_registration_tab_list);
        fragments.add(new RentCarRegistrationFragment());
        fragments.add(new RentCarYuYueFragment());
        fragments.add(new RentCarSupplementFragment());
        // The limit equals the page count (3), so once created, every tab's fragment stays alive
        // while the user swipes between them.
        mPager.setOffscreenPageLimit(fragments.size());
        mPager.setViewTouchMode(false);
        mPager.setCurrentItem(0, false);

        mTabLayout.setViewPager(mPager, tabTitles, this, fragments);
    }


    /**
     * The Boolean from the dialog is ignored; any callback ends the activity.
     */
    @Override
    public void onInteraction(Boolean aBoolean) {
        finish();
    }

}
