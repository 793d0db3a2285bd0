/*
 * Switches between three refueling pages (apply, check and order records) inside one container,
 * each a lazily created fragment that is later shown or hidden rather than replaced. onCreate
 * reads the intent, binds the title bar and bottom tabs, recovers fragments by tag after
 * recreation, then opens the tab chosen by showType. Tab taps go through updateTabs, which
 * restyles the tabs, sets the title and calls showFragment. showFragment adds or shows the chosen
 * fragment and hides the other two in the same transaction.
 */
package com.obvoto.careasy.refueling.rentplatform.main.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.obvoto.careasy.baselib.base.BaseRentActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.rentplatform.main.fragment.ApplyMainFragment;
import com.obvoto.careasy.refueling.rentplatform.main.fragment.OrderMainFragment;
import com.obvoto.careasy.refueling.rentplatform.main.fragment.RentCheckMainFragment;

/**
 * 一层平台加油部分页面切换Activity
 */
public class RentRefuelingMainActivity extends BaseRentActivity
        implements View.OnClickListener,
        ApplyMainFragment.FragmentListener,
        OrderMainFragment.OrderMainFragmentListener {

    /**
     * 底部布局
     */
    private TextView applyTab;
    private TextView checkTab;
    private TextView orderTab;
    private TextView titleView;
    private TextView supplementMenu;
    /**
     * These are the tappable areas around each tab, and their visibility decides which tabs the
     * bottom bar offers.
     */
    private RelativeLayout applyLayout;
    private RelativeLayout checkLayout;
    private RelativeLayout orderLayout;
    /**
     * Separators between the tabs, switched on and off in setBottomVisibility.
     */
    private View bottomDivideOne;
    private View bottomDivideTwo;

    /**
     * Each is null until its tab is first shown or it is recovered by tag; showFragment uses null
     * to choose between add and show.
     */
    private ApplyMainFragment applyFragment;
    private RentCheckMainFragment checkFragment;
    private OrderMainFragment orderFragment;

    /**
     * Forwarded to the order fragment as its isCanAddOilApplyName argument.
     */
    private String canAddOilApplyName;
    /**
     * 1 is apply, 2 is check and 3 is order; the intent default is 1, and any other value falls
     * back to the apply tab.
     */
    private int showType;
    /**
     * Both counts stay as strings and are forwarded to the check fragment's arguments when it is
     * first created.
     */
    private String newApplyOilOrderCount;
    private String waitConfirmOilOrderCount;

    /**
     * True only when the canCheck extra equals "YES" exactly, so "yes", null or any other value
     * hides the check tab.
     */
    private boolean canCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refueling_main);
        // initTopBar and initViews must both finish before selectInitialTab, because updateTabs
        // writes to titleView, supplementMenu and the tab views they assign.
        readIntent();
        initTopBar();
        initViews();
        // After recreation the fragment manager restores the fragments itself. Looking them up by
        // the tags showFragment uses keeps these fields non-null, so showFragment shows them
        // instead of adding duplicates.
        if (savedInstanceState != null) {
            applyFragment = (ApplyMainFragment) getSupportFragmentManager().findFragmentByTag("apply");
            checkFragment = (RentCheckMainFragment) getSupportFragmentManager().findFragmentByTag("check");
            orderFragment = (OrderMainFragment) getSupportFragmentManager().findFragmentByTag("order");
        }
        selectInitialTab();
    }

    /**
     * 从Intent读取所需参数
     */
    private void readIntent() {
        Intent intent = getIntent();
        String canCheck = intent.getStringExtra("canCheck");
        canAddOilApplyName = intent.getStringExtra("isCanAddOilApplyName");
        newApplyOilOrderCount = intent.getStringExtra("newApplyOilOrderCount");
        waitConfirmOilOrderCount = intent.getStringExtra("waitConfirmOilOrderCount");
        this.canCheck = "YES".equals(canCheck);
        showType = intent.getIntExtra("showType", 1);
    }

    /**
     * 初始化顶部标题栏
     */
    private void initTopBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        // The title starts empty; updateTabs fills it with the selected tab's name.
        actionBarTitleHelper.bindTitleBar(this, "");
        titleView = actionBarTitleHelper.getTitleView();
        supplementMenu = actionBarTitleHelper.getRightTitleView();
        supplementMenu.setText(R.string.refueling_supplement_menu);
        // onClick matches this view by the id acitionbar_right_title.
        supplementMenu.setOnClickListener(RentRefuelingMainActivity.this);
    }

    /**
     * 初始化页面布局
     */
    private void initViews() {
        applyTab = (TextView) findViewById(R.id.apply_rb);
        checkTab = (TextView) findViewById(R.id.check_rb);
        orderTab = (TextView) findViewById(R.id.order_rb);

        applyLayout = (RelativeLayout) findViewById(R.id.apply_rl);
        applyLayout.setOnClickListener(this);
        checkLayout = (RelativeLayout) findViewById(R.id.check_rl);
        checkLayout.setOnClickListener(this);
        orderLayout = (RelativeLayout) findViewById(R.id.order_rl);
        orderLayout.setOnClickListener(this);

        bottomDivideOne = findViewById(R.id.bottom_divide_one);
        bottomDivideTwo = findViewById(R.id.bottom_divide_two);

        final FrameLayout contentFrame = (FrameLayout) findViewById(R.id.content_fl);
        // This runs after the first layout pass, when the frame has a measured height. Replacing
        // its layout params with that fixed height pins the frame to that size, so later layout
        // changes do not resize it.
        contentFrame.post(new Runnable() {
            @Override
            public void run() {
                int height = contentFrame.getMeasuredHeight();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                contentFrame.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 根据showType显示不同的初始页面
     */
    private void selectInitialTab() {

        // Each case selects one tab. For example, showType 2 highlights the check tab and shows
        // the check fragment, while showType 7 falls to default and behaves like 1.
        switch (showType) {
            case 1:
                // updateTabs already calls showFragment for the selected tab, so the showFragment
                // call after it finds that fragment created and only shows it again.
                updateTabs(true, false, false);
                // Apply and order are always offered; only the check tab depends on canCheck.
                setBottomVisibility(true, canCheck, true);
                showFragment(1);
                break;
            case 2:
                updateTabs(false, true, false);
                setBottomVisibility(true, canCheck, true);
                showFragment(2);
                break;
            case 3:
                updateTabs(false, false, true);
                setBottomVisibility(true, canCheck, true);
                showFragment(3);
                break;
            default:
                updateTabs(true, false, false);
                setBottomVisibility(true, canCheck, true);
                showFragment(1);
                break;
        }
    }

    /**
     * 根据权限设置底部各项的显示
     */
    private void setBottomVisibility(boolean shenqing, boolean queren, boolean jilu) {
        // bottomDivideOne is written by both the first and the second branch. The second runs
        // last, so its final visibility follows queren alone; for example, (true, false, true)
        // leaves it GONE.
        if (shenqing) {
            applyLayout.setVisibility(View.VISIBLE);
            bottomDivideOne.setVisibility(View.VISIBLE);
        } else {
            applyLayout.setVisibility(View.GONE);
            bottomDivideOne.setVisibility(View.GONE);
        }
        if (queren) {
            checkLayout.setVisibility(View.VISIBLE);
            bottomDivideOne.setVisibility(View.VISIBLE);
        } else {
            checkLayout.setVisibility(View.GONE);
            bottomDivideOne.setVisibility(View.GONE);
        }
        if (jilu) {
            orderLayout.setVisibility(View.VISIBLE);
            bottomDivideTwo.setVisibility(View.VISIBLE);
        } else {
            orderLayout.setVisibility(View.GONE);
            bottomDivideTwo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The three tab areas only call updateTabs, which itself shows the matching fragment,
        // while the right title view opens the supplement screen.
        int id = v.getId();
        if (id == R.id.apply_rl) {
            updateTabs(true, false, false);

        } else if (id == R.id.check_rl) {
            updateTabs(false, true, false);

        } else if (id == R.id.order_rl) {
            updateTabs(false, false, true);

        } else if (id == R.id.acitionbar_right_title) {
            // This starts a plain activity, so no result comes back here.
            RefuelingOrderSupplementActivity.start(this);

        }
    }

    private void showFragment(int tab) {
        // All adds, shows and hides go into this one transaction and are committed together at the
        // end, so a tab switch is applied as a single change.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (tab) {
            case 1:
                if (applyFragment == null) {
                    applyFragment = ApplyMainFragment.newInstance();
                    // The tag lets onCreate find this fragment again after recreation.
                    transaction.add(R.id.content_fl, applyFragment, "apply");
                } else {
                    transaction.show(applyFragment);
                }
                // Hiding the other two leaves only the chosen fragment visible in content_fl.
                hideFragments(transaction, false, true, true);
                break;
            case 2:
                if (checkFragment == null) {
                    checkFragment = RentCheckMainFragment.newInstance();
                    // Arguments are attached only on first creation, before the fragment is added;
                    // an existing fragment keeps the counts it was given.
                    Bundle bundle = new Bundle();
                    bundle.putString("newApplyOilOrderCount", newApplyOilOrderCount);
                    bundle.putString("waitConfirmOilOrderCount", waitConfirmOilOrderCount);
                    LogUtils.logJson("zkml", "newApplyOilOrderCount2: " + newApplyOilOrderCount + " waitConfirmOilOrderCount2: " + waitConfirmOilOrderCount);
                    checkFragment.setArguments(bundle);
                    transaction.add(R.id.content_fl, checkFragment, "check");
                } else {
                    transaction.show(checkFragment);
                }
                hideFragments(transaction, true, false, true);
                break;
            case 3:
                if (orderFragment == null) {
                    orderFragment = OrderMainFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("isCanAddOilApplyName", canAddOilApplyName);
                    orderFragment.setArguments(bundle);
                    transaction.add(R.id.content_fl, orderFragment, "order");
                } else {
                    transaction.show(orderFragment);
                }
                hideFragments(transaction, true, true, false);
                break;
            // An unknown tab number adds nothing, and an empty transaction is committed.
            default:
                break;
        }
        transaction.commit();
    }
    /**
     * Each flag hides its fragment only when that fragment exists, so a tab that was never opened
     * is skipped.
     */
    private void hideFragments(FragmentTransaction transaction, boolean apply, boolean check, boolean order) {
        if (apply) {
            if (applyFragment != null) {
                transaction.hide(applyFragment);
            }
        }
        if (check) {
            if (checkFragment != null) {
                transaction.hide(checkFragment);
            }
        }
        if (order) {
            if (orderFragment != null) {
                transaction.hide(orderFragment);
            }
        }
    }

    /**
     * Restyles every tab: a selected tab gets the press icon and selecttextcolor, and the others
     * get the normal icon and tabcolog. For each true flag it also sets the title and calls
     * showFragment. Every caller passes exactly one true; for example, (false, true, false) shows
     * the check page.
     */
    private void updateTabs(boolean apply, boolean check, boolean order){
        if (apply) {
            Drawable closeIcon = getResources().getDrawable(R.drawable.car_easy_tabbar_oilapply_press);
            // setCompoundDrawables draws nothing without bounds, so the icon is sized to its
            // minimum width and height.
            closeIcon.setBounds(0, 0, closeIcon.getMinimumWidth(), closeIcon.getMinimumHeight());
            applyTab.setCompoundDrawables(closeIcon, null, null, null);
            applyTab.setTextColor(getResources().getColor(R.color.selecttextcolor));
            titleView.setText(getString(R.string.applyoil));
            showFragment(1);
            // The supplement menu is visible only while the apply tab is selected; the else branch
            // hides it on the other tabs.
            supplementMenu.setVisibility(View.VISIBLE);
        } else {
            Drawable closeIcon = getResources().getDrawable(R.drawable.car_easy_tabbar_oilapply_normal);
            closeIcon.setBounds(0, 0, closeIcon.getMinimumWidth(), closeIcon.getMinimumHeight());
            applyTab.setCompoundDrawables(closeIcon, null, null, null);
            applyTab.setTextColor(getResources().getColor(R.color.tabcolog));
            supplementMenu.setVisibility(View.GONE);
        }
        if (check) {
            Drawable closeIcon = getResources().getDrawable(R.drawable.car_easy_tabbar_oilmessage_press);
            closeIcon.setBounds(0, 0, closeIcon.getMinimumWidth(), closeIcon.getMinimumHeight());
            checkTab.setCompoundDrawables(closeIcon, null, null, null);
            checkTab.setTextColor(getResources().getColor(R.color.selecttextcolor));
            titleView.setText(getString(R.string.checkeoil));
            // Showing the check fragment also hides apply and order in the same transaction.
            showFragment(2);
        } else {
            Drawable closeIcon = getResources().getDrawable(R.drawable.car_easy_tabbar_oilmessage_normal);
            closeIcon.setBounds(0, 0, closeIcon.getMinimumWidth(), closeIcon.getMinimumHeight());
            checkTab.setCompoundDrawables(closeIcon, null, null, null);
            checkTab.setTextColor(getResources().getColor(R.color.tabcolog));
        }
        if (order) {
            Drawable closeIcon = getResources().getDrawable(R.drawable.car_easy_tabbar_oiltrial_press);
            closeIcon.setBounds(0, 0, closeIcon.getMinimumWidth(), closeIcon.getMinimumHeight());
            orderTab.setCompoundDrawables(closeIcon, null, null, null);
            orderTab.setTextColor(getResources().getColor(R.color.selecttextcolor));
            titleView.setText(getString(R.string.ordereoil));
            // Showing the order fragment also hides apply and check in the same transaction.
            showFragment(3);
        } else {
            Drawable closeIcon = getResources().getDrawable(R.drawable.car_easy_tabbar_oiltrial_normal);
            closeIcon.setBounds(0, 0, closeIcon.getMinimumWidth(), closeIcon.getMinimumHeight());
            orderTab.setCompoundDrawables(closeIcon, null, null, null);
            orderTab.setTextColor(getResources().getColor(R.color.tabcolog));
        }
    }
}
