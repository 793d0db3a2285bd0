/*
 * Shows the user's ride history. start opens it with no extras, and onCreate binds the title bar,
 * sets the layout and, on first creation only, adds the history fragment to its container.
 */
package com.obvoto.careasy.scheduledbus.busnew.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.busnew.fragment.BusTakeHistoryFragment;

public class BusTakeHistoryActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        setContentView(R.layout.scheduledbus_bus_take_history_activity);
        // Added only on first creation; a recreated activity keeps the restored
        // one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(
                    R.id.history_container,new BusTakeHistoryFragment()
            ).commit();
        }
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(
                this,
                getString(R.string.scheduledbus_take_history)
        );
    }

    /**
     * Opened from the history link in the homepage title bar; takes no arguments beyond the
     * context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, BusTakeHistoryActivity.class);
        context.startActivity(starter);
    }
}
