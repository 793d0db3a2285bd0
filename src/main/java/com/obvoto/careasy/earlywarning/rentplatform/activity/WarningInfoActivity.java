/*
 * Hosts the rent-platform warning screen: a tab strip over a pager of four list fragments, plus a
 * fifth only when CommonUtils.isFixedParkingEnabled() returns true. onCreate builds the fragments
 * with one shared argument bundle and reads the tab titles from a string array. It hands both
 * lists to an anonymous FragmentPagerAdapter that looks them up by position. instantiateItem keeps
 * the fragment list and the two saved fragment fields pointing at the instances the
 * FragmentManager actually shows. The appeal and deal dialog callbacks use those fields to refresh
 * the matching page, but only while that page is attached and visible.
 */
package com.obvoto.careasy.earlywarning.rentplatform.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.earlywarning.R;
import com.obvoto.careasy.earlywarning.rentplatform.fragment.EleFenceFragment;
import com.obvoto.careasy.earlywarning.rentplatform.fragment.FixedPointParkingFragment;
import com.obvoto.careasy.earlywarning.rentplatform.fragment.NoTaskFragment;
import com.obvoto.careasy.earlywarning.rentplatform.fragment.SpeedAlarmkFragment;
import com.obvoto.careasy.earlywarning.rentplatform.fragment.TerminalExceptionFragment;
import com.obvoto.careasy.earlywarning.rentplatform.view.AppealDialog;
import com.obvoto.careasy.earlywarning.rentplatform.view.DealDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Receives submit callbacks from AppealDialog and DealDialog; neither handler reads the Boolean
 * argument.
 */
public class WarningInfoActivity extends BaseActivity implements
        AppealDialog.AppealListener<Boolean>,
        DealDialog.DealListener<Boolean>{

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.pager)
    ViewPagerCompat mPager;

    /**
     * Pager pages in tab order; position i here must line up with title i in tabTitles.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles;

    /**
     * Kept for the dialog callbacks and reassigned in instantiateItem to the attached instance;
     * fixedPointParkingFragment stays null while the fifth tab is off.
     */
    private NoTaskFragment noTaskFragment;
    private FixedPointParkingFragment fixedPointParkingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earlywarning_warning_info_activity);
        ButterKnife.bind(this);
        initTitleBar();

        tabTitles = new ArrayList<>(Arrays.asList(getResources().getStringArray(
                R.array.warning_tab_list)));

        // One Bundle instance becomes the arguments of every fragment, so all of them see is_rent
        // = RENT, and changing it later would change it for all.
        Bundle bundle = new Bundle();
        bundle.putString("is_rent", "RENT");

        noTaskFragment = new NoTaskFragment();
        noTaskFragment.setArguments(bundle);

        TerminalExceptionFragment terminalExceptionFragment = new TerminalExceptionFragment();
        terminalExceptionFragment.setArguments(bundle);

        EleFenceFragment eleFenceFragment = new EleFenceFragment();
        eleFenceFragment.setArguments(bundle);

        SpeedAlarmkFragment speedAlarmkFragment = new SpeedAlarmkFragment();
        speedAlarmkFragment.setArguments(bundle);

        fragments.add(noTaskFragment);
        fragments.add(terminalExceptionFragment);
        fragments.add(eleFenceFragment);
        fragments.add(speedAlarmkFragment);

        if (CommonUtils.isFixedParkingEnabled()) {
            fixedPointParkingFragment = new FixedPointParkingFragment();
            fixedPointParkingFragment.setArguments(bundle);
            fragments.add(fixedPointParkingFragment);
        } else {
            // With the fifth fragment skipped, the title at index fragments.size() (4) is dropped,
            // so a five-entry array becomes four titles; only that one entry is removed, and
            // getPageTitle needs at least as many titles as fragments.
            if (tabTitles.size() > fragments.size()) {
                tabTitles.remove(fragments.size());
            }
        }

        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After recreation, super.instantiateItem returns the fragment the FragmentManager
                // restored by tag instead of calling getItem, so the list and fields switch to
                // that instance rather than keeping the unattached ones built in onCreate.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                if (fragment instanceof NoTaskFragment) {
                    noTaskFragment = (NoTaskFragment) fragment;
                } else if (fragment instanceof FixedPointParkingFragment) {
                    fixedPointParkingFragment = (FixedPointParkingFragment) fragment;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }
        });

        // A limit equal to the page count keeps every page alive while the user swipes between
        // distant tabs.
        mPager.setOffscreenPageLimit(fragments.size());
        mPager.setCurrentItem(0);
        // Runs after setAdapter so TabLayout builds its tabs from getPageTitle.
        mTabLayout.setupWithViewPager(mPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 设置标题栏
    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.warninginfo));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAppealSubmitted(Boolean refresh) {
        // Refreshes only when the fragment is attached and visible; otherwise this submit triggers
        // nothing here.
        if(noTaskFragment != null && noTaskFragment.isAdded() && noTaskFragment.isVisible()) {
            noTaskFragment.onRefresh();
        }
    }

    @Override
    public void onDealSubmitted(Boolean refresh) {
        // Null whenever the fixed-parking page was never created, and then nothing is refreshed.
        if(fixedPointParkingFragment != null && fixedPointParkingFragment.isAdded() && fixedPointParkingFragment.isVisible()) {
            fixedPointParkingFragment.onRefresh();
        }
    }
}
