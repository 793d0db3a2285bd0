/*
 * Shows the government-platform warning screen as swipeable tabs, one fragment per warning kind.
 * onCreate binds the views, sets the title and loads the tab titles, then loadWarningConfig
 * fetches the server's feature switches. Only when that request succeeds does setupPager build the
 * fragments, choosing page variants and dropping optional tabs according to the three boolean
 * fields. The title list and the fragment list must stay aligned by position, because the pager
 * adapter reads both by the same index. The two dialog callbacks refresh the no-task or
 * fixed-point page after an appeal or deal is submitted.
 */
package com.obvoto.careasy.earlywarning.gongwuplatform.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.earlywarning.R;
import com.obvoto.careasy.earlywarning.config.WarningUrls;
import com.obvoto.careasy.earlywarning.gongwuplatform.fragment.GWOverDueTaskFragment;
import com.obvoto.careasy.earlywarning.gongwuplatform.fragment.GWSpeedAlarmkFragment;
import com.obvoto.careasy.earlywarning.gongwuplatform.fragment.GWTerminalWarnFragment;
import com.obvoto.careasy.earlywarning.gongwuplatform.fragment.GWTiredAlarmkFragment;
import com.obvoto.careasy.earlywarning.gongwuplatform.fragment.OverTimeParkingWarnFragment;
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
import java.util.Map;

