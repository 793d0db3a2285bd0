/*
 * Shows the same four equipment pages as tag-named fragments swapped by hide/show transactions
 * inside R.id.home_frame, with no pager. onCreate reads the extras, wires the tabs, takes back any
 * fragments the FragmentManager kept across recreation, then shows the basic page. switchFragment
 * and currentFragment work as a pair: each switch hides the fragment recorded last, adds or shows
 * the new one, replaces its arguments and records it. Callers must commit the returned transaction
 * and call selectTab so the highlight matches.
 */
package com.obvoto.assetsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obvoto.assetsmodule.R;
import com.obvoto.assetsmodule.fragment.AssetBasicFragment;
import com.obvoto.assetsmodule.fragment.AssetIdleFragment;
import com.obvoto.assetsmodule.fragment.AssetMaintenceFragment;
import com.obvoto.assetsmodule.fragment.AssetRepairFragment;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.BaseFragment;

public class AssetsEquipmentMainDetailActivity extends BaseActivity implements View.OnClickListener {

    private String equipId;
    private String relateId;
    private String isFromScan;
    private String codeStatus;
    private String code;
    private View[] tabViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useStatusBarColor = false;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_personal_equipment_details2_activity);

        readIntentExtras();
        initViews();
        // After recreation the manager already holds fragments under these tags, so reusing them
        // stops a second copy being added to home_frame.
        if (savedInstanceState != null) {
            basicFragment = restoreFragment("basic", basicFragment);
            maintenanceFragment = restoreFragment("maintenance", maintenanceFragment);
            repairFragment = restoreFragment("repair", repairFragment);
            idleFragment = restoreFragment("idle", idleFragment);
        }
        switchFragment(basicFragment, "basic").commit();
        selectTab(0);
    }

    //获取 relateId
    private void readIntentExtras() {
        if (getIntent() != null) {
            relateId = getIntent().getStringExtra("relateId");
            equipId = getIntent().getStringExtra("equipId");
            isFromScan = getIntent().getStringExtra("isFromScan");
            codeStatus = getIntent().getStringExtra("codeStatus");
            code = getIntent().getStringExtra("code");
        }

    }

    private void initViews() {
        bottomNavLayout = (ConstraintLayout) findViewById(R.id.bottom_navigation_layout);
        // Needs codeStatus, so readIntentExtras must run before initViews.
        updateBottomNavVisibility();
        //tab 的点击事件
        LinearLayout basicMsgTab = (LinearLayout) findViewById(R.id.tab_assets_detail_basic_msg);
        basicMsgTab.setOnClickListener(this);
        LinearLayout maintenanceTab = (LinearLayout) findViewById(R.id.tab_assets_maintenance_msg);
        maintenanceTab.setOnClickListener(this);
        LinearLayout repairTab = (LinearLayout) findViewById(R.id.tab_assets_repair_msg);
        repairTab.setOnClickListener(this);
        LinearLayout idleTab = (LinearLayout) findViewById(R.id.tab_assets_idle_msg);
        idleTab.setOnClickListener(this);
        tabViews = new View[]{basicMsgTab, maintenanceTab, repairTab, idleTab};

    }
    /**
     * Returns the fragment stored under the tag if it is a BaseFragment, otherwise the fresh
     * fallback; a restored fragment that is not hidden becomes currentFragment.
     */
    private BaseFragment restoreFragment(String tag, BaseFragment fallback) {
        Fragment restored = getSupportFragmentManager().findFragmentByTag(tag);
        if (restored instanceof BaseFragment) {
            if (!restored.isHidden()) {
                currentFragment = restored;
            }
            return (BaseFragment) restored;
        }
        return fallback;
    }

    private void updateBottomNavVisibility() {
        // Only codeStatus "5" hides the bottom navigation; null or any other value shows it.
        if ("5".equals(codeStatus)) {
            bottomNavLayout.setVisibility(View.GONE);
        } else {
            bottomNavLayout.setVisibility(View.VISIBLE);
        }
    }

    BaseFragment basicFragment = new AssetBasicFragment();
    BaseFragment maintenanceFragment = new AssetMaintenceFragment();
    BaseFragment repairFragment = new AssetRepairFragment();
    BaseFragment idleFragment = new AssetIdleFragment();
    Fragment currentFragment = new Fragment();
    private ConstraintLayout bottomNavLayout;


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_assets_detail_basic_msg) {
            switchFragment(basicFragment, "basic").commit();
            selectTab(0);
        } else if (v.getId() == R.id.tab_assets_maintenance_msg) {
            switchFragment(maintenanceFragment, "maintenance").commit();
            selectTab(1);
        } else if (v.getId() == R.id.tab_assets_repair_msg) {
            switchFragment(repairFragment, "repair").commit();
            selectTab(2);
        } else if (v.getId() == R.id.tab_assets_idle_msg) {
            switchFragment(idleFragment, "idle").commit();
            selectTab(3);
        }
    }


    /**
     * position must be 0 to 3; that tab is marked selected and the other three are cleared.
     */
    private void selectTab(int position) {
        int length = tabViews.length;
        tabViews[position].setSelected(true);
        for (int i = 0; i < length; i++) {
            if (i != position) {
                tabViews[i].setSelected(false);
            }
        }
    }

    private FragmentTransaction switchFragment(Fragment fragment, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // On first use the fragment is added under its tag; later calls only hide the previous
        // fragment and show this one.
        if (!fragment.isAdded()) {
            if (currentFragment != null) {
                ft.hide(currentFragment);
            }
            ft.add(R.id.home_frame, fragment, tag);
        } else {
            ft.hide(currentFragment)
                    .show(fragment);
        }
        // A new Bundle is built on every switch; only the basic page also gets isFromScan and
        // code.
        Bundle bundle = new Bundle();
        bundle.putString("relateId", relateId);
        bundle.putString("codeStatus", codeStatus);
        if ("basic".equals(tag)) {
            bundle.putString("isFromScan", isFromScan);
            bundle.putString("equipId", equipId);
            bundle.putString("code", code);
        }
        bundle.putString("equipId", equipId);
        fragment.setArguments(bundle);
        currentFragment = fragment;
        // The transaction is returned uncommitted, so the caller must call commit for the switch
        // to happen.
        return ft;
    }

    //从另外一个类带数据进来
    public static void start(Context context, String relateid, String equipId, String code) {
        Intent intent = new Intent(context, AssetsEquipmentMainDetailActivity.class);
        intent.putExtra("relateId", relateid);
        intent.putExtra("equipId", equipId);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    /**
     * Sends codeStatus and isFromScan but no code, unlike start, which sends code and neither of
     * the others.
     */
    public static void startWithStatus(Context context, String relateid, String equipId, String codeStatus, String isFromScan)
    {
        Intent intent = new Intent(context, AssetsEquipmentMainDetailActivity.class);
        intent.putExtra("relateId", relateid);
        intent.putExtra("equipId", equipId);
        intent.putExtra("codeStatus", codeStatus);
        intent.putExtra("isFromScan", isFromScan);
        context.startActivity(intent);
    }
}
