/*
 * Hosts a PrivateJiaoCarFragment in the car_easy_rent_myorder container under a titled bar. The
 * shared static ApiUrls.selectedStatus is reset to "0" when the fragment is installed, on back
 * press and on destroy.
 */
package com.obvoto.careasy.jiaoche.gongwuplatform.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.jiaoche.gongwuplatform.fragment.PrivateJiaoCarFragment;

public class JiaoCarVerifyActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_rent_myorder);
        initTitleBar();
        showPrivateFragment();
    }

    private void initTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.jiaoche_shenhe));
    }

    @Override
    public void onBackPressed() {
        // Back resets the shared status and closes the screen directly, in place of the default
        // back handling.
        ApiUrls.selectedStatus = "0";
        finish();
    }

    private void showPrivateFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        PrivateJiaoCarFragment fragment = new PrivateJiaoCarFragment();
        transaction.replace(R.id.car_easy_rent_myorder, fragment);
        ApiUrls.selectedStatus= "0";
        transaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reset again here because the activity can also end without a back press.
        ApiUrls.selectedStatus = "0";

    }
}
