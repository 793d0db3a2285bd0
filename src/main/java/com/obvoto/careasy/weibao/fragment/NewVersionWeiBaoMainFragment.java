/*
 * Builds the two-tab maintenance order screen: the in-progress order fragment at index 0 and the
 * history fragment at index 1, each titled from a string resource. The tab labels returned come
 * from a separate string array resource.
 */
package com.obvoto.careasy.weibao.fragment;

import com.obvoto.careasy.baselib.base.viewpager.TabIndicatorBaseFragment;
import com.obvoto.careasy.baselib.base.viewpager.TabInfo;
import com.obvoto.careasy.R;

import java.util.List;

/**
 * 维保单
 */
public class NewVersionWeiBaoMainFragment extends TabIndicatorBaseFragment {
    @Override
    protected String[] initTabs(List<TabInfo> fragments) {

        NewVersionRentWeiBaoDoingOrderFragment doingOrderFragment = new NewVersionRentWeiBaoDoingOrderFragment();
        NewVersionRentWeiBaoHistoryOrderFragment historyOrderFragment = new NewVersionRentWeiBaoHistoryOrderFragment();
        fragments.add(new TabInfo(0, getString(R.string.doing), doingOrderFragment));
        fragments.add(new TabInfo(1, getString(R.string.history_orders), historyOrderFragment));
        return getResources().getStringArray(R.array.gw_order_list);
    }
}
