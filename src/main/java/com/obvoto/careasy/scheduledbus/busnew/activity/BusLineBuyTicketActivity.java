/*
 * Hosts the ticket purchase screen. start puts a bus line string into the intent under
 * "bus_line_bean", and onCreate reads it back, binds the title bar and, on first creation only,
 * hands the string to the purchase fragment placed in the buy ticket container.
 */
package com.obvoto.careasy.scheduledbus.busnew.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.busnew.fragment.BusLineBuyTicketFragment;

public class BusLineBuyTicketActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scheduledbus_buy_ticket_activity);
        // getStringExtra returns null when the extra is absent, and that null goes to the
        // fragment; the second fragment argument is always an empty string.
        String busLineBeanStr = getIntent().getStringExtra("bus_line_bean");
        initTitleBar();

        // Added only on first creation; a recreated activity keeps the restored fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(
                    R.id.buy_ticket_container,
                    BusLineBuyTicketFragment.newInstance(busLineBeanStr, "")).commit();
        }
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(
                this,
                getString(R.string.scheduledbus_buy)
        );
    }

    /**
     * The line string is carried unchanged as the intent extra, so it must already be in the form
     * the purchase fragment reads.
     */
    public static void start(Context context, String busLineBeanStr) {
        Intent starter = new Intent(context, BusLineBuyTicketActivity.class);
        starter.putExtra("bus_line_bean", busLineBeanStr);
        context.startActivity(starter);
    }
}
