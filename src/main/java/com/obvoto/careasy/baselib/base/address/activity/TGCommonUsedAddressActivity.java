/*
 * Shows common addresses and common routes as tabs on an IndicatorFragmentActivity. The launching
 * intent's "isReimburse" flag selects the title, whether the tab indicator is visible and whether
 * the route tab is added. The right title text opens TGCommonUsedSortAddressActivity.
 */
package com.obvoto.careasy.baselib.base.address.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.address.fragment.TGCommonUsedAddressFragment;
import com.obvoto.careasy.baselib.base.address.fragment.TGCommonUsedRouteFragment;
import com.obvoto.careasy.baselib.base.viewpager.IndicatorFragmentActivity;
import com.obvoto.careasy.baselib.base.viewpager.TabInfo;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

import java.util.List;

/**
 * 常用地址管理
 */

public class TGCommonUsedAddressActivity extends IndicatorFragmentActivity implements View.OnClickListener {

    /**
     * addTabs returns this as the initially selected tab. Nothing here changes it, so tab 0 is
     * selected.
     */
    private int selectedTab = 0;

    private boolean isReimburse;//是否是报销

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
    }


    /**
     * Reads "isReimburse" here as well as setting the title, because addTabs also depends on this
     * flag.
     */
    private void initTitleBar() {
        Intent intent = getIntent();
        if (intent != null) {
            isReimburse = intent.getBooleanExtra("isReimburse", false);
        }
        ActionBarTitleHelper titleBarHelper = new ActionBarTitleHelper();
        if (isReimburse) {
            titleBarHelper.bindTitleBar(this, getString(R.string.commonaddress));
            // Reimbursement mode adds only the address tab, so the indicator is hidden.
            indicator.setVisibility(View.GONE);
        } else {
            titleBarHelper.bindTitleBar(this, getString(R.string.common_management));
            indicator.setVisibility(View.VISIBLE);
        }
        TextView oTextView = titleBarHelper.getRightTitleView();
        // The right title view is the only view registered with this listener, which is why
        // onClick does not check the view id.
        oTextView.setText(getResources().getString(R.string.sort));
        oTextView.setTextColor(getResources().getColor(R.color.c7));
        oTextView.setOnClickListener(this);
    }

    @Override
    protected int addTabs(List<TabInfo> tabs) {
        // Both branches put the address tab at index 0. Only the non-reimbursement branch adds the
        // route tab at index 1.
        if (isReimburse) {
            tabs.add(new TabInfo(0, getString(R.string.commonaddress),
                    TGCommonUsedAddressFragment.newInstance(isReimburse).getClass()));
        } else {
            tabs.add(new TabInfo(0, getString(R.string.commonaddress),
                    TGCommonUsedAddressFragment.newInstance(isReimburse).getClass()));
            tabs.add(new TabInfo(1, getString(R.string.common_route),
                    TGCommonUsedRouteFragment.newInstance().getClass()));
        }
        return selectedTab;
    }

    @Override
    public void onClick(View v) {
        // Any click on the registered right title view opens the sort screen.
        openActivity(TGCommonUsedSortAddressActivity.class);
    }


}
