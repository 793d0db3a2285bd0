/*
 * Hosts the result screen for one search entry, showing either unit or yard fragments in
 * R.id.home_frame depending on the "unit_or_yard" extra. onCreate reads the extras, labels the
 * three tabs, loads the login flag, and removes any fragments restored into home_frame. It then
 * shows the first review fragment and selects tab 0. switchFragment hides the current fragment and
 * adds or shows the target, and the caller commits the returned transaction. Tabs 0 and 1 switch
 * fragments only while the stored login flag is "true"; tab 2 only shows a toast.
 */
package com.obvoto.careasy.gongfang.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.fragment.GonfangRightRegisterFragment;
import com.obvoto.careasy.gongfang.fragment.GonfangUnitAreaCertificationFragment;
import com.obvoto.careasy.gongfang.fragment.GonfangUnitReviewFragment;
import com.obvoto.careasy.gongfang.fragment.GonfangYardReviewFragment;

public class GongFangSearchMainTabActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Tab views in position order: index 0, 1 and 2 are the positions used by selectTab and
     * onClick.
     */
    private View[] tabViews;
    /** Current Fragment */
    Fragment currentFragment = new Fragment();
    /** 单位预审 */
    BaseFragment unitReviewFragment = new GonfangUnitReviewFragment();
    /** 单位面积认证 */
    BaseFragment unitAreaFragment = new GonfangUnitAreaCertificationFragment();
    /** 房产预审 */
    BaseFragment yardReviewFragment = new GonfangYardReviewFragment();
    /** 产权登记 */
    BaseFragment rightRegisterFragment = new GonfangRightRegisterFragment();

    /** 登陆状态 */
    private String loginState;
    /** 搜索列表传入的id，传给子页面 */
    private String officeApplyId;
    /** MAIN_TAB是房产或其他的标示 */
    private String unitOrYard;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /** 统一了透明状态栏 */
        useStatusBarColor = false;
        requestPermissionOnCreate = true;
        // requestWindowFeature has to run before any content is set, so it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_search_main_tab_activity);

        // Extras are read first because both initTabs and the fragment choice below branch on
        // unitOrYard.
        readIntentExtras();
        initTabs();

        // Login state is read here and again in onResume, so logging in through LoginMainActivity
        // takes effect when this activity returns to the foreground.
        loadLoginState();
        // After recreation the FragmentManager restores the old fragments into home_frame, while
        // the fields hold new instances. Removing the restored ones synchronously with commitNow
        // keeps them from staying stacked under the fragment added next.
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction cleanup = fm.beginTransaction();
            for (Fragment f : fm.getFragments()) {
                if (f.getId() == R.id.home_frame) {
                    cleanup.remove(f);
                }
            }
            cleanup.commitNow();
        }
        // Any value other than "UNIT_MAIN_TAB", including a missing extra, takes the yard branch.
        if ("UNIT_MAIN_TAB".equals(unitOrYard)) {
            switchFragment(unitReviewFragment, "unitreview").commit();
        } else {
            switchFragment(yardReviewFragment, "yardreview").commit();
        }
        selectTab(0);
    }

    /**
     * Without these extras both fields stay null, so the yard branch is used and the tab labels
     * keep their layout text.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            officeApplyId = intent.getStringExtra("officeApplyId");
            unitOrYard = intent.getStringExtra("unit_or_yard");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadLoginState();
    }

    /** 加载登陆状态 */
    private void loadLoginState() {
        // The default "false" applies when the key is absent; onClick treats any value other than
        // "true" as logged out.
        loginState = CommonUtils.getPreferences(this, "user_info_car").getString("islogin", "false");
    }

    /** 初始化tabs */
    private void initTabs() {
        TextView title1 = (TextView) findViewById(R.id.tab_unit_review);
        TextView title2 = (TextView) findViewById(R.id.tab_unit_area_verification);
        TextView title3 = (TextView) findViewById(R.id.tab_unit_orderstatistics);

        // When unitOrYard matches neither constant, the labels are left as in the layout but the
        // click listeners are still attached.
        if ("UNIT_MAIN_TAB".equals(unitOrYard)) {
            title1.setText(getString(R.string.gongfang_unit_preview_tab));
            title2.setText(getString(R.string.gongfang_area_verification_tab));
            title3.setText(getString(R.string.gongfang_orderstatistics_tab));
        } else if ("YARD_MAIN_TAB".equals(unitOrYard)) {
            title1.setText(getString(R.string.gongfang_yard_preview_tab));
            title2.setText(getString(R.string.gongfang_yard_right_register_tab));
            title3.setText(getString(R.string.gongfang_yard_house_repair_tab));
        }

        title1.setOnClickListener(this);
        title2.setOnClickListener(this);
        title3.setOnClickListener(this);
        tabViews = new View[]{title1, title2, title3};

    }

    /** 将指定position的tab选中 */
    private void selectTab(int position) {
        // Position must be 0 to 2. Exactly that tab is selected and the other two are cleared.
        int length = tabViews.length;
        tabViews[position].setSelected(true);
        for (int i = 0; i < length; i++) {
            if (i == position) continue;
            tabViews[i].setSelected(false);
        }
    }

    /** Fragment切换 */
    private FragmentTransaction switchFragment(Fragment targetFragment, String tag) {
        // The transaction is returned uncommitted, so each caller must call commit on it.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // A fragment is added, with its tag, only the first time it is shown. Later switches just
        // hide and show, so each fragment keeps its instance and view.
        if (!targetFragment.isAdded()) {
            if (null != currentFragment) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.home_frame, targetFragment, tag);
        } else {
            transaction.hide(currentFragment).show(targetFragment);
        }

        // Arguments are replaced on every switch that uses one of these two tags. That includes
        // the second-tab fragments, which reuse the same tags.
        if("unitreview".equals(tag)) {
            Bundle bundle = new Bundle();
            bundle.putString("organIdFromSearchList", officeApplyId);
            targetFragment.setArguments(bundle);
        } else if("yardreview".equals(tag)) {
            Bundle bundle = new Bundle();
            bundle.putString("organIdFromSearchList", officeApplyId);
            targetFragment.setArguments(bundle);
        }

        // Updated before the caller commits, so the next switch hides this fragment.
        currentFragment = targetFragment;

        return transaction;
    }


    @Override
    public void onClick(View view) {
        // When not logged in, tabs 0 and 1 show a hint and open the login screen without changing
        // the fragment or the tab selection. The flag is reread in onResume on return.
        if (view.getId() == R.id.tab_unit_review) {
            if("true".equals(loginState)) {
                if ("UNIT_MAIN_TAB".equals(unitOrYard)) {
                    switchFragment(unitReviewFragment, "unitreview").commit();
                } else {
                    switchFragment(yardReviewFragment, "yardreview").commit();
                }
                selectTab(0);
            } else {
                showToast(getResources().getString(R.string.gongfang_no_login_hint));
                openActivity(LoginMainActivity.class);
            }
        } else if (view.getId() == R.id.tab_unit_area_verification) {
            if("true".equals(loginState)) {
                if ("UNIT_MAIN_TAB".equals(unitOrYard)) {
                    // Added under the "unitreview" tag, so this fragment also receives
                    // organIdFromSearchList.
                    switchFragment(unitAreaFragment, "unitreview").commit();
                } else {
                    switchFragment(rightRegisterFragment, "yardreview").commit();
                }
                selectTab(1);
            } else {
                showToast(getResources().getString(R.string.gongfang_no_login_hint));
                openActivity(LoginMainActivity.class);
            }

        } else if (view.getId() == R.id.tab_unit_orderstatistics) {
            // Both branches show the same toast; tab 2 never switches fragment or changes the
            // selected tab.
            if ("UNIT_MAIN_TAB".equals(unitOrYard)) {
                showToast(getResources().getString(R.string.gongfang_to_be_look));
            } else {
                showToast(getResources().getString(R.string.gongfang_to_be_look));
            }
        }
    }
}
