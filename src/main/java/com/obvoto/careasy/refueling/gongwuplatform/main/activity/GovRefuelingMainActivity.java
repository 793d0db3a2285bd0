/*
 * Hosts a three-tab refueling screen (apply, check, order), switching between lazily created
 * fragments in one frame with show and hide rather than replacing them. onCreate first copies
 * intent extras and preferences into fields and into static ApiUrls values read by other code. It
 * then builds the toolbar and tab views, picks up any fragments restored by tag, and selects the
 * starting tab from showType. Tab clicks go through updateTabStyles, which restyles all three
 * tabs, sets the title and shows the chosen fragment. Results on request code 100 refresh
 * whichever fragments are on screen.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.obvoto.careasy.baselib.base.BaseGovActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.ApplyMainFragment;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.GongwuCheckMainFragment;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.OrderMainFragment;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.RefuelingDataHolder;

public class GovRefuelingMainActivity extends BaseGovActivity implements View.OnClickListener,ApplyMainFragment.OnFragmentInteractionListener,OrderMainFragment.OnFragmentInteractionListener {

    private RelativeLayout applyTabLayout, checkTabLayout, orderTabLayout;
    private TextView applyTab, checkTab, orderTab;
    private View applyDivider, orderDivider;


    /**
     * Both views come from ActionBarTitleHelper in setupToolbar and are written by
     * updateTabStyles, so setupToolbar must run before any tab is selected.
     */
    private TextView titleView;
    private TextView supplementButton;
    /**
     * Null until a tab is first shown, or until onCreate finds a restored fragment under the
     * matching tag. showFragment and hideFragments treat null as not yet added.
     */
    private ApplyMainFragment applyFragment;
    private GongwuCheckMainFragment checkFragment;
    private OrderMainFragment orderFragment;

    /**
     * Starting tab: 1 apply, 2 check, 3 order, with any other value falling back to apply. It
     * defaults to 1 when the extra is absent.
     */
    private int showType;
    /**
     * Raw extras kept only to seed the arguments of the order and check fragments when those are
     * first created.
     */
    private String notExecuteAddOilTask;
    private String newApplyOilOrderCount;
    private String waitConfirmOilOrderCount;
    /**
     * Set only when the "canCheck" extra is exactly "YES", so a missing extra gives false. It
     * decides whether the check tab is shown.
     */
    private boolean canCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refueling_main);
        readIntentExtras();
        setupToolbar();
        initViews();
        // After recreation the fragment manager has already restored fragments under these tags.
        // Looking them up here keeps showFragment from adding a second copy, so the tags must
        // match the ones used in showFragment.
        applyFragment = (ApplyMainFragment) getSupportFragmentManager().findFragmentByTag("apply");
        checkFragment = (GongwuCheckMainFragment) getSupportFragmentManager().findFragmentByTag("check");
        orderFragment = (OrderMainFragment) getSupportFragmentManager().findFragmentByTag("order");
        selectInitialTab();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared holder returned by getInstance whenever this screen is destroyed,
        // including destruction for a configuration change, after which onCreate runs again.
        RefuelingDataHolder.getInstance().clear();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        String canCheckNew = intent.getStringExtra("canCheck");
        canCheck = "YES".equals(canCheckNew);
        showType = intent.getIntExtra("showType", 1);
        notExecuteAddOilTask = intent.getStringExtra("isNotExecuteAddOilTask");
        newApplyOilOrderCount = intent.getStringExtra("newApplyOilOrderCount");
        waitConfirmOilOrderCount = intent.getStringExtra("waitConfirmOilOrderCount");

        // These values go into static ApiUrls fields, so they stay set after this screen is gone.
        // A missing intent extra stores null, and a missing preference stores the empty string.
        ApiUrls.selectedOrganId = intent.getStringExtra("oilUploadImg");
        SharedPreferences sp = CommonUtils.getSharedPreferences(getApplicationContext(), "user_info_car");
        ApiUrls.selectedCardNo = sp.getString("ismajor", "");
        ApiUrls.selectedDriverNo = sp.getString("isOilCheck", "");

        ApiUrls.selectedCarNo = intent.getStringExtra("isOilCheckMile");
        String str = intent.getStringExtra("isUpdateOilOrder");
        // selectedOilType is overwritten only when the extra is non-empty; otherwise the value
        // already held in ApiUrls is kept.
        if (!JsonUtils.isEmpty(str)) {
            ApiUrls.selectedOilType = str;
        }

    }

    private void setupToolbar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, "");
        titleView = helper.getTitleView();
        supplementButton = helper.getRightTitleView();
        supplementButton.setText(R.string.refueling_supplement_menu);
        // The right title view acts as the supplement-order button, and onClick recognises it by
        // the acitionbar_right_title id.
        supplementButton.setOnClickListener(this);
    }

    private void initViews() {
        applyTab = (TextView) findViewById(R.id.apply_rb);
        checkTab = (TextView) findViewById(R.id.check_rb);
        orderTab = (TextView) findViewById(R.id.order_rb);

        applyTabLayout = (RelativeLayout) findViewById(R.id.apply_rl);
        applyTabLayout.setOnClickListener(this);
        checkTabLayout = (RelativeLayout) findViewById(R.id.check_rl);
        checkTabLayout.setOnClickListener(this);
        orderTabLayout = (RelativeLayout) findViewById(R.id.order_rl);
        orderTabLayout.setOnClickListener(this);

        applyDivider = findViewById(R.id.bottom_divide_one);
        orderDivider = findViewById(R.id.bottom_divide_two);

        final FrameLayout contentLayout = (FrameLayout) findViewById(R.id.content_fl);
        // Posted so it runs after the first layout pass, when the measured height is known. From
        // then on the frame keeps that fixed height instead of resizing with its parent.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                int height = contentLayout.getMeasuredHeight();
                // New LinearLayout params replace the ones from the layout file, so the parent
                // must be a LinearLayout, and any margins or weight set there are dropped.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, height);
                contentLayout.setLayoutParams(params);
            }
        });
    }

    private void selectInitialTab() {
        // Example: showType 2 styles the check tab as selected, shows apply and order, shows check
        // only if canCheck is set, and displays the check fragment. A showType of 0 or 7 takes the
        // default branch and behaves like 1.
        switch (showType) {
            case 1:
                updateTabStyles(true, false, false);
                setTabVisibility(true, canCheck, true);
                showFragment(1);
                break;
            case 2:
                updateTabStyles(false, true, false);
                setTabVisibility(true, canCheck, true);
                showFragment(2);
                break;
            case 3:
                updateTabStyles(false, false, true);
                setTabVisibility(true, canCheck, true);
                showFragment(3);
                break;
            default:
                updateTabStyles(true, false, false);
                setTabVisibility(true, canCheck, true);
                showFragment(1);
                break;
        }
    }

    /**
     * GONE removes a tab from the row so the remaining tabs take its space. In the calls here,
     * apply and order are always visible and only the check tab follows canCheck.
     */
    private void setTabVisibility(boolean applyCanSee, boolean checkCanSee, boolean orderCanSee) {
        if (applyCanSee) {
            applyTabLayout.setVisibility(View.VISIBLE);
            applyDivider.setVisibility(View.VISIBLE);
        } else {
            applyTabLayout.setVisibility(View.GONE);
            applyDivider.setVisibility(View.GONE);
        }
        if (checkCanSee) {
            checkTabLayout.setVisibility(View.VISIBLE);
            applyDivider.setVisibility(View.VISIBLE);
        } else {
            checkTabLayout.setVisibility(View.GONE);
            applyDivider.setVisibility(View.GONE);
        }
        if (orderCanSee) {
            orderTabLayout.setVisibility(View.VISIBLE);
            orderDivider.setVisibility(View.VISIBLE);
        } else {
            orderTabLayout.setVisibility(View.GONE);
            orderDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab click reaches showFragment through updateTabStyles, which also sets the title
        // and the supplement button's visibility.
        int id = v.getId();
        if (id == R.id.apply_rl) {// 申请
            updateTabStyles(true, false, false);
        } else if (id == R.id.check_rl) {// 审核
            updateTabStyles(false, true, false);
        } else if (id == R.id.order_rl) {// 订单
            updateTabStyles(false, false, true);
        } else if (id == R.id.acitionbar_right_title) {// 补充订单
            RefuelingOrderSupplementActivity.start(this);
        }
    }

    private void showFragment(int index) {
        // A fragment is created and added with its tag the first time its tab is chosen, and only
        // shown afterwards. The others that exist are hidden in the same transaction, so each
        // keeps its state and view while off screen.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (index) {
            case 1:
                if (applyFragment == null) {
                    applyFragment = ApplyMainFragment.newInstance();
                    ft.add(R.id.content_fl, applyFragment, "apply");
                } else {
                    ft.show(applyFragment);
                }
                hideFragments(ft, false, true, true);
                break;
            case 2:
                if (checkFragment == null) {
                    checkFragment = GongwuCheckMainFragment.newInstance();
                    Bundle args = new Bundle();
                    // Arguments are set once, at creation, so the counts read from the intent in
                    // onCreate are the only ones this fragment receives from here.
                    args.putString("newApplyOilOrderCount", newApplyOilOrderCount);
                    args.putString("waitConfirmOilOrderCount", waitConfirmOilOrderCount);
                    LogUtils.logJson("zkml", "newApplyOilOrderCount2: " + newApplyOilOrderCount + " waitConfirmOilOrderCount2: " + waitConfirmOilOrderCount);
                    checkFragment.setArguments(args);
                    ft.add(R.id.content_fl, checkFragment, "check");
                } else {
                    ft.show(checkFragment);
                }
                hideFragments(ft, true, false, true);
                break;
            case 3:
                if (orderFragment == null) {
                    orderFragment = OrderMainFragment.newInstance();

                    Bundle bundle = new Bundle();
                    bundle.putString("isNotExecuteAddOilTask", notExecuteAddOilTask);
                    orderFragment.setArguments(bundle);
                    ft.add(R.id.content_fl, orderFragment, "order");
                } else {
                    ft.show(orderFragment);
                }
                hideFragments(ft, true, true, false);
                break;
        }
        ft.commit();
    }


    private void hideFragments(FragmentTransaction ft, boolean apply, boolean check, boolean order) {
        if (apply && applyFragment != null) ft.hide(applyFragment);
        if (check && checkFragment != null) ft.hide(checkFragment);
        if (order && orderFragment != null) ft.hide(orderFragment);
    }

    /**
     * Each flag marks whether that tab is drawn as selected, and a selected tab also sets the
     * title and shows its fragment. Example: (false, true, false) gives apply the normal icon and
     * colour and hides the supplement button, gives check the pressed icon, the checkeoil title
     * and showFragment(2), and leaves order normal.
     */
    private void updateTabStyles(boolean apply, boolean check, boolean order) {
        if (apply) {
            Drawable applyDrawable = getResources().getDrawable(R.drawable.car_easy_tabbar_oilapply_press);
            // setCompoundDrawables uses the drawable's own bounds, which start empty, so they are
            // set from its minimum size first or nothing would be drawn.
            applyDrawable.setBounds(0, 0, applyDrawable.getMinimumWidth(), applyDrawable.getMinimumHeight());
            applyTab.setCompoundDrawables(applyDrawable, null, null, null);
            applyTab.setTextColor(getResources().getColor(R.color.selecttextcolor));
            titleView.setText(getString(R.string.applyoil));
            showFragment(1);
            supplementButton.setVisibility(View.VISIBLE);
        } else {
            Drawable applyDrawable = getResources().getDrawable(R.drawable.car_easy_tabbar_oilapply_normal);
            applyDrawable.setBounds(0, 0, applyDrawable.getMinimumWidth(), applyDrawable.getMinimumHeight());
            applyTab.setCompoundDrawables(applyDrawable, null, null, null);
            applyTab.setTextColor(getResources().getColor(R.color.tabcolog));
            supplementButton.setVisibility(View.GONE);
        }

        if (check) {
            Drawable checkDrawable = getResources().getDrawable(R.drawable.car_easy_tabbar_oilmessage_press);
            checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(), checkDrawable.getMinimumHeight());
            checkTab.setCompoundDrawables(checkDrawable, null, null, null);
            checkTab.setTextColor(getResources().getColor(R.color.selecttextcolor));
            titleView.setText(getString(R.string.checkeoil));
            showFragment(2);
        } else {
            Drawable checkDrawable = getResources().getDrawable(R.drawable.car_easy_tabbar_oilmessage_normal);
            checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(), checkDrawable.getMinimumHeight());
            checkTab.setCompoundDrawables(checkDrawable, null, null, null);
            checkTab.setTextColor(getResources().getColor(R.color.tabcolog));
        }

        if (order) {
            Drawable orderDrawable = getResources().getDrawable(R.drawable.car_easy_tabbar_oiltrial_press);
            orderDrawable.setBounds(0, 0, orderDrawable.getMinimumWidth(), orderDrawable.getMinimumHeight());
            orderTab.setCompoundDrawables(orderDrawable, null, null, null);
            orderTab.setTextColor(getResources().getColor(R.color.selecttextcolor));
            titleView.setText(getString(R.string.ordereoil));
            showFragment(3);
        } else {
            Drawable orderDrawable = getResources().getDrawable(R.drawable.car_easy_tabbar_oiltrial_normal);
            orderDrawable.setBounds(0, 0, orderDrawable.getMinimumWidth(), orderDrawable.getMinimumHeight());
            orderTab.setCompoundDrawables(orderDrawable, null, null, null);
            orderTab.setTextColor(getResources().getColor(R.color.tabcolog));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK causes a refresh; any other result is left to the
        // base class.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // isVisible is false for a fragment that is hidden or not yet added, so only the tab
            // on screen is refreshed.
            if (orderFragment != null && orderFragment.isVisible()) {
                orderFragment.refreshAllOrders();
            }
            if (checkFragment != null && checkFragment.isVisible()) {
                checkFragment.refreshChecked();
            }
        }
    }

}