public class GovWarningInfoActivity extends BaseActivity implements AppealDialog.AppealListener<Boolean>, DealDialog.DealListener<Boolean> {
    /**
     * Kept as fields so onAppealSubmitted and onDealSubmitted can refresh these pages; both stay
     * null until setupPager runs after a successful config response.
     */
    private NoTaskFragment noTaskFragment;
    private FixedPointParkingFragment fixedPointParkingFragment;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.pager)
    ViewPagerCompat mPager;
    /** 模块标题集合*/
    private List<String> tabTitles;
    /** 模块页集合 */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Feature switches filled from the config response before setupPager reads them. All start
     * false, so a missing key keeps the plain speed page and drops the optional tabs.
     */
    private boolean overSpeedEnabled = false;
    private boolean timeoutParkingEnabled = false;
    private boolean fatigueEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earlywarning_warning_info_activity);

        ButterKnife.bind(this);

        initTitleBar();

        // Copied into an ArrayList because setupPager may remove titles, and the fixed-size list
        // from Arrays.asList does not support removal.
        tabTitles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.earlywarning_warning_tab_list_gov)));

        // The pager is not populated here; it is filled later from this request's callback.
        loadWarningConfig();
    }

    //显示新界面
    private void setupPager(boolean isOpenTerminal) {
        // One Bundle is shared by every page, and is_rent marks each page as a GOV page.
        Bundle bundle = new Bundle();
        bundle.putString("is_rent", "GOV");
        //无任务行程
        noTaskFragment = new NoTaskFragment();
        noTaskFragment.setArguments(bundle);
        //超时未申请用车
        GWOverDueTaskFragment outTimeTaskFragment = new GWOverDueTaskFragment();
        outTimeTaskFragment.setArguments(bundle);
        //终端异常
        Fragment terminalFragment;
        bundle.putInt("FromSource", 10);
        // isOpenTerminal carries the isOpenTerminalAlarmWarning switch: true selects
        // GWTerminalWarnFragment, false selects TerminalExceptionFragment.
        if (isOpenTerminal) {
            terminalFragment = new GWTerminalWarnFragment();
            terminalFragment.setArguments(bundle);
        } else {
            terminalFragment = new TerminalExceptionFragment();
            terminalFragment.setArguments(bundle);
        }

        //电子围栏
        EleFenceFragment eleFenceFragment = new EleFenceFragment();
        eleFenceFragment.setArguments(bundle);

        //超速报警

        BaseFragment speedAlarmkFragment;

        // overSpeedEnabled false keeps SpeedAlarmkFragment; true swaps in GWSpeedAlarmkFragment.
        if (!overSpeedEnabled) {
            speedAlarmkFragment = new SpeedAlarmkFragment();
            speedAlarmkFragment.setArguments(bundle);
        } else {
            speedAlarmkFragment = new GWSpeedAlarmkFragment();
            speedAlarmkFragment.setArguments(bundle);
        }

        //超时停车
        BaseFragment noOverTimeParkingFragment =  new OverTimeParkingWarnFragment();
        noOverTimeParkingFragment.setArguments(bundle);

        //疲劳报警
        BaseFragment tiredAlarmkFragment =  new GWTiredAlarmkFragment();
        tiredAlarmkFragment.setArguments(bundle);

        //定点停车
        fixedPointParkingFragment = new FixedPointParkingFragment();
        fixedPointParkingFragment.setArguments(bundle);

        // This add order must match the title order in earlywarning_warning_tab_list_gov, since
        // titles are looked up by page index.
        fragments.add(terminalFragment);
        fragments.add(eleFenceFragment);
        fragments.add(fixedPointParkingFragment);
        fragments.add(speedAlarmkFragment);
        fragments.add(noTaskFragment);
        fragments.add(outTimeTaskFragment);
        // Each optional tab takes the next index. When it is off, its title is removed at index
        // fragments.size(), the slot it would have used. Example: with both switches off and eight
        // titles, index 6 is removed twice, leaving six titles for six pages; with parking on and
        // fatigue off, index 7 is removed. The size check avoids an IndexOutOfBoundsException when
        // the array is already shorter.
        if (timeoutParkingEnabled) {
            fragments.add(noOverTimeParkingFragment);
        } else {
            if (tabTitles.size() > fragments.size()) {
                tabTitles.remove(fragments.size());
            }
        }
        if (fatigueEnabled) {
            fragments.add(tiredAlarmkFragment);
        } else {
            if (tabTitles.size() > fragments.size()) {
                tabTitles.remove(fragments.size());
            }
        }

        // getCount comes from the fragment list, so every position below it must also exist in
        // tabTitles.
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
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
        mPager.setOffscreenPageLimit(fragments.size());

        // 设置当前默认tab
        mPager.setCurrentItem(0);

        // Linking after the adapter is set lets the tab layout create one tab per page, using the
        // adapter's titles.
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
        // Refreshes only when the page is attached and showing. Before setupPager the field is
        // null, and the appeal result is ignored.
        if (noTaskFragment != null && noTaskFragment.isAdded() && noTaskFragment.isVisible()) {
            noTaskFragment.onRefresh();
        }
    }

    @Override
    public void onDealSubmitted(Boolean aBoolean) {
        // The same guard applies to the fixed-point parking page after a deal is submitted.
        if (fixedPointParkingFragment != null && fixedPointParkingFragment.isAdded() && fixedPointParkingFragment.isVisible()) {
            fixedPointParkingFragment.onRefresh();
        }
    }

    /**
     * Fetches the warning switches and builds the pager from them. If the server reports failure
     * or the reply cannot be parsed, setupPager is never called and the pager gets no adapter.
     */
    private void loadWarningConfig() {
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
        httpRequestTask2.setRequestMethod(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> resultObj, Map<String, String> headerMap) {
                try {
                    // A missing result key or a non-String value throws, and the catch block then
                    // shows the system error message.
                    if (((String) resultObj.get("result")).equals("success")) {

                        Map<String, Object> modelMap = JsonUtils.jsonToMap(resultObj.get("model").toString());
                        if (modelMap.containsKey("isOpenCarTimeoutParking")) {
                            // Updated only when the key is present, otherwise the earlier value is
                            // kept. A switch counts as on only when its text is exactly YES.
                            timeoutParkingEnabled = "YES".equals(modelMap.get("isOpenCarTimeoutParking").toString());
                        }

                        if (modelMap.containsKey("isOpenFatigueDriving")) {
                            fatigueEnabled = "YES".equals(modelMap.get("isOpenFatigueDriving").toString());
                        } else {
                            // Unlike the other switches, fatigue is explicitly reset to false when
                            // its key is missing.
                            fatigueEnabled = false;
                        }

                        // A missing key gives null, which never equals YES, so the plain terminal
                        // page is used. A non-String value throws a ClassCastException that lands
                        // in the catch block.
                        String isOpenTerminalAlarmWarning = (String) modelMap.get("isOpenTerminalAlarmWarning");
                        if (modelMap.containsKey("isOpenOverSpeedWarning")) {
                            overSpeedEnabled = "YES".equals(modelMap.get("isOpenOverSpeedWarning").toString());
                        }

                        if ("YES".equals(isOpenTerminalAlarmWarning)) {
                            setupPager(true);
                        } else {
                            setupPager(false);
                        }

                    } else {
                        CommonUtils.showMessage(GovWarningInfoActivity.this, resultObj.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });

        httpRequestTask2.execute(WarningUrls.allWarningInfoKeyAndValueUrl);
    }
}
