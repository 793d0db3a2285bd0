/*
 * Shows the supervision warning screen as five fixed tabs backed by HolidayFragment,
 * NoTaskFragment, TerminalExceptionFragment, EleFenceFragment and SpeedAlarmkFragment. onCreate
 * builds every page at once from the launching intent's extras plus an is_rent marker, with no
 * server request. The pager adapter keeps the fragment list and the noTaskFragment field pointing
 * at the instances it actually displays, so onAppealSubmitted refreshes the no-task page that is
 * on screen.
 */
package com.obvoto.careasy.earlywarning.gongwuplatform.activity;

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
import com.obvoto.careasy.earlywarning.R;
import com.obvoto.careasy.earlywarning.rentplatform.fragment.EleFenceFragment;
import com.obvoto.careasy.earlywarning.rentplatform.fragment.HolidayFragment;
import com.obvoto.careasy.earlywarning.rentplatform.fragment.NoTaskFragment;
import com.obvoto.careasy.earlywarning.rentplatform.fragment.SpeedAlarmkFragment;
import com.obvoto.careasy.earlywarning.rentplatform.fragment.TerminalExceptionFragment;
import com.obvoto.careasy.earlywarning.rentplatform.view.AppealDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 警报信息页
 */
public class JianduWarningInfoActivity extends BaseActivity implements AppealDialog.AppealListener<Boolean> {
    /**
     * Replaced in instantiateItem whenever the pager supplies a NoTaskFragment, so the appeal
     * callback reaches the instance on screen.
     */
    private NoTaskFragment noTaskFragment;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.pager)
    ViewPagerCompat mPager;
    /** 模块标题集合*/
    private List<String> tabTitles;
    /** 模块页集合 */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earlywarning_jian_du_warning_info_activity);

        ButterKnife.bind(this);

        initTitleBar();

        // A fixed-size list is enough here because no title is ever removed. It must hold at least
        // five entries, one per page, in the order the pages are added.
        tabTitles = Arrays.asList(getResources().getStringArray(R.array.warning_tab_list_jian_du));

        // The activity must be launched with at least one extra: getExtras returns null for an
        // intent without extras, and putString would then throw.
        Bundle bundle = getIntent().getExtras();
        bundle.putString("is_rent", "JIANDU");


        HolidayFragment holidayFragment = new HolidayFragment();
        holidayFragment.setArguments(bundle);

        //无任务行程
        noTaskFragment = new NoTaskFragment();
        noTaskFragment.setArguments(bundle);
        //终端异常
        TerminalExceptionFragment terminalExceptionFragment = new TerminalExceptionFragment();
        terminalExceptionFragment.setArguments(bundle);
        //电子围栏
        EleFenceFragment eleFenceFragment = new EleFenceFragment();
        eleFenceFragment.setArguments(bundle);
        //超速报警
        SpeedAlarmkFragment speedAlarmkFragment = new SpeedAlarmkFragment();
        speedAlarmkFragment.setArguments(bundle);

        // Page order here must match the title order in warning_tab_list_jian_du.
        fragments.add(holidayFragment);
        fragments.add(noTaskFragment);
        fragments.add(terminalExceptionFragment);
        fragments.add(eleFenceFragment);
        fragments.add(speedAlarmkFragment);

        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            // When the FragmentManager already holds a fragment for this position, as after the
            // activity is recreated, the base class returns that instance instead of calling
            // getItem. Storing it keeps the list and noTaskFragment pointing at the page actually
            // shown.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                if (fragment instanceof NoTaskFragment) {
                    noTaskFragment = (NoTaskFragment) fragment;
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
        //保留全部页面
        mPager.setOffscreenPageLimit(tabTitles.size());

        // 设置当前默认tab
        mPager.setCurrentItem(0);

        mTabLayout.setupWithViewPager(mPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.warninginfo));

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAppealSubmitted(Boolean isChange) {
        // The refresh runs only while the no-task page is attached and visible.
        if (noTaskFragment != null && noTaskFragment.isAdded() && noTaskFragment.isVisible()) {
            noTaskFragment.onRefresh();
        }
    }
}
