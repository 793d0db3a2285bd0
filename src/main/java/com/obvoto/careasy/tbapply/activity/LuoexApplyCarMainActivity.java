/*
 * Shows the To-B car application as five tabs, each backed by its own fragment class. The base
 * activity drives the screen through two hooks: initTitle sets the title bar, and getTabTitles
 * both fills the tab list and returns the titles.
 */
package com.obvoto.careasy.tbapply.activity;

import com.obvoto.careasy.baselib.base.BaseTabViewPagerActivity;
import com.obvoto.careasy.baselib.base.viewpager.TabInfo;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.tbapply.R;
import com.obvoto.careasy.tbapply.fragment.LuoexOrderFragment;
import com.obvoto.careasy.tbapply.fragment.LuoexPickUpStationFragment;
import com.obvoto.careasy.tbapply.fragment.LuoexSelfDriverFragment;
import com.obvoto.careasy.tbapply.fragment.LuoexTimeSharingRentFragment;
import com.obvoto.careasy.tbapply.fragment.LuoexTransferFragment;

import java.util.List;

/**
 * To-B (Luoex) car application (route /tbapplymodule/LuoexApplyCarMainActivity): one tab per
 * kind of application - use-car order, airport transfer, station pick-up, self-drive and
 * time-share rent.
 */
public class LuoexApplyCarMainActivity extends BaseTabViewPagerActivity {

    @Override
    protected void initTitle() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.tbapply_title));
    }

    @Override
    protected String[] getTabTitles(List<TabInfo> tabInfoList) {
        // Array order sets the tab order: order, transfer, station, self-drive, time-share. Each
        // TabInfo below reuses the title at its own index.
        String[] titles = {getString(R.string.tbapply_tab_order), getString(R.string.tbapply_tab_transfer),
                getString(R.string.tbapply_tab_station), getString(R.string.tbapply_tab_self_driver),
                getString(R.string.tbapply_tab_time_share)};
        // The first TabInfo argument matches the array index of its title, 0 to 4. Adding or
        // reordering a tab means keeping both in step, or a tab gets another tab's title.
        tabInfoList.add(new TabInfo(0, titles[0], LuoexOrderFragment.class));
        tabInfoList.add(new TabInfo(1, titles[1], LuoexTransferFragment.class));
        tabInfoList.add(new TabInfo(2, titles[2], LuoexPickUpStationFragment.class));
        tabInfoList.add(new TabInfo(3, titles[3], LuoexSelfDriverFragment.class));
        tabInfoList.add(new TabInfo(4, titles[4], LuoexTimeSharingRentFragment.class));
        return titles;
    }
}
