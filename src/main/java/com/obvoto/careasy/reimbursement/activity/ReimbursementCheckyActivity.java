/*
 * Tabbed screen listing reimbursement requests that are waiting for review and ones already
 * reviewed. onCreate binds the tab layout and pager, sets the title, and calls initPager.
 * initPager picks a pair of fragments by mode and opens the tab given by the intent's sequence
 * extra.
 */
package com.obvoto.careasy.reimbursement.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.reimbursement.R;
import com.obvoto.careasy.reimbursement.fragment.ReimbursementHasCheckyFragment;
import com.obvoto.careasy.reimbursement.fragment.ReimbursementWaitCheckyFragment;
import com.obvoto.careasy.reimbursement.fragment.RentReimbursementHasCheckyFragment;
import com.obvoto.careasy.reimbursement.fragment.RentReimbursementWaitCheckyFragment;

import java.util.ArrayList;

/**
 * @desc 费用报销审核界面
 */

public class ReimbursementCheckyActivity extends BaseActivity {

    // 标签列表
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    // 显示Fragment布局
    @BindView(R.id.pager)
    ViewPagerCompat mPager;

    /**
     * Index of the tab to open first; it stays 0, the first tab, when the extra is missing.
     */
    private int sequence;
    // 标签名
    private String[] titles;
    /**
     * 待审核和已审核Fragment
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reimbursement_activity_check);
        ButterKnife.bind(this);
        initTitle();

        initPager();
    }

    private void initTitle() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.reimbursement_check));
    }

    /**
     * desc 初始化pager
     */
    private void initPager() {
        Intent intent = getIntent();
        if (null != intent) {
            sequence = intent.getIntExtra("sequence", 0);// 记录类型序号
        }

        // The titles array is matched to fragments by position, so its order must follow the
        // fragments added below: waiting first, then reviewed.
        titles = getResources().getStringArray(R.array.reimbursement_check_array);

        //设置数据源
        if (!CommonUtils.isGovMode()) {
            // Outside gov mode the Rent fragment pair is used; in gov mode the plain pair is used.
            fragments.add(new RentReimbursementWaitCheckyFragment());

            fragments.add(new RentReimbursementHasCheckyFragment());
        } else {
            fragments.add(new ReimbursementWaitCheckyFragment());

            fragments.add(new ReimbursementHasCheckyFragment());
        }

        // With a limit equal to the fragment count, both pages are kept alive while switching
        // tabs.
        mPager.setOffscreenPageLimit(fragments.size());
        mPager.setViewTouchMode(false);
        mTabLayout.setViewPager(mPager, titles, this, fragments);
        // Passing false jumps straight to the chosen tab without a scroll animation.
        mPager.setCurrentItem(sequence, false);
    }

}
