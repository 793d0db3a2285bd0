/*
 * Shows a two-tab pager that holds a current-task fragment and a history-task fragment under a
 * titled action bar. The static start method puts the title, a show-history flag and three
 * organisation values from the "user_info_car" preferences into the launch intent. initTitle reads
 * the flag and title back and turns the flag into tabIndex. initViewPager then moves the pager to
 * that tab after the base setup has run.
 */
package com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseTabViewPagerActivity;
import com.obvoto.careasy.baselib.base.viewpager.TabInfo;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.fragment.RentDiaoboCurrentTaskFragment;
import com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.fragment.RentDiaoboHistoryTaskFragment;

import java.util.List;

public class DiaoboDriverTaskHomePageActivity extends BaseTabViewPagerActivity {

    /**
     * Tab to open on: 0 for current tasks, 1 for history. It stays 0 until initTitle runs.
     */
    private int tabIndex = 0;
    private boolean showHistory = false;
    private String titleName;

    /**
     * Preference keys that are missing are sent as empty strings. Of the extras put here, this
     * class reads back only titlename and flag.
     */
    public static void start(Context context, boolean showHistory, String titlename){
        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(context, "user_info_car");

        Intent intent = new Intent(context,DiaoboDriverTaskHomePageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("titlename",titlename);
        bundle.putString("organid",sharedPreferences.getString("organid", ""));
        bundle.putString("orgnano",sharedPreferences.getString("orgnano", ""));
        bundle.putString("areaid",sharedPreferences.getString("areaid", ""));
        bundle.putBoolean("flag",showHistory);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, titleName);
    }



    @Override
    protected void initTitle() {
        // Both intent extras are read here, so tabIndex must be set before initViewPager selects
        // the tab and before the fragments are created.
        showHistory = getIntent().getBooleanExtra("flag", false);
        titleName = getIntent().getStringExtra("titlename");
        // Example: start(ctx, true, title) sends flag true, so the pager opens on the history tab
        // at index 1.
        if (showHistory) {
            tabIndex = 1;
        } else {
            tabIndex = 0;
        }
        initTitleBar();
    }


    @Override
    protected void initViewPager() {
        super.initViewPager();
        // Selecting after super.initViewPager() lets the chosen tab replace the pager's default
        // first page.
        viewPager.setCurrentItem(tabIndex);
    }


    @Override
    protected String[] getTabTitles(List<TabInfo> tabList) {
        // Both fragments receive the same starting tab index. The order of tabs here must match
        // the title array and the index used in initTitle.
        tabList.add(new TabInfo(0, getString(R.string.currenttask), RentDiaoboCurrentTaskFragment.newInstance(tabIndex)));
        tabList.add(new TabInfo(1, getString(R.string.historytask), RentDiaoboHistoryTaskFragment.newInstance(tabIndex)));
        return new String[]{getString(R.string.currenttask), getString(R.string.historytask)};
    }
}
