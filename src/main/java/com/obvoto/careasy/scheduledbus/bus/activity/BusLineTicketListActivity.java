package com.obvoto.careasy.scheduledbus.bus.activity;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.bus.fragment.BusLineTicketListFragment;

/**
 * The type Scheduled bus line ticket list activity.
 */
public   class BusLineTicketListActivity extends BaseActivity {
    BusLineTicketListFragment ticketListFragment;

    /**
     * Instantiates a new Scheduled bus line ticket list activity.
     */
    public BusLineTicketListActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_bus_line_ticket_list_activity);
        initTitleBar();
        // Both arguments are empty strings, so the fragment gets no filter values from this
        // screen.
        if (savedInstanceState == null) {
            ticketListFragment = BusLineTicketListFragment.newInstance("", "");
            // The fragment is added on first creation; after recreation the manager restores it.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.ticket_list_container, ticketListFragment).commit();
        } else {
            ticketListFragment = (BusLineTicketListFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.ticket_list_container);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initTitleBar(){
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.my_ticket));
    }

}
