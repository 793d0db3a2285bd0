/*
 * Hosts the use-car approval screen as two tabs, pending and checked, and drives a title-bar
 * toggle for batch selection on the pending tab. The intent flag checkOuterOrganAuth picks which
 * pair of fragments fills the pager, and sequence picks the starting tab. The right title view
 * doubles as the batch button. Page changes show it only on tab 0 without outer-organ auth. Clicks
 * flip batchMode and push it into the pending fragment. onBatchCheckDone replays a click, which
 * toggles batchMode again.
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
import com.obvoto.careasy.check.R;
import com.obvoto.careasy.check.fragment.NewUseCarCheckedFragment;
import com.obvoto.careasy.check.fragment.NewUseCarWaitVerFragment;
import com.obvoto.careasy.check.fragment.UseCarCheckedFragment;
import com.obvoto.careasy.check.fragment.UseCarWaitVerBaseFragement;
import com.obvoto.careasy.check.fragment.UseCarWaitVerFragment;
import com.obvoto.careasy.check.listener.OnActionListener;

import java.util.ArrayList;

/**
 * 用车审批
 */
public class NewVersionUseCarVerifyActivity extends BaseActivity implements OnActionListener {

    /**
     * Pages in tab order, filled once in initViewPager; index 0 is the pending list in both
     * branches, which the batch button visibility relies on.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();


    @BindView(R.id.pager)
    ViewPagerCompat mPager;

    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    private String[] tabTitles;
    private ActionBarTitleHelper titleBar;
    /**
     * Set only in the non-outer-auth branch, so it stays null when outerOrganAuth is true; the
     * batch click handler checks for null before using it.
     */
    private UseCarWaitVerBaseFragement waitVerFragment;
    private boolean outerOrganAuth;
    private int startPosition;

    /**
     * Mirrors the batch button label: true shows the cancel text and means the pending fragment
     * was told to select all.
     */
    private boolean batchMode = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_car_easy_use_car_verify_new);
        ButterKnife.bind(this);      // 初始化控件
        // initTitleBar must come before initViewPager, whose visibility calls dereference
        // titleBar.
        initTitleBar();              // 初始化标题栏
        initViewPager();

    }

    private void initViewPager() {
        Intent intent = getIntent();
        // Without an intent both fields keep their defaults, false and tab 0.
        if (null != intent){
            outerOrganAuth = intent.getBooleanExtra("checkOuterOrganAuth", false);
            startPosition = intent.getIntExtra("sequence", 0);
        }
        tabTitles = (NewVersionUseCarVerifyActivity.this).getResources().getStringArray(R.array.use_car_verify);
        if (outerOrganAuth){
            fragments.add(new NewUseCarWaitVerFragment());
            fragments.add(new NewUseCarCheckedFragment());
        }else{
            waitVerFragment = new UseCarWaitVerFragment();
            fragments.add(waitVerFragment);
            fragments.add(new UseCarCheckedFragment());
        }
        // The limit equals the page count, so neither fragment's view is torn down when switching
        // tabs.
        mPager.setOffscreenPageLimit(fragments.size());
        mPager.setViewTouchMode(false);
        mTabLayout.setViewPager(mPager, tabTitles,this, fragments);
        // The jump happens before the page listener is attached, so onPageSelected does not fire
        // for this first position.
        mPager.setCurrentItem(startPosition, false);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example: without outer auth, selecting tab 1 hides the button and tab 0 shows
                // it; with outer auth it stays hidden on both.
                setBatchButtonVisible(position == 0 && !outerOrganAuth);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

        });
        // Because the initial jump bypasses the listener, the starting visibility is set here by
        // hand. With outerOrganAuth the button stays GONE.
        if (!outerOrganAuth){
            setBatchButtonVisible(startPosition == 0);
        }

    }

    private void initTitleBar() {
        titleBar = new ActionBarTitleHelper();
        titleBar.bindTitleBar(this, getString(R.string.userverfiery));
        // Starts hidden; initViewPager decides the first visibility once the start tab is known.
        titleBar.getRightTitleView().setVisibility(View.GONE);
        titleBar.getRightTitleView().setText(R.string.check_check_batch);
        titleBar.getRightTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tab switch only hides the button and leaves batchMode as it was, so returning
                // to tab 0 shows the same label again.
                batchMode = !batchMode;
                if (batchMode) {
                    titleBar.getRightTitleView().setText(R.string.cancel);
                } else {
                    titleBar.getRightTitleView().setText(R.string.check_check_batch);
                }
                // isAdded keeps the call from reaching a fragment that is not attached to this
                // activity.
                if (waitVerFragment != null && waitVerFragment.isAdded()) {
                    waitVerFragment.setAllSelected(batchMode);
                }
            }
        });
    }

    private void setBatchButtonVisible(boolean visible) {
        if (visible) {
            titleBar.getRightTitleView().setVisibility(View.VISIBLE);
        } else {
            titleBar.getRightTitleView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onBatchCheckDone() {
        // Clicking programmatically reuses the toggle path, so label, batchMode and the fragment's
        // selection all change together.
        titleBar.getRightTitleView().performClick();
    }
}
