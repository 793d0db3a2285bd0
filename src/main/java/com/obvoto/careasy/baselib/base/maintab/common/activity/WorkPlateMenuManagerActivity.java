/*
 * Hosts a WorkPlateMenuManagerFragment in R.id.menu_container under a title bar showing the
 * all-menus string. Pressing back ends the screen with RESULT_OK when the fragment reports itself
 * dirty, and uses the default back handling otherwise.
 */
package com.obvoto.careasy.baselib.base.maintab.common.activity;

import android.os.Bundle;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.maintab.common.fragment.WorkPlateMenuManagerFragment;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

public class WorkPlateMenuManagerActivity extends BaseActivity {

    private WorkPlateMenuManagerFragment menuFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_work_plate_menu_manager_activity);

        initTitleBar();

        // A recreated activity keeps the restored fragment instead of adding a second one.
        menuFragment = (WorkPlateMenuManagerFragment) getSupportFragmentManager().findFragmentById(R.id.menu_container);
        if (menuFragment == null) {
            menuFragment = WorkPlateMenuManagerFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.menu_container, menuFragment).commit();
        }
    }

    private void initTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.menu_all));

    }

    @Override
    public void onBackPressed() {
        // Dirtiness is checked only at back-press time, and no save call is made here, unlike
        // TravelMenuManagerActivity's finish button.
        if (menuFragment != null && menuFragment.isDirty()) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
