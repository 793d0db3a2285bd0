/*
 * Hosts a WorkPlateMoreMenuSettingFragment built with a menu type read from the launching intent,
 * under a title bar showing the settings string. Back press ends with RESULT_OK when the fragment
 * reports changed menus, and uses the default back handling otherwise.
 */
package com.obvoto.careasy.baselib.base.maintab.common.activity;

import android.os.Bundle;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.maintab.common.fragment.WorkPlateMoreMenuSettingFragment;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

public class WorkPlateMoreMenuSettingActivity extends BaseActivity {

    private WorkPlateMoreMenuSettingFragment menuFragment;
    /**
     * Read from the intent extra menuTypeMapKey and stays 0 when that extra is absent; it is
     * passed to the fragment only when a new one is created.
     */
    private int menuType = 0; // 菜单类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_work_plate_more_menu_setting_activity);

        initTitleBar();

        if (getIntent() != null) {
            menuType = getIntent().getIntExtra("menuTypeMapKey", 0);
        }
        // A recreated activity keeps the restored fragment instead of adding a second one.
        menuFragment = (WorkPlateMoreMenuSettingFragment) getSupportFragmentManager().findFragmentById(R.id.menu_container);
        if (menuFragment == null) {
            // On recreation the restored fragment keeps the type it was first built with; the
            // intent value is not applied to it again.
            menuFragment = WorkPlateMoreMenuSettingFragment.newInstance(menuType);
            getSupportFragmentManager().beginTransaction().add(R.id.menu_container, menuFragment).commit();
        }
    }

    private void initTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.setting));
    }

    @Override
    public void onBackPressed() {
        if (menuFragment != null && menuFragment.isMenuChanged()) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
