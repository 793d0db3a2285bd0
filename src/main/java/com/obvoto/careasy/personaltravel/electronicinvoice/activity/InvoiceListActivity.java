/*
 * Entry menu with two rows: one opens the order picker for a new invoice and one opens past
 * applications. The activity is the click listener for both rows and tells them apart by view id.
 */
package com.obvoto.careasy.personaltravel.electronicinvoice.activity;

import android.os.Bundle;
import android.view.View;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.personaltravel.R;

/**
 * The e-invoice entry of the personal orders: invoice trips, or look at past applications.
 */
public class InvoiceListActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_travel_invoice_list_activity);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.electronic_invoice));
        findViewById(R.id.rl_open_invoice).setOnClickListener(this);
        findViewById(R.id.rl_invoice_history).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click from any other view does nothing.
        if (v.getId() == R.id.rl_open_invoice) {
            openActivity(OpenInvoiceActivity.class);
        } else if (v.getId() == R.id.rl_invoice_history) {
            openActivity(InvoiceHistoryActivity.class);
        }
    }
}
