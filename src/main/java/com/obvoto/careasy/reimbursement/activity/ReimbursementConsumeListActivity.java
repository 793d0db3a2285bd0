/*
 * Screen with two tabs of reimbursable consumption records: unclaimed and claimed. Callers open it
 * through start with a list of strings and a map string. readIntent reads both back, and initViews
 * passes the same pair to each fragment's newInstance before binding the tabs to the pager. The
 * title, the extras and then the views are set up in that order, because the fragments need the
 * extras.
 */
package com.obvoto.careasy.reimbursement.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.reimbursement.R;
import com.obvoto.careasy.reimbursement.fragment.ReimbursementConsumeClaimedListFragment;
import com.obvoto.careasy.reimbursement.fragment.ReimbursementConsumeUnclaimedListFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 可报销消费记录列表
 */

public class ReimbursementConsumeListActivity extends BaseActivity {
    private String[] tabNames;
    // 标签栏
    private SlidingTabLayout tabLayout;
    // 显示Fragment的布局
    private ViewPagerCompat pager;
    /**
     * Never changed, so the screen always opens on the first tab, the unclaimed records.
     */
    private int currentPage = 0;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private List<String> itemList;
    private String mapData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reimbursement_consume_list_activity);
        initTitle();
        readIntent();
        initViews();
    }

    private void readIntent() {
        // The list is cast back without a check and is null when the extra is absent. The same
        // null then reaches both fragments.
        itemList = (List<String>) getIntent().getSerializableExtra("list");
        mapData = getIntent().getStringExtra("map");
    }

    /**
     * The list is stored as a Serializable extra, so its runtime class must implement
     * Serializable; otherwise the cast throws a ClassCastException.
     */
    public static void start(Activity activity, List<String> list, String map) {
        Intent intent = new Intent(activity, ReimbursementConsumeListActivity.class);
        intent.putExtra("list", (Serializable) list);
        intent.putExtra("map", map);
        activity.startActivity(intent);
    }


    //初始化列表
    private void initViews() {
        //未报销和已报销的界面
        pager = (ViewPagerCompat) findViewById(R.id.pager);
        //标签栏view
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        // Tab names are matched to fragments by position: unclaimed first, then claimed.
        tabNames = getResources().getStringArray(R.array.reimbursement_reimbursed_name);

        //未报销消费记录界面
        fragments.add(ReimbursementConsumeUnclaimedListFragment.newInstance(itemList, mapData));

        //已报销消费记录界面
        fragments.add(ReimbursementConsumeClaimedListFragment.newInstance(itemList, mapData));

        //设置offscreen数量
        pager.setOffscreenPageLimit(fragments.size());
        pager.setViewTouchMode(false);

        //给fragment绑定pagerView
        tabLayout.setViewPager(pager, tabNames, this, fragments);
        // Passing false shows the starting tab without a scroll animation.
        pager.setCurrentItem(currentPage, false);
    }

    private void initTitle() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.reimbursement_records));
    }
}
