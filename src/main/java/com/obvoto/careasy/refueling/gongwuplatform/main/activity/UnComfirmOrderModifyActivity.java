/*
 * Hosts the screen for editing an unconfirmed dispatch order. It sets a white status bar and
 * title, then puts an UnConfirmOrderModifyFragment in the container, passing the order string
 * extra and the finish_modify flag on unchanged.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.statusbar.TranslucentStatusBar;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.UnConfirmOrderModifyFragment;

/**
 * 未确认的调度单可以对其进行修改
 *
 */
public class UnComfirmOrderModifyActivity extends BaseActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the flag is already false while the base class's
        // onCreate runs.
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refueling_modify_order_activity);
        // 设置状态栏颜色为白色
        TranslucentStatusBar.setColor(this, Color.WHITE);
        initTitleBar();
        String orderStr = getIntent().getStringExtra("order");
        // A missing finish_modify extra defaults to false.
        boolean finishAfterCommitted = getIntent().getBooleanExtra("finish_modify", false);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.modify_order_container,
                        UnConfirmOrderModifyFragment.newInstance(orderStr, finishAfterCommitted))
                .commit();
    }

    private void initTitleBar() {

        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.refueling_modify_order));
    }

}
