/*
 * Shows an order's progress. start packs a string under "order_progress", and onCreate passes it
 * unchanged to an OrderProgressFragment in the container, under a white status bar.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.statusbar.TranslucentStatusBar;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.order.OrderProgressFragment;

public class OrderProgressActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate so the base class sees it during creation. The white
        // colour is applied afterwards by TranslucentStatusBar.
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refueling_order_progress_activity);
        TranslucentStatusBar.setColor(this,Color.WHITE);
        this.initTitleBar();

        Intent intent = getIntent();
        String p = intent.getStringExtra("order_progress");

        OrderProgressFragment fragment = OrderProgressFragment.newInstance(p);
        getSupportFragmentManager().beginTransaction().replace(R.id.order_progress_container, fragment).commit();
    }

    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.refueling_order_progress));
    }

    public static void start(Context context, String data) {
        Intent intent = new Intent(context, OrderProgressActivity.class);
        intent.putExtra("order_progress", data);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
