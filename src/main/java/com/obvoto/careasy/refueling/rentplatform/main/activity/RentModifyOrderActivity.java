/*
 * Hosts the order-modification screen by reusing ApplyMainFragment, fed with the order string the
 * caller put under the order extra.
 */
package com.obvoto.careasy.refueling.rentplatform.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.statusbar.TranslucentStatusBar;
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.rentplatform.main.fragment.ApplyMainFragment;

/**
 * 修改加油订单 Activity（此为一层平台的Activity）
 */
public class RentModifyOrderActivity extends BaseActivity implements ApplyMainFragment.FragmentListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is cleared before super.onCreate runs, and the status bar is then colored white
        // directly through TranslucentStatusBar.
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        TranslucentStatusBar.setColor(this, Color.WHITE);
        setContentView(R.layout.refueling_modify_order_activity);
        initTitleBar();
        Intent intent = getIntent();
        // This is null when the extra is absent, and it is passed unchanged to
        // ApplyMainFragment.newInstance.
        String order = intent.getStringExtra("order");
        getSupportFragmentManager().beginTransaction().replace(R.id.modify_order_container, ApplyMainFragment.newInstance(order)).commit();

    }

    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.refueling_modify_order));
    }

}
