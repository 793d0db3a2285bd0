/*
 * Shows the common-management screen as two indicator tabs, common addresses and common routes,
 * which it supplies to IndicatorFragmentActivity through addTabs. The title bar's right text reads
 * as sort and opens TBCommonUsedSortAddressActivity.
 */
package com.obvoto.careasy.baselib.base.address.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.address.fragment.TBCommonUsedAddressFragment;
import com.obvoto.careasy.baselib.base.address.fragment.TBCommonUsedRouteFragment;
import com.obvoto.careasy.baselib.base.viewpager.IndicatorFragmentActivity;
import com.obvoto.careasy.baselib.base.viewpager.TabInfo;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

import java.util.List;

/**
 * 常用地址路线
 */
public class TBCommonUsedAddressActivity extends IndicatorFragmentActivity implements View.OnClickListener {

    /**
     * Index of the tab shown first. It is returned from addTabs, so 0 opens the address tab.
     */
    private int selectedTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
    }

    private void initTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.common_management));
        TextView finishTxt = titleHelper.getRightTitleView();
        finishTxt.setText(getResources().getString(R.string.sort));
        finishTxt.setTextColor(getResources().getColor(R.color.c7));
        finishTxt.setOnClickListener(this);
    }

    @Override
    protected int addTabs(List<TabInfo> tabs) {
        // Each TabInfo keeps only the fragment class; the instance made by newInstance() is used
        // just to get that class.
        tabs.add(new TabInfo(0, getString(R.string.commonaddress), TBCommonUsedAddressFragment.newInstance().getClass()));
        tabs.add(new TabInfo(1, getString(R.string.common_route), TBCommonUsedRouteFragment.newInstance().getClass()));
        return selectedTab;
    }

    /**
     * Every click that reaches here opens the sort screen, because in this class the right title
     * view is the only view given this listener.
     */
    @Override
    public void onClick(View v) {
        openActivity(TBCommonUsedSortAddressActivity.class);
    }
}
