/*
 * Shows GovCarSupplementFragment under a titled bar and serves as the SupplementResultListener
 * whose onDialogResult closes the screen.
 */
package com.obvoto.careasy.carregistration.gongwuplatform.activity;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.carregistration.gongwuplatform.fragment.GovCarSupplementConfirmDialog;
import com.obvoto.careasy.carregistration.gongwuplatform.fragment.GovCarSupplementFragment;

/**
 * 补录订单（公务平台）, the gov workbench's car supplement menu: hosts GovCarSupplementFragment and
 * closes once its confirm dialog reports the order submitted.
 */
public class CarSupplementActivity extends BaseActivity implements GovCarSupplementConfirmDialog.SupplementResultListener<Boolean> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carregistration_car_easy_car_supplement_activity);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.menu_car_supplement));
        // Runs on every create, with no savedInstanceState check, so after recreation a new
        // fragment replaces the one the fragment manager restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.car_supplement_container,
                new GovCarSupplementFragment()).commit();
    }

    @Override
    public void onDialogResult(Boolean submitted) {
        // Any result closes the screen, because the value (true, false or null) is never read.
        finish();
    }
}
