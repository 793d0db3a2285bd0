/*
 * Hosts the waiting and checked use-car approval lists as pages of a non-swipeable pager, plus a
 * right title button that toggles batch mode on the waiting fragment. The button shows only when
 * CommonUtils.isBatchCheckEnabled is true and the waiting page is selected. onBatchCheckDone, the
 * OnActionListener callback, simulates a tap on that button to toggle batch mode again.
 * setupTitleBar must run before setupViewPager, because the latter sets the button's visibility
 * through titleBar.
 */
package com.obvoto.careasy.check.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.check.R;
import com.obvoto.careasy.check.fragment.RentUseCarCheckedFragment;
import com.obvoto.careasy.check.fragment.RentUseCarWaitVerFragment;
import com.obvoto.careasy.check.fragment.UseCarWaitVerBaseFragement;
import com.obvoto.careasy.check.listener.OnActionListener;

import java.util.ArrayList;

public class RentNewVersionUseCarVerifyActivity extends BaseActivity implements OnActionListener {

    @BindView(R.id.pager)
    ViewPagerCompat mPager;

    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;

    private int startIndex;

    private ArrayList<Fragment> fragments = new ArrayList<>();

    private String[] tabTitles;
    private ActionBarTitleHelper titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_car_easy_use_car_verify_new);
        ButterKnife.bind(this);
        setupTitleBar();
        setupViewPager();
    }

    private void setupTitleBar(){
        titleBar = new ActionBarTitleHelper();
        titleBar.bindTitleBar(this, getString(R.string.userverfiery));
        // The button starts hidden; setBatchButtonVisible at the end of setupViewPager decides
        // whether it appears.
        titleBar.getRightTitleView().setVisibility(View.GONE);
        titleBar.getRightTitleView().setText(R.string.check_check_batch);
        titleBar.getRightTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips batchMode, shows the cancel label while it is on, and passes the
                // new state to the waiting fragment.
                batchMode = !batchMode;
                if(batchMode){
                    titleBar.getRightTitleView().setText(R.string.cancel);
                }else {
                    titleBar.getRightTitleView().setText(R.string.check_check_batch);
                }
                // If the fragment is not yet added, a tap only changes the flag and the label.
                if(null != waitVerFragment && waitVerFragment.isAdded()){
                    waitVerFragment.setAllSelected(batchMode);
                }
            }
        });
    }

    //初始化 viewpager
    private void setupViewPager() {

        Intent intent = getIntent();
        if (null != intent){
            startIndex = intent.getIntExtra("sequence",0);
        }

        tabTitles = getResources().getStringArray(R.array.use_car_verify);


        //创建fragment
        waitVerFragment = new RentUseCarWaitVerFragment();
        fragments.add(waitVerFragment);
        fragments.add(new RentUseCarCheckedFragment());

        mPager.setOffscreenPageLimit(fragments.size());
        mPager.setViewTouchMode(false);//禁止左右滑动
        mTabLayout.setViewPager(mPager, tabTitles, RentNewVersionUseCarVerifyActivity.this, fragments);
        mPager.setCurrentItem(startIndex, false);

        // The listener is added after setCurrentItem, so the initial page does not trigger
        // onPageSelected; the explicit call after it covers that case.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //待审核
                if(position == 0){
                    setBatchButtonVisible(true);
                }else {//已审核
                    setBatchButtonVisible(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sets the initial state: visible only when starting on page 0.
        setBatchButtonVisible(startIndex == 0);

    }


    private boolean batchMode = false;
    private UseCarWaitVerBaseFragement waitVerFragment;
    private void setBatchButtonVisible(boolean visible){
        // When batch checking is disabled, the button stays GONE as set in setupTitleBar.
        if(CommonUtils.isBatchCheckEnabled()){
            if(visible){
                titleBar.getRightTitleView().setVisibility(View.VISIBLE);
            }else {
                titleBar.getRightTitleView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBatchCheckDone() {
        // performClick runs the title listener, so a call while batchMode is true sets it to
        // false, restores the batch label and passes false to the waiting fragment.
        titleBar.getRightTitleView().performClick();
    }
}
