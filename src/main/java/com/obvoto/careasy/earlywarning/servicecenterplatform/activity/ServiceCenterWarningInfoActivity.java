/*
 * Shows the service-center warning lists as tabs in a pager, with the tab titles taken from a
 * string array. onCreate builds every fragment first and then requests the organization's switch
 * settings. The callback stores the over-speed and fatigue-driving flags in SwitchConstant's
 * static fields and only then calls setupTabs, which picks the fragments from those flags and
 * trims the title list to match. After a dialog submit, the no-task list or the
 * fixed-point-parking list is refreshed, but only if that fragment is showing.
 */
package com.obvoto.careasy.earlywarning.servicecenterplatform.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.earlywarning.rentplatform.fragment.EleFenceFragment;
import com.obvoto.careasy.earlywarning.rentplatform.fragment.FixedPointParkingFragment;
import com.obvoto.careasy.earlywarning.rentplatform.fragment.NoTaskFragment;
import com.obvoto.careasy.earlywarning.rentplatform.fragment.SpeedAlarmkFragment;
import com.obvoto.careasy.earlywarning.rentplatform.view.AppealDialog;
import com.obvoto.careasy.earlywarning.rentplatform.view.DealDialog;
import com.obvoto.careasy.earlywarning.servicecenterplatform.bean.SwitchConstant;
import com.obvoto.careasy.earlywarning.servicecenterplatform.fragment.OverDueTaskFragment;
import com.obvoto.careasy.earlywarning.servicecenterplatform.fragment.SCSpeedAlarmkFragment;
import com.obvoto.careasy.earlywarning.servicecenterplatform.fragment.SCTiredAlarmkFragment;
import com.obvoto.careasy.earlywarning.servicecenterplatform.fragment.TerminalWarnFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Screen of warning tabs for the service-center platform; the tab set is built only after the
 * switch request returns, so until then the pager has no adapter.
 */
public class ServiceCenterWarningInfoActivity extends BaseActivity implements AppealDialog.AppealListener<Boolean>, DealDialog.DealListener<Boolean> {


    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    /**
     * Pages in tab order, filled by setupTabs; after a state restore the adapter swaps in the
     * instances the FragmentManager returns.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab labels by position; it must end up the same length as fragments, because getPageTitle
     * indexes it by page position.
     */
    private List<String> tabTitles;
    //终端报警
    private BaseFragment terminalWarnFragment;
    //电子围栏
    private BaseFragment eleFenceFragment;
    //未完成任务提醒
    private NoTaskFragment noTaskFragment;
    //超期任务提醒
    private BaseFragment overDueTaskFragment;
    //超速报警
    private BaseFragment speedAlarmFragment;
    //服务中心提供超速报警
    private BaseFragment scSpeedAlarmFragment;
    //固定点停车
    private FixedPointParkingFragment fixedPointParkingFragment;
    //疲劳驾驶
    private BaseFragment scTiredAlarmFragment;

