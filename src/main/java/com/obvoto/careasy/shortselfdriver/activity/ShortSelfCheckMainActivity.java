/*
 * Builds a screen with one tab per order status, in the fixed order WAIT, WAITCAR, SERVICE,
 * COMPLE, each tab backed by a SelfOrderListFragment made for that status. onCreate inflates the
 * layout, binds the title bar, looks up the tab strip and pager, and then builds the tabs. The tab
 * titles come from each status's getValue.
 */
package com.obvoto.careasy.shortselfdriver.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.shortselfdriver.R;
import com.obvoto.careasy.shortselfdriver.b.OrderRequest;
import com.obvoto.careasy.shortselfdriver.bean.SelfOrderStatus;
import com.obvoto.careasy.shortselfdriver.fragment.SelfOrderListFragment;

import java.util.ArrayList;

public class ShortSelfCheckMainActivity extends BaseInfoActivity {

    private SlidingTabLayout tabLayout;
    private ViewPagerCompat viewPager;

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * The order here sets the tab order: tab i shows statuses[i] and its fragment.
     */
    private final SelfOrderStatus[] statuses = new SelfOrderStatus[]{SelfOrderStatus.WAIT, SelfOrderStatus.WAITCAR, SelfOrderStatus.SERVICE, SelfOrderStatus.COMPLE};

    @Override
    public OrderRequest createShortSelfModel(Activity activity) {
        return new OrderRequest(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shortself_main_activity);

        initTitleBar();
        // initViews must run before initTabs, which uses tabLayout and viewPager and would fail
        // while they are still null.
        initViews();
        initTabs();
    }

    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.shortself_app_name));
    }

    private void initTabs() {
        // Titles and fragments are filled in the same loop, so index i in each refers to the same
        // status, and setViewPager pairs them by position.
        String[] tabStatus = new String[statuses.length];
        for (int i = 0; i < statuses.length; i++) {
            tabStatus[i] = statuses[i].getValue();
            fragments.add(SelfOrderListFragment.newInstance(statuses[i]));
        }
        tabLayout.setViewPager(viewPager, tabStatus, this, fragments);
        tabLayout.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        tabLayout = findViewById(R.id.mTab);
        viewPager = findViewById(R.id.mPager);
    }

}
