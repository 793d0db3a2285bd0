/*
 * Hosts a two-tab pager of current and history driver tasks. start copies the organisation and
 * area values from the user_info_car preferences into the intent, together with the title and a
 * boolean flag. initTitle turns that flag into tabIndex and binds the title. initViewPager then
 * opens the pager on that tab. getTabTitles adds both tab fragments, each built with the same
 * tabIndex, and returns titles in matching order.
 */
package com.obvoto.careasy.drivermissionmodule.rent.sidaodrivertask.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseTabViewPagerActivity;
import com.obvoto.careasy.baselib.base.viewpager.TabInfo;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.drivermissionmodule.rent.sidaodrivertask.fragment.RentSiDaoCurrentTaskFragment;
import com.obvoto.careasy.drivermissionmodule.rent.sidaodrivertask.fragment.RentSiDaoHistoryTaskFragment;

import java.util.List;

/**
 * 司机任务首页（当前任务 / 历史任务）
 */
public class SiDaoDriverTaskTaskHomePageActivity extends BaseTabViewPagerActivity {
    private String titleName;

    /**
     * 0 selects current tasks and 1 selects history. Both fragments also receive it as their
     * argument.
     */
    private int tabIndex = 0;
    private boolean openHistory = false;

    public static void start(Context context, boolean flag, String titlename) {
        // Preference values that were never stored are passed on as empty strings.
        SharedPreferences preferences = CommonUtils.getSharedPreferences(context, "user_info_car");
        Intent intent = new Intent(context, SiDaoDriverTaskTaskHomePageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("titlename", titlename);
        bundle.putString("organid", preferences.getString("organid", ""));
        bundle.putString("orgnano", preferences.getString("orgnano", ""));
        bundle.putString("areaid", preferences.getString("areaid", ""));
        bundle.putBoolean("flag", flag);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this, titleName);
    }


    @Override
    protected void initTitle() {
        // This hook must set tabIndex before initViewPager and getTabTitles read it. The flag
        // defaults to false, giving the current-tasks tab.
        openHistory = getIntent().getBooleanExtra("flag",false);
        titleName = getIntent().getStringExtra("titlename");
        if (openHistory){
            tabIndex = 1;
        }else {
            tabIndex = 0;
        }
        initTitleBar();
    }

    @Override

    protected void initViewPager() {
        super.initViewPager();
        // Runs after the base class has built the pager. For example, a true flag gives tabIndex 1
        // and opens on the history tab.
        viewPager.setCurrentItem(tabIndex);
    }


    /** 获取标题 */
    @Override
    protected String[] getTabTitles(List<TabInfo> mTabLis) {
        // Tab ids 0 and 1 follow list order and match the tabIndex values. The returned titles
        // must stay in this same order.
        mTabLis.add(new TabInfo(0, getString(R.string.currenttask), RentSiDaoCurrentTaskFragment.newInstance(tabIndex)));

        mTabLis.add(new TabInfo(1, getString(R.string.historytask), RentSiDaoHistoryTaskFragment.newInstance(tabIndex)));

        return new String[]{getString(R.string.currenttask), getString(R.string.historytask)};
    }

}