    @BindView(R.id.pager)
    ViewPagerCompat mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earlywarning_warning_info_activity);
        ButterKnife.bind(this);
        setupTitleBar();
        // Wrapped in an ArrayList because the list from Arrays.asList is fixed-size, and setupTabs
        // may remove a title from it.
        tabTitles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.earlywarning_warning_tab_list_sc)));
        // Must run before the request below, because setupTabs reads these fields from the request
        // callback.
        initFragments();

        loadSwitchesAndSetup();
    }





    /**
     * 初始化fragment
     */
    private void initFragments() {
        // One Bundle object is passed to every fragment; is_rent is put first, and FromSource 11
        // is put just before the overdue fragment gets it.
        Bundle bundle = new Bundle();
        bundle.putString("is_rent", "RENT");
        noTaskFragment = new NoTaskFragment();
        noTaskFragment.setArguments(bundle);
        //超期任务
        overDueTaskFragment = new OverDueTaskFragment();
        bundle.putInt("FromSource", 11);
        overDueTaskFragment.setArguments(bundle);
        //终端报警
        terminalWarnFragment = new TerminalWarnFragment();
        terminalWarnFragment.setArguments(bundle);
        //电子围栏
        eleFenceFragment = new EleFenceFragment();
        eleFenceFragment.setArguments(bundle);
        //超速报警
        speedAlarmFragment = new SpeedAlarmkFragment();
        speedAlarmFragment.setArguments(bundle);
        //超速报警
        scSpeedAlarmFragment = new SCSpeedAlarmkFragment();
        scSpeedAlarmFragment.setArguments(bundle);
        //固定点停车
        fixedPointParkingFragment = new FixedPointParkingFragment();
        fixedPointParkingFragment.setArguments(bundle);
        //疲劳驾驶
        scTiredAlarmFragment = new SCTiredAlarmkFragment();
        scTiredAlarmFragment.setArguments(bundle);

    }

    private void setupTabs() {
        // The string array's titles must follow this page order: terminal, fence, fixed-point
        // parking, speed, no-task, overdue, then fatigue.
        fragments.add(terminalWarnFragment);
        fragments.add(eleFenceFragment);
        fragments.add(fixedPointParkingFragment);
        // Exactly one of the two speed fragments is added, so page 3 is a speed tab either way.
        if (SwitchConstant.isOpenOverSpeedWarning) {
            fragments.add(scSpeedAlarmFragment);
        } else {
            fragments.add(speedAlarmFragment);
        }
        fragments.add(noTaskFragment);
        fragments.add(overDueTaskFragment);
        if (SwitchConstant.isOpenFatigueDriving) {
            fragments.add(scTiredAlarmFragment);
        } else {
            //疲劳驾驶没开启，不显示疲劳驾驶tab
            if (tabTitles.size() > fragments.size()) {
                tabTitles.remove(fragments.size());
            }
        }

        FragmentPagerAdapter adapter2 = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After the activity is recreated, the FragmentManager may return a restored
                // fragment instead of calling getItem; storing it in fragments and noTaskFragment
                // makes onAppealSubmitted refresh the instance that is on screen.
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


        };
        mPager.setAdapter(adapter2);
        // Keeps every page alive, so switching tabs does not destroy the lists and load them
        // again.
        mPager.setOffscreenPageLimit(fragments.size());
        mPager.setCurrentItem(0);
        // The tabs take their labels from getPageTitle, that is, from tabTitles.
        mTabLayout.setupWithViewPager(mPager);
    }

    /**
     * 获取是否开启超速报警和疲劳驾驶
     */
    private void loadSwitchesAndSetup() {
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestMode(0);
        // Builds the tabs on success or on an exception; on a non-success result it only shows the
        // server message, and the pager gets no adapter.
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> map, Map<String, String> map1) {
                try {
                    // Throws if "result" or, on failure, "message" is absent; the catch below
                    // then builds the tabs with both switches off.
                    if (!"success".equals(map.get("result").toString())){
                        showToast(map.get("message").toString());
                        return;
                    }
                    // model is a JSON string; each flag is true only for the exact text YES, so a
                    // missing key or any other value, for example "yes", turns it off.
                    Map<String, Object> mapData = JsonUtils.jsonToMap((String)map.get("model"));
                    if (mapData.get("isOpenOverSpeedWarning") != null) {
                        SwitchConstant.isOpenOverSpeedWarning = "YES".equals(mapData.get("isOpenOverSpeedWarning").toString());
                    } else {
                        SwitchConstant.isOpenOverSpeedWarning = false;
                    }
                    if (mapData.get("isOpenFatigueDriving") != null) {
                        SwitchConstant.isOpenFatigueDriving = "YES".equals(mapData.get("isOpenFatigueDriving").toString());
                    } else {
                        SwitchConstant.isOpenFatigueDriving = false;
                    }
                    // The flags must be set before this call, because setupTabs reads them.
                    setupTabs();
                } catch (Exception e) {
                    SwitchConstant.isOpenOverSpeedWarning = false;
                    SwitchConstant.isOpenFatigueDriving = false;
                    // Skips a second build when the exception was thrown inside setupTabs after
                    // pages were already added.
                    if (fragments.isEmpty()) {
                        setupTabs();
                    }
                }
            }
        });
        task.execute(ApiUrls.authOrganSwitchDetailUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    //标题栏
    private void setupTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.warninginfo));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAppealSubmitted(Boolean isReload) {
        // Refreshes only while the no-task page is attached and visible; otherwise the submit
        // changes nothing here.
        if (noTaskFragment != null && (noTaskFragment.isAdded() && noTaskFragment.isVisible())) {
            noTaskFragment.onRefresh();
        }
    }

    @Override
    public void onDealSubmitted(Boolean isReload) {
        // Same rule for the fixed-point parking page: it is refreshed only while attached and
        // visible.
        if (fixedPointParkingFragment != null && (fixedPointParkingFragment.isAdded() && fixedPointParkingFragment.isVisible())) {
            fixedPointParkingFragment.onRefresh();
        }
    }
}
